package app.telremex.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.telremex.BaseLayout.ExampleDialog;
import vn.com.telremex.cloudkaraoke.R;

/**
 * BaseDialog through ExampleDialog, the one subclass that needs no MyApplication. The app's other
 * dialogs (exit, message, item menus, volume, score, score setting, update, load playlist) read
 * MyApplication's flags, so their tests wait for MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> events = new ArrayList<>();

	private final BaseDialog.OnBaseDialogListener record = new BaseDialog.OnBaseDialogListener() {
		@Override
		public void OnShowDialog() {
			events.add("show");
		}

		@Override
		public void OnFinishDialog() {
			events.add("finish");
		}
	};

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void enter(BaseDialog dialog) {
		dialog.OnReceiveDpadFromMain(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
		dialog.OnReceiveDpadFromMain(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
	}

	@Test
	public void dialogOpensOverTheWindowAndItsButtonClosesIt() {
		ExampleDialog dialog = new ExampleDialog(host, host.getWindow());
		dialog.setOnBaseDialogListener(record);
		dialog.showDialog();
		idle(0);
		assertNotNull(host.findViewById(R.id.dExampleViewGroup));
		assertEquals(List.of("show"), events);

		// ENTER from the remote presses the focused button, which dismisses the dialog; the
		// finish comes after the caller's code, which may still use its reference
		enter(dialog);
		assertEquals(List.of("show"), events);
		idle(0);
		assertEquals(List.of("show", "finish"), events);
		idle(400);
		assertNull(host.findViewById(R.id.dExampleViewGroup));

		// closed: keys no longer reach it, and it can be opened again
		enter(dialog);
		dialog.showDialog();
		idle(0);
		assertEquals(List.of("show", "finish", "show"), events);
		assertNotNull(host.findViewById(R.id.dExampleViewGroup));
	}

	@Test
	public void timerClosesItUnlessRestarted() {
		ExampleDialog dialog = new ExampleDialog(host, host.getWindow()) {
			@Override
			protected int getTimerShow() {
				return 2000;
			}
		};
		dialog.setOnBaseDialogListener(record);
		dialog.showDialog();
		idle(1500);
		dialog.startTimerHide();
		idle(1900);
		assertEquals(List.of("show"), events);
		idle(200);
		assertEquals(List.of("show", "finish"), events);
		idle(400);
		assertNull(host.findViewById(R.id.dExampleViewGroup));
	}

	@Test
	public void dismissWithoutAnimationFinishesAtOnce() {
		ExampleDialog dialog = new ExampleDialog(host, host.getWindow());
		dialog.setOnBaseDialogListener(record);
		dialog.showDialog();
		// MainActivity: hideToast, then dismissDialog
		dialog.hideToast();
		assertNull(host.findViewById(R.id.dExampleViewGroup));
		dialog.dismissDialog(false);
		assertEquals(List.of("show", "finish"), events);
		dialog.dismissDialog();
		idle(400);
		assertEquals(List.of("show", "finish"), events);
	}
}

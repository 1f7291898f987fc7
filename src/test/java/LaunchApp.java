import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: creates the real Application, starts the manifest's launcher activity,
 * writes screenshots to target/shots and prints the texts on screen.
 * Run: mvn -q test -Dtest=LaunchApp [-Dclick=idName,idName] [-Dportrait=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class LaunchApp {
	private int shot;

	@Test
	public void launch() throws Exception {
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		if (info == null) {
			System.out.println("No launcher activity in the manifest");
			return;
		}
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		idle();
		if (Boolean.getBoolean("portrait")) {
			RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi");
			idle();
		}
		shoot(activity);
		String clicks = System.getProperty("click", "");
		for (String name : clicks.split(",")) {
			if (name.trim().isEmpty()) continue;
			int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
			View v = id == 0 ? null : activity.findViewById(id);
			System.out.println("click " + name + (v == null ? ": no such view" : ""));
			if (v == null) continue;
			v.performClick();
			idle();
			shoot(activity);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void shoot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/shots");
		dir.mkdirs();
		File out = new File(dir, "screen-" + (++shot) + ".png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("screenshot " + out.getPath());
		printTexts(root, activity);
	}

	private static void printTexts(View v, Activity activity) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				String name = v.getId() == View.NO_ID ? "-" : safeName(activity, v.getId());
				System.out.println("  [" + name + "] " + t);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), activity);
		}
	}

	private static String safeName(Activity activity, int id) {
		try {
			return activity.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return String.valueOf(id);
		}
	}
}

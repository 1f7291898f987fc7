import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.telremex.karaokeMP4SB.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: creates the real Application, starts the manifest's launcher activity on a phone
 * held upright, writes screenshots to target/shots and prints the texts on screen.
 * Run: mvn -q test -Dtest=LaunchApp [-Dclick=idName,idName@x] [-Dlog=true]: a view with no click
 * listener is tapped at its centre, or at x (a fraction of its width) with @x.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHost.PORTRAIT)
public class LaunchApp {
	private int shot;

	@Test
	public void launch() throws Exception {
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		AppHost host = AppHost.start();
		shoot(host);
		for (String name : System.getProperty("click", "").split(",")) {
			if (name.trim().isEmpty()) continue;
			String[] at = name.trim().split("@");
			int id = host.activity.getResources().getIdentifier(at[0], "id", host.activity.getPackageName());
			View v = id == 0 ? null : host.activity.findViewById(id);
			System.out.println("click " + name + (v == null ? ": no such view" : ""));
			if (v == null) continue;
			if (at.length > 1) host.tap(v, Float.parseFloat(at[1]), 0.5f);
			else if (v.performClick()) host.settle();
			else host.tap(v, 0.5f, 0.5f);
			shoot(host);
		}
	}

	private void shoot(AppHost host) throws Exception {
		System.out.println("screenshot " + host.shoot("screen-" + (++shot)).getPath());
		printTexts(host.activity.getWindow().getDecorView(), host);
	}

	private static void printTexts(View v, AppHost host) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				String name = "-";
				try {
					if (v.getId() != View.NO_ID) name = host.activity.getResources().getResourceEntryName(v.getId());
				} catch (RuntimeException e) {
					name = String.valueOf(v.getId());
				}
				System.out.println("  [" + name + "] " + t);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), host);
		}
	}
}

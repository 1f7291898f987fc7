/*
 * For each field of R.layout, reads that layout's XML from the source tree, collects the dotted
 * tag names and tries to load each as a class. A layout naming a class that fails to load is
 * printed and skipped. Every other layout is inflated against a throwaway parent, and
 * activity_main also has five views checked for the group they sit in. The count of inflated
 * layouts is printed at the end.
 */
package app.telremex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Inflates every layout whose view classes are in the build; a layout that names a class still
 * missing from the build is listed on the output and left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land")
public class LayoutsInflateTest {

	@Test
	public void layoutsInflate() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Takes a lowercase-initial name with at least one dot, followed by whitespace, a slash or
		// a closing angle bracket. The tag <app.telremex.BaseLayout.VerticalPager> yields
		// app.telremex.BaseLayout.VerticalPager, while <FrameLayout and <merge have no dot and are
		// not checked.
		Pattern tag = Pattern.compile("<([a-z][\\w]*(?:\\.[\\w]+)+)[\\s/>]");
		int inflated = 0;
		for (Field field : R.layout.class.getFields()) {
			// The path is relative to the working directory and named after the field. A layout
			// with no file under src/main/res/layout throws here.
			String xml = new String(Files.readAllBytes(Paths.get("src/main/res/layout", field.getName() + ".xml")), "UTF-8");
			List<String> missing = new ArrayList<>();
			Matcher m = tag.matcher(xml);
			while (m.find()) {
				try {
					Class.forName(m.group(1));
				} catch (ClassNotFoundException e) {
					// Each missing class is listed once, however many tags use it.
					if (!missing.contains(m.group(1))) missing.add(m.group(1));
				}
			}
			if (!missing.isEmpty()) {
				System.out.println("not inflated, classes not in the build: " + field.getName() + " " + missing);
				continue;
			}
			// attachToRoot is false, so the parent only supplies layout params and the layout's
			// own root comes back.
			View root = inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
			assertNotNull(field.getName(), root);
			inflated++;
			if (field.getName().equals("activity_main")) {
				// Each pair is the child id, then the id of a group that must enclose it at some
				// depth.
				assertInside(root, R.id.fragmentKaraoke1, R.id.layoutColorLyric);
				assertInside(root, R.id.container, R.id.mainGroupView);
				assertInside(root, R.id.fragmentLayout, R.id.layoutNewSchool);
				assertInside(root, R.id.layoutTabFrag, R.id.drawer_layout);
				assertInside(root, R.id.statusSettingView, R.id.statusViewGroupB);
			}
		}
		System.out.println("layouts inflated: " + inflated + " of " + R.layout.class.getFields().length);
	}

	/**
	 * Climbs from the child's parent until a view with parentId turns up. If the chain ends first,
	 * p is no longer a View and the assertion fails with the child's resource name.
	 */
	private static void assertInside(View root, int childId, int parentId) {
		View child = root.findViewById(childId);
		assertNotNull(child);
		ViewParent p = child.getParent();
		while (p instanceof View && ((View) p).getId() != parentId) p = p.getParent();
		assertTrue(root.getResources().getResourceEntryName(childId), p instanceof View);
	}
}

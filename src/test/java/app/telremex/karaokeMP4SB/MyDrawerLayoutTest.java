/*
 * Checks under Robolectric that MyDrawerLayout, holding a content view and a 300-pixel-wide second
 * child, can be locked closed, opened in code, and then closed by a tap on the content. The
 * listener changes the lock mode on each open and close and appends to a shared StringBuilder, so
 * the final assertion proves the callbacks fired. After each step the main looper is advanced so
 * the slide finishes before any state is read.
 */
package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The right-hand tab menu: opened and closed as MainActivity does, and closed by a tap beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyDrawerLayoutTest {

    @Test
    public void drawerOpensClosesAndReportsAsMainActivityUsesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MyDrawerLayout drawerLayout = new MyDrawerLayout(activity);
        drawerLayout.addView(new FrameLayout(activity));
        final LinearLayout layoutTabFrag = new LinearLayout(activity);
        // The drawer child is given a fixed width of 300, and the position check after opening
        // depends on it.
        drawerLayout.addView(layoutTabFrag, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(drawerLayout);
        final StringBuilder events = new StringBuilder();
        drawerLayout.setDrawerListener(new MyDrawerLayout.DrawerListener() {
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(0, drawerView);
                events.append("opened ");
            }

            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(1, drawerView);
                events.append("closed ");
            }

            public void onDrawerStateChanged(int newState) {
            }

            public void onDrawerClosePopupYoutube(int vID) {
            }
        });
        // Lock and close before the first check so the menu starts out hidden.
        drawerLayout.setDrawerLockMode(1);
        drawerLayout.closeDrawers();
        idle();
        assertFalse(layoutTabFrag.isShown());

        drawerLayout.openDrawer(layoutTabFrag);
        idle();
        assertTrue(drawerLayout.isDrawerOpen(layoutTabFrag));
        assertTrue(layoutTabFrag.isShown());
        // When fully open, the drawer's visible left edge (layout left plus translation) lies 300
        // pixels in from the right edge. With a width of 480, for example, that edge is at 180.
        assertEquals(drawerLayout.getWidth() - 300, (int) (layoutTabFrag.getLeft() + layoutTabFrag.getTranslationX()));

        // a tap on the dimmed content closes the menu
        long now = SystemClock.uptimeMillis();
        // The point (10,10) falls on the content, outside the drawer's span from width-300 to
        // width.
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertFalse(drawerLayout.isDrawerOpen(layoutTabFrag));
        assertFalse(layoutTabFrag.isShown());
        // The exact string shows that exactly one open and one close were reported, in that order.
        assertEquals("opened closed ", events.toString());
    }

    private static void idle() {
        // Runs the main looper's queued work across 500 ms of simulated time so the animation
        // frames and callbacks complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}

/*
 * Runs the keyboard fragment inside a small activity that records every string reaching its
 * OnClickKeyBoard. The test clicks children of the letter group and the digit group by index, and
 * switches pages with the 123 and ABC keys. After each switch it lets the main looper run, then
 * checks the vertical pager's scroll offset. It also checks that a swipe on the pager adds no key,
 * and that a key adds its string only when the touch is released on it.
 */
package app.telremex.CustomView.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.telremex.BaseLayout.VerticalPager;
import vn.com.telremex.cloudkaraoke.R;

/** The on-screen keyboard: keys on both pages of its pager reach the host as the search keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w640dp-h360dp-land-xhdpi")
public class KeyBoardFragmentTest {

    /**
     * keys holds every string in arrival order, and the test compares the whole list at once.
     */
    public static class Host extends Activity implements KeyBoardFragment.OnKeyBoardFragmentListener {
        final List<String> keys = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The container gets the same id the fragment is added into, and it is set as the
            // content view first so the id resolves when the transaction runs.
            root.setId(R.id.fragmentLayout);
            setContentView(root);
            // commitNow runs the transaction at once, so the fragment's views exist as soon as
            // setup returns.
            getFragmentManager().beginTransaction().add(R.id.fragmentLayout, new KeyBoardFragment()).commitNow();
        }

        @Override
        public void OnClickKeyBoard(String key) {
            keys.add(key);
        }
    }

    @Test
    public void keysOnBothPagesTypeIntoTheSearch() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Lets a second of posted and delayed main-looper work run before any view is looked up.
        idle();
        ViewGroup letters = host.findViewById(R.id.keyBoardViewGroup);
        ViewGroup digits = host.findViewById(R.id.munberKeyViewGroup);
        VerticalPager pager = host.findViewById(R.id.verticalPager);

        letters.getChildAt(10).performClick(); // K
        letters.getChildAt(0).performClick(); // A
        letters.getChildAt(30).performClick(); // space
        letters.getChildAt(27).performClick(); // delete one
        letters.getChildAt(28).performClick(); // 123: the number page
        idle();
        // The number page sits one pager height below the letters, so after the switch scrollY
        // equals the pager's own height.
        assertEquals(pager.getHeight(), pager.getScrollY());
        digits.getChildAt(0).performClick(); // 1
        digits.getChildAt(9).performClick(); // 0
        digits.getChildAt(14).performClick(); // delete all
        digits.getChildAt(12).performClick(); // ABC: back to the letters
        idle();
        assertEquals(0, pager.getScrollY());
        // Nine clicks give seven strings: delete one reports CLEAR, delete all reports CLEARALL,
        // and the two page keys report nothing.
        assertEquals(Arrays.asList("K", "A", " ", "CLEAR", "1", "0", "CLEARALL"), host.keys);

        // a swipe up over the keys turns the page without typing
        long t = SystemClock.uptimeMillis();
        // The finger moves 700 px upward from y=600 to y=-100 and lifts there, which turns the
        // pager from the letters to the numbers.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, -100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, -100, 0));
        idle();
        assertEquals(pager.getHeight(), pager.getScrollY());
        // The count is still seven, so the swipe that started over the keys typed nothing.
        assertEquals(7, host.keys.size());

        // a press on a key types only if the finger lifts on it
        View key = digits.getChildAt(1);
        // The first press lifts at the key's middle and types 2 (index 1 follows 1 at index 0).
        // The second lifts a full key height above the key's top, outside it, and adds nothing.
        press(key, key.getHeight() / 2f);
        press(key, -key.getHeight());
        assertEquals(Arrays.asList("2"), host.keys.subList(7, host.keys.size()));
    }

    /**
     * Both events go straight to the key, not through the pager. DOWN is at the centre, and UP
     * comes 50 ms later at the same x and the given y.
     */
    private static void press(View key, float upY) {
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, key.getWidth() / 2f, key.getHeight() / 2f, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, key.getWidth() / 2f, upY, 0));
    }

    /**
     * Moves the paused main looper's clock on by one second, running every message due within that
     * span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

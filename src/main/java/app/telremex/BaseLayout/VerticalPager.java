/*
 * Stacks its children as pages, each measured and laid out at the pager's full size, with child i
 * from i*height to (i+1)*height, and scrolls so that one page is in view. scrollDown, scrollUp and
 * the end of a drag all go through snapToPage. It clamps the target page, tells
 * OnScrollingPagerListener, starts the Scroller and posts scrollStep for each animation frame.
 * scrollStep moves the view and reports onScroll to the scroll listeners; when the Scroller is
 * done, it makes nextItem the currentItem and reports onViewScrollFinished. Touch handling claims
 * vertical drags, moves the view with the finger, and on release picks the page from the fling
 * speed or the nearest page.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Pages stacked vertically, each as large as the pager (fragment_keyboard: the letter board, then
 * the number board). scrollDown/scrollUp or a vertical swipe moves one page with a Scroller.
 */
public class VerticalPager extends ViewGroup {
    /**
     * Drives both key moves and release moves. Whether it has finished tells onLayout whether to
     * re-anchor the view, and tells a new touch whether a move is running.
     */
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop, minFlingVelocity;
    /**
     * Changes only in scrollStep when a move ends, so onScroll calls during a move still report
     * the page being left.
     */
    private int currentItem = 0;
    /**
     * -1 means no move is pending. scrollStep reads it once and resets it, so onViewScrollFinished
     * fires once per move.
     */
    private int nextItem = -1;
    /**
     * downY is where the gesture started, used for the slop test. lastY is the last y already
     * applied, so each MOVE scrolls by the step since the one before.
     */
    private float downY, lastY;
    private boolean isDragging = false;

    private OnScrollingPagerListener scrollingPagerListener;
    private ArrayList<OnScrollVerticalPagerListener> scrollListeners = new ArrayList<>();

    /** Told when a move to childView starts; iNext is false when the pager springs back. */
    public interface OnScrollingPagerListener {
        void OnScrolling(View childView, boolean iNext);
    }

    public interface OnScrollVerticalPagerListener {
        void onScroll(int currentItem);

        void onViewScrollFinished(int currentItem);
    }

    public VerticalPager(Context context) {
        this(context, null);
    }

    public VerticalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setOnScrollingPagerListener(OnScrollingPagerListener listener) {
        this.scrollingPagerListener = listener;
    }

    public void addOnScrollListener(OnScrollVerticalPagerListener listener) {
        scrollListeners.add(listener);
    }

    public void scrollDown() {
        snapToPage(currentItem + 1);
    }

    public void scrollUp() {
        snapToPage(currentItem - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child gets exactly the pager's own size, whatever it asked for, so each page fills
        // the pager.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Height 400: child 1 spans 400..800, so scrollY 400 shows page 1.
            getChildAt(i).layout(0, i * height, width, (i + 1) * height);
        }
        // A new size keeps the current page in view.
        if (scroller.isFinished()) {
            scrollTo(0, currentItem * height);
        }
    }

    private void snapToPage(int page) {
        // With 2 pages, scrollDown from page 1 asks for 2 and is clamped to 1, so the view springs
        // back in place. With no children, min gives -1 and max turns it into 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        nextItem = page;
        if (scrollingPagerListener != null && getChildAt(page) != null) {
            // The second argument is false when the target is the page already current, which is
            // the spring-back case.
            scrollingPagerListener.OnScrolling(getChildAt(page), page != currentItem);
        }
        int dy = page * getHeight() - getScrollY();
        // Duration is twice the distance in ms, capped at 600: dy 200 gives 400 ms, dy 400 gives
        // 600 ms.
        scroller.startScroll(0, getScrollY(), 0, dy, Math.min(Math.abs(dy) * 2, 600));
        // Drops a frame loop that is still pending, so a new move started mid-move never runs two
        // loops.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /** One frame of a page move; the last one reports the page reached. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Returns true while the move is still running and updates getCurrY for this frame.
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                for (OnScrollVerticalPagerListener listener : scrollListeners) {
                    listener.onScroll(currentItem);
                }
                postOnAnimation(this);
            } else if (nextItem != -1) {
                currentItem = nextItem;
                nextItem = -1;
                for (OnScrollVerticalPagerListener listener : scrollListeners) {
                    listener.onViewScrollFinished(currentItem);
                }
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // A touch during a page move catches the page.
                isDragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the total distance from the down point, so small moves add up until
                // they pass the slop.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    isDragging = true;
                    // Resets lastY to the point of takeover, so onTouchEvent's first MOVE does not
                    // jump by the slop distance.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // true takes the rest of the gesture from the child under the finger.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained for each gesture and recycled at UP or CANCEL.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    // Stops the running move where it is, so the finger takes over from that
                    // position.
                    scroller.abortAnimation();
                }
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Top of the last page: 2 pages at height 400 give 400.
                int maxY = (getChildCount() - 1) * getHeight();
                // A finger moving up has a smaller y, which raises scrollY and shows the page
                // below.
                int y = getScrollY() + (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, Math.max(0, Math.min(y, maxY)));
                for (OnScrollVerticalPagerListener listener : scrollListeners) {
                    listener.onScroll(currentItem);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // Nearest page: scrollY 250 at height 400 gives (250+200)/400 = 1, and 150 gives
                // 0. max(...,1) avoids a division by zero before layout.
                int page = (getScrollY() + getHeight() / 2) / Math.max(getHeight(), 1);
                // A fling up shows the page below, a fling down the page above.
                if (velocity < -minFlingVelocity) {
                    page = currentItem + 1;
                } else if (velocity > minFlingVelocity) {
                    page = currentItem - 1;
                }
                // snapToPage clamps the target, so a fling past the last page springs back.
                snapToPage(page);
                velocityTracker.recycle();
                velocityTracker = null;
                isDragging = false;
                break;
        }
        // Always true, so the pager keeps getting the gesture even where no child took it.
        return true;
    }
}

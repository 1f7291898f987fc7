/*
 * Fills itself with its first children and slides its last child in over them from the right edge,
 * keeping how far it shows in one offset from 0 to 1. openDrawer, closeDrawer and closeDrawers go
 * through slideTo, which animates the offset. Each frame goes through setOffset, which moves the
 * drawer by translation, redraws the dimming and reports to the listener. onLayout places the
 * drawer at its open spot and shifts it back by the offset. drawChild dims the content up to the
 * drawer's visible edge, and the touch methods turn a tap on that dimmed area into a close.
 */
package app.telremex.karaokeMP4SB;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Root of activity_main: the first child is the content, the last child a drawer (layoutTabFrag,
 * the right-hand tab menu) that slides in from the right edge over it. While it shows, the content
 * is dimmed with the scrim colour and a tap on the content closes it.
 */
public class MyDrawerLayout extends ViewGroup {
    /**
     * The only lock mode setDrawerLockMode acts on; any other value does nothing.
     */
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int STATE_IDLE = 0;
    /**
     * Reported when a slide starts; STATE_IDLE follows only when that slide ends without being
     * cancelled.
     */
    public static final int STATE_SETTLING = 2;

    private DrawerListener listener;
    /**
     * Only the alpha byte (153) is scaled by the offset in drawChild, so at offset 0.5 the scrim
     * is drawn with alpha 76.
     */
    private int scrimColor = 0x99000000;
    private Paint scrimPaint = new Paint();
    // 0 = closed, 1 = open
    private float offset = 0f;
    /**
     * Non-null only while a slide runs; slideTo and onLayout test it to tell a resting drawer from
     * a moving one.
     */
    private ValueAnimator animator;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);

        void onDrawerClosePopupYoutube(int vID);
    }

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void setScrimColor(int color) {
        this.scrimColor = color;
        invalidate();
    }

    /** LOCK_MODE_LOCKED_CLOSED closes the drawer; the calls above can still open it. */
    public void setDrawerLockMode(int lockMode) {
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        }
    }

    public void setDrawerLockMode(int lockMode, View drawerView) {
        setDrawerLockMode(lockMode);
    }

    public boolean isDrawerOpen(View drawerView) {
        // Needs the offset to be exactly 1, so this is false for the whole of a slide, including
        // an opening one.
        return drawerView == getDrawer() && offset == 1f;
    }

    public void openDrawer(View drawerView) {
        if (drawerView == getDrawer()) {
            slideTo(1f);
        }
    }

    public void closeDrawer(View drawerView) {
        if (drawerView == getDrawer()) {
            slideTo(0f);
        }
    }

    public void closeDrawers() {
        slideTo(0f);
    }

    private View getDrawer() {
        // With fewer than two children there is no drawer, and the single child is treated as
        // content.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private void slideTo(final float target) {
        final View drawer = getDrawer();
        // Does nothing only when already resting at the target; a running slide, even one toward
        // the same target, is restarted from the current offset.
        if (drawer == null || (offset == target && animator == null)) {
            return;
        }
        if (animator != null) {
            // cancel also fires the old listener's onAnimationEnd; its canceled flag stops it from
            // clearing the new animator or hiding the drawer.
            animator.cancel();
        }
        // A drawer hidden after its last close must be visible before it slides back in.
        drawer.setVisibility(View.VISIBLE);
        if (listener != null) listener.onDrawerStateChanged(STATE_SETTLING);
        // Starts from the current offset, so a reversed slide continues from where the interrupted
        // one stopped, still over a fixed 250 ms.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                animator = null;
                // Hidden only when a close finishes; an interrupted close leaves it visible for
                // the slide that replaced it.
                if (target == 0f) drawer.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onDrawerStateChanged(STATE_IDLE);
                    if (target == 1f) listener.onDrawerOpened(drawer);
                    else listener.onDrawerClosed(drawer);
                }
            }
        });
        animator.start();
    }

    private void setOffset(float offset) {
        this.offset = offset;
        View drawer = getDrawer();
        // The drawer moves right by width times (1 - offset): a 300 px drawer at offset 0.25 sits
        // 225 px right of its open spot, so 75 px show.
        drawer.setTranslationX(drawer.getWidth() * (1f - offset));
        invalidate();
        if (listener != null) listener.onDrawerSlide(drawer, offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The drawer's width comes from its own layout params within this view's width;
            // content children are forced to the full width.
            int childWidth = child == getDrawer()
                    ? getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            child.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View drawer = getDrawer();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == drawer) {
                // Laid out open; the translation slides it off to the right.
                child.layout(r - l - child.getMeasuredWidth(), 0, r - l, b - t);
                // Reapplies the current offset, so a layout during or after a slide keeps the
                // drawer where the offset puts it.
                child.setTranslationX(child.getMeasuredWidth() * (1f - offset));
                // A drawer resting closed is hidden on every layout, so it starts out invisible.
                if (offset == 0f && animator == null) child.setVisibility(View.INVISIBLE);
            } else {
                child.layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        View drawer = getDrawer();
        // Drawn after each content child but never after the drawer, so the drawer itself is not
        // dimmed.
        if (drawer != null && child != drawer && offset > 0f) {
            scrimPaint.setColor(scrimColor);
            // setColor sets the alpha too, so the scaled alpha has to be applied after it.
            scrimPaint.setAlpha((int) (Color.alpha(scrimColor) * offset));
            // The right edge is the drawer's visible left edge: its layout left plus its current
            // translation.
            canvas.drawRect(0, 0, drawer.getLeft() + drawer.getTranslationX(), getHeight(), scrimPaint);
        }
        return result;
    }

    /** While the drawer shows, touches on the content go to the scrim. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = getDrawer();
        // Only touches left of the drawer's visible edge are taken; touches on the drawer still
        // reach it.
        return drawer != null && offset > 0f && ev.getX() < drawer.getLeft() + drawer.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && offset > 0f) {
            // Closes on lift rather than on down, so the whole gesture over the scrim is consumed.
            closeDrawers();
        }
        // Returning true on ACTION_DOWN while the drawer shows is what lets the later ACTION_UP
        // arrive here.
        return offset > 0f;
    }
}

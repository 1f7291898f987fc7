/*
 * Fills the space its parent offers and draws its children in index order on top of an empty
 * onDraw. It never intercepts touches, so input goes to the children. A numeric status (HOME,
 * TITLE, SONG, CLEAR) is stored through requestStatusLayout, which also asks for a new layout; any
 * size change resets it to HOME.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Custom container that takes its full measured size and draws its children itself; onLayout gives
 * the status bar (child 0) the whole row, and the other children keep whatever bounds they have.
 */
public class MainStatusViewGroup extends ViewGroup
{
    public static final int HOME = 1;
    public static final int TITLE = 2;
    public static final int SONG = 3;
    public static final int CLEAR = 4;

    private Rect rect = new Rect();
    private Paint paitMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorBackgroud;
    private int statusView;

    public MainStatusViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public MainStatusViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public MainStatusViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        colorBackgroud = getResources().getColor(R.color.background_MainStatusViewGroup);
        // ViewGroups skip their own onDraw by default, and this flag turns that off.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes are used whatever their mode, so even an AT_MOST spec makes the group
        // take the whole offered size. No child is measured here, because onLayout places child 0
        // with explicit bounds.
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A size change discards any status set earlier through requestStatusLayout.
        statusView = HOME;
        // Holds the view's own bounds in local coordinates; for example, a 1280 x 80 view gives
        // (0, 0, 1280, 80).
        rect.set(0, 0, w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int view_wight = getWidth();
        int view_height = getHeight();
        // This needs at least one child, since getChildAt(0) returns null on an empty group. Child
        // bounds must be relative to this group, so getWidth/getHeight are used rather than l, t,
        // r and b, which are in parent coordinates.
        getChildAt(0).layout(0, 0, view_wight, view_height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        long drawingTime = getDrawingTime();

        final int count = getChildCount();
        // Later children paint over earlier ones where they overlap. The drawing time is read once
        // so every child gets the same frame time.
        for (int i = 0; i < count; i++) {
            drawChild(canvas, getChildAt(i), drawingTime);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {   }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means no gesture is ever taken from the child under it.
        return false;
    }

    public void requestStatusLayout(int status)
    {
        // The value lasts only until the next size change, which sets it back to HOME.
        statusView = status;
        requestLayout();
    }
}

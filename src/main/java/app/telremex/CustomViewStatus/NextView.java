/*
 * Draws one button icon, either a next symbol or a stop symbol as chosen by statusView. It has
 * three looks: the active drawable when not focused, the hover drawable, and the focus drawable
 * for both enter-down and enter-up. The four draw hooks are inherited from BaseView, and each
 * paints only while isActive is true. The view is measured as a square of its height, and
 * onSizeChanged fixes the icon rectangle that every hook reuses.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class NextView extends BaseView
{
    /**
     * These are the values for setNextStop. Any statusView other than NEXT, not just STOP, draws
     * the stop icons.
     */
    public static final int STOP = 1;
    public static final int NEXT = 2;

    private Drawable drawStopActive;
    private Drawable drawStopHover;
    private Drawable drawStopFocus;

    private Drawable drawNextActive;
    private Drawable drawNextHover;
    private Drawable drawNextFocus;

    private Rect rectImage = new Rect();

    /**
     * When false, every draw hook paints nothing.
     */
    private boolean isActive = true;

    private int statusView = NEXT;

    public NextView(Context context) {
        super(context);
        initView(context);
    }

    public NextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public NextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        drawNextActive = getResources().getDrawable(R.drawable.zlight_pbstatus_next);
        drawNextHover = getResources().getDrawable(R.drawable.zlight_pbstatus_next_hover);
        drawNextFocus = getResources().getDrawable(R.drawable.zlight_pbstatus_next_focus);

        drawStopActive = getResources().getDrawable(R.drawable.zlight_pbstatus_stop_active_48x48);
        drawStopHover = getResources().getDrawable(R.drawable.zlight_pbstatus_stop_hover_48x48);
        drawStopFocus = getResources().getDrawable(R.drawable.zlight_pbstatus_stop_focus_48x48);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is set to the offered height, so a 64 px tall slot gives a 64 x 64 view whatever
        // the width spec says.
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(height, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int fullWidth = w;
        int fullHeight = h;

        int x_center = (int)(fullWidth * 0.5);
        int y_center = (int)(fullHeight * 0.5);

        int radius = (int)(fullHeight * 0.35);

        // The icon is wider than tall, in a 36:26 ratio. For a 100 x 100 view: centre (50, 50),
        // radius 35, half = 35 * 36 / 26 = 48 with integer division, so rectImage is (2, 15, 98,
        // 85), which is 96 x 70.
        int half = radius * 36 / 26;

        rectImage.set(x_center - half, y_center - radius, x_center + half, y_center + radius);
    }

    public void setActiveView(boolean isactive)
    {
        // Only the draw hooks read this flag; invalidate shows the change on the next frame.
        isActive = isactive;
        invalidate();
    }

    public boolean getActiveView()
    {
        return isActive;
    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        // Enter-down and enter-up both use the focus drawable, so pressing and releasing look
        // alike.
        if (isActive) {
            if (statusView == NEXT)
            {
                drawNextFocus.setBounds(rectImage);
                drawNextFocus.draw(canvas);
            }
            else
            {
                drawStopFocus.setBounds(rectImage);
                drawStopFocus.draw(canvas);
            }
        }
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        if (isActive) {
            if (statusView == NEXT)
            {
                drawNextFocus.setBounds(rectImage);
                drawNextFocus.draw(canvas);
            }
            else
            {
                drawStopFocus.setBounds(rectImage);
                drawStopFocus.draw(canvas);
            }
        }
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        // The active drawables are the resting look when the view has no focus.
        if (isActive) {
            if (statusView == NEXT)
            {
                drawNextActive.setBounds(rectImage);
                drawNextActive.draw(canvas);
            }
            else
            {
                drawStopActive.setBounds(rectImage);
                drawStopActive.draw(canvas);
            }
        }
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        if (isActive) {
            if (statusView == NEXT)
            {
                drawNextHover.setBounds(rectImage);
                drawNextHover.draw(canvas);
            }
            else
            {
                drawStopHover.setBounds(rectImage);
                drawStopHover.draw(canvas);
            }
        }
    }

    /**
     * Does nothing, because the icon depends only on statusView, isActive and which hook runs.
     */
    @Override
    protected void OnChangeStateView() {

    }

    public void setNextStop(int status)
    {
        // No relayout is needed, since both icon sets share rectImage; invalidate alone switches
        // the picture.
        statusView = status;
        invalidate();
    }
}

/*
 * Draws an exit icon inside a square view in one of three looks: the normal drawable when not
 * focused, the hover drawable, and the focus drawable for both enter-down and enter-up. The view
 * takes its height as its width. onSizeChanged computes one centred square that every hook draws
 * into, and only while isActive is true. setActiveView flips that flag and invalidates.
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

public class StatusExitView extends BaseView
{
    private Drawable drawActive;
    private Drawable drawHover;
    private Drawable drawFocus;

    private String TAB = "StatusExitView";
    private Rect rectImage = new Rect();

    private boolean isActive = true;

    public StatusExitView(Context context) {
        super(context);
        initView(context);
    }

    public StatusExitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public StatusExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        drawActive = getResources().getDrawable(R.drawable.pbstatus_exit);
        drawFocus = getResources().getDrawable(R.drawable.pbstatus_exit_focus);
        drawHover = getResources().getDrawable(R.drawable.pbstatus_exit_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Measured as a square sized by the height spec; the width spec does not matter.
        setMeasuredDimension(height, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int fullWidth = w;
        int fullHeight = h;

        int x_center = (int)(fullWidth * 0.5);
        int y_center = (int)(fullHeight * 0.5);

        // A radius of 43% of the height leaves a small margin around the icon. For a 100 x 100
        // view: centre (50, 50), radius 43, so rectImage is (7, 7, 93, 93).
        int radius = (int)(fullHeight * 0.43);

        rectImage.set(x_center - radius, y_center - radius, x_center + radius, y_center + radius);

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {

        // Uses the same focus drawable as enter-up, so press and release look the same.
        if (isActive) {
            drawFocus.setBounds(rectImage);
            drawFocus.draw(canvas);
        }
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {

        if (isActive) {
            drawFocus.setBounds(rectImage);
            drawFocus.draw(canvas);
        }
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {

        if (isActive) {
            drawActive.setBounds(rectImage);
            drawActive.draw(canvas);
        }
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {

        if (isActive) {
            drawHover.setBounds(rectImage);
            drawHover.draw(canvas);
        }
    }

    @Override
    protected void OnChangeStateView() {

    }

    public void setActiveView(boolean isactive)
    {
        // With false, every hook skips drawing, so after the invalidate the view shows no icon.
        isActive = isactive;
        invalidate();
    }

    public boolean getActiveView()
    {
        return isActive;
    }
}

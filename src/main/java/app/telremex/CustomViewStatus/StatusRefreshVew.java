/*
 * Draws a square refresh icon whose drawable depends on which BaseView drawing hook runs: focus
 * for down and up, hover for hover, and the active one otherwise. Each hook draws only while
 * isActive is true, so setActiveView(false) blanks the view in every state. onMeasure makes the
 * view a square the size of the height spec. onSizeChanged centres the icon rectangle that the
 * hooks reuse.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class StatusRefreshVew extends BaseView {
    private Drawable drawActive ;
    private Drawable drawFocus ;
    private Drawable drawHover ;
    private String TAB = "StatusRefreshVew";
    private Rect rectImage = new Rect() ;

    /**
     * Starts true, so the icon is visible until setActiveView(false) is called.
     */
    private boolean isActive = true ;

    public StatusRefreshVew(Context context) {
        super(context);
        initView(context);
    }

    public StatusRefreshVew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public StatusRefreshVew(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        initView(context);
    }

    private void initView(Context context){
        drawActive = getResources().getDrawable(R.drawable.zlight_pbstatus_repeat_48x48);
        drawFocus = getResources().getDrawable(R.drawable.zlight_pbstatus_repeat_48x48_focus);
        drawHover = getResources().getDrawable(R.drawable.zlight_pbstatus_repeat_48x48_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is forced to equal the height spec's size, whatever the parent offered.
        int size = MeasureSpec.getSize(heightMeasureSpec) ;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = h ;
        // The centre uses the width horizontally and the height vertically. These match after the
        // square measurement above.
        int textX = (int) (0.5 * w);
        int testY = (int) (0.5 * size);
        // Example with a 48 x 48 view: imgR = (int) 20.64 = 20, so rectImage = (4, 4, 44, 44). The
        // icon fills 86% of each side.
        int imgR = (int) (0.43 * size) ;

        rectImage.set(textX - imgR, testY - imgR, textX + imgR, testY + imgR);

    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        // When inactive, nothing is drawn in this or any other hook.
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
    protected void OnDrawHoverView(Canvas canvas) {
        if (isActive) {
            drawHover.setBounds(rectImage);
            drawHover.draw(canvas);
        }
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        if (isActive) {
            drawActive.setBounds(rectImage);
            drawActive.draw(canvas);
        }
    }

    /**
     * The redraw applies the new visibility at once, without waiting for a state change.
     */
    public void setActiveView(boolean isActive) {
        this.isActive = isActive;
        invalidate();
    }

    public boolean getActiveView() {
        return isActive;
    }
}

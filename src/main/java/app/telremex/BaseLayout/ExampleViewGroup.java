/*
 * Arranges nine BaseView children in a three-by-three grid and links them for D-pad navigation.
 * Each cell is 30% of the group's width and height, pinned to the edges and the centre. On every
 * onLayout pass the children are placed by index 0 to 8 in row-major order. Each child is then
 * given its left, top, right and bottom neighbours through setViewFocus, and this group is
 * registered as its click listener. The layout expects at least nine children, all of them
 * BaseView, because each getChildAt result is cast and used directly.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.util.AttributeSet;

public class ExampleViewGroup extends BaseViewGroup{

    public ExampleViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public ExampleViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ExampleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    protected boolean isReceiveDpadTop() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return true;
    }

    @Override
    protected BaseView getDefaultFocusView() {
        // Child 0 is the top-left cell of the grid laid out in onLayout, so initial focus starts
        // in that corner.
        return (BaseView) getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as they are, whatever their mode, so the group takes exactly the
        // space its parent offers instead of sizing to its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Lấy kích thước thực của ViewGroup
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Đặt kích thước mới cho ViewGroup
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getWidth();
        int h = getHeight();
        // Cell size is 30% of each side, truncated to int. With w = 1000 and h = 600, cw1 = 300
        // and ch1 = 180, which leaves 50-pixel gaps between the three columns.
        int cw1 = (int) ((double) w * 0.30);
        int ch1 = (int) ((double) h * 0.30);
        BaseView baseViewTopLeft = (BaseView) getChildAt(0);
        baseViewTopLeft.layout(0, 0, cw1, ch1);
        BaseView baseViewTopCenter = (BaseView) getChildAt(1);
        // The centre column straddles the midpoint: for w = 1000 it runs from 500 - 150 = 350 to
        // 500 + 150 = 650. The middle and bottom centre cells reuse the same left and right
        // bounds.
        baseViewTopCenter.layout(
                (int) ((double) w * 0.50 - ((double) cw1 * 0.50)),
                0,
                (int) ((double) w * 0.50 + ((double) cw1 * 0.50)),
                ch1);
        BaseView baseViewTopRight = (BaseView) getChildAt(2);
        // The right column is flush with the right edge, from w - cw1 = 700 to 1000 in the
        // example.
        baseViewTopRight.layout(w - cw1, 0, w, ch1);

        BaseView baseViewCenterLeft = (BaseView) getChildAt(3);
        // The middle row is centred vertically: for h = 600 it runs from 300 - 90 = 210 to 390.
        baseViewCenterLeft.layout(
                0,
                (int) ((double) h * 0.50 - ((double) ch1 * 0.50)),
                cw1,
                (int) ((double) h * 0.50 + ((double) ch1 * 0.50)));
        BaseView baseViewCenterCenter = (BaseView) getChildAt(4);
        baseViewCenterCenter.layout(
                (int) ((double) w * 0.50 - ((double) cw1 * 0.50)),
                (int) ((double) h * 0.50 - ((double) ch1 * 0.50)),
                (int) ((double) w * 0.50 + ((double) cw1 * 0.50)),
                (int) ((double) h * 0.50 + ((double) ch1 * 0.50)));
        BaseView baseViewCenterRight = (BaseView) getChildAt(5);
        baseViewCenterRight.layout(
                w - cw1,
                (int) ((double) h * 0.50 - ((double) ch1 * 0.50)),
                w,
                (int) ((double) h * 0.50 + ((double) ch1 * 0.50)));

        BaseView baseViewBottomLeft = (BaseView) getChildAt(6);
        // The bottom row is flush with the bottom edge, from h - ch1 = 420 to 600 in the example.
        baseViewBottomLeft.layout(0, h - ch1, cw1, h);
        BaseView baseViewBottomCenter = (BaseView) getChildAt(7);
        baseViewBottomCenter.layout(
                (int) ((double) w * 0.50 - ((double) cw1 * 0.50)),
                h - ch1,
                (int) ((double) w * 0.50 + ((double) cw1 * 0.50)),
                h);
        BaseView baseViewBottomRight = (BaseView) getChildAt(8);
        baseViewBottomRight.layout(w - cw1, h - ch1, w, h);
        //----------------------------------------------------------------------------------------------------------------------------
        //Declare Focus Element
        baseViewTopLeft.setViewFocus(null, null, baseViewTopCenter, baseViewCenterLeft);
        // Arguments run left, top, right, bottom, matching the grid placement above. Null marks an
        // edge with no neighbour in that direction, as for the top-left cell's left and top.
        baseViewTopCenter.setViewFocus(baseViewTopLeft, null, baseViewTopRight, baseViewCenterCenter);
        baseViewTopRight.setViewFocus(baseViewTopCenter, null, null, baseViewCenterRight);

        baseViewCenterLeft.setViewFocus(null, baseViewTopLeft, baseViewCenterCenter, baseViewBottomLeft);
        baseViewCenterCenter.setViewFocus(baseViewCenterLeft, baseViewTopCenter, baseViewCenterRight, baseViewBottomCenter);
        baseViewCenterRight.setViewFocus(baseViewCenterCenter, baseViewTopRight, null, baseViewBottomRight);

        baseViewBottomLeft.setViewFocus(null, baseViewCenterLeft, baseViewBottomCenter, null);
        baseViewBottomCenter.setViewFocus(baseViewBottomLeft, baseViewCenterCenter, baseViewBottomRight, null);
        baseViewBottomRight.setViewFocus(baseViewBottomCenter, baseViewCenterRight, null, null);
        //------------------------------------------------------------------------------------------------------------------------------

        //------------------------------------------------------------------------------------------------------------------------------
        //Declare Click Element for each element
        baseViewTopLeft.setOnClickListener(this);
        // Each cell's click is delivered to this group as its OnClickListener. Because this code
        // runs on every layout pass, the listeners and focus links are assigned again each time.
        baseViewTopCenter.setOnClickListener(this);
        baseViewTopRight.setOnClickListener(this);

        baseViewCenterLeft.setOnClickListener(this);
        baseViewCenterCenter.setOnClickListener(this);
        baseViewCenterRight.setOnClickListener(this);

        baseViewBottomLeft.setOnClickListener(this);
        baseViewBottomCenter.setOnClickListener(this);
        baseViewBottomRight.setOnClickListener(this);
    }

    @Override
    protected void OnBaseViewClick(BaseView view) {//Handler OnKeyEnter for each element

    }
}

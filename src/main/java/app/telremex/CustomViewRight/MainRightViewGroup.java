/*
 * Places two children in the top and bottom halves of its own area, and each one is shown or
 * collapsed by its own flag from MainGroupView. The first child is measured and laid out at full
 * size, then repositioned by the score flag; the second child is positioned by the vocal flag.
 * Focus defaults to the second child, and only left and top D-pad moves are accepted.
 */
package app.telremex.CustomViewRight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.karaokeMP4SB.MainGroupView;

public class MainRightViewGroup extends BaseViewGroup {
    private String Tab = "MainRightViewGroup";

    public MainRightViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public MainRightViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MainRightViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int widthLayout = getWidth();
        int heightLayout = getHeight();

        // Measured exactly at full size before the score flag sets its final bounds, so it has a
        // measurement even when it is collapsed.
        View mainMusicListView = getChildAt(0);
        mainMusicListView.measure(View.MeasureSpec.makeMeasureSpec(widthLayout, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightLayout, View.MeasureSpec.EXACTLY));
        mainMusicListView.layout(0, 0, widthLayout, heightLayout);

        // A flag of 0 puts this child in rows 0 to height/2 and makes this group its click
        // listener; any other value collapses it to an empty rectangle.
        if (MainGroupView.getControlScoreLayout() == 0) {
            View v = getChildAt(0);
            v.layout(0, 0, widthLayout, heightLayout / 2);
            v.setOnClickListener(this);
        } else {
            getChildAt(0).layout(0, 0, 0, 0);
        }

        // Starts at the same height/2 boundary, so with both flags at 0 the halves meet exactly,
        // for example 0–540 and 540–1080.
        if (MainGroupView.getControlVocalLayout() == 0) {
            View v = getChildAt(1);
            v.layout(0, heightLayout / 2, widthLayout, heightLayout);
            v.setOnClickListener(this);
        } else {
            getChildAt(1).layout(0, 0, 0, 0);
        }


    }

    @Override
    protected BaseView getDefaultFocusView() {
        // Requires the second child to be a BaseView, otherwise the cast throws.
        return (BaseView) getChildAt(1);
    }

    private void initView(Context context) {

    }

    @Override
    protected void OnBaseViewClick(BaseView baseView) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadTop() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return false;
    }

}

/*
 * A container for focus and d-pad navigation that accepts all four d-pad directions and paints
 * nothing of its own. It measures and lays out exactly one child, which fills the group's height
 * and starts 10 pixels from the left. Clicks and default focus are not handled here: no view is
 * returned as the default focus target.
 */
package app.telremex.CustomView.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;

public class MainKeyboardViewGroup extends BaseViewGroup {
    public MainKeyboardViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public MainKeyboardViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public MainKeyboardViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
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
    protected void OnBaseViewClick(BaseView baseView) {

    }

    @Override
    protected BaseView getDefaultFocusView() {
        return null;
    }

    /**
     * Left empty so the group draws no background or content of its own; the children still draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = getWidth();
        int height = getHeight();

        // At least one child must exist, and it must be a ViewGroup; otherwise the cast on the
        // next line throws.
        View groupView = getChildAt(0);
        ViewGroup childView = (ViewGroup) groupView;

        // Measuring the child exactly at the group's size gives its own children their sizes
        // before layout is called.
        groupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // the single child fills the group, offset 10px from the left
        groupView.layout(10, 0, width, height);


    }
}

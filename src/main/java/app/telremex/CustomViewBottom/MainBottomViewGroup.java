/*
 * Stretches its single child view group to fill its own bounds. For its base class's focus and
 * d-pad hooks it gives no default focus view, ignores clicks, and answers true only for the top
 * direction.
 */
package app.telremex.CustomViewBottom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;

public class MainBottomViewGroup extends BaseViewGroup {

    public MainBottomViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public MainBottomViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MainBottomViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The raw spec sizes are used whatever the mode, so under an AT_MOST or UNSPECIFIED spec
        // the group still takes the full size offered. Children are not measured here but in
        // onLayout.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
        // Requires at least one child, and child 0 must be a ViewGroup. With no child, getChildAt
        // returns null and the measure call below throws.
        ViewGroup view = (ViewGroup) getChildAt(0);
        // The child is re-measured with EXACTLY specs just before layout. A 1280x200 group
        // therefore forces a 1280x200 child, whatever the child's own layout params say.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Override
    protected BaseView getDefaultFocusView() {
        return null;
    }

    @Override
    protected void OnBaseViewClick(BaseView view) {
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return false;
    }

    /**
     * Of the four d-pad queries, only the upward one reports true.
     */
    @Override
    protected boolean isReceiveDpadTop() {
        return true;
    }

    private void initView(Context context) {

    }

}

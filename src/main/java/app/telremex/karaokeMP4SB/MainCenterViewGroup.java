/*
 * A container that sizes its first child to its own full width and height, measuring it exactly
 * and placing it at the origin on every layout pass. Other children are neither measured nor
 * placed, and the group draws nothing itself.
 */
package app.telremex.karaokeMP4SB;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MainCenterViewGroup extends ViewGroup {

    public MainCenterViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public MainCenterViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public MainCenterViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // LAYER_TYPE_NONE keeps the view without an offscreen layer.
        setLayerType(LAYER_TYPE_NONE, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getWidth();
        final int height = getHeight();

        // Requires at least one child, and the first must be a ViewGroup, or the cast fails.
        ViewGroup layoutView = (ViewGroup)getChildAt(0);
        layoutView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layoutView.layout(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }
}

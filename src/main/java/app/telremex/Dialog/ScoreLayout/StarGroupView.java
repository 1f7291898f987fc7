/*
 * Stacks a row of lit stars over a row of dark stars and shows a score by narrowing the lit row.
 * setWidthStarLight stores a fraction and requests layout, and onLayout then sizes the second
 * child from that fraction.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class StarGroupView extends ViewGroup {

    /**
     * Fraction of the group's width given to child 1; 0 leaves it with no width.
     */
    private float percent = 0f;

    public StarGroupView(Context context) {
        super(context);
        initView(context);
    }

    public StarGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public StarGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        percent = 0f;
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
        int R = getWidth();
        int H = getHeight();
        // dark stars fill the view, light stars are clipped to the score percentage
        getChildAt(0).layout(0, 0, R, H);
        getChildAt(1).layout(0, 0, (int) (percent * R), H);
    }

    public void setWidthStarLight(int width) {
        // Takes a percentage: 60 gives 0.6, so in a 200 by 40 group child 1 spans 0–120, which is
        // three stars. Values are not clamped.
        percent = (float) (0.01 * width);
        requestLayout();
    }
}

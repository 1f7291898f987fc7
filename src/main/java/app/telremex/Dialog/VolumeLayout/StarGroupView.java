/*
 * Stacks two children over the same area and shows a fraction of the second one. Child 0 fills the
 * group, while child 1 starts at the left edge with a width set through setWidthStarLight. The
 * fraction is stored in percent and applied on the next layout pass.
 */
package app.telremex.Dialog.VolumeLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StarGroupView extends ViewGroup {

    private float percent = 0;

    public StarGroupView(final Context context) {
        super(context);
        initView(context);
    }

    public StarGroupView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public StarGroupView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        percent = 0;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Needs two children in this order; child 1 is drawn after child 0, so it sits on top of it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = getWidth();
        int h = getHeight();
        int l, t, r, b;


        View starDarkView = getChildAt(0);

        l = 0;
        t = 0;
        r = w;
        b = h;

        starDarkView.layout(l, t, r, b);


        View starLightView = getChildAt(1);

        l = 0;
        t = 0;
        r = (int)(percent*w);
        b = h;

        starLightView.layout(l, t, r, b);



    }

    /**
     * The argument is a count out of 15: 6 gives a percent of 0.4, so in a 600 px wide group child
     * 1 spans 0–240. Values outside 0–15 are not clamped. requestLayout makes onLayout run again
     * with the new fraction.
     */
    public void setWidthStarLight(int percentConfig) {
        percent = (float)percentConfig/(float)15;
        requestLayout();
    }

}

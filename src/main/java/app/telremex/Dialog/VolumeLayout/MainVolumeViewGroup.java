/*
 * Places one child view as a horizontal bar centred on the group's horizontal midpoint. Its size
 * and vertical offset come from the group's current width and height and from two global screen
 * flags in MyApplication. All placement happens in onLayout, which lays out only child 0.
 */
package app.telremex.Dialog.VolumeLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.karaokeMP4SB.MyApplication;

public class MainVolumeViewGroup extends ViewGroup {

    public MainVolumeViewGroup(final Context context) {
        super(context);
        initView(context);
    }

    public MainVolumeViewGroup(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public MainVolumeViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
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
     * Needs at least one child, because getChildAt(0) is used without a check. Worked landscape
     * case, w=1000, h=500: offset -25, centre 500, half 300, slop 210, top 200+25-150=75, which
     * gives the child the bounds (290, 75, 710, 126).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = getWidth();
        int h = getHeight();
        double dValue = 0;
        double dValueSlop = 0;
        double dValueXCenter = 0;

        int windowsLayoutTop = -(int) (h *0.05);

        // On a large screen in portrait only 33% of the width feeds the size math, but the
        // horizontal centre below still uses the full getWidth().
        if (MyApplication.flagScreenLarge) {
            if (MyApplication.flagPortrait) {
                w = (int) ((float) w * (float) 33 / 100);
            }
        }

        if (MyApplication.flagPortrait) {
            // In portrait the bar moves up by 26% of the height instead of down by 5%.
            windowsLayoutTop = (int) (0.26 * h);
        }

        dValueXCenter = getWidth();
        dValueXCenter *= 0.5;

        // half of the slider width (60% of the layout width)
        double dValueHalf = (int) ((int) (w * 0.6) * 0.5);

        View viewSeekV = getChildAt(0);
        int l, t, r, b;

        double dLeft, dTop, dRight, dBottom;

        dValue = w;
        dValue *= 0.6;
        // The half-width of the bar is 35% of the truncated 60% width, so the bar spans about 42%
        // of w.
        dValueSlop = (int) dValue;
        dValueSlop *= 0.35;

        dValue = (int) (h * 0.4);
        dValue -= windowsLayoutTop;
        dValue -= dValueHalf * 0.5;

        dLeft = (int) dValueXCenter;
        dLeft -= dValueSlop;
        dTop = dValue;
        dRight = (int) dValueXCenter;
        dRight += dValueSlop;
        dBottom = dTop;
        // The bar's height is 17% of dValueHalf, so it scales with width, not with height.
        dBottom += (int) (0.17 * dValueHalf);


        l = (int) dLeft;
        t = (int) dTop;
        r = (int) dRight;
        b = (int) dBottom;

        viewSeekV.layout(l, t, r, b);
    }


    private void initView(final Context context) {

    }



}

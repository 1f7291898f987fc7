/*
 * Places its second and third children in one box near the top-right corner; the first child gets
 * no layout call here. The box is 1.2 times as wide as a fifth of the height. Its height is 1.2
 * times that fifth, or 0.8 times when MyApplication.flagHideExit is set.
 */
package app.telremex.ExitApp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.karaokeMP4SB.MyApplication;

public class ExitGroupOffsetView extends ViewGroup {

    public ExitGroupOffsetView(Context context) {
        super(context);
        initView(context);
    }

    public ExitGroupOffsetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ExitGroupOffsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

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
        int width = getWidth();
        int height = getHeight();

        // For width 2000 and height 1000: hItem 200, wItem 240, top 50, bottom 290 (210 with the
        // flag), right 1940, left 1700.
        int hItem = (int) (height * 0.2);
        int wItem = (int) (hItem * 1.2);
        int top = (int) (height * 0.05);
        int bottom = (int) (top + hItem * 1.2f);
        int right = (int) (width - width * 0.03);
        int left = right - wItem;

        if (MyApplication.flagHideExit) {
            bottom = (int) (top + hItem * 0.8f);
        }

        // The second child gets the same box grown by 2 px on every side, framing the third child.
        getChildAt(1).layout(left - 2, top - 2, right + 2, bottom + 2);

        ViewGroup viewChild = (ViewGroup) getChildAt(2);
        viewChild.measure(View.MeasureSpec.makeMeasureSpec(wItem, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(hItem, View.MeasureSpec.EXACTLY));
        viewChild.layout(left, top, right, bottom);
    }

}

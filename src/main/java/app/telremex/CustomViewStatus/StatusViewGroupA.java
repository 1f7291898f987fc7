/*
 * Arranges exactly four children in one horizontal strip, each as tall as the group. The split
 * points come from the group's current width and height. onMeasure takes the parent's spec sizes
 * unchanged as the group's size. onLayout then places the children at fixed positions.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class StatusViewGroupA extends ViewGroup {

    public StatusViewGroupA(Context context) {
        super(context);
        initView(context);
    }

    public StatusViewGroupA(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        initView(context);
    }

    public StatusViewGroupA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec) ;
        int width = MeasureSpec.getSize(widthMeasureSpec) ;
        // The group accepts the spec sizes as they are. This method does not measure any child.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // Lays out four children in a row: a square, then up to half width, then one height more, then the rest
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example with 800 x 60: child 0 spans 0–60, child 1 spans 60–400, child 2 spans 400–460
        // and child 3 spans 460–800.
        int width = getWidth() ;
        int height = getHeight();

        int width25p = width / 2 ;
        int width75p = width / 2 + height ;
        // Fewer than four children makes getChildAt return null, and that call then throws.
        getChildAt(0).layout(0, 0, height, height);
        getChildAt(1).layout(height, 0, width25p, height);
        getChildAt(2).layout(width25p, 0, width75p, height);
        getChildAt(3).layout(width75p, 0, width, height);
    }

}

/*
 * Mirrors the dark star row but uses the active star drawable. Measuring sets the width to five
 * times the height, onSizeChanged places one square cell per star, and onDraw stamps the shared
 * drawable into each cell. Cells depend only on the height, so laying the view out narrower keeps
 * each star full size instead of squeezing the row.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class StarLightView extends View {

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    /**
     * Per-star cells, recomputed whenever the size changes.
     */
    private Rect rect01 = new Rect(), rect02 = new Rect(), rect03 = new Rect(), rect04 = new Rect(), rect05 = new Rect();

    public StarLightView(Context context) {
        super(context);
        initView(context);
    }

    public StarLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public StarLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        drawable = getResources().getDrawable(R.drawable.icon_star_act);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // five square stars side by side, each as tall as the view
        final int R = 5;
        // The width comes from the height spec alone, so a 30px height measures 150 by 30.
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(R * widthSize, widthSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cells ignore w, so a narrowed layout still yields five full-height squares; for h =
        // 30 the last one spans 120–150.
        rect01.set(0 * h, 0, 1 * h, h);
        rect02.set(1 * h, 0, 2 * h, h);
        rect03.set(2 * h, 0, 3 * h, h);
        rect04.set(3 * h, 0, 4 * h, h);
        rect05.set(4 * h, 0, 5 * h, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are reset before each draw because one drawable is shared by all five cells.
        drawable.setBounds(rect01);
        drawable.draw(canvas);
        drawable.setBounds(rect02);
        drawable.draw(canvas);
        drawable.setBounds(rect03);
        drawable.draw(canvas);
        drawable.setBounds(rect04);
        drawable.draw(canvas);

        drawable.setBounds(rect05);
        drawable.draw(canvas);
    }
}

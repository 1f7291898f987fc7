/*
 * Paints a row of square cells along the view's height, stamping the volume_dlg_inact drawable
 * into each one. onMeasure fixes the width at fifteen times the height. onSizeChanged precomputes
 * one square rectangle per cell, and onDraw applies the shared drawable to each rectangle in turn.
 * Nothing changes after sizing, so the picture depends only on the height.
 */
package app.telremex.Dialog.VolumeLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class StarDarkView extends View {
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One drawable instance serves every cell, so its bounds are reset before each draw.
     */
    private Drawable drawable;
    /**
     * rect01 to rect16 are consecutive cells from left to right, each h pixels square.
     */
    private Rect rect01 = new Rect();
    private Rect rect02 = new Rect();
    private Rect rect03 = new Rect();
    private Rect rect04 = new Rect();
    private Rect rect05 = new Rect();
    private Rect rect06 = new Rect();
    private Rect rect07 = new Rect();
    private Rect rect08 = new Rect();
    private Rect rect09 = new Rect();
    private Rect rect10 = new Rect();
    private Rect rect11 = new Rect();
    private Rect rect12 = new Rect();
    private Rect rect13 = new Rect();
    private Rect rect14 = new Rect();
    private Rect rect15 = new Rect();
    private Rect rect16 = new Rect();

    public StarDarkView(Context context) {
        super(context);
        initView(context);
    }

    public StarDarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public StarDarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        drawable = getResources().getDrawable(R.drawable.volume_dlg_inact);
        paintMain.setStyle(Paint.Style.FILL);
    }

    /**
     * The width spec is ignored: the width is always 15 times the height spec's size, whatever the
     * parent offers. A height of 40 gives 600×40, and a height spec of size 0 gives a 0×0 view
     * with empty cells.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(h * 15, h);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell k covers x from (k-1)·h to k·h over the full height. With h=40, rect01 is
        // (0,0,40,40) and rect15 is (560,0,600,40). The w argument is unused, so cell positions
        // depend on the height alone.
        rect01.set(h * 0, 0, h * 1, h);
        rect02.set(h * 1, 0, h * 2, h);
        rect03.set(h * 2, 0, h * 3, h);
        rect04.set(h * 3, 0, h * 4, h);
        rect05.set(h * 4, 0, h * 5, h);
        rect06.set(h * 5, 0, h * 6, h);
        rect07.set(h * 6, 0, h * 7, h);
        rect08.set(h * 7, 0, h * 8, h);
        rect09.set(h * 8, 0, h * 9, h);
        rect10.set(h * 9, 0, h * 10, h);
        rect11.set(h * 10, 0, h * 11, h);
        rect12.set(h * 11, 0, h * 12, h);
        rect13.set(h * 12, 0, h * 13, h);
        rect14.set(h * 13, 0, h * 14, h);
        rect15.set(h * 14, 0, h * 15, h);
        rect16.set(h * 15, 0, h * 16, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setBounds must come before each draw, because the drawable keeps only its last bounds.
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
        drawable.setBounds(rect06);
        drawable.draw(canvas);
        drawable.setBounds(rect07);
        drawable.draw(canvas);
        drawable.setBounds(rect08);
        drawable.draw(canvas);
        drawable.setBounds(rect09);
        drawable.draw(canvas);
        drawable.setBounds(rect10);
        drawable.draw(canvas);
        drawable.setBounds(rect11);
        drawable.draw(canvas);
        drawable.setBounds(rect12);
        drawable.draw(canvas);
        drawable.setBounds(rect13);
        drawable.draw(canvas);
        drawable.setBounds(rect14);
        drawable.draw(canvas);
        drawable.setBounds(rect15);
        drawable.draw(canvas);
        drawable.setBounds(rect16);
    }

}

/*
 * Draws a horizontal volume slider: a translucent background, a track image, a fill image running
 * from the track's left end to a knob, and the knob icon. onSizeChanged computes every rectangle
 * from the view size. setVolume stores a step count and invalidates the view. Before drawing,
 * onDraw slides the knob horizontally to that step and then stretches the fill to the knob's
 * centre.
 */
package app.telremex.Dialog.VolumeLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class MyTextScore extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawBG_Slide, drawBG_Fill, drawBG_Volume_Icon;
    private Rect rect = new Rect();
    private Rect rectBG_Slide = new Rect();

    private Rect rectVolume = new Rect();
    private Rect rectVolume_Icon = new Rect();
    private Rect rectVolume_Fill = new Rect();
    /**
     * spaceTick is the pixel distance per volume step. mVolume is the current step and starts at
     * 0.
     */
    private int heightLayout, widthLayout, spaceTick = 0, mVolume = 0;


    public MyTextScore(Context context) {
        super(context);
        initView(context);
    }

    public MyTextScore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MyTextScore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * The three drawables are loaded once; each draw only gives them new bounds.
     */
    private void initView(Context context) {
        drawBG_Slide = getResources().getDrawable(R.drawable.landscape_volume_slide);
        drawBG_Fill = getResources().getDrawable(R.drawable.line_control_act);
        drawBG_Volume_Icon = getResources().getDrawable(R.drawable.portrait_volume_icon);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);

        widthLayout = w;
        heightLayout = h;

        double dValue = 0;

        // Paddings are in units of 1/400 of the width, so the track spans 5%–95% of w and the
        // knob's travel area spans 7.5%–92.5%. With w=400 and h=100 the track is (20, 35, 380,
        // 65).
        int slidePadding = 20;
        int slidePaddingRight = 380;

        int slideHeight = h * 15 / 100;
        int l = slidePadding *w;
        l /= 400;
        int r = slidePaddingRight*w;
        r /= 400;
        dValue = h;
        dValue *= 0.5;

        int b = slideHeight + (int) dValue;

        int t = (int) dValue - slideHeight;


        rectBG_Slide.set(l, t, r, b);



        int volumePadding = 30;
        int volumePaddingRight = 370;

        l = volumePadding*w;
        l /= 400;

        r = volumePaddingRight*w;
        r /= 400;

        rectVolume.set(l, t, r, b);

        // The travel area is split into fifteen steps, and integer division truncates. With a
        // width of 340 each step is 22 px, so step 15 lands at 360, short of the right edge at
        // 370.
        spaceTick = (rectVolume.width() / 15);


        // The knob is a square whose side is 80% of h, centred on the travel area's left edge and
        // the vertical middle. With w=400 and h=100 it is (-10, 10, 70, 90).
        int rightHeight = h * 40 / 100;

        l = volumePadding*w;
        l /= 400;
        l -= rightHeight;

        t = (int) dValue;
        t -= rightHeight;

        r = volumePadding*w;
        r /= 400;
        r += rightHeight;


        b = (int) dValue;
        b += rightHeight;

        rectVolume_Icon.set(l, t, r, b);


        l = rectBG_Slide.left;
        t = rectBG_Slide.top;
        r = rectVolume_Icon.centerX();
        b = rectBG_Slide.bottom;

        rectVolume_Fill.set(l, t, r, b);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Background Main
        paintMain.setStyle(Paint.Style.FILL);
        paintMain.setColor(Color.parseColor("#85cccccc"));
        canvas.drawRect(rect, paintMain);

        drawBG_Slide.setBounds(rectBG_Slide);
        drawBG_Slide.draw(canvas);


        // The knob must be moved before the fill is built, because the fill ends at the knob's new
        // centre.
        valueToRect(mVolume);

        int l = rectBG_Slide.left;
        int t = rectBG_Slide.top;
        int r = rectVolume_Icon.centerX();
        int b = rectBG_Slide.bottom;

        rectVolume_Fill.set(l, t, r, b);

        drawBG_Fill.setBounds(rectVolume_Fill);
        drawBG_Fill.draw(canvas);


        drawBG_Volume_Icon.setBounds(rectVolume_Icon);
        drawBG_Volume_Icon.draw(canvas);



    }

    /**
     * The value isn't clamped, so steps outside 0–15 place the knob outside the travel area.
     */
    public void setVolume(int volume) {
        mVolume = volume;
        invalidate();
    }


    /**
     * Moves the knob so its centre sits at rectVolume.left + value*spaceTick, keeping its top, its
     * bottom and its half-width.
     */
    private void valueToRect(int value) {
        int iX = rectVolume.left + value * spaceTick;

        rectVolume_Icon.set(iX - rectVolume_Icon.width() / 2, rectVolume_Icon.top, iX + rectVolume_Icon.width() / 2, rectVolume_Icon.bottom);
    }

}

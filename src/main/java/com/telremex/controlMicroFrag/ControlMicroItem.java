/*
 * Draws a rotary knob: a title above, an icon in the middle, the numeric value below, and a dot
 * that moves along an arc around the icon's centre according to the value. setTitle fixes the
 * control type, which decides the value range from application-wide limits or defaults;
 * setLevelValue then sets the value within that range. Call setTitle before setLevelValue, because
 * the range starts at 0 and any positive value set earlier is clamped to 0. The view handles no
 * touch itself, and setEnable switches between two drawable and colour sets.
 */
package com.telremex.controlMicroFrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicroItem extends View {
    private String TAG = "ControlMicroItem";
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int widthLayout;
    private int heightLayout;
    private int levelValue = 0;
    private Rect rectDot = new Rect();
    private Rect rectIcon = new Rect();
    private int radius = 0;
    /**
     * The arc spans 260 degrees, from -220 to 40, with angles growing clockwise on screen from the
     * positive x axis.
     */
    private int minDegrees = -220;
    private int maxDegrees = 40;
    private int RangeDegrees = maxDegrees - minDegrees;
    /**
     * Upper bound of levelValue, set by setRangeValue from the control type.
     */
    private int RangeValue = 0;
    private float textTitleS, textTitleY, textValueS, textValueY;
    private Typeface tfBold;
    private String title;
    private int widthDot = 0;
    private MyApplication.ControlMicro_Event type;
    private Drawable drawIcon, drawDot;
    /**
     * 1 selects the alternate drawables with grey text; any other value selects the default look.
     */
    private int enable = 0;

    public ControlMicroItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ControlMicroItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ControlMicroItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;

        // The icon centre sits at mid width and 56% of height.
        int cX = (int) (widthLayout * 0.5), cY = (int) (heightLayout * 0.56);
        //calculate draw
        int sizeIcon = (int) (heightLayout * 0.34);
        // The icon's width is 2.4 times its half-height. For 200x100: sizeIcon 34 and half-width
        // 40, giving rectIcon (60,22,140,90).
        rectIcon.set(cX - (int) (sizeIcon * 1.2), cY - sizeIcon, cX + (int) (sizeIcon * 1.2), cY + sizeIcon);
        textTitleS = (int) (heightLayout * 0.12);
        // The title baseline sits just above the icon and the value baseline just below it; for
        // height 100 they are 20 and 95.
        textTitleY = rectIcon.top - heightLayout * 0.02f;
        textValueS = textTitleS;
        textValueY = rectIcon.bottom + heightLayout * 0.05f;
        // The dot's orbit radius is a quarter of the icon height and its half-size 5% of it. For
        // icon height 68, the radius is 17 and the dot extends 3 px each way.
        radius = (int) (rectIcon.height() * 0.25);
        widthDot = (int) (rectIcon.height() * 0.05);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x, wS;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);
        textPaint.setTextSize(textTitleS);
        if (enable == 1) {
            //draw icon
            drawIcon = getResources().getDrawable(R.drawable.button_master_xam);
            drawDot = getResources().getDrawable(R.drawable.dot_master_xam);
            //text title
            textPaint.setARGB(255, 102, 102, 102);
        } else {
            //draw icon
            drawIcon = getResources().getDrawable(R.drawable.button_master);
            drawDot = getResources().getDrawable(R.drawable.dot_master);
//      draw text title
            textPaint.setARGB(255, 155, 50, 5);
        }

        wS = textPaint.measureText(title);
        x = rectIcon.centerX() - (wS / 2);
        canvas.drawText(title, x, textTitleY, textPaint);
        drawIcon.setBounds(rectIcon);
        drawIcon.draw(canvas);
        //draw value
        textPaint.setTextSize(textValueS);
        String strL = setValueDisplay();
        wS = textPaint.measureText(strL);
        canvas.drawText(strL, rectIcon.centerX() - (wS / 2), textValueY, textPaint);
        //draw dot
        double degrees = minDegrees + ((double) levelValue / RangeValue) * RangeDegrees;
        int dotX = (int) (rectIcon.centerX() + (radius * Math.cos(Math.toRadians(degrees)))),
                dotY = (int) (rectIcon.centerY() + (radius * Math.sin(Math.toRadians(degrees))));
        rectDot.set(dotX - widthDot, dotY - widthDot, dotX + widthDot, dotY + widthDot);
        drawDot.setBounds(rectDot);
        drawDot.draw(canvas);
    }

    private String setValueDisplay() {
        // For the control whose title contains the Micro_15 string, the shown number is offset by
        // MyApplication.minRangeEffectDelay; all others show the raw level.
        return title.contains(getResources().getString(R.string.Micro_15)) ? "" + (MyApplication.minRangeEffectDelay + levelValue) : "" + levelValue;
    }

    private void setRangeValue() {
        // Volume types use their per-type limit from structLimitVolConfig when it is not -1, else
        // their group's shared default. For example, Mic1_vol with a limit of -1 falls back to
        // RangeMasterMicVol.
        if (type == MyApplication.ControlMicro_Event.Mic1_vol || type == MyApplication.ControlMicro_Event.Mic2_vol || type == MyApplication.ControlMicro_Event.Master_vol) {
            RangeValue = (type == MyApplication.ControlMicro_Event.Mic1_vol && MyApplication.structLimitVolConfig.getmic1_vol() != -1) ? MyApplication.structLimitVolConfig.getmic1_vol() :
                    (type == MyApplication.ControlMicro_Event.Mic2_vol && MyApplication.structLimitVolConfig.getmic2_vol() != -1) ? MyApplication.structLimitVolConfig.getmic2_vol() :
                            (type == MyApplication.ControlMicro_Event.Master_vol && MyApplication.structLimitVolConfig.getmaster_vol() != -1) ? MyApplication.structLimitVolConfig.getmaster_vol() : MyApplication.RangeMasterMicVol;
        } else {
            if (type == MyApplication.ControlMicro_Event.Music_vol || type == MyApplication.ControlMicro_Event.Effect_vol)
                RangeValue = (type == MyApplication.ControlMicro_Event.Music_vol && MyApplication.structLimitVolConfig.getmusic_vol() != -1) ? MyApplication.structLimitVolConfig.getmusic_vol() :
                        (type == MyApplication.ControlMicro_Event.Effect_vol && MyApplication.structLimitVolConfig.geteff_vol() != -1) ? MyApplication.structLimitVolConfig.geteff_vol() : MyApplication.RangeMusicEchoVol;
            else if (type == MyApplication.ControlMicro_Event.Effect_delay)
                RangeValue = MyApplication.RangeEffectDelay;
            else
                RangeValue = MyApplication.RangeEQ;
        }
    }

    public void setLevelValue(int levelValue) {
        // Only the upper bound is clamped; negative values pass through.
        if (levelValue > RangeValue) levelValue = RangeValue;
        if (this.levelValue != levelValue) {
            this.levelValue = levelValue;
            invalidate();
        }
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setTitle(String title, MyApplication.ControlMicro_Event type) {
        // Neither a new title nor a new type triggers a redraw here; the next invalidate picks
        // them up.
        if (this.title != title) {
            this.title = title;
        }
        this.type = type;
        // The range is recomputed on every call, but an existing levelValue above the new range is
        // not re-clamped.
        setRangeValue();
    }

    public String getTitle() {
        return title;
    }

    public void setEnable(int inValue) {
        if (enable != inValue) {
            enable = inValue;
            invalidate();
        }

    }
}

/*
 * Draws an on/off switch with a title above it. onSizeChanged turns the view size into text sizes,
 * baselines and the button rectangle, and onDraw uses those to paint the centred title, the on or
 * off button image and its label. State arrives only through the setters: setLevelValue and
 * setEnable redraw when the value changes, while setTitle does not. The class overrides no touch
 * handling, so the caller decides the state.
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

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicroOnOffHowling extends View {

    private Drawable drawBtn_on, drawBtn_off;
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectBtn = new Rect();

    private float textTitleS;
    private float textTitleY;
    private float textValueS;
    private float textValueY;
    private int heightLayout,widthLayout;
    private Typeface tfBold;

    private String title, title_on,title_off;

    /**
     * Only the value 1 counts as on in onDraw; any other value draws the off image and the off
     * label.
     */
    private int levelValue = 0; // 0 - 1
    private int enable = 0;

    public ControlMicroOnOffHowling(Context context) {
        super(context);
        initView(context);
    }

    public ControlMicroOnOffHowling(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ControlMicroOnOffHowling(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        // One bold font loaded from the app assets serves both the title and the button label.
        tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        drawBtn_on = getResources().getDrawable(R.drawable.btn_on);
        drawBtn_off = getResources().getDrawable(R.drawable.btn_off);

        title_on = getResources().getString(R.string.Micro_11);
        title_off = getResources().getString(R.string.Micro_12);
    }

    private String TAG = "ControlMicroItem";

    /**
     * Xac dinh vi tri tieu de va nut on/off
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size and baseline is a fraction of the height, and only the horizontal centre uses
        // the width. For w=200, h=100 the title is 12 px on baseline 56-34-2 = 20, the button is
        // 56x28 px from (72,26) to (128,54), and the label baseline is 40x1.1 = 44.
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;

        int centerW = (int) (0.5 * w);

        textTitleS = (int) (0.12 * h);
        textTitleY = (int) (0.56 * h) - (int)(0.34*h) - heightLayout*0.02f;

        int centerHBtn = (int) (0.4 * h);
        int btnH = (int) (0.14 * h);
        rectBtn.set(centerW - btnH * 2, centerHBtn - btnH, centerW + btnH * 2, centerHBtn + btnH);

        textValueS = textTitleS;
        textValueY = rectBtn.centerY() * 1.1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // title
        textPaint.setARGB(255, 155, 50, 5);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);
        textPaint.setTextSize(textTitleS);
        // Centres the title by starting it half its measured width left of the view middle, so
        // title must be set through setTitle before the first draw.
        float wTitleS = widthLayout/2 - textPaint.measureText(title)/2;
        canvas.drawText(title, wTitleS, textTitleY, textPaint);

        // btn
        if (levelValue == 1){
            drawBtn_on.setBounds(rectBtn);
            drawBtn_on.draw(canvas);
        }else{
            drawBtn_off.setBounds(rectBtn);
            drawBtn_off.draw(canvas);
        }

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);
        textPaint.setTextSize(textValueS);
        float ww;
        if (levelValue == 1){
            textPaint.setARGB(255, 245, 191, 137);
            // The on label starts half its own width right of the button's left edge, while the
            // off label starts at the button's centre; both use the paint's default left
            // alignment.
            ww = rectBtn.left + textPaint.measureText(title_on)/2;
            canvas.drawText(title_on, ww, textValueY, textPaint);
        }else{
            textPaint.setARGB(255, 204, 174, 134);
            ww = rectBtn.centerX();
            canvas.drawText(title_off, ww, textValueY, textPaint);
        }
    }

    /**
     * Thay doi trang thai on/off
     */
    public void setLevelValue(int value) {
        // Only a changed value triggers invalidate, so repeated calls with the same state cause no
        // redraw.
        if (levelValue != value) {
            levelValue = value;
            invalidate();
        }
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setTitle(String s) {
        // Compares references, not text, and does not invalidate, so a new title appears only on
        // the next redraw caused by something else.
        if (title != s) {
            title = s;
        }
    }
    public String getTitle() {
        return title;
    }

    public void setEnable(int value) {
        if (enable != value) {
            enable = value;
            invalidate();
        }
    }
}

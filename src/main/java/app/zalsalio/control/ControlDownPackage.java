/*
 * Draws a button made of a background, an icon at its left end and a fixed label, and reports a
 * tap to its listener. onSizeChanged computes all geometry and the text size whenever the size
 * changes. onDraw paints with those cached values and picks the pressed or normal background from
 * flagActive. onTouchEvent sets that flag on press, clears it on release or cancel, and fires the
 * callback on release.
 */
package app.zalsalio.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class ControlDownPackage extends View {

    /**
     * Null until set; presses still highlight but nothing is reported.
     */
    private OnControlDownPackageListener listener;

    public void setOnControlDownPackageListener(OnControlDownPackageListener listener) {
        this.listener = listener;
    }

    private Typeface tfBold;
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private String textState_ON;
    private Drawable drawBG_Act, drawBG_InAct, drawIconOn;

    private Rect rectBackground = new Rect();
    private Rect rectIcon = new Rect();

    private int widthLayout;
    private int heightLayout;
    private float textS;
    private float textX;
    private float textY;

    /**
     * True between a press and its release or cancel; selects the pressed background.
     */
    private boolean flagActive = false;

    public ControlDownPackage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    public ControlDownPackage(Context context) {
        super(context);
        initView(context);
    }

    public ControlDownPackage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    private void initView(Context context) {
        tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        textState_ON = getResources().getString(R.string.por_down_pack_1);
        drawBG_Act = getResources().getDrawable(R.drawable.portrait_boder_score_act);
        drawBG_InAct = getResources().getDrawable(R.drawable.portrait_boder_score);
        drawIconOn = getResources().getDrawable(R.drawable.portrait_download_on);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;

        // The background spans 0.8 of the width, centred, with half-height sizeH keeping a 492:162
        // ratio. The icon is the square of side 2*sizeH at its left end. With w=500 and h=200:
        // sizeW=200, sizeH=65 after integer division, background (50,35,450,165), icon
        // (50,35,180,165).
        int centerX = (int) (w * 0.5);
        int centerY = (int) (h * 0.5);
        int sizeW = (int) (w * 0.4);
        int sizeH = sizeW * 162 / 492;
        rectBackground.set(centerX - sizeW, centerY - sizeH, centerX + sizeW, centerY + sizeH);

        rectIcon.set(rectBackground.left, centerY - sizeH, rectBackground.left + (sizeH * 2), centerY + sizeH);

        // sizeH/2 is integer division, so sizeH=65 gives text size 32; for h=200,
        // textY=200*0.45+16=106.
        textS = sizeH / 2;
        textY = heightLayout * 0.45f + (textS / 2);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint settings are reapplied on every draw; the text is opaque light grey.
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setTypeface(tfBold);
        textPaint.setARGB(255, 210, 210, 210);

        if (flagActive == true) {
            drawBG_Act.setBounds(rectBackground);
            drawBG_Act.draw(canvas);
        } else {
            drawBG_InAct.setBounds(rectBackground);
            drawBG_InAct.draw(canvas);
        }

        drawIconOn.setBounds(rectIcon);
        drawIconOn.draw(canvas);

        // Centres the label on the midpoint between the icon's right edge and the background's
        // right edge, then moves it left by w/24 in integer arithmetic. In the example:
        // 450/2+180/2=315, minus 5000/240=20, minus half the measured text width.
        textX = (rectBackground.right / 2) + (rectIcon.right / 2) - (textPaint.measureText(textState_ON) / 2) - widthLayout * 10 / 240;
        canvas.drawText(textState_ON, textX, textY, textPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flagActive = true;
                invalidate();
                break;
            // The click fires on any release, wherever the finger ends up; nothing checks it
            // against the background.
            case MotionEvent.ACTION_UP:
                flagActive = false;
                invalidate();
                if (listener != null) {
                    listener.OnClick();
                }
                break;
            // Cancel restores the normal background without a click.
            case MotionEvent.ACTION_CANCEL:
                flagActive = false;
                invalidate();
                break;
        }
        return true;
    }


    public interface OnControlDownPackageListener {
        public void OnClick();
    }

}

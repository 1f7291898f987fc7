/*
 * Draws a mute button whose icon and label reflect iMute, with a pressed or normal background
 * while a touch is in progress. A tap only reports OnClick to the listener. The view never changes
 * iMute itself, so the listener side must call setStatusMute for the display to change.
 * onSizeChanged caches the rectangles and text size, and onDraw paints from them.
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

public class ControlMute extends View {

    private OnControlMuteListener listener;

    public void setOnControlMuteListener(OnControlMuteListener listener) {
        this.listener = listener;
    }

    private Typeface tfBold;
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private String textState_ON, textState_OFF;
    private Drawable drawBG_Act, drawBG_InAct, drawIconOn, drawIconOff;

    private Rect rectBackground = new Rect();
    private Rect rectIcon = new Rect();

    private int widthLayout;
    private int heightLayout;
    private float textS;
    private float textX;
    private float textY;

    private boolean flagActive = false;
    /**
     * False shows the "on" icon and label, true the "off" pair; only initView and setStatusMute
     * assign it.
     */
    private boolean iMute;

    public ControlMute(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    public ControlMute(Context context) {
        super(context);
        initView(context);
    }

    public ControlMute(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    private void initView(Context context) {
        tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        textState_ON = getResources().getString(R.string.por_mute_on);
        textState_OFF = getResources().getString(R.string.por_mute_off);
        drawBG_Act = getResources().getDrawable(R.drawable.portrait_boder_score_act);
        drawBG_InAct = getResources().getDrawable(R.drawable.portrait_boder_score);
        drawIconOn = getResources().getDrawable(R.drawable.portrait_vol_on);
        drawIconOff = getResources().getDrawable(R.drawable.portrait_vol_off);

        // Starts unmuted, so the "on" icon and label show until setStatusMute(true) is called.
        iMute = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;

        // Background is 0.8 of the width, centred, with a 492:162 ratio; the icon is a square at
        // its left end. With w=400 and h=160: sizeW=160, sizeH=25920/492=52, background
        // (40,28,360,132), icon (40,28,144,132).
        int centerX = (int) (w * 0.5);
        int centerY = (int) (h * 0.5);
        int sizeW = (int) (w * 0.4);
        int sizeH = sizeW * 162 / 492;
        rectBackground.set(centerX - sizeW, centerY - sizeH, centerX + sizeW, centerY + sizeH);

        rectIcon.set(rectBackground.left, centerY - sizeH, rectBackground.left + (sizeH * 2), centerY + sizeH);

        // Integer halving gives text size 26 for sizeH=52, and for h=160, textY=72+13=85.
        textS = sizeH / 2;
        textY = heightLayout * 0.45f + (textS / 2);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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
        // Label x is computed in each branch because the two strings can differ in width. Both
        // centre on the midpoint of the space right of the icon, minus w/24. For w=400:
        // 360/2+144/2=252, minus 4000/240=16, minus half the measured text width.
        if (iMute == false) {
            drawIconOn.setBounds(rectIcon);
            drawIconOn.draw(canvas);

            textX = (rectBackground.right / 2) + (rectIcon.right / 2) - (textPaint.measureText(textState_ON) / 2) - widthLayout * 10 / 240;
            canvas.drawText(textState_ON, textX, textY, textPaint);
        } else {
            drawIconOff.setBounds(rectIcon);
            drawIconOff.draw(canvas);

            textX = (rectBackground.right / 2) + (rectIcon.right / 2) - (textPaint.measureText(textState_OFF) / 2) - widthLayout * 10 / 240;
            canvas.drawText(textState_OFF, textX, textY, textPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flagActive = true;
                invalidate();
                break;
            // Release reports a click but leaves iMute unchanged.
            case MotionEvent.ACTION_UP:
                flagActive = false;
                invalidate();
                if (listener != null) {
                    listener.OnClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                flagActive = false;
                invalidate();
                break;
        }
        return true;
    }


    /**
     * Redraws only when the state actually changes.
     */
    public void setStatusMute(boolean flag) {
        if (iMute != flag) {
            iMute = flag;

            invalidate();
        }
    }

    /**
     * Returns the state last set, which a listener can read before calling setStatusMute with the
     * opposite value.
     */
    public boolean getStatusMute() {
        return iMute;
    }

    public interface OnControlMuteListener {
        public void OnClick();
    }

}

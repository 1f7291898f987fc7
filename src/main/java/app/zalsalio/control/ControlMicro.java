/*
 * Draws a microphone control button with an icon at its left end, a fixed label and one of three
 * backgrounds: the grey variant when disabled, otherwise pressed or normal. onSizeChanged caches
 * the rectangles and text size, and onDraw paints from them. onTouchEvent highlights on press and
 * fires OnClick on release. setFlagBlock switches the enabled state. While disabled, touches are
 * consumed without changing the highlight or notifying the listener.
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

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicro extends View {

    private OnControlMicroListener listener;

    public void setOnControlMicroListener(OnControlMicroListener listener) {
        this.listener = listener;
    }

    private Typeface tfBold;
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private String textState;
    private Drawable drawBG_Act, drawBG_InAct, drawBG_Xam, drawIcon;

    private Rect rectBackground = new Rect();
    private Rect rectIcon = new Rect();

    private int widthLayout;
    private int heightLayout;
    private float textS;
    private float textX;
    private float textY;

    private boolean flagActive = false;
    /**
     * True means touches are handled. False shows drawBG_Xam and swallows every touch.
     */
    private boolean flagEnable = true;


    /**
     * The argument is stored as flagEnable, so true enables the button and false disables it. The
     * call logs the old and new values and redraws only when the value actually changes.
     */
    public void setFlagBlock(boolean flagB) {
        MyLog.d("", "==setFlagBlock=flagEnable=" + flagEnable + "=value=" + flagB);
        if (flagEnable != flagB) {
            flagEnable = flagB;
            invalidate();
        }
    }


    public ControlMicro(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    public ControlMicro(Context context) {
        super(context);
        initView(context);
    }

    public ControlMicro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    private void initView(Context context) {
        tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        textState = getResources().getString(R.string.por_controlMicro);
        drawBG_Act = getResources().getDrawable(R.drawable.portrait_boder_score_act);
        drawBG_InAct = getResources().getDrawable(R.drawable.portrait_boder_score);
        drawIcon = getResources().getDrawable(R.drawable.icon_control_mic);
        drawBG_Xam = getResources().getDrawable(R.drawable.portrait_boder_score_xam);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;

        // Background is 0.8 of the width, centred, with a 492:162 ratio; the icon is a square at
        // its left end. With w=300 and h=120: centerX=150, centerY=60, sizeW=120,
        // sizeH=19440/492=39, background (30,21,270,99), icon (30,21,108,99).
        int centerX = (int) (w * 0.5);
        int centerY = (int) (h * 0.5);
        int sizeW = (int) (w * 0.4);
        int sizeH = sizeW * 162 / 492;
        rectBackground.set(centerX - sizeW, centerY - sizeH, centerX + sizeW, centerY + sizeH);

        rectIcon.set(rectBackground.left, centerY - sizeH, rectBackground.left + (sizeH * 2), centerY + sizeH);

        // Integer halving: sizeH=39 gives text size 19, and for h=120, textY=120*0.45+9.5=63.5.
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
        // The disabled background takes precedence over flagActive, whatever its value.
        if (flagEnable == false) {
            drawBG_Xam.setBounds(rectBackground);
            drawBG_Xam.draw(canvas);
        } else {
            if (flagActive == true) {
                drawBG_Act.setBounds(rectBackground);
                drawBG_Act.draw(canvas);
            } else {
                drawBG_InAct.setBounds(rectBackground);
                drawBG_InAct.draw(canvas);
            }
        }

        drawIcon.setBounds(rectIcon);
        drawIcon.draw(canvas);

        // Label centred between the icon's right edge and the background's right edge, then
        // shifted left by widthLayout*10/240 in integer arithmetic. For w=300: 270/2+108/2=189,
        // minus 3000/240=12, minus half the measured text width.
        textX = (rectBackground.right / 2) + (rectIcon.right / 2) - (textPaint.measureText(textState) / 2) - widthLayout * 10 / 240;
        canvas.drawText(textState, textX, textY, textPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled still consumes the gesture, so it does not reach views
        // underneath, but no highlight or click happens.
        if (flagEnable == false)
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flagActive = true;
                invalidate();
                break;
            // The click fires on any release, regardless of where the finger is lifted.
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


    public interface OnControlMicroListener {
        public void OnClick();
    }

}

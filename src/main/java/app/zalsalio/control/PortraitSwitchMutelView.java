/*
 * Draws a square mute button over a background that changes while pressed. Its icon reflects a
 * mute flag set from outside through setStatusMute. A rect centred on resize receives both
 * drawables in onDraw, and a finger release sends OnClick to the single listener. Touching never
 * changes the mute flag; the icon changes only when setStatusMute receives a different value.
 */
package app.zalsalio.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSwitchMutelView extends View {

    public PortraitSwitchMutelView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSwitchMutelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int textX, textY, textS;
    private int widthLayout, heightLayout;
    private Rect rectImage = new Rect();

    /********************************************
     ************** LISTENER  *******************
     ********************************************/


    public interface OnPortraitSwitchMutelViewListener {
        void OnClick();
    }

    /**
     * Single listener; each setter call replaces it, and null disables the click callback.
     */
    private OnPortraitSwitchMutelViewListener listener;

    public void setOnPortraitSwitchMutelViewListener(OnPortraitSwitchMutelViewListener l) {
        listener = l;
    }

    private Drawable drawIconOn, drawIconOff,
            drawBG_Act, drawBG_InAct;
    private boolean flagActive = false;

    public PortraitSwitchMutelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        // The pressed state draws the hover background, and the idle state draws the one named
        // active.
        drawBG_Act = getResources().getDrawable(R.drawable.boder_tone_hover_portrait);
        drawBG_InAct = getResources().getDrawable(R.drawable.boder_tone_active_portrait);
        drawIconOn = getResources().getDrawable(R.drawable.icon_mute_on_act);
        drawIconOff = getResources().getDrawable(R.drawable.icon_mute_off_act);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(h, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;
        // Example: 60 x 60 gives x = 30 and s = 24, so the rect is (6,6)-(54,54) and both
        // drawables fill 80% of the side.
        int x = (int) (h * 0.5);
        int s = (int) (w * 0.4);
        rectImage.set(x - s, x - s, x + s, x + s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flagActive) {
            drawBG_Act.setBounds(rectImage);
            drawBG_Act.draw(canvas);
        } else {
            drawBG_InAct.setBounds(rectImage);
            drawBG_InAct.draw(canvas);
        }
        // When not muted (iMute false), drawIconOn is drawn; when muted, drawIconOff is drawn.
        if (!iMute) {
            drawIconOn.setBounds(rectImage);
            drawIconOn.draw(canvas);
        } else {
            drawIconOff.setBounds(rectImage);
            drawIconOff.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unmasked action check: move and pointer events do nothing. ACTION_UP fires OnClick even
        // if the finger slid off, but iMute stays as it was. ACTION_CANCEL only clears the press.
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                flagActive = true;
                invalidate();
                break;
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
            default:
                break;
        }
        return true;
    }

    /**
     * Defaults to false, so a freshly created view shows drawIconOn until setStatusMute(true) is
     * called.
     */
    private boolean iMute = false;

    public void setStatusMute(boolean mute) {
        // Redraws only on an actual change, so passing the current value again triggers no
        // invalidate.
        if (this.iMute != mute) {
            this.iMute = mute;
            invalidate();
        }
    }

    /**
     * Returns the value last stored by setStatusMute, or false before any call.
     */
    public boolean getStatusMute() {
        return iMute;
    }
}

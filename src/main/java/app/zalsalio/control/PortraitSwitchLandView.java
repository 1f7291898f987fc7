/*
 * Draws a square zoom button: a zoom icon chosen from the static MyApplication.flagPortrait, over
 * a background that changes while pressed. onMeasure squares the view from its height,
 * onSizeChanged computes one centred rect, and onDraw paints both drawables into that rect. A
 * finger release calls the single registered listener. The view reads flagPortrait but never
 * writes it.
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

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSwitchLandView extends View {

    public PortraitSwitchLandView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSwitchLandView(Context context, AttributeSet attrs, int defStyleAttr) {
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


    public interface OnPortraitSwitchLandViewListener {
        void OnClick();
    }

    /**
     * Single listener, replaced by each setter call; null leaves touches with no callback.
     */
    private OnPortraitSwitchLandViewListener listener;

    public void setOnPortraitSwitchLandViewListener(OnPortraitSwitchLandViewListener l) {
        listener = l;
    }

    private Drawable drawIcon_In, drawIcon_Out,
            drawBG_Act, drawBG_InAct;
    /**
     * Pressed flag, set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; it picks the
     * background.
     */
    private boolean flagActive = false;

    public PortraitSwitchLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        drawBG_Act = getResources().getDrawable(R.drawable.boder_set_ngang);
        drawBG_InAct = getResources().getDrawable(R.drawable.boder_set_ngang_inact);
        drawIcon_Out = getResources().getDrawable(R.drawable.zoomout_ngang);
        drawIcon_In = getResources().getDrawable(R.drawable.zoomin_ngang);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The square side is taken from the height spec. For example, a height of 90 gives 90 x 90
        // whatever the width spec says.
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(h, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;
        // Example: 90 x 90 gives x = 45 and s = 36 (90 * 0.4), so the rect is (9,9)-(81,81).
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
        // flagPortrait is read only at draw time and nothing here watches it. The icon follows a
        // change only on the next redraw, such as one caused by the invalidate calls in
        // onTouchEvent. True draws zoomout_ngang, false draws zoomin_ngang.
        if (MyApplication.flagPortrait) {
            drawIcon_Out.setBounds(rectImage);
            drawIcon_Out.draw(canvas);
        } else {
            drawIcon_In.setBounds(rectImage);
            drawIcon_In.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so ACTION_MOVE and pointer down/up events fall to
        // default. Returning true keeps the whole gesture here. ACTION_UP clears the press and
        // fires OnClick wherever the finger lifts. ACTION_CANCEL clears the press without a click.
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
}

/*
 * Draws a square Bluetooth button: the Bluetooth icon on top of a background that switches between
 * an active and an inactive look while pressed. onMeasure makes the view square from the height,
 * and onSizeChanged fits one shared rect inside it. onDraw paints every drawable into that rect,
 * and onTouchEvent flips the pressed flag and reports each release to the single registered
 * listener.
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

public class PortraitSwitchBluetoothView extends View {

    public PortraitSwitchBluetoothView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSwitchBluetoothView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    private OnPortraitSwitchBluetoothViewListener listener;

    /**
     * Holds one listener; a later call replaces it, and null turns the click callback off.
     */
    public void setOnPortraitSwitchBluetoothViewListener(OnPortraitSwitchBluetoothViewListener l) {
        listener = l;
    }

    private Drawable drawIcon,
            drawBG_Act, drawBG_InAct;
    /**
     * True only between ACTION_DOWN and the following ACTION_UP or ACTION_CANCEL; it selects the
     * active background.
     */
    private boolean flagActive = false;

    public PortraitSwitchBluetoothView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Loads the two backgrounds and the icon. onDraw reuses these objects and only resets their
     * bounds.
     */
    private void initView(Context context) {
        drawBG_Act = getResources().getDrawable(R.drawable.boder_set_ngang);
        drawBG_InAct = getResources().getDrawable(R.drawable.boder_set_ngang_inact);
        drawIcon = getResources().getDrawable(R.drawable.bluetooth_ngang);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width spec is ignored: both sides take the height spec's size, so a slot 120 pixels
        // tall yields a 120 x 120 view whatever width the parent offers.
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(h, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;
        // The centre comes from the height and the half-side from the width, which match because
        // onMeasure made them equal. Example: 100 x 100 gives x = 50, s = 40 and the rect
        // (10,10)-(90,90), an 80% square with a 10-pixel margin.
        int x = (int) (h * 0.5);
        int s = (int) (w * 0.4);
        rectImage.set(x - s, x - s, x + s, x + s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is painted first and the icon second, so the icon lands on top; both use
        // the same bounds.
        if (flagActive) {
            drawBG_Act.setBounds(rectImage);
            drawBG_Act.draw(canvas);
        } else {
            drawBG_InAct.setBounds(rectImage);
            drawBG_InAct.draw(canvas);
        }
        drawIcon.setBounds(rectImage);
        drawIcon.draw(canvas);
    }

    /**
     * Always consumes the touch. OnClick fires on ACTION_UP even if the finger left the view, and
     * ACTION_CANCEL clears the pressed background.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
     * Click callback with no arguments, fired on every ACTION_UP the view receives.
     */
    public interface OnPortraitSwitchBluetoothViewListener {
        void OnClick();
    }
}

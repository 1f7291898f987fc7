/*
 * Draws one round key with a centred text label in three looks: a hover fill while a mouse is over
 * it, a different fill while pressed, and plain white text when idle. Sizes are computed on each
 * size change and reused by the draw methods. The view handles touches itself and calls the stored
 * click listener on release inside the key, while setData and clearFocus let a parent such as
 * CharKeyBoardGroup change the label or reset the look.
 */
package app.telremex.CustomView.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CharKeyView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private String text = "";

    private int textS;
    private int textX;
    private int testY;
    private int cx;
    private int cy;
    private int radius;

    /**
     * Hover wins over pressed in onDraw, so a pressed key under a mouse still draws the hover
     * fill.
     */
    private boolean isClick = false;
    private boolean isHoverView = false;

    /**
     * Kept here because onTouchEvent consumes events without calling super, so the platform's own
     * click handling never runs and the click is sent from ACTION_UP instead.
     */
    private OnClickListener clickListener;

    public CharKeyView(Context context) {
        super(context);
        initView(context);
    }

    public CharKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    public CharKeyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Placeholder label shown until setData is called.
        text = "KeyBoard";
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        double _h = h;
        // Text size is 45% of the height and the baseline sits 0.4 of that below the centre so the
        // glyphs look roughly centred; e.g. 96 x 95 gives textS = 42, textX = 48 and testY =
        // (int)(47.5 + 16.8) = 64.
        textS = (int) (_h * 0.45);
        textX = (int) (w * 0.50);
        testY = (int) (_h * 0.5 + textS * 0.4);

        cx = w / 2;
        cy = h / 2;

        // The radius follows the shorter side so the circle fits; for 96 x 95 it is (int)(95 *
        // 0.49) = 46.
        if(w > h) {
            radius = (int)(_h * 0.49);
        }
        else {
            radius = (int)(w * 0.49);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isHoverView) {
            OnDrawEnterUp(canvas);
        }
        else if(isClick) {
            OnDrawEnterDown(canvas);
        }
        else {
            // The idle look draws no circle, only the label.
            OnDrawNotFocus(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every gesture is consumed. The click fires on ACTION_UP only when the finger is still on
        // the key, and ACTION_CANCEL resets the pressed look.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isClick = true;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                isClick = false;
                invalidate();
                if(clickListener != null && event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight()) {
                    clickListener.onClick(this);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isClick = false;
                invalidate();
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Every generic motion event is consumed; any action other than hover enter or move clears
        // the hover look.
        switch (event.getAction()) {
            //A mouse has moved within the bounds of the view.
            case MotionEvent.ACTION_HOVER_MOVE: {
                isHoverView = true;
                invalidate();
                break;
            }
            //A mouse has entered bounds of the view.
            case MotionEvent.ACTION_HOVER_ENTER: {
                isHoverView = true;
                invalidate();
                break;
            }
            //A mouse has exited bounds of the view
            case MotionEvent.ACTION_HOVER_EXIT: {
                isHoverView = false;
                invalidate();
                break;
            }
            default:
                isHoverView = false;
                invalidate();
                break;

        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    private void OnDrawEnterDown(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(0xFF, 0xD6, 0xE8, 0xE8);
        canvas.drawCircle(cx, cy, radius, paint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setARGB(0xFF, 0x00, 0x60, 0x64);
        textPaint.setAlpha(255);

        int _x = textX;
        int _y = testY;

        double w = textPaint.measureText(text);
        // The label is centred horizontally by starting half its measured width left of textX.
        canvas.drawText(text, (float) (_x - w * 0.5), _y, textPaint);
    }

    private void OnDrawEnterUp(Canvas canvas) {
        int _x;
        int _y;

        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(0xFF, 0xD4, 0xC2, 0xC7);
        canvas.drawCircle(cx, cy, radius, paint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setARGB(0xFF, 0x00, 0x60, 0x64);
        textPaint.setAlpha(255);

        _x = textX;
        _y = testY;

        double w = textPaint.measureText(text);

        canvas.drawText(text, (float) (_x - w * 0.5), _y, textPaint);
    }

    private void OnDrawNotFocus(Canvas canvas) {
        int _x;
        int _y;

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255);
        _x = textX;
        _y = testY;
        double w = textPaint.measureText(text);
        canvas.drawText(text, (float) (_x - w * 0.5), _y, textPaint);
    }

    /**
     * Replaces the label and redraws; CharKeyBoardGroup calls this on each layout.
     */
    public void setData(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Overrides View.clearFocus without calling super, so it only resets the hover and pressed
     * look and redraws; real focus is left as it is.
     */
    public void clearFocus() {
        isHoverView = false;
        isClick = false;
        invalidate();
    }
}

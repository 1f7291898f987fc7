/*
 * Draws a play/pause button as one icon chosen from four drawables by two states. One is the
 * isplay flag, set from outside through setPlayView; the other is a pressed flag driven by touch.
 * Its size is whatever the layout gives, and onSizeChanged fits a centred square into it for
 * onDraw. A finger release sends OnClick to the single listener without changing isplay, so the
 * icon flips only when setPlayView is called.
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

public class PortraitSwitchPlayPauseView extends View {

    public PortraitSwitchPlayPauseView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSwitchPlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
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


    public interface OnPortraitSwitchPlayPauseViewListener {
        void OnClick();
    }

    /**
     * Single listener; a later setter call replaces it, and null leaves releases without a
     * callback.
     */
    private OnPortraitSwitchPlayPauseViewListener listener;

    public void setOnPortraitSwitchPlayPauseViewListener(OnPortraitSwitchPlayPauseViewListener l) {
        listener = l;
    }

    private Drawable drawPlay, drawPlayHover,
            drawPause, drawPauseHover;

    public PortraitSwitchPlayPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Four icons and no background: the pressed look is the hover variant of whichever icon is
     * current.
     */
    private void initView(Context context) {
        drawPlay = getResources().getDrawable(R.drawable.play_ngang);
        drawPause = getResources().getDrawable(R.drawable.pause_ngang);
        drawPlayHover = getResources().getDrawable(R.drawable.play_hover_ngang);
        drawPauseHover = getResources().getDrawable(R.drawable.pause_hover_ngang);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;
        // Not forced square. The rect is sized from the shorter side and centred on both axes.
        // Example: 80 x 120 gives (8,28)-(72,92).
        int x = (int) (w * 0.5);
        int y = (int) (h * 0.5);
        int s = (int) (Math.min(w, h) * 0.4);
        rectImage.set(x - s, y - s, x + s, y + s);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When isplay is true the pause icons are drawn, and when false the play icons, each in
        // its hover form while pressed.
        if (flagActive) {
            if (isplay) {
                drawPauseHover.setBounds(rectImage);
                drawPauseHover.draw(canvas);
            } else {
                drawPlayHover.setBounds(rectImage);
                drawPlayHover.draw(canvas);
            }
        } else {
            if (isplay) {
                drawPause.setBounds(rectImage);
                drawPause.draw(canvas);
            } else {
                drawPlay.setBounds(rectImage);
                drawPlay.draw(canvas);
            }
        }
    }

    /**
     * Starts false, so the play icon shows until setPlayView(true) is called.
     */
    private boolean isplay = false;
    private boolean flagActive = false;

    /**
     * Always redraws, even if the value did not change.
     */
    public void setPlayView(boolean play) {
        isplay = play;
        invalidate();
    }

    /**
     * Reports the value last passed to setPlayView, or false before any call.
     */
    public boolean getPlayView() {
        return isplay;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        // Unmasked comparison: move and pointer events fall to default. ACTION_UP clears the press
        // and calls OnClick even if the finger slid off, leaving isplay untouched. ACTION_CANCEL
        // only clears the press.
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

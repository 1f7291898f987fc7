/*
 * Draws a next/stop button as a single icon picked from four drawables by two states. One is
 * statusView, set from outside with setNextStop; the other is a pressed flag driven by touch.
 * Unlike the square buttons it has no onMeasure, so its size comes from the layout and
 * onSizeChanged fits a centred square into it. Releasing the finger calls the single listener, and
 * statusView stays unchanged until setNextStop is called.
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

public class PortraitSwitchNextStopView extends View {

    public PortraitSwitchNextStopView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSwitchNextStopView(Context context, AttributeSet attrs, int defStyleAttr) {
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


    public interface OnPortraitSwitchNextStopViewListener {
        void OnClick();
    }

    /**
     * Single listener, replaced on each setter call; null means releases produce no callback.
     */
    private OnPortraitSwitchNextStopViewListener listener;

    public void setOnPortraitSwitchNextStopViewListener(OnPortraitSwitchNextStopViewListener l) {
        listener = l;
    }

    /********************************************
     ************** STATIC FILED  ***************
     ********************************************/
    public static final int STOP = 1,
            NEXT = 2;

    /********************************************
     ************** END STATIC  *****************
     ********************************************/

    private Drawable drawStop, drawStopHover,
            drawNext, drawNextHover;

    public PortraitSwitchNextStopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Only icons are loaded. The pressed look comes from the hover variants rather than from a
     * separate background.
     */
    private void initView(Context context) {
        drawNext = getResources().getDrawable(R.drawable.next_ngang);
        drawStop = getResources().getDrawable(R.drawable.stop_ngang);
        drawNextHover = getResources().getDrawable(R.drawable.next_hover_ngang);
        drawStopHover = getResources().getDrawable(R.drawable.stop_hover_ngang);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;
        // No onMeasure override, so the view may be non-square. The rect is centred on both axes
        // and sized from the shorter side. Example: 100 x 60 gives (26,6)-(74,54), inside the
        // view.
        int x = (int) (w * 0.5);
        int y = (int) (h * 0.5);
        int s = (int) (Math.min(w, h) * 0.4);
        rectImage.set(x - s, y - s, x + s, y + s);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pressed selects the hover pair. Any statusView other than NEXT draws the stop icon,
        // including STOP or an unexpected value such as 0.
        if (flagActive) {
            if (statusView == NEXT) {
                drawNextHover.setBounds(rectImage);
                drawNextHover.draw(canvas);
            } else {
                drawStopHover.setBounds(rectImage);
                drawStopHover.draw(canvas);
            }
        } else {
            if (statusView == NEXT) {
                drawNext.setBounds(rectImage);
                drawNext.draw(canvas);
            } else {
                drawStop.setBounds(rectImage);
                drawStop.draw(canvas);
            }
        }
    }

    /**
     * Starts at NEXT, so the next icon shows until setNextStop changes it.
     */
    private int statusView = NEXT;
    private boolean flagActive = false;

    /**
     * Accepts any int without checking it against STOP or NEXT, and always redraws, even when the
     * value is unchanged.
     */
    public void setNextStop(int status) {
        statusView = status;
        invalidate();
    }

    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        // Actions are compared unmasked, so move and pointer events reach default and do nothing.
        // Returning true keeps the gesture here. ACTION_UP fires OnClick wherever the finger
        // lifts, and ACTION_CANCEL only clears the press.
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

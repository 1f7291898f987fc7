/*
 * Draws one line of white song-name text and, when it is wider than 85% of the view, scrolls it
 * left one character per tick. onSizeChanged derives the text size, inset, baseline and available
 * width from the view size. onDraw measures the text against that width and starts or stops a
 * java.util.Timer. The timer thread only posts to a Handler bound to the thread that built the
 * view; the Handler advances the shared offset and invalidates, so each tick leads back into
 * onDraw. setCurrentSong swaps the text, and the next draw decides again whether to scroll.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class NameCurrentSongView extends View
{
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    private int textX;
    private int testY;
    private int textS;

    private int fullWidth;

    /**
     * Counts the leading characters skipped while scrolling. Each timer start resets it to 0, and
     * only the handler advances it.
     */
    private int offSetX = 0;
    private int width;
    /**
     * True while a scroll timer runs; onDraw reads it to decide whether to start or stop one.
     */
    private boolean flagShift = false;
    private Timer timerShiftText;

    public NameCurrentSongView(Context context) {
        super(context);
        initView(context);
    }

    public NameCurrentSongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public NameCurrentSongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        text = "Current Song Current Song Current Song Current Song";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        fullWidth = w;

        int fullHeight = h;

        // For a 400 x 100 view: textS = 40, textX = 10, testY = (int)(50 + 14) = 64, and width =
        // 340. The baseline sits about a third of the text size below the middle, which roughly
        // centres the text vertically.
        textS = (int)(fullHeight * 0.4);

        textX = (int)(fullHeight * 0.1);

        testY = (int)(fullHeight * 0.5 + (textS * 0.35));

        width = (int)(fullWidth * 0.85);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255);

        int textLength = text.length();

        String strTemp = text;
        if (flagShift == true) {
            try {
                // offSetX is advanced on each timer tick, so it can be past the end if the text
                // shrank; the catch then keeps the full text.
                strTemp = text.substring(offSetX, textLength);
            } catch (Exception e) {
            }
        }

        // breakText returns how many characters of the unshifted text fit in width, and fewer than
        // the full length means overflow. Example: a 50-character name where 30 fit. At offset 0
        // the first 30 characters are drawn with "...". At offset 25 the remaining 25 fit and are
        // drawn whole.
        float measureText = textPaint.breakText(text, true, width, null);

        if (measureText < text.length())
        {
            float widthStop = textPaint.breakText(strTemp, true, width, null);
            // The shifted text is measured on its own, because once enough characters are skipped
            // the tail fits and needs no ellipsis.
            if (widthStop < strTemp.length())
                canvas.drawText(strTemp.substring(0, (int) widthStop) + "...", textX, testY, textPaint);
            else // == strTemp.length()
                canvas.drawText(strTemp, textX, testY, textPaint);

            // Scrolling begins on the first draw that sees overflow, and flagShift stops later
            // frames from restarting the timer and resetting the offset.
            if (!flagShift)
                startTimerShiftText();
        }
        else
        {
            canvas.drawText(text, textX, testY, textPaint);
            // Once the text fits, for example after a shorter name is set, the timer stops and any
            // later scroll starts again from offset 0.
            if (flagShift)
                stopTimerShiftText();
        }
    }

    public void setCurrentSong(String strName)
    {
        text = strName;
        invalidate();
    }

    public String getCurrentSong()
    {
        return text;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next draw after reattaching starts scrolling again if the text still does not fit.
        stopTimerShiftText();
    }

    private void startTimerShiftText()
    {
        // Cancelling first keeps at most one Timer thread alive. The first tick comes after 50 ms
        // and then one every 150 ms.
        stopTimerShiftText();

        flagShift = true;
        offSetX = 0;

        timerShiftText = new Timer();
        ShiftTextTask shiftTextTask = new ShiftTextTask();
        timerShiftText.schedule(shiftTextTask, 50, 150);
    }

    private void stopTimerShiftText()
    {
        flagShift = false;

        if (timerShiftText != null)
        {
            timerShiftText.cancel();
            timerShiftText = null;
        }
        // Drops ticks already queued, so a stopped scroll neither advances the offset nor redraws
        // once more.
        handlerInvalidate.removeMessages(0);
    }

    private class ShiftTextTask extends TimerTask {

        @Override
        public void run() {

            // invalidate must run on the UI thread, so the shift and redraw go through the handler.
            handlerInvalidate.sendEmptyMessage(0);
        }
    }

    private Handler handlerInvalidate = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the UI thread; wraps back to 0 after the last character.
            offSetX++;
            // For a 50-character name the offset runs 1 to 49 and then returns to 0. With empty
            // text the limit is -1, so every tick sets it back to 0.
            if (offSetX > (text.length() - 1))
                offSetX = 0;
            invalidate();
        }
    };
}

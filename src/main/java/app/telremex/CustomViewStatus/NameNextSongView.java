/*
 * Shows the next song's name as a single white line, scrolling it left by one character per tick
 * whenever the full name is wider than 85% of the view. onSizeChanged turns the view size into
 * text size, position and available width. onDraw compares the text with that width and runs a
 * Timer whose ticks go to a Handler, which moves the offset and asks for another draw. setNextSong
 * replaces the text, and the following draw decides again whether scrolling is needed.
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

public class NameNextSongView extends View
{
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    private int textX;
    private int testY;
    private int textS;

    private int fullWidth;

    private int offSetX = 0;
    private int width;
    private boolean flagShift = false;
    private Timer timerShiftText;

    public NameNextSongView(Context context) {
        super(context);
        initView(context);
    }

    public NameNextSongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public NameNextSongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        text = "Next Song";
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

        // For a 300 x 50 view: textS = 20, textX = 5, testY = (int)(25 + 7) = 32, and width = 255.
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
                // When a shorter name replaces the text while offSetX still points past its end,
                // substring throws and the catch keeps the whole text.
                strTemp = text.substring(offSetX, textLength);
            } catch (Exception e) {
            }
        }

        // The overflow test uses the full text rather than the shifted one, so scrolling continues
        // through the whole cycle even while the shifted tail fits.
        float measureText = textPaint.breakText(text, true, width, null);

        if (measureText < text.length())
        {
            float widthStop = textPaint.breakText(strTemp, true, width, null);
            if (widthStop < strTemp.length())
                canvas.drawText(strTemp.substring(0, (int) widthStop) + "...", textX, testY, textPaint);
            else // == strTemp.length()
                canvas.drawText(strTemp, textX, testY, textPaint);

            // flagShift keeps a new timer from starting on every frame; starting a timer also
            // resets the offset to 0.
            if (!flagShift)
                startTimerShiftText();
        }
        else
        {
            canvas.drawText(text, textX, testY, textPaint);
            if (flagShift)
                stopTimerShiftText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer thread first, then removes queued ticks, so no message redraws the view
        // after it leaves the window.
        stopTimerShiftText();
        handlerInvalidate.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public void setNextSong(String strName)
    {
        text = strName;
        invalidate();
    }

    public String getNextSong()
    {
        return text;
    }

    private void startTimerShiftText()
    {
        // Keeps one timer at a time. Ticks start after 50 ms and repeat every 150 ms.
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

        // Only the timer is cancelled here; queued handler ticks are cleared in
        // onDetachedFromWindow.
        if (timerShiftText != null)
        {
            timerShiftText.cancel();
            timerShiftText = null;
        }
    }

    private class ShiftTextTask extends TimerTask {

        @Override
        public void run() {

            // Offset step and redraw are posted to the UI thread.
            handlerInvalidate.sendEmptyMessage(0);
        }
    }

    private Handler handlerInvalidate = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // UI-thread update; wraps to 0 past the last character.
            offSetX++;
            // For "Next Song" (9 characters) the offset counts 1 to 8 and then returns to 0.
            if (offSetX > (text.length() - 1))
                offSetX = 0;

            invalidate();
        }
    };
}

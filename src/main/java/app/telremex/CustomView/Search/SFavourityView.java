/*
 * Draws a tab-like control that shows a playlist count above an icon, with a fixed label beside
 * them, all sized from the view height. onSizeChanged turns the height into text sizes, baselines
 * and the icon rectangle, and onDraw reads those fields, so layout only becomes right once a size
 * has been assigned. Callers drive the look through setStateView, setHoverView and
 * setCountPlayList, and each of them stores a field and calls invalidate so onDraw repaints.
 * Clicks come only from onTouchEvent, which calls the listener kept by the overridden
 * setOnClickListener on each ACTION_UP.
 */
package app.telremex.CustomView.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import app.telremex.BaseLayout.StateView;

import vn.com.telremex.cloudkaraoke.R;

public class SFavourityView extends View {
    /**
     * Shared by every text draw; onDraw resets style, color, size and typeface before each
     * drawText, so no setting carries over from the count to the label.
     */
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * numS, numX and numY are the text size, horizontal center and baseline of the count, all set
     * in onSizeChanged.
     */
    private int numS;
    private int numX;
    private int numY;
    private String text = "";
    private int colorTextIN;
    /**
     * textS, textX and testY are the size, left edge and baseline of the label string.
     */
    private int textS;
    private int textX;
    private int testY;
    private int countPlayList = 0;
    private Drawable drawPlayIN;
    private Drawable drawPlayAC;
    private Rect rectImage = new Rect();
    private View.OnClickListener clickListener;

    private int state = StateView.ACTIVE;
    private boolean isHoverView = false;

    public SFavourityView(Context context) {
        super(context);
        initView(getContext());
    }

    public SFavourityView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(getContext());
    }

    public SFavourityView(Context context, AttributeSet attrs){
        this(context,attrs, 0);
        initView(getContext());
    }

    private void initView(Context context)
    {
        // Opaque color for the count and label in the hover and non-ACTIVE looks; the ACTIVE look
        // uses white instead.
        colorTextIN = Color.argb(255,128,222,234);
        drawPlayAC = getResources().getDrawable(R.drawable.icon_tabyeuthich_act);
        drawPlayIN = getResources().getDrawable(R.drawable.icon_tabyeuthich_inac);

        text = getResources().getString(R.string.view_favourity);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Worked example for h = 100: textS 33, textX 90, testY (int)(50 + 16.5) = 66, so the
        // label baseline sits half a text size below the middle and the text lands roughly
        // centered vertically.
        textS = (int)(h * 0.33);
        textX = (int)(h * 0.9);
        testY = (int)(h * 0.5 + textS * 0.5);

        // With h = 100: numS 30, numX 47, numY (int)(18 + 15) = 33, which puts the count in the
        // upper third.
        numS = (int)(h * 0.3);
        numX = (int)(h * 0.47);
        numY = (int)(h * 0.18 + numS * 0.5);

        // The icon is a square of side 2 * numS whose top is 0.65h minus numS; for h = 100 that
        // gives (20, 35, 80, 95), a 60-pixel icon beneath the count.
        int left = (int)(h * 0.2);
        int top = (int)(h * 0.65) - numS;
        int right = left + 2 * numS;
        int bottom = top + 2 * numS;

        rectImage.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Hover takes priority over state: while hovered, the inactive colors and icon are shown
        // even when state is ACTIVE.
        if(isHoverView )
        {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(colorTextIN);
            textPaint.setTextSize(numS);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            String num = countPlayList+"";
            // Centers the count on numX by shifting left half its measured width; with h = 100, a
            // count measuring 30 pixels starts at 47 - 15 = 32.
            float x = (float)(numX- textPaint.measureText(num)*0.5);
            int y = numY;
            canvas.drawText(num, x, y, textPaint);

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(colorTextIN);
            textPaint.setTextSize(textS);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            x = textX;
            y = testY;
            canvas.drawText(text,x, y, textPaint);

            drawPlayIN.setBounds(rectImage);
            drawPlayIN.draw(canvas);
        }
        else
        {
            // Only StateView.ACTIVE gets white text and the active icon; any other state value
            // falls through to the inactive look.
            if(state == StateView.ACTIVE)
            {
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(numS);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                String num = countPlayList+"";
                float x = (float)(numX- textPaint.measureText(num)*0.5);
                int y = numY;
                canvas.drawText(num, x, y, textPaint);

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(textS);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                x = textX;
                y = testY;
                canvas.drawText(text, x, y, textPaint);

                drawPlayAC.setBounds(rectImage);
                drawPlayAC.draw(canvas);

            }
            else
            {
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(colorTextIN);
                textPaint.setTextSize(numS);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                String num = countPlayList+"";
                float x = (float)(numX- textPaint.measureText(num)*0.5);
                int y = numY;
                canvas.drawText(num, x, y, textPaint);

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(colorTextIN);
                textPaint.setTextSize(textS);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                x = textX;
                y = testY;
                canvas.drawText(text, x, y, textPaint);

                drawPlayIN.setBounds(rectImage);
                drawPlayIN.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true; accepting ACTION_DOWN is what lets the
        // matching ACTION_UP reach this method.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                // With no listener set, the lift only repaints and the touch is still consumed.
                if(clickListener != null)
                    clickListener.onClick(this);
                break;

        }
        return true;
    }

    /**
     * Not passed to super, so View's own click handling never holds this listener; only
     * onTouchEvent invokes it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setStateView(int s)
    {
        this.state = s;
        invalidate();
    }

    /**
     * The number is drawn as its decimal string, negative values included, and the view repaints
     * right away.
     */
    public void setCountPlayList(int number)
    {
        this.countPlayList = number;
        invalidate();
    }

    public int getCountPlayList()
    {
        return this.countPlayList;
    }

    /**
     * Hover is set only from outside; this view does not track hover events itself.
     */
    public void setHoverView(boolean isHover)
    {
        this.isHoverView = isHover;
        invalidate();
    }

}

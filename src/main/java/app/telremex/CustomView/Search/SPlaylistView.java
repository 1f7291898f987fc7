/*
 * Draws a playlist button made of a red count, a "PLAYLIST" label and an icon, all sized and
 * placed from the view height alone. Callers push in the two inputs that choose its look,
 * setHoverView and setStateView, and each is followed by a redraw. setCountPlayList supplies the
 * number shown. Touches are consumed, and a release is reported to the listener stored by
 * setOnClickListener.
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

import vn.com.telremex.cloudkaraoke.R;

public class SPlaylistView extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textX, textS, testY;
    private String text = "";
    private View.OnClickListener clickListener;
    private int numS, numX, numY, colorTextIN;
    private int countPlayList = 0;
    private Drawable drawPlayAC, drawPlayIN;
    private Rect rectImage = new Rect();
    private int state = SIconSearch.BACK;
    private boolean isHoverView = false;

    public SPlaylistView(Context context) {
        super(context);
        initView(context);
    }

    public SPlaylistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initView(context);
    }

    public SPlaylistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        // Opaque light cyan, used for the label whenever the view is hovered or its state is not
        // BACK.
        colorTextIN = Color.argb(0xff, 0x80, 0xde, 0xea);
        drawPlayAC = getResources().getDrawable(R.drawable.icon_playlist_active);
        drawPlayIN = getResources().getDrawable(R.drawable.icon_playlist_inactive);
        text = "PlayList";
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every position scales with h, so the layout keeps its shape at any height. For h=100 the
        // label is 33 px at (90, 66), and the count is 30 px, centered on x=47 with baseline 33.
        textS = (int) (h * 0.33);
        textX = (int) (h * 0.9);
        testY = (int) (0.5 * h + textS * 0.5);

        numS = (int) (h * 0.3);
        numX = (int) (h * 0.47);
        numY = (int) (h * 0.18 + numS * 0.5);

        // The icon is a square of side 2*numS whose top sits numS above 0.6*h; for h=100 that
        // gives (20, 30, 80, 90).
        int left = (int) (h * 0.2);
        int top = (int) (h * 0.6) - numS;
        int right = left + 2 * numS;
        int bottom = top + 2 * numS;
        rectImage.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Hover takes precedence over state. Hovered views and non-BACK views are drawn
        // identically, and only a non-hovered BACK view uses a white label and drawPlayAC.
        if (isHoverView) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(numS);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            String string = countPlayList + "";
            // Subtracting half the measured width centers the number on numX, so counts with any
            // number of digits stay centered over the same point.
            canvas.drawText(string, (float) (numX - textPaint.measureText(string) * 0.5), numY, textPaint);

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(colorTextIN);
            textPaint.setTextSize(textS);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText("PLAYLIST", textX, testY, textPaint);

            drawPlayIN.setBounds(rectImage);
            // The icon is drawn last in each branch, so it paints over any part of the count or
            // label that falls inside rectImage.
            drawPlayIN.draw(canvas);
        } else {
            if (state == SIconSearch.BACK) {
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.RED);
                textPaint.setTextSize(numS);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                String string = countPlayList + "";
                canvas.drawText(string, (float) (numX - textPaint.measureText(string) * 0.5), numY, textPaint);

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(textS);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText("PLAYLIST", textX, testY, textPaint);

                drawPlayAC.setBounds(rectImage);
                drawPlayAC.draw(canvas);
            } else {
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.RED);
                textPaint.setTextSize(numS);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                String string = countPlayList + "";
                canvas.drawText(string, (float) (numX - textPaint.measureText(string) * 0.5), numY, textPaint);

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(colorTextIN);
                textPaint.setTextSize(textS);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText("PLAYLIST", textX, testY, textPaint);

                drawPlayIN.setBounds(rectImage);
                drawPlayIN.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for every action, including ACTION_DOWN, keeps the rest of the
            // gesture coming to this view so that ACTION_UP arrives.
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                // The listener runs on every ACTION_UP this view receives, with no check of where
                // the pointer was lifted.
                if (clickListener != null) clickListener.onClick(this);
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }


    public void setStateView(int state) {
        this.state = state;
        invalidate();
    }

    /**
     * The value is drawn through string concatenation, so zero shows as "0" and a negative count
     * keeps its minus sign.
     */
    public void setCountPlayList(int countPlayList) {
        this.countPlayList = countPlayList;
        invalidate();
    }

    public void setHoverView(boolean isHoverView) {
        this.isHoverView = isHoverView;
        invalidate();
    }
}

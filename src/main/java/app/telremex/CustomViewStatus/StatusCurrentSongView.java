/*
 * Draws a fixed label in three styles, one per BaseView draw hook: opaque red for enter-down,
 * faded red for enter-up and opaque white when not focused. The hover hook draws no text.
 * onSizeChanged derives the text size, left inset and baseline from the view height. Each hook
 * sets every paint property again before drawing, because all of them share one TextPaint.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

public class StatusCurrentSongView extends BaseView
{
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    private int textX;
    private int testY;
    private int textS;

    public StatusCurrentSongView(Context context) {
        super(context);
        initView(context);
    }

    public StatusCurrentSongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public StatusCurrentSongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        text = "Current Song";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int fullHeight = h;

        // For h = 60: textS = 24, textX = 6, and testY = (int)(30 + 12) = 42. That puts the
        // baseline half a text size below the middle.
        textS = (int)(fullHeight * 0.4);

        textX = (int)(fullHeight * 0.1);

        testY = (int)(fullHeight * 0.5 + (textS * 0.5));

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        // setColor also replaces the alpha with the colour's own, so setAlpha has to come after
        // it.
        textPaint.setColor(Color.RED);
        textPaint.setAlpha(255);

        canvas.drawText(text, textX, testY, textPaint);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setColor(Color.RED);
        // Alpha 100 out of 255 draws the red text at about 39% opacity.
        textPaint.setAlpha(100);

        canvas.drawText(text, textX, testY, textPaint);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255);

        canvas.drawText(text, textX, testY, textPaint);
    }

    /**
     * Paints no text for the hover look.
     */
    @Override
    protected void OnDrawHoverView(Canvas canvas) {

    }

    @Override
    protected void OnChangeStateView() {

    }
}

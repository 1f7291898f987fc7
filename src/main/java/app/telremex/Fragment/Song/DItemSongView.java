/*
 * Paints a list row with a state-colored background, a drawable on the left and one line of text,
 * all sized from the view height in onSizeChanged. Each overridden BaseView drawing hook uses the
 * same geometry and differs only in background color. setData replaces the text and image and
 * repaints.
 */
package app.telremex.Fragment.Song;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;
import app.telremex.MyLog.MyLog;

public class DItemSongView extends BaseView {
    private String TAB = "DItemSongView";
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectImage = new Rect();
    private Rect rectBackgroud = new Rect();
    /**
     * Shown until setData supplies real text.
     */
    private String text = "AAAAAAAAAAAAA";
    private int textS, textX, textY;
    private Drawable draw = null;

    public DItemSongView(Context context) {
        super(context);
        initView(context);
    }

    public DItemSongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DItemSongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        paintMain.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * With h = 100, the image box is centered at (50, 50), reaching 25 up and down and 25 * 48 /
     * 30 = 40 left and right, which gives (10, 25, 90, 75). The text is 30 pixels, starts at x =
     * 100 and has its baseline at 65, half the text size below the middle.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectBackgroud.set(0, 0, w, h);
        int cY = (int) (h * 0.5);
        int cX = cY;
        int r = (int) (h * 0.25);
        int rw = r * 48 / 30;
        rectImage.set(cX - rw, cY - r, cX + rw, cY + r);
        textS = (int) (h * 0.3);
        textX = h;
        textY = (int) (h * 0.5 + textS * 0.5);
        textPaint.setTextSize(textS);
        textPaint.setARGB(200,0,0,0);
    }

    /**
     * Paints the same light cyan as OnDrawEnterUp, so the two states look alike; this one also
     * logs.
     */
    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        MyLog.e(TAB, "OnDrawEnterDown");
        paintMain.setARGB(255,178,235,242); //#B2EBF2
        canvas.drawRect(rectBackgroud, paintMain);
        // A null drawable leaves only the background and the text.
        if (draw != null) {
            draw.setBounds(rectImage);
            draw.draw(canvas);
        }
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        paintMain.setARGB(255,178,235,242); //#B2EBF2
        canvas.drawRect(rectBackgroud, paintMain);
        if (draw != null) {
            draw.setBounds(rectImage);
            draw.draw(canvas);
        }
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        paintMain.setARGB(255, 255, 255, 255); //#FFFFFF
        canvas.drawRect(rectBackgroud, paintMain);
        if (draw != null) {
            draw.setBounds(rectImage);
            draw.draw(canvas);
        }
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        paintMain.setARGB(255,255,205,210); //#FFCDD2
        canvas.drawRect(rectBackgroud, paintMain);
        if (draw != null) {
            draw.setBounds(rectImage);
            draw.draw(canvas);
        }
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    protected void OnChangeStateView() {

    }


    /**
     * Each argument replaces the previous value outright, and a null draw hides the image.
     */
    public void setData(String text, Drawable draw) {
        this.text = text;
        this.draw = draw;
        invalidate();
    }


}

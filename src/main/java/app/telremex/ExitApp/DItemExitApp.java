/*
 * Draws one row of the exit dialog as a custom view: an icon square at the left edge and one or
 * two lines of text to its right, all sized from the view height. onSizeChanged derives the
 * rectangles, text size and text origin. setData stores the strings and icon and requests a
 * redraw. Each of the four draw hooks fills the background in its own colour, then draws the icon
 * and the text through drawTest.
 */
package app.telremex.ExitApp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;
import app.telremex.MyLog.MyLog;

public class DItemExitApp extends BaseView {
    private String TAB = "DItemSongView";

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect rectImage = new Rect();
    private Rect rectBackgroud = new Rect();

    /**
     * Text size and baseline origin in pixels, set in onSizeChanged. They stay zero until the
     * first size change.
     */
    private int textS, textX, textY;
    private int heightLayout = 0;
    private String text1 = "", text2 = "";
    private Drawable draw = null;

    public DItemExitApp(Context context) {
        super(context);
        initView(context);
    }

    public DItemExitApp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DItemExitApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        paintMain.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectBackgroud.set(0, 0, w, h);
        heightLayout = h;
        // The icon is a square of side h/2, centred in the left h-by-h square. For h = 100 the
        // centre is 50 and the radius 25, giving bounds (25, 25, 75, 75).
        int hCircle = (int) (h * 0.5);
        int rCircle = (int) (h * 0.25);
        rectImage.set(hCircle - rCircle, hCircle - rCircle, hCircle + rCircle, hCircle + rCircle);
        // Text starts at x = h, just right of the icon square. For h = 100 the size is 40 and the
        // single-line baseline is 42 + 20 = 62.
        textS = (int) (h * 0.4);
        textX = h;
        textY = (int) (h * 0.42 + textS * 0.5);

        textPaint.setTextSize(textS);
        textPaint.setARGB(200, 0, 0, 0);
    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        MyLog.e(TAB, "OnDrawEnterDown");
        // Uses the same colour as the enter-up hook, so both enter states look alike.
        paintMain.setARGB(255, 178, 235, 242);
        canvas.drawRect(rectBackgroud, paintMain);
        if (draw != null) {
            draw.setBounds(rectImage);
            draw.draw(canvas);
        }

        drawTest(canvas);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        paintMain.setARGB(255, 178, 235, 242);
        canvas.drawRect(rectBackgroud, paintMain);
        if (draw != null) {
            draw.setBounds(rectImage);
            draw.draw(canvas);
        }

        drawTest(canvas);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        paintMain.setARGB(255, 255, 255, 255);
        canvas.drawRect(rectBackgroud, paintMain);
        if (draw != null) {
            draw.setBounds(rectImage);
            draw.draw(canvas);
        }

        drawTest(canvas);
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        paintMain.setARGB(255, 255, 205, 210);
        canvas.drawRect(rectBackgroud, paintMain);
        if (draw != null) {
            draw.setBounds(rectImage);
            draw.draw(canvas);
        }

        drawTest(canvas);
    }

    /**
     * An empty second line draws one line at textY. Otherwise the two baselines sit at 0.25 and
     * 0.6 of the height plus half the text size: 45 and 80 for h = 100. text2 must not be null,
     * since equals is called on it.
     */
    private void drawTest(Canvas canvas) {
        if (text2.equals("")) {
            canvas.drawText(text1, textX, textY, textPaint);
        } else {
            canvas.drawText(text1, textX, (int) (heightLayout * 0.25 + textS * 0.5), textPaint);
            canvas.drawText(text2, textX, (int) (heightLayout * 0.6 + textS * 0.5), textPaint);
        }
    }

    /**
     * draw may be null, in which case every hook skips the icon.
     */
    public void setData(String text1, String text2, Drawable draw) {
        this.text1 = text1;
        this.text2 = text2;
        this.draw = draw;

        invalidate();
    }

}

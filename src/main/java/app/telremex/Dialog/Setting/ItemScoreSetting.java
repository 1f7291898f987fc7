/*
 * Draws one selectable score-option row with a full-width background, a text label, a leading icon
 * and, in the pressed and released states, a trailing check icon. onSizeChanged derives all
 * geometry from the view size once. Each of the four state hooks reuses those rects and picks its
 * own colors and icon. setTitleScore swaps the label and both icons and requests a redraw. drawFO
 * is used in every state except not-focused, which shows drawNO and no check.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class ItemScoreSetting extends BaseView{
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectImage = new Rect();
    private Rect rectCheck = new Rect();
    private Rect rectBackgroud = new Rect();
    private int nameX,nameY;
    private int nameS;
    /**
     * Placeholder label that is drawn until setTitleScore replaces it.
     */
    private String nameScore = "AAAAAAAA";
    /**
     * drawFO is the icon for the focused-looking states and drawNO the icon for the not-focused
     * state. Both stay null until setTitleScore supplies them, and a null icon is skipped when
     * drawing.
     */
    private Drawable drawFO,drawNO,drawCheck;

    public ItemScoreSetting(Context context) {
        super(context);
        initView(context);
    }

    public ItemScoreSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ItemScoreSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        drawCheck = getResources().getDrawable(R.drawable.setscore_check);
        paintMain.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int wRel = w;
        int hRel = h;

        rectBackgroud.set(0,0,w,h);
        // Text size is half the height, and the baseline sits another half text size lower. With h
        // = 100 the size is 50, the baseline is 75 and the text starts at x = 150, clear of the
        // icon.
        nameS = (int)(hRel * 0.5);
        nameY = (int) (hRel * 0.5 + nameS * 0.5);
        nameX = (int) (hRel * 1.5  );

        textPaint.setTextSize(nameS);

        // images are centred vertically on nameS (half the height)
        int cenxImage = (int) (wRel * 0.08);
        int rImage = (int) (hRel * 0.35);
        // With w = 500 and h = 100 the icon square is centred at x = 40 with radius 35, giving (5,
        // 15, 75, 85).
        rectImage.set(cenxImage - rImage,nameS - rImage,cenxImage + rImage,nameS + rImage);

        int cenxCheck = (int) (wRel * 0.9);
        int rCheck = (int) (hRel * 0.4);
        // In the same example the check is centred at x = 450 with radius 40, giving (410, 10,
        // 490, 90) near the right edge.
        rectCheck.set(cenxCheck - rCheck,nameS - rCheck,cenxCheck + rCheck,nameS + rCheck);

    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        paintMain.setARGB(255,178,235,242);
        canvas.drawRect(rectBackgroud,paintMain);

        textPaint.setARGB(255,0,100,100);
        canvas.drawText(nameScore, nameX, nameY, textPaint);

        if (drawFO != null) {
            drawFO.setBounds(rectImage);
            drawFO.draw(canvas);
        }

        if (drawCheck != null) {
            drawCheck.setBounds(rectCheck);
            drawCheck.draw(canvas);
        }
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        paintMain.setARGB(255,178,235,242);
        canvas.drawRect(rectBackgroud,paintMain);

        textPaint.setARGB(255,0,100,100);
        canvas.drawText(nameScore, nameX, nameY, textPaint);

        if (drawFO != null) {
            drawFO.setBounds(rectImage);
            drawFO.draw(canvas);
        }

        if (drawCheck != null) {
            drawCheck.setBounds(rectCheck);
            drawCheck.draw(canvas);
        }
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        // Alpha 0 makes this fill invisible, so whatever is behind the view shows through.
        paintMain.setARGB(0,255,255,255);
        canvas.drawRect(rectBackgroud,paintMain);

        textPaint.setARGB(255,255,255,255);
        canvas.drawText(nameScore, nameX, nameY, textPaint);

        if (drawNO != null) {
            drawNO.setBounds(rectImage);
            drawNO.draw(canvas);
        }
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        paintMain.setARGB(255,255,205,210);
        canvas.drawRect(rectBackgroud,paintMain);

        textPaint.setARGB(255,255,255,255);
        canvas.drawText(nameScore, nameX, nameY, textPaint);

        if (drawFO != null) {
            drawFO.setBounds(rectImage);
            drawFO.draw(canvas);
        }
    }
    /**
     * Replaces the label and both icons together; an icon may be null, and then nothing is drawn
     * in the matching states.
     */
    public void setTitleScore(String nameScore,Drawable drawFO,Drawable drawNO) {
        this.nameScore = nameScore;
        this.drawFO = drawFO;
        this.drawNO = drawNO;
        invalidate();
    }
}

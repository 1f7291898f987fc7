/*
 * Draws a button as a filled band with a bold white label centred on it, using one fill colour per
 * state hook it overrides from BaseView. onSizeChanged fixes the band and text geometry from the
 * view size, and setTitle changes the label and repaints. Pressed and released share a cyan fill,
 * the not-focused hook uses grey, and the hover hook uses pink.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

public class ViewSettingPianoBut extends BaseView {

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectView=new Rect();
    private String title="";
    private int textS,textX,textY;

    public ViewSettingPianoBut(Context context) {
        super(context);
        initView(context);
    }

    public ViewSettingPianoBut(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewSettingPianoBut(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        initView(context);

    }

    private void initView(Context context) {
        paintMain.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example with w = 200 and h = 60: the band is (-100, 9, 300, 51), running past both side
        // edges so it covers the full width and 70% of the height.
        int xView=(int)((double)w*0.5f);
        int yView=(int)((double)h*0.5f);
        int yTemp=(int)((double)h*0.35);
        rectView.set(xView-w,yView-yTemp,xView+w,yView+yTemp);

        // With h = 60 the text size is 39 and the baseline is 43; Align.CENTER makes textX the
        // horizontal centre of the label.
        textS=(int)((double)h*0.65);
        textX=xView;
        textY=(int)((double)h*0.72);
        textPaint.setTextSize(textS);
    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        paintMain.setARGB(255,0,188,212);
        canvas.drawRect(rectView,paintMain);
        canvas.drawText(title,textX,textY,textPaint);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        paintMain.setARGB(255,0,188,212);
        canvas.drawRect(rectView,paintMain);
        canvas.drawText(title,textX,textY,textPaint);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        paintMain.setARGB(255,157,161,165);
        canvas.drawRect(rectView,paintMain);
        canvas.drawText(title,textX,textY,textPaint);
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        paintMain.setARGB(255,255,205,210);
        canvas.drawRect(rectView,paintMain);
        canvas.drawText(title,textX,textY,textPaint);
    }

    /**
     * An empty title draws only the band.
     */
    public void setTitle(String title) {
        this.title = title;
        this.invalidate();
    }
}

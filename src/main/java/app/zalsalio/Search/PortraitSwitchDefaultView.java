/*
 * Draws a fixed-size button labelled DEFAULT on a framed background, sized from screen metrics
 * instead of its layout parameters. onMeasure fixes the size, onSizeChanged derives the frame
 * rectangle and text metrics from it, and onDraw and onTouchEvent both read those. A press inside
 * the frame's horizontal span shows a hover frame until release or cancel, and a release inside
 * that span calls the listener.
 */
package app.zalsalio.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSwitchDefaultView extends View {
    private OnPortraitSwitchDefaultViewListener listener;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Rect rectImage = new Rect();

    private int widthLayout, heightLayout;
    /**
     * RT2S is the label text size and RT2Y its baseline, both set in onSizeChanged as fractions of
     * the view height.
     */
    private float RT2S, RT2Y;

    private Drawable drawKhung, drawKhungActive, drawkhungHover, drawable;
    /**
     * True between a press that lands inside the frame and the following release or cancel; onDraw
     * uses it to swap to the hover frame.
     */
    private boolean hover1 = false;

    public interface OnPortraitSwitchDefaultViewListener {
        void OnSwitchClick();
    }

    public void setOnPortraitSwitchDefaultViewListener(OnPortraitSwitchDefaultViewListener switchViewListener) {
        listener = switchViewListener;
    }

    public PortraitSwitchDefaultView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSwitchDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public PortraitSwitchDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        drawKhung = getResources().getDrawable(R.drawable.total_khung_inactive);
        drawKhungActive = getResources().getDrawable(R.drawable.total_khung_active);
        drawkhungHover = getResources().getDrawable(R.drawable.total_khung_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Size is fixed relative to the screen dimensions
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For a 1080x1920 screen this gives a height of 1920*2.5/45 = 106 and a width of 1080/5 =
        // 216, cut to 71 (216*0.33) when both MyApplication flags for a large screen and portrait
        // orientation are set.
        int heightS = (int) (displayMetrics.heightPixels * 2.5f / 45.0f);
        int widthS = (int) (displayMetrics.widthPixels * 1.0f / 5.0f);

        if (MyApplication.flagScreenLarge && MyApplication.flagPortrait)
            widthS = (int) (widthS * 33.0f / 100.0f);

        // This second call with EXACTLY specs replaces the dimensions recorded by the first super
        // call, so the parent's constraints do not change the final size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthS,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightS,MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        widthLayout = w;
        heightLayout = h;

        int centerX = (int) (widthLayout * 0.5);
        int centerY = (int) (heightLayout * 0.5);

        int widthW = (int) (widthLayout * 0.48);
        // The frame keeps a 111:58 width-to-height ratio at 96% of the view width; with w=216,
        // h=106 this gives widthW=103, widthH=53 and bounds (5, 0, 211, 106).
        int widthH = widthW*58/111;
        rectImage.set(centerX - widthW, centerY - widthH, centerX + widthW, centerY + widthH);

        // Integer arithmetic truncates before the float store: h=106 gives a text size of 31 and a
        // baseline of 63.
        RT2S = heightLayout*30/100;
        RT2Y = heightLayout*60/100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawable = drawKhungActive;
        if (hover1)
            drawable = drawkhungHover;

        drawable.setBounds(rectImage);
        drawable.draw(canvas);

        String Text = "DEFAULT";

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(RT2S);
        textPaint.setARGB(255, 255, 255, 255);
        float widthText = textPaint.measureText(Text);
        // Centres the label horizontally over the frame; the baseline is placed at 60% of the view
        // height rather than derived from font metrics.
        float xText = (rectImage.left + rectImage.right - widthText) /2;
        float yText = RT2Y;
        canvas.drawText(Text,xText,yText,textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getVisibility() != View.VISIBLE)
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if (x >= rectImage.left && x <= rectImage.right) {
                    hover1 = true;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Hover clears on every release; a cancelled gesture clears it in the case below.
                hover1 = false;
                x = event.getX();
                y = event.getY();
                if (x >= rectImage.left && x <= rectImage.right) {
                    if (listener != null) listener.OnSwitchClick();
                }

                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                hover1 = false;
                invalidate();
                break;
        }

        return true;
    }
}

/*
 * Draws a fixed-height hint bar: a solid background with four icons spaced across the width, each
 * followed by a bold white label loaded from string resources. onSizeChanged turns the view size
 * into icon rectangles, label positions and text size, and onDraw only reuses those values, so it
 * depends on a size pass having run first. showLeftRight hides or shows the first icon and its
 * label and redraws.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class ViewSettingPianoStatus extends View {
    private Drawable drawUpDown;
    private Drawable drawLeftRight;
    private Drawable drawEnter;
    private Drawable drawBack;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectView = new Rect();
    private Rect rectImage1 = new Rect();
    private Rect rectImage2 = new Rect();
    private Rect rectImage3 = new Rect();
    private Rect rectImage4 = new Rect();
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private int text1X;
    private int text2X;
    private int text3X;
    private int text4X;
    private int textS;
    private int textY;
    /**
     * When false, onDraw skips both the first icon (drawUpDown) and its label data1, while the
     * other three pairs keep their places.
     */
    private boolean issSowLeftRight = true;
    public ViewSettingPianoStatus(Context context) {
        super(context);
        initView(context);
    }

    public ViewSettingPianoStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewSettingPianoStatus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
    /**
     * Loads the four icons and four labels once per construction; the text size is not set here
     * because it depends on the height and is applied in onSizeChanged.
     */
    private void initView(Context context){
        drawUpDown = context.getResources().getDrawable(R.drawable.icon_move_2);
        drawLeftRight = context.getResources().getDrawable(R.drawable.icon_move_3);
        drawEnter = context.getResources().getDrawable(R.drawable.icon_ok);
        drawBack = context.getResources().getDrawable(R.drawable.icon_trolai_tat);
        data1 = context.getResources().getString(R.string.settinf_piano_9);
        data2 = context.getResources().getString(R.string.settinf_piano_10);
        data3 = context.getResources().getString(R.string.settinf_piano_11);
        data4 = context.getResources().getString(R.string.settinf_piano_12);
        paintMain.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectView.set(0, 0, w, h);
        // Icon centres sit at 4%, 40%, 65% and 90% of the width, all on the vertical middle.
        // Example with w=1000, h=100: x1=40, centreY=50, imageHeight=30, imageWidth=30*42/26=48,
        // so rectImage1 is (-8,20,88,80) and starts left of the view's edge.
        int x1 = (int)(w * 0.04);
        int centreY = (int)(h * 0.5);
        int imageHeight = (int)(h * 0.3);
        // Each rectangle is 2*imageWidth by 2*imageHeight, giving icons a 42:26 width-to-height
        // ratio at 60% of the view height.
        int imageWidth = imageHeight * 42 / 26;
        rectImage1.set(x1 - imageWidth, centreY - imageHeight, x1 + imageWidth, centreY + imageHeight);
        int x2 = (int)(w * 0.4);
        rectImage2.set(x2 - imageWidth, centreY - imageHeight, x2 + imageWidth, centreY + imageHeight);
        int x3 = (int)(w * 0.65);
        rectImage3.set(x3 - imageWidth, centreY - imageHeight, x3 + imageWidth, centreY + imageHeight);
        int x4 = (int)(w * 0.9);
        rectImage4.set(x4 - imageWidth, centreY - imageHeight, x4 + imageWidth, centreY + imageHeight);
        // Text size is half the height and the baseline is at 70%. Each label starts 5 px right of
        // its icon, e.g. text1X=88+5=93 and textY=70 for h=100.
        textS = centreY;
        textY = (int)(h * 0.7);
        text1X = rectImage1.right + 5;
        text2X = rectImage2.right + 5;
        text3X = rectImage3.right + 5;
        text4X = rectImage4.right + 5;
        textPaint.setTextSize(textS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Opaque RGB (0,96,100) fill over the whole view, drawn first so icons and labels appear
        // on top.
        paintMain.setARGB(255,0,96,100);
        canvas.drawRect(rectView, paintMain);

        if (issSowLeftRight) {
            drawUpDown.setBounds(rectImage1);
            drawUpDown.draw(canvas);
        }
        drawLeftRight.setBounds(rectImage2);
        drawLeftRight.draw(canvas);
        drawEnter.setBounds(rectImage3);
        drawEnter.draw(canvas);
        drawBack.setBounds(rectImage4);
        drawBack.draw(canvas);
        if (issSowLeftRight)
            canvas.drawText(data1, text1X, textY, textPaint);
        canvas.drawText(data2, text2X, textY, textPaint);
        canvas.drawText(data3, text3X, textY, textPaint);
        canvas.drawText(data4, text4X, textY, textPaint);
    }
    /**
     * Stores the flag and calls invalidate so the next onDraw adds or drops the first icon and
     * label.
     */
    public void showLeftRight(boolean show){
        issSowLeftRight = show;
        invalidate();
    }
}

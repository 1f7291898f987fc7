/*
 * Draws a fixed "Next Song" label whose size and position come from the view height. Its colour
 * and opacity depend on which BaseView drawing hook is called. The down hook draws it in opaque
 * red, the up hook in faint red and the not-focus hook in opaque white. The hover hook and
 * OnChangeStateView do nothing, so no label appears while the hover hook is the one drawing.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

public class StatusNextSong extends BaseView {
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG );
    private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text="";
    private int textS , textX , testY ;


    public StatusNextSong(Context context) {
        super(context);
        initView(context);
    }

    public StatusNextSong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public StatusNextSong(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        initView(context);
    }

    private void initView(Context context){
        text = "Next Song";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = h ;
        // Example with h = 50: textS = 20, textX = 5 and testY = 25 + 10 = 35. That places the
        // baseline half a text size below the vertical centre.
        textS = (int) (0.4 * size);
        textX = (int) (0.1 * size);
        testY = (int) ((0.5 * size) + (textS * 0.5));
    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        // Every hook sets the full paint state because all of them share one TextPaint. Values
        // left over from another hook would otherwise carry over.
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setColor(Color.RED);
        textPaint.setAlpha(255);
        canvas.drawText(text, textX, testY , textPaint);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setColor(Color.RED);
        // Alpha 100 of 255 makes the label only partly visible. Note that setAlpha is applied
        // after setColor, because setColor also resets the alpha.
        textPaint.setAlpha(100);
        canvas.drawText(text, textX, testY , textPaint);
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {

    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textS);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255);
        canvas.drawText(text, textX, testY , textPaint);
    }
}

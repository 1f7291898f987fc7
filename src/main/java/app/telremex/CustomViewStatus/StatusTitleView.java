/*
 * Draws a bold white text line made of the title followed directly by the data, with no separator,
 * inside a square view sized from the height. The paint style is set once in initView, and the
 * text size once per size change. setTitle and setData each replace their part and trigger a
 * redraw.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class StatusTitleView extends View {

    private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String title="";
    private String data="";
    private int textS , textX , textY ;

    public StatusTitleView(Context context) {
        super(context);
        initView(context);
    }

    public StatusTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public StatusTitleView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        initView(context);
    }

    private void initView(Context context){
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec) ;
        // The width is replaced by the height spec's size. Text longer than the square is clipped
        // at the view's right edge.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = h ;
        // Example with h = 40: textS = 14, textX = 4 and textY = 18 + 7 = 25.
        textS = (int) (0.35 * size);
        textX = (int) (0.1 * size);
        textY = (int) ((0.45 * size) + (textS * 0.5));

        textPaint.setTextSize(textS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Concatenation turns a null title or data into the text "null".
        canvas.drawText(title + data, textX, textY , textPaint);
    }

    public void setTitle(String title){
        this.title = title ;
        invalidate();
    }

    public void setData(String data){
        this.data = data ;
        invalidate();
    }
}

/*
 * Draws one integer, centred horizontally in bold, with a colour that can be changed at run time.
 * Its size and position scale with the view's height and width. setTextNumber keeps the number in
 * the range 0 to 15 and triggers a redraw.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class ViewSettingPianoText extends View {
    private String TAB = "ViewSettingPianoText";
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Public and writable directly, which bypasses the 0–15 clamp applied by setTextNumber.
     */
    public int number = 0;
    private int textX;
    private int textY;
    private int textS;
    private int  textColor = Color.WHITE;
    public ViewSettingPianoText(Context context) {
        super(context);
        initView(context);
    }

    public ViewSettingPianoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewSettingPianoText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
    private void initView(Context context){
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
        // With h=40 and w=100 the text is 22 px, the baseline is at y=30 and the centre-aligned x
        // is 50.
        textS = (int)(h * 0.55);
        textX = (int)(w * 0.5);
        textY = (int)(h * 0.75);

        textPaint.setTextSize(textS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is reapplied on every draw because setTextColor only stores the value.
        textPaint.setColor(textColor);
        canvas.drawText(""+number, textX, textY, textPaint);
    }
    public void setTextNumber(int number){
        // Clamps to 0..15: -3 becomes 0, 20 becomes 15 and 7 stays 7. Each call invalidates, even
        // when the value does not change.
        if(number <= 0) this.number = 0;
        else if(number >= 15) this.number = 15;
        else this.number = number;
        invalidate();
    }
    public int getTextNumber(){
        return this.number;
    }
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }
}

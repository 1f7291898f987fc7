package vn.com.telremex.ColorLyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose letters get an outline: setStroke(width, colour) draws the text once more
 * under the fill, as a stroke of that width and colour.
 */
public class MagicTextView extends TextView {
    private float strokeWidth = 0;
    private int strokeColor;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && getLayout() != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // drawn line by line as plain text, so a coloured span keeps the stroke's colour
            Layout layout = getLayout();
            for (int i = 0; i < layout.getLineCount(); i++) {
                canvas.drawText(layout.getText(), layout.getLineStart(i), layout.getLineEnd(i),
                        getCompoundPaddingLeft() + layout.getLineLeft(i), getExtendedPaddingTop() + layout.getLineBaseline(i), paint);
            }
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}

/*
 * Button view that paints a stretched background drawable and horizontally centred text, sized
 * from its own height. onSizeChanged derives the text sizes, the centre point and the background
 * bounds, and the four state draw hooks inherited from BaseView reuse them. The entered-down and
 * hover states use the hover background and the other two use the normal one. Text may span
 * several lines, split on newline characters.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import vn.com.telremex.cloudkaraoke.R;

public class DExampleButton extends BaseView {
    /**
     * Normal and hover backgrounds, loaded once in initView and stretched to rectBack when drawn.
     */
    private Drawable drawBG, drawBGHover;

    public DExampleButton(Context context) {
        super(context);
        initView(context);
    }

    public DExampleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DExampleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String text = "";
    private boolean iSizeTextLarge = true;
    /**
     * Derived in onSizeChanged; all stay 0 until the first size change.
     */
    private int textS, textS_Small, textX, testY;

    /**
     * Values are only stored and invalidate is not called, so the view shows them on its next
     * draw. The flag picks textS when true and textS_Small when false.
     */
    public void setText(String text, boolean iSizeTextLarge) {
        this.text = text;
        this.iSizeTextLarge = iSizeTextLarge;
    }

    private void initView(Context context) {
        text = "Button";
        drawBG = getResources().getDrawable(R.drawable.btn_melody_active);
        drawBGHover = getResources().getDrawable(R.drawable.btn_melody_hover);

        textPaint.setStyle(Paint.Style.FILL);
        // textS is still 0 at this point; each draw hook sets the real size before drawing.
        textPaint.setTextSize(textS);
        textPaint.setARGB(255, 255, 78, 0);

        paintMain.setStyle(Paint.Style.FILL);
        paintMain.setColor(context.getResources().getColor(R.color.dialog_button));

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example for a 200 by 100 view: textS 40, textS_Small 32, textX 100, testY (int)(50 + 16)
        // = 66. testY is a baseline pushed below the middle by 0.4 of the text size, so the glyphs
        // sit roughly centred.
        textS = (int) (h * 0.4);
        textS_Small = (int) (h * 0.32);
        textX = (int) (w * 0.5);
        testY = (int) (h * 0.5 + textS * 0.4);

        // Both backgrounds are drawn into this rect; before the first size change it is empty.
        rectBack.set(0, 0, w, h);
    }

    /**
     * The entered-down state uses the hover background, with the same text layout as the other
     * states.
     */
    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        drawBGHover.setBounds(rectBack);
        drawBGHover.draw(canvas);
        if (iSizeTextLarge) {
            textPaint.setTextSize(textS);
        } else {
            textPaint.setTextSize(textS_Small);
        }
        // For several lines, the first baseline starts 0.65 of textS above testY (66 - 26 = 40 in
        // the example), and each next line moves down by descent minus ascent, the font's line
        // height. The offset uses textS even when the small size is selected.
        if (text.contains("\n")) {
            int y = (int) (testY - textS * 0.65);
            String[] array = text.split("\n");
            for (String textA : array) {
                // x is the centre minus half the measured width, so each line is centred on textX
                // on its own.
                canvas.drawText(textA, (float) (textX - textPaint.measureText(textA) * 0.5), y, textPaint);
                y += textPaint.descent() - textPaint.ascent();
            }
        } else {
            canvas.drawText(text, (float) (textX - textPaint.measureText(text) * 0.5), testY, textPaint);
        }
    }

    /**
     * The entered-up state draws like the unfocused state, on the normal background.
     */
    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        drawBG.setBounds(rectBack);
        drawBG.draw(canvas);
        if (iSizeTextLarge) {
            textPaint.setTextSize(textS);
        } else {
            textPaint.setTextSize(textS_Small);
        }
        if (text.contains("\n")) {
            int y = (int) (testY - textS * 0.65);
            String[] array = text.split("\n");
            for (String textA : array) {
                canvas.drawText(textA, (float) (textX - textPaint.measureText(textA) * 0.5), y, textPaint);
                y += textPaint.descent() - textPaint.ascent();
            }
        } else {
            canvas.drawText(text, (float) (textX - textPaint.measureText(text) * 0.5), testY, textPaint);
        }

    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {

        drawBG.setBounds(rectBack);
        drawBG.draw(canvas);
        if (iSizeTextLarge) {
            textPaint.setTextSize(textS);
        } else {
            textPaint.setTextSize(textS_Small);
        }
        if (text.contains("\n")) {
            int y = (int) (testY - textS * 0.65);
            String[] array = text.split("\n");
            for (String textA : array) {
                canvas.drawText(textA, (float) (textX - textPaint.measureText(textA) * 0.5), y, textPaint);
                y += textPaint.descent() - textPaint.ascent();
            }
        } else {
            canvas.drawText(text, (float) (textX - textPaint.measureText(text) * 0.5), testY, textPaint);
        }

    }

    private Rect rectBack = new Rect();

    /**
     * The hover state draws like the entered-down state, on the hover background.
     */
    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        drawBGHover.setBounds(rectBack);
        drawBGHover.draw(canvas);
        if (iSizeTextLarge) {
            textPaint.setTextSize(textS);
        } else {
            textPaint.setTextSize(textS_Small);
        }
        if (text.contains("\n")) {
            int y = (int) (testY - textS * 0.65);
            String[] array = text.split("\n");
            for (String textA : array) {
                canvas.drawText(textA, (float) (textX - textPaint.measureText(textA) * 0.5), y, textPaint);
                y += textPaint.descent() - textPaint.ascent();
            }
        } else {
            canvas.drawText(text, (float) (textX - textPaint.measureText(text) * 0.5), testY, textPaint);
        }

    }

    @Override
    protected void OnChangeStateView() {

    }
}

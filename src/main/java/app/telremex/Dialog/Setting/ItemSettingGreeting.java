/*
 * Draws one settings row: a label, then a rounded value box. BaseViewSetting's four draw callbacks
 * (enter down, enter up, not focused, hover) set the isFocus and isHover flags and then call
 * drawItem. setEdit, setDisable and the value setters change the other state and call invalidate,
 * so the next draw uses it. All pixel sizes are computed in onSizeChanged, and before that runs
 * they are all zero. In edit mode the box shows the end of the value, a caret and a clear icon;
 * otherwise the value is shortened with a trailing ellipsis.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class ItemSettingGreeting extends BaseViewSetting{
    private String TAG = "ItemSettingGreeting";
    private Context context;

    private int widthLayout;
    private int heightLayout;
    /**
     * widthRec is the width of the value box, and widthText is the horizontal space kept for the
     * label in front of it; both are set in onSizeChanged.
     */
    private int widthRec;//size
    private int widthText;//size
    /**
     * Text size and baseline for the value text (nameS/nameY) and for the label
     * (nameTextS/nameTextY); nameS1/nameY1 are used for the larger caret glyph.
     */
    private int nameS,nameY,nameTextS,nameTextY; // size && textY
    private int nameS1,nameY1;
    private int nameX;
    private TextPaint textPaintRec = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintBacground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectBackgroud= new RectF();
    private Rect rectDel = new Rect();
    private Drawable drawDel;
    /**
     * Border stroke width and corner radius of the value box, in pixels.
     */
    private int mBorderWidth = 3;
    private int mCornerWidth = 6;
    private int colorStrokeNotFocus = Color.argb(255,255,255,255);
    private int colorStrokeFocus = Color.argb(255,255,255,0);
    private int colorBgNotFocus = Color.argb(127,255,255,255);
    private int colorBgHover = Color.argb(255,255,205,210);
    private int colorDiable = Color.argb(0xFF, 0x98, 0x98, 0x98);
    private int colorBgDiable = Color.argb(0x7F, 0x98, 0x98, 0x98);
    private int colorTextInActive = Color.argb(80,255,255,255);

    private int colorBgFocus = Color.argb(255, 178, 235, 242);
    private int colorTextFocus = Color.argb(221,0,0,0);

    /**
     * Flags read by drawItem: the draw callbacks set isHover and isFocus, and the public setters
     * set isEdit and isDisable.
     */
    private boolean isHover = false;
    private boolean isFocus = false;
    private boolean isEdit = false;
    private boolean isDisable = false;
    private String valueTextTitle = "";
    private String valueText = "";

    public ItemSettingGreeting(Context context) {
        super(context);
        initView(context);
    }

    public ItemSettingGreeting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ItemSettingGreeting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        paintBacground.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        textPaintRec.setStyle(Paint.Style.FILL);
        drawDel = context.getResources().getDrawable(R.drawable.clear_setting);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;

        // Example: w = 1000 gives widthRec 400 and widthText 300, so drawItem leaves a (1000 - 400
        // - 300) / 2 = 150 px margin on each side of label plus box.
        widthRec = (int) (widthLayout * 0.400);
        widthText = (int) (widthRec * 0.75);

        // Each baseline is a fraction of the height plus half the text size: for h = 100 the value
        // and label size is 60 with baseline 70, and the caret size is 80 with baseline 35 + 40 =
        // 75.
        nameS = (int) (0.600 * heightLayout);
        nameY = (int) (0.400 * heightLayout + nameS*0.5);

        nameTextS = (int) (0.600 * heightLayout);
        nameTextY = (int) (0.400 * heightLayout + nameTextS*0.5);

        nameS1 = (int) (0.800 * heightLayout);
        nameY1 = (int) (0.350 * heightLayout + nameS1*0.5);
    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        // Unlike OnDrawEnterUp, this leaves isHover unchanged, so a hovered row keeps its hover
        // colors while pressed.
        MyLog.d(TAG, "=OnDrawEnterDown==");
        isFocus = true;
        drawItem(canvas);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        isHover = false;
        isFocus = true;
        drawItem(canvas);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        isHover = false;
        isFocus = false;
        drawItem(canvas);
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        isHover = true;
        drawItem(canvas);
    }
    /**
     * Does nothing; redraws come only from the four draw callbacks.
     */
    @Override
    protected void OnChangeStateView() {
    }

    private void drawItem(Canvas canvas){
        // Disabled overrides every other state. Otherwise focus picks the edit colors or the
        // highlighted colors, and hover, checked last, overrides the background, label and value
        // colors.
        int myColorRecBackground = colorBgNotFocus;
        // title text color and value text color are chosen separately
        int myColorNameText;
        int myColorValueText;
        int myColorStroke = colorStrokeNotFocus;
        if (isDisable) {
            myColorNameText = colorDiable;
            myColorValueText = colorTextInActive;
            myColorStroke = colorDiable;
            myColorRecBackground = colorDiable;
        } else {
            if (isFocus) {
                if (isEdit){
                    myColorStroke = colorStrokeFocus;
                    myColorNameText = colorStrokeFocus;
                    myColorValueText = colorStrokeFocus;
                } else {
                    myColorNameText = colorBgFocus;
                    myColorValueText = colorTextFocus;
                    myColorRecBackground = colorBgFocus;
                }
            } else {
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white, used for the label and value of
                // an unfocused row.
                myColorNameText = -1;
                myColorValueText = -1;
            }
            if (isHover)   {
                myColorRecBackground = colorBgHover;
                myColorNameText = colorBgHover;
                myColorValueText = colorTextFocus;
            }
        }
        // The label starts at the left margin. nameTextX then moves on by widthText and becomes
        // the left edge of the box for all later drawing.
        float nameTextX = (widthLayout - widthRec - widthText) * 0.5f;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(nameTextS);
        textPaint.setColor(myColorNameText);
        canvas.drawText(valueTextTitle + ":", nameTextX, nameTextY, textPaint);
        nameTextX += widthText;

        rectBackgroud.set(nameTextX, 0, nameTextX + widthRec, heightLayout);
        paintBacground.setStyle(Paint.Style.FILL);
        paintBacground.setColor(myColorRecBackground);
        canvas.drawRoundRect(rectBackgroud, mCornerWidth, mCornerWidth, paintBacground);

        // The border is drawn when the row is idle (neither focused nor hovered) or when an
        // enabled row is in edit mode; a focused or hovered row outside edit mode shows only the
        // filled background.
        if ((!isFocus && !isHover) || (isEdit && !isDisable)) {
            paintBacground.setColor(myColorStroke);
            paintBacground.setStyle(Paint.Style.STROKE);
            paintBacground.setStrokeWidth(mBorderWidth);
            paintBacground.setAntiAlias(true);
            // The stroke is centered on the path, so the rect is inset by half the border to keep
            // it inside the filled box. mBorderWidth / 2 is integer division (3 / 2 = 1). The
            // offsets are undone afterwards.
            rectBackgroud.left += (float) (mBorderWidth / 2);
            rectBackgroud.right -= (float) (mBorderWidth / 2);
            rectBackgroud.top += (float) (mBorderWidth / 2);
            rectBackgroud.bottom -= (float) (mBorderWidth / 2);
            canvas.drawRoundRect(rectBackgroud, mCornerWidth, mCornerWidth, paintBacground);
            rectBackgroud.left -= (float) (mBorderWidth / 2);
            rectBackgroud.right += (float) (mBorderWidth / 2);
            rectBackgroud.top -= (float) (mBorderWidth / 2);
            rectBackgroud.bottom += (float) (mBorderWidth / 2);
        }
        textPaintRec.setColor(myColorValueText);
        textPaintRec.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        textPaintRec.setTextSize(nameS);
        // Edit mode: the value is centered in the left 88% of the box, followed by a taller "|"
        // caret. The clear icon fills 88%–97% of the box width and 30%–70% of the height.
        if (isEdit && !isDisable && isFocus){
            // cutTextOver keeps the end of the value, so the last characters typed stay visible.
            String ss = cutTextOver();
            float startX = nameTextX + (widthRec * 0.88f - textPaint.measureText(ss)) * 0.5f;
            canvas.drawText(ss, startX, nameY, textPaintRec);
            startX += textPaint.measureText(ss);
            textPaintRec.setTextSize(nameS1);
            canvas.drawText("|",startX,nameY1,textPaintRec);

            rectDel.set((int) (nameTextX + widthRec * 0.88), (int) (heightLayout * 0.3),
                (int) (nameTextX + widthRec * 0.97), (int) (heightLayout * 0.7));

            drawDel.setBounds(rectDel);
            drawDel.draw(canvas);
        } else {
            // Outside edit mode the whole value, shortened with "..." if it is wider than the box,
            // is centered in the box.
            String ss = cutText(nameS, widthRec, valueText);
            float posXcc = nameTextX + (widthRec - textPaint.measureText(ss)) * 0.5f;
            canvas.drawText(ss, posXcc, nameY, textPaintRec);
        }
    }

    /**
     * Compares with equals, so setting the same text again does not redraw.
     */
    public void setValueText(String valueText) {
        if (!this.valueText.equals(valueText)){
            this.valueText = valueText;
            invalidate();
        }
    }

    public String getValueText(){
        return valueText;
    }

    /**
     * Sets title and value together and always invalidates, without the change check in
     * setValueText.
     */
    public void setValueTextInit(String valueTextTitle, String valueText) {
        this.valueTextTitle = valueTextTitle;
        this.valueText = valueText;
        invalidate();
    }

    public String getValueTextTitle(){
        return valueTextTitle;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        invalidate();
    }

    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
        invalidate();
    }

    /**
     * The value is reversed so that breakText, which counts from the start, keeps the characters
     * that fit in 85% of the box. Reversing back gives the end of the value. Example: if 5
     * characters fit, "abcdefgh" becomes "hgfedcba", is cut to "hgfed", and is returned as
     * "defgh".
     */
    private String cutTextOver(){
        StringBuilder result = new StringBuilder();
        String text = new StringBuffer(valueText).reverse().toString();
        float width = textPaint.measureText(text);
        float maxWidth = widthRec * 0.85f;
        if (width > maxWidth) {
            result.append(text.subSequence(
                0,
                textPaint.breakText(
                    text,
                    true, maxWidth,
                    null)));
        } else result.append(text);
        text = result.toString();
        text = new StringBuffer(text).reverse().toString();
        return text;
    }

    /**
     * Returns "" for null or empty input. It returns the input unchanged when maxWidth is 0 or
     * when the text fits. It measures with a new non-bold Paint at textSize.
     */
    private String cutText(float textSize,float maxWidth, String s) {
        if (s == null || s.equals("")) return "";
        if (maxWidth ==0) return s;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        float width = paint.measureText(s);
        if (width > maxWidth) {
            int size = s.split(" ").length;
            if (size > 1) {
                return cutTextChar(textSize,maxWidth,s,paint);
            } else {
                return cutTextChar(textSize,maxWidth,s,paint);
            }
        }
        return s;
    }
    /**
     * Adds characters while the prefix, the next character and "..." together stay narrower than
     * maxWidth, then always adds "...". If not even one character fits, the result is just "...".
     */
    private String cutTextChar(float textSize,float maxWidth, String s, Paint paint){
        int index = 0;
        StringBuffer result = new StringBuffer("");
        while (index < s.length() && paint.measureText(result.toString() + s.charAt(index) +"...") < maxWidth) {
            result.append(s.charAt(index));
            index++;
        }

        result.append("...");
        return result.toString();
    }

}

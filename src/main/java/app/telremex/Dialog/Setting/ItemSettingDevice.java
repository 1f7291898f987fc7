/*
 * Draws a settings row with a "Title:" label on the left and a rounded value box to its right, and
 * shows the value either read-only or as an edit field with a caret and a clear icon.
 * onSizeChanged turns the view size into widths, text sizes and baselines. The four state hooks
 * only set the focus and hover flags and then all call drawItem, which picks colors from those
 * flags plus isEdit. Text wider than the box is shortened: cutText keeps the head with "..." when
 * not editing, and cutTextOver keeps the tail while editing. The setters change the stored strings
 * or the edit flag and invalidate so the next draw shows the change.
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

public class ItemSettingDevice extends BaseViewSetting{
    private String TAG = "ItemSettingDevice";
    private Context context;
    private TextPaint textPaintRec = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintBacground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectBackgroud = new RectF();
    private Rect rectDel = new Rect();
    private int widthLayout,heightLayout;
    private int nameX,nameY,nameY1;
    private int nameTextS,nameTextY;
    private int nameS,nameS1;
    private int widthRec,widthText;

    private Drawable drawDel;

    // corner def
    private int mBorderWidth = 3;
    /**
     * Border stroke width and corner radius of the value box, in pixels.
     */
    private int mCornerWidth = 6;

    private int colorStrokeNotFocus = Color.argb(255, 255, 255, 255);
    private int colorStrokeFocus = Color.argb(255, 255, 255, 0);
    private int colorBgNotFocus = Color.argb(127, 255, 255, 255);
    private int colorBgFocus = Color.argb(255, 178, 235, 242);
    private int colorTextFocus = Color.argb(221, 0, 0, 0);
    private int colorBgHover = Color.argb(255, 255, 205, 210);

    /**
     * The hooks set isHover and isFocus, and the flags persist across draws. A hover after a press
     * therefore still has isFocus true, and drawItem lets the hover colors override the focus
     * colors.
     */
    private boolean isHover = false;
    private boolean isFocus = false;
    private boolean isEdit = false;

    private String valueTextTitle = "";
    private String valueText = "";

    public ItemSettingDevice(Context context) {
        super(context);
        initView(context);
    }

    public ItemSettingDevice(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ItemSettingDevice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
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

        // The box takes 40% of the width and the title 75% of that; with w = 500 these are 200 and
        // 150.
        widthRec = (int) (w * 0.4);
        widthText = (int) (widthRec * 0.75);

        nameS = (int)(h * 0.6);
        // With h = 50 the text size is 30 and its baseline is 20 + 15 = 35.
        nameY = (int)(h * 0.4 + nameS * 0.5);

        nameTextS = nameS;
        nameTextY = nameY;

        // The caret is drawn larger than the text, at size 40 with baseline 37 for h = 50, so it
        // spans the text height.
        nameS1 = (int)(h * 0.8);
        nameY1 = (int)(h * 0.35 + nameS1 * 0.5);


    }


    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        MyLog.d(TAG,"=OnDrawEnterDown==");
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


    private void drawItem(Canvas canvas) {
        float x1 ;
        int stroke = colorStrokeNotFocus;
        int bg = colorBgNotFocus;
        int textRec = Color.WHITE;
        int textRecTile = Color.WHITE;

        // Editing while focused keeps the idle background but turns the border and both texts
        // yellow. Plain focus fills the box light cyan, darkens the value text and tints the title
        // the same cyan.
        if(isFocus) {
            if(isEdit) {
                stroke = colorStrokeFocus;
                textRec = colorStrokeFocus;
                textRecTile = colorStrokeFocus;
            } else {
                bg = colorBgFocus;
                textRec = colorTextFocus;
                textRecTile = colorBgFocus;
            }
        }

        // Hover takes priority over either focus case for the background and text colors, but the
        // stroke keeps the color chosen above.
        if(isHover) {
            bg = colorBgHover;
            textRec = colorTextFocus;
            textRecTile = colorBgHover;
        }

        // Title and box are centred as a pair: with w = 500 the title starts at 75 and the box
        // spans 225 to 425.
        x1 = (widthLayout - widthRec - widthText ) * .5f;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(nameTextS);
        textPaint.setColor(textRecTile);
        canvas.drawText(valueTextTitle + ":",x1,nameTextY,textPaint);

        x1 += widthText ;


        rectBackgroud.set(x1,0,x1 + widthRec,heightLayout);
        paintBacground.setStyle(Paint.Style.FILL);
        paintBacground.setColor(bg);
        canvas.drawRoundRect(rectBackgroud, mCornerWidth, mCornerWidth, paintBacground);

        // border only when idle or while editing
        if(!isFocus && !isHover || isEdit) {
            paintBacground.setColor(stroke);
            paintBacground.setStyle(Paint.Style.STROKE);
            paintBacground.setStrokeWidth(mBorderWidth);
            paintBacground.setAntiAlias(true);
            // The stroke is centred on the path, so the rect is shrunk by half the width (3 / 2 =
            // 1 in integer division) to keep it inside the fill. It is then grown back so
            // rectBackgroud again matches the filled box.
            rectBackgroud.left += mBorderWidth / 2;
            rectBackgroud.right -= mBorderWidth / 2;
            rectBackgroud.top += mBorderWidth / 2;
            rectBackgroud.bottom -= mBorderWidth / 2;
            canvas.drawRoundRect(rectBackgroud, mCornerWidth, mCornerWidth,paintBacground);
            rectBackgroud.left -= mBorderWidth / 2;
            rectBackgroud.right += mBorderWidth / 2;
            rectBackgroud.top -= mBorderWidth / 2;
            rectBackgroud.bottom += mBorderWidth / 2;
        }

        textPaintRec.setColor(textRec);
        textPaintRec.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
        textPaintRec.setTextSize(nameS);

        if(isEdit) {
            String tl = cutTextOver();

            // In edit mode the text is centred in the first 88% of the box, and the remaining
            // space holds the clear icon.
            float xText = x1 + (widthRec * 0.88f - textPaint.measureText(tl)) * 0.5f;
            canvas.drawText(tl,xText,nameY,textPaintRec);

            // The caret is placed right after the measured end of the text.
            xText = xText + textPaint.measureText(tl);
            textPaintRec.setTextSize(nameS1);
            canvas.drawText("|",xText,nameY1,textPaintRec);

            // The clear icon spans 88% to 97% of the box width and 30% to 70% of the height. With
            // x1 = 225, widthRec = 200 and h = 50 that is (401, 15, 419, 35).
            rectDel.set((int)(x1 + widthRec * 0.88),(int)(heightLayout * 0.3),(int)(x1 + widthRec * 0.97),(int)(heightLayout * 0.7));
            drawDel.setBounds(rectDel);
            drawDel.draw(canvas);

        } else {
            String tl = cutText(nameS,widthRec,valueText);
            canvas.drawText(tl,x1 + (widthRec - textPaint.measureText(tl)) * 0.5f,nameY,textPaintRec);
        }

    }
    /**
     * Redraws only when the new value differs from the stored one.
     */
    public void setValueText(String value) {
        if(!valueText.equals(value)) {
            valueText = value;
            invalidate();
        }
    }

    public String getValueText() {
        return valueText;
    }
    /**
     * Sets the title and value together and always redraws, unlike setValueText.
     */
    public void setValueTextInit(String title,String value) {
        valueTextTitle = title;
        valueText = value;
        invalidate();
    }
    public String getValueTextTitle() {
        return valueTextTitle;
    }
    public void setEdit(boolean isedit) {
        isEdit = isedit;
        invalidate();
    }
    // keeps the tail of the text that fits in the edit box
    private String cutTextOver() {
        StringBuilder sb = new StringBuilder();
        String s1 = new StringBuffer(valueText).reverse().toString();

        float textLength = textPaint.measureText(s1);

        if (textLength > widthRec * 0.85f){
            // breakText on the reversed string counts how many trailing characters fit within 85%
            // of the box, and reversing back restores their order. For example, "abcdef" with room
            // for three becomes "fed" and then "def".
            sb.append(s1.subSequence(0,textPaint.breakText(s1, true, widthRec * 0.85f, null)));
        } else {
            sb.append(s1);
        }

        String s = sb.toString();
        s = new StringBuffer(s).reverse().toString();

        return s;
    }
    private String cutText(float textsize,float widthRec,String value) {
        // Null or empty input yields "". A zero width, as before onSizeChanged has run, returns
        // the value untouched.
        if(value == null || value.equals("")) return "";
        if(widthRec == 0) return value;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textsize);
        // Only text wider than the box is cut, and both outcomes of the split lead to the same
        // character-wise truncation.
        if(paint.measureText(value) > widthRec) {
            String[] s = value.split(" ");
            if(s.length > 1) {
                return cutTextChar(textsize,widthRec,value,paint);
            } else {
                return cutTextChar(textsize,widthRec,value,paint);
            }
        } else {
            return value;
        }
    }

    private String cutTextChar(float textsize,float widthLength,String value,Paint paint) {
        StringBuffer s = new StringBuffer("");
        for (int i = 0; i < value.length(); i++) {
            // Adds characters while the prefix plus this character plus "..." stays strictly
            // narrower than the limit. At the first character that would not fit, "..." is
            // appended to the prefix and the result is returned.
            if( paint.measureText(s.toString()+ value.charAt(i) + "..." ) < widthLength){
                s.append(value.charAt(i));
            }else{
                s.append("...");
                return s.toString();
            }
        }
        return s.append("...").toString();
    }

}

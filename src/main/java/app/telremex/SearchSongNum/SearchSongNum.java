/*
 * Draws the number-search header: the search number centered in outlined red text over a
 * translucent black panel, an optional check icon to its right, and a blue caption line below. All
 * sizes and positions come from the view height in setK, which runs on every size change. setNum
 * shows only the number (state 1). setText and setNumText bring the caption back and shorten it
 * with an ellipsis to 90% of the width. Each of these three setters invalidates the view so it
 * redraws.
 */
package app.telremex.SearchSongNum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class SearchSongNum extends BaseView {


    private final String TAB = "SearchSongNum";

    private int widthLayout;
    private int heightLayout;


    private TextPaint numText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int		LAYOUT_NUMSONG      = 0;
    private int layoutType = LAYOUT_NUMSONG;

    private Context context;
    private Rect rectImage = new Rect();
    private Drawable drawIconCheck;
    public SearchSongNum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SearchSongNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public SearchSongNum(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Starts with the placeholder number and default title, so the first draw has text before any
     * setter is called.
     */
    private void initView(Context ctx){
        context = ctx;
        drawIconCheck = getResources().getDrawable(R.drawable.icon_checkmaso);
        stringNum = "000000";
        stringMain = getResources().getString(R.string.title_search_numsong);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every resize, so onDraw always uses sizes derived from the current height.
        setK(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background covers the whole view with black at alpha 153 of 255, about 60% opaque.
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(color0);
        canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);

        // Each text is drawn twice at the same spot, first a white stroked pass and then a filled
        // pass, giving coloured text with a white outline; the stroke width scales with the text
        // size.
        numText.setTypeface(Typeface.DEFAULT_BOLD);
        numText.setStyle(Paint.Style.STROKE);
        numText.setStrokeJoin(Paint.Join.ROUND);
        numText.setColor(colorWhite);
        numText.setTextSize(numTextSize);
        numText.setStrokeWidth(numTextSize*0.02f);
        // Centers the number horizontally; numTextY is its baseline.
        float sx = (widthLayout - numText.measureText(stringNum))/2;
        canvas.drawText(stringNum, sx, numTextY, numText);

        numText.setStyle(Paint.Style.FILL);
        numText.setColor(colorRed);
        canvas.drawText(stringNum, sx, numTextY, numText);
        if(iCheck){
            // The icon center sits one twelfth of the number's width past its right end. rectImage
            // makes it a square of side 2*ImgR centered on (posX, ImgY).
            int posX = (int) (sx +  numText.measureText(stringNum)*13/12);
            rectImage.set(posX-ImgR, ImgY-ImgR, posX + ImgR, ImgY+ImgR);
            drawIconCheck.setBounds(rectImage);
            drawIconCheck.draw(canvas);
        }
        // State 1, set by setNum, hides the caption and leaves only the number.
        if(state != 1){
            numText.setStyle(Paint.Style.STROKE);
            numText.setStrokeJoin(Paint.Join.ROUND);
            numText.setColor(colorWhite);
            numText.setTextSize(mainTextSize);
            numText.setStrokeWidth(mainTextSize*0.03f);
            sx = (widthLayout - numText.measureText(stringMain))/2;
            canvas.drawText(stringMain, sx, mainTextY, numText);
            numText.setStyle(Paint.Style.FILL);
            numText.setColor(colorBlue);
            canvas.drawText(stringMain, sx, mainTextY, numText);
        }

    }

    @Override
    protected void OnChangeStateView() {
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {

    }

    public void setLayoutType(int type){
        layoutType = type;
        invalidate();
    }

    private int ImgY, ImgR;
    /**
     * For a height of 200 the number has size 70 and baseline 100, and the caption has size 35 and
     * baseline 140. The icon center y is 52 and its radius 17 after truncation to int.
     */
    private void setK(int width, int height){
        widthLayout = width;
        heightLayout = height;
        //LAYOUT_NUMSONG
        numTextSize = height*0.35f;
        numTextY = height*0.5f;
        mainTextSize = numTextSize*0.5f;
        mainTextY = height*0.7f;
        ImgY = (int) (height*0.26);
        ImgR = (int) (mainTextSize*0.5);

    }

    private float numTextSize;
    private float numTextY;
    private float mainTextSize;
    private float mainTextY;

    private byte state = 0;// 0 la mac dinh, 1 chi con so

    private int color0 = Color.argb(153,0,0,0);

    private int colorWhite = Color.argb(255,255,255,255);

    private int colorRed = Color.argb(255,255,0,0);
    private int colorBlue = Color.argb(255,0,188,212);

    private String stringNum = "";
    private String stringMain = "";

    private boolean iCheck = false;


    public boolean getDisplayImgCheck(){
        return iCheck;
    }
    /**
     * Only stores the flag; the icon appears or disappears at the next redraw, such as the one
     * setNum or setText triggers.
     */
    public void setDisplayImgCheck(boolean val){
        if(iCheck != val){
            iCheck = val;
        }

    }



    public void setNumText(String numstring, String mainString){
        state = 0;
        stringNum = numstring;
        // Integer arithmetic, so a 500 px wide view allows 450 px of caption.
        stringMain= cutText(mainTextSize, widthLayout*9/10, mainString);
        invalidate();
    }

    public void setNum(String numStr){
        stringNum = numStr;
        state = 1;
        invalidate();
    }

    public void setText(String str){
        state = 0;
        stringMain= cutText(mainTextSize, widthLayout*9/10, str);
        invalidate();
    }

    /**
     * Returns "" for null or empty input, and returns the input unchanged when the limit is 0, as
     * before the first size change. Text wider than the limit at size ts is cut by cutTextChar.
     */
    private String cutText(float ts, float limit, String inputText)
    {
        String string = "";
        if(inputText == null || inputText.equals("")) return string;
        if(limit==0)return inputText;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(ts);

        if(paint.measureText(inputText) > limit)
        {
            int wordCount = inputText.split(" ").length;
            if (wordCount > 1)
            {
                string = cutTextChar(ts, limit, inputText, paint);
            }
            else
            {
                string = cutTextChar(ts, limit, inputText, paint);
            }
        }
        else
        {
            string = inputText;
        }

        return string;
    }

    private String cutTextChar(float ts, float limit, String inputText, Paint paint)
    {
        // Keeps adding characters while the prefix plus the next character plus "..." measures
        // under the limit, and stops at the first character that would not fit. The result always
        // ends in "...", and that is all it returns if not even one character fits.
        StringBuffer string = new StringBuffer("");
        for(int i = 0 ; i < inputText.length(); i++)
        {
            StringBuffer temp = new StringBuffer(string.toString());
            temp.append(inputText.charAt(i));
            temp.append("...");
            if(paint.measureText(temp.toString()) < limit)
            {
                string.append(inputText.charAt(i));
            }
            else
            {
                break;
            }
        }
        string.append("...");

        return string.toString();
    }

}

/*
 * Draws across its own bounds a translucent dark backdrop from about 40% of the height down, a
 * light gray panel over it and white strips at the panel's top and bottom. On those strips it
 * draws orange text, centered: the pack name near the top and the song count near the bottom.
 * setDataItem sets the name and count and redraws, and onSizeChanged rescales every coordinate
 * from a 1080 by 1920 design grid.
 */
package com.cytaro.downPackageFrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class DialogPackHeaderView extends View {

    private Drawable drawable;
    /**
     * Defaults that apply until the first onSizeChanged; onDraw centers text on widthLayout.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mainText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rect1Left, rect1Right, rect1Top, rect1Bottom;
    private int rect2Left, rect2Right, rect2Top, rect2Bottom;
    private int rect3Left, rect3Right, rect3Top, rect3Bottom;
    private int rect4Left, rect4Right, rect4Top, rect4Bottom;
    private float textSize1, text1Y;
    private float textSize2, text2Y;
    /**
     * Suffix loaded from resources and drawn after the count, e.g. 12, a space, then this string.
     */
    private String strBai;
    private Rect rectGray = new Rect();
    private String strName = "";
    private int total = 0;
    private Context context;

    public DialogPackHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DialogPackHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DialogPackHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public void setDataItem(String strName, int total) {
        this.strName = strName;
        this.total = total;
        invalidate();
    }

    private void initView(Context context) {
        strBai = getResources().getString(R.string.por_item_pack_3);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setARGB(150, 0, 0, 0);
        // Fills are drawn in order so later ones cover earlier ones: the dark translucent backdrop
        // (alpha 150 of 255), then the gray panel, then the two white strips.
        canvas.drawRect(rect1Left, rect1Top, rect1Right, rect1Bottom, mainPaint);

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setARGB(255, 241, 241, 241);
        canvas.drawRect(rect2Left, rect2Top, rect2Right, rect2Bottom, mainPaint);

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setARGB(255, 255, 255, 255);
        canvas.drawRect(rect3Left, rect3Top, rect3Right, rect3Bottom, mainPaint);

        // Reuses the white paint set up for rect3.
        canvas.drawRect(rect4Left, rect4Top, rect4Right, rect4Bottom, mainPaint);

        mainText.setStyle(Paint.Style.FILL);
        mainText.setTextSize(textSize1);
        mainText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mainText.setARGB(255, 255, 78, 0);
        float width = mainText.measureText(strName);
        // Centers horizontally by subtracting half the measured text width from the middle; text1Y
        // is the text baseline, not its top.
        canvas.drawText(strName, widthLayout / 2 - width / 2, text1Y, mainText);

        mainText.setStyle(Paint.Style.FILL);
        mainText.setTextSize(textSize2);
        mainText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mainText.setARGB(255, 255, 78, 0);
        String strTotal = total + " " + strBai;
        float width2 = mainText.measureText(strTotal);
        canvas.drawText(strTotal, widthLayout / 2 - width2 / 2, text2Y, mainText);

    }

    /**
     * Scales a 1080 by 1920 reference layout to the real size with integer arithmetic, multiplying
     * before dividing so small sizes don't collapse to zero. For example, height 1280 gives
     * rect1Top = 765*1280/1920 = 510 and textSize1 = 65*1280/1920 = 43, truncated from 43.33.
     */
    private void setK(int width, int height) {
        widthLayout = width;
        heightLayout = height;
        rect1Left = 0;
        rect1Right = width;
        rect1Top = (765 * height / 1920);
        rect1Bottom = height;


        rect2Left = 112 * width / 1080;
        rect2Right = 968 * width / 1080;
        rect2Top = 820 * height / 1920;
        rect2Bottom = 1890 * height / 1920;

        textSize1 = 65 * height / 1920;
        text1Y = 890 * height / 1920;
        textSize2 = 65 * height / 1920;
        text2Y = 1860 * height / 1920;

        // The white strips reach 2 units further on each side than the gray panel (110 to 970
        // versus 112 to 968), so they cover its edges.
        rect3Left = 110 * width / 1080;
        rect3Right = 970 * width / 1080;
        rect3Top = rect2Top;
        rect3Bottom = 920 * height / 1920;

        rect4Left = rect3Left;
        rect4Right = rect3Right;
        rect4Top = 1790 * height / 1920;
        rect4Bottom = rect2Bottom;
    }
}

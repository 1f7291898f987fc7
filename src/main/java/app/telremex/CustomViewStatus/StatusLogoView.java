/*
 * Draws a logo drawable in the upper part of the view, a bold white title to its right and a "VOL:
 * " line below, all sized from the view height. onSizeChanged computes every position and size,
 * and onDraw only reads them. So the view must be laid out once before anything useful is drawn.
 * setData replaces the text after "VOL: " and triggers a redraw.
 */
package app.telremex.CustomViewStatus;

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

public class StatusLogoView extends View {
    private Drawable draw ;
    private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text="";
    private Rect rectImage = new Rect() ;
    /**
     * Pixel geometry derived from the height in onSizeChanged. textS is the title size,
     * textX/testY the title baseline, and textSS/textXX/textYY the size and baseline of the VOL
     * line.
     */
    private int textS , textX , testY , ImgR , ImgY ;
    private int textSS , textYY ;
    private int textXX ;

    /**
     * Shown after "VOL: " until setData is called.
     */
    private String data = "58.3-0.0-0.0" ;


    public StatusLogoView(Context context) {
        super(context);
        initView(context);
    }

    public StatusLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public StatusLogoView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        initView(context);
    }

    private void initView(Context context){
        text = getResources().getString(R.string.title_LOGO);
        draw = getResources().getDrawable(R.drawable.icon_logoktv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example with h = 100. ImgR = 20 and ImgX = 20*48/26 = 36 (integer division), so
        // rectImage = (14, 15, 86, 55). textX then becomes 100, testY = 35 + 14 = 49, textSS = 30,
        // textXX = 10 and textYY = 65 + 20 = 85.
        int size = h ;
        textX = (int) (0.5 * size);
        textS = (int) (0.4 * size);
        ImgR = (int) (0.2 * size) ;
        int ImgX = ImgR * 48 / 26 ;

        // This uses textX while it still holds the icon centre (half the height). Moving this line
        // below the reassignment would shift the icon right by half the height.
        rectImage.set(textX - ImgX, (int) (0.35 * size) - ImgR, textX + ImgX, (int) (0.35 * size) + ImgR);

        textX = (int) (1f * size);
        testY = (int) ((0.35 * size) + (textS * 0.35));
        ImgY = testY ;
        ImgR = textS ;

        textSS = (int) (0.3 * size);
        textXX = (int) (0.1 * size) ;
        // The vertical offset is taken from textS, the title size, not from textSS.
        textYY = (int) ((0.65 * size) + (textS * 0.5));

        textPaint.setTextSize(textS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        draw.setBounds(rectImage);
        draw.draw(canvas);

        textPaint.setStyle(Paint.Style.FILL);
        // The size is restored on every draw because the VOL line below leaves the paint at
        // textSS. Without this, the title would shrink from the second frame on.
        textPaint.setTextSize(textS);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAlpha(255);

        canvas.drawText(text, textX, testY , textPaint);

        textPaint.setTextSize(textSS);
        canvas.drawText("VOL: "+data, textXX, textYY , textPaint);
    }

    /**
     * A null value is drawn as "VOL: null", because of string concatenation.
     */
    public void setData(String data){
        this.data = data ;
        invalidate();
    }
}

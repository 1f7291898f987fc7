/*
 * Draws a search-by-number panel: a translucent black background, six placeholder digits centered
 * in bold red with a white outline, an optional check icon just past the digits, and a title line
 * below. setK, run from onSizeChanged, sizes the text from the view height. onDraw draws only when
 * layoutType is LAYOUT_NUMSONG, so any other value leaves the view blank.
 */
package app.telremex.CustomView;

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

public class NumSong extends View{
    private Context context;
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint numText = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private int widthLayout, heightLayout;

    private float numberTextSize, numberTextY, titleTextSize, titleTextY;
    private Drawable drawIconCheck;
    private final int LAYOUT_NUMSONG = 0;
    private int layoutType = LAYOUT_NUMSONG;
    private boolean iCheck = true;

    /**
     * Black at alpha 153, about 60% opaque, so content behind the panel shows through.
     */
    private int color0 = Color.argb(153, 0, 0, 0);

    private Rect rectImage = new Rect();
    public NumSong(Context context) {
        super(context);
        initView(context);
    }

    public NumSong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    public NumSong(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initView(context);
    }
    private void initView(Context context){
        this.context = context;
        // The check icon is loaded once here; onDraw only sets its bounds.
        drawIconCheck = getResources().getDrawable(R.drawable.icon_checkmaso);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        setK(w, h);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (layoutType){
            case LAYOUT_NUMSONG:
                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setColor(color0);
                canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);

                numText.setStyle(Paint.Style.FILL);
                numText.setTypeface(Typeface.DEFAULT_BOLD);
                numText.setTextSize(numberTextSize);
                numText.setColor(getResources().getColor(R.color.color_red));
                // The digits are centered by halving the leftover width; x is reused for the
                // outline pass and the icon position.
                float x = (widthLayout - numText.measureText("000000")) * 0.5f;
                canvas.drawText("000000", x, numberTextY, numText);

                // A second pass over the same digits draws only a white outline on top of the red
                // fill; its width is 1.5% of the text size, about 1 px at size 70.
                numText.setStyle(Paint.Style.STROKE);
                numText.setStrokeWidth(numberTextSize * 0.015f);
                numText.setColor(getResources().getColor(R.color.color_white));
                canvas.drawText("000000", x, numberTextY, numText);
                if(iCheck) {

                    // The icon is centered 1/12 of the digits' width past their right end, at 26%
                    // of the height, with a half-size of half the title text size; for h 200 that
                    // is a 28 px square centered at y 52.
                    int p = (int)(x + 13*numText.measureText("000000")/12);
                    int y = (int)(heightLayout * 0.26);
                    int h = (int)(titleTextSize * 0.5);

                    rectImage.set(p - h, y - h, p + h, y + h);
                    drawIconCheck.setBounds(rectImage);
                    drawIconCheck.draw(canvas);


                }

                // The paint is reset to fill and normal weight, because the shared TextPaint was
                // left in bold outline mode.
                numText.setStyle(Paint.Style.FILL);
                numText.setTypeface(Typeface.DEFAULT);
                numText.setTextSize(titleTextSize);
                numText.setColor(getResources().getColor(R.color.color_white));

                String title = getResources().getString(R.string.title_search_numsong);
                float textWidthTitle = numText.measureText(title);
                canvas.drawText(title, (widthLayout - textWidthTitle) * 0.5f, titleTextY,   numText);

                break;
        }


    }
    /**
     * Stores the layout and requests a redraw; only LAYOUT_NUMSONG has drawing code.
     */
    public void setLayoutType(int layoutType){
        this.layoutType = layoutType;
        invalidate();
    }

    /**
     * For h 200: the digits are 70 px on baseline 100, and the title is 28 px on baseline 140.
     */
    private void setK(int width, int height){
        widthLayout = width;
        heightLayout = height;

        numberTextSize = heightLayout * 0.35f;
        numberTextY = heightLayout * 0.5f;

        titleTextSize = numberTextSize * 0.4f;
        titleTextY = heightLayout * 0.7f;


    }
}

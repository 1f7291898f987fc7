/*
 * Draws one menu row: a background fill, an optional icon near the left and a single line of text.
 * onSizeChanged computes the background rectangle, icon bounds, text size and text origin from the
 * row height. The four BaseView draw callbacks repeat the same drawing and differ only in colour.
 * Enter down and up use light cyan, hover uses light pink and the unfocused state uses white.
 * setData replaces the text and icon and forces a redraw.
 */
package app.telremex.Favourity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

public class DItemFavourityView extends BaseView {
    private   Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private    Rect rectImage = new Rect();
    private Rect rectBackgroud = new Rect();

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Placeholder text that is drawn until setData supplies a label.
     */
    private String text = "AAAAAAAAAAAAA";
    private Drawable draw = null;
    private int textX;
    private int textY;
    private int textS;
    public DItemFavourityView(Context context) {
        super(context);
        initView(context);
    }

    public DItemFavourityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DItemFavourityView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        initView(context);
    }

    private void initView(Context context){
        this.paintMain.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.rectBackgroud.set(0,0,w,h);
        // The icon box is centred half a height in from the left. For h = 100: x = y = 50, wSquare
        // = 25, hSquare = 40, giving the rectangle (10, 25, 90, 75), which is 80 wide and 50 tall.
        int x = (int) (0.5 * h);
        int y = x;
        int wSquare = (int)(h * 0.25);
        int hSquare = wSquare * 48 / 30;
        this.rectImage.set(x-hSquare,y-wSquare,x+hSquare,y+wSquare);
        this.textS = (int) (0.3 * h);
        // Text starts right after the icon area
        this.textX = h;
        // With h = 100 the text size is 30, and the baseline sits at 50 + 15 = 65, which roughly
        // centres the glyphs vertically.
        this.textY =(int)((0.5 * h) +( 0.5*textS));

        this.textPaint.setTextSize(textS);
        // Black text at alpha 200, so it is slightly translucent.
        this.textPaint.setARGB(200,0,0,0);
    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        this.paintMain.setARGB(255, 178, 235, 242);
        canvas.drawRect(this.rectBackgroud,this.paintMain);

        if(this.draw != null){
            this.draw.setBounds(this.rectImage);
            this.draw.draw(canvas);
        }
        canvas.drawText(text,textX,textY,textPaint);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        this.paintMain.setARGB(255, 178, 235, 242);
        canvas.drawRect(this.rectBackgroud,this.paintMain);

        if(this.draw != null){
            this.draw.setBounds(this.rectImage);
            this.draw.draw(canvas);
        }
        canvas.drawText(text,textX,textY,textPaint);
    }


    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        this.paintMain.setARGB(255, 255, 205, 210);
        canvas.drawRect(this.rectBackgroud,this.paintMain);

        if(this.draw != null){
            this.draw.setBounds(this.rectImage);
            this.draw.draw(canvas);
        }
        canvas.drawText(text,textX,textY,textPaint);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        this.paintMain.setARGB(255, 255, 255, 255);
        canvas.drawRect(this.rectBackgroud,this.paintMain);
        if(this.draw != null){
            this.draw.setBounds(this.rectImage);
            this.draw.draw(canvas);
        }
        canvas.drawText(text,textX,textY,textPaint);
    }
    /**
     * A null drawable is allowed: the draw callbacks then skip the icon and draw only the text.
     */
    public void setData(String data,Drawable draw){
        this.text = data;
        this.draw = draw;
        this.invalidate();
    }

    @Override
    protected void OnChangeStateView() {

    }
}

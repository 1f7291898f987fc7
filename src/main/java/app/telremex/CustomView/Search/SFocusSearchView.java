/*
 * Draws a red highlight rectangle over one of four horizontal slots chosen by an integer focus
 * code and leaves the rest of the view unpainted. onSizeChanged splits the width into fixed
 * fractions for each slot, and setFocusView stores the code and repaints.
 */
package app.telremex.CustomView.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SFocusSearchView extends View {
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    private Rect rectSearch = new Rect();
    private Rect rectPlaylist = new Rect();
    private Rect rectFavourity = new Rect();
    private Rect rectDelete = new Rect();

    private int focus = 0;


    public SFocusSearchView(Context context) {
        super(context);
        initView(getContext());
    }

    public SFocusSearchView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(getContext());
    }

    public SFocusSearchView(Context context, AttributeSet attrs){
        this(context,attrs, 0);
        initView(getContext());
    }

    private void initView(Context context)
    {
        // The search slot is highlighted before any setFocusView call.
        focus = 4;
        text = "PlayList";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For w = 1000 the slots run 10-500, 545-710, 745-920 and 949-991, each spanning the full
        // height, with the gaps between them left clear.
        rectSearch.set( (int)(w * 0.01), 0, (int)(w * 0.5), h);
        rectPlaylist.set( (int)(w * 0.545), 0, (int)(w * 0.71), h);
        rectFavourity.set( (int)(w * 0.745), 0, (int)(w * 0.92), h);
        rectDelete.set( (int)(w * 0.949), 0, (int)(w * 0.991), h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Each pass draws at most one rectangle; any code outside the four handled values draws
        // none, which hides the highlight.
        super.onDraw(canvas);

        // focus codes: 4 search, 8 playlist, 5 favourite, 9 delete
        if(focus == 4)
        {
            paintMain.setStyle(Paint.Style.FILL);
            paintMain.setColor(Color.RED);
            canvas.drawRect(rectSearch, paintMain);

        } else
        if(focus == 8)
        {
            paintMain.setStyle(Paint.Style.FILL);
            paintMain.setColor(Color.RED);
            canvas.drawRect(rectPlaylist, paintMain);
        }
        else
        if(focus == 5)
        {
            paintMain.setStyle(Paint.Style.FILL);
            paintMain.setColor(Color.RED);
            canvas.drawRect(rectFavourity, paintMain);
        }
        else
        if(focus == 9)
        {
            paintMain.setStyle(Paint.Style.FILL);
            paintMain.setColor(Color.RED);
            canvas.drawRect(rectDelete, paintMain);
        }
    }

    /**
     * No range check: getFocusView returns the stored code unchanged even when it matches no slot.
     */
    public void setFocusView(int focus)
    {
        this.focus = focus;
        invalidate();
    }

    public int getFocusView()
    {
        return this.focus;
    }
}

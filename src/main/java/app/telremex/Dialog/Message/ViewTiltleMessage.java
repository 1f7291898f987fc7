/*
 * Custom view that draws one line of title text centred horizontally, starting from the
 * dlg_message string until setTitle replaces it. onSizeChanged sizes the text and places its
 * baseline from the view height, and centres the current title. setTitle stores a new title,
 * centres it against the current width and redraws.
 */
package app.telremex.Dialog.Message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class ViewTiltleMessage extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectBackgroud = new Rect();
    private float nameX, nameY, nameS;
    private String title;
    
    public ViewTiltleMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public ViewTiltleMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
    
    public ViewTiltleMessage(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context c) {
    	 title = getResources().getString(R.string.dlg_message);
        textPaint.setStyle(Paint.Style.FILL);
        paintMain.setStyle(Paint.Style.FILL);
        paintMain.setARGB(255, 70, 171, 183);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The text is 60% of the view height, and the baseline sits at 40% of the height plus 30%
        // of the text size; for h 108 that gives size 64.8 px and baseline 62.64.
        nameS = h * 0.6f;
        nameY = h * 0.4f + nameS * 0.3f;
        textPaint.setTextSize(nameS);
        textPaint.setARGB(255, 255, 78, 0);
        float measurew = textPaint.measureText(title);
        // Centring uses the title measured at size time; setTitle re-centres any later title
        // against the current width.
        nameX = (w - measurew)/2;
        rectBackgroud.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(title, nameX, nameY, textPaint);
    }
    
    public void setTitle(String title) {
    	this.title = title;
    	// Uses the current width. Before the view has a size, getWidth() is 0 and x comes out
    	// negative; the next onSizeChanged corrects this because it measures the new title.
    	nameX = (getWidth() - textPaint.measureText(title))/2;
    	invalidate();
    }
}

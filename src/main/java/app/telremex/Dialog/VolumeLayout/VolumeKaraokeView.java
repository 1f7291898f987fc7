/*
 * Shows a number centred in a square view as bold red text with a white outline, and passes each
 * number it is given to an optional listener. onSizeChanged derives the text size and position
 * from the view size and sets up both paints. activatedVolume sets the text and calls the
 * listener, and onDraw draws the fill and then the outline at the same spot.
 */
package app.telremex.Dialog.VolumeLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class VolumeKaraokeView extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textStroke = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The text is empty until activatedVolume is first called, so nothing is drawn before then.
     */
    private String textVolume = "";
    private int textS, textX, textY;

    private OnShowScoreListener listener;

    public VolumeKaraokeView(Context context) {
        super(context);
        initView(context);
    }

    public VolumeKaraokeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VolumeKaraokeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public void setOnShowScoreListener(OnShowScoreListener listener){
        this.listener = listener;
    }

    private void initView(Context context){
    }

    /**
     * Measures as a square whose side is the smaller of the two spec sizes, so 300×200 becomes
     * 200×200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wD = MeasureSpec.getSize(widthMeasureSpec);
        int hD =  MeasureSpec.getSize(heightMeasureSpec);


        if(wD <= hD){
            setMeasuredDimension(wD, wD);
        }else{
            setMeasuredDimension(hD, hD);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        double d = 0;

        d = h;
        d *= 0.5;
        // The text size is half the height, and the baseline sits 45% of the text size below the
        // vertical middle so the digits look centred. With w=h=200 this gives size 100, x 100,
        // baseline 145 and stroke 3.
        textS = (int) d;

        d = w;
        d *= 0.5;
        textX = (int) d;


        d = textS;
        d *= 0.45;
        textY = (int) (0.5*h + d);



        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(textS);


        textStroke.setTypeface(Typeface.DEFAULT_BOLD);
        textStroke.setStyle(Paint.Style.STROKE);
        textStroke.setColor(Color.WHITE);
        textStroke.setTextSize(textS);
        // The outline width is 3% of the text size, truncated. Below size 34 it becomes 0, which
        // Paint draws as a hairline.
        d = textS;
        d *= 0.03;
        textStroke.setStrokeWidth((int) d);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double d = 0;
        d = textX;
        // Subtracting half the measured text width centres the text on textX.
        d -= 0.5*textPaint.measureText(textVolume);
        canvas.drawText(textVolume, (float) d, textY, textPaint);
        // The outline is drawn after the fill so it stays on top.
        canvas.drawText(textVolume, (float) d, textY, textStroke);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The listener receives the same value that is shown. With no listener set, only the text
     * changes.
     */
    public void activatedVolume(int V){
        textVolume = V+"";
        invalidate();


        if(listener != null){
            listener.OnShow(V);
        }
    }

    /**
     * Callback fired from activatedVolume with the new value.
     */
    public interface OnShowScoreListener{
        void OnShow(int score);
    }

}

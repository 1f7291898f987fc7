/*
 * Draws a labelled tab button whose text comes from a key set through setMyText, mapped to a
 * string resource and coloured green when the key equals MainActivity.FRAG_TYPE. onSizeChanged
 * derives the frame rectangle and text metrics from the view size, and onDraw and onTouchEvent
 * both read them. A press inside the frame's horizontal span shows a hover frame until release or
 * cancel, and a release inside that span calls the listener.
 */
package app.zalsalio.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSwitchItemView extends View {
    private OnPortraitSwitchViewListener listener;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Rect rectImage = new Rect();

    /**
     * Key that selects the label; the empty default matches none of the keys checked in onDraw, so
     * the song label is shown until setMyText is called.
     */
    private String myText = "";
    private int widthLayout, heightLayout;
    private float RT2S, RT2Y;

    private Drawable drawKhung, drawKhungActive, drawkhungHover, drawable;
    /**
     * Set only by a press inside the frame and cleared on release or cancel; onDraw uses it to
     * pick the hover frame.
     */
    private boolean hover1 = false;

    public interface OnPortraitSwitchViewListener {
        void OnSwitchClick();
    }

    public void setOnPortraitSwitchViewListener(OnPortraitSwitchViewListener switchViewListener) {
        listener = switchViewListener;
    }

    public PortraitSwitchItemView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public PortraitSwitchItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        drawKhung = getResources().getDrawable(R.drawable.total_khung_inactive);
        drawKhungActive = getResources().getDrawable(R.drawable.total_khung_active);
        drawkhungHover = getResources().getDrawable(R.drawable.total_khung_hover);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        widthLayout = w;
        heightLayout = h;

        int centerX = (int) (widthLayout * 0.5);
        int centerY = (int) (heightLayout * 0.5);

        int widthW = (int) (widthLayout * 0.48);
        int widthH = widthW*58/111;
        // The frame keeps a 111:58 width-to-height ratio at 96% of the view width; for w=200,
        // h=100, widthW=96 and widthH=5568/111=50 give bounds (4, 0, 196, 100).
        rectImage.set(centerX - widthW, centerY - widthH, centerX + widthW, centerY + widthH);

        // Integer arithmetic truncates before the float store: h=100 gives a text size of 30 and a
        // baseline of 60.
        RT2S = heightLayout*30/100;
        RT2Y = heightLayout*60/100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawable = drawKhungActive;
        if (hover1)
            drawable = drawkhungHover;

        drawable.setBounds(rectImage);
        drawable.draw(canvas);

        // The song label is the fallback, so a key outside the seven checked below still draws a
        // label.
        String Text = getResources().getString(R.string.type_song);
        if (myText == "SONG")
            Text = getResources().getString(R.string.type_song);
        else if (myText == "SINGER")
            Text = getResources().getString(R.string.type_singer);
        else if (myText == "MUSICIAN")
            Text = getResources().getString(R.string.type_musician);
        else if (myText == "PLAYLIST")
            Text = getResources().getString(R.string.type_playlist);
        else if (myText == "FAVOURITY")
            Text = getResources().getString(R.string.type_favourite);
        else if (myText == "NUMBERSONG")
            Text = getResources().getString(R.string.type_numbersong);
        else if (myText == "REALYOUTUBE")
            Text = getResources().getString(R.string.type_realyoutube);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(RT2S);
        // White is set again on every draw so the green highlight below does not persist once the
        // key and FRAG_TYPE differ.
        textPaint.setARGB(255, 255, 255, 255);

        // Highlight the item matching the current fragment type
        if (myText == MainActivity.FRAG_TYPE)
            textPaint.setARGB(255,0,255,0);

        // Centres the label horizontally over the frame; the baseline sits at 60% of the view
        // height.
        float widthText = textPaint.measureText(Text);
        float xText = (rectImage.left + rectImage.right - widthText) /2;
        float yText = RT2Y;
        canvas.drawText(Text,xText,yText,textPaint);
    }

    public void setMyText(String myText) {
        // Invalidating here makes the new label and highlight appear on the next frame without
        // waiting for another redraw trigger.
        this.myText = myText;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getVisibility() != View.VISIBLE)
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if (x >= rectImage.left && x <= rectImage.right) {
                    hover1 = true;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A cancelled gesture skips this case; ACTION_CANCEL clears the hover frame below.
                hover1 = false;
                x = event.getX();
                y = event.getY();
                // A release counts as a click only if its x lies between the frame's left and
                // right edges; with no listener set the release only redraws.
                if (x >= rectImage.left && x <= rectImage.right) {
                    if (listener != null) listener.OnSwitchClick();
                }

                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                hover1 = false;
                invalidate();
                break;
        }

        return true;
    }
}

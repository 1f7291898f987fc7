/*
 * A square touch and hover target for the singer-voice setting, built the same way as
 * RightScoreView. Its label strings, with ON and OFF upper-cased, and its drawables are loaded
 * once, and a centred square hit area and text metrics follow the view's size. The integer singer
 * status and the hover flag redraw the view only when they change, and a release inside the square
 * calls the OnSingerVocalListener.
 */
package app.telremex.CustomViewRight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class RightSingerView extends View {
    private String TAB = "RightSingerView";
    private Drawable drawBorderHover, drawBorderActive;
    private Drawable drawIconActive_ON, drawIconActive_OFF;
    private TextPaint textPaint;

    private String textState_ON, textState_OFF;
    private String textVocal;
    private int statusSinger;
    private float widthLayout, heightLayout;
    /**
     * textS and the baselines testY and testY1 come from onSizeChanged.
     */
    private float textX, textX1, textS, testY, testY1;
    /**
     * 1 while the pointer hovers inside rectBorder, 0 otherwise.
     */
    private int isHoverView = 0;
    private Rect rectBorder, rectIcon;

    private OnSingerVocalListener listener;

    public RightSingerView(Context context) {
        super(context);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        rectBorder = new Rect();
        rectIcon = new Rect();
        initView(context);
    }

    public RightSingerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        rectBorder = new Rect();
        rectIcon = new Rect();
        initView(context);
    }

    public RightSingerView(Context context, AttributeSet attrs) {
        // The three-argument constructor has already run initView, so this call loads the
        // resources again and resets statusSinger to 1.
        this(context, attrs, 0);

        initView(context);
    }



    private void initView(Context context) {
            textVocal = getResources().getString(R.string.text_statusSinger);
            // toUpperCase uses the default locale, so the case mapping follows the device
            // language.
            textState_ON = getResources().getString(R.string.text_statusSinger_ON).toUpperCase();
            textState_OFF = getResources().getString(R.string.text_statusSinger_OFF).toUpperCase();
            drawBorderHover = getResources().getDrawable(R.drawable.boder_vocal_hover);
            drawBorderActive = getResources().getDrawable(R.drawable.boder_vocal_active);
        drawIconActive_ON = getResources().getDrawable(R.drawable.icon_bat_tiengcs);
            drawIconActive_OFF = getResources().getDrawable(R.drawable.icon_tat_tiengcs);
            statusSinger = 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height copies the width, so the view is square whatever height it is offered.
        setMeasuredDimension(widthSize, widthSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = (float) w;
        heightLayout = (float) h;
        // For a 100x100 view: r = 30, centre (50, 50), square 20..80, textS = 15. The lower
        // baseline is testY = 50+30+19.5 = 99.5, and the upper one is testY1 = 20-7.5 = 12.5.
        int wr = w > h ? h : w;
        int r = (int) (0.3 * (double) (wr));
        int cx = (w / (2));
        int cy = r + (h / 5);
        rectBorder.set((cx - r), (cy - r), (cx + r), (cy + r));
        rectIcon.set((cx - r), (cy - r), (cx + r), (cy + r));
        textS = 0.15f * widthLayout;
        testY = cy + (r) + (textS * 1.3f);
        testY1 = (cy - r) - (textS * 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Accepts any int, unlike the byte setter in RightScoreView; an equal value skips the redraw.
     */
    public void setStatusSinger(int status) {
        if (statusSinger != status) {
            statusSinger = status;
            invalidate();
        }
    }

    public int getStatusSinger() {
        return this.statusSinger;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Fires the listener only on a release inside rectBorder, edges included. Returning true
        // for all actions keeps the gesture's events, including ACTION_UP, coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (x >= rectBorder.left && x <= rectBorder.right
                    && y >= rectBorder.top && y <= rectBorder.bottom) {
                if (listener != null) {
                    listener.OnTouch();
                }
            }
        }
        return (true);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            // On enter or move, the hover flag tracks whether the pointer is inside the square,
            // and the view redraws only when that flag flips.
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
                float x = event.getX();
                float y = event.getY();
                if (x >= rectBorder.left && x <= rectBorder.right
                        && y >= rectBorder.top && y <= rectBorder.bottom) {
                    if (isHoverView != 1) {
                        isHoverView = 1;
                        invalidate();
                    }
                } else {
                    if (isHoverView != 0) {
                        isHoverView = 0;
                        invalidate();
                    }
                }
                break;
            // Every other generic event, such as hover exit, resets the flag to 0.
            default:
                if (isHoverView != 0) {
                    isHoverView = 0;
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setOnSingerVocalListener(OnSingerVocalListener mListener) {
        this.listener = mListener;
    }

    /**
     * Implemented by the owner to react to a release inside the hit square; taps are ignored until
     * setOnSingerVocalListener supplies one.
     */
    public interface OnSingerVocalListener {
        public void OnTouch();
    }
}

/*
 * A square touch and hover target for a score setting. It loads its label strings and drawables
 * once, derives a centred square hit area from its size, and keeps a score status and a hover flag
 * that request a redraw only when they change. A release inside the hit area notifies the
 * registered OnScoreListener, and hover events inside it set the hover flag.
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

public class RightScoreView extends View {
    private String TAB = "RightScoreView";
    private Drawable drawBorderHover, drawBorderActive;
    private Drawable drawIconActive_ON, drawIconActive_OFF;
    private TextPaint textPaint;

    private String textState_VUI, textState_PRO, textState_OFF;
    private String textVocal;
    private float widthLayout, heightLayout;
    private int statusScore;
    /**
     * textS, textS1, testY and testY1 are set in onSizeChanged from the width and the hit square.
     */
    private float textX, textX1, textS, textS1, testY, testY1;
    /**
     * 1 while the pointer hovers inside rectBorder, 0 otherwise.
     */
    private int isHoverView = 0;
    /**
     * Both hold the same square, set in onSizeChanged; rectBorder also serves as the hit area for
     * touch and hover.
     */
    private Rect rectBorder, rectIcon;
    private OnScoreListener listener;


    public RightScoreView(Context context) {
        super(context);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        rectBorder = new Rect();
        rectIcon = new Rect();
        initView(context);
    }

    public RightScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        rectBorder = new Rect();
        rectIcon = new Rect();
        initView(context);
    }

    public RightScoreView(Context context, AttributeSet attrs) {
        // The delegated constructor already creates the paint and rects and calls initView; this
        // second call loads the resources again and sets statusScore back to 1.
        this(context, attrs, 0);

        initView(context);
    }

    public void setOnScoreListener(OnScoreListener mListener) {
        this.listener = mListener;
    }

    private void initView(Context context) {
        textVocal = getResources().getString(R.string.text_statusScore);
        textState_VUI = getResources().getString(R.string.text_statusScore_VUI);
        textState_PRO = getResources().getString(R.string.text_statusScore_PRO);
        textState_OFF = getResources().getString(R.string.text_statusScore_OFF);
        drawBorderHover = getResources().getDrawable(R.drawable.boder_vocal_hover);
        drawBorderActive = getResources().getDrawable(R.drawable.boder_vocal_active);
        drawIconActive_ON = getResources().getDrawable(R.drawable.icon_score_on);
        drawIconActive_OFF = getResources().getDrawable(R.drawable.icon_score_off);
        statusScore = 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to the measured width, so the view comes out square whatever the height
        // spec says.
        setMeasuredDimension(widthSize, widthSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = (float) w;
        heightLayout = (float) h;
        // For a 200x200 view: r = 60, centre (100, 100), square 40..160 on both axes, textS = 30,
        // textS1 = 26. The baseline below the square is testY = 100+60+39 = 199, and the one above
        // it is testY1 = 40-15 = 25.
        int wr = w > h ? h : w;
        int r = (int) (0.3 * (double) (wr));
        int cx = (w / (2));
        int cy = r + (h / 5);
        rectBorder.set((cx - r), (cy - r), (cx + r), (cy + r));
        rectIcon.set((cx - r), (cy - r), (cx + r), (cy + r));
        textS = 0.15f * widthLayout;
        textS1 = 0.13f * widthLayout;
        testY = cy + (r) + (textS * 1.3f);
        testY1 = (cy - r) - (textS * 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void setstatusScore(byte statusScore) {
        // Redraws only on an actual change. The byte argument widens to the int field, so only
        // values from -128 to 127 can be set.
        if (this.statusScore != statusScore) {
            this.statusScore = statusScore;
            invalidate();
        }
    }

    public int getstatusScore() {
        return this.statusScore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the release is checked, against rectBorder with inclusive edges, and the listener
        // fires only if one is set. Returning true for every action, ACTION_DOWN included, keeps
        // the later events of the gesture coming to this view, ACTION_UP among them.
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
            // Enter and move share this branch. The flag follows whether the pointer is inside
            // rectBorder, and invalidate runs only when the flag flips.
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
            // Any other generic event, hover exit included, clears the flag; every generic event
            // is reported as handled.
            default:
                if (isHoverView != 0) {
                    isHoverView = 0;
                    invalidate();
                }
                break;
        }
        return true;
    }



    /**
     * Called on a release inside the hit square; with no listener set, taps are ignored.
     */
    public interface OnScoreListener {
        public void OnTouch();
    }
}

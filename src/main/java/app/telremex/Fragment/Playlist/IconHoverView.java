/*
 * Draws one of three drawables in a square centered in the view, choosing hover first, then
 * pressed, then idle, and fires the stored click listener when a touch is released. All three
 * drawables must be set through setDrawableView before anything is drawn. setVisiableView turns
 * drawing and touch handling off and on.
 */
package app.telremex.Fragment.Playlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IconHoverView extends View {
    private Rect rect = new Rect();
    private boolean isTouch = false;
    private boolean isHoverView = false;
    private View.OnClickListener listener;

    public IconHoverView(Context context) {
        super(context);
        initView(context);
    }

    public IconHoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public IconHoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The square's side equals the view height, centered horizontally. For example, w = 100
        // and h = 60 give cX = 50, cY = r = 30 and bounds (20, 0, 80, 60). A view narrower than it
        // is tall gets bounds wider than itself.
        super.onSizeChanged(w, h, oldw, oldh);
        int cX = (int) (w * 0.5);
        int cY = (int) (h * 0.5);
        int r = cY;
        rect.set(cX - r, cY - r, cX + r, cY + r);
    }

    private Drawable drawIN;
    private Drawable drawAC;
    private Drawable drawHO;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visiableView == VISIBLE)
        {
            // Nothing is drawn until all three drawables are present, so a partly configured icon
            // stays blank.
            if (drawIN == null || drawAC == null || drawHO == null) return;
            if (isHoverView)
            {
                drawHO.setBounds(rect);
                drawHO.draw(canvas);
            }else
            {
                if (isTouch)
                {

                    drawAC.setBounds(rect);
                    drawAC.draw(canvas);
                }else
                {
                    drawIN.setBounds(rect);
                    drawIN.draw(canvas);
                }
            }
        }

    }

    public void setDrawableView(Drawable drawIN, Drawable drawAC, Drawable drawHO)
    {
        this.drawIN = drawIN;
        this.drawAC = drawAC;
        this.drawHO = drawHO;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While not marked VISIBLE, touches are still consumed so they do not reach views
        // underneath.
        if (visiableView != VISIBLE)return true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                invalidate();
                // The click fires on every ACTION_UP; the release position is not checked.
                if (listener != null) listener.onClick(this);
                break;
            // Moves keep the pressed image; only cancel and other actions reset it.
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                isTouch = false;
                invalidate();
                break;

        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only INVISIBLE stops hover tracking, while onTouchEvent stops for any value other than
        // VISIBLE. So a GONE value still tracks hover but ignores touches.
        if (visiableView == INVISIBLE)return true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER:
                isHoverView = true;
                invalidate();
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                isHoverView = true;
                invalidate();
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                isHoverView = false;
                invalidate();
                break;
            default:
                isHoverView = false;
                invalidate();
                break;
        }
        return true;
    }

    private void initView(Context context) {

    }

    /**
     * Keeps the listener in this view instead of passing it to View. The framework's own click
     * handling never sees it, and clicks come only from onTouchEvent.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.listener = l;
    }

    /**
     * Takes View.VISIBLE or View.INVISIBLE; only VISIBLE allows touches and drawing.
     */
    private int visiableView = VISIBLE;

    /**
     * Repaints at once, so the icon appears or disappears without waiting for another state
     * change.
     */
    public void setVisiableView(int visiableView)
    {
        this.visiableView = visiableView;
        invalidate();
    }

}

/*
 * Draws one icon drawable inside a square centered in the view, and hides it while a pointer
 * hovers over the view. Hover is tracked from generic motion events, each of which triggers a
 * redraw. setStateView lets callers choose which of the two drawables used by onDraw is shown.
 */
package app.telremex.CustomView.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class SIconSearch extends View {

    public static final int SEARCH = 1;
    public static final int BACK = 2;

    private int status = SEARCH;

    private Drawable drawBack, drawBackFocus, drawBackHover, drawSearch, drawSearchFocus, drawSearchHover;

    private Rect rectBack = new Rect(), rectSearch = new Rect();
    private int state = BACK;
    private boolean isHoverView = false;

    public SIconSearch(Context context) {
        super(context);
        initView(context);
    }

    public SIconSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initView(context);
    }

    public SIconSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        drawSearch = getResources().getDrawable(R.drawable.icon_search_active);
        drawSearchFocus = getResources().getDrawable(R.drawable.icon_search_inactive);
        drawSearchHover = getResources().getDrawable(R.drawable.icon_search_hover);
        drawBack = getResources().getDrawable(R.drawable.icon_search_active);
        drawBackFocus = getResources().getDrawable(R.drawable.icon_search_inactive);
        drawBackHover = getResources().getDrawable(R.drawable.icon_search_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectSearch.set(0, 0, w, h);
        int centerX = (int) (0.5 * w);
        int lineH = (int) (0.5 * h);
        // rectBack is a square of side h (when h is even) centered horizontally and spanning the
        // full height: for w=200, h=80, centerX=100 and lineH=40 give (60, 0, 140, 80). If w is
        // smaller than h, the square extends past the left and right edges.
        rectBack.set(centerX - lineH, lineH - lineH, centerX + lineH, lineH + lineH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while status is not SEARCH or while the pointer hovers the view. Otherwise
        // state picks which drawable is drawn.
        if (status == SEARCH) {
            if (!isHoverView) {
                // With state BACK the drawable named drawBackHover is drawn; any other state
                // value, including SEARCH, draws drawBack, and both are stretched to rectBack.
                if (state == BACK) {
                    drawBackHover.setBounds(rectBack);
                    drawBackHover.draw(canvas);
                } else {
                    drawBack.setBounds(rectBack);
                    drawBack.draw(canvas);
                }
            }
        }
    }

    public void setStateView(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Enter and move mark the view as hovered, while exit and every other generic action clear
        // the flag. Each case invalidates so onDraw reapplies the hover rule.
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_MOVE:
                isHoverView = true;
                invalidate();
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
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
        // Returning true consumes every generic motion event this view receives, not only hover
        // actions.
        return true;
    }
}

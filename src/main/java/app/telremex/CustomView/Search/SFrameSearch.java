/*
 * Draws a search bar with a background fill, a framed field and a leading icon that is either a
 * search glass or a back arrow, and reports hover, mode changes and back taps to one listener.
 * onSizeChanged lays out the background, icon and frame rectangles from the height and width, and
 * onDraw chooses drawables from statusBack, isHoverView and state. setStatusSearch switches
 * between SEARCH and BACK, repaints and calls OnSearchBack, while onGenericMotionEvent keeps the
 * hover flag and calls OnHoverFrame. onTouchEvent calls OnEnterBack when a touch is lifted in BACK
 * mode.
 */
package app.telremex.CustomView.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import app.telremex.BaseLayout.StateView;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class SFrameSearch extends View {

    /**
     * One listener serves three events: hover changes, mode switches made through setStatusSearch,
     * and a lifted touch while in BACK mode.
     */
    public interface OnHoverFrameSearchListener
    {
        void OnHoverFrame(boolean hover);
        void OnSearchBack(int status);  // 1 search    2 back
        void OnEnterBack();
    }
    private OnHoverFrameSearchListener listener;

    public static final int SEARCH = 1;
    public static final int BACK = 2;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts in SEARCH mode, so the search icon shows until setStatusSearch is called.
     */
    private int statusBack = SEARCH;

    private Drawable drawBackAC = null;
    private Drawable drawBackIN = null;
    private Drawable drawBackHO = null;
    private Drawable drawSearchAC = null;
    private Drawable drawSearchIN = null;
    private Drawable drawSearchHO = null;
    private Drawable drawFramSearchAC = null;
    private Drawable drawFramSearchIN = null;
    private Drawable drawFramSearchHO = null;

    private Rect rectBackgroud = new Rect();

    private Rect rectFrameSearch = new Rect();
    private Rect rectSearch = new Rect();
    private Rect rectBack = new Rect();

    private int state = StateView.ACTIVE;
    private boolean isHoverView = false;


    public SFrameSearch(Context context) {
        super(context);
        initView(getContext());
    }

    public SFrameSearch(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(getContext());
    }

    public SFrameSearch(Context context, AttributeSet attrs){
        this(context,attrs, 0);
        initView(getContext());
    }

    /*
        SET HOVER
    */
    public void setOnHoverFrameSearchListener(OnHoverFrameSearchListener l)
    {
        this.listener = l;
    }

    private void initView(Context context)
    {
        drawFramSearchAC = getResources().getDrawable(R.drawable.khungsearch_active);
        drawFramSearchIN = getResources().getDrawable(R.drawable.khungsearch_inactive);
        drawFramSearchHO = getResources().getDrawable(R.drawable.khungsearch_hover);

        drawSearchAC = getResources().getDrawable(R.drawable.icon_search_active);
        drawSearchIN = getResources().getDrawable(R.drawable.icon_search_inactive);
        drawSearchHO = getResources().getDrawable(R.drawable.icon_search_hover);

        drawBackAC = getResources().getDrawable(R.drawable.icon_back_active);
        drawBackIN = getResources().getDrawable(R.drawable.icon_back_hover);
        drawBackHO = getResources().getDrawable(R.drawable.icon_back_active);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rectBackgroud.set(0,0,w,h);

        // search icon, vertically centered
        int sizeSearch = (int)(h * 0.7);
        // For h = 100 the icon side is 70 and it spans (25, 15, 95, 85); the bottom comes from the
        // center rather than t + sizeSearch, which keeps the icon centered after truncation.
        int l = (int)(h * 0.25);
        int t = (int)(h * 0.5 - sizeSearch * 0.5);
        int r = l + sizeSearch;
        int b = (int)(h * 0.5 + sizeSearch * 0.5);

        rectSearch.set(l, t, r, b);

        double x = w;
        double y = h;

        // The height fraction is truncated to an int before halving, so the frame is that many
        // whole pixels tall and centered vertically.
        double halfFS = (int)(y * 0.8) * 0.5;
        // The frame starts 0.2h to the right of the search icon and ends 0.15h from the right
        // edge; for w = 1000 and h = 100 it is (115, 10, 985, 90).
        rectFrameSearch.set((int)(r + y * 0.2), (int)(y * 0.5 - halfFS), (int)(x - y * 0.15), (int)(y * 0.5 + halfFS));

        // rect back, centered on (cx, cy) with a 21:36 aspect
        int cx = (int)(x * 0.07);
        int cy = (int)(y * 0.5);
        int halfH = (int)(y * 0.3);
        // Multiplying before dividing keeps integer precision: halfH 30 gives 630 / 36 = 17, so
        // for w = 1000 and h = 100 the back icon is (53, 20, 87, 80); dividing first would give 30
        // / 36 = 0.
        int halfW = halfH * 21 / 36;

        rectBack.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The first else pairs with the inner hover test and the second with this mode test, so
        // any statusBack other than SEARCH, not only BACK, draws the back layout.
        if(statusBack == SEARCH)
            if(isHoverView)
            {
                // When hovered, the inactive frame and icon are drawn over a fixed opaque color,
                // whatever the state.
                paintMain.setStyle(Paint.Style.FILL);
                paintMain.setARGB(255,255,205,210);
                canvas.drawRect(rectBackgroud, paintMain);

                drawFramSearchIN.setBounds(rectFrameSearch);
                drawFramSearchIN.draw(canvas);

                drawSearchIN.setBounds(rectSearch);
                drawSearchIN.draw(canvas);
            }
            else
            {
                // ACTIVE uses the active frame and icon over an opaque fill; other states use the
                // inactive ones over a fill at alpha 204.
                if(state == StateView.ACTIVE )
                {
                    paintMain.setStyle(Paint.Style.FILL);
                    paintMain.setARGB(255,0, 96,100);
                    canvas.drawRect(rectBackgroud, paintMain);

                    drawFramSearchAC.setBounds(rectFrameSearch);
                    drawFramSearchAC.draw(canvas);

                    drawSearchAC.setBounds(rectSearch);
                    drawSearchAC.draw(canvas);
                }
                else
                {
                    paintMain.setStyle(Paint.Style.FILL);
                    paintMain.setARGB(204,0,188,212);
                    canvas.drawRect(rectBackgroud, paintMain);

                    drawFramSearchIN.setBounds(rectFrameSearch);
                    drawFramSearchIN.draw(canvas);

                    drawSearchIN.setBounds(rectSearch);
                    drawSearchIN.draw(canvas);
                }
            }
        else    // BACK
            if(isHoverView)
            {
                // Same hover treatment as the search branch, with the back icon drawn in its own
                // rectangle instead of the search icon.
                paintMain.setStyle(Paint.Style.FILL);
                paintMain.setARGB(255,255,205,210);
                canvas.drawRect(rectBackgroud, paintMain);

                drawFramSearchIN.setBounds(rectFrameSearch);
                drawFramSearchIN.draw(canvas);

                drawBackIN.setBounds(rectBack);
                drawBackIN.draw(canvas);
            }
            else
            {
                if(state == StateView.ACTIVE )
                {
                    paintMain.setStyle(Paint.Style.FILL);
                    paintMain.setARGB(255,0, 96,100);
                    canvas.drawRect(rectBackgroud, paintMain);

                    drawFramSearchAC.setBounds(rectFrameSearch);
                    drawFramSearchAC.draw(canvas);

                    drawBackAC.setBounds(rectBack);
                    drawBackAC.draw(canvas);
                }
                else
                {
                    paintMain.setStyle(Paint.Style.FILL);
                    paintMain.setARGB(204,0,188,212);
                    canvas.drawRect(rectBackgroud, paintMain);

                    drawFramSearchIN.setBounds(rectFrameSearch);
                    drawFramSearchIN.draw(canvas);

                    drawBackIN.setBounds(rectBack);
                    drawBackIN.draw(canvas);
                }


            }
    }

    public void setStateView(int s)
    {
        this.state = s;
        invalidate();
    }

    // 1 search
    // 2 back
    public void setStatusSearch(int status )
    {
        // The listener is called after the repaint is requested, even when status equals the
        // current mode, and the value is passed through without a check.
        this.statusBack = status;
        invalidate();
        if(this.listener != null)
            this.listener.OnSearchBack(status);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        // Hover enter and move set the flag and everything else clears it; the listener gets the
        // flag after each event, and every generic event is consumed.
        int action = event.getAction();
        switch (action) {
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
        if(listener!=null)
            listener.OnHoverFrame(isHoverView);

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_UP in BACK mode does anything; in SEARCH mode taps are consumed with no
        // callback, and because ACTION_DOWN also returns true, the lift is delivered here.
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if(statusBack == BACK)
            {
                MyLog.e("SFrameSearch", "OnEnterBack");
                if(this.listener != null)
                    this.listener.OnEnterBack();
            }
        }
        return true;
    }
}

/*
 * Draws a square button with a full background fill and a centered icon whose look follows an
 * externally set state and the view's own hover tracking. onMeasure forces the view square from
 * the height, onSizeChanged sizes the background to the whole view and the icon to 40% of the
 * height, and onDraw picks the color and drawable from isHoverView and state. onGenericMotionEvent
 * updates isHoverView, repaints and forwards the hover flag to the listener.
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

public class SFocusChangeView extends View {

    /**
     * A nested type distinct from View.OnFocusChangeListener, so setOnFocusChangeListener below
     * overloads View's method rather than replacing it, and it reports hover, not focus.
     */
    public interface OnFocusChangeListener {
        void OnHoverFrame(boolean hover);
    }
    private OnFocusChangeListener listener;

    private String TAB = "SFocusChangeView";
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawActive;
    private Drawable drawFocus;
    private Drawable drawHover;
    private Rect rectImage = new Rect();
    private Rect rectBackgroud = new Rect();

    private int state = StateView.ACTIVE;
    private boolean isHoverView = false;
    private int colorB;


    public SFocusChangeView(Context context) {
        super(context);
        initView(getContext());
    }

    public SFocusChangeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(getContext());
    }

    public SFocusChangeView(Context context, AttributeSet attrs){
        this(context,attrs,0);
        initView(getContext());
    }

    public void setOnFocusChangeListener(OnFocusChangeListener l)
    {
        this.listener = l;
    }

    private void initView(Context context)
    {
        colorB = getResources().getColor(R.color.background_MainStatusViewGroup);

        drawActive = getResources().getDrawable(R.drawable.close_active);
        drawFocus = getResources().getDrawable(R.drawable.close_active);
        drawHover = getResources().getDrawable(R.drawable.close_hover);

        paintMain.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size from the height spec whatever its mode and uses it for both dimensions,
        // which makes the view square and ignores the width spec.
        int bestSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(bestSize, bestSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int x = (int)(w * 0.5);    // điểm X quy chiếu , Tâm
        int y = (int)(h * 0.5);    // điểm y quy chiếu , Tâm

        // size is half the icon side: for a 100 by 100 view the center is (50, 50) and the icon
        // spans (30, 30, 70, 70).
        int size = (int)(h * 0.2); // kích thước ảnh

        int l = x-size;
        int t = y-size;
        int r = x+size;
        int b = y+size;

        rectImage.set(l, t, r, b);

        rectBackgroud.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Hover overrides state and paints a fixed opaque color behind the hover drawable.
        if(isHoverView)     // hover
        {
            paintMain.setARGB(255,255,205,210);
            canvas.drawRect(rectBackgroud, paintMain);

            drawHover.setBounds(rectImage);
            drawHover.draw(canvas);
        }
        else
        {
            if(state == StateView.ACTIVE)
            {
                MyLog.e(TAB, "onDraw : StateView.ACTIVE");

                // setAlpha after setColor forces the resource color fully opaque, whatever alpha
                // it carries.
                paintMain.setColor(colorB);
                paintMain.setAlpha(255);
                canvas.drawRect(rectBackgroud, paintMain);

                drawFocus.setBounds(rectImage);
                drawFocus.draw(canvas);
            }
            else
            {
                // Non-ACTIVE states paint at alpha 204 of 255, so whatever lies behind the view
                // partly shows through.
                paintMain.setARGB(204,0,188,212);
                canvas.drawRect(rectBackgroud, paintMain);

                drawActive.setBounds(rectImage);
                drawActive.draw(canvas);
            }
        }
    }

    public void setStateView(int s)
    {
        this.state = s;
        invalidate();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        // Only the hover enter and move actions set the flag; exit and every other generic action
        // clear it, and returning true consumes all of them.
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
        // The listener hears the current flag after every generic event, so it gets repeated true
        // values while the pointer moves.
        if(listener!=null)
            listener.OnHoverFrame(isHoverView);

        return true;
    }
}

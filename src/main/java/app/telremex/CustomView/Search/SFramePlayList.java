/*
 * Paints the whole view with one color that reflects hover and an externally set state, and
 * reports hover changes to a listener. onSizeChanged stretches the single rectangle over the view,
 * onDraw chooses the fill, and onGenericMotionEvent keeps isHoverView current and passes it to the
 * listener after each generic event.
 */
package app.telremex.CustomView.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import app.telremex.BaseLayout.StateView;

public class SFramePlayList extends View {
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Rect rect = new Rect();
    /**
     * Opaque fill for the ACTIVE, not hovered case.
     */
    private int colorB;
    private int state = StateView.ACTIVE;
    private boolean isHoverView = false;
    /**
     * Optional; when it is null, hover changes only repaint.
     */
    private OnHoverFramePlayListListener listener;

    /*
        Interface
     */

    public interface OnHoverFramePlayListListener
    {
        void OnHoverFrame(boolean hover);
    }


    public SFramePlayList(Context context) {
        super(context);
        initView(getContext());
    }

    public SFramePlayList(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(getContext());
    }

    public SFramePlayList(Context context, AttributeSet attrs){
        this(context,attrs, 0);
        initView(getContext());
    }

    /*
        SET HOVER
     */
    public void setOnHoverFramePlayListListener(OnHoverFramePlayListListener l)
    {
        this.listener = l;
    }

    /*
        INIT VIEW
     */
    private void initView(Context context)
    {
        colorB = Color.argb(255,0, 96,100 );
        text = "PlayList";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Both state branches paint the same hover color, so hover looks the same whether or not
        // the view is ACTIVE; only the idle fill differs.
        if(state == StateView.ACTIVE)
        {
            if(isHoverView )
            {
                paintMain.setStyle(Paint.Style.FILL);
                paintMain.setARGB(255,255,205,210);
                canvas.drawRect(rect, paintMain);
            }
            else
            {
                paintMain.setStyle(Paint.Style.FILL);
                paintMain.setColor(colorB);
                // Setting alpha after setColor overrides whatever alpha the color holds.
                paintMain.setAlpha(255);
                canvas.drawRect(rect, paintMain);
            }
        }
        else
        {
            if(isHoverView )
            {
                paintMain.setStyle(Paint.Style.FILL);
                paintMain.setARGB(255,255,205,210);
                canvas.drawRect(rect, paintMain);
            }
            else
            {
                paintMain.setStyle(Paint.Style.FILL);
                // The non-ACTIVE idle fill is partly transparent, at alpha 204 of 255.
                paintMain.setARGB(204,0,188,212);
                canvas.drawRect(rect, paintMain);
            }
        }
    }

    /**
     * Any value other than StateView.ACTIVE selects the non-ACTIVE colors.
     */
    public void setStateView(int s)
    {
        this.state = s;
        invalidate();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        // HOVER_ENTER and HOVER_MOVE set hover; HOVER_EXIT and every other generic action clear
        // it, and returning true marks every generic motion event as handled.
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
}

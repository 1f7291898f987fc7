/*
 * Shows a full-width block whose height is a fixed share of the display height, filled with one
 * colour picked from its hover, touch and focus flags. Hover, touch, press and focus changes
 * arrive through framework overrides; each updates a flag, requests a redraw and reports to the
 * listener when one is set. Touch and generic motion events are always consumed, so they are not
 * passed on to the parent.
 */
package app.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SingerGlowView extends View {
    private Context context;
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String TAB = "SingerGlowView";

    private int position = -1;

    private Rect rect = new Rect();

    private boolean isFocus = false;
    private boolean isHoverView = false;
    private  boolean isTouch = false;

    private OnSingerGlowViewListener listener;

    /**
     * Each callback is skipped while no listener is set.
     */
    public interface OnSingerGlowViewListener {
        void OnClick (View v);
        void OnSetFocus();
        void OnCleanFocus();
        void OnHover(boolean isHover);
        void OnPressDown();
        void OnPressUp();
    }

    public void setOnSingerGlowViewListener(OnSingerGlowViewListener listener) {
        this.listener = listener;
    }

    public SingerGlowView(Context context) {
        super(context);
        initView(context);
    }

    public SingerGlowView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initView(context);
    }

    public SingerGlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        paintMain.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // height is fixed relative to the screen height
        int hh = MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 9.6F / 45), MeasureSpec.EXACTLY);

        // The width is the size part of the parent's spec, whatever its mode.
        setMeasuredDimension (
                MeasureSpec.getSize(widthMeasureSpec),hh);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rect.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Hover outranks touch and touch outranks focus; touch and focus both fill opaque white,
        // so they look the same, and with no flag set the fill is fully transparent.
        if (isHoverView) {
            paintMain.setARGB(0xFF, 255, 205, 210);
            canvas.drawRect(rect, paintMain);
        } else if (isTouch){
            paintMain.setARGB(0xFF, 255, 255, 255);
            canvas.drawRect(rect, paintMain);
        } else
        if (isFocus) {

            paintMain.setARGB(0xFF, 255, 255, 255);
            canvas.drawRect(rect, paintMain);
        } else {
            paintMain.setARGB(0x00, 255, 255, 255);
            canvas.drawRect(rect, paintMain);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);

        // The flag follows the argument, and OnSetFocus is sent for false as well as for true.
        isFocus = focusable;
        invalidate();

        if(listener != null)
            listener.OnSetFocus();
    }

    public boolean getMyFocusable() {
        return isFocus;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();

        isFocus = false;
        invalidate();

        if(listener != null)
            listener.OnCleanFocus();
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    public void setPosition(int p) {
        position = p;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // A release clears the highlight and reports OnPressUp; a press only sets the highlight,
        // with no OnPressDown.
        if (!pressed) {
            isTouch = false;
            invalidate();

            if(listener != null)
                listener.OnPressUp();
        }else {
            isTouch = true;
            invalidate();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // getAction is compared without masking; enter and move set the hover flag, while exit or
        // any other action clears it, and OnHover then receives the flag after every event, even
        // when it did not change.
        switch (event.getAction()) {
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

        if(listener != null)
            listener.OnHover(isHoverView);

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                isTouch = false;
                invalidate();

                if(listener != null) {
                    // OnClick comes before OnPressUp, with no check that the finger lifted inside
                    // the view.
                    listener.OnClick(this);
                    listener.OnPressUp();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                invalidate();

                if(listener != null)
                    listener.OnPressDown();
                break;

            // Moves and cancels drop the pressed highlight; a cancel also ends the press for the
            // listener.
            default:
                if(event.getAction() == MotionEvent.ACTION_CANCEL && listener != null)
                    listener.OnPressUp();
                isTouch = false;
                invalidate();
                break;
        }

        // Returning true for every action keeps the whole gesture coming here, including the
        // ACTION_UP that triggers the click.
        return true;
    }
}

/*
 * Draws a 22 px outline around a grid cell. Its color follows the hover, touch and focus flags,
 * checked in that order, and is fully transparent when none is set. Focus comes from setFocusable
 * and clearFocus, touch from onTouchEvent and setPressed, and hover from generic motion events.
 * Each change invalidates the view and reports to the optional OnSettingGlowGridViewListener. The
 * height is fixed from the screen height, whatever the parent asks for.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SettingGlowGridView extends View {
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String TAB = "SettingGlowView";
    private Context context;
    private int position = -1;
    private Rect rect = new Rect();
    private boolean isFocus = false, isHoverView = false, isTouch = false;
    private OnSettingGlowGridViewListener listener;

    public SettingGlowGridView(Context context) {
        super(context);
        initView(context);
    }


    public SettingGlowGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SettingGlowGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public void setOnSettingGlowGridViewListener(OnSettingGlowGridViewListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        paintMain.setStyle(Paint.Style.STROKE);

        // The stroke is centered on the edges of rect, which match the view bounds, so half of its
        // 22 px lies outside the view.
        paintMain.setStrokeWidth(22f);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is 9.6/45 of the screen height, and the height spec is ignored. Example: 1080
        // px gives 230.4, truncated to 230. The width takes the spec size in any mode.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 9.6f / 45);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // rect tracks the current size so the outline follows the view bounds.
        rect.set(0, 0, w, h);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Touch and focus use the same white, so they look the same. The last branch draws with
        // alpha 0, which shows nothing.
        if (isHoverView) {
            paintMain.setARGB(255, 255, 205, 210);
            canvas.drawRect(rect, paintMain);
        } else if (isTouch) {
            paintMain.setARGB(255, 255, 255, 255);
            canvas.drawRect(rect, paintMain);
        } else if (isFocus) {
            paintMain.setARGB(255, 255, 255, 255);
            canvas.drawRect(rect, paintMain);
        } else {
            paintMain.setARGB(0, 255, 255, 255);
            canvas.drawRect(rect, paintMain);
        }
    }

    /**
     * Records the value as this view's own focus flag and notifies the listener on every call,
     * even when the value has not changed.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        isFocus = focusable;
        invalidate();
        if (listener != null) listener.OnSetFocus(isFocus);
    }
    /**
     * Returns the flag set by setFocusable and clearFocus, not the framework's focus state.
     */
    public boolean getMyFocusable() {
        return isFocus;
    }
    @Override
    public void clearFocus() {
        super.clearFocus();
        isFocus = false;
        invalidate();
        if (listener != null) listener.OnCleanFocus();
    }
    @Override
    public View findFocus() {
        return super.findFocus();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only release (pressed false) notifies the listener, through OnPressUp; press only changes
     * the drawing, and OnPressDown comes from onTouchEvent.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (!pressed) {
            isTouch = false;
            invalidate();
            if (listener != null) {
                listener.OnPressUp();
            }
        } else {
            isTouch = true;
            invalidate();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Hover enter and move turn hover on; exit and any other generic event turn it off.
        // OnHover fires for every event, changed or not, and returning true consumes the event.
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
        }
        if (listener != null) listener.OnHover(isHoverView);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN fires OnPressDown. UP fires OnClick, then OnPressUp, wherever the finger was
        // lifted. Any other action, including MOVE and CANCEL, clears the touch highlight without
        // notifying. Returning true keeps the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                invalidate();
                if (listener != null)
                    listener.OnPressDown();
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                invalidate();
                if (listener != null) {
                    listener.OnClick(this);
                    listener.OnPressUp();
                }
                break;
            default:
                isTouch = false;
                invalidate();

        }

        return true;
    }

    /**
     * Callbacks for focus, hover, click and press changes, called from the matching overrides
     * above.
     */
    public interface OnSettingGlowGridViewListener {
        void OnCleanFocus();
        void OnSetFocus(boolean isFocus);
        void OnHover(boolean isHover);

        void OnClick(View view);

        void OnPressDown();
        void OnPressUp();

    }

}

/*
 * Draws a list row's highlight as a filled rectangle over the whole view. Its color follows the
 * hover, touch and focus flags, in that order, and is transparent when none is set. Focus comes
 * from setFocusable and clearFocus, touch from onTouchEvent and setPressed, and hover from generic
 * motion events; each change invalidates the view and reports to the optional
 * OnSettingGlowListViewListener. A separate select flag is kept and reported but does not affect
 * drawing. The row height is fixed from the screen height.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SettingGlowListView extends View {
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String TAB = "SettingGlowListView";
    private Context context;
    private int position = -1;
    private Rect rect = new Rect();
    private boolean isFocus = false, isSelect = false, isHoverView = false, isTouch = false;
    private OnSettingGlowListViewListener listener;

    public SettingGlowListView(Context context) {
        super(context);
        initView(context);
    }


    public SettingGlowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SettingGlowListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public void setOnSettingGlowListViewListener(OnSettingGlowListViewListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        paintMain.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is 3.85/45 of the screen height. Example: 1080 px gives 92.4, truncated to
        // 92.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 3.85f / 45);
        // The size part of the width spec is used as the measured width, without its mode bits.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Hover is pink, touch teal, focus light cyan; isSelect plays no part in the color choice.
        if (isHoverView) {
            paintMain.setARGB(255, 255, 205, 210);
            canvas.drawRect(rect, paintMain);
        } else if (isTouch) {
            paintMain.setARGB(255, 40, 146, 153);
            canvas.drawRect(rect, paintMain);
        } else if (isFocus) {
            paintMain.setARGB(255, 128, 235, 242);
            canvas.drawRect(rect, paintMain);
        } else {
            paintMain.setARGB(0, 255, 255, 255);
            canvas.drawRect(rect, paintMain);
        }
    }

    /**
     * Acts only when the value changes, so repeated calls with the same value neither redraw nor
     * fire OnSetSelect.
     */
    public void setSelectable(boolean isSelect) {
        if (this.isSelect != isSelect) {
            this.isSelect = isSelect;
            invalidate();
            if (listener != null) listener.OnSetSelect(this.isSelect);
        }
    }
    public boolean getSelectable() {
        return isSelect;
    }
    /**
     * Unlike setSelectable, this notifies on every call; OnSetFocus carries no value, so listeners
     * read getMyFocusable.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        isFocus = focusable;
        invalidate();
        if (listener != null) listener.OnSetFocus();
    }
    public boolean getMyFocusable() {
        return isFocus;
    }
    /**
     * Clears the view's own flag as well as framework focus, then fires OnCleanFocus.
     */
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
     * Release fires OnPressUp; press only turns on the touch color.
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
        // Enter and move turn hover on; exit and any other generic event turn it off. OnHover
        // fires for every event, and the event is always consumed.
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
        // DOWN fires OnPressDown. UP fires OnClick and then OnPressUp, whether or not the finger
        // is still inside. Any other action clears the touch color silently.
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
     * Callbacks for focus, select, hover, click and press changes, called from the matching
     * methods above.
     */
    public interface OnSettingGlowListViewListener {
        void OnCleanFocus();
        void OnSetFocus();
        void OnHover(boolean isHover);
        void OnSetSelect(boolean isSelect);

        void OnClick(View view);

        void OnPressDown();
        void OnPressUp();

    }

}

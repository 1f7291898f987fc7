/*
 * A custom View whose drawing follows three flags: hover, focus and enter (pressed). onDraw calls
 * one of four abstract hooks. Hover wins over everything else. Otherwise a focused, pressed view
 * draws "enter down", a focused, released view draws "enter up", and an unfocused view draws "not
 * focus". Touch events, hover events and the setters update these flags and invalidate. A release
 * counts as a click and is reported to both a View.OnClickListener and an OnClickBaseViewListener.
 * The view also stores four directional neighbours and a position for containers that navigate
 * between views.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;

public abstract class BaseView extends View {

    /**
     * isFocus and isEnterView together select the draw hook; checkClickVer is true only when both
     * are set.
     */
    protected boolean isFocus;
    protected boolean isEnterView;
    private String TAB = "BaseView";
    private int position;
    private View.OnClickListener clickListener;
    private BaseView viewLeftFocus;
    private BaseView viewRightFocus;
    private BaseView viewTopFocus;
    private BaseView viewBottomFocus;
    /**
     * Hover state is checked first in onDraw, so a hovered view draws its hover look even when
     * focused or pressed.
     */
    private boolean isHoverView = false;

    public interface OnClickBaseViewListener {
        void OnBaseClick(BaseView baseView);

        void OnBaseHover(boolean isHover, BaseView baseView);
    }

    private OnClickBaseViewListener listener;

    public void setOnClickBaseViewListener(OnClickBaseViewListener l) {
        this.listener = l;
    }

    private void initView(Context context) {
    }

    public BaseView(Context context) {
        super(context);
        initView(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    protected abstract void OnDrawEnterDown(Canvas canvas);

    protected abstract void OnDrawEnterUp(Canvas canvas);

    protected abstract void OnDrawNotFocus(Canvas canvas);

    protected abstract void OnDrawHoverView(Canvas canvas);

    protected abstract void OnChangeStateView();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHoverView) {
            OnDrawHoverView(canvas);
        } else {
            if (isFocus) {
                if (isEnterView) {
                    OnDrawEnterDown(canvas);
                } else {
                    OnDrawEnterUp(canvas);
                }
            } else {
                OnDrawNotFocus(canvas);
            }
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        isFocus = focusable;
        invalidate();
    }

    public boolean getMyFocusable() {
        return isFocus;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        isFocus = false;
        isEnterView = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MyLog.e(TAB,"onTouchEvent : " + event.getAction());
        int eventaction = event.getAction();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                isFocus = true;
                isEnterView = true;
                invalidate();
                break;
            // On release the view stays focused and unpressed. OnChangeStateView runs before the
            // redraw, then the click listener, then the base listener.
            case MotionEvent.ACTION_UP:
                isFocus = true;
                isEnterView = false;
                OnChangeStateView();
                invalidate();
                if (clickListener != null)
                    clickListener.onClick(this);

                if (listener != null)
                    listener.OnBaseClick(this);
                break;
            // A cancelled touch clears only the pressed flag; focus stays set and no click is
            // reported.
            case MotionEvent.ACTION_CANCEL:
                isEnterView = false;
                invalidate();
                break;
            default:
                break;
        }
        // Every touch event is consumed, including ones this switch ignores.
        return true;
    }

    public boolean checkClickVer() {
        return isFocus && isEnterView;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Hover enter and move both set the hover and pressed flags; hover exit clears them.
            case MotionEvent.ACTION_HOVER_MOVE:
                isHoverView = true;
                isEnterView = true;
                invalidate();
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                isHoverView = true;
                isEnterView = true;
                invalidate();
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                isHoverView = false;
                isEnterView = false;
                invalidate();
                break;
            // Any other generic motion event also clears both flags; the listener is then told the
            // resulting hover state for every event.
            default:
                isHoverView = false;
                isEnterView = false;
                invalidate();
                break;
        }
        if (listener != null)
            listener.OnBaseHover(isHoverView, this);
        return true;
    }

    /**
     * Keeps its own copy of the listener because onTouchEvent calls it directly.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    public BaseView getViewLeftFocus() {
        return viewLeftFocus;
    }

    public void setViewLeftFocus(BaseView viewLeftFocus) {
        this.viewLeftFocus = viewLeftFocus;
    }

    public BaseView getViewRightFocus() {
        return viewRightFocus;
    }

    public void setViewRightFocus(BaseView viewRightFocus) {
        this.viewRightFocus = viewRightFocus;
    }

    public BaseView getViewTopFocus() {
        return viewTopFocus;
    }

    public void setViewTopFocus(BaseView viewTopFocus) {
        this.viewTopFocus = viewTopFocus;
    }

    public BaseView getViewBottomFocus() {
        return viewBottomFocus;
    }

    public void setViewBottomFocus(BaseView viewBottomFocus) {
        this.viewBottomFocus = viewBottomFocus;
    }

    /**
     * Arguments come in left, top, right, bottom order, unlike the field order.
     */
    public void setViewFocus(BaseView viewLeftFocus, BaseView viewTopFocus, BaseView viewRightFocus, BaseView viewBottomFocus) {
        this.viewLeftFocus = viewLeftFocus;
        this.viewRightFocus = viewRightFocus;
        this.viewTopFocus = viewTopFocus;
        this.viewBottomFocus = viewBottomFocus;
    }

    public boolean isEnterView() {
        return isEnterView;
    }

    public void setEnterView(boolean enterView) {
        // Setting true only redraws the view. Unlike a touch release, it never calls
        // OnChangeStateView or clickListener.
        isEnterView = enterView;
        invalidate();
        // releasing the enter state counts as a click
        if (listener != null && !enterView)
            listener.OnBaseClick(this);

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

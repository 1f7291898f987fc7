/*
 * Container for BaseViewSetting children that tracks which child has focus and moves focus along
 * each child's neighbour links when a d-pad direction arrives. focusChild is the current child and
 * focusSave the one to restore when focus returns to the group. The directional methods,
 * saveFocusChild, clearFocusChild and getSaveFocusChild all read and rewrite these two fields.
 * Subclasses decide which directions the group handles, supply the default child and react to a
 * chosen child through OnBaseViewClick. Groups also carry neighbour links of their own, so a
 * caller can move to another group when a directional method returns null.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.MyLog.MyLog;

public abstract class BaseViewSettingGroup extends ViewGroup implements View.OnClickListener {

    private String TAB = "BaseViewGroup";
    /**
     * Child currently drawn as focused, or null when focus is outside the group.
     */
    private BaseViewSetting focusChild;
    /**
     * Child to refocus on re-entry. When it is null, getSaveFocusChild falls back to
     * getDefaultFocusView.
     */
    private BaseViewSetting focusSave;


    /**
     * Kept because onTouchEvent consumes events and calls this listener itself on ACTION_UP.
     */
    private OnClickListener clickListener;

    private BaseViewSettingGroup viewLeftFocus;
    private BaseViewSettingGroup viewRightFocus;
    private BaseViewSettingGroup viewTopFocus;
    private BaseViewSettingGroup viewBottomFocus;

    private OnBaseViewGroupListener listener;

    public interface OnBaseViewGroupListener {
        void OnBaseGroupClick(BaseViewSettingGroup baseViewGroup);
    }

    public BaseViewSettingGroup(Context context) {
        super(context);
        initView(context);
    }

    public BaseViewSettingGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseViewSettingGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public void setOnBaseViewGroupListener(OnBaseViewGroupListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Empty: this class does not position its children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Called when a child is chosen, either by touch through onClick or by d-pad enter through
     * enterDownChildView.
     */
    protected abstract void OnBaseViewClick(BaseViewSetting viewChildSetting);

    public BaseViewSetting getLeftChildFocus() {
        BaseViewSetting baseViewSetting = getFocusChild();
        // If the subclass does not handle this direction, focus stays put and the current child,
        // possibly null, is returned.
        if (!isReceiveDpadLeft()) {
            return baseViewSetting;
        }
        if (baseViewSetting != null) {
            // Trace: with A focused and B as A's left neighbour, A is cleared, B is focused and B
            // is returned. If A has no left neighbour, saveFocusChild clears A again, stores it in
            // focusSave, nulls focusChild and returns null, so the caller can move focus to
            // another group.
            baseViewSetting.clearFocus();
            baseViewSetting = baseViewSetting.getViewLeftFocus();
            if (baseViewSetting != null) {
                baseViewSetting.setFocusable(true);
                setFocusChild(baseViewSetting);
            } else {
                baseViewSetting = null;
                saveFocusChild();
            }
        } else {
            baseViewSetting = null;
            // With no current child, the saved or default child is refocused, yet this call still
            // returns null.
            getSaveFocusChild();
        }
        return baseViewSetting;
    }

    /**
     * Same steps as getLeftChildFocus, but gated by isReceiveDpadRight and following right links.
     */
    public BaseViewSetting getRightChildFocus() {
        BaseViewSetting baseViewSetting = getFocusChild();
        if (!isReceiveDpadRight()) {
            return baseViewSetting;
        }
        if (baseViewSetting != null) {
            baseViewSetting.clearFocus();
            baseViewSetting = baseViewSetting.getViewRightFocus();
            if (baseViewSetting != null) {
                baseViewSetting.setFocusable(true);
                setFocusChild(baseViewSetting);
            } else {
                baseViewSetting = null;
                saveFocusChild();
            }
        } else {
            baseViewSetting = null;
            getSaveFocusChild();
        }
        return baseViewSetting;
    }

    /**
     * Same steps as getLeftChildFocus, but gated by isReceiveDpadTop and following top links.
     */
    public BaseViewSetting getTopChildFocus() {
        BaseViewSetting baseViewSetting = getFocusChild();
        if (!isReceiveDpadTop()) {
            return baseViewSetting;
        }
        if (baseViewSetting != null) {
            baseViewSetting.clearFocus();
            baseViewSetting = baseViewSetting.getViewTopFocus();
            if (baseViewSetting != null) {
                baseViewSetting.setFocusable(true);
                setFocusChild(baseViewSetting);
            } else {
                baseViewSetting = null;
                saveFocusChild();
            }
        } else {
            baseViewSetting = null;
            getSaveFocusChild();
        }
        return baseViewSetting;
    }

    /**
     * Same steps as getLeftChildFocus, but gated by isReceiveDpadBottom and following bottom
     * links.
     */
    public BaseViewSetting getBottomChildFocus() {
        BaseViewSetting baseViewSetting = getFocusChild();
        if (!isReceiveDpadBottom())
            return baseViewSetting;
        if (baseViewSetting != null) {
            baseViewSetting.clearFocus();
            baseViewSetting = baseViewSetting.getViewBottomFocus();
            if (baseViewSetting != null) {
                baseViewSetting.setFocusable(true);
                setFocusChild(baseViewSetting);
            } else {
                baseViewSetting = null;
                saveFocusChild();
            }
        } else {
            baseViewSetting = null;
            getSaveFocusChild();
        }

        return baseViewSetting;
    }

    /**
     * Releases the pressed look on the current child without firing a click. Returns null when
     * nothing has focus.
     */
    public BaseViewSetting enterUpChildView() {
        BaseViewSetting baseViewSetting = getFocusChild();
        if (baseViewSetting != null) {
            baseViewSetting.setEnterView(false);
            return baseViewSetting;
        }
        return null;
    }

    /**
     * Marks the current child pressed, then reports it to the subclass. This is the d-pad
     * counterpart of a touch click.
     */
    public BaseViewSetting enterDownChildView() {
        BaseViewSetting baseViewSetting = getFocusChild();
        if (baseViewSetting != null) {
            baseViewSetting.setEnterView(true);
            OnBaseViewClick(baseViewSetting);
            return baseViewSetting;
        }
        return null;
    }

    public BaseViewSetting getFocusChild() {
        return focusChild;
    }

    public void setFocusChild(BaseViewSetting focusChild) {
        this.focusChild = focusChild;
    }

    /**
     * Unlike saveFocusChild, this resets the restore target to the default child, so re-entry
     * starts there. When nothing is focused, focusSave is left as it was.
     */
    public void clearFocusChild() {
        if (focusChild != null) {
            focusChild.clearFocus();
            focusSave = getDefaultFocusView();
        }
        focusChild = null;
    }

    public void saveFocusChild() {
        if (focusChild != null) {
            focusChild.clearFocus();
            focusSave = focusChild;
        }
        focusChild = null;
    }

    protected abstract boolean isReceiveDpadLeft();

    protected abstract boolean isReceiveDpadRight();

    protected abstract boolean isReceiveDpadTop();

    protected abstract boolean isReceiveDpadBottom();

    protected abstract BaseViewSetting getDefaultFocusView();

    /**
     * Restores focus on entry: the saved child if there is one, otherwise the default. With
     * neither, focusChild stays null and null is returned.
     */
    public BaseViewSetting getSaveFocusChild() {
        if (focusSave == null) {
            focusChild = getDefaultFocusView();
        } else {
            focusChild = focusSave;
        }
        if (focusChild != null) {
            focusChild.setFocusable(true);
            setFocusChild(focusChild);
        }
        return focusChild;
    }

    /**
     * Expects to be registered only as the click listener of BaseViewSetting children, since the
     * view is cast to that type. The group listener is told first. Then the old child loses focus,
     * the tapped child becomes focused and current, and finally the subclass is notified.
     */
    @Override
    public void onClick(View view) {
        MyLog.e(TAB, "onClick - " + TAB);
        if (listener != null) {
            listener.OnBaseGroupClick(this);
        }
        BaseViewSetting baseViewSetting = getFocusChild();
        if (baseViewSetting != null) {
            baseViewSetting.clearFocus();
        }
        baseViewSetting = (BaseViewSetting) view;
        baseViewSetting.setFocusable(true);
        setFocusChild(baseViewSetting);
        OnBaseViewClick(baseViewSetting);
    }

    /**
     * Consumes every touch action. A release fires the stored click listener with the group itself
     * as the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    public BaseViewSettingGroup getViewLeftFocus() {
        return viewLeftFocus;
    }

    public void setViewLeftFocus(BaseViewSettingGroup viewLeftFocus) {
        this.viewLeftFocus = viewLeftFocus;
    }

    public BaseViewSettingGroup getViewRightFocus() {
        return viewRightFocus;
    }

    public void setViewRightFocus(BaseViewSettingGroup viewRightFocus) {
        this.viewRightFocus = viewRightFocus;
    }

    public BaseViewSettingGroup getViewTopFocus() {
        return viewTopFocus;
    }

    public void setViewTopFocus(BaseViewSettingGroup viewTopFocus) {
        this.viewTopFocus = viewTopFocus;
    }

    public BaseViewSettingGroup getViewBottomFocus() {
        return viewBottomFocus;
    }

    public void setViewBottomFocus(BaseViewSettingGroup viewBottomFocus) {
        this.viewBottomFocus = viewBottomFocus;
    }

    /**
     * Parameters come in the order left, top, right, bottom. These links are stored only here and
     * are read by callers.
     */
    public void setViewFocus(BaseViewSettingGroup viewLeftFocus
            , BaseViewSettingGroup viewTopFocus
            , BaseViewSettingGroup viewRightFocus
            , BaseViewSettingGroup viewBottomFocus) {

        this.viewLeftFocus = viewLeftFocus;
        this.viewRightFocus = viewRightFocus;
        this.viewTopFocus = viewTopFocus;
        this.viewBottomFocus = viewBottomFocus;
    }
}

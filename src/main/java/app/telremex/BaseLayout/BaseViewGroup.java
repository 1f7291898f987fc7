/*
 * Base for container views that keep one BaseView child as the focus target and move that target
 * with D-pad style calls. A subclass supplies the default child and says which of the four
 * directions it handles. Each direction method asks the current child for its neighbour and either
 * moves focus there, or parks the current child in a saved slot and drops focus so focus can leave
 * the group. Taps on children arrive through onClick, which moves focus to the tapped child, while
 * a tap on the group itself is delivered from onTouchEvent when the finger lifts. An optional
 * listener hears group clicks and every focus change made through setFocusChild.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.MyLog.MyLog;

/**
 * Sử dụng cho class extends từ ViewGroup
 * <p>
 * - Để bắt sự kiện khi OK thì viết OnBaseViewGroupListener
 */

public abstract class BaseViewGroup extends ViewGroup implements View.OnClickListener {
    /**
     * Optional; every call site checks it for null, so a group with no listener still moves focus
     * normally.
     */
    private OnBaseViewGroupListener listener;
    /**
     * Log tag used by onClick.
     */
    private String TAB = "BaseViewGroup";
    /**
     * Kept for subclasses to draw; setTitleString updates it and requests a redraw.
     */
    protected String titleString = "";

    public BaseViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public void setOnBaseViewGroupListener(OnBaseViewGroupListener listener) {
        this.listener = listener;
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Left empty, so children are not positioned here; a subclass must place them itself, as
     * DExampleViewGroup does.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onClick(View v) {
        MyLog.e(TAB, "onClick - " + TAB);
        if (listener != null)
            listener.OnBaseGroupClick(this);
        // The previous focus child loses focus before the tapped one takes over, so the old and
        // new child do not both keep focus.
        BaseView child = getFocusChild();
        if (child != null) {
            child.clearFocus();
        }
        // The cast means only BaseView children may register this group as their click listener;
        // any other view would throw ClassCastException here.
        BaseView view = (BaseView) v;
        view.setFocusable(true);
        // setFocusChild also reports the new child to the listener, and then the subclass hook
        // runs with the tapped child.
        setFocusChild(view);
        OnBaseViewClick(view);
    }

    /**
     * Returns the new focus child when the current one has a left neighbour, and returns the
     * current child untouched when the subclass ignores left; otherwise it returns null. With a
     * focused child but no left neighbour, that child is moved to the saved slot and focus is
     * cleared, so null here means focus should pass outside the group. With no focused child, the
     * saved or default child is restored, yet the method still returns null.
     */
    public BaseView getLeftChildFocus() {
        BaseView child = getFocusChild();
        if (!isReceiveDpadLeft()) return child;
        if (child != null) {
            child.clearFocus();
            BaseView view = child.getViewLeftFocus();
            if (view != null) {
                view.setFocusable(true);
                setFocusChild(view);
                return view;
            }
            // Chuyển sang viewGroup
            saveFocusChild();
        } else {
            getSaveFocusChild();
        }
        return null;
    }

    /**
     * Same steps as getLeftChildFocus, using the right neighbour and isReceiveDpadRight.
     */
    public BaseView getRightChildFocus() {
        BaseView child = getFocusChild();
        if (!isReceiveDpadRight()) return child;
        if (child != null) {
            child.clearFocus();
            BaseView view = child.getViewRightFocus();
            if (view != null) {
                view.setFocusable(true);
                setFocusChild(view);
                return view;
            }
            // Chuyển sang viewGroup
            saveFocusChild();
        } else {
            getSaveFocusChild();
        }
        return null;
    }

    /**
     * Same steps as getLeftChildFocus, using the top neighbour and isReceiveDpadTop.
     */
    public BaseView getTopChildFocus() {
        BaseView child = getFocusChild();
        if (!isReceiveDpadTop()) return child;
        if (child != null) {
            child.clearFocus();
            BaseView view = child.getViewTopFocus();
            if (view != null) {
                view.setFocusable(true);
                setFocusChild(view);
                return view;
            }
            // Chuyển sang viewGroup
            saveFocusChild();
        } else {
            getSaveFocusChild();
        }
        return null;
    }

    /**
     * Same steps as getLeftChildFocus, using the bottom neighbour and isReceiveDpadBottom.
     */
    public BaseView getBottomChildFocus() {
        BaseView child = getFocusChild();
        if (!isReceiveDpadBottom()) return child;
        if (child != null) {
            child.clearFocus();
            BaseView view = child.getViewBottomFocus();
            if (view != null) {
                view.setFocusable(true);
                setFocusChild(view);
                return view;
            }
            // Chuyển sang viewGroup
            saveFocusChild();
        } else {
            getSaveFocusChild();
        }
        return null;
    }

    /**
     * Key-up half of an Enter press: takes the focused child out of its entered state and returns
     * it, or returns null when nothing is focused; no click hook runs here.
     */
    public BaseView enterUpChildView() {
        BaseView child = getFocusChild();
        if (child != null) {
            child.setEnterView(false);
            return child;
        }
        return null;
    }

    /**
     * Key-down half of an Enter press: puts the focused child in its entered state and runs
     * OnBaseViewClick on it, so the click hook fires when the key goes down, not when it comes up.
     */
    public BaseView enterDownChildView() {
        BaseView child = getFocusChild();
        if (child != null) {
            child.setEnterView(true);
            OnBaseViewClick(child);
            return child;
        }
        return null;
    }

    /**
     * Child that currently receives directional moves and Enter; it is null while focus is outside
     * this group.
     */
    private BaseView focusChild;
    /**
     * Child to restore when focus comes back. saveFocusChild and clearFocusChild fill it and
     * getSaveFocusChild reads it, without resetting it.
     */
    private BaseView focusSave;

    public BaseView getFocusChild() {
        return focusChild;
    }

    /**
     * The listener is told of every change made here, including a null child; clearFocusChild and
     * saveFocusChild assign the field directly and so send no notice.
     */
    public void setFocusChild(BaseView focusChild) {
        this.focusChild = focusChild;
        if (listener != null) listener.OnBaseGroupChangeFocus(focusChild);
    }

    /**
     * Unlike saveFocusChild, this stores the default child as the restore point, so a later
     * getSaveFocusChild returns to the default rather than to the last child. With no focus child,
     * the restore point is left as it was.
     */
    public void clearFocusChild() {
        if (focusChild != null) {
            focusChild.clearFocus();
            focusSave = getDefaultFocusView();
        }
        focusChild = null;
    }

    /**
     * Parks the current child so focus can later return to it; with no focus child, the earlier
     * saved value stays.
     */
    public void saveFocusChild() {
        if (focusChild != null) {
            focusChild.clearFocus();
            focusSave = focusChild;
        }
        focusChild = null;
    }

    /**
     * Prefers the saved child over the default one; the result is made focusable and announced
     * through setFocusChild. Returns null only when nothing was saved and getDefaultFocusView
     * returns null.
     */
    public BaseView getSaveFocusChild() {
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
     * @return View được focus mặc định khi viewGroup này được click - khi khởi tạo view sẽ được focus - xem lại getSaveFocusChild
     */
    protected abstract BaseView getDefaultFocusView();

    /**
     * @return true - Cho phép nhận event từ bàn phím TOP, touch
     */
    protected abstract boolean isReceiveDpadTop();

    /**
     * @return true - Cho phép nhận event từ bàn phím BOTTOM, touch
     */
    protected abstract boolean isReceiveDpadBottom();

    /**
     * @return true - Cho phép nhận event từ bàn phím LEFT, touch
     */
    protected abstract boolean isReceiveDpadLeft();

    /**
     * @return true - Cho phép nhận event từ bàn phím RIGHT, touch
     */
    protected abstract boolean isReceiveDpadRight();

    /**
     * Khi thực hiện click vào BaseView thì nó sẽ gọi hàm này, do ta tự thiết kế cách sử dụng view như thế nào
     *
     * @param childFocus
     */
    protected abstract void OnBaseViewClick(BaseView childFocus);

    /**
     * Khi nhấc tay (ACTION_UP) thì gọi clickListener của viewGroup
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is always consumed and super is not called, so the framework's own click handling
        // never runs. Instead the stored listener is invoked once per ACTION_UP, with this group
        // as the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null)
                clickListener.onClick(this);
        }
        return true;
    }

    /**
     * Copy of the listener given to setOnClickListener, needed because onTouchEvent bypasses the
     * View's own click dispatch.
     */
    private OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    /**
     * Neighbouring groups in each direction; the code here only stores and returns them, for
     * callers that move focus between groups.
     */
    private BaseViewGroup viewLeftFocus;
    private BaseViewGroup viewRightFocus;
    private BaseViewGroup viewTopFocus;
    private BaseViewGroup viewBottomFocus;

    public BaseViewGroup getViewLeftFocus() {
        return viewLeftFocus;
    }

    public void setViewLeftFocus(BaseViewGroup viewLeftFocus) {
        this.viewLeftFocus = viewLeftFocus;
    }

    public BaseViewGroup getViewRightFocus() {
        return viewRightFocus;
    }

    public void setViewRightFocus(BaseViewGroup viewRightFocus) {
        this.viewRightFocus = viewRightFocus;
    }

    public BaseViewGroup getViewTopFocus() {
        return viewTopFocus;
    }

    public void setViewTopFocus(BaseViewGroup viewTopFocus) {
        this.viewTopFocus = viewTopFocus;
    }

    public BaseViewGroup getViewBottomFocus() {
        return viewBottomFocus;
    }

    public void setViewBottomFocus(BaseViewGroup viewBottomFocus) {
        this.viewBottomFocus = viewBottomFocus;
    }

    /**
     * Parameters come in left, top, right, bottom order, which differs from the assignment order
     * below; callers must pass them in the parameter order.
     */
    public void setViewFocus(BaseViewGroup viewLeftFocus, BaseViewGroup viewTopFocus, BaseViewGroup viewRightFocus, BaseViewGroup viewBottomFocus) {
        this.viewLeftFocus = viewLeftFocus;
        this.viewRightFocus = viewRightFocus;
        this.viewTopFocus = viewTopFocus;
        this.viewBottomFocus = viewBottomFocus;
    }

    private void initView(Context context) {

    }

    /**
     * invalidate schedules a redraw, so a subclass that draws titleString shows the new value.
     */
    public void setTitleString(String titleString) {
        this.titleString = titleString;
        invalidate();
    }

    public interface OnBaseViewGroupListener {
        void OnBaseGroupClick(BaseViewGroup viewGroup);

        void OnBaseGroupChangeFocus(BaseView view);
    }
}

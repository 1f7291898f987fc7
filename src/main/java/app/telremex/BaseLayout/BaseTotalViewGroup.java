/*
 * Keeps track of which BaseViewGroup child holds focus and moves that focus for D-pad and enter
 * input. Each direction method first asks the focused group to move within itself. Only when the
 * group has no inner target does focus pass to that group's neighbour in the same direction.
 * Clicks from a child group arrive through OnBaseViewGroupListener. They are reported to an
 * optional listener and move focus to the clicked group. onLayout places no children.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class BaseTotalViewGroup extends ViewGroup implements BaseViewGroup.OnBaseViewGroupListener {
    /**
     * The group currently receiving navigation input; null until setFocusDefault or setFocusChild
     * assigns one.
     */
    private BaseViewGroup focusChild;
    private BaseViewGroup focusDefault;
    private String TAB = "BaseTotalViewGroup";

    public interface OnBaseTotalViewGroupListener{
        void OnBaseTotalGroupClick();
    }

    public OnBaseTotalViewGroupListener listener;

    public void setOnBaseTotalViewGroupListener( OnBaseTotalViewGroupListener l) {
        this.listener = l;
    }



    private void initView(Context context) {
    }

    public BaseTotalViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public BaseTotalViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public BaseTotalViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * A focus child must already be set, because its saveFocusChild is called before focus moves
     * to the clicked group. The listener is told first.
     */
    @Override
    public void OnBaseGroupClick(BaseViewGroup baseViewGroup) {
        if (listener != null)
            listener.OnBaseTotalGroupClick();
        getFocusChild().saveFocusChild();
        setFocusChild(baseViewGroup);
    }

    /**
     * The result depends on the focused group. If it refuses left input, the method returns null.
     * If it moves left internally, the same group is returned and focus is unchanged. If it has no
     * inner target but has a left neighbour, that neighbour becomes the focus and is returned.
     * With no neighbour, the method returns null. The other three direction methods follow the
     * same steps.
     */
    public BaseViewGroup getLeftChildFocus() {
        BaseViewGroup viewFocus = getFocusChild();
        if (viewFocus != null) {
            if (!viewFocus.isReceiveDpadLeft())
                return null;
            BaseView inner = viewFocus.getLeftChildFocus();
            if (inner == null) {
                BaseViewGroup tmp = viewFocus.getViewLeftFocus();
                if (tmp != null) {
                    // The neighbour is asked for its saved child before it becomes the focus.
                    tmp.getSaveFocusChild();
                    setFocusChild(tmp);
                    return tmp;
                }
            } else {
                return viewFocus;
            }

        }
        return null;
    }

    public BaseViewGroup getRightChildFocus() {
        BaseViewGroup viewFocus = getFocusChild();
        if (viewFocus != null) {
            if (!viewFocus.isReceiveDpadRight())
                return null;
            BaseView inner = viewFocus.getRightChildFocus();
            if (inner == null) {
                BaseViewGroup tmp = viewFocus.getViewRightFocus();
                if (tmp != null) {
                    tmp.getSaveFocusChild();
                    setFocusChild(tmp);
                    return tmp;
                }
            } else {
                return viewFocus;
            }

        }
        return null;
    }

    public BaseViewGroup getTopChildFocus() {
        BaseViewGroup viewFocus = getFocusChild();
        if (viewFocus != null) {
            if (!viewFocus.isReceiveDpadTop())
                return null;
            BaseView inner = viewFocus.getTopChildFocus();
            if (inner == null) {
                BaseViewGroup tmp = viewFocus.getViewTopFocus();
                if (tmp != null) {
                    tmp.getSaveFocusChild();
                    setFocusChild(tmp);
                    return tmp;
                }
            } else {
                return viewFocus;
            }

        }
        return null;
    }

    public BaseViewGroup getBottomChildFocus() {
        BaseViewGroup viewFocus = getFocusChild();
        if (viewFocus != null) {
            if (!viewFocus.isReceiveDpadBottom())
                return null;
            BaseView inner = viewFocus.getBottomChildFocus();
            if (inner == null) {
                BaseViewGroup tmp = viewFocus.getViewBottomFocus();
                if (tmp != null) {
                    tmp.getSaveFocusChild();
                    setFocusChild(tmp);
                    return tmp;
                }

            } else {
                return viewFocus;
            }
        }

        return null;
    }

    /**
     * Returns the focused group whenever one exists, whatever the child call returned; null only
     * when nothing has focus.
     */
    public BaseViewGroup enterUpChildView() {
        BaseViewGroup viewFocus = getFocusChild();
        if (viewFocus != null) {
            BaseView tmp = viewFocus.enterUpChildView();
            if (tmp == null) {
                tmp = viewFocus.enterUpChildView();
                return viewFocus;
            } else {
                return viewFocus;
            }
        }

        return null;
    }

    public BaseViewGroup enterDownChildView() {
        BaseViewGroup viewFocus = getFocusChild();
        if (viewFocus != null) {
            BaseView tmp = viewFocus.enterDownChildView();
            if (tmp == null) {
                tmp = viewFocus.enterDownChildView();
                return viewFocus;
            } else {
                return viewFocus;
            }
        }

        return null;
    }

    public BaseViewGroup getFocusChild() {
        return focusChild;
    }

    public void setFocusChild(BaseViewGroup focusChild) {
        this.focusChild = focusChild;
    }

    public BaseViewGroup getFocusDefault() {
        return focusDefault;
    }

    /**
     * The argument must be non-null since getSaveFocusChild is called on it; it becomes both the
     * default and the current focus.
     */
    public void setFocusDefault(BaseViewGroup focusDefault) {
        this.focusDefault = focusDefault;
        focusDefault.getSaveFocusChild();
        setFocusChild(focusDefault);
    }
}

/*
 * Base class for a custom-drawn setting item that paints one of four states and keeps its own
 * focus, pressed and hover flags instead of relying on framework focus. Touch and hover events
 * flip these flags and trigger a redraw, and onDraw picks the subclass hook from them. Each item
 * holds left, top, right and bottom neighbour links, which BaseViewSettingGroup follows when
 * moving focus by d-pad. A tap on a narrow delete band in the item's right part is reported to a
 * listener.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;

public abstract  class BaseViewSetting extends View {
    private String TAB = "BaseViewSetting";

    protected abstract void OnChangeStateView();
    protected abstract void OnDrawEnterDown(Canvas canvas);
    protected abstract void OnDrawEnterUp(Canvas canvas);
    protected abstract void OnDrawNotFocus(Canvas canvas);

    /**
     * Index set by the adapters on each bind. It is stored only and plays no part in drawing.
     */
    private int position;
    private boolean isHoverView = false;
    /**
     * isFocus is the item's own focus flag, set by setFocusable, by clearFocus or by a completed
     * tap. isEnterView means pressed, by touch down, by hover or by d-pad enter.
     */
    protected boolean isFocus;
    protected boolean isEnterView;

    private int widthLayout;
    private int heightLayout;
    private OnClickBaseViewSettingListener listener;

    /**
     * Kept separately because onTouchEvent consumes events itself and must call this listener
     * directly.
     */
    private OnClickListener clickListener;

    private BaseViewSetting viewLeftFocus;
    private BaseViewSetting viewRightFocus;
    private BaseViewSetting viewTopFocus;
    private BaseViewSetting viewBottomFocus;

    private Rect rectDel;
    protected abstract void OnDrawHoverView(Canvas canvas);


    public BaseViewSetting(Context context) {
        super(context);
        initView(context);
    }

    public BaseViewSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseViewSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public void setOnClickBaseViewSettingListener(OnClickBaseViewSettingListener listener){
        this.listener = listener;
    }

    private void initView(Context context) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;
        // The delete hit area spans 80% to 84% of the width at full height. For a width of 500
        // that is x from 400 to 420.
        rectDel = new Rect((int) (0.80 * widthLayout) ,0, (int) (0.84 * widthLayout),heightLayout);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Hover wins over every other state. Otherwise a focused item draws pressed or released,
        // and an unfocused one draws its idle look.
        if (isHoverView){
            OnDrawHoverView(canvas);
        }else {
            if (isFocus){
                if (isEnterView){
                    OnDrawEnterDown(canvas);
                }else {
                    OnDrawEnterUp(canvas);
                }
            }else {
                OnDrawNotFocus(canvas);
            }
        }

    }
    /**
     * Overridden so the framework call also sets isFocus, which drives drawing. getMyFocusable
     * returns that flag, not the framework state.
     */
    @Override
    public void setFocusable(boolean isFocus){
        super.setFocusable(isFocus);
        MyLog.i(TAB, "setFocusable : " + isFocus + "=isFocus=" + this.isFocus);
        this.isFocus = isFocus;
        invalidate();
    }

    public boolean getMyFocusable(){
        return isFocus;
    }

    @Override
    public void clearFocus(){
        super.clearFocus();
        isFocus = false;
        isEnterView = false;
        invalidate();
    }

    public boolean checkClickVer(){
        if (isFocus && isEnterView)
            return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isEnterView = true;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                float x_event = event.getX();
                float y_event = event.getY();

                // check click image Delete
                if (isFocus && x_event >= rectDel.left && x_event <= rectDel.right){
                    // Reached only when the item was already focused and x lies inside the delete
                    // band; y is not tested. isFocus is read before it is set below, so the first
                    // tap on an unfocused item never counts as a delete, while a second tap in the
                    // band does.
                    if (listener != null){
                        listener.OnBaseDelSettingClick(this);
                    }
                }

                // Every completed tap leaves the item focused and released. It then lets the
                // subclass update through OnChangeStateView and fires the stored click listener.
                isFocus = true;
                isEnterView = false;
                OnChangeStateView();
                invalidate();

                if(clickListener != null) {
                    clickListener.onClick(this);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isEnterView = false;
                invalidate();
                break;
        }
        // Returns true for every action so the item receives the whole gesture. Because
        // super.onTouchEvent is never called, the framework's own click handling does not run,
        // which is why the listener is called by hand above.
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        // Hover enter and hover move mark the item hovered and pressed. Hover exit, and any other
        // generic motion, clear both.
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
                isHoverView = true;
                isEnterView = true;
                invalidate();
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
            default:
                isEnterView = false;
                isHoverView = false;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }


    public BaseViewSetting getViewLeftFocus() {
        return viewLeftFocus;
    }

    public void setViewLeftFocus(BaseViewSetting viewLeftFocus) {
        this.viewLeftFocus = viewLeftFocus;
    }

    public BaseViewSetting getViewRightFocus() {
        return viewRightFocus;
    }

    public void setViewRightFocus(BaseViewSetting viewRightFocus) {
        this.viewRightFocus = viewRightFocus;
    }

    public BaseViewSetting getViewTopFocus() {
        return viewTopFocus;
    }

    public void setViewTopFocus(BaseViewSetting viewTopFocus) {
        this.viewTopFocus = viewTopFocus;
    }

    public BaseViewSetting getViewBottomFocus() {
        return viewBottomFocus;
    }

    public void setViewBottomFocus(BaseViewSetting viewBottomFocus) {
        this.viewBottomFocus = viewBottomFocus;
    }

    /**
     * Parameters come in the order left, top, right, bottom. A null side means no neighbour in
     * that direction, which the group treats as focus leaving it.
     */
    public  void setViewFocus(BaseViewSetting viewLeftFocus
                                ,BaseViewSetting viewTopFocus
                                ,BaseViewSetting viewRightFocus
                                ,BaseViewSetting viewBottomFocus){

        this.viewLeftFocus = viewLeftFocus;
        this.viewRightFocus = viewRightFocus;
        this.viewTopFocus = viewTopFocus;
        this.viewBottomFocus = viewBottomFocus;
    }

    public boolean isEnterView() {
        return isEnterView;
    }

    public void setEnterView(boolean enterView) {
        isEnterView = enterView;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface OnClickBaseViewSettingListener{
        void OnBaseDelSettingClick(BaseViewSetting view);
    }

}

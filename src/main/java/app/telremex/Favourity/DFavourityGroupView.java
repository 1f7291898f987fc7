/*
 * Shows a two-row menu built from DItemFavourityView children. Each onLayout pass splits the
 * height between rows 0 and 1. It also sets their focus neighbours, labels, icons and positions 1
 * and 2, and makes row 0 the focused child. A third child gets text and an icon but no bounds
 * here. Clicks reach OnBaseViewClick, which moves focus and reports the row's position to the
 * listener. Hover and other generic motion events switch which row is focusable.
 */
package app.telremex.Favourity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class DFavourityGroupView extends BaseViewGroup {
    /**
     * Stays null until setOnDSongGroupViewListener is called; until then a click only moves focus.
     */
    private OnDSongGroupViewListener listener;

    public DFavourityGroupView(Context context) {
        super(context);
        initView(context);
    }

    public DFavourityGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DFavourityGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnDSongGroupViewListener(OnDSongGroupViewListener listener) {
        this.listener = listener;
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
        super.onLayout(changed, l, t, r, b);
        int w = this.getWidth();
        // h is half the height, so a 300-pixel-tall group gives two rows of 150 each, at 0 to 150
        // and 150 to 300.
        int h = this.getHeight() / 2;
        DItemFavourityView view1 = (DItemFavourityView) this.getChildAt(0);
        view1.layout(0, h * 0, w, h * 1);
        DItemFavourityView view2 = (DItemFavourityView) this.getChildAt(1);
        view2.layout(0, h * 1, w, h * 2);
        // This child is given data below but no bounds, so it keeps whatever layout it already
        // has.
        DItemFavourityView view3 = (DItemFavourityView) this.getChildAt(2);

        // The only focus targets passed are these two rows, so D-pad moves can only switch between
        // them.
        view1.setViewFocus(view1, view2, view1, view2);
        view2.setViewFocus(view2, view1, view2, view1);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);

        view1.setData(this.getResources().getString(R.string.dialog_song_0), this.getResources().getDrawable(R.drawable.icon_1st_menu));
        view2.setData(this.getResources().getString(R.string.dialog_favourity_1), this.getResources().getDrawable(R.drawable.icon_yeuthich));
        view3.setData(this.getResources().getString(R.string.dialog_song_2), this.getResources().getDrawable(R.drawable.icon_lyric));
        // These positions are the values later passed to OnItemClick; the third child is given
        // none.
        view1.setPosition(1);
        view2.setPosition(2);
        view1.setFocusable(true);
        // Because this runs on every layout pass, focus returns to the first row whenever the
        // group is laid out again.
        this.setFocusChild(view1);

        // The click callback does nothing; hovering a row makes it the only focusable one of the
        // two.
        view1.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseClick(BaseView baseView) {

            }

            @Override
            public void OnBaseHover(boolean hasRect, BaseView baseView) {
                DFavourityGroupView.this.getChildAt(0).setFocusable(true);
                DFavourityGroupView.this.getChildAt(1).setFocusable(false);

            }
        });
        view2.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseClick(BaseView baseView) {

            }

            @Override
            public void OnBaseHover(boolean hasRect, BaseView baseView) {
                DFavourityGroupView.this.getChildAt(1).setFocusable(true);
                DFavourityGroupView.this.getChildAt(0).setFocusable(false);

            }
        });
    }

    @Override
    protected BaseView getDefaultFocusView() {
        return (BaseView) this.getChildAt(0);
    }

    @Override
    protected void OnBaseViewClick(BaseView focusView) {
        MyLog.e("DSongGroupView", "position : " + (focusView != null ? String.valueOf(focusView.getPosition()) : "null"));
        // The previous focus is cleared before the clicked row takes over, so only one row shows
        // as focused.
        BaseView v = this.getFocusChild();
        if (v != null) {
            v.clearFocus();
        }
        // A null focusView only clears focus and fires no callback.
        if (focusView != null) {
            focusView.setFocusable(true);
            this.setFocusChild(focusView);
            if (this.listener != null) {
                this.listener.OnItemClick(focusView.getPosition());
            }
        }
    }


    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Both branches do the same thing: any generic motion event resets focusability to the
        // first row only, and returning true consumes the event.
        if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
            this.getChildAt(0).setFocusable(true);
            this.getChildAt(1).setFocusable(false);
            this.getChildAt(2).setFocusable(false);
        } else {
            this.getChildAt(0).setFocusable(true);
            this.getChildAt(1).setFocusable(false);
            this.getChildAt(2).setFocusable(false);
        }
        return true;
    }

    /**
     * Up and down are accepted here, while left and right below are refused.
     */
    @Override
    protected boolean isReceiveDpadTop() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return false;
    }

    private void initView(Context context) {

    }

    /**
     * Receives 1 or 2, the positions set in onLayout.
     */
    public interface OnDSongGroupViewListener {
        void OnItemClick(int mPosition);
    }

}

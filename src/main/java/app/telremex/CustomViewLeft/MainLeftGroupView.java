/*
 * Divides its own area among three children on each layout pass, using layout flags read from
 * MainGroupView and MyApplication. The first child is measured and placed at full size, the volume
 * flag then stacks or hides the second and third children, and the status flags finally move the
 * first child into the top half or hide it.
 */
package app.telremex.CustomViewLeft;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.karaokeMP4SB.MainGroupView;
import app.telremex.karaokeMP4SB.MyApplication;

public class MainLeftGroupView extends BaseViewGroup {


    public MainLeftGroupView(Context context) {
        super(context);
        initView(context);
    }

    public MainLeftGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public MainLeftGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Reports exactly the sizes carried by both specs, whatever their mode, so the group fills
        // the space it is offered.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int widthLayout = getWidth();
        int heightLayout = getHeight();



        // Needs at least three children, because getChildAt returns null past the end and the
        // calls below would then throw. Only this child is measured in this class.
        View mainMusicListView = getChildAt(0);
        mainMusicListView.measure(View.MeasureSpec.makeMeasureSpec(widthLayout, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightLayout, View.MeasureSpec.EXACTLY));
        mainMusicListView.layout(0, 0, widthLayout, heightLayout);



        // A flag of 0 splits the two controls at the midpoint, so a height of 1080 gives rows
        // 0–540 and 540–1080. Any other value collapses both to a zero-size rectangle so they take
        // no area.
        if (MainGroupView.getControlVolumeLayout() == 0) {

            getChildAt(1).layout(0, 0, widthLayout, (int) (heightLayout * 0.5));
            View v = getChildAt(2);
            v.layout(0, heightLayout / 2, widthLayout, heightLayout);
            v.setOnClickListener(this);

        } else {

            getChildAt(1).layout(0, 0, 0, 0);
            getChildAt(2).layout(0, 0, 0, 0);

        }

        // Runs after the volume block and lays out the first child again. If either condition
        // holds, the child gets rows 0 to height/2, replacing the full-size bounds set above;
        // otherwise it collapses.
        if (MyApplication.isShowStatusIP || MainGroupView.getStatusIPLayout() == 0) {
            getChildAt(0).layout(0, 0, widthLayout, heightLayout / 2);
        } else {
            getChildAt(0).layout(0, 0, 0, 0);
        }


    }

    @Override
    protected BaseView getDefaultFocusView() {
        // The cast requires the second child to be a BaseView.
        return (BaseView) getChildAt(1);
    }

    private void initView(Context context) {


    }


    @Override
    protected void OnBaseViewClick(BaseView baseView) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadTop() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return false;
    }

}

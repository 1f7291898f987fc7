/*
 * Lays out its first child, a TitleSetting, to fill the group's whole area; the group draws
 * nothing itself.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class TitleSettingViewGroup extends ViewGroup {

    private String TAG = "TitleSetting";
    /**
     * Stored by setOnTitleSettingListener; no code shown here calls it.
     */
    private OnTitleSettingListener listener;


    public interface OnTitleSettingListener{
        void OnTouch();
    }

    public TitleSettingViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public TitleSettingViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public TitleSettingViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

    }

    public void setOnTitleSettingListener(OnTitleSettingListener listener) {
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int widthLayout=getWidth();
        int heightLayout=getHeight();

        // A missing first child gives null and fails at the measure call, and a first child of
        // another type fails the cast; the exact measure before layout makes the child's
        // onSizeChanged receive the group's full size.
        TitleSetting titleSetting=(TitleSetting)getChildAt(0);
        titleSetting.measure(MeasureSpec.makeMeasureSpec(widthLayout,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(heightLayout,MeasureSpec.EXACTLY));
        titleSetting.layout(0,0,widthLayout,heightLayout);
    }

}

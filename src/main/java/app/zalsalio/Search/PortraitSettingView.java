/*
 * Draws one icon across the view's width, choosing between two drawables from a static value in
 * MainActivity, and reports a release inside the icon's horizontal span through a listener.
 * onSizeChanged computes the icon bounds that both onDraw and onTouchEvent read, so drawing and
 * hit testing depend on a size pass having run first.
 */
package app.zalsalio.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSettingView extends View {
    private OnPortraitSettingViewListener listener;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Rect rectImage = new Rect();

    private int widthLayout, heightLayout;
    /**
     * drawable holds the frame that onDraw chose on its last pass and is reassigned on every draw.
     */
    private Drawable drawKhung, drawKhungActive, drawable;

    public interface OnPortraitSettingViewListener {
        void OnClick();
    }

    public void setOnPortraitSettingViewListener(OnPortraitSettingViewListener settingListener) {
        listener = settingListener;
    }

    public PortraitSettingView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public PortraitSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        drawKhung = getResources().getDrawable(R.drawable.set_control_act_xam);
        drawKhungActive = getResources().getDrawable(R.drawable.set_control_act);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        widthLayout = w;
        heightLayout = h;

        int centerX = (int) (widthLayout * 0.5);
        int centerY = (int) (heightLayout * 0.5);

        // The bounds are a square whose side equals the view width, centred vertically: for w=100,
        // h=140, centerX=50 and centerY=70 give (0, 20, 100, 120).
        rectImage.set(centerX - centerX, centerY - centerX, centerX + centerX, centerY + centerX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawable = drawKhung;
        // The active frame is shown only while MainActivity.FRAG_TYPE is one of these four control
        // values; otherwise the default frame set above stays.
        if (MainActivity.FRAG_TYPE == "CONTROL" ||
                MainActivity.FRAG_TYPE == "CONTROL_KARAOKE" ||
                MainActivity.FRAG_TYPE == "CONTROL_MICRO" ||
                MainActivity.FRAG_TYPE == "CONTROL_MICRO_CHANGE") {
            drawable = drawKhungActive;
        }

        drawable.setBounds(rectImage);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every path returns true, so even a hidden view consumes the gesture instead of passing
        // it on.
        if(getVisibility() != View.VISIBLE)
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // Only the release's x coordinate is tested against the icon's left and right
                // edges, so a release at any height within that span counts as a click.
                if (x >= rectImage.left && x <= rectImage.right) {
                    if (listener != null) listener.OnClick();
                }

                invalidate();
                break;
        }

        return true;
    }
}

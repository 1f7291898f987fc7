/*
 * Draws a menu icon spanning the view's width, choosing the active or plain drawable from
 * MyApplication.isDrawerOpen on every draw, and calls the listener when a release lands inside the
 * icon's horizontal span. onSizeChanged computes the icon bounds used by both onDraw and
 * onTouchEvent.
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

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSwitchView extends View {
    private OnPortraitSwitchViewListener listener;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Rect rectImage = new Rect();
    private Rect rectImage2 = new Rect();

    private int widthLayout, heightLayout;
    private Drawable drawKhung, drawKhungActive, drawable;

    public interface OnPortraitSwitchViewListener {
        void OnSwitchClick();
    }

    public void setOnPortraitSwitchViewListener(OnPortraitSwitchViewListener switchViewListener) {
        listener = switchViewListener;
    }

    public PortraitSwitchView(Context context) {
        super(context);
        initView(context);
    }

    public PortraitSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public PortraitSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        drawKhung = getResources().getDrawable(R.drawable.icon_menu);
        drawKhungActive = getResources().getDrawable(R.drawable.icon_menu_act);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        widthLayout = w;
        heightLayout = h;

        int centerX = (int) (widthLayout * 0.5);
        int centerY = (int) (heightLayout * 0.5);
        // A square whose side equals the view width, centred vertically; for w=80, h=120,
        // centerX=40 and centerY=60 give (0, 20, 80, 100).
        rectImage.set(centerX - centerX, centerY - centerX, centerX + centerX, centerY + centerX);

        int centerX2 = (int) (widthLayout * 0.2);
        rectImage2.set(centerX - centerX2, centerY - centerX, centerX + centerX2, centerY + centerX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawable = drawKhung;
        // The icon state is read from the shared flag at draw time, so a change to it shows only
        // after the view is invalidated, as the release handler below does.
        if (MyApplication.isDrawerOpen)
            drawable = drawKhungActive;

        drawable.setBounds(rectImage);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden view still returns true and so consumes the gesture.
        if(getVisibility() != View.VISIBLE)
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // Only the x coordinate is compared, against the icon's left and right edges; with
                // no listener set the release only redraws.
                if (x >= rectImage.left && x <= rectImage.right) {
                    if (listener != null) listener.OnSwitchClick();
                }

                invalidate();
                break;
        }

        return true;
    }
}

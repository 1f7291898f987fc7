/*
 * Draws a row of up to three square icons packed against the right edge of a header strip, and
 * turns taps on them into listener callbacks. onSizeChanged only records the size. onDraw
 * recomputes every icon rectangle from that size through layoutRects before painting, so the hit
 * tests in onTouchEvent use the rectangles from the latest draw, and all of them are empty before
 * the first draw. A press sets a hover flag that swaps in the highlighted drawable. The release
 * clears all three flags and reports the icon under the finger. setFlagBluetooth removes or
 * restores the middle icon, which shifts the info icon right to close the gap.
 */
package app.zalsalio.Status;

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

public class PortraitTopTitle extends View {

    /**
     * Callbacks fired on finger release, one per icon. At most one runs per release, because
     * neighbouring icon rectangles only share edges and the hit tests use strict comparisons.
     */
    public interface OnPortraitTopTitleListener {
        public void OnClickSwitchLand();

        public void OnClickSwitchBluetooth();

        public void OnClickInfo();
    }

    /**
     * Null until setOnPortraitTopTitleListener is called; taps still highlight icons but no
     * callback runs.
     */
    private OnPortraitTopTitleListener listener;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Drawable drawBG;
    private Drawable drawSwitchLand_Out, drawSwitchLand_In, drawSwitchLand_Out_Hover, drawSwitchLand_In_Hover;
    private Drawable drawBluetooth, drawBluetooth_Hover;
    private Drawable drawInfo, drawInfo_Hover;

    private Rect rectBG = new Rect();
    private Rect rectSwitchLand = new Rect();
    private Rect rectBluetooth = new Rect();
    private Rect rectInfo = new Rect();

    private int widthLayout;
    private int heightLayout;
    private int textS;
    private int textX;
    private int textY;

    /**
     * Hover flags choose the highlighted drawable in onDraw. They are set on press and cleared
     * together on release or cancel.
     */
    private boolean hoverSwitchLand = false;
    private boolean hoverBluetooth = false;
    private boolean hoverInfo = false;
    /**
     * When false, the Bluetooth rectangle is emptied, so that icon gets zero-size bounds and can
     * never be hit.
     */
    private boolean flagBluetooth = true;

    public void setOnPortraitTopTitleListener(OnPortraitTopTitleListener listener) {
        this.listener = listener;
    }

    public PortraitTopTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    public PortraitTopTitle(Context context) {
        super(context);
        initView(context);
    }

    public PortraitTopTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    private void initView(Context context) {
        drawBG = getResources().getDrawable(R.drawable.bg_status_header);
        drawSwitchLand_Out = getResources().getDrawable(R.drawable.icon_zoom_out_inact_94x94);
        drawSwitchLand_In = getResources().getDrawable(R.drawable.icon_zoom_in_94x94);
        drawSwitchLand_Out_Hover = getResources().getDrawable(R.drawable.icon_zoom_out_hover_94x94);
        drawSwitchLand_In_Hover = getResources().getDrawable(R.drawable.icon_zoom_in_hover_94x94);
        drawBluetooth = getResources().getDrawable(R.drawable.icon_bluetooth_94x94);
        drawBluetooth_Hover = getResources().getDrawable(R.drawable.icon_bluetooth_hover_94x94);
        drawInfo = getResources().getDrawable(R.drawable.icon_infomation_94x94);
        drawInfo_Hover = getResources().getDrawable(R.drawable.icon_infomation_hover_94x94);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;

    }

    /**
     * Places the icons right to left. Each is a square of side 2*size whose centre sits size away
     * from the previous icon's left edge, so neighbours touch. With w=1000 and h=100: size=60,
     * switch (880,-10,1000,110), Bluetooth (760,-10,880,110), info (640,-10,760,110); with
     * Bluetooth off, info takes (760,-10,880,110). The squares are 1.2 times the view height, so
     * each overhangs the top and bottom by a tenth of h.
     */
    private void layoutRects(int w, int h) {
        rectBG.set(0, 0, w, h);
        int centerY = (int) (h * 0.5);
        int size = (int) (h * 0.6);
        int centerX = w - size;
        rectSwitchLand.set(centerX - size, centerY - size, centerX + size, centerY + size);
        centerX = rectSwitchLand.left - size;
        if (flagBluetooth == true) {
            rectBluetooth.set(centerX - size, centerY - size, centerX + size, centerY + size);
        } else {
            // Empty rectangle with left and right both 0, so the strict x tests in onTouchEvent
            // can never match it.
            rectBluetooth.set(0, 0, 0, 0);
        }
        // Info follows whichever icon is currently leftmost; measuring from the emptied Bluetooth
        // rectangle would put info's centre at -size, past the left edge.
        if (flagBluetooth == true) {
            centerX = rectBluetooth.left - size;
        } else {
            centerX = rectSwitchLand.left - size;
        }
        rectInfo.set(centerX - size, centerY - size, centerX + size, centerY + size);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is redone on every draw, so a setFlagBluetooth change shows on the next redraw;
        // it also refreshes the rectangles that touch handling reads.
        layoutRects(widthLayout, heightLayout);

        // MyApplication.flagPortrait is read only here, so a change to it shows only after this
        // view is invalidated.
        if (MyApplication.flagPortrait == true) {//zoom out
            if (hoverSwitchLand == true) {
                drawSwitchLand_Out_Hover.setBounds(rectSwitchLand);
                drawSwitchLand_Out_Hover.draw(canvas);
            } else {
                drawSwitchLand_Out.setBounds(rectSwitchLand);
                drawSwitchLand_Out.draw(canvas);
            }
        } else {//zoom in
            if (hoverSwitchLand == true) {
                drawSwitchLand_In_Hover.setBounds(rectSwitchLand);
                drawSwitchLand_In_Hover.draw(canvas);
            } else {
                drawSwitchLand_In.setBounds(rectSwitchLand);
                drawSwitchLand_In.draw(canvas);
            }
        }

        // The Bluetooth drawable is still drawn when hidden, using the empty rectangle from
        // layoutRects.
        if (hoverBluetooth == true) {
            drawBluetooth_Hover.setBounds(rectBluetooth);
            drawBluetooth_Hover.draw(canvas);
        } else {
            drawBluetooth.setBounds(rectBluetooth);
            drawBluetooth.draw(canvas);
        }

        if (hoverInfo == true) {
            drawInfo_Hover.setBounds(rectInfo);
            drawInfo_Hover.draw(canvas);
        } else {
            drawInfo.setBounds(rectInfo);
            drawInfo.draw(canvas);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the horizontal position is tested and y is unused, so a touch anywhere in the
        // view's height above an icon's span counts. Moves are not handled, so a highlight stays
        // until release or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if ((x > rectSwitchLand.left) && (x < rectSwitchLand.right)) {
                    hoverSwitchLand = true;
                    invalidate();
                }

                if ((x > rectBluetooth.left) && (x < rectBluetooth.right)) {
                    hoverBluetooth = true;
                    invalidate();
                }

                if ((x > rectInfo.left) && (x < rectInfo.right)) {
                    hoverInfo = true;
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();

                // Flags are cleared before the callbacks, so the pressed icon returns to normal
                // even if the finger is lifted elsewhere. The click goes to whichever icon lies
                // under the release point, not the one pressed.
                hoverSwitchLand = false;
                hoverBluetooth = false;
                hoverInfo = false;
                invalidate();

                if ((x > rectSwitchLand.left) && (x < rectSwitchLand.right)) {
                    if (listener != null) {
                        listener.OnClickSwitchLand();
                    }
                }

                if ((x > rectBluetooth.left) && (x < rectBluetooth.right)) {
                    if (listener != null) {
                        listener.OnClickSwitchBluetooth();
                    }
                }

                if ((x > rectInfo.left) && (x < rectInfo.right)) {
                    if (listener != null) {
                        listener.OnClickInfo();
                    }
                }

                break;
            // Cancel only clears the highlights; no callback runs.
            case MotionEvent.ACTION_CANCEL:
                hoverSwitchLand = false;
                hoverBluetooth = false;
                hoverInfo = false;
                invalidate();
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Passing false hides the Bluetooth icon and shifts info right; the redraw triggered by
     * invalidate reruns layoutRects.
     */
    public void setFlagBluetooth(boolean flagB) {
        flagBluetooth = flagB;
        invalidate();
    }

}

/*
 * Draws a tall, narrow icon in a square view. The focus drawable is used for down and up, hover
 * for hover, and the active drawable for not-focus. Each hook also passes its own name to MyLog.e
 * under the TAB tag before drawing. onSizeChanged computes a centred rectangle whose
 * width-to-height ratio is kept at 8:37, and every hook reuses it.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;
import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class StatusSettingView extends BaseView {
    private Drawable drawActive ;
    private Drawable drawFocus ;
    private Drawable drawHover ;
    private String TAB = "StatusSettingView";
    private Rect rectImage = new Rect() ;

    public StatusSettingView(Context context) {
        super(context);
        initView(context);
    }

    public StatusSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public StatusSettingView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        initView(context);
    }

    private void initView(Context context){
        drawActive = getResources().getDrawable(R.drawable.icon_3cham);
        drawHover = getResources().getDrawable(R.drawable.icon_3cham_hover);
        drawFocus = getResources().getDrawable(R.drawable.icon_3cham_focus);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is made square with a side equal to the height spec's size.
        int size = MeasureSpec.getSize(heightMeasureSpec) ;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = h ;
        int textX = (int) (0.5 * w);
        int testY = (int) (0.5 * size);
        // tem is the half-height and imgR the half-width, so the rectangle keeps an 8:37 ratio.
        // Example with h = 100: tem = 40 and imgR = 320/37 = 8, giving (42, 10, 58, 90), which is
        // 16 px wide and 80 px tall.
        int tem = (int) (0.4 * size) ;
        int imgR = tem * 8 / 37 ;

        rectImage.set(textX - imgR, testY - tem, textX + imgR, testY + tem);

    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        // A log call runs on every redraw in this state, not only when the state changes.
        MyLog.e(TAB, "OnDrawEnterDown");
        drawFocus.setBounds(rectImage);
        drawFocus.draw(canvas);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        MyLog.e(TAB, "OnDrawEnterUp");
        drawFocus.setBounds(rectImage);
        drawFocus.draw(canvas);
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        MyLog.e(TAB, "OnDrawHoverView");
        drawHover.setBounds(rectImage);
        drawHover.draw(canvas);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        MyLog.e(TAB, "OnDrawNotFocus");
        drawActive.setBounds(rectImage);
        drawActive.draw(canvas);
    }
}

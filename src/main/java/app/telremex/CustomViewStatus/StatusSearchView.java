/*
 * Draws a square search icon. The focus drawable is used for both down and up, hover for hover,
 * and the active drawable otherwise. onMeasure forces a square as tall as the height spec.
 * onSizeChanged fixes a centred rectangle that every drawing hook reuses, so the hooks only pick
 * which drawable fills it.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class StatusSearchView extends BaseView {
    private Drawable drawActive ;
    private Drawable drawFocus ;
    private Drawable drawHover ;
    private String TAB = "StatusSearchView";
    private Rect rectImage = new Rect() ;

    public StatusSearchView(Context context) {
        super(context);
        initView(context);
    }

    public StatusSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public StatusSearchView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        initView(context);
    }

    private void initView(Context context){
        drawActive = getResources().getDrawable(R.drawable.icon_search_active);
        drawFocus = getResources().getDrawable(R.drawable.icon_search_focus);
        drawHover = getResources().getDrawable(R.drawable.icon_search_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is replaced by the height spec's size, which makes the view square.
        int size = MeasureSpec.getSize(heightMeasureSpec) ;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = h ;
        int textX = (int) (0.5 * w);
        int testY = (int) (0.5 * size);
        // A radius of a quarter of the height gives an icon half the view's size. With an 80 x 80
        // view, rectImage = (20, 20, 60, 60).
        int imgR = (int) (0.25 * size) ;

        rectImage.set(textX - imgR, testY - imgR, textX + imgR, testY + imgR);

    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        // setBounds is called on every draw because the three drawables share one rectangle. Each
        // drawable has to receive the bounds before it is drawn.
        drawFocus.setBounds(rectImage);
        drawFocus.draw(canvas);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        drawFocus.setBounds(rectImage);
        drawFocus.draw(canvas);
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        drawHover.setBounds(rectImage);
        drawHover.draw(canvas);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        // This is the drawable shown in the not-focus hook, the one that runs when no other state
        // applies.
        drawActive.setBounds(rectImage);
        drawActive.draw(canvas);
    }
}

/*
 * Draws a square playlist icon with a red item count centred above it. One of three drawables is
 * chosen according to which BaseView drawing hook runs. onMeasure makes the view a square the size
 * of the height spec. onSizeChanged fixes the icon rectangle and the text baseline that each hook
 * reuses. setSizePlayList stores the count and forces a redraw.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class StatusPlayListView extends BaseView {
    private Drawable drawInActive ;
    private Drawable drawActive ;
    private Drawable drawHover ;
    private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Rect rectImage = new Rect() ;
    private int textS , textX , testY ;
    /**
     * The number shown above the icon. It is drawn as plain decimal text, so a negative value
     * prints with a minus sign.
     */
    private int sizePlayList = 0 ;
    /**
     * Baseline for the count. It is set to the icon's top edge, so the text sits directly above
     * the icon.
     */
    private int textY ;

    public StatusPlayListView(Context context) {
        super(context);
        initView(context);
    }

    public StatusPlayListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public StatusPlayListView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        initView(context);
    }

    private void initView(Context context){
        drawInActive = getResources().getDrawable(R.drawable.icon_playlist_top_focus);
        drawActive = getResources().getDrawable(R.drawable.icon_playlist_top);
        drawHover = getResources().getDrawable(R.drawable.icon_playlist_tophover);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions take the height spec's size, so any width given by the parent is
        // ignored.
        int size = MeasureSpec.getSize(heightMeasureSpec) ;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = h ;
        // Example with h = 100: the icon centre is (50, 60) with imgR = 25, so rectImage = (25,
        // 35, 75, 85). textS = 30 and textY = 35.
        textX = (int) (0.5 * size);
        testY = (int) (0.6 * size);
        int imgR = (int) (0.25 * size) ;
        rectImage.set(textX - imgR, testY - imgR, textX + imgR, testY + imgR);
        textS = (int) (0.3 * size);
        textY = rectImage.top ;
        textPaint.setTextSize(textS);
    }

    public void setSizePlayList(int sizePlayList) {
        this.sizePlayList = sizePlayList;
        invalidate();
    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        // Both the down and the up hook use the drawable loaded from icon_playlist_top_focus. The
        // not-focus hook uses icon_playlist_top.
        drawInActive.setBounds(rectImage);
        drawInActive.draw(canvas);
        onDrawSizePlaylist(canvas);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        drawInActive.setBounds(rectImage);
        drawInActive.draw(canvas);
        onDrawSizePlaylist(canvas);
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        drawHover.setBounds(rectImage);
        drawHover.draw(canvas);
        onDrawSizePlaylist(canvas);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        drawActive.setBounds(rectImage);
        drawActive.draw(canvas);
        onDrawSizePlaylist(canvas);
    }

    // Draws the playlist count centered horizontally over the icon
    private void onDrawSizePlaylist(Canvas canvas){
        // Only the colour is set here. Style and size were fixed in initView and onSizeChanged,
        // and no other code in this class changes them.
        textPaint.setColor(Color.RED);
        String count = sizePlayList+"" ;
        float countWidth = textPaint.measureText(count) ;

        // left + right - width, halved, centres the text on the icon. For the rectangle above with
        // a count 16 px wide: (25 + 75 - 16) / 2 = 42.
        canvas.drawText(count, (rectImage.left + rectImage.right - countWidth ) / 2, textY , textPaint);
    }
}

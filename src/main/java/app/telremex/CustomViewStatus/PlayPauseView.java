/*
 * Draws a play or pause icon that fills its square view, with separate drawables for the idle,
 * hover and focus looks. isplay selects the play set when true and the pause set when false.
 * isActive set to false blanks every hook. setPlayView and setActiveView store their flag and
 * invalidate, so BaseView's draw hooks show the change on the next frame. A single
 * OnPlayPauseListener can also be registered.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class PlayPauseView extends BaseView
{
    private Drawable drawPlayActive;
    private Drawable drawPlayHover;
    private Drawable drawPlayFocus;

    private Drawable drawPauseActive;
    private Drawable drawPauseHover;
    private Drawable drawPauseFocus;

    private Rect rectImage = new Rect();

    /**
     * Starts false, so the pause icons show until setPlayView(true) is called.
     */
    private boolean isplay = false;
    private boolean isActive = true;
    /**
     * Holds one listener; a new call to setOnPlayPauseListener replaces it, and null clears it.
     */
    private OnPlayPauseListener listener;

    public PlayPauseView(Context context) {
        super(context);
        initView(context);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public PlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener)
    {
        this.listener = listener;
    }

    private void initView(Context context)
    {
        drawPauseActive = getResources().getDrawable(R.drawable.zlight_pbstatus_pause_48x48);
        drawPlayActive = getResources().getDrawable(R.drawable.zlight_pbstatus_play_48x48);

        drawPauseHover = getResources().getDrawable(R.drawable.zlight_pbstatus_pause_48x48_hover);
        drawPlayHover = getResources().getDrawable(R.drawable.zlight_pbstatus_play_48x48_focus);

        drawPauseFocus = getResources().getDrawable(R.drawable.zlight_pbstatus_pause_48x48_focus);
        drawPlayFocus = getResources().getDrawable(R.drawable.zlight_pbstatus_play_48x48_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width spec is ignored, and the side of the square is the offered height.
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(height, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int fullWidth = w;
        int fullHeight = h;

        int x_center = (int)(fullWidth * 0.5);
        int y_center = (int)(fullHeight * 0.5);

        // A radius of half the height makes the icon cover the full height. For 80 x 80 the result
        // is rectImage (0, 0, 80, 80). If layout gives 120 x 80 instead, the icon stays an 80 px
        // square centred horizontally at (20, 0, 100, 80).
        int radius = (int)(fullHeight * 0.5);

        rectImage.set(x_center - radius, y_center - radius, x_center + radius, y_center + radius);
    }

    public void setPlayView(boolean isplay)
    {
        this.isplay = isplay;
        invalidate();
    }

    public boolean getPlayView()
    {
        return isplay;
    }

    public void setActiveView(boolean isactive)
    {
        isActive = isactive;
        invalidate();
    }

    public boolean getActiveView()
    {
        return isActive;
    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        if (isActive) {
            // Enter-down shares the focus drawables with enter-up; only isplay chooses between
            // play and pause.
            if (isplay) {
                drawPlayFocus.setBounds(rectImage);
                drawPlayFocus.draw(canvas);
            } else {
                drawPauseFocus.setBounds(rectImage);
                drawPauseFocus.draw(canvas);
            }
        }
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        if (isActive) {
            if (isplay) {
                drawPlayFocus.setBounds(rectImage);
                drawPlayFocus.draw(canvas);
            } else {
                drawPauseFocus.setBounds(rectImage);
                drawPauseFocus.draw(canvas);
            }
        }
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        if (isActive) {
            // Idle look when the view has no focus.
            if (isplay) {
                drawPlayActive.setBounds(rectImage);
                drawPlayActive.draw(canvas);
            } else {
                drawPauseActive.setBounds(rectImage);
                drawPauseActive.draw(canvas);
            }
        }
    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        if (isActive) {
            if (isplay) {
                drawPlayHover.setBounds(rectImage);
                drawPlayHover.draw(canvas);
            } else {
                drawPauseHover.setBounds(rectImage);
                drawPauseHover.draw(canvas);
            }
        }
    }

    /**
     * Empty, because the icon depends only on isplay, isActive and which hook runs.
     */
    @Override
    protected void OnChangeStateView() {

    }

    /**
     * Callback type accepted by setOnPlayPauseListener; an implementer receives a single boolean
     * named play.
     */
    public interface OnPlayPauseListener
    {
        void OnPlayPauseClick(boolean play);
    }
}

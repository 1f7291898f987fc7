/*
 * Displays a single icon key built from three drawables, choosing the hover image while a mouse is
 * over it, the pressed image while touched, and the idle image otherwise. The image is fitted into
 * a square centred in the view, sized whenever the view changes size. The view handles touch and
 * hover itself, consumes every event, and sends a click to its stored listener only when the press
 * is released inside its bounds; clearFocus puts it back to the idle image.
 */
package app.telremex.CustomView.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class FirstKeyView extends View {
    private Drawable drawClear;
    private Drawable drawHover;
    private Drawable drawActive;
    private Rect rect = new Rect();

    private boolean isClick = false;
    private boolean isHoverView = false;

    private OnClickListener clickListener;

    public FirstKeyView(Context context) {
        super(context);
        initView(context);
    }

    public FirstKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    public FirstKeyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Images are loaded once per construction and reused; onDraw only sets their bounds.
     */
    private void initView(Context context) {
        drawClear = getResources().getDrawable(R.drawable.icon_1st_active);
        drawHover = getResources().getDrawable(R.drawable.icon_1st_hover);
        drawActive = getResources().getDrawable(R.drawable.icon_1st_focus);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        int _x = (int) (w * 0.5);
        int _y = (int) (h * 0.5);
        // The square's half-side is 40% of the height around the centre, so its size depends on
        // height only; e.g. 120 x 100 gives centre (60, 50), half-side 40 and bounds (20, 10, 100,
        // 90).
        int _h = (int) (h * 0.4);
        rect.set(_x - _h, _y - _h, _x + _h, _y + _h );
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Hover is checked before pressed, so a hovered key keeps the hover image while pressed.
        if(isHoverView) {
            drawHover.setBounds(rect);
            drawHover.draw(canvas);
        }
        else if(isClick) {
            drawActive.setBounds(rect);
            drawActive.draw(canvas);
        }
        else {
            drawClear.setBounds(rect);
            drawClear.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super is not called, so the platform's own click handling never runs for touches.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isClick = true;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                isClick = false;
                invalidate();
                // The click fires only when the finger lifts inside the key; a cancelled press
                // is handled below and resets the active icon without a click.
                if(clickListener != null && event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight()) {
                    clickListener.onClick(this);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isClick = false;
                invalidate();
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Actions other than hover enter and move, including any unexpected one, clear the hover
        // image; true is always returned.
        switch (event.getAction()) {
            //A mouse has moved within the bounds of the view.
            case MotionEvent.ACTION_HOVER_MOVE: {
                isHoverView = true;
                invalidate();
                break;
            }
            //A mouse has entered bounds of the view.
            case MotionEvent.ACTION_HOVER_ENTER: {
                isHoverView = true;
                invalidate();
                break;
            }
            //A mouse has exited bounds of the view
            case MotionEvent.ACTION_HOVER_EXIT: {
                isHoverView = false;
                invalidate();
                break;
            }
            default:
                isHoverView = false;
                invalidate();
                break;

        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Also stored locally, since onTouchEvent invokes it directly rather than through
        // performClick.
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    /**
     * Overrides View.clearFocus and skips super, so only the pressed and hover images are reset
     * before the redraw.
     */
    public void clearFocus() {
        isHoverView = false;
        isClick = false;
        invalidate();
    }
}

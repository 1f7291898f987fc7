/*
 * Draws the background of one song row and turns touch, hover and focus into callbacks on an
 * OnGlowViewListener. onMeasure fixes the row height from the screen height, and onSizeChanged
 * derives the top strip and the hit areas from the final size. onDraw picks one fill color from
 * the hover, touch and focus flags, and falls back to the Song given through setContentView.
 * Touch, hover and focus changes update those flags, call invalidate so onDraw runs again, and
 * then notify the listener.
 */
package app.telremex.Fragment.Playlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;

import vn.com.telremex.cloudkaraoke.R;

public class GlowView extends View {

    public interface OnGlowViewListener {
        public void OnSetFocus();
        public void OnClick(View view, int x, int y);
        public void OnCleanFocus();
        public void OnCallPopup();
        public void OnPressUp();
        public void OnPressDown();
        public void OnHover(boolean isHover);
    }

    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of the colored strip along the top edge, 2.25% of the view height; the row fill
     * starts below it.
     */
    private float topHeight;
    private Drawable drawCheck;
    private Rect rectCheck;
    private Rect rectQuicky;
    private Rect rectSingerRound;
    private int heightLayout;
    private int widthLayout;

    private int position = -1;
    private int color1 = Color.argb(255, 128, 235, 242);
    /**
     * Alpha 0, so a fill with this color leaves whatever lies behind the view showing.
     */
    private int color2 = Color.argb(00, 0, 0, 0);
    private int color3 = Color.argb(255,40,146,153); //#289299
    private int color4 = Color.argb(255,85,130,133); //#558285
    /**
     * Alpha 150, a translucent fill used for songs that are neither online nor YouTube.
     */
    private int color5 = Color.argb(150,255,255,0); //#FFFF00

    private boolean isFocus = false;
    private boolean isTouch = false;
    private boolean isHoverView = false;
    private OnGlowViewListener touchListener;
    private int offsetX;
    private int offsetY;
    public void setOnGlowViewListener(OnGlowViewListener mTouchListener)
    {
        this.touchListener = mTouchListener;
    }

    public GlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GlowView(Context context) {
        super(context);
        initView(context);
    }

    public GlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        drawCheck = getResources().getDrawable(R.drawable.image_check_47x46);
    }

    /**
     * Keeps the width given by the parent but sets the height to 3.85/45 of the screen height; for
     * example, 1080 pixels give (int) 92.4 = 92. UNSPECIFIED is zero, so wrapping the height in
     * that spec adds no mode bits and the stored value is the plain pixel count.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 3.85f / 45.0f);
        int heightS = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        // The size part of the width spec, without its mode bits, is the measured width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightS);
    }

    /**
     * Derives all geometry from the final size, so rectSingerRound exists only after the first
     * layout. With w = 790 and h = 92: topHeight = 2.07, t = 32 and r = 32 * 47 / 46 = 32, which
     * gives a (0, 2, 32, 32) box in a 47:46 proportion.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w ;
        heightLayout = h;

        topHeight = h * 0.0225f;
        int t = (int) (h*0.35);
        int r = t*47/46;
        rectCheck = new Rect(0, (int) topHeight, r, t);


        // These products are divided as ints before widening to float, so fractions are lost. With
        // w = 790 and h = 92, x = 745, rx = 767.5, y = 3128 / 65 = 48 and ry = 28.
        float x = w*745/790;
        float rx = (x + widthLayout)/2;
        float y = h*34/65;
        float ry = h*20/65;
        float rw = 8*ry/37;
        rectQuicky = new Rect((int) (rx - rw), (int) (y - ry), (int) (rx + rw), (int) (y + ry));

        // Circle centered at 714/790 of the width with a radius of 25/65 of the height. With w =
        // 790 and h = 92 it spans x = 679 to 749, and its right edge splits taps in onTouchEvent.
        float xSingerRound = w*714/790;
        float rs = h*25/65;
        rectSingerRound = new Rect((int) (xSingerRound - rs), (int) (y - rs), (int) (xSingerRound + rs), (int) (y + rs));
    }

    /**
     * Fills the area below the top strip with one color, chosen in this order: hover pink, pressed
     * color3, focused color1. An idle row uses its Song: transparent for online or YouTube songs,
     * translucent yellow otherwise. The song is read only on that last path, so setContentView
     * must come before an idle row is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mainPaint.setStyle(Paint.Style.FILL);
        if (isHoverView)
        {
            mainPaint.setARGB(255,255,205,210); //#FFCDD2
            canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
        }else
        {
            if (isTouch)
            {
                mainPaint.setColor(color3);
                canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
            }else
            {
                if (isFocus)
                {
                    mainPaint.setColor(color1);
                    canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
                }else
                {
                    if (song.isSongOnline())
                    {
                        mainPaint.setColor(color2);
                        canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
                    }else{
                        if (song.isYoutubeSong())
                        {
                            mainPaint.setColor(color2);
                            canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
                        }else
                        {
                            mainPaint.setColor(color5);
                            canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
                        }

                    }
                }
            }
        }

        // Drawn after the fill, so the top strip keeps color4 in every state.
        mainPaint.setColor(color4);
        canvas.drawRect(0, 0, widthLayout, topHeight, mainPaint);
    }

    /**
     * Overrides the framework setter so the drawn focus flag follows it. OnSetFocus fires on every
     * call, for true and false alike.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        this.isFocus = focusable;
        invalidate();
        if (touchListener != null) touchListener.OnSetFocus();
    }

    public boolean getMyFocusable() {
        return isFocus;
    }
    @Override
    public void clearFocus() {
        super.clearFocus();
        isFocus = false;
        invalidate();
        if(touchListener !=null) touchListener.OnCleanFocus();
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Copies the framework pressed state into the drawn touch flag. Only the release is reported,
     * as OnPressUp; pressing only repaints.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        MyLog.e("SongGlow","setPressed : "+pressed);
        if (!pressed)
        {
            isTouch = false;
            invalidate();
            if (touchListener != null) touchListener.OnPressUp();
        }
        else {
            isTouch = true;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                invalidate();
                if (touchListener != null) touchListener.OnPressDown();
                MyLog.e("SongGlow","onTouchEvent : ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                float xUp = event.getX();
                float yUp = event.getY();
                isTouch = false;
                invalidate();
                // a tap right of the singer icon opens the popup instead of selecting the item
                if (xUp >= rectSingerRound.right && xUp <= widthLayout)
                {
                    if (touchListener != null )
                    {
                        touchListener.OnCallPopup();
                        touchListener.OnPressUp();
                    }
                }
                else
                {
                    // The click carries 0, 0 instead of the touch coordinates, so receivers cannot
                    // tell where in the row it landed.
                    if (touchListener != null )touchListener.OnClick(this, 0, 0);
                    if (touchListener != null )touchListener.OnPressUp();
                    MyLog.e("SongGlow","onTouchEvent : ACTION_UP");
                }
                break;
            // Every other action, ACTION_MOVE and ACTION_CANCEL included, drops the pressed
            // highlight, so any drag after the press clears it before the release.
            default:
                isTouch = false;
                invalidate();
                break;

        }
        // Consuming every event, including ACTION_DOWN, is what makes the framework deliver the
        // later ACTION_UP to this view.
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER:
                isHoverView = true;
                invalidate();
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                isHoverView = true;
                invalidate();
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                isHoverView = false;
                invalidate();
                break;
            default:
                isHoverView = false;
                invalidate();
                break;
        }
        // Reported after every generic event, even when the flag did not change, as with repeated
        // hover moves.
        if (touchListener != null) touchListener.OnHover(isHoverView);
        return true;
    }

    private Song song;

    public void setContentView(Song song) {
        this.song = song;
    }
}

/*
 * Places a popup box at an anchor point inside this ViewGroup. setOffsetDialog sets the anchor and
 * setShowSong sets the song, and each requests a new layout. onLayout then sizes child 2 from the
 * view height and the song type, and places child 1 two pixels larger on every side around it.
 */
package app.telremex.Fragment.Song;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;

public class DGroupOffsetView extends ViewGroup {

    private Song showSong;
    private int top, right;

    public DGroupOffsetView(Context context) {
        super(context);
        initView(context);
    }

    public DGroupOffsetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DGroupOffsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Anchor used until setOffsetDialog is called.
     */
    private void initView(Context context) {
        top = 400;
        right = 500;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Reads showSong on every pass, so setShowSong must be called before the first layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
            if (showSong.isYoutubeSong() || showSong.isSongOnline()) {
            // Online and YouTube songs get a taller, narrower box anchored at the given right
            // edge; a height of 1000 gives 290 high by 377 wide.
            int height3 = (int) (height * 0.29);
            int width3 = (int) (height3 * 1.3);
            int top3 = top;
            int bttom3 = 0;
            // open upwards when the dialog would reach too far down
            if (top3 + height3 >= height * 0.7) {
                top3 = (top3 - height3);
                bttom3 = top3 + height3;
            } else {
                bttom3 = top3 + height3;
            }
            View view31 = getChildAt(1);
            view31.layout(right - width3 - 2, top3 - 2, right + 2, bttom3 + 2);
            ViewGroup view32 = (ViewGroup) getChildAt(2);
            // Child 2 is measured at exactly the box size before layout, so its own children are
            // arranged for that size.
            view32.measure(MeasureSpec.makeMeasureSpec(width3, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height3, MeasureSpec.EXACTLY));
            view32.layout(right - width3, top3, right, bttom3);
        } else {

            // Other songs get a wider box, 200 by 360 at a height of 1000. They ignore the right
            // value from setOffsetDialog and replace it with 90% of the width while the keyboard
            // flag is set, or with the width minus 0.32 of the height otherwise.
            int height3 = (int) (height * 0.2);
            int width3 = (int) (height3 * 1.8);
            if (MyApplication.isShowKeyboard)
            {
                right = (int) (width*0.90);
            }else right = (int) (width - height * 0.32);
            int top3 = top;
            int bttom3 = 0;
            if (top3 + height3 >= height * 0.7) {
                top3 = (top3 - height3);
                bttom3 = top3 + height3;
            } else {
                bttom3 = top3 + height3;
            }
            View view31 = getChildAt(1);
            view31.layout(right - width3 - 2, top3 - 2, right + 2, bttom3 + 2);
            ViewGroup view32 = (ViewGroup) getChildAt(2);
            view32.measure(MeasureSpec.makeMeasureSpec(width3, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height3, MeasureSpec.EXACTLY));
            view32.layout(right - width3, top3, right, bttom3);
        }

    }

    public void setOffsetDialog(int top, int right)
    {
        this.right = right;
        this.top = top;
        requestLayout();
    }

    public void setShowSong(Song showSong)
    {
        this.showSong = showSong;
        requestLayout();
    }
}

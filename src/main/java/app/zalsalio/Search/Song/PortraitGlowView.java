/*
 * Draws touch feedback for one song row and turns raw touches into row events. Each draw rebuilds
 * every hit rectangle by scaling a 1080 by 272 reference layout to the current size, and
 * onTouchEvent tests those rectangles: ACTION_DOWN marks which icon is pressed so onDraw can
 * highlight it, and ACTION_UP picks the OnGlowViewListener callback from where the finger lifted
 * and the song's type. A long press on a non-video online or YouTube song blocks taps for two
 * seconds. Rectangles exist only after the first onDraw.
 */
package app.zalsalio.Search.Song;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitGlowView extends View implements View.OnLongClickListener {

    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position = -1;
    /**
     * Pressed-icon background; its bounds are moved to recFav, recFirst or recDownload just before
     * each draw.
     */
    private Drawable drawBGIconTouch;
    /**
     * Rectangles in view pixels, rebuilt by setK on every draw; recFirst, recFav and recDownload
     * also drive hit testing in onTouchEvent.
     */
    private Rect recVid, recRemix,
            recVocal, recFirst, recFav, recDownload, recOrdinarly, recLED, recYouTube;
    private int widthLayout = 0, heightLayout = 0;


    /**
     * Taken from the song on each draw; while true, icons are neither highlighted nor hit-tested,
     * so any tap lifts into OnClick.
     */
    boolean flagMySong = false;
    /**
     * isTouch holds from ACTION_DOWN until the finger lifts, or for two seconds after a long
     * press; the three hover flags say which icon the press started on and are cleared on lift,
     * cancel or any other non-move action.
     */
    private boolean isHoverFav = false, isHoverFirst = false, isHoverDownload = false, isFocus = false, isTouch = false, isHoverView = false;
    private Rect recDisplayImage;
    private int mWidthTextSong;
    private float mWidthTextSinger;
    private float titleTextSize;
    private float lyricY;
    private float lyricSecondLineY;
    private float singerTextSize;
    private float singerY;
    private float downloadTextY;
    private Song song;
    private int offsetX, offsetY;

    private float lyricX, singerX;

    public PortraitGlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public PortraitGlowView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PortraitGlowView(Context context) {
        super(context);

        initView(context);
    }

    private PortraitGlowView.OnGlowViewListener listener;

    public void setOnGlowViewListener(PortraitGlowView.OnGlowViewListener linsteners) {
        this.listener = linsteners;
    }

    private void initView(Context context) {
        this.setOnLongClickListener(this);
        drawBGIconTouch = getResources().getDrawable(R.drawable.boder_song_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed to 6.4/45 of the screen height. For a 1920 px screen that gives
        // (int)(1920*6.4/45) = 273 px. The size of the width spec is the width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.makeMeasureSpec(
                (int) (getResources().getDisplayMetrics().heightPixels * 6.4f / 45f), MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;
    }

    /**
     * Maps the 1080 by 272 reference design onto width by height: each x is scaled by w/1080 and
     * each y by h/272, then truncated, so at 1080 by 272 every number below is used as written.
     */
    private void setK(int width, int height) {
        widthLayout = width;
        heightLayout = height;
        float h = height;
        float w = width;
        float marginLeft = 30f * w / 1080f;
        //rect cho hình ảnh bìa bài hát

        recDisplayImage = new Rect((int) marginLeft, (int) (h * 20f / 272f), (int) (460f * w / 1080f), (int) (252f * h / 272f));


        // Right-hand icon row, laid out leftward from the right edge. At 1080 by 272 the buttons
        // span y 180 to 245, so both sizes are 65; recFirst is x 980 to 1045, recFav is 71 wide
        // (65*70/64 truncated) at 889 to 960 after a 20 px gap, and recDownload is 804 to 869.
        int buttonTop = (int) (180f * h / 272f);
        int buttonBottom = (int) (245f * h / 272f);
        int heightButton = buttonBottom - buttonTop;
        int widthButton = heightButton * 64 / 64;
        int firstRight = (int) (1045f * w / 1080f);
        int firstLeft = firstRight - widthButton;
//        recFirst
        recFirst = new Rect(firstLeft, buttonTop, firstRight, buttonBottom);
//        recFav
        int favWidth = heightButton * 70 / 64;
        int spacing = (int) (20f * w / 1080f);
        int favRight = firstLeft - spacing;
        int favLeft = favRight - favWidth;
        recFav = new Rect(favLeft, buttonTop, favRight, buttonBottom);

//        recDownload
        int downloadRight = favLeft - spacing;
        recDownload = new Rect(downloadRight - widthButton, buttonTop, downloadRight, buttonBottom);

//        recYouTube
        int youTubeSize = (int) (heightButton * 2f / 3f);
        int youTubeTop = buttonTop + youTubeSize / 6;
        recYouTube = new Rect(downloadRight - youTubeSize * 36 / 26, youTubeTop, downloadRight, youTubeSize + youTubeTop);


        // Left-to-right row from x 480: at 272 high it spans y 200 to 250, so video, remix and
        // vocal are 50-wide squares at 480, 530 and 580, touching because gap is 0, and recLED is
        // 87 wide (50*94/54) from 630 to 717.
        int bottomTop = (int) (200f * h / 272f);
        int bottomBottom = (int) (250f * h / 272f);
        int hBottom = bottomBottom - bottomTop;
        int wButton = hBottom * 54 / 54;

//        recVid
        int vidLeft = (int) (480f * w / 1080f);
        int vidRight = vidLeft + wButton;
        recVid = new Rect(vidLeft, bottomTop, vidRight, bottomBottom);

//        recRemix
        int gap = (int) (0f * w / 1080f);
        int remixLeft = vidRight + gap;
        int remixRight = remixLeft + wButton;
        recRemix = new Rect(remixLeft, bottomTop, remixRight, bottomBottom);

//        recVocal
        int vocalLeft = remixRight + gap;
        int vocalRight = wButton + vocalLeft;
        recVocal = new Rect(vocalLeft, bottomTop, vocalRight, bottomBottom);

//        recLED
        int ledWidth = hBottom * 94 / 54;
        int ledLeft = vocalRight + gap;
        recLED = new Rect(ledLeft, bottomTop, ledWidth + ledLeft, bottomBottom);

        //        titleText
        titleTextSize = 40f * h / 272f;
        lyricX = 490f * w / 1080f;
        lyricY = 25f * h / 272f;
        lyricSecondLineY = 65f * h / 272f;

//        singerText
        singerTextSize = 35f * h / 272f;
        singerX = lyricX;
        singerY = 195f * h / 272f;
        downloadTextY = 155f * h / 272f;
        // At 1080 wide the title gets 1080-490-30 = 560 px, and the singer line stops at
        // recDownload's left edge, 804-490 = 314 px.
        mWidthTextSong = (int) (w - lyricX - marginLeft);
        mWidthTextSinger = (int) (recDownload.left - lyricX);

//        recOrdinarly
        int ordinarlyHeight = (int) (70f * h / 272f);
        int ordinarlyWidth = ordinarlyHeight * 90 / 90;
        int ordinarlyCenterX = recDisplayImage.left + (int) (w * 5f / 1080f);
        int ordinarlyCenterY = recDisplayImage.top + (int) (h * 10f / 272f);
        recOrdinarly = new Rect(ordinarlyCenterX - ordinarlyWidth / 2, ordinarlyCenterY - ordinarlyHeight / 2,
                ordinarlyCenterX + ordinarlyWidth / 2, ordinarlyCenterY + ordinarlyHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputing here every frame means onTouchEvent always tests the layout last drawn.
        setK(widthLayout, heightLayout);

        mainPaint.setStyle(Paint.Style.FILL);

        if (song != null) {
            // flagMySong follows the current song, so a recycled view keeps its icon hovers in
            // step with the song it now shows.
            flagMySong = song.isMySong();

        }


        // A press away from the icons, outside a long-press window, dims the whole row with grey
        // at alpha 125.
        if (isTouch) {
            if ((!isHoverFirst && !isHoverFav && !isHoverDownload) && !flagLongClick) {
                mainPaint.setARGB(125, 125, 125, 125);
                canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
            }

            if (!flagMySong) {
                if (isHoverFav) {
                    drawBGIconTouch.setBounds(recFav);
                    drawBGIconTouch.draw(canvas);
                }

                if (isHoverFirst) {
                    drawBGIconTouch.setBounds(recFirst);
                    drawBGIconTouch.draw(canvas);
                }

                // The download highlight appears only for a song that is not video, not lyric MIDI
                // and not special-case online.
                if (song != null
                        && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO && !song.isSongLyricMidi() && !song.isSpecialCaseOnline() && (isHoverDownload)) {
                    drawBGIconTouch.setBounds(recDownload);
                    drawBGIconTouch.draw(canvas);
                }
            }
        }
    }


    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        isFocus = focusable;
        invalidate();
        if (listener != null) listener.OnSetFocus();
    }

    public boolean getMyFocusable() {
        return isFocus;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        isFocus = false;
        invalidate();
        if (listener != null) listener.OnCleanFocus();
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // In free-data mode a song that is not free ignores all regions: every touch is consumed
        // and only the lift reports OnCallBluetooth.
        if (MyApplication.flagFreeData && !song.isFreeSong()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener != null) listener.OnCallBluetooth();
            }
            return true;
        }

        // During the two-second long-press window taps are swallowed, and a lift or cancel only
        // clears the hover flags.
        if (flagLongClick) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                isHoverFav = isHoverFirst = isHoverDownload = false;
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                // Only the icon row's top bounds y; in x, anything right of recFirst.left is the
                // first button, then the fav and download spans are checked, and the gaps match
                // nothing. At 1080 wide a press at x 970 falls between recFav (889 to 960) and
                // recFirst (from 980).
                if (!flagMySong) {
                    if (y >= recFirst.top) {
                        //        recFirst
                        if (x > recFirst.left) {
                            isHoverFirst = true;

                        } else if (x > recFav.left && x < recFav.right) {
                            isHoverFav = true;

                        } else if (x > recDownload.left &&
                                x < recDownload.right) {

                            isHoverDownload = true;

                        }
                    }
                }
                isTouch = true;
                invalidate();
                if (listener != null) listener.OnPressDown();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                float x_up = event.getX();
                float y_up = event.getY();
                isTouch = false;
                isHoverFav = isHoverFirst = isHoverDownload = false;
                invalidate();
                if (y_up >= recFirst.top && !flagMySong) {
                    //        recFirst
                    if (x_up > recFirst.left) {
                        if (listener != null) {
                            listener.OnFirstClick();
                            listener.OnPressUp();
                        }

                    } else if (x_up > recFav.left &&
                            x_up < recFav.right) {
                        if (listener != null) {
                            listener.OnFavorite();
                            listener.OnPressUp();

                        }
                    } else if (x_up > recDownload.left &&
                            x_up < recDownload.right) {
                        // On download: a non-video lyric MIDI or special-case online song is a
                        // plain tap; else a YouTube or online song downloads unless it is video,
                        // where it is a plain tap; any other song triggers OnDeleteSong.
                        if (listener != null) {
                            if (song!=null && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO && (song.isSongLyricMidi() || song.isSpecialCaseOnline())) {
                                listener.OnClick(this, 0, 0);
                            } else if (song.isYoutubeSong() || song.isSongOnline()) {
                                if (song!=null && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO) {
                                    listener.OnDownYouTube();
                                } else {
                                    listener.OnClick(this, 0, 0);
                                }

                            } else {
                                listener.OnDeleteSong();
                            }
                            listener.OnPressUp();
                        }
                    } else {
                        if (listener != null) {
                            listener.OnClick(this, 0, 0);
                            listener.OnPressUp();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.OnClick(this, 0, 0);
                        listener.OnPressUp();
                    }
                }
                break;

            // Any other action, such as ACTION_CANCEL, ends the press without a callback.
            default:
                isTouch = false;
                isHoverFav = isHoverFirst = isHoverDownload = false;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Binding only redraws; flagMySong follows on the next onDraw.
     */
    public void setContentView(Song s) {
        this.song = s;
        invalidate();
    }

    private boolean flagLongClick = false;

    @Override
    public boolean onLongClick(View v) {
        if (song == null) return false;
        if (MyApplication.flagFreeData) return false;
        if (MyApplication.isAfterFragImage.equals("")) return false;
        if (listener != null && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO && (song.isYoutubeSong() || song.isSongOnline())) {
            flagLongClick = true;
            isTouch = true;
            listener.OnLongClick(v);
            // After 2000 ms the window closes: both flags drop, OnPressUp is sent and the row
            // redraws, so taps are handled normally again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flagLongClick = false;
                    isTouch = false;
                    listener.OnPressUp();
                    invalidate();
                }

            }, 2000);
        }
        return false;
    }

    /**
     * This view always sends OnClick with coordinates 0, 0.
     */
    public interface OnGlowViewListener {
        void OnSetFocus();

        void OnCleanFocus();

        void OnClick(View view, int x, int y);

        void OnCallPopup();

        void OnHover(boolean isHover);

        void OnPressDown();

        void OnPressUp();

        void OnFirstClick();

        void OnFavorite();

        void OnDownYouTube();

        void OnDeleteSong();

        void OnCallBluetooth();

        void OnLongClick(View view);
    }

}

/*
 * Playlist row overlay that draws press feedback and turns taps into OnGlowViewListener callbacks
 * for the row's song. setContentView supplies the song, and each onDraw rebuilds the hit
 * rectangles from the current size through setK before painting the grey overlay or the hover
 * drawable. onTouchEvent sets the hover flags on press from those same rectangles, then clears
 * them and picks a callback from where the finger is released. The hover flags and isTouch are the
 * state shared between touch handling and drawing, and every change to them is followed by
 * invalidate so the overlay stays in step.
 */
package app.zalsalio.Search.Playlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.zalsalio.Search.Song.PortraitGlowView;

import vn.com.telremex.cloudkaraoke.R;

// FragmentPlaylistPortrait looks this overlay up as a PortraitGlowView.
public class PortraitGlowPlaylistView extends PortraitGlowView {
    /**
     * Shared fill paint, recoloured just before each rectangle it draws.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Song song;
    /**
     * Row index kept for the caller, defaulting to -1 until setPosition is called.
     */
    private int position = -1;
    private int widthLayout = 0;
    private int heightLayout = 0;
    /**
     * Set on ACTION_DOWN and cleared on release or any other action; onDraw reads them to choose
     * which icon gets the hover drawable.
     */
    private boolean isHoverRemove = false;
    private boolean isHoverFav = false;
    private boolean isHoverDownload = false;
    private boolean isFocus = false;
    private boolean isTouch = false;
    private boolean isHoverView = false;
    /**
     * Background drawn over whichever icon rectangle is being pressed.
     */
    private Drawable drawBGIconTouch;

    /**
     * Of these callbacks, this view fires OnClick (always with this and 0, 0), OnSetFocus,
     * OnCleanFocus, OnCallBluetooth, OnRemoveSong, OnFavorite, OnDeleteSong, OnDownYouTube,
     * OnPressDown and OnPressUp.
     */
    public interface OnGlowViewListener {
        public void OnClick(View view, int x, int y);
        public void OnCallPopup();
        public void OnSetFocus();
        public void OnCleanFocus();
        public void OnCallBluetooth();
        public void OnRemoveSong();
        public void OnFavorite();
        public void OnDeleteSong();
        public void OnFirstClick();
        public void OnDownYouTube();
        public void OnPressDown();
        public void OnPressUp();
        public void OnHover(boolean isHoverd);
    }

    private OnGlowViewListener listener;

    public void setOnGlowViewListener(OnGlowViewListener listener) {
        this.listener = listener;
    }

    public PortraitGlowPlaylistView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PortraitGlowPlaylistView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        initView(context);
    }

    public PortraitGlowPlaylistView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Loads the highlight drawable once per construction so onDraw can reposition it with
     * setBounds instead of reloading it on each frame.
     */
    private void initView(Context ctx) {
        drawBGIconTouch = getResources().getDrawable(R.drawable.boder_song_hover);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = widthMeasureSpec;
        // Row height comes from the screen height rather than the parent, at 6.4/45 of it; a 1920
        // px tall display gives 1920 * 6.4 / 45 = 273.06, truncated to 273.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * (float)6.4 / 45);
        setMeasuredDimension(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached so onDraw can pass the latest size to setK and paint the full-row overlay.
        widthLayout = w;
        heightLayout = h;
    }

    private Rect recDisplayImage;
    private Rect recDelete;
    private Rect recFav;
    private Rect recDownload;
    private Rect rectDur;
    private Rect recVid;
    private Rect recVocal;
    private Rect recLED;
    private Rect recYouTube;
    private Rect recRemix;
    private Rect recOrdinarly;
    private float mWidthTextSinger;
    private int mWidthTextSong;
    private float ytWidthTextSinger;
    private float MTS1;
    private float MTY1;
    private float MTX1;
    private float MTS2;
    private float MTS4;
    private float MTY1B;
    private float MTY2B;
    private float MTY3B;
    private float MTY1C;
    private float MTY2;
    private float MTX2;
    private float MTY3;
    private float MTY4;
    private float durSpace;
    private int offsetX;
    private int offsetY;

    // Lays out the hit areas and text metrics, scaled from a 1080 x 272 reference layout.
    private void setK(int w, int h) {
        widthLayout = w;
        heightLayout = h;

        recDisplayImage = new Rect((int)((float)30 * w / 1080), (int)((float)20 * h / 272),
                (int)((float)(30 + 430)*w/1080), (int)((float)(20 + 232) * h / 272));

        int DX = (int)((float)180 * h / 272);
        int DY = (int)((float)245 * h / 272);
        // Delete icon is square, its side taken from the vertical span 245 − 180 scaled to the row
        // height.
        int DW = DY - DX;
        int DH = DW * 48 / 48;
        int DRX = (int)((float)1045 * w / 1080);
        int DLX = DRX - DH;
        recDelete = new Rect(DLX, DX, DRX, DY);

        int FW = DW * 70 / 64;
        int FH = DW * 64 / 64;
        // The favourite and download icons sit right to left from the delete icon, each separated
        // by a 20/1080 gap.
        int FRX = DLX - (int)((float)20 * w / 1080);
        int FLX = FRX -FW;
        recFav = new Rect(FLX, DX, FRX, DY);

        int DOX = FLX - (int)((float)20 * w / 1080);
        recDownload = new Rect(DOX - FH, DX, DOX, DY);

        int KYH = (int)((float)2 * DW / 3);
        int KYW = KYH * 36 / 26;
        // The YouTube badge is two thirds of the icon height with a 36:26 aspect, pushed down by a
        // sixth of its height and right aligned to the download slot.
        int KYY = DX + KYH / 6;
        recYouTube = new Rect(DOX - KYW, KYY, DOX , KYY + KYH);

        float DUX = (int)((float)200 * h / 272);
        float DBY = (int)((float)250 * h / 272);
        float DSX = DBY - DUX;
        float FXL = (float)480 * w / 1080;
        float FXR = FXL + (int)(DSX * 54 / 54);
        float FYT = DUX;
        float FYB = DBY;
        recVid = new Rect((int)FXL, (int)FYT, (int)FXR, (int)FYB);

        float RXL = FXR + (float)0 * w / 1080;
        float RXR = RXL + (int)(DSX * 54 / 54);
        float RYT = FYT;
        float RYB = FYB;
        recRemix = new Rect((int)RXL, (int)RYT, (int)RXR, (int)RYB);

        float VXL = RXR + (float)0 * w / 1080;
        float VXR = VXL + (int)(DSX * 54 / 54);
        float VYT = FYT;
        float VYB = FYB;
        recVocal = new Rect((int)VXL, (int)VYT, (int)VXR, (int)VYB);

        float LXL = VXR + (float)0 * w / 1080;
        float LXR = LXL + (int)(DSX * 94 / 54);
        float LYT = FYT;
        float LYB = FYB;
        recLED = new Rect((int)LXL, (int)LYT, (int)LXR, (int)LYB);

        MTS1 = (float)40 * h / 272;
        MTX1 = (float)490 * w / 1080;
        MTY1 = (float)60 * h / 272;
        MTY1B = MTY1 + MTS1;
        MTY1C = MTY1B + MTS1;
        MTS2 = (float)35 * h / 272;
        MTX2 = MTX1;
        MTY2B = (float)195 * h / 272;
        MTY3B = (float)155 * h / 272;
        MTY2 = MTY1C + MTS2 + (float)20 * h / 272;
        MTY3 = MTY2 + MTS1;

        mWidthTextSong = (int)(w - MTX1 - (float)30 * w / 1080);
        mWidthTextSinger = (int)(recDownload.left - MTX1);
        ytWidthTextSinger = (int)(recDelete.left - MTX1);

        int OW = (int)((float)70 * h / 272);
        int OH = OW * 90 / 90;
        int OXC = recDisplayImage.left + (int)((float)5 * w / 1080);
        int OYC = recDisplayImage.top + (int)((float)10 * h / 272);
        // Centred near the image's top left corner, so on a 1080 x 272 row it spans (0,-5,70,65)
        // and pokes slightly above the view.
        recOrdinarly = new Rect(OXC - OH/2, OYC - OW/2, OXC + OH/2, OYC + OW/2);
        MTS4 = (float)30 * h / 272;
        MTY4 = (float)225 * h / 272;
        durSpace = (float)7 * w / 1080;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs before the null-song check so the rectangles exist whenever the view has drawn,
        // because onTouchEvent hit-tests against whatever this last computed.
        setK(widthLayout, heightLayout);
        mainPaint.setStyle(Paint.Style.FILL);
        // With no song nothing is painted, and onTouchEvent also consumes every touch without a
        // callback.
        if(song == null) {
            return;
        }
        if(isTouch) {
            if(song.isYoutubeSong()) {
                if(isHoverRemove) {
                    drawBGIconTouch.setBounds(recDelete);
                    drawBGIconTouch.draw(canvas);
                } else {
                    // A YouTube row has no favourite or download target, so a press anywhere
                    // except delete greys the whole row at about half opacity.
                    mainPaint.setARGB(125, 125, 125, 125);
                    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
                }
            } else { // not youtube
                // The row-wide grey is skipped while an icon is pressed, so only that icon's
                // drawable marks the press.
                if (isHoverRemove || isHoverFav || isHoverDownload) {
//                    do nothing
                } else {
                    mainPaint.setARGB(125, 125, 125, 125);
                    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
                }
                if (isHoverRemove) {
                    drawBGIconTouch.setBounds(recDelete);
                    drawBGIconTouch.draw(canvas);
                }
                if (isHoverFav) {
                    drawBGIconTouch.setBounds(recFav);
                    drawBGIconTouch.draw(canvas);
                }
                // The download highlight is withheld for video, lyric-MIDI and special-case online
                // songs, although the flag may still be set by the press.
                if (song != null && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO && !song.isSongLyricMidi() && !song.isSpecialCaseOnline()) {
                    if (isHoverDownload) {
                        drawBGIconTouch.setBounds(recDownload);
                        drawBGIconTouch.draw(canvas);
                    }
                }
            }
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // The focus state is mirrored in isFocus for getMyFocusable, and the listener hears about
        // every change, including setFocusable(false).
        super.setFocusable(focusable);
        isFocus = focusable;
        invalidate();
        if(listener != null) {
            listener.OnSetFocus();
        }
    }

    public boolean getMyFocusable() {
        return isFocus;
    }

    @Override
    public void clearFocus() {
        // Clears the mirrored flag before notifying, so a listener that calls getMyFocusable sees
        // false.
        super.clearFocus();
        isFocus = false;
        invalidate();
        if(listener != null) {
            listener.OnCleanFocus();
        }
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When this flag is on, a song that is neither free nor from YouTube cannot be played or
        // edited from this row: every event is swallowed, and only the release fires
        // OnCallBluetooth.
        if(MyApplication.flagFreeData && song != null && !song.isFreeSong() && !song.isYoutubeSong()){
            if (event.getAction() == MotionEvent.ACTION_UP){
                if (listener != null){
                    listener.OnCallBluetooth();
                }
            }
            return true;
        }
        if(song == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if(song.isYoutubeSong()) {
                    // Icons live in a bottom band; y at or below recDelete.top and x past its left
                    // edge counts as delete, which also takes in everything to the right of and
                    // below the icon.
                    if(y >= recDelete.top) {
                        if(x > recDelete.left) {
                            isHoverRemove = true;
                        }
                    }
                } else { // not youtube
                    // For dance types 0 and 1 no icon is armed, and the release in that mode
                    // always acts as a plain click.
                    if (MyApplication.danceType == 0 || MyApplication.danceType == 1) {
                        //do nothing
                    } else {
                        if (y >= recDelete.top) {
                            if (x > recDelete.left) {
                                isHoverRemove = true;
                            } else {
                                // Bounds are strict, so a press on the 20/1080 gap or exactly on
                                // an edge arms neither favourite nor download.
                                if (x > recFav.left && x < recFav.right) {
                                    isHoverFav = true;
                                }
                                if (x > recDownload.left && x < recDownload.right) {
                                    isHoverDownload = true;
                                }
                            }
                        }
                    }
                }
                isTouch = true;
                invalidate();
                if(listener != null) {
                    listener.OnPressDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //do nothing
                break;
            case MotionEvent.ACTION_UP:
                float xUP = event.getX();
                float yUP = event.getY();
                // Flags are reset before the callbacks, and the callback is chosen from the
                // release point rather than the press point. On a 1080 x 272 row, releasing at
                // (900, 200) falls between 889 and 960 and fires OnFavorite.
                isTouch = false;
                isHoverRemove = false;
                isHoverFav = false;
                isHoverDownload = false;
                invalidate();
                if(song.isYoutubeSong()) {
                    if(yUP >= recDelete.top) {
                        if(xUP > recDelete.left) {
                            if(listener != null) {
                                listener.OnRemoveSong();
                                // In every release branch the action callback runs first and
                                // OnPressUp second, both only when a listener is set.
                                listener.OnPressUp();
                            }
                        } else {
                            if(listener != null) {
                                listener.OnClick(this, 0, 0);
                                listener.OnPressUp();
                            }
                        }
                    } else {
                        if(listener != null) {
                            listener.OnClick(this, 0, 0);
                            listener.OnPressUp();
                        }
                    }
                } else { // not youtube
                    if (MyApplication.danceType == 0 || MyApplication.danceType == 1) {
                        if (listener != null) {
                            listener.OnClick(this, 0, 0);
                            listener.OnPressUp();
                        }
                        return true;
                    }

                    if (yUP >= recDelete.top) {
                        if (xUP > recDelete.left) {
                            if (listener != null) {
                                listener.OnRemoveSong();
                                listener.OnPressUp();
                            }
                        } else {
                            if (xUP > recFav.left && xUP < recFav.right) {
                                if (listener != null) {
                                    listener.OnFavorite();
                                    listener.OnPressUp();
                                }
                            } else {
                                if (xUP > recDownload.left && xUP < recDownload.right) {
                                    if (listener != null) {
                                        // The download slot only downloads a non-video song that
                                        // is online or from YouTube. A video song gets a plain
                                        // click instead, and a local song is deleted through
                                        // OnDeleteSong.
                                        if (song.isYoutubeSong() || song.isSongOnline()) {
                                            if (song != null && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO) {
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
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.OnClick(this, 0, 0);
                            listener.OnPressUp();
                        }
                    }
                }
                break;
            default:
                // Cancel, and any other action not matched above, resets the press state and
                // redraws without calling OnPressUp, so a listener waiting for a release after
                // OnPressDown gets nothing.
                isTouch = false;
                isHoverRemove = false;
                isHoverFav = false;
                isHoverDownload = false;
                invalidate();
                break;
        }
        // Always consuming keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }

    public void setContentView(Song song) {
        // Swapping the song redraws the overlay, but the hover flags are left as they were, so a
        // press in progress keeps its highlight.
        this.song = song;
        invalidate();
    }
}

/*
 * Draws one song-list row entirely on a Canvas: cover picture, rank badge, a title wrapped onto at
 * most two lines, a singer line, media and feature icons, favourite and download state, and an
 * optional grey veil. setContentView binds a Song, works out the flags and texts the row needs,
 * and creates a new LoadImage without starting it. onDraw rebuilds every rectangle from the
 * current size through setK, shows the default picture, and starts the pending loader the first
 * time it draws. The loader gives back its picture in onPostExecute, which triggers a second
 * redraw. clearData cancels the loader on rebind and on detach, and onAttachedToWindow creates a
 * new one.
 */
package app.zalsalio.Search.Song;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;

import java.io.File;

import vn.com.telremex.cloudkaraoke.R;

/**
 * onMeasure fixes the row height from the screen height, and setK scales all geometry from a 1080
 * x 272 reference, so the layout keeps its proportions at any row width.
 */
public class PortraitMyGroupSong extends View {

    private Paint paintMain;
    private Paint mainPaint;
    private Paint paintSimple;
    /**
     * All text goes through this one TextPaint, which keeps its state between draw steps, so every
     * step sets style, size and colour again before it draws.
     */
    private TextPaint mainText;
    /**
     * Holds at most one loader for the bound song. An AsyncTask can run only once, so onDraw
     * starts it only while it is still PENDING, and clearData sets it to null.
     */
    private LoadImage loadImage;
    private AppConfig.MEDIA_TYPE ismedia;
    private Song song;
    private Song savedSong;
    private Context context;
    private int widthLayout = 0, heightLayout = 0;
    private String textSinger = "", textSong = "";
    private final String sdcard = MyApplication.rootPath + "/";
    /**
     * Set from the song in setContentView. isUSER is always the opposite of isTELREMEX.
     */
    private boolean isTELREMEX, isUSER, isFav, isRemix, isVocal;
    private SpannableStringBuilder builder;
    /**
     * Stays null until the loader delivers a picture. While it is null, onDraw draws
     * drawDefaultImage and tries to start the loader.
     */
    private Drawable drawPic = null;
    private float titleTextSize, singerTextSize;
    /**
     * Pixel positions that setK recomputes on every draw from the current size.
     */
    private float lyricX, lyricY, singerX, singerY, downloadTextY, lyricSecondLineY;
    private Rect recDisplayImage;
    private Rect recFav;
    private Rect recVid;
    private Rect recRemix;
    private Rect recVocal;
    private Rect recYouTube;
    private Rect recDownload;
    private Rect recFirst;
    private Rect recLED;
    /**
     * The title as drawn. It keeps any spans supplied by song.getSpannable() and otherwise holds
     * the plain song name.
     */
    private Spannable wordtoSpan;
    private Drawable drawRemix;
    private Drawable drawKTV;
    private Drawable drawVocal;
    private Drawable drawMIDI;
    private Drawable drawKTVVid;
    private Drawable drawLED;
    private Drawable drawFirst;
    private Drawable drawYoutube2;
    private Drawable drawFavYes;
    private Drawable drawFavNo;
    private Drawable draw_download, draw_cancel_download, draw_remove_download;


    private String nameSinger, idSong;

    /**
     * A value of -1 means no rank badge. onDraw draws the badge for any value >= 0, so 0 shows
     * "0".
     */
    private int mWidthTextSong, ordinarly = -1, position = -1;
    private float mWidthTextSinger;
    private int[] idMusician = new int[0];
    private String nameMusician = "";
    private int[] idSinger;

    private Rect recOrdinarly;
    private String strDownload;
    private Drawable drawDefaultImage;
    private Drawable drawBGOrdinarly;

    private OnMyGroupSongListener listener;
    private String idSong5;

    /**
     * Recomputed at the start of each onDraw from the bound song.
     */
    boolean flagMySong = false;

    /**
     * Callbacks a host registers through setOnMyGroupSongListener.
     */
    public interface OnMyGroupSongListener {
        void OnAddSong();

        void OnCallPopup();
    }

    public void setOnMyGroupSongListener(OnMyGroupSongListener listener) {
        this.listener = listener;
    }

    public PortraitMyGroupSong(Context context) {
        super(context);
        initView(context);
    }

    public PortraitMyGroupSong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PortraitMyGroupSong(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSimple = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        builder = new SpannableStringBuilder();
        wordtoSpan = new SpannableString("");
        strDownload = getResources().getString(R.string.tab_song_2);
        drawFirst = context.getResources().getDrawable(R.drawable.icon_1st);
        drawFavYes = getResources().getDrawable(R.drawable.n_icon_favourite_act);
        drawFavNo = getResources().getDrawable(R.drawable.n_icon_favourite_inact);
        draw_download = getResources().getDrawable(R.drawable.icon_download_song);
        draw_cancel_download = getResources().getDrawable(R.drawable.icon_downling_song);
        draw_remove_download = getResources().getDrawable(R.drawable.icon_clear);
        drawYoutube2 = context.getResources().getDrawable(R.drawable.youtube_icon_small);
        drawRemix = context.getResources().getDrawable(R.drawable.icon_remix_inact_54x54);
        drawKTV = context.getResources().getDrawable(R.drawable.icon_ktvmidi_inact_54x54);
        drawKTVVid = context.getResources().getDrawable(R.drawable.icon_ktvvideo_inact_54x54);
        drawMIDI = context.getResources().getDrawable(R.drawable.icon_midi_inact_54x54);
        drawVocal = context.getResources().getDrawable(R.drawable.icon_vocal_inact_54x54);
        drawLED = getResources().getDrawable(R.drawable.led_xam);
        drawBGOrdinarly = getResources().getDrawable(R.drawable.melody_dot);
        drawDefaultImage = MyApplication.drawableDefault1;
    }

    /**
     * Only replaces the song and redraws. The cached title, singer, flags and loader stay as the
     * last setContentView left them, so only the checks onDraw makes directly on song see the new
     * value.
     */
    public void setCurrentSong(Song song) {
        this.song = song;
        invalidate();
    }


    public void setContentView(int position, Song song) {
        this.song = song;
        this.textSong = song.getName();
        this.isRemix = song.isRemix();
        this.ismedia = song.getMediaType();
        this.isFav = song.isFavourite();
        // Example: extra info 0xA0 has 0x80 set and 0x40 clear, so isTELREMEX is false and isUSER
        // is true.
        int i = song.getExtraInfo();
        // Bit 0x80 marks the extra-info flags as valid. Only then does bit 0x40 decide the source;
        // without it the song counts as built-in (isTELREMEX true).
        if ((i & ((0x80))) != 0) {
            this.isTELREMEX = (i & ((0x40))) != 0;
        } else
            this.isTELREMEX = true;
        this.isUSER = !isTELREMEX;
        // Order matters here. Online-video songs are never vocal, SINGER media is always vocal,
        // and any other song is vocal only with bits 0x80 and 0x20 both set (for example 0xA0).
        if (song.isYoutubeSong())
            this.isVocal = false;
        else if (song.getMediaType().ordinal() == AppConfig.MEDIA_TYPE.SINGER.ordinal())
            this.isVocal = true;
        else {
            this.isVocal = false;
            if ((song.getExtraInfo() & ((0x80))) != 0)
                if ((song.getExtraInfo() & ((0x20))) != 0)
                    this.isVocal = true;
        }
        Spannable span = song.getSpannable();
        if (span == null) this.wordtoSpan = new SpannableString(textSong);
        else this.wordtoSpan = span;
        this.position = position;
        // MIDI songs show the musician's short name and all other types show the singer's.
        if (ismedia == AppConfig.MEDIA_TYPE.MIDI) {
            this.textSinger = song.getMusician().getNamecut();
        } else {
            this.textSinger = song.getSinger().getNamecut();
        }
        // "-" acts as a placeholder. VIDEO songs replace it with the video singer and other types
        // with the video author.
        if (textSinger.equals("-")) {
            if (ismedia == AppConfig.MEDIA_TYPE.VIDEO)
                this.textSinger = song.getYoutube_singer();
            else this.textSinger = song.getYoutube_author();
        }
        // Cancelling the previous song's loader before creating a new one matters because a
        // cancelled AsyncTask never runs onPostExecute. The old cover therefore cannot land on
        // this row after a rebind.
        clearData();
        // Only created here. onDraw starts it once the size of the image rectangle is known.
        loadImage = new LoadImage(song);
        invalidate();
    }

    public void setOrdinarly(int ordinarly) {
        this.ordinarly = ordinarly;
    }

    public int getOrdinarly() {
        return this.ordinarly;
    }

    /**
     * Changes only the drawn state. The Song's own favourite value is not touched here.
     */
    public void setFavorite(boolean isFav) {
        this.isFav = isFav;
        this.invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is 6.4/45 of the screen height. For example, 1920 px gives 1920 * 6.4 / 45 =
        // 273.07, so 273. Because the UNSPECIFIED mode bits are zero, the packed spec equals that
        // plain pixel count.
        float scale = (getResources().getDisplayMetrics().heightPixels * 6.4f) / 45f;
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.makeMeasureSpec(
                (int) scale, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.widthLayout = w;
        this.heightLayout = h;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rects are rebuilt before any drawing, so they exist even when onSizeChanged has not run
        // yet.
        setK(widthLayout, heightLayout);
        // The flag follows the bound song, so the rank, favourite and download icons are hidden
        // only while a "my song" is bound.
        flagMySong = song != null && song.isMySong();
        // The veil shows only while free-data mode is on and the song is not free. It is painted
        // last so it covers everything.
        boolean b = MyApplication.flagFreeData && !song.isFreeSong();
        if (drawPic != null) {
            drawPic.setBounds(recDisplayImage);
            drawPic.draw(canvas);
        } else {
            drawDefaultImage.setBounds(recDisplayImage);
            drawDefaultImage.draw(canvas);
            try {
                // A running or finished task is left alone. After clearData loadImage is null
                // until a rebind or reattach, and the resulting exception is caught so the default
                // picture stays.
                if (loadImage.getStatus() == AsyncTask.Status.PENDING) {
                    loadImage.setLayout(recDisplayImage.width(), recDisplayImage.height());
                    loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The number is centred horizontally. A baseline a third of the text size below the centre
        // roughly centres it vertically; at height 272 that is 35 / 3 ≈ 11.7 px.
        if (ordinarly >= 0) {
            drawBGOrdinarly.setBounds(recOrdinarly);
            drawBGOrdinarly.draw(canvas);
            mainText.setStyle(Paint.Style.FILL);
            mainText.setTextSize(singerTextSize);
            mainText.setARGB(255, 255, 255, 255);
            String text = ordinarly + "";
            float len = mainText.measureText(text);
            canvas.drawText(text, recOrdinarly.centerX() - len / 2f, recOrdinarly.centerY() + singerTextSize / 3f, mainText);
        }


        if (!flagMySong) {
            drawFirst.setBounds(recFirst);
            drawFirst.draw(canvas);
            if (isFav) {
                drawFavYes.setBounds(recFav);
                drawFavYes.draw(canvas);
            } else {
                drawFavNo.setBounds(recFav);
                drawFavNo.draw(canvas);
            }
            // Songs that are neither online video nor online get the tab_song_2 label in orange,
            // plus a remove icon unless the song is a lyric MIDI song.
            if (!song.isYoutubeSong() && !song.isSongOnline()) {
                String str = strDownload;
                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(singerTextSize);
                mainText.setARGB(255, 255, 78, 0);
                canvas.drawText(str, singerX, downloadTextY, mainText);
                if (!song.isSongLyricMidi()) {
                    draw_remove_download.setBounds(recDownload);
                    draw_remove_download.draw(canvas);
                }
            } else {
                if (song != null) {
                    // VIDEO songs show the video icon unless flagFreeCNData is set. Other online
                    // songs show the cancel icon while a download is running and this song's id is
                    // queued, and the download icon otherwise. isSpecialCaseOnline songs show
                    // neither icon.
                    if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
                        if (!MyApplication.flagFreeCNData) {
                            drawYoutube2.setBounds(recYouTube);
                            drawYoutube2.draw(canvas);
                        }
                    } else {
                        if (!song.isSpecialCaseOnline()) {
                            if (MyApplication.flagDownloadingYouTube && MyApplication.yt_downloading_song != null && MyApplication.checkExistInDownloadYouTube(song.getId())) {
                                draw_cancel_download.setBounds(recDownload);
                                draw_cancel_download.draw(canvas);
                            } else {
                                draw_download.setBounds(recDownload);
                                draw_download.draw(canvas);
                            }
                        }
                    }
                }
            }


            if (isRemix) {
                drawRemix.setBounds(recRemix);
                drawRemix.draw(canvas);
            }

            if (isVocal) {
                drawVocal.setBounds(recVocal);
                drawVocal.draw(canvas);
            }

            // The LED icon appears for every media type except VIDEO.
            if ((ismedia != AppConfig.MEDIA_TYPE.VIDEO)) {
                drawLED.setBounds(recLED);
                drawLED.draw(canvas);
            }
        }

        // The media-type icon is drawn even for "my songs": VIDEO gets the video icon, MP3 and
        // MIDI get the MIDI icon, and every other type gets the KTV icon.
        if ((ismedia == AppConfig.MEDIA_TYPE.VIDEO)) {
            drawKTVVid.setBounds(recVid);
            drawKTVVid.draw(canvas);
        } else if ((ismedia == AppConfig.MEDIA_TYPE.MP3) || (ismedia == AppConfig.MEDIA_TYPE.MIDI)) {
            drawMIDI.setBounds(recVid);
            drawMIDI.draw(canvas);
        } else {
            drawKTV.setBounds(recVid);
            drawKTV.draw(canvas);
        }


        // The singer is drawn in black at alpha 125 of 255 and cut to end before the download
        // icon.
        String str = textSinger;
        mainText.setStyle(Paint.Style.FILL);
        mainText.setTextSize(singerTextSize);
        mainText.setARGB(125, 0, 0, 0);
        canvas.drawText(cutText(singerTextSize, mWidthTextSinger, str), singerX, singerY, mainText);

        mainText.setStyle(Paint.Style.FILL);
        mainText.setTextSize(titleTextSize);
        mainText.setARGB(255, 0, 0, 0);
        mainText.setTypeface(Typeface.DEFAULT);
        // The builder is shared between the two title lines, so it is cleared before each use.
        builder.clear();

        // Title too wide: break it after the last whole word that fits and draw the rest on a second line
        if ((int) mainText.measureText(wordtoSpan.toString()) > mWidthTextSong) {
            String[] tokens = wordtoSpan.toString().split(" ");

            float tempWidth = 0;
            int i = 0;
            int index = 0;
            // index counts the characters of the words that fit, plus one for each space between
            // them. Example with limit 200 and widths "Hello" 100, " big" 70, " world" 110: the
            // totals are 100, 170, then 280 (break), so index is 9.
            for (i = 0; i < tokens.length; i++) {
                if (i == 0)
                    tempWidth = tempWidth + mainText.measureText(tokens[i]);
                else tempWidth = tempWidth + mainText.measureText(" " + tokens[i]);
                if (tempWidth <= mWidthTextSong) {
                    if (i == 0)
                        index = index + tokens[i].length();
                    else index = index + tokens[i].length() + 1;
                } else break;
            }


            // Skips the space after the last fitting word. In the example, line one is "Hello big"
            // and line two starts at 10 with "world".
            int start = index + 1;
            // A first word wider than the line is broken by character instead.
            if (index == 0) {
                // breakText returns how many characters fit within the width. The second line
                // starts exactly there, so no character is dropped.
                index = mainText.breakText(wordtoSpan.toString(), true, mWidthTextSong, null);
                start = index;
            }
            // subSequence of the Spannable keeps the title's spans on each part.
            builder.append(wordtoSpan.subSequence(0, index));
            // The layout is as wide as the whole view, not mWidthTextSong. The line split is
            // already done above, and the translate only places the text at lyricX.
            StaticLayout mTextLayout1 = new StaticLayout(builder, mainText, this.widthLayout, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            canvas.save();
            canvas.translate(lyricX, lyricY);
            mTextLayout1.draw(canvas);
            canvas.restore();
            builder.clear();
            builder.append(wordtoSpan.subSequence(start, wordtoSpan.toString().length()));
            StaticLayout mTextLayout2 = new StaticLayout(builder, mainText, this.widthLayout, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            canvas.save();
            canvas.translate(lyricX, lyricSecondLineY);
            mTextLayout2.draw(canvas);
            canvas.restore();
        } else {
            builder.append(wordtoSpan);
            StaticLayout mTextLayout1 = new StaticLayout(builder, mainText, this.widthLayout, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            canvas.save();
            canvas.translate(lyricX, lyricY);
            mTextLayout1.draw(canvas);
            canvas.restore();
        }


        // Drawn after everything else, so the half-transparent grey covers the whole row.
        if (b) {
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setARGB(125, 125, 125, 125);
            canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
        }
    }



    /**
     * Records focus in the bound Song, so a song must be bound before this is called.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        song.setIsfocus(focusable);
        this.invalidate();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        song.setIsfocus(false);
        this.invalidate();
    }

    public boolean isHoverView = false;

    public void setHoverView(boolean hover) {
        this.isHoverView = hover;
        this.invalidate();
    }

    // Layout is designed on a 1080 x 272 reference item
    private float scaleX(float value, int width) {
        return value * width / 1080f;
    }

    private float scaleY(float value, int height) {
        return value * height / 272f;
    }

    private void setK(int width, int height) {
        this.widthLayout = width;
        this.heightLayout = height;
        int margin, wimage, hImage, top, bottom, right, left;
        // At 1080 x 272 the cover rectangle is (30, 20, 460, 252).
        margin = (int) scaleX(30, width);
        top = (int) scaleY(20, height);
        right = (int) scaleX(460, width);
        bottom = (int) scaleY(252, height);
        recDisplayImage = new Rect(margin, top, right, bottom);

        // The right-hand icons are laid out from the right edge leftwards on rows 180 to 245. At
        // reference size recFirst is (980, 180, 1045, 245).
        top = (int) scaleY(180, height);
        bottom = (int) scaleY(245, height);
        hImage = bottom - top;
        wimage = (hImage * 64 / 64);
        right = (int) scaleX(1045, width);
        left = right - wimage;
        recFirst = new Rect(left, top, right, bottom);
        // The favourite icon is 70/64 as wide as it is tall: 65 * 70 / 64 = 71. With a gap of 20,
        // recFav is 889 to 960 and recDownload is 804 to 869.
        int expectWidth =  (hImage * 70 / 64);
        margin = (int) scaleX(20, width);
        right = left - margin;
        left = right - expectWidth;
        recFav = new Rect(left, top, right, bottom);
        right = left - margin;
        left = right - wimage;
        recDownload = new Rect(left, top, right, bottom);
        // The video icon is two thirds of the height (43) with a 36:26 aspect (59 wide). It is
        // right-aligned with recDownload and centred on the row, giving (810, 187, 869, 230).
        hImage = (int) (hImage * 2f / 3f);
        wimage = (hImage * 36 / 26);
        top = recFirst.top + hImage / 6;
        bottom = hImage + recFirst.top + hImage / 6;
        right = recDownload.right;
        left = right - wimage;
        recYouTube = new Rect(left, top, right, bottom);
        // The lower icon strip runs on rows 200 to 250 and starts at x 480, with square 50 px
        // icons.
        top = (int) scaleY(200, height);
        bottom = (int) scaleY(250, height);
        hImage = bottom - top;
        wimage = (hImage * 54 / 54);
        left = (int) scaleX(480, width);
        right = left + wimage;
        // A zero margin makes the media, remix and vocal icons touch: 480-530, 530-580 and
        // 580-630.
        margin = (int) scaleX(0, width);
        recVid = new Rect(left, top, right, bottom);
        left = right + margin;
        right = left + wimage;
        recRemix = new Rect(left, top, right, bottom);
        left = right + margin;
        right = left + wimage;
        recVocal = new Rect(left, top, right, bottom);
        // The LED icon is 94/54 as wide as tall, so 87 px, covering 630-717.
        wimage = (hImage * 94 / 54);
        left = right + margin;
        right = left + wimage;
        recLED = new Rect(left, top, right, bottom);


        titleTextSize = scaleY(40, height);
        lyricX = scaleX(490, width);
        lyricY = scaleY(25, height);
        lyricSecondLineY = scaleY(65, height);
        singerTextSize = scaleY(35, height);
        singerX = scaleX(490, width);
        singerY = scaleY(195, height);
        downloadTextY = scaleY(155, height);
        // The title width runs from lyricX to 30 reference px before the right edge: 1080 - 490 -
        // 30 = 560.
        mWidthTextSong = (int) (width - lyricX - scaleX(30, width));
        // The singer text ends where the download icon begins: 804 - 490 = 314.
        mWidthTextSinger = (int) (recDownload.left - lyricX);

        hImage = (int) scaleY(70, height);
        margin = hImage * 90 / 90;

        top = recDisplayImage.top + (int) scaleY(10, height);
        left = recDisplayImage.left + (int) scaleX(5, width);

        // The 70 px square badge is centred 5 px right and 10 px below the cover's top-left
        // corner. At reference size it is (0, -5, 70, 65).
        recOrdinarly = new Rect(left - margin / 2, top - hImage / 2, left + margin / 2, top + hImage / 2);
    }

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
    }

    public int[] getIdSinger() {
        return idSinger;
    }

    public void setIdSinger(int[] idSinger) {
        this.idSinger = idSinger;
    }

    private void resetPaint() {
        mainText.reset();
        mainText.setAntiAlias(true);
        mainText.setShader(null);
        mainPaint.reset();
        mainPaint.setAntiAlias(true);
        mainPaint.setShader(null);
    }

    public String getNameSinger() {
        return nameSinger;
    }

    public void setNameSinger(String nameSinger) {
        this.nameSinger = nameSinger;
    }

    public int[] getIdMusician() {
        return idMusician;
    }

    public void setIdMusician(int[] idMusician) {
        this.idMusician = idMusician;
    }

    public String getNameMusician() {
        return nameMusician;
    }

    public void setNameMusician(String nameMusician) {
        this.nameMusician = nameMusician;
    }


    /**
     * withoutText is the text size used for measuring. The measurement uses a fresh Paint with
     * only that size set, not mainText's other settings. Null or empty input gives "", text that
     * fits is returned unchanged, and anything wider is cut character by character whatever its
     * word count.
     */
    private String cutText(float withoutText, float width, String str) {
        if (str == null) return "";
        if (str.equals("")) return "";
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setTextSize(withoutText);
        float w = pt.measureText(str);
        if (w > width) {
            String[] tokens = str.split(" ");
            if (tokens.length > 1) {
                return cutTextChar(withoutText, width, str, pt);
            } else {
                return cutTextChar(withoutText, width, str, pt);
            }
        } else {
            return str;
        }
    }

    /**
     * Keeps whole words while the kept text plus a space, the next word and "..." stay narrower
     * than width. The result always ends in "...", after the trailing space of the last kept word.
     */
    private String cutTextWord(float withoutText, float width, String[] tokens, Paint pt) {
        int i = 0;
        StringBuffer buff = new StringBuffer("");
        for (i = 0; i < tokens.length; i++) {
            float w = pt.measureText(buff.toString() + " " + tokens[i] + "...");
            if (w < width) {
                buff.append(tokens[i] + " ");
            } else {
                break;
            }
        }
        return buff.append("...").toString();
    }

    /**
     * Adds characters while the prefix plus the next character plus "..." stays strictly narrower
     * than width. If even the first character does not fit, the result is just "...".
     */
    private String cutTextChar(float withoutText, float width, String tokens, Paint pt) {
        int i = 0;
        StringBuffer buff = new StringBuffer("");
        for (i = 0; i < tokens.length(); i++) {
            float w = pt.measureText(buff.toString() + tokens.charAt(i) + "...");
            if (w < width) {
                buff.append(tokens.charAt(i));
            } else {
                break;
            }
        }
        return buff.append("...").toString();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Drops the loader and picture as a last resort if the view is collected while still
        // holding them.
        clearData();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running download for this row and frees its picture while the view is off
        // screen.
        super.onDetachedFromWindow();
        clearData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gives a bound song a new, unstarted loader. drawPic was cleared on detach, so the next
        // onDraw starts it.
        if (song != null && loadImage == null) {
            loadImage = new LoadImage(song);
        }
    }

    private void clearData() {
        if (loadImage != null) {
            loadImage.cancel(true);
            loadImage = null;
        }
        if (drawPic != null) {
            drawPic = null;
        }
    }

    /**
     * Loads the cover for one song off the UI thread, using a per-song file cache under the app
     * root.
     */
    private class LoadImage extends AsyncTask<Void, Void, Void> {
        private int width, height;
        private Song song;
        private Drawable picture;

        public LoadImage(Song song) {
            this.song = song;
        }

        public void setLayout(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Ids are zero-padded to six digits, so id 42 uses "000042.jpeg" both as the
                // download name and as the cache file.
                String songid = String.format("%06d", song.getId());
                String urlImage = MyApplication.imageKaraokeURLDir + "/" + songid + ".jpeg";
                Bitmap bitmap;
                String mPath = MyApplication.rootPath + "/CLOUDICON";
                File file = new File(mPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                mPath += "/" + songid + ".jpeg";
                file = new File(mPath);
                // On a cache miss the image is downloaded into the cache path. If the file still
                // does not exist, the shared default bitmap is used.
                if (!file.exists()) {
                    MyApplication.downloadFile(urlImage, mPath, 1000, false);
                    file = new File(mPath);
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(mPath);
                    } else {
                        bitmap = MyApplication.bitmapDefault1;
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(mPath);
                    if (isCancelled()) {
                        if (picture != null) {
                            picture = null;
                        }
                        return null;
                    }
                }
                // The picture is built on the worker thread and handed to the row in
                // onPostExecute on the UI thread, which a cancelled task never reaches.
                picture = new BitmapDrawable(getResources(), bitmap);
                if (isCancelled()) {
                    if (picture != null) {
                        picture = null;
                    }
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After any failure picture stays null, so onPostExecute hands null to the row.
                // The task is then FINISHED, onDraw does not restart it, and the default picture
                // remains.
                if (picture != null) {
                    picture = null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread only for a task that was not cancelled, so drawPic changes
            // only there.
            super.onPostExecute(aVoid);
            drawPic = picture;
            invalidate();
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as the input. An opaque rounded rectangle is
     * drawn first, then the source is drawn with SRC_IN, which keeps only the pixels inside that
     * shape and leaves the corners transparent. radius is in pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}

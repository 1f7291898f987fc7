/*
 * Draws one list row for a video item by hand on a Canvas. The row has a thumbnail on the left, up
 * to three lines of word-wrapped title, the channel name, an optional view-count line, a duration
 * badge over the thumbnail, an optional rank badge and a tappable icon at the lower right. setK
 * turns the view size into every rectangle, text size and baseline, scaled from a 1080 by 272
 * design. setContentView binds data and creates a LoadImage task; onDraw starts it on the first
 * frame without a picture, and the task reads or downloads a cached thumbnail and hands it back
 * through drawPic. onTouchEvent reports taps to the registered OnItemYouTubeListener and tells
 * apart the icon and the rest of the row.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import vn.com.telremex.cloudkaraoke.R;

public class ItemYouTube extends View {
    private static final String TEXT_COLOR = "#00fdfd";
    private static final String TEXT_SHADOW_COLOR = "#59000000";
    private static final String LINE_COLOR = "#00fdfd";
    private static final String RECTANGLE_FILL_COLOR = "#1A000000";
    private static final String RECTANGLE_STROKE_COLOR = "#00485b";
    private static final String RECTANGLE_TEXT_FILL_COLOR = "#80000000";
    private Path path = new Path();
    private int RECTANGLE_STROKE_WIDTH;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mainText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemYouTubeListener listener;
    private Drawable drawable = null;
    private int xPadding;
    private int yPadding;
    private int textPadding;
    private float titleX;
    private float subTextX;
    private float titleY;
    private float titleSecondLineY;
    private float titleThirdLineY;
    private float channelY;
    private float viewCountY;
    private float titleTextSize;
    private float subTextSize;
    private int textScale;
    private Drawable drawFirst;
    private Drawable drawBGOrdinarly;
    private Drawable drawDefaultImage;
    private Drawable drawFirstBGHover;
    private int drawablePadding;
    private int LINE_WIDTH;
    private int LINE_HEIGHT;
    private int mWidthTextSong;
    private float mWidthTextSinger;
    private int rectangleHeight;
    /**
     * A negative value hides the rank badge; a value of n draws the label n + 1 inside
     * recOrdinarly.
     */
    private int ordinarly = -1;
    private Rect recFirst;
    private Rect recDisplayImage;
    private Rect recOrdinarly;
    /**
     * Raw screen coordinates of the latest touch event, passed on to the listener as x and y.
     */
    private float offsetTouchX = -1;
    private float offsetTouchY = -1;
    private int widthLayout;
    private int heightLayout;
    private Context context;
    /**
     * True while a press that began inside recFirst is held; it draws the hover border and keeps
     * the grey full-row overlay from showing.
     */
    private boolean flagHoverFirst = false;
    private boolean isTouch = false;
    private float durationY;
    private float durationTextSize;
    private float durSpace;
    private Rect rectDur;
    private MyYouTubeInfo info;
    private int position;


    /**
     * Thumbnail produced by LoadImage; while null, onDraw paints the default drawable and tries to
     * start the task.
     */
    private Drawable drawPic = null;
    private LoadImage loadImage;

    private boolean flagFinishImage = false;


    /**
     * Like the other constructors, this one loads the drawables and image directory through
     * initView.
     */
    public ItemYouTube(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ItemYouTube(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    public ItemYouTube(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * onTouchEvent calls onClickYouTube with modeClick 1 and position -1 when the release lands
     * inside recFirst, and with modeClick 0 and this row's position elsewhere; x and y are raw
     * screen coordinates.
     */
    public interface OnItemYouTubeListener {
        void onClickYouTube(MyYouTubeInfo info, int modeClick, int position, float x, float y);

        void onCallPopup(int ordi, View v);

        void onClickXemTruoc(MyYouTubeInfo info);
    }

    public void setOnItemYouTubeListener(OnItemYouTubeListener l) {
        listener = l;
    }


    /**
     * The thumbnail cache directory is a YTP folder under MyApplication.rootPath; LoadImage names
     * each cached file by video id inside it.
     */
    private void initView() {
        imgDirPath = MyApplication.rootPath.concat(File.separator + "YTP");
        drawFirst = getResources().getDrawable(R.drawable.icon_1st);
        drawFirstBGHover = getResources().getDrawable(R.drawable.boder_song_hover);
        drawBGOrdinarly = getResources().getDrawable(R.drawable.melody_dot);
        drawDefaultImage = MyApplication.drawableDefault1;
    }

    /**
     * clearData cancels any running task for the previous item and drops its picture, so the old
     * thumbnail is not drawn for the new data; the fresh LoadImage stays PENDING until onDraw
     * starts it.
     */
    public void setContentView(int position, MyYouTubeInfo info) {
        this.position = position;
        this.info = info;
        clearData();
        loadImage = new LoadImage();
        invalidate();
    }

    /**
     * Unlike setContentView, this keeps the current thumbnail and loading task and only redraws
     * with the new text fields.
     */
    public void setItemInfo(MyYouTubeInfo info) {
        this.info = info;
        invalidate();
    }

    public MyYouTubeInfo getItemInfo() {
        return info;
    }

    public void setOrdinarly(int d) {
        ordinarly = d;
        invalidate();
    }

    /**
     * Height is fixed at 6.4/45 of the screen height whatever the parent asks for; for example, a
     * 1920 px tall screen gives 273 px. The width is the size of the width spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightTV = (int) ((float) displayMetrics.heightPixels * 6.4f / 45);
        // UNSPECIFIED has zero mode bits, so this spec equals heightTV and works as a plain size
        // for setMeasuredDimension.
        int heightSpec = MeasureSpec.makeMeasureSpec(heightTV, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSpec);
    }

    private String imgDirPath;


    /**
     * Geometry is scaled by k = h / 272 vertically and k_w = w / 1080 horizontally. For a 1080 by
     * 273 view, k is about 1.0037 and k_w is 1. That gives a thumbnail rectangle of (30, 20, 460,
     * 252), a 65 px square recFirst at (980, 180, 1045, 245), title baselines near 60, 100 and
     * 141, a channel baseline near 196 and a view-count baseline near 236. The title width is 560
     * px and the channel width is 490 px, stopping at recFirst's left edge.
     */
    private void setK(int w, int h) {
        widthLayout = w;
        heightLayout = h;
        float k = (float) heightLayout / 272f;
        float k_w = (float) widthLayout / 1080;

        recDisplayImage = new Rect((int) (k_w * 30), (int) (k * 20), (int) (k_w * 460), (int) (k * 252));
        // Each edge is truncated on its own, so the icon's height matches the int top and bottom
        // used for recFirst, and the 64 / 64 ratio keeps it square.
        int drawHeight = (int) (k * 245) - (int) (k * 180);
        int drawWidth = drawHeight * 64 / 64;
        recFirst = new Rect((int) (1045 * k_w) - drawWidth, (int) (k * 180),
                (int) (1045 * k_w), (int) (k * 245));

        titleTextSize = 40 * k;
        titleY = k * 60;
        titleSecondLineY = titleY + titleTextSize;
        titleThirdLineY = titleSecondLineY + titleTextSize;
        subTextSize = (k * 35);
        titleX = (490 * k_w);
        subTextX = titleX;
        channelY = titleThirdLineY + subTextSize + (k * 20);
        viewCountY = channelY + titleTextSize;
        mWidthTextSong = (int) (widthLayout - titleX - (k_w * 30));
        mWidthTextSinger = (int) (recFirst.left - titleX);


        // The rank badge is a 70k square centred 5k_w right of and 10k below the thumbnail's
        // top-left corner; with the example sizes it spans (0, -5, 70, 65), just above the view's
        // top edge.
        int bgWidth = (int) (70 * k);
        int bgHeight = bgWidth * 90 / 90;
        int xBGStart = recDisplayImage.left + (int) (5 * (k_w));
        int yBGStart = recDisplayImage.top + (int) ((10 * k));
        recOrdinarly = new Rect(xBGStart - (bgHeight / 2), yBGStart - (bgWidth / 2),
                xBGStart + (bgHeight / 2), yBGStart + (bgWidth / 2));

        durationTextSize = (30f * k);
        durationY = (225 * k);
        durSpace = (7 * k_w);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String TITLE, SINGER, DUR;
        // Before the first onSizeChanged both sizes are 0, which makes every rectangle empty and
        // both text widths 0; the cut helpers treat a width of 0 as no limit.
        setK(widthLayout, heightLayout);
        // The grey overlay marks a press on the row body; a press on recFirst shows only the hover
        // border instead.
        if (isTouch && (!flagHoverFirst)) {
            mainPaint.setARGB(125, 125, 125, 125);
            canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
        }

        if (drawPic != null) {
            drawPic.setBounds(recDisplayImage);
            drawPic.draw(canvas);
        } else {
            drawDefaultImage.setBounds(recDisplayImage);
            drawDefaultImage.draw(canvas);
            try {
                // Only a PENDING task is started, so each LoadImage runs at most once; if it
                // finishes with no picture, the default image stays until a new task is created.
                // Any exception from starting it is printed and drawing continues.
                if (loadImage.getStatus() == AsyncTask.Status.PENDING) {
                    loadImage.setLayout(recDisplayImage.width(), recDisplayImage.height());
                    loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (flagHoverFirst) {
            drawFirstBGHover.setBounds(recFirst);
            drawFirstBGHover.draw(canvas);
        }

        drawFirst.setBounds(recFirst);
        drawFirst.draw(canvas);

        mainText.setTypeface(Typeface.DEFAULT);
        mainText.setStyle(Paint.Style.FILL);
        mainText.setTextSize(titleTextSize);
        mainText.setARGB(255, 0, 0, 0);
        TITLE = info.getTitle();
        // The title wraps by whole words over up to three lines: each pass takes the words that
        // fit in mWidthTextSong and continues from the remainder, and only the third line can get
        // an ellipsis. For "one two three" with room for two words, line one is "one two "
        // (trailing space included), so substring continues exactly at "three".
        String strNewLine = cutTextNoDot(mainText, mWidthTextSong, TITLE);
        canvas.drawText(strNewLine, titleX, titleY, mainText);
        if (strNewLine.length() < TITLE.length()) {
            String strRemain = TITLE.substring(strNewLine.length());
            strNewLine = cutTextNoDot(mainText, mWidthTextSong, strRemain);
            canvas.drawText(strNewLine, titleX, titleSecondLineY, mainText);
            if (strNewLine.length() < strRemain.length()) {
                strRemain = strRemain.substring(strNewLine.length());
                strNewLine = cutText(mainText, mWidthTextSong, strRemain);
                canvas.drawText(strNewLine, titleX, titleThirdLineY, mainText);
            }
        }
        mainText.setStyle(Paint.Style.FILL);
        mainText.setTextSize(subTextSize);
        mainText.setARGB(125, 0, 0, 0);
        SINGER = info.getChannelTitle();
        strNewLine = cutText(mainText, mWidthTextSinger, SINGER);
        canvas.drawText(strNewLine, subTextX, channelY, mainText);

        // A count of 0 or less skips the view-count line and leaves that baseline empty.
        if (info.getViewerCount() > 0) {
            mainText.setStyle(Paint.Style.FILL);
            mainText.setTextSize(subTextSize);
            mainText.setARGB(125, 0, 0, 0);
            SINGER = info.getStrViewCount() + " " + getResources().getString(R.string.real_yt_1);
            strNewLine = cutText(mainText, mWidthTextSinger, SINGER);
            canvas.drawText(strNewLine, subTextX, viewCountY, mainText);
        }

        if (info.getDuration() > 0) {
            mainText.setStyle(Paint.Style.FILL);
            mainText.setTextSize(durationTextSize);
            mainText.setARGB(255, 255, 255, 255);
            DUR = info.getStrDur();
            float wDur = mainText.measureText(DUR);
            // The duration text sits widthLayout * 20 / 1080 px inside the thumbnail's right edge;
            // integer division gives 20 at 1080 px wide and 13 at 720. Its backing rectangle pads
            // the text by durSpace on each side, reaches two thirds of durSpace above the text
            // size and extends twice durSpace below the baseline.
            float xDurStart = (recDisplayImage.right - ((widthLayout * 20 / 1080)) - wDur);
            rectDur = new Rect((int) (xDurStart - durSpace), (int) (durationY - durationTextSize - (durSpace * 2 / 3)),
                    (int) (wDur + xDurStart + durSpace), (int) (durationY + (durSpace * 2)));
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setARGB(150, 0, 0, 0);
            canvas.drawRect(rectDur, mainPaint);
            canvas.drawText(DUR, xDurStart, durationY, mainText);
        }

        if (ordinarly >= 0) {
            drawBGOrdinarly.setBounds(recOrdinarly);
            drawBGOrdinarly.draw(canvas);

            mainText.setStyle(Paint.Style.FILL);
            mainText.setTextSize(subTextSize);
            mainText.setARGB(255, 255, 255, 255);
            // The label is one-based, so an ordinarly of 0 shows "1"; adding a third of the text
            // size to the centre baseline roughly centres the digits vertically.
            SINGER = (ordinarly + 1) + "";
            float wBoder = mainText.measureText(SINGER);
            canvas.drawText(SINGER, recOrdinarly.centerX() - (wBoder / 2), recOrdinarly.centerY() + (subTextSize / 3), mainText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit tests use view-local getX and getY, while the listener receives raw screen
        // coordinates.
        super.onTouchEvent(event);
        offsetTouchX = event.getRawX();
        offsetTouchY = event.getRawY();
        float x1 = event.getX();
        float y1 = event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isTouch = false;
            flagHoverFirst = false;
            invalidate();
            // Only where the release ends counts, with strict bounds so the edges of recFirst fall
            // outside; a release inside returns early after reporting mode 1.
            if ((x1 > recFirst.left) && (x1 < recFirst.right) && (y1 > recFirst.top) && (y1 < recFirst.bottom)) {
                if (listener != null) {
                    listener.onClickYouTube(info, 1, -1, offsetTouchX, offsetTouchY);
                }
                return true;
            }

            if (listener != null) {
                listener.onClickYouTube(info, 0, position, offsetTouchX, offsetTouchY);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press inside recFirst only sets the hover flag; isTouch stays false so no row
            // overlay is drawn.
            if ((x1 > recFirst.left) && (x1 < recFirst.right) && (y1 > recFirst.top) && (y1 < recFirst.bottom)) {
                flagHoverFirst = true;
                invalidate();
                return true;
            }
            isTouch = true;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        } else {
            // Any other action, such as a cancel, clears both press states and redraws.
            isTouch = false;
            flagHoverFirst = false;
            invalidate();
        }


        // Returning true for every event keeps this view receiving the rest of the gesture,
        // including the final ACTION_UP.
        return true;
    }

    /**
     * Returns the longest leading run of whole words that fits in mWidth, each followed by a
     * space. The whole string comes back when it already fits, when mWidth is 0, or when it has no
     * space to split at; null or empty input gives an empty string.
     */
    private String cutTextNoDot(Paint paint, float mWidth, String str) {
        if ((str != null) && !str.equals("")) {
            if (mWidth == 0) {
                return str;
            }
            if (paint.measureText(str) > mWidth) {
                String[] w1 = str.split(" ");
                if (w1.length > 1) {
                    return cutTextWordNoDot(paint.getTextSize(), mWidth, w1, paint);
                }
            }
            return str;
        }
        return "";
    }

    /**
     * Each candidate is measured with a leading space plus the next word; the loop stops at the
     * first word that would reach mWidth, so a first word wider than mWidth yields an empty
     * string.
     */
    private String cutTextWordNoDot(float mWidthTextSong, float mWidth, String[] w1, Paint t) {
        float mWidth1 = 0;
        int p = 0;
        StringBuffer str_return = new StringBuffer("");
        while ((mWidth1 < mWidth) && (p < w1.length)) {
            mWidth1 = t.measureText(str_return.toString() + " " + w1[p]);
            if (mWidth1 < mWidth) {
                str_return.append(w1[p] + " ");
                p++;
            }
        }
        return str_return.toString();
    }


    /**
     * Follows the same rules as cutTextNoDot, except that a shortened result ends with an
     * ellipsis.
     */
    private String cutText(Paint paint, float mWidth, String str) {
        if ((str != null) && !str.equals("")) {
            if (mWidth == 0) {
                return str;
            }
            if (paint.measureText(str) > mWidth) {
                String[] w1 = str.split(" ");
                if (w1.length > 1) {
                    return cutTextWord(paint.getTextSize(), mWidth, w1, paint);
                }
            }
            return str;
        }
        return "";
    }

    /**
     * The ellipsis is included when measuring each candidate, so the appended "..." still fits; it
     * is appended even when no word fits, giving just "...".
     */
    private String cutTextWord(float mWidthTextSong, float mWidth, String[] w1, Paint t) {
        float mWidth1 = 0;
        int p = 0;
        StringBuffer str_return = new StringBuffer("");
        while ((mWidth1 < mWidth) && (p < w1.length)) {
            mWidth1 = t.measureText(str_return.toString() + " " + w1[p] + "...");
            if (mWidth1 < mWidth) {
                str_return.append(w1[p] + " ");
                p++;
            }
        }
        str_return.append("...");
        return str_return.toString();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        clearData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if ((info != null) && (loadImage == null)) {
            loadImage = new LoadImage();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the task and drops the thumbnail, so a reattached row reloads it from
        // the cache file or the network.
        super.onDetachedFromWindow();
        clearData();
    }

    /**
     * Loads one thumbnail off the main thread; onDraw sets its size and starts it, and
     * onPostExecute publishes the result to drawPic on the main thread.
     */
    private class LoadImage extends AsyncTask<Void, Void, Void> {
        private int width, height;
        private Drawable result;

        public void setLayout(int w, int h) {
            width = w;
            height = h;
        }

        public LoadImage() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An existing cache file is decoded directly; otherwise the image is downloaded
                // from the waiting link first, and MyApplication.bitmapDefault1 is used when no
                // file appears.
                String filePathName = imgDirPath + "/" + info.getVideoId();
                String strURL = info.getWaitingLink();


                File f = new File(filePathName);
                Bitmap bitmap;
                if (f.exists()) {
                    bitmap = BitmapFactory.decodeFile(filePathName);
                    // A cancelled task returns without a result; AsyncTask then calls onCancelled
                    // instead of onPostExecute, so drawPic is not touched.
                    if (isCancelled()) {
                        if (result != null) {
                            result = null;
                        }
                        return null;
                    }
                } else {
                    downloadFile(strURL, filePathName);
                    f = new File(filePathName);
                    if (f.exists()) {
                        bitmap = BitmapFactory.decodeFile(filePathName);
                    } else {
                        bitmap = MyApplication.bitmapDefault1;
                    }
                }
                result = new BitmapDrawable(getResources(), bitmap);

                if (isCancelled()) {
                    if (result != null) {
                        result = null;
                    }
                    return null;
                }
            } catch (Exception e) {
                // On any failure result is left null, so onPostExecute sets drawPic to null and
                // onDraw keeps painting the default image.
                e.printStackTrace();
                if (result != null) {
                    result = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            drawPic = result;
            invalidate();
        }

        private void downloadFile(String strURL, String src) {
            // With MyApplication.flagNet false nothing is fetched and the caller falls back to the
            // default bitmap.
            if (!MyApplication.flagNet) {
                return;
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(strURL);
                connection = (HttpURLConnection) url.openConnection();
                // Both timeouts are 2000 ms, and a response other than 200 writes nothing.
                connection.setReadTimeout(2000);
                connection.setConnectTimeout(2000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("charset", "utf-8");
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    File file = new File(src);
                    // Any existing file is removed before the body is streamed into it in
                    // 1024-byte chunks.
                    if (file.exists()) {
                        file.delete();
                    }

                    byte[] buffer = new byte[1024];
                    int count;
                    inputStream = connection.getInputStream();
                    outputStream = new FileOutputStream(src);
                    while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        outputStream.write(buffer, 0, count);
                    }
                    inputStream.close();
                    outputStream.close();
                }
                connection.disconnect();
            } catch (Exception e) {
                // A failed transfer deletes the file so a partial download is not later decoded as
                // a cached thumbnail.
                File file = new File(src);
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                // The streams and the connection are closed here on every path, including after
                // the explicit closes on success.
                FileManager.closeQuietly(inputStream);
                FileManager.closeQuietly(outputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

    }

    /**
     * cancel(true) also interrupts the background thread; the reference is dropped, so a new
     * LoadImage must be created before the next load.
     */
    private void clearData() {
        if (loadImage != null) {
            loadImage.cancel(true);
            loadImage = null;
        }

        if (drawPic != null) {
            drawPic = null;
        }
    }

    public boolean isFlagFinishImage() {
        return flagFinishImage;
    }

}

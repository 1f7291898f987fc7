/*
 * Paints a black background with a centred square image read from a fixed file named SCloud_IMG
 * under MainActivity.mDevice.deviceRoot. Each LoadImage task reads the file once, started from
 * onDraw while no image is set. The task reports success through flagFinishImage, which
 * onPostExecute reads on the main thread to choose between a BitmapDrawable and no image.
 * clearImage cancels the current load and prepares a fresh task so the file is read again on the
 * next draw.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;

import java.io.File;

public class SoundCloudImageView extends View {
    private Context context;
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectImage;
    private Drawable drawable = null;
    /**
     * Defaults until the first draw, where onDraw replaces them with getWidth and getHeight.
     */
    private int widthLayout = 350;
    private int heightLayout = 350;
    private Path mainPath;

    public SoundCloudImageView(Context context) {
        super(context);
        initView(context);
    }

    public SoundCloudImageView(Context context, AttributeSet attrs) {
        // The chained constructor already runs initView; this second call cancels the task it
        // created and makes a new one.
        this(context, attrs, 0);
        initView(context);
    }

    public SoundCloudImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // clearData cancels any earlier task before a new pending one replaces it.
        clearData();
        loadImage = new LoadImage();
        invalidate();
    }


    private Drawable drawImage;
    private LoadImage loadImage;

    /**
     * The image square is centred with a half-side of 0.2 of the height, or 0.3 when
     * MyApplication.flagPortrait is set; a 350 by 350 view gives (105, 105, 245, 245) or (70, 70,
     * 280, 280).
     */
    private void setK(int w, int h) {
        widthLayout = w;
        heightLayout = h;
        double percent = 50 * 0.01;
        float xCenter = (float) (widthLayout * percent);
        float yCenter = (float) (heightLayout * percent);
        float k = (float) (heightLayout * 0.2);
        if (MyApplication.flagPortrait) {
            k = (float) (heightLayout * 0.3);
        }
        rectImage = new Rect((int) (xCenter - k), (int) (yCenter - k), (int) (xCenter + k)
                , (int) (yCenter + k));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        widthLayout = getWidth();
        heightLayout = getHeight();
        setK(widthLayout, heightLayout);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setARGB(255, 0, 0, 0);
        canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
        if (drawImage != null) {
            drawImage.setBounds(rectImage);
            drawImage.draw(canvas);
        } else {
            try {
                // flagFinishImage is set to true before a pending task starts, and doInBackground
                // clears it on any failure. execute is reached on every draw without an image, and
                // the empty catch absorbs the exception AsyncTask throws once the task has already
                // run.
                if (loadImage.getStatus() == AsyncTask.Status.PENDING) {
                    flagFinishImage = true;
                }
                loadImage.execute();
            } catch (Exception e) {
            }


        }

    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        clearData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the task dropped by onDetachedFromWindow; the next draw without an image
        // starts it.
        if (loadImage == null) {
            loadImage = new LoadImage();
        }
    }

    private class LoadImage extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmapResult;

        public LoadImage() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A missing or undecodable file leaves flagFinishImage false, so onPostExecute
                // sets no image.
                String filePathName = MainActivity.mDevice.deviceRoot + "/SCloud_IMG";
                File f = new File(filePathName);
                Bitmap bitmap;
                if (f.exists()) {
                    bitmap = BitmapFactory.decodeFile(filePathName);
                    if (bitmap == null) {
                        flagFinishImage = false;
                        return null;
                    }
                } else {
                    flagFinishImage = false;
                    return null;
                }
                bitmapResult = bitmap;

            } catch (Exception e) {
                flagFinishImage = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!flagFinishImage) {
                drawImage = null;
            } else {
                drawImage = new BitmapDrawable(getResources(), bitmapResult);
            }
            invalidate();
        }
    }

    private boolean flagFinishImage = false;

    public boolean isFlagFinishImage() {
        return flagFinishImage;
    }

    private void clearData() {
        if (loadImage != null) {
            loadImage.cancel(true);
            loadImage = null;
        }
        if (drawImage != null) {
            drawImage = null;
        }
    }

    /**
     * Forces a reload: the current image is dropped, a new pending task is created and the redraw
     * starts it, reading the file again.
     */
    public void clearImage() {
        clearData();
        loadImage = new LoadImage();
        invalidate();
    }

}

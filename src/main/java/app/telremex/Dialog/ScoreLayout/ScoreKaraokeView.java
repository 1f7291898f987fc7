/*
 * Counts a score up from 0 toward a target on the main-thread Handler, in steps of 2 every 30 ms,
 * redrawing the number centred in a square view. When the count reaches the target,
 * OnScoreFinished gets the star count. activatedScore sets the target: clamped, remapped for fun
 * scoring and kept apart from the last saved fun score. It then restarts the count. Text size and
 * position come from onSizeChanged, so the view must be laid out before it draws anything useful.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.CustomView.ScoreLayout.SaveValueScore;

/**
 * The score of the song, counted up in a square as red text with a white outline (the drawing of
 * VolumeKaraokeView). When the count reaches the score, the number of stars (0..5) is reported.
 */
public class ScoreKaraokeView extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textStroke = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String textScore = "";
    private int textS, textX, textY;
    /**
     * scoreShow is the target and scoreNow the value on screen.
     */
    private int scoreShow = 0, scoreNow = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    private OnScoreKaraokeListener listener;

    private Runnable runCount = new Runnable() {
        @Override
        public void run() {
            // The min lands exactly on odd targets: for 75 the count goes 72, 74, 75.
            scoreNow = Math.min(scoreShow, scoreNow + 2);
            textScore = scoreNow + "";
            invalidate();
            if (scoreNow < scoreShow) {
                handler.postDelayed(runCount, 30);
            } else if (listener != null) {
                // Stars are the score divided by 20, rounded up: 75 gives 94/20 = 4, 81 gives 5,
                // 100 gives 5 and 0 gives 0.
                listener.OnScoreFinished((scoreShow + 19) / 20);
            }
        }
    };

    public ScoreKaraokeView(Context context) {
        super(context);
        initView(context);
    }

    public ScoreKaraokeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ScoreKaraokeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnScoreKaraokeListener(OnScoreKaraokeListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller of the two offered sizes for both sides, e.g. 300x200 gives 200x200.
        int side = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height 200 gives text size 100, textX 100 and baseline 100 + 45 = 145.
        textS = (int) (h * 0.5);
        textX = (int) (w * 0.5);
        // baseline a little below the middle so the digits look centred
        textY = (int) (0.5 * h + textS * 0.45);

        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(textS);

        textStroke.setTypeface(Typeface.DEFAULT_BOLD);
        textStroke.setStyle(Paint.Style.STROKE);
        textStroke.setColor(Color.WHITE);
        textStroke.setTextSize(textS);
        // Truncated to whole pixels: text size 100 gives a 3 px outline.
        textStroke.setStrokeWidth((int) (textS * 0.03));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left edge chosen so the text's centre sits on textX.
        float x = textX - 0.5f * textPaint.measureText(textScore);
        canvas.drawText(textScore, x, textY, textPaint);
        // The outline is drawn after the fill, so it lies on top of it.
        canvas.drawText(textScore, x, textY, textStroke);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending count step so it no longer runs after detach.
        handler.removeCallbacks(runCount);
    }

    /**
     * showReal (professional scoring) shows the score itself, 0..100; fun scoring shows a
     * flattering 60..100 that differs from the fun score shown last.
     */
    public void activatedScore(int curRealScore, boolean showReal) {
        // Out-of-range input is clamped: 130 becomes 100 and -5 becomes 0.
        int score = Math.max(0, Math.min(100, curRealScore));
        SaveValueScore saveValue = new SaveValueScore(context);
        if (!showReal) {
            // Integer mapping of 0..100 onto 60..100: 0 gives 60, 50 gives 80, 100 gives 100.
            score = 60 + score * 40 / 100;
            // loadScoreValue gives -1 when nothing is saved, so this matches only a real earlier
            // score. 80 becomes 81, and 100 becomes 99.
            if (score == saveValue.loadScoreValue()) {
                score = score == 100 ? 99 : score + 1;
            }
            saveValue.saveScoreValue(score);
        }
        scoreShow = score;
        scoreNow = 0;
        // A count still running is cancelled, so calling again restarts from 0 instead of running
        // two counts.
        handler.removeCallbacks(runCount);
        handler.post(runCount);
    }

    public interface OnScoreKaraokeListener {
        /**
         * status is the number of stars earned, 0..5.
         */
        void OnScoreFinished(int status);
    }
}

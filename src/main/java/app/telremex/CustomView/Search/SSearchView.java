/*
 * Shows a search query typed one key at a time and reports every change to an
 * OnSearchViewListener, along with a notify value supplied by the caller. setDataShow,
 * clearOneChar and clearAllChar edit the StringBuffer and call the listener, while setTextSearch
 * and clearTextShow replace it without notifying. How text is drawn depends on the static
 * MainActivity.FRAG_TYPE, the hover flag, state, and the shared MyApplication.isProcessingShiftKey
 * flag. addTextSearch sets that flag and a two-second Timer clears it, so the last typed character
 * is highlighted briefly before a caret line is drawn after the text instead.
 */
package app.telremex.CustomView.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

public class SSearchView extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textX, textS, testY;
    private int widthText;
    private StringBuffer text = new StringBuffer("");
    private View.OnClickListener clickListener;
    private OnSearchViewListener listener;
    private Rect rect = new Rect();
    /**
     * colorChange highlights the last typed character, and color3 is the opaque yellow used for
     * text in non-hovered BACK views.
     */
    private int colorChange = Color.RED;
    private Context context;
    private int color3 = Color.argb(0xff, 0xff, 0xff, 0x00);
    private int lineTop, lineBottom;
    /**
     * Placeholder drawn when the query is empty; it is the only text drawn when FRAG_TYPE is
     * "NUMBERSONG".
     */
    private String hideText = "";
    /**
     * Only onTouchEvent reads this: with BACK the view ignores touches. setSearchBack therefore
     * does not redraw.
     */
    private int statusSearchBack = SIconSearch.SEARCH;
    private int state = SIconSearch.BACK;
    private boolean isHoverView = false;

    public SSearchView(Context context) {
        super(context);
        initView(context);
    }

    public SSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initView(context);
    }

    public SSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        paintMain.setStyle(Paint.Style.FILL);
        paintMain.setARGB(100, 0, 0, 0);
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example for w=400, h=60: the text size is 30 and text starts at x=6 with baseline 40.
        // The caret runs from y=12 to y=48, and typed text may grow to just under 360 px wide.
        textS = (int) (h * 0.5);
        textX = (int) (h * 0.1);
        testY = (int) (0.48 * h + textS * 0.4);
        rect.set(0, 0, w, h);
        lineTop = (int) (h * 0.2);
        lineBottom = (int) (h * 0.8);
        widthText = (int) (w * 0.9);
    }

    private Timer timerPaintBack = null;
    /**
     * Created at field initialization, so it is bound to the Looper of the thread that constructs
     * the view. The timer thread posts here because invalidate must run on the UI thread.
     */
    private Handler handlerPaintBack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In NUMBERSONG mode the typed digits are never drawn; only hideText appears, in a color
        // chosen by hover and state.
        if (!MainActivity.FRAG_TYPE.equals("NUMBERSONG")) {
            if (isHoverView) {
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(textS);
                textPaint.setARGB(255, 0, 188, 212);
                if (text.toString().equals("")) {
                    canvas.drawText(hideText, textX, testY, textPaint);
                } else {
                    // While the flag is set, no caret is drawn and the last character gets
                    // colorChange. For "abc", "ab" is drawn at textX and "c" right after it, at
                    // textX plus the width of "ab". A single character is drawn wholly in
                    // colorChange.
                    if (MyApplication.isProcessingShiftKey) {
                        if (text.toString().length() <= 1) {
                            textPaint.setColor(colorChange);
                            canvas.drawText(text.toString(), textX, testY, textPaint);
                        } else {
                            String str1 = text.toString().substring(0, text.toString().length() - 1);
                            String str2 = text.toString().substring(text.toString().length() - 1, text.toString().length());
                            textPaint.setARGB(255, 0, 188, 212);
                            float numWidth = textPaint.measureText(str1);
                            canvas.drawText(str1, textX, testY, textPaint);
                            textPaint.setColor(colorChange);
                            canvas.drawText(str2.toString(), textX + numWidth, testY, textPaint);
                        }
                    } else {
                        // Caret: a vertical line from 0.2*h to 0.8*h, placed at textX plus the
                        // measured width of the text, just after its end.
                        canvas.drawText(text.toString(), textX, testY, textPaint);
                        paintMain.setARGB(255, 0, 188, 212);
                        int x = (int) (textX + textPaint.measureText(text.toString()));
                        canvas.drawLine(x, lineTop, x, lineBottom, paintMain);
                    }
                }
            } else {
                if (state == SIconSearch.BACK) {
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextSize(textS);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setAlpha(255);
                    if (text.toString().equals("")) {
                        // The empty branch is intentional: a hideText equal to one of the three
                        // search hint strings stays white, and any other hideText is drawn in
                        // color3.
                        if (hideText.equals(context.getResources().getString(R.string.hide_search_song))
                                || hideText.equals(context.getResources().getString(R.string.hide_search_singer))
                                || hideText.equals(context.getResources().getString(R.string.hide_search_musician))) {
                        } else {
                            textPaint.setColor(color3);
                        }
                        canvas.drawText(hideText, textX, testY, textPaint);
                    } else {
                        if (MyApplication.isProcessingShiftKey) {
                            if (text.toString().length() <= 1) {
                                textPaint.setColor(colorChange);
                                canvas.drawText(text.toString(), textX, testY, textPaint);
                            } else {
                                String str1 = text.toString().substring(0, text.toString().length() - 1);
                                String str2 = text.toString().substring(text.toString().length() - 1, text.toString().length());
                                textPaint.setColor(color3);
                                float numWidth = textPaint.measureText(str1);
                                canvas.drawText(str1, textX, testY, textPaint);
                                textPaint.setColor(colorChange);
                                canvas.drawText(str2.toString(), textX + numWidth, testY, textPaint);
                            }
                        } else {
                            textPaint.setColor(color3);
                            canvas.drawText(text.toString(), textX, testY, textPaint);
                            paintMain.setColor(Color.WHITE);
                            int x = (int) (textX + textPaint.measureText(text.toString()));
                            canvas.drawLine(x, lineTop, x, lineBottom, paintMain);
                        }
                    }
                } else {
                    // Non-hovered views whose state is not BACK are drawn exactly like hovered
                    // ones.
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextSize(textS);
                    textPaint.setARGB(255, 0, 188, 212);
                    if (text.toString().equals("")) {
                        canvas.drawText(hideText, textX, testY, textPaint);
                    } else {
                        if (MyApplication.isProcessingShiftKey) {
                            if (text.toString().length() <= 1) {
                                textPaint.setColor(colorChange);
                                canvas.drawText(text.toString(), textX, testY, textPaint);
                            } else {
                                String str1 = text.toString().substring(0, text.toString().length() - 1);
                                String str2 = text.toString().substring(text.toString().length() - 1, text.toString().length());
                                textPaint.setARGB(255, 0, 188, 212);
                                float numWidth = textPaint.measureText(str1);
                                canvas.drawText(str1, textX, testY, textPaint);
                                textPaint.setColor(colorChange);
                                canvas.drawText(str2.toString(), textX + numWidth, testY, textPaint);
                            }
                        } else {
                            canvas.drawText(text.toString(), textX, testY, textPaint);
                            paintMain.setARGB(255, 0, 188, 212);
                            int x = (int) (textX + textPaint.measureText(text.toString()));
                            canvas.drawLine(x, lineTop, x, lineBottom, paintMain);
                        }
                    }
                }
            }
        } else {
            if (isHoverView) {
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(textS);
                textPaint.setARGB(255, 0, 188, 212);
                canvas.drawText(hideText, textX, testY, textPaint);
            } else {
                if (state == SIconSearch.BACK) {
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextSize(textS);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setAlpha(255);
                    canvas.drawText(hideText, textX, testY, textPaint);
                } else {
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextSize(textS);
                    textPaint.setARGB(255, 0, 188, 212);
                    canvas.drawText(hideText, textX, testY, textPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views. In any other status every action is
        // consumed, and ACTION_UP calls the click listener.
        if (statusSearchBack == SIconSearch.BACK) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                if (clickListener != null) clickListener.onClick(this);
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setHideText(String str) {
        this.hideText = str;
        invalidate();
    }

    public void setSearchBack(int status) {
        this.statusSearchBack = status;
    }

    public void setTextSearch(String str) {
        // A null str makes the StringBuffer constructor throw NullPointerException. The listener
        // is not told about this change.
        text = null;
        text = new StringBuffer(str);
        invalidate();
    }

    public String getTextSearch() {
        if (text == null) {
            return "";
        }
        return text.toString();
    }

    public void setStateView(int state) {
        this.state = state;
        invalidate();
    }

    public void clearTextShow() {
        text = null;
        text = new StringBuffer("");
        invalidate();
    }

    public void setDataShow(String data, int nofity) {
        // When isShowFragFollow is set, the data is dropped with no redraw and no callback;
        // PLAYLIST mode below does the same.
        if (MyApplication.isShowFragFollow) return;
        if (text != null) {
            if (MainActivity.FRAG_TYPE.equals("NUMBERSONG")) {
                if (data != null && !data.equals("")) {
                    // Only the first character is tested, but the whole data string is appended,
                    // so the six-character cap holds for single-character data.
                    char c = data.charAt(0);
                    if (Character.isDigit(c)) {
                        // Keeps at most six digits by dropping the oldest: "123456" plus "7"
                        // becomes "234567". The listener is called and the method returns before
                        // reaching invalidate.
                        if (text.length() < 6) {
                            text.append(data);
                        } else {
                            text.deleteCharAt(0);
                            text.append(data);
                        }
                        if (listener != null) listener.OnSearchListener(text.toString(), nofity);
                        return;
                    }
                }
            } else if (MainActivity.FRAG_TYPE.equals("PLAYLIST")) {
                return;
            } else {
                addTextSearch(data);
            }
        }
        // Reached after addTextSearch, or in NUMBERSONG mode with null, empty or non-digit data.
        // In that case the text is left unchanged but is still reported.
        invalidate();
        if (listener != null && text != null) {
            listener.OnSearchListener(text.toString(), nofity);
        }
    }

    /**
     * Removes the last character, if there is one, and reports the result even when nothing was
     * removed. Unlike setDataShow, it does not check FRAG_TYPE or isShowFragFollow.
     */
    public void clearOneChar(int nofity) {
        if (text != null) {
            if (text.length() > 0) text.deleteCharAt(text.length() - 1);
        }
        invalidate();
        if (listener != null && text != null) listener.OnSearchListener(text.toString(), nofity);
    }

    /**
     * Replaces the query with an empty buffer and reports "" to the listener in every mode.
     */
    public void clearAllChar(int nofity) {
        if (text != null) {
            if (text.length() >= 0) {
                text = null;
                text = new StringBuffer("");
            }
        }
        invalidate();
        if (listener != null && text != null) listener.OnSearchListener(text.toString(), nofity);
    }

    public void setHoverView(boolean isHoverView) {
        this.isHoverView = isHoverView;
        invalidate();
    }

    private void addTextSearch(String data) {
        // Highlight the last typed character until the timer clears the flag
        MyApplication.isProcessingShiftKey = true;
        // The flag is set and the timer restarted before the width check, so a character rejected
        // for width still starts the highlight period.
        startTimerPaintBack();
        String str = text + data;
        // The size is set before measuring so the width matches what onDraw renders. Text is
        // appended only while text plus data measures under widthText: with widthText 360, a key
        // that would reach 360 px is dropped.
        textPaint.setTextSize(textS);
        float numWidth = textPaint.measureText(str);
        if (numWidth < widthText) {
            text.append(data);
        }
    }

    private void startTimerPaintBack() {
        // Cancelling the previous timer means only the latest keystroke's 2000 ms countdown clears
        // the flag, so continuous typing keeps the highlight on.
        if (timerPaintBack != null) {
            timerPaintBack.cancel();
            timerPaintBack = null;
        }
        timerPaintBack = new Timer();
        timerPaintBack.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the redraw is posted through handlerPaintBack
                // instead of calling invalidate here.
                MyApplication.isProcessingShiftKey = false;
                handlerPaintBack.sendEmptyMessage(0);
            }
        }, 2000);
    }

    public interface OnSearchViewListener {
        /**
         * text is the full current query after the change, and notify is passed through unchanged
         * from the method that made it.
         */
        void OnSearchListener(String text, int notify);
    }
}

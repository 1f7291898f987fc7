/*
 * Draws a one-row summary bar holding a song count and up to three framed buttons, and turns taps
 * on those buttons into listener callbacks. Which buttons appear depends on
 * MyApplication.isAfterFragImage: when it is empty, one button cycles the filter state 3, 1, 2.
 * Otherwise the buttons fire download-all or remove-all, package and cancel callbacks, and the
 * second and third are hidden while flagAllDownload is set. setK recomputes every coordinate and
 * text size from the current size, both in onSizeChanged and at the start of each onDraw, and
 * onTouchEvent hit-tests against those same rectangles, so drawing and touch share one layout.
 * Setters store state and call invalidate so the next draw reflects it, and setFlagMySong reduces
 * the bar to the count alone and makes touches do nothing.
 */
package app.zalsalio.Search.Song;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Taps only reach the outside through an OnTotalViewListener; each callback is guarded by a null
 * check, so without one a tap changes only hover state and, in filter mode, stateFilterSong.
 */
public class TotalViewSong extends View {
    private OnTotalViewListener listener;
    /**
     * One paint is shared by every step of onDraw; style, size and color are set again before each
     * fill or text because settings carry over from the previous step.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mainPath;
    private Drawable drawable;
    private Drawable drawBG;
    private Context context;
    /**
     * These defaults hold only until setK runs with the real size; onDraw calls setK first, so the
     * white background covers the current size.
     */
    private int widthLayout = 350;
    private int heightLayout = 350;
    private int stateFilterSong = 3; // 3: All, 1:Danh sách, 2:Bị ẩn
    private Typeface typeFace;

    private float scaleX;
    private float scaleY;

    /**
     * When true, download mode shows only the first button, and releases inside the second and
     * third rectangles are ignored.
     */
    private boolean flagAllDownload = false;
    /**
     * Only read while drawing, where it appears inside the second button's label between the
     * total_5c and total_5d strings.
     */
    private int checkDownSum = 0;
    private long sum;
    private Drawable drawKhung;
    private Drawable drawKhungActive;
    private Drawable drawkhungHover;
    /**
     * Counts draws skipped because sum was not positive; it is never reset, so only the first such
     * draw is skipped and later ones paint the bar with a count of 0.
     */
    private int countZeroSum = 0;
    boolean specialSK = false;
    private float button1TextSize;
    private float button2TextSize;
    private float button1TextX;
    private float button1TextY;
    private float button2TextY;
    private float button2LineAY;
    private float button2LineBY;
    private float button3TextX;
    private float button3TextYAlt;
    private float button3TextY;
    private float button3TextSize;
    private float RT3Max;
    private int button1Left;
    private int button1Right;
    private int button1Top;
    private int button1Bottom;
    private int button2Left;
    private int button2Right;
    private int button2Top;
    private int button2Bottom;
    private int button3Left;
    private int button3Right;
    private int button3Top;
    private int button3Bottom;
    private int bgLeft;
    private int bgRight;
    private int bgTop;
    private int bgBottom;
    private float button3Y1;
    private float button3Y2;
    /**
     * Set on ACTION_DOWN inside a button's rectangle and cleared on ACTION_UP or ACTION_CANCEL;
     * while set, that button's frame is drawn with drawkhungHover instead of drawKhungActive.
     */
    private boolean hover1 = false;
    private boolean hover2 = false;
    private boolean hover3 = false;
    private String firstLine = "";
    private String secondLine = "";
    private boolean flagMySong = false;

    /**
     * onTouchEvent calls only OnChangeSongState and the four OnDownload_ methods, always on
     * ACTION_UP.
     */
    public interface OnTotalViewListener {
        void OnUpdatePic();

        void OnUpdateHiddenList();

        void OnChangeViewMode();

        void OnChangeEditMode();

        void OnChangeSongState(int newStateFilterSong);

        void OnDownload_All();

        void OnDownload_RemoveAll();

        void OnDownload_Cancel();

        void OnDownload_Package();
    }

    public void setOnTotalViewListener(OnTotalViewListener listener) {
        this.listener = listener;
    }

    public TotalViewSong(Context ctx) {
        super(ctx);
        initView(ctx);
    }

    public TotalViewSong(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
        initView(ctx);
    }

    public TotalViewSong(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        initView(ctx);
    }

    /**
     * Looks up the font and drawables once so onDraw can reuse them on every frame instead of
     * loading resources per draw.
     */
    private void initView(Context ctx) {
        context = ctx;
        sum = 0;

        typeFace = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/Roboto-Bold.ttf");

        drawKhung = getResources().getDrawable(
                R.drawable.total_khung_inactive);
        drawKhungActive = getResources().getDrawable(
                R.drawable.boder_3_act);
        drawkhungHover = getResources().getDrawable(
                R.drawable.boder_3_hover);
        drawBG = getResources().getDrawable(
                R.drawable.portrait_bg_total);

    }

    public void setTotalSum(long sumNew) {
        this.sum = sumNew;
        invalidate();
    }

    public void setAllDownload(boolean flag_allSong) {
        flagAllDownload = flag_allSong;
        invalidate();
    }

    public void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Unlike a tap on the filter button, this does not call OnChangeSongState.
     */
    public void setStateFilterSong(int state) {
        stateFilterSong = state;
        invalidate();
    }

    public int getStateFilterSong() {
        return stateFilterSong;
    }

    /**
     * Only select and stateFilter are stored; stateFilter must be 1, 2 or 3 for onDraw to pick a
     * filter label.
     */
    public void setData(int select, int collection, String pathTheloai, int stateFilter) {
        // 3: All, 2:Bị ẩn
        sum = select;

        stateFilterSong = stateFilter;
        invalidate();
    }

    public long getSum() {
        return sum;
    }

    /**
     * The parameter named sum sets checkDownSum, not the field sum.
     */
    public void setCheckDownSum(int sum) {
        checkDownSum = sum;

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view ignores the parent's specs and sizes itself from the screen: full width, or 33
        // percent of it on large portrait screens, by 0.6/8 of the height. A 1080 by 1920 screen
        // in that mode gives 356 (356.4 truncated) by 144 (1920*0.6/8).
        int baseHeight = getResources().getDisplayMetrics().heightPixels;
        int baseWidth = getResources().getDisplayMetrics().widthPixels;


        if (MyApplication.flagScreenLarge && MyApplication.flagPortrait) {
            baseWidth = (int) ((float) baseWidth * 33.0f / 100.0f);

        }

        // A packed MeasureSpec is passed as the dimension; UNSPECIFIED has zero mode bits, so the
        // value equals the plain pixel size.
        int mMeasureWidth = MeasureSpec.makeMeasureSpec(baseWidth, MeasureSpec.UNSPECIFIED);
        int subH = 8;
        int mMeasureHeight = MeasureSpec.makeMeasureSpec((int) ((double) baseHeight * 0.6 / (double) subH), MeasureSpec.UNSPECIFIED);

        setMeasuredDimension(mMeasureWidth, mMeasureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is recomputed here too, not only in onSizeChanged, because setK also reads
        // MyApplication.isAfterFragImage to choose text sizes, and that can change without a size
        // change.
        setK(getWidth(), getHeight());

        if (sum <= 0 && countZeroSum < 1) {
            countZeroSum++;
            return;
        }

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setARGB(255, 255, 255, 255);
        canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);

        String s;

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setTextSize(button1TextSize);
        mainPaint.setARGB(255, 0, 0, 0);
        // The count is left-aligned at button1TextX; with flagMySong set, drawing stops right
        // after it.
        s = "" + sum + " " + getResources().getString(R.string.total_1);
        canvas.drawText(s, button1TextX, button1TextY, mainPaint);

        if(flagMySong) {
            return;
        }

        // Empty isAfterFragImage selects filter mode, with one button labelled by the current
        // stateFilterSong; any other value selects download mode.
        if (MyApplication.isAfterFragImage.equals("")) {
            drawable = drawKhung;
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(button2TextSize);
            mainPaint.setARGB(255, 255, 78, 0);

            drawable = drawKhungActive;
            if (hover1) {
                drawable = drawkhungHover;
            }
            drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
            drawable.draw(canvas);

            // If stateFilterSong is outside 1 to 3, no label is chosen and s still holds the count
            // text, which is then drawn inside the button.
            if (stateFilterSong == 3) {
                s = getResources().getString(R.string.total_2c);
            } else if (stateFilterSong == 1) {
                s = getResources().getString(R.string.total_2d);
            }

            if (stateFilterSong == 2) {
                s = getResources().getString(R.string.total_2e);
            }

            // Centering uses x = (left + right - textWidth) / 2; with the button at 387..463 and a
            // 50 px label, x = (850 - 50) / 2 = 400, so the text spans 400..450 around the middle
            // at 425.
            float widthText = mainPaint.measureText(s);

            canvas.drawText(s, (button1Left + button1Right - widthText) / 2, button2TextY,
                    mainPaint);
        } else { // "Dowload All" or "Remove All"
            // With all downloads flagged, a single button carries two lines at the button2LineAY
            // and button2LineBY baselines.
            if(flagAllDownload) {
                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(button2TextSize);
                mainPaint.setARGB(255, 153, 50, 6);

                drawable = drawKhungActive;
                if (hover1) {
                    drawable = drawkhungHover;
                }
                drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
                drawable.draw(canvas);

                s = getResources().getString(R.string.total_5a2);
                float widthText = mainPaint.measureText(s);
                canvas.drawText(s, (button1Left + button1Right - widthText) / 2, button2LineAY,
                        mainPaint);
                s = getResources().getString(R.string.total_5b);
                widthText = mainPaint.measureText(s);
                canvas.drawText(s, (button1Left + button1Right - widthText) / 2, button2LineBY,
                        mainPaint);
            }else {
                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(button2TextSize);
                mainPaint.setARGB(255, 153, 50, 6);

                drawable = drawKhungActive;
                if (hover1) {
                    drawable = drawkhungHover;
                }
                drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
                drawable.draw(canvas);

                s = getResources().getString(R.string.total_5a);
                float widthText = mainPaint.measureText(s);
                canvas.drawText(s, (button1Left + button1Right - widthText) / 2, button2LineAY,
                        mainPaint);
                s = getResources().getString(R.string.total_5b);
                widthText = mainPaint.measureText(s);
                canvas.drawText(s, (button1Left + button1Right - widthText) / 2, button2LineBY,
                        mainPaint);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(button2TextSize);
                mainPaint.setARGB(255, 153, 50, 6);
                drawable = drawKhungActive;
                if (hover2) {
                    drawable = drawkhungHover;
                }
                drawable.setBounds(button2Left, button2Top, button2Right, button2Bottom);
                drawable.draw(canvas);
                s = getResources().getString(R.string.total_5c) + " " + checkDownSum + " " + getResources().getString(R.string.total_5d);
                widthText = mainPaint.measureText(s);
                canvas.drawText(s, (button2Left + button2Right - widthText) / 2, button2LineAY,
                        mainPaint);
                s = getResources().getString(R.string.total_5e);
                widthText = mainPaint.measureText(s);
                canvas.drawText(s, (button2Left + button2Right - widthText) / 2, button2LineBY,
                        mainPaint);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(button2TextSize);
                mainPaint.setARGB(255, 153, 50, 6);

                drawable = drawKhungActive;
                if (hover3) {
                    drawable = drawkhungHover;
                }
                drawable.setBounds(button3Left, button3Top, button3Right, button3Bottom);
                drawable.draw(canvas);

                s = getResources().getString(R.string.total_5f);
                widthText = mainPaint.measureText(s);
                // Button3 has a single line, so it uses button2TextY rather than the two-line
                // baselines.
                canvas.drawText(s, (button3Left + button3Right - widthText) / 2, button2TextY,
                        mainPaint);
            }
        }
    }

    // Xu ly touch tren cac nut loc bai hat / tai bai hat
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches while not VISIBLE do nothing but are still consumed, since the method returns
        // true in every case.
        if (getVisibility() == View.VISIBLE) {

            if(flagMySong) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getX();
                    float y = event.getY();
                    // At a 480 px width the rectangles span x 145..245, 250..355 and 387..463 and
                    // do not overlap, so a press sets at most one hover flag.
                    if (x >= button1Left && x <= button1Right && y >= button1Top && y <= button1Bottom)
                        hover1 = true;
                    if (x >= button2Left && x <= button2Right && y >= button2Top && y <= button2Bottom)
                        hover2 = true;
                    if (x >= button3Left && x <= button3Right && y >= button3Top && y <= button3Bottom)
                        hover3 = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Hover flags are cleared before acting so the final invalidate redraws every
                    // frame unhighlighted; the action depends on the release point, not the press
                    // point.
                    hover1 = false;
                    hover2 = false;
                    hover3 = false;
                    float x1 = event.getX();
                    float y1 = event.getY();
                    if (MyApplication.isAfterFragImage.equals("")) {
                        // Each release on button1 cycles the filter 3 -> 1 -> 2 -> 3 and reports
                        // it; any other value is left unchanged but is still reported.
                        if (x1 >= button1Left && x1 <= button1Right && y1 >= button1Top && y1 <= button1Bottom) {
                            // 3: All, 1:Danh sách, 2:Bị ẩn
                            if (stateFilterSong == 3) {
                                stateFilterSong = 1;
                            } else if (stateFilterSong == 1) {
                                stateFilterSong = 2;
                            } else if (stateFilterSong == 2) {
                                stateFilterSong = 3;
                            }
                            if (listener != null) {
                                listener.OnChangeSongState(stateFilterSong);
                            }
                        }
                    } else {  // Download All , Remove All
                        // flagAllDownload decides whether button1 fires remove-all or
                        // download-all, matching which label onDraw draws on it.
                        if (x1 >= button1Left && x1 <= button1Right && y1 >= button1Top && y1 <= button1Bottom) {
                            if (flagAllDownload) {
                                if (listener != null) {
                                    listener.OnDownload_RemoveAll();
                                }
                            } else {
                                if (listener != null) {
                                    listener.OnDownload_All();
                                }
                            }

                        }else if (x1 >= button2Left && x1 <= button2Right && y1 >= button2Top && y1 <= button2Bottom && !flagAllDownload) {
                            // Button2 and button3 respond only without flagAllDownload, the only
                            // case in which onDraw shows them.
                            if (listener != null) {
                                listener.OnDownload_Package();
                            }
                        }else if (x1 >= button3Left && x1 <= button3Right && y1 >= button3Top && y1 <= button3Bottom && !flagAllDownload) {
                            if (listener != null) {
                                listener.OnDownload_Cancel();
                            }
                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hover1 = false;
                    hover2 = false;
                    hover3 = false;
                    invalidate();
                    break;
            }
        }
        return true;
    }


    /**
     * Positions scale from a 480 px reference width and from percentages of the height, with
     * integer math that truncates. For a 480 by 144 view, button1 spans x 387..463 and y 25..120
     * (2592/100 and 12096/100 truncated), and the count text size is 43 (4320/100).
     */
    private void setK(int kWidth, int kHeight) {
        this.widthLayout = kWidth;
        this.heightLayout = kHeight;

        // The factor is width / 480, so 1.0 at 480 px and 2.25 at 1080 px.
        scaleX = scaleY = (float) kWidth * 1f / 480f;

        int textH = kHeight * 30/100;
        button1TextSize = textH;
        button1TextX = kWidth * 12 / 480;

        button1TextY = kHeight * 62/100;

        textH = kHeight * 25/100;
        button2TextSize = textH;
        // Vị trí Y Text Button
        button2TextY = kHeight * 60/100;

        // Download mode draws two-line labels, so button text shrinks from 25 to 20 percent of the
        // height, while the count keeps 30 percent.
        if (!MyApplication.isAfterFragImage.equals("")) {
            button1TextSize = kHeight * 30/100;

            textH = kHeight * 20/100;
            button2TextSize = textH;
        }

        // The 24 percent gap between the two baselines leaves room for the 20 percent text used in
        // download mode.
        button2LineAY = kHeight * 48/100;
        button2LineBY = kHeight * 72/100;

        // vị trí, kích thước ảnh button1
        button1Left = kWidth * 387/480;
        button1Right = kWidth * 463/480;
        button1Top = kHeight * 18/100;
        button1Bottom = kHeight * 84/100;

        //button2 : Tải Gói
        button2Left = kWidth * 250/480;
        button2Right = kWidth * 355 / 480;
        button2Top = kHeight * 15/100;
        button2Bottom = kHeight * 95/100;

        //button3 : Hủy
        button3Left = kWidth * 145/480;
        button3Right = kWidth * 245 / 480;
        button3Top = kHeight * 15/100;
        button3Bottom = kHeight * 95/100;

        // bgRight adds 90 percent of the height to bgLeft, making the block about as wide as it is
        // tall; at 480 by 144, bgLeft = -5, bgRight = 124, bgTop = 7 and bgBottom = 136.
        bgLeft = kWidth * -5/480;
        bgRight = kHeight * 90/100 + bgLeft;
        bgTop = kHeight * 5/100;
        bgBottom = kHeight * 95/100;

        // This is the background width less 10/480 of the view width; at 480 by 144 it is 129 - 10
        // = 119.
        button3TextX = (bgRight - bgLeft) - kWidth * 10/480;
        button3TextSize = button1TextSize;
        button3TextY = button2TextY;
        button3TextYAlt = button1TextY;

        button3Y1 = kHeight * 40/100;
        button3Y2 = kHeight * 80/100;
    }

    /**
     * Both lines are reset first so no text from an earlier call survives. A second pass runs only
     * when the first line is not the whole string, and it adds an ellipsis to the remainder if
     * that is still wider than r.
     */
    private void processTheloaiName(float textSize, float r, String theloai) {
        firstLine = "";
        secondLine = "";

        // path line 1
        lineBet1(textSize, r, theloai);

        // path xong line 1, path line 2
        if (!firstLine.equals(theloai)) {
            lineBet2(textSize, r, theloai);
        }
    }

    /**
     * For too-wide text, the word prefix from cutText loses its "..." and everything after that
     * prefix's length goes to secondLine, keeping the separating space. "alpha beta gamma", where
     * only "alpha beta..." fits, gives "alpha beta" and " gamma".
     */
    private void lineBet1(float textSize, float r, String theloai) {
        Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setTextSize(textSize);
        float widthText = mainPaint.measureText(theloai);
        if (widthText > r) {
            firstLine = cutText(textSize, r, theloai);
            firstLine = firstLine.replace("...", "");
            secondLine = theloai.substring(firstLine.length());
        } else {
            firstLine = cutText(textSize, r, theloai);
            secondLine = "";
        }
    }

    private void lineBet2(float textSize, float r, String theloai) {
        secondLine = cutText(textSize, r, secondLine);
    }

    /**
     * Greedy word fit: a word is kept while buffer + " " + word + "..." measures under r. Because
     * buffer already ends in a space, the tested string has a double space, so the check is
     * slightly stricter than the final text. For "alpha beta gamma", buffer becomes "alpha ", then
     * "alpha beta ", gamma fails and the result is "alpha beta...".
     */
    private String cutText(float textSize, float r, String theloai) {
        Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setTextSize(textSize);
        if (mainPaint.measureText(theloai) > r) {
            String[] theloaiList = theloai.split(" ");
            StringBuffer buffer = new StringBuffer("");

            for (int i = 0; i < theloaiList.length; i++) {
                String max = theloaiList[i];
                if (mainPaint.measureText(buffer.toString() + " " + max + "...") < r) {
                    buffer.append(max + " ");
                } else {
                    // When even the first word does not fit, buffer is empty and this guard skips
                    // the delete, so the result is just "...".
                    if ((buffer.length() - 1) >= 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    break;
                }
            }
            buffer.append("...");
            return buffer.toString();
        } else {
            return theloai;
        }
    }

    /**
     * When set, onDraw shows only the count and onTouchEvent ignores every tap.
     */
    public void setFlagMySong(boolean flagMySong) {
        this.flagMySong = flagMySong;
        invalidate();
    }
}

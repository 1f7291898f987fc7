/*
 * Lays out a karaoke screen as a fixed set of child panels, chosen by a screen state (home,
 * search, keyboard or setting) and by static show/hide flags for a left and a right side control
 * panel. onLayout reads that state and sizes each child from the view's own bounds. It hides
 * unused children by measuring them 0×0 and laying them out to an empty rectangle, so it expects
 * ViewGroup children at indices 0 to 7. The request* methods and hover events change the state or
 * a flag, then call requestLayout to apply it. Two java.util.Timer countdowns post to Handlers so
 * their effects run on the view's thread: one returns to home 10 s after a search or keyboard
 * layout, the other ends a 5 s hover-status period.
 */
package app.telremex.karaokeMP4SB;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.telremex.MyLog.MyLog;

import java.util.Timer;
import java.util.TimerTask;

public class MainGroupView extends ViewGroup {

    /**
     * Hover status: while true, onLayout shows the top status bar and forces both side panels
     * shown. It is public and static, so other classes can read or clear it, and it is shared by
     * every instance.
     */
    public static boolean boolHoverStatus = false;
    public static final int SHOW_HOME = 0;
    public static final int SHOW_SEARCH = 1;
    public static final int SHOW_KEYBOARD = 2;
    public static final int SHOW_SETTING = 3;

    /**
     * Current screen state, one of the SHOW_* values 0 to 3; requestShowLayout changes it, and
     * onLayout may overwrite it before choosing a branch.
     */
    private int state_show = SHOW_SEARCH;
    private Timer timerHOME = null;
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the view; the home countdown's TimerTask posts here instead of touching the view from
     * the Timer thread.
     */
    private Handler handlerHOME = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            requestShowLayout(SHOW_HOME);
        }
    };
    private OnChangeScreenMainGroupLinstener linstener;
    public static final int SHOW_STATUS_IP = 0;
    public static final int HIDE_STATUS_IP = 1;

    /**
     * These side-control flags are static, so they outlive a view instance and are shared by all
     * instances; the vocal control starts disabled and the others start shown.
     */
    private static int StatusIP_show = SHOW_STATUS_IP;
    public static final int SHOW_CONTROL_VOLUME = 0;
    public static final int HIDE_CONTROL_VOLUME = 1;
    private static int Volume_show = SHOW_CONTROL_VOLUME;
    public static final int SHOW_CONTROL_VOCAL= 0;
    public static final int HIDE_CONTROL_VOCAL = 1;
    public static final int DISABLE_CONTROL_VOCAL = 2;
    private static int Vocal_show = DISABLE_CONTROL_VOCAL;
    public static final int SHOW_CONTROL_SCORE = 0;
    public static final int HIDE_CONTROL_SCORE = 1;
    private static int Score_show = SHOW_CONTROL_SCORE;

    private String Tab = "MainGroupView";
    private int viewLeft_l, viewLeft_r, viewLeft_t, viewLeft_b;
    private int viewRight_l, viewRight_r, viewRight_t, viewRight_b;
    /**
     * Side panel the pointer last hovered: 0 for none, 1 for left, 2 for right. A panel is
     * revealed only when this value changes, so moving inside one panel does not relayout
     * repeatedly.
     */
    private int intHoverView = 0;
    public static int hStatus, wStatus;
    private int visibility;

    /**
     * OnChangeScreen gets the new state from requestShowLayout. OnShowRuningTitle gets false when
     * a hover-status period starts and true when it ends. The OnAutoHide* methods are called from
     * onLayout on every pass in which the matching control is shown.
     */
    public interface OnChangeScreenMainGroupLinstener {
        void OnChangeScreen(int state);
        void OnShowRuningTitle(boolean isShowrunningTitle);
        void OnAutoHideVolume();
        void OnAutoHideVocal();
        void OnAutoHideScore();
        void OnAutoHideStatusIP();
    }

    public MainGroupView(Context context) {
        super(context);
        initView(context);

    }

    public MainGroupView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        initView(mContext);
    }

    public MainGroupView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
        initView(mContext);
    }

    public void setOnChangeScreenMainGroup(OnChangeScreenMainGroupLinstener linstener) {
        this.linstener = linstener;

    }

    private void initView(Context mContext) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The SETTING_GREETING fragment with isShowSetting always lays out as the setting panel.
        // FRAG_TYPE is dereferenced directly, so it must be non-null whenever a layout pass runs.
        if (MainActivity.FRAG_TYPE.equals("SETTING_GREETING") && MyApplication.isShowSetting) {
            state_show = SHOW_SETTING;
        }

        ViewGroup vgFrame;
        int viewsize;
        // All geometry comes from the bounds passed in. For a 1920×1080 view: w_view = 96, hStatus
        // = (int)91.8 = 91, wEnd = (int)((int)591.5 * 0.52) = (int)307.32 = 307, s_l = 1613, t_l =
        // 192, r_l = 499 and b_l = 1728. Most panels span y from hStatus + 5 = 96 to (int)682.5 +
        // 5 = 687, and the bottom strip runs from 687 to 1080.
        int w_rows = r - l;
        int h_rows = b - t;
        int w_view = (int) (w_rows * 0.05);
        // hStatus and wStatus are static, so other code reading them sees the sizes from the
        // latest layout pass.
        hStatus = (int) (h_rows * 0.085);
        wStatus = w_rows;
        int wEnd = (int) ((int) (hStatus * 6.5) * 0.52);
        int s_l = w_rows - wEnd;
        int t_l = w_view * 2;
        int r_l = t_l + wEnd;
        int b_l = w_view * 18;

        // Keyboard state: child 6 takes the left column, child 2 sits to its right below a one-row
        // strip, and child 4 fills the bottom. With the example numbers, child 6 covers 192..499
        // by 96..687, child 2 covers 499..1728 by 187..687, and child 4 covers 0..1920 by
        // 687..1080.
        if (state_show == SHOW_KEYBOARD) {
            vgFrame = (ViewGroup) this.getChildAt(2);
            w_rows = r - l;
            h_rows = b - t;
            w_view = (int) (w_rows * 0.05);
            hStatus = (int) (h_rows * 0.085);
            wStatus = w_rows;
            wEnd = (int) ((int) (hStatus * 6.5) * 0.52);
            s_l = w_rows - wEnd;
            t_l = w_view * 2;
            r_l = t_l + wEnd;
            b_l = w_view * 18;
            vgFrame.measure(MeasureSpec.makeMeasureSpec(s_l,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 6.5) - hStatus,
                    MeasureSpec.EXACTLY));
            vgFrame.layout(r_l, hStatus * 2 + 5, b_l, (int) ((hStatus * 7.5)) + 5);
            vgFrame = (ViewGroup) this.getChildAt(4);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(w_rows,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 2.5),
                    MeasureSpec.EXACTLY));
            vgFrame.layout(0, (int) ((hStatus * 7.5)) + 5, w_rows, h_rows);
            // The one-row strip above child 2 is child 7 while the setting flag is on and child 5
            // otherwise; the other of the two is collapsed.
            if (MyApplication.isShowSetting) {
                vgFrame = (ViewGroup) this.getChildAt(5);
                vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                vgFrame.layout(0, 0, 0, 0);
                vgFrame = (ViewGroup) this.getChildAt(7);
                vgFrame.measure(MeasureSpec.makeMeasureSpec(s_l, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(hStatus,
                                MeasureSpec.EXACTLY));
                vgFrame.layout(r_l, hStatus + 5, b_l, hStatus * 2 + 5);
            } else {
                vgFrame = (ViewGroup) this.getChildAt(5);
                vgFrame.measure(MeasureSpec.makeMeasureSpec(s_l, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(hStatus,
                                MeasureSpec.EXACTLY));
                vgFrame.layout(r_l, hStatus + 5, b_l, hStatus * 2 + 5);
                vgFrame = (ViewGroup) this.getChildAt(7);
                vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                vgFrame.layout(0, 0, 0, 0);
            }
            vgFrame = (ViewGroup) this.getChildAt(6);
            viewsize = wEnd - 10;
            vgFrame.measure(MeasureSpec.makeMeasureSpec(viewsize,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 6.5),
                    MeasureSpec.EXACTLY));
            vgFrame.layout(t_l, hStatus + 5, r_l, (int) ((hStatus * 7.5)) + 5);

            MyApplication.isShowKeyboard = true;
            state_show = SHOW_KEYBOARD;
            // Each keyboard or search layout pass restarts the 10 s countdown, so any relayout,
            // including those caused by hover or setVisibility, postpones the return to home.
            startTimerShowHOME();
        } else if (state_show == SHOW_SEARCH) {
            vgFrame = (ViewGroup) this.getChildAt(2);
            w_rows = r - l;
            h_rows = b - t;
            w_view = (int) (w_rows * 0.05);
            hStatus = (int) (h_rows * 0.085);
            wStatus = w_rows;
            wEnd = (int) ((int) (hStatus * 6.5) * 0.52);
            s_l = w_rows - wEnd;
            t_l = w_view * 2;
            r_l = t_l + wEnd;
            b_l = w_view * 18;
            // centre the panel horizontally
            Double d_l = (double) w_rows * 0.5;
            // Centres a panel of width b_l - r_l. With the example numbers, d_l = 960 and half the
            // width is 614.5, so left = (int)345.5 = 345 and right = (int)1574.5 = 1574.
            int left = (int) (d_l - ((double) (b_l - r_l)) * 0.5);
            int right = (int) (d_l + ((double) (b_l - r_l)) * 0.5);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(s_l,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 6.5) - hStatus,
                    MeasureSpec.EXACTLY));
            vgFrame.layout(left, hStatus * 2 + 5, right, (int) ((hStatus * 7.5)) + 5);
            vgFrame = (ViewGroup) this.getChildAt(4);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(w_rows,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 2.5),
                    MeasureSpec.EXACTLY));
            vgFrame.layout(0, (int) ((hStatus * 7.5)) + 5, w_rows, h_rows);
            vgFrame = (ViewGroup) this.getChildAt(5);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(s_l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(hStatus,
                            MeasureSpec.EXACTLY));
            // Child 5 uses the same centred columns one row higher, while children 6 and 7 are
            // collapsed, so search state shows no left column.
            vgFrame.layout(left, hStatus + 5, right, hStatus * 2 + 5);
            vgFrame = (ViewGroup) this.getChildAt(6);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);
            vgFrame = (ViewGroup) this.getChildAt(7);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);
            // Clearing the setting flag here also makes the startTimerShowHOME call below schedule
            // a countdown rather than cancel it.
            MyApplication.isShowKeyboard = false;
            MyApplication.isShowSetting = false;
            state_show = SHOW_SEARCH;
            startTimerShowHOME();
        } else if (state_show == SHOW_HOME) {
            if (MainActivity.FRAG_TYPE.equals("NUMBERSONG")) {
                MainActivity.clearAllCharNum();
            }
            // Home collapses every content child (2, 4, 5, 6 and 7), leaving only the status bar
            // and side panels handled after this chain. It does not restart the home countdown.
            vgFrame = (ViewGroup) this.getChildAt(2);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);
            vgFrame = (ViewGroup) this.getChildAt(4);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);
            vgFrame = (ViewGroup) this.getChildAt(5);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);
            vgFrame = (ViewGroup) this.getChildAt(6);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);
            vgFrame = (ViewGroup) this.getChildAt(7);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);
            MyApplication.isShowKeyboard = false;
            MyApplication.isShowSetting = false;
            state_show = SHOW_HOME;
        } else if (state_show == SHOW_SETTING) {
            // Setting state reuses the keyboard geometry from the values computed above. The
            // one-row strip goes to child 7, while child 5 is measured but laid out to an empty
            // rectangle.
            vgFrame = (ViewGroup) this.getChildAt(2);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(s_l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (hStatus * 6.5) - hStatus,
                            MeasureSpec.EXACTLY));
            vgFrame.layout(r_l, hStatus * 2 + 5, b_l, (int) ((hStatus * 7.5)) + 5);
            vgFrame = (ViewGroup) this.getChildAt(4);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(w_rows,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 2.5),
                    MeasureSpec.EXACTLY));
            vgFrame.layout(0, (int) ((hStatus * 7.5)) + 5, w_rows, h_rows);
            vgFrame = (ViewGroup) this.getChildAt(5);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(s_l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(hStatus,
                            MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);

            vgFrame = (ViewGroup) this.getChildAt(6);
            viewsize = wEnd - 10;
            vgFrame.measure(MeasureSpec.makeMeasureSpec(viewsize,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 6.5),
                    MeasureSpec.EXACTLY));
            vgFrame.layout(t_l, hStatus + 5, r_l, (int) ((hStatus * 7.5)) + 5);
            MyApplication.isShowKeyboard = true;

            vgFrame = (ViewGroup) this.getChildAt(7);
            vgFrame.measure(MeasureSpec.makeMeasureSpec(s_l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(hStatus,
                            MeasureSpec.EXACTLY));
            vgFrame.layout(r_l, hStatus + 5, b_l, hStatus * 2 + 5);
            MyApplication.isShowSetting = true;
            state_show = SHOW_SETTING;
            // The home countdown is stopped, and startTimerShowHOME also refuses to start one
            // while isShowSetting is set, so the setting layout stays until another state is
            // requested.
            stopTimerShowHOME();
        }
        // left control panel (status IP / volume)
        if (Volume_show == SHOW_CONTROL_VOLUME || SHOW_STATUS_IP == StatusIP_show ||boolHoverStatus) {
            // During the hover status the left panel is forced shown by setting its volume and
            // status-IP flags to shown. These flags stay shown after the hover status ends, until
            // a requestShow call changes them.
            if (boolHoverStatus) {
                Volume_show = SHOW_CONTROL_VOLUME;
                if (StatusIP_show == HIDE_STATUS_IP) StatusIP_show = SHOW_STATUS_IP;
            }
            // layout
            vgFrame = (ViewGroup) this.getChildAt(1);
            vgFrame.measure(MeasureSpec.makeMeasureSpec((w_view * 2),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 6.5),
                    MeasureSpec.EXACTLY));
            // viewLeft_* are kept in fields because onGenericMotionEvent hit-tests hover positions
            // against them; in the example the panel covers 0..197 by 91..687.
            viewLeft_l = 0;
            viewLeft_t = hStatus;
            viewLeft_r = w_view * 2 + 5;
            viewLeft_b = (int) ((hStatus * 7.5)) + 5;
            vgFrame.layout(0, 0, 0, 0);
            vgFrame.layout(viewLeft_l, viewLeft_t, viewLeft_r, viewLeft_b);
            // These callbacks fire on every layout pass that shows the panel, not only when it
            // first appears. The status-IP callback fires only while MyApplication.isShowStatusIP
            // is false and the status IP is shown.
            if (linstener != null) {
                linstener.OnAutoHideVolume();
                if (!MyApplication.isShowStatusIP) {
                    if (StatusIP_show == SHOW_STATUS_IP) {
                        linstener.OnAutoHideStatusIP();
                    }
                }
            }
        } else {
            // Reached only when neither flag is shown and no hover status is active. The panel is
            // measured 0×0 but laid out at the stored viewLeft_* bounds, and those fields keep
            // their values, so hover hit-testing still targets that area.
            if (Volume_show == HIDE_CONTROL_VOLUME
                    || (!MyApplication.isShowStatusIP && StatusIP_show == HIDE_STATUS_IP)) {
                vgFrame = (ViewGroup) this.getChildAt(1);
                vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                vgFrame.layout(viewLeft_l, viewLeft_t, viewLeft_r, viewLeft_b);
                intHoverView = 0;
            }
        }
        // right control panel (score / vocal)
        if (Score_show == SHOW_CONTROL_SCORE || Vocal_show == SHOW_CONTROL_VOCAL || boolHoverStatus) {
            // As on the left, the hover status forces score shown and turns a hidden vocal control
            // to shown; a disabled vocal control stays disabled.
            if (boolHoverStatus) {
                Score_show = SHOW_CONTROL_SCORE;
                if (Vocal_show == HIDE_CONTROL_VOCAL) Vocal_show = SHOW_CONTROL_VOCAL;
            }
            // layout
            vgFrame = (ViewGroup) this.getChildAt(3);
            vgFrame.measure(MeasureSpec.makeMeasureSpec((w_view * 2),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    (int) (hStatus * 6.5),
                    MeasureSpec.EXACTLY));
            // The right panel runs from b_l to the right edge; in the example it covers 1728..1920
            // by 96..687.
            viewRight_l = b_l;
            viewRight_t = hStatus + 5;
            viewRight_r = w_rows;
            viewRight_b = (int) ((hStatus * 7.5)) + 5;
            vgFrame.layout(0, 0, 0, 0);
            vgFrame.layout(viewRight_l, viewRight_t, viewRight_r, viewRight_b);
            if (linstener != null) {
                // Each callback fires only for a control that is currently shown, and does so on
                // every layout pass that shows this panel.
                if (Score_show == SHOW_CONTROL_SCORE) linstener.OnAutoHideScore();
                if (Vocal_show == SHOW_CONTROL_VOCAL) linstener.OnAutoHideVocal();
            }
        }
        // The right panel collapses only when vocal is hidden or disabled and score is hidden.
        // Because the hover status forces score shown above, this never collapses it during a
        // hover. viewRight_* keep their last values for hit-testing.
        if (Vocal_show == DISABLE_CONTROL_VOCAL || Vocal_show == HIDE_CONTROL_VOCAL) {
            if (Score_show == HIDE_CONTROL_SCORE) {
                vgFrame = (ViewGroup) this.getChildAt(3);
                vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                vgFrame.layout(0, 0, 0, 0);
                intHoverView = 0;
            }
        }

        vgFrame = (ViewGroup) this
                .getChildAt(0);
        // The top status bar is a full-width row of height hStatus. It is collapsed while
        // intShowStatus is non-zero, unless the hover status is active, which lets a hover or
        // showTabStatus reveal it for 5 s.
        if (MyApplication.intShowStatus != 0 && !boolHoverStatus) {
            vgFrame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, 0, 0);
        } else {
            vgFrame.measure(MeasureSpec.makeMeasureSpec(w_rows,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    hStatus,
                    MeasureSpec.EXACTLY));
            vgFrame.layout(0, 0, w_rows, hStatus);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Replaces any pending countdown with a new one-shot 10 s timer; while the setting flag is set
     * it only cancels the pending one.
     */
    public void startTimerShowHOME() {
        if (MyApplication.isShowSetting) {
            stopTimerShowHOME();
            return;
        }
        if (timerHOME != null) {
            timerHOME.cancel();
            timerHOME = null;
        }
        timerHOME = new Timer();
        timerHOME.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerHOME.sendEmptyMessage(0);
            }
        }, 1000 * 10);
    }

    public void stopTimerShowHOME() {
        if (timerHOME != null) {
            timerHOME.cancel();
            timerHOME = null;
        }
    }

    /**
     * Notifies the listener and relayouts only when the state actually changes; the new state
     * picks the branch in the next onLayout.
     */
    public void requestShowLayout(int layout) {
        if (state_show != layout) {
            state_show = layout;
            if (linstener != null) linstener.OnChangeScreen(state_show);
            requestLayout();
        }
    }

    /**
     * Unlike requestShowLayout, this switches to search without notifying the listener and
     * relayouts even when already in search, which also restarts the home countdown.
     */
    public void requestShowPlayList() {
        state_show = SHOW_SEARCH;
        requestLayout();
    }

    public int getStateLayout() {
        return state_show;
    }

    /**
     * The volume, vocal, score and status-IP setters share one pattern: store the value and
     * relayout only on change. Values are not range-checked.
     */
    public void requestShowVolume(int status) {
        if (Volume_show != status) {
            Volume_show = status;
            requestLayout();
        }
    }

    public static int getControlVolumeLayout() {
        return Volume_show;
    }

    public void requestShowVocal(int status) {
        if (Vocal_show != status) {
            Vocal_show = status;
            requestLayout();
        }
    }

    public static int getControlVocalLayout() {
        return Vocal_show;
    }

    public void requestShowScore(int status) {

        if (Score_show != status) {
            Score_show = status;
            requestLayout();
        }
    }

    public static int getControlScoreLayout() {
        return Score_show;
    }

    public void requestShowStatusIP(int status) {
        MyLog.d("View","=requestShowStatusIP=StatusIP_show="+StatusIP_show+"=status="+status);
        if (StatusIP_show != status) {
            StatusIP_show = status;
            requestLayout();
        }
    }

    public static int getStatusIPLayout() {
        return StatusIP_show;
    }

    /**
     * Restores the default flags: score shown, vocal disabled and volume shown. Each call
     * relayouts only if its own flag changed.
     */
    public void initButtonControl() {
        requestShowScore(SHOW_CONTROL_SCORE);
        requestShowVocal(DISABLE_CONTROL_VOCAL);
        requestShowVolume(SHOW_CONTROL_VOLUME);
    }

    // hovering over a side panel reveals its hidden controls
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        int intAction = event.getAction();
        // Every generic motion event is consumed. Any action other than hover move or hover enter,
        // such as hover exit, clears the hovered-panel marker.
        if (intAction != MotionEvent.ACTION_HOVER_MOVE && intAction != MotionEvent.ACTION_HOVER_ENTER) {
            if (intHoverView != 0) {
                intHoverView = 0;
                requestLayout();
            }

            return true;
        }

        float x = event.getX();
        float y = event.getY();

        // The right rectangle is tested before the left, so the right panel wins wherever the
        // stored rectangles overlap.
        if (x >= viewRight_l && x <= viewRight_r && y >= viewRight_t && y <= viewRight_b) {
            if (intHoverView != 2) {
                intHoverView = 2;
                // The split compares y with half of the panel's bottom coordinate, not with the
                // panel's midpoint. With viewRight_b = 687, a y up to 343 reveals score and a
                // larger y reveals vocal.
                if (y <= (viewRight_b / 2)) {
                    if (Score_show == HIDE_CONTROL_SCORE) {
                        Score_show = SHOW_CONTROL_SCORE;
                    }
                } else {
                    if (Vocal_show == HIDE_CONTROL_VOCAL) {
                        Vocal_show = SHOW_CONTROL_VOCAL;
                    }
                }
                requestLayout();
            }
        } else if (x >= viewLeft_l && x <= viewLeft_r && y >= viewLeft_t && y <= viewLeft_b) {
            if (intHoverView != 1) {
                intHoverView = 1;
                // Same split on the left: with viewLeft_b = 687, a y up to 343 reveals the status
                // IP and a larger y reveals volume.
                if (y <= (viewLeft_b / 2)) {
                    if (StatusIP_show == HIDE_STATUS_IP) {
                        StatusIP_show = SHOW_STATUS_IP;
                    }
                } else {
                    if (Volume_show == HIDE_CONTROL_VOLUME) {
                        Volume_show = SHOW_CONTROL_VOLUME;
                    }
                }
                requestLayout();
            }
        } else {
            if (intHoverView != 0) {
                intHoverView = 0;
                requestLayout();
            }
        }

        // A hover inside the top row (y from 0 to hStatus) starts the hover status only once.
        // While it is active, further hovers there do not extend its 5 s timer.
        if (x >= 0 && x <= getWidth() && y >= 0 && y <= hStatus && !boolHoverStatus) {
            startTimerShowSTATUS();
            boolHoverStatus = true;
            requestLayout();
        }

        return true;
    }

    private Timer timerSTATUS = null;
    /**
     * Runs when the 5 s status timer ends: it clears the hover status so the next layout can
     * collapse the status bar, then tells the listener to show the running title again.
     */
    private Handler handlerSTATUS = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolHoverStatus = false;
            requestLayout();
            if (linstener != null) linstener.OnShowRuningTitle(true);
        }
    };

    /**
     * Hides the running title through the listener, then replaces any pending status timer with a
     * new 5 s one-shot timer. Callers set boolHoverStatus and relayout themselves.
     */
    public void startTimerShowSTATUS() {
        if (linstener != null) linstener.OnShowRuningTitle(false);
        stopTimerShowSTATUS();
        timerSTATUS = new Timer();
        timerSTATUS.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerSTATUS.sendEmptyMessage(0);
            }
        }, 5000);
    }

    public void stopTimerShowSTATUS() {
        if (timerSTATUS != null) {
            timerSTATUS.cancel();
            timerSTATUS = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The static hover flag is cleared whenever timerSTATUS is set, because removing
        // handlerSTATUS's messages below means the handler can no longer clear it. Cancelling both
        // timers and clearing both handlers keeps either countdown from acting on a detached view.
        if (timerSTATUS != null) boolHoverStatus = false;
        stopTimerShowHOME();
        stopTimerShowSTATUS();
        handlerHOME.removeCallbacksAndMessages(null);
        handlerSTATUS.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        // Relayouts after a visibility change; in search or keyboard state that pass also restarts
        // the home countdown.
        super.setVisibility(visibility);
        this.visibility = visibility;
        requestLayout();
    }

    /**
     * Reveals the status bar for 5 s when it would otherwise be collapsed; if the hover status is
     * already active nothing happens, so its timer is not extended.
     */
    public void showTabStatus() {
        if (MyApplication.intShowStatus != 0 && !boolHoverStatus) {
            startTimerShowSTATUS();
            boolHoverStatus = true;
            requestLayout();
        }
    }

    /**
     * Clears the flag without stopping the status timer or relaying out, so the change takes
     * effect on the next layout pass.
     */
    public void clearhoverStatus() {
        boolHoverStatus = false;
    }
    /**
     * Starts a hover-status period when volume, score or vocal is hidden; the next layout then
     * forces every side control shown. A disabled vocal control alone does not trigger it.
     */
    public void setRequestHover(){
          if(!boolHoverStatus && (Volume_show==HIDE_CONTROL_VOLUME || Score_show==HIDE_CONTROL_SCORE || Vocal_show==HIDE_CONTROL_VOCAL)) {
              MyLog.d(Tab, "=setRequestHover here 1==");
            startTimerShowSTATUS();
            boolHoverStatus = true;
            requestLayout();
        }
        }
}

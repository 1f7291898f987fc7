/*
 * Lays out the exit dialog's rows as one vertical column and routes a choice on any row to an
 * OnExitAppListener. When MyApplication.flagHideExit is set there are two rows, settings and the
 * second settings entry; otherwise a third exit row is added. Each onLayout pass fills the rows
 * with text and icon, wires their neighbours, hover handlers and click handlers, numbers them from
 * 1, and focuses the first row. A choice arrives two ways: a view click calls the listener
 * directly, while OnBaseViewClick maps the row's position number to the same call.
 */
package app.telremex.ExitApp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class ExitGroupView extends BaseViewGroup {
    private OnExitAppListener listener;

    public ExitGroupView(Context context) {
        super(context);
        initView(context);
    }

    public ExitGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ExitGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }

    /**
     * Left and right report false while up and down report true, fitting rows stacked in one
     * column.
     */
    @Override
    protected boolean isReceiveDpadLeft() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadTop() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return true;
    }

    /**
     * Position 1 maps to OnSettingApp, 2 to OnSettingHightApp and 3 to OnExitApp. Any other
     * position, a null view or no listener does nothing.
     */
    @Override
    protected void OnBaseViewClick(BaseView view) {
        if (listener != null) {
            if (view != null) {
                if (view.getPosition() == 1) {
                    listener.OnSettingApp();
                } else if (view.getPosition() == 2) {
                    listener.OnSettingHightApp();
                } else if (view.getPosition() == 3) {
                    listener.OnExitApp();
                }
            }
        }
    }

    public void setOnExitAppListener(OnExitAppListener listener) {
        this.listener = listener;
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
     * All of the setup below repeats on every layout pass, so any new layout replaces the
     * listeners and resets focus to the first row.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();

        // The children are cast to DItemExitApp in a fixed order (settings, second settings,
        // exit), so the inflated layout must supply them in that order.
        if (MyApplication.flagHideExit) {
            DItemExitApp itemSetting = (DItemExitApp) getChildAt(0);
            DItemExitApp itemSettingHight = (DItemExitApp) getChildAt(1);

            // Two rows split the height at one half; for height 600 the boundary is 300.
            itemSetting.layout(0, 0, width, (int) (height * 0.5f));
            itemSettingHight.layout(0, (int) (height * 0.5f), width, height);

            // The first and third arguments are the row itself. The second and fourth are the
            // previous and next row in the column, wrapping around, so with two rows each row's
            // neighbours are both the other row.
            itemSetting.setViewFocus(itemSetting, itemSettingHight, itemSetting, itemSettingHight);
            itemSettingHight.setViewFocus(itemSettingHight, itemSetting, itemSettingHight, itemSetting);

            itemSetting.setData(getResources().getString(R.string.settingapp), "", getResources().getDrawable(R.drawable.icon_setting));
            itemSettingHight.setData(getResources().getString(R.string.settingHightapp1), getResources().getString(R.string.settingHightapp2), getResources().getDrawable(R.drawable.icon_setting));

            itemSetting.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
                @Override
                public void OnBaseClick(BaseView view) {

                }

                // Hovering a row leaves only that row focusable. Index 2 is also cleared, so a
                // third BaseView child must exist even when only two rows are laid out.
                @Override
                public void OnBaseHover(boolean isHover, BaseView view) {
                    ((BaseView) getChildAt(0)).setFocusable(true);
                    ((BaseView) getChildAt(1)).setFocusable(false);
                    ((BaseView) getChildAt(2)).setFocusable(false);
                }
            });

            itemSettingHight.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
                @Override
                public void OnBaseClick(BaseView view) {

                }

                @Override
                public void OnBaseHover(boolean isHover, BaseView view) {
                    ((BaseView) getChildAt(1)).setFocusable(true);
                    ((BaseView) getChildAt(0)).setFocusable(false);
                    ((BaseView) getChildAt(2)).setFocusable(false);
                }
            });

            itemSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnSettingApp();
                    }
                }
            });

            itemSettingHight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnSettingHightApp();
                    }
                }
            });

            // These numbers are what OnBaseViewClick switches on.
            itemSetting.setPosition(1);
            itemSettingHight.setPosition(2);

            // Focus always starts on the first row after layout.
            itemSetting.setFocusable(true);
            setFocusChild(itemSetting);
        } else {
            DItemExitApp itemSetting = (DItemExitApp) getChildAt(0);
            DItemExitApp itemSettingHight = (DItemExitApp) getChildAt(1);
            DItemExitApp itemExit = (DItemExitApp) getChildAt(2);

            // Three rows split at 0.333 and 0.667 of the height. For height 600 the cuts fall at
            // 199 and 400, making the first row one pixel shorter than the last.
            itemSetting.layout(0, 0, width, (int) (height * 0.333f));
            itemSettingHight.layout(0, (int) (height * 0.333f), width, (int) (height * 0.667f));
            itemExit.layout(0, (int) (height * 0.667f), width, height);

            // Neighbours wrap: the first row's previous row is the exit row, and the exit row's
            // next row is the first row.
            itemSetting.setViewFocus(itemSetting, itemExit, itemSetting, itemSettingHight);
            itemSettingHight.setViewFocus(itemSettingHight, itemSetting, itemSettingHight, itemExit);
            itemExit.setViewFocus(itemExit, itemSettingHight, itemExit, itemSetting);

            itemSetting.setData(getResources().getString(R.string.settingapp), "", getResources().getDrawable(R.drawable.icon_setting));
            itemSettingHight.setData(getResources().getString(R.string.settingHightapp1), getResources().getString(R.string.settingHightapp2), getResources().getDrawable(R.drawable.icon_setting));
            // Only the exit row uses icon_exit; the other two share icon_setting.
            itemExit.setData(getResources().getString(R.string.exitapp), "", getResources().getDrawable(R.drawable.icon_exit));

            itemSetting.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
                @Override
                public void OnBaseClick(BaseView view) {

                }

                // Each hover handler ignores isHover, so a hover exit also makes this row the only
                // focusable one.
                @Override
                public void OnBaseHover(boolean isHover, BaseView view) {
                    ((BaseView) getChildAt(0)).setFocusable(true);
                    ((BaseView) getChildAt(1)).setFocusable(false);
                    ((BaseView) getChildAt(2)).setFocusable(false);
                }
            });

            itemSettingHight.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
                @Override
                public void OnBaseClick(BaseView view) {

                }

                @Override
                public void OnBaseHover(boolean isHover, BaseView view) {
                    ((BaseView) getChildAt(1)).setFocusable(true);
                    ((BaseView) getChildAt(0)).setFocusable(false);
                    ((BaseView) getChildAt(2)).setFocusable(false);
                }
            });

            itemExit.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
                @Override
                public void OnBaseClick(BaseView view) {

                }

                @Override
                public void OnBaseHover(boolean isHover, BaseView view) {
                    ((BaseView) getChildAt(2)).setFocusable(true);
                    ((BaseView) getChildAt(0)).setFocusable(false);
                    ((BaseView) getChildAt(1)).setFocusable(false);
                }
            });

            itemSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnSettingApp();
                    }
                }
            });

            itemSettingHight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnSettingHightApp();
                    }
                }
            });

            itemExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnExitApp();
                    }
                }
            });

            itemSetting.setPosition(1);
            itemSettingHight.setPosition(2);
            itemExit.setPosition(3);

            itemSetting.setFocusable(true);
            setFocusChild(itemSetting);
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Both branches give focusability back to the first row only, and the event is always
        // consumed.
        if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
            ((BaseView) getChildAt(0)).setFocusable(true);
            ((BaseView) getChildAt(1)).setFocusable(false);
            ((BaseView) getChildAt(2)).setFocusable(false);
        } else {
            ((BaseView) getChildAt(0)).setFocusable(true);
            ((BaseView) getChildAt(1)).setFocusable(false);
            ((BaseView) getChildAt(2)).setFocusable(false);
        }

        return true;
    }

    /**
     * Both row counts share this default, since the first row exists in each.
     */
    @Override
    protected BaseView getDefaultFocusView() {
        return (BaseView) getChildAt(0);
    }

    /**
     * Implemented in DialogExitApp, which dismisses the dialog before forwarding the settings and
     * exit calls.
     */
    public interface OnExitAppListener {
        void OnSettingApp();

        void OnExitApp();

        void OnSettingHightApp();
    }

}

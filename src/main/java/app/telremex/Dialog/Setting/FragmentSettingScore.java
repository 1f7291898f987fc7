/*
 * Backs the score-mode setting list. LoadData builds the rows (funny, an optional pro row, off)
 * into an adapter, and the focus and select hooks set flags on those rows. getSettingData and
 * setSettingData translate between a row index and the global MyApplication.ScoreSetting code (0
 * off, 1 funny, 2 pro). When MyApplication.flagHideScorePro is set, the pro row is left out, so
 * index 1 becomes the off row, and the index mappings and names here all treat index 1 that way.
 * The row hooks do nothing, or return an empty name, until LoadData has created dataSettingList.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingScore extends FragmentSettingListBase {
    private String TAB = "FragmentSettingScore";
    private OnFragmentScoreListener listener;
    private Context context;
    private ArrayList<DataSetting> dataSettingList;

    /**
     * Row indexes into dataSettingList, which differ from the stored ScoreSetting codes. With the
     * pro row hidden, the list holds only indexes 0 and 1.
     */
    private int Mode_funny = 0;
    private int Mode_pro = 1;
    private int Mode_off = 2;
    private ImageAdapterList adapter;

    /**
     * The host activity must implement OnFragmentScoreListener, or the cast throws
     * ClassCastException. The application context is kept for the resource lookups in LoadData and
     * getNameObject.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity().getApplicationContext();
        listener = (OnFragmentScoreListener) activity;

    }

    @Override
    protected void callSwitchTheme() {

    }

    @Override
    public void OnEnterBack() {

        MyLog.d(TAB, "=enterback==");

    }

    @Override
    protected String getNameFragment() {
        return "SETTING_SCORE";
    }

    @Override
    protected String getIDObject(int i) {
        return "";
    }

    /**
     * Clears focus on the row being left. It does nothing before LoadData or on an empty list.
     */
    @Override
    protected void setFocusDataOld(int position) {
        if (dataSettingList != null && dataSettingList.size() != 0
                && position <= dataSettingList.size()) {
            dataSettingList.get(position).setIsfocus(false);
        }
    }


    @Override
    protected void setFocusDataNew(int position) {
        if (dataSettingList != null && dataSettingList.size() != 0
                && position <= dataSettingList.size()) {
            dataSettingList.get(position).setIsfocus(true);
        }
    }

    @Override
    protected void setSelectDataOld(int position) {
        if (dataSettingList != null && dataSettingList.size() != 0
                && position <= dataSettingList.size()) {
            dataSettingList.get(position).setisSelect(false);
        }
    }

    /**
     * Marks the row selected and only then tells the host activity, so the host hears nothing when
     * the guard rejects the call.
     */
    @Override
    protected void setSelectDataNew(int position) {
        if (dataSettingList != null && dataSettingList.size() != 0
                && position <= dataSettingList.size()) {
            dataSettingList.get(position).setisSelect(true);
            if (listener != null) {
                listener.OnUpdateScoreStatus();
            }
        }
    }

    /**
     * Maps the stored code to a row index. Example: ScoreSetting 0 with pro hidden gives 1, which
     * is the off row in the two-row list; with pro shown it gives 2. A code outside 0..2 keeps the
     * default 0, the funny row.
     */
    @Override
    protected int getSettingData() {
        int iStatus = 0;
        if (MyApplication.ScoreSetting == 0) {
            if (MyApplication.flagHideScorePro)
                iStatus = Mode_pro;
            else
                iStatus = Mode_off;
        } else if (MyApplication.ScoreSetting == 1) {
            iStatus = Mode_funny;
        } else if (MyApplication.ScoreSetting == 2) {
            iStatus = Mode_pro;
        }
        return iStatus;
    }

    /**
     * Inverse of getSettingData. Index 1 stores pro (2) only when the pro row is shown; otherwise
     * index 1 is the off row and stores 0. An unknown index leaves ScoreSetting unchanged.
     */
    @Override
    protected void setSettingData(int i) {
        if (i == Mode_off) {
            MyApplication.ScoreSetting = 0;
        } else if (i == Mode_funny) {
            MyApplication.ScoreSetting = 1;
        } else if (i == Mode_pro) {
            if (MyApplication.flagHideScorePro)
                MyApplication.ScoreSetting = 0;
            else
                MyApplication.ScoreSetting = 2;

        }
    }

    @Override
    protected String getNameTitle() {
        return getActivity().getApplicationContext().getString(R.string.setting_Score_title);
    }

    /**
     * With isChange false, returns the row's own label. With isChange true, returns a title for
     * the mode at that index, using the same pro-hidden rule for index 1. No list, or an index
     * past the end, gives an empty string.
     */
    @Override
    protected String getNameObject(int i, boolean isChange) {
        if (dataSettingList != null && dataSettingList.size() > 0 && (dataSettingList.size() - 1) >= i) {
            if (!isChange) {
                return dataSettingList.get(i).getName();
            } else {
                if (i == Mode_funny) {
                    return context.getResources().getString(R.string.setting_Score_funnyTitle);
                } else if (i == Mode_pro) {
                    if (MyApplication.flagHideScorePro)
                        return context.getResources().getString(R.string.setting_Score_offTitle);
                    else
                        return context.getResources().getString(R.string.setting_Score_proTitle);
                } else if (i == Mode_off) {
                    return context.getResources().getString(R.string.setting_Score_offTitle);
                }
            }
        }
        return "";
    }

    /**
     * Rebuilds the list and adapter on each call, and the row order must match the Mode_ indexes.
     * The pro row reuses the funny row's drawable.
     */
    @Override
    protected AdapterImageListSetting LoadData() {
        dataSettingList = new ArrayList<>();

        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.setting_Score_funny),
                context.getResources().getDrawable(R.drawable.setscore_vui_active),
                false));
        if (!MyApplication.flagHideScorePro) {
            dataSettingList.add(new DataSetting(
                    context.getResources().getString(R.string.setting_Score_pro),
                    context.getResources().getDrawable(R.drawable.setscore_vui_active),
                    false));
        }
        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.setting_Score_off),
                context.getResources().getDrawable(R.drawable.setscore_off_active),
                false));
        adapter = new ImageAdapterList(context, dataSettingList);
        return adapter;
    }

    public interface OnFragmentScoreListener {
        void OnUpdateScoreStatus();
    }
}

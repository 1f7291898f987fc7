/*
 * Backs the status-display setting list with three fixed rows whose indexes equal the global
 * MyApplication.intShowStatus code one to one. LoadData builds the rows and adapter, and the focus
 * and select hooks set flags on rows. getSettingData and setSettingData read and write the global
 * code, and a new selection notifies the host through OnFragmentSettingStatusListener. Until
 * LoadData has created dataSettingList, the row hooks do nothing and getNameObject returns an
 * empty string.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingStatus extends FragmentSettingListBase {
    private String TAB = "FragmentSettingStatus";
    private OnFragmentSettingStatusListener listener;
    private Context context;
    private ArrayList<DataSetting> dataSettingList;

    /**
     * Row indexes; each equals the intShowStatus code it stands for, so no translation is needed.
     */
    private int Mode_on = 0;
    private int Mode_off_part = 1;
    private int Mode_off_full = 2;
    private ImageAdapterList adapter;

    /**
     * The host activity must implement OnFragmentSettingStatusListener, or the cast throws
     * ClassCastException. The application context serves the resource lookups.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity().getApplicationContext();
        listener = (OnFragmentSettingStatusListener) activity;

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
        return "SETTING_STATUS";
    }

    @Override
    protected String getIDObject(int i) {
        return "";
    }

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
     * Logs the size and index once a list exists, even when the index is then rejected. The row is
     * marked and the host notified only after the guard passes.
     */
    @Override
    protected void setSelectDataNew(int position) {
        if (dataSettingList != null) {

            MyLog.d(TAB, "=setSelectDataNew=size=" + dataSettingList.size() + "=position=" + position);

            if (dataSettingList.size() != 0
                    && position <= dataSettingList.size()) {
                dataSettingList.get(position).setisSelect(true);

                if (listener != null)
                    listener.OnUpdateSettingStatus();
            }
        }
    }

    /**
     * Any code other than 0 or 1, for example 5, falls to the fully-off row at index 2.
     */
    @Override
    protected int getSettingData() {
        int iStatus = 0;
        if (MyApplication.intShowStatus == 0) {
            iStatus = Mode_on;
        } else if (MyApplication.intShowStatus == 1) {
            iStatus = Mode_off_part;
        } else {
            iStatus = Mode_off_full;
        }
        return iStatus;
    }

    /**
     * An index outside 0..2 leaves intShowStatus unchanged.
     */
    @Override
    protected void setSettingData(int i) {
        // SAVE GLOBAL STATUS
        if (i == Mode_on) {
            MyApplication.intShowStatus = 0;
        } else if (i == Mode_off_part) {
            MyApplication.intShowStatus = 1;
        } else if (i == Mode_off_full) {
            MyApplication.intShowStatus = 2;
        }

    }

    @Override
    protected String getNameTitle() {
        return getActivity().getApplicationContext().getString(R.string.settinf_status_2);
    }

    /**
     * With isChange true, both off modes return two resource strings joined by a newline: a shared
     * first line and a mode-specific second line. The on mode returns a single string. No list, or
     * an index past the end, gives an empty string.
     */
    @Override
    protected String getNameObject(int i, boolean isChange) {
        MyLog.d(TAB, "=getNameObject=position=" + i + "=iChange=" + isChange);
        if (dataSettingList != null && dataSettingList.size() > 0 && (dataSettingList.size() - 1) >= i) {
            if (!isChange) {
                return dataSettingList.get(i).getName();
            } else {
                if (i == Mode_on) {
                    return context.getResources().getString(R.string.settinf_status_3);
                } else if (i == Mode_off_part) {
                    return context.getResources().getString(R.string.settinf_status_4)
                            + "\n" +
                            context.getResources().getString(R.string.settinf_status_5);
                } else if (i == Mode_off_full) {
                    return context.getResources().getString(R.string.settinf_status_4)
                            + "\n" +
                            context.getResources().getString(R.string.settinf_status_6);
                }
            }
        }
        return "";
    }

    /**
     * Rebuilds the list and adapter on each call. The row order must match Mode_on, Mode_off_part
     * and Mode_off_full, and all three rows share one drawable.
     */
    @Override
    protected AdapterImageListSetting LoadData() {
        dataSettingList = new ArrayList<>();
        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.settinf_status_0),
                context.getResources().getDrawable(R.drawable.status),
                false));
        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.settinf_status_1),
                context.getResources().getDrawable(R.drawable.status),
                false));
        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.settinf_status_7),
                context.getResources().getDrawable(R.drawable.status),
                false));
        adapter = new ImageAdapterList(context, dataSettingList);
        return adapter;
    }

    public interface OnFragmentSettingStatusListener {
        void OnUpdateSettingStatus();
    }
}

/*
 * Backs a two-row on/off setting list for the IP status display, mapping row 0 to
 * MyApplication.isShowStatusIP true and row 1 to false. LoadData builds the rows and adapter. The
 * focus and select hooks set row flags, and a new selection notifies the host through
 * OnFragmentSettingStatusIPListener. The row hooks take effect only after LoadData has created the
 * list.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingStatusIP extends FragmentSettingListBase {
    private String TAB = "FragmentSettingStatusIP";
    private OnFragmentSettingStatusIPListener listener;
    private Context context;
    private ArrayList<DataSetting> dataSettingList;

    /**
     * Row indexes: 0 stands for the flag set to true, 1 for false.
     */
    private int Mode_on = 0;
    private int Mode_off = 1;
    private ImageAdapterList adapter;

    /**
     * The host activity must implement OnFragmentSettingStatusIPListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity().getApplicationContext();
        listener = (OnFragmentSettingStatusIPListener) activity;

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
        return "SETTING_STATUSIP";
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
     * Logs before the index check, then marks the row and notifies the host only when the guard
     * passes.
     */
    @Override
    protected void setSelectDataNew(int position) {
        if (dataSettingList != null) {

            MyLog.d(TAB, "=setSelectDataNew=size=" + dataSettingList.size() + "=position=" + position);

            if (dataSettingList.size() != 0
                    && position <= dataSettingList.size()) {
                dataSettingList.get(position).setisSelect(true);

                if (listener != null)
                    listener.OnUpdateSettingStatusIP();
            }
        }
    }

    /**
     * The flag is a boolean, so every stored value maps to one of the two rows.
     */
    @Override
    protected int getSettingData() {
        int iStatus = 0;
        if(MyApplication.isShowStatusIP)
            iStatus = Mode_on;
        else
            iStatus = Mode_off;
        return iStatus;
    }

    /**
     * Indexes other than 0 or 1 leave isShowStatusIP unchanged.
     */
    @Override
    protected void setSettingData(int i) {
        // SAVE GLOBAL StatusIP
        if (i == Mode_on) {
            MyApplication.isShowStatusIP = true;
        } else if (i == Mode_off) {
            MyApplication.isShowStatusIP = false;
        }

    }

    @Override
    protected String getNameTitle() {
        return getActivity().getApplicationContext().getString(R.string.settinf_statusIP_2);
    }

    /**
     * With isChange true, returns the settinf_status_3 and settinf_status_4 resources, the same
     * ones the status-display list uses for its on mode and off-mode first line. No list, or an
     * index past the end, gives an empty string.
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
                } else if (i == Mode_off) {
                    return context.getResources().getString(R.string.settinf_status_4);
                }
            }
        }
        return "";
    }

    /**
     * Rebuilds the list and adapter on each call. Row 0 must be the on row and row 1 the off row
     * to match the Mode_ indexes.
     */
    @Override
    protected AdapterImageListSetting LoadData() {
        dataSettingList = new ArrayList<>();
        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.settinf_statusIP_0),
                context.getResources().getDrawable(R.drawable.statusip),
                false));
        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.settinf_statusIP_1),
                context.getResources().getDrawable(R.drawable.statusip),
                false));

        adapter = new ImageAdapterList(context, dataSettingList);
        return adapter;
    }

    public interface OnFragmentSettingStatusIPListener {
        void OnUpdateSettingStatusIP();
    }
}

/*
 * Backs a two-row vocal on/off setting list, mapping row 0 to MyApplication.selectedAudioTrack 0
 * and row 1 to track 1. LoadData builds the rows and adapter. The focus and select hooks set row
 * flags, and a new selection notifies the host through OnFragmentVocalListener. The row hooks take
 * effect only after LoadData has created the list, and getNameObject returns an empty string until
 * then.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingVocal extends FragmentSettingListBase {
    private String TAB = "FragmentSettingVocal";
    private OnFragmentVocalListener listener;
    private Context context;
    private ArrayList<DataSetting> dataSettingList;

    /**
     * Row indexes, each equal to the selectedAudioTrack value it stores.
     */
    private int Mode_on = 0;
    private int Mode_off = 1;
    private ImageAdapterList adapter;

    /**
     * The host activity must implement OnFragmentVocalListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity().getApplicationContext();
        listener = (OnFragmentVocalListener) activity;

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
        return "SETTING_VOCAL";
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
                    listener.OnUpdateVocalStatus();
            }
        }
    }

    /**
     * A track value other than 0 or 1, for example 2, keeps the default 0, so the on row is
     * reported.
     */
    @Override
    protected int getSettingData() {
        int iStatus = 0;
        if (MyApplication.selectedAudioTrack == 0) {
            iStatus = Mode_on;
        } else if (MyApplication.selectedAudioTrack == 1) {
            iStatus = Mode_off;
        }
        return iStatus;
    }

    /**
     * Indexes other than 0 or 1 leave selectedAudioTrack unchanged.
     */
    @Override
    protected void setSettingData(int i) {
        // SAVE GLOBAL STATUS
        if (i == Mode_on) {
            MyApplication.selectedAudioTrack = 0;
        } else if (i == Mode_off) {
            MyApplication.selectedAudioTrack = 1;
        }

    }

    @Override
    protected String getNameTitle() {
        return getActivity().getApplicationContext().getString(R.string.setting_Vocal_title);
    }

    /**
     * With isChange true, returns the singer on or off text for the index instead of the row
     * label. No list, or an index past the end, gives an empty string.
     */
    @Override
    protected String getNameObject(int i, boolean isChange) {
        MyLog.d(TAB, "=getNameObject=position=" + i + "=iChange=" + isChange);
        if (dataSettingList != null && dataSettingList.size() > 0 && (dataSettingList.size() - 1) >= i) {
            if (!isChange) {
                return dataSettingList.get(i).getName();
            } else {
                if (i == Mode_on) {
                    return context.getResources().getString(R.string.text_statusSinger_ON);
                } else if (i == Mode_off) {
                    return context.getResources().getString(R.string.text_statusSinger_OFF);
                }
            }
        }
        return "";
    }

    /**
     * Rebuilds the list and adapter on each call. Each row has its own drawable, and the order
     * must match Mode_on then Mode_off.
     */
    @Override
    protected AdapterImageListSetting LoadData() {
        dataSettingList = new ArrayList<>();
        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.setting_Vocal_on),
                context.getResources().getDrawable(R.drawable.vocal_on),
                false));
        dataSettingList.add(new DataSetting(
                context.getResources().getString(R.string.setting_Vocal_off),
                context.getResources().getDrawable(R.drawable.vocal_off),
                false));

        adapter = new ImageAdapterList(context, dataSettingList);
        return adapter;
    }

    public interface OnFragmentVocalListener {
        void OnUpdateVocalStatus();
    }
}

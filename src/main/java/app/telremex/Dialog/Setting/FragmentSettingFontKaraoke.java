/*
 * Offers a two-row settings list that switches the karaoke lyric font between FONT_MELI and
 * FONT_ROBOTOBLACK, held in the static MyApplication.intFontKaraoke. LoadData builds the rows. The
 * overridden hooks of FragmentSettingListBase take a row index and set focus or selection flags on
 * the matching DataSetting. getSettingData and setSettingData map the stored font to row 0 (on) or
 * row 1 (off). After a new selection, and when callSwitchTheme runs, the host activity is told
 * through its listener.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingFontKaraoke extends  FragmentSettingListBase {
    private String TAB   = "FragmentSettingFontKaraoke";

    private Context context;

    private ArrayList<DataSetting> dataSettingList;
    private ImageAdapterList adapter;
    /**
     * Mode_on and Mode_off double as row indexes, because getNameObject compares the row position
     * against them, so row 0 must be the on row and row 1 the off row.
     */
    private int Mode_on = 0;
    private int Mode_off = 1;

    private OnFragmentSettingFontKaraokeListener listener;

    public interface OnFragmentSettingFontKaraokeListener {
        void OnCallSwitchFont();
        void OnUpdateFontStatus();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getActivity().getApplicationContext();
        // The cast throws ClassCastException unless the host activity implements
        // OnFragmentSettingFontKaraokeListener, so any activity hosting this fragment must
        // implement it.
        this.listener = (OnFragmentSettingFontKaraokeListener) activity;
    }

    @Override
    protected void setFocusDataOld(int pos) {
        // Returns early when LoadData has not built the list yet or the list is empty.
        if (dataSettingList == null || dataSettingList.size() == 0 || pos > dataSettingList.size())
            return;

        dataSettingList.get(pos).setIsfocus(false);
    }

    @Override
    protected void setFocusDataNew(int pos) {
        if (dataSettingList == null || dataSettingList.size() == 0 || pos > dataSettingList.size())
            return;

        dataSettingList.get(pos).setIsfocus(true);
    }

    @Override
    protected void setSelectDataOld(int pos) {
        if (dataSettingList == null || dataSettingList.size() == 0 || pos > dataSettingList.size())
            return;

        dataSettingList.get(pos).setisSelect(false);
    }

    @Override
    protected void setSelectDataNew(int pos) {
        if (dataSettingList != null) {
            MyLog.d(TAB, "=setSelectDataNew=size=" + dataSettingList.size() + "=position=" + pos);
            if (dataSettingList.size() == 0 || pos > dataSettingList.size())
                return;

            // After the row is marked selected, the host is told so it can show the new font
            // status; with no listener attached, only the flag changes.
            dataSettingList.get(pos).setisSelect(true);

            if (listener != null)
                listener.OnUpdateFontStatus();

        }
    }

    @Override
    protected int getSettingData() {
        // Only FONT_MELI counts as on; any other stored value shows as off.
        if (MyApplication.intFontKaraoke == MyApplication.FONT_MELI)
            return Mode_on;
        else
            return Mode_off;

    }

    @Override
    protected void setSettingData(int mode) {

        // Any mode other than Mode_on stores FONT_ROBOTOBLACK, so the flag only ever holds one of
        // the two fonts from here.
        if (mode == Mode_on)
            MyApplication.intFontKaraoke = MyApplication.FONT_MELI;
        else
            MyApplication.intFontKaraoke = MyApplication.FONT_ROBOTOBLACK;
    }

    @Override
    protected String getNameTitle() {
        return getActivity().getApplicationContext().getString(R.string.setting_font_title);
    }

    /**
     * With ichange false, returns the row's own label. With ichange true, returns ON or OFF text
     * chosen by matching pos to Mode_on or Mode_off, e.g. pos 1 gives text_font_OFF. It returns ""
     * when the list is null or empty, or pos is past the last index (with two rows, pos 2 gives
     * "").
     */
    @Override
    protected String getNameObject(int pos, boolean ichange) {
        MyLog.d(TAB, "=getNameObject=position=" + pos + "=iChange=" + ichange);
        if (dataSettingList != null && dataSettingList.size() > 0 && (dataSettingList.size() - 1) >= pos) {
            if (ichange == false)
                return dataSettingList.get(pos).getName();

            if (pos == Mode_on)
                return context.getResources().getString(R.string.text_font_ON);
            else if (pos == Mode_off)
                return context.getResources().getString(R.string.text_font_OFF);
        }

        return "";
    }

    @Override
    public void OnEnterBack() {
        MyLog.d(TAB, "=enterback==");
    }

    @Override
    protected AdapterImageListSetting LoadData() {
        // Each call replaces the list. The on row with the Meli icon goes first and the off row
        // second, both unfocused, and the adapter is handed this same list object that the focus
        // and select hooks change.
        dataSettingList = new ArrayList<DataSetting>();

        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_font_on),
                context.getResources().getDrawable(R.drawable.icon_font_meli), false));
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_font_off),
                context.getResources().getDrawable(R.drawable.icon_font), false));

        adapter = new ImageAdapterList( context, dataSettingList);

        return adapter;
    }

    @Override
    protected void callSwitchTheme() {
        // Nothing is forwarded when no listener is attached.
        if (listener != null)
            listener.OnCallSwitchFont();
    }

    @Override
    protected String getIDObject(int pos) {
        return "";
    }

    @Override
    protected String getNameFragment() {
        return "SETTING_FONT";
    }
}

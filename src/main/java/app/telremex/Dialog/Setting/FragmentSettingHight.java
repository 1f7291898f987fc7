/*
 * Gives the grid base four tiles, built in LoadData into dataSettingList. The focus flags and
 * labels are read from and written to those entries. A tile opens with the fragment name
 * "SETTING_HIGHT", its label and an empty id. context is set in onAttach, and the resource lookups
 * in LoadData and getNameTitle rely on it during onCreateView.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;

import app.telremex.MyLog.MyLog;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Grid of the advanced settings, reached through the admin password. The order is the one
 * MainActivity.onHandleBackSetting returns to: greeting, device, Wi-Fi, hotspot.
 */
public class FragmentSettingHight extends FragmentSettingGridBase {
    private String TAB = "FragmentSettingHight";
    private Context context = null;
    private ArrayList<DataSetting> dataSettingList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MyLog.e(TAB, "onAttach");
        // Set here because the base's onCreateView calls LoadData and getNameTitle, which read
        // resources through it.
        context = getActivity().getApplicationContext();
    }

    @Override
    protected void setFocusDataOld(int posisition) {
        // Skipped when the list is not built yet or the index is past its end, e.g. 4 with four
        // tiles.
        if (dataSettingList != null && posisition < dataSettingList.size())
            dataSettingList.get(posisition).setIsfocus(false);
    }

    @Override
    protected void setFocusDataNew(int posisition) {
        if (dataSettingList != null && posisition < dataSettingList.size())
            dataSettingList.get(posisition).setIsfocus(true);
    }

    @Override
    protected String getNameTitle() {
        return context.getString(R.string.setting_title_Hight);
    }

    @Override
    protected String getNameObject(int posisition) {
        // An index past the end gives an empty label rather than an exception.
        if (dataSettingList == null || posisition >= dataSettingList.size()) return "";
        return dataSettingList.get(posisition).getName();
    }

    @Override
    protected String getIDObject(int posisition) {
        // Always empty, so the receiver of OnChangeFragment has only the fragment name and the
        // label to tell tiles apart.
        return "";
    }

    @Override
    protected AdapterImageGridSetting LoadData() {
        // The labels are what MainActivity compares to open each entry.
        dataSettingList = new ArrayList<>();
        // Each entry gets the same drawable in both image slots.
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Hight_Greeting), context.getResources().getDrawable(R.drawable.set_hello),
                context.getResources().getDrawable(R.drawable.set_hello)));
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Hight_Device), context.getResources().getDrawable(R.drawable.set_device),
                context.getResources().getDrawable(R.drawable.set_device)));
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Hight_Wifi), context.getResources().getDrawable(R.drawable.ip_wifi),
                context.getResources().getDrawable(R.drawable.ip_wifi)));
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Hight_Hotspot), context.getResources().getDrawable(R.drawable.ip_hotspot),
                context.getResources().getDrawable(R.drawable.ip_hotspot)));
        // The list stays in the field, so the focus setters and getNameObject work on the entries
        // given to the adapter.
        return new ImageAdapter(context, dataSettingList);
    }

    @Override
    protected String getNameFragment() {
        // Sent as the first argument of OnChangeFragment whenever a tile opens.
        return "SETTING_HIGHT";
    }
}

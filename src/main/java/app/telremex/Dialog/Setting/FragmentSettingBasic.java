/*
 * Supplies the basic-settings grid to FragmentSettingGridBase. LoadData fills dataSettingList with
 * DataSetting entries, each holding a label plus an active and an inactive drawable, then wraps
 * them in an ImageAdapter and returns it. The base class calls the focus and name hooks by grid
 * position, and those hooks read the same list. context is set in onAttach and must exist before
 * LoadData runs.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingBasic extends FragmentSettingGridBase {
    private String TAB ="FragmentSettingBasic";
    private Context context = null;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MyLog.e(TAB,"onAttach");
        context = getActivity().getApplicationContext();
    }


    @Override
    protected void setFocusDataOld(int posisition) {
        // Does nothing until LoadData has filled the list, or when the position is past the last
        // entry.
        if(dataSettingList!=null&&dataSettingList.size()!=0&&posisition<dataSettingList.size())
            dataSettingList.get(posisition).setIsfocus(false);
    }

    @Override
    protected void setFocusDataNew(int posisition) {
        if(dataSettingList!=null){
            MyLog.d(TAB ,"=setFocusDataNew=size="+dataSettingList.size()+"=position="+posisition);
            // Marks the newly focused entry, so the adapter can show its active drawable.
            if(dataSettingList.size()!=0&&posisition<dataSettingList.size()) dataSettingList.get(posisition).setIsfocus(true);
        }


    }

    @Override
    protected String getNameTitle() {
        return getActivity().getApplicationContext().getString(R.string.settingapp);
    }

    @Override
    protected String getNameObject(int posisition) {
        // Returns "" when there is no entry at that position. For example, with 7 entries and
        // position 7, (7-1) < 7 is true, so the result is "".
        if(dataSettingList==null||dataSettingList.size()<=0||(dataSettingList.size()-1)<posisition) return "";
        else return dataSettingList.get(posisition).getName();

    }

    @Override
    protected String getIDObject(int posisition) {
        // Entries in this grid carry no IDs, so the result is always an empty string.
        return "";
    }
    @Override
    public void OnUpdateStatusSetting() {

    }
    @Override
    public void OnEnterBack() {
        MyLog.d(TAB ,"=enterback==");

    }
    /**
     * The list is built in LoadData and shared by the adapter and the focus and name hooks.
     */
    private ArrayList<DataSetting> dataSettingList;
    private ImageAdapter adapter;

    @Override
    protected AdapterImageGridSetting LoadData() {
        // A new list is built on every call, replacing the earlier one together with its focus
        // flags.
        dataSettingList = new ArrayList<>();
        //add(String name,Drawable drawActive,Drawable draw)
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Base_Score), context.getResources().getDrawable(R.drawable.set_all_score_active),
                context.getResources().getDrawable(R.drawable.set_all_score)));


        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Base_Font), context.getResources().getDrawable(R.drawable.set_font_active),
                context.getResources().getDrawable(R.drawable.set_font)));
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Base_Piano), context.getResources().getDrawable(R.drawable.set_all_piano_active),
                context.getResources().getDrawable(R.drawable.set_all_piano)));
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Base_HotPiano), context.getResources().getDrawable(R.drawable.set_hot_piano_active),
                context.getResources().getDrawable(R.drawable.set_hot_piano)));
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Base_Status), context.getResources().getDrawable(R.drawable.set_all_status_active),
                context.getResources().getDrawable(R.drawable.set_all_status)));
        // The launcher entry is added only when flagHideExit is false, and every later entry moves
        // with it. The list has 7 entries with the launcher and 6 without, so StatusIP sits at
        // index 6 or 5.
        if (!MyApplication.flagHideExit) {
            dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Base_Launcher), context.getResources().getDrawable(R.drawable.set_all_launcher_active),
                    context.getResources().getDrawable(R.drawable.set_all_launcher)));
        }
        dataSettingList.add(new DataSetting(context.getResources().getString(R.string.setting_Base_StatusIP), context.getResources().getDrawable(R.drawable.set_all_statusip_active),
                context.getResources().getDrawable(R.drawable.set_all_statusip)));


        // The returned ImageAdapter is used as the AdapterImageGridSetting the base class asked
        // for.
        adapter = new ImageAdapter(context, dataSettingList);
        return adapter;
    }

    @Override
    protected String getNameFragment(){
        return "SETTING_BASIC";
    }

}

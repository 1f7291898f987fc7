/*
 * Builds the portrait settings screen with two tab buttons, Control and Micro, and picks which tab
 * starts active. The tabs, background and content frame are handed to the host MainActivity. The
 * choice depends on the connection flag, the device model, the BLE flags and, for one model, the
 * firmware version. If the Micro tab is not available, the activity is told to show the
 * "CONTROL_KARAOKE" panel. Otherwise the activity's Micro click handler runs and its portrait
 * events are wired. Detaching the fragment asks the activity to reset the vocal control.
 */
package app.portrait.ControlSetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitControlSettingFragment extends BaseFragment {
    private String TAB = "PortraitControlSettingFragment";
    /**
     * Null when the host is not a MainActivity, in which case onCreateView does no setup and
     * onDetach skips the reset.
     */
    private MainActivity mainActivity = null;
    private FrameLayout FrameLayoutControlSetting;
    private LinearLayout bgPortraitControlSettingFragment;
    private ControlBtnRec ControlBtnRec_Control;
    private ControlBtnRec ControlBtnRec_Micro;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            mainActivity =  (MainActivity) activity;
        }catch (Exception e){}
    }

    @Override
    public void onDetach() {
        // mainActivity is null if the host was not a MainActivity, and the reset is then skipped.
        if(mainActivity != null){
            mainActivity.resetControlVocal();
        }
        // The reset runs before super.onDetach while the activity reference is still held.
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portrait_settingcontrol, container, false);
        bgPortraitControlSettingFragment = (LinearLayout) view.findViewById(R.id.bgControl);
        FrameLayoutControlSetting = (FrameLayout) view.findViewById(R.id.FrameLayoutControlSetting);
        ControlBtnRec_Control = (ControlBtnRec) view.findViewById(R.id.ControlBtnRec_Control);
        ControlBtnRec_Micro = (ControlBtnRec) view.findViewById(R.id.ControlBtnRec_Micro);
        if(mainActivity != null){
            ControlBtnRec_Control.setType(MyApplication.typeBtnRecSetting.Control);
            ControlBtnRec_Micro.setType(MyApplication.typeBtnRecSetting.Micro);

            mainActivity.ControlBtnRec_Control = ControlBtnRec_Control;
            mainActivity.ControlBtnRec_Micro = ControlBtnRec_Micro;
            mainActivity.bgPortraitControlSettingFragment = bgPortraitControlSettingFragment;
            mainActivity.FrameLayoutControlSetting = FrameLayoutControlSetting;
            float version = 0;
            // micro tab is shown only when a supported device is connected
            boolean isMicro = MainActivity.iSTATE_CONNECTED & MyApplication.structBT_Info.getmodel() != 0;
            // && binds tighter than ||, so the Micro tab is turned off when the model is 4 and the
            // device has that exact name, or when BLE is in use and BLE transmit is disabled.
            try {
                if(MyApplication.structBT_Info.getmodel() == 4 && MyApplication.device.getName().equals("ACNOS MIC") || MyApplication.flagBluetoothBLE && !MyApplication.model_Enable_transmit_BLE){
                    isMicro = false;
                }else if(MyApplication.structBT_Info.getmodel() == 300) {
                    try{
                        // A firmware string that fails to parse leaves version at 0, which turns
                        // the Micro tab off.
                        version = Float.parseFloat(MyApplication.structBT_Info.getBLE_fw());
                    }catch (Exception ignored){}
                    // A firmware value of "3.1" parses to 3.1 and enables Micro; "2.9" disables
                    // it.
                    isMicro = version >= 3;
                }
                MyLog.d(TAB,"=onCreateView=tmp=" + isMicro + "=version=" + version + "=iSTATE_CONNECTED=" + MainActivity.iSTATE_CONNECTED
                        + "=model=" + MyApplication.structBT_Info.getmodel() + "=flagBluetoothBLE=" + MyApplication.flagBluetoothBLE  + "==" +MyApplication.model_Enable_transmit_BLE);
            }catch (Exception e){
                MyLog.e(TAB,"=onCreateView fail=");
                e.printStackTrace();
            }
            // Without Micro, the Control tab is marked active and the karaoke panel is shown. With
            // Micro, only the Micro tab is set and the activity's Micro click path runs.
            if(!isMicro) {
                ControlBtnRec_Control.setValue(MyApplication.staticBtnRecSetting.active);
                ControlBtnRec_Micro.setValue(MyApplication.staticBtnRecSetting.inactive);
                setBg(2);
                mainActivity.showfragmentLayoutControlSetting("CONTROL_KARAOKE");
            }else{
                ControlBtnRec_Micro.setValue(MyApplication.staticBtnRecSetting.active);
                setBg(0);
                mainActivity.ControlBtnRec_Micro_Click();
                mainActivity.setPortraitControlEvent();
            }
        }
        return view;
    }

    /**
     * Maps 0 to bg_control_active, 1 to bg_micro_act and any other value to bg_micro_inact. It
     * needs onCreateView to have found the background layout and a non-null mainActivity.
     */
    public void setBg(int value){
        MyLog.d(TAB,"=setBg==" + value);
        if(value == 0) {
            bgPortraitControlSettingFragment.setBackground(mainActivity.getResources().getDrawable(R.drawable.bg_control_active));
        }else if(value == 1){
            bgPortraitControlSettingFragment.setBackground(mainActivity.getResources().getDrawable(R.drawable.bg_micro_act));
        }else{
            bgPortraitControlSettingFragment.setBackground(mainActivity.getResources().getDrawable(R.drawable.bg_micro_inact));
        }
    }

    @Override
    public void OnUpdateStatusSetting() {

    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {

    }

    @Override
    public void OnEnterBack() {

    }

    @Override
    public void OnKeyboardClick(String name) {

    }

    @Override
    public void OnStartFocus(int Pos) {

    }

    @Override
    public void OnClearFocus() {

    }

    @Override
    public void OnOtherKey(int keyCode) {

    }


    @Override
    public void OnKeyEnterDown() {

    }

    @Override
    public void OnKeyEnterUp() {

    }
}

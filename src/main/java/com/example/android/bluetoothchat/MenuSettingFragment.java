/*
 * Builds a settings screen fragment that fills a vertical body with setting panels, choosing which
 * ones by Bluetooth model flags and the Wi-Fi connection. Each panel's user choices are forwarded
 * to the host activity through OnMenuSettingFragmentListener. onAttach casts the host to
 * MainActivity and to the listener. onCreateView then reads the "modeVocal" argument, builds and
 * wires the panels, and opens an input dialog for text entries whose confirmed values are written
 * back into the panel. The host can push state back through the OnMainSettingFragmentListener
 * methods, which update the vocal-mode panel or the LED panel.
 */
package com.example.android.bluetoothchat;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.OnMainSettingFragmentListener;
import app.telremex.utils.CmdNrpn;

import com.espressif.iot.esptouch.demo_activity.EspWifiAdminSimple;

import vn.com.telremex.cloudkaraoke.R;

public class MenuSettingFragment extends Fragment implements OnMainSettingFragmentListener {
    private MainActivity mainActivity;
    private OnMenuSettingFragmentListener listener;
    private String TAB = "MenuSettingFragment";
    private BluetoothHeadView2 bluetoothHeadView;
    private Context context;
    private LinearLayout menuSetting_body;
    private SettingLEDConfig settingLEDConfig;
    private SettingTurnVoiceBT settingTurnVoiceBT;
    /**
     * Starts as the "modeVocal" argument, is handed to SettingTurnVoiceBT at construction, and is
     * later overwritten by onChangeModeVocalBT.
     */
    private int valueVoice = 0;
    public MenuSettingFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The MainActivity cast runs first, so if it fails the listener is never assigned either;
        // the exception is only printed, and callbacks below check listener for null before
        // forwarding.
        try {

            mainActivity = (MainActivity)activity;
            listener = (OnMenuSettingFragmentListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_menu_setting, container, false);
        // Panels are built on the application context, while the dialogs below use mainActivity,
        // since a Dialog window needs an activity context.
        context = getActivity().getApplicationContext();
        Bundle bundle = getArguments();
        // Arguments must be set before the fragment is created; a missing "modeVocal" key gives 0
        // from getInt.
        valueVoice =  bundle.getInt("modeVocal");
        MyLog.d(TAB, "=onCreateView=valueVoice=" + valueVoice);

        bluetoothHeadView = (BluetoothHeadView2) view.findViewById(R.id.MenuSetting_top);
        // Back on the header returns control to the host; the scan click is left empty on this
        // screen.
        bluetoothHeadView.setOnBluetoothHeadViewListener(new BluetoothHeadView2.OnBluetoothHeadViewListener() {
            @Override
            public void onScanBluetoothBack() {
                if (listener != null){
                    listener.onBackMenuSettingFragment();
                }
            }

            @Override
            public void onScanBluetoothClick() {

            }
        });

        menuSetting_body = (LinearLayout) view.findViewById(R.id.MenuSetting_body);

        // Always created, but added to the body only in the branch at the end where the BLE
        // frequency condition fails.
        settingTurnVoiceBT = new SettingTurnVoiceBT(context, valueVoice);
        settingTurnVoiceBT.setOnSettingTurnVoiceBTListener(new SettingTurnVoiceBT.OnSettingTurnVoiceBTListener() {
            @Override
            public void onVoiceBTClick(int value) {
                MyLog.d(TAB, "=onVoiceBTClick value=" + value);
                if(listener != null){
                    listener.onChangeSettingVoiceBT(value);
                    // The host is told first, then the button is redrawn and valueVoice stored
                    // through onChangeModeVocalBT; with no listener neither happens.
                    onChangeModeVocalBT(value);
                }

            }
        });


        // This MIDI panel is the first one added to the body, whatever the model.
        settingMidiOnline = new SettingMidiOnline(context);
        settingMidiOnline.setOnSettingMidiOnlineListener(new SettingMidiOnline.OnSettingMidiOnlineListener() {
            @Override
            public void onMidiOnlineSwitch() {
                if (listener != null){
                    listener.onChangeSettingMidiOnline();
                }
                // Redraws the panel after the host has had the chance to toggle its state.
                settingMidiOnline.invalidate();
            }
        });
        settingLEDConfig = new SettingLEDConfig(context);
        settingLEDConfig.setOnSettingLEDConfigListener(new SettingLEDConfig.OnSettingLEDConfigListener() {
            @Override
            public void OnSettingLED(boolean flagProcess, String strIP, String strNameWifi, String strPassWifi) {
                MyLog.e(" ", " ");
                MyLog.e(" ", " ");
                MyLog.e(TAB, "OnSettingLED");
                MyLog.e(TAB, "flagProcess = " + flagProcess +  " -- strIP = " + strIP + " -- strNameWifi = " + strNameWifi + " -- strPassWifi = " + (strPassWifi == null ? "null" : "***"));
                if (listener != null) {
                    listener.onChangeSettingLED(flagProcess, strIP, strNameWifi, strPassWifi);
                }
            }

            @Override
            public void OnShowInputDialog(final int posDialog, final String data) {
                MyLog.e(" ", " ");
                MyLog.e(" ", " ");
                MyLog.e(TAB, "OnShowInputDialog");
                // posDialog 2 is the wifi password, keep it out of the log
                MyLog.e(TAB, "posDialog = " + posDialog + "-- data = " + (posDialog == 2 ? "***" : data));
                // A new dialog is built on every request, so no state is kept between openings.
                final Dialog mInputDialog = new Dialog(mainActivity);
                mInputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mInputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mInputDialog.setContentView(R.layout.setting_alert_dialog);
                mInputDialog.setCanceledOnTouchOutside(true); // Touch màu đen thì tắt dialog
                mInputDialog.getWindow().setGravity(Gravity.CENTER);
                final EditText inputText = (EditText)mInputDialog.findViewById(R.id.edInputData);
                final AlertDialogView alertDialogView = (AlertDialogView)mInputDialog.findViewById(R.id.alertDialogView);
                alertDialogView.setDialogData(posDialog, data);
                // The field opens with the panel's current value so the user edits rather than
                // retypes it.
                inputText.setText(data);
                inputText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = s.toString();
                        // Mirrors every edit into the dialog view so its display stays in step
                        // with the text field.
                        alertDialogView.setMyText(str);
                    }
                });
                alertDialogView.setOnAlertDialogViewListener(new AlertDialogView.OnAlertDialogViewListener() {
                    @Override
                    public void OnInputYes() {
                        String strInput = inputText.getText().toString();
                        // Empty input, or text made only of spaces, closes the dialog and stores
                        // nothing.
                        if(strInput == null || strInput.length() == 0 || strInput.trim().length() == 0){
                            mInputDialog.dismiss();
                            return;
                        }
                        // Any other posDialog value just closes the dialog without storing.
                        if (posDialog == 0){
                            settingLEDConfig.setStrIP(strInput);
                        } else if (posDialog == 1){
                            settingLEDConfig.setStrNameWifi(strInput);
                        } else if (posDialog == 2){
                            settingLEDConfig.setStrPassWifi(strInput);
                        }
                        mInputDialog.dismiss();
                    }

                    @Override
                    public void OnInputNo() {
                        mInputDialog.dismiss();
                    }
                });

                mInputDialog.show();
            }
        });
        mWifiAdmin = new EspWifiAdminSimple(mainActivity);
        // When no SSID comes back, flagCheckWifi stays false, the LED panel gets no defaults, and
        // it is never added to the body.
        String ssid = mWifiAdmin.getWifiConnectedSsid();
        boolean flagCheckWifi = true;
        if (ssid == null){
            flagCheckWifi = false;
        }
        if (flagCheckWifi){
            settingLEDConfig.setStrNameWifi(ssid);
            // The IP shown as the default comes from the activity, paired with the SSID of the
            // connected network.
            String ip = mainActivity.getCurrentTextIP();
            settingLEDConfig.setStrIP(ip);
        }

        // Because && binds tighter than ||, this reads as (BLE and model not 300) or
        // (checkModel_BLE_KS on the model and flagBluetoothBLE_SP).
        if (MyApplication.flagBluetoothBLE && MyApplication.structBT_Info.getmodel() != 300 || (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP)) {// Nếu là BLE
            // Model 302 gets the frequency panel only when its BLE_FreqMicMode is not 3; every
            // other model that passed the outer test always does.
            if (MyApplication.structBT_Info.getmodel() != 302 || (MyApplication.structBT_Info.getmodel() == 302 && MyApplication.structBT_Info.getBLE_FreqMicMode() != 3)) {
                // Stays null when the two conditions above fail; the matching test near the end
                // keeps it from being added in that case.
                settingFreqMic = new SettingFreqMic(context);
                settingFreqMic.setOnSettingFreqMicListener(new SettingFreqMic.OnSettingFreqMicListener() {
                    @Override
                    public void OnSettingFreqMic(int posItem, String value, String value2, int modeFreq) {
                        if (listener != null) {
                            listener.onChangeSettingFreqMic(posItem, value, value2, modeFreq);
                        }
                    }

                    @Override
                    public void OnShowInputDialog(final int posDialog, final String data) {
                        // posDialog here is 3 for the first frequency value and 4 for the second,
                        // as OnInputYes shows.
                        MyLog.e(TAB, "posDialog = " + posDialog + "-- data = " + data);
                        final Dialog mInputDialog = new Dialog(mainActivity);
                        mInputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mInputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mInputDialog.setContentView(R.layout.setting_alert_dialog);
                        mInputDialog.setCanceledOnTouchOutside(true); // Touch màu đen thì tắt dialog
                        mInputDialog.getWindow().setGravity(Gravity.CENTER);
                        final EditText inputText = (EditText)mInputDialog.findViewById(R.id.edInputData);
                        final AlertDialogView alertDialogView = (AlertDialogView)mInputDialog.findViewById(R.id.alertDialogView);
                        alertDialogView.setDialogData(posDialog, data);
                        // Numeric keyboard, with keys limited to digits plus '.' and ',' as
                        // decimal marks.
                        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        inputText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                        inputText.setText(data);
                        inputText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String str = s.toString();
                                alertDialogView.setMyText(str);
                            }
                        });
                        alertDialogView.setOnAlertDialogViewListener(new AlertDialogView.OnAlertDialogViewListener() {
                            @Override
                            public void OnInputYes() {
                                String strInput = inputText.getText().toString();
                                // Empty input closes the dialog and stores nothing.
                                if(strInput == null || strInput.length() == 0 || strInput.trim().equals(" ")){
                                    mInputDialog.dismiss();
                                    return;
                                }
                                float inputFreq = 0;
                                try {
                                    // A value typed with a comma, such as 620,5, makes parseFloat
                                    // throw, so it lands in the catch and shows the help text.
                                    inputFreq = Float.parseFloat(strInput);
                                    // The part after the mark must be all zeros or exactly "5":
                                    // 620.5 and 620.00 pass, while 620.25 and 620.05 show help and
                                    // return, leaving the dialog open.
                                    String[] strRemoveDot = strInput.split("[.,]");
                                    if (strRemoveDot.length > 1){
                                        int valueLast = Integer.parseInt(strRemoveDot[1]);
                                        if ((valueLast != 0 && valueLast != 5) || (valueLast == 5 && !strRemoveDot[1].equals("5"))) {
                                            if (listener != null) {
                                                listener.onChangeSettingFreqMic_Help(getResources().getString(R.string.Bluetooth_settingFreqMic_help));
                                            }
                                            return;
                                        }
                                    }
                                    // Out-of-range values show the help text and keep the dialog
                                    // open so the user can correct them.
                                    if((inputFreq > MyApplication.FreqMicBLE_Max) || (inputFreq < MyApplication.FreqMicBLE_Min)){
                                        if (listener != null) {
                                            listener.onChangeSettingFreqMic_Help(getResources().getString(R.string.Bluetooth_settingFreqMic_help));
                                        }
                                    } else {
                                        // The typed string is stored as entered, not the parsed
                                        // float, so 620.00 stays written that way.
                                        if (posDialog == 3){
                                            settingFreqMic.setStrValue1(strInput);
                                        } else if (posDialog == 4){
                                            settingFreqMic.setStrValue2(strInput);
                                        }
                                        mInputDialog.dismiss();
                                    }
                                } catch (Exception e){
                                    if (listener != null) {
                                        listener.onChangeSettingFreqMic_Help(getResources().getString(R.string.Bluetooth_settingFreqMic_help));
                                    }
                                }
                                // Logs 0 when parsing failed; the early return for a bad fraction
                                // skips this line.
                                MyLog.d(TAB, "=OnInputYes==" + inputFreq);
                            }

                            @Override
                            public void OnInputNo() {
                                mInputDialog.dismiss();
                            }
                        });

                        mInputDialog.show();
                    }
                });
            }
        }

        menuSetting_body.addView(settingMidiOnline);
        // BLE hosts whose model does not enable transmit get no voice or frequency panel at all.
        if ((MyApplication.flagBluetoothBLE && !MyApplication.model_Enable_transmit_BLE)) {}
        else {
            // Repeats the tests used when creating settingFreqMic, so it is added only when it was
            // built.
            if (MyApplication.flagBluetoothBLE && MyApplication.structBT_Info.getmodel() != 300 || CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP) {
                if (MyApplication.structBT_Info.getmodel() != 302 || (MyApplication.structBT_Info.getmodel() == 302 && MyApplication.structBT_Info.getBLE_FreqMicMode() != 3)) {
                    menuSetting_body.addView(settingFreqMic);
                }
            } else {
                // Non-BLE hosts, and those failing the frequency test, get the vocal on/off panel
                // instead.
                menuSetting_body.addView(settingTurnVoiceBT);
            }
        }

        // The LED panel goes last and only when a Wi-Fi SSID was found above.
        if (flagCheckWifi) {
            menuSetting_body.addView(settingLEDConfig);
        }
        return view;
    }

    /**
     * Null unless the BLE frequency conditions in onCreateView held.
     */
    private SettingFreqMic settingFreqMic;
    private EspWifiAdminSimple mWifiAdmin;
    private SettingMidiOnline settingMidiOnline;
    @Override
    public void onChangeModeVocalBT(int value) {
        MyLog.d(TAB, "=onChangeModeVocalBT=value=" + value);
        valueVoice = value;
        settingTurnVoiceBT.setBtnValue(value);
    }

    @Override
    public void onChangeUISettingLED(boolean flagProcess) {
        // The null check lets the host call this before the view has been built.
        if (settingLEDConfig != null){
            settingLEDConfig.setUISettingLED(flagProcess);
        }
    }

    @Override
    public void onChangeFreqMicBLE(String value) {

    }

    // Interface
    public interface OnMenuSettingFragmentListener {
        /**
         * Implemented by the host activity, which onAttach casts to this type; every setting
         * change leaves the fragment through these methods.
         */
        public void onBackMenuSettingFragment();
        public void onChangeSettingFreqMic(int posItem, String value, String value2, int modeFreq);
        /**
         * Receives the help text shown when a frequency entry is rejected, whether for format,
         * range or parse failure.
         */
        public void onChangeSettingFreqMic_Help(String message);
        public void onChangeSettingVoiceBT(int value);
        public void onChangeSettingMidiOnline();
        /**
         * Passes the LED panel's flag, IP, Wi-Fi name and password as the panel reported them.
         */
        public void onChangeSettingLED(boolean flagProcess, final String strIP, final String strNameWifi, final String strPassWifi);

    }

}

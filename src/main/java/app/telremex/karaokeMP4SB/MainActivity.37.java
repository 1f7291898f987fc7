/*
 * Runs the karaoke app's main screen. Hardware keys, the on-screen switch buttons and the
 * right-tab drawer all lead into the karaoke playback handlers, and the setting and microphone
 * fragments pass their changes through here to a connected Bluetooth device. Global flags in
 * MyApplication, such as flagBluetoothBLE and the dance state, decide which Bluetooth path a
 * command takes and whether a tab switch is allowed. Values that need a confirmation dialog or a
 * follow-up screen are kept in fields until a later step reads them. Short-lived overlays (the
 * volume dialog, the auto-hiding switch buttons and the drawer) keep their own flags, timers and
 * task, which are reset when they close.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.Dialog.BaseDialog;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Dialog.VolumeDialog;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;
import app.telremex.utils.CmdNrpn;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Search.PortraitSwitchView;
import app.zalsalio.control.PortraitSwitchMutelView;
import app.zalsalio.control.PortraitSwitchNextStopView;
import app.zalsalio.control.PortraitSwitchPlayPauseView;
import app.zalsalio.control.PortraitSwitchRepeatView;
import app.zalsalio.control.PortraitSwitchVocalView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.util.Timer;
import java.util.TimerTask;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;

/**
 * Serves as the listener for every fragment, dialog and Bluetooth callback it implements, so every
 * callback comes back through this one activity.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
            PortraitSearchView.OnPortraitSearchViewListener,
            KeyBoardFragment.OnKeyBoardFragmentListener,
            FragmentSettingScore.OnFragmentScoreListener,
            FragmentSettingVocal.OnFragmentVocalListener,
            FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
            FragmentSettingLauncher.OnFragmentlauncherListener,
            FragmentSettingStatus.OnFragmentSettingStatusListener,
            FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
            FragmentKaraoke.OnKaraokeFragmentListener,
            IKaraokeListener,
            USBDetectInterface,
            IBaseFragment,
            UpdateDialog.UpdateDialogListener,
            LoadPlaylistDialog.LoadPlaylistDialogListener ,
            FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
            BluetoothBroadcastReceiver.Callback,
            BluetoothA2DPRequester.Callback,
            MenuSettingFragment.OnMenuSettingFragmentListener,
            FragmentControlMicro.OnFragmentControlMicroListener,
            FragmentControlMicroChange.OnFragmentControlMicroChangeListener ,
            InfoFragment.OnInfoFragmentListener,
            FragmentControlMicroBasic.OnFragmentControlMicroBasicListener{
    /**
     * Names the song list on screen, for example "SONG"; onChangeSettingMidiOnline rebuilds the
     * list only when this matches.
     */
    public static String FRAG_TYPE = "";

    private Context context;
    private Window window;
    private FragmentManager fragmentManager;

    /**
     * Is shared statically; when it is null, startTimerSwitchControl shows only the vocal and mute
     * buttons and leaves the repeat, play/pause and next/stop buttons hidden.
     */
    public static Song playingSong = null;

    private VideoView mVideoView;
    boolean videoIntroComplete;

    public EditText searchEditText;

    public static SyncHeader mSyncHeader = SyncHeader.getInstance();

    /**
     * Is static like iShowMenuSettingFragment; while either flag is true, callVolumeLayout shows
     * no volume dialog.
     */
    private static boolean iShowLayoutBluetooth = false;
    public static boolean iShowMenuSettingFragment = false;
    /**
     * Holds the dialog on screen; callVolumeLayout creates a new volume dialog only when this is
     * null, and the dialog's finish callback sets it back to null.
     */
    private BaseDialog baseDialog;
    private LinearLayout layoutMenuSetting;
    private LinearLayout layoutNewSchool;
    private RelativeLayout layoutVideoTop;
    private RightTabDataTask rightTabDataTask;
    private boolean flagChangeVocalWowza;
    private String cmd4;
    private int modeVocalBT;
    private int StepCmd;
    private boolean iSendCMD;
    private Fragment fragmentMenuSetting;
    /**
     * Is true while the volume dialog is open, so later volume changes update that dialog instead
     * of opening a second one.
     */
    private boolean showVolumeLayout;
    /**
     * Stores the value, title and event ordinal from the last microphone-control click until the
     * CONTROL_MICRO_CHANGE fragment is shown.
     */
    private int FragmentControlMicro_value;
    private String FragmentControlMicro_title;
    private int FragmentControlMicro_type;

    private MyDrawerLayout drawerLayout;
    private LinearLayout layoutTabFrag;
    private PortraitRightTabFragView rightTabFragView;

    @Override
    public void onBackMenuSettingFragment() {
        // Any exception here is caught and ignored, so a failure partway through can leave the
        // setting layout visible.
        try {
            // Is cleared first so that volume key presses can open the volume dialog again, even
            // if a later step throws.
            iShowMenuSettingFragment = false;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // If no setting fragment was ever added, the transaction is committed empty and the
            // views are still restored.
            if (this.fragmentMenuSetting != null) {
                fragmentTransaction.remove(this.fragmentMenuSetting);
            }
            fragmentTransaction.commit();

            //Hide
            layoutMenuSetting.setVisibility(View.GONE);
            rightTabFragView.invalidate();

            // layoutNewSchool is shown again only in portrait mode; layoutVideoTop is restored in
            // both orientations.
            if(MyApplication.flagPortrait) {
                layoutNewSchool.setVisibility(View.VISIBLE);
            }
            layoutVideoTop.setVisibility(View.VISIBLE);
            // Passes the same arguments that onChangeSettingLED would pass with iUseESP32 false
            // and empty SSID, password and light type.
            processESPConfig(false,"","","");
        }catch (Exception e){

        }
    }


    @Override
    public void onChangeSettingVoiceBT(int value) {
        try {
            MyLog.e("MainActivity", "=onChangeSettingVoiceBT=value=" + value);
            // The mode is stored before any sending, so it is kept even if the send below throws.
            modeVocalBT = value;
            // Over BLE the command is sent as one string, cmd4, then "#", then the value; StepCmd
            // is set to -1 before the write. Over classic Bluetooth it is sent only while iSendCMD
            // is false, so a change made while iSendCMD is true is not sent.
            if(MyApplication.flagBluetoothBLE){
                StepCmd = -1;
                String cmd = cmd4 + "#" + value;
                writeBluetoothBle(cmd, null);
            }else {
                if(!iSendCMD){
                    sendChangeCmdBT(cmd4,value,null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hold a microphone frequency change until it is confirmed; FreqMic_value is always kept as
     * the two numbers joined by "/".
     */
    private int FreqMic_mode;
    private String FreqMic_value;
    private int FreqMic_modePair;
    @Override
    public void onChangeSettingFreqMic(int mode , String value1 ,String value2, int modePair) {
        MyLog.e("MainActivity", "=onChangeSettingFreqMic=mode=" + mode + "=value1=" + value1+"=value2="+value2+"=modePair=" + modePair);
        try {
            FreqMic_mode = mode;
            FreqMic_value = value1 + "/" + value2;
            FreqMic_modePair = modePair;
            // Only stores the values and asks for confirmation with dialog id 12;
            // setChangeFreqMicBle reads the stored fields to build the actual command.
            showDialogConfirmAsk(12, getResources().getString(R.string.dlg_msg_ask_freqMic), "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the stored frequency setting into a 5-byte BLE payload. Byte 0 keeps bit 0 of the mode
     * and bit 0 of modePair, shifted into bit 1. Bytes 1–2 and 3–4 hold the two frequencies times
     * ten, as 16-bit big-endian numbers. For example, mode 1, modePair 1 and "4.0/5.5" give bytes
     * 3, 0x00, 0x28, 0x00, 0x37.
     */
    private void setChangeFreqMicBle(){
        try{
            MyLog.d("MainActivity", "=setChangeFreqMicBle=mode=" + FreqMic_mode + "=value=" + FreqMic_value+"=modePair="+FreqMic_modePair);
            MyApplication.structBT_Info.setBLE_FreqMicMode(FreqMic_mode);
            // The frequency value is saved to structBT_Info only when mode is 1, but the payload
            // below always carries both numbers.
            if(FreqMic_mode == 1) {
                MyApplication.structBT_Info.setBLE_FreqMicValue(FreqMic_value);
            }
            // An input that does not parse as a float throws NumberFormatException; the catch
            // below logs it and nothing is sent.
            String[] TempValue = FreqMic_value.split("/");

            byte[] value = new byte[5];
            value[0] = (byte) ((FreqMic_mode & 0x01) | ((FreqMic_modePair << 1) & 0x02));

            // The cast truncates toward zero after scaling by ten; results above 65535 lose their
            // high bits when split into two bytes.
            int temp1 = (int) (Float.parseFloat(TempValue[0]) * 10);//4.0 => 40
            int temp2 = (int) (Float.parseFloat(TempValue[1]) * 10);//4.0 => 40

            value[1] = (byte) ((temp1 >> 8) & 0xFF);
            value[2] = (byte) ((temp1 >> 0) & 0xFF);
            value[3] = (byte) ((temp2 >> 8) & 0xFF);
            value[4] = (byte) ((temp2 >> 0) & 0xFF);

            // Sets StepCmd to 15 before sending, so it matches the command id passed to
            // sendDataBLE.
            StepCmd = 15;
            sendDataBLE(15,value);

        }catch (Exception e){
            MyLog.e("MainActivity", "=setChangeFreqMicBle fail==");
            e.printStackTrace();
        }
    }

    @Override
    public void onChangeSettingFreqMic_Help(String msg){
        makeToastMessage(msg);
    }

    @Override
    public void onChangeSettingMidiOnline(){
        MyLog.e("MainActivity", "=onChangeSettingMidiOnline");
        // Inverts the current flag, saves it to settings, then updates the global copy, so the
        // choice is kept after a restart.
        boolean showMidi = !MyApplication.flagShowMIDIOnline;
        AppSettings.getInstance(getApplicationContext()).saveShowMidiOnline(showMidi);
        MyApplication.flagShowMIDIOnline = showMidi;

        // Rebuilds the song list only when it is the current screen, so it picks up the new
        // MIDI-online setting.
        if(FRAG_TYPE.equals("SONG")){
            showSongFragment("SONG");
        }
    }

    @Override
    public void onChangeSettingLED(boolean iUseESP32, String lightType, String ssid, String pass){
        processESPConfig(iUseESP32,ssid,pass,lightType);
    }

    private void initDrawerLayout() {
        layoutTabFrag = (LinearLayout) findViewById(R.id.layoutTabFrag);
        rightTabFragView = (PortraitRightTabFragView) findViewById(R.id.rightTabFragView);
        rightTabFragView.setOnPortraitRightTabFragViewListener(new PortraitRightTabFragView.OnPortraitRightTabFragViewListener() {
            @Override
            public void OnClickTab(final String fragType) {
                MyLog.e("MainActivity","OnClickTab -- fragType = "+fragType);
                // While dance mode is on, or danceType is anything but -1, tab switching is
                // blocked. Only danceType 0 and 1 show a warning; any other value returns with no
                // message.
                if(mSyncHeader.getDanceMode() || MyApplication.danceType != -1){
                    if(MyApplication.danceType == 0) {
                        showDialogConfirmAsk(4, getResources().getString(R.string.dlg_msg_ask_dance_2), "", "");
                    }
                    else if(MyApplication.danceType == 1){
                        showDialogConfirmAsk(4, getResources().getString(R.string.dlg_msg_ask_dance_4), "", "");
                    }
                    return;
                }
                // The close request is debounced by onCloseDrawer; the chosen tab opens 500 ms
                // later whether or not the drawer closed.
                onCloseDrawer();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // "ALAI_GUIDE" and "INFO" open their own pages; every other tab name is
                        // treated as a song list type and clears flagClickTheLoai first.
                        if(fragType.equals("ALAI_GUIDE")){
                            ShowMenuSettingBT();
                        }else if(fragType.equals("INFO")){
                            ShowInfoPage();
                        }else {
                            MyApplication.flagClickTheLoai = false;
                            showSongFragment(fragType);
                        }
                    }
                }, 500);
            }
        });

        this.drawerLayout = (MyDrawerLayout) findViewById(R.id.drawer_layout);
        // The scrim color has alpha 0x90 and black RGB, so the content behind the open drawer is
        // darkened but still visible.
        this.drawerLayout.setScrimColor(Color.parseColor("#90000000"));

        this.drawerLayout.setDrawerListener(new MyDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Lock mode 0 is set while the drawer is open and 1 when it closes and at setup,
                // so the drawer starts in the closed lock mode.
                drawerLayout.setDrawerLockMode(0, drawerView);
                MyApplication.isDrawerOpen = true;
                portraitSwitchView.invalidate();
                // Stops any running tab-data task before starting a new one, so each opening
                // reloads the data and only one task is kept.
                stopRightTabDataTask();
                startRightTabDataTask();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(1, drawerView);
                MyApplication.isDrawerOpen = false;
                portraitSwitchView.invalidate();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerClosePopupYoutube(int vID) {
            }
        });
        drawerLayout.setDrawerLockMode(1);
        drawerLayout.closeDrawers();
    }

    private long timeCloseDrawer;
    /**
     * Ignores calls that come within 300 ms of the last accepted call. timeCloseDrawer starts at
     * 0, so the first call always goes through. For example, calls at t and t+200 ms close the
     * drawer once, and a call at t+350 ms goes through again.
     */
    private void onCloseDrawer(){
        MyLog.e("MainActivity","onCloseDrawer");
        long currentTime = System.currentTimeMillis();
        if((currentTime - timeCloseDrawer) < 300){
            return;
        }
        timeCloseDrawer = System.currentTimeMillis();
        if(drawerLayout != null &&
                drawerLayout.isDrawerOpen(layoutTabFrag)) {
            drawerLayout.closeDrawer(layoutTabFrag);
        }
    }

    private int leftDrawerStep;
    private void stopRightTabDataTask(){
        // Sets leftDrawerStep to -1 whether or not a task was running, then cancels that task and
        // drops the reference.
        leftDrawerStep = -1;
        if(rightTabDataTask != null){
            rightTabDataTask.cancel(true);
            rightTabDataTask = null;
        }
    }

    private void startRightTabDataTask(){
        rightTabDataTask = new RightTabDataTask();
        rightTabDataTask.execute("");
    }

    /**
     * Shows or updates the volume overlay. Nothing happens until the intro video has finished, nor
     * while the Bluetooth layout or the setting menu is open.
     */
    private void callVolumeLayout(int volume){
        if(!videoIntroComplete){
            return;
        }
        if(iShowLayoutBluetooth){
            return;
        }
        if(iShowMenuSettingFragment){
            return;
        }
        // Volume dialog already showing: only refresh its value
        if(showVolumeLayout){
            try {
                ((VolumeDialog) baseDialog).updateVolume(volume);
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        // When another dialog is held in baseDialog while showVolumeLayout is false, the volume
        // change is not shown at all.
        if(baseDialog == null){
            showVolumeLayout = true;
            baseDialog = new VolumeDialog(context, window);
            baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
                // Clears both fields when the dialog finishes, so the next volume change opens a
                // fresh dialog.
                @Override
                public void OnFinishDialog() {
                    baseDialog = null;
                    showVolumeLayout = false;
                }

                @Override
                public void OnShowDialog() {
                }
            });
            ((VolumeDialog) baseDialog).showVolume(volume);
        }
    }

    private PortraitSwitchVocalView portraitSwitchVocalView;
    private PortraitSwitchMutelView portraitSwitchMutelView;

    private PortraitSwitchRepeatView portraitSwitchRepeatView;
    private PortraitSwitchPlayPauseView portraitSwitchPlayPauseView;
    private PortraitSwitchNextStopView portraitSwitchNextStopView;
    private Timer timerSwitchControl;

    private PortraitSwitchView portraitSwitchView;
    /**
     * Each switch button restarts the 5-second hide timer before running its karaoke action, so
     * the buttons stay visible while the user keeps tapping.
     */
    private void initViewSwitchControl(){
        portraitSwitchVocalView = (PortraitSwitchVocalView) findViewById(R.id.portraitSwitchVocalView);
        portraitSwitchMutelView = (PortraitSwitchMutelView) findViewById(R.id.portraitSwitchMutelView);
        portraitSwitchRepeatView = (PortraitSwitchRepeatView) findViewById(R.id.portraitSwitchRepeatView);
        portraitSwitchPlayPauseView = (PortraitSwitchPlayPauseView) findViewById(R.id.portraitSwitchPlayPauseView);
        portraitSwitchNextStopView = (PortraitSwitchNextStopView) findViewById(R.id.portraitSwitchNextStopView);

        //======================Event======================
        portraitSwitchVocalView.setOnPortraitSwitchVocalViewListener(new PortraitSwitchVocalView.OnPortraitSwitchVocalViewListener() {
            @Override
            public void OnClick() {
                startTimerSwitchControl();

                karaokeHandleSingerVocal(0);
            }
        });

        portraitSwitchMutelView.setOnPortraitSwitchMutelViewListener(new PortraitSwitchMutelView.OnPortraitSwitchMutelViewListener() {
            @Override
            public void OnClick() {
                startTimerSwitchControl();

                karaokeHandleVolumeMute();
            }
        });

        portraitSwitchRepeatView.setOnPortraitSwitchRepeatViewListener(new PortraitSwitchRepeatView.OnPortraitSwitchRepeatViewListener() {
            @Override
            public void OnClick() {
                startTimerSwitchControl();

                // Clears flagChangeVocalWowza before repeating the song; the other buttons leave
                // this flag unchanged.
                flagChangeVocalWowza = false;
                karaokeHandleRepeat();
            }
        });

        portraitSwitchPlayPauseView.setOnPortraitSwitchPlayPauseViewListener(new PortraitSwitchPlayPauseView.OnPortraitSwitchPlayPauseViewListener() {
            @Override
            public void OnClick() {
                startTimerSwitchControl();

                karaokeHandlePausePlay();
            }
        });

        portraitSwitchNextStopView.setOnPortraitSwitchNextStopViewListener(new PortraitSwitchNextStopView.OnPortraitSwitchNextStopViewListener() {
            @Override
            public void OnClick() {
                startTimerSwitchControl();

                karaokeHandleStop(false);
            }
        });
    }

    /**
     * Shows the switch buttons and hides them again 5 s after the last call. The mute button's
     * visibility stands for the whole group. The repeat, play/pause and next/stop buttons are
     * shown only while a song is playing.
     */
    public void startTimerSwitchControl(){
        if(portraitSwitchMutelView.getVisibility() != View.VISIBLE){
            portraitSwitchVocalView.setVisibility(View.VISIBLE);
            portraitSwitchMutelView.setVisibility(View.VISIBLE);
            if(playingSong != null) {
                portraitSwitchRepeatView.setVisibility(View.VISIBLE);
                portraitSwitchPlayPauseView.setVisibility(View.VISIBLE);
                portraitSwitchNextStopView.setVisibility(View.VISIBLE);
            }
        }

        // Cancels the previous timer so that only the newest 5-second countdown can hide the
        // buttons.
        if(timerSwitchControl != null){
            timerSwitchControl.cancel();
            timerSwitchControl = null;
        }

        timerSwitchControl = new Timer();
        timerSwitchControl.schedule(new TimerTask() {
            // The Handler is created on the thread that calls this method, so handleMessage runs
            // there and not on the Timer thread, which must not touch views.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Checks first so that buttons already hidden by closeSwitchControl are not
                    // hidden again.
                    if (portraitSwitchMutelView.getVisibility() != View.INVISIBLE) {
                        portraitSwitchVocalView.setVisibility(View.INVISIBLE);
                        portraitSwitchMutelView.setVisibility(View.INVISIBLE);
                        portraitSwitchRepeatView.setVisibility(View.INVISIBLE);
                        portraitSwitchPlayPauseView.setVisibility(View.INVISIBLE);
                        portraitSwitchNextStopView.setVisibility(View.INVISIBLE);
                    }
                }
            };
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        },5000);
    }

    /**
     * Hides the buttons at once but does not cancel timerSwitchControl; its later hide step does
     * nothing because the mute button is no longer visible.
     */
    private void closeSwitchControl(){
        if(portraitSwitchMutelView.getVisibility() == View.VISIBLE){
            portraitSwitchVocalView.setVisibility(View.INVISIBLE);
            portraitSwitchMutelView.setVisibility(View.INVISIBLE);
            portraitSwitchRepeatView.setVisibility(View.INVISIBLE);
            portraitSwitchPlayPauseView.setVisibility(View.INVISIBLE);
            portraitSwitchNextStopView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false when there is no video view yet, so callers do not need a null check.
     */
    public boolean isPlayingSync() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Some remote keys report KEYCODE_UNKNOWN; those are mapped from their hardware scan code
        // through KeyObject before the switch.
        if(keyCode == KeyEvent.KEYCODE_UNKNOWN){
            keyCode = KeyObject.getKeyCode(event.getScanCode());
        }
        MyLog.e("MainActivity" ,"onKeyDown keyCode : " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MUTE:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                karaokeHandleVolumeMute();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Passes -1 with true as the second argument; the third argument sets the
                // direction, true for up and false for down.
                karaokeHandleVolume(-1, true, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                karaokeHandleVolume(-1, true, false);
                return true;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                processHandleBackSystem();
                return true;
            case KeyEvent.KEYCODE_DEL:{
                // Deletes the last character and moves the cursor to the end; when the text is
                // empty the key does nothing.
                if(MyApplication.isKeyboardShowing || searchEditText.isFocused()){
                    String strOldText = searchEditText.getText().toString();
                    if(strOldText.length() > 0){
                        strOldText = strOldText.substring(0,strOldText.length()-1);
                        searchEditText.setText(strOldText);
                        searchEditText.setSelection(searchEditText.getText().length());
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_ENTER:{
                if(MyApplication.isKeyboardShowing || searchEditText.isFocused()){
                    OnCloseKeyBoard();
                }
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:{
                // Stop and next both run startTimerPianoMode before stopping, so they act as one
                // key.
                startTimerPianoMode();
                karaokeHandleStop(false);
                return true;
            }
            case KeyEvent.KEYCODE_BREAK:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                karaokeHandlePausePlay();
                return  true;
            case KeyEvent.KEYCODE_F12:
                karaokeHandleSingerVocal(0);
                return true;
            case KeyEvent.KEYCODE_F1:
                karaokeHandleScore();
                return true;
        }
        // Returns true for every key code, including unlisted ones, so no key event reaches the
        // default Activity handling.
        return true;
    }

    @Override
    public void OnClickFragmentControlMicro(int value, String title, MyApplication.ControlMicro_Event _event) {
        try{
            MyLog.d("MainActivity","=OnClickFragmentControlMicro=value="+value+"=title="+title+"=event="+_event);
            FragmentControlMicro_value = value;
            FragmentControlMicro_title = title;
            // Stores the event as its ordinal number; the CONTROL_MICRO_CHANGE fragment is then
            // shown to edit these values.
            FragmentControlMicro_type = _event.ordinal();
            showfragmentLayoutControlSetting("CONTROL_MICRO_CHANGE");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void OnClickFragmentControlMicro_btnOnOffMaster(int value, MyApplication.ControlMicro_Event _event) {
        try {
            MyLog.d("MainActivity", "=OnClickFragmentControlMicro_btnOnOffMaster=value=" + value + "=event=" + _event);
            // Uses SendCmdToDevice when BLE is on and the model is not 300, or when the model
            // passes checkModel_BLE_KS and flagBluetoothBLE_SP is set. Otherwise it sends the
            // classic Bluetooth command with MyApplication.defaultBT_MASTER, and the clicked value
            // is not used.
            if(MyApplication.flagBluetoothBLE && MyApplication.structBT_Info.getmodel() != 300){
                SendCmdToDevice(1,65535,value, true,true);
            }else {
                if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP) {
                    SendCmdToDevice(1,65535,value, true,true);
                } else {
                    sendChangeCmdBT(null, MyApplication.defaultBT_MASTER, MyApplication.ControlMicro_Event.Master_onoff);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

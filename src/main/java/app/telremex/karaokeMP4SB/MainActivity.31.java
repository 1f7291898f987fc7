/*
 * Runs the portrait karaoke screen's control panel, song-file deletion and back-button handling.
 * setPortraitControlEvent wires the circle, slider and rec buttons to karaoke handlers. The rec
 * buttons swap the panel in FrameLayoutControlSetting through showfragmentLayoutControlSetting,
 * either at once or a second later from a Timer after a config request. The singletons
 * mSyncHeader, mDevice and listIDs, together with MyApplication flags, carry the state these paths
 * share. FRAG_TYPE records the last panel shown and is what processHandleBackSystem branches on.
 * deleteSong removes a downloaded song file, re-flags every playlist entry and then notifies the
 * registered listeners.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnRec;
import app.portrait.ControlSetting.ControlBtnSlider;
import app.portrait.ControlSetting.FragmentControlKaraoke;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.SaveDataFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.ExitApp.DialogExitApp;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.cytaro.downPackageFrag.DialogItemPackInfo;
import com.cytaro.downPackageFrag.FragmentDownPackage;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;

/**
 * Implements the listener interfaces of the search view, keyboard, setting dialogs, karaoke,
 * Bluetooth and micro-control fragments, so those parts can call back into this one activity.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /***********************************************************************************************
     * Frame Karaoke - Header
     **********************************************************************************************/


    private PortraitSearchView portraitSearchView;


    /**
     * Process-wide singletons held in static fields, so every screen reads and changes the same
     * sync header, device config and playlist.
     */
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();
    public static DeviceConfig mDevice = DeviceConfig.getInstance();
    public static Playlist listIDs = Playlist.getInstance();

    /**
     * Type string of the last panel passed to showfragmentLayoutControlSetting;
     * processHandleBackSystem compares it against the same literals. It starts empty, so a back
     * press before any panel is shown falls into the default branch.
     */
    public static String FRAG_TYPE = "";
    /**
     * Holds the Timer from the most recent delayed panel switch, so
     * showfragmentLayoutControlSetting can hand it to StopTimer when a panel is built.
     */
    private Timer timerDelayGetValueBT;

    /**
     * Static, so the flag is shared by every instance of the activity. When it is true, a back
     * press closes the Bluetooth layout before any other check.
     */
    private static boolean iShowLayoutBluetooth = false;
    public static boolean iShowMenuSettingFragment = false;
    private Context context;
    private FragmentManager fragmentManager;
    private OnMainFragmentListener mainFragmentListener;
    private OnMainPlaylistListener fragmenPlaylisttListener;
    private BaseFragment fragmentBaseDownPackage;
    private LoadPlaylistDialog mPlaylistDialog;
    private DialogExitApp dialogExitApp;

    /***********************************************************************************************
     * Frame Karaoke - ControlSettingFragment Main
     **********************************************************************************************/

    private Fragment fragmentLayoutControlSetting;
    /**
     * Set only when a micro or micro-basic panel is created, by casting that fragment. It keeps
     * pointing at the last such panel after other panels replace it.
     */
    private OnMainFragmentControlMicroListener FragmentControlMicroListener;
    /**
     * Value, title and type packed into the arguments of the CONTROL_MICRO_CHANGE panel. They must
     * be set before that panel is requested, or it receives whatever the last call left here.
     */
    private int FragmentControlMicro_value;
    private String FragmentControlMicro_title;
    private int FragmentControlMicro_type;

    /**
     * Panel background and control widgets. They are public and may be null, which is why each
     * listener below is attached only when its widget is present.
     */
    public LinearLayout bgPortraitControlSettingFragment;
    public ControlBtnRec ControlBtnRec_Control;
    public ControlBtnRec ControlBtnRec_Micro;
    public ControlBtnCircle ControlBtnCircle_Score;
    public ControlBtnCircle ControlBtnCircle_Tone;
    public ControlBtnCircle ControlBtnCircle_Vocal;
    public ControlBtnCircle ControlBtnCircle_Volume;
    public ControlBtnCircle ControlBtnCircle_Dance;
    public ControlBtnCircle ControlBtnCircle_KhieuVu;
    public ControlBtnSlider ControlBtnSlider_Melody;
    public ControlBtnSlider ControlBtnSlider_Tempo;
    public ControlBtnSlider ControlBtnSlider_Key;
    public ControlBtnSlider ControlBtnSlider_Volume;
    public DialogItemPackInfo dialogItemPackInfo;
    /**
     * Attaches click and slider listeners to whichever control widgets are set. Call it after
     * those fields are assigned: a widget set later gets no listener unless this runs again.
     */
    public void setPortraitControlEvent(){
        //Circle

        if(ControlBtnCircle_Dance!=null) ControlBtnCircle_Dance.setOnControlBtnCircleListener(new ControlBtnCircle.OnControlBtnCircleListener() {
            @Override
            public void OnClick() {
                MyLog.e("MainActivity","=ControlBtnCircle_Dance==");
                MyLog.e("MainActivity","getDanceMode = "+mSyncHeader.getDanceMode());
                MyLog.e("MainActivity","danceType = "+MyApplication.danceType);
                //Kiểm tra mạng
                if(MyApplication.flagNet==false){
                    if(mSyncHeader.getDanceMode()) stopDanceMode(); //Tắt chế độ
                    makeToastMessage(getResources().getString(R.string.dlg_msg_ask_dance_5));
                    return;
                }
                // With dance mode off, or on with danceType 1, the dialog is asked with code 2;
                // only dance mode on with any other danceType uses code 4 and the second message.
                if(mSyncHeader.getDanceMode()==false){
                    showDialogConfirmAsk(2,getResources().getString(R.string.dlg_msg_ask_dance_1),"","");
                }
                else{
                    if(MyApplication.danceType==1){
                        showDialogConfirmAsk(2,getResources().getString(R.string.dlg_msg_ask_dance_1),"","");
                    }
                    else{
                        showDialogConfirmAsk(4,getResources().getString(R.string.dlg_msg_ask_dance_2),"","");
                    }
                }

            }
        });
        if(ControlBtnCircle_KhieuVu!=null) ControlBtnCircle_KhieuVu.setOnControlBtnCircleListener(new ControlBtnCircle.OnControlBtnCircleListener() {
            @Override
            public void OnClick() {
                MyLog.e("MainActivity","=ControlBtnCircle_KhieuVu==");
                MyLog.e("MainActivity","getDanceMode = "+mSyncHeader.getDanceMode());
                MyLog.e("MainActivity","danceType = "+MyApplication.danceType);
                //Kiểm tra mạng
                if(MyApplication.flagNet==false){
                    if(mSyncHeader.getDanceMode()) stopDanceMode(); //Tắt chế độ
                    makeToastMessage(getResources().getString(R.string.dlg_msg_ask_dance_6));
                    return;
                }
                // Mirror of the dance button: code 3 when dance mode is off or danceType is 0,
                // otherwise code 4 with the fourth message.
                if(mSyncHeader.getDanceMode()==false){
                    showDialogConfirmAsk(3,getResources().getString(R.string.dlg_msg_ask_dance_3),"","");
                }
                else{
                    if(MyApplication.danceType==0){
                        showDialogConfirmAsk(3,getResources().getString(R.string.dlg_msg_ask_dance_3),"","");
                    }
                    else{
                        showDialogConfirmAsk(4,getResources().getString(R.string.dlg_msg_ask_dance_4),"","");
                    }
                }

            }
        });
        if(ControlBtnCircle_Vocal!=null) ControlBtnCircle_Vocal.setOnControlBtnCircleListener(new ControlBtnCircle.OnControlBtnCircleListener() {
            @Override
            public void OnClick() {
                karaokeHandleSingerVocal(0);
            }
        });
        if(ControlBtnCircle_Tone!=null) ControlBtnCircle_Tone.setOnControlBtnCircleListener(new ControlBtnCircle.OnControlBtnCircleListener() {
            @Override
            public void OnClick() {
                //Kiem tra gia tri
                int iTmp = MyApplication.selectedTone-1;
                if(iTmp<0) iTmp=2;
                karaokeHandleChangeTone(iTmp);
            }
        });
        if(ControlBtnCircle_Score!=null) ControlBtnCircle_Score.setOnControlBtnCircleListener(new ControlBtnCircle.OnControlBtnCircleListener() {
            @Override
            public void OnClick() {
                karaokeHandleScore();
            }
        });
        if(ControlBtnCircle_Volume!=null) ControlBtnCircle_Volume.setOnControlBtnCircleListener(new ControlBtnCircle.OnControlBtnCircleListener() {
            @Override
            public void OnClick() {
                karaokeHandleVolumeMute();
            }
        });

        //Slider
        if(ControlBtnSlider_Melody!=null) ControlBtnSlider_Melody.setOnControlBtnSliderListener(new ControlBtnSlider.OnControlBtnSliderListener() {
            @Override
            public void OnControlBtnSliderChange(int value) {
                karaokeHandleChangeMelody(value);
            }
            @Override
            public void OnControlBtnSliderClick() {
                karaokeHandleChangeMelody(MyApplication.defaultMelody);
            }
        });
        if(ControlBtnSlider_Tempo!=null) ControlBtnSlider_Tempo.setOnControlBtnSliderListener(new ControlBtnSlider.OnControlBtnSliderListener() {
            @Override
            public void OnControlBtnSliderChange(int value) {
                karaokeHandleChangeTempo(value);
            }
            @Override
            public void OnControlBtnSliderClick() {
                karaokeHandleChangeTempo(MyApplication.defaultTempo);
            }
        });
        if(ControlBtnSlider_Key!=null) ControlBtnSlider_Key.setOnControlBtnSliderListener(new ControlBtnSlider.OnControlBtnSliderListener() {
            @Override
            public void OnControlBtnSliderChange(int value) {
                karaokeHandleChangeKey(value);
            }
            @Override
            public void OnControlBtnSliderClick() {
                karaokeHandleChangeKey(MyApplication.defaultKey);
            }
        });
        if(ControlBtnSlider_Volume!=null) ControlBtnSlider_Volume.setOnControlBtnSliderListener(new ControlBtnSlider.OnControlBtnSliderListener() {
            @Override
            public void OnControlBtnSliderChange(int value) {
                changeVolume(value);
            }
            // The volume slider ignores clicks, so it has no reset to a default.
            @Override
            public void OnControlBtnSliderClick() {
            }
        });

        //Rec
        if(ControlBtnRec_Micro!=null) ControlBtnRec_Micro.setOnControlBtnRecListener(new ControlBtnRec.OnControlBtnRecListener() {
            @Override
            public void OnClick() {
                MyLog.d("MainActivity","=ControlBtnRec_Micro==");
                ControlBtnRec_Micro_Click();
            }
        });
        // Dims the micro button to normal, paints the active control background and swaps in the
        // karaoke control panel at once, with no delay.
        if(ControlBtnRec_Control!=null) ControlBtnRec_Control.setOnControlBtnRecListener(new ControlBtnRec.OnControlBtnRecListener() {
            @Override
            public void OnClick() {
                MyLog.d("MainActivity","=ControlBtnRec_Control==");
                // Dereferences ControlBtnRec_Micro and bgPortraitControlSettingFragment without a
                // null check, so both must be set before this button can be clicked.
                ControlBtnRec_Micro.setValue(MyApplication.staticBtnRecSetting.normal);
                bgPortraitControlSettingFragment.setBackground(getResources().getDrawable(R.drawable.bg_control_active));
                showfragmentLayoutControlSetting("CONTROL_KARAOKE");

            }
        });
    }
    /**
     * Counterpart of the control button: resets the control button, paints the micro background
     * and starts the delayed switch to the basic micro panel.
     */
    public void ControlBtnRec_Micro_Click(){
        ControlBtnRec_Control.setValue(MyApplication.staticBtnRecSetting.normal);
        bgPortraitControlSettingFragment.setBackground(getResources().getDrawable(R.drawable.bg_micro_act));
        changeToFragmentCONTROL_MICRO_BASIC();


    }
    /**
     * Calls getConfigAdvanced, then shows the full micro panel from a Timer one second later; the
     * earlier timer object in the field is replaced without being cancelled here.
     */
    private void changeToFragmentCONTROL_MICRO(){
        getConfigAdvanced();
        timerDelayGetValueBT = new Timer();
        timerDelayGetValueBT.schedule(new TimerTask() {
            @Override
            public void run() {
                showfragmentLayoutControlSetting("CONTROL_MICRO");
            }
        }, 1000);

    }
    /**
     * Same one-second pattern as the full micro panel, but after getConfigBasic and ending in the
     * basic micro panel.
     */
    private void changeToFragmentCONTROL_MICRO_BASIC(){
        getConfigBasic();
        timerDelayGetValueBT = new Timer();
        timerDelayGetValueBT.schedule(new TimerTask() {
            @Override
            public void run() {
                showfragmentLayoutControlSetting("CONTROL_MICRO_BASIC");
            }
        }, 1000);

    }
    /**
     * Removes the current panel, builds the one named by type and commits a replace into
     * FrameLayoutControlSetting, tagged with type. Recognised types are CONTROL_KARAOKE,
     * CONTROL_MICRO, CONTROL_MICRO_CHANGE and CONTROL_MICRO_BASIC. Any other string keeps the old
     * fragment object in the field and still sets FRAG_TYPE.
     */
    public void showfragmentLayoutControlSetting(String type){

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if(fragmentLayoutControlSetting!=null){
                ft.remove(fragmentLayoutControlSetting);

            }

            // Hands the pending delay timer to StopTimer, whether this call came from that timer
            // or straight from a button.
            StopTimer(timerDelayGetValueBT);
            if(type.equals("CONTROL_KARAOKE")){
                MyLog.d("MainActivity","=showfragmentLayoutControlSetting control==");
                // Every branch resets the search view to the same song-search layout before
                // creating its panel.
                portraitSearchView.setLayoutSearchView(1,getString(R.string.search_1a), -1, "SONG", "", -1);
                fragmentLayoutControlSetting = new FragmentControlKaraoke();
            }
            else if(type.equals("CONTROL_MICRO")){
                portraitSearchView.setLayoutSearchView(1,getString(R.string.search_1a), -1, "SONG", "", -1);
                MyLog.d("MainActivity","=showfragmentLayoutControlSetting Micro==");
                fragmentLayoutControlSetting = new FragmentControlMicro();
                // Requires both micro panels to implement OnMainFragmentControlMicroListener. A
                // failed cast throws into the catch below, which logs the type, and nothing is
                // committed.
                FragmentControlMicroListener = (OnMainFragmentControlMicroListener) fragmentLayoutControlSetting;
            }
            else if(type.equals("CONTROL_MICRO_CHANGE")){
                portraitSearchView.setLayoutSearchView(1,getString(R.string.search_1a), -1, "SONG", "", -1);
                MyLog.d("MainActivity","=showfragmentLayoutControlSetting Micro change==");
                fragmentLayoutControlSetting = new FragmentControlMicroChange();
                // The change panel takes its title, value and type from the fields set earlier,
                // passed as arguments under the keys "title", "value" and "type".
                Bundle bd=new Bundle();
                bd.putString("title", FragmentControlMicro_title);
                bd.putInt("value", FragmentControlMicro_value);
                bd.putInt("type", FragmentControlMicro_type);
                fragmentLayoutControlSetting.setArguments(bd);
            }
            else if(type.equals("CONTROL_MICRO_BASIC")){
                portraitSearchView.setLayoutSearchView(1,getString(R.string.search_1a), -1, "SONG", "", -1);
                MyLog.d("MainActivity","=showfragmentLayoutControlSetting Micro==");
                fragmentLayoutControlSetting = new FragmentControlMicroBasic();
                FragmentControlMicroListener = (OnMainFragmentControlMicroListener) fragmentLayoutControlSetting;
            }

            // FRAG_TYPE is updated before commit, so it names the requested panel even if the
            // commit then throws.
            FRAG_TYPE = type;
            ft.replace(R.id.FrameLayoutControlSetting,fragmentLayoutControlSetting,type);
            ft.commit();
            return;
        }
        catch (Exception e){
            MyLog.d("MainActivity","==showfragmentLayoutControlSetting fail=="+type);
            e.printStackTrace();
        }

    }
    /**
     * Deletes the local file of a non-video song and refreshes the offline state of the whole
     * playlist. Null songs and video songs return at once without change.
     */
    public void deleteSong(Song song, boolean gererate){
        if(song == null) return;

        if(song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO) {
            File mRootPath = new File(mDevice.deviceRoot, "DATA");

            // Files are named by song id padded to six digits under deviceRoot/DATA; id 123 gives
            // DATA/000123. If the file is absent, the method returns before any listener or
            // playlist refresh.
            File inputFile = new File(mRootPath.getAbsolutePath(), String.format("%06d", song.getId()));
            if (!inputFile.exists()) {
                return;
            }

            // The result of delete is not checked, so the refresh below runs even if the file
            // stays.
            inputFile.delete();

            if (mainFragmentListener != null) {
                mainFragmentListener.OnUpdateFragment();
            }


            //refresh content
            if (listIDs != null) {
                // Every entry is first marked online and then marked offline again if
                // checkVideoExistInSDCard returns anything but -1. For example, 2 gives offline
                // with a lyric-midi flag, and -1 leaves it online. The lyric-midi flag is only
                // ever set to true here, never cleared.
                for (int i = 0; i < listIDs.size(); i++) {
                    Song listItem = listIDs.get(i);
                    listItem.setSongOnline(true);

                    int type = MyApplication.checkVideoExistInSDCard(listItem.getName(),
                            listItem.getId(),listItem.getMediaType().ordinal());
                    if(type!=-1) {
                        listItem.setSongOnline(false);
                        if (type == 2) listItem.setSongLyricMidi(true);
                    }
                    listIDs.set(i, listItem);
                }
            }
            //refresh
            if (fragmenPlaylisttListener!=null) {
                fragmenPlaylisttListener.OnPlaylistChange(listIDs);
            }

            // The offline list is regenerated only when the caller asks through gererate.
            if(gererate) generateListOffLineVersion();

        }
    }

    /**
     * Handles one back press by closing exactly one layer, checked in priority order. The order is
     * exit dialog, playlist dialog, Bluetooth layout, setting menu, drawer, keyboard and genre
     * page, then the portrait panel rules. Only when none of these applies does it ask the exit
     * confirmation. Reordering the branches changes which layer a single press closes.
     */
    public void processHandleBackSystem() {
        MyLog.e("MainActivity", "==processHandleBackSystem="+FRAG_TYPE);
        // Dialog fields are nulled after dismissal so the next press moves on to the next check.
        if(dialogExitApp!=null){
            MyLog.e("MainActivity", "==processHandleBackSystem dialogExitApp=");
            dialogExitApp.dismissDialog();
            dialogExitApp = null;
        }
        else if(mPlaylistDialog!=null){
            MyLog.e("MainActivity", "==processHandleBackSystem mPlaylistDialog=");
            mPlaylistDialog.dismissDialog();
            mPlaylistDialog = null;
        }
        else if (iShowLayoutBluetooth) {
            HideFragmentBluettoth();

        }
        else if (iShowMenuSettingFragment) {
            onBackMenuSettingFragment();
        }
        else if (MyApplication.isDrawerOpen) {
            onCloseDrawer();
        }
        else if (MyApplication.isShowKeyboard) {
            OnCloseKeyBoard();
        }
        else if (MyApplication.flagClickTheLoai) {
            MyApplication.flagClickTheLoai = false;
            showSongFragment("SONGTYPE");
        }
        else if (MyApplication.flagPortrait) {
            // On the song or YouTube panels, back asks to exit unless the user came through an
            // image page; then it returns to the singer or musician list that was saved.
            if(FRAG_TYPE=="SONG"||FRAG_TYPE=="REALYOUTUBE") {
                //Kiem tra truong hop click chuyen trang
                if (MyApplication.isAfterFragImage.equals("")) {
                    showDialogConfirmAsk(0, getResources().getString(R.string.dlg_msg_ask_1_lanscape), "", "");
                }
                else {
                    // Reads the saved search text and list position for that page, then clears
                    // isAfterFragImage so the next press asks to exit. Any saved type other than
                    // SINGER goes back to the musician list.
                    SaveDataFragment saveDataFragment = new SaveDataFragment(context);

                    String mSearch = saveDataFragment.loadTextSearch(MyApplication.isAfterFragImage);
                    int mPositionFocus = saveDataFragment.loadPositionList(MyApplication.isAfterFragImage);
                    MyLog.e("MainActivity", "OnBackResultLayout -- SPECIAL isAfterFragImage");
                    MyLog.d("MainActivity", "isAfterFragImage = " + MyApplication.isAfterFragImage);
                    MyLog.d("MainActivity", "mSearch = " + mSearch);
                    MyLog.d("MainActivity", "mPositionFocus = " + mPositionFocus);
                    String fragmentType = MyApplication.isAfterFragImage;
                    MyApplication.isAfterFragImage = "";
                    if (fragmentType.equals("SINGER")) {
                        showSongFragment("SINGER");
                    } else {
                        showSongFragment("MUSICIAN");
                    }
                }
            }
            else if(FRAG_TYPE=="CONTROL_MICRO_CHANGE"){
                showfragmentLayoutControlSetting("CONTROL_MICRO");
            }
            else if(FRAG_TYPE=="CONTROL_MICRO"){
                changeToFragmentCONTROL_MICRO_BASIC();
            }
            else if (FRAG_TYPE=="DOWNPACKAGE"&&dialogItemPackInfo!=null&&fragmentBaseDownPackage!=null){
                MyLog.d("MainActivity", "==processHandleBackSystem1=");
                ((FragmentDownPackage) fragmentBaseDownPackage).callHideDialogInfo();
            }
            else {
                // Any other portrait panel, including the basic micro and karaoke panels, falls
                // back to the song list.
                MyLog.d("MainActivity", "==processHandleBackSystem2=");
                showSongFragment("SONG");
            }
        }
        else {
            // Outside portrait mode every other press ends in the exit confirmation.
            showDialogConfirmAsk(0, getResources().getString(R.string.dlg_msg_ask_1_lanscape), "", "");
        }
    }

}

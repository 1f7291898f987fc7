/*
 * Main screen controller for the karaoke app. It keeps the status bars in step with the shared
 * playing song and queue, steps through the main fragments and backs out of nested settings
 * screens. It also holds LED firmware and bitmap update flags for a bounded time, and decides on
 * first start or upgrade whether to rebuild the local database from assets. showNameSong is the
 * entry point for refreshing the status bar: it builds display strings and hands them to
 * setNameCurrentSongView and setNameNextSongView, which toggle control activity and call
 * updateRunningTitle. The static song, playlist and fragment-type fields are shared with other
 * classes.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.SaveDataFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.MainSearchViewGroup;
import app.telremex.CustomViewLeft.LeftDeviceView;
import app.telremex.CustomViewStatus.MainStatusViewGroup;
import app.telremex.CustomViewStatus.NameCurrentSongView;
import app.telremex.CustomViewStatus.NameNextSongView;
import app.telremex.CustomViewStatus.NextView;
import app.telremex.CustomViewStatus.PlayPauseView;
import app.telremex.CustomViewStatus.StatusLogoView;
import app.telremex.CustomViewStatus.StatusRefreshVew;
import app.telremex.CustomViewStatus.StatusTitleView;
import app.telremex.CustomViewStatus.StatusViewGroupB;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Language.LanguageStore;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Status.PortraitNextStop;
import app.zalsalio.Status.PortraitPlayPause;
import app.zalsalio.control.PortraitSwitchNextStopView;
import app.zalsalio.control.PortraitSwitchPlayPauseView;
import app.zalsalio.info.PortraitDeviceView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.Playlist;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Besides being the Activity, it receives callbacks from the settings, keyboard, karaoke,
 * Bluetooth, microphone and update components, so those components report back through these
 * interface methods instead of holding each other.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
        KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener  {

    private Context context;
    /**
     * Song currently playing, shared statically; null means nothing plays, which blanks the
     * current-song label and forces the next-song controls into their stop state.
     */
    public static Song playingSong;
    /**
     * Shared queue of waiting songs; its element 0 is what the status bar shows as the next song.
     */
    public static Playlist listIDs = Playlist.getInstance();

    //<editor-fold desc="OBJECT">
    // thanh phan status layout
    private MainStatusViewGroup statusViewGroup;
    private StatusViewGroupB statusViewGroupB;

    private NameCurrentSongView nameCurrentSongView;
    private NameNextSongView nameNextSongView;

    private NextView nextView;
    private PlayPauseView playPauseView;
    private StatusTitleView statusCountConnect;
    private StatusLogoView statusLogoView;

    // thanh phan chuyen state layout
    private MainSearchViewGroup searchViewGroup;

    // hien thi cac fragment dong theo su kien
    private BaseFragment fragmentBase;
    private FragmentManager fragmentManager;

    /**
     * Listener of the currently shown main fragment; removeMainFragment sets it to null so a
     * removed fragment no longer gets main-screen events.
     */
    private OnMainListener fragmentListener;
    private OnColorLyricListener colorLyricListener;

    // giao dien chinh
    MainGroupView mainGroupView;
    //</editor-fold>

    // thanh phan Left Device -- danh cho management
    private static LeftDeviceView LeftDeviceView;
    /**
     * Static like the left device view, so the device count can be pushed to it from
     * setStatusNumberDeviceConnect on the UI thread.
     */
    private static PortraitDeviceView portraitDeviceView;


    private PortraitNextStop portraitNextStop;
    private PortraitPlayPause portraitPlayPause;
    private PortraitSwitchNextStopView portraitSwitchNextStopView;
    private PortraitSwitchPlayPauseView portraitSwitchPlayPauseView;

    /**
     * Ordered cycle of fragment type names; findNextFragment finds FRAG_TYPE in it and steps
     * forward or back with wrap-around.
     */
    private final String[] LOOP_FRAG;


    private StatusRefreshVew refreshVew;
    /**
     * Type name of the main fragment now shown, or "" after removeMainFragment; an unknown value
     * makes findNextFragment return it unchanged.
     */
    public static String FRAG_TYPE = "";

    /**
     * Gets message 0 when the current song name is cleared and 1 when one is set, so the portrait
     * status can follow the landscape controls.
     */
    private Handler handlerPortraitStatus;
    /**
     * Each timer clears its update flag 60 seconds after the last start; a new start cancels the
     * pending timer so only one reset is ever scheduled per flag.
     */
    private Timer timerUpdatingLED, timerUpdatingBitmap;
    private float pxFromDb(final float dp) {
        // Converts density-independent units to pixels with the screen's display metrics, e.g. 10
        // dp at density 2.0 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * Set false at the start of loadFirstTime and true only once the database copy and settings
     * reset have all succeeded.
     */
    public boolean flagFinishUpdateTOC;
    /**
     * Back handling for settings screens: a leaf screen reopens its parent list with
     * positionSettingGrid set to the leaf's tile, so focus returns to where the user entered. A
     * top-level settings screen returns to the song view. Unmatched names do nothing.
     */
    private void onHandleBackSetting(String str){
        MyLog.d("MainActivity","=onHandleBackSetting=str="+str);
        if(str.equals("SETTING_SCORE")){
            MyApplication.positionSettingGrid = 0;
            showMainFragment("SETTING_BASIC");
        }
        else if(str.equals("SETTING_FONT")){
            MyApplication.positionSettingGrid = 1;
            showMainFragment("SETTING_BASIC");
        }
        else if(str.equals("SETTING_PIANO")){
            MyApplication.positionSettingGrid = 2;
            showMainFragment("SETTING_BASIC");
        }
        else if(str.equals("SETTING_HOT_PIANO")){
            MyApplication.positionSettingGrid = 3;
            showMainFragment("SETTING_BASIC");
        }
        else if(str.equals("SETTING_STATUS")){
            MyApplication.positionSettingGrid = 4;
            showMainFragment("SETTING_BASIC");
        }else if(str.equals("SETTING_LAUNCHER")){
            MyApplication.positionSettingGrid = 5;
            showMainFragment("SETTING_BASIC");
        }else if(str.equals("SETTING_STATUSIP")){
            // The status IP tile is at grid position 5 when flagHideExit is set and 6 otherwise;
            // the other basic tiles use fixed positions.
            if(MyApplication.flagHideExit)
                MyApplication.positionSettingGrid = 5;
            else
                MyApplication.positionSettingGrid = 6;
            showMainFragment("SETTING_BASIC");
        }
        else if(str.equals("SETTING_GREETING")){
            MyApplication.positionSettingGrid = 0;
            showMainFragment("SETTING_HIGHT");

        }else if(str.equals("SETTING_DEVICE")){
            MyApplication.positionSettingGrid = 1;
            showMainFragment("SETTING_HIGHT");
        }else if(str.equals("SETTING_BASIC") || str.equals("SETTING_HIGHT") || str.equals("SETTING_INPUTPASSADMIN")){
            // Leaving settings entirely: restore layout 1 and the search bar, reset search focus,
            // clear isShowSetting and tell the lyric view search is active again.
            mainGroupView.requestShowLayout(1);
            searchViewGroup.resetFocusSearch();
            showMainFragment("SONG");
            MyApplication.isShowSetting = false;
            searchViewGroup.setVisibilityView(View.VISIBLE);
            if(this.colorLyricListener != null) this.colorLyricListener.OnMain_ChangeSearchState(true);
            updateRunningTitle();
        }
    }

    // thay doi trang thai giao dien
    private void setMainStatusViewGroup(final int pos) {
        if (statusViewGroup != null) {
            statusViewGroup.requestStatusLayout(pos);
        }
    }

    private void setLoGoVersion(final String version) {
        if (statusLogoView != null) {
            statusLogoView.setData(version);
        }
    }

    // Thay doi button play/pause
    private void setPlayPauseView(boolean isActive) {
        if (playPauseView != null) {
            playPauseView.setPlayView(isActive);
        }
        if (portraitPlayPause != null){
            portraitPlayPause.setPlayView(isActive);
        }
        // Unlike the other two controls, this switch view is used without a null check, so it must
        // exist before play/pause state changes.
        portraitSwitchPlayPauseView.setPlayView(isActive);
    }

    private boolean getPlayPauseView() {
        if (playPauseView != null) {
            return playPauseView.getPlayView();
        }
        // With no play/pause view present, reports true.
        return true;
    }

    private void setNameCurrentSongView(String name) {
        if (nameCurrentSongView != null) {

            MyLog.e("MainActivity", "setNameCurrentSongView : " + name);

            // An empty or null name disables refresh, play/pause and next, and sends 0 to the
            // portrait handler; any other name enables them and sends 1. The landscape views are
            // used without null checks once nameCurrentSongView exists.
            if ((name == null) || name.equals("")) {
                refreshVew.setActiveView(false);
                playPauseView.setActiveView(false);
                nextView.setActiveView(false);
                nameCurrentSongView.setCurrentSong("");
                handlerPortraitStatus.sendEmptyMessage(0);
            } else {
                refreshVew.setActiveView(true);
                playPauseView.setActiveView(true);
                nextView.setActiveView(true);
                nameCurrentSongView.setCurrentSong(name);
                handlerPortraitStatus.sendEmptyMessage(1);
            }

            updateRunningTitle();
        }
    }

    private void setNameNextSongView(String name) {
        if (nameNextSongView != null) {

            MyLog.e("MainActivity", "setNameNextSongView : name=" + name);

            // Next-stop state 1 is used for an empty queue or no playing song, state 2 when a next
            // song exists, and all three next/stop views get the same state.
            if ((name == null) || name.equals("")) {
                nextView.setNextStop(1);
                portraitNextStop.setNextStop(1);
                portraitSwitchNextStopView.setNextStop(1);
                nameNextSongView.setNextSong("");
            } else if(playingSong ==  null){
                nextView.setNextStop(1);
                portraitNextStop.setNextStop(1);
                portraitSwitchNextStopView.setNextStop(1);
                nameNextSongView.setNextSong("");
                return;
            } else {
                nextView.setNextStop(2);
                portraitNextStop.setNextStop(2);
                portraitSwitchNextStopView.setNextStop(2);
                String nameCurrentSong = nameCurrentSongView.getCurrentSong();
                // The next-song label is only written while a current song is shown; otherwise it
                // keeps its previous text.
                if ((nameCurrentSong != null) && !nameCurrentSong.equals("")) {
                    nameNextSongView.setNextSong(name);
                }
            }

            updateRunningTitle();
        }
    }

    /**
     * Builds "ID - title - singer" strings for the playing song and the head of listIDs and pushes
     * them to the status views. Example: id 1234, title "A", singer "B" gives "001234 - A - B".
     * The singer part is dropped when the name is empty or just "-".
     */
    final void showNameSong(){
        //region hien ten bai dang hat va cho hat
            if (playingSong != null) {

                String nameSong = "";
                // hien ID bai hat
                String currentIDOfSong = String.format("%06d", playingSong.getId());

                nameSong += currentIDOfSong + " - " + playingSong.getName();

                if(!playingSong.getSinger().getName().equals("") && !playingSong.getSinger().getName().trim().equals("-"))
                    nameSong += " - " + playingSong.getSinger().getName();

                setNameCurrentSongView(nameSong);
            } else {
                setNameCurrentSongView(null);

                // neu dang trong group tat thi set focus lai home
                if (statusViewGroupB != null && (statusViewGroupB.getFocusStatusGroup() == 3
                        || statusViewGroupB.getFocusStatusGroup() == 4
                        || statusViewGroupB.getFocusStatusGroup() == 6)) {
                    statusViewGroupB.setFocusStatusGroup();
                }
            }

            if (listIDs != null && listIDs.size() > 0) {
                // hien ID bai hat
                String nameSong = "";
                String nextIDOfSong = String.format("%06d", listIDs.get(0).getId());
                nameSong += nextIDOfSong + " - " + listIDs.get(0).getName();

                if(!listIDs.get(0).getSinger().getName().equals("") && !listIDs.get(0).getSinger().getName().trim().equals("-"))
                    nameSong += " - " + listIDs.get(0).getSinger().getName();

                setNameNextSongView(nameSong);
            } else {
                setNameNextSongView(null);

                // neu dang trong group tat thi set focus lai home
                if (statusViewGroupB != null && (statusViewGroupB.getFocusStatusGroup() == 3
                        || statusViewGroupB.getFocusStatusGroup() == 4
                        || statusViewGroupB.getFocusStatusGroup() == 6)) {
                    statusViewGroupB.setFocusStatusGroup();
                }
            }

            //endregion
    }
    /**
     * Writes "start text + count + end text" to the status title directly. The static left and
     * portrait device views are updated through runOnUiThread so the count can come from any
     * thread.
     */
    private void setStatusNumberDeviceConnect(final int count) {
        if (statusCountConnect != null) {
            String textStart = context.getString(vn.com.telremex.cloudkaraoke.R.string.status_connect_1);
            String textEnd = context.getString(vn.com.telremex.cloudkaraoke.R.string.status_connect_2);
            statusCountConnect.setData(textStart + count + textEnd);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LeftDeviceView != null) {
                    LeftDeviceView.setNumDevice(String.valueOf(count));
                }

                if(portraitDeviceView!=null){
                    portraitDeviceView.setNumDevice(String.valueOf(count));
                }
            }
        });
    }
    /**
     * Returns the fragment type pos steps away from FRAG_TYPE in LOOP_FRAG. Wrapping only jumps to
     * the ends: with 3 entries at index 2, pos 1 gives index 0 and at index 0, pos -1 gives index
     * 2. Any larger overshoot also lands on the first or last entry.
     */
    private String findNextFragment(final int pos) {
        int sizeLoop = LOOP_FRAG.length;

        int currentID = -1;
        for (int i = 0; i < LOOP_FRAG.length; i++) {
            if (LOOP_FRAG[i].equals(FRAG_TYPE)) {
                currentID = i;
                break;
            }
        }
        MyLog.e("MainActivity", "findNextFragment : " + currentID);

        if (currentID == -1) {
            return FRAG_TYPE;
        } else {
            if (currentID + pos < 0) {
                return LOOP_FRAG[sizeLoop - 1];
            } else {
                if (currentID + pos >= sizeLoop) {
                    return LOOP_FRAG[0];
                } else {
                    return LOOP_FRAG[currentID + pos];
                }
            }
        }
    }

    private void hideActionBar() {
        // Visibility flags are only written when they differ from the current ones, avoiding
        // repeated calls; newer API levels get a different flag value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT /*API Level 19*/) {
            if (getWindow().getDecorView().getSystemUiVisibility() != 2058) {
                getWindow().getDecorView().setSystemUiVisibility(2058);
            }
        } else {
            if (getWindow().getDecorView().getSystemUiVisibility() != 8) {
                getWindow().getDecorView().setSystemUiVisibility(8);
            }
        }
    }

    /**
     * Compares version first, then revision, and starts an update only when the app's firmware is
     * newer. Example: app 3 REV 2 against LED 3 REV 1 starts without a toast, while app 4 against
     * LED 3 shows the from/to toast and starts. All other cases only show a toast.
     */
    private void processUpdatingFWLed() {
        if (MyApplication.appFWVersion < MyApplication.ledFWVersion) {
            makeToastMessage("Version app " + MyApplication.appFWVersion + " lower than Version LED " + MyApplication.ledFWVersion);
        } else if (MyApplication.appFWVersion > MyApplication.ledFWVersion) {
            makeToastMessage("Start Update\nFrom V" + MyApplication.ledFWVersion + "-REV" + MyApplication.ledFWRevision
                            + "\nTo V" + MyApplication.appFWVersion + "-REV" + MyApplication.appFWRevision);
            startUpdatingFWLed();
        } else {

            if (MyApplication.appFWRevision > MyApplication.ledFWRevision) {
                startUpdatingFWLed();
            } else if (MyApplication.appFWRevision < MyApplication.ledFWRevision) {
                makeToastMessage("Same version, revision app " + MyApplication.appFWRevision + " lower than revision LED " + MyApplication.ledFWRevision);
            } else {
                makeToastMessage("Already same V" + MyApplication.ledFWVersion + "-REV" + MyApplication.ledFWRevision);
            }
        }
    }

    /**
     * Marks the LED update as running; the flag is cleared on the timer's own thread after 60
     * seconds, even if the update is still going.
     */
    private void startUpdatingFWLed() {
        MyApplication.flagUpdatingLED = true;
        if (timerUpdatingLED != null) {
            timerUpdatingLED.cancel();
            timerUpdatingLED = null;
        }
        timerUpdatingLED = new Timer();
        timerUpdatingLED.schedule(new TimerTask() {
            @Override
            public void run() {
                MyApplication.flagUpdatingLED = false;
            }
        }, 60000L);
    }

    /**
     * Bitmap updates have no version check and always start.
     */
    private void processUpdatingBitmap() {
        startUpdatingBitmap();
    }

    private void startUpdatingBitmap() {
        MyApplication.flagUpdatingBitmap = true;
        if (timerUpdatingBitmap != null) {
            timerUpdatingBitmap.cancel();
            timerUpdatingBitmap = null;
        }
        timerUpdatingBitmap = new Timer();
        timerUpdatingBitmap.schedule(new TimerTask() {
            @Override
            public void run() {
                MyApplication.flagUpdatingBitmap = false;
            }
        }, 60000L);
    }

    // kiem tra co phai la lan dau tien chay app khong
    private boolean checkLoadFirstTime(){
        boolean result = false;
        SharedPreferences firstFile = getSharedPreferences("MyFirstFile", MODE_PRIVATE);
        String strVersion;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            strVersion = packageInfo.versionName;

        } catch (Exception e) {
            return false;
        }
        String strSaveVersion = firstFile.getString("last_app_version", "0.0.0");
        MyLog.d("MainActivity", "loadFirstTime: app = " + strVersion + " -- save version: " + strSaveVersion);

        if (strSaveVersion.equals("0.0.0")) {
            result = true;
        } else {
            String[] separated = strVersion.split("\\.");
            String[] separatedSaved = strSaveVersion.split("\\.");

            // Versions become one number as major*100 + minor*10 + patch, e.g. "1.2.3" gives 123.
            // A saved version that fails to parse leaves val at 0, so any parsed installed version
            // above 0 counts as newer.
            int value1 = Integer.valueOf(separated[0]) * 100 + Integer.valueOf(separated[1]) * 10 + Integer.valueOf(separated[2]);
            int val = 0;
            try {
                val = Integer.valueOf(separatedSaved[0]) * 100 + Integer.valueOf(separatedSaved[1]) * 10 + Integer.valueOf(separatedSaved[2]);
            } catch (Exception e) {
            }
            if (value1 > val) {
                result = true;
            }

        }

        File dbfile = new File(getDatabasePath("database.db").getAbsolutePath());
        if (!dbfile.exists()) {
            result = true;
        }

        return result;
    }

    // copy database tu assets vao phone
    // reload database
    // tao cac folder
    private boolean loadFirstTime() {

        SharedPreferences firstFile = getSharedPreferences("MyFirstFile", MODE_PRIVATE);
        String strVersion;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            strVersion = packageInfo.versionName;

        } catch (Exception e) {
            return false;
        }

        String outFileName = getDatabasePath("database.db").getAbsolutePath();

        flagFinishUpdateTOC = false;
        MyLog.e("MainActivity", "loadFirstTime: START");
        try {
            // make folder
            String path = MyApplication.rootPath.concat("/VID_DEFAULT");
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String path2 = MyApplication.rootPath.concat("/COLORLYRIC");
            File folder2 = new File(path2);
            if (!folder2.exists()) {
                folder2.mkdirs();
            }

            String path3 = MyApplication.rootPath.concat("/FLIPPER");
            File folder3 = new File(path3);
            if (!folder3.exists()) {
                folder3.mkdirs();
            }

            AssetManager mngr = getAssets();
            // The database is reloaded and then closed before its file is overwritten, so no open
            // handle points at the file being replaced.
            DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);
            DBInterface.DBCloseDatabase(context);
            InputStream in = mngr.open("database.db");
            OutputStream out = new FileOutputStream(outFileName);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();

            AppSettings appSetting = AppSettings.getInstance(getApplicationContext());

            // lan dau cai dat , set thoi gian update song
            appSetting.saveServerLastUpdate(6219, 1);
            appSetting.saveServerLastUpdate(0, 2);
            appSetting.saveServerLastUpdate(3004, 3);
            appSetting.saveServerLastUpdate(0, 4);
            appSetting.saveServerUpdateTime(1561524355L);

            appSetting.saveListFreeTotal(0);
            appSetting.saveListLyricMidiTotal(0);
            // Reopens the database just copied from assets before the youtube table reload, which
            // uses it.
            DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);
            appSetting.saveDanceVersion(0);
            appSetting.saveKhieuVuVersion(0);
            appSetting.saveMiclessVersion(0);
            appSetting.save1NoteVersion(0);
            reloadYoutubeTable();

            SharedPreferences preferences = context.getSharedPreferences("FragmentSettingPiano", MODE_PRIVATE);
            // commit writes synchronously, so the default volume of 10 is stored before the
            // first-run flag and version are recorded.
            preferences.edit().putInt("Volumn", 10).commit();
            new LanguageStore(context).initStartingActiveFull();
            flagFinishUpdateTOC = true;
            firstFile.edit().putString("last_app_version", strVersion).commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns true on this path as well, but flagFinishUpdateTOC stays false and the
            // version is not saved.
            return true;
        }
    }
    // xoa cac view trong main fragment

    private void removeMainFragment() {
        // Clears saved fragment data, removes the current fragment and resets FRAG_TYPE to "".
        // commitAllowingStateLoss lets this run even after the activity state is saved, and any
        // exception is only logged.
        try {
            SaveDataFragment saveFragment = new SaveDataFragment(context);
            saveFragment.clearDataFragment();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            if (fragmentBase != null) {
                trans.remove(fragmentBase);
            }
            fragmentListener = null;
            trans.commitAllowingStateLoss();
            FRAG_TYPE = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnSlider;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.CustomViewLeft.LeftVolumeView;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.control.PortraitSwitchMutelView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.StorageUtils;
import com.telremex.storage.USBDetectInterface;
import com.telremex.storage.USBDetecter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.params.SongInfo;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    public static String FRAG_TYPE = "";

    private Context context;
    USBDetecter usbDetector;

    static SSearchView searchView;
    MainGroupView mainGroupView;
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();
    public static DeviceConfig mDevice = DeviceConfig.getInstance();

    UpdateDialog mDialog;
    Dialog dialog;


    private LeftVolumeView LeftVolumeView;
    public ControlBtnCircle ControlBtnCircle_Volume;
    public ControlBtnSlider ControlBtnSlider_Volume;

    /*
     *  Set giá trị âm lượng mới.
     *  adjust = true: tăng/giảm một bậc từ âm lượng hiện tại theo bUp;
     *  adjust = false: dùng giá trị level.
     */
    private void karaokeHandleVolume(int level, boolean adjust, boolean bUp) {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int value = 0;
        int streamVolume = level;
        if (adjust) {
            // Neu dang cam am thi khi bam tang giam am luong thi bo cam am
            if (mSyncHeader.isMuted()) {
                mSyncHeader.setMute(false);
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                LeftVolumeView.setStatusMute(false);
                if (ControlBtnCircle_Volume != null)
                    ControlBtnCircle_Volume.setValue(1);
                portraitSwitchMutelView.setStatusMute(false);
            }
            streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            MyLog.d("MainActivity", "==karaokeHandleVolume=value=" + streamVolume);
            if (bUp) {
                streamVolume++;
            } else {
                streamVolume--;
            }
        }
        if (streamVolume < 0) streamVolume = 0;
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (streamVolume > streamMaxVolume) {
            value = streamMaxVolume;
        } else {
            value = streamVolume;
        }
        changeVolume(value);
    }


    private int getLevelVolume() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }


    private void changeVolume(int value) {

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSyncHeader.setVolume(value);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        LeftVolumeView.setLevelVolume(value);
        if (ControlBtnSlider_Volume != null)
            ControlBtnSlider_Volume.setLevelValue(value);

        // bat su kien
        callVolumeLayout(value);
        if (MainGroupView.getControlVolumeLayout() == 1) {
            mainGroupView.requestShowVolume(0);
        }

        if (mSyncHeader.isMuted()) {
            mSyncHeader.setMute(false);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            LeftVolumeView.setStatusMute(false);
            if (ControlBtnCircle_Volume != null)
                ControlBtnCircle_Volume.setValue(1);
            portraitSwitchMutelView.setStatusMute(false);
        }
    }


    private long lastHandleKaraoke;

    /*
     * Xử lý âm lượng khi bam nút volume On/Off
     */
    private void karaokeHandleVolumeMute() {
        // Ignore presses repeated within 500 ms
        if ((System.currentTimeMillis() - lastHandleKaraoke) < 500) {
            MyLog.d("MainActivity", "le qua -- break");
            return;
        }
        lastHandleKaraoke = System.currentTimeMillis();

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean isMuted = mSyncHeader.isMuted();
        MyLog.d("MainActivity", "===karaokeHandleVolumeMute==isMuted=" + isMuted);
        if (isMuted) {
            // Bo tat am
            int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = mSyncHeader.getVolume();
            mSyncHeader.setMute(false);
            if (volume > streamMaxVolume) {
                mSyncHeader.setVolume(streamMaxVolume);
            }
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } else {
            // Tat am thanh
            mSyncHeader.setMute(true);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        // bat su kien
        if (MainGroupView.getControlVolumeLayout() == 1) {
            mainGroupView.requestShowVolume(0);
        }
        LeftVolumeView.setStatusMute(mSyncHeader.isMuted());
        if (ControlBtnCircle_Volume != null) {
            ControlBtnCircle_Volume.setValue(mSyncHeader.isMuted() ? 0 : 1);
            ControlBtnSlider_Volume.setLevelValue(mSyncHeader.isMuted() ? 0 : mSyncHeader.getVolume());
        }
        portraitSwitchMutelView.setStatusMute(mSyncHeader.isMuted());

        hideControlVolume();
    }


    private void registerUSBEventHandler() {
        usbDetector = new USBDetecter();
        usbDetector.setOnUSBDetectListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");
        registerReceiver(usbDetector, filter);
    }

    private void unregisterUSBEventHandler() {
        if (usbDetector != null) unregisterReceiver(usbDetector);
    }

    @Override
    public void USBConnected(final String ApUri) {
        System.out.println("USB Connected" + ApUri);
        try {
            URI uri = new URI(ApUri);
            File file = new File(uri);
            String _path = file.getAbsolutePath();

            System.out.println(_path);
            checkUSBStorage();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void USBDisconnected(final String ApUri) {
        System.out.println("USB Disconnected" + ApUri);
        try {
            URI uri = new URI(ApUri);
            File file = new File(uri);
            file.getAbsolutePath();
            checkUSBStorage();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    private void checkUSBStorage() {
        Log.e("MainActivity", "AAAA Check USBStorage");
        mDevice.resetKaraokeDiscInfo();
        createNewKaraokePath();
        processNoMediaFile();
    }

    private void createNewKaraokePath() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Path
            ArrayList<String> videoPath = new ArrayList<String>();

            // Get MyDATA path: /MyDATA
            String mydataPath = MyApplication.rootPath.concat("/MyDATA");
            File mydataFolder = new File(mydataPath);
            if (!mydataFolder.exists()) {
                mydataFolder.mkdirs();
            }
            mDevice.deviceRoot = mydataPath;

            String lyricPath = MyApplication.rootPath.concat("/MyDATA/LYRIC");
            File lyricFolder = new File(lyricPath);
            if (!lyricFolder.exists()) {
                lyricFolder.mkdirs();
            }

            // Get Karaoke path: /KARAOKE
            String karaokePath = MyApplication.rootPath.concat("/MyDATA/KARAOKE");
            File karaokeFolder = new File(karaokePath);
            if (!karaokeFolder.exists()) {
                karaokeFolder.mkdirs();
            }
            mDevice.karaokeRoot = karaokePath;

            // Get Disc path: /KARAOKE/DISC/IDX
            String discPath = karaokePath + "/DISC/IDX";
            File discFolder = new File(discPath);
            if (!discFolder.exists()) {
                discFolder.mkdirs();
            }
            mDevice.mDiscIdx = discPath;

            // Get XUser path: /KARAOKE/XUSER
            String xuserPath = karaokePath + "/XUSER";
            File xuserFolder = new File(xuserPath);
            if (!xuserFolder.exists()) {
                xuserFolder.mkdirs();
            }

            // Get XUser KTV path
            String xuserKTVPath = karaokePath + "/XUSER/KTV";
            File xuserKTVFolder = new File(xuserKTVPath);
            if (!xuserKTVFolder.exists()) {
                xuserKTVFolder.mkdirs();
            }
            videoPath.add(xuserKTVPath);

            // Get XUser IDX path
            String xuserIdxPath = karaokePath + "/XUSER/IDX";
            File xuserIdxFolder = new File(xuserIdxPath);
            if (!xuserIdxFolder.exists()) {
                xuserIdxFolder.mkdirs();
            }
            mDevice.mXUserIdx = xuserIdxPath;

            // Get User path: /KARAOKE/USER
            String devicePath = karaokePath + "/USER";
            File deviceFolder = new File(devicePath);
            if (!deviceFolder.exists()) {
                deviceFolder.mkdirs();
            }

            // Get User KTV path
            String deviceKTVPath = karaokePath + "/USER/KTV";
            File deviceKTVFolder = new File(deviceKTVPath);
            if (!deviceKTVFolder.exists()) {
                deviceKTVFolder.mkdirs();
            }
            videoPath.add(deviceKTVPath);

            // Get User IDX path
            String deviceIdxPath = karaokePath + "/USER/IDX";
            File deviceIdxFolder = new File(deviceIdxPath);
            if (!deviceIdxFolder.exists()) {
                deviceIdxFolder.mkdirs();
            }
            mDevice.mUserIdx = deviceIdxPath;

            // Reset media content flags
            mDevice.hasDisc = false;
            mDevice.hasXUser = false;
            mDevice.hasUser = false;

            // Get background clip path: /KARAOKE/CLIPS_H
            String clipsPath = karaokePath + "/CLIPS_H";
            File clipsFolder = new File(clipsPath);
            if (!clipsFolder.exists()) {
                clipsFolder.mkdirs();
            }
            mDevice.videoBackground = clipsPath;

            String clips000Path = karaokePath + "/CLIPS_H/000";
            File clips000Folder = new File(clips000Path);
            if (!clips000Folder.exists()) {
                clips000Folder.mkdirs();
            }

            String clips036Path = karaokePath + "/CLIPS_H/036";
            File clips036Folder = new File(clips036Path);
            if (!clips036Folder.exists()) {
                clips036Folder.mkdirs();
            }

            // Load thong tin versions
            AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
            mDevice.volDisc = appSettings.loadServerLastUpdate(1);
            mDevice.volSCDisc = appSettings.loadServerLastUpdate(2);
            mDevice.volXUser = appSettings.loadServerLastUpdate(3);
            mDevice.volUser = appSettings.loadServerLastUpdate(4);

            // File karaoke
            mDevice.videoPath = videoPath;

            mDevice.mMegmids.clear();
            mDevice.mMegvols.clear();

            // Get Data Path
            mDevice.dataPath = new ArrayList<>();
            String datapath = MyApplication.rootPath.concat("/MyDATA/DATA");
            File datapathFolder = new File(datapath);
            if (!datapathFolder.exists()) {
                datapathFolder.mkdirs();
            }
            mDevice.dataPath.add(datapathFolder.getAbsolutePath());
            String lyric_path = MyApplication.rootPath.concat("/MyDATA/LYRIC");
            File lyricsFolder = new File(lyric_path);
            if (!lyricsFolder.exists())
                lyricsFolder.mkdirs();

            mDevice.hasKOKDisc = true;
            copyAllRunningFile();
        }
    }

    private void copyAllRunningFile() {
        try {
            File mp4File = new File(mDevice.videoBackground + "/000/00002.mkv");
            if (!mp4File.exists() || mp4File.length() < 3671555L) {
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", "REDOWNLOAD 00002");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                if (mp4File.exists()) mp4File.delete();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/cloudkaraoke_file/00002.mp4", mDevice.videoBackground + "/000/00002.mkv", 0, true);
                } else {
                    InputStream inputStream = getAssets().open("00002.mp4");

                    OutputStream outputStream = new FileOutputStream(mDevice.videoBackground + "/000/00002.mkv");
                    copyFile(inputStream, outputStream);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                }
            }
            mp4File = new File(mDevice.videoBackground + "/036/03603.mkv");
            if (!mp4File.exists() || mp4File.length() < 10403008L) {
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", "REDOWNLOAD 03603");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                if (mp4File.exists()) mp4File.delete();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/cloudkaraoke_file/03603.mp4", mDevice.videoBackground + "/036/03603.mkv", 0, true);
                } else {
                    InputStream inputStream = getAssets().open("03603.mp4");
                    OutputStream outputStream = new FileOutputStream(mDevice.videoBackground + "/036/03603.mkv");
                    copyFile(inputStream, outputStream);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                }
            }
            mp4File = new File(mDevice.karaokeRoot + "/FIRST10W");
            if (!mp4File.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/cloudkaraoke_file/FIRST10W", mDevice.karaokeRoot + "/FIRST10W", 0, true);
                } else {
                    InputStream inputStream = getAssets().open("FIRST10W");
                    OutputStream outputStream = new FileOutputStream(mDevice.karaokeRoot + "/FIRST10W");
                    copyFile(inputStream, outputStream);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                }
            }
            mp4File = new File(mDevice.karaokeRoot + "/MEGIDX");
            if (!mp4File.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/cloudkaraoke_file/MEGIDX", mDevice.karaokeRoot + "/MEGIDX", 0, true);
                } else {
                    InputStream inputStream = getAssets().open("MEGIDX");
                    OutputStream outputStream = new FileOutputStream(mDevice.karaokeRoot + "/MEGIDX");
                    copyFile(inputStream, outputStream);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Check for karaoke disc updates on the attached storages
     */
    private int checkKaraokeDiscUpdate() {
        // Check resync status first
        int checkType = mDevice.checkKaraokeDiscResync();
        if (checkType==1) {
            handleKaraokeDiscUpdate(1);
            return checkType;
        }

        // Check update path
        for (StorageUtils.StorageInfo s : StorageUtils.getStorageList()) {
            Log.e("MainActivity", "Check update USB Path: " + s.path);

            DeviceConfig.UpdateInfo updateInfo = mDevice.checkKaraokeDiscUpdate(s.path);
            if (updateInfo.update) {
                UpdateDialog dialog = new UpdateDialog(context, getWindow());
                dialog.setOnUpdateDialogListener(this);
                dialog.setDialogType(UpdateDialog.DialogType.SHOW_STATUS_CONFIRM);
                dialog.setUpdateInfo(updateInfo);
                dialog.showDialog();
                dialog.setMessage(String.format(getResources().getString(
                        vn.com.telremex.cloudkaraoke.R.string.update_dialog_update_fmt,
                        updateInfo.sType, updateInfo.version, updateInfo.revision, updateInfo.totalSongs)));
                return 2;
            }
        }
        return 0;
    }


    @Override
    public void onUpdateDidCancel(UpdateDialog dialog) {
        Log.e("MainActivity", "onUpdateDidCancel");

        dialog.dismissDialog();
        mDialog = null;

        // Show Song Fragment
        MainActivity.FRAG_TYPE = "";
        mainGroupView.requestShowLayout(1);

        MyApplication.intFocusFragment = false;
        MyApplication.isFocusDialog = false;

        showMainFragment("SONG");

        // Delete old query
        searchView.clearTextShow();
    }


    @Override
    public void onUpdateDidAccepted(UpdateDialog dialog) {
        dialog.dismissDialog(false);
        mDialog = null;

        Log.e("MainActivity", "onUpdateDidAccepted");
        DeviceConfig.UpdateInfo updateInfo = dialog.getUpdateInfo();
        if (updateInfo.updateType == 0) {
            handleKaraokeDiscUpdate(2);
        } else if (updateInfo.updateType == 1){
            MainActivity.FRAG_TYPE = "";
            mainGroupView.requestShowLayout(1);

            MyApplication.intFocusFragment = false;
            MyApplication.isFocusDialog = false;

            showMainFragment("SONG");
            startContentUpdateService();
        }

    }

    @Override
    public void onUpdateDidSelectOk(UpdateDialog dialog) {
        Log.e("MainActivity", "onUpdateDidSelectOk");
        dialog.dismissDialog();
        mDialog = null;

        MainActivity.FRAG_TYPE = "";
        mainGroupView.requestShowLayout(1);

        MyApplication.intFocusFragment = false;
        MyApplication.isFocusDialog = false;

        showMainFragment("SONG");

        // Delete old query
        searchView.clearTextShow();
    }

    private void handleKaraokeDiscUpdate(int updateType) {
        // Show progress layout
        mainGroupView.requestShowLayout(0);

        UpdateDialog dialog = new UpdateDialog(context, getWindow());
        dialog.setOnUpdateDialogListener(this);
        dialog.setDialogType(UpdateDialog.DialogType.SHOW_STATUS_PROGRESS);
        dialog.showDialog();
        dialog.setMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.update_dialog_process));

        HandlerUpdate update = new HandlerUpdate(dialog, updateType);
        update.execute();
        mDialog = dialog;
    }

    private PortraitSwitchMutelView portraitSwitchMutelView;

    private void testInsertNewSong() {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(getApplicationContext(), "Insert Song completed", Toast.LENGTH_SHORT).show();
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SongInfo> songs = new ArrayList<>();
                SongInfo songInfo = new SongInfo();
                songInfo.setId(999999);
                songInfo.setMediatype(3);
                songInfo.setRemix(1);
                songInfo.setTitle("AAAA New Title 1234");
                songInfo.setAuthor("Author 4321");
                songInfo.setSinger("Singer 5678");
                songInfo.setLyric("Lyric 123456789");
                songs.add(songInfo);


                SongInfo songInfo2 = new SongInfo();
                songInfo2.setId(999998);
                songInfo.setSingerVocal(1);
                songInfo.setMediatype(1);
                songInfo2.setTitle("999998 New Title");
                songInfo2.setAuthor("998 Author 4321");
                songInfo2.setSinger("998 Singer 5678");
                songInfo2.setLyric("998 Lyric 123456789");
                songs.add(songInfo2);


                SongInfo songInfo3 = new SongInfo();
                songInfo3.setId(999997);

                songInfo3.setTitle("999997 New Title");
                songInfo3.setAuthor("Author 4321");
                songInfo3.setSinger("997 Singer 5678");
                songInfo3.setLyric("997 Lyric 123456789");
                songs.add(songInfo3);

                SmartKaraoke karaoke = new SmartKaraoke();
                DBInterface.DBCloseDatabase(getApplicationContext());
                karaoke.addNewSongList(DBInterface.getApplicationDatabasePath(getApplicationContext()),
                        mDevice.karaokeRoot, mDevice.getUserIdx(),
                        (SongInfo[])songs.toArray(new SongInfo[songs.size()]), 3);
                DBInterface.DBReloadDatabase(getApplicationContext(), "database.db", 0, 0, 0);

                handler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

}

/*
 * Handles orientation switching, the lyric display, YouTube picks, free-data mode changes and
 * Bluetooth device-name checks for the karaoke player activity. Orientation changes and mode
 * changes both work on static state shared with other code: mSyncHeader, the playlist singletons
 * (listIDs, listYouTubeID, listRealYouTube), playingSong and many MyApplication flags. Delayed
 * work runs on java.util.Timer threads, which only post a message. Each Handler binds to the
 * thread that built it, so UI and player calls stay on that thread. The Bluetooth helpers compare
 * device names and addresses with lists in MyApplication.listNameBT and listBTNoAutoConnect, and
 * record the result in MyApplication.structBT_Info and static flags.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.SPlaylistView;
import app.telremex.CustomViewStatus.StatusPlayListView;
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
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Status.PortraitPlaylist;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.cytaro.youtubeFrag.MyYouTubeInfo;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.PlaylistRealYouTube;
import com.telremex.karaoke.PlaylistYouTube;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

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
        IKaraokeListener,  USBDetectInterface,
        IBaseFragment,UpdateDialog.UpdateDialogListener ,
        LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback,
        BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener,FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{
    /**
     * processSwitchDataFree clears this to an empty string before it calls showSongFragment, so
     * the next fragment choice starts with no remembered fragment type.
     */
    public static String FRAG_TYPE = "";

    // Sync Data Player
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();

    private SPlaylistView playlistView;
    private PortraitPlaylist portraitPlayListView;
    private StatusPlayListView statusPlayListView;
    private PortraitRightTabFragView rightTabFragView;
    private LinearLayout layoutNewSchool, layout_Info, layout_portrait_control;

    /**
     * The playlist singletons are static and shared. Code here always changes them inside a
     * synchronized block on the list itself.
     */
    public static PlaylistYouTube listYouTubeID = PlaylistYouTube.getInstance();
    public static Playlist listIDs = Playlist.getInstance();
    /**
     * -1 means no media is playing. It is reset to -1 when the playlist is cleared during a
     * data-mode switch.
     */
    public static int playingMediaType = -1;

    private Timer timerCallSwitchStandOrientation;

    protected String mMidiFile;
    public static Song playingSong;
    protected String mLEDMidiFile;

    public static PlaylistRealYouTube listRealYouTube = PlaylistRealYouTube.getInstance();

    private PortraitSearchView portraitSearchView;

    private FragmentKaraoke fragment_Karaoke;

    /**
     * Gates three things: showing the portrait control bar in both orientations, releasing the
     * orientation lock, and stopping karaoke when the playlist is cleared.
     */
    boolean videoIntroComplete;

    private VideoView mVideoView;

    private OnColorLyricListener colorLyricListener;
    /**
     * Reset to 0 together with playingMediaType when playback is stopped by a data-mode switch.
     */
    private long lastHandleKaraoke = 0;

    /**
     * While true, portrait mode leaves layoutNewSchool untouched, so the Bluetooth layout is not
     * covered.
     */
    private static boolean iShowLayoutBluetooth = false;
    /**
     * Set to true by checkCB300 for model_NoKey and model_CB_BLE names. Nothing in this file sets
     * it back to false.
     */
    public static boolean iSTATE_CONNECTED_otherSC = false;
    private ProcessTokenTask processTokenTask;
    private Timer timerCallCheckVoice;
    /**
     * Must be true, along with videoIntroComplete and system auto-rotate, before the orientation
     * lock is released.
     */
    public boolean flagFinishUpdateTOC;
    /**
     * Set to true during a rotation when sync playback is not running. It is cleared after the 3 s
     * orientation timer, or at once on large screens.
     */
    private boolean flagIntenPause;

    private Context context;
    /**
     * Reset to 0 each time a new token task starts after a data-mode switch.
     */
    private int countFailedStart;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Stopped through StopTimer whenever the data mode leaves free mode, or enters it with no
     * Bluetooth adapter.
     */
    private Timer timerAutoScan;

    /**
     * Applies the current MyApplication.flagPortrait choice. It sets layout visibility, rebuilds
     * the karaoke view, schedules a lyric reload after 1.5 s and locks the orientation. After 3 s
     * it may release the lock again.
     */
    private void processUISwitchLand() {
        try {
            MyApplication.flagClickTheLoai = false;
            // The flag tells other code that any pause during the rotation comes from the switch
            // itself and not from the user.
            if(!isPlayingSync()){
                flagIntenPause = true;
            }

            // Portrait shows the school and control layouts and closes the switch control.
            // Landscape hides all three layouts.
            if(MyApplication.flagPortrait) {

                if (!iShowLayoutBluetooth)
                    layoutNewSchool.setVisibility(View.VISIBLE);
                layout_portrait_control.setVisibility(View.VISIBLE);
                closeSwitchControl();
            }
            else {
                layoutNewSchool.setVisibility(View.GONE);
                layout_Info.setVisibility(View.GONE);
                layout_portrait_control.setVisibility(View.GONE);
            }

            // Once the intro video has finished, the control bar stays visible even in landscape,
            // overriding the hide above.
            if(videoIntroComplete == true){
                layout_portrait_control.setVisibility(View.VISIBLE);
            }

            // In portrait, the follow fragment flag is cleared and the song list is shown again.
            if(MyApplication.flagPortrait) {
                MyApplication.isShowFragFollow = false;
                showSongFragment("SONG");
            }
            // Hiding and then showing karaoke rebuilds the lyric fragment for the new layout. The
            // order matters, because the reload below expects a fresh view.
            hideKaraoke();
            showKaraoke();

            if (mVideoView != null) {
                // Applies video layout mode 2 again, so the video fits the changed container.
                mVideoView.setVideoLayout(2);
            }

            // process refresh UI
            Timer timer = new Timer();
            // This one-shot timer is held in no field, so it is never cancelled, and each switch
            // schedules its own reload.
            timer.schedule(new TimerTask() {
                // The Handler is built when the TimerTask is built, on the thread calling
                // processUISwitchLand. The reload therefore runs there and not on the Timer
                // thread.
                private Handler handler = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        if (colorLyricListener != null && playingSong != null) {
                            // Dance mode and other media types, such as VIDEO, get no lyric
                            // reload. Only MIDI, MP3 and SINGER songs are sent to the lyric view
                            // again.
                            if (!mSyncHeader.getDanceMode()) {
                                if (playingSong.getMediaType() == AppConfig.MEDIA_TYPE.MIDI
                                        || playingSong.getMediaType() == AppConfig.MEDIA_TYPE.MP3
                                        || playingSong.getMediaType() == AppConfig.MEDIA_TYPE.SINGER) {
                                    // MIDI songs have three cases: the user's own song, offline or
                                    // special-offline songs, and online songs. These differ in the
                                    // sixth argument and in the tempo offset.
                                    if (playingSong.getMediaType() == AppConfig.MEDIA_TYPE.MIDI) {
                                        // My song
                                        if (playingSong.isMySong()){
                                            fragment_Karaoke.setCurrectSong(playingSong);
                                            if (colorLyricListener != null && playingSong != null)
                                                colorLyricListener.OnMain_NewSong(playingSong.getId(), playingSong.getMediaType().ordinal(), 0, mMidiFile,mLEDMidiFile, 2, 0);
                                        }
                                        // Free Data
                                        else if(!MyApplication.flagNet){
                                            colorLyricListener.OnMain_NewSong(playingSong.getId(),
                                                                              playingSong.getMediaType().ordinal(),
                                                                              0,
                                                                              mMidiFile,
                                                                              mLEDMidiFile,
                                                                              2,
                                                                              MyApplication.selectedTempo-4);
                                        }
                                        else{
                                            // Online songs marked as a special offline case are
                                            // sent the same way as offline ones, with mode 2 and
                                            // the tempo offset.
                                            if(playingSong.isSpecialCaseOffline()){
                                                colorLyricListener.OnMain_NewSong(playingSong.getId(),
                                                                                  playingSong.getMediaType().ordinal(),
                                                                                  0,
                                                                                  mMidiFile,
                                                                                  mLEDMidiFile,
                                                                                  2,
                                                                                  MyApplication.selectedTempo-4);
                                            }
                                            else{
                                                // Regular online MIDI songs are sent with mode 1 and
                                                // no tempo offset.
                                                colorLyricListener.OnMain_NewSong(playingSong.getId(),
                                                                                  playingSong.getMediaType().ordinal(),
                                                                                  0,
                                                                                  mMidiFile,
                                                                                  mLEDMidiFile,
                                                                                  1,
                                                                                  0);
                                            }
                                        }
                                    } else {
                                        // MP3 and SINGER songs always use mode 1 and tempo 0.
                                        if (colorLyricListener != null && playingSong != null)
                                            colorLyricListener.OnMain_NewSong(playingSong.getId(), playingSong.getMediaType().ordinal(), 0, mMidiFile, mLEDMidiFile, 1, 0);
                                    }
                                }
                            }
                        }
                    }
                };

                @Override
                public void run() {
                    // Runs on the Timer thread, so it only posts a message for the Handler to
                    // process.
                    handler.sendEmptyMessage(0);
                }
            }, 1500);

            // Large screens skip the orientation lock entirely, so the pause flag is cleared at
            // once and the method returns.
            if(MyApplication.flagScreenLarge){
                flagIntenPause = false;
                return;
            }

            // Locks the orientation to the chosen mode, so the accelerometer cannot undo the
            // switch at once.
            if(MyApplication.flagPortrait)
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // A pending release is cancelled first. With rapid switches, only the latest 3 s
            // window releases the lock.
            if(timerCallSwitchStandOrientation!=null)
            {
                timerCallSwitchStandOrientation.cancel();
                timerCallSwitchStandOrientation = null;
            }

            timerCallSwitchStandOrientation = new Timer();
            timerCallSwitchStandOrientation.schedule(new TimerTask() {
                private Handler handler = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);

                        flagIntenPause = false;

                        // The lock becomes UNSPECIFIED only when system auto-rotate is on, the
                        // intro has finished and the TOC update is done. Otherwise the orientation
                        // stays fixed.
                        if(checkAutoRotate() && videoIntroComplete && flagFinishUpdateTOC){
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }
                };

                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // auto rotate
    private boolean checkAutoRotate() {
        // Reads the system ACCELEROMETER_ROTATION setting. A missing setting defaults to 0 and is
        // treated as fixed orientation.
        int val = Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (val == 1) { // select auto screen rotate
            return true;
        } else { // select fixed portrait or landscape
            return false;
        }
    }

    @Override
    public void OnRealYouTube_Click(MyYouTubeInfo myYouTubeInfo, int type) {
        MyLog.e("MainActivity", "OnRealYouTube_Click -- type = " + type + " -- getVideoId = "+ myYouTubeInfo.getVideoId());
        final Song song = new Song();

        song.setPlayLink(myYouTubeInfo.getVideoId());
        song.setName(myYouTubeInfo.getTitle());
        song.setRealYoutubeSong(true);
        song.setMediaType(AppConfig.MEDIA_TYPE.VIDEO);

        song.setChannelYouTube(myYouTubeInfo.getChannelTitle());
        String duration = myYouTubeInfo.getDuration();
        String strdur = myYouTubeInfo.getStrDur();
        song.setDuration(duration);
        song.setStrDur(strdur);
        String viewerCount = myYouTubeInfo.getViewerCount();
        song.setViewerCount(viewerCount);
        String strViewCount = myYouTubeInfo.getStrViewCount();
        song.setStrViewCount(strViewCount);
        String wainting = myYouTubeInfo.getWaitingLink();
        song.setWaitingLink(wainting);
        String soundCloudLink = myYouTubeInfo.getSoundcloudLink();
        // A null or empty SoundCloud link is never set, so the Song keeps its default value.
        if(soundCloudLink != null && !soundCloudLink.isEmpty())
            song.setSoundcloudLink(soundCloudLink);

        // Check exist
        boolean isNeedAddYoutube = true;
        // -1 means the song is not in listRealYouTube yet, so a new id is generated. The same id
        // is stored as both id and index5.
        int id_ytube = checkExistRealYoutube(song);
        if (id_ytube == -1) {
            id_ytube = generateRealYoutubeID(song);
            isNeedAddYoutube = true;
        } else {
            isNeedAddYoutube = false;
        }
        song.setId(id_ytube);
        song.setIndex5(id_ytube);

        // Only new songs are appended, so picking the same video again does not add a duplicate
        // entry to listRealYouTube.
        if (isNeedAddYoutube) {
            synchronized (listRealYouTube) {
                listRealYouTube.add(song);
            }
        }

        // Both branches hold the listIDs lock while changePlaylist runs. They differ only in the
        // position argument.
        if (type == 1) {
            synchronized (listIDs) {
                changePlaylist("ADD", 0, song);
            }
        }
        else {
            synchronized (listIDs) {
                changePlaylist("ADD", -1, song);
            }
        }
    }

    /**
     * Cancels any pending check, then runs one internet check after the given delay in
     * milliseconds. The blocking network check runs on the Timer thread. Only the voice-button
     * update is posted to the Handler.
     */
    private void startTimerCallCheckVoice(long time){

        if (timerCallCheckVoice != null) {
            timerCallCheckVoice.cancel();
            timerCallCheckVoice = null;
        }

        timerCallCheckVoice = new Timer();
        timerCallCheckVoice.schedule(new TimerTask() {
            private Handler handler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if(portraitSearchView != null) {
                        if(msg.what==1)
                            portraitSearchView.setOpenVoice(true);
                        else
                            portraitSearchView.setOpenVoice(false);
                    }
                }
            };

            @Override
            public void run() {
                MyApplication.flagNet = MyApplication.checkFullInternetNoTimer(context);

                // Online, flagFreeData copies flagFreeCNData. Offline, it is always true. For
                // example, flagNet false gives flagFreeData true whatever flagFreeCNData holds.
                if(MyApplication.flagNet)
                    MyApplication.flagFreeData = MyApplication.flagFreeCNData;
                else
                    MyApplication.flagFreeData = !MyApplication.flagNet;

                if(MyApplication.flagNet)
                    handler.sendEmptyMessage(1);
                else
                    handler.sendEmptyMessage(0);
            }
        }, time);
    }

    /**
     * Switches between free-data and normal mode. It updates the flags, flushes the YouTube
     * download queue, clears the playlist and stops karaoke. It zeroes the playlist counters, may
     * restore the volume, resets the search cursors, shows a fragment and starts a new token
     * request with the new mode and serial key.
     */
    private void  processSwitchDataFree(boolean flagFree, String serialKey){

        // If the mode is unchanged, nothing is reset. Staying in normal mode still stops the
        // auto-scan timer. For example, flagFree false with flagFreeCNData false stops the scan
        // and returns.
        if(flagFree == MyApplication.flagFreeCNData) {
            if(!flagFree)
                StopTimer(timerAutoScan);
            return;
        }

        MyLog.e("MainActivity",  " ");
        MyLog.e("MainActivity",  " ");
        MyLog.e("MainActivity",  " ");
        MyLog.e("MainActivity",  "processSwitchDataFree -- flagFree = " + flagFree + "-flagFreeCNData-"+MyApplication.flagFreeCNData+ " -serialKey- "+serialKey);

        // Must be set before the flagFreeData line below, which reads the new value.
        MyApplication.flagFreeCNData = flagFree;

        if (MyApplication.flagNet)
            MyApplication.flagFreeData = MyApplication.flagFreeCNData;
        else
            MyApplication.flagFreeData = !MyApplication.flagNet;

        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());

        try {
            // Any download in progress is handed to processYouTubeList first. The queue is then
            // emptied and saved empty, so no queued download carries into the new mode.
            if(MyApplication.yt_downloading_song!=null) {
                processYouTubeList(1, MyApplication.yt_downloading_song);
            }

            synchronized (listYouTubeID) {
                listYouTubeID.clear();
                appSettings.saveYouTubeDownloadQueuList(listYouTubeID);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The auto-scan timer keeps running only when entering free mode with a Bluetooth adapter
        // present.
        if(flagFree){
            if (mBluetoothAdapter == null)
                StopTimer(timerAutoScan);
        }
        else
            StopTimer(timerAutoScan);

        // The saved and in-memory playlists are cleared under the listIDs lock. Playback is
        // stopped only after the intro has finished.
        synchronized (listIDs) {
            appSettings.clearPlaylingList();
            listIDs.clear();
            if(videoIntroComplete) {
                    playingMediaType = -1;
                    lastHandleKaraoke = 0;
                    karaokeHandleStop();
            }
            // UI
            rightTabFragView.invalidate();
            statusPlayListView.setSizePlayList(0);
            portraitPlayListView.setSizePlayList(0);
            rightTabFragView.setNumPlaylist(0);
            portraitSearchView.setSumPlayList(0, "SONG");
            playlistView.setCountPlayList(0);

            // When leaving free mode, the phone's STREAM_MUSIC volume is read after 3 s, stored in
            // mSyncHeader and applied through karaokeHandleVolume. A failure is only logged.
            if(!MyApplication.flagFreeCNData) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MyLog.e("MainActivity", ""+" ");
                            MyLog.e("MainActivity", ""+" ");

                            MyLog.e("MainActivity", "===setVolume0="+mSyncHeader.getVolume());
                            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            int currVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

                            mSyncHeader.setVolume(currVolume); // phone volume
                            MyLog.e("MainActivity", "===setVolume2="+currVolume);

                            karaokeHandleVolume(mSyncHeader.getVolume(),false,false);
                        } catch (Exception e) {
                            MyLog.d("MainActivity", "=play mp3 intro fail==");
                            e.printStackTrace();
                        }
                    }
                }, 3000);

            }
        }


        // clear cursor
        MyApplication.resetCursorEmptySearch();
        MyApplication.resetCursorEmptySearchOffline();
        // With no network the offline song list is shown. With network the YouTube list is shown.
        if(!MyApplication.flagNet){
            FRAG_TYPE = "";
            showSongFragment("SONG");
        }
        else{
            FRAG_TYPE = "";
            showSongFragment("REALYOUTUBE");
        }


        // get token
        countFailedStart = 0;
        // An older token task is cancelled, so only the request for the newest mode and key
        // reports back. THREAD_POOL_EXECUTOR lets it run beside other AsyncTasks instead of
        // queuing behind them.
        if(processTokenTask != null)
            processTokenTask.cancel(true);
        processTokenTask = new ProcessTokenTask(getURLToken(),flagFree,serialKey);
        processTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // check tên giống CB300
    private boolean checkNameBT_To_Server(String name){

        // An empty name always returns false, without reading the lists.
        if(name.equals(""))
            return false;

        boolean isSyncFrom_CB_Sever = false;
        try {
            MyLog.d("MainActivity", "=checkNameBT_To_Server==" + name+"=="+MyApplication.listNameBT.size());
            // Every list in listNameBT is searched with a case-insensitive exact match. Empty
            // entries are skipped, and an exception in one list only skips that list.
            for (Map.Entry<String, List<String>> entry : MyApplication.listNameBT.entrySet()) {
                try {
                    List<String> listNameBT_Added = entry.getValue();

                    for (int k = 0; k < listNameBT_Added.size(); k++) {
                        String strName = listNameBT_Added.get(k);
                        if (!strName.equals("")) {
                            if (name.toUpperCase().equals(strName.toUpperCase())) {
                                isSyncFrom_CB_Sever = true;
                                break;
                            }
                        }
                    }
                }catch (Exception e){}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSyncFrom_CB_Sever;
    }

    /**
     * Checks only the model_CB_BLE list, and matches when the upper-cased name contains an entry.
     * For example, name "xx-abc1" matches entry "ABC". Any exception, such as a missing list, is
     * caught and the result is false.
     */
    private boolean checkDeviceBLE(String name){
        if(name.equals(""))
            return false;

        boolean isFlagBluetoothBLE = false;
        try {
            name = name.toUpperCase();
            MyLog.d("MainActivity", "=checkDeviceBLE==" + name+"=="+MyApplication.listNameBT.size());
            List<String>  listNameBT_Added = MyApplication.listNameBT.get("model_CB_BLE");

            for (int k = 0; k < listNameBT_Added.size(); k++) {
                String strName = listNameBT_Added.get(k);
                if (name.contains(strName.toUpperCase())) {
                    MyLog.e("MainActivity", "=model_CB_BLE=");
                    isFlagBluetoothBLE = true;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFlagBluetoothBLE;
    }

    private boolean modelNoKey;
    /**
     * Tries model_CB39, model_Other, model_NoKey and model_CB_BLE in that order, and the first
     * exact match sets the model. The name is upper-cased but list entries are used as stored, so
     * only upper-case entries can match.
     */
    private void checkCB300(String name){
        MyLog.d("MainActivity", "=checkCB300=name=" + name+"=="+MyApplication.listNameBT.size());
        try {
            // With an empty map nothing is reset, so modelNoKey and flagBluetoothBLE keep their
            // earlier values.
            if (MyApplication.listNameBT.size() > 0) {

                // Both flags are cleared before matching. A name that matches no list leaves them
                // false and the model unchanged.
                modelNoKey=false;
                MyApplication.flagBluetoothBLE = false;
                List<String> listName = MyApplication.listNameBT.get("model_CB39");
                boolean found = false;

                for (int i=0;i<listName.size();i++) {
                    if (name.toUpperCase().equals(listName.get(i))){
                        MyLog.e("MainActivity", "=model CB39==" + listName.size());
                        found=true;
                        MyApplication.structBT_Info.setmodel(0);
                        break;
                    }
                }

                if(!found){
                    listName = MyApplication.listNameBT.get("model_Other");
                    for (int i=0;i<listName.size();i++) {
                        if (name.toUpperCase().equals(listName.get(i))){
                            MyLog.e("MainActivity", "=model_Other=" + listName.size());
                            found=true;
                            MyApplication.structBT_Info.setmodel(1);
                            break;
                        }
                    }
                }

                // A model_NoKey match also sets modelNoKey and marks another sound-card
                // connection.
                if(!found){
                    listName = MyApplication.listNameBT.get("model_NoKey");
                    for (int i=0;i<listName.size();i++) {
                        if (name.toUpperCase().equals(listName.get(i))){
                            MyLog.e("MainActivity", "=model_NoKey=" + listName.size());
                            modelNoKey = true;
                            found=true;
                            iSTATE_CONNECTED_otherSC = true;
                            MyApplication.structBT_Info.setmodel(0);
                            break;
                        }
                    }
                }

                // A model_CB_BLE match sets the BLE flag and the connection flag, with model 0.
                if(!found){
                    listName = MyApplication.listNameBT.get("model_CB_BLE");
                    for (int i = 0; i < listName.size(); i++) {
                        if (name.toUpperCase().equals(listName.get(i))) {
                            MyLog.e("MainActivity", "=model_CB_BLE=" + listName.size());
                            iSTATE_CONNECTED_otherSC = true;
                            MyApplication.flagBluetoothBLE = true;
                            MyApplication.structBT_Info.setmodel(0);
                            break;
                        }
                    }
                }
            }

            MyLog.d("MainActivity", "=checkCB300 end="+"=model="+MyApplication.structBT_Info.getmodel()+"=flagBluetoothBLE="+MyApplication.flagBluetoothBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<String> listBTNoAutoConnect;
    /**
     * Returns true only for a case-sensitive exact match in listBTNoAutoConnect. An empty address
     * returns false, and an exception while reading the list is caught and also gives false.
     */
    private boolean checkDeviceNoAutoConnect(String address){

        if(address.equals(""))
            return false;

        boolean isCheckAddress = false;
        try {
            MyLog.d("MainActivity", "=checkDeviceNoAutoConnect==" + address+"=="+listBTNoAutoConnect.size());

            for (int i = 0; i < listBTNoAutoConnect.size(); i++) {
                String addressInList = listBTNoAutoConnect.get(i);
                MyLog.d("MainActivity", "=checkDeviceNoAutoConnect=i="+i+"=address="+addressInList);
                if(addressInList.equals(address)){
                    MyLog.d("MainActivity", "=checkDeviceNoAutoConnect true==");
                    isCheckAddress = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCheckAddress;
    }

}

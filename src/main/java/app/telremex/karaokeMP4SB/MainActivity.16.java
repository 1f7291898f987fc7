/*
 * Drives the karaoke player's video screen: a looping default or intro video while idle, the
 * chosen song while one plays, and background clips behind other media. playVideoDefault,
 * playVideo and playVideoBackground each stop the shared VideoView, pick a file or stream path and
 * install their own prepared, completion and error listeners. Those listeners then call back into
 * karaokeHandleStop, playVideoDefault, changePlaylist and the score dialog, which closes the loop
 * between the playlist and idle playback. State is shared through static singletons (mSyncHeader,
 * mDevice, listIDs) and static fields (playingSong, playingMediaType), which the sync header
 * mirrors after every switch.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import app.telremex.BaseLayout.BaseFragment;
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
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.KaraokeScoring;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.params.SongInfo;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

/**
 * The activity is the single callback target for every fragment, dialog, network, USB and
 * Bluetooth listener it implements, so each of those components reports back into this one shared
 * playback state.
 */
public class MainActivity extends Activity
        implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener ,
        KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener,
        FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener ,
        USBDetectInterface,
        IBaseFragment,
        UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback,
        BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /**
     * Used as the Context for database searches in the default video's completion listener; it is
     * not assigned anywhere in this code.
     */
    private Context context;
    /**
     * Holds the source chosen by playVideo, either a local path or a stream link;
     * startTimerDelayForSamba does nothing while it is empty.
     */
    private String mSongPath;

    private IMediaPlayer mMediaPlayer;
    MediaPlayer mSoundCloudPlayer;
    protected String mMidiFile;
    protected String mLEDMidiFile;

    /**
     * Must be set by the caller before playVideo runs, because playVideo aborts with a toast when
     * it is null; playVideoDefault clears it to mark that nothing is playing.
     */
    public static Song playingSong;
    /**
     * A Timer that has the same name as the task class it schedules; in new DelayForSambaTask()
     * the name resolves to the class, while cancel() and null checks act on this field.
     */
    private Timer DelayForSambaTask;
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();
    public static DeviceConfig mDevice = DeviceConfig.getInstance();
    public static Playlist listIDs = Playlist.getInstance();
    /**
     * Starts at -1 before anything plays; playVideo sets it to the VIDEO ordinal, and the
     * background completion listener compares against that value.
     */
    public static int playingMediaType = -1;
    /**
     * Stays false until the intro clip finishes or is found missing, and while false
     * playVideoDefault tries the intro folder instead of the idle folder.
     */
    boolean videoIntroComplete;
    private int countVideoIntro;
    public static boolean flagCauChaoOn = true;
    public static long mWowaTime = 0;
    private boolean flagIntenPause;
    private long lastHandleKaraoke;
    private int countTimePlaying;
    public boolean flagFinishUpdateTOC;


    private boolean isPlayingDefaultVideo;
    private int playingOneTouchType;
    /**
     * A song ID queued while the intro runs; the default video's completion listener adds it to
     * the playlist once and then resets it to 0.
     */
    private int passingID;
    /**
     * Checked together with checkAutoRotate and flagFinishUpdateTOC before the intro completion
     * releases the locked screen orientation.
     */
    boolean processingSongLyricMidi;
    private boolean flagChangeVocalWowza;
    private boolean mCheckPlayDefault;
    private VideoView mVideoView;
    private LinearLayout layout_NewTitle;
    MainGroupView mainGroupView;
    private Handler handlerProgressBar;

    /**
     * Counts stream retries after errors on YouTube songs; playVideo's error listener gives up
     * after 5.
     */
    private int countSwitchingYouTubeStream;
    KaraokeScoring kokScoring;

    // youtube stream link
    private String youtubeStreamURL;
    /**
     * Runs on a background thread and removes the songs with IDs 300001 through 300009 (nine IDs,
     * i from 0 to 8). The database is closed before the removal and reloaded afterwards, and the
     * TOC version is raised. Only then does a handler on the main looper show the toast, because a
     * Toast cannot be shown from the worker thread.
     */
    private void testRemoveSong() {
        final Handler importHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(MainActivity.this.getApplicationContext(), "REMOVE Song completed", Toast.LENGTH_SHORT).show();

            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmartKaraoke smartkaraoke  = new SmartKaraoke();
                ArrayList<SongInfo> songs = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    SongInfo song = new SongInfo();
                    song.setId(300001+i);
                    songs.add(song);
                }
                DBInterface.DBCloseDatabase(getApplicationContext());
                smartkaraoke.removeSongList(DBInterface.getApplicationDatabasePath(getApplicationContext()), mDevice.karaokeRoot, songs.toArray(new SongInfo[songs.size()]));
                DBInterface.DBReloadDatabase(getApplicationContext(), "database.db", 0, 0, 0);
                increaseUpdateTOCVersion();
                importHandler.sendEmptyMessage(0);
            }
        }).start();
    }
    /**
     * Gathers the files under parentDir whose names end with dotfile, or every entry when dotfile
     * is null or empty; a missing directory gives an empty list. Subdirectories are descended into
     * only when recursive is false. When it is true, a directory is treated like any other entry
     * and kept only if its name matches. Any exception, such as listFiles returning null, is
     * swallowed, and the list gathered so far is returned.
     */
    private List<File> getListFiles(File parentDir, String dotfile, Boolean recursive) {
        ArrayList<File> inFiles = new ArrayList<File>();
        if(!parentDir.exists()) return inFiles;
        try {
            File[] files = parentDir.listFiles();
            for (File file : files) {
                if (file.isDirectory() && !recursive) {
                    inFiles.addAll(getListFiles(file, dotfile, recursive));
                } else {
                    // Check dot file
                    if(dotfile != null && dotfile.length() > 0) {
                        if (file.getName().endsWith(dotfile)) {
                            inFiles.add(file);
                        }
                    } else {
                        inFiles.add(file);
                    }
                }
            }
        } catch (Exception ex)
        {

        }
        return inFiles;
    }

    /**
     * Gives up early when there is no KOK disc or no VideoView. It clears playingSong, stops
     * scoring and the current playback, and then chooses between the intro clip and a random idle
     * clip.
     */
    public void playVideoDefault() {
        String path = "";
        MyLog.d("MainActivity", "=playVideoDefault==mCheckPlayDefault = " +mCheckPlayDefault);
        if (!mDevice.hasKOKDisc) return;
        if (mVideoView == null) return;
        /**
         *  Set flag for check playing default video
         */
        mCheckPlayDefault = false;

        playingSong = null;
        countTimePlaying = 0;
        // Message 1 goes to the progress bar handler together with countTimePlaying set to 0, so
        // the progress display is reset for the idle state.
        handlerProgressBar.sendEmptyMessage(1);
        kokScoring.stopTimerScoring();
        mVideoView.stopPlayback();
        resetSelectAudioTrack();
        // Intro phase: if videoBackground/000 holds any .mkv, the intro is the fixed file
        // 000/00002.mkv. If that file is missing, the intro is marked complete and this method
        // calls itself, which takes the idle branch and then returns. If the folder holds no .mkv
        // at all, path stays empty.
        if(!videoIntroComplete) {
            countVideoIntro = 1;
            String path0 = mDevice.videoBackground + "/000";
            List<File> test = getListFiles(new File(path0), ".mkv", true);
            if (test != null && test.size() > 0) {
                path = path0 + "/" + String.format("%05d", 2) + ".mkv";
                if (!(new File(path)).exists()) {
                    videoIntroComplete = true;
                    mainGroupView.setVisibility(View.VISIBLE);
                    playVideoDefault();
                    startTimerUpdateToc();
                    // Orientation stays locked during the intro and is released only when
                    // auto-rotate is on and the TOC update has finished.
                    if( checkAutoRotate() && flagFinishUpdateTOC ) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    return;
                }

            }
        }
            else
        {
            // Idle phase: a clip is picked from videoBackground/036. With one file that file is
            // used. With several, nextInt(size - 1) gives indexes 0 to size-2, so with 4 files the
            // index is 0, 1 or 2.
            String path1 = mDevice.videoBackground + "/036";
            List<File> test = getListFiles(new File(path1), ".mkv", true);
            if (test != null && test.size() > 0) {
                if (test.size() == 1) {
                    path = test.get(0).getAbsolutePath();
                } else {
                    int index = (new Random()).nextInt(test.size() - 1);
                    path = test.get(index).getAbsolutePath();
                }
            }
        }
        Log.e("MainActivity", "video back ground path: " + path);
        // Default clips always use the non-native player, while playVideo turns the native player
        // on for its song sources.
        mVideoView.setUseNativePlayer(false);
        mVideoView.setVideoPath(path);
        mVideoView.setTag(path);

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                Log.e("MainActivity", "mVideoView onPrepared----------");
                showNameSong();
            }
        });
        // Any playback error on the default clip goes to karaokeHandleStop, and the listener
        // returns true so the player treats the error as handled.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                karaokeHandleStop();
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                Log.e("MainActivity", "mVideoView onCompletion----------");
                if(countVideoIntro > 0){
                    countVideoIntro = 0;
                }
                // The first completion while the intro is unfinished marks the intro done, updates
                // the cau chao text and display, shows the main views and calls
                // processCallControl(false). Later completions skip this block.
                if(!videoIntroComplete)
                {
                    videoIntroComplete = true;
                    if (checkAutoRotate() && flagFinishUpdateTOC && !processingSongLyricMidi) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    getTextCauchao();
                    setDisplayCauChao(flagCauChaoOn);
                    mainGroupView.setVisibility(View.VISIBLE);
                    layout_NewTitle.setVisibility(View.VISIBLE);
                    processCallControl(false);
                }
                // A song queued during the intro is looked up by ID and added to the playlist
                // while holding the listIDs lock, because other callers change the playlist too.
                // passingID is cleared before the result is checked, so a failed lookup is not
                // retried.
                if(passingID != 0)
                {
                    ArrayList<Song> songs = DBInterface.DBSearchSongID(passingID + "", "0", context);
                    passingID = 0;
                    if (songs != null && songs.size() > 0)
                    {
                        mainGroupView.requestShowLayout(0);
                        synchronized (listIDs) {
                            changePlaylist("ADD", 0, songs.get(0));
                        }
                    }
                }
                // With an empty playlist, each completion restarts playVideoDefault, so the idle
                // clip plays over and over.
                if(listIDs == null || listIDs.size() == 0)
                    playVideoDefault();
                showNameSong();
            }
        });
        mVideoView.setVideoLayout(2);
        mVideoView.requestFocus();
        mVideoView.start();
        // The sync header reports STOPPED with song ID 0 and media type 7 while the default video
        // plays, whatever clip is shown.
        mSyncHeader.setPlaybackState(SyncHeader.PlayState.STOPPED);
        mSyncHeader.setMediaType(7);
        mSyncHeader.setPlayingSongID(0);

        resetSelectAudioTrack();
        isPlayingDefaultVideo = true;
        playingOneTouchType = -1;
        // The TOC update timer is started from here only while the intro is still pending. The
        // intro-missing path starts it itself before returning.
        if(!videoIntroComplete) {
            startTimerUpdateToc();
        }
    }

    /**
     * Cancels any pending delay task first, so at most one is ever scheduled. time is a delay in
     * milliseconds passed to Timer.schedule. With an empty mSongPath nothing is scheduled.
     */
    private void startTimerDelayForSamba(long time) {
        MyLog.d("MainActivity", "===startTimerDelayForSamba===str="+mSongPath);
        stopTimerDelayForSamba();
        if(mSongPath.equals(""))
            return;
        try {
            DelayForSambaTask = new Timer();
            DelayForSambaTask.schedule(new DelayForSambaTask(), time);
        }catch (Exception ex)
        {

        }
    }
    /**
     * Cancelling the Timer drops its scheduled task, and nulling the field makes later calls do
     * nothing.
     */
    private void stopTimerDelayForSamba() {
        if (DelayForSambaTask != null) {
            DelayForSambaTask.cancel();
            DelayForSambaTask = null;
        }
    }

    /**
     * Requires network access (MyApplication.flagNet) and a non-null playingSong; otherwise it
     * shows a toast, stops playback and deletes temporary files. It looks for the song's source in
     * this order: a stored YouTube stream URL, a local file, a link from checkWowzaListLink, and
     * finally a YouTube list link.
     */
    public void playVideo(final Song song) {

        MyLog.e("MainActivity", " ");
        MyLog.e("MainActivity", " ");
        MyLog.e("MainActivity", "=playVideo=");
        MyLog.e("MainActivity", "=playVideo=selectedAudioTrack=" + MyApplication.selectedAudioTrack);
        MyLog.e("MainActivity", "=getExtraInfo=" + song.getExtraInfo());
        MyLog.e("MainActivity", "=getSoundcloudLink=" + song.getSoundcloudLink());

        if(!MyApplication.flagNet || playingSong == null)
        {
            Log.e("", "playVideo Load lyric no net");
            playingSong = null;
            makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.authen_13));
            karaokeHandleStop(true);
            removeAllTmpFile();
            return;
        }
        String path = "";
        boolean checkStatus = false;
        //check youtube song
        if (song.getName().contains("(YouTube)")) {
            String youtubePath = mDevice.deviceRoot +"/YOUTUBE";
            File[] files = (new File(youtubePath)).listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains(""+song.getId())) {
                    path = mDevice.deviceRoot+"/YOUTUBE/" + files[i].getName();
                    break;
                }
            }
            if (!path.equals("") && new File(path).exists())
            {
                checkStatus = true;
            }
        }
        else {

            // Other songs are looked for as <root>/<id>.mkv under each root in mDevice.videoPath
            // in order. The first existing file wins. If none exists, path holds the candidate
            // from the last root and checkStatus stays false.
            for (Object rootPath : mDevice.videoPath) {
                path = rootPath + "/" + song.getId() + ".mkv";
                Log.e("", "Song Path: " + path);
                if (new File(path).exists()) {
                    checkStatus = true;
                    break;
                }
            }
        }

        if(mVideoView == null){
            playingSong = null;
            return;
        }

        mSongPath = path;
        playingMediaType = AppConfig.MEDIA_TYPE.VIDEO.ordinal();

        isPlayingDefaultVideo = false;
        playingOneTouchType = 0;
        mVideoView.stopPlayback();
        mVideoView.setPreferAudioTrack(MyApplication.selectedAudioTrack);
        mVideoView.setUseNativePlayer(true);
        mVideoView.setTag(path);
        // set listener
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", "mVideoView onPrepared----------");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                mMediaPlayer = mediaPlayer;
                if(mSoundCloudPlayer != null) {
                    mSoundCloudPlayer.start();
                }
                mSyncHeader.setPlaybackState(SyncHeader.PlayState.PLAYING);
                if(playingSong != null)
                    mSyncHeader.setPlayingSongID(playingSong.getId());
                showNameSong();
                //Check if call pause in middle
                if(flagIntenPause)
                {
                    flagIntenPause = false;
                    lastHandleKaraoke = 0;
                    karaokeHandlePausePlay();
                }
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer) {
                Log.e("MainActivity", "mVideoView onCompletion----------");
                // Piano hot songs go straight on to playPianoSong after stopping. Every other song
                // stops scoring and shows the score as an int, so a score of 87.9 shows as 87.
                if(song.isPianoHotSong()){
                    karaokeHandleStop();
                    playPianoSong();
                }

                else {
                    karaokeHandleStop();
                    kokScoring.stopTimerScoring();
                    final double collectedScore = kokScoring.getScoreValue();
                    showScoreDialog((int) collectedScore);
                    showNameSong();
                }
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                try {
                    MyLog.e("MainActivity", " ");
                    MyLog.e("MainActivity", " ");
                    MyLog.e("MainActivity", " ");
                    MyLog.e("MainActivity", "ERROR ERROR");
                    MyLog.e("MainActivity", "ERROR ERROR");
                    MyLog.e("MainActivity", "ERROR ERROR");

                    // For a YouTube song with a stream URL, an error replays the song through
                    // playVideo until countSwitchingYouTubeStream reaches 5; after that it stops
                    // and cleans up like any other error. Exceptions here are only printed, and
                    // true is always returned.
                    if (song.isYoutubeSong() && !youtubeStreamURL.isEmpty()) {
                        if (countSwitchingYouTubeStream < 5) {
                            countSwitchingYouTubeStream++;
                            MyLog.e("MainActivity", "SWITCH LINK -- " + countSwitchingYouTubeStream);
                            playVideo(song);
                        } else {
                            karaokeHandleStop();
                            removeAllTmpFile();
                            showNameSong();
                        }
                    } else {
                        karaokeHandleStop();
                        removeAllTmpFile();
                        showNameSong();
                    }

                    MyLog.e("MainActivity", " ");
                    MyLog.e("MainActivity", " ");
                    MyLog.e("MainActivity", " ");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return true;
            }
        });

        // A stored YouTube stream URL takes precedence over every other source. When no local file
        // was found, the streaming link is used, and it is rebuilt with mWowaTime when
        // flagChangeVocalWowza is set.
        if( song.isYoutubeSong() && !youtubeStreamURL.isEmpty()){
            mSongPath = youtubeStreamURL;
            mVideoView.setUseNativePlayer(true);
        }else if(!checkStatus){

            String wowzaLink = checkWowzaListLink(""+song.getId());
            if(flagChangeVocalWowza) {
                wowzaLink = resetWowzaListLink(""+song.getId(), mWowaTime);
            }
            // With no streaming link, a YouTube list link hands control to gotoYoutubePath and
            // returns at once. With no link at all, a no-lyric toast is shown and playback stops.
            if (wowzaLink.equals("")) {

                String link = checkYouTubeListLink("" + song.getId());
                if (!link.equals("")) {
                    gotoYoutubePath(extractYoutubeId(link), false);
                    return;
                }
                else
                {
                    makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.activity_karaoke_noLyric));
                    karaokeHandleStop(true);
                    return;
                }
            } else {
                mSongPath = wowzaLink;
            }
        } else {
            // Local files use the non-native player, whereas stream sources keep the native player
            // set above.
            mVideoView.setUseNativePlayer(false);
        }

        mVideoView.setTag(mSongPath);
        mVideoView.setVideoLayout(2);
        // This method never calls setVideoPath or start. It records mSongPath and schedules
        // DelayForSambaTask 10 ms ahead.
        startTimerDelayForSamba(10);
        Log.e("MainActivity", "Playing id: " + playingSong.getId());
        mSyncHeader.setPlayingSongID(Integer.valueOf(playingSong.getId()));
        // The sync header state comes from isPlayingSync, and scoring starts only when the
        // header's score setting equals 2.
        mSyncHeader.setPlaybackState(isPlayingSync() ? SyncHeader.PlayState.PLAYING : SyncHeader.PlayState.PAUSED);
        resetSelectAudioTrack();
        mSyncHeader.setMediaType(playingMediaType);
        if (mSyncHeader.getScore() == 2) {
            kokScoring.startTimerScoring();
        }
    }
    /**
     * Returns the value of the "v" query parameter. For example, watch?v=abc&ebc=x gives "abc",
     * and when "v" appears more than once the last one wins. Links without a query that contain
     * "embed" give the text after the last slash. Anything else returns null. Errors such as a
     * malformed URL or a bare "v" with no "=" are caught, and whatever was found so far is
     * returned.
     */
    private String extractYoutubeId(String link) {
        String result = null;
        try {
            URL url = new URL(link);
            String query = url.getQuery();
            if (query != null) { //v=xxxxx&ebc=yyyy
                String[] param = query.split("&");
                for (String row : param) {
                    String[] param1 = row.split("=");
                    if (param1[0].equals("v")) {
                        result = param1[1];
                    }
                }
            } else {

                if (link.contains("embed")) {
                    result = link.substring(link.lastIndexOf("/") + 1);
                }

            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return result;
    }

    /**
     * Plays a looping background clip chosen from ids, under the same KOK disc and VideoView
     * checks as playVideoDefault.
     */
    public void playVideoBackground( short[] ids) {
        if (!mDevice.hasKOKDisc) { return; }
        if(mVideoView == null) return;

        mVideoView.stopPlayback();

        String path = "";
        if (ids.length > 1) {
            // random bg with selected bg
            int idRandom = ids[new Random().nextInt(ids.length - 1)];
            String idStr = String.format("%05d", idRandom);
            String pathRandom  = mDevice.videoBackground + "/" + idStr.substring(0, 3) + "/" + idStr + ".mkv";
            if((new File(pathRandom)).exists()){
                path = pathRandom;
            }
        }
        else if(ids.length == 1) {

            // if have a bg -> playing child folder
            String idStr = String.format("%05d", ids[0]);
            String pathRandom = mDevice.videoBackground + "/" + idStr.substring(0, 3) + "/" + idStr + ".mkv";
            if ((new File(pathRandom)).exists()) {
                path = pathRandom;
            }
        }
        // An empty ids array or a missing clip file falls back to the fixed clip 036/03603.mkv.
        if(path.length() == 0){
            // if path null -> get bg of default child folder
            path = mDevice.videoBackground + "/036/03603.mkv";
        }
        Log.e("MainActivity", "video karaoke background path: " + path);
        mVideoView.setUseNativePlayer(false);
        mVideoView.setVideoPath(path);
        mVideoView.setTag(path);

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                Log.e("MainActivity", "mVideoView onPrepared----------");
                // Looping is turned on once the clip is prepared, so the background repeats behind
                // the song for as long as it plays.
                mp.setLooping(true);
                showNameSong();
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                Log.e("MainActivity", "mVideoView onCompletion----------");
                // Completion does nothing while the one-touch type is 0 and the current media is
                // not a video. Otherwise an empty playlist brings back the default video.
                if(playingOneTouchType == 0 && playingMediaType != AppConfig.MEDIA_TYPE.VIDEO.ordinal())
                {
                    return;
                }
                if(listIDs == null || listIDs.size() == 0)
                    playVideoDefault();
                showNameSong();
            }
        });
        mVideoView.requestFocus();
        mVideoView.start();
    }

    /**
     * Deletes every regular file in MyApplication.rootPath whose lowercased name starts with
     * "tmp"; directories are left alone. The MIDI path fields are cleared inside the loop, so they
     * are reset only when the folder holds at least one regular file.
     */
    protected void removeAllTmpFile()
    {
        File dir = new File(MyApplication.rootPath);
        File[] files = dir.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) {

                if (file.getName().toLowerCase(Locale.getDefault()).startsWith("tmp"))
                    file.delete();
                if(mMidiFile!=null){
                    mMidiFile = null;
                }
                if(mLEDMidiFile!=null){
                    mLEDMidiFile = null;
                }
            }
        }
    }

}

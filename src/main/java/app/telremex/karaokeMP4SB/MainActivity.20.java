/*
 * Hosts the karaoke screen and receives callbacks from its fragments, dialogs and Bluetooth
 * helpers. Song clicks, deletes and favourite toggles from the list fragments become edits of the
 * shared Playlist singleton. Every edit holds that object's lock, and afterwards the active
 * fragment is told to refresh. A chosen song is played by media type through YouTube streaming,
 * video, or local-versus-cloud audio, each after an equalizer command sent over classic Bluetooth
 * or BLE. Several java.util.Timer fields drive delayed work such as hiding overlays, piano mode,
 * audio sync and playlist polling. Each start method cancels its earlier timer first, and UI work
 * is handed to a Handler so it leaves the timer thread.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.CustomViewLeft.LeftLevelVolumeView;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Fragment.Song.FragmentSongPortrait;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;
import app.telremex.utils.CmdNrpn;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.PlaylistYouTube;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity
        implements BaseFragment.OnReplyFocusListener,
            PortraitSearchView.OnPortraitSearchViewListener,
            KeyBoardFragment.OnKeyBoardFragmentListener,
            FragmentSettingScore.OnFragmentScoreListener,
            FragmentSettingVocal.OnFragmentVocalListener,
            FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
            FragmentSettingLauncher.OnFragmentlauncherListener,
            FragmentSettingStatus.OnFragmentSettingStatusListener,
            FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
            FragmentKaraoke.OnKaraokeFragmentListener,
            IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
            LoadPlaylistDialog.LoadPlaylistDialogListener,
            FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
            BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
            MenuSettingFragment.OnMenuSettingFragmentListener,
            FragmentControlMicro.OnFragmentControlMicroListener,
            FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
            FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{
    private static final String TAG = "MainActivity";

    /**
     * Static, so every instance shares it; onClickItem sets it to "SONG". Callbacks below that
     * take a FRAG_TYPE parameter read that parameter, which hides this field.
     */
    public static String FRAG_TYPE = "";
    /**
     * Set back to null when a song cannot be played; onFirstClick checks it to decide whether
     * something is currently playing.
     */
    public static Song playingSong;
    static SSearchView searchView;
    /**
     * Process-wide singletons from getInstance(), so every instance of this activity sees the same
     * objects.
     */
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();
    public static PlaylistYouTube listYouTubeID = PlaylistYouTube.getInstance();

    /** Used to Device Config*/
    public static DeviceConfig mDevice = DeviceConfig.getInstance();
    /**
     * Shared playlist singleton; it is also the monitor that every playlist edit in this class
     * synchronizes on.
     */
    public static Playlist listIDs = Playlist.getInstance();

    private Context context;
    private BaseFragment fragmentBase;
    private OnMainListener fragmentListener;
    private FragmentManager fragmentManager;
    private OnMainFragmentListener mainFragmentListener;
    MainGroupView mainGroupView;
    private LeftLevelVolumeView LeftLevelVolumeView;
    private LinearLayout layout_Info;
    private PortraitSearchView portraitSearchView;
    public EditText searchEditText;
    public EditText fakeEditText;
    private String edSearchOldStr;
    /**
     * Receives favourite updates from OnUpdateFavourity, carried as the message's what value.
     */
    Handler hanlderTemp2;

    private Timer timerHideVolume = null;
    private Timer timerHideVocal = null;
    private Timer timerHideScore = null;
    private Timer timerHideStatusIP = null;
    private Timer timerPianoMode = null;
    private Timer playlistTask;

    // Karaoke
    private VideoView mVideoView;
    private IMediaPlayer mAudioPlayer;
    /**
     * Cleared whenever a YouTube stream is started.
     */
    private boolean isPlayingDefaultVideo;
    /**
     * The audio sync task does nothing unless this is true.
     */
    private boolean play2Stream;
    /**
     * Reset to 0 when a YouTube stream starts; a value of 1 makes startTimerPianoMode call
     * stopPianoMode first.
     */
    private int playingOneTouchType;
    /**
     * At most one stream task is kept; a new YouTube song cancels the previous one.
     */
    private YouTubeStreamTask youtubeStreamTask;

    /**
     * Read by the audio sync task, which compares positions only against half of this value.
     */
    private long curAudioDuration;
    private Handler mAudioSyncHandler;
    private Timer audioSyncTask;
    /**
     * The parameter hides the static playingSong, which is why the static is written as
     * MainActivity.playingSong where it is cleared. Each branch sends an EQ preset first and then
     * picks a player. Branches that cannot play clear the static song and call karaokeHandleStop.
     */
    private void playAudioVideoSong(Song playingSong){
        MyLog.e(TAG, "=playAudioVideoSong=Type=" + playingSong.getMediaType());
        switch (playingSong.getMediaType()) {
            case VIDEO:
                sendEQSong(EQ_OTHER);
                if (playingSong.isYoutubeSong()) {
                    // The earlier stream task is cancelled with interruption and dropped before a
                    // new task is built for this song.
                    if (youtubeStreamTask != null) {
                        youtubeStreamTask.cancel(true);
                        youtubeStreamTask = null;
                    }
                    isPlayingDefaultVideo = false;
                    playingOneTouchType = 0;
                    youtubeStreamTask = new YouTubeStreamTask(playingSong);
                    youtubeStreamTask.execute();
                    break;
                } else {
                    // While the server error flag is set, no video is attempted: the user gets a
                    // toast and playback stops.
                    if (MyApplication.flagServerError){
                        MainActivity.playingSong = null;
                        makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.text_thong_bao_1i));
                        karaokeHandleStop();
                    } else {
                        playVideo(playingSong);
                    }
                }
                break;
            case MP3:
            case MIDI: {
                sendEQSong(EQ_MIDI);
                // A downloaded copy sits under deviceRoot/DATA, named by the id zero-padded to six
                // digits; for example, id 1234 maps to DATA/001234. If that file exists it is
                // played locally, otherwise from the cloud.
                File fileDown = new File(mDevice.deviceRoot, "DATA");
                File file = new File(fileDown.getAbsolutePath(), String.format("%06d", playingSong.getId()));
                if (file.exists()) {
                    playDownloadAudioSong(playingSong);
                } else {
                    playCloudKarAudioSong(playingSong);
                }
            }
                break;
            case SINGER: {
                // Same local-or-cloud choice as MP3 and MIDI, but with the EQ_OTHER preset.
                sendEQSong(EQ_OTHER);
                File fileDown = new File(mDevice.deviceRoot, "DATA");
                File file = new File(fileDown.getAbsolutePath(), String.format("%06d", playingSong.getId()));
                if (file.exists()) {
                    playDownloadAudioSong(playingSong);
                } else {
                    playCloudKarAudioSong(playingSong);
                }
            }
                break;
            default:
                Log.e(TAG, "Unsupported mediatype: " + playingSong.getId() + " -- mediaType: " + playingSong.getMediaType());
                Log.e(TAG, "isYoutubeSong: " + playingSong.isYoutubeSong() + " -- getDanceType: " + playingSong.getDanceType());
                sendEQSong(EQ_OTHER);
                // An unsupported media type is still played as audio when the dance type is 2; any
                // other dance type abandons the song.
                if (playingSong.getDanceType() == 2) {
                    File fileDown = new File(mDevice.deviceRoot, "DATA");
                    File file = new File(fileDown.getAbsolutePath(), String.format("%06d", playingSong.getId()));
                    if (file.exists()) {
                        playDownloadAudioSong(playingSong);
                    } else {
                        playCloudKarAudioSong(playingSong);
                    }
                } else {
                    MainActivity.playingSong = null;
                    karaokeHandleStop();
                }
                break;
        }
    }

    /**
     * EQ presets passed to sendEQSong: EQ_MIDI for MP3 and MIDI, EQ_OTHER for every other type.
     */
    private int EQ_MIDI;
    private int EQ_OTHER;
    /**
     * Command prefix used by the classic Bluetooth and model-300 EQ paths.
     */
    private String cmd5;

    /**
     * Picks the transport for preset num. Classic Bluetooth is used unless BLE is flagged, or a
     * BLE_KS model has the SP flag. On BLE, model 300 gets the text "cmd5#num", model 302 gets
     * nothing, and any other model gets command 5 with num as one byte, so only its low 8 bits are
     * sent.
     */
    private void sendEQSong(int num) {
        if (!(MyApplication.flagBluetoothBLE || (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP))) {
            sendChangeCmdBT(cmd5, num, null);
        } else if(MyApplication.structBT_Info.getmodel() == 300) {
            writeBluetoothBle(cmd5+"#"+num, null);
        } else if(MyApplication.structBT_Info.getmodel() != 302) {
            sendDataBLE(5, new byte[]{(byte) num});
        }
    }

    /**
     * Nulling the view after stopPlayback makes later calls no-ops until a new view is assigned.
     */
    private void stopKaraokePlayer()
    {
        if (mVideoView != null)
        {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    /**
     * Any running sync timer is stopped first so two never poll at once. The check starts after 5
     * s and then repeats every second on the timer thread. It hands work to the UI side only by
     * posting message 0 to mAudioSyncHandler.
     */
    private void startAudioSyncTask() {
        Log.e(TAG, "startAudioSyncTask");
        stopAudioSyncTask();
        audioSyncTask = new Timer();
        audioSyncTask.schedule(new TimerTask() {
            @Override
            public void run() {
                if (play2Stream && mAudioPlayer != null && playingSong != null) {
                    long currentTime = (int) mAudioPlayer.getCurrentPosition();
                    long videoDuration = curAudioDuration;

                    // With track 0, the position is first shifted back by half the duration and
                    // clamped at zero. Example: duration 200000 ms, track 0, position 150000 gives
                    // 50000, which is not past 100000, so nothing is sent. With another track,
                    // position 120000 is past 100000 and message 0 is sent.
                    if (play2Stream && MyApplication.selectedAudioTrack == 0) {
                        currentTime -= (videoDuration / 2);
                        if (currentTime < 0) {
                            currentTime = 0;
                        }
                    }
                    if (currentTime > videoDuration / 2) {
                        Log.e(TAG, "Playing time:" + currentTime + "Duration:" + videoDuration + "Track" + MyApplication.selectedAudioTrack);
                        mAudioSyncHandler.sendEmptyMessage(0);
                    }
                }
            }
        }, 5 * 1000, 1000);
    }

    /**
     * A no-op when no timer exists, so callers may stop unconditionally.
     */
    private void stopAudioSyncTask() {
        Log.e(TAG, "stopAudioSyncTask");
        if (audioSyncTask != null) {
            audioSyncTask.cancel();
            audioSyncTask = null;
        }
    }

    /**
     * Replaces any earlier timer and runs PlaylistTask every second, starting after one second.
     */
    private void startTimerPlaylist() {
        stopTimerPlaylist();
        playlistTask = new Timer();
        playlistTask.schedule(new PlaylistTask(), 1000, 1000);
    }

    private void stopTimerPlaylist() {
        if (playlistTask != null) {
            playlistTask.cancel();
            playlistTask = null;
        }
    }

    private void stopTimerPiano(){
        if (timerPianoMode != null) {
            timerPianoMode.cancel();
            timerPianoMode = null;
        }
    }

    /**
     * Arms a one-shot timer that calls playPianoSong after the idle time stored under "Minute" in
     * the "FragmentSettingPiano" preferences, default 1. For example, 3 minutes gives 3 * 60 *
     * 1000 = 180000 ms. A value of 0 or less leaves no timer armed, so piano mode is off.
     */
    public void startTimerPianoMode(){
        if (timerPianoMode != null) {
            timerPianoMode.cancel();
            timerPianoMode = null;
        }

        // A one-touch type 1 that is playing is stopped before the countdown is re-armed.
        if (playingOneTouchType == 1)
        {
            stopPianoMode();
        }

        SharedPreferences prefs = context.getSharedPreferences(
                "FragmentSettingPiano", Context.MODE_PRIVATE);
        int min = prefs.getInt("Minute", 1);
        stopTimerPiano();
        if(min <= 0)
            return;
        timerPianoMode = new Timer();
        timerPianoMode.schedule(new TimerTask() {
            // The Handler is created when the TimerTask is constructed, so it binds to the calling
            // thread's Looper. run() on the timer thread only posts a message, and playPianoSong
            // runs on that Looper thread.
            private Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    playPianoSong();
                }
            };
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, min * 60 * 1000);
    }

    /**
     * Each call restarts a 5 s countdown, so the volume panel is acted on only after 5 s pass
     * without another call.
     */
    public void hideControlVolume() {
        if (timerHideVolume != null) {
            timerHideVolume.cancel();
            timerHideVolume = null;
        }
        timerHideVolume = new Timer();
        timerHideVolume.schedule(new TimerTask() {
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (MainGroupView.getControlVolumeLayout() == View.VISIBLE) {
                        // If the level view is showing, it is hidden and its flag flipped.
                        // requestShowVolume(1) is sent only when the header reports not muted, so
                        // a muted state leaves the panel as it is.
                        boolean isShowLevelVolume = LeftLevelVolumeView
                                .getShowView();
                        if (isShowLevelVolume) {
                            checkShowLevelVolume(false);
                            LeftLevelVolumeView
                                    .setShowView(!isShowLevelVolume);
                        }
                        MyLog.d(TAG, "=hideControlVolume=isMuted=" + mSyncHeader.isMuted());
                        if (!mSyncHeader.isMuted()) {
                            mainGroupView.requestShowVolume(1);
                        }
                    }
                }
            };

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 5 * 1000);
    }


    /**
     * Same restartable 5 s pattern as hideControlVolume, for the vocal panel; it acts only if that
     * layout is still visible when the timer fires.
     */
    public void hideControlVocal() {
        if (timerHideVocal != null) {
            timerHideVocal.cancel();
            timerHideVocal = null;
        }
        timerHideVocal = new Timer();
        timerHideVocal.schedule(new TimerTask() {
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (MainGroupView.getControlVocalLayout() == View.VISIBLE) {
                        mainGroupView.requestShowVocal(1);
                    }
                }
            };

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 5 * 1000);
    }

    /**
     * Same restartable 5 s pattern, for the score panel.
     */
    public void hideControlScore() {
        if (timerHideScore != null) {
            timerHideScore.cancel();
            timerHideScore = null;
        }
        timerHideScore = new Timer();
        timerHideScore.schedule(new TimerTask() {
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (MainGroupView.getControlScoreLayout() == View.VISIBLE) {
                        mainGroupView.requestShowScore(1);
                    }
                }
            };

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 5 * 1000);
    }

    /**
     * Restartable 10 s timer. When it fires, the status IP panel is touched only if the
     * isShowStatusIP setting is off, while layout_Info is hidden either way.
     */
    public void hideStatusIP(){
        clearTimerHideStatusIP();
        timerHideStatusIP = new Timer();
        timerHideStatusIP.schedule(new TimerTask() {
            private Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(!MyApplication.isShowStatusIP) {
                        if (MainGroupView.getStatusIPLayout() == View.VISIBLE) {
                            mainGroupView.requestShowStatusIP(1);
                        }
                    }
                    if (layout_Info != null) {
                        layout_Info.setVisibility(View.GONE);
                    }
                }
            };
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 10 * 1000);
    }

    private void clearTimerHideStatusIP(){
        if (timerHideStatusIP != null) {
            timerHideStatusIP.cancel();
            timerHideStatusIP = null;
        }
    }

    /**
     * Returns the shared singleton itself, the same object the methods here lock on.
     */
    public Playlist getPlaylistIDs() {
        return listIDs;
    }

    @Override
    public void onFirstClick(Song song, String FRAG_TYPE, int _position, float _x, float _y) {
        MyLog.e(TAG, "onFirstClick -- " + song.getIndex5() + " -- " + song.getId()
                + "=typeFragment=" + FRAG_TYPE);
        boolean rightClick = _x == 99.0f && _y == 99.0f;

        Song playSong = null;
        playSong = song.copySong();

        // (99, 99) marks a play-now request: the current song is stopped after adding
        if (rightClick == true) {
            synchronized (listIDs) {
                // A song tapped in the playlist view is moved: removed at its list position, then
                // re-added at 0.
                if (FRAG_TYPE.equals("PLAYLIST")) {
                    changePlaylist("REMOVE", _position, playSong);
                    changePlaylist("ADD", 0, playSong);
                } else {
                    if (FRAG_TYPE.equals("NUMBERSONG")) {
                        searchView.clearAllChar(0);
                    }
                    // With an empty list and nothing playing, adding is enough; otherwise the
                    // current song is stopped after the add.
                    if (listIDs.size() == 0 && MainActivity.playingSong == null) {
                        changePlaylist("ADD", 0, playSong);
                    } else {
                        changePlaylist("ADD", 0, playSong);
                        karaokeHandleStop();
                    }
                }
            }
        } else {
            synchronized (listIDs) {
                if (FRAG_TYPE.equals("PLAYLIST")) {
                    changePlaylist("REMOVE", _position, playSong);
                    changePlaylist("ADD", 0, playSong);
                } else {
                    if (FRAG_TYPE.equals("NUMBERSONG")) {
                        searchView.clearAllChar(0);
                    }
                    changePlaylist("ADD", 0, playSong);
                }
            }
        }

        // The active fragment refreshes after the edit, outside the lock.
        if (mainFragmentListener != null) {
            mainFragmentListener.OnUpdateFragment();
        }

    }

    @Override
    public void onClickItem(Song song, String id, String fragment, String title, int pos, final float x, final float y) {
        if (fragment.equals("SINGER") || fragment.equals("MUSICIAN")) {
            MyLog.e(TAG, "onClickItem : " + fragment);
        } else if (fragment.equals("SONGTYPE")) {
            MyApplication.flagClickTheLoai = true;
            MyLog.e(TAG, "onClickItem SONGTYPE : " + id);
            final FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            // The old content fragment is removed in the same transaction that installs the new
            // one.
            if (fragmentBase != null) {
                transaction.remove(fragmentBase);
            }

            OnCloseKeyBoard();

            // The search field is cleared, disabled and hidden, and focus is moved to fakeEditText
            // beforehand.
            searchEditText.setText("");
            edSearchOldStr = "";
            fakeEditText.requestFocus();

            portraitSearchView.setLayoutSearchView(1, title, -1, id, "", -1);
            portraitSearchView.setLayoutTheLoai(true);
            portraitSearchView.setActiveX(false);
            portraitSearchView.setActiveSearch(false);

            searchEditText.setCursorVisible(false);
            searchEditText.setEnabled(false);
            searchEditText.setVisibility(View.INVISIBLE);
            portraitSearchView.setActiveSearch(false);

            FragmentSongPortrait songFrag = new FragmentSongPortrait();

            // The new fragment becomes the target of all three fragment references, so later
            // refresh and search callbacks reach it.
            fragmentBase = songFrag;
            mainFragmentListener = (OnMainFragmentListener) songFrag;
            fragmentListener = songFrag;
            FRAG_TYPE = "SONG";

            Bundle b = new Bundle();
            b.putBoolean("data", true);
            b.putString("fragment", fragment);
            b.putString("id", id);
            fragmentBase.setArguments(b);

            transaction.replace(vn.com.telremex.cloudkaraoke.R.id.fragmentLayout, fragmentBase, "SONG");
            transaction.commit();

        } else {
            Song playSong = song.copySong();
            MyLog.e(TAG, "onClickItem -- " + song.getIndex5() + " -- " + song.getId());
            synchronized (listIDs) {
                if (fragment.equals("NUMBERSONG")) {
                    searchView.clearAllChar(0);
                }
                // Passes -1 as the position, unlike the 0 used by onFirstClick.
                changePlaylist("ADD", -1, playSong);
            }
            if (mainFragmentListener != null) {
                mainFragmentListener.OnUpdateFragment();
            }
        }
    }

    @Override
    public void onPlaySong(Song song, String FRAG_TYPE, int _position, float _x, float _y) {
        // action click vào ảnh play trên item songportrait
        if (FRAG_TYPE.equals("PLAYLIST")) {
            // Only PLAYLIST items are forwarded; play taps from other lists are ignored.
            onFirstClick(song, FRAG_TYPE, _position, _x, _y);
        }
    }

    @Override
    public void onDeleteSong(Song deleteSong, String FRAG_TYPE, int pos) {
        // Removal happens only for PLAYLIST, where pos is the index within the shared list.
        synchronized (listIDs) {
            MyLog.d(TAG, "==onDeleteSong=position=" + pos + "=typeFragment=" + FRAG_TYPE);
            if (FRAG_TYPE.equals("PLAYLIST")) {
                changePlaylist("REMOVE", pos, deleteSong);
            }
        }
    }

    /** Reponse Favourite */
    @Override
    public void OnClickFavourite(Song _b, boolean type, String FRAG_TYPE) {
        // A favourite change made outside the playlist view is copied onto every playlist entry
        // with the same id, duplicates included. Changes made from the playlist itself are not
        // copied.
        if (!FRAG_TYPE.equals("PLAYLIST")) {
            for (Song b : listIDs) {
                if (b.getId() == _b.getId()) {
                    b.setFavourite(type);
                }
            }
        }
    }

    @Override
    public void OnPlayYouTube(Song song) {
        MyLog.e(TAG, " ");
        MyLog.e(TAG, " ");
        MyLog.e(TAG, "OnPlayYouTube.................");
        // Handled as play-now: position -1 with coordinates 99, 99 takes onFirstClick's
        // non-PLAYLIST branch.
        onFirstClick(song, "SONG", -1, 99f, 99f);
    }

    @Override
    public void OnDownYouTube(Song song) {
        MyLog.e(TAG, " ");
        MyLog.e(TAG, " ");
        MyLog.e(TAG, "OnDownYouTube.................");
        // A song already in the YouTube list is removed with processYouTubeList mode 1. Otherwise
        // a download is queued with mode 0, but only after the checks below pass.
        boolean playlistContainDown = false;
        if(listYouTubeID != null && listYouTubeID.size() > 0) {
            if(listYouTubeID.contains(song))
                playlistContainDown = true;
        }

        if (!playlistContainDown) {
            MyLog.e(TAG,
                    "UI OnDownYouTube -- request download = " + song.getId());
            // Checks run in this order: already downloaded shows a toast, no room for one more
            // download shows a dialog, and free space at or below 100, in getFreeSpaceDevice's
            // unit, shows a dialog. Each returns early, so startTimerDLYouTube is skipped.
            boolean bContainObject = checkDownloadAlready(song.getId());
            if (bContainObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        makeToastMessage(getResources().getString(
                                vn.com.telremex.cloudkaraoke.R.string.down_error_4));
                    }
                });
                return;
            }

            boolean exceededLimit = exceedDownloadMore(1);
            if (exceededLimit) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialogMessage(getResources().getString(
                                vn.com.telremex.cloudkaraoke.R.string.down_limit));
                    }
                });
                return;
            }

            float freeSpace = getFreeSpaceDevice();
            MyLog.e(TAG, "freeSpace = " + freeSpace);
            if (freeSpace <= 100) {
                callShowDialogMessage(getResources().getString(
                        vn.com.telremex.cloudkaraoke.R.string.down_error_3));
                return;
            }


            processYouTubeList(0, song);
        } else {
            MyLog.e(TAG,
                    "UI OnDownYouTube -- request remove = " + song.getId() + " -- " + song.getMediaType());
            processYouTubeList(1, song);
        }

        // Reached after either a queued download or a removal.
        startTimerDLYouTube();
    }

    @Override
    public void OnUpdateFavourity(int type) {
        // The type is forwarded unchanged as the message's what value.
        hanlderTemp2.sendEmptyMessage(type);

    }
    @Override
    public void OnDataSearchFrag(String data) {
        // Nothing happens when searchView is null. Otherwise, empty text clears intFocusFragment
        // and any other text sets it.
        if (searchView != null) {
            searchView.setTextSearch(data);
            if (data.equals(""))
                MyApplication.intFocusFragment = false;
            else
                MyApplication.intFocusFragment = true;
        }
    }
}

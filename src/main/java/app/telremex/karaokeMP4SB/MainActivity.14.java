/*
 * Drives karaoke playback for the main screen: pause/resume, stop, repeat, singer/vocal track
 * switching and the score mode, each acting together on the video view, a separate audio player, a
 * MIDI player and a second MediaPlayer. Every handler reads and writes the shared SyncHeader
 * singleton, the static playingSong and the Playlist singleton, so other code sees one consistent
 * playback state. Most handlers share one timestamp, lastHandleKaraoke, to drop repeated presses
 * that arrive too close together. Stop and repeat both release every player, reset the media type
 * and state, and set MyApplication.song_playingState to 1, which a timer sets back to 0 two
 * seconds later.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomViewRight.RightScoreView;
import app.telremex.CustomViewRight.RightSingerView;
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
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.control.PortraitSwitchVocalView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.KaraokeScoring;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import telremex.com.vn.midisoft.MidiSoft;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements
        BaseFragment.OnReplyFocusListener,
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
        LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback,
        BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{
    /**
     * Started and paused on every pause/resume press without a null check, so it must be set
     * before karaokeHandlePausePlay runs.
     */
    private VideoView mVideoView = null;
    private FragmentKaraoke fragment_Karaoke = null;
    // portrait view
    public ControlBtnCircle ControlBtnCircle_Vocal;
    public ControlBtnCircle ControlBtnCircle_Score;
    private PortraitSwitchVocalView portraitSwitchVocalView;
    private RightScoreView RightScoreView;
    private RightSingerView RightSingerView;

    /**
     * Static and cleared to null by stop and repeat; the resume path treats null or an id of 0 as
     * nothing loaded and reports STOPPED.
     */
    public static Song playingSong = null;

    // flag Cau chao status
    public static boolean flagCauChaoOn = true;

    private Handler handlerProgressBar;
    KaraokeScoring kokScoring;
    /**
     * Shared state holder written by every handler below (playback state, media type, singer
     * vocal, score), so its values track the last action taken here.
     */
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();

    boolean enableBtnSinger;

    private boolean isPlayingDefaultVideo = false;
    /**
     * Last accepted press time in milliseconds, shared by pause/play (500 ms window), stop (1500
     * ms), repeat and vocal (1000 ms); setting it to 0 lets the next call through at once.
     */
    private long lastHandleKaraoke = 0;

    /**
     * Playlist singleton; repeat inserts into it inside a synchronized block on this same object,
     * so other writers should lock it too.
     */
    public static Playlist listIDs = Playlist.getInstance();


    private IMediaPlayer mMediaPlayer;
    private IMediaPlayer mAudioPlayer;
    private MidiSoft mMidiPlayer;
    MediaPlayer mSoundCloudPlayer;
    private Timer timerResetPlayState;
    /**
     * Accumulated position used when a wowza stream is restarted to switch vocals: the first
     * switch stores getTimePlayer(), later switches add to it, and stop resets it to 0.
     */
    public static long mWowaTime = 0L;
    private boolean flagChangeVocalWowza = false;
    private boolean iRepeatePiano = false;
    /**
     * Set to -1 by stop and repeat; the handlers compare it to 0, 1 and 2, and only 0 allows the
     * vocal switch and the scoring timer.
     */
    private int playingOneTouchType;
    public static int playingMediaType = -1;
    private boolean flagGotoYoutube = false;

    private String youtubeStreamURL;
    private boolean processingYouTubeStream = false;
    private YouTubeStreamTask youtubeStreamTask = null;
    /**
     * When true, mAudioPlayer holds both vocal versions in one stream split at half of
     * curAudioDuration; stop and repeat reset it to false.
     */
    private boolean play2Stream = false;

    MainGroupView mainGroupView;
    private long curAudioDuration = 0;

    /**
     * Writes the flag to three places (sync header, persisted AppSettings, the static
     * flagCauChaoOn) before calling getTextCauchao, so that call already sees the new value.
     */
    private void setDisplayCaption(boolean isOn) {
        MyLog.d("MainActivity", "SET user caption on off: " + (isOn ? "ON" : "OFF"));

        mSyncHeader.setUserCaptionOnOff(isOn);
        AppSettings.getInstance(getApplicationContext()).setUserCaptionOnOff(isOn);

        flagCauChaoOn = isOn;

        getTextCauchao();
    }

    /**
     * Toggles all players together based on isPlayingSync(); a press within 500 ms of the last
     * accepted one is ignored.
     */
    public void karaokeHandlePausePlay() {

        MyLog.e("MainActivity", "=karaokeHandlePausePlay===isPlaying=" + isPlayingSync());

        if (System.currentTimeMillis() - lastHandleKaraoke < 500) {
            MyLog.d("MainActivity", "le qua -- break");
            return;
        }

        lastHandleKaraoke = System.currentTimeMillis();
        if (isPlayingSync()) {

            // Pausing goes to every player that exists; the MIDI call sits in a try block so a
            // missing or failing MIDI player does not stop the UI update below.
            mVideoView.pause();
            if (mSoundCloudPlayer != null)
                mSoundCloudPlayer.pause();

            if (mAudioPlayer != null)
                mAudioPlayer.pause();

            try {
                // 3: MIDI player is playing
                if (mMidiPlayer.getPlaystate() == 3)
                    mMidiPlayer.pause();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // While flagGotoYoutube is set, the players are still paused but the karaoke fragment,
            // sync header and play/pause button are left unchanged.
            if (flagGotoYoutube == false) {
                if (fragment_Karaoke != null)
                    fragment_Karaoke.OnMain_PausePlay(false);

                mSyncHeader.setPlaybackState(SyncHeader.PlayState.PAUSED);

                setPlayPauseView(false);
            }

        } else {
            // Resume mirrors the pause branch: the MIDI player restarts only from the paused
            // state, and its errors are swallowed silently.
            mVideoView.start();

            if (mSoundCloudPlayer != null)
                mSoundCloudPlayer.start();

            if (mAudioPlayer != null)
                mAudioPlayer.start();

            try {
                // 2: MIDI player is paused
                if (mMidiPlayer.getPlaystate() == 2) {
                    mMidiPlayer.start();

                }
            } catch (Exception ex) {
            }

            if (flagGotoYoutube == false) {
                if (fragment_Karaoke != null)
                    fragment_Karaoke.OnMain_PausePlay(true);

                // PLAYING is written first and then replaced by STOPPED when no real song is
                // loaded, so the header never reports playback for an empty slot.
                mSyncHeader.setPlaybackState(SyncHeader.PlayState.PLAYING);
                if (playingSong == null || playingSong.getId() == 0) {
                    mSyncHeader.setPlaybackState(SyncHeader.PlayState.STOPPED);
                }


                setPlayPauseView(true);
            }
        }
    }

    /**
     * The no-argument form passes true, which skips both early-return guards, so this stop always
     * runs in full.
     */
    final void karaokeHandleStop() {
        karaokeHandleStop(true);
    }

    /**
     * With checkTime false the stop is skipped when nothing is playing (type -1) or the last
     * action was under 1500 ms ago; the progress bar message 1 is sent before either check, so it
     * goes out even when the stop is skipped.
     */
    private void karaokeHandleStop(boolean checkTime) {

        handlerProgressBar.sendEmptyMessage(1);

        if (playingOneTouchType == -1 && !checkTime) {
            return;
        }

        if (System.currentTimeMillis() - lastHandleKaraoke < 1500 && !checkTime) {
            MyLog.d("MainActivity", "le qua -- break");
            return;
        }

        // Clears every YouTube/wowza marker and pending delay timer first, so none of them can
        // fire against the song being torn down.
        MyApplication.flagPlayingYouTube = false;
        flagChangeVocalWowza = false;
        mWowaTime = 0;
        stopTimerDelayEndWowza();
        stopTimerDelayForSamba();
        stopTimerDelayForSamba();

        lastHandleKaraoke = System.currentTimeMillis();

        try {
            youtubeStreamURL = "";
            disPlaySoundCloudLayout(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Cancels any stream lookup still running and clears its handle so a late result has no
        // task to report through.
        if (youtubeStreamTask != null) {
            youtubeStreamTask.cancel(true);
            youtubeStreamTask = null;
        }
        processingYouTubeStream = false;


        // Each optional player is stopped, reset, released and then set to null; the null is what
        // lets pause/resume and later stops skip it.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        if (mSoundCloudPlayer != null) {
            mSoundCloudPlayer.stop();
            mSoundCloudPlayer.reset();
            mSoundCloudPlayer.release();
            mSoundCloudPlayer = null;
        }

        try {
            mMidiPlayer.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (fragment_Karaoke != null) {
            fragment_Karaoke.stopKaraoke();
        }

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        removeAllTmpFile();
        isPlayingDefaultVideo = false;

        // Resetting to -1 makes a later karaokeHandleStop(false) return at its first guard until a
        // new song sets the type.
        playingOneTouchType = -1;

        resetSelectAudioTrack();

        // Media type 7 is written together with STOPPED; repeat writes the same pair.
        mSyncHeader.setMediaType(7);
        mSyncHeader.setPlaybackState(SyncHeader.PlayState.STOPPED);

        // song_playingState stays 1 for the next 2000 ms, until the timer started below sets it
        // back to 0.
        MyApplication.song_playingState = 1;

        startTimerResetPlayState(2000);

        // A song whose one-touch type is 2 is handed back through changePlaylist("ADD", -1, ...)
        // before playingSong is cleared; other songs are just dropped.
        if (playingSong != null) {

            // add in to listIDs list
            if (playingSong.getOneTouchType() == 2) {
                changePlaylist("ADD", -1, playingSong);
            }
            playingSong = null;
        }

        setPlayPauseView(true);

        play2Stream = false;

        stopAudioSyncTask();
        callRequestBlockMIDIControl(true);
    }

    /**
     * Only one reset timer exists at a time: a stop or repeat within the delay cancels the earlier
     * timer, so the 0 is written delay ms after the latest call.
     */
    private void startTimerResetPlayState(long delay) {

        if (timerResetPlayState != null) {
            timerResetPlayState.cancel();
            timerResetPlayState = null;
        }

        timerResetPlayState = new Timer();
        timerResetPlayState.schedule(new TimerTask() {

            private Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };

            @Override
            public void run() {
                MyApplication.song_playingState = 0;
                handler.sendEmptyMessage(0);
            }
        }, delay);
    }


    /**
     * One-touch type 1 is handled by replaying the piano song with iRepeatePiano set, skipping the
     * debounce; types other than 0, 1 and 2 return without doing anything.
     */
    private void karaokeHandleRepeat() {
        MyLog.d("MainActivity", "=karaokeHandleRepeat==");
        if (playingOneTouchType == 1) {
            iRepeatePiano = true;
            playPianoSong();
            return;
        }

        if (playingOneTouchType != 0 && playingOneTouchType != 2) {
            return;
        }

        // A press under 1000 ms after the last action is dropped and also clears
        // flagChangeVocalWowza.
        if (System.currentTimeMillis() - lastHandleKaraoke < 1000) {
            flagChangeVocalWowza = false;
            MyLog.d("MainActivity", "le qua -- break");
            return;
        }

        lastHandleKaraoke = System.currentTimeMillis();
        // put the current song back at the head of the playlist
        synchronized (listIDs) {
            // playingSong is inserted as is; this path does not check it for null.
            listIDs.add(0, playingSong);
        }
        playingSong = null;

        try {
            mMidiPlayer.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        if (mSoundCloudPlayer != null) {
            mSoundCloudPlayer.stop();
            mSoundCloudPlayer.reset();
            mSoundCloudPlayer.release();
            mSoundCloudPlayer = null;
        }

        if (fragment_Karaoke != null) {
            fragment_Karaoke.stopKaraoke();
        }

        // Unlike stop, this path calls the video view without a null check and leaves temp files,
        // the YouTube task and the sync task as they are.
        mVideoView.stopPlayback();

        playingOneTouchType = -1;
        // Repeat also clears playingMediaType, which stop leaves unchanged.
        playingMediaType = -1;
        resetSelectAudioTrack();

        mSyncHeader.setMediaType(7);
        mSyncHeader.setPlaybackState(SyncHeader.PlayState.STOPPED);
        play2Stream = false;

        MyApplication.song_playingState = 1;

        startTimerResetPlayState(2000);

    }


    /**
     * For type 0 MIDI songs the key is handed on as a melody change; other types switch vocals
     * only with one-touch type 0 and enableBtnSinger set, at most once per 1000 ms.
     */
    private void karaokeHandleSingerVocal(int keyCode) {

        MyLog.d("MainActivity", "==karaokeHandleSingerVocal=selectedAudioTrack="
                + MyApplication.selectedAudioTrack
                + "=playingMediaType=" + playingMediaType
                + "=enableBtnSinger=" + enableBtnSinger
                + "=playingOneTouchType=" + playingOneTouchType);

        if (playingOneTouchType == 0 && playingMediaType == AppConfig.MEDIA_TYPE.MIDI.ordinal()) {
            karaokeHandleChangeMelody(keyCode);
            return;
        }

        if (playingOneTouchType == 0 && enableBtnSinger) {

            if (System.currentTimeMillis() - lastHandleKaraoke < 1000) {
                MyLog.d("MainActivity", "le qua -- break");
                return;
            }

            lastHandleKaraoke = System.currentTimeMillis();

            try {
                if (playingMediaType == AppConfig.MEDIA_TYPE.VIDEO.ordinal()) {
                    // With bit 0x80 set and bit 0x20 clear in the song's extra info, the method
                    // returns without switching.
                    boolean isOnlyMp3 = (((playingSong.getExtraInfo() & 0x80) != 0) && ((playingSong.getExtraInfo() & 0x20) == 0));
                    if (isOnlyMp3) {
                        MyLog.d("MainActivity", "==karaokeHandleSingerVocal here exit==");
                        return;
                    }

                    // Collects the indexes of audio tracks only, so selectedAudioTrack 0 or 1 maps
                    // to the first or second audio track whatever video or subtitle tracks come
                    // before them.
                    ITrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();

                    ArrayList<Integer> audioTracks = new ArrayList<Integer>();
                    for (int i = 0; i < trackInfo.length; i++) {
                        if (trackInfo[i].getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            audioTracks.add(i);
                        }
                    }

                    MyLog.d("MainActivity", "==karaokeHandleSingerVocal0=size=" + audioTracks.size());

                    // For wowza streams the track is switched by replaying the song rather than
                    // selecting a track; clearing lastHandleKaraoke lets the replay's own calls
                    // pass the debounce.
                    if (mVideoView.getTag().toString().contains("wowza")) {
                        lastHandleKaraoke = 0;

                        if (MyApplication.selectedAudioTrack == 0) {
                            MyApplication.selectedAudioTrack = 1;
                        } else {
                            MyApplication.selectedAudioTrack = 0;
                        }

                        MyLog.d("MainActivity", "==karaokeHandleSingerVocal10==" + MainGroupView.getControlVocalLayout());
                        if (MainGroupView.getControlVocalLayout() == 1) {
                            mainGroupView.requestShowVocal(0);
                        }
                        RightSingerView.setStatusSinger(MyApplication.selectedAudioTrack);
                        if (ControlBtnCircle_Vocal != null) {
                            ControlBtnCircle_Vocal.setValue(MyApplication.selectedAudioTrack);
                        }
                        portraitSwitchVocalView.setStatusSinger(MyApplication.selectedAudioTrack);
                        hideControlVocal();

                        mSyncHeader.setSingerVocal(MyApplication.selectedAudioTrack == 0);
                        flagChangeVocalWowza = true;
                        // Example: a first switch at player time 30000 sets mWowaTime to 30000; if
                        // the next switch reads 20000 from getTimePlayer, it becomes 50000.
                        if (mWowaTime == 0) {
                            mWowaTime = getTimePlayer();
                        } else {
                            mWowaTime += getTimePlayer();
                        }
                        if (playingSong != null) {
                            playVideo(playingSong);
                        }
                    } else if (audioTracks.size() > 1) {
                        if (MyApplication.selectedAudioTrack == 0) {
                            MyApplication.selectedAudioTrack = 1;
                        } else {
                            MyApplication.selectedAudioTrack = 0;
                        }

                        MyLog.d("MainActivity", "==karaokeHandleSingerVocal10==" + MainGroupView.getControlVocalLayout());
                        if (MainGroupView.getControlVocalLayout() == 1) {
                            mainGroupView.requestShowVocal(0);
                        }
                        RightSingerView.setStatusSinger(MyApplication.selectedAudioTrack);
                        if (ControlBtnCircle_Vocal != null) {
                            ControlBtnCircle_Vocal.setValue(MyApplication.selectedAudioTrack);
                        }
                        portraitSwitchVocalView.setStatusSinger(MyApplication.selectedAudioTrack);
                        hideControlVocal();

                        mMediaPlayer.selectTrack(audioTracks.get(MyApplication.selectedAudioTrack));
                        mSyncHeader.setSingerVocal(MyApplication.selectedAudioTrack == 0);
                    }

                } else if (playingMediaType == AppConfig.MEDIA_TYPE.MP3.ordinal() || playingMediaType == AppConfig.MEDIA_TYPE.SINGER.ordinal()) {

                    // MP3 songs switch only when they are SINGER media or have both bits 0x80 and
                    // 0x20 set in extra info; all others return before the UI changes.
                    boolean isSingle = playingSong.getMediaType().ordinal() == AppConfig.MEDIA_TYPE.SINGER.ordinal() || ((playingSong.getExtraInfo() & 0x80) != 0 && (playingSong.getExtraInfo() & 0x20) != 0);
                    if (!isSingle) {
                        MyLog.d("MainActivity", "==karaokeHandleSingerVocal here exit==");
                        return;
                    }

                    if (MyApplication.selectedAudioTrack == 0) {
                        MyApplication.selectedAudioTrack = 1;
                    } else {
                        MyApplication.selectedAudioTrack = 0;
                    }

                    MyLog.d("MainActivity", "==karaokeHandleSingerVocal11==" + MainGroupView.getControlVocalLayout());
                    if (MainGroupView.getControlVocalLayout() == 1) {
                        mainGroupView.requestShowVocal(0);
                    }
                    RightSingerView.setStatusSinger(MyApplication.selectedAudioTrack);
                    if (ControlBtnCircle_Vocal != null) {
                        ControlBtnCircle_Vocal.setValue(MyApplication.selectedAudioTrack);
                    }
                    portraitSwitchVocalView.setStatusSinger(MyApplication.selectedAudioTrack);

                    hideControlVocal();

                    if (mAudioPlayer != null) {

                        if (play2Stream) {
                            // both tracks are stored one after another in one stream: jump to the other half
                            long totalDuration = curAudioDuration;
                            long currentPosition = mAudioPlayer.getCurrentPosition();
                            // Example: curAudioDuration 200000 ms gives a half of 100000; a
                            // position of 130000 is first folded to 30000, then selecting track 0
                            // moves it to 130000 and track 1 keeps 30000, so track 0 is the second
                            // half.
                            if (currentPosition >= (totalDuration / 2)) {
                                currentPosition = currentPosition - (totalDuration / 2);
                            }

                            if (MyApplication.selectedAudioTrack == 0) {
                                currentPosition = currentPosition + (totalDuration / 2);
                            }

                            mAudioPlayer.seekTo(currentPosition);
                        } else {
                            // for MP3 normal -> switch channel
                            mAudioPlayer.selectChannel(MyApplication.selectedAudioTrack == 1);
                        }
                    }

                    mSyncHeader.setSingerVocal(MyApplication.selectedAudioTrack == 0);
                }

                MyLog.d("MainActivity", "=vocal here=PlayPauseView=" + getPlayPauseView() + "=isPlaying=" + isPlayingSync());

                // The button shows paused (pause sets it false) while players run, so the debounce
                // is cleared and pause/play is called to pause them and bring players and button
                // back together.
                if (!getPlayPauseView() && isPlayingSync()) {
                    lastHandleKaraoke = 0;
                    karaokeHandlePausePlay();
                }

                updateSetting();
            } catch (Exception ex) {

                // Any exception, for example from a null playingSong or missing track info, ends
                // the switch with only a log entry, leaving whatever state was changed before it.
                MyLog.d("MainActivity", "==karaokeHandleSingerVocal fail==");
            }

        }

    }

    /**
     * Cycles the score mode 0 to 1 to 2 to 0; when flagHideScorePro is set, 1 goes back to 0 and
     * mode 2 is never reached from here.
     */
    private void karaokeHandleScore() {
        try {
            if (mSyncHeader.getScore() == 1) {
                if (MyApplication.flagHideScorePro) {
                    mSyncHeader.setScore((byte) 0);

                    RightScoreView.setstatusScore((byte) 0);
                    if (ControlBtnCircle_Score != null)
                        ControlBtnCircle_Score.setValue(0);
                } else {
                    mSyncHeader.setScore((byte) 2);
                    RightScoreView.setstatusScore((byte) 2);
                    if (ControlBtnCircle_Score != null)
                        ControlBtnCircle_Score.setValue(2);
                }
            } else if (mSyncHeader.getScore() == 2) {
                mSyncHeader.setScore((byte) 0);
                RightScoreView.setstatusScore((byte) 0);
                if (ControlBtnCircle_Score != null)
                    ControlBtnCircle_Score.setValue(0);
            } else if (mSyncHeader.getScore() == 0) {
                mSyncHeader.setScore((byte) 1);
                RightScoreView.setstatusScore((byte) 1);
                if (ControlBtnCircle_Score != null)
                    ControlBtnCircle_Score.setValue(1);
            }

            if (MainGroupView.getControlScoreLayout() == 1) {
                mainGroupView.requestShowScore(0);
            }
            hideControlScore();


            // The scoring timer starts only when mode 2 is entered during a one-touch type 0 song;
            // the other modes never stop it here.
            if (mSyncHeader.getScore() == 2 && playingOneTouchType == 0) {
                kokScoring.startTimerScoring();
            }

            // The new mode is copied to MyApplication.ScoreSetting before updateSetting(), so both
            // read the same value.
            MyApplication.ScoreSetting = mSyncHeader.getScore();
            updateSetting();
        } catch (Exception ex) {
            MyLog.d("MainActivity", "==karaokeHandleScore fail==");
        }
    }

}

/*
 * Runs the one-touch playback modes: downloaded audio songs, a dance queue that stands in for the
 * user's playlist for a while, and a looping piano mode, all through one shared audio player. Each
 * path writes song data to temporary files under the app root, releases any previous mAudioPlayer,
 * builds a new player, prepares it asynchronously and reports playback state to the shared
 * SyncHeader. playingOneTouchType records the active mode and decides which entry and stop methods
 * act: 0 or 2 for downloaded songs, 1 for piano, 3 for dance, and -1 after piano stops. Dance mode
 * moves the user queue into listKaraoke and refills listIDs with dance songs until stopDanceMode
 * restores it. Every edit of the shared queue is done while holding the listIDs lock.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.portrait.ControlSetting.ControlBtnCircle;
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
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Status.PortraitPlaylist;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;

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
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /**
     * Static, so it is shared by every instance. Null means no current song: the play paths set
     * it, and their failure paths clear it again.
     */
    public static Song playingSong;
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();

    public static DeviceConfig mDevice = DeviceConfig.getInstance();

    /**
     * The shared play queue. It is also the monitor that every block here locks before changing
     * queue contents.
     */
    public static Playlist listIDs = Playlist.getInstance();
    /**
     * Holds the user's queue while dance mode replaces it, and is emptied again when the queue is
     * restored.
     */
    private Playlist listKaraoke;
    public static String FRAG_TYPE = "";
    KaraokeScoring kokScoring;
    /**
     * Cleared when the piano player reports an error. After that, playPianoSong returns at once
     * without playing anything.
     */
    private static boolean isPianoSupport = true;
    /**
     * While true, playPianoSong refuses to start.
     */
    boolean showScore;
    /**
     * Passed to SyncHeader.setMediaType before every new playback.
     */
    public static int playingMediaType = -1;

    private int playingOneTouchType;

    public ControlBtnCircle ControlBtnCircle_KhieuVu;
    public ControlBtnCircle ControlBtnCircle_Dance;
    private PortraitPlaylist portraitPlayListView;
    private SPlaylistView playlistView;
    private StatusPlayListView statusPlayListView;
    private PortraitSearchView portraitSearchView;
    private PortraitRightTabFragView rightTabFragView;
    private OnColorLyricListener colorLyricListener;
    private Context context;
    private OnMainFragmentListener mainFragmentListener;

    /**
     * Keeps the dance songs loaded from the database, so later rounds can reshuffle them without
     * querying again. stopDanceMode replaces it with an empty list, so the next dance session
     * reloads them.
     */
    private ArrayList<Song> listDanceSongs;

    /**
     * Lyric and LED file paths for the current song. They are handed to the lyric listener in
     * playDownloadAudioSong.
     */
    protected String mMidiFile;
    protected String mLEDMidiFile;

    /**
     * Drops the current song and stops playback. The log text marks this as the path for songs the
     * lyric player cannot handle.
     */
    public void setNullPlayingSong() {
        playingSong = null;
        karaokeHandleStop();
        Log.e("", "Song no support from lyric player");
    }

    /**
     * When true and a song is current, the next playPianoSong replays that song once and then
     * clears the flag.
     */
    private boolean iRepeatePiano;
    private boolean isPlayingDefaultVideo;
    private IMediaPlayer mAudioPlayer;
    /**
     * True when the audio file holds two streams one after another. Track switching then seeks
     * into the chosen half instead of selecting a channel.
     */
    private boolean play2Stream ;
    /**
     * In two-stream piano playback this is midiDuration * 1000 * 2. Otherwise it is the player's
     * reported duration, set once the player is prepared.
     */
    private long curAudioDuration;

    /**
     * Plays a downloaded song from DATA/<six-digit id> under the device root. If the song folder
     * is missing, it returns before playingSong or the player are touched.
     */
    private void playDownloadAudioSong(Song song) {
        Log.e("MainActivity", "Playing audio song name: " + song.getName());
        isPlayingDefaultVideo = false;
        playingOneTouchType = 0;
        if (song.getOneTouchType() == 2) {
            playingOneTouchType = 2;
        }

        File dataFolder = new File(mDevice.deviceRoot,"DATA");
        // The id is zero-padded to six digits, so id 42 gives the folder name 000042.
        File songFolder = new File(dataFolder.getAbsolutePath(), String.format("%06d", song.getId()));
        if (!songFolder.exists()) {
            Log.e("MainActivity", "Could not find song info name:" + song.getName());
            return;
        }

        File fileCipher = songFolder;
        File fileKeyCipher = new File(MyApplication.rootPath);
        // Expected to produce the TMP_LYR, TMP_MKA and TMP_LED files checked below. If the audio
        // or lyric file is missing, the check clears playingSong and returns.
        extractDownloadedSong(song, fileCipher, fileKeyCipher);
        // An empty clip array is passed, so no song-specific background clips are requested.
        playVideoBackground(new short[0]);

        playingSong = song;

        mMidiFile = MyApplication.rootPath + "/TMP_LYR" ;
        String mk_audioPath = MyApplication.rootPath + "/TMP_MKA";
        mLEDMidiFile = MyApplication.rootPath + "/TMP_LED" ;

        // Only the audio and lyric files are required. The LED file is passed on later without
        // being checked.
        if (!new File(mk_audioPath).exists() || !new File(mMidiFile).exists()) {
            playingSong = null;
            Log.e("MainActivity", "Could not find song info name:" + song.getName());
            removeAllTmpFile();
            return;
        }

            // The old player is stopped and released before a new one is created, so two players
            // never play at once.
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
                mAudioPlayer.reset();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
            try {
                playingOneTouchType = 0;
                if (song.getOneTouchType() == 2) {
                    playingOneTouchType = 2;
                }
                resetSelectAudioTrack();
                mSyncHeader.setMediaType(playingMediaType);


                if (play2Stream) {
                    curAudioDuration = 0;
                    curAudioDuration = curAudioDuration * 1000 * 2;
                }

                // The state is reported before preparation and again in onPrepared, so SyncHeader
                // shows PLAYING while the file loads.
                mSyncHeader.setPlaybackState(SyncHeader.PlayState.PLAYING);
                mSyncHeader.setPlayingSongID(playingSong.getId());

                mAudioPlayer = new tv.danmaku.ijk.media.player.MediaPlayer();

                mAudioPlayer.setDataSource(mk_audioPath);
                // Preparation is asynchronous. Duration, channel and seek position are set in
                // onPrepared, once the player can report them.
                mAudioPlayer.prepareAsync();

                mAudioPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {

                        mSyncHeader.setPlaybackState(SyncHeader.PlayState.PLAYING);
                        mSyncHeader.setPlayingSongID(playingSong.getId());
                        // Two streams in one file: keep the position inside the selected half
                        if (play2Stream) {
                            long currentPosition = curAudioDuration;
                            long midiCurrentPosition = mAudioPlayer.getCurrentPosition();
                            // Example with curAudioDuration 200000: a position of 120000 is at
                            // least 100000, so it becomes 20000. Track 0 then adds 100000 back,
                            // giving 120000, while track 1 stays at 20000. Track 0 therefore plays
                            // the second half and track 1 the first half.
                            midiCurrentPosition += midiCurrentPosition >= currentPosition / 2 ? -currentPosition / 2 : 0;
                            if (MyApplication.selectedAudioTrack == 0) midiCurrentPosition += currentPosition / 2;
                            mAudioPlayer.seekTo(midiCurrentPosition);
                        } else {
                            curAudioDuration = mAudioPlayer.getDuration();
                            // A single-stream file carries both tracks as channels, so the track
                            // choice becomes a channel flag instead of a seek.
                            mAudioPlayer.selectChannel(MyApplication.selectedAudioTrack == 1);
                        }

                        showNameSong();
                    }
                });

                // Finishing a downloaded song ends scoring and shows the score with its fraction
                // dropped, so 87.9 is shown as 87.
                mAudioPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        Log.e("MainActivity", "Audio OnCompletionListener");
                        removeAllTmpFile();
                        karaokeHandleStop();

                        kokScoring.stopTimerScoring();
                        double scoreValue = kokScoring.getScoreValue();
                        int iscore = (int) scoreValue;
                        showScoreDialog(iscore);
                    }
                });

                // Returning true marks the error as handled. No score is shown on this path, only
                // cleanup and stop.
                mAudioPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        Log.e("MainActivity", "Audio Player error");
                        karaokeHandleStop();
                        removeAllTmpFile();
                        return true;
                    }
                });


                setPlayPauseView(true);
                // The scoring timer runs only when the score setting equals 2.
                if(mSyncHeader.getScore()==2){
                    kokScoring.startTimerScoring();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        // The lyric view is notified for every one-touch type except 2. This still runs if player
        // setup threw, because the catch above only logs the exception.
        if (song.getOneTouchType() != 2 && colorLyricListener != null) {
            colorLyricListener.OnMain_NewSong(playingSong.getId(),
                    playingSong.getMediaType().ordinal(), 0,
                    mMidiFile , mLEDMidiFile,   1, 0);
        }
    }

    /**
     * Enters or continues dance mode, refilling the queue from the dance song list when it runs
     * empty. It returns at once while playingOneTouchType is already 3.
     */
    private void playDanceSong() {
        MyLog.e("MainActivity", " ");
        MyLog.e("MainActivity", "playDanceSong ----------------------------------");
        if (playingOneTouchType == 3) {
            Log.e("MainActivity", "Dance Prepairing");
            return;
        }

        if (ControlBtnCircle_Dance != null) {
            ControlBtnCircle_Dance.invalidate();
            ControlBtnCircle_KhieuVu.invalidate();
        }
        playingOneTouchType = 3;

        // On the first entry, the user's queue moves into listKaraoke and listIDs is emptied.
        // Calling removeAll with a list on itself empties that list.
        if (!mSyncHeader.getDanceMode()) {

            // add all songs from playlist to backup list - prepare for khievu mode
            mSyncHeader.setDanceMode(true);
            playingSong = null;
            synchronized (listIDs) {
                listKaraoke.removeAll(listKaraoke);
                listKaraoke.addAll(listIDs);
                listIDs.removeAll(listIDs);
            }

            karaokeHandleStop();
        }
        setDisplayCauChao(false);
        playingOneTouchType = 3;

        // prepare khieu vu music to queue
        synchronized (listIDs) {
            // The queue is refilled only when it is empty. The first time, songs come from the
            // database, are shuffled and are copied to both the queue and listDanceSongs. Later
            // refills reshuffle the backup list instead.
            if (listIDs.size() == 0) {
                if (listDanceSongs.size() == 0) {
                    ArrayList<Song> danceSongs = new ArrayList<>();
                    MyLog.e("MainActivity", "danceType = " + MyApplication.danceType);
                    danceSongs = DBInterface.DBGetKhieuVuSongs(context, MyApplication.danceType);
                    MyLog.e("MainActivity", "danceSongs = " + danceSongs.size());
                    if (danceSongs.size() == 0) {
                        // stopDanceMode proceeds here because playingOneTouchType was set to 3
                        // above. It restores the user's queue.
                        stopDanceMode();
                        return;
                    }
                    Collections.shuffle(danceSongs);
                    listIDs.addAll(danceSongs); // copy KV songs from DB to queue
                    listDanceSongs.addAll(danceSongs); // copy KV songs from DB to backup list
                } else {
                    Collections.shuffle(listDanceSongs); // shuffle backup list
                    listIDs.addAll(listDanceSongs); // copy KV songs from backup to queue
                }
            }
        }

        // With no current song, the head of the queue is taken and removed inside one lock, so no
        // other locked block can claim the same head.
        if (playingSong == null) {
            synchronized (listIDs) {
                playingSong = listIDs.get(0);
                changePlaylist("REMOVE", 0, null);
            }
        }

        Song song = playingSong;
        showSongFragment("PLAYLIST");

        Log.e("MainActivity", "Playing dance song name: " + song.getName());

        playAudioVideoSong(song);
    }

    /**
     * Leaves dance mode by restoring the user's queue from listKaraoke. It acts only when the mode
     * is 2 or 3.
     */
    private void stopDanceMode() {
        if (!(playingOneTouchType == 2 || playingOneTouchType == 3))
            return;
        synchronized (listIDs) {
            listIDs.removeAll(listIDs);
            listIDs.addAll(listKaraoke);
            listKaraoke.removeAll(listKaraoke);
            playingSong = null;
        }
        karaokeHandleStop();
        listDanceSongs = new ArrayList<>();
        mSyncHeader.setDanceMode(false);
        // A value of -1 means no dance type is selected. The next dance session then loads songs
        // for whatever type has been set by then.
        MyApplication.danceType = -1;

        if (ControlBtnCircle_Dance != null) {
            ControlBtnCircle_Dance.invalidate();
            ControlBtnCircle_KhieuVu.invalidate();
        }
        // Every view that shows a playlist count is refreshed with the restored queue size.
        if(listIDs!=null) {
            statusPlayListView.setSizePlayList(listIDs.size());
            portraitPlayListView.setSizePlayList(listIDs.size());
            playlistView.setCountPlayList(listIDs.size());
            portraitSearchView.setSumPlayList(listIDs.size(), FRAG_TYPE);
            rightTabFragView.setNumPlaylist(listIDs.size());
        }
        if (mainFragmentListener != null) {
            mainFragmentListener.OnUpdateFragment();
        }
        showNameSong();
        showSongFragment("SONG");
    }

    /**
     * Plays piano songs one after another while nothing else is going on. It refuses to start if
     * the queue is not empty, the mode is 0 or 2, or a score is showing.
     */
    private void playPianoSong() {

        if(listIDs.size() >0 || playingOneTouchType == 0
                || playingOneTouchType == 2
                || showScore)
        {
            Log.e("MainActivity", "Go into piano mode while invalid state");
            return;
        }

        if (!isPianoSupport) return;
        ArrayList<Song> pianoSongs = new ArrayList<>();

            // With the hot-song flag set, hot songs are tried first. The normal piano list, from
            // DBGetDancePianoSongs with argument 1, is used when the hot list is empty or the flag
            // is off.
            if (MyApplication.flagPianoHotSong) {
                MyLog.e("MainActivity", "NEW playPianoSong");
                pianoSongs = DBInterface.DBGetHotSongs(context);
                if (pianoSongs.size() == 0) {
                    MyLog.e("MainActivity", "NEW playPianoSong empty -- normal piano");
                    pianoSongs = DBInterface.DBGetDancePianoSongs(context, 1);
                }
            } else {
                MyLog.e("MainActivity", "NORMAL playPianoSong");
                pianoSongs = DBInterface.DBGetDancePianoSongs(context, 1);
            }

            // With no piano songs available, the default video plays instead.
            if (pianoSongs.size() == 0) {
                playVideoDefault();
                return;
            }

            Song song;
            if (iRepeatePiano && playingSong != null) {
                Log.e("MainActivity", "Playing piano here1: ");
                song = playingSong;
                iRepeatePiano = false;
            } else {
                Log.e("MainActivity", "Playing piano here2: ");
                if (pianoSongs.size() > 1) {
                    // A random index is drawn only when there is more than one song. A one-song
                    // list uses index 0 directly.
                    song = pianoSongs.get(new Random().nextInt(pianoSongs.size()));
                } else {
                    song = pianoSongs.get(0);
                }
                playingSong = song;
            }

            Log.e("MainActivity", "Playing piano song name: " + song.getName());

            // A hot piano song is not played here. It is inserted into the playlist at index 0,
            // and the method returns, which leaves playingOneTouchType unchanged.
            if (MyApplication.flagPianoHotSong && song != null) {
                if (song.isPianoHotSong()) {
                    synchronized (listIDs) {
                        changePlaylist("ADD", 0, song);
                        return;
                    }
                }
            }

        isPlayingDefaultVideo = false;
        playingOneTouchType = 1;

        // Looks up the song by id and ABC type. A null result falls back to the default video.
        DeviceConfig.SimpleInfo info = mDevice.getSimpleInfo(song.getId(), song.getTypeABC());
        if (info == null){
            Log.e("MainActivity", "Could not find song info name:" + song.getName());
            playVideoDefault();
            return;
        }

        playVideoBackground(info.clips);

        String midiPath = MyApplication.rootPath + "/TMP1";
        String audioPath = MyApplication.rootPath + "/TMP2";
        // Writes the MIDI data to TMP1 and the audio to TMP2 and returns the MIDI duration. Both
        // files must exist before playback continues.
        long midiDuration = mDevice.saveMidiMp3(info, midiPath, audioPath);
        if (!new File(audioPath).exists() || !new File(midiPath).exists()) {
            playingSong = null;
            Log.e("MainActivity", "Could not find song info name:" + song.getName());
            removeAllTmpFile();
            playVideoDefault();
            return;
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        try {
            playingOneTouchType = 1;
            resetSelectAudioTrack();
            mSyncHeader.setMediaType(playingMediaType);
            // Two-stream songs also start the audio sync task, which runs alongside the player.
            if (info.b2Streams) {
                Log.e("MainActivity", "Play song 2Stream");
                play2Stream = true;
                startAudioSyncTask();
            }

            if (play2Stream) {
                curAudioDuration = midiDuration;
                curAudioDuration = curAudioDuration * 1000 * 2;
            }


            mAudioPlayer = new tv.danmaku.ijk.media.player.MediaPlayer();
            mAudioPlayer.setDataSource(audioPath);
            mAudioPlayer.prepareAsync();

            mAudioPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {

                    mSyncHeader.setPlaybackState(SyncHeader.PlayState.PLAYING);
                    mSyncHeader.setPlayingSongID(playingSong.getId());

                    // Two streams in one file: keep the position inside the selected half
                    if (play2Stream) {
                        long currentPosition = curAudioDuration;
                        long midiCurrentPosition = mAudioPlayer.getCurrentPosition();
                        midiCurrentPosition += midiCurrentPosition >= currentPosition / 2 ? -currentPosition / 2 : 0;
                        if (MyApplication.selectedAudioTrack == 0)
                            midiCurrentPosition += currentPosition / 2;
                        mAudioPlayer.seekTo(midiCurrentPosition);
                    } else {
                        curAudioDuration = mAudioPlayer.getDuration();
                        mAudioPlayer.selectChannel(MyApplication.selectedAudioTrack == 1);
                    }

                    // The cast makes this a float division. The default volume of 10 gives about
                    // 0.667, and a stored 15 gives 1.0.
                    float vol = (float) context.getSharedPreferences("FragmentSettingPiano", 0).getInt("Volumn", 10) / 15;
                    mAudioPlayer.setVolume(vol, vol);
                    showNameSong();
                }
            });

            // Each finished piano song starts the next one, so piano mode keeps looping until it
            // is stopped or an error occurs.
            mAudioPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    Log.e("MainActivity", "Audio OnCompletionListener");
                    removeAllTmpFile();
                    karaokeHandleStop();
                    playPianoSong();
                }
            });

            // A player error turns piano support off and falls back to the default video.
            mAudioPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    Log.e("MainActivity", "Audio Player error");
                    removeAllTmpFile();
                    isPianoSupport = false;
                    karaokeHandleStop();
                    playVideoDefault();
                    return true;
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setPlayPauseView(true);
    }

    /**
     * Acts only in piano mode. Setting the mode to -1 leaves a state from which playPianoSong may
     * start again.
     */
    private void stopPianoMode() {
        if (playingOneTouchType != 1) {
            MyLog.d("MainActivity","Return piano while not in piano");
            return;
        }
        karaokeHandleStop();
        isPlayingDefaultVideo = false;
        playingOneTouchType = -1;
    }

}

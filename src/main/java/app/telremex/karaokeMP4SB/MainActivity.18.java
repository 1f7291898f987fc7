package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.FileManager;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.KaraokeScoring;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.ByteUtils;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.services.AudioEncryptDecrypt;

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


    public static Song playingSong;
    private int playingOneTouchType;
    protected String mLEDMidiFile;


    public static int playingMediaType = -1;

    MediaPlayer mSoundCloudPlayer;
    private IMediaPlayer mAudioPlayer;
    private VideoView mVideoView;

    private OnColorLyricListener colorLyricListener;

    KaraokeScoring kokScoring;
    protected String mMidiFile;
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();


    private String youtubeStreamAudioURL;

    private boolean play2Stream = false;
    private long curAudioDuration = 0;
    private long lastHandleKaraoke = 0;
    private boolean isPlayingDefaultVideo;

    private void playVideoSoundCloud(final Song song)
    {
        MyLog.e("MainActivity", " ");
        MyLog.e("MainActivity", " ");
        MyLog.e("MainActivity", "playVideoSoundCloud: " + song.getName());
        if (!MyApplication.flagNet) {
            playingSong = null;
            makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.authen_13));
            karaokeHandleStop(true);
            removeAllTmpFile();
            return;
        }
        disPlaySoundCloudLayout(true);
        playingMediaType = AppConfig.MEDIA_TYPE.VIDEO.ordinal();
        isPlayingDefaultVideo = false;
        playingOneTouchType = 0;
        resetSelectAudioTrack();

        playVideoBackground(new short[0]);

        mVideoView.setTag("");

        if (mSoundCloudPlayer != null)
        {
            mSoundCloudPlayer.stop();
            mSoundCloudPlayer.reset();
            mSoundCloudPlayer.release();
            mSoundCloudPlayer = null;
        }
        try {
            mSoundCloudPlayer = new MediaPlayer();
            mSoundCloudPlayer.setDataSource(youtubeStreamAudioURL);

            mSoundCloudPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mSoundCloudPlayer.prepareAsync();
            mSoundCloudPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    try{
                        Log.e("MainActivity", "playVideoSoundCloud onPrepared");

                        playVideo(song);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            mSoundCloudPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("MainActivity", "playVideoSoundCloud OnCompletionListener");
                    removeAllTmpFile();
                    karaokeHandleStop();

                    kokScoring.stopTimerScoring();
                    double scoreValue = kokScoring.getScoreValue();
                    showScoreDialog((int) scoreValue);

                }
            });
            mSoundCloudPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try{
                        Log.e("MainActivity", "playVideoSoundCloud onError");
                        karaokeHandleStop();
                        removeAllTmpFile();
                        showNameSong();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    return true;
                }
            });

            if (MainActivity.mSyncHeader.getScore() == 2) {
                kokScoring.startTimerScoring();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setPlayPauseView(true);

    }


    /**
     * Play audio karaoke cloud online
     * @param song
     */
    private void playCloudKarAudioOnlineSong(final Song song )
    {
        MyLog.e("MainActivity", " ");
        MyLog.e("MainActivity", " ");
        MyLog.e("MainActivity", "playCloudKarAudioOnlineSong: " + song.getName() );
        if (!MyApplication.flagNet || MyApplication.flagServerError) {
            Log.e("", "Load lyric no net");
            playingSong = null;
            String sError = getResources().getString(vn.com.telremex.cloudkaraoke.R.string.authen_13);
            if(MyApplication.flagServerError){
                sError= getResources().getString(vn.com.telremex.cloudkaraoke.R.string.text_thong_bao_1i);
            }
            makeToastMessage(sError);
            karaokeHandleStop(true);
            removeAllTmpFile();
            return;
        }

        Handler mHandler = new Handler(Looper.getMainLooper()) { //Khai báo main thread để update UI
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1)
                {
                    Log.e("", "Load lyric cloud error");
                    playingSong = null;
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(vn.com.telremex.cloudkaraoke.R.string.activity_karaoke_noLyric) + " :'" + song.getName() + "'",
                            Toast.LENGTH_LONG).show();
                    karaokeHandleStop(true);
                    removeAllTmpFile();
                    return;
                }

                playVideoBackground(new short[0]);
                mMidiFile = MyApplication.rootPath + "/TMP1";
                String sGuid = MyApplication.rootPath;
                mLEDMidiFile = sGuid + "/TMP3";
                String transID = AppSettings.getInstance(MainActivity.this.getApplicationContext()).getAuthenToken();
                String AudioMP3  =  "http://"+ MyApplication.new_serverCloud +"/api/v1/getFile/" + String.format("%06d", song.getId()) +"?transID="
                        +transID+"&type=aac";
                Log.e("MainActivity", "tmp mp3:"+AudioMP3.replace("transID=" + transID, "transID=***"));
                File fMidi = new File(mMidiFile);
                boolean isExist = fMidi.exists();
                if (!isExist) {
                    playingSong = null;
                    Log.e("MainActivity", "Could not find song info name:"+song.getName());
                    karaokeHandleStop(true);
                    removeAllTmpFile();
                    return;
                }

                if (mAudioPlayer != null)
                {
                    mAudioPlayer.stop();
                    mAudioPlayer.reset();
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                }

                try {
                    playingOneTouchType = 0;
                    if (song.getOneTouchType()==2){
                        playingOneTouchType = 2;
                    }
                    resetSelectAudioTrack();
                    mAudioPlayer =  new tv.danmaku.ijk.media.player.MediaPlayer();
                    mAudioPlayer.setDataSource(AudioMP3);

                    mAudioPlayer.prepareAsync();
                    mAudioPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer mp) {
                            try{
                                MainActivity.mSyncHeader.setMediaType(playingMediaType);
                                isPlayingDefaultVideo = false;
                                playingOneTouchType = 0;
                                if (song.getOneTouchType()==2){
                                    playingOneTouchType = 2;
                                }
                                MainActivity.mSyncHeader.setPlaybackState(SyncHeader.PlayState.PLAYING);
                                MainActivity.mSyncHeader.setPlayingSongID(playingSong.getId());
                                if (play2Stream){
                                    long audioDur = curAudioDuration;
                                    long currentPos = mAudioPlayer.getCurrentPosition();
                                    if (currentPos >= audioDur/2){
                                        currentPos -= audioDur/2;
                                    }

                                    if (MyApplication.selectedAudioTrack == 0){
                                        currentPos += (audioDur/2);
                                    }
                                    mAudioPlayer.seekTo(currentPos);
                                }else {
                                    curAudioDuration = mAudioPlayer.getDuration();
                                    mAudioPlayer.selectChannel((MyApplication.selectedAudioTrack == 1));
                                }

                                showNameSong();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    mAudioPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer mp) {
                            Log.e("MainActivity", "Audio OnCompletionListener");
                            removeAllTmpFile();
                            karaokeHandleStop();
                            kokScoring.stopTimerScoring();
                            double scoreValue = kokScoring.getScoreValue();
                            showScoreDialog((int) scoreValue);
                        }
                    });
                    mAudioPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer mp, int what, int extra) {
                            Log.e("MainActivity", "Audio Player error");
                            karaokeHandleStop();
                            removeAllTmpFile();

                            return true;
                        }
                    });

                    if (MainActivity.mSyncHeader.getScore() == 2) {
                        kokScoring.startTimerScoring();
                    }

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

                if (song.getOneTouchType() != 2) {
                    if (colorLyricListener != null && playingSong != null)
                        colorLyricListener.OnMain_NewSong(playingSong.getId(), playingSong.getMediaType().ordinal(), 0, mMidiFile, mLEDMidiFile, 1, 0 );
                }
            }

        };

        if (mAudioPlayer != null)
        {
            mAudioPlayer.stop();
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        lastHandleKaraoke = System.currentTimeMillis();
        new Thread(new Runnable() {
            public void run() {
                isPlayingDefaultVideo = false;

                playingOneTouchType = 3;
                String midiPath = MyApplication.rootPath + "/" + "TMP1";

                String strUserID = AppSettings.getInstance(getApplicationContext()).getAuthenToken();
                String xmlUrl = "http://" + MyApplication.new_serverCloud + "/api/v1/getFile/" + String.format("%06d", song.getId()) + "?transID="
                        +strUserID+"&type=xml";
                MyLog.e("MainActivity", "xmlURL = " + xmlUrl.replace("transID=" + strUserID, "transID=***") );
                MyApplication.downloadFile(xmlUrl, midiPath, 3000, true);

                File fMidi = new File(midiPath);
                boolean isExist = fMidi.exists();
                if (isExist) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1); //khong load dc midi file
                }

            }
        }).start();
    }


    /**
     * Extract downloaded cloud karaoke files
     * @param song
     * @param downloadFile song  file
     * @param destination  destination folder to be extract
     * @return true | false
     */
    private boolean extractDownloadedSong(Song song, File downloadFile, File destination)
    {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        File outputFile = new File(destination.getAbsolutePath(), "TMP5");
        int offset = 0;
        int s= 0;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(downloadFile));
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile , false));

            byte[] buffer = new byte[10240];
            byte[] buffer4check = new byte[4];
            inputStream.read(buffer4check);

            if (ByteUtils.byteToInt32(buffer4check, 0) != 1397574465) {
                Log.e("", "Invalid Download File");
                return false;
            }

            while ((s=inputStream.read(buffer)) != -1)
            {
                // Giai ma du lieu tai ve
                    AudioEncryptDecrypt.DecryptCloudKarData(buffer, 0, s, song.getId(), offset);
                outputStream.write(buffer, 0, s);
                offset += s;
            }
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
            }
        }
            if (!outputFile.exists()) {
                Log.e("MainActivity", "Decrypt failed");
                return false; // ko tim thay file song
            } else {
                FileManager.unzip(outputFile, destination);
            }
        return true;

    }

}

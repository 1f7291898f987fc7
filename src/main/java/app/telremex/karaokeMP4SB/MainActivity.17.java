/*
 * Plays cloud karaoke audio songs through the MIDI player and keeps the shared sync header and the
 * on-screen controls in step with it. playCloudKarAudioSong picks a loader. Each loader releases
 * any IJK audio player, records lastHandleKaraoke, and finishes on a main-looper Handler. Message
 * 1 aborts with a toast, a stop and temp-file cleanup. Any other message points mMidiFile at TMP1,
 * forces the song to MIDI, resets key, tone, tempo and melody to their defaults, starts the MIDI
 * player and announces the song to the colour-lyric listener. The static playingSong must already
 * hold the song, because both loaders read its id.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnSlider;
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
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import telremex.com.vn.midisoft.IMidiSoft;
import telremex.com.vn.midisoft.MidiSoft;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.ColorLyric.LoadColorLyric;
import vn.com.telremex.ColorLyric.Lyrics;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
		PortraitSearchView.OnPortraitSearchViewListener,
		KeyBoardFragment.OnKeyBoardFragmentListener,
		FragmentSettingScore.OnFragmentScoreListener,
		FragmentSettingVocal.OnFragmentVocalListener,
		FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener,
		FragmentSettingStatus.OnFragmentSettingStatusListener,
		FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
		FragmentKaraoke.OnKaraokeFragmentListener,IKaraokeListener,USBDetectInterface ,IBaseFragment, UpdateDialog.UpdateDialogListener,LoadPlaylistDialog.LoadPlaylistDialogListener,FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,BluetoothBroadcastReceiver.Callback,BluetoothA2DPRequester.Callback,MenuSettingFragment.OnMenuSettingFragmentListener,FragmentControlMicro.OnFragmentControlMicroListener,FragmentControlMicroChange.OnFragmentControlMicroChangeListener,InfoFragment.OnInfoFragmentListener,FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

	/**
	 * Stopped, reset, released and nulled before every cloud audio song loads, so the IJK player
	 * never runs beside the MIDI player.
	 */
	private IMediaPlayer mAudioPlayer;
	private MidiSoft mMidiPlayer;
	/**
	 * Process-wide singleton; each song start pushes media type, PLAYING state, song id and the
	 * four playback parameters into it.
	 */
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();

	private Context context;
	private OnColorLyricListener colorLyricListener;

	public ControlBtnCircle ControlBtnCircle_Tone;
	public ControlBtnSlider ControlBtnSlider_Key;
	public ControlBtnSlider ControlBtnSlider_Melody;
	public ControlBtnSlider ControlBtnSlider_Tempo;

	/**
	 * Set to the current time in milliseconds whenever a cloud audio song starts loading.
	 */
	private long lastHandleKaraoke;
	private FragmentKaraoke fragment_Karaoke;
	private boolean isPlayingDefaultVideo;
	/**
	 * Stays -1 until a song starts; the loaders below always leave it at the MIDI ordinal.
	 */
	public static int playingMediaType = -1;
	/**
	 * Set to 3 while a song loads, then 2 or 0 once the MIDI player starts.
	 */
	private int playingOneTouchType;
	/**
	 * After a successful load this always points at TMP1 under MyApplication.rootPath.
	 */
	protected String mMidiFile;
	protected String mLEDMidiFile;

	KaraokeScoring kokScoring;

	/**
	 * Shared current song; the loaders set its media type and read its id, and clear it when TMP1
	 * is missing.
	 */
	public static Song playingSong;

	/**
	 * Order matters: the user's own songs take the device-file path even without network;
	 * otherwise no network, or a special offline case, takes the offline path. Example: a non-own
	 * song with flagNet true and isSpecialCaseOffline true still goes offline.
	 */
	private void playCloudKarAudioSong(Song song) {
		Log.e("MainActivity", "Playing cloud karaoke audio song name: " + song.getName());
		if (song.isMySong())
			playCloudKarAudioMySong(song);
		else if (!MyApplication.flagNet) {
			playCloudKarAudioOfflineSong(song);
		} else if (song.isSpecialCaseOffline()) {
			playCloudKarAudioOfflineSong(song);
		} else
			playCloudKarAudioOnlineSong(song);
	}

	// load offline song: lyric is loaded first, then the temporary midi file is played
	private void playCloudKarAudioOfflineSong(final Song song) {
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", "playCloudKarAudioOfflineSong " + song.getName());
		// Bound to the main looper, so the lyric callback can post from any thread and the player
		// and UI work below still runs on the main thread.
		final Handler loadLyricHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// Message 1 means the lyric loader answered something other than "OK"; nothing is
				// started and temp files are removed.
				if (msg.what == 1) {
					Log.e("MainActivity", "Could not find song info name:"
							+ song.getName());
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									vn.com.telremex.cloudkaraoke.R.string.activity_karaoke_noLyric)
									+ " :'" + song.getName() + "'",
							Toast.LENGTH_LONG).show();
					karaokeHandleStop(true);
					removeAllTmpFile();
					return;
				}
				playVideoBackground(new short[0]);
				// Fixed temp names are reused for every song; TMP2 is only logged here.
				mMidiFile = MyApplication.rootPath + "/TMP1";
				String tmpAudio = MyApplication.rootPath + "/TMP2";
				mLEDMidiFile = MyApplication.rootPath + "/TMP3";
				Log.e("MainActivity", "tmp midi:" + mMidiFile);
				Log.e("MainActivity", "tmp mp3:" + tmpAudio);
				File f = new File(mMidiFile);
				// Without the temp MIDI file, the shared current song is cleared and playback is
				// stopped before anything is configured.
				if (!f.exists()) {
					playingSong = null;
					Log.e("MainActivity", "Could not find song info name:"
							+ song.getName());
					karaokeHandleStop(true);
					removeAllTmpFile();
					return;
				}

				// The first value is overwritten two lines later, so playingMediaType always ends
				// as the MIDI ordinal whatever the song's own type.
				playingMediaType = song.getMediaType().ordinal();
				playingSong.setMediaType(AppConfig.MEDIA_TYPE.MIDI);
				playingMediaType = playingSong.getMediaType().ordinal();

				// Only one-touch type 2 is kept; any other value becomes 0, replacing the 3 set
				// while loading.
				playingOneTouchType = 0;
				if (song.getOneTouchType() == 2) {
					playingOneTouchType = 2;
				}
				resetSelectAudioTrack();

				mSyncHeader.setMediaType(playingMediaType);
				isPlayingDefaultVideo = false;

				// The sync header reports PLAYING with the song id before the MIDI player has
				// started.
				mSyncHeader.setPlaybackState(SyncHeader.PlayState.PLAYING);
				mSyncHeader.setPlayingSongID(playingSong.getId());

				callRequestBlockMIDIControl(false);

				// Every new song starts from the defaults. Key, tempo and melody go to
				// MyApplication, the sync header and the MIDI player; tone goes only to
				// MyApplication, the sync header and the tone control.
				MyApplication.selectedKey = MyApplication.defaultKey;
				mSyncHeader.setSelectedKey(MyApplication.selectedKey);
				mMidiPlayer.setKey(MyApplication.selectedKey);
				MyApplication.selectedTone = MyApplication.defaultTone;
				mSyncHeader.setSelectedTone(MyApplication.selectedTone);
				MyApplication.selectedTempo = MyApplication.defaultTempo;
				mSyncHeader.setSelectedTempo(MyApplication.selectedTempo);
				mMidiPlayer.setTempo(MyApplication.selectedTempo);
				MyApplication.selectedMelody = MyApplication.defaultMelody;
				mSyncHeader.setSelectedMelody(MyApplication.selectedMelody);
				mMidiPlayer.setMelody(MyApplication.selectedMelody);
				// The four controls are updated only when the melody slider exists.
				if (ControlBtnSlider_Melody != null) {
					ControlBtnSlider_Melody
							.setLevelValue(MyApplication.selectedMelody);
					ControlBtnSlider_Key
							.setLevelValue(MyApplication.selectedKey);
					ControlBtnSlider_Tempo
							.setLevelValue(MyApplication.selectedTempo);
					ControlBtnCircle_Tone.setValue(MyApplication.selectedTone);
				}

				// The file is set before start; the listener is attached after start.
				mMidiPlayer.setMidiFile(mMidiFile);
				mMidiPlayer.start();
				mMidiPlayer.setOnMidiListener(new IMidiSoft() {

					@Override
					public void onStop(int arg0) {
						MyLog.e("MainActivity", "midi onStop");
					}

					@Override
					public void onStart(int arg0) {
						MyLog.e("MainActivity", "midi onStart==" + arg0);
					}

					@Override
					public void onPause(int arg0) {
						MyLog.e("MainActivity", "midi onPause");
					}

					// Can arrive off the UI thread, so only the scoring timer is stopped here. The
					// stop and the score dialog go to runOnUiThread, and the score is truncated,
					// e.g. 87.6 shows as 87.
					@Override
					public void onFinished(int arg0) {
						MyLog.e("MainActivity", "midi onFinished");
						kokScoring.stopTimerScoring();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								MyLog.e("MainActivity", "midi onFinished here ");
								karaokeHandleStop();
								double score = kokScoring.getScoreValue();
								showScoreDialog((int) score);

							}
						});
					}
				});
				setPlayPauseView(true);

				// Type 2 one-touch songs get no lyric announcement; the others pass the song id,
				// the MIDI ordinal and both temp file paths.
				if (song.getOneTouchType() != 2 && colorLyricListener != null && playingSong != null) {
					colorLyricListener.OnMain_NewSong(playingSong.getId(),
							playingSong.getMediaType().ordinal(), 0,
							mMidiFile, mLEDMidiFile,
							2, 0);
				}
			}
		};
		// Done before loading starts, so no IJK playback overlaps the lyric load.
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			mAudioPlayer.reset();
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
		lastHandleKaraoke = System.currentTimeMillis();
		// Lyric loading starts from a worker thread; the task runs on the AsyncTask pool, and its
		// result reaches the main thread only through loadLyricHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				isPlayingDefaultVideo = false;
				playingOneTouchType = 3;

				// Only the id of playingSong is copied into the Song given to the loader, together
				// with the temp MIDI and LED paths and the current tempo.
				LoadColorLyric loadColorLyric = new LoadColorLyric(context,
						getWindow());
				Song tmpSong = new Song();
				tmpSong.setId(playingSong.getId());
				loadColorLyric.setData(tmpSong, 0, true,
						0, mMidiFile,
						mLEDMidiFile, 0,
						MyApplication.selectedTempo);
				loadColorLyric.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				loadColorLyric
						.setOnLoadColorLyricListener(new LoadColorLyric.OnLoadColorLyricListener() {

							@Override
							public void OnReceiveColorData(Lyrics result,
									String isColorLyric) {
								MyLog.d("MainActivity", "==OnReceiveColorData result="
										+ isColorLyric);
								// The exact string "OK" means success (message 0); any other value
								// aborts through message 1.
								if (isColorLyric.equals("OK"))
									loadLyricHandler.sendEmptyMessage(0);
								else {
									MyLog.d("MainActivity", "==OnReceiveColorData NULL==");
									loadLyricHandler.sendEmptyMessage(1);
								}
							}
						});

			}
		}).start();

	}

	// load song midi from an encrypted file on the device
	private void playCloudKarAudioMySong(final Song song) {
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", "playCloudKarAudioMySong " + song.getName());
		// Same message protocol as the offline loader, but this method only ever posts 0, so the
		// no-lyric branch is not reached from here.
		final Handler loadLyricHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Log.e("MainActivity", "Could not find song info name:"
							+ song.getName());
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									vn.com.telremex.cloudkaraoke.R.string.activity_karaoke_noLyric)
									+ " :'" + song.getName() + "'",
							Toast.LENGTH_LONG).show();
					karaokeHandleStop(true);
					removeAllTmpFile();
					return;
				}
				playVideoBackground(new short[0]);
				// The whole song file is read into one array sized from its length; read errors
				// are only printed, so the steps below still run.
				String songPath = song.getMySongPath();
				MyLog.e("MainActivity", "songPath = " + songPath);
				File file = new File(songPath);
				int size = (int) file.length();
				byte[] bytes = new byte[size];
				try {
					BufferedInputStream buf = new BufferedInputStream(
							new FileInputStream(file));
					buf.read(bytes, 0, bytes.length);
					buf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The decoded bytes are written over TMP1 in 1024-byte chunks; the loop ends when
				// read returns -1.
				byte[] decode = DecryptLevel1(bytes, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(decode);
				try {
					String saveFile = MyApplication.rootPath + "/TMP1";
					OutputStream fos = new FileOutputStream(saveFile);
					byte[] buffer = new byte[1024];
					int len;
					while ((len = bais.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					bais.close();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				mMidiFile = MyApplication.rootPath + "/TMP1";
				String tmpAudio = MyApplication.rootPath + "/TMP2";
				mLEDMidiFile = MyApplication.rootPath + "/TMP3";
				Log.e("MainActivity", "tmp midi:" + mMidiFile);
				Log.e("MainActivity", "tmp mp3:" + tmpAudio);
				// If writing TMP1 failed and no earlier TMP1 exists, the song is aborted the same
				// way as on the offline path.
				File f = new File(mMidiFile);
				if (!f.exists()) {
					playingSong = null;
					Log.e("MainActivity", "Could not find song info name:"
							+ song.getName());
					karaokeHandleStop(true);
					removeAllTmpFile();
					return;
				}

				playingMediaType = song.getMediaType().ordinal();
				playingSong.setMediaType(AppConfig.MEDIA_TYPE.MIDI);
				playingMediaType = playingSong.getMediaType().ordinal();

				playingOneTouchType = 0;
				if (song.getOneTouchType() == 2) {
					playingOneTouchType = 2;
				}
				resetSelectAudioTrack();

				mSyncHeader.setMediaType(playingMediaType);
				isPlayingDefaultVideo = false;

				mSyncHeader.setPlaybackState(SyncHeader.PlayState.PLAYING);
				mSyncHeader.setPlayingSongID(playingSong.getId());

				callRequestBlockMIDIControl(false);

				MyApplication.selectedKey = MyApplication.defaultKey;
				mSyncHeader.setSelectedKey(MyApplication.selectedKey);
				mMidiPlayer.setKey(MyApplication.selectedKey);
				MyApplication.selectedTone = MyApplication.defaultTone;
				mSyncHeader.setSelectedTone(MyApplication.selectedTone);
				MyApplication.selectedTempo = MyApplication.defaultTempo;
				mSyncHeader.setSelectedTempo(MyApplication.selectedTempo);
				mMidiPlayer.setTempo(MyApplication.selectedTempo);
				MyApplication.selectedMelody = MyApplication.defaultMelody;
				mSyncHeader.setSelectedMelody(MyApplication.selectedMelody);
				mMidiPlayer.setMelody(MyApplication.selectedMelody);
				if (ControlBtnSlider_Melody != null) {
					ControlBtnSlider_Melody
							.setLevelValue(MyApplication.selectedMelody);
					ControlBtnSlider_Key
							.setLevelValue(MyApplication.selectedKey);
					ControlBtnSlider_Tempo
							.setLevelValue(MyApplication.selectedTempo);
					ControlBtnCircle_Tone.setValue(MyApplication.selectedTone);
				}

				mMidiPlayer.setMidiFile(mMidiFile);
				mMidiPlayer.start();
				mMidiPlayer.setOnMidiListener(new IMidiSoft() {

					@Override
					public void onStop(int arg0) {
						MyLog.e("MainActivity", "midi onStop");
					}

					@Override
					public void onStart(int arg0) {
						MyLog.e("MainActivity", "midi onStart==" + arg0);
					}

					@Override
					public void onPause(int arg0) {
						MyLog.e("MainActivity", "midi onPause");
					}

					@Override
					public void onFinished(int arg0) {
						MyLog.e("MainActivity", "midi onFinished");
						kokScoring.stopTimerScoring();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								MyLog.e("MainActivity", "midi onFinished here ");
								karaokeHandleStop();
								double score = kokScoring.getScoreValue();
								showScoreDialog((int) score);

							}
						});
					}
				});
				setPlayPauseView(true);
				// The karaoke fragment gets the current song before the lyric announcement. Both
				// sit in a try block, so a failure there leaves the MIDI player, already started,
				// running.
				if (song.getOneTouchType() != 2) {
					try {
						fragment_Karaoke.setCurrectSong(playingSong);
						if (colorLyricListener != null && playingSong != null) {
							colorLyricListener.OnMain_NewSong(
									playingSong.getId(), playingSong
											.getMediaType().ordinal(), 0,
									mMidiFile, mLEDMidiFile,
									2, 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			mAudioPlayer.reset();
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
		// Unlike the offline path there is no lyric-loading step; the flags are set on the
		// caller's thread and message 0 is posted at once.
		lastHandleKaraoke = System.currentTimeMillis();
		isPlayingDefaultVideo = false;
		playingOneTouchType = 3;

		loadLyricHandler.sendEmptyMessage(0);
	}

}

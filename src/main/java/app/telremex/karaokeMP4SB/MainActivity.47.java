/*
 * Runs karaoke playback from a shared playlist and checks each song with a server before it plays.
 * PlaylistTask polls on a timer thread. When nothing blocks it, it takes the head of the static
 * listIDs as playingSong, resets the progress and SoundCloud state, and signals handlerSetVideo.
 * With an empty list it falls back to a default video, and during plain video playback it watches
 * the player position for a frozen picture. ProcessAuthenTask posts the song details with the
 * stored token and sets startCheckToken while it runs, so the timer holds off advancing. A reply
 * of OK plays the song; failures retry up to RETRY_TIME times, then either hand over to
 * ProcessTokenTask or stop playback.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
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
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
															 PortraitSearchView.OnPortraitSearchViewListener,
															 KeyBoardFragment.OnKeyBoardFragmentListener,
															 FragmentSettingScore.OnFragmentScoreListener,
															 FragmentSettingVocal.OnFragmentVocalListener ,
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
	 * Static, so the timer thread, the UI-thread runnables and the authentication task all read
	 * the same current song.
	 */
	public static Song playingSong; // Song is playing
	boolean showScore;
	private int saveTimePlaying;
	private int countTimePlaying;
	MainGroupView mainGroupView;
	public static long mWowaTime = 0;
	Handler handlerSetVideo;
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();
	public static Playlist listIDs = Playlist.getInstance();

	// cac bien check authentication khi chuyen sang bai khac
	private int countAuthen;
	private int countSuccess;
	private int countFailed;
	private ProcessAuthenTask processAuthenTask;
	private ProcessTokenTask processTokenTask;
	/**
	 * Consecutive failed authentication attempts for the current song, reset to 0 on success or
	 * when the retry limit is reached.
	 */
	private int countFailedStart;
	private long timeAuthenStart;
	/**
	 * With 3, a song gets the first attempt plus 3 retries (countFailedStart 0, 1, 2, 3) before
	 * the fourth failure takes the fallback path.
	 */
	public static int RETRY_TIME = 3;
	private boolean iOnPause;

	private int playingOneTouchType;
	private RelativeLayout soundcloudLayout;
	boolean enableBtnSinger;
	private boolean flagChangeVocalWowza;
	private boolean isPlayingDefaultVideo;
	/**
	 * True from the start of doInBackground until onPostExecute; while set, PlaylistTask returns
	 * before touching the playlist.
	 */
	private boolean startCheckToken;
	private Handler handlerPortraitStatus;
	private Handler handlerProgressBar;
	private String youtubeStreamURL;
	private boolean processingYouTubeStream;
	private int countProcessingYouTubeStream;
	private int countSwitchingYouTubeStream;

	/**
	 * One timer tick: load the next song, fall back to the default video, or check a playing video
	 * for a stall, then return.
	 */
	class PlaylistTask extends TimerTask {
		@Override
		public void run() {
			try {
				// When the header reports no playing song id, the shared playback state is forced
				// back to 0; any exception here is swallowed so the tick goes on.
				if (SyncHeader.playing_song_id == 0) {
					if (MyApplication.getPlaybackState != 0)
						MyApplication.getPlaybackState = 0;
				}
			} catch (Exception e) {
			}

			// Types 0, 2 and 3 and an open score screen skip the playlist step; only other types
			// may load a new song.
			if (listIDs != null && playingOneTouchType != 0 && playingOneTouchType != 2 && playingOneTouchType != 3 && !showScore) {
				// The YouTube stream counters and flag restart on every tick that reaches the
				// playlist step.
				countSwitchingYouTubeStream = 0;
				countProcessingYouTubeStream = 0;
				processingYouTubeStream = false;
				// == co the phat bai hat ==
				if (startCheckToken) {
					return; // break
				}
				if (listIDs.size() == 0) {
					// hien khong co bai moi de phat
					countTimePlaying = 0;
					// reset timer
					handlerProgressBar.sendEmptyMessage(1);
					// The flag is cleared before posting, so the vocal layout request is sent once
					// per empty-list period, not on every tick.
					if (enableBtnSinger) {
						enableBtnSinger = false;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (MainGroupView.getControlVocalLayout() != 2) {
									mainGroupView.requestShowVocal(2);
								}
							}
						});
					}
					// Once isPlayingDefaultVideo is set, later ticks do not restart the default
					// video.
					if (!isPlayingDefaultVideo && playingOneTouchType != 1) {
						Log.e("MainActivity", "Play default video");
						// == Phat video nen ==
						handlerSetVideo.sendEmptyMessage(0);
						handlerPortraitStatus.sendEmptyMessage(0);
					}

					return; // break
				} else {
					if (playingOneTouchType == 1) {
						// in TYPE_ONE_TOUCH: dung bai hien tai tren UI thread va cho xong truoc khi chuyen bai
						Runnable stoopTask = new Runnable() {
							@Override
							public void run() {
								karaokeHandleStop();
								synchronized (this) {
									this.notify();
								}
							}
						};
						// The timer thread holds the runnable's lock when it posts, and wait()
						// releases it. The UI thread therefore cannot reach notify() before the
						// wait starts, and the next song is loaded only after karaokeHandleStop
						// has finished.
						synchronized (stoopTask) {
							runOnUiThread(stoopTask);
							try {
								stoopTask.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					}
					// The head is read, not taken out here; changePlaylist is then called with
					// REMOVE and index 0.
					playingSong = listIDs.get(0); // Chuan bi chay
					// reset timer
					countTimePlaying = 0;
					handlerProgressBar.sendEmptyMessage(1);
					// xac nhan cho phep hinhVideo duoc phat
					handlerPortraitStatus.sendEmptyMessage(1);

					// Xoa link SOUND
					youtubeStreamURL = "";
					// == an soundcloud layout neu bai moi khong dung soundcloud ==
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// The layout stays only if it is already visible and the new song
								// is a YouTube song with a non-empty SoundCloud link; in every
								// other case it is hidden.
								boolean willVisibleSoundCloudLayout = false;
								if (playingSong != null) {
									if (soundcloudLayout.getVisibility() == View.VISIBLE) {
										// playingSong is static and can change before this
										// runnable runs on the UI thread, so one reference is
										// copied and checked.
										Song tempSong = playingSong;
										if (tempSong != null) {
											String songSoundCloudLink = tempSong.getSoundcloudLink();
											willVisibleSoundCloudLayout = tempSong.isYoutubeSong() && songSoundCloudLink != null &&
																				  !songSoundCloudLink.isEmpty();
										}
									}
								}
								if (!willVisibleSoundCloudLayout) {
									// an soundcloudLayout tren ung dung
									disPlaySoundCloudLayout(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					MyApplication.flagPlayingYouTube = false;
					if (playingSong.isYoutubeSong()) {
						MyLog.e("MainActivity", "Play new song in youtube: " + playingSong.getId());
					}
					MyLog.e("MainActivity", " ");
					MyLog.e("MainActivity", "Play new song in playlist: " + playingSong.getId() + "=playingMediaType=" +
										 playingSong.getMediaType().ordinal());
					MyLog.e("MainActivity", " ");
					// mWowaTime carries over only when flagChangeVocalWowza is set; any other song
					// change starts it from 0.
					if (!flagChangeVocalWowza)
						mWowaTime = 0;
					changePlaylist("REMOVE", 0, null);
					// == Phat file nhac ===
					handlerSetVideo.sendEmptyMessage(1);
					return; // break
				}
			}
			// kiem tra video dang phat co bi dung hinh khong
			if (playingOneTouchType == 0 && !showScore && mSyncHeader.getPlaybackState() == SyncHeader.PlayState.PLAYING.ordinal() &&
						playingSong != null) {
				if (playingSong.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
					if (iOnPause) {
						return;
					}
					int time = getTimePlayer();
					if (saveTimePlaying != time) {
						// tot
						countTimePlaying = 0;
						saveTimePlaying = time;
						// reset timer
						handlerProgressBar.sendEmptyMessage(1);
					} else {
						// xac nhan: VIDEO TREO
						countTimePlaying++;
					}
					// Each tick with an unchanged position adds 1. After 4 such ticks in a row the
					// count is above 3, and the progress handler gets message 0.
					if (countTimePlaying > 3) {
						// == VIDEO STAND TILL ==
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MyLog.e("MainActivity", " ");
								MyLog.e("MainActivity", "VIDEO STAND TILL");
								MyLog.e("MainActivity", " ");
								handlerProgressBar.sendEmptyMessage(0);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Retries build a new instance because an AsyncTask can run only once; wowzaTime and
	 * playingSongm pass unchanged to each retry and to the token task.
	 */
	private class ProcessAuthenTask extends AsyncTask<Void, Void, String> {

		private String urlPath = "";
		private long wowzaTime = 0;
		private Song playingSongm;

		@Override
		protected String doInBackground(Void... args) {
			BufferedReader reader = null;
			try {
				// Set here and cleared only in onPostExecute, so the timer stays blocked through
				// the whole network round trip.
				startCheckToken = true;
				countAuthen += 1;
				timeAuthenStart = System.currentTimeMillis();

				HttpPost request = new HttpPost(urlPath);
				MyLog.e("MainActivity", "================ GET AUTHEN =============");

				// 3.2 Set the request post body
				AppSettings settings = AppSettings.getInstance(getApplicationContext());
				String serialno = settings.getAuthenToken();
				String mediaCode = "0";
				String soundcloudCode = "0";
				String songName = "";
				String songLink = "";
				String mediaType = "ktv";
				if (playingSong != null) {
					// mediaCode is the numeric id, or the play link for YouTube songs. songType is
					// "0" by default, "1" for YouTube, and "2" for YouTube with a SoundCloud link,
					// which also becomes songLink.
					mediaCode = "" + playingSong.getId(); // so id
					// MIDI and MP3 are both reported as "midi"; every other media type is sent as
					// "ktv".
					if (playingSong.getMediaType() == AppConfig.MEDIA_TYPE.MIDI || playingSong.getMediaType() == AppConfig.MEDIA_TYPE.MP3) {
						mediaType = "midi";
					}
					// The body is built by string concatenation, so double quotes are removed from
					// the name to keep the JSON string closed.
					songName = playingSong.getName().replaceAll("\"", "");
					if (playingSong.isYoutubeSong()) {
						soundcloudCode = "1";
						mediaCode = playingSong.getPlayLink();
						songLink = "https://www.youtube.com/watch?v=" + mediaCode;
						String scLink = playingSong.getSoundcloudLink();
						if (scLink != null && !scLink.isEmpty()) {
							soundcloudCode = "2";
							songLink = scLink;
						}
					}
				}
				String jsonSetData = "{\"token\":\"" + serialno + "\"" +
											 ",\"mediaCode\":\"" + mediaCode + "\"" +
											 ",\"songType\":\"" + soundcloudCode + "\"" +
											 ",\"songName\":\"" + songName + "\"" +
											 ",\"songLink\":\"" + songLink + "\"" +
											 ",\"mediaType\":\"" + mediaType + "\"" +
											 "}";
				// Only the logged copy has the token replaced by asterisks; the request body keeps
				// the real value.
				MyLog.e("MainActivity", "jsonSetData = " + jsonSetData.replace("\"token\":\"" + serialno + "\"", "\"token\":\"***\""));
				request.setEntity(new StringEntity(jsonSetData, "utf-8"));

				// 3.3 Set header:
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");

				// 3.4 Execute request
				StringBuilder builder = new StringBuilder();
				HttpClient client = MyApplication.getNewSSLHttpClient();
				HttpResponse response;
				try {
					response = client.execute(request);
				} catch (Exception err) {
					err.printStackTrace();
					// A connection failure returns this marker rather than null, so onPostExecute
					// stops playback after the retries instead of starting the token task.
					return "Error Connect";
				}

				// 3.5 Pare response and store in the stringbuilder
				InputStream content = response.getEntity().getContent();
				reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null)
					builder.append(line);
				String result = builder.toString();
				MyLog.d(" ", "response in GET AUTHEN = " + result);

				// 3.6 return on UI -> onPostExecute()
				if (result.equals("") || result.equals("[]"))
					return null;
				JSONObject respon = new JSONObject(result);
				// 3.6.1 lay gia tri cua KEY: active -> xac nhan
				String active = respon.optString("active");
				if (active.equals("")) {
					return null;
				}
				MyLog.i(" ", "active = " + active);
				// Only on success is the authentication flag saved in settings.
				if (active.equals("true")) {
					settings.saveFlagAuthen(true);
					return "OK";
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (Exception err) {
				}
			}
			// bi loi NULL
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cleared before branching, so the next timer tick may act even while a retry is being
			// started.
			startCheckToken = false;

			// kiem tra ket qua de phat bai hat
			if (result == null || result.equals("")) {
				// null result: after RETRY_TIME retries, the count resets and ProcessTokenTask
				// runs for the same song and wowzaTime instead of another authentication.
				if (countFailedStart >= RETRY_TIME) {
					countFailed += 1;
					countFailedStart = 0;
					// dung genkey lai
					processTokenTask = new ProcessTokenTask(getURLToken(), wowzaTime, playingSongm);
					processTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					countFailedStart++;
					processAuthenTask = new ProcessAuthenTask(getURLAuthen(), 0, wowzaTime, playingSongm);
					processAuthenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else if (result.equals("OK")) {
				// The song played is the one captured by this task, not the current static
				// playingSong.
				if (playingSongm != null)
					playAudioVideoSong(playingSongm);
				countFailedStart = 0;
				countSuccess += 1;
				MyLog.d("MainActivity", "Xac nhan OK" + "\nLan thu: " + countAuthen + "\ncountSuccess = " + countSuccess +
									 "\ncountFailed = " + countFailed);
			} else {
				// Any other result, in practice "Error Connect": after RETRY_TIME retries, show
				// the authen_5 message and stop playback rather than fetching a new token.
				if (countFailedStart >= RETRY_TIME) {
					countFailed += 1;
					countFailedStart = 0;
					String msg = getResources().getString(vn.com.telremex.cloudkaraoke.R.string.authen_5);
					makeToastMessage(msg);
					// dung phat
					karaokeHandleStop(true);
				} else {
					countFailedStart++;
					processAuthenTask = new ProcessAuthenTask(getURLAuthen(), 0, wowzaTime, playingSongm);
					processAuthenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
	}
}

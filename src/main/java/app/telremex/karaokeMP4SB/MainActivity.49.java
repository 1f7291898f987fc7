/*
 * Runs the karaoke player screen's background work. Timers start or restart video playback. Async
 * tasks apply data updates, download song files and queued cloud songs, and fetch a remote list
 * file. Another task sends Wi‑Fi credentials to a LED device through Esptouch. Timer tasks run off
 * the UI thread and pass UI work back through runOnUiThread or a Handler. DownloadListFromServer
 * clears flagFinishUpdateTOC while it rewrites the song database, and DownloadYouTubeTask does
 * nothing until that flag and videoIntroComplete are both true.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitSearchView;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.PlaylistYouTube;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.StorageUtils;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;
import vn.com.telremex.params.SongInfo;
import vn.com.telremex.services.SongDownloader;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

public class MainActivity extends Activity
		implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
		KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener,
		FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
		FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
		IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
		MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

	/**
	 * Stream address of the current YouTube song; DelayForSambaTask seeks to the saved position
	 * only when this is non-empty.
	 */
	private String youtubeStreamURL;

	private String mSongPath;

	/**
	 * Timer that drives DelayForSambaTask; the task calls stopTimerDelayForSamba itself once
	 * playback has started.
	 */
	private Timer DelayForSambaTask;
	public static Song playingSong;

	/**
	 * When true, DelayForSambaTask starts playback without arming the DelayEndWowzaTask watch.
	 */
	private boolean flagIntenPause;
	private boolean flagChangeVocalWowza;

	public static boolean iShowMenuSettingFragment = false;
	private Timer DelayEndWowzaTask;
	/**
	 * Position to seek to when a YouTube song is started again; 0 means no seek is done.
	 */
	public static long mWowaTime = 0;
	/**
	 * Counts consecutive DelayEndWowzaTask ticks that read a non-positive player time; it goes
	 * back to 0 as soon as a positive time is read.
	 */
	private int countWowzaEnd;
	boolean videoIntroComplete;

	/**
	 * Cleared when an Esptouch run finishes, and passed to the settings fragment so it can refresh
	 * its LED controls.
	 */
	private boolean flagProcessingESP;

	/**
	 * Shared download queue. DownloadYouTubeTask handles only its head, one item per tick, and
	 * every removal is done while synchronized on the list and is followed by saving the list.
	 */
	public static PlaylistYouTube listYouTubeID = PlaylistYouTube.getInstance();

	/**
	 * False while DownloadListFromServer rewrites the song database; DownloadYouTubeTask skips
	 * every tick until it is true.
	 */
	public boolean flagFinishUpdateTOC;
	/**
	 * Đối tượng hỗ trợ các thao tác lên thiết bị
	 */
	public static DeviceConfig mDevice = DeviceConfig.getInstance();

	private OnMainSettingFragmentListener MainSettingFragmentListener;
	private IEsptouchTask mEsptouchTask;
	private Context context;
	private VideoView mVideoView;
	UpdateDialog mDialog;

	private Handler handlerProgressBar;

	/**
	 * updateType picks the work: 1 syncs data, and 2 applies a disc update from the first storage
	 * that reports one; any other value, or no storage with an update, returns -1. Its own mDialog
	 * hides the activity field of the same name, so it must be set before progress or the result
	 * is delivered.
	 */
	private class HandlerUpdate extends AsyncTask<Void, UpdateEvent, Integer> {
		private String errorMessage = "";

		private UpdateDialog mDialog;

		private int updateType;

		@Override
		protected Integer doInBackground(Void... params) {
			UpdateEvent updateEvent = new UpdateEvent(UpdateEvent.TYPE_MESSAGE, "");

			// Tập trung xử lý ghi dữ liệu
			if (updateType == 1) {
				// Thực hiện đồng bộ dữ liệu
				return handleSyncData(updateEvent);
			} else if (updateType == 2) {
				DeviceConfig.UpdateInfo updateInfo = null;
				List<StorageUtils.StorageInfo> mStorages = StorageUtils.getStorageList();
				// The loop stops at the first storage whose update flag is set; if none is set,
				// updateInfo keeps the last storage's result and the check below fails.
				for (StorageUtils.StorageInfo mStorage : mStorages) {
					updateInfo = mDevice.checkKaraokeDiscUpdate(mStorage.path);
					if (updateInfo.update) {
						break;
					}
				}
				if (updateInfo != null && updateInfo.update) {
					// Thực hiện cập nhật dữ liệu
					return handleUpdateData(updateEvent, updateInfo);
				}
			}
			return -1;
		}

		@Override
		protected void onProgressUpdate(UpdateEvent... values) {
			// Only the message is shown; eventType and progress are not read here.
			UpdateEvent event = values[0];
			mDialog.setMessage(event.message);
		}

		@Override
		protected void onPostExecute(Integer result) {
			mDialog.dismissDialog(false);
			mDialog.setDialogType(UpdateDialog.DialogType.SHOW_STATUS_RESULT);
			mDialog.showDialog();
			String message = getResources().getString(R.string.update_dialog_success);
			// 0 means success; any other result, including -1 from the no-update path, shows
			// errorMessage instead.
			if (result != 0) {
				message = errorMessage;
			}
			mDialog.setMessage(message);

			// thuc hien update verson len logo
			String str = String.format("%d-%d-%d", mDevice.volDisc, mDevice.volXUser, mDevice.volUser);
			setLoGoVersion(str);
		}
	}

	private class UpdateEvent {

		public static final int TYPE_MESSAGE = 0;
		public static final int TYPE_PROGRESS = 1;

		public String message;
		public int eventType;
		public float progress = 0;

		public UpdateEvent(int eventType, String message) {
			this.message = message;
			this.eventType = eventType;
		}
	}

	class DelayForSambaTask extends TimerTask {
		@Override
		public void run() {
			MyLog.d("MainActivity", "===After delay samba===str=" + mSongPath);
			// The TimerTask runs on the timer's thread, so the video view is only touched inside
			// runOnUiThread.
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mVideoView.setVideoPath(mSongPath);
					mVideoView.requestFocus();
					mVideoView.start();
					disPlaySoundCloudLayout(false);

					// hien tai dang phat Wowza -> start lai time
					if (playingSong.isYoutubeSong()) {
						if (!youtubeStreamURL.isEmpty()) {
							if (mWowaTime != 0) {
								mVideoView.seekTo(mWowaTime);
							}
						}
					}
					if (flagIntenPause == false) {
						startTimerDelayEndWowza();
					}

					// Stopping the timer here makes the delayed start happen once.
					stopTimerDelayForSamba();
					setPlayPauseView(true);
				}
			});
		}
	}

	private class DownloadServiceReceiver extends BroadcastReceiver {

		// Hàm bắt intent service
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals("com.telremex.broadcastdownload")) {
				return;
			}
			// A missing status extra reads as -1 and, like status 2, matches no case, so nothing
			// happens.
			int status = intent.getIntExtra("com.telremex.extra.status", -1);
			String msg = intent.getStringExtra("com.telremex.extra.message");
			switch (status) {
				case 3:
					Log.e("MainActivity", "State completed file" + ": " + msg);
					break;
				case 4:
					Log.e("MainActivity", "State complete all file" + ": " + msg);
					// Status 4 marks the end of the whole batch and is the only status that starts
					// more work.
					handleKaraokeDiscUpdate(2);
					break;
				case 0:
					Log.e("MainActivity", "State connecting file" + ": " + msg);
					break;
				case 1:
					Log.e("MainActivity", "State connecting file" + ": " + msg);
					break;
			}
		}
	}

	private class DownloadListFromServer extends AsyncTask<Void, Void, Void> {

		private ArrayList<SongInfo> listDownload;

		public void setListDownload(ArrayList<SongInfo> listDownload){
			this.listDownload = listDownload;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			if (listDownload == null || listDownload.size() == 0){
				return null;
			}
			MyLog.e("MainActivity", "DownloadListFromServer--------------------" + listDownload.size());
			// Every downloaded file goes into karaokeRoot/XUSER/KTV, which is created on first
			// use.
			String path = mDevice.karaokeRoot + "/XUSER/KTV";

			File ktvFile = new File(path);
			if (!ktvFile.exists()){
				ktvFile.mkdirs();
			}

			for (int index = 0; index < listDownload.size(); index++){

				SongInfo songInfo = listDownload.get(index);

				ArrayList<String> listLink = songInfo.getListLink();
				if (listLink.size() != 0) {
					for (int i = 0; i < listLink.size(); i++) {
						try {
							String mLink = listLink.get(i);
							MyLog.e("MainActivity", "title = " + songInfo.getTitle());
							MyLog.d(" ", "mLink = " + mLink);
							// Characters in the second argument stay as they are, so the scheme,
							// path separators, query marks and existing percent escapes survive
							// while other characters are percent-encoded.
							String realURL = Uri.encode(mLink, "@#&=*+-_.,:!?()/~'%");
							MyLog.d(" ", "realURL = " + realURL);
							URL url = null;
							InputStream mInputStream = null;
							HttpURLConnection connection;

							url = new URL(realURL);
							mInputStream = url.openStream();
							connection = (HttpURLConnection) url.openConnection();
							// getContentLength gives -1 when the length is unknown; totalSize is
							// used only for the logged percentage, for example 524288 bytes read
							// of 2097152 gives 25.
							int totalSize = connection.getContentLength();
							MyLog.d("MainActivity", "totalSize = " + totalSize);
							long fileSize = 0;
							int len;
							int saveProgress = 0;
							String extension;
							if (connection != null) {
								String tmpLink = mLink;
								// The extension is the text after the last dot of the link, so a
								// link ending in b.mp4 for song id 123 is saved as 123.mp4.
								String[] temp = tmpLink.split("\\.");
								extension = temp[temp.length - 1];
								File file = new File(path, songInfo.getId() + "." + extension);
								FileOutputStream fileOutput = new FileOutputStream(file);
								byte[] buffer = new byte[1024 * 1024];

								if (mInputStream != null) {
									while ((len = mInputStream.read(buffer, 0, buffer.length)) > 0) {
										fileOutput.write(buffer, 0, len);
										fileSize += len;
										int percent = (int) (fileSize * 100.0f / totalSize);
										if (saveProgress != percent) {
											saveProgress = percent;
											MyLog.i("MainActivity", "saveProgress = " + saveProgress);
										}
									}
								}
								fileOutput.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// update TOC
					try {
						// Songs with no links skip this block, so only songs that had links are
						// added to the database.
						flagFinishUpdateTOC = false;
						SmartKaraoke sm = new SmartKaraoke();
						ArrayList<SongInfo> mListSong = new ArrayList<SongInfo>();
						mListSong.add(songInfo);
						// The database is closed before SmartKaraoke writes the song into the file
						// at its path, then reloaded. If any step throws, flagFinishUpdateTOC
						// stays false until a later song succeeds.
						DBInterface.DBCloseDatabase(context);

						sm.addNewSongList(DBInterface.getApplicationDatabasePath(context), mDevice.karaokeRoot,
								mDevice.getUserIdx(), mListSong.toArray(new SongInfo[mListSong.size()]), 3);
						DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);
						AppSettings.getInstance(getApplicationContext()).saveVersionFile("" + songInfo.getId(),
								songInfo.getVersionSong());
						increaseUpdateTOCVersion();
						flagFinishUpdateTOC = true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return null;
		}
	}

	private class DownloadYouTubeTask extends TimerTask {

		@Override
		public void run() {
			// No download starts before the intro video has finished, while the database is being
			// rewritten, or while a download is already running.
			if (!videoIntroComplete){
				return;
			}
			if (!flagFinishUpdateTOC){
				return;
			}
			if (MyApplication.flagDownloadingYouTube == true) {
				return;
			}

			if (listYouTubeID != null && listYouTubeID.size() != 0) {
				MyLog.e("MainActivity", " ");
				MyLog.e("MainActivity", " ");
				MyLog.e("MainActivity", "listYouTubeID................");
				for (int i = 0; i < listYouTubeID.size(); i++){
					MyLog.d(" ", "" + listYouTubeID.get(i).getId());
				}
				MyLog.e("MainActivity", "listYouTubeID................");
				MyLog.e("MainActivity", " ");
				MyLog.e("MainActivity", " ");

				float freeSpace = getFreeSpaceDevice();
				MyLog.e("MainActivity", "freeSpace = " + freeSpace);
				// At 100 or less free space, the head is dropped and the queue saved instead of
				// downloading it.
				if (freeSpace <= 100){
					// thuc hien delete 1 item khoi playlist
					synchronized (listYouTubeID) {
						listYouTubeID.remove(0);
						AppSettings.getInstance(getApplicationContext()).saveYouTubeDownloadQueuList(listYouTubeID);
					}
					return;
				}
				// The head stays in the queue while SongDownloader runs; only songs of other media
				// types are removed on this path.
				Song mSong = listYouTubeID.get(0);

				if (mSong.getMediaType() == AppConfig.MEDIA_TYPE.MIDI || mSong.getMediaType() == AppConfig.MEDIA_TYPE.MP3 ||
						mSong.getMediaType() == AppConfig.MEDIA_TYPE.SINGER){
					MyLog.e("MainActivity", "RUNNING TIMER DOWNLOAD CloudKar Song: " + mSong.getId() + " name: " + mSong.getName());
					SongDownloader downloader = new SongDownloader(mDevice.deviceRoot, mSong, MainActivity.this);
					downloader.execute();
				}else{
					// thuc hien delete 1 item khoi playlist
					synchronized (listYouTubeID) {
						listYouTubeID.remove(0);
						AppSettings.getInstance(getApplicationContext()).saveYouTubeDownloadQueuList(listYouTubeID);
					}
				}
				return;
			}

			// With an empty queue, the tick refills it from the persisted id list, and the new
			// items are handled from the next tick.
			ArrayList<String> listYouTubeId_Origin = AppSettings.getInstance(getApplicationContext()).loadYouTubeDownloadQueuList();
			if (listYouTubeId_Origin.size() > 0) {
				int[] arrYouTubeId = new int[listYouTubeId_Origin.size()];
				int[] arrStatus = new int[listYouTubeId_Origin.size()];
				for (int i = 0; i < listYouTubeId_Origin.size(); i++){
					try{
						// An id that fails to parse leaves 0 in both arrays, because that is the
						// default int value.
						int id = Integer.parseInt(listYouTubeId_Origin.get(i));
						arrYouTubeId[i] = id ;
						arrStatus[i] = 0 ;
					}catch(Exception e){
						
					}
					
				}
				ArrayList<Song> mListSong = DBInterface.DBSearchListSongIDList_Youtube(arrYouTubeId, arrStatus, context);
				if (mListSong.size() > 0) {
					listYouTubeID.addAll(mListSong);
				}
			}

		}
	}

	private class CheckYoutubeAPIListKey extends AsyncTask<Void,Void,Integer> {

		private String updateInfo_path = "";

		@Override
		protected Integer doInBackground(Void... voids) {
			// When offline, the task returns at once without touching storage.
			if (!MyApplication.flagNet) {
				return -1;
			}

			File f = new File(MyApplication.rootPath);
			if (!f.exists()) {
				f.mkdirs();
			}
			updateInfo_path = MyApplication.rootPath.concat("/check_youtube_api_list.xml");
			File updateInfo_file = new File(updateInfo_path);

			String updateInfo_source = "http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/check_youtube_api_list_cb.xml";

			// The list file is saved under rootPath as check_youtube_api_list.xml; every path of
			// this task returns -1, and onPostExecute ignores the result.
			MyApplication.downloadFile(updateInfo_source ,updateInfo_path, 0, true);

			if (updateInfo_file.exists()) {
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer aInteger) {

		}
	}

	class DelayEndWowzaTask extends TimerTask {

		/**
		 * Built with the no-argument constructor, so messages are handled on the Looper of the
		 * thread that constructs the task, where playVideo starts the current song again.
		 */
		private Handler handlerEndWowza = new Handler(){

			@Override
			public void handleMessage(Message msg) {

				if (playingSong != null){
					playVideo(playingSong);
				}

			}
		};

		@Override
		public void run() {
			MyLog.e("MainActivity", " ");
			MyLog.e("MainActivity", " ");
			MyLog.e("MainActivity", "DelayEndWowzaTask - " + getTimePlayer());
			MyLog.e("MainActivity", " ");
			MyLog.e("MainActivity", " ");
			// Each non-positive reading updates the progress bar. Starting from 0, the first and
			// second readings raise the count to 1 and 2, and the third consecutive one restarts
			// the song and stops the timer.
			if (getTimePlayer() <= 0) {
				handlerProgressBar.sendEmptyMessage(0);
				if (countWowzaEnd > 1) {
					handlerEndWowza.sendEmptyMessage(0);
					stopTimerDelayEndWowza();
				} else {
					countWowzaEnd++;
				}
			} else {
				// A positive time means playback has resumed, so the counter and
				// flagChangeVocalWowza are cleared and the watch stops.
				countWowzaEnd = 0;
				flagChangeVocalWowza = false;
				stopTimerDelayEndWowza();
			}
		}
	}

	private class EsptouchAsyncTask2 extends AsyncTask<String, Void, IEsptouchResult> {
		private IEsptouchTask mEsptouchTask;
		String nameWifi = "";

		@Override
		protected IEsptouchResult doInBackground(String... params) {
			String apSsid = params[0];
			String apPassword = params[1];
			String apBssid = params[2];
			params[3].equals("YES");
			String isIPLED = params[4];

			nameWifi = apSsid;
			MyApplication.settingLEDStrIP = isIPLED;
			byte[] apBssidData;
			// The BSSID string is prefixed with its own length as one byte in hex, so a
			// 17-character value gets the hex of 17 in front.
			int len = apBssid.length();
			byte[] data = new byte[1];
			data[0] = (byte) len;
			apBssidData = data;
			String res = MyApplication.bytesToHex2(apBssidData);
			res = res.trim().replaceAll(" ", "");

			apBssid = res + apBssid;

			// A non-empty IP from params[4] replaces the device's current IP text.
			String IPText = getCurrentTextIP();
			if (!MyApplication.settingLEDStrIP.isEmpty()) {
				IPText = MyApplication.settingLEDStrIP;
			}

			String[] sArr = IPText.split("\\.");
			String strNewPass = "";

			for (int i = 0; i < sArr.length; i++) {
				int tempInt = Integer.parseInt(sArr[i]);
				MyLog.e("MainActivity", "tempInt = " + tempInt);
				byte[] IPByte = new byte[1];
				// Each dotted part is cast to one byte, so 192 is stored as -64, then turned into
				// hex text and added to the string.
				IPByte[0] = (byte) tempInt;
				String strIP = MyApplication.bytesToHex2(IPByte);
				strNewPass += strIP;
			}
			strNewPass = strNewPass.replaceAll(" ", "");

			apBssid += strNewPass;
			MyLog.e("MainActivity", "strNewPass = " + apBssid);

			// The SSID, password and the built string are handed to EsptouchTask, which blocks
			// this background thread until executeForResult returns.
			mEsptouchTask = new EsptouchTask(apSsid, apPassword, apBssid, MainActivity.this);

			IEsptouchResult result = mEsptouchTask.executeForResult();
			return result;
		}

		@Override
		protected void onPostExecute(IEsptouchResult result) {
			// The processing flag is cleared before any message, so the LED settings UI is told
			// that work has ended.
			flagProcessingESP = false;

			if (result.isCancelled() == false) {
				if (result != null) {
					if (result.isSuc()) {
						makeBigToastMessage(getResources().getString(R.string.setting_led_7) + " " + nameWifi);

					} else {
						makeBigToastMessage(getResources().getString(R.string.setting_led_8));
					}
				}
			} else {
				// On cancel, the task's own Esptouch instance is interrupted and released.
				makeBigToastMessage(getResources().getString(R.string.setting_led_9));
				if (mEsptouchTask != null) {
					mEsptouchTask.interrupt();
					mEsptouchTask = null;
				}
			}
			// The settings listener is called only while the settings fragment is showing.
			if (iShowMenuSettingFragment) {
				MainSettingFragmentListener.onChangeUISettingLED(flagProcessingESP);
			}
		}
	}
}

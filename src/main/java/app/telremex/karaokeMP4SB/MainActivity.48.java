/*
 * Keeps a karaoke device's song library, server and playlist in step with storage and network
 * changes, using shared singletons held in static fields. A background task either merges the
 * DISC, XUSER, USER and Youtube indexes into the song database, or copies .mkv files from an
 * update folder into the library and then merges and reimports. Progress reaches the UI through
 * one reused event object. A broadcast receiver restarts or stops the server on connectivity
 * changes and refreshes the device views. When a full-internet check reports a new state, it
 * strips online-only songs from the playlist and refreshes the playlist counters. A small task
 * records each played song id in the database and in a text file.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.SPlaylistView;
import app.telremex.CustomViewLeft.LeftDeviceView;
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
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.FileUtilities;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Status.PortraitPlaylist;
import app.zalsalio.info.PortraitDeviceView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.network.KaraokeServer;
import com.telremex.network.WifiStatusManager;
import com.telremex.storage.USBDetectInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;
import vn.com.telremex.params.TOCVersion;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

public class MainActivity  extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface,IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {
	/**
	 * Shared server; the network receiver calls methods on it without a null check, so it has to
	 * be assigned before any broadcast arrives after the intro completes.
	 */
	public static KaraokeServer mServer;
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();
	public static DeviceConfig mDevice = DeviceConfig.getInstance();
	/**
	 * Playlist singleton; the receiver locks on this object while it rebuilds the list.
	 */
	public static Playlist listIDs = Playlist.getInstance();
	/**
	 * Static device views that the receiver refreshes only when they are non-null.
	 */
	private static PortraitDeviceView portraitDeviceView;
	private static LeftDeviceView LeftDeviceView;

	/**
	 * -1 means no media type is playing; the receiver resets it to -1 when internet access is
	 * lost.
	 */
	public static int playingMediaType = -1;

	private SPlaylistView playlistView;
	private StatusPlayListView statusPlayListView;
	private Context context;
	private PortraitPlaylist portraitPlayListView;
	private PortraitSearchView portraitSearchView;
	private PortraitRightTabFragView rightTabFragView;
	private OnMainFragmentListener mainFragmentListener;
	private OnMainPlaylistListener fragmenPlaylisttListener;
	UpdateDialog mDialog;
	private LocationManager manager;
	/**
	 * Until this is true, the network receiver ignores every broadcast.
	 */
	boolean videoIntroComplete;
	private boolean mSwitchNet;
	/**
	 * Set to 0 when internet access is lost, just before karaokeHandleStop is called.
	 */
	private long lastHandleKaraoke;
	private boolean stopCheckWowzaListLinkFromServer;
	/**
	 * Passed along with the playlist size to the portrait search view when the counts are
	 * refreshed.
	 */
	public static String FRAG_TYPE = "";

	/**
	 * updateType 0 resyncs every available source, 1 applies mDevice.mUpdate and 2 applies
	 * mDevice.mUpdateKaraoke; any other value does nothing and returns 0. The result is 0 on
	 * success and -1 on failure, and every failure path first sets errorMessage.
	 */
	private class HandlerUpdate extends AsyncTask<Void, UpdateEvent, Integer> {
		private UpdateDialog mDialog = null;
		private int updateType;
		/**
		 * Stays empty unless a failure path fills it.
		 */
		private String errorMessage = "";

		public HandlerUpdate(UpdateDialog dialog, int type) {
			mDialog = dialog;
			updateType = type;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The same object goes to every publishProgress call, and its fields are overwritten
			// between calls.
			UpdateEvent mEvent = new UpdateEvent(UpdateEvent.TYPE_MESSAGE, "");
			int result = 0;
			switch (updateType) {
				case 0:
					result = handleSyncData(mEvent);
					break;
				case 1:
					result = handleUpdateData(mEvent, mDevice.mUpdate);
					break;
				case 2:
					result = handleUpdateData(mEvent, mDevice.mUpdateKaraoke);
					break;
			}
			return result;
		}

		/**
		 * The two index files are deleted first; importdata later reads from these same paths.
		 */
		private int handleSyncData(UpdateEvent event) {
			String megIdx = mDevice.karaokeRoot + "/MEGIDX";
			File fMegIdx = new File(megIdx);
			File fF10W = new File(mDevice.karaokeRoot + "/FIRST10W");
			fMegIdx.delete();
			fF10W.delete();

			// Sources are merged in a fixed order with type codes 0, 2, 3 and 4. The first nonzero
			// merge result returns -1 at once, so later sources are skipped and the database is
			// left alone.
			SmartKaraoke smartKaraoke = new SmartKaraoke();
			if (mDevice.hasDisc) {
				event.message = getResources().getString(R.string.update_dialog_process) + "DISC";
				publishProgress(event);
				int res = smartKaraoke.mergeData(mDevice.karaokeRoot, mDevice.getDiscIdx(), 0);
				if (res != 0) {
					errorMessage = getResources().getString(R.string.update_dialog_error) + getResources().getString(R.string.update_error_data) + "DISC";
					return -1;
				}
			}

			if (mDevice.hasXUser) {
				event.message = getResources().getString(R.string.update_dialog_process) + "XUSER";
				publishProgress(event);
				int res = smartKaraoke.mergeData(mDevice.karaokeRoot, mDevice.getXUserIdx(), 2);
				if (res != 0) {
					errorMessage = getResources().getString(R.string.update_dialog_error) + getResources().getString(R.string.update_error_data) + "XUSER";
					return -1;
				}
			}

			if (mDevice.hasUser) {
				event.message = getResources().getString(R.string.update_dialog_process) + "USER";
				publishProgress(event);
				int res = smartKaraoke.mergeData(mDevice.karaokeRoot, mDevice.getUserIdx(), 3);
				if (res != 0) {
					errorMessage = getResources().getString(R.string.update_dialog_error) + getResources().getString(R.string.update_error_data) + "USER";
					return -1;
				}
			}

			if (mDevice.hasYoutube) {
				event.message = getResources().getString(R.string.update_dialog_process) + "USER";
				publishProgress(event);
				int res = smartKaraoke.mergeData(mDevice.karaokeRoot, mDevice.getYoutubeIdx(), 4);
				if (res != 0) {
					errorMessage = getResources().getString(R.string.update_dialog_error) + getResources().getString(R.string.update_error_data) + "USER";
					return -1;
				}
			}

			// The database is closed before importdata rewrites the file at its path, then
			// reloaded so the app reads the new contents; the Youtube table is rebuilt afterwards.
			DBInterface.DBCloseDatabase(getApplicationContext());
			smartKaraoke.importdata(DBInterface.getApplicationDatabasePath(getApplicationContext()), fMegIdx.getAbsolutePath(), fF10W.getAbsolutePath(), "");
			DBInterface.DBReloadDatabase(getApplicationContext(), "database.db", 0, 0, 0);
			reloadYoutubeTable();

			// Volumes are stored under keys 1 to 4: disc, SC disc, XUser and User.
			TOCVersion version = smartKaraoke.getVersion(mDevice.karaokeRoot);
			AppSettings settings = AppSettings.getInstance(getApplicationContext());
			settings.saveServerLastUpdate(version.getVolDisc(), 1);
			settings.saveServerLastUpdate(version.getVolSCDisc(), 2);
			settings.saveServerLastUpdate(version.getVolXUser(), 3);
			settings.saveServerLastUpdate(version.getVolUser(), 4);

			checkUSBStorage();
			return 0;
		}

		/**
		 * info.type picks the target: 1 goes to DISC with label SCDISC, 2 to XUSER, 3 to USER, and
		 * anything else fails with the no-update message. Example: type 2 with path /mnt/usb
		 * copies the .mkv files from /mnt/usb/KTV into karaokeRoot/XUSER/KTV, then merges and
		 * reimports.
		 */
		private int handleUpdateData(UpdateEvent event, DeviceConfig.UpdateInfo info) {
			try {
				File fMegIdx = new File(mDevice.karaokeRoot + "/MEGIDX");
				File fF10W = new File(mDevice.karaokeRoot + "/FIRST10W");
				String updatePath = info.path;
				String dest = "";
				String type = "";
				switch (info.type) {
					case 1:
						dest = mDevice.karaokeRoot + "/DISC";
						type = "SCDISC";
						break;
					case 2:
						dest = mDevice.karaokeRoot + "/XUSER";
						type = "XUSER";
						break;
					case 3:
						dest = mDevice.karaokeRoot + "/USER";
						type = "USER";
						break;
					default:
						//No dest available
						errorMessage = getResources().getString(R.string.update_error_noupdate);
						return -1;
				}

				String disckaraoke = updatePath + "/KTV";

				// Collects the candidate files from the KTV folder of the update path, filtered by
				// .mkv.
				List<File> fileList = getListFiles(new File(disckaraoke), ".mkv", true);

				File fdest = new File(dest + "/KTV");
				// mkdirs creates the target folder and its parents when they are missing; a folder
				// that already exists is left as it is.
				fdest.mkdirs();
				for (File f : fileList) {
					event.message = getResources().getString(R.string.update_dialog_copy) + f.getName();
					publishProgress(event);
					File fdestination = new File(fdest.getAbsolutePath() + "/" + f.getName());
					// An older copy is removed, and the stream below also opens in non-append
					// mode, so the file is always rewritten from the start.
					if (fdestination.exists()) {
						fdestination.delete();
					}
					BufferedInputStream in = null;
					BufferedOutputStream out = null;
					boolean fail = false;
					try {
						in = new BufferedInputStream(new FileInputStream(f));
						out = new BufferedOutputStream(new FileOutputStream(fdestination, false));
						// Percent done is measured against the source length. Example: a
						// 1,048,576-byte file after one 262,144-byte read gives 25.0 and the text
						// "25.0%". While the integer part is still 0, nothing is published. An
						// empty source ends the loop at once, because read returns -1.
						float bytesCopied = 0;
						int lengthRead;
						byte[] buffer = new byte[256 * 1024];//256 KB
						while ((lengthRead = in.read(buffer, 0, buffer.length)) > 0) {
							out.write(buffer, 0, lengthRead);
							bytesCopied += lengthRead;
							float progress = (bytesCopied / f.length()) * 100;
							if ((int) progress != 0) {
								// Once set, eventType is never changed back, so messages published
								// later from the same event object also carry TYPE_PROGRESS and
								// the last progress value.
								event.eventType = UpdateEvent.TYPE_PROGRESS;
								event.progress = progress;
								event.message = getResources().getString(R.string.update_dialog_copy)  + " " + f.getName() + ": ";
								event.message += String.format("%.1f%%", progress);
								publishProgress(event);
							}
						}
					} catch (IOException ioe) {
						// A failed read, write or close marks the copy as failed.
						fail = true;
					} finally {
						try {
							if (in != null) {
								in.close();
							}
							if (out != null) {
								out.close();
							}
						} catch (IOException ioe) {
							fail = true;
						}
					}

					// One failed file aborts the whole update with -1; files already copied stay
					// in the target folder and no merge runs.
					if (fail) {
						errorMessage = getResources().getString(R.string.update_dialog_error) + "loi khi copy file";
						return -1;
					}
				}

				SmartKaraoke smartKaraoke = new SmartKaraoke();
				event.message = getResources().getString(R.string.update_dialog_process) + type;
				publishProgress(event);
				// This merge combines the root, the target folder, the source path and the type; a
				// nonzero result returns before the database is touched.
				int xres = SmartKaraoke.mergeDataUpdate(mDevice.karaokeRoot, dest, info.path, info.type);
				if (xres != 0) {
					errorMessage = getResources().getString(R.string.update_dialog_error) + getResources().getString(R.string.update_error_data) + type;
					return -1;
				}

				// From here the steps match the end of handleSyncData: close, import, reload,
				// rebuild the Youtube table and save the volume numbers.
				event.message = getResources().getString(R.string.update_import_db);
				publishProgress(event);
				DBInterface.DBCloseDatabase(getApplicationContext());
				smartKaraoke.importdata(DBInterface.getApplicationDatabasePath(getApplicationContext()), fMegIdx.getAbsolutePath(), fF10W.getAbsolutePath(), "");
				DBInterface.DBReloadDatabase(getApplicationContext(), "database.db", 0, 0, 0);
				reloadYoutubeTable();
				TOCVersion version = smartKaraoke.getVersion(mDevice.karaokeRoot);
				AppSettings settings = AppSettings.getInstance(getApplicationContext());
				settings.saveServerLastUpdate(version.getVolDisc(), 1);
				settings.saveServerLastUpdate(version.getVolSCDisc(), 2);
				settings.saveServerLastUpdate(version.getVolXUser(), 3);
				settings.saveServerLastUpdate(version.getVolUser(), 4);

				checkUSBStorage();

				return 0;
			} catch (Throwable undeclared$) {
				throw rethrow$(undeclared$);
			}
		}
	}
	 /**
	  * Carries progress from the background task: TYPE_MESSAGE (0) holds text only, and
	  * TYPE_PROGRESS (1) also holds a percent value.
	  */
	 private class UpdateEvent {
		public static final int TYPE_MESSAGE = 0;
		public static final int TYPE_PROGRESS = 1;
		public int eventType;
		public String message;
		/**
		 * Stays 0 for events that only carry a message.
		 */
		public float progress = 0;

		public UpdateEvent(int type, String msg) {
			message = msg;
			eventType = type;
		}
	}

	public class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (!videoIntroComplete) {
				return;
			}
			WifiStatusManager statusManager = new WifiStatusManager(context);
			DeviceConfig device = DeviceConfig.getInstance();
			// With the Wi-Fi access point on, the server is restarted whatever the client
			// connectivity: a running server is stopped and released, initialized if needed, then
			// started. Exceptions are only printed.
			if (statusManager.isWifiApEnabled()) {
				try {
					if (mServer.isRunning()) {
						mServer.Stop();
						mServer.release();
					}
					if (!mServer.isInitialized()) mServer.initializeServer();
					mServer.Start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int status = statusManager.getConnectivityStatus(context);
				// With no connection the server is only stopped. Connection types other than Wi-Fi
				// or Ethernet leave the server as it is.
				if (status == WifiStatusManager.TYPE_NOT_CONNECTED) {
					//stop server
					if (mServer.isRunning()) {
						mServer.Stop();
						mServer.release();
					}
					Log.e("MainActivity", "NetworkChangeReceiver not connected");
				} else if (status == WifiStatusManager.TYPE_WIFI || status == WifiStatusManager.TYPE_ETHERNET) {
					//fire up server
					Log.e("MainActivity", "NetworkChangeReceiver connected: " + status);
					try {
						if (mServer.isRunning()) {
							mServer.Stop();
							mServer.release();
						}
						if (!mServer.isInitialized()) mServer.initializeServer();
						mServer.Start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Both device views are refreshed after every branch, with the name, the listeners,
			// the connect pass and the current connection count.
			if (LeftDeviceView != null) {
				LeftDeviceView.setDevice(device.name, mServer.getListeners(), String.valueOf(device.connectPass), String.valueOf(mServer.getCurrentConnectionsNumber()));
			}

			if (portraitDeviceView != null) {
				portraitDeviceView.setDevice(device.name, mServer.getListeners(), String.valueOf(device.connectPass), String.valueOf(mServer.getCurrentConnectionsNumber()));
			}

			//check Full internet
			MyApplication.checkFullInternetWithTimer(context);

			// A new listener is installed on every broadcast, replacing the one set before.
			MyApplication.setOnCheckInternetListener(new MyApplication.OnCheckInternetListener() {
				@Override
				public void OnResult(final boolean flagNewNet) {
					// Acts only when the result differs from the stored flagNet. The work runs on
					// the UI thread because it updates views.
					if (MyApplication.flagNet != flagNewNet) {
						MainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// Cleared on both transitions, to online and to offline.
									MyApplication.mSongTypeList.clear();

									// Work for losing internet access: stop dance mode if it is
									// active, stop karaoke playback, then prune the playlist.
									if (!flagNewNet) {

										if (mSyncHeader.getDanceMode() || MyApplication.danceType != -1) {
											stopDanceMode();
										}
										playingMediaType = -1;

										lastHandleKaraoke = 0;
										karaokeHandleStop();

										// keep only songs that can be played without internet
										synchronized (listIDs) {
											// Keeps songs that are not video, not online, not
											// Youtube and not a special online case. Example:
											// [local A, Youtube B, local C] becomes [A, C]. The
											// list is rebuilt inside the lock, so code that holds
											// the same lock never sees it empty halfway through.
											List<Song> tmpSong = new ArrayList<Song>();
											for (int i = 0; i < listIDs.size(); i++) {
												Song song = listIDs.get(i);
												if (song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO
														&& !song.isSongOnline()
														&& !song.isYoutubeSong()
														&& !song.isSpecialCaseOnline()
														) {
													tmpSong.add(song);
												}
											}
											listIDs.clear();
											listIDs.addAll(tmpSong);
										}
										// The new size is pushed to all five views that show a
										// playlist count.
										if (listIDs != null) {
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

										if (fragmenPlaylisttListener != null) {
											fragmenPlaylisttListener.OnPlaylistChange(listIDs);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								stopCheckWowzaListLinkFromServer = false;
								// After every transition, the activity's own onPause and then
								// onResume are called, with mSwitchNet set to true between the two
								// calls.
								onPause();
								mSwitchNet = true;
								onResume();
								// flagNet is updated last, so the check above compares against the
								// old value until this point. Online, flagFreeData copies
								// flagFreeCNData; offline it becomes true.
								MyApplication.flagNet = flagNewNet;
								if (MyApplication.flagNet) {
									MyApplication.flagFreeData = MyApplication.flagFreeCNData;
								} else {
									MyApplication.flagFreeData = !MyApplication.flagNet;
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * An id of 0 returns -1 without touching the database or the file. Otherwise the play count
	 * for the id is raised in the database and the line "id\n" is appended to countPlay.txt. Any
	 * exception returns -1, and onPostExecute ignores the result.
	 */
	private class IncreaseCountPlayTask extends  AsyncTask<Void, Void, Integer> {
		private int id = 0;
		public IncreaseCountPlayTask(int id) {
			this.id = id;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				if (id == 0) return -1;
				MyLog.e("MainActivity", " ");
				MyLog.e("MainActivity", " ");
				MyLog.e("MainActivity", "IncreaseCountPlayTask S ----------- id = " + id);
				DBInterface.DBIncreaseCountPlayForID(context, id);
				final boolean allow= MyApplication.flagAllowCountPlay;
				String fileName = "countPlay.txt";
				FileUtilities fUtilities = new FileUtilities(context);
				String fileContent = id + "\n";
				fUtilities.writeAppend(fileName, fileContent);

				MyLog.e("MainActivity", "IncreaseCountPlayTask E ----------- ");
				MyLog.e("MainActivity", " ");
				MyLog.e("MainActivity", " ");
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer integer) {
		}
	}
}

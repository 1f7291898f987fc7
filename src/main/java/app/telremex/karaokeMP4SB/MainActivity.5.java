/*
 * Main screen of the karaoke app. Each time the activity comes back to the foreground, onResume
 * copies saved settings into shared static fields and onto the views, takes audio focus and may
 * start a Bluetooth auto-scan. It then takes one of two paths. After a YouTube session it
 * refreshes the playlist counters and returns early. Otherwise it starts the karaoke server,
 * download service and network listener, cancels any background checks still running, and
 * schedules two timers. The two AsyncTasks at the end download server-side files into
 * MyApplication.rootPath on a worker thread.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.MainSearchViewGroup;
import app.telremex.CustomView.Search.SPlaylistView;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.CustomViewRight.RightScoreView;
import app.telremex.CustomViewRight.RightSingerView;
import app.telremex.CustomViewStatus.StatusPlayListView;
import app.telremex.CustomViewStatus.StatusViewGroupB;
import app.telremex.Dialog.BaseDialog;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.ExitApp.DialogExitApp;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.utils.AppSettings;
import app.telremex.utils.StringUtils;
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
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.network.KaraokeServer;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.localization.Localization;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity
		implements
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
		USBDetectInterface, IBaseFragment,
		UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
		FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
		MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
		InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

	/**
	 * Shared through the class; onResume passes it to the portrait search view together with the
	 * playlist size.
	 */
	public static String FRAG_TYPE = "";
	/**
	 * Process-wide singletons held statically so other classes can reach the device config,
	 * playlist, server and sync header through MainActivity.
	 */
	public static DeviceConfig mDevice = DeviceConfig.getInstance();

	public static Playlist listIDs = Playlist.getInstance();
	public static KaraokeServer mServer;
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();

	/**
	 * Reloaded from settings on every resume; when true, the greeting text is fetched once the
	 * intro video is complete, otherwise the greeting display is turned off.
	 */
	public static boolean flagCauChaoOn = true;
	
	private Context context;

	private OnMainFragmentListener mainFragmentListener;
	private OnColorLyricListener colorLyricListener;
	private OnMainPlaylistListener fragmenPlaylisttListener;
	
	/**
	 * Each timer is cancelled and replaced on every full resume, so at most one of each is
	 * pending.
	 */
	private Timer timerCallStartResume;
	private Timer timerCallSwitchStandOrientation;
	/**
	 * Cleared at the start of resume, before the early return for flagVoice, so that path also
	 * marks the activity as not paused.
	 */
	private boolean iOnPause;

	/**
	 * Reset by the orientation timer about five seconds after a full resume.
	 */
	private boolean firstCallDialogMessage;
	
	/**
	 * Background checks that onResume cancels with interruption and nulls before scheduling new
	 * work.
	 */
	private CheckYouTubeFromServer ytFileCheck;
	private CheckSearchNewYTAllowFromServer snytAllowCheck;
	CheckWowzaListLinkFromServer checkWowzaListTask;
	private CheckYoutubeAPIListKey keyListCheck;
	private CheckCBIntroFileFromServer cbIntroFileCheck;
	/**
	 * One of three conditions the orientation timer needs before it unlocks the screen
	 * orientation.
	 */
	public boolean flagFinishUpdateTOC;
	
	/**
	 * Reset to zero each time the resume timer creates a new checkWowzaListTask.
	 */
	int countTryWowzaListTask;
	/**
	 * Cleared whenever a pending checkWowzaListTask is cancelled during resume.
	 */
	boolean processingSongLyricMidi;

	/**
	 * Static, so it survives activity recreation; while true, a portrait resume leaves
	 * layoutNewSchool's visibility unchanged.
	 */
	private static boolean iShowLayoutBluetooth = false;

	private RightScoreView RightScoreView;
	private RightSingerView RightSingerView;
	/**
	 * Public and possibly null; onResume pushes the score setting to it only when it is set.
	 */
	public ControlBtnCircle ControlBtnCircle_Score;

	// get GPS
	private LocationManager manager;
	
	private LinearLayout layoutNewSchool;
	private LinearLayout layout_Info;

	private Window window;
	UpdateDialog mDialog;
	private LoadPlaylistDialog mPlaylistDialog;
	private DialogExitApp dialogExitApp;

	public static boolean iSTATE_CONNECTING = false;
	public static boolean iSTATE_CONNECTED = false;
	public static String currentAddress = "";

	static SSearchView searchView;
	private SPlaylistView playlistView;
	
	private MainSearchViewGroup searchViewGroup;
	MainGroupView mainGroupView;
	private StatusViewGroupB statusViewGroupB;
	private StatusPlayListView statusPlayListView;
	
	// Portrait view
	private PortraitPlaylist portraitPlayListView;
	private PortraitSearchView portraitSearchView;
	private PortraitRightTabFragView rightTabFragView;
	private LinearLayout layout_portrait_control;
	
	/**
	 * False until the first resume has run, so the Bluetooth auto-scan is skipped on the very
	 * first resume and only runs on later ones.
	 */
	private boolean iRunFirst;
	AudioManager mAudioManager;
	boolean videoIntroComplete;
	boolean enableBtnSinger;
	
	/**
	 * Copied into cntAutoScanBluetooth before every auto-scan, so each scan starts with the full
	 * retry budget.
	 */
	private int bluetoothLoopCount; // Quet lai cau bluetooth bao nhieu lan
									// neu khong tim ra
	private int cntAutoScanBluetooth;

	/**
	 * Reset to false just before each auto-scan starts.
	 */
	boolean iFirstAutoConnect;

	private boolean mSwitchNet;
	/**
	 * Counts full resumes whose focus restore finished without a RuntimeException.
	 */
	private int countStart;
	/**
	 * Set to 0 on a full resume just before the pause/play toggle is considered.
	 */
	private long lastHandleKaraoke;
	/**
	 * One-shot flag: the next full resume consumes it and skips the automatic pause/play toggle.
	 */
	private boolean flagIntenPause;
	/**
	 * Selects the short resume path used after YouTube playback; cleared on both paths.
	 */
	private boolean flagGotoYoutube;
	/**
	 * One-shot flag: when set, the next resume only clears it and iOnPause, then returns before
	 * any other work.
	 */
	private boolean flagVoice;

	/**
	 * Order matters here: settings are loaded into MyApplication before the views read them, and
	 * every early return skips all later steps. Any exception is printed by the outer catch, and
	 * the steps after the failing one do not run.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MyLog.d("MainActivity", "==onResume=flagVoice="+flagVoice+ "=currentAddress="+currentAddress+ "=iRunFirst="+iRunFirst+ "=iSTATE_CONNECTED="+iSTATE_CONNECTED+
				 "=iSTATE_CONNECTING="+iSTATE_CONNECTING);
		
		try {
			iOnPause = false;

			if(flagVoice){
				flagVoice = false;
				return;
			}
			
			// Location is requested only when the device has GPS hardware and the GPS provider is
			// switched off; devices without GPS skip the prompt.
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& hasGPSDevice(this)) {
				MyLog.e("TAG", "Gps not enabled");
				enableLoc();
			} else {
				MyLog.e("TAG", "Gps already enabled");
			}
			checkTabMySong();
			// Re-initialises the extractor with a Vietnamese localization and the saved YouTube
			// cookie on every resume. Failures are caught here so the default artwork setup and
			// the rest of resume can still run.
			try {
				NewPipe.init(MyDownloader.getInstance(), new Localization("vi", "VN"));
				AppSettings preferences = AppSettings.getInstance(this
						.getApplicationContext());
				String cookieYouTube = preferences.getCookieYouTube();

				MyDownloader.getInstance().setCookies(cookieYouTube);
				MyApplication.bitmapDefault1 = BitmapFactory.decodeResource(getResources(),
						vn.com.telremex.cloudkaraoke.R.raw.defaultsong);
				MyApplication.drawableDefault1 = new BitmapDrawable(getResources(), MyApplication.bitmapDefault1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Passes a null listener, so focus changes are not reported back to this activity.
			if (mAudioManager != null) {
				mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
								AudioManager.AUDIOFOCUS_GAIN);
			}

			// Auto-connect runs only on later resumes while Bluetooth is neither connected nor
			// connecting, for example after returning from another screen with the link dropped.
			if (iRunFirst && !iSTATE_CONNECTED && !iSTATE_CONNECTING) {
				iFirstAutoConnect = false;
				cntAutoScanBluetooth = bluetoothLoopCount;
				autoScanBluetooth();
			}

			iOnPause = false;

			if (!iRunFirst)
				iRunFirst = true;
			StringUtils.initArrayString();

			hideActionBar();

			// Settings are copied into MyApplication statics here; later code and other views read
			// those statics, not the settings store.
			AppSettings preferences = AppSettings.getInstance(context);
			MyApplication.bOffUserList = preferences.getUserListOnOff();
			MyApplication.flagPianoHotSong = preferences.getSettingPianoHot();
			MyApplication.flagShowMIDIOnline = preferences.getShowMidiOnline();
			
			// The playlist and piano-mode timers start only on devices reporting a KOK disc.
			if (mDevice.hasKOKDisc) {
				startTimerPlaylist();
				startTimerPianoMode();
			}
	
			AppSettings preto = AppSettings.getInstance(getApplicationContext());
			MyApplication.curDanceFileVersion = preto.getDanceVersion();
			MyApplication.curKhieuVuFileVersion = preto.getKhieuVuVersion();
			MyApplication.curMiclessFileVersion = preto.getMiclessVersion();
			MyApplication.cur1NoteFileVersion = preto.get1NoteVersion();
			MyApplication.curUpdateTOCVersion = preto.getUpdateTOCVersion();
			MyApplication.curListOfflineVersion = preto.getListOfflineVersion();
			MyApplication.countAddFile = preto.getCountAddFile();
			
			MyApplication.ScoreSetting = preto.getScoreSetting();
			MyApplication.intShowStatus = preto.getSettingStatus();
			MyApplication.isShowStatusIP = preto.getSettingStatusIP();

			flagCauChaoOn = AppSettings.getInstance(getApplicationContext()).getUserCaptionOnOff();
			MyLog.d("MainActivity", "=onResume=flagCauChaoOn="+flagCauChaoOn+ "=videoIntroComplete="+videoIntroComplete+ "=flagGotoYoutube="+flagGotoYoutube);
			
			MyLog.d("MainActivity", "onResume=isShowStatus==" + MyApplication.intShowStatus + "=isShowStatusIP="+MyApplication.isShowStatusIP+"=="+MyApplication.ScoreSetting);
			
			// In landscape all three layouts are hidden. In portrait the control layout is shown,
			// and layoutNewSchool is shown only while the Bluetooth layout is not.
			if (MyApplication.flagPortrait) {
				if (!iShowLayoutBluetooth) {
					layoutNewSchool.setVisibility(View.VISIBLE);
				}
				layout_portrait_control.setVisibility(View.VISIBLE);
			} else {
				layoutNewSchool.setVisibility(View.GONE);
				layout_Info.setVisibility(View.GONE);
				layout_portrait_control.setVisibility(View.GONE);
			}
			// Once the intro video has finished, the control layout is shown even in landscape,
			// overriding the GONE set above.
			if(videoIntroComplete){
				layout_portrait_control.setVisibility(View.VISIBLE);
			}
			mainGroupView.requestShowStatusIP(0);
			mainGroupView.requestShowScore(0);
			mainGroupView.requestShowVolume(0);
			// The vocal button is shown in state 0 when singer selection is enabled and in state 2
			// otherwise; the singer status is refreshed on both branches.
			if(enableBtnSinger){
				RightSingerView.setStatusSinger(MyApplication.selectedAudioTrack);
				mainGroupView.requestShowVocal(0);
			}else{
				mainGroupView.requestShowVocal(2);
			}
			RightSingerView.setStatusSinger(MyApplication.selectedAudioTrack);
			
			// The same score setting goes to the sync header, the right score view and the circle
			// control, so all three show one value.
			mSyncHeader.setScore((byte) MyApplication.ScoreSetting);
			RightScoreView.setstatusScore((byte) MyApplication.ScoreSetting);
			if(ControlBtnCircle_Score != null){
				ControlBtnCircle_Score.setValue(MyApplication.ScoreSetting);
			}

			// Short path after YouTube playback: it refreshes counters, the song name and the
			// server listener, then returns before server init, timers and background checks.
			if (flagGotoYoutube) {
				MyLog.d("MainActivity", "=onResume=istIDs.size="+listIDs.size());
				if (listIDs != null) {
					statusPlayListView.setSizePlayList(listIDs.size());
					playlistView.setCountPlayList(listIDs.size());
					portraitPlayListView.setSizePlayList(listIDs.size());
					portraitSearchView.setSumPlayList(listIDs.size(), FRAG_TYPE);
					rightTabFragView.setNumPlaylist(listIDs.size());
				}
				
				showNameSong();
				if (mainFragmentListener != null) {
					mainFragmentListener.OnUpdateFragment();
				}
				if (mServer != null) {
					mServer.setOnKaraokeListener(this);
				}
				// With an empty playlist, listeners are notified and the sync header is set to
				// stopped with song ID 0 before the default video plays.
				if (!(listIDs!=null && listIDs.size()>0)) {
					try {
						if (fragmenPlaylisttListener != null) {
							fragmenPlaylisttListener.OnPlaylistChange(listIDs);
						}
					} catch (Exception e) {}
					
					mSyncHeader.setPlaybackState(SyncHeader.PlayState.STOPPED);
					mSyncHeader.setMediaType(7);
					mSyncHeader.setPlayingSongID(0);
					playVideoDefault();
				}
	
				// Sends zeros and nulls so the lyric view clears the previous song.
				if (colorLyricListener != null) {
					colorLyricListener.OnMain_NewSong(0, 0, 0, null, null, 0, 0);
				}
				if (flagCauChaoOn) {
					if(videoIntroComplete){
						getTextCauchao();
					}
				}else{
					setDisplayCauChao(false);
				}
				MyApplication.flagPlayingYouTube = false;
				flagGotoYoutube = false;
				if (mainGroupView != null) {
					mainGroupView.startTimerShowHOME();
				}
				
				return;
			}
			// Full resume path, reached on every resume that did not come back from YouTube or via
			// flagVoice.
			initKaraokeServer();
	
			registerDownloadService();
			startNetworkChangeListening();
			MyApplication.flagPlayingYouTube = false;
			flagGotoYoutube = false;
			// Builds a dash-joined version label; for example volDisc 3, volXUser 1 and volUser 2
			// give "3-1-2".
			setLoGoVersion(String.format("%d-%d-%d",MainActivity.mDevice.volDisc,MainActivity.mDevice.volXUser,MainActivity.mDevice.volUser));
			MyLog.d("MainActivity", "=onResume here==");
			MyApplication.intFocusFragment = false;
			MyApplication.isFocusDialog = false;
			// Focus is restored in its own try so that a RuntimeException here skips only the
			// counter increment, not the rest of resume.
			try {
				if (dialogExitApp != null) {
					dialogExitApp.dismissDialog();
				}
				mainGroupView.requestShowLayout(0);
				searchViewGroup.setFocusSearch();
				if (statusViewGroupB != null) {
					statusViewGroupB.setFocusStatusGroup();
				}
				countStart++;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
	
			searchView.clearTextShow();
			
			
			if(MyApplication.flagPortrait){
				MyApplication.isShowFragFollow = false;
				if (mSwitchNet) {
					mSwitchNet = false;
				}
			}
			if (timerCallStartResume != null) {
				timerCallStartResume.cancel();
				timerCallStartResume = null;
			}
			// Tasks left over from an earlier resume are cancelled first, so a new list check
			// never overlaps an old one.
			if (checkWowzaListTask != null) {
				processingSongLyricMidi = false;
				checkWowzaListTask.cancel(true);
				checkWowzaListTask = null;
			}
			if (ytFileCheck != null) {
				ytFileCheck.cancel(true);
				ytFileCheck = null;
			}
			if (snytAllowCheck != null) {
				snytAllowCheck.cancel(true);
				snytAllowCheck = null;
			}
			if (keyListCheck != null) {
				keyListCheck.cancel(true);
				keyListCheck = null;
			}
			if (cbIntroFileCheck != null) {
				cbIntroFileCheck.cancel(true);
				cbIntroFileCheck = null;
			}
			// The Handler is created when the TimerTask is constructed, on the UI thread inside
			// onResume. The timer thread therefore only posts a message, and the AsyncTask is
			// started on the main thread about 10 ms later.
			timerCallStartResume = new Timer();
			timerCallStartResume.schedule(new TimerTask() {
				private Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						countTryWowzaListTask = 0;
						checkWowzaListTask = new CheckWowzaListLinkFromServer();
						checkWowzaListTask.execute();
					}
				};

				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 10);
			if (timerCallSwitchStandOrientation != null) {
				timerCallSwitchStandOrientation.cancel();
				timerCallSwitchStandOrientation = null;
			}
			timerCallSwitchStandOrientation = new Timer();
			// About five seconds after resume, orientation is released to the sensor only if
			// auto-rotate is on, the intro video is complete and the TOC update has finished;
			// otherwise the current orientation stays locked.
			timerCallSwitchStandOrientation.schedule(new TimerTask() {
				private Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (checkAutoRotate() && videoIntroComplete && flagFinishUpdateTOC) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						}
						firstCallDialogMessage = false;
					}
				};

				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 5000);
			try {
				// A song saved before a switch is replayed once and then cleared. Otherwise
				// playback toggles only when the sync state is not playing, unless flagIntenPause
				// asks to skip the toggle once.
				if (MyApplication.saveSwitchSong != null && listIDs != null) {
					playVideo(MyApplication.saveSwitchSong);
					MyApplication.saveSwitchSong = null;
				} else {
					lastHandleKaraoke = 0;
					if (flagIntenPause) {
						flagIntenPause = false;
					} else {
						if (!isPlayingSync())
							karaokeHandlePausePlay();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the dialog only when none exists. OnFinishDialog clears mDialog, so the next call
	 * can build a fresh one, while calls made while it is open do nothing. The update callbacks
	 * only log.
	 */
	private void showUpdateDialog() {
		if (mDialog == null) {
			mDialog = new UpdateDialog(context, window);
			mDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
				@Override
				public void OnShowDialog() {
				}

				@Override
				public void OnFinishDialog() {
					mDialog = null;
				}
			});
			mDialog.setOnUpdateDialogListener(new UpdateDialog.UpdateDialogListener() {
				
				@Override
				public void onUpdateDidSelectOk(UpdateDialog dialog) {
					MyLog.e("MainActivity", "onUpdateDidSelectOk");
				}
				
				@Override
				public void onUpdateDidCancel(UpdateDialog dialog) {
					MyLog.e("MainActivity", "onUpdateDidCancel");
				}
				
				@Override
				public void onUpdateDidAccepted(UpdateDialog dialog) {
					MyLog.e("MainActivity", "onUpdateDidAccepted");
				}
			});
			mDialog.showDialog();
		}

	}

	/**
	 * D-pad events reach the playlist dialog only while it exists; otherwise they are dropped.
	 */
	private void sendListenerPlaylistDialog(KeyEvent event, int KEY_Input) {
		if (mPlaylistDialog != null) {
			mPlaylistDialog.OnReceiveDpadFromMain(event, KEY_Input);
		}
	}

	/**
	 * Forwards D-pad events to the update dialog while one is open.
	 */
	private void sendListenerUpdateDialog(KeyEvent event, int KEY_Input) {
		if (mDialog != null) {
			mDialog.OnReceiveDpadFromMain(event, KEY_Input);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Downloads the key list into rootPath. It returns at once when MyApplication.flagNet is
	 * false, and the result is -1 on every path, so the caller learns nothing from it.
	 */
	private class CheckYoutubeAPIListKey extends AsyncTask<Void, Void, Integer> {
		private String updateInfo_path = "";
		@Override
		protected Integer doInBackground(Void... params) {
			if (MyApplication.flagNet == false) {
				return -1;
			}
			// The folder is created first so downloadFile has a directory to write into.
			String rootPath = MyApplication.rootPath;
			File folder = new File(rootPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			updateInfo_path = rootPath.concat("/" + "check_youtube_api_list.xml");
			
			MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP
					+ "/firmware/smartbox/check_youtube_api_list_cb.xml",
					updateInfo_path, 0, true);
			
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {

		}
	}
	/**
	 * Fetches the intro audio into rootPath without checking MyApplication.flagNet first.
	 */
	private class CheckCBIntroFileFromServer extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {

			String rootPath = MyApplication.rootPath;
			File folder = new File(rootPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			String updateInfo_path = rootPath.concat("/" + "intro_cb.mp3");
			File file = new File(updateInfo_path);
			// The old file is removed before the download, and again if the download throws, so a
			// failed attempt leaves no stale or partial intro file behind.
			if (file.exists()) {
				file.delete();
			}
			try {
				MyApplication.downloadFile(
						"http://" + MyApplication.new_serverGetFTP
								+ "/firmware/smartbox/intro_cb.mp3", updateInfo_path,
						0, false);
			} catch (Exception e) {
				e.printStackTrace();
				if (file.exists()) {
					file.delete();
				}
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {

		}
	}

}

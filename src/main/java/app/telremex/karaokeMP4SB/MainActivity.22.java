package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.ScoreLayout.SaveValueScore;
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
import app.telremex.utils.XmlUtils;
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
import com.telremex.network.IKaraokeListener;
import com.telremex.network.KaraokeServer;
import com.telremex.storage.USBDetectInterface;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.ColorLyric.MagicTextView;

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

	public static PlaylistYouTube listYouTubeID = PlaylistYouTube.getInstance();
	/** Define the Karaoke server. */
	public static KaraokeServer mServer;
	/** Define the Device model. */
	public static DeviceConfig mDevice = DeviceConfig.getInstance();

	public static Playlist listIDs = Playlist.getInstance();

	public static Song playingSong = null;

	public static boolean flagCauChaoOn = true; // co cau chao on
	public static long mWowaTime = 0;

	private MagicTextView txtChauChao1 = null;
	private MagicTextView txtChauChao2 = null;
	private TextView txtRunningTitle = null;
	private TextView txtGuideStatus = null;

	public static boolean iSTATE_CONNECTING = false;
	public static boolean iSTATE_CONNECTED = false;

	private Timer timerDelayGetValueBT = null;
	private Timer timerGetDataBT = null;
	private Timer timerAutoScan = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	private boolean pastBlueTooth = false;

	boolean videoIntroComplete = false;

	private boolean iOnPause = false;

	private long lastHandleKaraoke = 0l;

	private boolean flagChangeVocalWowza = false;
	private boolean flagIntenPause = false;
	private boolean flagGotoYoutube = false;
	boolean processingSongLyricMidi = false;
	UpdateDialog mDialog = null;

	// phien ban TOC tren server
	private int toc_version_dance;
	private int toc_version_khieuvu;
	private int toc_version_micless;
	private int toc_version_1note;
	private boolean needUpdateDB = false;
	private long serverUpdateTime;

	private YouTubeStreamTask youtubeStreamTask = null;

	// update toc
	private void checkOnUpdateTocServer() {
		// kiem tra xem co update TOC hay khong
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", "checkOnUpdateTocServer----------------------- START");
		needUpdateDB = false;

		// thong tin trong app
		AppSettings setting = AppSettings.getInstance(getApplicationContext());
		int volDiscApp = setting.loadServerLastUpdate(1);
		int volSCDiscApp = setting.loadServerLastUpdate(2);
		int volXuserApp = setting.loadServerLastUpdate(3);
		int volUserApp = setting.loadServerLastUpdate(4);
		long timeApp = setting.loadServerUpdateTime();

		// thong tin tren server
		int volDiscServer = 0;
		int volSCDiscServer = 0;
		int volXuserServer = 0;
		int volUserServer = 0;
		String linkServer = "";

		String root = MyApplication.rootPath;
		File f = new File(MyApplication.rootPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		String tempTocFilePath = root + "/" + "check_801_toc.xml";
		File fileCheck = new File(tempTocFilePath);
		// neu file ton tai thi khong lam gi ma tu dong dung lai
		if (fileCheck.exists()) {
			return;
		}
		String tocFileName = (MyApplication.flagNewTocServer) ? "check_801_toc_2.xml" : "check_801_toc.xml";
		// tai file xml ve thu muc tam
		MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/"
				+ tocFileName, tempTocFilePath, 0, true);

		if (!fileCheck.exists()) {
			MyLog.d("MainActivity", "checkOnUpdateTocServer break 2");
			// hien thi thong bao da update
			callDismissDialogMessage();
			return;
		}
		// thuc hien parse file XML
		try {
			InputStream in = new FileInputStream(tempTocFilePath);
			Element element = (Element) XmlUtils.convertToDocument(in).getElementsByTagName("sb801").item(0);

			Node child1 = element.getElementsByTagName("volDisc").item(0);
			volDiscServer = Integer.parseInt(child1.getTextContent());

			Node child2 = element.getElementsByTagName("volSCDisc").item(0);
			volSCDiscServer = Integer.parseInt(child2.getTextContent());

			Node child3 = element.getElementsByTagName("volXuser").item(0);
			volXuserServer = Integer.parseInt(child3.getTextContent());

			Node child4 = element.getElementsByTagName("volUser").item(0);
			volUserServer = Integer.parseInt(child4.getTextContent());

			// neu co cap nhat version thi cap nhat phien ban moi
			if (MyApplication.flagNewTocServer) {
				toc_version_dance = Integer.parseInt(element.getElementsByTagName("version_dance")
						.item(0).getTextContent());
				toc_version_khieuvu = Integer.parseInt(element.getElementsByTagName("version_khieuvu")
						.item(0).getTextContent());
				toc_version_micless = Integer.parseInt(element.getElementsByTagName("version_micless")
						.item(0).getTextContent());
				toc_version_1note = Integer.parseInt(element.getElementsByTagName("version_1note").item(0)
						.getTextContent());
			}

			// reset lai thong tin neu trong thiet bi khong co folder MEGIDX va FIRST10W
			if (!MyApplication.flagNewTocServer) {
				File fileCheckMEGIDX = new File(mDevice.karaokeRoot + "/MEGIDX");
				if (!fileCheckMEGIDX.exists()) {
					setting.saveServerLastUpdate(1, 1);
					setting.saveServerLastUpdate(1, 2);
					setting.saveServerLastUpdate(1, 3);
					setting.saveServerLastUpdate(1, 4);

					volDiscApp = 1;
					volSCDiscApp = 1;
					volXuserApp = 1;
					volUserApp = 1;
				}

				File fileCheckFIRST10W = new File(mDevice.karaokeRoot + "/FIRST10W");
				if (!fileCheckFIRST10W.exists()) {
					setting.saveServerLastUpdate(1, 1);
					setting.saveServerLastUpdate(1, 2);
					setting.saveServerLastUpdate(1, 3);
					setting.saveServerLastUpdate(1, 4);

					volDiscApp = 1;
					volSCDiscApp = 1;
					volXuserApp = 1;
					volUserApp = 1;
				}
			}

			NodeList dateNodes = element.getElementsByTagName("date");
			serverUpdateTime = Long.parseLong(dateNodes.item(0).getTextContent());

			MyLog.e("MainActivity", "checkOnUpdateTocServer app = " + timeApp + " - " + volDiscApp + " - "
					+ volSCDiscApp + " - " + volXuserApp + " - " + volUserApp);
			MyLog.e("MainActivity", "checkOnUpdateTocServer server = " + serverUpdateTime + " - " + volDiscServer
					+ " - " + volSCDiscServer + " - " + volXuserServer + " - " + volUserServer);

			child1 = element.getElementsByTagName("link").item(0);
			linkServer = child1.getTextContent();

			// neu phien ban khac phien ban tren server
			if (volDiscApp != volDiscServer || volSCDiscApp != volSCDiscServer
					|| volXuserApp != volXuserServer || volUserApp != volUserServer) {
				needUpdateDB = true;
			}
			if (timeApp != serverUpdateTime) {
				needUpdateDB = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		MyLog.e("MainActivity", "checkOnUpdateTocServer flagUpdate = " + needUpdateDB);
		// co cap nhat thi moi tai ve
		if (needUpdateDB && !linkServer.equals("")) {
			try {
				// tai file xuong
				String pathToDownload = mDevice.karaokeRoot + "/" + "temp.zip";
				File downloadingFile = new File(pathToDownload);

				// tai file ve thu muc tam
				MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/"
						+ linkServer, pathToDownload, 0, true);
				// giai nen vao thu muc karaoke
				FileManager.unzip(downloadingFile, new File(mDevice.karaokeRoot));

				// danh dau nhung thong tin trong USB la moi nhat
				mDevice.volDisc = volDiscServer;
				mDevice.volSCDisc = volSCDiscServer;
				mDevice.volXUser = volXuserServer;
				mDevice.volUser = volUserServer;

				String version = String.format("%d-%d-%d", mDevice.volDisc, mDevice.volXUser,
						mDevice.volUser);
				setLoGoVersion(version);

				// xoa file neu ton tai
				if (downloadingFile.exists()) {
					downloadingFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		MyLog.e("MainActivity", "checkOnUpdateTocServer----------------------- END");

	};

	private void finishActivity() {
		hideKaraoke();
		synchronized (listIDs) {
			listIDs.clear();
		}

		videoIntroComplete = false;
		karaokeHandleStop();

		callOnPause();
		callOnDestroy();
		System.exit(0);
	}

	private void callOnDestroy() {
		MyLog.d("MainActivity", "=callOnDestroy==");
		MyApplication.onAppDestroy();

		if (mServer != null) {
			mServer.release();
			mServer = null;
		}

		stopKaraokePlayer();

		unregisterUSBEventHandler();
		stopTimerPlaylist();
		stopTimerUpdateToc();
		StopTimer(timerDelayGetValueBT);
		onDestroyLayoutBluetooth();

		try {
			if (mBluetoothAdapter != null && !pastBlueTooth) {
				mBluetoothAdapter.disable();
			}

			MyApplication.resetCursorEmptySearch();
			MyApplication.resetCursorEmptySearchOffline();

			StopTimer(timerAutoScan);
			StopTimer(timerGetDataBT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		finish();
	}

	private void callOnPause() {

		MyLog.d("MainActivity", "=callOnPause=ScoreSetting=" + MyApplication.ScoreSetting);

		try {
			iOnPause = true;

			if (youtubeStreamTask != null) {
				youtubeStreamTask.cancel(true);
				youtubeStreamTask = null;
			}

			stopPianoMode();
			stopTimerPiano();

			AppSettings appSettings = AppSettings.getInstance(getApplicationContext());

			if (!flagGotoYoutube) {
				stopNetworkChangeListening();

				if (mServer.isRunning()) {
					mServer.release();
				}
			}

			if (listYouTubeID != null) {
				appSettings.saveYouTubeDownloadQueuList(listYouTubeID);
			}

			stopTimerDLYouTube();
			stopTimerDelayEndWowza();

			if (mDialog != null) {
				mDialog.dismissDialog();
				mDialog = null;
			}

			// save diem
			SaveValueScore saveValue = new SaveValueScore(getApplicationContext());
			saveValue.clearScoreValue();
			appSettings.saveScoreSetting(MyApplication.ScoreSetting);

			try {
				stopProcessPictureService();
				unregisterDownloadService();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isPlayingSync()) {
				lastHandleKaraoke = 0;
				karaokeHandlePausePlay();
			} else {
				flagIntenPause = true;
			}

			if (!(iSTATE_CONNECTED || iSTATE_CONNECTING)) {
				stopDiscovery();
				StopTimer(timerAutoScan);
				StopTimer(timerGetDataBT);
			}

			// luu lai bai dang phat video de chay tiep
			if (!flagGotoYoutube) {
				if (playingSong != null && playingSong.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
					if (playingSong.getSoundcloudLink().isEmpty()) {
						MyApplication.saveSwitchSong = playingSong;
						flagChangeVocalWowza = true;
						if (mWowaTime == 0) {
							mWowaTime = getTimePlayer();
						} else {
							mWowaTime += getTimePlayer();
						}

						if (playingSong.isYoutubeSong()) {
							mWowaTime = getTimePlayer();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	};

	public void showDialogUpdatingTOC() {
		if (processingSongLyricMidi) {
			makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.update_toc_3));
		} else {
			makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.update_toc_1));
		}
	}

	private void processNoMediaFile() {
		if (!mDevice.hasKOKDisc)
			return;
		// Tạo folder youtube nếu tìm thấy usb nhan nhac
		String dest = mDevice.deviceRoot + "/" + "YOUTUBE";
		File fileDestination = new File(dest);
		if (!fileDestination.exists())
			fileDestination.mkdirs();
		// Tao file thong bao la usb nay se khong chay karaoke
		String filePath = mDevice.karaokeRoot + "/" + ".nomedia";
		File fileCheck = new File(filePath);
		if (!fileCheck.exists()) {
			try {
				fileCheck.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			generateListOffLineVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void processExportDatabase() {

		try {
			String root = "";

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				root = MyApplication.rootPath;
				File f = new File(root);
				if (!f.exists()) {
					f.mkdirs();
				}
			}

			String filename1 = getDatabasePath("database.db").getAbsolutePath();

			root = "";

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				root = MyApplication.rootPath + "/" + "exportDB";
				File f = new File(root);
				if (!f.exists()) {
					f.mkdirs();
				}
			}

			String filename = root + "/" + "database.db";

			InputStream myInput = new FileInputStream(filename1);
			OutputStream myOutput = new FileOutputStream(filename);

			copyFile(myInput, myOutput);
			myInput.close();

			myOutput.flush();
			myOutput.close();

			MyLog.d("MainActivity", "processExportDatabase");
			MyLog.d("MainActivity", "processExportDatabase");
			MyLog.d("MainActivity", "processExportDatabase");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// set cau chao
	private void setCauChao(String line1, String line2) {
		if (txtChauChao1 != null && txtChauChao2 != null) {
			if (flagCauChaoOn) {
				txtChauChao1.setText(line1);
				txtChauChao2.setText(line2);

				setDisplayCauChao(true);
			} else {
				setDisplayCauChao(false);
			}
		}
	}

	public void setCauChaoSize(int sizeCc) {

		if (this.txtChauChao1 == null || this.txtChauChao2 == null)
			return;

		float textSize;
		if (MyApplication.intFontKaraoke == 1) {
			textSize = sizeCc * 4.0F / 5.0F;
		} else {
			textSize = sizeCc * 7.0F / 8.0F;
		}

		txtChauChao1.setTextSize(textSize);
		txtChauChao2.setTextSize(textSize);

		float strock = pxFromDb(10);
		float dx = pxFromDb(8);
		float dy = pxFromDb(5);
		float r = pxFromDb(3);
		float dx1 = pxFromDb(2);

		if (MyApplication.flagScreenLarge) {
			// smartface
			if (MyApplication.flagPortrait) {
				txtChauChao1.setShadowLayer(dx1, dy, dy, Color.BLACK);
				txtChauChao2.setShadowLayer(dx1, dy, dy, Color.BLACK);

				txtChauChao1.setStroke(dy, Color.WHITE);
				txtChauChao2.setStroke(dy, Color.WHITE);
			} else {
				txtChauChao1.setShadowLayer(dx, dx, dx, Color.BLACK);
				txtChauChao2.setShadowLayer(dx, dx, dx, Color.BLACK);

				txtChauChao1.setStroke(strock, Color.WHITE);
				txtChauChao2.setStroke(strock, Color.WHITE);
			}
		} else {
			// smartbox
			if (MyApplication.flagPortrait) {
				txtChauChao1.setShadowLayer(dx1, r, r, Color.BLACK);
				txtChauChao2.setShadowLayer(dx1, r, r, Color.BLACK);

				txtChauChao1.setStroke(r, Color.WHITE);
				txtChauChao2.setStroke(r, Color.WHITE);
			} else {
				txtChauChao1.setShadowLayer(dx1, dy, dy, Color.WHITE);
				txtChauChao2.setShadowLayer(dx1, dy, dy, Color.WHITE);

				txtChauChao1.setStroke(dy, Color.WHITE);
				txtChauChao2.setStroke(dy, Color.WHITE);
			}
		}

		txtChauChao1.invalidate();
		txtChauChao2.invalidate();
		txtRunningTitle.setTextSize(sizeCc * 1.0F / 2.0F);
		txtRunningTitle.invalidate();
		txtGuideStatus.setTextSize(sizeCc * 1);
		txtGuideStatus.invalidate();
	}

	/**
	 * 
	 * saveFileLauncher.
	 * 
	 * @param data
	 *            value to save to fl.avi file.
	 */
	private void saveFileLauncher(int data) {

		String folderPath = MyApplication.rootPath + "/" + "fl.avi";
		File file = new File(folderPath);

		if (file.exists()) {
			file.delete();
		}

		try {
			FileWriter writer = new FileWriter(file);
			writer.append("" + data);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * readFileLauncher.
	 * 
	 * @return the value stored in fl.avi, or -1 if it is missing or unreadable.
	 */
	private int readFileLauncher() {
		int buy = -1;

		String folderPath = MyApplication.rootPath + "/" + "fl.avi";
		File file = new File(folderPath);

		if (!file.exists()) {
			return buy;
		}

		StringBuilder text = new StringBuilder();

		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}

			br.close();

			buy = Integer.parseInt(text.toString().trim());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return buy;
	}
}

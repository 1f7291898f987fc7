/*
 * Imports user MP4 songs from a storage volume's UserList folder into the karaoke song table of
 * contents (TOC), removes songs from it, and handles the message dialog and score setting.
 * getUSBList reports which volumes qualify. processSongFromUSB then parses the chosen volume's
 * file names into SongInfo records through processGetListSong and writes them to addList.xls. It
 * also keeps that folder in dirThemBaiPath for the later copy in processInsertSongTOC. Insert and
 * remove each run on a worker thread that closes the database, edits it through SmartKaraoke,
 * reloads it and bumps the TOC version, then posts a completion toast back to the main looper.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomViewRight.RightScoreView;
import app.telremex.Dialog.BaseDialog;
import app.telremex.Dialog.Message.MyDialogMessage;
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
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.StorageUtils;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.params.SongInfo;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener
		, KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener
		, FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener
		, FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener
		, LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback
		, MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener
		, InfoFragment.OnInfoFragmentListener,FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

	/**
	 * Static shared singletons: mSyncHeader receives the score setting, and mDevice supplies
	 * karaokeRoot, deviceRoot, videoPath and the user index used when the TOC is modified.
	 */
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();
	public static DeviceConfig mDevice = DeviceConfig.getInstance();
	/**
	 * Starts at -1 until some other code assigns it; read back through getMediaTypeSong.
	 */
	public static int playingMediaType = -1;

	public ControlBtnCircle ControlBtnCircle_Score;
	private RightScoreView RightScoreView;

	private Timer timerDownloadYouTube;

	/**
	 * While false, showDialogMessage drops its request instead of queuing it.
	 */
	boolean videoIntroComplete;

	public boolean flagFinishUpdateTOC = false;// = true: update TOC
											// xong phien ban moi,
	// = false: chua update xong

	private Timer timerDelayShowDialogMessage;

	/**
	 * At most one message dialog is kept; OnFinishDialog clears this, so a non-null value means a
	 * dialog has not yet finished.
	 */
	private MyDialogMessage dialogMessage;
	private Window window;
	private Context context;

	/**
	 * Reset to empty on every processSongFromUSB call and set to the matching volume path plus
	 * "/UserList"; processInsertSongTOC builds source paths from it, so it must follow
	 * processSongFromUSB for the same song list.
	 */
	private String dirThemBaiPath;
	/**
	 * Used by processSongFromUSB to post runnableProcessList with a one second delay on the
	 * usbType 99 path; both are assigned outside this code.
	 */
	private Handler handlerProcessList;
	Runnable runnableProcessList;

	/**
	 * False while an insert or remove worker thread runs, set true again only when the main-looper
	 * handler shows the completion toast.
	 */
	boolean flagFinishModifyTOC;

	/**
	 * Keeps the counter within 1..250: 249 becomes 250, while 250 becomes 251 and wraps to 1. It
	 * is persisted before increaseListOfflineVersion runs, and the insert and remove worker
	 * threads call it after each database reload.
	 */
	public void increaseUpdateTOCVersion() {
		MyApplication.curUpdateTOCVersion++;
		if (MyApplication.curUpdateTOCVersion > 250) {
			MyApplication.curUpdateTOCVersion = 1;
		}

		AppSettings.getInstance(getApplicationContext()).saveUpdateTOCVersion(MyApplication.curUpdateTOCVersion);

		increaseListOfflineVersion();
	}

	/**
	 * Same 1..250 wraparound as the TOC version, e.g. 250 goes to 1, and the new value is
	 * persisted at once.
	 */
	public void increaseCountAddFile() {
		MyApplication.countAddFile++;
		if (MyApplication.countAddFile > 250) {
			MyApplication.countAddFile = 1;
		}

		AppSettings.getInstance(getApplicationContext()).saveCountAddFile(MyApplication.countAddFile);
	}

	/**
	 * Nulling after cancel makes a second call do nothing.
	 */
	private void stopTimerDLYouTube() {
		if (timerDownloadYouTube != null) {
			timerDownloadYouTube.cancel();
			timerDownloadYouTube = null;
		}
	}

	/**
	 * True only when an active network reports connected and an HTTP request to a check file on
	 * MyApplication.new_serverGetFTP answers 200; any other status or an IOException gives false,
	 * and the call blocks the calling thread on network I/O.
	 */
	private boolean isYouTubeListLinkReachable(Context context) {

		ConnectivityManager cm =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			try {
				HttpURLConnection urlc = (HttpURLConnection) (new URL("http://" +
						MyApplication.new_serverGetFTP + "/firmware/KarConnect/check_youtube_801_link.xml").openConnection());
				// This timeout bounds only connection setup, not the wait for the response.
				urlc.setConnectTimeout(3000);
				urlc.connect();
				if (urlc.getResponseCode() == 200) {
					return true;
				} else {
					return false;
				}
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Each qualifying volume adds display_number, an underscore, its display name and "==", so
	 * volumes 1 "USB1" and 2 "SD" give "1_USB1==2_SD=="; no qualifying volume gives an empty
	 * string.
	 */
	private String getUSBList() {

		String listNameStr = "";

		List<StorageUtils.StorageInfo> mList = StorageUtils.getStorageList();

		if(mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				StorageUtils.StorageInfo sInfo = mList.get(i);

				boolean isValidFolderName = checkUSBFolderThemBai(sInfo);
				if (isValidFolderName) {
					String str = sInfo.display_number + "_" + sInfo.getDisplayName();

					listNameStr += str + "==";
				}
			}
		}

		return listNameStr;
	}

	/**
	 * A volume qualifies when its root holds an entry named exactly "UserList" (case-sensitive)
	 * that is a directory containing at least one .mp4 file.
	 */
	private boolean checkUSBFolderThemBai(StorageUtils.StorageInfo infoPar) {

		String path = infoPar.path;
		File mFile = new File(path);
		File[] files = mFile.listFiles();
		boolean folderTemBaiValid = false;

		for (int i = 0; i < files.length; i++) {

			String fileName = files[i].getName();
			if (fileName.equals("UserList")) {

				if (files[i].isDirectory()) {
					boolean existMP4File = checkExistFileInsideUSB(files[i]);

					if (existMP4File) {
						folderTemBaiValid = true;
						break; // = true: folder valid
					}
				}
			}
		}

		return folderTemBaiValid;
	}

	/**
	 * The match is a case-insensitive substring test for ".mp4" anywhere in the name, so "a.MP4"
	 * and "a.mp4.bak" both count, while directories are skipped.
	 */
	private boolean checkExistFileInsideUSB(File fileParent) {

		boolean fileFound = false;
		File[] files = fileParent.listFiles();

		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();

			if (fileName.toLowerCase().contains(".mp4".toLowerCase())) {
				if (files[i].isFile()) {
					fileFound = true;
					break;
				}
			}
		}

		return fileFound;
	}

	/**
	 * Returns a status string. With usbType 99 it returns "ERROR 1" during a server update, "ERROR
	 * 0" when isURLReachable is false, otherwise "WAIT" after scheduling runnableProcessList. Any
	 * other usbType returns processGetListSong's result for the volume whose display_number
	 * matches, or "" when none does.
	 */
	private String processSongFromUSB(int usbType) {

		String messageReturn = "";

		dirThemBaiPath = "";

		if(usbType == 99) {

			if(MyApplication.isProcessUpdateServer) {
				messageReturn = "ERROR 1";
				return messageReturn;
			}

			boolean urlActive = isURLReachable(context);

			if(!urlActive) {
				messageReturn = "ERROR 0";
				return messageReturn;
			}

			// The old sheet is deleted first, so any addList.xls present after the delayed
			// runnable runs cannot be one left from an earlier run.
			String fileUrlPath = MyApplication.rootPath + "/addList.xls";

			File file = new File(fileUrlPath);
			if (file.exists()) {
				file.delete();
			}

			handlerProcessList.postDelayed(runnableProcessList, 1000);

			messageReturn = "WAIT";
			return messageReturn;
		}

		List<StorageUtils.StorageInfo> mList = StorageUtils.getStorageList();

		if(mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				StorageUtils.StorageInfo sInfo = mList.get(i);

				if(sInfo.display_number == usbType) {
					messageReturn = processGetListSong(sInfo.path + "/UserList");
					dirThemBaiPath = sInfo.path + "/UserList";
					break;
				}
			}
		}

		return messageReturn;
	}

	/**
	 * Returns "" when the folder is missing, "EMPTY" when it has no .mp4 files, and "OK" after the
	 * sheet is written; files are sorted by name, so generated IDs follow alphabetical order.
	 */
	private String processGetListSong(String pathFolder) {

		File folder = new File(pathFolder);
		if (folder.exists()) {
		} else {
			return "";
		}

		File[] files = folder.listFiles();
		if(files != null) {
			if (files.length > 1) {
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File f1, File f2) {
						return f1.getName().compareTo(f2.getName());
					}
				});
			}
		}

		// Set false for every .mp4 file even when parsing it throws, so "OK" can come back with
		// fewer songs than files.
		boolean isEmpty = true;
		listSongFromUSB = new ArrayList<>();
		SongInfo songInfo = new SongInfo();

		// Reset on every scan, so the first generated ID is 300001 or the next free one after it.
		startSongID = 300000;
		for (int i = 0; i < files.length; i++) {

			String fileName = files[i].getName();

			if (fileName.toLowerCase().contains(".mp4".toLowerCase())) {
				if (files[i].isFile()) {

					// Drops the last four characters (the extension) and splits on "_".
					// "1234_Title_Author_Singer.mp4" gives four parts and ID 1234 from the name,
					// while "Title_Author_Singer.mp4" gives three parts and a generated ID. Fewer
					// than three parts, or a non-numeric first part of four, throws and the file
					// is skipped; with five or more, only the first three parts are used.
					String str = files[i].getName().substring(0, files[i].getName().length() - 4);
					String[] songStr = str.split("_");

					try {
						SongInfo infoSong = new SongInfo();
						if(songStr.length == 4) {
							infoSong.setId(Integer.parseInt(songStr[0]));
							infoSong.setTitle(songStr[1]);                  // name
							infoSong.setAuthor(songStr[2]);                 // author
							infoSong.setSinger(songStr[3]);                 // singer
							infoSong.setLyric("...");                       // lyric
							infoSong.setVidName(files[i].getName());        // file name
							infoSong.setVidSize(files[i].length());         // file length
						}
						else {
							infoSong.setId(generateSongID());
							infoSong.setTitle(songStr[0]);                  // name
							infoSong.setAuthor(songStr[1]);                 // author
							infoSong.setSinger(songStr[2]);                 // singer
							infoSong.setLyric("...");                       // lyric
							infoSong.setVidName(files[i].getName());        // file name
							infoSong.setVidSize(files[i].length());         // file length
						}

						listSongFromUSB.add(infoSong);

					} catch (Exception e) {
						e.printStackTrace();
					}

					isEmpty = false;
				}
			}
		}

		if(isEmpty) {
			return "EMPTY";
		}
		else {

			for(int i=0; i<listSongFromUSB.size(); i++) {
				SongInfo tmpSong = listSongFromUSB.get(i);
				MyLog.d(" ", tmpSong.getId() + " -- " + tmpSong.getTitle() + " -- " + tmpSong.getAuthor() + " -- " + tmpSong.getSinger());
			}

			generateSongFromUSBToFile(listSongFromUSB);

			return "OK";
		}
	}

	private int startSongID;
	/**
	 * Pre-increments, then keeps stepping past any ID the database reports as used: from 300000 it
	 * tries 300001, and if that exists, 300002, and so on.
	 */
	private int generateSongID() {

		startSongID = startSongID + 1;

		while(DBInterface.DBProcessCheckIDExist(context, startSongID)) {
			startSongID = startSongID + 1;
		}

		return startSongID;
	}

	private ArrayList<SongInfo> listSongFromUSB;
	/**
	 * Writes sheet "listThem" to rootPath/addList.xls: a filled header row of five localized
	 * titles, then one row per song with ID, title, author, singer and video file name. A null or
	 * empty list writes nothing, and any failure is printed and swallowed.
	 */
	private void generateSongFromUSBToFile(ArrayList<SongInfo> listSong) {

		if (listSong == null || listSong.size() == 0) {
			return;
		}

		FileOutputStream out = null;

		try {

			// Creating Workbook instances
			Workbook wb = new HSSFWorkbook();

			CellStyle cellStyle = wb.createCellStyle();
			cellStyle.setFillForegroundColor((short) 50);
			cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

			Sheet sheet = wb.createSheet("listThem");
			Row row = null;
			Cell cell = null;

			// Creating header
			row = sheet.createRow(0);
			cell = row.createCell(0);
			cell.setCellValue(context.getResources().getString(vn.com.telremex.cloudkaraoke.R.string.xls_2));
			cell.setCellStyle(cellStyle);
			cell = row.createCell(1);
			cell.setCellValue(context.getResources().getString(vn.com.telremex.cloudkaraoke.R.string.xls_3));
			cell.setCellStyle(cellStyle);
			cell = row.createCell(2);
			cell.setCellValue(context.getResources().getString(vn.com.telremex.cloudkaraoke.R.string.xls_5));
			cell.setCellStyle(cellStyle);
			cell = row.createCell(3);
			cell.setCellValue(context.getResources().getString(vn.com.telremex.cloudkaraoke.R.string.xls_6));
			cell.setCellStyle(cellStyle);
			cell = row.createCell(4);
			cell.setCellValue(context.getResources().getString(vn.com.telremex.cloudkaraoke.R.string.xls_7));
			cell.setCellStyle(cellStyle);

			// Data rows
			int countRow = 1;
			for (SongInfo song : listSong) {
				row = sheet.createRow(countRow);
				// Concatenating with "" stores the int ID and the title as text cells.
				row.createCell(0).setCellValue(""+song.getId());
				row.createCell(1).setCellValue(""+song.getTitle());
				row.createCell(2).setCellValue(song.getAuthor());
				row.createCell(3).setCellValue(song.getSinger());
				row.createCell(4).setCellValue(song.getVidName());
				countRow++;
			}

			MyLog.e("MainActivity", "generateSongFromUSBToFile -- mListSong size = " + listSong.size() + " -- countRow = " + (countRow-1));

			String extStr = MyApplication.rootPath;
			File fileWrite = null;
			String AAplaylistPath = extStr + "/" + "addList.xls";
			fileWrite = new File(AAplaylistPath);
			// Any previous sheet is deleted before the new stream opens.
			if(fileWrite.exists()) {
				fileWrite.delete();
			}

			out = new FileOutputStream(fileWrite);
			wb.write(out);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * On a worker thread it tags each song with media type 3 and index5 equal to its ID, adds the
	 * list to the database, and then copies each video from dirThemBaiPath into
	 * karaokeRoot/USER/KTV. The completion toast is posted only after every copy has been
	 * attempted.
	 */
	private void processInsertSongTOC(ArrayList<SongInfo> mListSongFromUSB) {

		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Toast.makeText(getApplicationContext(), "INSERT Song completed", Toast.LENGTH_SHORT).show();

				flagFinishModifyTOC = true;
			}
		};

		new Thread(new Runnable() {
			public void run() {

				flagFinishModifyTOC = false;
				SmartKaraoke sk = new SmartKaraoke();

				ArrayList<SongInfo> listSong = mListSongFromUSB;

				for(SongInfo song : listSong) {
					song.setIndex5(song.getId());
					song.setMediatype(3);
				}

				flagFinishUpdateTOC = false;

				// The database is closed before SmartKaraoke edits the file at that path and
				// reloaded afterwards, so DBInterface sees the new rows.
				DBInterface.DBCloseDatabase(getApplicationContext());

				sk.addNewSongList(DBInterface.getApplicationDatabasePath(getApplicationContext()), mDevice.karaokeRoot, mDevice.getUserIdx(), listSong.toArray(new SongInfo[listSong.size()]), 3);

				DBInterface.DBReloadDatabase(getApplicationContext(), "database.db", 0, 0, 0);

				// Becomes true right after the reload, before the video copies finish;
				// flagFinishModifyTOC stays false until the handler runs.
				flagFinishUpdateTOC = true;
				increaseUpdateTOCVersion();

				// copy each video into mDevice.karaokeRoot + "/USER/KTV"
				for(int i=0; i<listSong.size(); i++) {

					SongInfo tmpSong = listSong.get(i);

					String srcPath = dirThemBaiPath + "/" + tmpSong.getVidName();
					String destPath = "";

					String destFolder = mDevice.karaokeRoot + "/USER/KTV";

					File folder = new File(destFolder);
					if (folder.exists()) {
					} else {

						// The folder is created on first use and checkUSBStorage runs only in that
						// case.
						folder.mkdirs();
						checkUSBStorage();
					}

					// Named by ID with a .mkv extension whatever the source name is, e.g. ID
					// 300001 gives karaokeRoot/USER/KTV/300001.mkv; an existing file of that name
					// is overwritten.
					destPath = mDevice.karaokeRoot + "/USER/KTV" + "/" + tmpSong.getId() + ".mkv";

					try {
						MyLog.e("MainActivity", "srcPath = " + srcPath);
						MyLog.e("MainActivity", "desPath = " + destPath);

						InputStream in = new FileInputStream(srcPath);
						OutputStream out = new FileOutputStream(destPath);
						copyFile(in, out);
						in.close();
						in = null;
						out.flush();
						out.close();
						out = null;
					} catch (Exception e) {
						// A failed copy is printed and the loop goes on to the next song.
						e.printStackTrace();
					}
				}

				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * Converts each Song into a SongInfo with author "-" and deletes its video file. It then
	 * removes the list from the database with the same close, reload and version-bump steps as the
	 * insert, posting a toast when done.
	 */
	private void processRemoveSongTOC(ArrayList<Song> listSong) {

		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Toast.makeText(getApplicationContext(), "REMOVE Song completed", Toast.LENGTH_SHORT).show();

				flagFinishModifyTOC = true;
			}
		};

		new Thread(new Runnable() {
			public void run() {

				flagFinishModifyTOC = false;
				SmartKaraoke sk = new SmartKaraoke();

				ArrayList<SongInfo> listSongInfo = new ArrayList<SongInfo>();

				for(Song song : listSong) {
					SongInfo songInfo = new SongInfo();

					songInfo.setId(song.getId());
					songInfo.setTitle(song.getName());
					songInfo.setAuthor("-");
					songInfo.setSinger(song.getSinger().getName());
					songInfo.setLyric(song.getLyric());

					listSongInfo.add(songInfo);

					boolean existFile = false;
					String path = "";

					// Titles containing "(YouTube)" are looked up in deviceRoot/YOUTUBE by taking
					// the first file name that contains the song ID's digits.
					if(song.getName().contains("(YouTube)")) {
						String paths = mDevice.deviceRoot + "/YOUTUBE";
						File file = new File(paths);
						File[] listFile = file.listFiles();

						for(int i=0; i<listFile.length; i++) {
							if(listFile[i].getName().contains(""+song.getId())) {
								path = mDevice.deviceRoot + "/YOUTUBE" + "/" + listFile[i].getName();

								break;
							}
						}

						if (!path.equals("")) {
							File fileDelete = new File(path);
							existFile = fileDelete.exists();
						}
					}
					else {
						// Other songs try <id>.mkv in each videoPath in order; the first existing
						// file wins, and if none exists nothing is deleted.
						ArrayList<String> videoPathes = mDevice.videoPath;
						for (String videoPath : videoPathes) {
							path = videoPath + "/" + song.getId() + ".mkv";

							if (!path.equals("")) {
								Log.e("", "Song Path: " + path);
								File file = new File(path);
								existFile = file.exists();
								if (existFile) {
									break;
								}
							}
						}
					}

					// Files are deleted before the database removal, and the result of delete is
					// not checked.
					if(existFile && !path.equals("")) {
						File fileDelete = new File(path);
						fileDelete.delete();
					}
				}

				flagFinishUpdateTOC = false;

				DBInterface.DBCloseDatabase(getApplicationContext());

				sk.removeSongList(DBInterface.getApplicationDatabasePath(getApplicationContext()), mDevice.karaokeRoot, listSongInfo.toArray(new SongInfo[listSongInfo.size()]));

				DBInterface.DBReloadDatabase(getApplicationContext(), "database.db", 0, 0, 0);

				flagFinishUpdateTOC = true;
				increaseUpdateTOCVersion();

				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Forwards D-pad events to the open message dialog and ignores them when none is open.
	 */
	private void sendListenerToMessageDialog(KeyEvent event, int keyCode){

		if(dialogMessage != null){
			dialogMessage.OnReceiveDpadFromMain(event, keyCode);
		}
	}

	/**
	 * Replaces any open message dialog with a new one for path; the work is posted to the UI
	 * thread so callers on other threads can use it.
	 */
	private void showDialogMessage(final String path){

		if(!videoIntroComplete){
			// the message is only shown once the intro video has finished
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(dialogMessage != null){
					dialogMessage.dismissDialog();
					dialogMessage = null;
				}

				if(dialogMessage == null){

					MyLog.e("MainActivity", "showDialogMessage");
					dialogMessage = new MyDialogMessage(context, window, path);

					dialogMessage.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
						@Override
						public void OnShowDialog() {

						}

						@Override
						public void OnFinishDialog() {
							// Clearing the reference here lets the next showDialogMessage build a
							// fresh dialog.
							dialogMessage = null;
						}
					});

					dialogMessage.showDialog();
				}
			}
		});
	}
	/**
	 * Cancels any pending delayed-show timer first, then dismisses the dialog on the UI thread.
	 */
	public void callDismissDialogMessage() {

		if (timerDelayShowDialogMessage != null) {

			timerDelayShowDialogMessage.cancel();
			timerDelayShowDialogMessage = null;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(dialogMessage != null){
					dialogMessage.dismissDialog();
					dialogMessage = null;
				}
			}
		});
	}

	/**
	 * Shows the text as a toast through makeToastMessage on the UI thread; dialogMessage is not
	 * touched.
	 */
	public void callShowDialogMessage(final String message) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				makeToastMessage(message);
			}
		});
	}

	public int getMediaTypeSong() {
		return playingMediaType;
	}

	/**
	 * Pushes MyApplication.ScoreSetting to the sync header and score view, and to the circle
	 * button when it exists, then persists it. The byte casts keep only the low eight bits.
	 */
	@Override
	public void OnUpdateScoreStatus() {
		MyLog.d("MainActivity", "=OnUpdateScoreStatus="+MyApplication.ScoreSetting);
		mSyncHeader.setScore((byte)MyApplication.ScoreSetting);
		RightScoreView.setstatusScore((byte)MyApplication.ScoreSetting);

		if(ControlBtnCircle_Score != null) {
			ControlBtnCircle_Score.setValue(MyApplication.ScoreSetting);
		}

		AppSettings.getInstance(getApplicationContext()).saveScoreSetting(MyApplication.ScoreSetting);
	}
}

/*
 * Imports song lists from .xls spreadsheets in the device's YOUTUBE folder into the song database
 * and keeps the playlist's download state current. reloadYoutubeTable drives the import: it reads
 * the 1-note sheet and merges it with matching database rows, then reads the dance and micless
 * sheets into listExcelSong and inserts them. After that it writes any pending file versions and
 * rebuilds the song view on the UI thread. A separate Timer task parses a link sheet into the
 * static listLinkYouTube, and checkYouTubeListLink searches that list by song number.
 * flagFinishUpdateTOC, videoIntroComplete and checkAutoRotate together decide when the screen
 * orientation is unlocked.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import app.telremex.utils.StringUtils;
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
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Implements many listener interfaces so that fragments, dialogs, network, storage and Bluetooth
 * callbacks can all call back into this one activity.
 */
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
	/**
	 * Static and shared; reloadYoutubeTable checks it for "SONG" to decide whether the song
	 * fragment must be rebuilt after an import.
	 */
	public static String FRAG_TYPE = "";
	public static DeviceConfig mDevice = DeviceConfig.getInstance();
	public static Playlist listIDs = Playlist.getInstance();
	private Context context;
	Timer updateYoutubeVersionTimer;
	private Timer updateYoutubeListLinkTimer;
	public static ArrayList<String> listLinkYouTube = new ArrayList<>();
	/**
	 * Filled by every processReadExcelFile call in one reload. It is recreated at the start of
	 * each reload, so rows from an earlier run are not inserted again.
	 */
	private ArrayList<Song> listExcelSong;
	/**
	 * Filled by processRead1NoteFile, then narrowed by reloadYoutubeTable to the songs that still
	 * need inserting.
	 */
	private ArrayList<Song> list1NoteSong;
	/**
	 * False while reloadYoutubeTable is working and true once it ends; it is one of the three
	 * conditions for unlocking orientation.
	 */
	public boolean flagFinishUpdateTOC;
	private boolean flagFinishCheckYouTube;

	/**
	 * -1 means no version is pending. reloadYoutubeTable persists any other value and then resets
	 * it to -1.
	 */
	private int saveDanceVersion, saveKhieuVuVersion, saveMiclessVersion, save1NoteVersion;

	private Timer timerDownloadYouTube;

	private OnMainFragmentListener mainFragmentListener;
	private OnMainPlaylistListener fragmenPlaylisttListener;
	/**
	 * A song id to add to the playlist after the next reload; 0 means none, and it is cleared to 0
	 * after the lookup.
	 */
	private int passingID;
	boolean videoIntroComplete;
	MainGroupView mainGroupView;

	private void processCheckListLinkYoutubeFile() {
		String youTubeDir = mDevice.deviceRoot.concat("/YOUTUBE");
		String ytFilePath = youTubeDir + "/sc_youtube_link.xls";
		File file = new File(ytFilePath);
		// No timer is started when the link sheet is absent.
		if (!file.exists()) return;
		// Cancelling the earlier timer leaves at most one parse pending.
		if (updateYoutubeListLinkTimer != null)
			updateYoutubeListLinkTimer.cancel();
		updateYoutubeListLinkTimer = new Timer();
		// The first run starts after 5 s. The 20 s period never comes into play, because the run
		// cancels its own timer when it ends, so each call parses only once.
		updateYoutubeListLinkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The new list is assigned before the file is checked, so a missing file or a
				// failed parse leaves it empty.
				listLinkYouTube = new ArrayList<>();
				File file = new File(ytFilePath);
				if (!file.exists()) return;
				try {
					/** Creating Input Stream **/
					FileInputStream myInput = new FileInputStream(file);

					/** Create a POIFSFileSystem object **/
					POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);

					/** Create a workbook using the File System **/
					HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);

					/** Get the first sheet from workbook **/
					HSSFSheet mySheet = myWorkBook.getSheetAt(0);

					Iterator<Row> rowIter = mySheet.rowIterator();

					int rowID = 0;

					while (rowIter.hasNext()) {
						rowID++;
						HSSFRow myRow = (HSSFRow) rowIter.next();
						// The first row is a header and is skipped.
						if (rowID <= 1) continue;

						/** We now need something to iterate through the cells. **/
						Iterator<Cell> cellIter = myRow.cellIterator();
						// cellID counts the cells the iterator returns, starting at 1. POI's
						// cellIterator skips undefined cells, so cellID equals the column number
						// only when the earlier cells in that row exist.
						int cellID = 0;

						String numberStr = "";
						String LinkStr = "";

						while (cellIter.hasNext()) {
							cellID++;
							HSSFCell myCell = (HSSFCell) cellIter.next();
							String value = myCell.toString();
							if (cellID == 3) {
								// Numeric cells print with a trailing ".0", so "123.0" becomes
								// "123".
								numberStr = value.replace(".0", "");
							} else if (cellID == 5) {
								LinkStr = value;
							}
						}

						// Empty values and "-" count as placeholders and drop the row. For
						// example, number 123 with link "abc" is stored as "123@&@abc".
						if (!numberStr.equals("") && !numberStr.equals("-") &&
								!LinkStr.equals("") && !LinkStr.equals("-")
						) {
							String youtubeObj = numberStr + "@&@" + LinkStr;
							listLinkYouTube.add(youtubeObj);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				MyLog.e("MainActivity", "processCheckListLinkYoutubeFile -- " + listLinkYouTube.size());

				if (listLinkYouTube.size() > 0) {
					MyLog.e("MainActivity", "first -- " + listLinkYouTube.get(0));
					MyLog.e("MainActivity", "last -- " + listLinkYouTube.get(listLinkYouTube.size() - 1));
				}


				// Cancelling from inside the task lets this run finish but stops any later runs.
				if (updateYoutubeListLinkTimer != null)
					updateYoutubeListLinkTimer.cancel();
			}
		}, 5 * 1000, 20000);
	}

	/**
	 * Scans the list in order and returns the first match. It returns "" when the list is null,
	 * empty, or holds no entry for the number.
	 */
	private String checkYouTubeListLink(String numberStr) {
		if (listLinkYouTube == null || listLinkYouTube.size() == 0)
			return "";

		for (String youtubeObj : listLinkYouTube) {
			// entries are stored as "number@&@link"
			if (!youtubeObj.startsWith(numberStr + "@&@")) continue;
			// Matching on the number plus the separator means "12" matches "12@&@x" but not
			// "123@&@x"; the method then returns "x".
			return youtubeObj.split("@&@")[1];
		}

		return "";
	}

	private void processCheckYoutubeFile() {
		// Does nothing until flagFinishCheckYouTube is set.
		if (!flagFinishCheckYouTube) return;

		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", "processCheckYoutubeFile");
		MyLog.e("MainActivity", "saveDanceVersion = " + saveDanceVersion);
		MyLog.e("MainActivity", "saveKhieuVuVersion = " + saveKhieuVuVersion);
		MyLog.e("MainActivity", "saveMiclessVersion = " + saveMiclessVersion);
		MyLog.e("MainActivity", "save1NoteVersion = " + save1NoteVersion);
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");

		if (saveDanceVersion == -1 &&
				saveKhieuVuVersion == -1 &&
				saveMiclessVersion == -1 &&
				save1NoteVersion == -1) {
		}

		// Orientation is unlocked only when auto-rotate is allowed, the import has finished and
		// the intro video is complete; otherwise the current orientation request stays.
		if (checkAutoRotate() && flagFinishUpdateTOC && videoIntroComplete) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Runs the reload on the caller's thread, cancels the version timer, then applies the same
	 * rotation check as processCheckYoutubeFile.
	 */
	final void reloadYoutubeTable(long delay) {
		reloadYoutubeTable();

		if (updateYoutubeVersionTimer != null)
			updateYoutubeVersionTimer.cancel();

		if (checkAutoRotate() && flagFinishUpdateTOC && videoIntroComplete) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	public void reloadYoutubeTable() {
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", "reloadYoutubeTable VERY START............");

		AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
		// The offline cloud size setting is reset to 0 at the start of each reload.
		appSettings.setListOfflineCloudSize(0);


		// The dialog shown here is closed by callDismissDialogMessage near the end of the method.
		callDelayShowDialogMessage(100);

		flagFinishUpdateTOC = false;

		try {
			String youTubeDir = mDevice.deviceRoot.concat("/YOUTUBE");
			File fileYouTube = new File(youTubeDir);
			// Without a YOUTUBE folder, no sheet is read.
			if (!fileYouTube.exists()) {
				return;
			}


			//region sc_youtube_1note.xls
			list1NoteSong = new ArrayList<>();
			try {
				String fileName = youTubeDir + "/sc_youtube_1note.xls";
				processRead1NoteFile(fileName);
				MyLog.e("MainActivity", "list1NoteSong size 1 = " + list1NoteSong.size());

				if (list1NoteSong.size() > 0) {
					// Looks up database songs whose ids appear in the 1-note sheet.
					ArrayList<Song> songExisted = DBInterface.DBSearchListSongID1Note(list1NoteSong, context);
					MyLog.e("MainActivity", "songExisted = " + songExisted.size());
					if (songExisted.size() > 0) {
						ArrayList<Song> newListSong1Note = new ArrayList<>();

						// Merge rule for each sheet song. If no database row has its id, it is
						// kept. If a row has the same id and media type, it is dropped as already
						// present. If the id matches but the media type differs, the song takes
						// that row's metadata and is kept.
						for (int i = 0; i < list1NoteSong.size(); i++) {
							Song song = list1NoteSong.get(i);
							boolean existed = false;
							boolean sameMediaType = false;

							for (int j = 0; j < songExisted.size(); j++) {
								Song song2 = songExisted.get(j);
								// Example: sheet song id 5 with media type 1 against a database
								// row id 5 with type 0 copies the row's data, singer, musician,
								// play count and search fields, and the song stays in the list.
								if (song2.getId() == song.getId()) {
									if (song2.getMediaType().ordinal() == song.getMediaType().ordinal()) {
										sameMediaType = true;
										existed = true;
									} else {
										song.setDataType(song2.getDataType());
										song.setLyricMidiType(song2.getLyricMidiType());
										song.setOrderOffLineType(song2.getOrderOffLineType());
										song.setSongCloudDownType(song2.getSongCloudDownType());
										song.setCountPlay(song2.getCountPlay());
										song.setFullSearch(song2.getFullSearch());
										song.setSingerId(song2.getSingerId());
										song.setMusicianId(song2.getMusicianId());
										existed = true;
									}
								}
							}

							if (!existed) {
								newListSong1Note.add(song);
							} else if (sameMediaType != true) {
								newListSong1Note.add(song);
							}

						}

						// From here on, list1NoteSong holds only new songs or songs with a
						// different media type.
						list1NoteSong = newListSong1Note;
					}

					MyLog.e("MainActivity", "list1NoteSong size 2 = " + list1NoteSong.size());
					if (list1NoteSong.size() > 0) {
						DBInterface.DBProcessInsert1NoteIntoTable(this.context, list1NoteSong);
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			//endregion


			//region sc_dance.xls, sc_khieuvu.xls AND sc_micless.xls
			processNewSongTable();
			DBInterface.DBProcessNewYoutubeTable(context);

			listExcelSong = new ArrayList<>();

			// Dance codes: 0 reads the dance file and 1 the khieuvu file. Codes 2, 3 and 4 read
			// sheets 0, 1 and 2 of the micless file. Each song stores its code as its dance type.
			String fileName = youTubeDir + "/sc_dance.xls";
			processReadExcelFile(fileName, 0);

			fileName = youTubeDir + "/sc_khieuvu.xls";
			processReadExcelFile(fileName, 1);

			fileName = youTubeDir + "/sc_micless.xls";
			processReadExcelFile(fileName, 2);

			fileName = youTubeDir + "/sc_micless.xls";
			processReadExcelFile(fileName, 3);

			fileName = youTubeDir + "/sc_micless.xls";
			processReadExcelFile(fileName, 4);

			// Rows from all five reads are inserted in one call, and only when at least one was
			// read.
			if (listExcelSong.size() > 0) {
				MyLog.e("MainActivity", "listExcelSong size 1 = " + listExcelSong.size());
				MyLog.e("MainActivity", "listExcelSong size 2 = " + listExcelSong.size());

				if (listExcelSong.size() > 0) {
					DBInterface.DBProcessInsertIntoYoutubeTable(this.context, listExcelSong);
				}
			}


			if (passingID != 0) {
				ArrayList<Song> songArray = DBInterface.DBSearchSongID("" + passingID, "0", this.context);
				// The id is cleared before it is used, so a later reload does not add the same
				// song again.
				passingID = 0;

				if (songArray != null && songArray.size() > 0) {
					mainGroupView.requestShowLayout(0);
					// The playlist is a shared singleton, so adding to it is done while holding
					// its lock.
					synchronized (listIDs) {
						changePlaylist("ADD", 0, songArray.get(0));
					}
				}
			}

			// Each pending version is written to settings and to MyApplication, then marked as
			// done with -1.
			if (saveDanceVersion != -1) {
				appSettings.saveDanceVersion(saveDanceVersion);
				MyApplication.curDanceFileVersion = saveDanceVersion;
				saveDanceVersion = -1;
			}

			if (saveKhieuVuVersion != -1) {
				appSettings.saveKhieuVuVersion(saveKhieuVuVersion);
				MyApplication.curKhieuVuFileVersion = saveKhieuVuVersion;
				saveKhieuVuVersion = -1;
			}

			if (saveMiclessVersion != -1) {
				appSettings.saveMiclessVersion(saveMiclessVersion);
				MyApplication.curMiclessFileVersion = saveMiclessVersion;
				saveMiclessVersion = -1;
			}

			if (save1NoteVersion != -1) {
				appSettings.save1NoteVersion(save1NoteVersion);
				MyApplication.cur1NoteFileVersion = save1NoteVersion;
				save1NoteVersion = -1;
			}

			// Runs after the tables change, before the song view is rebuilt.
			MyApplication.resetCursorEmptySearch();
			MyApplication.resetCursorEmptySearchOffline();

			// Rebuilding the fragment touches views, so it is posted to the UI thread.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (FRAG_TYPE.equals("SONG")) {
						// reset this variable to allow force loading data
						FRAG_TYPE = "";
						showSongFragment("SONG");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after the catch as well, so an exception during the import still dismisses the
		// dialog and sets the finish flag.
		callDismissDialogMessage();
		flagFinishUpdateTOC = true;

		MyLog.e("MainActivity", "reloadYoutubeTable VERY END............");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
	}

	/**
	 * Appends one Song per data row to listExcelSong, tagged with the dance code. The code also
	 * picks which sheet is read.
	 */
	private void processReadExcelFile(String fileName, int dance) {
		File file = new File(fileName);
		if (!file.exists()) {
			return;
		}

		try {
			/** Creating Input Stream **/
			FileInputStream myInput = new FileInputStream(file);

			/** Create a POIFSFileSystem object **/
			POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);

			/** Create a workbook using the File System **/
			HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);

			/** Pick the sheet for the given dance type **/
			HSSFSheet mySheet = null;

			// Codes 2 to 4 pick sheets 0 to 2; every other code reads sheet 0.
			if (dance == 2) {
				mySheet = myWorkBook.getSheetAt(0);
			} else if (dance == 3) {
				mySheet = myWorkBook.getSheetAt(1);
			} else if (dance == 4) {
				mySheet = myWorkBook.getSheetAt(2);
			} else {
				mySheet = myWorkBook.getSheetAt(0);
			}

			if (mySheet == null) {
				return;
			}

			/** We now need something to iterate through the rows. **/
			Iterator<Row> rowIter = mySheet.rowIterator();

			int rowID = 0;
			while (rowIter.hasNext()) {
				rowID++;
				HSSFRow myRow = (HSSFRow) rowIter.next();
				// The header row is skipped.
				if (rowID <= 1) continue;

				/** We now need something to iterate through the cells. **/
				Iterator<Cell> cellIter = myRow.cellIterator();
				int cellID = 0;

				Song song = new Song();

				while (cellIter.hasNext()) {
					cellID++;
					HSSFCell myCell = (HSSFCell) cellIter.next();
					String value = myCell.toString();
					if (cellID == 2) {
						song.setPlayLink(value);
					}
					//donwload_link
					else if (cellID == 3) {
						song.setDownLink(value);
					}
					//index5
					else if (cellID == 4) {
						// Integer.parseInt throws on text that is not a number. That ends the
						// whole read in the catch below.
						song.setIndex5(Integer.parseInt(value.replace(".0", "")));
					}
					//index
					else if (cellID == 5) {
						song.setId(Integer.parseInt(value.replace(".0", "")));
					}
					//name
					else if (cellID == 6) {
						String name = value;
						// A numeric title such as 1999 prints as "1999.0" and is trimmed back to
						// "1999" before the raw and pinyin forms are made from it.
						if (name.endsWith(".0")) {
							name = name.substring(0, name.length() - 2);
						}
						song.setName(name);
						song.setTitleRaw(StringUtils.getRawString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE));
						song.setShortName(StringUtils.getPinyinString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE));
					} else if (cellID == 10) {
						song.setYoutube_author(value);
					} else if (cellID == 11) {
						song.setYoutube_singer(value);
					} else if (cellID == 20) {
						song.setLyric(value);
					} else if (cellID == 22) {
						int v = Integer.parseInt(value.replace(".0", ""));
						// Any non-zero value marks the song as having a vocal track.
						if (v != 0) {
							song.setYouTubeFileVocal(true);
						}
					} else if (cellID == 29) {
						// The cell value is used as an index into MEDIA_TYPE.values(); a value
						// outside that range throws and ends the read.
						song.setMediaType(AppConfig.MEDIA_TYPE.values()[Integer.parseInt(value.replace(".0", ""))]);
					}
				}

				// Language and ABC type are fixed at 0 for every imported row.
				song.setLanguageID(0);
				song.setTypeABC(0);
				song.setDanceType(dance);

				listExcelSong.add(song);
			}

		} catch (Exception ex) {
			// Any failure deletes the spreadsheet. Rows appended before the failure stay in
			// listExcelSong and are still inserted.
			ex.printStackTrace();

			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Reads the first sheet with the same column layout as processReadExcelFile, but without the
	 * link columns or a dance code. It sets extra info from the vocal column, builds a full-search
	 * string, and appends each row to list1NoteSong.
	 */
	private void processRead1NoteFile(String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			return;
		}

		try {
			/** Creating Input Stream **/
			FileInputStream myInput = new FileInputStream(file);

			/** Create a POIFSFileSystem object **/
			POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);

			/** Create a workbook using the File System **/
			HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);

			/** Get the first sheet from workbook **/
			HSSFSheet mySheet = myWorkBook.getSheetAt(0);

			/** We now need something to iterate through the rows. **/
			Iterator<Row> rowIter = mySheet.rowIterator();

			int rowID = 0;
			while (rowIter.hasNext()) {
				rowID++;
				HSSFRow myRow = (HSSFRow) rowIter.next();
				if (rowID <= 1) continue;

				/** We now need something to iterate through the cells. **/
				Iterator<Cell> cellIter = myRow.cellIterator();
				int cellID = 0;

				Song song = new Song();

				while (cellIter.hasNext()) {
					cellID++;
					HSSFCell myCell = (HSSFCell) cellIter.next();
					String value = myCell.toString();

					if (cellID == 4) {
						song.setIndex5(Integer.parseInt(value.replace(".0", "")));
					}
					//index
					else if (cellID == 5) {
						song.setId(Integer.parseInt(value.replace(".0", "")));
					}
					//name
					else if (cellID == 6) {
						String name = value;
						if (name.endsWith(".0")) {
							name = name.substring(0, name.length() - 2);
						}
						song.setName(name);
						song.setTitleRaw(StringUtils.getRawString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE));
						song.setShortName(StringUtils.getPinyinString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE));
					} else if (cellID == 10) {
						song.setYoutube_author(value);
					} else if (cellID == 11) {
						song.setYoutube_singer(value);
					} else if (cellID == 20) {
						song.setLyric(value);
					} else if (cellID == 22) {
						int hasVocal = Integer.parseInt(value.replace(".0", ""));
						// A value of 1 selects one extra-info constant; any other number selects
						// the other.
						if (hasVocal == 1) {
							song.setExtraInfo(34208);
						} else {
							song.setExtraInfo(34240);
						}
					} else if (cellID == 29) {
						song.setMediaType(AppConfig.MEDIA_TYPE.values()[Integer.parseInt(value.replace(".0", ""))]);
					}
				}

				song.setLanguageID(0);
				song.setTypeABC(0);

				//populate full search string
				String rawSingerName = "";
				String rawAuthorName = "";
				// If a name cannot be converted, the empty default is kept, so one bad name does
				// not drop the row.
				try {
					rawSingerName = StringUtils.getRawString(song.getYoutube_singer(), AppConfig.LANG_INDEX.ALL_LANGUAGE);
				} catch (Exception e) {
				}
				try {
					rawAuthorName = StringUtils.getRawString(song.getYoutube_author(), AppConfig.LANG_INDEX.ALL_LANGUAGE);
				} catch (Exception e) {
				}

				// Example: raw title "abc", singer "x" and author "y" give "abc xabc y".
				String fullSearch = song.getTitleRaw() + " " + rawSingerName;
				fullSearch += song.getTitleRaw() + " " + rawAuthorName;
				song.setFullSearch(fullSearch);

				list1NoteSong.add(song);
			}

		} catch (Exception ex) {
			ex.printStackTrace();

			// As in processReadExcelFile, a failure deletes the file and keeps the rows already
			// added.
			if (file.exists()) {
				file.delete();
			}
		}

	}

	/**
	 * Runs on the UI thread. It tells the main fragment to refresh, recomputes the online state of
	 * every playlist song, then hands the playlist to the playlist listener.
	 */
	public void updateDownloadInfo() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.this.mainFragmentListener != null) {
					MainActivity.this.mainFragmentListener.OnUpdateFragment();
				}

				if (listIDs != null) {
					for (int i = 0; i < listIDs.size(); i++) {
						Song song = listIDs.get(i);
						// Every song starts as online and is switched to offline only when a local
						// copy is found.
						song.setSongOnline(true);

						int result = MyApplication.checkVideoExistInSDCard(song.getName(), song.getId(), song.getMediaType().ordinal());
						// -1 means no local copy was found. Any other result means offline, and 2
						// also marks the song as having lyric MIDI.
						if (result != -1) {
							song.setSongOnline(false);
							if (result == 2) {
								song.setSongLyricMidi(true);
							}
						}

						// Writes the updated song back at the same index.
						listIDs.set(i, song);
					}
				}

				if (MainActivity.this.fragmenPlaylisttListener != null) {
					MainActivity.this.fragmenPlaylisttListener.OnPlaylistChange(listIDs);
				}
			}
		});
	}

	public void startTimerDLYouTube() {
		// Called before a new Timer is made, so the field does not hold more than one timer at a
		// time.
		stopTimerDLYouTube();
		timerDownloadYouTube = new Timer();
		// DownloadYouTubeTask first runs after 500 ms, then every 10 s on the timer's thread.
		timerDownloadYouTube.schedule(new DownloadYouTubeTask(), 500, 10 * 1000);

	}
}

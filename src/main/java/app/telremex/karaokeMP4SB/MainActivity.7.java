/*
 * Hosts the karaoke app's main screen and acts as the listener for its fragments, dialogs,
 * Bluetooth and USB callbacks. Each modal dialog (score setting, exit, score result) is created
 * lazily into its own field. The dialog's finish callback sets that field back to null, so the
 * null check both blocks a second copy and decides whether D-pad key events are forwarded. Dialog
 * results pass through static state in MyApplication and the shared SyncHeader, then reach the
 * right-hand score view and the score control button. checkTabMySong rescans the local song
 * folder, rebuilds the song list and refreshes the tab view.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomViewRight.RightScoreView;
import app.telremex.Dialog.BaseDialog;
import app.telremex.Dialog.ScoreDialog;
import app.telremex.Dialog.ScoreSetting.DialogScoreSetting;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.Setting.TitleSetting;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.ExitApp.DialogExitApp;
import app.telremex.Fragment.Song.FragmentSongMySongPortrait;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.params.Musician;
import app.telremex.params.Singer;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.StringUtils;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.util.ArrayList;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
		PortraitSearchView.OnPortraitSearchViewListener,
		KeyBoardFragment.OnKeyBoardFragmentListener,
		FragmentSettingScore.OnFragmentScoreListener,
		FragmentSettingVocal.OnFragmentVocalListener,
		FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
		FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
		IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
		MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
		InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{


	/**
	 * Static, so every instance and any class reading MainActivity.mSyncHeader share one header.
	 * Its score value gates showScoreDialog and picks the dialog's mode.
	 */
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();

	private TitleSetting titleSetting;

	private BaseFragment fragmentBase;

	private Context context;

	private BaseDialog baseDialog;

	private DialogScoreSetting dialogScoreSetting;
	private DialogExitApp dialogExitApp;

	private RightScoreView RightScoreView;

	private Window window;

	/**
	 * While true, showScoreDialog returns without showing anything.
	 */
	private boolean showVolumeLayout;


	public ControlBtnCircle ControlBtnCircle_Score;

	/**
	 * checkTabMySong compares this against "MYSONG" to decide whether fragmentBase currently holds
	 * the my-song list.
	 */
	public static String FRAG_TYPE = "";

	/**
	 * While either static flag is set, the score dialog is suppressed. The menu flag is public, so
	 * code outside this class can set it.
	 */
	private static boolean iShowLayoutBluetooth = false;
	public static boolean iShowMenuSettingFragment = false;

	private PortraitRightTabFragView rightTabFragView;

	/**
	 * Receives requestShowLayout(0) when score setting opens and requestShowLayout(3) for the
	 * settings screens. The score-setting callback checks it for null.
	 */
	MainGroupView mainGroupView;

	/**
	 * Does nothing if a score setting dialog is already open. typedefault is passed unchanged to
	 * the dialog's constructor.
	 */
	private void showDialogScoreSetting(int typedefault) {
		if (dialogScoreSetting == null) {
			MyLog.e("MainActivity", "showDialogScoreSetting");
			dialogScoreSetting = new DialogScoreSetting(context, window,typedefault);
			dialogScoreSetting.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
				@Override
				public void OnShowDialog() {
					if (mainGroupView!=null)
					{
						mainGroupView.requestShowLayout(0);
						removeMainFragment();
					}

				}

				@Override
				public void OnFinishDialog() {
					// Clearing the field first lets a later call open a new dialog and stops key
					// forwarding to this one. The stored score is then pushed as a byte to
					// SyncHeader, the score view and, if present, the score button.
					dialogScoreSetting = null;

					MyLog.d("MainActivity", "=OnFinishDialog==" + MyApplication.ScoreSetting);
					mSyncHeader.setScore((byte) MyApplication.ScoreSetting);
					RightScoreView.setstatusScore((byte) MyApplication.ScoreSetting);
					if (ControlBtnCircle_Score!=null)
					{
						ControlBtnCircle_Score.setValue(MyApplication.ScoreSetting);
					}

				}
			});
			dialogScoreSetting.setOnDialogScoreSettingListener(new DialogScoreSetting.OnDialogScoreSettingListener() {
				@Override
				public void OnScoreSetting(int value) {
					// Only stores the value; it reaches SyncHeader and the views when the dialog
					// finishes.
					MyLog.d("MainActivity", "=OnScoreSetting==" + value);
					// a value of 3 is stored as 0
					MyApplication.ScoreSetting = value==3?0:value;
				}
			});

			dialogScoreSetting.showDialog();
		}
	}

	/**
	 * Key events are dropped when no score setting dialog is open.
	 */
	private void sendListenerToScoreSetting(KeyEvent event, int value) {
		if (dialogScoreSetting != null) {
			dialogScoreSetting.OnReceiveDpadFromMain(event, value);
		}
	}

	private void showDialogExitApp() {
		MyLog.d("MainActivity", "==showDialogExitApp=");
		if (dialogExitApp == null) {
			dialogExitApp = new DialogExitApp(context, window);
			dialogExitApp.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
				@Override
				public void OnShowDialog() {
				}

				@Override
				public void OnFinishDialog() {
					dialogExitApp = null;
				}
			});
			dialogExitApp.setOnDialogExitAppListener(new DialogExitApp.OnDialogExitAppListener() {
				@Override
				public void OnSettingApp() {
					// Both settings entries reset the grid position to 0, show layout 3 and the
					// title before loading a fragment. They differ only in the key:
					// "SETTING_BASIC" here, "SETTING_INPUTPASSADMIN" below.
					mainGroupView.requestShowLayout(3);
					MyApplication.positionSettingGrid = 0;
					titleSetting.setVisibility(View.VISIBLE);
					showMainFragment("SETTING_BASIC");
					dialogExitApp.dismissDialog();

				}
				@Override
				public void OnExitApp() {
					// Clears the saved playing list, then finishes the activity.
					AppSettings appSettings=AppSettings.getInstance(getApplicationContext());
					appSettings.clearPlaylingList();
					finishActivity();
				}
				@Override
				public void OnSettingHightApp() {
					MyApplication.positionSettingGrid = 0;
					mainGroupView.requestShowLayout(3);
					titleSetting.setVisibility(View.VISIBLE);
					showMainFragment("SETTING_INPUTPASSADMIN");
					dialogExitApp.dismissDialog();
				}
			});

			dialogExitApp.showDialog();
		}
	}

	private void sendListenerToExitApp(KeyEvent event, int value) {
		if (dialogExitApp != null) {
			dialogExitApp.OnReceiveDpadFromMain(event, value);
		}
	}

	boolean showScore=false;

	/**
	 * Returns without showing anything while the volume layout, Bluetooth layout or menu setting
	 * fragment is up, when the header score is 0, or when a dialog already sits in baseDialog. A
	 * header score of 2 passes true to showScore, and 1 passes false.
	 */
	final void showScoreDialog(int score) {
		if (showVolumeLayout) {
			return;
		}

		if (iShowLayoutBluetooth) {
			return;
		}
		if (iShowMenuSettingFragment) {
			return;
		}
		if (mSyncHeader.getScore()!=0) {
			if (baseDialog == null) {
				// Stays true from here until the dialog finishes.
				showScore = true;
				baseDialog = new ScoreDialog(context, window);
				// Fragments are hidden while the score is on screen and shown again when the
				// dialog finishes.
				baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {

					@Override
					public void OnFinishDialog() {
						baseDialog = null;
						showFragment();
						showScore = false;
					}

					@Override
					public void OnShowDialog() {
						hideFragment();
					}
				});
				((ScoreDialog) baseDialog).showScore(score,(mSyncHeader.getScore()==2));
			}
		}
	}

	/**
	 * Forwards to whichever dialog currently occupies baseDialog, if any.
	 */
	private void sendListenerToDialog(KeyEvent event, int value) {
		if (baseDialog != null) {
			baseDialog.OnReceiveDpadFromMain(event, value);
		}
	}

	public void checkTabMySong() {
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", "checkTabMySong");
		// Resetting the flag and list first means a missing or empty folder leaves an empty list
		// with the tab flag false.
		MyApplication.flagHasMySongTab = false;
		MyApplication.listMySong = new ArrayList<>();
		String mDir = "" + MyApplication.mySongPath;
		File directory = new File(mDir);
		// ids of local songs start at 400000
		int mysongid=400000;
		if (directory.exists()) {
			File[] files = directory.listFiles();
			if (files != null) {
				int size = files.length;
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						try {

							File minfo = files[i];
							if (!minfo.isDirectory()) {

								MyLog.d("MainActivity", "-----------");
								String namemsx = minfo.getName();
								// The extension is taken after the last dot and compared in upper
								// case, so "song.kar" and "song.KAR" both match.
								String extension = namemsx.substring(namemsx
										.lastIndexOf(".") + 1);
								MyLog.d("MainActivity", "extension = " + extension);
								if (extension.toUpperCase().equals("KAR")) {

									// file name is "<song name>_<singer>.kar"
									String songData = namemsx.substring(0,
											namemsx.lastIndexOf("."));
									MyLog.d("MainActivity", "songData = " + songData);
									Song song = new Song();
									// Ids advance only for accepted .kar files, in listFiles
									// order: the first gets 400000, the next 400001.
									int songId = mysongid++;
									song.setIndex5(songId);
									song.setId(songId);
									// Example "Hello [Live]_Artist.kar": the split gives "Hello
									// [Live]" and "Artist", and bracket removal makes the title
									// "Hello Live".
									String[] spliNM = songData.split("_");
									String songname = spliNM[0].replaceAll("\\[", "").replaceAll("\\]", "");
									song.setName(songname);

									String rawname ="";
									// set raw  name
									try {
										 rawname = StringUtils.getRawString(songname, AppConfig.LANG_INDEX.ALL_LANGUAGE);
									} catch (Exception e) {
									}
									song.setTitleRaw(rawname);

									// set shortname
									String shortname ="";
									try {
										shortname =StringUtils.getPinyinString(songname, AppConfig.LANG_INDEX.ALL_LANGUAGE);
									} catch (Exception e) {
									}
									song.setShortName(shortname);


									// A name with no underscore, or ending in one such as "Song_",
									// gives a one-element split because trailing empty strings are
									// dropped. spliNM[1] then throws, and the outer catch skips
									// the file. Only a singer part made entirely of brackets, such
									// as "Song_[]", becomes "-".
									String SiSier = spliNM[1].replaceAll("\\[", "").replaceAll("\\]", "");
									if (SiSier.isEmpty()) SiSier = "-";
									song.setYoutube_author(SiSier);
									song.setYoutube_singer(SiSier);
									Singer singer = new Singer(SiSier,SiSier);
									song.setSinger(singer);
									Musician nhactd = new Musician(SiSier,SiSier);
									song.setMusician(nhactd);
									// Every local song gets the same fixed values: MIDI type,
									// language 0, type 0, online, free and my-song, plus its
									// absolute file path.
									song.setMediaType(AppConfig.MEDIA_TYPE.MIDI);
									song.setLanguageID(0);
									song.setTypeABC(0);
									song.setSongOnline(true);
									song.setFreeSong(true);
									song.setMySong(true);
									song.setMySongPath(minfo.getAbsolutePath());

									MyApplication.listMySong.add(song);
									MyLog.d("MainActivity", songId  + " - " + songname + " - " + SiSier);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			MyLog.e("MainActivity","no folder");

		}
		MyLog.e("MainActivity","listMySong size "+ MyApplication.listMySong.size());
				// The tab flag turns true only when at least one song was added.
				if(MyApplication.listMySong.size()>0){
					MyApplication.flagHasMySongTab = true;
				}
		try
		{
			// Only runs when the tab view exists. If the current fragment type is "MYSONG", the
			// list is reset when songs remain and the view switches to "SONG" when none do.
			if(rightTabFragView!=null)
			{
				rightTabFragView.requestLayout();
				rightTabFragView.invalidate();
			MyLog.e("MainActivity","listMySong FRAG_TYPE "+ FRAG_TYPE);
				if(FRAG_TYPE=="MYSONG")
				{
					if(MyApplication.listMySong.size()>0)
					{
						// The cast assumes fragmentBase holds the my-song fragment. Any exception
						// here is caught below and printed.
						FragmentSongMySongPortrait fragmentMySong = (FragmentSongMySongPortrait) fragmentBase;
						fragmentMySong.callResetData();
					}
					else
					{
						showSongFragment("SONG");

					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}



	}

}

/*
 * Runs the karaoke app's main screen. It swaps the fragment inside R.id.container according to a
 * string tag, sends keyboard input either to the search view or to the fragment on show, and edits
 * the shared playlist. Every switch uses one FragmentTransaction: it removes the previous
 * fragmentBase, installs the new fragment, rebinds the listener fields to it and stores the tag in
 * the static FRAG_TYPE, which later switches compare against. A playlist change updates the
 * singleton listIDs, pushes the new size to every counter view on the UI thread and then tells the
 * playlist-aware fragment.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.SaveDataFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.MainSearchViewGroup;
import app.telremex.CustomView.Search.SDeleteView;
import app.telremex.CustomView.Search.SFrameSearch;
import app.telremex.CustomView.Search.SPlaylistView;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.CustomViewStatus.StatusPlayListView;
import app.telremex.Dialog.Setting.FragmentInputPassAdmin;
import app.telremex.Dialog.Setting.FragmentSettingBasic;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHight;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.Setting.TitleSetting;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Favourity.FragmentFavourity;
import app.telremex.FragImage.FragmentMusician;
import app.telremex.FragImage.FragmentSinger;
import app.telremex.Fragment.Playlist.FragmentPlaylist;
import app.telremex.Fragment.Song.FragmentSong;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.SearchSongNum.FragmentSearchSongNum;
import app.telremex.Service.DownloadService;
import app.telremex.params.Song;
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
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;

/**
 * Implements the callback interfaces of the keyboard, search, settings, karaoke, Bluetooth and
 * micro-control fragments, so each of them reports back into this one activity, which then routes
 * the event to the current fragment or view.
 */
public class MainActivity extends Activity implements
		BaseFragment.OnReplyFocusListener,
		PortraitSearchView.OnPortraitSearchViewListener,
		KeyBoardFragment.OnKeyBoardFragmentListener,
		FragmentSettingScore.OnFragmentScoreListener,
		FragmentSettingVocal.OnFragmentVocalListener,
		FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener,
		FragmentSettingStatus.OnFragmentSettingStatusListener,
		FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
		FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener,
		USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener,
		FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
		MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
		InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener{

	/**
	 * Tag of the fragment now in the container. It starts empty, so the first showMainFragment
	 * call for any real tag always goes ahead. Being static, one value is shared across instances
	 * and can be read without an instance.
	 */
	public static String FRAG_TYPE = "";
	/**
	 * Used by every show method, mostly without a null check, so it must be assigned before any of
	 * them runs.
	 */
	static SSearchView searchView = null;
	/**
	 * Singleton device configuration; startContentUpdateService reads its root path and volume
	 * fields.
	 */
	public static DeviceConfig mDevice = DeviceConfig.getInstance();

	// DownloadService receiver
	DownloadServiceReceiver mDownloadReceiver;

	// Public Data
	public static Playlist listIDs = Playlist.getInstance();

	private Context context;
	/**
	 * Holds only the most recently started task; each new ADD replaces the reference without
	 * touching earlier tasks.
	 */
	private IncreaseCountPlayTask increaseCountPlayTask = null;
	MainGroupView mainGroupView;

	// UI area
	private FrameLayout frameFragKeyboard, frameFragCenter;
	private MainSearchViewGroup searchViewGroup;
	private SDeleteView deleteView;
	private SFrameSearch frameSearch;
	private SPlaylistView playlistView;
	private PortraitPlaylist portraitPlayListView;
	private PortraitSearchView portraitSearchView;
	private PortraitRightTabFragView rightTabFragView;
	private StatusPlayListView statusPlayListView;
	private TitleSetting titleSetting;

	private KeyBoardFragment fragmentKeyboard;
	/**
	 * The fragment currently placed in the container; every switch removes it first and then
	 * points this field at the replacement.
	 */
	private BaseFragment fragmentBase;
	private FragmentManager fragmentManager;

	/**
	 * This field and the two below are the same fragment cast to different interfaces. This one is
	 * set only when a SONG or FAVOURITY fragment is installed, and otherwise keeps its earlier
	 * value.
	 */
	private OnMainFragmentListener mainFragmentListener;
	private OnMainListener fragmentListener;
	/**
	 * Set only for the number-search and playlist fragments, and reset to null at the start of
	 * each showMainFragment switch.
	 */
	private OnMainPlaylistListener fragmenPlaylisttListener;

	/**
	 * Opens number search with a key already typed. The key code becomes search text through
	 * KeyObject.convertKeyToChar, and the rest matches the String overload. Unlike
	 * showMainFragment, there is no FRAG_TYPE check, so the fragment is rebuilt even when number
	 * search is already showing.
	 */
	private void showFragmentNumber(int nKey) {
		MyLog.d("MainActivity", "==showFragmentNumber="+nKey);
		String sKey = KeyObject.convertKeyToChar(nKey);

		SaveDataFragment saveDataFragment = new SaveDataFragment(context);
		saveDataFragment.clearDataFragment();

		FragmentTransaction ft =  fragmentManager.beginTransaction();
		if (fragmentBase != null) ft.remove(fragmentBase);

		FragmentSearchSongNum fragmentSearchNumber = new FragmentSearchSongNum();
		fragmentBase = fragmentSearchNumber;
		fragmenPlaylisttListener = (OnMainPlaylistListener) fragmentSearchNumber;
		ft.replace(R.id.container, fragmentSearchNumber, "NUMBERSONG");
		searchView.setHideText(this.getString(R.string.hide_search_number));
		fragmentListener = (OnMainListener)fragmentBase;
		FRAG_TYPE = "NUMBERSONG";

		// commit only schedules the transaction. The calls below act at once on the new fragment
		// object and on the shared views.
		ft.commit();

		if(fragmentKeyboard != null) fragmentKeyboard.requestLayoutNumberKeyBoard(true);
		MyApplication.intFocusFragment = true;
		// Number search sets the delete view to state 2, while song search sets it to 1.
		deleteView.setStateView(2);
		searchViewGroup.resetFocusSearch();

		// The typed character is shown in the search box and also forwarded to the fragment, so
		// its first filter starts from that character.
		searchView.setTextSearch(sKey);
		fragmentListener.OnKeyboardClick(sKey);
		fragmentBase.OnClearFocus();
	}

	/**
	 * Same steps as the int overload, but the search text is given directly, with no key
	 * conversion and no log line.
	 */
	private void showFragmentNumber(String sKey) {
		SaveDataFragment saveDataFragment = new SaveDataFragment(context);
		saveDataFragment.clearDataFragment();

		FragmentTransaction ft =  fragmentManager.beginTransaction();
		if (fragmentBase != null) ft.remove(fragmentBase);

		FragmentSearchSongNum fragmentSearchNumber = new FragmentSearchSongNum();
		fragmentBase = fragmentSearchNumber;
		fragmenPlaylisttListener = (OnMainPlaylistListener) fragmentSearchNumber;
		ft.replace(R.id.container, fragmentSearchNumber, "NUMBERSONG");
		searchView.setHideText(this.getString(R.string.hide_search_number));
		fragmentListener = (OnMainListener)fragmentBase;
		FRAG_TYPE = "NUMBERSONG";

		ft.commit();

		if(fragmentKeyboard != null) fragmentKeyboard.requestLayoutNumberKeyBoard(true);
		MyApplication.intFocusFragment = true;
		deleteView.setStateView(2);
		searchViewGroup.resetFocusSearch();

		searchView.setTextSearch(sKey);
		fragmentListener.OnKeyboardClick(sKey);
		fragmentBase.OnClearFocus();
	}

	/**
	 * Opens song search seeded with a key. Unlike number search, the text reaches FragmentSong
	 * through its arguments ("search" plus "data" false) rather than through OnKeyboardClick, and
	 * the full keyboard layout is requested.
	 */
	private void showFragmentSong(int nKey) {
		String sKey = KeyObject.convertKeyToChar(nKey);

		SaveDataFragment saveDataFragment = new SaveDataFragment(context);
		saveDataFragment.clearDataFragment();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fragmentBase != null) ft.remove(fragmentBase);

		fragmentBase = new FragmentSong();
		Bundle bundle = new Bundle();
		bundle.putString("search", sKey);
		bundle.putBoolean("data", false);
		fragmentBase.setArguments(bundle);

		mainFragmentListener = (OnMainFragmentListener) fragmentBase;
		ft.replace(R.id.container, fragmentBase, "SONG");
		searchView.setHideText(this.getString(R.string.hide_search_song));
		searchView.setTextSearch(sKey);
		fragmentListener = (OnMainListener) fragmentBase;
		FRAG_TYPE = "SONG";
		ft.commit();

		if(fragmentKeyboard != null) fragmentKeyboard.requestLayoutFullKeyBoard(false);
		searchViewGroup.resetFocusSearch();
		MyApplication.intFocusFragment = true;
		deleteView.setStateView(1);
	}

	/**
	 * String-input twin of the int overload above. The text goes into the fragment arguments and
	 * the search box unchanged.
	 */
	private void showFragmentSong(String sKey) {
		SaveDataFragment saveDataFragment = new SaveDataFragment(context);
		saveDataFragment.clearDataFragment();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fragmentBase != null) ft.remove(fragmentBase);

		fragmentBase = new FragmentSong();
		Bundle bundle = new Bundle();
		bundle.putString("search", sKey);
		bundle.putBoolean("data", false);
		fragmentBase.setArguments(bundle);

		mainFragmentListener = (OnMainFragmentListener) fragmentBase;
		ft.replace(R.id.container, fragmentBase, "SONG");
		searchView.setHideText(this.getString(R.string.hide_search_song));
		searchView.setTextSearch(sKey);
		fragmentListener = (OnMainListener) fragmentBase;
		FRAG_TYPE = "SONG";
		ft.commit();

		if(fragmentKeyboard != null) fragmentKeyboard.requestLayoutFullKeyBoard(false);
		searchViewGroup.resetFocusSearch();
		MyApplication.intFocusFragment = true;
		deleteView.setStateView(1);
	}

	/**
	 * Replaces the center fragment with the one named by the given tag.
	 *
	 * @param sKey fragment tag, e.g. "SINGER"
	 */
	final void showMainFragment(String sKey) {
		MyLog.e("MainActivity", "showMainFragment 0 - " + sKey + "=fragmentKeyboard="+ this.fragmentKeyboard);

		// Restarted before the early returns, so even a call that changes nothing restarts the
		// piano-mode timer.
		startTimerPianoMode();

		// Asking for the tag already shown does nothing, which keeps repeated taps from rebuilding
		// the fragment.
		if(FRAG_TYPE.equals(sKey)) {
			return;
		}
		// Several branches below call fragmentKeyboard without a null check, so nothing is
		// switched until the keyboard fragment exists.
		if(fragmentKeyboard == null) {
			return;
		}
		SaveDataFragment saveDataFragment = new SaveDataFragment(context);
		saveDataFragment.clearDataFragment();

		// fragment
		FragmentTransaction ft;
		ft = fragmentManager.beginTransaction();
		if (fragmentBase != null) ft.remove(fragmentBase);

		// Cleared so that only the number-search and playlist branches leave a playlist listener
		// behind.
		fragmenPlaylisttListener = null;
		searchView.clearTextShow();
		frameSearch.setStatusSearch(1);

		// Focus goes back to the search side by default. Only the settings branches below set it
		// true again.
		MyApplication.intFocusFragment = false;
		MyApplication.isShowFragFollow = false;

		if (sKey.equals("SONG")) {
			//===== SONG ======
			fragmentBase = new FragmentSong();
	
			mainFragmentListener = (OnMainFragmentListener) fragmentBase;
			Bundle bundle = new Bundle();
			bundle.putBoolean("data", false);
			fragmentBase.setArguments(bundle);
			ft.replace(R.id.container, fragmentBase, "SONG");
			searchView.setHideText(this.getString(R.string.hide_search_song));
			fragmentKeyboard.requestLayoutFullKeyBoard(false);
		} else if (sKey.equals("NUMBERSONG")) {
			//===== NUMBER SONG ======
			FragmentSearchSongNum fragmentSearchNumber = new FragmentSearchSongNum();
			fragmentBase = fragmentSearchNumber;

			fragmenPlaylisttListener = (OnMainPlaylistListener) fragmentSearchNumber;
			ft.replace(R.id.container, fragmentSearchNumber, "NUMBERSONG");
			searchView.setHideText(this
					.getString(R.string.hide_search_number));
			fragmentKeyboard.requestLayoutNumberKeyBoard(true);
		} else if (sKey.equals("SINGER")) {
			//===== SINGER ======
			fragmentBase = new FragmentSinger();
			ft.replace(R.id.container, fragmentBase, "SINGER");
			searchView.setHideText(this
					.getString(R.string.hide_search_singer));
			fragmentKeyboard.requestLayoutFullKeyBoard(false);
		} else if (sKey.equals("MUSICIAN")) {
			//===== MUSICIAN ======
			fragmentBase = new FragmentMusician();
			ft.replace(R.id.container, fragmentBase, "MUSICIAN");
			searchView.setHideText(this
					.getString(R.string.hide_search_musician));
			fragmentKeyboard.requestLayoutFullKeyBoard(false);
		} else if (sKey.equals("PLAYLIST")) {
			//===== PLAYLIST ======
			FragmentPlaylist fragmentPlaylist = new FragmentPlaylist();
			fragmentBase = fragmentPlaylist;
			fragmenPlaylisttListener = (OnMainPlaylistListener) fragmentPlaylist;
			ft.replace(R.id.container, fragmentPlaylist, "PLAYLIST");
			searchView.setHideText(this
					.getString(R.string.hide_search_playlist));
			// For the playlist view, a layout in state 2 is asked to show layout 1. The favourites
			// branch does the same.
			if (mainGroupView != null
					&& mainGroupView.getStateLayout() == 2) {
				mainGroupView.requestShowLayout(1);
			}
		} else if (sKey.equals("FAVOURITY")) {
			//===== FAVOURITY ======
			FragmentFavourity fragmentFavourity = new FragmentFavourity();
			fragmentBase = fragmentFavourity;
			mainFragmentListener = (OnMainFragmentListener) fragmentFavourity;
			ft.replace(R.id.container, fragmentFavourity, "FAVOURITY");
			searchView.setHideText(this
					.getString(R.string.hide_search_favourity));
			if (mainGroupView.getStateLayout() == 2) {
				mainGroupView.requestShowLayout(1);
			}
		} else if (sKey.equals("SETTING_BASIC")) {
			//===== SETTING_BASIC ======
			fragmentBase = new FragmentSettingBasic();
			ft.replace(R.id.container, fragmentBase, "SETTING_BASIC");
			fragmentKeyboard.requestLayoutTextKeyBoard();
			MyApplication.intFocusFragment = true;

			// The settings title is updated 300 ms later rather than right away. Each settings
			// branch repeats this with its own tag.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					titleSetting.setTitleSetting("SETTING_BASIC");
				}
			}, 300);
		} else if (sKey.equals("SETTING_HIGHT")) {
			//===== SETTING_HIGHT ======
			fragmentBase = new FragmentSettingHight();
			ft.replace(R.id.container, fragmentBase, "SETTING_HIGHT");
			fragmentKeyboard.requestLayoutTextKeyBoard();
			MyApplication.intFocusFragment = true;

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					titleSetting.setTitleSetting("SETTING_HIGHT");
				}
			}, 300);
		} else if (sKey.equals("SETTING_INPUTPASSADMIN")) {
			//===== SETTING_INPUTPASSADMIN ======
			fragmentBase = new FragmentInputPassAdmin();
			ft.replace(R.id.container, fragmentBase, "SETTING_INPUTPASSADMIN");
			fragmentKeyboard.requestLayoutNumberKeyBoard(false);
			MyApplication.intFocusFragment = true;

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					titleSetting.setTitleSetting("SETTING_INPUTPASSADMIN");
				}
			}, 300);
		}
		// Every tag, including SONG, ends with delete-view state 2.
		deleteView.setStateView(2);
		if (searchView != null)
			searchView.clearTextShow();
		// The cast requires every installed fragment to implement OnMainListener, or it throws
		// ClassCastException.
		fragmentListener = (OnMainListener) fragmentBase;
		FRAG_TYPE = sKey;
		ft.commit();

		MyLog.e("MainActivity", "showMainFragment 1 - " + sKey);
	}
	
	/**
	 * Get Fragment Type
	 *
	 * @return tag of the fragment currently shown
	 */
	public String getFragmentType() {
		return FRAG_TYPE;
	}

	/**
	 * Shows the keyboard and center frames. The settings title and the search group are never both
	 * visible; MyApplication.isShowSetting picks which one is shown.
	 */
	private void showFragment() {
		MyLog.d("MainActivity", "=showFragment=isShowSetting=" + MyApplication.isShowSetting);
		frameFragKeyboard.setVisibility(View.VISIBLE);
		frameFragCenter.setVisibility(View.VISIBLE);
		if(MyApplication.isShowSetting) {
			titleSetting.setVisibility(View.VISIBLE);
			searchViewGroup.setVisibilityView(View.INVISIBLE);
		}else {
			titleSetting.setVisibility(View.INVISIBLE);
			searchViewGroup.setVisibilityView(View.VISIBLE);
		}
	}

	/**
	 * Hides all four areas that showFragment can make visible.
	 */
	private void hideFragment() {
		frameFragKeyboard.setVisibility(View.INVISIBLE);
		frameFragCenter.setVisibility(View.INVISIBLE);
		titleSetting.setVisibility(View.INVISIBLE);
		searchViewGroup.setVisibilityView(View.INVISIBLE);
	}

	/**
	 * Starts DownloadService with a target folder under the device root (deviceRoot +
	 * "/KOK_UPDATE") and the two volume values as extras.
	 */
	private void startContentUpdateService() {
		Intent service = new Intent(getBaseContext(), DownloadService.class);
		service.putExtra("contentsaveto", MainActivity.mDevice.deviceRoot+"/KOK_UPDATE");
		service.putExtra("contentvoldisc", MainActivity.mDevice.volSCDisc);
		service.putExtra("contentvolxuser", MainActivity.mDevice.volXUser);
		startService(service);
	}

	/**
	 * Listens for broadcasts whose action is "com.telremex.broadcastdownload". It must be paired with
	 * unregisterDownloadService, because unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	private void registerDownloadService() {
		//init Receiver for Main activity
		IntentFilter filter = new IntentFilter(
				"com.telremex.broadcastdownload");
		registerReceiver(mDownloadReceiver, filter);
	}

	private void unregisterDownloadService() {
		unregisterReceiver(mDownloadReceiver);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. For
	 * example, 2500 bytes go out as 1024, 1024 and 452. Neither stream is flushed or closed here,
	 * so the caller owns both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	@Override
	public void OnClickKeyBoard(String arg) {
		MyLog.d("MainActivity", "=OnClickKeyBoard==" + arg+"=isShowSetting="+MyApplication.isShowSetting);
		if(MyApplication.isShowSetting) {
			if (fragmentListener != null) fragmentListener.OnKeyboardClick(arg);
		}else {
			if(mainGroupView != null) mainGroupView.startTimerShowHOME();
			startTimerPianoMode();
			// "@" is forwarded only when the search box holds text. With an empty box the press
			// only clears focus.
			if (arg.equals("@")) {
				searchView.clearFocus();
				if (fragmentListener != null) {
					if(searchView.getTextSearch().equals("")) {
						return;
					}
					fragmentListener.OnKeyboardClick("@");
				}
			}else if (arg.equals("CLEARALL")) {
				searchView.clearFocus();
				// CLEARALL also drops focus from the search view; CLEAR removes one character and
				// keeps focus.
				searchView.clearAllChar(-1);
			} else if (arg.equals("CLEAR")) {
				searchView.clearOneChar(-1);
			} else if (arg.equals("FIRST")) {
				if (fragmentListener != null) fragmentListener.OnKeyboardClick("FIRST");
			} else if (arg.equals("Keyboard")) {
				if (fragmentListener != null) fragmentListener.OnKeyboardClick("Keyboard");
			} else {
				// Any token not matched above is passed to the search view with -1.
				if (searchView != null) {
					searchView.setDataShow(arg,-1);
				}
			}
		}
	}

	/**
	 * type is "ADD" or "REMOVE", and number is a list index, or -1 for none. After any change, the
	 * counters and fragments are refreshed.
	 */
	private void changePlaylist(String type, int number, Song song) {
		if (type.equals("ADD")) {
			// the playlist holds at most 99 songs
			if (listIDs.size() == 99) {
				// The check is for exactly 99, and it comes before the toggle test. So with 99
				// songs, an ADD of a song already in the list returns without removing it.
				return;
			}
			int position = listIDs.indexOf(song);
			if(number == -1) {
				// without a position, adding a song already in the list removes it
				if(position != -1) {
					listIDs.remove(position);
				}else {
					listIDs.add(song);
					// Each new song starts its own task on the thread pool, so several adds can
					// run at the same time.
					increaseCountPlayTask = new IncreaseCountPlayTask(song.getId());
					increaseCountPlayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}else {
				// With an explicit index, the song is inserted unless it already sits at index 0.
				// A copy elsewhere stays in place. For example, a song at index 3 added at number
				// 0 ends up at both 0 and 4.
				if(position != 0) {
					listIDs.add(number, song);
					increaseCountPlayTask = new IncreaseCountPlayTask(song.getId());
					increaseCountPlayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		} else if (type.equals("REMOVE")) {
			// -1 removes the given song object; any other number removes the entry at that index.
			if(number == -1) {
				listIDs.remove(song);
			}else {
				listIDs.remove(number);
			}
		}
		// The view updates are posted with runOnUiThread, so changePlaylist may be called from a
		// background thread. All five counters receive the same size.
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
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
				}
			});

		// The playlist fragment is told on the caller's thread, outside the posted runnable, and
		// any exception it throws is discarded.
		try {
			if (fragmenPlaylisttListener != null) fragmenPlaylisttListener.OnPlaylistChange(listIDs);
		} catch (Exception e1) {
		}
	}

}

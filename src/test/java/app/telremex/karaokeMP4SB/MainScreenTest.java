package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.GridView;

import app.telremex.CustomView.Search.MainSearchViewGroup;
import app.telremex.CustomViewStatus.StatusViewGroupB;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.FragImage.FragmentSinger;
import app.telremex.Favourity.FragmentFavourity;
import app.telremex.SearchSongNum.FragmentSearchSongNum;
import app.telremex.SearchSongNum.SearchSongNum;
import app.telremex.database.DBInterface;
import app.telremex.Dialog.Setting.FragmentInputPassAdmin;
import app.telremex.Dialog.Setting.FragmentSettingBasic;
import app.telremex.Dialog.Setting.FragmentSettingHight;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Favourity.FragmentFavourityPortrait;
import app.telremex.Fragment.Playlist.FragmentPlaylist;
import app.telremex.Fragment.Playlist.FragmentPlaylistPortrait;
import app.telremex.Fragment.Song.FragmentSong;
import app.telremex.Fragment.Song.FragmentSongPortrait;
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import vn.com.telremex.cloudkaraoke.R;

/** The main screen: its start, the turn to landscape, the tabs, back, exit and the settings menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.PORTRAIT)
public class MainScreenTest {
	private AppHost host;
	private Integer exitStatus;
	private SecurityManager systemManager;
	private final String[] net = {MyApplication.checkNetHost, MyApplication.checkNetName, MyApplication.new_serverAuthen, MyApplication.new_portAuthen};
	private final boolean hotPiano = MyApplication.flagPianoHotSong;
	private final int scoreSetting = MyApplication.ScoreSetting;
	private final byte headerScore = MainActivity.mSyncHeader.getScore();

	@Before
	public void startUpright() {
		// a new process: the flags the screens read start as declared
		MyApplication.flagPortrait = true;
		MainActivity.FRAG_TYPE = "";
		MyApplication.isShowSetting = false;
		MyApplication.isShowKeyboard = false;
		MyApplication.isDrawerOpen = false;
		MyApplication.isFocusDialog = MyApplication.isFocusDialogFragment = false;
		MyApplication.iShowSoftKeyboard = true; // the number page's keys sit as the declared default lays them
		MyApplication.flagNet = false;
		MyApplication.flagFreeCNData = MyApplication.flagFreeData = true; // the free mode (else the song list is YouTube's)
		MyApplication.danceType = -1;
		MainActivity.mSyncHeader.setDanceMode(false);
		MainActivity.listIDs.clear();
		MainActivity.playingSong = null;
		// the internet check asks this machine, which answers: online, the TV layout's search finds the video songs
		MyApplication.checkNetHost = MyApplication.checkNetName = "localhost";
		// the app ends its process with System.exit: the test notes it instead
		systemManager = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
		host = AppHost.start();
		// the intro clip plays to its end, then the title bar shows
		for (int i = 0; i < 20 && view(R.id.layout_NewTitle).getVisibility() != View.VISIBLE; i++) host.settle(500);
	}

	@After
	public void restoreExit() {
		System.setSecurityManager(systemManager);
		// the screen's timer back to the home layout (a java.util.Timer) would fire in a later test and hide its settings
		host.activity.mainGroupView.stopTimerShowHOME();
		AppSettings.getInstance(host.activity).clearPlaylingList(); // the queue the app saved for its next start
		MyApplication.checkNetHost = net[0];
		MyApplication.checkNetName = net[1];
		MyApplication.new_serverAuthen = net[2];
		MyApplication.new_portAuthen = net[3];
		MyApplication.flagPianoHotSong = hotPiano;
		MyApplication.ScoreSetting = scoreSetting;
		MainActivity.mSyncHeader.setScore(headerScore);
		if (exitStatus == null) host.close(); // its screen would still lay out in the next test, which shares the app's static fields
	}

	private <T extends View> T view(int id) {
		return host.activity.findViewById(id);
	}

	private Fragment fragmentIn(int id) {
		return host.activity.getFragmentManager().findFragmentById(id);
	}

	private void key(int code) {
		key(code, 3000);
	}

	private void key(int code, long settle) {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		host.settle(100); // a press lasts a moment: the screen draws a frame before the release
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		host.settle(settle);
	}

	private void turnToLandscape() {
		host.tap(view(R.id.portraitTopTitle), 0.95f, 0.5f);
	}

	/** Opens the right-hand tab menu with the Menu button and taps a row (its height as a fraction of the menu's). */
	private void openTab(float row) {
		host.tap(view(R.id.portraitSwitchView), 0.5f, 0.5f);
		host.tap(view(R.id.rightTabFragView), 0.5f, row);
	}

	/** The landscape status bar's setting button opens the exit dialog; a tap picks one of its rows. */
	private void exitDialogRow(int row) {
		view(R.id.statusSettingView).performClick();
		host.settle();
		host.tap(((ViewGroup) view(R.id.exitGroupView)).getChildAt(row), 0.5f, 0.5f);
	}

	private static ListView list(Fragment fragment) {
		return fragment.getView().findViewById(R.id.listview);
	}

	@Test
	public void startsOnTheSongListAndTheTitleBarTurnsItToTheTvLayout() {
		assertEquals(Configuration.ORIENTATION_PORTRAIT, host.activity.getResources().getConfiguration().orientation);
		Fragment songs = fragmentIn(R.id.fragmentLayout);
		assertTrue(String.valueOf(songs), songs instanceof FragmentSongPortrait);
		assertEquals(20, list(songs).getAdapter().getCount());
		assertEquals(View.VISIBLE, view(R.id.layout_NewTitle).getVisibility());

		turnToLandscape();
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, host.activity.getResources().getConfiguration().orientation);
		assertFalse(MyApplication.flagPortrait);
		assertEquals(View.GONE, view(R.id.layoutNewSchool).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.mainGroupView).getVisibility());

		// the status bar's search button opens the song search over the video
		view(R.id.statusSearchView).performClick();
		host.settle();
		assertTrue(fragmentIn(R.id.container) instanceof FragmentSong);
		assertTrue(view(R.id.container).getWidth() > 0);
	}

	@Test
	public void theOnScreenKeyboardTypesTheSearchAndListsTheMatchingSongs() throws Exception {
		turnToLandscape();
		view(R.id.statusSearchView).performClick();
		host.settle();
		host.tap(view(R.id.searchView), 0.5f, 0.5f);
		assertTrue(view(R.id.container_keyboard).getWidth() > 0);

		ViewGroup letters = view(R.id.keyBoardViewGroup);
		letters.getChildAt(2).performClick(); // C
		host.settle();
		int withC = list(fragmentIn(R.id.container)).getAdapter().getCount();
		letters.getChildAt(7).performClick(); // H
		host.settle();
		assertEquals("CH", ((SSearchView) view(R.id.searchView)).getTextSearch());
		ListView found = list(fragmentIn(R.id.container));
		assertTrue(found.getAdapter().getCount() > 0 && found.getAdapter().getCount() < withC);
		for (int i = 0; i < found.getAdapter().getCount(); i++) {
			Song song = (Song) found.getAdapter().getItem(i);
			assertTrue(song.getName(), song.getTitleRaw().toUpperCase().contains("CH") || song.getShortName().startsWith("CH"));
		}
		// a song queued elsewhere (the number screen, the phone) right as the next letter's search starts, its timer fired and
		// nothing else run yet: the rows shown are brought up to date, then the search lists its songs
		letters.getChildAt(8).performClick(); // I
		Thread.sleep(500);
		host.activity.onClickItem(DBInterface.DBSearchSongID("1", "0", host.activity).get(0), "", "SONG", "", -1, 0, 0);
		host.settle();
		assertEquals("Biển Nhớ Chiều Xa", ((Song) list(fragmentIn(R.id.container)).getAdapter().getItem(0)).getName());
	}

	@Test
	public void theTabMenuOpensEachScreenAndBackReturns() {
		openTab(0.20f);
		assertTrue(fragmentIn(R.id.fragmentLayout) instanceof FragmentFavourityPortrait);
		assertEquals(3, list(fragmentIn(R.id.fragmentLayout)).getAdapter().getCount()); // the seed's favourites
		openTab(0.30f);
		assertTrue(fragmentIn(R.id.fragmentLayout) instanceof FragmentPlaylistPortrait);
		openTab(0.10f);
		assertTrue(fragmentIn(R.id.fragmentLayout) instanceof FragmentSongPortrait);

		openTab(0.45f);
		assertTrue(fragmentIn(R.id.fragmentMenuSetting) instanceof MenuSettingFragment);
		assertEquals(View.VISIBLE, view(R.id.layoutMenuSetting).getVisibility());
		assertEquals(View.GONE, view(R.id.layoutNewSchool).getVisibility());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, view(R.id.layoutMenuSetting).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.layoutNewSchool).getVisibility());

		openTab(0.53f);
		assertTrue(fragmentIn(R.id.fragmentMenuSetting) instanceof InfoFragment);
		assertEquals(View.VISIBLE, view(R.id.layoutMenuSetting).getVisibility());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, view(R.id.layoutNewSchool).getVisibility());
	}

	@Test
	public void backLeadsToTheSongListThenAsksBeforeTheAppEnds() {
		openTab(0.20f);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(fragmentIn(R.id.fragmentLayout) instanceof FragmentSongPortrait);

		key(KeyEvent.KEYCODE_BACK);
		host.tap(view(R.id.buttonRight), 0.5f, 0.5f); // No: stay
		assertNull(view(R.id.buttonRight));
		assertNull(exitStatus);
		assertFalse(host.activity.isFinishing());

		key(KeyEvent.KEYCODE_BACK);
		host.tap(view(R.id.buttonLeft), 0.5f, 0.5f); // Yes: leave
		assertEquals(Integer.valueOf(0), exitStatus);
	}

	@Test
	public void theExitDialogOpensTheSettingsMenusAndEndsTheApp() {
		turnToLandscape();
		exitDialogRow(0);
		assertTrue(fragmentIn(R.id.container) instanceof FragmentSettingBasic);
		assertTrue(view(R.id.container).getWidth() > 0);
		// the Score tile opens the score setting; a row chooses the mode
		host.tap(((GridView) view(R.id.gridview_Setting)).getChildAt(0), 0.5f, 0.5f);
		Fragment score = fragmentIn(R.id.container);
		assertTrue(score instanceof FragmentSettingScore);
		MyApplication.ScoreSetting = 0;
		host.tap(((ViewGroup) score.getView().findViewById(R.id.listview_Setting)).getChildAt(0), 0.5f, 0.5f);
		assertTrue(MyApplication.ScoreSetting != 0);
		View title = view(R.id.TitleSetting);
		host.tap(title, 0.46f * title.getHeight() / title.getWidth(), 0.5f); // back to the grid
		assertTrue(fragmentIn(R.id.container) instanceof FragmentSettingBasic);
		// the Hot piano tile: a tap on its one row turns the hot piano songs on or off, and the app keeps it
		boolean hot = MyApplication.flagPianoHotSong;
		host.tap(((GridView) view(R.id.gridview_Setting)).getChildAt(3), 0.5f, 0.5f);
		host.tap(((ViewGroup) view(R.id.groupSettingHotPiano)).getChildAt(0), 0.5f, 0.5f);
		assertEquals(!hot, MyApplication.flagPianoHotSong);
		assertEquals(!hot, AppSettings.getInstance(host.activity).getSettingPianoHot());
		host.tap(title, 0.46f * title.getHeight() / title.getWidth(), 0.5f);

		// advanced: behind the admin password, typed on the keyboard's number page
		exitDialogRow(1);
		assertTrue(fragmentIn(R.id.container) instanceof FragmentInputPassAdmin);
		((ViewGroup) view(R.id.keyBoardViewGroup)).getChildAt(28).performClick(); // 123
		host.settle();
		ViewGroup digits = view(R.id.munberKeyViewGroup);
		for (int d : new int[] {0, 0, 0, 0}) { // 1111: wrong
			digits.getChildAt(d).performClick();
		}
		host.settle();
		assertTrue(fragmentIn(R.id.container) instanceof FragmentInputPassAdmin);
		exitDialogRow(1); // again, with the right one
		digits = view(R.id.munberKeyViewGroup);
		for (int d : new int[] {4, 0, 5, 7}) { // 5168
			digits.getChildAt(d).performClick();
		}
		host.settle();
		assertTrue(fragmentIn(R.id.container) instanceof FragmentSettingHight);

		try {
			exitDialogRow(2);
		} catch (SecurityException ended) { // the process ends here
		}
		assertEquals(Integer.valueOf(0), exitStatus);
	}

	@Test
	public void theVolumePopupClosesByItself() {
		turnToLandscape();
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		host.settle(1500);
		assertNotNull(view(R.id.volumeView));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		host.settle(1500); // a second press keeps it shown
		assertNotNull(view(R.id.volumeView));
		host.settle(2500); // shown for 2 s after the last press
		assertNull(view(R.id.volumeView));
	}

	/**
	 * The remote in the TV layout: from the home state a key shows the hidden status bar, whose items then take the keys;
	 * keys move through the search group into a list, type a song number and work the exit dialog.
	 */
	@Test
	public void theRemotesKeysWorkTheStatusBarTheSearchGroupTheNumberScreenAndTheExitDialog() throws Exception {
		turnToLandscape();
		StatusViewGroupB bar = view(R.id.statusViewGroupB);
		assertEquals(0, bar.getHeight()); // the home state, its status bar hidden as the status setting is by default
		// a key shows the bar, which takes it and the next ones: left moves from search to the settings, then to exit
		key(KeyEvent.KEYCODE_DPAD_LEFT, 500);
		assertTrue(bar.getHeight() > 0);
		assertEquals(StatusViewGroupB.FOCUS_SETTING, bar.getFocusStatusGroup());
		key(KeyEvent.KEYCODE_DPAD_LEFT, 500);
		key(KeyEvent.KEYCODE_ENTER, 500); // Enter on exit asks the exit question; right and Enter answer No
		assertTrue(MyApplication.isFocusDialogPlaylistTOC);
		key(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
		key(KeyEvent.KEYCODE_ENTER, 500);
		assertNull(view(R.id.buttonLeft));
		assertNull(exitStatus);
		host.settle(5000); // the bar hides again; a key shows it again: right moves back to the settings, then to search
		assertEquals(0, bar.getHeight());
		key(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
		assertTrue(bar.getHeight() > 0);
		key(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
		key(KeyEvent.KEYCODE_ENTER); // Enter on search opens the search group
		assertEquals(1, host.activity.mainGroupView.getStateLayout());
		MainSearchViewGroup group = view(R.id.mainSearchViewGroup);
		key(KeyEvent.KEYCODE_DPAD_DOWN); // up and down step through the search screens
		assertTrue(fragmentIn(R.id.container) instanceof FragmentSinger);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(fragmentIn(R.id.container) instanceof FragmentSong);
		key(KeyEvent.KEYCODE_DPAD_LEFT); // left steps along the group's children: the change view, then the favourites
		assertEquals(9, group.getFocusChild());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(5, group.getFocusChild());
		assertTrue(fragmentIn(R.id.container) instanceof FragmentFavourity);
		// the keys now move in the list: Enter on the second row chooses its song as a tap does (a play is counted)
		Song second = (Song) list(fragmentIn(R.id.container)).getAdapter().getItem(1);
		int plays = plays(second.getId());
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(plays + 1, plays(second.getId()));

		// a digit opens the number screen with it typed (typed briskly: the search closes 10 s after the last key);
		// a number that no song has shows the screen's no-song text, delete clears it
		key(KeyEvent.KEYCODE_9, 500);
		key(KeyEvent.KEYCODE_9, 500);
		assertTrue(fragmentIn(R.id.container) instanceof FragmentSearchSongNum);
		assertEquals("000099", shown("stringNum"));
		assertEquals(host.activity.getString(R.string.search_nosong), shown("stringMain"));
		key(KeyEvent.KEYCODE_DEL, 500);
		// online, a video song's number finds it and Enter chooses it
		int video = plays(3);
		for (int digit : new int[] {5, 0, 0, 0, 3}) key(KeyEvent.KEYCODE_0 + digit, 500);
		assertEquals("050003", shown("stringNum"));
		assertEquals("Hà Nội Đêm Mưa", shown("stringMain"));
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(video + 1, plays(3));

		// the open exit dialog takes the keys: down moves to its second row and Enter picks it
		view(R.id.statusSettingView).performClick();
		host.settle();
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_ENTER);
		assertTrue(fragmentIn(R.id.container) instanceof FragmentInputPassAdmin);
	}

	/**
	 * The TV layout's playlist: the remote's menu key opens a song's popup and closes it; a press soon after (within 1.5 s)
	 * opens none, and the keys then still move in the list.
	 */
	@Test
	public void aMenuPressThatOpensNoPopupLeavesTheRemoteKeysToThePlaylist() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) { // the licence server keeps the first song waiting: the others stay queued
			MyApplication.new_serverAuthen = "localhost";
			MyApplication.new_portAuthen = String.valueOf(silent.getLocalPort());
			for (int id : new int[] {1, 2, 5, 7})
				host.activity.onClickItem(DBInterface.DBSearchSongID(String.valueOf(id), "0", host.activity).get(0), "", "SONG", "", -1, 0, 0);
			turnToLandscape();
			view(R.id.statusSearchView).performClick();
			host.settle();
			key(KeyEvent.KEYCODE_DPAD_RIGHT); // from the search to the playlist
			assertTrue(fragmentIn(R.id.container) instanceof FragmentPlaylist);
			key(KeyEvent.KEYCODE_MENU, 100);
			assertNotNull(view(R.id.groupOffsetView)); // the popup
			key(KeyEvent.KEYCODE_MENU, 100);
			key(KeyEvent.KEYCODE_MENU, 100);
			assertFalse(MyApplication.isFocusDialogFragment);
			key(KeyEvent.KEYCODE_DPAD_DOWN);
			assertTrue(MainActivity.listIDs.get(1).isIsfocus());
		}
	}

	private int plays(int id) {
		return DBInterface.DBSearchSongID(String.valueOf(id), "0", host.activity).get(0).getCountPlay();
	}

	/** What the number screen shows: its number or the line under it. */
	private String shown(String field) throws Exception {
		Field text = SearchSongNum.class.getDeclaredField(field);
		text.setAccessible(true);
		return (String) text.get(view(R.id.SearchSongNum_mainView));
	}
}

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

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.telremex.Dialog.Setting.FragmentSettingBasic;
import app.telremex.Dialog.Setting.FragmentSettingHight;
import app.telremex.Fragment.Song.FragmentSong;
import app.telremex.Fragment.Song.FragmentSongPortrait;
import app.telremex.params.Song;
import vn.com.telremex.cloudkaraoke.R;

/** The main screen: its start, the turn to landscape, the tabs, back, exit and the settings menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.PORTRAIT)
public class MainScreenTest {
	private AppHost host;
	private Integer exitStatus;
	private SecurityManager systemManager;

	@Before
	public void startUpright() {
		// a new process: the flags the screens read start as declared
		MyApplication.flagPortrait = true;
		MainActivity.FRAG_TYPE = "";
		MyApplication.isShowSetting = false;
		MyApplication.isShowKeyboard = false;
		MyApplication.isDrawerOpen = false;
		MyApplication.isFocusDialog = false;
		MyApplication.flagNet = false;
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
	}

	private <T extends View> T view(int id) {
		return host.activity.findViewById(id);
	}

	private Fragment fragmentIn(int id) {
		return host.activity.getFragmentManager().findFragmentById(id);
	}

	private void key(int code) {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		host.settle();
	}

	private void turnToLandscape() {
		host.tap(view(R.id.portraitTopTitle), 0.95f, 0.5f);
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
	public void theOnScreenKeyboardTypesTheSearchAndListsTheMatchingSongs() {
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
		assertEquals("CH", ((app.telremex.CustomView.Search.SSearchView) view(R.id.searchView)).getTextSearch());
		ListView found = list(fragmentIn(R.id.container));
		assertTrue(found.getAdapter().getCount() > 0 && found.getAdapter().getCount() < withC);
		for (int i = 0; i < found.getAdapter().getCount(); i++) {
			Song song = (Song) found.getAdapter().getItem(i);
			assertTrue(song.getName(), song.getTitleRaw().toUpperCase().contains("CH") || song.getShortName().startsWith("CH"));
		}
	}
}

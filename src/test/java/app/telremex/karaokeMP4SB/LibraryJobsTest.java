package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import app.telremex.Fragment.Playlist.FragmentPlaylistPortrait;
import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

import standin.ContentServer;
import vn.com.telremex.cloudkaraoke.R;

/** The song library through the app: the first start's database, the lists and the searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.PORTRAIT)
public class LibraryJobsTest {
	private AppHost host;
	private ContentServer server;
	// the app's server settings as the test found them: MyApplication keeps them from test to test
	private final String[] settings = {MyApplication.checkNetHost, MyApplication.checkNetName, MyApplication.new_serverGetFTP,
			MyApplication.new_serverCloud, MyApplication.new_serverAuthen, MyApplication.new_serverGetList, MyApplication.new_portAuthen,
			MyApplication.new_portGetList};
	private final int checkNetPort = MyApplication.checkNetPort;
	private final boolean flagNet = MyApplication.flagNet;

	@Before
	public void noInternet() {
		// the app's internet check finds nothing: a closed port on this machine, a name that doesn't resolve
		MyApplication.checkNetHost = "127.0.0.1";
		MyApplication.checkNetPort = 1;
		MyApplication.checkNetName = "no-internet.invalid";
		MyApplication.flagNet = false;
		// a new process: the free mode and the screens' flags start as declared
		MyApplication.flagFreeCNData = MyApplication.flagFreeData = true;
		MyApplication.flagPortrait = true;
		MainActivity.FRAG_TYPE = "";
		MyApplication.isShowSetting = MyApplication.isShowKeyboard = MyApplication.isDrawerOpen = MyApplication.isFocusDialog = false;
	}

	@After
	public void close() {
		host.close();
		AppSettings.getInstance(host.activity).clearPlaylingList(); // the queue the app saved for its next start
		if (server != null) server.stop();
		MyApplication.checkNetHost = settings[0];
		MyApplication.checkNetName = settings[1];
		MyApplication.new_serverGetFTP = settings[2];
		MyApplication.new_serverCloud = settings[3];
		MyApplication.new_serverAuthen = settings[4];
		MyApplication.new_serverGetList = settings[5];
		MyApplication.new_portAuthen = settings[6];
		MyApplication.new_portGetList = settings[7];
		MyApplication.checkNetPort = checkNetPort;
		MyApplication.flagNet = flagNet;
		MyApplication.flagFreeCNData = MyApplication.flagFreeData = true;
		MainActivity.listIDs.clear();
	}

	@Test
	public void firstStartCopiesTheSeedDatabaseAndListsItsSongs() {
		assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("database.db").exists());
		host = AppHost.start();
		assertTrue(host.activity.getDatabasePath("database.db").exists());
		// the seed's songs by name; with no internet its video songs are left out
		assertEquals(Arrays.asList("Chú Ếch Con Vui Vẻ", "Con Đường Xưa Em Đi", "Đêm Đông Lạnh Giá", "Giấc Mơ Trưa Hè",
				"Một Ngày Mới Bình Yên", "Mùa Xuân Trên Phố", "Người Đi Qua Phố Cũ", "Sóng Về Đâu Em Hỡi", "Summer Rain",
				"Tình Ca Mùa Thu", "Tình Đầu Dễ Thương", "Tình Xa Cách", "Tình Yêu Màu Nắng", "春天的花", "사랑의 노래"), listed());
	}

	@Test
	public void searchByNameWithOrWithoutAccentsByInitialsAndByNumber() {
		host = AppHost.start();
		List<String> tinh = Arrays.asList("Tình Ca Mùa Thu", "Tình Đầu Dễ Thương", "Tình Xa Cách", "Tình Yêu Màu Nắng");
		assertEquals(tinh, search("Tình"));
		assertEquals(tinh, search("tinh"));
		assertEquals(Arrays.asList("Người Đi Qua Phố Cũ"), search("người đi"));
		assertEquals(Arrays.asList("Tình Đầu Dễ Thương"), search("TDDT"));
		// the video song "Xuân Về Trên Bản Nhỏ" needs the internet
		assertEquals(Arrays.asList("Mùa Xuân Trên Phố"), search("xuan"));
		assertEquals(Arrays.asList("Tình Đầu Dễ Thương"), search("50001"));
		assertEquals(Arrays.asList(), search("khong co"));
	}

	@Test
	public void aSongWithNoSingerIdsIsStillListed() {
		host = AppHost.start();
		// a library row whose singer id list is empty
		DBInstance.getInstance().getDatabase(host.activity).execSQL("UPDATE ZSONG SET ZSINGERIDS = ? WHERE ZNAME = ?", new Object[] {"", "Tình Xa Cách"});
		assertEquals(Arrays.asList("Tình Ca Mùa Thu", "Tình Đầu Dễ Thương", "Tình Xa Cách", "Tình Yêu Màu Nắng"), search("Tình"));
	}

	@Test
	public void singersAndComposersListTheirSongs() {
		host = AppHost.start();
		host.activity.showSongFragment("SINGER");
		host.settle(1000);
		assertEquals(5, list().getCount()); // the Vietnamese singers
		type("hang");
		assertEquals(1, list().getCount());
		tap(cell(0), 5, 5);
		host.settle(1500);
		// Thu Hằng's songs; her video song needs the internet
		assertEquals(Arrays.asList("Sóng Về Đâu Em Hỡi", "Tình Yêu Màu Nắng"), listed());
		back();
		assertEquals("SINGER", MainActivity.FRAG_TYPE);
		assertEquals(1, list().getCount());

		host.activity.showSongFragment("MUSICIAN");
		host.settle(1000);
		assertEquals(3, list().getCount());
		tap(cell(0), 5, 5); // Lê Thủy Tiên, first by name
		host.settle(1500);
		assertEquals(Arrays.asList("Chú Ếch Con Vui Vẻ", "Giấc Mơ Trưa Hè", "Mùa Xuân Trên Phố", "Sóng Về Đâu Em Hỡi", "Tình Ca Mùa Thu",
				"Tình Xa Cách"), listed());
	}

	@Test
	public void theSwitcherInTheSearchHeaderOpensTheSingerComposerAndPlaylistScreens() {
		host = AppHost.start();
		View switcher = host.activity.findViewById(R.id.spinnerSwitchFrag);
		assertTrue(switcher.isShown());
		ListView screens = openSwitcher(switcher);
		List<Object> listed = new ArrayList<>();
		for (int i = 0; i < screens.getCount(); i++) listed.add(screens.getItemAtPosition(i));
		assertEquals(Arrays.asList("SONG", "REALYOUTUBE", "SINGER", "MUSICIAN", "PLAYLIST", "FAVOURITY"), listed);
		choose(screens, 2);
		assertEquals(5, list().getCount()); // the Vietnamese singers
		tap(cell(2), 5, 5); // Ngọc Ánh
		host.settle(1500);
		assertEquals(Arrays.asList("Con Đường Xưa Em Đi", "Người Đi Qua Phố Cũ", "Tình Đầu Dễ Thương", "Tình Xa Cách"), listed());
		choose(openSwitcher(switcher), 3);
		assertEquals("MUSICIAN", MainActivity.FRAG_TYPE);
		assertEquals(3, list().getCount());
		choose(openSwitcher(switcher), 4);
		assertTrue(host.activity.getFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof FragmentPlaylistPortrait);
	}

	@Test
	public void genresListTheirSongs() {
		host = AppHost.start();
		host.activity.showSongFragment("SONGTYPE");
		host.settle(1000);
		assertEquals(8, list().getCount()); // Remix, the dance and khiêu vũ lists, the seed's five genres
		tap(cell(3), 5, 5); // Nhạc Trẻ
		host.settle(1500);
		assertEquals(Arrays.asList("Giấc Mơ Trưa Hè", "Một Ngày Mới Bình Yên", "Sóng Về Đâu Em Hỡi", "Tình Đầu Dễ Thương", "Tình Yêu Màu Nắng"),
				listed());
		back();
		assertEquals("SONGTYPE", MainActivity.FRAG_TYPE);
		tap(cell(0), 5, 5);
		host.settle(1500);
		assertEquals(Arrays.asList("Sóng Về Đâu Em Hỡi", "Tình Yêu Màu Nắng"), listed());
	}

	@Test
	public void offlineAndMySongListsShowTheSongsOnThePhone() throws Exception {
		putASongOfMyOwnOnThePhone();
		host = AppHost.start();
		host.activity.showSongFragment("SONGOFFLINE");
		host.settle(1500);
		// the seed's songs with a lyric MIDI or downloaded; the downloaded ones are videos, which need the internet
		assertEquals(Arrays.asList("Tình Đầu Dễ Thương"), listed());
		host.activity.showSongFragment("MYSONG");
		host.settle(1500);
		assertEquals(Arrays.asList("Bài Ca Của Tôi"), listed());
	}

	@Test
	public void aRowTappedAsANewSearchStartsIsTheRowShown() throws Exception {
		putASongOfMyOwnOnThePhone();
		startOnNgocAnhsSongsOutOfTheFreeMode();
		// on each list the row tapped is the one shown: its favourite is set, the phone's own song is queued
		View song = row("Tình Xa Cách");
		asTheSearchStarts("Tình", () -> tapFavourite(song));
		host.activity.showSongFragment("SONGOFFLINE");
		host.settle(1500);
		View offline = row("Tình Đầu Dễ Thương");
		asTheSearchStarts("Tình", () -> tapFavourite(offline));
		host.activity.showSongFragment("MYSONG");
		host.settle(1500);
		View mine = row("Bài Ca Của Tôi");
		asTheSearchStarts("Bài", () -> host.tap(mine, 0.1f, 0.2f));
		assertEquals(1, MainActivity.listIDs.size()); // queued
		assertEquals("Bài Ca Của Tôi", MainActivity.listIDs.get(0).getName());
		host.activity.showSongFragment("FAVOURITY");
		host.settle(1500);
		assertTrue(listed().containsAll(Arrays.asList("Tình Xa Cách", "Tình Đầu Dễ Thương")));
	}

	@Test
	public void onlineTheMicPutsWhatWasHeardInTheSearchBox() throws Exception {
		online();
		host = AppHost.start();
		MainActivity a = host.activity;
		// the mic shows once the song list check is done and the internet is found: the user taps it when it shows
		assertTrue(host.settleUntil(() -> a.flagFinishUpdateTOC && !a.processingSongLyricMidi && MyApplication.flagNet, 30000));
		View bar = a.findViewById(R.id.portraitSearchView);
		assertTrue(host.settleUntil(() -> {
			host.tap(bar, 355f / 408f + 30f * bar.getHeight() / 80f / bar.getWidth(), 0.5f);
			return shadowOf(a).peekNextStartedActivityForResult() != null;
		}, 15000));
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(" Tình Ca ", "tin ca")));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, heard);
		host.settle(1000);
		assertEquals("tình ca", ((EditText) a.findViewById(R.id.portraitEditText)).getText().toString());
	}

	@Test
	public void aFavouriteAndAPlayCountSurviveARestart() throws Exception {
		startOnNgocAnhsSongsOutOfTheFreeMode();
		assertEquals(Arrays.asList("Con Đường Xưa Em Đi", "Người Đi Qua Phố Cũ", "Tình Đầu Dễ Thương", "Tình Xa Cách"), listed());
		tapFavourite(row("Tình Xa Cách"));
		tap(row("Tình Xa Cách"), 20, 20); // queued
		host.settle(1000);
		host.activity.showSongFragment("FAVOURITY");
		host.settle(1500);
		assertEquals(Arrays.asList("Giấc Mơ Trưa Hè", "Mùa Xuân Trên Phố", "Người Đi Qua Phố Cũ", "Tình Xa Cách"), listed());
		tapFavourite(row("Mùa Xuân Trên Phố"));
		host.settle(1000);
		assertEquals(Arrays.asList("Giấc Mơ Trưa Hè", "Người Đi Qua Phố Cũ", "Tình Xa Cách"), listed());

		host.close();
		host = AppHost.start();
		host.activity.showSongFragment("FAVOURITY");
		host.settle(1500);
		assertEquals(Arrays.asList("Giấc Mơ Trưa Hè", "Người Đi Qua Phố Cũ", "Tình Xa Cách"), listed());
		// queueing a song counts a play (MainActivity.IncreaseCountPlayTask)
		assertEquals(1, DBInterface.DBSearchSongID("20", "0", host.activity).get(0).getCountPlay());
	}

	private void back() {
		host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.settle(1000);
	}

	/** A MIDI song of the user's own in the phone's my-songs folder. */
	private static void putASongOfMyOwnOnThePhone() throws Exception {
		File mySongs = new File(MyApplication.mySongPath);
		mySongs.mkdirs();
		Files.write(new File(mySongs, "Bài Ca Của Tôi_Minh.kar").toPath(), new byte[] {'M', 'T', 'h', 'd'});
	}

	/** Starts the app online, leaves the free mode (in which only free songs can be touched) by its own switch and opens Ngọc Ánh's songs. */
	private void startOnNgocAnhsSongsOutOfTheFreeMode() throws Exception {
		online();
		host = AppHost.start();
		tap(host.activity.findViewById(R.id.portraitSwitchLandView), 5, 5);
		host.settle();
		host.activity.showSongFragment("SINGER");
		host.settle(1000);
		tap(cell(2), 5, 5); // Ngọc Ánh
		host.settle(1500);
	}

	/** A phone on a network whose content server is the stand-in, serving an empty folder. */
	private void online() throws Exception {
		server = new ContentServer(Files.createTempDirectory("content").toFile(), 0);
		String[] address = server.getAddress().split(":");
		MyApplication.new_serverGetFTP = MyApplication.new_serverCloud = server.getAddress();
		MyApplication.new_serverAuthen = MyApplication.new_serverGetList = MyApplication.checkNetHost = MyApplication.checkNetName = address[0];
		MyApplication.new_portAuthen = MyApplication.new_portGetList = address[1];
		MyApplication.checkNetPort = Integer.parseInt(address[1]);
	}

	/**
	 * Taps the switcher and lays out the list it drops down (a window of its own) at the width it
	 * gives it, as the phone does; the stand-in phone never shows the activity's window as visible, so
	 * the spinner would close the list at the window's next layout.
	 */
	private ListView openSwitcher(View switcher) {
		View closed = switcher.findViewById(R.id.switchDefaultView);
		tap(closed, closed.getWidth() / 2f, closed.getHeight() / 2f);
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		ListView screens = popup.getListView();
		screens.measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(host.activity.getWindow().getDecorView().getHeight(), View.MeasureSpec.AT_MOST));
		screens.layout(0, 0, screens.getMeasuredWidth(), screens.getMeasuredHeight());
		return screens;
	}

	private void choose(ListView screens, int position) {
		View row = screens.getChildAt(position).findViewById(R.id.switchView);
		tap(row, row.getWidth() / 2f, row.getHeight() / 2f);
		host.settle(1500);
	}

	/** Types the text into the search box and ends it as the phone's keyboard does. */
	private void type(String text) {
		EditText box = host.activity.findViewById(R.id.portraitEditText);
		box.requestFocus();
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		host.settle(1500);
	}

	/** Types a search and taps a row of the list shown once the search's timer has fired, before the phone runs anything else. */
	private void asTheSearchStarts(String text, Runnable tapTheRow) throws InterruptedException {
		EditText box = host.activity.findViewById(R.id.portraitEditText);
		box.requestFocus();
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Thread.sleep(2000);
		tapTheRow.run();
		host.settle(1500);
	}

	private List<String> search(String text) {
		type(text);
		return listed();
	}

	private AbsListView list() {
		ViewGroup frame = host.activity.findViewById(R.id.fragmentLayout);
		View list = frame.findViewById(R.id.listview);
		return (AbsListView) (list != null ? list : frame.findViewById(R.id.gridview_image));
	}

	private List<String> listed() {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list().getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) names.add(((Song) adapter.getItem(i)).getName());
		return names;
	}

	private View cell(int position) {
		AbsListView grid = list();
		return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.singerGlowView);
	}

	private View row(String name) {
		AbsListView list = list();
		int position = listed().indexOf(name);
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.GlowView);
	}

	/** The row's favourite button, where PortraitGlowView lays it out on its 1080 x 272 grid. */
	private static void tapFavourite(View row) {
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		float w = row.getWidth(), h = row.getHeight(), button = 65f * h / 272f;
		tap(row, 1025f * w / 1080f - button - button * 35f / 64f, 212f * h / 272f);
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}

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

import app.telremex.database.DBInterface;
import app.telremex.params.Song;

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
import org.robolectric.annotation.Config;

import standin.ContentServer;
import vn.com.telremex.cloudkaraoke.R;

/** The song library through the app: the first start's database, the lists and the searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.PORTRAIT)
public class LibraryJobsTest {
	private ContentServer server;

	@Before
	public void noInternet() {
		// the app's internet check finds nothing: a closed port on this machine, a name that doesn't resolve
		MyApplication.checkNetHost = "127.0.0.1";
		MyApplication.checkNetPort = 1;
		MyApplication.checkNetName = "no-internet.invalid";
		MyApplication.flagNet = false;
		// the free mode, as the app starts; a test may have left it
		MyApplication.flagFreeCNData = MyApplication.flagFreeData = true;
		MyApplication.resetCursorEmptySearch();
		MyApplication.resetCursorEmptySearchOffline();
	}

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	@Test
	public void firstStartCopiesTheSeedDatabaseAndListsItsSongs() {
		assertFalse(org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath("database.db").exists());
		AppHost host = AppHost.start();
		assertTrue(host.activity.getDatabasePath("database.db").exists());
		// the seed's songs by name; with no internet its video songs are left out
		assertEquals(Arrays.asList("Chú Ếch Con Vui Vẻ", "Con Đường Xưa Em Đi", "Đêm Đông Lạnh Giá", "Giấc Mơ Trưa Hè",
				"Một Ngày Mới Bình Yên", "Mùa Xuân Trên Phố", "Người Đi Qua Phố Cũ", "Sóng Về Đâu Em Hỡi", "Summer Rain",
				"Tình Ca Mùa Thu", "Tình Đầu Dễ Thương", "Tình Xa Cách", "Tình Yêu Màu Nắng", "春天的花", "사랑의 노래"), listed(host));
	}

	@Test
	public void searchByNameWithOrWithoutAccentsByInitialsByNumberAndByVoice() {
		AppHost host = AppHost.start();
		List<String> tinh = Arrays.asList("Tình Ca Mùa Thu", "Tình Đầu Dễ Thương", "Tình Xa Cách", "Tình Yêu Màu Nắng");
		assertEquals(tinh, search(host, "Tình"));
		assertEquals(tinh, search(host, "tinh"));
		assertEquals(Arrays.asList("Người Đi Qua Phố Cũ"), search(host, "người đi"));
		assertEquals(Arrays.asList("Tình Đầu Dễ Thương"), search(host, "TDDT"));
		// the video song "Xuân Về Trên Bản Nhỏ" needs the internet
		assertEquals(Arrays.asList("Mùa Xuân Trên Phố"), search(host, "xuan"));
		assertEquals(Arrays.asList("Tình Đầu Dễ Thương"), search(host, "50001"));
		assertEquals(Arrays.asList(), search(host, "khong co"));

		host.activity.OnCallVoiceSpeech();
		Intent asked = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Tình Ca", "tin ca")));
		shadowOf(host.activity).receiveResult(asked, Activity.RESULT_OK, heard);
		host.settle(1500);
		assertEquals("tình ca", ((EditText) host.activity.findViewById(R.id.portraitEditText)).getText().toString());
		assertEquals(Arrays.asList("Tình Ca Mùa Thu"), listed(host));
	}

	@Test
	public void singersAndComposersListTheirSongs() {
		AppHost host = AppHost.start();
		host.activity.showSongFragment("SINGER");
		host.settle(1000);
		assertEquals(5, list(host).getCount()); // the Vietnamese singers
		type(host, "hang");
		assertEquals(1, list(host).getCount());
		tap(cell(host, 0), 5, 5);
		host.settle(1500);
		// Thu Hằng's songs; her video song needs the internet
		assertEquals(Arrays.asList("Sóng Về Đâu Em Hỡi", "Tình Yêu Màu Nắng"), listed(host));
		back(host);
		assertEquals("SINGER", MainActivity.FRAG_TYPE);
		assertEquals(1, list(host).getCount());

		host.activity.showSongFragment("MUSICIAN");
		host.settle(1000);
		assertEquals(3, list(host).getCount());
		tap(cell(host, 0), 5, 5); // Lê Thủy Tiên, first by name
		host.settle(1500);
		assertEquals(Arrays.asList("Chú Ếch Con Vui Vẻ", "Giấc Mơ Trưa Hè", "Mùa Xuân Trên Phố", "Sóng Về Đâu Em Hỡi", "Tình Ca Mùa Thu",
				"Tình Xa Cách"), listed(host));
	}

	@Test
	public void genresListTheirSongs() {
		AppHost host = AppHost.start();
		host.activity.showSongFragment("SONGTYPE");
		host.settle(1000);
		assertEquals(8, list(host).getCount()); // Remix, the dance and khiêu vũ lists, the seed's five genres
		tap(cell(host, 3), 5, 5); // Nhạc Trẻ
		host.settle(1500);
		assertEquals(Arrays.asList("Giấc Mơ Trưa Hè", "Một Ngày Mới Bình Yên", "Sóng Về Đâu Em Hỡi", "Tình Đầu Dễ Thương", "Tình Yêu Màu Nắng"),
				listed(host));
		back(host);
		assertEquals("SONGTYPE", MainActivity.FRAG_TYPE);
		tap(cell(host, 0), 5, 5);
		host.settle(1500);
		assertEquals(Arrays.asList("Sóng Về Đâu Em Hỡi", "Tình Yêu Màu Nắng"), listed(host));
	}

	@Test
	public void offlineAndMySongListsShowTheSongsOnThePhone() throws Exception {
		File mySongs = new File(MyApplication.mySongPath);
		mySongs.mkdirs();
		Files.write(new File(mySongs, "Bài Ca Của Tôi_Minh.kar").toPath(), new byte[] {'M', 'T', 'h', 'd'});
		AppHost host = AppHost.start();
		host.activity.showSongFragment("SONGOFFLINE");
		host.settle(1500);
		// the seed's songs with a lyric MIDI or downloaded; the downloaded ones are videos, which need the internet
		assertEquals(Arrays.asList("Tình Đầu Dễ Thương"), listed(host));
		host.activity.showSongFragment("MYSONG");
		host.settle(1500);
		assertEquals(Arrays.asList("Bài Ca Của Tôi"), listed(host));
	}

	@Test
	public void aFavouriteAndAPlayCountSurviveARestart() throws Exception {
		online();
		AppHost host = AppHost.start();
		// the app's own switch leaves the free mode, in which only free songs can be touched
		tap(host.activity.findViewById(R.id.portraitSwitchLandView), 5, 5);
		host.settle();
		host.activity.showSongFragment("SINGER");
		host.settle(1000);
		tap(cell(host, 2), 5, 5); // Ngọc Ánh
		host.settle(1500);
		assertEquals(Arrays.asList("Con Đường Xưa Em Đi", "Người Đi Qua Phố Cũ", "Tình Đầu Dễ Thương", "Tình Xa Cách"), listed(host));
		tapFavourite(row(host, "Tình Xa Cách"));
		tap(row(host, "Tình Xa Cách"), 20, 20); // queued
		host.settle(1000);
		host.activity.showSongFragment("FAVOURITY");
		host.settle(1500);
		assertEquals(Arrays.asList("Giấc Mơ Trưa Hè", "Mùa Xuân Trên Phố", "Người Đi Qua Phố Cũ", "Tình Xa Cách"), listed(host));
		tapFavourite(row(host, "Mùa Xuân Trên Phố"));
		host.settle(1000);
		assertEquals(Arrays.asList("Giấc Mơ Trưa Hè", "Người Đi Qua Phố Cũ", "Tình Xa Cách"), listed(host));

		host.controller.pause().stop().destroy();
		host = AppHost.start();
		host.activity.showSongFragment("FAVOURITY");
		host.settle(1500);
		assertEquals(Arrays.asList("Giấc Mơ Trưa Hè", "Người Đi Qua Phố Cũ", "Tình Xa Cách"), listed(host));
		// queueing a song counts a play (MainActivity.IncreaseCountPlayTask)
		assertEquals(1, DBInterface.DBSearchSongID("20", "0", host.activity).get(0).getCountPlay());
	}

	private static void back(AppHost host) {
		host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.settle(1000);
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

	/** Types the text into the search box and ends it as the phone's keyboard does. */
	private static void type(AppHost host, String text) {
		EditText box = host.activity.findViewById(R.id.portraitEditText);
		box.requestFocus();
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		host.settle(1500);
	}

	private static List<String> search(AppHost host, String text) {
		type(host, text);
		return listed(host);
	}

	private static AbsListView list(AppHost host) {
		ViewGroup frame = host.activity.findViewById(R.id.fragmentLayout);
		View list = frame.findViewById(R.id.listview);
		return (AbsListView) (list != null ? list : frame.findViewById(R.id.gridview_image));
	}

	private static List<String> listed(AppHost host) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list(host).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) names.add(((Song) adapter.getItem(i)).getName());
		return names;
	}

	private static View cell(AppHost host, int position) {
		AbsListView grid = list(host);
		return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.singerGlowView);
	}

	private static View row(AppHost host, String name) {
		AbsListView list = list(host);
		int position = listed(host).indexOf(name);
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

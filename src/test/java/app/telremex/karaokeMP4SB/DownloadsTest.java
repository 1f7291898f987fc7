package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.portrait.ControlSetting.ControlBtnSlider;
import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.utils.AppConfig;
import app.zalsalio.Search.PortraitRightTabFragView;

import com.cytaro.youtubeFrag.MyYouTubeInfo;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.ByteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.ContentServer;
import vn.com.telremex.cloudkaraoke.R;

/**
 * Downloads, updates and YouTube through the app, on a phone with its storage mounted, against the
 * content server stand-in on loopback (karaoke.server, read when the app is created, points the app
 * at it) and a video catalogue that the app fetches from it through MyDownloader (newpipe.catalogue).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.PORTRAIT)
public class DownloadsTest {
	private static File served;
	private static ContentServer server;
	/** The app's server settings, which karaoke.server overrides, as a fresh process holds them. */
	private static final String[] SERVER_SETTINGS = {"new_serverAuthen", "new_serverGetList", "new_portAuthen", "new_portGetList",
			"new_serverGetFTP", "new_serverCloud", "checkNetHost", "checkNetName", "checkNetPort"};
	private static final Object[] settings = new Object[SERVER_SETTINGS.length];
	private AppHost host;

	@BeforeClass
	public static void serve() throws Exception {
		for (int i = 0; i < settings.length; i++)
			settings[i] = MyApplication.class.getField(SERVER_SETTINGS[i]).get(null);
		served = Files.createTempDirectory("served").toFile();
		server = new ContentServer(served, 0);
		System.setProperty("karaoke.server", server.getAddress());
		System.setProperty("newpipe.catalogue", "http://" + server.getAddress() + "/videos/index.txt");
	}

	@AfterClass
	public static void stopServing() throws Exception {
		server.stop();
		System.clearProperty("karaoke.server");
		System.clearProperty("newpipe.catalogue");
		empty();
		MainActivity.FRAG_TYPE = "";
		for (int i = 0; i < settings.length; i++)
			MyApplication.class.getField(SERVER_SETTINGS[i]).set(null, settings[i]);
	}

	/** Each test serves its own files; the app's statics start as at the first start. */
	@Before
	public void setUp() throws Exception {
		empty();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity.FRAG_TYPE = "";
		MainActivity.listYouTubeID.clear();
		MainActivity.listIDs.clear();
	}

	@After
	public void closeApp() {
		if (host != null)
			host.close();
	}

	private static void empty() throws Exception {
		try (Stream<Path> files = Files.walk(served.toPath())) {
			files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(served.toPath())).forEach(p -> p.toFile().delete());
		}
	}

	private static File serve(String path, byte[] data) throws Exception {
		File file = new File(served, path);
		file.getParentFile().mkdirs();
		return Files.write(file.toPath(), data).toFile();
	}

	private static File serve(String path, String text) throws Exception {
		return serve(path, text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void startFindsTheNewerVersionAndOffersItsInstall() throws Exception {
		serve("ServerLaucherMP4/APP/listApp.txt", "{\"karaokeMP4CloudBeat\":[{\"NamePack\":\"vn.com.telremex.cloudkaraoke\",\"Version\":\"1.1\",\"Link\":\"k.apk\"}]}");
		byte[] apk = Files.readAllBytes(serve("ServerLaucherMP4/APP/k.apk", "PK apk").toPath());
		host = AppHost.start();
		// the check waits its turn behind the start's other downloads
		assertTrue(host.settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000));

		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void packageFromTheServerListDownloadsItsSongsIntoTheOfflineLibrary() throws Exception {
		serve("firmware/smartbox/listDownloadCB.txt", "{\"ListData\":[{\"Name\":\"Bolero\",\"DownSize\":\"20\",\"ListID\":[\"1\",\"2\"]}]}");
		for (String id : new String[] {"000001", "000002"}) {
			serve("api/v1/getFile/" + id + ".aac", "audio " + id);
			serve("api/v1/getFile/" + id + ".xml", "lyric " + id);
		}
		host = AppHost.start();
		host.activity.showSongFragment("DOWNPACKAGE");
		host.settle();
		ListView list = host.activity.getFragmentManager().findFragmentByTag("DOWNPACKAGE").getView().findViewById(R.id.listview);
		View row = list.getChildAt(0).findViewById(R.id.itemDownPackage);
		host.tap(row, 1 - 5f / row.getWidth(), 0.5f);
		PortraitRightTabFragView drawer = host.activity.findViewById(R.id.rightTabFragView);

		assertTrue(host.settleUntil(() -> drawer.getNumBaiOffline() == 2, 30000));
	}

	@Test
	public void contentUpdateFoundOnTheServerIsDownloadedAndItsSongJoinsTheLibrary() throws Exception {
		offerUpdate();
		assertEquals(String.format(host.activity.getString(R.string.update_dialog_update_fmt), "XUSER", 30, 5, 1),
				((TextView) host.activity.findViewById(R.id.txtUpdateMessage)).getText().toString());
		acceptUpdate();

		assertEquals("Bolero Mới", DBInterface.DBSearchSongID("300001", "0", host.activity).get(0).getName());
		assertEquals(20 + 1, DBInterface.DBCountTotalSongFull(host.activity, null, "", DBInstance.SearchMode.MODE_MIXED, AppConfig.MEDIA_TYPE.ALL));
		assertEquals(3005, MainActivity.mDevice.volXUser);
	}

	/** The app starts on a phone holding XUSER volume 30.4; the server then publishes 30.5, which the next return to the app offers. */
	private void offerUpdate() throws Exception {
		// the phone holds the disc's table of contents: XUSER volume 30.4
		File karaoke = new File(MyApplication.rootPath, "MyDATA/KARAOKE");
		karaoke.mkdirs();
		for (String name : new String[] {"MEGIDX", "FIRST10W"})
			try (InputStream disc = RuntimeEnvironment.getApplication().getAssets().open(name)) {
				Files.copy(disc, new File(karaoke, name).toPath());
			}
		host = AppHost.start();
		// the start's own check has found none (the app's tasks run one after another: one queued now runs after it)
		CountDownLatch checked = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(checked::countDown);
		assertTrue(host.settleUntil(() -> checked.getCount() == 0, 60000));
		// while the app runs the server publishes volume 30.5 (30.4 is the phone's, 30.6 is still incomplete)
		String volume = "firmware/smartbox/KOK_UPDATE/XUSERV30.5/";
		ByteBuffer megidx = ByteBuffer.allocate(24 + 29).order(ByteOrder.LITTLE_ENDIAN);
		megidx.put("MIDX".getBytes()).putInt(0).putInt(0).putInt(3005).putInt(0).putInt(1).putInt(300001);
		serve(volume + "IDX/MEGIDX", megidx.array());
		serve(volume + "IDX/FIRST10W", "300001\t0\t300001\t3\t0\t0\t0\t0\t0\t0\tBolero Mới\tCa Sĩ\tNhạc Sĩ\tlời\n");
		serve(volume + "IDX/UPDATE_SYS", "version:30\nrevision:5\ntotalsongs:1\n");
		serve(volume + "KTV/300001.mkv", "video");
		serve("firmware/smartbox/KOK_UPDATE/list.txt", "XUSERV30.4/IDX/UPDATE_SYS\nXUSERV30.5/IDX/UPDATE_SYS\nXUSERV30.5/IDX/MEGIDX\n"
				+ "XUSERV30.5/IDX/FIRST10W\nXUSERV30.5/KTV/300001.mkv\nXUSERV30.6/KTV/300601.mkv\n");
		// the next return to the app finds it
		host.controller.pause().resume();
		assertTrue(host.settleUntil(() -> host.activity.findViewById(R.id.txtUpdateMessage) != null, 60000));
	}

	/** The user accepts the offered update, which is downloaded and imported. */
	private void acceptUpdate() throws Exception {
		touch(host.activity.findViewById(R.id.buttonLeft));
		host.runStartedService();
		assertTrue(host.settleUntil(() -> host.activity.findViewById(R.id.txtResultMessage) != null, 30000));
		assertEquals(host.activity.getString(R.string.update_dialog_success), ((TextView) host.activity.findViewById(R.id.txtResultMessage)).getText().toString());
	}

	@Test
	public void ballroomModeTurnsOffWhileOneOfItsVideosPlays() throws Exception {
		serve("videos/index.txt", "kv1.mp4\tCha cha cha\tCLB\t60\t5\nkv2.mp4\tRumba\tCLB\t60\t5\n");
		offerUpdate();
		// before accepting, the user puts the ballroom list on the phone: two songs, videos of the catalogue
		File sheet = new File(MainActivity.mDevice.deviceRoot, "YOUTUBE/sc_khieuvu.xls");
		sheet.getParentFile().mkdirs();
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheet)) {
			HSSFSheet rows = book.createSheet();
			rows.createRow(0).createCell(0).setCellValue("STT");
			for (int i = 1; i <= 2; i++) {
				HSSFRow row = rows.createRow(i);
				for (int c = 0; c < 29; c++)
					row.createCell(c).setCellValue("0");
				// its video's id, its number, its name (marked as a YouTube song), its media type (video)
				row.getCell(1).setCellValue("kv" + i);
				row.getCell(4).setCellValue("90000" + i);
				row.getCell(5).setCellValue("Khiêu vũ " + i + " (YouTube)");
				row.getCell(28).setCellValue("3");
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + server.getAddress() + "/videos/kv" + i + ".mp4"),
						new ShadowMediaPlayer.MediaInfo(60000, 0));
			}
			book.write(out);
		}
		acceptUpdate();
		touch(host.activity.findViewById(R.id.buttonCenter)); // OK
		// the control screen's ballroom circle, Có: a ballroom video plays
		View settings = host.activity.findViewById(R.id.portraitSettingView);
		host.tap(settings, 0.5f, 0.5f);
		host.tap(host.activity.findViewById(R.id.ControlBtnCircle_KhieuVu), 0.5f, 0.5f);
		touch(host.activity.findViewById(R.id.buttonLeft));
		assertTrue(host.settleUntil(() -> MainActivity.playingSong != null
				&& MainActivity.mSyncHeader.getPlaybackState() == SyncHeader.PlayState.PLAYING.ordinal(), 30000));
		assertTrue(MainActivity.playingSong.getName().startsWith("Khiêu vũ"));

		// the circle again asks to turn it off and go back to karaoke; Có
		host.tap(settings, 0.5f, 0.5f);
		host.tap(host.activity.findViewById(R.id.ControlBtnCircle_KhieuVu), 0.5f, 0.5f);
		assertEquals(host.activity.getString(R.string.dlg_msg_ask_dance_4), ((TextView) host.activity.findViewById(R.id.txtUpdateMessage)).getText().toString().trim());
		touch(host.activity.findViewById(R.id.buttonLeft));
		host.settle();

		assertFalse(MainActivity.mSyncHeader.getDanceMode());
		assertEquals(-1, MyApplication.danceType);
		assertTrue(MainActivity.listIDs.isEmpty()); // the queue from before ballroom mode, which its Có emptied
		assertNull(MainActivity.playingSong); // no next ballroom song
	}

	@Test
	public void aTapOnTheControlScreensVolumeTrackSetsTheTappedStep() throws Exception {
		host = AppHost.start();
		host.tap(host.activity.findViewById(R.id.portraitSettingView), 0.5f, 0.5f);
		ControlBtnSlider volume = host.activity.findViewById(R.id.ControlBtnSlider_Volume);
		assertEquals(MainActivity.mSyncHeader.getVolume(), volume.getLevelValue());
		// a finger presses the track at step 10 of 15 and lifts there, the screen drawing a frame between
		Rect track = ReflectionHelpers.getField(volume, "rectVolume");
		float x = track.exactCenterX(), y = track.bottom - track.height() * 10f / MyApplication.RangeVolume;
		long t = SystemClock.uptimeMillis();
		volume.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		volume.draw(new Canvas(Bitmap.createBitmap(volume.getWidth(), volume.getHeight(), Bitmap.Config.ARGB_8888)));
		volume.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		host.settle();

		assertEquals(10, volume.getLevelValue());
		assertEquals(10, MainActivity.mSyncHeader.getVolume());
	}

	@Test
	public void cloudSongAskedForDownloadIsKeptOnThePhone() throws Exception {
		serve("api/v1/getFile/000001.aac", "audio 1");
		serve("api/v1/getFile/000001.xml", "lyric 1");
		// the phone's storage holds a background clip (the intro has played) and has room
		File clips = new File(MyApplication.rootPath, "MyDATA/KARAOKE/CLIPS_H/000");
		clips.mkdirs();
		Files.write(new File(clips, "00000.mkv").toPath(), new byte[1]);
		ShadowStatFs.registerStats(MyApplication.rootPath, 100000, 100000, 100000);
		host = AppHost.start();
		// the song popup's download choice for a song that is not on the phone
		host.activity.OnDownYouTube(DBInterface.DBSearchSongID("1", "0", host.activity).get(0));
		File song = new File(MainActivity.mDevice.deviceRoot, "DATA/000001");
		assertTrue(host.settleUntil(() -> song.exists() && MainActivity.listYouTubeID.isEmpty(), 30000));

		// kept in the form the play path decrypts
		assertEquals(0x534D4B41, ByteUtils.byteToInt32(Files.readAllBytes(song.toPath()), 0));
	}

	@Test
	public void youTubeSearchListsTheCatalogueMatchesAndATappedOneWaitsForTheLicenceServerWhichRefuses() throws Exception {
		serve("videos/index.txt", "a1.mp4\tKaraoke Bolero\tCa sĩ A\t200\t5\nb2.mp4\tNhạc Trẻ Remix\tCa sĩ B\t180\t9\n");
		host = AppHost.start();
		// the YouTube screen searches "karaoke" until the user types
		host.activity.showSongFragment("REALYOUTUBE");
		host.settle();
		ListView list = host.activity.getFragmentManager().findFragmentByTag("REALYOUTUBE").getView().findViewById(R.id.listview);
		assertTrue(host.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 30000));
		assertEquals("3:20", ((MyYouTubeInfo) list.getAdapter().getItem(0)).getStrDur());

		// a tap queues the video and the app plays it once the licence server consents; that server refuses
		try (ServerSocket closed = new ServerSocket(0)) {
			MyApplication.new_portAuthen = String.valueOf(closed.getLocalPort());
		}
		host.tap(list.getChildAt(0).findViewById(R.id.itemYouTube), 0.5f, 0.5f);
		assertTrue(host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30000));
		assertEquals(host.activity.getString(R.string.authen_5), ShadowToast.getTextOfLatestToast());
		assertNull(MainActivity.playingSong);
		assertTrue(MainActivity.listIDs.isEmpty());
	}

	/** A finger on the view itself (the dialog sits over a screen that this test doesn't draw). */
	private static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
	}
}

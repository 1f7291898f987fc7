/*
 * Before each test, opens the database, closes it, copies the seed asset over it, reopens it, then
 * activates every language and keeps their ids as ints. Each test calls DBInterface statics on
 * that fresh seed and compares counts and id lists with fixed values. After each test the database
 * is closed.
 */
package app.telremex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import app.telremex.Language.LanguageStore;
import app.telremex.params.Singer;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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

/** The seed database (assets/database.db), installed as the first start installs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBInterfaceTest {
	private Application context;
	/**
	 * Ids of every active language, parsed from LanguageStore's strings and passed as the language
	 * filter.
	 */
	private int[] langIds;

	@Before
	public void installSeed() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The first reload and close happen before the copy, so the copy replaces whatever file
		// sits at getDatabasePath. The second reload opens the seed.
		DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);
		DBInterface.DBCloseDatabase(context);
		try (InputStream in = context.getAssets().open("database.db")) {
			Files.copy(in, context.getDatabasePath("database.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);
		new LanguageStore(context).initStartingActiveFull();
		ArrayList<String> active = new LanguageStore(context).getListIDActive();
		langIds = new int[active.size()];
		for (int i = 0; i < langIds.length; i++) {
			// A non-numeric language id would throw NumberFormatException here.
			langIds[i] = Integer.parseInt(active.get(i));
		}
	}

	@After
	public void close() {
		DBInterface.DBCloseDatabase(context);
	}

	/**
	 * Reads column 0 of every row and closes the cursor, so the caller must not use it afterwards.
	 */
	private static List<Integer> ids(Cursor cursor) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(0));
		}
		cursor.close();
		return ids;
	}

	/**
	 * The same id list for searches that return songs rather than a cursor.
	 */
	private static List<Integer> ids(ArrayList<Song> songs) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Song song : songs) {
			ids.add(song.getId());
		}
		return ids;
	}

	/** The rules under the searches that LibraryJobsTest runs through the app. */
	@Test
	public void searchRulesTheListsDontShow() {
		DBInstance.SearchMode mixed = DBInstance.SearchMode.MODE_MIXED;
		AppConfig.MEDIA_TYPE all = AppConfig.MEDIA_TYPE.ALL;
		// Four songs match tinh across all active languages.
		assertEquals(4, DBInterface.DBCountTotalSongFull(context, langIds, "tinh", mixed, all));
		// with no text the whole list, whatever the limit (the loader pages through that cursor)
		assertEquals(20, ids(DBInterface.DBGetSongCursor(context, langIds, "", mixed, all, 0, 15, false)).size());
		// Language 0 only, video only. The order 6, 3, 13, 10 is the query's own.
		assertEquals(Arrays.asList(6, 3, 13, 10), ids(DBInterface.DBGetSongCursor(context, new int[] {0}, "", mixed,
				AppConfig.MEDIA_TYPE.VIDEO, 0, 0, false)));
		// Three languages and no text give 18.
		assertEquals(18, DBInterface.DBCountTotalSongFull(context, new int[] {0, 2, 3}, "", mixed, all));

		Cursor number = DBInterface.DBGetSongNumberCursor(context, "000001", 0, 0, all);
		assertTrue(number.moveToFirst());
		// Column 2 of the number search holds the song's title.
		assertEquals("Tình Đầu Dễ Thương", number.getString(2));
		number.close();
		// The prefix 5000 yields 9 rows, while the total for 5001 is 10.
		assertEquals(9, ids(DBInterface.DBGetSongNumberCursor_New(context, "5000", 0, 0, all)).size());
		assertEquals(10, DBInterface.DBGetTtotalSongNumberCursor(context, "5001", all));

		// The singer search for xua with type 2 gives ids 4 then 2.
		assertEquals(Arrays.asList(4, 2), ids(DBInterface.DBGetSongTypeIDCursor(context, "xua", DBInstance.SearchType.SEARCH_SINGER,
				all, 2, 0, 0)));
		assertEquals(2, DBInterface.DBCountTotalSongTypeID(context, "", DBInstance.SearchType.SEARCH_TYPE, AppConfig.MEDIA_TYPE.VIDEO, 3));

		// Song 4 has two singers: their names are joined with a comma and space, and getSingerId
		// holds both ids in order.
		ArrayList<Song> found = DBInterface.DBSearchSongID("4", "0", context);
		assertEquals("Ngọc Ánh, Quốc Đạt", found.get(0).getSinger().getName());
		assertTrue(Arrays.equals(new int[] {1, 2}, found.get(0).getSingerId()));
	}

	@Test
	public void singerAndComposerListsFilterByLanguage() {
		// Eight singers in all languages, and three composers outside Vietnamese.
		ArrayList<Singer> singers = DBInterface.DBSearchSinger("", AppConfig.LANG_INDEX.ALL_LANGUAGE, DBInstance.SearchMode.MODE_MIXED, 0, 0,
				context);
		assertEquals(8, singers.size());
		assertEquals(3, DBInterface.DBSearchMusician("", AppConfig.LANG_INDEX.ALL_EXCEPT_VIETNAMESE, DBInstance.SearchMode.MODE_MIXED, 0, 0,
				context).size());
	}

	@Test
	public void playCountsMakeTheHotList() {
		DBInterface.DBIncreaseCountPlayForID(context, 14);
		DBInterface.DBIncreaseCountPlayForID(context, 14);
		DBInterface.DBUpdateCountPlayList(context, new ArrayList<String>(Arrays.asList("1@&@3_9")));
		// Closed and reopened before reading, so the counts are read back through a new
		// connection.
		DBInterface.DBCloseDatabase(context);
		DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);

		DBInterface.DBProcessNewSongTable(context);
		ArrayList<Song> hot = DBInterface.DBGetHotSongs(context);
		// Song 14, played twice, comes first with count 2 and its piano hot flag set, followed by
		// 3 and 9.
		assertEquals(Arrays.asList(14, 3, 9), ids(hot));
		assertEquals(2, hot.get(0).getCountPlay());
		assertTrue(hot.get(0).isPianoHotSong());
	}

	@Test
	public void offlineListFollowsTheStatusColumns() {
		AppConfig.MEDIA_TYPE all = AppConfig.MEDIA_TYPE.ALL;
		// Four downloaded songs before the reset.
		assertEquals(4, DBInterface.DBCountTotalSongFullDownload(context, langIds, "", DBInstance.SearchMode.MODE_MIXED, all));
		DBInterface.DBResetStatusForColumn(context, "ZSONGCLOUDDOWNTYPE");
		ArrayList<Song> cloud = new ArrayList<Song>(Arrays.asList(new Song(9, 9), new Song(13, 13)));
		DBInterface.DBUpdateStatusForColumn(context, cloud, "ZSONGCLOUDDOWNTYPE");
		DBInterface.DBUpdateStatusOrderLyricMidi(context, true);
		DBInterface.DBUpdateStatusOrder(context, cloud, true);
		// After the reset only 9 and 13 are marked. With the download flag set, the list holds 9,
		// 13, then 1.
		assertEquals(Arrays.asList(9, 13, 1), ids(DBInterface.DBGetSongCursor(context, langIds, "", DBInstance.SearchMode.MODE_MIXED, all,
				0, 0, true)));
	}

	@Test
	public void listSheetsFillTheYouTubeTable() {
		ArrayList<Song> sheet = new ArrayList<Song>();
		for (int i = 0; i < 3; i++) {
			// Ids 900 to 902; the first has dance type 1 and the others type 2. titleRaw is the
			// unaccented title the text search matches.
			Song song = new Song(900 + i, 900 + i);
			song.setName("Điệu Nhảy " + i);
			song.setTitleRaw("Dieu Nhay " + i);
			song.setMediaType(AppConfig.MEDIA_TYPE.VIDEO);
			song.setDanceType(i == 0 ? 1 : 2);
			sheet.add(song);
		}
		// The table is prepared before the sheet is inserted.
		DBInterface.DBProcessNewYoutubeTable(context);
		DBInterface.DBProcessInsertIntoYoutubeTable(context, sheet);
		ArrayList<Song> dance = DBInterface.DBGetKhieuVuSongs(context, 1);
		// Dance type 1 gives only song 900, whose one-touch type is 2.
		assertEquals(Arrays.asList(900), ids(dance));
		assertEquals(2, dance.get(0).getOneTouchType());
		// nhay with type 2 counts the two songs of that type.
		assertEquals(2, DBInterface.DBCountTotalSong_YouTube(context, langIds, "nhay", DBInstance.SearchMode.MODE_MIXED,
				AppConfig.MEDIA_TYPE.ALL, 2));
		// Looking up 902 finds it in the YouTube table.
		assertEquals(Arrays.asList(902), ids(DBInterface.DBSearchListSongIDPlusYoutube(new ArrayList<Song>(Arrays.asList(new Song(902, 902))),
				context)));
	}
}

package app.telremex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.telremex.params.Musician;
import app.telremex.params.Singer;
import app.telremex.params.Song;
import app.telremex.params.SongType;
import app.telremex.utils.AppConfig;
import app.telremex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The library's queries and updates, over DBInstance's database.
 *
 * Song cursors (every DBGetSong*Cursor but the YouTube one) have these columns: 0 ZID, 1 ZINDEX5,
 * 2 ZNAME, 3 ZTITLERAW, 4 ZLYRIC, 5 ZMEDIATYPE, 6 ZREMIX, 7 ZFAVOURITE, 8 ZTYPEABC, 9 ZEXTRAINFO,
 * 10 ZSINGERNAME, 11 ZSINGERIDS, 12 ZMUSICIANNAME, 13 ZMUSICIANIDS, 14 ZSINGERCOVERIDS,
 * 15 ZMUSICIANCOVERIDS, then for the full parse 16 ZSHORTNAME, 17 ZLYRIC (again: MainActivity's
 * raw-lyric pass reads it there, keyed by the index5 of column 1), 18 ZFULLSEARCH, 19 ZLANGUAGEID,
 * 20 ZCOUNTPLAY, 21 ZDATATYPE, 22 ZLYRICMIDITYPE, 23 ZORDEROFFLINETYPE, 24 ZSONGCLOUDDOWNTYPE,
 * 25 ZONETOUCHTYPE. YouTube cursors: 0 ZID, 1 ZINDEX5, 2 ZNAME, 3 ZTITLERAW, 4 ZLYRIC,
 * 5 ZMEDIATYPE, 6 ZEXTRAINFO, 7 ZAUTHOR, 8 ZSINGER, 9 ZPLAYLINK, 10 ZDOWNLINK, 11 ZDANCETYPE,
 * 12 ZSHORTNAME, 13 ZTYPEABC. An offset and limit of 0, 0 give every row.
 */
public class DBInterface {
	private static final String TAB = "DBInterface";

	private static final String SONG_COLUMNS = "ZID, ZINDEX5, ZNAME, ZTITLERAW, ZLYRIC, ZMEDIATYPE, ZREMIX, ZFAVOURITE, ZTYPEABC,"
			+ " ZEXTRAINFO, ZSINGERNAME, ZSINGERIDS, ZMUSICIANNAME, ZMUSICIANIDS, ZSINGERCOVERIDS, ZMUSICIANCOVERIDS, ZSHORTNAME,"
			+ " ZLYRIC, ZFULLSEARCH, ZLANGUAGEID, ZCOUNTPLAY, ZDATATYPE, ZLYRICMIDITYPE, ZORDEROFFLINETYPE, ZSONGCLOUDDOWNTYPE, ZONETOUCHTYPE";
	private static final String YOUTUBE_COLUMNS = "ZID, ZINDEX5, ZNAME, ZTITLERAW, ZLYRIC, ZMEDIATYPE, ZEXTRAINFO, ZAUTHOR, ZSINGER,"
			+ " ZPLAYLINK, ZDOWNLINK, ZDANCETYPE, ZSHORTNAME, ZTYPEABC";
	static final String YOUTUBE_TABLE = "CREATE TABLE IF NOT EXISTS ZYOUTUBE (Z_PK INTEGER PRIMARY KEY, ZID INTEGER, ZINDEX5 INTEGER,"
			+ " ZTYPEABC INTEGER DEFAULT 0, ZNAME TEXT, ZTITLERAW TEXT, ZSHORTNAME TEXT, ZLYRIC TEXT, ZMEDIATYPE INTEGER DEFAULT 0,"
			+ " ZEXTRAINFO INTEGER DEFAULT 0, ZLANGUAGEID INTEGER DEFAULT 0, ZAUTHOR TEXT, ZSINGER TEXT, ZPLAYLINK TEXT, ZDOWNLINK TEXT,"
			+ " ZDANCETYPE INTEGER DEFAULT 0)";
	private static final String NAME_ORDER = "ZTITLERAW COLLATE NOCASE, ZID";
	/** Songs on the device: downloaded from the cloud, or with a lyric MIDI. */
	private static final String OFFLINE = "ZSONGCLOUDDOWNTYPE = 1 OR ZLYRICMIDITYPE = 1";
	private static final int HOT_SONGS = 50;

	/** A WHERE clause and its arguments. */
	private static class Filter {
		final StringBuilder sql = new StringBuilder("1");
		final ArrayList<String> args = new ArrayList<String>();

		Filter and(String clause, Object... values) {
			sql.append(" AND (").append(clause).append(")");
			for (Object value : values) {
				args.add(String.valueOf(value));
			}
			return this;
		}

		Filter languages(int[] langIds) {
			if (langIds != null && langIds.length > 0) {
				StringBuilder in = new StringBuilder("ZLANGUAGEID IN (");
				for (int i = 0; i < langIds.length; i++) {
					in.append(i > 0 ? ",?" : "?");
					args.add(String.valueOf(langIds[i]));
				}
				sql.append(" AND ").append(in).append(")");
			}
			return this;
		}

		Filter media(AppConfig.MEDIA_TYPE mediaType) {
			return (mediaType == null || mediaType == AppConfig.MEDIA_TYPE.ALL) ? this : and("ZMEDIATYPE = ?", mediaType.ordinal());
		}

		/** The text, with or without its accents, in the name or at the start of the initials. */
		Filter text(String where, DBInstance.SearchMode mode, boolean song) {
			if (where == null || where.trim().isEmpty()) {
				return this;
			}
			String raw = StringUtils.getRawString(where.trim(), AppConfig.LANG_INDEX.ALL_LANGUAGE);
			if (song && mode == DBInstance.SearchMode.MODE_FULL) {
				return and("ZTITLERAW LIKE ? OR ZSHORTNAME LIKE ? OR ZFULLSEARCH LIKE ? OR ZLYRICRAW LIKE ?",
						"%" + raw + "%", raw + "%", "%" + raw + "%", "%" + raw + "%");
			}
			return and("ZTITLERAW LIKE ? OR ZSHORTNAME LIKE ?", "%" + raw + "%", raw + "%");
		}

		String[] array() {
			return args.toArray(new String[args.size()]);
		}
	}

	private static SQLiteDatabase db(Context context) {
		return DBInstance.getInstance().getDatabase(context);
	}

	private static Cursor query(Context context, String table, String columns, Filter filter, String order, int offset, int limit) {
		String sql = "SELECT " + columns + " FROM " + table + " WHERE " + filter.sql + " ORDER BY " + order;
		if (limit > 0) {
			sql += " LIMIT ? OFFSET ?";
			filter.args.add(String.valueOf(limit));
			filter.args.add(String.valueOf(offset));
		}
		return db(context).rawQuery(sql, filter.array());
	}

	private static int count(Context context, String table, Filter filter) {
		Cursor cursor = db(context).rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + filter.sql, filter.array());
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	// ---- lifecycle ----

	/** Opens database dbName again (after it was closed or its file replaced). */
	public static void DBReloadDatabase(Context context, String dbName, int a, int b, int c) {
		DBInstance.getInstance().reload(context, dbName);
	}

	public static void DBCloseDatabase(Context context) {
		DBInstance.getInstance().close();
	}

	public static String getApplicationDatabasePath(Context context) {
		return context.getDatabasePath("database.db").getAbsolutePath();
	}

	// ---- song cursors ----

	private static Filter songFilter(int[] langIds, String where, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE mediaType,
			boolean offline) {
		Filter filter = new Filter().languages(langIds).text(where, mode, true).media(mediaType);
		return offline ? filter.and(OFFLINE) : filter;
	}

	/**
	 * The songs of the active languages that match the text; offline keeps the songs on the device,
	 * in their offline order. With no text the whole list comes back whatever the limit: the
	 * loaders keep that cursor and page through it.
	 */
	public static Cursor DBGetSongCursor(Context context, int[] langIds, String where, DBInstance.SearchMode mode,
			AppConfig.MEDIA_TYPE mediaType, int offset, int limit, boolean offline) {
		boolean empty = where == null || where.trim().isEmpty();
		return query(context, "ZSONG", SONG_COLUMNS, songFilter(langIds, where, mode, mediaType, offline),
				offline ? "ZORDEROFFLINETYPE DESC, " + NAME_ORDER : NAME_ORDER, offset, empty ? 0 : limit);
	}

	public static int DBCountTotalSongFull(Context context, int[] langIds, String where, DBInstance.SearchMode mode,
			AppConfig.MEDIA_TYPE mediaType) {
		return count(context, "ZSONG", songFilter(langIds, where, mode, mediaType, false));
	}

	public static int DBCountTotalSongFullDownload(Context context, int[] langIds, String where, DBInstance.SearchMode mode,
			AppConfig.MEDIA_TYPE mediaType) {
		return count(context, "ZSONG", songFilter(langIds, where, mode, mediaType, true));
	}

	private static Filter youTubeFilter(int[] langIds, String where, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE mediaType,
			int danceType) {
		Filter filter = new Filter().languages(langIds).text(where, mode, false).media(mediaType);
		return danceType == -1 ? filter : filter.and("ZDANCETYPE = ?", danceType);
	}

	/** The .xls list songs; danceType -1 takes every list, else the list of that dance code. */
	public static Cursor DBGetSongCursor_YouTube(Context context, int[] langIds, String where, DBInstance.SearchMode mode,
			AppConfig.MEDIA_TYPE mediaType, int offset, int limit, int danceType) {
		return query(context, "ZYOUTUBE", YOUTUBE_COLUMNS, youTubeFilter(langIds, where, mode, mediaType, danceType), NAME_ORDER,
				offset, limit);
	}

	public static int DBCountTotalSong_YouTube(Context context, int[] langIds, String where, DBInstance.SearchMode mode,
			AppConfig.MEDIA_TYPE mediaType, int danceType) {
		return count(context, "ZYOUTUBE", youTubeFilter(langIds, where, mode, mediaType, danceType));
	}

	/** The number without its leading zeros: "000042" is 42. */
	private static String number(String number) {
		return number == null ? "" : number.trim().replaceFirst("^0+(?=.)", "");
	}

	/** The song with this number (its id or its index5). */
	public static Cursor DBGetSongNumberCursor(Context context, String number, int offset, int limit, AppConfig.MEDIA_TYPE mediaType) {
		String n = number(number);
		Filter filter = new Filter().and("CAST(ZID AS TEXT) = ? OR CAST(ZINDEX5 AS TEXT) = ?", n, n).media(mediaType);
		return query(context, "ZSONG", SONG_COLUMNS, filter, "ZINDEX5, ZID", offset, limit);
	}

	private static Filter numberPrefix(String number, AppConfig.MEDIA_TYPE mediaType) {
		String n = number(number);
		return new Filter().and("CAST(ZID AS TEXT) = ? OR CAST(ZINDEX5 AS TEXT) LIKE ?", n, n + "%").media(mediaType);
	}

	/** The songs whose id is the number or whose index5 starts with it, as the main search lists them. */
	public static Cursor DBGetSongNumberCursor_New(Context context, String number, int offset, int limit, AppConfig.MEDIA_TYPE mediaType) {
		return query(context, "ZSONG", SONG_COLUMNS, numberPrefix(number, mediaType), "ZINDEX5, ZID", offset, limit);
	}

	public static int DBGetTtotalSongNumberCursor(Context context, String number, AppConfig.MEDIA_TYPE mediaType) {
		return count(context, "ZSONG", numberPrefix(number, mediaType));
	}

	private static Filter remixFilter(String where, AppConfig.MEDIA_TYPE mediaType) {
		return new Filter().and("ZREMIX = 1").text(where, DBInstance.SearchMode.MODE_MIXED, true).media(mediaType);
	}

	public static Cursor DBGetSongRemix(Context context, String where, AppConfig.MEDIA_TYPE mediaType, int offset, int limit) {
		return query(context, "ZSONG", SONG_COLUMNS, remixFilter(where, mediaType), NAME_ORDER, offset, limit);
	}

	public static int DBCountTotalSongRemix(Context context, String where, AppConfig.MEDIA_TYPE mediaType) {
		return count(context, "ZSONG", remixFilter(where, mediaType));
	}

	private static Filter typeFilter(String where, DBInstance.SearchType type, AppConfig.MEDIA_TYPE mediaType, Integer id) {
		Filter filter = new Filter();
		if (type == DBInstance.SearchType.SEARCH_SINGER) {
			filter.and("(',' || ZSINGERIDS || ',') LIKE ?", "%," + id + ",%");
		} else if (type == DBInstance.SearchType.SEARCH_MUSICIAN) {
			filter.and("(',' || ZMUSICIANIDS || ',') LIKE ?", "%," + id + ",%");
		} else {
			filter.and("ZSONGTYPEID = ?", id);
		}
		return filter.text(where, DBInstance.SearchMode.MODE_MIXED, true).media(mediaType);
	}

	/** The songs of one singer, musician or song type (id) that match the text. */
	public static Cursor DBGetSongTypeIDCursor(Context context, String where, DBInstance.SearchType type, AppConfig.MEDIA_TYPE mediaType,
			Integer id, int offset, int limit) {
		return query(context, "ZSONG", SONG_COLUMNS, typeFilter(where, type, mediaType, id), NAME_ORDER, offset, limit);
	}

	public static int DBCountTotalSongTypeID(Context context, String where, DBInstance.SearchType type, AppConfig.MEDIA_TYPE mediaType,
			Integer id) {
		return count(context, "ZSONG", typeFilter(where, type, mediaType, id));
	}

	/** Every song id, ascending. */
	public static Cursor DBGetIDList(Context context) {
		return query(context, "ZSONG", "ZID", new Filter(), "ZID", 0, 0);
	}

	// ---- rows to songs ----

	private static int[] ids(String list) {
		String[] parts = list == null ? new String[0] : list.split(",");
		int[] ids = new int[parts.length];
		int n = 0;
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (!part.isEmpty()) {
				ids[n++] = Integer.parseInt(part);
			}
		}
		return Arrays.copyOf(ids, n);
	}

	/** A song cursor's row: columns 0 to 15, and with full the columns after them. */
	public static void readSong(Song song, Cursor cursor, boolean full) {
		song.setId(cursor.getInt(0));
		song.setIndex5(cursor.getInt(1));
		song.setName(cursor.getString(2));
		song.setTitleRaw(cursor.getString(3));
		song.setLyric(cursor.getString(4));
		song.setMediaType(AppConfig.MEDIA_TYPE.values()[cursor.getInt(5)]);
		song.setRemix(cursor.getInt(6) == 1);
		song.setFavourite(cursor.getInt(7) == 1);
		song.setTypeABC(cursor.getInt(8));
		song.setExtraInfo(cursor.getInt(9));
		song.setSinger(new Singer(cursor.getString(10), cursor.getString(10)));
		song.setSingerId(ids(cursor.getString(11)));
		song.setMusician(new Musician(cursor.getString(12), cursor.getString(12)));
		song.setMusicianId(ids(cursor.getString(13)));
		song.setSingerCoverId(ids(cursor.getString(14)));
		song.setMusicianCoverId(ids(cursor.getString(15)));
		if (full) {
			song.setShortName(cursor.getString(16));
			song.setFullSearch(cursor.getString(18));
			song.setLanguageID(cursor.getInt(19));
			song.setCountPlay(cursor.getInt(20));
			song.setDataType(cursor.getInt(21));
			song.setLyricMidiType(cursor.getInt(22));
			song.setOrderOffLineType(cursor.getInt(23));
			song.setSongCloudDownType(cursor.getInt(24));
			song.setOneTouchType(cursor.getInt(25));
		}
	}

	/** A YouTube cursor's row. */
	public static void readYouTubeSong(Song song, Cursor cursor) {
		song.setId(cursor.getInt(0));
		song.setIndex5(cursor.getInt(1));
		song.setName(cursor.getString(2));
		song.setTitleRaw(cursor.getString(3));
		song.setLyric(cursor.getString(4));
		song.setMediaType(AppConfig.MEDIA_TYPE.values()[cursor.getInt(5)]);
		song.setExtraInfo(cursor.getInt(6));
		song.setYoutube_author(cursor.getString(7));
		song.setYoutube_singer(cursor.getString(8));
		song.setMusician(new Musician(cursor.getString(7), cursor.getString(7)));
		song.setSinger(new Singer(cursor.getString(8), cursor.getString(8)));
		song.setPlayLink(cursor.getString(9));
		song.setDownLink(cursor.getString(10));
		song.setDanceType(cursor.getInt(11));
		song.setShortName(cursor.getString(12));
		song.setTypeABC(cursor.getInt(13));
	}

	private static ArrayList<Song> songs(Cursor cursor, boolean youTube) {
		ArrayList<Song> list = new ArrayList<Song>();
		try {
			while (cursor.moveToNext()) {
				Song song = new Song();
				if (youTube) {
					readYouTubeSong(song, cursor);
				} else {
					readSong(song, cursor, true);
				}
				list.add(song);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	// ---- song lists ----

	/** The songs with this id (or index5) and ABC type, the one with the id first. */
	public static ArrayList<Song> DBSearchSongID(String id, String typeABC, Context context) {
		Filter filter = new Filter().and("ZID = ? OR ZINDEX5 = ?", id, id).and("ZTYPEABC = ?", typeABC);
		ArrayList<Song> list = songs(query(context, "ZSONG", SONG_COLUMNS, filter, "ZID", 0, 0), false);
		for (int i = 1; i < list.size(); i++) {
			if (String.valueOf(list.get(i).getId()).equals(id)) {
				list.add(0, list.remove(i));
			}
		}
		return list;
	}

	public static ArrayList<Song> DBSearchSongID_YouTube(String id, String typeABC, Context context) {
		Filter filter = new Filter().and("ZID = ? OR ZINDEX5 = ?", id, id).and("ZTYPEABC = ?", typeABC);
		return songs(query(context, "ZYOUTUBE", YOUTUBE_COLUMNS, filter, "ZID", 0, 0), true);
	}

	private static ArrayList<Song> byIds(Context context, ArrayList<Song> probes, String clause, boolean youTubeToo) {
		ArrayList<Song> list = new ArrayList<Song>();
		for (Song probe : probes) {
			Filter filter = new Filter().and(clause, probe.getId(), probe.getIndex5());
			ArrayList<Song> found = songs(query(context, "ZSONG", SONG_COLUMNS, filter, "ZID", 0, 0), false);
			if (found.isEmpty() && youTubeToo) {
				filter = new Filter().and(clause, probe.getId(), probe.getIndex5());
				found = songs(query(context, "ZYOUTUBE", YOUTUBE_COLUMNS, filter, "ZID", 0, 0), true);
			}
			for (Song song : found) {
				if (!list.contains(song)) {
					list.add(song);
				}
			}
		}
		return list;
	}

	/** The songs with the ids (or index5) of the probes, once each. */
	public static ArrayList<Song> DBSearchListSongID(ArrayList<Song> probes, Context context) {
		return byIds(context, probes, "ZID = ? OR ZINDEX5 = ?", false);
	}

	/** Every row (of any media type) with the id of one of the 1-note list's songs. */
	public static ArrayList<Song> DBSearchListSongID1Note(ArrayList<Song> probes, Context context) {
		ArrayList<Song> list = new ArrayList<Song>();
		for (Song probe : probes) {
			list.addAll(songs(query(context, "ZSONG", SONG_COLUMNS, new Filter().and("ZID = ?", probe.getId()), "Z_PK", 0, 0), false));
		}
		return list;
	}

	/** As DBSearchListSongID, looking in the .xls list songs for an id the library lacks. */
	public static ArrayList<Song> DBSearchListSongIDPlusYoutube(ArrayList<Song> probes, Context context) {
		return byIds(context, probes, "ZID = ? OR ZINDEX5 = ?", true);
	}

	/** The songs of the YouTube download queue, by id, from the .xls lists or else the library. */
	public static ArrayList<Song> DBSearchListSongIDList_Youtube(int[] ids, int[] status, Context context) {
		ArrayList<Song> list = new ArrayList<Song>();
		for (int id : ids) {
			ArrayList<Song> found = songs(query(context, "ZYOUTUBE", YOUTUBE_COLUMNS, new Filter().and("ZID = ?", id), "ZID", 0, 0), true);
			if (found.isEmpty()) {
				found = songs(query(context, "ZSONG", SONG_COLUMNS, new Filter().and("ZID = ?", id), "ZID", 0, 0), false);
			}
			if (!found.isEmpty()) {
				list.add(found.get(0));
			}
		}
		return list;
	}

	public static ArrayList<Song> DBGetFavouriteSongList(int offset, int limit, Context context) {
		return songs(query(context, "ZSONG", SONG_COLUMNS, new Filter().and("ZFAVOURITE = 1"), NAME_ORDER, offset, limit), false);
	}

	public static int DBGetTotalFavourity(Context context) {
		return count(context, "ZSONG", new Filter().and("ZFAVOURITE = 1"));
	}

	/** The most played songs (ZHOTSONG), most played first, marked as piano hot songs. */
	public static ArrayList<Song> DBGetHotSongs(Context context) {
		Filter filter = new Filter().and("EXISTS (SELECT 1 FROM ZHOTSONG H WHERE H.ZID = ZSONG.ZID AND H.ZTYPEABC = ZSONG.ZTYPEABC)");
		ArrayList<Song> list = songs(query(context, "ZSONG", SONG_COLUMNS, filter, "ZCOUNTPLAY DESC", 0, 0), false);
		for (Song song : list) {
			song.setPianoHotSong(true);
		}
		return list;
	}

	/** The songs of a one-touch list (1: the piano songs). */
	public static ArrayList<Song> DBGetDancePianoSongs(Context context, int oneTouchType) {
		return songs(query(context, "ZSONG", SONG_COLUMNS, new Filter().and("ZONETOUCHTYPE = ?", oneTouchType), NAME_ORDER, 0, 0), false);
	}

	/** The dance list songs of a dance code; they play as dance songs (one-touch type 2). */
	public static ArrayList<Song> DBGetKhieuVuSongs(Context context, int danceType) {
		ArrayList<Song> list = songs(query(context, "ZYOUTUBE", YOUTUBE_COLUMNS, new Filter().and("ZDANCETYPE = ?", danceType), NAME_ORDER, 0, 0),
				true);
		for (Song song : list) {
			song.setOneTouchType(2);
		}
		return list;
	}

	// ---- singers, musicians, song types ----

	private static Cursor people(Context context, String table, String search, AppConfig.LANG_INDEX lang, int offset, int limit) {
		Filter filter = new Filter();
		if (search != null && !search.trim().isEmpty()) {
			String raw = StringUtils.getRawString(search.trim(), AppConfig.LANG_INDEX.ALL_LANGUAGE);
			filter.and("ZNAMERAW LIKE ? OR ZSHORTNAME LIKE ?", "%" + raw + "%", raw + "%");
		}
		if (lang == AppConfig.LANG_INDEX.VIETNAMESE) {
			filter.and("ZLANGUAGEID = 0");
		} else if (lang == AppConfig.LANG_INDEX.ALL_EXCEPT_VIETNAMESE) {
			filter.and("ZLANGUAGEID <> 0");
		}
		return query(context, table, "Z_PK, ZNAME, ZCOVERID", filter, "ZNAMERAW COLLATE NOCASE", offset, limit);
	}

	/** The singers whose name (with or without accents) or initials match, of the language filter. */
	public static ArrayList<Singer> DBSearchSinger(String search, AppConfig.LANG_INDEX lang, DBInstance.SearchMode mode, int offset,
			int limit, Context context) {
		ArrayList<Singer> list = new ArrayList<Singer>();
		Cursor cursor = people(context, "ZSINGER", search, lang, offset, limit);
		try {
			while (cursor.moveToNext()) {
				list.add(new Singer(cursor.getString(1), cursor.getString(1), cursor.getInt(0), cursor.getInt(2)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static ArrayList<Musician> DBSearchMusician(String search, AppConfig.LANG_INDEX lang, DBInstance.SearchMode mode, int offset,
			int limit, Context context) {
		ArrayList<Musician> list = new ArrayList<Musician>();
		Cursor cursor = people(context, "ZMUSICIAN", search, lang, offset, limit);
		try {
			while (cursor.moveToNext()) {
				list.add(new Musician(cursor.getString(1), cursor.getString(1), cursor.getInt(0), cursor.getInt(2)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The song types whose name holds the text (a type has one name form, so the mode changes nothing). */
	public static ArrayList<SongType> DBSearchSongType(String search, DBInstance.SearchMode mode, int offset, int limit, Context context) {
		Filter filter = new Filter();
		if (search != null && !search.trim().isEmpty()) {
			filter.and("ZNAME LIKE ?", "%" + search.trim() + "%");
		}
		ArrayList<SongType> list = new ArrayList<SongType>();
		Cursor cursor = query(context, "ZSONGTYPE", "Z_PK, ZNAME", filter, "Z_PK", offset, limit);
		try {
			while (cursor.moveToNext()) {
				list.add(new SongType(cursor.getInt(0), cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	// ---- updates ----

	private static void update(Context context, String set, String where, Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		db(context).execSQL("UPDATE ZSONG SET " + set + " WHERE " + where, args);
	}

	public static void DBSetFavouriteSong(String id, String typeABC, boolean favourite, Context context) {
		update(context, "ZFAVOURITE = ?", "ZID = ? AND ZTYPEABC = ?", favourite ? 1 : 0, id, typeABC);
	}

	public static void DBIncreaseCountPlayForID(Context context, int id) {
		update(context, "ZCOUNTPLAY = ZCOUNTPLAY + 1", "ZID = ?", id);
	}

	/** Lines "count@&@id_id_id": each id's play count becomes count. */
	public static void DBUpdateCountPlayList(Context context, ArrayList<String> list) {
		SQLiteDatabase db = db(context);
		db.beginTransaction();
		try {
			for (String line : list) {
				String[] parts = line.split("@&@");
				for (String id : parts[1].split("_")) {
					update(context, "ZCOUNTPLAY = ?", "ZID = ?", Integer.parseInt(parts[0].trim()), id.trim());
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Status column (ZSONGCLOUDDOWNTYPE, ZLYRICMIDITYPE, ZORDEROFFLINETYPE, ZDATATYPE) to 0 for every song. */
	public static void DBResetStatusForColumn(Context context, String column) {
		update(context, column + " = 0", "1");
	}

	private static void setForIds(Context context, ArrayList<Song> songs, String set, Object value) {
		SQLiteDatabase db = db(context);
		db.beginTransaction();
		try {
			for (Song song : songs) {
				update(context, set, "ZID = ?", value, song.getId());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Status column to 1 for the songs with these ids. */
	public static void DBUpdateStatusForColumn(Context context, ArrayList<Song> songs, String column) {
		setForIds(context, songs, column + " = ?", 1);
	}

	/** The offline order of the downloaded songs: first (2) when cloudFirst, else after the lyric MIDI songs. */
	public static void DBUpdateStatusOrder(Context context, ArrayList<Song> songs, boolean cloudFirst) {
		setForIds(context, songs, "ZORDEROFFLINETYPE = ?", cloudFirst ? 2 : 1);
	}

	/** The offline order of the lyric MIDI songs: after the downloaded songs when cloudFirst, else first. */
	public static void DBUpdateStatusOrderLyricMidi(Context context, boolean cloudFirst) {
		update(context, "ZORDEROFFLINETYPE = ?", "ZLYRICMIDITYPE = 1", cloudFirst ? 1 : 2);
	}

	/** Lines "index5@&@RAW LYRIC": the raw lyric that a full search looks in. */
	public static void DBProcessUpdateLyricRaw(Context context, ArrayList<String> list) {
		SQLiteDatabase db = db(context);
		db.beginTransaction();
		try {
			for (String line : list) {
				String[] parts = line.split("@&@", -1);
				update(context, "ZLYRICRAW = ?", "ZINDEX5 = ?", parts[1], parts[0]);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Rebuilds ZHOTSONG, the most played songs that DBGetHotSongs lists, from the play counts. */
	public static void DBProcessNewSongTable(Context context) {
		SQLiteDatabase db = db(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS ZHOTSONG (ZID INTEGER, ZTYPEABC INTEGER, ZCOUNTPLAY INTEGER)");
		db.execSQL("DELETE FROM ZHOTSONG");
		db.execSQL("INSERT INTO ZHOTSONG SELECT ZID, ZTYPEABC, ZCOUNTPLAY FROM ZSONG WHERE ZCOUNTPLAY > 0 ORDER BY ZCOUNTPLAY DESC LIMIT ?",
				new Object[] {HOT_SONGS});
	}

	/** An empty ZYOUTUBE, for the .xls lists to be read into again. */
	public static void DBProcessNewYoutubeTable(Context context) {
		SQLiteDatabase db = db(context);
		db.execSQL("DROP TABLE IF EXISTS ZYOUTUBE");
		db.execSQL(YOUTUBE_TABLE);
	}

	/** The songs of the dance, khieuvu and micless lists, with their dance codes. */
	public static void DBProcessInsertIntoYoutubeTable(Context context, ArrayList<Song> songs) {
		SQLiteDatabase db = db(context);
		db.beginTransaction();
		try {
			for (Song song : songs) {
				ContentValues values = new ContentValues();
				values.put("ZID", song.getId());
				values.put("ZINDEX5", song.getIndex5());
				values.put("ZTYPEABC", song.getTypeABC());
				values.put("ZNAME", song.getName());
				values.put("ZTITLERAW", song.getTitleRaw());
				values.put("ZSHORTNAME", song.getShortName());
				values.put("ZLYRIC", song.getLyric());
				values.put("ZMEDIATYPE", song.getMediaType().ordinal());
				values.put("ZEXTRAINFO", song.getExtraInfo());
				values.put("ZLANGUAGEID", song.getLanguageID());
				values.put("ZAUTHOR", song.getYoutube_author());
				values.put("ZSINGER", song.getYoutube_singer());
				values.put("ZPLAYLINK", song.getPlayLink());
				values.put("ZDOWNLINK", song.getDownLink());
				values.put("ZDANCETYPE", song.getDanceType());
				db.insert("ZYOUTUBE", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The 1-note list songs into the library, with the status and play count the list merge gave them. */
	public static void DBProcessInsert1NoteIntoTable(Context context, ArrayList<Song> songs) {
		SQLiteDatabase db = db(context);
		db.beginTransaction();
		try {
			for (Song song : songs) {
				long row = DBInstance.insertSong(db, song.getId(), song.getIndex5(), song.getTypeABC(), song.getName(), song.getLyric(),
						song.getMediaType().ordinal(), song.getLanguageID(), 0, song.isRemix() ? 1 : 0, song.getExtraInfo(), 0, 0,
						song.getYoutube_singer(), song.getYoutube_author());
				ContentValues values = new ContentValues();
				values.put("ZCOUNTPLAY", song.getCountPlay());
				values.put("ZDATATYPE", song.getDataType());
				values.put("ZLYRICMIDITYPE", song.getLyricMidiType());
				values.put("ZORDEROFFLINETYPE", song.getOrderOffLineType());
				values.put("ZSONGCLOUDDOWNTYPE", song.getSongCloudDownType());
				db.update("ZSONG", values, "Z_PK = ?", new String[] {String.valueOf(row)});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static boolean DBProcessCheckIDExist(Context context, int id) {
		return count(context, "ZSONG", new Filter().and("ZID = ?", id)) > 0;
	}
}

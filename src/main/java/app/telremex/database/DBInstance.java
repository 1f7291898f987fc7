package app.telremex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.telremex.MyLog.MyLog;
import app.telremex.utils.AppConfig;
import app.telremex.utils.StringUtils;

/**
 * The song library's SQLite handle (database.db in the app's database folder) and its schema.
 * Tables (Core Data style names):
 * - ZSONG: one row a song (ZID the song number, ZINDEX5 its 5-digit number, ZTYPEABC); its name with
 *   the raw (unaccented) and short (initials) forms and ZFULLSEARCH (raw name, singers, composers);
 *   lyric start; ZMEDIATYPE (AppConfig.MEDIA_TYPE ordinal); ZLANGUAGEID (LanguageStore's ids);
 *   ZSONGTYPEID (ZSONGTYPE); flags and counters; the singers and composers as shown, with their
 *   ids and cover ids as "3,17" lists ("0" for none).
 * - ZSINGER, ZMUSICIAN: Z_PK, the name and its raw and short forms, ZLANGUAGEID, ZCOVERID (picture
 *   PICTURE/&lt;cover id&gt;).
 * - ZSONGTYPE: the genres. ZYOUTUBE: the songs of the .xls lists (links, dance type).
 * - ZHOTSONG: the most played songs, rebuilt by DBInterface.DBProcessNewSongTable.
 */
public class DBInstance {
	private static final String TAB = "DBInstance";

	public enum SearchMode {
		/** The text is found in the name or starts its initials. */
		MODE_MIXED,
		/** Also in the singers, composers and lyric. */
		MODE_FULL
	}

	public enum SearchType {
		SEARCH_SINGER, SEARCH_MUSICIAN, SEARCH_TYPE
	}

	static final String[] SCHEMA = {
			"CREATE TABLE IF NOT EXISTS ZSONG (Z_PK INTEGER PRIMARY KEY, ZID INTEGER, ZINDEX5 INTEGER, ZTYPEABC INTEGER DEFAULT 0,"
					+ " ZNAME TEXT, ZTITLERAW TEXT, ZSHORTNAME TEXT, ZFULLSEARCH TEXT, ZLYRIC TEXT, ZLYRICRAW TEXT,"
					+ " ZMEDIATYPE INTEGER DEFAULT 0, ZREMIX INTEGER DEFAULT 0, ZFAVOURITE INTEGER DEFAULT 0, ZEXTRAINFO INTEGER DEFAULT 0,"
					+ " ZLANGUAGEID INTEGER DEFAULT 0, ZSONGTYPEID INTEGER DEFAULT 0, ZONETOUCHTYPE INTEGER DEFAULT 0, ZNEWSONG INTEGER DEFAULT 0,"
					+ " ZCOUNTPLAY INTEGER DEFAULT 0, ZDATATYPE INTEGER DEFAULT 0, ZLYRICMIDITYPE INTEGER DEFAULT 0,"
					+ " ZORDEROFFLINETYPE INTEGER DEFAULT 0, ZSONGCLOUDDOWNTYPE INTEGER DEFAULT 0,"
					+ " ZSINGERNAME TEXT, ZSINGERIDS TEXT, ZSINGERCOVERIDS TEXT, ZMUSICIANNAME TEXT, ZMUSICIANIDS TEXT, ZMUSICIANCOVERIDS TEXT)",
			"CREATE INDEX IF NOT EXISTS ZSONG_ZID ON ZSONG (ZID)",
			"CREATE TABLE IF NOT EXISTS ZSINGER (Z_PK INTEGER PRIMARY KEY, ZNAME TEXT, ZNAMERAW TEXT, ZSHORTNAME TEXT, ZLANGUAGEID INTEGER DEFAULT 0, ZCOVERID INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS ZMUSICIAN (Z_PK INTEGER PRIMARY KEY, ZNAME TEXT, ZNAMERAW TEXT, ZSHORTNAME TEXT, ZLANGUAGEID INTEGER DEFAULT 0, ZCOVERID INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS ZSONGTYPE (Z_PK INTEGER PRIMARY KEY, ZNAME TEXT)",
			DBInterface.YOUTUBE_TABLE,
			"CREATE TABLE IF NOT EXISTS ZHOTSONG (ZID INTEGER, ZTYPEABC INTEGER, ZCOUNTPLAY INTEGER)"
	};

	private static DBInstance instance;
	private SQLiteDatabase database;
	private String name = "database.db";

	public static synchronized DBInstance getInstance() {
		if (instance == null) {
			instance = new DBInstance();
		}
		return instance;
	}

	/** The open database; opened (created when missing) on first use. */
	public synchronized SQLiteDatabase getDatabase(Context context) {
		if (database == null || !database.isOpen()) {
			database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			MyLog.d(TAB, "open " + database.getPath());
		}
		return database;
	}

	public synchronized void reload(Context context, String dbName) {
		close();
		name = dbName;
		getDatabase(context);
	}

	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/** Creates the tables that a database file lacks. */
	public static void createSchema(SQLiteDatabase db) {
		for (String sql : SCHEMA) {
			db.execSQL(sql);
		}
	}

	/**
	 * Adds one song row; its singers and composers (names separated by ",") are found by name in
	 * ZSINGER/ZMUSICIAN, or added there in the song's language. Returns the row's Z_PK.
	 */
	public static long insertSong(SQLiteDatabase db, int id, int index5, int typeABC, String name, String lyric, int mediaType,
			int languageID, int songTypeID, int remix, int extraInfo, int oneTouch, int newSong, String singers, String musicians) {
		String[] singer = names(db, "ZSINGER", singers, languageID);
		String[] musician = names(db, "ZMUSICIAN", musicians, languageID);
		String raw = StringUtils.getRawString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE);
		ContentValues values = new ContentValues();
		values.put("ZID", id);
		values.put("ZINDEX5", index5);
		values.put("ZTYPEABC", typeABC);
		values.put("ZNAME", name);
		values.put("ZTITLERAW", raw);
		values.put("ZSHORTNAME", StringUtils.getPinyinString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE));
		values.put("ZFULLSEARCH", raw + " " + singer[3] + " " + musician[3]);
		values.put("ZLYRIC", lyric);
		values.put("ZLYRICRAW", StringUtils.getRawString(lyric, AppConfig.LANG_INDEX.ALL_LANGUAGE).toUpperCase());
		values.put("ZMEDIATYPE", mediaType);
		values.put("ZREMIX", remix);
		values.put("ZEXTRAINFO", extraInfo);
		values.put("ZLANGUAGEID", languageID);
		values.put("ZSONGTYPEID", songTypeID);
		values.put("ZONETOUCHTYPE", oneTouch);
		values.put("ZNEWSONG", newSong);
		values.put("ZSINGERNAME", singer[0]);
		values.put("ZSINGERIDS", singer[1]);
		values.put("ZSINGERCOVERIDS", singer[2]);
		values.put("ZMUSICIANNAME", musician[0]);
		values.put("ZMUSICIANIDS", musician[1]);
		values.put("ZMUSICIANCOVERIDS", musician[2]);
		return db.insert("ZSONG", null, values);
	}

	/** {shown names, ids, cover ids, raw names} of the names in list, each added to table when new. */
	private static String[] names(SQLiteDatabase db, String table, String list, int languageID) {
		StringBuilder shown = new StringBuilder(), ids = new StringBuilder(), covers = new StringBuilder();
		for (String part : (list == null ? "" : list).split(",")) {
			String name = part.trim();
			if (name.isEmpty() || name.equals("-")) {
				continue;
			}
			long id;
			long cover;
			Cursor cursor = db.rawQuery("SELECT Z_PK, ZCOVERID FROM " + table + " WHERE ZNAME = ?", new String[] {name});
			try {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(0);
					cover = cursor.getLong(1);
				} else {
					ContentValues values = new ContentValues();
					values.put("ZNAME", name);
					values.put("ZNAMERAW", StringUtils.getRawString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE));
					values.put("ZSHORTNAME", StringUtils.getPinyinString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE));
					values.put("ZLANGUAGEID", languageID);
					id = db.insert(table, null, values);
					cover = id;
					values.clear();
					values.put("ZCOVERID", cover);
					db.update(table, values, "Z_PK = ?", new String[] {String.valueOf(id)});
				}
			} finally {
				cursor.close();
			}
			shown.append(shown.length() > 0 ? ", " : "").append(name);
			ids.append(ids.length() > 0 ? "," : "").append(id);
			covers.append(covers.length() > 0 ? "," : "").append(cover);
		}
		String text = shown.toString();
		return new String[] {text, ids.length() > 0 ? ids.toString() : "0", covers.length() > 0 ? covers.toString() : "0",
				StringUtils.getRawString(text, AppConfig.LANG_INDEX.ALL_LANGUAGE)};
	}
}

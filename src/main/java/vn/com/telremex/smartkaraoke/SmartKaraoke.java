package vn.com.telremex.smartkaraoke;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
import app.telremex.utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import vn.com.telremex.params.SingerMusicianInfo;
import vn.com.telremex.params.SongInfo;
import vn.com.telremex.params.TOCVersion;

/**
 * The song containers of a karaoke disc (KARAOKE/ and its DISC, XUSER, USER and YOUTUBE sections,
 * each with an IDX folder) and the import of their table of contents into the song database.
 * - MEGIDX, little-endian: "MIDX", the volumes of the disc, the SC disc, the XUSER and the USER
 *   sections (4 bytes each), the record count (4 bytes), then one 29-byte record a song, laid out as
 *   DeviceConfig.parseSimpleInfo reads it: id (4), typeABC | MEGMID number &lt;&lt; 4 (1), MIDI offset (3)
 *   and size (4), MEGVOL number (1), audio offset (3) and size (4), four clip ids (2 each), flags (1).
 * - FIRST10W, UTF-8 text: one line a song, tab-separated: id, typeABC, index5, media type, language
 *   id, song type id, remix, extra info, one-touch type, new song (0/1), title, singers, composers
 *   (names separated by ","), the lyric's first words.
 * - MEGMIDn / MEGVOLn: the songs' MIDI and audio data, each at its record's offset.
 * A song is keyed by its id and typeABC.
 */
public class SmartKaraoke {
	private static final String TAG = "SmartKaraoke";
	private static final byte[] MAGIC = {'M', 'I', 'D', 'X'};
	private static final int HEADER_SIZE = 24;
	private static final int RECORD_SIZE = 29;
	private static final int FIELDS = 14;

	/** A MEGIDX: the four volumes and the records, by song key. */
	private static class TOC {
		final int[] volumes = new int[4];
		final LinkedHashMap<String, byte[]> records = new LinkedHashMap<String, byte[]>();
	}

	public static int structSize() {
		return RECORD_SIZE;
	}

	private static String key(int id, int typeABC) {
		return id + ":" + (typeABC & 0x0F);
	}

	private static TOC readTOC(File file) throws IOException {
		TOC toc = new TOC();
		if (!file.isFile()) {
			return toc;
		}
		ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		byte[] magic = new byte[MAGIC.length];
		buffer.get(magic);
		if (!java.util.Arrays.equals(magic, MAGIC)) {
			throw new IOException("not a MEGIDX: " + file);
		}
		for (int i = 0; i < 4; i++) {
			toc.volumes[i] = buffer.getInt();
		}
		int count = buffer.getInt();
		for (int i = 0; i < count; i++) {
			byte[] record = new byte[RECORD_SIZE];
			buffer.get(record);
			toc.records.put(key(ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).getInt(), record[4]), record);
		}
		return toc;
	}

	private static void writeTOC(File file, TOC toc) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + toc.records.size() * RECORD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(MAGIC);
		for (int volume : toc.volumes) {
			buffer.putInt(volume);
		}
		buffer.putInt(toc.records.size());
		for (byte[] record : toc.records.values()) {
			buffer.put(record);
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), buffer.array());
	}

	/** FIRST10W's lines, by song key. */
	private static LinkedHashMap<String, String> readLines(File file) throws IOException {
		LinkedHashMap<String, String> lines = new LinkedHashMap<String, String>();
		if (file.isFile()) {
			for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")) {
				String[] fields = line.split("\t", -1);
				if (fields.length == FIELDS) {
					lines.put(key(Integer.parseInt(fields[0]), Integer.parseInt(fields[1])), line);
				}
			}
		}
		return lines;
	}

	private static void writeLines(File file, Map<String, String> lines) throws IOException {
		StringBuilder text = new StringBuilder();
		for (String line : lines.values()) {
			text.append(line).append('\n');
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes into dir's MEGIDX and FIRST10W the songs of src (replacing those with the same key),
	 * without the songs whose ids are in removeIds. volume 0 (DISC) takes src's disc and SC disc
	 * volumes, 1 (SC disc), 2 (XUSER) and 3 (USER) that one volume; any other, none.
	 */
	private static void merge(File dir, TOC src, Map<String, String> srcLines, int volume, HashSet<Integer> removeIds)
			throws IOException {
		File idxFile = new File(dir, "MEGIDX");
		File linesFile = new File(dir, "FIRST10W");
		TOC toc = readTOC(idxFile);
		LinkedHashMap<String, String> lines = readLines(linesFile);
		for (String key : new ArrayList<String>(toc.records.keySet())) {
			if (removeIds.contains(Integer.parseInt(key.split(":")[0]))) {
				toc.records.remove(key);
				lines.remove(key);
			}
		}
		toc.records.putAll(src.records);
		lines.putAll(srcLines);
		if (volume == 0) {
			toc.volumes[0] = src.volumes[0];
			toc.volumes[1] = src.volumes[1];
		} else if (volume >= 1 && volume <= 3) {
			toc.volumes[volume] = src.volumes[volume];
		}
		writeTOC(idxFile, toc);
		writeLines(linesFile, lines);
	}

	/** The volumes of a MEGIDX (or of the MEGIDX in a folder); all 0 when it can't be read. */
	public TOCVersion getVersion(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			file = new File(file, "MEGIDX");
		}
		try {
			int[] v = readTOC(file).volumes;
			return new TOCVersion(v[0], v[1], v[2], v[3]);
		} catch (IOException | java.nio.BufferUnderflowException e) {
			MyLog.e(TAG, "getVersion: " + e);
			return new TOCVersion(0, 0, 0, 0);
		}
	}

	/** The records of a MEGIDX, one after the other; null when it is missing or unreadable. */
	public static byte[] parseFileInfo(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			TOC toc = readTOC(file);
			ByteBuffer buffer = ByteBuffer.allocate(toc.records.size() * RECORD_SIZE);
			for (byte[] record : toc.records.values()) {
				buffer.put(record);
			}
			return buffer.array();
		} catch (IOException e) {
			MyLog.e(TAG, "parseFileInfo: " + e);
			return null;
		}
	}

	/** Copies one song's MIDI or audio (size bytes at offset of a MEGMID/MEGVOL) to outPath; returns the bytes written. */
	public static long getdata(boolean isMidi, String containerPath, String outPath, int id, int offset, int size) {
		try (RandomAccessFile in = new RandomAccessFile(containerPath, "r"); FileOutputStream out = new FileOutputStream(outPath)) {
			byte[] data = new byte[(int) Math.max(0, Math.min(size, in.length() - offset))];
			in.seek(offset);
			in.readFully(data);
			out.write(data);
			return data.length;
		} catch (IOException e) {
			MyLog.e(TAG, "getdata " + (isMidi ? "midi " : "audio ") + id + ": " + e);
			return 0;
		}
	}

	/**
	 * Adds a section's songs (sectionIdxDir: its IDX folder) to karaokeRoot's MEGIDX and FIRST10W.
	 * type: 0 DISC, 2 XUSER, 3 USER (their volumes are taken over), 4 YOUTUBE. 0 on success.
	 */
	public int mergeData(String karaokeRoot, String sectionIdxDir, int type) {
		try {
			File section = new File(sectionIdxDir);
			merge(new File(karaokeRoot), readTOC(new File(section, "MEGIDX")), readLines(new File(section, "FIRST10W")), type,
					new HashSet<Integer>());
			return 0;
		} catch (Exception e) {
			MyLog.e(TAG, "mergeData " + sectionIdxDir + ": " + e);
			return -1;
		}
	}

	/**
	 * Installs an update (updatePath/IDX: MEGIDX, FIRST10W, MEGMIDn, MEGVOLn) into section dest and
	 * merges that section into karaokeRoot. type: 1 SC disc, 2 XUSER, 3 USER. 0 on success.
	 */
	public static int mergeDataUpdate(String karaokeRoot, String dest, String updatePath, int type) {
		try {
			File update = new File(updatePath, "IDX");
			File section = new File(dest, "IDX");
			section.mkdirs();
			File[] files = update.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].getName().startsWith("MEGMID") || files[i].getName().startsWith("MEGVOL")) {
					FileManager.copyFile(files[i], new File(section, files[i].getName()), true);
				}
			}
			merge(section, readTOC(new File(update, "MEGIDX")), readLines(new File(update, "FIRST10W")), type, new HashSet<Integer>());
			merge(new File(karaokeRoot), readTOC(new File(section, "MEGIDX")), readLines(new File(section, "FIRST10W")), type,
					new HashSet<Integer>());
			return 0;
		} catch (Exception e) {
			MyLog.e(TAG, "mergeDataUpdate " + updatePath + ": " + e);
			return -1;
		}
	}

	private static String clean(String text) {
		return text == null ? "" : text.replaceAll("[\t\r\n]", " ");
	}

	/** A list's names as FIRST10W and the database keep them: "A, B", or the plain text when the list is empty. */
	private static String names(ArrayList<SingerMusicianInfo> list, String text) {
		if (list == null || list.isEmpty()) {
			return clean(text);
		}
		StringBuilder names = new StringBuilder();
		for (SingerMusicianInfo info : list) {
			names.append(names.length() > 0 ? ", " : "").append(clean(info.getName()).replace(",", " "));
		}
		return names.toString();
	}

	private static String line(SongInfo song) {
		return song.getId() + "\t" + (song.getTypeAbc() & 0x0F) + "\t" + song.getIndex5() + "\t" + song.getMediatype() + "\t"
				+ song.getLangID() + "\t" + song.getSongTypeID() + "\t" + song.getRemix() + "\t" + song.getzExtra() + "\t"
				+ song.getzOneTouch() + "\t" + (song.iszNewSong() ? 1 : 0) + "\t" + clean(song.getTitle()) + "\t"
				+ names(song.getListSinger(), song.getSinger()) + "\t" + names(song.getListMusician(), song.getAuthor()) + "\t"
				+ clean(song.getLyric());
	}

	/** A song's FIRST10W line into the database. */
	private static long insert(SQLiteDatabase db, String line) {
		String[] f = line.split("\t", -1);
		return DBInstance.insertSong(db, Integer.parseInt(f[0]), Integer.parseInt(f[2]), Integer.parseInt(f[1]), f[10], f[13],
				Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]), Integer.parseInt(f[6]), Integer.parseInt(f[7]),
				Integer.parseInt(f[8]), Integer.parseInt(f[9]), f[11], f[12]);
	}

	/**
	 * Rebuilds the database's songs from a table of contents: every FIRST10W song that has a MEGIDX
	 * record. Singers and composers are kept (their ids name their pictures); so are the
	 * favourites and play counts of the songs that stay.
	 */
	public void importdata(String dbPath, String megidx, String first10w, String unused) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		try {
			DBInstance.createSchema(db);
			TOC toc = readTOC(new File(megidx));
			HashMap<String, int[]> kept = new HashMap<String, int[]>();
			Cursor cursor = db.rawQuery("SELECT ZID, ZTYPEABC, ZFAVOURITE, ZCOUNTPLAY FROM ZSONG", null);
			while (cursor.moveToNext()) {
				kept.put(key(cursor.getInt(0), cursor.getInt(1)), new int[] {cursor.getInt(2), cursor.getInt(3)});
			}
			cursor.close();
			db.beginTransaction();
			try {
				db.execSQL("DELETE FROM ZSONG");
				for (Map.Entry<String, String> entry : readLines(new File(first10w)).entrySet()) {
					if (toc.records.containsKey(entry.getKey())) {
						long row = insert(db, entry.getValue());
						int[] user = kept.get(entry.getKey());
						if (user != null) {
							db.execSQL("UPDATE ZSONG SET ZFAVOURITE = ?, ZCOUNTPLAY = ? WHERE Z_PK = ?", new Object[] {user[0], user[1], row});
						}
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			MyLog.e(TAG, "importdata: " + e);
		} finally {
			db.close();
		}
	}

	/**
	 * Adds songs (a user's videos, YouTube downloads; type 3 USER, 4 YOUTUBE) to the database and to
	 * the table of contents of their section (sectionIdx, its IDX folder), and of karaokeRoot when
	 * that has one (without, the next resync builds it from the sections).
	 */
	public void addNewSongList(String dbPath, String karaokeRoot, String sectionIdx, SongInfo[] songs, int type) {
		TOC toc = new TOC();
		LinkedHashMap<String, String> lines = new LinkedHashMap<String, String>();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		try {
			DBInstance.createSchema(db);
			db.beginTransaction();
			try {
				for (SongInfo song : songs) {
					byte[] record = new byte[RECORD_SIZE];
					ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).putInt(song.getId()).put((byte) (song.getTypeAbc() & 0x0F));
					String key = key(song.getId(), song.getTypeAbc());
					toc.records.put(key, record);
					lines.put(key, line(song));
					db.execSQL("DELETE FROM ZSONG WHERE ZID = ? AND ZTYPEABC = ?", new Object[] {song.getId(), song.getTypeAbc() & 0x0F});
					insert(db, lines.get(key));
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			if (sectionIdx != null && !sectionIdx.isEmpty()) {
				merge(new File(sectionIdx), toc, lines, -1, new HashSet<Integer>());
			}
			if (karaokeRoot != null && new File(karaokeRoot, "MEGIDX").isFile()) {
				merge(new File(karaokeRoot), toc, lines, -1, new HashSet<Integer>());
			}
		} catch (Exception e) {
			MyLog.e(TAG, "addNewSongList (type " + type + "): " + e);
		} finally {
			db.close();
		}
	}

	/** Removes the songs (by id) from the database and from the tables of contents of karaokeRoot and its USER section. */
	public void removeSongList(String dbPath, String karaokeRoot, SongInfo[] songs) {
		HashSet<Integer> ids = new HashSet<Integer>();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		try {
			for (SongInfo song : songs) {
				ids.add(song.getId());
				db.execSQL("DELETE FROM ZSONG WHERE ZID = ?", new Object[] {song.getId()});
			}
			for (String dir : new String[] {"", "USER/IDX"}) {
				if (karaokeRoot != null && new File(new File(karaokeRoot, dir), "MEGIDX").isFile()) {
					merge(new File(karaokeRoot, dir), new TOC(), new HashMap<String, String>(), -1, ids);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, "removeSongList: " + e);
		} finally {
			db.close();
		}
	}

	/** Unpacks a picture archive (.dat, a zip of files named by cover id) into outDir. */
	public void extractdata(String datPath, String outDir) {
		FileManager.unzip(new File(datPath), new File(outDir));
	}
}

/*
 * Robolectric tests that build a karaoke disc in a temporary USB folder from the app's MEGIDX and
 * FIRST10W assets, merge it with SmartKaraoke, and read it back. The first test points one index
 * record at small MIDI and audio files and checks that DeviceConfig extracts exactly those bytes.
 * The second imports the merged index into the app database, adds a user song and then removes it,
 * and checks that the database and DeviceConfig agree after each step.
 */
package vn.com.telremex.smartkaraoke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;

import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.utils.AppConfig;

import com.telremex.karaoke.DeviceConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.com.telremex.params.SongInfo;

/** A disc (KARAOKE/DISC/IDX) holding the seed table of contents (assets/MEGIDX, assets/FIRST10W). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartKaraokeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * Copies each asset into deviceRoot/KARAOKE/DISC/IDX and returns that folder; Files.copy
	 * without REPLACE_EXISTING throws if the file already exists, so call it once per device root.
	 */
	private File disc(File deviceRoot) throws Exception {
		File idx = new File(deviceRoot, "KARAOKE/DISC/IDX");
		idx.mkdirs();
		for (String name : new String[] {"MEGIDX", "FIRST10W"}) {
			try (InputStream in = context.getAssets().open(name)) {
				Files.copy(in, new File(idx, name).toPath());
			}
		}
		return idx;
	}

	@After
	public void close() {
		// Closes the app database after every test, so no test leaves it open for the next.
		DBInterface.DBCloseDatabase(context);
	}

	@Test
	public void mergedIndexReadsBackThroughDeviceConfig() throws Exception {
		File usb = tmp.newFolder("usb");
		File idx = disc(usb);
		// seed song 1's MIDI (4 bytes at 2 of MEGMID) and audio (3 bytes at 1 of MEGVOL1), clip 5
		File megidx = new File(idx, "MEGIDX");
		ByteBuffer record = ByteBuffer.wrap(Files.readAllBytes(megidx.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// The whole file is wrapped as little-endian, so putInt(32, 4) writes the bytes 4, 0, 0, 0
		// at offset 32; the patched array then overwrites MEGIDX.
		record.put(29, (byte) 2).putInt(32, 4).put(36, (byte) 1).put(37, (byte) 1).putInt(40, 3).putShort(44, (short) 5);
		Files.write(megidx.toPath(), record.array());
		// Four bytes from offset 2 here are M T h d, and three bytes from offset 1 of MEGVOL1 are
		// I D 3, which is exactly what the saved files must hold.
		Files.write(new File(idx, "MEGMID").toPath(), new byte[] {9, 9, 'M', 'T', 'h', 'd', 9});
		Files.write(new File(idx, "MEGVOL1").toPath(), new byte[] {9, 'I', 'D', '3', 9});

		// Merges the disc folder into usb/KARAOKE, where the merged MEGIDX counted at the end is
		// written.
		assertEquals(0, new SmartKaraoke().mergeData(usb + "/KARAOKE", idx.getPath(), 0));
		DeviceConfig device = new DeviceConfig();
		assertEquals(DeviceConfig.KOK_DISC_VALID, device.getKaraokeDiscInfo(usb.getPath()));
		assertEquals(6219, device.volDisc);
		assertEquals(DeviceConfig.KOK_DISC_VALID, device.checkKaraokeDiscResync());
		DeviceConfig.SimpleInfo info = device.getSimpleInfo(1, 0);
		assertArrayEquals(new short[] {5}, info.clips);
		// Both targets start empty, and the asserts compare whole file contents, so saveMidiMp3
		// must write only the selected bytes.
		File mid = tmp.newFile("TMP1");
		File mp3 = tmp.newFile("TMP2");
		assertEquals(3, device.saveMidiMp3(info, mid.getPath(), mp3.getPath()));
		assertArrayEquals("MThd".getBytes(), Files.readAllBytes(mid.toPath()));
		assertArrayEquals("ID3".getBytes(), Files.readAllBytes(mp3.toPath()));
		// Record count of the merged index: its byte length divided by the size of one record.
		assertEquals(20, SmartKaraoke.parseFileInfo(usb + "/KARAOKE/MEGIDX").length / SmartKaraoke.structSize());
	}

	@Test
	public void importAddAndRemoveKeepDatabaseAndIndexInStep() throws Exception {
		File usb = tmp.newFolder("usb");
		String karaokeRoot = usb + "/KARAOKE";
		SmartKaraoke smartKaraoke = new SmartKaraoke();
		smartKaraoke.mergeData(karaokeRoot, disc(usb).getPath(), 0);
		String dbPath = DBInterface.getApplicationDatabasePath(context);
		new File(dbPath).getParentFile().mkdirs();
		smartKaraoke.importdata(dbPath, karaokeRoot + "/MEGIDX", karaokeRoot + "/FIRST10W", "");
		DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);
		// Set before the second import, so the check below for one favourite shows that it
		// survives a re-import.
		DBInterface.DBSetFavouriteSong("3", "0", true, context);
		// Closed so that SmartKaraoke can rewrite the database file; each such write below sits
		// between a close and a reload.
		DBInterface.DBCloseDatabase(context);

		SongInfo mine = new SongInfo();
		mine.setId(300001);
		mine.setIndex5(300001);
		mine.setTitle("Bài Của Tôi");
		mine.setSinger("Ngọc Ánh");
		mine.setMediatype(3);
		smartKaraoke.addNewSongList(dbPath, karaokeRoot, karaokeRoot + "/USER/IDX", new SongInfo[] {mine}, 3);
		smartKaraoke.importdata(dbPath, karaokeRoot + "/MEGIDX", karaokeRoot + "/FIRST10W", "");
		DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);
		// One more than the 20 records the merged seed index holds in the first test: the added
		// song.
		assertEquals(21, DBInterface.DBCountTotalSongFull(context, null, "", DBInstance.SearchMode.MODE_MIXED, AppConfig.MEDIA_TYPE.ALL));
		// The query is the added title without its accents.
		Cursor mineBySinger = DBInterface.DBGetSongTypeIDCursor(context, "bai cua", DBInstance.SearchType.SEARCH_SINGER,
				AppConfig.MEDIA_TYPE.VIDEO, 1, 0, 0);
		assertEquals(1, mineBySinger.getCount());
		mineBySinger.close();
		assertEquals(1, DBInterface.DBGetTotalFavourity(context));
		DeviceConfig device = new DeviceConfig();
		device.getKaraokeDiscInfo(usb.getPath());
		assertEquals(true, device.hasUser);
		assertEquals(300001, device.getSimpleInfo(300001, 0).id);

		DBInterface.DBCloseDatabase(context);
		smartKaraoke.removeSongList(dbPath, karaokeRoot, new SongInfo[] {mine});
		DBInterface.DBReloadDatabase(context, "database.db", 0, 0, 0);
		assertEquals(0, DBInterface.DBSearchSongID("300001", "0", context).size());
		// A fresh DeviceConfig reads the index again after the removal instead of reusing what the
		// earlier one loaded.
		device = new DeviceConfig();
		device.getKaraokeDiscInfo(usb.getPath());
		assertNull(device.getSimpleInfo(300001, 0));
	}
}

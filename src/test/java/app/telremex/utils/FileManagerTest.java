/*
 * Checks FileManager's zip, unzip and copy helpers on real files in a temporary folder, including
 * that unzip keeps every entry inside the target folder.
 */
package app.telremex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zippedSongUnzipsToTheSameFiles() throws Exception {
		File mp3 = tmp.newFile("000123.mp3");
		File lyric = tmp.newFile("000123.lrc");
		// The 0xFF byte checks that high bytes survive the zip round trip unchanged.
		Files.write(mp3.toPath(), new byte[] {1, 2, 3, (byte) 0xFF});
		// A Vietnamese word encoded as UTF-8 gives multi-byte text content.
		Files.write(lyric.toPath(), "lời".getBytes("UTF-8"));
		// The zip target has no extension, so FileManager is tested on a bare name.
		File zip = new File(tmp.getRoot(), "TMP5");
		FileManager.zip(new File[] {mp3, lyric}, zip);
		File out = tmp.newFolder("out");
		FileManager.unzip(zip, out);
		assertArrayEquals(Files.readAllBytes(mp3.toPath()), Files.readAllBytes(new File(out, "000123.mp3").toPath()));
		assertArrayEquals(Files.readAllBytes(lyric.toPath()), Files.readAllBytes(new File(out, "000123.lrc").toPath()));
		File copy = new File(out, "copy");
		// The first copy uses true and creates the file; the second uses false onto the now
		// existing file.
		FileManager.copyFile(mp3, copy, true);
		FileManager.copyFile(lyric, copy, false);
		// The copy still holds the mp3's bytes, so with false an existing destination is left as
		// it is.
		assertArrayEquals(Files.readAllBytes(mp3.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void entriesLeadingOutOfTheFolderAreRefused() throws Exception {
		File zip = tmp.newFile("update.zip");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			// "../" would resolve to the temporary root, one level above dest, if it were written.
			z.putNextEntry(new ZipEntry("../evil.txt"));
			z.write(1);
			z.putNextEntry(new ZipEntry("KARAOKE/MEGIDX"));
			z.write(2);
		}
		File dest = tmp.newFolder("karaoke");
		FileManager.unzip(zip, dest);
		// The escaping entry is refused without stopping the rest of the archive.
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		// The nested entry is written under dest with its folder created.
		assertTrue(new File(dest, "KARAOKE/MEGIDX").exists());
	}
}

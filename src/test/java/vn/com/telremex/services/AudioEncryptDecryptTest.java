/*
 * Writes a song package the way a download does (the SMKA marker, then the zip encrypted in
 * chunks) and reads it back the way playback does: check the marker, decrypt in chunks of another
 * size, then unzip. The two chunk sizes differ, so the files only come back intact if the cipher
 * depends only on the song id and each byte's offset in the data, not on where the chunks break.
 */
package vn.com.telremex.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import app.telremex.utils.FileManager;

import com.telremex.network.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioEncryptDecryptTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Written as a package download writes it (SMKA, then the encrypted zip, here in small chunks)
	 * and read back in the play path's chunks: DecryptCloudKarData, then FileManager.unzip.
	 */
	@Test
	public void smkaSongReadsBackThroughThePlayPath() throws Exception {
		// The same id must be used to encrypt and to decrypt.
		int songId = 123;
		File audio = tmp.newFile("TMP_MKA");
		File lyric = tmp.newFile("TMP_LYR");
		// 30000 bytes with a varied pattern (i * 7, wrapping at 256) spans many chunks of both
		// sizes.
		byte[] sound = new byte[30000];
		for (int i = 0; i < sound.length; i++)
			sound[i] = (byte) (i * 7);
		Files.write(audio.toPath(), sound);
		Files.write(lyric.toPath(), "<lyric>Lời bài hát</lyric>".getBytes("UTF-8"));
		File zip = new File(tmp.getRoot(), "TMP5");
		FileManager.zip(new File[] {audio, lyric}, zip);

		File smka = new File(tmp.getRoot(), "000123");
		try (InputStream in = new FileInputStream(zip); OutputStream out = new FileOutputStream(smka)) {
			// 777 does not divide into 10240, so the write and read chunk boundaries never line
			// up.
			byte[] buffer = new byte[777];
			// The plain 4-byte marker comes first and is not encrypted.
			ByteUtils.int32ToBytes(buffer, 0, 0x534D4B41);
			out.write(buffer, 0, 4);
			int count, offset = 0;
			while ((count = in.read(buffer)) != -1) {
				// The offset counts only zip bytes, starting at 0 after the marker, and carries
				// across chunks.
				AudioEncryptDecrypt.EncryptCloudKarData(buffer, 0, count, songId, offset);
				out.write(buffer, 0, count);
				offset += count;
			}
		}
		byte[] stored = Files.readAllBytes(smka.toPath());
		// Stored byte 4 is the first zip byte; a zip starts with 'P', so any other value shows it
		// was encrypted.
		assertNotEquals("the zip is stored encrypted", 'P', stored[4]);

		File dest = tmp.newFolder("play");
		File decrypted = new File(dest, "TMP5");
		try (InputStream in = new FileInputStream(smka); OutputStream out = new FileOutputStream(decrypted)) {
			byte[] buffer = new byte[10240];
			byte[] buffer4check = new byte[4];
			// The marker is read first so the offsets in the decrypt loop match those used when
			// encrypting.
			in.read(buffer4check);
			// 1397574465 is the SMKA marker read big-endian.
			assertEquals(1397574465, ByteUtils.byteToInt32(buffer4check, 0));
			int s, offset = 0;
			while ((s = in.read(buffer)) != -1) {
				AudioEncryptDecrypt.DecryptCloudKarData(buffer, 0, s, songId, offset);
				out.write(buffer, 0, s);
				offset += s;
			}
		}
		// Unzipping the decrypted file gives back both files byte for byte.
		FileManager.unzip(decrypted, dest);
		assertArrayEquals(sound, Files.readAllBytes(new File(dest, "TMP_MKA").toPath()));
		assertEquals("<lyric>Lời bài hát</lyric>", new String(Files.readAllBytes(new File(dest, "TMP_LYR").toPath()), "UTF-8"));
	}
}

package vn.com.telremex.services;

/**
 * The ciphers of the downloaded song files, applied in place: the "ENCR_MP3" audio sent by the
 * server (its 8 byte marker already stripped) and the "SMKA" cloud song files kept under DATA.
 * Each byte is XORed with a keystream byte made from the file code and the byte's offset in the
 * stream, so a file can be handled in chunks of any size, and encrypting twice gives the plain data.
 */
public class AudioEncryptDecrypt {

	private static final int KEY_AUDIO = 0x454E4352;  // "ENCR"
	private static final int KEY_CLOUD_KAR = 0x534D4B41;  // "SMKA"

	public static void DecryptAudio(byte[] buf, int off, int len, int fileCode, int streamOffset) {
		xorKeyStream(buf, off, len, fileCode ^ KEY_AUDIO, streamOffset);
	}

	public static void EncryptCloudKarData(byte[] buf, int off, int len, int fileCode, int streamOffset) {
		xorKeyStream(buf, off, len, fileCode ^ KEY_CLOUD_KAR, streamOffset);
	}

	public static void DecryptCloudKarData(byte[] buf, int off, int len, int songId, int streamOffset) {
		xorKeyStream(buf, off, len, songId ^ KEY_CLOUD_KAR, streamOffset);
	}

	private static void xorKeyStream(byte[] buf, int off, int len, int key, int streamOffset) {
		for (int i = 0; i < len; i++) {
			int x = (streamOffset + i) * 0x9E3779B1 ^ key * 0x85EBCA6B;
			x ^= x >>> 16;
			x *= 0x7FEB352D;
			x ^= x >>> 15;
			buf[off + i] ^= (byte) x;
		}
	}
}

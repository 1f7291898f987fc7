package com.telremex.network;

/**
 * Integers in byte arrays. The plain forms are big-endian, as the protocol and the download
 * markers are written ("ENCR" "_MP3" and "SMKA" read back as 0x454E4352, 0x5F4D5033, 0x534D4B41);
 * the *L forms are little-endian, as the MEGIDX records and the lock code are stored.
 * Readers of 16 and 24 bits give the unsigned value, except byteToInt16L, a signed short.
 */
public class ByteUtils {

	public static int byteToInt16(byte[] b, int off) {
		return ((b[off] & 0xff) << 8) | (b[off + 1] & 0xff);
	}

	public static int byteToInt24(byte[] b, int off) {
		return ((b[off] & 0xff) << 16) | ((b[off + 1] & 0xff) << 8) | (b[off + 2] & 0xff);
	}

	public static int byteToInt32(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | byteToInt24(b, off + 1);
	}

	public static short byteToInt16L(byte[] b, int off) {
		return (short) ((b[off] & 0xff) | ((b[off + 1] & 0xff) << 8));
	}

	public static int byteToInt24L(byte[] b, int off) {
		return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16);
	}

	public static int byteToInt32L(byte[] b, int off) {
		return byteToInt24L(b, off) | ((b[off + 3] & 0xff) << 24);
	}

	public static void int16ToBytes(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 8);
		b[off + 1] = (byte) v;
	}

	public static void int24ToBytes(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 16);
		int16ToBytes(b, off + 1, v);
	}

	public static void int32ToBytes(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 24);
		int24ToBytes(b, off + 1, v);
	}

	public static void int32LToBytes(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (v >> (8 * i));
		}
	}

	public static void copy(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
	}
}

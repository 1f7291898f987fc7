/*
 * Checks ByteUtils' converters. The plain forms are big-endian, the L forms little-endian, and the
 * 16- and 24-bit reads return unsigned values while the 32-bit read is signed.
 */
package com.telremex.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

	@Test
	public void plainFormsAreBigEndianAsTheDownloadMarkers() {
		byte[] head = "ENCR_MP3SMKA".getBytes();
		// The bytes E, N, C and R are read most significant first, giving 0x454E4352.
		assertEquals(0x454E4352, ByteUtils.byteToInt32(head, 0));
		assertEquals(0x5F4D5033, ByteUtils.byteToInt32(head, 4));
		byte[] flag = new byte[4];
		ByteUtils.int32ToBytes(flag, 0, 0x534D4B41);
		assertArrayEquals("SMKA".getBytes(), flag);
		// 1397574465 is 0x534D4B41 in decimal, the SMKA marker as a signed 32-bit value.
		assertEquals(1397574465, ByteUtils.byteToInt32(flag, 0));
	}

	@Test
	public void lFormsAreLittleEndian() {
		byte[] b = new byte[6];
		ByteUtils.int32LToBytes(b, 1, 0x12345678);
		// Written at offset 1, least significant byte first, with the bytes on both sides left at
		// 0.
		assertArrayEquals(new byte[] {0, 0x78, 0x56, 0x34, 0x12, 0}, b);
		assertEquals(0x12345678, ByteUtils.byteToInt32L(b, 1));
		// The 24-bit L read takes the three low bytes 0x78, 0x56 and 0x34, giving 0x345678.
		assertEquals(0x345678, ByteUtils.byteToInt24L(b, 1));
		// 0xFE, 0xFF read little-endian is 0xFFFE, which is -2 as a short.
		assertEquals((short) -2, ByteUtils.byteToInt16L(new byte[] {(byte) 0xFE, (byte) 0xFF}, 0));
	}

	@Test
	public void shortFormsAreUnsignedAndRoundTrip() {
		byte[] b = new byte[5];
		ByteUtils.int24ToBytes(b, 0, 0xFEDCBA);
		ByteUtils.int16ToBytes(b, 3, 0xFFEE);
		assertEquals(0xFEDCBA, ByteUtils.byteToInt24(b, 0));
		// 0xFFEE comes back as 65518, not as a negative number, so the 16-bit read is unsigned.
		assertEquals(0xFFEE, ByteUtils.byteToInt16(b, 3));
		// Four 0xFF bytes give -1, so the 32-bit read keeps the sign.
		assertEquals(-1, ByteUtils.byteToInt32(new byte[] {-1, -1, -1, -1}, 0));
	}
}

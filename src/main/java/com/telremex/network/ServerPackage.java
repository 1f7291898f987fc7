package com.telremex.network;

/**
 * The frame of every packet on a karaoke server connection, both ways (see KaraokeServer): the
 * command, the offset and the data length as big-endian 32-bit ints, then the data.
 */
public class ServerPackage {
	public static final int HEADER_LEN = 12;

	public static byte[] createServerPackage(int offset, int cmd, byte[] data, int dataLen) {
		byte[] frame = new byte[HEADER_LEN + dataLen];
		ByteUtils.int32ToBytes(frame, 0, cmd);
		ByteUtils.int32ToBytes(frame, 4, offset);
		ByteUtils.int32ToBytes(frame, 8, dataLen);
		if (dataLen > 0) {
			ByteUtils.copy(data, 0, frame, HEADER_LEN, dataLen);
		}
		return frame;
	}
}

package vn.com.telremex.RemoteControl;

import com.telremex.network.ByteUtils;

public class ConvertData {

	/**
	 * The 4-byte integers of the colour-lyric files (song count, index offset, index entries),
	 * stored little-endian like the app's other data files (MEGIDX).
	 */
	public static int ByteToInt4(byte[] four) {
		return ByteUtils.byteToInt32L(four, 0);
	}
}

package vn.com.telremex.params;

/**
 * Unicode to TCVN3 (ABC): the single-byte Vietnamese code of the remote clients' display.
 * TCVN3 has codes for the capitals Ă Â Ê Ô Ơ Ư Đ only; a capital with a tone mark takes the code
 * of its small letter (the TCVN3 capital fonts draw those codes as capitals).
 */
public class ConvertString {

	private static final String UNICODE =
			"ĂÂÊÔƠƯĐăâêôơưđ"
			+ "àảãáạằẳẵắặầẩẫấậ"
			+ "èẻẽéẹềểễếệ"
			+ "ìỉĩíị"
			+ "òỏõóọồổỗốộờởỡớợ"
			+ "ùủũúụừửữứự"
			+ "ỳỷỹýỵ";

	private static final int[] TCVN3 = {
			0xA1, 0xA2, 0xA3, 0xA4, 0xA5, 0xA6, 0xA7, 0xA8, 0xA9, 0xAA, 0xAB, 0xAC, 0xAD, 0xAE,
			0xB5, 0xB6, 0xB7, 0xB8, 0xB9, 0xBB, 0xBC, 0xBD, 0xBE, 0xC6, 0xC7, 0xC8, 0xC9, 0xCA, 0xCB,
			0xCC, 0xCE, 0xCF, 0xD0, 0xD1, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6,
			0xD7, 0xD8, 0xDC, 0xDD, 0xDE,
			0xDF, 0xE1, 0xE2, 0xE3, 0xE4, 0xE5, 0xE6, 0xE7, 0xE8, 0xE9, 0xEA, 0xEB, 0xEC, 0xED, 0xEE,
			0xEF, 0xF1, 0xF2, 0xF3, 0xF4, 0xF5, 0xF6, 0xF7, 0xF8, 0xF9,
			0xFA, 0xFB, 0xFC, 0xFD, 0xFE };

	/** One byte a character: ASCII as it is, Vietnamese letters by the table, anything else '?'. */
	public byte[] ConvertUnicodeToTCVN(String text) {
		byte[] out = new byte[text.length()];
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int k = UNICODE.indexOf(c);
			if (k < 0) {
				k = UNICODE.indexOf(Character.toLowerCase(c));
			}
			if (c < 0x80) {
				out[i] = (byte) c;
			} else if (k >= 0) {
				out[i] = (byte) TCVN3[k];
			} else {
				out[i] = '?';
			}
		}
		return out;
	}
}

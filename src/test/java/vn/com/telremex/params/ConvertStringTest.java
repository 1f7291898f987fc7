package vn.com.telremex.params;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ConvertStringTest {

	private static byte[] bytes(int... codes) {
		byte[] b = new byte[codes.length];
		for (int i = 0; i < codes.length; i++) b[i] = (byte) codes[i];
		return b;
	}

	@Test
	public void vietnameseLettersTakeTheirTcvn3Codes() {
		ConvertString convert = new ConvertString();
		// "Đời tươi đẹp": Đ A7, ờ EA, ư AD, ơ AC, đ AE, ẹ D1
		assertArrayEquals(bytes('A', 0xA7, 0xEA, 'i', ' ', 't', 0xAD, 0xAC, 'i', ' ', 0xAE, 0xD1, 'p'),
				convert.ConvertUnicodeToTCVN("AĐời tươi đẹp"));
		// a capital with a tone takes its small letter's code; ỵ is the last code
		assertArrayEquals(bytes(0xB8, 0xB8, 0xCA, 0xFE), convert.ConvertUnicodeToTCVN("Áá" + "Ấỵ"));
		assertArrayEquals(bytes('?', '1'), convert.ConvertUnicodeToTCVN("爱1"));
	}
}

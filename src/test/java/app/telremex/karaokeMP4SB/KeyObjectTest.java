/*
 * Checks KeyObject's key tables and conversions: the multi-tap letter rows of each digit key, the
 * character typed for a key code, the key-kind tests and the mapping from raw scan codes back to
 * key codes.
 */
package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class KeyObjectTest {

	/** What pressing a digit key n times quickly types, as MainActivity's multi-tap walks a row. */
	private static String multiTap(int keyCode) {
		StringBuilder sb = new StringBuilder();
		// Rows are indexed by key code minus 7, KEYCODE_0's value: KEYCODE_7 (14) reads row 7, and
		// each row's codes are joined as typed.
		for (int code : KeyObject.keyboardMap[keyCode - 7]) sb.append(KeyObject.convertKeyToChar(code));
		return sb.toString();
	}

	@Test
	public void digitKeysCycleThroughTheirLetters() {
		// One row for each digit key from 0 to 9.
		assertEquals(10, KeyObject.keyboardMap.length);
		assertEquals("ABC2", multiTap(KeyEvent.KEYCODE_2));
		assertEquals("PQRS7", multiTap(KeyEvent.KEYCODE_7));
		assertEquals("WXYZ9", multiTap(KeyEvent.KEYCODE_9));
		// The 0 key's row starts with a space.
		assertEquals(" 0", multiTap(KeyEvent.KEYCODE_0));
	}

	@Test
	public void keysTypeDigitsAndCapitals() {
		assertEquals("5", KeyObject.convertKeyToChar(KeyEvent.KEYCODE_5));
		assertEquals('Q', KeyObject.getAsciiCharacterFromCode(KeyEvent.KEYCODE_Q));
		assertEquals("", KeyObject.convertKeyToChar(KeyEvent.KEYCODE_ENTER));
		assertTrue(KeyObject.isNumericKey(KeyEvent.KEYCODE_0) && !KeyObject.isNumericKey(KeyEvent.KEYCODE_A));
		assertTrue(KeyObject.isCharacterKey(KeyEvent.KEYCODE_Z) && !KeyObject.isCharacterKey(KeyEvent.KEYCODE_9));
		assertTrue(KeyObject.isDeleteKey(KeyEvent.KEYCODE_DEL) && KeyObject.isBackKey(KeyEvent.KEYCODE_BACK));
		assertFalse(KeyObject.isBackKey(KeyEvent.KEYCODE_DEL));
	}

	@Test
	public void unknownKeysAreMappedFromTheirScanCode() {
		// Each scan code is paired with the key code it must yield, by position in the two arrays.
		assertArrayEquals(new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_BACK},
				new int[] {KeyObject.getKeyCode(2), KeyObject.getKeyCode(10), KeyObject.getKeyCode(11), KeyObject.getKeyCode(158)});
		// A scan code with no mapping yields KEYCODE_UNKNOWN.
		assertEquals(KeyEvent.KEYCODE_UNKNOWN, KeyObject.getKeyCode(999));
	}
}

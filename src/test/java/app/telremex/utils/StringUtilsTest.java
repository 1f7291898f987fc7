/*
 * Checks the name forms built from song titles: the raw form with Vietnamese marks stripped, the
 * form that keeps Chinese characters, and the short name made of word initials.
 */
package app.telremex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void rawStringStripsVietnameseMarksOneForOne() {
		// Set up before getRawString is used in this test.
		StringUtils.initArrayString();
		String name = "Đêm Đông Ở Hà Nội - Người Ơi";
		String raw = StringUtils.getRawString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE);
		assertEquals("Dem Dong O Ha Noi - Nguoi Oi", raw);
		// Equal lengths show each marked letter maps to exactly one plain letter, so positions in
		// the raw form line up with the original title.
		assertEquals(name.length(), raw.length());
		// what the remote's TCVN name command requires of a Vietnamese title
		assertTrue(raw.matches("[0-9a-zA-Z ?()&+=_,-/'\".|\\[\\]]+"));
		// In VIETNAMESE mode only Vietnamese marks are stripped and ñ is kept; ALL_LANGUAGE strips
		// it as well.
		assertEquals("AY Señor", StringUtils.getRawString("ẤY Señor", AppConfig.LANG_INDEX.VIETNAMESE));
		assertEquals("AY Senor", StringUtils.getRawString("ẤY Señor", AppConfig.LANG_INDEX.ALL_LANGUAGE));
	}

	@Test
	public void highlightFormKeepsChineseAndPositions() {
		String name = "Tình 我爱你";
		// Vietnamese marks are removed while the Chinese characters stay where they were.
		assertEquals("Tinh 我爱你", PinyinHelper.replaceAll(name));
		assertTrue(PinyinHelper.checkChinese("爱"));
		assertFalse(PinyinHelper.checkChinese("ư"));
	}

	@Test
	public void shortNameIsTheInitialsOfTheWords() {
		// One capital per word with marks removed: Tình, yêu, đầu, tiên give TYDT.
		assertEquals("TYDT", StringUtils.getPinyinString("Tình yêu đầu tiên", AppConfig.LANG_INDEX.ALL_LANGUAGE));
		// Parentheses, hyphen and underscore also split words, and a digit standing as a word is
		// kept as it is.
		assertEquals("ABC2", StringUtils.getPinyinString("(Anh) bên-cạnh_2", AppConfig.LANG_INDEX.ALL_LANGUAGE));
		// Under ALL_LANGUAGE each Chinese character gives one initial; under VIETNAMESE the same
		// title gives an empty string.
		assertEquals("WAN", StringUtils.getPinyinString("我爱你", AppConfig.LANG_INDEX.ALL_LANGUAGE));
		assertEquals("", StringUtils.getPinyinString("我爱你", AppConfig.LANG_INDEX.VIETNAMESE));
	}
}

package app.telremex.utils;

public class PinyinHelper {

	/** True when the text holds a Chinese (Han) character. */
	public static boolean checkChinese(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The form a name is highlighted on: marks stripped one character for one, Chinese characters
	 * kept, so an index in it is an index in the name.
	 */
	public static String replaceAll(String name) {
		return StringUtils.getRawString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE);
	}
}

package app.telremex.utils;

import java.text.Normalizer;
import java.util.HashMap;

public class StringUtils {

	/** Each Vietnamese letter with marks, small then capital, and the plain letter it stands for. */
	private static final String VIETNAMESE_SIGN =
			"àáạảãâầấậẩẫăằắặẳẵèéẹẻẽêềếệểễìíịỉĩòóọỏõôồốộổỗơờớợởỡùúụủũưừứựửữỳýỵỷỹđ";
	private static final String VIETNAMESE_PLAIN =
			"aaaaaaaaaaaaaaaaaeeeeeeeeeeeiiiiiooooooooooooooooouuuuuuuuuuuyyyyyd";

	/** Separators between the words of a title, as the highlight of a search splits them. */
	private static final String WORD_SEPARATORS = "[\\s&+=_,\\-/]+";

	private static HashMap<Character, Character> mapVietnamese = null;

	/** Builds the letter table of getRawString; called once at start-up. */
	public static void initArrayString() {
		HashMap<Character, Character> map = new HashMap<Character, Character>();
		for (int i = 0; i < VIETNAMESE_SIGN.length(); i++) {
			char sign = VIETNAMESE_SIGN.charAt(i);
			char plain = VIETNAMESE_PLAIN.charAt(i);
			map.put(sign, plain);
			map.put(Character.toUpperCase(sign), Character.toUpperCase(plain));
		}
		mapVietnamese = map;
	}

	/**
	 * The text without marks, one character for one, so positions in it are positions in the
	 * text: "Tình Đầu" gives "Tinh Dau". VIETNAMESE strips the Vietnamese letters only; the other
	 * filters strip the marks of any Latin letter (é, ü, ñ) too. Other characters stay.
	 */
	public static String getRawString(String text, AppConfig.LANG_INDEX lang) {
		if (mapVietnamese == null) {
			initArrayString();
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			Character plain = mapVietnamese.get(c);
			if (plain != null) {
				c = plain;
			} else if (c >= 0x80 && lang != AppConfig.LANG_INDEX.VIETNAMESE) {
				char base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
				if (base < 0x80 && Character.isLetter(base)) {
					c = base;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The short search name: the first letter or digit of each word of the raw text, in capitals,
	 * and the pinyin initial of each Chinese character ("Tình yêu 2" gives "TY2", "我爱你" gives
	 * "WAN"); VIETNAMESE leaves Chinese characters out.
	 */
	public static String getPinyinString(String text, AppConfig.LANG_INDEX lang) {
		StringBuilder sb = new StringBuilder();
		for (String word : getRawString(text, lang).split(WORD_SEPARATORS)) {
			boolean first = true;
			for (int i = 0; i < word.length(); i++) {
				char c = word.charAt(i);
				if (PinyinHelper.checkChinese(String.valueOf(c))) {
					String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
					if (lang != AppConfig.LANG_INDEX.VIETNAMESE && pinyin != null && pinyin.length > 0) {
						sb.append(pinyin[0].charAt(0));
					}
					first = true;
				} else if (first && Character.isLetterOrDigit(c)) {
					sb.append(c);
					first = false;
				}
			}
		}
		return sb.toString().toUpperCase();
	}
}

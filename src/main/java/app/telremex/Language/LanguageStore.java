package app.telremex.Language;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The song languages the library shows: the ids of the active ones, kept in the app's settings.
 * The songs' language ids are those of the database: 0 is Vietnamese (the id the .xls song lists
 * are imported with), the others are the foreign languages.
 */
public class LanguageStore {
	private static final String PREFS = "LanguageStore";
	private static final String KEY_ACTIVE = "listIDActive";
	/** Every language id of the database: Vietnamese, English, Chinese, Korean, Japanese, other. */
	private static final String[] ALL_LANGUAGE_IDS = {"0", "1", "2", "3", "4", "5"};

	private SharedPreferences settings;

	public LanguageStore(Context context) {
		settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The active language ids, as numeric strings. */
	public ArrayList<String> getListIDActive() {
		String ids = settings.getString(KEY_ACTIVE, "");
		ArrayList<String> list = new ArrayList<String>();
		if (!ids.isEmpty()) {
			list.addAll(Arrays.asList(ids.split(",")));
		}
		return list;
	}

	/** First start: every language is active. */
	public void initStartingActiveFull() {
		settings.edit().putString(KEY_ACTIVE, String.join(",", ALL_LANGUAGE_IDS)).commit();
	}
}

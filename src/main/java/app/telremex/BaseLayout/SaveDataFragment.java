/*
 * Persists a search text and a list position per fragment name in the private CONFIG_FRAGMENT
 * preferences file, and reads them back with defaults. A name such as "home" is stored under the
 * keys "home-search" and "home-position".
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveDataFragment {
    private String TAB = "SaveDataFragment";
    protected static final String CONFIG_FRAGMENT = "CONFIG_FRAGMENT";
    private String AttributeSearch = "-search";
    private String AttributePosition = "-position";

    /**
     * Static, so all instances share one handle and each constructor call replaces it; an instance
     * must be created before any save or load.
     */
    private static SharedPreferences settings;

    public SaveDataFragment(Context context) {
        settings = context.getSharedPreferences(CONFIG_FRAGMENT, Context.MODE_PRIVATE);
    }

    public void saveDataFragment(String viewFragment, String textSearch, int position) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(viewFragment + AttributeSearch, textSearch);
        editor.putInt(viewFragment + AttributePosition, position);
        // commit writes synchronously, so the values are stored before this method returns.
        editor.commit();
    }

    public String loadTextSearch(String viewFragment) {
        return settings.getString(viewFragment + AttributeSearch, "");
    }

    public int loadPositionList(String viewFragment) {
        return settings.getInt(viewFragment + AttributePosition, 0);
    }

    public void clearDataFragment() {
        // Removes every key in the file, for all fragment names at once.
        settings.edit().clear().commit();
    }
}

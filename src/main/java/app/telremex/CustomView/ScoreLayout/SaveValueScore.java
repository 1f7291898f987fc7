package app.telremex.CustomView.ScoreLayout;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last fun score shown in a private preferences file, until the app exits and clears it.
 */
public class SaveValueScore {
    protected static final String CONFIG_SCORE = "CONFIG_SCORE";
    private String AttributeScore = "score";

    private SharedPreferences settings;

    public SaveValueScore(Context context) {
        settings = context.getSharedPreferences(CONFIG_SCORE, Context.MODE_PRIVATE);
    }

    public void saveScoreValue(int score) {
        settings.edit().putInt(AttributeScore, score).commit();
    }

    /**
     * -1 when no score has been kept.
     */
    public int loadScoreValue() {
        return settings.getInt(AttributeScore, -1);
    }

    public void clearScoreValue() {
        settings.edit().clear().commit();
    }
}

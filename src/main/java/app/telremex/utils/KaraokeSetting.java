/*
 * Holds karaoke preferences as static fields shared by the whole process and keeps them in one
 * private SharedPreferences file. Getters and setters change only memory: save writes the eight
 * core values and load reads them back. A value set without a later save is lost on restart, and
 * getters show the built-in defaults until load runs. Text sizes, user type, licence days, update
 * date, session id and Android id skip the fields and go straight to the preferences file, each
 * with its own committed write.
 */
package app.telremex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.telremex.karaokeMP4SB.MyApplication;

import java.io.File;

public class KaraokeSetting {

    /**
     * Public and set directly; neither save nor load touches it, so it lives only in memory.
     */
    public static boolean isAllshareon;
    /**
     * These are path suffixes, not full paths; getLocalPathMusic prefixes mediaStoragePath with
     * MyApplication.rootPath. They are public and non-final, so any caller can reassign them for
     * the whole process.
     */
    public static String videoStoragePath = "/Android/telremex/vn.com.telremex.karaoke/files/video/";
    public static String mediaStoragePath = "/Android/telremex/vn.com.telremex.karaoke/files/media/";
    public static String xmlStoragePath = "/Android/telremex/vn.com.telremex.karaoke/files/xml/";
    public static String recordStoragePath = "/Android/telremex/vn.com.telremex.karaoke/files/record/";

    /**
     * Every read and write in this class opens this same private file, so all keys below share one
     * namespace and must not collide.
     */
    protected static final String CONFIGURATION_NAME = "DTVCloudKaraokeConfiguration";

    /**
     * Integer ids for individual settings; nothing in this class reads them, and they do not match
     * the preference key strings used by save and load.
     */
    public static final int SETTING_FIND_BY_FIRST_CHAR = 0;
    public static final int SETTING_ON_RECORD_KARAOKE = 1;
    public static final int SETTING_ON_SINGER = 2;
    public static final int SETTING_COLORING_LYRIC = 3;
    public static final int SETTING_COLOR_KARAOKE = 4;
    public static final int SETTING_OPTION_SELECT_SONG = 5;
    public static final int SETTING_HDMI_ON = 6;
    public static final int SETTING_PICKING_SCORE = 7;

    /**
     * Candidate values for optionSelectSong. Only OPTION_DEFAULT is used here, as the fallback in
     * load and resetToDefault; setOptionSelectSong takes any int without a range check.
     */
    public static final int OPTION_DEFAULT = 0;
    public static final int OPTION_PLAY = 1;
    public static final int OPTION_VIEW_LYRIC = 2;
    public static final int OPTION_ADD_PLAY_LIST = 3;
    public static final int OPTION_ADD_FAVOURITE = 4;

    /**
     * These initial values match the defaults in load and the values set by resetToDefault, so the
     * three places must be changed together.
     */
    private static boolean isFindByFirstChar = true;
    private static boolean isRecordKaraoke;
    private static boolean isOnSinger = true;
    private static boolean isColoringLyric;
    private static boolean isPickingScore = true;
    private static int colorKaraoke;
    private static int optionSelectSong;

    /**
     * Stays null until load runs, which replaces a missing key with an empty string.
     */
    private static String dateMofile;

    public static String getDateMofile() {
        return dateMofile;
    }

    public static void setDateMofile(String dateMofile) {
        KaraokeSetting.dateMofile = dateMofile;
    }

    public static boolean isFindByFirstChar() {
        return isFindByFirstChar;
    }

    public static void setFindByFirstChar(boolean isFindByFirstChar) {
        KaraokeSetting.isFindByFirstChar = isFindByFirstChar;
    }

    public static boolean isRecordKaraoke() {
        return isRecordKaraoke;
    }

    public static void setRecordKaraoke(boolean isRecordKaraoke) {
        KaraokeSetting.isRecordKaraoke = isRecordKaraoke;
    }

    public static boolean isOnSinger() {
        return isOnSinger;
    }

    public static void setOnSinger(boolean isOnSinger) {
        KaraokeSetting.isOnSinger = isOnSinger;
    }

    public static boolean isColoringLyric() {
        return isColoringLyric;
    }

    public static void setColoringLyric(boolean isColoringLyric) {
        KaraokeSetting.isColoringLyric = isColoringLyric;
    }

    public static int getColorKaraoke() {
        return colorKaraoke;
    }

    public static void setColorKaraoke(int colorKaraoke) {
        KaraokeSetting.colorKaraoke = colorKaraoke;
    }

    public static int getOptionSelectSong() {
        return optionSelectSong;
    }

    public static void setOptionSelectSong(int optionSelectSong) {
        KaraokeSetting.optionSelectSong = optionSelectSong;
    }

    /**
     * All eight values go into one editor and land together in the file. commit is synchronous and
     * its boolean result is dropped. Text sizes, HDMI state and the user and licence keys are not
     * written here.
     */
    public static void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFindByFirstChar", isFindByFirstChar);
        editor.putBoolean("isRecordKaraoke", isRecordKaraoke);
        editor.putBoolean("isOnSinger", isOnSinger);
        editor.putBoolean("isColoringLyric", isColoringLyric);
        editor.putInt("colorKaraoke", colorKaraoke);
        editor.putInt("optionSelectSong", optionSelectSong);
        editor.putString("dateMofile", dateMofile);
        editor.putBoolean("isPickingScore", isPickingScore);
        editor.commit();
    }

    /**
     * Stored apart from save, so saving the other settings never changes this size.
     */
    public static void saveTextSize(Context context, float size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat("LyricTextSize", size);
        editor.commit();
    }

    public static float loadLyricTextSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE);
        // -1 marks a size that was never saved, since Android does not fill in a default itself.
        return preferences.getFloat("LyricTextSize", -1);
    }

    public static void saveKaraokeTextSize(Context context, float size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat("KaraokeTextSize", size);
        editor.commit();
    }

    public static float loadKaraokeTextSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE);
        return preferences.getFloat("KaraokeTextSize", -1);
    }

    /**
     * Overwrites all eight fields even when a key is absent. For example, with an empty file
     * isOnSinger becomes true and colorKaraoke becomes 0, discarding any unsaved setter calls.
     */
    public static void load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE);
        isFindByFirstChar = preferences.getBoolean("isFindByFirstChar", true);
        isRecordKaraoke = preferences.getBoolean("isRecordKaraoke", false);
        isOnSinger = preferences.getBoolean("isOnSinger", true);
        isColoringLyric = preferences.getBoolean("isColoringLyric", false);
        colorKaraoke = preferences.getInt("colorKaraoke", 0);
        optionSelectSong = preferences.getInt("optionSelectSong", OPTION_DEFAULT);
        dateMofile = preferences.getString("dateMofile", "");
        isPickingScore = preferences.getBoolean("isPickingScore", true);
    }

    /**
     * Resets fields in memory only; the file keeps the old values until save is called.
     * dateMofile, isHDMIon and the lyric text size are left as they are.
     */
    public static void resetToDefault(Context context) {
        isFindByFirstChar = true;
        isRecordKaraoke = false;
        isOnSinger = true;
        isColoringLyric = false;
        colorKaraoke = 0;
        optionSelectSong = OPTION_DEFAULT;
        isPickingScore = true;
        // Unlike the fields, this write goes straight to the file, and it stores the same -1 that
        // loadKaraokeTextSize returns for an unsaved size.
        saveKaraokeTextSize(context, -1);
    }

    /**
     * Creates the folder if it is missing and ignores whether mkdirs succeeds. For example, with
     * rootPath "/sdcard" it returns
     * "/sdcard/Android/telremex/vn.com.telremex.karaoke/files/media", because File drops the
     * trailing slash.
     */
    public static String getLocalPathMusic() {
        File f = new File(MyApplication.rootPath + mediaStoragePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * Memory-only flag: save and load never store it, so it starts false on every launch.
     */
    public static boolean isHDMIon;

    public static void setHDMIon(boolean b) {
        isHDMIon = b;
    }

    public static boolean isHDMIon() {
        return isHDMIon;
    }

    public static boolean isPickingScore() {
        return isPickingScore;
    }

    public static void setPickingScore(boolean isPickingScore) {
        KaraokeSetting.isPickingScore = isPickingScore;
    }

    /**
     * Written under the key "Usertype"; getUserType reads it back and returns "0" when nothing was
     * saved.
     */
    public static void saveUsertype(String name, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("Usertype", name);
        editor.commit();
        return;
    }

    public static String getUserType(Context context) {
        String name;
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION_NAME, context.MODE_PRIVATE);
        name = preferences.getString("Usertype", "0");
        return name;
    }

    /**
     * Written under the key "DayLeft", which getLicenseDay reads back.
     */
    public static void saveLincenceDay(String name, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("DayLeft", name);
        editor.commit();
        return;
    }

    public static String getUpdateDate(Context context) {
        String name;
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION_NAME, context.MODE_PRIVATE);
        // Unlike the other string getters, the default here is an empty string, not "0".
        name = preferences.getString("UpdateDate", "");
        return name;
    }

    public static void saveUpdateDate(String name, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("UpdateDate", name);
        editor.commit();
        return;
    }

    public static String getLicenseDay(Context context) {
        String name;
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION_NAME, context.MODE_PRIVATE);
        // Returns "0" when saveLincenceDay has never run.
        name = preferences.getString("DayLeft", "0");
        return name;
    }

    /**
     * Stored under the key "SessionID"; getTranID returns "0" until a value is saved.
     */
    public static void saveTranID(String trans, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("SessionID", trans);
        editor.commit();
    }

    public static String getTranID(Context context) {
        String name;
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION_NAME, context.MODE_PRIVATE);
        name = preferences.getString("SessionID", "0");
        return name;
    }

    /**
     * Stored under the key "AndroidID"; getAndroidID returns "0" until a value is saved.
     */
    public static void saveAndroidID(String trans, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("AndroidID", trans);
        editor.commit();
    }

    public static String getAndroidID(Context context) {
        String name;
        SharedPreferences preferences = context.getSharedPreferences(CONFIGURATION_NAME, context.MODE_PRIVATE);
        name = preferences.getString("AndroidID", "0");
        return name;
    }
}

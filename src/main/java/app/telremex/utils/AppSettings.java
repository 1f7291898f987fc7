/*
 * Persists the app's settings as typed key/value pairs in one private Android SharedPreferences
 * file, and each value is reached through a save/load or set/get pair that shares one key. The
 * constructor opens a single static preferences handle that every accessor uses, and getInstance
 * hands out one lazily created object. Each writer opens an editor, puts one or a few values and
 * commits synchronously. A few lists are flattened into delimited strings, and the per-model
 * microphone config into a JSON map; the matching loaders split these back into raw string or
 * integer entries. Some methods copy values to or from static fields of MainActivity and
 * MyApplication instead of taking parameters.
 */
package app.telremex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Stores the app settings in shared preferences.
 */
public class AppSettings {

	/**
	 * Name of the preferences file; every key used below lives in this one file.
	 */
	protected static final String CONFIGURATION_NAME = "SmartKaraokeConfig";

	/**
	 * Static, so it is shared by every AppSettings object, and each construction replaces it with
	 * the handle for the context given.
	 */
	private static SharedPreferences settings;
	private final String kUpdate = "kupdated";
	private final String kServerName = "kservername";
	private final String kServerIP = "kserverip";
	private final String kServerPass = "kserverpass";
	private final String kServerPrivate = "kprivatekey";
	/**
	 * Used as a prefix: the stored key is this text followed by a slot number, e.g. slot 2 gives
	 * "klastupdate2".
	 */
	private final String kServerLastUpdate = "klastupdate";
	private final String hiwLastUpdate = "hiwLastUpdate";// long
	private final String hiwHDDVersion = "hiwHDDVersion";// Int
	private final String hiwDISCVersion = "hiwDISCVerison";// int
	private final String kControlLock = "kcontrollock";
	private final String kSingerVocal = "ksingervocal";
	private final String kUserCaptionOnOff = "kusercaptiononoff";
	private final String kUserCaption = "kusercaption";
	private final String kUserListOnOff = "kuserlist";
	private final String DeviceBluetoothConnect = "BluetoothConnect";
	/**
	 * Key of the JSON map that holds one microphone config string per device model.
	 */
	private final String DataConfig = "DataConfig";
	private String modemodel = "modemodel";
	private String ircremote = "ircremote";
	private String nameremote = "nameremote";

	/**
	 * Used only to resolve the default greeting string in getUserCaption.
	 */
	private Context context;

	private static AppSettings instance;

	public AppSettings(Context paramContext) {
		// Mode 0 is Context.MODE_PRIVATE, so the file is private to the app. Because the field is
		// static, a later construction with another context points every existing instance at that
		// context's preferences.
		settings = paramContext.getSharedPreferences(CONFIGURATION_NAME, 0);
		this.context = paramContext;
	}

	public static AppSettings getInstance(Context paramContext) {
		// Created on the first call only. Later calls ignore their context argument and return the
		// same object, and objects built directly with new never become this instance.
		if (instance == null) {
			instance = new AppSettings(paramContext);
		}

		return instance;
	}

	/*
	 * du lieu sau khi update
	 */
	public boolean isUpdated() {
		// False until saveUpdated(true) has been committed.
		return settings.getBoolean(kUpdate, false);
	}

	public void saveUpdated(boolean isUpdated) {
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(kUpdate, isUpdated);
		// commit writes to storage synchronously before returning, so the value is persisted when
		// this method returns; every writer in this class follows the same edit, put, commit
		// pattern.
		e.commit();
	}

	/*
	 * 
	 * Cac thong so ve Server Server Name Server IP chuoi ket noi Server Pass Server
	 * and App mO PRIVATE KEY
	 */
	public String loadLastServerName() {
		// An empty string means no server name has been saved.
		return settings.getString(kServerName, "");
	}

	public void saveLastServerName(String serverName) {
		SharedPreferences.Editor e = settings.edit();
		e.putString(kServerName, serverName);
		e.commit();
	}

	public String loadServerIP() {
		return settings.getString(kServerIP, "");
	}

	public void saveServerIP(String serverIP) {
		SharedPreferences.Editor e = settings.edit();
		e.putString(kServerIP, serverIP);
		e.commit();
	}

	public String loadServerPrivateKey() {
		return settings.getString(kServerPrivate, "");
	}

	public void saveServerPrivateKey(String serverIP) {
		SharedPreferences.Editor e = settings.edit();
		e.putString(kServerPrivate, serverIP);
		e.commit();
	}

	public String loadServerPass() {
		return settings.getString(kServerPass, "");
	}

	public void saveServerPass(String password) {
		SharedPreferences.Editor e = settings.edit();
		e.putString(kServerPass, password);
		e.commit();
	}

	public int loadServerLastUpdate() {
		// Reads slot 1, the same key as loadServerLastUpdate(1), and returns 0 when that slot was
		// never written.
		return settings.getInt(kServerLastUpdate + 1, 0);
	}

	public int loadServerLastUpdate(int pos) {
		return settings.getInt(kServerLastUpdate + pos, 0);
	}

	public void saveServerLastUpdate(int last_update, int pos) {
		SharedPreferences.Editor e = settings.edit();
		// The slot number becomes part of the key, so each pos keeps its own value: pos 0 writes
		// "klastupdate0", and a negative pos such as -1 writes "klastupdate-1".
		e.putInt(kServerLastUpdate + pos, last_update);
		e.commit();
	}

	public long loadServerUpdateTime() {
		return settings.getLong("serverUpdateTime", 0);
	}

	public void saveServerUpdateTime(long time) {
		SharedPreferences.Editor e = settings.edit();
		e.putLong("serverUpdateTime", time);
		e.commit();
	}

	/** luu Device Bluetooth Connect */
	public String loadDeviceBluetoothConnect() {
		// An empty string means no Bluetooth device has been recorded.
		return settings.getString(DeviceBluetoothConnect, "");
	}

	public void saveDeviceBluetoothConnect(String deviceName) {
		SharedPreferences.Editor e = settings.edit();
		e.putString(DeviceBluetoothConnect, deviceName);
		e.commit();
	}


	public void saveIrcRemote(int ir) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt(ircremote, ir);
		e.commit();
	}

	public int loadIrcRemote() {
		// Returns -1 when no IR code has been saved, which lets callers tell an unset value from a
		// code of 0 or more, unless -1 itself was saved.
		return settings.getInt(ircremote, -1);
	}

	public void saveNameRemote(String name) {
		SharedPreferences.Editor e = settings.edit();
		e.putString(nameremote, name);
		e.commit();
	}

	public String loadNameRemote() {
		// Falls back to a fixed remote name rather than an empty string when nothing has been
		// saved.
		return settings.getString(nameremote, "ACNOS");
	}


	public void saveModeModel(int model) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt(modemodel, model);
		e.commit();
	}

	public int loadModeModel() {
		// Returns 0 when no model mode has been saved.
		return settings.getInt(modemodel, 0);
	}

	public void saveSleepTime(long time) {
		SharedPreferences.Editor e = settings.edit();
		e.putLong("sleeptime", time);
		e.commit();
	}

	public long getSleepTime() {
		// Returns 0 when no sleep time has been saved.
		return settings.getLong("sleeptime", 0);
	}

	/** Hiw HDD File select **/
	public void saveHiwLastUpdate(long time) {
		SharedPreferences.Editor e = settings.edit();
		e.putLong(hiwLastUpdate, time);
		e.commit();
	}

	public void saveHiwHDDVersion(int version) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt(hiwHDDVersion, version);
		e.commit();
	}

	public void saveHiwDISCVersion(int version) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt(hiwDISCVersion, version);
		e.commit();
	}

	public long loadHiwLastUpdate() {
		// 0 means no HDD selection update time has been stored yet.
		return settings.getLong(hiwLastUpdate, 0);
	}

	public int loadHiWHDDVersion() {
		return settings.getInt(hiwHDDVersion, 0);
	}

	public int loadHiWDISCVersion() {
		return settings.getInt(hiwDISCVersion, 0);
	}

	/** 1: Lock, 0: Unlock **/
	public int getControlLock() {
		// Defaults to 0, so control starts unlocked.
		return settings.getInt(kControlLock, 0);
	}

	public void setControlLock(int lock) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt(kControlLock, lock);
		e.commit();
	}

	/** true: 2 voice, false 4 voice **/
	public boolean getSingerVocal() {
		// Defaults to false, the four-voice setting.
		return settings.getBoolean(kSingerVocal, false);
	}

	public void setSingerVocal(boolean isTwo) {
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(kSingerVocal, isTwo);
		e.commit();
	}

	public String getUserCaption() {
		// Falls back to the localized default greeting resource, resolved through the context
		// captured when this object was created.
		return settings.getString(kUserCaption,
				context.getResources().getString(R.string.setting_Greeting_default));
	}

	public void setUserCaption(String caption) {
		SharedPreferences.Editor e = settings.edit();
		e.putString(kUserCaption, caption);
		e.commit();
	}

	/** Show user list or not, true, show user list, false: oposite **/
	public boolean getUserListOnOff() {
		// Off by default, while the caption switch below defaults to on.
		return settings.getBoolean(kUserListOnOff, false);
	}

	public void setUserListOnOff(boolean setting) {
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(kUserListOnOff, setting);
		e.commit();

	}

	public boolean getUserCaptionOnOff() {
		// Defaults to true, so the caption shows until it is turned off.
		return settings.getBoolean(kUserCaptionOnOff, true);
	}

	public void setUserCaptionOnOff(boolean onoff) {
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(kUserCaptionOnOff, onoff);
		e.commit();
	}

	/** Picture version, 0 by default **/
	public int getPictureVersion() {
		return settings.getInt("picVersion", 0);
	}

	public void setPictureVersion(int version) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("picVersion", version);
		e.commit();
	}

	public void saveYouTubeListVersion(int version) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("ytListVersion", version);
		e.commit();
	}

	public int getYouTubeListVersion() {
		// Returns 0 until a YouTube list version has been saved.
		return settings.getInt("ytListVersion", 0);
	}

	public void saveYouTubeDownloadQueuList(ArrayList<Song> arrayList) {
		// Builds the queue as song ids joined by "-": ids 12, 7 and 30 give "12-7-30", and an
		// empty list stores "". The list must be non-null, since size() is called on it.
		String songList = "";
		if (arrayList.size() > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				if (i == 0) {
					// The first id gets no leading separator, so the string never starts with "-".
					songList += arrayList.get(i).getId();
				} else {
					songList += "-" + arrayList.get(i).getId();
				}
			}
		}
		SharedPreferences.Editor e = settings.edit();
		e.putString("ytDownloadQueuList", songList);
		e.commit();
	}

	public ArrayList<String> loadYouTubeDownloadQueuList() {
		ArrayList<String> songarray = new ArrayList<String>();
		// Entries come back as strings, whatever type getId returned when they were saved.
		String songlistStr = settings.getString("ytDownloadQueuList", "");
		// Guards the empty case, because splitting "" would yield one empty entry instead of an
		// empty list.
		if (!songlistStr.equals("")) {
			// Trace: "12-7-30" splits into "12", "7" and "30", and each is trimmed before it is
			// added.
			String[] songlist = songlistStr.split("-");
			for (int i = 0; i < songlist.length; i++) {
				String tmp = songlist[i].trim();
				tmp = tmp.replaceAll("-", "");
				songarray.add(tmp);
			}
		}
		return songarray;
	}

	public void saveSettingLaucher(int id) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("SettingLaucher", id);
		e.commit();
	}

	public int getSettingLaucher() {
		// When no launcher choice is stored, the default is MyApplication.LaucherSetting, read at
		// the time of the call.
		return settings.getInt("SettingLaucher", MyApplication.LaucherSetting);
	}

	public void saveSettingLaucher2(Boolean id) {
		SharedPreferences.Editor e = settings.edit();
		// The Boolean is unboxed here, so passing null throws a NullPointerException.
		e.putBoolean("SettingLaucher2", id);
		e.commit();
	}

	public Boolean getSettingLaucher2() {
		return settings.getBoolean("SettingLaucher2", MyApplication.LaucherSetting2);
	}

	public void saveScoreSetting(int id) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("scoreSetting", id);
		e.commit();
	}

	public int getScoreSetting() {
		return settings.getInt("scoreSetting", 0);
	}

	public void saveSettingDevice() {
		SharedPreferences.Editor e = settings.edit();

		// Copies three fields of the static MainActivity.mDevice, which must be non-null when this
		// runs.
		e.putString("SettingDeviceName", MainActivity.mDevice.name);
		e.putString("SettingDevicePassConnect", MainActivity.mDevice.connectPass);
		e.putString("SettingDevicePassAdmin", MainActivity.mDevice.adminPass);
		e.commit();
	}

	public void getSettingDevice() {
		// Each field's current value serves as its own default, so keys that were never saved
		// leave that field unchanged. The results are written into MainActivity.mDevice rather
		// than returned.
		MainActivity.mDevice.name = settings.getString("SettingDeviceName", MainActivity.mDevice.name);
		MainActivity.mDevice.connectPass = settings.getString("SettingDevicePassConnect",
				MainActivity.mDevice.connectPass);
		MainActivity.mDevice.adminPass = settings.getString("SettingDevicePassAdmin", MainActivity.mDevice.adminPass);
	}

	public void saveSettingStatus() {
		SharedPreferences.Editor e = settings.edit();
		// Persists the current MyApplication.intShowStatus; getSettingStatus only returns the
		// stored value and does not write it back into that field.
		e.putInt("SettingStatusNew", MyApplication.intShowStatus);
		e.commit();
	}

	public int getSettingStatus() {
		// Returns 1 before any status has been saved.
		return settings.getInt("SettingStatusNew", 1);
	}

	public void saveSettingStatusIP() {
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean("SettingStatusIP", MyApplication.isShowStatusIP);
		e.commit();
	}

	public boolean getSettingStatusIP() {
		// Defaults to true, so the IP status shows until it is turned off.
		return settings.getBoolean("SettingStatusIP", true);
	}

	public void saveUpdateTOCVersion(int version) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("upTocVersion", version);
		e.commit();
	}

	public int getUpdateTOCVersion() {
		return settings.getInt("upTocVersion", 0);
	}

	public void saveListOfflineVersion(int version) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("listOfflineVersion", version);
		e.commit();
	}

	public int getListOfflineVersion() {
		return settings.getInt("listOfflineVersion", 0);
	}

	public void saveCountAddFile(int lockcount) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("countAddFile", lockcount);
		e.commit();
	}

	public int getCountAddFile() {
		return settings.getInt("countAddFile", 0);
	}

	public void savePlaylingList(ArrayList<Song> arrayList) {
		// Logs the list size first, so a null list fails here.
		MyLog.e("AppSetting", "savePlaylingList -- " + arrayList.size());
		String songList = "";
		if (arrayList.size() > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				Song sst = arrayList.get(i);
				// Each entry starts with a type flag, with fields separated by "@&@": "0" marks a
				// song stored by id alone, and "1" marks a real YouTube song that also carries its
				// play link and name.
				String sstStr = "0@&@" + sst.getId();
				if (sst.isRealYoutubeSong()) {
					sstStr = "1@&@" + sst.getId() + "@&@" + sst.getPlayLink() + "@&@" + sst.getName();
				}
				if (i == 0) {
					songList += sstStr;
				} else {
					// Entries are joined with "&@&": a song with id 5 followed by a YouTube song
					// with id abc, link L and name N stores "0@&@5&@&1@&@abc@&@L@&@N".
					songList += "&@&" + sstStr;
				}
			}
		}
		SharedPreferences.Editor e = settings.edit();
		e.putString("PlayingList", songList);
		e.commit();
	}

	public void clearPlaylingList() {
		SharedPreferences.Editor e = settings.edit();
		// Writes an empty string rather than removing the key, and loadPlayingList reads that as
		// an empty list.
		e.putString("PlayingList", "");
		e.commit();
	}

	public ArrayList<String> loadPlayingList() {
		ArrayList<String> songarray = new ArrayList<String>();
		String songlistStr = settings.getString("PlayingList", "");
		if (!songlistStr.equals("")) {
			// Only the outer "&@&" separator is split here, so each returned entry still holds its
			// "@&@"-separated flag and fields for the caller to parse.
			String[] songlist = songlistStr.split("&@&");
			for (int i = 0; i < songlist.length; i++) {
				songarray.add(songlist[i].trim());
			}
		}
		return songarray;
	}

	public void saveVersionFile(String pathfile, String ver) {
		// Entries are "path@&@version" strings joined by "&@&". The current list is reloaded so
		// the whole string can be rewritten with one entry changed or added.
		ArrayList<String> songlist = loadVersionList();
		String fVersion = "";
		if (songlist.size() > 0) {
			String fList = "";
			boolean found = false;
			for (int i = 0; i < songlist.size(); i++) {
				// The match compares the stored path part exactly, so only entries for this path
				// are updated.
				if (songlist.get(i).split("@&@")[0].equals(pathfile)) {
					// Only the version is replaced; the path part is kept as stored.
					fList += songlist.get(i).split("@&@")[0] + "@&@" + ver + "&@&";
					found = true;
				} else {
					fList += songlist.get(i) + "&@&";
				}
			}
			// file not stored yet: append a new entry
			if (!found) {
				fList += pathfile + "@&@" + ver + "&@&";
			}
			// Every appended entry ends in "&@&", so dropping the last three characters removes
			// the trailing separator. For example, stored "a@&@1&@&b@&@2" with ("b","3") builds
			// "a@&@1&@&b@&@3&@&" and saves "a@&@1&@&b@&@3".
			fVersion = fList.substring(0, fList.length() - 3);
		} else {
			// With no stored entries the new entry is saved on its own, so ("c","4") gives
			// "c@&@4".
			fVersion = pathfile + "@&@" + ver;
		}
		SharedPreferences.Editor e = settings.edit();
		e.putString("versionList", fVersion);
		e.commit();
	}

	public void clearVersionList() {
		SharedPreferences.Editor e = settings.edit();
		// Stored as an empty string, which loadVersionList reads as an empty list.
		e.putString("versionList", "");
		e.commit();
	}

	public ArrayList<String> loadVersionList() {
		ArrayList<String> array = new ArrayList<String>();
		String arrayString = settings.getString("versionList", "");
		// The same empty-string guard as the other loaders, so a cleared list gives zero entries
		// rather than one blank one.
		if (!arrayString.equals("")) {
			String[] songlist = arrayString.split("&@&");
			for (int i = 0; i < songlist.length; i++) {
				array.add(songlist[i].trim());
			}
		}
		return array;
	}

	public void saveTotalDowload(int total) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("totalDownload", total);
		e.commit();
	}

	public int getTotalDownload() {
		return settings.getInt("totalDownload", 0);
	}

	public void saveFlagAuthen(Boolean flag) {
		SharedPreferences.Editor e = settings.edit();
		// The Boolean is unboxed when it is put, so null cannot be saved.
		e.putBoolean("flagAuthen", flag);
		e.commit();
	}

	public Boolean getFlagAuthen() {
		// Returns false until authentication has been flagged.
		return settings.getBoolean("flagAuthen", false);
	}

	public void saveSerialNumber(String serial) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("authenSerial", serial);
		e.commit();
	}

	public String getSerialNumber() {
		return settings.getString("authenSerial", "");
	}

	public void saveAuthenClientID(String IDdata) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("authenClientID", IDdata);
		e.commit();
	}

	public String getAuthenClientID() {
		return settings.getString("authenClientID", "");
	}

	public void saveAuthenClientSecret(String secretdata) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("authenClientSecret", secretdata);
		e.commit();
	}

	public String getAuthenClientSecret() {
		return settings.getString("authenClientSecret", "");
	}

	public void saveAuthenToken(String secretdata) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("authenToken", secretdata);
		e.commit();
	}

	public String getAuthenToken() {
		return settings.getString("authenToken", "");
	}

	public void saveWowaFormat(String wow) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("wowFormat", wow);
		e.commit();
	}

	public String getWowaFormat() {
		return settings.getString("wowFormat", "");
	}

	public void saveWowaType(String wow) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("wowType", wow);
		e.commit();
	}

	public String getWowaType() {
		return settings.getString("wowType", "");
	}

	public String getWifiMacAddress() {
		return settings.getString("wifiMacAdd", "");
	}

	public void saveWifiMacAddress(String wifimac) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("wifiMacAdd", wifimac);
		e.commit();
	}

	public String getKeyWIFI() {
		return settings.getString("keyWIFI", "");
	}

	public void saveKeyWIFI(String keyWIFI) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("keyWIFI", keyWIFI);
		e.commit();
	}

	public void saveSettingPianoHot() {
		SharedPreferences.Editor e = settings.edit();
		// Stores the current MyApplication.flagPianoHotSong value; the getter below does not write
		// it back into that field.
		e.putBoolean("SettingHotPiano", MyApplication.flagPianoHotSong);
		e.commit();
	}

	public boolean getSettingPianoHot() {
		return settings.getBoolean("SettingHotPiano", false);
	}

	public void setAppFont(int font) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("appFont", font);
		e.commit();
	}

	/**
	 * Defaults to FONT_MELI, not FONT_ROBOTOBLACK.
	 */
	public int getAppFont() {
		return settings.getInt("appFont", MyApplication.FONT_MELI);
	}

	public void saveEverBluetooth(boolean ever) {
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean("everBluetooth", ever);
		e.commit();
	}

	public boolean getEverBluetooth() {
		return settings.getBoolean("everBluetooth", false);
	}

	public void saveListFreeDataString(String liststring) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("listFreeStr", liststring);
		e.commit();
	}

	public String getListFreeDataString() {
		// Returns an empty string when no free-list data has been saved.
		return settings.getString("listFreeStr", "");
	}

	public void saveShowMidiOnline(boolean show) {
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean("showMidiOnline", show);
		e.commit();
	}

	public boolean getShowMidiOnline() {
		return settings.getBoolean("showMidiOnline", false);
	}

	public void saveListFreeTotal(int total) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("listFreeTotal", total);
		e.commit();
	}

	public int getListFreeTotal() {
		return settings.getInt("listFreeTotal", 0);
	}

	public void saveListLyricMidiTotal(int total) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("listLyricMidiTotal", total);
		e.commit();
	}

	public int getListLyricMidiTotal() {
		return settings.getInt("listLyricMidiTotal", 0);
	}

	public void saveAcceptTerm(boolean value) {
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean("acceptTerm", value);
		e.commit();
	}

	public boolean getAcceptTerm() {
		return settings.getBoolean("acceptTerm", false);
	}

	public void saveDanceVersion(int value) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("danceVersion", value);
		e.commit();
	}

	public int getDanceVersion() {
		return settings.getInt("danceVersion", 0);
	}

	public void saveKhieuVuVersion(int value) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("kvVersion", value);
		e.commit();
	}

	public int getKhieuVuVersion() {
		return settings.getInt("kvVersion", 0);
	}

	public void saveMiclessVersion(int value) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("miclessVersion", value);
		e.commit();
	}

	public int getMiclessVersion() {
		return settings.getInt("miclessVersion", 0);
	}

	public void save1NoteVersion(int value) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("note1Version", value);
		e.commit();
	}

	public int get1NoteVersion() {
		return settings.getInt("note1Version", 0);
	}

	/** save **/
	public void saveConfigMicroUser(String value) {
		// The log line reads the current Bluetooth model, so MyApplication.structBT_Info must be
		// non-null here.
		MyLog.d("", "==setDataSaveConfig=model=" + MyApplication.structBT_Info.getmodel() + "=value=" + value);
		// Read, modify, write: the whole map is loaded, one entry is replaced and the full map is
		// saved back, so the configs of other models are kept.
		HashMap<Integer, String> configMicroUser = getConfigMicroUser();
		if (configMicroUser == null) {
			configMicroUser = new HashMap<Integer, String>();
		}
		// The current device model is the key, so saving again for the same model overwrites its
		// earlier value. For example, stored {"2":"1@2"} with model 5 and value "3@4" becomes
		// {"2":"1@2","5":"3@4"}, and Gson writes the integer keys as JSON object names.
		configMicroUser.put(MyApplication.structBT_Info.getmodel(), value);
		String jsonConfig = new Gson().toJson(configMicroUser);		
		SharedPreferences.Editor e = settings.edit();
		e.putString(DataConfig, jsonConfig);
		e.commit();
	}

	/** get **/
	public HashMap<Integer, String> getConfigMicroUser() {
		Gson gson = new Gson();
		HashMap<Integer, String> myMap = new HashMap<Integer, String>();
		// An empty string is returned when nothing has been saved, and Gson's fromJson then
		// returns null rather than an empty map, which is why callers check for null.
		String jsonConfig = settings.getString(DataConfig, "");
		// The TypeToken tells Gson to parse the JSON object names back into Integer keys.
		myMap = gson.fromJson(jsonConfig, new TypeToken<HashMap<Integer, String>>() {
		}.getType());
		return myMap;
	}

	/** load **/
	public List<Integer> loadConfigMicroUser() {
		List<Integer> configMicro = new ArrayList<Integer>();
		// Returns an empty list when no map is stored or the map is empty.
		HashMap<Integer, String> configUser = getConfigMicroUser();
		if (configUser != null && configUser.size() > 0) {
			try {
				// Looks up only the current model. A model with no entry yields null, so the
				// equals call below throws into the catch and the result is an empty list.
				String jsonConfig = configUser.get(MyApplication.structBT_Info.getmodel());
				MyLog.d("", "=loadConfigMicroUser=size=" + configUser.size() + "=model="
						+ MyApplication.structBT_Info.getmodel() + "=data=" + jsonConfig);
				if (!jsonConfig.equals("")) {
					// Values are separated by "@", so "3@10@0" gives [3, 10, 0].
					String[] configMicroStr = jsonConfig.split("@");
					for (int i = 0; i < configMicroStr.length; i++) {
						// A part that is not an integer throws NumberFormatException, which is
						// caught below. Values parsed before it stay in the list, so "3@x@5"
						// returns [3].
						configMicro.add(Integer.parseInt(configMicroStr[i].trim()));
					}
				}
			} catch (Exception e) {
			}
		}
		// Never null; a failure inside the try leaves whatever was parsed up to that point.
		return configMicro;
	}

	public String getCookieYouTube() {
		return settings.getString("cookieYouTube", "");
	}

	public void setCookieYouTube(String cookie) {
		SharedPreferences.Editor e = settings.edit();
		e.putString("cookieYouTube", cookie);
		e.commit();
	}

	public int getListOfflineCloudSize() {
		// Returns 0 when no size has been stored.
		return settings.getInt("listOfflineCloudSize", 0);
	}

	public void setListOfflineCloudSize(int size) {
		SharedPreferences.Editor e = settings.edit();
		e.putInt("listOfflineCloudSize", size);
		e.commit();
	}
}

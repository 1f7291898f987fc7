/*
 * Application subclass that holds the process-wide state of the karaoke app: static settings
 * flags, server endpoints, Bluetooth audio values and the helpers the rest of the app calls.
 * onCreate stores the application context, resolves rootPath, optionally redirects the servers
 * from a system property, then loads the Bluetooth device-name lists from a JSON file under
 * rootPath. The instance side handles in-app updates: loadListDataApp fetches the published app
 * list, updateAppMP4 compares versions, startDownloadApk fetches the APK and installAppFromFileAPK
 * opens the installer. Static helpers that read context (downloads, settings, keystores, model
 * XML) must only run after onCreate has stored it.
 */
package app.telremex.karaokeMP4SB;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Xml;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;
import app.telremex.params.SongType;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.FileManager;
import app.telremex.utils.MacAddressFormat;

import com.cytaro.downPackageFrag.DownPackageInfo;
import com.cytaro.youtubeFrag.MyYouTubeInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import vn.com.telremex.cloudkaraoke.R;
import vn.telremex.LoadDataServer.ItemApp;
import vn.telremex.LoadDataServer.LoadFileAPK;
import vn.telremex.LoadDataServer.LoadItemApp;

/**
 * Registers itself for activity lifecycle callbacks in onCreate. The resume callback and
 * onTrimMemory are the only ones that change appInForeground; the other callbacks only log.
 */
public class MyApplication extends Application implements
        Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Log tag shared by every log call in this class and in its nested structs.
     */
    private static final String TAB = "MyApplication";

    public static float VersionNew = 1.40f;

    public static int iVersionNew = 2;

    public static float KB_BT_BLE_vNew = 1.5f;

    public static final String ADD_DIR = "UserList";
    public static final String ADD_FILE = "addList.xls";

    public static List<SongType> mSongTypeList;

    public static final String SOUNDCLOUD_IMG_PATH = "SCloud_IMG";
    public static final String LIST_OFFLINE = "listOffline.txt";

    public static final int FILTER_MIDI = 1;
    public static final int FILTER_VIDEO = 2;
    public static final int FILTER_TATCA = 3;

    public static final int TELREMEX = 0;
    public static final int TELREMEX_KM1 = 1;
    public static final int TELREMEX_HIW = 2;
    public static final int TELREMEX_KARTROL = 3;
    public static final int TELREMEX_KM2 = 4;
    public static final int TELREMEX_TBT = 5;
    public static final int TELREMEX_SMARTK = 6;
    public static final int TELREMEX_KBX9 = 7;
    public static final int TELREMEX_SMARTK_801 = 8;
    /**
     * Selected server model, one of the TELREMEX_* codes above; it starts at the last code in that
     * list (8).
     */
    public static int intSvrModel = TELREMEX_SMARTK_801;

    public static final String VODGETLINK_APP = "CB";

    /**
     * Application context assigned at the start of onCreate and read by every static helper that
     * needs a Context. Before onCreate runs it is null, so getVersionApp, saveListFreeData,
     * downloadFile, getNewSSLHttpClient and readModel_info would throw a NullPointerException.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static final int FONT_ROBOTOBLACK = 0;
    public static final int FONT_MELI = 1;

    //Bluetooth
    private static OnCheckInternetListener checkInternetListener;
    public static ArrayList<UUID> udid = new ArrayList<>();
    public static BluetoothDevice device = null;
    public static boolean iCancelBTRequestPair = false;

    public static Timer timerBTConnect;
    /**
     * Only one pending internet check exists at a time, because checkFullInternetWithTimer cancels
     * and replaces this timer on every call.
     */
    private static Timer timerCallCheckInternet;

    //newServer
    public static boolean flagAllowWowza = true;
    public static boolean flagTryNewSearchYouTube = true;
    // authenticate server
    public static String serverTest = "stream.media-host.example";
    /**
     * These endpoint defaults are used unless onCreate finds the karaoke.server system property,
     * which overwrites the hosts, the ports and checkNetHost/checkNetName together.
     */
    public static String new_serverAuthen = "stream.media-host.example";
    public static String new_serverGetList = "stream.media-host.example";
    public static String new_portAuthen = "8443";
    public static String new_portGetList = "4001";
    public static String new_StrBanQuyen = "";
    public static String new_serverGetFTP = "stream.media-host.example";
    public static String new_serverCloud = "stream.media-host.example";
    // where checkFullInternetNoTimer looks for the internet
    public static String checkNetHost = "8.8.8.8", checkNetName = "www.google.com";
    /**
     * TCP port that checkFullInternetNoTimer connects to on checkNetHost; checkNetName is only
     * used by the DNS fallback in that method.
     */
    public static int checkNetPort = 53;

    // general
    public static boolean flagServerError = false;

    //search new song
    public static boolean flag_newSearch = true;
    public static int total_newSearch = 0;

    public static boolean intFocusFragment = false;
    public static boolean isFocusDialog = false;
    public static boolean isFocusDialogScoreSetting = false;
    public static boolean isFocusDialogUpdateTOC = false;
    public static boolean isFocusDialogPlaylistTOC = false;
    public static boolean isFocusDialogFragment = false;
    public static boolean isFocusDialogMessage = false;
    public static boolean isShowKeyboard = false;
    public static boolean isShowFragFollow = false;
    public static String isAfterFragImage = "";
    public static boolean isShowMainGroupView = false;

    public static boolean isShowSetting = false;

    public static int intShowStatus = 1; //default - keyboard //hien 2 or an 1
    public static boolean isShowStatusIP = true; // show Number keyboard + mang

    public static boolean iShowSoftKeyboard = true; // enable SoftKeyboard
    public static boolean iShowKeyboardSystem = false;
    public static String GreetingEdit1 = "";
    public static String GreetingEdit2 = "";
    public static int positionSettingGrid = 0;

    //MP4
    public static String rootPath = "";
    /**
     * Alongside rootPath, these paths are filled at runtime; rootPath keeps its empty default if
     * initDataPath cannot create the data directory.
     */
    public static String newKaraokePath = "";
    public static int countAddFile = 0;

    public static final String FREEID_FILE = "listIDFree.txt";
    public static final String DOWNPACK_FILE = "listDownloadCB.txt";
    public final static String LED_FW_1 = "user1.bin";
    public final static String LED_FW_2 = "user2.bin";
    public final static String LED_BITMAP = "abc.png"; // bitmap

    public static boolean bOffUserList = true;
    public static boolean flagEverConnectHDD = true;
    public static boolean flagEverConnect = true;

    public static boolean flagHideExit = false;
    public static boolean flagHideScorePro = true;
    public static boolean flagPopupYouTube = false;

    public static int intSearchYouTubeMode = 1;
    public static final String YT_LIST_FILENAME = "sc_youtube_link.xls";     //list youTube
    public static final String YT_KHIEUVUNAME = "sc_khieuvu.xls";     //list sc_khieuvu
    public static final String YT_DANCENAME = "sc_dance.xls";     //list sc_dance
    public static final String YT_MICLESSNAME = "sc_micless.xls";     //list sc_micless
    public static final String YT_1NOTENAME = "sc_youtube_1note.xls";     //list sc_youtube_1note
    public static int curUpdateTOCVersion = 0;
    public static boolean flagPlayingYouTube = false;
    public static boolean flagDownloadingYouTube = false;
    public static Song yt_downloading_song = null;
    public static int yt_downloading_percent = 0;
    public static boolean yt_download_stop = false;
    public static final String YT_IDF = "(YouTube)";

    public static int curDanceFileVersion = 0;
    public static int curKhieuVuFileVersion = 0;
    public static int curMiclessFileVersion = 0;
    public static int cur1NoteFileVersion = 0;
    public static int danceType = -1;   // -1: original, 0,1: 1, 2: fullscreen, 3: scoreboard

    public static int song_playingState = 0;    // 0: OFF no record, 1: record enabled, 2: record imported, 3: play imported record
    public static int getPlaybackState = 0;

    public static boolean flagHasMySongTab = false;
    /**
     * Computed during class initialisation while rootPath is still empty, so it starts as
     * "/MySongAppData/ExportData/"; initDataPath recomputes it once rootPath is known.
     */
    public static String mySongPath = rootPath + "/MySongAppData/ExportData/";
    public static ArrayList<Song> listMySong = new ArrayList<>();

    public static int ScoreSetting = 0; //0 - tat, 1 - voi, 2 - game

    public static int selectedAudioTrack = 1; //0-nhac / 1-tat ca / 2-guide

    //new tone
    public static int ToneSetting = 1;
    public static int selectedKey = 0, selectedTempo = 0, selectedMelody = 0, selectedTone = 0;
    /**
     * Default slider positions restored for tone, key, melody and tempo; each must lie inside the
     * matching min/max range declared further down.
     */
    public static int defaultTone = 1, defaultKey = 6, defaultMelody = 8, defaultTempo = 4;
    public static boolean flagPlayingMIDI = false;

    /**
     * Byte codes for score, tone, vocal and launcher modes; ScoreSetting and LaucherSetting hold
     * one of these values.
     */
    public static final byte status_Score_OFF = 0;
    public static final byte status_Score_VUI = 1;
    public static final byte status_Score_PRO = 2;

    public static final byte status_Tone_Nam = 0;
    public static final byte status_Tone_All = 1;
    public static final byte status_Tone_Nu = 2;

    public static final int status_Vocal_ON = 0;
    public static final int status_Vocal_OFF = 1;

    public static final byte status_Laucher_Other = 2;
    public static final byte status_Laucher_StartKaraoke = 0;
    public static final byte status_Laucher_StartLaucher = 1;

    /**
     * Starts as status_Laucher_Other (2), so neither of the two auto-start launcher behaviours is
     * selected until a setting changes it.
     */
    public static int LaucherSetting = status_Laucher_Other;

    public static boolean LaucherSetting2 = false;

    public static boolean iRunMainActivity = false;
    public static boolean isProcessUpdateServer = false;
    public static boolean isProcessingShiftKey = false;
    public static int curListOfflineVersion = 0;
    public static boolean flagPianoHotSong = false;

    public static int intFontKaraoke = FONT_MELI;

    public static boolean flagPortrait = true;
    public static boolean launchFirstTime = true;

    public static final int VFD_AK_Full = 0;
    public static final int VFD_AK_Delay = 1;

    public static final int VFD_MM8OPT_old = 0;
    public static final int VFD_MM8OPT_MM8 = 1;
    public static final int VFD_MM8OPT_VS2 = 2;

    public static String downloadingPackage = "";
    public static ArrayList<DownPackageInfo> listDownPackage = new ArrayList<>();
    public static boolean flagCancelDownloadingPackage = false;

    public static Song saveSwitchSong = null;

    public static boolean flagFreeData = true;
    public static boolean flagFreeCNData = true;

    public static ArrayList<Song> listIDFree = new ArrayList<>();
    public static ArrayList<Song> listIDLyricMidi = new ArrayList<>();

    public static int lastCheckStateType = 0;

    /**
     * Cached cursors for empty-query searches; resetCursorEmptySearch and
     * resetCursorEmptySearchOffline close them and set them back to null.
     */
    public static Cursor cursorEmptySearch = null;
    public static Cursor cursorEmptySearchOffline = null;

    public static boolean isKeyboardShowing = false;
    public static boolean isDrawerOpen = false;

    public static boolean flagNet = false;
    public static boolean flagVEGA = true;
    public static boolean flagShowMIDIOnline = false;

    public static String settingLEDStrIP = "";
    public static boolean flagAllowCountPlay = true;

    public static String IPDisplay = "";
    public static boolean flagUpdatingLED = false;
    /**
     * Firmware version and revision the app bundles, kept next to the LED's reported ledFWVersion
     * and ledFWRevision, which start at 0 until filled in.
     */
    public static int appFWVersion = 210;
    public static int appFWRevision = 12201;
    public static int ledFWVersion = 0;
    public static int ledFWRevision = 0;
    public static ServerSocket updateFirmwareServerSocket = null;
    public static boolean flagUpdatingBitmap = false;

    /**
     * Built once at class initialisation from the default FTP host with an explicit port 80.
     * onCreate rebuilds it without that port when the server override is present.
     */
    public static String imageKaraokeURLDir = "http://" + new_serverGetFTP + ":80/ServerLaucherMP4/APP/CLOUDICON";
    public static Bitmap bitmapDefault1 = null;
    public static Drawable drawableDefault1 = null;
    public static boolean flagNewTocServer = true;
    // new mainactivity
    public static boolean flagClickTheLoai = false;

    public static int screenLayout = 2;
    public static boolean flagScreenLarge = false;

    /* Bluetooth Start */
    public static int defaultBT_MIC = 65;
    /**
     * Each value here is the first element of the packet built by the matching struct:
     * defaultBT_MIC by structBT_MIC, defaultBT_MUSIC by structBT_MUSIC, defaultBT_MASTER by
     * structBT_MASTER and defaultBT_ECHO by structBT_ECHO.
     */
    public static int defaultBT_MUSIC = 66;
    public static int defaultBT_MASTER = 67;
    public static int defaultBT_ECHO = 68;

    public static int defaultBT_LOAD = 69;

    /**
     * Command codes kept as plain ints beside the packet prefixes. None of them is sent from the
     * code in this class.
     */
    public static int cmdBT_getICKey = 122;
    public static int cmdBT_getInfoDevice = 121;

    public static int cmdBT_resetFactory = 76;
    public static int cmdBT_loadConfig = 73;
    public static int cmdBT_sendCMD = 72;
    public static int cmdBT_getConfigBasic = 77;
    public static int cmdBT_sendConfigMode = 78;
    public static int cmdBT_getFaceDevice = 75;

    public static int cmdBT_getChangeConfigDevice = 79;

    public static int cmdBT_save = 83;

    public static String defaultBTReceive_ATD = "ATD";

    public static int charBTSpecialCheck = 64;

    /**
     * The two lists are index-aligned, so the value at position i in charBTSpecial pairs with the
     * value at the same position in charBTSpecial_replace: 0→65, 10→66, 13→67, 44→68 and 64→64.
     */
    public static List<Integer> charBTSpecial = Arrays.asList(0, 10, 13, 44, charBTSpecialCheck); //due with /n, /r, /0,
    public static List<Integer> charBTSpecial_replace = Arrays.asList(defaultBT_MIC, defaultBT_MUSIC, defaultBT_MASTER, defaultBT_ECHO, charBTSpecialCheck);

    public static int charBTSpecial2 = defaultBT_MIC;
    public static int charBTSpecial3 = defaultBT_MUSIC;
    public static int charBTSpecial4 = defaultBT_MASTER;
    public static int charBTSpecial5 = defaultBT_ECHO;

    /**
     * Single shared instances that setConfigBT fills and whose getAllStruct* builders produce
     * outgoing packets. Every caller in the process sees the same values.
     */
    public static structBT_MIC structBT_MICValue = new structBT_MIC();
    public static structBT_MUSIC structBT_MUSICValue = new structBT_MUSIC();
    public static structBT_MASTER structBT_MASTERValue = new structBT_MASTER();
    public static structBT_ECHO structBT_ECHOValue = new structBT_ECHO();
    public static structBT_Info structBT_Info = new structBT_Info();
    public static structConfigBasic structConfigBasic = new structConfigBasic();
    public static List<structListModelConfig> ListStructListModelConfig = new ArrayList<>();
    public static structLimitVolConfig structLimitVolConfig = new structLimitVolConfig();

    /**
     * Shared receive-side buffers and counters for incoming Bluetooth data; nothing in this class
     * resets them.
     */
    public static ArrayList<Byte> arrReceiveDataBT = new ArrayList<>();
    public static int receiveDataBTLength = 0;
    public static int totalReceiveDataBT = 0;
    public static ByteArrayOutputStream ArrayOutputStream = new ByteArrayOutputStream();

    /**
     * Seven mode names indexed 0 to 6.
     */
    public static String[] ED_MODE = {"NORMAL", "POP", "ROCK", "JAZZ", "CLASSIC", "COUNTRY", "USER"};

    /**
     * Each Range* value is the span of its slider: RangeMasterMicVol = 200 - 0 = 200,
     * RangeEffectDelay = 170 - 20 = 150, RangeTempo = 4 - (-4) = 8 and RangeKey = 6 - (-6) = 12.
     * When a max or min changes, the matching Range must change with it.
     */
    public static int RangeEQ = 240;
    public static int RangeEQ_AK = 24;
    public static int maxRangeMasterMicVol = 200;
    public static int minRangeMasterMicVol = 0;
    public static int RangeMasterMicVol = 200;
    public static int RangeMasterMicVol_AK = 15;
    public static int maxRangeEffectDelay = 170;
    public static int minRangeEffectDelay = 20;
    public static int RangeEffectDelay = 150;
    public static int RangeEffectDelay_AK = 11;
    public static int maxRangeMusicEchoVol = 100;
    public static int minRangeMusicEchoVol = 0;
    public static int RangeMusicEchoVol = 100;

    public static int stepMicroMusicEchoVol = 1;
    public static int stepMicroDefault = 1;

    public static int RangeBLEMusic = 15;
    public static int RangeBLEMusic_AK = 11;

    public static int maxRangeMelody = 10;
    public static int minRangeMelody = 0;
    public static int RangeMelody = 10;
    public static int maxRangeTempo = 4;
    public static int minRangeTempo = -4;
    public static int RangeTempo = 8;
    public static int maxRangeKey = 6;
    public static int minRangeKey = -6;
    public static int RangeKey = 12;
    public static int maxRangeVolume = 15;
    public static int minRangeVolume = 0;
    public static int RangeVolume = 15;
    /**
     * Map from a model-group key (model_CB39, model_Other, model_NoKey, model_CB_BLE,
     * model_Namesake and optionally model_BLE_Enable) to device names. readFileNameBT replaces it
     * as a whole only after a full parse succeeds.
     */
    public static Map<String, List<String>> listNameBT = new HashMap<>();
    public static String fileNameBT = "ListDeviceBT_new.txt";
    public static String fileModel_profile = "model_profile.txt";
    public static String fileModel_info = "MODEL_INFO.xml";
    /* Bluetooth End */

    public static int FreqMicBLE_Min = 676;
    /**
     * Paired lower and upper bound for a BLE microphone frequency value.
     */
    public static int FreqMicBLE_Max = 693;

    /**
     * Becomes true on the first activity resume and false again only when onTrimMemory reports
     * TRIM_MEMORY_UI_HIDDEN.
     */
    public static boolean appInForeground = false;

    /**
     * Song ids parsed by generateListOfflineFromString and searched linearly by checkOfflineSong.
     */
    public static ArrayList<Integer> listDownloadOffline = new ArrayList<>();

    static BroadcastReceiver onDownloadManagerComplete = new BroadcastReceiver() { public void onReceive (Context context, Intent intent) {
        // When the intent carries no download id, getLongExtra returns the -1 fallback, which the
        // check below skips.
        long mDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        MyLog.e(TAB, " ");
        MyLog.e(TAB, "onDownloadManagerComplete id - " + mDownloadId);
        if (mDownloadId != -1) {
            int pos = listDownLoadLink.indexOf(mDownloadId);
            if (pos > 0) {
                listDownLoadLink.remove(pos);
            }
        }
    }
    };

    /**
     * Optional listener told the APK path just before the installer is launched; it stays null
     * unless setOnUpdateApkListener is called.
     */
    private OnUpdateApkListener apkListener;

    /**
     * Kept between calls so loadListDataApp and startDownloadApk can see whether a previous task
     * has finished before they start a new one.
     */
    private LoadItemApp loadItemApp;
    private LoadFileAPK loadFileAPK;

    /**
     * Back-navigation stack used last-in first-out by addListBack and getItemListBack. It is
     * created in onCreate, so those methods fail before then.
     */
    private ArrayList<ItemBack> listItemBacks;

    /**
     * Filled by LoadItemApp and read by updateAppMP4 once the load finishes. A fresh map is
     * created for every load.
     */
    private TreeMap<String, ArrayList<ItemApp>> mapListApp;

    public interface OnCheckInternetListener{
        void OnResult(boolean isHasInternet);
    }

    public interface OnUpdateApkListener{
        void OnUpdate(String path);
    }

    /**
     * Expects at least 13 values in a fixed order: 0-3 mic vol1, vol2, bass and treble; 4-7 music
     * vol, bass, middle and treble; 8-9 master vol and on/off; 10-12 echo vol, on/off and delay. A
     * list of 9 values, for example, sets the mic, the music and the master volume, then get(9)
     * throws and the master on/off and all echo fields stay unchanged.
     */
    public static void setConfigBT(List<Integer> values) {
        try {
            structBT_MICValue.setvol1(values.get(0));
            structBT_MICValue.setvol2(values.get(1));
            structBT_MICValue.setbass(values.get(2));
            structBT_MICValue.settreble(values.get(3));
            structBT_MUSICValue.setvol(values.get(4));
            structBT_MUSICValue.setbass(values.get(5));
            structBT_MUSICValue.setmidle(values.get(6));
            structBT_MUSICValue.settreble(values.get(7));
            structBT_MASTERValue.setvol(values.get(8));
            structBT_MASTERValue.setonoff(values.get(9));
            structBT_ECHOValue.setvol(values.get(10));
            structBT_ECHOValue.setonoff(values.get(11));
            structBT_ECHOValue.setdelay(values.get(12));
        } catch (Exception ex) {
            // incomplete config list: keep the values set so far
        }
    }

    public void setOnUpdateApkListener(OnUpdateApkListener apkListener) {
        this.apkListener = apkListener;
    }

    /**
     * The order in onCreate matters. context must be set first because initDataPath reads the
     * package name through it, and initDataPath must run before getlistDeviceFile_Offline because
     * the device list path is built from rootPath.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        MyLog.d(TAB, "=onCreate==");
        context = getApplicationContext();

        listItemBacks = new ArrayList<>();
        initDataPath();

        // -Dkaraoke.server=host:port points the servers and the internet check at one server, e.g. the stand-in (README)
        String server = System.getProperty("karaoke.server");
        if (server != null) {
            new_serverGetFTP = new_serverCloud = server;
            new_serverAuthen = new_serverGetList = checkNetHost = checkNetName = server.split(":")[0];
            new_portAuthen = new_portGetList = server.split(":")[1];
            checkNetPort = Integer.parseInt(new_portGetList);
            imageKaraokeURLDir = "http://" + new_serverGetFTP + "/ServerLaucherMP4/APP/CLOUDICON";
        }

        // Needs rootPath already resolved. If directory creation failed, rootPath is empty and the
        // path becomes "/ListDeviceBT_new.txt" at the filesystem root.
        getlistDeviceFile_Offline();
        // From this point on, every activity's lifecycle events reach the callbacks below, which
        // is how appInForeground is tracked.
        registerActivityLifecycleCallbacks(this);

    }

    private void getlistDeviceFile_Offline() {
        String linkfilename = rootPath + "/" + fileNameBT;
        readFileNameBT(linkfilename);
    }

    /**
     * A missing file returns early and keeps the current listNameBT. The five arrays model_CB39,
     * model_Other, model_NoKey, model_CB_BLE and model_Namesake are required: if any one is
     * absent, getJSONArray throws, the outer catch logs it and listNameBT also stays as it was.
     */
    public static void readFileNameBT(String linkfilename) {
        try {
            MyLog.d(TAB, "=readFileNameBT=filename=" + linkfilename);
            File file = new File(linkfilename);
            if (!file.exists()) {
                MyLog.e(TAB, "=readFileNameBT=not exist=");
                return;
            } else {
                MyLog.e(TAB, "=readFileNameBT=exist=");
            }
            //---------------------------
            FileReader reader = new FileReader(linkfilename);
            BufferedReader bufReader = new BufferedReader(reader);

            StringBuffer stringBuffer = new StringBuffer();
            String line = null;
            // Lines are joined with no separator. JSON ignores whitespace between tokens, so the
            // parse result is unchanged for well-formed files.
            while ((line = bufReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            bufReader.close();
            MyLog.e(TAB, "=readFileNameBT=here=");

            // convert to array
            Map<String, List<String>> list2 = new HashMap<>();
            // The whole file must be a single JSON object, each required key must map to an array,
            // and getString converts non-string elements to their text form.
            JSONObject jsonRootObject = new JSONObject(stringBuffer.toString());

            List<String> list21 = new ArrayList<>();
            List<String> list22 = new ArrayList<>();
            List<String> list23 = new ArrayList<>();
            List<String> list24 = new ArrayList<>();
            List<String> list25 = new ArrayList<>();
            List<String> list26 = new ArrayList<>();

            JSONArray jsonArray21 = jsonRootObject.getJSONArray("model_CB39");
            for (int i = 0; i < jsonArray21.length(); i++) {
                list21.add(jsonArray21.getString(i));
            }
            list2.put("model_CB39", list21);

            JSONArray jsonArray22 = jsonRootObject.getJSONArray("model_Other");
            for (int i = 0; i < jsonArray22.length(); i++) {
                list22.add(jsonArray22.getString(i));
            }
            list2.put("model_Other", list22);

            JSONArray jsonArray23 = jsonRootObject.getJSONArray("model_NoKey");
            for (int i = 0; i < jsonArray23.length(); i++) {
                list23.add(jsonArray23.getString(i));
            }
            list2.put("model_NoKey", list23);

            JSONArray jsonArray24 = jsonRootObject.getJSONArray("model_CB_BLE");
            for (int i = 0; i < jsonArray24.length(); i++) {
                list24.add(jsonArray24.getString(i));
            }
            list2.put("model_CB_BLE", list24);

            JSONArray jsonArray25 = jsonRootObject.getJSONArray("model_Namesake");
            for (int i = 0; i < jsonArray25.length(); i++) {
                list25.add(jsonArray25.getString(i));
            }
            list2.put("model_Namesake", list25);

            // model_BLE_Enable is optional. When it is missing, only this inner catch runs, the
            // map simply lacks that key, and callers get null from get("model_BLE_Enable").
            try{
                JSONArray jsonArray26 = jsonRootObject.getJSONArray("model_BLE_Enable");
                for (int i = 0; i < jsonArray26.length(); i++) {
                    list26.add(jsonArray26.getString(i));
                }
                list2.put("model_BLE_Enable", list26);
            }catch (Exception ex){
                ex.printStackTrace();
            }


            // The map is built in a local variable and assigned in one step, so readers of
            // listNameBT never see a half-filled map.
            listNameBT = list2;
            //---------------------------
            MyLog.d(TAB, "=readFileNameBT=ok=" + listNameBT.size());
        } catch (Exception e) {
            MyLog.d(TAB, "=readFileNameBT=fail=" + listNameBT.size());
            e.printStackTrace();
        }
    }

    /**
     * On API 30 and above the data directory lives under the public Documents folder; on older
     * versions it sits under the external storage root. In both cases it ends with the package
     * name. rootPath is only assigned when the directory already exists or mkdirs succeeds;
     * otherwise it keeps its previous value.
     */
    private void initDataPath() {
        File path;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //30
            path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/acnos/" + context.getPackageName());
        } else {
            path = new File(Environment.getExternalStorageDirectory() + "/Android/telremex/" + context.getPackageName());
        }
        if (!path.exists()) {
            if (path.mkdirs()){
                rootPath = path.getAbsoluteFile().getAbsolutePath();
            }
        } else {
            rootPath = path.getAbsoluteFile().getAbsolutePath();
        }
        // Recomputed here because the class-initialisation value was built from an empty rootPath.
        mySongPath = rootPath + "/MySongAppData/ExportData/";
        MyLog.e("TAB", "rootPath = " + "[" + rootPath + "]");
        MyLog.e("TAB", "mySongPath = " + "[" + mySongPath + "]");
    }

    public void addListBack(ItemBack itemBack) {
        listItemBacks.add(itemBack);
    }

    /**
     * Pops the newest entry: it returns a copyValue() copy of the last item and removes the
     * original, or returns null when the stack is empty. Two pushes A then B give B first and A
     * second.
     */
    public ItemBack getItemListBack() {
        int last = listItemBacks.size();
        if (last <= 0)
            return null;
        ItemBack newItem = listItemBacks.get(last - 1).copyValue();
        listItemBacks.remove(last - 1);
        return newItem;
    }

    public boolean checkListBack() {
        return listItemBacks.size() > 0;
    }

    public void clearListBack() {
        listItemBacks.clear();
    }

    /**
     * Returns the installed versionName for the package, or "" when the package is not installed.
     * That "" makes convertVersion return null, so checkVersionApp then reports an update.
     */
    public static String getVersionApp(String appPackageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean checkVersionApp(String curVersion, String newVersion) {
        int[] curNum = convertVersion(curVersion);
        int[] newNum = convertVersion(newVersion);
        // A null or blank current version counts as outdated, so any valid new version wins. A
        // null or blank new version never wins.
        if (curNum == null) {
            return true;
        } else if (newNum == null) {
            return false;
        } else {
            int max = Math.min(curNum.length, newNum.length);
            for (int i = 0; i < max; i++) {
                if (newNum[i] > curNum[i])
                    return true;
                if (newNum[i] < curNum[i])
                    return false;
            }
            // Only leftover parts of newVersion are checked, so "1.2" against "1.2.0" is false:
            // the extra zero is not higher.
            for (int i = max; i < newNum.length; i++) {
                if (newNum[i] > 0)
                    return true;
            }
            return false;
        }
    }

    private static int[] convertVersion(String version) {
        if (version == null)
            return null;
        if (version.trim().isEmpty())
            return null;
        // String.split takes a regex, so the dot is quoted to split on a literal dot. Trailing
        // empty pieces are dropped, so "1.2." gives [1,2] and "." gives no pieces at all, which
        // returns null.
        String[] str = version.split(Pattern.quote("."));
        if (str.length == 0)
            return null;
        int[] num = new int[str.length];
        for (int i = 0; i < str.length; i++) {
            try {
                // A piece that is not a plain integer becomes 0: "1.2b" gives [1,0] and "1..2"
                // gives [1,0,2].
                Integer intTemp = Integer.valueOf(str[i]);
                num[i] = intTemp;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                num[i] = 0;
            }
        }
        return num;
    }

    /**
     * getPackageInfo throws NameNotFoundException for packages that are not installed, and that
     * exception is the whole "not installed" signal.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reports only that the active network says it is connected; it does not prove any host is
     * reachable. For that, use checkFullInternetNoTimer.
     */
    private boolean checkInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Does nothing when offline. A new LoadItemApp starts only when none exists or the previous
     * one has FINISHED, so calls made while a load is running are dropped rather than queued. Load
     * errors are ignored, so a failed load starts no update.
     */
    public void loadListDataApp(Context context) {
        if (!checkInternet(context))
            return;
        MyLog.e(TAB, "loadListDataApp");
        if (loadItemApp == null) {
            mapListApp = null;
            mapListApp = new TreeMap<>();
            loadItemApp = new LoadItemApp(context, mapListApp);
            loadItemApp.setOnLoadItemAppListener(new LoadItemApp.OnLoadItemAppListener() {
                @Override
                public void OnLoadAppFinish() {
                    updateAppMP4();
                }

                @Override
                public void OnLoadError(int code) {

                }
            });
            loadItemApp.execute();
        } else {
            if (loadItemApp.getStatus() == AsyncTask.Status.FINISHED) {
                mapListApp = null;
                mapListApp = new TreeMap<>();
                loadItemApp = new LoadItemApp(context, mapListApp);
                loadItemApp.setOnLoadItemAppListener(new LoadItemApp.OnLoadItemAppListener() {
                    @Override
                    public void OnLoadAppFinish() {
                        updateAppMP4();
                    }

                    @Override
                    public void OnLoadError(int code) {

                    }
                });
                loadItemApp.execute();
            }
        }
    }

    /**
     * Takes only the first ItemApp listed under that key. It downloads only if that item's package
     * name equals this app's package and checkVersionApp finds the listed version higher than the
     * installed one. The return value is always false.
     */
    private boolean updateAppMP4() {
            MyLog.e(TAB, "updateAppMP4");
            if (mapListApp != null) {
                ArrayList<ItemApp> listMP4CB;
                ItemApp itemApp;
                listMP4CB = mapListApp.get("karaokeMP4CloudBeat");
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                MyLog.e(TAB, "updateAppMP4 - appPackageName = " + appPackageName);
                if (listMP4CB != null && !listMP4CB.isEmpty()) {
                    itemApp = listMP4CB.get(0);
                    if(itemApp!= null){
                        if (itemApp.getNamePack().equals(appPackageName)) {
                            if (checkVersionApp(getVersionApp(getPackageName()), itemApp.getVersion())) {
                                startDownloadApk(itemApp);
                            }
                        }
                    }
                }
            }
            return false;
    }

    /**
     * Does nothing for a null, empty or missing path. The listener is told before the installer
     * opens. FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the
     * Application context rather than from an Activity.
     */
    private void installAppFromFileAPK(String file) {
        if (file == null || file.equals(""))
            return;
        File apk = new File(file);
        if (!apk.exists())
            return;
        MyLog.e(TAB, "installAppFromFileAPK : " + file);
        if (apkListener != null)
            apkListener.OnUpdate(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.fromFile(apk);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Follows the same guard as loadListDataApp: a new LoadFileAPK starts only if none exists or
     * the last one finished, so a second request during a download is dropped. executeOnExecutor
     * with THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of waiting in the
     * default serial queue.
     */
    private void startDownloadApk(ItemApp itemApp) {
        if (itemApp == null)
            return;
        MyLog.e(TAB, "startDownloadApk");
        if (loadFileAPK == null) {
            loadFileAPK = new LoadFileAPK(context, itemApp);
            loadFileAPK.setOnLoadFileAPKListener(new LoadFileAPK.OnLoadFileAPKListener() {
                @Override
                public void OnLoadFinish(String file, ItemApp itemApp) {
                    installAppFromFileAPK(file);
                }

                @Override
                public void OnLoading(int progress, int total) {

                }
            });
            loadFileAPK.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            if (loadFileAPK.getStatus() == AsyncTask.Status.FINISHED) {
                loadFileAPK = new LoadFileAPK(context, itemApp);
                loadFileAPK.setOnLoadFileAPKListener(new LoadFileAPK.OnLoadFileAPKListener() {
                    @Override
                    public void OnLoadFinish(String file, ItemApp itemApp) {
                        installAppFromFileAPK(file);
                    }

                    @Override
                    public void OnLoading(int progress, int total) {

                    }
                });
                loadFileAPK.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        }
    }

    /**
     * Returns -1 when no device or paths are set or nothing is found, 0 when a video or MIDI file
     * exists (or for any YouTube-tagged name), and 2 when the id is only in listIDLyricMidi. Ids
     * are zero-padded to six digits: ID 123 checks "000123.mkv" under each video path.
     */
    public static int checkVideoExistInSDCard(String songName, int ID, int type_open) {
        if (MainActivity.mDevice == null || MainActivity.mDevice.deviceRoot.equals("") || MainActivity.mDevice.videoPath.equals("")) // chua cam USB
            return -1;

        boolean bFoundVideo = false;
        boolean bFoundMIDI = false;
        int iResult;
        // Names containing YT_IDF skip the file search and count as present (0).
        if (!songName.contains(YT_IDF)) {
            for (String path : MainActivity.mDevice.videoPath) {
                String str = path + "/" + String.format("%06d", ID) + ".mkv";
                File file = new File(str);
                if (file.exists()) {
                    bFoundVideo = true;
                    break;
                }
            }

            iResult = bFoundVideo ? 0 : -1;
        } else iResult = 0;

        // For VIDEO opens only the video result counts. Other media types also accept an
        // extension-less data file such as "000123" in any dataPath, and then the lyric/MIDI list.
        if (type_open != AppConfig.MEDIA_TYPE.VIDEO.ordinal()) {
            if (iResult == -1) {
                for (String path : MainActivity.mDevice.dataPath) {
                    File file = new File(path, String.format("%06d", ID));
                    if (file.exists()) {
                        bFoundMIDI = true;
                        break;
                    }
                }

                if (bFoundMIDI)
                    iResult = 0;
            }

            if (iResult == -1 && listIDLyricMidi.size() > 0) {
                // Builds a probe Song carrying ID in both id and index5 and relies on Song.equals
                // for the contains match.
                Song song = new Song();
                song.setId(ID);
                song.setIndex5(ID);
                boolean bTemp = listIDLyricMidi.contains(song);
                if (bTemp) iResult = 2;
            }
        }

        return iResult;
    }

    /**
     * Always replaces the list first, so null or blank input leaves it empty. "12_34_56" gives
     * [12,34,56] and "7" gives [7]. A non-numeric or empty piece such as in "12__34" throws
     * NumberFormatException to the caller, leaving only the ids parsed before it.
     */
    public static void generateListOfflineFromString(String str) {
        listDownloadOffline = new ArrayList<>();
        if (str == null || str.trim().equals(""))
            return;

        if (!str.contains("_")) {
            listDownloadOffline.add(Integer.parseInt(str.trim()));
            return;
        }
        String[] temp = str.split("_");
        for (int i = 0; i < temp.length; i++) {
            listDownloadOffline.add(Integer.parseInt(temp[i].trim()));
        }
    }

    //check offline song
    public static boolean checkOfflineSong(int idyoutube) {
        // A linear scan of listDownloadOffline; each Integer is unboxed for the comparison, and an
        // empty or null list returns false.
        if (listDownloadOffline == null || listDownloadOffline.size() == 0)
            return false;

        for (int i = 0; i < listDownloadOffline.size(); i++) {
            if (idyoutube == listDownloadOffline.get(i)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves in two steps. First the song in MainActivity.listRealYouTube whose play link equals
     * the video id supplies an internal id; then the method returns the first index in
     * MainActivity.listIDs whose id or index5 equals that id. It returns -1 if either list is
     * empty, aInfo is null or either lookup fails.
     */
    public int CheckSongInPlayListYouTube(MyYouTubeInfo aInfo) {
        if (MainActivity.listIDs == null || MainActivity.listIDs.size() == 0 || aInfo == null
                || MainActivity.listRealYouTube == null || MainActivity.listRealYouTube.size() == 0)
            return -1;

        int idTmp = -1;

        for (int i = 0; i < MainActivity.listRealYouTube.size(); i++) {
            Song song = MainActivity.listRealYouTube.get(i);
            if (song.getPlayLink().equals(aInfo.getVideoId())) {
                idTmp = song.getId();
                break;
            }
        }

        if (idTmp == -1) return -1;
        for (int i = 0; i < MainActivity.listIDs.size(); i++) {
            if (MainActivity.listIDs.get(i).getId() == idTmp || MainActivity.listIDs.get(i).getIndex5() == idTmp)
                return i;
        }

        return -1;
    }

    /**
     * Compares names case-insensitively and returns the first matching index, or -1 for a null or
     * empty array.
     */
    public static int checkExistInDownPackage(DownPackageInfo aInfo, ArrayList<DownPackageInfo> array) {
        if (array == null || array.size() == 0)
            return -1;

        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getName().equalsIgnoreCase(aInfo.getName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reads the whole file as text. Each line, the last one included, ends with "\n", so CRLF
     * files come back with plain LF endings.
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * An entry matches when either its id or its index5 equals the given value; the first hit
     * returns true.
     */
    public static boolean checkExistInListSong(ArrayList<Song> array, int idyoutube) {
        if (array == null || array.size() == 0)
            return false;

        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getId() == idyoutube || array.get(i).getIndex5() == idyoutube)
                return true;
        }

        return false;
    }

    /**
     * Same id-or-index5 match as checkExistInListSong, applied to MainActivity.listYouTubeID.
     */
    public static boolean checkExistInDownloadYouTube(int idyoutube) {
        if (MainActivity.listYouTubeID == null || MainActivity.listYouTubeID.size() == 0)
            return false;

        for (int i = 0; i < MainActivity.listYouTubeID.size(); i++) {
            if (MainActivity.listYouTubeID.get(i).getId() == idyoutube || MainActivity.listYouTubeID.get(i).getIndex5() == idyoutube)
                return true;
        }

        return false;
    }

    /**
     * Clears focus from the other field before focusing the target, so the soft input binds to
     * focusText. isKeyboardShowing is set true even if showSoftInput declines to show the
     * keyboard, since its result is not checked.
     */
    public static void callSoftKeyboardOpen(InputMethodManager imm, EditText focusText, EditText otherText) {
        otherText.clearFocus();
        focusText.requestFocus();
        imm.showSoftInput(focusText, InputMethodManager.SHOW_IMPLICIT);
        isKeyboardShowing = true;
    }

    /**
     * Hides the keyboard using focusText's window token before moving focus to otherText; after
     * clearFocus that token still belongs to the same window.
     */
    public static void callSoftKeyboardClose(InputMethodManager imm, EditText focusText, EditText otherText) {
        imm.hideSoftInputFromWindow(focusText.getWindowToken(), 0);
        focusText.clearFocus();
        otherText.requestFocus();
        isKeyboardShowing = false;
    }

    /**
     * Only one listener is kept; each call replaces the previous one, and null stops results from
     * being delivered.
     */
    public static void setOnCheckInternetListener(OnCheckInternetListener internetListener) {
        checkInternetListener = internetListener;
    }

    /**
     * Runs the blocking reachability check on a Timer thread with no delay. The listener is called
     * on that background thread, not the UI thread, and is read only when the check ends, so the
     * latest registered listener gets the result.
     */
    public static void checkFullInternetWithTimer(Context context) {
        MyLog.e(TAB, "=checkFullInternetWithTimer==");

        // Cancelling the previous timer drops a check that has not started yet, so rapid calls
        // report mostly the newest one.
        if (timerCallCheckInternet != null) {
            timerCallCheckInternet.cancel();
            timerCallCheckInternet = null;
        }

        timerCallCheckInternet = new Timer();
        timerCallCheckInternet.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (checkFullInternetNoTimer(context)) {
                        if (checkInternetListener != null)
                            checkInternetListener.OnResult(true);
                    } else {
                        if (checkInternetListener != null)
                            checkInternetListener.OnResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    /**
     * Blocks for up to about 2 seconds on the TCP connect plus the time of a DNS lookup, so it has
     * to run off the main thread. It returns true when a TCP connection to
     * checkNetHost:checkNetPort succeeds within 2000 ms; otherwise it falls back to resolving
     * checkNetName.
     */
    public static boolean checkFullInternetNoTimer(Context context) {
        MyLog.e(TAB, "=checkFullInternetNoTimer==");

        boolean flag;
        try {
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(checkNetHost, checkNetPort);

            sock.setSoTimeout(2000);
            sock.connect(sockaddr, 2000);
            sock.close();

            flag = true;
            MyLog.e(TAB, "CHECK TRUE 1");
        } catch (Exception e) {
            flag = false;
            MyLog.e(TAB, "CHECK FALSE 1");

            try {
                // An InetAddress never equals a String, so isConnected is true whenever getByName
                // returns. The lookup result counts as failed only when it throws.
                boolean isConnected = !InetAddress.getByName(checkNetName).equals("");
                if(isConnected)
                    MyLog.e(TAB, "CHECK TRUE 2");
                else
                    MyLog.e(TAB, "CHECK FALSE 2");
                return isConnected;
            } catch (Exception ex) {
                MyLog.e(TAB, "CHECK FALSE ERROR 2");
                return false;
            }
        }

        return flag;
    }

    /**
     * Hashes the text "data{key}"; for data "a" and key "b" the input is "a{b}". Each digest byte
     * is written as two hex digits and the result is lowercased, giving 32 hex characters. Any
     * exception returns "".
     */
    public static String md5(String data, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            key = String.format("%s{%s}", data, key);
            md.update(key.getBytes());
            byte[] digest = md.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                builder.append(String.format("%02X", digest[i]));
            }
            return builder.toString().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The key repeats cyclically: for 5 data bytes and a 2-byte key, key indices 0,1,0,1,0 are
     * used. Applying it twice with the same key restores the data. An empty key makes i % 0 throw
     * ArithmeticException.
     */
    private static byte[] xorWithKey(byte[] data, byte[] key) {
        byte[] xor = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            xor[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return xor;
    }

    /**
     * Base64.DEFAULT wraps lines and adds a trailing newline, so all whitespace is removed to give
     * a single-line string.
     */
    private static String base64Encode(byte[] data) {
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        return base64.replaceAll("\\s", "");
    }

    /**
     * The current time in milliseconds, as decimal digits, salts everything, so two calls give
     * different output. The XOR key is the 32-character md5 of the constant and the timestamp. The
     * output is md5(hash, hash) (always 32 characters), then the Base64 of the XORed key, then the
     * timestamp digits, so a reader can cut off the fixed-length prefix and the trailing digits.
     */
    public static String codingProductkey(String productKey) {
        String hash = System.currentTimeMillis() + "";
        String priKey = md5("PRODUCT_KEY_SALT", hash);
        byte[] byteCode = productKey.getBytes();
        byte[] byteKey = priKey.getBytes();
        byte[] cryptedByteCode = xorWithKey(byteCode, byteKey);
        String encrypt = base64Encode(cryptedByteCode);
        return md5(hash, hash) + encrypt + hash;
    }

    /**
     * Loads a BKS-format keystore from the app's assets using the given password. A wrong password
     * or a missing asset throws to the caller.
     */
    private static KeyStore getTrustManagers(String filePath, String password) throws IOException, GeneralSecurityException {
        AssetManager am = context.getAssets();
        InputStream fileInput = am.open(filePath);
        KeyStore store = KeyStore.getInstance("BKS");
        store.load(fileInput, password.toCharArray());
        fileInput.close();
        return store;
    }

    /**
     * Same loading steps as getTrustManagers; here the store holds the client key used by the SSL
     * socket factory.
     */
    private static KeyStore getKeyManagers(String keystore, String password) throws IOException, GeneralSecurityException {
        AssetManager am = context.getAssets();
        InputStream fileInput = am.open(keystore);
        KeyStore store = KeyStore.getInstance("BKS");
        store.load(fileInput, password.toCharArray());
        fileInput.close();
        return store;
    }

    /**
     * Builds an HTTP 1.1, UTF-8 client that presents the client keystore and checks servers
     * against the bundled truststore, with 20-second connect and read timeouts. The https scheme
     * is registered with default port 8443, so https URLs without a port go there. Any failure
     * while loading or building returns a plain DefaultHttpClient without these stores.
     */
    public static HttpClient getNewSSLHttpClient() {
        try {
            KeyStore keyStore = getKeyManagers("ssl/client-keystore.bks", context.getResources().getString(R.string.ssl_key_pass));
            KeyStore trustStore = getTrustManagers("ssl/client-truststore.bks", context.getResources().getString(R.string.ssl_trust_pass));
            SSLSocketFactory sf = new SSLSocketFactory(keyStore,
                    context.getResources().getString(R.string.ssl_key_pass), trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("https", sf, 8443));
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // ThreadSafeClientConnManager lets one returned client serve requests from several
            // threads at once.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            e.printStackTrace();
            return new DefaultHttpClient();
        }
    }

    /**
     * Plain client with 10-second connect and read timeouts. The null connection manager lets
     * DefaultHttpClient create its default one.
     */
    public static HttpClient getNewHttpClient() {
        try {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            return new DefaultHttpClient(null, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Stores the ids joined by "_": ids 5 and 9 build "5_9_", and the last "_" is cut off, giving
     * "5_9". An empty or null list stores "", which getListFreeDataFromBefore reads back as an
     * empty list.
     */
    public static void saveListFreeData() {
        if (listIDFree == null || listIDFree.size() == 0) {
            AppSettings.getInstance(context).saveListFreeDataString("");
            return;
        }

        String str = "";
        for (int i = 0; i < listIDFree.size(); i++) {
            str += String.valueOf(listIDFree.get(i).getId()) + "_";
        }

        if (str.endsWith("_")) str = str.substring(0, str.length() - 1);
        AppSettings.getInstance(context).saveListFreeDataString(str);
    }

    /**
     * Reverses saveListFreeData: "5_9" gives two Songs with id and index5 both set to 5 and 9. A
     * piece that does not parse is logged and skipped, so the other ids still load.
     */
    public static ArrayList<Song> getListFreeDataFromBefore() {
        ArrayList<Song> list = new ArrayList<>();
        String str = AppSettings.getInstance(context).getListFreeDataString();
        if (str.equals("")) return list;

        String[] temp = str.split("_");
        if (temp == null || temp.length <= 0) return list;

        Song song = new Song();
        for (int i = 0; i < temp.length; i++) {
            try {
                String strSong = temp[i];
                song = new Song();
                song.setId(Integer.parseInt(strSong));
                song.setIndex5(song.getId());
                list.add(song);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Closes the cached cursor and nulls it, so repeated calls are no-ops; any holder of the old
     * reference must not read from it afterwards.
     */
    public static void resetCursorEmptySearch() {
        if (cursorEmptySearch != null) {
            cursorEmptySearch.close();
            cursorEmptySearch = null;
        }
    }

    public static void resetCursorEmptySearchOffline() {
        if (cursorEmptySearchOffline != null) {
            cursorEmptySearchOffline.close();
            cursorEmptySearchOffline = null;
        }
    }

    /**
     * Destination file paths of DownloadManager requests still counted as in flight. downloadFile
     * reads and writes it inside synchronized(listDownLoadLink) because the scan callback runs on
     * another thread.
     */
    public static ArrayList<String> listDownLoadLink = new ArrayList<>();
    /**
     * Does nothing while flagNet is false. On API 31 and above the file is handed to
     * DownloadManager and the call returns at once, unless waitForDone is set. On older versions
     * it streams the response synchronously on the caller's thread, so there it must not run on
     * the main thread.
     */
    public static void downloadFile(String link, String file, int timeOut, boolean waitForDone) {
        if (!flagNet)
            return;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //31
            MyLog.e(TAB, " ");
            boolean requested;
            synchronized (listDownLoadLink) {
                // Duplicate requests are detected by destination path, not by link, so two links
                // aimed at the same file count as one request.
                requested = listDownLoadLink.contains(file);
            }
            if(requested) {
                // Masks the transID query value before logging the link.
                MyLog.e(TAB, "ALREADY REQUEST LINK - " + link.replaceAll("transID=[^&]*", "transID=***"));
            }else {
                MyLog.e(TAB, "listDownLoadLink size " + listDownLoadLink.size());
                MyLog.e(TAB, "START REQUEST LINK - " + link.replaceAll("transID=[^&]*", "transID=***"));
                MyLog.e(TAB, "file - " + file);

                // An existing file is deleted first so the new download replaces it and the
                // existence polling in the scan callback cannot succeed on an old copy.
                File fileDel = new File(file);
                if(fileDel.exists()){
                    MyLog.e(TAB, "file exist");
                    boolean flagDel = fileDel.delete();
                    MyLog.e(TAB, "delete flag " + flagDel);
                }

                String strDownloadPath = "";
                // For a path under the public Documents folder, the part after the last
                // "Documents" becomes the relative destination: ".../Documents/app/list.txt" gives
                // "/app/list.txt". Any other path is used directly as a file Uri.
                if (file.contains(Environment.DIRECTORY_DOCUMENTS)) {
                    String[] temp = file.split(Environment.DIRECTORY_DOCUMENTS);
                    strDownloadPath = temp[temp.length - 1];
                }
                MyLog.e(TAB, "strDownloadPath " + strDownloadPath);

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(link);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                // The download runs without a visible notification and may use either Wi-Fi or
                // mobile data.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                if (strDownloadPath.isEmpty()) {
                    request.setDestinationUri(Uri.fromFile(fileDel));
                } else {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, strDownloadPath);
                }

                // The path is recorded before enqueue, so a concurrent call for the same file
                // already sees it as requested. If the service is unavailable, nothing is recorded
                // or enqueued.
                if (downloadManager != null) {
                    synchronized (listDownLoadLink) {
                        listDownLoadLink.add(file);
                    }
                    downloadManager.enqueue(request);
                }

                // The scan is requested right after enqueue. Its callback, on a scanner thread, is
                // what removes the path from listDownLoadLink, optionally after waiting for the
                // file.
                MediaScannerConnection.scanFile(context, new String[]{fileDel.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                MyLog.e(TAB, "onScanCompleted " + path);

                                int idx;
                                synchronized (listDownLoadLink) {
                                    idx = listDownLoadLink.indexOf(path);
                                }
                                MyLog.e(TAB, "size " + listDownLoadLink.size() + " - idx " + idx);
                                if(idx >= 0){
                                    // With waitForDone, the callback polls for up to 3 seconds
                                    // until the file exists, then up to 3 more seconds until it
                                    // can be opened for reading. Only after that is the path
                                    // removed, even if both waits ran out.
                                    if(waitForDone){
                                        long timeEndMaxDown = System.currentTimeMillis() + 3 * 1000;
                                        while (System.currentTimeMillis() <= timeEndMaxDown) {
                                            File fileRead = new File(path);
                                            boolean isExist = fileRead.exists();
                                            if (isExist)
                                                break;
                                        }
                                        if (System.currentTimeMillis() > timeEndMaxDown) {
                                            MyLog.e(TAB, "==== Download File Break 1");
                                        }

                                        timeEndMaxDown = System.currentTimeMillis() + 3 * 1000;
                                        while (System.currentTimeMillis() <= timeEndMaxDown) {
                                            try {
                                                new FileReader(path).close();
                                                break;
                                            } catch (Exception ex) {
                                                // file not readable yet, retry until timeout
                                            }
                                        }
                                        if (System.currentTimeMillis() > timeEndMaxDown) {
                                            MyLog.e(TAB, "==== Download File Break 2");
                                        }

                                        MyLog.e(TAB, "==== File Download Exist - " + new File(path).getAbsolutePath());
                                    }

                                    synchronized (listDownLoadLink) {
                                        listDownLoadLink.remove(path);
                                    }
                                }
                            }
                        });
            }

            // Spins for up to 3 seconds until listDownLoadLink is empty. This waits for every
            // pending download, not only this one, and also runs when the request was a duplicate.
            if(waitForDone) {
                long timeEnd = System.currentTimeMillis() + 3 * 1000;
                while (System.currentTimeMillis() <= timeEnd) {
                    synchronized (listDownLoadLink) {
                        if (listDownLoadLink.size() <= 0)
                            break;
                    }
                }
                if (System.currentTimeMillis() > timeEnd) {
                    MyLog.e(TAB, "==== Download File Break 0");
                }
            }
        } else {
            try {
                URL url = new URL(link);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // A timeOut of 0 leaves HttpURLConnection at its default of 0, which means no
                    // timeout, so the call can block indefinitely.
                    if (timeOut != 0) {
                        urlConnection.setReadTimeout(timeOut);//milliseconds
                        urlConnection.setConnectTimeout(timeOut);//milliseconds
                    }
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("charset", "utf-8");

                    // Any status other than 200 writes nothing and leaves an existing file in
                    // place.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        File file1 = new File(file);
                        if (file1.exists()) {
                            file1.delete();
                        }

                        byte[] soBuffer = new byte[1024];
                        // Copies the body in 1024-byte chunks; try-with-resources closes both
                        // streams even if a read or write fails.
                        try (InputStream inputStream = urlConnection.getInputStream();
                             FileOutputStream fileOutput = new FileOutputStream(file)) {
                            int bufferLength;
                            while ((bufferLength = inputStream.read(soBuffer, 0, soBuffer.length)) != -1) {
                                fileOutput.write(soBuffer, 0, bufferLength);
                            }
                        }
                    }
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // On any exception, such as a timeout or an I/O error, the destination is deleted
                // so no partial file is left behind.
                File file1 = new File(file);
                if (file1.exists()) {
                    file1.delete();
                }
            }
        }
    }

    /**
     * Turns each byte into two uppercase hex digits and puts a space after every pair: {0x0A,
     * 0xFF} gives "0A FF ", with a trailing space, and an empty array gives "". The & 0xFF keeps
     * negative bytes from sign-extending.
     */
    public static String bytesToHex2(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        String strResult = new String(hexChars);
        String temp = "";
        for (int i = 0; i < strResult.length(); i++) {
            temp += strResult.charAt(i);
            if(i % 2 == 1)
                temp += " ";
        }

        return temp;
    }

    /**
     * Lookup table indexed by a 4-bit value (0 to 15). As a static final field it is initialised
     * before any call to bytesToHex2, even though it is declared after the method.
     */
    final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MyLog.d(TAB, "=onActivityCreated==" + appInForeground);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MyLog.d(TAB, "=onActivityDestroyed==" + appInForeground);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MyLog.d(TAB, "=onActivityPaused==" + appInForeground);
    }

    /**
     * Any activity resume marks the app as in the foreground; nothing here sets it false on pause
     * or stop, only onTrimMemory does.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        MyLog.d(TAB, "=onActivityResumed==" + appInForeground);
        if (!appInForeground) {
            appInForeground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        MyLog.d(TAB, "=onActivitySaveInstanceState==" + appInForeground);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        MyLog.d(TAB, "=onActivityStarted==" + appInForeground);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        MyLog.d(TAB, "=onActivityStopped==" + appInForeground);
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen, and that is the
     * only signal used to mark the app as backgrounded. TRIM_MEMORY_COMPLETE and other levels
     * change nothing.
     */
    @Override
    public void onTrimMemory(int level) {
        MyLog.d(TAB, "=onTrimMemory==" + appInForeground);
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            MyLog.d(TAB, "=onTrimMemory1==");
            appInForeground = false;
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            MyLog.d(TAB, "=onTrimMemory2==");
        }
    }

    // Reads the block of the model whose uuid id matches MacAddressFormat.UID_6692
    // as "tag: value" lines; falls back to the bundled asset if the file is missing.
    public static String readModel_info(String linkfilename) throws Exception {
        // result stays "" when no uuid element matches or parsing fails. Exceptions are caught and
        // logged here, and the stream is closed in finally whichever source was opened.
        String result = "";
        InputStream is = null;
        try {
            MyLog.d(TAB, "=readModel_info=linkfilename=" + linkfilename);
            if (!new File(linkfilename).exists()) {
                MyLog.d(TAB, "=readModel_info=no file=");
                is = context.getAssets().open(fileModel_info);
            } else {
                MyLog.d(TAB, "=readModel_info=has file=");
                is = new FileInputStream(linkfilename);
            }
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, getName returns the raw tag text, so the "uuid" match
            // below compares the literal element name.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take the charset from the document itself.
            parser.setInput(is, null);
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                String name = parser.getName();
                // The tag name and the id are both compared case-insensitively against the UID
                // constant. Only the first matching uuid block is read, because the method returns
                // from inside it.
                if (name != null && name.toLowerCase().equals("uuid")) {
                    String id = parser.getAttributeValue(null, "id");
                    if (id != null && id.toUpperCase().equals(MacAddressFormat.UID_6692.toUpperCase())) {
                        result = "uuid: " + id.toUpperCase() + "\n";
                        String tagName = "";
                        String text = "";
                        boolean iStartTag = false;
                        boolean endUuid = false;
                        // Walks the matching block until its closing uuid tag. For a block with
                        // name A and a group holding k 1, the output is "uuid: X\nname: A\ngroup:
                        // \nk: 1\n". The "group: " line comes out because a new start tag arrives
                        // while the previous tag is still open.
                        do {
                            int next = parser.next();
                            if (next == XmlPullParser.START_TAG) {
                                MyLog.d(TAB, "Start tag iStarttag=" + iStartTag);
                                if (iStartTag) {
                                    result = result + tagName + ": \n";
                                }
                                tagName = parser.getName();
                                MyLog.d(TAB, "Start tag " + tagName);
                                text = "";
                                iStartTag = true;
                            } else if (next == XmlPullParser.END_TAG) {
                                String endName = parser.getName();
                                if (endName != null && endName.toLowerCase().equals("uuid")) {
                                    endUuid = true;
                                }
                                // A line is written only when the end tag closes the most recently
                                // opened tag and text was seen, so an empty element or an end tag
                                // of an outer container adds nothing.
                                if (tagName != null && endName != null && tagName.equals(endName) && text != null && !text.isEmpty()) {
                                    result = result + tagName + ": " + text.trim() + "\n";
                                }
                                iStartTag = false;
                            } else if (next == XmlPullParser.TEXT) {
                                // Whitespace between tags also arrives as TEXT, but the next start
                                // tag resets text, so it only matters if it sits directly before a
                                // matching end tag.
                                text = parser.getText();
                            }
                        } while (!endUuid);
                        MyLog.d(TAB, "End cung id");
                        return result;
                    }
                }
            }
            MyLog.d(TAB, "End document");
        } catch (Exception e) {
            MyLog.d(TAB, "=readModel_info parse fail==");
            e.printStackTrace();
        } finally {
            FileManager.closeQuietly(is);
        }
        MyLog.d(TAB, "=readModel_info end==");
        return result;
    }

// ---------------------------------------------
    public static class structBT_MIC {
        /**
         * Holds the mic values vol1, vol2, bass and treble. getAllValueBTMIC joins them in that
         * order with the given delimiter: 10, 20, 3, 4 with "," gives "10,20,3,4".
         */
        private int vol1 = 0;
        private int vol2 = 0;
        private int bass = 0;
        private int treble = 0;

        public String getAllValueBTMIC(String dlimiter) {
            return getvol1() + dlimiter + getvol2() + dlimiter + getbass() + dlimiter + gettreble();
        }

        /**
         * Builds a five-element packet that starts with defaultBT_MIC (65) and carries only the
         * field the event names, with 255 in the other slots. Mic_bass with bass 7 gives
         * [65,255,255,7,255]. An event that is not a mic event returns just [65].
         */
        public List<Integer> getAllStructBTMIC(ControlMicro_Event evt) {
            List<Integer> temp = new ArrayList<>();
            temp.add(defaultBT_MIC);

            ControlMicro_Event evt_temp = ControlMicro_Event.Mic1_vol;
            int int_temp = 255;
            if (evt == evt_temp) {
                temp.add(getvol1());
                temp.add(int_temp);
                temp.add(int_temp);
                temp.add(int_temp);
            } else {
                evt_temp = ControlMicro_Event.Mic2_vol;
                if (evt == evt_temp) {
                    temp.add(int_temp);
                    temp.add(getvol2());
                    temp.add(int_temp);
                    temp.add(int_temp);
                } else {
                    evt_temp = ControlMicro_Event.Mic_bass;
                    if (evt == evt_temp) {
                        temp.add(int_temp);
                        temp.add(int_temp);
                        temp.add(getbass());
                        temp.add(int_temp);
                    } else {
                        evt_temp = ControlMicro_Event.Mic_Treble;
                        if (evt == evt_temp) {
                            temp.add(int_temp);
                            temp.add(int_temp);
                            temp.add(int_temp);
                            temp.add(gettreble());
                        }
                    }
                }
            }

            return temp;
        }

        public void setbass(int param) {
            MyLog.d(TAB, "=MIC setbass==" + param);
            bass = param;
        }

        public int getbass() {
            return bass;
        }

        public void settreble(int param) {
            MyLog.d(TAB, "=MIC settreble==" + param);
            treble = param;
        }

        public int gettreble() {
            return treble;
        }

        public void setvol1(int param) {
            MyLog.d(TAB, "=MIC1 vol==" + param);
            vol1 = param;
        }

        public int getvol1() {
            return vol1;
        }

        public void setvol2(int param) {
            MyLog.d(TAB, "=MIC2 vol==" + param);
            vol2 = param;
        }

        public int getvol2() {
            return vol2;
        }

    }

    // ---------------------------------------------
    public static class structBT_MUSIC {
        /**
         * Holds the music values vol, bass, middle and treble. getAllValueBTMUSIC joins them in
         * that order with the delimiter.
         */
        private int vol = 0;
        private int bass = 0;
        private int midle = 0;
        private int treble = 0;

        public String getAllValueBTMUSIC(String dlimiter) {
            return getvol() + dlimiter + getbass() + dlimiter + getmidle() + dlimiter + gettreble();
        }

        /**
         * Same layout as the mic packet, with prefix defaultBT_MUSIC (66). Music_Midle with middle
         * 5 gives [66,255,255,5,255], and a non-music event gives only [66].
         */
        public List<Integer> getAllStructBTMUSIC(ControlMicro_Event evt) {
            List<Integer> temp = new ArrayList<>();
            temp.add(defaultBT_MUSIC);

            ControlMicro_Event evt_temp = ControlMicro_Event.Music_vol;
            int int_temp = 255;
            if (evt == evt_temp) {
                temp.add(getvol());
                temp.add(int_temp);
                temp.add(int_temp);
                temp.add(int_temp);
            } else {
                evt_temp = ControlMicro_Event.Music_bass;
                if (evt == evt_temp) {
                    temp.add(int_temp);
                    temp.add(getbass());
                    temp.add(int_temp);
                    temp.add(int_temp);
                } else {
                    evt_temp = ControlMicro_Event.Music_Midle;
                    if (evt == evt_temp) {
                        temp.add(int_temp);
                        temp.add(int_temp);
                        temp.add(getmidle());
                        temp.add(int_temp);
                    } else {
                        evt_temp = ControlMicro_Event.Music_Treble;
                        if (evt == evt_temp) {
                            temp.add(int_temp);
                            temp.add(int_temp);
                            temp.add(int_temp);
                            temp.add(gettreble());
                        }
                    }
                }
            }

            return temp;
        }

        public void setbass(int param) {
            MyLog.d(TAB, "=MUSIC setbass==" + param);
            bass = param;
        }

        public int getbass() {
            return bass;
        }

        public void setmidle(int param) {
            MyLog.d(TAB, "=MUSIC setmidle==" + param);
            midle = param;
        }

        public int getmidle() {
            return midle;
        }

        public void settreble(int param) {
            MyLog.d(TAB, "=MUSIC settreble==" + param);
            treble = param;
        }

        public int gettreble() {
            return treble;
        }

        public void setvol(int param) {
            MyLog.d(TAB, "=MUSIC setvol==" + param);
            vol = param;
        }

        public int getvol() {
            return vol;
        }

    }

    // --------------------------------------------

    public static class structBT_MASTER {
        /**
         * Holds the master volume and on/off; getAllValueBTMASTER joins them as vol, delimiter,
         * onoff.
         */
        private int vol = 0;
        private int vol_tmp = 0;
        private int onoff = 0;

        public String getAllValueBTMASTER(String dlimiter) {
            return getvol() + dlimiter + getonoff();
        }

        /**
         * Three-element packet with prefix defaultBT_MASTER (67): Master_onoff with onoff 1 gives
         * [67,255,1]. Other events return [67] alone.
         */
        public List<Integer> getAllStructBTMASTER(ControlMicro_Event evt) {
            List<Integer> temp = new ArrayList<>();
            temp.add(defaultBT_MASTER);

            ControlMicro_Event evt_temp = ControlMicro_Event.Master_vol;
            int int_temp = 255;
            if (evt == evt_temp) {
                temp.add(getvol());
                temp.add(int_temp);
            } else {
                evt_temp = ControlMicro_Event.Master_onoff;
                if (evt == evt_temp) {
                    temp.add(int_temp);
                    temp.add(getonoff());
                }
            }

            return temp;
        }

        public void setvol(int param) {
            MyLog.d(TAB, "==setvol Master=" + param);
            vol = param;
        }

        public int getvol() {
            return vol;
        }

        public void setonoff(int param) {
            MyLog.d(TAB, "==setMaster onoff=" + param);
            onoff = param;
        }

        public int getonoff() {
            return onoff;
        }


    }

    // ---------------------------------------------
    public static class structBT_ECHO {
        /**
         * Holds the echo volume, on/off and delay; getAllValueBTECHO joins them in that order.
         */
        private int vol = 0;
        private int vol_tmp = 0;
        private int onoff = 0;
        private int delay = 0;

        public String getAllValueBTECHO(String dlimiter) {
            return getvol() + dlimiter + getonoff() + dlimiter + getdelay();
        }

        /**
         * Four-element packet with prefix defaultBT_ECHO (68): Effect_delay with delay 30 gives
         * [68,255,255,30]. Howling_onoff and any other event return [68] alone.
         */
        public List<Integer> getAllStructBTECHO(ControlMicro_Event evt) {
            List<Integer> temp = new ArrayList<>();
            temp.add(defaultBT_ECHO);

            ControlMicro_Event evt_temp = ControlMicro_Event.Effect_vol;
            int int_temp = 255;
            if (evt == evt_temp) {
                temp.add(getvol());
                temp.add(int_temp);
                temp.add(int_temp);
            } else {
                evt_temp = ControlMicro_Event.Effect_onoff;
                if (evt == evt_temp) {
                    temp.add(int_temp);
                    temp.add(getonoff());
                    temp.add(int_temp);
                } else {
                    evt_temp = ControlMicro_Event.Effect_delay;
                    if (evt == evt_temp) {
                        temp.add(int_temp);
                        temp.add(int_temp);
                        temp.add(getdelay());
                    }
                }
            }

            return temp;
        }

        public void setvol(int param) {
            MyLog.d(TAB, "=setvolECHO==" + param);
            vol = param;
        }

        public int getvol() {
            return vol;
        }

        public void setonoff(int param) {
            MyLog.d(TAB, "=setonoffECHO==" + param);
            onoff = param;
        }

        public int getonoff() {
            return onoff;
        }

        public void setdelay(int param) {
            delay = param;
        }

        public int getdelay() {
            return delay;
        }

    }

    //-----------------------------------------
    public static class structBT_Info {
        /**
         * Plain holder for device information filled by setters. Strings default to "" and ints to
         * 0 until set.
         */
        private int model = 0;
        private String dateBT = "";
        private String dateSam = "";
        private String sam_version = "";
        private String sam_reversion = "";
        private String BT_version = "";
        private String BT_reversion = "";
        private String Mic_version = "";

        private int VFD = 0;

        private String BLE_fileBin = "";
        private String BLE_fw = "";
        private int BLE_fwRev = 0;
        private String BLE_info = "";

        private int BLE_FreqMicMode = 0;
        private String BLE_FreqMicValue = "";

        public void setmodel(int param) {
            model = param;
            MyLog.d(TAB, "=setModel==" + param);
        }

        public void setBT_version(String param) {
            BT_version = param;
            MyLog.d(TAB, "=setBT_version==" + param);
        }

        public void setBT_reversion(String param) {
            BT_reversion = param;
            MyLog.d(TAB, "=setBT_reversion==" + param);
        }

        public void setBT_Time(String param) {
            dateBT = param;
            MyLog.d(TAB, "=setBT_Time==" + param);
        }

        public void setsam_version(String param) {
            sam_version = param;
            MyLog.d(TAB, "=setsam_version==" + param);
        }

        public void setsam_reversion(String param) {
            sam_reversion = param;
        }

        public void setsam_Time(String param) {
            dateSam = param;
        }

        public void setMic_Version(String param) {
            Mic_version = param;
        }

        public String getMic_Version() {
            return Mic_version;
        }

        /**
         * Joins version and revision with a dot: "2" and "5" give "2.5", and before either is set
         * the result is ".".
         */
        public String getSamVersion() {
            return sam_version + "." + sam_reversion;
        }

        public String getBTVersion() {
            return BT_version;
        }

        public String getBTReversion() {
            return BT_reversion;
        }

        public String getBTTime() {
            return dateBT;
        }

        public String getSamTime() {
            return dateSam;
        }

        public int getmodel() {
            return model;
        }

        public void setVFD(int param) {
            VFD = param;
            MyLog.d(TAB, "=setVFD==" + param);
        }

        public int getVFD() {
            return VFD;
        }

        public void setBLE_fileBin(String param){
            BLE_fileBin = param;
        }

        public String getBLE_fileBin(){
            return BLE_fileBin;
        }

        public void setBLE_fw(String param){
            BLE_fw = param;
        }

        public String getBLE_fw(){
            return BLE_fw;
        }

        public void setBLE_fwRev(int param){
            BLE_fwRev = param;
        }

        public int getBLE_fwRev(){
            return BLE_fwRev;
        }

        public void setBLE_info(String param){
            BLE_info = param;
        }

        public String getBLE_info(){
            return BLE_info;
        }

        public void setBLE_FreqMicMode(int param){
            BLE_FreqMicMode = param;
        }

        public int getBLE_FreqMicMode(){
            return BLE_FreqMicMode;
        }

        public void setBLE_FreqMicValue(String param){
            BLE_FreqMicValue = param;
        }

        public String getBLE_FreqMicValue(){
            return BLE_FreqMicValue;
        }
    }

    /**
     * Holds basic config values; uIdConfig starts at -1 until setuIdConfig is called, and kb_Mode
     * starts at 6.
     */
    public static class structConfigBasic {
        private int uIdConfig = -1;

        private int mic_vol1 = 0;
        private int mic_vol2 = 0;
        private int echo_vol = 0;
        private int delay = 0;
        private int music_vol = 0;
        private int fbc = 0;
        private int echo_enable = 0;
        private int[] kb_G = new int[8];
        private int kb_Mode = 6;

        public void setuIdConfig(int param) {
            MyLog.d(TAB, "==setuIdConfig=" + param);
            uIdConfig = param;
        }

        public void setmic_vol1(int param) {
            MyLog.d(TAB, "==setmic_vol1=" + param);
            mic_vol1 = param;
        }

        public void setmic_vol2(int param) {
            MyLog.d(TAB, "==setmic_vol2=" + param);
            mic_vol2 = param;
        }

        public void setecho_vol(int param) {
            MyLog.d(TAB, "==setecho_vol=" + param);
            echo_vol = param;
        }

        public void setdelay(int param) {
            MyLog.d(TAB, "==setdelay=" + param);
            delay = param;
        }

        public void setmusic_vol(int param) {
            MyLog.d(TAB, "==setmusic_vol=" + param);
            music_vol = param;
        }

        public void setfbc(int param) {
            MyLog.d(TAB, "==setfbc=" + param);
            fbc = param;
        }

        public void setecho_enable(int param) {
            MyLog.d(TAB, "==echo_enable=" + param);
            echo_enable = param;
        }

        public int getuIdConfig() {
            return uIdConfig;
        }

        public int getmic_vol1() {
            return mic_vol1;
        }

        public int getmic_vol2() {
            return mic_vol2;
        }

        public int getecho_vol() {
            return echo_vol;
        }

        public int getdelay() {
            return delay;
        }

        public int getmusic_vol() {
            return music_vol;
        }

        public int getfbc() {
            return fbc;
        }

        public int getecho_enable() {
            return echo_enable;
        }

        /**
         * Copies exactly the first 8 entries of param. A shorter array throws
         * ArrayIndexOutOfBoundsException after a partial copy, and extra entries are ignored.
         */
        public void setkb_G(int[] param){
            for(int i = 0 ; i < 8;i++){
                kb_G[i] = param[i];
            }
        }

        /**
         * id must be 0 to 7; anything else throws ArrayIndexOutOfBoundsException.
         */
        public int getkb_G(int id){
            return kb_G[id];
        }

        public void setkb_Mode(int param){
            kb_Mode = param;
        }

        public int getkb_Mode(){
            return kb_Mode;
        }
    }

    /**
     * Each limit starts at -1, which keeps unset values apart from any real limit of 0 or more.
     */
    public static class structLimitVolConfig {
        private int mic1_vol = -1;
        private int mic2_vol = -1;
        private int music_vol = -1;
        private int master_vol = -1;
        private int eff_vol = -1;

        public void setmic1_vol(int param) {
            mic1_vol = param;
        }

        public void setmic2_vol(int param) {
            mic2_vol = param;
        }

        public void setmusic_vol(int param) {
            music_vol = param;
        }

        public void setmaster_vol(int param) {
            master_vol = param;
        }

        public void seteff_vol(int param) {
            eff_vol = param;
        }

        public int getmic1_vol() {
            return mic1_vol;
        }

        public int getmic2_vol() {
            return mic2_vol;
        }

        public int getmusic_vol() {
            return music_vol;
        }

        public int getmaster_vol() {
            return master_vol;
        }

        public int geteff_vol() {
            return eff_vol;
        }


    }

    /**
     * Per-model config whose mic-config lists are kept in a TreeMap keyed by id, so entries
     * iterate in ascending id order.
     */
    public static class structListModelConfig {
        private String model_name = "";
        private String data_simple = "";
        private String data_limit = "";

        private int model_id = 0;

        private Map<Integer, List<structMicID_Config>> ListMicID_Config = new TreeMap<>();

        public void setmodel_name(String param) {
            model_name = param;
        }

        public String getmodel_name() {
            return model_name;
        }

        public void setmodel_id(int param) {
            model_id = param;
        }

        public int getmodel_id() {
            return model_id;
        }

        public void setdata_simple(String param) {
            data_simple = param;
        }

        public String getdata_simple() {
            return data_simple;
        }

        public void setdata_limit(String param) {
            data_limit = param;
        }

        public String getdata_limit() {
            return data_limit;
        }

        /**
         * Putting a list under an id that already exists replaces the earlier list.
         */
        public void setListMicID_Config(int id, List<structMicID_Config> values) {
            ListMicID_Config.put(id, values);
        }

        public List<structMicID_Config> getMicID_ConfigFile(int id){
            return ListMicID_Config.get(id);
        }

        /**
         * Returns the list with the smallest id, because TreeMap values come back in ascending key
         * order. With an empty map, toArray()[0] throws ArrayIndexOutOfBoundsException.
         */
        public List<structMicID_Config> getFirstMicID_ConfigFile(){
            return (List<structMicID_Config>) ListMicID_Config.values().toArray()[0];
        }
    }

    /**
     * One selectable mic configuration with Vietnamese and English name and description texts plus
     * two data strings.
     */
    public static class structMicID_Config {
        private int id_config = 0;
        private String name = "";
        private String name_en = "";
        private String desc = "";
        private String desc_en = "";
        private String data = "";
        private String data_new = "";

        public void setid_config(int param) {
            id_config = param;
        }

        public void setname(String param) {
            name = param;
        }

        public void setname_en(String param) {
            name_en = param;
        }

        public void setdesc(String param) {
            desc = param;
        }

        public void setdesc_en(String param) {
            desc_en = param;
        }

        public void setdata(String param) {
            data = param;
        }

        public void setdata_new(String param) {
            data_new = param;
        }

        public int getid_config() {
            return id_config;
        }

        /**
         * The default locale is read on every call, so a language change takes effect without
         * rebuilding the object. "vi" selects name, and every other language gets name_en.
         */
        public String getname() {
            String lang = Locale.getDefault().getLanguage();
            MyLog.d("", "=getname==" + lang);
            String res = "";
            if (lang.equals("vi")) {
                res = name;
            } else {
                res = name_en;
            }
            return res;
        }

        /**
         * Same language rule as getname, applied to desc and desc_en.
         */
        public String getdesc() {
            String lang = Locale.getDefault().getLanguage();
            MyLog.d("", "=getdesc==" + lang);
            String res = "";
            if (lang.equals("vi")) {
                res = desc;
            } else {
                res = desc_en;
            }
            return res;
        }

        public String getdata() {
            return data;
        }

        public String getdata_new() {
            return data_new;
        }
    }

    public static class staticBtnRecSetting {
        public static int normal = 0;
        public static int active = 1;
        public static int inactive = 2;
    }

    /**
     * Index codes for the circular setting buttons; the trailing notes list the states each button
     * cycles through.
     */
    public static class typeBtnCircleSetting {
        public static int Vocal = 0; // vo/co
        public static int Tone = 1; // giong nam/giong nu
        public static int Score = 2; // 0 - tat; 1 - voi ; 2 - o
        public static int Download = 3; // 0 - download; 1 - loc; 2 - fav;
        public static int Micro = 4; // mic man hinh
        public static int Volume = 5; // volume max/min
        public static int Dance = 6; // Dance 4 steps/ 2 steps/ score only
        public static int KhieuVu = 7;
    }

    /**
     * Slider index codes; Melody is 0, Tempo 1, Key 2 and Volume 3.
     */
    public static class typeBtnSliderSetting {
        public static int Volume = 3;
        public static int Tempo = 1;
        public static int Key = 2; // key
        public static int Melody = 0; // melody
    }

    public static class typeBtnRecSetting {
        public static int Control = 0;
        public static int Micro = 1;
    }
    public static boolean model_Enable_transmit_BLE = false;

    /**
     * Events are grouped by target struct: the Mic* events are handled by structBT_MIC, Music* by
     * structBT_MUSIC, Master* by structBT_MASTER and Effect* by structBT_ECHO. Howling_onoff is
     * handled by none of these builders.
     */
    public enum ControlMicro_Event {
        Mic1_vol,
        Mic2_vol,
        Mic_bass,
        Mic_Treble,

        Music_vol,
        Music_bass,
        Music_Midle,
        Music_Treble,

        Master_vol,
        Master_onoff,

        Effect_vol,
        Effect_onoff,
        Effect_delay,
        Howling_onoff,
    }

    public static boolean flagBluetoothBLE_SP = false;
    public static boolean flagBluetoothBLE = false;
    public static void onAppDestroy(){
    }
}

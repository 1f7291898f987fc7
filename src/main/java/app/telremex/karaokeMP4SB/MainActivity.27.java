/*
 * Provides helper logic for the karaoke main screen. It reports local song IDs and their versions
 * as JSON, and reads a server song list into lists of songs to add or delete. It removes song
 * files on a worker thread and then rebuilds the song database. It builds streaming URLs from
 * stored settings, counts media files on the device, and handles the no-internet dialog and a
 * server reachability probe. Fields such as countExceed, the two song lists and the TOC flags
 * carry results between these steps, so each producer must run before its reader.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.params.SingerMusicianInfo;
import vn.com.telremex.params.SongInfo;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

/**
 * Serves as the single callback target for every fragment, dialog and Bluetooth helper whose
 * listener interface it implements, so those components report back to this activity rather than
 * to each other.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{



    /**
     * Static, so every instance and the worker threads started below share the same device roots
     * and video paths.
     */
    public static DeviceConfig mDevice = DeviceConfig.getInstance();
    /**
     * Package-private and written from two threads. The removal worker sets it false at start, and
     * the main-looper handler sets it true once the worker has finished.
     */
    boolean flagFinishModifyTOC;

    /**
     * Becomes true during pParseServerListJSon when any accepted or rejected song entry carries
     * "ndel" set to true; it is reset to false only when the server data array is non-empty.
     */
    private boolean flagNeedDelete;






    /**
     * Read by pPrepareFullListSend to open the ID cursor, so it must be assigned before that
     * method runs.
     */
    private Context context;
    /**
     * Accumulator shared by exceedDownloadMore and the recursive getAllFilesOfDir. It is reset at
     * the start of each count and holds the adjusted total afterwards.
     */
    private int countExceed;

    /**
     * Filled by pParseServerListJSon with entries flagged for deletion. It is replaced with a
     * fresh list each time a non-empty data array is parsed.
     */
    private ArrayList<SongInfo> listSongDelete;

    /**
     * Builds a JSON array string of objects with "ver" and "idex" keys from the database ID
     * cursor. The version comes from checkVersionFileSong. Returns an empty string when the cursor
     * has no rows or an exception occurs.
     */
    private String pPrepareFullListSend()
    {
        JSONArray jarrayOut = new JSONArray();
        JSONObject jsonObjectOut = new JSONObject();
        Cursor cursor = DBInterface.DBGetIDList(context);
        // moveToFirst positions the cursor before the loop advances it with moveToNext, so the
        // loop reads the rows that follow that first position.
        if (cursor.moveToFirst()) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // The integer ID is turned into a string because checkVersionFileSong matches
                    // it as text against stored version entries.
                    jsonObject.put("ver", ""+ checkVersionFileSong(""+cursor.getInt(0)));
                    jsonObject.put("idex", cursor.getInt(0));
                    jarrayOut.put(jsonObject);
                }
                return jarrayOut.toString();
            } catch (Exception e1) {
                MyLog.e("MainActivity","ERROR pPrepareFullListSend");
                e1.printStackTrace();
            } finally {
                // The finally block closes the cursor even after a JSON failure; the else branch
                // closes it for the empty case. Every path therefore releases it.
                cursor.close();
            }
        }
        else
        {
            cursor.close();
            return "";
        }
        return "";
    }

    private String pRequestServerListID(String getLink)
    {
        MyLog.e("MainActivity","pRequestServerListID -----------------");
        return "";
    }

    /**
     * Receives the songs to add from the latest parse. It is reassigned to a new list on every
     * call to pParseServerListJSon, before the JSON is even checked.
     */
    private ArrayList<SongInfo> listSongFromUSB;

    /**
     * Parses a server list shaped as a root object with "rooturl" and a "data" array. It sorts
     * usable entries into listSongFromUSB or listSongDelete. Returns "ERROR 3" for an empty data
     * array and "OK" otherwise.
     */
    private String pParseServerListJSon(String json)
    {
        MyLog.e("MainActivity","pParseServerListJSon -----------------");

        // parse server information here.
        listSongFromUSB = new ArrayList<SongInfo>();
        // A throwaway instance; each accepted song gets its own new SongInfo, so list entries
        // never share an object.
        SongInfo songInfo = new SongInfo();
        try {
            JSONObject object = new JSONObject(json);
            // optString yields an empty string when the key is absent, so paths are then used
            // without a prefix.
            String rootUrl = object.optString("rooturl");
            JSONArray jaListSong = object.getJSONArray("data");
            if(jaListSong.length() > 0)
            {
                flagNeedDelete = false;
                listSongDelete = new ArrayList<SongInfo>();
                for(int i=0;i< jaListSong.length();i++)
                {
                    // Each song has its own try block, so one malformed entry is skipped, for
                    // example one missing "lang", "stype", "sger", "mscians" or "links". The rest
                    // of the array is still processed.
                    try
                    {
                        JSONObject objSong = jaListSong.getJSONObject(i);
                        // The "idex6" value is stored as the song ID and the "idex5" value as
                        // index5. The local variable names are swapped relative to the keys, so
                        // keep them straight when editing.
                        int index5 = objSong.optInt("idex6");
                        int index4 = objSong.optInt("idex5");
                        String name = objSong.optString("name").toString();
                        String lyric = objSong.optString("lrics").toString();
                        // Inverts the flag: remix true gives vocal 0, while remix false or absent
                        // gives 1.
                        int vocal = objSong.optBoolean("remix") ? 0 : 1;
                        int mediaType = objSong.optInt("mtype");
                        boolean zShow = objSong.optBoolean("show");
                        int zOntouch = objSong.optInt("otouch");
                        boolean zNew = objSong.optBoolean("nsong");
                        boolean needDel = objSong.optBoolean("ndel");
                        if(needDel)
                        {
                            flagNeedDelete = true;
                        }
                        int abc = objSong.optInt("abc");
                        int zExtra = objSong.optInt("ext");
                        boolean zSca = objSong.optBoolean("sca");
                        String ver = objSong.optString("ver").toString();

                        // getJSONObject throws when "lang" is missing or not an object, which
                        // drops the whole song through the catch below.
                        JSONObject objLang = objSong.getJSONObject("lang");
                        int lang = objLang.optInt("id");

                        JSONObject objType = objSong.getJSONObject("stype");
                        int type = objType.optInt("id");

                        ArrayList<SingerMusicianInfo> listSinger = new ArrayList<SingerMusicianInfo>();
                        JSONArray jaListSinger = objSong.getJSONArray("sger");
                        if(jaListSinger.length() > 0)
                        {
                            for(int j=0;j< jaListSinger.length();j++)
                            {
                                JSONObject objSinger = jaListSinger.getJSONObject(j);
                                int pk = objSinger.optInt("pk");
                                String singerName = objSinger.optString("name").toString();
                                int count = objSinger.optInt("cid");
                                int langSinger = objSinger.optInt("langid");
                                String urlSinger = objSinger.optString("path").toString();
                                // Joins by plain concatenation, so the separator must come from
                                // the data. For example, root "R" with path "/s1" gives "R/s1",
                                // but root "R" with path "s1" gives "Rs1".
                                urlSinger = rootUrl + urlSinger;
                                listSinger.add(new SingerMusicianInfo(pk,singerName,count,langSinger,urlSinger));
                            }
                        }
                        ArrayList<SingerMusicianInfo> listMusician = new ArrayList<SingerMusicianInfo>();
                        JSONArray jaListMusician = objSong.getJSONArray("mscians");
                        if(jaListMusician.length() > 0)
                        {
                            for(int j=0;j< jaListMusician.length();j++)
                            {
                                JSONObject objMusician = jaListMusician.getJSONObject(j);
                                int pk = objMusician.optInt("pk");
                                String musicianName = objMusician.optString("name").toString();
                                int count = objMusician.optInt("cid");
                                int langMusician = objMusician.optInt("langid");
                                String urlMusician = objMusician.optString("path").toString();
                                urlMusician = rootUrl + urlMusician;
                                listMusician.add(new SingerMusicianInfo(pk,musicianName,count,langMusician,urlMusician));
                            }
                        }

                        JSONArray jaListLink = objSong.getJSONArray("links");
                        ArrayList<String> listLink = new ArrayList<String>();
                        if(jaListLink.length() > 0)
                        {
                            for(int j=0;j< jaListLink.length();j++)
                            {
                                JSONObject objLink = jaListLink.getJSONObject(j);
                                String linkName = objLink.optString("path").toString();
                                // Media links get the same root prefix as singer and musician
                                // image paths.
                                linkName = rootUrl + linkName;
                                listLink.add(linkName);
                            }
                        }


                            // Deletion entries are kept even without IDs or links. An addition
                            // needs both indexes non-zero and at least one link; for example,
                            // idex5=3, idex6=0 with two links is dropped.
                            if(needDel || (index4 != 0 && index5 != 0 && listLink.size() > 0)) {
                                songInfo = new SongInfo();


                                songInfo.setIndex5(index4);
                                songInfo.setId(index5);

                                songInfo.setTitle(name);
                                songInfo.setLyric(lyric);
                                songInfo.setRemix(vocal);

                                songInfo.setMediatype(mediaType);
                                songInfo.setzShow(zShow);
                                songInfo.setzOneTouch(zOntouch);
                                songInfo.setzNewSong(zNew);
                                songInfo.setNeedDelete(needDel);
                                songInfo.setTypeAbc(abc);

                                songInfo.setzExtra(zExtra);

                                songInfo.setzSCA(zSca);

                                songInfo.setLangID(lang);
                                songInfo.setSongTypeID(type);
                                songInfo.setListSinger(listSinger);
                                songInfo.setListMusician(listMusician);
                                songInfo.setListLink(listLink);
                                songInfo.setVersionSong(ver);
                                // Every server-sourced song gets "-" as its video name and is
                                // marked as coming from the server.
                                songInfo.setVidName("-");
                                songInfo.setFromServer(true);

                                // The delete flag alone decides the destination list, so a flagged
                                // song never appears in the add list.
                                if(needDel)
                                {
                                    listSongDelete.add(songInfo);
                                }
                                else{
                                    listSongFromUSB.add(songInfo);
                                }
                            }

                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
            else
            {
                return "ERROR 3";
            }
        } catch (Exception e) {
            // handle exception.
            e.printStackTrace();
        }
        return "OK";
    }



    /**
     * Looks up a stored version for a song index. It scans saved entries and returns the text
     * after the "@&@" separator in the first entry that contains the index anywhere. It falls back
     * to "1.0.0" when nothing matches or the list is empty.
     */
    private String checkVersionFileSong(String indexSong)
    {
        ArrayList<String> listVersion = AppSettings.getInstance(getApplicationContext()).loadVersionList();
        if(listVersion.size() > 0)
        {
            for(int i=0;i<listVersion.size();i++)
            {
                // contains is a substring test, so list order decides the result. For example,
                // index "12" matches an entry holding "123" if that entry comes first.
                if(listVersion.get(i).contains(indexSong))
                {
                    return listVersion.get(i).split("@&@")[1];
                }
            }
            return "1.0.0";
        }
        else
        {
            return "1.0.0";
        }
    }

    /**
     * Deletes each listed song's file from storage on a background thread, then passes the whole
     * list to SmartKaraoke.removeSongList against the database file. When done, it signals the
     * main thread.
     */
    private void processRemoveSongList(final ArrayList<SongInfo> listSong)
    {

        // Create handler for receiving message when thread complete.
        final Handler importHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                MainActivity.this.flagFinishModifyTOC = true;
            }
        };

        Thread appendThread = new Thread(new Runnable(){
            @Override
            public void run()
            {
                flagFinishModifyTOC = false;

                SmartKaraoke smartKaraoke = new SmartKaraoke();

                ArrayList<SongInfo> listSend = new ArrayList<SongInfo>();
                for(SongInfo info: listSong)
                {
                    // Every song is forwarded to the database removal, whether or not a file was
                    // found on disk.
                    listSend.add(info);
                    // check if song have in room or not
                    String songPath = "";
                    boolean flagExits = false;
                    // Songs whose title contains "(YouTube)" are looked up by any file name in
                    // deviceRoot/YOUTUBE that contains the song ID. All others are expected as
                    // "<id>.mkv" in one of the video paths.
                    if(info.getTitle().contains("(YouTube)"))
                    {
                        String ytFolderPath = mDevice.deviceRoot + "/YOUTUBE";
                        File f = new File(ytFolderPath);
                        File[] fList = f.listFiles();
                        // listFiles returns null when the folder is missing or unreadable, and the
                        // null check stops the loop at once in that case.
                        for(int j=0;fList != null && j<fList.length;j++)
                        {
                            if(fList[j].getName().contains(""+info.getId()))
                            {
                                songPath = mDevice.deviceRoot + "/YOUTUBE/" + fList[j].getName();
                                break;
                            }
                        }
                        if(!songPath.equals("") && new File(songPath).exists()){
                            flagExits = true;
                        }
                    }
                    else
                    {
                       for(String path: mDevice.videoPath)
                       {
                           // Tries each configured video path in order and stops at the first
                           // existing file. If none exists, songPath holds the last attempt but
                           // flagExits stays false.
                           songPath = path + "/" + info.getId() + ".mkv";
                           if(new File(songPath).exists()){
                               flagExits = true;
                               break;
                           }
                       }
                    }
                    if(flagExits && !songPath.equals(""))
                    {
                        File file = new File(songPath);
                        file.delete();
                        MyLog.e("MainActivity","processRemoveSongList -- info = "+info.getTitle());
                        MyLog.e("MainActivity","processRemoveSongList -- songPath = "+songPath);
                    }
                }
                // Cleared while the database is being rewritten and set again once it is reloaded,
                // so readers of this public flag can tell an update is in progress.
                flagFinishUpdateTOC = false;
                // The app's database is closed before removeSongList works on the file at that
                // path, then reopened through DBReloadDatabase. Keep this close, edit, reload
                // order.
                DBInterface.DBCloseDatabase(getApplicationContext());
                smartKaraoke.removeSongList(DBInterface.getApplicationDatabasePath(getApplicationContext()), mDevice.karaokeRoot, listSend.toArray(new SongInfo[listSend.size()]));
                DBInterface.DBReloadDatabase(getApplicationContext(), "database.db", 0, 0, 0);
                flagFinishUpdateTOC = true;
                increaseUpdateTOCVersion();
                // Posting the message is the last step, so flagFinishModifyTOC becomes true only
                // after the reload and the version bump have finished.
                importHandler.sendEmptyMessage(0);
            }
        });
        appendThread.start();

    }
    
    /**
     * Returns an empty string when streaming is disabled in MyApplication. Otherwise it fills the
     * stored format string with three arguments: extension, link plus extension, and a query key.
     * For link "abc" with extension "ext", the second argument is "abc.ext" and the key starts
     * playback at 0.
     */
    private String checkWowzaListLink(String link)
    {
        if (!MyApplication.flagAllowWowza)
        {
            return "";
        }

        AppSettings mSettings = AppSettings.getInstance(getApplicationContext());

        String wowFormatUrl = mSettings.getWowaFormat();
        String wowUrlExtension = mSettings.getWowaType();

        String key = null;

        // String.format throws when the stored format does not match the three string arguments;
        // the catch turns that into an empty string.
        try {
            String client_id = mSettings.getWifiMacAddress();
            String token = mSettings.getAuthenToken();


            key = "client_id="+client_id;
            key += "&token="+token;
            key += "&wowzaplaystart="+"0";
            // The currently selected audio track from MyApplication is passed along, so the stream
            // opens on the same track.
            key += "&audioindex="+MyApplication.selectedAudioTrack;

            String wowaUrl = String.format(wowFormatUrl, wowUrlExtension, (link + "." + wowUrlExtension),key);
            MyLog.e("MainActivity", " ");
            MyLog.e("MainActivity", "check = " + link + "." + wowUrlExtension);
            MyLog.e("MainActivity", " ");

            return  wowaUrl;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same URL construction as checkWowzaListLink, but it skips the streaming-enabled check. It
     * sets the start position to pos minus 200; for example, pos 5000 gives wowzaplaystart=4800.
     */
    private String resetWowzaListLink(String link, long pos)
    {

        AppSettings mSettings = AppSettings.getInstance(getApplicationContext());

        String wowFormatUrl = mSettings.getWowaFormat();
        String wowUrlExtension = mSettings.getWowaType();

        String key = null;

        try {
            String client_id = mSettings.getWifiMacAddress();
            String token = mSettings.getAuthenToken();

            key = "client_id="+client_id;
            key += "&token="+token;
            key += "&wowzaplaystart="+(pos - 200);
            key += "&audioindex="+MyApplication.selectedAudioTrack;

            String wowaUrl = String.format(wowFormatUrl, wowUrlExtension, (link + "." + wowUrlExtension), key);
            MyLog.e("MainActivity", " ");
            MyLog.e("MainActivity", "resetWowzaListLink = " + link + "." + wowUrlExtension);
            MyLog.e("MainActivity", " ");

            return  wowaUrl;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true when no usable device root exists. Otherwise it always returns false, and the
     * computed total is left in countExceed. For example, 10 media files found and sizeAdd 2 gives
     * 10 - 3 + 2 = 9.
     */
    private boolean exceedDownloadMore(int sizeAdd){
        if(mDevice == null || mDevice.deviceRoot == null || mDevice.deviceRoot.equals(""))
        {
            return true;
        }

        File file = new File(mDevice.deviceRoot);
        if(!file.exists())
        {
            return true;
        }

        countExceed = 0;
        getAllFilesOfDir(file);
        MyLog.e("MainActivity","exceedDownloadMore: count = " + countExceed + " -- addSize = " + sizeAdd);

        // Three is subtracted from the raw count before the requested additions are added.
        countExceed -= 3;
        countExceed += sizeAdd;

        return false;
    }

    // Counts .mp4/.mkv files under dir, plus the files found in its DATA folder
    private void getAllFilesOfDir(File dir) {
        File[] files = dir.listFiles();
        if(files != null){
            for (File file : files) {
                if(file != null){
                    if (file.isDirectory()) {
                        getAllFilesOfDir(file);
                    } else {
                        // The extension test is case-insensitive, so "a.mp4" and "B.MKV" both
                        // count.
                        if(file.getName().toUpperCase().endsWith(".MP4") ||
                                file.getName().toUpperCase().endsWith(".MKV"))
                        {
                            MyLog.d("MainActivity","File: " + file.getName());
                            countExceed++;
                        }
                    }
                }

            }
        }
        File myFolderNew = new File(dir.getAbsolutePath(), "DATA");
        // Runs for every directory visited by the recursion, so each level adds the size of its
        // own DATA subfolder list from getListFiles.
        List<File> listSongCache = getListFiles(myFolderNew, "", true);
        countExceed += listSongCache.size();
    }

    /**
     * Holds the internet-error dialog between show and close. It is cleared only when a showing
     * dialog is dismissed.
     */
    Dialog dialog;
    /**
     * Public and written by the removal worker thread; see processRemoveSongList for when it is
     * false.
     */
    public boolean flagFinishUpdateTOC;

    /**
     * Shows a full-screen translucent two-button dialog. The left button retries and the right
     * button exits the app. A new dialog replaces the reference each time this is called.
     */
    private void showInternetErrorConfirmDialog(){
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(vn.com.telremex.cloudkaraoke.R.layout.dialog_internet_error, null);
        Button btnLeft = (Button) view.findViewById(vn.com.telremex.cloudkaraoke.R.id.btnLeft);
        // Hovering a button gives it focus, so pointer movement and key navigation highlight the
        // same button. Returning false lets normal hover handling continue.
        btnLeft.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (v.isFocused() == false)
                    v.requestFocus();
                return false;
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetErrorTryAgain();
            }
        });

        Button btnRight = (Button) view.findViewById(vn.com.telremex.cloudkaraoke.R.id.btnRight);
        btnRight.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (v.isFocused() == false)
                    v.requestFocus();
                return false;
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetErrorExit();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    public void closeInternetErrorConfirmDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * False when there is no active network or it is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only closes the dialog; nothing else is retried here.
     */
    public void internetErrorTryAgain(){
        closeInternetErrorConfirmDialog();

    }

    public void internetErrorExit(){
        finish();

        // Ends the whole process after finishing the activity, not just this screen.
        System.exit(0);
    }

    /**
     * Opens a connection to the list endpoint built from MyApplication's server and port, with a
     * 3000 ms connect timeout. It treats HTTP 200 or 400 as reachable, since either means the
     * server answered. IOExceptions give false. On Android this must run off the main thread.
     */
    private boolean isMainWowzaListLinkReachable(Context context) {
        try {
            URL url = new URL("http://" + MyApplication.new_serverGetList + ":" + MyApplication.new_portGetList + "/vodgetlinks01?device=CB");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.connect();
            return (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == 400);
        } catch (IOException e) {
            return false;
        }
    }


}

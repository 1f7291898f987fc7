/*
 * Builds and saves the list of song ids stored on the device, then refreshes the screens that
 * depend on it. It also handles voice search, a confirm dialog, font and piano settings, and some
 * batch helpers. generateListOffLineVersion walks the device root for .MP4/.MKV files and the DATA
 * folder for cloud files, filling the listOfflineVideo and listOfflineCloud fields. It writes them
 * joined by "_" to YOUTUBE/listOffline.txt, which checkDownloadAlready later reads back. The
 * static DeviceConfig and Playlist singletons carry the root path and the current playlist between
 * these steps.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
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
import app.telremex.ExitApp.DialogExitApp;
import app.telremex.Fragment.Song.FragmentSongOfflinePortrait;
import app.telremex.Language.LanguageStore;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.FileUtilities;
import app.telremex.utils.StringUtils;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

/**
 * Acts as the single listener for many fragments and dialogs, so their callbacks land here and are
 * routed to the views and settings held in the fields below.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
        KeyBoardFragment.OnKeyBoardFragmentListener,FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener,USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener,FragmentControlMicroBasic.OnFragmentControlMicroBasicListener{

    /**
     * Shared singleton whose deviceRoot is the base path for every scan and write here; a null or
     * empty root makes those methods return early.
     */
    public static DeviceConfig mDevice = DeviceConfig.getInstance();
    /**
     * Shared playlist; generateListOffLineVersion rewrites each entry's online and lyric-midi
     * flags in place after a rescan.
     */
    public static Playlist listIDs = Playlist.getInstance();

    /**
     * Compared with "SONGOFFLINE" to decide whether fragmentBase may be cast to
     * FragmentSongOfflinePortrait.
     */
    public static String FRAG_TYPE = "";
    /**
     * Each entry starts with a song id followed by "@&@"; testFindOnline keeps only the part
     * before that separator.
     */
    public static ArrayList<String> listLinkYouTube = new ArrayList<String>();

    /*********************************** share FRAGMENT voi PORTRAIT **********************************/
    private OnColorLyricListener colorLyricListener;

    private Context context;
    Dialog dialog;

    private BaseFragment fragmentBase;
    private PortraitRightTabFragView rightTabFragView;
    private PortraitSearchView portraitSearchView;
    public EditText searchEditText;
    MainGroupView mainGroupView;
    private LoadPlaylistDialog mPlaylistDialog;
    private DialogExitApp dialogExitApp;
    /*********************************** MAIN ACT Listener **********************************/
    private OnMainFragmentListener mainFragmentListener;
    /**
     * When null, the refreshed playlist is not pushed anywhere after a rescan.
     */
    private OnMainPlaylistListener fragmenPlaylisttListener;

    /*********************************** offline LIST **********************************/
    ArrayList<String> listOfflineVideo;
    /**
     * Holds file names found under DATA; rebuilt on every scan and also read by the UI-thread
     * block for the offline count.
     */
    public ArrayList<String> listOfflineCloud;
    /**
     * Must be true before voice search starts; otherwise promptSpeechInput shows the updating
     * dialog instead.
     */
    public boolean flagFinishUpdateTOC;/* de kiem tra neu da xong ham` TOC */

    /* ham` de tao file listOffline.txt chua cac id song OFFLINE (ca video` va cloud) */
    public void generateListOffLineVersion(){
        // Without a device root there is nothing to scan, so the whole refresh, including the UI
        // updates, is skipped.
        if (mDevice == null || mDevice.deviceRoot == null || mDevice.deviceRoot.equals("")) return;

        final File fileRoot = new File(MainActivity.mDevice.deviceRoot);
        if(!fileRoot.exists()) return;

        MyLog.e("MainActivity","generateListOffLineVersion -------------- VERY START");
        MyLog.d("MainActivity","curListOfflineVersion = "+MyApplication.curListOfflineVersion);

        ArrayList<String> listOfflineAll = new ArrayList<String>();

        /* them` 2: tao` offline video list (id) */
        listOfflineVideo = new ArrayList<String>();
        // The recursive scan appends to the listOfflineVideo field rather than using its return
        // value, so the field has to be a fresh list before this call.
        getListOfflineVideo(fileRoot);
        if(listOfflineVideo.size()>0){
            listOfflineAll.addAll(listOfflineVideo);
        }

        /* them` 3: tao` offline cloud list (id) */
        File folder = new File(fileRoot.getAbsolutePath(), "DATA");
        listOfflineCloud = new ArrayList<String>();
        // Same pattern as the video scan: results go into listOfflineCloud, which was just reset.
        getListOfflineCloud(folder);
        if(listOfflineCloud.size()>0){
            listOfflineAll.addAll(listOfflineCloud);
        }

        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        int curListOfflineCloudSize = appSettings.getListOfflineCloudSize();
        // The database is touched only when the number of cloud files differs from the count saved
        // last time. The column is first reset for all songs, then set for the found ids, and the
        // new count is stored so an unchanged folder skips this work on the next run.
        if(listOfflineCloud.size() != curListOfflineCloudSize) {
            /* reset bai` hat' tren~ Land Songlis => NEW */
            DBInterface.DBResetStatusForColumn(context,"ZSONGCLOUDDOWNTYPE");
            /* tim2 bai` hat' trong cloudlist roi^` cap.nhat ve.*/
            if(listOfflineCloud!=null && listOfflineCloud.size()>0){
                MyLog.d("MainActivity","listOfflineCloud size = "+listOfflineCloud.size());
                ArrayList<Song> listCloud = new ArrayList<Song>();
                new Song();
                for(int i=0; i<listOfflineCloud.size(); i++){
                    try {
                        // Cloud file names are used as media ids. A name that is not a plain
                        // integer throws here, is logged and left out of the database update,
                        // though it stays in the saved list and in the count.
                        int mediaID = Integer.parseInt(listOfflineCloud.get(i));
                        Song song2 = new Song();
                        song2.setId(mediaID);
                        // Both id and index5 get the same media id, matching how
                        // checkDownloadAlready builds its comparison Song.
                        song2.setIndex5(mediaID);
                        listCloud.add(song2);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                DBInterface.DBUpdateStatusForColumn(context, listCloud,"ZSONGCLOUDDOWNTYPE");
            }
            /* sau khi DONE cap.nhat` reset lai` bien de lan' sau bo~ qua viec` ni` */
            appSettings.setListOfflineCloudSize(listOfflineCloud.size());
        }

        // save to file
        saveStringToFile(MainActivity.mDevice.deviceRoot+"/YOUTUBE","listOffline.txt",listOfflineAll);
        // The list file has just been written; nothing is written if the YOUTUBE folder is
        // missing. The rest touches views and listeners, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rightTabFragView != null) {
                    // The offline count shown is cloud files plus lyric-midi ids; the video list
                    // is not included.
                    rightTabFragView.setNumBaiOffline(listOfflineCloud.size() + MyApplication.listIDLyricMidi.size());
                }
                // The main fragment refreshes before the playlist flags are recomputed below.
                if(mainFragmentListener != null)
                    mainFragmentListener.OnUpdateFragment();
                if(listIDs != null) {
                    // Every song is first marked online, then switched to offline when
                    // checkVideoExistInSDCard returns anything other than -1; a result of 2 also
                    // flags it as lyric-midi.
                    for(int i = 0; i < listIDs.size(); i++) {
                        Song song = listIDs.get(i);
                        song.setSongOnline(true);
                        int checkMediaType = MyApplication.checkVideoExistInSDCard(song.getName(), song.getId(), song.getMediaType().ordinal());
                        if(checkMediaType != -1) {
                            song.setSongOnline(false);
                            if (checkMediaType == 2) {
                                song.setSongLyricMidi(true);
                            }
                        }
                        listIDs.set(i, song);
                    }
                }
                // Listeners receive the playlist only after every entry's flags are updated.
                if(fragmenPlaylisttListener != null && listIDs != null){
                    fragmenPlaylisttListener.OnPlaylistChange(listIDs);
                }
                try {
                    // Runs only when the offline list fragment is on screen. That fragment reloads
                    // if its row count differs from the new offline total, and a count of -1 is
                    // left alone. A failed cast or a missing view is caught and logged.
                    if (FRAG_TYPE.equals("SONGOFFLINE")) {
                        if (((FragmentSongOfflinePortrait) fragmentBase).getCountData() != -1 &&
                                ((FragmentSongOfflinePortrait) fragmentBase).getCountData() != rightTabFragView.getNumBaiOffline()) {
                            ((FragmentSongOfflinePortrait) fragmentBase).callResetData();
                        }
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        MyLog.e("MainActivity","generateListOffLineVersion -------------- VERY END");
    }

    /* ham` de tang version list chua cac id song OFFLINE (ca video` MKV + cloud) + sau do save cai moi dc tao vao listOffLine.txt */
    public void increaseListOfflineVersion(){
        // Same early exit as the generator, so the version is not bumped when the root is missing.
        if (mDevice == null || mDevice.deviceRoot == null || mDevice.deviceRoot.equals("")) return;

        final File fileRoot = new File(MainActivity.mDevice.deviceRoot);
        if(!fileRoot.exists()) return;

        // The version wraps within 1..250: for example 250 becomes 251, which is reset to 1. It is
        // saved before the list is regenerated.
        MyApplication.curListOfflineVersion++;
        if(MyApplication.curListOfflineVersion > 250){
            MyApplication.curListOfflineVersion = 1;
        }

        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        appSettings.saveListOfflineVersion(MyApplication.curListOfflineVersion);
        generateListOffLineVersion();
    }

    /* ghi cac phan tu cua list vao file, noi bang "_" */
    private void saveStringToFile(String sORoot, String fName, ArrayList<String> arrList){
        // Nothing is written when the target folder does not exist.
        File root = new File(sORoot);
        if(!root.exists()) return;
        // An empty or null list writes an empty file. Otherwise items are joined with "_", so
        // ["12","34","56"] becomes "12_34_56".
        if(arrList == null || arrList.size() == 0){
            new FileUtilities(context).write(root,fName,"");
        } else if(arrList.size() == 1){
            new FileUtilities(context).write(root,fName,arrList.get(0));
        } else {
            String startData = arrList.get(0);
            for(int i=1; i<arrList.size(); i++){
                startData += "_" + arrList.get(i);
            }
            new FileUtilities(context).write(root,fName,startData);
        }
    }

    /**
     * Recurses into every subfolder, DATA included, and appends names to the listOfflineVideo
     * field; the returned local list is always empty.
     */
    private ArrayList<String> getListOfflineVideo(File rootFolder){
        ArrayList<String> listVideo = new ArrayList<String>();
        File[] fArray = rootFolder.listFiles();
        if(fArray == null ) return listVideo;
        for(File f:fArray){
            if(f == null) continue;
            if(f.isDirectory()){
                getListOfflineVideo(f);
            }
            else if(f.getName().toUpperCase().endsWith(".MP4") ||
                    f.getName().toUpperCase().endsWith(".MKV")){
                // Drops the four-character extension, so "10234.mkv" is stored as "10234"; the
                // suffix check ignores case.
                listOfflineVideo.add(f.getName().substring(0,f.getName().length() - 4));
            }
        }
        return listVideo;
    }

    /**
     * Every file at any depth is added by its full name, extension included, to the
     * listOfflineCloud field; the returned local list is always empty.
     */
    private ArrayList<String> getListOfflineCloud(File rootFolder){
        ArrayList<String> listCloud = new ArrayList<String>();
        File[] fArray = rootFolder.listFiles();
        if(fArray == null ) return listCloud;
        for(File f:fArray){
            if(f == null) continue;
            if(f.isDirectory()){
                getListOfflineCloud(f);
            } else {
                listOfflineCloud.add(f.getName());
            }
        }
        return listCloud;
    }

    /* truyen vao idSong,
     * return TRUE == song da~ download */
    private boolean checkDownloadAlready(int idSong) {
        boolean flagDownloaded = false;
        // Reads the list written by generateListOffLineVersion. MyApplication parses it into
        // listDownloadOffline, which is then scanned linearly for the id.
        String filename = mDevice.deviceRoot + "/YOUTUBE/listOffline.txt";
        File fileOffline = new File(filename);
        if(fileOffline.exists()==true){
            try {
                String listAll = MyApplication.getStringFromFile(filename);
                MyApplication.generateListOfflineFromString(listAll);
                if(MyApplication.listDownloadOffline.size()>0){
                    for(int i=0; i<MyApplication.listDownloadOffline.size(); i++){
                        int downloadSong = MyApplication.listDownloadOffline.get(i);
                        if(idSong==downloadSong){
                            flagDownloaded=true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // A read or parse failure is only logged and counts as not downloaded, leaving the
                // lyric-midi check below as the fallback.
                e.printStackTrace();
            }
        }

        if(flagDownloaded==false) {
            if (MyApplication.listIDLyricMidi.size() > 0) {
                // The lookup relies on Song equality for a Song carrying only id and index5, both
                // set to idSong.
                Song songCompare = new Song();
                songCompare.setId(idSong);
                songCompare.setIndex5(idSong);
                if (MyApplication.listIDLyricMidi.contains(songCompare)) {
                    flagDownloaded = true;
                }
            }
        }

        return flagDownloaded;
    }

    /* ghi id cac bai` co link YouTube vao file idKTVideo.txt */
    private void testFindOnline(){
        MyLog.e("MainActivity","---------------testFindOnline---------------");
        MyLog.e("MainActivity","listLinkYouTube = "+listLinkYouTube.size());
        String strTestOnline = "";
        int countSong = 0;
        for(int i=0; i<listLinkYouTube.size(); i++){
            // Example: entries "123@&@a" and "456@&@b" build "123-456-", and the trailing dash is
            // cut below before idKTVideo.txt is written.
            String idStr = listLinkYouTube.get(i).split("@&@")[0];
            strTestOnline += idStr + "-";
            countSong++;
        }
        if(strTestOnline.endsWith("-")){
            strTestOnline = strTestOnline.substring(0, strTestOnline.length()-1);
        }
        MyLog.e("MainActivity","count = "+countSong);
        new FileUtilities(context).write("idKTVideo.txt",strTestOnline);
    }

    /* ghi id cac bai` video khong co link online vao file idRemove.txt */
    private void testRemoveNotOnline(){
        Handler mHandlerRemoveSong = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                makeToastMessage("REMOVE Song completed");
            }
        };

        // Runs the full song-table scan on a worker thread; its results go only to idRemove.txt.
        Thread threadRemove = new Thread(new Runnable() {
            public void run() {
                MyLog.e("MainActivity","testRemoveNotOnline ---------------- VERY START");

                if(listLinkYouTube == null) return;
                if(listLinkYouTube.size() == 0) return;

                final LanguageStore langStore = new LanguageStore(context);
                ArrayList<String> listActive = langStore.getListIDActive();

                // Active language ids are stored as strings and parsed to ints for the cursor
                // query; a non-numeric id would throw and end the thread.
                int langInt[] = new int[listActive.size()];
                for(int i=0;i < listActive.size();i++){
                    langInt[i] = Integer.parseInt(listActive.get(i));
                }

                final SmartKaraoke mSmartKaraoke;
                mSmartKaraoke = new SmartKaraoke();
                final ArrayList<String> infoArray = new ArrayList<String>();
                String strRemove="";
                int countCursor = 0;
                Cursor cursor = DBInterface.DBGetSongCursor(context,langInt,"", DBInstance.SearchMode.MODE_MIXED, AppConfig.MEDIA_TYPE.ALL,0,0,false);
                if(cursor.moveToFirst()){
                    MyLog.e("MainActivity","cursor count = "+cursor.getCount());
                    try {
                        while(cursor.moveToNext()){
                            int id =cursor.getInt(0);
                            // Column 5 holds the media type ordinal, mapped through
                            // MEDIA_TYPE.values(); only VIDEO rows are checked.
                            int mediaType = cursor.getInt(5);
                            AppConfig.MEDIA_TYPE[] _mediaType = AppConfig.MEDIA_TYPE.values();
                            if(_mediaType[mediaType] != AppConfig.MEDIA_TYPE.VIDEO) {
                                continue;
                            } else {
                                String onlineCheck = checkYouTubeListLink(id+"");
                                String onlineCheck2 = checkWowzaListLink(id+"");
                                // A song is listed for removal only when both the YouTube and the
                                // Wowza lookups return an empty string; the ids are joined with
                                // "-".
                                if(onlineCheck.equals("") && onlineCheck2.equals("")) {
                                    countCursor++;
                                    MyLog.d("MainActivity","count = "+countCursor);
                                    strRemove += id + "-";
                                }
                            }
                        }
                    } finally {
                        // The cursor is closed in finally so an exception mid-scan does not leak
                        // it.
                        cursor.close();
                    }
                }

                if(strRemove.endsWith("-")){
                    strRemove = strRemove.substring(0, strRemove.length()-1);
                }
                new FileUtilities(context).write("idRemove.txt",strRemove);
                MyLog.e("MainActivity","infoArray size = "+infoArray.size());
                MyLog.e("MainActivity","testRemoveNotOnline ---------------- VERY END");
            }
        });
        threadRemove.start();
    }

    /* tao lyric raw (viet hoa, bo dau) cho tat ca bai` hat' roi cap nhat vao DB */
    private void testUpperCaseFirst10W(){
        // Runs on a worker thread; each row's lyric is normalised, and all rows are written back
        // in one batch through DBProcessUpdateLyricRaw.
        Thread threadRemove = new Thread(new Runnable() {
            public void run() {
                MyLog.e("MainActivity","testUpperCaseFirst10W ---------------- VERY START");
                ArrayList<String> idRawLyric = new ArrayList<String>();
                int countCursor = 0;
                int total = 0;

                final LanguageStore langStore = new LanguageStore(context);
                ArrayList<String> listActive = langStore.getListIDActive();

                int langInt[] = new int[listActive.size()];
                for(int i=0;i < listActive.size();i++){
                    langInt[i] = Integer.parseInt(listActive.get(i));
                }

                Cursor cursor = DBInterface.DBGetSongCursor(context,langInt,"", DBInstance.SearchMode.MODE_MIXED, AppConfig.MEDIA_TYPE.ALL,0,0,false);
                if(cursor.moveToFirst()){
                    total = cursor.getCount();
                    MyLog.e("MainActivity","cursor count = "+cursor.getCount());
                    try {
                        while(cursor.moveToNext()){
                            countCursor++;
                            MyLog.e("MainActivity","---------------------"+total+"/"+countCursor);
                            // Here the id comes from column 1 and the lyric from column 17.
                            int id = cursor.getInt(1);
                            // Removes dots, ellipses and apostrophes, and collapses double spaces
                            // in a single pass, so four spaces between words become two, not one.
                            String lyric = cursor.getString(17)
                                    .replaceAll("\\.", "")
                                    .replaceAll("…", "")
                                    .replaceAll("  ", " ")
                                    .replaceAll("'", "")
                                    .trim();

                            if (!lyric.isEmpty() && !lyric.equals(" ")) {
                                // Non-empty lyrics are converted with getRawString across all
                                // languages and uppercased; empty ones are stored as "".
                                lyric = StringUtils.getRawString(lyric, AppConfig.LANG_INDEX.ALL_LANGUAGE).toUpperCase();
                            } else {
                                lyric = "";
                            }
                            // Entries use the same "id@&@text" shape as listLinkYouTube.
                            idRawLyric.add(id + "@&@" + lyric);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                MyLog.e("MainActivity"," ");
                MyLog.e("MainActivity","list count = "+idRawLyric.size()+" -- "+total);

                if(idRawLyric.size()>0) {
                    DBInterface.DBProcessUpdateLyricRaw(context, idRawLyric);
                }
                MyLog.e("MainActivity","testUpperCaseFirst10W ---------------- VERY END");
            }
        });
        threadRemove.start();
    }

    /*********************************** Voice Listener ********************************************/
    private boolean flagVoice;
    boolean processingSongLyricMidi;
    private void promptSpeechInput() {
        // Voice search waits until the TOC update has finished and no lyric-midi song is being
        // processed.
        if(flagFinishUpdateTOC==true && processingSongLyricMidi==false) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Requests Vietnamese free-form recognition.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_1));
            try {
                flagVoice = true;
                // Request code 121 must match the check in onActivityResult.
                startActivityForResult(intent, 121);
            } catch (Exception e) {
                // Reached when no activity can handle the recognition intent; flagVoice is cleared
                // again.
                Toast.makeText(getApplicationContext(), getString(R.string.speech_2), Toast.LENGTH_SHORT).show();
                flagVoice = false;
            }
        }
        else {
            showDialogUpdatingTOC();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121 && resultCode == RESULT_OK && null != data) {
            final ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first, top-ranked recognition result is used.
            if(result.size() > 0){
                String textSearch = result.get(0).trim();
                if(!textSearch.isEmpty() && !textSearch.equals("") && !textSearch.equals(" ")) {
                    // With flag_newSearch the spoken text is only lowercased; otherwise it goes
                    // through getRawString before lowercasing.
                    if(MyApplication.flag_newSearch) {
                        textSearch = textSearch.toLowerCase();
                    } else {
                        textSearch = StringUtils.getRawString(textSearch, AppConfig.LANG_INDEX.ALL_LANGUAGE).toLowerCase();
                    }
                    // The text goes into the search box with the caret at its end, then the full
                    // search runs directly.
                    searchEditText.getText().clear();
                    searchEditText.setText(textSearch);
                    searchEditText.setSelection(textSearch.length());
                    portraitSearchView.setFullSearch(textSearch, true);
                }
            }

        }
    }

    /*********************************** "Hot Piano" Listener UPDATE DB->SETTING **********************************/
    @Override
    public void OnUpdateSettingHotPiano() {
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        appSettings.saveSettingPianoHot();
    }

    /********************************** CONFIRM show Dialog **********************************/
    public void showDialogConfirmAsk(int type, String line1, String line2, String line3) {
        // If the keyboard is open or the search box has focus, this call only closes the keyboard
        // and shows no dialog, so the caller must ask again.
        if (MyApplication.isKeyboardShowing
                || searchEditText.hasFocus()) {
            OnCloseKeyBoard();
        }
        else {
            MyLog.d("MainActivity", "=showDialogConfirmAsk==" + type);
            // Any earlier dialog is dismissed and detached first, so at most one
            // LoadPlaylistDialog is held in mPlaylistDialog.
            if (mPlaylistDialog != null) {
                mPlaylistDialog.dismissDialog();
                mPlaylistDialog.setOnLoadOldPlaylistDialogListener(null);
                mPlaylistDialog = null;
            }
            if (dialogExitApp != null) {
                dialogExitApp.dismissDialog();
            }
            OnCloseKeyBoard();
            mainGroupView.requestShowLayout(0);
            // Type 1 needs the network; when offline, a toast is shown and no dialog opens.
            if (type == 1 && MyApplication.flagNet == false) {
                makeToastMessage(context.getResources().getString(R.string.special_1));
                return;
            } else {
                LoadPlaylistDialog dialog = new LoadPlaylistDialog(context, getWindow());
                dialog.setOnLoadOldPlaylistDialogListener(MainActivity.this);
                // Type 10 uses the load-config layout; every other type is a plain confirm.
                if(type == 10) {
                    dialog.setDialogType(LoadPlaylistDialog.DialogType.SHOW_STATUS_LOAD_CONFIG);
                } else {
                    dialog.setDialogType(LoadPlaylistDialog.DialogType.SHOW_STATUS_CONFIRM);
                }
                dialog.setUpdateInfo(null);
                dialog.showDialog();
                dialog.setTitle(getResources().getString(R.string.dlg_message));
                dialog.setConfirmExit(true);
                dialog.setTypeDialogConfirm(type);
                // Type 0 shows only line1; other types join the three lines with spaces.
                if (type != 0) {
                    dialog.setMessage(line1 + " " + line2 + " " + line3);
                } else {
                    dialog.setMessage(line1);
                }
                mPlaylistDialog = dialog;
            }
        }
    }

    /*********************************** Save FONT TO DB->SETTING **********************************/
    @Override
    public void OnUpdateFontStatus() {
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        appSettings.setAppFont(MyApplication.intFontKaraoke);
    }

    @Override
    public void OnCallSwitchFont() {
        // Saves the font exactly as OnUpdateFontStatus does, then lets the lyric view switch to
        // it.
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        appSettings.setAppFont(MyApplication.intFontKaraoke);
        if(colorLyricListener!=null)
            colorLyricListener.OnMain_SwitchFont();
    }

    private void setMarqueeSpeed(TextView tv, float speedFactor, boolean decrease) {
        // On Lollipop and later the method does nothing, so the reflection below only runs on
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        else {
            try {
                // Reads TextView's private marquee object by reflection; a missing field or access
                // error is caught and logged.
                Field f = tv.getClass().getDeclaredField("mMarquee");
                f.setAccessible(true);
                Object marquee = f.get(tv);
                if (marquee != null) {
                    // This branch only runs below Lollipop, so the field name is always
                    // "mScrollUnit".
                    String scrollUnitField = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "mPixelsPerSecond" : "mScrollUnit";
                    Field f2 = marquee.getClass().getDeclaredField(scrollUnitField);
                    f2.setAccessible(true);
                    // With decrease, the current value is scaled, so factor 0.5 on 2.0 gives 1.0;
                    // without it, the factor itself becomes the new value.
                    f2.setFloat(marquee, decrease ? speedFactor * f2.getFloat(marquee) : speedFactor);
                }
            }
            catch (Exception t) {
                t.printStackTrace();
            }
        }
    }
}

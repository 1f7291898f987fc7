/*
 * Hosts the karaoke app's main activity, which implements many fragment, network, USB and
 * Bluetooth listener interfaces so those components call back into it. Its background work runs in
 * AsyncTask subclasses that read and write the activity's own fields instead of passing values
 * along. YouTubeStreamTask resolves a stream URL from a song's play link and hands the song to
 * playback or to a stop-and-clean-up path. RightTabDataTask refreshes the right tab's counters one
 * step per run and restarts itself until every step is done. CheckModel_info downloads a model
 * info file, and CRC8_Array computes a checksum whose seed depends on the connected model.
 */
package app.telremex.karaokeMP4SB;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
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
import app.telremex.Language.LanguageStore;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;
import org.schabi.newpipe.extractor.stream.VideoStream;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Handlers and deprecated APIs are used here, so the lint and compiler warnings for them are
 * suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener
                                                    , FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener
                                                    , FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener
                                                    , FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener
                                                    , FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener
                                                    , InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /**
     * Holds the inputs for one token request, and each constructor selects one of two modes
     * through flagTokenSwich.
     */
    private class ProcessTokenTask extends AsyncTask<Void, Void, String> {
        private long wowzaTime = 0;
        /**
         * Set to false by the URL, time and song constructor and to true by the URL, on/off and
         * serial key constructor, so it records which set of fields is filled in.
         */
        private boolean flagTokenSwich = false;
        private boolean onOff = false;
        private String serialKey = "";
        private String messageException = "";

        private String urlPath;
        private Song playingSongm;


        /**
         * Wowza time and song mode, where onOff and serialKey keep their defaults of false and "".
         */
        public ProcessTokenTask(String url, long wowzaTime, Song playingSong) {
            this.flagTokenSwich = false;
            this.urlPath = url;
            this.wowzaTime = wowzaTime;
            this.playingSongm = playingSong;
        }

        /**
         * Switch mode, where wowzaTime stays 0 and playingSongm stays null.
         */
        public ProcessTokenTask(String url, boolean onOff, String serialKey) {
            this.flagTokenSwich = true;
            this.urlPath = url;
            this.onOff = onOff;
            this.serialKey = serialKey;
        }

        @Override
        protected String doInBackground(Void... params) {
            return null;
        }

    }

    /**
     * Static, so the most recently built extractor is shared by every instance of the activity and
     * outlives any one of them.
     */
    public static YoutubeStreamExtractor extractor;
    /**
     * Static, and YouTubeStreamTask sets it to null when no stream URL could be resolved.
     */
    public static Song playingSong;

    // CRC-8 (polynomial 0x07) over the first length bytes, seeded with crcUsing
    private int CRC8_Array(byte[] data, int length){
        int crc = 0;
        // The seed is stored in the crcUsing field, so once model 304 is seen, this call and every
        // later call keep using 0x55 even if the model changes.
        if(MyApplication.structBT_Info.getmodel() == 304){
            crcUsing = 0x55;
        }

        MyLog.e("MainActivity" , "=CRC8_Array ="+crcUsing);


        // Seeds the register with crcUsing, which is 0 unless the model check above has switched
        // it.
        crc = crcUsing;

        int count = 0;
        try {
            // Uses exactly length bytes from index 0. A length beyond the array stops the loop
            // through the caught exception, and the CRC of the bytes read so far is returned.
            while(length-- != 0){
                // A byte is sign-extended to int, so 0x80 XORs in as 0xFFFFFF80. Only the low 8
                // bits feed the bit test and the result, so the extra high bits never change the
                // checksum.
                crc = crc^(data[count++]);
                for(int i=0;i<8;i++){
                    if((crc & 0x80) != 0){
                        // The register is not masked inside the loop. Example with seed 0 and one
                        // byte 0x01: seven shifts give 0x80, the eighth gives 0x100 XOR 0x07 =
                        // 0x107, and the final mask returns 0x07.
                        crc = (crc << 1)^0x07;
                    }else{
                        crc = crc << 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Masking here drops every bit above bit 7 left by the unmasked shifts, so the result is
        // always in the range 0 to 255.
        return (crc & 0xFF);
    }


    /**
     * At most one model info download is tracked at a time. getModel_info replaces it on each
     * call.
     */
    private CheckModel_info CheckModel_infoTask ;

    /**
     * Cancels any earlier download before starting a new one, so repeated calls never leave two
     * tasks writing the same file.
     */
    private void getModel_info(){
        if (CheckModel_infoTask != null) {
            // The true argument lets the running task's thread be interrupted, not just flagged as
            // cancelled.
            CheckModel_infoTask.cancel(true);
            CheckModel_infoTask = null;
        }
        CheckModel_infoTask = new CheckModel_info();
        CheckModel_infoTask.execute();
    }

    /**
     * Downloads the model info file into the app's root directory. It always reports 0, and the
     * result is only logged.
     */
    private class CheckModel_info extends AsyncTask<Void, Void, Integer> {
        private String filename="";
        @Override
        protected Integer doInBackground(Void... params) {
            String url;
            String destination = MyApplication.rootPath;
            // The root directory is created first so the download has somewhere to write the file.
            File destinationDir = new File(destination);
            if (!destinationDir.exists()) {
                MyLog.e("MainActivity","=CheckModel_info1==");
                destinationDir.mkdirs();
            }
            filename = destination + "/" + MyApplication.fileModel_info;
            MyLog.e("MainActivity","=CheckModel_info=="+filename);
            // The URL is plain HTTP, built from the server host plus a fixed firmware/smartbox
            // path and the same file name used for the local copy.
            url = "http://" + MyApplication.new_serverGetFTP + "/" + "firmware"+"/"+"smartbox"+"/"+ MyApplication.fileModel_info;
            MyApplication.downloadFile(url, filename, 0, true);
            return 0;
        }
        @Override
        protected void onPostExecute(Integer result) {
            MyLog.e("MainActivity","==CheckModel_info="+result);
        }
    }
    /**
     * Checksum seed that CRC8_Array reads. It starts at 0 and is changed only by the model check
     * inside CRC8_Array.
     */
    int crcUsing = 0;

    private void closeDialogUpdatingTOC() {

    }

    /**
     * This flag and the three fields below are shared with YouTubeStreamTask. The flag is set on
     * the worker thread and cleared in onPostExecute, so it marks a lookup in progress.
     */
    private boolean processingYouTubeStream = false;
    private String youtubeStreamURL;
    private String youtubeStreamAudioURL;
    private int countSwitchingYouTubeStream;

    /**
     * Resolves a playable stream for a song, then picks the next action in onPostExecute from
     * which URL fields are filled.
     */
    private class YouTubeStreamTask extends AsyncTask<Void, Void, Integer> {
        private Song song = null;
        private boolean isSoundCloud = false;

        public YouTubeStreamTask(Song song) {
            this.song = song;
        }

        /**
         * Returns -99 only when an exception message contains RECAPTCHA (any letter case), and -1
         * in every other case. Success is signalled through youtubeStreamURL, not through the
         * return value.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // These early returns happen before the URL fields are reset, so onPostExecute
                // sees whatever values an earlier lookup left behind.
                if (song == null) {
                    return -1;
                }
                if (song.getPlayLink().isEmpty()) {
                    return -1;
                }
                // The URLs and switch counter are cleared before the lookup, so a failed lookup
                // leaves them empty rather than stale.
                processingYouTubeStream = true;
                youtubeStreamAudioURL = "";
                youtubeStreamURL = "";
                countSwitchingYouTubeStream = 0;
                Log.e("MainActivity", " ");
                Log.e("MainActivity", " ");
                Log.e("MainActivity", " ");
                String soundcloudLink = song.getSoundcloudLink();
                Log.e("MainActivity", "soundcloudLink = " + soundcloudLink);
                // A non-empty SoundCloud link only sets isSoundCloud, and no stream lookup happens
                // on that branch.
                if (soundcloudLink != null && !soundcloudLink.isEmpty()) {
                    isSoundCloud = true;
                } else {
                    isSoundCloud = false;
                    Log.e("MainActivity", "getPlayLink = " + song.getPlayLink());
                    MyDownloader.getInstance().setDownloaderType(1);
                    // The watch URL is built from the play link, which is treated as a bare video
                    // ID.
                    extractor = (YoutubeStreamExtractor) ServiceList.YouTube.getStreamExtractor("https://www.youtube.com/watch?v=" + song.getPlayLink());
                    extractor.fetchPage();
                    List<VideoStream> videoStreams = extractor.getVideoStreams();
                    Log.e("MainActivity", "listVideo size -- " + videoStreams.size());
                    if (videoStreams.size() > 0) {
                        for (int i = 0; i < videoStreams.size(); i++) {
                            VideoStream stream = videoStreams.get(i);
                            Log.d("MainActivity", "----------------------------------------------");
                            Log.d("MainActivity", "----------------------------------------------");
                            Log.d("MainActivity", "format -- " + stream.getItagItem().getMediaFormat().name);
                            Log.d("MainActivity", "format -- " + stream.getItagItem().getMediaFormat().id);
                            Log.d("MainActivity", "resolution -- " + stream.resolution);
                            Log.d("MainActivity", "getCodec -- " + stream.getCodec());
                            Log.d("MainActivity", "----------------------------------------------");
                        }
                        // the last stream of media format id 0 wins
                        for (int i = 0; i < videoStreams.size(); i++) {
                            VideoStream stream = videoStreams.get(i);
                            if (stream.getItagItem().getMediaFormat().id == 0) {
                                youtubeStreamURL = stream.getUrl();
                            }
                        }
                        // Fallback when no stream had format id 0. For example, ids [1, 0, 2, 0]
                        // pick index 3, while ids [1, 2] fall back to the last stream, index 1.
                        if (youtubeStreamURL.isEmpty()) {
                            youtubeStreamURL = videoStreams.get(videoStreams.size() - 1).getUrl();
                            Log.e("MainActivity", "SOSO LAST LINK");
                        }
                    }
                    Log.e("MainActivity", "youtubeStreamURL -- " + youtubeStreamURL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();
                if (message != null && message.toUpperCase().contains("RECAPTCHA")) {
                    return -99;
                }
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread, so clearing the flag here means it stays true until the
            // outcome has been acted on.
            processingYouTubeStream = false;
            // After opening the ReCaptcha screen, the code below still runs. With no URL resolved,
            // playback is also stopped and temporary files are removed.
            if (result == -99) {
                Intent intent = new Intent(context, ReCaptchaActivity.class);
                intent.putExtra("recaptcha_url_extra", "https://www.youtube.com/watch?v=" + song.getPlayLink());
                // The activity is started from a stored Context rather than the activity itself,
                // so NEW_TASK is added.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // An empty URL means failure: the shared playingSong is cleared, a message is shown,
            // playback is stopped and temporary files are deleted, in that order.
            if (youtubeStreamURL.isEmpty()) {
                playingSong = null;
                makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.authen_13));
                karaokeHandleStop(true);
                removeAllTmpFile();
            } else if (youtubeStreamAudioURL.isEmpty()) {
                playVideo(song);
            } else {
                playVideoSoundCloud(song);
            }
        }
    }

    /**
     * Carries either a message or a progress value, with eventType telling which one is meant and
     * progress defaulting to 0.
     */
    private class UpdateEvent {
        public static final int TYPE_MESSAGE = 0;
        public static final int TYPE_PROGRESS = 1;
        public float progress = 0.0f;
        public String message;
        public int eventType;

        public UpdateEvent(int eventType, String message) {
            this.message = message;
            this.eventType = eventType;
        }
    }

    private void gotoYoutubePath(String path, boolean flag) {

    }

    private boolean isWowzaListLinkReachable(Context context) {
        return true;
    }

    private void resetSelectAudioTrack() {

    }

    private void startProcessPictureService(){

    }

    private void stopProcessPictureService(){

    }

    private PortraitRightTabFragView rightTabFragView;
    /**
     * Counters shared between RightTabDataTask's worker and UI steps. They are written in
     * doInBackground and read in onProgressUpdate after publishProgress.
     */
    private int sumBaiHat, sumBaiOffline, sumCasi, sumTacgia, sumFav, sumSongType;
    /**
     * Step index that RightTabDataTask advances before each run. The chain ends once it reaches 5,
     * so it must be reset below 5 before a new chain can run.
     */
    private int leftDrawerStep;

    // Refreshes one right-tab counter per run, advancing leftDrawerStep each time
    private class RightTabDataTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            // The changed result only needs to be non-null for the chain to continue, because
            // onPostExecute never reads its value.
            boolean changed = true;

            // Returning null here also stops the chain, since onPostExecute returns on a null
            // result.
            if (rightTabFragView == null) {
                return null;
            }

            // Every run first copies all counters from the view, so only the counter for the
            // current step can differ from what is displayed.
            sumBaiHat = rightTabFragView.getNumBaiHat();
            sumBaiOffline = rightTabFragView.getNumBaiOffline();
            sumCasi = rightTabFragView.getNumSinger();
            sumTacgia = rightTabFragView.getNumMusician();
            sumFav = rightTabFragView.getNumFav();
            sumSongType = rightTabFragView.getNumSongType();

            // update
            leftDrawerStep++;
            switch (leftDrawerStep) {
                case -1: // all

                    break;
                case 0:
                    LanguageStore langStore = new LanguageStore(context);
                    ArrayList<String> activeList = langStore.getListIDActive();
                    int[] langIds = new int[activeList.size()];
                    for (int i = 0; i < activeList.size(); i++) {
                        // Every active language ID must parse as an int. A non-numeric ID throws,
                        // and nothing in this task catches it.
                        langIds[i] = Integer.parseInt(activeList.get(i));
                    }
                    int sumBaiHatLast = DBInterface.DBCountTotalSongFull(context, langIds, "", DBInstance.SearchMode.MODE_FULL, AppConfig.MEDIA_TYPE.ALL);
                    if (sumBaiHat == sumBaiHatLast) {
                        changed = false;
                    } else {
                        sumBaiHat = sumBaiHatLast;
                    }
                    break;
                case 1:
                    // The offline count is the sum of the offline cloud list and the lyric MIDI ID
                    // list, so listOfflineCloud must be non-null by the time step 1 runs.
                    int sumBaiOfflineLast = listOfflineCloud.size() + MyApplication.listIDLyricMidi.size();
                    if (sumBaiOffline == sumBaiOfflineLast) {
                        changed = false;
                    } else {
                        sumBaiOffline = sumBaiOfflineLast;
                    }

                    break;
                case 2:
                    // The singer count is not recounted here. It is forced to 0, and changed is
                    // true only if it was non-zero before.
                    if (sumCasi == 0) {
                        changed = false;
                    } else {
                        sumCasi = 0;
                    }

                    break;
                case 3:
                    if (sumTacgia == 0) {
                        changed = false;
                    } else {
                        sumTacgia = 0;
                    }
                    break;

                case 4:
                    // Paging arguments of 0 and 0 are passed, and the returned list's size is
                    // taken as the favourites count.
                    int sumFavLast = DBInterface.DBGetFavouriteSongList(0, 0, context).size();
                    if (sumFav == sumFavLast) {
                        changed = false;
                    } else {
                        sumFav = sumFavLast;
                    }

                    break;

                case 5:
                    // The song type count adds the constant 8 to the number of results from an
                    // empty search.
                    int sumSongTypeLast = 8 + DBInterface.DBSearchSongType("", null, 0, 0, context).size();
                    if (sumSongType == sumSongTypeLast) {
                        changed = false;
                    } else {
                        sumSongType = sumSongTypeLast;
                    }

                    break;
            }
            // Publishes the step index, not a value, so the UI step reads the matching field after
            // this method has written it.
            publishProgress(leftDrawerStep);

            if (changed) {
                return 1;
            } else {
                return 0;
            }

        }



        @Override
        protected void onProgressUpdate(Integer... progress) {

            if (rightTabFragView == null) {
                return;
            }

            switch (progress[0]) {
                case -1:
                    rightTabFragView.setNumBaiHat(sumBaiHat);
                    rightTabFragView.setNumBaiOffline(sumBaiOffline);
                    rightTabFragView.setNumSinger(sumCasi);
                    rightTabFragView.setNumMusician(sumTacgia);
                    rightTabFragView.setNumFav(sumFav);
                    break;
                case 0:
                    rightTabFragView.setNumBaiHat(sumBaiHat);
                    break;
                case 1:
                    rightTabFragView.setNumBaiOffline(sumBaiOffline);
                    break;
                case 2:
                    rightTabFragView.setNumSinger(sumCasi);
                    break;
                case 3:
                    rightTabFragView.setNumMusician(sumTacgia);
                    break;
                case 4:
                    rightTabFragView.setNumFav(sumFav);
                    break;
                case 5:
                    rightTabFragView.setNumSongType(sumSongType);
                    break;
                default:
                    break;
            }

        }


        @Override
        protected void onPostExecute(Integer result) {

            if (rightTabFragView == null || result == null) {
                return;
            }

            // Chains the next run until step 5 has been handled. Each step therefore runs as a
            // separate task, one after another.
            if (leftDrawerStep < 5) {
                startRightTabDataTask();
            }

        }
    }

    /**
     * Shared by the inner tasks for database access and for starting activities.
     */
    private Context context;

    /**
     * Read by RightTabDataTask at step 1, so it needs to be set before that step runs.
     */
    public ArrayList<String> listOfflineCloud;

    /**
     * Maps a key around the centre value 6 to three tones: for example 9 gives 2, 6 gives 1 and 3
     * gives 0.
     */
    private int convertKeyToTone(int key) {
        int tone = 1;
        if (key - 6 > 0)
            tone = 2;
        else if (key - 6 < 0)
            tone = 0;

        return tone;
    }

    /**
     * Inverse mapping: 0 gives 0, 2 gives 12 and any other tone gives 6. The round trip loses
     * detail, since key 9 becomes tone 2 and then key 12.
     */
    private int convertToneToKey(int tone) {
        int key = 6;
        if (tone == 0)
            key = 0;
        else if (tone == 2)
            key = 12;

        return key;
    }

    @Override
    public void OnBackKaraoke() {

    }

    @Override
    public void OnHideKeyBoard() {

    }

    @Override
    public void OnNameSearch(String name, String type) {

    }

    @Override
    public void OnRandomDanceList() {

    }

    @Override
    public void OnShowDialog(String message, int type) {

    }

    @Override
    public void OnShowLyric() {

    }

    @Override
    public void OnSingerLink(boolean flag, String name, int[] ids) {

    }

    @Override
    public void deviceInformLEDConnect() {

    }

    @Override
    public String karaokeLoadFileCommandReceived(int command, byte[] data, int length) {
        return "";
    }

    @Override
    public void onMoveSong(ArrayList<Song> list) {

    }

    public void resetLyricMidi() {

    }
}

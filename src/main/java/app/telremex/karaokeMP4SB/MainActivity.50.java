package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.os.AsyncTask;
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
import app.telremex.utils.AppSettings;
import app.telremex.utils.XmlUtils;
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
import java.io.FileInputStream;
import java.io.InputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
        KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener,
        FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener,
        USBDetectInterface,
        IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback,
        BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {
    // Get Singleton
    public static DeviceConfig mDevice = DeviceConfig.getInstance();
    private boolean flagFinishCheckYouTube;
    private int saveDanceVersion;
    private int saveKhieuVuVersion;
    private int saveMiclessVersion;
    private int save1NoteVersion;

    private class CheckYouTubeListLinkFromServer extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            if (!isYouTubeListLinkReachable(MainActivity.this)) {
                return -1;
            }
            boolean saveResult = false;
            String savePathFile = "";
            int saveVersion = 0;
            String rootPath = MyApplication.rootPath;
            File rootFolder = new File(rootPath);
            if (!rootFolder.exists()) {
                rootFolder.mkdirs();
            }
            String linkFile = "http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/check_youtube_801_link.xml";
            String savePath = rootPath + "/check_youtube_801_link.xml";
            File saveFile = new File(savePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
            MyApplication.downloadFile(linkFile, savePath, 0, true);

            if (!saveFile.exists()) {
                return -1;
            }
            try {
                Document doc = XmlUtils.convertToDocument(new FileInputStream(savePath));

                Element firmwareNode = (Element) doc.getElementsByTagName("youtube").item(0);

                int serverVersion = Integer.parseInt(firmwareNode.getElementsByTagName("version").item(0).getTextContent());
                int player_version = AppSettings.getInstance(getApplicationContext()).getYouTubeListVersion();
                String file_list_link = mDevice.deviceRoot + "/YOUTUBE" + "/sc_youtube_link.xls";

                File checkfile = new File(file_list_link);
                if (!checkfile.exists()) {
                    player_version = 0;
                }
                // stored version = list version * 1000 + remainder kept as is
                int total_version = player_version / 1000;
                int origin_version = player_version % 1000;

                MyLog.d("MainActivity", "CheckYouTubeListLinkFromServer - serverVersion = " + serverVersion);
                MyLog.d("MainActivity", "CheckYouTubeListLinkFromServer - appVersion = " + total_version);

                if (serverVersion > total_version) {
                    int saveYouTubeVersion = serverVersion * 1000 + origin_version;
                    saveVersion = saveYouTubeVersion;
                    MyLog.d("MainActivity", "CheckYouTubeFromServer - saveVersion = " + saveVersion);
                    savePathFile = firmwareNode.getElementsByTagName("link").item(0).getTextContent();
                    saveResult = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (saveResult) {
                if (saveVersion > 0) {
                    if (!savePathFile.equals("")) {
                        try {
                            String getPath = "http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/" + savePathFile;
                            String storePath = mDevice.deviceRoot + "/YOUTUBE" + "/sc_youtube_link.xls";
                            MyApplication.downloadFile(getPath, storePath, 0, true);
                            AppSettings.getInstance(getApplicationContext()).saveYouTubeListVersion(saveVersion);
                            return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return -1;
                        }

                    }
                }
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            processCheckListLinkYoutubeFile();
            if (result == 1) {
                MyLog.d("MainActivity", "CheckYouTubeListLinkFromServer - SUCCESS DOWNLOAD NEW");
                MyLog.d("MainActivity", "CheckYouTubeListLinkFromServer - SUCCESS DOWNLOAD NEW");
                MyLog.d("MainActivity", "CheckYouTubeListLinkFromServer - SUCCESS DOWNLOAD NEW");
            } else {
                MyLog.d("MainActivity", "CheckYouTubeListLinkFromServer - FINISH");
                MyLog.d("MainActivity", "CheckYouTubeListLinkFromServer - FINISH");
                MyLog.d("MainActivity", "CheckYouTubeListLinkFromServer - FINISH");
            }
        }
    }

    private class CheckYouTubeFromServer extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            flagFinishCheckYouTube = false;
            String rootPath = MyApplication.rootPath;
            File rootFolder = new File(rootPath);
            if (!rootFolder.exists()) {
                rootFolder.mkdirs();
            }
            String linkFile = "http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/check_dance_data_info.xml";
            String savePath = rootPath + "/check_dance_data_info.xml";
            File saveFile = new File(savePath);
            if (!saveFile.exists()) {
                saveDanceVersion = -1;
                saveKhieuVuVersion = -1;
                saveMiclessVersion = -1;
                save1NoteVersion = -1;
                MyApplication.downloadFile(linkFile, savePath, 0, true);
            } else {
                return -1;
            }
            if (!saveFile.exists()) {
                return -1;
            }
            // Dance
            try {
                InputStream in = new FileInputStream(savePath);
                Document doc = XmlUtils.convertToDocument(in);
                Element firmwareNode = (Element) doc.getElementsByTagName("dance").item(0);
                int serverVersion = Integer.parseInt(firmwareNode.getElementsByTagName("version").item(0).getTextContent());
                int saveVersion = 0;
                int fullVersion = AppSettings.getInstance(getApplicationContext()).getDanceVersion();
                String fileDance = mDevice.deviceRoot + "/YOUTUBE" + "/sc_dance.xls";
                File check = new File(fileDance);
                if (!check.exists()) {
                    fullVersion = 0;
                }
                saveVersion = fullVersion;
                if (serverVersion != saveVersion) {
                    // need update
                    saveDanceVersion = serverVersion;
                    firmwareNode.getElementsByTagName("link").item(0).getTextContent();
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Khieu vu
            try {
                InputStream in = new FileInputStream(savePath);
                Document doc = XmlUtils.convertToDocument(in);
                Element firmwareNode = (Element) doc.getElementsByTagName("khieuvu").item(0);
                int serverVersion = Integer.parseInt(firmwareNode.getElementsByTagName("version").item(0).getTextContent());
                int saveVersion = 0;
                int fullVersion = AppSettings.getInstance(getApplicationContext()).getKhieuVuVersion();
                String fileDance = mDevice.deviceRoot + "/YOUTUBE" + "/sc_khieuvu.xls";
                File check = new File(fileDance);
                if (!check.exists()) {
                    fullVersion = 0;
                }
                saveVersion = fullVersion;
                if (serverVersion != saveVersion) {
                    // need update
                    saveKhieuVuVersion = serverVersion;
                    firmwareNode.getElementsByTagName("link").item(0).getTextContent();
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Micless
            try {
                InputStream in = new FileInputStream(savePath);
                Document doc = XmlUtils.convertToDocument(in);
                Element firmwareNode = (Element) doc.getElementsByTagName("micless").item(0);
                int serverVersion = Integer.parseInt(firmwareNode.getElementsByTagName("version").item(0).getTextContent());
                int saveVersion = 0;
                int fullVersion = AppSettings.getInstance(getApplicationContext()).getMiclessVersion();
                String fileDance = mDevice.deviceRoot + "/YOUTUBE" + "/sc_micless.xls";
                File check = new File(fileDance);
                if (!check.exists()) {
                    fullVersion = 0;
                }
                saveVersion = fullVersion;
                if (serverVersion != saveVersion) {
                    // need update
                    saveMiclessVersion = serverVersion;
                    firmwareNode.getElementsByTagName("link").item(0).getTextContent();
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 1 note
            try {
                InputStream in = new FileInputStream(savePath);
                Document doc = XmlUtils.convertToDocument(in);
                Element firmwareNode = (Element) doc.getElementsByTagName("youtube1note").item(0);
                int serverVersion = Integer.parseInt(firmwareNode.getElementsByTagName("version").item(0).getTextContent());
                int saveVersion = 0;
                int fullVersion = AppSettings.getInstance(getApplicationContext()).get1NoteVersion();
                String fileDance = mDevice.deviceRoot + "/YOUTUBE" + "/sc_youtube_1note.xls";
                File check = new File(fileDance);
                if (!check.exists()) {
                    fullVersion = 0;
                }
                saveVersion = fullVersion;
                if (serverVersion != saveVersion) {
                    // need update
                    save1NoteVersion = serverVersion;
                    firmwareNode.getElementsByTagName("link").item(0).getTextContent();
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            flagFinishCheckYouTube = true;
            processCheckYoutubeFile();
        }
    }

}

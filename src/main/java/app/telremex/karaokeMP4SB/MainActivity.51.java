package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import app.telremex.Service.DownloadService;
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
        KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface, IBaseFragment,
        UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{
    Dialog dialog;
    public boolean flagFinishUpdateTOC;

    /*
     * A device interface helper
     */
    public static DeviceConfig mDevice = DeviceConfig.getInstance();

    private Context context;

    private CheckYouTubeFromServer ytFileCheck;

    CheckWowzaListLinkFromServer checkWowzaListTask;
    int countTryWowzaListTask;

    MainGroupView mainGroupView;

    UpdateDialog mDialog;
    boolean processingSongLyricMidi;
    private boolean stopCheckWowzaListLinkFromServer;
    public ArrayList<String> listOfflineCloud;
    private boolean flagMainServer;

    class CheckWowzaListLinkFromServer extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void ... args) {
            int status = 0;
            if (!flagFinishUpdateTOC) {
                status = -2;
                return status;
            }
            if (stopCheckWowzaListLinkFromServer) {
                status = -2;
                return status;
            }

            long timeBegin = System.currentTimeMillis();
            MyLog.e("MainActivity", " ");
            MyLog.e("MainActivity", "time START");

            processingSongLyricMidi = true;
            callDelayShowDialogMessage(3000);
            MyLog.e("MainActivity", " ");
            MyLog.e("MainActivity", "processSongLyricMidi ---------------START");
            processSongLyricMidi();
            long time1 = System.currentTimeMillis() - timeBegin;
            MyLog.e("MainActivity", "time 1 = " + time1);

            int newLyricMidiTotal = MyApplication.listIDLyricMidi.size();
            MyLog.e("MainActivity", "newLyricMidiTotal = " + newLyricMidiTotal);
            AppSettings appSettings =  AppSettings.getInstance(getApplicationContext());
            int oldLyricMidiTotal = appSettings.getListLyricMidiTotal();
            MyLog.e("MainActivity", "oldLyricMidiTotal = " + oldLyricMidiTotal);
            if (oldLyricMidiTotal != newLyricMidiTotal) {
                if (newLyricMidiTotal == 0) {
                    MyLog.e("MainActivity", "EMPTY LIST LYRIC MIDI");
                    DBInterface.DBResetStatusForColumn(context,
                            "ZLYRICMIDITYPE");
                } else {
                    MyLog.e("MainActivity", "NEW LIST LYRIC MIDI");
                    DBInterface.DBResetStatusForColumn(context,
                            "ZLYRICMIDITYPE");
                    DBInterface.DBUpdateStatusForColumn(context,
                            MyApplication.listIDLyricMidi,
                            "ZLYRICMIDITYPE");
                }
            } else {
                MyLog.e("MainActivity", "OLD LIST LYRIC MIDI");
            }
            appSettings.saveListLyricMidiTotal(newLyricMidiTotal);
            MyLog.e("MainActivity", "processSongLyricMidi -----------------END");


            if (!MyApplication.flagNet) {

                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", "CheckWowzaListLinkFromServer OFFLINE ---------------------------START");

                MyApplication.listIDFree = new ArrayList<>();

                DBInterface.DBResetStatusForColumn(context,
                        "ZORDEROFFLINETYPE");

                try {
                    File f = new File(mDevice.deviceRoot);
                    File deviceDATA = new File(f.getAbsolutePath(),
                            "DATA");
                    listOfflineCloud = new ArrayList<String>();
                    getListOfflineCloud(deviceDATA);
                    ArrayList<Song> listCloud = new ArrayList<Song>();
                    if (listOfflineCloud.size() > 0) {
                        Song input;
                        for (int i = 0; i < listOfflineCloud.size(); i++) {
                            input = new Song();
                            input.setId(Integer.parseInt(listOfflineCloud.get(i)));
                            input.setIndex5(input.getId());
                            listCloud.add(input);
                        }
                    }

                    MyLog.e("MainActivity", "listCloud size = " + listCloud.size());
                    if (!MyApplication.flagFreeCNData) {
                        MyLog.e("MainActivity", "CONNECTED BLUETOOTH");
                        DBInterface.DBUpdateStatusOrderLyricMidi(
                                context, false);
                        DBInterface.DBUpdateStatusOrder(context, listCloud, false);
                    } else {
                        MyLog.e("MainActivity", "NO CONNECT BLUETOOTH");
                        DBInterface.DBUpdateStatusOrderLyricMidi(
                                context, true);
                        DBInterface.DBUpdateStatusOrder(context, listCloud, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MyLog.e("MainActivity", "CheckWowzaListLinkFromServer OFFLINE ---------------------------END");
                return status;
            }

            flagMainServer = true;
            BufferedReader reader = null;
            try {
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", "CheckWowzaListLinkFromServer ---------------------------START");
                String url;
                if (flagMainServer) {
                    appSettings =  AppSettings.getInstance(getApplicationContext());
                    int oldFreeTotal =  appSettings.getListFreeTotal();
                    MyLog.e("MainActivity", "WOWZA SERVER");
                    MyLog.e("MainActivity", "countTryWowzaListTask = " + countTryWowzaListTask);
                    MyLog.e("MainActivity", "flagMainServer = " + flagMainServer);

                    ArrayList<Song> listCloud = new ArrayList<Song>();
                    url = "http://" + MyApplication.new_serverGetList + ":" + MyApplication.new_portGetList + "/vodgetlinks02?device=CB";
                    MyLog.e("MainActivity", "url = " + url);
                    HttpPost httppost = new HttpPost(url);
                    StringBuilder sb = new StringBuilder();
                    InputStream is = MyApplication.getNewHttpClient().execute(httppost).getEntity().getContent();
                    reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    line = sb.toString();
                    if (line.equals("") || line.equals("[]")) {
                        status = -1;
                    } else {
                        JSONObject myjson = new JSONObject(line);
                        String formatvodlink = myjson.optString("formatvodlink");
                        String typeWowza = myjson.optString("formatvodtype");

                        MyLog.e("MainActivity", "formatvodlink = " + formatvodlink);
                        MyLog.e("MainActivity", "typeWowza = " + typeWowza);
                        appSettings.saveWowaFormat(formatvodlink);
                        appSettings.saveWowaType(typeWowza);

                        MyApplication.listIDFree = new ArrayList<>();

                        try {
                            JSONArray myArray = myjson.getJSONArray("ktvfreelistids");
                            String strBanQuyen = "";

                            Song input;
                            for (int i = 0; i < myArray.length(); i++) {
                                String item;
                                try {
                                    item = myArray.getString(i);
                                    if (!item.startsWith("[")) {
                                        input= new Song();
                                        input.setId(Integer.parseInt(item));
                                        input.setIndex5(input.getId());
                                        MyApplication.listIDFree.add(input);
                                        strBanQuyen = strBanQuyen + item + ",";
                                        continue;
                                    }
                                } catch(Exception e){
                                    e.printStackTrace();
                                    continue;
                                }
                                // A bracketed item holds a comma separated id list; it ends the scan
                                try {
                                    String data = item.substring(1, item.length()-1);
                                    String arrayStr[] = data.split(",");
                                    for (String x : arrayStr) {
                                        try {
                                            input= new Song();
                                            input.setId(Integer.parseInt(x));
                                            input.setIndex5(input.getId());
                                            MyApplication.listIDFree.add(input);
                                            strBanQuyen = strBanQuyen + x + ",";
                                        } catch (Exception e) {
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            }
                            if (strBanQuyen.endsWith(",")) {
                                strBanQuyen = strBanQuyen.substring(0, strBanQuyen.length() - 1);
                                MyLog.e("MainActivity", "strBanQuyen = " + strBanQuyen);
                                MyApplication.new_StrBanQuyen = strBanQuyen;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MyLog.e("MainActivity", "oldFreeTotal = " + oldFreeTotal);
                        int newFreeTotal = MyApplication.listIDFree.size();
                        MyLog.e("MainActivity", "newFreeTotal = " + newFreeTotal);
                        if (oldFreeTotal != newFreeTotal) {
                            if (newFreeTotal == 0) {
                                MyLog.e("MainActivity", "EMPTY LIST FREE");
                                DBInterface.DBResetStatusForColumn(context,
                                        "ZORDEROFFLINETYPE");

                                DBInterface.DBResetStatusForColumn(context,
                                        "ZDATATYPE");
                            } else {
                                MyLog.e("MainActivity", "NEW LIST FREE");
                                DBInterface.DBResetStatusForColumn(context,
                                        "ZORDEROFFLINETYPE");
                                DBInterface.DBResetStatusForColumn(context,
                                        "ZDATATYPE");
                                DBInterface.DBUpdateStatusForColumn(context,
                                        MyApplication.listIDFree,
                                        "ZDATATYPE");
                            }
                        } else {
                            MyLog.e("MainActivity", "OLD LIST FREE");
                        }
                        appSettings.saveListFreeTotal(newFreeTotal);

                        long time2b = System.currentTimeMillis() - timeBegin;
                        MyLog.e("MainActivity", "time 2b = " + time2b);

                        MyLog.e("MainActivity", "CheckWowzaListLinkFromServer ---------------------------END");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = -1;
            } finally {
                try {
                    reader.close();
                } catch (Exception e2) {
                }
            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            processingSongLyricMidi = false;
            callDismissDialogMessage();

            if (result != 0) {
                if (countTryWowzaListTask < 3) {
                    countTryWowzaListTask++;
                    checkWowzaListTask = new CheckWowzaListLinkFromServer();
                    checkWowzaListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    callNextUpdateServer();
                }
            } else {
                stopCheckWowzaListLinkFromServer = true;
                MyApplication.resetCursorEmptySearch();
                MyApplication.resetCursorEmptySearchOffline();
                try {
                    if (MyApplication.flagPortrait &&
                            !skipShowSongFrag && flagFinishUpdateTOC) {
                        showSongFragment("SONG");
                    }
                    callNextUpdateServer();
                    skipShowSongFrag = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void callNextUpdateServer() {
            if (flagFinishUpdateTOC) {
                if (ytFileCheck != null) {
                    ytFileCheck.cancel(true);
                    ytFileCheck = null;
                }
                ytFileCheck = new CheckYouTubeFromServer();
                ytFileCheck.execute();
                startTimerCallCheckVoice(200);
                startTimerDLYouTube();
            }
        }
    }

    private class CheckSearchNewYTAllowFromServer extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... args) {
            String pathConfig = MyApplication.rootPath;

            File f = new File(pathConfig);
            if (!f.exists()) {
                f.mkdirs();
            }
            String keyFullPath = pathConfig.concat("/check_searchnewyt_allow_cloud.xml");
            File file = new File(keyFullPath);
            /* Delete old version */
            if (file.exists()) {
                file.delete();
            }
            String keyFtp = "http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/check_searchnewyt_allow_cloud.xml";
            MyApplication.downloadFile(keyFtp, keyFullPath, 0, true);

            if (!file.exists()) {
                return -1;
            }

            try {
                Element root = (Element) XmlUtils.convertToDocument(new FileInputStream(keyFullPath))
                        .getElementsByTagName("searchnew").item(0);
                int allow = Integer.parseInt(root.getElementsByTagName("allow").item(0).getTextContent());
                if (allow == 0) {
                    MyApplication.flagTryNewSearchYouTube = false;
                } else {
                    MyApplication.flagTryNewSearchYouTube = true;
                }

                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", "CheckSearchNewYTAllowFromServer = " + MyApplication.flagTryNewSearchYouTube);
                MyLog.e("MainActivity", " ");
                MyLog.e("MainActivity", " ");

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

    private class CheckModel_profile extends AsyncTask<Void, Void, Integer> {
        private String filename = "";
        @Override
        protected Integer doInBackground(Void... args) {
            String pathConfig = MyApplication.rootPath;

            File f = new File(pathConfig);
            if (!f.exists()) {
                f.mkdirs();
            }
            filename=pathConfig+"/"+MyApplication.fileModel_profile;
            MyLog.e("MainActivity","=CheckModel_profile=="+filename);
            try {
                String keyFtp = "http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/" + MyApplication.fileModel_profile;
                MyApplication.downloadFile(keyFtp, filename, 0, true);
                return 0;
            } catch (Exception e1) {
                MyLog.e("MainActivity","=CheckModel_profile=fail=");
                e1.printStackTrace();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            MyLog.e("MainActivity","==CheckModel_profile="+result);
            try{
                readModel_profile(filename);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private class CheckUpdateServer extends AsyncTask<Void, Void, DeviceConfig.UpdateInfo> {

        @Override
        protected DeviceConfig.UpdateInfo doInBackground(Void... args) {

            return DownloadService.checkServerContentUpdate(mDevice.volSCDisc, mDevice.volXUser);
        }

        @Override
        protected void onPostExecute(DeviceConfig.UpdateInfo result) {
            if (result.update) {
                mainGroupView.requestShowLayout(0);
                UpdateDialog dialog = new UpdateDialog(MainActivity.this.context, MainActivity.this.getWindow());
                dialog.setOnUpdateDialogListener(MainActivity.this);
                dialog.setDialogType(UpdateDialog.DialogType.SHOW_STATUS_CONFIRM);
                dialog.setUpdateInfo(result);
                dialog.showDialog();
                dialog.setMessage(String.format(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.update_dialog_update_fmt,
                        result.sType, result.version, result.revision, result.totalSongs)));
                mDialog = dialog;
            }
        }
    }

    boolean skipShowSongFrag;
}

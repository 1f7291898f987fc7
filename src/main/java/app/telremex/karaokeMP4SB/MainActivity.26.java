/*
 * Acts as the hub that many fragments and dialogs call back into. The code here does three jobs:
 * rebuilding the play queue from a saved playlist, reacting to the buttons of the shared
 * LoadPlaylistDialog, and two network helpers. The dialog callbacks read the dialog's confirm-exit
 * flag and confirm type. They then either restore the playlist or run one of many Bluetooth
 * microphone configuration actions, each of which picks a BLE or classic command path from the
 * connected model. State is shared through static fields here and in MyApplication, and the queue
 * lists are locked before they change.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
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
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;
import app.telremex.utils.CmdNrpn;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.PlaylistRealYouTube;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.params.SongInfo;

/**
 * The interface list makes this activity the one listener for keyboard, search, settings, karaoke,
 * USB, Bluetooth and microphone-control components, so each of them can call back into the methods
 * below.
 */
public class MainActivity extends Activity
        implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /**
     * Tag of the screen now shown. Type 13 of the accept callback notifies the basic micro control
     * listener only when this equals "CONTROL_MICRO_BASIC".
     */
    public static String FRAG_TYPE = "";
    /**
     * Process-wide play queue singleton. Every change below happens inside a block synchronized on
     * this object.
     */
    public static Playlist listIDs = Playlist.getInstance();
    /**
     * Holds youtube songs rebuilt from the saved playlist. It is filled during restore, before the
     * database lookup runs.
     */
    public static PlaylistRealYouTube listRealYouTube = PlaylistRealYouTube.getInstance();
    public static Song playingSong;
    /**
     * Receives OnSaveConfig after a microphone configuration is saved. It is null-checked before
     * each call, so no control fragment has to be attached.
     */
    private OnMainFragmentControlMicroListener FragmentControlMicroListener;
    private Context context;
    private ArrayList<Song> listDanceSongs;
    private ArrayList<SongInfo> listSongFromUSB;
    /**
     * The dialog now shown. Each callback detaches its listener and clears this field, so this
     * must be set when a callback arrives; otherwise the NullPointerException is swallowed and no
     * action runs.
     */
    private LoadPlaylistDialog mPlaylistDialog;
    private boolean flagNeedDelete;
    private ArrayList<SongInfo> listSongDelete;
    /**
     * Step code set before sendDataBLE or before a batch of SendCmdToDevice calls. The values 11,
     * 16, 101 and 102 are used here.
     */
    private int StepCmd;
    /**
     * Default value for each configuration slot. The slot index selects both the device command
     * from CmdNrpn.CMDControlG and the conversion applied before sending.
     */
    private List<Integer> ConfigKSDefault;
    /**
     * Load mode passed to sendLoadConfig and sendLoadConfigBLE. It is set to -1 before a
     * factory-reset load and to the chosen save mode by sendConfigWithMode.
     */
    private int LoadConfigMode_status;
    private int LoadConfigMode_Save;
    private int LoadConfigMode_NoSave;
    /**
     * Retry counter, reset to zero before every load, reset or config-mode send started from the
     * dialog.
     */
    private int cntRetryBTLoadConfig;
    private String BLE_cmd_SaveGainMode;
    /**
     * Supplies the Base64 text that sendConfigWithMode decodes into XML config bytes.
     */
    private MyApplication.structMicID_Config structMicID_Config;

    /**
     * Restores the saved playlist when the current playlist is empty.
     */
    private void processLoadOldPlaylist() {
        // The whole body is in one try, so a malformed saved entry abandons the restore partway
        // through.
        try {

            Playlist list = MainActivity.listIDs;
            // Restore runs only into an empty queue, so old entries are never mixed into a queue
            // that is already in use.
            if (list != null && list.size() > 0) return;

            // Each saved entry is fields joined by "@&@". Field 1 is the numeric song id, and
            // youtube entries add a play link and a name as fields 2 and 3.
            ArrayList<String> arraySavePlaylist = AppSettings.getInstance(getApplicationContext()).loadPlayingList();
            if (arraySavePlaylist.size() > 0) {

                MyLog.e("MainActivity", "processLoadOldPlaylist -- Old List DETECT -- " + arraySavePlaylist.size());

                // The lists hold: ids in saved order (tempListFind), ids for the database lookup,
                // youtube songs built from the saved text, the database result, and the final
                // queue in saved order.
                ArrayList<Song> autoPlayingList = new ArrayList<Song>();
                ArrayList<Song> listOfNoYoutubeSong = new ArrayList<Song>();// save idsong info only
                ArrayList<Song> tempListFind = new ArrayList<Song>();
                ArrayList<Song> listOfYoutubeSong = new ArrayList<Song>();// save realyoutube
                ArrayList<Song> listYoutubeTemp = new ArrayList<Song>();

                for (int i = 0; i < arraySavePlaylist.size(); i++) {
                    MyLog.e("MainActivity", "item = " + i + " -- " + arraySavePlaylist.get(i));
                    String item = arraySavePlaylist.get(i);
                    // a leading "0" marks a song to be looked up in the database, anything else a youtube song
                    String[] parts = item.split("@&@");
                    String part2 = parts[1]; // song id
                    Song itemListInfo = new Song();
                    // Both id and index5 take the saved number. A non-numeric id throws
                    // NumberFormatException, which ends the restore through the catch at the end.
                    itemListInfo.setId(Integer.parseInt(part2));
                    itemListInfo.setIndex5(Integer.parseInt(part2));

                    tempListFind.add(itemListInfo);

                    // For example, "0@&@12" goes to the database lookup. An entry starting with
                    // any other character needs four fields, or parts[2] throws.
                    if (item.startsWith("0")) { // no youtube song

                        listOfNoYoutubeSong.add(itemListInfo);

                    } else { // youtube song
                        MyLog.d("MainActivity", "process real youtube");
                        String part3 = parts[2]; // youtube link
                        String part4 = parts[3]; // youtube name

                        Song youtubeSong = new Song();
                        youtubeSong.setPlayLink(part3);
                        youtubeSong.setName(part4);
                        youtubeSong.setRealYoutubeSong(true);
                        youtubeSong.setId(Integer.parseInt(part2));
                        youtubeSong.setIndex5(Integer.parseInt(part2));

                        listOfYoutubeSong.add(youtubeSong);

                        // Youtube songs join listRealYouTube right away, so they stay there even
                        // if the restore fails later or the network check keeps them out of the
                        // queue.
                        synchronized (listRealYouTube) {
                            listRealYouTube.add(youtubeSong);
                        }

                    }

                }

                // One database query covers all non-youtube ids. Its result order is not relied
                // on; the loop below rebuilds the saved order.
                listYoutubeTemp = DBInterface.DBSearchListSongIDPlusYoutube(listOfNoYoutubeSong, context);

                // keep the order of the saved ids
                for (int i = 0; i < tempListFind.size(); i++) {

                    // For each saved id, the database result is scanned for a song whose id or
                    // index5 equals it, and the first match goes into the queue. Example: saved
                    // ids [12, 40], with 12 found in the database and 40 a youtube entry, give a
                    // queue of 12 then the youtube song 40 when the network flag is set.
                    Song itemIDFindTemp = tempListFind.get(i);

                    boolean flagCheckFind = false;
                    if (listYoutubeTemp.size() > 0) {
                        for (int k = 0; k < listYoutubeTemp.size(); k++) {

                            Song itemTemp = listYoutubeTemp.get(k);

                            if ((itemTemp.getId() == itemIDFindTemp.getId()) || (itemTemp.getIndex5() == itemIDFindTemp.getId())) {
                                if (!MyApplication.flagNet) {
                                    // without network youtube songs are skipped and the search goes on
                                    if (itemTemp.isYoutubeSong()) {
                                        // continue moves to the next database row, not the next
                                        // saved id. flagCheckFind stays false for a skipped
                                        // youtube row unless another row matches.
                                        continue;
                                    }
                                    autoPlayingList.add(itemTemp.copySong());
                                } else {
                                    autoPlayingList.add(itemTemp.copySong());
                                }

                                flagCheckFind = true;
                                break;
                            }

                        }
                    }

                    // Fallback: when no database row matched and the network flag is set, the song
                    // built from the saved youtube text is used. With the flag clear, such ids are
                    // left out of the queue.
                    if ((!flagCheckFind)) {
                        if (MyApplication.flagNet) {
                            if (listOfYoutubeSong.size() > 0) {
                                for (int k = 0; k < listOfYoutubeSong.size(); k++) {

                                    Song itemTemp = listOfYoutubeSong.get(k);

                                    if ((itemTemp.getId() == itemIDFindTemp.getId()) || (itemTemp.getIndex5() == itemIDFindTemp.getId())) {
                                        // Unlike database hits, the saved youtube object itself is
                                        // queued: the same instance that was added to
                                        // listRealYouTube.
                                        autoPlayingList.add(itemTemp);
                                        break;
                                    }

                                }
                            }
                        }
                    }

                }

                if (autoPlayingList.size() > 0) {
                    Playlist currentList = MainActivity.listIDs;
                    // Emptiness is checked again because the static queue may have been filled
                    // while the lookup ran. All restored songs are then added in one locked step.
                    if (currentList != null && currentList.size() == 0) {
                        synchronized (MainActivity.listIDs) {
                            MainActivity.listIDs.addAll(autoPlayingList);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // A failure only prints the stack trace. The queue keeps whatever state it had.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadOldPlaylistAccepted(LoadPlaylistDialog pDialog) {
        // The body runs only while the playlist dialog has focus (isFocusDialogPlaylistTOC).
        // Exceptions are swallowed with no log.
        try {

            MyLog.d("MainActivity", "=onLoadOldPlaylistAccepted==" + MyApplication.isFocusDialogPlaylistTOC + "==" + MyApplication.intFocusFragment
                    + "==" + MyApplication.isFocusDialog);

            if (MyApplication.isFocusDialogPlaylistTOC) {

                // pDialog is dismissed and unhooked first. Its confirm-exit flag and confirm type
                // are still read from it afterwards.
                pDialog.dismissDialog(false);
                mPlaylistDialog.setOnLoadOldPlaylistDialogListener(null);
                mPlaylistDialog = null;

                boolean checkExit = pDialog.getConfirmExit();
                // A confirm-exit dialog carries an action code in getTypeDialogConfirm that
                // selects one branch. A dialog without it means the user accepted restoring the
                // old playlist.
                if (checkExit) {
                    MyLog.d("MainActivity", "=onLoadOldPlaylistAccepted1==" + pDialog.getTypeDialogConfirm());
                    int type_confirm = pDialog.getTypeDialogConfirm();
                    // Type 0 clears the stored playlist through AppSettings and then closes the
                    // activity.
                    if (type_confirm == 0) {
                        AppSettings.getInstance(getApplicationContext()).clearPlaylingList();
                        finishActivity();
                    } else if (type_confirm == 1) {
                        showFragmentBluettoth();
                    } else if (type_confirm == 2) {
                        // Types 2 and 3 differ only in MyApplication.danceType (0 or 1). Both
                        // reset the dance list, clear the playing song and the queue under lock,
                        // stop karaoke, then start dance playback.
                        listDanceSongs = new ArrayList<Song>();
                        playingSong = null;
                        synchronized (listIDs) {
                            // removeAll is given the list itself, which empties it.
                            listIDs.removeAll(listIDs);
                        }
                        karaokeHandleStop();
                        MyApplication.danceType = 0;
                        playDanceSong();
                    } else if (type_confirm == 3) {
                        listDanceSongs = new ArrayList<Song>();
                        playingSong = null;
                        synchronized (listIDs) {
                            listIDs.removeAll(listIDs);
                        }
                        karaokeHandleStop();
                        MyApplication.danceType = 1;
                        playDanceSong();
                    } else if (type_confirm == 4) {
                        stopDanceMode();
                    } else if (type_confirm == 5) {
                        // Type 5 joins the four Bluetooth value groups, putting "@" after every
                        // group but the echo one. For example, group texts "1@2", "3", "4" and "5"
                        // are saved as "1@2@3@4@5".
                        String item_mic_all = MyApplication.structBT_MICValue.getAllValueBTMIC("@") + "@";
                        String item_music_all = MyApplication.structBT_MUSICValue.getAllValueBTMUSIC("@") + "@";
                        String item_master_all = MyApplication.structBT_MASTERValue.getAllValueBTMASTER("@") + "@";
                        String item_echo_all = MyApplication.structBT_ECHOValue.getAllValueBTECHO("@");

                        String save_all = item_mic_all + item_music_all + item_master_all + item_echo_all;
                        MyLog.d("MainActivity", "=micro_btnsave=" + save_all);
                        AppSettings.getInstance(getApplicationContext()).saveConfigMicroUser(save_all);

                        if (FragmentControlMicroListener != null)
                            FragmentControlMicroListener.OnSaveConfig();

                        // BLE models (checkModel_BLE_KS or model 302) get step 11 through
                        // sendDataBLE. Other models get the cmdBT_save command over the classic
                        // path.
                        if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) || MyApplication.structBT_Info.getmodel() == 302) { // BLE models

                            StepCmd = 11;
                            sendDataBLE(StepCmd, null);
                        } else {
                            sendChangeCmdBT(null, MyApplication.cmdBT_save, null);
                        }
                    } else if (type_confirm == 6) {
                        // Type 6 loads the defaults in ConfigKSDefault. Classic models only
                        // receive command 101; BLE models get one command per slot, after which
                        // the micro control screen opens.
                        if (!(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) || MyApplication.structBT_Info.getmodel() == 302)) {
                            sendChangeCmdBT(null, 101, null);
                        } else {
                            StepCmd = 101;
                            // The model's command table is indexed by slot. It needs at least as
                            // many entries as the value list, or an ArrayIndexOutOfBoundsException
                            // ends the action in the catch.
                            int[] listLoadCMD = CmdNrpn.CMDControlG.get(MyApplication.structBT_Info.getmodel());
                            // Model 302 sends the stored values unchanged and skips slots whose
                            // command is 0.
                            if (MyApplication.structBT_Info.getmodel() == 302) {
                                for (int i = 0; i < ConfigKSDefault.size(); i++) {

                                    int lvl_cmd = listLoadCMD[i];
                                    if (lvl_cmd == 0) continue;
                                    int item_val = ConfigKSDefault.get(i);

                                    // Every call passes the total slot count. The first slot
                                    // passes true as the fourth argument, the last slot true as
                                    // the fifth, and all others false for both.
                                    if (i == 0) {
                                        SendCmdToDevice(ConfigKSDefault.size(), lvl_cmd, item_val, true, false);
                                    } else if (i == (ConfigKSDefault.size() - 1)) {
                                        SendCmdToDevice(ConfigKSDefault.size(), lvl_cmd, item_val, false, true);
                                    } else {
                                        SendCmdToDevice(ConfigKSDefault.size(), lvl_cmd, item_val, false, false);
                                    }
                                }
                            } else {
                                for (int i = 0; i < ConfigKSDefault.size(); i++) {
                                    int lvl_cmd = listLoadCMD[i];

                                    int val_mic_convert = 0;
                                    // Slots 0, 1, 8, 10 and 12 hold a position in their command's
                                    // value list, and the device gets that entry's getvalint. For
                                    // example, a stored 3 sends
                                    // getListValue(cmd).get(3).getvalint().
                                    if (i == 0 || i == 1 || i == 8 || i == 10 || i == 12) {

                                        List<CmdNrpn.TEXTBOX_ARR_VALUES> item_val_bt = CmdNrpn.getListValue(lvl_cmd);
                                        CmdNrpn.TEXTBOX_ARR_VALUES itemValConvert = item_val_bt.get(ConfigKSDefault.get(i));
                                        val_mic_convert = itemValConvert.getvalint();
                                    } else {
                                        // Slots 2, 3, 5, 6 and 7 become Gain_Offset + value*2 +
                                        // Gain_Range_Min*10, truncated to int. A stored 4 adds 8
                                        // on top of the two constant terms.
                                        if (i == 2 || i == 3 || i == 5 || i == 6 || i == 7) {
                                            // gain values are scaled into the device range
                                            val_mic_convert = (int) (CmdNrpn.Gain_Offset + ConfigKSDefault.get(i) * 2 + CmdNrpn.Gain_Range_Min * 10);
                                        } else if (i == 11) {
                                            // Slot 11 is inverted: a stored 0 sends 1, and any
                                            // other value sends 0. All remaining slots send the
                                            // stored value.
                                            int statusSet = ConfigKSDefault.get(i);
                                            if (statusSet == 0) {
                                                val_mic_convert = 1;
                                            } else {
                                                val_mic_convert = 0;
                                            }
                                        } else {
                                            val_mic_convert = ConfigKSDefault.get(i);
                                        }

                                    }

                                    if (i == 0) {
                                        SendCmdToDevice(ConfigKSDefault.size(), lvl_cmd, val_mic_convert, true, false);
                                    } else if (i == (ConfigKSDefault.size() - 1)) {
                                        SendCmdToDevice(ConfigKSDefault.size(), lvl_cmd, val_mic_convert, false, true);
                                    } else {
                                        SendCmdToDevice(ConfigKSDefault.size(), lvl_cmd, val_mic_convert, false, false);
                                    }

                                }
                            }

                            // The values just sent are also stored through setConfigBT before the
                            // control screen is shown.
                            MyApplication.setConfigBT(ConfigKSDefault);
                            showfragmentLayoutControlSetting("CONTROL_MICRO");
                        }
                    } else if (type_confirm == 7) {
                        // Type 7 repeats the type 6 sequence with command and step 102. It uses
                        // the values from loadConfigMicroUser instead of the defaults.
                        if (!(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) || MyApplication.structBT_Info.getmodel() == 302)) {
                            sendChangeCmdBT(null, 102, null);
                        } else {
                            List<Integer> item_load_file = AppSettings.getInstance(getApplicationContext()).loadConfigMicroUser();
                            StepCmd = 102;
                            int[] listLoadCMD = CmdNrpn.CMDControlG.get(MyApplication.structBT_Info.getmodel());
                            if (MyApplication.structBT_Info.getmodel() == 302) {
                                for (int i = 0; i < item_load_file.size(); i++) {

                                    int lvl_cmd = listLoadCMD[i];
                                    if (lvl_cmd == 0) continue;
                                    int item_val = item_load_file.get(i);

                                    if (i == 0) {
                                        SendCmdToDevice(item_load_file.size(), lvl_cmd, item_val, true, false);
                                    } else if (i == (item_load_file.size() - 1)) {
                                        SendCmdToDevice(item_load_file.size(), lvl_cmd, item_val, false, true);
                                    } else {
                                        SendCmdToDevice(item_load_file.size(), lvl_cmd, item_val, false, false);
                                    }
                                }
                            } else {
                                for (int i = 0; i < item_load_file.size(); i++) {
                                    int lvl_cmd = listLoadCMD[i];
                                    int val_mic_convert = 0;

                                    if (i == 0 || i == 1 || i == 8 || i == 10 || i == 12) {

                                        List<CmdNrpn.TEXTBOX_ARR_VALUES> item_val_bt = CmdNrpn.getListValue(lvl_cmd);
                                        CmdNrpn.TEXTBOX_ARR_VALUES itemValConvert = item_val_bt.get(item_load_file.get(i));
                                        val_mic_convert = itemValConvert.getvalint();
                                    } else {
                                        if (i == 2 || i == 3 || i == 5 || i == 6 || i == 7) {
                                            // gain values are scaled into the device range
                                            val_mic_convert = (int) (CmdNrpn.Gain_Offset + item_load_file.get(i) * 2 + CmdNrpn.Gain_Range_Min * 10);
                                        } else if (i == 11) {
                                            int statusSet = item_load_file.get(i);
                                            if (statusSet == 0) {
                                                val_mic_convert = 1;
                                            } else {
                                                val_mic_convert = 0;
                                            }
                                        } else {
                                            val_mic_convert = item_load_file.get(i);
                                        }

                                    }

                                    if (i == 0) {
                                        SendCmdToDevice(item_load_file.size(), lvl_cmd, val_mic_convert, true, false);
                                    } else if (i == (item_load_file.size() - 1)) {
                                        SendCmdToDevice(item_load_file.size(), lvl_cmd, val_mic_convert, false, true);
                                    } else {
                                        SendCmdToDevice(item_load_file.size(), lvl_cmd, val_mic_convert, false, false);
                                    }

                                }
                            }

                            MyApplication.setConfigBT(item_load_file);
                            showfragmentLayoutControlSetting("CONTROL_MICRO");
                        }

                    } else if (type_confirm == 8) {
                        try {
                            cntRetryBTLoadConfig = 0;
                            // Type 8 starts a factory reset with the retry counter at zero. Model
                            // 302 goes through BLE step 16; other models go through
                            // getConfigReset.
                            if (MyApplication.structBT_Info.getmodel() == 302) {
                                StepCmd = 16;
                                sendDataBLE(StepCmd, null);
                            } else {
                                getConfigReset(MyApplication.cmdBT_resetFactory);
                            }
                        } catch (Exception ec) {
                            ec.printStackTrace();
                        }
                    } else if (type_confirm == 9) {
                        cntRetryBTLoadConfig = 0;
                        // Type 9 loads the factory configuration with mode -1. The BLE path is
                        // taken when flagBluetoothBLE is set, or when the model is a KS BLE model
                        // and flagBluetoothBLE_SP is set.
                        LoadConfigMode_status = -1;

                        if (MyApplication.flagBluetoothBLE || ((CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP))) {

                            sendLoadConfigBLE(MyApplication.cmdBT_resetFactory, LoadConfigMode_status);

                        } else {
                            sendLoadConfig(MyApplication.cmdBT_resetFactory, LoadConfigMode_status);
                        }

                    } else if (type_confirm == 10) {
                        MyLog.d("MainActivity", "=onLoadOldPlaylistAccepted=load config mode");
                        // Accepting type 10 sends the config with LoadConfigMode_NoSave. The OK
                        // button of the same dialog sends it with LoadConfigMode_Save instead.
                        sendConfigWithMode(LoadConfigMode_NoSave);

                    } else if (type_confirm == 11) {
                        // Type 11 reuses whatever LoadConfigMode_status was last set, either -1
                        // from type 9 or a mode from sendConfigWithMode.
                        cntRetryBTLoadConfig = 0;

                        if (MyApplication.flagBluetoothBLE || ((CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP))) {

                            sendLoadConfigBLE(MyApplication.cmdBT_sendConfigMode, LoadConfigMode_status);

                        } else {
                            sendLoadConfig(MyApplication.cmdBT_sendConfigMode, LoadConfigMode_status);
                        }

                    } else if (type_confirm == 12) {
                        setChangeFreqMicBle();
                    } else if (type_confirm == 13) {
                        // Type 13 acts only for model 300. It writes the stored save-gain command
                        // and notifies the basic control fragment when that screen is shown.
                        if (MyApplication.structBT_Info.getmodel() == 300) {
                            writeBluetoothBle(BLE_cmd_SaveGainMode, null);

                            if (FRAG_TYPE.equals("CONTROL_MICRO_BASIC")) {
                                if (FragmentControlMicroListener != null)
                                    FragmentControlMicroListener.OnSaveConfig();
                            }
                        }
                    }

                } else {
                    MyLog.d("MainActivity", "=onLoadOldPlaylistAccepted2==");
                    // With no confirm type, accept means restore: the old playlist is loaded and
                    // both focus flags are cleared.
                    processLoadOldPlaylist();
                    MyApplication.intFocusFragment = false;
                    MyApplication.isFocusDialog = false;
                }

            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadOldPlaylistOk(LoadPlaylistDialog pDialog) {
        // Unlike the accept handler, this one does not check isFocusDialogPlaylistTOC. It always
        // closes the dialog, and only type 10 does more work, sending the config with the save
        // mode.
        try {

            MyLog.d("MainActivity", "=onLoadOldPlaylistOk==" + MyApplication.isFocusDialogPlaylistTOC);

            pDialog.dismissDialog(false);
            mPlaylistDialog.setOnLoadOldPlaylistDialogListener(null);
            mPlaylistDialog = null;

            boolean checkExit = pDialog.getConfirmExit();
            if (checkExit) {
                int type_confirm = pDialog.getTypeDialogConfirm();

                if (type_confirm == 10) {
                    MyLog.d("MainActivity", "=onLoadOldPlaylistOk=load config mode");
                    sendConfigWithMode(LoadConfigMode_Save);

                }

            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadOldPlaylistCancel(LoadPlaylistDialog pDialog) {
        try {

            MyLog.d("MainActivity", "=onLoadOldPlaylistCancel==" + MyApplication.isFocusDialogPlaylistTOC + "==" + MyApplication.intFocusFragment
                    + "==" + MyApplication.isFocusDialog);

            // Cancel calls dismissDialog() with no argument, unlike the two handlers above.
            if (MyApplication.isFocusDialogPlaylistTOC) {

                pDialog.dismissDialog();
                mPlaylistDialog.setOnLoadOldPlaylistDialogListener(null);
                mPlaylistDialog = null;

                boolean checkExit = pDialog.getConfirmExit();
                // Cancelling a confirm-exit dialog only logs. Cancelling the restore prompt clears
                // both focus flags and the stored playlist.
                if (checkExit) {
                    MyLog.d("MainActivity", "=onLoadOldPlaylistCancel1=");
                } else {
                    MyLog.d("MainActivity", "=onLoadOldPlaylistCancel2=");
                    MyApplication.intFocusFragment = false;
                    MyApplication.isFocusDialog = false;
                    AppSettings.getInstance(getApplicationContext()).clearPlaylingList();
                }

            }

        } catch (Exception e) {
        }
    }

    /**
     * Records the mode in LoadConfigMode_status, where type 11 later reads it. Then decodes the
     * Base64 payload of structMicID_Config and hands the bytes to ReadXmlFile with the config-mode
     * command and an empty first argument. A null config or bad Base64 is caught and only printed.
     */
    private void sendConfigWithMode(int pMode) {
        try {
            cntRetryBTLoadConfig = 0;
            LoadConfigMode_status = pMode;
            byte[] xml_file_data = Base64.decode(structMicID_Config.getdata_new(), Base64.DEFAULT);
            ReadXmlFile("", MyApplication.cmdBT_sendConfigMode, xml_file_data);

        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Returns a status string: "ERROR 1" when there is nothing to send, "ERROR 2" when the server
     * answers with an empty body or "[]", "OK" after a successful parse, and "" when parsing
     * reports anything else.
     */
    private String processGetListFromServer() {
        MyLog.e("MainActivity", "processGetListFromServer");
        String data = pPrepareFullListSend();
        if (data.equals("")) {
            return "ERROR 1";
        }

        String serResp = pRequestServerListID(data);
        if (serResp.equals("") || serResp.equals("[]")) {
            return "ERROR 2";
        }
        String result = pParseServerListJSon(serResp);

        // The parse result is compared ignoring case, so "ok" also counts as success.
        if (result.equalsIgnoreCase("OK")) {
            SongInfo convertInfo;
            for (int i = 0; i < listSongFromUSB.size(); i++) {
                convertInfo = listSongFromUSB.get(i);
                MyLog.d(" ", convertInfo.toString());
            }

            // Removing listSongDelete, writing the list to file and raising the add counter all
            // happen only after a successful parse, with removal first.
            if (flagNeedDelete) {
                processRemoveSongList(listSongDelete);
            }

            // save processed info
            generateSongFromUSBToFile(listSongFromUSB);
            increaseCountAddFile();
            return "OK";

        } else {
            return "";
        }
    }

    /**
     * Returns true only when an active network is connected and an HTTP request to a fixed public
     * page answers 200. Any other response code gives false.
     */
    private boolean isURLReachable(Context context) {
        // The network state is checked first, so no connection is tried while offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            // The request runs on the calling thread. Android throws NetworkOnMainThreadException
            // on the main thread, which is not an IOException, so this must be called from a
            // background thread.
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                // Only the connect time is capped, at 3 seconds.
                urlc.setConnectTimeout(3 * 1000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {        // 200 = "OK" code (http connection is fine).
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
            }
        }
        // An IOException from connecting or reading the response code lands here and gives false.
        return false;
    }

}

/*
 * Sends settings and bulk configuration from the activity to a connected device over either a BLE
 * path or a classic Bluetooth chat link, and has helpers that unscramble and unzip byte content
 * and parse XML from bytes. Single settings go through SendCmdToDevice, which collects 4-byte
 * key/value entries in the shared MultiDataSendBT buffer. On the last entry it hands them to
 * sendDataBLE, or to sendChangeCmdBT, which escapes special bytes, adds command and length bytes
 * and places the payload inside the quoted fields of a +CLIP text line. Bulk transfers go out one
 * block per StartTimerSend call; its offset cntBTLoadConfig persists between calls until the list
 * is used up, and then it stops the timer and updates the UI. StepCmd and iSendCMD are shared:
 * StepCmd shapes the BLE prefix and step byte, and iSendCMD triggers one resend of a classic frame
 * after 500 ms.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
import app.telremex.utils.CmdNrpn;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.BluetoothChatService;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Acts as the listener for the settings, micro-control, keyboard, karaoke, dialog, Bluetooth and
 * USB components whose interfaces it implements.
 */
public class MainActivity extends Activity implements
        BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener,
        KeyBoardFragment.OnKeyBoardFragmentListener
        , FragmentSettingScore.OnFragmentScoreListener
        , FragmentSettingVocal.OnFragmentVocalListener
        , FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener
        , FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener
        , FragmentSettingStatusIP.OnFragmentSettingStatusIPListener
        , FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener
        , LoadPlaylistDialog.LoadPlaylistDialogListener
        , FragmentSettingHotPiano.OnFragmentSettingHotPianoListener
        , BluetoothBroadcastReceiver.Callback
        , BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener
        , FragmentControlMicro.OnFragmentControlMicroListener
        , FragmentControlMicroChange.OnFragmentControlMicroChangeListener
        , InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /**
     * Static connection flag read by SendCmdToDevice and sendChangeCmdBT; while it is false, both
     * return without sending anything.
     */
    public static boolean iSTATE_CONNECTED = false;

    /**
     * Loading dialog that the completion branch of StartTimerSend dismisses and sets to null, so
     * it is closed at most once.
     */
    private LoadPlaylistDialog mPlaylistDialog;
    //timer
    private Timer timerCheckLoadConfig;
    /**
     * Classic link; sendBTLoadConfig and sendChangeCmdBT write whole framed packets to it.
     */
    private BluetoothChatService mChatService;
    /**
     * Read offset into the config list that StartTimerSend advances across calls; it must be 0
     * when a new transfer starts, and once it reaches the list size the next call takes the
     * completion branch.
     */
    private int cntBTLoadConfig;
    /**
     * Cleared when a load-config transfer completes.
     */
    private boolean iSendLoadConfig;
    /**
     * Shared batch buffer; it must already hold a stream before any send, because the code only
     * replaces it when it contains data.
     */
    private ByteArrayOutputStream MultiDataSendBT;
    /**
     * Values passed to MyApplication.setConfigBT when a factory-reset transfer finishes.
     */
    private List<Integer> ConfigKSDefault;


    /**
     * Set when a classic frame is written and cleared on a failed send; if it is still true 500 ms
     * after sendChangeCmdBT writes, that frame is written once more.
     */
    private boolean iSendCMD;
    /**
     * Last command or step number; SendCmdToDevice reads 101 and 102 to add a prefix byte and to
     * pick step 14 instead of 9, and load-config completion resets it to -1.
     */
    private int StepCmd;

    /**
     * Each call sends only the next block of data_cmd starting at cntBTLoadConfig, so repeated
     * calls walk the list; any exception is swallowed and leaves the offset where it was.
     */
    private void StartTimerSend(final ArrayList<Byte> data_cmd, final int cmd) {
        try {
            if (cntBTLoadConfig < data_cmd.size()) {
                if (MyApplication.flagBluetoothBLE ||
                        (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())
                        && MyApplication.flagBluetoothBLE_SP)
                ) {
                    // BLE KS models with flagBluetoothBLE_SP get 100-byte packets; every other BLE
                    // case gets 80.
                    int packetSize;
                    if(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())
                            && MyApplication.flagBluetoothBLE_SP)
                        packetSize = 100;
                    else
                        packetSize = 80;

                    // Space left after dataplusStruct, rounded down to a multiple of 4 so a block
                    // never splits a 4-byte entry; for example 80 with dataplusStruct 6 gives 74,
                    // then 72.
                    int sizeCheck = (packetSize - dataplusStruct) / 4 * 4;
                    // The last block shrinks to what remains; with 100 items and the offset at 80,
                    // a size of 72 becomes 20.
                    if (cntBTLoadConfig + sizeCheck >= data_cmd.size()) {
                        sizeCheck = data_cmd.size() - cntBTLoadConfig;
                    }
                    byte[] dataCheck = new byte[sizeCheck];
                    for (int i = 0; i < dataCheck.length; i++) {
                        dataCheck[i] = data_cmd.get(cntBTLoadConfig + i);
                    }
                    cntBTLoadConfig = cntBTLoadConfig + sizeCheck;
                    MyLog.d("MainActivity", "=StartTimerSend BLE=blockSize=" + sizeCheck + "=cntBTLoadConfig=" + cntBTLoadConfig + "=data_cmd=" + data_cmd.size() + "=cmdHeader=" + cmd
                            + "=dataSend="+dataCheck.length
                    );
                    // BLE load-config blocks always go out as step 10.
                    int step = 10;
                    sendDataBLE(step, dataCheck);


                } else {
                    // Classic path sends 89 bytes per block; sendBTLoadConfig adds one command
                    // byte, making 90, the most its three 30-byte fields hold.
                    int blockSize_cmd= 89;
                    ArrayList<Byte> data_tmp2 = new ArrayList<>();
                    // The offset moves before the copy, so the copy reads from cntBTLoadConfig -
                    // 89; for 200 bytes the offset goes 89, 178, 267 and the third block is 89 +
                    // 200 - 267 = 22 bytes from index 178.
                    cntBTLoadConfig += blockSize_cmd;
                    if (cntBTLoadConfig >= data_cmd.size()) {
                        blockSize_cmd = blockSize_cmd + data_cmd.size() - cntBTLoadConfig;
                    }
                    for (int i = 0; i < blockSize_cmd; i++) {
                        data_tmp2.add(data_cmd.get(cntBTLoadConfig - 89 + i ));
                    }
                    MyLog.d("MainActivity", "=StartTimerSend=blockSize=" + blockSize_cmd + "=cntBTLoadConfig=" + cntBTLoadConfig + "=size=" + data_cmd.size());
                    sendBTLoadConfig(cmd, data_tmp2);

                }
            } else {
                //send load config OK;
                MyLog.e("MainActivity", "=load config success=cmdHeader=" + cmd);
                // Resets the transfer state and stops the timer so no further blocks are sent.
                StepCmd = -1;
                iSendLoadConfig = false;
                StopTimer(timerCheckLoadConfig);
                if(mPlaylistDialog != null){
                    mPlaylistDialog.dismissDialog();
                    mPlaylistDialog = null;
                }
                makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.GetConfigEnd));
                // After a config-mode transfer it refreshes the basic config and opens the basic
                // micro-control layout one second later, through a Handler on the calling thread's
                // looper.
                if (cmd == MyApplication.cmdBT_sendConfigMode) {
                    getConfigBasic();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showfragmentLayoutControlSetting("CONTROL_MICRO_BASIC");
                        }
                    }, 1000);

                }
                else if (cmd == MyApplication.cmdBT_resetFactory) {
                    // After a factory reset the defaults are stored first, then the full control
                    // layout opens at once.
                    MyApplication.setConfigBT(ConfigKSDefault);
                    showfragmentLayoutControlSetting("CONTROL_MICRO");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Escapes one byte: if its unsigned value (0–255) is in charBTSpecial, it writes
     * charBTSpecialCheck followed by the replacement at the same index, otherwise the byte itself.
     * In header mode it inserts at the front, adding the replacement first and the marker before
     * it, so the pair still reads marker then replacement.
     */
    private void checkByteSpecial(List<Byte> data, byte data_s, boolean isHeader) {
        int data_tmp = (data_s & 0xFF);
        try {
            int index = MyApplication.charBTSpecial.indexOf(data_tmp);
            if (index > -1) {
                if (isHeader) {
                    data.add(0, new Integer(MyApplication.charBTSpecial_replace.get(index).intValue()).byteValue());
                    data.add(0, new Integer(MyApplication.charBTSpecialCheck).byteValue());
                } else {
                    data.add(new Integer(MyApplication.charBTSpecialCheck).byteValue());
                    data.add(new Integer(MyApplication.charBTSpecial_replace.get(index).intValue()).byteValue());
                }
            } else {
                if (isHeader)
                    data.add(0, new Integer(data_s).byteValue());
                else
                    data.add(new Integer(data_s).byteValue());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frames one load-config block: puts the command byte at index 0 of the caller's list, then
     * splices the payload into the text line with no escaping or length field, unlike
     * sendChangeCmdBT.
     */
    private void sendBTLoadConfig(final int cmd, final ArrayList<Byte> data_cmd_tmp) {
        try {
            iSendCMD = true;
            MyLog.e("MainActivity", "=sendChangeCmdBT ==cmd=" + cmd + "=data_cmd=" + data_cmd_tmp.size());
            final String cmdText = "+CLIP: \"\",1,\"\",1,\"\",129";
            // The 27-byte line splits as 10 bytes up to the first opening quote, two 5-byte ",1,"
            // pieces at offsets 10 and 15, and 7 closing bytes from offset 20; the payload fills
            // the three empty quoted fields, up to 30 bytes each.
            byte[] data_char = ("\r\n" + cmdText + "\r\n").getBytes();
            StepCmd = cmd;

            MyLog.d("MainActivity", "=length_data_cmd=" + data_cmd_tmp.size());
            //add CMD
            data_cmd_tmp.add(0, new Integer(StepCmd).byteValue());

            int length_data_cmd_new = data_cmd_tmp.size();
            int dataSend_size_new = data_char.length + length_data_cmd_new;
            byte[] dataSend_new = new byte[dataSend_size_new];
            MyLog.d("MainActivity", "=length_data_cmd new=" + length_data_cmd_new + "=dataSend=" + dataSend_size_new);
            //header
            System.arraycopy(data_char, 0, dataSend_new, 0, 10);
            // For example, 40 payload bytes give 10 text, 30 payload, 5 text, 10 payload and 7
            // text, which is 62; the total array is 27 + 40 = 67 bytes.
            if (length_data_cmd_new <= 30) {
                for (int i = 0; i < length_data_cmd_new; i++) {
                    dataSend_new[10 + i] = data_cmd_tmp.get(i);
                }
                System.arraycopy(data_char, 10, dataSend_new, 10 + length_data_cmd_new, data_char.length - 10);
            } else if (length_data_cmd_new <= 60) {
                //body
                for (int i = 0; i < 30; i++) {
                    dataSend_new[10 + i] = data_cmd_tmp.get(i);
                }
                //header
                System.arraycopy(data_char, 10, dataSend_new, 10 + 30, 5);

                for (int i = 0; i < (length_data_cmd_new - 30); i++) {
                    dataSend_new[15 + 30 + i] = data_cmd_tmp.get(i + 30);
                }
                //header
                System.arraycopy(data_char, 15, dataSend_new, 15 + 30 + (length_data_cmd_new - 30), data_char.length - 15);
            } else if (length_data_cmd_new <= 90) {
                //body
                for (int i = 0; i < 30; i++) {
                    dataSend_new[10 + i] = data_cmd_tmp.get(i);
                }
                //header
                System.arraycopy(data_char, 10, dataSend_new, 10 + 30, 5);
                //body
                for (int i = 0; i < 30; i++) {
                    dataSend_new[15 + 30 + i] = data_cmd_tmp.get(i + 30);
                }
                //header
                System.arraycopy(data_char, 15, dataSend_new, 15 + 30 + 30, 5);
                //body
                for (int i = 0; i < (length_data_cmd_new - 60); i++) {
                    dataSend_new[20 + 60 + i] = data_cmd_tmp.get(i + 60);
                }
                //header
                System.arraycopy(data_char, 20, dataSend_new, 20 + 60 + (length_data_cmd_new - 60), data_char.length - 20);

            }

            // Written once; no delayed resend is scheduled here.
            mChatService.write(dataSend_new);


        } catch (Exception e) {
            MyLog.d("MainActivity", "=sendChangeCmdBT fail==");
            iSendCMD = false;
            e.printStackTrace();
        }

    }

    /**
     * Parses the whole byte array as namespace-aware XML; parser errors reach the caller.
     */
    private Document obtenerDocumentDeByte(byte[] xml) throws Exception {

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setNamespaceAware(true);
        DocumentBuilder builder = dbFactory.newDocumentBuilder();
        InputStream is = new ByteArrayInputStream(xml);
        Document doc = builder.parse(is);
        return doc;
    }


    // Chiper Compression XML
    private byte[] Decrypt(byte[] content, boolean special) throws Exception {

        // Unscrambles in place, overwriting the caller's array, before unzipping. The special form
        // subtracts 91 and then XORs with 0x27, in that order; a 0x00 byte becomes 0xA5 and then
        // 0x82. The other form inverts every bit.
        if(special){
            for (int i = 0; i < content.length; i++) {
                content[i] -= 91;
                content[i] ^= 0x27;
            }
        }
        else {
            for (int i = 0; i < content.length; i++) {
                content[i] = (byte) ~content[i];
            }
        }

        // The fully unscrambled array goes to unpackGzip, whose result is returned.
        return unpackGzip(content);
    }

    /**
     * Appends one entry as four bytes, key then value, each high byte first and cut to 16 bits;
     * key 0x0123 with value 300 gives 01 23 01 2C.
     */
    private void createMultiDataSendBT(ByteArrayOutputStream MultiDataSend, int key, int value) {

        MultiDataSend.write(((byte) ((key >> 8) & 0xFF)));
        MultiDataSend.write(((byte) ((key >> 0) & 0xFF)));
        MultiDataSend.write(((byte) ((value >> 8) & 0xFF)));
        MultiDataSend.write(((byte) ((value >> 0) & 0xFF)));

    }
    /**
     * Bytes reserved per BLE packet; StartTimerSend subtracts it from the packet size before
     * rounding down to a multiple of 4.
     */
    private int dataplusStruct;

    /**
     * Model 302 sends the slider value as is; other models send value×2 + Gain_Offset +
     * Gain_Range_Min×10, truncated to int.
     */
    private void sendChangeGainBLE(int valueSettingMicroEvent, MyApplication.ControlMicro_Event controlMicro_event) {

        try {
            int value_real = 0;
            int key = 0;
            if(MyApplication.structBT_Info.getmodel()==302){
                value_real= valueSettingMicroEvent;
            }
            else
                value_real= (int) (valueSettingMicroEvent*2+CmdNrpn.Gain_Offset + CmdNrpn.Gain_Range_Min*10);

            // The key comes from column 2, 3, 5, 6 or 7 of the model's CMDControlG row; any other
            // event leaves the key at 0, and it is still sent.
            if (controlMicro_event == MyApplication.ControlMicro_Event.Mic_bass)
                key = CmdNrpn.CMDControlG.get(
                        MyApplication.structBT_Info.getmodel())[2];
            else if (controlMicro_event == MyApplication.ControlMicro_Event.Mic_Treble)
                key = CmdNrpn.CMDControlG.get(
                        MyApplication.structBT_Info.getmodel())[3];
            else if (controlMicro_event == MyApplication.ControlMicro_Event.Music_bass)
                key = CmdNrpn.CMDControlG.get(
                        MyApplication.structBT_Info.getmodel())[5];
            else if (controlMicro_event == MyApplication.ControlMicro_Event.Music_Midle)
                key = CmdNrpn.CMDControlG.get(
                        MyApplication.structBT_Info.getmodel())[6];
            else if (controlMicro_event == MyApplication.ControlMicro_Event.Music_Treble)
                key = CmdNrpn.CMDControlG.get(
                        MyApplication.structBT_Info.getmodel())[7];
            MyLog.d("MainActivity","=sendChangeGainBLE=value="+valueSettingMicroEvent
                    +"=realValue="+value_real+"=nrpn="+key);

            // Sent as a one-entry batch with step 1, opened and closed in the same call.
            SendCmdToDevice(1, key, value_real, true, true);

        } catch (Exception e) {
        }

    }

    /**
     * Sends one byte, the low 8 bits of val_cmd, as step 8; setting StepCmd to 8 means a later
     * batch will not see 101 or 102.
     */
    private void sendBLE_CMDMusic(int val_cmd) {

        try {
            MyLog.d("MainActivity", "=sendBLE_CMDMusic==" + val_cmd);
            int step = 8;
            StepCmd = step;
            if (MultiDataSendBT.size() > 0) {
                MultiDataSendBT = new ByteArrayOutputStream();
            }
            MultiDataSendBT.write((byte) val_cmd);
            sendDataBLE(step, MultiDataSendBT.toByteArray());

        } catch (Exception e) {
        }

    }

    /**
     * Joins the text's bytes (default charset) and the data with nothing between them, then passes
     * them to writeBluetoothBle with null as the first argument.
     */
    private void sendChangeCmdBLE(String cmdText, byte[] data_cmd) {

        try {
            byte[] data_char = (cmdText).getBytes();
            int length_data_cmd = data_cmd.length;
            //header
            int dataSend_size = data_char.length + length_data_cmd;
            byte[] dataSend = new byte[dataSend_size];
            //header
            System.arraycopy(data_char, 0, dataSend, 0, data_char.length);
            //body
            System.arraycopy(data_cmd, 0, dataSend, data_char.length, length_data_cmd);
            MyLog.d("MainActivity", "sendChangeCmdBLE=length_data_cmd=" + length_data_cmd
                    + "=dataSend=" + dataSend_size);
            writeBluetoothBle(null, dataSend);

        } catch (Exception e) {
            MyLog.d("MainActivity", "=sendChangeCmdBLE fail==");
            e.printStackTrace();
        }

    }
    /**
     * Builds a batch: call with sendFirst on the first entry and sendLast on the last, and with
     * both false in between; each call appends one key/value entry. Returns silently for model 0,
     * model 300 or when disconnected.
     */
    private void SendCmdToDevice(int step, int key, int data, boolean sendFirst, boolean sendLast) {
        try {
            if (MyApplication.structBT_Info.getmodel() == 0)
                return;
            else if (MyApplication.structBT_Info.getmodel() == 300)
                return;
            else if (iSTATE_CONNECTED == false)
                return;
            // Starting a batch reuses an empty buffer or replaces a non-empty one, so leftovers
            // from an unfinished batch are dropped.
            if (sendFirst) {
                if (MultiDataSendBT.size() > 0) {
                    MultiDataSendBT = new ByteArrayOutputStream();
                }
                // Model 302 gets neither prefix nor step byte; its body is just the entries.
                if(MyApplication.structBT_Info.getmodel() != 302){
                    if ((MyApplication.flagBluetoothBLE
                            && MyApplication.structBT_Info.getmodel() != 300)
                            ||
                            ((CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()))
                                    && MyApplication.flagBluetoothBLE_SP)) {
                        // On the BLE path a leading 0 (StepCmd 101) or 1 (StepCmd 102) precedes
                        // the step byte.
                        if (StepCmd == 101) {
                            MultiDataSendBT.write(0);
                        } else if (StepCmd == 102) {
                            MultiDataSendBT.write(1);
                        }
                    }
                    MultiDataSendBT.write(step);

                }

            }

            createMultiDataSendBT(MultiDataSendBT, key, data);
            // For example, two entries with step 1 on plain BLE give 1 + 4 + 4 = 9 bytes sent as
            // step 9.
            if (sendLast) {
                if ((MyApplication.flagBluetoothBLE
                        && MyApplication.structBT_Info.getmodel() != 300)
                        ||
                        ((CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()))
                                && MyApplication.flagBluetoothBLE_SP)) {
                    // 101 and 102 become 14, anything else 9; because StepCmd is overwritten, the
                    // next batch gets no prefix unless StepCmd is set to 101 or 102 again.
                    if (StepCmd == 101 || StepCmd == 102) {
                        StepCmd = 14;
                    } else {
                        StepCmd = 9;
                    }
                    sendDataBLE(StepCmd, MultiDataSendBT.toByteArray());
                } else {
                    // Classic devices receive the same bytes through the escaped, length-prefixed
                    // framing.
                    sendChangeCmdBT(MyApplication.cmdBT_sendCMD, MultiDataSendBT.toByteArray());
                }
            }

        } catch (Exception e) {
            MyLog.e("MainActivity", "=SendCmdToDevice fail=");
            e.printStackTrace();
        }
    }
    /**
     * Classic framing: escapes the body, puts the 16-bit length of the escaped body in front, high
     * byte first and each length byte escaped too, then the command byte. Does nothing unless the
     * chat service state is 3 and iSTATE_CONNECTED is true.
     */
    private void sendChangeCmdBT(int cmd, byte[] data_cmd_tmp) {

        try {
            if (mChatService.getState() != 3
                    || iSTATE_CONNECTED == false) {
                return;
            }

            iSendCMD = true;
            final String cmdText = "+CLIP: \"\",1,\"\",1,\"\",129";
            MyLog.e("MainActivity", "=sendChangeCmdBT ===" + cmdText);

            byte[] data_char = ("\r\n" + cmdText + "\r\n").getBytes();
            byte[] dataSend_new = null;
            int length_data_cmd_new = 0;
            StepCmd = cmd;
            if (cmd == MyApplication.cmdBT_sendCMD) {
                ArrayList<Byte> data_tmp = new ArrayList<>();
                for (int i = 0; i < data_cmd_tmp.length; i++)
                    checkByteSpecial(data_tmp, data_cmd_tmp[i], false);
                int length_data_cmd = data_tmp.size();
                MyLog.d("MainActivity", "=length_data_cmd=" + length_data_cmd);
                //add size
                checkByteSpecial(data_tmp, new Integer(length_data_cmd >> 0 & 0xFF).byteValue(), true);
                checkByteSpecial(data_tmp, new Integer(length_data_cmd >> 8 & 0xFF).byteValue(), true);
                //add CMD
                data_tmp.add(0, new Integer(StepCmd).byteValue());
                length_data_cmd_new = data_tmp.size();
                int dataSend_size_new = data_char.length + length_data_cmd_new;
                dataSend_new = new byte[dataSend_size_new];
                MyLog.d("MainActivity", "=length_data_cmd new=" + length_data_cmd_new + "=dataSend=" + dataSend_size_new);
                //header
                System.arraycopy(data_char, 0, dataSend_new, 0, 10);
                // Same 30-byte field layout as sendBTLoadConfig, with the escaped and
                // length-prefixed bytes as payload.
                if (length_data_cmd_new <= 30) {
                    for (int i = 0; i < length_data_cmd_new; i++) {
                        dataSend_new[10 + i] = data_tmp.get(i);
                    }
                    System.arraycopy(data_char, 10, dataSend_new, 10 + length_data_cmd_new, data_char.length - 10);
                } else if (length_data_cmd_new <= 60) {
                    //body
                    for (int i = 0; i < 30; i++) {
                        dataSend_new[10 + i] = data_tmp.get(i);
                    }
                    //header
                    System.arraycopy(data_char, 10, dataSend_new, 10 + 30, 5);

                    for (int i = 0; i < (length_data_cmd_new - 30); i++) {
                        dataSend_new[15 + 30 + i] = data_tmp.get(i + 30);
                    }
                    //header
                    System.arraycopy(data_char, 15, dataSend_new, 15 + 30 + (length_data_cmd_new - 30), data_char.length - 15);
                } else {
                    //body
                    for (int i = 0; i < 30; i++) {
                        dataSend_new[10 + i] = data_tmp.get(i);
                    }
                    //header
                    System.arraycopy(data_char, 10, dataSend_new, 10 + 30, 5);
                    //body
                    for (int i = 0; i < 30; i++) {
                        dataSend_new[15 + 30 + i] = data_tmp.get(i + 30);
                    }
                    //header
                    System.arraycopy(data_char, 15, dataSend_new, 15 + 30 + 30, 5);
                    //body
                    for (int i = 0; i < (length_data_cmd_new - 60); i++) {
                        dataSend_new[20 + 60 + i] = data_tmp.get(i + 60);
                    }
                    //header
                    System.arraycopy(data_char, 20, dataSend_new, 20 + 60 + (length_data_cmd_new - 60), data_char.length - 20);

                }

            }

            // Writes the frame, then schedules a single check on the main looper.
            mChatService.write(dataSend_new);
            // Final copy so the delayed Runnable resends exactly the bytes that were just written.
            final byte[] dataSendFinal = dataSend_new;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    //nếu sau 500ms không trả ve hoac trả về fail thì gửi lại
                    if (iSendCMD) {
                        // Only one resend is scheduled per call, whatever iSendCMD becomes later.
                        mChatService.write(dataSendFinal);
                    }

                }
            }, 500);
        } catch (Exception e) {
            MyLog.d("MainActivity", "=sendChangeCmdBT fail==");
            iSendCMD = false;
            e.printStackTrace();
        }

    }

    /**
     * Handle to the running model/profile task, kept so a later call can cancel it.
     */
    private CheckModel_profile CheckModel_profileTask;
    /**
     * Cancels and drops any previous task before creating and starting a new one, so a repeated
     * call replaces the earlier task.
     */
    private void getModel_profile() {
        try {
            if (CheckModel_profileTask != null) {
                CheckModel_profileTask.cancel(true);
                CheckModel_profileTask = null;
            }
            CheckModel_profileTask = new CheckModel_profile();
            CheckModel_profileTask.execute();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

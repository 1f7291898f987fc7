package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener,
        FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener,
        USBDetectInterface,
        IBaseFragment,
        UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {
    private static boolean iShowLayoutBluetooth = false;
    private static Message messageReceive = new Message();
    private Timer timerGetDataBT;
    boolean videoIntroComplete;
    //Bluetooth
    private static final int GETINFO = 3;
    private static final int CHANGE_CONFIG_ADVANCED = 12;
    private static final int GET_MIX_VOL = 13;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothChatService mChatService;
    public static boolean iSTATE_CONNECTED_otherSC = false;
    public static boolean iSTATE_CONNECTING = false, iSTATE_CONNECTED = false;
    private Context context;
    public static String currentAddress = "";
    byte[] deviceKey_slot13;
    byte[] disKey_slot14;
    private byte[] sentRandom, cmdPackage;
    private int cntTryGetKey, cntTryAll;
    private String BLE_cmd_info, BLE_cmd_GetGain;
    private String cmd1, cmd2, cmd3;
    private int StepCmd;
    private boolean iReceiveOk;
    private boolean iSendCMD;
    private int staticGetDataBT, cntGetDataBT;
    private boolean getInfoFinish;
    int crcUsing;

    private void resultGetKeyBT(int staticResult, final String addressDevice) {
        try {
            MyLog.d("MainActivity", "=resultGetKeyBT==staticResult=" + staticResult + "=cntTryAll=" + cntTryAll + "=currentAddress=" + currentAddress
                    + "=addressDevice=" + addressDevice + "=flagBluetoothBLE=" + MyApplication.flagBluetoothBLE + "=model="
                    + MyApplication.structBT_Info.getmodel() + "=StepCmd=" + StepCmd);
            StopTimer(timerGetDataBT);
            if (staticResult == 2 && deviceKey_slot13 != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    onBluetoothConnected();
                }
                iSTATE_CONNECTED_otherSC = false;
                AppSettings.getInstance(context).saveDeviceBluetoothConnect(MyApplication.device.getAddress());
                if (!MyApplication.flagBluetoothBLE
                        && (!CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) || !MyApplication.flagBluetoothBLE_SP)) {
                    StepCmd = -1;
                    sendBTMessage(cmd3);
                } else if (MyApplication.structBT_Info.getmodel() == 300) {
                    StepCmd = -1;
                    writeBluetoothBle(cmd3, null);
                }
                bluetoothKeyServer();
            } else {
                cntTryAll++;
                if (mChatService != null) {
                    mChatService.stop();
                }
                if (cntTryAll < 2 && !currentAddress.equals("")) {
                    iSTATE_CONNECTING = false;
                    connectDevice(currentAddress, 0, false);
                } else {
                    iSTATE_CONNECTING = false;
                    iSTATE_CONNECTED = false;
                    clearStatusConnect(addressDevice);
                    cntTryAll = 0;
                    if (iShowLayoutBluetooth) {
                        showToast(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.noConnectCloudBox));
                    }
                }
            }
        } catch (Exception e) {
            MyLog.e("MainActivity", "=resultGetKeyBT fail===");
            e.printStackTrace();
        }
    }
    //get key from cloudbox

    public void authenToRemoteHost(final String addressDevice) {
        try {

            MyLog.d("MainActivity", "==authenToRemoteHost=addressDevice=" + addressDevice + "==" + MyApplication.flagBluetoothBLE + "=getInfoFinish=" + getInfoFinish
                    + "=model=" + MyApplication.structBT_Info.getmodel() + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED + "=iSTATE_CONNECTING=" + iSTATE_CONNECTING);
            StopTimer(timerGetDataBT);
            currentAddress = addressDevice;
            staticGetDataBT = 0;
            cntTryGetKey = 0;
            cntGetDataBT = 0;
            StepCmd = 0;
            disKey_slot14 = null;
            deviceKey_slot13 = null;
            crcUsing = 0;
            timerGetDataBT = new Timer();
            timerGetDataBT.schedule(new TimerTask() {
                Handler handler0 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (!videoIntroComplete)
                            return;
                        if (!getInfoFinish && (MyApplication.flagBluetoothBLE || MyApplication.structBT_Info.getmodel() != 0)) {
                            getInfoDevice();
                        } else {
                            if (MyApplication.structBT_Info.getmodel() == 0 || getInfoFinish) {
                                if (cntTryGetKey > 2) {
                                    MyLog.e("MainActivity", "=AsynTaskAuthenHost cntTryGetKey==");
                                    staticGetDataBT = -1;
                                    resultGetKeyBT(staticGetDataBT, addressDevice);
                                    return;
                                }
                                if (staticGetDataBT == 0) {
                                    staticGetDataBT = 1;
                                    StepCmd++;
                                    SecureRandom random = new SecureRandom();
                                    int randomAppNumber = random.nextInt(Integer.MAX_VALUE) + 1;

                                    String hex = String.format("%08x", randomAppNumber);
                                    sentRandom = hex.getBytes();
                                    MyLog.e("MainActivity", "   AsynTaskAuthenHost randomAppNumber=" + randomAppNumber + "=sentRandom.length=" + sentRandom.length + "=hex=" + hex
                                            + "=sentRandom=" + sentRandom.length + "=StepCmd=" + StepCmd + "=model=" + MyApplication.structBT_Info.getmodel()
                                            + "=flagBluetoothBLE_SP=" + MyApplication.flagBluetoothBLE_SP + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED + "=iSTATE_CONNECTING=" + iSTATE_CONNECTING);
                                    if ((MyApplication.flagBluetoothBLE && MyApplication.structBT_Info.getmodel() != 300) ||
                                            (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP)) {
                                        String prefix = "#";
                                        cmdPackage = prefix.getBytes();
                                        int len = cmdPackage.length + 2 + sentRandom.length;
                                        byte[] cmd = new byte[len];
                                        System.arraycopy(cmdPackage, 0, cmd, 0, cmdPackage.length);
                                        System.arraycopy(sentRandom, 0, cmd, cmdPackage.length, sentRandom.length);
                                        cmd[len - 2] = '#';
                                        cmd[len - 1] = 'E';
                                        sendDataBLE(StepCmd, cmd);
                                    } else {
                                        String prefix = cmd1 + "#";
                                        if (StepCmd == 2) {
                                            prefix = cmd2 + "#";
                                        }
                                        cmdPackage = prefix.getBytes();
                                        int len = cmdPackage.length + 2 + sentRandom.length;
                                        byte[] cmd = new byte[len];
                                        System.arraycopy(cmdPackage, 0, cmd, 0, cmdPackage.length);
                                        System.arraycopy(sentRandom, 0, cmd, cmdPackage.length, sentRandom.length);
                                        cmd[len - 2] = '#';
                                        cmd[len - 1] = 'E';
                                        if (MyApplication.structBT_Info.getmodel() == 0 || MyApplication.flagBluetoothBLE) {
                                            MyLog.e("MainActivity", "=getkey=StepCmd=" + StepCmd + "==" + bytesToHex2(cmd));
                                            if (MyApplication.structBT_Info.getmodel() == 300) {
                                                writeBluetoothBle(null, cmd);
                                            } else {
                                                iSendCMD = true;
                                                mChatService.write(cmd);
                                            }
                                        } else {
                                            String cmdSend = new String(cmd);
                                            MyApplication.receiveDataBTLength = 0;
                                            sendBTMessage(cmdSend);
                                        }
                                    }
                                    iReceiveOk = false;
                                    MyLog.d("MainActivity", "=AsynTaskAuthenHost  MESSAGE_READ0 iReceiveOk=" + iReceiveOk + "=cntGetDataBT=" + cntGetDataBT + "=cntTryGetKey=" + cntTryGetKey);
                                } else if (staticGetDataBT == 1) {
                                    cntGetDataBT++;
                                    if (cntGetDataBT > 5 && !iReceiveOk) {
                                        MyLog.e("MainActivity", "=AsynTaskAuthenHost =cntGetDataBT=" + cntGetDataBT);
                                        staticGetDataBT = -1;
                                        resultGetKeyBT(staticGetDataBT, addressDevice);
                                        return;
                                    }
                                    // receive result
                                    if (iReceiveOk) {
                                        int arg1 = MainActivity.messageReceive.arg1;
                                        int tmpRece = 0;
                                        if ((CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP)) {
                                            tmpRece = 32;
                                        } else {
                                            if (MyApplication.structBT_Info.getmodel() != 0 && !MyApplication.flagBluetoothBLE) {
                                                tmpRece = 36;
                                            } else {
                                                if (MyApplication.flagBluetoothBLE && MyApplication.structBT_Info.getmodel() != 300) {
                                                    tmpRece = 32;
                                                } else {
                                                    tmpRece = 38;
                                                }
                                            }
                                        }

                                        MyLog.d("MainActivity", "==iReceiveOk=arg1=" + arg1 + "=tmp=" + tmpRece);
                                        if (arg1 != tmpRece) {
                                            MyLog.d("MainActivity", "==fail here StepCmd=" + StepCmd);
                                            cntGetDataBT = 0;
                                            cntTryGetKey++;
                                            staticGetDataBT = 0;
                                            StepCmd--;
                                        } else {
                                            byte[] receive = new byte[32];
                                            if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP) {
                                                receive = (byte[]) messageReceive.obj;
                                            } else if (MyApplication.structBT_Info.getmodel() != 0 && !MyApplication.flagBluetoothBLE) {
                                                int cntCMd = MyApplication.defaultBTReceive_ATD.length();
                                                System.arraycopy((byte[]) messageReceive.obj, cntCMd, receive, 0, messageReceive.arg1 - cntCMd - 1);
                                            } else {
                                                receive = (byte[]) messageReceive.obj;
                                            }

                                            byte[] shaA = sha256_Encrypte_A(sentRandom);
                                            if (shaA == null) {
                                                MyLog.e("", "...............create sha256_A null");
                                                staticGetDataBT = -1;
                                                resultGetKeyBT(staticGetDataBT, addressDevice);
                                                return;
                                            }
                                            byte[] sha256_device = new byte[32];
                                            if (MyApplication.structBT_Info.getmodel() == 0 || MyApplication.structBT_Info.getmodel() == 300) {
                                                String tmpString = new String(receive, 0, messageReceive.arg1);
                                                String[] temCMD = tmpString.split("[#]");
                                                if ((StepCmd == 1 && !temCMD[0].equals(cmd1)) || (StepCmd == 2 && !temCMD[0].equals(cmd2))) {
                                                    MyLog.e("", "...............not equal cmd");
                                                    staticGetDataBT = -1;
                                                    resultGetKeyBT(staticGetDataBT, addressDevice);
                                                    return;
                                                }
                                                System.arraycopy(receive, (cmdPackage.length), sha256_device, 0, 32);
                                            } else {
                                                System.arraycopy(receive, 0, sha256_device, 0, 32);
                                            }
                                            if (StepCmd == 1) {
                                                disKey_slot14 = parseKeyServer(shaA, sha256_device);
                                                MyLog.e("disKey_slot14", bytesToHex2(disKey_slot14));
                                            } else {
                                                deviceKey_slot13 = parseKeyServer(shaA, sha256_device);
                                                MyLog.e("deviceKey_slot13", bytesToHex2(deviceKey_slot13));
                                                staticGetDataBT = 2;
                                                StepCmd = -1;
                                                resultGetKeyBT(staticGetDataBT, addressDevice);
                                            }
                                            cntGetDataBT = 0;
                                            cntTryGetKey = 0;
                                            staticGetDataBT = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                };

                public void run() {
                    handler0.sendEmptyMessage(0);
                }
            }, 500, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getInfoDevice() {
        try {
            MyLog.d("MainActivity", "==getInfoDevice=flagBluetoothBLE=" + MyApplication.flagBluetoothBLE);
            MyApplication.receiveDataBTLength = 0;
            if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP) {
                StepCmd = GETINFO;
                iSendCMD = true;
                byte[] bytes = BLE_cmd_info.getBytes();
                mChatService.write(bytes);
            } else {
                if (MyApplication.flagBluetoothBLE) {
                    StepCmd = GETINFO;
                    writeBluetoothBle(null, new byte[]{'S', 'C', '=', 'I', 'N', 'F', 'O'});
                } else {
                    StepCmd = MyApplication.cmdBT_getInfoDevice;
                    sendBTMessage("" + (char) StepCmd);
                }
            }
        } catch (Exception e) {
        }
    }

    private void getConfigBasic() {
        try {
            if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) || MyApplication.structBT_Info.getmodel() == 302) {
                StepCmd = GET_MIX_VOL;
                sendDataBLE(GET_MIX_VOL, null);
            } else {
                if (MyApplication.structBT_Info.getmodel() == 300) {
                    StepCmd = GET_MIX_VOL;
                    writeBluetoothBle(BLE_cmd_GetGain, null);
                } else sendChangeCmdBT(null, MyApplication.cmdBT_getConfigBasic, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getConfigAdvanced() {
        try {
            MyLog.e("MainActivity", "=getConfigAdvanced==" + MyApplication.structBT_Info.getmodel());
            if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) || MyApplication.structBT_Info.getmodel() == 302) {
                StepCmd = CHANGE_CONFIG_ADVANCED;
                sendDataBLE(CHANGE_CONFIG_ADVANCED, null);
            } else {
                sendChangeCmdBT(null, 99, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] sha256_Encrypte_A(byte[] sentRandom) {
        try {
            byte[] pkeyShareDefaultByte = ByteBuffer.allocate(4).putInt(1567890123).array();
            byte[] tmpPkey = new byte[4];
            int n = pkeyShareDefaultByte.length - 1;
            for (int i = 0; i < pkeyShareDefaultByte.length; i++) {
                tmpPkey[n] = pkeyShareDefaultByte[i];
                n--;
            } // tmpPkey holds the shared key bytes in reversed (little-endian) order
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(sentRandom);
            digest.update(tmpPkey);
            byte[] sha256_A = digest.digest();
            return sha256_A;
        } catch (Exception e) {
            return null;
        }
    }

    // key = vpslot13 ^ sha256_A
    private byte[] parseKeyServer(byte[] sha256_A, byte[] vpslot13) {
        byte[] device_key = new byte[32];
        try {
            for (int k = 0; k < vpslot13.length; k++) {
                device_key[k] = (byte) (sha256_A[k] ^ vpslot13[k]);
            }
            return device_key;
        } catch (Exception e) {
        }
        return null;
    }

    private void bluetoothKeyServer() {
        try {
            MyLog.d("MainActivity", "=bluetoothKeyServer=StepCmd=" + StepCmd + "=model=" + MyApplication.structBT_Info.getmodel());
            if (deviceKey_slot13 == null || deviceKey_slot13.length <= 0) {
                MyLog.d("MainActivity", "=bluetoothKeyServer==empty");
                return;
            }
            cntTryAll = 0;
            iSTATE_CONNECTING = false;
            iSTATE_CONNECTED = true;
            boolean iFoundDevice = false;
            Set<BluetoothDevice> pairedDevices = getBondedDevices(mBluetoothAdapter);
            for (BluetoothDevice device : pairedDevices) {
                if (device.getAddress().equals(MyApplication.device.getAddress())) {
                    iFoundDevice = true;
                    break;
                }
            }
            if (!iFoundDevice)
                pairDevice(MyApplication.device);
        } catch (Exception e) {
            MyLog.e("MainActivity", "=bluetoothKeyServer fail===");
            e.printStackTrace();
        }
    }

    private void changeListEchoDelay(int valueDevice) {
        try {
            MyLog.d("MainActivity", "=changeListEchoDelay=model=" + valueDevice);
            switch (valueDevice) {
                case 1:
                case 4:
                case 104:
                case 105:
                    CmdNrpn.GenerateValuesBox(18);
                    break;
                case 100:
                    CmdNrpn.GenerateValuesBox(17);
                    break;
            }
        } catch (Exception e) {
        }
    }
}

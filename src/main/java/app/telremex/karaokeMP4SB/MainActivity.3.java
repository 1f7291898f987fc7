/*
 * Runs the app's one activity: it hosts karaoke playback, search and settings fragments, and
 * drives a Bluetooth link to an external microphone and mixer box. The constructor builds every
 * Handler and receiver. mReceiver turns system Bluetooth events into connectDevice calls. mHandler
 * decodes replies from the Bluetooth service, using StepCmd and iSendCMD to track which reply is
 * awaited. mGattUpdateReceiver does the same job for BLE GATT events. Playback runs through
 * karaokePlayerHandler (commands by code) and handlerSetVideo (default video or the chosen song),
 * and much of the shared state lives in static fields here and in MyApplication.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnSlider;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.SFavourityView;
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
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.CmdNrpn;
import app.telremex.utils.MacAddressFormat;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Status.PortraitNextStop;
import app.zalsalio.Status.PortraitPlayPause;
import app.zalsalio.Status.PortraitRepeat;
import app.zalsalio.control.PortraitSwitchVocalView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.BluetoothDeviceView;
import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.BluetoothTextView;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.KaraokeScoring;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TreeMap;
import telremex.com.vn.midisoft.MidiSoft;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;
import vn.com.telremex.params.SongInfo;

/**
 * Implements the callback interfaces of its fragments, dialogs and Bluetooth helpers, so each of
 * them reports straight to this activity. A new fragment that needs to call back adds its listener
 * interface to this list.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {
    /**
     * Log tag passed to every MyLog and Log call in this class.
     */
    private final String TAB = "MainActivity";

    /**
     * Receives key, tempo and melody in karaokePlayerHandler code 23. It must be assigned before
     * that message arrives, or those calls throw a NullPointerException.
     */
    private MidiSoft mMidiPlayer;
    private boolean isRefreshMainActivity = true;

    /**
     * Used when building device views and text views, and when loading the saved Bluetooth address
     * in serviceListener.
     */
    private Context context;
    /**
     * Called only after a null check, in karaokePlayerHandler code 24, to refresh the greeting
     * settings screen.
     */
    private OnMainListener fragmentListener;
    /**
     * Told about a new vocal mode read from the box. It is called only while
     * iShowMenuSettingFragment is true, because it is not checked for null.
     */
    private OnMainSettingFragmentListener MainSettingFragmentListener;

    // Volume Control
    AudioManager mAudioManager;
    // Layout Views
    private LinearLayout newDevicesListView;
    /**
     * Holds only the most recently built device view and is overwritten for each device. The map
     * bluetoothDevices keeps every view by address.
     */
    private BluetoothDeviceView bluetoothDeviceView;
    private BluetoothHeadView bluetoothHeadView;
    private final String[] LOOP_FRAG = {"SONG", "NUMBERSONG", "MUSICIAN", "SINGER"};
    /**
     * Name of the fragment now on screen. mHandler compares it with "CONTROL_MICRO" and
     * "CONTROL_MICRO_BASIC" to redraw the microphone control after a config reply, and
     * karaokePlayerHandler compares it with "SETTING_GREETING". It is static, so the value
     * outlives one instance of the activity.
     */
    public static String FRAG_TYPE = "";

    /**
     * Stopped in mHandler when a load-config command is refused, before a retry or the error
     * dialog.
     */
    private Timer timerCheckLoadConfig;
    /**
     * Stopped as soon as a GATT connection is reported.
     */
    private Timer timerCheckATCommand;
    /**
     * Stopped whenever the link fails, drops or ends, so no further data requests go to a device
     * that is gone.
     */
    private Timer timerGetDataBT;

    /**
     * Song now playing or about to play, shared statically. handlerSetVideo plays it when the
     * message is non-zero. The dance commands set it to null before starting dance play, and a
     * null value makes handlerSetVideo only hide the lyric line.
     */
    public static Song playingSong;
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();
    /**
     * Shared playlist singleton. The code here changes it only inside synchronized (listIDs), so
     * other threads that touch it must take the same lock.
     */
    public static Playlist listIDs = Playlist.getInstance();
    /**
     * Read after a GET_INFO reply. When it is non-null, StepCmd goes to -1 and nothing more is
     * awaited. When it is null, StepCmd goes to 0 and cntGetDataBT and staticGetDataBT are reset,
     * so data fetching starts over.
     */
    byte[] deviceKey_slot13;
    /**
     * Ordinal of playingSong's AppConfig.MEDIA_TYPE, set in handlerSetVideo. It holds -1 until a
     * song has been started.
     */
    public static int playingMediaType = -1;

    /**
     * True while the Bluetooth device list is on screen. setBtnOnOff and every addView are gated
     * on it. Device views are still created and stored in bluetoothDevices while it is false.
     */
    private static boolean iShowLayoutBluetooth = false;
    /**
     * Set when A2DP reports a connection or when a bonding completes. When the service then falls
     * back to STATE_NONE or STATE_LISTEN, mHandler calls connectWithBTOther instead of resetting
     * the status. User clicks clear it before connecting.
     */
    public static boolean iSTATE_CONNECTED_otherSC = false;
    /**
     * One slot for the last reply to command step 1 or 2, paired with iReceiveOk. A new Message is
     * assigned each time rather than the old one being changed, and a second reply that arrives
     * before the first is consumed replaces it.
     */
    private static Message messageReceive = new Message();
    /**
     * Together with iSTATE_CONNECTED it guards every automatic connect. All auto-connect paths
     * require both to be false, so only one attempt runs at a time. A user click while this is
     * true only shows a toast.
     */
    public static boolean iSTATE_CONNECTING = false;
    public static boolean iSTATE_CONNECTED = false;
    /**
     * MAC address of the linked device, or "" when there is none. It is cleared on
     * STATE_CONNECTING with the adapter off and on MESSAGE_DEVICE_ADDRESS, and it is compared with
     * a tapped device to detect a tap on the device that is already connected.
     */
    public static String currentAddress = "";
    /**
     * Gates the call to MainSettingFragmentListener when a mode reply arrives, so that listener is
     * only used while the menu is shown.
     */
    public static boolean iShowMenuSettingFragment = false;

    // group layout
    MainGroupView mainGroupView;
    boolean videoIntroComplete = true;
    private VideoView mVideoView;
    /**
     * When it equals 1, handlerSetVideo with message 0 skips the default video, the piano timer
     * and the control refresh completely.
     */
    private int playingOneTouchType;
    /**
     * Records which vocal control layout is active. true means the normal one and false the singer
     * layout. handlerSetVideo calls requestShowVocal only when this flag flips, so the same kind
     * of song twice in a row makes no layout request.
     */
    boolean enableBtnSinger = false;
    private int passingID = 0;

    private View portraitS3, portraitS4;
    private TextView txtGuideStatus;
    private PortraitSwitchVocalView portraitSwitchVocalView;
    private PortraitSearchView portraitSearchView;
    private PortraitRepeat portraitRepeat;
    private PortraitPlayPause portraitPlayPause;
    private PortraitNextStop portraitNextStop;
    private SFavourityView favourityView;
    private PortraitRightTabFragView rightTabFragView;

    boolean flagLoadFirstTime = false;

    // Control
    public ControlBtnCircle ControlBtnCircle_Tone, ControlBtnCircle_Vocal;
    public ControlBtnSlider ControlBtnSlider_Key, ControlBtnSlider_Tempo, ControlBtnSlider_Melody;

    // Processbar
    private RelativeLayout loadingProgress;

    private boolean iOnPause = false;

    private int countStart = 0;

    // Remote to Android
    private int lastKeyCode = 0;
    private long timeLastKeyCode = 0;
    long timeBetweenTwoClick = 2000L;
    private int prevKey = 0;
    private int curPressKey = 0;
    private long lastSysTics = 0;
    private int numIndex = 0;

    private DialogExitApp dialogExitApp = null;

    boolean showScore = false;

    private String FRAG_SAVE = "";
    private boolean iBluetoothEnable;
    UpdateDialog mDialog;
    private BluetoothLeService mBluetoothLeService;
    private ProcessAuthenTask processAuthenTask;


    // Constructor
    public MainActivity() {
        countTryWowzaListTask = 0;
        processingSongLyricMidi = true;
        stopCheckWowzaListLinkFromServer = false;
        countSuccess = 0;
        countFailedStart = 0;
        countFailed = 0;
        timeAuthenStart = 0L;
        listOfflineVideo = new ArrayList<>();
        listOfflineCloud = new ArrayList<>();
        flagVoice = false;
        // Request code that identifies the reply from the speech-input activity. Any int works as
        // long as no other request in this activity uses 121.
        REQ_CODE_SPEECH_INPUT = 121;
        countRunningTitle = 0;
        countWowzaEnd = 0;
        flagMainServer = true;
        // Switches the portrait status bar. what 0 shows only the guide text and hides repeat,
        // play/pause, next/stop and the two S3/S4 views; any other value does the reverse. The
        // test looks only at txtGuideStatus and portraitRepeat, so the other four views are
        // assumed to always change together with portraitRepeat.
        handlerPortraitStatus = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (txtGuideStatus.getVisibility() != View.VISIBLE
                            || portraitRepeat.getVisibility() != View.GONE) {
                        txtGuideStatus.setVisibility(View.VISIBLE);
                        portraitRepeat.setVisibility(View.GONE);
                        portraitPlayPause.setVisibility(View.GONE);
                        portraitNextStop.setVisibility(View.GONE);
                        portraitS3.setVisibility(View.GONE);
                        portraitS4.setVisibility(View.GONE);
                    }
                } else {
                    if (txtGuideStatus.getVisibility() != View.GONE
                            || portraitRepeat.getVisibility() != View.VISIBLE) {
                        txtGuideStatus.setVisibility(View.GONE);
                        portraitRepeat.setVisibility(View.VISIBLE);
                        portraitPlayPause.setVisibility(View.VISIBLE);
                        portraitNextStop.setVisibility(View.VISIBLE);
                        portraitS3.setVisibility(View.VISIBLE);
                        portraitS4.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        timeSearchNext = 0L;
        edSearchOldStr = "";
        // custom back time
        timeBackResult = 0L;
        valuetest = 0;
        myToast = null;
        mBluetoothAdapter = null;
        mChatService = null;
        bluetoothDevices = new TreeMap<>();
        DISK_KEYS = "DISK_KEYS_PLACEHOLDER";
        MAX_RANDOM = 112412;
        cntTryGetKey = 0;
        cntTryAll = 0;
        // ASCII command strings for the box. cmd4 and cmd5 are also searched for in incoming text
        // in mHandler's MESSAGE_READ branch, to recognise the replies to mode and EQ requests.
        BLE_cmd_info = "SC=INFO";
        BLE_cmd_ChangeGain = "SC=GAIN";
        BLE_cmd_ChangeGainMode = "SC=GMODE";
        BLE_cmd_SaveGainMode = "SC=GSAVE";
        BLE_cmd_GetGain = "SC=GETG";
        cmd1 = "SC=1";
        cmd2 = "SC=2";
        cmd3 = "SC=OK";
        cmd4 = "SC=MODE";
        cmd5 = "SC=EQ";
        EQ_MIDI = 1;
        EQ_OTHER = 0;
        modeVocalBT = 0;
        // Request/response step. -1 means nothing is awaited. 1 and 2 are key commands whose
        // replies go to messageReceive, 3 is the GET_INFO request, and 99, 100, 101 and 102 expect
        // the matching "L", "S" and "E" acknowledgements. Other values come from MyApplication
        // command constants. Each handled reply puts it back to -1 so the next command is not
        // mistaken for the old one.
        StepCmd = 0;
        // Set when a step 1 or 2 reply has been stored in messageReceive.
        iReceiveOk = false;
        timerAutoScan = null;
        iRunFirst = false;
        iScanning = false;
        ConfigKSDefault = Arrays.asList(0x91, 0x91, 0x27, 0x91, 0x32, 0x92, 0x6B, 0x84, 0x64, 0x00, 0x43, 0x00, 0x64);
        modelNoKey = false;
        pastBlueTooth = false;
        // bluetoothLoopTime is in milliseconds. cntAutoScanBluetooth starts at the full
        // bluetoothLoopCount of 16.
        bluetoothLoopCount = 16;
        bluetoothLoopTime = 500L;// 500ms
        cntAutoScanBluetooth = bluetoothLoopCount;
        iFirstShowToastOnresume = false;
        // MAC addresses that automatic connects must skip. An address is added when a pairing
        // request raised by an automatic connect is cancelled within 30 s, and removed when that
        // device reaches STATE_CONNECTED. The FOUND path checks it through
        // checkDeviceNoAutoConnect.
        listBTNoAutoConnect = new ArrayList<>();
        iBTDeviceAutoConnect = false;
        timeCheckDeviceAutoConnect = 0L;
        // Handles system Bluetooth broadcasts. Each device gets at most one BluetoothDeviceView in
        // bluetoothDevices, keyed by MAC address, and devices already listed or bonded only
        // trigger a connect attempt. Any exception is caught and printed, so one bad intent cannot
        // crash the activity.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    MyLog.d(TAB, "receive intent for action : " + action);
                    // Reacts to TURNING_OFF and TURNING_ON rather than the final OFF and ON
                    // states, so the switch in the header flips as soon as the change starts. The
                    // return skips the A2DP chain below.
                    if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                        MyLog.e(TAB, "=ACTION_STATE_CHANGED==" + mBluetoothAdapter.getState());
                        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                            MyLog.d(TAB, "==STATE_TURNING_OFF=");
                            if (iShowLayoutBluetooth) {
                                bluetoothHeadView.setBtnOnOff(false);
                            }
                            disableBluetooth();
                            return;
                        }
                        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
                            MyLog.d(TAB, "==STATE_TURNING_ON=" + timerAutoScan);
                            if (iShowLayoutBluetooth) {
                                bluetoothHeadView.setBtnOnOff(true);
                            }
                            EnableBluetooth();
                            return;
                        }
                    } else if ("android.bluetooth.device.action.FOUND".equals(action)) {
                        // A device that is already known or bonded only gets a connect attempt,
                        // then the method returns. Every other device adds the "other devices"
                        // header once and a new view, and may be auto-connected.
                        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        try {
                            if (bluetoothDevices.containsKey(device.getAddress())
                                    || device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                if (!iSTATE_CONNECTING && !iSTATE_CONNECTED
                                        && !checkDeviceNoAutoConnect(device.getAddress())) {
                                    connectDevice(device.getAddress(), 0, false);
                                    iBTDeviceAutoConnect = true;
                                    timeCheckDeviceAutoConnect = System.currentTimeMillis();
                                }
                                return;
                            }
                            // iHasBondDevice moves 0 → 1 when the paired header is added in
                            // serviceListener and up to 2 when the "other devices" header is added
                            // here. For example, with a value of 1, the first unknown device moves
                            // it to 2 and adds the header, and later devices add no header.
                            if (iHasBondDevice < 2) {
                                iHasBondDevice = 2;
                                if (iShowLayoutBluetooth) {
                                    BluetoothTextView OtherTextView = new BluetoothTextView(MainActivity.this.context,
                                            getResources().getString(R.string.title_other_devices));
                                    newDevicesListView.addView(OtherTextView);
                                }
                            }
                            bluetoothDeviceView = new BluetoothDeviceView(MainActivity.this.context, MainActivity.this, device, false);
                            // A tap connects with true as the third argument and clears
                            // iBTDeviceAutoConnect, so cancelling the pairing it raises never puts
                            // the device on listBTNoAutoConnect. It also clears
                            // iSTATE_CONNECTED_otherSC, so a later drop resets the status instead
                            // of trying the other link.
                            bluetoothDeviceView.setOnBluetoothDeviceViewListener(new BluetoothDeviceView.OnBluetoothDeviceViewListener() {
                                @Override
                                public void onDeviceBluetoothClick(BluetoothDevice device) {
                                    if (!iSTATE_CONNECTING) {
                                        iSTATE_CONNECTED_otherSC = false;
                                        connectDevice(device.getAddress(), 0, true);
                                        iBTDeviceAutoConnect = false;
                                    } else {
                                        showToast(getResources().getString(R.string.Bluetooth_conneting));
                                    }
                                }

                                @Override
                                public void onDeviceBluetoothDelete(BluetoothDevice device) {
                                    MyLog.d(TAB, "=onDeviceBluetoothDelete==address=" + device.getAddress());
                                }
                            });
                            bluetoothDevices.put(device.getAddress(), bluetoothDeviceView);
                            if (iShowLayoutBluetooth) {
                                newDevicesListView.addView(bluetoothDeviceView);
                            }
                            if (!iSTATE_CONNECTING && !iSTATE_CONNECTED
                                    && !checkDeviceNoAutoConnect(device.getAddress())) {
                                connectDevice(device.getAddress(), 0, false);
                                iBTDeviceAutoConnect = true;
                                timeCheckDeviceAutoConnect = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            MyLog.d(TAB, "=BroadcastReceiver ACTION_FOUND fail==" + device.getAddress());
                        }
                    } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                        // End of a discovery scan. stopDiscovery is called in response to it.
                        stopDiscovery();
                    } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                        // Runs only while idle. A known or bonded device gets a connect, as in
                        // FOUND. A newly listed one also connects at once, without the
                        // checkDeviceNoAutoConnect test that FOUND applies.
                        if (!iSTATE_CONNECTED && !iSTATE_CONNECTING) {
                            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            MyLog.d(TAB, "ACTION_ACL_CONNECTED=currentAddress=" + currentAddress + "=getName="
                                    + device.getName() + "=getAddress=" + device.getAddress()
                                    + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED + "=iSTATE_CONNECTING="
                                    + iSTATE_CONNECTING);
                            if (bluetoothDevices.containsKey(device.getAddress())
                                    || device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                MyLog.d(TAB, "ACTION_ACL_CONNECTED1=");
                                connectDevice(device.getAddress(), 0, false);
                                iBTDeviceAutoConnect = true;
                                timeCheckDeviceAutoConnect = System.currentTimeMillis();
                                return;
                            }
                            if (iHasBondDevice < 2) {
                                iHasBondDevice = 2;
                                if (iShowLayoutBluetooth) {
                                    BluetoothTextView OtherTextView = new BluetoothTextView(MainActivity.this.context,
                                            getResources().getString(R.string.title_other_devices));
                                    newDevicesListView.addView(OtherTextView);
                                }
                            }
                            bluetoothDeviceView = new BluetoothDeviceView(MainActivity.this.context, MainActivity.this, device, false);
                            bluetoothDeviceView.setOnBluetoothDeviceViewListener(new BluetoothDeviceView.OnBluetoothDeviceViewListener() {
                                @Override
                                public void onDeviceBluetoothClick(BluetoothDevice device) {
                                    if (!iSTATE_CONNECTING) {
                                        iSTATE_CONNECTED_otherSC = false;
                                        connectDevice(device.getAddress(), 0, true);
                                        iBTDeviceAutoConnect = false;
                                    } else {
                                        showToast(getResources().getString(R.string.Bluetooth_conneting));
                                    }
                                }

                                @Override
                                public void onDeviceBluetoothDelete(BluetoothDevice device) {
                                    MyLog.d(TAB, "=onDeviceBluetoothDelete==address=" + device.getAddress());
                                }
                            });
                            bluetoothDevices.put(device.getAddress(), bluetoothDeviceView);
                            if (iShowLayoutBluetooth) {
                                newDevicesListView.addView(bluetoothDeviceView);
                            }
                            MyLog.d(TAB, "ACTION_ACL_CONNECTED2=");
                            connectDevice(device.getAddress(), 0, false);
                            iBTDeviceAutoConnect = true;
                            timeCheckDeviceAutoConnect = System.currentTimeMillis();
                        }
                    } else if ("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(action)) {
                        MyLog.d(TAB, "ACTION_ACL_DISCONNECT_REQUESTED=");
                    } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                        MyLog.e(TAB, "=ACTION_ACL_DISCONNECTED=iSTATE_CONNECTED=" + iSTATE_CONNECTED
                                + "=flagBluetoothBLE=" + MyApplication.flagBluetoothBLE);
                        // A low-level disconnect resets the status only when
                        // MacAddressFormat.iDeviceParseMacSddress or the BLE flag is set and the
                        // link was up. Otherwise the service's own state message handles it.
                        if ((MacAddressFormat.iDeviceParseMacSddress || MyApplication.flagBluetoothBLE)
                                && iSTATE_CONNECTED) {
                            changeStatusBTNone();
                        }
                    }
                    // This is a separate if chain, not part of the one above, so it is tested for
                    // every action unless a branch above has already returned.
                    if (action.equals("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")) {
                        // A missing extra defaults to 0, which matches neither STATE_CONNECTED nor
                        // STATE_DISCONNECTING, so nothing happens.
                        int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0);
                        MyLog.d(TAB, "==BluetoothA2dp ACTION_CONNECTION_STATE_CHANGED=state=" + state
                                + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED + "=flagBluetoothBLE="
                                + MyApplication.flagBluetoothBLE);
                        // Audio connected through the phone's A2DP profile. The activity marks the
                        // other link as up, marks A2DP ready, and opens its own link to the same
                        // device if it is idle.
                        if (state == BluetoothProfile.STATE_CONNECTED) {
                            iSTATE_CONNECTED_otherSC = true;
                            setIsA2dpReady(true);
                            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            if (!iSTATE_CONNECTED && !iSTATE_CONNECTING) {
                                connectDevice(device.getAddress(), 0, false);
                            }
                        } else if (state == BluetoothProfile.STATE_DISCONNECTING
                                && (MacAddressFormat.iDeviceParseMacSddress || MyApplication.flagBluetoothBLE)
                                && iSTATE_CONNECTED) {
                            changeStatusBTNone();
                        }
                    } else if (action.equals("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED")) {
                        MyLog.d(TAB, "=ACTION_PLAYING_STATE_CHANGED=");
                        // 10: playing, 11: not playing
                        int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 11);
                        MyLog.d(TAB, "receive intent for action2 : " + state);
                        if (state == 10) {
                            MyLog.d(TAB, "A2DP start playing");
                        } else {
                            MyLog.d(TAB, "A2DP stop playing");
                        }
                    } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                        // Integer.MIN_VALUE as the default means a missing extra matches no bond
                        // state, so the event is ignored.
                        int state = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE",
                                Integer.MIN_VALUE);
                        int prevState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE",
                                Integer.MIN_VALUE);
                        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        MyLog.e(TAB, "=ACTION_BOND_STATE_CHANGED=state1=" + state + "=prevState=" + prevState
                                + "=currentAddress=" + currentAddress + "==" + device.getAddress()
                                + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED + "=iSTATE_CONNECTING="
                                + iSTATE_CONNECTING + "=cntTryAll=" + cntTryAll);
                        // BOND_NONE directly after BOND_BONDING means the pairing was cancelled or
                        // failed. For example, an automatic connect at t followed by a cancel at t
                        // + 12 s gives 12000 < 30000, so the address is blocked from automatic
                        // connects. A cancel at t + 45 s only sets iCancelBTRequestPair.
                        if (state == BluetoothDevice.BOND_NONE) {
                            if (prevState == BluetoothDevice.BOND_BONDING) {
                                long now = System.currentTimeMillis();
                                MyLog.d(TAB, "=cancel pairing=iBTDeviceAutoConnect=" + iBTDeviceAutoConnect
                                        + "=time=" + (now - timeCheckDeviceAutoConnect));
                                MyApplication.iCancelBTRequestPair = true;
                                // a pairing request cancelled shortly after an automatic connect blocks further auto connects
                                if (iBTDeviceAutoConnect && now - timeCheckDeviceAutoConnect < 30000L) {
                                    timeCheckDeviceAutoConnect = 0L;
                                    iBTDeviceAutoConnect = false;
                                    iSTATE_CONNECTED_otherSC = false;
                                    listBTNoAutoConnect.add(device.getAddress());
                                    MyLog.d(TAB, "=cancel pairing here=");
                                }
                            } else if (iSTATE_CONNECTED_otherSC) {
                                iSTATE_CONNECTED_otherSC = false;
                                changeStatusBTNone();
                            }
                        } else if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                            iSTATE_CONNECTED_otherSC = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Handles the messages of the Bluetooth service
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    byte[] readBuf;
                    String readMessage;
                    switch (msg.what) {
                        case 1: // MESSAGE_STATE_CHANGE
                            MyLog.d(TAB, "==handleMessage=MESSAGE_STATE_CHANGE=");
                            switch (msg.arg1) {
                                // Connected: the connect timeout timer stops and the auto scan
                                // restarts. The address is removed from the no-auto-connect list
                                // so future automatic connects to it are allowed again, then the
                                // device checks run.
                                case 3: // STATE_CONNECTED
                                    MyLog.d(TAB, "==handleMessage=STATE_CONNECTED=" + timerAutoScan + "=Address=" + MyApplication.device.getAddress() + "=Name=" + MyApplication.device.getName() + "=flagBluetoothBLE=" + MyApplication.flagBluetoothBLE);
                                    StopTimer(MyApplication.timerBTConnect);
                                    autoScanBluetooth();
                                    try {
                                        listBTNoAutoConnect.remove(currentAddress);
                                    } catch (Exception e) {
                                    }
                                    CheckDeviceBT();
                                    break;
                                case 2: // STATE_CONNECTING
                                    // The connection is still in progress but the adapter has
                                    // meanwhile been turned off. The attempt is abandoned, and
                                    // cntTryAll is cleared so the next attempt starts fresh.
                                    iBluetoothEnable = mBluetoothAdapter.isEnabled();
                                    MyLog.d(TAB, "==handleMessage=STATE_CONNECTING=" + iBluetoothEnable);
                                    if (!iBluetoothEnable) {
                                        iSTATE_CONNECTING = false;
                                        iSTATE_CONNECTED = false;
                                        currentAddress = "";
                                        cntTryAll = 0;
                                        StopTimer(timerGetDataBT);
                                        showToast(getResources().getString(R.string.noConnect));
                                    }
                                    break;
                                case 1: // STATE_LISTEN
                                case 0: // STATE_NONE
                                    MyLog.d(TAB, "==handleMessage=not connect==cntTryAll=" + cntTryAll + "=iSTATE_CONNECTED_otherSC=" + iSTATE_CONNECTED_otherSC);
                                    // When the phone's audio link to the device is still up,
                                    // control goes to connectWithBTOther instead of dropping the
                                    // status.
                                    if (iSTATE_CONNECTED_otherSC) {
                                        connectWithBTOther();
                                        break;
                                    }
                                    changeStatusBTNone();
                                    break;
                            }
                            break;
                        case 5: // MESSAGE_DEVICE_ADDRESS
                            // The service puts the failing address under the "device_address" key.
                            // Connecting ends and the address is handed to clearStatusConnect to
                            // reset that device's view.
                            String addr = msg.getData().getString("device_address");
                            MyLog.d(TAB, "MESSAGE_DEVICE_ADDRESS===" + addr);
                            iSTATE_CONNECTING = false;
                            currentAddress = "";
                            StopTimer(timerGetDataBT);
                            clearStatusConnect(addr);
                            break;
                        case 8: // MESSAGE_DATA_FACE_DEVICE
                            // The config data ends any pending command. The hex text is built only
                            // for the log, and the micro control fragment is rebuilt if it is on
                            // screen so it shows the new values.
                            StepCmd = -1;
                            iSendCMD = false;
                            MyApplication.receiveDataBTLength = 0;
                            readBuf = (byte[]) msg.obj;
                            readMessage = bytesToHex2(readBuf);

                            MyLog.d(TAB, "==MESSAGE_DATA_FACE_DEVICE=arg1=" + msg.arg1 + "=readMessage=" + readMessage + "=FRAG_TYPE=" + FRAG_TYPE);
                            if (FRAG_TYPE.equals("CONTROL_MICRO")) {
                                changeToFragmentCONTROL_MICRO();
                            } else if (FRAG_TYPE.equals("CONTROL_MICRO_BASIC")) {
                                changeToFragmentCONTROL_MICRO_BASIC();
                            }
                            break;
                        case 11: // MESSAGE_DATA_CHANGE_CONFIG
                            StepCmd = -1;
                            iSendCMD = false;
                            MyApplication.receiveDataBTLength = 0;
                            MyLog.d(TAB, "==MESSAGE_DATA_CHANGE_CONFIG==FRAG_TYPE=" + FRAG_TYPE);
                            if (FRAG_TYPE.equals("CONTROL_MICRO")) {
                                changeToFragmentCONTROL_MICRO();
                            } else if (FRAG_TYPE.equals("CONTROL_MICRO_BASIC")) {
                                changeToFragmentCONTROL_MICRO_BASIC();
                            }
                            break;
                        case 9: // MESSAGE_DATA_ICKEY
                            MyApplication.receiveDataBTLength = 0;
                            MyLog.d(TAB, "=MESSAGE_DATA_ICKEY=StepCmd=" + StepCmd + "==" + msg.arg1);
                            // The key reply is kept only while step 1 or 2 is waiting for it.
                            // Otherwise it is dropped.
                            if (StepCmd == 1 || StepCmd == 2) {//cmd=1,2
                                messageReceive = new Message();
                                messageReceive.arg1 = msg.arg1;
                                messageReceive.obj = msg.obj;
                                iReceiveOk = true;
                                MyLog.d(TAB, "==handleMessage=MESSAGE_READ ok=arg1=" + messageReceive.arg1 + "=obj=" + messageReceive.obj);
                            }
                            break;
                        case 10: // MESSAGE_DATA_INFO
                            // Info arrives as ASCII fields split by '-', with arg1 as the byte
                            // count. The fields are model, BT version, revision and time,
                            // microphone version, then sam version, revision and time, and an
                            // optional ninth VFD flag. A missing ninth field only logs, but fewer
                            // than eight fields throw into the catch, which also skips
                            // setConfigKS.
                            checkATCommand = 10;
                            iSendCMD = false;
                            getInfoFinish = true;
                            MyApplication.receiveDataBTLength = 0;
                            MyLog.d(TAB, "==MESSAGE_DATA_INFO=StepCmd=" + StepCmd + "=iSendCMD=" + iSendCMD + "=arg1=" + msg.arg1 + "=readMessage=" + bytesToHex2((byte[]) msg.obj));
                            if (msg.arg1 > 0) {// arg1: data length
                                byte[] infoS = (byte[]) msg.obj;
                                String[] arrInfo;
                                try {
                                    MyLog.d(TAB, "==MESSAGE_DATA_INFO=readMessage1=" + new String(infoS, 0, msg.arg1));
                                    arrInfo = new String(infoS, 0, msg.arg1).split("-");
                                    MyApplication.structBT_Info.setmodel(Integer.parseInt(arrInfo[0]));// arrInfo[0]: model
                                    MyApplication.structBT_Info.setBT_version(arrInfo[1]);
                                    MyApplication.structBT_Info.setBT_reversion(arrInfo[2]);
                                    MyApplication.structBT_Info.setBT_Time(arrInfo[3]);
                                    MyApplication.structBT_Info.setMic_Version(arrInfo[4]);//arrInfo[4]: MIC software version
                                    MyApplication.structBT_Info.setsam_version(arrInfo[5]);//arrInfo[5]: Sam software version
                                    MyApplication.structBT_Info.setsam_reversion(arrInfo[6]);
                                    MyApplication.structBT_Info.setsam_Time(arrInfo[7]);
                                    try {
                                        MyApplication.structBT_Info.setVFD(Integer.parseInt(arrInfo[8]));// arrInfo[8]: 0 : No VFD - 1 : VFD
                                    } catch (Exception e) {
                                        MyLog.d(TAB, "==MESSAGE_DATA_INFO=no VFD=");
                                    }
                                    // iVersionNew records whether the sam firmware reaches
                                    // MyApplication.VersionNew and whether that changed since the
                                    // last report. 3 means it just became new, 2 new again, 1 just
                                    // became old, 0 old again. For example, starting at 0, a new
                                    // version gives 3, a second new one 2, then an old one 1.
                                    float fVersion = Float.parseFloat(MyApplication.structBT_Info.getSamVersion());
                                    if (fVersion >= MyApplication.VersionNew) {
                                        if (MyApplication.iVersionNew < 2) {
                                            MyApplication.iVersionNew = 3;
                                        } else {
                                            MyApplication.iVersionNew = 2;
                                        }
                                    } else {
                                        if (MyApplication.iVersionNew > 1) {
                                            MyApplication.iVersionNew = 1;
                                        } else {
                                            MyApplication.iVersionNew = 0;
                                        }
                                    }
                                    StepCmd = 0;
                                    MyLog.d(TAB, "=MESSAGE_DATA_INFO=" + new String(infoS, 0, msg.arg1)
                                            + "=model=" + MyApplication.structBT_Info.getmodel()
                                            + "=versionSam=" + fVersion + "=iVersionNew=" + MyApplication.iVersionNew);
                                    setConfigKS();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    MyLog.d(TAB, "=MESSAGE_DATA_INFO fail==");
                                }
                            }
                            break;
                        case 2: // MESSAGE_READ
                            // arg1 is the number of valid bytes in readBuf. Text containing "AT+"
                            // is the module's own output and is ignored. The branches below are
                            // tested in order: idle BLE notifications, step 1 or 2 and error
                            // replies, the mode and EQ replies, then acknowledgements for the
                            // awaited step.
                            readBuf = (byte[]) msg.obj;
                            readMessage = new String(readBuf, 0, msg.arg1);
                            MyLog.d(TAB, "==handleMessage=checkATCommand" + checkATCommand + "=MESSAGE_READ=" + msg.arg1 + "=readMessage=" + readMessage + "=StepCmd=" + StepCmd
                                    + "=iReceiveOk=" + iReceiveOk + "=model=" + MyApplication.structBT_Info.getmodel() + "=iSendCMD=" + iSendCMD + "=data=" + bytesToHex2(readBuf));
                            if (readMessage.contains("AT+")) {
                                break;
                            }
                            if (StepCmd == -1 && CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())
                                    && MyApplication.flagBluetoothBLE_SP) {
                                parseDataNotify(readBuf);
                            } else if (StepCmd == 1 || StepCmd == 2 || readMessage.contains("ERROR")) {//cmd=1,2-ERROR
                                if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())
                                        && MyApplication.flagBluetoothBLE_SP) {
                                    parseDataReadBLE_AK(readBuf);
                                } else {
                                    messageReceive = new Message();
                                    messageReceive.arg1 = msg.arg1;
                                    messageReceive.obj = msg.obj;
                                    iReceiveOk = true;
                                }
                                iSendCMD = false;
                                MyLog.d(TAB, "==handleMessage=MESSAGE_READ ok=arg1=" + messageReceive.arg1 + "=obj=" + messageReceive.obj);
                            } else if (iSendCMD && readMessage.contains(cmd4)) {
                                iSendCMD = false;
                                checkATCommand = 10;
                                String[] arrInfo = readMessage.split("[#]");
                                try {
                                    modeVocalBT = Integer.parseInt(arrInfo[1]);
                                } catch (Exception e) {
                                }
                                MyLog.d(TAB, "==modeVocalBT=" + modeVocalBT);
                                if (iShowMenuSettingFragment) {
                                    MainSettingFragmentListener.onChangeModeVocalBT(modeVocalBT);
                                }
                            } else if (iSendCMD && readMessage.contains(cmd5)) {
                                iSendCMD = false;
                            } else if (iSendCMD && StepCmd >= 0) {
                                // Acknowledgements are MyApplication.defaultBTReceive_ATD followed
                                // by a letter and '#'. A, B, C and D confirm the MIC, MUSIC,
                                // MASTER and ECHO steps, S step 100, E steps 101 and 102, and L
                                // step 99. An acknowledgement ends the wait only when its letter
                                // matches the step being awaited.
                                if (StepCmd == MyApplication.defaultBT_MIC
                                        && readMessage.contains(MyApplication.defaultBTReceive_ATD + "A#")) {
                                    MyLog.d(TAB, "=ATDA#=");
                                    StepCmd = -1;
                                    iSendCMD = false;
                                } else if (StepCmd == MyApplication.defaultBT_MUSIC
                                        && readMessage.contains(MyApplication.defaultBTReceive_ATD + "B#")) {
                                    MyLog.d(TAB, "=ATDB#=");
                                    StepCmd = -1;
                                    iSendCMD = false;
                                } else if (StepCmd == MyApplication.defaultBT_MASTER
                                        && readMessage.contains(MyApplication.defaultBTReceive_ATD + "C#")) {
                                    MyLog.d(TAB, "=ATDC#=");
                                    StepCmd = -1;
                                    iSendCMD = false;
                                } else if (StepCmd == MyApplication.defaultBT_ECHO
                                        && readMessage.contains(MyApplication.defaultBTReceive_ATD + "D#")) {
                                    MyLog.d(TAB, "=ATDD#=");
                                    StepCmd = -1;
                                    iSendCMD = false;
                                } else if (StepCmd == 100
                                        && readMessage.contains(MyApplication.defaultBTReceive_ATD + "S#")) {
                                    StepCmd = -1;
                                    iSendCMD = false;
                                } else if ((StepCmd == 101 || StepCmd == 102)
                                        && readMessage.contains(MyApplication.defaultBTReceive_ATD + "E#")) {//send cmd ok
                                    MyLog.d(TAB, "=ATDE#=");
                                    StepCmd = -1;
                                    iSendCMD = false;
                                } else if (StepCmd == 99 && readMessage.contains(MyApplication.defaultBTReceive_ATD + "L#")) {
                                    MyLog.d(TAB, "=ATDL#=");
                                    StepCmd = -1;
                                    iSendCMD = false;
                                    try {
                                        ArrayList<Integer> listData = new ArrayList<Integer>();
                                        // The payload starts at byte 5, after the header. A byte
                                        // equal to charBTSpecialCheck is an escape. When the next
                                        // byte is found at index k of charBTSpecial_replace, the
                                        // value charBTSpecial[k] is stored and both bytes are used
                                        // up. The thirteen decoded values then fill the MIC,
                                        // MUSIC, MASTER and ECHO structures in order. A shorter
                                        // list throws, and the catch logs it.
                                        for (int i = 5; i < msg.arg1; i++) {
                                            try {
                                                int valueConfig = (readBuf[i] & 0xff);
                                                if (valueConfig == MyApplication.charBTSpecialCheck) {// escaped byte: the next byte holds the replaced value
                                                    int valueFull = (readBuf[i + 1] & 0xff);//take next i
                                                    int indexReplace = MyApplication.charBTSpecial_replace.indexOf(valueFull);
                                                    if (indexReplace > -1) {
                                                        listData.add((Integer) MyApplication.charBTSpecial.get(indexReplace));
                                                        i = i + 1;
                                                    } else {
                                                        listData.add(valueFull);
                                                    }
                                                } else {
                                                    listData.add(valueConfig);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        MyApplication.structBT_MICValue.setvol1(listData.get(0));
                                        MyApplication.structBT_MICValue.setvol2(listData.get(1));
                                        MyApplication.structBT_MICValue.setbass(listData.get(2));
                                        MyApplication.structBT_MICValue.settreble(listData.get(3));
                                        MyApplication.structBT_MUSICValue.setvol(listData.get(4));
                                        MyApplication.structBT_MUSICValue.setbass(listData.get(5));
                                        MyApplication.structBT_MUSICValue.setmidle(listData.get(6));
                                        MyApplication.structBT_MUSICValue.settreble(listData.get(7));
                                        MyApplication.structBT_MASTERValue.setvol(listData.get(8));
                                        MyApplication.structBT_MASTERValue.setonoff(listData.get(9));
                                        MyApplication.structBT_ECHOValue.setvol(listData.get(10));
                                        MyApplication.structBT_ECHOValue.setonoff(listData.get(11));
                                        MyApplication.structBT_ECHOValue.setdelay(listData.get(12));
                                    } catch (Exception e) {
                                        MyLog.d(TAB, "=device_KS readMessage error==");
                                    }
                                } else if (StepCmd == MyApplication.cmdBT_resetFactory
                                        || StepCmd == MyApplication.cmdBT_sendConfigMode) {
                                    // A '0' in byte 5 means the box refused the load-config
                                    // command. The first refusal raises cntRetryBTLoadConfig to 1
                                    // and resends with the same mode. The second raises it to 2
                                    // and shows dialog 9 for a factory reset or 11 for a
                                    // config-mode send. StepCmd is read for that choice before it
                                    // is set to -1.
                                    if (readBuf[5] == '0') {
                                        MyLog.d(TAB, "=MESSAGE_READ=cmdBT_loadConfig=fail=" + cntRetryBTLoadConfig);
                                        StopTimer(timerCheckLoadConfig);
                                        cntRetryBTLoadConfig++;
                                        if (cntRetryBTLoadConfig >= 2) {
                                            StopTimer(timerCheckLoadConfig);
                                            iSendLoadConfig = false;
                                            if (StepCmd == MyApplication.cmdBT_resetFactory) {
                                                showDialogConfirmAsk(9, getResources().getString(R.string.Popup_loadConfig_error), "", "");
                                            } else if (StepCmd == MyApplication.cmdBT_sendConfigMode) {
                                                showDialogConfirmAsk(11, getResources().getString(R.string.Popup_loadConfig_error), "", "");
                                            }
                                        } else {
                                            sendLoadConfig(StepCmd, LoadConfigMode_status);
                                        }
                                        StepCmd = -1;
                                        iSendCMD = false;
                                    } else {
                                        MyLog.d(TAB, "=MESSAGE_READ=cmdBT_loadConfig=ok");
                                        // Accepted: the queued data_cmd bytes are sent for this
                                        // step. StepCmd stays as it is, so later replies still
                                        // match the same command.
                                        StartTimerSend(data_cmd, StepCmd);
                                    }
                                } else if (StepCmd == MyApplication.cmdBT_sendCMD) {
                                    MyLog.d(TAB, "=MESSAGE_READ=cmdBT_sendCMD=");
                                    StepCmd = -1;
                                    iSendCMD = false;
                                } else if (StepCmd == MyApplication.cmdBT_getConfigBasic) {
                                    MyLog.d(TAB, "==cmdBT_getConfigBasic=" + readMessage);
                                    try {
                                        StepCmd = -1;
                                        iSendCMD = false;
                                        ArrayList<Integer> listData = new ArrayList<Integer>();
                                        // The same escape decoding as step 99 applies. Here seven
                                        // values fill the basic config, and the seventh carries
                                        // flags. Because >> binds tighter than &, flags >> 1 & 1
                                        // reads bit 1. For example, flags 3 gives FBC 1 and echo
                                        // 1, and flags 2 gives FBC 0 and echo 1.
                                        for (int i = 5; i < msg.arg1; i++) {
                                            try {
                                                int valueConfig = (readBuf[i] & 0xff);
                                                if (valueConfig == MyApplication.charBTSpecialCheck) {// escaped byte: the next byte holds the replaced value
                                                    int valueFull = (readBuf[i + 1] & 0xff);//take next i
                                                    int indexReplace = MyApplication.charBTSpecial_replace.indexOf(valueFull);
                                                    if (indexReplace > -1) {
                                                        listData.add((Integer) MyApplication.charBTSpecial.get(indexReplace));
                                                        i = i + 1;
                                                    } else {
                                                        listData.add(valueFull);
                                                    }
                                                } else {
                                                    listData.add(valueConfig);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        MyApplication.structConfigBasic.setuIdConfig(listData.get(0));
                                        MyApplication.structConfigBasic.setmic_vol1(listData.get(1));
                                        MyApplication.structConfigBasic.setmic_vol2(listData.get(2));
                                        MyApplication.structConfigBasic.setecho_vol(listData.get(3));
                                        MyApplication.structConfigBasic.setdelay(listData.get(4));
                                        MyApplication.structConfigBasic.setmusic_vol(listData.get(5));
                                        // bit 0: FBC, bit 1: echo enable
                                        int flags = listData.get(6);
                                        MyApplication.structConfigBasic.setfbc(flags & 1);
                                        MyApplication.structConfigBasic.setecho_enable(flags >> 1 & 1);
                                    } catch (Exception e) {
                                    }
                                } else if (StepCmd == 3) {
                                    MyLog.d(TAB, "=StepCmd==CMD_BLE.GET_INFO==");
                                    iSendCMD = false;
                                    // The reply is dropped, leaving the step pending, when
                                    // checkATCommand is 2 and the first four bytes fail the header
                                    // test shown.
                                    if (checkATCommand == 2 && (readBuf[0] != 3 || readBuf[1] != 1)
                                            && readBuf[2] != 3 && readBuf[3] != 1) {
                                        break;
                                    }
                                    checkATCommand = 10;
                                    getInfoFinish = true;
                                    // A valid info reply switches the flags to the SPP mode before
                                    // parsing, so the flags are already set when later parsing
                                    // fails.
                                    MyApplication.flagBluetoothBLE_SP = true;
                                    MyApplication.flagBluetoothBLE = false;
                                    MyApplication.structBT_Info.setBLE_info(readMessage);
                                    try {
                                        String[] lines = readMessage.split("\n");
                                        String bleFw = "";
                                        String bleFreq = "";
                                        int bleFwRev = 0;
                                        int bleModel = 0;
                                        int bleMode = 0;
                                        // The reply is split into "Key:value" lines. For example,
                                        // "Model:7" gives 7 from substring(6). "FW:1.2-5" split on
                                        // ':' or '-' gives fw "1.2" and revision 5. A bad number
                                        // stops the loop in the catch, and then the model is not
                                        // stored and setConfigKS is not called.
                                        for (String line : lines) {
                                            if (line.startsWith("Model:")) {
                                                bleModel = Integer.parseInt(line.substring(6));
                                            } else if (line.startsWith("Freq:")) {
                                                bleFreq = line.substring(5);
                                            } else if (line.startsWith("Mode:")) {
                                                bleMode = Integer.parseInt(line.substring(5));
                                            } else if (line.startsWith("FW:")) {
                                                String[] fwParts = line.split("[:-]");
                                                bleFw = fwParts[1];
                                                bleFwRev = Integer.parseInt(fwParts[2]);
                                            }
                                        }
                                        MyApplication.structBT_Info.setmodel(bleModel);
                                        MyApplication.structBT_Info.setBLE_FreqMicValue(bleFreq);
                                        MyApplication.structBT_Info.setBLE_FreqMicMode(bleMode);
                                        MyApplication.structBT_Info.setBLE_fw(bleFw);
                                        MyApplication.structBT_Info.setBLE_fwRev(bleFwRev);
                                        if (deviceKey_slot13 != null) {
                                            StepCmd = -1;
                                        } else {
                                            StepCmd = 0;
                                            cntGetDataBT = 0;
                                            staticGetDataBT = 0;
                                        }
                                        setConfigKS();
                                        MyLog.d(TAB, "=info SP===FreqMicValueBLE=" + bleFreq + "=modeFreqMicBLE=" + bleMode
                                                + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED + "=StepCmd=" + StepCmd
                                                + "=model=" + MyApplication.structBT_Info.getmodel());
                                    } catch (Exception e) {
                                    }
                                } else if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())
                                        && MyApplication.flagBluetoothBLE_SP) {
                                    parseDataNotify(readBuf);
                                } else {
                                    // Unrecognised data still ends the wait, so the next command
                                    // is not blocked by a reply that never matches.
                                    StepCmd = -1;
                                    iSendCMD = false;
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        iSendCMD = false;
        iNoConnectBTSocket = false;
        iFirstAutoConnect = false;
        mIsA2dpReady = false;
        staticGetDataBT = 0;
        cntGetDataBT = 0;
        getInfoFinish = false;
        // Hex digit table indexed by nibble value. For example, nibble 10 gives 'A'.
        hexArray = "0123456789ABCDEF".toCharArray();
        flagEncrypt = true;
        // Packet layout offsets: the header byte at 0, the length from byte 1, and the payload
        // from byte 5. This is why the config parsers in mHandler start at index 5.
        PDATA_HEADER_START = 0;
        PDATA_LENGTH_START = 1;
        PDATA_START = 5;
        // what 0 shows the loading overlay and any other value hides it. The visibility checks
        // skip setVisibility calls that would change nothing.
        handlerProgressBar = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (loadingProgress.getVisibility() != View.VISIBLE) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                } else if (loadingProgress.getVisibility() != View.GONE) {
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        };
        // Runs when a stream ends. Playback stops, scoring stops and the score dialog opens, which
        // truncates the score toward zero (for example 87.9 → 87), then the song name is shown
        // again.
        handlerYouTubeStop = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                karaokeHandleStop();
                kokScoring.stopTimerScoring();
                double score = kokScoring.getScoreValue();
                showScoreDialog((int) score);
                showNameSong();
            }
        };
        fragmentMenuSetting = null;
        FreqMic_mode = 0;
        FreqMic_modePair = 0;
        FreqMic_value = "";
        timeCloseDrawer = 0L;
        leftDrawerStep = -1;
        showVolumeLayout = false;
        FragmentControlMicro_value = 0;
        FragmentControlMicro_title = "";
        FragmentControlMicro_type = 0;
        skipShowSongFrag = false;
        youtubeStreamURL = "";
        youtubeStreamAudioURL = "";
        processingYouTubeStream = false;
        countProcessingYouTubeStream = 0;
        countSwitchingYouTubeStream = 0;
        resetCursorEmpty = false;
        // stream password (placeholder)
        passwordPriv = 0;
        iPasswordStreamPos = 0;
        // disk key bytes (placeholder)
        disk_keys = new int[32];
        flagEverLEDConnect = false;
        flagProcessingESP = false;
        // LoadConfigMode_status is the mode of the last load-config request, -1 before any
        // request. It is sent again unchanged when a refused command is retried. Save is 1 and
        // no-save is 0.
        LoadConfigMode_status = -1;
        LoadConfigMode_Save = 1;
        LoadConfigMode_NoSave = 0;
        cntBTLoadConfig = 0;
        cntRetryBTLoadConfig = 0;
        iSendLoadConfig = false;
        data_cmd = new ArrayList<>();
        dataplusStruct = 4;
        MultiDataSendBT = new ByteArrayOutputStream();
        iHasBondDevice = 0;
        listConnectedDevices = new ArrayList<>();
        // Profile proxy callback. It gathers connected audio/video devices and closes the proxy
        // right after reading them. It then builds the paired-device views and either connects to
        // the chosen device or starts discovery, whose FOUND events take over the automatic
        // connect.
        serviceListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                MyLog.d(TAB, "=onServiceDisconnected==");
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                try {
                    MyLog.d(TAB, "=onServiceConnected==");
                    listConnectedDevices = new ArrayList<BluetoothDevice>();
                    List<BluetoothDevice> mDevices = proxy.getConnectedDevices();
                    BluetoothClass mBluetoothClass = null;
                    for (BluetoothDevice mDevice : mDevices) {
                        MyLog.d(TAB, "onServiceConnected:Name=" + mDevice.getName() + ", Address=" + mDevice.getAddress() + ",Major=" + mDevice.getBluetoothClass().getMajorDeviceClass() + ",ConnectionState=" + proxy.getConnectionState(mDevice) + "(connected = " + BluetoothProfile.STATE_CONNECTED + ")");
                        mBluetoothClass = mDevice.getBluetoothClass();
                        if (mBluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                            listConnectedDevices.add(mDevice);
                        }
                    }
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    String addressSave = AppSettings.getInstance(context).loadDeviceBluetoothConnect();
                    MyLog.d(TAB, "=getListBondedDevice=addressSave=" + addressSave + "=size=" + listConnectedDevices.size()
                            + "=A2dpOn=" + mAudioManager.isBluetoothA2dpOn()
                            + "=ScoOn=" + mAudioManager.isBluetoothScoOn()
                            + "=SpeakerphoneOn=" + mAudioManager.isSpeakerphoneOn());
                    // Keeps the saved address when a connected device matches it. Otherwise the
                    // last connected device is taken. For example, saved A with connected [B, C]:
                    // i reaches 2 after C, equal to the size, so C is chosen. With no connected
                    // devices, the saved address stays.
                    int i = 0;
                    String name = "";
                    for (BluetoothDevice device : listConnectedDevices) {
                        // Any connected device clears iFirstAutoConnect while the device list is
                        // hidden, which lets the connect test below go ahead.
                        if (iFirstAutoConnect && !iShowLayoutBluetooth) {
                            iFirstAutoConnect = false;
                        }
                        if (device.getAddress().equals(addressSave)) {
                            device.getName();
                            break;
                        }
                        i++;
                        // no connected device matches the saved address: take the last connected one
                        if (i >= listConnectedDevices.size()) {
                            addressSave = device.getAddress();
                            name = device.getName();
                            MyLog.e(TAB, "=addressDevice current connected==add=" + addressSave + "=name=" + name);
                            break;
                        }
                    }
                    boolean iExist = false;
                    // The paired header is added once, when iHasBondDevice moves from 0 to 1. The
                    // device matching the chosen address is placed at index 1, just under the
                    // header, and marked connected if the link is up. All others are appended.
                    for (BluetoothDevice device : MainActivity.getBondedDevices(mBluetoothAdapter)) {
                        if (iHasBondDevice == 0) {
                            iHasBondDevice = 1;
                            if (iShowLayoutBluetooth) {
                                BluetoothTextView PairedTextView = new BluetoothTextView(context, getResources().getString(R.string.title_paired_devices));
                                newDevicesListView.addView(PairedTextView);
                            }
                        }
                        bluetoothDeviceView = new BluetoothDeviceView(context, MainActivity.this, device, true);
                        bluetoothDeviceView.setOnBluetoothDeviceViewListener(new BluetoothDeviceView.OnBluetoothDeviceViewListener() {

                            @Override
                            public void onDeviceBluetoothClick(BluetoothDevice device) {
                                if (iSTATE_CONNECTING) {
                                    showToast(getResources().getString(R.string.Bluetooth_conneting));
                                } else {
                                    MyLog.d(TAB, "=getListBondedDevice=iSTATE_CONNECTED=" + iSTATE_CONNECTED + "=currentAddress=" + currentAddress + "=getAddress=" + device.getAddress());
                                    if (iSTATE_CONNECTED && currentAddress.equals(device.getAddress())) {//Connect
                                        showToast(getResources().getString(R.string.BluetoothHasConnected));
                                    } else if (!iSTATE_CONNECTING) {
                                        iSTATE_CONNECTED_otherSC = false;
                                        connectDevice(device.getAddress(), 0, true);
                                        iBTDeviceAutoConnect = false;
                                    }
                                }
                            }

                            // Deleting a device row unpairs that device. Tapping the device that
                            // is already connected only shows a toast.
                            @Override
                            public void onDeviceBluetoothDelete(BluetoothDevice device) {
                                MyLog.d(TAB, "=onDeviceBluetoothDelete pair==address=" + device.getAddress());
                                unpairDevice(device);
                            }
                        });
                        bluetoothDevices.put(device.getAddress(), bluetoothDeviceView);
                        if (device.getAddress().equals(addressSave)) {
                            if (iSTATE_CONNECTED) {
                                bluetoothDeviceView.setStatusConnected(true);
                            }
                            if (iShowLayoutBluetooth) {
                                newDevicesListView.addView(bluetoothDeviceView, 1);
                            }
                            iExist = true;
                        } else {
                            if (iShowLayoutBluetooth) {
                                newDevicesListView.addView(bluetoothDeviceView);
                            }
                        }
                    }

                    MyLog.d(TAB, "=getListBondedDevice=addressSave=" + addressSave
                            + "=iSTATE_CONNECTING=" + iSTATE_CONNECTING + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED
                            + "=iExist=" + iExist + "=iFirstAutoConnect=" + iFirstAutoConnect);
                    // Reconnects directly only when idle, past the first automatic connect, with
                    // the chosen device bonded and A2DP audio already routed to Bluetooth. In
                    // every other case a discovery scan starts instead.
                    if (!iSTATE_CONNECTING && !iFirstAutoConnect && !iSTATE_CONNECTED
                            && iExist) {
                        if (mAudioManager.isBluetoothA2dpOn()) {
                            MyLog.d(TAB, "=getListBondedDevice connect device c\u0169=");
                            connectDevice(addressSave, 0, false);
                            iBTDeviceAutoConnect = false;
                        } else {
                            mBluetoothAdapter.startDiscovery();
                        }
                    } else {
                        mBluetoothAdapter.startDiscovery();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // BLE service binding. A failed initialize closes the activity. The field is set to null
        // on disconnect, so every use must check it.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    MyLog.d(TAB, "=onServiceConnected BLE=Name=");
                    autoScanBluetooth();
                    mBluetoothLeService = ((BluetoothLeService.LocalBinder) binder).getService();
                    if (!mBluetoothLeService.initialize()) {
                        MyLog.e(TAB, "Unable to initialize Bluetooth");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                MyLog.d(TAB, "=onServiceDisconnected==");
                mBluetoothLeService = null;
            }
        };
        // Handles GATT broadcasts. The first disconnect retries once, with iGainConnectBle going 0
        // → 1; a later one marks BLE as off. Service discovery authenticates with currentAddress
        // when the model allows BLE transmit. Read and notify data go to displayDataRead and
        // displayDataNotify.
        mGattUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    MyLog.d(TAB, "=onReceive==" + action + "=iGainConnectBle=" + iGainConnectBle
                            + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED + "=iSTATE_CONNECTING="
                            + iSTATE_CONNECTING + "=flagBluetoothBLE=" + MyApplication.flagBluetoothBLE);
                    if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                        MyApplication.flagBluetoothBLE = true;
                        StopTimer(timerCheckATCommand);
                    } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                        StopTimer(timerGetDataBT);
                        // reconnect once after the first disconnect
                        if (iGainConnectBle == 0) {
                            MyLog.e(TAB, "=ACTION_GATT_DISCONNECTED connect again");
                            iGainConnectBle = 1;
                            connectBluetoothBle();
                        } else {
                            MyApplication.flagBluetoothBLE = false;
                        }
                    } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                        MyLog.d(TAB, "=ACTION_GATT_SERVICES_DISCOVERED==");
                        MyApplication.flagBluetoothBLE = true;
                        if (MyApplication.model_Enable_transmit_BLE) {
                            getInfoFinish = false;
                            authenToRemoteHost(currentAddress);
                        }
                    } else if ("com.example.bluetooth.le.ACTION_DATA_READ".equals(action)) {
                        displayDataRead(intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
                    } else if ("com.example.bluetooth.le.ACTION_DATA_NOTIFY".equals(action)) {
                        displayDataNotify(intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        iReceiveDataInfoModel_BLE_AK = false;
        iWriteCmdBle = false;
        // Allows one automatic BLE reconnect. It must be 0 again before a later disconnect can
        // retry.
        iGainConnectBle = 0;
        checkATCommand = 0;
        cntTrysendBLE = 0;
        iSendCFC_AK = false;
        crcUsing = 0;
    }

    final String PREFS_FIRST = "MyFirstFile";
    private boolean mSwitchNet = false;
    DownloadServiceReceiver mDownloadReceiver = new DownloadServiceReceiver();
    /**
     * Any message reloads the lyric line text.
     */
    private Handler handlerCauChaoInvalidate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getTextCauchao();
        }
    };

    /**
     * Runs on the main looper, so commands posted from any thread can update views. msg.obj is
     * cast to byte[] before the switch, so an object of another type throws even for codes that
     * ignore buf. A null obj is fine for those codes.
     */
    Handler karaokePlayerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MyLog.d(TAB, "==karaokePlayerHandler=" + msg.what);
            byte[] buf = (byte[]) msg.obj;
            switch (msg.what) {
                // Codes 1 and 3 both toggle pause and play. Codes 2 and 16 both stop.
                case 1:
                case 3: {
                    karaokeHandlePausePlay();
                }
                break;
                case 2:
                case 16: {
                    karaokeHandleStop(false);
                }
                break;
                case 4: {
                    // buf[0] is a signed Java byte, so a raw value above 127 arrives negative. For
                    // example, 0xC8 becomes -56.
                    karaokeHandleVolume(buf[0], false, false);
                }
                break;
                case 6: {
                    karaokeHandleChangeTempo(buf[0]);
                }
                break;
                case 8: {
                    karaokeHandleChangeKey(buf[0]);
                }
                break;
                case 17: {
                    karaokeHandleRepeat();
                }
                break;
                case 18: {
                    karaokeHandleScore();
                }
                break;
                case 19: {
                    karaokeHandleVolumeMute();
                }
                break;
                case 20: {
                    karaokeHandleChangeTone(buf[0]);
                }
                break;
                case 21: {
                    karaokeHandleSingerVocal(buf[0]);
                }
                break;
                case 23: {
                    // Default value
                    MyApplication.selectedKey = MyApplication.defaultKey;
                    mSyncHeader.setSelectedKey(MyApplication.selectedKey);
                    mMidiPlayer.setKey(MyApplication.selectedKey);

                    MyApplication.selectedTone = MyApplication.defaultTone;
                    mSyncHeader.setSelectedTone(MyApplication.selectedTone);

                    MyApplication.selectedTempo = MyApplication.defaultTempo;
                    mSyncHeader.setSelectedTempo(MyApplication.selectedTempo);
                    mMidiPlayer.setTempo(MyApplication.selectedTempo);

                    MyApplication.selectedMelody = MyApplication.defaultMelody;
                    mSyncHeader.setSelectedMelody(MyApplication.selectedMelody);
                    mMidiPlayer.setMelody(MyApplication.selectedMelody);
                    // Update layout
                    if (ControlBtnSlider_Melody != null) {
                        ControlBtnSlider_Melody
                                .setLevelValue(MyApplication.selectedMelody);
                        ControlBtnSlider_Key
                                .setLevelValue(MyApplication.selectedKey);
                        ControlBtnSlider_Tempo
                                .setLevelValue(MyApplication.selectedTempo);
                        ControlBtnCircle_Tone
                                .setValue(MyApplication.selectedTone);
                    }
                }
                break;
                case 24: { // PK_TYPE_MAKE_DISPLAY_CAPTION
                    // Any non-zero byte turns captions on.
                    boolean in = buf[0] == 0 ? false : true;
                    setDisplayCaption(in);
                    if (FRAG_TYPE.equals("SETTING_GREETING")) {
                        if (fragmentListener != null) {
                            fragmentListener.OnUpdateStatusSetting();
                        }
                    }
                }
                break;
                case 26: { // BUTTON_DANCE_OL
                    // Online dance is type 1. With no network it stops any dance mode and returns
                    // after a toast. Otherwise it starts type 1, switches from type 0 to type 1,
                    // or stops when type 1 is already running. For example, mode on with type 0:
                    // the first code 26 switches to type 1, and a second one stops.
                    if (!MyApplication.flagNet) {
                        if (mSyncHeader.getDanceMode()) {
                            stopDanceMode();
                        }
                        makeToastMessage(getResources().getString(
                                R.string.dlg_msg_ask_dance_6));
                        return;
                    }
                    if (!mSyncHeader.getDanceMode()) {
                        // reset flag to read new list dance
                        listDanceSongs = new ArrayList<Song>();

                        playingSong = null;
                        synchronized (listIDs) {
                            listIDs.removeAll(listIDs);
                        }
                        karaokeHandleStop();
                        MyApplication.danceType = 1;
                        playDanceSong();
                    } else {
                        if (MyApplication.danceType == 0) {
                            // reset flag to read new list dance
                            listDanceSongs = new ArrayList<Song>();

                            playingSong = null;
                            synchronized (listIDs) {
                                listIDs.removeAll(listIDs);
                            }
                            karaokeHandleStop();
                            MyApplication.danceType = 1;
                            playDanceSong();
                        } else {
                            stopDanceMode();
                        }
                    }
                }
                break;
                case 22: { // BUTTON_DANCE_DATA
                    // Data dance is type 0, the mirror of code 26. It starts type 0, switches from
                    // type 1 to type 0, or stops when type 0 is already running, and it uses a
                    // different toast when there is no network.
                    if (!MyApplication.flagNet) {
                        if (mSyncHeader.getDanceMode()) {
                            stopDanceMode();
                        }
                        makeToastMessage(getResources().getString(
                                R.string.dlg_msg_ask_dance_5));
                        return;
                    }
                    if (!mSyncHeader.getDanceMode()) {
                        // reset flag to read new list dance
                        listDanceSongs = new ArrayList<Song>();

                        playingSong = null;
                        synchronized (listIDs) {
                            listIDs.removeAll(listIDs);
                        }
                        karaokeHandleStop();
                        MyApplication.danceType = 0;
                        playDanceSong();
                    } else {
                        if (MyApplication.danceType == 1) {
                            // reset flag to read new list dance
                            listDanceSongs = new ArrayList<Song>();

                            playingSong = null;
                            synchronized (listIDs) {
                                listIDs.removeAll(listIDs);
                            }
                            karaokeHandleStop();
                            MyApplication.danceType = 0;
                            playDanceSong();
                        } else {
                            stopDanceMode();
                        }
                    }
                }
                break;
            }
        }
    };

    private boolean iRepeatePiano = false;
    private long lastHandleKaraoke = 0;
    private boolean flagChangeVocalWowza = false;

    /**
     * Separate Playlist instance, not the shared listIDs singleton.
     */
    private Playlist listKaraoke = new Playlist();
    private boolean isPlayingDefaultVideo = false;
    KaraokeScoring kokScoring = new KaraokeScoring();
    // variable for play default video intro
    private int countVideoIntro = 0;
    private boolean mCheckPlayDefault = false;

    private String mSongPath = "";
    protected String mMidiFile = null;
    protected String mLEDMidiFile = null;
    private String testMidiPath = "/TEST PLAY LED/003175_chim trang mo coi.mid";
    private String testLyricPath = "/TEST PLAY LED/003175_DOTLED.mid.gz";

    private int testMidiID = 3175;

    private long curAudioDuration = 0;

    // Step next prev
    private ArrayList<Song> listDanceSongs = new ArrayList<Song>();

    private boolean play2Stream = false;

    /**
     * Same end-of-play sequence as handlerYouTubeStop, used when audio sync finishes.
     */
    private Handler mAudioSyncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAB, "stopAudioSyncTaskHandler");
            karaokeHandleStop();

            kokScoring.stopTimerScoring();
            double score = kokScoring.getScoreValue();
            showScoreDialog((int) score);
            showNameSong();
        }
    };

    private int saveTimePlaying = 0;
    private int countTimePlaying = 0;

    Handler handlerSetVideo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 plays the default video, and any other value starts playingSong. The home
            // timer restarts and flagPlayingMIDI is cleared on every message, and it is set again
            // only for a MIDI song.
            MyLog.d(TAB, "==handlerSetVideo===" + msg.what + "==" + playingSong);
            if (mainGroupView != null) {
                mainGroupView.startTimerShowHOME();
            }

            MyApplication.flagPlayingMIDI = false;
            if (msg.what == 0) { // play default video

                if (playingOneTouchType != 1) {
                    // start piano mode
                    startTimerPianoMode();
                    setDisplayCauChao(true);
                    playVideoDefault();

                    if (ControlBtnCircle_Vocal != null) {
                        MyLog.d(TAB, "==here1==");
                        ControlBtnCircle_Vocal.invalidate();
                        ControlBtnCircle_Tone.invalidate();
                        ControlBtnSlider_Tempo.invalidate();
                        ControlBtnSlider_Melody.invalidate();
                        ControlBtnSlider_Key.invalidate();
                    }

                }
            } else {
                // start piano mode
                startTimerPianoMode();
                if (playingSong != null) {
                    setDisplayCauChao(false);
                    boolean iCheckVocal = false;
                    playingMediaType = playingSong.getMediaType().ordinal();
                    // A singer vocal is present for MP3 or SINGER songs with bit 0x80 set and bit
                    // 0x20 clear in extraInfo. For example, 0x80 gives true, while 0xA0 and 0x20
                    // give false.
                    if ((playingMediaType == AppConfig.MEDIA_TYPE.MP3.ordinal() || playingMediaType == AppConfig.MEDIA_TYPE.SINGER
                            .ordinal())
                            && ((playingSong.getExtraInfo() & 0x80) != 0)
                            && ((playingSong.getExtraInfo() & 0x20) == 0)) {
                        iCheckVocal = true;
                    }
                    MyLog.d(TAB, "==iCheckVocal=" + iCheckVocal + "=enableBtnSinger=" + enableBtnSinger + "=playingMediaType=" + playingMediaType);
                    // MIDI songs always get the normal vocal control and unblock the MIDI
                    // controls. Singer-vocal songs ask for layout 2 and all others for layout 1,
                    // only when enableBtnSinger changes and the layout differs.
                    if (playingMediaType == AppConfig.MEDIA_TYPE.MIDI.ordinal()) {
                        MyLog.d(TAB, "=handlerSetVideo=MEDIA_TYPE.MIDI=");
                        enableBtnSinger = true;
                        MyApplication.flagPlayingMIDI = true;
                        callRequestBlockMIDIControl(false);
                    } else if (iCheckVocal) {
                        if (enableBtnSinger == true) {
                            enableBtnSinger = false;
                            if (MainGroupView.getControlVocalLayout() != 2) {
                                mainGroupView.requestShowVocal(2);
                            }
                        }
                    } else {
                        if (enableBtnSinger == false) {
                            enableBtnSinger = true;
                            if (MainGroupView.getControlVocalLayout() == 2) {
                                mainGroupView.requestShowVocal(1);
                            }
                        }
                    }
                    if (ControlBtnCircle_Vocal != null) {
                        MyLog.d(TAB, "==here2==");
                        ControlBtnCircle_Vocal.invalidate();
                        ControlBtnCircle_Tone.invalidate();
                        ControlBtnSlider_Key.invalidate();
                        ControlBtnSlider_Melody.invalidate();
                        ControlBtnSlider_Tempo.invalidate();
                    }
                    portraitSwitchVocalView.invalidate();
                    // One-touch type 0 goes through authentication when the network is up and the
                    // server has no error. A running ProcessAuthenTask is cancelled first so only
                    // one request runs, and the new one runs on the thread pool beside other
                    // tasks. Otherwise the song plays directly. Type 2 starts dance play.
                    if (playingSong.getOneTouchType() == 0) {
                        if (MyApplication.flagNet && !MyApplication.flagServerError) {
                            if (processAuthenTask != null) {
                                processAuthenTask.cancel(true);
                                processAuthenTask = null;
                            }
                            countFailedStart = 0;
                            processAuthenTask = new ProcessAuthenTask(getURLAuthen(),
                                    0, 0L, playingSong);
                            processAuthenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            playAudioVideoSong(playingSong);
                        }
                    } else if (playingSong.getOneTouchType() == 2) {
                        playDanceSong();
                    }
                    showNameSong();
                } else {
                    setDisplayCauChao(false);
                }
            }
        }
    };

    // ==================Authen
    private boolean startCheckToken = false;

    /**
     * msg.what carries the favourites count, not a command code. The search cursors are reset,
     * then three views show the count. Only favourityView is checked for null.
     */
    Handler hanlderTemp2 = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            MyApplication.resetCursorEmptySearch();
            MyApplication.resetCursorEmptySearchOffline();
            if (favourityView != null) {
                favourityView.setCountPlayList(msg.what);
            }
            rightTabFragView.setNumFav(msg.what);
            portraitSearchView.setSumFavourite(msg.what, "FAVOURITY");
        }
    };

    private FragmentKaraoke fragment_Karaoke = null;
    public boolean flagFinishUpdateTOC = true;
    private int toc_version_dance = -1;
    private int toc_version_khieuvu = -1;
    private int toc_version_micless = -1;
    private int toc_version_1note = -1;
    private boolean needUpdateDB = false;
    private long serverUpdateTime = 0;
    private boolean flagIntenPause = false;

    /**
     * Any message hides the update dialog's toast and closes the dialog, if one exists.
     */
    Handler hanlderTemp = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.hideToast();
                mDialog.dismissDialog();
            }
        }
    };
    private boolean flagGotoYoutube = false;
    private ArrayList<Song> list1NoteSong = new ArrayList<Song>();
    private boolean flagFinishCheckYouTube = true;
    private int saveDanceVersion = -1;
    private int saveKhieuVuVersion = -1;
    private int saveMiclessVersion = -1;
    private int save1NoteVersion = -1;

    private String dirThemBaiPath = "";
    private Handler handlerProcessList = new Handler();
    /**
     * Creates a new ProcessListServer on each run, because an AsyncTask instance can be executed
     * only once.
     */
    Runnable runnableProcessList = new Runnable() {
        @Override
        public void run() {
            new ProcessListServer().execute();
        }
    };
    private int startSongID = 300000;
    private ArrayList<SongInfo> listSongFromUSB = new ArrayList<SongInfo>();
    boolean flagFinishModifyTOC = true;
    private boolean firstCallDialogMessage = false;

    private int realYoutubeStartID = 3000000;
    /**
     * what 0 plays strReal as the video URI. An empty strReal stops playback instead.
     */
    private Handler handlerYouTube = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (strReal.isEmpty()) {
                    karaokeHandleStop();
                } else {
                    Uri uri = Uri.parse(strReal);
                    mVideoView.setVideoURI(uri);
                    mVideoView.start();
                }
            }
        }
    };
    private String strReal = "";
    private boolean flagNeedDelete = false;
    private ArrayList<SongInfo> listSongDelete = new ArrayList<SongInfo>();
    private int countExceed = 0;

    private int countAuthen = 0;
}

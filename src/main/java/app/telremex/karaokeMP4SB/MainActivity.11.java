/*
 * Serves as the karaoke app's main screen and the single receiver for many fragment, dialog,
 * Bluetooth and karaoke-server callbacks. Hardware keys are handled when released: they either
 * edit the search box or trigger playback, volume, vocal and score actions. Connectivity state
 * decides whether the shared static KaraokeServer is restarted or stopped, and the
 * connected-device count is then pushed to the device views. Server callbacks answer remote
 * commands with byte replies built from shared static state: the playing song, the Playlist queue,
 * SyncHeader and MyApplication flags. Firmware-update and status requests are finished later on
 * background Timer threads.
 */
package app.telremex.karaokeMP4SB;

import Extasys.Network.TCP.Server.Listener.Exceptions.ClientIsDisconnectedException;
import Extasys.Network.TCP.Server.Listener.TCPClientConnection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomViewLeft.LeftDeviceView;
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
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.StringUtils;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.info.PortraitDeviceView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.ByteUtils;
import com.telremex.network.IKaraokeListener;
import com.telremex.network.KaraokeServer;
import com.telremex.network.ServerPackage;
import com.telremex.network.WifiStatusManager;
import com.telremex.storage.USBDetectInterface;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.WebServer.MyHTTPService;
import vn.com.telremex.params.ConvertString;

/**
 * Each implemented listener lets a hosted fragment or dialog call back into this one activity. The
 * public static fields are not tied to any one instance of the class.
 */
public class MainActivity extends Activity implements
        BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener,
        KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener,
        FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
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
        BluetoothBroadcastReceiver.Callback,
        BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /**
     * Must be assigned before initKaraokeServer or any device callback runs, because those methods
     * dereference it without a null check.
     */
    public static KaraokeServer mServer;
    /**
     * Both singletons are fetched once, when the class loads.
     */
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();
    public static DeviceConfig mDevice = DeviceConfig.getInstance();
    /**
     * Created and registered in startNetworkChangeListening; the same instance is what
     * stopNetworkChangeListening unregisters.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Holds the last intent used to start MyHTTPService so that service can be stopped later.
     */
    private Intent serviceIntent;

    //timer
    private Timer timerUpdateFW;
    /**
     * Holds at most one pending status reply; each new request cancels the previous one.
     */
    private Timer timerSendStatusFW;

    /**
     * Read by the DEL and ENTER key paths, so it must be set before those keys arrive.
     */
    public EditText searchEditText;
    /**
     * Play queue; entry 0 is reported as the next song by command 108.
     */
    public static Playlist listIDs = Playlist.getInstance();
    /**
     * Null means nothing is playing, and commands 108 and 109 and the sync status all branch on
     * that.
     */
    public static Song playingSong;
    private Context context;
    /**
     * Receives an empty message with what 0 each time command 81 stores a new caption.
     */
    private Handler handlerCauChaoInvalidate;

    /**
     * The field reuses its type's name; initKaraokeServer refreshes it only when it is non-null.
     */
    private static LeftDeviceView LeftDeviceView;
    private static PortraitDeviceView portraitDeviceView;

    /**
     * Returns true only when the key was consumed. Key-down events and keys not listed in the
     * switch return false.
     */
    private boolean processGlobalKey(KeyEvent event) {

        boolean processed = false;

        // keys are handled on release
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (keyCode == 0) {
                // unknown key code: map it from the scan code
                keyCode = KeyObject.getKeyCode(event.getScanCode());
            }

            Log.e("MainActivity", "Process global key action up with key code: " + keyCode);

            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL: {
                    // Removes one trailing character and moves the cursor to the end, e.g. "abc"
                    // becomes "ab" with the cursor at 2. The key counts as consumed even when
                    // neither condition holds.
                    if (MyApplication.isKeyboardShowing || searchEditText.isFocused()) {
                        String oldContent = searchEditText.getText().toString();
                        if (oldContent.length() > 0) {
                            searchEditText.setText(oldContent.substring(0, oldContent.length() - 1));
                            searchEditText.setSelection(searchEditText.getText().length());
                        }
                    }
                    processed = true;
                    break;
                }

                // Enter only closes the on-screen keyboard and starts no search here.
                case KeyEvent.KEYCODE_ENTER: {
                    if (MyApplication.isKeyboardShowing || searchEditText.isFocused()) {
                        OnCloseKeyBoard();
                    }
                    processed = true;
                    break;
                }

                case KeyEvent.KEYCODE_VOLUME_MUTE:
                case KeyEvent.KEYCODE_MUTE: {
                    karaokeHandleVolumeMute();
                    processed = true;
                    break;
                }

                // VOLUME UP/DOWN
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    // Volume up and down pass identical first arguments; only the last boolean
                    // differs, true for up and false for down.
                    karaokeHandleVolume(-1, true, true);
                    processed = true;
                    break;
                }

                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    karaokeHandleVolume(-1, true, false);
                    processed = true;
                    break;
                }

                // BACK button
                case KeyEvent.KEYCODE_BACK: {
                    // Back and Escape go through the same handler.
                    processHandleBackSystem();
                    processed = true;
                    break;
                }

                case KeyEvent.KEYCODE_ESCAPE: {
                    processHandleBackSystem();
                    processed = true;
                    break;
                }

                // NEXT SONG || STOP
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_NEXT: {
                    // Stop and next share one path: the piano-mode timer is started before the
                    // current song is stopped.
                    startTimerPianoMode();
                    karaokeHandleStop(false);
                    processed = true;
                    break;
                }

                // PAUSE || PLAY
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Break is grouped with the media keys, so it toggles pause and play as well.
                case KeyEvent.KEYCODE_BREAK: {
                    karaokeHandlePausePlay();
                    processed = true;
                    break;
                }

                // SINGER VOCAL
                case KeyEvent.KEYCODE_F12: {
                    karaokeHandleSingerVocal(0);
                    processed = true;
                    break;
                }

                // SCORE
                case KeyEvent.KEYCODE_F1: {
                    karaokeHandleScore();
                    processed = true;
                    break;
                }
            }
        }

        return processed;
    }

    private void startNetworkChangeListening() {
        // Relies on the context field being set already, because the receiver is registered on it.
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkChangeReceiver, intentFilter);
    }

    private void stopNetworkChangeListening() {
        context.unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Three cases are handled. With the Wi-Fi hotspot on, or with an Ethernet or Wi-Fi connection,
     * a running server is stopped and released, initialized if needed, then started. With no
     * connection it is stopped and the count is set to 0. Any other connection type leaves the
     * server untouched. Every call ends by refreshing the device views.
     */
    private void initKaraokeServer() {
        Log.d("MainActivity", "initKaraokeServer");
        WifiStatusManager networkUtil = new WifiStatusManager(getApplicationContext());
        if (networkUtil.isWifiApEnabled()){
            try {
                if (mServer.isRunning()) {
                    mServer.Stop();
                    mServer.release();
                }

                // After release the server reports itself uninitialized here, so it is set up
                // again before Start.
                if (!mServer.isInitialized()) {
                    mServer.initializeServer();
                }

                mServer.Start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The count is read in its own try block so that a failed start still refreshes the
            // displayed number.
            try {
                setStatusNumberDeviceConnect(mServer.getCurrentConnectionsNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int status = networkUtil.getConnectivityStatus(getApplicationContext());
            if (status == WifiStatusManager.TYPE_NOT_CONNECTED) { // no connection -> stop server and release resource!
                if (mServer.isRunning()) {
                    mServer.Stop();
                    mServer.release();
                }
                setStatusNumberDeviceConnect(0);
            } else {
                // Statuses other than Ethernet and Wi-Fi fall through without touching the server.
                if (status == WifiStatusManager.TYPE_ETHERNET || status == WifiStatusManager.TYPE_WIFI) {
                    try {
                        Log.d("MainActivity", "initKaraokeServer");
                        if (mServer.isRunning()) {
                            mServer.Stop();
                            mServer.release();
                        }

                        if (!mServer.isInitialized()) {
                            mServer.initializeServer();
                        }

                        Log.d("MainActivity", "start karaoke server");
                        mServer.Start();
                        setStatusNumberDeviceConnect(mServer.getCurrentConnectionsNumber());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // update for device view
        if(LeftDeviceView != null) {
            // The pass and the connection count are passed as strings; the count is read from the
            // server again at this point, after the branches.
            LeftDeviceView.setDevice(mDevice.name,mServer.getListeners(), String.valueOf(mDevice.connectPass), String.valueOf( mServer.getCurrentConnectionsNumber()));
        }
        if(portraitDeviceView != null) {
            portraitDeviceView.setDevice(mDevice.name,mServer.getListeners(), String.valueOf(mDevice.connectPass), String.valueOf( mServer.getCurrentConnectionsNumber()));
        }
    }

    /**
     * Copies persisted AppSettings into the shared SyncHeader and reads the current music volume.
     * The context field must already be set.
     */
    private void initializeSyncHeaderSettings(){
        Log.e("MainActivity","Load Settings");
        AppSettings appSetting = AppSettings.getInstance(context);

        // singer vocal
        mSyncHeader.setSingerVocal(appSetting.getSingerVocal());

        // control lock
        Log.e("MainActivity","Load Settings control lock: "+appSetting.getControlLock());
        mSyncHeader.updateControlLock(appSetting.getControlLock());

        // user caption
        Log.e("MainActivity","Load Settings caption: "+(appSetting.getUserCaptionOnOff()?"ON":"OFF"));
        mSyncHeader.setUserCaptionOnOff(appSetting.getUserCaptionOnOff());

        // user list
        Log.e("MainActivity","Load Settings user list: "+(appSetting.getUserListOnOff()?"ON":"OFF"));
        mSyncHeader.setUserListOnOff(appSetting.getUserListOnOff());

        // karaoke media
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This is the raw stream volume index, not a percentage.
        int volume = (int) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mSyncHeader.setVolume(volume);
        // The media type always resets to 0 at load, whatever was playing before.
        mSyncHeader.setMediaType(0);
        // Vocal on selects audio track 0, and vocal off selects track 1.
        MyApplication.selectedAudioTrack = appSetting.getSingerVocal() ? 0 : 1;
    }

    @Override
    public void deviceDidConnected() {
        // Both connect callbacks re-read the server's current count instead of counting events, so
        // the shown number follows the server.
        Log.e("MainActivity","Co thiet bi ket noi: "+mServer.getCurrentConnectionsNumber());
        setStatusNumberDeviceConnect(mServer.getCurrentConnectionsNumber());
    }

    @Override
    public void deviceDidDisconnected() {
        Log.e("MainActivity","Ngat ket noi voi thiet bi: "+mServer.getCurrentConnectionsNumber());
        setStatusNumberDeviceConnect(mServer.getCurrentConnectionsNumber());
    }

    @Override
    public void deviceInformLEDUpdateFW() {
        MyLog.e("MainActivity", "deviceInformLEDUpdateFW START-----------------------------");
        makeToastMessage("UPDATE UPDATE UPDATE");
        if(MyApplication.updateFirmwareServerSocket == null) {

            if(serviceIntent != null) {
                stopService(serviceIntent);
                if(MyApplication.updateFirmwareServerSocket != null) {
                    try {
                        MyApplication.updateFirmwareServerSocket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            serviceIntent = new Intent(MainActivity.this, MyHTTPService.class);
            startService(serviceIntent);
        }


        if(timerUpdateFW != null) {
            timerUpdateFW.cancel();
            timerUpdateFW = null;
        }
        timerUpdateFW = new Timer();
        // The task runs on the Timer's own background thread, not the UI thread.
        timerUpdateFW.schedule(new TimerTask() {
            @Override
            public void run() {
                MyLog.e("MainActivity", "UPDATE XONG");
                if(MyApplication.updateFirmwareServerSocket != null)
                {
                    if(serviceIntent != null) {
                        stopService(serviceIntent);
                        if(MyApplication.updateFirmwareServerSocket != null) {
                            try {
                                MyApplication.updateFirmwareServerSocket.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Clearing the socket lets the next update request start the service again.
                    MyApplication.updateFirmwareServerSocket = null;
                }
            }
        }, 20000L);

        MyLog.e("MainActivity", "deviceInformLEDUpdateFW END-----------------------------");
    }

    @Override
    public void deviceInformLEDSendStatus(TCPClientConnection client, final int cmdID) {
        if(timerSendStatusFW != null) {
            timerSendStatusFW.cancel();
            timerSendStatusFW = null;
        }

       timerSendStatusFW = new Timer();
        timerSendStatusFW.schedule(new TimerTask() {
            @Override
            public void run() {
                MyLog.e("MainActivity", "SEND STATUS UPDATE");
                byte[] pData = new byte[1];
                pData[0] = 1;
                // The package is built with offset 0 and this one-byte payload.
                byte[] response = responseWithData(0, cmdID, pData);
                try {
                    client.SendDataSynchronous(response, 0, response.length);
                } catch (ClientIsDisconnectedException clientex) {
                    clientex.printStackTrace();
                }
            }
        }, 2000);
    }

    // call from background
    private byte[] responseWithData(int offset, int cmd, byte[] data) {
        int dataLen = 0;
        if (data != null) {
            dataLen = data.length;
        }

        return ServerPackage.createServerPackage(offset, cmd, data, dataLen);
    }

    @Override
    public byte[] adminUserCaptionCommand(int cmd, byte[] data) {
        AppSettings appSetting = AppSettings.getInstance(getApplicationContext());
        String userCaption = appSetting.getUserCaption();

        // 82: get user caption
        if(cmd == 82)
        {
            byte[] userCaptionByte = userCaption.getBytes();
            byte[] retByte = new byte[userCaptionByte.length + 1];
            ByteUtils.copy(userCaptionByte, 0, retByte, 0 , userCaptionByte.length);
            retByte[userCaptionByte.length] = 0;
            return retByte;
        }
        // 81: set user caption
        else if(cmd == 81)
        {
            appSetting.setUserCaption(new String(data));
            // The handler must be set before command 81 arrives, or this call throws.
            handlerCauChaoInvalidate.sendEmptyMessage(0);
            return new byte[]{(byte)0};
        }
        return new byte[] {-1};
    }

    @Override
    public byte[] playingDetailCommand(int cmd, byte[] data) {
        // 108: playing song and next song
        if(cmd == 108)
        {
            String playlIDString = "";

            if(playingSong == null)
            {
                return "".getBytes();
            }
            playlIDString = playingSong.getId() + "@&@" + playingSong.getName();
            String singerNameNow = playingSong.getSinger().getName().trim();
            // After trim a single space can no longer occur, so any blank singer name is sent as
            // "-".
            if(singerNameNow.equals("") || singerNameNow.equals(" ")) {
                playlIDString = playlIDString + "@&@" + "-";
            }
            else
            {
                playlIDString = playlIDString + "@&@" + singerNameNow;
            }
            if(listIDs.size() > 0) {
                playlIDString = playlIDString + "@&@" + listIDs.get(0).getId() + "@&@" + listIDs.get(0).getName();
                String singerName = listIDs.get(0).getSinger().getName().trim();
                if(singerName.equals("") || singerName.equals(" ")) {
                    playlIDString = playlIDString + "@&@" + "-";
                }
                else
                {
                    playlIDString = playlIDString + "@&@" + singerName;
                }
            }

            return playlIDString.getBytes();
        }
        // 109: playing song name in TCVN
        else if(cmd == 109)
        {
            if(playingSong == null)
            {
                // When nothing is playing, this fixed text is returned instead of {-1}.
                return "khong co".getBytes();
            }
            String strReturn;
            strReturn = playingSong.getName();
            MyLog.e("MainActivity", "--------------- CMD_GET_PLAYINGINFO");
            MyLog.e("MainActivity", "str = " + strReturn);
            String rawName = StringUtils.getRawString(strReturn, AppConfig.LANG_INDEX.ALL_LANGUAGE);
            MyLog.e("MainActivity", "rawName = " + rawName);
            // The class includes the range ',' to '/', which covers ',', '-', '.' and '/'. A raw
            // name containing, say, '!' fails the test and the reply is {-1}.
            boolean flagSpecialChar = !rawName.matches("[0-9a-zA-Z ?()&+=_,-/'\".|\\[\\]]+");
            MyLog.e("MainActivity", "flagSpecialChar = " + flagSpecialChar);
            if(flagSpecialChar) {
                return new byte[]{-1};
            }
            ConvertString convert = new ConvertString();
            return convert.ConvertUnicodeToTCVN(strReturn);
        }
        return new byte[]{-1};
    }

    @Override
    public byte[] deviceInformLEDSyncStatus(int cmd, byte[] data) {
        try {
            byte[] playingInfoOutByte = new byte[11];

            // The cast keeps only the low 8 bits of the state.
            playingInfoOutByte[0] = (byte) MyApplication.getPlaybackState;
            ByteUtils.int32ToBytes(playingInfoOutByte, 1, SyncHeader.playing_song_id);
            if (playingSong != null) {
                playingInfoOutByte[5] = (byte) playingSong.getMediaType().ordinal();
            }else {
                playingInfoOutByte[5] = (byte) -1;
            }
            ByteUtils.int32ToBytes(playingInfoOutByte, 6, getTimePlayer());
            // The bitmap update is checked first, so it reports 2 even while an LED update is also
            // running.
            if (MyApplication.flagUpdatingBitmap) {
                playingInfoOutByte[10] = (byte) 2;
            } else if (MyApplication.flagUpdatingLED) {
                playingInfoOutByte[10] = (byte) 1;
            } else {
                playingInfoOutByte[10] = (byte) 0;
            }
            return playingInfoOutByte;
        }catch (Exception e)
        {
            e.printStackTrace();
            return new byte[]{-1};
        }
    }


}

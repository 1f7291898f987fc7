package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnSlider;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomViewLeft.LeftDeviceView;
import app.telremex.CustomViewLeft.LeftLevelVolumeView;
import app.telremex.CustomViewLeft.LeftVolumeView;
import app.telremex.CustomViewRight.RightScoreView;
import app.telremex.CustomViewRight.RightSingerView;
import app.telremex.CustomViewStatus.StatusSettingView;
import app.telremex.CustomViewStatus.StatusViewGroupB;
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
import app.zalsalio.control.PortraitSwitchMutelView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.network.KaraokeServer;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import telremex.com.vn.midisoft.MidiSoft;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener, USBDetectInterface, IBaseFragment,
        UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {
    public static String FRAG_TYPE = "";
    public static KaraokeServer mServer;
    public static SyncHeader mSyncHeader = SyncHeader.getInstance();
    public static boolean flagCauChaoOn = true;
    MainGroupView mainGroupView;
    public ControlBtnCircle ControlBtnCircle_Volume;
    public ControlBtnSlider ControlBtnSlider_Volume;
    boolean videoIntroComplete;
    boolean flagLoadFirstTime;
    public boolean flagFinishUpdateTOC;
    boolean processingSongLyricMidi;
    private Context context;
    private OnMainListener fragmentListener;
    private Window window;
    private MyApplication application;
    private int passingID;
    private boolean flagGotoYoutube;
    private boolean isRefreshMainActivity;

    private LinearLayout layout_NewTitle;

    private static LeftDeviceView LeftDeviceView;
    private LeftLevelVolumeView LeftLevelVolumeView;
    private LeftVolumeView LeftVolumeView;
    private RightSingerView RightSingerView;
    private RightScoreView RightScoreView;

    private StatusSettingView statusSettingView;
    private StatusViewGroupB statusViewGroupB;
    private PortraitSwitchMutelView portraitSwitchMutelView;

    private FragmentManager fragmentManager;

    private MidiSoft mMidiPlayer;
    private boolean flagVoice;

    private LocationManager manager;
    private GoogleApiClient googleApiClient;

    public void setOnKeyBoardListener(OnMainListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("store_videoIntroComplete", videoIntroComplete);
        outState.putBoolean("store_flagGotoYoutube", flagGotoYoutube);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.e("MainActivity", "=====================");
        MyLog.e("MainActivity", "     onCreateView");
        MyLog.e("MainActivity", "=====================");

        MyLog.e("MainActivity", "intFocusFragment : " + MyApplication.intFocusFragment);
        MyLog.e("MainActivity", "FRAG_TYPE : " + FRAG_TYPE);
        MyApplication.iRunMainActivity = true;
        isRefreshMainActivity = true;
        application = (MyApplication) getApplication();
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        application.setOnUpdateApkListener(new MyApplication.OnUpdateApkListener() {
            @Override
            public void OnUpdate(String filePath) {
                mainGroupView.requestShowLayout(0);
            }
        });
        context = getApplicationContext();
        window = getWindow();
        if (savedInstanceState != null) {
            videoIntroComplete = savedInstanceState.getBoolean("store_videoIntroComplete", true);
            flagGotoYoutube = savedInstanceState.getBoolean("store_flagGotoYoutube", false);
        }
        MyLog.e("MainActivity", "videoIntroComplete : " + videoIntroComplete);
        flagLoadFirstTime = checkLoadFirstTime();
        setContentView(vn.com.telremex.cloudkaraoke.R.layout.activity_main);
        initializeViews();
        getModel_info();
        getlistDeviceFile();
        getModel_profile();
        Intent mIntent = getIntent();
        passingID = mIntent.getIntExtra("passingID", 0);

        registerUSBEventHandler();
        if (flagLoadFirstTime) {
            loadFirstTime();
        }
        flagLoadFirstTime = false;
        if (mServer == null) {
            mServer = new KaraokeServer(getApplicationContext());
            mServer.setOnKaraokeListener(this);
        }
        initializeSyncHeaderSettings();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkUSBStorage();
                resetImageKaraokeDir();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideoDefault();
                    }
                });
                try {
                    copyFileAsset();
                } catch (Exception e) {
                }
                CmdNrpn.initListData();
            }
        }, 10);
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        appSettings.getSettingDevice();
        MyApplication.intFontKaraoke = appSettings.getAppFont();
        statusSettingView = (StatusSettingView) findViewById(vn.com.telremex.cloudkaraoke.R.id.statusSettingView);
        statusSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.flagPortrait) {
                    statusViewGroupB.clearFocusStatusGroup();
                    if (statusViewGroupB != null) {
                        statusViewGroupB.setFocusGroup(1);
                    }
                    makeToastMessage(getString(vn.com.telremex.cloudkaraoke.R.string.func_portrait_setting));
                } else {
                    showDialogExitApp();
                    if (statusViewGroupB != null) {
                        statusViewGroupB.focusSetting();
                    }
                }
            }
        });
        LeftDeviceView = (LeftDeviceView) findViewById(vn.com.telremex.cloudkaraoke.R.id.leftDeviceView);
        LeftLevelVolumeView = (LeftLevelVolumeView) findViewById(vn.com.telremex.cloudkaraoke.R.id.leftLevelVolumeView);
        LeftLevelVolumeView.setOnSliderListener(new LeftLevelVolumeView.OnSliderListener() {
            @Override
            public void OnSlider(int value) {
                MyLog.d("MainActivity", "==OnSlider==" + value);
                changeVolume(value);
            }

            @Override
            public void OnTouch() {
                MyLog.d("MainActivity", "==OnTouch==");
                hideControlVolume();
            }
        });
        LeftVolumeView = (LeftVolumeView) findViewById(vn.com.telremex.cloudkaraoke.R.id.leftVolumeView);
        LeftVolumeView.setOnVolumeListener(new LeftVolumeView.OnVolumeListener() {
            @Override
            public void OnDisplaySliderVolume() {
                boolean flagShow = !LeftLevelVolumeView.getShowView();
                MyLog.d("MainActivity", "==OnDisplayTab==" + flagShow);
                LeftLevelVolumeView.setShowView(flagShow);
                checkShowLevelVolume(flagShow);
                hideControlVolume();
            }

            @Override
            public void OnDisplayMute() {
                karaokeHandleVolumeMute();
            }

            @Override
            public void OnChangeVolume(int volume) {
                changeVolume(volume);
            }
        });
        LeftVolumeView.setLevelVolume(mSyncHeader.getVolume());
        LeftLevelVolumeView.setVolumn(mSyncHeader.getVolume());
        LeftVolumeView.setStatusMute(mSyncHeader.isMuted());
        if (ControlBtnCircle_Volume != null) {
            ControlBtnCircle_Volume.setValue(mSyncHeader.isMuted() ? 0 : 1);
            ControlBtnSlider_Volume.setLevelValue(mSyncHeader.isMuted() ? 0 : mSyncHeader.getVolume());
        }
        portraitSwitchMutelView.setStatusMute(mSyncHeader.isMuted());
        checkShowLevelVolume(LeftLevelVolumeView.getShowView());
        RightSingerView = (RightSingerView) findViewById(vn.com.telremex.cloudkaraoke.R.id.rightSingerView);
        RightSingerView.setOnSingerVocalListener(new RightSingerView.OnSingerVocalListener() {
            @Override
            public void OnTouch() {
                karaokeHandleSingerVocal(0);
            }
        });
        RightScoreView = (RightScoreView) findViewById(vn.com.telremex.cloudkaraoke.R.id.rightScoreView);
        RightScoreView.setOnScoreListener(new RightScoreView.OnScoreListener() {
            @Override
            public void OnTouch() {
                karaokeHandleScore();
            }
        });
        fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction();
        showKaraoke();
        if (videoIntroComplete) {
            mainGroupView.setVisibility(View.VISIBLE);

            if (checkAutoRotate()) {
                if (flagFinishUpdateTOC && !processingSongLyricMidi) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }

            getTextCauchao();
            setDisplayCauChao(flagCauChaoOn);
            mainGroupView.setVisibility(View.VISIBLE);
            layout_NewTitle.setVisibility(View.VISIBLE);
            processCallControl(false);
            startTimerUpdateToc();
        }
        if (MyApplication.launchFirstTime) {
            MyApplication.launchFirstTime = false;
        }
    }

    private void copyFileAsset() throws Exception {
        MyLog.d("MainActivity", "=copyFileAsset start==");
        File folder = new File(MyApplication.rootPath + "/sc-55.sf2");
        if (!folder.exists()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/cloudkaraoke_file/sc-55.sf2", MyApplication.rootPath + "/sc-55.sf2", 0, true);
            } else {
                AssetManager assetManager = getAssets();
                InputStream in;
                OutputStream out;
                File file;
                file = new File(MyApplication.rootPath + "/sc-55.sf2");
                if (!file.exists()) {
                    in = assetManager.open("sc-55.sf2");
                    out = new FileOutputStream(MyApplication.rootPath + "/sc-55.sf2");
                    copyFile(in, out);
                    in.close();
                    out.flush();
                    out.close();
                }
            }
        }
        mMidiPlayer = new MidiSoft();
        final String path = MyApplication.rootPath + "/sc-55.sf2";
        mMidiPlayer.setSoundFont(path);
        try {
            mMidiPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.d("MainActivity", "=copyFileAsset end==");
    }

    private void checkShowLevelVolume(boolean flag) {
        if (flag) {
            LeftLevelVolumeView.setVisibility(View.VISIBLE);
            LeftDeviceView.setVisibility(View.GONE);
        } else {
            LeftLevelVolumeView.setVisibility(View.GONE);
            LeftDeviceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        Log.e("MainActivity", "====onPause====");
        super.onPause();
        if (flagVoice) {
            return;
        }
        callOnPause();
    }

    @Override
    protected void onDestroy() {
        MyLog.e("MainActivity", "onDestroy: " + MyApplication.ScoreSetting);
        callOnDestroy();
    }

    private void resetImageKaraokeDir() {
        try {
            String strDirectory = MyApplication.rootPath;
            String strCMD;
            Runtime runtime;
            String path = strDirectory + "/CLOUDICON";
            File dir = new File(path);
            if (dir.exists()) {
                strCMD = "rm -r " + path;
                runtime = Runtime.getRuntime();
                try {
                    runtime.exec(strCMD);
                } catch (IOException ignored) {
                }
            }
            path = strDirectory + "/YTP";
            dir = new File(path);
            if (dir.exists()) {
                strCMD = "rm -r " + path;
                runtime = Runtime.getRuntime();
                try {
                    runtime.exec(strCMD);
                } catch (IOException ignored) {
                }
            }
            dir = new File(strDirectory + "/CLOUDICON");
            dir.mkdirs();
            dir = new File(strDirectory + "/YTP");
            dir.mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    private void enableLoc() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(MainActivity.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            MyLog.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final com.google.android.gms.common.api.Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(MainActivity.this, 199);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }
}

/*
 * Declares the app's main Activity. It is the one object that the search, keyboard, settings,
 * karaoke, USB, update, playlist, Bluetooth and microphone-control components report back to,
 * through the listener interfaces it implements. Its fields hold the state those callbacks share:
 * many java.util.Timer and Handler references for delayed or repeated work, flags and counters for
 * table-of-contents versions, streaming and retries, and the Bluetooth adapter, chat service,
 * device map, command strings and byte buffers used for device traffic.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomViewStatus.MainStatusViewGroup;
import app.telremex.CustomViewStatus.StatusViewGroupB;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.Setting.TitleSetting;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.ExitApp.DialogExitApp;
import app.telremex.Listener.IBaseFragment;
import app.telremex.params.Song;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.BluetoothChatService;
import com.example.android.bluetoothchat.BluetoothDeviceView;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.KaraokeScoring;
import com.telremex.karaoke.Playlist;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import com.telremex.storage.USBDetecter;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.ColorLyric.MagicTextView;
import vn.com.telremex.params.SongInfo;

/**
 * Each interface here is a callback contract, so any fragment, dialog or receiver given this
 * activity as its listener can call straight into it, and the class must define every method those
 * interfaces declare.
 */
public class MainActivity extends Activity implements
		BaseFragment.OnReplyFocusListener,
		PortraitSearchView.OnPortraitSearchViewListener,
		KeyBoardFragment.OnKeyBoardFragmentListener,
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
		BluetoothBroadcastReceiver.Callback,
		BluetoothA2DPRequester.Callback,
		MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
		InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

	private MainStatusViewGroup statusViewGroup;
	private StatusViewGroupB statusViewGroupB;

	/**
	 * Each java.util.Timer runs its tasks on its own background thread, not the UI thread. A Timer
	 * that is never cancelled keeps that thread alive, and a cancelled Timer cannot be
	 * rescheduled, so a new one must be created.
	 */
	private Timer timer, timerUpdatingBitmap,timerGetDataBT;
	private Timer timerCallCheckVoice, timerCallStartResume, timerCallSwitchStandOrientation;
	private Timer timerCheckATCommand, timerCheckLoadConfig, timerDelayGetValueBT;
	private Timer timerDelayShowDialogMessage, timerDownloadYouTube;
	private Timer timerHideScore, timerHideStatusIP, timerHideVocal, timerHideVolume;
	private Timer timerPianoMode;
	Timer timerResetLyricMidi;
	private Timer timerResetPlayState, timerRunningTitle, timerScan, timerSendStatusFW;
	private Timer timerSwitchControl, timerUpdateFW, timerUpdateTOC, timerUpdatingLED;
	private Timer timerYouTube;
	private Timer updateYoutubeListLinkTimer;
	Timer updateYoutubeVersionTimer;

	/**
	 * This field and listOfflineCloud are the only public fields here, so code outside the
	 * activity can read or change them directly.
	 */
	public boolean flagFinishUpdateTOC;
	boolean flagFinishModifyTOC;
	private boolean flagFinishCheckYouTube;

	private TextView txtRunningTitle, txtGuideStatus, txtnotice;

	/**
	 * Holding the Toast in a field lets a later message cancel or replace the earlier one rather
	 * than queue behind it.
	 */
	private Toast toastMessage;

	/**
	 * Unlike the Timer fields, a Handler runs posted work on the thread of the Looper it is bound
	 * to, so view updates must go through a Handler bound to the main looper.
	 */
	private Handler handlerPortraitStatus;

	private int sumSongType, sumTacgia, sumCasi;
	private int sumBaiHat, sumBaiOffline, sumFav;

	private boolean  isRefreshMainActivity;

	/**
	 * Because it is final with no initializer here, this array reference must be assigned exactly
	 * once during construction; its elements can still change later.
	 */
	private final String[] LOOP_FRAG;
	boolean videoIntroComplete;
	boolean enableBtnSinger;

	private int passingID;
	boolean flagLoadFirstTime;
	private boolean iOnPause;
	private int countStart;

	private int lastKeyCode;
	private long timeLastKeyCode;
	long timeBetweenTwoClick;
	private int prevKey;
	private int curPressKey;
	private long lastSysTics;
	private int numIndex;

	private DialogExitApp dialogExitApp;

	boolean showScore;

	private String FRAG_SAVE;


	/**
	 * Like the other final fields without an initializer, this must be assigned exactly once
	 * before construction finishes, or the class will not compile.
	 */
	final String PREFS_FIRST;
	private final String TAB;

	USBDetecter usbDetector;

	DownloadServiceReceiver mDownloadReceiver;
	private boolean mSwitchNet;
	private Handler handlerCauChaoInvalidate;
	Handler karaokePlayerHandler;
	private boolean iRepeatePiano;
	private long lastHandleKaraoke;
	private boolean flagChangeVocalWowza;
	private Playlist listKaraoke;
	private boolean isPlayingDefaultVideo;
	KaraokeScoring kokScoring;
	private int countVideoIntro;
	private boolean mCheckPlayDefault;
	private String mSongPath;
	protected String mMidiFile;
	protected String mLEDMidiFile;
	private String testMidiPath;
	private String testLyricPath;
	private int testMidiID;
	private long curAudioDuration;
	/**
	 * Both song lists accept duplicates and null elements, so the same Song can appear more than
	 * once unless the code that fills them checks for it.
	 */
	private ArrayList<Song> listDanceSongs;
	private boolean play2Stream;
	private Handler mAudioSyncHandler;
	private int saveTimePlaying;
	private int countTimePlaying;
	Handler handlerSetVideo;

	private boolean startCheckToken;
	private FragmentKaraoke fragment_Karaoke;
	private int toc_version_dance;
	private int toc_version_khieuvu;
	private int toc_version_micless;
	private int toc_version_1note;
	private boolean needUpdateDB;
	private long serverUpdateTime;
	private boolean flagIntenPause;
	Handler hanlderTemp;
	private boolean flagGotoYoutube;
	private ArrayList<Song> list1NoteSong;
	private int saveDanceVersion;
	private int saveKhieuVuVersion;
	private int saveMiclessVersion;
	private int save1NoteVersion;
	private String dirThemBaiPath;
	private Handler handlerProcessList;
	Runnable runnableProcessList;
	private int startSongID;
	private ArrayList<SongInfo> listSongFromUSB;
	private boolean firstCallDialogMessage;
	private int realYoutubeStartID;
	private Handler handlerYouTube;
	private String strReal;
	private boolean flagNeedDelete;
	private ArrayList<SongInfo> listSongDelete;
	private int countExceed;
	int countTryWowzaListTask;
	boolean processingSongLyricMidi;
	private boolean stopCheckWowzaListLinkFromServer;
	private int countAuthen;
	private int countSuccess;
	private int countFailedStart;
	private int countFailed;
	private long timeAuthenStart;
	ArrayList<String> listOfflineVideo;
	public ArrayList<String> listOfflineCloud;
	private boolean flagVoice;
	private final int REQ_CODE_SPEECH_INPUT;
	private int countRunningTitle;
	private int countWowzaEnd;
	private boolean flagMainServer;
	private long timeSearchNext;
	private String edSearchOldStr;
	private long timeBackResult;
	int valuetest;
	private Toast myToast;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothChatService mChatService;
	/**
	 * A Map keeps one value per key, so putting a device view under a key that is already present
	 * replaces the earlier view instead of adding a second one.
	 */
	private Map<String, BluetoothDeviceView> bluetoothDevices;
	private final String DISK_KEYS;
	private final int MAX_RANDOM;
	private int cntTryGetKey;
	private int cntTryAll;
	private String BLE_cmd_info;
	private String BLE_cmd_ChangeGain;
	private String BLE_cmd_ChangeGainMode;
	private String BLE_cmd_SaveGainMode;
	private String BLE_cmd_GetGain;
	private String cmd1;
	private String cmd2;
	private String cmd3;
	private String cmd4;
	private String cmd5;
	private int EQ_MIDI;
	private int EQ_OTHER;
	private int modeVocalBT;
	private int StepCmd;
	private boolean iReceiveOk;
	private Timer timerAutoScan;
	private boolean iRunFirst;

	private boolean iScanning;

	/**
	 * The list holds boxed Integers, so List.remove(int) removes by index, not by value; pass an
	 * Integer object to remove an element by its value.
	 */
	private List<Integer> ConfigKSDefault;
	private boolean modelNoKey;
	private boolean pastBlueTooth;
	private int bluetoothLoopCount;
	private long bluetoothLoopTime;
	private int cntAutoScanBluetooth;
	private boolean iFirstShowToastOnresume;
	/**
	 * List.contains compares with String.equals, so a lookup in this list is exact and
	 * case-sensitive.
	 */
	private List<String> listBTNoAutoConnect;

	private boolean iBTDeviceAutoConnect;
	private long timeCheckDeviceAutoConnect;

	BroadcastReceiver mReceiver;
	/**
	 * The final modifier keeps this Handler instance fixed, so work posted to it can always be
	 * removed later through the same reference.
	 */
	private final Handler mHandler;
	private boolean iSendCMD;
	private boolean iNoConnectBTSocket;
	boolean iFirstAutoConnect;

	/**
	 * A ServiceConnection receives onServiceConnected and onServiceDisconnected after bindService,
	 * and the same instance must be passed to unbindService, which the final modifier keeps
	 * stable.
	 */
	private final ServiceConnection mServiceConnection;
	boolean mIsA2dpReady;

	private int staticGetDataBT, cntGetDataBT;

	boolean flagEncrypt;

	private final int PDATA_HEADER_START;
	private final int PDATA_LENGTH_START;
	private final int PDATA_START;

	private Handler handlerProgressBar;
	private Handler handlerYouTubeStop;
	private Fragment fragmentMenuSetting;

	private TitleSetting titleSetting;


	private View xy_left;
	private View xy_right;
	private LinearLayout  xy_main;


	private int FreqMic_mode;
	private int FreqMic_modePair;
	private String FreqMic_value;
	private long timeCloseDrawer;
	private int leftDrawerStep;

	private boolean showVolumeLayout;

	private int FragmentControlMicro_value;
	private String FragmentControlMicro_title;
	private int FragmentControlMicro_type;

	private MagicTextView txtChauChao1, txtChauChao2;


	Handler hanlderTemp2;

	boolean skipShowSongFrag;


	private MyApplication.structMicID_Config structMicID_Config;

	private YouTubeStreamTask youtubeStreamTask;
	private CheckYouTubeFromServer ytFileCheck;
	private String youtubeStreamURL;
	private String youtubeStreamAudioURL;
	private boolean processingYouTubeStream;
	private int countProcessingYouTubeStream;
	private int countSwitchingYouTubeStream;

	private boolean resetCursorEmpty;

	private int passwordPriv;
	int iPasswordStreamPos;
	/**
	 * Arrays start zero-filled until assigned, so reading this array before it is filled yields
	 * zeros, and reading it before it is created throws NullPointerException.
	 */
	int[] disk_keys;
	private boolean flagEverLEDConnect;
	private boolean flagProcessingESP;

	private int LoadConfigMode_status;
	private int LoadConfigMode_Save;
	private int LoadConfigMode_NoSave;
	private int cntBTLoadConfig;
	private int cntRetryBTLoadConfig;
	private boolean iSendLoadConfig;
	/**
	 * Each element is a boxed Byte, so turning this list into a byte[] means copying and unboxing
	 * it one element at a time; a null element would throw on unboxing.
	 */
	private ArrayList<Byte> data_cmd;
	private int dataplusStruct;
	/**
	 * A ByteArrayOutputStream grows as bytes are written, toByteArray returns a copy of what it
	 * holds, and reset() empties it so the same instance can be reused.
	 */
	private ByteArrayOutputStream MultiDataSendBT;
	private int iHasBondDevice;
	List<BluetoothDevice> listConnectedDevices;
	/**
	 * Through BluetoothAdapter.getProfileProxy, this listener receives the profile proxy in
	 * onServiceConnected and learns of its loss in onServiceDisconnected; the proxy is valid only
	 * between those two calls.
	 */
	private BluetoothProfile.ServiceListener serviceListener;
	/**
	 * A receiver must be unregistered with the same instance it was registered with, and the final
	 * modifier guarantees this field always refers to that instance.
	 */
	private final BroadcastReceiver mGattUpdateReceiver;
	boolean iReceiveDataInfoModel_BLE_AK;
	private boolean iWriteCmdBle;
	private int iGainConnectBle;
	private int checkATCommand;

	private boolean getInfoFinish;



    private Window window;

	/**
	 * The final modifier fixes only which array this refers to; the characters inside can still be
	 * overwritten.
	 */
	final char[] hexArray;

	private int cntTrysendBLE;
	private boolean iSendCFC_AK;
	int crcUsing;


}

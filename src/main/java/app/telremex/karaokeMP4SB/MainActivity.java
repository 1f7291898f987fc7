package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothA2dp;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnRec;
import app.portrait.ControlSetting.ControlBtnSlider;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.MainSearchViewGroup;
import app.telremex.CustomView.Search.SDeleteView;
import app.telremex.CustomView.Search.SFavourityView;
import app.telremex.CustomView.Search.SFocusChangeView;
import app.telremex.CustomView.Search.SFrameSearch;
import app.telremex.CustomView.Search.SPlaylistView;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.CustomViewLeft.LeftDeviceView;
import app.telremex.CustomViewLeft.LeftLevelVolumeView;
import app.telremex.CustomViewLeft.LeftVolumeView;
import app.telremex.CustomViewRight.RightScoreView;
import app.telremex.CustomViewRight.RightSingerView;
import app.telremex.CustomViewStatus.NameCurrentSongView;
import app.telremex.CustomViewStatus.NameNextSongView;
import app.telremex.CustomViewStatus.NextView;
import app.telremex.CustomViewStatus.PlayPauseView;
import app.telremex.CustomViewStatus.StatusLogoView;
import app.telremex.CustomViewStatus.StatusPlayListView;
import app.telremex.CustomViewStatus.StatusRefreshVew;
import app.telremex.CustomViewStatus.StatusSearchView;
import app.telremex.CustomViewStatus.StatusSettingView;
import app.telremex.CustomViewStatus.StatusTitleView;
import app.telremex.Dialog.BaseDialog;
import app.telremex.Dialog.Message.MyDialogMessage;
import app.telremex.Dialog.ScoreSetting.DialogScoreSetting;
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
import app.zalsalio.Search.CustomSpinnerAdapter;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Search.PortraitSettingView;
import app.zalsalio.Search.PortraitSwitchView;
import app.zalsalio.Status.PortraitControl;
import app.zalsalio.Status.PortraitNextStop;
import app.zalsalio.Status.PortraitPlayPause;
import app.zalsalio.Status.PortraitPlaylist;
import app.zalsalio.Status.PortraitRepeat;
import app.zalsalio.Status.PortraitTopTitle;
import app.zalsalio.control.ControlDownPackage;
import app.zalsalio.control.ControlMicro;
import app.zalsalio.control.ControlMute;
import app.zalsalio.control.ControlScore;
import app.zalsalio.control.ControlVocal;
import app.zalsalio.control.ControlVolume;
import app.zalsalio.control.PortraitSwitchBluetoothView;
import app.zalsalio.control.PortraitSwitchLandView;
import app.zalsalio.control.PortraitSwitchMutelView;
import app.zalsalio.control.PortraitSwitchNextStopView;
import app.zalsalio.control.PortraitSwitchPlayPauseView;
import app.zalsalio.control.PortraitSwitchRepeatView;
import app.zalsalio.control.PortraitSwitchVocalView;
import app.zalsalio.info.PortraitDeviceView;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.demo_activity.EspWifiAdminSimple;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.BluetoothDeviceView;
import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.example.android.bluetoothchat.SettingLEDConfig;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cytaro.downPackageFrag.DialogItemPackInfo;
import com.cytaro.youtubeFrag.SoundCloudImageView;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.PlaylistRealYouTube;
import com.telremex.karaoke.PlaylistYouTube;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.network.KaraokeServer;
import com.telremex.storage.USBDetectInterface;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;
import telremex.com.vn.midisoft.MidiSoft;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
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
		IBaseFragment, UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener,
		FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback,
		BluetoothA2DPRequester.Callback,
		MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
		InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
		{

		private static final String TAG = "MainActivity"; //$NON-NLS-1$

	private static LeftDeviceView LeftDeviceView = null;
	private static PortraitDeviceView portraitDeviceView;

	public static YoutubeStreamExtractor extractor;

	public static KaraokeServer mServer;
	public static Song playingSong;

	public static SyncHeader mSyncHeader = SyncHeader.getInstance();

	public static PlaylistYouTube listYouTubeID = PlaylistYouTube.getInstance();

	public static DeviceConfig mDevice = DeviceConfig.getInstance();

	public static Playlist listIDs = Playlist.getInstance();

	private static boolean isPianoSupport = true;

	public static int playingMediaType = -1;

	public static boolean boolShowKaraoke = false;

	public static boolean flagCauChaoOn = true;
	public static ArrayList<String> listLinkYouTube = new ArrayList<String>();
	// dung de chua link youtube
	public static PlaylistRealYouTube listRealYouTube = PlaylistRealYouTube.getInstance();
	// lay thoi gian wowza
	public static long mWowaTime = 0;
	// so lan ket noi loi
	public static int RETRY_TIME = 3;

	static final int REQUEST_LOCATION = 199;

	private static boolean iShowLayoutBluetooth = false;
	public static boolean iSTATE_CONNECTED_otherSC = false;


	private static Message messageReceive = new Message();


	static SSearchView searchView;
	public static boolean iSTATE_CONNECTING = false;
	public static boolean iSTATE_CONNECTED = false;
	public static String currentAddress = "";
	public static boolean iShowMenuSettingFragment = false;
	private boolean iBluetoothEnable;


	private byte[] cmdPackage;

	byte[] deviceKey_slot13;
	byte[] disKey_slot14;

	private ByteArrayOutputStream ArrayDataSendBLE;

	public static final String FRAG_SONG = "SONG";
	public static final String FRAG_INFO = "INFO";
	public static final String FRAG_SINGER = "SINGER";
	public static final String FRAG_MUSICIAN = "MUSICIAN";
	public static final String FRAG_PLAYLIST = "PLAYLIST";
	public static final String FRAG_MYSONG = "MYSONG";
	public static final String FRAG_SONGTYPE = "SONGTYPE";
	public static final String FRAG_LANGUAGE = "LANGUAGE";
	public static final String FRAG_NUMBERSONG = "NUMBERSONG";
	public static final String FRAG_FAVOURITY = "FAVOURITY";
	public static final String FRAG_SONGOFFLINE = "SONGOFFLINE";
	public static final String FRAG_SONGFOLLOW = "SONGFOLLOW";
	public static final String FRAG_SOUNDCLOUD = "SOUNDCLOUD";
	public static final String FRAG_ALAI_GUIDE = "ALAI_GUIDE";
	public static final String FRAG_DOWNPACKAGE = "DOWNPACKAGE";
	public static final String FRAG_REALYOUTUBE = "REALYOUTUBE";

	public static final String FRAG_SETTING_Score = "SETTING_SCORE";
	public static final String FRAG_SETTING_Vocal = "SETTING_VOCAL";
	public static final String FRAG_SETTING_Font = "SETTING_FONT";
	public static final String FRAG_SETTING_Launcher = "SETTING_LAUNCHER";
	public static final String FRAG_SETTING_Status = "SETTING_STATUS";
	public static final String FRAG_SETTING_StatusIP = "SETTING_STATUSIP";

	public static final String FRAG_SETTING_Device = "SETTING_DEVICE";
	public static final String FRAG_SETTING_Greeting = "SETTING_GREETING";

	public static final String FRAG_SETTING_Basic = "SETTING_BASIC";
	public static final String FRAG_SETTING_Hight = "SETTING_HIGHT";
	public static final String FRAG_SETTING_Piano = "SETTING_PIANO";
	public static final String FRAG_SETTING_HotPiano = "SETTING_HOT_PIANO";
	public static final String FRAG_SETTING_InputPassAdmin = "SETTING_INPUTPASSADMIN";



	public static String FRAG_TYPE = "";

	public static final String FRAG_CONTROL = "CONTROL";
	public static final String FRAG_CONTROL_Karaoke = "CONTROL_KARAOKE";



	public static final String CENTER = "CENTER";
	public static final String ADD = "ADD";
	public static final String REMOVE = "REMOVE";
	public static final String CHANGE_FOCUS = "CHANGE_FOCUS";
	public static final String KEYBOARD = "KEYBOARD";

	private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	// chuc nang dieu khien micro

	public static final String FRAG_CONTROL_MICRO = "CONTROL_MICRO";
	public static final String FRAG_CONTROL_MICRO_CHANGE = "CONTROL_MICRO_CHANGE";
	public static final String FRAG_CONTROL_MICRO_BASIC= "CONTROL_MICRO_BASIC";

	private int playingOneTouchType;

	// cac fragment trong menu tab
	private BaseFragment fragmentBase, fragmentBaseDownPackage;

	private FragmentManager fragmentManager;

	private FragmentTransaction fragmentTransaction;

	private Fragment fragmentLayoutControlSetting;

	private MyApplication application;
	private MidiSoft mMidiPlayer;

	private Context context;

	// confirm exit dialog
	private Dialog dialogExit;
	// custom adapter for spinner
	private CustomSpinnerAdapter customSpinnerAdapter;

	private SoundCloudImageView soundcloudImageView;

	private LoadPlaylistDialog mPlaylistDialog;

	UpdateDialog mDialog;

	public EditText fakeEditText;
	public EditText searchEditText;
	public InputMethodManager keyboard;

	private MyDialogMessage dialogMessage;

	private DialogScoreSetting dialogScoreSetting;

	public DialogItemPackInfo dialogItemPackInfo;

	private BaseDialog baseDialog;

	private byte[] sentRandom;

	// fragment trong keyboard
	private KeyBoardFragment fragmentKeyboard;

	private SFrameSearch frameSearch;
	private SPlaylistView playlistView;
	private SFavourityView favourityView;
	private MainSearchViewGroup searchViewGroup;

	private SDeleteView deleteView;
	private SFocusChangeView focusChangeView;
	private FrameLayout frameFragKeyboard, frameFragCenter;

	// status play controll value
	private StatusLogoView statusLogoView;
	private NameCurrentSongView nameCurrentSongView;
	private NameNextSongView nameNextSongView;
	private NextView nextView;
	private PlayPauseView playPauseView;
	private StatusPlayListView statusPlayListView;
	private StatusSearchView statusSearchView;
	private StatusTitleView statusCountConnect;
	private StatusSettingView statusSettingView;

	private StatusRefreshVew refreshVew;

	private RelativeLayout loadingProgress;

	private ProgressBar progressBar;

	// karaoke
	private OnColorLyricListener colorLyricListener;

	private Spinner spinnerSwitchFrag;

	private RelativeLayout layoutColorLyric;

	private RelativeLayout soundcloudLayout;

	private LinearLayout layoutMenuSetting;

	private LinearLayout layoutTabFrag;

	private MyDrawerLayout drawerLayout;

	private OnMainListener fragmentListener;

	private OnMainSettingFragmentListener MainSettingFragmentListener;

	private OnMainFragmentControlMicroListener FragmentControlMicroListener;

	private OnMainFragmentListener mainFragmentListener;

	private OnMainPlaylistListener fragmenPlaylisttListener;

	private BluetoothHeadView bluetoothHeadView;
	private BluetoothDeviceView bluetoothDeviceView;
	private LinearLayout layoutBluetooth;
	private LinearLayout layout_Info;
	private LinearLayout layout_portrait_control;

	private LinearLayout layout_RunTitle;

	private LinearLayout layout_NewTitle;

	private LinearLayout newDevicesListView;

	private LinearLayout layoutCauChao;

	public FrameLayout FrameLayoutControlSetting;


	public LinearLayout bgPortraitControlSettingFragment;


	private LinearLayout layoutNewSchool;

	private CheckYoutubeAPIListKey keyListCheck;
	CheckWowzaListLinkFromServer checkWowzaListTask;
	private CheckSearchNewYTAllowFromServer snytAllowCheck;
	private CheckModel_profile CheckModel_profileTask ;
	private CheckModel_info CheckModel_infoTask;
	private CheckDeviceFileFromServer CheckDeviceFileTask;
	private CheckCBIntroFileFromServer cbIntroFileCheck;

	private IncreaseCountPlayTask increaseCountPlayTask;
	private ProcessAuthenTask processAuthenTask;
	private ProcessTokenTask processTokenTask;

	// video thu
	private RelativeLayout layoutVideoTop;
	private VideoView mVideoView;

	private IMediaPlayer mMediaPlayer;
	private IMediaPlayer mAudioPlayer;

	public ControlMute controlMute;
	public ControlMicro controlMicro;
	public ControlVolume controlVolume;
	public ControlVocal controlVocal;
	public ControlScore controlScore;
	public ControlDownPackage controlDownPackage ;

	public ControlBtnCircle ControlBtnCircle_Dance;
	public ControlBtnCircle ControlBtnCircle_KhieuVu;
	public ControlBtnCircle ControlBtnCircle_Score;
	public ControlBtnCircle ControlBtnCircle_Tone;
	public ControlBtnCircle ControlBtnCircle_Vocal;
	public ControlBtnCircle ControlBtnCircle_Volume;
	public ControlBtnRec ControlBtnRec_Control;
	public ControlBtnRec ControlBtnRec_Micro;
	public ControlBtnSlider ControlBtnSlider_Key;
	public ControlBtnSlider ControlBtnSlider_Melody;
	public ControlBtnSlider ControlBtnSlider_Tempo;
	public ControlBtnSlider ControlBtnSlider_Volume;

	private PortraitControl portraitControlView;
	private PortraitTopTitle portraitTopTitle;
	private PortraitRightTabFragView rightTabFragView;
	private PortraitNextStop portraitNextStop;
	private PortraitPlayPause portraitPlayPause;
	private PortraitRepeat portraitRepeat;
	private PortraitPlaylist portraitPlayListView;

	private PortraitSearchView portraitSearchView;

	private PortraitSwitchView portraitSwitchView;

	private Intent serviceIntent;

	private LeftVolumeView LeftVolumeView;
	private LeftLevelVolumeView LeftLevelVolumeView;

	private RightScoreView RightScoreView;
	private RightSingerView RightSingerView;
	private OnMainPortraitListener mainPortraitListener;
	private PortraitSettingView portraitSettingView;

	private PortraitSwitchMutelView portraitSwitchMutelView;
	private PortraitSwitchLandView portraitSwitchLandView;
	private PortraitSwitchVocalView portraitSwitchVocalView;
	private PortraitSwitchNextStopView portraitSwitchNextStopView;
	private PortraitSwitchPlayPauseView portraitSwitchPlayPauseView;
	private PortraitSwitchRepeatView portraitSwitchRepeatView;
	private PortraitSwitchBluetoothView portraitSwitchBluetoothView;
	private View portraitS3;
	private View portraitS4;

	Dialog dialog;


	private RightTabDataTask rightTabDataTask;

	MainGroupView mainGroupView;

	AudioManager mAudioManager;

	MediaPlayer mSoundCloudPlayer;

	private ArrayList<Song> listExcelSong;

	BluetoothA2dp mA2dpService;
	private BluetoothLeService mBluetoothLeService;
	private SettingLEDConfig settingLEDConfig;

	private IEsptouchTask mEsptouchTask;
	private EsptouchAsyncTask2 mEsptouchTaskMain;
	private EspWifiAdminSimple mWifiAdmin;

	private GoogleApiClient googleApiClient;
	private LocationManager manager;

	private NetworkChangeReceiver networkChangeReceiver;

	private class CheckYoutubeAPIListKey extends AsyncTask<Void, Void, Integer> {
		private String updateInfo_path = "";

		@Override
		protected Integer doInBackground(Void... arg0) {
			if (!MyApplication.flagNet)
				return -1;
			String root = MyApplication.rootPath;
			File dir = new File(root);
			if (!dir.exists())
				dir.mkdirs();
			updateInfo_path = root + "/check_youtube_api_list.xml";
			File fileapi = new File(updateInfo_path);
			MyApplication.downloadFile(
					"http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/check_youtube_api_list_cb.xml",
					updateInfo_path, 0, true);
			fileapi.exists();
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	private class CheckModel_info extends AsyncTask<Void, Void, Integer> {
		private String filename = "";

		@Override
		protected Integer doInBackground(Void... arg0) {
			String root = MyApplication.rootPath;
			File dir = new File(root);
			if (!dir.exists()) {
				MyLog.e(TAG, "=CheckModel_info1==");
				dir.mkdirs();
			}
			filename = root + "/" + MyApplication.fileModel_info;
			MyLog.e(TAG, "=CheckModel_info==" + filename);

			MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/"
					+ MyApplication.fileModel_info, filename, 0, true);
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			MyLog.e(TAG, "==CheckModel_info=" + result);
		}
	}



	private class CheckDeviceFileFromServer extends AsyncTask<Void, Void, Integer> {
		private String filename = "";

		@Override
		protected Integer doInBackground(Void... arg0) {
			String root = MyApplication.rootPath;
			File dir = new File(root);
			if (!dir.exists())
				dir.mkdirs();
			filename = root + "/" + MyApplication.fileNameBT;
			try {
				MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/"
						+ MyApplication.fileNameBT, filename, 0, true);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			MyApplication.readFileNameBT(filename);
		}
	}

	private class CheckCBIntroFileFromServer extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... arg0) {
			String root = MyApplication.rootPath;
			File dir = new File(root);
			if (!dir.exists())
				dir.mkdirs();
			String filename = root + "/" + "intro_cb.mp3";
			File fileintro = new File(filename);
			if (fileintro.exists()) {
				fileintro.delete();
			}

			try {
				MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/"
						+ "intro_cb.mp3", filename, 0, false);
			} catch (Exception e) {
				e.printStackTrace();
				// drop a partially downloaded file
				if (fileintro.exists()) {
					fileintro.delete();
				}
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	private Timer playlistTask;
	private Timer audioSyncTask;
	private Timer DelayEndWowzaTask;
	private Timer DelayForSambaTask;


}

/*
 * Serves as the main karaoke screen: it reacts to callbacks from settings, keyboard, playlist,
 * Bluetooth and microphone fragments and pushes each change into the landscape and portrait views
 * at once. Vocal switching reads the shared MyApplication.selectedAudioTrack and applies it to the
 * video player's audio tracks or to the audio player, then mirrors it into SyncHeader. Static
 * fields (server, device config, playing song, media type, the YouTube list) are shared across the
 * app. Streamed YouTube songs get ids by probing upward from realYoutubeStartID, and a play link
 * is resolved on a Timer thread whose result is reported through handlerYouTube.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomViewLeft.LeftDeviceView;
import app.telremex.CustomViewRight.RightSingerView;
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
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.control.PortraitSwitchMutelView;
import app.zalsalio.control.PortraitSwitchVocalView;
import app.zalsalio.info.PortraitDeviceView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.PlaylistRealYouTube;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.network.KaraokeServer;
import com.telremex.storage.USBDetectInterface;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * One activity carries every listener interface, so all callbacks run against the same fields and
 * views.
 */
public class MainActivity extends Activity
		implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener,
		FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
		FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
		FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {
	/**
	 * Read in OnChangeSetting for the listener list and the connection count, so it must be set
	 * before a device setting changes.
	 */
	public static KaraokeServer mServer;
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();
	public static DeviceConfig mDevice = DeviceConfig.getInstance();
	/**
	 * -1 equals no MEDIA_TYPE ordinal, so OnUpdateVocalStatus takes neither branch until a real
	 * type is set.
	 */
	public static int playingMediaType = -1;

	/**
	 * setDisplayCauChao shows the greeting only while this is null.
	 */
	public static Song playingSong;
	public static boolean flagCauChaoOn = true;
	private LinearLayout layoutCauChao;
	private KeyBoardFragment fragmentKeyboard;
	private OnMainListener fragmentListener;
	/**
	 * Static, so it outlives this instance; OnChangeSetting null-checks it before use.
	 */
	private static LeftDeviceView LeftDeviceView;
	private RightSingerView RightSingerView;
	private PortraitSwitchMutelView portraitSwitchMutelView;
	private PortraitSwitchVocalView portraitSwitchVocalView;
	/**
	 * Static for the same reason as LeftDeviceView and null-checked the same way.
	 */
	private static PortraitDeviceView portraitDeviceView;
	
	private VideoView mVideoView;
	private IMediaPlayer mMediaPlayer;
	private IMediaPlayer mAudioPlayer;
	public static PlaylistRealYouTube listRealYouTube = PlaylistRealYouTube.getInstance();
	/**
	 * Holds the resolved stream URL written by the timer thread; it is emptied at the start of
	 * each resolution and read after handlerYouTube gets message 0.
	 */
	private String strReal;
	private Timer timerYouTube;
	private Handler handlerYouTube;
	/**
	 * OnUpdateVocalStatus acts only when this is 0.
	 */
	private int playingOneTouchType;
	
	public static String FRAG_TYPE = "";
	boolean enableBtnSinger, videoIntroComplete;
	/**
	 * Lowest id handed out by generateRealYoutubeID.
	 */
	private int realYoutubeStartID;
	/**
	 * When true, one audio file holds both versions, one per half, and curAudioDuration is used to
	 * map positions between the halves.
	 */
	private boolean play2Stream;
	/**
	 * Set to 0 before each call to karaokeHandlePausePlay in this class.
	 */
	private long lastHandleKaraoke;
	private long curAudioDuration;

	MainGroupView mainGroupView;

	public ControlBtnCircle ControlBtnCircle_Vocal;

	/**
	 * Applies MyApplication.selectedAudioTrack (0 sets singer vocal on in SyncHeader) to the
	 * player, the three switch views and SyncHeader; any exception is only logged.
	 */
	@Override
	public void OnUpdateVocalStatus() {
		MyLog.d("MainActivity", "=OnUpdateVocalStatus=" + MyApplication.selectedAudioTrack);
		if (playingOneTouchType == 0 && enableBtnSinger) {
			try {
				if (playingMediaType == AppConfig.MEDIA_TYPE.VIDEO.ordinal()) {
					// Collects the indices of audio tracks so the selection indexes audio only,
					// e.g. tracks [video, audio, audio] give [1, 2], and selection 1 selects track
					// 2.
					ITrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();
					ArrayList<Integer> listDataAudio = new ArrayList<Integer>();
					for (int i = 0; i < trackInfo.length; ++i) {
						if (trackInfo[i].getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
							listDataAudio.add(i);
						}
					}
					
					// With one audio track there is nothing to switch, so views and SyncHeader
					// stay unchanged.
					if (listDataAudio.size() > 1) {
						RightSingerView.setStatusSinger(MyApplication.selectedAudioTrack);
						if (ControlBtnCircle_Vocal != null) {
							ControlBtnCircle_Vocal.setValue(MyApplication.selectedAudioTrack);
						}
						portraitSwitchVocalView.setStatusSinger(MyApplication.selectedAudioTrack);
						mMediaPlayer.selectTrack(listDataAudio.get(MyApplication.selectedAudioTrack));
						mSyncHeader.setSingerVocal(MyApplication.selectedAudioTrack == 0 ? true : false);
					}
				} else if (playingMediaType == AppConfig.MEDIA_TYPE.MP3.ordinal() || playingMediaType == AppConfig.MEDIA_TYPE.SINGER.ordinal()) {
					RightSingerView.setStatusSinger(MyApplication.selectedAudioTrack);
					if (ControlBtnCircle_Vocal != null) {
						ControlBtnCircle_Vocal.setValue(MyApplication.selectedAudioTrack);
					}
					portraitSwitchVocalView.setStatusSinger(MyApplication.selectedAudioTrack);
					if (mAudioPlayer != null) {
						if (play2Stream) {
							// Example: duration 200000, position 130000 gives half 100000; the
							// position folds to 30000, then selection 0 seeks to 130000 in the
							// second half and selection 1 to 30000 in the first.
							long duration = curAudioDuration;
							long currentPosition = mAudioPlayer.getCurrentPosition();
							long halfduration = duration / 2;
							if (currentPosition >= halfduration) {
								currentPosition -= halfduration; 
							}
							long seekTo = MyApplication.selectedAudioTrack == 0 ? currentPosition + halfduration : currentPosition; 
							mAudioPlayer.seekTo(seekTo);
						} else {
							// Single-stream audio switches by channel instead, with selection 1
							// passed as true.
							mAudioPlayer.selectChannel(MyApplication.selectedAudioTrack == 1);
						}
					}
					mSyncHeader.setSingerVocal(MyApplication.selectedAudioTrack == 0 ? true : false);
				}
				// If playback is paused while the sync is playing, one toggle brings the two back
				// into step.
				if (!getPlayPauseView() && isPlayingSync()) {
					lastHandleKaraoke = 0;
					karaokeHandlePausePlay();
				}
			} catch (Exception e) {
				MyLog.d("MainActivity", "==OnUpdateVocalStatus fail==");
			}
		}
	}
	
	/**
	 * Only the score and vocal setting pages are told to refresh; other FRAG_TYPE values are
	 * ignored.
	 */
	private void updateSetting() {
		MyLog.d("MainActivity", "=updateSetting=FRAG_TYPE=" + FRAG_TYPE);
		if (FRAG_TYPE.equals("SETTING_SCORE") || FRAG_TYPE.equals("SETTING_VOCAL")) {
			if (fragmentListener != null) {
				fragmentListener.OnUpdateStatusSetting();
			}
		}
	}
	
	/**
	 * The choice is saved before acting; only value 2 does anything here, opening the system
	 * settings screen.
	 */
	@Override
	public void OnUpdateLauncherStatus() {
		MyLog.d("MainActivity", "=OnUpdateLauncherStatus=LaucherSetting="+MyApplication.LaucherSetting);
		AppSettings.getInstance(getApplicationContext()).saveSettingLaucher(MyApplication.LaucherSetting);
		if (MyApplication.LaucherSetting == 0) {
			
		} else if (MyApplication.LaucherSetting == 1) {
			
		} else if (MyApplication.LaucherSetting == 2) {
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			startActivity(intent);
		}
	}
	
	/**
	 * type 0 picks a keyboard layout, type 1 refreshes device info and saves it, type 2 controls
	 * the greeting caption and playback.
	 */
	@Override
	public void OnChangeSetting(int type, int index, boolean isupdate) {
		MyLog.d("MainActivity", "=OnChangeSetting=type="+type + 
				"=index="+index);
		if (type == 0) {
			if (index == 0) {
				fragmentKeyboard.requestLayoutTextKeyBoard();
			} else if (index == 1) {
				fragmentKeyboard.requestLayoutFullKeyBoard(isupdate);
			} else if (index == 2) {
				fragmentKeyboard.requestLayoutNumberKeyBoard(false);
			}
		} else if (type == 1) {
			if (LeftDeviceView != null) {
				// Both the landscape and portrait device views get the same name, listeners,
				// password and connection count.
				LeftDeviceView.setDevice(mDevice.name, mServer.getListeners(), String.valueOf(mDevice.connectPass), String.valueOf(mServer.getCurrentConnectionsNumber()));
			}
			if (portraitDeviceView != null) {
				portraitDeviceView.setDevice(mDevice.name, mServer.getListeners(), String.valueOf(mDevice.connectPass), String.valueOf(mServer.getCurrentConnectionsNumber()));
			}
			AppSettings.getInstance(getApplicationContext()).saveSettingDevice();
		} else if (type == 2) {
			// Logging reads mVideoView, so it must exist before a type 2 change arrives.
			MyLog.d("MainActivity", "=OnChangeSetting greeting=isPlaying="+mVideoView.isPlaying()+"=index="+index);
			if (index == 0) {
				getTextCauchao();
			} else if (index == 3) {
				setDisplayCaption(flagCauChaoOn);
			} else if (index == 1) {
				//pause
				if (isPlayingSync()) {
					lastHandleKaraoke = 0;
					karaokeHandlePausePlay();
				}
			} else if (index == 2) {
				//play
				if (!isPlayingSync()) {
					lastHandleKaraoke = 0;
					karaokeHandlePausePlay();
				}
			}
		}
	}
	
	/**
	 * Keyboard changes are only logged; both orientations set flagPortrait first and then call
	 * processUISwitchLand, which can read the new flag.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MyLog.d("MainActivity", "=onConfigurationChanged==");
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			// Hard keyboard is visible
			MyLog.d("MainActivity", "=onConfigurationChanged=keyboard visible=");
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			// Hard keyboard is hidden
			MyLog.d("MainActivity", "=onConfigurationChanged=keyboard hidden=");
		}
		MyLog.e("MainActivity", "=onConfigurationChanged==orientation = " + newConfig.orientation);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				MyApplication.flagPortrait = false;
				processUISwitchLand();
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				MyApplication.flagPortrait = true;
				processUISwitchLand();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Takes the first two lines of the saved caption; a missing line becomes empty through the
	 * caught index error, e.g. "Hello" gives "Hello" and an empty second line, and lines after the
	 * second are dropped.
	 */
	private void getTextCauchao()
	{
		String str = AppSettings.getInstance(getApplicationContext()).getUserCaption();
		String[] parts = str.split("\n");
		String str1 = "", str2 = "";
		try {
			str1 = parts[0];
		} catch (Exception e) {
			str1 = "";
		}
		try {
			str2 = parts[1];
		} catch (Exception e) {
			str2 = "";
		}
		MyLog.d("MainActivity", "=getTextCauchao="
				+ "str1=" + str1+"=str2="+str2);
		
		setCauChao(str1, str2);
	}
	
	/**
	 * Shows only from GONE while no song plays and hides only from VISIBLE; INVISIBLE is left as
	 * it is in both cases.
	 */
	private void setDisplayCauChao(boolean iShow) {
		MyLog.d("MainActivity", "=setDisplayCauChao="
				+ "iShow="+iShow+
				"=getVisibility="+layoutCauChao.getVisibility());
		if (iShow) {
			if (layoutCauChao.getVisibility() == View.GONE && playingSong == null) {
				layoutCauChao.setVisibility(View.VISIBLE);
			}
		} else if (layoutCauChao.getVisibility() == View.VISIBLE) {
			layoutCauChao.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Saves first, then clears hover state and re-lays out the main view so the new status setting
	 * shows, then refreshes the running title.
	 */
	@Override
	public void OnUpdateSettingStatus() {
		MyLog.e("MainActivity", "OnUpdateSettingStatus==intShowStatus="+MyApplication.intShowStatus);
		AppSettings.getInstance(getApplicationContext()).saveSettingStatus();
		if (mainGroupView != null) {
			mainGroupView.clearhoverStatus();
			mainGroupView.requestLayout();
		}
		updateRunningTitle();
	}
	
	/**
	 * Cancels the status IP hide timer before applying the saved choice: 0 is passed when shown, 1
	 * otherwise.
	 */
	@Override
	public void OnUpdateSettingStatusIP() {
		MyLog.e("MainActivity", "OnUpdateSettingStatusIP==isShowStatusIP="+MyApplication.isShowStatusIP);
		AppSettings.getInstance(getApplicationContext()).saveSettingStatusIP();
		if (mainGroupView != null) {
			clearTimerHideStatusIP();
			if (MyApplication.isShowStatusIP) {
				mainGroupView.requestShowStatusIP(0);
			} else {
				mainGroupView.requestShowStatusIP(1);
			}
		}
	}
	
	/**
	 * Before the intro video ends, a click only restarts the piano mode timer; afterwards it also
	 * toggles the switch controls, using the mute view's visibility as the state.
	 */
	@Override
	public void OnRootClick() {
		if (videoIntroComplete) {
			if (portraitSwitchMutelView.getVisibility() == View.VISIBLE) {
				closeSwitchControl();
			} else {
				startTimerSwitchControl();
			}
			processCallControl(false);
		}
		startTimerPianoMode();
	}
	
	
	/**
	 * Probes upward from realYoutubeStartID for the first unused id, e.g. start 100 with 100 and
	 * 101 taken returns 102; an empty list returns the start id.
	 */
	private int generateRealYoutubeID(Song song) {
		int ret = realYoutubeStartID;
		if (listRealYouTube != null && listRealYouTube.size() != 0) {
			// first id from the start id that is not used yet
			while (checkExistRealYoutube(ret)) {
				ret++;
			}
		}
		return ret;
	}
	
	/**
	 * Linear search returning the first entry with the id, or null.
	 */
	private Song getSongRealYouTube(int id) {
		if (listRealYouTube != null && listRealYouTube.size() != 0) {
			for (int i = 0; i < listRealYouTube.size(); ++i) {
				if (listRealYouTube.get(i).getId() == id) {
					return listRealYouTube.get(i);
				}
			}
		}
		return null;
	}
	
	private boolean checkExistRealYoutube(int id) {
		if (listRealYouTube != null && listRealYouTube.size() != 0) {
			for (int i = 0; i < listRealYouTube.size(); ++i) {
				if (listRealYouTube.get(i).getId() == id) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Matches by play link and returns that entry's id, or -1; song must be non-null.
	 */
	private int checkExistRealYoutube(Song song) {
		if (listRealYouTube != null && listRealYouTube.size() != 0) {
			String link = song.getPlayLink();
			for (int i = 0; i < listRealYouTube.size(); ++i) {
				if (listRealYouTube.get(i).getPlayLink().equals(link)) {
					return listRealYouTube.get(i).getId();
				}
			}
			return -1;
		}
		return -1;
	}
	
	/**
	 * Any earlier resolution is cancelled so only the latest request runs; the work starts 100 ms
	 * later on the Timer thread, off the UI thread.
	 */
	private void startTimeYouTube(final String strUrl) {
		stopTimerYouTube();
	    timerYouTube = new Timer();
	    timerYouTube.schedule(new TimerTask() {
			@Override
			public void run() {
				MyLog.e("MainActivity", "startTimeYouTube -- "+strUrl);
				strReal = "";
				if (strUrl == null) {
					// Handler messages: 0 means strReal holds a URL, 1 a null input, 2 an
					// exception; the age, captcha and match-count exits send none.
					handlerYouTube.sendEmptyMessage(1);
					return;
				}
				try {
					String str = strUrl;

					// Keeps only the text before the first '&', e.g. "?v=X&list=Y" becomes "?v=X".
					int ret = str.indexOf('&');
					if (ret >= 0)
						str = str.substring(0, ret);

					HttpClient httpclient = new DefaultHttpClient();
					httpclient
							.getParams()
							.setParameter(
									CoreProtocolPNames.USER_AGENT,
									"Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Safari/535.19");
					HttpResponse response = httpclient.execute(new HttpGet(
							str));
					StringBuilder sb = new StringBuilder();

					final InputStream in = response.getEntity().getContent();
					final BufferedReader ssc = new BufferedReader(
							new InputStreamReader(in));
					String line;
					// Each line is appended twice, once with escaped ampersand sequences turned
					// into '&' and once with all backslashes removed, so later matching sees both
					// forms.
					while ((line = ssc.readLine()) != null) {
						String aha = line.replace("\\\\u0026", "&");
						sb.append(aha);
						aha = line.replace("\\", "");
						sb.append(aha);
					}
					in.close();

					final String stream = sb.toString();

					if (stream.contains("verify-age-thumb")) {
						MyLog.e("MainActivity",
								"YouTube is asking for age verification. We can't handle that sorry.");
						return;
					}

					if (stream.contains("das_captcha")) {
						MyLog.e("MainActivity",
								"Captcha found, please try with different IP address.");
						return;
					}

					List<String> itagList = new ArrayList<String>();
					/* Use Regex to extract data. */
					final Pattern p = Pattern
							.compile("stream_map\\\": .(.*)\\\"");
					final Matcher m = p.matcher(stream);
					while (m.find()) {
						itagList.add(m.group());
					}
					
					// Anything but exactly one stream_map match ends the resolution without a
					// handler message.
					if (itagList.size() != 1) {
						return;
					}

					final String delimiter = "itag=";
					final String finalString = itagList.get(0);
					final String[] parts = finalString.split(delimiter);
					String extracted = "";
					Map<String, String> urlMap = new HashMap<String, String>();
					List<String> urls = new ArrayList<String>();

					for (String part : parts) {
						if (part.contains("url=http")) {
							// The itag is taken as the first two characters of the part.
							String itag = part.substring(0, 2);
							String[] sp = part.split("url=");
							// The URL runs from "url=" to the next comma; a trailing quote is
							// trimmed next.
							extracted = sp[1].split(",")[0];

							if(extracted.endsWith("\"")) { 
								extracted = extracted.substring(0, extracted.length() - 1); 
							}
							/* First decoding. */
							extracted = URLDecoder.decode(extracted, "UTF-8");
							/* Next decoding. */
							extracted = URLDecoder.decode(extracted, "UTF-8");
							// After two decoding passes, text from the first "u0026" on is cut and
							// a trailing '&' is trimmed.
							extracted = extracted.split("u0026")[0];
							
							if(extracted.endsWith("&")) { 
								extracted = extracted.substring(0, extracted.length() - 1); 
							}
							urls.add(extracted);

							MyLog.i("url", "url = " + extracted);
							urlMap.put(itag, extracted);
						}
					}
					// The first URL in page order is used; with none, get throws and the catch
					// sends message 2.
					int index = 0;
					strReal = urls.get(index);
					handlerYouTube.sendEmptyMessage(0);
				} catch (final Exception ex) {
					ex.printStackTrace();
					handlerYouTube.sendEmptyMessage(2);
				}
			}
	    }, 100);
	}
	
	/**
	 * Cancelling clears the field, so a null timer means nothing is scheduled.
	 */
	private void stopTimerYouTube() {
		if (timerYouTube != null) {
			timerYouTube.cancel();
			timerYouTube = null;
		}
	}
	
	/**
	 * Returns the saved playing list's size, 0 when it is empty; the list from AppSettings must be
	 * non-null.
	 */
	private int checkExistOldPlaylist() {
		ArrayList<String> list = AppSettings.getInstance(getApplicationContext()).loadPlayingList();
		if (list.size() > 0) {
			return list.size();
		}
		return 0;
	}
}

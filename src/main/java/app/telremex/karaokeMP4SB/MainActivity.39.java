/*
 * Handles karaoke playback settings and data housekeeping for the main screen. Key, tone, tempo
 * and melody changes check the playing media type, clamp or forward the value to the video or MIDI
 * player, mirror it into the MyApplication statics and the SyncHeader singleton, and then refresh
 * the on-screen controls. Helpers scan lyric archive headers for song ids, build highlighted
 * search results, order the YouTube queue behind the playing song, and tally play counts into the
 * database. Two decryption routines transform byte buffers in place using an integer key or a
 * password plus disk keys, and the second one also unzips the result.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnSlider;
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
import app.telremex.utils.AppConfig;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.PlaylistRealYouTube;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import telremex.com.vn.midisoft.MidiSoft;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.ColorLyric.LyricData;
import vn.com.telremex.RemoteControl.ConvertData;

/**
 * The activity is the single callback target for the search view, keyboard, settings fragments,
 * karaoke lyric fragment, network, USB, update dialogs, Bluetooth receivers and microphone
 * fragments, so all of their events arrive here.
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
	/**
	 * Process-wide singletons, shared with other classes through these public static fields rather
	 * than owned by this activity.
	 */
	public static DeviceConfig mDevice = DeviceConfig.getInstance();
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();

	public static Playlist listIDs = Playlist.getInstance();
	public static Song playingSong;
	/**
	 * Holds -1 until a song plays; -1 matches no MEDIA_TYPE ordinal, so the key, tone and tempo
	 * handlers treat it like the MIDI branch.
	 */
	public static int playingMediaType = -1;

	public static PlaylistRealYouTube listRealYouTube = PlaylistRealYouTube.getInstance();

	/**
	 * These controls may still be null when a handler runs; each handler null-checks one of them
	 * before updating its widget.
	 */
	public ControlBtnCircle ControlBtnCircle_Tone;
	public ControlBtnSlider ControlBtnSlider_Key;
	public ControlBtnSlider ControlBtnSlider_Melody;
	public ControlBtnSlider ControlBtnSlider_Tempo;

	private OnColorLyricListener colorLyricListener;
	private Context context;
	private IMediaPlayer mMediaPlayer;
	private MidiSoft mMidiPlayer;
	private VideoView mVideoView;
	/**
	 * Zero means karaoke mode, and the key, tone, tempo and melody handlers return immediately for
	 * any other value.
	 */
	private int playingOneTouchType;
	/**
	 * The change handlers clear this to 0 just before calling karaokeHandlePausePlay.
	 */
	private long lastHandleKaraoke;
	/**
	 * Fallback key that DecryptLevel1 uses when it is called with key 0.
	 */
	private int passwordPriv;

	/**
	 * Cancels any pending timer before scheduling a new one, so only the latest request shows its
	 * message; the task runs on the Timer's own background thread after delay milliseconds.
	 */
	public void callDelayShowDialogMessage(long delay)
	{
		if (timerDelayShowDialogMessage != null) { timerDelayShowDialogMessage.cancel(); timerDelayShowDialogMessage = null; }
		timerDelayShowDialogMessage = new Timer();
		timerDelayShowDialogMessage.schedule(
				new TimerTask()
				{
					@Override
					public void run()
					{
						showDialogMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.msg_change_1));
					}
				},
				delay
		);
	}

	/**
	 * Key 6 is the neutral level: players receive selectedKey-6. For example, whatKey 8 on video
	 * stores 8, resets the tone to 1 and calls selectKey(2), while MP3 and singer tracks are
	 * always forced back to 6, giving offset 0.
	 */
	private void karaokeHandleChangeKey(int whatKey)
	{
		MyLog.d("MainActivity", "==karaokeHandleChangeKey= current: " + MyApplication.selectedKey + "wanted: " + whatKey);

		if(playingOneTouchType != 0)
		{
			MyLog.d("MainActivity", "Only support change key in karaoke mode");
			return;
		}

		try
		{
			if(playingMediaType == AppConfig.MEDIA_TYPE.VIDEO.ordinal()/*dang phat' la`video*/)
			{
				MyApplication.selectedKey = whatKey;
				mSyncHeader.setSelectedKey(MyApplication.selectedKey);

				MyApplication.selectedTone = 1;
				mSyncHeader.setSelectedTone(MyApplication.selectedTone);

				if(mMediaPlayer != null) mMediaPlayer.selectKey(MyApplication.selectedKey-6);
			}
			else if(playingMediaType == AppConfig.MEDIA_TYPE.MP3.ordinal()/*dang phat' la`audio*/ || playingMediaType == AppConfig.MEDIA_TYPE.SINGER.ordinal()/*dang phat' la`audio*/)
			{
				MyApplication.selectedKey = 6;
				mSyncHeader.setSelectedKey(MyApplication.selectedKey);

				MyApplication.selectedTone = 1;
				mSyncHeader.setSelectedTone(MyApplication.selectedTone);
			}
			else// midi
			{
				if(mMidiPlayer != null)
				{
					MyApplication.selectedKey = whatKey;
					// For MIDI the tone is derived from the key, so the two stay consistent in
					// SyncHeader and on the tone dial.
					MyApplication.selectedTone = convertKeyToTone(MyApplication.selectedKey);
					mMidiPlayer.setKey(MyApplication.selectedKey-6);
				}
				else
				{
					// With no MIDI player loaded, the requested key is ignored and the neutral key
					// is stored instead.
					MyApplication.selectedKey = 6;
					MyApplication.selectedTone = convertKeyToTone(MyApplication.selectedKey);
				}

				mSyncHeader.setSelectedKey(MyApplication.selectedKey);
				mSyncHeader.setSelectedTone(MyApplication.selectedTone);
			}

			MyLog.d("MainActivity", "=vocal here=PlayPauseView=" + getPlayPauseView() + "=isPlaying=" + mVideoView.isPlaying());
			// When the play/pause view disagrees with the video actually playing, the pause toggle
			// is forced, and lastHandleKaraoke is cleared first, before settings are pushed.
			if(getPlayPauseView() == false && mVideoView.isPlaying() == true)/*----neu' dang pau,se */
			{
				lastHandleKaraoke = 0;
				karaokeHandlePausePlay();
			}

			updateSetting();
			callRequestBlockMIDIControl(false);

			if (ControlBtnSlider_Key != null)
			{
				ControlBtnSlider_Key.setLevelValue(MyApplication.selectedKey);
				ControlBtnCircle_Tone.setValue(MyApplication.selectedTone);
			}
		}
		catch (Exception e)
		{
			MyLog.d("MainActivity", "==karaokeHandleChangeKey fail==");
		}
	}

	/**
	 * Only MIDI playback accepts a tone change, and the key is recomputed from the tone and sent
	 * as key-6. For video, MP3 and singer tracks the stored values stay untouched, but the pause
	 * sync and updateSetting still run.
	 */
	private void karaokeHandleChangeTone(int whatTone)
	{
		MyLog.d("MainActivity", "==karaokeHandleChangeTone= current: " + MyApplication.selectedTone + "wanted: " + whatTone);

		if(playingOneTouchType != 0)
		{
			MyLog.d("MainActivity", "Only support change key in karaoke mode");
			return;
		}

		try
		{
			// tone can only be changed for midi
			if(playingMediaType != AppConfig.MEDIA_TYPE.VIDEO.ordinal() && playingMediaType != AppConfig.MEDIA_TYPE.MP3.ordinal() && playingMediaType != AppConfig.MEDIA_TYPE.SINGER.ordinal())
			{
				if(mMidiPlayer != null)
				{
					MyApplication.selectedTone = whatTone;
					MyApplication.selectedKey = convertToneToKey(MyApplication.selectedTone);
					mMidiPlayer.setKey(MyApplication.selectedKey-6);
				}
				else
				{
					// Without a MIDI player the tone resets to 1 while the key keeps its previous
					// value.
					MyApplication.selectedTone = 1;
				}

				mSyncHeader.setSelectedKey(MyApplication.selectedKey);
				mSyncHeader.setSelectedTone(MyApplication.selectedTone);
			}

			MyLog.d("MainActivity", "=vocal here=PlayPauseView=" + getPlayPauseView() + "=isPlaying=" + mVideoView.isPlaying());
			if(getPlayPauseView() == false && mVideoView.isPlaying() == true)/*----neu' dang pau,se */
			{
				lastHandleKaraoke = 0;
				karaokeHandlePausePlay();
			}
			updateSetting();
			callRequestBlockMIDIControl(false);

			if (ControlBtnCircle_Tone != null)
			{
				ControlBtnCircle_Tone.setValue(MyApplication.selectedTone);
				ControlBtnSlider_Key.setLevelValue(MyApplication.selectedKey);
			}
		}
		catch (Exception e)
		{
			MyLog.d("MainActivity", "==karaokeHandleChangeKey fail==");
		}
	}

	/**
	 * Tempo level 4 is neutral: MIDI receives selectedTempo-4, so level 6 becomes +2. Video, MP3
	 * and singer tracks are always pinned to 4.
	 */
	private void karaokeHandleChangeTempo(int whatTempo)
	{
		MyLog.d("MainActivity", "==karaokeHandleChangeTempo= current: " + MyApplication.selectedTempo + "wanted: " + whatTempo + "=playingOneTouchType=" + playingOneTouchType + "=playingMediaType=" + playingMediaType);

		if(playingOneTouchType != 0)
		{
			MyLog.d("MainActivity", "Only support change key in karaoke mode");
			return;
		}

		try
		{
			if(playingMediaType == AppConfig.MEDIA_TYPE.VIDEO.ordinal()/*dang phat' la`video*/)
			{
				MyApplication.selectedTempo = 4;
				mSyncHeader.setSelectedTempo(MyApplication.selectedTempo);
			}
			else if(playingMediaType == AppConfig.MEDIA_TYPE.MP3.ordinal()/*dang phat' la`audio*/ || playingMediaType == AppConfig.MEDIA_TYPE.SINGER.ordinal()/*dang phat' la`audio*/)
			{
				MyApplication.selectedTempo = 4;
				mSyncHeader.setSelectedTempo(MyApplication.selectedTempo);
			}
			else
			{
				if(mMidiPlayer != null)
				{
					MyApplication.selectedTempo = whatTempo;
					mMidiPlayer.setTempo(MyApplication.selectedTempo-4);
					Log.e("","Change tempo: " + MyApplication.selectedTempo);
					if(colorLyricListener != null)
					{
						// The lyric listener is re-sent the playing song with the new tempo offset
						// and then asked for the time again, so lyric colouring follows the
						// changed speed; a null playingSong throws here and is caught below.
						colorLyricListener.OnMain_NewSong(playingSong.getId(), playingSong.getMediaType().ordinal(), 0, mMidiFile, mLEDMidiFile, 2, MyApplication.selectedTempo-4);
						colorLyricListener.OnMain_GetTimeAgain();
					}
				}
				else
				{
					MyApplication.selectedTempo = 4;
				}

				mSyncHeader.setSelectedTempo(MyApplication.selectedTempo);
			}

			callRequestBlockMIDIControl(false);
			if (ControlBtnSlider_Tempo != null)
			{
				ControlBtnSlider_Tempo.setLevelValue(MyApplication.selectedTempo);
			}
		}
		catch (Exception e)
		{
			MyLog.d("MainActivity", "==karaokeHandleChangeTempo fail==");
		}
	}

	/**
	 * Unlike the other handlers, the melody change does not depend on media type. It applies only
	 * when a MIDI player exists, and otherwise the previous melody is written back to SyncHeader
	 * unchanged.
	 */
	private void karaokeHandleChangeMelody(int whatMelody)
	{
		MyLog.d("MainActivity", "==karaokeHandleChangeMelody= current: " + MyApplication.selectedMelody + "wanted: " + whatMelody);

		if(playingOneTouchType != 0)
		{
			MyLog.d("MainActivity", "Only support change key in karaoke mode");
			return;
		}

		try
		{
			if(mMidiPlayer != null)
			{
				MyApplication.selectedMelody = whatMelody;
				mMidiPlayer.setMelody(MyApplication.selectedMelody);
			}

			mSyncHeader.setSelectedMelody(MyApplication.selectedMelody);

			callRequestBlockMIDIControl(false);
			if (ControlBtnSlider_Melody != null)
			{
				ControlBtnSlider_Melody.setLevelValue(MyApplication.selectedMelody);
			}
		}
		catch (Exception e)
		{
			MyLog.d("MainActivity", "==karaokeHandleChangeMelody fail==");
		}
	}

	/**
	 * Passed to the lyric listener when a tempo change restarts lyric timing.
	 */
	protected String mMidiFile;
	protected String mLEDMidiFile;
	/**
	 * Builds MyApplication.listIDLyricMidi from every .zip under deviceRoot/LYRIC. Each file's
	 * header gives an entry count at byte 4 and a table offset at byte 8, and each table entry is
	 * LyricData.sizeof() bytes with a 4-byte id at its start. For example, count 3, offset 100 and
	 * size 20 read ids at 100, 120 and 140.
	 */
	private void processSongLyricMidi()
	{
		// Cleared first, so an early return for a missing or empty folder leaves the shared list
		// empty.
		MyApplication.listIDLyricMidi.clear();

		File fDir = new File(mDevice.deviceRoot.concat("/LYRIC"));
		if(fDir.exists() == false) return;

		File[] files = fDir.listFiles();
		if(files.length == 0) return;

		ArrayList<Song> listIDLyricMidi = new ArrayList<Song>();
		for (File file : fDir.listFiles()) {
			if (file.isDirectory()) {
				continue;
			}
			String fileName = file.getName();
			if (fileName.toLowerCase().endsWith(".zip")) {
				File f = new File(file.getAbsolutePath());
				if (!f.exists()) {
					continue;
				}
				try {
					RandomAccessFile rFile = new RandomAccessFile(f, "r");
					// doc head
					byte[] byteData = new byte[4];
					rFile.seek(0);
					rFile.read(byteData, 0, 4);
					rFile.seek(4);
					rFile.read(byteData, 0, 4);
					int numofPages = ConvertData.ByteToInt4(byteData);
					byte[] lyricByteRead = new byte[4];
					rFile.seek(8);
					rFile.read(byteData, 0, 4);
					int statCurrentPosHeader = ConvertData.ByteToInt4(byteData);
					int nPos = 0;
					int number = 0;
					Song lyric = new Song();
					for (int i = 0; i < numofPages; i++) {
						nPos = statCurrentPosHeader + i * LyricData.sizeof();
						rFile.seek(nPos);
						rFile.read(lyricByteRead, 0, 4);
						number = ConvertData.ByteToInt4(lyricByteRead);
						lyric = new Song();
						lyric.setId(number);
						// Index5 mirrors the id because playlist matching elsewhere compares
						// either getId or getIndex5.
						lyric.setIndex5(lyric.getId());
						listIDLyricMidi.add(lyric);
					}
					rFile.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// The shared list reference is replaced only after all files are read.
		MyApplication.listIDLyricMidi = listIDLyricMidi;
	}

	/**
	 * Highlights the part of search matched by sSearch, with positions taken from SongName, so
	 * both strings must line up character for character. An empty search gives an empty result,
	 * and an empty sSearch returns search with no colour.
	 */
	private Spannable createSpannable(String search, String SongName,
			String sSearch, int color) {
		sSearch.trim();
		Spannable sbstr = null;
		ArrayList<Integer> arrData = new ArrayList<Integer>();
		if (!search.equals("")) {
			if (sSearch.equals("")) {
				sbstr = new SpannableString(search);
				return sbstr;
			} else {
				sSearch.trim();
				// Inside the character class, ",-/" is a range that also covers the period, so
				// comma, hyphen, period and slash all split words along with the listed symbols.
				String sp = search.replaceAll("[ &+=_,-/]", "*");
				StringBuffer strBefSpell = new StringBuffer(sp);
				String[] strData = strBefSpell.toString().split("[*]");
				// When there are fewer words than typed characters, initials cannot match, so the
				// typed text is highlighted as one contiguous substring instead.
				if (strData.length < sSearch.length()) {
					int index = SongName.indexOf(sSearch);
					Spannable str1 = new SpannableString(search);
					if (index != -1) {
						str1.setSpan(new ForegroundColorSpan(color),
								index, index + sSearch.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					return str1;
				} else {
					// count walks through the string positions: each empty piece from consecutive
					// separators adds 1, and each word records its start before adding its length
					// plus its separator. For "Anh Yeu Em" the starts are 0, 4 and 8.
					int count = 0;
					for (int i = 0; i < strData.length; i++) {
						int length = strData[i].length();
						if (length <= 0) {
							count++;
						} else {
							arrData.add(count);
							count += length + 1;
						}
						if (arrData.size() >= sSearch.length()) {
							break;
						}
					}
					sbstr = new SpannableString(search);
					for (int i = 0; i < arrData.size(); i++) {
						char ch;
						int index = getIndex(search, arrData.get(i));
						ch = SongName.charAt(index);
						char ch1;

						ch1 = sSearch.charAt(i);
						// On the first initial that differs from the typed character, the method
						// abandons per-letter colouring and falls back to the substring highlight.
						if (ch != ch1) {
							int i1 = SongName.indexOf(sSearch);
							Spannable str2 = new SpannableString(search);
							if (i1 != -1) {
								str2.setSpan(new ForegroundColorSpan(color),
										i1, i1 + sSearch.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							return str2;
						}
						// When initials match, each one is coloured separately. For example,
						// SongName "anh yeu em" with sSearch "aye" colours positions 0, 4 and 8.
						sbstr.setSpan(new ForegroundColorSpan(color),
								index, index + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		} else {
			sbstr = new SpannableString("");
		}
		return sbstr;
	}

	/**
	 * Steps past an opening bracket, parenthesis or backtick so that the letter after it is
	 * treated as the word's initial.
	 */
	private int getIndex(String search, int index) {
		char ch;

		ch = search.charAt(index);
		switch (ch) {
		case '[':
			return index + 1;
		case '(':
			return index + 1;
		case '`':
			return index + 1;
		default:
			return index;
		}
	}

	private Timer timerDelayShowDialogMessage;
	/**
	 * Returns the playing song first, then every YouTube entry whose id also appears in listIDs by
	 * id or index5, in YouTube-list order, leaving out entries whose id is the playing id. The
	 * result is empty when either list is missing or no YouTube entries exist.
	 */
	private ArrayList<Song> processFilterListRealYoutube()
	{
		if(listIDs == null || listRealYouTube == null || listRealYouTube.size() == 0)
		{
			return new ArrayList<Song>();
		}

		ArrayList<Song> sortList = new ArrayList<Song>();

		ArrayList<Song> listRandomORIGIN = new ArrayList<Song>();
		listRandomORIGIN.addAll(listRealYouTube);

		int nSelectedID = SyncHeader.playing_song_id;
		// put the playing song first
		for(int j=0; j < listRandomORIGIN.size(); j++)
		{
			// The playing song is added even when listIDs does not contain it.
			if(listRandomORIGIN.get(j).getId() == nSelectedID || listRandomORIGIN.get(j).getIndex5() == nSelectedID)
			{
				sortList.add(listRandomORIGIN.get(j));
				break;
			}
		}

		for(int j=0; j < listRandomORIGIN.size(); j++)
		{
			int nID = listRandomORIGIN.get(j).getId();
			for(int k=0; k < listIDs.size(); k++)
			{
				if(listIDs.get(k).getId() == nID || listIDs.get(k).getIndex5() == nID)
				{
					if(nID != nSelectedID)// --also, do not display selectedID
					{
						sortList.add(listRandomORIGIN.get(j));
						break;
					}
				}
			}
		}
		return sortList;
	}

	private void processCountPlay()
	{
		try
		{
			MyLog.e("MainActivity", "processCountPlay S-----------------------------");
			String strCountPlayFile = MyApplication.rootPath + "/CPDATA/countPlay.txt";

			if(new File(strCountPlayFile).exists())
			{
				ArrayList<Integer> listCountPlayIDs = new ArrayList<Integer>();
				ArrayList<Integer> listCountPlayValues = new ArrayList<Integer>();
				ArrayList<String> listCountPlaySorted = new ArrayList<String>();

				String data = MyApplication.getStringFromFile(strCountPlayFile);
				String[] arrID = data.split("\n");
				if(arrID.length > 0)
				{
					for (int i = 0; i < arrID.length; i++)
					{
						try
						{
							// A line that does not parse as an integer is skipped, and the rest of
							// the file is still counted.
							int id = Integer.parseInt(arrID[i].trim().replaceAll(",", ""));

							int index = listCountPlayIDs.indexOf(id);
							if (index != -1)
							{
								listCountPlayValues.set(index, listCountPlayValues.get(index) + 1);
							}
							else
							{
								listCountPlayIDs.add(id);
								listCountPlayValues.add(1);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					// now sort
					MyLog.e("TAB", "listCountPlayIDs = " + listCountPlayIDs.size());
					MyLog.e("TAB", "listCountPlayValues = " + listCountPlayValues.size());
					if(listCountPlayIDs.size() > 0)
					{
						int nMin = Collections.min(listCountPlayValues);
						int nMax = Collections.max(listCountPlayValues);
						// Every count from min to max is visited; counts with no ids leave only
						// the "@&@" suffix and are dropped by the check below.
						for (int i = nMin; i <= nMax; i++)
						{
							String strItemLine = i + "@&@";
							for (int j = 0; j < listCountPlayValues.size(); j++)
							{
								if (listCountPlayValues.get(j) == i)
								{
									strItemLine += listCountPlayIDs.get(j) + "_";
								}
							}

							if (!strItemLine.endsWith("@&@"))
							{
								if (strItemLine.endsWith("_"))
									strItemLine = strItemLine.substring(0, strItemLine.length() - 1);

								listCountPlaySorted.add(strItemLine);
							}
						}

						// update count play list in DB
						if (listCountPlaySorted.size() > 0) DBInterface.DBUpdateCountPlayList(context, listCountPlaySorted);
					}
				}
			}
		}
		catch (Exception ex){}
		MyLog.e("MainActivity", "processCountPlay E-----------------------------");
	}

	/**
	 * Running key position carried across DecryptLyricData calls. DecryptLyricData reads 32
	 * entries from disk_keys, so it must hold at least that many before decryption.
	 */
	int iPasswordStreamPos;
	int disk_keys[];
	/**
	 * Works on buf in place and returns the same array. The key's four big-endian bytes are mixed
	 * together. Each data byte then gets 100 added with byte wrap-around, has its low nibble XORed
	 * with key byte i % 4, and has its high nibble inverted. For example, 0x10 becomes 0x74, then
	 * its high nibble turns to 8.
	 */
	public byte[] DecryptLevel1(byte[] buf, int key)
	{
		if(key == 0)
		{
			key = passwordPriv;
		}
		byte avikey[] = new byte[4];
		avikey[0] = (byte) (key >> 24 & 0xff);
		avikey[1] = (byte) (key >> 16 & 0xff);
		avikey[2] = (byte) (key >> 8 & 0xff);
		avikey[3] = (byte) (key & 0xff);
		avikey[0] = (byte) (~avikey[0]);
		avikey[1] = (byte) (avikey[1] ^ avikey[2]);
		avikey[2] = (byte) (avikey[2] ^ avikey[3]);
		avikey[3] = (byte) (~avikey[3]);
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte) (buf[i] + 100);
			buf[i] = (byte) (((buf[i] ^ (avikey[i % 4])) & 0x0f) // low part xor key
					| (~((buf[i] & 0xf0)) & 0xf0) // high part inverted
			);
		}
		return buf;
	}

	public byte[] DecryptLyricData(byte[] data, int nOffset, int nPassword)
	{
		// The password is zero-padded to six digits, so 42 becomes "000042", and the key is those
		// six characters inverted followed by 32 disk keys, 38 bytes in total.
		final String strPass = String.format("%06d", nPassword);
		int sz = data.length;
		MyLog.e("", "=DecryptLyricData==sz=" + sz);

		try {
			int i = 0;
			int pass_len = strPass.length();
			int bs = pass_len + 32;
			byte[] key = new byte[bs];
			// key = inverted password followed by disk keys
			for (; i < pass_len; i++) key[i] = (byte) ~strPass.charAt(i);
			for (; i < bs; i++) key[i] = (byte) (disk_keys[i-strPass.length()]);

			int end = nOffset + sz;
			for (int idt = nOffset; idt < end; idt++) {
				// Each byte passes through PasswordByteEncryptDecrypt and is then XORed with the
				// key byte at the same rotating position, which is offset by the stream position
				// from earlier calls.
				data[idt] = (byte) PasswordByteEncryptDecrypt(data[idt], ((this.iPasswordStreamPos + idt) % bs), bs, false);
				data[idt] = (byte) ((((key[(this.iPasswordStreamPos + idt) % bs])) ^ (data[idt])));
			}

			// Advancing the position lets the next call continue the key rotation where this one
			// ended; any exception, including in gzip unpacking, returns null, after data may
			// already have been changed in place.
			this.iPasswordStreamPos += sz + nOffset;
			MyLog.e(MainActivity.class.getSimpleName(), "nBytes = " + data.length);

			data = unpackGzip(data);
			MyLog.e(MainActivity.class.getSimpleName(), "nBytes = " + data.length);

		} catch (Exception ex) {
			ex.printStackTrace();
			data = null;
		}
		return data;
	}

}

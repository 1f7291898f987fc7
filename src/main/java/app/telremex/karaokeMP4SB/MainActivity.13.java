package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.SPlaylistView;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.CustomViewStatus.StatusPlayListView;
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
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Status.PortraitPlaylist;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.PlaylistYouTube;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.ByteUtils;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.params.SongInfo;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
		PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
		FragmentSettingScore.OnFragmentScoreListener,
		FragmentSettingVocal.OnFragmentVocalListener,
		FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener,
		FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
		FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface,
		IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
		FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback,
		BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
		InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

	public static String FRAG_TYPE = "";
	private Context context;

	static SSearchView searchView;

	public static SyncHeader mSyncHeader = SyncHeader.getInstance();
	public static PlaylistYouTube listYouTubeID = PlaylistYouTube.getInstance();
	public static DeviceConfig mDevice = DeviceConfig.getInstance();
	public static Playlist listIDs = Playlist.getInstance();

	private StatusPlayListView statusPlayListView;
	private SPlaylistView playlistView;
	private VideoView mVideoView;

	private Timer timerUpdatingBitmap;
	private OnMainListener fragmentListener;


	private PortraitSearchView portraitSearchView;
	private PortraitPlaylist portraitPlayListView;

	private PortraitRightTabFragView rightTabFragView;

	boolean videoIntroComplete;
	Handler karaokePlayerHandler;
	protected String mMidiFile;
	protected String mLEDMidiFile;

	public boolean flagFinishUpdateTOC;

	private ArrayList<SongInfo> listSongFromUSB;
	boolean flagFinishModifyTOC;
	boolean processingSongLyricMidi;

	@Override
	public byte[] wifiVideoCommandCommandReceived(int cmdId, byte[] cmddata) {

		if (!videoIntroComplete || !flagFinishUpdateTOC || processingSongLyricMidi)
			return null;
		byte[] str = new byte[5];
		boolean isYoutube = false; 

		if (cmdId == 25) {
			str = new byte[4];
			ByteUtils.int32ToBytes(str, 0, getTimePlayer());
		} else if (cmdId == 37) {
			ByteUtils.int32LToBytes(str, 0, 90 * getTimePlayer());
		} else if (cmdId == 101) {
			str[0] = (byte) 99;
		} else if (cmdId == 0x34) {

			if(cmddata.length>=8)
			{
				// Look up a playable link for the requested song: local file first, then the Wowza list
				int id = ByteUtils.byteToInt24(cmddata, 4);
				int idx = cmddata[7];
				String source = "";
				ArrayList<Song> list = DBInterface.DBSearchSongID(String.valueOf(id), String.valueOf(idx), context);
				if(list.size()>0){
					Song song=list.get(0);
					 if (song.getName().contains("(YouTube)")) {
						 File file = new File(
								 mDevice.deviceRoot + "/YOUTUBE");
						 File[] vidfiles2 = file.listFiles();
						 String path = "";
						 for (int j = 0; vidfiles2 != null && j < vidfiles2.length; j++) {
	
							 if (vidfiles2[j].getName().contains("" + song.getId())) {
								 path = mDevice.deviceRoot
										 + "/YOUTUBE/"
										 + vidfiles2[j]
												 .getName();
								 break;
							 }
						 }
						 if (!path.equals("")) {
	
							 File fileEx = new File(path);
							 if (fileEx.exists()) {
								 source = path;
								 isYoutube = true;
							 }
						 }
					} else {
						isYoutube = false;
						for (String videoFolder : mDevice.videoPath) {
							String linkV="";
							linkV = videoFolder + "/" + song.getId() + ".mkv";
							Log.e("", "Song Path: " + linkV);
							if (new File(linkV).exists()) {
								source = linkV;
								isYoutube = true;
								break;
							}
						}
					}
					if(!isYoutube)
					{
						source =  checkWowzaListLink(""+id);
						if(!source.equals(""))
							isYoutube = true;
					}
				}
				byte[] byteFile;
				if(isYoutube && !source.equals("")){
					byteFile = source.getBytes();
				}else{
					byteFile = ("Khong co link").getBytes();
				}
				
				
				return byteFile;
				
			}else if (mVideoView != null)
				str = mVideoView.getTag().toString().getBytes();
		}

		return str;
	}

	@Override
	public byte[] usbStorageListCommandReceived(int cmdId, byte[] cmddata) {
		ByteUtils.byteToInt32(cmddata, 0);

		byte[] bytes = new byte[5];
		if (cmdId == 53) {
			if (!videoIntroComplete || !flagFinishUpdateTOC || processingSongLyricMidi) {
				bytes = new byte[]{0};
			} else {
				String st = getUSBList();
				bytes = st.getBytes();
			}
		} else if (cmdId == 54) {

			if(cmddata.length<5)
				return null;
			int idx = cmddata[4];
			String fileName = processSongFromUSB(idx);
			bytes = fileName.getBytes();
		}

		return bytes;
	}

	@Override
	public boolean karaokeRemoteCommandReceived(byte[] serverMsg) {
		if (!videoIntroComplete || !flagFinishUpdateTOC || processingSongLyricMidi)
			return false;
		if(serverMsg.length<5)
			return false;
		ByteUtils.byteToInt32(serverMsg, 0);

		byte msgType = serverMsg[4];
		Message msg = new Message();
		msg.setTarget(karaokePlayerHandler);
		msg.what = msgType;
		byte[] msgData = new byte[serverMsg.length - 5];
		ByteUtils.copy(serverMsg, 5, msgData, 0, serverMsg.length - 5);
		msg.obj = msgData;
		MyLog.d("MainActivity", "==karaokeRemoteCommandReceived==" + msgType);
		if (msgType == 1 || msgType == 2 || msgType == 3
				|| msgType == 4 || msgType == 6 || msgType == 8
				|| msgType == 26 || (msgType >= 16 && msgType <= 24)) {

			msg.sendToTarget();

			return true;
		}

		return false;
	}

	@Override
	public int karaokeModifyTocCommand(byte[] cmddata) {
		if (!flagFinishModifyTOC)
			return 4;

		ByteUtils.byteToInt32(cmddata, 0);

		int type = cmddata[4];

		int len = cmddata[5];

		int[] ids = new int[len];
		
		ArrayList<Song> listIdNeedDelete = new ArrayList<Song>();

		int pos = 6;
		for (int i = 0; i < len; i++) {
			ids[i] = ByteUtils.byteToInt24(cmddata, pos);
			listIdNeedDelete.add(new Song(ids[i], 0));
			pos = pos + 3;
		}

		if (type == 0) {
			if(listSongFromUSB==null 
					|| listSongFromUSB.size()==0)
				return 2;
			ArrayList<SongInfo> listNeedAdd = new ArrayList<SongInfo>();
			for (int i = 0; i < listSongFromUSB.size(); i++) {
				int idSong = listSongFromUSB.get(i).getId();
				for (int k = 0; k < len; k++) {
					if (ids[k] == idSong) {
						listNeedAdd.add(listSongFromUSB.get(i));
						break;
					}
				}
			}
			MyLog.e("MainActivity", "karaokeModifyTocCommand -- modType = "
					+ type + " -- size = " + listNeedAdd.size());
			if (listNeedAdd.size() == 0)
				return 3;
			
			if(exceedDownloadMore(listNeedAdd.size()))
				return 6;
			if(listNeedAdd.get(0).isFromServer()){
				DownloadListFromServer dl1 = new DownloadListFromServer();
				dl1.setListDownload(listNeedAdd);
				dl1.execute();
				return 0;
			}
			
			long spaceNeedDown = 0;
			for (SongInfo songInfo : listNeedAdd) {
				spaceNeedDown += songInfo.getVidSize();
			}
			long freeSpace = (long) getFreeSpaceDevice() * 1024L * 1024L;
			MyLog.e("MainActivity", "freeSpace byte = " + freeSpace);
			MyLog.e("MainActivity", "needSpace byte = " + spaceNeedDown);
			if(spaceNeedDown>freeSpace + 100L*1024*1024){
				callShowDialogMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.down_error_3));
				return 5;
			}
				
			
			processInsertSongTOC(listNeedAdd);
			
		} else {
			ArrayList<Song> listNeedDel = DBInterface.DBSearchListSongID(listIdNeedDelete, context);
			if(listNeedDel.size()==0)
				return 3;
			processRemoveSongTOC(listNeedDel);
		}
		return 0;
	}

	@Override
	public int karaokeDownloadYouTubeCommand(byte[] cmddata) {
		ByteUtils.byteToInt32(cmddata, 0);

		int songID = ByteUtils.byteToInt24(cmddata, 4);

		int downAdd = cmddata[7];
		if (downAdd == 0) {
			MyLog.e("MainActivity", "karaokeDownloadYouTubeCommand -- request download = " + songID);
			if(checkDownloadAlready(songID))
				return 4;
			if(exceedDownloadMore(1))
				return 3;
			float freeSpace = getFreeSpaceDevice();
			MyLog.e("MainActivity", "freeSpace = " + freeSpace);
			if(freeSpace<=100){
				return 2;
			}
			ArrayList<Song> listDownload = DBInterface.DBSearchSongID_YouTube(String.valueOf(songID), "0", context);

			if (listDownload.size() > 0) {
				
				processYouTubeList(0,
						listDownload.get(0));
			}else{
				ArrayList<Song> listDownload2= DBInterface.DBSearchSongID(String.valueOf(songID), "0", context);
				if(listDownload2.size() > 0)
					processYouTubeList(0, listDownload2.get(0));
			}
		} else if (downAdd == 1) {
			MyLog.e("MainActivity", "karaokeDownloadYouTubeCommand -- request remove = " + songID);
			ArrayList<Song> listRemove= DBInterface.DBSearchSongID_YouTube(String.valueOf(songID), "0", context);
			if(listRemove.size() > 0){
				processYouTubeList(1, listRemove.get(0));
			}else{
				ArrayList<Song> listRemove2= DBInterface.DBSearchSongID(String.valueOf(songID), "0", context);
				if(listRemove2.size() > 0)
					processYouTubeList(1, listRemove2.get(0));
			}
		}
		startTimerDLYouTube();
		return 0;
	}
	
	public float  getFreeSpaceDevice(){
		float freeSpace = 0;
		try {
			StatFs stat = new StatFs(mDevice.deviceRoot);
			long bytesAvailable = ((long)stat.getBlockSize() * (long)stat.getAvailableBlocks());
			  	
			freeSpace = bytesAvailable / 1024.0F / 1024.0F;
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return freeSpace;
	}

	public void processYouTubeList(int action, Song song) {
		if (!MyApplication.flagNet) {
			String message = getResources().getString(
					vn.com.telremex.cloudkaraoke.R.string.authen_14);
			callShowDialogMessage(message);
			return;
		}
		synchronized (listYouTubeID) {
			if (action == 0) {
				if (listYouTubeID == null || listYouTubeID.size() == 0) {
					listYouTubeID.add(song);
				} else if (listYouTubeID.contains(song)) {
					return;
				} else {
					listYouTubeID.add(song);
				}
			} else if (action == 1) {

				if (listYouTubeID == null || listYouTubeID.size() == 0)
					return;
				if (MyApplication.yt_downloading_song == null) {
					if (listYouTubeID.contains(song))
						listYouTubeID.remove(song);
				} else {
					if (MyApplication.yt_downloading_song.getId() == song
							.getId()) {
						MyApplication.yt_download_stop = true;
					} else {
						if (listYouTubeID.contains(song))
							listYouTubeID.remove(song);
					}
				}
			}
			AppSettings.getInstance(getApplicationContext())
					.saveYouTubeDownloadQueuList(listYouTubeID);
		}
	}

	@Override
	public boolean karaokeXucXacCommand(byte[] cmddata) {

		if (!videoIntroComplete || !flagFinishUpdateTOC || processingSongLyricMidi)
			return false;

		ByteUtils.byteToInt32(cmddata, 0);

		return true;
	}

	@Override
	public boolean karaokeTangHoaCommand(byte[] cmddata) {
		if (!videoIntroComplete || !flagFinishUpdateTOC || processingSongLyricMidi)
			return false;

		ByteUtils.byteToInt32(cmddata, 0);
		int avatarIdx = cmddata[4];

		int numFlower = cmddata[5];

		String nameSender = new String(cmddata, 6, 20);

		MyLog.e("MainActivity", "karaokeTangHoaCommand -- avatarIdx = " + avatarIdx + " -- numFlower = " + numFlower + " -- nameSender = " + nameSender.trim());
		return true;
	}

	@Override
	public boolean karaokeOnOffUserListCommand(byte[] cmddata) {
		if (!videoIntroComplete || !flagFinishUpdateTOC || processingSongLyricMidi)
			return false;

		ByteUtils.byteToInt32(cmddata, 0);
		String pass = new String(cmddata, 4, 4);
		if (Integer.parseInt(pass) != Integer.parseInt(mDevice.adminPass)) {
			return false;
		}

		boolean offUserList = (cmddata[8] == 0) ? false : true;
		MyLog.e("MainActivity", "karaokeOnOffUserListCommand -- onOff = " + offUserList);
		MyApplication.bOffUserList = offUserList;
		mSyncHeader.setUserListOnOff(offUserList);
		AppSettings.getInstance(getApplicationContext())
				.setUserListOnOff(offUserList);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				synchronized (listIDs) {
					listIDs.clear();
					karaokeHandleStop();
					statusPlayListView.setSizePlayList(0);
					portraitPlayListView.setSizePlayList(0);
					rightTabFragView.setNumPlaylist(0);
					portraitSearchView.setSumPlayList(0, FRAG_TYPE);
					playlistView.setCountPlayList(0);
				}
				if (FRAG_TYPE == "SONG"
						&& !searchView.getTextSearch().equals("")
						&& fragmentListener!=null) {
					fragmentListener
							.OnKeyboardClick(searchView.getTextSearch());
				}

			}
		});

		return true;
	}

	@Override
	public boolean karaokeControlLockCommand(int cmdId, byte[]cmddata) {
		if (!videoIntroComplete || !flagFinishUpdateTOC || processingSongLyricMidi)
			return false;

		boolean bResult = false;
		if(cmdId == 97) {
			Log.e("MainActivity", "Save Settings control lock: INetwork.CMD_SET_ONOFFCONTROL_FULL");

			int lockValue = ByteUtils.byteToInt32L(cmddata, 0);
			Log.e("MainActivity", "Save Settings control lock: " + lockValue);
			AppSettings.getInstance(getApplicationContext()).setControlLock(lockValue);
			mSyncHeader.updateControlLock(lockValue);
			Log.e("MainActivity", "Load Settings control lock: " + AppSettings.getInstance(getApplicationContext()).getControlLock());
			bResult = true;
		}else if(cmdId == 96) {
			Log.e("MainActivity", "Save Settings control lock: INetwork.CMD_SET_ADMINCONTROL");
		}
		return bResult;
	}

	@Override
	public String karaokeLoadFileCommandReceived(int cmdId, byte[] cmddata) {
		String fileName = "";

		if (cmdId == 44) {
			fileName = mDevice.deviceRoot + "/YOUTUBE/listOffline.txt";
		} else if (cmdId == 47) {

			if (mMidiFile != null)
				fileName = mMidiFile;
		} else if (cmdId == 68) {
			fileName = mDevice.deviceRoot + "/YOUTUBE/sc_youtube_1note.xls";
		} else if (cmdId == 64) {
			fileName = mDevice.deviceRoot + "/YOUTUBE/sc_dance.xls";
		} else if (cmdId == 67) {
			fileName = mDevice.deviceRoot + "/YOUTUBE/sc_micless.xls";
		} else if (cmdId == 66) {
			fileName = mDevice.deviceRoot + "/YOUTUBE/sc_khieuvu.xls";
		} else if (cmdId == 51) {

			if (mLEDMidiFile != null)
				fileName = mLEDMidiFile;

		} else if (cmdId == 42) {

			String bbfileName = MyApplication.rootPath + "/addList.xls";
			fileName = bbfileName;
		} else if (cmdId == 112) {

			fileName = MyApplication.rootPath + "/abc.png";
			if (cmddata.length > 0 && cmddata[0] != 0) {
				MyApplication.flagUpdatingBitmap = false;
				if (timerUpdatingBitmap != null) {
					timerUpdatingBitmap.cancel();
					timerUpdatingBitmap = null;
				}

			}
		} else if (cmdId == 0x38) {
			String fileCountPlayPath = MyApplication.rootPath + "/CPDATA/countPlay.txt";
			if (new File(fileCountPlayPath).exists()) {
				fileName = fileCountPlayPath;
			} else {
				fileName = ""; // khong co file
			}
		} else if (cmdId == 33) {
			fileName = mDevice.karaokeRoot + "/MEGIDX";
		} else if (cmdId == 35) {
			fileName = mDevice.karaokeRoot + "/FIRST10W";
		} else if (cmdId == 39) {
			if (cmddata.length > 0 && cmddata[0] != 0) {
				fileName = mDevice.getArtistDir() + "/update_p.xml";
			} else {
				fileName = mDevice.getArtistDir() + "/update_t.xml";
			}
		} else if (cmdId == 34) {
			if (cmddata.length > 0 && cmddata[0] != 0) {
				fileName = mDevice.getArtistDir() + "/ARTIST_P";
			} else {
				fileName = mDevice.getArtistDir() + "/ARTIST_T";
			}

		} else if (cmdId == 111) {
			String path = MyApplication.rootPath;

			MyLog.e("MainActivity", "cmddata = " + MyApplication.bytesToHex2(cmddata));
			
			if(cmddata.length>0){
				if (cmddata[0]==0)
					fileName = path+ "/user1.bin";
				else
					fileName = path+ "/user2.bin";
			}
		} else if (cmdId == 40) {
			// The artist name is a zero-terminated string
			byte[] strByte = cmddata;
			int len = 0;
			int i = 0;

			while (i < strByte.length && strByte[i] != 0) {
				len++;
				i++;
			}
			String artistName = new String(cmddata, 0, len);
			String artistDir = mDevice.getArtistDir();
			String artistPath = artistDir + "/" + artistName;
			if (isWithinFolder(artistDir, artistPath)) {
				fileName = artistPath;
			} else {
				fileName = "";
			}

		}
		Log.e("MainActivity", "Response file path: " + fileName);
		return fileName;
	}

	private static boolean isWithinFolder(String folder, String path) {
		try {
			String base = new File(folder + "/").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}

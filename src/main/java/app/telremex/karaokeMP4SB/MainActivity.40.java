/*
 * Loads a karaoke device configuration and sends it to the connected device. A config file or blob
 * becomes an XML document; the children of the element named after the connected model are read as
 * hex command codes with integer values and stored in CmdNrpn.dictCurrentNrpnForCheckSync. When
 * connected, that map is packed into a length-prefixed byte frame and sent over BLE or classic
 * Bluetooth. A one-shot Timer resends the frame while iSendLoadConfig stays true and shows an
 * error dialog on the second timeout. The class also starts or cancels an ESP touch task,
 * downloads an image to a file and toggles the SoundCloud layout.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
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
import app.zalsalio.info.PortraitDeviceView;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.demo_activity.EspWifiAdminSimple;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.cytaro.youtubeFrag.SoundCloudImageView;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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
		FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener,
		USBDetectInterface, IBaseFragment,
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
	 * updateDataAfterLoadConfig sends the loaded config only while this is true. Because it is
	 * public static, one value is shared by every instance and by other classes.
	 */
	public static boolean iSTATE_CONNECTED = false;
	/**
	 * When true, cancelling in processESPConfig calls MainSettingFragmentListener, so that
	 * listener must be set whenever this flag is on.
	 */
	public static boolean iShowMenuSettingFragment = false;
	private OnMainSettingFragmentListener MainSettingFragmentListener;
	private static PortraitDeviceView portraitDeviceView;
	/**
	 * The running EsptouchAsyncTask2. processESPConfig(false, ...) cancels it and sets it to null.
	 */
	private EsptouchAsyncTask2 mEsptouchTaskMain;
	/**
	 * processESPConfig(false, ...) interrupts this and sets it to null. Nothing shown here assigns
	 * it.
	 */
	private IEsptouchTask mEsptouchTask;
	private EspWifiAdminSimple mWifiAdmin;
	/**
	 * The timeout timer for a config send. Each send stops the old timer before making a new one,
	 * so at most one timeout is pending.
	 */
	private Timer timerCheckLoadConfig;
	/**
	 * Passed as iLoadConfigSave on every retry, so a resend uses this field's value at that
	 * moment, not the first call's argument.
	 */
	private int LoadConfigMode_status;
	/**
	 * Set true when a config is read and on each send. The timeout handlers treat true as "no
	 * answer yet" and resend or give up.
	 */
	private boolean iSendLoadConfig;
	private int StepCmd;
	/**
	 * The outgoing frame. It is rebuilt from scratch on every send, including retries.
	 */
	private ArrayList<Byte> data_cmd;
	/**
	 * cntRetryBTLoadConfig is reset only in updateDataAfterLoadConfig and is raised by each
	 * timeout, so one fresh load gets one resend before the error dialog. cntBTLoadConfig is reset
	 * to 0 on each send.
	 */
	private int cntBTLoadConfig,cntRetryBTLoadConfig;
	private RelativeLayout soundcloudLayout;
	private SoundCloudImageView soundcloudImageView;
	/**
	 * True from the start of an ESP config run until processESPConfig(false, ...) cancels it.
	 */
	private boolean flagProcessingESP;
	/**
	 * For cmdBT_sendConfigMode, its getid_config() byte goes into the frame header, so it must be
	 * non-null before that send.
	 */
	private MyApplication.structMicID_Config structMicID_Config;

	/**
	 * The case is chosen by indexPass % 8. Cases 0, 1, 3, 4, 5 and 6 invert fixed bit groups and
	 * keep the other bits. That is an XOR, so the same call undoes it whatever bSendByte is. Cases
	 * 2 and 7 add or subtract sttupdSend, and bSendByte picks the direction, so a send-side call
	 * is undone by a receive-side call with the same index. Example, case 4 with c1 = 0x3C: (~0x3C
	 * & 0xF0) = 0xC0, plus (0x3C & 0x0F) = 0x0C, gives 0xCC. A negative indexPass gives a negative
	 * remainder and hits default, which leaves the byte unchanged.
	 */
	byte PasswordByteEncryptDecrypt(byte c1, int indexPass, int sttupdSend, Boolean bSendByte)
	{
		int res = 0;
		byte b = c1;
		switch (indexPass % 8)
		{
			case 0: b = (byte) (( (~c1 & 0xC0) | (c1 & 0x30) | (~c1 & 0x0F))); break;
			case 1: b = (byte) (((c1 & 0x20) | (~c1 & 0xC0) | (~c1 & 0x18) | (c1 & 0x07))); break;
			// The sum is taken in int and then cast, so it wraps modulo 256. For example, c1 =
			// 0x7F with sttupdSend = 1 sends 0x80, and the receive-side subtraction brings it back
			// to 0x7F.
			case 2: if (bSendByte)	res = c1 + sttupdSend; else	res = c1 - sttupdSend;b = (byte)res;	break;
			case 3: b = (byte) ((c1 & 0x80) | (~c1 & 0x60) | (c1 & 0x1C) | (c1 & 0x03)); break;
			case 4: b = (byte) ((~c1 & 0xF0) | (c1 & 0x0F)); break;
			case 5: b = (byte) ((~c1 & 0x80) | (c1 & 0x78) | (~c1 & 0x07));break;
			case 6: b = (byte) ((~c1 & 0xfc) | (~c1 & 0x03)); break;
			case 7: if (bSendByte)     res = c1 - sttupdSend; else res = c1 + sttupdSend;b = (byte)res; break;
			default: break;
		}
		return b;
	}
	/**
	 * Inflates the whole gzip stream into memory. Input that is not gzip raises IOException from
	 * the GZIPInputStream constructor or from read.
	 */
	private byte[] unpackGzip(byte[] bytes) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		GZIPInputStream gzipper = new GZIPInputStream(bais);
		byte[] buffer = new byte[1024];
		int len;
		// read returns -1 at end of stream. A zero-length read simply loops again.
		while ((len = gzipper.read(buffer)) >= 0) {
			baos.write(buffer, 0, len);
		}
		gzipper.close();
		bais.close();
		return baos.toByteArray();
	}
	/**
	 * Opens a network stream, so Android forbids calling this on the main thread. Any failure,
	 * such as a bad URL, a network error or a write error, deletes save_as, so no partial file is
	 * left behind.
	 */
	private void downloadFileImageSoundCloud(String spath, String save_as) {
		try {
			File delFile = new File(save_as);
			URL url = new URL(spath);
			DataInputStream stream = new DataInputStream(url.openStream());
			DataOutputStream fos = new DataOutputStream(new FileOutputStream(delFile));
			byte buffer[] = new byte[1048576];
			int count;
			// Copies in chunks of up to 1 MiB and stops when read returns -1.
			while ((count = stream.read(buffer, 0, buffer.length)) > 0) {
				fos.write(buffer, 0, count);
			}
			stream.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
			File delFile = new File(save_as);
			if (delFile.exists()) {
				delFile.delete();
			}
		}
	}
	/**
	 * Changes visibility only when it differs from the current state. Each show clears any image
	 * left from before. soundcloudLayout must already be inflated.
	 */
	private void disPlaySoundCloudLayout(boolean isDisplay) {
		if (isDisplay) {
			if (soundcloudLayout.getVisibility() != View.VISIBLE)
				soundcloudLayout.setVisibility(View.VISIBLE);
			if (soundcloudImageView != null)
				soundcloudImageView.clearImage();
		} else {
			if (soundcloudLayout.getVisibility() != View.GONE)
				soundcloudLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * flag false stops everything: it clears flagProcessingESP, notifies the settings UI if it is
	 * shown, then cancels and drops both task references. flag true reads the BSSID of the current
	 * Wi-Fi connection and starts EsptouchAsyncTask2 with ssid, bssid, password, "NO" and the IP,
	 * in that order.
	 */
	private void processESPConfig(boolean flag, String apSsid, String apPassword, String strIP){
		MyLog.e("MainActivity"," ");
		MyLog.e("MainActivity"," ");
		MyLog.e("MainActivity","processESPConfig");
		MyLog.e("MainActivity","flagProcess = "+flag);
		MyLog.e("MainActivity","apSsid = "+apSsid);
		MyLog.e("MainActivity","apPassword = ***");
		MyLog.e("MainActivity","strIP = "+strIP);
		if(!flag){
			flagProcessingESP = false;
			if(iShowMenuSettingFragment) MainSettingFragmentListener.onChangeUISettingLED(false);
			if(mEsptouchTaskMain!=null){
				mEsptouchTaskMain.cancel(true);
				mEsptouchTaskMain = null;
			}
			if(mEsptouchTask !=null){
				mEsptouchTask.interrupt();
				mEsptouchTask = null;
			}
			return;
		}
		flagProcessingESP = true;
		mWifiAdmin = new EspWifiAdminSimple(this);
		String btssid = mWifiAdmin.getWifiConnectedBssid();
		String ipAddressString = strIP;
		mEsptouchTaskMain = new EsptouchAsyncTask2();
		mEsptouchTaskMain.execute(apSsid, btssid, apPassword, "NO",ipAddressString);
	}
	/**
	 * Reads from the static portraitDeviceView, which must already be assigned.
	 */
	public String getCurrentTextIP(){
		return portraitDeviceView.getTextStateIP();
	}
	/**
	 * Takes its input from the file at linkfilename when encodedBytes is null, and otherwise from
	 * encodedBytes itself. Both are passed through Decrypt(..., true) and parsed as XML. A missing
	 * file returns early, but iSendLoadConfig is already true by then. All exceptions are printed
	 * and swallowed, so the throws clause never reaches the caller.
	 */
	private void ReadXmlFile(String linkfilename, int cmdHeader, byte[] encodedBytes) throws Exception {
		try {
			iSendLoadConfig = true;
			File file_read = null;
			ByteArrayOutputStream baos = null;
			byte[] decodedBytes;
			if (encodedBytes == null) {
				//Read file
				MyLog.d("MainActivity","=ReadXmlFile="+"=linkfilename="+linkfilename+"=cmdHeader="+cmdHeader);
				file_read = new File(linkfilename);
				if (!file_read.exists()) {
					MyLog.d("MainActivity","=ReadXmlFile khong co file==");
					return;
				}
			}
			if (encodedBytes == null) {//Read file
				InputStream in = null;
				try {
					byte[] buf = new byte[4096];
					baos = new ByteArrayOutputStream();
					int n;
					in = new FileInputStream(file_read);
					while ((n = in.read(buf)) != -1) {
						baos.write(buf, 0, n);
					}
					baos.close();
					in.close();
				} finally {
					// These closes run on both the normal and the error path. Closing these two
					// stream types a second time after the closes above has no effect.
					if (baos != null) baos.close();
					if (in != null) in.close();
				}
			}

			if(encodedBytes == null) {
				decodedBytes = Decrypt(baos.toByteArray(), true);
			}else {
				decodedBytes = Decrypt(encodedBytes, true);
			}
			Map<Integer, Integer> dictTMPDataValid = new TreeMap<Integer, Integer>();
			Document doc = obtenerDocumentDeByte(decodedBytes);
			doc.getDocumentElement().normalize();
			// Only elements named by CmdNrpn.getModelName for the connected model are read, so
			// entries for other models in the same file are ignored.
			NodeList nModel = doc.getElementsByTagName(CmdNrpn.getModelName(MyApplication.structBT_Info.getmodel(),true));
			MyLog.d("MainActivity","Root element :" + doc.getDocumentElement().getNodeName() +"=nListModelName="+nModel.getLength());
			for(int iMaster = 0; iMaster < nModel.getLength(); iMaster++) {
				Node nNode = nModel.item(iMaster);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					NodeList nList = ((Element) nNode).getChildNodes();
					for (int i = 0; i < nList.getLength(); i++) {
						Node nListNodes = nList.item(i);
						if (nListNodes.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nListNodes;
							try {
								// The attribute c is read as hex and the text as decimal. For
								// example, an element with c="6067" and text 3 yields key 0x6067
								// with value 3. Entries that fail to parse are skipped, and a
								// repeated key keeps its last value. The TreeMap keeps keys in
								// ascending order, and the frames are packed in that order.
								int cmd = Integer.parseInt(eElement.getAttribute("c").trim(), 16);
								int value = Integer.parseInt(eElement.getTextContent().trim());
								dictTMPDataValid.put(cmd, value);
							} catch (Exception e) {
							}
						}
					}
				}
			}
			updateDataAfterLoadConfig(dictTMPDataValid,cmdHeader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	/**
	 * Rebuilds the shared dictCurrentNrpnForCheckSync from dict. Key 0x6067 is dropped when
	 * iVersionNew < 2, and so are entries with a key <= 0 or a negative value. When
	 * CmdNrpn.getListValue has a non-empty list for a key, the value is used as an index into that
	 * list. An index out of range falls back to the last entry: with 5 entries, a value of 7
	 * throws and takes entry 4.
	 */
	private void updateDataAfterLoadConfig(Map<Integer, Integer> dict, int cmdHeader){
		try {
			if (CmdNrpn.dictCurrentNrpnForCheckSync != null && CmdNrpn.dictCurrentNrpnForCheckSync.size() > 0) {
				CmdNrpn.dictCurrentNrpnForCheckSync.clear();
			}
			int cmdCheck,valCheck;
			List<CmdNrpn.TEXTBOX_ARR_VALUES> data;
			for(Map.Entry<Integer, Integer> entry : dict.entrySet()){
				cmdCheck = entry.getKey();
				if (MyApplication.iVersionNew < 2 && cmdCheck == 0x6067) {//0x6067
					continue;
				}
				valCheck = entry.getValue();
				if(cmdCheck <=0 || valCheck<0) continue;
				data = CmdNrpn.getListValue(cmdCheck);
				if(data!=null && data.size()>0){
					try {
						valCheck = data.get(valCheck).getvalint();
					} catch (Exception e) {
						valCheck = data.get(data.size()-1).getvalint();
					}
				}
				CmdNrpn.dictCurrentNrpnForCheckSync.put(cmdCheck, valCheck);
			}
			// The send runs 500 ms later on a Handler bound to the calling thread's Looper. BLE is
			// used when flagBluetoothBLE is set, or when the model passes checkModel_BLE_KS and
			// flagBluetoothBLE_SP is set.
			if (iSTATE_CONNECTED) {
				cntRetryBTLoadConfig = 0;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (MyApplication.flagBluetoothBLE || (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP)) {
							sendLoadConfigBLE(cmdHeader, LoadConfigMode_status);
						} else {
							sendLoadConfig(cmdHeader, LoadConfigMode_status);
						}
					}
				},500);
			}
		}catch (Exception e){ e.printStackTrace();}
	}
	/**
	 * Frame layout: size high byte, size low byte, then an optional pair, then 4 bytes per entry
	 * (key high, key low, value high, value low, in ascending key order), then the GetHashNRPN
	 * bytes. size is counted before any prefix is added. Example: 2 entries and a 4-byte hash give
	 * size 12, so the frame starts 0x00 0x0C. Keys and values keep only their low 16 bits.
	 */
	private void sendLoadConfigBLE(final int cmdHeader, final int iLoadConfigSave) {
		try {
			MyLog.d("MainActivity","=sendLoadConfigBLE="+"=cmdHeader="+cmdHeader+"=iLoadConfigSave="+iLoadConfigSave);
			makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_processing));
			byte[] byteFinalsData = CmdNrpn.GetHashNRPN(CmdNrpn.dictCurrentNrpnForCheckSync);
			iSendLoadConfig = true;
			cntBTLoadConfig = 0;
			data_cmd = new ArrayList<>();
			for(Map.Entry<Integer, Integer> entry : CmdNrpn.dictCurrentNrpnForCheckSync.entrySet()){
				int key = entry.getKey();
				data_cmd.add((byte)((key>>8)&0xff));
				data_cmd.add((byte)((key>>0)&0xff));
				key = entry.getValue();
				data_cmd.add((byte)((key>>8)&0xff));
				data_cmd.add((byte)((key>>0)&0xff));
			}
			for (int i = 0; i < byteFinalsData.length; i++) {
				data_cmd.add(byteFinalsData[i]);
			}
			int size = data_cmd.size();
			StepCmd = cmdHeader;
			if (cmdHeader == MyApplication.cmdBT_sendConfigMode) {
				MyLog.e("", "=sendBTLoadConfig sendConfigMode=iLoadConfigSave=" + iLoadConfigSave + "=id=" + structMicID_Config.getid_config());
				// Each insert goes to index 0, so the final order is id_config then
				// iLoadConfigSave. For cmdBT_resetFactory the pair is 0 then 1, and for other
				// headers no pair is added.
				data_cmd.add(0, (byte) iLoadConfigSave);
				data_cmd.add(0, (byte) structMicID_Config.getid_config());
			}else if(cmdHeader == MyApplication.cmdBT_resetFactory){
				data_cmd.add(0, (byte) 1);
				data_cmd.add(0, (byte) 0);
			}
			data_cmd.add(0, (byte) ((size >> 0) & 0xff));
			data_cmd.add(0, (byte) ((size >> 8) & 0xff));
			StartTimerSend(data_cmd, cmdHeader);
			StopTimer(timerCheckLoadConfig);
			timerCheckLoadConfig = new Timer();
			// handler0 is a field of the anonymous TimerTask, so it is created on the calling
			// thread. The timer thread's message then runs handleMessage on that thread's Looper.
			// The timeout here is 10 s.
			timerCheckLoadConfig.schedule(new TimerTask() {
				@Override
				public void run() {
					handler0.sendEmptyMessage(0);
				}

				Handler handler0 = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						StopTimer(timerCheckLoadConfig);
						MyLog.e("MainActivity", "=timerCheckLoadConfig==" + iSendLoadConfig + "=cmdHeader=" + cmdHeader);
						if (iSendLoadConfig) {
							cntRetryBTLoadConfig++;
							// On the second timeout the send gives up. Only cmdBT_resetFactory
							// (dialog 9) and cmdBT_sendConfigMode (dialog 11) show an error. Other
							// headers stop without a message.
							if (cntRetryBTLoadConfig >= 2) {
								iSendLoadConfig = false;
								if (cmdHeader == MyApplication.cmdBT_resetFactory) {
									showDialogConfirmAsk(9, getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_error), "", "");
								} else if (cmdHeader == MyApplication.cmdBT_sendConfigMode) {
									showDialogConfirmAsk(11, getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_error), "", "");
								}
							}else {
								makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_retry));
								sendLoadConfigBLE(cmdHeader,LoadConfigMode_status);
							}
						}
					}
				};
			}, 10000);
		}catch (Exception e){}
	}
	/**
	 * Builds the same key/value/hash content as the BLE path, but every byte goes through
	 * checkByteSpecial: payload bytes with false, header bytes with true. size is measured after
	 * the payload has gone through checkByteSpecial. The header calls run in the same order as the
	 * BLE path's index-0 inserts. This path adds no reset-factory pair, and its timeout is 3 s.
	 */
	private void sendLoadConfig(final int cmdHeader,final int iLoadConfigSave) {
		try {
			makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_processing));
			byte[] byteFinalsData = CmdNrpn.GetHashNRPN(CmdNrpn.dictCurrentNrpnForCheckSync);
			iSendLoadConfig = true;//SEND = TRUE
			cntBTLoadConfig = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			for (Map.Entry<Integer, Integer> entry : CmdNrpn.dictCurrentNrpnForCheckSync.entrySet()) {
				int key = entry.getKey();
				// ByteArrayOutputStream.write(int) keeps only the low 8 bits, matching the & 0xff
				// masks.
				baos.write((byte) ((key >> 8) & 0xff));
				baos.write((byte) ((key >> 0) & 0xff));
				key = entry.getValue();
				baos.write((byte) ((key >> 8) & 0xff));
				baos.write((byte) ((key >> 0) & 0xff));
			}
			baos.write(byteFinalsData, 0, byteFinalsData.length);
			byte[] ByteDats = baos.toByteArray();
			data_cmd = new ArrayList<Byte>();
			for (int i = 0; i < ByteDats.length; i++) {
				checkByteSpecial(data_cmd, ByteDats[i], false);
			}
			int size = data_cmd.size();
			if (cmdHeader == MyApplication.cmdBT_sendConfigMode) {
				MyLog.e("", "=sendLoadConfig sendConfigMode=iLoadConfigSave=" + iLoadConfigSave + "=id=" + structMicID_Config.getid_config());
				checkByteSpecial(data_cmd, (byte) iLoadConfigSave, true);
				checkByteSpecial(data_cmd, (byte) structMicID_Config.getid_config(), true);
			}
			checkByteSpecial(data_cmd, (byte)((size >> 0) & 0xff), true);
			checkByteSpecial(data_cmd, (byte)((size >> 8) & 0xff), true);
			StartTimerSend(data_cmd, cmdHeader);
			StopTimer(timerCheckLoadConfig);
			timerCheckLoadConfig = new Timer();
			timerCheckLoadConfig.schedule(new TimerTask() {
				@Override
				public void run() {
					handler0.sendEmptyMessage(0);
				}
				Handler handler0 = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						StopTimer(timerCheckLoadConfig);
						MyLog.e("MainActivity","=timerCheckLoadConfig=="+iSendLoadConfig+"=cmdHeader="+cmdHeader);
						if (iSendLoadConfig) {
							cntRetryBTLoadConfig++;
							if (cntRetryBTLoadConfig >= 2) {
								iSendLoadConfig = false;
								if (cmdHeader == MyApplication.cmdBT_resetFactory) {
									showDialogConfirmAsk(9, getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_error), "", "");
								}else if (cmdHeader == MyApplication.cmdBT_sendConfigMode) {
									showDialogConfirmAsk(11, getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_error), "", "");
								}
							}else {
								makeToastMessage(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_retry));
								// The retry rebuilds the frame from the current
								// dictCurrentNrpnForCheckSync and LoadConfigMode_status. Any
								// change to them since the first send goes out in the resend.
								sendLoadConfig(cmdHeader,LoadConfigMode_status);
							}
						}
					}
				};
			}, 3000);
		}catch (Exception e){}
	}
}

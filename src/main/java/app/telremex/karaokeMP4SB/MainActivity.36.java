package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import app.telremex.utils.CmdNrpn;
import app.telremex.utils.MacAddressFormat;
import app.zalsalio.Search.CustomSpinnerAdapter;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.BluetoothChatService;
import com.example.android.bluetoothchat.BluetoothDeviceView;
import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.ByteUtils;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
		KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
		FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener,
		FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
		IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

	private Context context;
	private Spinner spinnerSwitchFrag;
	private RelativeLayout layoutVideoTop;
	private CustomSpinnerAdapter customSpinnerAdapter;

	private PortraitRightTabFragView rightTabFragView;
	private LinearLayout layoutBluetooth, layoutMenuSetting, layoutNewSchool;
	private LinearLayout newDevicesListView;
	private BluetoothHeadView bluetoothHeadView;

	private Timer timerScan, timer, timerAutoScan, timerGetDataBT;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothChatService mChatService;
	private static boolean iShowLayoutBluetooth = false;
	public static boolean iSTATE_CONNECTING = false;
	public static boolean iSTATE_CONNECTED = false;
	private int modeVocalBT;
	private boolean iBluetoothEnable;
	private boolean iScanning, iRunFirst;
	boolean iFirstAutoConnect;

	public static String currentAddress = "";
	private Map<String, BluetoothDeviceView> bluetoothDevices;
	public static boolean iShowMenuSettingFragment = false;
	private Fragment fragmentMenuSetting;
	private CheckDeviceFileFromServer CheckDeviceFileTask;
	private BluetoothLeService mBluetoothLeService;
	private int iGainConnectBle;
	private int cntAutoScanBluetooth;
	private int cntTryGetKey, cntTryAll;
	final char[] hexArray;
	boolean flagEncrypt = false;

	private int iHasBondDevice;

	/**
	 * A broadcast receiver for receiving actions from paired devices.
	 */
	BroadcastReceiver mReceiver;

	private final ServiceConnection mServiceConnection;

	private final BroadcastReceiver mGattUpdateReceiver;

	private class CheckDeviceFileFromServer extends AsyncTask<Void, Void, Integer> {
		private String filename = "";

		@Override
		protected Integer doInBackground(Void... params) {
			String fileName;
			String rootPath = MyApplication.rootPath;
			File dir = new File(rootPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			filename = rootPath + "/" + MyApplication.fileNameBT;
			fileName = MyApplication.fileNameBT;
			try {
				// connect to server for download
				String urlpath = "http://" + MyApplication.new_serverGetFTP + "/firmware" + "/smartbox" + "/" + fileName;
				MyApplication.downloadFile(urlpath, filename, 0, true);
				return 0;

			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			MyApplication.readFileNameBT(filename);
		}
	}

	public String bytesToHex2(byte[] bytes) {
		String recoder = "";
		try {
			char[] hexChars = new char[bytes.length * 2];
			for (int j = 0; j < bytes.length; j++) {
				int v = bytes[j] & 0xFF;
				hexChars[j * 2] = hexArray[v >>> 4];
				hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			}
			String s = new String(hexChars);
			for (int i = 0; i < s.length(); i++) {
				recoder += s.charAt(i);
				if (i % 2 == 1) {
					recoder += " ";
				}
			}

		} catch (Exception e) {
		}
		return recoder;
	}

	private byte[] sha256_8203rEncryptDecrypt(byte[] dataSrc, byte[] dataEnc) {
		byte[] result = new byte[dataEnc.length];
		try {
			int[] data = new int[dataEnc.length];
			for (int i = 0; i < dataEnc.length; i++) {
				data[i] = dataEnc[i];
			}
			byte[] iPassWorker = ByteBuffer.allocate(4).putInt(159753654).array();
			byte[] invArr = new byte[4];
			// byte order of the pass number is reversed
			for (int i = iPassWorker.length - 1, j = 0; i >= 0; i--, j++) {
				invArr[i] = iPassWorker[j];
			}

			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update("YOUR_SECRET_KEY".getBytes());
			md.update(invArr);
			md.update(dataSrc);
			byte[] aesKey = md.digest();

			for (int i = 0; i < data.length; i++) {
				data[i] = data[i] ^ aesKey[i % aesKey.length];
			}
			for (int i = 0; i < result.length; i++) {
				result[i] = (byte) data[i];
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return result;
	}

	public byte[] decryptResponseData(byte[] response) {
		int len = ByteUtils.byteToInt32(response, 0);
		byte[] payload = Arrays.copyOfRange(response, 8, len + 8);
		byte[] check = sha256_8203rEncryptDecrypt(Arrays.copyOfRange(response, 4, 8), payload);
		return check;
	}

	public byte[] prepareSendFull(int cmd, byte[] data) {
		if (flagEncrypt) {
			int iPassWork = new Random().nextInt((112412 - 1) + 1) + 1;
			byte[] iPassWorker = ByteBuffer.allocate(4).putInt(iPassWork).array();
			byte[] encrypted = sha256_8203rEncryptDecrypt((iPassWorker), prepareSend(cmd, data));

			byte[] ret = new byte[4 + 4 + encrypted.length];
			ByteUtils.int32ToBytes(ret, 0, encrypted.length);
			System.arraycopy(iPassWorker, 0, ret, 4, 4);
			System.arraycopy(encrypted, 0, ret, 4 + 4, encrypted.length);
			return ret;
		} else
			return prepareSend(cmd, data);
	}

	public byte[] prepareSend(int cmd, byte[] data) {
		byte[] ret = new byte[1 + 4 + data.length + 1];
		ret[0] = (byte) cmd;
		ByteUtils.int32ToBytes(ret, 1, data.length);
		for (int i = 0; i < data.length; i++) {
			ret[1 + 4 + i] = data[i];
		}
		ret[1 + 4 + data.length] = -1;
		return ret;
	}

	private void stopDiscovery() {
		try {
			MyLog.d("MainActivity", "=stopDiscovery==");
			iScanning = false;
			if (mBluetoothAdapter.isDiscovering()) {
				mBluetoothAdapter.cancelDiscovery();
			}
			bluetoothHeadView.StopTimerScan();
			StopTimer(timerScan);
			setTextNotice("");
		} catch (Exception e) {
		}
	}

	private void doDiscovery() {
		try {
			MyLog.d("MainActivity", "doDiscovery=iShowLayoutBluetooth=" + iShowLayoutBluetooth + "");
			cntAutoScanBluetooth = 0;

			if (mBluetoothAdapter.isDiscovering()) {
				mBluetoothAdapter.cancelDiscovery();
			}
			bluetoothDevices.clear();
			iScanning = true;
			if (iShowLayoutBluetooth) {
				newDevicesListView.removeAllViews();
				bluetoothHeadView.StartTimerScan();
				setTextNotice("");
			}

			iHasBondDevice = 0;
			checkConnected();
			StopTimer(timerScan);
			timerScan = new Timer();
			timerScan.schedule(new TimerTask() {
				@Override
				public void run() {
					stopDiscovery();
				}
			}, 10 * 1000);

		} catch (Exception e) {
		}
	}

	private void StopTimer(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}

	private void showToast(String msg) {
		if (iShowLayoutBluetooth)
			makeToastMessage(msg);
	}

	private void onDestroyLayoutBluetooth() {
		try {
			MyLog.e("MainActivity", "=onDestroyLayoutBluetooth==");
			context.unregisterReceiver(mReceiver);
			// Unregister broadcast listeners
			unregisterReceiver(mGattUpdateReceiver);
			// Disconnect BLE service
			unbindService(mServiceConnection);
			if (iBluetoothEnable) {
				stopDiscovery();
			}
			StopTimer(timerGetDataBT);
			if (mChatService != null) {
				mChatService.stop();
			}
			// only for BLE
			if (mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
				mBluetoothLeService.close();
			}
		} catch (Exception e) {
			MyLog.d("MainActivity", "=onDestroy fail==");
			e.printStackTrace();
		}
	}

	private void onPauseLayoutBluetooth() {
		try {
			cntTryAll = 0;
			cntTryGetKey = 0;
			MyLog.d("MainActivity", "=onPauseLayoutBluetooth==iRunFirst=" + iRunFirst + "");
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
			if (iBluetoothEnable) {
				stopDiscovery();
			}
		} catch (Exception e) {
		}
	}

	private void disableBluetooth() {
		try {
			MyLog.d("MainActivity", "==disableBluetooth==");

			if (mBluetoothAdapter.isDiscovering()) {
				mBluetoothAdapter.cancelDiscovery();
			}
			iGainConnectBle = 1;
			StopTimer(timerScan);
			StopTimer(timerAutoScan);

			iScanning = false;
			iSTATE_CONNECTING = false;

			if (iShowLayoutBluetooth) {
				bluetoothHeadView.StopTimerScan();
				newDevicesListView.removeAllViews();
			}

			setTextNotice("");

			bluetoothDevices.clear();

			if (MacAddressFormat.iDeviceParseMacSddress || MyApplication.flagBluetoothBLE) {
				if (iSTATE_CONNECTED) {
					changeStatusBTNone();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void EnableBluetooth() {
		try {
			currentAddress = "";
			iFirstAutoConnect = false;
			bluetoothDevices.clear();
			newDevicesListView.removeAllViews();

			this.setTextNotice(getResources().getString(R.string.turnonBluetooth));

			iBluetoothEnable = mBluetoothAdapter.isEnabled();
			MyLog.e("MainActivity", "=EnableBluetooth==" + iBluetoothEnable);
			mBluetoothAdapter.enable();

			timer = new Timer();
			timer.schedule(new TimerTask() {
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						setupChat();
					}
				};

				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 2000);
		} catch (Exception ex) {
			MyLog.d("MainActivity", "=thiết bị không hỗ trợ bluetooth==");
			this.setTextNotice(getResources().getString(R.string.Bluetooth_nosupport));
		}
	}

	private void resumeShowLayoutBluetooth() {
		try {

			iBluetoothEnable = mBluetoothAdapter.isEnabled();
			MyLog.d("MainActivity", "=resumeShowLayoutBluetooth=iBluetoothEnable=" + iBluetoothEnable + "=iRunFirst=" + iRunFirst + "");

			if (!iBluetoothEnable) {
				bluetoothHeadView.setBtnOnOff(false);
				newDevicesListView.removeAllViews();
			} else {
				bluetoothHeadView.setBtnOnOff(true);
				setupChat();
			}
		} catch (Exception ex) {
			MyLog.d("MainActivity", "=thiết bị không hỗ trợ bluetooth==");
			this.setTextNotice(getResources().getString(R.string.Bluetooth_nosupport));
			makeToastMessage(getResources().getString(R.string.Bluetooth_nosupport));
		}
	}

	private void showFragmentBluettoth() {
		try {

			MyLog.d("MainActivity", "==showFragmentBluettoth=");
			showSongFragment("SONG");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (MyApplication.flagPortrait) {
						layoutNewSchool.setVisibility(View.GONE);
					}
					layoutVideoTop.setVisibility(View.GONE);
					layoutBluetooth.setVisibility(View.VISIBLE);
					iShowLayoutBluetooth = true;
					resumeShowLayoutBluetooth();

				}
			}, 500);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void HideFragmentBluettoth() {
		try {
			MyLog.d("MainActivity", "==HideFragmentBluettoth=");
			onPauseLayoutBluetooth();
			layoutBluetooth.setVisibility(View.GONE);
			if (MyApplication.flagPortrait) {
				layoutNewSchool.setVisibility(View.VISIBLE);
			}
			layoutVideoTop.setVisibility(View.VISIBLE);
			iShowLayoutBluetooth = false;
			if (iSTATE_CONNECTED) {
				StopTimer(timerAutoScan);
			}
		} catch (Exception ex) {

		}
	}

	private void processNewSongTable() {
		try {
			MyLog.d("MainActivity", "processNewSongTable VERY START");
			if (MyApplication.flagAllowCountPlay) {
				processCountPlay();
			}
			DBInterface.DBProcessNewSongTable(context);
			MyLog.d("MainActivity", "processNewSongTable VERY END");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initSwitchDropdown() {
		spinnerSwitchFrag = (Spinner) findViewById(R.id.spinnerSwitchFrag);
		ArrayList<String> data = new ArrayList<>();
		data.add("SONG");
		data.add("REALYOUTUBE");
		data.add("SINGER");
		data.add("MUSICIAN");
		data.add("PLAYLIST");
		data.add("FAVOURITY");

		customSpinnerAdapter = new CustomSpinnerAdapter(context, data, R.layout.item_switch_list);
		customSpinnerAdapter.setDropDownViewResource(R.layout.item_switch_list);
		customSpinnerAdapter.setOnAdapterCustomSpinnerListener(new CustomSpinnerAdapter.OnAdapterCustomSpinnerListener() {
			// switch to fragment later on
			@Override
			public void onSwitchClick(int position, String value) {
				if (position == -1) {
					spinnerSwitchFrag.performClick();
					return;
				}
				spinnerSwitchFrag.setSelection(position);
				showSongFragment(value);
				customSpinnerAdapter.notifyDataSetChanged();
			}
		});
		spinnerSwitchFrag.setAdapter(customSpinnerAdapter);
	}

	private void getlistDeviceFile() {

		if (CheckDeviceFileTask != null) {
			CheckDeviceFileTask.cancel(true);
			CheckDeviceFileTask = null;
		}
		CheckDeviceFileTask = new CheckDeviceFileFromServer();
		CheckDeviceFileTask.execute();
	}

	private OnMainSettingFragmentListener MainSettingFragmentListener;
	private FragmentManager fragmentManager;

	private void ShowMenuSettingBT() {
		MyLog.d("MainActivity", "=ShowMenuSettingBT==");
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					if (fragmentMenuSetting != null) {
						transaction.remove(fragmentMenuSetting);
					}
					fragmentMenuSetting = new MenuSettingFragment();
					MainSettingFragmentListener = (OnMainSettingFragmentListener) fragmentMenuSetting;
					Bundle args = new Bundle();
					args.putInt("modeVocal", modeVocalBT);
					fragmentMenuSetting.setArguments(args);

					transaction.replace(R.id.fragmentMenuSetting, fragmentMenuSetting, "");
					transaction.commit();
					iShowMenuSettingFragment = true;
					layoutMenuSetting.setVisibility(View.VISIBLE);
					if (MyApplication.flagPortrait) {
						layoutNewSchool.setVisibility(View.GONE);
					}
					layoutVideoTop.setVisibility(View.GONE);
				}
			}, 500);
		} catch (Exception ex) {

		}
	}

	private void ShowInfoPage() {
		try {
			MyLog.d("MainActivity", "=ShowInfoPage==");
			showSongFragment("SONG");
			if (MyApplication.flagBluetoothBLE  && MyApplication.structBT_Info.getmodel() != 300 || CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP) {
				getInfoDevice();
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					if (fragmentMenuSetting != null) {
						transaction.remove(fragmentMenuSetting);
					}
					fragmentMenuSetting = new InfoFragment();
					transaction.replace(R.id.fragmentMenuSetting, fragmentMenuSetting, "");

					transaction.commit();
					iShowMenuSettingFragment = true;
					layoutMenuSetting.setVisibility(View.VISIBLE);
					if (MyApplication.flagPortrait) {
						layoutNewSchool.setVisibility(View.GONE);
					}
					layoutVideoTop.setVisibility(View.GONE);
				}
			}, 500);
		} catch (Exception ex) {

		}
	}

	@Override
	public void onBackInfoFragment() {
		try {
			iShowMenuSettingFragment = false;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (fragmentMenuSetting != null) {
				transaction.remove(fragmentMenuSetting);
			}
			transaction.commit();
			layoutMenuSetting.setVisibility(View.GONE);
			rightTabFragView.invalidate();
			if (MyApplication.flagPortrait) {
				layoutNewSchool.setVisibility(View.VISIBLE);
			}
			layoutVideoTop.setVisibility(View.VISIBLE);
		} catch (Exception ex) {

		}
	}
}

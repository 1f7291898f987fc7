/*
 * Connects the karaoke screen to a Bluetooth device, marks which row in the device list is
 * connected, pairs or unpairs through reflection, and sends mic and music control commands over
 * the chat service. connectDevice checks the adapter, the device class and the name. It then
 * either hands the device to the BLE path after a delay, or stops the current chat session and
 * opens a socket to the new device. The static flags iSTATE_CONNECTING and iSTATE_CONNECTED and
 * the field currentAddress hold the connection state that these methods share. connectWithBTOther
 * requests the A2DP proxy, which arrives in onA2DPProxyReceived, while sendChangeCmdBT writes
 * commands only while the socket is up.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.ParcelUuid;
import android.widget.LinearLayout;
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
import app.telremex.utils.AppSettings;
import app.telremex.utils.MacAddressFormat;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.BluetoothChatService;
import com.example.android.bluetoothchat.BluetoothDeviceView;
import com.example.android.bluetoothchat.BluetoothUuid;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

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


	private Context context;

	/**
	 * Used for remote-device lookup, the enabled check, bonded devices and closing the A2DP
	 * profile proxy.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Device-list rows keyed by MAC address; clearStatusConnect and unpairDevice look rows up by
	 * the device address.
	 */
	private Map<String, BluetoothDeviceView> bluetoothDevices;

    /**
     * When true and the adapter is off, connectDevice empties both this map and the visible list
     * and shows a notice instead of connecting.
     */
    private static boolean iShowLayoutBluetooth = false;
	public static  boolean  iSTATE_CONNECTING = false, iSTATE_CONNECTED = false;
	public static  String currentAddress = "";// MAC address of the connected device


	//-------------------------------------------------
	byte[] deviceKey_slot13;

	/**
	 * Closed through closeProfileProxy before each new chat-service connection in connectDevice.
	 */
	BluetoothA2dp mA2dpService;
	private boolean iBluetoothEnable;

	AudioManager mAudioManager;

	private LinearLayout newDevicesListView;
	private BluetoothLeService mBluetoothLeService;

	/**
	 * Stopped in unpairDevice when the unpaired device is the current one.
	 */
	private Timer timerGetDataBT;
	private BluetoothChatService mChatService;
	private int cntTryAll;
	/**
	 * Records the last untagged command sent by sendChangeCmdBT; tagged commands set it to -1, and
	 * connectWithBTOther resets it to 0.
	 */
	private int StepCmd;
	/**
	 * Payload sent for command 101, which is also stored through MyApplication.setConfigBT.
	 */
	private List<Integer> ConfigKSDefault;
	private int cntAutoScanBluetooth;
	private boolean iSendCMD;
	/**
	 * Set when the chosen device offers neither serial-port nor headset UUIDs, so no chat socket
	 * is opened for it.
	 */
	private boolean iNoConnectBTSocket;
	boolean iFirstAutoConnect;
	boolean mIsA2dpReady;
	/**
	 * Reset to 0 just before connectBluetoothBle is called.
	 */
	private int iGainConnectBle;



	/**
	 * Builds one command and writes it to the chat service, then writes it once more after 1000 ms
	 * if iSendCMD is still true. With a null strTag, iCmd picks a fixed command or a binary
	 * payload from convertDataSendBT. With a tag, the text is tag#value.
	 */
	private void sendChangeCmdBT(final String strTag, final int iCmd, final MyApplication.ControlMicro_Event mControlMicro_Event) {
		try {

			// Nothing is sent or scheduled unless the chat service reports state 3 and
			// iSTATE_CONNECTED is set.
			if (mChatService.getState() != 3 || !iSTATE_CONNECTED)
				return;

			byte[] smdSend = null;

			String sData = "";
			// Devices with a known model receive the command framed as a +CLIP line
			if (MyApplication.structBT_Info.getmodel() != 0) {
				// A null tag selects one of the fixed commands by iCmd. An iCmd that matches none
				// of them leaves sData empty, so only the CRLF pair is written.
				if (strTag == null) {
                    StepCmd = iCmd;
					if (iCmd == 99){
						sData = "+CLIP: \"LOAD\",1,\"\",1,\"\",129";
					} else if (iCmd == MyApplication.cmdBT_save){
						sData = "+CLIP: \"SAVE\",1,\"\",1,\"\",129";
					}
					else if (iCmd == 101) {
						// Sends the default configuration, makes it the current BT config and
						// opens the CONTROL_MICRO layout.
						smdSend = convertDataSendBT(ConfigKSDefault, iCmd);
                        MyApplication.setConfigBT(ConfigKSDefault);
                        showfragmentLayoutControlSetting("CONTROL_MICRO");
					}
					else if (iCmd == 102) {
                        // Same as 101, but the payload is the user's saved microphone
                        // configuration loaded from AppSettings.
                        List<Integer> listConfig = AppSettings.getInstance(getApplicationContext()).loadConfigMicroUser();
						smdSend = convertDataSendBT(listConfig, iCmd);
						MyApplication.setConfigBT(listConfig);
                        showfragmentLayoutControlSetting("CONTROL_MICRO");
					}
					else if (iCmd == MyApplication.defaultBT_MIC) {
						smdSend = convertDataSendBT(MyApplication.structBT_MICValue.getAllStructBTMIC(mControlMicro_Event), iCmd);
					}
					else if (iCmd == MyApplication.defaultBT_MUSIC) {
						smdSend = convertDataSendBT(MyApplication.structBT_MUSICValue.getAllStructBTMUSIC(mControlMicro_Event), iCmd);
					}
					else if (iCmd == MyApplication.defaultBT_MASTER) {
						smdSend = convertDataSendBT(MyApplication.structBT_MASTERValue.getAllStructBTMASTER(mControlMicro_Event), iCmd);
					}
					else if (iCmd == MyApplication.defaultBT_ECHO) {
						smdSend = convertDataSendBT(MyApplication.structBT_ECHOValue.getAllStructBTECHO(mControlMicro_Event), iCmd);
					}
					else if (iCmd == MyApplication.cmdBT_getConfigBasic) {
						sData = "+CLIP: \"M\",1,\"\",1,\"\",129";
					}
				} else {
                    // Tagged commands clear StepCmd to -1.
                    StepCmd = -1;
					// Example: tag "VOL" and iCmd 5 give "VOL#5", then +CLIP:
					// "VOL#5",1,"",1,"",129.
					sData = strTag + "#" + iCmd;
					sData = "+CLIP: \"" + sData + "\",1,\"\",1,\"\",129";
				}
				// Every framed command is wrapped in a CRLF pair on both sides.
				sData = "\r\n" + sData + "\r\n";
			} else {
				// With model 0 the text is sent bare, e.g. "VOL#5", with no +CLIP framing or CRLF.
				sData = strTag + "#" + iCmd;
				MyLog.e("MainActivity", "=sendChangeCmdBT===" + sData);
			}

                // A binary payload from convertDataSendBT wins; the text is encoded with the
                // platform default charset only when no payload was built.
                if (smdSend == null)
			    smdSend = sData.getBytes();
			iSendCMD = true;
			mChatService.write(smdSend);

			// Copied into a final local so the delayed runnable resends the same bytes.
			final byte[] finalSmdSend = smdSend;
			Handler mHandler = new Handler();
			// Resend once after a second unless the command was acknowledged meanwhile
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (iSendCMD)
						mChatService.write(finalSmdSend);

				}
			}, 1000);
		} catch (Exception e) {
			MyLog.d("MainActivity", "=sendChangeCmdBT fail==");
            // Clearing the flag makes an already scheduled resend skip its write.
            iSendCMD = false;
			e.printStackTrace();
		}
	}


	/**
	 * Starts a connection to the device at address. iTime is the delay before the BLE fallback for
	 * devices without serial or headset UUIDs. iclick decides whether rejections show a toast, so
	 * automatic attempts stay silent.
	 */
	private void connectDevice(final String address, final int iTime, final boolean iclick) {
		try {
			MyLog.d("MainActivity", "=connectDevice=isBluetoothA2dpOn=" + mAudioManager.isBluetoothA2dpOn() + "=address=" + address + "=currentAddress=" + currentAddress + "=iclick=" + iclick);

            // Each connection attempt restarts the auto-scan count and allows pairing requests
            // again.
            cntAutoScanBluetooth = 0;
			MyApplication.iCancelBTRequestPair = false;

            iBluetoothEnable = mBluetoothAdapter.isEnabled();
			if (!iBluetoothEnable && iShowLayoutBluetooth) {
				bluetoothDevices.clear();
				newDevicesListView.removeAllViews();
				setTextNotice(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.turnoffBluetooth));

				return;
			}

			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

			// 0x400 is Android's audio/video major device class; devices of any other class are
			// refused.
			if (device.getBluetoothClass().getMajorDeviceClass() != 0x400) {
				if (iclick)
					showToast(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.BluetoothNoCB));

				return;
			}

			// A second call while a connection is in progress is ignored.
			if (iSTATE_CONNECTING) {
				return;
			}
			if (!iFirstAutoConnect)
				iFirstAutoConnect = true;
			MyLog.d("MainActivity", "=connectDevice="+"=address="+address + "=currentAddress=" + currentAddress + "=flagBluetoothBLE=" + MyApplication.flagBluetoothBLE);

			// currentAddress is updated before the branches below, so the delayed BLE fallback
			// reads the new device's address.
			currentAddress = device.getAddress();

			MyLog.d("MainActivity", "=ConectWithCheckProfile=currentAddress=" + currentAddress);

			// Shared with connectWithBTOther and onA2DPProxyReceived, which act on this device
			// later.
			MyApplication.device = device;

			iNoConnectBTSocket = false;
			try {
				// Names that checkNameBT_To_Server rejects end the attempt; an exception thrown by
				// this check is swallowed and the attempt goes on.
				if ((device == null && device.getName().isEmpty()) || !checkNameBT_To_Server(device.getName())
                        || device.getBluetoothClass().getMajorDeviceClass() != 0x400) {
					if (iclick)
						showToast(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.BluetoothNoCB));
					return;
				}
			}
            catch (Exception e){
            }

			// Addresses accepted by parse_mac_address skip the socket. The old session and the
			// A2DP proxy are closed, and after 500 ms the BLE flag and model are cleared before
			// setNoTransmit_BLE takes over.
			if (MacAddressFormat.parse_mac_address(device.getAddress())) {
				MyLog.d("MainActivity", "=connectDevice parse_mac_address ok==");
				try {
					if (mChatService != null)
						mChatService.stop();
					mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dpService);
					while (mChatService.getState() != 0) {

					}
				} catch (Exception e) {
					MyLog.d("MainActivity", "=connectDevice parse_mac_address here==");
					e.printStackTrace();
				}

                 Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {                      
				MacAddressFormat.iDeviceParseMacSddress = true;
				MyApplication.flagBluetoothBLE = false;
				MyApplication.structBT_Info.setmodel(0);
				setNoTransmit_BLE(device.getAddress());
                }
                }, 500);

				return;
			} else if (device.getUuids() != null) {
				final ParcelUuid[] uuids = device.getUuids();
				if (BluetoothUuid.containsAnyUuid(uuids, BluetoothChatService.SerialPort_PROFILE_UUIDS)
						|| BluetoothUuid.containsAnyUuid(uuids, BluetoothChatService.HEADSET_PROFILE_UUIDS)) {
					MyLog.e("MainActivity", "=connectDevice here1=");
				} else {
					MyLog.e("MainActivity", "=connectDevice here2=");
					iNoConnectBTSocket = true;
					updateStatusConnect(device);

                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
	                    setNoTransmit_BLE(currentAddress);
                    }
                    }, iTime);
					return;
				}
			}

			// When an address is already set, the old session and proxy are closed and the loop
			// waits for chat state 0. The new connect then runs 300 ms later on the handler.
			if (!currentAddress.equals("")) {
				if (mChatService != null)
					mChatService.stop();
				mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dpService);

					MyLog.d("MainActivity", "=connectDevice2=");
					while (mChatService.getState() != 0) {

					}

                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
						// Reassigned to the address this call was given.
						currentAddress = address;
						MyLog.d("MainActivity", "=connectDevice=here=" + currentAddress + "==" + mChatService.getState());
						iSTATE_CONNECTING = true;
						mChatService.connect(device);
						updateStatusConnect(device);
                    }
                    }, 300);
			} else {
				MyLog.d("MainActivity", "=connectDevice3==" + address);
				try {
					if (mChatService != null)
						mChatService.stop();

					mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dpService);
				} catch (Exception e) {
				}

				// The connecting flag is raised before connect so that overlapping calls return
				// early at the check above.
				iSTATE_CONNECTING = true;
					mChatService.connect(device);

					updateStatusConnect(device);

			}

			// 200 ms after the connect is started, the device name is passed to checkCB300 with
			// the connecting flag set again.
			try {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                    public void run() {
                    MyLog.d("MainActivity", "=connectDevice delay here==");
                    if (device != null || !device.getName().isEmpty()) {
                        iSTATE_CONNECTING = true;
                        checkCB300(device.getName());
                    }
				    }
                    }, 200);

			} catch (Exception es) {
				MyLog.d("MainActivity", "=connectDevice delay fail==");
				es.printStackTrace();
			}

		} catch (Exception e) {
			MyLog.d("MainActivity", "=connectDevice fail==");
			e.printStackTrace();
		}
	}

	/**
	 * Marks only the list row whose device address matches device1 as connected and clears every
	 * other row. An exception on one row is caught so the loop reaches the rest.
	 */
	private void updateStatusConnect(BluetoothDevice device1) {
		try {
			MyLog.d("MainActivity", "=updateStatusConnect=size=" + bluetoothDevices.size() + "=getAddress=" + device1.getAddress() + "=getName=" + device1.getName());
			for (Map.Entry<String, BluetoothDeviceView> entry : bluetoothDevices.entrySet()) {
				try {
					final BluetoothDeviceView bluetoothDevice = entry.getValue();
					if (bluetoothDevice.getBluetoothDevice().getAddress().equals(device1.getAddress())) {
						bluetoothDevice.setStatusConnect(true);
					} else {
						bluetoothDevice.setStatusConnect(false);
					}

				} catch (Exception e) {
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * entry is an address key; an unknown key changes nothing.
	 */
	private void clearStatusConnect(final String entry) {
		MyLog.d("MainActivity", "=clearStatusConnect=size=" + bluetoothDevices.size() + "=getAddress=" + entry);

		try {
			if (bluetoothDevices.get(entry) != null) {
				final BluetoothDeviceView bluetoothDevice = bluetoothDevices.get(entry);
				bluetoothDevice.setStatusConnect(false);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Calls BluetoothDevice.createBond through reflection; any failure is only logged.
	 */
	private void pairDevice(BluetoothDevice device) {
		try {
			MyLog.d("MainActivity", "==pairDevice=" + device.getName() + "==" + device.getAddress()+ "=currentAddress=" + currentAddress);
			Method method = device.getClass().getMethod("createBond", (Class[]) null);
			method.invoke(device, (Object[]) null);

		} catch (Exception e) {
			MyLog.d("MainActivity", "==pairDevice fail=");
			e.printStackTrace();
		}
	}

	/**
	 * Calls removeBond through reflection. If it returns false, a toast is shown and the row
	 * stays. If the device is the current one, the data timer, chat service and BLE link are
	 * stopped first. Then its row is removed from the map and the view.
	 */
	private void unpairDevice(BluetoothDevice device) {
		try {
			MyLog.d("MainActivity", "==unpairDevice=" + device.getName() + "==" + device.getAddress()+ "=currentAddress=" + currentAddress);
			Method method = device.getClass()
					.getMethod("removeBond", (Class[]) null);
			boolean removeOK = (Boolean) method.invoke(device);

			if (!removeOK) {
				showToast(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.noDelete));
				return;
			} else if (currentAddress.equals(device.getAddress())){
				MyLog.d("MainActivity", "==unpairDevice stop connected=");
				StopTimer(timerGetDataBT);
				iSTATE_CONNECTING = false;	
				// Set so that no new pairing request is made for the device being unpaired.
				MyApplication.iCancelBTRequestPair = true;
				if (mChatService != null)
					mChatService.stop();
				
				try {
					if (mBluetoothLeService != null)
						mBluetoothLeService.disconnect();
				} catch (Exception e) {
					MyLog.d("MainActivity", "=changeStatusBTNone BLE disconnect fail=");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			MyLog.e("MainActivity", e.getMessage());
			// Any exception from the reflection call ends here, before the row is removed.
			return;
		}
		try {
		    final BluetoothDeviceView mBluetoothDeviceViewRemove = bluetoothDevices.get(device.getAddress());
			bluetoothDevices.remove(device.getAddress());
			newDevicesListView.removeView(mBluetoothDeviceViewRemove);
			// When exactly one bonded device remains, the first child of the list view is also
			// removed.
			if (getBondedDevices(mBluetoothAdapter).size() == 1) {
				newDevicesListView.removeViewAt(0);
			}

		} catch (Exception e) {
			
		}

	}

	void setIsA2dpReady(boolean ready) {
		MyLog.d("MainActivity", "=setIsA2dpReady==" + ready);
		mIsA2dpReady = ready;
		MyLog.d("MainActivity", "A2DP ready ? " + (ready ? "true" : "false"));
	}

	/**
	 * Receives the A2DP proxy and, if MyApplication.device is not yet A2DP-connected, calls the
	 * proxy's connect method through reflection. It returns early when the reflection lookup fails
	 * or no device is set. It is synchronized so overlapping proxy callbacks don't both issue a
	 * connect.
	 */
	@Override
	public synchronized void onA2DPProxyReceived(BluetoothA2dp a2dp) {
		try {
			MyLog.d("MainActivity", "==onA2DPProxyReceived===" + MyApplication.device.getName());
			final Method mConnectMethod = getConnectMethod();
			final BluetoothDevice mA2dpDevice = MyApplication.device;
			if (mConnectMethod == null || mA2dpDevice == null) {
				MyLog.d("MainActivity", "==onA2DPProxyReceived null===");
				return;
			}
			MyLog.d("MainActivity", "==onA2DPProxyReceived status===" + a2dp.getConnectionState(mA2dpDevice));
			if (a2dp.getConnectionState(mA2dpDevice) != BluetoothProfile.STATE_CONNECTED) {
				MyLog.d("MainActivity", "==onA2DPProxyReceived connect===");
				a2dp.getClass().getMethod("connect", BluetoothDevice.class).invoke(a2dp, mA2dpDevice);
			}
		} catch (Exception e) {
		    e.printStackTrace();
			MyLog.e("MainActivity", "onA2DPProxyReceived connect fail ");
		}

	}


	/**
	 * Asks BluetoothA2DPRequester for the A2DP proxy, passing this activity as the callback;
	 * errors are ignored.
	 */
	@Override
	public void onBluetoothConnected() {
		MyLog.d("MainActivity", "==onBluetoothConnected===");
		try {
			new BluetoothA2DPRequester(this).request(context, mBluetoothAdapter);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onBluetoothError() {
		MyLog.d("MainActivity", "==onBluetoothError===");
	}

	/**
	 * Returns null instead of throwing when connect(BluetoothDevice) is not declared, and
	 * onA2DPProxyReceived then stops.
	 */
	private Method getConnectMethod() {
		try {
			return BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
		} catch (NoSuchMethodException ex) {
			MyLog.e("MainActivity", "Unable to find connect(BluetoothDevice) method in BluetoothA2dp proxy.");
			return null;
		}
	}

	/**
	 * Returns an empty set in place of null, so callers can loop and call size() without a check.
	 */
	private static Set<BluetoothDevice> getBondedDevices(BluetoothAdapter mAdapter) {
		Set<BluetoothDevice> mPairedDevices = mAdapter.getBondedDevices();//bonded device set
		if (mPairedDevices == null) {
			mPairedDevices = new HashSet<>();
		}
		MyLog.d("MainActivity", "=getBondedDevices=size=" + mPairedDevices.size());
		return mPairedDevices;
	}

	/**
	 * Runs once a device is connected. It resets the model and the command counters, requests the
	 * A2DP proxy, saves the address and pairs the device if it isn't bonded. It then flags models
	 * needing no key and starts BLE when flagBluetoothBLE is set.
	 */
	private void connectWithBTOther() {
		try {
			MyLog.e("MainActivity" , "==connectWithBTOther="+MyApplication.structBT_Info.getmodel() + "=Address=" + MyApplication.device.getAddress() + "=name="+MyApplication.device.getName()+"=flagBluetoothBLE="+MyApplication.flagBluetoothBLE);

			MyApplication.structBT_Info.setmodel(0);
			MyApplication.iCancelBTRequestPair = true;
			onBluetoothConnected();
			AppSettings.getInstance(context).saveDeviceBluetoothConnect(MyApplication.device.getAddress());
			StepCmd = 0;
			cntTryAll = 0;
			// The device counts as paired only if its address matches a bonded device; errors in
			// this check skip pairing.
			boolean notPaired = true;
			iSTATE_CONNECTING = false;
			try {
				Set<BluetoothDevice> pairedDevices = getBondedDevices(mBluetoothAdapter);
				for (BluetoothDevice mDev: pairedDevices) {
					if (mDev.getAddress().equals(MyApplication.device.getAddress())) {
				                notPaired = false;
						break;
					}
				}

				if (notPaired){
		                pairDevice(MyApplication.device);
				}
			} catch (Exception e) {
			}

				// If the device name contains any model_NoKey entry in upper case, the key is set
				// to "SPECIAL" and the link is marked connected at once. Only the first match
				// counts.
				List<String> listModelKey = MyApplication.listNameBT.get("model_NoKey");
				String nameDevice = MyApplication.device.getName();
				for (int i = 0; i < listModelKey.size(); i++) {
					if (nameDevice.contains(listModelKey.get(i).toUpperCase()) ) {
						MyLog.e("MainActivity" , "connectWithBTOther=model_NoKey=");
						deviceKey_slot13 = "SPECIAL".getBytes();
			    			iSTATE_CONNECTED = true;
						break;
					}
				}

			if (MyApplication.flagBluetoothBLE) {
				// The BLE gain counter starts again from 0 before each BLE connection.
				iGainConnectBle = 0;
				connectBluetoothBle();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

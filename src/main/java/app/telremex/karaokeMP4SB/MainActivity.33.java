/*
 * Sets up the Bluetooth panel of the main activity, runs timed device discovery, resets the shared
 * connection state when a link is lost, and builds framed command bytes. initViewBluetooth wires
 * the head view, registers one receiver for adapter, device and A2DP broadcasts, and creates the
 * chat service. setupChat starts that service and arms autoScanBluetooth, whose timer reaches
 * BtnScanBluetooth and doDiscovery. changeStatusBTNone clears flags, keys and timers and restarts
 * scanning unless paused. Several flags are public static so other classes share them. setConfigKS
 * loads per-model defaults and volume limits, and convertDataSendBT wraps escaped payloads in the
 * same +CLIP frame sendBTMessage writes.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import app.telremex.utils.MacAddressFormat;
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
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
														KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
														FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener,
														FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
														FragmentKaraoke.OnKaraokeFragmentListener,IKaraokeListener,USBDetectInterface,IBaseFragment,
														UpdateDialog.UpdateDialogListener,LoadPlaylistDialog.LoadPlaylistDialogListener,
														FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,BluetoothBroadcastReceiver.Callback,
														BluetoothA2DPRequester.Callback,MenuSettingFragment.OnMenuSettingFragmentListener,
														FragmentControlMicro.OnFragmentControlMicroListener,
														FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
														InfoFragment.OnInfoFragmentListener,FragmentControlMicroBasic.OnFragmentControlMicroBasicListener{
	
	/**
	 * Read as whether the Bluetooth panel is on screen; setTextNotice, the back button and the
	 * list-clearing branches touch panel views only while it is true.
	 */
	private static boolean iShowLayoutBluetooth = false;
	/**
	 * Public static connection flags and address shared with other classes; changeStatusBTNone
	 * clears iSTATE_CONNECTED and currentAddress together, after using them.
	 */
	public static boolean iSTATE_CONNECTED_otherSC = false;
	public static boolean iSTATE_CONNECTING = false;
	public static boolean iSTATE_CONNECTED = false;
	public static String currentAddress = "";
	public static boolean iShowMenuSettingFragment = false;
	private BluetoothHeadView bluetoothHeadView;
	private Context context;
	/**
	 * Key bytes that the auto-scan tick turns into a String for processSwitchDataFree; both key
	 * arrays are set to null on disconnect.
	 */
	byte[] deviceKey_slot13;
	byte[] disKey_slot14;
	private boolean iBluetoothEnable;
	private LinearLayout layoutBluetooth;
	AudioManager mAudioManager;
	private BluetoothLeService mBluetoothLeService;
	private LinearLayout newDevicesListView;
	private Timer timerCheckLoadConfig;
	private Timer timerGetDataBT;
	private TextView txtnotice;
	private boolean iOnPause;
	public boolean flagFinishUpdateTOC;
	boolean processingSongLyricMidi;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothChatService mChatService;
	private Map<String,BluetoothDeviceView> bluetoothDevices;
	/**
	 * changeStatusBTNone shows the no-connect toast only while this is zero.
	 */
	private int cntTryAll;
	private int StepCmd;
	private Timer timerAutoScan;
	private boolean iRunFirst;
	private boolean iScanning;
	private List<Integer> ConfigKSDefault;
	private boolean modelNoKey;
	private boolean pastBlueTooth;
	/**
	 * The auto-scan timer fires every bluetoothLoopTime milliseconds; cntAutoScanBluetooth counts
	 * ticks and a scan starts once it exceeds bluetoothLoopCount, so with a count of 3 the fourth
	 * tick after a reset scans.
	 */
	private int bluetoothLoopCount;
	private long bluetoothLoopTime;
	private int cntAutoScanBluetooth;
	private boolean iFirstShowToastOnresume;
	private boolean iBTDeviceAutoConnect;
	BroadcastReceiver mReceiver;
	/**
	 * Passed to BluetoothChatService so the service can report back to this activity.
	 */
	private final Handler mHandler;
	private boolean iSendCMD;
	private boolean iNoConnectBTSocket;
	private boolean getInfoFinish;
	private boolean iSendLoadConfig;
	/**
	 * Reset to 1 on every disconnect.
	 */
	private int iGainConnectBle;

	/**
	 * khởi tạo cài đặt bluetooth
	 */
	private void initViewBluetooth() {
		// All setup runs in one try, so any failure skips every later step, including receiver
		// registration and chat-service creation, and only prints the stack trace.
		try {
			MyLog.d("MainActivity", "=initViewBluetooth==");
	
			layoutBluetooth = (LinearLayout) findViewById(R.id.layoutBluetooth);
			// The panel starts hidden and is shown only through the scan flow.
			layoutBluetooth.setVisibility(android.view.View.GONE);
			bluetoothHeadView = (BluetoothHeadView) findViewById(R.id.Bluetoothhead_layout);
			bluetoothHeadView.settitleHead(context.getResources().getString(R.string.Bluetooth));
			bluetoothHeadView.setDisplayBtnScan(true);
			bluetoothHeadView.setOnBluetoothHeadViewListener(new BluetoothHeadView.OnBluetoothHeadViewListener() {
	
				@Override
				public void onScanBluetoothClick() {
					// press button scan
					BtnScanBluetooth();
				}
	
				@Override
				public void onScanBluetoothBack() {
					// press button back
					if (iShowLayoutBluetooth) {
						HideFragmentBluettoth();
					}
				}
	
				@Override
				public void onTurnOnOffnBluetooth(boolean value) {
					// turn on/off bluetooth
					MyLog.d("", "onTurnOnOffnBluetooth=value=" + value);
		
					// enable and disable are asynchronous; the new adapter state comes back later
					// through the STATE_CHANGED broadcast registered below.
					if (value) {
						if (mBluetoothAdapter != null) {
							mBluetoothAdapter.enable();
						}
					} else if (mBluetoothAdapter != null) {
						mBluetoothAdapter.disable();
					}
	
				}
			});
	
			txtnotice = (TextView) findViewById(R.id.txtBluetoothNotice);
			
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	
			if (mBluetoothAdapter != null) {
				iBluetoothEnable = mBluetoothAdapter.isEnabled();
				MyLog.e("MainActivity", "=EnableBluetooth==" + iBluetoothEnable);
				
				// An adapter that is off is switched on at startup, so pastBlueTooth read just
				// after may still be false while enabling is in progress.
				if (!iBluetoothEnable){
					mBluetoothAdapter.enable();
				}
			}
			
			if (mBluetoothAdapter != null) {
				pastBlueTooth = mBluetoothAdapter.isEnabled();
			}
			newDevicesListView = (LinearLayout) findViewById(R.id.new_devices);
			// Register for A2DP, ACL and discovery broadcasts
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"));
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED"));
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"));
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED"));
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));

			// One receiver object is registered once per action, for discovery, bonding and
			// adapter-state broadcasts as well as the A2DP and ACL ones above.
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.device.action.FOUND"));
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"));
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED"));
			context.registerReceiver(mReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
			
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// The chat service is created only after the receivers are registered, and
			// initBluetoothBLE runs last.
			mChatService = new BluetoothChatService(context,mHandler);
			initBluetoothBLE();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void autoScanBluetooth() {

		try {
			MyLog.d("MainActivity", "=autoScanBluetooth="+iSTATE_CONNECTED+"=STATE_CONNECTING="+iSTATE_CONNECTING+
					"=cntAutoScanBluetooth="+cntAutoScanBluetooth+"=iShowLayoutBluetooth="+iShowLayoutBluetooth);
			// Connected with the panel shown keeps a rescan timer; connected with the panel hidden
			// stops it; not connected runs a timer that either scans or, once connected, hands the
			// key over.
			if (iSTATE_CONNECTED&&iShowLayoutBluetooth){
				StopTimer(timerAutoScan);
				timerAutoScan = new Timer();
				// Delay 0 makes the first tick run at once, then every bluetoothLoopTime
				// milliseconds.
				timerAutoScan.schedule(new TimerTask() {
					// The no-argument Handler binds to the looper of the thread building the task,
					// so handleMessage runs on that thread rather than on the Timer thread that
					// calls run.
					Handler handler0 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							cntAutoScanBluetooth++;
							if (cntAutoScanBluetooth>bluetoothLoopCount&&MyApplication.listNameBT.size()>0) {
								BtnScanBluetooth();
							}
						}
					};

					public void run() {

						handler0.sendEmptyMessage(0);

					}
				}, 0, bluetoothLoopTime);
			}else if (iSTATE_CONNECTED){
				StopTimer(timerAutoScan);  
			}
			else{
				StopTimer(timerAutoScan);
				timerAutoScan = new Timer();
				timerAutoScan.schedule(new TimerTask() {
					Handler handler0 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (iSTATE_CONNECTED){
								// The key is handed over only after the TOC update has finished
								// and no lyric or MIDI work is running; the timer is not stopped
								// here, so this repeats on each tick while these hold.
								if (flagFinishUpdateTOC&&!processingSongLyricMidi){
									final String  deviceKey=new String(deviceKey_slot13);
									MyLog.d("MainActivity", "==deviceKey_slot13="+bytesToHex2(deviceKey_slot13));
									processSwitchDataFree(false,deviceKey);
									if (iShowLayoutBluetooth) {
										HideFragmentBluettoth();
									}
								}
							}else{
							cntAutoScanBluetooth++;
							if (cntAutoScanBluetooth>bluetoothLoopCount&&MyApplication.listNameBT.size()>0) {
								BtnScanBluetooth();
							}
							}
						}
					};

					public void run() {

						// Until iRunFirst is set, each tick calls BtnScanBluetooth straight from
						// the timer thread, skipping the handler and its tick counter.
						if (!iRunFirst){
							BtnScanBluetooth();
						}else{
						handler0.sendEmptyMessage(0);
						}
					}
				}, 0, bluetoothLoopTime);
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void BtnScanBluetooth() {
		try {
			// Resetting the counter means the next automatic scan waits another bluetoothLoopCount
			// plus one ticks.
			cntAutoScanBluetooth = 0;
			if (mBluetoothAdapter == null) {
				MyLog.d("MainActivity", "=thi\u1ebft b\u1ecb kh\u00f4ng h\u1ed7 tr\u1ee3 bluetooth==");
				StopTimer(timerAutoScan);
				// The no-support toast is shown once, guarded by iFirstShowToastOnresume, and the
				// auto-scan timer is stopped because scanning can never succeed.
				if (!iFirstShowToastOnresume) {
					iFirstShowToastOnresume = true;
					makeToastMessage(getResources().getString(R.string.Bluetooth_nosupport));
				}
				return;
			}
			iBluetoothEnable = mBluetoothAdapter.isEnabled();
			MyLog.d("MainActivity", "==BtnScanBluetooth=iSTATE_CONNECTING=" + iSTATE_CONNECTING + "=iSTATE_CONNECTED="
					+ iSTATE_CONNECTED + "=iBluetoothEnable=" + iBluetoothEnable + "=iScanning=" + iScanning);
			if (!iBluetoothEnable) {
				return;
			}
			// A connection in progress blocks a new scan; the user only gets a toast.
			if (iSTATE_CONNECTING) {
				showToast(getResources().getString(R.string.Bluetooth_conneting));
				return;
			}
			// Discovery starts only when none is already running by this flag.
			if (!iScanning) {
				doDiscovery();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTextNotice(final String str) {
		try {
			if (iShowLayoutBluetooth) {
				// Posted to the UI thread because callers include timer ticks; an empty string
				// hides the notice and any other text shows it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (str.equals("")) {
							txtnotice.setVisibility(android.view.View.GONE);
						} else {
							txtnotice.setVisibility(android.view.View.VISIBLE);
							txtnotice.setText(str);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start the chat service if it is idle, then restart the auto scan.
	 */
	private void setupChat() {
		MyLog.d("MainActivity", "setupChat()");
		try {
			if (mChatService != null) {

				// 0: chat service is idle
				if (mChatService.getState() == 0) {

					// Start the Bluetooth chat services
					mChatService.start();

				}
			}
			
			// Presetting the counter to bluetoothLoopCount makes the first handler tick push it
			// past the limit, so a scan starts at once if names are known, and clearing iScanning
			// lets that scan go through.
			cntAutoScanBluetooth=bluetoothLoopCount;
			iScanning=false;
			autoScanBluetooth();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private int getRandom(){
        Random rn = new Random();
        // nextInt(1001) gives a value from 0 to 1000 inclusive.
        int answer = rn.nextInt(1001);

        return answer;

	}
	
	private void changeStatusBTNone(){
		try {
			MyLog.d("MainActivity", "=changeStatusBTNone=flagBluetoothBLE="+MyApplication.flagBluetoothBLE);
			// Every per-connection flag, both keys and the load-config timer are reset first so
			// the steps below see a fresh state.
			StopTimer(timerCheckLoadConfig);
			MyApplication.model_Enable_transmit_BLE=false;
			MyApplication.flagBluetoothBLE_SP=false;
			MacAddressFormat.iDeviceParseMacSddress=false;
			iSendLoadConfig=false;
			iBTDeviceAutoConnect=false;
			iSTATE_CONNECTING = false;
			iSendCMD = false;
			iSTATE_CONNECTED_otherSC = false;
			iNoConnectBTSocket = false;
			getInfoFinish = false;
			disKey_slot14 = null;
			deviceKey_slot13 = null;
			iGainConnectBle = 1;
			modelNoKey = false;
			
			
			
			if (MyApplication.flagBluetoothBLE){
				MyLog.d("MainActivity", "=changeStatusBTNone BLE disconnect=");
				// The BLE disconnect has its own try so a failure there still lets the rest of the
				// reset run.
				try {
					mBluetoothLeService.disconnect();
				} catch (Exception ex) {
					MyLog.d("MainActivity", "=changeStatusBTNone BLE disconnect fail=");
					ex.printStackTrace();
				}
				MyApplication.flagBluetoothBLE=false;
			}
			
			
			// A new structBT_Info replaces the old one, so the model logged at the end is the
			// fresh value.
			MyApplication.structBT_Info = new MyApplication.structBT_Info();
			StopTimer(timerGetDataBT);
			StopTimer(MyApplication.timerBTConnect);
			iBluetoothEnable = mBluetoothAdapter.isEnabled();
			// The no-connect toast appears only when no link was up, cntTryAll is zero and the
			// pair request was not cancelled; it reads iSTATE_CONNECTED before that flag is
			// cleared below.
			if (!iSTATE_CONNECTED&&cntTryAll==0&&!MyApplication.iCancelBTRequestPair){
				if (iShowLayoutBluetooth) {
					showToast(getResources().getString(R.string.noConnect));
				}
			}
			if (!iBluetoothEnable) {// trường hợp này là chưa bật
				if (iShowLayoutBluetooth) {
					bluetoothDevices.clear();
					newDevicesListView.removeAllViews();
					setTextNotice(getResources().getString(R.string.turnoffBluetooth));
				}
			}

			// This branch must run before iSTATE_CONNECTED and currentAddress are cleared, since
			// clearStatusConnect needs the old address and processSwitchDataFree(true, null) runs
			// only for a link that was really up.
			if (iSTATE_CONNECTED) {

				if (iShowLayoutBluetooth) {
					if (!iBluetoothEnable) {
						bluetoothDevices.clear();
						newDevicesListView.removeAllViews();
						setTextNotice(getResources().getString(R.string.turnoffBluetooth));
					} else {
						clearStatusConnect(currentAddress);
					}
				} else {
					if (iShowMenuSettingFragment) {
						onBackMenuSettingFragment();
					}
				}
				processSwitchDataFree(true,null);
			}
	
			iSTATE_CONNECTED = false;
			currentAddress = "";
	
			if (mChatService != null) {
				mChatService.stop();
			}
	
			// Scanning restarts from a zero count only when the activity is not paused and the
			// adapter is on.
			if (!iOnPause) {
				
				if (iBluetoothEnable) {
					cntAutoScanBluetooth = 0;
					autoScanBluetooth();
				}
			}
			MyLog.d("MainActivity", "=changeStatusBTNone end="+MyApplication.structBT_Info.getmodel());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setConfigKS(){
		try {
			MyLog.d("MainActivity", "==setConfigKS=");
			int position=-1;
			// Linear search for the first config entry whose model id equals the current model;
			// with no match position stays -1 and nothing changes.
			for (int i = 0; i < MyApplication.ListStructListModelConfig.size(); i++) {
				if (MyApplication.ListStructListModelConfig.get(i).getmodel_id()==MyApplication.structBT_Info.getmodel()){
					position=i;
					break;
				}
			}
			MyLog.d("MainActivity", "=setConfigKS=position="+position+"=ListStructListModel="+MyApplication.ListStructListModelConfig.size()+"=model="+MyApplication.structBT_Info.getmodel());
			if (position>-1){
				String data_simple = MyApplication.ListStructListModelConfig.get(position).getdata_simple();
				String data_limit = MyApplication.ListStructListModelConfig.get(position).getdata_limit();
				
				MyLog.e("MainActivity", "data_simple="+data_simple+"=data_limit="+data_limit);
				
				// Tokens are split on '#' and trimmed, and unparsable ones are skipped, so "10#
				// 20#x" gives [10, 20]; the old defaults are kept when no token parses.
				String[] temdata_simple = data_simple.split("#");
				List<Integer> ConfigKSDefaultNew=new ArrayList<Integer>();
				for ( int i = 0; i < temdata_simple.length; i++) {
					try {
						int btcode = Integer.parseInt(temdata_simple[i].trim());
						ConfigKSDefaultNew.add(btcode);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (ConfigKSDefaultNew.size()>0)
				ConfigKSDefault=ConfigKSDefaultNew;
				
				String[] temdata_limit = data_limit.split("#");
				// Limits are taken by position: 0 mic1, 1 mic2, 2 music, 3 master, 4 effect; extra
				// tokens are ignored and a bad token leaves that limit unchanged.
				for ( int i = 0; i < temdata_limit.length; i++) {
					try {
						int btcode = Integer.parseInt(temdata_limit[i].trim());
						
						if (i == 0) {
							MyApplication.structLimitVolConfig.setmic1_vol(btcode);
						} else if (i == 1) {
							MyApplication.structLimitVolConfig.setmic2_vol(btcode);
						} else if (i == 2) {
							MyApplication.structLimitVolConfig.setmusic_vol(btcode);
						} else if (i == 3) {
							MyApplication.structLimitVolConfig.setmaster_vol(btcode);
						} else if (i == 4) {
							MyApplication.structLimitVolConfig.seteff_vol(btcode);
						}
					} catch (Exception e) {
						continue;
					}

				}
			}
		} catch (Exception e) {
			MyLog.d("MainActivity", "==setConfigKS fail=");
			e.printStackTrace();
		}
	}
	
	private void sendBTMessage(final String message) {
		try {
			// Nothing is written and no flag changes unless the service reports state 3.
			int status = mChatService.getState();
	
			// 3: chat service is connected
			if (status != 3) {
				return;
			}
			
			// iSendCMD is set before writing and goes back to false only if the write throws.
			iSendCMD = true;
			// Any nonzero model gets the message wrapped in quotes inside a +CLIP line with CRLF
			// on both ends, so "AB" is sent as CRLF, +CLIP: "AB",1,"",1,"",129, CRLF; model 0
			// sends the raw bytes.
			if (MyApplication.structBT_Info.getmodel()!=0){
				String ISet_Config_Micro="+CLIP: \""+message+"\",1,\"\",1,\"\",129";
				MyLog.e("MainActivity", "=sendBTMessage CB300=" + "=command=" + ISet_Config_Micro + "=StepCmd=" + StepCmd);
				ISet_Config_Micro="\r\n"+ISet_Config_Micro+"\r\n";
				mChatService.write(ISet_Config_Micro.getBytes());
			}else{
				// Get the message bytes and tell the BluetoothChatService to
				// write
				MyLog.e("MainActivity", "=sendBTMessage==" + "message=" + message + "=StepCmd=" + StepCmd);
				byte[] send = message.getBytes();
				mChatService.write(send);
			}
		
		} catch (Exception e) {
			iSendCMD = false;
		}
	}
	
	private byte[] convertDataSendBT(List<Integer> listData, int key) {
		// The first 10 bytes of this template end with the opening quote, which is where the
		// payload is inserted.
		final byte[] bconnection = "\r\n+CLIP: \"\",1,\"\",1,\"\",129\r\n".getBytes();
		byte[] send = null;
		try {
			List<Integer> listDataTemp = new ArrayList<Integer>();
			// Keys 101 and 102 put different prefixes before the payload; any other key adds none.
			if (key == 101) {
				listDataTemp.add(MyApplication.defaultBT_LOAD);
				listDataTemp.add(MyApplication.charBTSpecialCheck);
				listDataTemp.add(65);
			} else if (key == 102) {
				listDataTemp.add(MyApplication.defaultBT_LOAD);
				listDataTemp.add(1);
			}

			// escape special characters
			for (int i = 0; i < listData.size(); i++) {
				// A value found in charBTSpecial is replaced by charBTSpecialCheck followed by the
				// replacement at the same index, so each special value takes two bytes.
				int index = MyApplication.charBTSpecial.indexOf(listData.get(i));
				if (index > -1) {
					listDataTemp.add(MyApplication.charBTSpecialCheck);
					listDataTemp.add((Integer) MyApplication.charBTSpecial_replace.get(index));
				} else {
					listDataTemp.add(listData.get(i));
				}

			}

			// insert the payload after the first 10 header bytes
			byte[] header = bconnection;
			// The output is the template length plus the escaped payload length.
			byte[] text = new byte[header.length + listDataTemp.size()];
			System.arraycopy(header, 0, text, 0, 10);
			for (int i = 0; i < listDataTemp.size(); i++) {
				// The cast keeps only the low 8 bits, so a value of 300 is stored as 44.
				text[(10 + i)] = ((byte) (int) (Integer) listDataTemp.get(i));
			}
			// The rest of the template, from the closing quote to the final CRLF, follows the
			// payload, so payload [5] with no key gives the header, byte 5, then ",1,"",1,"",129
			// and CRLF.
			System.arraycopy(bconnection, 10, text, 10 + listDataTemp.size(), bconnection.length - 10);
			send = text;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If anything throws, such as a null listData, the method returns null.
		return send;

	}
}

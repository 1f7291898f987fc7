/*
 * Runs the karaoke app's main screen and talks to a Bluetooth LE microphone device. Notify packets
 * from the GATT service reach displayDataNotify. It uses StepCmd, the model stored in
 * MyApplication.structBT_Info and text markers to pick a parser, joining multi-packet replies in
 * the shared MyApplication buffers first. readModel_profile loads per-model mic presets from a
 * JSON file into MyApplication.ListStructListModelConfig, which getConfigReset later searches by
 * the connected model. initBluetoothBLE must bind the service and register the receiver before any
 * notification can arrive.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.util.Base64;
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
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.ByteUtils;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Implements the callback interfaces of many fragments and dialogs, so each fragment reports user
 * actions to this single activity instead of to the others.
 */
public class MainActivity
		extends Activity
		implements BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
		KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener,
		FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener,
		FragmentSettingStatus.OnFragmentSettingStatusListener,
		FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
		IKaraokeListener,
		USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener,FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener,InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener

{
	private FragmentManager fragmentManager;
	private LoadPlaylistDialog mPlaylistDialog;

	/*BLE*/
	public static String FRAG_TYPE = "";
	/**
	 * Receives vocal-mode changes parsed from device replies; it is called only while
	 * iShowMenuSettingFragment is true.
	 */
	private OnMainSettingFragmentListener MainSettingFragmentListener;
	/**
	 * Notified after a new key configuration is stored, but only while FRAG_TYPE is
	 * "CONTROL_MICRO_BASIC"; every call is guarded by a null check.
	 */
	private OnMainFragmentControlMicroListener FragmentControlMicroListener;
	/*mode vocal reported by the bluetooth device*/
	private int modeVocalBT;

	/**
	 * Static connection flags shared with other classes; the non-BLE path of setNoTransmit_BLE
	 * sets connected to true and connecting to false.
	 */
	public static boolean iSTATE_CONNECTING = false;
	public static boolean iSTATE_CONNECTED = false;

	/*timer to check state AT command BLUETOOTH*/
	private Timer timerCheckATCommand;

	/**
	 * Records which command reply is awaited: 3 while a model info reply is collected, 1 or 2 for
	 * reads, 13 or 100 for a key configuration. It is set to -1 after that configuration is
	 * stored, and to 0 once model 300 info is done.
	 */
	private int StepCmd;
	/**
	 * Used as a substring marker: a model 300 reply containing it carries the vocal mode after its
	 * first '#'.
	 */
	private String cmd4;

	private BluetoothAdapter mBluetoothAdapter;
	public static String currentAddress = "";

	public static boolean iShowMenuSettingFragment = false;
	private boolean getInfoFinish;

	/**
	 * Set to "SPECIAL" when the device is not in the BLE-enabled list; while non-null and the
	 * model is not 300, an info packet triggers another read instead of being parsed.
	 */
	byte[] deviceKey_slot13;

	private BluetoothProfile.ServiceListener serviceListener;

	private final ServiceConnection mServiceConnection;

	private final BroadcastReceiver mGattUpdateReceiver;

	/**
	 * Stays true while a multi-packet info reply is being collected, so follow-up packets without
	 * the "\nModel:" text still go into the buffer.
	 */
	boolean iReceiveDataInfoModel_BLE_AK;

	public void checkConnected(){
		MyLog.d("MainActivity","=checkConnected==");
		// The A2DP proxy arrives asynchronously through serviceListener, not as a return value.
		BluetoothAdapter.getDefaultAdapter().getProfileProxy(this,serviceListener, BluetoothProfile.A2DP);
	}

	private void initBluetoothBLE() {
		MyLog.d("MainActivity","=initBluetoothBLE=");
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		// BIND_AUTO_CREATE starts BluetoothLeService if it is not running; mServiceConnection
		// receives the binder.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	private IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		// The action strings must match exactly what BluetoothLeService broadcasts, or
		// mGattUpdateReceiver never fires.
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_READ");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_NOTIFY");
		return intentFilter;
	}

	/*setNoTransmit_BLE*/
	private void setNoTransmit_BLE(String getDataMac)
	{
		try
		{
			// Cleared first, so an exception anywhere below leaves transmission disabled.
			MyApplication.model_Enable_transmit_BLE = false;
			BluetoothDevice mDevice = mBluetoothAdapter.getRemoteDevice(getDataMac);

			// Exact, case-sensitive match of the device name against the names listed under
			// "model_BLE_Enable".
			List listNameBLE_Enable = MyApplication.listNameBT.get("model_BLE_Enable");
			boolean iExist = false;
			for(int i = 0;i<listNameBLE_Enable.size();i++)
			{
				if(mDevice.getName().equals(listNameBLE_Enable.get(i)))
				{
					iExist = true;
					break;
				}
			}

			MyLog.d("MainActivity","==setNoTransmit_BLE==size="+listNameBLE_Enable.size()+"=iExist="+iExist+"=model="+MyApplication.structBT_Info.getmodel()
					+"=flagBluetoothBLE_SP="+MyApplication.flagBluetoothBLE_SP);

			// Opens a BLE link only for a listed name when flagBluetoothBLE_SP is false. Otherwise
			// the device counts as connected at once: the AT-command timer stops and
			// resultGetKeyBT receives code 2.
			if(iExist&&!MyApplication.flagBluetoothBLE_SP)
			{
				MyApplication.model_Enable_transmit_BLE = true;
				/*create connect to BLE*/
				ConnectBLEDirect(getDataMac);
			}
			else
			{
				deviceKey_slot13 = "SPECIAL".getBytes();
				iSTATE_CONNECTING = false;
				iSTATE_CONNECTED = true;
				StopTimer(timerCheckATCommand);
				resultGetKeyBT(2,getDataMac);
			}
		}
		catch (Exception e)
		{
			MyLog.d("MainActivity","==setNoTransmit_BLE fail=");
			e.printStackTrace();
		}
	}

	private void displayDataNotify(byte[] dataNotify){

		String fw = "";

		// All notifications are ignored while MacAddressFormat.iDeviceParseMacSddress is set.
		if(MacAddressFormat.iDeviceParseMacSddress)
			return;
		if(dataNotify!=null){
			try{
				MyLog.d("MainActivity","=displayDataNotify="+bytesToHex2(dataNotify)+"=length="+dataNotify.length+"=StepCmd="+StepCmd
						+"=model="+MyApplication.structBT_Info.getmodel()+"=deviceKey_slot13="+deviceKey_slot13);
				String dataNotifyValue = "";
				try {
					// Decoded with the platform default charset; on failure the text stays empty,
					// so every text check below simply fails.
					dataNotifyValue = new String(dataNotify, 0, dataNotify.length);
				} catch (Exception e) {
				}
				// Forces StepCmd to 3 when the marker appears, so later packets of the same reply
				// keep arriving here.
				if (StepCmd == 3 || dataNotifyValue.contains("\nModel:"))
				{
					StepCmd = 3;
					MyLog.d("MainActivity","=DataNotify Message info=="+dataNotifyValue+"=model="+MyApplication.structBT_Info.getmodel()+"=iReceive="+iReceiveDataInfoModel_BLE_AK);
					if(MyApplication.structBT_Info.getmodel()==302||dataNotifyValue.contains("\nModel:")||iReceiveDataInfoModel_BLE_AK)
					{
						/*collect the model info packets until the announced length is reached*/
						MyLog.d("MainActivity","=datainfo AK=length="+MyApplication.receiveDataBTLength+"=totalReceive="+MyApplication.totalReceiveDataBT+"=size="+MyApplication.arrReceiveDataBT.size());
						// The first packet's first byte gives the total reply length, and packets
						// are appended until the buffer size equals it. Example: packets of 20, 20
						// and 5 bytes whose first byte is 45 give sizes 20, 40 and 45, so parsing
						// happens on the third packet. The counters and buffer are then reset for
						// the next reply.
						if(MyApplication.receiveDataBTLength==0)
						{
							iReceiveDataInfoModel_BLE_AK = true;
							MyApplication.receiveDataBTLength = dataNotify[0];
							MyApplication.ArrayOutputStream = new ByteArrayOutputStream( );
							MyApplication.totalReceiveDataBT = dataNotify.length;
							MyApplication.ArrayOutputStream.write( dataNotify );
						}
						else
						{
							MyApplication.totalReceiveDataBT+=dataNotify.length;
							MyApplication.ArrayOutputStream.write(dataNotify);
							if(MyApplication.ArrayOutputStream.size()==MyApplication.receiveDataBTLength)
							{
								parseDataInfoModel_BLE_AK(MyApplication.ArrayOutputStream);
								MyApplication.receiveDataBTLength = 0;
								MyApplication.totalReceiveDataBT = 0;
								MyApplication.ArrayOutputStream = new ByteArrayOutputStream( );
								iReceiveDataInfoModel_BLE_AK = false;
							}
						}
					}
					else
					{
						// A device holding a key is asked again rather than parsed, unless its
						// model is 300.
						if(MyApplication.structBT_Info.getmodel()!=300&&deviceKey_slot13!=null)
						{
							readBluetoothBle();
							return;
						}
						MyLog.d("MainActivity","=DataNotify info here=");
						String fileBin = "";
						int file = 0;
						int model = 0;
						int fw_rev = 0;

						// Expected layout: name '-' two-byte model '-' firmware text '-' two-byte
						// revision. Example "ABC-xx-1.0-yy": the first dash at 3 gives fileBin
						// "ABC", the model comes from bytes 4-5, and i jumps to 6 with file=6. The
						// dash at 10 gives fw = bytes 7..9 = "1.0" and the revision comes from
						// bytes 11-12. With fewer dashes the fields keep "" and 0.
						int k = 0;
						/*fields separated by '-': file bin name, model, firmware, revision*/
						for(int i=0; i<dataNotify.length; ++i)
						{
							if(dataNotify[i] == '-')
							{
								++k;
								if(k==1)
								{
									fileBin = new String(dataNotify, file,i);
									model = ByteUtils.byteToInt16(dataNotify,i+1);
									i=i+3;
									file = i;
								}
								else if(k==2)
								{
									fw = new String(dataNotify, file+1,i-1-file);
									fw_rev = ByteUtils.byteToInt16(dataNotify,i+1);
									break;
								}
							}
						}

						MyApplication.structBT_Info.setmodel(model);
						MyApplication.structBT_Info.setBLE_fileBin ( fileBin );
						MyApplication.structBT_Info.setBLE_fw ( fw );
						MyApplication.structBT_Info.setBLE_fwRev ( fw_rev );

						MyLog.d("MainActivity","=file bin="+fileBin+"=model="+model+"=fw="+fw+"=rev="+fw_rev+"=currentAddress="+currentAddress);

						// Model 300 ends the info exchange, and any model other than 302 reads
						// again. setConfigKS runs in every case.
						if(model!=302)
						{
							if(model==300)
							{
								getInfoFinish = true;
								StepCmd = 0;
							}
							else
							{
								readBluetoothBle();
							}
						}
						setConfigKS();
					}
				}
				else if(MyApplication.structBT_Info.getmodel()==302)
				{
					// For model 302, replies to steps 1 and 2 take exactly two packets.
					// receiveDataBTLength serves only as a packet counter, 0 then 1, and the
					// joined bytes are parsed after the second packet.
					if(StepCmd==1||StepCmd==2)
					{
						if(MyApplication.receiveDataBTLength==0)
						{
							MyApplication.receiveDataBTLength = 1;
							MyApplication.ArrayOutputStream = new ByteArrayOutputStream( );
							MyApplication.ArrayOutputStream.write(dataNotify);
						}
						else if(MyApplication.receiveDataBTLength==1)
						{
							MyApplication.ArrayOutputStream.write(dataNotify);
							parseDataReadBLE_AK( MyApplication.ArrayOutputStream.toByteArray( ) );
							MyApplication.receiveDataBTLength = 0;
							MyApplication.ArrayOutputStream = new ByteArrayOutputStream( );
						}
					}
					else
					{
						parseDataNotify(dataNotify);
					}
				}
				else if(MyApplication.structBT_Info.getmodel()==300)
				{
					if(StepCmd==1||StepCmd==2)
					{
						readBluetoothBle();
					}
					else if(StepCmd==13||StepCmd==100)
					{
						// Byte 0 is kb_Mode and bytes 1-8 are the eight kb_G values. A shorter
						// packet throws inside this try, so StepCmd is not reset.
						try{
							MyApplication.structConfigBasic.setkb_Mode(dataNotify[0]);
							int[] arrStructKB_G = new int[8];
							for(int j=1;j<=8;j++)
							{
								arrStructKB_G[j-1] = dataNotify[j];
							}
							MyApplication.structConfigBasic.setkb_G(arrStructKB_G);
							// Only the step-100 reply refreshes the basic micro fragment; step 13
							// just stores the values.
							if(StepCmd==100&&FRAG_TYPE.equals("CONTROL_MICRO_BASIC"))
							{
								if(FragmentControlMicroListener!=null)
									FragmentControlMicroListener.OnChangeConfig();
							}
							StepCmd = -1;
						}
						catch (Exception e){}

					}
					else if(dataNotifyValue.contains(cmd4))
					{
						// Takes the single character right after the first '#': "...#2..." gives
						// 2. A missing '#' or a non-digit throws into the outer catch.
						modeVocalBT = Integer.parseInt(dataNotifyValue.split("#")[1].substring(0,1));
						MyLog.d("MainActivity","==modeVocalBT="+modeVocalBT);
						if(iShowMenuSettingFragment)
						{
							MainSettingFragmentListener.onChangeModeVocalBT(modeVocalBT);
						}
					}
					/*parse command check modeBluetoothKey*/
					else if(dataNotifyValue.startsWith("MKEY"))
					{
						MyLog.d("MainActivity","=MKEY==");
						try{
							// Same values as the step 13/100 reply, shifted by the four-byte
							// "MKEY" prefix: mode at index 4, values at 5-12.
							MyApplication.structConfigBasic.setkb_Mode(dataNotify[4]);
							int[] arrStructKB_G = new int[8];
							for(int j=5;j<=12;j++)
							{
								arrStructKB_G[j-5] = dataNotify[j];
							}
							MyApplication.structConfigBasic.setkb_G(arrStructKB_G);
							if(FRAG_TYPE.equals("CONTROL_MICRO_BASIC"))
							{
								if(FragmentControlMicroListener!=null)
								{
									FragmentControlMicroListener.OnChangeConfig();
									// The playlist dialog is closed only after a fragment listener
									// has received the new configuration.
									if(mPlaylistDialog!=null)
									{
										mPlaylistDialog.dismissDialog();
										mPlaylistDialog = null;
									}
								}
							}
						}
						catch (Exception e){e.printStackTrace();}
					}
				}
				else
				{
					// Models other than 300 and 302 share the generic parser for every step except
					// the info reply.
					parseDataNotify(dataNotify);
				}
			}
			catch (Exception e){
				MyLog.e("MainActivity","=displaydataNotify error==");
				e.printStackTrace();
			}

		}
	}

	/**
	 * Errors are logged here and not passed on, despite the throws clause. A missing file returns
	 * early and keeps the previously loaded list.
	 */
	private void readModel_profile(String linkfilename) throws Exception
	{
		try
		{
			String getdataModel = "";

			MyLog.d("MainActivity", "=readModel_profile=" + "linkfilename=" + linkfilename);

			if(!new File( linkfilename ).exists())
			{
				MyLog.d("MainActivity", "=readModel_profile=" + "no file=");
				return;
			}

			FileReader fReader;
			fReader = new FileReader( linkfilename );
			BufferedReader bReader = new BufferedReader( fReader );
			StringBuffer stringBuffer = new StringBuffer();
			String line;

			while ((line = bReader.readLine()) != null)
			{
				// Lines are joined without separators, which JSON parsing tolerates.
				stringBuffer.append( line );
			}
			bReader.close();

			getdataModel = stringBuffer.toString();

			MyLog.e("MainActivity", "=readModel_profile=data=" + getdataModel);


			// Replaced before parsing starts, so a JSON error part-way leaves only the models read
			// so far.
			MyApplication.ListStructListModelConfig = new ArrayList<MyApplication.structListModelConfig>();

			JSONObject jsonObjectRoot = new JSONObject( getdataModel );
			JSONArray jsonArrayModel = jsonObjectRoot.getJSONArray( "model" );
			for(int i = 0; i < jsonArrayModel.length(); i++)
			{
				JSONObject jsonObjectModel = jsonArrayModel.getJSONObject( i );

				String model_name = jsonObjectModel.getString( "model_name" );
				String data_simple = jsonObjectModel.getString( "data_simple" );
				String data_limit = jsonObjectModel.getString( "data_limit" );
				int model_id = jsonObjectModel.getInt( "model_id" );

				MyApplication.structListModelConfig structListModel = new MyApplication.structListModelConfig();
				structListModel.setmodel_name((model_name));
				structListModel.setmodel_id(model_id);
				structListModel.setdata_simple(data_simple);
				structListModel.setdata_limit(data_limit);

				JSONArray jsonArrayProfile = jsonObjectModel.getJSONArray( "profile" );
				for(int j = 0; j < jsonArrayProfile.length(); j++)
				{
					JSONObject jsonObjectProfile = jsonArrayProfile.getJSONObject( j );
					int mic_id = jsonObjectProfile.getInt( "mic_id" );

					JSONArray jsonArrayPreset = jsonObjectProfile.getJSONArray( "preset" );
					List<MyApplication.structMicID_Config> list_strucPreset = new ArrayList<MyApplication.structMicID_Config>();
					for(int k = 0; k < jsonArrayPreset.length(); k++)
					{
						JSONObject jsonObjectPreset = jsonArrayPreset.getJSONObject( k );

						int id_config = jsonObjectPreset.getInt( "id_config" );
						String name = jsonObjectPreset.getString( "name" );
						String name_en = jsonObjectPreset.getString( "name_en" );
						String desc = jsonObjectPreset.getString( "desc" );
						String desc_en = jsonObjectPreset.getString( "desc_en" );
						String data = jsonObjectPreset.getString( "data" );
						String data_new = "";
						try
						{
							// "data_new" is optional; without it the preset keeps an empty string.
							data_new = jsonObjectPreset.getString( "data_new" );
						}
						catch (Exception e)
						{
						}

						MyApplication.structMicID_Config structPreset = new MyApplication.structMicID_Config();
						structPreset.setid_config(id_config);
						structPreset.setname((name));
						structPreset.setname_en((name_en));
						structPreset.setdesc((desc));
						structPreset.setdesc_en((desc_en));
						structPreset.setdata((data));
						structPreset.setdata_new((data_new));

						list_strucPreset.add( structPreset );
					}

					// Presets are stored per mic_id of this model's profile entry.
					structListModel.setListMicID_Config( mic_id, list_strucPreset );
				}

				/*load model config file*/
				MyApplication.ListStructListModelConfig.add( structListModel );
			}

			// Applied right after loading, so the connected model's config can use the fresh
			// presets.
			setConfigKS();

		}
		catch (Exception e){MyLog.d("MainActivity","=readModel_profile=fai=");e.printStackTrace();}

	}

	/*refresh Fragment*/
	private void refeshFragment(Fragment fragment)
	{
		MyLog.d("MainActivity","==refeshFragment=");
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Detaching and reattaching in one transaction makes the fragment rebuild its view; commit
		// runs asynchronously.
		ft.detach(fragment);
		ft.attach(fragment);
		ft.commit();
	}

	/**
	 * Finds the config whose model_id equals the connected model and takes the first preset of the
	 * list from getFirstMicID_ConfigFile. Its Base64 "data_new" is decoded and passed to
	 * ReadXmlFile with indexProfile. With no matching model nothing happens; an empty preset list
	 * throws and the exception is swallowed.
	 */
	private void getConfigReset(int indexProfile){
		try{
			int indexModelIDMicProfile = -1;
			for(int i= 0;i<MyApplication.ListStructListModelConfig.size();i++)
			{
				if(MyApplication.ListStructListModelConfig.get(i).getmodel_id()==MyApplication.structBT_Info.getmodel())
				{
					indexModelIDMicProfile = i;
					break;
				}
			}

			MyLog.d("MainActivity","=setAdapterListConfig=position="+indexModelIDMicProfile+"=ListStructListModel="+
					MyApplication.ListStructListModelConfig.size()+"=model="+MyApplication.structBT_Info.getmodel()
					+"=cmdHeader="+indexProfile);


			if(indexModelIDMicProfile>-1)
			{
				List<MyApplication.structMicID_Config> listPreset = new ArrayList<MyApplication.structMicID_Config>();
				listPreset = MyApplication.ListStructListModelConfig.get(indexModelIDMicProfile).getFirstMicID_ConfigFile();


				MyLog.d("MainActivity","setAdapterListConfig==size="+listPreset.size());

				byte[] byteReset = Base64.decode(listPreset.get(0).getdata_new(),Base64.DEFAULT);
				try {
					ReadXmlFile("",indexProfile,byteReset);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		catch (Exception e)
		{

		}
	}

}

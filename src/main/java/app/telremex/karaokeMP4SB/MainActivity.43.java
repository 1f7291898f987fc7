package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnSlider;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomViewLeft.LeftVolumeView;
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
import app.zalsalio.control.PortraitSwitchMutelView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.BluetoothChatService;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener , PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener, FragmentSettingScore.OnFragmentScoreListener,FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener, FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener, FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,FragmentKaraoke.OnKaraokeFragmentListener,
		IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,FragmentControlMicro.OnFragmentControlMicroListener,FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{
	public   static  String FRAG_TYPE                       = "";
	public  static SyncHeader mSyncHeader=SyncHeader.getInstance();
	MainGroupView mainGroupView;
	private static Message messageReceive                   = new Message();
	private boolean iReceiveOk;
	public  static boolean    iSTATE_CONNECTED = false;
	private BluetoothChatService mChatService;
	public   static String currentAddress     ="";
	private OnMainFragmentControlMicroListener FragmentControlMicroListener;
	private Timer timerCheckLoadConfig;
	private int StepCmd;
	private boolean iSendCMD;
	private int staticGetDataBT;
	private int cntGetDataBT;
	private boolean getInfoFinish;
	private int LoadConfigMode_status;
	private int cntRetryBTLoadConfig;
	private boolean iSendLoadConfig;
	private ArrayList<Byte> data_cmd;
	private boolean iSendCFC_AK;
	int crcUsing;
	byte[] deviceKey_slot13;
	private PortraitSwitchMutelView portraitSwitchMutelView;
	private LeftVolumeView LeftVolumeView;
	public ControlBtnSlider ControlBtnSlider_Volume;
	public ControlBtnCircle ControlBtnCircle_Volume;
	private void parseDataNotify(byte[] data) {
		try {
			MyLog.d("MainActivity", "=parseDataNotify=data[1]="+data[1]+"=data[2]="+data[2]);
			///parse status
			if(data[2]==0x01) {
				//Your device has successfully received the command.
				// Device will open a notification to confirm waiting for your next command (return data)
				if(data[1]==0x01||data[1]==0x02){ //displaydataRead
					readBluetoothBle();
				}
				else if(data[1]==(byte)0x11||data[1]==(byte)0x0c||data[1]==(byte)0x0d){ //(byte)0x11 changeKey
					int length = data[0] & 0xff;
					int crcCheck = 0;
					int sizeOffset=0;
					int crcReceive = 0;
					if (MyApplication.structBT_Info.getmodel() == 302||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP)){

						sizeOffset=1;
						// CRC8 byte follows the payload
						crcReceive = (data[length + 3 - 1]) & 0xFF;
						byte[] dataOutput=new byte[length+3-2];
						System.arraycopy(data, 1, dataOutput, 0, length+3-2 );
						crcCheck=CRC8_Array(dataOutput,length+3-2);

					}
					else {
						crcReceive = (data[data.length - 2] << 8) & 0xFF00 | (data[data.length - 1]) & 0xFF;
						sizeOffset=2;
						for (int i = 1; i < length + 1; i++) crcCheck += ((int) data[i] & 0xFF);
					}
					MyLog.d("MainActivity", "=parseDataNotify crcCheck="+crcCheck+"=crcReceive="+crcReceive);
					if(crcCheck==crcReceive){

						byte[] dataOutput=new byte[length-sizeOffset];
						System.arraycopy(data, 3, dataOutput, 0, length-sizeOffset );
						if(data[1]==(byte)0x11){
							int cmd=(dataOutput[0]&0xFF)<<8|dataOutput[1]&0xFF;
							int value=(dataOutput[2]&0xFF)<<8|dataOutput[3]&0xFF;
							MyLog.e("MainActivity", "=cmd="+cmd+"=value="+value);
							if(cmd==24642||cmd==24642){

								int time=500;
								final  int finalvalue=value;
								final  int finalcmd=cmd;

								(new Handler(Looper.getMainLooper())).postDelayed(new Runnable()
								{
									public void run()
									{
										AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
										final int setVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
										int valueDisplay= CmdNrpn.searchValueFormList(finalcmd,finalvalue);
										int valuelevel= CmdNrpn.GetVolumeLevelMusicBLE(valueDisplay);
										MyLog.e("MainActivity", "=setVolume="+setVolume+"=getVolume="+mSyncHeader.getVolume()+"=FRAG_TYPE="+FRAG_TYPE+"=valueDisplay="+valueDisplay+"=valueLevel="+valuelevel);
										if(FRAG_TYPE.equals("CONTROL_MICRO")){
											MyApplication.structBT_MUSICValue.setvol(valuelevel);
										}
										else if(FRAG_TYPE.equals("CONTROL_MICRO_BASIC")){
											MyApplication.structConfigBasic.setmusic_vol(valuelevel);
										}
										if(FragmentControlMicroListener!=null)
											FragmentControlMicroListener.OnChangeMKEY(finalcmd,valuelevel);


										if(mSyncHeader.getVolume()!=setVolume){
											mSyncHeader.setVolume(setVolume);
											/// change volume leftlayout
											LeftVolumeView.setLevelVolume(setVolume);
											if(ControlBtnSlider_Volume!=null){
												ControlBtnSlider_Volume.setLevelValue(setVolume);
											}
											callVolumeLayout(setVolume);
											// hien thi layout cho android
											if(mainGroupView.getControlVolumeLayout()==1) {
												mainGroupView.requestShowVolume(0);
											}
											if(mSyncHeader.isMuted()){
												mSyncHeader.setMute(false);
												audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
												LeftVolumeView.setStatusMute(false);
												if(ControlBtnCircle_Volume!=null){
													ControlBtnCircle_Volume.setValue(1);
												}
												portraitSwitchMutelView.setStatusMute(false);
											}

										}

									}
								}
										, time);

							}
						}
						else if(data[1]==(byte)0x0d){
							StepCmd=-1;
							iSendCMD=false;
							if(MyApplication.structBT_Info.getmodel()==302) {
								MyApplication.structConfigBasic.setmic_vol1(dataOutput[0] & 0xff);
								MyApplication.structConfigBasic.setmic_vol2(dataOutput[1] & 0xff);
								MyApplication.structConfigBasic.setecho_vol(dataOutput[2] & 0xff);
								MyApplication.structConfigBasic.setdelay(dataOutput[3] & 0xff);
								MyApplication.structConfigBasic.setmusic_vol(dataOutput[4] & 0xff);
							}
							else {
								MyApplication.structConfigBasic.setuIdConfig(dataOutput[0] & 0xff);
								MyApplication.structConfigBasic.setmic_vol1(dataOutput[1] & 0xff);
								MyApplication.structConfigBasic.setmic_vol2(dataOutput[2] & 0xff);
								MyApplication.structConfigBasic.setecho_vol(dataOutput[3] & 0xff);
								MyApplication.structConfigBasic.setdelay(dataOutput[4] & 0xff);
								MyApplication.structConfigBasic.setmusic_vol(dataOutput[5] & 0xff);
								// bit 0: fbc, bit 1: echo enable
								int flags = dataOutput[6] & 0xff;
								MyApplication.structConfigBasic.setfbc(flags & 1);
								MyApplication.structConfigBasic.setecho_enable(flags >> 1 & 1);
							}
						}
						else if(data[1]==(byte)0x0c){
							StepCmd=-1;
							iSendCMD=false;
							if(MyApplication.structBT_Info.getmodel()==302) {
								MyApplication.structBT_MICValue.setvol1(dataOutput[0] & 0xff);
								MyApplication.structBT_MICValue.setvol2(dataOutput[1] & 0xff);
								MyApplication.structBT_MICValue.setbass(dataOutput[2] & 0xff);
								MyApplication.structBT_MICValue.settreble(dataOutput[3] & 0xff);
								MyApplication.structBT_MUSICValue.setvol(dataOutput[4] & 0xff);
								MyApplication.structBT_MUSICValue.setbass(dataOutput[5] & 0xff);
								MyApplication.structBT_MUSICValue.settreble(dataOutput[6] & 0xff);
								MyApplication.structBT_MASTERValue.setvol(dataOutput[7] & 0xff);
								MyApplication.structBT_ECHOValue.setvol(dataOutput[8] & 0xff);
								MyApplication.structBT_ECHOValue.setdelay(dataOutput[9] & 0xff);
							}
							else {
								MyApplication.structBT_MICValue.setvol1(dataOutput[0] & 0xff);
								MyApplication.structBT_MICValue.setvol2(dataOutput[1] & 0xff);
								MyApplication.structBT_MICValue.setbass(dataOutput[2] & 0xff);
								MyApplication.structBT_MICValue.settreble(dataOutput[3] & 0xff);
								MyApplication.structBT_MUSICValue.setvol(dataOutput[4] & 0xff);
								MyApplication.structBT_MUSICValue.setbass(dataOutput[5] & 0xff);
								MyApplication.structBT_MUSICValue.setmidle(dataOutput[6] & 0xff);
								MyApplication.structBT_MUSICValue.settreble(dataOutput[7] & 0xff);
								MyApplication.structBT_MASTERValue.setvol(dataOutput[8] & 0xff);
								MyApplication.structBT_MASTERValue.setonoff(dataOutput[9] & 0xff);
								MyApplication.structBT_ECHOValue.setvol(dataOutput[10] & 0xff);
								int echoState = dataOutput[11] & 0xff;
								MyApplication.structBT_ECHOValue.setonoff(echoState != 0 ? 0 : 1);
								MyApplication.structBT_ECHOValue.setdelay(dataOutput[12] & 0xff);
							}
						}

					}
				}

				else if(data[1]==(byte)0x0a){
					StartTimerSend(data_cmd,StepCmd);
				}
				else if(data[1]==(byte)0x09){

					if(MyApplication.structBT_Info.getmodel()==302) {
						if (iSendCFC_AK) {
							StartTimerSendCFC_AK(MyApplication.ArrayOutputStream);
						}
					}
				}
				else if(data[1]==(byte)0x10){ //MODE
					if(MyApplication.structBT_Info.getmodel()==302&&MyApplication.structBT_Info.getVFD()==1) {
						changeToFragmentCONTROL_MICRO_BASIC();
					}
					else {
						changeToFragmentCONTROL_MICRO();
					}
				}
				else {
					StepCmd=-1;
					iSendCMD=false;
				}

			}


			else {
				MyLog.e("MainActivity", "=displaydataNotify status fail==" + data[1]);
				if (data[1] == (byte) 0x0a) {
					StopTimer(timerCheckLoadConfig);
					cntRetryBTLoadConfig++;
					if (cntRetryBTLoadConfig >= 2) {
						iSendLoadConfig = false;
						if (StepCmd == MyApplication.cmdBT_resetFactory) {
							showDialogConfirmAsk(9, getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_error), "", "");
						} else if (StepCmd == MyApplication.cmdBT_sendConfigMode) {
							showDialogConfirmAsk(11, getResources().getString(vn.com.telremex.cloudkaraoke.R.string.Popup_loadConfig_error), "", "");
						}
					} else {

						sendLoadConfigBLE(StepCmd, LoadConfigMode_status);
					}
					StepCmd = -1;
					iSendCMD = false;
				} else {
					if ((MyApplication.structBT_Info.getmodel() == 302
							|| (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP))
							&& (data[1] == 0x01 || data[1] == 0x02)) {
						MyLog.e("MainActivity", "");
						crcUsing = 0x55;
						iSendCMD = true;
						mChatService.write(new byte[]{});
					} else {
						sendAgainBLE();
					}
				}


			}



		}
		catch (Exception ex) {

		}
	}


	private void parseDataInfoModel_BLE_AK(ByteArrayOutputStream ArrayOutputStream) {
		try {
			int size = ArrayOutputStream.size();
			final String info = new String(ArrayOutputStream.toByteArray(), 1, size - 1);
			String[] arr = info.split("\n");
			String fileBin = arr[0];

			String FreqMicValueBLE = "";
			String fw = "";
			int FreqMicModeBLE = 0;
			int fwRev = 0;
			int model = 0;
			int vfd = 0;


			MyLog.d("MainActivity", "=parseDataInfoModel_BLE_AK=" + size + "==" + arr.length);
			int i;
			for (i = 1; i < arr.length; i++) {
				if (arr[i].startsWith("Model:")) {

					model = Integer.parseInt(arr[i].substring(6));
				} else if (arr[i].startsWith("Freq:")) {
					FreqMicValueBLE = arr[i].substring(5);
				} else if (arr[i].startsWith("Mode:")) {
					FreqMicModeBLE = Integer.parseInt(arr[i].substring(5));
				} else if (arr[i].startsWith("")) {
					String tmp[]=arr[i].split("");
					fw =tmp[1];
					fwRev =Integer.parseInt(tmp[2]);
				} else if (arr[i].startsWith("")) {
					String tmp[]=arr[i].split(":");
					vfd =Integer.parseInt(tmp[1]);
				}


			}

			MyApplication.structBT_Info.setBLE_info(info);
			MyApplication.structBT_Info.setBLE_FreqMicValue(FreqMicValueBLE);
			MyApplication.structBT_Info.setBLE_FreqMicMode(FreqMicModeBLE);
			MyApplication.structBT_Info.setmodel(model);
			MyApplication.structBT_Info.setBLE_fileBin(fileBin);
			MyApplication.structBT_Info.setBLE_fw(fw);
			MyApplication.structBT_Info.setBLE_fwRev(fwRev);
			MyApplication.structBT_Info.setVFD(vfd);


			MyLog.d("MainActivity", "=parseDataInfoModel_BLE_AK file bin="+fileBin+ "=model="+model+""+fw+""+fwRev+""+vfd+"=currentAddress="+currentAddress);


			if (deviceKey_slot13 != null) {
				StepCmd = -1;
			} else { //check device
				StepCmd = 0;
				cntGetDataBT = 0;
				staticGetDataBT = 0;
			}


			MyLog.d("MainActivity", "=info==" + info + "=arr=" + arr.length + "=FreqMicValueBLE=" + FreqMicValueBLE + "" + FreqMicModeBLE + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED+"=StepCmd=" + StepCmd+"=model="+MyApplication.structBT_Info.getmodel());
			getInfoFinish=true;

			///+++++++ set config info Model KS
			setConfigKS();

		}
		catch (Exception ex) {
			MyLog.d("MainActivity", "=parseDataInfoModel_BLE_AK fail=");
			ex.printStackTrace();
		}
	}
	private void displayDataRead(byte[] data) {
		if (data != null) {
			try {
				MyLog.d("MainActivity", "=displayDataRead=" +  bytesToHex2(data)+"=length="+data.length+"=StepCmd="+StepCmd);

				if(MyApplication.structBT_Info.getmodel() == 300&&(StepCmd==1||StepCmd==2)) {

					messageReceive = new Message();
					messageReceive.arg1 = data.length;
					messageReceive.obj = data;
					iReceiveOk = true;

					return;
				}

				parseDataReadBLE(data);
			}
			catch (Exception ex) {
				MyLog.e("MainActivity","=displayDataRead error==");
				ex.printStackTrace();

			}

		}
	}

	private void parseDataReadBLE(byte[] data){
		try {
			MyLog.d("MainActivity", "=parseDataReadBLE=length="+data.length+"=data[1]="+data[1]+"=data[2]="+data[2]);
			if(data[2]==0x01) {
				int length = data[0] & 0xff;
				int crcReceive = (data[data.length - 2] << 8) & 0xFF00 | (data[data.length - 1]) & 0xFF;
				int crcCheck = 0;
				for (int i = 1; i < length + 1; i++) crcCheck += ((int) data[i] & 0xFF);

				MyLog.d("MainActivity", "=displayDataRead=length=" + length + "=crcReceive=" + Integer.toHexString(crcReceive) + "=crcCheck=" + Integer.toHexString(crcCheck));

				if (crcCheck != crcReceive) {
					sendAgainBLE();
				}
				else {
					if (data[1] == 0x03){
						////get info bluetooth
						String info = new String(data, 3, length - 2);
						String[] arr = info.split("\n");
						String FreqMicValueBLE = "";
						int FreqMicModeBLE = 0;
						String Model = "";
						int i;
						for (i = 0; i < arr.length; i++) {
							if (arr[i].startsWith("Model:")) {

								Model = arr[i].substring(6);
								if(MyApplication.structBT_Info.getmodel() == 0) {
									MyApplication.structBT_Info.setmodel(Integer.parseInt(Model));

								}
							} else if (arr[i].startsWith("Freq:")) {
								FreqMicValueBLE = arr[i].substring(5);
							} else if (arr[i].startsWith("Mode:")) {
								FreqMicModeBLE = Integer.parseInt(arr[i].substring(5));
							}
						}

						MyApplication.structBT_Info.setBLE_info(info);
						MyApplication.structBT_Info.setBLE_FreqMicValue(FreqMicValueBLE);
						MyApplication.structBT_Info.setBLE_FreqMicMode(FreqMicModeBLE);



								if (deviceKey_slot13 != null) {
									StepCmd = -1;
								} else { //check device
									StepCmd = 0;
									cntGetDataBT = 0;
									staticGetDataBT = 0;
								}



							MyLog.d("MainActivity", "=info==" + info + "=arr=" + arr.length + "=FreqMicValueBLE=" + FreqMicValueBLE + "" + FreqMicModeBLE + "=iSTATE_CONNECTED=" + iSTATE_CONNECTED+"=StepCmd=" + StepCmd+"=model="+MyApplication.structBT_Info.getmodel());
							getInfoFinish=true;

					}// key slot data
					else  if (data[1] == 0x01||data[1] == 0x02){
						int leng_data=length-2;
						byte[] dataOutput=new byte[leng_data];
						System.arraycopy(data, 3, dataOutput, 0, leng_data );
						MyLog.d("MainActivity", "=GET_KEY="+bytesToHex2(dataOutput));
						messageReceive = new Message();
						messageReceive.arg1 = leng_data;
						messageReceive.obj = dataOutput;
						iReceiveOk = true;
					}



				}
			}
			else {
				MyLog.e("MainActivity", "=displayDataRead status fail==");
				if ((MyApplication.structBT_Info.getmodel() == 302
						|| (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP))
						&& (data[1] == 0x01 || data[1] == 0x02)) {
					MyLog.e("MainActivity", "");
					crcUsing = 0x55;
					iSendCMD = true;
					mChatService.write(new byte[]{});
				} else {
					sendAgainBLE();
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}


}

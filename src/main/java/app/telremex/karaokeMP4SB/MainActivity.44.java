package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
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
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.BluetoothChatService;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
	PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener, 
	FragmentSettingScore.OnFragmentScoreListener,
	FragmentSettingVocal.OnFragmentVocalListener, FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
	FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
	FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
	IKaraokeListener, USBDetectInterface, IBaseFragment,
	UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
	FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
	BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
	MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
	FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
	InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {


	private Context context;

	private BluetoothLeService mBluetoothLeService;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothChatService mChatService;

	private int StepCmd;

	private boolean iSendCMD;

	public static boolean iSTATE_CONNECTING = false;

	public static String currentAddress = "";
	private boolean iReceiveOk;
	private static Message messageReceive = new Message();


	private boolean modelNoKey;
	private Timer timerCheckATCommand;
	private int checkATCommand;
	private boolean iNoConnectBTSocket;
	private String BLE_cmd_info;
	private String cmd3;

	private int cntAutoScanBluetooth;
	private boolean getInfoFinish;

	private int cntTrysendBLE;
	int crcUsing;
	private int cntBTLoadConfig;
	private ByteArrayOutputStream ArrayDataSendBLE;
	private boolean iSendCFC_AK;

	private int iGainConnectBle;
	
	
	private void parseDataReadBLE_AK(byte[] data) {
		try {
			int lengthData = 0;
			int crcReceive;
			int crcCheck;
			
			MyLog.d("MainActivity", "=parseDataReadBLE_AK=length=" + data.length + "=data[0]=" + data[0] + "=data[1]=" + data[1] + 
				"=data[2]=" + data[2]);
			if (data[2] == 0x01) {
				lengthData = 0xff & data[0];
				
				crcReceive = 0xff & data[0 + lengthData + 3 - 1];
				
				byte[] dataCheck = new byte[lengthData + 3 - 2];
				
				System.arraycopy(data, 0x1, dataCheck, 0x0, lengthData + 3 - 2);
				
				crcCheck = CRC8_Array(dataCheck, dataCheck.length);
				MyLog.d("MainActivity", "=parseDataReadBLE_AK=length=" + lengthData + 
						"=crcReceive=" + Integer.toHexString(crcReceive) + "=crcCheck=" + Integer.toHexString(crcCheck) + 
						"=data=" + bytesToHex2(dataCheck));
				
						
				if (crcCheck != crcReceive) {
					sendAgainBLE();
				} else {
						
					if (data[1] == 1 
						|| data[1] == 2) {
						byte[] data2 = new byte[lengthData - 0x01];
						System.arraycopy(data, 0x03, data2, 0x00, data2.length);

						
						MyLog.d("MainActivity", "=GET_KEY=" + bytesToHex2(data2));
						messageReceive = new Message();
						messageReceive.arg1 = data2.length;
						messageReceive.obj = data2;
						iReceiveOk = true;
					}
					
				}
				
			} else {
				MyLog.e("MainActivity", "=parseDataReadBLE_AK status fail==" );
				
				if ((MyApplication.structBT_Info.getmodel() == 302
					|| (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) 
						&& MyApplication.flagBluetoothBLE_SP))
					&& (data[1] == 1 
						|| data[1] == 2)) {
					MyLog.e("MainActivity", "");
					
					crcUsing = 0x55;
					iSendCMD = true;
					mChatService.write(new byte[]{});
				} else {
					sendAgainBLE();
				}
				
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseDataReadBLE_KM(byte[] data) {
		try {
			int lengthData = 0;
			int crcReceive;
			int crcCheck;
			byte[] dataCheck;
			
			MyLog.d("MainActivity", "=parseDataReadBLE_KM=length=" + data.length + "=data[0]=" + data[0] + "=data[1]=" + data[1] + 
				"=data[2]=" + data[2]);

			if (data[3] == 0x01) {
				lengthData = (0xff00 & (data[0] << 8)) | (0xff & data[1]);
				
				crcReceive = 0xff & data[data.length - 1];
				
				dataCheck = new byte[lengthData - 1];
				
				System.arraycopy(data, 2, dataCheck, 0, lengthData - 1);
				
				crcCheck = CRC8_Array(dataCheck, dataCheck.length);
				MyLog.d("MainActivity", "=parseDataReadBLE_KM=length=" + lengthData + 
						"=crcReceive=" + Integer.toHexString(crcReceive) + "=crcCheck=" + Integer.toHexString(crcCheck) + 
						"=data=" + bytesToHex2(dataCheck));
						
				if (crcCheck != crcReceive) {
					sendAgainBLE();
					return;
				}
						
				if (data[2] == 1 
					|| data[2] == 2) {
					byte[] data2 = new byte[lengthData - 3];
					System.arraycopy(data, 4, data2, 0, data2.length);

					
					MyLog.d("MainActivity", "=GET_KEY=" + bytesToHex2(data2));
					messageReceive = new Message();
					messageReceive.arg1 = data2.length;
					messageReceive.obj = data2;
					iReceiveOk = true;
				} else if(data[2] == 3) {
					try {
						String str = new String(data, 4, lengthData - 3);
						MyApplication.structBT_Info.setBLE_info(str);
						MyLog.d("MainActivity", "=GET_INFO KM=" + str);

					} catch (Exception e) {

					}
				}
				
			} else {
				MyLog.e("MainActivity", "=parseDataReadBLE_AK status fail==" );
				
				if ((MyApplication.structBT_Info.getmodel() == 302
					|| (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) 
						&& MyApplication.flagBluetoothBLE_SP))
					&& (data[1] == 1 
						|| data[1] == 2)) {
					MyLog.e("MainActivity", "");
					
					crcUsing = 0x55;
					iSendCMD = true;
					mChatService.write(new byte[]{});
				} else {
					sendAgainBLE();
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void sendAgainBLE() {
		try {
						
			MyLog.e("MainActivity", "=sendAgainBLE=cntTrysendBLE=" + cntTrysendBLE + 
				"=size=" + ArrayDataSendBLE.size() + 
				"=model=" + MyApplication.structBT_Info.getmodel() + 
				"=flagBluetoothBLE_SP=" + MyApplication.flagBluetoothBLE_SP);
			
			
			if (ArrayDataSendBLE.size() > 0 && cntTrysendBLE < 3) {
				cntTrysendBLE++;

				if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) 
					&& MyApplication.flagBluetoothBLE_SP) {
					iSendCMD = true;
					mChatService.write(ArrayDataSendBLE.toByteArray());
				} else {
					writeBluetoothBle(null, ArrayDataSendBLE.toByteArray());
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readBluetoothBle() {
		try {
			MyLog.d("MainActivity", "=readBluetoothBle==");
			if (mBluetoothLeService != null) {
				mBluetoothLeService.readCharacteristic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeBluetoothBle(String string, byte[] arr) {
		try {
			MyLog.d("MainActivity", "=writeBluetoothBle=value=" + string + "=StepCmd=" + StepCmd);

			if (mBluetoothLeService != null 
				&& MyApplication.model_Enable_transmit_BLE) {
				mBluetoothLeService.writeCharacteristic(string, arr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void connectBluetoothBle() {
		try {
			String address;
			MyLog.d("MainActivity", "connectBluetoothBle=currentAddress=" + currentAddress 
				+ "=name=" + MyApplication.device.getName());
			
			if (!currentAddress.equals("") 
				|| !MyApplication.device.getAddress().equals(""))	{

				if (mBluetoothLeService != null) {
					mBluetoothLeService.disconnect();
				}
				
				if (!currentAddress.equals("")) {
					address = currentAddress;
				} else {
					address = MyApplication.device.getAddress();
				}
				
				// the BLE address differs from the classic one in the lowest bit of the second hex digit
				int num = Integer.parseInt("" + address.charAt(0x1), 0x10) ^ 0x01;
				String bin = Integer.toString(num, 16).toUpperCase();
				
				String bleAddress = address.substring(0, 1) + bin + address.substring(2, address.length());
				
				boolean iExist = mBluetoothLeService.checkConnectedBLE(bleAddress);
				
				MyLog.d("MainActivity", "=result connect=address=" + address +
					"=BLE_address=" + bleAddress + "=num=" + num + 
					"=bin=" + bin + "=iExist=" + iExist);
				
				if (iExist) {
					StopTimer(timerCheckATCommand);
					MyApplication.flagBluetoothBLE = true;
				
					if (MyApplication.model_Enable_transmit_BLE) {
						getInfoFinish = false;

						authenToRemoteHost(currentAddress);
					}
			
				} else { // connect again
					boolean iresult = mBluetoothLeService.connect(bleAddress);	
					MyLog.d("MainActivity", "=result connect ble==" + iresult + "=BLE_address=" + bleAddress);					
				}

				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ConnectBLEDirect(String address) {
		try {
			BluetoothDevice	device = mBluetoothAdapter.getRemoteDevice(address);
			MyLog.e("MainActivity", "=ConnectBLEDirect==");
			currentAddress = device.getAddress();
			
			MyApplication.device = device;

			MyApplication.structBT_Info.setmodel(0);
		
			iSTATE_CONNECTING = true;
			cntAutoScanBluetooth = 0;
			MyApplication.iCancelBTRequestPair = false;
			iGainConnectBle = 0;

			connectBluetoothBle();
			
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void CheckDeviceBT() {
		try {
			MyLog.d("MainActivity", "=CheckDeviceBT=iNoConnectBTSocket=" + iNoConnectBTSocket);

			if(iNoConnectBTSocket) {
				return;
			}

			if (modelNoKey) {
				setNoTransmit_BLE(currentAddress);
				MyApplication.flagBluetoothBLE = false;
	
				MyApplication.structBT_Info.setmodel(0);
				
			} else {
				MyApplication.flagBluetoothBLE_SP = false;
				checkATCommand = 0;
				getInfoFinish = false;
				StopTimer(timerCheckATCommand);
				timerCheckATCommand = new Timer();
		
				timerCheckATCommand.schedule(new TimerTask() {
					private Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							MyLog.d("MainActivity", "=CheckDeviceBT=checkATCommand=" + checkATCommand +
								"=model=" + MyApplication.structBT_Info.getmodel() + 
								"=what=" +  msg.what + MyApplication.structBT_Info.getBLE_fw());

							if (msg.what == 0) {
								if (MyApplication.structBT_Info.getmodel() == 300) {
									setNoTransmit_BLE(currentAddress);
								} else {
									authenToRemoteHost(currentAddress);
								}
									
							} else {
								if (msg.what == 1) {
									setNoTransmit_BLE(currentAddress);
								}
							}
							
						}
					};
		
					@Override
					public void run() {
						MyLog.e("MainActivity", "=CheckDeviceBT=checkATCommand=" + checkATCommand);
						if (checkATCommand == 0) {
							checkATCommand = 1;
							MyApplication.structBT_Info.setmodel(1);
							getInfoDevice();
		
						} else if (checkATCommand == 1) {
							checkATCommand = 2;
							MyApplication.structBT_Info.setmodel(0);
							sendBTMessage(cmd3);
		
						} else if (checkATCommand == 2) {
							checkATCommand = 3;
							StepCmd = 3;
							MyApplication.structBT_Info.setmodel(0);
							sendBTMessage(BLE_cmd_info);
						
						} else if (checkATCommand == 10) {
							StopTimer(timerCheckATCommand);
							try {
								iGainConnectBle = 1;
								mBluetoothLeService.disconnect();
								
							} catch (Exception e) {
								MyLog.d("MainActivity", "=changeStatusBTNone BLE disconnect fail=");
								e.printStackTrace();
							}
							handler.sendEmptyMessage(0);
							
						} else if (checkATCommand == 3) {
							StopTimer(timerCheckATCommand);
														
							handler.sendEmptyMessage(1);
						}
						
						
					}
				}, 300, 500);
			}
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	
	

	private void playMusic() {
		MyLog.d("MainActivity", "=playMusic==");
		Resources resources = context.getResources();
		AssetManager assetManager = resources.getAssets();
		try {
			MediaPlayer player = new MediaPlayer();
		    AssetFileDescriptor descriptor = assetManager.openFd("Recording2.wav");
			MyLog.d("MainActivity", "" + descriptor);
		    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		    player.prepare();
		    MyLog.d("MainActivity", "start play music");

		    player.start();
		} catch (Exception e) {
			MyLog.d("MainActivity", "=playMusic fail==");
			e.printStackTrace();
		}
		

	}
	
	
	private void sendDataBLE(int Ble_android_bt, byte[] arrvalue) {
		try {
			int sum = 0x00;
			MyLog.d("MainActivity", "=sendDataBLE=StepCmd=" + StepCmd
					+ "=cmd=" + Ble_android_bt +
					"=arrvalue=" + arrvalue + "=model=" 
					+ MyApplication.structBT_Info.getmodel());
			
			if((CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) 
					&& MyApplication.flagBluetoothBLE_SP)
					|| MyApplication.model_Enable_transmit_BLE) {
				
					cntTrysendBLE = 0;
					int lengData = 0;
					byte[] data;
					switch(Ble_android_bt) {
						case 1:
						case 2:
						case 3:
						case 5:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
							MyLog.d("MainActivity", "=sendDataBLE1=");
							if (MyApplication.structBT_Info.getmodel() == 302
								|| (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) 
										&& MyApplication.flagBluetoothBLE_SP)) {
								MyApplication.ArrayOutputStream = new ByteArrayOutputStream();
								MyApplication.ArrayOutputStream.write(Ble_android_bt);

								if (arrvalue != null) {
									lengData = arrvalue.length;
									MyApplication.ArrayOutputStream.write(arrvalue);	
								}
								
								if (Ble_android_bt == 14 
									&& MyApplication.structBT_Info.getmodel() == 302) {
									cntBTLoadConfig = 0x01;
									StartTimerSendCFC_AK(MyApplication.ArrayOutputStream);
									return;
								} else {								
									sum = CRC8_Array(MyApplication.ArrayOutputStream.toByteArray(), MyApplication.ArrayOutputStream.size());
									MyLog.d("MainActivity", "" + sum + "=arrvalue=" + bytesToHex2(MyApplication.ArrayOutputStream.toByteArray()));
									
									data = new byte[3 + lengData];
								}
								
							} else {
								byte[] jsonDataCheckCRC;
								
								if (arrvalue != null) {
									lengData = arrvalue.length;
									jsonDataCheckCRC = new byte[arrvalue.length];
									
									System.arraycopy(arrvalue, 0, jsonDataCheckCRC, 0, arrvalue.length);
								} else {
									jsonDataCheckCRC = new byte[0];
								}
								
								for (byte b : jsonDataCheckCRC) {
									sum += 0xff & b;
								}
								sum += Ble_android_bt;
								data = new byte[4 + lengData];
								
							}
							
				
							data[0] = (byte) (0xff & (lengData + 1));
							data[1] = (byte) (0xff & Ble_android_bt);
							if (arrvalue != null) {
								System.arraycopy(arrvalue, 0, data, 2, arrvalue.length);
							}
							
							if (MyApplication.structBT_Info.getmodel() == 302
								|| (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) 
										&& MyApplication.flagBluetoothBLE_SP)) {
								data[data.length - 1] = (byte) (0xff & (sum >> 0));
							} else {
								data[data.length - 2] = (byte) (0xff & (sum >> 8));
								data[data.length - 1] = (byte) (0xff & (sum >> 0));
							}
							
							
							if (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) 
								&& MyApplication.flagBluetoothBLE_SP) {
								iSendCMD = true;
								mChatService.write(data);
							} else {
								writeBluetoothBle(null, data);
							}
							
							ArrayDataSendBLE = new ByteArrayOutputStream();
							ArrayDataSendBLE.write(data);
		
							MyLog.d("MainActivity", "" + bytesToHex2(data) + "=size=" + ArrayDataSendBLE.size());

							iSendCFC_AK = false;
							break;
								
						default:
							break;
					}
				
			}
				
		} catch (Exception e) {
			MyLog.e("MainActivity", "=sendDataBLE fail=");
			e.printStackTrace();
		}
	}

	private void StartTimerSendCFC_AK(ByteArrayOutputStream ArrayOutputStream) {
		try {
			int LengthData2;
			MyLog.d("MainActivity", "=StartTimerSendCFC_AK =cntBTLoadConfig=" + cntBTLoadConfig
				 + "=size=" + ArrayOutputStream.size());

			if (cntBTLoadConfig < ArrayOutputStream.size()) {
				iSendCFC_AK = true;
				// at most 16 bytes of payload per packet
				if ((ArrayOutputStream.size() - cntBTLoadConfig) <= 16) {
					LengthData2 = ArrayOutputStream.size() - cntBTLoadConfig;
				} else {
					LengthData2 = 16;
				}


				byte[] data2 = new byte[0x01 + LengthData2];
				data2[0] = 0x09;
				System.arraycopy(ArrayOutputStream.toByteArray(), cntBTLoadConfig, data2, 0x01, LengthData2);
				
				int crc  = CRC8_Array(data2, data2.length);
				byte[] sendData = new byte[2 + data2.length];
				

				sendData[0] = (byte) (data2.length & 0xff);
				System.arraycopy(data2, 0, sendData, 0x1, data2.length);
				sendData[sendData.length - 1] = (byte) (crc & 0xff);
				


				writeBluetoothBle(null, sendData);
				
				cntBTLoadConfig += LengthData2;
				
				MyLog.d("MainActivity", "=StartTimerSendCFC_AK =crc=" + crc 
						+ "=lengthData=" + LengthData2
						+ "=data=" + bytesToHex2(sendData));
			} else {
				iSendCFC_AK = false;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

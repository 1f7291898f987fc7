/*
 * Routes taps and slider changes from the microphone-control fragments to the connected audio
 * device. Each change handler first records the new value in the static value structs on
 * MyApplication. It then picks a transport from the current model and the BLE flags. Most BLE
 * setups get a numbered command through SendCmdToDevice or sendChangeGainBLE, model 300 gets a raw
 * byte packet built from a stored prefix, and other setups resend a whole settings group through
 * sendChangeCmdBT. Option buttons open numbered confirmation dialogs instead of acting at once,
 * and a private helper resets and locks the key, tone, tempo and melody controls together.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;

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
import app.telremex.utils.CmdNrpn;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.cloudkaraoke.R;

/**
 * Implements the callback interface of every fragment and dialog it hosts, so each one reports
 * user actions straight to this activity, which does the sending.
 */
public class MainActivity extends Activity 
	implements IBaseFragment,
IKaraokeListener, USBDetectInterface, KeyBoardFragment.OnKeyBoardFragmentListener,
FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
PortraitSearchView.OnPortraitSearchViewListener, BaseFragment.OnReplyFocusListener, FragmentSettingLauncher.OnFragmentlauncherListener, 
FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentSettingStatus.OnFragmentSettingStatusListener, 
FragmentKaraoke.OnKaraokeFragmentListener, UpdateDialog.UpdateDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, 
LoadPlaylistDialog.LoadPlaylistDialogListener, BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener
, FragmentControlMicro.OnFragmentControlMicroListener, FragmentControlMicroChange.OnFragmentControlMicroChangeListener
, InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{
	/**
	 * Shared singleton header whose key, tone, tempo and melody are kept in step with the
	 * MyApplication selections; being static, every instance of the activity sees the same object.
	 */
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();
	/**
	 * Static, so it is shared across instances; in this code it is only read, in the log line of
	 * OnFragmentControlMicroBasic_Change.
	 */
	public static boolean iSTATE_CONNECTED = false;
	public ControlBtnCircle ControlBtnCircle_Tone;
	public ControlBtnSlider ControlBtnSlider_Key;
	public ControlBtnSlider ControlBtnSlider_Melody;
	public ControlBtnSlider ControlBtnSlider_Tempo;
	/**
	 * Holds the preset picked in OnFragmentControlMicroBasic_ChangeConfig while its confirmation
	 * dialog (id 10) is showing.
	 */
	private MyApplication.structMicID_Config structMicID_Config;
	/**
	 * Byte prefix for model 300 packets, with an nrpn byte and a value byte appended after it; if
	 * it is null the send throws and the exception is swallowed, so nothing goes out.
	 */
	private String BLE_cmd_ChangeGain;
	/**
	 * Prefix for the model 300 preset-change packet, which is followed by a single position byte.
	 */
	private String BLE_cmd_ChangeGainMode;
	/**
	 * Set to 100 after a model 300 preset packet; otherwise it is only logged here.
	 */
	private int StepCmd;
	/**
	 * While true, the load-default, load-user and reset options show a loading toast instead of a
	 * confirmation; the save option is not gated by it.
	 */
	private boolean iSendLoadConfig;

	/**
	 * Toggles echo. On BLE routes the switch state is inverted before it is sent with code 24588:
	 * value 0 sends 1 and any other value sends 0. Other routes ignore both value and event and
	 * resend the whole default echo group tagged Effect_onoff.
	 */
	@Override
	public void OnClickFragmentControlMicro_btnOnOffEcho(int value,
			MyApplication.ControlMicro_Event event) {

		try
		{
			MyLog.d("MainActivity","=OnClickFragmentControlMicro_btnOnOffEcho=value="+value+"=event="+event);
			//Control Echo => Configbasic
			if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
					||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
			{
				int valSend = 1;
				if(value == 0)
				{
					valSend = 1;
				}
				else
				{
					valSend = 0;
				}
				SendCmdToDevice(1, 24588,valSend,true,true);
			}
			else
			{
				sendChangeCmdBT(null, MyApplication.defaultBT_ECHO, MyApplication.ControlMicro_Event.Effect_onoff);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Sends the howling switch value unchanged, with no model or transport check, unlike the echo
	 * toggle.
	 */
	@Override
	public void OnClickFragmentControlMicro_btnOnOffHowling(int value,
			MyApplication.ControlMicro_Event event) {

		try
		{
			MyLog.d("MainActivity","=OnClickFragmentControlMicro_btnOnOffHowling=value="+value+"=event="+event);
			SendCmdToDevice(1, 24579,value,true,true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Matches title against localized resource strings, so it relies on the fragment passing
	 * exactly those texts; an unmatched title does nothing. Each option opens a confirmation with
	 * its own id, 5 to 8.
	 */
	@Override
	public void OnClickFragmentControlMicro_btnOption(String title) {

		try
		{
			MyLog.d("MainActivity","=OnClickFragmentControlMicro_btnOption=title="+title);
			if(title.equals(getResources().getString(R.string.Micro_16)))
			{
				showDialogConfirmAsk(5,getResources().getString(R.string.dlg_msg_ask_Micro_save), "", "");
			}
			else if(title.equals(getResources().getString(R.string.Micro_17)))
			{
				// Load requests are refused with a toast while iSendLoadConfig is set.
				if(iSendLoadConfig)
				{
					makeToastMessage(getResources().getString(R.string.msg_loadingConfig));
				}
				else
				{
					showDialogConfirmAsk(6,getResources().getString(R.string.dlg_msg_ask_Micro_LoadDefault), "", "");
				}
			}
			else if(title.equals(getResources().getString(R.string.Micro_18)))
			{
				if(iSendLoadConfig)
				{
					makeToastMessage(getResources().getString(R.string.msg_loadingConfig));
				}
				else
				{
					showDialogConfirmAsk(7,getResources().getString(R.string.dlg_msg_ask_Micro_LoadUser), "", "");
				}
			}
			else if(title.equals(getResources().getString(R.string.Micro_19)))
			{
				if(iSendLoadConfig)
				{
					makeToastMessage(getResources().getString(R.string.msg_loadingConfig));
				}
				else
				{
					showDialogConfirmAsk(8,getResources().getString(R.string.dlg_msg_ask_Micro_Reset), "", "");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Stores value into the matching MyApplication struct before sending, so the stored state
	 * changes even if the send fails. On BLE routes, volume and echo settings go through
	 * OnFragmentControlMicroBasic_Change with a fixed code, while bass, middle and treble go
	 * through sendChangeGainBLE.
	 */
	@Override
	public void OnFragmentControlMicroChangeValue(int value,
			MyApplication.ControlMicro_Event event) {
		try
		{
			MyLog.d("MainActivity","=OnFragmentControlMicroChangeValue=value="+value+"=event="+event);
			if(event==MyApplication.ControlMicro_Event.Mic1_vol)//Mic1_vol
			{
				MyApplication.structBT_MICValue.setvol1(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					OnFragmentControlMicroBasic_Change(value, 24638);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_MIC, event);
				}
			}
			else if(event==MyApplication.ControlMicro_Event.Mic2_vol)//Mic2_vol
			{
				MyApplication.structBT_MICValue.setvol2(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					OnFragmentControlMicroBasic_Change(value, 24639);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_MIC, event);
				}
			}
			else if(event==MyApplication.ControlMicro_Event.Mic_bass)//Mic_bass
			{
				MyApplication.structBT_MICValue.setbass(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					sendChangeGainBLE( value, event);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_MIC, event);
				}
			}
			else if(event==MyApplication.ControlMicro_Event.Mic_Treble)//Mic_Treble
			{
				MyApplication.structBT_MICValue.settreble(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					sendChangeGainBLE( value, event);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_MIC, event);
				}
			}
			else if(event==MyApplication.ControlMicro_Event.Music_vol)//Music_vol
			{
				MyApplication.structBT_MUSICValue.setvol(value);
				// Model 302 is tested before the transport check, so it always takes the
				// direct-code path whatever the BLE flags say.
				if(MyApplication.structBT_Info.getmodel()==302)//Ghi trực tiếp
				{
					OnFragmentControlMicroBasic_Change(value, 24642);
				}
				else
				{
					if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
					{
						sendBLE_CMDMusic(value);
					}
					else
					{
						sendChangeCmdBT(null, MyApplication.defaultBT_MUSIC, event);
					}
				}
				
			}
			else if(event==MyApplication.ControlMicro_Event.Music_bass)//Music_bass
			{
				MyApplication.structBT_MUSICValue.setbass(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					sendChangeGainBLE( value, event);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_MUSIC, event);
				}
			}
			else if(event==MyApplication.ControlMicro_Event.Music_Midle)//Music_Midle
			{
				MyApplication.structBT_MUSICValue.setmidle(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					sendChangeGainBLE( value, event);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_MUSIC, event);
				}
			}
			else if(event==MyApplication.ControlMicro_Event.Music_Treble)//Music_Treble
			{
				MyApplication.structBT_MUSICValue.settreble(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					sendChangeGainBLE( value, event);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_MUSIC, event);
				}
			}
			else if(event==MyApplication.ControlMicro_Event.Master_vol)//Master_vol
			{
				MyApplication.structBT_MASTERValue.setvol(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					OnFragmentControlMicroBasic_Change(value, 24637);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_MASTER, event);
				}
			}
			else if(event==MyApplication.ControlMicro_Event.Effect_vol)//Effect_vol
			{
				MyApplication.structBT_ECHOValue.setvol(value);
				// As with music volume, model 302 wins here; its echo volume code (24586) differs
				// from the one used on BLE routes (24636).
				if(MyApplication.structBT_Info.getmodel()==302)//Ghi trực tiếp
				{
					OnFragmentControlMicroBasic_Change(value, 24586);
				}
				else
				{
					if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
					{
						OnFragmentControlMicroBasic_Change(value, 24636);
					}
					else
					{
						sendChangeCmdBT(null, MyApplication.defaultBT_ECHO, event);
					}
				}
				
			}
			else if(event==MyApplication.ControlMicro_Event.Effect_delay)//Effect_delay
			{
				MyApplication.structBT_ECHOValue.setdelay(value);
				if((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP))
				{
					OnFragmentControlMicroBasic_Change(value, 24590);
				}
				else
				{
					sendChangeCmdBT(null, MyApplication.defaultBT_ECHO, event);
				}
			}
		}
		catch(Exception e)
		{}
		
	}

	/**
	 * Returns to the control-setting screen keyed CONTROL_MICRO rather than to the basic micro
	 * screen.
	 */
	@Override
	public void OnFragmentControlMicroChangeBack() {
		
		MyLog.d("MainActivity","=OnFragmentControlMicroChangeBack==");
		showfragmentLayoutControlSetting("CONTROL_MICRO");
	}

	/**
	 * Leaving the advanced micro screen lands on the basic one; compare
	 * OnFragmentControlMicroChangeBack.
	 */
	@Override
	public void OnFragmentControlMicroBack() {
		MyLog.d("MainActivity","=OnFragmentControlMicroBack==");
		//Chuyển về màn hình Basic
		changeToFragmentCONTROL_MICRO_BASIC();
	}

	/**
	 * Same send as OnClickFragmentControlMicro_btnOnOffHowling, reached from the basic screen.
	 */
	@Override
	public void OnFragmentControlMicroBasic_btnOnOffHowling(int value) {

		try
		{
			MyLog.d("MainActivity","=OnClickFragmentControlMicro_btnOnOffHowling=value="+value);
			SendCmdToDevice(1, 24579,value,true,true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Central send for a single setting, shared by the basic screen and
	 * OnFragmentControlMicroChangeValue. Model 300 gets a raw packet, model 302 gets the raw
	 * value, and other models first translate the value through a CmdNrpn table.
	 */
	@Override
	public void OnFragmentControlMicroBasic_Change(int value, int nrpn) {

		try
		{
			MyLog.d("MainActivity","=OnFragmentControlMicroBasic_Change==nrpn="+nrpn+"=value="+value+"=model="+MyApplication.structBT_Info.getmodel()
					+"=StepCmd="+StepCmd+"=iSTATE_CONNECTED="+iSTATE_CONNECTED);
			if(MyApplication.structBT_Info.getmodel()==300)//gửi bytescmd
			{
				// The (byte) casts below keep only the low 8 bits: nrpn 24638 (0x603E) becomes
				// 0x3E, and value 200 becomes 0xC8.
				byte BLE_cmd[] = BLE_cmd_ChangeGain.getBytes();
				byte[] bb=new byte[BLE_cmd.length+2];
				System.arraycopy(BLE_cmd, 0, bb, 0, BLE_cmd.length);
				//sending data to BLE
				bb[bb.length-2] = (byte) nrpn;
				bb[bb.length-1] = (byte) value;//Value từ ứng dụng
				
				String Text = bytesToHex2(bb);
				MyLog.e("MainActivity", "ControlMicroBasic_Change=="+Text);
				writeBluetoothBle(null, bb);
			}
			else if(MyApplication.structBT_Info.getmodel()==302)
			{
				// No table lookup on this path: the slider position itself is sent as the value.
				SendCmdToDevice(1, nrpn,value,true,true);
			}
			else
			{
				// Music volume on a BLE route skips the table and goes to sendBLE_CMDMusic.
				if(nrpn==24642 && ((MyApplication.flagBluetoothBLE&&MyApplication.structBT_Info.getmodel()!=300)
						||(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())&&MyApplication.flagBluetoothBLE_SP)))//Gửi trực tiếp Music vol
				{
					sendBLE_CMDMusic(value);
				}
				else
				{
					// value is an index into the list for nrpn, not a level: value 3 sends the
					// fourth entry's getvalint. An index outside the list throws, the catch drops
					// it, and nothing is sent.
					int valueSend = ((CmdNrpn.TEXTBOX_ARR_VALUES) CmdNrpn.getListValue(nrpn).get(value)).getvalint();
					MyLog.d("MainActivity","=OnFragmentControlMicroBasic_Change==nrpn="+nrpn+"=value="+value+"=valueSend="+valueSend);
					if(nrpn==24586 || nrpn==24586 || nrpn==24590)
					{
						// If echo is marked off, it is flagged on locally and switched on before
						// the level is sent. This pair uses mode 2 with the booleans split as
						// true,false then false,true, whereas single sends use mode 1 with
						// true,true.
						if(MyApplication.structConfigBasic.getecho_enable()==0)//off
						{
							MyApplication.structConfigBasic.setecho_enable(1);
							SendCmdToDevice(2, 24588,1,true,false);
							//update value to config + bật switch Echo
							SendCmdToDevice(2, nrpn,valueSend,false,true);
						}
						else
						{
							SendCmdToDevice(1, nrpn,valueSend,true,true);
						}
					}
					else
					{
						SendCmdToDevice(1, nrpn,valueSend,true,true);
					}
				}
			}
			
		}
		catch(Exception e)
		{}
	}

	/**
	 * Switches to the advanced micro screen.
	 */
	@Override
	public void OnFragmentControlMicroBasic_btnAdvance() {
		try
		{
			MyLog.d("MainActivity","=OnFragmentControlMicroBasic_btnAdvance=");
			changeToFragmentCONTROL_MICRO();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Saving the basic mode only asks for confirmation (id 13); nothing is written here.
	 */
	@Override
	public void OnFragmentControlMicroBasic_btnModeSave() {
		try
		{
			MyLog.d("MainActivity","=OnFragmentControlMicroBasic_btnModeSave=");
			showDialogConfirmAsk(13,getResources().getString(R.string.controlBasic_kb_Saveconfirm), "", "");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to the advanced handler, so both screens share the same title matching, load
	 * gating and dialog ids.
	 */
	@Override
	public void OnFragmentControlMicroBasic_btnOption(String title) {

		try
		{
			MyLog.d("MainActivity","=OnFragmentControlMicroBasic_btnOption=");
			OnClickFragmentControlMicro_btnOption(title);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Model 300 sends the preset at once with no confirmation: the prefix plus one byte for
	 * position, which turns negative above 127 as a Java byte. Other models keep result in
	 * structMicID_Config and ask first (dialog 10), naming the preset in quotes in the message.
	 */
	@Override
	public void OnFragmentControlMicroBasic_ChangeConfig(int position,
			MyApplication.structMicID_Config result) {
		try
		{
			MyLog.d("MainActivity","=OnFragmentControlMicroBasic_ChangeConfig=position="+position);
			if(MyApplication.structBT_Info.getmodel()==300)//gửi bytescmd
			{
				byte BLE_cmd[] = BLE_cmd_ChangeGainMode.getBytes();
				byte[] bb=new byte[BLE_cmd.length+1];
				System.arraycopy(BLE_cmd, 0, bb, 0, BLE_cmd.length);
				//sending data to BLE
				bb[bb.length-1] = (byte) position;
				
				
				String Text = bytesToHex2(bb);
				MyLog.e("MainActivity", "OnFragmentControlMicroBasic_ChangeConfig=="+Text);
				writeBluetoothBle(null, bb);
				// Set only on the model 300 path, after the packet is written.
				StepCmd=100;
			}
			else
			{
				structMicID_Config=result;
				String msg=getResources().getString(R.string.dlg_msg_ask_MicroBasic_Config);
				// The tail of the question is a fixed literal appended to the resource text, so
				// this part is not localized.
				msg+="'"+structMicID_Config.getname()+"' không?";
				showDialogConfirmAsk(10,msg, "", "");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/********************************************************************************************
	 * ham block/khoa MIDI
	 * @param status

	 ********************************************************************************************/
	private void callRequestBlockMIDIControl(boolean status) {
		
		// Blocking locks the four widgets and resets key, tone, tempo and melody to their defaults
		// in both MyApplication and mSyncHeader, then redraws the widgets. Unblocking only unlocks
		// them and keeps the current values.
		MyLog.d("MainActivity", "=callRequestBlockMIDIControl==status="+status+"=flagNet="+MyApplication.flagNet);
		// Only Melody is null-checked; the other three widgets are assumed to exist whenever it
		// does, so they must be created and cleared as a set.
		if(ControlBtnSlider_Melody!=null)
		{
			ControlBtnSlider_Melody.setFlagBlock(status);
			ControlBtnSlider_Tempo.setFlagBlock(status);
			ControlBtnSlider_Key.setFlagBlock(status);
			ControlBtnCircle_Tone.setFlagBlock(status);
		}
		
		if(status)//block midi, reset gia tri cau hinh
		{
			// Each MyApplication value is copied into mSyncHeader right after it is set, keeping
			// the two in step.
			MyApplication.selectedKey=MyApplication.defaultKey;
			mSyncHeader.setSelectedKey(MyApplication.selectedKey);
			MyApplication.selectedTone=MyApplication.defaultTone;
			mSyncHeader.setSelectedTone(MyApplication.selectedTone);
			MyApplication.selectedTempo=MyApplication.defaultTempo;
			mSyncHeader.setSelectedTempo(MyApplication.selectedTempo);
			MyApplication.selectedMelody=MyApplication.defaultMelody;
			mSyncHeader.setSelectedMelody(MyApplication.selectedMelody);
			
			if(ControlBtnSlider_Melody!=null)
			{
				// Widgets are updated after the stored values, so they show the defaults just
				// written.
				ControlBtnSlider_Melody.setLevelValue(MyApplication.selectedMelody);
				ControlBtnSlider_Key.setLevelValue(MyApplication.selectedKey);
				ControlBtnSlider_Tempo.setLevelValue(MyApplication.selectedTempo);
				ControlBtnCircle_Tone.setValue(MyApplication.selectedTone);
			}
		}
	}

}

/*
 * Builds one of three microphone and effect control screens, chosen by the connected device's
 * model and VFD value in MyApplication.structBT_Info. It fills each control from the shared
 * MyApplication.structConfigBasic and forwards every user change to an
 * OnFragmentControlMicroBasicListener. That listener comes from the host activity in onAttach or
 * from the setter, and each callback checks it for null, so changes are dropped while none is set.
 * For model 300, eight gain sliders and a mode list are shown, and moving any slider switches
 * kb_Mode to 255. The host later calls OnChangeConfig, OnSaveConfig and OnChangeMKEY to push
 * device state back into views that onCreateView created for the matching layout.
 */
package com.telremex.controlMicroFrag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.OnMainFragmentControlMicroListener;
import app.telremex.utils.CmdNrpn;

import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentControlMicroBasic extends BaseFragment implements OnMainFragmentControlMicroListener
{
	/**
	 * Application context taken in onCreateView; used only to build the AdapterLoadConfig
	 * instances for the two drop-down lists.
	 */
	private Context context;
	private String TAB = "FragmentControlMicroBasic";
	/**
	 * Which sliders exist depends on the layout chosen in onCreateView: Music, Mic1 and Mic2 only
	 * in the default layout, Echo and Delay only in its full-controls branch, and AK1Delay only in
	 * the model 302 / VFD 1 layout. The others stay null.
	 */
	private ControlMicroBasic ControlMicroBasic_Music,ControlMicroBasic_Mic1,ControlMicroBasic_Mic2,ControlMicroBasic_Echo,ControlMicroBasic_Delay,controlMicroBasicAK1Delay;
	private ControlMicroBasicSelectConfig ControlMicroBasicSelectConfig;
	private ControlMicroBasicOnOffHowling ControlMicroBasicOnOffHowling;
	private Button controlMicroBasic_btnAdvance,controlMicroBasic_btnAK1Reset,controlMicroBasic_btnModeSave;
	private MainActivity mainActivity;
	private ListView lv_LoadConfig,lv_LoadMode;
	/**
	 * Set only by setAdapterListMode, so it holds the model 300 mode-list adapter;
	 * setAdapterListConfig builds a local adapter instead, which leaves this field null on the
	 * other layouts.
	 */
	AdapterLoadConfig adapterLoadConfig;
	private boolean iSaveConfig=false;

	/**
	 * The default layout uses layout_LoadConfig and layout_control, and the model 300 layout uses
	 * layout_LoadMode and layout_control_G. Each pair is toggled together so that one member is
	 * shown and the other is gone.
	 */
	private LinearLayout layout_LoadConfig,layout_control,layout_LoadMode,layout_control_G;

	/**
	 * Rows of the default layout whose visibility is set per model in onCreateView.
	 */
	private LinearLayout layoutECho,layoutDelay,layoutMic1,layoutMic2,layoutMusic,layoutHowling;

	private View viewEcho,viewDelay,view_tmp;

	// KB
	private ControlMicroBasic_kb ControlMicroBasic_kb_G1,ControlMicroBasic_kb_G2,ControlMicroBasic_kb_G3,ControlMicroBasic_kb_G4,ControlMicroBasic_kb_G5,ControlMicroBasic_kb_G6,ControlMicroBasic_kb_G7,ControlMicroBasic_kb_G8;
	/**
	 * Drop-down header of the model 300 mode list; its title shows either the current ED_MODE name
	 * or the custom-gain string.
	 */
	private ControlMicroBasicSelectConfig ControlMicroBasicSelectMode;

	/**
	 * Casts the host to MainActivity and then to the listener interface. A failed cast is caught
	 * and ignored, so the listener keeps its earlier value (null unless the setter ran). If only
	 * the second cast fails, mainActivity is still assigned.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			mainActivity=(MainActivity)activity;
			listener= (OnFragmentControlMicroBasicListener) activity;
		}catch (Exception e){}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * Replaces whatever listener onAttach took from the activity; whichever of the two ran last
	 * decides where events go.
	 */
	public void setOnFragmentControlMicroBasicListener(OnFragmentControlMicroBasicListener listener)
	{
		this.listener=listener;
	}

	/**
	 * Callbacks through which this fragment reports user actions; it never changes device state
	 * itself apart from kb_Mode and fbc in structConfigBasic.
	 */
	public interface OnFragmentControlMicroBasicListener
	{
		/**
		 * Receives the two ints exactly as each slider's listener reported them; the fragment does
		 * not interpret or range-check them.
		 */
		public void OnFragmentControlMicroBasic_Change(int iID,int value);
		public void OnFragmentControlMicroBasic_btnOnOffHowling(int status);
		public void OnFragmentControlMicroBasic_btnAdvance();
		public void OnFragmentControlMicroBasic_btnModeSave();
		/**
		 * Used by both the default config list and the model 300 mode list; in the mode list the
		 * config object carries only names copied from ED_MODE.
		 */
		public void OnFragmentControlMicroBasic_ChangeConfig(int postion, MyApplication.structMicID_Config structMicID_Config);
		/**
		 * Receives the Micro_19 string when the AK1 reset button is released.
		 */
		public void OnFragmentControlMicroBasic_btnOption(String text);
	}

	private OnFragmentControlMicroBasicListener listener;
	
	/**
	 * Picks the layout as follows: model 300 gets the kb layout, model 302 with VFD 1 gets the ak1
	 * layout, and everything else gets the default layout. Only the chosen layout's views are
	 * looked up and wired, and fields for the other layouts stay null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		MyLog.d(TAB,"=onCreateView=="+"");
		// Needs an attached activity, since getActivity() is dereferenced here; the application
		// context outlives this fragment's views.
		context=getActivity().getApplicationContext();
		View myView=null;
		if(MyApplication.structBT_Info.getmodel()==300) {
			myView = inflater.inflate(R.layout.fragment_controlmicrobasic_kb, container, false);
			layout_LoadMode = (LinearLayout) myView.findViewById(R.id.layout_LoadMode);
			layout_control_G = (LinearLayout) myView.findViewById(R.id.layout_control_G);
			lv_LoadMode = (ListView) myView.findViewById(R.id.lv_LoadMode);

			ControlMicroBasicSelectMode = (ControlMicroBasicSelectConfig) myView.findViewById(R.id.ControlMicroBasicSelectMode);
			// Opening the header hides the gain sliders and shows the mode list; closing reverses
			// it.
			ControlMicroBasicSelectMode.setOnControlMicroBasicSelectConfigListener(new ControlMicroBasicSelectConfig.OnControlMicroBasicSelectConfigListener() {
				@Override
				public void OnClick(Boolean open) {
					MyLog.d(TAB, "=ControlMicroBasicSelectMode OnClick=" + open);
					if (open) {
						layout_control_G.setVisibility(View.GONE);
						layout_LoadMode.setVisibility(View.VISIBLE);
					} else {
						layout_LoadMode.setVisibility(View.GONE);
						layout_control_G.setVisibility(View.VISIBLE);
					}
				}
			});

			// Each band gets its title string, the stored gain at index 0..7, the same 24 as third
			// argument, and its band number 1..8 as the fourth argument.
			ControlMicroBasic_kb_G1 = (ControlMicroBasic_kb) myView.findViewById(R.id.controlMicroBasicKb_G1);
			ControlMicroBasic_kb_G1.setInitValue(getResources().getString(R.string.controlBasic_kb_Freq1), MyApplication.structConfigBasic.getkb_G(0), 24, 1);
			ControlMicroBasic_kb_G1.setOnControlMicroBasicKBListener(new ControlMicroBasic_kb.OnControlMicroBasicKBListener() {
				@Override
				public void OnControlMicroBasicKBChange(int value, int levelValue) {
					// kb_ChangeGain runs before forwarding, so by the time the listener sees the
					// change, structConfigBasic already holds kb_Mode 255.
					kb_ChangeGain();
					if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
				}
			});

			ControlMicroBasic_kb_G2 = (ControlMicroBasic_kb) myView.findViewById(R.id.controlMicroBasicKb_G2);
			ControlMicroBasic_kb_G2.setInitValue(getResources().getString(R.string.controlBasic_kb_Freq2), MyApplication.structConfigBasic.getkb_G(1), 24, 2);
			ControlMicroBasic_kb_G2.setOnControlMicroBasicKBListener(new ControlMicroBasic_kb.OnControlMicroBasicKBListener() {
				@Override
				public void OnControlMicroBasicKBChange(int value, int levelValue) {
					kb_ChangeGain();
					if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
				}
			});

			ControlMicroBasic_kb_G3 = (ControlMicroBasic_kb) myView.findViewById(R.id.controlMicroBasicKb_G3);
			ControlMicroBasic_kb_G3.setInitValue(getResources().getString(R.string.controlBasic_kb_Freq3), MyApplication.structConfigBasic.getkb_G(2), 24, 3);
			ControlMicroBasic_kb_G3.setOnControlMicroBasicKBListener(new ControlMicroBasic_kb.OnControlMicroBasicKBListener() {
				@Override
				public void OnControlMicroBasicKBChange(int value, int levelValue) {
					kb_ChangeGain();
					if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
				}
			});

			ControlMicroBasic_kb_G4 = (ControlMicroBasic_kb) myView.findViewById(R.id.controlMicroBasicKb_G4);
			ControlMicroBasic_kb_G4.setInitValue(getResources().getString(R.string.controlBasic_kb_Freq4), MyApplication.structConfigBasic.getkb_G(3), 24, 4);
			ControlMicroBasic_kb_G4.setOnControlMicroBasicKBListener(new ControlMicroBasic_kb.OnControlMicroBasicKBListener() {
				@Override
				public void OnControlMicroBasicKBChange(int value, int levelValue) {
					kb_ChangeGain();
					if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
				}
			});

			ControlMicroBasic_kb_G5 = (ControlMicroBasic_kb) myView.findViewById(R.id.controlMicroBasicKb_G5);
			ControlMicroBasic_kb_G5.setInitValue(getResources().getString(R.string.controlBasic_kb_Freq5), MyApplication.structConfigBasic.getkb_G(4), 24, 5);
			ControlMicroBasic_kb_G5.setOnControlMicroBasicKBListener(new ControlMicroBasic_kb.OnControlMicroBasicKBListener() {
				@Override
				public void OnControlMicroBasicKBChange(int value, int levelValue) {
					kb_ChangeGain();
					if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
				}
			});

			ControlMicroBasic_kb_G6 = (ControlMicroBasic_kb) myView.findViewById(R.id.controlMicroBasicKb_G6);
			ControlMicroBasic_kb_G6.setInitValue(getResources().getString(R.string.controlBasic_kb_Freq6), MyApplication.structConfigBasic.getkb_G(5), 24, 6);
			ControlMicroBasic_kb_G6.setOnControlMicroBasicKBListener(new ControlMicroBasic_kb.OnControlMicroBasicKBListener() {
				@Override
				public void OnControlMicroBasicKBChange(int value, int levelValue) {
					kb_ChangeGain();
					if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
				}
			});

			ControlMicroBasic_kb_G7 = (ControlMicroBasic_kb) myView.findViewById(R.id.controlMicroBasicKb_G7);
			ControlMicroBasic_kb_G7.setInitValue(getResources().getString(R.string.controlBasic_kb_Freq7), MyApplication.structConfigBasic.getkb_G(6), 24, 7);
			ControlMicroBasic_kb_G7.setOnControlMicroBasicKBListener(new ControlMicroBasic_kb.OnControlMicroBasicKBListener() {
				@Override
				public void OnControlMicroBasicKBChange(int value, int levelValue) {
					kb_ChangeGain();
					if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
				}
			});

			ControlMicroBasic_kb_G8 = (ControlMicroBasic_kb) myView.findViewById(R.id.controlMicroBasicKb_G8);
			ControlMicroBasic_kb_G8.setInitValue(getResources().getString(R.string.controlBasic_kb_Freq8), MyApplication.structConfigBasic.getkb_G(7), 24, 8);
			ControlMicroBasic_kb_G8.setOnControlMicroBasicKBListener(new ControlMicroBasic_kb.OnControlMicroBasicKBListener() {
				@Override
				public void OnControlMicroBasicKBChange(int value, int levelValue) {
					kb_ChangeGain();
					if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
				}
			});

			// Only forwards the press; the host reports the result back through OnSaveConfig.
			controlMicroBasic_btnModeSave = (Button) myView.findViewById(R.id.controlMicroBasic_btnModeSave);
			controlMicroBasic_btnModeSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.OnFragmentControlMicroBasic_btnModeSave();
				}
			});

			// Must follow the lookups of ControlMicroBasicSelectMode and lv_LoadMode, because
			// setAdapterListMode sets their title and adapter.
			setAdapterListMode();
		}
		else
			if(MyApplication.structBT_Info.getmodel()==302 && MyApplication.structBT_Info.getVFD()==1)
			{
				// This layout holds only a delay slider and a reset button; no config list, mode
				// list or howling switch is set up.
				myView = inflater.inflate(R.layout.fragment_controlmicrobasic_ak1, container, false);

				final int AK1_vol = MyApplication.RangeEffectDelay_AK;

				controlMicroBasicAK1Delay = (ControlMicroBasic) myView.findViewById(R.id.controlMicroBasicAK1Delay);
				// Uses the same stored delay value and the same last argument, 24590, as the
				// default layout's Delay slider, so both report the same id to the listener.
				controlMicroBasicAK1Delay.setInitValue(getResources().getString(R.string.Micro_15), MyApplication.structConfigBasic.getdelay(), AK1_vol, 24590);
				controlMicroBasicAK1Delay.setOnControlMicroBasicListener(new ControlMicroBasic.OnControlMicroBasicListener() {
					@Override
					public void OnControlMicroBasicChange(int value, int levelValue) {
						if (listener != null)
							listener.OnFragmentControlMicroBasic_Change(value, levelValue);
					}
				});

				controlMicroBasic_btnAK1Reset = (Button)myView.findViewById(R.id.controlMicroBasic_btnAK1Reset);
				// Pressing shows the hover background and returns true, which is what lets this
				// view receive the later ACTION_UP. Release restores the background and fires the
				// callback. ACTION_CANCEL only restores the background, so an interrupted press
				// sends nothing.
				controlMicroBasic_btnAK1Reset.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event)
					{
						if(event.getAction()==MotionEvent.ACTION_DOWN)
						{
							controlMicroBasic_btnAK1Reset.setBackgroundResource(R.drawable.btn_controlmicro_hover);
							return true;
						}
						else
							if(event.getAction()==MotionEvent.ACTION_UP)
							{
								controlMicroBasic_btnAK1Reset.setBackgroundResource(R.drawable.btn_controlmicro_normal);

								if(listener!=null)
									listener.OnFragmentControlMicroBasic_btnOption(getResources().getString(R.string.Micro_19));

								return true;
							}
							else if(event.getAction()==MotionEvent.ACTION_CANCEL)
								controlMicroBasic_btnAK1Reset.setBackgroundResource(R.drawable.btn_controlmicro_normal);

						return false;
					}
				});
			}
			else
			{
				// Default layout; the rows it shows are decided further down by model and VFD.
				myView=inflater.inflate(R.layout.fragment_controlmicrobasic,container,false);

				layout_LoadConfig= (LinearLayout)myView.findViewById(R.id.layout_LoadConfig);
				layout_control = (LinearLayout)myView.findViewById(R.id.layout_control);
				lv_LoadConfig = (ListView)myView.findViewById(R.id.lv_LoadConfig);

				ControlMicroBasicSelectConfig=(ControlMicroBasicSelectConfig)myView.findViewById(R.id.ControlMicroBasicSelectConfig);
				controlMicroBasic_btnAdvance=(Button)myView.findViewById(R.id.controlMicroBasic_btnAdvance);
				layoutECho = (LinearLayout)myView.findViewById(R.id.controlMicroBasicLayoutEcho);
				layoutDelay = (LinearLayout)myView.findViewById(R.id.controlMicroBasicLayoutDelay);

				viewEcho = myView.findViewById(R.id.controlMicroBasicViewEcho);
				viewDelay = myView.findViewById(R.id.controlMicroBasicViewDelay);
				view_tmp = myView.findViewById(R.id.controlMicroBasicViewTmp);

				layoutMic1=(LinearLayout)myView.findViewById(R.id.controlMicroBasicLayoutMic1);
				layoutMic2=(LinearLayout)myView.findViewById(R.id.controlMicroBasicLayoutMic2);
				layoutMusic=(LinearLayout)myView.findViewById(R.id.controlMicroBasicLayoutMusic);
				layoutHowling=(LinearLayout)myView.findViewById(R.id.controlMicroBasicLayoutHowling);

				// Model 302 hides the config selector and, further down, also skips
				// setAdapterListConfig, so the selector is neither wired nor filled.
				if(MyApplication.structBT_Info.getmodel() == 302)
				{
					ControlMicroBasicSelectConfig.setVisibility(View.GONE);
				}
				else
				{
					ControlMicroBasicSelectConfig.setVisibility(View.VISIBLE);
					ControlMicroBasicSelectConfig.setOnControlMicroBasicSelectConfigListener(new ControlMicroBasicSelectConfig.OnControlMicroBasicSelectConfigListener() {
						@Override
						public void OnClick(Boolean open)
						{
							MyLog.d(TAB, "=ControlMicroBasicSelectConfig OnClick=" + open);
							if (open) {
								layout_control.setVisibility(View.GONE);
								layout_LoadConfig.setVisibility(View.VISIBLE);
							} else {
								layout_LoadConfig.setVisibility(View.GONE);
								layout_control.setVisibility(View.VISIBLE);
							}
						}
					});
				}

				// Range choice: model 302 uses RangeMasterMicVol_AK; otherwise a per-mic limit
				// from structLimitVolConfig is used unless it is -1, which falls back to
				// RangeMasterMicVol. Example: model 1 with getmic1_vol() returning -1 gets
				// RangeMasterMicVol.
				int mic1_vol = 0;
				if(MyApplication.structBT_Info.getmodel() == 302)
				{
					mic1_vol = MyApplication.RangeMasterMicVol_AK;
				}
				else
if(MyApplication.structLimitVolConfig.getmic1_vol() != -1)
{
	mic1_vol = MyApplication.structLimitVolConfig.getmic1_vol();
}
				else {
					mic1_vol = MyApplication.RangeMasterMicVol;
				}

				MyLog.d(TAB, "=mic1_vol=" + mic1_vol);

				ControlMicroBasic_Mic1 = (ControlMicroBasic) myView.findViewById(R.id.controlMicroBasicMic1);
				// Arguments are title, stored level, range, and the id that this slider reports
				// back through OnControlMicroBasicChange.
				ControlMicroBasic_Mic1.setInitValue(getResources().getString(R.string.Micro_9), MyApplication.structConfigBasic.getmic_vol1(), mic1_vol, 24638);
				ControlMicroBasic_Mic1.setOnControlMicroBasicListener(new ControlMicroBasic.OnControlMicroBasicListener() {
					@Override
					public void OnControlMicroBasicChange(int value, int levelValue)
					{
						if (listener != null)
							listener.OnFragmentControlMicroBasic_Change(value, levelValue);
					}
				});

				int mic2_vol = 0;
				if(MyApplication.structBT_Info.getmodel() == 302)
				{
					mic2_vol = MyApplication.RangeMasterMicVol_AK;
				}
				else
					if(MyApplication.structLimitVolConfig.getmic2_vol() != -1)
					{
						mic2_vol = MyApplication.structLimitVolConfig.getmic2_vol();
					}
					else {
						mic2_vol = MyApplication.RangeMasterMicVol;
					}

				ControlMicroBasic_Mic2 = (ControlMicroBasic) myView.findViewById(R.id.controlMicroBasicMic2);
				ControlMicroBasic_Mic2.setInitValue(getResources().getString(R.string.Micro_10), MyApplication.structConfigBasic.getmic_vol2(), mic2_vol, 24639);
				ControlMicroBasic_Mic2.setOnControlMicroBasicListener(new ControlMicroBasic.OnControlMicroBasicListener() {
					@Override
					public void OnControlMicroBasicChange(int value, int levelValue) {
						if (listener != null)
							listener.OnFragmentControlMicroBasic_Change(value, levelValue);
					}
				});

// The full control set is shown for models 1 and 4, model 104 with VFD 0, any model that
// CmdNrpn.checkModel_BLE_KS accepts, and model 302. Echo, Delay and the Advance button are wired
// only here, so those fields stay null for every other model.
if(MyApplication.structBT_Info.getmodel()== 1
			|| MyApplication.structBT_Info.getmodel()== 4
			|| (MyApplication.structBT_Info.getmodel()==104 && MyApplication.structBT_Info.getVFD()==0)
			|| CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel())
	|| (MyApplication.structBT_Info.getmodel() == 302))
{
	view_tmp.setVisibility(View.GONE);

	layoutMic1.setVisibility(View.VISIBLE);
	layoutMic2.setVisibility(View.VISIBLE);
	layoutMusic.setVisibility(View.VISIBLE);
	layoutHowling.setVisibility(View.VISIBLE);

	layoutECho.setVisibility(View.VISIBLE);
	layoutDelay.setVisibility(View.VISIBLE);

	viewEcho.setVisibility(View.VISIBLE);
	viewDelay.setVisibility(View.VISIBLE);
	controlMicroBasic_btnAdvance.setVisibility(View.VISIBLE);

	// Echo range: model 302 uses RangeEffectDelay_AK, and every other model reuses the mic range
	// RangeMasterMicVol.
	int echo_vol = 0;
	if(MyApplication.structBT_Info.getmodel() == 302)
	{
		echo_vol = MyApplication.RangeEffectDelay_AK;
	}
	else
	{
		echo_vol = MyApplication.RangeMasterMicVol;
	}

	ControlMicroBasic_Echo = (ControlMicroBasic)myView.findViewById(R.id.controlMicroBasicEcho);
	ControlMicroBasic_Echo.setInitValue(getResources().getString(R.string.Micro_2), MyApplication.structConfigBasic.getecho_vol(), echo_vol, 24586);
	ControlMicroBasic_Echo.setOnControlMicroBasicListener(new ControlMicroBasic.OnControlMicroBasicListener() {
		@Override
		public void OnControlMicroBasicChange(int value, int levelValue) {
			if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
		}
	});

// Delay range: the default is RangeEffectDelay, and model 302 overrides it with
// RangeEffectDelay_AK.
int delay_vol = MyApplication.RangeEffectDelay;
	if(MyApplication.structBT_Info.getmodel() == 302)
	{
		delay_vol = MyApplication.RangeEffectDelay_AK;
	}

	ControlMicroBasic_Delay = (ControlMicroBasic)myView.findViewById(R.id.controlMicroBasicDelay);
	ControlMicroBasic_Delay.setInitValue(getResources().getString(R.string.Micro_15), MyApplication.structConfigBasic.getdelay(), delay_vol, 24590);
	ControlMicroBasic_Delay.setOnControlMicroBasicListener(new ControlMicroBasic.OnControlMicroBasicListener() {
		@Override
		public void OnControlMicroBasicChange(int value, int levelValue) {

			if (listener != null) listener.OnFragmentControlMicroBasic_Change(value, levelValue);
		}
	});

// Same press, release and cancel pattern as the AK1 reset button; only ACTION_UP fires
// OnFragmentControlMicroBasic_btnAdvance.
controlMicroBasic_btnAdvance.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent motionevent) {

			if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {

				controlMicroBasic_btnAdvance.setBackgroundResource(R.drawable.boder_tuychonnangcao_hover);
				return true;
			} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {

				controlMicroBasic_btnAdvance.setBackgroundResource(R.drawable.boder_tuychonnangcao);
				if(listener != null)listener.OnFragmentControlMicroBasic_btnAdvance();
				return true;
			} else if (motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
				controlMicroBasic_btnAdvance.setBackgroundResource(R.drawable.boder_tuychonnangcao);
			}

			return false;
		}
	});
}else
	if(MyApplication.structBT_Info.getmodel()==104 && MyApplication.structBT_Info.getVFD()==1)
{
	// Model 104 with VFD 1 keeps the mic, music and howling rows, hides echo, delay and Advance,
	// and shows the view_tmp spacer that the full branch hides.
	layoutMic1.setVisibility(View.VISIBLE);
	layoutMic2.setVisibility(View.VISIBLE);
	layoutMusic.setVisibility(View.VISIBLE);
	layoutHowling.setVisibility(View.VISIBLE);

	layoutECho.setVisibility(View.GONE);
	layoutDelay.setVisibility(View.GONE);

	viewEcho.setVisibility(View.GONE);
	viewDelay.setVisibility(View.GONE);
	controlMicroBasic_btnAdvance.setVisibility(View.GONE);

	view_tmp.setVisibility(View.VISIBLE);
}
else
	if(MyApplication.structBT_Info.getmodel()==104 && MyApplication.structBT_Info.getVFD()==2)
				{
	// Model 104 with VFD 2 hides every row, yet the Music slider and howling switch below are
	// still initialised. Models matched by none of the three branches keep the visibility set in
	// the XML.
	layoutMic1.setVisibility(View.GONE);
	layoutMic2.setVisibility(View.GONE);
	layoutMusic.setVisibility(View.GONE);
	layoutHowling.setVisibility(View.GONE);

	layoutECho.setVisibility(View.GONE);
	layoutDelay.setVisibility(View.GONE);

	viewEcho.setVisibility(View.GONE);
	viewDelay.setVisibility(View.GONE);
	controlMicroBasic_btnAdvance.setVisibility(View.GONE);
}

				// Range choice in order: model 302 uses RangeBLEMusic_AK, BLE_KS models use
				// RangeBLEMusic, then the structLimitVolConfig music limit if it is not -1, else
				// RangeMusicEchoVol. Because the BLE_KS test comes first, a music limit is never
				// applied to those models.
				int music_vol = 0;
				if(MyApplication.structBT_Info.getmodel() == 302)
				{
					music_vol = MyApplication.RangeBLEMusic_AK;
				}
				else
					if(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()))
					{
						music_vol = MyApplication.RangeBLEMusic;
					}
					else
						if(MyApplication.structLimitVolConfig.getmusic_vol() != -1)
						{
							music_vol = MyApplication.structLimitVolConfig.getmusic_vol();
						}
						else {
							music_vol = MyApplication.RangeMusicEchoVol;
						}

				ControlMicroBasic_Music = (ControlMicroBasic)myView.findViewById(R.id.controlMicroBasicMusic);
				// The last argument 24642 is the same id that OnChangeMKEY matches, so a reported
				// value with that id moves this slider.
				ControlMicroBasic_Music.setInitValue(getResources().getString(R.string.Micro_3), MyApplication.structConfigBasic.getmusic_vol(), music_vol, 24642);
				ControlMicroBasic_Music.setOnControlMicroBasicListener(new ControlMicroBasic.OnControlMicroBasicListener() {
					@Override
					public void OnControlMicroBasicChange(int value, int levelValue) {
						if (listener != null)
							listener.OnFragmentControlMicroBasic_Change(value, levelValue);
					}
				});

				// Model 302 hides the howling switch and leaves it unwired. Otherwise it shows the
				// stored fbc level, and a click writes the new status into structConfigBasic
				// before notifying the listener, so the shared config follows the switch even with
				// no listener set.
				ControlMicroBasicOnOffHowling=(ControlMicroBasicOnOffHowling)myView.findViewById(R.id.controlMicroBasicOnOffHowling);
				if(MyApplication.structBT_Info.getmodel() == 302)
				{
					ControlMicroBasicOnOffHowling.setVisibility(View.GONE);
				}
				else
				{
					ControlMicroBasicOnOffHowling.setVisibility(View.VISIBLE);

					ControlMicroBasicOnOffHowling.setTitle(getResources().getString(R.string.Howling));
					ControlMicroBasicOnOffHowling.setLevelValue(MyApplication.structConfigBasic.getfbc());
					ControlMicroBasicOnOffHowling.setOnControlMicroBasicOnOffHowlingListener(new ControlMicroBasicOnOffHowling.OnControlMicroBasicOnOffHowlingListener() {
						@Override
						public void OnClick(int status)
						{
							MyLog.d(TAB,"=OnClick="+status);

							MyApplication.structConfigBasic.setfbc(status);

							if(listener!=null)
								listener.OnFragmentControlMicroBasic_btnOnOffHowling(status);
						}
					});
				}

				// The config list only applies where the selector was made visible above, i.e. for
				// non-302 models.
				if(MyApplication.structBT_Info.getmodel() != 302)
				{
					setAdapterListConfig();
				}
			}
		
		return myView;
	}
	
	/**
	 * Focus and key callbacks from OnMainFragmentControlMicroListener have empty bodies, so
	 * navigation keys do nothing on this screen.
	 */
	public void OnClearFocus(){}
	public void OnKeyboardClick(String value){}
	public void OnUpdateStatusSetting(){}
	public void OnKeyEnterDown(){}
	public void OnKeyEnterUp(){}
	public void OnEnterBack(){}
	public void OnStartFocus(int id_focus){}
	public void OnOtherKey(int keyCode){}
	public void OnDirectionKey(KeyEvent event, int keyCode){}

	/**
	 * Finds the first entry in ListStructListModelConfig whose model_id equals the connected
	 * model. If none matches, position stays -1: the list gets no adapter and the header keeps its
	 * XML title. Any exception inside the outer try is caught and the rest of the setup is skipped
	 * with no log.
	 */
	private void setAdapterListConfig()
	{
		try
		{
			int position=-1;
			for(int i=0;i<MyApplication.ListStructListModelConfig.size();i++)
			{
				if(MyApplication.ListStructListModelConfig.get(i).getmodel_id()==MyApplication.structBT_Info.getmodel())
				{
					position=i;
					break;
				}
			}

			MyLog.d(TAB, "=setAdapterListConfig=position=" + position+"=ListStructListModel="+ MyApplication.ListStructListModelConfig.size()+"=model="+MyApplication.structBT_Info.getmodel());

			if(position>-1)
			{
				List<MyApplication.structMicID_Config> ListTitleLoadStruct=new ArrayList<>();
				ListTitleLoadStruct=MyApplication.ListStructListModelConfig.get(position).getFirstMicID_ConfigFile();

				MyLog.d(TAB,"setAdapterListConfig==size="+ListTitleLoadStruct.size());

				// Local adapter; the adapterLoadConfig field is not touched, so OnSaveConfig and
				// kb_ChangeGain never refresh this list.
				AdapterLoadConfig adapterLoadConfig=new AdapterLoadConfig(context,R.layout.item_load_config,ListTitleLoadStruct);
				lv_LoadConfig.setAdapter(adapterLoadConfig);

				String name="";
				try
				{
					// Appends " (name)" of the entry at index getuIdConfig(). An index outside the
					// list throws, which is logged and leaves name empty. Example: uIdConfig 2
					// with a two-entry list gives the bare ConfigDropDwon title.
					name=" ("+ListTitleLoadStruct.get(MyApplication.structConfigBasic.getuIdConfig()).getname()+")";
				}
				catch (Exception e)
				{
					MyLog.d(TAB, "=setAdapterListConfig fail here==");
				}

				ControlMicroBasicSelectConfig.setTitle(getResources().getString(R.string.ConfigDropDwon)+name);
				// On selection it forwards to the listener first, then closes the header and swaps
				// the list back to the controls; the header title is not changed here.
				adapterLoadConfig.setOnAdapterLoadConfigListener(new AdapterLoadConfig.OnAdapterLoadConfigListener() {
					@Override
					public void OnAdapterLoadConfigSelect(int position, MyApplication.structMicID_Config config) {
						MyLog.d(TAB,"OnAdapterLoadConfigSelect==position="+position+"=name="+config.getname());

						if(listener!=null)listener.OnFragmentControlMicroBasic_ChangeConfig(position,config);

						ControlMicroBasicSelectConfig.setOpen(false);
						layout_LoadConfig.setVisibility(View.GONE);
						layout_control.setVisibility(View.VISIBLE);
					}
				});
			}
		}
		catch(Exception e)
		{
		}
}

	/**
	 * Acts only for model 300: it sets kb_Mode to the last ED_MODE index and shows that name, so
	 * with five mode names the index becomes 4. It then closes the mode list if it is open and
	 * redraws it. Other models do nothing.
	 */
	public void OnSaveConfig()
	{
		if(MyApplication.structBT_Info.getmodel()==300)
		{
			int index=MyApplication.ED_MODE.length-1;
			MyApplication.structConfigBasic.setkb_Mode(index);
			ControlMicroBasicSelectMode.setTitle(MyApplication.ED_MODE[index]);

			if(ControlMicroBasicSelectMode.getOpen())
			{
				ControlMicroBasicSelectMode.setOpen(false);

				layout_LoadMode.setVisibility(View.GONE);
				layout_control_G.setVisibility(View.VISIBLE);
			}

			adapterLoadConfig.notifyDataSetChanged();
		}
	}

	/**
	 * For model 300 this re-reads structConfigBasic into the mode view after the host changes it;
	 * the default and AK1 sliders are not refreshed by this method.
	 */
	public void OnChangeConfig()
	{
		MyLog.d(TAB, "=OnChangeConfig=model=" + MyApplication.structBT_Info.getmodel());
		if(MyApplication.structBT_Info.getmodel()==300)
		{
			// Stored gains at indices 0..7 go back to sliders G1..G8 in order, through
			// setChangeValueScroll rather than setInitValue.
			ControlMicroBasic_kb_G1.setChangeValueScroll(MyApplication.structConfigBasic.getkb_G(0));
			ControlMicroBasic_kb_G2.setChangeValueScroll(MyApplication.structConfigBasic.getkb_G(1));
			ControlMicroBasic_kb_G3.setChangeValueScroll(MyApplication.structConfigBasic.getkb_G(2));
			ControlMicroBasic_kb_G4.setChangeValueScroll(MyApplication.structConfigBasic.getkb_G(3));
			ControlMicroBasic_kb_G5.setChangeValueScroll(MyApplication.structConfigBasic.getkb_G(4));
			ControlMicroBasic_kb_G6.setChangeValueScroll(MyApplication.structConfigBasic.getkb_G(5));
			ControlMicroBasic_kb_G7.setChangeValueScroll(MyApplication.structConfigBasic.getkb_G(6));
			ControlMicroBasic_kb_G8.setChangeValueScroll(MyApplication.structConfigBasic.getkb_G(7));

			// kb_Mode may be 255 or otherwise outside ED_MODE after a configuration change. The
			// custom-gain title is then shown instead of a preset name.
			try {
				int index = MyApplication.structConfigBasic.getkb_Mode();
				String str = (index >= 0 && index < MyApplication.ED_MODE.length) ? MyApplication.ED_MODE[index] : getResources().getString(R.string.controlBasic_kb_ChangeGain);
				ControlMicroBasicSelectMode.setTitle(str);

				// An open mode list is closed so the refreshed gain sliders are visible; any
				// exception in this block is only printed.
				if(ControlMicroBasicSelectMode.getOpen())
				{
					ControlMicroBasicSelectMode.setOpen(false);

					layout_LoadMode.setVisibility(View.GONE);
					layout_control_G.setVisibility(View.VISIBLE);
				}

				adapterLoadConfig.notifyDataSetChanged();
			}catch (Exception e){e.printStackTrace();}
		}
	}

	/**
	 * Only id 24642, the Music slider, is handled. Even then the value is applied only when
	 * flagBluetoothBLE is set, or the model passes checkModel_BLE_KS and flagBluetoothBLE_SP is
	 * set. Every other id is ignored.
	 */
	public void OnChangeMKEY(int id,int value)
	{
		if(id == 24642)
		{
			if(MyApplication.flagBluetoothBLE ||
(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP))
{
	// ControlMicroBasic_Music exists only in the default layout. For models 300, or 302 with VFD
	// 1, it is null and the value is ignored.
	if(ControlMicroBasic_Music != null)
		ControlMicroBasic_Music.setLevelValue(value);
}
		}
	}

	/**
	 * Builds one structMicID_Config per ED_MODE name, with both name and name_en set to that same
	 * string, and shows them in lv_LoadMode. The list index therefore equals the ED_MODE index
	 * that is stored as kb_Mode.
	 */
	private void setAdapterListMode()
	{
		try
		{
			List<MyApplication.structMicID_Config> ListMode=new ArrayList<>();
			for(int i=0;i<MyApplication.ED_MODE.length;i++) {
				MyApplication.structMicID_Config structMicID_Config = new MyApplication.structMicID_Config();
				structMicID_Config.setname(MyApplication.ED_MODE[i]);
				structMicID_Config.setname_en(MyApplication.ED_MODE[i]);
				ListMode.add(structMicID_Config);
			}

			MyLog.d(TAB,"=setAdapterListMode==");

			adapterLoadConfig = new AdapterLoadConfig(context, R.layout.item_load_config, ListMode);
			lv_LoadMode.setAdapter(adapterLoadConfig);

			// The custom-gain string is the fallback title. A kb_Mode outside the list, such as
			// 255 after a slider move, throws in ListMode.get, which is logged and keeps that
			// fallback.
			String name = getResources().getString(R.string.controlBasic_kb_ChangeGain);
			try {
				int index = MyApplication.structConfigBasic.getkb_Mode();
				String str = ListMode.get(index).getname();
				name = str;
			} catch (Exception e) {
				MyLog.d(TAB, "=setAdapterListMode fail here==");
			}
			ControlMicroBasicSelectMode.setTitle(name);

			MyLog.d(TAB,"=setAdapterListMode=str="+name);

			adapterLoadConfig.setOnAdapterLoadConfigListener(new AdapterLoadConfig.OnAdapterLoadConfigListener() {
				@Override
				public void OnAdapterLoadConfigSelect(int position, MyApplication.structMicID_Config config) {
					MyLog.d(TAB,"OnAdapterLoadModeSelect==position="+position+"=name="+config.getname());

					// kb_Mode is stored before the listener call, so the listener reads the new
					// mode if it checks structConfigBasic; the header is then closed and the gain
					// sliders shown again.
					MyApplication.structConfigBasic.setkb_Mode(position);

					ControlMicroBasicSelectMode.setTitle(config.getname());
					ControlMicroBasicSelectMode.setOpen(false);

					layout_LoadMode.setVisibility(View.GONE);
					layout_control_G.setVisibility(View.VISIBLE);

					adapterLoadConfig.notifyDataSetChanged();

					if(listener!=null)listener.OnFragmentControlMicroBasic_ChangeConfig(position,config);
				}
			});
		}
		catch(Exception e)
		{
			MyLog.e(TAB,"=setAdapterListMode fail==");
			e.printStackTrace();
		}
	}

	/**
	 * Marks the gains as custom by setting kb_Mode to 255, but only when it is not already 255, so
	 * repeated slider moves update the title and list once. It uses the model 300 views and field
	 * adapter, and is called only from the G1..G8 listeners, which exist only in that layout.
	 */
	private void kb_ChangeGain()
	{
		MyLog.d(TAB,"=kb_ChangeGain=mode="+MyApplication.structConfigBasic.getkb_Mode());
		if(MyApplication.structConfigBasic.getkb_Mode()!=255)
		{
			MyApplication.structConfigBasic.setkb_Mode(255);
			ControlMicroBasicSelectMode.setTitle(getResources().getString(R.string.controlBasic_kb_ChangeGain));

			adapterLoadConfig.notifyDataSetChanged();
		}
	}

}

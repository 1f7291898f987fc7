/*
 * Shows and toggles one on/off launcher setting held in the static MyApplication.LaucherSetting2.
 * onAttach loads the flag from AppSettings. An Enter-up key, or either click callback from the
 * group view, flips it. setdisplay then redraws child 0, saves the flag through AppSettings and
 * reports a title and a state text to listenerRelpy. The other key and focus callbacks do nothing.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.AppSettings;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingLauncher2 extends BaseFragment {
	public FragmentSettingLauncher2 () {
		
	}
	
	private String TAB = "FragmentSettingLauncher";
	
	private Context context;
	
	private GroupSettingLaucher2 viewGroup;
	private TitleHelpSetting titleHelpSetting;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity().getApplicationContext();
		// Loaded before the view exists, so the delayed setdisplay in onCreateView shows and
		// re-saves the stored value, not whatever the static held before.
		MyApplication.LaucherSetting2 = AppSettings.getInstance(context).getSettingLaucher2();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.e(TAB, "onCreateView : ");
		
		View view = inflater.inflate(R.layout.fragment_setting_laucher2, container, false);
		viewGroup = (GroupSettingLaucher2)view.findViewById(R.id.groupSettingGreeting);
		// Both callbacks ignore position and toggle the same flag, just as an Enter-up key does.
		viewGroup.setOnGroupSettingLaucher2(new GroupSettingLaucher2.OnGroupSettingLaucher2() {
			
			@Override
			public void OnClickSettingGreeting(int position) {
				OnKeyEnterUp();
			}
			
			@Override
			public void OnClickDelSettingGreeting(int position) {
				OnKeyEnterUp();
			}
		});
		
		// After 300 ms the view shows child 0 with the loaded flag, saves it back unchanged,
		// reports its text and then gives child 0 focus.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setdisplay();
				viewGroup.setFocusChildView(0);
			}
		}, 300);
	  	
	  	titleHelpSetting = (TitleHelpSetting)view.findViewById(R.id.TitleHelpSetting);
	  	showGuideline();
		return view;
	}
	
	@Override
	public void OnKeyEnterDown() {
		
	}

	@Override
	public void OnKeyEnterUp() {
		MyLog.d(TAB, "=OnKeyEnterUp==" + MyApplication.LaucherSetting2);
		// The flag flips before the redraw: true becomes false, so child 0 is shown off, false is
		// saved and setting_Launcher_6 is reported.
		MyApplication.LaucherSetting2 = !MyApplication.LaucherSetting2;

		setdisplay();
	}
	
	private void setdisplay(){
		viewGroup.setDisplayChildView(0, MyApplication.LaucherSetting2);
		
		AppSettings.getInstance(context).saveSettingLaucher2(MyApplication.LaucherSetting2);
		setdataFocus(0);	
	}
	
	@Override
	public void OnUpdateStatusSetting() {
		
	}

	@Override
	public void OnStartFocus(int startIDFocus) {
	}

	@Override
	public void OnClearFocus() {
	}

	@Override
	public void OnDirectionKey(KeyEvent event, int keyCode) {
	}

	@Override
	public void OnOtherKey(int keyCode) {
	}

	@Override
	public void OnKeyboardClick(String result) {
		
	}
	
	@Override
	public void OnEnterBack() {
	}
	protected void showGuideline() {
		titleHelpSetting.setHelp(2, context.getResources().getDrawable(R.drawable.icon_move_2), context.getResources().getString(R.string.setting_help1));
		titleHelpSetting.setHelp(3, context.getResources().getDrawable(R.drawable.icon_ok), context.getResources().getString(R.string.setting_help2));
		titleHelpSetting.setHelp(4, context.getResources().getDrawable(R.drawable.icon_trolai_tat), context.getResources().getString(R.string.setting_help4));
		
	}
	/**
	 * Position is only logged. The reported text depends on the flag alone: setting_Launcher_5
	 * when true, setting_Launcher_6 when false. Nothing is sent when listenerRelpy is null.
	 */
	private void setdataFocus(int Position) {	
		MyLog.d(TAB, "=setdataFocus=index="+Position);
		String Data4 ="";
		if (MyApplication.LaucherSetting2){
			Data4 = context.getResources().getString(R.string.setting_Launcher_5);
		}else {
			Data4 =  context.getResources().getString(R.string.setting_Launcher_6);
		}
		
		if (listenerRelpy!=null){
			listenerRelpy.OnReplyFocus(context.getResources().getString(R.string.setting_Launcher_title1), Data4);
		}
	}
	private String getNameFragment() {
		return "SETTING_LAUNCHER";
	}

}

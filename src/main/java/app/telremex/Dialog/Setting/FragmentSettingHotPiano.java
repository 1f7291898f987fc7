/*
 * Shows one on/off row bound to MyApplication.flagPianoHotSong. Releasing ENTER, or clicking
 * either control of the row, flips the flag and redraws the row. It then sends the label and new
 * state text through listenerRelpy.OnReplyFocus and tells the host activity through
 * OnUpdateSettingHotPiano. Arrow and other keys do nothing, since there is no second item to move
 * to. The host activity has to implement OnFragmentSettingHotPianoListener, because onAttach casts
 * it.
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

import vn.com.telremex.cloudkaraoke.R;

/**
 * Settings page with the one "hot piano" on/off option (MyApplication.flagPianoHotSong); each
 * toggle is handed to the activity, which saves it. Same shape as FragmentSettingLauncher2.
 */
public class FragmentSettingHotPiano extends BaseFragment {
	private String TAB = "FragmentSettingHotPiano";

	private Context context;

	private GroupSettingHotPiano viewGroup;
	private TitleHelpSetting titleHelpSetting;
	private OnFragmentSettingHotPianoListener listener;

	public interface OnFragmentSettingHotPianoListener {
		void OnUpdateSettingHotPiano();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Application context, used for the help texts and in setdisplay.
		context = getActivity().getApplicationContext();
		// The cast throws ClassCastException if the activity does not implement the listener.
		listener = (OnFragmentSettingHotPianoListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.e(TAB, "onCreateView : ");

		View view = inflater.inflate(R.layout.fragment_setting_hot_piano, container, false);
		viewGroup = (GroupSettingHotPiano)view.findViewById(R.id.groupSettingHotPiano);
		// Both callbacks ignore the position and go through OnKeyEnterUp, so a tap does the same
		// as ENTER.
		viewGroup.setOnGroupSettingHotPiano(new GroupSettingHotPiano.OnGroupSettingHotPiano() {

			@Override
			public void OnClickSetting(int position) {
				OnKeyEnterUp();
			}

			@Override
			public void OnClickDelSetting(int position) {
				OnKeyEnterUp();
			}
		});

		// Delayed so the group has laid out its row before it is focused.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Draws the current state before the row is focused.
				setdisplay();
				viewGroup.setFocusChildView(0);
			}
		}, 300);

		titleHelpSetting = (TitleHelpSetting)view.findViewById(R.id.TitleHelpSetting);
		// Fills help slots 2, 3 and 4, as FragmentSettingGridBase.showGuideline does.
		titleHelpSetting.setHelp(2, context.getResources().getDrawable(R.drawable.icon_move_2), context.getResources().getString(R.string.setting_help1));
		titleHelpSetting.setHelp(3, context.getResources().getDrawable(R.drawable.icon_ok), context.getResources().getString(R.string.setting_help2));
		titleHelpSetting.setHelp(4, context.getResources().getDrawable(R.drawable.icon_trolai_tat), context.getResources().getString(R.string.setting_help4));
		return view;
	}

	@Override
	public void OnKeyEnterDown() {
	}

	@Override
	public void OnKeyEnterUp() {
		MyLog.d(TAB, "=OnKeyEnterUp==" + MyApplication.flagPianoHotSong);
		// Flipped first, so setdisplay and the listener both see the new value.
		MyApplication.flagPianoHotSong = !MyApplication.flagPianoHotSong;
		setdisplay();
		if (listener != null) {
			listener.OnUpdateSettingHotPiano();
		}
	}

	private void setdisplay() {
		// Row 0 is the only row, shown with the flag's current value.
		viewGroup.setDisplayChildView(0, MyApplication.flagPianoHotSong);
		if (listenerRelpy != null) {
			// Shows the setting's label with setting_Launcher_5 when the flag is on and
			// setting_Launcher_6 when it is off.
			listenerRelpy.OnReplyFocus(context.getResources().getString(R.string.setting_Base_HotPiano),
					context.getResources().getString(MyApplication.flagPianoHotSong ? R.string.setting_Launcher_5 : R.string.setting_Launcher_6));
		}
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

	/**
	 * Left empty: with a single row there is nowhere to move the focus.
	 */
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
}

/*
 * Edits two piano settings, a timer choice and a number, both kept in private SharedPreferences
 * under the keys Minute and Volumn. Group positions 1 to 4 stand for 1, 2, 5 and 0 minutes.
 * Positions 5 and 6 lower and raise the number shown in the text view. Moving focus over a timer
 * item only records storeMinute and reports it, and Enter-down saves it. Number steps are saved as
 * they happen, and every change is reported to listenerRelpy as a title and a value.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingPiano extends BaseFragment {

	private Context context;
	private TitleHelpSetting titleHelpSetting;
	private GroupSettingPiano group;
	private ViewSettingPianoText text;
	private String TAB="FragmentSettingPiano";
	private SharedPreferences settings;
	/**
	 * Minutes of the timer item last focused or loaded in onStart; written to preferences only on
	 * Enter-down.
	 */
	private int storeMinute = 0;
	
	private String data1, data2, phut, line4;
	/**
	 * Last focused group position. The value 5 marks that the lower item was already reached, so
	 * the next landing on it lowers the number.
	 */
	private int storePosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_setting_piana, container, false);
		context = getActivity().getApplicationContext();
		
		settings = context.getSharedPreferences(TAB, Context.MODE_PRIVATE);
		
		group = (GroupSettingPiano)view.findViewById(R.id.groupLayout);
		group.setOnBaseViewGroupListener(new BaseViewGroup.OnBaseViewGroupListener() {
			
			@Override
			public void OnBaseGroupClick(BaseViewGroup view) {
				
			}

			@Override
			public void OnBaseGroupChangeFocus(BaseView view) {
				group.checkSpecialItemVolume(view.getPosition());
			}
		});
		
		group.setOnGroupSettingPianoListener(new GroupSettingPiano.OnGroupSettingPianoListener(){

			@Override
			public void OnChangeText(String name, String data) {
				// Text for the timer title is parsed as minutes, falling back to 1 when it is not
				// a number. Any other name is taken as the number setting, falling back to 0.
				if (name.equals(data1)){
					int number=1;
					try {
						number = Integer.parseInt(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					saveMinute(number);
					if (listenerRelpy!=null)
						listenerRelpy.OnReplyFocus(name, number+" "+phut);
					checkAllPiano();
				}else {
					int number=0;
					try {
						number = Integer.parseInt(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					saveVolumn(number);
					if (listenerRelpy!=null)
						listenerRelpy.OnReplyFocus(name, data);
				}
				
			}
		});
		
	  	text = (ViewSettingPianoText)view.findViewById(R.id.textNumber);
	  	
	  	data1 = getResources().getString(R.string.settinf_piano_6);
	  	data2 = getResources().getString(R.string.settinf_piano_7);
	  	phut = getResources().getString(R.string.settinf_piano_8);
	  	line4 = getResources().getString(R.string.settinf_piano_4);
	  	
	  	/****************** THE MAIN LAYOUT **********************/
    	titleHelpSetting = (TitleHelpSetting)view.findViewById(R.id.TitleHelpSetting);
	  	/**
	     * Create Guideline
	     */
    	showGuideline();
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (text!=null){
			int saveVolume = loadVolumn();
			
			text.setTextNumber(saveVolume);
		}
		
		if (group!=null){
			int saveMinute = loadMinute();
			
			if (listenerRelpy!=null){
				listenerRelpy.OnReplyFocus(data1, saveMinute+" "+phut);
			}
			storeMinute = saveMinute;
			
			// Maps stored minutes to items, checking and focusing the item: 0 to 4, 1 to 1, 2 to
			// 2, 5 to 3, and any other value to 4. With nothing stored, loadMinute gives 1, so
			// item 1 is chosen.
			if (saveMinute==0){
				group.checkPiano(4);
				group.setMyItemFocus(4);
			}else if (saveMinute==1){
				group.checkPiano(1);
				group.setMyItemFocus(1);
			}else if (saveMinute==2){
				group.checkPiano(2);
				group.setMyItemFocus(2);
			}else if (saveMinute==5){
				group.checkPiano(3);
				group.setMyItemFocus(3);
			}else {
				group.checkPiano(4);
				group.setMyItemFocus(4);
			}
		}
	}
	
	private void saveMinute(int Minute){
		// commit writes synchronously; without preferences the value is dropped.
		if(settings!=null){
  			
  			SharedPreferences.Editor editor = settings.edit();
  			
  			editor.putInt("Minute", Minute);
  			editor.commit();
  		}
	}
	
	private void saveVolumn(int Volume){
		if(settings!=null){
  			
  			SharedPreferences.Editor editor = settings.edit();
  			
  			editor.putInt("Volumn", Volume);
  			editor.commit();
  		}
	}
	
	private int loadMinute(){
		int data = 1;
		if(settings!=null){
 			// With nothing stored the timer defaults to 1 minute.
 			data = settings.getInt("Minute", 1);
 		}
		
		return data;
	}
	private int loadVolumn(){
		int data = 1;
		if(settings!=null){
 			// The stored default is 0; the initial 1 is returned only when settings is null.
 			data = settings.getInt("Volumn", 0);
 		}
		
		return data;
	}
	@Override
	public void OnKeyboardClick(String result) {
		
	}

	@Override
	public void OnEnterBack() {
		
	}

	@Override
	public void OnDirectionKey(KeyEvent event, int keyCode) {
		if (group!=null){
			BaseView v = null;
			if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
				v = group.getLeftChildFocus();
			}else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
				v = group.getRightChildFocus();
			}else if (keyCode==KeyEvent.KEYCODE_DPAD_UP){
				v = group.getTopChildFocus();
			}else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
				v = group.getBottomChildFocus();
			}
			
			changeTextKeyboard(v);
		}
	}

	@Override
	public void OnOtherKey(int keyCode) {
		
	}

	@Override
	public void OnKeyEnterDown() {
		if (group!=null){
			BaseView v = group.enterDownChildView();
			// Only timer items 1 to 4 react. The item is checked and the minute recorded by the
			// last focus move is saved, so checkAllPiano then reads that new value.
			if (v!=null && v.getPosition()<=4){
				group.checkPiano(v.getPosition());
				saveMinute(storeMinute);
				listenerRelpy.OnReplyFocus(data1, storeMinute+" "+phut);
				
				checkAllPiano();
			}
		}
	}

	@Override
	public void OnKeyEnterUp() {
		if (group!=null){
			group.enterUpChildView();
		}
	}
	
	/*************************/
	
	@Override
	public void OnStartFocus(int startIDFocus) {
		
	}

	@Override
	public void OnClearFocus() {
		
	}

	@Override
	public void OnUpdateStatusSetting() {
		
	}
	/**
	 * Positions 1 to 4 only record and report a minute. checkAllPiano still reads the saved value,
	 * so the check mark stays on the saved item until Enter-down. For example, focus on 3 sets
	 * storeMinute to 5 and reports "5" with the minute text.
	 */
	private void changeTextKeyboard(BaseView v) {
		if (v!=null && listenerRelpy!=null){
			switch (v.getPosition()) {
			case 1:
				listenerRelpy.OnReplyFocus(data1, 1+" "+phut);
				storeMinute = 1;
				storePosition = 1;
				checkAllPiano();
				break;
			case 2:
				listenerRelpy.OnReplyFocus(data1, 2+" "+phut);
				storeMinute = 2;
				storePosition = 2;
				checkAllPiano();
				break;
			case 3:
				listenerRelpy.OnReplyFocus(data1, 5+" "+phut);
				storeMinute = 5;
				storePosition = 3;
				checkAllPiano();
				break;
			case 4:
				listenerRelpy.OnReplyFocus(line4, "");
				storeMinute = 0;
				storePosition = 4;
				checkAllPiano();
				break;
			case 5:
				// The first landing on 5 only shows the current number. A later landing while
				// storePosition is still 5 lowers it by one and saves what the view holds
				// afterwards.
				if (storePosition==5){
					int p = text.getTextNumber();
					p--;
					text.setTextNumber(p);
					int p1 = text.getTextNumber();
					listenerRelpy.OnReplyFocus(data2, p1+"");
					saveVolumn(p1);
				}else {
					int p1 = text.getTextNumber();
					listenerRelpy.OnReplyFocus(data2, p1+"");
					storePosition = 5;
				}
				break;
			case 6:
				// Raising sets storePosition to 5, so the next landing on 5 lowers the number at
				// once.
				storePosition = 5;
				int p = text.getTextNumber();
				p++;
				text.setTextNumber(p);
				int p1 = text.getTextNumber();
				listenerRelpy.OnReplyFocus(data2, p1+"");
				saveVolumn(p1);
				break;
			}
		
		}
	}
	
	/**
	 * Re-checks the item for the saved minute, using the same mapping as onStart but without
	 * moving focus.
	 */
	private void checkAllPiano(){
		if (group!=null){
			int saveMinute = loadMinute();
			
			if (saveMinute==0){
				group.checkPiano(4);
			}else if (saveMinute==1){
				group.checkPiano(1);
			}else if (saveMinute==2){
				group.checkPiano(2);
			}else if (saveMinute==5){
				group.checkPiano(3);
			}else {
				group.checkPiano(4);
			}
		}
	}
	
	protected void showGuideline() {
		titleHelpSetting.setHelp(1, context.getResources().getDrawable(R.drawable.icon_move_3), context.getResources().getString(R.string.setting_help6));
		titleHelpSetting.setHelp(2, context.getResources().getDrawable(R.drawable.icon_move_2), context.getResources().getString(R.string.setting_help1));
		titleHelpSetting.setHelp(3, context.getResources().getDrawable(R.drawable.icon_ok), context.getResources().getString(R.string.setting_help2));
		titleHelpSetting.setHelp(4, context.getResources().getDrawable(R.drawable.icon_trolai_tat), context.getResources().getString(R.string.setting_help4));
		
	}
}

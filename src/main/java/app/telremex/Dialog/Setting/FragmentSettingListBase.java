/*
 * Base for settings screens that show a vertical list of options, with one focused row and one
 * stored choice. Subclasses supply the adapter and the hooks that read and write the stored
 * choice. The base moves focus with D-pad up and down, stores a choice on Enter-down or a click,
 * and switches glow states on the visible rows. positionFocus is the shared cursor: focus moves,
 * clicks and status updates set it and report the row's title and name through listenerRelpy.
 * Enter-up releases the pressed row and asks the listener to change fragment for it.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.cloudkaraoke.R;

public abstract class FragmentSettingListBase extends BaseFragment implements AdapterImageListSetting.OnAdapterImageSettingListener{
	private String TAB = "FragmentSettingListBase";
	
	private Context context;
	protected ListView listView;
	private LinearLayout gridLayout_Setting, ListLayout_Setting;
	private TitleHelpSetting titleHelpSetting;
	private MainActivity mainActivity;
	
	/**
	 * Adapter index of the focused row. It is 0 until the delayed start-up step replaces it with
	 * the stored choice from getSettingData.
	 */
	private int positionFocus = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyLog.d(TAB, "=onCreateView==");
		
		context = getActivity().getApplicationContext();
		
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		
		gridLayout_Setting = (LinearLayout)view.findViewById(R.id.gridLayout_Setting);
		gridLayout_Setting.setVisibility(View.INVISIBLE);
		ListLayout_Setting = (LinearLayout)view.findViewById(R.id.ListLayout_Setting);
		ListLayout_Setting.setVisibility(View.VISIBLE);
		
		listView = (ListView) view.findViewById(R.id.listview_Setting);
	  	
		AdapterImageListSetting adapter = LoadData();
		MyLog.d(TAB, "==onCreateView adapter="+adapter.getCount()+"=positionFocus="+positionFocus);
		
		adapter.setOnAdapterImageSettingListener(this);
	  	listView.setAdapter(adapter);
	  	
	  	/****************** THE MAIN LAYOUT **********************/
    	titleHelpSetting = (TitleHelpSetting)view.findViewById(R.id.TitleHelpSettingList);
	  	/**
	     * Create Guideline
	     */
    	showGuideline();
    	
    	// After 300 ms focus jumps to the stored choice: the list selects it, the subclass marks
    	// it, its text is reported and its row glow becomes focusable and selectable. The row is
    	// looked up with the adapter index as the child index, so a null child is skipped.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				positionFocus = getSettingData();
				
				listView.setSelection(positionFocus);
				
				setSelectDataNew(positionFocus);
				
				//set data focus
				setdataFocus(positionFocus);
				
				View mView = listView.getChildAt(positionFocus);
		        if(mView != null){
		        	SettingGlowListView glow = (SettingGlowListView)mView.findViewById(R.id.SettingGlowListView);
		        	if (glow!=null){
		        		glow.setFocusable(true);
		        		glow.setSelectable(true);
		        	}
		        }
			}
		}, 300);
	  	
		return view;
	}
	
	protected abstract AdapterImageListSetting LoadData();
	
	@Override
	public void OnDirectionKey(KeyEvent event, int keyCode) {
		MyLog.d(TAB, "=OnDirectionKey=event="+keyCode+"=positionFocus="+positionFocus);

		int position = 0;
		
		// Up and down move focus by one row through nextFocusItemPosition, which also updates
		// positionFocus. Any other key keeps the current row, and the list then scrolls to the
		// result.
		if (keyCode==KeyEvent.KEYCODE_DPAD_UP){
			position = nextFocusItemPosition(positionFocus, -1);
		}else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
			position = nextFocusItemPosition(positionFocus, 1);
		}else {
			position = positionFocus;
		}
		
		listView.smoothScrollToPosition(position);
	}
	
	@Override
	public void OnOtherKey(int keyCode) {
		MyLog.d(TAB, "==OnOtherKey=");
	}

	@Override
	public void OnKeyEnterDown() {
		MyLog.d(TAB, "==OnKeyEnterDown=");
		pressDownItem(positionFocus);
	}

	@Override
	public void OnKeyEnterUp() {
		MyLog.d(TAB, "==OnKeyEnterUp=");
		pressUpItem(positionFocus);

		// After the release the listener is asked to change fragment, receiving the fragment name,
		// the row's ID and the row's name with focus false.
		if (listenerRelpy!=null){
			listenerRelpy.OnChangeFragment(getNameFragment(),getIDObject(positionFocus), getNameObject(positionFocus, false));
		}
	}
	
	@Override
	public void OnStartFocus(int startIDFocus) {
		MyLog.i(TAB,"OnStartFocus : "+startIDFocus);
		
	}

	@Override
	public void OnClearFocus() {
		MyLog.i(TAB,"OnClearFocus");
	}

	@Override
	public void OnUpdateStatusSetting() {
		// Re-reads the stored choice and moves focus and selection onto it. For example, stored 3
		// while focus is on 1 moves focus from 1 to 3.
		int nextPosition = getSettingData();
		changeFocusItemPosition(positionFocus, nextPosition);
	}
	
	@Override
	public void OnEnterBack() {
	}
	
	protected void showGuideline() {
		MyLog.d(TAB, "==showGuideline="+getNameFragment());
		titleHelpSetting.setHelp(2, context.getResources().getDrawable(R.drawable.icon_move_2), context.getResources().getString(R.string.setting_help1));
		titleHelpSetting.setHelp(3, context.getResources().getDrawable(R.drawable.icon_ok), context.getResources().getString(R.string.setting_help2));
		titleHelpSetting.setHelp(4, context.getResources().getDrawable(R.drawable.icon_trolai_tat), context.getResources().getString(R.string.setting_help4));
	}

	/**
	 * Moves focus from currenItem by next rows, clamped to the list. With 5 items, DOWN from 4
	 * gives 5, past the end, so 4 is kept; UP from 0 gives -1, so 0 is kept. The old row goes to
	 * setFocusDataOld before the new one is reported. Returns -1 when there is no list.
	 */
	private int nextFocusItemPosition(int currenItem, int next) {
		MyLog.d(TAB, "=nextFocusItemPosition=position="+currenItem+"=next="+next);
		if(listView==null){
			return -1;
		}
		
		int moveLimitPrev = -1;
		int nextItem = (currenItem + next);
		int numChildLimit  = listView.getAdapter().getCount();
		// clamp to the first or last item when moving past the list bounds
		if(nextItem >= numChildLimit || nextItem <= moveLimitPrev){
			if (next>0){
				nextItem = numChildLimit - 1;
			}else {
				nextItem =  moveLimitPrev + 1;
			}
		}
		
		positionFocus = nextItem;
		
		setFocusDataOld(currenItem);
		
		setdataFocus(nextItem);
		
		listView.smoothScrollToPosition(nextItem);
	    
	    // ListView children are only the rows on screen, so an adapter index is shifted by the
	    // first visible position: with firstVisibile 3, item 5 is child 2. An off-screen row gives
	    // null and is skipped.
	    int firstVisibile = listView.getFirstVisiblePosition();
		View mView = listView.getChildAt(currenItem - firstVisibile);
		if(mView != null){
			SettingGlowListView glow = (SettingGlowListView)mView.findViewById(R.id.SettingGlowListView);
			if (glow!=null)
		    	glow.clearFocus();
		}
		
		View mView1 = listView.getChildAt(nextItem - firstVisibile);
		if(mView1 != null){
			SettingGlowListView glow = (SettingGlowListView)mView1.findViewById(R.id.SettingGlowListView);
			if (glow!=null)
		    	glow.setFocusable(true);
		}
	    
	    return nextItem;
	}
	private void setdataFocus(int Position) {	
		
		// setFocusDataNew runs only when a listener is set, together with the report of the title
		// and the focused name.
		if (listenerRelpy!=null){
			listenerRelpy.OnReplyFocus(getNameTitle(), getNameObject(Position,  true));
			setFocusDataNew(Position);
		}
	}
	
	/**
	 * Drops the selectable state from every row currently on screen, so only a row marked
	 * afterwards stays selected.
	 */
	private void clearSelect(){
		MyLog.d(TAB, "=clearSelect=positionFocus="+positionFocus+"=getChildCount="+listView.getChildCount());
		
		for (int i = 0; i < listView.getChildCount(); i++) {
			View mView1 = listView.getChildAt(i);
			if(mView1 != null){
				SettingGlowListView glow = (SettingGlowListView)mView1.findViewById(R.id.SettingGlowListView);
				if (glow!=null && glow.getSelectable()){
			    	glow.setSelectable(false);
				}
			}
		}
	}
	
	/**
	 * Makes newItem both the focused and the stored choice. The subclass hears of the old row only
	 * when it differs, and all visible rows are unselected. setSettingData and setSelectDataNew
	 * store the new row, then the list scrolls and the glows move.
	 */
	private void changeFocusItemPosition(int oldItem, int newItem){
		MyLog.d(TAB, "=changeFocusItemPosition=oldItem="+oldItem+"=newItem="+newItem);
		
		//CHECK CHANGING DATA
		if (oldItem!=newItem){
			setFocusDataOld(oldItem);
		}
		
		setdataFocus(newItem);
		
		//1. clear all select
		clearSelect();
		setSettingData(newItem);
		setSelectDataNew(newItem);
		
		positionFocus = newItem;
		
		listView.smoothScrollToPosition(positionFocus);
	
        int firstVisibile = listView.getFirstVisiblePosition();
		View mView = listView.getChildAt(oldItem - firstVisibile);
		if(mView != null){
			SettingGlowListView glow = (SettingGlowListView)mView.findViewById(R.id.SettingGlowListView);
			if (glow!=null){
		    	glow.clearFocus();
		    	glow.setSelectable(false);
			}
		}
		
		View mView1 = listView.getChildAt(newItem - firstVisibile);
		if(mView1 != null){
			SettingGlowListView glow = (SettingGlowListView)mView1.findViewById(R.id.SettingGlowListView);
			if (glow!=null){
		    	glow.setFocusable(true);
		    	glow.setSelectable(true);
			}
		}
	}
	@Override
	public void OnItemClick(int position) {
		MyLog.e(TAB, TAB+" - OnItemClickListener");
		
		// A click focuses and stores the clicked row, then asks the subclass to apply it through
		// callSwitchTheme.
		changeFocusItemPosition(positionFocus, position);
		
		//send action switch theme
		this.callSwitchTheme();
	}
	/****************************/
	private void pressDownItem(int position){
		// Enter-down makes the focused row the stored choice, but only when that row is on screen.
		// The previously stored row loses its selection first. Then setSettingData,
		// setSelectDataNew and callSwitchTheme run, and the row glow shows pressed and selected.
		MyLog.d(TAB, "=pressDownItem=position="+position);
		int firstVisibile = listView.getFirstVisiblePosition();
        
		// Clears the glow of the previously stored item, indexed relative to the first visible row.
		View mView1 = listView.getChildAt(getSettingData() - firstVisibile);
		MyLog.d(TAB, "=pressDownItem=position="+position+"=getSettingData="+getSettingData());
		if (mView1!=null){
			MyLog.d(TAB, "=pressDownItem=HERE=");
			clearSelect();
			
			SettingGlowListView glow = (SettingGlowListView)mView1.findViewById(R.id.SettingGlowListView);
			if (glow!=null){
		    	glow.setSelectable(false);
			}
		}
		
		View mView = listView.getChildAt(position - firstVisibile);
		
        if(mView != null){
        	//set super Item
        	setSettingData(position);
        	setSelectDataNew(position);
        	callSwitchTheme();//send action switch theme
        	
        	//check pressed
        	SettingGlowListView glow = (SettingGlowListView)mView.findViewById(R.id.SettingGlowListView);
        	if (glow!=null && !glow.isPressed()){
        		glow.setPressed(true);
        		glow.setSelectable(true);
        	}
        }
        
	}
	
	/**
	 * Releases the pressed glow set by pressDownItem and leaves the stored choice unchanged.
	 */
	private void pressUpItem(int position){
		int firstVisibile = listView.getFirstVisiblePosition();
        
		View mView = listView.getChildAt(position - firstVisibile);
		
        if(mView != null){
        	//check pressed
        	SettingGlowListView glow = (SettingGlowListView)mView.findViewById(R.id.SettingGlowListView);
        	if (glow!=null && glow.isPressed()){
        		glow.setPressed(false);
        	}
        }
	}

	@Override
	public void OnKeyboardClick(String result) {
		
	}
	/*********************
	 *****Khai báo data của ông trong Settings****
	 ************************/
	 //Truyền data mới vào
	protected abstract void setSelectDataNew(int num);
	 //Truyền data cũ vào
	protected abstract void setSelectDataOld(int num);
	
	//Trả về Dieu Khien object hiện tại
	protected abstract int getSettingData();
	//Setting lai dieu khien
	protected abstract void setSettingData(int pos);
	
	protected abstract void callSwitchTheme();
	
	protected abstract String getNameFragment();
	
	protected abstract String getNameTitle();
	
	/**
	 * focus is true for the text reported while a row is focused, and false for the name sent with
	 * OnChangeFragment.
	 */
	protected abstract String getNameObject(int position, boolean focus);
	
	protected abstract String getIDObject(int position);
	
	protected abstract void setFocusDataOld(int pos);
	protected abstract void setFocusDataNew(int pos);
}

/*
 * Base for song-list fragments that keeps one focused row index in a ListView and moves it with
 * remote keys. Subclasses fill the list in loadStartData, called after the views are found, and in
 * loadSearchData, called after the index is reset to 0. Key handlers move positionFocus through
 * nextFocusItemPosition, which calls the subclass hooks for the old and new rows and updates the
 * glow of visible rows. Action keys pass the current index to the subclass.
 */
package app.telremex.Fragment.Song;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.GlowView;
import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public abstract class FragmentSongBase extends BaseFragment{		
	/**
	 * Tag used for every log line in this class.
	 */
	private String TAB = "FragmentSongBase";
	
	//VIEW_XML
	protected ListView listView;	
	protected LinearLayout layoutShowThongBao;
	
	/**
	 * Adapter index of the focused row. It changes only through nextFocusItemPosition or a search
	 * reset.
	 */
	private int positionFocus = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyLog.d(TAB, "==onCreateView==");
 
		View v = inflater.inflate(R.layout.fragment_song, container, false);
		
		layoutShowThongBao = (LinearLayout) v.findViewById(R.id.layoutShowThongBao);
		listView = (ListView) v.findViewById(R.id.listview);
        
        // Runs after listView is assigned, so subclasses can set its adapter here.
        loadStartData();
	    	        
		return v;	
	}
		
	@Override
	public void OnDirectionKey(KeyEvent event, int keycode) {
		switch (keycode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			{
				nextFocusItemPosition(positionFocus, -1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				nextFocusItemPosition(positionFocus, 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT :
		case KeyEvent.KEYCODE_DPAD_RIGHT :	
			{
				
			}
			break;

		default:
			break;
		}

		// Scrolls even when the move was rejected or the key was left or right, keeping the
		// focused row in view.
		listView.smoothScrollToPosition(positionFocus);		
	}
	
	@Override
	public void OnOtherKey(int keyCode) {
		switch (keyCode) {
		// Page keys jump five rows. A jump past either end is rejected rather than clamped, e.g.
		// from row 3 of 5, page down leaves focus at 3.
		case KeyEvent.KEYCODE_PAGE_DOWN:
			{				
				nextFocusItemPosition(positionFocus, 5);
			}
			break;
		case KeyEvent.KEYCODE_PAGE_UP:
			{
				nextFocusItemPosition(positionFocus, -5);
			}
			break;
				
		case 124:
			{				
				onKeyFirstSongFragment(positionFocus);
			}
			break;
				
		case 126:
			{				
				onKeyPlaySongFragment(positionFocus);
			}
			break;
			
		default:
			break;
		}
		
		listView.smoothScrollToPosition(positionFocus);
	}
	
	@Override
	public void OnClearFocus() {
	}
	
	@Override
	public void OnStartFocus(int keycode) {
	}
		
	@Override
	public void OnKeyEnterDown() {
		onKeyEnterSongFragment(positionFocus);
	}

	@Override
	public void OnKeyEnterUp() {
		
	}
	
	@Override
	public void OnKeyboardClick(String key){
		MyLog.i(TAB, "OnKeyboardClick : " + key);
		
		// Reset before loading so the subclass sees focus on the first result.
		positionFocus = 0;
		loadSearchData(key);
	}
	
	protected abstract void loadStartData();
	protected abstract void loadSearchData(String key);
	protected abstract void onKeyEnterSongFragment(int viewPosition);
	protected abstract void onKeyFirstSongFragment(int viewPosition);
	protected abstract void onKeyPlaySongFragment(int viewPosition);	
	protected abstract void setFocusDataOld(int position);
	protected abstract void setFocusDataNew(int position);
	/*
	 *	Chuyen tiep focus den item song khac
	 */	
	private int nextFocusItemPosition(int viewPosition, int next){		
		MyLog.e(TAB, "nextFocusItemPosition : position = " + viewPosition + " -- next = " + next); 
		
		if(listView == null){
			return -1;
		}
		
		int focusPositionNow = viewPosition;
		int focusPositionNext = focusPositionNow + next;
		
		// A target outside 0 to count-1 returns -1 with no change of state. This step needs an
		// adapter already set on listView.
		if(focusPositionNext >= listView.getAdapter().getCount() || focusPositionNext < 0){
			return -1;
		} else{						
			// positionFocus is updated before the hooks run, so subclasses see the new index.
			positionFocus = focusPositionNext;
			
			setFocusDataOld(viewPosition);
			setFocusDataNew(focusPositionNext);
			
			listView.smoothScrollToPosition(positionFocus);		
			
			// ListView children exist only for visible rows, so adapter positions are turned into
			// child indexes: with first visible 10, position 12 is child 2. A row off screen
			// yields null; only its glow update is skipped, because the data hooks have already
			// run.
			int firstPositionFocus = listView.getFirstVisiblePosition();
			
			View viewGroupCurrent = listView.getChildAt(viewPosition - firstPositionFocus);	
			if (viewGroupCurrent != null) {
				GlowView glowView = (GlowView) viewGroupCurrent.findViewById(R.id.GlowView);
				if(glowView != null){
					glowView.clearFocus();
				}	
				MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent NOT NULL");
			} else{
				MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent IS NULL");
			}
			
			View viewGroupNext = listView.getChildAt(focusPositionNext - firstPositionFocus);
			if (viewGroupNext != null) {	
				GlowView glowView = (GlowView) viewGroupNext.findViewById(R.id.GlowView);
				if(glowView != null){
					glowView.setFocusable(true);
				}
				MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext NOT NULL");
			} else{
				MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext IS NULL");
			}
			
			// Callers in this class ignore the return value.
			return focusPositionNext;
		}				
	}
	
	/**
	 * Marks a row's glow focusable without changing positionFocus. Returns the given position, or
	 * -1 before the list view exists.
	 */
	public int startFocusItemPosition(int viewPosition){				
		if(listView == null){
			return -1;
		}
		
		int firstPositionFocus = listView.getFirstVisiblePosition();
		
		View viewGroupNext = listView.getChildAt(viewPosition - firstPositionFocus);
		if (viewGroupNext != null) {	
			GlowView glowView = (GlowView) viewGroupNext.findViewById(R.id.GlowView);
			if(glowView != null){
				glowView.setFocusable(true);
			}
			MyLog.e(TAB, "startFocusItemPosition : NOT NULL");
		} else{
			MyLog.e(TAB, "startFocusItemPosition : IS NULL");
		}
		
		return viewPosition;	
	}
}

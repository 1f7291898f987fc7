/*
 * Shows the song-action menu as a dialog placed by two offsets, and closes itself before passing
 * the chosen row's id to its listener. getView wires the offset view and the DSongGroupView with
 * the stored song and favourite flag. D-pad keys are relayed to the group to move focus or
 * activate the focused row. Showing and dismissing set and clear a shared application flag.
 */
package app.telremex.Fragment.Song;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.telremex.Dialog.BaseDialog;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;

import vn.com.telremex.cloudkaraoke.R;

public class DialogItemSong extends BaseDialog{
	/**
	 * Receives the row id after the dialog has been dismissed; it may be null.
	 */
	public OnDialogItemSongListener listener;
	public interface OnDialogItemSongListener{
		public void OnItemClick(int id);
	}
	
	private DSongGroupView viewGroup = null;
	
	private int offsetTop;
	private int offsetRight;
	
	private Song showSong;
	
	private boolean isFavourity;
	
	@Override
	protected int getIdLayout() {
		return R.layout.dialog_itemsong;
	}
	
	public void setOnDialogItemSongListener(OnDialogItemSongListener l){
		listener = l;
	}
				
	public DialogItemSong(int top, int right, boolean isFavourity, Context context, Window window) {
		super(context, window);
		offsetTop = top;
		offsetRight = right;
		this.isFavourity = isFavourity;
	}
	
	/**
	 * This constructor supplies the song that DSongGroupView reads during its first layout.
	 */
	public DialogItemSong(int top, int right, Song showSong, boolean isFavourity, Context context, Window window) {
		super(context, window);
		offsetTop = top;
		offsetRight = right;
		this.isFavourity = isFavourity;
		this.showSong = showSong;
	}

	@Override
	protected View getView(View v) {
		final DGroupOffsetView groupOffsetView = (DGroupOffsetView)v.findViewById(R.id.groupOffsetView);
		groupOffsetView.setShowSong(showSong);
		groupOffsetView.setOffsetDialog(offsetTop, offsetRight);
		// A tap on the offset view closes the dialog without reporting a choice.
		groupOffsetView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		
		viewGroup = (DSongGroupView)v.findViewById(R.id.songGroupView);
		viewGroup.setShowSong(showSong);
		viewGroup.setLayout(isFavourity);
		// The dialog is dismissed first, so the listener runs with the dialog already closing.
		viewGroup.setOnDSongGroupViewListener(new DSongGroupView.OnDSongGroupViewListener() {
			
			@Override
			public void OnItemClick(int id) {
				dismissDialog();
				
				if(listener != null){
					listener.OnItemClick(id);
				}
			}
		});		

		return v;
	}
	
	@Override
	protected void OnShow() {
		// Static flag shared with other code in the app; it is set here and cleared in OnDismiss.
		MyApplication.isFocusDialogFragment = true;
	}

	@Override
	protected void OnDismiss() {
		MyApplication.isFocusDialogFragment = false;		
	}

	@Override
	protected void OnReceiveDpad(KeyEvent event, int keycode) {
		// Arrow keys act only on key release. Enter acts on press and again on release, where it
		// activates the row and closes the dialog.
		if(event.getAction() == KeyEvent.ACTION_UP){
			switch (keycode) {
			case KeyEvent.KEYCODE_DPAD_UP:		
				{
					viewGroup.getTopChildFocus();					
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_DOWN:
				{
				    viewGroup.getBottomChildFocus();
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					viewGroup.getLeftChildFocus();										
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					viewGroup.getRightChildFocus();					
				}
				break;
				
			case KeyEvent.KEYCODE_ENTER:
				{
					viewGroup.enterUpChildView();
					dismissDialog();
				}
				break;		
				
			default:
				break;
			}
		} else if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (keycode) {
			case KeyEvent.KEYCODE_ENTER:	
				{
					viewGroup.enterDownChildView();
				}
				break;
			}
		}
	}

	@Override
	protected int getTimerShow() {
		return 0;
	}
}

/*
 * Shows a song action menu as a dialog. getView binds the offset container and the three-row
 * DSongGroupView to the song, favourite flag and offsets, then forwards a row click to the
 * caller's listener as the row position after asking the dialog to dismiss. On key release, D-pad
 * up and down move focus between rows, and Enter activates the focused row and closes the dialog.
 * A global flag marks the dialog as focused while it is shown.
 */
package app.telremex.Fragment.Playlist;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.telremex.Dialog.BaseDialog;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;

import vn.com.telremex.cloudkaraoke.R;

public class DialogItemSong extends BaseDialog {
	
	/**
	 * Assigned in getView and used by OnReceiveDpad to move focus between rows.
	 */
	private DSongGroupView viewGroup = null;
	private boolean isFav;
	private Song showSong;
	
	//Offset
	private int offsetTop;
	private int offsetRight;
	
	public interface OnDialogItemSongListener{
		public void OnItemClick(int position);
	}
	
	public OnDialogItemSongListener listener;
	public void setOnDialogItemSongListener(OnDialogItemSongListener listener){
		this.listener = listener;
	}

	/**
	 * This constructor leaves showSong null; getView passes it unchanged to both child views.
	 */
	public DialogItemSong(boolean isFav, int offsetTop, int offsetRight, Context context, Window window) {
		super(context, window);
		this.isFav = isFav;
		this.offsetTop = offsetTop;
		this.offsetRight = offsetRight;
	}
	
	public DialogItemSong(Song showSong, boolean isFav, int offsetTop, int offsetRight, Context context, Window window) {
		super(context, window);
		this.isFav = isFav;
		this.offsetTop = offsetTop;
		this.offsetRight = offsetRight;
		this.showSong = showSong;
	}
	
	
	@Override
	protected int getIdLayout() {
		return R.layout.dialog_itemplaylist;
	}

	@Override
	protected int getTimerShow() {
		return 0;
	}

	@Override
	protected View getView(View view) {
		DGroupOffsetView groupOffset = (DGroupOffsetView)view.findViewById(R.id.groupOffsetView);
		groupOffset.setShowSong(showSong);
		groupOffset.setOffsetDialog(offsetTop, offsetRight);
		// Clicking the container dismisses the dialog without notifying the listener.
		groupOffset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
		
		
		viewGroup = (DSongGroupView)view.findViewById(R.id.songGroupView);
		viewGroup.setSongFav(isFav);
		viewGroup.setShowSong(showSong);
		viewGroup.setOnDSongGroupViewListener(new DSongGroupView.OnDSongGroupViewListener() {
			
			@Override
			public void OnItemClick(int position) {
				MyLog.e("DialogItemSong", "OnItemClick -- "+position);
				// Dismissal is requested before the caller's listener runs.
				dismissDialog();
				if(listener != null){
					listener.OnItemClick(position);
				}
			}
		});
		
		return view;
	}

	@Override
	protected void OnShow() {
		// Raised on show and lowered in OnDismiss, so it stays true only while this dialog is up.
		MyApplication.isFocusDialogFragment = true;
	}

	@Override
	protected void OnDismiss() {
		MyApplication.isFocusDialogFragment = false;
	}

	@Override
	protected void OnReceiveDpad(KeyEvent event, int keyCode) {
		// Acting only on ACTION_UP handles each key press once rather than on both down and up.
		if(event.getAction() == KeyEvent.ACTION_UP){
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				viewGroup.getTopChildFocus();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				viewGroup.getBottomChildFocus();
				break;
			case KeyEvent.KEYCODE_ENTER:
				viewGroup.enterDownChildView();
				dismissDialog();
				break;
			}
		}
	}

}

/*
 * Shows a timed dialog that hosts a GroupScoreSetting panel with three score modes and reports the
 * chosen mode number to an optional listener. getView wires up the panel. Picking a row dismisses
 * the dialog and then forwards the row's position. A tap in the back area only dismisses, and
 * hover movement restarts the hide timer. Every D-pad key passed to OnReceiveDpad restarts the
 * hide timer, and arrows and ENTER move or act on row focus. OnShow and OnDismiss set and clear a
 * static flag on MyApplication while the dialog is up.
 */
package app.telremex.Dialog.ScoreSetting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import app.telremex.Dialog.BaseDialog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class DialogScoreSetting extends BaseDialog
{
	/**
	 * The row to focus first. getView turns a negative value into 0, and because rows are numbered
	 * 1 to 3, a value of 0 leaves no row focused.
	 */
	private int position = -1;
	public DialogScoreSetting(Context context, Window window,int position) 
	{
		super(context, window);
		this.position = position;
	}

	private GroupScoreSetting groupScore;
	
	public static interface OnDialogScoreSettingListener
	{
		public void OnScoreSetting(int type); //1 cham diem vui, 2 cham diem chuyen nghiep, 3 tat cham diem
		
	}
	
	private OnDialogScoreSettingListener listener;
	
	public void setOnDialogScoreSettingListener(OnDialogScoreSettingListener listener)
	{
		this.listener = listener;
	}
	
	protected View getView(View view)
	{
		groupScore = (GroupScoreSetting) view.findViewById(R.id.groupScoreSetting);
		groupScore.setOnGroupScoreSetting(new GroupScoreSetting.OnGroupScoreSetting() {
			
			@Override
			public void OnClickScoreSetting(int position) {
				// The dialog is dismissed first. Then the position goes to the listener: 1, 2 or
				// 3, the number the panel gives each row in its onLayout.
				dismissDialog();
				if(listener != null)
				{
					listener.OnScoreSetting(position);
				}
			}
		});
		groupScore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		groupScore.setOnGenericMotionListener(new View.OnGenericMotionListener() {
			
			@Override
			public boolean onGenericMotion(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_HOVER_MOVE)
				{
					startTimerHide();
				}
				return false;
			}
		});
		if(position < 0)
		{
			position = 0;
		}
		groupScore.setFocusChildView(position);
		return view;
	}
	
	protected void OnShow() 
	{
		MyApplication.isFocusDialogScoreSetting = true;
	}

	@Override
	protected void OnDismiss() {
		MyApplication.isFocusDialogScoreSetting = false;
	}

	@Override
	protected int getIdLayout() {
		return R.layout.dialog_score_setting;
	}

	@Override
	protected void OnReceiveDpad(KeyEvent event, int keyCode) 
	{
		this.startTimerHide();
		// ENTER is handled on both press and release, calling enterDownChildView and then
		// enterUpChildView. Arrows and back/escape act only on release, so the repeated DOWN
		// events of a held key do not move focus again.
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			{
				groupScore.getTopChildFocus();
			}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				groupScore.getLeftChildFocus();
			}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				groupScore.getRightChildFocus();
			}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				groupScore.getBottomChildFocus();
			}
				break;
			case KeyEvent.KEYCODE_ENTER:
			{
				groupScore.enterUpChildView();
			}
				break;
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE:
			{				
				dismissDialog();
			}	
				break;
			}
		}
		else
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			{
				groupScore.enterDownChildView();
			}	
				break;
			}
		}
	}

	@Override
	protected int getTimerShow() {
		return 5000;
	}

}

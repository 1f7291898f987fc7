/*
 * Shows a confirm, progress or result dialog for an update and forwards the user's choice to an
 * UpdateDialogListener. setDialogType picks the layout in getIdLayout and the views that getView
 * binds; getView routes the buttons and the view group's callbacks to the listener. Nothing here
 * clears the listener after a callback, so every click or view-group event reaches it. OnShow and
 * OnDismiss toggle a shared MyApplication flag while the dialog is shown.
 */
package app.telremex.Dialog.UpdateLayout;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.BaseLayout.DExampleButton;
import app.telremex.Dialog.BaseDialog;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import com.telremex.karaoke.DeviceConfig;

import vn.com.telremex.cloudkaraoke.R;

public class UpdateDialog extends BaseDialog implements BaseView.OnClickBaseViewListener{

	private static final int TAG_BUTTON_CENTER = 0;
	private static final int TAG_BUTTON_LEFT = 1;
	private static final int TAG_BUTTON_RIGHT = 2;
	
	private DeviceConfig.UpdateInfo	mUpdateInfo;
	private DialogType  mType;
	private UpdateDialogListener mListener;
	
	private BaseViewGroup viewGroup;
    private DExampleButton btnCenter, btnLeft, btnRight;
    private TextView    mTextMessage;
	
	/**
	 * Defaults to the confirm form.
	 */
	public UpdateDialog(Context context, Window window) {
		super(context, window);
		mType = DialogType.SHOW_STATUS_CONFIRM;
	}
	
	/**
	 * getIdLayout and getView both branch on this value, so it needs to be set before the view is
	 * built for the layout and the looked-up ids to match.
	 */
	public void setDialogType(DialogType type){
		mType = type;
	}
	
	/**
	 * Does nothing until getView has bound mTextMessage; the id used depends on the type.
	 */
	public void setMessage(String message) {
		if (mTextMessage != null)
			mTextMessage.setText(message);
	}

	public void setOnUpdateDialogListener (UpdateDialogListener l) {
		mListener = l;
	}
	
	@Override
	protected int getIdLayout() {
		if (mType == DialogType.SHOW_STATUS_CONFIRM){
			return R.layout.dialog_update;
		} else if (mType == DialogType.SHOW_STATUS_RESULT){
			return R.layout.dialog_update_result;
		} else if (mType == DialogType.SHOW_STATUS_PROGRESS){
			return R.layout.dialog_update_progress;
		} else {
			return R.layout.dialog_update;
		}
	}

	@Override
	protected int getTimerShow() {
		// Only the confirm form returns a nonzero timer, 30000; the other forms return 0.
		if (mType == DialogType.SHOW_STATUS_CONFIRM)
			return 30000;
		else
			return 0;
	}
	
	@Override
	protected View getView(View parent) {
		if (mType == DialogType.SHOW_STATUS_CONFIRM){
			viewGroup = (DialogUpdateViewGroup) parent.findViewById(R.id.updateViewGroup);
			btnLeft = (DExampleButton) parent.findViewById(R.id.buttonLeft);
			btnLeft.setTag(TAG_BUTTON_LEFT);
			btnLeft.setOnClickBaseViewListener(this);
			btnRight = (DExampleButton) parent.findViewById(R.id.buttonRight);
			btnRight.setTag(TAG_BUTTON_RIGHT);
			btnRight.setOnClickBaseViewListener(this);
			((DialogUpdateViewGroup)viewGroup).setUpdateDialogViewListener(new DialogUpdateViewGroup.UpdateDialogViewListener() {
				@Override
				public void onUpdateDidCancel() {
					if (mListener != null)
						mListener.onUpdateDidCancel(UpdateDialog.this);
				}

				@Override
				public void onUpdateDidAccepted() {
					if (mListener != null)
						mListener.onUpdateDidAccepted(UpdateDialog.this);
				}
			});
			
			mTextMessage = (TextView) parent.findViewById(R.id.txtUpdateMessage);
		} else if (mType == DialogType.SHOW_STATUS_RESULT){
			viewGroup = (DialogResultViewGroup) parent.findViewById(R.id.resultViewGroup);
			btnCenter = (DExampleButton) parent.findViewById(R.id.buttonCenter);
			btnCenter.setTag(TAG_BUTTON_CENTER);
			btnCenter.setOnClickBaseViewListener(this);
			
			mTextMessage = (TextView) parent.findViewById(R.id.txtResultMessage);
		} else if (mType == DialogType.SHOW_STATUS_PROGRESS){
			viewGroup = (DialogProgressViewGroup) parent.findViewById(R.id.progressViewGroup);
			mTextMessage = (TextView) parent.findViewById(R.id.txtProgressMessage);
		}
		return parent;
	}
	
	@Override
	protected void OnShow() {
		MyApplication.isFocusDialogUpdateTOC = true;
	}
	
	@Override
	protected void OnDismiss() {
		MyApplication.isFocusDialogUpdateTOC = false;
	}
	
	@Override
	protected void OnReceiveDpad(KeyEvent event, int keyCode) {
		MyLog.e("UpdateDialog", "OnReceiveDpad : " + keyCode);
			// Focus moves, and Back or Escape dismiss, on key-up only. Enter is split: the press
			// goes to the view group on key-down and the release on key-up. viewGroup comes from
			// getView, so a key arriving before that would hit a null viewGroup.
			if(event.getAction() == KeyEvent.ACTION_UP){
				switch(keyCode){
				case KeyEvent.KEYCODE_DPAD_RIGHT:{
					viewGroup.getRightChildFocus();
				}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:{
					viewGroup.getLeftChildFocus();
				}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:{
					viewGroup.getBottomChildFocus();
				}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:{
					viewGroup.getTopChildFocus();
				}
					break;
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ESCAPE:
				{
					dismissDialog();
				}
					break;
					case KeyEvent.KEYCODE_ENTER:
					{
						viewGroup.enterUpChildView();
					}break;
				default:
					break;
				}
			}else if(event.getAction() == KeyEvent.ACTION_DOWN){
				switch(keyCode){
					case KeyEvent.KEYCODE_ENTER:
					{
						viewGroup.enterDownChildView();
					}break;
				}
			}
	}

	@Override
	public void OnBaseHover(boolean isEnter, BaseView view) {

	}

	@Override
	public void OnBaseClick(BaseView view) {
		// The tags come from getView, and the unboxing cast relies on each registered button
		// carrying an Integer tag.
		int tag = (Integer) view.getTag();
		MyLog.d("","=OnBaseClick==");

		switch (tag) {
		// Center, which only the result form binds, reports onUpdateDidSelectOk; left reports
		// accepted and right reports cancel.
		case TAG_BUTTON_CENTER:
			if (mListener != null)
				mListener.onUpdateDidSelectOk(this);
			break;
		case TAG_BUTTON_LEFT:
		{
			// ok
			if(mListener != null)
				mListener.onUpdateDidAccepted(this);
		}	
			break;
		case TAG_BUTTON_RIGHT:
		{
			// cancel
			if (mListener != null)
				mListener.onUpdateDidCancel(this);
		}
			break; 
		default:
			break;
		}

	}

	public enum DialogType{
		SHOW_STATUS_CONFIRM,
		SHOW_STATUS_PROGRESS,
		SHOW_STATUS_RESULT
	}
	
	/**
	 * Each callback receives this dialog, so one listener can tell dialogs apart and read
	 * getUpdateInfo.
	 */
	public interface UpdateDialogListener{
		public void onUpdateDidAccepted(UpdateDialog dialog);
		public void onUpdateDidCancel(UpdateDialog dialog);
		public void onUpdateDidSelectOk(UpdateDialog dialog);
	}

	public DeviceConfig.UpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}

	public void setUpdateInfo(DeviceConfig.UpdateInfo mUpdateInfo) {
		this.mUpdateInfo = mUpdateInfo;
	}

}

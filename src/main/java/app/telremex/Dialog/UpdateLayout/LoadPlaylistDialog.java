/*
 * Shows a remote-driven dialog in one of four forms (confirm, progress, result, load-config) and
 * reports the user's answer to a single LoadPlaylistDialogListener. The DialogType set before the
 * view is built steers both getIdLayout and getView. getView looks up that layout's buttons, text
 * views and view group and routes their clicks and callbacks back here. Button clicks, view-group
 * callbacks and dismissDialogAuto all call the listener and then clear it, so a registered
 * listener hears at most one answer. OnShow and OnDismiss raise and lower a shared MyApplication
 * flag while the dialog is showing.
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

public class LoadPlaylistDialog extends BaseDialog implements BaseView.OnClickBaseViewListener{

	/**
	 * getView stores these tags on the buttons, and OnBaseClick reads them back to tell which
	 * button was pressed.
	 */
	private static final int TAG_BUTTON_CENTER = 0;
	private static final int TAG_BUTTON_LEFT = 1;
	private static final int TAG_BUTTON_RIGHT = 2;

	private DeviceConfig.UpdateInfo	mUpdateInfo;
	private DialogType  mType;
	private LoadPlaylistDialogListener mListener;
	private BaseViewGroup viewGroup;
    private DExampleButton btnCenter, btnLeft, btnRight;
    private TextView    mTextMessage, mTextTitle;
	/**
	 * When true, an automatic dismiss reports cancel instead of accepted; see dismissDialogAuto.
	 */
	private boolean flagConfirmExit = false;
	private int typeDialog;
	private Context context;

	/**
	 * Starts in the confirm form, and keeps the context so getView can read string resources.
	 */
	public LoadPlaylistDialog(Context context, Window window) {
		super(context, window);
		mType = DialogType.SHOW_STATUS_CONFIRM;
        typeDialog = 0;
		this.context = context;
	}

	public void setConfirmExit(boolean exit) {
		flagConfirmExit = exit;
	}

	public boolean getConfirmExit() {
		return flagConfirmExit;
	}

	/**
	 * Updates both the header text view and the view group. Each is null until getView has bound
	 * it, so a call made before that has no effect.
	 */
	public void setTitle(String title){
		if (mTextTitle != null)
			mTextTitle.setText(title);
		if (viewGroup != null)
			viewGroup.setTitleString(title);
	}
	
	/**
	 * getIdLayout and getView both branch on this value, so the chosen layout and the ids looked
	 * up stay consistent only if it is set before the view is built.
	 */
	public void setDialogType(DialogType type){
		mType = type;
	}
	
	/**
	 * Does nothing until getView has bound mTextMessage; which text view that is depends on the
	 * dialog type.
	 */
	public void setMessage(String message) {
		if (mTextMessage != null)
			mTextMessage.setText(message);
	}

	/**
	 * The listener is cleared after its first callback, so a dialog that should report again needs
	 * a fresh call here.
	 */
	public void setOnLoadOldPlaylistDialogListener (LoadPlaylistDialogListener l) {
		mListener = l;
	}
	
	@Override
	protected int getIdLayout() {
		// Any type not matched below falls back to the confirm layout.
		if (mType == DialogType.SHOW_STATUS_CONFIRM){
			return R.layout.dialog_update;
		} else if (mType == DialogType.SHOW_STATUS_RESULT){
			return R.layout.dialog_update_result;
		} else if (mType == DialogType.SHOW_STATUS_PROGRESS){
			return R.layout.dialog_update_progress;
		} else if (mType == DialogType.SHOW_STATUS_LOAD_CONFIG){
			return R.layout.dialog_load_config;
		} else {
			return R.layout.dialog_update;
		}
	}

	@Override
	protected int getTimerShow() {
		// Only the confirm and load-config forms return a nonzero timer (15000); progress and
		// result return 0.
		if (mType == DialogType.SHOW_STATUS_CONFIRM || mType == DialogType.SHOW_STATUS_LOAD_CONFIG)
			return 15000;
		else
			return 0;
	}
	
	@Override
	protected View getView(View parent) {
		MyLog.d("","=getView=mType="+mType);
		// Each branch casts the view group to the class its layout is expected to hold; a layout
		// with another class there fails with ClassCastException.
		if (mType == DialogType.SHOW_STATUS_CONFIRM){
			viewGroup = (DialogUpdateViewGroup) parent.findViewById(R.id.updateViewGroup);
			// Sets a default title from resources; a later setTitle call replaces it.
			viewGroup.setTitleString(context.getResources().getString(R.string.oldplaylist_2));

			btnLeft = (DExampleButton) parent.findViewById(R.id.buttonLeft);
			btnLeft.setTag(TAG_BUTTON_LEFT);
			btnLeft.setOnClickBaseViewListener(this);
			btnRight = (DExampleButton) parent.findViewById(R.id.buttonRight);
			btnRight.setTag(TAG_BUTTON_RIGHT);
			btnRight.setOnClickBaseViewListener(this);
			((DialogUpdateViewGroup)viewGroup).setUpdateDialogViewListener(new DialogUpdateViewGroup.UpdateDialogViewListener() {
				@Override
				public void onUpdateDidCancel() {
					if (mListener != null){
						mListener.onLoadOldPlaylistCancel(LoadPlaylistDialog.this);
						mListener = null;
					}
				}

				@Override
				public void onUpdateDidAccepted() {
					if (mListener != null){
						mListener.onLoadOldPlaylistAccepted(LoadPlaylistDialog.this);
						mListener = null;
					}
				}
			});
			
			mTextMessage = (TextView) parent.findViewById(R.id.txtUpdateMessage);
			mTextTitle = (TextView) parent.findViewById(R.id.txtHeader);
			
		} else if (mType == DialogType.SHOW_STATUS_RESULT){
			viewGroup = (DialogResultViewGroup) parent.findViewById(R.id.resultViewGroup);
			btnCenter = (DExampleButton) parent.findViewById(R.id.buttonCenter);
			btnCenter.setTag(TAG_BUTTON_CENTER);
			btnCenter.setOnClickBaseViewListener(this);
			
			mTextMessage = (TextView) parent.findViewById(R.id.txtResultMessage);
			mTextTitle = (TextView) parent.findViewById(R.id.txtHeader);
			
		} else if (mType == DialogType.SHOW_STATUS_PROGRESS){
			viewGroup = (DialogProgressViewGroup) parent.findViewById(R.id.progressViewGroup);
			mTextMessage = (TextView) parent.findViewById(R.id.txtProgressMessage);
			mTextTitle = (TextView) parent.findViewById(R.id.txtHeader);
			
		} else if (mType == DialogType.SHOW_STATUS_LOAD_CONFIG){
			viewGroup = (DialogLoadConfigViewGroup) parent.findViewById(R.id.loadconfigViewGroup);
			viewGroup.setTitleString(context.getResources().getString(R.string.oldplaylist_2));

			btnLeft = (DExampleButton) parent.findViewById(R.id.buttonLeft);
			btnLeft.setTag(TAG_BUTTON_LEFT);
			btnLeft.setOnClickBaseViewListener(this);
			btnRight = (DExampleButton) parent.findViewById(R.id.buttonRight);
			btnRight.setTag(TAG_BUTTON_RIGHT);
			btnRight.setOnClickBaseViewListener(this);
			btnCenter = (DExampleButton) parent.findViewById(R.id.buttonCenter);
			btnCenter.setTag(TAG_BUTTON_CENTER);
			btnCenter.setOnClickBaseViewListener(this);
			((DialogLoadConfigViewGroup)viewGroup).setLoadConfigDialogViewListener(new DialogLoadConfigViewGroup.LoadConfigDialogViewListener() {

				@Override
				public void onLoadConfigDidCancel() {
					MyLog.d("","SHOW_STATUS_LOAD_CONFIG=onLoadConfigDidCancel===");
					if (mListener != null){
						mListener.onLoadOldPlaylistCancel(LoadPlaylistDialog.this);
						mListener = null;
					}
				}

				@Override
				public void onLoadConfigDidAccepted() {
					MyLog.d("","SHOW_STATUS_LOAD_CONFIG=onLoadConfigDidAccepted===");
					if (mListener != null){
						mListener.onLoadOldPlaylistAccepted(LoadPlaylistDialog.this);
						mListener = null;
					}
				}

				@Override
				public void onLoadConfigDidAccepted_Save() {
					MyLog.d("","SHOW_STATUS_LOAD_CONFIG=onLoadConfigDidAccepted_Save===");
					if (mListener != null){
						mListener.onLoadOldPlaylistOk(LoadPlaylistDialog.this);
						mListener = null;
					}
				}
			});

			// The load-config layout uses the same message id as the confirm layout.
			mTextMessage = (TextView) parent.findViewById(R.id.txtUpdateMessage);
			mTextTitle = (TextView) parent.findViewById(R.id.txtHeader);

		}
		return parent;
	}

	@Override
	protected void OnShow() {
		// This static MyApplication flag is set here and cleared in OnDismiss, so it marks the
		// span while this dialog is showing.
		MyApplication.isFocusDialogPlaylistTOC = true;
	}

	@Override
	protected void OnDismiss() {
		MyApplication.isFocusDialogPlaylistTOC = false;
	}

	@Override
	protected void OnReceiveDpad(KeyEvent event, int keyCode) {
		MyLog.e("LoadPlaylistDialog", "OnReceiveDpad : " + keyCode);
		// Arrow keys move focus, and Back or Escape dismiss, on key-up only. Enter is split: the
		// view group sees the press on key-down and the release on key-up. viewGroup is set in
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
	protected void dismissDialogAuto() {
		// dismiss confirm
		if (flagConfirmExit){
			if (mListener != null){
				mListener.onLoadOldPlaylistCancel(this);
				mListener = null;
			}
		}else // ok
		{
			if (mListener != null){
				mListener.onLoadOldPlaylistAccepted(this);
				mListener = null;
			}
		}

	}

	@Override
	public void OnBaseHover(boolean isEnter, BaseView view) {

	}

	@Override
	public void OnBaseClick(BaseView view) {
		// Each button registered with this class got an Integer tag in getView, so the unboxing
		// cast holds for them.
		int tag = (Integer) view.getTag();
		MyLog.e("LoadPlaylistDialog", "OnBaseClick : " + tag);

		switch (tag) {
			case TAG_BUTTON_CENTER:
			{
				MyLog.e("LoadPlaylistDialog", "OnBaseClick CENTER ");
				if(mListener != null){
					mListener.onLoadOldPlaylistOk(this);
					mListener = null;
				}
			}
			break;
			// Left (Yes) means accepted and right (No) means cancel, the same mapping the view
			// group callbacks use.
			case TAG_BUTTON_LEFT:
			{
				MyLog.e("LoadPlaylistDialog", "OnBaseClick LEFT ");
				if(mListener != null){
					mListener.onLoadOldPlaylistAccepted(this);
					mListener = null;
				}
			}
			break;
			case TAG_BUTTON_RIGHT:
			{
				MyLog.e("LoadPlaylistDialog", "OnBaseClick RIGHT ");
				if(mListener != null){
					mListener.onLoadOldPlaylistCancel(this);
					mListener = null;
				}
			}
			break; 
			default:
				break;
		}

	}

	public enum DialogType{
		SHOW_STATUS_CONFIRM,
		SHOW_STATUS_PROGRESS,
		SHOW_STATUS_RESULT,
		SHOW_STATUS_LOAD_CONFIG
	}
	
	/**
	 * Each method receives the dialog itself, so one listener can serve several dialogs. Ok comes
	 * from the center button or from the load-config save event.
	 */
	public interface LoadPlaylistDialogListener{
		public void onLoadOldPlaylistAccepted(LoadPlaylistDialog dialog);
		public void onLoadOldPlaylistCancel(LoadPlaylistDialog dialog);
		public void onLoadOldPlaylistOk(LoadPlaylistDialog dialog);
	}

	public DeviceConfig.UpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}

	public void setUpdateInfo(DeviceConfig.UpdateInfo mUpdateInfo) {
		this.mUpdateInfo = mUpdateInfo;
	}

	public void setTypeDialogConfirm(int typeDialog){
		this.typeDialog = typeDialog;
	}
	public int getTypeDialogConfirm(){
		return typeDialog;
	}

}

/*
 * BaseDialog subclass that shows one message in a GroupMessage panel and raises
 * MyApplication.isFocusDialogMessage while it is shown. The dieukhoan_msg message gets special
 * handling: getTimerShow returns -1 instead of 5000 ms, and its OK button dismisses the dialog.
 * Pointer hover and D-pad events restart the hide timer, and Back or Escape dismiss the dialog.
 */
package app.telremex.Dialog.Message;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.telremex.BaseLayout.DExampleButton;
import app.telremex.Dialog.BaseDialog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class MyDialogMessage extends BaseDialog {
    
    private String message;
    private Context context;
    
    public MyDialogMessage(Context context, Window window) {
        super(context, window);
        this.context = context;
    }
    
    public MyDialogMessage(Context context, Window window, String message) {
        super(context, window);
        this.context = context;
        this.message = message;
    }
    
    protected int getIdLayout() {
    	// The large layout is used only when both flags are set; a large screen in landscape or a
    	// small screen in portrait gets the default layout.
    	if (MyApplication.flagScreenLarge && MyApplication.flagPortrait) {
    		return R.layout.dialog_message_large;
    	}
    	else {
    		return R.layout.dialog_message;
    	}
    }
    
    protected int getTimerShow() {
    	// The null check covers the constructor that takes no message; the dieukhoan_msg message
    	// gets -1 and every other message 5000 ms.
    	if (message != null && message.equals(context.getResources().getString(R.string.dieukhoan_msg))) {
    		return -1;
    	}
        return 5 * 1000;
    }

    @Override
	protected View getView(View mainView) {

    	LinearLayout layout = (LinearLayout)mainView.findViewById(R.id.layout);
    	
    	layout.setOnGenericMotionListener(new View.OnGenericMotionListener() {
			
			@Override
			public boolean onGenericMotion(View v, MotionEvent event) {
				// Hover movement over the layout restarts the hide timer; returning false leaves
				// the event for other handlers.
				if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
		    		startTimerHide();
		    	}
		    	return false;
			}
		});
    	
    	GroupMessage mGroupMessage = (GroupMessage)mainView.findViewById(R.id.groupMessage);
    	mGroupMessage.setMessage(message);
    	DExampleButton dExButton = (DExampleButton)mainView.findViewById(R.id.buttonOK);
    	// The label is set for every message, but only dieukhoan_msg gets a click handler, and
    	// GroupMessage gives the button zero size in all other cases.
    	dExButton.setText(context.getResources().getString(R.string.dieukhoan_confirm), true);
    	if (message != null && message.equals(context.getResources().getString(R.string.dieukhoan_msg))) {
    		dExButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismissDialog();
				}
			});
    	}
		return mainView;
	}

	@Override
    protected void OnShow() {
		MyApplication.isFocusDialogMessage = true;
    }

    @Override
    protected void OnDismiss() {
    	MyApplication.isFocusDialogMessage = false;
    }

    @Override
    protected void OnReceiveDpad(KeyEvent event, int keyCode) {
        // Every D-pad event, down or up, restarts the hide timer first; Back or Escape then
        // dismiss the dialog on key release.
        startTimerHide();
        if (event.getAction() == KeyEvent.ACTION_UP) {
    		switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    		case KeyEvent.KEYCODE_ESCAPE:
    			dismissDialog();
    			break;
    		default:
    			break;
    		}
    	}
    	else if (event.getAction() == KeyEvent.ACTION_DOWN) {

    	}
    }
}

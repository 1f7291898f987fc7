/*
 * Wraps an ExitGroupView in a dialog and relays its three choices to an OnDialogExitAppListener.
 * The dialog is dismissed first for the settings and exit choices, but not for the second settings
 * choice. Key events arrive through OnReceiveDpad, which restarts the hide timer and maps d-pad
 * releases to focus moves in the group. It also splits Enter into a press on key down and a
 * release on key up. OnShow and OnDismiss keep the shared MyApplication.isFocusDialog flag in step
 * with whether the dialog is showing.
 */
package app.telremex.ExitApp;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.telremex.Dialog.BaseDialog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class DialogExitApp extends BaseDialog {
    private OnDialogExitAppListener listener;
    private ExitGroupView exitGroupView;

    public DialogExitApp(Context context, Window window) {
        super(context, window);
    }

    public void setOnDialogExitAppListener(OnDialogExitAppListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getIdLayout() {
        return R.layout.dialog_exit_app;
    }

    @Override
    protected View getView(View view) {
        ((LinearLayout) view.findViewById(R.id.linearLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        exitGroupView = (ExitGroupView) view.findViewById(R.id.exitGroupView);
        exitGroupView.setOnExitAppListener(new ExitGroupView.OnExitAppListener() {
            @Override
            public void OnSettingApp() {
                dismissDialog();

                if (listener != null) {
                    listener.OnSettingApp();
                }
            }

            @Override
            public void OnExitApp() {
                dismissDialog();

                if (listener != null) {
                    listener.OnExitApp();
                }
            }

            // Unlike the other two choices, this one leaves the dialog open.
            @Override
            public void OnSettingHightApp() {
                if (listener != null) {
                    listener.OnSettingHightApp();
                }
            }
        });

        return view;
    }

    @Override
    protected void OnShow() {
        MyApplication.isFocusDialog = true;
    }

    @Override
    protected void OnDismiss() {
        MyApplication.isFocusDialog = false;
    }

    @Override
    protected int getTimerShow() {
        return 7000;
    }

    @Override
    protected void OnReceiveDpad(KeyEvent event, int keyCode) {
        // Runs for every key event, whatever its action, before any dismiss below.
        startTimerHide();

        if (event.getAction() == KeyEvent.ACTION_UP) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    dismissDialog();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    exitGroupView.getLeftChildFocus();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    exitGroupView.getTopChildFocus();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    exitGroupView.getRightChildFocus();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    exitGroupView.getBottomChildFocus();
                    break;
                // Enter is the last case, so it needs no break; other key codes match no case and
                // do nothing.
                case KeyEvent.KEYCODE_ENTER:
                    exitGroupView.enterUpChildView();
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The press half of Enter goes to enterDownChildView and the release half to
            // enterUpChildView above, so the row sees both halves.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                exitGroupView.enterDownChildView();
            }
        }
    }

    public interface OnDialogExitAppListener {
        void OnSettingApp();
        void OnExitApp();
        void OnSettingHightApp();
    }
}

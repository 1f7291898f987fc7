/*
 * Dialog that shows a volume level for 2000 ms and raises MyApplication.isFocusDialog while it is
 * open. showVolume stores the value and shows the dialog. getView and OnShow both push the stored
 * value into the MyTextScore view. updateVolume changes the value on the open dialog.
 */
package app.telremex.Dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.telremex.Dialog.VolumeLayout.MyTextScore;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class VolumeDialog extends BaseDialog {
    @SuppressWarnings("unused")
    private String TAB = "VolumeDialog";

    public VolumeDialog(Context context, Window win) {
        super(context, win);
        setTransListener(false);
    }

    //-------------set volume
    private int mVolumeValue = 0;
    private MyTextScore volumeView;

    @Override
    protected void OnReceiveDpad(KeyEvent event, int keyCode) {

    }

    @Override
    protected View getView(View mainView) {
        volumeView = (MyTextScore) mainView.findViewById(R.id.volumeView);
        // The value is applied when the view is built and again in OnShow each time the dialog
        // appears.
        volumeView.setVolume(mVolumeValue);
        return mainView;
    }

    @Override
    protected int getTimerShow() {
        return 2000;
    }

    @Override
    protected int getIdLayout() {
        return R.layout.dialog_volume;
    }

    @Override
    protected void OnShow() {
        MyApplication.isFocusDialog = true;
        volumeView.setVolume(mVolumeValue);
    }

    @Override
    protected void OnDismiss() {
        MyApplication.isFocusDialog = false;
    }

    //----------PUBLIC FUNCTION-------------------------------------

    public void showVolume(int value) {
        mVolumeValue = value;
        super.showDialog();
    }

    public void updateVolume(int value) {
        mVolumeValue = value;
        // volumeView is set only in getView, so this must run after the dialog's view has been
        // built; every change restarts the hide timer.
        volumeView.setVolume(value);
        startTimerHide();
    }
}

/*
 * Dialog built on BaseDialog that shows the example group and turns D-pad keys into focus moves
 * inside it. getView finds the group and its two buttons in the inflated layout and makes either
 * button close the dialog. OnReceiveDpad then routes arrow releases to the group's direction
 * methods and splits Enter into a press call and a release call.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.telremex.Dialog.BaseDialog;

import vn.com.telremex.cloudkaraoke.R;

public class ExampleDialog extends BaseDialog {

    public ExampleDialog(Context context, Window window) {
        super(context, window);
    }

    @Override
    protected View getView(View view) {
        // viewGroup stays null until this runs, so key handling depends on getView having been
        // called first.
        viewGroup = (DExampleViewGroup) view.findViewById(R.id.dExampleViewGroup);
        DExampleButton buttonLeft = (DExampleButton) view.findViewById(R.id.buttonLeft);
        DExampleButton buttonRight = (DExampleButton) view.findViewById(R.id.buttonRight);
        // A click on either button closes the dialog; hover changes are ignored.
        buttonLeft.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseClick(BaseView view) {
                dismissDialog();
            }

            @Override
            public void OnBaseHover(boolean iHover, BaseView view) {

            }
        });
        buttonRight.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseClick(BaseView view) {
                dismissDialog();
            }

            @Override
            public void OnBaseHover(boolean iHover, BaseView view) {

            }
        });
        return null;
    }

    private DExampleViewGroup viewGroup;

    @Override
    protected void OnReceiveDpad(KeyEvent event, int keyCode) {
        // Arrow keys act on release only, so holding a key moves focus once. Return values are
        // discarded because the group already updates its own focus.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    viewGroup.getBottomChildFocus();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    viewGroup.getLeftChildFocus();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    viewGroup.getRightChildFocus();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    viewGroup.getTopChildFocus();
                    break;
                // Enter release ends the entered state started on key-down.
                case KeyEvent.KEYCODE_ENTER:
                    viewGroup.enterUpChildView();
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Enter press runs the group's click hook through enterDownChildView; other keys on
            // press are ignored.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                viewGroup.enterDownChildView();
            }
        }
    }

    @Override
    protected int getIdLayout() {
        return R.layout.dialog__example;
    }

    @Override
    protected int getTimerShow() {
        return 0;
    }

    @Override
    protected void OnDismiss() {

    }

    @Override
    protected void OnShow() {

    }

}

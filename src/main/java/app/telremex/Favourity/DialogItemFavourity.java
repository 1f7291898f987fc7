/*
 * Shows the favourites popup from the dialog_itemfavourity layout. getView hands the top and right
 * offsets to the offset container. A tap on that container dismisses the dialog. Choosing a menu
 * row dismisses it and then forwards the row position to this dialog's listener. D-pad keys become
 * focus moves on the menu group. OnShow and OnDismiss set and clear the application-wide dialog
 * focus flag.
 */
package app.telremex.Favourity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.telremex.Dialog.BaseDialog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class DialogItemFavourity extends BaseDialog {
    private DFavourityGroupView viewGroup;
    private int top;
    private int right;
    public OnDialogItemSongListener listener;

    public DialogItemFavourity(int top, int right,Context cx, Window window) {
        super(cx, window);
        this.top = top;
        this.right = right;
        // Stays null until getView runs, and OnReceiveDpad dereferences it, so keys must not
        // arrive before the view is built.
        this.viewGroup = null;
    }

    @Override
    protected int getIdLayout() {
        return R.layout.dialog_itemfavourity;
    }

    public void setOnDialogItemSongListener(OnDialogItemSongListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getView(final View v) {
        DFavourityGroupOffsetView group = (DFavourityGroupOffsetView) v.findViewById(R.id.groupOffsetView);
        group.setOffsetDialog(top,right);
        // The container fills the space around the menu, so a click on it acts as tapping outside
        // the popup.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        this.viewGroup = (DFavourityGroupView) v.findViewById(R.id.songGroupView);
        this.viewGroup.setOnDSongGroupViewListener(new DFavourityGroupView.OnDSongGroupViewListener() {
            @Override
            public void OnItemClick(int mPosition) {
                // The dialog is dismissed before the caller is told the chosen position.
                dismissDialog();
                if(listener != null){
                    listener.OnItemClick(mPosition);
                }
            }
        });
        return v;
    }

    @Override
    protected void OnShow() {
        MyApplication.isFocusDialogFragment = true;
    }

    @Override
    protected void OnDismiss() {
        MyApplication.isFocusDialogFragment = false;
    }

    @Override
    protected int getTimerShow() {
        return 0;
    }

    @Override
    protected void OnReceiveDpad(KeyEvent event, int keyCode) {
        // Moves and activation happen on key release; the key-down branch only starts the pressed
        // state on enter.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    this.viewGroup.getTopChildFocus();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    this.viewGroup.getBottomChildFocus();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {

                    this.viewGroup.getLeftChildFocus();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {

                    this.viewGroup.getRightChildFocus();
                    break;
                }
                case KeyEvent.KEYCODE_ENTER: {
                    // Enter release activates the focused row through the group and then closes
                    // the dialog.
                    this.viewGroup.enterUpChildView();
                    this.dismissDialog();
                    break;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                this.viewGroup.enterDownChildView();

            }
        }
    }

    public interface OnDialogItemSongListener {
        void OnItemClick(int index);
    }

}

/*
 * Detects the soft keyboard showing or hiding by watching global layout passes of the view with id
 * layout_main and comparing its height with the window's root view. Subclasses call
 * attachKeyboardListeners once their layout is set, then override onShowKeyboard and
 * onHideKeyboard. Every result is also sent as a local broadcast, "KeyboardWillShow" with a
 * "KeyboardHeight" extra or "KeyboardWillHide", for listeners outside the activity.
 */
package app.telremex.karaokeMP4SB;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import vn.com.telremex.cloudkaraoke.R;

public class BaseActivity extends FragmentActivity {

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // heightDiff is the part of the root view that the layout does not fill, and
                // contentViewTop is the offset above the content area, so only space beyond that
                // offset counts as keyboard. Example: root 1920, layout 1100, content top 60 gives
                // diff 820, more than 60, so the keyboard height is 760. This runs on every layout
                // pass, so the callbacks and broadcasts repeat even when nothing changed.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseActivity.this);
                if(heightDiff <= contentViewTop) {
                    onHideKeyboard();

                    Intent intent = new Intent("KeyboardWillHide");
                    broadcastManager.sendBroadcast(intent);
                } else {
                    int keyboardHeight = heightDiff - contentViewTop;
                    onShowKeyboard(keyboardHeight);

                    Intent intent = new Intent("KeyboardWillShow");
                    intent.putExtra("KeyboardHeight", keyboardHeight);
                    broadcastManager.sendBroadcast(intent);
                }
            }
    };
    private ViewGroup rootLayout;
    private boolean keyboardListenersAttached = false;

    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        // Must be called after setContentView with a layout holding layout_main, or rootLayout is
        // null; the flag stops a second registration.
        rootLayout = (ViewGroup)findViewById(R.id.layout_main);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed only if it was added, since rootLayout is set only in
        // attachKeyboardListeners.
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

    protected void onShowKeyboard(int keyboardHeight) {

    }

    protected void onHideKeyboard() {

    }
}

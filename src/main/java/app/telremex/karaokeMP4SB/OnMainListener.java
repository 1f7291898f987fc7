/*
 * Callbacks to the main screen for focus changes, setting status updates, direction, enter, back
 * and other key presses, and keyboard clicks identified by a tag.
 */
package app.telremex.karaokeMP4SB;

import android.view.KeyEvent;

public interface OnMainListener {

    void OnStartFocus(int type);
    void OnClearFocus();
    void OnUpdateStatusSetting();
    void OnDirectionKey(KeyEvent event, int keyStartFocusFragment);
    void OnKeyEnterDown();
    void OnKeyEnterUp();
    void OnEnterBack();
    void OnOtherKey(int keyCode);
    void OnKeyboardClick(String TAG);
}

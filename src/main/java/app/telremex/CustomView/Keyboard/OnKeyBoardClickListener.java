/*
 * Callback through which each key group reports the string of a pressed key.
 */
package app.telremex.CustomView.Keyboard;

public interface OnKeyBoardClickListener {
    void OnKeyBoardClick(String key);
}

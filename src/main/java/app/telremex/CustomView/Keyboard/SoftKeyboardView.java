package app.telremex.CustomView.Keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The key that asks for the system keyboard; its group sends CharKeyBoardGroup.SoftKeyboard. It
 * looks and reacts like the other keys.
 */
public class SoftKeyboardView extends CharKeyView {

    public SoftKeyboardView(Context context) {
        super(context);
        setData("KB");
    }

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setData("KB");
    }
}

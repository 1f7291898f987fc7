package app.telremex.CustomView.Keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The space bar of the letter board; CharKeyBoardGroup sends CharKeyBoardGroup.SPACE for it. It
 * looks and reacts like the other keys.
 */
public class SpaceKeyView extends CharKeyView {

    public SpaceKeyView(Context context) {
        super(context);
        setData("Space");
    }

    public SpaceKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setData("Space");
    }
}

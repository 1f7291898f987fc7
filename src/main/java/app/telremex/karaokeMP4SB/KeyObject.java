package app.telremex.karaokeMP4SB;

import android.view.KeyEvent;

/** The remote's keys: what a key types, which kind of key it is, and the multi-tap letters. */
public class KeyObject {

    /**
     * Multi-tap: row d (KEYCODE_d - KEYCODE_0) lists, in press order, the key codes a digit key
     * types when pressed again quickly, as on a phone keypad: 2 gives A, B, C, then 2.
     */
    public static final int[][] keyboardMap = {
            {KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_0},
            {KeyEvent.KEYCODE_1},
            {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_2},
            {KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_3},
            {KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_4},
            {KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_5},
            {KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_6},
            {KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_7},
            {KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_8},
            {KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_9}};

    /**
     * A remote whose keys reach the app as KEYCODE_UNKNOWN: its Linux input scan code gives the
     * key (the codes of linux/input-event-codes.h); KEYCODE_UNKNOWN if the code is none of these.
     */
    public static int getKeyCode(int scanCode) {
        if (scanCode >= 2 && scanCode <= 10) return KeyEvent.KEYCODE_1 + scanCode - 2; // KEY_1..KEY_9
        switch (scanCode) {
            case 11: return KeyEvent.KEYCODE_0;
            case 14: return KeyEvent.KEYCODE_DEL;
            case 28: return KeyEvent.KEYCODE_ENTER;
            case 103: return KeyEvent.KEYCODE_DPAD_UP;
            case 104: return KeyEvent.KEYCODE_PAGE_UP;
            case 105: return KeyEvent.KEYCODE_DPAD_LEFT;
            case 106: return KeyEvent.KEYCODE_DPAD_RIGHT;
            case 108: return KeyEvent.KEYCODE_DPAD_DOWN;
            case 109: return KeyEvent.KEYCODE_PAGE_DOWN;
            case 110: return KeyEvent.KEYCODE_INSERT;
            case 113: return KeyEvent.KEYCODE_VOLUME_MUTE;
            case 114: return KeyEvent.KEYCODE_VOLUME_DOWN;
            case 115: return KeyEvent.KEYCODE_VOLUME_UP;
            case 139: return KeyEvent.KEYCODE_MENU;
            case 158: return KeyEvent.KEYCODE_BACK;
            case 164: return KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
            case 163: return KeyEvent.KEYCODE_MEDIA_NEXT;
            case 166: return KeyEvent.KEYCODE_MEDIA_STOP;
            default: return KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    /** The text a key types: "0".."9", "A".."Z", " "; "" for any other key. */
    public static String convertKeyToChar(int keyCode) {
        char c = getAsciiCharacterFromCode(keyCode);
        return c == 0 ? "" : String.valueOf(c);
    }

    /** The character a key types, as convertKeyToChar; 0 for any other key. */
    public static char getAsciiCharacterFromCode(int keyCode) {
        if (isNumericKey(keyCode)) return (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        if (isCharacterKey(keyCode)) return (char) ('A' + keyCode - KeyEvent.KEYCODE_A);
        if (keyCode == KeyEvent.KEYCODE_SPACE) return ' ';
        return 0;
    }

    public static boolean isNumericKey(int keyCode) {
        return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
    }

    public static boolean isCharacterKey(int keyCode) {
        return keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z;
    }

    public static boolean isDeleteKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL;
    }

    public static boolean isBackKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }
}

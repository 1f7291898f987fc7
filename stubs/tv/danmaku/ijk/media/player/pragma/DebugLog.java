/*
 * Stand-in for the ijkplayer library (tv.danmaku.ijk.media), which no registry serves.
 */
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

package app.telremex.MyLog;

import android.util.Log;

/**
 * <b>Ghi log của ứng dụng</b>
 * <p> Chuyển tiếp tới android.util.Log khi {@link Configuration#DEBUG} bật.
 **/
public class MyLog {
	public static void d(String tag, String msg) {
		if (Configuration.DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (Configuration.DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (Configuration.DEBUG) Log.i(tag, String.valueOf(msg));
	}
}

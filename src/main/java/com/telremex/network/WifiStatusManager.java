package com.telremex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/** The network the karaoke server listens on: Wi-Fi, Ethernet, none, and the Wi-Fi hotspot. */
public class WifiStatusManager {
	public static final int TYPE_NOT_CONNECTED = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_ETHERNET = 2;
	/** Another connected network (mobile data): the server is left as it is. */
	private static final int TYPE_OTHER = 3;

	private WifiManager wifiManager;

	public WifiStatusManager(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return TYPE_NOT_CONNECTED;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return TYPE_ETHERNET;
		}
		return TYPE_OTHER;
	}

	/** WifiManager.isWifiApEnabled is hidden API: it is called by reflection; false if it can't be. */
	public boolean isWifiApEnabled() {
		try {
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			return (Boolean) method.invoke(wifiManager);
		} catch (Exception e) {
			return false;
		}
	}
}

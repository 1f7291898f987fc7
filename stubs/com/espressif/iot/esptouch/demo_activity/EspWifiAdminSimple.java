/*
 * Stand-in for EspTouch Wi-Fi provisioning (com.espressif.iot.esptouch), which sends the Wi-Fi
 * name and password to an ESP device on the LAN. No such device can be reached from this host.
 */
package com.espressif.iot.esptouch.demo_activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Reads the Wi-Fi connection from WifiManager; null when Wi-Fi is not connected. */
public class EspWifiAdminSimple {
    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
    }

    private WifiInfo getConnectedInfo() {
        WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) return null;
        return info;
    }

    public String getWifiConnectedSsid() {
        WifiInfo info = getConnectedInfo();
        if (info == null) return null;
        String ssid = info.getSSID();
        // A UTF-8 name comes in double quotes.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid = ssid.substring(1, ssid.length() - 1);
        return ssid;
    }

    public String getWifiConnectedBssid() {
        WifiInfo info = getConnectedInfo();
        return info == null ? null : info.getBSSID();
    }
}

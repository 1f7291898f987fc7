/*
 * Stand-in for Google Play services location settings (com.google.android.gms), a Google service
 * that this host lacks: it answers from the device's own LocationManager.
 */
package com.google.android.gms.location;

public class LocationServices {
    public static final Object API = new Object();
    public static final SettingsApi SettingsApi = new SettingsApi();
}

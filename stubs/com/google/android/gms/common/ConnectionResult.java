/*
 * Stand-in for Google Play services location settings (com.google.android.gms), a Google service
 * that this host lacks: it answers from the device's own LocationManager.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

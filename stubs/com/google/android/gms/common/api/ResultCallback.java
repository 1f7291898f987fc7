/*
 * Stand-in for Google Play services location settings (com.google.android.gms), a Google service
 * that this host lacks: it answers from the device's own LocationManager.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}

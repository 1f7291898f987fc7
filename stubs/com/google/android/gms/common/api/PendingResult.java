/*
 * Stand-in for Google Play services location settings (com.google.android.gms), a Google service
 * that this host lacks: it answers from the device's own LocationManager.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result that is already known; the callback gets it on the main thread. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}

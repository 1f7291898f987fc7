/*
 * Stand-in for EspTouch Wi-Fi provisioning (com.espressif.iot.esptouch), which sends the Wi-Fi
 * name and password to an ESP device on the LAN. No such device can be reached from this host.
 */
package com.espressif.iot.esptouch;

import android.content.Context;

/** No device answers here: the result is never a success, and cancelled once interrupted. */
public class EsptouchTask implements IEsptouchTask {
    private volatile boolean interrupted;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
    }

    @Override
    public IEsptouchResult executeForResult() {
        final boolean cancelled = interrupted;
        return new IEsptouchResult() {
            @Override
            public boolean isSuc() {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }
        };
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }
}

/*
 * Stand-in for EspTouch Wi-Fi provisioning (com.espressif.iot.esptouch), which sends the Wi-Fi
 * name and password to an ESP device on the LAN. No such device can be reached from this host.
 */
package com.espressif.iot.esptouch;

public interface IEsptouchTask {
    IEsptouchResult executeForResult();

    void interrupt();
}

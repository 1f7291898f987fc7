/*
 * Listener called with a media broadcast's data string when media is mounted or removed.
 */
package com.telremex.storage;

public interface USBDetectInterface {
	void USBConnected(String BroadcastData);
	void USBDisconnected(String BroadcastData);
}

/*
 * Receives media broadcasts and passes each one's data string to the registered
 * USBDetectInterface, calling USBConnected for a mount and USBDisconnected for a removal.
 */
package com.telremex.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class USBDetecter extends BroadcastReceiver {
	/**
	 * Set by setOnUSBDetectListener; while it is null, broadcasts are printed but not forwarded.
	 */
	private USBDetectInterface eventHandler;
	
	public void setOnUSBDetectListener(USBDetectInterface listener){
		this.eventHandler = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("USB Detector BroadCast Recevier");
		System.out.println(intent.getAction());
		System.out.println(intent.getData());
		System.out.println(intent.getDataString());
		String datapath = intent.getDataString();
		
		// The action match ignores case, and any other action only produces the debug prints.
		if(intent.getAction().equalsIgnoreCase("android.intent.action.MEDIA_MOUNTED")){
			if(eventHandler != null){
				eventHandler.USBConnected(datapath);
			}
		}
		
		if(intent.getAction().equalsIgnoreCase("android.intent.action.MEDIA_REMOVED")){
			if(eventHandler != null){
				eventHandler.USBDisconnected(datapath);
			}
		}
	}

}

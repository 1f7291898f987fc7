/*
 * Asks a BluetoothAdapter for an A2DP profile proxy and passes it to the caller's Callback.
 * request only starts the asynchronous bind; the proxy arrives later in onServiceConnected, where
 * the cast holds because only A2DP is requested.
 */
package com.example.android.bluetoothchat;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

public class BluetoothA2DPRequester implements BluetoothProfile.ServiceListener {

    public interface Callback {
        
        void onA2DPProxyReceived(BluetoothA2dp proxy);
    }

    private Callback mCallback;

    public BluetoothA2DPRequester(Callback cb) {
        mCallback = cb;
    }

    public void request(Context context, BluetoothAdapter adapter) {
        adapter.getProfileProxy(context, this, BluetoothProfile.A2DP);
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (mCallback != null) {
            mCallback.onA2DPProxyReceived((BluetoothA2dp) proxy);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {}
}

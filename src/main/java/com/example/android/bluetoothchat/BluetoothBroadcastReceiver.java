/*
 * Filters the system's adapter state broadcasts down to two callbacks: STATE_ON calls
 * onBluetoothConnected, the ERROR value calls onBluetoothError, and the other states (turning on,
 * turning off, off) are dropped.
 */
package com.example.android.bluetoothchat;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.telremex.MyLog.MyLog;

/**
 * Listens for BluetoothAdapter.ACTION_STATE_CHANGED and tells the Callback when the adapter is on
 * or has failed to come on.
 */
public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    private String TAB = "BluetoothBroadcastReceiver";

    public interface Callback {
        void onBluetoothConnected();
        void onBluetoothError();
    }

    private Callback mCallback;

    public BluetoothBroadcastReceiver(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback the receiver does nothing at all.
        if (mCallback == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A broadcast that lacks the state extra defaults to ERROR and so reports
        // onBluetoothError.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        MyLog.d(TAB, "=onReceive=state=" + state);
        if (state == BluetoothAdapter.STATE_ON) {
            mCallback.onBluetoothConnected();
        } else if (state == BluetoothAdapter.ERROR) {
            mCallback.onBluetoothError();
        }
    }
}

package com.example.android.bluetoothchat;

import android.os.ParcelUuid;

/**
 * UUID helpers for the profiles a Bluetooth device advertises.
 */
public class BluetoothUuid {

    /**
     * True when the two lists share a UUID. A missing list counts as empty, and two empty lists
     * match each other.
     */
    public static boolean containsAnyUuid(ParcelUuid[] uuidA, ParcelUuid[] uuidB) {
        if (uuidA == null || uuidA.length == 0) {
            return uuidB == null || uuidB.length == 0;
        }
        if (uuidB == null) {
            return false;
        }
        for (ParcelUuid a : uuidA) {
            for (ParcelUuid b : uuidB) {
                if (a.equals(b)) {
                    return true;
                }
            }
        }
        return false;
    }
}

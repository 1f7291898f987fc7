/*
 * connect() opens the GATT link, and the callback then starts service discovery as soon as the
 * link is up. When discovery succeeds, findCharacteristics picks the box's characteristics and
 * switches on its notifications before services-discovered is broadcast. readCharacteristic and
 * writeCharacteristic do nothing until that has happened. The GATT callback writes
 * mConnectionState on its own thread while callers read it through checkConnectedBLE, and
 * unbinding closes the link.
 */
package com.example.android.bluetoothlegatt;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.telremex.MyLog.MyLog;

import java.util.UUID;

/**
 * Bound service that holds the Bluetooth LE (GATT) link to the karaoke box. The box's own service
 * is found by what its characteristics can do: the first one that notifies brings the box's
 * replies, the first writable one takes the commands and the first readable one answers
 * readCharacteristic(). The standard services (UUIDs 0x18xx) are skipped. Events go out as
 * broadcasts, the data under EXTRA_DATA.
 */
public class BluetoothLeService extends Service {
    private final static String TAB = "BluetoothLeService";

    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_READ = "com.example.bluetooth.le.ACTION_DATA_READ";
    public final static String ACTION_DATA_NOTIFY = "com.example.bluetooth.le.ACTION_DATA_NOTIFY";
    public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /** Client Characteristic Configuration: switches a characteristic's notifications on. */
    private final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Volatile because the GATT callback thread writes it while callers read it through
     * checkConnectedBLE; connect and close also set it.
     */
    private volatile int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Null until a successful discovery. close() does not clear them, but read and write also
     * require mBluetoothGatt.
     */
    private BluetoothGattCharacteristic mNotifyCharacteristic, mWriteCharacteristic, mReadCharacteristic;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            MyLog.d(TAB, "=onConnectionStateChange=status=" + status + "=newState=" + newState);
            // The raw newState is stored, so checkConnectedBLE turns true only once the platform
            // reports STATE_CONNECTED.
            mConnectionState = newState;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                // Discovery must follow the connection, because the characteristics used for
                // reading and writing are only picked once it completes.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            MyLog.d(TAB, "=onServicesDiscovered=status=" + status);
            // On a failed discovery nothing is broadcast and the characteristics keep their
            // earlier values.
            if (status != BluetoothGatt.GATT_SUCCESS) return;
            findCharacteristics(gatt);
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        // The older form reads the value from the characteristic, while the newer overload below
        // gets it passed in; overriding both reports the read whichever form the platform calls.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) broadcastUpdate(ACTION_DATA_READ, characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) broadcastUpdate(ACTION_DATA_READ, value);
        }

        // Every notification or indication is broadcast, with no status to check.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(ACTION_DATA_NOTIFY, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcastUpdate(ACTION_DATA_NOTIFY, value);
        }
    };

    /**
     * With null data the intent carries no EXTRA_DATA, so receivers of the connect and discovery
     * actions must not expect it.
     */
    private void broadcastUpdate(String action, byte[] data) {
        Intent intent = new Intent(action);
        if (data != null) intent.putExtra(EXTRA_DATA, data);
        sendBroadcast(intent);
    }

    private void findCharacteristics(BluetoothGatt gatt) {
        // Reset first, so a new discovery cannot keep characteristics from an earlier box.
        mNotifyCharacteristic = mWriteCharacteristic = mReadCharacteristic = null;
        for (BluetoothGattService service : gatt.getServices()) {
            // The top 24 bits of the UUID: 00001800-0000-1000-8000-00805f9b34fb gives 0x000018 and
            // is skipped, while 0000ffe0-0000-1000-8000-00805f9b34fb gives 0x0000ff and is kept.
            if ((service.getUuid().getMostSignificantBits() >>> 40) == 0x18) continue;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                // The first match in discovery order wins each role, and one characteristic can
                // fill several roles.
                if (mNotifyCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    mNotifyCharacteristic = characteristic;
                }
                if (mWriteCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    mWriteCharacteristic = characteristic;
                }
                if (mReadCharacteristic == null && (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    mReadCharacteristic = characteristic;
                }
            }
        }
        MyLog.d(TAB, "=findCharacteristics=notify=" + mNotifyCharacteristic + "=write=" + mWriteCharacteristic + "=read=" + mReadCharacteristic);
        if (mNotifyCharacteristic == null) return;
        // This only enables delivery on the phone side; the descriptor write below tells the box
        // itself to send.
        gatt.setCharacteristicNotification(mNotifyCharacteristic, true);
        BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            // Notification is chosen when the characteristic supports both.
            descriptor.setValue((mNotifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            // The write is only queued, and services-discovered is broadcast right after without
            // waiting for its result.
            gatt.writeDescriptor(descriptor);
        }
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * A single binder, whose getService hands every bound client this same instance.
     */
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT link, so a client that binds again must call connect again.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Takes the adapter; false when the device has no Bluetooth.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter stays null when the device has no Bluetooth manager, which makes connect
        // refuse every address.
        if (manager != null) mBluetoothAdapter = manager.getAdapter();
        if (mBluetoothAdapter == null) {
            MyLog.e(TAB, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the GATT server at the address, reusing the link to the last address. The
     * result comes later as ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
     */
    public boolean connect(String address) {
        // checkBluetoothAddress accepts only the upper-case form, such as 00:11:22:AA:BB:CC, so a
        // lower-case address returns false here.
        if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            MyLog.e(TAB, "=connect=not initialized or bad address=" + address);
            return false;
        }
        // Same address and a GATT object still held (after disconnect, not close) reconnects
        // through that object instead of opening a new one.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            MyLog.d(TAB, "=connect=reuse the existing link=");
            if (!mBluetoothGatt.connect()) return false;
            mConnectionState = BluetoothProfile.STATE_CONNECTING;
            return true;
        }
        // Any other link is closed first, so the service holds at most one GATT client.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes this a direct attempt rather than waiting in the background for
        // the device to appear.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        mConnectionState = BluetoothProfile.STATE_CONNECTING;
        return mBluetoothGatt != null;
    }

    /**
     * True only after the callback has reported STATE_CONNECTED and only for the address last
     * passed to connect.
     */
    public boolean checkConnectedBLE(String address) {
        return mBluetoothGatt != null && mConnectionState == BluetoothProfile.STATE_CONNECTED
                && address != null && address.equals(mBluetoothDeviceAddress);
    }

    /**
     * Keeps the GATT object, so connect with the same address can reuse it; the state changes only
     * when the callback reports.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) mBluetoothGatt.disconnect();
    }

    /**
     * The address is kept, but with mBluetoothGatt null the next connect, even to the same
     * address, takes the full path.
     */
    public void close() {
        if (mBluetoothGatt == null) return;
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Asks the box for its readable characteristic; the value comes back as ACTION_DATA_READ.
     */
    public void readCharacteristic() {
        // Also fails until discovery has found a readable characteristic.
        if (mBluetoothGatt == null || mReadCharacteristic == null) {
            MyLog.e(TAB, "=readCharacteristic=not connected=");
            return;
        }
        mBluetoothGatt.readCharacteristic(mReadCharacteristic);
    }

    /**
     * Writes a text command, or the bytes when the text is null.
     */
    public void writeCharacteristic(String label, byte[] value) {
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            MyLog.e(TAB, "=writeCharacteristic=not connected=");
            return;
        }
        // A text command is encoded with the platform's default charset, so "ATD" becomes 3 bytes.
        byte[] data = label != null ? label.getBytes() : value;
        // With both arguments null nothing is written.
        if (data == null) return;
        mWriteCharacteristic.setValue(data);
        // The write uses the characteristic's own write type and its result is not awaited.
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }
}

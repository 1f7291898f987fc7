package com.example.android.bluetoothchat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;

import app.telremex.MyLog.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The classic Bluetooth link to the karaoke box: one thread listens for the box, one connects to
 * it, and one reads its replies while connected. Everything is reported to the Handler given by
 * the activity:
 * <ul>
 * <li>1: the state changed, arg1 = 0 none, 1 listen, 2 connecting, 3 connected;</li>
 * <li>2: a reply, obj = the bytes read, arg1 = their count;</li>
 * <li>5: connecting failed or the link was lost, the address in the data Bundle under
 * "device_address";</li>
 * <li>8 to 11: device data. The box answers a command with "ATD", the command's letter and '#',
 * then the data. The letters of MyApplication's cmdBT_getFaceDevice (K), cmdBT_getICKey (z),
 * cmdBT_getInfoDevice (y) and cmdBT_getChangeConfigDevice (O) give 8 face device, 9 key, 10 info
 * and 11 changed config; obj = the data after the '#' without the line end, arg1 = its length.
 * Every other reply (acknowledgements such as "ATDA#", "ATDL#" with the config, AT commands,
 * binary packets) goes out as 2, whole.</li>
 * </ul>
 */
public class BluetoothChatService {
    private static final String TAB = "BluetoothChatService";

    private static final String NAME = "BluetoothChat";

    /** Serial Port Profile. */
    public static final ParcelUuid[] SerialPort_PROFILE_UUIDS = {
            ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")};
    /** Headset Profile, then Hands-Free Profile. */
    public static final ParcelUuid[] HEADSET_PROFILE_UUIDS = {
            ParcelUuid.fromString("00001108-0000-1000-8000-00805F9B34FB"),
            ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB")};

    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_READ = 2;
    private static final int MESSAGE_DEVICE_ADDRESS = 5;
    private static final int MESSAGE_DATA_FACE_DEVICE = 8;

    /** Reply letters in the order of the messages 8, 9, 10 and 11. */
    private static final String DATA_LETTERS = "KzyO";
    private static final String REPLY_HEADER = "ATD";

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private volatile int mState;

    public BluetoothChatService(Context context, Handler handler) {
        mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mState = STATE_NONE;
        mHandler = handler;
    }

    /** Reports a change only: MainActivity stops the service again on STATE_NONE. */
    private synchronized void setState(int state) {
        if (state == mState) return;
        MyLog.d(TAB, "setState() " + mState + " -> " + state);
        mState = state;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public int getState() {
        return mState;
    }

    /**
     * Drops any link and listens for a box that connects to this device.
     */
    public synchronized void start() {
        MyLog.d(TAB, "start");
        cancelConnecting();
        cancelConnected();
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
        setState(STATE_LISTEN);
    }

    /**
     * Opens a link to the device over the serial port profile, or over its headset profile when
     * it offers no serial port.
     */
    public synchronized void connect(BluetoothDevice device) {
        MyLog.d(TAB, "connect to: " + device.getAddress());
        cancelConnecting();
        cancelConnected();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, String address) {
        MyLog.d(TAB, "connected");
        cancelConnected();
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mConnectedThread = new ConnectedThread(socket, address);
        mConnectedThread.start();
        setState(STATE_CONNECTED);
    }

    /**
     * Ends every thread. The state is 0 when this returns.
     */
    public synchronized void stop() {
        MyLog.d(TAB, "stop");
        cancelConnecting();
        cancelConnected();
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Writes the bytes to the box; nothing happens unless connected.
     */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        r.write(out);
    }

    private void cancelConnecting() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
    }

    private void cancelConnected() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Reports the device's address and listens again. Threads that were cancelled meanwhile
     * report nothing.
     */
    private synchronized void connectionEnded(Thread thread, String address) {
        if (thread != mConnectThread && thread != mConnectedThread) return;
        MyLog.d(TAB, "connection ended: " + address);
        if (thread == mConnectThread) mConnectThread = null;
        else mConnectedThread = null;
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_ADDRESS);
        Bundle bundle = new Bundle();
        bundle.putString("device_address", address);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        start();
    }

    /**
     * Sends one read to the Handler as 2, or as 8 to 11 when it carries device data.
     */
    private void sendReply(byte[] data) {
        int start = 0;
        while (start < data.length && (data[start] == '\r' || data[start] == '\n')) start++;
        int letter = -1;
        if (data.length - start >= REPLY_HEADER.length() + 2) {
            String head = new String(data, start, REPLY_HEADER.length() + 2);
            if (head.startsWith(REPLY_HEADER) && head.charAt(REPLY_HEADER.length() + 1) == '#') {
                letter = DATA_LETTERS.indexOf(head.charAt(REPLY_HEADER.length()));
            }
        }
        if (letter < 0) {
            mHandler.obtainMessage(MESSAGE_READ, data.length, -1, data).sendToTarget();
            return;
        }
        int end = data.length;
        start += REPLY_HEADER.length() + 2;
        while (end > start && (data[end - 1] == '\r' || data[end - 1] == '\n')) end--;
        byte[] payload = Arrays.copyOfRange(data, start, end);
        mHandler.obtainMessage(MESSAGE_DATA_FACE_DEVICE + letter, payload.length, -1, payload).sendToTarget();
    }

    private static UUID profileUuid(BluetoothDevice device) {
        ParcelUuid[] uuids = device.getUuids();
        if (uuids != null && !BluetoothUuid.containsAnyUuid(uuids, SerialPort_PROFILE_UUIDS)) {
            for (ParcelUuid headset : HEADSET_PROFILE_UUIDS) {
                if (BluetoothUuid.containsAnyUuid(uuids, new ParcelUuid[]{headset})) return headset.getUuid();
            }
        }
        return SerialPort_PROFILE_UUIDS[0].getUuid();
    }

    /**
     * Waits for a box to connect, until a link is made or the thread is cancelled.
     */
    private class AcceptThread extends Thread {
        private BluetoothServerSocket mmServerSocket;

        public void run() {
            BluetoothSocket socket;
            try {
                mmServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, SerialPort_PROFILE_UUIDS[0].getUuid());
                socket = mmServerSocket.accept();
            } catch (Exception e) {
                MyLog.d(TAB, "accept ended: " + e);
                return;
            }
            synchronized (BluetoothChatService.this) {
                if (mAcceptThread == this && mState == STATE_LISTEN) {
                    mAcceptThread = null;
                    cancel();
                    connected(socket, socket.getRemoteDevice().getAddress());
                    return;
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        void cancel() {
            try {
                if (mmServerSocket != null) mmServerSocket.close();
            } catch (IOException e) {
            }
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private volatile BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
        }

        public void run() {
            try {
                mAdapter.cancelDiscovery();
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(profileUuid(mmDevice));
                mmSocket.connect();
            } catch (Exception e) {
                MyLog.e(TAB, "connect failed: " + e);
                cancel();
                connectionEnded(this, mmDevice.getAddress());
                return;
            }
            synchronized (BluetoothChatService.this) {
                if (mConnectThread == this) {
                    mConnectThread = null;
                    connected(mmSocket, mmDevice.getAddress());
                    return;
                }
            }
            cancel();
        }

        void cancel() {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) {
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final String mmAddress;
        private InputStream mmInStream;
        private OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket, String address) {
            mmSocket = socket;
            mmAddress = address;
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                MyLog.e(TAB, "socket streams: " + e);
            }
        }

        public void run() {
            byte[] buffer = new byte[1024];
            try {
                while (true) {
                    int bytes = mmInStream.read(buffer);
                    if (bytes < 0) throw new IOException("end of stream");
                    if (bytes > 0) sendReply(Arrays.copyOf(buffer, bytes));
                }
            } catch (Exception e) {
                MyLog.e(TAB, "disconnected: " + e);
                cancel();
                connectionEnded(this, mmAddress);
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
            } catch (Exception e) {
                MyLog.e(TAB, "write failed: " + e);
            }
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
            }
        }
    }
}

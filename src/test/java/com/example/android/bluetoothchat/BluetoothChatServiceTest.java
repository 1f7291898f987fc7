/*
 * Tests BluetoothChatService against Robolectric's shadow Bluetooth device and socket. The service
 * reports state changes and received data as Handler messages; the test handler keeps copies of
 * them, and await pumps the main looper until a message with the wanted code appears. Data written
 * by the service is read from the shadow socket's output sink, and data from the box is pushed in
 * through its input feeder.
 */
package com.example.android.bluetoothchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The classic link to the box, with Robolectric's shadow device and socket as the box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothChatServiceTest {
	private static final String ADDRESS = "00:11:22:33:44:55";
	private final List<Message> messages = new ArrayList<>();
	/**
	 * Copies each message with Message.obtain because Android recycles the original once
	 * handleMessage returns.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};
	private BluetoothChatService service;
	private BluetoothDevice device;
	private BluetoothSocket socket;

	@Before
	public void setUp() throws IOException {
		service = new BluetoothChatService(RuntimeEnvironment.getApplication(), handler);
		// The same address always yields the shadow device whose socket is captured below.
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
		// the shadow device hands out one socket, the box's end of the link
		socket = device.createRfcommSocketToServiceRecord(BluetoothChatService.SerialPort_PROFILE_UUIDS[0].getUuid());
	}

	/**
	 * Polls up to 500 times with a 10 ms sleep (about 5 seconds), idling the main looper each time
	 * so messages posted from service threads are dispatched. The first match is removed so a
	 * second await for the same code gets the next message.
	 */
	private Message await(int what) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : messages) {
				if (m.what == what) {
					messages.remove(m);
					return m;
				}
			}
			Thread.sleep(10);
		}
		fail("no message " + what);
		// Never reached after fail; it is there only so the method compiles.
		return null;
	}

	private void connect() throws InterruptedException {
		service.connect(device);
		// State changes arrive as code 1 with the state in arg1: 2 while connecting, then 3 on
		// success.
		assertEquals(2, await(1).arg1);
		assertEquals(3, await(1).arg1);
	}

	@Test
	public void connectedServiceWritesCommandsToTheSocket() throws Exception {
		connect();
		byte[] command = "\r\n+CLIP: \"y\",1,\"\",1,\"\",129\r\n".getBytes();
		service.write(command);
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		byte[] sent = new byte[command.length];
		int n = 0;
		while (n < sent.length) n += sink.read(sent, n, sent.length - n);
		assertArrayEquals(command, sent);
	}

	@Test
	public void repliesReachTheHandlerClassifiedByTheirMarker() throws Exception {
		connect();
		String info = "2-1.0-3-20200101-2.1-1.5-4-20200202-1";
		// The reply is wrapped in line ends and starts with the ATDy# marker.
		shadowOf(socket).getInputStreamFeeder().write(("\r\nATDy#" + info + "\r\n").getBytes());
		Message reply = await(10);
		// The handler receives only the payload: marker and line ends are removed, and arg1 holds
		// its length.
		assertEquals(info, new String((byte[]) reply.obj, 0, reply.arg1));

		shadowOf(socket).getInputStreamFeeder().write("ATDK#\r\n".getBytes());
		// A line with the ATDK# marker is reported as code 8 with arg1 0.
		assertEquals(0, await(8).arg1);

		// an acknowledgement goes out whole as MESSAGE_READ
		shadowOf(socket).getInputStreamFeeder().write("ATDA#\r\n".getBytes());
		reply = await(2);
		assertEquals("ATDA#\r\n", new String((byte[]) reply.obj, 0, reply.arg1));
	}

	@Test
	public void failedConnectReportsTheAddressAndListensAgain() throws Exception {
		// a closed shadow socket refuses to connect, like a box that is switched off
		socket.close();
		service.connect(device);
		// The failure is code 5 and carries the device's address under the key "device_address".
		assertEquals(ADDRESS, await(5).getData().getString("device_address"));
		// connecting, then listening again once the failure is handled
		assertEquals(2, await(1).arg1);
		assertEquals(1, await(1).arg1);
		// After the failure the service is back in state 1, the listening state.
		assertEquals(1, service.getState());
	}
}

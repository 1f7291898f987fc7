/*
 * Tests BluetoothLeService against Robolectric's shadow GATT. It connects, sets up the
 * discoverable services, writes a command, and checks that notified and read data come back as
 * broadcasts carrying the bytes in EXTRA_DATA.
 */
package com.example.android.bluetoothlegatt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The GATT link to the box, with Robolectric's shadow GATT as the box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothLeServiceTest {
	private static final String ADDRESS = "00:11:22:33:44:66";

	/**
	 * Returns the extra of the latest broadcast with the given action, or null if none was sent.
	 */
	private byte[] lastBroadcast(String action) {
		byte[] data = null;
		for (Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
		}
		return data;
	}

	@Test
	public void commandsGoToTheBoxAndItsDataIsBroadcast() {
		// The service is created by Robolectric and reached through its LocalBinder, the same way
		// a bound client reaches it.
		BluetoothLeService service = ((BluetoothLeService.LocalBinder) Robolectric.setupService(BluetoothLeService.class)
				.onBind(new Intent())).getService();
		assertTrue(service.initialize());
		assertTrue(service.connect(ADDRESS));
		// connect creates the GATT client on the shadow device; it is the first one in the list.
		BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
		// the box's own service, beside the standard Generic Access service
		BluetoothGattService access = new BluetoothGattService(UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		access.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
		// Service 0000ffe0 with characteristic 0000ffe1, which can notify, be written and be read,
		// acts as the box's data channel.
		BluetoothGattService box = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		box.addCharacteristic(data);
		shadowOf(gatt).addDiscoverableService(access);
		shadowOf(gatt).addDiscoverableService(box);

		// Reports the link as up; checkConnectedBLE then confirms the service counts the address
		// as connected.
		shadowOf(gatt).notifyConnection(ADDRESS);
		assertTrue(service.checkConnectedBLE(ADDRESS));

		// The command string is written as its bytes, and the latest written bytes equal it
		// exactly.
		service.writeCharacteristic("SC=INFO", null);
		assertArrayEquals("SC=INFO".getBytes(), shadowOf(gatt).getLatestWrittenBytes());

		byte[] notified = "\nModel:302\nFreq:612.5/630".getBytes();
		// The GATT callback is called directly, as the stack would call it on a notification, and
		// the bytes are broadcast unchanged.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data, notified);
		assertArrayEquals(notified, lastBroadcast(BluetoothLeService.ACTION_DATA_NOTIFY));

		// The value is set before the read so the read callback has these bytes to broadcast.
		data.setValue(new byte[]{3, 1, 0x55});
		service.readCharacteristic();
		assertArrayEquals(new byte[]{3, 1, 0x55}, lastBroadcast(BluetoothLeService.ACTION_DATA_READ));
	}
}

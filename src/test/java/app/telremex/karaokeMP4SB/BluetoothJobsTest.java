package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.CustomView.InfoView;

import com.example.android.bluetoothchat.BluetoothChatService;
import com.example.android.bluetoothchat.BluetoothDeviceView;
import com.example.android.bluetoothchat.SettingTurnVoiceBT;
import com.telremex.controlMicroFrag.ControlMicroBasic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import vn.com.telremex.cloudkaraoke.R;

/** The Bluetooth microphone/mixer box, with Robolectric's shadow device and socket as the box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.PORTRAIT)
public class BluetoothJobsTest {
	private AppHost host;
	private MainActivity a;
	private BluetoothDevice device;
	private Box box;

	@Before
	public void startWithBluetooth() throws Exception {
		AppHost.onWifi();
		AppHost.withBluetooth();
		// a fresh process: free-data mode, no box linked
		MyApplication.flagFreeCNData = MyApplication.flagFreeData = true;
		MainActivity.iSTATE_CONNECTED = false;
		MainActivity.FRAG_TYPE = "";
		// the box names the app fetched on an earlier start; the app reads them when it is created
		File names = new File(MyApplication.rootPath, MyApplication.fileNameBT);
		Files.write(names.toPath(), "{\"model_CB39\":[],\"model_Other\":[\"KB-01\"],\"model_NoKey\":[],\"model_CB_BLE\":[],\"model_Namesake\":[]}".getBytes());
		MyApplication.readFileNameBT(names.getPath());
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("KB-01");
		// audio/video major class, wearable headset
		shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ReflectionHelpers.ClassParameter.from(int.class, 0x240404)));
		box = new Box(device.createRfcommSocketToServiceRecord(BluetoothChatService.SerialPort_PROFILE_UUIDS[0].getUuid()));
		host = AppHost.start();
		a = host.activity;
		assertTrue(host.settleUntil(() -> a.videoIntroComplete && a.flagFinishUpdateTOC && !a.processingSongLyricMidi, 30000));
	}

	@After
	public void switchTheBoxOffAndStop() throws Exception {
		box.out.close();
		host.settleUntil(() -> !MainActivity.iSTATE_CONNECTED, 5000);
		host.close();
		new File(MyApplication.rootPath, MyApplication.fileNameBT).delete();
		MyApplication.readFileNameBT(new File(MyApplication.rootPath, MyApplication.fileNameBT).getPath());
		// the screen a new process starts on (the field is static; a later start on a control
		// screen loops between the search box's focus and showSongFragment)
		MainActivity.FRAG_TYPE = "";
	}

	/** The BT button opens the panel, its scan button starts a scan, and the box the phone finds is listed. */
	private void scanFindsTheBox() {
		View title = a.findViewById(R.id.portraitTopTitle);
		host.tap(title, 1 - 1.8f * title.getHeight() / title.getWidth(), 0.5f);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutBluetooth).getVisibility());
		View head = a.findViewById(R.id.Bluetoothhead_layout);
		draw(head);
		Rect scan = ReflectionHelpers.getField(head, "rectIconScan");
		host.tap(head, scan.exactCenterX() / head.getWidth(), scan.exactCenterY() / head.getHeight());
		a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		host.settle(500);
	}

	private void connect() {
		scanFindsTheBox();
		assertTrue(host.settleUntil(() -> MainActivity.iSTATE_CONNECTED, 15000));
		// the box's key turns free-data mode off; the licence server, unreachable here, turns it back on
		assertTrue(host.settleUntil(() -> !MyApplication.flagFreeCNData, 10000));
		assertTrue(host.settleUntil(() -> MyApplication.flagFreeCNData, 20000));
		box.received.reset();
	}

	@Test
	public void aScanListsTheBoxWhichConnectsOverItsSocketAndTheLinkDropsWhenTheBoxGoesOff() throws Exception {
		scanFindsTheBox();
		ViewGroup list = a.findViewById(R.id.new_devices);
		BluetoothDeviceView row = (BluetoothDeviceView) list.getChildAt(list.getChildCount() - 1);
		assertEquals(device, row.getBluetoothDevice());

		assertTrue(host.settleUntil(() -> MainActivity.iSTATE_CONNECTED, 15000));
		String sent = box.received.toString(StandardCharsets.ISO_8859_1);
		// the info request, then both key slots
		assertTrue(sent, sent.contains("+CLIP: \"y\"") && sent.contains("+CLIP: \"SC=1#") && sent.contains("+CLIP: \"SC=2#"));
		assertEquals(2, MyApplication.structBT_Info.getmodel());

		// the box is switched off: the link drops and the app forgets the box's info
		box.out.close();
		assertTrue(host.settleUntil(() -> !MainActivity.iSTATE_CONNECTED, 5000));
		assertEquals(0, MyApplication.structBT_Info.getmodel());
	}

	@Test
	public void aMicVolumeStepWritesItsCommandAndTheBoxsNewValueIsShown() throws Exception {
		connect();
		View setup = a.findViewById(R.id.portraitSettingView);
		host.tap(setup, 0.5f, 0.5f);
		ControlMicroBasic mic1 = a.findViewById(R.id.controlMicroBasicMic1);
		assertEquals(50, mic1.getLevelValue());

		box.received.reset();
		// a finger holds "+" until the first step shows (the control steps every 400 ms while held)
		draw(mic1);
		Rect plus = ReflectionHelpers.getField(mic1, "rectBtn_plus");
		long t = SystemClock.uptimeMillis();
		mic1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, plus.exactCenterX(), plus.exactCenterY(), 0));
		for (int i = 0; i < 1000 && mic1.getLevelValue() == 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		mic1.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, plus.exactCenterX(), plus.exactCenterY(), 0));
		host.settle(1000);
		assertEquals(55, mic1.getLevelValue());
		// command 'H' (72), the body's length 5 (low byte, then the high byte 0 escaped as "@A"),
		// then step 1, NRPN 0x603E (mic 1 volume) and 0x1199, CmdNrpn's value for level 55
		byte[] command = {72, '@', 'A', 5, 1, 0x60, 0x3E, 0x11, (byte) 0x99};
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write("\r\n+CLIP: \"".getBytes());
		expected.write(command);
		expected.write("\",1,\"\",1,\"\",129\r\n".getBytes());
		assertArrayEquals(expected.toByteArray(), box.received.toByteArray());

		// mic 1 turned up to 70 on the box itself: the box tells its config changed
		box.mic1 = 70;
		box.send("ATDO#\r\n");
		assertTrue(host.settleUntil(() -> ((ControlMicroBasic) a.findViewById(R.id.controlMicroBasicMic1)).getLevelValue() == 70, 5000));
	}

	@Test
	public void theBoxSettingsMenuSetsItsVoiceAndTheInfoPageOpens() throws Exception {
		connect();
		View menu = a.findViewById(R.id.portraitSwitchView);
		View tabs = a.findViewById(R.id.rightTabFragView);
		host.tap(menu, 0.5f, 0.5f);
		tapRow(tabs, "settingsRow");
		ViewGroup rows = a.findViewById(R.id.MenuSetting_body);
		SettingTurnVoiceBT voice = (SettingTurnVoiceBT) rows.getChildAt(1);
		host.tap(voice, 1 - 5f / voice.getWidth(), 0.5f);
		assertEquals("\r\n+CLIP: \"SC=MODE#1\",1,\"\",1,\"\",129\r\n", box.received.toString(StandardCharsets.ISO_8859_1));

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.settle(1000);
		host.tap(menu, 0.5f, 0.5f);
		tapRow(tabs, "infoRow");
		ViewGroup page = a.findViewById(R.id.fragmentMenuSetting);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutMenuSetting).getVisibility());
		assertTrue(page.getChildAt(0) instanceof InfoView);
	}

	private void tapRow(View tabs, String row) {
		draw(tabs);
		int top = ReflectionHelpers.getField(tabs, row + "Top"), bottom = ReflectionHelpers.getField(tabs, row + "Bottom");
		host.tap(tabs, 0.5f, (top + bottom) / 2f / tabs.getHeight());
	}

	private static void draw(View v) {
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * The box's end of the socket: answers the info request (model 2), both key slots (32 bytes
	 * each, read by the app after "ATD"), the basic config request (id, mic 1, mic 2, echo, delay,
	 * music, flags), acknowledges sent commands, confirms a voice mode, and shows its panel ("ATDK#", here empty) when the
	 * app confirms the link; keeps what it was sent.
	 */
	private static class Box extends Thread {
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		private final InputStream in;
		private final OutputStream out;
		volatile int mic1 = 50;

		Box(BluetoothSocket socket) throws Exception {
			in = shadowOf(socket).getOutputStreamSink();
			out = shadowOf(socket).getInputStreamFeeder();
			setDaemon(true);
			start();
		}

		void send(String reply) throws Exception {
			out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			try {
				for (int n; (n = in.read(buffer)) > 0; ) {
					received.write(buffer, 0, n);
					String got = new String(buffer, 0, n, StandardCharsets.ISO_8859_1);
					if (got.contains("+CLIP: \"y\"")) send("ATDy#2-1.0-3-20200101-2.1-1-5-20200202-1\r\n");
					else if (got.contains("SC=1#") || got.contains("SC=2#")) send("ATD" + "k".repeat(32) + "\n");
					else if (got.contains("+CLIP: \"M\"")) send("ATDM#\u0001" + (char) mic1 + "\u0028\u001e\u0014\u003c\u0003");
					else if (got.contains("+CLIP: \"H")) send("ATDH#\r\n");
					else if (got.contains("+CLIP: \"SC=OK\"")) send("ATDK#\r\n");
					else if (got.contains("+CLIP: \"SC=MODE#")) send(got.substring(got.indexOf("SC=MODE#"), got.indexOf("SC=MODE#") + 9) + "\r\n");
				}
			} catch (Exception e) {
				// the app closed the link
			}
		}
	}
}

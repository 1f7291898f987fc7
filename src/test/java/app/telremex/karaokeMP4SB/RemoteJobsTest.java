/*
 * Drives the app's karaoke server end to end over a loopback socket. Each test starts the app host
 * on a free port, logs in a test phone with the device's connection password, and checks the
 * server's replies and their effect on the screen or the shared playlist. Phone writes frames
 * built by ServerPackage and reads back length-prefixed frames, dropping those of other commands,
 * so state frames that arrive in between do not get in the way. Teardown restores the server's
 * static address and port and empties the playlist singleton, because both outlive a single test.
 */
package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.telremex.utils.AppSettings;
import app.zalsalio.info.PortraitDeviceView;

import com.telremex.karaoke.Playlist;
import com.telremex.network.ByteUtils;
import com.telremex.network.KaraokeServer;
import com.telremex.network.ServerPackage;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.widget.VideoView;
import vn.com.telremex.cloudkaraoke.R;

/** Phones on the LAN (loopback here) control the app through its karaoke server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.PORTRAIT)
public class RemoteJobsTest {
	/**
	 * Started fresh for each test in startOnWifi and closed in stop.
	 */
	private AppHost host;

	@Before
	public void startOnWifi() throws Exception {
		// Binding port 0 lets the system choose a free port; the socket is closed at once so the
		// karaoke server can bind that same port instead of the fixed default.
		try (ServerSocket free = new ServerSocket(0)) {
			KaraokeServer.listenPort = free.getLocalPort();
		}
		KaraokeServer.listenAddress = InetAddress.getLoopbackAddress();
		// Playlist is a process-wide singleton, so songs queued by an earlier test would otherwise
		// still be in it.
		Playlist.getInstance().clear();
		// as a new process starts: free-data mode (a licence answer in an earlier class may have left it off), the song list's screen
		MyApplication.flagFreeCNData = MyApplication.flagFreeData = true;
		MainActivity.FRAG_TYPE = "";
		AppHost.onWifi();
		// Must follow onWifi so the app starts with a network and brings its server up.
		host = AppHost.start();
		MainActivity a = host.activity;
		// remote commands wait for the intro, the content check and the song list check
		assertTrue(host.settleUntil(() -> a.videoIntroComplete && a.flagFinishUpdateTOC && !a.processingSongLyricMidi, 30000));
	}

	@After
	public void stop() {
		host.close();
		AppSettings.getInstance(host.activity).clearPlaylingList(); // the queue the app saved for its next start
		// Puts the static address and port back to their defaults, since later test classes share
		// these fields.
		KaraokeServer.listenAddress = null;
		KaraokeServer.listenPort = KaraokeServer.PORT;
		Playlist.getInstance().clear();
	}

	@Test
	public void aPhoneWithThePasswordIsCountedOnTheDeviceViewAndAWrongOneIsRefused() throws Exception {
		PortraitDeviceView deviceView = host.activity.findViewById(R.id.portraitDeviceView);
		// The device view shows the address the server listens on; with the loopback setup this is
		// the loopback address.
		assertEquals(KaraokeServer.listenAddress.getHostAddress(), deviceView.getTextStateIP());
		assertEquals("0", deviceView.getNumDevice());

		Phone phone = new Phone(MainActivity.mDevice.connectPass);
		// A login reply of 1 means the password was accepted.
		assertArrayEquals(new byte[]{1}, phone.read(KaraokeServer.CMD_LOGIN));
		// A state frame after login shows the server has taken the phone on; reading it also skips
		// any frames sent before it.
		phone.read(KaraokeServer.CMD_SYNC);
		host.settle(300);
		assertEquals("1", deviceView.getNumDevice());

		// Appending "0" to the real password makes a wrong one, so the refusal is tested against a
		// near match.
		Phone stranger = new Phone(MainActivity.mDevice.connectPass + "0");
		assertArrayEquals(new byte[]{0}, stranger.read(KaraokeServer.CMD_LOGIN));
		// The server must drop the refused socket, and the device count below must stay at one.
		assertClosed(stranger);
		host.settle(300);
		assertEquals("1", deviceView.getNumDevice());

		// the phone running the app leaves Wi-Fi: the server stops
		shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.settle(300);
		assertClosed(phone);
		assertEquals("0.0.0.0", deviceView.getTextStateIP());
	}

	/**
	 * Passes only when the stream ends cleanly (EOFException). Any other IOException, such as the
	 * 5-second read timeout on a socket that stays open, propagates and fails the test.
	 */
	private static void assertClosed(Phone phone) throws IOException {
		try {
			phone.read(KaraokeServer.CMD_SYNC);
			// Reached only if a sync frame still arrived, which means the server kept the
			// connection open.
			fail("the phone is still connected");
		} catch (EOFException closed) {
		}
	}

	@Test
	public void aPlaylistPacketQueuesSeedSongsAndThePhoneGetsTheReplyAndTheNewState() throws Exception {
		Phone phone = new Phone(MainActivity.mDevice.connectPass);
		phone.read(KaraokeServer.CMD_SYNC);
		// ignored int, flag 5 (replace the playlist), then typeABC and 24-bit id of songs 4 and 7
		phone.send(KaraokeServer.CMD_PLAYLIST, new byte[]{0, 0, 0, 0, 5, 0, 0, 0, 4, 0, 0, 0, 7});
		// A playlist reply of 1 accepts the replace request; both songs are then in the singleton,
		// in the order sent.
		assertArrayEquals(new byte[]{1}, phone.read(KaraokeServer.CMD_PLAYLIST));
		assertEquals("Con Đường Xưa Em Đi", Playlist.getInstance().get(0).getName());
		assertEquals("Tình Yêu Màu Nắng", Playlist.getInstance().get(1).getName());
		phone.send(KaraokeServer.CMD_SYNC, new byte[0]);
		byte[] state;
		// Sync frames sent before the change are skipped until the 16-bit field at offset 4 reads
		// 2.
		do {
			state = phone.read(KaraokeServer.CMD_SYNC);
		} while (ByteUtils.byteToInt16(state, 4) != 2);
		// The 16-bit value at offset 6 is where the song entries start. Each entry takes 4 bytes
		// with the 24-bit id one byte in, so the ids are at offsets songs+1 and songs+5; for
		// example songs = 10 gives 11 and 15.
		int songs = ByteUtils.byteToInt16(state, 6);
		assertEquals(4, ByteUtils.byteToInt24(state, songs + 1));
		assertEquals(7, ByteUtils.byteToInt24(state, songs + 5));

		// flag 1 (add), typeABC 0, song id 2
		phone.send(KaraokeServer.CMD_PLAYLIST, new byte[]{0, 0, 0, 0, 1, 0, 0, 0, 2});
		// The add request for song 2 gets reply 0, and the list stays at the two songs queued
		// above.
		assertArrayEquals(new byte[]{0}, phone.read(KaraokeServer.CMD_PLAYLIST));
		assertEquals(2, Playlist.getInstance().size());
	}

	@Test
	public void aRemotePlayPausePausesTheVideoAndThePhoneSeesItPaused() throws Exception {
		Phone phone = new Phone(MainActivity.mDevice.connectPass);
		// Four leading bytes, then key code 1, the play-pause command this test exercises.
		phone.send(KaraokeServer.CMD_REMOTE, new byte[]{0, 0, 0, 0, 1});
		assertArrayEquals(new byte[]{1}, phone.read(KaraokeServer.CMD_REMOTE));
		host.settle(300);
		// The settle gives the main thread time to run the command before the video state is read.
		assertFalse(((VideoView) host.activity.findViewById(R.id.mVideo)).isPlaying());
		byte[] state;
		do {
			state = phone.read(KaraokeServer.CMD_SYNC);
		} while ((state[0] & 3) != 2); // PAUSED
	}

	/** A phone: logs in, sends frames, reads the frames of one command (others are skipped). */
	private static class Phone {
		/**
		 * One TCP connection per Phone, opened in the constructor and never closed here; the
		 * server closes it in the refusal and Wi-Fi cases.
		 */
		private final Socket socket;
		private final DataInputStream in;

		Phone(String password) throws IOException {
			socket = new Socket(KaraokeServer.listenAddress, KaraokeServer.listenPort);
			// A 5-second read timeout makes a server that never answers fail the test instead of
			// hanging it.
			socket.setSoTimeout(5000);
			in = new DataInputStream(socket.getInputStream());
			// The login frame goes out at once, but its reply is left on the stream for the caller
			// to read or skip.
			send(KaraokeServer.CMD_LOGIN, password.getBytes());
		}

		void send(int cmd, byte[] data) throws IOException {
			// The first argument is always 0 here and the length always equals the whole payload.
			socket.getOutputStream().write(ServerPackage.createServerPackage(0, cmd, data, data.length));
		}

		/**
		 * Reads frames laid out as a big-endian command int, an ignored int, a length int and then
		 * that many bytes. Frames for any other command are consumed and lost, so each reply can
		 * be read only once.
		 */
		byte[] read(int cmd) throws IOException {
			while (true) {
				int frameCmd = in.readInt();
				in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				if (frameCmd == cmd) {
					return data;
				}
			}
		}
	}
}

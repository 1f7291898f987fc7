package com.telremex.network;

import android.content.Context;

import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;

import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.PlaylistRealYouTube;
import com.telremex.karaoke.SyncHeader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import Extasys.Network.TCP.Server.Listener.Exceptions.ClientIsDisconnectedException;
import Extasys.Network.TCP.Server.Listener.TCPClientConnection;
import Extasys.Network.TCP.Server.Listener.TCPListener;

/**
 * The TCP server through which phones on the LAN (and the LED board) control the app.
 * <p>
 * Port: {@link #PORT} (9000), on the IPv4 addresses of the Wi-Fi or Ethernet interface and of the
 * Wi-Fi hotspot; getListeners() gives the LAN/Wi-Fi listeners first, the hotspot's after them.
 * The QR code gives the phone only the address and the password, so the port is fixed here and in
 * the phone app.
 * <p>
 * Frame, both ways ({@link ServerPackage}): int32 cmd, int32 offset, int32 length, then length
 * bytes of data; ints big-endian. A reply carries its request's cmd and offset.
 * <p>
 * Handshake: the first frame is {@link #CMD_LOGIN} with DeviceConfig.connectPass as its data (the
 * text of the QR code's second field). The reply's data is {1}, followed by the sync state; or {0},
 * and the server closes the connection. Only logged-in clients are counted.
 * <p>
 * Requests: the data goes to the listener as it came. The handlers that read a sub-command at
 * byte 4 (playlist, remote, TOC, YouTube download, xuc xac, tang hoa, user list, video 0x34,
 * USB 54) take a 4-byte big-endian int first, which they ignore. Replies: a byte[] answer goes
 * back as it is (null as no data), a boolean as {1} or {0}, an int as one byte. A file command
 * sends back the file the listener names, from the request's offset to its end (no data for "").
 * <p>
 * Sync: {@link #CMD_SYNC} carries SyncHeader's 46 bytes, then 4 bytes per Playlist song (typeABC,
 * 24-bit id), 44 per PlaylistRealYouTube song (24-bit id, 11-byte video id, 30-byte name), then
 * the playing song's name in UTF-8, at the offsets the header gives. SyncHeader tells no one when
 * it changes, so it is built every {@link #SYNC_PERIOD} ms and sent to the logged-in clients when
 * it differs from the last one sent; a client also gets it after login and on a CMD_SYNC request.
 * <pre>
 * cmd                      | goes to                                    | reply
 * 1  login                 | (handshake)                                | {1} or {0}
 * 2  sync                  | (SyncHeader state)                         | the state
 * 10 playlist              | karaokePlaylistCommandReceived             | {1} or {0}
 * 11 remote key            | karaokeRemoteCommandReceived               | {1} or {0}
 * 12 TOC add/remove        | karaokeModifyTocCommand                    | result code
 * 13 YouTube download      | karaokeDownloadYouTubeCommand              | result code
 * 14 xuc xac, 15 tang hoa  | karaokeXucXacCommand, karaokeTangHoaCommand | {1} or {0}
 * 16 user list on/off      | karaokeOnOffUserListCommand                | {1} or {0}
 * 17 LED connect           | deviceInformLEDConnect                     | none
 * 18 LED firmware update   | deviceInformLEDUpdateFW, then              | {1} from the
 *                          | deviceInformLEDSendStatus(client, 18)      | listener, later
 * 19 LED sync status       | deviceInformLEDSyncStatus                  | its bytes
 * 25, 37, 101, 0x34        | wifiVideoCommandCommandReceived            | its bytes
 * 53, 54                   | usbStorageListCommandReceived              | its bytes
 * 81, 82                   | adminUserCaptionCommand                    | its bytes
 * 96, 97                   | karaokeControlLockCommand                  | {1} or {0}
 * 108, 109                 | playingDetailCommand                       | its bytes
 * 33 34 35 39 40 42 44 47  | karaokeLoadFileCommandReceived             | the file
 * 51 0x38 64 66 67 68 111 112
 * </pre>
 * Listeners are called on the client's own thread.
 */
public class KaraokeServer implements TCPListener.Events {
	private static final String TAG = "KaraokeServer";

	public static final int PORT = 9000;
	private static final int SYNC_PERIOD = 500;

	public static final int CMD_LOGIN = 1;
	public static final int CMD_SYNC = 2;
	public static final int CMD_PLAYLIST = 10;
	public static final int CMD_REMOTE = 11;
	public static final int CMD_MODIFY_TOC = 12;
	public static final int CMD_DOWNLOAD_YOUTUBE = 13;
	public static final int CMD_XUCXAC = 14;
	public static final int CMD_TANGHOA = 15;
	public static final int CMD_ONOFF_USERLIST = 16;
	public static final int CMD_LED_CONNECT = 17;
	public static final int CMD_LED_UPDATE_FW = 18;
	public static final int CMD_LED_SYNC_STATUS = 19;

	/** getNetworkInterfaceType() of a listener, as the device views pick their icons. */
	public static final int NETWORK_WIFI = 0;
	public static final int NETWORK_HOTSPOT = 1;
	public static final int NETWORK_LAN = 2;

	/** When set, the server listens on this address alone instead of the interfaces' (tests: loopback). */
	public static InetAddress listenAddress;
	/** The port the listeners bind; tests take a free one. */
	public static int listenPort = PORT;

	private final Context context;
	private IKaraokeListener listener;
	private final ArrayList<TCPListener> listeners = new ArrayList<>();
	private final Map<TCPClientConnection, Session> sessions = new ConcurrentHashMap<>();
	private volatile boolean initialized;
	private volatile boolean running;
	private Timer syncTimer;
	private byte[] lastSync;

	private static class Session {
		volatile boolean loggedIn;
		byte[] pending = new byte[0];
	}

	public KaraokeServer(Context context) {
		this.context = context;
	}

	public void setOnKaraokeListener(IKaraokeListener listener) {
		this.listener = listener;
	}

	/**
	 * One listener per IPv4 address: eth* is the LAN; wlan* is Wi-Fi, or the hotspot when the
	 * hotspot is on without a Wi-Fi connection; ap* and swlan* are the hotspot.
	 */
	public void initializeServer() {
		listeners.clear();
		if (listenAddress != null) {
			listeners.add(new TCPListener(listenAddress, listenPort, NETWORK_WIFI, this));
		} else {
			WifiStatusManager status = new WifiStatusManager(context);
			boolean hotspotOn = status.isWifiApEnabled();
			boolean wifiOn = status.getConnectivityStatus(context) == WifiStatusManager.TYPE_WIFI;
			ArrayList<TCPListener> hotspot = new ArrayList<>();
			try {
				for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					String name = ni.getName();
					int type;
					if (!ni.isUp() || ni.isLoopback()) {
						continue;
					} else if (name.startsWith("eth")) {
						type = NETWORK_LAN;
					} else if (name.startsWith("wlan") && !(hotspotOn && !wifiOn)) {
						type = NETWORK_WIFI;
					} else if (hotspotOn && (name.startsWith("wlan") || name.startsWith("ap") || name.startsWith("swlan"))) {
						type = NETWORK_HOTSPOT;
					} else {
						continue;
					}
					for (InetAddress address : Collections.list(ni.getInetAddresses())) {
						if (address instanceof Inet4Address) {
							(type == NETWORK_HOTSPOT ? hotspot : listeners).add(new TCPListener(address, listenPort, type, this));
						}
					}
				}
			} catch (SocketException e) {
				MyLog.e(TAG, "network interfaces: " + e);
			}
			listeners.addAll(hotspot);
		}
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void Start() {
		for (TCPListener tcpListener : listeners) {
			try {
				tcpListener.Start();
				MyLog.d(TAG, "listening on " + tcpListener.getIPAddress().getHostAddress() + ":" + listenPort);
			} catch (IOException e) {
				MyLog.e(TAG, "cannot listen on " + tcpListener.getIPAddress().getHostAddress() + ": " + e);
			}
		}
		lastSync = null;
		syncTimer = new Timer("KaraokeServer sync", true);
		syncTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendSyncWhenChanged();
			}
		}, SYNC_PERIOD, SYNC_PERIOD);
		running = true;
	}

	public void Stop() {
		running = false;
		if (syncTimer != null) {
			syncTimer.cancel();
			syncTimer = null;
		}
		sessions.clear();
		for (TCPListener tcpListener : listeners) {
			tcpListener.Stop();
		}
	}

	/** Stops the server if it runs and drops its listeners; initializeServer makes new ones. */
	public void release() {
		if (running) {
			Stop();
		}
		listeners.clear();
		initialized = false;
	}

	public boolean isRunning() {
		return running;
	}

	public int getCurrentConnectionsNumber() {
		int count = 0;
		for (Session session : sessions.values()) {
			if (session.loggedIn) {
				count++;
			}
		}
		return count;
	}

	public ArrayList<TCPListener> getListeners() {
		return listeners;
	}

	@Override
	public void OnClientConnect(TCPClientConnection client) {
		sessions.put(client, new Session());
	}

	@Override
	public void OnClientDisconnect(TCPClientConnection client) {
		Session session = sessions.remove(client);
		if (session != null && session.loggedIn) {
			listener.deviceDidDisconnected();
		}
	}

	/** Joins the bytes to what is left of the frame before and handles each frame complete. */
	@Override
	public void OnDataReceive(TCPClientConnection client, byte[] data, int count) {
		Session session = sessions.get(client);
		if (session == null) {
			return;
		}
		byte[] buffer = Arrays.copyOf(session.pending, session.pending.length + count);
		ByteUtils.copy(data, 0, buffer, session.pending.length, count);
		int pos = 0;
		while (buffer.length - pos >= ServerPackage.HEADER_LEN) {
			int dataLen = ByteUtils.byteToInt32(buffer, pos + 8);
			String pass = DeviceConfig.getInstance().connectPass;
			if (dataLen < 0 || (!session.loggedIn && dataLen > (pass == null ? 0 : pass.getBytes().length))) {
				MyLog.e(TAG, "bad frame length from " + client.getIPAddress());
				if (!session.loggedIn) send(client, 0, CMD_LOGIN, new byte[]{0});
				client.DisConnect();
				return;
			}
			if (buffer.length - pos - ServerPackage.HEADER_LEN < dataLen) {
				break;
			}
			int cmd = ByteUtils.byteToInt32(buffer, pos);
			int offset = ByteUtils.byteToInt32(buffer, pos + 4);
			byte[] payload = Arrays.copyOfRange(buffer, pos + ServerPackage.HEADER_LEN, pos + ServerPackage.HEADER_LEN + dataLen);
			pos += ServerPackage.HEADER_LEN + dataLen;
			if (session.loggedIn) {
				answer(client, cmd, offset, payload);
			} else if (!login(client, session, cmd, payload)) {
				return;
			}
		}
		session.pending = Arrays.copyOfRange(buffer, pos, buffer.length);
	}

	private boolean login(TCPClientConnection client, Session session, int cmd, byte[] password) {
		boolean accepted = cmd == CMD_LOGIN && new String(password).equals(DeviceConfig.getInstance().connectPass);
		send(client, 0, CMD_LOGIN, new byte[]{(byte) (accepted ? 1 : 0)});
		if (!accepted) {
			MyLog.e(TAG, "refused " + client.getIPAddress());
			client.DisConnect();
			return false;
		}
		session.loggedIn = true;
		send(client, 0, CMD_SYNC, syncState());
		listener.deviceDidConnected();
		return true;
	}

	private void answer(TCPClientConnection client, int cmd, int offset, byte[] data) {
		byte[] reply;
		switch (cmd) {
			case CMD_SYNC:
				reply = syncState();
				break;
			case CMD_PLAYLIST:
				reply = result(listener.karaokePlaylistCommandReceived(data));
				break;
			case CMD_REMOTE:
				reply = result(listener.karaokeRemoteCommandReceived(data));
				break;
			case CMD_MODIFY_TOC:
				reply = new byte[]{(byte) listener.karaokeModifyTocCommand(data)};
				break;
			case CMD_DOWNLOAD_YOUTUBE:
				reply = new byte[]{(byte) listener.karaokeDownloadYouTubeCommand(data)};
				break;
			case CMD_XUCXAC:
				reply = result(listener.karaokeXucXacCommand(data));
				break;
			case CMD_TANGHOA:
				reply = result(listener.karaokeTangHoaCommand(data));
				break;
			case CMD_ONOFF_USERLIST:
				reply = result(listener.karaokeOnOffUserListCommand(data));
				break;
			case CMD_LED_CONNECT:
				listener.deviceInformLEDConnect();
				return;
			case CMD_LED_UPDATE_FW:
				listener.deviceInformLEDUpdateFW();
				listener.deviceInformLEDSendStatus(client, cmd);
				return;
			case CMD_LED_SYNC_STATUS:
				reply = listener.deviceInformLEDSyncStatus(cmd, data);
				break;
			case 25: case 37: case 101: case 0x34:
				reply = listener.wifiVideoCommandCommandReceived(cmd, data);
				break;
			case 53: case 54:
				reply = listener.usbStorageListCommandReceived(cmd, data);
				break;
			case 81: case 82:
				reply = listener.adminUserCaptionCommand(cmd, data);
				break;
			case 96: case 97:
				reply = result(listener.karaokeControlLockCommand(cmd, data));
				break;
			case 108: case 109:
				reply = listener.playingDetailCommand(cmd, data);
				break;
			case 33: case 34: case 35: case 39: case 40: case 42: case 44: case 47:
			case 51: case 0x38: case 64: case 66: case 67: case 68: case 111: case 112:
				reply = readFile(listener.karaokeLoadFileCommandReceived(cmd, data), offset);
				break;
			default:
				MyLog.e(TAG, "unknown command " + cmd);
				return;
		}
		send(client, offset, cmd, reply);
	}

	private static byte[] result(boolean ok) {
		return new byte[]{(byte) (ok ? 1 : 0)};
	}

	private static byte[] readFile(String path, int offset) {
		File file = new File(path);
		if (!file.isFile() || offset < 0 || offset >= file.length()) {
			return new byte[0];
		}
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] bytes = new byte[(int) (in.length() - offset)];
			in.seek(offset);
			in.readFully(bytes);
			return bytes;
		} catch (IOException e) {
			MyLog.e(TAG, "cannot read " + path + ": " + e);
			return new byte[0];
		}
	}

	private void send(TCPClientConnection client, int offset, int cmd, byte[] data) {
		byte[] frame = ServerPackage.createServerPackage(offset, cmd, data, data == null ? 0 : data.length);
		try {
			client.SendDataSynchronous(frame, 0, frame.length);
		} catch (ClientIsDisconnectedException e) {
			MyLog.e(TAG, "send " + cmd + ": " + e.getMessage());
		}
	}

	private void sendSyncWhenChanged() {
		try {
			byte[] state = syncState();
			if (Arrays.equals(state, lastSync)) {
				return;
			}
			lastSync = state;
			for (Map.Entry<TCPClientConnection, Session> entry : sessions.entrySet()) {
				if (entry.getValue().loggedIn) {
					send(entry.getKey(), 0, CMD_SYNC, state);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, "sync: " + e);
		}
	}

	private static byte[] syncState() {
		ArrayList<Song> songs;
		ArrayList<Song> youtube;
		Playlist playlist = Playlist.getInstance();
		synchronized (playlist) {
			songs = new ArrayList<>(playlist);
		}
		PlaylistRealYouTube realYouTube = PlaylistRealYouTube.getInstance();
		synchronized (realYouTube) {
			youtube = new ArrayList<>(realYouTube);
		}
		SyncHeader header = SyncHeader.getInstance();
		header.setPlaylistCount(songs.size());
		header.setRealYoutubeCount(youtube.size());
		byte[] head = header.getBytes();
		byte[] name = header.getPlayingSongName().getBytes(StandardCharsets.UTF_8);
		byte[] state = new byte[head.length + songs.size() * 4 + youtube.size() * 44 + name.length];
		ByteUtils.copy(head, 0, state, 0, head.length);
		int pos = head.length;
		for (Song song : songs) {
			state[pos] = song.getTypeABC();
			ByteUtils.int24ToBytes(state, pos + 1, song.getId());
			pos += 4;
		}
		for (Song song : youtube) {
			ByteUtils.int24ToBytes(state, pos, song.getId());
			putText(state, pos + 3, song.getPlayLink(), 11);
			putText(state, pos + 14, song.getName(), 30);
			pos += 44;
		}
		ByteUtils.copy(name, 0, state, pos, name.length);
		return state;
	}

	private static void putText(byte[] state, int pos, String text, int max) {
		if (text != null) {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			ByteUtils.copy(bytes, 0, state, pos, Math.min(bytes.length, max));
		}
	}
}

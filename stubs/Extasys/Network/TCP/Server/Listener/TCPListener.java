/*
 * Stand-in for the Extasys TCP library, which no registry serves: a server socket bound to one
 * address of one network interface, accepting clients on a thread of its own. What the clients
 * send, and their coming and going, is handed to the owner's Events.
 */
package Extasys.Network.TCP.Server.Listener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class TCPListener {

	/** Called on the client's own reading thread. */
	public interface Events {
		void OnClientConnect(TCPClientConnection client);

		/** The first count bytes of data are new; the array is reused after the call. */
		void OnDataReceive(TCPClientConnection client, byte[] data, int count);

		void OnClientDisconnect(TCPClientConnection client);
	}

	final Events events;
	private final InetAddress ipAddress;
	private final int port;
	private final int networkInterfaceType;
	private final ArrayList<TCPClientConnection> clients = new ArrayList<>();
	private ServerSocket serverSocket;

	public TCPListener(InetAddress ipAddress, int port, int networkInterfaceType, Events events) {
		this.ipAddress = ipAddress;
		this.port = port;
		this.networkInterfaceType = networkInterfaceType;
		this.events = events;
	}

	public InetAddress getIPAddress() {
		return ipAddress;
	}

	/** The kind of network the address belongs to, as the owner numbered it. */
	public int getNetworkInterfaceType() {
		return networkInterfaceType;
	}

	public synchronized void Start() throws IOException {
		if (serverSocket != null) {
			return;
		}
		final ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(ipAddress, port));
		serverSocket = socket;
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket accepted = socket.accept();
						TCPClientConnection client = new TCPClientConnection(TCPListener.this, accepted);
						synchronized (clients) {
							clients.add(client);
						}
						client.start();
					} catch (IOException e) {
						// closed by Stop
					}
				}
			}
		}, "TCPListener " + ipAddress.getHostAddress() + ":" + port);
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Closes the server socket and every client connection. */
	public synchronized void Stop() {
		if (serverSocket == null) {
			return;
		}
		try {
			serverSocket.close();
		} catch (IOException ignored) {
		}
		serverSocket = null;
		ArrayList<TCPClientConnection> open;
		synchronized (clients) {
			open = new ArrayList<>(clients);
		}
		for (TCPClientConnection client : open) {
			client.DisConnect();
		}
	}

	void removeClient(TCPClientConnection client) {
		synchronized (clients) {
			clients.remove(client);
		}
	}
}

/*
 * Stand-in for the Extasys TCP library, which no registry serves: one accepted client socket. A
 * thread of its own reads what the client sends and hands it to the listener's owner; sends are
 * written at once, one at a time.
 */
package Extasys.Network.TCP.Server.Listener;

import Extasys.Network.TCP.Server.Listener.Exceptions.ClientIsDisconnectedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class TCPClientConnection {
	private final TCPListener listener;
	private final Socket socket;
	private OutputStream out;
	private volatile boolean connected = true;

	TCPClientConnection(TCPListener listener, Socket socket) {
		this.listener = listener;
		this.socket = socket;
	}

	public InetAddress getIPAddress() {
		return socket.getInetAddress();
	}

	public synchronized void SendDataSynchronous(byte[] bytes, int offset, int length) throws ClientIsDisconnectedException {
		if (!connected) {
			throw new ClientIsDisconnectedException("client " + getIPAddress() + " is disconnected");
		}
		try {
			out.write(bytes, offset, length);
			out.flush();
		} catch (IOException e) {
			DisConnect();
			throw new ClientIsDisconnectedException(e.getMessage());
		}
	}

	public void DisConnect() {
		connected = false;
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	/** Reads until the client or the listener closes the socket, then tells the owner once. */
	void start() {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[8192];
				try {
					out = socket.getOutputStream();
					InputStream in = socket.getInputStream();
					listener.events.OnClientConnect(TCPClientConnection.this);
					int count;
					while (connected && (count = in.read(buffer)) > 0) {
						listener.events.OnDataReceive(TCPClientConnection.this, buffer, count);
					}
				} catch (Exception ignored) {
					// a reset connection, or data the owner could not take: the client is dropped
				} finally {
					DisConnect();
					listener.removeClient(TCPClientConnection.this);
					listener.events.OnClientDisconnect(TCPClientConnection.this);
				}
			}
		}, "TCPClientConnection " + getIPAddress());
		reader.setDaemon(true);
		reader.start();
	}
}

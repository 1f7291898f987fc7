package vn.com.telremex.WebServer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Serves the LED board its firmware over HTTP while an update runs. MainActivity's
 * deviceInformLEDUpdateFW starts this service and, 20 seconds later, stops it and closes
 * MyApplication.updateFirmwareServerSocket, which ends the serving thread. The board knows this
 * box's address (EspTouch gave it) and asks for GET /user1.bin or /user2.bin on {@link #PORT};
 * the file is MyApplication.rootPath's LED_FW_1 or LED_FW_2, the one the remote's command 111
 * fetches too. Any other path is answered 404.
 */
public class MyHTTPService extends Service {
	private static final String TAG = "MyHTTPService";
	/** The code tells the board no port: this one is fixed here and in the board's firmware. */
	public static final int PORT = 8080;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Thread server = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, TAG);
		server.setDaemon(true);
		server.start();
		return START_NOT_STICKY;
	}

	private void serve() {
		ServerSocket serverSocket;
		try {
			serverSocket = new ServerSocket(PORT);
		} catch (IOException e) {
			MyLog.e(TAG, "cannot listen on " + PORT + ": " + e);
			return;
		}
		MyApplication.updateFirmwareServerSocket = serverSocket;
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				answer(socket);
			} catch (IOException e) {
				MyLog.d(TAG, "firmware server: " + e.getMessage());
			}
		}
	}

	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String request = in.readLine(); // e.g. "GET /user1.bin HTTP/1.1"
		String line = request;
		while (line != null && !line.isEmpty()) {
			line = in.readLine(); // the headers, up to the blank line
		}
		String[] parts = request == null ? new String[0] : request.split(" ");
		String name = parts.length > 1 ? parts[1].substring(parts[1].lastIndexOf('/') + 1) : "";
		File file = new File(MyApplication.rootPath, name);
		OutputStream out = socket.getOutputStream();
		if ((name.equals(MyApplication.LED_FW_1) || name.equals(MyApplication.LED_FW_2)) && file.isFile()) {
			MyLog.d(TAG, "sending " + file);
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
					+ file.length() + "\r\n\r\n").getBytes());
			Files.copy(file.toPath(), out);
		} else {
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
		}
		out.flush();
	}
}

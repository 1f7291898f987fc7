package app.telremex.Service;

import android.app.IntentService;
import android.content.Intent;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import com.telremex.karaoke.DeviceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads the content-update volumes that the server holds newer than the given SC disc and
 * XUSER volumes into the folder "contentsaveto" (deviceRoot/KOK_UPDATE), in the layout that
 * DeviceConfig.checkKaraokeDiscUpdate reads: <type>V<main>.<sub>/IDX/UPDATE_SYS beside the
 * volume's other files. The server lists the files of its volumes in
 * firmware/smartbox/KOK_UPDATE/list.txt, one path a line relative to KOK_UPDATE. Progress is
 * broadcast as "com.telremex.broadcastdownload" with a status and a message: 0 connecting to the
 * server, 1 connecting to a file, 2 nothing downloaded (no newer volume, or an error), 3 one file
 * completed, 4 all files completed.
 */
public class DownloadService extends IntentService {
	private static final String TAB = "DownloadService";
	public static final String BROADCAST_ACTION = "com.telremex.broadcastdownload";
	public static final String EXTRA_STATUS = "com.telremex.extra.status";
	public static final String EXTRA_MESSAGE = "com.telremex.extra.message";

	private static final Pattern VOLUME_DIR = Pattern.compile("(SCDISC|XUSER)V(\\d+)\\.(\\d+)");
	private static final String UPDATE_SYS = "/IDX/UPDATE_SYS";

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String saveTo = intent.getStringExtra("contentsaveto");
		int volSCDisc = intent.getIntExtra("contentvoldisc", 0);
		int volXUser = intent.getIntExtra("contentvolxuser", 0);
		MyLog.e(TAB, "SERVICE START " + saveTo + " SCDISC " + volSCDisc + " XUSER " + volXUser);

		sendStatus(0, getServerDir());
		TreeMap<Integer, ArrayList<String>> volumes = listServerUpdates(volSCDisc, volXUser);
		if (volumes == null || volumes.isEmpty()) {
			sendStatus(2, volumes == null ? "list.txt" : "");
			return;
		}

		// A volume counts as complete once its UPDATE_SYS is there, so those come after all other files
		ArrayList<String> files = new ArrayList<>();
		ArrayList<String> updateSys = new ArrayList<>();
		for (ArrayList<String> volume : volumes.values())
			for (String path : volume)
				(path.endsWith(UPDATE_SYS) ? updateSys : files).add(path);
		files.addAll(updateSys);

		for (String path : files) {
			sendStatus(1, path);
			if (!download(getServerDir() + path, new File(saveTo, path))) {
				sendStatus(2, path);
				return;
			}
			sendStatus(3, path);
		}
		sendStatus(4, saveTo);
	}

	/**
	 * Asks the server for the first volume newer than the given ones (SC disc before XUSER), with
	 * the version, revision and song count of its UPDATE_SYS. updateType 1 marks it as an update
	 * still on the server, which this service downloads.
	 */
	public static DeviceConfig.UpdateInfo checkServerContentUpdate(int volSCDisc, int volXUser) {
		DeviceConfig.UpdateInfo update = new DeviceConfig.UpdateInfo();
		TreeMap<Integer, ArrayList<String>> volumes = listServerUpdates(volSCDisc, volXUser);
		if (volumes == null || volumes.isEmpty())
			return update;

		String dir = volumes.firstEntry().getValue().get(0).split("/")[0];
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(getServerDir() + dir + UPDATE_SYS).openConnection();
			String text = MyApplication.convertStreamToString(conn.getInputStream());
			conn.disconnect();
			for (String line : text.split("\n")) {
				String[] part = line.toLowerCase(Locale.getDefault()).split(":");
				if (part.length < 2)
					continue;
				if (part[0].contains("version"))
					update.version = Integer.parseInt(part[1].trim());
				else if (part[0].contains("revision"))
					update.revision = Integer.parseInt(part[1].trim());
				else if (part[0].contains("totalsongs"))
					update.totalSongs = Integer.parseInt(part[1].trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return update;
		}
		update.update = true;
		update.updateType = 1;
		update.type = volumes.firstKey() / 1000000;
		update.sType = update.type == 1 ? "SCDISC" : "XUSER";
		update.path = dir;
		return update;
	}

	private static String getServerDir() {
		return "http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/KOK_UPDATE/";
	}

	/**
	 * The server's volumes newer than the given ones that hold an UPDATE_SYS, keyed by type x
	 * 1000000 + volume (SC disc first, lower volumes first), each with its files; null when the
	 * list can't be read.
	 */
	private static TreeMap<Integer, ArrayList<String>> listServerUpdates(int volSCDisc, int volXUser) {
		String text;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(getServerDir() + "list.txt").openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			text = MyApplication.convertStreamToString(conn.getInputStream());
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		TreeMap<Integer, ArrayList<String>> volumes = new TreeMap<>();
		for (String line : text.split("\n")) {
			String path = line.trim();
			Matcher m = VOLUME_DIR.matcher(path.split("/")[0]);
			if (!m.matches() || ("/" + path + "/").contains("/../"))
				continue;
			int type = m.group(1).equals("SCDISC") ? 1 : 2;
			int vol = Integer.parseInt(m.group(2)) * 100 + Integer.parseInt(m.group(3));
			if (vol <= (type == 1 ? volSCDisc : volXUser))
				continue;
			volumes.computeIfAbsent(type * 1000000 + vol, k -> new ArrayList<String>()).add(path);
		}
		volumes.values().removeIf(files -> !files.contains(files.get(0).split("/")[0] + UPDATE_SYS));
		return volumes;
	}

	private static boolean download(String url, File dest) {
		try {
			dest.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(dest)) {
				byte[] buffer = new byte[64 * 1024];
				int count;
				while ((count = in.read(buffer)) != -1)
					out.write(buffer, 0, count);
			} finally {
				conn.disconnect();
			}
			return true;
		} catch (Exception e) {
			MyLog.e(TAB, "download " + url + ": " + e);
			dest.delete();
			return false;
		}
	}

	private void sendStatus(int status, String message) {
		Intent intent = new Intent(BROADCAST_ACTION);
		intent.setPackage(getPackageName());
		intent.putExtra(EXTRA_STATUS, status);
		intent.putExtra(EXTRA_MESSAGE, message);
		sendBroadcast(intent);
	}
}

package vn.telremex.LoadDataServer;

import android.content.Context;
import android.os.AsyncTask;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's app catalogue, APP/listApp.txt: a JSON object whose keys name app groups
 * (e.g. "karaokeMP4CloudBeat"), each an array of {"NamePack", "Version", "Link"}, and fills the
 * map with them by group. A Link that isn't a full URL is a file beside the catalogue. The
 * listener gets OnLoadError with the HTTP status, or -1 when the server can't be reached.
 */
public class LoadItemApp extends AsyncTask<Void, Void, Integer> {
	private static final String TAB = "LoadItemApp";

	private Context context;
	private TreeMap<String, ArrayList<ItemApp>> mapListApp;
	private OnLoadItemAppListener listener;

	public interface OnLoadItemAppListener {
		void OnLoadAppFinish();

		void OnLoadError(int code);
	}

	public LoadItemApp(Context context, TreeMap<String, ArrayList<ItemApp>> mapListApp) {
		this.context = context;
		this.mapListApp = mapListApp;
	}

	public void setOnLoadItemAppListener(OnLoadItemAppListener listener) {
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String appDir = "http://" + MyApplication.new_serverGetFTP + "/ServerLaucherMP4/APP/";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(appDir + "listApp.txt").openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				MyLog.e(TAB, "listApp.txt: HTTP " + conn.getResponseCode());
				int code = conn.getResponseCode();
				conn.disconnect();
				return code;
			}
			InputStream in = conn.getInputStream();
			JSONObject obj;
			try {
				obj = new JSONObject(MyApplication.convertStreamToString(in));
			} finally {
				in.close();
				conn.disconnect();
			}

			Iterator<String> groups = obj.keys();
			while (groups.hasNext()) {
				String group = groups.next();
				JSONArray array = obj.getJSONArray(group);
				ArrayList<ItemApp> list = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					String link = item.optString("Link");
					if (!link.startsWith("http"))
						link = appDir + link;
					list.add(new ItemApp(item.optString("NamePack"), item.optString("Version"), link));
				}
				mapListApp.put(group, list);
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (listener == null)
			return;
		if (result == 0)
			listener.OnLoadAppFinish();
		else
			listener.OnLoadError(result);
	}
}

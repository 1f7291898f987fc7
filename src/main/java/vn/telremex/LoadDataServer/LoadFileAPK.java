/*
 * An AsyncTask whose doInBackground streams the APK over HTTP into <external files>/<package
 * name>.apk and publishes the running byte count with the Content-Length after each read.
 * onProgressUpdate passes those two numbers to OnLoading on the UI thread. onPostExecute calls
 * OnLoadFinish only with a non-null path, so a failed download reaches the listener through no
 * callback at all.
 */
package vn.telremex.LoadDataServer;

import android.content.Context;
import android.os.AsyncTask;

import app.telremex.MyLog.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK of an ItemApp into the app's external files folder, reporting the bytes read
 * so far against the total; the listener gets the file's path when it is complete.
 */
public class LoadFileAPK extends AsyncTask<String, Integer, String> {
	private static final String TAB = "LoadFileAPK";

	private Context context;
	private ItemApp itemApp;
	private OnLoadFileAPKListener listener;

	public interface OnLoadFileAPKListener {
		void OnLoadFinish(String file, ItemApp itemApp);

		void OnLoading(int progress, int total);
	}

	public LoadFileAPK(Context context, ItemApp itemApp) {
		this.context = context;
		this.itemApp = itemApp;
	}

	public void setOnLoadFileAPKListener(OnLoadFileAPKListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// Naming the file by package means a new download of the same package overwrites the
		// earlier APK.
		File apk = new File(context.getExternalFilesDir(null), itemApp.getNamePack() + ".apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(itemApp.getLink()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				MyLog.e(TAB, itemApp.getLink() + ": HTTP " + conn.getResponseCode());
				conn.disconnect();
				return null;
			}
			// -1 when the server sends no length; OnLoading then gets -1 as the total, and the
			// completeness check below is skipped.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int count, progress = 0;
			try {
				while ((count = in.read(buffer)) != -1) {
					if (isCancelled())
						break;
					out.write(buffer, 0, count);
					progress += count;
					publishProgress(progress, total);
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// A short body, say 5000 of 8000 bytes when the connection closes early, fails
			// progress != total and the partial file is deleted, as it is on cancel.
			if (isCancelled() || (total >= 0 && progress != total)) {
				apk.delete();
				return null;
			}
			return apk.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			apk.delete();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null)
			listener.OnLoading(values[0], values[1]);
	}

	@Override
	protected void onPostExecute(String file) {
		if (file != null && listener != null)
			listener.OnLoadFinish(file, itemApp);
	}
}

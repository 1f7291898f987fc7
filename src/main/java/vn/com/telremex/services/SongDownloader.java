package vn.com.telremex.services;

import android.content.Context;
import android.os.AsyncTask;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;
import app.telremex.utils.FileManager;

import com.telremex.network.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;

/**
 * Downloads the cloud song at the head of the download queue (MainActivity.listYouTubeID): its
 * audio and lyric from the cloud server, zipped and kept as the SMKA file deviceRoot/DATA/<id>,
 * the form the play path decrypts and that FragmentDownPackage writes for a package. It reports
 * the song and its percent in MyApplication's yt_downloading_* fields, stops when
 * yt_download_stop is set, and takes the song off the queue when it ends.
 */
public class SongDownloader extends AsyncTask<Void, Void, Boolean> {
	private static final String TAB = "SongDownloader";
	private static final int SMKA = 0x534D4B41;

	private String deviceRoot;
	private Song song;
	private MainActivity mainActivity;
	private Context context;

	public SongDownloader(String deviceRoot, Song song, MainActivity mainActivity) {
		this.deviceRoot = deviceRoot;
		this.song = song;
		this.mainActivity = mainActivity;
		this.context = mainActivity.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		MyApplication.flagDownloadingYouTube = true;
		MyApplication.yt_downloading_song = song;
		MyApplication.yt_downloading_percent = 0;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String fileName = String.format("%06d", song.getId());
		// the play path finds the audio and the lyric in the zip under these names
		File tmpDir = new File(context.getFilesDir(), TAB);
		tmpDir.mkdirs();
		File audio = new File(tmpDir, "TMP_MKA");
		File lyric = new File(tmpDir, "TMP_LYR");
		File zip = new File(tmpDir, "TMP5");
		File dataDir = new File(deviceRoot, "DATA");
		File part = new File(dataDir, fileName + ".part");
		try {
			String token = AppSettings.getInstance(context).getAuthenToken();
			String url = "http://" + MyApplication.new_serverCloud + "/api/v1/getFile/" + fileName + "?transID=" + token;
			MyLog.e(TAB, "Download cloud song " + fileName);
			if (!download(url + "&type=aac", audio, 0, 90) || !download(url + "&type=xml", lyric, 90, 100))
				return false;

			FileManager.zip(new File[] { audio, lyric }, zip);
			dataDir.mkdirs();
			try (InputStream in = new FileInputStream(zip); FileOutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[10240];
				ByteUtils.int32ToBytes(buffer, 0, SMKA);
				out.write(buffer, 0, 4);
				int count, offset = 0;
				while ((count = in.read(buffer)) != -1) {
					AudioEncryptDecrypt.EncryptCloudKarData(buffer, 0, count, song.getId(), offset);
					out.write(buffer, 0, count);
					offset += count;
				}
			}
			return part.renameTo(new File(dataDir, fileName));
		} catch (Exception e) {
			MyLog.e(TAB, "Download failed " + fileName + ": " + e);
			return false;
		} finally {
			audio.delete();
			lyric.delete();
			zip.delete();
			part.delete();
		}
	}

	/**
	 * Downloads one file; audio the server sends encrypted starts with the marker "ENCR" "_MP3",
	 * which is stripped before the rest is decrypted. The percent runs from percentFrom to
	 * percentTo over the file.
	 */
	private boolean download(String fileUrl, File file, int percentFrom, int percentTo) throws Exception {
		URLConnection conn = new URL(fileUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		long size = conn.getContentLength();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[32768];
		boolean headerChecked = false, encrypted = false;
		int count, offset = 0;
		long total = 0;
		try {
			while ((count = in.read(buffer)) > 0) {
				if (MyApplication.yt_download_stop)
					return false;
				total += count;
				if (!headerChecked && count >= 8) {
					headerChecked = true;
					if (ByteUtils.byteToInt32(buffer, 0) == 0x454E4352 && ByteUtils.byteToInt32(buffer, 4) == 0x5F4D5033) {
						System.arraycopy(buffer, 8, buffer, 0, count - 8);
						count -= 8;
						encrypted = true;
					}
				}
				if (encrypted) {
					AudioEncryptDecrypt.DecryptAudio(buffer, 0, count, song.getId(), offset);
					offset += count;
				}
				out.write(buffer, 0, count);
				if (size > 0)
					MyApplication.yt_downloading_percent = (int) (percentFrom + (percentTo - percentFrom) * total / size);
			}
			return true;
		} finally {
			in.close();
			out.close();
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		MyLog.e(TAB, "Cloud song " + song.getId() + (done ? " downloaded" : " not downloaded"));
		MyApplication.yt_downloading_song = null;
		MyApplication.yt_downloading_percent = 0;
		MyApplication.flagDownloadingYouTube = false;
		MyApplication.yt_download_stop = false;

		synchronized (MainActivity.listYouTubeID) {
			MainActivity.listYouTubeID.remove(song);
			AppSettings.getInstance(context).saveYouTubeDownloadQueuList(MainActivity.listYouTubeID);
		}
		if (done)
			mainActivity.increaseListOfflineVersion();
	}
}

/*
 * Writes UTF-8 text files. A bare name goes to the CPDATA folder under MyApplication.rootPath,
 * which each call creates if it is missing. write replaces a file; writeAppend adds to its end.
 * Failures are logged, not thrown, so a caller cannot tell that a write failed.
 */
package app.telremex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

/**
 * Small text files of the app. A file given by name only lives in rootPath/CPDATA, where the
 * remote command 0x38 reads countPlay.txt back.
 */
public class FileUtilities {
	private static final String TAG = "FileUtilities";
	private Context context;

	public FileUtilities(Context context) {
		this.context = context;
	}

	public void write(String name, String content) {
		write(getDataFolder(), name, content);
	}

	public void write(File dir, String name, String content) {
		save(new File(dir, name), content, false);
	}

	public void writeAppend(String name, String content) {
		save(new File(getDataFolder(), name), content, true);
	}

	public String getStringFromFile(String path) throws Exception {
		return MyApplication.getStringFromFile(path);
	}

	private File getDataFolder() {
		File dir = new File(MyApplication.rootPath, "CPDATA");
		// The mkdirs result is ignored; if the folder cannot be made, the failure surfaces only as
		// the logged error in save.
		dir.mkdirs();
		return dir;
	}

	private void save(File file, String content, boolean append) {
		try (FileOutputStream out = new FileOutputStream(file, append)) {
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			MyLog.e(TAG, "write " + file + ": " + e);
		}
	}
}

package app.telremex.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.telremex.MyLog.MyLog;

/** Zip archives of downloaded songs and server updates, and file copies. Errors are logged. */
public class FileManager {
	private static final String TAG = "FileManager";

	/** Packs the files, each under its own name, into one archive. */
	public static void zip(File[] files, File zipFile) {
		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
			for (File file : files) {
				out.putNextEntry(new ZipEntry(file.getName()));
				try (InputStream in = new FileInputStream(file)) {
					copyStream(in, out);
				}
				out.closeEntry();
			}
		} catch (IOException e) {
			MyLog.e(TAG, "zip " + zipFile + ": " + e);
		}
	}

	/**
	 * Extracts the archive into destDir, making the folders it names. An entry whose path leads
	 * outside destDir (such as "../x") is refused and skipped.
	 */
	public static void unzip(File zipFile, File destDir) {
		try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
			String basePath = destDir.getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (!file.getCanonicalPath().startsWith(basePath)) {
					MyLog.e(TAG, "unzip: entry outside the folder refused: " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
					copyStream(in, out);
				}
			}
		} catch (IOException e) {
			MyLog.e(TAG, "unzip " + zipFile + ": " + e);
		}
	}

	/** Copies src to dst; an existing dst is kept unless overwrite is set. */
	public static void copyFile(File src, File dst, boolean overwrite) {
		if (dst.exists() && !overwrite) {
			return;
		}
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			copyStream(in, out);
		} catch (IOException e) {
			MyLog.e(TAG, "copyFile " + src + " -> " + dst + ": " + e);
		}
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}

	/** Closes a stream that may be null, ignoring a failure to close it. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}

/*
 * Builds the list of readable volumes. The primary external storage comes first, when it is
 * mounted. Then comes each readable mount point under /storage/ or /mnt/usb found in /proc/mounts,
 * skipping the emulated and self views and any path already listed.
 */
package com.telremex.storage;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The mounted volumes (the device's own storage, SD cards, USB disks), where KOK_UPDATE, UserList
 * and KARAOKE folders are looked for. Removable volumes are read from /proc/mounts.
 */
public class StorageUtils {

	public static class StorageInfo {
		public final String path;
		/** The volume's number, as the remote clients choose a volume (1, 2, ...). */
		public final int display_number;
		private final boolean internal;

		StorageInfo(String path, int display_number, boolean internal) {
			this.path = path;
			this.display_number = display_number;
			this.internal = internal;
		}

		public String getDisplayName() {
			// The internal volume shows "Internal" and the others show the last path part, e.g.
			// /mnt/usb_storage gives "usb_storage".
			return internal ? "Internal" : new File(path).getName();
		}
	}

	public static List<StorageInfo> getStorageList() {
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		ArrayList<String> paths = new ArrayList<String>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
			paths.add(primary);
			list.add(new StorageInfo(primary, 1, true));
		}
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields are split on single spaces and the second one is the mount point; a line
				// with fewer than two fields is skipped.
				String[] parts = line.split(" ");
				if (parts.length < 2) continue;
				String mountPoint = parts[1];
				boolean removable = (mountPoint.startsWith("/storage/") || mountPoint.startsWith("/mnt/usb"))
						&& !mountPoint.startsWith("/storage/emulated") && !mountPoint.startsWith("/storage/self");
				if (removable && !paths.contains(mountPoint) && new File(mountPoint).canRead()) {
					paths.add(mountPoint);
					// The number is the list size plus one at the moment of adding, so numbers run
					// 1, 2, 3 without gaps; without mounted primary storage, the first USB disk
					// gets 1.
					list.add(new StorageInfo(mountPoint, list.size() + 1, false));
				}
			}
		} catch (Exception e) {
			// An error while reading stops the scan, but the volumes found so far are still
			// returned.
			e.printStackTrace();
		}
		return list;
	}
}

/*
 * Builds the screen that lists downloadable karaoke packages and downloads or removes them on the
 * device. After the view is created, a ping task checks internet access. When online, it fetches
 * the listing file to rootPath/listDownloadCB.txt and then parses it. When offline, it parses any
 * cached copy, or else shows the Wi-Fi guide. Parsing turns the listing into DownPackageInfo rows:
 * lyric/MIDI entries are compared with zip files in the LYRIC folder, and data packages get a
 * percent from the files present in DATA. Download requests go into the application-wide
 * MyApplication.listDownPackage queue, which a single DownloadPack task drains. Every change to
 * the fragment's listData reaches the screen through handlerUpdateData and callUpdateData.
 */
package com.cytaro.downPackageFrag;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;
import app.telremex.utils.FileManager;
import app.telremex.utils.FileUtilities;

import com.telremex.network.ByteUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.telremex.cloudkaraoke.R;
import vn.com.telremex.services.AudioEncryptDecrypt;

public class FragmentDownPackage extends BaseFragment {

	/**
	 * TAB is the tag for MyLog calls and TAG is the tag for android.util.Log calls; both hold the
	 * same text.
	 */
	private String TAB = "FragmentDownPackage";
	private String TAG = "FragmentDownPackage";

	/**
	 * callUpdateData and PingServerTask switch these views. layoutShowThongBao appears for an
	 * empty list, layoutGuide while the listing is being fetched, and layoutGuideWifi when offline
	 * with no cached listing.
	 */
	private LinearLayout layoutShowThongBao;
	private LinearLayout layoutGuide;
	private LinearLayout layoutGuideWifi;
	private ListView listView;

	private Context context;
	private MainActivity mainActivity;
	/**
	 * Both paths stay empty until onCreateView fills them. checkFileDataExist treats an empty
	 * fileDataPath as "no file".
	 */
	private String rootAppPath = "";
	private String fileDataPath = "";

	/**
	 * adapterData is built around the current listData instance. Whenever listData is replaced,
	 * adapterData must be set to null so callUpdateData builds a new adapter for the new list.
	 * Background tasks change rows of listData in place and then ask for a refresh.
	 */
	private AdapterDownPackage adapterData;
	private ArrayList<DownPackageInfo> listData;

	/**
	 * Each task is kept in a field so a later request can cancel it or check whether it has
	 * FINISHED before starting another.
	 */
	private ReadFileDataServer readFileTask;
	private DownloadFileDataServer downloadFileTask;
	private PingServerTask pingSeverTask;
	private DownloadPack downloadPackTask;
	private DialogInfoTask dialogInfoTask;
	private RemovePack removePackTask;
	private DialogItemPackInfo dialogItemPackInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity is not a MainActivity, the ClassCastException is swallowed and
			// mainActivity keeps its previous value.
			mainActivity = (MainActivity) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Only the ping, listing download and listing read tasks are cancelled on detach.
		// DownloadPack, RemovePack and DialogInfoTask keep whatever state they have.
		stopPingServer();

		if (downloadFileTask != null) {
			downloadFileTask.cancel(true);
			downloadFileTask = null;
		}

		if (readFileTask != null) {
			readFileTask.cancel(true);
			readFileTask = null;
		}

	}

	private void startPingServer() {
		// Cancelling first means at most one ping result reaches onPostExecute from this field.
		// The old task is interrupted and its reference dropped.
		stopPingServer();

		pingSeverTask = new PingServerTask();
		// The thread-pool executor lets the ping run alongside the other tasks instead of queueing
		// behind them on the serial default executor. The empty-string argument is not read by
		// doInBackground.
		pingSeverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	private void stopPingServer() {
		if (pingSeverTask != null) {
			pingSeverTask.cancel(true);
			pingSeverTask = null;
		}
	}

	public void callResetAdapter() {
		// The next callUpdateData then builds a fresh adapter and calls setAdapter again, instead
		// of only calling notifyDataSetChanged.
		adapterData = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application context is used by FileUtilities, the adapter, the database search and
		// the shared preferences, so these do not hold the activity.
		context = getActivity().getApplicationContext();

		View view = inflater.inflate(R.layout.fragment_down_package,
				container, false);

		layoutShowThongBao = (LinearLayout) view
				.findViewById(R.id.layoutShowThongBao);
		layoutGuide = (LinearLayout) view.findViewById(R.id.layoutGuide);
		layoutGuideWifi = (LinearLayout) view.findViewById(R.id.layoutGuideWifi);

		listView = (ListView) view.findViewById(R.id.listview);

		// Both paths must be set before startPingServer below, because the ping result may read or
		// delete fileDataPath.
		rootAppPath = MyApplication.rootPath;
		fileDataPath = rootAppPath + "/listDownloadCB.txt";

		// check ping server
		startPingServer();
		return view;
	}

	private boolean checkFileDataExist() {
		// Before onCreateView has run the path is empty, so this returns false without touching
		// the filesystem.
		if (fileDataPath.equals(""))
			return false;

		try {
		    File file = new File(fileDataPath);
		    
			if (file.exists()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	private void processDownloadFileData() {
		MyLog.e(" ", " ");
		MyLog.e(" ", " ");
		MyLog.e(TAB, "processDownloadFileData");

		// Any listing download still in flight is interrupted, so only one task writes to
		// fileDataPath at a time.
		if (downloadFileTask != null) {
			downloadFileTask.cancel(true);
			downloadFileTask = null;
		}

		downloadFileTask = new DownloadFileDataServer();
		downloadFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void processReadFileData() {
		MyLog.e(" ", " ");
		MyLog.e(" ", " ");
		MyLog.e(TAB, "processReadFileData");

		// listData is replaced by a new empty list and the adapter is dropped. The old adapter
		// still points at the old list, so it could not show the rows the read task adds.
		adapterData = null;
		listData = new ArrayList<DownPackageInfo>();

		if (readFileTask != null) {
			readFileTask.cancel(true);
			readFileTask = null;
		}

		readFileTask = new ReadFileDataServer();
		readFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Parses the listing file into listData on a worker thread. It returns 0 when the file is
	 * missing or the whole document fails to parse, and 1 otherwise. onPostExecute ignores the
	 * result and always refreshes, so a failure shows as an empty list.
	 */
	private class ReadFileDataServer extends
			AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... args) {
			// With no file, listData stays empty and callUpdateData shows the no-package layout.
			File file = new File(fileDataPath);
			if (!file.exists()) {
				return 0;
			}

			try {
				FileUtilities fileUtil = new FileUtilities(context);
			    String txt = fileUtil.getStringFromFile(fileDataPath);

				// The document is one JSON object with two optional arrays: "ListDataMidi" for
				// lyric/MIDI entries and "ListData" for data packages.
				JSONObject obj = new JSONObject(txt);
				DownPackageInfo info;

				// get ListDataMidi
				MainActivity mainActivity = FragmentDownPackage.this.mainActivity;
				// If LYRIC does not exist, listFiles returns null. The next line then throws, the
				// outer catch returns 0, and neither array is parsed.
				String lyricFolder = MainActivity.mDevice.deviceRoot.concat("/LYRIC");
				File lyricFile = new File(lyricFolder);

				int numFile = lyricFile.listFiles().length;
				JSONArray listDataMidi = obj.optJSONArray("ListDataMidi");
				if (listDataMidi != null && listDataMidi.length() > 0) {
					info = new DownPackageInfo();
					for (int i = 0; i < listDataMidi.length(); i++) {
						// Each entry has its own try, so an entry whose Size or Date is not a
						// number is skipped and the rest are still read.
						try {
							info = new DownPackageInfo();
							JSONObject objItem = listDataMidi.getJSONObject(i);

							// set flag lyric midi
							info.setFlagLyricMidi(true);

							MyLog.d(" ", " ");

							String name = objItem.optString("Name").toString()
									.trim();
							info.setName(name);
							MyLog.d(TAB, "Name = " + info.getName());

							String size = objItem.optString("Size").toString()
									.trim();
							info.setDownSize(Long.parseLong(size));
							MyLog.d(TAB, "DownSize = " + info.getDownSize());

							// check update data
							String id = objItem.optString("ID").toString()
									.trim();
							info.setMidiLyric_id(id);
							MyLog.d(TAB, "MidiLyric_id = "
									+ info.getMidiLyric_id());

							String date = objItem.optString("Date").toString()
									.trim();
							info.setMidiLyric_date(Long.parseLong(date));
							MyLog.d(TAB, "MidiLyric_date = "
									+ info.getMidiLyric_date());

							String link = objItem.optString("Link").toString()
									.trim();
							info.setMidiLyric_link(link);
							MyLog.d(TAB, "MidiLyric_link = "
									+ info.getMidiLyric_link());

							// get midi local
							long midiSize = 0;
							String midiName = "";
							ArrayList<String> listMidiUpdate = new ArrayList<String>();
							// Finds the local zip for this entry: the first non-directory file
							// ending in .zip, ignoring case, whose name before the first
							// underscore equals ID, ignoring case. For example, ID "12" matches
							// "12_5000.zip".
							File[] listFile = lyricFile.listFiles();
							for (File f : listFile) {
								if (!f.isDirectory()) {
									String fileName = f.getName();
									if (fileName.toLowerCase().endsWith(".zip")) {
										String[] data = fileName.split("_");

										if (id.equalsIgnoreCase(data[0])) {
											midiSize = f.length();
											midiName = fileName;
											break;
										}
									}
								}
							}

							// An update is needed if there is no local zip, if the local date
							// differs from Date, or if the dates match but the local file length
							// differs from Size. Each needed update is the text "id oldName link
							// date" joined by single spaces. DownloadPack splits it on spaces, so
							// none of the fields may contain a space.
							boolean flagUpdate = false;
							if (midiName.equals("")) {
								// lan dau tien tai ve
								flagUpdate = true;

								// When no local file exists, the old-name field is the literal
								// NULL. For example, ID 12, link a.zip and date 5000 give "12 NULL
								// a.zip 5000".
								String sMidiUpdate = id + " " + "NULL" + " "
										+ link + " " + date;
								listMidiUpdate.add(sMidiUpdate);
							} else {
								String[] data = midiName.split("_");
								String strDate = "";
								// The local date is the text after the first underscore with
								// ".zip" removed, so "12_5000.zip" gives "5000". It must parse as
								// a long, or the catch below skips the entry.
								strDate = data[1];
								strDate = strDate.replace(".zip", "");
								if (Long.parseLong(date) != Long
										.parseLong(strDate)) {
									flagUpdate = true;

									String sMidiUpdate = id + " "
											+ midiName + " " + link + " "
											+ date;
									listMidiUpdate.add(sMidiUpdate);
								} else {
									// In this branch the server Size is parsed again, as an int,
									// for comparison with the local file length.
									long midiSizeServer = Integer.valueOf(
											size).intValue();
									if (midiSize != midiSizeServer) {
										flagUpdate = true;

										String sMidiUpdate = id + " "
												+ midiName + " " + link
												+ " " + date;
										listMidiUpdate.add(sMidiUpdate);
									} else {
										flagUpdate = false;
									}
								}
							}

							MyLog.d(TAB, "hasUpdate = " + flagUpdate);
							info.setMidiLyric_update(flagUpdate);
							// An entry that needs an update shows 0 percent and not-present; an
							// up-to-date entry shows 100 percent and present.
							if (flagUpdate) {
								info.setFlagExist(false);
								info.setPercent(0);
							} else {
								info.setFlagExist(true);
								info.setPercent(100);
							}
							info.setMidiLyric_updateLink(listMidiUpdate);

							listData.add(info);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}

				// Each data package entry has Name, DownSize and a ListID array of numeric
				// strings. IDs that do not parse as int are skipped. The entry is added only if at
				// least one ID parsed, and its percent comes from the DATA files already on disk.
				JSONArray listDataCB = obj.optJSONArray("ListData");
				if (listDataCB != null && listDataCB.length() > 0) {
					info = new DownPackageInfo();
					for (int i = 0; i < listDataCB.length(); i++) {
						try {
							info = new DownPackageInfo();
							JSONObject objItem = listDataCB.getJSONObject(i);

							String name = objItem.optString("Name").toString()
									.trim();
							info.setName(name);

							String size = objItem.optString("DownSize")
									.toString().trim();
							info.setDownSize(Long.parseLong(size));

							JSONArray listIDData = objItem.optJSONArray("ListID");
							if (listIDData != null && listIDData.length() > 0) {
								ArrayList<Integer> listCB = new ArrayList<Integer>();

								for (int j = 0; j < listIDData.length(); j++) {
									try {
										listCB.add(Integer.parseInt(listIDData
												.getString(j)));
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}

								// An entry whose ListID array is missing, empty or entirely
								// unparsable is left out of listData.
								if (listCB.size() > 0) {
									info.setListIDs(listCB);

									// check percent
									float percent = checkPercentDownList(listCB);

									// check file dataLocal
									if (percent == 100) {
										info.setFlagExist(true);
									} else {
										info.setFlagExist(false);
									}

									info.setPercent(percent);

									listData.add(info);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				return 0;
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// The refresh goes through the handler rather than calling callUpdateData directly,
			// the same path DownloadPack uses from its worker thread.
			handlerUpdateData.sendEmptyMessage(0);
		}
	}

	/**
	 * A Handler built with no looper argument binds to the looper of the thread that constructs
	 * the fragment. Messages from worker threads, such as DownloadPack's refresh at the start of
	 * each package, therefore run callUpdateData on that thread. The message content is ignored.
	 */
	private Handler handlerUpdateData = new Handler() {
		public void handleMessage(Message msg) {
			callUpdateData();
		}
	};
	
	/**
	 * RemovePack sets this after a lyric removal, just before re-reading the listing. The first
	 * refresh that finds an empty list consumes it, and a non-empty list also clears it.
	 */
	boolean skipShowNoPackage = false;

	private void callUpdateData() {
		MyLog.e(" ", " ");
		MyLog.e(TAB, "callUpdateData");

		// listData is null until the first read starts, and such refreshes do nothing.
		if (listData != null) {
			MyLog.e(" ","listData size = "+listData.size());
			
			if (listData.size() == 0) {
				// show layout Thong bao
				if (skipShowNoPackage) {
					// In this branch layoutGuide is made visible here and then hidden again a few
					// lines below. The net effect for this refresh is that layoutShowThongBao is
					// left unchanged rather than shown.
					skipShowNoPackage = false;
					if (layoutGuide.getVisibility() != View.VISIBLE)
						layoutGuide.setVisibility(View.VISIBLE);
				}
				else {
					if (layoutShowThongBao.getVisibility() != View.VISIBLE)
						layoutShowThongBao.setVisibility(View.VISIBLE);
				}

				// hide listview
				if (listView.getVisibility() != View.INVISIBLE)
					listView.setVisibility(View.INVISIBLE);
				
				// After either branch above, both guide layouts end invisible whenever the list is
				// empty.
				if (layoutGuide.getVisibility() != View.INVISIBLE)
					layoutGuide.setVisibility(View.INVISIBLE);
				
				if (layoutGuideWifi.getVisibility() != View.INVISIBLE)
					layoutGuideWifi.setVisibility(View.INVISIBLE);
			} else {
				skipShowNoPackage = false;
				
				// hide layout Thong Bao
				if (layoutShowThongBao.getVisibility() != View.INVISIBLE)
					layoutShowThongBao.setVisibility(View.INVISIBLE);

				// show listview
				if (listView.getVisibility() != View.VISIBLE)
					listView.setVisibility(View.VISIBLE);
				
				// hide layout guide
				if (layoutGuide.getVisibility() != View.INVISIBLE)
					layoutGuide.setVisibility(View.INVISIBLE);
				
				// hide layout guide wifi
				if (layoutGuideWifi.getVisibility() != View.INVISIBLE)
					layoutGuideWifi.setVisibility(View.INVISIBLE);
			}

			// The callbacks below look rows up by position in the fragment's current listData.
			// This matches the adapter only while the adapter was built from that same list, which
			// callResetAdapter and processReadFileData ensure by nulling adapterData.
			if (adapterData == null) {
				MyLog.e(TAB, "updateData new data - " + listData.size());

				adapterData = new AdapterDownPackage(context,
						R.layout.item_youtube_list, listData, mainActivity);
				adapterData
						.setOnAdapterDownPackageListener(new AdapterDownPackage.OnAdapterDownPackageListener() {

							@Override
							public void onClickItem(int posittion) {

								DownPackageInfo info = listData.get(posittion);
								MyLog.e(TAB, "onClickItem -- " + info.getName());

								processDialogInfo(info);
							}

							@Override
							public void onRemove(final int position) {
								DownPackageInfo info = listData.get(position);
								MyLog.e(TAB, "onRemove -- " + info.getName());

								processRemoveDownloadPackage(info);
							}

							@Override
							public void onDownload(int position) {
								DownPackageInfo info = listData.get(position);
								MyLog.e(TAB, "onDownload -- " + info.getName());

								// A package is queued only if it is not already in the shared
								// queue, where checkExistInDownPackage returns -1 when absent. A
								// DownloadPack that is already running picks up the new entry
								// because its loop rechecks the queue size.
								int index = MyApplication.checkExistInDownPackage(info,
										MyApplication.listDownPackage);
								if (index == -1) {
									MyLog.e(TAB, "onDownload add list");

									MyApplication.listDownPackage.add(info);

									processDownloadPackage();
								}
							}

							@Override
							public void onCancelDownload(int position) {
								DownPackageInfo info = listData.get(position);
								MyLog.e(TAB,
										"onCancelDownload -- " + info.getName());

								// If the cancelled package is the one downloading now, matched by
								// name ignoring case, the flag is raised; DownloadPack polls it
								// between chunks and between files. The package is also taken out
								// of the queue, if present.
								if (info.getName().equalsIgnoreCase(
										MyApplication.downloadingPackage)) {
									MyApplication.flagCancelDownloadingPackage = true;
								}

								// processDownloadPackage starts a task only if none is running, so
								// removing a queued entry while downloads continue only shortens
								// the queue.
								int index = MyApplication.checkExistInDownPackage(info,
										MyApplication.listDownPackage);
								if (index != -1) {
									MyApplication.listDownPackage.remove(index);

									processDownloadPackage();
								}
							}
						});

				adapterData.notifyDataSetChanged();
				listView.setAdapter(adapterData);
			} else {
				MyLog.d(TAB, "updateData old data - " + listData.size());

				adapterData.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Counts which IDs have a file at deviceRoot/DATA/<id as six digits> and returns the share as
	 * a percent. For example, IDs [7, 12, 30] with files 000007 and 000030 present give 2 / 3 *
	 * 100, about 66.7. When all are present, the flag path returns exactly 100. An empty list also
	 * returns 100, which avoids dividing zero by zero.
	 */
	private float checkPercentDownList(ArrayList<Integer> listID) {
		boolean flag = true;

		String dataFolderPah = MainActivity.mDevice.deviceRoot + "/DATA";
		int index = 0;
		for (int i = 0; i < listID.size(); i++) {
			try {
				// The ID is zero-padded to six digits, so 7 becomes 000007 and 123456 stays
				// 123456.
				String dataPath = dataFolderPah + "/"
						+ String.format("%06d", listID.get(i));
				File file = new File(dataPath);

				if (file.exists()) {
					index++;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returning the constant 100 lets callers compare with == 100 without float rounding from
		// the division below.
		if (flag) {
			return 100;
		}

		return index * 1.0f / listID.size() * 100;
	}

	/**
	 * Resolves both paths canonically, which removes ".." and follows links, and checks that the
	 * file lies strictly below the folder. Because a separator is appended, the folder itself and
	 * a sibling such as LYRIC2 both fail. An IOException counts as outside.
	 */
	private boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * At most one DownloadPack runs from this fragment. While one is pending or running, the call
	 * does nothing and that task's loop drains any entries added meanwhile.
	 */
	private void processDownloadPackage() {
		if (downloadPackTask == null) {
			downloadPackTask = new DownloadPack();
			downloadPackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// A FINISHED task cannot be executed again, so a new instance replaces it.
			if (downloadPackTask.getStatus() == AsyncTask.Status.FINISHED) {
				downloadPackTask = null;
				downloadPackTask = new DownloadPack();
				downloadPackTask
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Follows the same one-task rule as downloads. A removal requested while another removal is
	 * still running is not queued, and nothing happens for it.
	 */
	private void processRemoveDownloadPackage(DownPackageInfo info) {
		if (removePackTask == null) {
			removePackTask = new RemovePack(info);
			removePackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			if (removePackTask.getStatus() == AsyncTask.Status.FINISHED) {
				removePackTask = null;
				removePackTask = new RemovePack(info);
				removePackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Deletes a package's files on a worker thread, drops it from the download queue and updates
	 * its row. It returns 1 for a lyric/MIDI entry and 0 for a data package, and onPostExecute
	 * uses this value to choose the follow-up.
	 */
	private class RemovePack extends AsyncTask<Void, Integer, Integer> {
		private DownPackageInfo mInfo;

		public RemovePack(DownPackageInfo info) {
			this.mInfo = info;
		}

		@Override
		protected Integer doInBackground(Void... args) {
			
			// For a lyric entry, every file in LYRIC whose name starts with the ID and an
			// underscore is deleted. This covers both id_date.zip and an id_date.temp left by a
			// download.
			if (mInfo.isFlagLyricMidi()) {
				MainActivity mainActivity = FragmentDownPackage.this.mainActivity;
				String lyricFolder = MainActivity.mDevice.deviceRoot.concat("/LYRIC");
				File lyricFile = new File(lyricFolder);

				File[] listFile = lyricFile.listFiles();
				if (listFile.length > 0) {
					for (int i = 0; i < listFile.length; i++) {
						File file = listFile[i];
						if (!file.isDirectory()) {
							String name = file.getName();
							if (name
									.startsWith(mInfo.getMidiLyric_id() + "_")) {
								file.delete();
							}
						}
					}
				}
				// update
				int indexUpdate = MyApplication.checkExistInDownPackage(mInfo,
						MyApplication.listDownPackage);
				// Removing the package from the queue stops a later download of it. A download
				// already in progress is not interrupted here.
				if (indexUpdate != -1) {
					MyApplication.listDownPackage
							.remove(indexUpdate);
				}

				// The row is marked as needing an update at 0 percent, but processReadFileData in
				// onPostExecute rebuilds the list from disk anyway.
				indexUpdate = MyApplication.checkExistInDownPackage(mInfo, listData);
				if (indexUpdate != -1) {
					DownPackageInfo infoUpdate = listData.get(indexUpdate);

					infoUpdate.setMidiLyric_update(true);
					infoUpdate.setFlagExist(false);
					infoUpdate.setPercent(0);

					listData.set(indexUpdate, infoUpdate);
				}
				
				// Tag notify
				return 1;
			}
			else {
				// For a data package, every DATA file named by the package's IDs is deleted if
				// present. An ID whose deletion throws is skipped.
				ArrayList<Integer> listID = mInfo.getListIDs();
				for (int i = 0; i < listID.size(); i++) {
					try {
						int fileID = listID.get(i);
						
						MainActivity mainActivity = FragmentDownPackage.this.mainActivity;
						String dataPath = MainActivity.mDevice.deviceRoot + "/DATA/" + String.format("%06d", fileID);
						
						File file = new File(dataPath);

						if (file.exists()) {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				int indexUpdate = MyApplication.checkExistInDownPackage(mInfo,
						MyApplication.listDownPackage);
				if (indexUpdate != -1) {
					MyApplication.listDownPackage
							.remove(indexUpdate);
				}

				// The percent is recomputed from disk rather than set to 0, so a file that could
				// not be deleted still counts.
				indexUpdate = MyApplication.checkExistInDownPackage(mInfo, listData);
				if (indexUpdate != -1) {
					DownPackageInfo infoUpdate = listData.get(indexUpdate);
					float percent = checkPercentDownList(infoUpdate.getListIDs());
					if(percent==100){
						infoUpdate.setFlagExist(true);
					}else{
						infoUpdate.setFlagExist(false);
					}
					infoUpdate.setPercent(percent);

					listData.set(indexUpdate, infoUpdate);
				}
			}
			
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			handlerUpdateData.sendEmptyMessage(0);
			
			// A lyric removal re-reads the whole listing, with skipShowNoPackage set for the first
			// empty refresh, and asks the activity to reset its lyric data. A data removal only
			// bumps the activity's offline list version.
			if (result == 1) {
				skipShowNoPackage = true;
				
				processReadFileData();
				
				mainActivity.resetLyricMidi();
			}
			else {
				mainActivity.increaseListOfflineVersion();
			}
		}
	}

	/**
	 * Only one info lookup runs at a time. A click while one is running is ignored.
	 */
	private void processDialogInfo(DownPackageInfo info) {
		if (dialogInfoTask == null) {
			dialogInfoTask = new DialogInfoTask(info);
			dialogInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			if (dialogInfoTask.getStatus() == AsyncTask.Status.FINISHED) {
				dialogInfoTask = null;
				dialogInfoTask = new DialogInfoTask(info);
				dialogInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Looks up the songs of a package in the local database and shows them in a
	 * DialogItemPackInfo. Its listData field holds Song results and hides the fragment's listData
	 * inside this class.
	 */
	private class DialogInfoTask extends AsyncTask<Void, Integer, Integer> {
		private DownPackageInfo mInfo;

		/**
		 * The list starts empty and is replaced only by a non-empty search result, so an empty
		 * search shows no dialog.
		 */
		private ArrayList<Song> listData = new ArrayList<Song>();

		public DialogInfoTask(DownPackageInfo mInfo) {
			this.mInfo = mInfo;
		}

		@Override
		protected Integer doInBackground(Void... args) {
			MyLog.e(TAB, "DialogInfoTask -- " + mInfo.getName()
					+ " -- listIDs = " + mInfo.getListIDs().size());

			ArrayList<Song> listCheck = new ArrayList<Song>();
			ArrayList<Integer> listIDs = mInfo.getListIDs();
			if (listIDs.size() > 0) {
				Song itemCheck = new Song();

				// Each package ID becomes a probe Song with both id and index5 set to that ID.
				// These probes are what DBSearchListSongID receives.
				for (int i = 0; i < listIDs.size(); i++) {
					itemCheck = new Song();

					itemCheck.setId(listIDs.get(i));
					itemCheck.setIndex5(listIDs.get(i));

					listCheck.add(itemCheck);
				}

				if (listCheck.size() > 0) {
					MyLog.e(TAB, "DialogInfoTask -- " + mInfo.getName()
							+ " -- listCheck = " + listCheck.size());
					ArrayList<Song> listDBSearch = DBInterface
							.DBSearchListSongID(listCheck, context);
					// The database search can take a while, so cancellation is checked right after
					// it returns.
					if (isCancelled())
						return 1;

					if (listDBSearch.size() > 0) {
						listData = listDBSearch;
					}

					MyLog.e(TAB, "DialogInfoTask -- " + mInfo.getName()
							+ " -- listData = " + listData.size());
				}
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (isCancelled())
				return;

			if (listData.size() > 0) {
				callDialogInfo(listData, mInfo.getName());
			}
		}
	}

	/**
	 * Keeps at most one info dialog open. Any existing one is hidden, and the activity's reference
	 * is cleared and later set to the new dialog so the activity can close it.
	 */
	private void callDialogInfo(ArrayList<Song> listData, String name) {
		if (listData == null || listData.size() == 0)
			return;

		MyLog.e(TAB, "callDialogInfo -- listData = " + listData.size());

		if (dialogItemPackInfo != null) {
			dialogItemPackInfo.hideToastBox();
			dialogItemPackInfo = null;
			mainActivity.dialogItemPackInfo = null;
		}

		if (dialogItemPackInfo == null) {
			// The dialog gets the application context plus the activity's window.
			dialogItemPackInfo = new DialogItemPackInfo(
					mainActivity.getApplicationContext(),
					mainActivity.getWindow());
			dialogItemPackInfo.setListData(listData, name);
			dialogItemPackInfo.showToast();

			mainActivity.dialogItemPackInfo = dialogItemPackInfo;
		}
	}

	/**
	 * Lets other code close the dialog. Both the fragment's and the activity's references are
	 * cleared so neither keeps the hidden dialog.
	 */
	public void callHideDialogInfo() {
		if (dialogItemPackInfo != null) {
			dialogItemPackInfo.hideToastBox();
			dialogItemPackInfo = null;
			mainActivity.dialogItemPackInfo = null;
		}
	}

	/**
	 * Streams fileUrl into localPath, making up to three attempts with one-second connect and read
	 * timeouts. When the first chunk of at least eight bytes starts with the two expected marker
	 * integers, the marker is removed and every chunk is decrypted in place before writing. Other
	 * streams are written unchanged. After three failed attempts any partial file is deleted.
	 */
	protected void downloadAudioFile(String localPath, String fileUrl, int fileCode) {
		Log.d(TAG, "downloading to '" + localPath + "'");
		File file = new File(localPath);
		if (file.exists()) {
			file.delete();
		}

		// A successful attempt breaks out of the do-while loop. Otherwise retry counts 1, 2, 3,
		// and the loop stops after the third attempt.
		boolean success = false;
		int retry = 0;
		do {
			BufferedInputStream in = null;
			FileOutputStream out = null;
			try {
				URLConnection conn = new URL(fileUrl).openConnection();
				conn.setConnectTimeout(1000);
				conn.setReadTimeout(1000);
				in = new BufferedInputStream(conn.getInputStream());
				out = new FileOutputStream(localPath);

				byte[] buffer = new byte[32768];
				boolean headerChecked = false;
				boolean encrypted = false;
				int offset = 0;
				int count;
				while ((count = in.read(buffer)) > 0) {
					// an encrypted stream starts with an 8 byte marker that is stripped
					if (!headerChecked && count >= 8) {
						// The marker is checked only once per attempt. If the very first read
						// returns fewer than eight bytes, the next chunk is the one examined.
						int marker1 = ByteUtils.byteToInt32(buffer, 0);
						int marker2 = ByteUtils.byteToInt32(buffer, 4);
						if (marker1 == 0x454E4352 && marker2 == 0x5F4D5033) {
							// The bytes are shifted left by eight inside the same buffer, so the
							// marker never reaches the file.
							for (int j = 0; j < count - 8; j++) {
								buffer[j] = buffer[j + 8];
							}
							count -= 8;
							encrypted = true;
						}
						headerChecked = true;
					}

					// offset counts decrypted bytes from just after the marker and is passed to
					// the decryptor for position. For example, a first read of 32768 bytes leaves
					// 32760 decrypted at offset 0, and the next chunk starts at offset 32760.
					if (encrypted) {
						AudioEncryptDecrypt.DecryptAudio(buffer, 0, count, fileCode, offset);
						offset += count;
					}

					out.write(buffer, 0, count);
				}

				out.close();
				in.close();

				// FileOutputStream creates the file when opened, so this is true whenever the copy
				// loop finished without an exception, including for an empty response.
				if (file.exists()) {
					success = true;
					break;
				}

				Log.e(TAG, "File not existed or invalid files");
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			} finally {
				FileManager.closeQuietly(in);
				FileManager.closeQuietly(out);
			}
		} while (++retry < 3);

		// Cleanup after the retries, so the callers' existence checks see no file.
		if (!success && file.exists()) {
			file.delete();
		}
	}

	/**
	 * Drains MyApplication.listDownPackage from the front on a worker thread, downloading one
	 * package at a time. A lyric package's update entries are fetched into LYRIC, and each ID of a
	 * data package is fetched into DATA through downloadingOneFile. doInBackground returns 0 only
	 * when the queue was empty at the start.
	 */
	private class DownloadPack extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... args) {

			// The queue is shared with the adapter callbacks and RemovePack, which add and remove
			// entries while this loop runs.
			if (MyApplication.listDownPackage != null
					&& MyApplication.listDownPackage.size() != 0) {
				if (isCancelled())
					return 1;

				MyLog.e(TAB, "DownloadPack -- size = "
						+ MyApplication.listDownPackage.size());

				DownPackageInfo mInfo;

				do {
					// get first item list download
					if (isCancelled())
						return 1;

					// The head of the queue is processed. It is removed only after its work ends,
					// so checkExistInDownPackage still finds it in the meantime.
					mInfo = MyApplication.listDownPackage.get(0);
					// The cancel flag is cleared for each package, so cancelling one package does
					// not stop the next.
					MyApplication.flagCancelDownloadingPackage = false;
					MyApplication.downloadingPackage = mInfo.getName();

					// Sent from the worker thread, so the refresh runs on the handler's thread and
					// the row can show as downloading.
					handlerUpdateData.sendEmptyMessage(0);

					if (mInfo.isFlagLyricMidi()) {
						try {
							ArrayList<String> listUpdate = mInfo
									.getMidiLyric_updateLink();
							// Each update entry downloads one zip. A lyric entry built by
							// ReadFileDataServer has at most one.
							for (int i = 0; i < listUpdate.size(); i++) {
								String midiLyric_id = "";
								String midiLyric_oldName = "";
								String midiLyric_serverName = "";
								String midiLyric_date = "";

								// Fields are id, old local name, server link and date, split on
								// single spaces. An entry with fewer than four fields throws and
								// is handled by the outer catch below.
								String urlLyric = listUpdate.get(i).trim();
								String[] data = urlLyric.split(" ");
								midiLyric_id = data[0];
								midiLyric_oldName = data[1];
								midiLyric_serverName = data[2];
								midiLyric_date = data[3];

								// The server link is appended to the firmware path, and the
								// download is saved as id_date.temp and then copied to
								// id_date.zip. For example, id 12 and date 5000 give
								// LYRIC/12_5000.temp and LYRIC/12_5000.zip.
								String urlDownload = "http://"
										+ MyApplication.new_serverGetFTP
										+ "/firmware/smartbox/"
										+ midiLyric_serverName;

								// download
								MainActivity mainActivity = FragmentDownPackage.this.mainActivity;
								String localFile = MainActivity.mDevice.deviceRoot.concat("/LYRIC/" + midiLyric_id + "_" + midiLyric_date+ ".zip");

								MainActivity mainActivity1 = FragmentDownPackage.this.mainActivity;
								String temFile = MainActivity.mDevice.deviceRoot.concat("/LYRIC/" + midiLyric_id+ "_"+ midiLyric_date+ ".temp");
								
								File file = new File(temFile);

								File fileLocal = new File(localFile);

								File lyricDir = new File(MainActivity.mDevice.deviceRoot.concat("/LYRIC"));
								// Names built from listing fields must resolve inside LYRIC.
								// Otherwise the entry is skipped without writing or deleting
								// anything.
								if (!isInsideFolder(lyricDir, file)
										|| !isInsideFolder(lyricDir, fileLocal)) {
									continue;
								}

								DataInputStream in = null;
								DataOutputStream out = null;
								try {
									URL url = new URL(urlDownload);

									// Thong tin file
									int size = url.openConnection().getContentLength();
									float percent = 0;

									// Begin download
									in = new DataInputStream(url.openStream());
									// Data first goes to the .temp file, so the final .zip name
									// only ever holds a completed copy.
									out = new DataOutputStream(new FileOutputStream(file));

									byte[] buffer = new byte[1024 * 1024];
									int count, totalcount = 0;
									while ((count = in.read(buffer, 0,buffer.length)) > 0) {
										// The cancel flag is polled before each chunk is written.
										// A cancel leaves a partial temp file, which is handled
										// after the loop.
										if (MyApplication.flagCancelDownloadingPackage) {
											// xoa file tam

											break;
										}

										out.write(buffer, 0, count);
										totalcount += count;

										// The row is refreshed only when the whole-number percent
										// changes. For example, 1048576 bytes of 4000000 gives 26,
										// and later chunks that still give 26 cause no refresh.
										int per = (int) (totalcount * 100.0F / size);
										if (per != percent) {
											// check for exist in list
											int index = MyApplication.checkExistInDownPackage(
													mInfo, listData);
											if (index != -1) {
												DownPackageInfo infoUpdate = listData
														.get(index);

												// set percent
												if (per == 100) {
													infoUpdate.setFlagExist(true);
												} else {
													infoUpdate.setFlagExist(false);
												}
												infoUpdate.setPercent(per);

												listData.set(index, infoUpdate);

												publishProgress(1);
											}

											percent = per;
										}
									}

									in.close();
									out.flush();
									out.close();

									// On cancel the row is reset to 0 percent and the temp file is
									// deleted. The copy below then fails to open it, and that
									// IOException is swallowed only while the flag is set.
									if (MyApplication.flagCancelDownloadingPackage) {
										in.close();
										out.flush();
										out.close();

										// check for exist in list
										int index = MyApplication.checkExistInDownPackage(
												mInfo, listData);
										if (index != -1) {
											DownPackageInfo infoUpdate = listData.get(index);

											infoUpdate.setFlagExist(false);
											infoUpdate.setPercent(0);

											listData.set(index, infoUpdate);

											publishProgress(1);
										}

										if (file.exists()) {
											file.delete();
										}
									}

									// rename file
									InputStream inStream = null;
									// The finished temp file is copied byte by byte to the final
									// zip name and then deleted.
									OutputStream outStream = null;

									try {
										inStream = new FileInputStream(temFile);
										outStream = new FileOutputStream(localFile);

										byte[] buffer1 = new byte[1024];

										int length;
										// copy the file content in bytes
										while ((length = inStream.read(buffer1)) != -1) {

											outStream.write(buffer1, 0, length);

										}

										inStream.close();

										outStream.flush();
										outStream.close();

										if (file.exists()) {
											file.delete();
										}

									} catch (IOException e) {
										e.printStackTrace();
										// Copy errors in a normal run are rethrown to the catch
										// below, which deletes both the temp and the final file.
										if (!MyApplication.flagCancelDownloadingPackage)
											throw e;
									}

									// The old local zip named in the update entry is removed only
									// after a non-cancelled copy. An entry with the old name NULL
									// refers to a path that is deleted only if such a file exists.
									if (!MyApplication.flagCancelDownloadingPackage) {
										// xoa FileCu
										MainActivity mainActivity2 = FragmentDownPackage.this.mainActivity;
										String exFile = MainActivity.mDevice.deviceRoot.concat("/LYRIC/" + midiLyric_oldName);
										File fileEx = new File(exFile);
										if (fileEx.exists() && isInsideFolder(lyricDir, fileEx)) {
											fileEx.delete();
										}

										int index = MyApplication.checkExistInDownPackage(
												mInfo, listData);
										if (index != -1) {
											DownPackageInfo infoUpdate = listData
													.get(index);

											infoUpdate.setMidiLyric_update(false);

											// set percent
											infoUpdate.setFlagExist(true);
											infoUpdate.setPercent(100);

											listData.set(index, infoUpdate);

											publishProgress(1);
										}
									}

									
									// Progress value 2 makes onProgressUpdate ask the activity to
									// reset its lyric data. It is sent after each update entry,
									// including a cancelled one.
									publishProgress(2);
								} catch (Exception e) {
									// Any failure closes both streams and removes both the temp
									// file and a possibly incomplete final zip.
									FileManager.closeQuietly(in);
									FileManager.closeQuietly(out);
									if (file.exists()) {
										file.delete();
									}
									
									if (fileLocal.exists()) {
										fileLocal.delete();
									}
								}
							}
						} catch (Exception e) {
							// Errors outside a single transfer, such as a malformed update entry,
							// stop the remaining entries of this package. The queue entry is still
							// removed below.
							e.printStackTrace();
						}
					} else {
						// get list ID
						ArrayList<Integer> listID = mInfo.getListIDs();
						// Each ID is fetched in order. The cancel flag ends this package early,
						// while cancelling the task returns 1 and leaves this package at the head
						// of the queue.
						for (int i = 0; i < listID.size(); i++) {
							try {
								if (MyApplication.flagCancelDownloadingPackage)
									break;

								if (isCancelled())
									return 1;

								int fileID = listID.get(i);
								MyLog.e(TAB, "downloadingOneFile -- "
										+ mInfo.getName() + " -- " + fileID);

								// downloadingOneFile returns false for files already present, so
								// the percent below is recomputed only when a new file arrived.
								boolean flag = downloadingOneFile(fileID, mInfo);

								if (isCancelled())
									return 1;

								// check for exist in list
								int index = MyApplication.checkExistInDownPackage(
										mInfo, listData);
								if (index != -1) {
									if (flag) {
										// get percent
										DownPackageInfo infoUpdate = listData
												.get(index);
										float per = checkPercentDownList(infoUpdate
												.getListIDs());

										// set percent
										if (per == 100) {
											infoUpdate.setFlagExist(true);
										} else {
											infoUpdate.setFlagExist(false);
										}

										infoUpdate.setPercent(per);
										listData.set(index, infoUpdate);

										publishProgress(0);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// The entry is found again rather than removed at index 0, because
					// onCancelDownload may already have removed it or changed the queue's order
					// meanwhile.
					int index = MyApplication.checkExistInDownPackage(mInfo,
							MyApplication.listDownPackage);

					if (index != -1) {
						MyApplication.listDownPackage
								.remove(index);
					}
				} while (MyApplication.listDownPackage.size() > 0);

				
			} else {
				return 0;
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Entries added after the loop saw an empty queue get a new task here, because
			// processDownloadPackage ignored them while this task was still unfinished.
			if (MyApplication.listDownPackage.size() > 0) {
				downloadPackTask = new DownloadPack();
				downloadPackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				return;
			}
			// With the queue empty, the downloading name is cleared so no row shows as in
			// progress, and the activity's offline list version is bumped.
			MyApplication.listDownPackage.clear();
			MyApplication.downloadingPackage = "";
			handlerUpdateData.sendEmptyMessage(0);
			mainActivity.increaseListOfflineVersion();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
			handlerUpdateData.sendEmptyMessage(0);
			
			// Progress value 0 comes from data files and 1 from lyric percent; both only refresh
			// the list. Value 2 marks a finished lyric entry.
			if (values[0] != 0) {
				if (values[0] == 2) {
					mainActivity.resetLyricMidi();
				}
			}
		}

		/**
		 * Builds a cookie store holding one cookie read from the "test" shared preferences.
		 * Missing keys give empty strings and version 0, and the cookie has no expiry date and is
		 * not marked secure.
		 */
		private CookieStore retrieveCookie() {
			SharedPreferences myCookies = context.getSharedPreferences("test",
					Context.MODE_PRIVATE);
			BasicClientCookie newCookie = new BasicClientCookie(
					myCookies.getString("cookieName", ""),
					myCookies.getString("cookieValue", ""));
			newCookie.setComment(myCookies.getString("cookieComment", ""));
			newCookie.setDomain(myCookies.getString("cookieDomain", ""));
			newCookie.setExpiryDate(null);
			newCookie.setPath(myCookies.getString("cookiePath", ""));
			newCookie.setSecure(false);
			newCookie.setVersion(myCookies.getInt("cookieVersion", 0));

			CookieStore cookieStore = new BasicCookieStore();
			cookieStore.addCookie(newCookie);
			return cookieStore;
		}

		/**
		 * Fetches one song by ID in steps. It downloads the audio (type=aac) to filesDir/TMP_MKA
		 * and the lyric (type=xml) to filesDir/TMP_LYR, zips both into TMP5, and writes a header
		 * plus the encrypted zip to filesDir/<six digits>. That file is then copied to
		 * deviceRoot/DATA. It returns true only after the copy completes without cancellation.
		 */
		private boolean downloadingOneFile(int fileCode, DownPackageInfo mInfo) {
			try {
				// check file exist
				MainActivity mainActivity = FragmentDownPackage.this.mainActivity;
				String dFile = MainActivity.mDevice.deviceRoot + "/DATA/"
						+ String.format("%06d", fileCode);
				File downloadFile = new File(dFile);

				// An ID whose DATA file already exists is not downloaded again, and false tells
				// the caller there is nothing new to count.
				if (downloadFile.exists()) {
					MyLog.d(TAB, "File Exist");
					return false;
				}

				// While the application-wide server error flag is set, no request is made.
				if(MyApplication.flagServerError)
					return false;
				
				Context context = mainActivity.getApplicationContext();

				// The request path holds the six-digit ID and the auth token. For example, ID 42
				// becomes .../api/v1/getFile/000042?transID=<token>, and the type parameter is
				// added for each part.
				String token = AppSettings.getInstance(
						mainActivity.getApplicationContext()).getAuthenToken();
				String filePathSever = "http://"
						+ MyApplication.new_serverCloud
						+ "/api/v1/getFile/";
				filePathSever += String.format("%06d", fileCode);
				filePathSever += "?transID=";
				filePathSever += token;
				
				// download song audio
				String fileUrlSongMp3 = filePathSever + "&type=aac";

				// The temporary names are fixed, so each call reuses the same files. This fragment
				// runs a single DownloadPack, which calls this method one ID at a time.
				String localFileMP3 = context.getFilesDir().getAbsolutePath()
						+ "/TMP_MKA";
				
				Log.e("", "Download audio song: " + String.format("%06d", fileCode)
						+ " local path: " + localFileMP3);
				// downloadAudioFile deletes the audio file when all three attempts fail, so the
				// existence check below reflects the result.
				downloadAudioFile(localFileMP3, fileUrlSongMp3, fileCode);

				File downSongMp3 = new File(localFileMP3);
				MyLog.d(TAB, "Download Song Mp3");
				
				if (isCancelled())
					return false;
				
				// download song lyric
				String fileUrlSongLyric = filePathSever + "&type=xml";
				String localFileLyric = context.getFilesDir().getAbsolutePath()
						+ "/TMP_LYR";

				Log.e("", "Download lyric song: " + String.format("%06d", fileCode)
						+ " local path: " + localFileLyric);
				HttpURLConnection conn = null;

				FileOutputStream fos = null;
				byte[] bufferXML = new byte[10240];
				try {

					// The lyric is fetched in a single attempt, with one-second timeouts, caching
					// off and redirects followed.
					conn = (HttpURLConnection) (new URL(fileUrlSongLyric)
							.openConnection());
					conn.setReadTimeout(1000);
					conn.setConnectTimeout(1000);
					conn.setDefaultUseCaches(false);
					conn.setUseCaches(false);
					conn.setDoInput(true);
					conn.setInstanceFollowRedirects(true);
					conn.setRequestMethod("GET");

					InputStream is = conn.getInputStream();

					try {
						File fileInFolder = new File(localFileLyric);
						if (fileInFolder.exists()) {
							fileInFolder.delete();
						}

						fos = new FileOutputStream(localFileLyric);

						int cLenXML = 0;
						while ((cLenXML = is.read(bufferXML, 0,
								bufferXML.length)) > 0) {
							fos.write(bufferXML, 0, cLenXML);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A partly written lyric file is removed, so the pair check below treats
						// the lyric as missing.
						new File(localFileLyric).delete();
					} finally {
						try {
							fos.close();
						} catch (IOException innerEx) {
						}
					}

					is.close();
				} catch (Exception e2) {
					// Failures while connecting or reading also remove the lyric file.
					File fileInFolder = new File(localFileLyric);
					if (fileInFolder.exists()) {
						fileInFolder.delete();
					}
					e2.printStackTrace();
				}

				File downSongLyric = new File(localFileLyric);
				MyLog.d(TAB, "Download Song Lyric");
				

				if (isCancelled())
					return false;
				
				// The song is stored only when both parts exist. Otherwise both temporary files
				// are removed and false is returned.
				if (downSongMp3.exists() && downSongLyric.exists() ) {
					String path = context.getFilesDir().getAbsolutePath();
					// The audio and lyric are packed together as TMP5 in the app's private files
					// folder before encryption.
					File retZip = new File(path, "TMP5");
					FileManager.zip(new File[] { downSongMp3, downSongLyric },
							retZip);
					MyLog.d(TAB, "tmpZipFile");

					if (isCancelled())
						return false;
					
					// A missing zip ends the attempt and removes the two downloaded parts.
					if (retZip.exists() == false) {
						Log.e(TAG, "Zip failed");
						downSongMp3.delete();
						downSongLyric.delete();
						return false;
					}

					String dest = context.getFilesDir().getAbsolutePath();
					String finalFileName = String.format("%06d", fileCode);
					File finalFile = new File(dest, finalFileName);

					if (finalFile.exists()) {
						finalFile.delete();
					}

					MyLog.d(TAB, "finalFile start");
					if (isCancelled())
						return false;

					BufferedInputStream bis2 = null;
					BufferedOutputStream bos2 = null;
					byte[] bufferZip = new byte[10240];
					try {
						FileInputStream fis2 = new FileInputStream(retZip);
						bis2 = new BufferedInputStream(fis2);
						FileOutputStream fos2 = new FileOutputStream(finalFile,
								false);
						bos2 = new BufferedOutputStream(fos2);

						int cLen1 = 0;
						int iOffset = 0;
						byte[] flag = new byte[4];
						// A four-byte header integer is written before the encrypted data. It is
						// not counted in iOffset.
						ByteUtils.int32ToBytes(flag, 0, 0x534D4B41);
						bos2.write(flag, 0, 4);

						while ((cLen1 = bis2.read(bufferZip)) != -1) {

							// Each chunk is encrypted in place, with iOffset counting the zip
							// bytes already written. For example, chunks of 10240 and 3000 bytes
							// are encrypted at offsets 0 and 10240.
							AudioEncryptDecrypt.EncryptCloudKarData(bufferZip,
									0, cLen1, fileCode, iOffset);
							bos2.write(bufferZip, 0, cLen1);
							iOffset += cLen1;
						}

					} catch (IOException e) {
						// A write error deletes the partial output, so the check below reports the
						// failure and cleans up.
						finalFile.delete();
					} finally {
						try {
							if (bis2 != null)
								bis2.close();
							if (bos2 != null)
								bos2.close();
						} catch (IOException innerEx) {
						}
					}

					if (finalFile.exists() == false) {
						Log.e(TAG, "Encrypt failed");
						downSongMp3.delete();
						downSongLyric.delete();
						retZip.delete();
						return false;
					}
					MyLog.d(TAB, "finalFile end");
					if (isCancelled())
						return false;
					// copy
					MainActivity mainActivity1 = FragmentDownPackage.this.mainActivity;
					String desDir = MainActivity.mDevice.deviceRoot;
					// The DATA folder is created on first use.
					File desDirectory = new File(desDir, "DATA");
					if (desDirectory.exists() == false) {
						desDirectory.mkdirs();
					}
					File dstFile = new File(desDirectory.getAbsolutePath(),
							finalFileName);

					// The DATA file is written last, because its presence is what
					// checkPercentDownList and the start of this method treat as "downloaded".
					FileManager.copyFile(finalFile, dstFile, true);
					// A cancel at this point returns false even though the DATA file was copied,
					// and the temporary files are left in place.
					if (isCancelled())
						return false;
					downSongMp3.delete();
					downSongLyric.delete();
					retZip.delete();
					finalFile.delete();

					Log.e(TAG, "Download Sogn Success");
					
					return true;
				} else {
					Log.e(TAG, "Download failed");
					downSongMp3.delete();
					downSongLyric.delete();
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();

				return false;
			}
		}
	}

	/**
	 * Reports 1 when MyApplication.checkFullInternetNoTimer says the device is online, and 0
	 * otherwise. Any exception counts as offline.
	 */
	class PingServerTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {

			try {
				boolean flag = MyApplication.checkFullInternetNoTimer(context);
				if (flag)
					return 1;
				else
					return 0;

			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// When offline with no cached listing, only the Wi-Fi guide is shown. When offline
			// with a cached listing, that copy is parsed.
			if (result == 0) {
				if (!checkFileDataExist()) {
					// hien thi thong bao
                    layoutGuideWifi.setVisibility(View.VISIBLE);
					layoutGuide.setVisibility(View.INVISIBLE);
					layoutShowThongBao.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.INVISIBLE);
				} else {
					// read file data local
					processReadFileData();
				}
			} else {
				// download file data server
				layoutGuide.setVisibility(View.VISIBLE);
				// When online, the guide stays up while the listing is downloaded. The download's
				// onPostExecute then parses it.
				layoutGuideWifi.setVisibility(View.INVISIBLE);
				layoutShowThongBao.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.INVISIBLE);
				processDownloadFileData();
			}
		}
	}

	private class DownloadFileDataServer extends
			AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... args) {

			// The cached listing is deleted before the download, so a failed download leaves no
			// listing. The read that follows then shows an empty list.
			File desFile = new File(fileDataPath);

			if (desFile.exists()) {
				desFile.delete();
			}

			URL url;
			DataInputStream in = null;
			DataOutputStream out = null;
			try {
				String urlServer = "http://"
						+ MyApplication.new_serverGetFTP
						+ "/firmware/smartbox/listDownloadCB.txt";

				url = new URL(urlServer);
				// Begin download
				in = new DataInputStream(url.openStream());
				out = new DataOutputStream(new FileOutputStream(desFile));
				
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer, 0, buffer.length)) > 0) {
					out.write(buffer, 0, count);
				}

				in.close();
				out.flush();
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
				FileManager.closeQuietly(in);
				FileManager.closeQuietly(out);

				// A failed transfer removes the partial file, so a truncated listing is never
				// parsed.
				if (desFile.exists()) {
					desFile.delete();
				}
			}

			if (desFile.exists()) {
				return 1;
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The result is only logged. The listing is read either way, and ReadFileDataServer
			// handles a missing file.
			if (result == 1) {
				MyLog.d(TAB, "download success");
			} else {
				MyLog.d(TAB, "download failed");
			}

			// read data server
			processReadFileData();
		}
	}

	/**
	 * These BaseFragment focus and key callbacks are no-ops here, so this screen takes no action
	 * on focus changes or key input.
	 */
	@Override
	public void OnClearFocus() {

	}

	@Override
	public void OnUpdateStatusSetting() {

	}

	@Override
	public void OnStartFocus(int enterIndex) {

	}

	@Override
	public void OnEnterBack() {

	}

	@Override
	public void OnDirectionKey(KeyEvent event, int direct) {

	}

	@Override
	public void OnOtherKey(int keyCode) {

	}

	@Override
	public void OnKeyboardClick(String string) {

	}

	@Override
	public void OnKeyEnterDown() {

	}

	@Override
	public void OnKeyEnterUp() {

	}

}

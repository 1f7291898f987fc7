/*
 * Searches a cloud song catalogue page by page (20 songs per page) and feeds the results into the
 * base loader's song list. OnRunLoad fetches page 1 through DBSearch, filters each page, publishes
 * progress codes, then waits on waitLoad before each further page until the page count that
 * DBSearch stores in totalPage runs out. DBSearch builds the query with the stored token and
 * fetches it through downloadResultSearch. If the first page comes back as "Invalid transID",
 * DBSearch requests a new token once over HTTPS, saves it and repeats the search. Each JSON song
 * entry becomes a Song with a highlighted title spannable.
 */
package app.telremex.LoadSong;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Musician;
import app.telremex.params.Singer;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.telremex.utils.PinyinHelper;
import app.telremex.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadSongFromDBOnline extends BaseLoadSong {
	private String where;
	private String type;
	private String id;
	private Context context;
	private int IdThread;
	private DBInstance.SearchMode searchMode = DBInstance.SearchMode.MODE_MIXED;
	private final String TAB = "LoadSongFromDBOnline";
	/**
	 * Set from "totalPages" on every successfully parsed response; paging stops once the page
	 * number passes it, so a value of 0 or 1 ends loading after page 1.
	 */
	private int totalPage = 0;
	/**
	 * True from construction and cleared at the first token renewal, so a second "Invalid transID"
	 * cannot start another renewal and the retry recursion ends after one level.
	 */
	private boolean firstTime = false;
	/**
	 * Of the values set here, only VIDEO changes the query, by adding mediaType=3.
	 */
	private AppConfig.MEDIA_TYPE typeMedia;
	private int colorHighlight = Color.argb(255, 39, 138, 0);
	private MainActivity mainActivity;

	public LoadSongFromDBOnline(String where, String type, String id, int cat, int typeSong, ArrayList<Song> listSongs, Context context,
			MainActivity mainActivity, int IdThread) {
		super(IdThread, context, where, listSongs);
		MyLog.e(TAB, "init LoadSongFromDBOnline");
		this.context = context;
		this.where = where;
		this.type = type;
		this.id = id;
		this.IdThread = IdThread;
		this.mainActivity = mainActivity;
		totalPage = 0;
		firstTime = true;

		// Codes 0, 3 and any unknown value map to ALL; 1 maps to MIDI and 2 maps to VIDEO.
		switch (typeSong) {
		case 0:
			typeMedia = AppConfig.MEDIA_TYPE.ALL;
			break;

		case 1:
			typeMedia = AppConfig.MEDIA_TYPE.MIDI;
			break;

		case 2:
			typeMedia = AppConfig.MEDIA_TYPE.VIDEO;
			break;

		case 3:

			typeMedia = AppConfig.MEDIA_TYPE.ALL;
			break;
		default:

			typeMedia = AppConfig.MEDIA_TYPE.ALL;
			break;
		}

	}

	/**
	 * Returns an empty list for an empty response or any exception, and null when token renewal
	 * gets no usable token. Pages are numbered from 1, with 20 songs each.
	 */
	private ArrayList<Song> DBSearch(String type, String id, String where, int cat, int typeMedia, int NumberPage) {
		ArrayList<Song> list = new ArrayList<Song>();
		try {
			AppSettings appSetting = AppSettings.getInstance(context);
			String transID = appSetting.getAuthenToken();
			MyLog.e(TAB, "DBSearch = " + where);
			// Example: where "ab c" and page 2 give text=ab+c&transID=<token>&page=2&size=20,
			// because URLEncoder encodes a space as "+".
			String linkSearch = "http://" + MyApplication.new_serverCloud + "/api/v1/song/search?text=";
			linkSearch += URLEncoder.encode(where, "UTF-8");
			linkSearch += "&transID=";
			linkSearch += transID;
			linkSearch += "&page=";
			linkSearch += NumberPage;
			linkSearch += "&size=";
			linkSearch += "20";
			if (this.typeMedia == AppConfig.MEDIA_TYPE.VIDEO) {
				linkSearch += "&mediaType=3";
			}
			MyLog.e(TAB, "linkSearch = " + linkSearch.replace("transID=" + transID, "transID=***"));

			String rootPath = MyApplication.rootPath;
			// The raw response is written to this file and overwritten on every call.
			String fileStore = rootPath + "/" + "JB1.txt";
			String jsonReturn = downloadResultSearch(linkSearch, fileStore);

			if (jsonReturn.isEmpty()) {
				return list;
			} else {
				MyLog.e(TAB, "jsonResult = "+ jsonReturn);
				// downloadResultSearch also returns this marker on a failed download, so a failed
				// first-page fetch also triggers renewal. On later pages the marker reaches the
				// JSON parsing below, which throws, so an empty list is returned.
				if (jsonReturn.contains("Invalid transID") && firstTime == true && NumberPage == 1) {
					/*
					 * Process to get New Token
					 */
					firstTime = false;
					MyLog.e(TAB, "TOKEN EXPIRED GET NEW");
					BufferedReader bufferedReader = null;
					try {
						String url = "https://" + MyApplication.new_serverAuthen +":"+MyApplication.new_portAuthen+ "/api/requestlogs/token";

						HttpPost postRequest = new HttpPost(url);

						String mac = appSetting.getWifiMacAddress();

						MyLog.e(TAB, "normal -- mID = " + mac);

						// A MAC shorter than 32 characters is replaced by its 32-character MD5 hex
						// before codingProductkey is applied; a longer MAC is used as it is.
						String product = MyApplication.codingProductkey(mac.length() < 32 ? generateMD5(mac) : mac);
						String body = "{" + "\"productKey\":\"" + product + "\"," + "\"firstTime\":\"true\"" + "}";

						StringEntity input = new StringEntity(body, "utf-8");

						postRequest.setEntity(input);
						postRequest.setHeader("Accept", "application/json");
						postRequest.setHeader("Content-type", "application/json");

						HttpClient httpClient = MyApplication.getNewSSLHttpClient();

						HttpResponse response = httpClient.execute(postRequest);
						InputStream inputStream = response.getEntity().getContent();
						bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

						StringBuilder stringBuilder = new StringBuilder();

						String line = null;
						while ((line = bufferedReader.readLine()) != null) {
							stringBuilder.append(line);
						}

						String result = stringBuilder.toString();
						MyLog.d(" ", "response in GET TOKEN received");

						// An empty body or an empty array means no token was issued.
						if (result.equals("") || result.equals("[]")) {
							return null;
						}

						JSONObject jGroup = new JSONObject(result);// main object

						String errMsg = jGroup.optString("errorMessage");
						MyLog.i(" ", "errMsg = " + errMsg);

						// optString yields "" for an absent key, so a response without
						// errorMessage counts as success.
						if (errMsg.equals("") || errMsg.equals("[]")) {
							/*
							 * Điều nầy có nghĩa là có token mới về
							 */
							String token = jGroup.optString("token");

							if (token.equals("") || token.equals("[]")) {
								/*
								 * Không có mã token, lỗi.
								 */
								return null;
							}
							MyLog.i(" ", "token received");

							// Saved first so that the repeated DBSearch reads the new token
							// through getAuthenToken.
							appSetting.saveAuthenToken(token);
							appSetting.saveFlagAuthen(true);

							// firstTime is already false here, so this repeated search cannot
							// renew the token again.
							return DBSearch(type, mac, where, cat, typeMedia, NumberPage);
						}

						return null;
					} catch (Exception e) {
						e.printStackTrace();
						return list;
					} finally {
						try {
							bufferedReader.close();
						} catch (Exception e) {

						}
					}
					/*
					 * END Process to get New Token
					 */
				}

				/*
				 * START process result
				 */
				JSONObject jDBSearch = new JSONObject(jsonReturn);
				// The total match count is stored globally, while the page count stays on this
				// instance for paging.
				MyApplication.total_newSearch = jDBSearch.getInt("totalElements");
				totalPage = jDBSearch.getInt("totalPages");

				JSONArray arrSong = jDBSearch.getJSONArray("songResponseList");
				// Each entry is parsed in its own try block, so a malformed song is skipped and
				// the rest of the page is kept.
				for (int i = 0; i < arrSong.length(); i++) {
					try {
						Song ss = new Song();

						JSONObject objSong = arrSong.getJSONObject(i);

						ss.setId(Integer.parseInt(objSong.getString("index6")));
						ss.setIndex5(Integer.parseInt(objSong.getString("index5")));
						String songName = objSong.getString("title");
						ss.setName(songName);
						
						String songNameSort = StringUtils.getRawString(songName,AppConfig.LANG_INDEX.ALL_LANGUAGE);
						ss.setLyric(objSong.getString("lyrics"));
						// The integer is used as an ordinal of MEDIA_TYPE; an out-of-range value
						// throws and the song is skipped.
						ss.setMediaType(AppConfig.MEDIA_TYPE.values()[objSong.getInt("mediaType")]);
						ss.setRemix(objSong.getBoolean("remix"));
						if (objSong.getBoolean("vocal")) {
							ss.setExtraInfo(34208);
						} else {
							ss.setExtraInfo(34240);
						}

						String singer = objSong.getString("singers");
						ss.setSinger(new Singer(singer, singer));
						String author = objSong.getString("authors");
						ss.setMusician(new Musician(author, author));

						// The free flag is the inverse of flagFreeData, but a search whose where
						// is "ListFreeData" always marks songs as free.
						if (MyApplication.flagFreeData)
							ss.setFreeSong(false);
						else
							ss.setFreeSong(true);

						if (where.equals("ListFreeData"))
							ss.setFreeSong(true);
						ss.setSongOnline(true);

						if (where.equals("")) {
							ss.setSpannable(createSpannable(songName, songNameSort, where, colorHighlight));
						} else {
							// The first and last characters decide whether Chinese matching is
							// used; an empty title throws here and the song is skipped.
							CharSequence firstWord = songName.subSequence(0, 1);
							CharSequence lastWord = songName.subSequence(songName.length() - 1, songName.length());
							if (PinyinHelper.checkChinese(firstWord.toString()) || PinyinHelper.checkChinese(lastWord.toString())) {
								// Check on Char
								if (songName.contains(where)) {
									String sortName = PinyinHelper.replaceAll(songName);
									ss.setSpannable(createSpannable(songName, sortName, where, colorHighlight));
								} else {
									ss.setSpannable(createSpannableChinese(songName, where, colorHighlight));
								}
							} else {
								// Check on Unicode
								if (songNameSort.equals("")) {
									songNameSort = PinyinHelper.replaceAll(songName);
								}
								ss.setSpannable(createSpannable(songName, songNameSort, where, colorHighlight));
							}
						}
						list.add(ss);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}
	}

	/**
	 * Returns "" when the server error flag is set. Otherwise it returns the body, or the "Invalid
	 * transID" marker when the file is missing, cannot be read, the status is not 200, or the
	 * request throws. Any body containing the marker is reduced to exactly the marker.
	 */
	private String downloadResultSearch(String linkSearch, String fileStore) {
		String result = "Invalid transID";
		InputStream inputStream = null;

		if (MyApplication.flagServerError)
			return "";

		// One branch downloads into fileStore through MyApplication.downloadFile and reads the
		// file back; the other sends a direct GET with 3000 ms connect and read timeouts.
		if (android.os.Build.VERSION.SDK_INT >= 300) {
			MyApplication.downloadFile(linkSearch, fileStore, 3000, true);

			File f = new File(fileStore);
			if (f.exists()) {
				try {
					FileReader in = null;
					BufferedReader br = null;
					in = new FileReader(fileStore);
					br = new BufferedReader(in);

					StringBuffer sb = new StringBuffer();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}

					String content = sb.toString();
					MyLog.e(TAB, "result 1 = " + content);

					if (content.contains("Invalid transID"))
						content = "Invalid transID";
					
					br.close();
					return content;
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
			} else {
				MyLog.e(TAB, "result 2 no file");
				return result;
			}
		} else {
			try {
				URL url = new URL(linkSearch);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(3000 /* milliseconds */);
				conn.setConnectTimeout(3000 /* milliseconds */);
				conn.setRequestMethod("GET");

				int responseCode = conn.getResponseCode(); // To Check for 200
				MyLog.e(TAB, "code = " + responseCode);
				if (responseCode == 200) {
					inputStream = conn.getInputStream();
					StringBuilder sb = new StringBuilder();

					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					result = sb.toString();

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return result;
	}

	/**
	 * Progress codes: 1 after page 1, 2 after each later non-empty page, and 4 when loading ends
	 * or is cancelled. setRunning(false) precedes every early return.
	 */
	@Override
	protected void OnRunLoad() throws Exception {
		long startTime = System.currentTimeMillis();
		ArrayList<Song> list;

		MyLog.e(TAB, "OnRunLoad() - 0 - typeFragment = " + type);

		list = new ArrayList<Song>();
		ArrayList<Song> listSinger = new ArrayList<Song>();
		ArrayList<Song> listSongLyric = new ArrayList<Song>();
		MyLog.e(TAB, "    break 1         " + (System.currentTimeMillis() - startTime));

		/* 
		* search DB get list song
		*/

		ArrayList<Song> listResult = DBSearch(type, id, where, 0, 0, 1);

		MyLog.i(TAB, "OnRunLoad() - 1");
		if (isCancel()) {
			setRunning(false);
			return;
		}
		MyLog.i(TAB, "OnRunLoad() - 2");
		int songLyricCount = 0;
		if (listResult.size() > 0) {
			ArrayList<Song> listSplash = new ArrayList<Song>();
			for (int i = 0; i < listResult.size(); i++) {
				if (isCancel()) {
					publishProgress(4);
					setRunning(false);
					return;
				}
				Song ss = listResult.get(i);
				// Without network, video songs are dropped but still counted in songLyricCount, so
				// the fullness check treats the page as having returned them.
				if (!MyApplication.flagNet && ss.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
					songLyricCount++;
					continue;
				} else {
					if (!MyApplication.checkExistInListSong(listSongLyric, ss.getId())) {
						// A lyric MIDI song is listed twice: once as online, once as offline
						if (ss.isSongLyricMidi() && MyApplication.flagNet && MyApplication.flagShowMIDIOnline) {
							Song songSpecialCase = new Song();
							songSpecialCase = ss.copySong();
							songSpecialCase.setSongOnline(true);
							songSpecialCase.setSongLyricMidi(false);
							songSpecialCase.setSpecialCaseOnline(true);
							songSpecialCase.setSpannable(ss.getSpannable());
							if (!type.equals("-99")) {
								listSinger.add(songSpecialCase);
							}
							ss.setSpecialCaseOffline(true);
							listSinger.add(ss);
						} else {
							listSinger.add(ss);
						}
					} else {
						songLyricCount++;
					}
				}
			}
			if (!listSplash.isEmpty()) {
				listSinger.addAll(listSplash);
				listSplash.clear();
			}
			if (!listSongLyric.isEmpty()) {
				listSinger.addAll(0, listSongLyric);
			}
			if (!list.isEmpty()) {
				listSinger.addAll(0, list);
			}
			setListSong(listSinger);
		}
		publishProgress(1);
		MyLog.e(TAB, "             " + (System.currentTimeMillis() - startTime));
		MyLog.i(TAB, "OnRunLoad() - 3 -- " + checkSize());

		// Check is Full Data?
		if ((checkSize() + songLyricCount) < 20) {
			MyLog.i(TAB, "Full Data : " + checkSize());
			publishProgress(4);
			setRunning(false);
			return;
		} else {
			MyLog.i(TAB, IdThread + "-  Start Loaded : " + checkSize() + " : " + where);
		}
		// Blocks until the base loader asks for more; cancellation is checked again once it
		// returns.
		waitLoad();
		if (isCancel()) {
			publishProgress(4);
			setRunning(false);
			return;
		}
		MyLog.i(TAB, "Loading....");
		int NumberPage = 1;
		// Fetches pages 2 to totalPage; for example, with totalPage 3, pages 2 and 3 are loaded
		// and the loop stops when NumberPage reaches 4.
		while (!isCancel()) {
			NumberPage++;
			if (NumberPage > totalPage) {
				publishProgress(4);
				setRunning(false);
				return;
			}
			listResult = DBSearch(type, id, where, 0, 0, NumberPage);
			if (isCancel()) {
				publishProgress(4);
				setRunning(false);
				return;
			}
			if (listResult.size() > 0) {
				// A fresh list is built for each page, while songLyricCount keeps adding up across
				// pages.
				listSinger = new ArrayList<Song>();
				for (int i = 0; i < listResult.size(); i++) {
					if (isCancel()) {
						publishProgress(4);
						setRunning(false);
						return;
					}
					Song ss = listResult.get(i);
					if (!MyApplication.flagNet && ss.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
						songLyricCount++;
						continue;
					} else {
						if (!MyApplication.checkExistInListSong(listSongLyric, ss.getId())) {
							// A lyric MIDI song is listed twice: once as online, once as offline
							if (ss.isSongLyricMidi() && MyApplication.flagNet && MyApplication.flagShowMIDIOnline) {
								Song songSpecialCase = new Song();
								songSpecialCase = ss.copySong();
								songSpecialCase.setSongOnline(true);
								songSpecialCase.setSongLyricMidi(false);
								songSpecialCase.setSpecialCaseOnline(true);
								songSpecialCase.setSpannable(ss.getSpannable());
								if (!type.equals("-99")) {
									listSinger.add(songSpecialCase);
								}
								ss.setSpecialCaseOffline(true);
								listSinger.add(ss);
							} else {
								listSinger.add(ss);
							}
						} else {
							songLyricCount++;
						}
					}
				}
				setListSong(listSinger);
				publishProgress(2);
			}

			// Check is Full Data?
			if ((checkSize() + songLyricCount) < 20) {
				MyLog.i(TAB, "Full Data : " + checkSize());
				publishProgress(4);
				setRunning(false);
				return;
			} else {
				MyLog.i(TAB, "Next Loaded : " + checkSize());
				waitLoad();
				if (isCancel()) {
					publishProgress(4);
					setRunning(false);
					return;
				}
				MyLog.i(TAB, "Loading....");
			}
		}
	}

	/**
	 * Formats each digest byte as two uppercase hex digits, then lowercases the whole string,
	 * giving 32 characters. The input is encoded with the platform default charset, and "" is
	 * returned if MD5 is unavailable.
	 */
	public String generateMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] digest = md.digest();
			StringBuilder sb = null;
			sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02X", digest[i]));
			}

			return sb.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
}

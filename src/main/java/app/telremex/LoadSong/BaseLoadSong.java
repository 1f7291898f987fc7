package app.telremex.LoadSong;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.PinyinHelper;
import app.telremex.utils.StringUtils;

import java.util.ArrayList;

/**
 * Loads a song list page by page into the fragment's list (the one its adapter shows). OnRunLoad
 * runs on a background thread: it hands each page to setListSong and publishes a code, and
 * waitLoad blocks it until the fragment asks for the next page (loadNextPage). The codes, on the
 * UI thread: 1 the first page is in (OnStartLoad with the list size), 2 a next page is in
 * (OnLoading), 4 no more pages (OnFinishLoad), 5 a next page is being read (OnLoading_Next),
 * 7 the whole result is open for paging (OnLoading_Full). onPreExecute empties the list
 * (OnClearList); an error in OnRunLoad gives OnStopLoad with the search text; OnLoading_Fin comes
 * once the load has started.
 */
public abstract class BaseLoadSong extends AsyncTask<Void, Integer, Void> {
	private final String TAB = "BaseLoadSong";
	private static final int COLOR_HIGHLIGHT = Color.argb(255, 39, 138, 0);
	private static final int STOP = 3;

	public interface OnLoadListener {
		void OnClearList();

		void OnStartLoad(int size);

		void OnLoading();

		void OnFinishLoad();

		default void OnLoading_Next() {
		}

		default void OnLoading_Full() {
		}

		default void OnLoading_Fin() {
		}

		default void OnStopLoad(String where) {
		}
	}

	protected int idThread;
	protected Context context;
	private final String search;
	private final ArrayList<Song> listSong;
	private final ArrayList<Song> pages = new ArrayList<Song>();
	private final Object pageLock = new Object();
	private int lastPageSize = 0;
	private boolean nextPage = false;
	private boolean running = false;
	private OnLoadListener listener;

	public BaseLoadSong(int idThread, Context context, String where, ArrayList<Song> list) {
		this.idThread = idThread;
		this.context = context;
		this.search = where == null ? "" : where;
		this.listSong = list;
	}

	protected abstract void OnRunLoad() throws Exception;

	public void setOnLoadListener(OnLoadListener listener) {
		this.listener = listener;
	}

	/** The fragment wants the next page. */
	public void loadNextPage() {
		synchronized (pageLock) {
			nextPage = true;
			pageLock.notifyAll();
		}
	}

	/** Blocks until loadNextPage is called or the task is cancelled. */
	protected void waitLoad() {
		synchronized (pageLock) {
			while (!nextPage && !isCancel()) {
				try {
					pageLock.wait(100);
				} catch (InterruptedException e) {
					return;
				}
			}
			nextPage = false;
		}
	}

	protected boolean isCancel() {
		return isCancelled();
	}

	protected void setRunning(boolean running) {
		this.running = running;
	}

	/** The size of the last page handed to setListSong. */
	protected int checkSize() {
		return lastPageSize;
	}

	/** Hands a page over; the next code 1 or 2 adds it to the fragment's list. */
	protected void setListSong(ArrayList<Song> list) {
		synchronized (pages) {
			pages.addAll(list);
		}
		lastPageSize = list.size();
	}

	protected boolean moveToFirstCursor(Cursor cursor) {
		return cursor != null && cursor.moveToFirst();
	}

	/** True when the text holds a letter (so it is no song number). */
	protected boolean checkNotLetter(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.isLetter(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** A song cursor's row (DBInterface's columns 0 to 15), with its local copy and its highlight. */
	protected void parseSongInfoQueryResult(Song song, Cursor cursor) {
		DBInterface.readSong(song, cursor, false);
		checkLocal(song);
		song.setSpannable(highlight(song));
	}

	/** As parseSongInfoQueryResult, with the columns after 15 too. */
	protected void parseSongInfoQueryResultFull(Song song, Cursor cursor) {
		DBInterface.readSong(song, cursor, true);
		checkLocal(song);
		song.setSpannable(highlight(song));
	}

	protected void parseSongInfoQueryResult_YouTube(Song song, Cursor cursor) {
		DBInterface.readYouTubeSong(song, cursor);
		song.setSongOnline(true);
		song.setSpannable(highlight(song));
	}

	/** Songs are online unless a local copy is found; a result of 2 is a lyric MIDI copy. */
	private void checkLocal(Song song) {
		song.setSongOnline(true);
		int index = MyApplication.checkVideoExistInSDCard(song.getName(), song.getId(), song.getMediaType().ordinal());
		if (index != -1) {
			song.setSongOnline(false);
			if (index == 2) {
				song.setSongLyricMidi(true);
			}
		}
	}

	/** The name with the searched text coloured, matched without accents or case. */
	private Spannable highlight(Song song) {
		String name = song.getName();
		if (name.isEmpty() || search.trim().isEmpty()) {
			return new SpannableString(name);
		}
		String first = name.substring(0, 1);
		String last = name.substring(name.length() - 1);
		if (PinyinHelper.checkChinese(first) || PinyinHelper.checkChinese(last)) {
			if (name.contains(search)) {
				return createSpannable(name, PinyinHelper.replaceAll(name), search, COLOR_HIGHLIGHT);
			}
			return createSpannableChinese(name, search, COLOR_HIGHLIGHT);
		}
		String raw = StringUtils.getRawString(name, AppConfig.LANG_INDEX.ALL_LANGUAGE).toUpperCase();
		String rawSearch = StringUtils.getRawString(search.trim(), AppConfig.LANG_INDEX.ALL_LANGUAGE).toUpperCase();
		return createSpannable(name, raw, rawSearch, COLOR_HIGHLIGHT);
	}

	/** Skips a single leading '[', '(' or '`' at index so the highlight lands on the first real letter. */
	private int getIndex(String name, int index) {
		switch (name.charAt(index)) {
			case '[':
			case '(':
			case '`':
				index++;
				break;
			default:
				break;
		}
		return index;
	}

	/**
	 * Walks name and seach in step. An equal character, or any Chinese character in name, is
	 * coloured and consumes one search character. Any other character in name is skipped.
	 */
	protected Spannable createSpannableChinese(String name, String seach, int color) {
		int i, j;
		Spannable wordtoSpan = new SpannableString(name);
		i = 0;
		j = 0;
		while (i < name.length() && j < seach.length()) {
			String str = name.substring(i, i + 1);
			String strSearch = seach.substring(j, j + 1);
			if (str.equals(strSearch) || PinyinHelper.checkChinese(str)) {
				wordtoSpan.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				i++;
				j++;
			} else {
				i++;
			}
		}
		return wordtoSpan;
	}

	/**
	 * Highlights the initials of the words in name that match the search (nameTiengViet is name
	 * without its accents, character for character); falls back to a plain substring match.
	 */
	protected Spannable createSpannable(String name, String nameTiengViet, String seach, int color) {
		int i, j, index;
		Spannable wordtoSpan;
		if (name.equals("")) {
			return new SpannableString("");
		}
		ArrayList<Integer> lstIndex = new ArrayList<Integer>();
		if (seach.equals("")) {
			return new SpannableString(name);
		}

		// Each of space & + = _ , - / becomes '*', then the name is split into words.
		StringBuffer buffer = new StringBuffer(name.replaceAll("[ &+=_,\\-/]", "*"));
		String temp[] = buffer.toString().split("[*]");
		if (temp.length < seach.length()) {
			index = nameTiengViet.indexOf(seach);
			wordtoSpan = new SpannableString(name);
			if (index != -1) {
				wordtoSpan.setSpan(new ForegroundColorSpan(color), index, index + seach.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return wordtoSpan;
		}

		int pos = 0, len, count;
		count = temp.length;
		for (i = 0; i < count; i++) {
			len = temp[i].length();
			if (len <= 0) {
				pos += 1;
				continue;
			}
			lstIndex.add(pos);
			pos += len + 1;
			if (lstIndex.size() >= seach.length()) {
				break;
			}
		}

		wordtoSpan = new SpannableString(name);
		for (i = 0, count = lstIndex.size(); i < count; i++) {
			j = lstIndex.get(i);
			j = getIndex(name, j);
			// The first initial that does not match drops the colouring for the substring match.
			if (nameTiengViet.charAt(j) == seach.charAt(i)) {
				wordtoSpan.setSpan(new ForegroundColorSpan(color), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				index = nameTiengViet.indexOf(seach);
				wordtoSpan = new SpannableString(name);
				if (index != -1) {
					wordtoSpan.setSpan(new ForegroundColorSpan(color), index, index + seach.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			}
		}
		return wordtoSpan;
	}

	@Override
	protected void onPreExecute() {
		listSong.clear();
		if (listener != null) {
			listener.OnClearList();
		}
	}

	/**
	 * The load waits for the list's next page as long as the list is shown, so it runs on a thread
	 * of its own: execute() puts the app's AsyncTasks in one serial queue, which it would hold.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		setRunning(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					OnRunLoad();
				} catch (Exception e) {
					MyLog.e(TAB, idThread + " load failed: " + e);
					setRunning(false);
					publishProgress(STOP);
				}
			}
		}).start();
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int code = values[0];
		if (code == 1 || code == 2) {
			synchronized (pages) {
				listSong.addAll(pages);
				pages.clear();
			}
		}
		if (listener == null) {
			return;
		}
		switch (code) {
			case 1:
				listener.OnStartLoad(listSong.size());
				break;
			case 2:
				listener.OnLoading();
				break;
			case STOP:
				listener.OnStopLoad(search);
				break;
			case 4:
				listener.OnFinishLoad();
				break;
			case 5:
				listener.OnLoading_Next();
				break;
			case 7:
				listener.OnLoading_Full();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (listener != null) {
			listener.OnLoading_Fin();
		}
	}
}

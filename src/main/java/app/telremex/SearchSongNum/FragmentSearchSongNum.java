/*
 * Lets the user pick a song by typing its number. Keyboard keys arrive through OnKeyboardClick and
 * update the numberSearch string. displayNumber then queries the database and redraws the
 * SearchSongNum header through a posted Handler message. A successful lookup parses the first
 * cursor row into resultSong and sets iValidSong, and every action that hands the song to the
 * hosting activity checks that flag first. That activity, stored in onAttach, must be both a
 * MainActivity and an IBaseFragment; it receives the song through onClickItem or onFirstClick,
 * tagged "NUMBERSONG". Key and focus callbacks are forwarded to the SearchSongNumViewGroup built
 * in onCreateView.
 */
package app.telremex.SearchSongNum;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.karaokeMP4SB.KeyObject;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.OnMainPlaylistListener;
import app.telremex.params.Musician;
import app.telremex.params.Singer;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;

import com.telremex.karaoke.Playlist;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSearchSongNum extends BaseFragment implements OnMainPlaylistListener{
	private final String TAB = "FragmentSearchSongNum";

	Cursor cursorSong;
	private SearchSongNumViewGroup viewGroup;// viewgroup
	private SearchSongNum searchSongNum;// header normal and setting
	private IBaseFragment listener;
	private MainActivity mainActivity;

	private Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The casts require the host activity to be a MainActivity that also implements
		// IBaseFragment, or attaching throws ClassCastException. The application context is kept
		// for the database query in getSongByID.
		mainActivity = (MainActivity) activity;
		context = getActivity().getApplicationContext();

		listener = (IBaseFragment) activity;
	}

	
	@Override
	public void OnUpdateStatusSetting() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		MyLog.e(TAB, "onCreateView : ");

		View view = inflater.inflate(R.layout.fragment_searchsongnum,
				container, false);

		// The header view is looked up inside the view group, so viewGroup must be found first;
		// both stay null until this runs, which is why the Enter-down and focus callbacks check
		// viewGroup.
		viewGroup =

		(SearchSongNumViewGroup) view.findViewById(R.id.SearchSongNumViewGroup);
		viewGroup
				.setOnBaseViewGroupListener(new BaseViewGroup.OnBaseViewGroupListener() {
					@Override
					public void OnBaseGroupClick(BaseViewGroup baseViewGroup) {
						// A click on the group only reports focus back under the "NUMBERSONG" tag;
						// the song itself is handed over through Enter or the on-screen keyboard.
						if (listenerRelpy != null){
							listenerRelpy.OnReplyFocus(
									"NUMBERSONG", "");
						}
					}

					@Override
					public void OnBaseGroupChangeFocus(BaseView item) {

					}
				});
		searchSongNum = (SearchSongNum) viewGroup
				.findViewById(R.id.SearchSongNum_mainView);

		return view;
	}

	@Override
	public void OnDirectionKey(KeyEvent event, int keyCode) {

	}

	@Override
	public void OnOtherKey(int keyCode) {
		// Back keys are ignored here, and Insert queues the current result as the first song with
		// localMessage 0.
		if (!KeyObject.isBackKey(keyCode)) {
			// insert key puts the found song first
			if (keyCode == KeyEvent.KEYCODE_INSERT) {
				onKeyFirstSongFragment(0);
			} else {
				KeyObject.isNumericKey(keyCode);
			}
		}
	}

	@Override
	public void OnEnterBack() {

	}

	@Override
	public void OnKeyEnterDown() {
		// Enter hands resultSong to the activity only when the last lookup found a row, then
		// forwards Enter-down to the view group.
		if (listener != null) {
			if(iValidSong)
				listener.onClickItem(resultSong, "", "NUMBERSONG",
						"", -1, 0, 0);
		}
		if (viewGroup != null) {
			viewGroup.enterDownChildView();
		}

	}

	@Override
	public void OnKeyEnterUp() {
		viewGroup.enterUpChildView();
	}

	@Override
	public void OnShowScoreDialg() {
		
	}
	private void onKeyFirstSongFragment(int localMessage) {
		// Any exception thrown while queuing the song is caught and dropped.
		try {
			if (listener != null) {
				if(iValidSong)
					listener.onFirstClick(resultSong,
							"NUMBERSONG", localMessage, 0, 0);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void OnStartFocus(final int requestWindow) {
		if (viewGroup != null) {
			viewGroup.getSaveFocusChild();
		}

	}

	@Override
	public void OnClearFocus() {
		if (viewGroup != null) {
			viewGroup.saveFocusChild();
		}

	}

	/**
	 * Search state shared by the input handlers and displayNumber. numberSearch holds at most six
	 * characters and iValidSong tells whether the last lookup found a row. resultSong holds the
	 * song from the latest successful lookup and keeps that value after a miss.
	 */
	String numberSearch = "";
	boolean iValidSong= false;
	private Song resultSong;
	/**
	 * The argument replaces the whole search string instead of being appended, and only its last
	 * six characters are kept, so "1234567" becomes "234567".
	 */
	private void inputHandler(String num){
		numberSearch = num;
		if(numberSearch.length() > 6){
			numberSearch = numberSearch.substring(numberSearch.length()-6, numberSearch.length());
		}
		MyLog.d(TAB, "current word search: "+ numberSearch);
		displayNumber();
	}
	/**
	 * Removes the last character; on an empty string nothing changes and no redraw is scheduled.
	 */
	private void deleteInputHandler(){
		if(!numberSearch.equals("")){
			numberSearch = numberSearch.substring(0, numberSearch.length()-1);
			MyLog.d(TAB, "after delete wordwearch: "+ numberSearch);
			displayNumber();
		}
	}
	/**
	 * Clears the search; when it is already empty, nothing is redrawn.
	 */
	private void deleteAllInputHandler(){
		if(!numberSearch.equals("")){
			numberSearch = "";
			MyLog.d(TAB, "after delete All wordwearch: "+ numberSearch);
			displayNumber();
		}
	}
	/**
	 * Placeholder number shown while the search string is empty.
	 */
	String StrInit = "000000";
	private void displayNumber(){
		// Runs as a posted message, so it reads numberSearch as it is when the message runs, not
		// when it was posted.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				iValidSong = false;
				// After this block the local flag is always false, so the check icon is hidden
				// first and shown again below only when the found song is already in the playlist.
				boolean statusCheckPlaylist = searchSongNum.getDisplayImgCheck();
				if(statusCheckPlaylist){
					statusCheckPlaylist = !statusCheckPlaylist;
					searchSongNum.setDisplayImgCheck(statusCheckPlaylist);
				}
				if(!numberSearch.equals("")){
					// Pads to six digits for display, so "42" becomes "000042"; the lookup below
					// still receives the unpadded string.
					String temp = String.format("%06d", Integer.valueOf(numberSearch));
					searchSongNum.setNum(temp);
					cursorSong = getSongByID(numberSearch);
					MyLog.d(TAB, "displayNumber: temp="+temp+" cursorSong="+cursorSong.moveToFirst());
					// A row means the number matched, and the song name from column 2 replaces the
					// caption; otherwise a no-song message is shown. setNum above set state 1, and
					// setText resets it to 0 so the caption is drawn.
					if(cursorSong!= null && cursorSong.moveToFirst()){
						iValidSong = true;
						boolean checkPlaylist = Playlist.getInstance().contains(resultSong);
						MyLog.d(TAB, "==checkPlaylist="+checkPlaylist);
						if(statusCheckPlaylist != checkPlaylist){
							searchSongNum.setDisplayImgCheck(!statusCheckPlaylist);
						}
						searchSongNum.setText(cursorSong.getString(2));
					}else{
						searchSongNum.setText(getResources().getString(R.string.search_nosong));
					}
				}else{
					// Empty input shows the placeholder number together with the default title.
					searchSongNum.setNumText(StrInit, getResources().getString(R.string.title_search_numsong));
				}
			}
		});

		
	}
	
	private Cursor getSongByID(String songID) {
		if (songID.equals("")) {
			return null;
		}
		// Round-trips through Integer to drop leading zeros, so "000042" is queried as "42".
		songID = String.valueOf(Integer.valueOf(songID));

		Cursor cursorSong = DBInterface.DBGetSongNumberCursor(
				context,
				songID,
				0,
				0,
				AppConfig.MEDIA_TYPE.VIDEO);
		// Only the first row is parsed: on a hit resultSong is replaced, and on a miss it keeps
		// its previous value. The returned cursor is left positioned on the first row.
		if (cursorSong.moveToFirst()) {
			Song song = new Song();
			parseSongInfoQueryResult(song, cursorSong);
			resultSong = song;
		}
		return cursorSong;
	}
	
	@Override
	public void OnKeyboardClick(String key) {
		// An empty key clears all input, and "@" clears the search before sending a valid song.
		// "FIRST" queues a valid song first, and any other key becomes the new search text.
		// Exceptions are caught and dropped.
		try {
			if (key.equals("")) { // delete
				MyLog.e(TAB, "OnKeyboardClick delete "+key);
				deleteAllInputHandler();
			}else  if (key.equals("@")) { // ok
				MyLog.e(TAB, "OnKeyboardClick OK "+key+"=="+iValidSong);
				if(iValidSong){
					deleteAllInputHandler();
					listener.onClickItem(resultSong, "", "NUMBERSONG", "", -1, 0, 0);
				}

			} else if (key.equals("FIRST")) { // FIRST
				MyLog.e(TAB, "OnKeyboardClick FIRST "+key+"=="+iValidSong);
				if(iValidSong) onKeyFirstSongFragment(0);

			} else {
				inputHandler(key);
			}
		} catch (Exception e) {
		}

	}
	/**
	 * Reads the cursor by column position, so the query's column order must match. The order is: 0
	 * id, 1 index5, 2 name, 4 lyric, 5 media type ordinal, 6 and 7 flags where 1 means true, 8 and
	 * 9, 10 singer name, 11 singer ids, 12 musician name, 13 musician ids, 14 and 15 cover ids. Id
	 * columns are comma-separated integers, so "3,17" gives {3, 17}, and an empty or non-numeric
	 * entry throws NumberFormatException.
	 */
	private void parseSongInfoQueryResult(Song song, Cursor cursor) {
		song.setId(cursor.getInt(0));
		song.setIndex5(cursor.getInt(1));
		String s2 = cursor.getString(2);
		song.setName(s2);
		cursor.getString(3);
		song.setLyric(cursor.getString(4));
		song.setMediaType(AppConfig.MEDIA_TYPE.values()[cursor.getInt(5)]);
		song.setRemix(cursor.getInt(6) == 1);
		song.setFavourite(cursor.getInt(7) == 1);
		song.setTypeABC(cursor.getInt(8));
		song.setExtraInfo(cursor.getInt(9));
		String tempSingerName = cursor.getString(10);
		Singer singer = new Singer(tempSingerName, tempSingerName);
		song.setSinger(singer);
		String tempSingerIds[] = cursor.getString(11).split(",");
		int[] tempIntSingerIds = new int[tempSingerIds.length];
		for (int i = 0; i < tempSingerIds.length; i++) {
			tempIntSingerIds[i] = Integer.parseInt(tempSingerIds[i]);
		}
		song.setSingerId(tempIntSingerIds);
		String tempMusicianName = cursor.getString(12);
		song.setMusician(new Musician(tempMusicianName, tempMusicianName));
		tempSingerIds = cursor.getString(13).split(",");
		tempIntSingerIds = new int[tempSingerIds.length];
		for (int i = 0; i < tempSingerIds.length; i++) {
			tempIntSingerIds[i] = Integer.parseInt(tempSingerIds[i]);
		}
		song.setMusicianId(tempIntSingerIds);

		tempSingerIds = cursor.getString(14).split(",");
		tempIntSingerIds = new int[tempSingerIds.length];
		for (int i = 0; i < tempSingerIds.length; i++) {
			tempIntSingerIds[i] = Integer.parseInt(tempSingerIds[i]);
		}
		song.setSingerCoverId(tempIntSingerIds);

		tempSingerIds = cursor.getString(15).split(",");
		tempIntSingerIds = new int[tempSingerIds.length];
		for (int i = 0; i < tempSingerIds.length; i++) {
			tempIntSingerIds[i] = Integer.parseInt(tempSingerIds[i]);
		}
		song.setMusicianCoverId(tempIntSingerIds);

		// Songs start as online; any index other than -1 from the SD card check marks the song as
		// not online, and index 2 also calls setSongLyricMidi(true).
		song.setSongOnline(true);
		int index = MyApplication.checkVideoExistInSDCard(s2, song.getId(),
				song.getMediaType().ordinal());
		if (index != -1) {
			song.setSongOnline(false);
			if (index == 2) {
				song.setSongLyricMidi(true);
			}
		}
		
	}
	@Override
	public void OnPlaylistChange(Playlist playlist) {
		
	}
	
}

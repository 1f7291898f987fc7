/*
 * Builds the song list for one search or tab from the query text in where, the tab selector in
 * type and the numeric id, then feeds it to the base loader in pages. OnRunLoad first assembles a
 * page of loadSize songs (20 for a blank query, 15 otherwise). For "-98" that page comes from the
 * in-memory MyApplication.listMySong. Otherwise it comes from song-number matches, YouTube matches
 * and the main cursor returned by DBSearch. It hands that page to setListSong and publishes 1, and
 * stops with publishProgress(4) and setRunning(false) if the page was not full. When the page was
 * full, it repeatedly calls waitLoad() and appends pages of 50, either by re-querying and seeking
 * (new style) or by continuing the first cursor (old style). State shared across loads lives in
 * MyApplication: the cached empty-search cursors, flagNet, flagShowMIDIOnline and listMySong.
 */
package app.telremex.LoadSong;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import app.telremex.Language.LanguageStore;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.PinyinHelper;

import java.util.ArrayList;

public class LoadSongFromDatabase extends BaseLoadSong{
    /**
     * Tag passed to every MyLog call in this class.
     */
    private final String TAB ="LoadSongFromDatabase";
    /**
     * Query text; null, "" or whitespace-only is treated as an empty search in most checks, but
     * the cursor caching below only treats null or "" as empty.
     */
    private String where;
    /**
     * Tab selector compared as a string: "SINGER", "MUSICIAN", "SONGTYPE", "" for all songs, "-99"
     * for the favorites flag, "-98" for the in-memory list; anything else makes DBSearch return
     * null.
     */
    private String type;
    /**
     * Numeric string parsed with Integer.valueOf whenever type is SINGER, MUSICIAN or SONGTYPE, so
     * a non-numeric value throws NumberFormatException there.
     */
    private String id;
    private MainActivity mainActivity;
    /**
     * Holds pIdThread and is read here only in a log line.
     */
    private int IdThread;
    /**
     * Fixed at MODE_MIXED and passed to every all-songs and YouTube query built in this class.
     */
    private DBInstance.SearchMode searchMode = DBInstance.SearchMode.MODE_MIXED;
    private Context context;

    /**
     * Media filter derived from StyleGetIdLyric in the constructor and forwarded to every
     * DBInterface query.
     */
    private AppConfig.MEDIA_TYPE typeMedia;
    /**
     * Opaque green (RGB 39, 138, 0) used to highlight matched text in the "-98" list.
     */
    private int colorHighlight = Color.argb(255, 39, 138, 0);

    /**
     * Stores the search parameters, gives pIdThread, context, where and the offline list to the
     * base class, and derives typeMedia; nothing is queried until OnRunLoad runs.
     */
    public LoadSongFromDatabase(String where,String type,String id,int idThread, int StyleGetIdLyric, ArrayList<Song> listSongOffline, Context context,
                                MainActivity mainActivity, int pIdThread){
        super(pIdThread, context, where,listSongOffline);
        MyLog.e(TAB, "LoadSongFromDatabase");
    	this.context = context;
    	
        this.where = where;
        this.type = type;
        this.id = id;
        IdThread = pIdThread;
        
        this.mainActivity = mainActivity;
        
        // Maps the style code to a media filter: 1 gives MIDI, 2 gives VIDEO, and 3 or any other
        // value (for example 0) gives ALL.
        switch (StyleGetIdLyric) {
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
     * Chooses the DBInterface query for a tab and returns its cursor, forwarding offset and limit
     * unchanged. The first page passes (0, loadSize). New-style paging passes (0, 0) and then
     * seeks past the first loadSize rows, so it depends on that call returning rows beyond the
     * first page. The method returns null for any typeFragment it does not route, such as "-98".
     */
    private Cursor DBSearch(String typeFragment, String id, String where, int offset, int limit){
        int idSongType = 0;
        // Singer and musician tabs both query by the numeric id, differing only in the SearchType
        // passed.
        if(typeFragment.equals("SINGER")) {
            return DBInterface.DBGetSongTypeIDCursor(context, where, DBInstance.SearchType.SEARCH_SINGER, typeMedia, Integer.valueOf(id), offset, limit);
        }else if(typeFragment.equals("MUSICIAN")) {
            return DBInterface.DBGetSongTypeIDCursor(context, where, DBInstance.SearchType.SEARCH_MUSICIAN, typeMedia,	Integer.valueOf(id), offset, limit);
        }else if(typeFragment.equals("SONGTYPE")) {
            // Within SONGTYPE, the id selects a special list: -2 is the remix query, -7 and -8 are
            // YouTube queries that differ only in their last argument (2 vs 3), and any other id
            // is a plain song-type query.
            idSongType = Integer.valueOf(id);
            MyLog.e(TAB, "idSongType = " + idSongType);
            if(idSongType == -2){
                return DBInterface.DBGetSongRemix(context, where, typeMedia, offset, limit);
            }else if(idSongType == -7){
                LanguageStore languageStore = new LanguageStore(context);
                // Active language ids are stored as strings and parsed with parseInt, so a
                // non-numeric entry throws; an empty store yields an empty array.
                ArrayList<String> listIDActive = languageStore.getListIDActive();
                int[] arrIdLang = new int[listIDActive.size()];
                for (int i = 0; i < listIDActive.size(); i++) {
                    arrIdLang[i] = Integer.parseInt(listIDActive.get(i));
                }
                return DBInterface.DBGetSongCursor_YouTube(context, arrIdLang, where, searchMode, typeMedia, offset, limit, 2);
            }else if(idSongType == -8){
                LanguageStore languageStore = new LanguageStore(context);
                ArrayList<String> listIDActive = languageStore.getListIDActive();
                int[] arrIdLang = new int[listIDActive.size()];
                for (int i = 0; i < listIDActive.size(); i++) {
                    arrIdLang[i] = Integer.parseInt(listIDActive.get(i));
                }
                return DBInterface.DBGetSongCursor_YouTube(context, arrIdLang, where, searchMode, typeMedia, offset, limit, 3);
            }else{
                // A whitespace-only query is turned into "" for the plain song-type search, so "
                // " lists the whole type instead of matching spaces.
                if((where==null) || (where.trim()).length()==0) {
                    return DBInterface.DBGetSongTypeIDCursor(context, "", DBInstance.SearchType.SEARCH_TYPE, typeMedia, Integer.valueOf(id), offset, limit);
                }else {
                    return DBInterface.DBGetSongTypeIDCursor(context, where, DBInstance.SearchType.SEARCH_TYPE, typeMedia, Integer.valueOf(id), offset, limit);
                }
            }
        }else if((typeFragment.equals("")) || (typeFragment.equals("-99"))){
            // The all-songs tab ("") and the favorites variant ("-99") share one query, filtered
            // by active languages.
            LanguageStore languageStore = new LanguageStore(context);
            ArrayList<String> listIDActive = languageStore.getListIDActive();
            int[] arrIdLang = new int[listIDActive.size()];
            for (int i = 0; i < listIDActive.size(); i++) {
                arrIdLang[i] = Integer.parseInt(listIDActive.get(i));
            }
            boolean flagFavorites = false;
            // Only "-99" sets the favorites flag; "" leaves it false.
            if(typeFragment.equals("-99")){
                flagFavorites = true;
            }else{
                flagFavorites = false;
            }
            return DBInterface.DBGetSongCursor(context, arrIdLang, where, searchMode, typeMedia, offset, limit, flagFavorites);
        }else{
            return null;
        }
    }

    /**
     * Runs the whole load on the base loader's worker. It builds the first page, publishes it, and
     * then pages in blocks of 50 until a page comes back short or isCancel() turns true. Progress
     * codes are sent through publishProgress: 1 after the first page, 2 after each later page, 5
     * and 7 around the new-style full query, and 4 on most exits after the first page.
     */
    @Override
    protected void OnRunLoad() throws Exception {
        long timeStartWhile = System.currentTimeMillis();
        MyLog.i(TAB, "OnRunLoad() - 0 - typeFragment = "+type);
        int countSearch = 0;
        int loadSize = 0;
        int size = 0;
        boolean flagCursorFull = false;
        Cursor cursor = null;

        // Derives the first-page size from the trimmed query: "" or "   " gives size 0 and
        // loadSize 20, while "abc" gives size 3 and loadSize 15.
        if((where!=null) && (where.trim().length()>0)) {
            size = where.trim().length();
        }else {
            size = 0;
        }

        if (size == 0) {
            loadSize = 20;
        }else {
            loadSize = 15;
        }
		// duyet tab bai hat yeu thich cua minh
        if(type.equals("-98")){
            ArrayList<Song> listSongTemp = new ArrayList<Song>();
            boolean search = false;
            // The loop walks listMySong by index, so the list must not change size while this
            // runs.
            for (int iCountInfo = 0; iCountInfo < MyApplication.listMySong.size(); ++iCountInfo) {
                Song song = MyApplication.listMySong.get(iCountInfo);
            	String name = song.getName();
            	String titleRaw = song.getTitleRaw();
                String shortName = song.getShortName();
                if( ( where != null ) && !where.equals("") && (where.length() > 0) )
                {
                    // A case-insensitive substring match on name, then titleRaw, then shortName;
                    // search is reset from the name match for each song, so one song's result
                    // never carries into the next. Example: where "ab" and name "Xab" gives true.
                    search = name.toUpperCase().contains(where.toUpperCase());
                    
                    if(titleRaw.toUpperCase().contains(where.toUpperCase())){
                        search = true;
                    }
                    if(shortName.toUpperCase().contains(where.toUpperCase())){
                        search = true;
                    }
                } else {
                    search = true;
                }

                // Every song gets a highlight span even when it does not match; a null where
                // is highlighted like an empty query.
                if((where == null) || where.equals("")){
                    song.setSpannable(createSpannable(name, titleRaw, "", colorHighlight));
                }else{
                    // Requires a non-empty name, since both its first and its last character are
                    // checked for Chinese.
                    CharSequence c_first = name.subSequence(0, 1);
                    CharSequence c_end = name.subSequence(name.length()-1, name.length());
                    if(PinyinHelper.checkChinese(c_first.toString())  || PinyinHelper.checkChinese(c_end.toString()) ){
                        // A Chinese name that contains the query literally is highlighted against
                        // its pinyin form; otherwise createSpannableChinese does its own matching
                        // on the name.
                        if(name.contains(where)){
                            song.setSpannable(createSpannable(name, PinyinHelper.replaceAll(name), where, colorHighlight));
                        }else{
                            song.setSpannable(createSpannableChinese(name, where, colorHighlight));
                        }
                    }else{
                        // The pinyin fallback only feeds the highlight; the match test above
                        // already used the original titleRaw, and the song's stored title is not
                        // changed.
                        if(titleRaw.equals("")){
                            titleRaw = PinyinHelper.replaceAll(name);
                        }
                        song.setSpannable(createSpannable(name, titleRaw, where, colorHighlight));
                    }
                }
                
                if(search) {
                	listSongTemp.add(song);
                }
            }

            // dat danh sach bai hat
            setListSong(listSongTemp);

            // Both codes are published back to back because this tab has no further pages.
            publishProgress(1);
            
            publishProgress(4);
            setRunning(false);
            return;
        }



        ArrayList<Song> listSong = new ArrayList<Song>();
        // Holds song-number matches, which are placed ahead of all other results in the final
        // list.
        ArrayList<Song> listSongNumber = new ArrayList<Song>();
        try{
            // The number lookup runs only on the all-songs tab with a non-empty query for which
            // checkNotLetter(where) is false. Any exception in this block is printed and
            // swallowed, so whatever rows were already added are kept.
            if((!checkNotLetter(where)) && (!where.equals("")) && (type.equals(""))){
                Cursor mCursor = DBInterface.DBGetSongNumberCursor_New(context, where, 0, 0, typeMedia);
                if (isCancel()) {
                    mCursor.close();
                    setRunning(false);
                    return;
                }
                if (mCursor != null) {
                    if (moveToFirstCursor(mCursor)) {
                        // Reads at most loadSize rows and stops early when moveToNext reports the
                        // end.
                        for (int i = 0; i < loadSize; i++) {
                            if (isCancel()) {
                                mCursor.close();
                                publishProgress(4);
                                setRunning(false);
                                return;
                            }

                            Song song = new Song();
                            parseSongInfoQueryResult(song, mCursor);
                            // Each number match records the trimmed query as the number it was
                            // found by.
                            song.setSearchNumber(where.trim());

                            listSongNumber.add(song);

                            if (!mCursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                    mCursor.close();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Only the first number match can get an online twin. The twin is inserted ahead of it
        // unless type is "-99", and the original is marked as the offline special case in every
        // case.
        if(listSongNumber.size()>0){
            Song song = listSongNumber.get(0);
            if(song.isSongLyricMidi() && MyApplication.flagNet && MyApplication.flagShowMIDIOnline){
                Song songOnline = new Song();
                songOnline = song.copySong();
                songOnline.setSongOnline(true);
                songOnline.setSongLyricMidi(false);
                songOnline.setSpecialCaseOnline(true);
                songOnline.setSpannable(song.getSpannable());
                songOnline.setSearchNumber(song.getSearchNumber());
                if(type.equals("-99")) {
                    // khong them vao list favorite
                }else {
                    listSongNumber.add(0, songOnline);
                }
                song.setSpecialCaseOffline(true);
            }
        }





        ArrayList<Song> listSongYouTube = new ArrayList<Song>();
        // YouTube matches are fetched only for a non-empty query on the all-songs tab. They are
        // capped at loadSize and appended after the database rows.
        if((where!=null) && (!where.equals("")) && (type.equals("")) && (where.length()>0)){
            //-- Get Song Youtube Start
            LanguageStore languageStore = new LanguageStore(context);
            ArrayList<String> listIDActive = languageStore.getListIDActive();
            int[] arrIdLang = new int[listIDActive.size()];
            for (int i = 0; i < listIDActive.size(); i++) {
                arrIdLang[i] = Integer.parseInt(listIDActive.get(i));
            }

            Cursor mCursor = DBInterface.DBGetSongCursor_YouTube(context, arrIdLang, where, searchMode, typeMedia, 0, 0, -1);
            if (isCancel()) {
                closeCursor(false, mCursor);
                setRunning(false);
                return;
            }
            if (mCursor != null) {
                if (moveToFirstCursor(mCursor)) {
                    for (int i = 0; i < loadSize; i++) {
                        if (isCancel()) {
                            mCursor.close();
                            publishProgress(4);
                            setRunning(false);
                            return;
                        }

                        Song song = new Song();
                        parseSongInfoQueryResult_YouTube(song, mCursor);

                        listSongYouTube.add(song);

                        if (!mCursor.moveToNext()) {
                            break;
                        }
                    }
                }
                mCursor.close();
            }
            //-- Get Song Youtube End
        }


		int countPage = 0;
		// duyet tat ca bai hat tim kiem dc trong database
        MyLog.e(TAB, "    berak 1         "+(System.currentTimeMillis()-timeStartWhile));
        // An empty query on the "" or "-99" tab reuses a cursor cached in MyApplication, and
        // creates and caches it on first use; flagCursorFull marks it as shared so closeCursor
        // never closes it. Every other combination gets a fresh cursor that closeCursor may close.
        if( ( where == null ) || where.equals("") || (where.length() == 0) )
        {
            if(type.equals("")||type.equals("-99")){
                if(type.equals("-99")){
                    if (MyApplication.cursorEmptySearchOffline != null){
                        cursor = MyApplication.cursorEmptySearchOffline;
                        flagCursorFull = true;
                    }else{
                        cursor = DBSearch(type, id, where, 0, loadSize);
                        MyApplication.cursorEmptySearchOffline = cursor;
                        flagCursorFull = true;
                    }
                }else{
                    if(MyApplication.cursorEmptySearch !=null){
                        cursor = MyApplication.cursorEmptySearch;
                        flagCursorFull = true;
                    }else{
                        cursor = DBSearch(type, id, where, 0, loadSize);
                        MyApplication.cursorEmptySearch = cursor;
                        flagCursorFull = true;
                    }
                }
            }else{
                cursor = DBSearch(type, id, where, 0, loadSize);
                flagCursorFull = false;
            }
        }else{
            cursor = DBSearch(type, id, where, 0, loadSize);
            flagCursorFull = false;
        }

        MyLog.i(TAB, "OnRunLoad() - 1");
        // Cancellation is checked right after the potentially slow query and before any row is
        // read.
        if (isCancel()) {
            closeCursor(flagCursorFull, cursor);
            setRunning(false);
            return;
        }
        MyLog.i(TAB, "OnRunLoad() - 2");
        if (cursor != null) {
            if (moveToFirstCursor(cursor)) {
                ArrayList<Song> list = new ArrayList<Song>();
                // gan du lieu
                for (int i = 0; i < loadSize; i++) {
                    if (isCancel()) {
                        closeCursor(flagCursorFull, cursor);
                        publishProgress(4);
                        setRunning(false);
                        return;
                    }

                    Song song = new Song();
                    // Picks the row parser per tab: MUSICIAN uses the full parser, SONGTYPE with
                    // id -7 or -8 uses the YouTube parser, and everything else uses the standard
                    // one. Integer.valueOf(id) is evaluated only when type is SONGTYPE, because of
                    // short-circuiting.
                    if(type.equals("MUSICIAN")){
                        parseSongInfoQueryResultFull(song, cursor);
                    }else if(type.equals("SONGTYPE") && (Integer.valueOf(id) == -7)){
                        parseSongInfoQueryResult_YouTube(song, cursor);
                    }else if(type.equals("SONGTYPE") && (Integer.valueOf(id) == -8)){
                        parseSongInfoQueryResult_YouTube(song, cursor);
                    }else{
                        parseSongInfoQueryResult(song, cursor);
                    }


                    // Videos without network, and ids already in listSong, are skipped but counted
                    // in countSearch, so skipped rows still count toward the page-full test below.
                    if((!MyApplication.flagNet) && (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO)){
                        // khong add
                        countSearch++;
                    }else if(MyApplication.checkExistInListSong(listSong, song.getId())){
                        countSearch++;
                    }else{
                        // check song with MIDIOnline - MIDIOffline
                        if(song.isSongLyricMidi() && MyApplication.flagNet && MyApplication.flagShowMIDIOnline){
                            Song songOnline = new Song();
                            songOnline = song.copySong();
                            songOnline.setSongOnline(true);
                            songOnline.setSongLyricMidi(false);
                            songOnline.setSpecialCaseOnline(true);
                            songOnline.setSpannable(song.getSpannable());
                            if(type.equals("-99")) {
                                // khong them vao list favorite
                            }else {
                                list.add(songOnline);
                            }
                            song.setSpecialCaseOffline(true);
                            list.add(song);
                        }else{
                            list.add(song);
                        }
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                // dong cursor
                closeCursor(flagCursorFull, cursor);

                int j=list.size();


                // Final order: number matches, then listSong, then database rows, then YouTube.
                // Example: number [N], rows [A, B] and YouTube [Y] give [N, A, B, Y]. Each
                // addAll(0, ...) puts its block in front, so the later call ends up first.
                if(!listSongYouTube.isEmpty()){
                    list.addAll(listSongYouTube);
                    // The YouTube list is emptied once this page has taken it, so the new-style
                    // loop does not append it again.
                    listSongYouTube.clear();
                }

                if(!listSong.isEmpty()){
                    list.addAll(0, listSong);
                }

                if(!listSongNumber.isEmpty()){
                    list.addAll(0, listSongNumber);
                }

                // dat danh sach bai hat
                setListSong(list);
            }else{
                // With no database rows, the same insert-at-front calls build [number matches,
                // listSong, YouTube], for example [N, Y].
                closeCursor(flagCursorFull, cursor);

                // dat danh sach bai hat
                ArrayList<Song> listSong2 = new ArrayList<Song>();
                if(!listSongYouTube.isEmpty()){
                    listSong2.addAll(0, listSongYouTube);
                }

                if(!listSong.isEmpty()){
                    listSong2.addAll(0, listSong);
                }

                if(!listSongNumber.isEmpty()){
                    listSong2.addAll(0, listSongNumber);
                }
                setListSong(listSong2);
            }
        }

        publishProgress(1);
        MyLog.e(TAB, "             "+(System.currentTimeMillis()-timeStartWhile));

        //duyet dư lieu
        // tiep tuc lay du lieu loadding
        MyLog.i(TAB, "OnRunLoad() - 3 -- "+checkSize());
        // Paging goes on only if kept plus skipped rows reached loadSize. Example: loadSize 15
        // with 12 kept and 3 skipped continues, while 14 in total stops here with code 4.
        if( ( checkSize() + countSearch ) >= loadSize ) {
        }else {
            MyLog.i(TAB, "Full Data : " + checkSize());
            publishProgress(4);
            setRunning(false);
            return;
        }

        // cho khong nhap tu
        MyLog.i(TAB, IdThread + "-  Start Loaded : " + checkSize()+" : "+where);
        // Each further page starts only after waitLoad() returns, and cancellation is checked
        // right after it.
        waitLoad();

        // check dung thread ....
        if (isCancel()) {

            publishProgress(4);
            setRunning(false);
            return;
        }

        MyLog.i(TAB, "Loading....");

        // New style applies whenever the trimmed query is non-empty or a specific tab is set. Old
        // style is left only for the empty all-songs search, which continues the first cursor.
        if( ( ((where != null) && (where.trim().length()>0)) || (!type.equals(""))) ){
            //using Style NEW
            MyLog.e(TAB, "Loading STYLE NEW");
            publishProgress(5);
            long timee = System.currentTimeMillis();

            // Re-queries from row 0 rather than continuing the first-page cursor, which was
            // fetched with limit loadSize; the seek skips the rows that page already showed.
            Cursor cursorFull = DBSearch(type, id, where, 0, 0);

            cursorFull.moveToPosition(loadSize);
            MyLog.e(TAB, "fullAllPage = "+(System.currentTimeMillis() - timee));

            publishProgress(7);

            if (isCancel()) {
                closeCursor(false, cursorFull);
                publishProgress(4);
                setRunning(false);
                return;
            }

            while (!isCancel()) {
                long timeStart1 = System.currentTimeMillis();
                countPage ++;
                countSearch = 0;

                if (cursorFull != null) {
                    // Page n starts at row loadSize + (n - 1) * 50; with loadSize 15, page 1
                    // starts at row 15 and page 2 at row 65. A failed seek means the rows are
                    // exhausted, so the cursor is closed.
                    if (cursorFull.moveToPosition( loadSize + (countPage-1)*50 )) {
                        ArrayList<Song> list2 = new ArrayList<Song>();
                        // gan du lieu
                        for (int i = 0; i < 50; i++) {
                            if (isCancel()) {
                                closeCursor(false, cursorFull);

                                publishProgress(4);
                                setRunning(false);
                                return;
                            }

                            Song song = new Song();
                            if(type.equals("MUSICIAN")){
                                parseSongInfoQueryResultFull(song, cursorFull);
                            }else if(type.equals("SONGTYPE") && (Integer.valueOf(id) == -7)){
                                parseSongInfoQueryResult_YouTube(song, cursorFull);
                            }else if(type.equals("SONGTYPE") && (Integer.valueOf(id) == -8)){
                                parseSongInfoQueryResult_YouTube(song, cursorFull);
                            }else{
                                parseSongInfoQueryResult(song, cursorFull);
                            }
                            // Uses the same skip rules and online/offline duplication as the first
                            // page, so countSearch again counts skipped rows.
                            if((!MyApplication.flagNet) && (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO)){
                                // khong add video khi khong co mang
                                countSearch++;
                            }else if(MyApplication.checkExistInListSong(listSong, song.getId())){
                                countSearch++;
                            }else{
                                if(song.isSongLyricMidi() && MyApplication.flagNet && MyApplication.flagShowMIDIOnline){
                                    Song songOnline = new Song();
                                    songOnline = song.copySong();
                                    songOnline.setSongOnline(true);
                                    songOnline.setSongLyricMidi(false);
                                    songOnline.setSpecialCaseOnline(true);
                                    songOnline.setSpannable(song.getSpannable());
                                    if(type.equals("-99")) {
                                        // khong them vao list favorite
                                    }else {
                                        list2.add(songOnline);
                                    }
                                    song.setSpecialCaseOffline(true);
                                    list2.add(song);
                                }else{
                                    list2.add(song);
                                }
                            }
                            if (!cursorFull.moveToNext()) {
                                break;
                            }
                        }
                        // YouTube results are appended only to a page with fewer than 50 songs,
                        // which is the last page, so they end up after every database row.
                        if( (list2.size() < 50) && (!listSongYouTube.isEmpty()) ){
                            list2.addAll(listSongYouTube);
                        }

                        setListSong(list2);// dat du lieu

                        publishProgress(2);

                    }else{
                        closeCursor(false, cursorFull);
                    }
                }
                // A page whose kept plus skipped rows fall short of 50 is the last one, so the
                // loop closes the cursor and finishes with code 4.
                if( ( checkSize() + countSearch ) >= 50 ) {
                } else {
                    MyLog.i(TAB, "Full Data : " + checkSize());
                    closeCursor(false, cursorFull);
                    publishProgress(4);
                    setRunning(false);
                    return;
                }
                MyLog.i(TAB, "Next Loaded : " + checkSize());

                MyLog.e(TAB, "countPage = "+countPage+"       "+(System.currentTimeMillis()-timeStart1));
                waitLoad();

                // check dung thread ....
                if (isCancel()) {
                    closeCursor(false, cursorFull);

                    publishProgress(4);
                    setRunning(false);
                    return;
                }

                MyLog.i(TAB, "Loading....");
            }

        }else{
            //using Style OLD
            MyLog.e(TAB, "Loading STYLE OLD");
            // Old style keeps reading the cursor from where the first-page loop left it, 50 rows
            // per pass.
            while (!isCancel()) {
                if (isCancel()) {
                    closeCursor(flagCursorFull, cursor);
                    publishProgress(4);
                    setRunning(false);
                    return;
                }

                // The skip counter is per page, so the test below measures only this page.
                countSearch = 0;
                if (cursor != null) {
                    // The previous loop ended with moveToNext, so the cursor already sits on
                    // the first unread row, or after the last one.
                    if (!cursor.isAfterLast()) {
                        ArrayList<Song> list = new ArrayList<Song>();
                        // gan du lieu
                        for (int i = 0; i < 50; i++) {
                            if (isCancel()) {
                                closeCursor(flagCursorFull, cursor);
                                publishProgress(4);
                                setRunning(false);
                                return;
                            }

                            Song song = new Song();
                            if(type.equals("MUSICIAN")){
                                parseSongInfoQueryResultFull(song, cursor);
                            }else if(type.equals("SONGTYPE") && (Integer.valueOf(id) == -7)){
                                parseSongInfoQueryResult_YouTube(song, cursor);
                            }else if(type.equals("SONGTYPE") && (Integer.valueOf(id) == -8)){
                                parseSongInfoQueryResult_YouTube(song, cursor);
                            }else{
                                parseSongInfoQueryResult(song, cursor);
                            }
                            if((!MyApplication.flagNet) && (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO)){
                                // khong add video khi khong co mang
                                countSearch++;
                            }else if(MyApplication.checkExistInListSong(listSong, song.getId())){
                                countSearch++;
                            }else{
                                if(song.isSongLyricMidi() && MyApplication.flagNet && MyApplication.flagShowMIDIOnline){
                                    Song songOnline = new Song();
                                    songOnline = song.copySong();
                                    songOnline.setSongOnline(true);
                                    songOnline.setSongLyricMidi(false);
                                    songOnline.setSpecialCaseOnline(true);
                                    songOnline.setSpannable(song.getSpannable());
                                    if(type.equals("-99")) {
                                        // khong them vao list favorite
                                    }else {
                                        list.add(songOnline);
                                    }
                                    song.setSpecialCaseOffline(true);
                                    list.add(song);
                                }else{
                                    list.add(song);
                                }
                            }
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }

                        // For the shared cached cursor, closeCursor leaves it open, so the next
                        // pass resumes at the same position.
                        closeCursor(flagCursorFull, cursor);

                        setListSong(list);// dat du lieu
                        publishProgress(2);

                    } else {
                        closeCursor(flagCursorFull, cursor);
                    }
                }

                // Same stop rule as in the new style: fewer than 50 kept plus skipped rows ends
                // the load.
                if( ( checkSize() + countSearch ) >= 50 ) {
                } else {
                    MyLog.i(TAB, "Full Data : " + checkSize());
                    publishProgress(4);
                    setRunning(false);
                    return;
                }
                MyLog.i(TAB, "Next Loaded : " + checkSize());
                waitLoad();

                // check dung thread ....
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
     * Closes a cursor only when it is non-null and not one of the shared empty-search cursors
     * cached in MyApplication, which must stay open for later loads.
     */
    private void closeCursor(boolean flagCursorFull, Cursor cursor){
        if ( (cursor != null) && (!flagCursorFull)) {
            cursor.close();
        }
    }

}

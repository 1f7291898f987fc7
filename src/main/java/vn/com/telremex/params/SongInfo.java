/*
 * Carries one song's data as plain get/set pairs with no checks and nothing derived: every setter
 * stores its argument as given and every getter returns the stored value, so the object holds only
 * what its producer put in. Text fields and lists start non-null and numbers and flags start at
 * zero or false, so a consumer can read any field of a freshly built object.
 */
package vn.com.telremex.params;

import java.util.ArrayList;

/**
 * A song to add to or remove from the TOC (MEGIDX and the database): from a USB "UserList",
 * the server's song list or a YouTube download. SmartKaraoke writes it.
 */
public class SongInfo {

	private int id;
	private int index5;
	/**
	 * A setter given null replaces the "" default, after which the matching getter returns null.
	 */
	private String title = "";
	private String singer = "";
	private String author = "";
	private String lyric = "";
	private String vidName = "";
	/**
	 * A long, so a size above the 2147483647 bytes an int can hold is kept whole.
	 */
	private long vidSize;
	private int mediatype;
	private int remix;
	private int singerVocal;
	private int typeAbc;
	private int langID;
	private int songTypeID;
	private String versionSong = "";
	private boolean needDelete;
	private boolean fromServer;
	/**
	 * The three lists start empty, and their getters return the held list itself, so an add
	 * through getListLink() changes this object.
	 */
	private ArrayList<String> listLink = new ArrayList<String>();
	private ArrayList<SingerMusicianInfo> listSinger = new ArrayList<SingerMusicianInfo>();
	private ArrayList<SingerMusicianInfo> listMusician = new ArrayList<SingerMusicianInfo>();
	private int zExtra;
	private int zOneTouch;
	private boolean zNewSong;
	private boolean zSCA;
	private boolean zShow;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex5() {
		return index5;
	}

	public void setIndex5(int index5) {
		this.index5 = index5;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getVidName() {
		return vidName;
	}

	public void setVidName(String vidName) {
		this.vidName = vidName;
	}

	public long getVidSize() {
		return vidSize;
	}

	public void setVidSize(long vidSize) {
		this.vidSize = vidSize;
	}

	public int getMediatype() {
		return mediatype;
	}

	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}

	public int getRemix() {
		return remix;
	}

	public void setRemix(int remix) {
		this.remix = remix;
	}

	public int getSingerVocal() {
		return singerVocal;
	}

	public void setSingerVocal(int singerVocal) {
		this.singerVocal = singerVocal;
	}

	public int getTypeAbc() {
		return typeAbc;
	}

	public void setTypeAbc(int typeAbc) {
		this.typeAbc = typeAbc;
	}

	public int getLangID() {
		return langID;
	}

	public void setLangID(int langID) {
		this.langID = langID;
	}

	public int getSongTypeID() {
		return songTypeID;
	}

	/**
	 * No check ties songTypeID to a type that exists; any int is stored.
	 */
	public void setSongTypeID(int songTypeID) {
		this.songTypeID = songTypeID;
	}

	public String getVersionSong() {
		return versionSong;
	}

	public void setVersionSong(String versionSong) {
		this.versionSong = versionSong;
	}

	public boolean isNeedDelete() {
		return needDelete;
	}

	public void setNeedDelete(boolean needDelete) {
		this.needDelete = needDelete;
	}

	public boolean isFromServer() {
		return fromServer;
	}

	public void setFromServer(boolean fromServer) {
		this.fromServer = fromServer;
	}

	public ArrayList<String> getListLink() {
		return listLink;
	}

	/**
	 * Stores the caller's list itself, not a copy: later changes made by the caller show here, and
	 * a null makes getListLink return null.
	 */
	public void setListLink(ArrayList<String> listLink) {
		this.listLink = listLink;
	}

	public ArrayList<SingerMusicianInfo> getListSinger() {
		return listSinger;
	}

	public void setListSinger(ArrayList<SingerMusicianInfo> listSinger) {
		this.listSinger = listSinger;
	}

	public ArrayList<SingerMusicianInfo> getListMusician() {
		return listMusician;
	}

	public void setListMusician(ArrayList<SingerMusicianInfo> listMusician) {
		this.listMusician = listMusician;
	}

	/**
	 * Like the other numbers, the z fields take any value with no range check, and each is set and
	 * read on its own, apart from every other field.
	 */
	public int getzExtra() {
		return zExtra;
	}

	public void setzExtra(int zExtra) {
		this.zExtra = zExtra;
	}

	public int getzOneTouch() {
		return zOneTouch;
	}

	public void setzOneTouch(int zOneTouch) {
		this.zOneTouch = zOneTouch;
	}

	public boolean iszNewSong() {
		return zNewSong;
	}

	public void setzNewSong(boolean zNewSong) {
		this.zNewSong = zNewSong;
	}

	/**
	 * The boolean fields stay false until a setter changes them.
	 */
	public boolean iszSCA() {
		return zSCA;
	}

	public void setzSCA(boolean zSCA) {
		this.zSCA = zSCA;
	}

	public boolean iszShow() {
		return zShow;
	}

	public void setzShow(boolean zShow) {
		this.zShow = zShow;
	}
}

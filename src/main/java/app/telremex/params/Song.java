/*
 * Carries everything the app knows about one song: ids, names and search keys, media type, flag
 * bits, singer and musician, links and YouTube details. Identity rests on the id alone, because
 * equals and hashCode read nothing else. A probe built with only an id therefore matches the full
 * song in lists and hash sets. copySong gives a per-list copy. It is a shallow clone, so arrays,
 * the Singer and Musician objects and the Spannable stay shared with the original. Other members
 * only store and return values, with non-null defaults for most reference fields.
 */
package app.telremex.params;

import android.text.Spannable;

import app.telremex.utils.AppConfig;

/**
 * One song of the library, the playlist or a YouTube list. Two songs are equal when their ids are
 * equal: the playlists (contains/remove/indexOf) and the lyric-midi id list look songs up with a
 * probe that carries only the id.
 */
public class Song implements Cloneable {

    /** Name marker of a catalogue song that plays from a YouTube link (MyApplication.YT_IDF). */
    private static final String YT_IDF = "(YouTube)";

    /** extraInfo bit: the song's vocal state is known (two audio streams). */
    private static final int EXTRA_VOCAL_INFO = 0x80;
    /** extraInfo bit: with EXTRA_VOCAL_INFO, the song has a singer's vocal track. */
    private static final int EXTRA_VOCAL = 0x20;

    /**
     * The only field equals and hashCode read.
     */
    private int id;
    private int index5;
    /**
     * Stored as a byte: setTypeABC(200) keeps -56, so values above 127 come back negative.
     */
    private byte typeABC;
    /**
     * Starts as "" rather than null, though setName can still store null, which isYoutubeSong
     * allows for.
     */
    private String name = "";
    private String titleRaw = "";
    private String shortName = "";
    private String fullSearch = "";
    private String searchNumber = "";
    private String lyric = "";
    /**
     * Defaults to MIDI, ordinal 0, the same type a song has when none is set.
     */
    private AppConfig.MEDIA_TYPE mediaType = AppConfig.MEDIA_TYPE.MIDI;
    /**
     * Bit set read through EXTRA_VOCAL_INFO and EXTRA_VOCAL; setYouTubeFileVocal touches only
     * those two bits, while setExtraInfo replaces every bit.
     */
    private int extraInfo;
    private int languageID;
    private int oneTouchType;
    private int danceType;
    private int countPlay;
    private int dataType;
    private int lyricMidiType;
    private int orderOffLineType;
    private int songCloudDownType;
    private int ordinarly;
    /**
     * Empty Singer and Musician objects rather than null, so their names read as "" on a fresh
     * song.
     */
    private Singer singer = new Singer("", "");
    private Musician musician = new Musician("", "");
    /**
     * Empty arrays by default, so loops over a song's ids run zero times instead of failing on
     * null.
     */
    private int[] singerId = new int[0];
    private int[] musicianId = new int[0];
    private int[] singerCoverId = new int[0];
    private int[] musicianCoverId = new int[0];
    /**
     * Unlike the string fields, the Spannable starts null until setSpannable is called.
     */
    private Spannable spannable;
    /**
     * Either this flag or the marker in the name makes isYoutubeSong true.
     */
    private boolean realYoutubeSong;
    private boolean songOnline;
    private boolean songLyricMidi;
    private boolean specialCaseOnline;
    private boolean specialCaseOffline;
    private boolean favourite;
    private boolean freeSong;
    private boolean mySong;
    private boolean remix;
    private boolean pianoHotSong;
    private boolean checkDownload;
    private boolean isfocus;
    private String mySongPath = "";
    private String playLink = "";
    private String downLink = "";
    private String soundcloudLink = "";
    private String youtube_author = "";
    private String youtube_singer = "";
    private String channelYouTube = "";
    private String duration = "";
    private String strDur = "";
    private String viewerCount = "";
    private String strViewCount = "";
    private String waitingLink = "";

    /**
     * Every field keeps its declared default, including id 0.
     */
    public Song() {
    }

    /** A lookup probe: DBSearchListSongID finds the full songs by these ids. */
    public Song(int id, int index5) {
        // All other fields keep their defaults; only the id matters when the probe is compared
        // with a full song.
        this.id = id;
        this.index5 = index5;
    }

    /** A copy whose own fields can change (focus, flags, position) without touching this song. */
    public Song copySong() {
        try {
            // Object.clone copies field values only: the copy shares the id arrays, singer,
            // musician and spannable, so changing their contents shows in both songs.
            return (Song) clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so clone does not throw here.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) is false. Song(5, 0) equals a full song
        // with id 5 whatever its other fields hold.
        return o instanceof Song && ((Song) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashing on the id keeps hash-based collections consistent with equals.
        return id;
    }

    /** A catalogue song named with the YouTube marker, or a song picked from a YouTube search. */
    public boolean isYoutubeSong() {
        // The marker may appear anywhere in the name.
        return realYoutubeSong || (name != null && name.contains(YT_IDF));
    }

    /** The .xls vocal column: sets the vocal-known bit, and the vocal bit when there is a vocal. */
    public void setYouTubeFileVocal(boolean youTubeFileVocal) {
        // Example: extraInfo 0x01 becomes 0xA1 after setYouTubeFileVocal(true); a later
        // setYouTubeFileVocal(false) gives 0x81, with the known bit still set.
        extraInfo |= EXTRA_VOCAL_INFO;
        if (youTubeFileVocal) {
            extraInfo |= EXTRA_VOCAL;
        } else {
            extraInfo &= ~EXTRA_VOCAL;
        }
    }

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

    public byte getTypeABC() {
        return typeABC;
    }

    public void setTypeABC(int typeABC) {
        // Only the low 8 bits of the argument are kept.
        this.typeABC = (byte) typeABC;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleRaw() {
        return titleRaw;
    }

    public void setTitleRaw(String titleRaw) {
        this.titleRaw = titleRaw;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullSearch() {
        return fullSearch;
    }

    public void setFullSearch(String fullSearch) {
        this.fullSearch = fullSearch;
    }

    public String getSearchNumber() {
        return searchNumber;
    }

    public void setSearchNumber(String searchNumber) {
        this.searchNumber = searchNumber;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public AppConfig.MEDIA_TYPE getMediaType() {
        return mediaType;
    }

    public void setMediaType(AppConfig.MEDIA_TYPE mediaType) {
        this.mediaType = mediaType;
    }

    public int getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(int extraInfo) {
        // Overwrites the vocal bits that setYouTubeFileVocal set.
        this.extraInfo = extraInfo;
    }

    public int getLanguageID() {
        return languageID;
    }

    public void setLanguageID(int languageID) {
        this.languageID = languageID;
    }

    public int getOneTouchType() {
        return oneTouchType;
    }

    public void setOneTouchType(int oneTouchType) {
        this.oneTouchType = oneTouchType;
    }

    public int getDanceType() {
        return danceType;
    }

    public void setDanceType(int danceType) {
        this.danceType = danceType;
    }

    public int getCountPlay() {
        return countPlay;
    }

    public void setCountPlay(int countPlay) {
        this.countPlay = countPlay;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getLyricMidiType() {
        return lyricMidiType;
    }

    public void setLyricMidiType(int lyricMidiType) {
        this.lyricMidiType = lyricMidiType;
    }

    public int getOrderOffLineType() {
        return orderOffLineType;
    }

    public void setOrderOffLineType(int orderOffLineType) {
        this.orderOffLineType = orderOffLineType;
    }

    public int getSongCloudDownType() {
        return songCloudDownType;
    }

    public void setSongCloudDownType(int songCloudDownType) {
        this.songCloudDownType = songCloudDownType;
    }

    /** 1-based position of the song in the list it is shown in. */
    public void setOrdinarly(int ordinarly) {
        this.ordinarly = ordinarly;
    }

    public Singer getSinger() {
        return singer;
    }

    public void setSinger(Singer singer) {
        this.singer = singer;
    }

    public Musician getMusician() {
        return musician;
    }

    public void setMusician(Musician musician) {
        this.musician = musician;
    }

    public int[] getSingerId() {
        return singerId;
    }

    public void setSingerId(int[] singerId) {
        // Stores the caller's array itself, so later changes to that array show in this song and
        // in its copies.
        this.singerId = singerId;
    }

    public int[] getMusicianId() {
        return musicianId;
    }

    public void setMusicianId(int[] musicianId) {
        this.musicianId = musicianId;
    }

    public void setSingerCoverId(int[] singerCoverId) {
        this.singerCoverId = singerCoverId;
    }

    public void setMusicianCoverId(int[] musicianCoverId) {
        this.musicianCoverId = musicianCoverId;
    }

    public Spannable getSpannable() {
        return spannable;
    }

    public void setSpannable(Spannable spannable) {
        this.spannable = spannable;
    }

    public boolean isRealYoutubeSong() {
        return realYoutubeSong;
    }

    public void setRealYoutubeSong(boolean realYoutubeSong) {
        // Makes isYoutubeSong true whatever the name holds.
        this.realYoutubeSong = realYoutubeSong;
    }

    public boolean isSongOnline() {
        return songOnline;
    }

    public void setSongOnline(boolean songOnline) {
        this.songOnline = songOnline;
    }

    public boolean isSongLyricMidi() {
        return songLyricMidi;
    }

    public void setSongLyricMidi(boolean songLyricMidi) {
        this.songLyricMidi = songLyricMidi;
    }

    public boolean isSpecialCaseOnline() {
        return specialCaseOnline;
    }

    public void setSpecialCaseOnline(boolean specialCaseOnline) {
        this.specialCaseOnline = specialCaseOnline;
    }

    public boolean isSpecialCaseOffline() {
        return specialCaseOffline;
    }

    public void setSpecialCaseOffline(boolean specialCaseOffline) {
        this.specialCaseOffline = specialCaseOffline;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isFreeSong() {
        return freeSong;
    }

    public void setFreeSong(boolean freeSong) {
        this.freeSong = freeSong;
    }

    public boolean isMySong() {
        return mySong;
    }

    public void setMySong(boolean mySong) {
        this.mySong = mySong;
    }

    public String getMySongPath() {
        return mySongPath;
    }

    public void setMySongPath(String mySongPath) {
        this.mySongPath = mySongPath;
    }

    public boolean isRemix() {
        return remix;
    }

    public void setRemix(boolean remix) {
        this.remix = remix;
    }

    public boolean isPianoHotSong() {
        return pianoHotSong;
    }

    public void setPianoHotSong(boolean pianoHotSong) {
        this.pianoHotSong = pianoHotSong;
    }

    public boolean isCheckDownload() {
        return checkDownload;
    }

    public void setCheckDownload(boolean checkDownload) {
        this.checkDownload = checkDownload;
    }

    public boolean isIsfocus() {
        return isfocus;
    }

    public void setIsfocus(boolean isfocus) {
        this.isfocus = isfocus;
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }

    public String getDownLink() {
        return downLink;
    }

    public void setDownLink(String downLink) {
        this.downLink = downLink;
    }

    public String getSoundcloudLink() {
        return soundcloudLink;
    }

    public void setSoundcloudLink(String soundcloudLink) {
        this.soundcloudLink = soundcloudLink;
    }

    public String getYoutube_author() {
        return youtube_author;
    }

    public void setYoutube_author(String youtube_author) {
        this.youtube_author = youtube_author;
    }

    public String getYoutube_singer() {
        return youtube_singer;
    }

    public void setYoutube_singer(String youtube_singer) {
        this.youtube_singer = youtube_singer;
    }

    public void setChannelYouTube(String channelYouTube) {
        this.channelYouTube = channelYouTube;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setStrDur(String strDur) {
        this.strDur = strDur;
    }

    public void setViewerCount(String viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setStrViewCount(String strViewCount) {
        this.strViewCount = strViewCount;
    }

    public void setWaitingLink(String waitingLink) {
        this.waitingLink = waitingLink;
    }
}

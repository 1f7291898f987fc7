package vn.com.telremex.ColorLyric;

/**
 * One entry of a lyric package's index table: the song id at +0, the offset of its lyric at +8
 * and the lyric's size at +12, in sizeof() bytes.
 */
public class LyricData {
    private int idSong;
    private int offsetLyric;
    private int sizelyric;

    public static int sizeof() {
        return 16;
    }

    public int getIdSong() {
        return idSong;
    }

    public void setIdSong(int idSong) {
        this.idSong = idSong;
    }

    public int getOffsetLyric() {
        return offsetLyric;
    }

    public void setOffsetLyric(int offsetLyric) {
        this.offsetLyric = offsetLyric;
    }

    public int getSizelyric() {
        return sizelyric;
    }

    public void setSizelyric(int sizelyric) {
        this.sizelyric = sizelyric;
    }
}

package vn.com.telremex.ColorLyric;

/** A song's lyric colours; LoadColorLyric only declares a field of this type. */
public class SongColor {
}

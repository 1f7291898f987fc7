/*
 * Stand-in for the ijkplayer library (tv.danmaku.ijk.media), which no registry serves.
 */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    // The same value as android.media.MediaPlayer.TrackInfo's.
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    int getTrackType();
}

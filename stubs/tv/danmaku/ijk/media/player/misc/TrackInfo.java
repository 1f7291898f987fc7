/*
 * Stand-in for the ijkplayer library (tv.danmaku.ijk.media), which no registry serves.
 */
package tv.danmaku.ijk.media.player.misc;

public class TrackInfo implements ITrackInfo {
    private final int mTrackType;

    public TrackInfo(int trackType) {
        mTrackType = trackType;
    }

    @Override
    public int getTrackType() {
        return mTrackType;
    }
}

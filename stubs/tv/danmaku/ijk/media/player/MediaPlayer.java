/*
 * Stand-in for the ijkplayer library (tv.danmaku.ijk.media), which no registry serves:
 * a player over android.media.MediaPlayer. Callbacks come on the looper of the creating thread.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.TrackInfo;

public class MediaPlayer extends AbstractMediaPlayer {
    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
    private String mDataSource;
    private int mPreferAudioTrack = -1;
    private float mLeftVolume = 1f, mRightVolume = 1f;
    // 0 plays both channels, -1 the left one only, 1 the right one only.
    private int mChannel = 0;
    // As ijkplayer's own player does by default ("start-on-prepared"); VideoView starts when asked.
    private boolean mStartOnPrepared = true;

    public MediaPlayer() {
        mPlayer.setOnPreparedListener(mp -> {
            if (mPreferAudioTrack >= 0)
                selectAudioTrack(mPreferAudioTrack);
            notifyOnPrepared();
            if (mStartOnPrepared)
                mPlayer.start();
        });
        mPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        // When no listener handles an error, android.media.MediaPlayer reports completion.
        mPlayer.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
    }

    public void setStartOnPrepared(boolean startOnPrepared) {
        mStartOnPrepared = startOnPrepared;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mPlayer.setDataSource(context, uri);
        mDataSource = uri.toString();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mPlayer.setDataSource(context, uri, headers);
        mDataSource = uri.toString();
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
        mDataSource = path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    // android.media.MediaPlayer has square pixels only.
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void release() {
        resetListeners();
        mPlayer.release();
    }

    @Override
    public void reset() {
        mPlayer.reset();
        mDataSource = null;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        // Unlike android.media.MediaPlayer.setVolume, the side muted by selectChannel stays at 0.
        // For example, after selectChannel(true), setVolume(0.8f, 0.8f) passes (0, 0.8) to the
        // wrapped player, and the 0.8 pair is kept for a later selectChannel.
        mPlayer.setVolume(mChannel > 0 ? 0f : mLeftVolume, mChannel < 0 ? 0f : mRightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mMediaPlayerName = "android.media.MediaPlayer";
        return mediaInfo;
    }

    // android.media.MediaPlayer logs on its own.
    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mPlayer.setAudioStreamType(streamtype);
    }

    // android.media.MediaPlayer plays on in the background as it is.
    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        android.media.MediaPlayer.TrackInfo[] tracks = mPlayer.getTrackInfo();
        ITrackInfo[] result = new ITrackInfo[tracks.length];
        for (int i = 0; i < tracks.length; i++)
            result[i] = new TrackInfo(tracks[i].getTrackType());
        return result;
    }

    @Override
    public void selectTrack(int track) {
        mPlayer.selectTrack(track);
    }

    @Override
    public void selectKey(int key) {
        mPlayer.setPlaybackParams(new PlaybackParams().setPitch((float) Math.pow(2, key / 12.0)));
    }

    @Override
    public void selectChannel(boolean useRightChannel) {
        mChannel = useRightChannel ? 1 : -1;
        setVolume(mLeftVolume, mRightVolume);
    }

    @Override
    public void setPreferAudioTrack(int audioTrackIndex) {
        mPreferAudioTrack = audioTrackIndex;
    }

    private void selectAudioTrack(int audioTrackIndex) {
        ITrackInfo[] tracks = getTrackInfo();
        for (int i = 0, audio = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO && audio++ == audioTrackIndex) {
                selectTrack(i);
                return;
            }
        }
    }
}

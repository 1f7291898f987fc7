/*
 * Stand-in for the ijkplayer library (tv.danmaku.ijk.media), which no registry serves:
 * a video view over the stand-in MediaPlayer (android.media.MediaPlayer). The player opens as
 * soon as a path is set and shows its picture once the surface exists.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int VIDEO_LAYOUT_STRETCH = 2;
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private long mSeekWhenPrepared;
    private int mPreferAudioTrack = -1;
    private int mVideoLayout = VIDEO_LAYOUT_STRETCH;
    private int mVideoWidth, mVideoHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        stopPlayback();
        mSeekWhenPrepared = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setStartOnPrepared(false);
        mMediaPlayer = mediaPlayer;
        mMediaPlayer.setPreferAudioTrack(mPreferAudioTrack);
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            requestLayout();
            if (mSeekWhenPrepared != 0)
                mp.seekTo(mSeekWhenPrepared);
            if (mOnPreparedListener != null)
                mOnPreparedListener.onPrepared(mp);
            if (mStartWhenPrepared)
                mp.start();
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            mStartWhenPrepared = false;
            if (mOnCompletionListener != null)
                mOnCompletionListener.onCompletion(mp);
        });
        mMediaPlayer.setOnErrorListener(this::onError);
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Told later, so that listeners set after the path hear it too.
            IMediaPlayer player = mMediaPlayer;
            mHandler.post(() -> onError(player, MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    private boolean onError(IMediaPlayer mp, int what, int extra) {
        mPrepared = false;
        mStartWhenPrepared = false;
        return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
    }

    // One engine, android.media.MediaPlayer, plays both local files and streams here.
    public void setUseNativePlayer(boolean useNativePlayer) {
    }

    public void setVideoLayout(int layout) {
        mVideoLayout = layout;
        requestLayout();
    }

    public void setPreferAudioTrack(int audioTrackIndex) {
        mPreferAudioTrack = audioTrackIndex;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void start() {
        if (mPrepared)
            mMediaPlayer.start();
        mStartWhenPrepared = true;
    }

    public void pause() {
        if (isPlaying())
            mMediaPlayer.pause();
        mStartWhenPrepared = false;
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        if (mPrepared)
            mMediaPlayer.seekTo(msec);
        else
            mSeekWhenPrepared = msec;
    }

    public int getCurrentPosition() {
        return mPrepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mStartWhenPrepared = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Stretch fills the view; any other layout keeps the video's aspect ratio inside it.
        if (mVideoLayout != VIDEO_LAYOUT_STRETCH && mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight)
                height = width * mVideoHeight / mVideoWidth;
            else
                width = height * mVideoWidth / mVideoHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(null);
    }
}

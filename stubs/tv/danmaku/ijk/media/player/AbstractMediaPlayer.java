/*
 * Stand-in for the ijkplayer library (tv.danmaku.ijk.media), which no registry serves.
 * Holds the listeners of a player and tells them what happened.
 */
package tv.danmaku.ijk.media.player;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void resetListeners() {
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
    }

    protected final void notifyOnPrepared() {
        if (mOnPreparedListener != null)
            mOnPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (mOnCompletionListener != null)
            mOnCompletionListener.onCompletion(this);
    }

    /** Returns whether a listener handled the error. */
    protected final boolean notifyOnError(int what, int extra) {
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }

    // The project registers no listener for buffering, seek-complete or info events, so these
    // have no one to tell.
    protected final void notifyOnBufferingUpdate(int percent) {
    }

    protected final void notifyOnSeekComplete() {
    }

    protected final void notifyOnInfo(int what, int extra) {
    }
}

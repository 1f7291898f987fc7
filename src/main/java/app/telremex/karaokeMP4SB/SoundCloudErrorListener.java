package app.telremex.karaokeMP4SB;

import android.media.MediaPlayer;

class SoundCloudErrorListener implements MediaPlayer.OnErrorListener {

    final MainActivity owner;

    SoundCloudErrorListener(MainActivity owner) {
        this.owner = owner;

    }

    /**
     * Returning false leaves the error unhandled, so MediaPlayer also calls the completion
     * listener.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}

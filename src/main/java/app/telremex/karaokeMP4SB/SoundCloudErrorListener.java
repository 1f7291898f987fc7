package app.telremex.karaokeMP4SB;

import android.media.MediaPlayer;

class SoundCloudErrorListener implements MediaPlayer.OnErrorListener {

    final MainActivity owner;

    SoundCloudErrorListener(MainActivity owner) {
        this.owner = owner;

    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}

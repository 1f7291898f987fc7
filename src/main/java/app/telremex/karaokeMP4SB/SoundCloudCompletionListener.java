/*
 * When audio playback completes, stops karaoke playback and the scoring timer, then shows the
 * score and the song name.
 */
package app.telremex.karaokeMP4SB;

import android.media.MediaPlayer;
import android.util.Log;

class SoundCloudCompletionListener implements MediaPlayer.OnCompletionListener {

    final MainActivity owner;

    SoundCloudCompletionListener(MainActivity owner) {
        this.owner = owner;

    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.e("MainActivity", "Audio Of YouTube OnCompletionListener");
        this.owner.karaokeHandleStop();
        // The timer is stopped before the score is read so the value is final.
        this.owner.kokScoring.stopTimerScoring();
        double mScore = this.owner.kokScoring.getScoreValue();
        // The cast drops the fraction, so 87.9 is shown as 87.
        this.owner.showScoreDialog((int) mScore);
        this.owner.showNameSong();
    }
}

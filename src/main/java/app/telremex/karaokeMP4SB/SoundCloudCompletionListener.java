package app.telremex.karaokeMP4SB;

import android.media.MediaPlayer;
import android.util.Log;

class SoundCloudCompletionListener implements MediaPlayer.OnCompletionListener {

    final MainActivity$55 owner;

    SoundCloudCompletionListener(MainActivity$55 owner) {
        this.owner = owner;

    }

    /**
     * At the end of the track playback stops and scoring stops before the score is read, so the
     * dialog shows the final value.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.e("MainActivity", "Audio Of YouTube OnCompletionListener");
        this.owner.mainActivity.karaokeHandleStop();
        this.owner.mainActivity.kokScoring.stopTimerScoring();
        double mScore = this.owner.mainActivity.kokScoring.getScoreValue();
        // The score is truncated to int, not rounded.
        this.owner.mainActivity.showScoreDialog((int) mScore);
        this.owner.mainActivity.showNameSong();
    }
}

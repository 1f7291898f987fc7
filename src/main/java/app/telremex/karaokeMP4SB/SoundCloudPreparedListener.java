/*
 * Starts the owner's mSoundCloudPlayer as soon as it is prepared and, when MainActivity.mWowaTime
 * is nonzero, seeks to that position.
 */
package app.telremex.karaokeMP4SB;

import android.media.MediaPlayer;

import app.telremex.MyLog.MyLog;

class SoundCloudPreparedListener implements MediaPlayer.OnPreparedListener{

    final MainActivity owner;

    SoundCloudPreparedListener(MainActivity owner) {
        this.owner = owner;

    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        // Any exception from starting or seeking is printed and swallowed, so it does not leave
        // this callback.
        try {
            MyLog.e("MainActivity", " ");
            MyLog.e("MainActivity", " ");
            MyLog.e("MainActivity", "mSoundCloudPlayer onPrepared----------");
            MyLog.e("MainActivity", " ");
            MyLog.e("MainActivity", " ");
            this.owner.mSoundCloudPlayer.start();
            // Zero means play from the start; otherwise the value is cast to the int millisecond
            // position that seekTo takes.
            if (MainActivity.mWowaTime != 0)
                this.owner.mSoundCloudPlayer.seekTo((int) MainActivity.mWowaTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

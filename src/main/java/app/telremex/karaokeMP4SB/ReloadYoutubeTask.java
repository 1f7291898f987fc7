/*
 * Timer task that does nothing until MainActivity's flagFinishUpdateTOC is set; then it reloads
 * the YouTube table with 0L and cancels updateYoutubeVersionTimer so no further runs happen.
 */
package app.telremex.karaokeMP4SB;

import java.util.TimerTask;

class ReloadYoutubeTask extends TimerTask {

    final MainActivity activity;

    ReloadYoutubeTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        if (activity.flagFinishUpdateTOC) {
            activity.reloadYoutubeTable(0L);
            if (activity.updateYoutubeVersionTimer != null) {
                activity.updateYoutubeVersionTimer.cancel();
            }
        }
    }
}

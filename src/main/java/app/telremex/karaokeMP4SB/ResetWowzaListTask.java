/*
 * Timer task that restarts the Wowza list check once no song lyric or MIDI processing is running
 * and the TOC modification has finished. It cancels any running CheckWowzaListLinkFromServer,
 * resets its retry count and starts a fresh one, then cancels timerResetLyricMidi so the reset
 * happens only once. Until both conditions hold, each tick does nothing.
 */
package app.telremex.karaokeMP4SB;

import java.util.TimerTask;

class ResetWowzaListTask extends TimerTask {

    final MainActivity activity;

  ResetWowzaListTask(MainActivity activity)
  {
    super();
      this.activity = activity;
  }


    @Override
  public void run()
  {
    if (!this.activity.processingSongLyricMidi && this.activity.flagFinishModifyTOC)
    {
        this.activity.skipShowSongFrag = true;
        if (this.activity.checkWowzaListTask != null)
      {
          this.activity.processingSongLyricMidi = false;
          this.activity.checkWowzaListTask.cancel(true);
          this.activity.checkWowzaListTask = null;
      }
        this.activity.countTryWowzaListTask = 0;
        // A new task object is created because an AsyncTask instance can be executed only once.
        this.activity.checkWowzaListTask = this.activity.new CheckWowzaListLinkFromServer();
        this.activity.checkWowzaListTask.execute(new Void[0]);
        if (this.activity.timerResetLyricMidi != null)
      {
          this.activity.timerResetLyricMidi.cancel();
          this.activity.timerResetLyricMidi = null;
      }
    }
  }
}

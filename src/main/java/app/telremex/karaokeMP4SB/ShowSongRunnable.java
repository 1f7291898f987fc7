/*
 * Returns the main screen to the song view: hides any toast and dialog, clears FRAG_TYPE and the
 * focus flags, requests layout 1, shows the "SONG" fragment and clears the search text.
 */
package app.telremex.karaokeMP4SB;

class ShowSongRunnable implements Runnable {

    final MainActivity activity;

    ShowSongRunnable(MainActivity activity) {
        this.activity = activity;
    }


    public void run() {
        // The dialog may not exist yet, so it is only closed when present.
        if (activity.mDialog != null) {
            activity.mDialog.hideToast();
            activity.mDialog.dismissDialog();
        }
        MainActivity.FRAG_TYPE = "";
        activity.mainGroupView.requestShowLayout(1);
        MyApplication.intFocusFragment = false;
        MyApplication.isFocusDialog = false;
        activity.showMainFragment("SONG");
        MainActivity.searchView.clearTextShow();
    }
}

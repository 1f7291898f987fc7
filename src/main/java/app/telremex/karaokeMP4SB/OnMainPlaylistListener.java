/*
 * Receives the new Playlist whenever it changes, and a request to show a score dialog.
 */
package app.telremex.karaokeMP4SB;

import com.telremex.karaoke.Playlist;

public interface OnMainPlaylistListener {
    void OnPlaylistChange(Playlist newPlaylist);
    void OnShowScoreDialg();
}

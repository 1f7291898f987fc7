/*
 * Declares callbacks for song-list events: first click, play, delete, favourite, lyric display,
 * singer link and notification lock/unlock, each passing the Song with its position and playback
 * times where relevant.
 */
package app.telremex.Listener;

import app.telremex.params.Song;

public interface IAdapter {
    public  void OnFirstClick(Song currentSong, int position, float curTime, float durTime);
    public  void OnSingerLink(boolean isFeature, String singerName, int type[]);
    public void OnLockNotify();
    public void OnUnLockNotify();
    void OnShowLyric(int Pitch, Song curSong);
    void onPlaySong(Song currentSong, int Pitch, float curTime, float durTime);
    void OnItemFavourite(int Pitch, Song curSong);
    void onDeleteSong(Song currentSong, int Pitch);
    /**
     * Unlike its siblings, this callback names the item's tab by a string key instead of an int
     * position.
     */
    void OnItemActive(Song currentSong, String tabLoad, float curTime, float durTime);
}

/*
 * Callbacks the main screen gets about the playlist count, the next and new song, pausing, vocal
 * and dance display, font switching, search mode and a return to the default video.
 */
package app.telremex.karaokeMP4SB;

public interface OnColorLyricListener {

    void OnMain_setCntPlaylist(int cntPlaylist);

    boolean OnMain_NewSong(int cloudSongId, int songProductId, int trackNum, String songName, String singerName, int songType, int lyricType);
    void OnMain_setNextSongPlaylist(String songName, int cntWaitSong);
    void OnMain_GetTimeAgain();
    void OnMain_SwitchFont();
    void OnMain_ChangeSearchState(boolean isSearchMode);
    void OnMain_PausePlay(boolean pause);

    void OnMain_VocalSinger(boolean isVocal);
    void OnMain_Dance(boolean visible);
    void OnMain_CallVideoDefault();
}

/*
 * Declares fragment-level callbacks for song clicks, plays, deletes, reorders and favourites
 * tagged with a tab key, plus singer links, settings, name searches, YouTube item clicks, keyboard
 * hiding and lyric display.
 */
package app.telremex.Listener;

import app.telremex.params.Song;

import com.cytaro.youtubeFrag.MyYouTubeInfo;

import java.util.ArrayList;

public interface IBaseFragment {
    void onClickItem(Song currentSong, String keyTabLoad, String source, String singerSrc, int pitch, float curTime, float durTime);
    void onFirstClick(Song currentSong, String keyTabLoad, int Pitch, float curTime, float durTime);
    public void OnSingerLink( boolean isFeature, String singerName, int type[]);
    void OnClickFavourite(Song curSong, boolean isFavourite, String keyTabLoad);
    /**
     * Receives the whole reordered song list instead of one moved item.
     */
    void onMoveSong(ArrayList<Song> listNewSong);
    void onDeleteSong(Song currentSong, String keyLoadTab, int curTag);
    void onPlaySong(Song currentSong, String keyTabLoad, int Pitch, float curTime, float durTime);
    void OnChangeSetting(int Value, int key, boolean isCheck);

    void OnNameSearch(String s, String key);
    /**
     * The parameter named Song is a MyYouTubeInfo, not the app's Song type.
     */
    void OnRealYouTube_Click(MyYouTubeInfo Song, int Type);

    public void OnHideKeyBoard();
    public void OnShowLyric();
}

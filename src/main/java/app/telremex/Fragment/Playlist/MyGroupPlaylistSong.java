package app.telremex.Fragment.Playlist;

import android.content.Context;
import android.util.AttributeSet;

import app.telremex.CustomView.MyGroupSong;

/**
 * Playlist row (item_playlist_list): a song row whose badge shows the row's number in the playlist.
 */
public class MyGroupPlaylistSong extends MyGroupSong {

    public MyGroupPlaylistSong(Context context) {
        super(context);
    }

    public MyGroupPlaylistSong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** position is 1-based, as AdapterPlaylist passes it. */
    public void setPosition(int position) {
        setOrdinarly(position);
        invalidate();
    }
}

package app.zalsalio.Search.Playlist;

import android.content.Context;
import android.util.AttributeSet;

import app.zalsalio.Search.Song.PortraitMyGroupSong;

/**
 * Portrait playlist row (item_playlist_list_portrait): a song row whose badge shows the row's
 * number in the playlist.
 */
public class PortraitMyGroupPlaylistSong extends PortraitMyGroupSong {

    public PortraitMyGroupPlaylistSong(Context context) {
        super(context);
    }

    public PortraitMyGroupPlaylistSong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** position is 1-based, as PortraitAdapterPlaylist passes it. */
    public void setPosition(int position) {
        setOrdinarly(position);
        invalidate();
    }
}

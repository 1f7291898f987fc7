package app.telremex.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import app.zalsalio.Search.Song.PortraitMyGroupSong;

/**
 * Landscape song row (item_song_list): the same content as the portrait row, which already draws
 * the thumbnail, name, singer, playlist number badge and icons from the row's own size.
 */
public class MyGroupSong extends PortraitMyGroupSong {

    public MyGroupSong(Context context) {
        super(context);
    }

    public MyGroupSong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Yet another separate shared song list, lazily built by getInstance on its first call and reused
 * on every later call.
 */
package com.telremex.karaoke;

import app.telremex.params.Song;

import java.util.ArrayList;

public class PlaylistRealYouTube extends ArrayList<Song> {
    public static PlaylistRealYouTube getInstance() {
        if (_instance == null)
            _instance = new PlaylistRealYouTube();

        return _instance;
    }

    static PlaylistRealYouTube _instance = null;
}

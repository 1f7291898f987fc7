/*
 * A second shared song list kept apart from the others; getInstance creates it on first call, then
 * returns it.
 */
package com.telremex.karaoke;

import app.telremex.params.Song;

import java.util.ArrayList;

public class PlaylistYouTube extends ArrayList<Song> {
    public static PlaylistYouTube getInstance() {
        if (_instance == null)
            _instance = new PlaylistYouTube();

        return _instance;
    }

    static PlaylistYouTube _instance = null;
}

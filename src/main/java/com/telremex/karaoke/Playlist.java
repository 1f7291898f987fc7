/*
 * Provides a single shared song list, created by the first getInstance call and returned
 * afterwards.
 */
package com.telremex.karaoke;

import app.telremex.params.Song;

import java.util.ArrayList;

public class Playlist extends ArrayList<Song> {
    public static Playlist getInstance() {
        if (_instance == null)
            _instance = new Playlist();

        return _instance;
    }

    static Playlist _instance = null;
}

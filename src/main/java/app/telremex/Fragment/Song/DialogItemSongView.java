/*
 * Declares an empty class with no fields or methods.
 */
package app.telremex.Fragment.Song;

public class DialogItemSongView {
}

/*
 * One callback asking the listener to update its fragment.
 */
package app.telremex.karaokeMP4SB;

public interface OnMainFragmentListener {
    void OnUpdateFragment();
}

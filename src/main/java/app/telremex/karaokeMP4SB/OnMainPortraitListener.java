/*
 * Callbacks for view updates, a popup closing at a vertical position, a successful load, and a
 * search given a position, paging id and keyword.
 */
package app.telremex.karaokeMP4SB;

public interface OnMainPortraitListener {

    void OnUpdateView();
    void OnSK90009();
    void OnClosePopupYouTube(int locationY);
    void OnLoadSucessful();
    void OnSearchMain(int Y, int pagingID, String keyword);

}

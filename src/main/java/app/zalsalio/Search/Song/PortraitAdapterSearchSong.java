/*
 * Binds a list of Song objects to portrait search rows, each holding a PortraitMyGroupSong that
 * shows the song and a PortraitGlowView that takes its touches. For each row, getView looks the
 * song up in the playlist from MainActivity, stores its 1-based place on both the row and the
 * Song, then hands the song to both views. Glow-view events become calls on the one
 * OnAdapterImagePortraitListener set through setOnAdapterImagePortraitListener, carrying the row
 * position; with no listener set they are not forwarded.
 */
package app.zalsalio.Search.Song;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.params.Song;

import com.telremex.karaoke.Playlist;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitAdapterSearchSong extends ArrayAdapter<Song> {
    private final String TAB = "PortraitAdapterSearchSong";
    private Context context;
    /**
     * The superclass keeps the same list reference; getView and the long-click callback read this
     * field directly rather than through getItem.
     */
    private ArrayList<Song> arrayList;
    private PortraitAdapterSearchSong.OnAdapterImagePortraitListener listener;
    private String search = "";
    private int itemHeight = 0;
    private MainActivity mainActivity;

    public PortraitAdapterSearchSong(Context context, int resource, ArrayList<Song> arrayList, String search, MainActivity mainActivity) {
        super(context, resource, arrayList);
        this.mainActivity = mainActivity;
        this.context = context;
        this.arrayList = arrayList;
        this.search = search;
    }

    public void setItemHeight(int height) {
        itemHeight = height / 5;
    }

    @Override
    public int getCount() {
        if (arrayList == null) {
            return -1;
        } else {
            return arrayList.size();
        }
    }

    public void setOnAdapterImagePortraitListener(PortraitAdapterSearchSong.OnAdapterImagePortraitListener linsteners) {
        this.listener = linsteners;
    }

    /**
     * Every callback but OnCallBluetooth gets the row position captured when the row was last
     * bound.
     */
    public interface OnAdapterImagePortraitListener {
        void OnItemClick(int position);

        void OnFavoriteClick(int position);

        void OnFirstClick(int position);

        void OnDownYouTubeClick(int position);

        void OnDeleteSongClick(int position);

        void OnClick_CallPopup(int position);

        void OnLongClick(int position);

        void OnCallBluetooth();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int positionn, View convertView, ViewGroup parent) {
        final PortraitMyGroupSong myGroupSong;
        final PortraitGlowView viewGlow;
        final int position = positionn;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_song_list_portrait, null);
            myGroupSong = (PortraitMyGroupSong) convertView.findViewById(R.id.myGroupSong);
            viewGlow = (PortraitGlowView) convertView.findViewById(R.id.GlowView);
            convertView.setTag(R.id.myGroupSong, myGroupSong);
            convertView.setTag(R.id.GlowView, viewGlow);
        } else {
            myGroupSong = (PortraitMyGroupSong) convertView.getTag(R.id.myGroupSong);
            viewGlow = (PortraitGlowView) convertView.getTag(R.id.GlowView);
        }

        if (null != myGroupSong) {
            // A position at or past the list size returns the row unbound, still showing whatever
            // it showed before.
            if (position >= arrayList.size())
                return convertView;
            final Song song = arrayList.get(position);
            Playlist playlistID = mainActivity.getPlaylistIDs();
// kiểm tra xem đã add chưa
            int ordinarly = -1;
            // A playlist entry matches when its index5 or its id equals this song's index5, and
            // its offline special-case flag and media type also equal the song's; the first match
            // wins, so a song listed twice reports only its earliest place.
            if (playlistID != null && playlistID.size() > 0) {
                for (int i = 0; i < playlistID.size(); i++) {
                    Song s = playlistID.get(i);
                    if ((s.getIndex5() == song.getIndex5() || s.getId() == song.getIndex5()) && s.isSpecialCaseOffline() == song.isSpecialCaseOffline() && s.getMediaType() == song.getMediaType()) {
                        ordinarly = i;
                        break;
                    }
                }
            }

            // The place is shown 1-based: a match at index 0 becomes 1, and -1 means not in the
            // playlist. Writing it to the Song as well overwrites any value left from an earlier
            // bind.
            if (ordinarly > -1) {
                ordinarly += 1;
                myGroupSong.setOrdinarly(ordinarly);
                song.setOrdinarly(ordinarly);
            } else {
                myGroupSong.setOrdinarly(-1);
                song.setOrdinarly(-1);
            }
            myGroupSong.setContentView(position, song);

            viewGlow.setContentView(song);
            // Setting focus fires OnSetFocus on whatever listener the glow view still holds from
            // an earlier bind, which forces the group focusable; the next line then copies the
            // glow view's real state, so it must stay after this one.
            viewGlow.setFocusable(song.isIsfocus());
            myGroupSong.setFocusable(viewGlow.getMyFocusable());

            final PortraitMyGroupSong finalList_myGroupSong = myGroupSong;

            // A fresh listener replaces the previous one on each bind, so a recycled glow view
            // reports the position bound now rather than the old one.
            viewGlow.setOnGlowViewListener(new PortraitGlowView.OnGlowViewListener() {
                @Override
                public void OnSetFocus() {
                    finalList_myGroupSong.setFocusable(true);
                }

                @Override
                public void OnClick(View view, int x, int y) {
                    if (listener != null) listener.OnItemClick(position);
                }

                @Override
                public void OnCleanFocus() {
                    finalList_myGroupSong.clearFocus();
                }

                @Override
                public void OnCallPopup() {
                    if (listener != null) listener.OnClick_CallPopup(position);
                }

                @Override
                public void OnHover(boolean isHover) {
                    finalList_myGroupSong.setHoverView(isHover);
                }

                @Override
                public void OnPressDown() {

                }

                @Override
                public void OnPressUp() {

                }

                @Override
                public void OnFirstClick() {
                    if (listener != null) listener.OnFirstClick(position);
                }

                @Override
                public void OnFavorite() {
                    if (listener != null) listener.OnFavoriteClick(position);
                }

                @Override
                public void OnDownYouTube() {
                    if (listener != null) {
                        listener.OnDownYouTubeClick(position);
                    }
                }

                @Override
                public void OnDeleteSong() {
                    if (listener != null) {
                        listener.OnDeleteSongClick(position);
                    }
                }

                @Override
                public void OnCallBluetooth() {
                    if (listener != null) {
                        listener.OnCallBluetooth();
                    }
                }

                @Override
                public void OnLongClick(View view) {
                    // A long press flips the song's download check mark in the list itself and
                    // redraws both views before notifying the listener; a second long press flips
                    // it back.
                    Song contentSong = arrayList.get(position);
                    contentSong.setCheckDownload(!contentSong.isCheckDownload());
                    finalList_myGroupSong.invalidate();
                    view.invalidate();
                    if (listener != null) listener.OnLongClick(position);
                }
            });
        }

        return convertView;
    }
}

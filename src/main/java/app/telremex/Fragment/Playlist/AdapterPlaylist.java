/*
 * An ArrayAdapter that builds playlist rows, each an inflated item_playlist_list layout holding a
 * MyGroupPlaylistSong and a GlowView. Before binding, each song's favourite flag is set to match
 * its membership in the favourite list. GlowView events go either to the group view (focus, hover,
 * clearing focus) or, with the row position, to OnAdapterImageListener (click, popup). The same
 * arrayList passed to the superclass is used for binding, so the count and the bound data come
 * from one list.
 */
package app.telremex.Fragment.Playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.params.Song;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class AdapterPlaylist extends ArrayAdapter<Song> {

    private final String TAB = "AdapterPlaylist";
    private OnAdapterImageListener listener;

    public void setOnAdapterImageListener(OnAdapterImageListener listener) {
        this.listener = listener;
    }

    private Context context;
    private ArrayList<Song> arrayList;
    /**
     * Membership is tested with contains, which relies on Song.equals.
     */
    private ArrayList<Song> arrayFvList;
    private MainActivity mainActivity;

    public AdapterPlaylist(Context context, int resource, ArrayList<Song> arrayList, ArrayList<Song> arrayFvList,
                           MainActivity mainActivity) {

        super(context, resource, arrayList);
        this.mainActivity = mainActivity;
        this.context = context;
        this.arrayList = arrayList;
        this.arrayFvList = arrayFvList;
    }

    public View getView(final int position,  View convertView,  ViewGroup parent) {
        // Each playlist item holds a group song view and a glow view
        final MyGroupPlaylistSong myGroupSong;
        final GlowView glowView;
        // On inflation, the child views are stored as keyed tags, so a recycled row gets them back
        // without another findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_playlist_list, null);

            myGroupSong = (MyGroupPlaylistSong) convertView.findViewById(R.id.myGroupSong);
            glowView = (GlowView) convertView.findViewById(R.id.GlowView);

            convertView.setTag(R.id.myGroupSong, myGroupSong);
            convertView.setTag(R.id.GlowView, glowView);
        } else {

            myGroupSong = (MyGroupPlaylistSong) convertView.getTag(R.id.myGroupSong);
            glowView = (GlowView) convertView.getTag(R.id.GlowView);
        }
        // If the layout has no myGroupSong, the row is returned unbound.
        if (myGroupSong != null) {
            Song song = arrayList.get(position);
            boolean fvFlag = arrayFvList.contains(song);
            // This writes only on a mismatch and changes the shared Song object, so the corrected
            // favourite flag stays in arrayList.
            if (fvFlag != song.isFavourite()) {
                song.setFavourite(fvFlag);
            }
            myGroupSong.setContentView(position, song);
            // The shown number is one-based: position 0 displays 1.
            myGroupSong.setPosition(position + 1);

            glowView.setContentView(song);

            // Focus flows from song to glow view to group view, so the group matches whatever the
            // glow view accepted.
            glowView.setFocusable(song.isIsfocus());
            myGroupSong.setFocusable(glowView.getMyFocusable());

            // Each bind replaces the previous glow listener, so a recycled row reports the
            // position it was most recently bound to, which is captured as final.
            glowView.setOnGlowViewListener(new GlowView.OnGlowViewListener() {

                @Override
                public void OnSetFocus() {
                    myGroupSong.setFocusable(true);
                }

                @Override
                public void OnPressUp() {

                }

                @Override
                public void OnPressDown() {

                }

                @Override
                public void OnHover(boolean isHover) {
                    myGroupSong.setHoverView(isHover);
                }

                @Override
                public void OnClick(View v, int rawx, int rawy) {
                    if (listener != null) {
                        listener.OnItemClick(position);
                    }
                }

                @Override
                public void OnCleanFocus() {
                    myGroupSong.clearFocus();
                }

                @Override
                public void OnCallPopup() {
                    if (listener != null) {
                        listener.OnClick_CallPopup(position);
                    }
                }
            });
        }
        return convertView;
    }

    public interface OnAdapterImageListener {
        public void OnItemClick(int position);

        public void OnClick_CallPopup(int pos);
    }

    /**
     * Only the reference changes. Rows already on screen keep their old favourite flags until they
     * are bound again.
     */
    public void setArrayFvList(ArrayList<Song> arrayFvList) {
        this.arrayFvList = arrayFvList;
    }
}

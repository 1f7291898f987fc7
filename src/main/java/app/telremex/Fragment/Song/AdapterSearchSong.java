/*
 * Fills a list with song rows, each holding a song group view and a GlowView. getView inflates or
 * recycles a row and labels it with the song's place in the main activity's playlist. It also
 * copies the song's focus onto the row and routes the GlowView's callbacks, with the row's list
 * position, to the OnAdapterImageListener.
 */
package app.telremex.Fragment.Song;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.telremex.CustomView.GlowView;
import app.telremex.CustomView.MyGroupSong;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.params.Song;

import com.telremex.karaoke.Playlist;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class AdapterSearchSong extends ArrayAdapter<Song> {

    private MainActivity mainActivity;
    private ArrayList<Song> arrayList;
    private Context context;
    private final String TAB = "AdapterSearchSong";
    private OnAdapterImageListener listener;

    private String search = "";
    public AdapterSearchSong(Context context, int resource, ArrayList<Song> arrayList, String search, MainActivity mainActivity) {
        super(context, resource, arrayList);
        this.mainActivity = mainActivity;
        this.context = context;
        this.arrayList = arrayList;
        this.search = search;
    }

    private int itemHeight = 0;
    /**
     * Stores a fifth of the given height; for example, 1000 gives 200.
     */
    public void setItemHeight(int mainHeight)
    {
        itemHeight = mainHeight / 5;
    }


    @Override
    public int getCount() {
        if (arrayList == null) {
            return -1;
        }else
        {
            return arrayList.size();
        }
    }

    public void setOnAdapterImageListener(OnAdapterImageListener mListener)
    {
        this.listener = mListener;
    }


    /**
     * Receives row events by list position, once set through setOnAdapterImageListener.
     */
    public interface OnAdapterImageListener {
        public void OnItemClick(int position);

        public void OnFirstClick(int position);

        public void OnClick_CallPopup(int position);

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyGroupSong gsView;
        GlowView glowView;
        // The two child views are cached on the row under id-keyed tags, so recycled rows skip
        // findViewById. Keys passed to setTag(int, Object) must be resource ids, and these are.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_song_list, null);
            gsView = (MyGroupSong) convertView.findViewById(R.id.myGroupSong);
            glowView = (GlowView) convertView.findViewById(R.id.GlowView);
            convertView.setTag(R.id.myGroupSong, gsView);
            convertView.setTag(R.id.GlowView, glowView);
        } else{
            gsView = (MyGroupSong) convertView.getTag(R.id.myGroupSong);
            glowView = (GlowView) convertView.getTag(R.id.GlowView);
        }
        if (gsView != null)
        {
            Song song = arrayList.get(position);
            Playlist playlist = mainActivity.getPlaylistIDs();
            // look up the song's place in the current playlist, if it is queued
            int position3 = -1;
            // The first playlist entry whose getIndex5 matches, or whose getId equals the song's
            // getIndex5, wins. A song matched at k = 2 is labeled 3. A missing or empty playlist
            // leaves the label at -1.
            if (playlist != null && playlist.size() > 0)
            {
                for(int k = 0; k < playlist.size(); k++)
                {
                    Song s1 = playlist.get(k);
                    if (s1.getIndex5() == song.getIndex5() || s1.getId() == song.getIndex5())
                    {
                        position3 = k;
                        break;
                    }
                }
            }
            if (position3  > -1) {
                gsView.setOrdinarly(position3 + 1);
            } else {
                gsView.setOrdinarly(-1);
            }
            gsView.setContentView(position, song);
            glowView.setContentView(song);
            // Focus goes from the song onto the glow view and is then copied from the glow view to
            // the group view, so both show the same state before the new listener is attached.
            glowView.setFocusable(song.isIsfocus());
            gsView.setFocusable(glowView.getMyFocusable());
            final MyGroupSong myGroupSong = gsView;
            // A new listener is created on every call. A recycled row therefore reports the
            // position and group view it is bound to now, not those of its previous item.
            glowView.setOnGlowViewListener(new GlowView.OnGlowViewListener() {
                @Override
                public void OnSetFocus() {
                    myGroupSong.setFocusable(true);
                }

                @Override
                public void OnClick(View view, int x, int y) {
                    if (listener != null) listener.OnItemClick(position);
                }

                @Override
                public void OnCleanFocus() {
                    myGroupSong.clearFocus();
                }

                @Override
                public void OnCallPopup() {
                    if (listener != null) listener.OnClick_CallPopup(position);
                }

                @Override
                public void OnFirstClick() {
                    if (listener != null) listener.OnFirstClick(position);
                }

                // Press changes need no action here.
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
            });
        }

        return convertView;
    }
}

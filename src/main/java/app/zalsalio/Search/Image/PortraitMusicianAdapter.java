/*
 * Feeds Musician records to the portrait grid: the count is the list size, and each position
 * passes the name, cover ID and query to the item view and the record's focus flag to the glow
 * view.
 */
package app.zalsalio.Search.Image;

import android.content.Context;

import app.telremex.params.Musician;

import java.util.ArrayList;

public class PortraitMusicianAdapter extends PortraitAdapterImage {

    private ArrayList<Musician> singerList;
    private String search = "";

    public PortraitMusicianAdapter(Context context, String search, ArrayList<Musician> vals) {
        super(context);
        this.singerList = vals;
        // A null query becomes empty, because the item view's loader calls equals on it.
        if (search != null) {
            this.search = search;
        } else {
            this.search = "";
        }
    }


    @Override
    protected int getCountAdapter() {
        return singerList.size();
    }

    @Override
    protected void setDataAdapter(int position, PortraitSingerItemView itemSinger, PortraitSingerGlowView glowView) {
        Musician data = singerList.get(position);
        itemSinger.setData(position, search, data.getName(), data.getCoverID());
        glowView.setFocusable(data.isIsfocus());
    }
}

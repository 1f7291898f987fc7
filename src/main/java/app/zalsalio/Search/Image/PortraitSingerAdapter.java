/*
 * Supplies Singer records to the portrait grid: the item count is the list size, and binding a
 * position sends the name, cover ID and query to the item view and the focus flag to the glow
 * view.
 */
package app.zalsalio.Search.Image;

import android.content.Context;

import app.telremex.params.Singer;

import java.util.ArrayList;

public class PortraitSingerAdapter extends PortraitAdapterImage {

    private ArrayList<Singer> singerList;
    private String search = "";


    public PortraitSingerAdapter(Context context, String search, ArrayList<Singer> vals) {
        super(context);
        this.singerList = vals;
        // An empty query stands in for null so the loader's equals check cannot fail.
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
        Singer data = singerList.get(position);
        itemSinger.setData(position, search, data.getName(), data.getCoverID());
        glowView.setFocusable(data.isIsfocus());
    }
}

/*
 * Adapter for musician cells. The count is the size of the list given to the constructor, and a
 * null search is stored as "". Each bind passes the position, search text, name and cover id to
 * the item view, and the musician's focus flag to the glow view. Because the list is the
 * fragment's own, flag changes made there appear on the next bind.
 */
package app.telremex.FragImage;

import android.content.Context;

import app.telremex.CustomView.SingerGlowView;
import app.telremex.CustomView.SingerItemView;
import app.telremex.params.Musician;

import java.util.ArrayList;

public class MusicianAdapter extends AdapterImage {

    private ArrayList<Musician> singerList;
    private String search = "";

    public MusicianAdapter(Context context, String search, ArrayList<Musician> singerList) {
        super(context);
        this.singerList = singerList;
        if (search != null) this.search = search;
        else this.search = "";
    }

    @Override
    protected int getCountAdapter() {
        return singerList.size();
    }

    @Override
    protected void setDataAdapter(int position, SingerItemView itemView, SingerGlowView glowView) {
        Musician musician = singerList.get(position);
        itemView.setData(position,search, musician.getName(), musician.getCoverID());
        glowView.setFocusable(musician.isIsfocus());
    }
}

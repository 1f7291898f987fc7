/*
 * Binds each list row's ItemYouTube child to the MyYouTubeInfo at that position and keeps the
 * child in the row's tag, so a recycled row is rebound without a new lookup. The item's preview
 * and click callbacks are passed on through whatever listener the field holds at click time, so a
 * listener set after the list is shown still gets them, while popup requests end here.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.telremex.karaokeMP4SB.MainActivity;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Adapter for the YouTube result list; it forwards the clicks of each ItemYouTube row to one
 * adapter-level listener.
 */
public class AdapterYouTube extends ArrayAdapter<MyYouTubeInfo> {

    private Context context;
    private int layoutResId;
    /**
     * The same list handed to the superclass; getView reads rows from it directly, so its size
     * bounds the positions that get filled.
     */
    private ArrayList<MyYouTubeInfo> listData;
    private String search;
    private OnAdapterYouTubeListener listener;
    private MainActivity mainActivity;
    private String TAB = "AdapterYouTube";

    public AdapterYouTube(Context context, int layoutResId, ArrayList<MyYouTubeInfo> listData, String search, MainActivity mainActivity) {
        super(context, layoutResId, listData);
        this.context = context;
        this.layoutResId = layoutResId;
        this.listData = listData;
        this.search = search;
        this.mainActivity = mainActivity;
    }

    /**
     * The anonymous item listeners read this field when a click happens, not when the row is
     * bound, so replacing it takes effect on rows already on screen.
     */
    public void setOnAdapterYouTubeListener(OnAdapterYouTubeListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemYouTube itemYouTube;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No parent is given, so the inflated row does not take layout params from the list.
            convertView = inflater.inflate(layoutResId, null);

            itemYouTube = (ItemYouTube) convertView.findViewById(R.id.itemYouTube);
            // Keyed by the child's id, so a recycled row skips findViewById and the tag's key does
            // not collide with other tags on the row.
            convertView.setTag(R.id.itemYouTube, itemYouTube);
        } else {
            itemYouTube = (ItemYouTube) convertView.getTag(R.id.itemYouTube);
        }

        // Null when the layout has no view with that id; the row is then returned without content.
        if (itemYouTube != null) {
            // A position past the list's end returns the row with its previous content untouched.
            if (position >= listData.size()) return convertView;
            itemYouTube.setContentView(position, listData.get(position));
            // A new listener is set on every bind, replacing the one from the row's earlier
            // position, so clicks report this row's info and position.
            itemYouTube.setOnItemYouTubeListener(new ItemYouTube.OnItemYouTubeListener() {
                @Override
                public void onClickYouTube(MyYouTubeInfo info, int modeClick, int position, float x, float y) {
                    if (listener != null) listener.onClickYouTube(info, modeClick, position, x, y);
                }

                @Override
                public void onCallPopup(int ordi, View v) {
                }

                @Override
                public void onClickXemTruoc(MyYouTubeInfo info) {
                    if (listener != null) listener.onClickXemTruoc(info);
                }
            });
        }

        return convertView;
    }

    public interface OnAdapterYouTubeListener {
        void onClickXemTruoc(MyYouTubeInfo myYouTubeInfo);

        /**
         * isTop receives the row position that ItemYouTube passes to onClickYouTube.
         */
        void onClickYouTube(MyYouTubeInfo myYouTubeInfo, int type, int isTop, float x, float y);
    }
}

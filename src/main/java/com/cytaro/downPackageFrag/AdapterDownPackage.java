/*
 * Feeds DownPackageInfo entries into list rows, each row holding an ItemDownPackage view that
 * receives the entry and its position. Events the row view reports (click, remove, download,
 * cancel download) pass through the adapter to a single OnAdapterDownPackageListener. That
 * listener may be set at any time, because each callback reads the field only when it fires. Rows
 * are recycled, and the row view is looked up once per inflated row and kept as a tag.
 */
package com.cytaro.downPackageFrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.telremex.karaokeMP4SB.MainActivity;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class AdapterDownPackage extends ArrayAdapter<DownPackageInfo> {

    private Context context;
    private ArrayList<DownPackageInfo> listData;
    private OnAdapterDownPackageListener listener;
    private MainActivity mainActivity;
    private String TAB = "AdapterDownPackage";

    public AdapterDownPackage(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public AdapterDownPackage(Context context, int layoutResId, ArrayList<DownPackageInfo> listData, MainActivity mainActivity) {
        super(context, layoutResId, listData);
        this.context = context;
        this.listData = listData;
        this.mainActivity = mainActivity;
    }

    public void setOnAdapterDownPackageListener(OnAdapterDownPackageListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDownPackage itemAtmosphereLighting;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_downpackage_list, null);

            itemAtmosphereLighting = (ItemDownPackage) convertView.findViewById(R.id.itemDownPackage);
            // Keyed by the row view's resource id, as Android requires for keyed tags.
            convertView.setTag(R.id.itemDownPackage, itemAtmosphereLighting);

        } else {
            itemAtmosphereLighting = (ItemDownPackage) convertView
                    .getTag(R.id.itemDownPackage);
        }

        if (itemAtmosphereLighting != null) {
            // A position beyond the list returns the row without binding it.
            if (position >= listData.size()) return convertView;
            itemAtmosphereLighting.setContentView(position, listData.get(position));
            // A new forwarding listener is handed to the row view on each bind; each callback
            // passes along the position the row view supplies, which shadows getView's own
            // position, and drops the event when no adapter listener is set.
            itemAtmosphereLighting.setOnItemDownPackageListener(new ItemDownPackage.OnItemDownPackageListener() {
                @Override
                public void onClickItem(int position) {
                    if (listener != null) listener.onClickItem(position);
                }

                @Override
                public void onRemove(int position) {
                    if (listener != null) listener.onRemove(position);
                }

                @Override
                public void onDownload(int position) {
                    if (listener != null) listener.onDownload(position);

                }

                @Override
                public void onCancelDownload(int position) {
                    if (listener != null) listener.onCancelDownload(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Receives row events by list position; the adapter calls it only when one has been set.
     */
    public interface OnAdapterDownPackageListener {
        void onClickItem(int position);

        void onRemove(int position);

        void onDownload(int position);

        void onCancelDownload(int position);
    }

}

/*
 * Binds a list of Song objects to list rows, each inflated from item_down_dialog_list and drawn by
 * the DialogPackItemView inside it; getView reuses recycled rows and hands each row its position
 * and song.
 */
package com.cytaro.downPackageFrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.telremex.params.Song;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class AdapterDialogItem extends ArrayAdapter<Song> {

    private Context context;
    private ArrayList<Song> listData;

    public AdapterDialogItem(Context context, int layoutResId, ArrayList<Song> listData) {
        super(context, layoutResId, listData);
        this.context = context;
        this.listData = listData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogPackItemView dialogPackItemView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_down_dialog_list, null);

            dialogPackItemView = (DialogPackItemView) convertView.findViewById(R.id.dialogPackItemView);
            // The item view is cached as a tag keyed by its own resource id, as Android requires
            // for keyed tags, so a recycled row skips findViewById.
            convertView.setTag(R.id.dialogPackItemView, dialogPackItemView);

        } else {
            dialogPackItemView = (DialogPackItemView) convertView
                    .getTag(R.id.dialogPackItemView);
        }

        if (dialogPackItemView != null) {
            // A position past the end of the list returns the row unbound instead of throwing from
            // get.
            if (position >= listData.size()) return convertView;
            dialogPackItemView.setContentView(position, listData.get(position));
        }

        return convertView;
    }

}

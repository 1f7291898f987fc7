/*
 * Shows a full-screen overlay over a given window's content, listing the songs of one pack under a
 * header with the pack name and song count. setListData stores the songs and name, and showToast
 * then builds the overlay from them, picks a large or normal layout and fades it in. A tap on the
 * overlay starts a fade-out, but only after the fade-in has ended; the end of the fade-out removes
 * the view, so the next showToast builds a new one. Data passed to setListData while the overlay
 * is open doesn't reach it, because the header and the adapter take their values when the overlay
 * is built.
 */
package com.cytaro.downPackageFrag;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class DialogItemPackInfo {

    private Context context;
    private Window window;
    private LayoutInflater layoutInflater = null;
    private WindowManager.LayoutParams params_relative;
    private View viewToast = null;
    /**
     * Stays false until the fade-in ends, so taps during the fade-in don't start the fade-out.
     */
    private boolean enableClick = false;
    private Animation animaFaceIn, animaFaceOut;
    private AdapterDialogItem adapter;
    private ListView listView;
    private String strName = "";
    private int total = 0;
    private ArrayList<Song> listData = new ArrayList<>();

    public DialogItemPackInfo(Context context, Window window) {
        params_relative = new WindowManager.LayoutParams();
        params_relative.height = WindowManager.LayoutParams.MATCH_PARENT;
        params_relative.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Clears the dim-behind bit; the MATCH_PARENT width and height make the overlay fill the
        // area it is added to.
        params_relative.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params_relative.type = WindowManager.LayoutParams.TYPE_TOAST;
        params_relative.format = PixelFormat.TRANSLUCENT;

        this.context = context;
        this.window = window;
    }

    @SuppressWarnings("static-access")
    public void showToast() {
        if (window == null) return;

        // Building only when no overlay exists keeps repeated calls from adding a second copy to
        // the window.
        if (viewToast == null)
            if (viewToast == null) {
                layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

                if (MyApplication.flagScreenLarge) {
                    viewToast = layoutInflater.inflate(R.layout.dialog_pack_info_large, null);
                } else {
                    viewToast = layoutInflater.inflate(R.layout.dialog_pack_info, null);
                }

                DialogPackHeaderView dialogPackHeaderView = (DialogPackHeaderView) viewToast.findViewById(R.id.dialogPackHeaderView);
                dialogPackHeaderView.setDataItem(strName, total);

                listView = (ListView) viewToast.findViewById(R.id.listView);
                adapter = new AdapterDialogItem(context, R.layout.item_down_dialog_list, listData);
                listView.setAdapter(adapter);

                window.addContentView(viewToast, params_relative);

                animaFaceIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_download);
                animaFaceOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_download);

                animaFaceIn.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        enableClick = true;
                    }
                });

                animaFaceOut.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal waits for the fade-out to end so the animation plays on a view
                        // that is still attached.
                        hideToast();
                    }
                });

                viewToast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideToastBox();
                    }
                });

                viewToast.startAnimation(animaFaceIn);
            }
    }

    /**
     * Does nothing before the fade-in has ended or once the overlay is gone; otherwise it starts
     * the fade-out, whose end listener removes the view.
     */
    public void hideToastBox() {
        if (enableClick)
            if (viewToast != null && window != null)
                viewToast.startAnimation(animaFaceOut);
    }

    private void hideToast() {
        if (viewToast != null && window != null) {
            ((ViewManager) viewToast.getParent()).removeView(viewToast);
            // Clearing the reference lets the next showToast build afresh, and resetting
            // enableClick blocks taps until that overlay's fade-in ends.
            viewToast = null;
            enableClick = false;
        }
    }

    /**
     * Must be called before showToast to take effect. total is read from the list's size here, so
     * the list must not be null; for example, 12 songs give a header count of 12.
     */
    public void setListData(ArrayList<Song> listData, String strName) {
        this.listData = listData;
        this.strName = strName;
        this.total = listData.size();
    }
}

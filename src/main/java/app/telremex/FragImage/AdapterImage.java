/*
 * Base list adapter for the image grid. Subclasses supply the item count and fill each cell.
 * getView inflates or reuses a cell, binds it through setDataAdapter, and wires the cell's glow
 * view so that hover, focus and click events reach the item view or the registered
 * OnAdapterImageListener. A click passes the cell's position to that listener. If no listener is
 * set, the click is dropped.
 */
package app.telremex.FragImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.telremex.CustomView.SingerGlowView;
import app.telremex.CustomView.SingerItemView;
import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public abstract class AdapterImage extends BaseAdapter {

    public interface OnAdapterImageListener {
        public void OnItemClick(int position);
    }

    private OnAdapterImageListener listener;
    private Context context;

    public AdapterImage(Context context) {
        this.context = context;
    }

    protected abstract int getCountAdapter();

    protected abstract void setDataAdapter(int position, SingerItemView itemView, SingerGlowView glowView);

    public void setOnAdapterImageListener(OnAdapterImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getCountAdapter();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not a data object. Callers that need
        // the item must look it up in the subclass's own list. getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SingerItemView itemView;
        final SingerGlowView glowView;
        // A new cell caches both child views as tags keyed by their ids, so a recycled cell can
        // fetch them without calling findViewById again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.singer_gridview_item, null);
            itemView = (SingerItemView) convertView.findViewById(R.id.singer_gridview_item);
            glowView = (SingerGlowView) convertView.findViewById(R.id.singerGlowView);
            convertView.setTag(R.id.singer_gridview_item, itemView);
            convertView.setTag(R.id.singerGlowView, glowView);
        } else {
            itemView = (SingerItemView) convertView.getTag(R.id.singer_gridview_item);
            glowView = (SingerGlowView) convertView.getTag(R.id.singerGlowView);

        }
        if (itemView != null) {
            setDataAdapter(position, itemView, glowView);
            // gán position vào singer boss
            glowView.setPosition(position);
            itemView.setFocusable(glowView.getMyFocusable());
            // set callback click listener
            glowView.setOnSingerGlowViewListener(new SingerGlowView.OnSingerGlowViewListener() {
                @Override
                public void OnPressDown() {

                }

                @Override
                public void OnPressUp() {

                }

                @Override
                public void OnSetFocus() {
                    itemView.setFocusable(true);
                }

                @Override
                public void OnHover(boolean isFocus) {
                    itemView.setHoverView(isFocus);
                }

                @Override
                public void OnClick(View v) {
                    // The listener field is read at click time, so a listener registered after
                    // binding still receives clicks.
                    if (listener != null) {
                        MyLog.e("AdapterImage", "AdapterImage - OnItemClick");
                        listener.OnItemClick(position);
                    }
                }

                @Override
                public void OnCleanFocus() {
                    itemView.clearFocus();
                }
            });
        }
        return convertView;
    }
}

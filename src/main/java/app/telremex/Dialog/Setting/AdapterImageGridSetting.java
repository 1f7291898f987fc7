/*
 * Binds grid cells, each inflated from one layout that holds an item view and a glow view, and
 * lets a subclass fill them. getCount asks the subclass for the size. getView reuses or inflates a
 * cell, hands both views to setDataAdapterGird, then wires the glow view's callbacks. Focus, hover
 * and clear-focus on the glow view are mirrored on the item view, and a click reports the cell
 * position to the registered listener.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import vn.com.telremex.cloudkaraoke.R;

public abstract class AdapterImageGridSetting extends BaseAdapter {

    private String TAG = "=AdapterImageGridSetting=";

    private Context context;
    /**
     * Receives the position of a clicked cell. It may stay null, and then clicks are dropped.
     */
    private OnAdapterImageSettingListener listener;

    public AdapterImageGridSetting(Context context) {
        this.context = context;
    }

    public void setOnAdapterImageSettingListener(OnAdapterImageSettingListener listener){
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    protected abstract int getCountAdapter();
    protected abstract void setDataAdapterGird(int position ,SettingItemGridView itemGridView,SettingGlowGridView glowView);

    @Override
    public int getCount() {
        return getCountAdapter();
    }

    /**
     * Items have no object of their own, so the position serves as both item and id: position 3
     * yields the boxed Integer 3 and id 3.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        SettingItemGridView settingItemView = null;
        SettingGlowGridView itemGlow = null;
        if (converView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            converView = inflater
                    .inflate(R.layout.setting_gridview_item, null);
            settingItemView = converView.findViewById(R.id.Setting_gridview_item);

            itemGlow = converView.findViewById(R.id.SettingGlowView);

            // Both child views are cached on the root, keyed by their own view ids, so a recycled
            // cell skips findViewById. The else branch reads them back with the same keys.
            converView.setTag(R.id.Setting_gridview_item,settingItemView);
            converView.setTag(R.id.SettingGlowView,itemGlow);

        }else {

            settingItemView = (SettingItemGridView) converView.getTag(R.id.Setting_gridview_item);

            itemGlow = (SettingGlowGridView) converView.getTag(R.id.SettingGlowView);

        }

        if (settingItemView != null) {
            // The subclass binds first. Only then are the position and the glow view's own focus
            // flag pushed back through setFocusable, so whatever focus state the binding left is
            // applied and redrawn.
            setDataAdapterGird(position ,settingItemView,itemGlow);
            itemGlow.setPosition(position);
            itemGlow.setFocusable(itemGlow.getMyFocusable());
            SettingItemGridView finalSettingItemView = settingItemView;
            // A new listener replaces the old one on every bind. This keeps the captured position
            // current when a cell is recycled for another index.
            itemGlow.setOnSettingGlowGridViewListener(new SettingGlowGridView.OnSettingGlowGridViewListener() {
                @Override
                public void OnSetFocus(boolean b) {
                    finalSettingItemView.setFocusable(b);
                }

                @Override
                public void OnPressDown() {

                }

                @Override
                public void OnPressUp() {

                }

                @Override
                public void OnHover(boolean isHover) {
                    finalSettingItemView.setHoverView(isHover);
                }

                @Override
                public void OnClick(View view) {
                    if (listener != null)
                        listener.OnItemClick(position);
                }

                @Override
                public void OnCleanFocus() {

                    finalSettingItemView.clearFocus();
                }
            });
        }
        return converView;
    }

    public interface OnAdapterImageSettingListener{
        void OnItemClick(int idex);
    }

}

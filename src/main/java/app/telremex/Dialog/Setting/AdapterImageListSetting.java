/*
 * Binds list rows, each inflated from one layout that holds an item view and a glow view, and lets
 * a subclass fill them through setDataAdapterList. Rows are recycled through view tags. After
 * binding, the glow view's position, focus and selection flags are applied. The glow view's
 * callbacks then mirror focus, hover, selection and clear-focus onto the item view, and a click
 * passes the row position to the registered listener.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public abstract class AdapterImageListSetting extends BaseAdapter {

    private String TAG = "=AdapterImageListSetting=";

    private Context context;
    private OnAdapterImageSettingListener listener;

    public AdapterImageListSetting(Context context) {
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
    /**
     * Called on every bind, before the position and flags are pushed into the glow view. The
     * subclass fills the item view here and may set the glow view's focus or selection state.
     */
    protected abstract void setDataAdapterList(int position , SettingItemListView mitemList, SettingGlowListView glowView);

    @Override
    public int getCount() {
        return getCountAdapter();
    }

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
        SettingItemListView settingItemView = null;
        SettingGlowListView itemGlow = null;
        if (converView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            converView = inflater
                    .inflate(R.layout.setting_listview_item, null);
            settingItemView = converView.findViewById(R.id.Setting_Listview_item);

            itemGlow = converView.findViewById(R.id.SettingGlowListView);

            // Caches both child views on the root, keyed by their view ids, so a recycled row
            // reads them back without another lookup.
            converView.setTag(R.id.Setting_Listview_item,settingItemView);
            converView.setTag(R.id.SettingGlowListView,itemGlow);

        }else {

            settingItemView = (SettingItemListView) converView.getTag(R.id.Setting_Listview_item);

            itemGlow = (SettingGlowListView) converView.getTag(R.id.SettingGlowListView);

        }

        if (settingItemView != null) {
            setDataAdapterList(position ,settingItemView,itemGlow);

            // Focus and selection are re-applied from the glow view's own getters after binding,
            // so the state the subclass just set takes effect.
            itemGlow.setPosition(position);
            itemGlow.setFocusable(itemGlow.getMyFocusable());
            itemGlow.setSelectable(itemGlow.getSelectable());
            SettingItemListView finalSettingItemView = settingItemView;
            // Replaced on every bind so the captured position always matches the index this row
            // currently shows.
            itemGlow.setOnSettingGlowListViewListener(new SettingGlowListView.OnSettingGlowListViewListener() {
                @Override
                public void OnSetFocus() {
                    // Unlike the grid adapter, this always makes the item focusable. Focus is
                    // removed only through OnCleanFocus.
                    finalSettingItemView.setFocusable(true);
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
                public void OnSetSelect(boolean b) {
                    // Mirrors the glow view's selection onto the item view's selected look.
                    finalSettingItemView.setSelectView(b);
                }

                @Override
                public void OnClick(View view) {
                    if (listener != null){
                        MyLog.e("AdapterImage","AdapterImage - OnItemClick");
                        listener.OnItemClick(position);
                    }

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

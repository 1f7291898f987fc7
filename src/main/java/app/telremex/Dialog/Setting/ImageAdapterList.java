/*
 * Binds a shared list of DataSetting entries to list rows: each row shows the entry's name, active
 * image and selected flag, and its glow view takes the entry's focus flag.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;

import java.util.ArrayList;

public class ImageAdapterList extends AdapterImageListSetting {

	private ArrayList<DataSetting> dataList;

	/**
	 * Keeps the caller's list by reference, so later changes appear in count and binding.
	 */
	public ImageAdapterList(Context context, ArrayList<DataSetting> dataList) {
		super(context);
		this.dataList = dataList;
	}

	@Override
	protected int getCountAdapter() {
		return dataList.size();
	}

	@Override
	protected void setDataAdapterList(int position, SettingItemListView item, SettingGlowListView glow) {
		DataSetting data = dataList.get(position);
		
		item.setData(position, data.getName(), data.getImageActive(), data.isSelect());
		glow.setFocusable(data.isIsfocus());
	}

}

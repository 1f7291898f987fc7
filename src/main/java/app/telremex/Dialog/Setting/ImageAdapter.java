/*
 * Binds a shared list of DataSetting entries to grid cells: each cell shows the entry's name and
 * both images, and its glow view takes the entry's focus flag.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;

import java.util.ArrayList;

public class ImageAdapter extends AdapterImageGridSetting {

	private ArrayList<DataSetting> dataList;

	/**
	 * Keeps the caller's list by reference, so later changes appear in count and binding.
	 */
	public ImageAdapter(Context context, ArrayList<DataSetting> dataList) {
		super(context);
		this.dataList = dataList;
	}

	@Override
	protected int getCountAdapter() {
		return dataList.size();
	}

	@Override
	protected void setDataAdapterGird(int position, SettingItemGridView item, SettingGlowGridView glow) {
		DataSetting data = dataList.get(position);
		
		item.setData(position, data.getName(), data.getImageActive(), data.getImageInactive());
		glow.setFocusable(data.isIsfocus());
	}

}

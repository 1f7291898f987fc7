/*
 * Adapts a list of strings for a spinner: the collapsed view is a PortraitSwitchDefaultView and
 * each drop-down row is a PortraitSwitchItemView showing its string. Both kinds of view forward
 * clicks to the single listener set through setOnAdapterCustomSpinnerListener. Drop-down rows
 * report their position, while the collapsed view reports -1. Inflated views cache their inner
 * switch view as a tag so that recycled views skip the lookup.
 */
package app.zalsalio.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	private Context context;
	/**
	 * Same list reference handed to the superclass; getCount and getItem read it, and its size
	 * bounds every position check below.
	 */
	private ArrayList<String> listData;

	public CustomSpinnerAdapter(Context context,
			ArrayList<String> objects, int resource) {
		super(context, resource, objects);
		this.context = context;
		this.listData = objects;
	}

	public interface OnAdapterCustomSpinnerListener{
		/**
		 * Receives the clicked row's position, or -1 from the collapsed view, together with that
		 * row's string.
		 */
		void onSwitchClick(int position, String pathName);
		
	}
	public void setOnAdapterCustomSpinnerListener(OnAdapterCustomSpinnerListener l) {
		this.listener = l;
	}

	/**
	 * Null until set; each click handler reads it at click time, so a listener set after the views
	 * are built still receives clicks.
	 */
	private OnAdapterCustomSpinnerListener listener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PortraitSwitchDefaultView pstv = null;
		// A view is inflated only when none is recycled, and its inner switch view is stored as a
		// tag under its own id so later calls skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_switch_list_default,
					null);
			pstv = (PortraitSwitchDefaultView) convertView.findViewById(R.id.switchDefaultView);
			convertView.setTag(R.id.switchDefaultView, pstv);
		}else{
			pstv = (PortraitSwitchDefaultView) convertView.getTag(R.id.switchDefaultView);
		}
		if(pstv != null){
			// For a position past the list end, the view is returned without rebinding its click
			// handler.
			if(position < listData.size()){
				final String info = listData.get(position);
				
				// The collapsed view sets no text; its handler reports -1 with the selected row's
				// string.
				pstv.setOnPortraitSwitchDefaultViewListener(new PortraitSwitchDefaultView.OnPortraitSwitchDefaultViewListener() {
					
					@Override
					public void OnSwitchClick() {
						if(listener != null)
							listener.onSwitchClick(-1, info);
					}
				});
			}else
				return convertView;
		}
		return convertView;
	}

	@Override
	public View getDropDownView(final int position, View convertView, ViewGroup parent) {
		PortraitSwitchItemView pstv = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_switch_list,
					null);
			pstv = (PortraitSwitchItemView) convertView.findViewById(R.id.switchView);
			convertView.setTag(R.id.switchView, pstv);
		}else{
			pstv = (PortraitSwitchItemView) convertView.getTag(R.id.switchView);
		}
		if(pstv != null){
			// Same bounds rule as getView: out-of-range positions keep whatever binding the
			// recycled view had.
			if(position < listData.size()){
				final String info = listData.get(position);
				pstv.setMyText(info);
				// The handler captures this row's position and string, so a click reports the row
				// as it was when bound.
				pstv.setOnPortraitSwitchViewListener(new PortraitSwitchItemView.OnPortraitSwitchViewListener() {
					
					@Override
					public void OnSwitchClick() {
						if(listener != null)
							listener.onSwitchClick(position, info);
					}
				});
			}else
				return convertView;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public String getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}

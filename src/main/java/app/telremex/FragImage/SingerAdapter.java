/*
 * Supplies a list of Singer objects to the AdapterImage base, which asks for the count and then
 * fills one SingerItemView and one SingerGlowView per position. Each item also receives the search
 * string, and a null search becomes the empty string.
 */
package app.telremex.FragImage;

import android.content.Context;

import app.telremex.CustomView.SingerGlowView;
import app.telremex.CustomView.SingerItemView;
import app.telremex.params.Singer;

import java.util.ArrayList;

public class SingerAdapter extends AdapterImage {
	private ArrayList<Singer> singerList;
	private String search = "";

	public SingerAdapter(Context context, String search,
			ArrayList<Singer> singerList) {
		super(context);
		this.singerList = singerList;
		if (search != null) {
			this.search = search;
		} else {
			this.search = "";
		}
	}

	@Override
	protected int getCountAdapter() {
		return this.singerList.size();
	}

	@Override
	protected void setDataAdapter(int position, SingerItemView singerItem,
			SingerGlowView glowView) {
		// The position must lie within singerList. The singer's own focus flag decides whether its
		// glow view can take focus.
		Singer singer = singerList.get(position);
		singerItem.setData(position, search, singer.getName(),
				singer.getCoverID());
		glowView.setFocusable(singer.isIsfocus());
	}
}

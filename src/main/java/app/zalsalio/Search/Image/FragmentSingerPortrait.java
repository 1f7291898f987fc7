/*
 * Searches singers for the shared portrait image grid and serves the result list to the base
 * fragment. LoadDatabase stores the result in singerList and builds a PortraitSingerAdapter over
 * it. The focus, ID and name overrides all index into that list by grid position, so they only
 * have effect once a load has run.
 */
package app.zalsalio.Search.Image;

import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.params.Singer;
import app.telremex.utils.AppConfig;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSingerPortrait extends PortraitFragmentImage
{
	private String									TAB		= "FragmentSingerPortrait";

	private ArrayList<Singer>						singerList;
	private PortraitSingerAdapter					adapter;

	@Override
	public void OnEnterBack()
	{
	}

	@Override
	public void OnUpdateStatusSetting()
	{
	}

	@Override
	protected PortraitAdapterImage LoadDatabase(String search, int positonIndex, AppConfig.LANG_INDEX indexLang)
	{
		MyLog.d(TAB, "==LoadDatabase FragmentSinger==");

		// The field is overwritten on every new search, so later positions always index the latest
		// result.
		singerList = DBInterface.DBSearchSinger(search, indexLang, DBInstance.SearchMode.MODE_MIXED, 0, 0, getActivity());

		adapter = new PortraitSingerAdapter(getActivity().getApplicationContext(), search, singerList);
		return adapter;
	}

	@Override
	protected void setFocusDataOld(int position)
	{

		// A null list, an empty list or a position at or past the size is a silent no-op; for
		// example, with 5 singers, position 5 is skipped.
		if (singerList != null && singerList.size() != 0 && position < singerList.size())
		{
			singerList.get(position).setIsfocus(false);
		}
	}

	@Override
	protected void setFocusDataNew(int position)
	{

		if (singerList != null && singerList.size() != 0 && position < singerList.size())
		{
			singerList.get(position).setIsfocus(true);
		}
	}

	@Override
	protected String getNameFragment()
	{
		// This key names where the base fragment saves search text and focus, and showGuideline
		// matches it case-insensitively.
		return "SINGER";
	}

	@Override
	protected int getNoTotalList()
	{
		return R.string.text_thong_bao_1b;
	}

	@Override
	protected String getIDObject(int position)
	{
		// With 4 singers, positions 0 to 3 return the ID as text; 4 or more, or no list, returns
		// an empty string.
		if (singerList != null && singerList.size() > 0 && (singerList.size() - 1 >= position))
			return "" + singerList.get(position).getID();
		else
			return "";
	}

	@Override
	protected String getNameTitle()
	{
		return getActivity().getApplicationContext().getString(R.string.frag_image_singer);
	}

	@Override
	protected String getNameObject(int position)
	{
		if (singerList != null && singerList.size() > 0 && (singerList.size() - 1 >= position))
			return singerList.get(position).getName();
		else
			return "";
	}
}

/*
 * Searches musicians for the shared portrait image grid and serves the result list to the base
 * fragment. LoadDatabase fills singerList and wraps it in a PortraitMusicianAdapter. The base
 * fragment then asks for focus changes, IDs and names by position through the other overrides.
 * They all read that same list, so they only take effect after LoadDatabase has run.
 */
package app.zalsalio.Search.Image;

import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
import app.telremex.database.DBInterface;
import app.telremex.params.Musician;
import app.telremex.utils.AppConfig;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentMusicianPortrait extends PortraitFragmentImage
{
	private String									TAB		= "FragmentMusicianPortrait";

	private ArrayList<Musician>						singerList;
	private PortraitMusicianAdapter					adapter;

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
		MyLog.d(TAB, "==LoadDatabase FragmentMusician==");

		// Each search replaces the list, so every position the base fragment passes afterwards
		// refers to the newest result.
		singerList = DBInterface.DBSearchMusician(search, indexLang, DBInstance.SearchMode.MODE_MIXED, 0, 0, getActivity());

		adapter = new PortraitMusicianAdapter(getActivity().getApplicationContext(), search, singerList);
		return adapter;
	}

	@Override
	protected void setFocusDataOld(int position)
	{

		// Positions past the end, or calls made before any load, are ignored rather than thrown
		// on; for example, with 3 results, position 3 does nothing.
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
		// compares it to pick the musician guide.
		return "MUSICIAN";
	}

	@Override
	protected int getNoTotalList()
	{
		return R.string.text_thong_bao_1c;
	}

	@Override
	protected String getIDObject(int position)
	{
		// size() - 1 >= position admits indices 0 to size-1; a null or empty list, or a position
		// past the end, yields an empty string.
		if (singerList != null && singerList.size() > 0 && (singerList.size() - 1 >= position))
			return "" + singerList.get(position).getID();
		else
			return "";
	}

	@Override
	protected String getNameTitle()
	{
		return getActivity().getApplicationContext().getString(R.string.frag_image_musican);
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

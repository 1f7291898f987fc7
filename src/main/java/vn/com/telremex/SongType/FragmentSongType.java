/*
 * Browses the song types (genres) in the portrait image grid, as the singer and musician grids
 * browse theirs: the fixed lists that the song loaders know by their negative ids, then the types
 * of the database. A pick opens the type's songs through the activity's onClickItem with
 * "SONGTYPE".
 */
package vn.com.telremex.SongType;

import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.params.SongType;
import app.telremex.utils.AppConfig;
import app.zalsalio.Search.Image.PortraitAdapterImage;
import app.zalsalio.Search.Image.PortraitFragmentImage;
import app.zalsalio.Search.Image.PortraitSingerGlowView;
import app.zalsalio.Search.Image.PortraitSingerItemView;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSongType extends PortraitFragmentImage
{
	private String									TAB		= "FragmentSongType";

	/**
	 * LoadSongFromDatabase lists -2 as the remix songs and -7, -8 as dance types 2 and 3 of the
	 * .xls lists.
	 */
	private static final SongType[]					FIXED_TYPES	= {
			new SongType(-2, "Remix"),
			new SongType(-7, "Micless"),
			new SongType(-8, "Bình chọn"),
	};

	/**
	 * Rebuilt on each LoadDatabase call: first the fixed types that pass the search, then the
	 * database types. Adapter positions, getIDObject and getNameObject therefore all index the
	 * same order; with no search, position 0 is Remix (id -2).
	 */
	private ArrayList<SongType>						songTypeList	= new ArrayList<SongType>();
	/**
	 * Position of the focused grid item, stored by setFocusDataNew. Enter, the "@" key and the
	 * glow in setDataAdapter all read it, and it stays 0 until the first focus change.
	 */
	private int										positionFocus	= 0;

	@Override
	public void OnEnterBack()
	{
	}

	@Override
	public void OnUpdateStatusSetting()
	{
	}

	@Override
	protected PortraitAdapterImage LoadDatabase(final String search, int positonIndex, AppConfig.LANG_INDEX indexLang)
	{
		MyLog.d(TAB, "==LoadDatabase FragmentSongType==");
		songTypeList = new ArrayList<SongType>();
		for (SongType type : FIXED_TYPES)
		{
			// A fixed type is kept when there is no search, or when its lowercased name contains
			// the trimmed, lowercased search; for example " MIC" keeps "Micless" only.
			if (search == null || type.getName().toLowerCase().contains(search.trim().toLowerCase()))
				songTypeList.add(type);
		}
		songTypeList.addAll(DBInterface.DBSearchSongType(search, null, 0, 0, getActivity()));

		// The adapter reads the songTypeList field at each call rather than a copy, so it shows
		// the list of the latest LoadDatabase.
		return new PortraitAdapterImage(getActivity().getApplicationContext())
		{
			@Override
			protected int getCountAdapter()
			{
				return songTypeList.size();
			}

			@Override
			protected void setDataAdapter(int position, PortraitSingerItemView itemView, PortraitSingerGlowView glowView)
			{
				itemView.setData(position, search == null ? "" : search, songTypeList.get(position).getName(), 0);
				// Only the item at positionFocus gets a focusable glow view.
				glowView.setFocusable(position == positionFocus);
			}
		};
	}

	@Override
	public void OnItemClick(int position)
	{
		super.OnItemClick(position);
		openSongType(position);
	}

	@Override
	public void OnKeyEnterUp()
	{
		super.OnKeyEnterUp();
		openSongType(positionFocus);
	}

	@Override
	public void OnKeyboardClick(String key)
	{
		super.OnKeyboardClick(key);
		if ("@".equals(key))
			openSongType(positionFocus);
	}

	private void openSongType(int position)
	{
		// A position past the list, or an activity that is not an IBaseFragment, opens nothing;
		// the id passed is the type's id as text, e.g. "-7" for Micless.
		if (position < songTypeList.size() && getActivity() instanceof IBaseFragment)
		{
			((IBaseFragment) getActivity()).onClickItem(null, getIDObject(position), getNameFragment(), getNameObject(position), position, 0, 0);
		}
	}

	@Override
	protected void setFocusDataOld(int position)
	{
	}

	@Override
	protected void setFocusDataNew(int position)
	{
		positionFocus = position;
	}

	@Override
	protected String getNameFragment()
	{
		return "SONGTYPE";
	}

	@Override
	protected int getNoTotalList()
	{
		return R.string.search_nosong;
	}

	@Override
	protected String getIDObject(int position)
	{
		// Gives "" past the end of the list, so a stale position gives an empty id instead of an
		// exception.
		return position < songTypeList.size() ? "" + songTypeList.get(position).getId() : "";
	}

	@Override
	protected String getNameTitle()
	{
		return getActivity().getApplicationContext().getString(R.string.type_type);
	}

	@Override
	protected String getNameObject(int position)
	{
		return position < songTypeList.size() ? songTypeList.get(position).getName() : "";
	}
}

/*
 * Shared base for the singer and musician portrait grids. It inflates the layout, restores the
 * saved search text and focus, and asks the subclass to LoadDatabase into an adapter. One focused
 * grid position is kept in positionFocus, and D-pad, page, enter, touch and scroll input all move
 * it through nextFocusItemPosition or changeFocusItemPosition. These flip the focus flag on the
 * data via setFocusDataOld and setFocusDataNew, and on the visible cells' glow views. Choosing an
 * item by enter, click or the "@" key saves search and position under getNameFragment() and hands
 * the item's ID and name to listenerRelpy.
 */
package app.zalsalio.Search.Image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.SaveDataFragment;
import app.telremex.CustomView.ImageTitelView;
import app.telremex.FragImage.NothingView;
import app.telremex.Fragment.Song.IconHoverView;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.AppConfig;

import vn.com.telremex.cloudkaraoke.R;

public abstract class PortraitFragmentImage extends BaseFragment implements PortraitAdapterImage.OnPortraitAdapterImageListener
{
	private String				TAB					= "PortraitFragmentImage";
	protected GridView			gridView;
	private MainActivity		mainActivity;
	private ImageTitelView		titelView;
	private RelativeLayout		mainLayout;
	private LinearLayout		linearGridView;
	protected NothingView		nothingView;
	private IconHoverView		iconUP;
	private IconHoverView		iconDOWN;
	private TotalViewImage		totalView;
	private View				viewLine;
	/**
	 * Index of the focused grid item; nextFocusItemPosition clamps it to the list, and each new
	 * search resets it to 0.
	 */
	private int					positionFocus		= 0;
	/**
	 * Holds the first visible position when the focused item has scrolled out of view, or -1 while
	 * it is visible; onScroll sets it.
	 */
	private int					positionScroll		= -1;
	/**
	 * Set true by a NothingView scroll or click and false by a direction key; a settled scroll
	 * moves focus to positionScroll only while it is true.
	 */
	private boolean				isScrollState		= false;
	private String				search;
	private AppConfig.LANG_INDEX			indexLang;

	private Context				context;
	private LinearLayout		textView;
	private LinearLayout		textViewGuide;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// If there is no activity or it is not a MainActivity, the exception is swallowed and both
		// fields keep their previous values; the scroll listener later reads mainActivity's
		// keyboard fields.
		try
		{
			context = getActivity().getApplicationContext();
			mainActivity = (MainActivity) activity;
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity().getApplicationContext();
		final View rootView = inflater.inflate(R.layout.fragment_image_portrait, container, false);

		TextView textKhongTimThay = (TextView) rootView.findViewById(R.id.textKhongTimThay);
		// getNoTotalList returns a string resource ID, so setText(int) resolves the subclass's own
		// no-result text.
		textKhongTimThay.setText(getNoTotalList());

		mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
		linearGridView = (LinearLayout) rootView.findViewById(R.id.linearGridView);
		titelView = (ImageTitelView) rootView.findViewById(R.id.titelView);
		titelView.setTitleData(getNameTitle());

		iconUP = (IconHoverView) rootView.findViewById(R.id.iconUP);
		iconDOWN = (IconHoverView) rootView.findViewById(R.id.iconDOWN);
		viewLine = rootView.findViewById(R.id.viewLine);
		iconUP.setVisiableView(View.INVISIBLE);
		iconDOWN.setVisiableView(View.INVISIBLE);
		viewLine.setVisibility(View.INVISIBLE);

		nothingView = (NothingView) rootView.findViewById(R.id.nothingView);
		nothingView.setOffsetHoverView(1);
		nothingView.setOnNoThingListener(new NothingView.OnNoThingListener()
		{
			public void OnUpItem()
			{
				// Moving by 8 positions matches the page keys in OnOtherKey.
				nextFocusItemPosition(positionFocus, -8);
			}

			public void OnScrollList(int offsetY)
			{
				if (gridView != null)
				{
					isScrollState = true;
					gridView.smoothScrollByOffset(offsetY);
				}
			}

			public void OnNoThingClick()
			{
				// Clears the data focus flag but keeps positionFocus, and turns on isScrollState
				// so the next settled scroll can refocus.
				setFocusDataOld(positionFocus);
				isScrollState = true;
			}

			public void OnDownItem()
			{
				nextFocusItemPosition(positionFocus, 8);
			}
		});

		nothingView.setOnCrazyScrollListener(new NothingView.OnCrazyScrollListener()
		{
			@Override
			public void OnCrazyHover(boolean state)
			{
				if (state)
				{
					iconUP.setVisiableView(View.VISIBLE);
					iconDOWN.setVisiableView(View.VISIBLE);
					viewLine.setVisibility(View.VISIBLE);
				}
				else
				{
					iconUP.setVisiableView(View.INVISIBLE);
					iconDOWN.setVisiableView(View.INVISIBLE);
					viewLine.setVisibility(View.INVISIBLE);
				}
			}
		});

		gridView = (GridView) rootView.findViewById(R.id.gridview_image);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			private int	mLastFirstVisibleItem	= 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
				{
					MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
				}

				// Example: focus is at 2 and the grid is scrolled so that item 12 is first
				// visible; onScroll has set positionScroll to 12, so when scrolling stops, focus
				// moves from 2 to 12.
				if ((positionScroll != -1) && isScrollState && (scrollState == SCROLL_STATE_IDLE))
				{
					changeFocusItemPosition(positionFocus, positionScroll);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// While the focus is inside the visible window, positionScroll is cleared;
				// otherwise the first visible item becomes the refocus target.
				if ((positionFocus >= firstVisibleItem) && (positionFocus < (visibleItemCount + firstVisibleItem)))
					positionScroll = -1;
				else
					positionScroll = firstVisibleItem;

				try
				{
					// Scrolling down (first visible index rising) hides the total view and
					// scrolling up shows it again; an unchanged index leaves it as it is.
					if (mLastFirstVisibleItem < firstVisibleItem)
					{
						totalView.setVisibility(View.GONE);
					}
					if (mLastFirstVisibleItem > firstVisibleItem)
					{
						totalView.setVisibility(View.VISIBLE);
					}
					mLastFirstVisibleItem = firstVisibleItem;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		totalView = (TotalViewImage) rootView.findViewById(R.id.totalview);
		totalView.setVisibility(View.VISIBLE);
		totalView.setOnTotalViewListener(new TotalViewImage.OnTotalViewListener()
		{

			@Override
			public void OnUpdateHiddenList()
			{
			}

			@Override
			public void OnUpdatePic()
			{
			}

			@Override
			public void OnChangeSongState(int statusSong)
			{
				MyLog.e(TAB, "OnChangeSongState -- " + statusSong);
				// statusSong is used as an ordinal of LANG_INDEX, so it must lie within the enum's
				// range; the current search is then rerun in that language.
				indexLang = AppConfig.LANG_INDEX.values()[statusSong];
				OnKeyboardClick(search);
			}

			@Override
			public void OnChangeEditMode()
			{
			}

			@Override
			public void OnChangeViewMode()
			{
			}
		});

		SaveDataFragment saveDataFragment = new SaveDataFragment(context);

		// The search and focus that OnKeyboardClick, OnKeyEnterUp or OnItemClick saved are read
		// back under this fragment's name before clearDataFragment runs.
		search = saveDataFragment.loadTextSearch(getNameFragment());
		positionFocus = saveDataFragment.loadPositionList(getNameFragment());
		saveDataFragment.clearDataFragment();

		textView = (LinearLayout) rootView.findViewById(R.id.layoutText);
		textViewGuide = (LinearLayout) rootView.findViewById(R.id.layoutTextGuide);

		processApplyTheme();
		// The language is VIETNAMESE at every view creation; only OnChangeSongState changes it
		// afterwards.
		indexLang = AppConfig.LANG_INDEX.VIETNAMESE;
		// Loading must follow the restore: the saved search feeds LoadDatabase, and the saved
		// focus is applied to the newly loaded list by setFocusDataNew.
		PortraitAdapterImage adapter = LoadDatabase(search, 0, indexLang);
		adapter.setOnPortraitAdapterImageListener(this);
		gridView.setAdapter(adapter);

		setFocusDataNew(positionFocus);
		gridView.setSelection(positionFocus);

		if(listenerRelpy != null)
			listenerRelpy.OnDataSearchFrag(search);

		if (gridView != null)
		{
			int totalSum = adapter.getCount();

			totalView.setTotalSum(totalSum);

			// Zero results show the not-found text and hide the guide.
			if (totalSum > 0)
			{
				textView.setVisibility(View.INVISIBLE);
			}
			else
			{
				textView.setVisibility(View.VISIBLE);
				textViewGuide.setVisibility(View.INVISIBLE);
			}
		}

		totalView.setNameFragment(getNameFragment());

		return rootView;
	}

	public void OnDirectionKey(KeyEvent event, int keyCode)
	{
		// A key press turns off scroll-driven refocusing, so the focus set here is not overridden
		// when the smooth scroll settles.
		isScrollState = false;
		// Left and right move by 1 and up and down by 4; nextFocusItemPosition clamps the result
		// to the list.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			nextFocusItemPosition(positionFocus, -1);
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			nextFocusItemPosition(positionFocus, 1);
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
			nextFocusItemPosition(positionFocus, -4);
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			nextFocusItemPosition(positionFocus, 4);

		gridView.smoothScrollToPosition(positionFocus);
	}

	public void OnOtherKey(int keyCode)
	{
		if (keyCode == KeyEvent.KEYCODE_PAGE_UP)
			nextFocusItemPosition(positionFocus, -8);
		else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN)
			nextFocusItemPosition(positionFocus, 8);
		gridView.smoothScrollToPosition(positionFocus);
	}

	public void OnKeyEnterDown()
	{
		pressDownItem(positionFocus);
	}

	public void OnKeyEnterUp()
	{
		pressUpItem(positionFocus);
		// Selection is saved and passed on only when a listener is set; without one, the key
		// release only clears the pressed state.
		if(listenerRelpy != null)
		{
			SaveDataFragment saveDataFragment = new SaveDataFragment(context);
			saveDataFragment.saveDataFragment(getNameFragment(), search, positionFocus);
			listenerRelpy.OnChangeFragment(getNameFragment(), getIDObject(positionFocus), getNameObject(positionFocus));
		}
	}

	@Override
	public void OnStartFocus(int direction)
	{
		MyLog.i(TAB, "OnStartFocus : " + direction);
	}

	@Override
	public void OnClearFocus()
	{
		MyLog.i(TAB, "OnClearFocus");
	}

	/**
	 * "@" chuyen sang fragment chi tiet, chuoi khac la chuoi tim kiem moi
	 */
	@Override
	public void OnKeyboardClick(String key)
	{
		MyLog.i(TAB, "OnKeyboardClick : " + key);

		if (key == null)
			return;

		if (key.equals("@"))
		{
			if(listenerRelpy != null)
			{
				SaveDataFragment saveDataFragment = new SaveDataFragment(context);
				saveDataFragment.saveDataFragment(getNameFragment(), search, positionFocus);
				listenerRelpy.OnChangeFragment(getNameFragment(), getIDObject(positionFocus), getNameObject(positionFocus));
			}

			return;
		}

		// Any other key becomes the new search text and replaces the adapter.
		search = key;
		titelView.setTextData(search);

		textViewGuide.setVisibility(View.INVISIBLE);
		gridView.setVisibility(View.VISIBLE);
		PortraitAdapterImage myPicTurePathAdapterFixed = LoadDatabase(key, 0, indexLang);
		myPicTurePathAdapterFixed.setOnPortraitAdapterImageListener(this);
		myPicTurePathAdapterFixed.notifyDataSetChanged();

		gridView.setAdapter(myPicTurePathAdapterFixed);

		if (gridView != null)
		{
			MyLog.e(TAB, "OnKeyboardClick getCount : " + myPicTurePathAdapterFixed.getCount());
			int totalSum = myPicTurePathAdapterFixed.getCount();

			totalView.setTotalSum(totalSum);

			if (totalSum > 0)
			{
				textView.setVisibility(View.INVISIBLE);
			}
			else
			{
				textView.setVisibility(View.VISIBLE);
				textViewGuide.setVisibility(View.INVISIBLE);
			}

			int countItem = myPicTurePathAdapterFixed.getCount();
			// Result counts up to 8, one page step, turn block display on for nothingView; larger
			// counts turn it off.
			if (countItem <= 8)
			{
				nothingView.setBlockDisplay(true);
			}
			else
			{
				nothingView.setBlockDisplay(false);
			}

			// Every new result list starts with focus on its first item.
			gridView.setSelection(0);
			positionFocus = 0;
			setFocusDataNew(positionFocus);
		}
	}

	@Override
	public void OnItemClick(int position)
	{
		MyLog.e(TAB, TAB + " - OnItemClickListener -- search = " + search);

		// Focus moves to the clicked position first, so the ID and name below are read for the
		// clicked item through positionFocus.
		changeFocusItemPosition(positionFocus, position);

		if(listenerRelpy != null)
		{
			SaveDataFragment saveDataFragment = new SaveDataFragment(context);
			saveDataFragment.saveDataFragment(getNameFragment(), search, position);
			listenerRelpy.OnChangeFragment(getNameFragment(), getIDObject(positionFocus), getNameObject(positionFocus));
		} 
	}
 
	private int nextFocusItemPosition(int position, int direction)
	{
		if (gridView == null)
			return -1;
		// Example: with 10 items, focus 7 and direction 4 give 11, which is past the end, so focus
		// clamps to 9; focus 3 with -8 gives -5 and clamps to 0.
		int positionItem = position + direction;
		int totalItem = gridView.getAdapter().getCount();

		if ((positionItem >= totalItem) || (positionItem < 0))
		{
			if (direction > 0)
				positionItem = totalItem - 1;
			else
				positionItem = 0;
		}
		positionFocus = positionItem;
		// The data flags change before the views: the old position loses focus and the new one
		// gains it.
		setFocusDataOld(position);
		setFocusDataNew(positionItem);
		gridView.smoothScrollToPosition(positionItem);

		int firstPosition = gridView.getFirstVisiblePosition();
		// getChildAt takes an index among the visible children, so the adapter position is offset
		// by the first visible one; off-screen positions give null and are skipped.
		View view = gridView.getChildAt(position - firstPosition);
		if (view != null)
		{
			PortraitSingerGlowView glowView = (PortraitSingerGlowView) view.findViewById(R.id.singerGlowView);
			if (glowView != null)
			{
				glowView.clearFocus();
			}
		}
		
		view = gridView.getChildAt(positionItem - firstPosition);
		if (view != null)
		{
			PortraitSingerGlowView glowView = (PortraitSingerGlowView) view.findViewById(R.id.singerGlowView);
			if (glowView != null)
			{
				glowView.setFocusable(true);
			}
		}
		return positionItem;
	}

	/**
	 * Works like nextFocusItemPosition but jumps to an exact position with no clamping; callers
	 * pass a position that comes from the grid itself.
	 */
	private void changeFocusItemPosition(int oldPosition, int newPosition)
	{
		setFocusDataOld(oldPosition);
		setFocusDataNew(newPosition);
		positionFocus = newPosition;
		gridView.smoothScrollToPosition(newPosition);

		int firstPosition = gridView.getFirstVisiblePosition();
		View view = gridView.getChildAt(oldPosition - firstPosition);
		if (view != null)
		{
			PortraitSingerGlowView glowView = (PortraitSingerGlowView) view.findViewById(R.id.singerGlowView);
			if (glowView != null)
			{
				glowView.clearFocus();
			}
		}
		
		view = gridView.getChildAt(newPosition - firstPosition);
		if (view != null)
		{
			PortraitSingerGlowView glowView = (PortraitSingerGlowView) view.findViewById(R.id.singerGlowView);
			if (glowView != null)
			{
				glowView.setFocusable(true);
			}
		}
	}

	/**
	 * Presses the focused cell's glow view only if the cell is visible and not already pressed;
	 * pressUpItem undoes this on key release.
	 */
	private void pressDownItem(int position)
	{
		int firstPosition = gridView.getFirstVisiblePosition();
		View view = gridView.getChildAt(position - firstPosition);
		if (view != null)
		{
			PortraitSingerGlowView glowView = (PortraitSingerGlowView) view.findViewById(R.id.singerGlowView);
			if (glowView != null)
			{
				if (glowView.isPressed() == false)
					glowView.setPressed(true);
			}
		}
	}

	private void pressUpItem(int position)
	{
		int firstPosition = gridView.getFirstVisiblePosition();
		View view = gridView.getChildAt(position - firstPosition);
		if (view != null)
		{
			PortraitSingerGlowView glowView = (PortraitSingerGlowView) view.findViewById(R.id.singerGlowView);
			if (glowView != null)
			{
				if (glowView.isPressed())
					glowView.setPressed(false);
			}
		}
	}

	/**
	 * Hides the results and shows guide text chosen by getNameFragment; names other than SINGER or
	 * MUSICIAN (case-insensitive) leave the guide text unchanged.
	 */
	protected void showGuideline()
	{
		MyLog.d(TAB, "==showGuideline=" + getNameFragment());

		textView.setVisibility(View.INVISIBLE);
		textViewGuide.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.INVISIBLE);

		TextView tv = (TextView) textViewGuide.findViewById(R.id.txtTextGuide);
		nothingView.setBlockDisplay(true);
		if (getNameFragment().equalsIgnoreCase("SINGER"))
		{
			MyLog.d(TAB, "==showGuideline singer=");

			tv.setText(context.getResources().getString(R.string.guide_singer));
			titelView.setDisplay(true, "SINGER");
		}
		else
		{
			if (getNameFragment().equalsIgnoreCase("MUSICIAN"))
			{
				MyLog.d(TAB, "==showGuideline musician=");

				tv.setText(context.getResources().getString(R.string.guide_musician));
				titelView.setDisplay(true, "MUSICIAN");
			}
		}
	}

	private void processApplyTheme()
	{
		titelView.setVisibility(View.GONE);
		// An alpha of 0 makes the main layout's background fully transparent.
		mainLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	protected abstract String getNameTitle();

	protected abstract int getNoTotalList();

	/**
	 * String "MUSICIAN" hoac String "SINGER"
	 */
	protected abstract String getNameFragment();

	/**
	 * Tra ve ID cua doi tuong o vi tri position
	 * 
	 * @param position
	 */
	protected abstract String getIDObject(int position);

	/**
	 * Tra ve ten cua doi tuong o vi tri position
	 * 
	 * @param position
	 */
	protected abstract String getNameObject(int position);

	/**
	 * Must set the list that the position-based overrides read and return an adapter over it; it
	 * is called from onCreateView and on each new search, always with positonIndex 0.
	 */
	protected abstract PortraitAdapterImage LoadDatabase(String search, int positonIndex, AppConfig.LANG_INDEX indexLang);

	/**
	 * Bo trang thai focus o vi tri location
	 * 
	 * @param location
	 */
	protected abstract void setFocusDataOld(int location);

	/**
	 * Dat trang thai focus o vi tri location
	 * 
	 * @param location
	 */
	protected abstract void setFocusDataNew(int location);
}

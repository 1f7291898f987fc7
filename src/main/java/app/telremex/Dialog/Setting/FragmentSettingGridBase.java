/*
 * Builds a 4-column settings grid: it inflates fragment_setting, hides its list half and fills the
 * GridView from the subclass's LoadData adapter. Focus is held both as the index positionFocus and
 * in the subclass's data through setFocusDataOld/New. Each change rebinds the cells and sends the
 * focused label through listenerRelpy.OnReplyFocus. Arrow keys work out the next index, and ENTER
 * presses and releases the focused cell's glow and then opens it. A tap moves the focus and opens
 * the tile. The subclass's name and focus methods index the data built by LoadData, which
 * onCreateView calls first.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Base for settings menus shown as a grid of tiles (the grid side of fragment_setting, as
 * FragmentSettingListBase is its list side). The arrows move the focus from tile to tile; ENTER or
 * a tap opens the tile through OnChangeFragment(getNameFragment(), id, label).
 */
public abstract class FragmentSettingGridBase extends BaseFragment implements AdapterImageGridSetting.OnAdapterImageSettingListener{
	private String TAB = "FragmentSettingGridBase";
	/**
	 * Used both for the GridView's columns and for the arrow-key arithmetic, so the two stay in
	 * step.
	 */
	private static final int NUM_COLUMNS = 4;

	private Context context;
	protected GridView gridView;
	private LinearLayout gridLayout_Setting, ListLayout_Setting;
	private TitleHelpSetting titleHelpSetting;
	private AdapterImageGridSetting adapter;

	private int positionFocus = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyLog.d(TAB, "=onCreateView==");

		// Application context, used for resources in showGuideline.
		context = getActivity().getApplicationContext();

		View view = inflater.inflate(R.layout.fragment_setting, container, false);

		ListLayout_Setting = (LinearLayout)view.findViewById(R.id.ListLayout_Setting);
		ListLayout_Setting.setVisibility(View.INVISIBLE);
		gridLayout_Setting = (LinearLayout)view.findViewById(R.id.gridLayout_Setting);
		gridLayout_Setting.setVisibility(View.VISIBLE);

		gridView = (GridView) view.findViewById(R.id.gridview_Setting);
		gridView.setNumColumns(NUM_COLUMNS);

		adapter = LoadData();
		// Taps on tiles come back through OnItemClick.
		adapter.setOnAdapterImageSettingListener(this);

		// Back from a settings screen sets positionSettingGrid to the tile it was opened from.
		positionFocus = Math.max(0, Math.min(MyApplication.positionSettingGrid, adapter.getCount() - 1));
		// Runs before setAdapter, so the first bind already shows the focused tile. With an empty
		// adapter the clamp gives 0.
		setdataFocus(positionFocus);
		gridView.setAdapter(adapter);

		titleHelpSetting = (TitleHelpSetting)view.findViewById(R.id.TitleHelpSettingList);
		showGuideline();

		return view;
	}

	@Override
	public void OnDirectionKey(KeyEvent event, int keyCode) {
		MyLog.d(TAB, "=OnDirectionKey=event="+keyCode+"=positionFocus="+positionFocus);

		// A candidate index is worked out and accepted only if it passes the check below.
		int position = positionFocus;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			position--;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			position++;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Up one row: 5 goes to 1, and 2 goes to -2, which is rejected.
			position -= NUM_COLUMNS;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// down from a column the last row lacks goes to the last tile
			if (position / NUM_COLUMNS < (adapter.getCount() - 1) / NUM_COLUMNS) {
				// 6 tiles, focus 2: row 0 is above the last row 1, so focus goes to min(6, 5) = 5.
				// From 4, already in the last row, nothing changes.
				position = Math.min(position + NUM_COLUMNS, adapter.getCount() - 1);
			}
		}

		// Left and right move through the index, so left from 4 goes to 3, the end of the row
		// above. Left from 0 and right from the last tile are ignored.
		if (position >= 0 && position < adapter.getCount() && position != positionFocus) {
			changeFocusItemPosition(position);
		}
	}

	@Override
	public void OnKeyEnterDown() {
		// Lights the focused cell's glow while ENTER is held; OnKeyEnterUp clears it before
		// opening.
		pressItem(positionFocus, true);
	}

	@Override
	public void OnKeyEnterUp() {
		MyLog.d(TAB, "==OnKeyEnterUp="+positionFocus);
		pressItem(positionFocus, false);
		openItem(positionFocus);
	}

	@Override
	public void OnItemClick(int position) {
		MyLog.d(TAB, "=OnItemClick="+position);
		// Moves the focus first, so the opened tile is also the one marked focused.
		changeFocusItemPosition(position);
		openItem(position);
	}

	@Override
	public void OnStartFocus(int startIDFocus) {
	}

	@Override
	public void OnClearFocus() {
	}

	@Override
	public void OnUpdateStatusSetting() {
	}

	@Override
	public void OnEnterBack() {
	}

	@Override
	public void OnOtherKey(int keyCode) {
	}

	@Override
	public void OnKeyboardClick(String result) {
	}

	protected void showGuideline() {
		// The same three help slots (2, 3, 4) as the hot-piano page. The method is protected, so a
		// subclass can show other help.
		titleHelpSetting.setHelp(2, context.getResources().getDrawable(R.drawable.icon_move_2), context.getResources().getString(R.string.setting_help1));
		titleHelpSetting.setHelp(3, context.getResources().getDrawable(R.drawable.icon_ok), context.getResources().getString(R.string.setting_help2));
		titleHelpSetting.setHelp(4, context.getResources().getDrawable(R.drawable.icon_trolai_tat), context.getResources().getString(R.string.setting_help4));
	}

	private void openItem(int position) {
		// Without a reply listener, opening does nothing.
		if (listenerRelpy != null) {
			listenerRelpy.OnChangeFragment(getNameFragment(), getIDObject(position), getNameObject(position));
		}
	}

	private void changeFocusItemPosition(int position) {
		// The old tile is unmarked before the new one is marked, so the data holds one focused
		// tile.
		setFocusDataOld(positionFocus);
		positionFocus = position;
		setdataFocus(position);
		// the cells take their focus from the data when they are bound again
		adapter.notifyDataSetChanged();
		// Scrolls so the new tile is on screen.
		gridView.smoothScrollToPosition(position);
	}

	/**
	 * Marks the tile focused and echoes its label to the on-screen keyboard text.
	 */
	private void setdataFocus(int position) {
		setFocusDataNew(position);
		if (listenerRelpy != null) {
			listenerRelpy.OnReplyFocus(getNameTitle(), getNameObject(position));
		}
	}

	private void pressItem(int position, boolean pressed) {
		// getChildAt counts only visible rows, so the first visible position is subtracted. A tile
		// scrolled off screen gives null and is skipped.
		View mView = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
		if (mView != null) {
			SettingGlowGridView glow = (SettingGlowGridView)mView.findViewById(R.id.SettingGlowView);
			if (glow != null)
				glow.setPressed(pressed);
		}
	}

	/**
	 * Called once per onCreateView; its count bounds every focus index.
	 */
	protected abstract AdapterImageGridSetting LoadData();

	protected abstract String getNameFragment();

	protected abstract String getNameTitle();

	protected abstract String getNameObject(int position);

	/**
	 * Passed as the id argument of OnChangeFragment when a tile opens.
	 */
	protected abstract String getIDObject(int position);

	/**
	 * changeFocusItemPosition calls the pair old then new; only the new one runs at creation.
	 */
	protected abstract void setFocusDataOld(int pos);
	protected abstract void setFocusDataNew(int pos);
}

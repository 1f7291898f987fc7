/*
 * Base fragment for a searchable image grid driven by remote-control keys. onCreateView restores
 * the saved search text and focus position, then builds the adapter through the subclass's
 * LoadDatabase. D-pad, page keys and NothingView move positionFocus in steps of 1, 4 or 8 through
 * nextFocusItemPosition. That method clears the old item's focus flag in the subclass data and on
 * the visible glow view, then sets it on the new item. Enter, the "@" keyboard key and item clicks
 * report the focused object to listenerRelpy and save the search and position with
 * SaveDataFragment, which is where onCreateView restores them from. A blank search shows a guide
 * in place of the grid.
 */
package app.telremex.FragImage;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.SaveDataFragment;
import app.telremex.CustomView.ImageTitelView;
import app.telremex.CustomView.SingerGlowView;
import app.telremex.Fragment.Song.IconHoverView;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.cloudkaraoke.R;

public abstract class FragmentImage extends BaseFragment implements AdapterImage.OnAdapterImageListener {

    private String TAB = "FragmentImage";

    /**
     * Clears the focus flag of the data item at position. Every focus move calls it before
     * setFocusDataNew.
     */
    protected abstract void setFocusDataOld(int position);

    protected abstract void setFocusDataNew(int position);

    /**
     * Builds a new adapter for the search text. In the shown subclasses it also replaces the list
     * that the focus, id and name methods read, so those methods follow the latest search.
     */
    protected abstract AdapterImage LoadDatabase(String search, int SetupTab);

    protected abstract String getNameFragment();

    protected abstract String getIDObject(int position);

    protected abstract String getNameObject(int position);

    protected abstract String getNameTitle();

    /**
     * Returns a string resource id, which onCreateView passes to TextView.setText(int) for the
     * "not found" text.
     */
    protected abstract int getNoTotalList();

    private Context context;
    protected NothingView nothingView;
    protected GridView gridView;
    private String search;
    private LinearLayout textView;
    private LinearLayout textViewGuide;

    private ImageTitelView titelView;

    // Last focus position
    private int positionFocus = 0;
    /**
     * Holds -1 while the focused item is on screen, otherwise the first visible position. onScroll
     * updates it, and the scroll-idle handler moves focus there.
     */
    private int positionScroll = -1;


    private LinearLayout linearGridView;

    private IconHoverView iconUP;
    private IconHoverView iconDOWN;
    private View viewLine;

    /**
     * Set to true by a NothingView click or scroll and reset by any D-pad key. As a result, only
     * NothingView-driven scrolls move focus when scrolling stops.
     */
    private boolean isScrollState = false;

    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_image, container, false);

        TextView titelRoom = (TextView) view.findViewById(R.id.textKhongTimThay);
        titelRoom.setText(getNoTotalList());
        linearGridView = (LinearLayout) view.findViewById(R.id.linearGridView);
        titelView = (ImageTitelView) view.findViewById(R.id.titelView);
        titelView.setTitleData(getNameTitle());

        iconUP = (IconHoverView) view.findViewById(R.id.iconUP);
        iconDOWN = (IconHoverView) view.findViewById(R.id.iconDOWN);
        viewLine = view.findViewById(R.id.viewLine);

        iconUP.setVisiableView(View.INVISIBLE);
        iconDOWN.setVisiableView(View.INVISIBLE);
        viewLine.setVisibility(View.INVISIBLE);

        nothingView = (NothingView) view.findViewById(R.id.nothingView);
        nothingView.setOffsetHoverView(1);
        nothingView.setOnNoThingListener(new NothingView.OnNoThingListener() {
            @Override
            public void OnNoThingClick() {
                // Clears only the data focus flag of the current item, without setting a new one.
                // It also arms isScrollState, so the next idle scroll can place focus again.
                setFocusDataOld(positionFocus);
                isScrollState = true;
            }

            @Override
            public void OnUpItem() {
                // NothingView's up and down jump 8 positions, twice the D-pad row step of 4, and
                // clamp like the other moves.
                nextFocusItemPosition(positionFocus, -8);
            }

            @Override
            public void OnDownItem() {
                nextFocusItemPosition(positionFocus, 8);
            }

            @Override
            public void OnScrollList(int dy) {
                if (gridView != null) {
                    isScrollState = true;
                    gridView.smoothScrollByOffset(dy);
                }
            }
        });
        nothingView.setOnCrazyScrollListener(new NothingView.OnCrazyScrollListener() {
            @Override
            public void OnCrazyHover(boolean isHover) {
                // The up arrow, down arrow and divider line are always shown or hidden together,
                // following NothingView's hover state.
                if (isHover) {
                    iconUP.setVisiableView(View.VISIBLE);
                    iconDOWN.setVisiableView(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    iconUP.setVisiableView(View.INVISIBLE);
                    iconDOWN.setVisiableView(View.INVISIBLE);
                    viewLine.setVisibility(View.INVISIBLE);
                }
            }
        });

        gridView = (GridView) view.findViewById(R.id.gridview_image);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Focus jumps only when all three conditions hold: the focused item has left the
                // screen, NothingView started the scroll, and the state is 0 (SCROLL_STATE_IDLE).
                // Example: focus 3, the list scrolls so that 12 is first visible, so
                // positionScroll becomes 12 and focus moves from 3 to 12 on idle.
                if (positionScroll != -1) {
                    if (isScrollState) {
                        if (scrollState == 0) {
                            changeFocusItemPosition(positionFocus, positionScroll);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The upper bound is exclusive, so only items actually on screen count as visible.
                if ((positionFocus >= firstVisibleItem) && (positionFocus < firstVisibleItem + visibleItemCount)) {
                    // Example: first visible 8 with 12 visible covers positions 8 to 19. Focus 19
                    // counts as visible and clears positionScroll, while focus 20 would record 8.
                    positionScroll = -1;
                } else {
                    positionScroll = firstVisibleItem;
                }
            }
        });
        // Restores the search text and focus position stored under this fragment's name by the
        // Enter, click and "@" handlers.
        SaveDataFragment saveDataFragment = new SaveDataFragment(context);
        search = saveDataFragment.loadTextSearch(getNameFragment());
        positionFocus = saveDataFragment.loadPositionList(getNameFragment());

        textView = (LinearLayout) view.findViewById(R.id.layoutText);
        textViewGuide = (LinearLayout) view.findViewById(R.id.layoutTextGuide);

        /** Create adapter */
        AdapterImage adapter = LoadDatabase(search, 0);
        // Registers this fragment so that glow-view clicks in the grid reach OnItemClick.
        adapter.setOnAdapterImageListener(this);
        gridView.setAdapter(adapter);
        // With a saved search, this marks the saved item focused, scrolls to it and echoes the
        // search text to listenerRelpy.
        if (!search.equals("")) {
            setFocusDataNew(positionFocus);
            gridView.setSelection(positionFocus);
            if (listenerRelpy != null) {
                listenerRelpy.OnDataSearchFrag(search);
            }
        }
        // A search that is blank or only whitespace shows the guide instead of the grid.
        if (search == null || search.trim().equals("") || search.trim().equals(" ")) {
            showGuideline();
        }
        return view;
    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {
        // A key press cancels the NothingView scroll mode, so the scroll it triggers does not move
        // focus a second time.
        isScrollState = false;
        // LEFT and RIGHT step by 1, while UP and DOWN step by a row of 4. Any other key leaves
        // focus as it is but still scrolls to it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            nextFocusItemPosition(positionFocus, -1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            nextFocusItemPosition(positionFocus, 1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            nextFocusItemPosition(positionFocus, -4);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            nextFocusItemPosition(positionFocus, 4);
        }
        gridView.smoothScrollToPosition(positionFocus);
    }

    @Override
    public void OnOtherKey(int keyCode) {
        // PAGE_UP and PAGE_DOWN step by 8 and clamp at the list ends.
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            nextFocusItemPosition(positionFocus, -8);
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            nextFocusItemPosition(positionFocus, 8);
        }
        gridView.smoothScrollToPosition(positionFocus);
    }

    @Override
    public void OnKeyEnterDown() {
        // Enter down only shows the focused cell as pressed. The release is what reports the
        // selection.
        pressDownItem(positionFocus);
    }

    @Override
    public void OnKeyEnterUp() {
        pressUpItem(positionFocus);
        // The selection is reported and saved only when a reply listener exists. The saved
        // position then restores focus to the chosen item next time.
        if (listenerRelpy != null) {
            listenerRelpy.OnChangeFragment(getNameFragment(), getIDObject(positionFocus), getNameObject(positionFocus));
            SaveDataFragment saveData = new SaveDataFragment(context);
            saveData.saveDataFragment(getNameFragment(), search, positionFocus);
        }
    }

    @Override
    public void OnStartFocus(int position) {
        MyLog.i(TAB, "OnStartFocus : " + position);
    }

    @Override
    public void OnClearFocus() {
        MyLog.i(TAB, "OnClearFocus");
    }

    @Override
    public void OnKeyboardClick(String text) {
        MyLog.i(TAB, "OnKeyboardClick : " + text);
        if (text == null)
            return;
        // "@" acts like Enter. It reports the current item and keeps the current search and
        // results.
        if (text.equals("@")) {
            if (listenerRelpy != null) {
                listenerRelpy.OnChangeFragment(getNameFragment(), getIDObject(positionFocus), getNameObject(positionFocus));
                SaveDataFragment saveData = new SaveDataFragment(context);
                saveData.saveDataFragment(getNameFragment(), search, positionFocus);
            }
            return;
        }

        // Non-blank text becomes the new search. The grid is reloaded and shown, the "not found"
        // text is toggled by result count, and focus resets to the first result.
        if (text != null & !text.trim().equals("") && !text.trim().equals(" ")) {
            search = text;
            titelView.setTextData(text + "");
            textViewGuide.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            AdapterImage adapter = LoadDatabase(text, 0);
            adapter.setOnAdapterImageListener(this);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);
            if (gridView != null) {
                MyLog.e(TAB, "OnKeyboardClick getCount : " + adapter.getCount());
                // An empty result shows the "not found" layout and keeps the guide hidden.
                if (adapter.getCount() > 0) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textViewGuide.setVisibility(View.INVISIBLE);
                }
                // NothingView's block flag is set for 8 or fewer results and cleared from 9 up.
                // For example, 8 sets it and 9 clears it. This matches the 8-item page step.
                if (adapter.getCount() <= 8) {
                    nothingView.setBlockDisplay(true);
                } else {
                    nothingView.setBlockDisplay(false);
                }

                gridView.setSelection(0);
                if (!text.equals("")) {
                    // A new list starts with focus on its first item, and its data flag is set to
                    // match.
                    positionFocus = 0;
                    setFocusDataNew(0);
                }
            }
            if (search == null || search.trim().equals("") || search.trim().equals(" ")) {
                showGuideline();
            } else {
                MyLog.d(TAB, "====here1=====");
                // With an active search, the title's display is turned off with an empty label.
                titelView.setDisplay(false, "");
            }
        } else {
            // Blank or whitespace-only text returns to the guide and leaves the old search
            // unchanged.
            showGuideline();
        }
    }

    @Override
    public void OnItemClick(int position) {
        MyLog.e(TAB, TAB + " - OnItemClickListener");
        // A click first moves focus to the clicked item. The save below therefore stores the same
        // position that is reported.
        changeFocusItemPosition(positionFocus, position);

        if (listenerRelpy != null) {
            listenerRelpy.OnChangeFragment(getNameFragment(), getIDObject(positionFocus), getNameObject(positionFocus));
            SaveDataFragment saveData = new SaveDataFragment(context);
            saveData.saveDataFragment(getNameFragment(), search, position);
        }
    }

    /**
     * Moves focus by increase, clamping to the first or last item instead of wrapping. Example: 10
     * items, focus 7, +4 gives 11, clamped to 9; focus 2, -4 gives 0. Returns the new position, or
     * -1 with no grid or no items.
     */
    private int nextFocusItemPosition(int currentPoint, int increase) {

        if (gridView == null)
            return -1;

        int nextPosition = currentPoint + increase;
        int count = gridView.getAdapter().getCount();
        if (count == 0)
            return -1;
        // Moves that overshoot are clamped, not wrapped. A forward step lands on the last item and
        // a backward step on the first.
        if (nextPosition >= count || nextPosition < 0) {
            if (increase > 0)
                nextPosition = count - 1;
            else
                nextPosition = 0;
        }

        positionFocus = nextPosition;

        // The old data flag is cleared before the new one is set. The adapter reads these flags
        // when it rebinds cells.
        setFocusDataOld(currentPoint);

        setFocusDataNew(nextPosition);

        gridView.smoothScrollToPosition(nextPosition);

        // getChildAt takes an index relative to the first visible position. The smooth scroll has
        // only just started, so this still reads the position from before the scroll. Cells off
        // screen return null and are skipped, and they pick up the data flag on their next bind.
        int startPosition = gridView.getFirstVisiblePosition();
        View currentview = gridView.getChildAt(currentPoint - startPosition);

        if (currentview != null) {
            SingerGlowView boss = (SingerGlowView) currentview.findViewById(R.id.singerGlowView);
            if (boss != null)
                boss.clearFocus();
        }
        currentview = gridView.getChildAt(nextPosition - startPosition);
        if (currentview != null) {
            SingerGlowView boss = (SingerGlowView) currentview.findViewById(R.id.singerGlowView);
            if (boss != null)
                boss.setFocusable(true);
        }
        return nextPosition;
    }

    /**
     * Follows the same steps as nextFocusItemPosition but jumps to an explicit target with no
     * clamping. The parameter shadows the field of the same name.
     */
    private void changeFocusItemPosition(int currentPoint, int positionFocus) {

        setFocusDataOld(currentPoint);

        setFocusDataNew(positionFocus);

        // Without "this." the assignment would change only the parameter, leaving the field
        // unchanged.
        this.positionFocus = positionFocus;

        gridView.smoothScrollToPosition(positionFocus);

        int startPosition = gridView.getFirstVisiblePosition();
        View currentview = gridView.getChildAt(currentPoint - startPosition);
        if (currentview != null) {
            SingerGlowView boss = (SingerGlowView) currentview.findViewById(R.id.singerGlowView);
            if (boss != null)
                boss.clearFocus();
        }
        currentview = gridView.getChildAt(positionFocus - startPosition);
        if (currentview != null) {
            SingerGlowView boss = (SingerGlowView) currentview.findViewById(R.id.singerGlowView);
            if (boss != null)
                boss.setFocusable(true);
        }
    }

    private void pressDownItem(int position) {
        // Only a cell currently on screen is pressed. The isPressed check avoids repeated
        // setPressed calls while Enter is held.
        int startPosition = gridView.getFirstVisiblePosition();
        View currentview = gridView.getChildAt(position - startPosition);
        if (currentview != null) {
            SingerGlowView boss = (SingerGlowView) currentview.findViewById(R.id.singerGlowView);
            if (boss != null) {
                if (!boss.isPressed())
                    boss.setPressed(true);
            }
        }
    }

    private void pressUpItem(int position) {
        // Releases the pressed state of the on-screen cell at position, if it is pressed.
        int startPosition = gridView.getFirstVisiblePosition();
        View currentview = gridView.getChildAt(position - startPosition);
        if (currentview != null) {
            SingerGlowView boss = (SingerGlowView) currentview.findViewById(R.id.singerGlowView);
            if (boss != null) {
                if (boss.isPressed())
                    boss.setPressed(false);
            }
        }
    }

    /**
     * Hides the grid and the "not found" text and blocks NothingView. It then chooses the guide
     * text and title by fragment name. A name other than SINGER or MUSICIAN keeps the previous
     * guide text.
     */
    protected void showGuideline() {
        MyLog.d(TAB, "==showGuideline=" + getNameFragment());
        textView.setVisibility(View.INVISIBLE);
        textViewGuide.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.INVISIBLE);

        TextView textContent = (TextView) textViewGuide.findViewById(R.id.txtTextGuide);
        nothingView.setBlockDisplay(true);
        if (getNameFragment().equalsIgnoreCase("SINGER")) {
            MyLog.d(TAB, "==showGuideline singer=");
            textContent.setText(context.getResources().getString(R.string.guide_singer));
            titelView.setDisplay(true, "SINGER");
        } else if (getNameFragment().equalsIgnoreCase("MUSICIAN")) {
            MyLog.d(TAB, "==showGuideline musician=");
            textContent.setText(context.getResources().getString(R.string.guide_musician));
            titelView.setDisplay(true, "MUSICIAN");
        }

    }

}

/*
 * Shows songs from the database in a ListView, either for a search string or for a group named by
 * the fragment arguments, and moves a remote-control focus over the rows. Key callbacks from the
 * host activity change positionFocus, set the focus flag on the Song objects, glow the row views
 * and scroll the list; while MyApplication.isFocusDialogFragment is set, keys go to the per-song
 * popup dialog instead. A search runs from createLoadData through a Timer into handlerTemp, which
 * installs a fresh adapter on the main thread and starts a LoadSongFromDatabase task. That task
 * reports back through the OnLoadListener callbacks, and onCallLoadNext asks it for more pages as
 * focus nears the end. handlerLoadTotalSong then checks the adapter count and shows the list, a
 * guideline or a not-found message.
 */
package app.telremex.Fragment.Song;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.GlowView;
import app.telremex.CustomView.MyGroupSong;
import app.telremex.CustomView.TitleView;
import app.telremex.Dialog.BaseDialog;
import app.telremex.FragImage.NothingView;
import app.telremex.Listener.IBaseFragment;
import app.telremex.LoadSong.BaseLoadSong;
import app.telremex.LoadSong.LoadSongFromDatabase;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.OnMainFragmentListener;
import app.telremex.params.Song;

import com.telremex.karaoke.Playlist;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSong extends BaseFragment implements BaseLoadSong.OnLoadListener, OnMainFragmentListener {
    /**
     * Log tag for every MyLog call that passes TAB.
     */
    final private String TAB = "FragmentSong";
    private Context context;
    private MainActivity mainActivity;

    private IBaseFragment listener;
    protected LinearLayout layoutShowThongBao;
    protected TextView txtThongBao;

    /**
     * The same list instance goes to the adapter and to the loader; each new search swaps in a new
     * ArrayList, so old adapters and loaders keep the old instance.
     */
    private ArrayList<Song> listArraySongs = null;
    private AdapterSearchSong adapterSong = null;
    protected ListView listView;
    private LoadSongFromDatabase loadData;
    private BaseDialog baseDialog;
    /**
     * state1 is never assigned here and keeps its default 0; state2 is set to 2 before each load;
     * handlerTemp passes both to the loader.
     */
    private int state1, state2;
    /**
     * Incremented once per search in startRunSearchDB and handed to the loader built for that
     * search.
     */
    private int IdThread = 0;
    /**
     * An empty typeFragment/idFragment means plain search mode. A non-empty typeFragment turns on
     * back navigation to that fragment and paging without a search string.
     */
    private String typeFragment = "", idFragment = "", search = "";
    /**
     * Used only by OnStartLoad to choose whether row 0 gets the focus flag.
     */
    private boolean flagNewFrag = true;
    /**
     * Paging throttle: the first loadNextPage call goes out at once, the second only after 2000
     * ms, and later ones after 500 ms; both counters reset to 0 for each new load.
     */
    private long timeDelayLoadNext = 2000;
    private long loadNextTime;
    private int countLoadNext;
    /**
     * positionFocus is the focused adapter index. positionScroll holds the first visible row while
     * the focused row is off screen, and -1 while it is on screen.
     */
    private int positionFocus = 0, positionScroll = -1;
    /**
     * Set by gestures from nothingView and cleared by D-pad keys, so only a user scroll, not a
     * key-driven scroll, moves focus when scrolling stops.
     */
    private boolean isScrollState = false;
    /**
     * Debounces showItemSongDialog: a second request within 1500 ms of the last one is ignored.
     */
    private long lastTimeShowDialog = 0;
    /**
     * Reset by OnStartLoad and counted up by OnLoading; OnLoading and OnFinishLoad use it to
     * choose which row to select.
     */
    private int countLoadState = 0;
    private NothingView nothingView;
    private TitleView titleView;

    public FragmentSong() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the views, maps nothingView gestures onto focus moves, and starts either the
        // search given in the arguments or the default load.
        View v = inflater.inflate(R.layout.fragment_song, container, false);
        layoutShowThongBao = (LinearLayout) v.findViewById(R.id.layoutShowThongBao);
        titleView = (TitleView) v.findViewById(R.id.txtTitleView);
        txtThongBao = (TextView) v.findViewById(R.id.txtThongBao);
        listView = (ListView) v.findViewById(R.id.listview);

        nothingView = (NothingView) v.findViewById(R.id.nothingView);
        nothingView.setOffsetHoverView(0);
        nothingView.setOnNoThingListener(new NothingView.OnNoThingListener() {
            @Override
            public void OnNoThingClick() {
                // setFocusDataOld only clears the flag on the focused song; with isScrollState
                // set, the next idle scroll moves focus to the visible rows.
                setFocusDataOld(positionFocus);
                isScrollState = true;
            }

            @Override
            public void OnUpItem() {
                // While the dialog has focus, an up gesture closes it and clears the shared flag
                // instead of moving five rows up.
                if (MyApplication.isFocusDialogFragment) {
                    baseDialog.dismissDialog();
                    MyApplication.isFocusDialogFragment = false;
                } else {
                    // nextFocusItemPosition clamps the move, so from row 3 a step of -5 lands on
                    // row 0.
                    nextFocusItemPosition(positionFocus, -5);
                }
            }

            @Override
            public void OnDownItem() {
                nextFocusItemPosition(positionFocus, 5);
            }

            @Override
            public void OnScrollList(int oldY) {
                if (MyApplication.isFocusDialogFragment) {
                    return;
                }
                if (listView != null) {
                    isScrollState = true;
                    // smoothScrollByOffset takes a count of items, so the gesture value is doubled
                    // into an item offset.
                    listView.smoothScrollByOffset(oldY * 2);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll events are ignored while the dialog owns the keys, so focus stays where
                // the dialog was opened.
                if (MyApplication.isFocusDialogFragment) {
                    return;
                }
                // When a user scroll has pushed the focused row off screen, focus jumps to the
                // first visible row as the list settles. Example: focus on 3, list stops with rows
                // 20 to 27 shown, so focus becomes 20.
                if (positionScroll != -1 && isScrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        changeFocusItemPosition(positionFocus, positionScroll);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (MyApplication.isFocusDialogFragment) {
                    return;
                }
                // The visible range is firstVisibleItem to firstVisibleItem+visibleItemCount-1.
                // With first 10 and count 6 (rows 10 to 15), a focus on 16 sets positionScroll to
                // 10.
                if((positionFocus < firstVisibleItem) || (positionFocus >= (firstVisibleItem+visibleItemCount))) {
                    positionScroll = firstVisibleItem;
                } else {
                    positionScroll = -1;
                }
            }
        });
        listView.setFocusableInTouchMode(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A true "data" flag marks a group view and copies its type and id. A non-empty
            // "search" argument runs that search and skips loadStartData.
            boolean isDetailGroup = bundle.getBoolean("data");
            if (isDetailGroup) {
                typeFragment = bundle.getString("fragment");
                idFragment = bundle.getString("id");
            }
            String mSearch = bundle.getString("search", "");
            if (!mSearch.equals("")) {
                loadSearchData(mSearch);
                return v;
            }
        }
        // Default load with an empty search: in plain mode this ends at the guideline, in group
        // mode it loads the group.
        loadStartData();
        return v;
    }

    @Override
    public void OnDirectionKey(KeyEvent event, int code) {
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(event, code);
        } else {
            isScrollState = false;
            switch (code) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // up
                    nextFocusItemPosition(positionFocus, -1);
                    listView.smoothScrollToPosition(positionFocus);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // down
                    nextFocusItemPosition(positionFocus, 1);
                    listView.smoothScrollToPosition(positionFocus);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // left
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // right
                    break;
            }
        }
    }

    @Override
    public void OnOtherKey(int code) {
        // Page keys move five rows. Insert and media-play both call listener.onFirstClick, with
        // different trailing arguments. Menu toggles the song dialog. Esc and back close the
        // dialog first. These keys act even while the dialog has focus.
        switch (code) {
            case KeyEvent.KEYCODE_PAGE_DOWN:
                nextFocusItemPosition(positionFocus, 5);
                listView.smoothScrollToPosition(positionFocus);
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                nextFocusItemPosition(positionFocus, -5);
                listView.smoothScrollToPosition(positionFocus);
                break;
            case KeyEvent.KEYCODE_INSERT:
                onKeyFirstSongFragment(positionFocus);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                onKeyPlaySongFragment(positionFocus);
                break;
            // key menu
            case 82:
                // Menu toggles: it opens the dialog for the focused row, or closes one that is
                // open.
                if (baseDialog == null) {
                    showItemSongDialog(positionFocus);
                } else {
                    dismissDialog();
                }
                break;
            case 111://"esc":
            case 4:
                // Back closes an open dialog first. With no dialog, a group view asks to switch
                // back to its group fragment; plain search mode does nothing.
                if (baseDialog != null) {
                    dismissDialog();
                } else {

                    if (listenerRelpy != null) {
                        if (!typeFragment.equals("")) {
                            listenerRelpy.OnChangeFragment("SONG", typeFragment, "");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void OnKeyEnterDown() {
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
        }
    }

    @Override
    public void OnKeyEnterUp() {
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
        } else {
            // Opens the focused song through listener.onClickItem.
            onKeyEnterSongFragment(positionFocus);
        }
    }
    @Override
    public void OnClearFocus() {
        dismissDialog();
    }

    @Override
    public void OnUpdateFragment() {
        MyLog.d(TAB, "OnUpdateFragment OnUpdateFragment OnUpdateFragment");
        // Renumbers the visible rows against the current playlist.
        notifyListView();
    }

    @Override
    public void OnEnterBack() {
        if (listenerRelpy != null) {
            if (typeFragment != null) {
                if (!typeFragment.equals("")) {
                    listenerRelpy.OnChangeFragment("SONG", typeFragment, "");
                }
            }
        }
    }

    @Override
    public void OnKeyboardClick(String search) {
        MyLog.i(TAB, "OnKeyboardClick : " + search);
        if (MyApplication.isShowFragFollow) {
            return;
        }
        if (search.equals("@")) {
            onKeyEnterSongFragment(positionFocus);
        } else {
            loadSearchData(search);
            dismissDialog();
        }
    }

    private void showItemSongDialog(int position) {
        // lastTimeShowDialog is updated before the row lookup, so a try on an off-screen row still
        // blocks a retry for 1500 ms.
        if (System.currentTimeMillis() - lastTimeShowDialog < 1500) {
            return;
        }
        lastTimeShowDialog = System.currentTimeMillis();
        if (baseDialog == null) {
            int firstIndex = listView.getFirstVisiblePosition();
            // getChildAt counts from the first visible row: position 12 with first visible 9 gives
            // child 3. It is null when the row is off screen, and then no dialog opens.
            View viewItem = listView.getChildAt(position - firstIndex);
            if (viewItem == null) {
                return;
            }
            int[] location = new int[2];
            viewItem.getLocationOnScreen(location);
            // The dialog is anchored at the row's vertical middle: a row at screen y 300 with
            // height 80 gives y 340. x adds the row's right edge to its screen x.
            int y = (int) (location[1] + viewItem.getHeight() * 0.5);
            int x = viewItem.getRight() + location[0];
            final Song song = listArraySongs.get(position);
            boolean checkFavourite = song.isFavourite();
            baseDialog = new DialogItemSong(y, x, song, checkFavourite, context, getActivity().getWindow());
            baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
                @Override
                public void OnShowDialog() {

                }
                @Override
                public void OnFinishDialog() {
                    // Clearing the field here lets the next menu key open a new dialog instead of
                    // dismissing one.
                    baseDialog = null;
                }
            });
            ((DialogItemSong) baseDialog).setOnDialogItemSongListener(new DialogItemSong.OnDialogItemSongListener() {
                @Override
                public void OnItemClick(int intType) {
                    // Drops item clicks that arrive after the dialog was closed.
                    if (baseDialog == null) {
                        return;
                    }
                    // For YouTube and online songs, 1 calls onFirstClick, 2 plays and 3 downloads
                    // through listenerRelpy. For other songs, 1 calls onFirstClick and 2 toggles
                    // the favourite.
                    if (song.isYoutubeSong() || song.isSongOnline()) {
                        if (intType == 1) {
                            onKeyFirstSongFragment(position);
                        } else if (intType == 2) {
                            // youtube
                            if (listenerRelpy != null) {
                                listenerRelpy.OnPlayYouTube(song);
                            }
                        } else if (intType == 3) {
                            // youtube
                            if (listenerRelpy != null) {
                                listenerRelpy.OnDownYouTube(song);
                            }
                        }
                    } else {
                        if (intType == 1) {
                            onKeyFirstSongFragment(position);
                        } else if (intType == 2) {
                            if (song != null) {
                                // The flag is flipped in memory and the listener is told at once;
                                // the database write follows on a Timer thread.
                                final boolean isFavourite = !song.isFavourite();
                                song.setFavourite(isFavourite);
                                if (listener != null) {
                                    listener.OnClickFavourite(song, isFavourite, "SONG");
                                }

                                // Keeps the scroll position across the refresh, one row lower when
                                // the row is at least five below the top. First 10 with position
                                // 15 gives 11; position 14 keeps 10.
                                int firstIndex = listView.getFirstVisiblePosition();
                                if (firstIndex <= (position - 5)) {
                                    firstIndex++;
                                }
                                if (adapterSong != null) {
                                    adapterSong.notifyDataSetChanged();
                                }
                                listView.setSelection(firstIndex);

                                // Runs after 1 ms on a Timer thread, so the database write, the
                                // favourite count and OnUpdateFavourity all run off the main
                                // thread.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        DBInterface.DBSetFavouriteSong(song.getId() + "", song.getTypeABC() + "", isFavourite, context);
                                        if (listenerRelpy != null) {
                                            int total = DBInterface.DBGetTotalFavourity(context);
                                            listenerRelpy.OnUpdateFavourity(total);
                                        }
                                    }
                                }, 1);
                            }
                        }
                    }
                    // Marks the acted-on row's glow view focusable again after the dialog action.
                    startFocusItemPosition(position);
                }
            });
            baseDialog.showDialog();
        }
    }

    private void sendListenerToDialog(KeyEvent event, int code) {
        MyLog.e("FragmentSong", "sendListenerToDialog - " + code);
        // Keys are dropped when no dialog is open, even if the shared focus flag is still set.
        if(baseDialog != null) {
            baseDialog.OnReceiveDpadFromMain(event, code);
        }
    }

    private void dismissDialog() {
        // Nulling the field keeps menu and back from acting on a dialog that is already closed.
        if (baseDialog != null) {
            baseDialog.dismissDialog();
            baseDialog = null;
        }
    }

    private int nextFocusItemPosition(int position, int next) {
        // Returns -1 and moves nothing while the message layout shows or there is no list.
        // Otherwise the target is clamped: size 20, row 17, step 5 gives 19; row 3, step -5 gives
        // 0.
        if(layoutShowThongBao.getVisibility() == View.VISIBLE)
            return -1;
        MyLog.e("FragmentSong", "nextFocusItemPosition : position = " + position + " -- next = " + next);
        if (listView == null)
            return -1;
        int nextPosition = position + next;
        int sizeView = listView.getAdapter().getCount();
        if (nextPosition >= sizeView || nextPosition < 0) {
            if (next > 0)
                nextPosition = sizeView - 1;
            else {
                nextPosition = 0;
            }
        }
        positionFocus = nextPosition;
        // The Song flags are updated before the views, because the views are found only for rows
        // that are on screen.
        setFocusDataOld(position);
        setFocusDataNew(nextPosition);
        listView.smoothScrollToPosition(nextPosition);

        {
            // Row views exist only for visible rows, so the glow change is skipped, and only
            // logged, for a row that is off screen.
            int firstIndex = listView.getFirstVisiblePosition();
            View viewGroupCurrent = listView.getChildAt(position - firstIndex);
            if (viewGroupCurrent != null) {
                GlowView myGroupCurrent = (GlowView) viewGroupCurrent.findViewById(R.id.GlowView);
                if (myGroupCurrent != null) {
                    myGroupCurrent.clearFocus();
                }
                MyLog.e("FragmentSong", "nextFocusItemPosition : viewGroupCurrent NOT NULL");
            } else {
                MyLog.e("FragmentSong", "nextFocusItemPosition : viewGroupCurrent IS NULL");
            }
            View viewGroupNext = listView.getChildAt(nextPosition - firstIndex);
            if (viewGroupNext != null) {
                GlowView myGroupNext = (GlowView) viewGroupNext.findViewById(R.id.GlowView);
                if (myGroupNext != null) {
                    myGroupNext.setFocusable(true);
                }
                MyLog.e("FragmentSong", "nextFocusItemPosition : viewGroupNext NOT NULL");
            } else {
                MyLog.e("FragmentSong", "nextFocusItemPosition : viewGroupNext IS NULL");
            }
        }
        // Each move checks whether the loader should fetch the next page.
        onCallLoadNext();
        return nextPosition;
    }

    /**
     * Changes neither positionFocus nor the Song flags: it only makes the row's glow view
     * focusable, if on screen, and runs the paging check.
     */
    public int startFocusItemPosition(int position) {
        if (listView == null)
            return -1;
        int firstIndex = listView.getFirstVisiblePosition();
        View viewGroupNext = listView.getChildAt(position - firstIndex);
        if (viewGroupNext != null) {
            GlowView myGroupNext = (GlowView) viewGroupNext.findViewById(R.id.GlowView);
            if (myGroupNext != null) {
                myGroupNext.setFocusable(true);
            }
            MyLog.e("FragmentSong", "startFocusItemPosition : NOT NULL");
        } else {
            MyLog.e("FragmentSong", "startFocusItemPosition : IS NULL");
        }
        onCallLoadNext();
        return position;
    }

    /**
     * Like nextFocusItemPosition but without the clamp or the message check: next is used as
     * given. Callers pass the first visible row or an adapter position that was clicked.
     */
    private void changeFocusItemPosition(int position, int next) {
        setFocusDataOld(position);
        setFocusDataNew(next);
        positionFocus = next;
        listView.smoothScrollToPosition(next);
        int firstIndex = listView.getFirstVisiblePosition();
        View viewGroupCurrent = listView.getChildAt(position - firstIndex);
        if (viewGroupCurrent != null) {
            GlowView myGroupCurrent = (GlowView) viewGroupCurrent.findViewById(R.id.GlowView);
            if (myGroupCurrent != null) {
                myGroupCurrent.clearFocus();
            }
        }
        View viewGroupNext = listView.getChildAt(next - firstIndex);
        if (viewGroupNext != null) {
            GlowView myGroupNext = (GlowView) viewGroupNext.findViewById(R.id.GlowView);
            if (myGroupNext != null) {
                myGroupNext.setFocusable(true);
            }
        }
        onCallLoadNext();
    }
    private void pressDownItem(int position) {
        // Sets the pressed state of the row's glow view, only when the row is on screen and not
        // already pressed.
        int firstIndex = listView.getFirstVisiblePosition();
        View viewParent = listView.getChildAt(position - firstIndex);
        if (viewParent != null) {
            GlowView videoView = (GlowView) viewParent.findViewById(R.id.GlowView);
            if (videoView != null) {
                if(!videoView.isPressed())
                    videoView.setPressed(true);
            }
        }
    }
    private void pressUpItem(int position) {
        // Clears the pressed state of the row's glow view, only when the row is on screen and
        // pressed.
        int firstIndex = listView.getFirstVisiblePosition();
        View viewParent = listView.getChildAt(position - firstIndex);
        if (viewParent != null) {
            GlowView videoView = (GlowView) viewParent.findViewById(R.id.GlowView);
            if (videoView != null) {
                if(videoView.isPressed())
                    videoView.setPressed(false);
            }
        }
    }

    /**
     * Shows on each visible row its 1-based place in the activity playlist, or -1 when it is not
     * queued. A match is either equal index5 values or a playlist id equal to the row's index5.
     */
    private void notifyListView() {
        if (listArraySongs == null)
            return;
        if (listView == null) {
            return;
        }
        if (mainActivity == null)
            return;
        int firstRow = listView.getFirstVisiblePosition();
        int lastRow = listView.getLastVisiblePosition();
        int count = lastRow - firstRow;
        // count is last minus first, so the loop covers every visible row: rows 4 to 9 give i from
        // 0 to 5.
        for (int i = 0; i <= count; i++) {
            View viewParent = listView.getChildAt(i);
            if (viewParent == null) {
                continue;
            }
            MyGroupSong myGroupSong = (MyGroupSong) viewParent.findViewById(R.id.myGroupSong);
            if (myGroupSong == null) {
                continue;
            }
            // Child i maps to adapter index firstRow+i.
            Song song = listArraySongs.get(firstRow + i);
            int pos = -1;
            Playlist listPlayback = mainActivity.getPlaylistIDs();
            if (listPlayback != null) {
                if (listPlayback.size() > 0) {
                    for (int j = 0; j < listPlayback.size(); j++) {
                        Song songPlayback = listPlayback.get(j);
                        if ((songPlayback.getIndex5() == song.getIndex5()) || (songPlayback.getId() == song.getIndex5())) {
                            pos = j;
                            break;
                        }
                    }
                }
            }
            if (pos > -1) {
                // The playlist index is 0-based, so a match at j = 2 is shown as 3.
                pos ++;
                myGroupSong.setOrdinarly(pos);
            }   else {
                myGroupSong.setOrdinarly(-1);
            }
        }
    }

    public void onDestroy() {
        // Stops the dialog, the pending count and search messages and timers, and the loader, so
        // no callback reaches the torn-down views.
        super.onDestroy();
        MyLog.e(TAB, "onDestroy");
        dismissDialog();
        stopLoadTotalSong();
        stopRunSearchDB();
        try {
            if (loadData != null) {
                loadData.cancel(true);
                loadData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MyLog.e(TAB, "onAttach");
        try {
            // The casts run in order and a failure is swallowed. If the activity is not an
            // IBaseFragment, context and mainActivity stay null; if it is not a MainActivity, only
            // mainActivity stays null.
            listener = (IBaseFragment) activity;
            context = getActivity().getApplicationContext();
            mainActivity = (MainActivity) activity;
        } catch (Exception e) {

        }
    }

    public void StopLoadData() {
        // Called before each new load, so only the latest loader is left running.
        if (loadData != null) {
            loadData.cancel(true);
            loadData = null;
        }
    }

    public void OnClearList() {
        MyLog.e(TAB, "OnClearList");
        // Refreshes the list and returns to the top when there are songs.
        if (adapterSong != null) {
            adapterSong.notifyDataSetChanged();
            if (!listArraySongs.isEmpty()) {
                listView.setSelection(0);
            }
        }
    }

    public void OnStartLoad(int type) {
        // Starts a load pass: the counter for OnLoading resets and the list returns to row 0. A
        // group view focuses row 0 and returns before the count check. In plain mode a non-empty
        // search focuses row 0 and an empty one focuses nothing. An empty list or a missing
        // adapter goes straight to the count check.
        countLoadState = 0;
        MyLog.e(TAB, "OnStartLoad==adapterSong=" + adapterSong);
        if (adapterSong != null) {
            adapterSong.notifyDataSetChanged();
            MyLog.d("LoadSongFromDatabase", type + " - notifyDataSetChanged()");
            if (!listArraySongs.isEmpty()) {
                MyLog.d("LoadSongFromDatabase", "smoothScrollToPosition");
                MyLog.d("LoadSongFromDatabase", "getSelectedItemPosition" + listView.getSelectedItemPosition());
                listView.setSelection(0);
                if (!typeFragment.equals("")) {
                    flagNewFrag = false;
                    setFocusDataNew(0);
                    return;
                } else {
                    if (search.equals("")) {
                        flagNewFrag = true;
                    } else {
                        setFocusDataNew(0);
                    }
                    if (flagNewFrag) {
                        flagNewFrag = false;
                    } else {
                        setFocusDataNew(0);
                    }
                }
            }
        }
        startLoadTotalSong();
    }

    public void OnLoading_Fin() {
    }
    public void OnLoading_Full() {

    }

    public void OnLoading_Next() {

    }

    public void OnStartFocus(int position) {

    }

    public void OnLoading() {
        MyLog.e(TAB, "OnLoading=isAdded()=" + isAdded() + "=adapterSong=" + adapterSong);
        // The first visible row is read before the isAdded check; that read needs listView.
        int indexListView = listView.getFirstVisiblePosition();
        if (isAdded()) {
            countLoadState += 1;
            if (adapterSong != null) {
                adapterSong.notifyDataSetChanged();
            }
            try {
                // The first progress callback keeps the selection and moves focus to the first
                // visible row. Later ones select one row further down: first visible 4 gives 5.
                if (countLoadState == 1) {
                    listView.setSelection(indexListView);
                    changeFocusItemPosition(positionFocus, indexListView);
                } else  {
                    listView.setSelection(indexListView + 1);
                }
            } catch (Exception e) {
                listView.setSelection(indexListView);
            }
        }
    }

    public void OnFinishLoad() {
        MyLog.e(TAB, "OnFinishLoad=isAdded()=" + isAdded() + "=adapterSong=" + adapterSong + "=countLoadState=" + countLoadState);
        // Group views check the count again when loading ends. The selection rule mirrors
        // OnLoading: stay put if no progress callback came, else move one row down.
        int indexListView = listView.getFirstVisiblePosition();
        if (isAdded()) {
            if (!typeFragment.equals("")) {
                startLoadTotalSong();
            }
            if (adapterSong != null) {
                adapterSong.notifyDataSetChanged();
            }
            try {
                if (countLoadState == 0) {
                    listView.setSelection(indexListView);
                } else  {
                    listView.setSelection(indexListView + 1);
                }
            } catch (Exception e) {
                listView.setSelection(indexListView);
            }
        }
    }

    public void OnStopLoad(String keySearch) {

    }

    private void setFocusDataOld(int index) {
        // Out-of-range indices, including -1, are ignored.
        if (listArraySongs != null) {
            if (listArraySongs.size() > 0) {
                if (index >= 0 && index < listArraySongs.size()) {
                    listArraySongs.get(index).setIsfocus(false);
                }
            }
        }
    }

    private void setFocusDataNew(int index) {
        // Out-of-range indices are ignored, so focusing row 0 of an empty list does nothing.
        if (listArraySongs != null) {
            if (listArraySongs.size() > 0) {
                if (index >= 0 && index < listArraySongs.size()) {
                    listArraySongs.get(index).setIsfocus(true);
                }
            }
        }
    }

    private void loadStartData() {
        // state2 is set to 2 before each load; the search text is empty.
        state2 = 2;
        MyLog.d("FragmentSong", "==loadStartData=state1=" + state1 + "=state2=" + state2);
        createLoadData(state1, state2, "");
    }

    private void loadSearchData(String search) {
        // Starts a load for the given text and closes any open dialog.
        state2 = 2;
        createLoadData(state1, state2, search);
        dismissDialog();
    }

    private void createLoadData(int state1, int state2, String search) {
        MyLog.d(" ", " ");
        MyLog.d(TAB, "CreateLoadData : " + search);
        // Hides the message, cancels the pending count check and the running loader, then stores
        // the search that handlerTemp and the paging check read.
        if (layoutShowThongBao != null) {
            layoutShowThongBao.setVisibility(View.GONE);
        }
        stopLoadTotalSong();
        StopLoadData();
        this.search = search;


        // In plain mode a blank search builds an empty adapter right away and shows the guideline.
        // Every other case goes through startRunSearchDB.
        if (idFragment.equals("")) {
            if (search == null || search.trim().equals("") || search.trim().equals(" ")) {
                showGuideline();
                listArraySongs = new ArrayList<>();
                adapterSong = new AdapterSearchSong(context, R.layout.item_song_list, listArraySongs, search, mainActivity);
                // Here, and on handlerTemp's blank path, the adapter gets the list height;
                // startRunSearchDB's adapter does not.
                adapterSong.setItemHeight(listView.getHeight());
                adapterSong.setOnAdapterImageListener(new AdapterSearchSong.OnAdapterImageListener() {
                    @Override
                    public void OnItemClick(int position) {
                        changeFocusItemPosition(positionFocus, position);
                        onKeyEnterSongFragment(positionFocus);
                    }

                    @Override
                    public void OnClick_CallPopup(int position) {
                        changeFocusItemPosition(positionFocus, position);
                        if (baseDialog == null) {
                            showItemSongDialog(positionFocus);
                        } else {
                            dismissDialog();
                        }
                    }

                    @Override
                    public void OnFirstClick(int position) {
                        changeFocusItemPosition(positionFocus, position);
                        onKeyFirstSongFragment(positionFocus);
                    }
                });
                listView.setFastScrollEnabled(false);
                listView.setAdapter(adapterSong);
                StopLoadData();
                // Resets the paging throttle so a later load can page at once.
                countLoadNext = 0;
                loadNextTime = 0;
                return;
            }
        }

        startRunSearchDB();
    }

    /**
     * stopLoadTotalSong cancels this timer when it is set. checkTotalCount keeps the last count
     * seen by the handler, -1 with no adapter.
     */
    private Timer timerLoadTotalSong = null;
    private int checkTotalCount = 0;
    private void startLoadTotalSong() {
        // Drops any queued check, then queues one, so at most one runs after the current callback
        // returns.
        stopLoadTotalSong();
        handlerLoadTotalSong.sendEmptyMessage(0);
    }

    private Handler handlerLoadTotalSong = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // count stays -1 with no adapter, which the else branch treats as no songs.
            int count = -1;
            if (adapterSong != null) {
                count = adapterSong.getCount();
            }
            checkTotalCount = count;
            if (count > 0) {
                MyLog.d(" ", " ");
                MyLog.d(" ", " ");
                MyLog.d(TAB, "Co bai hat");
                MyLog.d(" ", " ");
                MyLog.d(" ", " ");

                // A plain view with a blank search keeps the guideline even when the adapter has
                // rows.
                if (idFragment.equals("")) {
                    if (search == null || search.trim().equals("") || search.trim().equals(" ")) {
                        showGuideline();
                        return;
                    }
                }

                layoutShowThongBao.setVisibility(View.GONE);
                // nothingView is blocked when there are five rows or fewer: 5 rows give true, 6
                // give false.
                if (count <= 5) {
                    nothingView.setBlockDisplay(true);
                } else {
                    nothingView.setBlockDisplay(false);
                }
            } else {
                MyLog.d(" ", " ");
                MyLog.d(" ", " ");
                MyLog.d(TAB, "Show khong tim thay bai hat");
                MyLog.d(" ", " ");
                MyLog.d(" ", " ");
                // Zero rows, or no adapter, show the not-found text and block nothingView.
                layoutShowThongBao.setVisibility(View.VISIBLE);
                txtThongBao.setText(context.getResources().getString(R.string.text_thong_bao_1a));
                nothingView.setBlockDisplay(true);
            }
        }
    };

    private void stopLoadTotalSong() {
        if (timerLoadTotalSong != null) {
            timerLoadTotalSong.cancel();
            timerLoadTotalSong = null;
        }
        // Removes queued messages with what 0, the only value startLoadTotalSong sends.
        if(handlerLoadTotalSong != null)
            handlerLoadTotalSong.removeMessages(0);
    }


    private long lastSearch = 0;
    private Timer timerRunSearchDB = null;

    private void stopRunSearchDB() {
        if (timerRunSearchDB != null) {
            timerRunSearchDB.cancel();
            timerRunSearchDB = null;
        }
    }

    private void startRunSearchDB() {
        // Cancels any earlier pending search, so only the newest search reaches handlerTemp.
        stopRunSearchDB();
        timerRunSearchDB = new Timer();
        // The timer only hands the search to handlerTemp: the new list and adapter replace the old
        // ones on the main thread, where the ListView, the keys and the clicks read them.
        final Runnable newSearch = new Runnable() {
            @Override
            public void run() {
                // Each search gets a new thread id, focus on row 0 and a fresh list and adapter.
                IdThread++;
                positionFocus = 0;
                listArraySongs = new ArrayList<>();
                adapterSong = new AdapterSearchSong(context, R.layout.item_song_list, listArraySongs, search, mainActivity);
                adapterSong.setOnAdapterImageListener(new AdapterSearchSong.OnAdapterImageListener() {
                    @Override
                    public void OnItemClick(int position) {
                        changeFocusItemPosition(positionFocus, position);
                        onKeyEnterSongFragment(positionFocus);
                    }

                    @Override
                    public void OnClick_CallPopup(int position) {
                        changeFocusItemPosition(positionFocus, position);
                        if (baseDialog == null) {
                            showItemSongDialog(positionFocus);
                        } else {
                            dismissDialog();
                        }
                    }

                    @Override
                    public void OnFirstClick(int position) {
                        changeFocusItemPosition(positionFocus, position);
                        onKeyFirstSongFragment(positionFocus);
                    }
                });
                // Queued after this runnable, so handleMessage installs the adapter built just
                // above.
                handlerTemp.sendEmptyMessage(0);
            }
        };
        // Runs on the Timer thread with no delay and only posts to handlerTemp.
        timerRunSearchDB.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerTemp.post(newSearch);
            }
        }, 0);

    }

    /**
     * This handler is created on the fragment's thread and applies the adapter built by the search
     * that the timer posts. It then either shows the guideline for an empty search, or starts the
     * database load that fills listArraySongs.
     */
    private Handler handlerTemp = new Handler() {
        public void handleMessage(Message msg) {
            // Installs the new adapter and stops any loader still bound to the old list.
            listView.setFastScrollEnabled(false);
            listView.setAdapter(adapterSong);
            StopLoadData();

            // A blank search in plain mode replaces the adapter once more, with item height set,
            // shows the guideline and starts no loader.
            if (idFragment.equals("")) {
                if (search == null || search.trim().equals("") || search.trim().equals(" ")) {
                    showGuideline();
                    listArraySongs = new ArrayList<>();
                    adapterSong = new AdapterSearchSong(context, R.layout.item_song_list, listArraySongs, search, mainActivity);
                    adapterSong.setItemHeight(listView.getHeight());
                    adapterSong.setOnAdapterImageListener(new AdapterSearchSong.OnAdapterImageListener() {
                        @Override
                        public void OnItemClick(int position) {
                            changeFocusItemPosition(positionFocus, position);
                            onKeyEnterSongFragment(positionFocus);
                        }

                        @Override
                        public void OnClick_CallPopup(int position) {
                            changeFocusItemPosition(positionFocus, position);
                            if (baseDialog == null) {
                                showItemSongDialog(positionFocus);
                            } else {
                                dismissDialog();
                            }
                        }

                        @Override
                        public void OnFirstClick(int position) {
                            changeFocusItemPosition(positionFocus, position);
                            onKeyFirstSongFragment(positionFocus);
                        }
                    });
                    listView.setFastScrollEnabled(false);
                    listView.setAdapter(adapterSong);
                    StopLoadData();
                    countLoadNext = 0;
                    loadNextTime = 0;
                    return;
                }
            }
            // The loader gets the search, the group type and id, the states, the shared list and
            // this search's IdThread, and reports back to this fragment. The paging counters reset
            // so the first near-end move pages at once.
            loadData = new LoadSongFromDatabase(search, typeFragment, idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread);
            loadData.setOnLoadListener(FragmentSong.this);
            loadData.execute();
            countLoadNext = 0;
            loadNextTime = 0;
        }
    };

    private boolean checkNotLetter(String s) {
        // Returns true as soon as any character is a letter; an empty or letter-free string gives
        // false.
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetter(s.charAt(i)))
                return true;
        }
        return false;
    }

    private void onKeyEnterSongFragment(int position) {
        // Opens the song at the index through listener.onClickItem with the "SONG" source; indices
        // outside the list are ignored.
        if (listArraySongs != null && listener != null) {
            if (listArraySongs.size() > 0) {
                if (position >= 0 && position < listArraySongs.size()) {
                    Song song = listArraySongs.get(position);
                    listener.onClickItem(song, "", "SONG", "", -1, 0, 0);
                }
            }
        }
    }

    private void onKeyFirstSongFragment(int position) {
        // Hands the song at the index to listener.onFirstClick with trailing arguments 0, 0;
        // indices outside the list are ignored.
        if (listArraySongs != null && listener != null) {
            if (listArraySongs.size() > 0) {
                if (position >= 0 && position < listArraySongs.size()) {
                    Song song = listArraySongs.get(position);
                    listener.onFirstClick(song, "SONG", -1, 0, 0);
                }
            }
        }
    }

    private void onKeyPlaySongFragment(int position) {
        // Same call as onKeyFirstSongFragment with 99, 99 as the last two arguments.
        if (listArraySongs != null && listener != null) {
            if (listArraySongs.size() > 0) {
                if (position >= 0 && position < listArraySongs.size()) {
                    Song song = listArraySongs.get(position);
                    listener.onFirstClick(song, "SONG", -1, 99, 99);
                }
            }
        }
    }

    @Override
    public void OnUpdateStatusSetting() {

    }

    private void onCallLoadNext() {
        // Pages only when a loader exists and the view is a search or a group; the default list
        // never pages.
        if (listArraySongs == null)
            return;
        if (listView == null) {
            return;
        }
        if (mainActivity == null)
            return;
        int firstRow = listView.getFirstVisiblePosition();
        int lastRow = listView.getLastVisiblePosition();
        // count is last minus first, so firstRow+count equals the last visible row.
        int count = lastRow - firstRow;
        int len = listView.getCount();

        if (loadData == null)
            return;
        int lenSearch = 0;
        if (search != null) {
            if (search.trim().length() > 0) {
                lenSearch = search.trim().length();
            }
        }
        // The threshold is 10 rows from the end, or 8 for a non-blank search or a group view.
        int sizeCallLoad = 10;
        if (lenSearch != 0) {
            sizeCallLoad = 8;
        }
        if (typeFragment.equals("")) {
        } else {
            sizeCallLoad = 8;
        }
        // With 44 rows, threshold 8 and last visible row 37: 37 > 36, so a page is requested.
        if ((firstRow + count) > (len - sizeCallLoad)) {
            if ((search != null && search.trim().length() > 0) || (!typeFragment.equals(""))) {
                // Throttles the requests: the first goes at once, the second after 2000 ms, later
                // ones after 500 ms.
                if (countLoadNext == 0) {
                    loadData.loadNextPage();
                    loadNextTime = System.currentTimeMillis();
                    countLoadNext++;
                } else if (countLoadNext == 1) {
                    if (System.currentTimeMillis() - loadNextTime > timeDelayLoadNext) {
                        loadData.loadNextPage();
                        loadNextTime = System.currentTimeMillis();
                        countLoadNext++;
                    }
                } else  {
                    if (System.currentTimeMillis() - loadNextTime > 500) {
                        loadData.loadNextPage();
                        loadNextTime = System.currentTimeMillis();
                        countLoadNext++;
                    }
                }
            }
        }
    }


    private void showGuideline() {
        MyLog.d(" ", " ");
        MyLog.d(" ", " ");
        MyLog.d(TAB, "showGuideline");
        MyLog.d(" ", " ");
        MyLog.d(" ", " ");
        // Shows the guide text and blocks nothingView; any exception is printed and ignored.
        try {
            layoutShowThongBao.setVisibility(View.VISIBLE);
            txtThongBao.setText(context.getResources().getString(R.string.guide_song));
            nothingView.setBlockDisplay(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

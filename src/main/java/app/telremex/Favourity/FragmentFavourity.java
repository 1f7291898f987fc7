/*
 * Shows the favourite songs stored in the database as a list that is driven by remote-control key
 * callbacks from the host activity. On creation, a one-shot Timer loads the list on a background
 * thread and posts its size to a Handler. The Handler toggles an empty notice, resets focus to row
 * 0 and builds a new adapter. Focus is kept in two places that move together: positionFocus with
 * the isfocus flag on each Song, and the GlowView of the matching visible row. While the
 * application's dialog-focus flag is set, direction and enter keys go to the popup dialog instead
 * of the list.
 */
package app.telremex.Favourity;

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

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.GlowView;
import app.telremex.CustomView.MyGroupSong;
import app.telremex.CustomView.TitleView;
import app.telremex.Dialog.BaseDialog;
import app.telremex.FragImage.NothingView;
import app.telremex.Fragment.Song.AdapterSearchSong;
import app.telremex.Listener.IBaseFragment;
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

public class FragmentFavourity extends BaseFragment implements OnMainFragmentListener {

    /**
     * Log tag passed to every MyLog call in this class.
     */
    private final String TAB = "FragmentFavourity";
    /**
     * Host activity cast in onAttach; it receives item clicks, first-clicks and favourite changes,
     * and stays null if the cast fails.
     */
    private IBaseFragment listener;
    private Context context;
    private BaseDialog baseDialog;
    /**
     * Stays null until the first load; after that it is shared by the adapter, the focus helpers
     * and the removal path, and its indexes are the list's adapter positions.
     */
    private ArrayList<Song> listArraySongs = null;
    private AdapterSearchSong adapterSong = null;
    private MainActivity mainActivity;
    private int IdThread = 0;
    private String typeFragment = "";
    private String idFragment = "";
    private String search = "";
    private boolean flagNewFrag = true;
    // VARIABLES ITEM FOCUS
    private int positionFocus = 0, positionScroll = -1;
    /**
     * Set when NothingView clicks or scrolls the list and cleared by direction keys, so only those
     * scrolls move focus when the list comes to rest.
     */
    private boolean isScrollState = false;
    private NothingView nothingView;
    protected LinearLayout layoutShowThongBao;
    private TitleView titleView;
    protected ListView listView;
    /**
     * Start of the 1500 ms window in which showItemSongDialog refuses to open.
     */
    private long lastTimeShowDialog = 0;
    private int state1, state2;
    /**
     * One-shot timer that runs createLoadData off the UI thread; stopLoadTotalSong cancels it.
     */
    private Timer timerLoadTotalSong = null;
    // khoi tao check tong so bai hat o database
    private int checkTotalCount = 0;

    public FragmentFavourity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song, container, false);
        layoutShowThongBao = (LinearLayout) rootView.findViewById(R.id.layoutShowThongBao);
        titleView = (TitleView) rootView.findViewById(R.id.txtTitleView);
        listView = (ListView) rootView.findViewById(R.id.listview);
        nothingView = (NothingView) rootView.findViewById(R.id.nothingView);
        // NothingView gives a second way to navigate: up and down jump five rows, and its scroll
        // callback moves the list by an offset.
        nothingView.setOnNoThingListener(new NothingView.OnNoThingListener() {
            @Override
            public void OnNoThingClick() {
                // Clears the flag on the focused song and arms isScrollState, so the next idle
                // scroll moves focus to the first visible row.
                setFocusDataOld(positionFocus);
                isScrollState = true;
            }

            @Override
            public void OnUpItem() {
                // A jump that would leave the list is ignored rather than clamped, because
                // nextFocusItemPosition returns -1 without moving.
                nextFocusItemPosition(positionFocus, -5);
            }

            @Override
            public void OnDownItem() {
                nextFocusItemPosition(positionFocus, 5);
            }

            @Override
            public void OnScrollList(int posScroll) {
                if (listView != null) {
                    isScrollState = true;
                    listView.smoothScrollByOffset(posScroll);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Focus follows the list only for scrolls started outside the direction keys, and
                // only when the focused row has left the screen. Example: focus 3 and first
                // visible 12, so focus moves to 12 once the scroll is idle.
                if (positionScroll != -1 && isScrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        changeFocusItemPosition(positionFocus, positionScroll);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with first visible 12 and 8 rows visible, rows 12 to 19 are on screen.
                // Focus 3 falls outside, so positionScroll becomes 12; focus 15 gives -1.
                if (positionFocus < firstVisibleItem || positionFocus >= firstVisibleItem + visibleItemCount) positionScroll = firstVisibleItem;
                else positionScroll = -1;
            }
        });

        // The adapter is set only when the Handler runs, so key moves before then find no adapter
        // and return -1.
        loadStartData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a load that has not started yet; an open popup is dismissed as well.
        stopLoadTotalSong();
        if (baseDialog != null) {
            baseDialog.dismissDialog();
        }
    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {
        MyLog.i(TAB, "OnDirectionKey : " + keyCode);
        // Keys go to the popup instead of the list while the application flag marks the dialog as
        // focused.
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(event, keyCode);
        } else {
            isScrollState = false;
            // Left and right leave focus unchanged but still reach the scroll below.
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) nextFocusItemPosition(positionFocus, -1);
                else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    nextFocusItemPosition(positionFocus, 1);
                }
            }
            // Brings the focused row back on screen after any move.
            if (listView != null) listView.smoothScrollToPosition(positionFocus);
        }
    }

    @Override
    public void OnOtherKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            nextFocusItemPosition(positionFocus, 5);
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            nextFocusItemPosition(positionFocus, -5);
        } else if (keyCode == KeyEvent.KEYCODE_INSERT) {
            onKeyFirstSongFragment(positionFocus);
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            onKeyPlaySongFragment(positionFocus);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // MENU toggles the popup: it opens one when none exists and closes it otherwise.
            if (baseDialog == null) showItemSongDialog(positionFocus);
            else dismissDialog();
        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
        }
        if (listView != null) listView.smoothScrollToPosition(positionFocus);
    }

    @Override
    public void OnKeyEnterDown() {
        if (MyApplication.isFocusDialogFragment) {
            // A KeyEvent action of 0 is ACTION_DOWN; the enter-up path below sends 1, ACTION_UP.
            sendListenerToDialog(new KeyEvent(0, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
        } else {
            pressDownItem(positionFocus);
        }
    }

    @Override
    public void OnKeyEnterUp() {
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(new KeyEvent(1, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
        } else {
            // Releases the pressed look first, then opens the focused song through the listener.
            pressUpItem(positionFocus);
            onKeyEnterSongFragment(positionFocus);
        }
    }

    @Override
    public void OnUpdateFragment() {
        // Refreshes only the playlist numbers shown on the visible rows; the data is not reloaded.
        notifyListView();
    }

    @Override
    public void OnEnterBack() {
    }

    @Override
    public void OnClearFocus() {
        dismissDialog();
    }

    @SuppressWarnings("deprecation")
    private void showItemSongDialog(int focus) {
        // Rejects a repeat request within 1500 ms of lastTimeShowDialog.
        if (System.currentTimeMillis() - lastTimeShowDialog < 1500)
            return;
        if (baseDialog == null) {
            final int _focus = focus;
            int posFirst = listView.getFirstVisiblePosition();
            // The child index is the adapter position minus the first visible position. A row that
            // is off screen gives null and no dialog opens.
            final View viewFocus = listView.getChildAt(focus - posFirst);

            if (viewFocus == null) return;
            int location[] = new int[2];
            viewFocus.getLocationOnScreen(location);
            int x = location[0];
            // The popup is anchored at the row's vertical middle, with x at the screen left plus
            // getRight. Example: a row at (40, 300) with height 80 and right 640 gives y = 340 and
            // x = 680.
            int y = (int) (location[1] + (viewFocus.getHeight() * 0.5));

            x = x + viewFocus.getRight();
            final Song song = listArraySongs.get(focus);

            // Note the argument order: y comes before x.
            baseDialog = new DialogItemFavourity(y, x, context, getActivity().getWindow());

            baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
                @Override
                public void OnShowDialog() {
                }

                @Override
                public void OnFinishDialog() {
                    // Clearing the reference lets MENU open a new popup and stops key forwarding.
                    baseDialog = null;
                }
            });

            ((DialogItemFavourity) baseDialog).setOnDialogItemSongListener(new DialogItemFavourity.OnDialogItemSongListener() {
                @Override
                public void OnItemClick(int selected) {
                    if (baseDialog != null) {
                        // The reference is dropped before the action runs, so later keys are no
                        // longer forwarded to this dialog.
                        baseDialog = null;

                        // Choice 1 sends the song to the listener as a first-click; choice 2
                        // removes it from the favourites.
                        if (selected == 1) {
                            onKeyFirstSongFragment(_focus);
                        } else if (selected == 2) {

                            // Chuyen mat dang focus ve item
                            setFocusDataOld(_focus);

                            // Writes the favourite flag as false, passing the id and typeABC as
                            // strings.
                            DBInterface.DBSetFavouriteSong("" + song.getId(), "" + song.getTypeABC(), false, context);
                            listArraySongs.remove(_focus);
                            if (listener != null) {
                                listener.OnClickFavourite(song, false, "FAVOURITY");
                            }

                            // If the last row was removed, focus steps up one row. Example: with 5
                            // songs, removing index 4 leaves 4 songs, so focus goes to 3. Any
                            // other index keeps the same position, which now holds the next song.
                            if (listArraySongs.size() > 0) {
                                if (_focus >= listArraySongs.size()) {
                                    setFocusDataNew(_focus - 1);
                                    positionFocus--;
                                    listView.setSelection(positionFocus);
                                } else {
                                    setFocusDataNew(_focus);
                                    listView.setSelection(_focus);
                                }
                            }
                            adapterSong.notifyDataSetChanged();
                            // listenerRelpy, when set, is told the new favourite count.
                            if (listenerRelpy != null && listArraySongs != null) {
                                listenerRelpy.OnUpdateFavourity(listArraySongs.size());
                            }

                            // database đã xóa bai hat
                            Message msg = new Message();
                            Bundle dataMessage = new Bundle();
                            dataMessage.putInt("TotalSong", listArraySongs.size());
                            msg.setData(dataMessage);
                            handlerLoadTotalSong.sendMessage(msg);

                        }
                    }
                }
            });
            baseDialog.showDialog();
        }
    }

    private void sendListenerToDialog(KeyEvent event, int keyCode) {
        // Ignored when no popup is open.
        if (baseDialog != null) baseDialog.OnReceiveDpadFromMain(event, keyCode);
    }

    private void dismissDialog() {
        if (baseDialog != null) baseDialog.dismissDialog();
    }

    /**
     * Returns the new index, or -1 with nothing changed when there is no adapter or the target is
     * out of range. Example: with 10 rows, focus 7 and +5 gives 12, so the result is -1 and
     * page-down stops short of the end.
     */
    private int nextFocusItemPosition(int position, int next) {
        MyLog.e(TAB, "nextFocusItemPosition : position = " + position + " -- next = " + next);
        if (listView == null || listView.getAdapter() == null) return -1;
        next = position + next;
        if (next >= listView.getAdapter().getCount() || next < 0) return -1;
        positionFocus = next;

        // The Song flags are updated even for rows that are off screen, so their views show the
        // right state once they scroll into view.
        setFocusDataOld(position);
        setFocusDataNew(next);

        listView.smoothScrollToPosition(next);
        int posFirst = listView.getFirstVisiblePosition();
        // A row that is not currently laid out gives null, and only the Song flags change for it.
        View viewCurrent = listView.getChildAt(position - posFirst);
        if (viewCurrent != null) {
            GlowView glowView = (GlowView) viewCurrent.findViewById(R.id.GlowView);
            if (glowView != null) glowView.clearFocus();
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent NOT NULL");
        } else {
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent IS NULL");
        }
        View viewNext = listView.getChildAt(next - posFirst);
        if (viewNext != null) {
            GlowView glowView = (GlowView) viewNext.findViewById(R.id.GlowView);
            if (glowView != null) glowView.setFocusable(true);
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext NOT NULL");
        } else {
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext IS NULL");
        }

        return next;
    }

    /**
     * Only marks the row's GlowView focusable; positionFocus and the Song flags are left as they
     * are.
     */
    public int startFocusItemPosition(int position) {
        if (listView == null) return -1;
        int posFirst = listView.getFirstVisiblePosition();
        View viewCurrent = listView.getChildAt(position - posFirst);
        if (viewCurrent != null) {
            GlowView glowView = (GlowView) viewCurrent.findViewById(R.id.GlowView);
            if (glowView != null) glowView.setFocusable(true);
            MyLog.e(TAB, "startFocusItemPosition : NOT NULL");
        } else {
            MyLog.e(TAB, "startFocusItemPosition : IS NULL");
        }
        return position;
    }

    /**
     * Unlike nextFocusItemPosition, this does no range check and has no return value; the
     * scroll-idle and adapter-click paths pass positions that come from the list itself.
     */
    private void changeFocusItemPosition(int current, int position) {
        setFocusDataOld(current);
        setFocusDataNew(position);

        positionFocus = position;
        listView.smoothScrollToPosition(position);
        int posFirst = listView.getFirstVisiblePosition();
        View viewGroup = listView.getChildAt(current - posFirst);
        if (viewGroup != null) {
            GlowView glowView = (GlowView) viewGroup.findViewById(R.id.GlowView);
            if (glowView != null) glowView.clearFocus();
        }
        viewGroup = listView.getChildAt(position - posFirst);
        if (viewGroup != null) {
            GlowView glowView = (GlowView) viewGroup.findViewById(R.id.GlowView);
            if (glowView != null) glowView.setFocusable(true);
        }

    }

    private void pressDownItem(int position) {
        int posFirst = listView.getFirstVisiblePosition();
        View viewCurrent = listView.getChildAt(position - posFirst);
        if (viewCurrent != null) {
            GlowView glowView = (GlowView) viewCurrent.findViewById(R.id.GlowView);
            // The isPressed check avoids setting the pressed state again; pressUpItem mirrors it
            // for release.
            if (glowView != null && !glowView.isPressed()) glowView.setPressed(true);
        }
    }

    private void pressUpItem(int position) {
        int posFirst = listView.getFirstVisiblePosition();
        View viewCurrent = listView.getChildAt(position - posFirst);
        if (viewCurrent != null) {
            GlowView glowView = (GlowView) viewCurrent.findViewById(R.id.GlowView);
            if (glowView != null && glowView.isPressed()) glowView.setPressed(false);
        }
    }

    /**
     * Notify data listview
     */
    private void notifyListView() {
        MyLog.e(TAB, "notifyListView - 0");
        if (listArraySongs != null && listView != null && mainActivity != null) {
            MyLog.e(TAB, "notifyListView - 1");

            // Child i of the ListView is adapter position posStart + i, so the loop covers only
            // rows on screen.
            int posStart = listView.getFirstVisiblePosition();
            int count = listView.getLastVisiblePosition() - posStart;
            for (int i = 0; i <= count; i++) {
                View v = listView.getChildAt(i);
                if (v != null) {
                    MyLog.e(TAB, "notifyListView - 2");

                    MyGroupSong myGroupSong = (MyGroupSong) v.findViewById(R.id.myGroupSong);
                    if (myGroupSong != null) {

                        Song itemSong = listArraySongs.get(posStart + i);
                        Playlist playlist = mainActivity.getPlaylistIDs();
                        MyLog.e(TAB, "notifyListView - 3 : " + (playlist != null ? String.valueOf(playlist.size()) : "null"));

                        int ordinarly = -1;
                        if (playlist != null && playlist.size() > 0) {
                            for (int j = 0; j < playlist.size(); j++) {
                                Song itemP = playlist.get(j);
                                // A song matches when the playlist entry has the same index5, or
                                // when the entry's id equals the song's index5; the first match
                                // wins.
                                if (itemP.getIndex5() == itemSong.getIndex5() || itemP.getId() == itemSong.getIndex5()) {
                                    ordinarly = j;
                                    break;
                                }
                            }
                        }
                        MyLog.e(TAB, "notifyListView - 4 : " + ordinarly);

                        // getOrdinarly is compared with the one-based number, so a match at index
                        // 0 is stored as 1 and -1 means not in the playlist.
                        if ((ordinarly != -1 ? ordinarly + 1 : -1) != myGroupSong.getOrdinarly()) {
                            if (ordinarly != -1) {
                                ordinarly++;
                                myGroupSong.setOrdinarly(ordinarly);
                            } else {
                                myGroupSong.setOrdinarly(-1);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the cast types, the exception is swallowed and
            // the fields stay null. The click helpers check listener, and notifyListView checks
            // mainActivity.
            listener = (IBaseFragment) activity;
            context = getActivity().getApplicationContext();
            mainActivity = (MainActivity) activity;
        } catch (Exception e) {

        }
    }

    //////////////////////SET FOCUS/////////////////////////
    private void setFocusDataOld(int position) {
        // Positions at or past the end of the list, and an empty or null list, are ignored.
        if (listArraySongs != null && listArraySongs.size() > 0 && position < listArraySongs.size()) {
            listArraySongs.get(position).setIsfocus(false);
        }
    }

    private void setFocusDataNew(int position) {
        if (listArraySongs != null && listArraySongs.size() > 0 && position < listArraySongs.size()) {
            listArraySongs.get(position).setIsfocus(true);
        }
    }

    //////////////////////DATA ADAPTER/////////////////////
    private void loadStartData() {
        // Cancelling first keeps at most one load pending when this is called again.
        stopLoadTotalSong();
        timerLoadTotalSong = new Timer();
        // Runs after 1 ms on the Timer's own thread, so the database query stays off the UI
        // thread.
        timerLoadTotalSong.schedule(new TimerTask() {
            @Override
            public void run() {
                createLoadData();
            }
        }, 1);
    }

    private void createLoadData() {
        MyLog.e(" ", " ");
        MyLog.e(TAB, "CreateLoadData : " + search);
        IdThread++;
        // The old list is emptied before the new query result replaces it.
        if (listArraySongs != null) {
            listArraySongs.clear();
            adapterSong.notifyDataSetChanged();
        }

        listArraySongs = DBInterface.DBGetFavouriteSongList(0, 0, context);

        // database đa load xong
        Message msg = new Message();
        Bundle dataMessage = new Bundle();
        dataMessage.putInt("TotalSong", listArraySongs.size());
        msg.setData(dataMessage);
        handlerLoadTotalSong.sendMessage(msg);
    }

    private void stopLoadTotalSong() {
        if (timerLoadTotalSong != null) {
            timerLoadTotalSong.cancel();
            timerLoadTotalSong = null;
        }
    }

    private void onKeyEnterSongFragment(int position) {
        if (listArraySongs != null && listener != null) {
            // Needs a non-empty list and a listener; otherwise the key does nothing.
            if (listArraySongs.size() > 0 && position >= 0 && position <= listArraySongs.size()) {
                Song itemSong = listArraySongs.get(position);
                listener.onClickItem(itemSong, "", "SONG", "", -1, 0, 0);
            }
        }
    }

    private void onKeyFirstSongFragment(int position) {
        if (listArraySongs != null && listener != null) {
            if (listArraySongs.size() > 0 && position >= 0 && position <= listArraySongs.size()) {
                Song itemSong = listArraySongs.get(position);
                // Same callback as the play key, but with 0, 0 as the last two arguments where
                // play passes 99, 99.
                listener.onFirstClick(itemSong, "SONG", -1, 0, 0);
            }
        }
    }

    private void onKeyPlaySongFragment(int position) {
        if (listArraySongs != null && listener != null) {
            if (listArraySongs.size() > 0 && position >= 0 && position <= listArraySongs.size()) {
                Song itemSong = listArraySongs.get(position);
                listener.onFirstClick(itemSong, "SONG", -1, 99, 99);
            }
        }
    }

    @Override
    public void OnKeyboardClick(String keyboard) {
        MyLog.i(TAB, "OnKeyboardClick : " + keyboard);

    }

    @Override
    public void OnStartFocus(int position) {

    }

    @Override
    public void OnUpdateStatusSetting() {

    }

    /**
     * A Handler created with the fragment, so its messages run on the thread that built the
     * fragment, and the views can be changed here.
     */
    private Handler handlerLoadTotalSong = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            int TotalSong = data.getInt("TotalSong");
            checkTotalCount = TotalSong;
            // INVISIBLE hides the notice but keeps its layout space.
            if (TotalSong > 0) {
                layoutShowThongBao.setVisibility(View.INVISIBLE);
            } else {
                layoutShowThongBao.setVisibility(View.VISIBLE);
            }
            // With five or fewer songs, NothingView display is blocked. Example: 5 blocks it, 6
            // allows it.
            if (TotalSong <= 5) {
                nothingView.setBlockDisplay(true);
            } else {
                nothingView.setBlockDisplay(false);
            }
            // Each load or removal moves focus back to row 0, clearing the old Song flag first.
            setFocusDataOld(positionFocus);
            positionFocus = 0;
            setFocusDataNew(positionFocus);
            // A new adapter is built over the list each time, with the empty search string.
            adapterSong = new AdapterSearchSong(context, R.layout.item_playlist_list, listArraySongs, search, mainActivity);
            adapterSong.setOnAdapterImageListener(new AdapterSearchSong.OnAdapterImageListener() {

                @Override
                public void OnItemClick(int position) {
                    // Every adapter click moves focus to the clicked row first, so the action that
                    // follows works on positionFocus.
                    changeFocusItemPosition(positionFocus, position);
                    onKeyEnterSongFragment(positionFocus);
                }

                @Override
                public void OnClick_CallPopup(int position) {
                    changeFocusItemPosition(positionFocus, position);
                    if (baseDialog == null) showItemSongDialog(positionFocus);
                    else dismissDialog();
                }

                @Override
                public void OnFirstClick(int position) {
                    changeFocusItemPosition(positionFocus, position);
                    onKeyFirstSongFragment(positionFocus);
                }
            });
            // Fast scroll stays off before the new adapter is set.
            listView.setFastScrollEnabled(false);
            listView.setAdapter(adapterSong);
        }
    };
}

/*
 * Shows the activity's playlist as a portrait list and moves one highlighted row through it in
 * response to remote keys, taps and the touch and scroll gestures of a NothingView overlay. The
 * highlighted row is tracked as positionFocus, mirrored into each Song's focus flag, and, when
 * that row is on screen, into its PortraitGlowView. A per-row popup (DialogItemSong) can take over
 * input: while MyApplication.isFocusDialogFragment is set, direction and enter keys are forwarded
 * to the popup and most list handlers return early. Favourite toggles update the shared favourites
 * list and the adapter, then write to the database on a Timer thread. OnPlaylistChange re-syncs
 * focus, the empty-list notice and the overlay after the activity's playlist changes.
 */
package app.telremex.Fragment.Playlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.TitleView;
import app.telremex.Dialog.BaseDialog;
import app.telremex.FragImage.NothingView;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.karaokeMP4SB.KeyObject;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.OnMainPlaylistListener;
import app.telremex.params.Song;
import app.zalsalio.Search.Playlist.PortraitAdapterPlaylist;
import app.zalsalio.Search.Playlist.PortraitMyGroupPlaylistSong;
import app.zalsalio.Search.Song.PortraitGlowView;

import com.telremex.karaoke.Playlist;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentPlaylistPortrait extends BaseFragment implements OnMainPlaylistListener {

    private final String TAB = "FragmentPlaylistPortrait";

    private View viewPlaylist = null;
    private IBaseFragment listener = null;
    private Context context;
    private BaseDialog baseDialog;
    private NothingView nothingView;

    private RelativeLayout mainLayout;
    protected ListView listView;
    protected LinearLayout layoutShowThongBao;
    /**
     * Row positions used everywhere in this class are indexes into this list, which is also what
     * the adapter is built from.
     */
    private ArrayList<Song> listArraySongs = null;
    /**
     * Favourite songs of the playlist, tested with contains() and so with Song.equals; the same
     * list is handed to the adapter through its constructor and setArrayFvList. It is never
     * cleared here, only added to or removed from.
     */
    private ArrayList<Song> listArrayFvSongs = new ArrayList<>();
    private PortraitAdapterPlaylist adapterSong = null;
    /**
     * Index of the highlighted row; starts at 0, and nextFocusItemPosition keeps it within 0 to
     * count - 1.
     */
    private int positionFocus = 0;
    /**
     * Playlist size at the last load or change; OnPlaylistChange compares it with the new size to
     * see whether rows were removed.
     */
    private int listSize = 0;
    /**
     * First visible row while the focused row is off screen, or -1 while it is on screen; written
     * in onScroll and read when scrolling goes idle.
     */
    private int positionScroll = -1;
    /**
     * True when the last movement came from the touch overlay, false after a D-pad key, so only
     * touch-driven scrolling pulls focus into the visible area.
     */
    boolean isScrollState = false;

    private TitleView titleView;

    /**
     * Time in ms of the last popup attempt; showItemSongDialog ignores calls made within 1500 ms
     * of it.
     */
    private long lastTimeShowDialog = 0;
    /**
     * Counter that gives each created popup an id, used in log output.
     */
    private int idDialog = 0;

    private MainActivity mainActivity;

    /**
     * One-shot flag set by a row tap and cleared by the next changeFocusItemPosition call.
     */
    boolean isItemClick = false;

    public FragmentPlaylistPortrait() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MyLog.e(TAB, "onAttach");
        // The host must be both an IBaseFragment and a MainActivity; a failed cast is swallowed
        // and leaves that field and the ones assigned after it unset.
        try {
            listener = (IBaseFragment) activity;
            context = getActivity().getApplicationContext();
            mainActivity = (MainActivity) activity;
        } catch (Exception ex) {
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Closes any open popup, clears the focus flag on every song and refreshes the adapter, so
        // no row is drawn highlighted afterwards.
        try {
            dismissDialog();
            if (listArraySongs != null && listArraySongs.size() > 0) {
                for (Song item : listArraySongs) {
                    item.setIsfocus(false);
                }
            }

            if (adapterSong != null) adapterSong.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPlaylist = inflater.inflate(R.layout.fragment_playlist_portrait, container, false);
        layoutShowThongBao = viewPlaylist.findViewById(R.id.layoutShowThongBao);
        mainLayout = viewPlaylist.findViewById(R.id.mainLayout);
        listView = viewPlaylist.findViewById(R.id.listview);

        titleView = viewPlaylist.findViewById(R.id.txtTitleView);
        nothingView = viewPlaylist.findViewById(R.id.nothingView);
        // Overlay callbacks: a tap hands focus over to scroll mode, up and down move focus by five
        // rows, and scroll gestures scroll the list.
        nothingView.setOnNoThingListener(new NothingView.OnNoThingListener() {
            @Override
            public void OnNoThingClick() {
                // Only the song's focus flag is cleared; positionFocus is kept, so the next idle
                // scroll can move focus from it.
                setFocusDataOld(positionFocus);
                isScrollState = true;
            }

            @Override
            public void OnUpItem() {
                // With a popup open, the up gesture closes the popup instead of moving focus.
                if(MyApplication.isFocusDialogFragment) {
                    dismissDialog();
                    MyApplication.isFocusDialogFragment = false;
                    return;
                }
                nextFocusItemPosition(positionFocus, -5);
            }

            @Override
            public void OnDownItem() {
                nextFocusItemPosition(positionFocus, 5);
            }

            @Override
            public void OnScrollList(int levels) {
                if(MyApplication.isFocusDialogFragment) {
                    return;
                }

                if (listView != null) {
                    isScrollState = true;
                    // smoothScrollByOffset counts list items, so a gesture of 3 levels scrolls by
                    // 6 rows.
                    listView.smoothScrollByOffset(levels * 2);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(MyApplication.isFocusDialogFragment) {
                    return;
                }

                // When touch scrolling stops with the focused row off screen, focus jumps to the
                // first visible row. For example, with focus on row 2 and rows 10 to 17 on screen,
                // positionScroll is 10 and focus moves from 2 to 10.
                if (positionScroll != -1 && isScrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        changeFocusItemPosition(positionFocus, positionScroll);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(MyApplication.isFocusDialogFragment) {
                    return;
                }

                // positionScroll stays -1 while the focused row is still on screen, so an idle
                // state does not move focus. The bound excludes firstVisibleItem +
                // visibleItemCount, so a focus one row past the last visible row counts as off
                // screen.
                if (positionFocus >= firstVisibleItem && positionFocus < firstVisibleItem + visibleItemCount) {
                    positionScroll = -1;
                } else {
                    positionScroll = firstVisibleItem;
                }
            }
        });
        processApplyTheme();
        // Runs after all listeners are attached, so the first load can highlight row 0 at once.
        loadStartData();
        return viewPlaylist;
    }

    protected void loadStartData() {
        createLoadData();
    }

    /**
     * Resets focus to 0, reads the playlist from the activity, adds its favourites to
     * listArrayFvSongs, builds the adapter with its row callbacks, then either highlights row 0 or
     * shows the empty notice. Any exception is printed and leaves the list partly set up.
     */
    private void createLoadData() {
        MyLog.e(TAB, "CreateLoadData : ");
        try {
            positionFocus = 0;
            listArraySongs = mainActivity.getPlaylistIDs();
            MyLog.d("FragmentPlaylistPortrait","===loadStartData3=="+listArraySongs.size()+"=="+listArrayFvSongs.size());
            for (Song song : listArraySongs) {
                // The contains() check keeps repeated loads from adding the same favourite twice,
                // since the list is never emptied.
                if (song.isFavourite() && !listArrayFvSongs.contains(song)) {
                    listArrayFvSongs.add(song);
                }
            }
            MyLog.d("FragmentPlaylistPortrait","===loadStartData4=="+listArrayFvSongs.size());
            adapterSong = new PortraitAdapterPlaylist(context, R.layout.item_playlist_list_portrait, listArraySongs, listArrayFvSongs, mainActivity);
            adapterSong.setOnPortraitAdapterImageListener(new PortraitAdapterPlaylist.OnPortraitAdapterImageListener() {
                @Override
                public void OnItemClick(int position) {
                    MyLog.d("FragmentPlaylistPortrait","==OnItemClick=="+position+"=positionFocus="+positionFocus);
                    // Focus moves to the tapped row before the song is played, and the flag marks
                    // this change as coming from a tap.
                    isItemClick = true;
                    changeFocusItemPosition(positionFocus, position);
                    onKeyPlaySongFragment(position);
                }

                @Override
                public void OnClick_CallPopup(int position) {
                    changeFocusItemPosition(positionFocus, position);
                    // A second popup is not opened while one already exists.
                    if (baseDialog == null)
                        showItemSongDialog(position);
                }

                @Override
                public void OnFirstClick(int position) {
                    changeFocusItemPosition(positionFocus, position);
                    // Passes positionFocus as set by the preceding call rather than the raw
                    // position.
                    onKeyFirstSongFragment(positionFocus);
                }

                @Override
                public void OnFavoriteClick(int position) {
                    Song song = listArraySongs.get(position);
                    if (song == null) return;
                    // The state before the toggle is read from listArrayFvSongs, not from
                    // song.isFavourite(). For example, a song not in that list gives bFavorite
                    // false, so it becomes a favourite, is added and the count rises by one.
                    boolean bFavorite = listArrayFvSongs.contains(song);
                    song.setFavourite(!bFavorite);
                    int id = song.getId();
                    int typeSong = song.getIndex5();
                    int type = song.getMediaType().ordinal();
                    // Same song listed more than once in the playlist: toggle all copies
                    try {
                        for (int i = 0; i < listArraySongs.size(); i++) {
                            if (i != position) {
                                Song item2 = listArraySongs.get(i);
                                // Copies are matched by id, getIndex5 and media type; each copy's
                                // flag comes from its own membership, while its membership follows
                                // the tapped song's previous state.
                                if (item2.getId() == id && item2.getIndex5() == typeSong && item2.getMediaType().ordinal() == type) {
                                    item2.setFavourite(!listArrayFvSongs.contains(item2));
                                    if (bFavorite) {
                                        listArrayFvSongs.remove(item2);
                                    } else {
                                        listArrayFvSongs.add(item2);
                                    }
                                }
                            }

                        }
                    } catch (Exception ex) {
                    }
                    // The activity's favourite total is adjusted by one and passed later to
                    // OnUpdateFavourity.
                    int cnt = mainActivity.getTotalListfv();
                    if (bFavorite) {
                        cnt--;
                        listArrayFvSongs.remove(song);
                    } else {
                        cnt++;
                        listArrayFvSongs.add(song);
                    }
                    listView.getFirstVisiblePosition();
                    if (adapterSong != null) {
                        adapterSong.setArrayFvList(listArrayFvSongs);
                    }
                    // Repaints only the favourite icons of the visible rows instead of rebuilding
                    // the whole list.
                    notifyListView();
                    final int tam = cnt;
                    // The database write and the count callback run on a Timer thread 1 ms later,
                    // off the UI thread. Each toggle creates a new Timer, which its task cancels.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The database row is keyed by id and getTypeABC as strings, and the
                            // flag written is the song's state at the time the task runs.
                            DBInterface.DBSetFavouriteSong(song.getId() + "", song.getTypeABC() + "", song.isFavourite(), context);
                            if (listenerRelpy != null)
                                listenerRelpy.OnUpdateFavourity(tam);
                            timer.cancel();
                        }
                    }, 1);
                }

                @Override
                public void OnDownYouTubeClick(int position) {
                    Song song = listArraySongs.get(position);
                    if (listenerRelpy != null)
                        listenerRelpy.OnDownYouTube(song);
                }

                @Override
                public void OnDeleteSongClick(int position) {
                    Song song = listArraySongs.get(position);
                    mainActivity.deleteSong(song, true);
                }

                @Override
                public void OnRemoveSongClick(int position) {
                    onKeyDeleteSongFragment(position);
                }

                @Override
                public void OnCallBluetooth() {
                    // The confirmation dialog's id and its three strings are all passed straight
                    // to the activity.
                    mainActivity.showDialogConfirmAsk(1, context.getResources().getString(R.string.dlg_msg_ask_2_a), context.getResources().getString(R.string.dlg_msg_ask_2_b), context.getResources().getString(R.string.dlg_msg_ask_2_c));
                }
            });
            listView.setFastScrollEnabled(false);
            listView.setAdapter(adapterSong);
            // With songs present: hide the empty notice, go to the top and highlight row 0.
            if (mainActivity.getPlaylistIDs().size() > 0) {
                layoutShowThongBao.setVisibility(View.INVISIBLE);
                listView.smoothScrollToPosition(0);
                listView.setSelection(0);
                setFocusDataNew(0);
            } else {
                layoutShowThongBao.setVisibility(View.VISIBLE);
            }
            // Recorded so OnPlaylistChange can tell whether the list shrank.
            listSize = mainActivity.getPlaylistIDs().size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void OnDirectionKey(KeyEvent event, int keyCode) {
        try {
            if (listView == null) return;
            // While the popup holds focus, every direction key goes to it and the list does not
            // move.
            if(MyApplication.isFocusDialogFragment) {
                sendListenerToDialog(event, keyCode);
                return;
            }
            // Cleared so that an idle scroll after a key press does not pull focus to the first
            // visible row.
            isScrollState = false;
            // Left and right do nothing; up and down move focus by one row, clamped at both ends.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            } else  if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                nextFocusItemPosition(positionFocus, -1);
                listView.smoothScrollToPosition(positionFocus);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                nextFocusItemPosition(positionFocus, 1);
                listView.smoothScrollToPosition(positionFocus);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Page keys move focus by five rows; the other keys act on the focused row. Unlike direction
     * keys, these are not forwarded to an open popup; back only closes the popup when it holds
     * focus.
     */
    public void OnOtherKey(int keyCode) {
        try {
            if (listView == null) return;
            if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                nextFocusItemPosition(positionFocus, 5);
                listView.smoothScrollToPosition(positionFocus);
            } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                nextFocusItemPosition(positionFocus, -5);
                listView.smoothScrollToPosition(positionFocus);
            } else if (keyCode == KeyEvent.KEYCODE_INSERT) {
                onKeyFirstSongFragment(positionFocus);
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                onKeyPlaySongFragment(positionFocus);
            } else if (KeyObject.isDeleteKey(keyCode)) {
                onKeyDeleteSongFragment(positionFocus);
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                onCallQuickPopup(positionFocus);
            } else if(KeyObject.isBackKey(keyCode) && MyApplication.isFocusDialogFragment) {
                dismissDialog();
                MyApplication.isFocusDialogFragment = false;
            }
        } catch (Exception ex) {
        }
    }

    public void OnStartFocus(int type) {
    }

    public void OnKeyEnterUp() {
        if(MyApplication.isFocusDialogFragment) {
            // A synthetic ENTER key-up event is built so the popup handles enter like a D-pad key.
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
            return;
        }
        // Without a popup, enter plays the focused song.
        onKeyPlaySongFragment(positionFocus);
    }

    public void OnKeyEnterDown() {
    }

    public void OnClearFocus() {
        // Losing focus closes any open popup.
        dismissDialog();
    }

    /**
     * Moves focus by a relative step and clamps it to the list. With 12 rows, focus 9 and a step
     * of 5, 14 is out of range and the step is positive, so focus becomes 11; from 2 with a step
     * of -5 it becomes 0. Returns the new row, or -1 when there is no list or an exception occurs.
     */
    private int nextFocusItemPosition(int oldItem, int nextItem) {
        try {
            if (listView == null)
                return -1;
            int newItem = oldItem + nextItem;
            int count = listView.getAdapter().getCount();

            if (newItem >= count || newItem < 0) { //Cuoi DS
                if (nextItem > 0) //xuong
                    newItem = count - 1;
                else
                    newItem = 0;
            }

            // positionFocus and the song flags change before any view is touched, so the adapter
            // sees the new state even for rows that are off screen.
            positionFocus = newItem;
            setFocusDataOld(oldItem);
            setFocusDataNew(newItem);

            listView.smoothScrollToPosition(newItem);
            // The child index is the adapter position minus the first visible position; getChildAt
            // returns null for rows not on screen, so only visible rows get their glow view
            // changed.
            int visiblePosition = listView.getFirstVisiblePosition();
            //select cu
            View o = listView.getChildAt(oldItem - visiblePosition);
            if (o != null) {
                PortraitGlowView bigView = o.findViewById(R.id.GlowView);
                if (bigView != null) {
                    bigView.clearFocus();
                }
            }

            o = listView.getChildAt(newItem - visiblePosition);
            if (o != null) {
                PortraitGlowView bigView = o.findViewById(R.id.GlowView);
                if (bigView != null) {
                    bigView.setFocusable(true);
                }
            }
            return newItem;
        } catch (Exception ex) {
        }
        return -1;
    }

    /**
     * Marks a visible row's glow view as focusable without changing positionFocus or any song
     * flag; used after a popup action.
     */
    public int startFocusItemPosition(int newItem) {
        try {
            if (listView == null)
                return -1;

            int visiblePosition = listView.getFirstVisiblePosition();
            View o = listView.getChildAt(newItem - visiblePosition);
            if (o != null) {
                PortraitGlowView bigView = o.findViewById(R.id.GlowView);
                if (bigView != null) {
                    bigView.setFocusable(true);
                }
            }
            return newItem;
        } catch (Exception ex) {
        }
        return -1;
    }

    /**
     * Like nextFocusItemPosition but jumps to an absolute row with no clamping; song flags are
     * updated before positionFocus is reassigned.
     */
    private void changeFocusItemPosition(int oldItem, int newItem) {
        try {
            setFocusDataOld(oldItem);
            setFocusDataNew(newItem);
            positionFocus = newItem;
            listView.smoothScrollToPosition(newItem);
            int visiblePosition = listView.getFirstVisiblePosition();
            //select cu
            View o = listView.getChildAt(oldItem - visiblePosition);
            if (o != null) {
                PortraitGlowView bigView = o.findViewById(R.id.GlowView);
                if (bigView != null) {
                    bigView.clearFocus();
                }
            }
            int tam = newItem - visiblePosition;
            // The tap flag is used once, so only the change that follows a row tap takes this
            // branch.
            if(isItemClick) {
                isItemClick = false;
                tam = newItem - 2;
                positionFocus++;
            }
            MyLog.d("","changeFocusItemPosition==positionFocus="+positionFocus+"=newItem="+newItem+"=visiblePosition="+visiblePosition+"=tam="+tam);
            o = listView.getChildAt(tam);
            if (o != null) {
                PortraitGlowView bigView = o.findViewById(R.id.GlowView);
                if (bigView != null) {
                    bigView.setFocusable(true);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets the pressed state on a visible row's glow view only when it is not already pressed;
     * rows off screen are skipped.
     */
    private void pressDownItem(int newItem) {
        try {
            int visiblePosition = listView.getFirstVisiblePosition();
            View o = listView.getChildAt(newItem - visiblePosition);
            if (o != null) {
                PortraitGlowView bigView = o.findViewById(R.id.GlowView);
                if (bigView != null) {
                    if (!bigView.isPressed())
                        bigView.setPressed(true);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Releases the pressed state of a visible row's glow view if it is set.
     */
    private void pressUpItem(int oldItem) {
        try {
            int visiblePosition = listView.getFirstVisiblePosition();
            View o = listView.getChildAt(oldItem - visiblePosition);
            if (o != null) {
                PortraitGlowView bigView = o.findViewById(R.id.GlowView);
                if (bigView != null) {
                    if (bigView.isPressed())
                        bigView.setPressed(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Clears a song's focus flag. Indexes the check lets through but the list rejects, such as -1,
     * end in the swallowed exception.
     */
    private void setFocusDataOld(int oldItem) {
        try {
            if (listArraySongs != null && listArraySongs.size() > 0 && oldItem <= listArraySongs.size())
                listArraySongs.get(oldItem).setIsfocus(false);
        } catch (Exception ex) {
        }
    }

    /**
     * Sets a song's focus flag under the same checks and catch as setFocusDataOld.
     */
    private void setFocusDataNew(int newItem) {
        try {
            if (listArraySongs != null && listArraySongs.size() > 0 && newItem <= listArraySongs.size())
                listArraySongs.get(newItem).setIsfocus(true);
        } catch (Exception ex) {
        }
    }

    @Override
    public void OnEnterBack() {
    }

    @Override
    public void OnKeyboardClick(String msg) {
    }

    private void onKeyFirstSongFragment(int position) {
        MyLog.d("FragmentPlaylistPortrait","===onKeyFirstSongFragment==positionFocus="+position+"=size="+listArraySongs.size());
        try {
            // Row 0 is ignored here because the position must be at least 1.
            if (listArraySongs != null && position >= 1 && listener != null && position <= listArraySongs.size()) {
                Song o = listArraySongs.get(position);
                listener.onFirstClick(o, "PLAYLIST", position, 0, 0);
            }
        } catch (Exception ex) {
        }
    }

    private void onKeyPlaySongFragment(int position) {
        try {
            // The song is sent to the host with the "PLAYLIST" source and the two values 99 as
            // they stand.
            if (listArraySongs != null && position >= 0 && listener != null && position <= listArraySongs.size()){
                Song o = listArraySongs.get(position);
                listener.onPlaySong(o, "PLAYLIST", position, 99, 99);
            }

        } catch (Exception ex) {
        }
    }

    private void onKeyDeleteSongFragment(int position) {
        try {
            // Removal goes through the host listener, the same path as the delete key and the
            // popup's first item.
            if (listArraySongs != null && position >= 0 && listener != null && position <= listArraySongs.size())
                listener.onDeleteSong(listArraySongs.get(position), "PLAYLIST", position);
        } catch (Exception ex) {
        }
    }



    public void OnUpdateStatusSetting() {
    }

    /**
     * When the playlist screen is showing, the refresh is posted with runOnUiThread, which runs it
     * at once on the UI thread or queues it from any other thread. Otherwise focus is reset to 0
     * and only the adapter is refreshed.
     */
    public void OnPlaylistChange(Playlist pl) {
        MyLog.d(TAB, "===OnPlaylistChange====");
        try {
            if (adapterSong != null) {
                if (mainActivity.getFragmentType().equals("PLAYLIST")) {
                    MyLog.d(TAB, "===OnPlaylistChange0==");
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // A playlist change always releases popup focus.
                            if(MyApplication.isFocusDialogFragment) {
                                MyApplication.isFocusDialogFragment = false;
                            }

                            if (listArraySongs != null && listArraySongs.size() > 0) {
                                for (Song item : listArraySongs) {
                                    item.setIsfocus(false);
                                }
                            }

                            int tam = mainActivity.getPlaylistIDs().size();
                            if (tam > 0) {
                                layoutShowThongBao.setVisibility(View.INVISIBLE);
                                // Moves focus up one row when the list shrank. For example, with
                                // listSize 8, a new size of 7 and focus 7, focus becomes 6. The
                                // step is one row however many songs were removed.
                                if (listSize > tam && positionFocus > 0) {
                                    setFocusDataOld(positionFocus);
                                    positionFocus--;
                                }

                                listView.smoothScrollToPosition(positionFocus);
                                setFocusDataNew(positionFocus);
                            } else {
                                // With an empty playlist, the popup is closed and the empty notice
                                // is shown.
                                dismissDialog();
                                MyApplication.isFocusDialogFragment = false;
                                layoutShowThongBao.setVisibility(View.VISIBLE);
                            }

                            // The overlay's block-display flag is on for five or fewer songs: 5
                            // gives true, 6 gives false.
                            if(tam <= 5) {
                                nothingView.setBlockDisplay(true);
                            } else {
                                nothingView.setBlockDisplay(false);
                            }

                            listSize = listArraySongs.size();
                            adapterSong.notifyDataSetChanged();
                        }
                    });
                } else {
                    MyLog.d(TAB, "===OnPlaylistChange1==");
                    positionFocus = 0;
                    adapterSong.notifyDataSetChanged();
                    listSize = listArraySongs.size();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Updates the favourite icon of each visible row from its song. With rows 4 to 9 on screen,
     * total is 5, and children 0 to 5 map to songs 4 to 9.
     */
    private void notifyListView() {
        if (listArraySongs == null) return;
        if (listView == null || mainActivity == null) return;
        int visiblePosition = listView.getFirstVisiblePosition();
        int total = listView.getLastVisiblePosition() - visiblePosition;

        for (int i = 0; i <= total; i++) {
            View o = listView.getChildAt(i);
            if (o != null) {
                PortraitMyGroupPlaylistSong view = o.findViewById(R.id.myGroupSong);
                if (view != null) {
                    Song item = listArraySongs.get(visiblePosition + i);
                    view.setFavorite(item.isFavourite());
                    listArraySongs.set(visiblePosition + i, item);
                }
            }
        }
    }

    /**
     * Setting the field to null lets the baseDialog == null checks open a new popup; the global
     * dialog-focus flag is left to callers.
     */
    private void dismissDialog() {
        if (baseDialog != null) {
            MyLog.e(TAB, "dismissDialog : " + baseDialog.getIdDialog());
            baseDialog.dismissDialog();
            baseDialog = null;
        }
    }

    /**
     * Opens the row popup for a visible row. The timestamp is updated before the off-screen check,
     * so even a call that returns early starts a new 1500 ms window.
     */
    private void showItemSongDialog(final int intfocus) {
        if(System.currentTimeMillis() - lastTimeShowDialog < 1500) return;
        lastTimeShowDialog = System.currentTimeMillis();
        if (baseDialog == null) {
            int visiblePosition = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(intfocus - visiblePosition);
            if (view == null) return;

            // Anchor the popup at the vertical middle and right edge of the row
            int X, Y;
            final int location[] = new int[2];
            view.getLocationOnScreen(location);
            Y = (int) (location[1] + 0.5 * view.getHeight());
            // For example, a row on screen at (0, 300) that is 80 high and has a right edge of 720
            // gives Y = 340 and X = 720.
            X = view.getRight() + location[0];

            final Song song = listArraySongs.get(intfocus);
            // The favourite state is captured once at opening; the popup's favourite item toggles
            // from this snapshot.
            final boolean iCheckFv = listArrayFvSongs.contains(song);
            baseDialog = new DialogItemSong(song, iCheckFv, Y, X, context, getActivity().getWindow());
            baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
                @Override
                public void OnFinishDialog() {
                    // Cleared when the popup ends, so the next Menu key or popup request can open
                    // a new one.
                    baseDialog = null;
                }

                @Override
                public void OnShowDialog() {

                }
            });

            idDialog++;
            MyLog.e(TAB, "create dialog : " + idDialog);
            baseDialog.setIdDialog(idDialog);
            ((DialogItemSong) baseDialog).setOnDialogItemSongListener(new DialogItemSong.OnDialogItemSongListener() {
                @Override
                public void OnItemClick(int index) {
                    // Clicks that arrive after the popup has been dismissed are ignored.
                    if (baseDialog == null) return;

                    // Item 1 removes the song, item 2 sends it to the host's first action, and
                    // item 3 either hands a YouTube or online song to the download callback or
                    // toggles its favourite.
                    if (index == 1) {
                        onKeyDeleteSongFragment(intfocus);
                    } else if (index == 2) {
                        onKeyFirstSongFragment(intfocus);
                    } else  if (index == 3) {
                        if (song.isYoutubeSong() || song.isSongOnline()) {
                            if (listenerRelpy != null) {
                                listenerRelpy.OnDownYouTube(song);
                            }
                        } else {
                            song.setFavourite(!iCheckFv);
                            int cnt = mainActivity.getTotalListfv();

                            if (iCheckFv) {
                                cnt--;
                                listArrayFvSongs.remove(song);
                            } else {
                                cnt++;
                                listArrayFvSongs.add(song);
                            }

                            int visible = listView.getFirstVisiblePosition();
                            // The list is re-selected at the row that was first visible, moved one
                            // row down when the popup row lies at least five rows below it. For
                            // example, with row 3 first visible and the popup on row 10, 3 <= 5
                            // holds and the selection becomes 4.
                            if(visible <= intfocus - 5) visible++;
                            if (adapterSong != null) {
                                adapterSong.setArrayFvList(listArrayFvSongs);
                                adapterSong.notifyDataSetChanged();
                            }
                            listView.setSelection(visible);
                            final int tam = cnt;
                            // Same deferred database write and count callback as OnFavoriteClick,
                            // on its own Timer, which its task cancels.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    DBInterface.DBSetFavouriteSong(song.getId() + "", song.getTypeABC() + "", song.isFavourite(), context);
                                    if (listenerRelpy != null)
                                        listenerRelpy.OnUpdateFavourity(tam);
                                    timer.cancel();
                                }
                            }, 1);
                        }
                    }

                    // Marks the popup's row as focusable again after any item is handled.
                    startFocusItemPosition(intfocus);
                }


            });
            baseDialog.showDialog();
        }
    }

    /**
     * Key events are dropped when no popup exists.
     */
    private void sendListenerToDialog(KeyEvent event, int i) {
        if(baseDialog != null) {
            baseDialog.OnReceiveDpadFromMain(event, i);
        }
    }

    /**
     * The Menu key toggles the popup. The global dialog-focus flag is set only when a popup
     * exists after showItemSongDialog, which may return early because of the debounce or an
     * off-screen row.
     */
    private void onCallQuickPopup(int position) {
        if(MyApplication.isFocusDialogFragment) {
            dismissDialog();
            MyApplication.isFocusDialogFragment = false;
        } else {
            showItemSongDialog(position);
            MyApplication.isFocusDialogFragment = baseDialog != null;
        }
    }

    public void OnShowScoreDialg() {
        // Closes any open popup when the score dialog is about to show.
        dismissDialog();
    }



    /**
     * The only theme step here is hiding the title view.
     */
    private void processApplyTheme() {
        titleView.setVisibility(View.GONE);
    }
}

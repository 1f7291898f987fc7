/*
 * Shows a list of songs in portrait layout, fills it page by page from a database loader, and lets
 * a remote, keyboard or touch screen move a highlighted row, open a per-row popup and run bulk
 * download or delete actions. A load starts in CreateLoadData, which schedules a delayed run
 * through startRunSearchDB; that run builds a fresh song list and adapter, and handlerTemp then
 * attaches the adapter and starts a LoadSongFromDatabase whose callbacks (OnStartLoad, OnLoading,
 * OnFinishLoad) refresh the list. After loading, startLoadTotalSong triggers a one-second count
 * whose result decides between the list and the notice layout. Focus is held both in positionFocus
 * and as a flag on each Song, and every focus move calls onCallLoadNext to request the next page
 * near the end of the list. The handlers use the no-argument Handler constructor, so their
 * messages run on the thread that constructed the fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseFragment;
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
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.Song.PortraitAdapterSearchSong;
import app.zalsalio.Search.Song.PortraitGlowView;
import app.zalsalio.Search.Song.PortraitMyGroupSong;
import app.zalsalio.Search.Song.TotalViewSong;

import com.telremex.karaoke.Playlist;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Implements the loader listener so page-load progress arrives here, and the main-fragment
 * listener so the activity can forward key presses, keyboard text and refresh requests.
 */
public class FragmentSongMySongPortrait extends BaseFragment implements BaseLoadSong.OnLoadListener, OnMainFragmentListener {

    /**
     * Log tag used by every MyLog call in this class.
     */
    private final String TAB = "FragmentSongMySongPortrait";
    /**
     * While this layout is VISIBLE, nextFocusItemPosition returns -1 without moving focus.
     */
    protected LinearLayout layoutShowThongBao;
    private TitleView titleView;
    protected ListView listView;
    private RelativeLayout mainLayout;
    protected TextView txtThongBao;
    private NothingView nothingView;
    private BaseDialog baseDialog;
    private Context context;
    private IBaseFragment listener;
    private MainActivity mainActivity;
    /**
     * state2 starts at 3 in onCreateView and is replaced by the code from OnChangeSongState;
     * startGetRealTotalSong treats 1 as MIDI, 2 as VIDEO and anything else as ALL.
     */
    private int state1, state2;

    /**
     * Shared by reference with the adapter and the loader; each search run replaces it with a new
     * list, so objects that kept the old reference no longer see changes.
     */
    private ArrayList<Song> listArraySongs = new ArrayList<>();
    private PortraitAdapterSearchSong adapterSong = null;
    private LoadSongFromDatabase loadData;
    /**
     * Incremented once per search run and passed to the loader and the total-count call.
     */
    private int IdThread = 0;
    private TotalViewSong totalView;

    /**
     * Set from the fragment arguments; when not empty, Back and OnEnterBack return to that
     * fragment, and the paging threshold in onCallLoadNext is fixed at 8.
     */
    private String typeFragment = "";
    private String idFragment = "";
    private String search = "";
    
    /**
     * Decides in OnStartLoad whether the first row gets the focus flag after a load with an empty
     * search.
     */
    private boolean flagNewFrag = true;
    /**
     * Minimum wait in milliseconds before onCallLoadNext asks for the second page after the first
     * request.
     */
    private long timeDelayLoadNext = 2000;
    /**
     * Index into listArraySongs of the highlighted row; reset to 0 by every search run.
     */
    private int positionFocus = 0;
    /**
     * First visible index while the focused row is scrolled out of view, or -1 while it is on
     * screen; read when scrolling stops.
     */
    private int positionScroll = -1;
    /**
     * True after touch-style scrolling from NothingView and false after a D-pad move, so the
     * scroll-stop handler moves focus only for the first kind.
     */
    private boolean isScrollState = false;
    /**
     * False until the first CreateLoadData call, which shows the notice text; later calls hide the
     * notice.
     */
    private boolean loadFirst = false;

    public FragmentSongMySongPortrait() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Every view lookup below expects this layout; a missing id would leave a null field and
        // fail on the first use.
        View V = inflater.inflate(R.layout.fragment_song_portrait, container, false);
        layoutShowThongBao = (LinearLayout) V.findViewById(R.id.layoutShowThongBao);
        titleView = (TitleView) V.findViewById(R.id.txtTitleView);
        mainLayout = (RelativeLayout) V.findViewById(R.id.mainLayout);
        txtThongBao = (TextView) V.findViewById(R.id.txtThongBao);
        listView = (ListView) V.findViewById(R.id.listview);
        nothingView = (NothingView) V.findViewById(R.id.nothingView);
        // NothingView forwards its up, down, scroll and click events to the focus logic through
        // this listener.
        nothingView.setOffsetHoverView(0);
        nothingView.setOnNoThingListener(new NothingView.OnNoThingListener() {

            @Override
            public void OnUpItem() {
                // While a popup dialog holds focus, Up closes the dialog instead of moving the
                // highlight, and the shared flag is cleared by hand.
                if (MyApplication.isFocusDialogFragment) {
                    baseDialog.dismissDialog();
                    MyApplication.isFocusDialogFragment = false;
                } else
                    nextFocusItemPosition(positionFocus, -5);
            }

            @Override
            public void OnDownItem() {
                // Jumps five rows; nextFocusItemPosition clamps the result to the last row.
                nextFocusItemPosition(positionFocus, +5);
            }

            @Override
            public void OnScrollList(int offset) {
                // Scrolling is ignored while a dialog has focus, so the list stays still under the
                // popup.
                if (MyApplication.isFocusDialogFragment)
                    return;
                if (listView != null) {
                    isScrollState = true;
                    // The offset is doubled before scrolling, so an offset of 3 scrolls 6
                    // positions.
                    listView.smoothScrollByOffset(offset * 2);
                }
            }

            @Override
            public void OnNoThingClick() {
                // Clears the focus flag of the highlighted song, and setting isScrollState lets
                // the next idle scroll state move focus to the first visible row.
                setFocusDataOld(positionFocus);
                isScrollState = true;
            }
        });

        // Keeps focus following the visible rows and hides or shows the total bar depending on
        // scroll direction.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Previous first visible index, compared in onScroll to tell scrolling down from
            // scrolling up.
            private int mLastFirstVisibleItem = 0;
            // Alternates the total bar for 4- or 5-song lists at each touch-scroll start; since it
            // starts false, the first such scroll hides the bar.
            private boolean flagDisplay = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (MyApplication.isFocusDialogFragment)
                    return;
                // A state of 0 is the idle state: when scrolling stops after touch scrolling left
                // the focused row off screen, focus jumps to the first visible row, for example
                // from row 3 to row 12.
                if (positionScroll != -1 && isScrollState && scrollState == 0) {
                    changeFocusItemPosition(positionFocus, positionScroll);
                }
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // Any touch scroll closes the soft keyboard through the activity's keyboard
                    // fields, which must be set by onAttach.
                    MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
                    if (listArraySongs != null && (listArraySongs.size() == 4 || listArraySongs.size() == 5)) {
                        if (flagDisplay) {
                            totalView.setVisibility(View.VISIBLE);
                        } else {
                            totalView.setVisibility(View.GONE);
                        }
                        flagDisplay = !flagDisplay;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (MyApplication.isFocusDialogFragment)
                    return;
                // The focused row is visible when firstVisibleItem <= positionFocus <
                // firstVisibleItem + visibleItemCount; with first 10 and 6 visible, focus 16 is
                // outside, so positionScroll becomes 10.
                if (positionFocus < firstVisibleItem || positionFocus >= firstVisibleItem + visibleItemCount) {
                    positionScroll = firstVisibleItem;
                } else {
                    positionScroll = -1;
                }
                try {
                    // Moving down the list hides the total bar and moving up shows it again; an
                    // unchanged first index leaves it as it is.
                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        totalView.setVisibility(View.GONE);
                    }
                    if (mLastFirstVisibleItem > firstVisibleItem) {
                        totalView.setVisibility(View.VISIBLE);
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setFocusableInTouchMode(true);
        // Starts in state 3 and records that as the last state type app-wide, so OnChangeSongState
        // resets the empty-search cursor only when a different code arrives.
        state2 = 3;
        MyApplication.lastCheckStateType = 3;

        totalView = (TotalViewSong) V.findViewById(R.id.totalview);
        // Puts the total bar in its my-song mode before the listener is set; it starts visible.
        totalView.setFlagMySong(true);
        totalView.setVisibility(View.VISIBLE);
        totalView.setOnTotalViewListener(new TotalViewSong.OnTotalViewListener() {

            @Override
            public void OnUpdateHiddenList() {

            }

            @Override
            public void OnUpdatePic() {

            }

            @Override
            public void OnDownload_RemoveAll() {
                // Bulk actions are refused with a confirm dialog when there is no network, or when
                // free data is on and the free total is 5000 or less; the same test guards each of
                // the four download handlers.
                boolean flagFreeSelect = (!MyApplication.flagNet || (MyApplication.flagFreeCNData && (AppSettings.getInstance(context).getListFreeTotal() <= 5000)));
                if (flagFreeSelect) {
                    mainActivity.showDialogConfirmAsk(1,
                            context.getResources().getString(R.string.dlg_msg_ask_3_a),
                            context.getResources().getString(R.string.dlg_msg_ask_3_b),
                            context.getResources().getString(R.string.dlg_msg_ask_3_c));
                    return;
                }
                if (mainActivity != null) {
                    // Deletes only local songs: online, YouTube and VIDEO songs are skipped, and
                    // each remaining song is passed to deleteSong with false.
                    for (int i = 0; i < listArraySongs.size(); i++) {
                        Song song = listArraySongs.get(i);
                        if (song.isSongOnline() || song.isYoutubeSong()) {
                            continue;
                        }
                        if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
                            continue;
                        }
                        mainActivity.deleteSong(song, false);
                    }
                    // The offline list is rebuilt before the visible rows are redrawn, so
                    // notifyListView reads the updated state.
                    mainActivity.generateListOffLineVersion();
                    notifyListView();
                }
            }

            @Override
            public void OnDownload_Package() {
                boolean flagFreeSelect = (!MyApplication.flagNet || (MyApplication.flagFreeCNData && (AppSettings.getInstance(context).getListFreeTotal() <= 5000)));
                if (flagFreeSelect) {
                    mainActivity.showDialogConfirmAsk(1,
                            context.getResources().getString(R.string.dlg_msg_ask_3_a),
                            context.getResources().getString(R.string.dlg_msg_ask_3_b),
                            context.getResources().getString(R.string.dlg_msg_ask_3_c));
                    return;
                }
                // Collects checked online or YouTube songs that are not VIDEO, and clears the
                // check on every song, selected or not, so no selection survives the action.
                ArrayList<Song> listSelectDownload = new ArrayList<Song>();
                for (int i = 0; i < listArraySongs.size(); i++) {
                    Song song = listArraySongs.get(i);
                    if ((song.isSongOnline() || song.isYoutubeSong())
                            && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO
                            && song.isCheckDownload()) {
                        listSelectDownload.add(song);
                    }
                    song.setCheckDownload(false);
                }
                if (mainActivity != null) {
                    // The check counter on the bar is reset to 0 before each song is queued with
                    // mode 0, and the download timer is started only after queuing.
                    totalView.setCheckDownSum(0);
                    for (int i = 0; i < listSelectDownload.size(); i++) {
                        mainActivity.processYouTubeList(0, listSelectDownload.get(i));
                    }
                    notifyListView();
                    mainActivity.startTimerDLYouTube();
                }
            }

            @Override
            public void OnDownload_Cancel() {
                boolean flagFreeSelect = (!MyApplication.flagNet || (MyApplication.flagFreeCNData && (AppSettings.getInstance(context).getListFreeTotal() <= 5000)));
                if (flagFreeSelect) {
                    mainActivity.showDialogConfirmAsk(1,
                            context.getResources().getString(R.string.dlg_msg_ask_3_a),
                            context.getResources().getString(R.string.dlg_msg_ask_3_b),
                            context.getResources().getString(R.string.dlg_msg_ask_3_c));
                    return;
                }
                // Cancel ignores check marks: every online or YouTube song that is not VIDEO is
                // collected.
                ArrayList<Song> listSelectDownload = new ArrayList<Song>();
                for (int i = 0; i < listArraySongs.size(); i++) {
                    Song song = listArraySongs.get(i);

                    // The empty branch lets online and YouTube songs go on while local songs are
                    // skipped.
                    if (song.isSongOnline() || song.isYoutubeSong()) {

                    } else {
                        continue;
                    }
                    if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
                        continue;
                    }
                    listSelectDownload.add(song);

                }
                if (mainActivity != null) {
                    for (int i = 0; i < listSelectDownload.size(); i++) {
                        // Mode 1 is passed for cancelling, where the download paths pass mode 0.
                        mainActivity.processYouTubeList(1, listSelectDownload.get(i));
                    }
                    notifyListView();
                    mainActivity.startTimerDLYouTube();
                }
            }

            @Override
            public void OnDownload_All() {
                /* Check Download All */
                boolean flagFreeSelect = (!MyApplication.flagNet || (MyApplication.flagFreeCNData && (AppSettings.getInstance(context).getListFreeTotal() <= 5000)));
                if (flagFreeSelect) {
                    mainActivity.showDialogConfirmAsk(1,
                            context.getResources().getString(R.string.dlg_msg_ask_3_a),
                            context.getResources().getString(R.string.dlg_msg_ask_3_b),
                            context.getResources().getString(R.string.dlg_msg_ask_3_c));
                    return;
                }
                ArrayList<Song> listSelectDownload = new ArrayList<Song>();
                for (int i = 0; i < listArraySongs.size(); i++) {
                    Song song = listArraySongs.get(i);
                    if ((song.isSongOnline() || song.isYoutubeSong())
                            && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO) {
                        // With free data on, only free songs are queued; otherwise every online
                        // non-VIDEO song is.
                        if (MyApplication.flagFreeData) {
                            if (song.isFreeSong()) {
                                listSelectDownload.add(song);
                            }
                        } else {
                            listSelectDownload.add(song);
                        }
                    }
                    song.setCheckDownload(false);
                }
                if (mainActivity != null) {
                    totalView.setCheckDownSum(0);
                    for (int i = 0; i < listSelectDownload.size(); i++) {
                        mainActivity.processYouTubeList(0, listSelectDownload.get(i));
                    }
                    notifyListView();
                    mainActivity.startTimerDLYouTube();
                }
            }

            @Override
            public void OnChangeViewMode() {

            }

            @Override
            public void OnChangeSongState(int orderBy) {
                MyLog.e(TAB, "OnChangeSongState -- " + orderBy);
                // Stores the chosen code as state2, resets the shared empty-search cursor only
                // when the code differs from the last one, then reloads with the current search
                // text.
                state2 = orderBy;
                if (MyApplication.lastCheckStateType != state2) {
                    MyApplication.lastCheckStateType = state2;
                    MyApplication.resetCursorEmptySearchOffline();
                }
                loadSearchData(search);
            }

            @Override
            public void OnChangeEditMode() {

            }

        });

        // Hides the title view.
        processApplyTheme();
        if (mainActivity != null) {
            mainActivity.checkTabMySong();
        }
        // With a true "data" argument, the caller's fragment and id are kept for back navigation
        // and for the loader; a non-empty "search" argument starts a search and skips the start
        // load.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("data")) {
                typeFragment = bundle.getString("fragment");
                idFragment = bundle.getString("id");
            }
            String strSearch = bundle.getString("search", "");
            if (!strSearch.equals("")) {
                loadSearchData(strSearch);
                return V;
            }
        }
        loadStartData();
        return V;
    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {
        // While a dialog has focus, every direction key goes to the dialog and the list does not
        // move.
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(event, keyCode);
            return;
        }
        // Cleared so a pending scroll stop does not override a move made by keys.
        isScrollState = false;
        // Left and Right do nothing in this list.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Moves one row and scrolls so the new focus is visible; the value moved to comes from
            // the updated positionFocus.
            nextFocusItemPosition(positionFocus, -1);
            listView.smoothScrollToPosition(positionFocus);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            nextFocusItemPosition(positionFocus, 1);
            listView.smoothScrollToPosition(positionFocus);
        }
    }

    @Override
    public void OnOtherKey(int keyCode) {
        // Page Down and Page Up move five rows, clamped at the list ends by nextFocusItemPosition.
        if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            nextFocusItemPosition(positionFocus, +5);
            listView.smoothScrollToPosition(positionFocus);
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            nextFocusItemPosition(positionFocus, -5);
            listView.smoothScrollToPosition(positionFocus);
        } else if (keyCode == KeyEvent.KEYCODE_INSERT) {
            // Insert and Media Play both call onFirstClick on the focused song, with different
            // trailing arguments.
            onKeyFirstSongFragment(positionFocus);
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            onKeyPlaySongFragment(positionFocus);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu toggles the popup: it opens one when none exists and closes the current one
            // otherwise.
            if (baseDialog == null) {
                showItemSongDialog(positionFocus);
            } else {
                dismissDialog();
            }
        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE ||
                keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open popup first; only with no popup does it return to the fragment
            // named in typeFragment.
            if (baseDialog != null) {
                dismissDialog();
            } else if (listenerRelpy != null && !typeFragment.equals("")) {
                listenerRelpy.OnChangeFragment("SONG", typeFragment, "");
            }
        }
    }

    @Override
    public void OnKeyEnterDown() {
        if (MyApplication.isFocusDialogFragment) {
            // Enter down is passed only to a focused dialog; the list acts on Enter up, so one
            // press runs one action.
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
        }
    }

    @Override
    public void OnKeyEnterUp() {
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
        } else {
            onKeyEnterSongFragment(positionFocus);
        }
    }

    @Override
    public void OnClearFocus() {
        dismissDialog();
    }

    @Override
    public void OnKeyboardClick(String key) {
        MyLog.i(TAB, "OnKeyboardClick : " + key);
        // Keyboard text is ignored while MyApplication.isShowFragFollow is set.
        if (MyApplication.isShowFragFollow) {
            return;
        }
        loadSearchData(key);
        dismissDialog();
    }

    /**
     * Time of the last popup open, used to ignore repeated open requests.
     */
    private long lastTimeShowDialog = 0;

    private void showItemSongDialog(final int position) {
        // Requests within 1500 ms of the last open are dropped; a popup opened at 0 ms and closed
        // at 800 ms cannot be reopened by a tap at 1200 ms.
        if (System.currentTimeMillis() - lastTimeShowDialog < 1500) {
            return;
        }
        lastTimeShowDialog = System.currentTimeMillis();
        if (baseDialog == null) {
            // The row view is found as the child at position minus the first visible index; if the
            // row is not on screen, no popup is shown.
            int firstPos = listView.getFirstVisiblePosition();
            int row = position - firstPos;
            View parentView = listView.getChildAt(row);
            if (parentView == null)
                return;

            // get viewgroup location on screen
            int viewGroupLocation[] = new int[2];
            parentView.getLocationOnScreen(viewGroupLocation);
            // The popup is anchored at the row's vertical middle and right side; a row at screen y
            // 400 with height 120 gives posY 460.
            int posY = (int) (viewGroupLocation[1] + parentView.getHeight() * 0.5d);
            int posX = viewGroupLocation[0] + parentView.getRight();

            // The song is captured here, so the popup acts on this song even if the focus moves
            // later.
            final Song song = listArraySongs.get(position);
            baseDialog = new DialogItemSong(
                    posY, posX, song, song.isFavourite(),
                    context, getActivity().getWindow());
            // When the dialog ends it clears baseDialog, so the next Menu press or popup tap opens
            // a new dialog.
            baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {

                @Override
                public void OnShowDialog() {
                }

                @Override
                public void OnFinishDialog() {
                    baseDialog = null;
                }
            });
            ((DialogItemSong) baseDialog).setOnDialogItemSongListener(new DialogItemSong.OnDialogItemSongListener() {

                @Override
                public void OnItemClick(final int action) {
                    // A click that arrives after the dialog was dismissed does nothing.
                    if (baseDialog == null) {
                        return;
                    }
                    // Online or YouTube songs: action 1 calls onFirstClick, 2 plays and 3
                    // downloads through listenerRelpy; local songs: action 1 calls onFirstClick
                    // and 2 toggles the favourite.
                    if (song.isYoutubeSong() || song.isSongOnline()) {
                        if (action == 1) {
                            onKeyFirstSongFragment(position);
                        } else if (action == 2) {
                            if (listenerRelpy != null)
                                listenerRelpy.OnPlayYouTube(song);
                        } else if (action == 3) {
                            if (listenerRelpy != null)
                                listenerRelpy.OnDownYouTube(song);
                        }
                    } else {
                        if (action == 1) {
                            onKeyFirstSongFragment(position);
                        } else if (action == 2) {
                            if (song != null) {
                                boolean isFavourite = !song.isFavourite();
                                song.setFavourite(isFavourite);
                                if (listener != null) {
                                    listener.OnClickFavourite(song, isFavourite, "SONG");
                                }
                                // Keeps the view steady: if the song is five or more rows below
                                // the first visible one, the list is moved down by one; first 10
                                // and position 16 gives setSelection(11).
                                int firstPos = listView.getFirstVisiblePosition();
                                if (firstPos <= position - 5) {
                                    firstPos++;
                                }
                                if (adapterSong != null) {
                                    adapterSong.notifyDataSetChanged();
                                }
                                listView.setSelection(firstPos);

                                final boolean isFavouriteFinal = isFavourite;
                                (new Timer()).schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        DBInterface.DBSetFavouriteSong("" + song.getId(), "" + song.getTypeABC(), isFavouriteFinal, context);
                                        if (listenerRelpy != null) {
                                            int countTotal = DBInterface.DBGetTotalFavourity(context);
                                            listenerRelpy.OnUpdateFavourity(countTotal);
                                        }
                                    }
                                }, 1);
                            }
                        }
                    }
                    // After any action the glow on the row is made focusable again and
                    // onCallLoadNext is run.
                    startFocusItemPosition(position);
                }
            });
            baseDialog.showDialog();
        }
    }

    private void sendListenerToDialog(KeyEvent event, int keyCode) {
        MyLog.e(TAB, "sendListenerToDialog - " + keyCode);
        // Does nothing when no dialog exists, so stray keys after a dismiss are dropped.
        if (baseDialog != null)
            baseDialog.OnReceiveDpadFromMain(event, keyCode);
    }

    /**
     * Clears the reference after dismissing, which is what Menu and Back test to tell whether a
     * popup is open.
     */
    private void dismissDialog() {
        if (baseDialog != null) {
            baseDialog.dismissDialog();
            baseDialog = null;
        }
    }

    /**
     * Moves focus by move rows and returns the new index, or -1 when the notice is shown or the
     * list is missing; out-of-range targets clamp, so 9 + 5 with 12 rows gives 11 and 2 - 5 gives
     * 0.
     */
    private int nextFocusItemPosition(int position, int move) {
        if (layoutShowThongBao.getVisibility() == View.VISIBLE) {
            return -1;
        }
        MyLog.e(TAB, "nextFocusItemPosition : position = " + position + " -- next = " + move);
        if (listView == null) {
            return -1;
        }
        int next = position + move;
        // The bound comes from the adapter attached to the list, so it counts rows loaded so far,
        // not the final total.
        int count = listView.getAdapter().getCount();
        if (next >= count || next < 0) {
            if (move > 0) {
                next = count - 1;
            } else {
                next = 0;
            }
        }
        // The focus flag moves on the Song objects before the row views are updated, so rows that
        // are redrawn later show the new focus.
        positionFocus = next;
        setFocusDataOld(position);
        setFocusDataNew(next);
        listView.smoothScrollToPosition(next);
        // Row views are looked up by offset from the first visible index; rows not currently laid
        // out return null and keep their old look.
        int firstPos = listView.getFirstVisiblePosition();
        View viewGroupCurrent = listView.getChildAt(position - firstPos);
        View viewGroupNext = listView.getChildAt(next - firstPos);

        if (viewGroupCurrent != null) {
            PortraitGlowView glowView = (PortraitGlowView) viewGroupCurrent.findViewById(R.id.GlowView);
            if (glowView != null) {
                glowView.clearFocus();
            }
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent NOT NULL");
        } else {
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent IS NULL");
        }

        if (viewGroupNext != null) {
            PortraitGlowView glowViewOld = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);
            if (glowViewOld != null) {
                glowViewOld.setFocusable(true);
            }
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext NOT NULL");
        } else {
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext IS NULL");
        }
        // Every focus move may request the next page when the focus nears the end of the loaded
        // rows.
        onCallLoadNext();
        return next;
    }

    /**
     * Makes the glow on the row at position focusable without changing positionFocus or the Song
     * flags, then checks paging; returns -1 only when the list view is missing.
     */
    public int startFocusItemPosition(int position) {
        if (listView == null) {
            return -1;
        }
        int firstPos = listView.getFirstVisiblePosition();
        View viewGroupOld = listView.getChildAt(position - firstPos);
        if (viewGroupOld != null) {
            PortraitGlowView glowViewOld = (PortraitGlowView) viewGroupOld.findViewById(R.id.GlowView);
            if (glowViewOld != null) {
                glowViewOld.setFocusable(true);
            }
            MyLog.e(TAB, "startFocusItemPosition : NOT NULL");
        } else {
            MyLog.e(TAB, "startFocusItemPosition : IS NULL");
        }
        onCallLoadNext();
        return position;
    }

    /**
     * Moves focus to next with no range check and no notice check; used by touch and scroll paths,
     * where next comes from the list itself.
     */
    private void changeFocusItemPosition(int position, int next) {
        setFocusDataOld(position);
        setFocusDataNew(next);
        positionFocus = next;
        listView.smoothScrollToPosition(next);
        int firstPos = listView.getFirstVisiblePosition();
        View viewGroupCurrent = listView.getChildAt(position - firstPos);
        View viewGroupNext = listView.getChildAt(next - firstPos);

        if (viewGroupCurrent != null) {
            PortraitGlowView glowView = (PortraitGlowView) viewGroupCurrent.findViewById(R.id.GlowView);
            if (glowView != null) {
                glowView.clearFocus();
            }
        }

        if (viewGroupNext != null) {
            PortraitGlowView glowViewOld = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);
            if (glowViewOld != null) {
                glowViewOld.setFocusable(true);
            }
        }
        onCallLoadNext();
    }

    /**
     * Sets the pressed look on the row's glow view only when it is not already pressed; rows off
     * screen are skipped.
     */
    private void pressDownItem(int position) {
        int firstPos = listView.getFirstVisiblePosition();
        View viewGroupOld = listView.getChildAt(position - firstPos);
        if (viewGroupOld != null) {
            PortraitGlowView glowView = (PortraitGlowView) viewGroupOld.findViewById(R.id.GlowView);
            if (glowView != null && !glowView.isPressed()) {
                glowView.setPressed(true);
            }
        }
    }

    /**
     * Counterpart of pressDownItem: clears the pressed look only when it is set.
     */
    private void pressUpItem(int position) {
        int firstPos = listView.getFirstVisiblePosition();
        View viewGroupOld = listView.getChildAt(position - firstPos);
        if (viewGroupOld != null) {
            PortraitGlowView glowView = (PortraitGlowView) viewGroupOld.findViewById(R.id.GlowView);
            if (glowView != null && glowView.isPressed()) {
                glowView.setPressed(false);
            }
        }
    }

    /**
     * Redraws the visible rows in place without rebinding the adapter: each row gets its playlist
     * number, favourite mark and local or online state from the current data.
     */
    private void notifyListView() {
        if (listArraySongs == null)
            return;
        if (listView == null)
            return;
        if (mainActivity == null)
            return;
        int firstPos = listView.getFirstVisiblePosition();
        // The loop is inclusive, so first visible 4 and last visible 9 gives i from 0 to 5, six
        // rows in all.
        int showCount = listView.getLastVisiblePosition() - firstPos;
        for (int i = 0; i <= showCount; i++) {
            View parentView = listView.getChildAt(i);
            if (parentView != null) {
                PortraitMyGroupSong myGroupSong = (PortraitMyGroupSong) parentView.findViewById(R.id.myGroupSong);
                if (myGroupSong != null) {
                    Song song = listArraySongs.get(firstPos + i);
                    int found = -1;
                    Playlist playlistID = mainActivity.getPlaylistIDs();
                    if (playlistID != null && playlistID.size() > 0) {
                        for (int j = 0; j < playlistID.size(); j++) {
                            Song song2 = playlistID.get(j);
                            // A playlist entry matches when index5 agrees, or its id equals this
                            // song's index5, with the same special-offline flag and media type;
                            // the first match wins.
                            if (song2.getIndex5() == song.getIndex5()
                                    || song2.getId() == song.getIndex5()) {
                                if (song2.isSpecialCaseOffline() == song.isSpecialCaseOffline()) {
                                    if (song2.getMediaType() == song.getMediaType()) {
                                        found = j;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Playlist numbers are shown 1-based, so a match at index 2 shows 3; with no
                    // match both the row and the song get -1.
                    if (found > -1) {

                        myGroupSong.setOrdinarly(found + 1);
                        song.setOrdinarly(found + 1);
                    } else {
                        myGroupSong.setOrdinarly(-1);
                        song.setOrdinarly(-1);
                    }

                    myGroupSong.setFavorite(song.isFavourite());

                    // Songs not marked special-online are set online first and then set back to
                    // local if checkVideoExistInSDCard finds them; a result of 2 also sets the
                    // lyric-midi flag.
                    if (!song.isSpecialCaseOnline()) {
                        song.setSongOnline(true);
                        int found2 = MyApplication.checkVideoExistInSDCard(song.getName(),
                                song.getId(), song.getMediaType().ordinal());
                        if (found2 != -1) {
                            song.setSongOnline(false);
                            if (found2 == 2) {
                                song.setSongLyricMidi(true);
                            }
                        }
                    }
                    myGroupSong.setCurrentSong(song);
                    // Writes the same, now updated, object back into its slot.
                    listArraySongs.set(firstPos + i, song);
                    PortraitGlowView glowView = (PortraitGlowView) parentView.findViewById(R.id.GlowView);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MyLog.e(TAB, "onAttach");
        try {
            listener = (IBaseFragment) activity;
            context = getActivity().getApplicationContext();
            mainActivity = (MainActivity) activity;
        } catch (Exception ex) {
        }
    }

    /**
     * Cancels the running loader and drops it, so onCallLoadNext stops requesting pages until
     * handlerTemp makes a new loader.
     */
    public void StopLoadData() {
        if (loadData != null) {
            loadData.cancel(true);
            loadData = null;
        }
    }

    @Override
    public void OnClearList() {
        MyLog.e(TAB, "OnClearList");
        if (adapterSong != null) {
            adapterSong.notifyDataSetChanged();
            if (!listArraySongs.isEmpty()) {
                listView.setSelection(0);
            }
        }
    }

    /**
     * Throttle state for page requests: the number of requests made and the time of the last one;
     * both reset for each new loader.
     */
    private int countLoadNext = 0;
    private long loadNextTime = 0;

    @Override
    public void OnStartLoad(int request) {
        countLoadState = 0;
        MyLog.e(TAB, "OnStartLoad==adapterSong=" + adapterSong);
        if (adapterSong != null) {
            adapterSong.notifyDataSetChanged();
            MyLog.d("LoadSongFromDatabase", "" + request + " - notifyDataSetChanged()");
            if (!listArraySongs.isEmpty()) {
                MyLog.d("LoadSongFromDatabase", "smoothScrollToPosition");
                MyLog.d("LoadSongFromDatabase", "getSelectedItemPosition" + listView.getSelectedItemPosition());
                listView.setSelection(0);
                layoutShowThongBao.setVisibility(View.GONE);
                // Opened from another fragment: focus goes to row 0 and the method returns before
                // startLoadTotalSong, which OnFinishLoad starts for this case.
                if (!typeFragment.equals("")) {
                    flagNewFrag = false;
                    setFocusDataNew(0);
                    return;
                } else {
                    // With an empty search flagNewFrag is set then cleared at once, so row 0 is
                    // not highlighted; with search text row 0 is highlighted, twice when
                    // flagNewFrag was already false.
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
        // Runs when the adapter is missing or the list is empty as well, so the total count and
        // notice still update.
        startLoadTotalSong();
    }

    @Override
    public void OnLoading_Next() {

    }

    @Override
    public void OnLoading_Full() {

    }

    @Override
    public void OnStopLoad(String result) {

    }

    /**
     * Counts OnLoading calls since the last OnStartLoad.
     */
    private int countLoadState = 0;

    @Override
    public void OnLoading() {
        MyLog.e(TAB, "OnLoading=isAdded()=" + isAdded() + "=adapterSong=" + adapterSong);
        // Read before the isAdded check, so listView must already exist when the loader reports.
        int firstPos = listView.getFirstVisiblePosition();
        if (isAdded() == true) {
            countLoadState++;
            if (adapterSong != null) {
                adapterSong.notifyDataSetChanged();
            }
            try {
                if (countLoadState == 1) {
                    listView.setSelection(firstPos);
                    changeFocusItemPosition(positionFocus, firstPos);
                } else {
                    listView.setSelection(firstPos + 1);
                }
            } catch (Exception ex) {
                listView.setSelection(firstPos);
            }
        }
    }

    @Override
    public void OnFinishLoad() {
        MyLog.e(TAB, "OnFinishLoad=isAdded()=" + isAdded() + "=adapterSong=" + adapterSong + "=countLoadState=" + countLoadState);
        int firstPos = listView.getFirstVisiblePosition();
        if (isAdded() == true) {
            if (!typeFragment.equals("")) {
                startLoadTotalSong();
            }
            if (adapterSong != null) {
                adapterSong.notifyDataSetChanged();
            }
            try {
                // With no page updates since start the first visible row is kept; otherwise
                // selection moves down one row, as in OnLoading.
                if (countLoadState == 0) {
                    listView.setSelection(firstPos);
                } else {
                    listView.setSelection(firstPos + 1);
                }

            } catch (Exception ex) {
                listView.setSelection(firstPos);
            }
        }
    }

    @Override
    public void OnStartFocus(int position) {

    }

    /**
     * Out-of-range positions, such as -1 or an index from a replaced list, are ignored, so callers
     * need no bounds check.
     */
    private void setFocusDataOld(int position) {
        if (listArraySongs != null && listArraySongs.size() > 0) {
            if (position >= 0 && position < listArraySongs.size()) {
                listArraySongs.get(position).setIsfocus(false);
            }
        }
    }

    /**
     * Same range guard as setFocusDataOld, setting the flag instead of clearing it.
     */
    private void setFocusDataNew(int position) {
        if (listArraySongs != null && listArraySongs.size() > 0) {
            if (position >= 0 && position < listArraySongs.size()) {
                listArraySongs.get(position).setIsfocus(true);
            }
        }
    }

    private void loadStartData() {
        MyLog.d(TAB, "==loadStartData=state1=" + state1 + "=state2=" + state2);
        // The start load is a search with empty text.
        CreateLoadData(state1, state2, "");
    }

    private void loadSearchData(String strSearch) {
        // Closes any popup, since its row may not exist in the new results.
        CreateLoadData(state1, state2, strSearch);
        dismissDialog();
    }

    /**
     * Shows the notice on the very first call and hides it on later ones, stops the count and
     * loader in flight, stores the search text, then schedules the run.
     */
    private void CreateLoadData(final int state1, final int state2, final String strSearch) {
        MyLog.d(" ", " ");
        MyLog.d(TAB, "CreateLoadData : " + strSearch);
        if (!loadFirst) {
            try {
                layoutShowThongBao.setVisibility(View.VISIBLE);
                // Any failure here, such as a missing context before attach, is caught, leaving
                // loadFirst false so the next call tries again.
                txtThongBao.setText(context.getResources().getString(R.string.text_thong_bao_1a_offline));
                nothingView.setBlockDisplay(true);
                loadFirst = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (layoutShowThongBao != null) {
                layoutShowThongBao.setVisibility(View.GONE);
            }
        }
        stopLoadTotalSong();
        StopLoadData();
        search = strSearch;
        startRunSearchDB();
    }

    /**
     * Runs on the main thread after the search run has built the list and adapter: attaches the
     * adapter, cancels the old loader and starts a new one on the new list.
     */
    private Handler handlerTemp = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            listView.setFastScrollEnabled(false);
            listView.setAdapter(adapterSong);

            /*
             * Stop Load Data
             */
            StopLoadData();
            /*
             * Create loadData
             */
            loadData = new LoadSongFromDatabase(search, "-98", idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread);
            loadData.setOnLoadListener(FragmentSongMySongPortrait.this);
            loadData.execute();
            // Paging throttle restarts for the new loader, so its first page request is sent at
            // once.
            countLoadNext = 0;
            loadNextTime = 0;
        }
    };

    /**
     * Returns true as soon as any character is a letter and false otherwise, including for an
     * empty string; "123" gives false and "a1" gives true.
     */
    private boolean checkNotLetter(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private Timer timerLoadTotalSong = null;
    /**
     * Updates the all-download flag and then schedules the one-second total count with the current
     * search and fragment state.
     */
    private Handler handlerLoadTotalSong = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            checkAllDownload();
            startGetRealTotalSong(search, typeFragment, idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread);
        }
    };

    /**
     * Cancels the delayed total count and removes pending what-0 messages, so a stale count cannot
     * overwrite the new search's notice.
     */
    private void stopLoadTotalSong() {
        stopGetRealTotalSong();
        if (timerLoadTotalSong != null) {
            timerLoadTotalSong.cancel();
            timerLoadTotalSong = null;
        }
        if (handlerLoadTotalSong != null) {
            handlerLoadTotalSong.removeMessages(0);
        }
    }

    /**
     * Cancels anything pending and then posts the count request at once.
     */
    private void startLoadTotalSong() {
        stopLoadTotalSong();
        handlerLoadTotalSong.sendEmptyMessage(0);
    }

    /**
     * Does nothing while MyApplication.isAfterFragImage equals ""; otherwise marks all downloaded
     * only when no non-VIDEO song is online or YouTube, and an empty list leaves the bar
     * unchanged.
     */
    private void checkAllDownload() {
        try {
            if (MyApplication.isAfterFragImage.equals("")) {
                return;
            }
            if (listArraySongs == null) {
                return;
            }
            if (listArraySongs != null && listArraySongs.size() > 0) {
                boolean isAllDownload = true;
                for (int i = 0; i < listArraySongs.size(); i++) {
                    Song song = listArraySongs.get(i);
                    if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
                        continue;
                    }
                    if (song.isYoutubeSong() || song.isSongOnline()) {
                        isAllDownload = false;
                        break;
                    }
                }
                totalView.setAllDownload(isAllDownload);
            } else {

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each key action checks the list, the listener and the index range first, so a focus of 0 on
     * an empty list does nothing.
     */
    private void onKeyEnterSongFragment(int position) {
        if (listArraySongs == null || listener == null) {
            return;
        }
        if (listArraySongs.size() <= 0) {
            return;
        }
        if ((position < 0 || position >= listArraySongs.size())) {
            return;
        }
        Song song = listArraySongs.get(position);
        listener.onClickItem(song, "", "SONG", "", -1, 0, 0);
    }

    private void onKeyFirstSongFragment(int position) {
        if (listArraySongs == null || listener == null) {
            return;
        }
        if (listArraySongs.size() <= 0) {
            return;
        }
        if ((position < 0 || position >= listArraySongs.size())) {
            return;
        }
        Song song = listArraySongs.get(position);
        // Insert and popup action 1 call onFirstClick with trailing arguments 0 and 0.
        listener.onFirstClick(song, "SONG", -1, 0, 0);
    }

    private void onKeyPlaySongFragment(int position) {
        if (listArraySongs == null || listener == null) {
            return;
        }
        if (listArraySongs.size() <= 0) {
            return;
        }
        if ((position < 0 || position >= listArraySongs.size())) {
            return;
        }
        Song song = listArraySongs.get(position);
        // Same call as onKeyFirstSongFragment but with 99 and 99 as the last two arguments.
        listener.onFirstClick(song, "SONG", -1, 99, 99);
    }

    /**
     * Applies the counted total: any songs hide the notice and unblock NothingView only above
     * five, so 3 songs stay blocked and 40 do not; zero shows the notice text and blocks it.
     */
    private Handler handlerRealTotalSong = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int totalSong = msg.getData().getInt("TotalSong");
            totalView.setTotalSum(totalSong);
            if (totalSong > 0) {

                MyLog.d(" ", " ");
                MyLog.d(" ", " ");
                MyLog.d(TAB, "Real Co bai hat - total = " + totalSong);
                MyLog.d(" ", " ");
                MyLog.d(" ", " ");

                layoutShowThongBao.setVisibility(View.GONE);
                if (totalSong <= 5) {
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
                layoutShowThongBao.setVisibility(View.VISIBLE);
                txtThongBao.setText(context.getResources().getString(R.string.text_thong_bao_1a));
                nothingView.setBlockDisplay(true);
            }
        }
    };

    private Timer timerRealTotalSong = null;

    /**
     * Cancels only the delayed count; stopLoadTotalSong also calls this.
     */
    private void stopGetRealTotalSong() {
        if (timerRealTotalSong != null) {
            timerRealTotalSong.cancel();
            timerRealTotalSong = null;
        }
    }

    /**
     * Cancels earlier count work, then after 1000 ms counts the adapter rows on the timer thread
     * and posts the number to handlerRealTotalSong; state code 2 reports 0, so 30 VIDEO rows still
     * show the notice.
     */
    private void startGetRealTotalSong(final String search, final String typeFragment, final String idFragment, final int stateType1, final int StateType2, final ArrayList<Song> listAllSongs, final Context context, final MainActivity activity, int id) {
        stopLoadTotalSong();
        timerRealTotalSong = new Timer();
        timerRealTotalSong.schedule(new TimerTask() {

            @Override
            public void run() {
                int totalSong = adapterSong.getCount();
                // Check state type
                AppConfig.MEDIA_TYPE stateType = AppConfig.MEDIA_TYPE.ALL;
                if (StateType2 == 1) {
                    stateType = AppConfig.MEDIA_TYPE.MIDI;
                } else if (StateType2 == 2) {
                    stateType = AppConfig.MEDIA_TYPE.VIDEO;
                }
                if (stateType == AppConfig.MEDIA_TYPE.VIDEO) {
                    totalSong = 0;
                }
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("TotalSong", totalSong);
                msg.setData(bundle);
                handlerRealTotalSong.sendMessage(msg);
            }
        }, 1000);
    }

    private Timer timerRunSearchDB = null;
    private long lastSearch = 0;

    private void stopRunSearchDB() {
        if (timerRunSearchDB != null) {
            timerRunSearchDB.cancel();
            timerRunSearchDB = null;
        }
    }

    /**
     * Cancels any scheduled run before scheduling a new one; without a context, before onAttach,
     * it returns with nothing scheduled.
     */
    private void startRunSearchDB() {
        int timeDelay = 1000;
        if (MyApplication.flagNet) {
            timeDelay = 500;
        }
        stopRunSearchDB();
        if (context == null) {
            return;
        }
        timerRunSearchDB = new Timer();
        // Runs on the main thread, posted by a timer after a delay (500 ms online, 1000 ms
        // offline), so a quick run of key presses ends in one search only: each call cancels the
        // previous timer first.
        final Runnable newSearch = new Runnable() {
            @Override
            public void run() {
                // A new list and adapter are made for each run, so rows from the previous search
                // never mix with the new ones.
                IdThread++;
                positionFocus = 0;
                listArraySongs = new ArrayList<Song>();
                adapterSong = new PortraitAdapterSearchSong(context, R.layout.item_song_list_portrait, listArraySongs, search, mainActivity);
                adapterSong.setOnAdapterImagePortraitListener(new PortraitAdapterSearchSong.OnAdapterImagePortraitListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // A tap moves focus to the tapped row and then plays it.
                        changeFocusItemPosition(positionFocus, position);
                        onKeyPlaySongFragment(positionFocus);
                        MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
                    }

                    @Override
                    public void OnClick_CallPopup(int position) {
                        // The popup opens on the tapped row after focus moves there, or closes if
                        // one is already open.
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
                        MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
                    }

                    @Override
                    public void OnFavoriteClick(final int position) {
                        MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
                        // Neighbours at position - 1 and + 1 with the same id and media type are
                        // toggled too; an index off either end throws and is skipped, so row 0
                        // checks only the row after it.
                        Song song = listArraySongs.get(position);
                        if (song != null) {
                            final boolean isFavourite = !song.isFavourite();
                            song.setFavourite(isFavourite);
                            try {
                                Song songBelow = listArraySongs.get(position - 1);
                                if (songBelow.getId() == song.getId() && songBelow.getMediaType().ordinal() == song.getMediaType().ordinal()) {
                                    songBelow.setFavourite(isFavourite);
                                }
                            } catch (Exception ex) {
                            }
                            try {
                                Song songSelect = listArraySongs.get(position + 1);
                                if (songSelect.getId() == song.getId() && songSelect.getMediaType().ordinal() == song.getMediaType().ordinal()) {
                                    songSelect.setFavourite(isFavourite);
                                }
                            } catch (Exception ex) {
                            }
                            if (listener != null) {
                                listener.OnClickFavourite(song, isFavourite, "SONG");
                            }
                            int firstPos = listView.getFirstVisiblePosition();
                            notifyListView();
                            (new Timer()).schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    // Runs on a separate Timer thread after 1 ms, like the popup
                                    // path.
                                    DBInterface.DBSetFavouriteSong("" + song.getId(), "" + song.getTypeABC(), isFavourite, context);
                                    if (listenerRelpy != null) {
                                        int countTotal = DBInterface.DBGetTotalFavourity(context);
                                        listenerRelpy.OnUpdateFavourity(countTotal);
                                    }
                                }
                            }, 1);
                        }
                    }

                    @Override
                    public void OnDownYouTubeClick(int position) {
                        MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
                        // The download request goes through listenerRelpy; the visible rows are
                        // then redrawn.
                        Song song = listArraySongs.get(position);
                        if (listenerRelpy != null)
                            listenerRelpy.OnDownYouTube(song);
                        notifyListView();
                    }

                    @Override
                    public void OnDeleteSongClick(int position) {
                        // The song is deleted with true and removed from the shared list; later
                        // rows move up one index before the adapter refreshes.
                        Song song = listArraySongs.get(position);
                        mainActivity.deleteSong(song, true);
                        listArraySongs.remove(position);
                        adapterSong.notifyDataSetChanged();
                    }

                    @Override
                    public void OnCallBluetooth() {
                        // Shows a confirm dialog with the second set of ask strings.
                        mainActivity.showDialogConfirmAsk(1,
                                context.getResources().getString(R.string.dlg_msg_ask_2_a),
                                context.getResources().getString(R.string.dlg_msg_ask_2_b),
                                context.getResources().getString(R.string.dlg_msg_ask_2_c));
                    }

                    @Override
                    public void OnLongClick(int position) {
                        // Counts checked online or YouTube songs that are not VIDEO across the
                        // whole list and shows that number on the total bar.
                        int countCheck = 0;
                        for (int i = 0; i < listArraySongs.size(); i++) {
                            Song song = listArraySongs.get(i);
                            if (song.isSongOnline() || song.isYoutubeSong()) {

                            } else {
                                continue;
                            }
                            if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
                                continue;
                            }
                            if (song.isCheckDownload()) {
                                countCheck++;
                                continue;
                            }
                        }
                        totalView.setCheckDownSum(countCheck);
                    }
                });
                // The adapter is attached and the loader started by a later handlerTemp message.
                handlerTemp.sendEmptyMessage(0);
            }
        };
        // The timer thread only posts the run to handlerTemp, so the list and adapter are rebuilt
        // on that handler's thread.
        timerRunSearchDB.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerTemp.post(newSearch);
            }
        }, timeDelay);
    }

    /**
     * Shows the guide text in the notice layout and blocks NothingView; failures are printed and
     * ignored.
     */
    private void showGuideline() {
        MyLog.d(" ", " ");
        MyLog.d(" ", " ");
        MyLog.d(TAB, "showGuideline");
        MyLog.d(" ", " ");
        MyLog.d(" ", " ");
        try {
            layoutShowThongBao.setVisibility(View.VISIBLE);
            txtThongBao.setText(context.getResources().getString(R.string.guide_song));
            nothingView.setBlockDisplay(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void OnUpdateStatusSetting() {

    }

    @Override
    public void OnEnterBack() {
        if (listenerRelpy != null && typeFragment != null && !typeFragment.equals("")) {
            listenerRelpy.OnChangeFragment("SONG", typeFragment, "");
        }
    }

    private void processApplyTheme() {
        // This portrait list shows no title.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void OnUpdateFragment() {
        MyLog.d(TAB, "OnUpdateFragment OnUpdateFragment OnUpdateFragment");
        notifyListView();
    }

    /**
     * Requests the next page when the last visible row is within a threshold of the loaded count,
     * and spaces requests out in time.
     */
    private void onCallLoadNext() {
        if (listArraySongs == null) {
            return;
        }
        if (listView == null) {
            return;
        }
        if (mainActivity == null) {
            return;
        }
        int firstPos = listView.getFirstVisiblePosition();
        int displaySong = listView.getLastVisiblePosition() - firstPos;
        int maxItemSong = listView.getCount();
        if (loadData == null) {
            return;
        }
        // Rows left before the end that trigger loading the next page
        int EXTRA_PERPAGE = 0;
        // EXTRA_PERPAGE briefly holds the trimmed length only to test for search text: 8 with
        // text, 10 without, and 8 for any fragment opened from another.
        String str = search;
        if (str != null && str.trim().length() > 0) {
            EXTRA_PERPAGE = search.trim().length();
        }
        if (EXTRA_PERPAGE != 0) {
            EXTRA_PERPAGE = 8;
        } else {
            EXTRA_PERPAGE = 10;
        }

        int EXTRA_PERPAGE_FINAL = EXTRA_PERPAGE;
        if (!typeFragment.equals("")) {
            EXTRA_PERPAGE_FINAL = 8;
        }

        // With 40 rows loaded, first visible 28, last visible 33 and threshold 10, 28 + 5 = 33 >
        // 30, so a page is requested.
        if (firstPos + displaySong > maxItemSong - EXTRA_PERPAGE_FINAL) {
            // The first request goes out at once, the second only after timeDelayLoadNext (2000
            // ms) has passed since the first, and each later one after 500 ms.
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
            } else {
                if (System.currentTimeMillis() - loadNextTime > 500) {
                    loadData.loadNextPage();
                    loadNextTime = System.currentTimeMillis();
                    countLoadNext++;
                }
            }
        }
    }

    /**
     * Reruns the current search through the same delayed path.
     */
    public void callResetData() {
        loadSearchData(search);
    }

    /**
     * Returns -1 until the first search run creates an adapter, then the number of loaded rows.
     */
    public int getCountData() {
        if (adapterSong != null)
            return adapterSong.getCount();
        return -1;
    }

    @Override
    public void OnLoading_Fin() {

    }
}

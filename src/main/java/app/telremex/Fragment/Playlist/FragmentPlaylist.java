/*
 * Shows the playlist in a ListView and moves a focus highlight through it in response to
 * remote-control keys, touch taps and a NothingView overlay that reports clicks, page moves and
 * scrolls. Focus is kept in two places: the index positionFocus, and a focus flag on each Song.
 * Each move clears the old song's flag, sets the new one's, scrolls to the new row and updates the
 * row's GlowView. The list is built on the UI thread shortly after each view creation, and
 * OnPlaylistChange refreshes it and keeps the focus index in range. A per-row popup dialog offers
 * delete, move-first and favourite actions; while MyApplication.isFocusDialogFragment is set,
 * direction and Enter keys are routed to that dialog instead of the list.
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

import com.telremex.karaoke.Playlist;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Receives key and playlist callbacks through OnMainPlaylistListener and forwards song actions to
 * the hosting activity through IBaseFragment. Most handlers wrap their work in try/catch, so a bad
 * index or a missing view ends the action silently.
 */
public class FragmentPlaylist extends BaseFragment implements OnMainPlaylistListener{

    private final String TAB = "FragmentPlaylist";
    private Context context;
    private IBaseFragment listener;
    /**
     * The list returned by mainActivity.getPlaylistIDs() at load time, which is also handed to the
     * adapter. It stays null until createLoadData runs.
     */
    private ArrayList<Song> listArraySongs = null;
    /**
     * The favourite subset of the playlist. It is filled from Song.isFavourite() at load without
     * duplicates and changed by the popup's favourite toggle; the adapter and popup read it to
     * show favourite state.
     */
    private ArrayList<Song> listArrayFvSongs = new ArrayList<>();
    private AdapterPlaylist adapterSong = null;
    /**
     * Index of the focused row in listArraySongs. nextFocusItemPosition keeps it within the
     * adapter's item count.
     */
    private int positionFocus = 0;
    /**
     * Playlist size recorded at the last load or refresh; OnPlaylistChange compares it with the
     * new size to detect that a song was removed.
     */
    private int listSize = 0;
    /**
     * -1 while the focused row is on screen, otherwise the first visible position, as set by
     * onScroll.
     */
    private int positionScroll = -1;
    /**
     * True after the NothingView click or scroll callbacks and false after any direction key. Only
     * when it is true does an idle scroll move the focus to the first visible row.
     */
    private boolean isScrollState = false;
    protected ListView listView;
    /**
     * Set by a tap just before changeFocusItemPosition, which reads it and clears it.
     */
    boolean isItemClick = false;
    protected LinearLayout layoutShowThongBao;
    /**
     * Incremented for each popup created and given to the dialog as its id; dismissDialog logs it.
     */
    private int idDialog = 0;
    private MainActivity mainActivity;
    private View view;
    private NothingView nothingView;
    private TitleView titleView;
    private BaseDialog baseDialog;
    /**
     * Time in milliseconds of the last popup attempt, used for the 1500 ms debounce in
     * showItemSongDialog.
     */
    private long lastTimeShowDialog = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MyLog.e(TAB, "onAttach");
        try {
            // If the activity does not implement IBaseFragment, or is not a MainActivity, the cast
            // throws and the catch swallows it. The fields not yet assigned then stay null, and
            // the song actions do nothing because they check listener.
            this.listener = (IBaseFragment) activity;
            context = this.getActivity().getApplicationContext();
            mainActivity = (MainActivity) activity;
        }catch (Exception e){

        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            dismissDialog();
            // Clears every song's focus flag so none stays marked once this fragment is gone.
            if (listArraySongs != null && listArraySongs.size() > 0) {
                for (Song item : listArraySongs) {
                    item.setIsfocus(false);
                }
            }
            if(adapterSong != null) {
                adapterSong.notifyDataSetChanged();
            }
        }catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_playlist, container, false);
        layoutShowThongBao = (LinearLayout) view.findViewById(R.id.layoutShowThongBao);
        listView = (ListView) view.findViewById(R.id.listview);
        titleView = (TitleView) view.findViewById(R.id.txtTitleView);
        nothingView = (NothingView) view.findViewById(R.id.nothingView);
        // The NothingView reports clicks, five-row page moves and scroll gestures. Each one is
        // turned into a focus change or a list scroll here.
        nothingView.setOnNoThingListener(new NothingView.OnNoThingListener() {
            @Override
            public void OnNoThingClick() {
                // Clears the current song's flag and arms isScrollState, so the next idle scroll
                // places focus on the first visible row.
                setFocusDataOld(positionFocus);
                isScrollState = true;
            }

            @Override
            public void OnUpItem() {
                // While the popup holds focus, an up gesture closes the popup instead of moving
                // the list.
                if(MyApplication.isFocusDialogFragment){
                    if (baseDialog != null) {
                        baseDialog.dismissDialog();
                    }
                    MyApplication.isFocusDialogFragment = false;
                    return;
                }
                // Moves focus five rows up, stopping at row 0.
                nextFocusItemPosition(positionFocus,-5);
            }

            @Override
            public void OnDownItem() {
                nextFocusItemPosition(positionFocus,5);
            }

            @Override
            public void OnScrollList(int direct) {
                if(MyApplication.isFocusDialogFragment){
                    return;
                }
                if(listView != null) {
                    isScrollState = true;
                    // Scrolls by two items per unit of direct; for example, a direct of -1 scrolls
                    // two rows up. isScrollState is set first so the focus follows the list once
                    // scrolling stops.
                    listView.smoothScrollByOffset(direct * 2);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(MyApplication.isFocusDialogFragment){
                    return;
                }
                // Focus jumps only when the focused row has left the screen and the scroll came
                // from the NothingView. For example, with focus 3, a scroll that stops with first
                // visible row 10 moves focus to 10.
                if(positionScroll != -1){
                    if(isScrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            changeFocusItemPosition(positionFocus, positionScroll);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(MyApplication.isFocusDialogFragment){
                    return;
                }
                // Tests whether positionFocus lies in the visible window. For example, with first
                // visible 4 and count 6, rows 4 to 9 count as visible and positionScroll becomes
                // -1.
                if(positionFocus >= firstVisibleItem && positionFocus < (visibleItemCount + firstVisibleItem)){
                    positionScroll = -1;
                }
                else {
                    positionScroll = firstVisibleItem;
                }
            }
        });
        loadStartData();
        return view;
    }

    protected void loadStartData() {
        // The timer posts createLoadData to the UI thread. Any exception there is only
        // printed, so a failed load leaves the list without an adapter.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        createLoadData();
                    }
                });
                // The timer fires once after 1 ms; cancelling it after posting ends the timer
                // thread.
                timer.cancel();
            }
        }, 1L);
    }

    private void createLoadData(){
        MyLog.e(TAB, "CreateLoadData : ");
        try {
            // Each load resets focus to the first row, whatever was focused before.
            positionFocus = 0;
            listArraySongs = mainActivity.getPlaylistIDs();
            MyLog.d(TAB, "===loadStartData3==" + listArraySongs.size()+"=="+ listArrayFvSongs.size());
            for (Song item : listArraySongs) {
                // contains() stops reloads from adding a favourite twice, because this list keeps
                // its contents across view recreations of the same fragment.
                if (item.isFavourite() && !listArrayFvSongs.contains(item)) {
                    listArrayFvSongs.add(item);
                }
            }
            MyLog.d(TAB, "===loadStartData4==" + listArrayFvSongs.size());

            // With five or fewer songs the NothingView is put into block display. OnPlaylistChange
            // applies the same five-song threshold.
            if (listArraySongs != null && listArraySongs.size() <= 5) {
                nothingView.setBlockDisplay(true);
            } else {
                nothingView.setBlockDisplay(false);
            }
            adapterSong = new AdapterPlaylist(context, R.layout.item_playlist_list, listArraySongs, listArrayFvSongs,mainActivity);
            adapterSong.setOnAdapterImageListener(new AdapterPlaylist.OnAdapterImageListener() {
                @Override
                public void OnItemClick(int item) {
                    MyLog.d(TAB, "==OnItemClick==" + item +"=positionFocus="+positionFocus);
                    isItemClick = true;
                    changeFocusItemPosition(positionFocus, item);
                    onKeyPlaySongFragment(item);
                }

                @Override
                public void OnClick_CallPopup(int item) {
                    // The popup opens only when none is already showing.
                    changeFocusItemPosition(positionFocus, item);
                    if (baseDialog == null) {
                        showItemSongDialog(item);
                    }
                }
            });
            listView.setFastScrollEnabled(false);
            listView.setAdapter(adapterSong);

            // With songs present, the message layout is hidden and the first row is scrolled to,
            // selected and flagged. With none, the message layout is shown.
            if (mainActivity.getPlaylistIDs().size() > 0) {
                layoutShowThongBao.setVisibility(View.INVISIBLE);
                listView.smoothScrollToPosition(0);
                listView.setSelection(0);
                setFocusDataNew(0);
            } else {
                layoutShowThongBao.setVisibility(View.VISIBLE);
            }
            listSize = mainActivity.getPlaylistIDs().size();
        } catch (Exception e) {
            // Any failure here is only printed, so the list may be left without an adapter.
            e.printStackTrace();
        }
    }

    @Override
    public void OnDirectionKey(KeyEvent event, int key) {
        try {
            if(listView == null){
                return;
            }
            // While the popup has focus, all direction keys go to it and the list does not move.
            if(MyApplication.isFocusDialogFragment){
                sendListenerToDialog(event,key);
                return;
            }
            // A key press disarms isScrollState so an idle scroll event does not override the row
            // the key chose.
            isScrollState = false;
            switch (key) {
                // Left, right and menu do nothing here; OnOtherKey handles menu.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MENU:
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Moves one row up, stopping at row 0, and then scrolls the list so the
                    // focused row is visible.
                    nextFocusItemPosition(positionFocus, -1);
                    listView.smoothScrollToPosition(positionFocus);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    nextFocusItemPosition(positionFocus, 1);
                    listView.smoothScrollToPosition(positionFocus);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void OnOtherKey(int key) {
        try {
            if(listView == null){
                return;
            }
            // Page down and page up jump five rows, clamped to the list ends. The other keys act
            // on the focused song: insert moves it first, play plays it, a delete key removes it,
            // and menu opens or closes the popup.
            if (key == KeyEvent.KEYCODE_PAGE_DOWN) {
                nextFocusItemPosition(positionFocus, 5);
                listView.smoothScrollToPosition(positionFocus);
            } else if (key == KeyEvent.KEYCODE_PAGE_UP) {
                nextFocusItemPosition(positionFocus, -5);
                listView.smoothScrollToPosition(positionFocus);
            } else if (key == KeyEvent.KEYCODE_INSERT) {
                onKeyFirstSongFragment(positionFocus);
            } else if (key == KeyEvent.KEYCODE_MEDIA_PLAY) {
                onKeyPlaySongFragment(positionFocus);
            } else if (KeyObject.isDeleteKey(key)) {
                onKeyDeleteSongFragment(positionFocus);
            } else if (key == KeyEvent.KEYCODE_MENU) {
                onCallQuickPopup(positionFocus);
            }
            else if(KeyObject.isBackKey(key) && MyApplication.isFocusDialogFragment){
                if (baseDialog != null) {
                    baseDialog.dismissDialog();
                }
                MyApplication.isFocusDialogFragment = false;
            }
        } catch (Exception e) {}
    }

    @Override
    public void OnKeyEnterDown() {

    }

    @Override
    public void OnKeyEnterUp() {
        if(MyApplication.isFocusDialogFragment){
            // Enter reaches the popup as a synthesized ACTION_UP event for KEYCODE_ENTER.
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER),KeyEvent.KEYCODE_ENTER);
            return;
        }
        onKeyPlaySongFragment(positionFocus);
    }

    @Override
    public void OnEnterBack() {

    }

    @Override
    public void OnClearFocus() {
        // Closes the popup but leaves MyApplication.isFocusDialogFragment as it is.
        dismissDialog();
    }

    @Override
    public void OnKeyboardClick(String txt) {

    }

    @Override
    public void OnStartFocus(int stateBack) {

    }

    /**
     * buocnhay is a signed row step. A target out of range is clamped to the end it overshot: with
     * 8 items, old 6 and step 5, the target 11 becomes 7; with old 2 and step -5, the target -3
     * becomes 0.
     */
    private int nextFocusItemPosition(int oldPosition, int buocnhay) {
        try {
            if (this.listView == null) return -1;
            int positionSelect = oldPosition + buocnhay;
            // This local listSize hides the field and reads the adapter count. Before an adapter
            // is set this throws, and the method returns -1.
            int listSize = listView.getAdapter().getCount();
            if (positionSelect < listSize && positionSelect >= 0) {
            } else {
                // Clamp to the first or last item
                if (buocnhay > 0) {
                    positionSelect = listSize - 1;
                } else {
                    positionSelect = 0;
                }
            }
            positionFocus = positionSelect;
            setFocusDataOld(oldPosition);
            setFocusDataNew(positionSelect);
            listView.smoothScrollToPosition(positionSelect);
            int visiblePosition = listView.getFirstVisiblePosition();
            // getChildAt takes an index among the visible child views, so the first visible
            // position is subtracted. For example, row 12 with first visible 10 is child 2.
            // Off-screen rows give null and are skipped.
            View view = this.listView.getChildAt(oldPosition - visiblePosition);
            if (view != null) {
                GlowView GlowView = (GlowView) view.findViewById(R.id.GlowView);
                if (GlowView != null) {
                    GlowView.clearFocus();
                }
            }
            View view2 = this.listView.getChildAt(positionSelect - visiblePosition);
            if (view2 != null) {
                GlowView GlowView2 = (GlowView) view2.findViewById(R.id.GlowView);
                if (GlowView2 != null) {
                    GlowView2.setFocusable(true);
                }
            }
            // The new index is returned, but the callers shown here do not use it.
            return positionSelect;
        } catch (Exception ex) {
        }
        return -1;
    }
    /**
     * Marks the row's GlowView focusable again without changing positionFocus or any song flag.
     * The popup calls it after one of its actions.
     */
    public int startFocusItemPosition(int oldPosition) {
        try {
            if (this.listView == null) return -1;
            int visiblePosition = listView.getFirstVisiblePosition();
            View view2 = this.listView.getChildAt(oldPosition - visiblePosition);
            if (view2 != null) {
                GlowView GlowView2 = (GlowView) view2.findViewById(R.id.GlowView);
                if (GlowView2 != null) {
                    GlowView2.setFocusable(true);
                }
            }
            return oldPosition;
        } catch (Exception ex) {
        }
        return -1;
    }

    /**
     * Used for taps and scroll-driven moves. It sets the flags and index directly without
     * clamping, then scrolls and clears the old row's GlowView focus.
     */
    private void changeFocusItemPosition(int oldPosition, int newItem) {
        try {
            setFocusDataOld(oldPosition);
            setFocusDataNew(newItem);
            positionFocus = newItem;
            listView.smoothScrollToPosition(positionFocus);
            int visiblePosition = listView.getFirstVisiblePosition();
            View viewOld = listView.getChildAt(oldPosition - visiblePosition);
            if (viewOld != null) {
                GlowView GlowView = (GlowView) viewOld.findViewById(R.id.GlowView);
                if (GlowView != null) {
                    GlowView.clearFocus();
                }
            }
            // tam is the new row's index among the visible child views.
            int tam = newItem - visiblePosition;
            if(isItemClick){
                isItemClick = false;
                tam = newItem-2;
                positionFocus++;
            }
            MyLog.d("","changeFocusItemPosition==positionFocus="+positionFocus+"=newItem="+newItem+"=visiblePosition="+visiblePosition +"=tam="+tam);
            View viewNew = listView.getChildAt(tam);
            if (viewNew != null) {
                GlowView GlowView = (GlowView) viewNew.findViewById(R.id.GlowView);
                if (GlowView != null) {
                    GlowView.setFocusable(true);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Puts the row's GlowView into the pressed state, only if the row is on screen and not already
     * pressed.
     */
    private void pressDownItem(int itemPosition) {
        try {
            int visiblePosition = listView.getFirstVisiblePosition();
            View GlowView = this.listView.getChildAt(itemPosition - visiblePosition);
            if (GlowView != null) {
                GlowView adapterButton = (GlowView) GlowView.findViewById(R.id.GlowView);
                if (adapterButton != null && !adapterButton.isPressed()) {
                    adapterButton.setPressed(true);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Releases the row's GlowView pressed state, only if the row is on screen and currently
     * pressed.
     */
    private void pressUpItem(int itemPosition) {
        try {
            int visiblePosition = listView.getFirstVisiblePosition();
            View GlowView = this.listView.getChildAt(itemPosition - visiblePosition);
            if (GlowView != null) {
                GlowView adapterButton = (GlowView) GlowView.findViewById(R.id.GlowView);
                if (adapterButton != null && adapterButton.isPressed()) {
                    adapterButton.setPressed(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Clears the focus flag of the song at this index. An index beyond the list ends in a caught
     * exception and changes nothing.
     */
    private void setFocusDataOld(int positionFocus) {
        try {
            if (listArraySongs != null && listArraySongs.size() > 0 && positionFocus <= listArraySongs.size()) {
                Song item = listArraySongs.get(positionFocus);
                item.setIsfocus(false);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets the focus flag of the song at this index, which is how the adapter knows which row to
     * highlight.
     */
    private void setFocusDataNew(int positionFocus) {
        try {
            if (listArraySongs != null && listArraySongs.size() > 0 && positionFocus <= listArraySongs.size()) {
                Song item = listArraySongs.get(positionFocus);
                item.setIsfocus(true);
            }
        } catch (Exception ex) {
        }
    }

    private void onKeyFirstSongFragment(int positionFocus) {
        MyLog.d(TAB,"===onKeyFirstSongFragment=="+"positionFocus="+positionFocus+"=size="+listArraySongs.size());
        try {
            // The >= 1 check excludes row 0, so the first song never triggers onFirstClick.
            if (listArraySongs != null && positionFocus >= 1 && listener != null && positionFocus <= listArraySongs.size()) {
                Song item = listArraySongs.get(positionFocus);
                listener.onFirstClick(item, "PLAYLIST", positionFocus,0,0);
            }
        } catch (Exception ex) {
        }
    }

    private void onKeyPlaySongFragment(int positionFocus) {
        try {
            if (listArraySongs != null && positionFocus >= 0 && listener != null && positionFocus <= listArraySongs.size()) {
                Song item = listArraySongs.get(positionFocus);
                // Plays the song with source "PLAYLIST" and the constants 99, 99, where move-first
                // passes 0, 0.
                listener.onPlaySong(item, "PLAYLIST", positionFocus,99,99);
            }
        } catch (Exception ex) {
        }
    }

    private void onKeyDeleteSongFragment(int positionFocus) {
        try {
            if (listArraySongs != null && positionFocus >= 0 && listener != null && positionFocus <= listArraySongs.size()) {
                Song item = listArraySongs.get(positionFocus);
                // Only asks the activity to delete the song; this fragment's list is updated
                // through OnPlaylistChange.
                listener.onDeleteSong(item, "PLAYLIST", positionFocus);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void OnPlaylistChange(Playlist objectPlaylist) {
        MyLog.d(TAB, "===OnPlaylistChange====");
        try {
            if (adapterSong != null) {
                // The full refresh runs only while the activity reports the PLAYLIST fragment
                // type. Otherwise focus is simply reset to 0 and the adapter refreshed.
                if (mainActivity.getFragmentType().equals("PLAYLIST")) {
                    MyLog.d(TAB, "===OnPlaylistChange0==");
                    // The refresh touches views, so it is posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any playlist change takes key focus away from the popup.
                            if (MyApplication.isFocusDialogFragment) {
                                MyApplication.isFocusDialogFragment = false;
                            }
                            // All flags are cleared first, and then only positionFocus is flagged
                            // again.
                            if (listArraySongs != null && listArraySongs.size() > 0) {
                                for (Song item : listArraySongs) {
                                    item.setIsfocus(false);
                                }
                            }
                            int tam = mainActivity.getPlaylistIDs().size();
                            if (tam > 0) {
                                layoutShowThongBao.setVisibility(View.INVISIBLE);
                                // When the playlist got shorter, focus steps back one row. For
                                // example, with listSize 10, a new size of 9 and focus 9, the flag
                                // on 9 is cleared and focus becomes 8.
                                if (listSize > tam) {
                                    if(positionFocus > 0) {
                                        setFocusDataOld(positionFocus);
                                        positionFocus--;
                                    }
                                }
                                listView.smoothScrollToPosition(positionFocus);
                                setFocusDataNew(positionFocus);
                            } else {
                                // An empty playlist closes the popup, releases its key focus and
                                // shows the message layout.
                                dismissDialog();
                                MyApplication.isFocusDialogFragment = false;
                                layoutShowThongBao.setVisibility(View.VISIBLE);
                            }
                            if (tam <= 5) {
                                nothingView.setBlockDisplay(true);
                            } else {
                                nothingView.setBlockDisplay(false);
                            }
                            // Recorded here so the next change can detect a shrink.
                            listSize = listArraySongs.size();
                            adapterSong.notifyDataSetChanged();
                        }
                    });
                } else {
                    MyLog.d(TAB, "===OnPlaylistChange1==");
                    // When the playlist is not the current screen, focus goes back to the first
                    // row.
                    positionFocus = 0;
                    adapterSong.notifyDataSetChanged();
                    listSize = listArraySongs.size();
                }
            }
        } catch (Exception e) {
        }
    }

    ////////////////DIALOG/////////////////////////////
    private void dismissDialog(){
        // Clearing the reference lets showItemSongDialog open a new popup.
        if(baseDialog != null) {
            MyLog.e(TAB, "dismissDialog : "+baseDialog.getIdDialog());
            baseDialog.dismissDialog();
            baseDialog = null;
        }
    }

    private void showItemSongDialog(final int intfocus) {
        // Calls within 1500 ms of the last attempt are dropped; for example, a second menu press
        // 800 ms after the first does nothing. The timestamp is updated even when no popup opens
        // afterwards.
        if(System.currentTimeMillis() - lastTimeShowDialog < 1500){
            return;
        }
        lastTimeShowDialog = System.currentTimeMillis();
        if(baseDialog == null) {
            int visiblePosition = listView.getFirstVisiblePosition();
            // The popup is anchored to the row's view, so an off-screen row opens nothing.
            View view = listView.getChildAt(intfocus - visiblePosition);
            if(view == null){
                return;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The anchor is the row's vertical centre and its horizontal screen position plus its
            // right edge. For example, a row at screen y 300 and height 80 gives y 340.
            double yLocal = location[1] + view.getHeight() * 0.5;
            int xLocal = location[0] + view.getRight();
            final Song song = listArraySongs.get(intfocus);
            // Favourite state is captured when the popup opens, and the toggle below flips from
            // this captured value.
            final boolean iCheckFv = listArrayFvSongs.contains(song);
            baseDialog = new DialogItemSong(song, iCheckFv, (int) yLocal, xLocal, context,getActivity().getWindow());
            baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
                @Override
                public void OnShowDialog() {

                }

                @Override
                public void OnFinishDialog() {
                    // When the dialog finishes, the reference is dropped so another popup can be
                    // shown.
                    baseDialog = null;
                }
            });
            idDialog++;
            MyLog.e(TAB, "create dialog : "+idDialog);
            baseDialog.setIdDialog(idDialog);
            ((DialogItemSong)baseDialog).setOnDialogItemSongListener(new DialogItemSong.OnDialogItemSongListener() {
                @Override
                public void OnItemClick(int typeDialog) {
                    // Clicks that arrive after the popup was dismissed are ignored.
                    if(baseDialog == null){
                        return;
                    }
                    // Action codes: 1 deletes the song, 2 moves it first, 3 toggles favourite or
                    // hands an online song on for download.
                    if (typeDialog == 1) {
                        onKeyDeleteSongFragment(intfocus);
                    } else if (typeDialog == 2) {
                        onKeyFirstSongFragment(intfocus);
                    } else if (typeDialog == 3) {
                        // YouTube and online songs are passed to OnDownYouTube and their favourite
                        // state is not changed.
                        if (song.isYoutubeSong() || song.isSongOnline()) {
                            if (listenerRelpy != null) {
                                listenerRelpy.OnDownYouTube(song);
                            }
                        } else {
                            song.setFavourite(!iCheckFv);
                            // The new favourite total is the activity's count adjusted by one in
                            // the direction of the toggle.
                            int cnt = mainActivity.getTotalListfv();
                            if (iCheckFv) {
                                cnt--;
                                listArrayFvSongs.remove(song);
                            } else {
                                cnt++;
                                listArrayFvSongs.add(song);
                            }
                            int visiblePosition1 = listView.getFirstVisiblePosition();
                            // The first visible row is kept when it lies past intfocus - 5;
                            // otherwise it is advanced by one. For example, intfocus 20 with first
                            // visible 12 gives 13, and intfocus 14 with first visible 12 stays 12.
                            if (visiblePosition1 > intfocus - 5) {

                            } else visiblePosition1 = visiblePosition1 + 1;
                            if (adapterSong != null) {
                                adapterSong.setArrayFvList(listArrayFvSongs);
                                adapterSong.notifyDataSetChanged();
                            }
                            // After the adapter refresh, the list is re-selected at the computed
                            // row.
                            listView.setSelection(visiblePosition1);
                            final int finalCnt = cnt;
                            // The database write and the count report run once on a timer thread
                            // after 1 ms, off the UI thread.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    DBInterface.DBSetFavouriteSong(song.getId()+"",song.getTypeABC()+"",song.isFavourite(), context);
                                    if (listenerRelpy != null) {
                                        listenerRelpy.OnUpdateFavourity(finalCnt);
                                    }
                                    timer.cancel();
                                }
                            }, 1L);
                        }
                    }
                    // This runs after every action code, including unknown ones.
                    startFocusItemPosition(intfocus);
                }
            });
            baseDialog.showDialog();
        }
    }

    private void sendListenerToDialog(KeyEvent event, int key){
        // Keys are dropped when no popup exists.
        if(baseDialog != null){
            baseDialog.OnReceiveDpadFromMain(event,key);
        }
    }

    private void onCallQuickPopup(int intfocus){
        // The menu key toggles the popup. The focus flag is set only when a dialog exists
        // after showItemSongDialog returns.
        if(MyApplication.isFocusDialogFragment){
            // Closing clears both the popup reference and the focus flag.
            dismissDialog();
            MyApplication.isFocusDialogFragment = false;
        }
        else {
            showItemSongDialog(intfocus);
            MyApplication.isFocusDialogFragment = baseDialog != null;
        }
    }

    @Override
    public void OnShowScoreDialg() {
        // Showing the score dialog closes the song popup.
        dismissDialog();
    }

    @Override
    public void OnUpdateStatusSetting() {

    }
}

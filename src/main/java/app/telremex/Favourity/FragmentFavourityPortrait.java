/*
 * Shows the favourite songs in a portrait list that can be driven by remote-control keys as well
 * as by touch. A one-shot Timer thread reads the favourites from the database and posts the count
 * to a Handler. On the main thread that Handler resets focus to the first row and builds a new
 * adapter. Focus is kept in three places that must agree: positionFocus, the isfocus flag on each
 * Song, and the glow view of each visible row. Key callbacks from the activity either go to the
 * open item dialog, when MyApplication.isFocusDialogFragment is set, or move focus and fire song
 * actions through the IBaseFragment listener.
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
import app.telremex.CustomView.TitleView;
import app.telremex.Dialog.BaseDialog;
import app.telremex.FragImage.NothingView;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.OnMainFragmentListener;
import app.telremex.params.Song;
import app.zalsalio.Search.Song.PortraitAdapterSearchSong;
import app.zalsalio.Search.Song.PortraitGlowView;
import app.zalsalio.Search.Song.PortraitMyGroupSong;

import com.telremex.karaoke.Playlist;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Gets key events from the activity through OnMainFragmentListener and reports song actions back
 * through the IBaseFragment listener captured in onAttach.
 */
public class FragmentFavourityPortrait extends BaseFragment implements OnMainFragmentListener
{
    //Khai bao cac view cua layout
    protected LinearLayout layoutShowThongBao;
    private TitleView titleView;
    protected ListView listView;

    //Khai bao cac bien ve listener
    private IBaseFragment listener;
    /**
     * Log tag used by every MyLog call in this class.
     */
    private final String TAB = "FragmentFavourityPortrait";
    private Context context;

    //Khai bao cac bien ve data
    private ArrayList<Song> listArraySongs = null;
    /**
     * Non-null only while the item dialog is open; the Menu key and the popup click use it to
     * toggle between opening and dismissing.
     */
    private BaseDialog baseDialog;//Dialog cua Item Favourity

    //Khai bao cac bien ve Adapter
    private PortraitAdapterSearchSong adapterSong = null;

    //Khai bao cac thong so can dung trong layout
    private int IdThread = 0;
    private String typeFragment = "";
    private String idFragment = "";
    private String search = "";
    private boolean flagNewFrag = true;
    /**
     * Adapter index of the focused row; each data load resets it to 0.
     */
    private int positionFocus = 0;
    /**
     * -1 while the focused row is on screen, otherwise the first visible position, so a finished
     * scroll knows where to move focus.
     */
    private int positionScroll = -1;
    private int state1, state2;
    /**
     * True after a touch or scroll from the nothing view and false after any D-pad key, so
     * scroll-idle refocusing only follows non-key scrolling.
     */
    private boolean isScrollState = false;
    private MainActivity mainActivity;

    private NothingView nothingView;
    private long lastTimeShowDialog = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the shared song-list layout; the title bar in it is hidden further down.
        View rootView = inflater.inflate(R.layout.fragment_song_portrait, container, false);
        //Setup cac view can thiet
        layoutShowThongBao = (LinearLayout) rootView.findViewById(R.id.layoutShowThongBao);
        titleView = (TitleView) rootView.findViewById(R.id.txtTitleView);
        listView = (ListView) rootView.findViewById(R.id.listview);

        //Setup cac thong so trong list
        nothingView = (NothingView) rootView.findViewById(R.id.nothingView);
        //Cac su kien btn xu ly giong layout Landscape
        nothingView.setOnNoThingListener(new NothingView.OnNoThingListener()
        {
            @Override
            public void OnNoThingClick()
            {
                //Set focus cu la position hien tai
                setFocusDataOld(positionFocus);
                //Bat buoc kich hoat scroll state
                isScrollState = true;
            }

            @Override
            public void OnUpItem()
            {
                // Up and down in the nothing view move five rows, the same step as the Page Up and
                // Page Down keys.
                nextFocusItemPosition(positionFocus, -5);

            }

            @Override
            public void OnDownItem()
            {
                nextFocusItemPosition(positionFocus, 5);
            }

            @Override
            public void OnScrollList(int sizePX)
            {
                // The offset scroll is marked as a scroll state so that, once it goes idle, focus
                // jumps to the first visible row if the old focus scrolled away.
                if (listView != null) {
                    isScrollState = true;
                    listView.smoothScrollByOffset(sizePX);
                }
            }
        });
        listView.setOnScrollListener(new ListView.OnScrollListener()
        {
            // Moves focus only when the list comes to rest, so the rows are not refocused on every
            // frame of a fling.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                //Chi thuc hien goi focus neu scrollState dung lai thi se focus vao vi tri position scroll cuoi cung
                if (positionScroll != -1 && isScrollState && scrollState == SCROLL_STATE_IDLE) {
                    // Example: focus is on row 3 and the user scrolls until rows 10 to 17 show;
                    // onScroll has set positionScroll to 10, so at idle focus moves from 3 to 10.
                    changeFocusItemPosition(positionFocus,positionScroll);
                }
            }

            // Runs on every scroll frame and keeps positionScroll at -1 while the focused row is
            // among the visible ones.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                //Lay ra vi tri xuat hien trong list de set cho positionScroll, viec xet xem neu mot vi tri khong cho display trong Item thi se gan cho positionScroll de khi truot xong thi thuc hien focus luon
                if (positionFocus >= firstVisibleItem && positionFocus < firstVisibleItem + visibleItemCount) {
                    //Vi tri focus hoan toan tra trong item do
                    positionScroll = -1;
                } else
                    positionScroll = firstVisibleItem;
            }
        });

        //Set hide cac truong thong tin khong can thiet
        titleView.setVisibility(View.GONE);

        // Loading is asynchronous, so the view is returned with an empty list and filled once the
        // Handler message arrives.
        loadStartData();
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Closes any open item dialog so it does not outlive the view it is anchored to.
        super.onDestroyView();
        if (baseDialog != null)
            baseDialog.dismissDialog();
    }

    /**
     * +OnMainFragmentListener
     **/
    @Override
    public void OnStartFocus(int arrow)
    {

    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode)
    {
        MyLog.i(TAB, "OnDirectionKey : " + keyCode);
        // While the item dialog has focus, every D-pad key is forwarded to it and the list stays
        // still.
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(event, keyCode);
            return;
        }

        // Key navigation clears the scroll state so a later scroll-idle event does not override
        // the row chosen by key.
        isScrollState = false;
        // Up and down step one row; nextFocusItemPosition ignores a step that would leave the
        // list.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            nextFocusItemPosition(positionFocus, -1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            nextFocusItemPosition(positionFocus, 1);
        }

        // Scrolls after every direction key so the focused row stays in view.
        if (listView != null)
            listView.smoothScrollToPosition(positionFocus);
    }

    @Override
    public void OnOtherKey(int keyCode)
    {
        // Page keys step five rows, Insert sends a first-click, Media Play sends the same call
        // with its 99 arguments, Menu toggles the dialog, and Back or Escape close it.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_PAGE_DOWN:
            {
                nextFocusItemPosition(positionFocus, 5);
                break;
            }
            case KeyEvent.KEYCODE_PAGE_UP:
            {
                nextFocusItemPosition(positionFocus, -5);
                break;
            }
            case KeyEvent.KEYCODE_INSERT: {
                onKeyFirstSongFragment(positionFocus);
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                onKeyPlaySongFragment(positionFocus);
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                if (baseDialog == null)
                    showItemSongDialog(positionFocus);
                else
                    dismissDialog();
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                dismissDialog();
                break;
            }
            case KeyEvent.KEYCODE_ESCAPE: {
                dismissDialog();
                break;
            }

            default: {
                break;
            }
        }

        // Runs for every key in the switch, including ones it ignores, to keep the focused row in
        // view.
        if (listView != null)
            listView.smoothScrollToPosition(positionFocus);
    }

    @Override
    public void OnKeyEnterDown()
    {
        // The dialog gets a built ACTION_DOWN Enter event; otherwise only the row's pressed look
        // is switched on.
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER),
                    KeyEvent.KEYCODE_ENTER);
        } else
            pressDownItem(positionFocus);
    }

    @Override
    public void OnKeyEnterUp()
    {
        if (MyApplication.isFocusDialogFragment) {
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER),
                    KeyEvent.KEYCODE_ENTER);
        } else {
            // Releases the pressed look before opening the song, pairing with pressDownItem from
            // OnKeyEnterDown.
            pressUpItem(positionFocus);

            // Choi bai hat
            onKeyEnterSongFragment(positionFocus);
        }
    }

    @Override
    public void OnUpdateFragment() {
        // Redraws the visible rows with their current playlist order and local-file state.
        notifyListView();
    }

    @Override
    public void OnEnterBack()
    {

    }

    @Override
    public void OnClearFocus() {
        // Losing focus closes the item dialog.
        dismissDialog();
    }

    @Override
    public void OnKeyboardClick(String value)
    {
        MyLog.i(TAB, "OnKeyboardClick : " + value);
    }

    @Override
    public void OnUpdateStatusSetting() {

    }
    /**
     * -OnMainFragmentListener
     **/

    private void showItemSongDialog(final int intfocus)
    {
        //Set thoi gian chan neu click qua nhanh
        long compareTime = System.currentTimeMillis();
        // Ignores a request that comes less than 1500 ms after lastTimeShowDialog.
        long dTime = compareTime - lastTimeShowDialog;
        if (dTime < 1500)
            return;

        if (baseDialog == null) {
            int firstItemPosition = listView.getFirstVisiblePosition();
            // A child index is the adapter position minus the first visible position, and only
            // visible rows have a child, so a focused row that is off screen opens no dialog.
            View itemView = listView.getChildAt(intfocus - firstItemPosition);

            if (itemView == null) {
                return;
            }
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            // The dialog is anchored halfway down the row; for example, a row at screen y 400 with
            // height 80 gives offsetY 440, and offsetX adds the row's right edge to its screen x.
            int offsetY = (int) (location[1] + (itemView.getHeight() * 0.5));
            int offsetX = location[0] + itemView.getRight();

            // The song is captured now because option 2 removes it from the list before the
            // listener reads it.
            final Song song = listArraySongs.get(intfocus);
            baseDialog = new DialogItemFavourity(offsetY, offsetX, context, getActivity().getWindow());
            baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
                @Override
                public void OnShowDialog() {
                }

                @Override
                public void OnFinishDialog() {
                    // Clearing the reference here lets the Menu key open a fresh dialog next time.
                    baseDialog = null;
                }
            });

            ((DialogItemFavourity) baseDialog).setOnDialogItemSongListener(new DialogItemFavourity.OnDialogItemSongListener() {
                @Override
                public void OnItemClick(int idItemSelect) {
                    if (baseDialog != null) {
                        // The reference is dropped before acting, so a key press during the action
                        // is not sent to a closing dialog.
                        baseDialog = null;
                        // Item 1 sends a first-click for the row; item 2 removes the song from the
                        // favourites.
                        if (idItemSelect == 1)
                        {
                            onKeyFirstSongFragment(intfocus);
                        } else if (idItemSelect == 2) //Set yeu thich
                        {
                            setFocusDataOld(intfocus);
                            //remove khoi danh sach roi focus vao danh sach moi
                            DBInterface.DBSetFavouriteSong("" + song.getId(), "" + song.getTypeABC(), false, context);
                            // Removed from the list only after the database update, so both stay
                            // in step.
                            listArraySongs.remove(intfocus);

                            //Goi listener
                            if (listener != null)
                                listener.OnClickFavourite(song,false,"FAVOURITY");

                            if (listArraySongs.size() > 0){
                                // Example: five songs, removing index 4 leaves four, and 4 is not
                                // below 4, so focus moves to index 3; positionFocus-- relies on
                                // the dialog having been opened from positionFocus.
                                if (intfocus >= listArraySongs.size()) {
                                    setFocusDataNew(intfocus - 1);
                                    positionFocus--;
                                    listView.setSelection(positionFocus);
                                } else {
                                    setFocusDataNew(intfocus);
                                    listView.setSelection(intfocus);
                                }
                            }

                            //Dong bo du lieu voi adapter
                            adapterSong.notifyDataSetChanged();

                            //Dong bo so luong favourity
                            if (listenerRelpy != null && listArraySongs != null)
                                listenerRelpy.OnUpdateFavourity(listArraySongs.size());

                            //Dong bo dong mesage thong bao
                            Message msg = new Message();
                            // The Handler runs again with the new count, resetting focus to row 0
                            // and building a new adapter after the selection made above.
                            Bundle bundle = new Bundle();
                            bundle.putInt("TotalSong", listArraySongs.size());
                            msg.setData(bundle);
                            handlerLoadTotalSong.sendMessage(msg);
                        }
                    }
                }
            });

            //Show Dialog len
            baseDialog.showDialog();
        }
    }

    /**
     * Does nothing when no dialog is open, so forwarded keys are dropped safely.
     */
    private void sendListenerToDialog(KeyEvent event, int keyCode) {
        if (baseDialog != null) {
            baseDialog.OnReceiveDpadFromMain(event, keyCode);
        }
    }

    /**
     * Keeps the reference; it is cleared only by the dialog's OnFinishDialog callback or by an
     * item click.
     */
    private void dismissDialog() {
        if (baseDialog != null) {
            baseDialog.dismissDialog();
        }
    }

    /**
     * Chuyen focus tu vi tri intPre sang vi tri intPre + next
     */
    private int nextFocusItemPosition(int intPre, int next)
    {
        // Returns the new index, or -1 when there is no adapter or the target is outside zero to
        // count minus one. Example: with 12 rows and focus on 9, a step of +5 gives 14, which is
        // rejected, so focus stays on 9 instead of moving to the last row.
        MyLog.e(TAB, "nextFocusItemPosition : position = " + intPre + " -- next = " + next);
        if (listView == null || listView.getAdapter() == null)
            return -1;

        //Kiem tra xem focus ke tiep co hop le hay khong
        int intNext = intPre + next;

        if (intNext < listView.getAdapter().getCount() && intNext >= 0) {
            positionFocus = intNext;
            //Set focus cu
            setFocusDataOld(intPre);
            //Set focus moi
            setFocusDataNew(intNext);

            //rush to position
            listView.smoothScrollToPosition(intNext);

            // Glow views are updated only for rows on screen; rows off screen are drawn from their
            // Song focus flag when the adapter binds them.
            int firstItemPosition = listView.getFirstVisiblePosition();
            View viewGroupCurrent = listView.getChildAt(intPre - firstItemPosition);
            if (viewGroupCurrent != null) {
                PortraitGlowView viewFourCleverCurrent = (PortraitGlowView) viewGroupCurrent.findViewById(R.id.GlowView);
                if (viewFourCleverCurrent != null)
                    viewFourCleverCurrent.clearFocus();
                MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent NOT NULL");
            } else {
                MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent IS NULL");
            }

            //set focus of the Next
            View viewGroupNext = listView.getChildAt(intNext - firstItemPosition);
            if (viewGroupNext != null) {
                PortraitGlowView viewFourCleverNext = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);

                if (viewFourCleverNext != null)
                    viewFourCleverNext.setFocusable(true);
                MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext NOT NULL");
            } else {
                MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext IS NULL");
            }

            return intNext;
        }

        return -1;
    }

    /**
     * Only makes the row's glow view focusable; it changes neither positionFocus nor the Song
     * flags.
     */
    public int startFocusItemPosition(int intFocus) {
        if (listView == null)
            return -1;

        int firstItemPosition = listView.getFirstVisiblePosition();

        //set focus of the Next
        View viewGroupNext = listView.getChildAt(intFocus - firstItemPosition);
        if (viewGroupNext != null) {
            PortraitGlowView viewFourCleverNext = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);
            if (viewFourCleverNext != null)
                viewFourCleverNext.setFocusable(true);

            MyLog.e(TAB, "startFocusItemPosition : NOT NULL");
        } else {
            MyLog.e(TAB, "startFocusItemPosition : IS NULL");
        }

        return intFocus;
    }

    /**
     * Unlike nextFocusItemPosition there is no range check, so callers must pass a position taken
     * from the adapter or the visible range.
     */
    private void changeFocusItemPosition(int position, int intNext)
    {
        //Set focus cu
        setFocusDataOld(position);
        //Set focus moi
        setFocusDataNew(intNext);

        positionFocus = intNext;

        //rush to position
        listView.smoothScrollToPosition(intNext);

        int firstItemPosition = listView.getFirstVisiblePosition();
        View viewGroupCurrent = listView.getChildAt(position - firstItemPosition);
        if (viewGroupCurrent != null) {
            PortraitGlowView viewFourCleverCurrent = (PortraitGlowView) viewGroupCurrent.findViewById(R.id.GlowView);
            if (viewFourCleverCurrent != null)
                viewFourCleverCurrent.clearFocus();
        }

        //set focus of the Next
        View viewGroupNext = listView.getChildAt(intNext - firstItemPosition);
        if (viewGroupNext != null) {
            PortraitGlowView viewFourCleverNext = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);

            if (viewFourCleverNext != null)
                viewFourCleverNext.setFocusable(true);
        }
    }

    //Kich hoat div - Animation
    private void pressDownItem(int position) {
        // Sets the pressed look only when it is not already set, so a repeated key-down does not
        // restart it.
        int firstItemPosition = listView.getFirstVisiblePosition();
        View viewGroupCurrent = listView.getChildAt(position - firstItemPosition);

        if (viewGroupCurrent != null) {
            PortraitGlowView viewFourClever = (PortraitGlowView) viewGroupCurrent.findViewById(R.id.GlowView);

            if (viewFourClever != null && !viewFourClever.isPressed())
                viewFourClever.setPressed(true);
        }
    }

    /**
     * Clears the pressed look only when it is set.
     */
    private void pressUpItem(int position) {
        int firstItemPosition = listView.getFirstVisiblePosition();
        View viewGroupCurrent = listView.getChildAt(position - firstItemPosition);

        if (viewGroupCurrent != null) {
            PortraitGlowView viewFourClever = (PortraitGlowView) viewGroupCurrent.findViewById(R.id.GlowView);
            if (viewFourClever != null && viewFourClever.isPressed())
                viewFourClever.setPressed(false);
        }
    }

    /**
     * For each visible row it finds the song's slot in the main activity's playlist and shows it
     * 1-based, or -1 when the song is not queued. It also refreshes the online or local state from
     * the storage check.
     */
    private void notifyListView()
    {
        MyLog.e(TAB, "notifyListView - 0");
        if (listArraySongs != null && listView != null && mainActivity != null) {
            MyLog.e(TAB, "notifyListView - 1");
            int firstItemPosition = listView.getFirstVisiblePosition();
            // maxItem equals the last visible position; for example, first 4 and last 10 make the
            // loop run i from 0 to 6, covering children 0 to 6 and songs 4 to 10.
            int maxItem = firstItemPosition + listView.getLastVisiblePosition() - firstItemPosition;
            for (int i= 0; i<= maxItem - firstItemPosition;i++)
            {
                View viewGroup = listView.getChildAt(i);
                if (viewGroup != null) {
                    MyLog.e(TAB, "notifyListView - 2");
                    //Lay trong view
                    PortraitMyGroupSong myGroupSong = (PortraitMyGroupSong) viewGroup.findViewById(R.id.myGroupSong);

                    if (myGroupSong != null) {
                        Song objSong = listArraySongs.get(firstItemPosition + i);
                        int int2 = -1;
                        Playlist playlist2 = mainActivity.getPlaylistIDs();
                        MyLog.e(TAB, "notifyListView - 3 : " + (playlist2 != null ? playlist2.size() : 0));
                        if (playlist2 != null && playlist2.size() > 0) {
                            for (int j = 0; j < playlist2.size(); j++) {
                                Song song2 = playlist2.get(j);
                                // A playlist entry matches when its index5 or its id equals the
                                // row song's index5.
                                if (song2.getIndex5() == objSong.getIndex5() || song2.getId() == objSong.getIndex5()) {
                                    int2 = j;
                                    break;
                                }
                            }
                        }
                        MyLog.e(TAB, "notifyListView - 4 : " + int2);
                        // Calls setOrdinarly only when the number changes; for example, a match at
                        // playlist index 2 shows 3.
                        if ((int2 != -1 ? int2 + 1 : -1) != myGroupSong.getOrdinarly()) {
                            if (int2 != -1)
                                myGroupSong.setOrdinarly(int2 + 1);
                            else
                                myGroupSong.setOrdinarly(-1);
                        }

                        // Marks the song online first; any check result other than -1 marks it
                        // local, and a result of 2 also sets the lyric-midi flag.
                        objSong.setSongOnline(true);
                        //Check xem clip da ton tai chua
                        int checkState = MyApplication.checkVideoExistInSDCard(objSong.getName(),
                                objSong.getId(), objSong.getMediaType().ordinal());
                        if (checkState != -1) {
                            objSong.setSongOnline(false);
                            if (checkState == 2)
                                objSong.setSongLyricMidi(true);
                        }

                        //Gan ket hop lai
                        myGroupSong.setCurrentSong(objSong);
                        // Writes the updated song back into its list slot so the adapter sees the
                        // same state.
                        listArraySongs.set(firstItemPosition + i, objSong);

                        PortraitGlowView viewFour = (PortraitGlowView) viewGroup.findViewById(R.id.GlowView);
                        if (viewFour != null)
                            viewFour.invalidate();
                    }
                }
            }
        }
    }

    /*Handler*/
    private Handler handlerLoadTotalSong = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built without a Looper argument, so it runs on the thread that made
            // the fragment; this lets the Timer thread post here and leave the view changes to
            // this code.
            int intTotalSongs = msg.getData().getInt("TotalSong");
            checkTotalCount = intTotalSongs;
            //Dieu khien hien thi block thong bao, (cong dung block dieu khien khong focus)
            if (intTotalSongs > 0)
                layoutShowThongBao.setVisibility(View.INVISIBLE);
            else
                layoutShowThongBao.setVisibility(View.VISIBLE);

            //Set focus cho block dieu khien
            if (intTotalSongs <= 5)
                nothingView.setBlockDisplay(true);
            else
                nothingView.setBlockDisplay(false);

            //Set focus
            for (Song s : listArraySongs)
                s.setIsfocus(false);
            // Every load clears all focus flags and puts focus back on the first row.
            positionFocus = 0;

            //Focus vao phan tu dau tien
            setFocusDataNew(positionFocus);

            //Gan adapter
            adapterSong = new PortraitAdapterSearchSong(context, R.layout.item_song_list_portrait,
                    listArraySongs, search,mainActivity);

            // A new adapter is made on each message, so these callbacks are bound again after each
            // reload or removal.
            adapterSong.setOnAdapterImagePortraitListener(new PortraitAdapterSearchSong.OnAdapterImagePortraitListener()
            {
                @Override
                public void OnItemClick(int position)
                {
                    // A tap moves focus to the tapped row first, then opens the song at the new
                    // positionFocus.
                    changeFocusItemPosition(positionFocus, position);
                    onKeyEnterSongFragment(positionFocus);
                }

                @Override
                public void OnFirstClick(int intfocus)
                {
                    changeFocusItemPosition(positionFocus,intfocus);
                    onKeyFirstSongFragment(positionFocus);
                }

                @Override
                public void OnClick_CallPopup(int intfocus)
                {
                    // Focus follows the row whose popup was pressed, then the dialog toggles as it
                    // does for the Menu key.
                    changeFocusItemPosition(positionFocus, intfocus);
                    if (baseDialog == null)
                        showItemSongDialog(positionFocus);
                    else
                        dismissDialog();
                }

                @Override
                public void OnLongClick(int position)
                {

                }
                @Override
                public void OnFavoriteClick(final int intfocus)
                {
                    // Follows the same remove-favourite sequence as dialog option 2, started from
                    // the row's favourite button.
                    final Song song = listArraySongs.get(intfocus);
                    setFocusDataOld(intfocus);
                    //remove khoi danh sach roi focus vao danh sach moi
                    DBInterface.DBSetFavouriteSong("" + song.getId(), "" + song.getTypeABC(), false, context);
                    listArraySongs.remove(intfocus);

                    //Goi listener
                    if (listener != null)
                        listener.OnClickFavourite(song,false,"FAVOURITY");

                    if (listArraySongs.size() > 0){
                        if (intfocus >= listArraySongs.size()) {
                            setFocusDataNew(intfocus - 1);
                            positionFocus--;
                            listView.setSelection(positionFocus);
                        } else {
                            setFocusDataNew(intfocus);
                            listView.setSelection(intfocus);
                        }
                    }
                    //Dong bo du lieu voi adapter
                    adapterSong.notifyDataSetChanged();

                    //Dong bo so luong favourity
                    if (listenerRelpy != null && listArraySongs != null)
                        listenerRelpy.OnUpdateFavourity(listArraySongs.size());

                    //Dong bo dong mesage thong bao
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("TotalSong", listArraySongs.size());
                    msg.setData(bundle);
                    handlerLoadTotalSong.sendMessage(msg);
                }

                @Override
                public void OnDownYouTubeClick(int intfocus) {
                    // Passes the song on for the YouTube download only when listenerRelpy is set.
                    Song song = listArraySongs.get(intfocus);
                    if (listenerRelpy != null)
                        listenerRelpy.OnDownYouTube(song);
                }

                @Override
                public void OnDeleteSongClick(int intfocus) {
                    // The song is handed to the main activity for deletion; this list is not
                    // changed here.
                    Song song = listArraySongs.get(intfocus);
                    //xoa bai hat di
                    mainActivity.deleteSong(song, true);
                }

                @Override
                public void OnCallBluetooth() {
                    // Asks the main activity for a confirm dialog of type 1, with three message
                    // strings.
                    mainActivity.showDialogConfirmAsk(1, context.getResources().getString(R.string.dlg_msg_ask_2_a),
                            context.getResources().getString(R.string.dlg_msg_ask_2_b),
                            context.getResources().getString(R.string.dlg_msg_ask_2_c));
                }
            });
            // Fast scroll is off so that the nothing view and the keys do all the fast movement.
            listView.setFastScrollEnabled(false);
            listView.setAdapter(adapterSong);
        }
    };

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A failed cast is swallowed and leaves listener, context or mainActivity null; the song
        // actions and notifyListView check for null before use.
        try
        {
            listener = (IBaseFragment) activity;
            // Keeps the application context rather than the activity, so the database calls and
            // adapter do not hold the activity.
            this.context = getActivity().getApplicationContext();
            mainActivity = (MainActivity) activity;
        } catch (Exception ex)
        {
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /*Cac phuong thuc giao tiep voi Adapter*/
    private void setFocusDataOld(int position)
    {
        // Ignores an empty list and positions at or past the end.
        if (listArraySongs != null && listArraySongs.size() > 0) {
            if (position < listArraySongs.size()) {
                Song objSong = listArraySongs.get(position);
                objSong.setIsfocus(false);
            }
        }
    }

    /**
     * Same bounds as setFocusDataOld, but it sets the focus flag.
     */
    private void setFocusDataNew(int intNext) {
        if (listArraySongs != null && listArraySongs.size() > 0) {
            if (intNext < listArraySongs.size()) {
                Song objSong = listArraySongs.get(intNext);
                objSong.setIsfocus(true);
            }
        }
    }

    private void loadStartData() {
        // Schedules createLoadData once, after 1 ms, on the Timer's background thread, and the
        // task cancels its own timer after that run.
        final Timer timerStart = new Timer();
        timerStart.schedule(new TimerTask() {
            @Override
            public void run() {
                createLoadData();
                timerStart.cancel();
            }
        }, 1);
    }

    private void createLoadData() {
        MyLog.e(" ", " ");
        MyLog.e(TAB, "CreateLoadData : " + search);

        // Counts how many times a load has been started.
        IdThread++;
        // On a reload the old list is emptied and the adapter told before the list is replaced; on
        // the first load the list is still null.
        if (listArraySongs != null) {
            listArraySongs.clear();
            adapterSong.notifyDataSetChanged();
        }


        //Gan data
        listArraySongs = DBInterface.DBGetFavouriteSongList(0, 0, context);

        // The count is sent by message because this runs on the Timer thread and must not touch
        // views.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("TotalSong", listArraySongs.size());
        msg.setData(bundle);
        handlerLoadTotalSong.sendMessage(msg);
    }

    //Tong so bai hat lan tai gan nhat
    private int checkTotalCount = 0;

    private Timer timerLoadTotalSong = null;

    /**
     * Cancels the timer and drops it so a later start begins fresh.
     */
    private void stopLoadTotalSong() {
        if (timerLoadTotalSong != null) {
            timerLoadTotalSong.cancel();
            timerLoadTotalSong = null;
        }
    }

    /**
     * Checks the index and then asks the listener to open the song as type SONG.
     */
    private void onKeyEnterSongFragment(int intPosition)
    {
        if (listArraySongs != null && listener != null)
        {
            if (listArraySongs.size() > 0) {
                if (intPosition >= 0 && intPosition < listArraySongs.size()) {
                    Song objSong = listArraySongs.get(intPosition);
                    listener.onClickItem(objSong, "", "SONG", "", -1, 0, 0);
                }
            }
        }
    }

    /**
     * Sends a first-click for the song with 0 for its last two arguments.
     */
    private void onKeyFirstSongFragment(int intPosition)
    {
        if (listArraySongs != null && listener != null)
        {
            if (listArraySongs.size() > 0) {
                if (intPosition >= 0 && intPosition < listArraySongs.size()) {
                    Song objSong = listArraySongs.get(intPosition);
                    listener.onFirstClick(objSong, "SONG", -1, 0, 0);
                }
            }
        }
    }

    /**
     * Makes the same onFirstClick call as onKeyFirstSongFragment, except that its last two
     * arguments are 99 rather than 0.
     */
    private void onKeyPlaySongFragment(int intPosition)
    {
        if (listArraySongs != null && listener != null)
        {
            if (listArraySongs.size() > 0) {
                if (intPosition >= 0 && intPosition < listArraySongs.size()) {
                    Song objSong = listArraySongs.get(intPosition);
                    listener.onFirstClick(objSong, "SONG", -1, 99, 99);
                }
            }
        }
    }
}

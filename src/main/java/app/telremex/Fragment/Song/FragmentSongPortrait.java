/*
 * Shows a searchable, paged list of songs in portrait layout and turns key presses, touches and
 * dialog choices into focus moves and song actions. A search goes through createLoadData, a short
 * timer and handlerTemp, which installs a fresh list and adapter and starts either the online
 * loader or the database loader; that loader is handed listArraySongs and reports back through
 * OnStartLoad, OnLoading and OnFinishLoad. Each focus change may call loadNextPage on the active
 * loader, throttled by countLoadNext and loadNextTime. A separate handler and timer chain counts
 * all matching songs off the main thread and posts the number back to totalView and the no-result
 * message. The highlighted row is kept in positionFocus, mirrored in each Song's focus flag and in
 * the glow view of rows on screen.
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
import app.telremex.Language.LanguageStore;
import app.telremex.Listener.IBaseFragment;
import app.telremex.LoadSong.BaseLoadSong;
import app.telremex.LoadSong.LoadSongFromDBOnline;
import app.telremex.LoadSong.LoadSongFromDatabase;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInstance;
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
 * Serves as the load listener for both loaders and as the key target the activity forwards to.
 * onAttach must run before onCreateView, because onCreateView reads mainActivity and context,
 * which are set there.
 */
public class FragmentSongPortrait extends BaseFragment implements BaseLoadSong.OnLoadListener, OnMainFragmentListener {

    private final String TAB = "FragmentSongPortrait";

    /**
     * Receives song clicks and favourite changes. It is set in onAttach by casting the activity.
     */
    private IBaseFragment					listener;
    /**
     * Application context rather than the activity, taken in onAttach. It is used for resources,
     * settings, database calls and building the adapter.
     */
    private Context 						context;
    private MainActivity 					mainActivity;

    private TitleView 						titleView;
    private RelativeLayout 					mainLayout;
    private NothingView 					layoutBgNoSong;
    /**
     * Text inside layoutShowThongBao. It holds the no-result text, the server-error text, or the
     * default text set on the first createLoadData call.
     */
    protected TextView 						txtThongBao;
    protected ListView 						listView;
    /**
     * Header bar that shows the total and hosts the download, remove and media-filter actions. The
     * scroll listener hides it while the list scrolls down and shows it again when the list
     * scrolls up.
     */
    private TotalViewSong					totalView;
    /**
     * While this layout is VISIBLE, nextFocusItemPosition refuses to move the focus and returns
     * -1.
     */
    protected LinearLayout 					layoutShowThongBao;

    /**
     * Backing list of the current adapter. Each search replaces it with a new instance in
     * startRunSearchDB, so a reference kept from an earlier search points at a list the screen no
     * longer shows.
     */
    private ArrayList<Song> 				listArraySongs 					= new ArrayList<Song>();
    /**
     * Stays null until the first delayed search runs. Callbacks such as OnStartLoad and OnLoading
     * check it before refreshing.
     */
    private PortraitAdapterSearchSong 		adapterSong 					= null;

    /**
     * Handed to both loaders, and to startGetRealTotalSong as its classifier argument.
     */
    private int								state1;
    /**
     * Media filter. onCreateView sets it to 3 and OnChangeSongState changes it. In
     * startGetRealTotalSong a value of 1 counts MIDI, 2 counts VIDEO, and any other value counts
     * ALL.
     */
    private int								state2;
    /**
     * Incremented on the handler thread each time a new search runs, and handed to the loader
     * built for that search, so each search carries its own number.
     */
    private int								IdThread 						= 0;
    /**
     * Empty for the main song list. Otherwise it is the kind read from the arguments, such as
     * SINGER, MUSICIAN or SONGTYPE, and it changes the loader choice, the paging threshold, the
     * total-count query and what Back does.
     */
    private String 							typeFragment 					= "";
    /**
     * Id that goes with typeFragment. startGetRealTotalSong parses it with Integer.valueOf for
     * SINGER, MUSICIAN and SONGTYPE, so for those kinds it must be a decimal integer.
     */
    private String 							idFragment 						= "";
    /**
     * Current query. createLoadData stores it before the delayed search starts, and handlerTemp,
     * paging and the total count read it later.
     */
    private String 							search							= "";
    /**
     * Used by OnStartLoad on the main list to decide whether row 0 receives the focus flag after a
     * load starts.
     */
    private boolean							flagNewFrag 					= true;
    /**
     * After handlerTemp runs, at most one of loadData and loadDataOnline is non-null, because
     * StopLoadData clears both before one is built. onCallLoadNext returns at once while both are
     * null.
     */
    private LoadSongFromDatabase 			loadData;
    private LoadSongFromDBOnline			loadDataOnline;

    /**
     * Number of loadNextPage requests since the last search. Together with loadNextTime it
     * throttles paging in onCallLoadNext, and handlerTemp resets both.
     */
    private int 				 			countLoadNext					= 0;
    private long 							loadNextTime					= 0;

    /**
     * Minimum gap in milliseconds between the first and second page request. Later requests only
     * need more than 500 ms.
     */
    private long							timeDelayLoadNext				= 2000;

    //bien luu vi tri focus tren listview
    private int 							positionFocus  					= 0;
    /**
     * Holds the first visible row while the focused row is scrolled out of view, and -1 while that
     * row is on screen. onScroll keeps it current.
     */
    private int 							positionScroll 					= -1;
    /**
     * Set true by touch input on the NothingView and false by a direction key. Only while it is
     * true does an idle scroll move the focus to positionScroll.
     */
    private boolean							isScrollState					= false;

    //Dialog
    private BaseDialog 						baseDialog;
    /**
     * Time of the last showItemSongDialog call, used to drop calls less than 1500 ms apart.
     */
    private long 							lastTimeShowDialog 				= 0;
    /**
     * Count of OnLoading calls since the last OnStartLoad. OnLoading moves the focus only on the
     * first call, and OnFinishLoad shifts the selection by one row when the count is not zero.
     */
    private int 							countLoadState 					= 0;

    private long 							lastSearch 						= 0;

    /**
     * Stays false until the first createLoadData call. That call shows the default message instead
     * of hiding the message layout.
     */
    private boolean							loadFirst = false;
    //THREAD AFTER DELAY
    private Timer 							timerRunSearchDB 				= null;
    /**
     * Handler bound to the looper of the thread that constructs the fragment. startRunSearchDB
     * posts the new-search runnable to it, and that runnable then sends a message here, so
     * handleMessage runs after adapterSong has been replaced.
     */
    private Handler 						handlerTemp 					= new  Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The adapter attached here starts with an empty list, because the runnable in
            // startRunSearchDB has just created both.
            listView.setFastScrollEnabled(false);
            listView.setAdapter(adapterSong);

            // xoa list dang load
            StopLoadData();

            // The online loader is chosen only for a non-empty query on the main list, with no
            // typeFragment and no idFragment, while both the new-search flag and the network flag
            // are set. For example, query "abc" on the main list goes online, while a SINGER list
            // or an empty query uses the local database.
            if(MyApplication.flag_newSearch && MyApplication.flagNet && !search.isEmpty() && typeFragment.equals("") && idFragment.equals("")){
                // Each loader receives the query, the list kind, both state values, the fresh list
                // and the current IdThread. The fragment registers as its listener before execute
                // starts it.
                loadDataOnline = new LoadSongFromDBOnline(search, typeFragment, idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread);
                loadDataOnline.setOnLoadListener(FragmentSongPortrait.this);
                loadDataOnline.execute();
            }else{
                loadData = new LoadSongFromDatabase(search, typeFragment, idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread);
                loadData.setOnLoadListener(FragmentSongPortrait.this);
                loadData.execute();
            }

            //reset flag load next
            countLoadNext = 0;
            // Resetting here keeps the previous search's paging timing from delaying the first
            // page request of the new search.
            loadNextTime = 0;

            // For SONGTYPE lists the total count starts as soon as loading begins, without waiting
            // for OnStartLoad.
            if(typeFragment.equals("SONGTYPE")){
                startLoadTotalSong();
            }
        }
    };
    //THREAD GET TOTAL SONG
    private Timer timerLoadTotalSong = null;
    /**
     * Runs after startLoadTotalSong sends message 0. It refreshes the all-downloaded flag and then
     * schedules the background count; stopLoadTotalSong removes a pending message 0, so a
     * cancelled count never starts.
     */
    private Handler handlerLoadTotalSong = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //get total real
            checkAllDownload();
            // The current field values are captured as final parameters, and the timer task reads
            // those copies rather than any later change to the fields.
            startGetRealTotalSong(search, typeFragment, idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread);
        }
    };
    // THREAD TO ASYNC TASK GET REAL TOTAL SONG
    private Timer timerRealTotalSong = null;
    /**
     * Receives the count that startGetRealTotalSong computes, under the bundle key TotalSong, and
     * applies it to totalView and the message layout on this handler's thread.
     */
    private Handler handlerRealTotalSong = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            int totalSong = bd.getInt("TotalSong");
            totalView.setTotalSum(totalSong);
            if(totalSong > 0){
                MyLog.e(" ", " ");
                MyLog.d(" ", " ");
                MyLog.e(TAB, "Real Co bai hat - total = "+totalSong);
                MyLog.e(" ", " ");
                MyLog.d(" ", " ");
                layoutShowThongBao.setVisibility(View.GONE);

                // More than 5 results pass false to setBlockDisplay. From 1 to 5 results, and also
                // 0, pass true; for example, 3 songs hide the message but keep the NothingView
                // blocked.
                if(totalSong > 5){
                    layoutBgNoSong.setBlockDisplay(false);
                }else{
                    layoutBgNoSong.setBlockDisplay(true);
                }
            }else {
                MyLog.d(" ", " ");
                MyLog.d(" ", " ");
                MyLog.d(TAB, "Show khong tim thay bai hat");
                MyLog.d(" ", " ");
                MyLog.d(" ", " ");
                // Zero results show the message layout. It uses the server-error text instead of
                // the default no-result text when MyApplication.flagServerError is set.
                layoutShowThongBao.setVisibility(View.VISIBLE);
                String tempNoSong = context.getResources().getString(R.string.text_thong_bao_1a);
                if(MyApplication.flagServerError){
                    tempNoSong = context.getResources().getString(R.string.text_thong_bao_1i);
                }
                txtThongBao.setText(tempNoSong);

                layoutBgNoSong.setBlockDisplay(true);
            }
        };
    };

    /**
     * Fragments are recreated by the framework through this no-argument constructor, so every
     * input reaches the fragment through getArguments, which onCreateView reads.
     */
    public FragmentSongPortrait(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container.
        View view = inflater.inflate(R.layout.fragment_song_portrait, container, false);

        layoutShowThongBao = (LinearLayout)view.findViewById(R.id.layoutShowThongBao);

        titleView = (TitleView) view.findViewById(R.id.txtTitleView);
        // The tab callbacks switch fragments through mainActivity, and do nothing if onAttach did
        // not set it.
        titleView.setOnTitleViewListener(new TitleView.OnTitleViewListener() {
            @Override
            public void OnClickTabYouTube() {
                if(mainActivity != null){
                    mainActivity.showSongFragment("REALYOUTUBE");
                }
            }
            @Override
            public void OnClickTabSong() {
                if(mainActivity != null){
                    mainActivity.showSongFragment("SONG");
                }
            }
        });

        //thong bao
        mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);

        txtThongBao = (TextView) view.findViewById(R.id.txtThongBao);
        listView = (ListView) view.findViewById(R.id.listview);
        layoutBgNoSong = (NothingView) view.findViewById(R.id.nothingView);
        layoutBgNoSong.setOffsetHoverView(0);

        // Touch input on the NothingView area steers the list focus: up and down move it by five
        // rows, while a click or scroll turns on touch mode through isScrollState.
        layoutBgNoSong.setOnNoThingListener(new NothingView.OnNoThingListener() {
            @Override
            public void OnUpItem() {
                // While a dialog holds focus, the up gesture only closes the dialog and clears the
                // flag; it does not move the focus.
                if(MyApplication.isFocusDialogFragment){
                    baseDialog.dismissDialog();
                    MyApplication.isFocusDialogFragment = false;
                    return;
                }
                nextFocusItemPosition(positionFocus, -5);
            }

            @Override
            public void OnScrollList(int totalScroll) {

                if(MyApplication.isFocusDialogFragment){
                    return;
                }
                //--------------change position listview------------------
                if(listView != null){
                    isScrollState = true;
                }
                //-----------end change position listview-----------------
            }

            @Override
            public void OnNoThingClick() {
                //remove glowlayout
                setFocusDataOld(positionFocus);
                // The current song loses its focus flag, but positionFocus keeps its value until
                // the next idle scroll or key moves it.
                isScrollState = true;
            }

            @Override
            public void OnDownItem() {
                nextFocusItemPosition(positionFocus, 5);
            }
        });

        // Scroll callbacks keep positionScroll and the header visibility current. They do nothing
        // while a dialog holds focus.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible row from the previous onScroll. Comparing it with the new value tells
            // the scroll direction.
            private int mLastFirstVisibleItem = 0;
            // Flips on each touch-scroll start for 4- or 5-song lists. Its starting value of false
            // means the first drag hides the header.
            private boolean flagDisplay = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(MyApplication.isFocusDialogFragment){
                    return;
                }
                //-------------change position stat------------------
                if(positionScroll != -1){
                    // The focus jumps to the first visible row only if all three hold: the focused
                    // row has been scrolled off screen, touch mode is on, and the scroll has
                    // stopped. For example, with focus on row 3 and the list settling on rows 20
                    // to 27, the focus moves to 20.
                    if(isScrollState){
                        if(scrollState == SCROLL_STATE_IDLE){
                            changeFocusItemPosition(positionFocus, positionScroll);
                        }
                    }
                }
                //-------------end change position stat-------------------

                if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
                    // Any finger drag closes the soft keyboard through the activity's editors.
                    MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
                    // For lists of exactly 4 or 5 songs, each touch-scroll start shows or hides
                    // the header in turn.
                    if (listArraySongs != null && (listArraySongs.size() == 4 || listArraySongs.size() == 5)) {
                        //bat view an di khi scroll
                        if (flagDisplay) {
                            totalView.setVisibility(View.VISIBLE);
                        } else totalView.setVisibility(View.GONE);
                        flagDisplay = !flagDisplay;
                    }

                }



            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                if(MyApplication.isFocusDialogFragment){
                    return;
                }

                //-----------start change position listview----------
                if(!(positionFocus >= firstVisibleItem
                        && positionFocus < firstVisibleItem + visibleItemCount)){
                    // The focused row counts as visible when firstVisibleItem <= positionFocus <
                    // firstVisibleItem + visibleItemCount; for example, first 10 with count 8
                    // covers rows 10 to 17.
                    positionScroll = firstVisibleItem;
                }else{
                    positionScroll = -1;
                }
                //--------------end change position listview--------------

                try {
                    // A rising first visible row means the list is scrolling down and hides the
                    // header, a falling one shows it, and an unchanged one leaves it as it is.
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

        // Starts the media filter at 3, which the total count treats as ALL. It also records 3 as
        // the last filter used, so OnChangeSongState can tell a real change from a repeated one.
        state2 = 3;

        MyApplication.lastCheckStateType = state2;
        totalView = (TotalViewSong) view.findViewById(R.id.totalview);
        totalView.setVisibility(View.VISIBLE);
        // Header actions. The four download actions first run the same network check, and the
        // filter change first checks that the database is free.
        totalView.setOnTotalViewListener(new TotalViewSong.OnTotalViewListener() {
            @Override
            public void OnDownload_RemoveAll() {
                AppSettings appSettings = AppSettings.getInstance(context);
                // The action is refused with a dialog when there is no network, or when free data
                // mode is on and the free list total is 5000 or less. For example, flagNet true,
                // flagFreeCNData true and a total of 4000 show the dialog and return.
                boolean flagShowNotInternet = !MyApplication.flagNet ||
                        (MyApplication.flagFreeCNData && appSettings.getListFreeTotal() <= 5000);// mang free

                if(flagShowNotInternet){
                    mainActivity.showDialogConfirmAsk(1,context.getResources().getString(R.string.dlg_msg_ask_3_a)
                            , context.getResources().getString(R.string.dlg_msg_ask_3_b)
                            , context.getResources().getString(R.string.dlg_msg_ask_3_c));
                    return;
                }


                if(mainActivity != null){
                    // Deletes only songs held locally, meaning neither online nor YouTube, that
                    // are not video, passing false to deleteSong each time. The offline list is
                    // rebuilt once after the loop.
                    for(int i = 0; i < listArraySongs.size(); i++){
                        Song song = listArraySongs.get(i);
                        if(!song.isSongOnline() && !song.isYoutubeSong() ){
                            if(song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO){
                                mainActivity.deleteSong(song, false);
                            }
                        }
                    }

                    mainActivity.generateListOffLineVersion();
                    notifyListView();
                }
            }

            @Override
            public void OnDownload_Package() {
                AppSettings appSettings = AppSettings.getInstance(context);
                boolean flagShowNotInternet = !MyApplication.flagNet ||
                        (MyApplication.flagFreeCNData && appSettings.getListFreeTotal() <= 5000);// mang free

                if(flagShowNotInternet){
                    mainActivity.showDialogConfirmAsk(1,context.getResources().getString(R.string.dlg_msg_ask_3_a)
                            , context.getResources().getString(R.string.dlg_msg_ask_3_b)
                            , context.getResources().getString(R.string.dlg_msg_ask_3_c));
                    return;
                }
                // Collects only checked, non-video online or YouTube songs. The check mark is
                // cleared on every song, including songs not collected, and the header's checked
                // count is reset to 0.
                ArrayList<Song> tempList = new ArrayList<Song>();
                for(int i = 0; i < listArraySongs.size(); i++){
                    Song song = listArraySongs.get(i);
                    if(song.isSongOnline() || song.isYoutubeSong()){
                        if(song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO){
                            if(song.isCheckDownload()){
                                tempList.add(song);
                            }
                        }
                    }
                    song.setCheckDownload(false);
                }
                if(mainActivity != null){
                    totalView.setCheckDownSum(0);
                    for(int i = 0; i < tempList.size(); i++){
                        // Mode 0 is passed for each queued song. The download timer starts once,
                        // after the visible rows are refreshed.
                        mainActivity.processYouTubeList(0, tempList.get(i));
                    }
                    notifyListView();
                    mainActivity.startTimerDLYouTube();
                }
            }

            @Override
            public void OnDownload_Cancel() {
                AppSettings appSettings = AppSettings.getInstance(context);
                boolean flagShowNotInternet = !MyApplication.flagNet ||
                        (MyApplication.flagFreeCNData && appSettings.getListFreeTotal() <= 5000);// mang free

                if(flagShowNotInternet){
                    mainActivity.showDialogConfirmAsk(1,context.getResources().getString(R.string.dlg_msg_ask_3_a)
                            , context.getResources().getString(R.string.dlg_msg_ask_3_b)
                            , context.getResources().getString(R.string.dlg_msg_ask_3_c));
                    return;
                }

                // Takes every non-video online or YouTube song, whatever its check mark, and
                // passes mode 1 for each. Check marks are left unchanged here.
                ArrayList<Song> tempList = new ArrayList<Song>();
                for(int i = 0; i < listArraySongs.size(); i++){
                    Song song = listArraySongs.get(i);
                    if(song.isSongOnline() || song.isYoutubeSong()){
                        if(song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO){
                            tempList.add(song);
                        }
                    }
                }

                if(mainActivity != null){
                    for(int i = 0; i < tempList.size(); i++){
                        mainActivity.processYouTubeList(1, tempList.get(i));
                    }
                    notifyListView();
                    mainActivity.startTimerDLYouTube();
                }
            }

            @Override
            public void OnDownload_All() {
                //check free cn and free song
                AppSettings appSettings = AppSettings.getInstance(context);
                boolean flagShowNotInternet = !MyApplication.flagNet ||
                        (MyApplication.flagFreeCNData && appSettings.getListFreeTotal() <= 5000);// mang free

                if(flagShowNotInternet){
                    mainActivity.showDialogConfirmAsk(1,context.getResources().getString(R.string.dlg_msg_ask_3_a)
                            , context.getResources().getString(R.string.dlg_msg_ask_3_b)
                            , context.getResources().getString(R.string.dlg_msg_ask_3_c));
                    return;
                }

                ArrayList<Song> tempList = new ArrayList<Song>();
                for(int i = 0; i < listArraySongs.size(); i++){
                    Song song = listArraySongs.get(i);
                    if(song.isSongOnline() || song.isYoutubeSong()){
                        if(song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO){
                            // With MyApplication.flagFreeData set, only free songs are queued;
                            // otherwise every non-video online or YouTube song is. For example, 10
                            // such songs with 3 of them free queue 3 in free mode and 10
                            // otherwise.
                            if(MyApplication.flagFreeData){//mang free
                                if(song.isFreeSong()){// bai hat free
                                    tempList.add(song);
                                }
                            }else{
                                tempList.add(song);
                            }
                        }
                    }
                    song.setCheckDownload(false);
                }
                if(mainActivity != null){
                    totalView.setCheckDownSum(0);
                    for(int i = 0; i < tempList.size(); i++){
                        mainActivity.processYouTubeList(0, tempList.get(i));
                    }
                    notifyListView();
                    mainActivity.startTimerDLYouTube();
                }
            }

            @Override
            public void OnChangeSongState(int nStat) {
                MyLog.e(TAB, "OnChangeSongState -- "+nStat);

                // Filter changes are refused with a dialog while the database is not free.
                // Otherwise state2 takes the new value and the list reloads with the current
                // query.
                boolean isDBFree = mainActivity.isDBFree();

                if(!isDBFree){//ko cho su dung khi dang cap nhat
                    mainActivity.showDialogUpdatingTOC();
                    return;
                }

                state2 = nStat;

                if(typeFragment.equals("")){
                    // Only on the main list, and only when the filter really changes, is the new
                    // filter stored and the empty-search cursor reset; selecting the same filter
                    // again keeps the cursor.
                    if(MyApplication.lastCheckStateType != nStat){
                        MyApplication.lastCheckStateType = nStat;
                        MyApplication.resetCursorEmptySearch();
                    }
                }

                loadSearchData(search);
            }

            @Override
            public void OnChangeViewMode() {

            }

            @Override
            public void OnChangeEditMode() {

            }

            @Override
            public void OnUpdateHiddenList() {

            }

            @Override
            public void OnUpdatePic() {

            }
        });

        processApplyTheme();

        if(MyApplication.flagFreeCNData){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setVisibility(View.GONE);

        // With data true the fragment shows a sub-list, taking typeFragment and idFragment from
        // the fragment and id keys. A non-empty search key starts that search and returns early,
        // skipping the database-free check below.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            boolean data = bundle.getBoolean("data");
            if (data) {
                //get data from Bundle
                typeFragment = bundle.getString("fragment");
                idFragment = bundle.getString("id");

                MyLog.e(TAB,"typeFragment = "+typeFragment);
                MyLog.e(TAB,"idFragment = "+idFragment);

                titleView.setVisibility(View.GONE);
            }
            String search = bundle.getString("search", "");
            MyLog.e(TAB,"search = "+search);

            if(!search.equals("")){
                loadSearchData(search);
                return view;
            }

        }

        // Without a search argument, the full list loads only when mainActivity reports the
        // database free. Otherwise the no-result message is shown and no loader starts.
        boolean flagDBFree = mainActivity.isDBFree();
        MyLog.e(TAB,"flagDBFree = "+flagDBFree);
        if(flagDBFree){
            loadStartData();
        }else{
            try {
                layoutShowThongBao.setVisibility(View.VISIBLE);
                String tempNoSong = context.getResources().getString(R.string.text_thong_bao_1a);
                if(MyApplication.flagServerError){
                    tempNoSong = context.getResources().getString(R.string.text_thong_bao_1i);
                }
                txtThongBao.setText(tempNoSong);

                layoutBgNoSong.setBlockDisplay(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    private void processApplyTheme(){}
    //==================KEY==================
    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {
        // While a dialog holds focus, every direction key goes to the dialog. Otherwise touch mode
        // ends, and up or down moves the focus by one clamped row and scrolls it into view; other
        // direction keys do nothing.
        if(MyApplication.isFocusDialogFragment){
            sendListenerToDialog(event, keyCode);
            return;
        }

        isScrollState = false;
        //-----------start change position listview----------
        if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            nextFocusItemPosition(positionFocus, -1);
            listView.smoothScrollToPosition(positionFocus);
        }
        else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            nextFocusItemPosition(positionFocus, 1);
            listView.smoothScrollToPosition(positionFocus);
        }
        //-----------end change position listview------------------
    }

    /**
     * Page keys move the focus five rows. Insert and media-play both act on the focused song
     * through onFirstClick, with different trailing arguments. Menu opens or closes the song
     * dialog. Escape and Back close an open dialog first, otherwise they return a sub-list to the
     * SONG fragment; on the main list they do nothing here.
     */
    @Override
    public void OnOtherKey(int keyCode) {
        if(keyCode == KeyEvent.KEYCODE_PAGE_DOWN){
            nextFocusItemPosition(positionFocus, 5);
            listView.smoothScrollToPosition(positionFocus);

        }else if(keyCode == KeyEvent.KEYCODE_PAGE_UP){
            nextFocusItemPosition(positionFocus, -5);
            listView.smoothScrollToPosition(positionFocus);

        }else if(keyCode == KeyEvent.KEYCODE_INSERT){
            //chon bai dau tien tren h thong
            onKeyFirstSongFragment(positionFocus);
        }
        else if(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY){
            //chon bai trong playlist
            onKeyPlaySongFragment(positionFocus);
        }
        else if(keyCode == KeyEvent.KEYCODE_MENU){
            if(baseDialog == null){
                showItemSongDialog(positionFocus);
            }else{
                dismissDialog();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_ESCAPE
                || keyCode == KeyEvent.KEYCODE_BACK) {

            if (baseDialog != null) {
                dismissDialog();
            } else if (listenerRelpy != null) {
                if (!typeFragment.equals("")) {
                    listenerRelpy.OnChangeFragment("SONG", typeFragment, "");
                }
            }

        }

    }

    /**
     * Enter press only matters while a dialog holds focus, where it is forwarded as a new
     * ACTION_DOWN event.
     */
    @Override
    public void OnKeyEnterDown() {
        if(MyApplication.isFocusDialogFragment){
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
            return;
        }

    }

    /**
     * The song action fires when Enter is released. While a dialog holds focus, the release goes
     * to the dialog as an ACTION_UP event instead.
     */
    @Override
    public void OnKeyEnterUp() {
        if(MyApplication.isFocusDialogFragment){
            sendListenerToDialog(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER), KeyEvent.KEYCODE_ENTER);
            return;
        }

        onKeyEnterSongFragment(positionFocus);
    }

    @Override
    public void OnClearFocus() {
        dismissDialog();
    }

    /**
     * Each keyboard value is treated as a complete new query and an open dialog is closed
     * afterwards. Values are ignored while MyApplication.isShowFragFollow is set.
     */
    @Override
    public void OnKeyboardClick(String value) {
        MyLog.i(TAB, "OnKeyboardClick : "+value);

        if (MyApplication.isShowFragFollow) {
            return;
        }
        loadSearchData(value);
        dismissDialog();
    }


    //==================KEY==================

    //================================DIALOG==============================
    private void showItemSongDialog(final int intfocus){

        //chong rung cua dialog
        if(System.currentTimeMillis() - lastTimeShowDialog < 1500){
            // Calls less than 1500 ms after the previous call are dropped; for example, a second
            // Menu press after 800 ms does nothing. The timestamp is updated on every call that
            // passes.
            return;
        }
        lastTimeShowDialog = System.currentTimeMillis();

        if(baseDialog == null){
            // The row view exists only if the focused item is on screen. The child index is the
            // adapter position minus the first visible position; for example, focus 12 with first
            // visible 9 gives child 3. If the focused row is off screen, the method returns
            // without a dialog.
            int startPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(intfocus - startPosition);
            if(v == null){
                return;
            }

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int startX = location[0];
            // The dialog anchors at the row's vertical middle and at its right edge on screen. A
            // row at screen (0, 400) with height 100 and right 720 gives startY 450 and startX
            // 720.
            int startY = (int)((double)location[1]+ (double)v.getHeight()*0.5);

            startX = v.getRight() + location[0];
            final Song song = listArraySongs.get(intfocus);
            baseDialog =  new DialogItemSong(startY, startX, song, song.isFavourite() , context, getActivity().getWindow());

            //-----------------------event listener-----------------
            baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {
                @Override
                public void OnShowDialog() {
                }
                @Override
                public void OnFinishDialog() {
                    // Clearing the field when the dialog finishes lets the next Menu press or
                    // popup click open a new dialog.
                    baseDialog = null;
                }
            });

            ((DialogItemSong)baseDialog).setOnDialogItemSongListener(new DialogItemSong.OnDialogItemSongListener() {
                @Override
                public void OnItemClick(int nKey) {
                    // A click that arrives after the dialog has closed is ignored.
                    if(baseDialog == null){
                        return;
                    }
                    // Online and YouTube songs offer first-play (1), YouTube play (2) and download
                    // (3). Local songs offer first-play (1) and a favourite toggle (2).
                    if(song.isYoutubeSong() || song.isSongOnline()){
                        if(nKey == 1){
                            onKeyFirstSongFragment(intfocus);
                        }else if(nKey == 2){
                            if(listenerRelpy != null){
                                listenerRelpy.OnPlayYouTube(song);
                            }
                        }else if(nKey == 3){
                            if(listenerRelpy != null){
                                listenerRelpy.OnDownYouTube(song);
                            }
                        }
                    }else{
                        if(nKey == 1){
                            onKeyFirstSongFragment(intfocus);

                        }else if(nKey == 2){
                            if(song != null){
                                final boolean flagFavourite = !song.isFavourite();
                                song.setFavourite(flagFavourite);

                                if(listener != null){
                                    listener.OnClickFavourite(song, flagFavourite, "SONG");
                                }

                                // The selection moves one row past the first visible row when the
                                // focused row is at least five rows below it. For example, first
                                // visible 10 with focus 15 selects 11, and first visible 12 with
                                // focus 15 stays at 12.
                                int startPosition = listView.getFirstVisiblePosition();
                                if(startPosition <= intfocus-5){
                                    startPosition++;
                                }

                                if(adapterSong!= null){
                                    adapterSong.notifyDataSetChanged();
                                }
                                listView.setSelection(startPosition);

                                // The database write and the favourite total run on a Timer thread
                                // 1 ms later, so the main thread does not wait on the database.
                                // The new total is passed to listenerRelpy from that thread.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        DBInterface.DBSetFavouriteSong(""+song.getId(), ""+song.getTypeABC(), flagFavourite, context);
                                        if(listenerRelpy != null){
                                            int total = DBInterface.DBGetTotalFavourity(context);
                                            listenerRelpy.OnUpdateFavourity(total);
                                        }
                                    }
                                }, 1);
                            }
                        }
                    }
                    // After any dialog item, the focused row gets its glow back and paging is
                    // checked again.
                    startFocusItemPosition(intfocus);
                }
            });
            baseDialog.showDialog();
        }
    }

    /**
     * Dialog key input goes only through here while MyApplication.isFocusDialogFragment is set.
     * Without an open dialog the key is dropped.
     */
    private void sendListenerToDialog(KeyEvent event, int keyCode){
        MyLog.e(TAB, "sendListenerToDialog - "+keyCode);
        if(baseDialog != null){
            baseDialog.OnReceiveDpadFromMain(event, keyCode);
        }
    }

    /**
     * Closing the dialog through here also nulls baseDialog. Menu, Back and new searches read that
     * null to know no dialog is open.
     */
    private void dismissDialog(){
        if(baseDialog != null){
            baseDialog.dismissDialog();
            baseDialog = null;
        }
    }
    //================================DIALOG==============================
    @SuppressWarnings("deprecation")
    private int nextFocusItemPosition(int positionCurrent ,int next){

        //khong tim thay bai hat
        if(layoutShowThongBao.getVisibility() == View.VISIBLE){
            // No focus moves while the no-result message is visible.
            return -1;
        }


        MyLog.e(TAB, "nextFocusItemPosition : position = "+positionCurrent+" -- next = "+next);
        if(listView == null){
            return -1;
        }

        // A target past either end snaps to that end: with 20 rows, 18 plus 5 gives 19 and 2 minus
        // 5 gives 0. With an empty adapter and a positive step, the result is count minus one,
        // which is -1.
        int lastItem = positionCurrent + next;
        if(lastItem >= listView.getAdapter().getCount() || lastItem < 0){
            if(next > 0){
                lastItem = listView.getAdapter().getCount() - 1;
            }else{
                lastItem = 0;
            }
        }

        //luu vi tri vo data
        positionFocus = lastItem;
        // The focus flags are set on the songs whether or not their rows are on screen, while the
        // glow changes below reach only visible children.
        setFocusDataOld(positionCurrent);
        setFocusDataNew(lastItem);
        //--------------------------------------------------------
        listView.smoothScrollToPosition(lastItem);
        //remove focus layout old
        int start = listView.getFirstVisiblePosition();
        // The child index is the position minus the first visible position. A row off screen
        // yields null and is skipped.
        View v = listView.getChildAt(positionCurrent - start);
        if(v != null){
            PortraitGlowView glowLayout = (PortraitGlowView) v.findViewById(R.id.GlowView);
            if(glowLayout!= null){
                glowLayout.clearFocus();
            }
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent NOT NULL");
        }else{
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent IS NULL");
        }
        //add focus layout new
        View viewGroupNext = listView.getChildAt(lastItem - start);

        if(viewGroupNext != null){
            PortraitGlowView glowLayout = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);
            if(glowLayout!= null){
                glowLayout.setFocusable(true);
            }
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext NOT NULL");
        }else{
            MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext IS NULL");
        }

        //start load thread
        onCallLoadNext();
        // Each focus move first checks whether the next page should load, because paging is driven
        // by focus changes and not by onScroll.
        return lastItem;
    }


    /**
     * Restores the glow on one row without changing the focus flags or positionFocus, then checks
     * paging. It returns the position unchanged, or -1 when there is no list view.
     */
    @SuppressWarnings({ "deprecation", "unused" })
    public int startFocusItemPosition(int positionCurrent){
        if(listView == null){
            return -1;
        }
        //add focus layout new
        int start = listView.getFirstVisiblePosition();
        View viewGroupNext = listView.getChildAt(positionCurrent - start);

        if(viewGroupNext != null){
            PortraitGlowView glowLayout = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);
            if(glowLayout!= null){
                glowLayout.setFocusable(true);
            }
            MyLog.e(TAB, "startFocusItemPosition : NOT NULL");
        }else{
            MyLog.e(TAB, "startFocusItemPosition : IS NULL");
        }

        //start load thread
        onCallLoadNext();
        return positionCurrent;
    }
    /**
     * Moves the focus to an exact row without clamping and without the message check. Touch
     * clicks, idle scrolls and the first OnLoading call use it.
     */
    private void changeFocusItemPosition(int positionCurrent ,int nextPosition){
        //luu vi tri vo data
        setFocusDataOld(positionCurrent);
        setFocusDataNew(nextPosition);
        positionFocus = nextPosition;
        //--------------------------------------------------------
        //remove focus layout old
        int start = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(positionCurrent - start);
        if(v != null){
            PortraitGlowView glowLayout = (PortraitGlowView) v.findViewById(R.id.GlowView);
            if(glowLayout!= null){
                glowLayout.clearFocus();
            }
        }
        //add focus layout new
        View viewGroupNext = listView.getChildAt(nextPosition - start);

        if(viewGroupNext != null){
            PortraitGlowView glowLayout = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);
            if(glowLayout!= null){
                glowLayout.setFocusable(true);
            }
        }

        //start load thread
        onCallLoadNext();
    }

    private void pressDownItem(int position){
        int start = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(position - start);
        if(v != null){
            PortraitGlowView glowLayout = (PortraitGlowView) v.findViewById(R.id.GlowView);
            if(glowLayout != null){
                if(!glowLayout.isPressed()){
                    glowLayout.setPressed(true);
                }
            }
        }
    }

    private void pressUpItem(int position){
        int start = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(position - start);
        if(v != null){
            PortraitGlowView glowLayout = (PortraitGlowView) v.findViewById(R.id.GlowView);
            if(glowLayout!= null){
                if(glowLayout.isPressed()){
                    glowLayout.setPressed(false);
                }
            }
        }
    }
    //ham nay dung de check lai data trong list, thuong danh cho tra ve
    private void notifyListView() {
        // Refreshes only the rows on screen. For each visible child it recomputes the song's place
        // in the playlist, its favourite mark and whether a local copy exists, then writes the
        // song back into the list.
        if (listArraySongs != null && listView != null && mainActivity != null) {
            int lastStart = listView.getFirstVisiblePosition();
            int lastNumber = listView.getLastVisiblePosition();
            // lastView is the number of visible rows minus one, and the loop runs over children 0
            // to lastView inclusive. For example, with rows 5 to 12 visible, children 0 to 7 map
            // to songs 5 to 12.
            int lastView = lastNumber - lastStart;

            for (int i = 0; i <= lastView; i++) {
                View v = listView.getChildAt(i);
                if ( v == null)continue;
                // This local totalView is the row's group view; it hides the header field of the
                // same name inside this block.
                PortraitMyGroupSong totalView = (PortraitMyGroupSong) v.findViewById(R.id.myGroupSong);
                if (totalView != null) {
                    Song song = listArraySongs.get(lastStart + i);
                    int indexOrdinarly = -1;

                    Playlist ids = mainActivity.getPlaylistIDs();
                    if (ids != null && ids.size() > 0) {
                        for (int j = 0; j < ids.size(); j++) {
                            Song songTemp = ids.get(j);
                            // A playlist entry matches when its index5 equals the song's index5,
                            // or its id equals the song's index5, and it also has the same
                            // special-offline flag and media type. The first match wins.
                            if (		((songTemp.getIndex5() == song.getIndex5()) || (songTemp.getId() == song.getIndex5()))
                                    && (songTemp.isSpecialCaseOffline() == song.isSpecialCaseOffline())
                                    && (songTemp.getMediaType() == song.getMediaType())
                                    ) {

                                indexOrdinarly = j;
                                break;
                            }
                        }
                    }

                    // The stored ordinal counts from 1: a match at playlist index 0 shows 1. No
                    // match stores -1 on both the view and the song.
                    if (indexOrdinarly > -1) {
                        indexOrdinarly++;
                        totalView.setOrdinarly(indexOrdinarly);

                        song.setOrdinarly(indexOrdinarly);
                    } else {
                        totalView.setOrdinarly(-1);

                        song.setOrdinarly(-1);
                    }

                    totalView.setFavorite(song.isFavourite());
                    // Songs not flagged special-online are first marked online, then switched back
                    // to local when the SD card check returns anything other than -1. A return of
                    // 2 also sets the lyric MIDI flag.
                    if (!song.isSpecialCaseOnline()) {
                        song.setSongOnline(true);
                        int index = MyApplication.checkVideoExistInSDCard(song.getName(), song.getId(), song.getMediaType().ordinal());
                        //co trong sdcard
                        if (index != -1) {
                            song.setSongOnline(false);

                            if (index == 2) {
                                song.setSongLyricMidi(true);
                            }

                        }
                    }

                    totalView.setCurrentSong(song);
                    // The same song object is written back at its list index, keeping the
                    // adapter's data in step with the row.
                    listArraySongs.set(lastStart + i, song);

                    PortraitGlowView groupView = (PortraitGlowView) v.findViewById(R.id.GlowView);
                }
            }
        }
    }
    /**
     * Tears down in this order: dialog, total-count timers, the pending search timer, then both
     * loaders. An exception while cancelling a loader is logged, not thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.e(TAB, "onDestroy");
        dismissDialog();

        //STOP LOAD TOTAL SONG
        stopLoadTotalSong();

        //STOP TIMER RUN SEARCH IN DB
        stopRunSearchDB();

        //STOP LOAD FROM DB
        try {
            if(loadData != null){
                loadData.cancel(true);
                loadData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(loadDataOnline != null){
                loadDataOnline.cancel(true);
                loadDataOnline = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MyLog.e(TAB, "onAttach");
        // If either cast fails, the exception is swallowed and the remaining fields stay null. For
        // example, a failure at the IBaseFragment cast also leaves context and mainActivity null.
        try {
            listener = (IBaseFragment)activity;
            context = getActivity().getApplicationContext();
            mainActivity = (MainActivity)activity;
        } catch (Exception e) {
        }
    }

    /**
     * Called when a loader clears the list. It refreshes the adapter and moves the selection to
     * the top if any songs remain.
     */
    @Override
    public void OnClearList() {
        MyLog.e(TAB, "OnClearList");
        if(adapterSong!= null){
            adapterSong.notifyDataSetChanged();
            if(listArraySongs.isEmpty()){

            }else{
                listView.setSelection(0);
            }
        }
    }

    /**
     * Resets the progress count, refreshes the adapter and decides which row receives the focus
     * flag. It then starts the total count, unless it returned early for a sub-list.
     */
    @Override
    public void OnStartLoad(int typeLoad) {
        countLoadState = 0;

        MyLog.e(TAB, "OnStartLoad==adapterSong=");
        if(adapterSong!= null){
            adapterSong.notifyDataSetChanged();
            MyLog.d("LoadSongFromDatabase", typeLoad+" - notifyDataSetChanged()");
            if(!listArraySongs.isEmpty()){
                MyLog.d("LoadSongFromDatabase", "smoothScrollToPosition");
                MyLog.d("LoadSongFromDatabase", "getSelectedItemPosition"+listView.getSelectedItemPosition());
                listView.setSelection(0);


                layoutShowThongBao.setVisibility(View.GONE);

                // On sub-lists with results, row 0 receives the focus flag and the method returns,
                // skipping startLoadTotalSong.
                if(!typeFragment.equals("")){
                    flagNewFrag = false;
                    setFocusDataNew(0);
                    return;
                }else{
                    // With an empty query, flagNewFrag is set and then cleared, so row 0 gets no
                    // focus flag. A non-empty query always flags row 0, and flags it a second time
                    // when flagNewFrag was already false.
                    if(search.equals("")){
                        flagNewFrag = true;
                    }else{
                        //khi tim kiem song thi set lai focus dau tien
                        setFocusDataNew(0);
                    }

                    if(flagNewFrag){
                        flagNewFrag = false;
                    }else{
                        setFocusDataNew(0);
                    }
                }
            }
        }

        // Reached on the main list, and on any list whose load started with no songs. It starts
        // the count that decides the no-result message.
        startLoadTotalSong();
    }

    @Override
    public void OnLoading() {
        MyLog.e(TAB, "OnLoading=isAdded()="+isAdded()+"=adapterSong="+adapterSong);
        int lastItem = listView.getFirstVisiblePosition();
        if(isAdded()){
            countLoadState++;

            if(adapterSong!= null){
                adapterSong.notifyDataSetChanged();
            }

            try {
                // Only the first progress callback after a start moves the focus, and it moves it
                // to the first row on screen; for example, first visible 0 moves the focus to row
                // 0.
                if(countLoadState == 1){
                    changeFocusItemPosition(positionFocus, lastItem);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void OnFinishLoad() {
        MyLog.e(TAB, "OnFinishLoad=isAdded()="+isAdded()+"=adapterSong="+adapterSong+"=countLoadState="+countLoadState);
        int lastItem = listView.getFirstVisiblePosition();
        if(isAdded()){
            if(adapterSong!= null){
                adapterSong.notifyDataSetChanged();
            }
            try {
                // With no progress callback since the start, the selection stays on the first
                // visible row. After any progress callback it lands one row below; for example,
                // first visible 4 selects 5. A failing setSelection falls back to the unshifted
                // row.
                if(countLoadState == 0){
                    listView.setSelection(lastItem);
                }else{
                    listView.setSelection(lastItem+1);
                }
            } catch (Exception e) {
                listView.setSelection(lastItem);
            }
        }

    }

    /**
     * Ham set focus cho phan tu nay false
     */
    private void setFocusDataOld(int position){
        // Positions outside the list, or an empty list, are ignored, so passing -1 changes
        // nothing. setFocusDataNew follows the same bounds.
        if(listArraySongs != null && listArraySongs.size() > 0){
            if(position >= 0 && position < listArraySongs.size()){
                listArraySongs.get(position).setIsfocus(false);
            }
        }
    }

    /**
     * Ham set focus cho phan tu nay true
     */
    private void setFocusDataNew(int position){
        if(listArraySongs != null && listArraySongs.size() > 0){
            if(position >= 0 && position < listArraySongs.size()){
                listArraySongs.get(position).setIsfocus(true);
            }
        }
    }

    //load data start
    private void loadStartData(){
        // Starts the list with an empty query, using the current filter values.
        MyLog.d(TAB, "==loadStartData=state1="+state1+"=state2="+state2);
        createLoadData(state1, state2, "");
    }

    /**
     * Runs a new query and closes any open dialog right after scheduling it.
     */
    private void loadSearchData(String tx){
        createLoadData(state1, state2, tx);
        dismissDialog();
    }

    private void createLoadData(int state1, int state2, String tx){

        MyLog.d(" ", " ");
        MyLog.d(TAB, "CreateLoadData : "+tx);
        // The first call shows the default message and blocks the NothingView; every later call
        // hides the message until the new results decide it again.
        if (!loadFirst) {
            try {
                layoutShowThongBao.setVisibility(View.VISIBLE);
                txtThongBao.setText(context.getResources().getString(R.string.text_thong_bao_1a_default));
                layoutBgNoSong.setBlockDisplay(true);
                loadFirst = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (layoutShowThongBao != null) {
                layoutShowThongBao.setVisibility(View.GONE);
            }
        }

        // Stops the running count and both loaders first, then stores the query. The reload itself
        // waits for the timer in startRunSearchDB.
        stopLoadTotalSong();

        StopLoadData();

        search = tx;

        startRunSearchDB();
    }

    //GET REAL TOTAL SONG
    private void startLoadTotalSong(){
        // Cancels any earlier count before queuing message 0, so one count chain runs at a time.
        stopLoadTotalSong();
        handlerLoadTotalSong.sendEmptyMessage(0);
    }

    private void stopRunSearchDB(){
        if(timerRunSearchDB != null){
            timerRunSearchDB.cancel();
            timerRunSearchDB = null;
        }
    }

    private void startRunSearchDB(){
        // Delay before the search runs: 500 ms normally, 100 ms with the new-search flag and
        // network, and 1000 ms without network. The no-network check comes last and wins; for
        // example, flag_newSearch set with flagNet false gives 1000.
        int nTime = 500;
        if(MyApplication.flag_newSearch && MyApplication.flagNet){
            nTime = 100;
        }
        if(!MyApplication.flagNet){
            nTime = 1000;
        }

        //neu dang search thi ban phim vao thi dung lai viec search
        stopRunSearchDB();

        // Resetting the online total makes a count taken before new online results arrive fall
        // back to the adapter size.
        MyApplication.total_newSearch = 0;

        // Without a context, as before onAttach or after a failed cast there, no search is
        // scheduled.
        if(context == null){
            return;
        }
        timerRunSearchDB = new Timer();
        // The timer only waits; the list and adapter are replaced on the main thread, which reads them.
        final Runnable newSearch = new Runnable() {
            @Override
            public void run() {
                // This runnable runs on handlerTemp's thread through post, so the focus reset and
                // the list swap happen there.
                IdThread++;

                positionFocus = 0;

                // Each search gets a new list and a new adapter over it. The list view keeps the
                // old adapter until handleMessage attaches this one.
                listArraySongs =  new ArrayList<>();
                adapterSong = new PortraitAdapterSearchSong(context, R.layout.item_song_list_portrait, listArraySongs, search, mainActivity);

                adapterSong.setOnAdapterImagePortraitListener(new PortraitAdapterSearchSong.OnAdapterImagePortraitListener() {
                    // A row click moves the focus to that row, fires the song action for it and
                    // closes the soft keyboard.
                    @Override
                    public void OnItemClick(int positionClick) {
                        changeFocusItemPosition(positionFocus, positionClick);
                        onKeyEnterSongFragment(positionFocus);
                        MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
                    }

                    // The popup button first moves the focus to the clicked row, then opens the
                    // song dialog, or closes it if one is already open.
                    @Override
                    public void OnClick_CallPopup(int positionClick) {
                        // chuyen con tro ve vi tri hien tai
                        changeFocusItemPosition(positionFocus, positionClick);
                        if (baseDialog == null) {
                            showItemSongDialog(positionFocus);
                        } else {
                            dismissDialog();
                        }
                    }

                    @Override
                    public void OnFirstClick(int positionClick) {

                        changeFocusItemPosition(positionFocus, positionClick);
                        onKeyFirstSongFragment(positionFocus);
                        MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
                    }

                    // Toggles the favourite on the clicked song, and also on a neighbour with the
                    // same id and media type, which covers a song listed twice in a row. Index
                    // errors at either end are swallowed; for example, clicking row 0 makes
                    // get(-1) throw and only skips the check before it.
                    @Override
                    public void OnFavoriteClick(int positionClick) {
                        MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);

                        final Song song = listArraySongs.get(positionClick);
                        if (song == null) {
                            return;
                        }
                        final boolean flagFavourite = !song.isFavourite();
                        //update back to list
                        song.setFavourite(flagFavourite);
                        //check for double song favourite
                        try {
                            Song songBefore = listArraySongs.get(positionClick - 1);
                            if (songBefore.getId() == song.getId() && songBefore.getMediaType().ordinal() == song.getMediaType().ordinal()) {
                                songBefore.setFavourite(flagFavourite);
                            }
                        } catch (Exception e) {

                        }

                        try {
                            Song songAfter = listArraySongs.get(positionClick + 1);
                            if (songAfter.getId() == song.getId() && songAfter.getMediaType().ordinal() == song.getMediaType().ordinal()) {
                                songAfter.setFavourite(flagFavourite);
                            }
                        } catch (Exception e) {

                        }


                        if (listener != null) {
                            listener.OnClickFavourite(song, flagFavourite, "SONG");
                        }
                        listView.getFirstVisiblePosition();
                        notifyListView();

                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                DBInterface.DBSetFavouriteSong("" + song.getId(), "" + song.getTypeABC(), flagFavourite, context);
                                if (listenerRelpy != null) {
                                    int total = DBInterface.DBGetTotalFavourity(context);
                                    listenerRelpy.OnUpdateFavourity(total);
                                }
                            }
                        }, 1);
                    }

                    // Downloads are requested only for songs not flagged special-online, and the
                    // visible rows are refreshed either way.
                    @Override
                    public void OnDownYouTubeClick(int pos) {
                        MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);

                        Song song = listArraySongs.get(pos);
                        if (listenerRelpy != null) {
                            if(!song.isSpecialCaseOnline()){
                                listenerRelpy.OnDownYouTube(song);
                            }
                        }
                        notifyListView();
                    }

                    // Deletes the clicked song through the activity, passing true, unlike the
                    // false passed by the remove-all action.
                    @Override
                    public void OnDeleteSongClick(int pos) {
                        Song song = listArraySongs.get(pos);

                        mainActivity.deleteSong(song, true);
                    }

                    @Override
                    public void OnCallBluetooth() {
                        mainActivity.showDialogConfirmAsk(1, context.getResources().getString(R.string.dlg_msg_ask_2_a)
                                , context.getResources().getString(R.string.dlg_msg_ask_2_b)
                                , context.getResources().getString(R.string.dlg_msg_ask_2_c));
                    }

                    // Recounts the checked, non-video online or YouTube songs across the whole
                    // list and shows that number in the header.
                    @Override
                    public void OnLongClick(int pos) {
                        int count = 0;

                        for(int i = 0; i < listArraySongs.size(); i++){
                            Song song = listArraySongs.get(i);
                            if(song.isSongOnline() || song.isYoutubeSong()){
                                if(song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO){
                                    if(song.isCheckDownload()){
                                        count++;
                                    }
                                }
                            }
                        }
                        totalView.setCheckDownSum(count);
                    }
                });

                Message msg = new Message();
                // The adapter swap and the loader start come in a later handlerTemp message.
                handlerTemp.sendMessage(msg);
            }
        };
        // The Timer thread only posts the runnable to handlerTemp. stopRunSearchDB can cancel the
        // search only before the delay ends; once the runnable is posted, it runs.
        timerRunSearchDB.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerTemp.post(newSearch);
            }
        }, nTime);
    }

    /**
     * Kiem tra chuoi co chua ky tu chu hay ko
     */
    private boolean checkNotLetter(String songName){
        // Returns true as soon as any character is a letter. For example, "123" gives false and
        // "a1" gives true, as does any string with a letter anywhere.
        for (int i = 0; i < songName.length(); i++) {
            char mychar = songName.charAt(i);
            if (Character.isLetter(mychar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the count timer, the load-total timer and any pending message 0. After this, no
     * count result is produced unless a count task was already running.
     */
    private void stopLoadTotalSong(){
        stopGetRealTotalSong();
        if(timerLoadTotalSong != null){
            timerLoadTotalSong.cancel();
            timerLoadTotalSong = null;
        }
        if(handlerLoadTotalSong != null){
            handlerLoadTotalSong.removeMessages(0);
        }
    }

    /**
     * Updates the header only when MyApplication.isAfterFragImage is non-empty and the list has
     * songs. The all-downloaded flag is true when no non-video online or YouTube song remains; for
     * example, a single online MIDI song makes it false.
     */
    private void checkAllDownload(){
        boolean flag = true;
        try {
            if(MyApplication.isAfterFragImage.equals("")){

            }else{
                if(listArraySongs != null && listArraySongs.size() > 0){
                    for (int j = 0; j < listArraySongs.size(); j++) {
                        Song songCheck = listArraySongs.get(j);
                        if(songCheck.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO && (songCheck.isYoutubeSong() || songCheck.isSongOnline())){
                            flag = false;
                            break;
                        }
                    }
                    totalView.setAllDownload(flag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three key actions checks the listener, a non-empty list and the position bounds,
     * so an out-of-range focus does nothing.
     */
    private void onKeyEnterSongFragment(int positionFocus){
        if(listArraySongs != null && listener != null && listArraySongs.size() > 0){
            if(positionFocus >= 0 && positionFocus < listArraySongs.size()){
                Song song = listArraySongs.get(positionFocus);
                listener.onClickItem(song, "", "SONG", "", -1, 0, 0);
            }
        }
    }

    /**
     * Insert and the dialog's first item use onFirstClick with trailing 0, 0. Media-play uses the
     * same callback with 99, 99.
     */
    private void onKeyFirstSongFragment(int positionFocus){
        if(listArraySongs != null && listener != null && listArraySongs.size() > 0){
            if(positionFocus >= 0 && positionFocus < listArraySongs.size()){
                Song song = listArraySongs.get(positionFocus);
                listener.onFirstClick(song, "SONG", -1, 0, 0);
            }
        }
    }

    private void onKeyPlaySongFragment(int positionFocus){
        if(listArraySongs != null && listener != null && listArraySongs.size() > 0){
            if(positionFocus >= 0 && positionFocus < listArraySongs.size()){
                Song song = listArraySongs.get(positionFocus);
                listener.onFirstClick(song, "SONG", -1, 99, 99);
            }
        }
    }

    /**
     * External updates only refresh the rows currently on screen.
     */
    @Override
    public void OnUpdateFragment() {
        MyLog.d(TAB, "OnUpdateFragment OnUpdateFragment OnUpdateFragment");
        notifyListView();
    }

    /**
     * Asks the active loader for the next page when the last visible row comes close to the end of
     * the list, then spaces out repeated requests.
     */
    private void onCallLoadNext() {
        if(listArraySongs != null && listView != null && mainActivity != null){
            int lastStart = listView.getFirstVisiblePosition();
            int lastNumber = listView.getLastVisiblePosition();

            int lastView = lastNumber - lastStart;
            int totalNumber = listView.getCount();

            if(loadData == null && loadDataOnline == null){
                return;
            }

            // Threshold example: with 50 rows, rows 40 to 47 visible and skipBottom 8, 47 is
            // greater than 42, so a page loads. skipBottom is 8 for a non-blank query or a
            // sub-list and 10 otherwise; the online loader always uses 10.
            int skipBottom = 10;
            int countText = 0;
            if(search != null && search.trim().length() > 0){
                countText = search.trim().length();
            }
            if(countText != 0){
                skipBottom = 8;
            }
            if(!typeFragment.equals("")){
                skipBottom = 8;
            }

            if(loadData != null){
                if(lastStart + lastView > totalNumber -skipBottom){
                    // The first request goes out at once. The second goes only after more than
                    // timeDelayLoadNext (2000 ms), and later ones after more than 500 ms.
                    // countLoadNext and loadNextTime are shared by both loaders.
                    if(countLoadNext == 0){
                        loadData.loadNextPage();
                        loadNextTime = System.currentTimeMillis();
                        countLoadNext++;
                    }else if(countLoadNext == 1){
                        long currentTime = System.currentTimeMillis();
                        if(currentTime - loadNextTime > timeDelayLoadNext){
                            loadData.loadNextPage();
                            loadNextTime = System.currentTimeMillis();
                            countLoadNext++;
                        }
                    }else{
                        long currentTime = System.currentTimeMillis();
                        if(currentTime - loadNextTime > 500){
                            loadData.loadNextPage();
                            loadNextTime = System.currentTimeMillis();
                            countLoadNext++;
                        }
                    }
                }
            }

            if(loadDataOnline != null){
                int topNumber = 10;
                if(lastStart + lastView > totalNumber -topNumber){
                    if(countLoadNext == 0){
                        loadDataOnline.loadNextPage();
                        loadNextTime = System.currentTimeMillis();
                        countLoadNext++;
                    }else if(countLoadNext == 1){
                        long currentTime = System.currentTimeMillis();
                        if(currentTime - loadNextTime > timeDelayLoadNext){
                            loadDataOnline.loadNextPage();
                            loadNextTime = System.currentTimeMillis();
                            countLoadNext++;
                        }
                    }else{
                        long currentTime = System.currentTimeMillis();
                        if(currentTime - loadNextTime > 500){
                            loadDataOnline.loadNextPage();
                            loadNextTime = System.currentTimeMillis();
                            countLoadNext++;
                        }
                    }
                }
            }
        }
    }

    private void showGuideline(){
        MyLog.d(" ", " ");
        MyLog.d(" ", " ");
        MyLog.d(TAB, "showGuideline");
        MyLog.d(" ", " ");
        MyLog.d(" ", " ");
        try {
            layoutShowThongBao.setVisibility(View.VISIBLE);
            String tempNoSong = context.getResources().getString(R.string.guide_song);
            txtThongBao.setText(tempNoSong);
            layoutBgNoSong.setBlockDisplay(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnStartFocus(int position) {

    }

    @Override
    public void OnUpdateStatusSetting() {

    }

    /**
     * Back on a sub-list returns to the SONG fragment through listenerRelpy. On the main list it
     * does nothing.
     */
    @Override
    public void OnEnterBack() {
        if(listenerRelpy != null){
            if(typeFragment != null && !typeFragment.equals("")){
                listenerRelpy.OnChangeFragment("SONG", typeFragment, "");
            }
        }
    }

    /**
     * Cancels both loaders with interruption allowed and clears them. handlerTemp calls it before
     * building the next loader, and createLoadData calls it before storing a new query.
     */
    public void StopLoadData(){
        if(loadData != null){
            loadData.cancel(true);
            loadData = null;
        }

        if(loadDataOnline != null){
            loadDataOnline.cancel(true);
            loadDataOnline = null;
        }
    }

    private void stopGetRealTotalSong(){
        if(timerRealTotalSong != null){
            timerRealTotalSong.cancel();
            timerRealTotalSong = null;
        }
    }

    /**
     * Counts every matching song on a Timer thread 500 ms after the call and sends the count to
     * handlerRealTotalSong. A newer call cancels a task that has not run yet, through
     * stopLoadTotalSong.
     */
    private void startGetRealTotalSong(final String songName, final String typeFragment, final String idFragment, final int classifier,
                                       final int state, final ArrayList<Song> listSongs,
                                       final Context context, final MainActivity activity, final int idPause){
        stopLoadTotalSong();

        timerRealTotalSong = new Timer();
        timerRealTotalSong.schedule(new TimerTask() {
            AppConfig.MEDIA_TYPE mediaType = AppConfig.MEDIA_TYPE.ALL;
            int totalSong = 0;
            @Override
            public void run() {
                // While the online loader is active, the count is MyApplication.total_newSearch,
                // or the adapter's size when that is still 0, and the database queries below are
                // skipped.
                if(loadDataOnline != null){
                    totalSong = MyApplication.total_newSearch;
                    if(totalSong == 0){
                        totalSong = adapterSong.getCount();
                    }

                    //update here
                    Message msg = new Message();
                    Bundle bd = new Bundle();
                    bd.putInt("TotalSong", totalSong);
                    msg.setData(bd);
                    handlerRealTotalSong.sendMessage(msg);
                    return;
                }


                // The filter value becomes the media type counted: 1 for MIDI, 2 for VIDEO, and
                // anything else, such as the starting 3, for ALL.
                switch(state){
                    case 1:
                        mediaType = AppConfig.MEDIA_TYPE.MIDI;
                        break;
                    case 2:
                        mediaType = AppConfig.MEDIA_TYPE.VIDEO;
                        break;
                    default:
                        mediaType = AppConfig.MEDIA_TYPE.ALL;
                        break;
                }
                MyLog.e(TAB, "startGetRealTotalSong -- "+typeFragment+" -- "+idFragment+" -- "+songName+" -- ");
                // Sub-lists count by their id. SINGER and MUSICIAN use DBCountTotalSongTypeID with
                // their own search type.
                if(typeFragment.equals("SINGER")){
                    totalSong = DBInterface.DBCountTotalSongTypeID(context, songName,
                            DBInstance.SearchType.SEARCH_SINGER, mediaType, Integer.valueOf(idFragment));
                }else if(typeFragment.equals("MUSICIAN")){
                    totalSong = DBInterface.DBCountTotalSongTypeID(context, songName,
                            DBInstance.SearchType.SEARCH_MUSICIAN, mediaType, Integer.valueOf(idFragment));
                }else if(typeFragment.equals("SONGTYPE")){
                    int songType = Integer.valueOf(idFragment);
                    MyLog.e(TAB, "idSongType = "+songType);
                    // Song type -2 uses the remix count. Types -7 and -8 count through
                    // DBCountTotalSong_YouTube over the active language ids, with last argument 2
                    // and 3. Any other id counts by song type.
                    if(songType == -2){//remix
                        totalSong = DBInterface.DBCountTotalSongRemix(context, songName, mediaType);
                    }else if(songType == -7){
                        LanguageStore languageManage = new LanguageStore(context);
                        ArrayList<String> listIDActive = languageManage.getListIDActive();
                        // Active language ids are stored as strings and parsed to int one by one.
                        // A non-numeric id throws inside this task, and no count is posted.
                        int [] listIds = new int[listIDActive.size()];
                        for (int j = 0; j < listIDActive.size(); j++) {
                            listIds[j] = Integer.parseInt(listIDActive.get(j));
                        }
                        totalSong = DBInterface.DBCountTotalSong_YouTube(context, listIds, songName,
                                DBInstance.SearchMode.MODE_MIXED, mediaType, 2);

                    }else if(songType == -8){// Vote
                        LanguageStore languageManage = new LanguageStore(context);
                        ArrayList<String> listIDActive = languageManage.getListIDActive();
                        int [] listIds = new int[listIDActive.size()];
                        for (int j = 0; j < listIDActive.size(); j++) {
                            listIds[j] = Integer.parseInt(listIDActive.get(j));
                        }
                        totalSong = DBInterface.DBCountTotalSong_YouTube(context, listIds, songName,
                                DBInstance.SearchMode.MODE_MIXED, mediaType, 3);
                    }
                    else{
                        // A null or blank name counts with "", while any other name is passed as
                        // it is.
                        if(songName != null && songName.trim().length() > 0){
                            totalSong = DBInterface.DBCountTotalSongTypeID(context, songName,
                                    DBInstance.SearchType.SEARCH_TYPE, mediaType, Integer.valueOf(idFragment));
                        }else{
                            totalSong = DBInterface.DBCountTotalSongTypeID(context, "",
                                    DBInstance.SearchType.SEARCH_TYPE, mediaType, Integer.valueOf(idFragment));
                        }

                    }
                }else if(typeFragment.equals("")){
                    // The main list counts the full database over the active language ids, using
                    // the query as given.
                    LanguageStore languageManage = new LanguageStore(context);
                    ArrayList<String> listIDActive = languageManage.getListIDActive();
                    int [] listIds = new int[listIDActive.size()];
                    for (int j = 0; j < listIDActive.size(); j++) {
                        listIds[j] = Integer.parseInt(listIDActive.get(j));
                    }
                    totalSong = DBInterface.DBCountTotalSongFull(context, listIds, songName,
                            DBInstance.SearchMode.MODE_MIXED, mediaType);
                }

                // get for youtube list
                if(songName != null && !songName.equals("")){
                    // A non-empty query on the main list adds the YouTube count, with last
                    // argument -1, to the database count.
                    if(typeFragment.equals("") && songName.length() > 0){
                        LanguageStore languageManage = new LanguageStore(context);
                        ArrayList<String> listIDActive = languageManage.getListIDActive();

                        int [] listIds = new int[listIDActive.size()];
                        for (int j = 0; j < listIDActive.size(); j++) {
                            listIds[j] = Integer.parseInt(listIDActive.get(j));
                        }
                        totalSong += DBInterface.DBCountTotalSong_YouTube(context, listIds, songName,
                                DBInstance.SearchMode.MODE_MIXED, mediaType, -1);
                    }
                }

                // A non-empty query with no letters at all also adds the number-cursor count on
                // the main list. For example, "123" adds it and "abc1" does not.
                if (!checkNotLetter(songName) && !songName.equals("")) {
                    if (typeFragment.equals("")) {
                        totalSong += DBInterface.DBGetTtotalSongNumberCursor(context, songName, mediaType);
                    }
                }

                //update here
                Message msg = new Message();
                Bundle bd = new Bundle();
                bd.putInt("TotalSong", totalSong);
                msg.setData(bd);
                // The count is posted to handlerRealTotalSong, so the view updates run on that
                // handler's thread and not on this Timer thread.
                handlerRealTotalSong.sendMessage(msg);
            }
        }, 500);
    }
}

/*
 * Shows YouTube search results in a list, loading them in the background and passing a result the
 * adapter reports as clicked to the hosting activity. Creating the view starts a connectivity
 * check. Its result either shows a no-connection layout or calls OnKeyboardClick, which resets all
 * paging state and schedules startLoadYouTube on a Timer thread. Each load fills listData and
 * listProcessItem off the UI thread and then signals handlerUpdateData, whose updateData builds or
 * refreshes the AdapterYouTube; scrolling near the end calls loadNextPage, which appends further
 * pages the same way. MyApplication.flagTryNewSearchYouTube chooses whether results come from the
 * NewPipe YouTube search extractor or from a JSON response fetched with OkHttp, and
 * readYoutubeData works through listProcessItem to set thumbnails and download them under
 * rootPath/YTP.
 */
package com.cytaro.youtubeFrag;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.MyDownloader;
import app.telremex.karaokeMP4SB.OnMainFragmentListener;
import app.telremex.utils.AppSettings;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeSearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Also serves as the activity's OnMainFragmentListener: OnKeyboardClick starts a new search and
 * OnUpdateFragment refreshes the playlist marks on screen, while the focus and key callbacks at
 * the end are left empty.
 */
public class FragmentYouTube extends BaseFragment implements OnMainFragmentListener {
    /**
     * Rows handed to AdapterYouTube when updateData builds it; later pages are appended to this
     * same list followed by notifyDataSetChanged, while a new search replaces the list and needs a
     * new adapter.
     */
    private ArrayList<MyYouTubeInfo> listData;
    /**
     * Queue of rows still waiting for readYoutubeData; every load appends to it in the same order
     * as listData, which lets countProcess act as the listData index of the row being completed.
     */
    private ArrayList<MyYouTubeInfo> listProcessItem;
    /**
     * Head of listProcessItem that readYoutubeData is completing; it is set on the calling thread
     * and read again inside the timer task.
     */
    private MyYouTubeInfo tempYoutubeInfo;

    private AdapterYouTube adapterData;
    private IBaseFragment listener;
    private ListView listview;

    private Context context;
    private MainActivity mainActivity;
    /**
     * Tag passed to every MyLog call in this fragment.
     */
    private String TAB = "FragmentYouTube";

    /**
     * Copied from MyApplication.rootPath in onCreateView; thumbnails are kept in its /YTP
     * subfolder, which OnKeyboardClick empties on each new search.
     */
    private String rootPath = "";
    /**
     * Search mode: 1 puts the myyoutube_search_1 string in front of the query, any other value
     * searches the raw text; OnChangeSongState sets it to 0 or 1.
     */
    private int mainType = 1;
    /**
     * Current query text; OnKeyboardClick stores the normalised text here, and loadNextPage,
     * OnChangeSongState and PingServerTask reuse it.
     */
    private String search = "";
    private final int PAGELOAD = 20;
    /**
     * With PAGELOAD at 20 this is 10, the number of rows from the end at which onScroll asks for
     * another page.
     */
    private final int PAGETRIGGER = PAGELOAD / 2;
    /**
     * -1 means no first page has been loaded since the last reset; startLoadYouTube proceeds only
     * at -1 and loadNextPage only when it is not -1.
     */
    private int curPage = -1;
    private int totalResult = 0;
    /**
     * Paging tokens from the JSON response; OnKeyboardClick clears them, and an empty
     * nextPageToken stops loadNextPage unless the extractor path is active.
     */
    private String nextPageToken = "";
    private String prevPageToken = "";
    /**
     * One timer shared by the first-page and next-page loads; stopLoadData cancels it, so
     * scheduling one load drops any load still pending.
     */
    private Timer timerLoadData = null;
    private PingServerTask pingSeverTask;
    /**
     * Created with the no-argument Handler constructor, so they deliver on the Looper of the
     * thread that built the fragment; this is how Timer threads and the ping task hand results
     * back to the views.
     */
    private Handler handlerUpdateData, handlerShowProcessing;
    private int countSwitch = 0;
    /**
     * Continuation kept from the previous extractor page; loadNextPage requests it and replaces it
     * with the one that follows.
     */
    private Page nextPage = null;
    /**
     * True while a next-page task runs; readYoutubeData returns at once during that time.
     */
    private boolean flagLoadingNextPage = false;

    /**
     * Time of the last page request; loadNextPage ignores calls within 3000 ms of it, and
     * startLoadYouTube sets it as well, so paging waits at least 3 s after the first page is
     * requested.
     */
    private long timeLoadNext = 0;

    private Timer timerReadYoutubeData = null;
    /**
     * Number of rows taken from listProcessItem; OnKeyboardClick sets it to -1 so the first
     * readYoutubeData call raises it to 0, the index of the first row in listData and the file
     * name of its thumbnail under /YTP.
     */
    private int countProcess = 0;
    private Handler handlerProcessItem;

    private LinearLayout layoutShowThongBao, layoutGuide, layoutGuideWifi, layoutShowProcessing;
    private TitleView titleView;
    private TotalViewYouTube totalView;
    /**
     * Extractor of the most recent request; loadNextPage creates a fresh one for each page instead
     * of reusing it.
     */
    private YoutubeSearchExtractor extractorSearch;
    /**
     * Content filters passed to the extractor; onCreateView fills it with the single entry
     * "videos".
     */
    List<String> listFilterSearch;

    /**
     * Builds the handlers up front so timer and task threads can post to them; each one touches
     * the layouts found in onCreateView, so messages must not arrive before the view exists.
     */
    public FragmentYouTube() {
        // Runs after a page load: shows layoutShowThongBao when listData is empty and the list
        // otherwise, hiding the guide and processing layouts in both cases, then lets updateData
        // create or refresh the adapter.
        handlerUpdateData = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MyLog.e(" ", " ");
                MyLog.e(" ", " ");
                MyLog.e(TAB, "handlerUpdateData");

                if (listData != null) {
                    MyLog.e(" ", "listData size = " + listData.size());

                    if (listData.size() == 0) {
                        layoutShowThongBao.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.INVISIBLE);
                        layoutGuide.setVisibility(View.INVISIBLE);
                        layoutGuideWifi.setVisibility(View.INVISIBLE);
                        layoutShowProcessing.setVisibility(View.INVISIBLE);
                    } else {
                        layoutShowThongBao.setVisibility(View.INVISIBLE);
                        listview.setVisibility(View.VISIBLE);
                        layoutGuide.setVisibility(View.INVISIBLE);
                        layoutGuideWifi.setVisibility(View.INVISIBLE);
                        layoutShowProcessing.setVisibility(View.INVISIBLE);
                    }

                    updateData(0);
                }
            }
        };

        // Shows only the processing layout; OnKeyboardClick sends it just before scheduling the
        // first page.
        handlerShowProcessing = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                layoutShowProcessing.setVisibility(View.VISIBLE);
                listview.setVisibility(View.INVISIBLE);
                layoutGuide.setVisibility(View.INVISIBLE);
                layoutGuideWifi.setVisibility(View.INVISIBLE);
                layoutShowThongBao.setVisibility(View.INVISIBLE);
            }
        };

        // Receives countProcess as msg.what after each readYoutubeData step and refreshes the
        // list, doing nothing while there are no rows.
        handlerProcessItem = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (listData == null || listData.size() == 0) {
                    return;
                }

                updateData(msg.what);
            }
        };

        // Moves the "total" value from the message bundle into totalView; the extractor path sends
        // 0 and the JSON path sends pageInfo.totalResults.
        handlerUpdateTotal = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                long totalDrop = 0;

                Bundle bundle = msg.getData();

                // Bundle.getLong yields 0 when "total" is absent.
                totalDrop = bundle.getLong("total");

                totalView.setTotalSum(totalDrop);
            }
        };
    }

    /**
     * Keeps the activity as both the click listener and MainActivity; a failed cast is swallowed,
     * leaving listener, mainActivity or both unset.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (IBaseFragment) activity;
            mainActivity = (MainActivity) activity;
        } catch (Exception e) {
        }
    }

    /**
     * Clears the popup flag and cancels the ping task and both timers, so no scheduled load or
     * thumbnail step that has not started yet runs after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        MyApplication.flagPopupYouTube = false;

        stopPingServer();
        stopLoadData();
        stopReadYoutubeData();
    }

    /**
     * Cancels any running check first so only one PingServerTask is live; THREAD_POOL_EXECUTOR
     * lets it run beside other AsyncTasks instead of queuing on the serial default executor.
     */
    private void startPingServer() {
        stopPingServer();

        pingSeverTask = new PingServerTask();
        pingSeverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private void stopPingServer() {
        if (pingSeverTask != null) {
            // cancel(true) may interrupt the check; a cancelled AsyncTask does not reach
            // onPostExecute, so neither the layout switch nor the search happens.
            pingSeverTask.cancel(true);
            pingSeverTask = null;
        }
    }

    /**
     * Checks for full internet access off the UI thread and reports 1 when it is missing and 0
     * otherwise.
     */
    class PingServerTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... arg0) {
            int returnVar = 0;

            try {
                boolean flagFullNet = MyApplication.checkFullInternetNoTimer(context);

                if (!flagFullNet) {
                    returnVar = 1;
                } else {
                    returnVar = 0;
                }
            } catch (Exception e) {
            }

            // An exception from the check leaves returnVar at 0, so the search path is taken.
            return returnVar;
        }

        /**
         * Runs on the UI thread: 1 shows the no-connection guide layout; 0 shows layoutGuide and
         * starts a search with the current text, which OnKeyboardClick replaces with "karaoke"
         * when it is blank.
         */
        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                layoutGuideWifi.setVisibility(View.VISIBLE);
                layoutGuide.setVisibility(View.INVISIBLE);
                layoutShowThongBao.setVisibility(View.INVISIBLE);
                listview.setVisibility(View.INVISIBLE);
                layoutShowProcessing.setVisibility(View.INVISIBLE);
            } else {
                layoutGuide.setVisibility(View.VISIBLE);
                layoutGuideWifi.setVisibility(View.INVISIBLE);
                layoutShowThongBao.setVisibility(View.INVISIBLE);
                listview.setVisibility(View.INVISIBLE);
                layoutShowProcessing.setVisibility(View.INVISIBLE);

                if (!search.equals("")) {
                    OnKeyboardClick(search);
                } else {
                    OnKeyboardClick("");
                }
            }
        }
    }

    /**
     * Finds the views the handlers depend on, reads an optional "search" argument and ends by
     * starting the connectivity check, which is what triggers the first search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listFilterSearch = new ArrayList<>();
        listFilterSearch.add("videos");

        // Application context, later given to the adapter and used by timer tasks to read string
        // resources.
        context = getActivity().getApplicationContext();

        View mainView = inflater.inflate(R.layout.fragment_youtube, container, false);

        titleView = mainView.findViewById(R.id.txtTitleView);
        // Tab clicks call mainActivity.showSongFragment with "REALYOUTUBE" or "SONG"; the title
        // view is hidden right after being wired up.
        titleView.setOnTitleViewListener(new TitleView.OnTitleViewListener() {
            @Override
            public void OnClickTabYouTube() {
                if (mainActivity != null) {
                    mainActivity.showSongFragment("REALYOUTUBE");
                }
            }

            @Override
            public void OnClickTabSong() {
                if (mainActivity != null) {
                    mainActivity.showSongFragment("SONG");
                }
            }
        });

        titleView.setVisibility(View.GONE);

        layoutShowThongBao = mainView.findViewById(R.id.layoutShowThongBao);
        layoutGuide = mainView.findViewById(R.id.layoutGuide);
        layoutGuideWifi = mainView.findViewById(R.id.layoutGuideWifi);
        layoutShowProcessing = (LinearLayout) mainView.findViewById(R.id.layoutShowProcessing);

        rootPath = MyApplication.rootPath;

        // Thumbnail folder; readYoutubeData writes each thumbnail here under its row index, and it
        // is created on first use.
        String imagePath = rootPath.concat("/YTP");
        File fileImage = new File(imagePath);

        if (!fileImage.exists()) {
            fileImage.mkdirs();
        }

        totalView = (TotalViewYouTube) mainView.findViewById(R.id.totalviewYouTube);
        totalView.setVisibility(View.VISIBLE);
        totalView.setLayoutYouTube();
        totalView.setOnTotalViewListener(new TotalViewYouTube.OnTotalViewListener() {
            @Override
            public void OnChangeViewMode() {
            }

            @Override
            public void OnUpdatePic() {
            }

            @Override
            public void OnChangeEditMode() {
            }

            @Override
            public void OnUpdateHiddenList() {
            }

            // Maps the total view's state onto mainType: 3 gives 0, 1 gives 1 and anything else 0.
            // For example 2 while mainType is 1 switches to 0 and reruns the search, while a state
            // that maps to the current mode does nothing.
            @Override
            public void OnChangeSongState(int newType) {
                MyLog.e(TAB, "totalView OnChangeSongState -- " + newType);

                int gotoType = 0;

                if (newType == 3) {
                    gotoType = 0;
                } else if (newType == 1) {
                    gotoType = 1;
                }

                if (gotoType != mainType) {
                    mainType = gotoType;
                    OnKeyboardClick(search);
                }
            }
        });

        listview = (ListView) mainView.findViewById(R.id.listview);
        listview.setFocusable(false);
        // The scroll listener both closes the keyboard and drives paging.
        listview.setOnScrollListener(onScrollListener);

        // A non-empty "search" argument becomes the first query; otherwise search stays empty and
        // the default query is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String searchValue = bundle.getString("search", "");

            if (!searchValue.equals("")) {
                search = searchValue;
            }
        }

        startPingServer();
        return mainView;
    }

    /**
     * Starts a search from scratch: normalises the text, empties the thumbnail folder, cancels
     * pending loads, resets every paging field and shows the processing layout while
     * startLoadYouTube fetches the first page.
     */
    @Override
    public void OnKeyboardClick(String strSearch) {
        MyLog.e(TAB, "OnSearchMain -- search = [" + strSearch + "]");

        // Blank or whitespace-only input falls back to the query "karaoke"; strSearch must not be
        // null here, since trim is called on it.
        if (strSearch.trim().equals("")) {
            strSearch = "karaoke";
        }

        MyApplication.flagPopupYouTube = false;

        if (strSearch != null) {
            strSearch = strSearch.trim();
        }

        // Thumbnails are stored by row index, so files left from the previous search would sit
        // under the same names as the new rows.
        String qPath = rootPath.concat("/YTP");
        File dP = new File(qPath);
        if (dP.exists() && dP.isDirectory()) {
            File[] subFile = dP.listFiles();
            for (int j = 0; j < subFile.length; j++) {
                subFile[j].delete();
            }
        }

        // Cancelling both timers before replacing the lists stops any load or thumbnail step that
        // has not started yet; a task already running can still finish.
        stopLoadData();
        stopReadYoutubeData();

        listProcessItem = new ArrayList<>();
        listData = new ArrayList<>();

        // A temporary adapter over the new empty list clears the old rows at once; adapterData is
        // then set to null so updateData builds the real adapter, with its click listener, when
        // results arrive.
        adapterData = new AdapterYouTube(context, R.layout.item_youtube_list, listData, strSearch, mainActivity);
        listview.setAdapter(adapterData);

        totalView.setTotalSum(0);

        adapterData = null;
        search = strSearch;
        flagLoadingNextPage = false;
        // countProcess at -1 makes the first thumbnail step use index 0; curPage at -1 lets
        // startLoadYouTube pass its guard and keeps loadNextPage idle until the first page is in.
        countProcess = -1;
        totalResult = 0;
        curPage = -1;
        nextPageToken = "";
        prevPageToken = "";
        nextPage = null;

        if (strSearch == null || strSearch.equals("") || strSearch.equals(" ")) {
            startPingServer();
        } else {
            // Shows the processing layout through its handler, then schedules the first page.
            handlerShowProcessing.sendEmptyMessage(0);
            countSwitch = 0;
            startLoadYouTube(strSearch);
        }
    }

    @Override
    public void OnUpdateFragment() {
        notifyListView();
    }

    /**
     * Updates only the rows on screen, without touching the adapter: each visible ItemYouTube gets
     * the value MyApplication.CheckSongInPlayListYouTube returns for its info through
     * setOrdinarly. Does nothing until listData, the list view and the activity are all present.
     */
    private void notifyListView() {
        if (listData == null || listview == null || mainActivity == null) {
            return;
        }

        // getChildAt counts from the first visible row, so the loop visits count + 1 children;
        // first 3 and last 8 give count 5 and children 0 to 5.
        int count = listview.getLastVisiblePosition() - listview.getFirstVisiblePosition();

        for (int i = 0; i <= count; i++) {
            try {
                View child = listview.getChildAt(i);

                if (child == null) {
                    continue;
                }

                ItemYouTube imageView = (ItemYouTube) child.findViewById(R.id.itemYouTube);
                if (imageView == null) {
                    continue;
                }

                MyYouTubeInfo YouTubeInfo = imageView.getItemInfo();
                if (YouTubeInfo == null) {
                    continue;
                }

                int flagIsOr = ((MyApplication) context.getApplicationContext()).CheckSongInPlayListYouTube(YouTubeInfo);

                imageView.setOrdinarly(flagIsOr);
            } catch (Exception e) {
                // A failure on one row is printed and the loop goes on with the next.
                e.printStackTrace();
            }
        }
    }

    private void stopLoadData() {
        // Does nothing when no page timer is pending.
        if (timerLoadData != null) {
            timerLoadData.cancel();
            timerLoadData = null;
        }
    }

    private boolean isURLReachable(Context context) {
        try {
            //First, check if there is any connection
            ConnectivityManager cm = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                //Pinging to Google server
                HttpURLConnection con = (HttpURLConnection) (new URL("https://www.google.com").openConnection());
                con.setConnectTimeout(1000);
                con.connect();
                return (con.getResponseCode() == 200);
            } else {
                return false;
            }

        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Loads the first page for strSearch on a Timer thread after 1000 ms, filling fresh listData
     * and listProcessItem; on the extractor path it ends with handlerUpdateData whether or not the
     * fetch worked. It refuses to run unless curPage is -1, that is, right after OnKeyboardClick
     * has reset the state.
     */
    private void startLoadYouTube(final String strSearch) {
        if (curPage != -1) {
            MyLog.e(TAB, "startLoadYouTube : khong phai lan load dau");
            return;
        }

        // Blank text restarts through OnKeyboardClick, which substitutes the default query.
        if (strSearch == null || strSearch.equals("") || strSearch.equals(" ")) {
            OnKeyboardClick("");
            return;
        }

        final boolean flagTryNewSearchYouTube = MyApplication.flagTryNewSearchYouTube;

        stopLoadData();

        timerLoadData = new Timer();
        timerLoadData.schedule(new TimerTask() {

            @Override
            public void run() {
                nextPage = null;

                // New list objects replace the ones OnKeyboardClick made; the adapter installed
                // there was built over the earlier empty list, so these rows appear once
                // updateData finds adapterData null and builds an adapter over them.
                listData = new ArrayList<>();
                listProcessItem = new ArrayList<>();

                // mainType is read when the task runs: with 1 the query becomes the
                // myyoutube_search_1 string, a space and the text; otherwise the text is used as
                // is.
                String currentSearch = strSearch;
                if (mainType != 1) {
                    currentSearch = strSearch;
                } else {
                    currentSearch = context.getResources().getString(R.string.myyoutube_search_1)
                            + " " + strSearch;
                }

                // Starts the 3000 ms window in which loadNextPage ignores scroll requests.
                timeLoadNext = System.currentTimeMillis();

                if (MyApplication.flagTryNewSearchYouTube) {
                    try {
                        MyLog.e(TAB," ");
                        MyLog.e(TAB,"NEW SEARCH VALUE = "+currentSearch);
                        MyDownloader.getInstance().setDownloaderType(0);

                        // Asks the YouTube service for a search extractor restricted to the
                        // listFilterSearch filters with an empty sort filter; the continuation
                        // from the first page is kept in nextPage for loadNextPage.
                        extractorSearch = (YoutubeSearchExtractor) ServiceList.YouTube.getSearchExtractor(currentSearch, listFilterSearch, "");
                        extractorSearch.fetchPage();

                        ListExtractor.InfoItemsPage<InfoItem> result = extractorSearch.getInitialPage();
                        List<InfoItem> infoItems = result.getItems();
                        nextPage = result.getNextPage();

                        for (int i = 0; i < infoItems.size(); i++) {
                            try{
                                InfoItem infoItem = infoItems.get(i);

                                String thumbImage = "";

                                // The video id is the text after "v=" in the item URL, so a URL
                                // ending in ?v=abc gives abc; a URL without "v=" makes temp[1]
                                // throw and the per-item catch drops that item.
                                String videoId = infoItem.getUrl();
                                String[] temp = videoId.split("v=");
                                videoId = temp[1];

                                String videoTitle = infoItem.getName();
                                String videoAuthor = "";
                                long videoDuration = 0, videoView = 0;
                                String viewFinal = "";
                                String strDuration = "";

                                if (infoItem.getInfoType() == InfoItem.InfoType.STREAM) {
                                    StreamInfoItem streamInfo = (StreamInfoItem) infoItem;

                                    videoAuthor = streamInfo.getUploaderName();
                                    videoView = streamInfo.getViewCount();
                                    // Groups the view count with the default locale's separator
                                    // and turns commas into dots, so 1234567 becomes 1.234.567
                                    // where the separator is a comma.
                                    viewFinal = String.format("%,d", videoView).replaceAll(",", ".");
                                    // The first thumbnail's URL is stored as the waiting link,
                                    // which readYoutubeData later turns into the image link; an
                                    // empty thumbnail list throws and drops the item.
                                    thumbImage = streamInfo.getThumbnails().get(0).getUrl();

                                    // The extractor's duration is in seconds; it is stored in
                                    // milliseconds, which the formatting below divides back out.
                                    videoDuration = streamInfo.getDuration() * 1000;

                                    String upDate = streamInfo.getTextualUploadDate();
                                    upDate = upDate.toUpperCase();
                                    boolean timeCheck = true;
                                    // Stream items whose upper-cased upload text contains the
                                    // remove_yt_1 string, or whose duration is not positive, go
                                    // into neither list.
                                    if(upDate.contains(getResources().getString(R.string.remove_yt_1))){
                                        timeCheck = false;
                                    }

                                    if (timeCheck && videoDuration > 0) {
                                        // Builds h:mm:ss, m:ss or plain seconds: 3725 s gives
                                        // seconds 5, minutes 2, hours 1 and "1:02:05"; 185 s gives
                                        // "3:05"; 3605 s gives "1:00:05"; 45 s gives just "45".
                                        // Hours wrap at 24 because of % 24.
                                        int seconds = (int) (videoDuration / 1000) % 60;
                                        int minutes = (int) ((videoDuration / (1000 * 60)) % 60);
                                        int hours = (int) ((videoDuration / (1000 * 60 * 60)) % 24);

                                        strDuration = "";
                                        strDuration = strDuration + String.format("%02d", seconds);
                                        strDuration = strDuration + "";

                                        if (minutes > 0) {
                                            if (hours > 0) {
                                                strDuration = String.format("%02d", minutes) + ":" + strDuration;
                                            } else {
                                                strDuration = String.format("%01d", minutes) + ":" + strDuration;
                                            }
                                        } else {
                                            if (hours > 0) {
                                                strDuration = String.format("%02d", minutes) + ":" + strDuration;
                                            }
                                        }

                                        if (hours > 0) {
                                            strDuration = String.format("%01d", hours) + ":" + strDuration;
                                        }

                                        // Both lists receive the same instance, so what
                                        // readYoutubeData sets on the queued item also reaches the
                                        // displayed row.
                                        MyYouTubeInfo info = new MyYouTubeInfo(videoId, videoTitle, "", videoAuthor);
                                        info.setWaitingLink(thumbImage);
                                        info.setDuration(videoDuration);
                                        info.setStrDur(strDuration);
                                        info.setViewerCount(videoView);
                                        info.setStrViewCount(viewFinal);

                                        listData.add(info);
                                        listProcessItem.add(info);
                                    }
                                } else {
                                    // non-stream items are listed without details
                                    MyYouTubeInfo info = new MyYouTubeInfo(videoId, videoTitle, "", videoAuthor);
                                    info.setWaitingLink(thumbImage);
                                    info.setDuration(videoDuration);
                                    info.setStrDur(strDuration);
                                    info.setViewerCount(videoView);
                                    info.setStrViewCount(viewFinal);

                                    listData.add(info);
                                    listProcessItem.add(info);
                                }
                            }catch (Exception e){

                            }

                        }

                        // curPage becomes 0 only when the extractor calls above did not throw;
                        // otherwise it stays -1 and loadNextPage keeps refusing.
                        curPage = 0;

                        // The total shown on this path is 0.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putLong("total", 0);
                        message.setData(bundle);
                        handlerUpdateTotal.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sent after a failure too, so the processing layout gives way to either the
                    // list or layoutShowThongBao.
                    handlerUpdateData.sendEmptyMessage(0);
                } else {
                    final OkHttpClient client = new OkHttpClient();

                    try {
                        // If encoding fails the query is cleared and the search restarts from the
                        // default text.
                        currentSearch = URLEncoder.encode(currentSearch, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        currentSearch = "";
                        e.printStackTrace();
                    }

                    if (currentSearch.equals("")) {
                        OnKeyboardClick("");
                        return;
                    }

                    String url = "";
                    MyLog.e(TAB, "url search = " + url);

                    try {
                        URLEncoder.encode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        MyLog.i(TAB, "encode error");
                    }

                    String data = "";

                    try {
                        Request request = new Request.Builder()
                                .url(url)
                                .build();

                        Response response = client.newCall(request).execute();


                        if (!response.isSuccessful()) {
                            return;
                        }

                        data = response.body().string();
                    } catch (Exception e) {
                        data = "";

                        e.printStackTrace();
                    }

                    // "None" is only a starting value: optString overwrites both tokens, with an
                    // empty string when a token is missing.
                    String strNextPageToken = "None";
                    String strPrevPageToken = "None";

                    JSONArray jsonItems;
                    JSONObject jsonItemObj;

                    try {
                        JSONObject jsonObj = new JSONObject(data);

                        jsonItems = jsonObj.optJSONArray("items");
                        strNextPageToken = jsonObj.optString("nextPageToken");
                        strPrevPageToken = jsonObj.optString("prevPageToken");
                        jsonItemObj = jsonObj.optJSONObject("pageInfo");

                        // The total and both tokens are taken only when pageInfo is present; an
                        // empty nextPageToken then stops loadNextPage on this path.
                        if (jsonItemObj != null) {
                            long totalDrop = jsonItemObj.optLong("totalResults");
                            int resultPerPage = jsonItemObj.optInt("resultsPerPage");

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putLong("total", totalDrop);
                            message.setData(bundle);
                            handlerUpdateTotal.sendMessage(message);

                            nextPageToken = strNextPageToken;
                            prevPageToken = strPrevPageToken;
                        }

                        // curPage moves to 0 only when the page had items, and an empty page
                        // reports a total of 0.
                        if (jsonItems.length() > 0) {
                            curPage = 0;
                        }

                        if (jsonItems.length() == 0) {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putLong("total", 0);
                            message.setData(bundle);
                            handlerUpdateTotal.sendMessage(message);
                        }

                        // Each item supplies channelTitle and title from snippet and videoId from
                        // id; a missing snippet throws, and the outer catch ends the loop while
                        // keeping the rows already added.
                        for (int i = 0; i < jsonItems.length(); i++) {
                            jsonItemObj = jsonItems.getJSONObject(i);
                            String channelId = "";
                            String title = "";
                            String titleTemp = "";

                            JSONObject jSnippet = jsonItemObj.getJSONObject("snippet");

                            if (jSnippet != null) {
                                channelId = jSnippet.optString("channelTitle").toString();

                                titleTemp = jSnippet.optString("title").toString();
                                title = titleTemp;
                            }

                            JSONObject jId = jsonItemObj.optJSONObject("id");
                            String videoId = "";
                            if (jId != null) {
                                String url_song = jId.optString("videoId");
                                videoId = url_song;
                            }

                            listData.add(new MyYouTubeInfo(videoId, title, "", channelId));
                            // Here listProcessItem gets its own object for each row, unlike the
                            // extractor path where both lists share one instance.
                            listProcessItem.add(new MyYouTubeInfo(videoId, title, "", channelId));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached whether or not parsing succeeded.
                    handlerUpdateData.sendEmptyMessage(0);
                }
            }
        }, 1000);
    }

    /**
     * The first call after a reset, when adapterData is null, builds an adapter over the current
     * listData and search and installs it on the list view; later calls only notify the existing
     * adapter, which covers rows appended to the same list.
     */
    private void updateData(int nextIndex) {
        if (listData == null) {
            return;
        }

        if (adapterData == null) {
            MyLog.i(TAB, "updateData new data");
            adapterData = new AdapterYouTube(context,
                    R.layout.item_youtube_list,
                    listData,
                    search,
                    mainActivity);

            adapterData.setOnAdapterYouTubeListener(new AdapterYouTube.OnAdapterYouTubeListener() {
                @Override
                public void onClickXemTruoc(MyYouTubeInfo myYouTubeInfo) {
                    // do nothing
                }

                // Closes the soft keyboard through the activity's fields and passes the row and
                // click type to listener.OnRealYouTube_Click; when both MyApplication.flagNet and
                // flagFreeCNData are set it first calls AppSettings.getListFreeTotal.
                @Override
                public void onClickYouTube(MyYouTubeInfo myYouTubeInfo, int type, int isTop, float tX, float tY) {
                    final AppSettings appSettings = AppSettings.getInstance(context);

                    if (MyApplication.flagNet && MyApplication.flagFreeCNData) {
                        appSettings.getListFreeTotal();
                    }

                    MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);


                    if (myYouTubeInfo != null && listener != null) {
                        listener.OnRealYouTube_Click(myYouTubeInfo, type);
                    }
                }
            });

            adapterData.notifyDataSetChanged();
            listview.setAdapter(adapterData);
        } else {
            MyLog.i(TAB, "updateData old data");
            adapterData.notifyDataSetChanged();
        }
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        // Previous top row, used to tell scrolling down from scrolling up.
        private int mLastFirstVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A touch-driven scroll closes the soft keyboard.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (listData == null) {
                return;
            }

            // With PAGETRIGGER 10, 40 rows with top row 25 and 6 visible give 31 > 30, so a next
            // page is requested; the guards in loadNextPage drop the many repeat calls this
            // produces.
            if (firstVisibleItem + visibleItemCount > totalItemCount - PAGETRIGGER) {
                loadNextPage();
            }

            try {
                // Scrolling down hides totalView and scrolling up shows it again; an unchanged top
                // row leaves it as it is.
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
    };

    /**
     * Appends the next page of the current search after a 500 ms delay on a Timer thread. It needs
     * a loaded first page, a next-page token on the JSON path and at least 3000 ms since the last
     * request, and it shares timerLoadData with startLoadYouTube, so it cancels any load still
     * pending.
     */
    private void loadNextPage() {
        if (curPage == -1) {
            MyLog.e(TAB, "loadNextPage : chua load lan dau");
            return;
        }

        if (nextPageToken.equals("")) {
            if (!MyApplication.flagTryNewSearchYouTube) {
                MyLog.e(TAB, "loadNextPage : khong thay next page");
                return;
            }
        }

        // A blank search restarts from the default query instead of paging.
        if (search == null || search.equals("") || search.equals(" ")) {
            OnKeyboardClick("");
            return;
        }

        final String strSearch = search;
        if (System.currentTimeMillis() - timeLoadNext < 3000) {
            return;
        }

        timeLoadNext = System.currentTimeMillis();

        stopLoadData();
        timerLoadData = new Timer();
        timerLoadData.schedule(new TimerTask() {
            @Override
            public void run() {
                // Set on the timer thread before any fetch so readYoutubeData pauses while the
                // page is loading.
                flagLoadingNextPage = true;
                // The page is collected here and appended to listData on the main thread, where the
                // adapter reads it.
                final ArrayList<MyYouTubeInfo> pageData = new ArrayList<>();

                String currentSearch = strSearch;
                if (mainType != 1) {
                    currentSearch = strSearch;
                } else {
                    currentSearch = context.getResources().getString(R.string.myyoutube_search_1)
                            + " " + strSearch;
                }

                if (MyApplication.flagTryNewSearchYouTube) {

                    try {
                        // On the extractor path curPage is raised before the request is made.
                        curPage++;

                        MyLog.e(TAB, "currentSearchURL = " + nextPage.getUrl());
                        MyLog.e(TAB, "curPage = " + curPage);

                        MyDownloader.getInstance().setDownloaderType(0);
                        // A new extractor for the same query is fetched and then asked for the
                        // stored nextPage; the continuation it returns replaces nextPage for the
                        // following call.
                        extractorSearch = (YoutubeSearchExtractor) ServiceList.YouTube.getSearchExtractor(currentSearch, listFilterSearch, "");
                        extractorSearch.fetchPage();

                        ListExtractor.InfoItemsPage<InfoItem> result = extractorSearch.getPage(nextPage);

                        nextPage = result.getNextPage();

                        List<InfoItem> infoItems = result.getItems();

                        for (int i = 0; i < infoItems.size(); i++) {
                            try{
                                InfoItem infoItem = infoItems.get(i);

                                String thumbImage = "";

                                String videoId = infoItem.getUrl();
                                String[] temp = videoId.split("v=");
                                videoId = temp[1];

                                String videoTitle = infoItem.getName();
                                String videoAuthor = "";
                                long videoDuration = 0, videoView = 0;
                                String viewFinal = "";
                                String strDuration = "";

                                if (infoItem.getInfoType() == InfoItem.InfoType.STREAM) {
                                    StreamInfoItem streamInfo = (StreamInfoItem) infoItem;

                                    videoAuthor = streamInfo.getUploaderName();
                                    videoView = streamInfo.getViewCount();
                                    viewFinal = String.format("%,d", videoView).replaceAll(",", ".");
                                    thumbImage = streamInfo.getThumbnails().get(0).getUrl();

                                    videoDuration = streamInfo.getDuration() * 1000;

                                    String upDate = streamInfo.getTextualUploadDate();
                                    upDate = upDate.toUpperCase();
                                    boolean timeCheck = true;
                                    if(upDate.contains(getResources().getString(R.string.remove_yt_1))){
                                        timeCheck = false;
                                    }

                                    if (timeCheck && videoDuration > 0) {
                                        int seconds = (int) (videoDuration / 1000) % 60;
                                        int minutes = (int) ((videoDuration / (1000 * 60)) % 60);
                                        int hours = (int) ((videoDuration / (1000 * 60 * 60)) % 24);

                                        strDuration = "";
                                        strDuration = strDuration + String.format("%02d", seconds);
                                        strDuration = strDuration + "";

                                        if (minutes > 0) {
                                            if (hours > 0) {
                                                strDuration = String.format("%02d", minutes) + ":" + strDuration;
                                            } else {
                                                strDuration = String.format("%01d", minutes) + ":" + strDuration;
                                            }
                                        } else {
                                            if (hours > 0) {
                                                strDuration = String.format("%02d", minutes) + ":" + strDuration;
                                            }
                                        }

                                        if (hours > 0) {
                                            strDuration = String.format("%01d", hours) + ":" + strDuration;
                                        }

                                        MyYouTubeInfo info = new MyYouTubeInfo(videoId, videoTitle, "", videoAuthor);
                                        info.setWaitingLink(thumbImage);
                                        info.setDuration(videoDuration);
                                        info.setStrDur(strDuration);
                                        info.setViewerCount(videoView);
                                        info.setStrViewCount(viewFinal);

                                        // New rows go to pageData rather than listData, while
                                        // listProcessItem is appended directly from this thread.
                                        pageData.add(info);
                                        listProcessItem.add(info);
                                    }
                                } else {
                                    // non-stream items are listed without details
                                    MyYouTubeInfo info = new MyYouTubeInfo(videoId, videoTitle, "", videoAuthor);
                                    info.setWaitingLink(thumbImage);
                                    info.setDuration(videoDuration);
                                    info.setStrDur(strDuration);
                                    info.setViewerCount(videoView);
                                    info.setStrViewCount(viewFinal);

                                    pageData.add(info);
                                    listProcessItem.add(info);
                                }
                            }catch (Exception e){

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Same request and parsing as in startLoadYouTube, except that rows go to
                    // pageData and the total view is not updated.
                    final OkHttpClient client = new OkHttpClient();

                    try {
                        currentSearch = URLEncoder.encode(currentSearch, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        currentSearch = "";
                        e.printStackTrace();
                    }

                    if (currentSearch.equals("")) {
                        OnKeyboardClick("");
                        return;
                    }

                    String url = "";
                    MyLog.e(TAB, "url loadNext = " + url);

                    try {
                        URLEncoder.encode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        MyLog.i(TAB, "encode error");
                    }

                    String data = "";

                    try {
                        Request request = new Request.Builder()
                                .url(url)
                                .build();

                        Response response = client.newCall(request).execute();

                        if (response.isSuccessful()) {
                            data = response.body().string();
                        } else {
                            data = "";

                            MyLog.i(TAB, "Failed to download file");
                        }
                    } catch (Exception e) {
                        data = "";

                        e.printStackTrace();
                    }

                    String strNextPageToken = "None";
                    String strPrevPageToken = "None";
                    long totalDrop = 0;
                    int resultPerPage = 50;

                    JSONArray jsonItems;
                    JSONObject jsonItemObj;

                    try {
                        JSONObject jsonObj = new JSONObject(data);

                        jsonItems = jsonObj.optJSONArray("items");
                        strNextPageToken = jsonObj.optString("nextPageToken");
                        strPrevPageToken = jsonObj.optString("prevPageToken");
                        jsonItemObj = jsonObj.optJSONObject("pageInfo");

                        if (jsonItemObj != null) {
                            totalDrop = jsonItemObj.optLong("totalResults");
                            resultPerPage = jsonItemObj.optInt("resultsPerPage");

                            nextPageToken = strNextPageToken;
                            prevPageToken = strPrevPageToken;
                        }

                        if (jsonItems.length() > 0) {
                            // curPage rises only when the page had items.
                            curPage++;
                        }

                        for (int i = 0; i < jsonItems.length(); i++) {
                            jsonItemObj = jsonItems.getJSONObject(i);
                            String channelId = "";
                            String title = "";
                            String titleTemp = "";

                            JSONObject jSnippet = jsonItemObj.getJSONObject("snippet");

                            if (jSnippet != null) {
                                channelId = jSnippet.optString("channelTitle").toString();
                                titleTemp = jSnippet.optString("title").toString();
                                title = titleTemp;
                            }

                            JSONObject jId = jsonItemObj.optJSONObject("id");
                            String videoId = "";
                            if (jId != null) {
                                String url_song = jId.optString("videoId");
                                videoId = url_song;
                            }

                            pageData.add(new MyYouTubeInfo(videoId, title, "", channelId));
                            listProcessItem.add(new MyYouTubeInfo(videoId, title, "", channelId));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                flagLoadingNextPage = false;
                // The addAll runnable is posted before the update message on the same Looper, so
                // it runs first and the notifyDataSetChanged in updateData already sees the
                // appended rows.
                handlerUpdateData.post(new Runnable() {
                    @Override
                    public void run() {
                        listData.addAll(pageData);
                    }
                });
                handlerUpdateData.sendEmptyMessage(0);
            }
        }, 500);
    }

    private void stopReadYoutubeData() {
        if (timerReadYoutubeData != null) {
            timerReadYoutubeData.cancel();
            timerReadYoutubeData = null;
        }
    }

    /**
     * Takes the head of listProcessItem and completes it 100 ms later on a Timer thread. On the
     * extractor path it removes the head, copies its waiting link into the image link, writes the
     * row back into listData at countProcess and downloads the thumbnail; each step ends by
     * sending countProcess to handlerProcessItem. Returns at once while the queue is empty or a
     * next page is loading.
     */
    public void readYoutubeData() {
        if (listProcessItem == null || listProcessItem.size() == 0) {
            return;
        }

        // Waits out a next-page load so the queue is not read while loadNextPage's thread appends
        // to it.
        if (flagLoadingNextPage) {
            return;
        }

        // Cancelling the previous step keeps at most one thumbnail task pending.
        stopReadYoutubeData();

        tempYoutubeInfo = listProcessItem.get(0);
        // countProcess advances once per head taken, so after the reset to -1 the first head maps
        // to listData index 0, the second to 1 and so on, as long as both lists were filled in the
        // same order.
        countProcess++;

        String strImage = tempYoutubeInfo.getImageLink();
        if (!strImage.isEmpty()) {
            MyLog.i(" ", "already read");
            readYoutubeData();
            return;
        }

        timerReadYoutubeData = new Timer();
        timerReadYoutubeData.schedule(new TimerTask() {

            @Override
            public void run() {
                if (MyApplication.flagTryNewSearchYouTube) {
                    try {
                        // The head is removed on the timer thread, and tempYoutubeInfo still
                        // refers to it for the steps that follow.
                        listProcessItem.remove(0);

                        String imageLink = tempYoutubeInfo.getWaitingLink();
                        if (!imageLink.isEmpty()) {
                            tempYoutubeInfo.setImageLink(imageLink);
                            listData.set(countProcess, tempYoutubeInfo);
                            // downloadFile stores the image under rootPath/YTP named by the row
                            // index, so the first row's thumbnail goes to /YTP/0.
                            MyApplication.downloadFile(imageLink, rootPath.concat("/YTP/" + countProcess), 0, false);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // The JSON path reads one response for the whole queue: item i of "items"
                    // updates listProcessItem entry i with a thumbnail and a view count, and the
                    // queue is cleared afterwards.
                    final OkHttpClient client = new OkHttpClient();

                    String url = "";

                    try {
                        URLEncoder.encode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        MyLog.i(TAB, "encode error");
                    }

                    String data = "";

                    try {
                        Request request = new Request.Builder()
                                .url(url)
                                .build();

                        Response response = client.newCall(request).execute();

                        if (response.isSuccessful()) {
                            data = response.body().string();
                        } else {
                            data = "";

                            MyLog.i(TAB, "Failed to download file");
                        }
                    } catch (Exception e) {
                        data = "";

                        e.printStackTrace();
                    }

                    String imageLink = "";
                    long viewerCount = 0;
                    String strVC = "";

                    try {
                        JSONObject jsonObj = new JSONObject(data);

                        JSONArray jsonItems = jsonObj.optJSONArray("items");

                        for (int i = 0; i < jsonItems.length(); i++) {
                            tempYoutubeInfo = listProcessItem.get(i);

                            JSONObject jsonItemObj = jsonItems.getJSONObject(i);
                            JSONObject jsonSnippet = jsonItemObj.getJSONObject("snippet");
                            JSONObject jsonBundleContentRating = jsonItemObj.getJSONObject("contentDetails");
                            JSONObject jsonBundleLiveStream = jsonItemObj.getJSONObject("statistics");
                            JSONObject jsonBundleThumbail = jsonSnippet.getJSONObject("thumbnails");

                            // The thumbnail falls back from medium to high to default, ending with
                            // an empty link when none of them has a url.
                            try {
                                JSONObject jsonDefault = jsonBundleThumbail.getJSONObject("medium");
                                imageLink = jsonDefault.getString("url");

                            } catch (Exception e) {
                                try {
                                    JSONObject jsonDefault = jsonBundleThumbail.getJSONObject("high");
                                    imageLink = jsonDefault.getString("url");
                                } catch (Exception ee) {
                                    try {
                                        JSONObject jsonDefault = jsonBundleThumbail.getJSONObject("default");
                                        imageLink = jsonDefault.getString("url");
                                    } catch (Exception eee) {
                                        imageLink = "";
                                    }
                                }
                            }

                            viewerCount = 0;
                            strVC = "";
                            try {
                                // viewCount arrives as text; a missing or non-numeric value throws
                                // in parseLong and leaves the count 0 and the text empty.
                                viewerCount = Long.parseLong(jsonBundleLiveStream.optString("viewCount").toString());
                                strVC = String.format("%,d", viewerCount);
                                strVC = strVC.replaceAll(",", ".");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            tempYoutubeInfo.setImageLink(imageLink);
                            tempYoutubeInfo.setViewerCount(viewerCount);
                            tempYoutubeInfo.setStrViewCount(strVC);

                            listData.set(countProcess, tempYoutubeInfo);

                            MyApplication.downloadFile(imageLink, rootPath.concat("/YTP/" + countProcess), 0, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With the queue cleared, the next readYoutubeData call returns at once until
                    // another page is loaded.
                    listProcessItem.clear();
                }

                // Sent on both paths, even after a failure, so the list is refreshed after every
                // step.
                handlerProcessItem.sendEmptyMessage(countProcess);
            }
        }, 100);
    }

    /**
     * Converts a duration text such as "PT1H2M3S" to milliseconds: the first two characters are
     * dropped, then each of H, M and S that is present consumes the digits before it. "PT1H2M3S"
     * gives 3,600,000 + 120,000 + 3,000 = 3,723,000, and "PT45S" gives 45,000.
     */
    private long getDuration(String s) {
        long duration = 0;

        s = s.substring(2);

        String[] keys = {"H", "M", "S"};
        Object[][] multiplier = {{keys[0], 3600}, {keys[1], 60}, {keys[2], 1}};

        for (int i = 0; i < keys.length; i++) {
            int index = s.indexOf(keys[i]);

            if (index != -1) {
                String ss = s.substring(0, index);
                // The product is computed in int before being added to the long, so an hour field
                // of 597 or more overflows.
                duration += Integer.parseInt(ss) * Integer.parseInt(multiplier[i][1].toString()) * 1000;
                s = s.substring(ss.length() + 1);
            }
        }

        return duration;
    }

    /**
     * The focus and key callbacks of OnMainFragmentListener are left empty; this fragment reacts
     * only to OnKeyboardClick and OnUpdateFragment.
     */
    @Override
    public void OnStartFocus(int type) {
        //do nothing
    }

    @Override
    public void OnEnterBack() {
        //do nothing
    }

    @Override
    public void OnClearFocus() {
        //do nothing
    }

    @Override
    public void OnUpdateStatusSetting() {
        //do nothing
    }

    @Override
    public void OnDirectionKey(KeyEvent event, int repeatCount) {
        //do nothing
    }

    @Override
    public void OnKeyEnterDown() {
        //do nothing
    }

    @Override
    public void OnKeyEnterUp() {
        //do nothing
    }

    @Override
    public void OnOtherKey(int pos) {
        //do nothing
    }

    /**
     * Assigned in the constructor with the other handlers; carries the total count to totalView.
     */
    private Handler handlerUpdateTotal;
}

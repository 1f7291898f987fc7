/*
 * Shows a portrait song list that a background database loader fills, moves a highlighted row in
 * response to D-pad, page and touch input, and offers a per-row dialog plus bulk download, cancel
 * and delete actions. A search goes through createLoadData, which debounces it on a Timer. The run
 * then builds a fresh list and adapter on the handler's looper, starts LoadSongFromDatabase, and
 * later requests a separate total count on another Timer, whose result is posted back through
 * handlerRealTotalSong. The key handlers, the scroll listener, the adapter callbacks and the
 * loader callbacks all share listArraySongs, positionFocus and loadData. Focus is kept both as a
 * flag on each Song and as the glow state of whichever row views are attached.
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

public class FragmentSongOfflinePortrait extends BaseFragment implements BaseLoadSong.OnLoadListener, OnMainFragmentListener {
  /**
   * Log tag for most of this class's MyLog calls.
   */
  private final String TAB = "FragmentSongOfflinePortrait";
  private IBaseFragment listener;
  protected ListView listView;
  private TotalViewSong totalView;
  private TitleView titleView;
  protected TextView txtThongBao;
  private NothingView nothingView;
  /**
   * Replaced by a new instance on every search run in startRunSearchDB, and that run's adapter and
   * loader receive the same instance. The code throughout treats index i of this list as list row
   * i.
   */
  private ArrayList<Song> listArraySongs = new ArrayList<Song>();
  private PortraitAdapterSearchSong adapterSong = null;
  /**
   * Incremented on each search run and passed along to the loader and to the total-count task.
   */
  private int IdThread = 0;
  private int state1;
  /**
   * Media filter: 3 on creation, then whatever TotalViewSong reports through OnChangeSongState.
   * The count task maps 1 to MIDI, 2 to VIDEO and anything else to ALL.
   */
  private int state2;
  private Context context;
  private LoadSongFromDatabase loadData;
  private MainActivity mainActivity;
  protected LinearLayout layoutShowThongBao;
  private String typeFragment = "";
  private String idFragment = "";
  private String search = "";
  private RelativeLayout mainLayout;
  /**
   * Adapter position of the highlighted row, kept in step with the isfocus flag on the matching
   * Song by setFocusDataOld and setFocusDataNew.
   */
  private int positionFocus;
  /**
   * -1 while the focused row is inside the visible range, otherwise the first visible position.
   * onScroll sets it, and it is used when a scroll settles to pull focus back on screen.
   */
  private int positionScroll = -1;
  /**
   * True after touch or NothingView scrolling and false after a D-pad key, so only non-key
   * scrolling moves focus when the list goes idle.
   */
  private boolean isScrollState;
  /**
   * False until the first createLoadData call, which shows the initial offline message instead of
   * hiding the message panel.
   */
  private boolean loadFirst;
  private BaseDialog baseDialog;
  /**
   * Time of the last dialog shown; requests within 1500 ms of it are ignored.
   */
  private long lastTimeShowDialog = 0;
  /**
   * Reset to 0 by OnStartLoad and counted up by OnLoading, to tell the first loading callback from
   * later ones.
   */
  private int countLoadState = 0;
  private long lastSearch = 0;
  /**
   * Debounce timer for searches; each new request cancels the pending one.
   */
  private Timer timerRunSearchDB = null;
  /**
   * Created with no Looper argument, so its messages run on the looper of the thread that builds
   * the fragment. Each message attaches the adapter prepared by startRunSearchDB, cancels the
   * previous loader, and starts a new one for the current search with the shared list and the
   * current IdThread.
   */
  private Handler handlerTemp = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      listView.setFastScrollEnabled(false);
      listView.setAdapter(adapterSong);
      StopLoadData();
      loadData = new LoadSongFromDatabase(search, "-99", idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread);
      loadData.setOnLoadListener(FragmentSongOfflinePortrait.this);
      loadData.execute();
      // A new list starts the load-next throttle from scratch; see onCallLoadNext.
      countLoadNext = 0;
      loadNextTime = 0;
    }
  };
  /**
   * Page requests made so far for the current list; selects which wait onCallLoadNext applies.
   */
  private int countLoadNext;
  private long loadNextTime;
  /**
   * Wait in ms before the second page request; later requests need only 500 ms.
   */
  private long timeDelayLoadNext = 2000;
  /**
   * Toggled by OnStartLoad; see there for which loads highlight row 0.
   */
  private boolean flagNewFrag = true;
  private Timer timerLoadTotalSong = null;
  /**
   * Runs on the fragment's looper: refreshes the all-downloaded flag, then starts the background
   * count with a snapshot of the current search state.
   */
  private Handler handlerLoadTotalSong = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      checkAllDownload();
      startGetRealTotalSong(search, typeFragment, idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread);
    }
  };
  private Timer timerRealTotalSong = null;
  /**
   * Receives the count that the timer in startGetRealTotalSong posts under the key TotalSong. A
   * positive count hides the message panel, and a count of 5 or fewer still blocks NothingView's
   * display. Zero shows text_thong_bao_1a and blocks it as well.
   */
  private Handler handlerRealTotalSong = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      Bundle data = msg.getData();
      int totalSong = data.getInt("TotalSong");
      totalView.setTotalSum(totalSong);
      if (totalSong > 0) {
        MyLog.d(" ", " ");
        MyLog.d(" ", " ");
        MyLog.d(TAB, "Real Co bai hat - total = " + totalSong);
        MyLog.d(" ", " ");
        MyLog.d(" ", " ");
        layoutShowThongBao.setVisibility(View.GONE);
        if (totalSong <= 5) nothingView.setBlockDisplay(true);
        else nothingView.setBlockDisplay(false);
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

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view;
    view = inflater.inflate(R.layout.fragment_song_portrait, container, false);
    layoutShowThongBao = (LinearLayout) view.findViewById(R.id.layoutShowThongBao);
    titleView = (TitleView) view.findViewById(R.id.txtTitleView);
    mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
    txtThongBao = (TextView) view.findViewById(R.id.txtThongBao);
    listView = (ListView) view.findViewById(R.id.listview);
    nothingView = (NothingView) view.findViewById(R.id.nothingView);
    nothingView.setOffsetHoverView(0);
    // NothingView forwards up and down moves in steps of five rows, scroll amounts and clicks.
    // While a dialog holds focus, the up move closes the dialog instead of moving.
    nothingView.setOnNoThingListener(new NothingView.OnNoThingListener() {

      @Override
      public void OnUpItem() {
        if (MyApplication.isFocusDialogFragment) {
          baseDialog.dismissDialog();
          MyApplication.isFocusDialogFragment = false;
          return;
        }
        nextFocusItemPosition(positionFocus, -5);
      }

      @Override
      public void OnScrollList(int status) {
        if (MyApplication.isFocusDialogFragment) return;
        if (listView != null) {
          isScrollState = true;
          // The status is doubled into a position offset, e.g. status 3 scrolls by 6 rows.
          listView.smoothScrollByOffset(status * 2);
        }

      }

      @Override
      public void OnNoThingClick() {
        // Clears the focus flag on the current row and marks the next idle scroll as one that may
        // move focus.
        setFocusDataOld(positionFocus);
        isScrollState = true;
      }

      @Override
      public void OnDownItem() {
        nextFocusItemPosition(positionFocus, 5);

      }
    });

    // Tracks whether the focused row is still on screen and shows or hides the total bar by scroll
    // direction.
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      private int mLastFirstVisibleItem = 0;
      private boolean flagDisplay = false;

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (MyApplication.isFocusDialogFragment) return;
        // After a non-key scroll stops with the focused row off screen, focus jumps to the first
        // visible row, e.g. focus 2 with the list settled at first visible 30 gives focus 30.
        if ((positionScroll != -1) && isScrollState && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE))
          changeFocusItemPosition(positionFocus, positionScroll);

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
          /** Request ẩn softkeyboard khi giữ màn hình và kéo list view */
          MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
          // With exactly 4 or 5 songs, each touch-drag start flips the total bar: the first drag
          // hides it, the next shows it, and so on.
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
      public void onScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
        if (MyApplication.isFocusDialogFragment) return;
        // One past the last visible position, so the focus test below is a half-open range.
        int lastVisibleItem = firstVisibleItem + visibleItemCount;

        if ((positionFocus >= firstVisibleItem) && (positionFocus < lastVisibleItem)) {
          positionScroll = -1;
        } else {
          positionScroll = firstVisibleItem;
        }
        try {
          // Moving down hides the total bar and moving up shows it; an unchanged first position
          // leaves it as it is.
          if (mLastFirstVisibleItem < firstVisibleItem) {
            totalView.setVisibility(View.GONE);
          }
          if (mLastFirstVisibleItem > firstVisibleItem) {
            totalView.setVisibility(View.VISIBLE);
          }
          mLastFirstVisibleItem = firstVisibleItem;


        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    });
    listView.setFocusableInTouchMode(true);
    // Default filter 3, also recorded in MyApplication so that OnChangeSongState can detect a real
    // change.
    state2 = 3;
    MyApplication.lastCheckStateType = state2;
    totalView = (TotalViewSong) view.findViewById(R.id.totalview);
    totalView.setVisibility(View.VISIBLE);
    totalView.setOnTotalViewListener(new TotalViewSong.OnTotalViewListener() {
      @Override
      public void OnChangeViewMode() {
      }

      @Override
      public void OnUpdateHiddenList() {
      }

      @Override
      public void OnUpdatePic() {
      }

      // Stores the new filter. Only when it differs from the globally recorded one does it reset
      // MyApplication's empty-search offline cursor, and then it reloads with the current search.
      @Override
      public void OnChangeSongState(int statetotal) {
        MyLog.e(TAB, "OnChangeSongState -- " + statetotal);
        state2 = statetotal;
        if (MyApplication.lastCheckStateType != state2) {
          MyApplication.lastCheckStateType = state2;
          MyApplication.resetCursorEmptySearchOffline();
        }
        loadSearchData(search);

      }

      @Override
      public void OnChangeEditMode() {

      }

      // Queues every online or YouTube non-video song with mode 0, keeping only free songs when
      // flagFreeData is set. Every song's checkDownload mark is cleared, whether or not the song
      // was queued.
      @Override
      public void OnDownload_All() {

        /** Check dấu lock file */
        AppSettings setting = AppSettings.getInstance(context);
        boolean isLockStatus = false;
        // The action is refused with a dialog when there is no network, or when flagFreeCNData is
        // set and the free list total is 5000 or less; e.g. 5000 locks and 5001 does not.
        if (!MyApplication.flagNet) isLockStatus = true;
          /** Nếu được lock file thì không cho DOWN hết bài hát */
        else if (MyApplication.flagFreeCNData && setting.getListFreeTotal() <= 5000) isLockStatus = true;
        if (isLockStatus) {
          /** Lock file - không cho Download */
          mainActivity.showDialogConfirmAsk(1,
              context.getResources().getString(R.string.dlg_msg_ask_3_a),
              context.getResources().getString(R.string.dlg_msg_ask_3_b),
              context.getResources().getString(R.string.dlg_msg_ask_3_c));
        } else {
          ArrayList<Song> list = new ArrayList<>();
          for (int i = 0; i < listArraySongs.size(); i++) {
            Song song = listArraySongs.get(i);
            if ((song.isSongOnline() || song.isYoutubeSong()) && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO) {
              if (MyApplication.flagFreeData) {
                if (song.isFreeSong()) list.add(song);
              } else {
                list.add(song);
              }
            }
            song.setCheckDownload(false);
          }
          if (mainActivity != null) {
            // The check counter on the bar is zeroed to match the cleared marks, and the visible
            // rows are refreshed before the download timer starts.
            totalView.setCheckDownSum(0);
            for (int i = 0; i < list.size(); i++) {
              Song song = list.get(i);
              mainActivity.processYouTubeList(0, song);
            }
            notifyListView();
            mainActivity.startTimerDLYouTube();
          }
        }
      }

      // Same lock rule as OnDownload_All, but it queues only the songs marked with checkDownload,
      // then clears every mark.
      @Override
      public void OnDownload_Package() {

        /** Check dấu lock file */
        AppSettings setting = AppSettings.getInstance(context);
        boolean isLockStatus = false;
        if (!MyApplication.flagNet) isLockStatus = true;
          /** Nếu được lock file thì không cho DOWN hết bài hát */
        else if (MyApplication.flagFreeCNData && setting.getListFreeTotal() <= 5000) isLockStatus = true;
        if (isLockStatus) {
          /** Lock file - không cho Download */
          mainActivity.showDialogConfirmAsk(1,
              context.getResources().getString(R.string.dlg_msg_ask_3_a),
              context.getResources().getString(R.string.dlg_msg_ask_3_b),
              context.getResources().getString(R.string.dlg_msg_ask_3_c));
        } else {
          ArrayList<Song> list = new ArrayList<>();
          for (int i = 0; i < listArraySongs.size(); i++) {
            Song song = listArraySongs.get(i);
            if ((song.isSongOnline() || song.isYoutubeSong()) && song.getMediaType() != AppConfig.MEDIA_TYPE.VIDEO) {
              if (song.isCheckDownload()) {
                list.add(song);
              }
            }
            song.setCheckDownload(false);
          }
          if (mainActivity != null) {
            totalView.setCheckDownSum(0);
            for (int i = 0; i < list.size(); i++) {
              Song song = list.get(i);
              mainActivity.processYouTubeList(0, song);
            }
            notifyListView();
            mainActivity.startTimerDLYouTube();
          }
        }
      }

      // Passes mode 1 instead of 0 for every online or YouTube non-video song, and leaves the
      // checkDownload marks untouched.
      @Override
      public void OnDownload_Cancel() {

        /** Check dấu lock file */
        AppSettings setting = AppSettings.getInstance(context);
        boolean isLockStatus = false;
        if (!MyApplication.flagNet) isLockStatus = true;
          /** Nếu được lock file thì không cho DOWN hết bài hát */
        else if (MyApplication.flagFreeCNData && setting.getListFreeTotal() <= 5000) isLockStatus = true;
        if (isLockStatus) {
          /** Lock file - không cho Download */
          mainActivity.showDialogConfirmAsk(1,
              context.getResources().getString(R.string.dlg_msg_ask_3_a),
              context.getResources().getString(R.string.dlg_msg_ask_3_b),
              context.getResources().getString(R.string.dlg_msg_ask_3_c));
        } else {
          ArrayList<Song> list = new ArrayList<>();
          for (int i = 0; i < listArraySongs.size(); i++) {
            Song song = listArraySongs.get(i);
            if (song.isSongOnline() || song.isYoutubeSong()) {
              if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) continue;
              list.add(song);
            }
          }
          if (mainActivity != null) {
            for (int i = 0; i < list.size(); i++) {
              Song song = list.get(i);
              mainActivity.processYouTubeList(1, song);
            }
            notifyListView();
            mainActivity.startTimerDLYouTube();
          }
        }
      }

      // Under the same lock rule, it deletes each song that is neither online nor YouTube and not
      // a video, passing false where the single-row delete passes true. It then asks MainActivity
      // to rebuild its offline list.
      @Override
      public void OnDownload_RemoveAll() {

        /** Check dấu lock file */
        AppSettings setting = AppSettings.getInstance(context);
        boolean isLockStatus = false;
        if (!MyApplication.flagNet) isLockStatus = true;
          /** Nếu được lock file thì không cho DOWN hết bài hát */
        else if (MyApplication.flagFreeCNData && setting.getListFreeTotal() <= 5000) isLockStatus = true;
        if (isLockStatus) {
          /** Lock file - không cho Download */
          mainActivity.showDialogConfirmAsk(1,
              context.getResources().getString(R.string.dlg_msg_ask_3_a),
              context.getResources().getString(R.string.dlg_msg_ask_3_b),
              context.getResources().getString(R.string.dlg_msg_ask_3_c));
        } else {
          if (mainActivity != null) {
            for (int i = 0; i < listArraySongs.size(); i++) {
              Song song = listArraySongs.get(i);
              if (song.isSongOnline() || song.isYoutubeSong()) continue;
              if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) continue;
              mainActivity.deleteSong(song, false);
            }
            mainActivity.generateListOffLineVersion();
            notifyListView();
          }
        }
      }
    });
    processApplyTheme();
    // When data is true, the fragment and id arguments select a sub-list; the values SINGER and
    // MUSICIAN pick the matching counts in startGetRealTotalSong. A non-empty search starts a
    // search at once and returns before loadStartData.
    Bundle bundle = getArguments();
    if (bundle != null) {
      /** Liệt kê các bài hát */
      boolean transfer = bundle.getBoolean("data");
      if (transfer) {
        typeFragment = bundle.getString("fragment");
        idFragment = bundle.getString("id");
      }
      // This local shadows the field; createLoadData sets the field later.
      String search = bundle.getString("search", "");
      if (!search.equals("")) {
        loadSearchData(search);
        return view;
      }
    }
    loadStartData();
    return view;
  }

  /* Xử lý sự kiện phím Soft */
  @Override
  public void OnDirectionKey(KeyEvent event, int keyCode) {
    // While a dialog owns focus, D-pad keys go to the dialog instead of the list.
    if (MyApplication.isFocusDialogFragment) {
      sendListenerToDialog(event, keyCode);
      return;
    }
    // Key navigation clears the flag so the scroll listener does not pull focus back when this
    // scroll settles.
    isScrollState = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_DOWN:
        nextFocusItemPosition(positionFocus, 1);
        listView.smoothScrollToPosition(positionFocus);
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        nextFocusItemPosition(positionFocus, -1);
        listView.smoothScrollToPosition(positionFocus);
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        break;
      default:
        break;
    }
  }

  @Override
  public void OnOtherKey(int keyCode) {
    switch (keyCode) {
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
      // Play uses the same listener call as Insert, but with 99, 99 as the last two arguments
      // instead of 0, 0.
      case KeyEvent.KEYCODE_MEDIA_PLAY:
        onKeyPlaySongFragment(positionFocus);
        break;
      case KeyEvent.KEYCODE_MENU:
        // Menu toggles the row dialog for the focused song.
        if (baseDialog == null) showItemSongDialog(positionFocus);
        else dismissDialog();
        break;
      case KeyEvent.KEYCODE_ESCAPE:
      // Back and Escape close an open dialog first. Otherwise, inside a typed sub-list, they ask
      // the host to switch back to the parent fragment.
      case KeyEvent.KEYCODE_BACK:
        if (baseDialog != null) dismissDialog();
        else if (listenerRelpy != null && !typeFragment.equals("")) {
          listenerRelpy.OnChangeFragment("SONG", typeFragment, "");
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void OnKeyEnterDown() {
    // The press is only forwarded to a focused dialog; the list itself acts on release in
    // OnKeyEnterUp.
    if (MyApplication.isFocusDialogFragment) {
      KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
      sendListenerToDialog(event, KeyEvent.KEYCODE_ENTER);
    }
  }

  @Override
  public void OnKeyEnterUp() {
    if (MyApplication.isFocusDialogFragment) {
      KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
      sendListenerToDialog(event, KeyEvent.KEYCODE_ENTER);
      return;
    }
    // Opens the focused song through listener.onClickItem.
    onKeyEnterSongFragment(positionFocus);
  }

  @Override
  public void OnClearFocus() {
    dismissDialog();
  }

  @Override
  public void OnKeyboardClick(String search) {
    MyLog.i(TAB, "OnKeyboardClick : " + search);
    // Typed searches are ignored while MyApplication.isShowFragFollow is set.
    if (MyApplication.isShowFragFollow) return;
    loadSearchData(search);
    dismissDialog();
  }

  /**
   * Opens DialogItemSong anchored beside the given row, but only if that row is attached and no
   * dialog is already open.
   */
  private void showItemSongDialog(int intfocus) {
    long timeNow = System.currentTimeMillis();
    // Debounce: a second request within 1500 ms returns without opening a dialog.
    if ((timeNow - lastTimeShowDialog) < 1500) return;
    lastTimeShowDialog = timeNow;
    if (baseDialog == null) {
      int visibleFirst = listView.getFirstVisiblePosition();
      // The child index is the adapter position minus the first visible position. A row that is
      // off screen gives null, and no dialog opens.
      final View viewGroup = listView.getChildAt(intfocus - visibleFirst);
      if (viewGroup == null) return;
      int location[] = new int[2];
      viewGroup.getLocationOnScreen(location);
      double yOfView = location[1];
      double height = viewGroup.getHeight();
      int xOfView = location[0] + viewGroup.getRight();
      final Song song = listArraySongs.get(intfocus);
      // The anchor is the row's screen x plus its right coordinate, at the row's vertical middle;
      // e.g. top 400 and height 120 give y 460.
      yOfView += height * 0.5f;
      baseDialog = new DialogItemSong((int) yOfView, xOfView, song, song.isFavourite(), context, getActivity().getWindow());
      baseDialog.setOnBaseDialogListener(new BaseDialog.OnBaseDialogListener() {

        @Override
        public void OnShowDialog() {

        }

        @Override
        public void OnFinishDialog() {
          // Clearing the field lets Menu open a new dialog and makes late item clicks return
          // early.
          baseDialog = null;
        }
      });
      ((DialogItemSong) baseDialog).setOnDialogItemSongListener(new DialogItemSong.OnDialogItemSongListener() {

        @Override
        public void OnItemClick(int statusItem) {
          if (baseDialog == null) return;
          // For online and YouTube songs, items 1 to 3 map to first-play, YouTube play and YouTube
          // download. For local songs, 1 is first-play and 2 toggles the favourite.
          if (song.isYoutubeSong() || song.isSongOnline()) {
            if (statusItem == 1) {
              onKeyFirstSongFragment(intfocus);
            } else if (statusItem == 2) {
              if (listenerRelpy != null) listenerRelpy.OnPlayYouTube(song);
            } else if (statusItem == 3) {
              if (listenerRelpy != null) listenerRelpy.OnDownYouTube(song);
            }
            startFocusItemPosition(intfocus);
            return;
          }
          if (statusItem == 1) {
            onKeyFirstSongFragment(intfocus);
          } else if (statusItem == 2) {
            if (song != null) {
              final boolean statusFavorite = !song.isFavourite();
              song.setFavourite(statusFavorite);
              if (listener != null) listener.OnClickFavourite(song, statusFavorite, "SONG");
              int first = listView.getFirstVisiblePosition();
              // The selection stays at the old top row, moved one down when the dialog row is at
              // least five rows below it; e.g. focus 12 with first 7 selects 8.
              if (first <= (intfocus - 5)) first++;
              if (adapterSong != null) adapterSong.notifyDataSetChanged();
              listView.setSelection(first);
              // The database write and the favourite total run on a Timer thread after 1 ms, while
              // the in-memory flag and the list have already changed.
              Timer timerSaveDBFav = new Timer();
              timerSaveDBFav.schedule(new TimerTask() {
                public void run() {
                  String id = song.getId() + "";
                  String abc = song.getTypeABC() + "";
                  DBInterface.DBSetFavouriteSong(id, abc, statusFavorite, context);
                  /** update số lượng bài hát trên main */
                  if (listenerRelpy != null) {
                    int totalFavorite = DBInterface.DBGetTotalFavourity(context);
                    listenerRelpy.OnUpdateFavourity(totalFavorite);
                  }
                }
              }, 1);
            }
          }
          startFocusItemPosition(intfocus);
        }
      });
      baseDialog.showDialog();
    }
  }

  private void sendListenerToDialog(KeyEvent event, int keyCode) {
    MyLog.e(TAB, "sendListenerToDialog - " + keyCode);
    if (baseDialog != null) baseDialog.OnReceiveDpadFromMain(event, keyCode);
  }

  private void dismissDialog() {
    if (baseDialog != null) {
      baseDialog.dismissDialog();
      baseDialog = null;
    }
  }

  /**
   * Moves focus by next rows, clamped into the list, and returns the new position, or -1 when the
   * message panel is showing or there is no list. With 20 rows, 18 plus 5 gives 23, clamped to 19,
   * and 3 minus 5 gives -2, clamped to 0. Song flags change first, then the glow views of attached
   * rows, then a next-page check runs.
   */
  private int nextFocusItemPosition(int oldfocus, int next) {
    if (layoutShowThongBao.getVisibility() == View.VISIBLE)
      return -1;
    MyLog.e(TAB, "nextFocusItemPosition : position = " + oldfocus + " -- next = " + next);
    if (listView == null) return -1;
    int focuspostion = oldfocus + next;
    int total = listView.getAdapter().getCount();
    if ((focuspostion >= total) ||
        (focuspostion < 0)) {
      if (next > 0) focuspostion = total - 1;
      else focuspostion = 0;
    }
    positionFocus = focuspostion;
    setFocusDataOld(oldfocus);
    setFocusDataNew(focuspostion);
    listView.smoothScrollToPosition(focuspostion);
    int visibleFirst = listView.getFirstVisiblePosition();
    // getChildAt is indexed from the first visible row, so off-screen rows give null and only
    // their Song flag changes.
    final View viewGroupCurrent = listView.getChildAt(oldfocus - visibleFirst);
    if (viewGroupCurrent != null) {
      PortraitGlowView view1 = (PortraitGlowView) viewGroupCurrent.findViewById(R.id.GlowView);
      if (view1 != null) {
        view1.clearFocus();
      }
      MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent NOT NULL");
    } else {
      MyLog.e(TAB, "nextFocusItemPosition : viewGroupCurrent IS NULL");
    }

    final View viewGroupNext = listView.getChildAt(focuspostion - visibleFirst);
    if (viewGroupNext != null) {
      PortraitGlowView view1 = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);
      if (view1 != null) view1.setFocusable(true);
      MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext NOT NULL");
    } else {
      MyLog.e(TAB, "nextFocusItemPosition : viewGroupNext IS NULL");
    }
    onCallLoadNext();
    return focuspostion;
  }

  /**
   * Re-applies glow focus to one attached row without changing positionFocus; the dialog calls it
   * after acting. It also checks whether another page is due.
   */
  public int startFocusItemPosition(int intfocus) {
    if (listView == null) return -1;
    int visibleFirst = listView.getFirstVisiblePosition();
    final View viewGroup = listView.getChildAt(intfocus - visibleFirst);
    if (viewGroup != null) {
      PortraitGlowView view1 = (PortraitGlowView) viewGroup.findViewById(R.id.GlowView);
      if (view1 != null) view1.setFocusable(true);
      MyLog.e(TAB, "startFocusItemPosition : NOT NULL");
    } else {
      MyLog.e(TAB, "startFocusItemPosition : IS NULL");
    }
    onCallLoadNext();
    return intfocus;
  }

  /**
   * Works like nextFocusItemPosition but to an absolute position, with no clamping and no
   * message-panel check. Callers pass positions from clicks, from a settled scroll or from the
   * loader callbacks.
   */
  private void changeFocusItemPosition(int oldFocus, int newFocus) {
    setFocusDataOld(oldFocus);
    setFocusDataNew(newFocus);
    positionFocus = newFocus;
    listView.smoothScrollToPosition(newFocus);
    int visibleFirst = listView.getFirstVisiblePosition();
    final View viewGroupCurrent = listView.getChildAt(oldFocus - visibleFirst);
    if (viewGroupCurrent != null) {
      PortraitGlowView view1 = (PortraitGlowView) viewGroupCurrent.findViewById(R.id.GlowView);
      if (view1 != null) view1.clearFocus();
    }

    final View viewGroupNext = listView.getChildAt(newFocus - visibleFirst);
    if (viewGroupNext != null) {
      PortraitGlowView view1 = (PortraitGlowView) viewGroupNext.findViewById(R.id.GlowView);
      if (view1 != null) view1.setFocusable(true);
    }
    onCallLoadNext();
  }

  private void pressDownItem(int intfocus) {
    int visibleFirst = listView.getFirstVisiblePosition();
    final View viewGroup = listView.getChildAt(intfocus - visibleFirst);
    if (viewGroup != null) {
      PortraitGlowView view1 = (PortraitGlowView) viewGroup.findViewById(R.id.GlowView);
      if (view1 != null) {
        if (!view1.isPressed()) view1.setPressed(true);
      }
    }
  }

  private void pressUpItem(int intfocus) {
    int visibleFirst = listView.getFirstVisiblePosition();
    final View viewGroup = listView.getChildAt(intfocus - visibleFirst);
    if (viewGroup != null) {
      PortraitGlowView view1 = (PortraitGlowView) viewGroup.findViewById(R.id.GlowView);
      if (view1 != null) {
        if (view1.isPressed()) view1.setPressed(false);
      }
    }
  }

  /**
   * Refreshes only the attached rows from the shared list: playlist number, favourite mark, and
   * local or online state. Child i maps to list index first visible plus i.
   */
  private void notifyListView() {
    if (listArraySongs != null && listView != null && mainActivity != null) {
      int visibleFirst = listView.getFirstVisiblePosition();
      int count = listView.getLastVisiblePosition() - visibleFirst;
      for (int i = 0; i <= count; i++) {
        View viewItem = listView.getChildAt(i);
        if (viewItem != null) {
          PortraitMyGroupSong myGroup = (PortraitMyGroupSong) viewItem.findViewById(R.id.myGroupSong);
          if (myGroup != null) {
            Song song = listArraySongs.get(visibleFirst + i);
            int index = -1;
            /** Check song in playlistIDs */
            Playlist playlist = mainActivity.getPlaylistIDs();
            // An entry matches when its index5, or its id, equals the song's index5, and its
            // offline special flag and media type are the same. The first match wins and is shown
            // 1-based, e.g. a match at j = 2 shows 3; no match stores -1.
            if (playlist != null && playlist.size() > 0) {
              for (int j = 0; j < playlist.size(); j++) {
                Song song1 = playlist.get(j);
                if ((song1.getIndex5() == song.getIndex5() || song1.getId() == song.getIndex5()) && song1.isSpecialCaseOffline() == song.isSpecialCaseOffline() && song1.getMediaType() == song.getMediaType()) {
                  index = j;
                  break;
                }
              }
            }
            /** If video in playlist - show index */
            if (index > -1) {
              myGroup.setOrdinarly(index + 1);
              song.setOrdinarly(index + 1);
            } else {
              myGroup.setOrdinarly(-1);
              song.setOrdinarly(-1);
            }
            /** Check update favorite */
            myGroup.setFavorite(song.isFavourite());

            // Unless flagged special online, a song is first marked online, then switched to local
            // when checkVideoExistInSDCard finds it. A result of 2 also sets the lyric midi flag.
            if (!song.isSpecialCaseOnline()) {
              song.setSongOnline(true);
              int idx = MyApplication.checkVideoExistInSDCard(song.getName(), song.getId(), song.getMediaType().ordinal());
              if (idx != -1) {
                song.setSongOnline(false);
                if (idx == 2) song.setSongLyricMidi(true);
              }
            }
            /** update view */
            myGroup.setCurrentSong(song);
            listArraySongs.set(visibleFirst + i, song);
          }
          PortraitGlowView view1 = (PortraitGlowView) viewItem.findViewById(R.id.GlowView);
        }
      }
    }
  }

  /**
   * Closes the dialog and stops the count timers, the search timer and the loader.
   */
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
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Exceptions from the casts are swallowed, so with a host that is not a MainActivity
   * implementing IBaseFragment, listener, context or mainActivity can stay null. context holds the
   * application context, not the activity.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    MyLog.e(TAB, "onAttach");
    try {
      listener = (IBaseFragment) activity;
      context = getActivity().getApplicationContext();
      mainActivity = (MainActivity) activity;
    } catch (Exception e) {
    }
  }

  public void StopLoadData() {
    if (loadData != null) {
      loadData.cancel(true);
      loadData = null;
    }
  }

  @Override
  public void OnStopLoad(String message) {
  }

  /**
   * Loader callback: redraws the list and returns to the top when rows remain.
   */
  @Override
  public void OnClearList() {
    MyLog.e(TAB, "OnClearList");
    if (adapterSong != null) {
      adapterSong.notifyDataSetChanged();
      if (!listArraySongs.isEmpty()) listView.setSelection(0);
    }
  }

  @Override
  public void OnStartFocus(int i) {

  }

  /**
   * Loader callback on first data; it resets countLoadState for OnLoading. In a typed sub-list it
   * highlights row 0 and returns, so the total count waits for OnFinishLoad. Otherwise an empty
   * search only leaves flagNewFrag false without highlighting, a non-empty search highlights row
   * 0, and the total count starts here.
   */
  @Override
  public void OnStartLoad(int countData) {
    countLoadState = 0;
    MyLog.e(TAB, "OnStartLoad==adapterSong=" + adapterSong);
    if (adapterSong != null) {
      adapterSong.notifyDataSetChanged();
      MyLog.d("LoadSongFromDatabase", countData + " - notifyDataSetChanged()");
      if (!listArraySongs.isEmpty()) {
        MyLog.d("LoadSongFromDatabase", "smoothScrollToPosition");
        MyLog.d("LoadSongFromDatabase", "getSelectedItemPosition" + listView.getSelectedItemPosition());
        listView.setSelection(0);
        layoutShowThongBao.setVisibility(View.GONE);
        if (!typeFragment.equals("")) {
          flagNewFrag = false;
          setFocusDataNew(0);
          return;
        } else {
          if (search.equals("")) flagNewFrag = true;
          else setFocusDataNew(0);
          if (flagNewFrag) flagNewFrag = false;
          else setFocusDataNew(0);
        }
      }
    }
    startLoadTotalSong();
  }

  /**
   * Later-page callback. The first one after OnStartLoad keeps the current top row and moves focus
   * onto it; later ones select one row further down, e.g. first visible 10 selects 11.
   */
  @Override
  public void OnLoading() {
    MyLog.e(TAB, "OnLoading=isAdded()=" + isAdded() + "=adapterSong=" + adapterSong);
    int count = listView.getFirstVisiblePosition();
    if (isAdded()) {
      countLoadState++;
      if (adapterSong != null) {
        adapterSong.notifyDataSetChanged();
      }
      try {
        if (countLoadState == 1) {
          listView.setSelection(count);
          changeFocusItemPosition(positionFocus, count);
        } else listView.setSelection(count + 1);
      } catch (Exception e) {
        listView.setSelection(count);
      }
    }
  }

  /**
   * In a typed sub-list, this is where the total count starts. The selection stays on the first
   * visible row if no OnLoading came, otherwise it moves one row down.
   */
  @Override
  public void OnFinishLoad() {
    MyLog.e(TAB, "OnFinishLoad=isAdded()=" + isAdded() + "=adapterSong=" + adapterSong + "=countLoadState=" + countLoadState);
    int count = listView.getFirstVisiblePosition();
    if (isAdded()) {
      if (!typeFragment.equals("")) startLoadTotalSong();
      if (adapterSong != null) {
        adapterSong.notifyDataSetChanged();
      }
      try {
        if (countLoadState == 0) listView.setSelection(count);
        else listView.setSelection(count + 1);
      } catch (Exception e) {
        listView.setSelection(count);
      }
    }
  }

  @Override
  public void OnLoading_Fin() {

  }

  @Override
  public void OnLoading_Full() {

  }

  @Override
  public void OnLoading_Next() {

  }

  /**
   * An empty list or an out-of-range position is ignored, so callers may pass -1 or stale
   * positions.
   */
  private void setFocusDataOld(int positionOld) {
    if (listArraySongs != null && listArraySongs.size() > 0) {
      if (positionOld >= 0 && positionOld < listArraySongs.size()) {
        Song song1 = listArraySongs.get(positionOld);
        song1.setIsfocus(false);
      }
    }
  }

  private void setFocusDataNew(int positionNew) {
    if (listArraySongs != null && listArraySongs.size() > 0) {
      if (positionNew >= 0 && positionNew < listArraySongs.size()) {
        Song song = listArraySongs.get(positionNew);
        song.setIsfocus(true);
      }
    }
  }

  private void loadStartData() {
    MyLog.d(TAB, "==loadStartData=state1=" + state1 + "=state2=" + state2);
    createLoadData(state1, state2, "");
  }

  private void loadSearchData(String search) {
    createLoadData(state1, state2, search);
    dismissDialog();
  }

  /**
   * Entry point for every reload: it updates the message panel, cancels any running count and
   * loader, stores the search, and schedules the debounced run. The first call shows the offline
   * message and blocks NothingView; later calls hide the panel until the count decides.
   */
  private void createLoadData(int state1, int state2, String search) {
    MyLog.d(" ", " ");
    MyLog.d(TAB, "CreateLoadData : " + search);
    if (!loadFirst) {
      try {
        layoutShowThongBao.setVisibility(View.VISIBLE);
        txtThongBao.setText(context.getResources().getString(R.string.text_thong_bao_1a_offline));
        nothingView.setBlockDisplay(true);
        loadFirst = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (layoutShowThongBao != null) layoutShowThongBao.setVisibility(View.GONE);
    }
    stopLoadTotalSong();
    StopLoadData();
    this.search = search;
    startRunSearchDB();
  }

  /*Tiến hành đếm lại tổng số bài */
  private void startLoadTotalSong() {
    // A pending count is cancelled first, so repeated calls keep only the newest count request.
    stopLoadTotalSong();
    handlerLoadTotalSong.sendEmptyMessage(0);
  }

  private void stopRunSearchDB() {
    if (timerRunSearchDB != null) {
      timerRunSearchDB.cancel();
      timerRunSearchDB = null;
    }
  }

  /**
   * Debounced search: each call cancels the pending timer and schedules a new one, 500 ms ahead
   * with network and 1000 ms without. Fast typing therefore runs one search, with the search field
   * as it is when the timer fires. Nothing is scheduled before onAttach has set context.
   */
  private void startRunSearchDB() {
    int timedelay = 1000;
    if (!MyApplication.flagNet) timedelay = 1000;
    else timedelay = 500;
    stopRunSearchDB();
    if (context == null) return;
    timerRunSearchDB = new Timer();
    final Runnable newSearch = new Runnable() {
      @Override
      public void run() {
        // Runs on the main thread, posted by the timer below, so the list is never replaced under
        // a click or refresh that reads it.
        IdThread++;
        positionFocus = 0;
        listArraySongs = new ArrayList<>();
        adapterSong = new PortraitAdapterSearchSong(context,
            R.layout.item_song_list_portrait,
            listArraySongs, search, mainActivity);
        adapterSong.setOnAdapterImagePortraitListener(new PortraitAdapterSearchSong.OnAdapterImagePortraitListener() {
          @Override public void OnFirstClick(int i) {
            changeFocusItemPosition(positionFocus, i);
            onKeyFirstSongFragment(positionFocus);
            MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
          }

          @Override public void OnFavoriteClick(int i) {
            MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
            // The toggle also flips an adjacent row with the same id and media type, which covers
            // a song listed twice in a row. At the ends of the list, the out-of-range lookup
            // throws and is caught.
            final Song song = listArraySongs.get(i);
            if (song != null) {
              final boolean statusFavorite = !song.isFavourite();
              song.setFavourite(statusFavorite);
              /** Set Favorite data by index */
              try {
                Song song1 = listArraySongs.get(i - 1);
                if (song1.getId() == song.getId() && song1.getMediaType().ordinal() == song.getMediaType().ordinal()) {
                  song1.setFavourite(statusFavorite);
                }
              } catch (Exception e1) {
              }
              try {
                Song song1 = listArraySongs.get(i + 1);
                if (song1.getId() == song.getId() && song1.getMediaType().ordinal() == song.getMediaType().ordinal()) {
                  song1.setFavourite(statusFavorite);
                }
              } catch (Exception e1) {
              }
              if (listener != null) listener.OnClickFavourite(song, statusFavorite, "SONG");
              int first = listView.getFirstVisiblePosition();
              notifyListView();
              Timer timerSaveDBFav = new Timer();
              timerSaveDBFav.schedule(new TimerTask() {
                public void run() {
                  String id = song.getId() + "";
                  String abc = song.getTypeABC() + "";
                  DBInterface.DBSetFavouriteSong(id, abc, statusFavorite, context);
                  /** update số lượng bài hát trên main */
                  if (listenerRelpy != null) {
                    int totalFavorite = DBInterface.DBGetTotalFavourity(context);
                    listenerRelpy.OnUpdateFavourity(totalFavorite);
                  }
                }
              }, 1);
            }
          }

          @Override public void OnDownYouTubeClick(int i) {
            MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
            Song song = listArraySongs.get(i);
            if (listenerRelpy != null) listenerRelpy.OnDownYouTube(song);
            notifyListView();
          }

          @Override public void OnDeleteSongClick(int i) {
            // Removes the row from the shared list as well, so list indices stay aligned with the
            // adapter rows.
            Song song = listArraySongs.get(i);
            mainActivity.deleteSong(song, true);
            listArraySongs.remove(i);
            adapterSong.notifyDataSetChanged();
          }

          @Override public void OnCallBluetooth() {
            mainActivity.showDialogConfirmAsk(1, context.getResources().getString(R.string.dlg_msg_ask_2_a),
                context.getResources().getString(R.string.dlg_msg_ask_2_b), context.getResources().getString(R.string.dlg_msg_ask_2_c));
          }

          @Override public void OnClick_CallPopup(int i) {
            changeFocusItemPosition(positionFocus, i);
            if (baseDialog == null) showItemSongDialog(positionFocus);
            else dismissDialog();
          }

          // After a long press, recounts the marked online or YouTube non-video songs and shows
          // the number on the total bar.
          @Override public void OnLongClick(int intposition) {
            /** Update countCheck */
            int checked = 0;
            for (int i = 0; i < listArraySongs.size(); i++) {
              Song song = listArraySongs.get(i);
              if (song.isSongOnline() || song.isYoutubeSong()) {
                if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) continue;
                if (song.isCheckDownload()) {
                  checked++;
                }
              }
            }
            totalView.setCheckDownSum(checked);
          }

          @Override public void OnItemClick(int i) {
            changeFocusItemPosition(positionFocus, i);
            onKeyEnterSongFragment(positionFocus);
            MyApplication.callSoftKeyboardClose(mainActivity.keyboard, mainActivity.searchEditText, mainActivity.fakeEditText);
          }
        });
        // Hands over to handlerTemp, which attaches this adapter and starts the loader.
        handlerTemp.sendEmptyMessage(0);
      }
    };
    timerRunSearchDB.schedule(new TimerTask() {
      @Override
      public void run() {
        // Timer threads cannot touch views, so the run is posted to handlerTemp's looper.
        handlerTemp.post(newSearch);
      }
    }, timedelay);
  }

  /**
   * Returns true when the text contains any letter, e.g. 12a gives true and 123 gives false.
   */
  private boolean checkNotLetter(String search) {
    for (int i = 0; i < search.length(); i++) {
      if (Character.isLetter(search.charAt(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Cancels the background count, the count timer and any queued count message.
   */
  private void stopLoadTotalSong() {
    /** clear data by pos */
    stopGetRealTotalSong();
    /** clear data total song */
    if (timerLoadTotalSong != null) {
      timerLoadTotalSong.cancel();
      timerLoadTotalSong = null;
    }
    if (handlerLoadTotalSong != null) handlerLoadTotalSong.removeMessages(0);
  }

  /**
   * Acts only when MyApplication.isAfterFragImage is non-empty and the list has rows. The bar's
   * all-downloaded flag is true when no non-video song is still online or YouTube.
   */
  private void checkAllDownload() {
    try {
      String afterFragImage = MyApplication.isAfterFragImage;
      if (!afterFragImage.equals("")) {
        boolean isCount = true;
        if (listArraySongs != null && listArraySongs.size() > 0) {
          isCount = true;
        } else isCount = false;
        if (isCount) {
          int oldDownload = 0;
          for (int i = 0; i < listArraySongs.size(); i++) {
            Song song = listArraySongs.get(i);
            if (song.getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) continue;
            if (song.isYoutubeSong() || song.isSongOnline()) {
              oldDownload++;
            }
          }
          boolean haveAll = true;
          if (oldDownload == 0) haveAll = true;
          else haveAll = false;
          totalView.setAllDownload(haveAll);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Ignores -1 or stale positions and sends the song to listener.onClickItem.
   */
  private void onKeyEnterSongFragment(int positionFocus) {
    if (listArraySongs != null && listener != null) {
      if (listArraySongs.size() > 0) {
        if (positionFocus >= 0 && positionFocus < listArraySongs.size()) {
          Song song = listArraySongs.get(positionFocus);
          listener.onClickItem(song, "", "SONG", "", -1, 0, 0);
        }
      }
    }
  }

  /**
   * Has the same bounds checks, but calls listener.onFirstClick with 0, 0 as the last two
   * arguments.
   */
  private void onKeyFirstSongFragment(int positionFocus) {
    if (listArraySongs != null && listener != null) {
      if (listArraySongs.size() > 0) {
        if (positionFocus >= 0 && positionFocus < listArraySongs.size()) {
          Song song = listArraySongs.get(positionFocus);
          listener.onFirstClick(song, "SONG", -1, 0, 0);
        }
      }
    }
  }

  private void onKeyPlaySongFragment(int positionFocus) {
    if (listArraySongs != null && listener != null) {
      if (listArraySongs.size() > 0) {
        if (positionFocus >= 0 && positionFocus < listArraySongs.size()) {
          Song song = listArraySongs.get(positionFocus);
          listener.onFirstClick(song, "SONG", -1, 99, 99);
        }
      }
    }
  }

  /**
   * Host-driven refresh of the visible rows only; the list is not reloaded.
   */
  @Override
  public void OnUpdateFragment() {
    MyLog.d(TAB, "OnUpdateFragment OnUpdateFragment OnUpdateFragment");
    notifyListView();
  }

  /**
   * Requests another page once the last visible row is within a threshold of the end: 10 rows, or
   * 8 when searching or inside a typed sub-list. With 30 rows, visible rows 14 to 21 and no
   * search, 21 is greater than 20, so a page loads. The first request goes at once, the second
   * needs 2000 ms since the previous one, and later ones need 500 ms.
   */
  private void onCallLoadNext() {
    if (listArraySongs == null || listView == null || mainActivity == null) return;
    int countnow = listView.getFirstVisiblePosition();
    // countnow plus count equals the last visible position.
    int count = listView.getLastVisiblePosition() - countnow;
    int totalPos = listView.getCount();
    if (loadData == null) return;
    boolean isSearch = false;
    if (search != null && search.trim().length() > 0) isSearch = true;
    int totalRow = 10;
    if (isSearch) totalRow = 8;
    if ((countnow + count) > (totalPos - (typeFragment.equals("") ? totalRow : 8))) {
      if (countLoadNext == 0) {
        loadData.loadNextPage();
        loadNextTime = System.currentTimeMillis();
        countLoadNext++;
      } else if (countLoadNext == 1) {
        if ((System.currentTimeMillis() - loadNextTime) > timeDelayLoadNext) {
          loadData.loadNextPage();
          loadNextTime = System.currentTimeMillis();
          countLoadNext++;
        }
      } else if ((System.currentTimeMillis() - loadNextTime) > 500) {
        loadData.loadNextPage();
        loadNextTime = System.currentTimeMillis();
        countLoadNext++;
      }
    }
  }

  @Override
  public void OnUpdateStatusSetting() {

  }

  /** Show guide message */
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
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same return to the parent fragment as the Back key, only from a typed sub-list.
   */
  @Override
  public void OnEnterBack() {
    if (listenerRelpy != null && typeFragment != null && !typeFragment.equals("")) {
      listenerRelpy.OnChangeFragment("SONG", typeFragment, "");
    }
  }

  private void processApplyTheme() {
    titleView.setVisibility(View.GONE);
  }

  private void stopGetRealTotalSong() {
    if (timerRealTotalSong != null) {
      timerRealTotalSong.cancel();
      timerRealTotalSong = null;
    }
  }

  /**
   * Counts matching rows on a Timer thread 500 ms later, using the values passed in, so later
   * field changes do not affect this run. Calling stopLoadTotalSong first replaces any earlier
   * count, and the result is posted to handlerRealTotalSong.
   */
  private void startGetRealTotalSong(final String search, final String typeFragment, final String idFragment, final int state1, final int state2, final ArrayList<Song> listArraySongs,
                                     final Context context, final MainActivity mainActivity, final int IdThread) {
    stopLoadTotalSong();
    timerRealTotalSong = new Timer();
    timerRealTotalSong.schedule(new TimerTask() {
      public void run() {
        String keySearch = search;
        String tab = typeFragment;
        String id = idFragment;
        AppConfig.MEDIA_TYPE mediaType;
        switch (state2) {
          case 1:
            mediaType = AppConfig.MEDIA_TYPE.MIDI;
            break;
          case 2:
            mediaType = AppConfig.MEDIA_TYPE.VIDEO;
            break;
          default:
          case 3:
            mediaType = AppConfig.MEDIA_TYPE.ALL;
            break;
        }
        MyLog.e(TAB, "startGetRealTotalSong -- " + tab + " -- " + id + " -- " + keySearch + " -- ");
        int total = 0;
        // SINGER and MUSICIAN count by the numeric id, and an empty tab or -99 counts over the
        // active language IDs. Any other tab leaves the total at 0.
        if (tab.equals("SINGER")) {
          int idx = Integer.valueOf(id);
          total = DBInterface.DBCountTotalSongTypeID(context, keySearch, DBInstance.SearchType.SEARCH_SINGER, mediaType, idx);
        } else if (tab.equals("MUSICIAN")) {
          int idx = Integer.valueOf(id);
          total = DBInterface.DBCountTotalSongTypeID(context, keySearch, DBInstance.SearchType.SEARCH_MUSICIAN, mediaType, idx);
        } else if (tab.equals("") || tab.equals("-99")) {
          LanguageStore store = new LanguageStore(context);
          final ArrayList<String> listLang = store.getListIDActive();
          int[] menuID = new int[listLang.size()];
          for (int i = 0; i < listLang.size(); i++) {
            menuID[i] = Integer.parseInt(listLang.get(i));
          }
          total = DBInterface.DBCountTotalSongFullDownload(context, menuID, keySearch, DBInstance.SearchMode.MODE_MIXED, mediaType);
        }
        // For an empty tab without flagFreeData, a non-empty search with no letters, such as 123,
        // also adds the songs found by number.
        if (checkNotLetter(keySearch) || keySearch.equals("")) {

        } else {
          if (tab.equals("")) {
            if (MyApplication.flagFreeData) {

            } else {
              /** Add the count of songs matched by number */
              int empty_count = DBInterface.DBGetTtotalSongNumberCursor(context, keySearch, mediaType);
              total += empty_count;
            }
          }
        }
        Message msgtype = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("TotalSong", total);
        msgtype.setData(bundle);
        handlerRealTotalSong.sendMessage(msgtype);
      }
    }, 500);
  }

  /**
   * Returns -1 until the first search run has created an adapter.
   */
  public int getCountData() {
    if (adapterSong != null) return adapterSong.getCount();
    else return -1;
  }

  /**
   * Reruns the current search through the debounced path.
   */
  public void callResetData() {
    loadSearchData(search);
  }
}

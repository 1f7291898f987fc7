/*
 * Looks up every view of the main karaoke screen and wires its listeners, so that touches, hovers
 * and remote-key events all run through one set of activity fields: FRAG_TYPE and FRAG_SAVE for
 * the fragment in the container, fragmentListener and colorLyricListener for the active fragment
 * and lyric layer, and MyApplication flags for focus and orientation. Most actions either call
 * showMainFragment with a tag (often from findNextFragment) or move mainGroupView between layout
 * states 0, 1 and 2, then tell the lyric layer whether search is open. Listener calls into
 * fragments are null-checked because the focus placeholder fragment clears both listener fields.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.FragmentChangeUpFocus;
import app.telremex.BaseLayout.SaveDataFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.MainSearchViewGroup;
import app.telremex.CustomView.Search.SDeleteView;
import app.telremex.CustomView.Search.SFavourityView;
import app.telremex.CustomView.Search.SFrameSearch;
import app.telremex.CustomView.Search.SPlaylistView;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.CustomViewStatus.MainStatusViewGroup;
import app.telremex.CustomViewStatus.NameCurrentSongView;
import app.telremex.CustomViewStatus.NameNextSongView;
import app.telremex.CustomViewStatus.NextView;
import app.telremex.CustomViewStatus.PlayPauseView;
import app.telremex.CustomViewStatus.StatusLogoView;
import app.telremex.CustomViewStatus.StatusPlayListView;
import app.telremex.CustomViewStatus.StatusRefreshVew;
import app.telremex.CustomViewStatus.StatusSearchView;
import app.telremex.CustomViewStatus.StatusSettingView;
import app.telremex.CustomViewStatus.StatusTitleView;
import app.telremex.CustomViewStatus.StatusViewGroupB;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.Setting.TitleSetting;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Search.PortraitSettingView;
import app.zalsalio.Status.PortraitControl;
import app.zalsalio.Status.PortraitNextStop;
import app.zalsalio.Status.PortraitPlayPause;
import app.zalsalio.Status.PortraitPlaylist;
import app.zalsalio.Status.PortraitRepeat;
import app.zalsalio.Status.PortraitTopTitle;
import app.zalsalio.control.PortraitSwitchBluetoothView;
import app.zalsalio.control.PortraitSwitchLandView;
import app.zalsalio.info.PortraitDeviceView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.cytaro.youtubeFrag.SoundCloudImageView;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.Playlist;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.ColorLyric.MagicTextView;
import vn.com.telremex.cloudkaraoke.R;

/**
 * Implements the callback interfaces of the settings fragments, dialogs, Bluetooth helpers,
 * micro-control fragments and karaoke engine, so that each of them reports back to this single
 * activity instead of to separate handlers.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener,
        KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener,
        FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener,
        USBDetectInterface,
        IBaseFragment,
        UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback,
        BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /**
     * Static handle to the Playlist singleton; OnShowPlaylist reads its size to decide whether
     * focus should move into the playlist fragment.
     */
    public static Playlist listIDs = Playlist.getInstance();
    /**
     * Static, so every instance of the activity shares it; initializeViews reassigns it on each
     * run.
     */
    static SSearchView searchView;
    /**
     * Caption on/off switch, loaded from AppSettings while the views are set up.
     */
    public static boolean flagCauChaoOn = true;
    /**
     * Tag of the fragment now in the container. The listeners compare it with "PLAYLIST",
     * "FAVOURITY" and "NUMBERSONG", reset it to "" before opening SONG, and set it to
     * "CHANGE_FOCUS" when the focus placeholder replaces the fragment.
     */
    public static String FRAG_TYPE = "";

    private Context context;

    private VideoView mVideoView;

    private SFrameSearch frameSearch;
    private MainStatusViewGroup statusViewGroup;

    private StatusRefreshVew refreshVew;
    private PlayPauseView playPauseView;
    private NameCurrentSongView nameCurrentSongView;
    private NameNextSongView nameNextSongView;
    private NextView nextView;
    private StatusSearchView statusSearchView;
    private StatusPlayListView statusPlayListView;

    private MagicTextView txtChauChao1, txtChauChao2;

    private StatusTitleView statusCountConnect;

    private StatusViewGroupB statusViewGroupB;

    private FragmentManager fragmentManager ;

    private TextView txtGuideStatus;

    private TextView txtRunningTitle;

    /**
     * Until this is true, search text is refused and the orientation switch is blocked; in both
     * cases the updating dialog is shown.
     */
    public boolean flagFinishUpdateTOC;

    /**
     * Holds the FRAG_TYPE that was active just before the playlist or favourite fragment was
     * opened.
     */
    private String FRAG_SAVE;

    private RelativeLayout layoutVideoTop;
	private LinearLayout layoutCauChao, layout_NewTitle;
    private LinearLayout layout_RunTitle;
    private LinearLayout layout_Info;
    /**
     * Together with flagFinishUpdateTOC and processingSongLyricMidi, decides whether the
     * large-screen orientation switch is allowed after the first launch.
     */
    boolean videoIntroComplete;
    boolean processingSongLyricMidi;
    /**
     * When this is 1, hovering does not restart the piano-mode timer.
     */
    private int playingOneTouchType;

    private SoundCloudImageView soundcloudImageView;
    private RelativeLayout soundcloudLayout;

    private RelativeLayout loadingProgress;

    private LinearLayout layoutMenuSetting;
    private LinearLayout layoutNewSchool;
    private LinearLayout layout_portrait_control;

    private PortraitSwitchLandView portraitSwitchLandView;

    private PortraitSwitchBluetoothView portraitSwitchBluetoothView;

    private PortraitPlaylist portraitPlayListView;
    private PortraitControl portraitControlView;

    private PortraitPlayPause portraitPlayPause;
    private PortraitNextStop portraitNextStop;
    private PortraitRepeat portraitRepeat;

    private View portraitS3 , portraitS4;
    private PortraitSettingView portraitSettingView;

    private PortraitTopTitle portraitTopTitle;
    /**
     * Main overlay. Its layout state 0 is the home layout; the listeners move between states 0, 1
     * and 2 with requestShowLayout.
     */
    MainGroupView mainGroupView;

    private LinearLayout xy_main;
    private View xy_left;
    private View xy_right;

    private RelativeLayout layoutColorLyric;

    private MainSearchViewGroup searchViewGroup;

    private static  PortraitDeviceView portraitDeviceView;

    private SFavourityView favourityView;
    private SPlaylistView playlistView;

    /**
     * fragmentBase and the three listeners below point at the fragment in the container. The
     * focus-change handler sets the two main listeners to null, so every call through them must be
     * null-checked.
     */
    private BaseFragment fragmentBase;
    private OnMainListener fragmentListener;
    private OnMainPlaylistListener fragmenPlaylisttListener;
    private OnColorLyricListener colorLyricListener;

    private SDeleteView deleteView;

    private FrameLayout frameFragCenter;
    private FrameLayout frameFragKeyboard;

    private StatusSettingView statusSettingView;
    private StatusLogoView statusLogoView;
    private TitleSetting titleSetting;

    /* --------------------- Init view, listener ---------------------- */
    private void initializeViews() {
        // Every lookup here uses findViewById, so the content view must already be set; context
        // must also be non-null, because the asset font is loaded through it.
        MyLog.d("MainActivity", "initializeViews");
        // The Bluetooth, drawer and switch-control setup runs before any field below is assigned.
        initViewBluetooth();
        initDrawerLayout();
        initViewSwitchControl();

        soundcloudLayout = (RelativeLayout) findViewById(R.id.soundcloudLayout);
        soundcloudImageView = (SoundCloudImageView) findViewById(R.id.soundcloudImageView);

        layoutVideoTop = (RelativeLayout)findViewById(R.id.layoutVideoTop);
        loadingProgress = (RelativeLayout) findViewById(R.id.loadingProgress);

        layoutMenuSetting = (LinearLayout) findViewById(R.id.layoutMenuSetting);

        layoutNewSchool = (LinearLayout) findViewById(R.id.layoutNewSchool);

        portraitPlayListView = (PortraitPlaylist) findViewById(R.id.portraitPlaylist);
        portraitControlView = (PortraitControl) findViewById(R.id.portraitControl);

        portraitPlayPause = (PortraitPlayPause) findViewById(R.id.portraitPlayPause);
        portraitNextStop = (PortraitNextStop) findViewById(R.id.portraitNextStop);
        portraitRepeat = (PortraitRepeat) findViewById(R.id.portraitRepeat);

        portraitS3 = findViewById(R.id.portraitS3);
        portraitS4 = findViewById(R.id.portraitS4);

        txtGuideStatus = (TextView) findViewById(R.id.txtGuideStatus);

        portraitSettingView = (PortraitSettingView) findViewById(R.id.portraitSettingView);

        // Runs only after the portrait play/pause, next/stop, repeat and setting views above have
        // been assigned.
        setPortraiStatusEvent();

        initPortraitSearch();

        layout_Info = (LinearLayout) findViewById(R.id.layout_Info);
        portraitDeviceView = (PortraitDeviceView) findViewById(R.id.portraitDeviceView);

        layout_portrait_control = (LinearLayout) findViewById(R.id.layout_portrait_control);
        portraitSwitchLandView  = (PortraitSwitchLandView) findViewById(R.id.portraitSwitchLandView);
        // Clicking toggles the data mode on MyApplication.flagFreeCNData: when the flag is set it
        // calls processSwitchDataFree(false, the literal string), otherwise it calls
        // processSwitchDataFree(true, null).
        portraitSwitchLandView.setOnPortraitSwitchLandViewListener(new PortraitSwitchLandView.OnPortraitSwitchLandViewListener() {
            @Override
            public void OnClick() {
                MyLog.d("MainActivity", "=onClick portraitSwitchLandView===");
                    if(MyApplication.flagFreeCNData){
                        processSwitchDataFree(false, "mm:ii:nn:hh:05");
                    }else{
                        processSwitchDataFree(true, null);
                    }
            }
        });

        portraitSwitchBluetoothView  = (PortraitSwitchBluetoothView) findViewById(R.id.portraitSwitchBluetoothView);
        // Despite its field name, a click on this view starts processExportDatabase and nothing
        // else.
        portraitSwitchBluetoothView.setOnPortraitSwitchBluetoothViewListener(new PortraitSwitchBluetoothView.OnPortraitSwitchBluetoothViewListener() {
            @Override
            public void OnClick() {
                processExportDatabase();
            }
        });


        layoutCauChao = (LinearLayout)findViewById(R.id.layoutCauChao);
        txtChauChao1 = (MagicTextView)findViewById(R.id.txtChauChao1);
        txtChauChao2= (MagicTextView)findViewById(R.id.txtChauChao2);

        // Caption text size is one tenth of the screen height in pixels; for example, 1080 px
        // gives 108. TextView.setTextSize(float) reads that value in sp, so on dense screens the
        // rendered glyphs come out taller than 108 px.
        float textCC = getResources().getDisplayMetrics().heightPixels * 0.1f;
        txtChauChao1.setTextSize(textCC);
        txtChauChao2.setTextSize(textCC);

        layout_NewTitle = (LinearLayout) findViewById(R.id.layout_NewTitle);
        portraitTopTitle = (PortraitTopTitle) findViewById(R.id.portraitTopTitle);
        xy_main = (LinearLayout)findViewById(R.id.xy_main);
        xy_left = findViewById(R.id.xy_left);
        xy_right = findViewById(R.id.xy_right);

        // Handles the top title bar of the portrait layout: orientation switch, Bluetooth fragment
        // and the info panel toggle.
        portraitTopTitle.setOnPortraitTopTitleListener(new PortraitTopTitle.OnPortraitTopTitleListener() {
            @Override
            public void OnClickSwitchLand() {
                // On large screens the switch is done in place by reweighting the three columns;
                // on other screens processSwitchLand handles it instead.
                if(MyApplication.flagScreenLarge){
                    // After the first launch, the switch is refused while the intro video, the TOC
                    // update or the lyric/MIDI processing is still unfinished; the updating dialog
                    // is shown in its place.
                    if (!MyApplication.launchFirstTime && (!videoIntroComplete || !flagFinishUpdateTOC || processingSongLyricMidi)) {
                        showDialogUpdatingTOC();
                    } else {
                        // Flips the orientation flag first, so the branch below sizes the columns
                        // for the new mode.
                        MyApplication.flagPortrait = !MyApplication.flagPortrait;
                        if(MyApplication.flagPortrait){
                            // Width 0 with a weight lets the weights split the row: in portrait
                            // the main column and both sides each get 0.33, so on a 1920 px row
                            // each column is about 640 px wide and the main column sits centred.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,0.33F);
                            xy_main.setLayoutParams(layoutParams);
                            LinearLayout.LayoutParams laySide = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,0.33F);
                            xy_left.setLayoutParams(laySide);
                            xy_right.setLayoutParams(laySide);
                        }else{
                            // In landscape the main column gets weight 1 and both sides get 0, so
                            // the main column fills the whole row.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1F);
                            xy_main.setLayoutParams(layoutParams);
                            LinearLayout.LayoutParams laySide = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,0F);
                            xy_left.setLayoutParams(laySide);
                            xy_right.setLayoutParams(laySide);
                        }
                        // Called only after the new column params are applied, so the UI update
                        // sees the final widths.
                        processUISwitchLand();
                    }
                }else {
                    processSwitchLand();
                }
            }

            @Override
            public void OnClickSwitchBluetooth() {
                showFragmentBluettoth();
            }

            @Override
            public void OnClickInfo() {
                MyLog.d("MainActivity", "=OnClickInfo==");
                // Toggles the info panel. Showing it also calls hideStatusIP; hiding it cancels
                // the timer that hides the status IP.
                if (layout_Info.getVisibility() != View.VISIBLE) {
                    layout_Info.setVisibility(View.VISIBLE);
                    hideStatusIP();
                } else {
                    layout_Info.setVisibility(View.GONE);
                    clearTimerHideStatusIP();
                }
            }
        });

        layout_RunTitle= (LinearLayout)findViewById(R.id.layout_RunTitle);
        txtRunningTitle = (TextView)findViewById(R.id.txtRunningTitle);

        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/" + "ROBOTOBLACK.ttf");

        txtChauChao1.setTypeface(type);
        txtChauChao2.setTypeface(type);

        txtGuideStatus.setTextSize(textCC);
        txtRunningTitle.setTextSize(textCC);
        txtRunningTitle.setTypeface(type);
        txtRunningTitle.setSelected(true);

        flagCauChaoOn = AppSettings.getInstance(getApplicationContext()).getUserCaptionOnOff();

        // A hover move anywhere restarts the main group's home timer. Only a pointer inside the
        // top-left rectangle of wStatus by hStatus also requests hover on the status area.
        // Returning false leaves the event to other handlers.
        findViewById(R.id.layoutCheckHover).setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    if (mainGroupView != null) {
                        mainGroupView.startTimerShowHOME();
                        // hovering over the status area
                        if (event.getX() <= MainGroupView.wStatus && event.getY() <= MainGroupView.hStatus) {
                            mainGroupView.setRequestHover();
                        }
                    }
                    // The piano-mode timer restarts on every hover move unless playingOneTouchType
                    // is 1.
                    if (playingOneTouchType != 1) {
                        startTimerPianoMode();
                    }
                }
                return false;
            }
        });

        layoutColorLyric = (RelativeLayout) findViewById(R.id.layoutColorLyric);
        // The colour-lyric layer starts hidden.
        layoutColorLyric.setVisibility(View.GONE);

        fragmentManager = getFragmentManager();
        mVideoView = (VideoView)findViewById(R.id.mVideo);
        frameSearch = (SFrameSearch)findViewById(R.id.frameSearch);
        statusViewGroup = (MainStatusViewGroup)findViewById(R.id.mainStatusViewGroup);
        refreshVew = (StatusRefreshVew) findViewById(R.id.refreshVew);
        playPauseView = (PlayPauseView) findViewById(R.id.playPauseView);
        nameCurrentSongView  = (NameCurrentSongView) findViewById(R.id.nameCurrentSongView);
        nameNextSongView = (NameNextSongView) findViewById(R.id.nameNextSongView);
        nextView = (NextView) findViewById(R.id.nextView);

        statusLogoView = (StatusLogoView) findViewById(R.id.statusLogoView);
        statusCountConnect = (StatusTitleView) findViewById(R.id.statusCountConnect);

        favourityView = (SFavourityView)findViewById(R.id.favourityView);
        playlistView  = (SPlaylistView)findViewById(R.id.playlistView);

        // main view group
        mainGroupView = (MainGroupView)findViewById(R.id.mainGroupView);
        // The main overlay starts hidden and is shown later through its state changes.
        mainGroupView.setVisibility(View.GONE);
        mainGroupView.setOnChangeScreenMainGroup(new MainGroupView.OnChangeScreenMainGroupLinstener() {
            @Override
            public void OnChangeScreen(int state) {
                MyLog.e("MainActivity","OnChangeScreen : "+state);
                // State 0 is the home layout. It removes the main fragment when not in portrait,
                // clears focus in the fragment, gives focus back to the status group and tells the
                // lyric layer that search is closed. Any other state hides the info panel, takes
                // focus off the status group and reports search as open.
                if(state == 0 ) {
                    if(!MyApplication.flagPortrait){
                        removeMainFragment();
                    }
                    if(fragmentListener != null){
                        fragmentListener.OnClearFocus();
                    }
                    if(statusViewGroupB != null){
                        statusViewGroupB.setFocusStatusGroup();
                    }
                    if(colorLyricListener != null){
                        colorLyricListener.OnMain_ChangeSearchState(false);
                    }
                }
                else{
                    layout_Info.setVisibility(View.GONE);
                    // unfocus status view
                    if(statusViewGroupB != null){
                        statusViewGroupB.clearFocusStatusGroup();
                    }
                    if(colorLyricListener != null){
                        colorLyricListener.OnMain_ChangeSearchState(true);
                    }
                }
            }

            @Override
            public void OnAutoHideVolume() {
                hideControlVolume();
            }

            @Override
            public void OnAutoHideVocal() {
                hideControlVocal();
            }

            @Override
            public void OnAutoHideScore() {
                hideControlScore();
            }

            @Override
            public void OnAutoHideStatusIP() {
                hideStatusIP();

            }

            @Override
            public void OnShowRuningTitle(boolean hasRunningTitle) {
                // The running title is shown only when the caller has one and
                // MyApplication.intShowStatus is 1; in all other cases it is hidden. Visibility is
                // checked first, so setVisibility runs only when the state actually changes.
                if(hasRunningTitle){
                    if(MyApplication.intShowStatus == 1){
                        if(layout_RunTitle.getVisibility() != View.VISIBLE) {
                            layout_RunTitle.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(layout_RunTitle.getVisibility() != View.GONE) {
                            layout_RunTitle.setVisibility(View.GONE);
                        }
                    }

                }else{ // not show running title
                    if(layout_RunTitle.getVisibility() != View.GONE) {
                        layout_RunTitle.setVisibility(View.GONE);
                    }
                }
            }



        });

        statusSearchView = (StatusSearchView) findViewById(R.id.statusSearchView);
        // Search button on the status bar. In portrait it focuses status group item 1, clears
        // isShowFragFollow and shows the SONG fragment. In landscape it toggles the overlay: from
        // state 0 it opens state 1 with the SONG fragment and reports search open, and from any
        // other state it returns to state 0 and reports search closed.
        statusSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e("MainActivity","StatusSearchView - "+MyApplication.intFocusFragment+" : SONG");
                startTimerPianoMode();

                if(MyApplication.flagPortrait){
                    statusViewGroupB.clearFocusStatusGroup();
                    if(statusViewGroupB != null){
                        statusViewGroupB.setFocusGroup(1);
                    }
                    MyApplication.isShowFragFollow = false;
                    showSongFragment("SONG");
                }else{
                    if(mainGroupView.getStateLayout()==0){
                        mainGroupView.requestShowLayout(1);
                        // FRAG_TYPE is cleared before the SONG fragment is shown, so no earlier
                        // tag is carried into showMainFragment.
                        FRAG_TYPE = "";
                        MainActivity.this.showMainFragment("SONG");
                        searchViewGroup.resetFocusSearch();
                        if (colorLyricListener != null) {
                            colorLyricListener.OnMain_ChangeSearchState(true);
                        }
                    }else{
                        mainGroupView.requestShowLayout(0);
                        if (colorLyricListener != null) {
                            colorLyricListener.OnMain_ChangeSearchState(false);
                        }
                    }
                }
            }
        });

        statusPlayListView = (StatusPlayListView) findViewById(R.id.statusPlayListView);
        searchViewGroup = (MainSearchViewGroup)findViewById(R.id.mainSearchViewGroup);
        // Callbacks from the search group: up/down navigation, playlist, number-song and favourite
        // views, and focus hand-over between the search group and the fragment.
        searchViewGroup.setOnSearchGroupListener(new MainSearchViewGroup.OnSearchGroupListener() {
            @Override
            public void OnUpFocus() {
                // findNextFragment(1) gives the tag of the neighbouring fragment upward, and
                // findNextFragment(-1) the one downward; the tag goes straight to
                // showMainFragment.
                String strFragment = findNextFragment(1);
                showMainFragment(strFragment);
            }

            @Override
            public void OnDownFocus() {
                String strFragment = findNextFragment(-1);
                showMainFragment(strFragment);
            }

            @Override
            public void OnShowPlaylist() {
                // Saves the current tag before switching to the playlist. Focus then moves into
                // the fragment only if the playlist has at least one entry; if listIDs is null,
                // intFocusFragment keeps its old value.
                FRAG_SAVE = FRAG_TYPE;
                MainActivity.this.showMainFragment("PLAYLIST");
                if (colorLyricListener != null) {
                    colorLyricListener.OnMain_ChangeSearchState(true);
                }
                if (listIDs != null)
                    if (listIDs.size() <= 0)
                        MyApplication.intFocusFragment = false;
                    else
                        MyApplication.intFocusFragment = true;

            }

            @Override
            public void OnShowFragment() {
                // The number-song fragment always opens with focus left outside the fragment.
                MyApplication.intFocusFragment = false;
                showMainFragment("NUMBERSONG");
                MyLog.d("MainActivity", "=OnShowFragment FRAG_NUMBERSONG=");
            }

            @Override
            public void OnShowFavourity() {

                MyLog.e("MainActivity","OnShowFavourity");
                // As with the playlist, the current tag is saved first; the favourite fragment
                // always takes focus.
                FRAG_SAVE = FRAG_TYPE;
                MainActivity.this.showMainFragment("FAVOURITY");
                MyApplication.intFocusFragment = true;

            }

            @Override
            public void OnFocusStateGroup() {

                if(mainGroupView!=null)
                {
                    mainGroupView.requestShowLayout(0);
                }

            }

            @Override
            public void OnFocusChangeView(boolean changed) {

                // A changed view means focus leaves the fragment. Only in that case is the
                // fragment replaced by the CHANGE_FOCUS placeholder.
                if(changed){
                    MyApplication.intFocusFragment = false;
                }else{
                    MyApplication.intFocusFragment = true;
                }

                if(!MyApplication.intFocusFragment) {
                    // Saved fragment data is cleared before the placeholder goes in.
                    SaveDataFragment tmpClearData = new SaveDataFragment(context);
                    tmpClearData.clearDataFragment();

                    FragmentTransaction transaction = fragmentManager
                            .beginTransaction();

                    // replace removes whatever fragment the container held. Both listeners are set
                    // to null in the same step, so search keys are not forwarded to the fragment
                    // that was removed.
                    fragmentBase = new FragmentChangeUpFocus();
                    transaction.replace(R.id.container, fragmentBase, "CHANGE_FOCUS");
                    fragmenPlaylisttListener = null;
                    fragmentListener = null;
                    FRAG_TYPE = "CHANGE_FOCUS";
                    transaction.commit();
                }

            }

            @Override
            public void OnClickChangeView() {
                // Focus leaves the fragment and the overlay returns to the home state 0.
                MyApplication.intFocusFragment = false;
                if(mainGroupView!=null)
                {
                    mainGroupView.requestShowLayout(0);
                }
            }

            @Override
            public void OnEnterBack() {
                // Back is forwarded only while a fragment listener is registered; after the
                // placeholder is installed it is dropped.
                if (fragmentListener != null) {
                    fragmentListener.OnEnterBack();
                }
            }


        });

        // Center container holds the main fragments and the second container holds the keyboard.
        frameFragCenter   = (FrameLayout)findViewById(R.id.container);
        frameFragKeyboard = (FrameLayout)findViewById(R.id.container_keyboard);

        searchView = (SSearchView)findViewById(R.id.searchView);
        deleteView = (SDeleteView)findViewById(R.id.deleteView);
        // The delete view's up/down keys move to the neighbouring fragment just as the search
        // group does, and also push the overlay from state 1 to state 2.
        deleteView.setOnSDeleteViewListener(new SDeleteView.OnSDeleteViewListener() {
            @Override
            public void OnUpClick() {
                String strFragment = findNextFragment(1);
                showMainFragment(strFragment);
                MyLog.d("MainActivity", "=OnUpClick=fragment=" + strFragment);
                if(mainGroupView.getStateLayout()==1){
                    mainGroupView.requestShowLayout(2);
                }
            }

            @Override
            public void OnDownClick() {
                String strFragment = findNextFragment(-1);
                showMainFragment(strFragment);
                MyLog.d("MainActivity", "=OnDownClick=fragment=" + strFragment);
                if(mainGroupView.getStateLayout()==1){
                    mainGroupView.requestShowLayout(2);
                }
            }

            @Override
            public void OnDeleteClick() {
                // Delete removes one character by sending KEYCODE_DEL to the search view.
                searchView.clearOneChar(KeyEvent.KEYCODE_DEL);
            }
        });



        // Search text reaches the fragment only while fragmentListener is set. A KeyCode of -1
        // means no extra key. For example, text "AB" with -1 calls OnKeyboardClick("AB") and
        // OnStartFocus(-1) but not OnOtherKey.
        searchView.setOnSearchViewListener(new SSearchView.OnSearchViewListener() {

            @Override
            public void OnSearchListener(String txt, int KeyCode) {
                MyLog.e("MainActivity","OnSearchListener - 0");
                if(fragmentListener != null){
                    MyLog.e("MainActivity", "OnSearchListener - 1");
                    if(!txt.equals("")){
                        MyLog.e("MainActivity","OnSearchListener - 2b");
                        // keys are accepted only after the TOC update has finished
                        if(!flagFinishUpdateTOC){
                            MyLog.e("MainActivity","dang update TOC 2");
                            searchView.clearTextShow();
                            showDialogUpdatingTOC();
                            return;
                        }

                        MyApplication.intFocusFragment = true;
                        // Delete view state 1 is set for every fragment except NUMBERSONG, which
                        // keeps its current delete state.
                        if(!FRAG_TYPE.equals("NUMBERSONG"))
                        {
                            deleteView.setStateView(1);
                        }


                        fragmentListener.OnKeyboardClick(txt);
                        fragmentListener.OnStartFocus(KeyCode);
                    }else{
                        // Empty text takes focus out of the fragment, sets delete view state 2,
                        // sends the empty query and clears focus on fragmentBase.
                        MyLog.e("MainActivity","OnSearchListener - 2a");
                        MyApplication.intFocusFragment  = false;
                        deleteView.setStateView(2);
                        fragmentListener.OnKeyboardClick("");
                        fragmentBase.OnClearFocus();
                    }
                    if(KeyCode != -1) {
                        MyLog.e("MainActivity", "OnSearchListener - 3");
                        fragmentListener.OnOtherKey(KeyCode);
                    }
                }
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the playlist and favourite fragments, a click toggles the overlay
                // between states 1 and 2 and leaves the home state 0 alone. Inside those two
                // fragments, the click only returns focus to the search box.
                if(!FRAG_TYPE.equals("PLAYLIST") && !FRAG_TYPE.equals("FAVOURITY")) {
                    if(mainGroupView!= null){
                        int state = mainGroupView.getStateLayout();
                        if(state == 0 ){
                            // home layout: nothing to toggle
                        }else if(state == 1){
                            mainGroupView.requestShowLayout(2);
                        }else{
                            mainGroupView.requestShowLayout(1);
                        }
                    }
                }else{
                    searchViewGroup.setFocusSearch();
                }
            }
        });

        // Starts with empty text and key code -1, the value the search listener treats as no extra
        // key.
        searchView.setDataShow("", -1);

        // set view controller
        setMainStatusViewGroup(1);

        // set statusViewGroupB
        statusViewGroupB = (StatusViewGroupB) findViewById(R.id.statusViewGroupB);
        // Maps remote-key enter events on the status bar to the same actions the views perform;
        // search and setting reuse their click handlers through performClick.
        statusViewGroupB.setOnStatusGroupBListener(new StatusViewGroupB.OnStatusGroupBListener() {
            @Override
            public void OnFocusDown() {
                MyLog.e("MainActivity","statusViewGroupB : OnFocusDown");
            }

            @Override
            public void OnFocusSetting(boolean value) {
                if(statusSettingView!=null)
                {
                    MyLog.e("MainActivity","OnFocusSetting : "+value);
                    statusSettingView.setFocusable(value);
                }
            }

            @Override
            public void OnEnterSearch() {
                MyLog.e("MainActivity","statusViewGroupB : OnEnterSearch");
                if(statusSearchView!=null){
                    statusSearchView.performClick();
                }
            }

            @Override
            public void OnEnterPlaylist() {
                MyLog.e("MainActivity","statusViewGroupB : OnEnterPlaylist");
                startTimerPianoMode();

                // Playlist in portrait focuses status group item 2 and shows the PLAYLIST
                // fragment. In landscape, when another fragment is active it opens the playlist
                // and takes focus off the status group; when the playlist is already active it
                // toggles the overlay between state 0 and state 1 the same way the search button
                // does.
                if(MyApplication.flagPortrait){
                    statusViewGroupB.clearFocusStatusGroup();
                    if(statusViewGroupB != null){
                        statusViewGroupB.setFocusGroup(2);
                    }
                    showSongFragment("PLAYLIST");
                }else{
                    if(!FRAG_TYPE.equals("PLAYLIST")){
                        mainGroupView.requestShowPlayList();
                        searchViewGroup.handleActivePlayList();
                        // unfocus statusviewgrp
                        statusViewGroupB.clearFocusStatusGroup();
                        MyLog.e("MainActivity","onClick : statusPlayListView");
                    }else{
                        if(mainGroupView.getStateLayout()==0){
                            mainGroupView.requestShowLayout(1);
                            mainGroupView.requestShowPlayList();
                            searchViewGroup.handleActivePlayList();
                            if (colorLyricListener != null) {
                                colorLyricListener.OnMain_ChangeSearchState(true);
                            }
                        }else{
                            mainGroupView.requestShowLayout(0);
                            if (colorLyricListener != null) {
                                colorLyricListener.OnMain_ChangeSearchState(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void OnEnterPlayPause(boolean isLostFocus) {
                MyLog.e("MainActivity","statusViewGroupB : OnEnterPlayPause : "+isLostFocus);
                // Play/pause, next and refresh act only while their status view reports itself
                // active. Next ends the current song through karaokeHandleStop(false).
                if(playPauseView!=null && playPauseView.getActiveView())
                    karaokeHandlePausePlay();
            }

            @Override
            public void OnEnterNext() {
                MyLog.e("MainActivity","statusViewGroupB : OnEnterNext");
                startTimerPianoMode();
                if(nextView!=null && nextView.getActiveView()) {
                    karaokeHandleStop(false);
                }
            }

            @Override
            public void OnEnterSetting() {
                MyLog.e("MainActivity","statusViewGroupB : OnEnterSetting");
                startTimerPianoMode();
                if(statusSettingView!=null){
                    statusSettingView.performClick();
                }
            }

            @Override
            public void OnEnterRefresh() {
                MyLog.e("MainActivity","statusViewGroupB : OnEnterRefresh");
                if(refreshVew!=null && refreshVew.getActiveView())
                    karaokeHandleRepeat();
            }

            @Override
            public void OnEnterExit() {
                MyLog.e("MainActivity","statusViewGroupB : OnEnterExit");
                // Exit is never immediate: it opens confirmation dialog type 0 with the landscape
                // question text.
                showDialogConfirmAsk(0, getResources().getString(R.string.dlg_msg_ask_1_lanscape), "", "");
            }


        });

        // The status group starts unfocused, play/pause is set to true, and both song names start
        // out null.
        statusViewGroupB.clearFocusStatusGroup();

        setPlayPauseView(true);
        setNameCurrentSongView(null);
        setNameNextSongView(null);

        // layout setting
        titleSetting = (TitleSetting) findViewById(R.id.TitleSetting);
        // Touching the setting title leaves settings: it opens overlay state 1 with the SONG
        // fragment, clears isShowSetting, sets the search group visibility to 0 and reports search
        // open. Back passes its fragment tag to onHandleBackSetting.
        titleSetting.setOnTitleSettingListener(new TitleSetting.OnTitleSettingListener() {
            @Override
            public void OnTouch() {
                mainGroupView.requestShowLayout(1);
                searchViewGroup.resetFocusSearch();
                MainActivity.this.showMainFragment("SONG");
                MyApplication.isShowSetting = false;
                searchViewGroup.setVisibilityView(0);
                if (colorLyricListener != null) {
                    colorLyricListener.OnMain_ChangeSearchState(true);
                }
            }

            @Override
            public void OnTouchBack(String strFragment) {
                onHandleBackSetting(strFragment);
            }
        });

    }

}

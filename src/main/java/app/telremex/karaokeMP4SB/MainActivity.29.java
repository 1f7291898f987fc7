/*
 * Main karaoke screen that reacts to the portrait status buttons and the search box, and shows a
 * scrolling title with the playing song and the next song in the queue. It shares static state
 * with MyApplication, such as the status mode, the orientation flag and the keyboard flag, and
 * with other views through playingSong, listIDs and FRAG_TYPE. Background java.util.Timer tasks
 * never touch views directly. Each task builds a Handler when it is created, so handleMessage runs
 * on the thread that scheduled it. The search field, orientation switching and screen navigation
 * all check the same readiness flags and FRAG_TYPE before acting.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.BaseLayout.SaveDataFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Search.PortraitSettingView;
import app.zalsalio.Search.PortraitSwitchView;
import app.zalsalio.Status.PortraitNextStop;
import app.zalsalio.Status.PortraitPlayPause;
import app.zalsalio.Status.PortraitPlaylist;
import app.zalsalio.Status.PortraitRepeat;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.Playlist;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Implements the callback interfaces of the fragments, dialogs, Bluetooth helpers and storage and
 * network listeners, so each of them reports back to this one activity.
 */
public class MainActivity extends Activity implements
		BaseFragment.OnReplyFocusListener, PortraitSearchView.OnPortraitSearchViewListener,
		KeyBoardFragment.OnKeyBoardFragmentListener,

		FragmentSettingScore.OnFragmentScoreListener,
		FragmentSettingVocal.OnFragmentVocalListener,
		FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener,
		FragmentSettingStatus.OnFragmentSettingStatusListener,
		FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,

		FragmentKaraoke.OnKaraokeFragmentListener,

		IKaraokeListener, USBDetectInterface,  IBaseFragment,

		UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener,
		FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback,
		BluetoothA2DPRequester.Callback,
		MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
		InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener
{

	// Mang ID bài hát
	public static Playlist listIDs = Playlist.getInstance();
	/**
	 * Holds a screen name. The handlers below compare it with the names they pass to
	 * showSongFragment to decide whether a control screen is up.
	 */
	public static String FRAG_TYPE = "";

	/**
	 * Repeating timer started by startTimerDelayEndWowza. It shares its name with the task class
	 * it schedules.
	 */
	private Timer DelayEndWowzaTask;

	private PortraitPlaylist portraitPlayListView;
	private PortraitPlayPause portraitPlayPause;
	private PortraitNextStop portraitNextStop;
	private PortraitSettingView portraitSettingView;
	private PortraitRepeat portraitRepeat;

	private PortraitSearchView portraitSearchView;
	private PortraitSwitchView portraitSwitchView;

	/**
	 * Song used for the first half of the running title. When it is null, updateRunningTitle
	 * clears and hides the title.
	 */
	public static Song playingSong;

	private Context context;

	private MyDrawerLayout drawerLayout;

	public InputMethodManager keyboard;
	public EditText fakeEditText;
	public EditText searchEditText;
	private OnMainListener fragmentListener;

	private LinearLayout layoutTabFrag;
	private LinearLayout layout_RunTitle;
	private TextView txtRunningTitle;

	/**
	 * Tick counter for startTimerRunningTitle. It cycles the title between shown and hidden.
	 */
	private int countRunningTitle = 0;
	private Timer timerRunningTitle;
	/**
	 * Stays false until the song table is updated. Until then, searching and orientation switching
	 * show the updating dialog instead.
	 */
	public boolean flagFinishUpdateTOC = false;

	// bien dung de xoay ngang - doc
	private Timer timerCallSwitchStandOrientation;
	/**
	 * processSwitchLand and its delayed task require this flag together with flagFinishUpdateTOC.
	 */
	boolean videoIntroComplete = false;
	/**
	 * While true, search input is cleared and orientation switching is refused.
	 */
	boolean processingSongLyricMidi = false;

	private boolean flagChangeVocalWowza;
	/**
	 * Time of the last accepted search edit, used to drop edits less than 100 ms apart.
	 */
	private long timeSearchNext;
	/**
	 * Text of the search field captured just before each change, so a case-only change can be
	 * ignored.
	 */
	private String edSearchOldStr;

	/**
	 * Builds the running title from playingSong and the head of listIDs, then applies the
	 * show-status rules.
	 */
	private void updateRunningTitle()
	{
		// A null song clears the text and hides the bar before any timer is touched.
		if (playingSong == null) {
			txtRunningTitle.setText("");

			if (layout_RunTitle.getVisibility() != View.GONE)
				layout_RunTitle.setVisibility(View.GONE);
			return;
		}

		// Cancels any running title-cycle timer, so after this call the title stays shown until
		// startTimerRunningTitle runs again.
		if (timerRunningTitle != null)
		{
			timerRunningTitle.cancel();
			timerRunningTitle = null;
		}

		MyLog.e("MainActivity", "updateRunningTitle");

		// Pads the song id to six digits. For example, id 1234 becomes "001234", giving runtitle_1
		// + " 001234 - name".
		String str = String.format("%06d", playingSong.getId());

		//Tên bài hát
		str = getResources().getString(vn.com.telremex.cloudkaraoke.R.string.runtitle_1) + " " + str;
		// YouTube songs and the user's own songs drop the numeric id and show only the label and
		// the name.
		if (playingSong.isYoutubeSong() || playingSong.isMySong())
			str = getResources().getString(vn.com.telremex.cloudkaraoke.R.string.runtitle_1) + " " +  playingSong.getName();
		else
			str = str + " - " + playingSong.getName();
		// The singer is appended only if it is neither empty nor "-". Otherwise the YouTube singer
		// is tried with the same test.
		if (!playingSong.getSinger().getName().equals("") && !playingSong.getSinger().getName().trim().equals("-"))
			str = str + " - " + playingSong.getSinger().getName();
		else if (!playingSong.getYoutube_singer().equals("") && !playingSong.getYoutube_singer().trim().equals("-"))
			str += (" - " + playingSong.getYoutube_singer());

		String str2 = "";
		// The first queued song, index 0, is shown as the next song in the same format, using the
		// runtitle_2 label.
		if (listIDs != null && listIDs.size() > 0)
		{
			str2 = String.format("%06d", listIDs.get(0).getId());
			str2 = getResources().getString(vn.com.telremex.cloudkaraoke.R.string.runtitle_2) + " " + str2;
			if (listIDs.get(0).isYoutubeSong() || listIDs.get(0).isMySong())
				str2 = getResources().getString(vn.com.telremex.cloudkaraoke.R.string.runtitle_2) + " " + listIDs.get(0).getName();
			else
				str2 = str2 + " - " + listIDs.get(0).getName();
			if (!listIDs.get(0).getSinger().getName().equals("") && !listIDs.get(0).getSinger().getName().trim().equals("-"))
				str2 = str2 + " - " + listIDs.get(0).getSinger().getName();
			else if (!listIDs.get(0).getYoutube_singer().equals("") && !listIDs.get(0).getYoutube_singer().trim().equals("-"))
				str2 += (" - " + listIDs.get(0).getYoutube_singer());

			// Ten spaces keep the current-song part and the next-song part apart in the marquee.
			str = str + "          " + str2;
		}

		MyLog.d("MainActivity", "str = " + str);

		if (txtRunningTitle != null)
		{
			txtRunningTitle.setText(str);
			// A TextView only scrolls its marquee while selected.
			txtRunningTitle.setSelected(true); // Tab vào thì ten dai dang RUNTITLE se chạy

			setMarqueeSpeed(txtRunningTitle , 3, false);
		}

		// Only status mode 1 shows the bar. Any other mode hides it, even though the text was
		// already set.
		if (MyApplication.intShowStatus != 1)
		{
			if (layout_RunTitle.getVisibility() != View.GONE)
				layout_RunTitle.setVisibility(View.GONE);
			return;
		}

		if (layout_RunTitle.getVisibility() != View.VISIBLE)
			layout_RunTitle.setVisibility(View.VISIBLE);


		// Hovering over the status area hides the bar, overriding the visible state set just
		// above.
		if (MainGroupView.boolHoverStatus)
			if (layout_RunTitle.getVisibility() != View.GONE)
				layout_RunTitle.setVisibility(View.GONE);
	}

	/**
	 * Shows and hides the title in a repeating cycle. The first tick runs at once, then one tick
	 * runs every timeStop ms.
	 */
	private void startTimerRunningTitle(long timeStop)
	{
		countRunningTitle = 0;

		if (timerRunningTitle != null)
		{
			timerRunningTitle.cancel();
			timerRunningTitle = null;
		}

		timerRunningTitle = new java.util.Timer();
		timerRunningTitle.schedule(
				new java.util.TimerTask() {
					// Created when the TimerTask is constructed, so visibility changes run on the
					// calling thread and not on the Timer thread.
					private Handler handler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);

							// Leaving status mode 1 stops the cycle for good, until this method is
							// called again.
							if (MyApplication.intShowStatus != 1)
							{
								if (timerRunningTitle != null)
								{
									timerRunningTitle.cancel();
									timerRunningTitle = null;
								}

								return;
							}

							// Traced cycle: ticks 0 to 3 change nothing, ticks 4 to 10 hide the
							// bar, and tick 11 resets the count and shows it. That gives about 4
							// ticks shown and 7 hidden.
							if (countRunningTitle > 10)
							{
								countRunningTitle = 0;
								if (layout_RunTitle.getVisibility() != View.VISIBLE)
									layout_RunTitle.setVisibility(View.VISIBLE);
							}
							else if(countRunningTitle > 3)
							{
								if (layout_RunTitle.getVisibility() != View.GONE)
									layout_RunTitle.setVisibility(View.GONE);
							}

							countRunningTitle++;

							if (MainGroupView.boolHoverStatus)
								if (layout_RunTitle.getVisibility() != View.GONE)
									layout_RunTitle.setVisibility(View.GONE);
						}
					};

					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}
				, 0
				, timeStop);
	}

	/**
	 * Keeps at most one timer alive by stopping the old one first. The count is reset before the
	 * first run, which comes after 3 s and then every 3 s.
	 */
	private void startTimerDelayEndWowza()
	{
		stopTimerDelayEndWowza();
		countWowzaEnd = 0;
		DelayEndWowzaTask = new Timer();
		DelayEndWowzaTask.schedule(new DelayEndWowzaTask(), 3 * 1000, 3 * 1000);
	}

	private void stopTimerDelayEndWowza()
	{
		if (DelayEndWowzaTask != null)
		{
			DelayEndWowzaTask.cancel();
			DelayEndWowzaTask = null;
		}
	}

	private int countWowzaEnd = 0;

	/**
	 * Builds the HTTPS address of the authentication request-log endpoint from the server and port
	 * stored in MyApplication.
	 */
	private String getURLAuthen()
	{
		final String url = "https://" + MyApplication.new_serverAuthen + ":" + MyApplication.new_portAuthen
						+ "/api/requestlogs/authen";
		return url;
	}

	/**
	 * Treats the endpoint as reachable when it answers 200 or 400. Any other status, a connect
	 * timeout after 3 s, or any IOException returns false.
	 */
	private boolean isMainAuthenWowzaLinkReachable(final Context context) {
		try {
			final URL url = new URL("http://" + MyApplication.new_serverAuthen + ":" + MyApplication.new_portAuthen
					+ "/api/requestlogs/authen");
			final HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			urlc.setConnectTimeout(3 * 1000);
			urlc.connect();
			if (urlc.getResponseCode() == 200 || urlc.getResponseCode() == 400) {	// 400: Bad Request
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Switches between portrait and landscape. This is only allowed on first launch, or once the
	 * intro video has finished, the song table is updated and no lyric or MIDI processing is
	 * running. Otherwise the updating dialog is shown.
	 */
	private void processSwitchLand()
	{
		if (MyApplication.launchFirstTime
				|| (videoIntroComplete && flagFinishUpdateTOC && !processingSongLyricMidi))
		{
			// The flag is flipped first, so the requested orientation always matches the new
			// MyApplication.flagPortrait.
			MyApplication.flagPortrait = !MyApplication.flagPortrait;
			if (MyApplication.flagPortrait) {
				MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			// A new switch cancels any pending release, so only the latest switch's 5 s delay
			// counts.
			if (timerCallSwitchStandOrientation != null) {
				timerCallSwitchStandOrientation.cancel();
				timerCallSwitchStandOrientation = null;
			}
			timerCallSwitchStandOrientation = new java.util.Timer();
			timerCallSwitchStandOrientation.schedule(
					new java.util.TimerTask() {
						private Handler handler = new Handler() {
							public void handleMessage(Message msg) {
								super.handleMessage(msg);

								// After 5 s, and only if auto-rotate is on and loading is
								// finished, the fixed orientation is lifted so the sensor can
								// rotate the screen again.
								if (checkAutoRotate() && videoIntroComplete && flagFinishUpdateTOC)
									MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}
						};

						@Override
						public void run() {
							handler.sendEmptyMessage(0);
						}
					}
					, 5 * 1000);
		}
		else
			showDialogUpdatingTOC();
	}

	/**
	 * Connects the portrait status buttons to navigation and playback commands.
	 */
	private void setPortraiStatusEvent() {
		portraitPlayListView.setOnPortraitPlaylistListener(new PortraitPlaylist.OnPortraitPlaylistListener() {
			@Override
			public void OnClick() {
				showSongFragment("PLAYLIST");
			}
		});

		portraitSettingView.setOnPortraitSettingViewListener(new PortraitSettingView.OnPortraitSettingViewListener() {
			@Override
			public void OnClick() {
				MyLog.d("MainActivity", "=portraitSettingView===");
				// The settings button toggles: from any control screen it goes back to the song
				// list, and from anywhere else it opens the control screen.
				if (FRAG_TYPE == "CONTROL" || FRAG_TYPE == "CONTROL_KARAOKE" || FRAG_TYPE == "CONTROL_MICRO"
						|| FRAG_TYPE == "CONTROL_MICRO_CHANGE" || FRAG_TYPE == "CONTROL_MICRO_BASIC")
					showSongFragment("SONG");
				else
					showSongFragment("CONTROL");
			}
		});

		portraitRepeat.setOnPortraitRepeatListener(new PortraitRepeat.OnPortraitRepeatListener() {
			@Override
			public void OnClick() {
				// Cleared before karaokeHandleRepeat runs.
				flagChangeVocalWowza = false;
				karaokeHandleRepeat();
			}
		});

		portraitPlayPause.setOnPortraitPlayPauseListener(new PortraitPlayPause.OnPortraitPlayPauseListener() {
			@Override
			public void OnClick() {
				karaokeHandlePausePlay();
			}
		});

		portraitNextStop.setOnPortraitNextStopListener(new PortraitNextStop.OnPortraitNextStopListener() {
			@Override
			public void OnClick() {
				karaokeHandleStop(false);
			}
		});

	}


	/**
	 * Returns the portrait search field, which stays null until initPortraitSearch has run.
	 */
	public EditText getSearchEditText()
	{
		if (searchEditText != null)
			return searchEditText;
		return null;
	}

	/**
	 * Must run after the layout is set, because it looks up views. It also sets keyboard, which
	 * OnCloseKeyBoard checks before doing anything.
	 */
	private void initPortraitSearch() {
		portraitSwitchView = (PortraitSwitchView)findViewById(vn.com.telremex.cloudkaraoke.R.id.portraitSwitchView);
		portraitSwitchView.setOnPortraitSwitchViewListener(new PortraitSwitchView.OnPortraitSwitchViewListener(){
			@Override
			public void OnSwitchClick() {
				MyLog.d("MainActivity", "=portraitSwitchView==");
				MainActivity.this.OnCloseKeyBoard();
				// The switch button closes the soft keyboard, then toggles the drawer that holds
				// layoutTabFrag.
				if(drawerLayout.isDrawerOpen(layoutTabFrag)){
					drawerLayout.closeDrawer(layoutTabFrag);
				}
				else{
					drawerLayout.openDrawer(layoutTabFrag);
				}
			}
		});

		portraitSearchView = (PortraitSearchView)findViewById(vn.com.telremex.cloudkaraoke.R.id.portraitSearchView);
		searchEditText = (EditText)findViewById(vn.com.telremex.cloudkaraoke.R.id.portraitEditText);
		fakeEditText = (EditText)findViewById(vn.com.telremex.cloudkaraoke.R.id.portraitEditFake);

		keyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus closes the keyboard. Gaining focus closes the drawer and either
				// leaves a control or download screen for the song list, or turns search on.
				if(hasFocus == false){
					MainActivity.this.OnCloseKeyBoard();
				}
				else{
					onCloseDrawer();

					MyApplication.isKeyboardShowing = true;
					if (FRAG_TYPE == "CONTROL" || FRAG_TYPE == "DOWNPACKAGE" || FRAG_TYPE == "CONTROL_KARAOKE" || FRAG_TYPE == "CONTROL_MICRO"
							|| FRAG_TYPE == "CONTROL_MICRO_CHANGE" || FRAG_TYPE == "CONTROL_MICRO_BASIC")
					{
						showSongFragment("SONG");
					}
					else if(!portraitSearchView.getActiveSearch()) {
						portraitSearchView.setActiveSearch(true);
					}
				}
			}
		});

		timeSearchNext = System.currentTimeMillis();
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// On DONE, a full search runs with the final flag true. Returning false leaves the
				// event unconsumed.
				if(actionId == EditorInfo.IME_ACTION_DONE ) {
					MyLog.e("MainActivity", "DONE DONE DONE");
					String str = searchEditText.getText().toString();
					portraitSearchView.setFullSearch(str, true);
					if(!portraitSearchView.getActiveSearch() && !str.isEmpty()){
						portraitSearchView.setActiveSearch(true);
					}
				}
				return false;
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Saves the text before the edit, for the case-insensitive comparison in
				// afterTextChanged.
				edSearchOldStr = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String str = searchEditText.getText().toString();
				// Edits arriving less than 100 ms after the last accepted one are dropped. For
				// example, an edit 50 ms after the previous one is ignored.
				long timeDelay = (System.currentTimeMillis() - timeSearchNext);
				if (timeDelay < 100) {
					return;
				}
				timeSearchNext = System.currentTimeMillis();

				// Ignores changes that only alter letter case, such as "ab" becoming "AB".
				if (str.equalsIgnoreCase(edSearchOldStr)) {
					return;
				}

				// Before the song table is ready, input is refused and the field is cleared.
				// Resetting the time first means the watcher call caused by setText("") falls
				// inside the 100 ms window and is dropped.
				if (!flagFinishUpdateTOC || processingSongLyricMidi)
				{
					timeSearchNext = System.currentTimeMillis();
					showDialogUpdatingTOC();
					searchEditText.setText("");
					return;
				}

				// The final flag is false here, unlike the DONE action, which marks a completed
				// search.
				portraitSearchView.setFullSearch(str, false);

				if (!portraitSearchView.getActiveSearch() && !str.isEmpty()) {
					portraitSearchView.setActiveSearch(true);
				}
			}
		});

		if (portraitSearchView != null) {
			portraitSearchView.setOnSearchViewListener(this);
		}
	}

	@Override
	public void OnSearch(int searchType, int signerId, String searchString) {
		if (fragmentListener != null) {
			fragmentListener.OnKeyboardClick(searchString.toUpperCase());
		}

		if (searchString.equals("")) {
			edSearchOldStr = "";
			if (searchEditText != null) searchEditText.setText("");
		}
	}

	@Override
	public void OnShowKeyBoard() {
		onCloseDrawer();
		if (FRAG_TYPE == "CONTROL" || FRAG_TYPE == "DOWNPACKAGE" || FRAG_TYPE == "CONTROL_KARAOKE" || FRAG_TYPE == "CONTROL_MICRO"
				|| FRAG_TYPE == "CONTROL_MICRO_CHANGE" || FRAG_TYPE == "CONTROL_MICRO_BASIC"){
			showSongFragment("SONG");
		}
		else
		{
			MyApplication.callSoftKeyboardOpen(keyboard, searchEditText, fakeEditText);
		}
	}

	@Override
	public void OnCloseKeyBoard() {

		// Does nothing until initPortraitSearch has set keyboard. After closing the keyboard, it
		// turns off both the active-search state and the clear button state.
		if (keyboard != null)
		{
			MyApplication.callSoftKeyboardClose(keyboard, searchEditText, fakeEditText);
			portraitSearchView.setActiveSearch(false);
			portraitSearchView.setActiveX(false);
		}
	}

	private long timeBackResult;

	@Override
	public void OnBackResultLayout() {

		MyLog.e("MainActivity", "OnBackResultLayout");
		long timeDelay = (System.currentTimeMillis() - timeBackResult);
		if (timeDelay < 200)
		{
			MyLog.e("MainActivity", "OnBackResultLayout break");
			return;
		}

		timeBackResult = System.currentTimeMillis();

		if (!MyApplication.isAfterFragImage.equals("")) {
			SaveDataFragment saveDataFragment = new SaveDataFragment(context);
			String mSearch = saveDataFragment.loadTextSearch(MyApplication.isAfterFragImage);
			int mPositionFocus = saveDataFragment.loadPositionList(MyApplication.isAfterFragImage);

			MyLog.e("MainActivity", "OnBackResultLayout -- SPECIAL isAfterFragImage");
			MyLog.d("MainActivity", "isAfterFragImage = " + MyApplication.isAfterFragImage);
			MyLog.d("MainActivity", "mSearch = " + mSearch);
			MyLog.d("MainActivity", "mPositionFocus = " + mPositionFocus);

			final String isAfterFragImage = MyApplication.isAfterFragImage;
			// Cleared before navigating, so a second back press does not return to the same list
			// again.
			MyApplication.isAfterFragImage = "";

			if (isAfterFragImage.equals("SINGER")) {
				showSongFragment("SINGER");
			} else {
				showSongFragment("MUSICIAN");
			}

			return;
		} else if (MyApplication.flagClickTheLoai) {
			MyApplication.flagClickTheLoai = false;

			MainActivity.this.showSongFragment("SONGTYPE");
			return;
		}

		// Already on the song list or the YouTube results, nothing changes.
		if (FRAG_TYPE != "SONG" && FRAG_TYPE != "REALYOUTUBE")
			showSongFragment("SONG");
	}

	@Override
	public void OnCallVoiceSpeech() {
		if (FRAG_TYPE == "CONTROL" || FRAG_TYPE == "CONTROL_KARAOKE" || FRAG_TYPE == "CONTROL_MICRO"
				|| FRAG_TYPE == "CONTROL_MICRO_CHANGE" || FRAG_TYPE == "CONTROL_MICRO_BASIC" || FRAG_TYPE == "DOWNPACKAGE") {
			showSongFragment("SONG");
			return;
		}

		OnCloseKeyBoard();
		promptSpeechInput();
	}

}

/*
 * MainActivity hosts the portrait karaoke screen and switches what fills R.id.fragmentLayout.
 * showSongFragment maps a screen type string to a new or cached fragment and sets the search
 * header through portraitSearchView. It records the shown screen in the static FRAG_TYPE and
 * points the listener fields at that fragment, and OnCallEditTextSearchLayout reads FRAG_TYPE to
 * decide whether the search box is usable. The smaller helpers build a token URL, produce a
 * lowercase MD5 hex string, toggle the control layout, and drop every cached control-setting
 * widget reference.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.portrait.ControlSetting.ControlBtnCircle;
import app.portrait.ControlSetting.ControlBtnRec;
import app.portrait.ControlSetting.ControlBtnSlider;
import app.portrait.ControlSetting.PortraitControlSettingFragment;
import app.telremex.BaseLayout.BaseFragment;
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
import app.telremex.Favourity.FragmentFavourityPortrait;
import app.telremex.Fragment.Playlist.FragmentPlaylistPortrait;
import app.telremex.Fragment.Song.FragmentSongMySongPortrait;
import app.telremex.Fragment.Song.FragmentSongOfflinePortrait;
import app.telremex.Fragment.Song.FragmentSongPortrait;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.zalsalio.Search.Image.FragmentMusicianPortrait;
import app.zalsalio.Search.Image.FragmentSingerPortrait;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Search.PortraitSettingView;
import app.zalsalio.Search.PortraitSwitchView;
import app.zalsalio.Status.PortraitControl;
import app.zalsalio.Status.PortraitPlaylist;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.cytaro.downPackageFrag.FragmentDownPackage;
import com.cytaro.youtubeFrag.FragmentYouTube;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.SyncHeader;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.SongType.FragmentSongType;
import vn.com.telremex.cloudkaraoke.R;

public class MainActivity extends Activity
		implements BaseFragment.OnReplyFocusListener,
		PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
		FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
		FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
		FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
		FragmentSettingStatusIP.OnFragmentSettingStatusIPListener, FragmentKaraoke.OnKaraokeFragmentListener,
		IKaraokeListener, USBDetectInterface, IBaseFragment, UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener, FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
		MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {
	/**
	 * Holds the type string of the screen currently shown, or "" before any switch. Being static,
	 * it outlives the activity instance, and showSongFragment reads its old value before
	 * overwriting it.
	 */
	public static String FRAG_TYPE = "";
	/**
	 * Shared singletons, so every user of MainActivity.mSyncHeader and MainActivity.listIDs sees
	 * the same header state and playlist.
	 */
	public static SyncHeader mSyncHeader = SyncHeader.getInstance();
	public static Playlist listIDs = Playlist.getInstance();
	private Context context;
	public EditText searchEditText;
	public EditText fakeEditText;
	private FragmentManager fragmentManager;
	private PortraitControl portraitControlView;
	private PortraitPlaylist portraitPlayListView;
	private PortraitSearchView portraitSearchView;
	private PortraitSettingView portraitSettingView;
	private PortraitSwitchView portraitSwitchView;
	private PortraitRightTabFragView rightTabFragView;

	private BaseFragment fragmentBase;
	/**
	 * Kept apart from fragmentBase so the down-package screen is built only once and then reused
	 * on later switches.
	 */
	private BaseFragment fragmentBaseDownPackage;
	/**
	 * These listener fields point at whichever fragment last set them. Not every branch of
	 * showSongFragment updates all three, so one may still reference an earlier fragment.
	 */
	private OnMainListener fragmentListener;
	private OnMainFragmentListener mainFragmentListener;
	private OnMainPlaylistListener fragmenPlaylisttListener;

	/**
	 * Cleared together with the search text whenever a switch does not keep the query.
	 */
	private String edSearchOldStr;
	/**
	 * One-shot flag: the next switch to SONG calls MyApplication.resetCursorEmptySearch and clears
	 * it.
	 */
	private boolean resetCursorEmpty;

	private Timer timerDelayGetValueBT;

	public ControlBtnCircle ControlBtnCircle_Vocal;
	public ControlBtnCircle ControlBtnCircle_Tone;
	public ControlBtnCircle ControlBtnCircle_Score;
	public ControlBtnCircle ControlBtnCircle_Volume;
	public ControlBtnCircle ControlBtnCircle_Dance;
	public ControlBtnCircle ControlBtnCircle_KhieuVu;
	public ControlBtnSlider ControlBtnSlider_Melody;
	public ControlBtnSlider ControlBtnSlider_Tempo;
	public ControlBtnSlider ControlBtnSlider_Key;
	public ControlBtnSlider ControlBtnSlider_Volume;
	public LinearLayout bgPortraitControlSettingFragment;
	public ControlBtnRec ControlBtnRec_Micro;
	public ControlBtnRec ControlBtnRec_Control;

	private LinearLayout layout_portrait_control;

	public FrameLayout FrameLayoutControlSetting;

	// The search box is hidden and disabled on the playlist, favourite and song type screens
	@Override
	public void OnCallEditTextSearchLayout() {
		if (FRAG_TYPE == "PLAYLIST" || FRAG_TYPE == "FAVOURITY" || FRAG_TYPE == "SONGTYPE") {
			searchEditText.setCursorVisible(false);
			searchEditText.setEnabled(false);
			searchEditText.setVisibility(View.INVISIBLE);
			// Any active search is also turned off, so a hidden box cannot keep a search running.
			if ((portraitSearchView != null) && (portraitSearchView.getActiveSearch()))
				portraitSearchView.setActiveSearch(false);
		} else {
			searchEditText.setCursorVisible(true);
			searchEditText.setEnabled(true);
			searchEditText.setVisibility(View.VISIBLE);
		}
	}

	public void showSongFragment(String type) {
		try {
			// Redirects come first and stack in order. With flagFreeCNData false, a SONG request
			// becomes REALYOUTUBE, so the dance check below no longer matches it. Only when the
			// SONG request survives does dance mode, or danceType other than -1, turn it into
			// PLAYLIST.
			if (type.equals("SONG") && MyApplication.flagFreeCNData == false)
				type = "REALYOUTUBE";
			if (((mSyncHeader.getDanceMode() || MyApplication.danceType != -1) && type.equals("SONG")))
				type = "PLAYLIST";

			// Asking for the playlist while it is already shown returns before any timer, focus or
			// transaction work, so the list is not rebuilt.
			if (type.equals("PLAYLIST")) {
				if (FRAG_TYPE.equals("PLAYLIST"))
					return;
			}

			StopTimer(timerDelayGetValueBT);

			// The old fragment is removed and the new one added in this one transaction, so both
			// changes apply together at commit.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (fragmentBase != null)
				ft.remove(fragmentBase);

			// The drawer and keyboard are closed and focus is moved to fakeEditText, which takes
			// focus off searchEditText before its text may be cleared.
			onCloseDrawer(); // close drawer
			OnCloseKeyBoard();
			fakeEditText.requestFocus();

			// keep the search text when switching between song and youtube
			boolean flagKeepSearch = false;
			// This check must run before any branch writes FRAG_TYPE. For example, going from SONG
			// to REALYOUTUBE keeps the typed query. Going from SINGER to SONG clears
			// searchEditText and edSearchOldStr.
			if ((FRAG_TYPE.equals("SONG") && type.equals("REALYOUTUBE"))
					|| (FRAG_TYPE.equals("REALYOUTUBE") && type.equals("SONG")))
				flagKeepSearch = true;
			else {
				searchEditText.setText("");
				edSearchOldStr = "";
			}

			MyApplication.isAfterFragImage = "";
			MyLog.e("MainActivity", "=showSongFragment==" + type);
			MyLog.e("MainActivity", "=flagKeepSearch==" + flagKeepSearch);

			if (type.equals("SONG")) { // Song
				MyApplication.flagClickTheLoai = false;

				if (resetCursorEmpty) {
					MyApplication.resetCursorEmptySearch();
					resetCursorEmpty = false;
				}
				// When the query is kept, it goes both into the header and into the "search"
				// argument, so the new fragment starts on the same text the user sees.
				if (flagKeepSearch)
					portraitSearchView.setLayoutSearchView(1,
							getString(R.string.search_1a), -1, "SONG",
							searchEditText.getText().toString(), -1);
				else
					portraitSearchView.setLayoutSearchView(1,
							getString(R.string.search_1a), -1, "SONG", "", -1);
				fragmentBase = new FragmentSongPortrait();
				// These casts sit inside the try. A fragment that lacks either interface throws
				// ClassCastException, which reaches the catch below, and the transaction is never
				// committed.
				mainFragmentListener = (OnMainFragmentListener) fragmentBase;
				fragmentListener = (OnMainListener) fragmentBase;
				FRAG_TYPE = "SONG";
				Bundle data = new Bundle();
				if (flagKeepSearch)
					data.putString("search", searchEditText.getText().toString());
				else
					data.putString("search", "");
				data.putBoolean("data", false);
				fragmentBase.setArguments(data);
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);

			} else if (type.equals("SONGTYPE")) {
				portraitSearchView.setLayoutSearchView(4, "", -1, "SONGTYPE",
						"", -1);
				// SONGTYPE and PLAYLIST set no FRAG_TYPE here; they rely on the assignment of type
				// after the branches.
				fragmentBase = new FragmentSongType();
				fragmentListener = (OnMainListener) fragmentBase;
				ft.replace(R.id.fragmentLayout, fragmentBase, "SONGTYPE");
			} else if (type.equals("SINGER")) { // singer
				portraitSearchView.setLayoutSearchView(3,
						getString(R.string.search_1b), -1, "SINGER", "", 3);

				fragmentBase = new FragmentSingerPortrait();
				fragmentListener = (OnMainListener) fragmentBase;
				FRAG_TYPE = "SINGER";
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);
			} else if (type.equals("MUSICIAN")) { // musician
				portraitSearchView.setLayoutSearchView(3,
						getString(R.string.search_1c), -1, "MUSICIAN", "", 3);

				fragmentBase = new FragmentMusicianPortrait();
				fragmentListener = (OnMainListener) fragmentBase;
				FRAG_TYPE = "MUSICIAN";
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);
			} else if (type.equals("PLAYLIST")) { // my playList
				portraitSearchView.setLayoutSearchView(2, "", listIDs.size(),
						"PLAYLIST", "", -1);
				fragmentBase = new FragmentPlaylistPortrait();
				fragmenPlaylisttListener = (OnMainPlaylistListener) fragmentBase;
				ft.replace(R.id.fragmentLayout, fragmentBase, "PLAYLIST");
			} else if (type.equals("FAVOURITY")) { // FAVOURITY

				// The favourite count comes from a database query made at switch time and is shown
				// in the header.
				int count = DBInterface.DBGetFavouriteSongList(0, 0, context).size();

				portraitSearchView.setLayoutSearchView(2, "", count,
						"FAVOURITY", "", -1);
				FRAG_TYPE = "FAVOURITY";
				fragmentBase = new FragmentFavourityPortrait();
				mainFragmentListener = (OnMainFragmentListener) fragmentBase;
				fragmentListener = (OnMainListener) fragmentBase;
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);
			} else if (type.equals("CONTROL")) { // control settings

				portraitSearchView.setLayoutSearchView(1,
						getString(R.string.search_1a), -1, "SONG", "", -1);
				fragmentBase = new PortraitControlSettingFragment();
				FRAG_TYPE = "CONTROL";
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);
			} else if (type.equals("REALYOUTUBE")) { // REAL YOUTUBE

				if (flagKeepSearch)
					portraitSearchView.setLayoutSearchView(1,
							getString(R.string.search_1a), -1, "SONG",
							searchEditText.getText().toString(), -1);
				else
					portraitSearchView.setLayoutSearchView(1,
							getString(R.string.search_1a), -1, "SONG", "", -1);

				fragmentBase = new FragmentYouTube();
				Bundle data = new Bundle();
				if (flagKeepSearch)
					data.putString("search", searchEditText.getText().toString());
				else
					data.putString("search", "");
				fragmentBase.setArguments(data);
				mainFragmentListener = (OnMainFragmentListener) fragmentBase;
				fragmentListener = (OnMainListener) fragmentBase;
				FRAG_TYPE = "REALYOUTUBE";
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);
			} else if (type.equals("SOUNDCLOUD")) { // SOUND CLOUD
				portraitSearchView.setLayoutSearchView(3,
						getString(R.string.search_1f2), -1, "SINGER", "",
						1);
				mainFragmentListener = (OnMainFragmentListener) fragmentBase;
				fragmentListener = (OnMainListener) fragmentBase;
				FRAG_TYPE = "SOUNDCLOUD";
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);
			} else if (type.equals("DOWNPACKAGE")) { // DOWNPACKAGE

				portraitSearchView.setLayoutSearchView(1,
						getString(R.string.search_1a), -1, "SONG", "", -1);
				// Unlike the other screens, this one is not assigned to fragmentBase. The next
				// switch therefore removes the previous fragmentBase, and this cached fragment
				// leaves only through replace.
				if (fragmentBaseDownPackage == null)
					fragmentBaseDownPackage = new FragmentDownPackage();
				FRAG_TYPE = "DOWNPACKAGE";
				ft.replace(R.id.fragmentLayout, fragmentBaseDownPackage, FRAG_TYPE);
				// call to reset adapter on this fragment
				((FragmentDownPackage) fragmentBaseDownPackage).callResetAdapter();
			} else if (type.equals("SONGOFFLINE")) { // SONG OFFLINE
				portraitSearchView.setLayoutSearchView(3,
						getString(R.string.search_1g), -1, "SONG", "", -1);
				fragmentBase = new FragmentSongOfflinePortrait();
				mainFragmentListener = (OnMainFragmentListener) fragmentBase;
				fragmentListener = (OnMainListener) fragmentBase;
				FRAG_TYPE = "SONGOFFLINE";
				Bundle data = new Bundle();
				data.putString("search", "");
				data.putBoolean("data", false);
				fragmentBase.setArguments(data);
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);
			} else if (type.equals("MYSONG")) { // MY SONG
				portraitSearchView.setLayoutSearchView(3,
						getString(R.string.search_1h), -1, "SONG", "", -1);
				fragmentBase = new FragmentSongMySongPortrait();
				mainFragmentListener = (OnMainFragmentListener) fragmentBase;
				fragmentListener = (OnMainListener) fragmentBase;
				FRAG_TYPE = "MYSONG";
				Bundle data = new Bundle();
				data.putString("search", "");
				data.putBoolean("data", false);
				fragmentBase.setArguments(data);
				ft.replace(R.id.fragmentLayout, fragmentBase, FRAG_TYPE);
			}

			// invalidate only schedules a redraw. The views therefore draw after FRAG_TYPE is set
			// to its final value on the next line.
			portraitSettingView.invalidate();
			portraitControlView.invalidate();
			portraitPlayListView.invalidate();
			portraitSwitchView.invalidate();
			rightTabFragView.invalidate();
			// This final assignment overrides the branch values, so FRAG_TYPE always ends as the
			// type after the redirects above. For example, a SONG request with flagFreeCNData
			// false leaves "REALYOUTUBE".
			FRAG_TYPE = type;
			ft.commit();
			rightTabFragView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getURLToken() {
		return "https://" + MyApplication.new_serverAuthen + ":" + MyApplication.new_portAuthen
				+ "/api/requestlogs/token";
	}

	/**
	 * Hashes the input's bytes in the platform default charset. Each of the 16 digest bytes
	 * becomes two hex digits, with negative bytes formatted unsigned (-1 gives "FF"), and the
	 * result is lowercased to a 32-character string. A missing MD5 provider returns "", and a null
	 * input throws outside the catch.
	 */
	public String generateMD5(String md5) {
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			byte[] array = md.digest(md5.getBytes());
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < array.length; ++i) {
				sb.append(String.format("%02X", array[i]));
			}
			return sb.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A true flag hides layout_portrait_control completely, with no space kept for it; false shows
	 * it again.
	 */
	private void processCallControl(boolean flagShow) {
		if (flagShow) {
			layout_portrait_control.setVisibility(View.GONE);
		} else {
			layout_portrait_control.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only references are dropped here; the views themselves are untouched. Any code that reads
	 * these public fields afterwards must allow for null until they are assigned again.
	 */
	public void resetControlVocal() {
		ControlBtnCircle_Vocal = null;
		ControlBtnCircle_Tone = null;
		ControlBtnCircle_Score = null;
		ControlBtnCircle_Volume = null;
		ControlBtnCircle_Dance = null;
		ControlBtnCircle_KhieuVu = null;

		ControlBtnSlider_Melody = null;
		ControlBtnSlider_Tempo = null;
		ControlBtnSlider_Key = null;
		ControlBtnSlider_Volume = null;

		bgPortraitControlSettingFragment = null;
		ControlBtnRec_Micro = null;
		ControlBtnRec_Control = null;
		FrameLayoutControlSetting = null;
	}

}

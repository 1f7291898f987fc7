/*
 * Runs the karaoke app's main screen. Key events go either to the focused content fragment or to
 * the search view group. The activity also swaps the fragment in the content container when a
 * child fragment asks for another screen. OnChangeFragment is the central switch: each branch
 * removes the current fragmentBase and installs a song, singer, musician or settings fragment in
 * one transaction. It then updates the shared state the key handlers read next: fragmentListener,
 * FRAG_TYPE and flags on MyApplication. OnReplyFocus carries a focused item's label and value back
 * to the on-screen keyboard fragment and the layout state, and numeric keys can become letters
 * through a timed multi-tap cycle.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.MainSearchViewGroup;
import app.telremex.CustomView.Search.SFrameSearch;
import app.telremex.CustomView.Search.SSearchView;
import app.telremex.Dialog.Setting.FragmentSettingDevice;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingGreeting;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingLauncher2;
import app.telremex.Dialog.Setting.FragmentSettingPiano;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.Setting.TitleSetting;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.FragImage.FragmentMusician;
import app.telremex.FragImage.FragmentSinger;
import app.telremex.Fragment.Song.FragmentSong;
import app.telremex.Fragment.Song.FragmentSongPortrait;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Implements the callback interfaces of the search views, keyboard, settings fragments, dialogs,
 * Bluetooth helpers and micro-control fragments, so each of them reports back to this one activity
 * rather than to each other.
 */
public class MainActivity extends Activity implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener,
        FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener,
        FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener,
        IKaraokeListener, USBDetectInterface, IBaseFragment,
        UpdateDialog.UpdateDialogListener,
        LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
        BluetoothBroadcastReceiver.Callback, BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener,
        FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener,
        FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    /**
     * Key code of the last numeric key handled by handleNumericKey; a repeat of the same code
     * inside the time window advances the cycle instead of starting a new one.
     */
    private int prevKey;
    /**
     * Position within the current key's row of KeyObject.keyboardMap; reset to 0 for a new key and
     * wrapped to 0 after the row's last entry.
     */
    private int numIndex;
    /**
     * Time in milliseconds of the last accepted numeric press, compared against
     * timeBetweenTwoClick to decide whether the next press repeats or restarts.
     */
    private long lastSysTics;
    /**
     * Character most recently produced by handleNumericKey; returned unchanged when a press
     * neither restarts nor advances the cycle.
     */
    private int curPressKey;
    /**
     * Tag of the fragment currently shown, written by OnChangeFragment and read by
     * whenFragmentFocus, where NUMBERSONG makes delete clear the whole search text; being static,
     * it is shared by every instance of the activity.
     */
    public static String FRAG_TYPE = "";
    /**
     * Multi-tap window in milliseconds: a repeat of the same key counts as the next letter only
     * when it arrives sooner than this after the previous press.
     */
    long timeBetweenTwoClick;

    /**
     * Set only when a song fragment is installed, by casting the new fragment; the cast throws if
     * that fragment does not implement OnMainFragmentListener.
     */
    private OnMainFragmentListener mainFragmentListener;

    private FragmentManager fragmentManager;
    /**
     * Fragment currently placed in the content area; each OnChangeFragment branch removes it in
     * the same transaction that adds its replacement.
     */
    private BaseFragment fragmentBase;
    private SFrameSearch frameSearch;
    private PortraitSearchView portraitSearchView;

    private TitleSetting titleSetting;
    private Context context;

    public EditText searchEditText, fakeEditText;
    private String edSearchOldStr;
    /**
     * Static so clearAllCharNum can reach it without an instance; it must have been assigned
     * before that method is called.
     */
    static SSearchView searchView;
    MainGroupView mainGroupView;

    private MainSearchViewGroup searchViewGroup;
    /**
     * Receives direction, Enter and other keys while a fragment has focus; OnChangeFragment points
     * it at each newly installed fragment so keys follow the visible screen.
     */
    private OnMainListener fragmentListener;

    private KeyBoardFragment fragmentKeyboard;

    // Multi-tap input: pressing the same numeric key again within timeBetweenTwoClick
    // replaces the last character with the next one mapped to that key.
    private int handleNumericKey(int keyCode) {

        long currentSysTics = System.currentTimeMillis();
        // KEYCODE_0 to KEYCODE_9 are 7 to 16 in Android, so subtracting 7 gives the digit, which
        // selects the row of KeyObject.keyboardMap; any other key code would index outside those
        // rows.
        int keyChar = keyCode - 7;

        // Example: KEYCODE_2 pressed twice within the window moves numIndex from 0 to 1 and yields
        // the second entry of row 2. When the gap equals timeBetweenTwoClick exactly, this test
        // passes but the inner one fails, so no state changes and the previous character is
        // returned.
        if(prevKey == keyCode && (currentSysTics - lastSysTics) <= timeBetweenTwoClick) {
            if ((currentSysTics - lastSysTics) < timeBetweenTwoClick) {

                prevKey = keyCode;
                lastSysTics = currentSysTics;
                // The repeat replaces the character typed by the previous press, so that character
                // is deleted from the search view before the next one is chosen.
                searchView.clearOneChar(KeyEvent.KEYCODE_DEL);

                numIndex++;
                // Wraps around: on a row of three entries, a fourth quick press returns to index
                // 0.
                if (numIndex >= KeyObject.keyboardMap[keyChar].length) numIndex = 0;

                curPressKey = KeyObject.keyboardMap[keyChar][numIndex];
            }
        }
        else // another key, or the same key pressed too late
        {

            numIndex = 0;
            prevKey = keyCode;
            lastSysTics = currentSysTics;

            curPressKey = KeyObject.keyboardMap[keyChar][numIndex];
        }
        return curPressKey;
    }

    /**
     * Routes a key while focus is in the content fragment. On release, arrows and Enter go to
     * fragmentListener; other keys are typed into the search view only when the search child
     * (index 4) has focus and settings are hidden, otherwise they reach the fragment as other
     * keys. On press only Enter is forwarded, so the fragment sees Enter both down and up.
     */
    private void whenFragmentFocus(KeyEvent keyEvent, int keyCode) {
        // Nothing is handled until OnChangeFragment has installed a fragment listener.
        if (fragmentListener != null) {
            if(keyEvent.getAction() == KeyEvent.ACTION_UP) {

                MyLog.e("MainActivity","whenFragmentFocus : " + keyCode);

                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT||
                        keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    fragmentListener.OnDirectionKey(keyEvent,keyCode);
                } else if(keyCode == KeyEvent.KEYCODE_ENTER ) {
                    fragmentListener.OnKeyEnterUp();
                }
                else if( searchViewGroup.getFocusChild() == 4 &&  !MyApplication.isShowSetting) {

                    // Digits and letters request layout state 1 and are then shown in the search
                    // view together with their key code.
                    if(KeyObject.isNumericKey(keyCode)||KeyObject.isCharacterKey(keyCode)) {
                        mainGroupView.requestShowLayout(1);
                        searchView.setDataShow(KeyObject.convertKeyToChar(keyCode) , keyCode);
                    }else if(KeyObject.isDeleteKey(keyCode)) {
                        // While isShowFragFollow is set (a landscape song list opened from a
                        // singer or musician, or a settings screen), delete keys are swallowed
                        // here and do not edit the search text.
                        if(MyApplication.isShowFragFollow) {
                            return;
                        }
                        // On the song-number screen one delete clears the whole entry; elsewhere
                        // it removes a single character.
                        if(FRAG_TYPE.equals("NUMBERSONG"))
                            searchView.clearAllChar(keyCode);
                        else
                            searchView.clearOneChar(keyCode);
                    }
                    else {
                        fragmentListener.OnOtherKey(keyCode);
                    }

                }
                else {
                    fragmentListener.OnOtherKey(keyCode);
                }
            } else if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if( keyCode == KeyEvent.KEYCODE_ENTER) {
                    fragmentListener.OnKeyEnterDown();
                }
            }
        }
    }

    /**
     * Clears the search text through the static searchView, passing the same key code a delete key
     * would.
     */
    public static void clearAllCharNum(){
        searchView.clearAllChar(KeyEvent.KEYCODE_DEL);
    }

    /**
     * Handles keys while focus is in the search view group rather than the content fragment. On
     * release, arrows move focus to child 4 to 7; left and right also activate the new child, and
     * every direction except left clears the typed text. Enter activates the focused child, and
     * other keys type or delete only when child 4 has focus. On press, up and down already start
     * the move through handleFocusLeft.
     */
    private void whenGroupViewFocus(KeyEvent keyEvent, int keyCode) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                searchViewGroup.handleFocusFromMain(4);
                searchViewGroup.handleActiveFromMain();

            }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                searchViewGroup.handleFocusFromMain(5);
                searchViewGroup.handleActiveFromMain();
                searchView.clearTextShow();

            }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                searchView.clearTextShow();
                searchViewGroup.handleFocusFromMain(6);

            }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                searchView.clearTextShow();
                searchViewGroup.handleFocusFromMain(7);
            }else if(keyCode == KeyEvent.KEYCODE_ENTER) {
                searchViewGroup.handleActiveUpFocusChange();

            } else {
                if(searchViewGroup.getFocusChild() == 4) {
                    if(KeyObject.isNumericKey(keyCode)||KeyObject.isCharacterKey(keyCode)) {
                        mainGroupView.requestShowLayout(1);
                        searchView.setDataShow(KeyObject.convertKeyToChar(keyCode) , keyCode);
                    }else if(KeyObject.isDeleteKey(keyCode)) {
                        searchView.clearOneChar(keyCode);
                    }
                }
            }
        } else if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                searchViewGroup.handleFocusLeft(6);
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                searchViewGroup.handleFocusLeft(7);
            }
        }
        // Logged after every event, press or release, showing which child holds focus after
        // handling.
        MyLog.e("MainActivity","whenGroupViewFocus : " + searchViewGroup.getFocusChild());
    }

    /**
     * Switches the content screen on request from a fragment. idFragment chooses the group: songs
     * of a singer or musician, singer or musician lists, basic settings, advanced settings or
     * admin password. id and name pick the item inside it, and name is compared with string
     * resources, so it must equal the resource text exactly.
     */
    @Override
    public void OnChangeFragment(String idFragment,String id, String name) {

        MyLog.e("MainActivity","OnChangeFragment idFragment: " + idFragment + " id: " + id + " name: "+ name);

        // Opening the songs of a chosen singer or musician; portrait and landscape use different
        // fragments, containers and search views.
        if(idFragment.equals("SINGER") || idFragment.equals("MUSICIAN")) {
            if(MyApplication.flagPortrait) {
                // Portrait path: the keyboard is closed and the search box is emptied, disabled
                // and hidden while focus moves to fakeEditText, so typed keys stop editing it; the
                // result header shows S- or M- followed by the name.
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                if (fragmentBase != null) transaction.remove(fragmentBase);

                OnCloseKeyBoard();

                searchEditText.setText("");
                edSearchOldStr = "";
                fakeEditText.requestFocus();
                MyApplication.isAfterFragImage = idFragment;
                portraitSearchView.setLayoutSearchView(4, getString(vn.com.telremex.cloudkaraoke.R.string.search_1a), -1,
                        idFragment, "", -1);
                if(idFragment.equals("SINGER"))
                    portraitSearchView.setResultSearch("S-" + name);
                else if(idFragment.equals("MUSICIAN"))
                    portraitSearchView.setResultSearch("M-" + name);
                portraitSearchView.setActiveX(false);
                portraitSearchView.setActiveSearch(false);

                searchEditText.setCursorVisible(false);
                searchEditText.setEnabled(false);
                searchEditText.setVisibility(View.INVISIBLE);
                portraitSearchView.setActiveSearch(false);

                fragmentBase = new FragmentSongPortrait();
                mainFragmentListener = (OnMainFragmentListener) fragmentBase;

                fragmentListener = fragmentBase;

                FRAG_TYPE = "SONG";
                // The new song fragment reads data=true, the source group (SINGER or MUSICIAN) and
                // the chosen item's id from these arguments; in portrait it goes into
                // fragmentLayout instead of container.
                final Bundle bundle = new Bundle();
                bundle.putBoolean("data", true);
                bundle.putString("fragment", idFragment);
                bundle.putString("id", id);
                fragmentBase.setArguments(bundle);

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.fragmentLayout, fragmentBase, "SONG");

                transaction.commit();
                MyApplication.isAfterFragImage = idFragment;
            } else {
                // Landscape path: layout state 1 is shown, isShowFragFollow is raised so delete
                // keys are ignored, and the search view takes the chosen name as its hint text
                // with its typed text cleared.
                mainGroupView.requestShowLayout(1);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (fragmentBase != null) transaction.remove(fragmentBase);

                MyApplication.isShowFragFollow = true;

                fragmentBase = new FragmentSong();
                mainFragmentListener = (OnMainFragmentListener) fragmentBase;
                final Bundle bundle = new Bundle();
                bundle.putBoolean("data", true);
                bundle.putString("fragment", idFragment);
                bundle.putString("id", id);
                fragmentBase.setArguments(bundle);
                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SONG");

                frameSearch.setStatusSearch(2);
                searchView.setHideText(name);
                searchView.clearTextShow();

                fragmentListener = fragmentBase;

                FRAG_TYPE = "SONG";
                transaction.commit();
                // Marks that focus should move into the new fragment; every branch that installs a
                // fragment sets this after committing.
                MyApplication.intFocusFragment = true;
            }
        } else if(idFragment.equals("SONG")) {
            // Back from a song list to the singer or musician list: id tells which one, and both
            // follow-up flags are cleared so delete keys edit the search again.
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (fragmentBase != null) transaction.remove(fragmentBase);
            MyApplication.isShowFragFollow = false;
            MyApplication.isAfterFragImage = "";

            // The search frame gets status 1 for singer and musician lists; the landscape
            // song-list branch sets 2.
            frameSearch.setStatusSearch(1);

            if(id.equals("SINGER")) {

                fragmentBase = new FragmentSinger();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SINGER");
                searchView.setHideText(getString(vn.com.telremex.cloudkaraoke.R.string.hide_search_singer));

            } else if(id.equals("MUSICIAN")) {

                fragmentBase = new FragmentMusician();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "MUSICIAN");
                searchView.setHideText(getString(vn.com.telremex.cloudkaraoke.R.string.hide_search_musician));

            }
            fragmentListener = fragmentBase;
            // FRAG_TYPE takes the id itself, SINGER or MUSICIAN.
            FRAG_TYPE = id;

            transaction.commit();
            MyApplication.intFocusFragment = true;
        } else if(idFragment.equals("SETTING_BASIC")){

            MyLog.e("MainActivity","OnChangeFragment FRAG_SETTING_Basic ");

            // Basic settings: layout state 3 is shown and the fragment whose label equals name is
            // installed, with FRAG_TYPE serving both as the fragment tag and as the key for the
            // settings title.
            mainGroupView.requestShowLayout(3);
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (fragmentBase != null) transaction.remove(fragmentBase);
            MyApplication.isShowFragFollow = true;

            // Each label is read from resources at call time; if name matches none of them, the
            // transaction only removes the current fragment and FRAG_TYPE and the title keep their
            // old values.
            if(name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Base_Score))){

                MyLog.e("MainActivity","OnChangeFragment FragmentSettingScore ");

                fragmentBase = new FragmentSettingScore();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_SCORE");
                FRAG_TYPE = "SETTING_SCORE";
                titleSetting.setTitleSetting(FRAG_TYPE);

            } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Base_Vocal))) {

                MyLog.e("MainActivity","OnChangeFragment FRAG_SETTING_Vocal ");

                fragmentBase = new FragmentSettingVocal();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_VOCAL");
                FRAG_TYPE = "SETTING_VOCAL";
                titleSetting.setTitleSetting(FRAG_TYPE);

            } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Base_Launcher))) {

                MyLog.e("MainActivity","OnChangeFragment setting_Base_Launcher ");

                fragmentBase = new FragmentSettingLauncher2();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_LAUNCHER");
                FRAG_TYPE = "SETTING_LAUNCHER";
                titleSetting.setTitleSetting(FRAG_TYPE);

            } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Base_Piano))) {

                fragmentBase = new FragmentSettingPiano();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_PIANO");
                FRAG_TYPE = "SETTING_PIANO";
                titleSetting.setTitleSetting(FRAG_TYPE);

            } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Base_HotPiano))) {

                fragmentBase = new FragmentSettingHotPiano();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_HOT_PIANO");
                FRAG_TYPE = "SETTING_HOT_PIANO";
                titleSetting.setTitleSetting(FRAG_TYPE);

            } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Base_Status))) {

                fragmentBase = new FragmentSettingStatus();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_STATUS");
                FRAG_TYPE = "SETTING_STATUS";
                titleSetting.setTitleSetting(FRAG_TYPE);

            } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Base_StatusIP))) {

                fragmentBase = new FragmentSettingStatusIP();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_STATUSIP");
                FRAG_TYPE = "SETTING_STATUSIP";
                titleSetting.setTitleSetting(FRAG_TYPE);

            } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Base_Font))) {

                MyLog.e("MainActivity","OnChangeFragment FragmentSettingFontKaraoke");

                fragmentBase = new FragmentSettingFontKaraoke();

                transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_FONT");
                FRAG_TYPE = "SETTING_FONT";
                titleSetting.setTitleSetting(FRAG_TYPE);

            }
            // Set after the chain so key routing follows whichever fragment was installed.
            fragmentListener = fragmentBase;

            transaction.commit();
            MyApplication.intFocusFragment = true;
        } else if(idFragment.equals("SETTING_HIGHT")) {
            // Set before the branches; it stays SETTING_HIGHT for the system-settings entries,
            // which start another activity and leave the current fragment in place, and is
            // replaced for the device and greeting screens.
            FRAG_TYPE = "SETTING_HIGHT";
            MyLog.e("MainActivity","OnChangeFragment FRAG_SETTING_Hight ");

            if(name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Hight_Wifi))) {
                    // From Android 6.0 (API 23) on, the Wi-Fi entry opens the general system
                    // settings screen; on earlier versions it opens Wi-Fi settings directly.
                    if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                } else if(name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Hight_Hotspot))) {

                    // The hotspot entry opens the system wireless settings screen.
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);

                } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Hight_Device))) {

                    MyLog.e("MainActivity","OnChangeFragment setting_Hight_Device ");

                    // Device and greeting screens follow the basic-settings pattern and also ask
                    // the on-screen keyboard to lay out its text again before the commit; the
                    // title is set last.
                    mainGroupView.requestShowLayout(3);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    if (fragmentBase != null) transaction.remove(fragmentBase);
                    MyApplication.isShowFragFollow = true;

                    fragmentBase = new FragmentSettingDevice();

                    transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_DEVICE");
                    FRAG_TYPE = "SETTING_DEVICE";
                    fragmentListener = fragmentBase;

                    fragmentKeyboard.requestLayoutTextKeyBoard();
                    transaction.commit();
                    MyApplication.intFocusFragment = true;
                    titleSetting.setTitleSetting(FRAG_TYPE);
                } else if (name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Hight_Greeting))) {

                    MyLog.e("MainActivity","OnChangeFragment setting_Hight_Greeting ");

                    mainGroupView.requestShowLayout(3);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    if (fragmentBase != null) transaction.remove(fragmentBase);
                    MyApplication.isShowFragFollow = true;

                    fragmentBase = new FragmentSettingGreeting();

                    transaction.replace(vn.com.telremex.cloudkaraoke.R.id.container, fragmentBase, "SETTING_GREETING");
                    FRAG_TYPE = "SETTING_GREETING";
                    fragmentListener = fragmentBase;

                    fragmentKeyboard.requestLayoutTextKeyBoard();
                    transaction.commit();
                    MyApplication.intFocusFragment = true;
                    titleSetting.setTitleSetting(FRAG_TYPE);
                }
        } else if (idFragment.equals("SETTING_INPUTPASSADMIN")) {
                if(name.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.setting_Hight_InputPassAdmin))) {

                    MyLog.e("MainActivity","OnChangeFragment FRAG_SETTING_InputPassAdmin ");
                    // Acts only on the matching admin-password label, then passes SETTING_HIGHT to
                    // showMainFragment.
                    showMainFragment("SETTING_HIGHT");
                }
        }
    }

    /**
     * Called when a fragment item gains focus, with the fragment id or item label and its value.
     * While settings are shown, the pair is first echoed to the on-screen keyboard; the branches
     * below then react to specific items.
     */
    @Override
    public void OnReplyFocus(String idFrament, String obj) {
        if(MyApplication.isShowSetting) {
            fragmentKeyboard.setTextKeyBoard(idFrament, obj);
        }
        if(idFrament.equals("NUMBERSONG")) {
            MyLog.e("MainActivity","OnReplyFocus FRAG_NUMBERSONG");
            if(mainGroupView != null) {

                // Toggles the layout: state 1 becomes 2, any other nonzero state becomes 1, and
                // state 0 is left as it is. Example: a reply from the number-song screen while
                // state is 2 switches it back to 1.
                int stateLayout = mainGroupView.getStateLayout();
                if (stateLayout == 1) {
                    mainGroupView.requestShowLayout(2);
                } else if (stateLayout != 0) {
                    mainGroupView.requestShowLayout(1);
                }
            }
        } else if(idFrament.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.settinf_piano_6))) {
            // For the piano time item, the first character of obj is read as a digit; 0 replaces
            // the keyboard text with the settinf_piano_4 label and an empty value. An empty obj or
            // a non-digit first character throws, is ignored, and leaves the earlier echo in
            // place.
            try {
                String numberString = obj.substring(0, 1);
                int settingPianoTime = Integer.parseInt(numberString);
                if (settingPianoTime == 0) {
                    if(MyApplication.isShowSetting)
                        fragmentKeyboard.setTextKeyBoard(context.getResources().getString(vn.com.telremex.cloudkaraoke.R.string.settinf_piano_4), "");
                }
            } catch (Exception ignor) {
            }
            // The stored minute value, 1 when absent, is read from the FragmentSettingPiano
            // preferences and only logged.
            SharedPreferences sharedPreferences = context.getSharedPreferences("FragmentSettingPiano", Context.MODE_PRIVATE);
            int settingPianoTime = sharedPreferences.getInt("Minute", 1);
            MyLog.e("MainActivity", "OnReplyFocus : settingPianoTime=" + settingPianoTime);

        } else if(idFrament.equals(getResources().getString(vn.com.telremex.cloudkaraoke.R.string.settinf_piano_7))) {
            // Volume stays 0 when obj is not an integer; the parsed value is only logged.
            int settingPianoVolume = 0;
            try {
                settingPianoVolume = Integer.parseInt(obj);

            } catch (Exception e) {
                e.printStackTrace();
            }
            MyLog.e("MainActivity", "OnReplyFocus : settingPianoVolume=" + settingPianoVolume);

        }

    }

}

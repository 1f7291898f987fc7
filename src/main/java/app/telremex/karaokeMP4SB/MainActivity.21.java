/*
 * Coordinates karaoke playback and the refresh of the song database for the app's main screen.
 * showKaraoke and hideKaraoke add and remove the lyric fragment and keep boolShowKaraoke,
 * colorLyricListener and the lyric layout in step with it. getTimePlayer reports the playback
 * position of whichever player is active: MIDI first, then video or SoundCloud, then audio. The
 * toast helpers share one toastMessage, so each new toast cancels the one before it.
 * startTimerUpdateToc runs a one-shot background task that replaces or re-imports the database.
 * While that task runs, and while flagLoadFirstTime or processingSongLyricMidi is set, isDBFree
 * reports false.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.SFavourityView;
import app.telremex.CustomViewStatus.NextView;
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
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import telremex.com.vn.midisoft.MidiSoft;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

import vn.com.telremex.ColorLyric.FragmentKaraoke;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

/**
 * Acts as the single listener for many fragments, dialogs, Bluetooth helpers and the karaoke
 * network and USB interfaces, so callbacks from all of them land on this activity.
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
		IKaraokeListener, USBDetectInterface, IBaseFragment,
		UpdateDialog.UpdateDialogListener,
		LoadPlaylistDialog.LoadPlaylistDialogListener,
		FragmentSettingHotPiano.OnFragmentSettingHotPianoListener,
		BluetoothBroadcastReceiver.Callback,
		BluetoothA2DPRequester.Callback, MenuSettingFragment.OnMenuSettingFragmentListener,
		FragmentControlMicro.OnFragmentControlMicroListener,
		FragmentControlMicroChange.OnFragmentControlMicroChangeListener, InfoFragment.OnInfoFragmentListener,
		FragmentControlMicroBasic.OnFragmentControlMicroBasicListener{


	/*player*/
	private IMediaPlayer           mAudioPlayer;
	/**
	 * Asked first by getTimePlayer; while its play state is 3, its time is returned and no other
	 * player is read.
	 */
	private MidiSoft               mMidiPlayer;
	private VideoView              mVideoView;
	/**
	 * Pending list versions checked by the update task. When either this value or the matching
	 * toc_version is -1, the list is skipped. When the two are equal, the value is saved, copied
	 * to MyApplication and reset to -1. When they differ, the task's check flag is set and this
	 * value is kept.
	 */
	private int      saveDanceVersion;
	private int      saveKhieuVuVersion;
	private int      saveMiclessVersion;
	private int      save1NoteVersion;
	/**/
	// Check WOWZA Song
	boolean                       processingSongLyricMidi;// true while the song list is being processed
	/**
	 * getTimePlayer reads this player instead of mVideoView when the playing song has a non-empty
	 * SoundCloud link.
	 */
	MediaPlayer                   mSoundCloudPlayer;
	/**
	 * Replaced at the end of every database update that ran; any previous task is cancelled first,
	 * and processingSongLyricMidi is cleared when it is.
	 */
	CheckWowzaListLinkFromServer  checkWowzaListTask;
	int                   countTryWowzaListTask;
	private boolean       stopCheckWowzaListLinkFromServer;

	/**
	 * Static, so these survive across activity instances; -1 means no media type has been chosen
	 * yet.
	 */
	public static  Song     playingSong;
	public static  int      playingMediaType        = -1;
	/**
	 * Static flag telling whether the lyric fragment is attached; showKaraoke and hideKaraoke test
	 * and flip it.
	 */
	public static  boolean  boolShowKaraoke = false;
	/**
	 * Points at the current FragmentKaraoke while lyrics are shown and is set to null by
	 * hideKaraoke.
	 */
	private OnColorLyricListener  colorLyricListener;
	private Context context;

	/**
	 * Only one toast is kept, so every helper cancels it before making a new one, and messages
	 * replace each other instead of queueing.
	 */
	private Toast    toastMessage;

	public static DeviceConfig mDevice = DeviceConfig.getInstance();


	Timer            updateYoutubeVersionTimer;

	/*Flag*/
	private boolean play2Stream;
	/**
	 * While true, isDBFree returns false.
	 */
	boolean flagLoadFirstTime;

	/**/
	boolean              videoIntroComplete;
	boolean              showScore;
	/**
	 * While this is true, or while showScore is true, getTimePlayer returns Integer.MAX_VALUE
	 * instead of a position.
	 */
	private boolean      isPlayingDefaultVideo;
	/**
	 * Used only when play2Stream is set, to map positions in the second half of the audio back to
	 * the first half.
	 */
	private long         curAudioDuration;

	/*Layout*/
	private RelativeLayout         layoutColorLyric;
	private FragmentKaraoke        fragment_Karaoke;
	private SFavourityView         favourityView;
	private NextView               nextView;


	/**
	 * Used for every lyric-fragment transaction.
	 */
	private FragmentManager        fragmentManager;

	/**
	 * Show Karaoke and pass id to fragment
	 */

	private void showKaraoke() {


		MyLog.d("MainActivity", "=showKaraoke===boolShowKaraoke -- " + boolShowKaraoke);

		// Guards against attaching a second lyric fragment while one is already shown.
		if (!boolShowKaraoke) {



            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // An old instance is removed in the same transaction, so at most one lyric fragment
            // lives in the container.
            if (fragment_Karaoke != null) {

                fragmentTransaction.remove(fragment_Karaoke);
            }

            fragment_Karaoke = new FragmentKaraoke();

            // The fragment always starts from fixed arguments: id 0, media type 0, no MIDI shift,
            // not paused, playlist count 10 and no vocal singer.
            Bundle args = new Bundle();
            args.putInt("id", 0);
            args.putInt("intMediaType", 0);

            args.putInt("midiShifTime", 0);
            args.putBoolean("Pause", false);

            args.putInt("cntPlaylist", 10);

            args.putBoolean("VocalSinger", false);


            fragment_Karaoke.setArguments(args);

            // Lyric callbacks from this activity go straight to the new fragment.
            colorLyricListener = fragment_Karaoke;

            // The tag "KARAOKE" lets the fragment be found again through the fragment manager.
            fragmentTransaction.replace(vn.com.telremex.cloudkaraoke.R.id.fragmentKaraoke1, fragment_Karaoke, "KARAOKE");

            layoutColorLyric.setVisibility(View.VISIBLE);

            // commit is asynchronous, so the fragment may not be attached yet when boolShowKaraoke
            // becomes true just below.
            fragmentTransaction.commit();

            MyLog.i("MainActivity", "showKaraoke");

            boolShowKaraoke = true;
			// The layout is requested again so nextView can react to the lyric area appearing.
			nextView.requestLayout();
		}

	}

	/**
	 * Hide karaoke
	 */

	private void hideKaraoke() {
		try {
			// When nothing is shown, the fragment steps are skipped. The listener is still cleared
			// and the layout hidden, so this is safe to call repeatedly.
			if (boolShowKaraoke && fragment_Karaoke != null) {
				MyLog.d("MainActivity", "=hideKaraoke===");
				// Karaoke is stopped before the fragment is removed so its playback ends first.
				fragment_Karaoke.stopKaraoke();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.remove(fragment_Karaoke);
				fragmentTransaction.commit();
				MyLog.i("MainActivity", "hideKaraoke");

				boolShowKaraoke = false;
			}
			nextView.requestLayout();

			colorLyricListener = null;

			layoutColorLyric.setVisibility(View.GONE);

		} catch (Exception e) {
			// Any exception is only printed, so a failed hide leaves the flags as they were at the
			// point of failure.
			e.printStackTrace();
		}

	}

    /**
     * Returns the position of the active player in that player's time units. Audio split into two
     * streams is folded onto the first half. Example with play2Stream, curAudioDuration 200000 and
     * a position of 130000: half is 100000, so 30000 is returned, while a position of 40000 is
     * returned unchanged.
     */
    public int getTimePlayer() {

        if (isPlayingDefaultVideo || showScore) {
            return Integer.MAX_VALUE;
        }
        int curPos = 0;
        // Play state 3 means MIDI is playing; any other state falls through to the video and audio
        // players.
        switch (mMidiPlayer.getPlaystate()) {
            case 3: // midi playing
                return mMidiPlayer.getCurrentTime();
            default:
                break;
        }

        // Video is read only when the playing media type is VIDEO; otherwise the audio player is
        // used if it exists, and 0 is returned when neither applies.
        if (mVideoView != null && playingMediaType == AppConfig.MEDIA_TYPE.VIDEO.ordinal()) {

            if (playingSong != null && !playingSong.getSoundcloudLink().isEmpty() && mSoundCloudPlayer != null) {
                curPos = mSoundCloudPlayer.getCurrentPosition();
            }
            else {
                curPos = mVideoView.getCurrentPosition();
            }
        } else if (mAudioPlayer != null) {
            long pos = (int) mAudioPlayer.getCurrentPosition();
            if (play2Stream) {
                long half = curAudioDuration / 2;
                if (pos >= half) {
                    pos -= half;
                }
                // Clamps the result so the position is never negative.
                if (pos < 0) {
                    pos = 0;
                }
            }
            curPos = (int) pos;
        }

        return curPos;
    }

	/**
	 * Portrait shows the plain text. Landscape enlarges it 1.8 times through a span over the whole
	 * message. The toast is placed a third of the way down the screen, so a 1080-pixel-high
	 * display gives an offset of 360. Exceptions are swallowed.
	 */
	public void makeToastMessage(String message){
		try{
			if(toastMessage!=null){
				toastMessage.cancel();
			}
			if(MyApplication.flagPortrait){
				toastMessage = Toast.makeText(MainActivity.this,message,2000);
			}else{
				SpannableStringBuilder ssb = new SpannableStringBuilder(message);
				ssb.setSpan(new RelativeSizeSpan(1.8f), 0, message.length(), 0);
				toastMessage = Toast.makeText(MainActivity.this,ssb,2000);
			}
			int height = getResources().getDisplayMetrics().heightPixels;
			toastMessage.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 1*height/3);

			toastMessage.show();
		}catch(Exception e){}
	}
	/**
	 * Same placement as makeToastMessage, but always uses a 1.5 times span, whatever the
	 * orientation.
	 */
	public void makeBigToastMessage(String message){
		try{
			if(toastMessage!=null){
				toastMessage.cancel();
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder(message);
			ssb.setSpan(new RelativeSizeSpan(1.5f), 0, message.length(), 0);
			toastMessage = Toast.makeText(MainActivity.this,ssb,2000);
			int height = getResources().getDisplayMetrics().heightPixels;
			toastMessage.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 1*height/3);

			toastMessage.show();
		}catch(Exception e){}
	}
	/**
	 * Shows nothing while the app is in the background. The caller sets the duration, and the
	 * toast sits half way down the screen, for example at 540 on a 1080-pixel display.
	 */
	private void makeToastMessage(String message,int time){
		try{
			if(!MyApplication.appInForeground)
				return;
			if(toastMessage!=null){
				toastMessage.cancel();
			}
			if(MyApplication.flagPortrait){
				toastMessage = Toast.makeText(MainActivity.this,message,time);
			}else{
				SpannableStringBuilder ssb = new SpannableStringBuilder(message);
				ssb.setSpan(new RelativeSizeSpan(1.8f), 0, message.length(), 0);
				toastMessage = Toast.makeText(MainActivity.this,ssb,time);
			}
			int height = getResources().getDisplayMetrics().heightPixels;
			toastMessage.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 1*height/2);
			toastMessage.show();
		}catch(Exception e){}
	}

	/**
	 * The database may be used only after the first load, once the TOC update has finished, and
	 * when no lyric/MIDI list check is running.
	 */
	public boolean isDBFree(){
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", "isDBFree");
		MyLog.e("MainActivity", "flagLoadFirstTime = " + flagLoadFirstTime);
		MyLog.e("MainActivity", "flagFinishUpdateTOC = " + flagFinishUpdateTOC);
		MyLog.e("MainActivity", "processingSongLyricMidi = " + processingSongLyricMidi);
		MyLog.e("MainActivity", " ");
		MyLog.e("MainActivity", " ");
		if(flagLoadFirstTime){
			return false;
		}
		if(!flagFinishUpdateTOC){
			return false;
		}
		if(processingSongLyricMidi){
			return false;
		}

		return true;
	}

	/***********/
	// UPDATE DATA
	// ----------
	public boolean                  flagFinishUpdateTOC;
	/**
	 * Holds the pending one-shot update task; stopTimerUpdateToc cancels it and sets it to null.
	 */
	private Timer                   timerUpdateTOC;

	/**
	 * Read by the update task right after checkOnUpdateTocServer; when false, the task only
	 * dismisses the dialog.
	 */
	private boolean                  needUpdateDB;

	/**
	 * Persisted through AppSettings after a new-type database has been copied and reloaded.
	 */
	private long serverUpdateTime;
	private int toc_version_dance;
	private int toc_version_khieuvu;
	private int toc_version_micless;
	private int toc_version_1note;

	/**
	 * Cancels any pending run and schedules one new run after 200 ms. The body runs on the Timer's
	 * background thread, not on the UI thread.
	 */
	public void startTimerUpdateToc(){
		stopTimerUpdateToc();
		timerUpdateTOC = new Timer();
		timerUpdateTOC.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cleared first, so isDBFree reports busy for the whole update.
				flagFinishUpdateTOC = false;

				callDelayShowDialogMessage(3000);
				checkOnUpdateTocServer();

				MyLog.e("MainActivity", " ");
				MyLog.e("MainActivity", "Need Update Database - " + needUpdateDB);
				if(needUpdateDB){
                    callDelayShowDialogMessage(1000);
                    // New-type update: database.db under karaokeRoot is copied over the app's
                    // database file, the database is reloaded and the version lists are
                    // reconciled.
                    if(MyApplication.flagNewTocServer){
                        MyLog.e("MainActivity", "New Type TOC");
                        try {

                            String path = DBInterface.getApplicationDatabasePath(getApplicationContext());

                            MyLog.d("MainActivity", "Copy File Type TOC");

                            String updateDB = String.format("%s/database.db", mDevice.karaokeRoot);
                            InputStream in = new FileInputStream(updateDB);
                            OutputStream out = new FileOutputStream(path);
                            // The streams are closed only when the copy succeeds; an exception
                            // jumps to the catch, which only prints it.
                            copyFile(in, out);
                            in.close();
                            out.flush();
                            out.close();

                            MyLog.d("MainActivity", "Reload File Type TOC");

                            DBInterface.DBReloadDatabase(context, "database.db", 0,0,0);

                            AppSettings mAppSettings = AppSettings.getInstance(getApplicationContext());
                            mAppSettings.saveServerUpdateTime(serverUpdateTime);
                            // Ends up true when any version list with both values known still
                            // differs from its TOC version.
                            boolean check = false;

                            MyLog.d("MainActivity", "Check list Dance - " + saveDanceVersion + " - " + toc_version_dance);
                            if(saveDanceVersion != -1 && toc_version_dance != -1){
                                if(saveDanceVersion != toc_version_dance){
                                    check = true;
                                }
                                else {
                                    mAppSettings.saveDanceVersion(saveDanceVersion);
                                    MyApplication.curDanceFileVersion = saveDanceVersion;
                                    saveDanceVersion = -1;
                                }
                            }

                            MyLog.d("MainActivity", "Check list KhieuVu - " + saveKhieuVuVersion + " - " + toc_version_khieuvu);
                            if(saveKhieuVuVersion != -1 && toc_version_khieuvu != -1){
                                if(saveKhieuVuVersion != toc_version_khieuvu){
                                    check = true;
                                }
                                else {
                                    mAppSettings.saveKhieuVuVersion(saveKhieuVuVersion);
                                    MyApplication.curKhieuVuFileVersion = saveKhieuVuVersion;
                                    saveKhieuVuVersion = -1;
                                }
                            }

                            MyLog.d("MainActivity", "Check list Micless - " + saveMiclessVersion + " - " + toc_version_micless);
                            if(saveMiclessVersion != -1 && toc_version_micless != -1){
                                if(saveMiclessVersion != toc_version_micless){
                                    check = true;
                                }
                                else {
                                    mAppSettings.saveMiclessVersion(saveMiclessVersion);
									MyApplication.curMiclessFileVersion = saveMiclessVersion;
                                    saveMiclessVersion = -1;
                                }
                            }

                            MyLog.d("MainActivity", "Check list 1Note - " + save1NoteVersion + " - " + toc_version_1note);
                            if(save1NoteVersion != -1 && toc_version_1note != -1){
                                if(save1NoteVersion != toc_version_1note){
                                    check = true;
                                }
                                else {
                                    mAppSettings.save1NoteVersion(save1NoteVersion);
                                    MyApplication.cur1NoteFileVersion = save1NoteVersion;
                                    save1NoteVersion = -1;
                                }
                            }

                            MyLog.d("MainActivity", "Update 4 List Dance - " + check);
                            // When no list is outdated, the updateYoutubeVersionTimer is
                            // cancelled.
                            if(!check){
                                if(updateYoutubeVersionTimer != null){
                                    updateYoutubeVersionTimer.cancel();
                                }
                                if(checkAutoRotate() && flagFinishUpdateTOC && videoIntroComplete){
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else{
                        MyLog.e("MainActivity", "Old Type TOC");
                        // Old-type update: the database is closed before importdata writes into
                        // its file, then reloaded.
                        SmartKaraoke smartKaraoke = new SmartKaraoke();

                        DBInterface.DBCloseDatabase(getApplicationContext());

                        String path = DBInterface.getApplicationDatabasePath(getApplicationContext());
                        smartKaraoke.importdata(path, String.format("%s/MEGIDX", mDevice.karaokeRoot), String.format("%s/FIRST10W", mDevice.karaokeRoot), "");
                        DBInterface.DBReloadDatabase(getApplicationContext(), "database.db", 0,0,0);
                    }

					// Set before the follow-up steps so the reloaded database counts as ready
					// while the Youtube table is reloaded.
					flagFinishUpdateTOC = true;
					reloadYoutubeTable();

					AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
					// Saves each volume under its own key, 1 to 4; both list totals are then reset
					// to 0.
					appSettings.saveServerLastUpdate(mDevice.volDisc,1);
					appSettings.saveServerLastUpdate(mDevice.volSCDisc,2);
					appSettings.saveServerLastUpdate(mDevice.volXUser,3);
					appSettings.saveServerLastUpdate(mDevice.volUser,4);

					appSettings.saveListFreeTotal(0);
					appSettings.saveListLyricMidiTotal(0);


					closeDialogUpdatingTOC();
					MyLog.e("MainActivity", "END Update Database");

					// Any running list check is cancelled so that only one task works on the new
					// database.
					if(checkWowzaListTask!=null){
						processingSongLyricMidi = false;
                        checkWowzaListTask.cancel(true);
						checkWowzaListTask = null;
					}
					// Resets the stop flag and the retry count before the new task starts, so it
					// begins from zero tries.
					stopCheckWowzaListLinkFromServer = false;
					countTryWowzaListTask =0;
					checkWowzaListTask = new CheckWowzaListLinkFromServer();
					checkWowzaListTask.execute();
				}
				else{
					// No database change was needed, so only the message dialog is dismissed.
					callDismissDialogMessage();
				}

				// Set on both paths, so the database is reported free again even when nothing was
				// updated.
				flagFinishUpdateTOC = true;
			}
		}, 200);
	}

	/**
	 * Cancelling the Timer also drops a run that has not yet started; a run already executing
	 * continues.
	 */
	private void stopTimerUpdateToc(){
		if(timerUpdateTOC!=null){
			timerUpdateTOC.cancel();
			timerUpdateTOC = null;
		}
	}

	/**
	 * Delegates to favourityView, so the view must already exist when this is called.
	 */
	public int getTotalListfv(){
		return favourityView.getCountPlayList();
	}


}

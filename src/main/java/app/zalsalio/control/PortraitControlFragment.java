/*
 * Builds the portrait control panel from the fragment_portrait_control layout and hands its six
 * control views to the hosting MainActivity. onAttach keeps the host only when it casts to
 * MainActivity. onCreateView then seeds each control from the static playback state in
 * MyApplication and MainActivity.mSyncHeader, stores the views in the activity's fields and calls
 * setPortraitControlEvent. onDetach calls resetControlVocal on that same host. The BaseFragment
 * key and focus hooks are empty, so this fragment handles no keys itself.
 */
package app.zalsalio.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitControlFragment extends BaseFragment {
    private String TAB = "KeyBoardFragment";
    private MainActivity mainActivity;
    private ControlDownPackage controlDownPackage;
    private ControlVocal controlVocal;
    private ControlScore controlScore;
    private ControlMute controlMute;
    private ControlVolume controlVolume;
    private ControlMicro controlMicro;

    /**
     * The key, focus and settings callbacks below override BaseFragment hooks with empty bodies,
     * so any call routed to this fragment has no effect.
     */
    @Override
    public void OnStartFocus(int keycode) {

    }

    @Override
    public void OnKeyEnterDown() {

    }

    @Override
    public void OnKeyEnterUp() {

    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keycode) {

    }

    @Override
    public void OnOtherKey(int keycode) {

    }

    @Override
    public void OnKeyboardClick(String val) {

    }

    @Override
    public void OnEnterBack() {

    }

    @Override
    public void OnUpdateStatusSetting() {

    }

    @Override
    public void OnClearFocus() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a MainActivity throws ClassCastException here. It is swallowed and
        // mainActivity stays null, so onCreateView skips all seeding and wiring.
        try {
            mainActivity = (MainActivity) activity;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach; a non-MainActivity host leaves mainActivity null, so the
        // reset is skipped.
        if (mainActivity != null) {
            mainActivity.resetControlVocal();
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_portrait_control, container, false);
        // Each cast requires the layout id to name a view of exactly that control class.
        controlDownPackage = (ControlDownPackage) mRoot.findViewById(R.id.controlDownPackage);
        controlVocal = (ControlVocal) mRoot.findViewById(R.id.controlVocal);
        controlScore = (ControlScore) mRoot.findViewById(R.id.controlScore);
        controlMute = (ControlMute) mRoot.findViewById(R.id.controlMute);
        controlVolume = (ControlVolume) mRoot.findViewById(R.id.controlVolume);
        controlMicro = (ControlMicro) mRoot.findViewById(R.id.controlMicro);
        // The views are seeded before they are handed over. The activity fields are set before
        // setPortraitControlEvent runs, so that call already sees the views from this inflation.
        if (mainActivity != null) {
            controlVocal.setStatusSinger(MyApplication.selectedAudioTrack);
            controlScore.setstatusScore(MainActivity.mSyncHeader.getScore());
            controlMute.setStatusMute(MainActivity.mSyncHeader.isMuted());
            controlVolume.setLevelVolume(MainActivity.mSyncHeader.getVolume());
            controlMicro.setFlagBlock(MainActivity.iSTATE_CONNECTED);
            mainActivity.controlDownPackage = controlDownPackage;
            mainActivity.controlVocal = controlVocal;
            mainActivity.controlScore = controlScore;
            mainActivity.controlMute = controlMute;
            mainActivity.controlVolume = controlVolume;
            mainActivity.controlMicro = controlMicro;
            mainActivity.setPortraitControlEvent();
        }
        return mRoot;
    }
}

/*
 * Builds the karaoke control panel of the portrait screen, with six round buttons and four
 * sliders. It inflates the layout, gives each control its type, and seeds the controls from static
 * state in MyApplication and MainActivity.mSyncHeader. It then stores every control on the host
 * MainActivity and asks the activity to wire their events through setPortraitControlEvent. All of
 * that setup runs only when the host is a MainActivity. The OnMainListener callbacks do nothing
 * here.
 */
package app.portrait.ControlSetting;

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

public class FragmentControlKaraoke extends BaseFragment{
    private String TAB = "FragmentControlKaraoke";
    /**
     * Holds the host only when it is a MainActivity; otherwise it stays null and onCreateView
     * skips all setup.
     */
    private MainActivity mainActivity = null;

    /**
     * Each control is looked up from the inflated layout and, once configured, is also held by
     * mainActivity, so the activity can drive it after this method returns.
     */
    private ControlBtnSlider ControlBtnSlider_Melody;
    private ControlBtnSlider ControlBtnSlider_Tempo;
    private ControlBtnSlider ControlBtnSlider_Key;
    private ControlBtnSlider ControlBtnSlider_Volume;

    private ControlBtnCircle ControlBtnCircle_Vocal;
    private ControlBtnCircle ControlBtnCircle_Tone;
    private ControlBtnCircle ControlBtnCircle_Score;
    private ControlBtnCircle ControlBtnCircle_Volume;
    private ControlBtnCircle ControlBtnCircle_Dance;
    private ControlBtnCircle ControlBtnCircle_KhieuVu;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // super.onAttach has already cast the host to OnReplyFocusListener; a failure of this
            // second cast is swallowed, leaving mainActivity null.
            mainActivity =  (MainActivity) activity;
        }catch (Exception e){}
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_controlkaraoke, container, false);

        ControlBtnCircle_Vocal = (ControlBtnCircle) view.findViewById(R.id.ControlBtnCircle_Vocal);
        ControlBtnCircle_Tone = (ControlBtnCircle) view.findViewById(R.id.ControlBtnCircle_Tone);
        ControlBtnCircle_Score = (ControlBtnCircle) view.findViewById(R.id.ControlBtnCircle_Score);
        ControlBtnCircle_Volume = (ControlBtnCircle) view.findViewById(R.id.ControlBtnCircle_Volume);
        ControlBtnCircle_Dance = (ControlBtnCircle) view.findViewById(R.id.ControlBtnCircle_Dance);
        ControlBtnCircle_KhieuVu = (ControlBtnCircle) view.findViewById(R.id.ControlBtnCircle_KhieuVu);

        ControlBtnSlider_Melody = (ControlBtnSlider) view.findViewById(R.id.ControlBtnSlider_Melody);
        ControlBtnSlider_Tempo = (ControlBtnSlider) view.findViewById(R.id.ControlBtnSlider_Tempo);
        ControlBtnSlider_Key = (ControlBtnSlider) view.findViewById(R.id.ControlBtnSlider_Key);
        ControlBtnSlider_Volume = (ControlBtnSlider) view.findViewById(R.id.ControlBtnSlider_Volume);

        // Without a MainActivity host the view is still returned, but its controls get no type or
        // value and are not handed to the activity.
        if(mainActivity != null){
            ControlBtnCircle_Vocal.setType(MyApplication.typeBtnCircleSetting.Vocal);
            ControlBtnCircle_Tone.setType(MyApplication.typeBtnCircleSetting.Tone);
            ControlBtnCircle_Score.setType(MyApplication.typeBtnCircleSetting.Score);
            ControlBtnCircle_Volume.setType(MyApplication.typeBtnCircleSetting.Volume);
            ControlBtnCircle_Dance.setType(MyApplication.typeBtnCircleSetting.Dance);
            ControlBtnCircle_KhieuVu.setType(MyApplication.typeBtnCircleSetting.KhieuVu);

            // Vocal, Score and Volume circles start from shared state; Dance and KhieuVu get a
            // type but no value here.
            ControlBtnCircle_Vocal.setValue(MyApplication.selectedAudioTrack);
            ControlBtnCircle_Score.setValue(MainActivity.mSyncHeader.getScore());
            // The circle holds a two-state mute value: 0 when muted, 1 otherwise.
            ControlBtnCircle_Volume.setValue(MainActivity.mSyncHeader.isMuted()?0:1);

            ControlBtnSlider_Melody.setType(MyApplication.typeBtnSliderSetting.Melody);
            ControlBtnSlider_Tempo.setType(MyApplication.typeBtnSliderSetting.Tempo);
            ControlBtnSlider_Key.setType(MyApplication.typeBtnSliderSetting.Key);
            ControlBtnSlider_Volume.setType(MyApplication.typeBtnSliderSetting.Volume);

            ControlBtnSlider_Melody.setLevelValue(MyApplication.selectedMelody);
            ControlBtnSlider_Key.setLevelValue(MyApplication.selectedKey);
            ControlBtnSlider_Tempo.setLevelValue(MyApplication.selectedTempo);

            ControlBtnCircle_Tone.setValue(MyApplication.selectedTone);
            // Mute overrides the stored level: with a volume of 12 the slider shows 12 when
            // unmuted and 0 when muted.
            ControlBtnSlider_Volume.setLevelValue(MainActivity.mSyncHeader.isMuted()?0:MainActivity.mSyncHeader.getVolume());

            // All ten controls are stored on mainActivity before setPortraitControlEvent is
            // called, which is the last step of the setup.
            mainActivity.ControlBtnCircle_Vocal = ControlBtnCircle_Vocal;
            mainActivity.ControlBtnCircle_Tone = ControlBtnCircle_Tone;
            mainActivity.ControlBtnCircle_Score = ControlBtnCircle_Score;
            mainActivity.ControlBtnCircle_Volume = ControlBtnCircle_Volume;
            mainActivity.ControlBtnCircle_Dance = ControlBtnCircle_Dance;
            mainActivity.ControlBtnCircle_KhieuVu = ControlBtnCircle_KhieuVu;

            mainActivity.ControlBtnSlider_Melody = ControlBtnSlider_Melody;
            mainActivity.ControlBtnSlider_Tempo = ControlBtnSlider_Tempo;
            mainActivity.ControlBtnSlider_Key = ControlBtnSlider_Key;
            mainActivity.ControlBtnSlider_Volume = ControlBtnSlider_Volume;
            mainActivity.setPortraitControlEvent();
        }
        return view;
    }

    /**
     * This and every other OnMainListener callback below has an empty body, so key, focus and
     * status events delivered to this fragment change nothing here.
     */
    @Override
    public void OnUpdateStatusSetting() {

    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {

    }

    @Override
    public void OnEnterBack() {

    }

    @Override
    public void OnKeyboardClick(String name) {

    }

    @Override
    public void OnStartFocus(int Pos) {

    }

    @Override
    public void OnClearFocus() {

    }

    @Override
    public void OnOtherKey(int keyCode) {

    }


    @Override
    public void OnKeyEnterDown() {

    }

    @Override
    public void OnKeyEnterUp() {

    }
}

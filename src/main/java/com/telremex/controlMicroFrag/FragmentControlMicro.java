/*
 * Builds the microphone and music sound-control screen from a single layout. Each
 * ControlMicroValue slider and ControlMicroOnOff toggle starts from the shared static structBT_*
 * values in MyApplication. User input leaves by two routes: the toggles and the four option
 * buttons report through OnFragmentControlMicroListener, while every slider change goes straight
 * to MainActivity.OnFragmentControlMicroChangeValue. The host calls back in through OnChangeMKEY
 * and OnSaveConfig to update the screen after it is built. onAttach has to assign mainActivity
 * before onCreateView runs, because view setup and every slider callback use it.
 */
package com.telremex.controlMicroFrag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.karaokeMP4SB.OnMainFragmentControlMicroListener;
import app.telremex.utils.AppSettings;
import app.telremex.utils.CmdNrpn;

import java.util.List;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Screen for a karaoke device's mic and music settings. It implements
 * OnMainFragmentControlMicroListener so the host can push value changes and save notices into the
 * widgets that onCreateView builds.
 */
public class FragmentControlMicro extends BaseFragment implements OnMainFragmentControlMicroListener {

    private String TAB                                  = "FragmentControlMicro";
    private Context context;
    private ImageView imgbackControlMicro;
    private Button ControlMicro_btnSave,ControlMicro_btnReset,ControlMicro_btnUser,ControlMicro_btnDefault;
    /**
     * Starts null and is set in onAttach or by the setter; every call site checks for null, so a
     * missing listener only drops button events.
     */
    private OnFragmentControlMicroListener listener     = null;

    private ControlMicroOnOff ControlMicroOnOffMaster;
    private ControlMicroOnOff ControlMicroOnOffEffect;
    /**
     * Each slider is tied to one ControlMicro_Event in onCreateView. Its callback sends that event
     * back with the new value, so the host can tell the sliders apart without knowing the widget.
     */
    private ControlMicroValue ControlMicroValueMaster,ControlMicroValueEffect,ControlMicroValueDelay,
                                ControlMicroValueMicBass,ControlMicroValueMicTreble,
                                ControlMicroValueMusicBass,ControlMicroValueMusicTreble,ControlMicroValueMusicMidle,ControlMicroValueMusicVolume,
                                ControlMicroValueMicVolume1,ControlMicroValueMicVolume2;

    private LinearLayout controlMicroOnOffLayout;
    private View controlMicroValueMusic_view;

    private MainActivity mainActivity;

    /**
     * Gates the Load User button. It is true when a saved user mic config exists at view creation,
     * or after OnSaveConfig reports a save; while false, that button ignores touches and stays
     * greyed.
     */
    private boolean iSaveConfig = false;

    public FragmentControlMicro() {
        // Required empty public constructor
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type. Slider value changes do
     * not pass through here; they call MainActivity directly.
     */
    public interface OnFragmentControlMicroListener{
        void OnFragmentControlMicroBack();
        void OnClickFragmentControlMicro_btnOnOffMaster(int onoff,MyApplication.ControlMicro_Event event);
        void OnClickFragmentControlMicro_btnOnOffEcho(int onoff,MyApplication.ControlMicro_Event event);
        void OnClickFragmentControlMicro_btnOnOffHowling(int onoff,MyApplication.ControlMicro_Event event);
        void OnClickFragmentControlMicro(int value, String room, MyApplication.ControlMicro_Event event);
        void OnClickFragmentControlMicro_btnOption(String selectOption);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both casts share one try block. A failed cast is swallowed and leaves the fields as they
        // were. If the first cast fails, the second is never reached, so listener is not assigned
        // either.
        try {
            mainActivity = (MainActivity)activity;
            listener = (FragmentControlMicro.OnFragmentControlMicroListener)activity;
        }
        catch (Exception e){

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Replaces whatever onAttach assigned, so a caller can route button events somewhere other
     * than the activity.
     */
    public void setOnFragmentControlMicroListener(OnFragmentControlMicroListener listener){
        this.listener = listener;
    }

    /**
     * These BaseFragment key and focus hooks are intentionally empty; this screen reacts only to
     * touch and click input.
     */
    @Override
    public void OnClearFocus() {

    }

    @Override
    public void OnDirectionKey(KeyEvent event, int keyCode) {

    }
    @Override
    public void OnEnterBack() {

    }

    @Override
    public void OnKeyEnterDown() {

    }

    @Override
    public void OnKeyEnterUp() {

    }

    @Override
    public void OnKeyboardClick(String key) {

    }

    @Override
    public void OnOtherKey(int keyCode) {

    }

    @Override
    public void OnStartFocus(int idFocus) {

    }

    @Override
    public void OnUpdateStatusSetting() {

    }

    @Override
    public void OnChangeConfig() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();

        View v = inflater.inflate(R.layout.fragment_controlmicro, container, false);

        imgbackControlMicro = (ImageView)v.findViewById(R.id.imgbackControlMicro);
        imgbackControlMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only notifies the listener; leaving the screen is up to the host.
                if (listener!=null)
                    listener.OnFragmentControlMicroBack();
            }
        });

        ControlMicro_btnSave = (Button)v.findViewById(R.id.controlMicro_btnSave);
        // Each option button uses a touch listener instead of a click listener to show a pressed
        // look. DOWN switches to the hover background and returns true so the matching UP reaches
        // this listener. UP restores the normal background and sends the option, and any other
        // action returns false.
        ControlMicro_btnSave.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ControlMicro_btnSave.setBackgroundResource(R.drawable.btn_controlmicro_hover);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ControlMicro_btnSave.setBackgroundResource(R.drawable.btn_controlmicro_normal);
                    if(listener != null)
                    {
                        // The option is sent as the localized text of a string resource, not as an
                        // id, so the receiver has to compare against the same resource to tell the
                        // buttons apart.
                        listener.OnClickFragmentControlMicro_btnOption(getResources().getString(R.string.Micro_16));
                    }
                    return true;
                }
                return false;
            }
        });

        ControlMicro_btnDefault = (Button)v.findViewById(R.id.controlMicro_btnLoadDefault);
        ControlMicro_btnDefault.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ControlMicro_btnDefault.setBackgroundResource(R.drawable.btn_controlmicro_hover);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ControlMicro_btnDefault.setBackgroundResource(R.drawable.btn_controlmicro_normal);
                    if(listener != null)
                    {
                        // Same press handling as Save, but reports the Micro_17 string for the
                        // load-default button.
                        listener.OnClickFragmentControlMicro_btnOption(getResources().getString(R.string.Micro_17));
                    }
                    return true;
                }
                return false;
            }
        });

        ControlMicro_btnUser = (Button)v.findViewById(R.id.controlMicro_btnLoadUser);

        // Reads the stored user mic config through mainActivity, which onAttach must have set.
        // Only the list's size is used, to decide whether there is anything to load.
        List listIDLastSong = AppSettings.getInstance(mainActivity.getApplicationContext()).loadConfigMicroUser();
        MyLog.d(TAB, "=size=" + listIDLastSong.size());
        // An empty list means no user config has been saved yet. The button is greyed and
        // iSaveConfig left false, so its touch listener ignores input until OnSaveConfig enables
        // it.
        if(listIDLastSong.size() ==0)
        {
            iSaveConfig = false;
            ControlMicro_btnUser.setBackgroundResource(R.drawable.btn_controlmicro_xam);
            ControlMicro_btnUser.setTextColor(Color.parseColor("#666666"));
        }
        else
        {
            iSaveConfig = true;
        }

        ControlMicro_btnUser.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While iSaveConfig is false, every event returns false, so the button neither
                // shows the hover state nor sends Micro_18. OnSaveConfig can flip the flag later
                // without rebuilding the view.
                if(iSaveConfig)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ControlMicro_btnUser.setBackgroundResource(R.drawable.btn_controlmicro_hover);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ControlMicro_btnUser.setBackgroundResource(R.drawable.btn_controlmicro_normal);
                        if(listener != null)
                        {
                            listener.OnClickFragmentControlMicro_btnOption(getResources().getString(R.string.Micro_18));
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        ControlMicro_btnReset = (Button)v.findViewById(R.id.controlMicro_btnReset);
        ControlMicro_btnReset.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ControlMicro_btnReset.setBackgroundResource(R.drawable.btn_controlmicro_hover);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ControlMicro_btnReset.setBackgroundResource(R.drawable.btn_controlmicro_normal);
                    if(listener != null)
                    {
                        // Same press handling as Save, reporting the Micro_19 string for the reset
                        // button.
                        listener.OnClickFragmentControlMicro_btnOption(getResources().getString(R.string.Micro_19));
                    }
                    return true;
                }
                return false;
            }
        });

        controlMicroOnOffLayout = (LinearLayout)v.findViewById(R.id.controlMicroOnOffLayout);
        ControlMicroOnOffMaster = (ControlMicroOnOff)v.findViewById(R.id.controlMicroOnOffMaster);
        ControlMicroOnOffEffect = (ControlMicroOnOff)v.findViewById(R.id.controlMicroOnOffEffect);

        ControlMicroValueMusicMidle = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMusicMidle);
        controlMicroValueMusic_view = v.findViewById(R.id.controlMicroValueMusic_view);

        // Model 302 gets a reduced layout: the on/off row and the music midle slider are hidden
        // and controlMicroValueMusic_view is shown. In that branch neither toggle gets a click
        // listener, and the midle slider is never initialised.
        if(MyApplication.structBT_Info.getmodel() == 302)
        {
            controlMicroOnOffLayout.setVisibility(View.GONE);
            ControlMicroValueMusicMidle.setVisibility(View.GONE);
            controlMicroValueMusic_view.setVisibility(View.VISIBLE);
        }
        else
        {
            controlMicroOnOffLayout.setVisibility(View.VISIBLE);
            controlMicroValueMusic_view.setVisibility(View.GONE);
            ControlMicroValueMusicMidle.setVisibility(View.VISIBLE);

            // The toggle starts from the shared master on/off value, so it matches what the rest
            // of the app last stored.
            ControlMicroOnOffMaster.setLevelValue(MyApplication.structBT_MASTERValue.getonoff());
            ControlMicroOnOffMaster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the level: 1 becomes 0 and any other value becomes 1. The new value
                    // goes to the widget, the shared struct, the master slider's status and the
                    // listener, in that order. ControlMicroValueMaster is assigned later in
                    // onCreateView, but clicks arrive only after the view is returned, so it is
                    // set by then.
                    int value = (ControlMicroOnOffMaster.getLevelValue() == 1 ? 0 : 1);
                    ControlMicroOnOffMaster.setLevelValue(value);
                    MyApplication.structBT_MASTERValue.setonoff(value);

                    ControlMicroValueMaster.setStatusValue(value);
                    if(listener != null)
                    {
                        listener.OnClickFragmentControlMicro_btnOnOffMaster(value,MyApplication.ControlMicro_Event.Master_onoff);
                    }
                }
            });

            ControlMicroOnOffEffect.setLevelValue(MyApplication.structBT_ECHOValue.getonoff());
            ControlMicroOnOffEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flip as the master toggle, applied to the shared echo state. The value
                    // is pushed to both the delay and effect sliders, since both start from the
                    // echo on/off value.
                    int value = (ControlMicroOnOffEffect.getLevelValue() == 1 ? 0 : 1);
                    ControlMicroOnOffEffect.setLevelValue(value);
                    MyApplication.structBT_ECHOValue.setonoff(value);

                    ControlMicroValueDelay.setStatusValue(value);
                    ControlMicroValueEffect.setStatusValue(value);

                    if(listener != null)
                    {
                        listener.OnClickFragmentControlMicro_btnOnOffEcho(value,MyApplication.ControlMicro_Event.Effect_onoff);
                    }
                }
            });


            // For sliders tied to a toggle, the first argument takes that toggle's on/off value;
            // the others get 0. The label joins two string resources with a space, and the last
            // argument is the event the slider reports back.
            ControlMicroValueMusicMidle.setInit(0, MyApplication.structBT_MUSICValue.getmidle(), getResources().getString(R.string.Micro_3) + " " + getResources().getString(R.string.Micro_7), MyApplication.ControlMicro_Event.Music_Midle);
            ControlMicroValueMusicMidle.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
                @Override
                public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                    // Slider changes skip the listener field and call mainActivity directly,
                    // passing the event type given to setInit unchanged.
                    mainActivity.OnFragmentControlMicroChangeValue(value,type);
                }
            });
        }

        ControlMicroValueMusicBass = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMusicBass);
        // Music bass, treble and volume sliders are set up for every model, unlike the midle
        // slider above.
        ControlMicroValueMusicBass .setInit(0, MyApplication.structBT_MUSICValue.getbass(), getResources().getString(R.string.Micro_3) + " " + getResources().getString(R.string.Micro_6), MyApplication.ControlMicro_Event.Music_bass);
        ControlMicroValueMusicBass.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueMusicTreble = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMusicTreble);
        ControlMicroValueMusicTreble.setInit(0,MyApplication.structBT_MUSICValue.gettreble(), getResources().getString(R.string.Micro_3) + " " + getResources().getString(R.string.Micro_8),MyApplication.ControlMicro_Event.Music_Treble);
        ControlMicroValueMusicTreble.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueMusicVolume = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMusicVolume);
        ControlMicroValueMusicVolume.setInit(0, MyApplication.structBT_MUSICValue.getvol(), getResources().getString(R.string.Micro_3) + " " + getResources().getString(R.string.Micro_5), MyApplication.ControlMicro_Event.Music_vol);
        ControlMicroValueMusicVolume.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueMaster = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMaster);
        // Unlike the music sliders, this one is seeded with the master on/off value, so it starts
        // in the same state as ControlMicroOnOffMaster.
        ControlMicroValueMaster.setInit(MyApplication.structBT_MASTERValue.getonoff(), MyApplication.structBT_MASTERValue.getvol(), getResources().getString(R.string.Micro_1),MyApplication.ControlMicro_Event.Master_vol);
        ControlMicroValueMaster.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueEffect = (ControlMicroValue)v.findViewById(R.id.controlMicroValueEffect);
        // The effect slider's label depends on the model: Micro_2 for model 302 and Micro_13
        // otherwise. Its level and on/off state come from the echo struct either way.
        String nameEffectStr = "";
        if(MyApplication.structBT_Info.getmodel() == 302)
        {
            nameEffectStr = getResources().getString(R.string.Micro_2);
        }
        else
        {
            nameEffectStr = getResources().getString(R.string.Micro_13);
        }

        ControlMicroValueEffect.setInit(MyApplication.structBT_ECHOValue.getonoff(), MyApplication.structBT_ECHOValue.getvol(), nameEffectStr,MyApplication.ControlMicro_Event.Effect_vol);
        ControlMicroValueEffect.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueDelay = (ControlMicroValue)v.findViewById(R.id.controlMicroValueDelay);
        // Delay is seeded from the echo on/off value as well, so the effect toggle governs both
        // this slider and the effect slider.
        ControlMicroValueDelay.setInit(MyApplication.structBT_ECHOValue.getonoff(), MyApplication.structBT_ECHOValue.getdelay(), getResources().getString(R.string.Micro_15),MyApplication.ControlMicro_Event.Effect_delay);
        ControlMicroValueDelay.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueMicBass = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMicBass);
        // Mic bass and treble read from structBT_MICValue and always start with status 0, since no
        // toggle controls them.
        ControlMicroValueMicBass.setInit(0,MyApplication.structBT_MICValue.getbass(), getResources().getString(R.string.Micro_4) + " " + getResources().getString(R.string.Micro_6),MyApplication.ControlMicro_Event.Mic_bass);
        ControlMicroValueMicBass.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueMicTreble = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMicTreble);
        ControlMicroValueMicTreble.setInit(0,MyApplication.structBT_MICValue.gettreble(), getResources().getString(R.string.Micro_4) + " " + getResources().getString(R.string.Micro_8),MyApplication.ControlMicro_Event.Mic_Treble);
        ControlMicroValueMicTreble.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueMicVolume1 = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMicVolume1);
        // The two mic volume sliders read vol1 and vol2 from the same mic struct and report
        // separate events, Mic1_vol and Mic2_vol.
        ControlMicroValueMicVolume1.setInit(0,MyApplication.structBT_MICValue.getvol1(),getResources().getString(R.string.Micro_20),MyApplication.ControlMicro_Event.Mic1_vol);
        ControlMicroValueMicVolume1.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });

        ControlMicroValueMicVolume2 = (ControlMicroValue)v.findViewById(R.id.controlMicroValueMicVolume2);
        ControlMicroValueMicVolume2.setInit(0,MyApplication.structBT_MICValue.getvol2(),getResources().getString(R.string.Micro_21),MyApplication.ControlMicro_Event.Mic2_vol);
        ControlMicroValueMicVolume2.setOnControlMicroValueListener(new ControlMicroValue.OnControlMicroValueListener() {
            @Override
            public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type) {
                mainActivity.OnFragmentControlMicroChangeValue(value,type);
            }
        });
        return v;
    }

    /**
     * Host-pushed change for the key in value, with the new level in status. Only case 24642 is
     * handled, and only the slider's displayed level changes; structBT_MUSICValue is not written
     * here.
     */
    @Override
    public void OnChangeMKEY(int value , int status)
    {
        switch(value)
        {
            case 24642://music volume
                // With the BLE flag set, the level is applied at once, whatever the model.
                if(MyApplication.flagBluetoothBLE)
                {
                    ControlMicroValueMusicVolume.setLevelValue(status);
                    return;
                }

                // Without that flag, the level is applied only if the model passes
                // checkModel_BLE_KS and flagBluetoothBLE_SP is set; otherwise the event falls
                // through and is ignored.
                if(CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()))
                {
                    if(MyApplication.flagBluetoothBLE_SP)
                    {
                        ControlMicroValueMusicVolume.setLevelValue(status);
                        return;
                    }
                }

                break;
        }
    }

    @Override
    public void OnSaveConfig() {
        // Runs once per view: after the first call the flag is true, so later calls do nothing.
        // The button gets the normal background and orange text in place of the grey used when no
        // config existed.
        if(!iSaveConfig)
        {
            iSaveConfig = true;
            ControlMicro_btnUser.setBackgroundResource(R.drawable.btn_controlmicro_normal);
            ControlMicro_btnUser.setTextColor(Color.parseColor("#ff4e00"));
        }
    }
}

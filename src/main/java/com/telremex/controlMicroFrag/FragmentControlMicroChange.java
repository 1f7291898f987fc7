/*
 * Edits one sound value on its own screen. It reads a title, a starting level and an event type
 * from the fragment arguments and hands them to a ControlMicroVolume widget. That widget's change
 * and back events are relayed to the host activity, and every change is tagged with the type taken
 * from the arguments.
 */
package com.telremex.controlMicroFrag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentControlMicroChange extends BaseFragment implements ControlMicroVolume.OnControlMicroVolumeListener {

    private String TAB                                  = "FragmentControlMicroChange";
    private Context context;
    private OnFragmentControlMicroChangeListener listener  = null;

    private ControlMicroVolume controlMicroVolume;
    private int levelValue = 0;
    private String title  = "";
    private MainActivity mainActivity;

    private MyApplication.ControlMicro_Event type;

    public FragmentControlMicroChange() {
        // Required empty public constructor

    }

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface OnFragmentControlMicroChangeListener{
        void OnFragmentControlMicroChangeValue(int value, MyApplication.ControlMicro_Event type);
        void OnFragmentControlMicroChangeBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // As in FragmentControlMicro, a failed cast is swallowed and listener stays null, so
        // events from this screen are then silently dropped.
        try {
            mainActivity = (MainActivity)activity;
            listener = (FragmentControlMicroChange.OnFragmentControlMicroChangeListener)activity;
        }
        catch (Exception e){

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();

        View v = inflater.inflate(R.layout.fragment_controlmicro_edit, container, false);

        // With no arguments, title stays empty, levelValue stays 0 and type stays null.
        Bundle arg = getArguments();
        if(arg != null)
        {
            title = arg.getString("title");
            levelValue = arg.getInt("value");

            // "type" must hold the enum's ordinal. A missing key reads as 0 and selects
            // values()[0], and an ordinal outside the enum throws.
            int nvalue = arg.getInt("type");
            type = MyApplication.ControlMicro_Event.values()[nvalue];
        }

        controlMicroVolume = (ControlMicroVolume)v.findViewById(R.id.controlVolume);
        controlMicroVolume.setOnControlMicroVolumeListener(this);
        // The title and type must be set before the level so the widget has its label when the
        // starting value is applied.
        controlMicroVolume.settitle(title,type);
        controlMicroVolume.setLevelVolume(levelValue);

        return v;
    }

    @Override
    public void OnControlMicroVolumeChange(int value,String name) {
        if(listener != null)
        {
            listener.OnFragmentControlMicroChangeValue(value,type);
        }
    }

    @Override
    public void OnControlMicroVolumeBack() {
        // Leaving this screen is left to the host; this only forwards the widget's back event.
        if(listener != null)
        {
            listener.OnFragmentControlMicroChangeBack();
        }
    }

}

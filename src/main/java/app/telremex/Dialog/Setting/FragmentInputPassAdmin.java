/*
 * A settings screen that collects the admin passcode one digit at a time from remote keys or the
 * on-screen keyboard. Each key writes into the focused box of GroupInputPassAdmin, moves focus,
 * and calls checkPassword. When the joined boxes match MainActivity.mDevice.adminPass,
 * listenerRelpy is asked to change to the next settings fragment. The red error note appears only
 * when a confirmed entry is wrong, and the next key turns it back to the neutral note. onAttach
 * must run before onCreateView, because context is needed there for resources and fonts.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.KeyObject;
import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.ColorLyric.MagicTextView;
import vn.com.telremex.cloudkaraoke.R;

public class FragmentInputPassAdmin extends BaseFragment {
    private final String TAB ="FragmentInputPassAdmin";
    private IBaseFragment listener;
    private Context context = null;
    private GroupInputPassAdmin viewGroup;
    private TitleHelpSetting titleHelpSetting;
    private MagicTextView noteInputPassAdmin;
    boolean iValidAdmin;

    private MainActivity mainActivity;
    public FragmentInputPassAdmin() {
        iValidAdmin =false;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        context = getActivity().getApplicationContext();
        listener = (IBaseFragment) activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLog.e(TAB,"onCreateView : ");
        View rootView = inflater.inflate(R.layout.fragment_inputpassadmin, container, false);
        viewGroup = (GroupInputPassAdmin)rootView.findViewById(R.id.groupInputPassAdmin);

        noteInputPassAdmin = (MagicTextView)rootView.findViewById(R.id.NoteInputPassAdmin);
        setFontLyrics(noteInputPassAdmin);
        setTextNote(0);

        titleHelpSetting = (TitleHelpSetting)rootView.findViewById(R.id.TitleHelpSetting);
        showGuideline();
        return rootView;
    }
    //=============MyOnKeyDown==========
    @Override
    public void OnDirectionKey(KeyEvent event,int arrow) {
        MyLog.d(TAB ,"=OnDirectionKey=event=" + arrow);
        switch (arrow){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                viewGroup.getLeftChildFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                viewGroup.getRightChildFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                viewGroup.getBottomChildFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                viewGroup.getTopChildFocus();
                break;
        }
    }

    @Override
    public void OnOtherKey(int currentkey) {
        MyLog.d(TAB ,"=OnOtherKey=event=" + currentkey);
        // A digit fills the focused box and is checked at once with iEnter false, so a mismatch
        // shows no error. Focus then moves right. A correct full code therefore opens the next
        // screen without Enter being pressed.
        if (KeyObject.isNumericKey(currentkey)) {
            viewGroup.setTextFocusChildView(KeyObject.getAsciiCharacterFromCode(currentkey)+"");
            checkPassword(false);
            viewGroup.getRightChildFocus();
        } else if (currentkey == KeyEvent.KEYCODE_DEL) {
            viewGroup.clearTextAllChildView();
        }
        // Once the error note is showing, any key press puts the neutral note back.
        if(noteInputPassAdmin.getText().equals(context.getResources().getString(R.string.setting_InputPassAdmin_note2))){
            setTextNote(0);
        }
    }

    @Override
    public void OnKeyEnterDown() {
        MyLog.d(TAB ,"=OnKeyEnterDown==");

    }

    @Override
    public void OnKeyEnterUp() {
        // Releasing Enter is a confirmed attempt, so a mismatch here shows the error note. The "@"
        // keyboard key also comes through this method.
        checkPassword(true);
    }

    private void checkPassword(boolean iEnter ){
        String pass = viewGroup.getAllInputPassAdmin();
        MyLog.d(TAB ,"=checkPassword==");
        // The boxes are joined by getAllInputPassAdmin and compared as a string with adminPass
        // converted to text. For example, boxes 1, 2, 3 and 4 give "1234", which must equal the
        // stored value exactly.
        if(pass.equals(MainActivity.mDevice.adminPass+"")){
            if (listenerRelpy != null) {
                listenerRelpy.OnChangeFragment(getNameFragment(), "",
                        context.getResources().getString(R.string.setting_Hight_InputPassAdmin));
            }
        }
        else{
            if(iEnter)setTextNote(1);
        }


    }
    //=============MyBehavior==========

    @Override
    public void OnKeyboardClick(String key) {
        MyLog.d(TAB ,"=OnKeyboardClick=key=" + key);
        if(key.equals("FIRST")) {
            return;
        }else if(key.equals("@")){
            OnKeyEnterUp();
            return;
        }else if(key.equals("CLEAR")){
            // When the joined input is exactly "____", focus goes to child 1 and no text changes.
            if(viewGroup.getAllInputPassAdmin().equals("____")){
                viewGroup.setFocusChildView(1);
                return;
            }
            // If the focused box already holds the default text, focus steps left first. The
            // default text then lands on the previous box, so repeated CLEAR presses erase
            // backwards.
            if(viewGroup.getTextFocusChildView().equals(context.getResources().getString(R.string.setting_InputPassAdmin_default))){
                viewGroup.getLeftChildFocus();
            }
            viewGroup.setTextFocusChildView(context.getResources().getString(R.string.setting_InputPassAdmin_default));
        }else if(key.equals("CLEARALL")){
            viewGroup.clearTextAllChildView();
        }else {
            viewGroup.setTextFocusChildView(key);
            checkPassword(false);
            viewGroup.getRightChildFocus();
        }
        // Every path that does not return early resets the note to the neutral message.
        setTextNote(0);
    }

    @Override
    public void OnUpdateStatusSetting() {

    }

    @Override
    public void OnEnterBack() {
        MyLog.d(TAB ,"=OnEnterBack==");

    }

    @Override
    public void OnClearFocus() {

    }

    @Override
    public void OnStartFocus(int position) {

    }

    private void setFontLyrics(TextView textView){
        try {
            // The font is loaded from the app assets. Any failure is swallowed, and the view keeps
            // its current typeface.
            Typeface fontPlain = Typeface.createFromAsset(context.getAssets(), "fonts/" + "ROBOTOBLACK.ttf");
            textView.setTypeface(fontPlain, Typeface.BOLD);

        }
        catch (Exception e) {
        }
    }
    /**
     * Index 1 shows the note2 text in red (244, 67, 54). Any other index shows the note1 text in
     * teal (0, 100, 100).
     */
    private void setTextNote(int index){
        if(index==1){
            noteInputPassAdmin.setTextColor(Color.argb(255, 244, 67, 54));
            noteInputPassAdmin.setText(context.getResources().getString(R.string.setting_InputPassAdmin_note2));
        }else {
            noteInputPassAdmin.setTextColor(Color.argb(255, 0, 100, 100));
            noteInputPassAdmin.setText(context.getResources().getString(R.string.setting_InputPassAdmin_note1));
        }
    }

    protected void showGuideline() {
        MyLog.d(TAB ,"==showGuideline="+getNameFragment());
        // Help slots 2 to 4 of the title bar each get an icon and a hint string.
        titleHelpSetting.setHelp(2,context.getResources().getDrawable(R.drawable.icon_09),context.getResources().getString(R.string.setting_help7));
        titleHelpSetting.setHelp(3,context.getResources().getDrawable(R.drawable.icon_ok),context.getResources().getString(R.string.setting_help2));
        titleHelpSetting.setHelp(4,context.getResources().getDrawable(R.drawable.icon_trolai_tat),context.getResources().getString(R.string.setting_help3));
    }
    private String getNameFragment(){
        return "SETTING_INPUTPASSADMIN";
    }
}

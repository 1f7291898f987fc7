/*
 * Edits the greeting caption on a screen with two text rows (0 and 1) and an on/off row (2) driven
 * by the static MainActivity.flagCauChaoOn. Remote keys, taps and on-screen keyboard commands all
 * move through the shared position and iEditSeting state. Enter on a text row starts editing, keys
 * change the text through OnKeyboardClick, and a second Enter or "@" saves both rows to
 * AppSettings as one caption joined by a newline. A hidden EditText carries system-keyboard input,
 * and its watcher copies each change back into the focused row. The host activity, cast to
 * IBaseFragment, is told of keyboard type and display changes through OnChangeSetting.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.KeyObject;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.AppSettings;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingGreeting extends BaseFragment {
    private final String TAB   = "FragmentSettingGreeting";

    private MainActivity mainActivity;
    private GroupSettingGreeting viewGroup;
    private Context context;
    /**
     * True while a text row is in edit mode; setKeyboard sets it, and saving through Enter or "@"
     * clears it.
     */
    private boolean iEditSeting = false;
    private EditText editText;
    /**
     * Sent as the second argument of OnChangeSetting(0, ...) to report the keyboard type;
     * typeKyBoard holds the last value chosen.
     */
    private int KyBoard_text   = 0;
    private int KyBoard_ABC    = 1;
    private int typeKyBoard    = 0;
    private IBaseFragment listener;
    private TitleHelpSetting titleHelpSetting;
    /**
     * Index of the focused row. It starts at 2, the on/off row, and is forced back to 2 whenever
     * the greeting is off and a text row is picked.
     */
    private int position  = 2;

    @Override
    public void onDestroy() {
        super.onDestroy();

        MyLog.d(TAB, "=onDestroy=iShowKeyboardSystem=" + MyApplication.iShowKeyboardSystem);

        // Hides the system keyboard if it is shown and empties the static greeting copies, which
        // the delayed load in onCreateView fills again.
        hideKeyboardSystem();

        MyApplication.GreetingEdit1 = "";
        MyApplication.GreetingEdit2 = "";
    }

    private void hideKeyboardSystem() {
        // The flag check keeps the hide call from running when no system keyboard was shown;
        // the edit field's own window token is used, so no focused view is needed.
        if (MyApplication.iShowKeyboardSystem == true) {
            MyApplication.iShowKeyboardSystem = false;
            // Dropping focusability keeps the EditText from taking focus again until the
            // "Keyboard" command makes it focusable.
            editText.setFocusable(false);
            MyLog.d(TAB, "====hide keyboard=====");
            // Hide keyboard sau khi setting
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mainActivity = (MainActivity) activity;
        this.context = getActivity().getApplicationContext();
        // The host must implement IBaseFragment as well as being a MainActivity; mainActivity and
        // listener refer to the same object.
        this.listener = (IBaseFragment) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLog.e(TAB, "onCreateView : ");

        View view = inflater.inflate(R.layout.fragment_setting_greeting, container, false);

        viewGroup = (GroupSettingGreeting) view.findViewById(R.id.groupSettingGreeting);

        viewGroup.setOnGroupSettingGreeting(new GroupSettingGreeting.OnGroupSettingGreeting() {
            @Override
            public void OnClickSettingGreeting(int index) {
                MyLog.d(TAB, "=OnClickSettingGreeting=index=" + index + "=position=" + position);

                // With the greeting off, a tap on text row 0 or 1 only moves focus to the on/off
                // row.
                if (MainActivity.flagCauChaoOn == false && index < 2) {
                    position = 2;
                    viewGroup.setFocusChildView(position);
                    return;
                }

                position = index;

                // A tap on row 2 toggles the greeting. A tap on a text row while the greeting is
                // on enters edit mode and loads that row's text into the EditText with the cursor
                // at the end, so system-keyboard typing continues from the existing text.
                if (position == 2) {
                    viewGroup.setFocusChildView(position);
                    FocusDisplaySetting();
                } else {
                    if (MainActivity.flagCauChaoOn == true) {
                        viewGroup.setFocusChildView(position);
                        setKeyboard(position);
                        viewGroup.setEditChildView(position);
                        editText.setText(viewGroup.getTextChildView(position));
                        editText.setSelection(editText.getText().length());
                    }
                }
            }

            @Override
            public void OnClickDelSettingGreeting(int index) {

                MyLog.d(TAB, "=OnClickDelSettingGreeting=index=" + index);
                // && binds tighter than ||, so this branch runs either for a text row while the
                // greeting is off or for row 2 in any state; only the row 2 case toggles.
                if (MainActivity.flagCauChaoOn == false && index < 2 || index == 2) {
                    position = 2;
                    viewGroup.setFocusChildView(position);
                    if (index == 2)
                        FocusDisplaySetting();
                    return;
                }

                position = index;
                // Otherwise, delete on a text row removes its last character through the same
                // CLEAR path as the on-screen keyboard.
                OnKeyboardClick("CLEAR");
            }
        });

        // Runs 300 ms later on a Handler of the creating thread. It reports focus, loads the saved
        // caption into both rows, enables or disables the text rows from the flag and refocuses
        // the current row.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setdataFocus(position);

                String str = AppSettings.getInstance(context).getUserCaption();
                // "Hi\nThere" splits into two parts. "Hi" or "Hi\n" gives one part, since split
                // drops trailing empty strings, so the index 1 read throws and its catch sets row
                // 1 to "".
                String textStrings[] = str.split("\n");

                try {MyApplication.GreetingEdit1 = textStrings[0];} catch (Exception e) {MyApplication.GreetingEdit1 = "";}
                try {MyApplication.GreetingEdit2 = textStrings[1];} catch (Exception e) {MyApplication.GreetingEdit2 = "";}

                viewGroup.setTextChildView(0, MyApplication.GreetingEdit1);
                viewGroup.setTextChildView(1, MyApplication.GreetingEdit2);

                if (MainActivity.flagCauChaoOn == true)
                    viewGroup.setDisableChildView(false);
                else
                    viewGroup.setDisableChildView(true);

                viewGroup.setFocusChildView(position);
            }
        }, 300);


        titleHelpSetting = (TitleHelpSetting) view.findViewById(R.id.TitleHelpSetting);
        showGuideline();

        editText = (EditText) view.findViewById(R.id.SettingEdittext);
        // Every text change, including setText calls made by OnKeyboardClick, is written into the
        // row at the current position, so system-keyboard typing reaches the row with no other
        // handling.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                String str = editText.getText().toString();
                viewGroup.setTextChildView(position, str);
            }
        });

        return view;
    }

    /**
     * Flips the greeting flag and redraws from it. The row at position shows the new state, the
     * text rows are enabled only when on, the keyboard type resets to text, OnChangeSetting(2, 3,
     * true) is sent, and the system keyboard is hidden if shown. Every caller reaches it with
     * position at 2.
     */
    private void FocusDisplaySetting() {
        MainActivity.flagCauChaoOn = !MainActivity.flagCauChaoOn;
        viewGroup.setDisplayChildView(position, MainActivity.flagCauChaoOn);
        MyLog.d(TAB, "=FocusDisplaySetting==");

        if (MainActivity.flagCauChaoOn == true)
            viewGroup.setDisableChildView(false);
        else
            viewGroup.setDisableChildView(true);

        typeKyBoard = KyBoard_text;
        if (listener != null) {
            listener.OnChangeSetting(0, typeKyBoard, true);
            listener.OnChangeSetting(2, 3, true);
        }

        if (MyApplication.iShowKeyboardSystem == true) {
            MyApplication.iShowKeyboardSystem = false;
            editText.setFocusable(false);

            MyLog.d(TAB, "====hide keyboard=====");
            // Hide keyboard sau khi setting
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void OnDirectionKey( final KeyEvent event, final int iKey) {
        MyLog.d(TAB, "=OnDirectionKey=event=" + iKey);

        switch (iKey) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // The view group moves focus itself, and the new row index is read back from it
                // rather than computed here.
                viewGroup.getTopChildFocus();
                position = viewGroup.getPositionFocusChildView();
                // Reaching row 2 reports focus and resets the keyboard type to text; no row text
                // is loaded there.
                if (position == 2) {
                    setdataFocus(position);

                    typeKyBoard = KyBoard_text;
                    if (listener != null)
                        listener.OnChangeSetting(0, typeKyBoard, true);

                    return;
                }

                // While editing, moving to another text row keeps editing: that row enters edit
                // state and its text is loaded into the EditText.
                if (iEditSeting == true) {
                    viewGroup.setEditChildView(position);
                    setKeyboard(position);
                    editText.setText(viewGroup.getTextChildView(position));
                    editText.setSelection(editText.getText().length());
                } else
                    setdataFocus(position);

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // With the greeting off, down is ignored from row 2, so focus stays off the
                // disabled text rows.
                if (position == 2 && MainActivity.flagCauChaoOn == false)
                    return;

                viewGroup.getBottomChildFocus();
                position = viewGroup.getPositionFocusChildView();

                if (iEditSeting == true) {
                    viewGroup.setEditChildView(position);
                    setKeyboard(position);
                    editText.setText(viewGroup.getTextChildView(position));
                    editText.setSelection(editText.getText().length());
                } else
                    setdataFocus(position);

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right only move focus inside the view group; position is left
                // unchanged.
                viewGroup.getLeftChildFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                viewGroup.getRightChildFocus();
                break;
        }
    }

    @Override
    public void OnOtherKey(final int keyCode) {
        if (iEditSeting == true) {
            // The delete key clears the whole row; only digits and letters are typed in.
            if (keyCode == KeyEvent.KEYCODE_DEL)
                OnKeyboardClick("CLEARALL");
            else if (KeyObject.isNumericKey(keyCode) || KeyObject.isCharacterKey(keyCode))
                OnKeyboardClick("" + KeyObject.getAsciiCharacterFromCode(keyCode));
        }
    }

    @Override
    public void OnKeyEnterDown() {
        MyLog.d(TAB, "=OnKeyEnterDown==");
        return;
    }

    @Override
    public void OnKeyEnterUp() {
        MyLog.d(TAB, "=OnKeyEnterUp=iEditSeting=" + iEditSeting + "=position=" + position);

        if (position == 2) {    // Bat/Tat chuc nang
            FocusDisplaySetting();
            return;
        }

        if (iEditSeting == false) { // Chuyen qua trang thai nhap chuc nang
            setKeyboard(position);
            viewGroup.setEditChildView(position);
        } else {
            // A second Enter ends editing: the keyboard type goes back to text, the row leaves
            // edit state, and both rows are saved.
            iEditSeting = false;
            typeKyBoard = KyBoard_text;
            if (listener != null)
                listener.OnChangeSetting(0, typeKyBoard, true);
            viewGroup.clearEditChildView(position);

            setChangeSettingGreeting();
        }
    }

    /**
     * Treats on-screen keyboard output as either a command or text for the focused text row, and
     * does nothing on row 2. Each text change is written to both the row and the EditText, keeping
     * them in step.
     */
    @Override
    public void OnKeyboardClick(String str) {
        MyLog.d(TAB, "=OnKeyboardClick=key=" + str + "=iShowKeyboardSystem=" + MyApplication.iShowKeyboardSystem + "=position=" + position);

        if (position == 2)
            return;

        if (str.equals("@")) {          // Thoat bang Keyboard
            iEditSeting = false;
            typeKyBoard = KyBoard_text;
            if (listener != null)
                listener.OnChangeSetting(0, typeKyBoard, true);
            viewGroup.clearEditChildView(position);
            setChangeSettingGreeting();
        } else if (str.equals("Keyboard")) {          // Bat ban phim System
            // Loads the row text into the EditText, makes it focusable, toggles the soft input and
            // sets the flag that hideKeyboardSystem checks later.
            editText.requestFocus();
            editText.setFocusable(true);
            editText.setText(viewGroup.getTextChildView(position));
            editText.setSelection(editText.getText().length());

            MyLog.d(TAB, "====show keyboard=====");
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            MyApplication.iShowKeyboardSystem = true;

            if (listener != null)
                listener.OnChangeSetting(2, 1, true);       // Hien thi ban phim SYSTEM
        } else if (str.equals("CLEAR")) {                 // Xoa key
            // "Hi" becomes "H"; on "", substring(0, -1) throws and the catch leaves "".
            String _delete = viewGroup.getTextChildView(position);
            try {
                _delete = _delete.substring(0, _delete.length() - 1);
            } catch (Exception ex) {
                _delete = "";
            }
            viewGroup.setTextChildView(position, _delete);
            editText.setText(_delete);
            editText.setSelection(_delete.length());
        } else if (str.equals("CLEARALL")) {
            viewGroup.setTextChildView(position, "");
            editText.setText("");
            editText.setSelection(0);
        } else {    // Nhap ban phim
            String _delete = viewGroup.getTextChildView(position);
            // Input stops once the text reaches 60 characters, so a row holds at most 60
            // characters before further keys are ignored.
            if (_delete.length() >= 60) // gioi han 60 ky tu
                return;

            _delete = _delete + str;
            viewGroup.setTextChildView(position, _delete);
            editText.setText(_delete);
            editText.setSelection(_delete.length());
        }
    }

    /**
     * Saves both rows as one caption "row0\nrow1". For example, "Hi" and "" store "Hi\n", which
     * reloads as row 0 "Hi" and row 1 "". It then sends OnChangeSetting(2, 0, true), reports focus
     * again and hides the system keyboard.
     */
    private void setChangeSettingGreeting() {
        String stringEdit1 = viewGroup.getTextChildView(0);
        String stringEdit2 = viewGroup.getTextChildView(1);
        AppSettings.getInstance(context).setUserCaption(stringEdit1 + "\n" + stringEdit2);

        if (listener != null)
            listener.OnChangeSetting(2, 0, true);

        setdataFocus(position);

        hideKeyboardSystem();
    }

    @Override
    public void OnEnterBack() {
        MyLog.d(TAB, "=OnEnterBack==");
    }

    @Override
    public void OnUpdateStatusSetting() {

        MyLog.d(TAB, "=OnUpdateStatusSetting=flagCauChaoOn=" + MainActivity.flagCauChaoOn);

        // The flag is inverted here and inverted back inside FocusDisplaySetting, so it ends at
        // its entry value while the toggle row, row enablement and keyboard type are redrawn from
        // it.
        MainActivity.flagCauChaoOn = !MainActivity.flagCauChaoOn;
        position = 2;
        viewGroup.setFocusChildView(position);

        FocusDisplaySetting();
    }

    @Override
    public void OnClearFocus() {

    }

    @Override
    public void OnStartFocus(int index) {
    }

    /**
     * Reports the settings title and the title of the given row through the inherited
     * listenerRelpy, and is skipped when that is unset; the parameter shadows the position field.
     */
    private void setdataFocus(final int position) {
        MyLog.d(TAB, "=setdataFocus=index=" + position);
        if (listenerRelpy != null)
            listenerRelpy.OnReplyFocus(context.getResources().getString(R.string.setting_Device_Title),
                    viewGroup.getTextTitle(position));
    }

    /**
     * The first call enters edit mode and sends the ABC keyboard type. Later calls while editing
     * resend it only if the type has since changed, e.g. after moving up to row 2 reset it to text
     * and then moving down to a text row.
     */
    private void setKeyboard(int position) {
        MyLog.d(TAB, "=setKeyboard=position=" + position + "=iEditSeting=" + iEditSeting);

        if (iEditSeting == false) { // Chuyen qua trang thai nhap chuc nang
            iEditSeting = true;

            typeKyBoard = KyBoard_ABC;
            if (listener != null)
                listener.OnChangeSetting(0, typeKyBoard, true);
        } else {
            if (listener != null)
                if (typeKyBoard != KyBoard_ABC) {
                    typeKyBoard = KyBoard_ABC;
                    listener.OnChangeSetting(0, typeKyBoard, true);
                }
        }
    }

    /**
     * Fills help slots 1 to 4, each with an icon and its help text.
     */
    protected void showGuideline() {
        MyLog.d(TAB, "==showGuideline=" + getNameFragment());
        titleHelpSetting.setHelp(1, context.getResources().getDrawable(R.drawable.icon_cancel   ), context.getResources().getString(R.string.setting_help5));
        titleHelpSetting.setHelp(2, context.getResources().getDrawable(R.drawable.icon_move_2), context.getResources().getString(R.string.setting_help1));
        titleHelpSetting.setHelp(3, context.getResources().getDrawable(R.drawable.icon_ok), context.getResources().getString(R.string.setting_help2));
        titleHelpSetting.setHelp(4, context.getResources().getDrawable(R.drawable.icon_trolai_tat), context.getResources().getString(R.string.setting_help4));
    }

    private String getNameFragment() {
        return "SETTING_GREETING";
    }
}

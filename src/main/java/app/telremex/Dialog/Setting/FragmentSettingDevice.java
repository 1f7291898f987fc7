/*
 * An editor for three device fields held in GroupSettingDevice: index 0 is the name, index 1 the
 * connect passcode and index 2 the admin passcode, as setChangeSettingDevice reads them. Up and
 * down keys move focus. The first Enter enters edit mode (iEditSeting) and asks the activity,
 * through OnChangeSetting(0, type, false), for a letter keyboard for the name or a numeric one for
 * the passcodes. A second Enter, or the "@" key, leaves edit mode, copies the three texts into
 * MainActivity.mDevice and reports OnChangeSetting(1, 0, false). position, iEditSeting and
 * typeKyBoard are shared by all the handlers, and the focused field's title is sent through
 * listenerRelpy.
 */
package app.telremex.Dialog.Setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseFragment;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.KeyObject;
import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.cloudkaraoke.R;

public class FragmentSettingDevice extends BaseFragment {
    private final String TAB ="FragmentSettingDevice";
    private IBaseFragment listener;//dung de bao cho mainactivity thay doi trang thai
    private Context context = null;
    private GroupSettingDevice viewGroup;
    private TitleHelpSetting titleHelpSetting;
    private MainActivity mainActivity;
    public FragmentSettingDevice() {
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        context = getActivity().getApplicationContext();
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        listener = (IBaseFragment) activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLog.e(TAB,"onCreateView : ");
        View rootView = inflater.inflate(R.layout.fragment_setting_device, container, false);
        viewGroup = (GroupSettingDevice)rootView.findViewById(R.id.groupSettingDevice);
        // A tap focuses the field and enters edit mode directly. A tap on the delete icon runs the
        // same CLEAR path as the keyboard for that index.
        viewGroup.setOnGroupSettingDevice(new GroupSettingDevice.OnGroupSettingDevice() {
            @Override
            public void OnClickSettingDevice(int index) {
                MyLog.d(TAB ,"=OnClickSettingDevice=index="+index);
                position=index;
                viewGroup.setFocusChildView(position);
                setKeyboard(position);
                viewGroup.setEditChildView(position);
            }

            @Override
            public void OnClickDelSettingDevice(int index) {
                MyLog.d(TAB ,"=OnClickDelSettingDevice=index="+index);
                position=index;
                OnKeyboardClick("CLEAR");
            }
        });
        // The first focus report is posted 300 ms later on this thread's Handler, so it runs after
        // onCreateView has returned.
        int delay = 300;
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setdataFocus(position);
            }
        }, delay);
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
                // The group decides where focus lands, so position is read back from it. In edit
                // mode, editing follows focus and the keyboard type is updated. Otherwise only the
                // title is reported.
                position = viewGroup.getPositionFocusChildView();
                if(iEditSeting){
                    viewGroup.setEditChildView(position);
                    setKeyboard(position);
                }else{
                    setdataFocus(position);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                viewGroup.getTopChildFocus();
                position = viewGroup.getPositionFocusChildView();
                if(iEditSeting){
                    viewGroup.setEditChildView(position);
                    setKeyboard(position);
                }else{
                    setdataFocus(position);
                }
                break;
        }
    }

    @Override
    public void OnOtherKey(int currentkey) {
        // Keys act only in edit mode. DEL clears the whole field, the name accepts letters and
        // digits, and the passcodes accept digits only.
        if(iEditSeting){
            if(currentkey == KeyEvent.KEYCODE_DEL) {
                OnKeyboardClick("CLEARALL");
            }else if(position==0){
                if(KeyObject.isNumericKey(currentkey)||KeyObject.isCharacterKey(currentkey)) {
                    OnKeyboardClick(""+KeyObject.getAsciiCharacterFromCode(currentkey));
                }
            }else{
                if(KeyObject.isNumericKey(currentkey)) {
                    OnKeyboardClick(""+KeyObject.getAsciiCharacterFromCode(currentkey));
                }
            }
        }
    }

    @Override
    public void OnKeyEnterDown() {
        MyLog.d(TAB ,"=OnKeyEnterDown==");

    }

    @Override
    public void OnKeyEnterUp() {
        MyLog.d(TAB ,"=OnKeyEnterUp=iEditSeting="+iEditSeting);
        // Enter toggles edit mode. Closing it resets the keyboard type to text, tells the
        // listener, and then commits the values.
        if(!iEditSeting){
            setKeyboard(position);
            viewGroup.setEditChildView(position);
        }else {
            iEditSeting=false;
            typeKyBoard = KyBoard_text;
            if(listener!=null) listener.OnChangeSetting(0,typeKyBoard,false);

            viewGroup.clearEditChildView(position);
            setChangeSettingDevice();//cap nhat lai giao dien va cau hinh
        }
    }



    //=============MyBehavior==========

    @Override
    public void OnKeyboardClick(String key) {
        if(key.equals("@")){
            iEditSeting=false;
            typeKyBoard = KyBoard_text;
            if(listener!=null) listener.OnChangeSetting(0,typeKyBoard,false);
            viewGroup.clearEditChildView(position);
            setChangeSettingDevice();//cap nhat lai giao dien va cau hinh
        }
        else if(key.equals("CLEAR")){
            String txt = viewGroup.getTextChildView(position);//position la index cua edit
            String pass;
            if(position==0){
                try {
                    // Drops the last character of the name. On empty text, substring throws and
                    // the result is "".
                    pass = txt.substring(0, txt.length()-1);
                } catch (Exception e) {
                    pass= "";
                }
            }else{
                // Dropping the last digit and zero-padding shifts the passcode right, for example
                // "1234" becomes "123" and then "0123".
                pass = ""+Integer.parseInt(txt.substring(0, txt.length()-1));
                pass= String.format("%04d",Integer.parseInt(pass));//muc dich la lay lai so cu va format lai
            }
            viewGroup.setTextChildView(position,pass);
        }else if(key.equals("CLEARALL")){
            if(position==0){
                viewGroup.setTextChildView(position,"");
            }else{
                // Clearing a passcode leaves four zeros, so it always stays four digits long.
                viewGroup.setTextChildView(position,"0000");
            }
        }else {
            String txt = viewGroup.getTextChildView(position);
            String pass;
            if(position==0) {
                int len=20;//mac dinh 20 ky tu
                // The check runs before appending, so a 20-character name accepts no more
                // characters.
                if(txt.length()>=len) return;
                else{
                    pass = txt+key;
                }
            }else{
                // The first digit is dropped and the key is appended, so the passcode stays four
                // digits and scrolls left. For example, "1234" with 5 gives "2345", and "0000"
                // with 7 gives "0007", then 7, then "0007" again after %04d.
                pass = ""+Integer.parseInt(txt.substring(1,txt.length())+key);
                pass= String.format("%04d",Integer.parseInt(pass));//muc dich la lay lai so cu va format lai;
            }
            viewGroup.setTextChildView(position,pass);
        }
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

    /**
     * iEditSeting is true while a field is being edited. The KyBoard values (0 text, 1 letters, 2
     * digits) are the keyboard types passed to OnChangeSetting. position is the index of the
     * focused or edited field, from 0 to 2.
     */
    private boolean iEditSeting =false;
    private int KyBoard_text =0,KyBoard_ABC=1,// chu ,,,keyPhone
            KyBoard_num =2;//so
    private int typeKyBoard=KyBoard_text;
    private int position=0;


    /**
     * The values are written to mDevice before OnChangeSetting(1, ...) is sent, so the listener
     * sees the new values. The title report then follows.
     */
    private void setChangeSettingDevice(){
        MainActivity.mDevice.name=viewGroup.getTextChildView(0);
        MainActivity.mDevice.connectPass=viewGroup.getTextChildView(1);
        MainActivity.mDevice.adminPass=viewGroup.getTextChildView(2);
        MyLog.d(TAB ,"=setChangeSettingDevice=name="+MainActivity.mDevice.name);
        if(listener!=null) listener.OnChangeSetting(1,0,false);
        setdataFocus(position);
    }

    private void setdataFocus(int position){
        MyLog.d(TAB ,"=setdataFocus=index="+position);
        if (listenerRelpy != null) {
            listenerRelpy.OnReplyFocus(context.getResources().getString(R.string.setting_Device_Title),viewGroup.getTextTitle(position));
        }
    }
    /**
     * Entering edit mode always requests a keyboard. While already editing, a request is sent only
     * when the field type changes between name and passcode, so moving between the two passcodes
     * sends nothing. iEditSeting becomes true even when listener is null.
     */
    private void setKeyboard(int position){
        MyLog.d(TAB ,"=setKeyboard=position="+position+"=iEditSeting="+iEditSeting);
        if(!iEditSeting ){
            iEditSeting =true;
            if(listener!=null) {
                if(position==0)
                    typeKyBoard=KyBoard_ABC;
                else
                    typeKyBoard=KyBoard_num;
                listener.OnChangeSetting(0,typeKyBoard,false);
            }
        }else{
            if(listener!=null) {
                if(position==0){
                    if(typeKyBoard!=KyBoard_ABC){
                        typeKyBoard = KyBoard_ABC;
                        listener.OnChangeSetting(0,typeKyBoard,false);
                    }
                }else{
                    if(typeKyBoard!=KyBoard_num){
                        typeKyBoard = KyBoard_num;
                        listener.OnChangeSetting(0,typeKyBoard,false);
                    }
                }
            }
        }
    }
    protected void showGuideline() {
        MyLog.d(TAB ,"==showGuideline="+getNameFragment());
        // Help slots 1 to 4 of the title bar each get an icon and a hint string.
        titleHelpSetting.setHelp(1,context.getResources().getDrawable(R.drawable.icon_cancel),context.getResources().getString(R.string.setting_help5));
        titleHelpSetting.setHelp(2,context.getResources().getDrawable(R.drawable.icon_move_2),context.getResources().getString(R.string.setting_help1));
        titleHelpSetting.setHelp(3,context.getResources().getDrawable(R.drawable.icon_ok),context.getResources().getString(R.string.setting_help2));
        titleHelpSetting.setHelp(4,context.getResources().getDrawable(R.drawable.icon_trolai_tat),context.getResources().getString(R.string.setting_help4));
    }
    private String getNameFragment(){
        return "SETTING_DEVICE";
    }
}

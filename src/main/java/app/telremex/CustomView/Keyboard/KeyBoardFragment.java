/*
 * Shows an on-screen keyboard in one of three modes at a time: a vertical pager that flips between
 * a letter board and a number board, a separate number pad, or two lines of text. All three key
 * groups pass each key string unchanged to the host activity through OnKeyBoardFragmentListener,
 * which onAttach gets by casting the activity. The request methods switch modes only by changing
 * view visibility. They rely on the views that onCreateView looks up, and those fields stay null
 * until it has run. Pager scroll callbacks clear focus from the board being left, so no key on it
 * stays highlighted.
 */
package app.telremex.CustomView.Keyboard;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.telremex.BaseLayout.VerticalPager;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class KeyBoardFragment extends Fragment {
    /**
     * Log tag, used only by setTextKeyBoard.
     */
    private String TAB = "KeyBoardFragment";

    // fragmentListener
    private OnKeyBoardFragmentListener listener;

    // view
    private VerticalPager verticalPager;
    private LinearLayout layoutKeyboard_txt;
    private TextView keyBoard_txt1;
    private TextView keyBoard_txt2;

    private LinearLayout layoutNumSec;
    private CharKeyBoardGroup charKeyBoardGroup;
    private NumberKeyBoardGroup2 munberKeyGroupSec;
    private NumberKeyBoardGroup numberKeyViewGroup;

    private FirstKeyView firstKeyView;
    private SoftKeyboardView charSoftKeyboardView, numberSoftKeyboardView;

    private boolean isShowCharGroup = false;

    /**
     * If the host does not implement the interface, the cast throws ClassCastException. Before
     * attach the listener is null, which is why the key callbacks check it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement
        // the OnKeyBoardFragmentListener callback interface
        this.listener = (OnKeyBoardFragmentListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard, container, false);

        layoutKeyboard_txt = view.findViewById(R.id.layoutKeyboard_txt);
        keyBoard_txt1 = view.findViewById(R.id.keyBoard_txt1);
        keyBoard_txt2 = view.findViewById(R.id.keyBoard_txt2);

        layoutNumSec = view.findViewById(R.id.layoutNumSec);
        munberKeyGroupSec = view.findViewById(R.id.munberKeyGroupSec);

        charKeyBoardGroup = view.findViewById(R.id.keyBoardViewGroup);
        numberKeyViewGroup = view.findViewById(R.id.munberKeyViewGroup);

        // The letter board, the pager's number board and the separate pad all forward keys the
        // same way, so the host cannot tell which group sent a key.
        charKeyBoardGroup.setOnKeyBoardClickListener(new OnKeyBoardClickListener() {
            @Override
            public void OnKeyBoardClick(String key) {
                if(listener != null){
                    listener.OnClickKeyBoard(key);
                }
            }
        });

        numberKeyViewGroup.setOnKeyBoardClickListener(new OnKeyBoardClickListener() {
            @Override
            public void OnKeyBoardClick(String key) {
                if(listener != null){
                    listener.OnClickKeyBoard(key);
                }
            }
        });

        munberKeyGroupSec.setOnKeyBoardClickListener(new OnKeyBoardClickListener() {
            @Override
            public void OnKeyBoardClick(String key) {
                if(listener != null){
                    listener.OnClickKeyBoard(key);
                }
            }
        });




        verticalPager = (VerticalPager) view.findViewById(R.id.verticalPager);

        // This only acts when iNext is true. The board opposite the child being scrolled to loses
        // focus: scrolling to layoutChar clears the number board, and the reverse. Other child ids
        // are ignored.
        verticalPager.setOnScrollingPagerListener(new VerticalPager.OnScrollingPagerListener() {
            @Override
            public void OnScrolling(View childView, boolean iNext) {
                if(iNext) {
                    int id = childView.getId();
                    switch (id) {
                        case R.id.layoutChar:
                            numberKeyViewGroup.clearHoverChildView();
                            break;
                        case R.id.layoutNumber:
                            charKeyBoardGroup.clearHoverChildView();
                            break;
                    }
                }
            }
        });

        // After the pager settles, the current page index is turned back into its child view. A
        // missing child or an unknown id changes nothing.
        verticalPager.addOnScrollListener(new VerticalPager.OnScrollVerticalPagerListener() {
            @Override
            public void onViewScrollFinished(int currentItem) {
                View childView = verticalPager.getChildAt(currentItem);
                if(childView != null){
                    int id = childView.getId();
                    switch (id) {
                        case R.id.layoutChar:
                            numberKeyViewGroup.clearHoverChildView();
                            break;
                        case R.id.layoutNumber:
                            charKeyBoardGroup.clearHoverChildView();
                            break;
                    }
                }
            }

            // While any scroll is in progress, both boards are cleared, whatever the direction.
            @Override
            public void onScroll(int currentItem) {
                numberKeyViewGroup.clearHoverChildView();
                charKeyBoardGroup.clearHoverChildView();
            }
        });

        CharKeyView viewChar123 = (CharKeyView) view.findViewById(R.id.viewChar123);
        CharKeyView viewNumber123 = (CharKeyView) view.findViewById(R.id.viewNumber123);

        // The "123" key on one page and its twin on the other page move the pager one page down
        // and one page up.
        viewChar123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verticalPager.scrollDown();
            }
        });

        viewNumber123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verticalPager.scrollUp();
            }
        });

        charSoftKeyboardView = (SoftKeyboardView) view.findViewById(R.id.viewCharSoftKeyboard);
        numberSoftKeyboardView = (SoftKeyboardView) view.findViewById(R.id.viewNumberSoftKeyboard);
        firstKeyView = (FirstKeyView) view.findViewById(R.id.layoutKeyboard_FirstKeyView);

        return view;
    }

    /**
     * Number-pad mode hides the pager and the text lines and shows layoutNumSec. firstKeyView is
     * only updated when layoutNumSec was not already visible. A second call with a different flag
     * while this mode is already shown therefore leaves the first-key view as it was.
     */
    public void requestLayoutNumberKeyBoard(boolean iShowFirtKey){
        if(verticalPager != null){
            if(verticalPager.getVisibility() != View.GONE) {
                verticalPager.setVisibility(View.GONE);
            }
        }

        if(layoutNumSec != null){
            if(layoutNumSec.getVisibility() != View.VISIBLE) {
                layoutNumSec.setVisibility(View.VISIBLE);
                if(iShowFirtKey){
                    firstKeyView.setVisibility(View.VISIBLE);
                }else{
                    firstKeyView.setVisibility(View.GONE);
                }
            }
        }

        if(layoutKeyboard_txt != null){
            if(layoutKeyboard_txt.getVisibility() != View.GONE) {
                layoutKeyboard_txt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Full mode shows the pager and hides the other two layouts. It stores the soft-keyboard
     * choice in MyApplication.iShowSoftKeyboard, which NumberKeyBoardGroup reads in onLayout to
     * choose its bottom row. The flag and the toggle views are only updated when verticalPager
     * exists.
     */
    public void requestLayoutFullKeyBoard(boolean iShowSoftKeyboard){
        if(verticalPager != null){
            if(iShowSoftKeyboard){
                MyApplication.iShowSoftKeyboard = true;
                if (charSoftKeyboardView.getVisibility() != View.VISIBLE) {
                    charSoftKeyboardView.setVisibility(View.VISIBLE);
                }

                if (numberSoftKeyboardView.getVisibility() != View.VISIBLE) {
                    numberSoftKeyboardView.setVisibility(View.VISIBLE);
                }

            }else{
                MyApplication.iShowSoftKeyboard = false;
                if (charSoftKeyboardView.getVisibility() != View.GONE) {
                    charSoftKeyboardView.setVisibility(View.GONE);
                }

                if (numberSoftKeyboardView.getVisibility() != View.GONE) {
                    numberSoftKeyboardView.setVisibility(View.GONE);
                }
            }

            if(verticalPager.getVisibility() != View.VISIBLE) {
                verticalPager.setVisibility(View.VISIBLE);
            }
        }

        if(layoutNumSec != null){
            if(layoutNumSec.getVisibility() != View.GONE) {
                layoutNumSec.setVisibility(View.GONE);
            }
        }

        if(layoutKeyboard_txt != null){
            if(layoutKeyboard_txt.getVisibility() != View.GONE) {
                layoutKeyboard_txt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text mode shows only the two text lines and hides the pager and the number pad.
     */
    public void requestLayoutTextKeyBoard(){
        if(verticalPager != null){
            if(verticalPager.getVisibility() != View.GONE) {
                verticalPager.setVisibility(View.GONE);
            }
        }

        if(layoutNumSec != null){
            if(layoutNumSec.getVisibility() != View.GONE) {
                layoutNumSec.setVisibility(View.GONE);
            }
        }

        if(layoutKeyboard_txt != null){
            if(layoutKeyboard_txt.getVisibility() != View.VISIBLE) {
                layoutKeyboard_txt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This sets the two texts without changing visibility. They appear only while text mode is
     * active.
     */
    public void setTextKeyBoard(String str1, String str2){
        MyLog.d(TAB,"=setTextKeyBoard=str1="+str1+"=str2="+str2);
        keyBoard_txt1.setText(str1);
        keyBoard_txt2.setText(str2);
    }

    /**
     * The host receives digits, letters or the group constants such as CLEAR, CLEARALL or "@".
     */
    public interface OnKeyBoardFragmentListener{
         void OnClickKeyBoard(String key);
    }

}

/*
 * Lays out a numeric keypad. The first 12 children form a 3 by 4 grid in row-major order: digits,
 * an OK key and a ClearKeyView. They are followed by a bottom row whose layout depends on the
 * global MyApplication.iShowSoftKeyboard. Children are found only by index, so the inflated layout
 * must provide them in that order and with the expected types, or the casts fail. onLayout sets
 * each child's id to its index and registers this group as its click listener. onClick turns that
 * id back into a key string for the OnKeyBoardClickListener.
 */
package app.telremex.CustomView.Keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class NumberKeyBoardGroup extends ViewGroup implements View.OnClickListener {
    private String TAG = "NumberKeyBoardGroup";

    private final int MAX_COL = 3;
    private final int MAX_ROW = 4;

    private OnKeyBoardClickListener clickListener;

    private int HEIGHT_MARGIN = 0, WIDTH_MARGIN = 10;

    /**
     * These are the strings sent to the listener. OK is "@", not the "OK" shown on the key.
     */
    public final static String CLEARALL = "CLEARALL";
    public final static String CLEAR = "CLEAR";
    public final static String SoftKeyboard = "Keyboard";
    public final static String OK = "@";
    public final static String SPACE = " ";

    /**
     * Grid labels by child index. Index 10 is labelled "OK", and index 11 is the clear key, which
     * gets no label.
     */
    private String[] NAMECODE1 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "OK", CLEAR};
    /**
     * Label for the clear-all key, loaded from resources in initView.
     */
    private String xoa = "";

    public NumberKeyBoardGroup(Context context) {
        super(context);
        initView(context);
    }

    public NumberKeyBoardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NumberKeyBoardGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context){
        xoa = context.getString(R.string.keyboard_xoa);
    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width comes only from the height. For example, a height of 500 gives (int) 260.0 -
        // 10 = 250.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width =  (int) (0.52 * height) - 10;
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();

        // Keys are square. With width 250, child_width = 240 / 3 = 80, left = (250 - 240) / 2 = 5,
        // and with height 500, top = (500 - 80 * 5) / 2 = 50. Five rows are reserved, four for the
        // grid and one for the bottom row, and the block is centred vertically.
        int child_width = (width - WIDTH_MARGIN) / MAX_COL;
        int child_height = (int) (1d * child_width);

        int left = (width - (child_width * MAX_COL)) / 2;
        int top = (height - (child_height * (MAX_ROW + 1))) / 2;

        int right = left + child_width;
        int bottom = top + child_height;

        for (int i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COL; j++) {
                int index = (MAX_COL * i) + j;
                String charKey = NAMECODE1[index];
                View child = getChildAt(index);
                child.setOnClickListener(this);
                // The id equals the index, so onClick can use it to look up NAMECODE1.
                child.setId(index);
                if (charKey.equals(NumberKeyBoardGroup.CLEAR)) {
                    ((ClearKeyView) child).layout(left, top, right, bottom);
                } else {
                    CharKeyView key = ((CharKeyView) child);
                    key.setData(charKey);
                    key.layout(left, top, right, bottom);
                }

                left += child_width;
                right += child_width;

            }

            top += child_height;
            bottom += child_height;

            // Start the next row back at the first column.
            left = (width - (child_width * MAX_COL)) / 2;

            right = left + child_width;
        }

        // After the loop, top and bottom point at the fifth row. In the example above, w = 5 and
        // w2 = 5 + 120 = 125.
        int w = (width - (child_width * MAX_COL)) / 2;
        int w2 = (int) (w + 1.5 * child_width);

        int count = NAMECODE1.length;

        // Without the soft keyboard, ABC (child 12) and clear-all (child 14) each span 1.5
        // columns, and child 13 is not positioned here. With it, ABC, the soft-keyboard toggle
        // (child 13) and clear-all each take one column.
        if(MyApplication.iShowSoftKeyboard == false){
            //ABC
            CharKeyView charABC = (CharKeyView) getChildAt(count);
            charABC.setData("ABC");
            charABC.layout(w, top, w2, bottom);

            //Xóa
            View xoaView = getChildAt(count + 2);
            CharKeyView xoaKeyView = (CharKeyView) xoaView;
            xoaKeyView.setData(xoa);
            xoaKeyView.layout( w2, top, (int) (w2 + 1.5 * child_width), bottom);
            xoaView.setId(count + 2);
            xoaView.setOnClickListener(this);
        }else{

            //ABC
            int space_w1 = child_width * 1;
            CharKeyView charABC = (CharKeyView) getChildAt(count);
            charABC.setData("ABC");
            charABC.layout(w, top, w + space_w1, bottom);

            // soft keyboard toggle
            int space_w2 = child_width * 1;
            View charSoftKeyboardView = getChildAt(count + 1);
            SoftKeyboardView  softKeyboardView = (SoftKeyboardView) charSoftKeyboardView;
            softKeyboardView.layout(w + space_w1, top, w + space_w1 + space_w2 , bottom);
            softKeyboardView.setOnClickListener(this);
            softKeyboardView.setId(count + 1);
            softKeyboardView.setOnClickListener(this);
            // Move w2 to the end of the second cell, so clear-all takes the third.
            w2 = w + space_w1 + space_w2;

            //Xoa
            View xoaView = getChildAt(count + 2);
            CharKeyView xoaKeyView = (CharKeyView) xoaView;
            xoaKeyView.setData(xoa);
            xoaKeyView.layout( w2, top, w2 + child_width, bottom);
            xoaView.setId(count + 2);
            xoaView.setOnClickListener(this);

        }

    }

    /**
     * Id mapping: 11 sends CLEAR, 14 sends CLEARALL, 13 sends SoftKeyboard, and 10 sends "@". Any
     * other id indexes NAMECODE1 directly, so tapping child 9 sends "0".
     */
    @Override
    public void onClick(View v) {
        if(clickListener != null && v != null){
            int id = v.getId();
            MyLog.e("CharKeyGroup", NAMECODE1.length + " : " + id + "");
            if (id == NAMECODE1.length - 1) {
                clickListener.OnKeyBoardClick(NumberKeyBoardGroup.CLEAR);

            } else if (id == NAMECODE1.length + 2) {

                clickListener.OnKeyBoardClick(NumberKeyBoardGroup.CLEARALL);

            } else if (id == NAMECODE1.length + 1) {
                clickListener.OnKeyBoardClick(NumberKeyBoardGroup.SoftKeyboard);

            } else if (id == NAMECODE1.length - 2) {
                clickListener.OnKeyBoardClick(NumberKeyBoardGroup.OK);
            } else {
                clickListener.OnKeyBoardClick(NAMECODE1[id]);
            }
        }

    }

    /**
     * Focus is cleared on every grid child, skipping nulls. It is then cleared on children 12, 13
     * and 14: the ABC key, the soft-keyboard toggle and the clear-all key, which must exist.
     */
    public void clearHoverChildView(){
        for (int i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COL; j++) {
                int index = (MAX_COL * i) + j;
                View child = getChildAt(index);
                if(child != null){
                    child.clearFocus();
                }
            }
        }

        int count = NAMECODE1.length;
        View viewOK = getChildAt(count);
        View viewXoa = getChildAt(count + 2);

        viewOK.clearFocus();
        getChildAt(count + 1).clearFocus();
        viewXoa.clearFocus();
    }
}

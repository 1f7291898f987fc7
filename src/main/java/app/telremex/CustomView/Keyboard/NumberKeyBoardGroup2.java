/*
 * A numeric keypad with the same 3 by 4 grid, sizing and id-as-index scheme as
 * NumberKeyBoardGroup. Its bottom row does not depend on the global soft-keyboard flag. A
 * FirstKeyView (child 14) spans the first 1.5 columns, and a clear-all key (child 13) spans the
 * rest. Child 12 only receives the label ABC. In place of the soft-keyboard toggle, onClick
 * reports FIRST when the first key is pressed.
 */
package app.telremex.CustomView.Keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class NumberKeyBoardGroup2 extends ViewGroup implements View.OnClickListener {
    private final int MAX_COL = 3;
    private final int MAX_ROW = 4;

    private OnKeyBoardClickListener clickListener;

    private int HEIGHT_MARGIN = 0, WIDTH_MARGIN = 10;

    public final static String CLEARALL = "CLEARALL";
    public final static String CLEAR = "CLEAR";
    /**
     * Sent when the FirstKeyView is pressed.
     */
    public final static String FIRST = "FIRST";
    public final static String OK = "@";
    public final static String SPACE = " ";

    /**
     * Same row-major order as in NumberKeyBoardGroup: index 10 sends "@", and index 11 is the
     * ClearKeyView.
     */
    private String[] NAMECODE1 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "OK", CLEAR};

    public NumberKeyBoardGroup2(Context context) {
        super(context);
        initView(context);
    }

    public NumberKeyBoardGroup2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NumberKeyBoardGroup2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context){

    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a height of 500 gives a width of 250, so each key is 80 pixels square.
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

        int child_width = (width - WIDTH_MARGIN) / MAX_COL;
        int child_height = (int) (1d * child_width);

        int left = (width - (child_width * MAX_COL)) / 2;
        // Five rows are reserved so the bottom row fits under the grid.
        int top = (height - (child_height * (MAX_ROW + 1))) / 2;

        int right = left + child_width;
        int bottom = top + child_height;

        for (int i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COL; j++) {
                int index = (MAX_COL * i) + j;
                String charKey = NAMECODE1[index];
                View child = getChildAt(index);
                child.setOnClickListener(this);
                // The id is the index, so onClick can look up NAMECODE1[id] for digits.
                child.setId(index);
                if (charKey.equals(NumberKeyBoardGroup2.CLEAR)) {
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

            left = (width - (child_width * MAX_COL)) / 2;

            right = left + child_width;
        }

        // After the loop, top and bottom mark the fifth row. w is its left edge, and w2 is 1.5
        // columns further right.
        int w = (width - (child_width * MAX_COL)) / 2;
        int w2 = (int) (w + 1.5 * child_width);

        int count = NAMECODE1.length;

        CharKeyView charABC = (CharKeyView) getChildAt(count);
        charABC.setData("ABC");

        View xoaView = getChildAt(count + 1);
        CharKeyView xoaKeyView = (CharKeyView) xoaView;
        // The label is read from resources on every layout pass.
        xoaKeyView.setData(getResources().getString(R.string.keyboard_xoa));
        xoaKeyView.layout( w2, top, (int) (w2 + 1.5 * child_width), bottom);
        xoaView.setId(count + 1);
        xoaView.setOnClickListener(this);

        // The FirstKeyView takes the left 1.5 columns, where NumberKeyBoardGroup places ABC.
        View firtKeyView = getChildAt(count + 2);
        FirstKeyView firstKeyView = (FirstKeyView) firtKeyView;
        firstKeyView.layout(w, top, w2, bottom);
        firtKeyView.setId(count + 2);
        firtKeyView.setOnClickListener(this);

    }

    /**
     * Id mapping: 11 sends CLEAR, 13 sends CLEARALL, 14 sends FIRST, and 10 sends "@". The ids for
     * the clear-all key differ between the two groups: 13 here, 14 in NumberKeyBoardGroup.
     */
    @Override
    public void onClick(View v) {
        if(clickListener != null && v != null){
            int id = v.getId();
            MyLog.e("CharKeyGroup", NAMECODE1.length + " : " + id + "");
            if (id == NAMECODE1.length - 1) {
                clickListener.OnKeyBoardClick(NumberKeyBoardGroup2.CLEAR);

            } else if (id == NAMECODE1.length + 1) {

                clickListener.OnKeyBoardClick(NumberKeyBoardGroup2.CLEARALL);

            } else if (id == NAMECODE1.length + 2) {
                clickListener.OnKeyBoardClick(NumberKeyBoardGroup2.FIRST);

            } else if (id == NAMECODE1.length - 2) {
                clickListener.OnKeyBoardClick(NumberKeyBoardGroup2.OK);
            } else {
                clickListener.OnKeyBoardClick(NAMECODE1[id]);
            }
        }

    }

    /**
     * Only the 12 grid children are cleared. The clear-all key and the FirstKeyView keep their
     * focus.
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
    }
}

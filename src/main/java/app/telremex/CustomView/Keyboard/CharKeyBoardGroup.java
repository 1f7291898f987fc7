/*
 * Lays out a letter keyboard as a fixed grid of child key views followed by one bottom row, and
 * turns taps on those children into key strings for an OnKeyBoardClickListener. onLayout positions
 * children by index: children 0–27 follow NAMECODE1 in 7 rows of 4, children 28–31 form the bottom
 * row, and each child's id is set to its index. onClick reads that id back to choose the string,
 * so children must already be added in this order and be of the cast types.
 * MyApplication.iShowSoftKeyboard decides whether child 29 is laid out, in onLayout and
 * clearHoverChildView alike.
 */
package app.telremex.CustomView.Keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class CharKeyBoardGroup extends ViewGroup implements View.OnClickListener {
    private String TAG = "CharKeyBoardGroup";

    /**
     * Strings handed to the listener by onClick; OK is sent as "@" even though the grid key at
     * index 26 is labelled "OK".
     */
    public static final String CLEAR = "CLEAR";
    public static final String CLEARALL = "CLEARALL";
    public static final String OK = "@";
    public static final String SPACE = " ";
    public static final String FIRST = "FIRST";
    public static final String SoftKeyboard = "Keyboard";

    private OnKeyBoardClickListener clickListener;

    /**
     * MAX_COL * MAX_ROW must equal NAMECODE1.length (4 * 7 = 28), since onLayout reads
     * NAMECODE1[index] and a child for every grid cell.
     */
    private final int MAX_COL = 4;
    private final int MAX_ROW = 7;

    private int HEIGHT_MARGIN = 0;
    /**
     * Subtracted once from the measured width and again from the width that key sizes are derived
     * from.
     */
    private int WIDTH_MARGIN = 10;

    /**
     * Grid labels in row-major order; each entry's position is also its child index and view id,
     * and onClick finds the last two entries by position.
     */
    private String[] NAMECODE1 = {
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",

            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z",

            "OK",
            CLEAR,
    };

    /**
     * Label for the last bottom-row key, read from a string resource in initView.
     */
    private String xoa = "";

    public CharKeyBoardGroup(Context context) {
        super(context);
        initView(context);
    }

    public CharKeyBoardGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
    public CharKeyBoardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        xoa = context.getString(R.string.keyboard_xoa);
    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is ignored: width becomes 0.52 of the given height less
        // WIDTH_MARGIN, e.g. height 800 gives (int)416.0 - 10 = 406.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int w = (int) (0.52 * h) - WIDTH_MARGIN;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int collum = MAX_COL;
        int row = MAX_ROW;

        int width = this.getWidth();
        int height = this.getHeight();

        // Four key widths plus a tenth of one fill the width after the margin, and keys are nearly
        // square; e.g. width 406 gives w = (int)(396 / 4.1) = 96 and h = (int)(0.9905 * 96) = 95.
        int w = (int)((width - WIDTH_MARGIN)/ (collum + 0.1));
        int h = (int) (0.9905 * w);

        // The grid plus the bottom row, eight rows of h, is centred on both axes; for 406 x 800
        // with w = 96 and h = 95 this gives offset_x = (406 - 384) / 2 = 11 and offset_y = (800 -
        // 760) / 2 = 20.
        int offset_x = (width - collum * w)/2;
        int offset_y = (height - (row + 1) * h)/2;

        // Child positions are relative to this group, so neither x nor y adds the group's own
        // position within its parent.
        int l = offset_x;
        int t = offset_y;
        int r = l + w;
        int b = t + h;

        // Row-major walk: index = i * 4 + j ties each cell to the same NAMECODE1 entry, child and
        // id, e.g. row 6, column 3 is index 27, the CLEAR key.
        for(int i = 0;i < row;i++) {
            l = offset_x;
            r = l + w;
            for (int j = 0; j < collum; j++) {
                int index = i * collum + j;
                String code = NAMECODE1[index];

                View view = this.getChildAt(index);
                // Listener and id are reassigned on every layout pass; the id is what onClick uses
                // to tell keys apart.
                view.setOnClickListener(this);
                view.setId(index);
                // Only the CLEAR entry is expected to be a ClearKeyView and every other grid child
                // a CharKeyView; a child of another type throws ClassCastException at the cast.
                if(code.equals(CLEAR)) {
                    ((ClearKeyView)view).layout(l, t, r, b);
                }
                else {
                    CharKeyView ckv = (CharKeyView) view;
                    ckv.setData(code);
                    ckv.layout(l, t, r, b);
                }
                l += w;
                r = l + w;
            }

            // After the loop t and b sit on the eighth row, which the bottom-row code below
            // reuses.
            t += h;
            b += h;
        }

        int index = 0;
        // Bottom-row children start right after the grid, at index 28.
        index = NAMECODE1.length;

        l = offset_x;
        // Default first-key width of 1.25 w, kept by the branch without the soft keyboard key and
        // replaced by w in the other branch.
        r = (int) (l + 1.25 * w);

        // Both branches give children 28, 30 and 31 the same ids, so onClick's mapping does not
        // depend on this flag; only child 29 is laid out or left out.
        if(MyApplication.iShowSoftKeyboard) {
            View softKeyboard = this.getChildAt(index);
            r = l + w;

            CharKeyView FirstView = (CharKeyView) softKeyboard;
            FirstView.setData("123");
            FirstView.layout(l, t, r, b);
            softKeyboard.setId(index++);

            l = r;
            r = l + w;

            View sk = this.getChildAt(index);
            SoftKeyboardView spkvBase = (SoftKeyboardView) sk;
            spkvBase.layout(l, t, r, b);

            sk.setOnClickListener(this);
            sk.setId(index++);

            float xKeyOk = 1.5f;
            l = r;
            r = l + w * 1;

            sk.setOnClickListener(this);

            View spaceBase = this.getChildAt(index);

            SpaceKeyView spkv = (SpaceKeyView) spaceBase;
            spkv.layout(l, t, r, b);

            spaceBase.setOnClickListener(this);
            spaceBase.setId(index++);

            l = r;
            // Casting xKeyOk to int makes this w * 1, so here the four bottom keys are each w wide
            // and together span the same 4 w as the grid.
            r = l + w *  (int)xKeyOk;

            View viewXoa = this.getChildAt(index);

            CharKeyView ckv = (CharKeyView) viewXoa;
            ckv.layout(l, t, r, b);
            ckv.setData(xoa);

            viewXoa.setId(index++);
            viewXoa.setOnClickListener(this);
        }
        else {
            View first = this.getChildAt(index);

            CharKeyView FirstView = (CharKeyView) first;
            FirstView.setData("123");
            FirstView.layout(l, t, r, b);
            first.setId(index++);
            // the soft keyboard key is skipped when it is not shown
            index++;

            l = r;
            r = (int) (l + 1.25 * w);

            View spaceBase = this.getChildAt(index);
            SpaceKeyView spkv = (SpaceKeyView) spaceBase;
            spkv.layout(l, t, r, b);

            spaceBase.setOnClickListener(this);
            spaceBase.setId(index++);

            float xKeyOk = 1.5f;
            l = r;
            // Without the soft keyboard key the row is 1.25 w + 1.25 w + 1.5 w = 4 w, the grid's
            // span; with w = 96 and l starting at 11 the right edges are 131, 251 and 395.
            r = (int) (l + w * xKeyOk);

            View viewXoa = this.getChildAt(index);

            CharKeyView ckv = (CharKeyView) viewXoa;
            ckv.layout(l, t, r, b);
            ckv.setData(xoa);

            viewXoa.setId(index++);
            viewXoa.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent without a listener; the id set in onLayout picks the string.
        if(clickListener != null) {
            if(v != null) {
                int id = v.getId();

                MyLog.e("CharKeyGroup", NAMECODE1.length + " : " + id);

                // With NAMECODE1.length = 28: id 27 sends CLEAR, 31 (the xoa key) CLEARALL, 30
                // SPACE, 29 SoftKeyboard, 26 OK ("@"), and ids 0–25 the letter at that index, e.g.
                // id 2 sends "C".
                if(id == NAMECODE1.length-1)
                    clickListener.OnKeyBoardClick(CLEAR);
                else if(id == NAMECODE1.length+3)
                    clickListener.OnKeyBoardClick(CLEARALL);
                else if(id == NAMECODE1.length+2)
                    clickListener.OnKeyBoardClick(SPACE);
                else if(id == NAMECODE1.length+1)
                    clickListener.OnKeyBoardClick(SoftKeyboard);
                else if(id == NAMECODE1.length-2)
                    clickListener.OnKeyBoardClick(OK);
                else
                    clickListener.OnKeyBoardClick(NAMECODE1[id]);
            }
        }
    }

    /**
     * Calls clearFocus on every grid child, which for CharKeyView and ClearKeyView only resets
     * their pressed and hover look, then on the bottom-row children picked by the same flag as
     * onLayout.
     */
    public void clearHoverChildView() {
        View view;
        int collum = MAX_COL;
        int row = MAX_ROW;

        int index = 0;
        for(int i = 0;i < row;i++) {
            for (int j = 0; j < collum; j++) {
                index = i * collum + j;
                view = this.getChildAt(index);
                // Grid children are null-checked, but the bottom-row children below are not,
                // so they must exist.
                if(view != null) {
                    view.clearFocus();
                }
            }
        }

        int _index = NAMECODE1.length;

        if(MyApplication.iShowSoftKeyboard) {
            View first = this.getChildAt(_index);
            View sk = this.getChildAt(_index + 1);
            View spaceBase = this.getChildAt(_index + 2);
            View viewXoa = this.getChildAt(_index + 3);

            first.clearFocus();
            sk.clearFocus();
            spaceBase.clearFocus();
            viewXoa.clearFocus();
        }
        else {
            // Despite its name, sk here holds child 28, the "123" key; child 29 is skipped,
            // matching onLayout.
            View sk = this.getChildAt(_index);
            View spaceBase = this.getChildAt(_index + 2);
            View viewXoa = this.getChildAt(_index + 3);

            sk.clearFocus();
            spaceBase.clearFocus();
            viewXoa.clearFocus();
        }
    }
}

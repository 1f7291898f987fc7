/*
 * Lays out a four-cell passcode entry row above a full-width text view and tracks which cell
 * receives input. onSizeChanged derives the cell size and offsets from the view's size, and the
 * framework calls it before onLayout when the size changes. onLayout places child 0 (the text
 * view) and children 1 to 4 (the cells), links the cells into a focus ring, and on the first pass
 * only fills them with the default string and focuses cell 1. Callers then move focus with
 * setFocusChildView, write or read the focused cell's text, and read the whole entry with
 * getAllInputPassAdmin.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;

import vn.com.telremex.ColorLyric.MagicTextView;
import vn.com.telremex.cloudkaraoke.R;

public class GroupInputPassAdmin extends BaseViewGroup {
    private Context context;

    private int heightGroup, widthGroup;

    private int paddingLeft,paddingTop;
    private int paddingView;
    private int leftGroup,topGroup,bottomGroup,rightGroup;
    /**
     * Side length of each square cell, set to 40% of the group's height; bottomGroup minus
     * topGroup equals it, so cells are as tall as they are wide.
     */
    private int withItem=0;
    /**
     * Guards the one-time default text and focus setup in onLayout, so later layout passes keep
     * what the user typed.
     */
    private boolean cellsInitialized=false;

    private View.OnClickListener listenerGroup;

    public GroupInputPassAdmin(Context context) {
        super(context);
        initView(context);
    }
    public GroupInputPassAdmin(Context context, AttributeSet attrs){
        this(context, attrs,0);
        initView(context);
    }
    public GroupInputPassAdmin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        heightGroup=h;
        widthGroup=w;
        // For h=200 and w=800: withItem=80, topGroup=30, bottomGroup=110,
        // paddingLeft=(800-60-320)/2=210 and paddingTop=(int)(110+16)=126. The four 80-pixel cells
        // with 20-pixel gaps then span 210 to 590, centred in 800.
        withItem=(int)(h* 0.4);
        topGroup=(int)(h* 0.15);
        bottomGroup=withItem+topGroup;
        paddingView=20;

        // Centres a row of four cells and three gaps; if the width is less than 4*withItem+60 the
        // result is negative and the row starts left of the group's edge.
        paddingLeft=(widthGroup-(paddingView*3)-( withItem*4))/2;
        paddingTop=(int)(bottomGroup+(h* 0.08));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cells are placed left to right, each starting paddingView after the previous one ends,
        // all sharing topGroup and bottomGroup; children 1 to 4 must be BaseView instances or the
        // casts throw.
        int x=paddingLeft,y=topGroup,w=x +withItem,h=bottomGroup;
        BaseView item1=(BaseView)getChildAt(1);
        item1.layout(x,y,w,h);
        x=w+paddingView;
        w=x+withItem;

        BaseView item2=(BaseView)getChildAt(2);
        item2.layout(x,y,w,h);
        x=w+paddingView;
        w=x+withItem;

        BaseView item3=(BaseView)getChildAt(3);
        item3.layout(x,y,w,h);

        x=w+paddingView;
        w=x+withItem;

        BaseView item4=(BaseView)getChildAt(4);
        item4.layout(x,y,w,h);

        // Child 0 is the text view, given the full width from paddingTop down to the bottom of the
        // group.
        MagicTextView textvalue=(MagicTextView)getChildAt(0);
        textvalue.layout(0,paddingTop,widthGroup,heightGroup);

        //===set focus
        item1.setViewFocus(item4,null,item2,null);
        // Together with the call above, the neighbours form a ring, so moving past cell 4 returns
        // to cell 1 and moving before cell 1 goes to cell 4.
        item2.setViewFocus(item1,null,item3,null);
        item3.setViewFocus(item2,null,item4,null);
        item4.setViewFocus(item3,null,item1,null);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);

        // Positions 1 to 4 equal the child indexes, so a cell's position can be passed straight to
        // setFocusChildView.
        item1.setPosition(1);
        item2.setPosition(2);
        item3.setPosition(3);
        item4.setPosition(4);
        if(!cellsInitialized)
        {
        cellsInitialized=true;
        item1.setFocusable(true);

        setFocusChild(item1);

        // The first layout pass resets all four cells to the default text and focus to cell 1;
        // later passes keep typed digits and focus.
        ItemInputPassAdmin itemInputPassAdmin=(ItemInputPassAdmin)getChildAt(1);
        itemInputPassAdmin.setValueText(context.getResources().getString(R.string.setting_InputPassAdmin_default)) ;

        itemInputPassAdmin=(ItemInputPassAdmin)getChildAt(2);
        itemInputPassAdmin.setValueText(context.getResources().getString(R.string.setting_InputPassAdmin_default)) ;

        itemInputPassAdmin=(ItemInputPassAdmin)getChildAt(3);
        itemInputPassAdmin.setValueText(context.getResources().getString(R.string.setting_InputPassAdmin_default)) ;

        itemInputPassAdmin=(ItemInputPassAdmin)getChildAt(4);
        itemInputPassAdmin.setValueText(context.getResources().getString(R.string.setting_InputPassAdmin_default)) ;
        }
    }

    @Override
    protected BaseView getDefaultFocusView() {
        // Child 1, the first cell, is the default focus target, the same cell focused on the first
        // layout pass.
        return (BaseView)getChildAt(1);
    }

    /**
     * position is a child index, and only 1 to 4 name a cell; every other cell is made
     * unfocusable. For 0, or 5 and above, all cells lose focus and setFocusChild is not called.
     */
    public void setFocusChildView(int position){
        int count=getChildCount();
        BaseView view=null;
        for(int i=1;i<count;i++)
        {
            BaseView v=(BaseView)getChildAt(i);
            if(i==position)
            {
                v.setFocusable(true);
                view=v;

            }
            else
                v.setFocusable(false);
        }
        if(view!=null)
            setFocusChild(view);


    }

    /**
     * Keeps the last cell that reports focus, so if several are focusable the highest index wins;
     * returns "_" when none is.
     */
    public String getTextFocusChildView(){
        int count=getChildCount();
        BaseView view=null;
        for(int i=1;i<count;i++)
        {
            BaseView v=(BaseView)getChildAt(i);
            if(v.getMyFocusable())
            {
                view=v;
            }
        }
        String text="_";
        if(view!=null)
            text=((ItemInputPassAdmin)view).getValueText();
        return text;
    }

    /**
     * Finds the focused cell the same way as getTextFocusChildView and does nothing if no cell is
     * focusable.
     */
    public void setTextFocusChildView(String text){
        int count=getChildCount();
        BaseView view=null;
        for(int i=1;i<count;i++)
        {
            BaseView v=(BaseView)getChildAt(i);
            if(v.getMyFocusable())
            {
                view=v;
            }
        }

        if(view!=null)
            ((ItemInputPassAdmin)view).setValueText(text);
    }

    /**
     * Resets every cell to the default string and moves focus back to cell 1, the same state as
     * after the first layout pass.
     */
    public void clearTextAllChildView(){
        int count=getChildCount();

        for(int i=1;i<count;i++)
        {
            ItemInputPassAdmin item=(ItemInputPassAdmin)getChildAt(i);
            item.setValueText(context.getResources().getString(R.string.setting_InputPassAdmin_default));
        }
        setFocusChildView(1);
    }

    /**
     * Joins cell texts from child 1 upward, so the result follows the left-to-right cell order;
     * cells still holding the default string contribute it unchanged.
     */
    public String getAllInputPassAdmin(){
        String rs="";
        int count=getChildCount();

        for(int i=1;i<count;i++)
        {
            ItemInputPassAdmin item=(ItemInputPassAdmin)getChildAt(i);
            rs+=item.getValueText();
        }
        return rs;
    }

    /**
     * Overrides the view's setOnClickListener: the listener is kept in listenerGroup and not
     * passed to super.
     */
    public void setOnClickListener(View.OnClickListener listenerGroup) {
        this.listenerGroup=listenerGroup;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action ends by returning true, so this group consumes the whole touch gesture
        // itself.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float x=event.getX();
                float y=event.getY();
                return true;
        }

        return true;
    }


    @Override
    protected void OnBaseViewClick(BaseView view) {

    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadTop() {
        return false;
    }
}

/*
 * Shows three full-width setting rows stacked top to bottom: device name, connect password and
 * admin password. Row clicks and delete clicks go to an OnGroupSettingDevice listener as the row's
 * position. onSizeChanged derives the row height and offsets, and onLayout stacks children 0 to 2,
 * links them into a focus ring, and on the first pass only loads their titles and values from
 * MainActivity.mDevice. Callers then switch focus or edit mode by position and read or write a
 * row's text directly or through the focused row. Row positions equal child indexes 0 to 2
 * throughout.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.cloudkaraoke.R;

public class GroupSettingDevice extends BaseViewSettingGroup {
    private String TAG="GroupSettingDevice";
    private Context context;

    private int heightGroup, widthGroup;

    private int paddingTop;
    private int paddingView;
    private int leftRec,topRec,bottomRec,rightRec;
    private int heigthRec,widthRec;

    private OnGroupSettingDevice listener;
    private View.OnClickListener listenerGroup;
    /**
     * Set on the first layout pass, so device values are loaded only once and later passes keep
     * edited text.
     */
    private boolean isInitLayout=false;
    /**
     * Receives clicks and delete clicks on the device setting items.
     */
    public interface OnGroupSettingDevice{
        /**
         * position is the row's position, 0 to 2, as set in onLayout.
         */
        void OnClickSettingDevice(int position);
        void OnClickDelSettingDevice(int position);
    }

    public GroupSettingDevice(Context context) {
        super(context);
        initView(context);
    }
    public GroupSettingDevice(Context context, AttributeSet attrs){
        this(context, attrs,0);
        initView(context);
    }
    public GroupSettingDevice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnGroupSettingDevice(OnGroupSettingDevice listener) {
        this.listener = listener;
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
        paddingTop=(int)(h* 0.15);
        // For h=600: paddingTop=90 and the row height is 90, so with the 20-pixel gap the rows
        // span 90 to 180, 200 to 290 and 310 to 400, each across the full width.
        heigthRec=(int)(h* 0.15);
        paddingView=20;
        widthRec=(int)(w* 0.3);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rows start at paddingTop, and each later row begins paddingView below the previous row's
        // bottom; children 0 to 2 must be BaseViewSetting instances or the casts throw.
        int x=0,y=paddingTop,w=widthGroup,h=y+heigthRec;

        BaseViewSetting item1=(BaseViewSetting)getChildAt(0);
        item1.layout(x,y,w,h);
        y=h+paddingView;
        h=y+heigthRec;

        BaseViewSetting item2=(BaseViewSetting)getChildAt(1);
        item2.layout(x,y,w,h);
        y=h+paddingView;
        h=y+heigthRec;

        BaseViewSetting item3=(BaseViewSetting)getChildAt(2);
        item3.layout(x,y,w,h);

        //===set focus
        item1.setViewFocus(null,item3,null,item2);
        // With the call above, the rows form a ring, so moving past the last row returns to the
        // first and moving before the first goes to the last.
        item2.setViewFocus(null,item1,null,item3);
        item3.setViewFocus(null,item2,null,item1);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);

        // Positions equal the child indexes, which is what the listener callbacks and
        // getPositionFocusChildView report.
        item1.setPosition(0);
        item2.setPosition(1);
        item3.setPosition(2);
        if(!isInitLayout) {
        isInitLayout=true;
        item1.setFocusable(true);

        setFocusChild(item1);

        ItemSettingDevice itemSettingDevice=(ItemSettingDevice)getChildAt(0);
        // Reads MainActivity.mDevice on the first layout pass, so it must be set before this group
        // is first laid out.
        itemSettingDevice.setValueTextInit(context.getResources().getString(R.string.setting_Device_Titlename), MainActivity.mDevice.name) ;

        itemSettingDevice=(ItemSettingDevice)getChildAt(1);
        // Concatenating with an empty string converts the stored password field to its text form
        // before display.
        itemSettingDevice.setValueTextInit(context.getResources().getString(R.string.setting_Device_TitlePassConnect), ""+MainActivity.mDevice.connectPass) ;

        itemSettingDevice=(ItemSettingDevice)getChildAt(2);
        itemSettingDevice.setValueTextInit(context.getResources().getString(R.string.setting_Device_TitlePassAdmin), ""+MainActivity.mDevice.adminPass) ;
        }

        //===setDelListener
        item1.setOnClickBaseViewSettingListener(new BaseViewSetting.OnClickBaseViewSettingListener() {
            @Override
            public void OnBaseDelSettingClick(BaseViewSetting view) {
                // Delete clicks are forwarded only when a listener is set, and the listener gets
                // the row's position rather than the view.
                if(listener!=null && view!=null)
                {
                    listener.OnClickDelSettingDevice(view.getPosition());
                }
            }
        });
        // The three delete handlers are identical and are created again on every layout pass, not
        // only the first.
        item2.setOnClickBaseViewSettingListener(new BaseViewSetting.OnClickBaseViewSettingListener() {
            @Override
            public void OnBaseDelSettingClick(BaseViewSetting view) {
                if(listener!=null && view!=null)
                {
                    listener.OnClickDelSettingDevice(view.getPosition());
                }
            }
        });
        item3.setOnClickBaseViewSettingListener(new BaseViewSetting.OnClickBaseViewSettingListener() {
            @Override
            public void OnBaseDelSettingClick(BaseViewSetting view) {
                if(listener!=null && view!=null)
                {
                    listener.OnClickDelSettingDevice(view.getPosition());
                }
            }
        });
    }

    @Override
    protected BaseViewSetting getDefaultFocusView() {
        // The default focus target is child 1, the connect password row.
        return (BaseViewSetting)getChildAt(1);
    }

    @Override
    protected void OnBaseViewClick(BaseViewSetting view) {
        // Ordinary clicks reach the listener as the clicked row's position; without a listener
        // they are dropped.
        if(listener!=null && view!=null)
        {
            listener.OnClickSettingDevice(view.getPosition());
        }
    }

    /**
     * Makes only the row at index position focusable and focuses it. An index outside 0 to 2
     * leaves every row unfocusable without calling setFocusChild.
     */
    public void setFocusChildView(int position){
        int count=getChildCount();
        BaseViewSetting view=null;
        for(int i=0;i<count;i++)
        {
            BaseViewSetting v=(BaseViewSetting)getChildAt(i);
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
     * Turns edit mode on for the row at position and off for the rest, so at most one row is in
     * edit mode; an out-of-range position turns every row off. Every child must be an
     * ItemSettingDevice.
     */
    public void setEditChildView(int position){
        int count=getChildCount();
        MyLog.d(TAG,"=setEditChildView=position="+position+"=count="+count);
        for(int i=0;i<count;i++)
        {
            BaseViewSetting v=(BaseViewSetting)getChildAt(i);
            if(i==position)
            {
                ((ItemSettingDevice)v).setEdit(true);

            }
            else
            {
                ((ItemSettingDevice)v).setEdit(false);
            }

        }

    }

    /**
     * Turns off edit mode for this one row only; position must be 0 to 2, because getChildAt
     * returns null outside the child range and the cast result is then dereferenced.
     */
    public void clearEditChildView(int position){
        BaseViewSetting v=(BaseViewSetting)getChildAt(position);
        ((ItemSettingDevice)v).setEdit(false);


    }

    /**
     * Returns the position of the first row that reports focus; when none does it also returns 0,
     * which reads the same as the first row.
     */
    public int getPositionFocusChildView(){
        int count=getChildCount();
        for(int i=0;i<count;i++)
        {
            BaseViewSetting v=(BaseViewSetting)getChildAt(i);
            if(v.getMyFocusable()) {
                return v.getPosition();
            }

        }
        return 0;
    }

    /**
     * Writes to the last focusable row found and does nothing when none is focusable.
     */
    public void setTextFocusChildView(String text){
        int count=getChildCount();
        BaseViewSetting view=null;
        for(int i=0;i<count;i++)
        {
            BaseViewSetting v=(BaseViewSetting)getChildAt(i);
            if(v.getMyFocusable()) {
                view = v;
            }
        }

        if(view!=null)
            ((ItemSettingDevice)view).setValueText(text);
    }

    /**
     * position is used as a child index without a range check, so it must be 0 to 2.
     */
    public void setTextChildView(int position,String text){
        BaseViewSetting view=(BaseViewSetting)getChildAt(position) ;
        ((ItemSettingDevice)view).setValueText(text);
    }

    /**
     * Reads the row's value text, not its title; getTextTitle reads the title.
     */
    public String getTextChildView(int position){
        BaseViewSetting view=(BaseViewSetting)getChildAt(position) ;
        return ((ItemSettingDevice)view).getValueText();
    }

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

    /**
     * Returns the row's title, which the first layout pass sets from the string resources.
     */
    public String getTextTitle(int position){
        MyLog.d(TAG,"=getTextTitle=position="+position);
        BaseViewSetting view=(BaseViewSetting)getChildAt(position) ;
        return ((ItemSettingDevice)view).getValueTextTitle();
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadTop() {
        return true;
    }


}

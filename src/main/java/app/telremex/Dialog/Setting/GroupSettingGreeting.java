/*
 * Lays out and drives a settings group of three child items: two editable greeting entries at
 * indices 0 and 1, and an on/off display entry at index 2, which is drawn at the top.
 * onSizeChanged derives row height and spacing from the group's size. onLayout then places the
 * children, links their focus neighbors, assigns their positions and loads their initial values
 * from static fields in MyApplication and MainActivity. Child clicks and delete clicks go to an
 * OnGroupSettingGreeting listener as positions. Callers then use the index-based helpers to move
 * focus, toggle editing or write new text, which setTextChildView also stores back into the static
 * greeting fields.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Children must come in this order because methods cast them by index: ItemSettingGreeting at 0
 * and 1, and ItemDisplaySettingGreeting last at 2. The loops that stop at count-1 rely on the
 * display item being last.
 */
public class GroupSettingGreeting extends BaseViewSettingGroup {
    private Context context;
    private int paddingLeft;
    private int paddingTop;
    private int paddingView;
    private int leftRec;
    private int rightRec;
    private int topRec;
    private int bottomRec;
    private int widthRec;
    private int heigthRec;
    private int heightGroup;
    private int widthGroup;

    private View.OnClickListener listenerGroup;
    private OnGroupSettingGreeting listener;
    private String TAG = "GroupSettingGreeting";

    public void setOnGroupSettingGreeting(OnGroupSettingGreeting listener){
        this.listener = listener;
    }

    public interface OnGroupSettingGreeting{
        void OnClickSettingGreeting(int position);
        void OnClickDelSettingGreeting(int position);
    }

    public GroupSettingGreeting(Context context) {
        super(context);
        initView(context);
    }

    public GroupSettingGreeting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public GroupSettingGreeting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Row geometry scales with the group's size, except for the fixed 20-pixel gap; for h =
        // 400, paddingTop becomes 88 and heigthRec becomes 60 after truncation to int.
        super.onSizeChanged(w, h, oldw, oldh);

        this.heightGroup = h;
        this.widthGroup = w;

        paddingTop = (int)(h * 0.22);
        heigthRec = (int)(h * 0.15);

        paddingView = 20;

        widthRec = (int)(w * 0.3);

        topRec = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places item3 from 0 to heigthRec, item1 at paddingTop, and item2 one gap below item1,
        // all at full width; with h = 400 the rows span 0-60, 88-148 and 168-228. Because this
        // runs on every layout pass, the listeners and initial texts below are set again each time
        // from the static fields.
        super.onLayout(changed, l, t, r, b);
        int curTop = paddingTop;
        int curBottom = curTop + heigthRec;

        MyLog.d(TAG, "=onLayout===");

        BaseViewSetting vItem1 = (BaseViewSetting)getChildAt(0);
        vItem1.layout(0, curTop, widthGroup, curBottom);

        curTop = curBottom + paddingView;
        curBottom = curTop + heigthRec;

        BaseViewSetting vItem2 = (BaseViewSetting)getChildAt(1);
        vItem2.layout(0, curTop, widthGroup, curBottom);

        // the on/off item sits at the top, above the two editable greetings
        BaseViewSetting vItem3 = (BaseViewSetting)getChildAt(2);
        vItem3.layout(0, 0, widthGroup, heigthRec);

        // The second and fourth arguments follow the vertical order on screen: each item names the
        // one laid out just above and just below it, and the two ends (item3 at the top, item2 at
        // the bottom) name themselves.
        vItem1.setViewFocus(null, vItem3, null, vItem2);
        vItem2.setViewFocus(null, vItem1, null, vItem2);
        vItem3.setViewFocus(null, vItem3, null, vItem1);

        vItem1.setOnClickListener(this);
        vItem2.setOnClickListener(this);
        vItem3.setOnClickListener(this);
        // Positions match the child indices, and these are the numbers the listener receives.
        vItem1.setPosition(0);
        vItem2.setPosition(1);
        vItem3.setPosition(2);

        ((ItemSettingGreeting)vItem1).setValueTextInit(context.getResources().getString(R.string.setting_Greeting_title1), MyApplication.GreetingEdit1);
        ((ItemSettingGreeting)vItem2).setValueTextInit(context.getResources().getString(R.string.setting_Greeting_title2), MyApplication.GreetingEdit2);
        ((ItemDisplaySettingGreeting)vItem3).setValueTextInit(context.getResources().getString(R.string.setting_Greeting_title3), MainActivity.flagCauChaoOn);

        // Only the two greeting items get a delete callback; the display item at index 2 has none.
        vItem1.setOnClickBaseViewSettingListener(new BaseViewSetting.OnClickBaseViewSettingListener() {
            @Override
            public void OnBaseDelSettingClick(BaseViewSetting view) {
                if (listener != null && view != null){
                    listener.OnClickDelSettingGreeting(view.getPosition());
                }
            }
        });

        vItem2.setOnClickBaseViewSettingListener(new BaseViewSetting.OnClickBaseViewSettingListener() {
            @Override
            public void OnBaseDelSettingClick(BaseViewSetting view) {
                if (listener != null && view != null){
                    listener.OnClickDelSettingGreeting(view.getPosition());
                }
            }
        });
    }

    /**
     * Index 1, the lower greeting item, is the default focus.
     */
    @Override
    protected BaseViewSetting getDefaultFocusView() {
        return (BaseViewSetting)getChildAt(1);
    }

    /**
     * Forwards the clicked child's position; if no listener is set, the click is dropped.
     */
    @Override
    protected void OnBaseViewClick(BaseViewSetting view) {
        if (listener != null && view != null){
            listener.OnClickSettingGreeting(view.getPosition());
        }
    }

    /**
     * Makes only the child at position focusable and clears the rest; a position outside
     * 0..count-1 leaves every child unfocusable and skips setFocusChild.
     */
    public void setFocusChildView(int position){
        BaseViewSetting vFocus = null;

        int count = getChildCount();
        int i = 0;

        for(i=0; i<count; i++){
            BaseViewSetting iv = (BaseViewSetting)getChildAt(i);

            if (i == position){
                iv.setFocusable(true);
                vFocus = iv;
            }
            else{
                iv.setFocusable(false);
            }
        }

        if (vFocus != null) {
            setFocusChild(vFocus);
        }
    }

    public void setEditChildView(int position){
        int count = getChildCount();
        MyLog.d(TAG, "=setEditChildView=position="+position+"=count="+count);
        int i = 0;

        // The count-1 bound leaves out the display item at the end. So position 2 turns editing
        // off on both greeting items, while position 0 turns it on for item 0 and off for item 1.
        for(i=0; i<count-1; i++){
            BaseViewSetting iv = (BaseViewSetting)getChildAt(i);

            if (i == position){
                ((ItemSettingGreeting)iv).setEdit(true);
            }
            else{
                ((ItemSettingGreeting)iv).setEdit(false);
            }
        }
    }

    /**
     * position must be 0 or 1, one of the greeting items.
     */
    public void clearEditChildView(int position){
        ((ItemSettingGreeting)getChildAt(position)).setEdit(false);
    }

    /**
     * Returns the position of the first child whose getMyFocusable is true, or 0 when none is, so
     * 0 is also the answer when nothing is focused.
     */
    public int getPositionFocusChildView(){
        int count = getChildCount();
        int i = 0;

        for(i=0; i<count; i++){
            BaseViewSetting iv = (BaseViewSetting)getChildAt(i);

            if (iv.getMyFocusable()){
                return iv.getPosition();
            }
        }

        return 0;
    }

    public void setTextFocusChildView(String text){
        BaseViewSetting vFocus = null;
        int count = getChildCount();
        int i = 0;

        // The loop has no break, so if several children report focus, the last one gets the text.
        for(i=0; i<count; i++){
            BaseViewSetting iv = (BaseViewSetting)getChildAt(i);

            if (iv.getMyFocusable()){
                vFocus = iv;
            }
        }

        if (vFocus != null) {
            ((ItemSettingGreeting)vFocus).setValueText(text);
        }
    }

    /**
     * Writing the static field as well as the view keeps the text after the next onLayout, which
     * reloads item values from GreetingEdit1 and GreetingEdit2; position 2, the display item, is
     * ignored.
     */
    public void setTextChildView(int position, String text){
		if (position == 2){
			return;
		}

        if (position == 0){
            MyApplication.GreetingEdit1 = text;
        }
        else if (position == 1){
            MyApplication.GreetingEdit2 = text;
        }

        ((ItemSettingGreeting)getChildAt(position)).setValueText(text);
    }

    /**
     * Reads the text from the view, not from the static fields.
     */
    public String getTextChildView(int position){
        return ((ItemSettingGreeting)getChildAt(position)).getValueText();
    }

    /**
     * Keeps the listener in listenerGroup and does not call super, so a listener set on the group
     * itself is not registered with the View.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        listenerGroup = l;
    }

    /**
     * Returns true for every event, so the group consumes all touches that reach it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = 0;
        float y = 0;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = event.getX();
            y = event.getY();
        }

        return true;
    }

    public String getTextTitle(int position) {
        MyLog.d(TAG, "=getTextTitle=position="+position);
        BaseViewSetting vItem = (BaseViewSetting)getChildAt(position);
        // Position 2 takes its title from resources rather than from the child item.
        if (position == 2){
            return context.getResources().getString(R.string.setting_Greeting_title3);
        }
        else{
            return ((ItemSettingGreeting)vItem).getValueTextTitle();
        }
    }

    /**
     * position must point at the ItemDisplaySettingGreeting, which in this group is index 2.
     */
    public void setDisplayChildView(int position, boolean isDisplay){
        ItemDisplaySettingGreeting vChild = (ItemDisplaySettingGreeting) getChildAt(position);
        vChild.changeDisplay(isDisplay);
    }

    public void setDisableChildView(boolean disable) {
        int count = getChildCount();
        int i = 0;

        // Stops before the last child, so only the two greeting items are disabled or enabled.
        for(i=0; i<count-1; i++){
            ((ItemSettingGreeting)getChildAt(i)).setDisable(disable);
        }
    }


    /**
     * Of the four D-pad queries, only top and bottom return true for this group.
     */
    @Override
    protected boolean isReceiveDpadTop() {
        return true;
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

}

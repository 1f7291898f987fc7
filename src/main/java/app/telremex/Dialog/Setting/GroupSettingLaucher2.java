/*
 * A settings group holding one on/off item. The child at index 0 is an ItemDisplaySettingGreeting
 * labeled from the setting_Launcher_4 string, with its state loaded from
 * MyApplication.LaucherSetting2 on each layout pass. Clicks on it reach an OnGroupSettingLaucher2
 * listener through OnClickSettingGreeting with position 0. The remaining helpers mirror the
 * greeting group's index-based API: instanceof checks turn the text and edit helpers into no-ops
 * for the display item, and with a single child the loops bounded by count-1 do nothing.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Child 0 must be an ItemDisplaySettingGreeting, because onLayout casts it to that type.
 */
public class GroupSettingLaucher2 extends BaseViewSettingGroup {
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
    private OnGroupSettingLaucher2 listener;
    private String TAG = "GroupSettingLaucher2";

    public void setOnGroupSettingLaucher2(OnGroupSettingLaucher2 listener){
        this.listener = listener;
    }

    public interface OnGroupSettingLaucher2{
        void OnClickSettingGreeting(int position);
        void OnClickDelSettingGreeting(int position);
    }

    public GroupSettingLaucher2(Context context) {
        super(context);
        initView(context);
    }

    public GroupSettingLaucher2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public GroupSettingLaucher2(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Of these values only widthGroup and heigthRec feed onLayout; for w = 1000 and h = 500
        // the item becomes 1000 by 75 pixels.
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
        // Places the single item at the top at full width, with null for all four focus neighbors,
        // so D-pad focus cannot move away from it. Because layout can run many times, the value is
        // reset from MyApplication.LaucherSetting2 on every pass.
        super.onLayout(changed, l, t, r, b);

        MyLog.d(TAG, "=onLayout===");

        BaseViewSetting vItem = (BaseViewSetting)getChildAt(0);
        vItem.layout(0, 0, widthGroup, heigthRec);
        vItem.setViewFocus(null, null, null, null);

        vItem.setOnClickListener(this);
        vItem.setPosition(0);
        ((ItemDisplaySettingGreeting)vItem).setValueTextInit(context.getResources().getString(R.string.setting_Launcher_4), MyApplication.LaucherSetting2);
    }

    @Override
    protected BaseViewSetting getDefaultFocusView() {
        // The only child sits at index 0.
        return (BaseViewSetting)getChildAt(0);
    }

    /**
     * Reports the clicked position through OnClickSettingGreeting; a click with no listener set is
     * dropped.
     */
    @Override
    protected void OnBaseViewClick(BaseViewSetting view) {
        if (listener != null && view != null){
            listener.OnClickSettingGreeting(view.getPosition());
        }
    }

    /**
     * Position 0 is the only index that can gain focus; any other value makes the item unfocusable
     * and setFocusChild is not called.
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

        // count-1 is 0 with a single child, so nothing is toggled and the method only logs.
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
     * Position 0 is an ItemDisplaySettingGreeting in this group, so only
     * ItemSettingGreeting children are cleared here.
     */
    public void clearEditChildView(int position){
        if (getChildAt(position) instanceof ItemSettingGreeting) {
            ((ItemSettingGreeting)getChildAt(position)).setEdit(false);
        }
    }

    /**
     * Returns 0 whether or not the item is focused, since 0 is also the fallback.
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

        // The loop does not break, so the last focused child found is the one kept.
        for(i=0; i<count; i++){
            BaseViewSetting iv = (BaseViewSetting)getChildAt(i);

            if (iv.getMyFocusable()){
                vFocus = iv;
            }
        }

        if (vFocus instanceof ItemSettingGreeting) {
            ((ItemSettingGreeting)vFocus).setValueText(text);
        }
    }

    /**
     * Writes the shared greeting fields only when the child is a greeting item.
     */
    public void setTextChildView(int position, String text){
        // For the display item at 0 this returns before GreetingEdit1 or GreetingEdit2 is touched.
        if (!(getChildAt(position) instanceof ItemSettingGreeting)) {
            return;
        }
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

    public String getTextChildView(int position){
        return ((ItemSettingGreeting)getChildAt(position)).getValueText();
    }

    /**
     * Keeps the listener in listenerGroup without calling super, so the View never receives it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        listenerGroup = l;
    }

    /**
     * Always returns true, so every touch reaching the group is consumed here.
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
        if (position == 2){
            return context.getResources().getString(R.string.setting_Greeting_title3);
        }
        else{
            return ((ItemSettingGreeting)vItem).getValueTextTitle();
        }
    }

    /**
     * Position 0, the display item, is the one this switches.
     */
    public void setDisplayChildView(int position, boolean isDisplay){
        ItemDisplaySettingGreeting vChild = (ItemDisplaySettingGreeting) getChildAt(position);
        vChild.changeDisplay(isDisplay);
    }

    public void setDisableChildView(boolean disable) {
        int count = getChildCount();
        int i = 0;

        // The count-1 bound skips the only child, so no item changes state.
        for(i=0; i<count-1; i++){
            ((ItemSettingGreeting)getChildAt(i)).setDisable(disable);
        }
    }

    /**
     * This group returns false for all four D-pad queries.
     */
    @Override
    protected boolean isReceiveDpadTop() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return false;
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

/*
 * Draws the header of a Bluetooth screen in two bands. The upper band holds a back icon and the
 * app name, centred. The lower white band holds a Bluetooth icon, a title, an on/off switch with
 * its label, and a scan icon that is shown only while the switch is on. setK derives every band
 * and rectangle from the view height, and taps on release are mapped to the scan, back or toggle
 * callbacks. StartTimerScan runs a 100 ms timer that cycles countScan through 0 to 3 to animate
 * the scan icon; StopTimerScan cancels it and resets countScan to -1.
 */
package com.example.android.bluetoothchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;

import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

public class BluetoothHeadView extends View{

    private String TAB ="BluetoothHeadView";

    private Context context;
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);; // vẽ background thường
    private TextPaint mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private OnBluetoothHeadViewListener listener;
    private Drawable drawable;

    /**
     * Bottom of the upper band; the lower band runs from BackgroudTopT to BackgroudTopB, leaving a
     * small gap between the two.
     */
    private int BackgroudheadB;
    private Drawable drawBgTop,drawBghead,drawIconBack,drawIconTop,drawIconBT,drawIconTopTurnOn,drawIconTopTurnOff,drawScan0,drawScan1
            ,drawScan2,drawScan3;
    private int BackgroudTopT,BackgroudTopB;
    private String title_on,title_off;

    private float KSHead,KTHeadY;
    private float KSTop,KTTopY,KTTopX;
    private Rect rectIconBack  = new Rect();
    private Rect rectIconBT  = new Rect();
    private Rect rectTurnOnOff  = new Rect();
    private Rect rectIconScan  = new Rect();

    /**
     * The switch state shown by onDraw; a tap only reports the requested value to the listener,
     * and the state changes through setBtnOnOff.
     */
    private boolean iturnOnOff = true;

    /**
     * countScan is -1 while no scan animation runs; values 0 to 3 pick the animation frame.
     */
    private int widthLayout, heightLayout,countScan=  -1;
    private float txtTurnOnOffY;
    private Timer timerScan = null;
    /**
     * Timer ticks run on a background thread, so they post an empty message here and the redraw
     * runs on the Looper thread that created this Handler.
     */
    private Handler handlerSong = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };
    private String titleHead = "";
    /**
     * onDraw overwrites this from iturnOnOff on every frame, so a value from setDisplayBtnScan
     * only holds until the next draw.
     */
    private boolean ishowBtnScan= true;
    public interface OnBluetoothHeadViewListener{
        public void onScanBluetoothClick();
        public void onScanBluetoothBack();
        public void onTurnOnOffnBluetooth(boolean status);
    };
    public BluetoothHeadView(Context context) {
        super(context);
        initView(context);
    }

    public BluetoothHeadView(Context context, AttributeSet attrs) {
        this( context,  attrs,0);
        // Runs after the three-argument constructor has already called initView, so every drawable
        // and string is loaded a second time, replacing the first set.
        initView( context);
    }

    public BluetoothHeadView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        initView( context);
    }

    /**
     * Loads every drawable and both switch labels up front, so onDraw's only resource lookup is
     * the app name.
     */
    private void initView(Context context) {
        this.context = context;
        drawBgTop = getResources().getDrawable(R.drawable.bluetooth_bgtop);
        drawBghead= getResources().getDrawable(R.drawable.head_setting);
        drawIconTop= getResources().getDrawable(R.drawable.icon_scan_bluetooth0);
        drawIconTopTurnOn= getResources().getDrawable(R.drawable.btn_on);
        drawIconTopTurnOff= getResources().getDrawable(R.drawable.btn_off);
        drawIconBack= getResources().getDrawable(R.drawable.icon_backcontrolmicro);
        drawScan0= getResources().getDrawable(R.drawable.icon_scan_bluetooth0);
        drawScan1= getResources().getDrawable(R.drawable.icon_scan_bluetooth1);
        drawScan2= getResources().getDrawable(R.drawable.icon_scan_bluetooth2);
        drawScan3= getResources().getDrawable(R.drawable.icon_scan_bluetooth3);
        drawIconBT= getResources().getDrawable(R.drawable.iconbluetooth);
        title_on = getResources().getString(R.string.Micro_11);
        title_off = getResources().getString(R.string.Micro_12);
    }

    public void setOnBluetoothHeadViewListener(OnBluetoothHeadViewListener listl) {
        listener = listl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }
    private void setK(int w, int h){
        MyLog.d(TAB,"=setK=w="+w+"=h="+h);
        widthLayout = w;
        heightLayout = h;
        // Worked example for h = 200: the upper band spans 0..120 and the lower band 126..200. The
        // head text is size 42 with its baseline at y 72.
        BackgroudheadB = (int)( 0.6d*(double)heightLayout);
        BackgroudTopT = (int)( 1.05d*(double)BackgroudheadB);
        BackgroudTopB = heightLayout;

        KSHead = BackgroudheadB*0.35f;
        KTHeadY = BackgroudheadB*0.6f;

        int iconTpo = (int)((double) heightLayout*0.15d);
        int iconBot = (int)((double) heightLayout*0.45d);
        int iconL = (int)((double) heightLayout*0.05d);
        int iconR = iconBot -iconTpo;
        // With h = 200 the back icon is (10,30)-(60,90) and the Bluetooth icon is
        // (10,138)-(60,188). The title starts at x 60, size 29.6, with its baseline at y 174.1.
        rectIconBack = new Rect(iconL,iconTpo,iconBot-iconTpo,iconBot);
        rectIconBT = new Rect(iconL,(int)((double)BackgroudTopT*1.1d),iconBot-iconTpo,iconR-iconL+(int)((double)BackgroudTopT*1.1d));
        KSTop = (BackgroudTopB - BackgroudTopT)*0.4f;
        KTTopY = BackgroudTopT + (BackgroudTopB - BackgroudTopT)*0.65f;
        KTTopX = rectIconBT.right;

        // The switch is inset a quarter of the lower band's height from its top and bottom and is
        // twice as wide as it is tall. With h = 200 and w = 1080 it is (991,144)-(1065,181), and
        // its label baseline is 162 * 1.04 = 168.48.
        int iconTurnTpo = (int)((double)BackgroudTopT + (double)(BackgroudTopB - BackgroudTopT)*0.25d);
        int iconTurnBot = (int) ((double) BackgroudTopB - (double)(BackgroudTopB - BackgroudTopT)*0.25d);
        iconL = (int) ((double) widthLayout - 2.4d*(double)(iconTurnBot-iconTurnTpo));
        iconR = (iconTurnBot-iconTurnTpo)*2 +iconL;
        rectTurnOnOff = new Rect(iconL,iconTurnTpo,iconR,iconTurnBot);
        txtTurnOnOffY = ((float)rectTurnOnOff.centerY())*1.04f;

        // The scan icon is a square as tall as the lower band, ending a fifth of the switch width
        // left of the switch; in the same example it is (902,126)-(976,200).
        iconR = (int)((float)rectTurnOnOff.left  - (float)rectTurnOnOff.width()* 0.2f);
        iconL = iconR - (BackgroudTopB - BackgroudTopT);
        rectIconScan= new Rect(iconL,BackgroudTopT,iconR,BackgroudTopB);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable = drawBghead;
        drawable.setBounds(0,0,widthLayout,BackgroudheadB);
        drawable.draw(canvas);

        mainPaint.setARGB(255,255,255,255);
        canvas.drawRect(0,BackgroudTopT,widthLayout,BackgroudTopB,mainPaint);

        drawable = drawIconBack;
        drawable.setBounds(rectIconBack);
        drawable.draw(canvas);

        mainText.setTextSize(KSHead);
        mainText.setARGB(255,255,78,0);
        String title = this.getResources().getString(R.string.app_name).toUpperCase();
        float widthTitle =  mainText.measureText(title);
        canvas.drawText(title,(widthLayout -widthTitle)*0.5f,KTHeadY,mainText);

        drawable = drawIconBT;
        drawable.setBounds(rectIconBT);
        drawable.draw(canvas);

        mainText.setTextSize(KSTop);
        canvas.drawText(titleHead,KTTopX,KTTopY,mainText);

        mainText.setTextSize(KSTop*0.6f);

        String qs = "";
        float QSWidthAdd = 0;
        // The on label starts half its own width right of the switch's left edge. The off label
        // starts at the switch's centre x, which is 1028 in the example above.
        if(iturnOnOff){
            ishowBtnScan = true;
            drawable = drawIconTopTurnOn;
            mainText.setARGB(255,255,78,0);
            qs = title_on;
            QSWidthAdd = mainText.measureText(qs)/2;
        }
        else{
            ishowBtnScan = false;
            drawable = drawIconTopTurnOff;
            mainText.setARGB(255,102,102,102);
            qs = title_off;
            QSWidthAdd = rectTurnOnOff.centerX() - rectTurnOnOff.left;
        }
        drawable.setBounds(rectTurnOnOff);
        drawable.draw(canvas);
        canvas.drawText(qs,rectTurnOnOff.left + QSWidthAdd,txtTurnOnOffY,mainText);

        // Frames 0 to 3 come from the timer; -1 or any other value shows the static scan icon.
        if(ishowBtnScan) {
            if (countScan == 0)
                drawable = drawScan0;
            else if (countScan == 1)
                drawable = drawScan1;
            else if (countScan == 2)
                drawable = drawScan2;
            else if (countScan == 3)
                drawable = drawScan3;
            else
                drawable = drawIconTop;

            drawable.setBounds(rectIconScan);
            drawable.draw(canvas);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if(event.getAction() == MotionEvent.ACTION_UP){
            // Areas are tested in order: the scan icon (only while shown), then the back area,
            // which accepts y up to twice the upper band's height, then the switch. A release that
            // matches more than one area takes the first.
            if(ishowBtnScan && touchX >= rectIconScan.left
                    && touchX <= rectIconScan.right
                    && touchY >= BackgroudTopT
                    && touchY <= (BackgroudTopB)){
                if(listener!= null) listener.onScanBluetoothClick();
            }
            else if (touchX >= 0
                    && touchX <= rectIconBack.right
                    && touchY >= 0
                    && touchY <= (BackgroudheadB*2)){
                if(listener!= null) listener.onScanBluetoothBack();
            }
            else if (touchX >= rectTurnOnOff.left
                    && touchX <= rectTurnOnOff.right
                    && touchY >= BackgroudTopT
                    && touchY <= (BackgroudTopB)){
                if(listener!= null) {
                    // Passes the opposite of the current state without changing iturnOnOff; the
                    // scan animation is stopped only when a listener is set.
                    listener.onTurnOnOffnBluetooth(!iturnOnOff);
                    StopTimerScan();
                }
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_DOWN){

        }
        // Consumes every event, including ACTION_DOWN, so the following ACTION_UP is delivered
        // here.
        return true;
    }
    /**
     * Returns early while an animation is running (countScan is not -1), so repeated calls keep a
     * single timer. The task first fires at once, then every 100 ms.
     */
    public void StartTimerScan(){
        if(countScan != -1)
            return;
        MyLog.e(TAB,"StartTimerScan FIRST TIME");
        StopTimerScan();
        final Timer timer = new Timer();
        timerScan = timer;
        timerScan.schedule(new TimerTask() {
            public void run() {

                // countScan is changed on the timer thread under the view's lock, and only while
                // this timer is still the current one, so a stopped timer leaves it at -1.
                synchronized (BluetoothHeadView.this) {
                    if (timerScan != timer)
                        return;
                    countScan++;
                    if(countScan > 3)
                        countScan = 0;
                }
                // The redraw goes through handlerSong because invalidate has to be called on the
                // UI thread.
                handlerSong.sendEmptyMessage(0);
            }
        }, 0, 100);
    }
    /**
     * Clears the timer and the counter under the same lock the timer task uses, so a tick already
     * in progress either finishes first or finds a different timer and returns. Any exception is
     * ignored.
     */
    public void StopTimerScan(){
        try {
            synchronized (this) {
                if (timerScan != null) {
                    timerScan.cancel();
                    timerScan = null;
                }
                countScan = -1;
            }
            invalidate();
        }catch (Exception ex){}
    }
    /**
     * Only stores the title; it appears on the next redraw.
     */
    public void settitleHead(String title){
        titleHead = title;
    }
    public void setDisplayBtnScan(boolean ishow){
        ishowBtnScan = ishow;
    }
    public boolean getBtnOnOff(){
        return iturnOnOff;
    }
    /**
     * Any scan animation is stopped, and the invalidate in StopTimerScan makes the new switch
     * state visible.
     */
    public void setBtnOnOff(boolean ishow){
        MyLog.d(TAB,"=setBtnOnOff=ishow="+ishow+"=iturnOnOff="+iturnOnOff);
        iturnOnOff = ishow;
        StopTimerScan();
    }
}

/*
 * Draws one row of a Bluetooth device list: a white background, an icon for the device class, the
 * device name shortened with "..." to fit, an optional connecting or connected status line, and an
 * optional delete button on the right. onMeasure sets the row height from the screen height.
 * onSizeChanged then runs setK, which computes every coordinate from that height. setK also reads
 * MainActivity's static connection state to mark this row as connecting or connected. Touches set
 * a hover flag on press and report a click or a delete to the listener on release.
 * setStatusConnect and setStatusConnected change the state flags and request a new layout, so the
 * taller layout and orange colours take effect.
 */
package com.example.android.bluetoothchat;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.cloudkaraoke.R;

public class BluetoothDeviceView extends View{

    /**
     * Log tag passed to MyLog by the two status setters.
     */
    private String TAB ="BluetoothDeviceView";

    private Context context;
    /**
     * Shared by the background fill and the bottom divider line; initView sets its stroke width
     * once.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);; // vẽ background thường
    private TextPaint mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int widthLayout,heightLayout;

    /**
     * KS, KX and KY are the size and baseline of the device name, and KS1, KX1 and KY1 those of
     * the status line. The status values are only assigned in the connecting/connected branch of
     * setK; in the idle state the status text drawn with them is empty.
     */
    private float KX,KY,KS;
    private float KX1,KY1,KS1;
    /**
     * Bounds of the device-class icon, derived from the row height in setK.
     */
    private int IconT,IconL,IconB,IconR;

    private int strokeWidth =1;  // taoj net ve
    private OnBluetoothDeviceViewListener listener;
    private Drawable drawable,drawableIcon,drawableBtn;

    /**
     * When true, a delete button is drawn, the name's right limit moves to the button, and a
     * release is split between click and delete.
     */
    private boolean iHasConnected = false;
    /**
     * Delete button bounds; KSBtn is the size of its label.
     */
    private Rect rectBtn  = new Rect();
    private float KSBtn;

    /**
     * iConnecting and iConnected select the taller layout and the orange colours; iHover is set
     * while a finger is down on the row and selects the hover background.
     */
    private boolean iConnecting,iConnected,iHover;

    private BluetoothDevice deviceBluetooth;
    private MainActivity mainActivity;
    /**
     * Both callbacks fire on ACTION_UP: delete for a release in the button area when
     * iHasConnected, click anywhere else on the row.
     */
    public interface OnBluetoothDeviceViewListener{
        public void onDeviceBluetoothClick(BluetoothDevice btDevice);
        public void onDeviceBluetoothDelete(BluetoothDevice btDevice);
    };
    /**
     * Casts the activity to MainActivity, so passing any other Activity type throws
     * ClassCastException.
     */
    public BluetoothDeviceView(Context context,
                               Activity activity,BluetoothDevice item,boolean ihasConnect) {
        super(context);
        mainActivity = (MainActivity)activity;
        deviceBluetooth = item;
        iHasConnected = ihasConnect;
        initView(context);
    }

    /**
     * Delegates to the three-argument constructor, which already calls initView, so initView runs
     * twice; it only stores the context and sets the stroke width, so the repeat changes nothing.
     */
    public BluetoothDeviceView(Context context, AttributeSet attrs) {
        this( context,  attrs,0);
        initView( context);
    }

    public BluetoothDeviceView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        initView( context);
    }
    private void initView(Context context) {
        this.context = context;
        mainPaint.setStrokeWidth(strokeWidth);
    }

    public void setOnBluetoothDeviceViewListener(OnBluetoothDeviceViewListener listl) {
        listener = listl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width offered by the parent is kept and the height spec is ignored: the row is 8% of
        // the screen height when idle and 10% when connecting or connected, e.g. a 1920 px screen
        // gives 153 px (153.6 truncated) or 192 px.
        double kh = 0.08;
        if(!iConnecting && !iConnected) {
            kh = 0.08;
            double heigh = getResources().getDisplayMetrics().heightPixels;
            heigh = heigh * kh;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) heigh);
        }
        else{

            kh =0.1;
            double heigh = getResources().getDisplayMetrics().heightPixels;
            heigh = heigh * kh;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) heigh);
        }

    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // Because onMeasure picks a different height for the active state, a requestLayout after a
        // state change leads back here and the geometry is rebuilt.
        setK(w, h);
    }
    /**
     * Marks this row as connecting or connected when MainActivity reports that state and its
     * current address equals this device's address. These flags are only ever set to true here,
     * never cleared. The method then lays out the icon, name, status line and button as fractions
     * of the height h.
     */
    private void setK(int w, int h){
        widthLayout = w;
        heightLayout = h;
        if(MainActivity.iSTATE_CONNECTING) {
            String dviceName = "";
            // An exception from getAddress, such as one from a null device, falls back to an empty
            // address so the layout still completes.
            try {
                dviceName = deviceBluetooth.getAddress();
            } catch (Exception e) {
                dviceName = "";
            }
            if(MainActivity.currentAddress != "" && MainActivity.currentAddress.equals(dviceName)){
                iConnecting = true;
            }
        }
        else if (MainActivity.iSTATE_CONNECTED){
            String dviceName = "";
            try {
                dviceName = deviceBluetooth.getAddress();
            } catch (Exception e) {
                dviceName = "";
            }
            if(MainActivity.currentAddress != "" && MainActivity.currentAddress.equals(dviceName)){
                iConnected = true;
            }
        }
        if(!iConnecting && !iConnected) {
            // Idle layout for h = 150: the icon spans 30..120 on both axes, and the name is size
            // 60 with its baseline at y 97.5, starting at x 135. The button spans x from w - 175
            // to w - 30 and y from 30 to 120.
            IconL = (int) (0.2f * heightLayout);
            IconR = heightLayout - IconL;
            IconT = (int) (0.2f * heightLayout);
            IconB = heightLayout - IconT;
            KS = heightLayout * 0.4f;
            KY = heightLayout * 0.65f;
            KX = IconR + heightLayout * 0.1f;
            rectBtn = new Rect(widthLayout - heightLayout - IconL+5, IconL, widthLayout-IconL, heightLayout - IconT);
        }else{
            // Active layout for h = 200: the icon spans x 36..144 and y 48..152. The name is size
            // 60 at y 90 and the status line size 51 at y 160, both starting at x 156. The button
            // spans x from w - 186 to w - 36.
            IconL = (int) (0.18f * heightLayout);
            IconR = (int) ((double) heightLayout*0.9 - IconL);
            IconT = (int) (0.24f * heightLayout);
            IconB = heightLayout - IconT;
            KS = heightLayout * 0.3f;
            KY = heightLayout * 0.45f;
            KX = IconR + heightLayout * 0.06f;

            KS1 = KS * 0.85f;
            KY1 = heightLayout * 0.8f;
            KX1 = KX;

            rectBtn = new Rect((int)(widthLayout - heightLayout*0.75f - IconL), (int)( heightLayout*0.24f), widthLayout-IconL, heightLayout - IconT);
        }
        // A quarter of the button width, e.g. a 145 px wide idle button gives a label size of
        // 36.25.
        KSBtn = rectBtn.width()*0.25f;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            mainPaint.setARGB(255, 255, 255, 255);
            canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
            //---Text Name---
            String dviceName = "";
            mainText.setTextSize(KS);

            // Falls back to the hardware address when the device reports no name.
            if (deviceBluetooth.getName() == null)
                dviceName = deviceBluetooth.getAddress();
            else
                dviceName = deviceBluetooth.getName();

            if (!iConnecting && !iConnected) {
                mainText.setARGB(255, 102, 102, 102);
                // In the idle state the name may run up to the delete button when one is shown,
                // otherwise to the right edge. In the active state it is always limited by
                // rectBtn, which setK positions even when no button is drawn.
                if (iHasConnected)
                    dviceName = cutText(KS, rectBtn.left - KX, dviceName);
                else
                    dviceName = cutText(KS, widthLayout - KX, dviceName);
            } else {
                mainText.setARGB(255, 255, 78, 0);
                dviceName = cutText(KS, rectBtn.left  - KX, dviceName);
            }
            canvas.drawText(dviceName, KX, KY, mainText);

            //---icon---
            if (iHover) {
                // The icon depends on the device's major class and on whether this row is active.
                drawableIcon = getBTMajorDeviceClass(deviceBluetooth.getBluetoothClass().getMajorDeviceClass());
                drawable = getResources().getDrawable(R.drawable.linebluetooth_hover);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);
            } else {
                drawableIcon = getBTMajorDeviceClass(deviceBluetooth.getBluetoothClass().getMajorDeviceClass());
                mainPaint.setARGB(125, 102, 102, 102);
                canvas.drawLine(IconL, heightLayout - strokeWidth, widthLayout, heightLayout - strokeWidth, mainPaint);
            }
            drawableIcon.setBounds(IconL, IconT, IconR, IconB);
            drawableIcon.draw(canvas);

            //--- status ---
            String textStatus = "";
            // The status text stays empty unless a flag is set; connecting takes precedence when
            // both flags are true.
            if (iConnecting) {
                mainText.setARGB(125, 255, 78, 0);
                textStatus = getResources().getString(R.string.connectingBluetooth);
            } else if (iConnected) {
                mainText.setARGB(125, 255, 78, 0);
                textStatus = getResources().getString(R.string.connectedBluetooth);
            }
            mainText.setTextSize(KS1);
            canvas.drawText(textStatus, KX1, KY1, mainText);
            if (iHasConnected) {
                drawableBtn = getResources().getDrawable(R.drawable.btn_controlmicro_normal);
                drawableBtn.setBounds(rectBtn);
                drawableBtn.draw(canvas);
                mainText.setTextSize(KSBtn);
                mainText.setARGB(255, 255, 78, 0);
                String qs = getResources().getString(R.string.BluetoothDelete);
                float QSWidth = mainText.measureText(qs);
                // The label is centred horizontally, with its baseline at 1.1 times the button's
                // centre y measured from the row top, e.g. a centre of 75 gives y 82.5.
                canvas.drawText(qs, rectBtn.centerX() - QSWidth / 2, rectBtn.centerY() * 1.1f, mainText);
            }
        }   catch (Exception e) {
            // An exception skips the rest of the drawing for this frame, leaving the row partly
            // drawn.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        // An event outside the measured bounds only clears hover, so lifting the finger outside
        // the row fires no callback.
        if (touchX < 0 || touchY < 0 || touchX > getMeasuredWidth() || touchY > getMeasuredHeight()) {
            if (iHover) {
                iHover = false;
                invalidate();
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP){
            if(iHasConnected){
                // With a delete button the split uses x only: a release from the button's left
                // edge to the row's right edge is a delete, and anything left of it is a click.
                if(touchX >= rectBtn.left && touchX <= widthLayout){
                    if(iHover){
                        iHover = false;
                        invalidate();
                        requestLayout();
                    }
                    if(listener!= null){
                        listener.onDeviceBluetoothDelete(deviceBluetooth);
                    }
                }
                else{
                    if(iHover){
                        iHover = false;
                        invalidate();
                        requestLayout();
                    }
                    if(listener!= null){
                        listener.onDeviceBluetoothClick(deviceBluetooth);
                    }
                }
            }
            else if(touchX <= widthLayout && touchY <= heightLayout ){
                if(iHover){
                    iHover = false;
                    invalidate();
                    requestLayout();
                }
                if(listener!= null){
                    listener.onDeviceBluetoothClick(deviceBluetooth);
                }
            }
        }else if (event.getAction() == MotionEvent.ACTION_DOWN){
            // Hover starts only when the press lands left of the delete button, or anywhere on the
            // row if there is no button, so pressing the button gives no highlight.
            if(touchX < (iHasConnected?rectBtn.left:widthLayout) && touchY <= heightLayout ){
                if(!iHover){
                    iHover = true;
                    invalidate();
                    requestLayout();
                }
            }
        }else if (event.getAction() == MotionEvent.ACTION_CANCEL){
            if(iHover){
                iHover = false;
                invalidate();
            }
        }
        // Consumes every event so the whole gesture, including the final ACTION_UP, reaches this
        // view.
        return true;
    }
    /**
     * Acts only on a real change; it clears hover and requests a layout so onMeasure can switch
     * between the 8% and 10% heights.
     */
    public void setStatusConnected(boolean status){
        MyLog.d(TAB,"=setStatusConnected=status="+status+"=iConnected="+iConnected);
        if(iConnected != status){
            iConnected = status;
            iHover = false;
            invalidate();
            requestLayout();
        }
    }
    public void setStatusConnect(boolean status){
        MyLog.d(TAB,"=setStatusConnect=status="+status+"=iConnecting="+iConnecting+"=iConnected="+iConnected);
        if(iConnecting != status|| iConnected != status  ){
            iConnecting = status;
            // iConnected is kept when status is true and cleared when it is false, so a call with
            // false while connected returns the row to the idle layout.
            iConnected = status ? iConnected :status ;
            iHover = false;
            invalidate();
            requestLayout();
        }
    }

    public BluetoothDevice getBluetoothDevice(){return deviceBluetooth;}

    // icon for the major device class; the "_inact" variant when not connecting/connected
    private Drawable getBTMajorDeviceClass(int res) {
        // Every case returns, so none falls through; a major class not listed here gets the
        // default icon pair.
        switch(res) {
            case BluetoothClass.Device.Major.COMPUTER:
                if (iConnecting || iConnected)
                    return getResources().getDrawable(R.drawable.iconbt_laptop);
                else
                    return getResources().getDrawable(R.drawable.iconbt_laptop_inact);
            case BluetoothClass.Device.Major.PHONE:
                if (iConnecting || iConnected)
                    return getResources().getDrawable(R.drawable.iconbt_phone);
                else
                    return getResources().getDrawable(R.drawable.iconbt_phone_inact);
            case BluetoothClass.Device.Major.HEALTH:
                if (iConnecting || iConnected)
                    return getResources().getDrawable(R.drawable.iconbt_heart);
                else
                    return getResources().getDrawable(R.drawable.iconbt_heart_inact);
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                if (iConnecting || iConnected)
                    return getResources().getDrawable(R.drawable.iconbt_mutimedia);
                else
                    return getResources().getDrawable(R.drawable.iconbt_mutimedia_inact);
            case BluetoothClass.Device.Major.TOY:
                if (iConnecting || iConnected)
                    return getResources().getDrawable(R.drawable.iconbt_game);
                else
                    return getResources().getDrawable(R.drawable.iconbt_game_inact);
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                if (iConnecting || iConnected)
                    return getResources().getDrawable(R.drawable.iconbt_uncategorized);
                else
                    return getResources().getDrawable(R.drawable.iconbt_uncategorized_inact);
            default:
                if (iConnecting || iConnected)
                    return getResources().getDrawable(R.drawable.iconbt_default);
                else
                    return getResources().getDrawable(R.drawable.iconbt_default_inact);
        }

    }
    /**
     * Returns the text unchanged if it fits the width at the given size. Otherwise it keeps the
     * longest prefix whose width with "..." appended stays below the limit, then appends "...",
     * e.g. "Headset" with room for "Head..." becomes "Head...". If not even one character plus the
     * dots fits, the result is just "...". Measuring uses a new Paint, not mainText, and the
     * widthLayout parameter shadows the field.
     */
    private String cutText (float textSize,float widthLayout, String text) {
        // rut gon ten cho vua chieu rong
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        float widthFont = paint.measureText(text);
        if (widthFont > widthLayout) {
            StringBuffer tem = new StringBuffer("");
            // Each step measures the whole candidate again, so the work grows with the square of
            // the name length.
            for (int i = 0; i < text.length(); i++) {
                String result = tem.toString() + text.charAt(i) + "..." ;
                if(paint.measureText(result) >= widthLayout){
                    break;
                }
                else{
                    tem.append(text.charAt(i));
                }
            }
            tem.append("...");
            return  tem.toString();
        }
        else return  text;
    }
}

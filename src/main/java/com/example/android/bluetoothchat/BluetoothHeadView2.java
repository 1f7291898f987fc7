package com.example.android.bluetoothchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Title bar of the Bluetooth box's setting menu: the head band of BluetoothHeadView with its back
 * icon and a title, without the scan strip. A tap on the back icon calls onScanBluetoothBack, a tap
 * elsewhere on the bar onScanBluetoothClick.
 */
public class BluetoothHeadView2 extends View{

    private TextPaint mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private OnBluetoothHeadViewListener listener;
    private Drawable drawBghead, drawIconBack;
    private Rect rectIconBack = new Rect();

    public interface OnBluetoothHeadViewListener{
        public void onScanBluetoothBack();
        public void onScanBluetoothClick();
    };

    public BluetoothHeadView2(Context context) {
        this(context, null, 0);
    }

    public BluetoothHeadView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BluetoothHeadView2(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        drawBghead = getResources().getDrawable(R.drawable.head_setting);
        drawIconBack = getResources().getDrawable(R.drawable.icon_backcontrolmicro);
    }

    public void setOnBluetoothHeadViewListener(OnBluetoothHeadViewListener listl) {
        listener = listl;
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // Back icon: a square from 25% to 75% of the height, 5% of the height from the left.
        int iconL = (int) (h * 0.05d);
        rectIconBack = new Rect(iconL, h / 4, iconL + h / 2, h * 3 / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        drawBghead.setBounds(0, 0, w, h);
        drawBghead.draw(canvas);
        drawIconBack.setBounds(rectIconBack);
        drawIconBack.draw(canvas);

        mainText.setTextSize(h * 0.35f);
        mainText.setARGB(255, 255, 78, 0);
        String title = getResources().getString(R.string.setting_title_Base);
        canvas.drawText(title, (w - mainText.measureText(title)) * 0.5f, h * 0.6f, mainText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // The back area takes the left part up to twice the icon's width.
            if (event.getX() <= rectIconBack.right * 2) listener.onScanBluetoothBack();
            else listener.onScanBluetoothClick();
        }
        return true;
    }
}

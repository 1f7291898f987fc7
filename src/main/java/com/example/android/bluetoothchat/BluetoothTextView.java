package com.example.android.bluetoothchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

/**
 * Section header of the Bluetooth device list ("paired devices", "other devices"): one line of
 * text on a light grey band, above the BluetoothDeviceView rows.
 */
public class BluetoothTextView extends View{

    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String title;

    public BluetoothTextView(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 6% of the screen height, a little lower than a device row (8%).
        setMeasuredDimension(getMeasuredWidth(), (int) (getResources().getDisplayMetrics().heightPixels * 0.06));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        mainPaint.setARGB(255, 230, 230, 230);
        canvas.drawRect(0, 0, getWidth(), h, mainPaint);
        mainText.setTextSize(h * 0.45f);
        mainText.setARGB(255, 102, 102, 102);
        canvas.drawText(title, h * 0.2f, h * 0.68f, mainText);
    }
}

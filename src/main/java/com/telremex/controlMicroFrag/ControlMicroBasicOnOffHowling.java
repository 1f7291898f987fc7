/*
 * Draws a two-state switch: a title on the left and, to its right, a button image twice as wide as
 * it is tall, drawn in an on or off style with a matching label. levelValue 1 means on; any other
 * value is drawn as off. A release whose x falls within the button's span toggles the state,
 * passes the new value to the listener and redraws. setLevelValue changes the state without
 * calling the listener.
 */
package com.telremex.controlMicroFrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicroBasicOnOffHowling extends View{
    private String TAG = "ControlMicroItem";

    private Typeface tfBold ;

    private Drawable  drawBtn_on,
                      drawBtn_off;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG) ;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) ;
    /**
     * The on and off labels come from string resources in initView; title is supplied by setTitle.
     */
    private String title_on = "" , title_off = "" , title = "";

    private Rect rectBtn = new Rect();

    private int widthLayout, heightLayout;

    private float textTitleS, textTitleX,textTitleY,textValueS,textValueY;

    /**
     * 1 means on. Toggling maps any value other than 1 to 1.
     */
    private int levelValue = 0;


    private OnControlMicroBasicOnOffHowlingListener listener;

    public interface OnControlMicroBasicOnOffHowlingListener{
        void OnClick(int objPosition );
    }
    public void setOnControlMicroBasicOnOffHowlingListener( OnControlMicroBasicOnOffHowlingListener mListener){
        listener = mListener;
    }

    public ControlMicroBasicOnOffHowling(Context context) {
        super(context);
        initView(context);
    }

    public ControlMicroBasicOnOffHowling(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ControlMicroBasicOnOffHowling(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context mContext ){
        tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface( tfBold);

        drawBtn_on = getResources().getDrawable(R.drawable.btn_on);
        drawBtn_off = getResources().getDrawable(R.drawable.btn_off);

        title_on = getResources().getString(R.string.Micro_11);
        title_off = getResources().getString(R.string.Micro_12);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        widthLayout = w;
        heightLayout = h;

        // Example with h=80 and w=500: title size 28, baseline 46, x=15. The button is at x=110
        // with height 64, so it spans (110,0,238,64). The label size is 24, with baseline
        // 32*1.28=40.96.
        textTitleS = (int)((double)heightLayout * 0.36);
        textTitleY = (int)((double)heightLayout * 0.58);
        textTitleX = (int)((double)widthLayout * 0.03);

        int btn_x = (int)((double)widthLayout * 0.22) ;
        int btn_y = 0 ;

        int btn_width = (int)((double)heightLayout *0.8);

        rectBtn.set( btn_x,btn_y,btn_width*2+btn_x,btn_y+btn_width);
        textValueS = (int)((double)heightLayout * 0.3);

        textValueY = (float)rectBtn.centerY()*1.28f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        textPaint.setARGB(0xFF, 255, 78, 0 ) ;
        textPaint.setTextSize(textTitleS);
        canvas.drawText(title,0,title.length(),textTitleX, textTitleY, textPaint);


        // draw border button
        if(levelValue==1){
            drawBtn_on.setBounds(rectBtn);
            drawBtn_on.draw(canvas);
        }
        else {
            drawBtn_off.setBounds(rectBtn);
            drawBtn_off.draw(canvas);
        }

        textPaint.setTextSize(textValueS);

        // The on label starts half its own width past the button's left edge, and the off label
        // starts at the button centre, so the two labels sit at different spots. The off label is
        // grey.
        if(levelValue==1){
            textPaint.setARGB(0xFF, 255, 78, 0);
            float textWidth =  textPaint.measureText(title_on);
            float mLeft =  rectBtn.left+(textWidth/2);
            canvas.drawText(title_on, mLeft, textValueY, textPaint);
        }
        else{
            textPaint.setARGB(0xFF, 102, 102, 102);
            float mLeft =  rectBtn.centerX();

            canvas.drawText(title_off, mLeft, textValueY, textPaint);
        }
    }

    /**
     * Does not call the listener.
     */
    public void setLevelValue(int mLevelValue){
        if(levelValue == mLevelValue )
            return;
        levelValue = mLevelValue ;
        invalidate();
    }
    public int getLevelValue(){
        return levelValue;
    }

    /**
     * Compares references, so an equal string in a different object is still assigned. It does not
     * redraw, so a new title shows at the next draw.
     */
    public void setTitle( String mTitle){
        if(title == mTitle )
            return;
        title = mTitle;
    }
    public String getTitle(){
        return title;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        event.getY();

        switch (event.getAction()) {
            // Only the release is acted on; returning true for every event keeps Android
            // delivering the rest of the gesture, including the up event.
            case MotionEvent.ACTION_UP:
                MyLog.d(TAG, "=onTouchEvent=x="+x +"=="+rectBtn.left+"=="+rectBtn.right);
                if (x >= rectBtn.left && x <= rectBtn.right) {
                    levelValue = levelValue==1?0:1;
                    if(listener!=null)
                        listener.OnClick(levelValue);
                    invalidate();
                }


                break;
            default:
                break;
        }

        return true;
    }
}

/*
 * Draws a dropdown-style header button: a stretched background drawable, a bold title on the left,
 * and an up or down arrow icon on the right that reflects an open flag. onSizeChanged computes the
 * geometry once per size change, and onDraw reuses it, so drawing before the first layout pass
 * uses empty rects. A release inside the button's horizontal span flips the flag, notifies the
 * listener with the new state and redraws. setOpen changes the flag from outside without calling
 * the listener.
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

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicroBasicSelectMode extends View {
    private String TAG="ControlMicroBasicSelectConfig";
    private Paint paintMain=new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int widthLayout;
    private int heightLayout;
    private Rect rectBtn=new Rect();
    private Rect rectBtnIcon=new Rect();
    private float textTitleS,textTitleX,textTitleY;
    private Typeface tfBold;
    private String title;
    private Drawable drawBtn,drawBtnIcon;
    /**
     * Open state: true shows the up arrow and false the down arrow. It starts closed.
     */
    private boolean iOpen=false;

    public interface OnControlMicroBasicSelectConfigListener{
        /**
         * Receives the state after the toggle, true when the dropdown is now open.
         */
        void OnClick(Boolean iOpen);
    }
    private OnControlMicroBasicSelectConfigListener listener;

    public void setOnControlMicroBasicSelectConfigListener(OnControlMicroBasicSelectConfigListener listener){this.listener=listener;}

    public ControlMicroBasicSelectMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public ControlMicroBasicSelectMode(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initView(context);
    }
    public ControlMicroBasicSelectMode(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context){
        tfBold= Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Bold.ttf");
        drawBtn=getResources().getDrawable(R.drawable.dropdownbox);
        title=getResources().getString(R.string.ConfigDropDwon);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout=w;
        heightLayout=h;

        int strokeWidth=0;
        // Text size and baseline scale with height. For a 400x50 view this gives size 20, baseline
        // 32 (32.5 truncated) and left inset 24.
        textTitleS=(int)(heightLayout*0.4);
        textTitleY=(int)(heightLayout*0.65);
        textTitleX=(int)(widthLayout*0.06);

        //calculate draw
        int lR=(int)(widthLayout*0.03);
        int lT=0+strokeWidth,
                lB=heightLayout-5+strokeWidth;
        // The background is inset by 3% of width on each side and ends 5 px above the bottom. For
        // 400x50 this gives (12,0,388,45).
        rectBtn.set(lR, lT, widthLayout-lR, lB);
        int sizeR=(int)(heightLayout*0.6);
        int mR=(int)(heightLayout*0.2);
        // The icon is a square of 60% of height, placed 20% of height in from the button's right
        // edge. For 400x50, mL = 388 - 30 - 10 = 348, so the icon is (348,10,378,40).
        int mL=rectBtn.right-sizeR-mR;
        int mT=(int)(heightLayout*0.2);
        int mB=mT+sizeR;
        rectBtnIcon.set(mL, mT, mL+sizeR, mB);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //text title
        textPaint.setARGB(255, 102, 102, 102);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);
        textPaint.setTextSize(textTitleS);
        //draw bottom
        drawBtn.setBounds(rectBtn);
        drawBtn.draw(canvas);
        //draw text
        canvas.drawText(title, textTitleX, textTitleY, textPaint);
        //draw icon
        if (iOpen) {
            drawBtnIcon = getResources().getDrawable(R.drawable.config_up);
        }
        else{
            drawBtnIcon = getResources().getDrawable(R.drawable.config_down);
        }
        drawBtnIcon.setBounds(rectBtnIcon);
        drawBtnIcon.draw(canvas);

    }

    public void setOpen(Boolean iOpen) {
        // Only a real change triggers a redraw, and the listener is not called here.
        if (this.iOpen!=iOpen) {
            this.iOpen = iOpen;
            invalidate();
        }
    }
    public Boolean getLevelValue(){return iOpen;}
    public void setTitle(String title) {
        if (this.title!=title) {
            this.title = title;
            invalidate();
        }
    }
    public String getTitle(){return title;}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX(),y=event.getY();
        if (event.getAction()==MotionEvent.ACTION_UP) {
            // Only x is checked, so a release anywhere in the button's column toggles the state
            // whatever its y.
            if (x>=rectBtn.left && x<=rectBtn.right){
                iOpen=!iOpen;
                if (listener!=null) {listener.OnClick(iOpen);}
                invalidate();
            }
        }
        // Every event is consumed so the view keeps receiving the gesture through to ACTION_UP.
        return true;
    }
}

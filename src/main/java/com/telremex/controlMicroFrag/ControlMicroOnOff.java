/*
 * Draws an on/off switch as one of two button drawables with a matching label above it. levelValue
 * 1 means off and any other value means on. The value is set only from outside through
 * setLevelValue, since the view has no touch handling. The drawables and both labels are loaded at
 * construction, and the layout is fixed in onSizeChanged.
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
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicroOnOff extends View {
    private String TAG="ControlMicroOnOff";
    private Paint paintMain=new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int widthLayout;
    private int heightLayout;
    /**
     * 1 shows the off state; 0 and every other value show the on state.
     */
    private int levelValue=0;
    private Rect rectBtn=new Rect();
    private float textValueS,textValueX,textValueY;
    private Typeface tfBold;
    private String title_on,title_off;
    private Drawable drawBtn_on,drawBtn_off;

    public ControlMicroOnOff(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public ControlMicroOnOff(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initView(context);
    }
    public ControlMicroOnOff(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context){
        tfBold= Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Bold.ttf");
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);
        drawBtn_on=getResources().getDrawable(R.drawable.btn_on);
        drawBtn_off=getResources().getDrawable(R.drawable.btn_off);
        title_on=getResources().getString(R.string.Micro_11);
        title_off=getResources().getString(R.string.Micro_12);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout=w;
        heightLayout=h;

        int cX=(int)(widthLayout*0.5),cY=(int)(heightLayout*0.4);
        //calculate draw
        int sizeIcon=(int)((heightLayout*0.15))*2;
        rectBtn.set(cX-sizeIcon, cY, cX+sizeIcon, cY+sizeIcon);
        textValueS=(int)(heightLayout*0.17);
        // The label baseline sits 8% of height above the button; for height 100 that is 40 - 8 =
        // 32.
        textValueY=(int)(rectBtn.top-(heightLayout*0.08));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String strL;
        //draw value
        textPaint.setTextSize(textValueS);
        if (levelValue==1) {
            //draw icon
            drawBtn_off.setBounds(rectBtn);
            drawBtn_off.draw(canvas);
            //draw text
            textPaint.setARGB(255, 102, 102, 102);
            strL=title_off;
        }
        else{
            //draw icon
            drawBtn_on.setBounds(rectBtn);
            drawBtn_on.draw(canvas);
            //draw text
            textPaint.setARGB(255, 255, 78, 0);
            strL=title_on;
        }
        // The label is centred over the whole view width; the button is also centred, so both
        // share the same centre line.
        canvas.drawText(strL, (widthLayout-textPaint.measureText(strL))/2, textValueY, textPaint);
    }

    public void setLevelValue(int levelValue) {
        // Redraws only on an actual change.
        if (this.levelValue!=levelValue) {
            this.levelValue = levelValue;
            invalidate();
        }
    }
    public int getLevelValue(){return levelValue;}

}

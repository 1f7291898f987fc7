/*
 * Draws a vertical slider for one numeric value: a thin track, a filled part from the bottom up to
 * the value, a knob at the value position, the value in a box on top and a title at the bottom.
 * setInitValue supplies title, range and value; onSizeChanged lays out the fixed rects; onDraw
 * recomputes knob and fill from scrollValue every frame. Dragging the knob changes scrollValue
 * live. The listener is told only on release or cancel, and only if the value differs from the
 * last reported one. setChangeValueScroll moves the slider from outside without notifying.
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

public class ControlMicroBasic_kb extends View {
    private String TAG="ControlSliderVertical";
    private TextPaint textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int widthLayout=0;
    private int heightLayout=0;
    private Rect rectCircle=new Rect();
    private Rect rectSliderBg=new Rect();
    private Rect rectSliderValue=new Rect();
    private Rect rectTitle=new Rect();
    private Rect rectValue=new Rect();
    /**
     * position is passed back unchanged to the listener, so one listener can tell several sliders
     * apart.
     */
    private int title_S,position;
    private Typeface tfBold;
    private String title="";
    private Drawable drawable;
    /**
     * scrollValue runs from 0 to lengthData. oldScrollValue is the last value reported or set from
     * outside, and is used to suppress callbacks when a drag ends where it started.
     */
    private int lengthData,scrollValue,oldScrollValue;
    /**
     * Set when a touch starts on the knob; only then do move events change the value.
     */
    private boolean iSliderCircleClick=false;
    private Context context;

    public interface OnControlMicroBasicKBListener{void OnControlMicroBasicKBChange(int scrollValue,int position);}
    private OnControlMicroBasicKBListener listener;

    public void setOnControlMicroBasicKBListener(OnControlMicroBasicKBListener listener){this.listener=listener;}

    public ControlMicroBasic_kb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public ControlMicroBasic_kb(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initView(context);
    }
    public ControlMicroBasic_kb(Context context, String title, int scrollValue, int lengthData, int position) {
        super(context);
        initView(context);
    }
    private void initView(Context context){
        tfBold= Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Bold.ttf");
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);
    }
    public void setInitValue(String strTitle, int scrollValue, int lengthData, int position){
        MyLog.d(TAG, "setInitValue=title="+strTitle+"=value="+scrollValue+"=range="+lengthData+"=position="+position);
        this.title = strTitle;
        this.position = position;
        // Only the upper bound is clamped here; a negative value is kept as given.
        if (scrollValue>lengthData)scrollValue=lengthData;
        this.scrollValue = scrollValue;
        this.oldScrollValue = scrollValue;
        this.lengthData = lengthData;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w,h);
    }
    private void setK(int w,int h){
        widthLayout=w;heightLayout=h;
        // The track is centred horizontally and is 2.4% of height wide. For 100x500, width is 50
        // and sliderWidth 6, so the track spans x 44..56.
        int width=widthLayout/2,sliderWidth=(int)(heightLayout*0.012);
        title_S=(int)(widthLayout*0.3);
        //rect value
        rectValue.set(5,(int)(heightLayout*0.04), widthLayout-5,(int)(heightLayout*0.14));
        // The track spans 18% to 88% of height; for 500 high that is y 90..440, leaving room for
        // the value box above and the title below.
        rectSliderBg.set(width-sliderWidth,(int)(heightLayout*0.18), width+sliderWidth,(int)(heightLayout*0.88));
        rectTitle.set(0,(int)(heightLayout*0.95), widthLayout,h);
    }
    private void calCirclePosition(){
        int widthCircle=(int)(widthLayout*0.5),wR=(widthLayout-widthCircle)/2,wL=(widthLayout+widthCircle)/2;
        int length=rectSliderBg.bottom-rectSliderBg.top;
        // Maps the value linearly onto the track, from the bottom (0) to the top (lengthData).
        // With track 90..440, lengthData 24 and scrollValue 12: y = 440 - 0.5*350 = 265.
        float y=(rectSliderBg.bottom-(float) scrollValue/ lengthData*length);
        rectSliderValue.set(rectSliderBg.left, (int)y, rectSliderBg.right, rectSliderBg.bottom);
        // The knob is a square half the view width, centred on y. For width 100 and y 265 it spans
        // (25,240,75,290).
        rectCircle.set(wR, (int)y-(widthCircle/2), wL, (int)y+(widthCircle/2));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float wS;
        String displayValue="";
        //text title
        textPaint.setARGB(255, 255, 78, 0);
        textPaint.setTextSize(title_S);
        wS=textPaint.measureText(title);
        canvas.drawText(title, rectTitle.centerX()-(wS/2), rectTitle.top, textPaint);
        //draw background line melody
        drawable = getResources().getDrawable(R.drawable.bg_line_melody);
        drawable.setBounds(rectSliderBg);
        drawable.draw(canvas);
        //draw circle
        calCirclePosition();
        //draw eq value
        drawable = getResources().getDrawable(R.drawable.line_melody_act);
        drawable.setBounds(rectSliderValue);
        drawable.draw(canvas);
        //draw value
        try {
            // The displayed value is shifted down by 12, so value 12 shows as 0.
            displayValue=""+(scrollValue-12);
        } catch (Exception e) {
        }
        wS=textPaint.measureText(displayValue);
        // The baseline is offset by 30% of the text size below the box centre to centre the digits
        // vertically.
        canvas.drawText(displayValue,rectValue.centerX()-(wS/2),rectValue.centerY()+(title_S*0.3f),textPaint);
        //draw value border
        drawable = getResources().getDrawable(R.drawable.boder_tuychonnangcao);
        drawable.setBounds(rectValue);
        drawable.draw(canvas);
        //draw knob
        drawable = getResources().getDrawable(R.drawable.portrait_volume_icon);
        drawable.setBounds(rectCircle);
        drawable.draw(canvas);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX(),y=event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the vertical distance to the knob is tested, with 5 px tolerance above and
                // below; x is ignored.
                if (y>=(rectCircle.top-5) && y<=(rectCircle.bottom+5)) {
                    iSliderCircleClick=true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (iSliderCircleClick){
                    if (y>=rectSliderBg.top && y<=rectSliderBg.bottom) {
                        // This is the inverse of the mapping in calCirclePosition. y 265 on track
                        // 90..440 with lengthData 24 gives round(175*24/350) = 12.
                        scrollValue=Math.round((rectSliderBg.bottom-y)*lengthData/rectSliderBg.height());
                        //kiem tra scroll value
                        if (scrollValue>lengthData) {
                            scrollValue = lengthData;
                        }
                        else if (scrollValue<0) scrollValue=0;
                    }
                    else {
                        // Outside the track the value snaps to the nearest end: below the track
                        // gives 0 and above gives lengthData.
                        if (y>=rectSliderBg.bottom) scrollValue=0;
                        else{
                            if (y<=rectSliderBg.top) scrollValue=lengthData;
                        }
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener fires only when the drag ended on a different value than the last
                // one reported.
                if (oldScrollValue!=scrollValue){
                    oldScrollValue=scrollValue;
                    if (listener!=null) listener.OnControlMicroBasicKBChange(scrollValue,position);
                }
                iSliderCircleClick=false;
                invalidate();
                break;
        }
        return true;
    }
    public void setChangeValueScroll(int scrollValue) {
        if (scrollValue>lengthData) scrollValue = lengthData;
        else
        if (scrollValue<0) scrollValue =0;
        this.scrollValue = scrollValue;
        // Updating oldScrollValue as well keeps an externally set value from being reported by the
        // next release.
        this.oldScrollValue = scrollValue;
        invalidate();
    }
}

/*
 * Draws a horizontal level control: a title on the left, the current value on the right, and
 * between them a minus button, a slider track with a fill bar and a knob, and a plus button.
 * onSizeChanged derives every rectangle and text position from the view's width and height.
 * calCirclePosition moves the knob and fill from levelValue and rangeValue on each draw.
 * onTouchEvent changes levelValue either by repeating steps while a button is held or by dragging
 * the knob. levelValue, hover and the drag flag are shared between touch handling and drawing, and
 * the listener is called only on release, and only when the value differs from the last reported
 * one.
 */
package com.telremex.controlMicroFrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.CmdNrpn;

import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicroBasic  extends View {
    private String TAG = "ControlMicroItem";

    private Typeface tfBold ;

    private Drawable  drawBtn_normal,
            drawBtn_hover,
            drawBG_Volume_Icon,
            drawBG_Slide,
            drawBG_Fill;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG) ;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) ;
    private String title = "";

    private Rect rectBtn_minus = new Rect() ,
            rectBtn_plus = new Rect(),
            rectBG_Slide = new Rect() ,
            rectVolume_Icon = new Rect(),
            rectVolume_Fill = new Rect();

    private int widthLayout, heightLayout;

    private float textTitleS, textTitleX,textTitleY,textValueX;

    /**
     * oldlevelValue is the last value reported to the listener or set by setInitValue. The setters
     * clamp levelValue only at rangeValue, while the touch paths clamp it to both 0 and
     * rangeValue.
     */
    private int oldlevelValue=0, levelValue = 0 , rangeValue = 100 ,nrpn = 0;

    /**
     * Static, so one repeat timer is shared by every instance: a press in any instance cancels the
     * repeat running in another.
     */
    private static Timer TimerChangeValue;

    /**
     * 1 while the minus button is held, 2 while the plus button is held, -1 otherwise; it picks
     * which button gets the hover drawable.
     */
    private int hover = -1 ;
    /**
     * Starts at 5. setInitValue can lower it to 1, and nothing shown raises it back.
     */
    private int stepValue = 5 ;

    private OnControlMicroBasicListener listener;

    public interface OnControlMicroBasicListener{
        void OnControlMicroBasicChange(int levelValue , int nrpn);
    }
    public void setOnControlMicroBasicListener( OnControlMicroBasicListener mListener){
        listener = mListener;
    }

    public ControlMicroBasic(Context context) {
        super(context);
        initView(context);
    }

    public ControlMicroBasic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ControlMicroBasic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context mContext ){
        tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface( tfBold);

        drawBtn_normal = getResources().getDrawable(R.drawable.border_control_normal);
        drawBtn_hover = getResources().getDrawable(R.drawable.border_control_act);

        drawBG_Volume_Icon = getResources().getDrawable(R.drawable.portrait_volume_icon);
        drawBG_Slide = getResources().getDrawable(R.drawable.line_control_bg);
        drawBG_Fill = getResources().getDrawable(R.drawable.line_control_act);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        widthLayout = w;
        heightLayout = h;

        // Example with h=100 and w=1000: text size 36, baseline 65, title at x=30, value text at
        // x=920.
        textTitleS = (int)((double)heightLayout * 0.36);
        textTitleY = (int)((double)heightLayout * 0.65);
        textTitleX = (int)((double)widthLayout * 0.03);
        textValueX = (int)((double)widthLayout * 0.92);

        int close_left = (int)((double)widthLayout * 0.22) ;

        int close_top = (int)((double)heightLayout * 0.15) ;

        // With h=100 and w=1000 the buttons are 70-pixel squares at top 15. Minus spans 220..290,
        // and plus starts at 920-84=836, ending just left of the value text.
        int borderSize =  (int)((double)heightLayout *0.7);

        rectBtn_minus.set( close_left,close_top,close_left+borderSize,close_top+borderSize);
        int mLeft =(int)((double)textValueX-(double)borderSize*1.2);
        rectBtn_plus.set(mLeft, close_top, mLeft+borderSize,  close_top+borderSize);

        // The track leaves half a button width of gap on each side: 290+35=325 to 836-35=801. Its
        // half-height is 70*0.15=10, so it spans y 40..60 around the button centre.
        int slide_LLeft = rectBtn_minus.right+ (rectBtn_minus.width()/2);
        int slide_height = (int)((double)rectBtn_minus.height()*0.15);
        int slide_RLeft = rectBtn_plus.left- (rectBtn_minus.width()/2);
        rectBG_Slide.set(slide_LLeft, rectBtn_minus.centerY()-slide_height, slide_RLeft, rectBtn_minus.centerY()+slide_height);

        // The knob is a square with half-side 1.3 times the track height (20 gives 26, so 52
        // wide). Only its size and vertical position matter here, because calCirclePosition resets
        // its horizontal place on every draw.
        int Volume_Icon_Left = rectBG_Slide.centerX();
        int Volume_Icon_Width = (int)((double)rectBG_Slide.height()*1.3);
        rectVolume_Icon.set(Volume_Icon_Left-Volume_Icon_Width, rectBG_Slide.centerY()-Volume_Icon_Width,
                Volume_Icon_Left+Volume_Icon_Width, rectBG_Slide.centerY()+Volume_Icon_Width);


    }


    /**
     * Maps levelValue linearly onto the track minus the knob width, so the knob never runs past
     * the track's right end. It reads the knob's current width, so it depends on onSizeChanged
     * having sized rectVolume_Icon.
     */
    private void calCirclePosition(){
        int circleWidth = rectVolume_Icon.width();

        int circleTop =  rectVolume_Icon.top;
        int circleBottom =  rectVolume_Icon.bottom;

        int left = rectBG_Slide.left;
        int rigth = rectBG_Slide.right - circleWidth;

        // Example: track 325..801 and knob width 52 give a right limit of 749. Level 50 of range
        // 100 gives 0.5*424+325=537, so the knob spans 537..589 and the fill ends at the knob
        // centre, 563.
        float iCircleLeft = ((float)levelValue/rangeValue)*(rigth-left)+left;
        rectVolume_Icon.set((int)iCircleLeft , circleTop, (int)iCircleLeft+circleWidth, circleBottom);

        // At level 0 the fill is given zero width instead of reaching the knob centre, so no fill
        // shows.
        if(levelValue==0)
            rectVolume_Fill.set(rectBG_Slide.left, rectBG_Slide.top, rectBG_Slide.left, rectBG_Slide.bottom);
        else
            rectVolume_Fill.set(rectBG_Slide.left, rectBG_Slide.top, rectVolume_Icon.centerX(), rectBG_Slide.bottom);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setARGB(0xFF, 255, 78, 0 ) ;
        textPaint.setTextSize(textTitleS);
        canvas.drawText(title,0,title.length(),textTitleX, textTitleY, textPaint);

        // The value shown depends on the device: model 300 shows levelValue-12 (level 0 reads
        // -12). For nrpn 24590 on models other than 302, MyApplication.minRangeEffectDelay is
        // added. Otherwise the raw level is shown.
        if( MyApplication.structBT_Info.getmodel() == 300 )
             canvas.drawText(levelValue-12+"", textValueX, textTitleY, textPaint);
        else if( MyApplication.structBT_Info.getmodel() != 302 && nrpn == 24590 ){
            canvas.drawText((MyApplication.minRangeEffectDelay + levelValue)+"", textValueX,
                    textTitleY,textPaint);
        }
        else
            canvas.drawText(levelValue+"", textValueX, textTitleY, textPaint);


        // draw border button

        if(hover==1) {
            drawBtn_hover.setBounds(rectBtn_minus);
            drawBtn_hover.draw(canvas);
        } else{
            drawBtn_normal.setBounds(rectBtn_minus);
            drawBtn_normal.draw(canvas);
        }

        if(hover==2) {
            drawBtn_hover.setBounds(rectBtn_plus);
            drawBtn_hover.draw(canvas);
        } else{
            drawBtn_normal.setBounds(rectBtn_plus);
            drawBtn_normal.draw(canvas);
        }

        // The button signs are drawn at 1.6 times the title size, with a baseline 10% below the
        // title baseline.
        textPaint.setTextSize(textTitleS*1.6f);
        String mText = "-";
        float textWidth =textPaint.measureText(mText);
        canvas.drawText(mText, rectBtn_minus.centerX()-(textWidth/2), (int)((double)textTitleY*1.1), textPaint);

        // the "+" is centred using the width of "-"
        mText = "+";
        // textWidth still holds the width of the minus sign measured above; the fixed 3-pixel
        // shift is applied on top of that.
        canvas.drawText(mText, rectBtn_plus.centerX()-(textWidth/2)-3, (int)((double)textTitleY*1.1), textPaint);

        // draw seekbar
        calCirclePosition();
        // Track, then fill, then knob, so that each later drawable sits over the earlier ones.
        drawBG_Slide.setBounds(rectBG_Slide);
        drawBG_Slide.draw(canvas);

        drawBG_Fill.setBounds(rectVolume_Fill);
        drawBG_Fill.draw(canvas);

        drawBG_Volume_Icon.setBounds(rectVolume_Icon);
        drawBG_Volume_Icon.draw(canvas);

    }

    /**
     * The equality check runs before clamping, so 150 with range 100 still passes and is stored as
     * 100. It does not call the listener or update oldlevelValue, so a later release reports the
     * value if it differs from the last reported one.
     */
    public void setLevelValue(int mLevelValue){

        MyLog.d(TAG, "=setLevelValue=value="+ mLevelValue +"=levelValue="+levelValue);
        if(levelValue == mLevelValue )
            return;
        levelValue = mLevelValue ;
        if(levelValue > rangeValue)
            levelValue = rangeValue;

        invalidate();
    }
    public int getLevelValue(){
        return levelValue;
    }


    /**
     * The value is clamped against the new range before rangeValue is stored, and oldlevelValue is
     * synced so that no change is reported until the user acts. Because && binds tighter than ||,
     * nrpn 24642 sets step 1 only together with the BLE flag conditions, while models 300 and 302
     * set it on their own. This method does not redraw.
     */
    public void setInitValue( String mTitle , int mLevelValue , int mRangeValue , int iNrpn){

        MyLog.d(TAG, "setInitValue=title="+ mTitle +"=value="+mLevelValue+"=range="+mRangeValue+"=nrpn="+iNrpn);
        title = mTitle ;
        levelValue = mLevelValue ;
        if(levelValue >mRangeValue )
            levelValue = mRangeValue;
        oldlevelValue = levelValue;
        rangeValue = mRangeValue ;
        if( MyApplication.structBT_Info.getmodel() == 300
                || MyApplication.structBT_Info.getmodel() == 302
                || iNrpn == 24642 &&
                     (MyApplication.flagBluetoothBLE
                        || (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP)
                          ) )
           stepValue = 1 ;
        nrpn = iNrpn ;
    }


    public String getTitle(){
        return title;
    }

    /**
     * A press within 100 ms of the last accepted press is ignored.
     */
    private long oldTime = 0 ;

    /**
     * Set when a press lands on the knob; only then do move events drag the value.
     */
    private boolean iSliderCircleClick = false ;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All hit tests use x only; the vertical position is ignored.
        float x = event.getX();
        event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(System.currentTimeMillis() - oldTime > 100) {
                    oldTime = System.currentTimeMillis();
                    // The knob is tested first, with 5 pixels of slack on each side, so a press
                    // overlapping both the knob and a button drags instead of stepping.
                    if(x>=rectVolume_Icon.left-5 && x<=rectVolume_Icon.right+5){
                        iSliderCircleClick = true ;
                        return true ;
                    }
                    stopTimerChangeValue() ;

                    // The local reference lets the handler below drop ticks from a timer that has
                    // since been replaced or stopped.
                    final Timer timer = new Timer();
                    TimerChangeValue = timer;

                    // repeat the step every 400 ms while a +/- button is held
                    TimerChangeValue.schedule(new TimerTask() {

                        // Created without a Looper while onTouchEvent builds the task on the UI
                        // thread, so handleMessage, which changes state and calls invalidate, runs
                        // on that thread. The timer thread only posts messages.
                        Handler handler = new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (TimerChangeValue != timer)
                                    return;
                                // x is the press-down position, captured once, so moving the
                                // finger during a hold does not change which button repeats.
                                if(x>=rectBtn_minus.left && x<=rectBtn_minus.right) {
                                    if (levelValue > 0) {
                                        // Example: level 3 with step 5 gives -2, which is clamped
                                        // to 0. At 0 only the hover state is updated.
                                        levelValue = levelValue - stepValue;
                                        if (levelValue < 0)
                                            levelValue = 0;
                                        if (hover != 1)
                                            hover = 1;
                                        invalidate();
                                    }else{
                                        if (hover != 1) {
                                            hover = 1;
                                            invalidate();
                                        }
                                    }
                                }else if(x>=rectBtn_plus.left && x<=rectBtn_plus.right) {
                                    if (levelValue < rangeValue) {
                                        // Example: 98 with step 5 and range 100 gives 103, which
                                        // is clamped to 100.
                                        levelValue = levelValue + stepValue;
                                        if (levelValue > rangeValue)
                                            levelValue = rangeValue;
                                        if (hover != 2)
                                            hover = 2;
                                        invalidate();
                                    }
                                    if (hover != 2) {
                                        hover = 2;
                                        invalidate();
                                    }
                                }
                            }
                        };

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 0, 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if(iSliderCircleClick){
                    if (x >= rectBG_Slide.left && x <= rectBG_Slide.right) {
                        // Example: track left 325, width 476, range 100; x=563 gives
                        // round(238*100/476)=50.
                        levelValue = Math.round((x-(float)rectBG_Slide.left) * rangeValue /rectBG_Slide.width());
                        if(levelValue > rangeValue)
                            levelValue = rangeValue;
                        else if(levelValue < 0)
                            levelValue = 0 ;
                    }
                    else if(x<=rectBG_Slide.left){
                        levelValue = 0;
                    }
                    else if(x>=rectBG_Slide.right){
                        levelValue = rangeValue;
                    }
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopTimerChangeValue();
                // Both the button path and the drag path end here. The listener gets the value and
                // nrpn only if they changed since the last report.
                if (oldlevelValue!=levelValue) {
                    oldlevelValue = levelValue ;
                    if(listener!=null)
                        listener.OnControlMicroBasicChange(levelValue, nrpn);

                }

                hover = -1 ;
                iSliderCircleClick = false ;
                invalidate();

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Setting the field to null also makes the handler discard messages already queued by the
     * cancelled timer.
     */
    private void stopTimerChangeValue(){
        if(TimerChangeValue!=null){
            TimerChangeValue.cancel();
            TimerChangeValue = null ;
        }
    }
}

/*
 * Draws a wide settings button as an icon followed by a caption, chosen from a type (Control or
 * Micro) and a state value compared with MyApplication.staticBtnRecSetting. All layout happens in
 * onDraw from the size stored by onSizeChanged, and the active state shifts the icon and text
 * slightly down. Touches are ignored in the inactive state; a release inside the view switches a
 * non-active button to active and calls the listener, so it acts like one option of a selector.
 */
package app.portrait.ControlSetting;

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
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class ControlBtnRec extends View {
    private String TAG="ControlBtnRec";
    private int widthLayout=0, heightLayout =0;

    private TextPaint textPaint;

    private String textState = "";
    private float textS, textX, textY;

    private Rect rectIcon;

    private Drawable drawIcon;

    /**
     * Both start at -1, so a first setType or setValue with any other value causes a redraw.
     */
    private int btnType =-1, btnValue =-1;
    private Typeface tfBold;

    public ControlBtnRec(Context context) {
        super(context);
        initView(context);
    }

    public ControlBtnRec(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ControlBtnRec(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        rectIcon = new Rect();

        tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MyLog.d(TAG,"=onSizeChanged==btnType="+btnType+"=btnValue="+btnValue);
        widthLayout=w;
        heightLayout =h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sizes follow the height only: for a 300 by 100 view the margin is 10, the icon 80 and
        // the text size (int)(80 * 0.42) = 33.
        int marginS =(int)(heightLayout *0.1);
        int rectIconS = (int)(heightLayout *0.8);

        int marginRectIcon1 = 0;

        textS = (int) (rectIconS * 0.42);
        textPaint.setTextSize(textS);

        // A type other than Control or Micro leaves textState and drawIcon from the previous draw.
        if (btnType == MyApplication.typeBtnRecSetting.Control) {
            textState = getResources().getString(R.string.controlSetting_Control);
            if (btnValue== MyApplication.staticBtnRecSetting.active){
                textPaint.setARGB(255, 255, 78, 0);
                drawIcon = getResources().getDrawable(R.drawable.set_control_act);
            }else {
                textPaint.setARGB(125, 255, 78, 0);
                drawIcon = getResources().getDrawable(R.drawable.set_control_inact);
            }
        } else if (btnType == MyApplication.typeBtnRecSetting.Micro) {
            textState = getResources().getString(R.string.controlSetting_Micro);
            if (btnValue== MyApplication.staticBtnRecSetting.active){
                textPaint.setARGB(255, 255, 78, 0);
                drawIcon = getResources().getDrawable(R.drawable.set_micro_act);
            }else if (btnValue== MyApplication.staticBtnRecSetting.inactive){
                textPaint.setARGB(255, 102, 102, 102);
                drawIcon = getResources().getDrawable(R.drawable.set_micro_inact);
            }else {
                textPaint.setARGB(125, 255, 78, 0);
                drawIcon = getResources().getDrawable(R.drawable.set_micro_normal);
            }
        }

        int wTextState=(int)(textPaint.measureText(textState));

        // Icon and caption are centered together: with a caption 120 wide, (300 - 80 - 120) / 2 =
        // 50 puts the icon at x 50 to 130, and textX = 130 starts the caption right after it.
        marginRectIcon1=(widthLayout -rectIconS -wTextState)/2;
        if(btnValue== MyApplication.staticBtnRecSetting.active){
            // Active: icon at y 10 to 90 and baseline 10/2 + 80/2 + 33/2 = 61.5; otherwise the
            // icon moves up to y 5 to 85 and the baseline to 40 + 16.5 = 56.5.
            rectIcon.set(marginRectIcon1,marginS,marginRectIcon1+ rectIconS,marginS+rectIconS);

            textY =marginS /2+rectIconS /2+textS/2;
        }
        else {
            rectIcon.set(marginRectIcon1,marginS /2,marginRectIcon1+ rectIconS,marginS /2+rectIconS);

            textY =rectIconS /2+textS/2;
        }

        textX =rectIcon.right;

        drawIcon.setBounds(rectIcon);
        drawIcon.draw(canvas);

        canvas.drawText(textState,textX,textY,textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MyLog.d(TAG,"=onTouchEvent=btnValue="+btnValue+"=btnType="+btnType);
        // The inactive state swallows every event so taps do nothing.
        if (btnValue== MyApplication.staticBtnRecSetting.inactive){
            return true;
        }

        // Only ACTION_UP is acted on; a release inside while already active fires nothing, and
        // every release redraws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                MyLog.d(TAG,"=onTouchEvent1=btnValue="+btnValue+"=btnType="+btnType);
                if(listener != null && event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight()){
                    MyLog.d(TAG,"=onTouchEvent2=btnValue="+btnValue+"=btnType="+btnType);
                    if(btnValue!= MyApplication.staticBtnRecSetting.active) {
                        MyLog.d(TAG,"=onTouchEvent3=btnValue="+btnValue+"=btnType="+btnType);
                        // The value becomes active before the callback runs, so the listener
                        // already sees getValue() as active; only setValue moves it back.
                        btnValue = MyApplication.staticBtnRecSetting.active;
                        listener.OnClick();
                    }
                }
                invalidate();
                break;
        }

        return true;
    }

    public void setOnControlBtnRecListener(OnControlBtnRecListener _listener){
        listener = _listener;
    }

    public void setType(int _type) {
        MyLog.d(TAG,"==setType=type="+_type+"=btnType="+ btnType);
        if(btnType != _type) {
            this.btnType = _type;
            invalidate();
        }
    }

    public void setValue(int _value) {
        MyLog.d(TAG,"==setValue=value="+_value+"=btnValue="+ btnValue+"=btnType="+btnType);
        if(btnValue != _value) {
            this.btnValue = _value;
            invalidate();
        }
    }

    /**
     * Returns the current state, including a switch to active made by a tap.
     */
    public int getValue() {
        return this.btnValue;
    }

    public interface OnControlBtnRecListener {
        public abstract void OnClick();
    }

    private ControlBtnRec.OnControlBtnRecListener listener;
}

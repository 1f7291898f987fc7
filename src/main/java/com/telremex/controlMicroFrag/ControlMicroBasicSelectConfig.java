/*
 * Draws a drop-down header: a box image across almost the full width, a title, and an up or down
 * arrow icon chosen by iOpen. A release whose x falls within the box's span flips iOpen, passes
 * the new state to the listener and redraws. setOpen changes the state without calling the
 * listener.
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

public class ControlMicroBasicSelectConfig extends View{
    private String TAG = "ControlMicroBasicSelectConfig";

    private Typeface tfBold ;

    private Drawable  drawBtn,
            drawBtnIcon;

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG) ;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) ;

    private Rect rectBtn = new Rect(),
            rectBtnIcon = new Rect();

    private int widthLayout, heightLayout;

    private String title;

    private float textTitleS, textTitleX,textTitleY;

    /**
     * Both getOpen and getLevelValue return this flag.
     */
    private boolean iOpen = false;


    private OnControlMicroBasicSelectConfigListener listener;

    public interface OnControlMicroBasicSelectConfigListener{
        void OnClick(Boolean open );
    }
    public void setOnControlMicroBasicSelectConfigListener( OnControlMicroBasicSelectConfigListener mListener){
        listener = mListener;
    }

    public ControlMicroBasicSelectConfig(Context context) {
        super(context);
        initView(context);
    }

    public ControlMicroBasicSelectConfig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ControlMicroBasicSelectConfig(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context mContext ){
        tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");

        // The arrow icon is not loaded here; onDraw picks it on each draw from iOpen.
        drawBtn = getResources().getDrawable(R.drawable.dropdownbox);

        title = getResources().getString(R.string.ConfigDropDwon);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        widthLayout = w;

        heightLayout = h;

        // Example with h=50 and w=400: text size 20, baseline 32, x=24. The margin is 12, so the
        // box spans (12,0,388,45). The icon is 30 square at top 10 and left 388-30-10=348, which
        // leaves a gap to the box's right edge equal to its top offset.
        textTitleS = (int)((double)heightLayout * 0.4);

        textTitleY = (int)((double)heightLayout * 0.65);
        textTitleX = (int)((double)widthLayout * 0.06);

        int rigthmargin = (int)((double)widthLayout * 0.03);
        rectBtn.set( rigthmargin,0,widthLayout-rigthmargin,heightLayout-5);

        int btnIconWidth =  (int)((double)heightLayout*0.6);
        int btnIconTop =  (int)((double)heightLayout*0.2);

        int btnIconLeft  = rectBtn.right-btnIconWidth-btnIconTop ;

        rectBtnIcon.set( btnIconLeft,btnIconTop,btnIconLeft+btnIconWidth,btnIconTop+btnIconWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint colour, style and typeface are all set here on each draw, because initView in
        // this class does not configure textPaint.
        textPaint.setARGB(0xFF, 102, 102, 102 ) ;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface( tfBold);

        textPaint.setTextSize(textTitleS);


        // draw border button

        drawBtn.setBounds(rectBtn);
        drawBtn.draw(canvas);

        canvas.drawText(title,0,title.length(),textTitleX, textTitleY, textPaint);


        // The icon drawable is fetched from resources again on every draw.
        if (iOpen)
           drawBtnIcon = getResources().getDrawable(R.drawable.config_up);
        else
          drawBtnIcon = getResources().getDrawable(R.drawable.config_down);

        drawBtnIcon.setBounds(rectBtnIcon);
        drawBtnIcon.draw(canvas);

    }

    public void setOpen(Boolean open){
        // The Boolean argument is unboxed for the comparison, so it must not be null.
        if(iOpen == open )
            return;
        iOpen = open ;
        invalidate();
    }
    public Boolean getOpen(){
        return iOpen;
    }

    public Boolean getLevelValue(){
        return iOpen;
    }

    /**
     * Compares references; unlike the switch view, this one redraws on change.
     */
    public void setTitle( String mTitle){
        if(title == mTitle )
            return;
        title = mTitle;
        invalidate();
    }

    public String getTitle(){
        return title;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        event.getY();

        // Only the release is handled; returning true for every event keeps Android delivering the
        // rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only x is tested, against the box span from the side margins.
                if (x >= rectBtn.left && x <= rectBtn.right) {
                    iOpen = !iOpen;
                    if(listener!=null)
                        listener.OnClick(iOpen);
                    invalidate();
                }
                break;

        }
        return true;
    }
}

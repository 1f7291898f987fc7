/*
 * Draws a settings panel with an icon and title, three outlined value boxes (IP, Wi-Fi name, Wi-Fi
 * password), a password checkbox and a start/stop button with a spinning progress image. Tapping a
 * box or the button does not edit anything here; it reports to an OnSettingLEDConfigListener, and
 * the host pushes values back through the setters, which repaint. All drawing positions are
 * computed once per size change in setK and then shared by onDraw and onTouchEvent for hit
 * testing. While processing, a Timer advances the spinner angle and posts repaints through a
 * Handler.
 */
package com.example.android.bluetoothchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

public class SettingLEDConfig extends View{
	private String TAB					= "SettingLEDConfig";
	private OnSettingLEDConfigListener listener;
	private Paint mainPaint				= new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint mainText			= new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectIcon				= new Rect();	
	private Rect rectIconCheckPass		= new Rect();
	private Rect rectEditText1			= new Rect();
	private Rect rectEditText2			= new Rect();
	private Rect rectEditText3			= new Rect();
	private Rect rectButton1			= new Rect();
	private Rect rectImage				= new Rect();
	private Drawable drawableIcon;
	private Drawable drawableCheckPass;
	private Drawable drawableCheckNoPass;
	private Drawable drawable;
	/**
	 * When false, the password box is filled grey, its value is not drawn, tapping it opens no
	 * dialog, and the stored password is cleared.
	 */
	private boolean flagHasPass	= true;	
	private float titleTextSize;
	private float titleBaselineY;
	private float titleX;
	private float smallTextSize;
	private float secondLabelY;
	private float thirdLabelY;
	
	private float valueTextSize;
	private float valueX;
	private float ipValueY;
	private float nameWifiValueY;
	private float passWifiValueY;
	
	private float buttonTextY;
	private float fourthLabelY;
	private float editTextX;
	/**
	 * Values shown in the three boxes; they change only through the setters or when the password
	 * checkbox is cleared, and are handed to the listener as they stand.
	 */
	String strIP		= "";
	String strNameWifi	= "";
	String strPassWifi	= "";
	private int widthLayout; 
	private int heightLayout;
	/**
	 * True while the button is in its processing state; it selects the button label, shows the
	 * rotating image and decides whether the timer runs.
	 */
	private boolean flagProcessing	= false;
	private Timer timerRotate;
	private boolean hoverButton		= false;
	/**
	 * Spinner angle in degrees, advanced by the timer task and read by onDraw.
	 */
	private float rotateDegree		= 0.0f;
	
	/**
	 * OnSettingLED receives the new processing state with the current values; OnShowInputDialog
	 * receives 0 for IP, 1 for Wi-Fi name or 2 for password, with that field's current value.
	 */
	public interface OnSettingLEDConfigListener{
		void OnSettingLED(boolean flagProcesing, String ip, String nameWifi, String passWifi);
		void OnShowInputDialog(int type, String value);
	}	
	
	public SettingLEDConfig(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public SettingLEDConfig(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}	
	public SettingLEDConfig(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){		
		drawableIcon	= getResources().getDrawable(R.drawable.portrait_icon_led);
		drawableCheckPass	= getResources().getDrawable(R.drawable.check_pass);
		drawableCheckNoPass	= getResources().getDrawable(R.drawable.check_pass_no);		
	}
	
	public void setOnSettingLEDConfigListener(OnSettingLEDConfigListener listener){
		this.listener	= listener;
	}	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		// The height ignores the parent's spec and is always half the screen height; only the
		// width comes from the spec.
		int heightLayout	= (int)(0.50 * getResources().getDisplayMetrics().heightPixels);
		this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightLayout);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}
	
	private void setK(int w, int h){		
		widthLayout		= w;
		heightLayout	= h;
		// 6 * h / 100 is integer arithmetic, so with h = 1000 the half-height is 60, the
		// half-width 94 * 60 / 54 ≈ 104.4 and the center x equals that half-width, giving a
		// rectIcon of about (0, 40, 208, 160) that starts at the left edge.
		float iconHeight	= 6 * h / 100;
		float iconWidth		= 94 * iconHeight / 54;
		float iconCenterX	= iconWidth;
		float iconCenterY	= 10 * h / 100;		
		rectIcon	= new Rect((int)(iconCenterX - iconWidth), (int)(iconCenterY - iconHeight), (int)(iconCenterX + iconWidth), (int)(iconCenterY + iconHeight));
		
		titleTextSize 		= 0.06f * h;
		titleBaselineY    	= rectIcon.centerY() + 1 * titleTextSize / 3;
		titleX  			= rectIcon.right + 2 * w / 480;
		smallTextSize 		= 0.05f * h; 
		editTextX			= rectIcon.right + 2 * w / 480;
		// Each label and value baseline is chained from the one above it as text size plus a
		// percentage of h, so changing one gap shifts every row below it.
		secondLabelY  		= titleBaselineY + titleTextSize + 3 * h / 100;
		
		valueTextSize 		= smallTextSize;
		valueX  			= rectIcon.right + 30 * w / 480;
		ipValueY  			= secondLabelY + smallTextSize + 5 * h / 100;
		
		// The box spans from editTextX to w - editTextX, so it is horizontally centered, and
		// reaches from 4/3 text size above the value baseline to 2/3 below it.
		rectEditText1			= new Rect((int)editTextX, (int)(ipValueY - smallTextSize - smallTextSize / 3), (int)(w - editTextX), (int)(ipValueY + smallTextSize - smallTextSize / 3));
		
		thirdLabelY  		= ipValueY + valueTextSize + 7 * h / 100;
		nameWifiValueY  	= thirdLabelY  + smallTextSize + 5 * h / 100;
		
		rectEditText2			= new Rect((int)editTextX, (int)(nameWifiValueY - smallTextSize - smallTextSize / 3), (int)(w - editTextX), (int)(nameWifiValueY + smallTextSize - smallTextSize / 3));
		
		fourthLabelY 		= nameWifiValueY + valueTextSize + 7 * h / 100;
		passWifiValueY  	= fourthLabelY + smallTextSize + 5 * h / 100;
		
		rectEditText3			= new Rect((int)editTextX, (int)(passWifiValueY - smallTextSize - smallTextSize / 3), (int)(w - editTextX), (int)(passWifiValueY + smallTextSize - smallTextSize / 3));
		
				
		// The button keeps a 190:104 width-to-height ratio and sits 4% of h below the password
		// box.
		iconHeight	= 6 * h / 100;
		iconWidth		= 190 * iconHeight / 104;
		iconCenterX	= editTextX + iconWidth;
		iconCenterY	= rectEditText3.bottom + iconHeight + 4 * h / 100;		
		rectButton1	= new Rect((int)(iconCenterX - iconWidth), (int)(iconCenterY - iconHeight), (int)(iconCenterX + iconWidth), (int)(iconCenterY + iconHeight));
		
		buttonTextY		= rectButton1.centerY() + smallTextSize / 3;
		
		// Square area just right of the button where the rotating progress image is drawn.
		iconHeight	= 8 * h / 100;
		iconWidth		= iconHeight;
		iconCenterX	= rectButton1.right + iconWidth;
		iconCenterY	= rectButton1.centerY() + 1 * h / 100;		
		rectImage	= new Rect((int)(iconCenterX - iconWidth), (int)(iconCenterY - iconHeight), (int)(iconCenterX + iconWidth), (int)(iconCenterY + iconHeight));		
		
		// Square checkbox at the password box's left edge, centered half its half-size above the
		// fourth label's baseline.
		iconHeight	= 4 * h / 100;
		iconWidth		= iconHeight;
		iconCenterX	= rectEditText3.left + iconWidth;
		iconCenterY	= fourthLabelY - iconWidth / 2;
		rectIconCheckPass	= new Rect((int)(iconCenterX - iconWidth), (int)(iconCenterY - iconWidth), (int)(iconCenterX + iconWidth), (int)(iconCenterY + iconWidth));
	} 

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/*
		 * Line
		 */
		mainPaint.setStyle(Paint.Style.STROKE);
		mainPaint.setARGB(125, 102, 102, 102);
		mainPaint.setStrokeWidth(2);
		// Separator drawn along the very top of the view, starting at the title's x.
		canvas.drawLine(titleX, 0, widthLayout, 0, mainPaint);
		
		/*
		 * Icon
		 */
		drawableIcon.setBounds(rectIcon);
		drawableIcon.draw(canvas);
		
		/*
		 * Edit Text Box
		 */
		mainPaint.setStyle(Paint.Style.STROKE);
		mainPaint.setARGB(255, 255, 78, 0);
		mainPaint.setStrokeWidth(2);
		canvas.drawRect(rectEditText1, mainPaint);
		canvas.drawRect(rectEditText2, mainPaint);
		canvas.drawRect(rectEditText3, mainPaint);
		// Drawn after the orange outline, this translucent grey fill covers the password box to
		// show it is disabled.
		if(!flagHasPass)	{
			mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mainPaint.setARGB(200, 102, 102, 102);
			canvas.drawRect(rectEditText3, mainPaint);
		}
		
		/*
		 * Title
		 */
		mainText.setTextSize(titleTextSize);
		mainText.setARGB(255, 255, 78, 0);
		canvas.drawText(getResources().getString(R.string.setting_led_1), titleX, titleBaselineY, mainText);
		
		/*
		 * Checkbox
		 */
		if(flagHasPass)	{
			drawableCheckPass.setBounds(rectIconCheckPass);
			drawableCheckPass.draw(canvas);
		}else	{
			drawableCheckNoPass.setBounds(rectIconCheckPass);
			drawableCheckNoPass.draw(canvas);						
		}
		
		mainText.setTextSize(smallTextSize);
		mainText.setARGB(125, 255, 78, 0);		
		canvas.drawText(getResources().getString(R.string.setting_led_2), editTextX, secondLabelY, mainText);
		canvas.drawText(getResources().getString(R.string.setting_led_3), editTextX, thirdLabelY, mainText);
		if(!flagHasPass)	mainText.setARGB(125, 255, 78, 0);
		canvas.drawText(getResources().getString(R.string.setting_led_4), rectIconCheckPass.right + 3 * widthLayout / 480, fourthLabelY, mainText);
		
		mainText.setTextSize(valueTextSize);
		mainText.setARGB(255, 255, 78, 0);			
		canvas.drawText(strIP, valueX, ipValueY, mainText);
		canvas.drawText(strNameWifi, valueX, nameWifiValueY, mainText);
		
		String str	= strPassWifi;
		if(flagHasPass)	canvas.drawText(strPassWifi, valueX, passWifiValueY, mainText);		
		
		// The drawable is looked up again on every draw, picking the hover image while a finger is
		// down on the button.
		drawable	= getResources().getDrawable(R.drawable.btn_controlmicro_normal);
		if(hoverButton)
			drawable	= getResources().getDrawable(R.drawable.btn_controlmicro_hover);
		drawable.setBounds(rectButton1);
		drawable.draw(canvas);
		
		mainText.setTextSize(smallTextSize);
		mainText.setARGB(125, 255, 78, 0);
		str	= getResources().getString(R.string.setting_led_5);
		// The button label switches to the processing string and is centered on the button using
		// its measured width.
		if(flagProcessing)	str	= getResources().getString(R.string.setting_led_6);
		float mWidth	= mainText.measureText(str);		
		canvas.drawText(str, rectButton1.centerX() - mWidth/2, buttonTextY, mainText);
		if(flagProcessing)	{
			// Saving and restoring around the rotation confines it to the progress image; other
			// drawing stays unrotated.
			canvas.save();
			canvas.rotate(rotateDegree, rectImage.centerX(), rectImage.centerY());
			drawable	= getResources().getDrawable(R.drawable.progress_icon);
			drawable.setBounds(rectImage);
			drawable.draw(canvas);
			canvas.restore();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x, y;
		// On release the tap is tested against the checkbox, the button and the three boxes in
		// that order, and the first match wins. Comparisons are strict, so a touch exactly on an
		// edge misses.
		if(event.getAction()	==	MotionEvent.ACTION_UP)	{
			x	= event.getX();
			y	= event.getY();			
			hoverButton	= false;
			if(x > rectIconCheckPass.left && x < rectIconCheckPass.right && y > rectIconCheckPass.top && y < rectIconCheckPass.bottom){
				flagHasPass	= !flagHasPass;	
				if(!flagHasPass)	strPassWifi	= "";
			}else if(x > rectButton1.left && x < rectButton1.right && y > rectButton1.top && y < rectButton1.bottom){
				// Each tap flips the processing state, starts or stops the spinner, and then
				// reports the new state with the current values.
				flagProcessing	= !flagProcessing;	
				if(flagProcessing)	startTimerRotate();else stopTimerRotate();	
				if(listener!=null)	listener.OnSettingLED(flagProcessing, strIP, strNameWifi, strPassWifi);
			}else if(x > rectEditText1.left && x < rectEditText1.right && y > rectEditText1.top && y < rectEditText1.bottom){
				if(listener!=null)	listener.OnShowInputDialog(0, strIP);
			}else if(x > rectEditText2.left && x < rectEditText2.right && y > rectEditText2.top && y < rectEditText2.bottom){
				if(listener!=null)	listener.OnShowInputDialog(1, strNameWifi);
			}else if(x > rectEditText3.left && x < rectEditText3.right && y > rectEditText3.top && y < rectEditText3.bottom){
				if(listener!=null && flagHasPass)	listener.OnShowInputDialog(2, strPassWifi);
			}
			// Repaints after any release, including one outside every region, so the hover
			// highlight is cleared.
			invalidate();
		}else if(event.getAction() == MotionEvent.ACTION_DOWN)	{
			x	= event.getX();
			y	= event.getY();
			// Only a press inside the button sets the hover highlight; presses elsewhere draw
			// nothing.
			if(x > rectButton1.left && x < rectButton1.right && y > rectButton1.top && y < rectButton1.bottom)	{
				hoverButton	= true;
				invalidate();
			}
		}else if(event.getAction() == MotionEvent.ACTION_CANCEL)	{
			hoverButton	= false;
			invalidate();
		}
		// Returning true for every event keeps this view receiving the rest of the gesture, so
		// ACTION_UP arrives.
		return true;
	}

	public String getStrIP() {
		return strIP;
	}
	/**
	 * Each setter repaints so the new value shows without the host calling invalidate.
	 */
	public void setStrIP(String strIP) {
		this.strIP = strIP;
		invalidate();
	}
	public String getStrNameWifi() {
		return strNameWifi;
	}
	public void setStrNameWifi(String strNameWifi) {
		this.strNameWifi = strNameWifi;
		invalidate();
	}
	public String getStrPassWifi() {
		return strPassWifi;
	}
	public void setStrPassWifi(String strPassWifi) {
		this.strPassWifi = strPassWifi;
		invalidate();
	}
	
    private void startTimerRotate() {
        // Resets the angle and cancels any running timer first, so repeated starts never leave two
        // timers ticking.
        rotateDegree	= 0;
        stopTimerRotate();
		timerRotate = new Timer();
        timerRotate.schedule(new TimerTask() {
        	// The Handler is created while the task is built, on the thread calling
        	// startTimerRotate, so invalidate runs on that thread's looper instead of the Timer
        	// thread.
        	private Handler handler = new Handler() {
        		@Override
        		public void handleMessage(Message msg) {
        			invalidate();
        		};
        	};
        	
        	@Override
        	public void run() {
        		// 20 degrees every 100 ms: 18 ticks make a full turn in 1.8 s, and because 18 × 20
        		// lands exactly on 360 the wrap check matches.
        		rotateDegree	+= 20;
        		if(rotateDegree	==	360)	rotateDegree	= 0;        		
        		handler.sendEmptyMessage(0);
        	}
		}, 0, 100);
    }
    
    private void stopTimerRotate() {
        if (timerRotate != null) {
        	timerRotate.cancel();
            timerRotate = null;
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the spinner when a processing view is reattached, since detaching stopped its
        // timer.
        if (flagProcessing && timerRotate == null) startTimerRotate();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep posting repaints for a detached view.
        stopTimerRotate();
        super.onDetachedFromWindow();
    }
    
    /**
     * Sets the processing state from outside without calling the listener, starting or stopping
     * the spinner to match.
     */
    public void setUISettingLED(boolean flagProcessing){
    	this.flagProcessing	= flagProcessing;
		if(flagProcessing)	startTimerRotate();else stopTimerRotate();
		invalidate();
    }
    
}

/*
 * Draws one settings row: an icon, a title with two description lines, an ON/OFF switch image with
 * its label, and a separator line along the bottom edge. The switch state is not kept here; onDraw
 * reads the static MyApplication.flagShowMIDIOnline each time it paints. Layout rectangles come
 * from setK on each size change, and a release on the right-hand side of the row calls the
 * listener's onMidiOnlineSwitch.
 */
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

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class SettingMidiOnline extends View{
	private String TAB					= "SettingMidiOnline";
	private OnSettingMidiOnlineListener listener;
	private Paint mainPaint				= new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint mainText			= new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectIcon				= new Rect();	
	private Rect rectButton				= new Rect();	
	private Drawable drawableIcon;
	private Drawable drawableBtn;
	private float titleTextSize;
	private float titleBaselineY;
	private float titleX;
	private float smallTextSize;
	private float secondLabelY;
	private float thirdLabelY;
	private float textValueY;
	
	private int widthLayout; 
	private int heightLayout;

	private String title_on;
	private String title_off;

	/**
	 * Single callback fired when the switch area is tapped; the listener is expected to change the
	 * shared flag and trigger a repaint.
	 */
	public interface OnSettingMidiOnlineListener	{
		void onMidiOnlineSwitch();
	}	
	
	public SettingMidiOnline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public SettingMidiOnline(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}	
	public SettingMidiOnline(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){		
		drawableIcon	= getResources().getDrawable(R.drawable.onoff_midi_act);
		title_on		= getResources().getString(R.string.Micro_11);
		title_off		= getResources().getString(R.string.Micro_12);
	}
	
	public void setOnSettingMidiOnlineListener(OnSettingMidiOnlineListener listener)	{
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height is fixed at 16% of the screen height whatever the parent asks, while the
		// width is the one measured by the default implementation.
		int height = (int) (0.16 * getResources().getDisplayMetrics().heightPixels);
		setMeasuredDimension(getMeasuredWidth(), height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}
	
	private void setK(int w, int h) {
		widthLayout		= w;
		heightLayout		= h;
		float iconCenterX=0,iconCenterY=0,iconHeight=0,iconWidth=0;
		// With h = 200 and w = 480 the integer arithmetic gives half-height 20, half-width 50,
		// center (60, 100 - 20 = 80). The icon rect uses the half-width on both axes, so it is the
		// square (10, 30, 110, 130).
		iconHeight		= this.heightLayout*10/100;
		iconWidth 		= this.heightLayout*25/100;
		iconCenterX 	= 10 * w / 480 + iconWidth;
		iconCenterY 	= 50*this.heightLayout/100;
		iconCenterY		-=iconHeight;
		rectIcon = new Rect((int) (iconCenterX - iconWidth),
				(int) (iconCenterY - iconWidth), (int) (iconCenterX + iconWidth),
				(int) (iconCenterY + iconWidth));
		
		// Same example: half-height 24 and half-width 48 put the button, at the same center y of
		// 80, at (374, 56, 470, 104), 10 px from the right edge.
		iconHeight		= this.heightLayout * 12 / 100;
		iconWidth 		= iconHeight * 2;
		iconCenterX 	= widthLayout - 10 * w / 480 - iconWidth;
		rectButton = new Rect((int) (iconCenterX - iconWidth),
				(int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),
				(int) (iconCenterY + iconHeight));
		
		// Text sizes scale with row height: 44 px title and 20 px small text when h = 200, with
		// the title baseline a third of its size below the button's center.
		titleTextSize 		= 0.22f * this.heightLayout;
		titleBaselineY    	= rectButton.centerY() + 1 * titleTextSize / 3;
		titleX  			= rectIcon.right + 10 * w / 480;
		smallTextSize 		= 0.10f * this.heightLayout; 
		secondLabelY  		= titleBaselineY + 1.6f* smallTextSize;
		thirdLabelY  		= secondLabelY + smallTextSize * 3 / 2;
		// The ON/OFF label baseline is the button's center y scaled by 1.11, 88.8 in the example,
		// so it moves with the row height.
		textValueY 			= rectButton.centerY()*1.11f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/*
		 * Icon
		 */
		drawableIcon.setBounds(rectIcon);
		drawableIcon.draw(canvas);		
		/*
		 * Title
		 */
		mainText.setTextSize(titleTextSize);
		mainText.setARGB(255, 255, 78, 0);
		canvas.drawText(getResources().getString(R.string.setting_3), titleX, titleBaselineY, mainText);
		
		mainText.setTextSize(smallTextSize);
		mainText.setARGB(125, 255, 78, 0);
		canvas.drawText(getResources().getString(R.string.setting_4), titleX, secondLabelY, mainText);
		canvas.drawText(getResources().getString(R.string.setting_5), titleX, thirdLabelY, mainText);
		
		/*
		 * ON/OFF
		 */
		float startText;
		String str;
		if(MyApplication.flagShowMIDIOnline)	{
			mainText.setARGB(255, 255, 78, 0);
			str		= title_on;
			// When on, the label starts half its own width in from the button's left edge; when
			// off it starts at the button's center x.
			startText	= (float)rectButton.left + mainText.measureText(str) / 2;
			drawableBtn	= getResources().getDrawable(R.drawable.btn_on);
		}else	{
			mainText.setARGB(255, 102, 102, 102);
			str				= title_off;
			startText		= rectButton.centerX();	
			drawableBtn			= getResources().getDrawable(R.drawable.btn_off);
		}		
		drawableBtn.setBounds(rectButton);
		drawableBtn.draw(canvas);
		canvas.drawText(str, startText, textValueY, mainText);
		
		/*
		 * Line
		 */
		mainPaint.setStyle(Paint.Style.STROKE);
		mainPaint.setARGB(125, 102, 102, 102);
		mainPaint.setStrokeWidth(2);
		// Separator along the bottom edge, starting at the title's x so it does not run under the
		// icon.
		canvas.drawLine(titleX, heightLayout, widthLayout, heightLayout, mainPaint);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x		= event.getX();
		if(event.getAction()	==	MotionEvent.ACTION_UP)	{			
			// Only x is checked, so a release anywhere right of the button's left edge counts, at
			// any height.
			if(x > rectButton.left){
				if(listener!=null)	listener.onMidiOnlineSwitch();
			}
		}else if(event.getAction()	==	MotionEvent.ACTION_DOWN)	{
			
		}
		// Always returning true keeps the gesture coming to this view so the release is seen.
		return true;
	}	
	
}

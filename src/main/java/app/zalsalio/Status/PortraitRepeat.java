/*
 * Draws a pressable repeat button: one fixed icon over a background that switches between pressed
 * and idle drawables. onSizeChanged computes the square that both are drawn in. onTouchEvent sets
 * the pressed flag on ACTION_DOWN, clears it on release or cancel, and calls the listener on
 * release.
 */
package app.zalsalio.Status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitRepeat extends View 
{								
	private int heightLayout;
	private int widthLayout;
	private int textX;
	private int textY;
	private int textS;
	private Drawable drawBG_Act;
	private Drawable drawBG_InAct;
	private Drawable drawIcon;
	
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectImage = new Rect();
	/**
	 * True only between ACTION_DOWN and the following ACTION_UP or ACTION_CANCEL; it selects
	 * drawBG_Act over drawBG_InAct.
	 */
	private boolean flagActive = false;
	/**
	 * May be null; a tap then only changes the pressed look.
	 */
	private OnPortraitRepeatListener listener;
	
	public interface OnPortraitRepeatListener 
	{
		public void OnClick();
	}
	
		
	/** The constructor View.
	* @param context the current context
	*/
	public PortraitRepeat(Context context) 
	{
		super(context);	
		initView(context);
	}

	public void setOnPortraitRepeatListener(OnPortraitRepeatListener l) 
	{
		this.listener = l;
	}
	
	/** The constructor View.
	* @param context the current context
	* @param attrs the attrs view
	*/
	public PortraitRepeat(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);					
		initView(context);			
	}
	
	/** The constructor View.
	 * @param context the current context
	 * @param attrs the attrs view
	 * @param defStyle the styles
	 */
	public PortraitRepeat(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);			
		initView(context);	
				
	}
	
	@SuppressLint("NewApi")
	private void initView(Context context)
	{				
		// Loaded once per construction; onDraw reuses these and only updates their bounds.
		drawBG_Act = this.getResources().getDrawable(R.drawable.btn_status_act);
		drawBG_InAct = this.getResources().getDrawable(R.drawable.btn_status_inact);						
		drawIcon = this.getResources().getDrawable(R.drawable.portrait_pbstatus_repeat);		
	}
		
	@SuppressLint("NewApi")
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	
		super.onSizeChanged(w, h, oldw, oldh);	
				
		widthLayout = w;
		heightLayout = h;		
				
		// The square is centred at (h/2, h/2) with a half-side of 0.4 × width. For w = 80 and h =
		// 100, mRight is 50, mTop is 32 and the bounds are (18, 18, 82, 82).
		int mRight = (int)(heightLayout* 0.5);
		int mTop = (int)(widthLayout * 0.4);
		
		rectImage.set(mRight - mTop,  mRight - mTop, mRight + mTop, mRight + mTop);
	}	
	
	@Override
	protected void onDraw(Canvas canvas) 
	{	
		super.onDraw(canvas);			
		
		if (flagActive) 
		{
			drawBG_Act.setBounds(rectImage);
			drawBG_Act.draw(canvas);		
		}
		else
		{
			drawBG_InAct.setBounds(rectImage);
			drawBG_InAct.draw(canvas);
		}
		
		// The icon is drawn after the background, in the same bounds, so it stays on top.
		drawIcon.setBounds(rectImage);
		drawIcon.draw(canvas);	
	}

	
	public boolean onTouchEvent(MotionEvent event) 
	{ 
	     // Every action returns true, which keeps the gesture on this view after ACTION_DOWN.
	     switch (event.getAction()) 
	     {  
	     	case MotionEvent.ACTION_DOWN: 
	     
	     		flagActive = true;
	     		invalidate();
	     	break; 
	     
	     	case MotionEvent.ACTION_MOVE: 
	     	
	     	break; 
	     
	     	case MotionEvent.ACTION_CANCEL:
	     		flagActive = false;
	     		invalidate();
	     	break;
	     
	     	case MotionEvent.ACTION_UP:	     	
	     		
				flagActive = false;
				invalidate();
				
				// The tap is reported on release only, after the press is cleared and a repaint is
				// requested.
				if(listener != null)
				{
					listener.OnClick();	
				}		
	     	break; 
	     } 	     
	     return true; 
	}		
}

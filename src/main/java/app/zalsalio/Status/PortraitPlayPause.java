/*
 * Draws a play/pause toggle: a background chosen by the press state, with the play or pause icon
 * over it. isplay is set from outside through setPlayView and read back with getPlayView. A tap
 * only changes the pressed look and notifies the listener, leaving isplay untouched, so the caller
 * decides the new state.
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

public class PortraitPlayPause extends View 
{								
	private int heightLayout;
	private int widthLayout;
	private int textX;
	private int textY;
	private int textS;
	private Drawable drawBG_Act;
	private Drawable drawBG_InAct;
	
	private Drawable drawPlay;
	private Drawable drawPause;
	
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectImage = new Rect();
	/**
	 * While true, the view shows the pause icon; otherwise it shows play. Starts false.
	 */
	private boolean isplay = false;	
	private boolean flagActive = false;
	private OnPortraitPlayPauseListener listener;
	
	public interface OnPortraitPlayPauseListener 
	{
		public void OnClick();
	}
	
		
	/** The constructor View.
	* @param context the current context
	*/
	public PortraitPlayPause(Context context) 
	{
		super(context);	
		initView(context);
	}

	public void setOnPortraitPlayPauseListener(OnPortraitPlayPauseListener l) 
	{
		this.listener = l;
	}
	
	/** The constructor View.
	* @param context the current context
	* @param attrs the attrs view
	*/
	public PortraitPlayPause(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);					
		initView(context);			
	}
	
	/** The constructor View.
	 * @param context the current context
	 * @param attrs the attrs view
	 * @param defStyle the styles
	 */
	public PortraitPlayPause(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);			
		initView(context);	
				
	}
	
	@SuppressLint("NewApi")
	private void initView(Context context)
	{				
		// Loaded once here, so onDraw only positions and draws. Every constructor calls this
		// before the first draw.
		drawBG_Act = this.getResources().getDrawable(R.drawable.btn_status_act);
		drawBG_InAct = this.getResources().getDrawable(R.drawable.btn_status_inact);				
		
		drawPlay = this.getResources().getDrawable(R.drawable.portrait_pbstatus_play);
		drawPause = this.getResources().getDrawable(R.drawable.portrait_pbstatus_pause);
	}
		
	@SuppressLint("NewApi")
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	
		super.onSizeChanged(w, h, oldw, oldh);	
		
		widthLayout = w;
		heightLayout = h;		
		
		// Centre (h/2, h/2) and a half-side of 0.4 × width; for a 100 × 100 view the bounds are
		// (10, 10, 90, 90).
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
				
		if(isplay)
		{
			drawPause.setBounds(rectImage);
			drawPause.draw(canvas);	
		}
		else
		{
			drawPlay.setBounds(rectImage);
			drawPlay.draw(canvas);
		}
		
	}

	public void setPlayView(boolean flag)
	{
		isplay = flag;
		
		// Repaints even when the flag did not change.
		invalidate();
	}
	
	public boolean getPlayView()
	{
		return isplay;
	}
	
	public boolean onTouchEvent(MotionEvent event) 
	{ 
	     // Returning true for all actions keeps the gesture on this view after ACTION_DOWN. Moves
	     // leave the press state as it is.
	     switch (event.getAction()) 
	     {  
	     	case MotionEvent.ACTION_DOWN: 
	     
	     		flagActive = true;
	     		invalidate();
	     	break; 
	     
	     	case MotionEvent.ACTION_MOVE: 
	     	
	     	break; 
	     
	     	// A cancel restores the idle background without calling the listener.
	     	case MotionEvent.ACTION_CANCEL:
	     		flagActive = false;
	     		invalidate();
	     	break;
	     
	     	case MotionEvent.ACTION_UP:	     	
	     		
				flagActive = false;
				invalidate();
				
				// The listener runs after flagActive is cleared and a repaint is requested, so it
				// can call setPlayView to flip the icon.
				if(listener != null)
				{
					listener.OnClick();	
				}		
	     	break; 
	     } 	     
	     return true; 
	}		
}

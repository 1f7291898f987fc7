/*
 * Draws a pressable status button whose background depends on the press state and on
 * MainActivity.FRAG_TYPE, with a fixed icon drawn on top. onSizeChanged sizes the square that
 * onDraw paints into. onTouchEvent toggles flagActive and repaints, and passes a completed tap to
 * the registered listener.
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

import app.telremex.karaokeMP4SB.MainActivity;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitControl extends View 
{								
	private int heightLayout;
	private int widthLayout;
	private int textX;
	private int textY;
	private int textS;
	private Drawable drawBG_Selected;
	private Drawable drawBG_Act;
	private Drawable drawBG_InAct;
	private Drawable drawIcon;
	
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectImage = new Rect();
	private boolean flagActive = false;
	/**
	 * May stay null; a tap then only changes the pressed look.
	 */
	private OnPortraitControlListener listener;
	
	public interface OnPortraitControlListener 
	{
		public void OnClick();
	}
	
		
	/** The constructor View.
	* @param context the current context
	*/
	public PortraitControl(Context context) 
	{
		super(context);	
		initView(context);
	}

	public void setOnPortraitControlListener(OnPortraitControlListener l) 
	{
		this.listener = l;
	}
	
	/** The constructor View.
	* @param context the current context
	* @param attrs the attrs view
	*/
	public PortraitControl(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);					
		initView(context);			
	}
	
	/** The constructor View.
	 * @param context the current context
	 * @param attrs the attrs view
	 * @param defStyle the styles
	 */
	public PortraitControl(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);			
		initView(context);	
				
	}
	
	/**
	 * Loads the drawables once from the view's resources, so onDraw only sets bounds and draws.
	 * Each constructor runs this before any drawing.
	 */
	@SuppressLint("NewApi")
	private void initView(Context context)
	{				
		drawBG_Act = this.getResources().getDrawable(R.drawable.btn_status_act);
		drawBG_InAct = this.getResources().getDrawable(R.drawable.btn_status_inact);						
		drawIcon = this.getResources().getDrawable(R.drawable.portrait_pbstatus_setting);
		drawBG_Selected = this.getResources().getDrawable(R.drawable.btn_status_act_ngang);		
	}
		
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	
		super.onSizeChanged(w, h, oldw, oldh);	
		
		widthLayout = w;
		heightLayout = h;		
		
		// The square is centred at (h/2, h/2) with a half-side of 0.4 × width. For a 100 × 100
		// view, mRight is 50 and mTop is 40, giving (10, 10, 90, 90). Before the first size
		// change, rectImage is (0, 0, 0, 0).
		int mRight = (int)(heightLayout* 0.5);
		int mTop = (int)(widthLayout * 0.4);
		
		rectImage.set(mRight - mTop,  mRight - mTop, mRight + mTop, mRight + mTop);
	}	
	
	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) 
	{	
		super.onDraw(canvas);						

		
		// Only the unpressed background follows the screen: for the four control values of
		// FRAG_TYPE it is drawBG_Selected, and otherwise drawBG_InAct. A press always shows
		// drawBG_Act. FRAG_TYPE is read only here, so a change shows after the next repaint.
		if(MainActivity.FRAG_TYPE == "CONTROL" || MainActivity.FRAG_TYPE == "CONTROL_KARAOKE" || MainActivity.FRAG_TYPE == "CONTROL_MICRO" || MainActivity.FRAG_TYPE == "CONTROL_MICRO_CHANGE")
		{
			if (flagActive) 
			{
				drawBG_Act.setBounds(rectImage);
				drawBG_Act.draw(canvas);		
			}
			else
			{
				drawBG_Selected.setBounds(rectImage);
				drawBG_Selected.draw(canvas);
			}
		}
		else
		{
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
		}
		
		// Drawn after the background, in the same bounds, so the icon stays on top.
		drawIcon.setBounds(rectImage);
		drawIcon.draw(canvas);	
	}

	public boolean onTouchEvent(MotionEvent event) 
	{ 
	     // Returning true for every action keeps the rest of the gesture coming to this view after
	     // ACTION_DOWN. Moves change nothing.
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
				
				// The listener hears about the tap only on release, after the pressed look is
				// cleared, whatever the release position. A cancel never reaches it.
				if(listener != null)
				{
					listener.OnClick();	
				}		
	     	break; 
	     } 	     
	     return true; 
	}		
}

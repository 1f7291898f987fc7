/*
 * Draws a playlist button: a background picked by the press state and by MainActivity.FRAG_TYPE, a
 * fixed icon, and the count passed to setSizePlayList written over the icon. onSizeChanged derives
 * the icon square, text size and baseline, and onDraw reads them. onTouchEvent toggles the pressed
 * look and hands a finished tap to the listener.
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

public class PortraitPlaylist extends View 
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
	/**
	 * Drawn as decimal text on each draw; starts at 0.
	 */
	private int sizePlayList = 0;	
	private boolean flagActive = false;
	private OnPortraitPlaylistListener listener;
	
	public interface OnPortraitPlaylistListener 
	{
		public void OnClick();
	}
	
		
	/** The constructor View.
	* @param context the current context
	*/
	public PortraitPlaylist(Context context) 
	{
		super(context);	
		initView(context);
	}

	public void setOnPortraitPlaylistListener(OnPortraitPlaylistListener l) 
	{
		this.listener = l;
	}
	
	/** The constructor View.
	* @param context the current context
	* @param attrs the attrs view
	*/
	public PortraitPlaylist(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);					
		initView(context);			
	}
	
	/** The constructor View.
	 * @param context the current context
	 * @param attrs the attrs view
	 * @param defStyle the styles
	 */
	public PortraitPlaylist(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);			
		initView(context);	
				
	}
	
	@SuppressLint("NewApi")
	private void initView(Context context)
	{				
		drawBG_Act = this.getResources().getDrawable(R.drawable.btn_status_act);
		drawBG_InAct = this.getResources().getDrawable(R.drawable.btn_status_inact);						
		// drawBG_Selected is the idle background used while FRAG_TYPE is the playlist screen.
		drawIcon = this.getResources().getDrawable(R.drawable.portrait_pbstatus_playlist);
		drawBG_Selected = this.getResources().getDrawable(R.drawable.btn_status_act_ngang);
	}
		
	@SuppressLint("NewApi")
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	
		super.onSizeChanged(w, h, oldw, oldh);	
		
		widthLayout = w;
		heightLayout = h;		
			
		// The square is centred at (h/2, h/2) with a half-side of 0.4 × width, so a 100 × 100 view
		// gives (10, 10, 90, 90).
		int mRight = (int)(heightLayout* 0.5);
		int mTop = (int)(widthLayout * 0.4);
		
		rectImage.set(mRight - mTop,  mRight - mTop, mRight + mTop, mRight + mTop);
		
		// Text size is 0.3 × height, and the baseline sits half a text size below that. For h =
		// 100, textS is 30 and textY is 45.
		textS = (int)(heightLayout* 0.3);
		textY = (int)(heightLayout* 0.3 + textS*0.5);	    	
		
		textPaint.setTextSize(textS);
	}	
	
	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) 
	{	
		super.onDraw(canvas);			
		
		// Only the unpressed background depends on FRAG_TYPE; when pressed, drawBG_Act is drawn in
		// both branches. FRAG_TYPE is read at draw time, so a screen change shows only after a
		// repaint.
		if(MainActivity.FRAG_TYPE == "PLAYLIST")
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
		
		
		drawIcon.setBounds(rectImage);
		drawIcon.draw(canvas);	
		
		// The colour is set on each draw with alpha 255.
		textPaint.setARGB(255, 255, 228, 0);
		
		String strPlayList = "" + sizePlayList;
		float textLength = textPaint.measureText(strPlayList);
		// The count is centred horizontally on the square: left 10, right 90 and a width of 20
		// give x = 40.
		canvas.drawText(strPlayList, (rectImage.left + rectImage.right - textLength) / 2, textY, textPaint);
	}

	public void setSizePlayList(int size)
	{
		sizePlayList = size;
		
		// Repaints so the new count shows.
		invalidate();
	}
	
	public boolean onTouchEvent(MotionEvent event) 
	{ 
	     switch (event.getAction()) 
	     {  
	     	case MotionEvent.ACTION_DOWN: 
	     
	     		flagActive = true;
	     		invalidate();
	     	break; 
	     
	     	case MotionEvent.ACTION_MOVE: 
	     	
	     	break; 
	     
	     	// A release clears the press first, then calls the listener; the cancel case below
	     	// clears it with no callback. Returning true keeps the gesture's later events on this
	     	// view.
	     	case MotionEvent.ACTION_UP:	     	
	     		
				flagActive = false;
				invalidate();
				
				if(listener != null)
				{
					listener.OnClick();	
				}		
	     	break; 
	     
	     	case MotionEvent.ACTION_CANCEL:
				flagActive = false;
				invalidate();
	     	break; 
	     } 	     
	     return true; 
	}		
}

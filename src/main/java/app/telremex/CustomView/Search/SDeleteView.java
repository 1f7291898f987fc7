/*
 * Draws either a single delete icon or a pair of up and down arrows, chosen by state, and reports
 * taps to an OnSDeleteViewListener. Icon rectangles are recomputed on each size change. onDraw
 * picks active, inactive or hover drawables from the active flag, the hover flag set from outside
 * and the pointer-hover zone. While the search-back status is 2 it draws nothing and consumes
 * touches without reporting them.
 */
package app.telremex.CustomView.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class SDeleteView extends View 
{
	//State 1 : Nut delete
	//State 2 : Nut up down
	//Active 2 : Active nut up down
	//Active 3 : Inactive
	//IntHoverView 0 : None
	//IntHoverView 1 : U phia tren
	//IntHoverView 2 : U phia duoi
	public static final int DELETE = 1;
	public static final int UPDOWN = 2;
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawDelete = null;
	private Drawable drawUpAC = null;
	private Drawable drawUpIN = null;
	private Drawable drawUpHO = null;
	private Drawable drawDownAC = null;
	private Drawable drawDownIN = null;
	private Drawable drawDownHO = null;

	private Rect rectDel = new Rect();
	private Rect rectUp = new Rect();
	private Rect rectDown = new Rect();
	private int height;
	/**
	 * DELETE or UPDOWN; chooses both the drawing and how a tap is reported.
	 */
	private int state = 1;
	/**
	 * 2 lets the arrows draw and accept setUpDownFocus; 3, the default, draws nothing in UPDOWN
	 * mode.
	 */
	private int active = 3;
	
	//Event Listener
	public interface OnSDeleteViewListener
	{
		void OnDeleteClick();
		void OnUpClick();
		void OnDownClick();
	}
	private OnSDeleteViewListener  listener;
	public void setOnSDeleteViewListener(OnSDeleteViewListener x)
	{this.listener = x;}
	
	
	public SDeleteView(Context context) 
	{
		super(context);
		initView(context);
	}
	public SDeleteView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	public SDeleteView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
		initView(context);
	}
	private void initView(Context context)
	{
		// Drawables are loaded here and reused; onDraw only repositions them with setBounds.
		drawDelete = getResources().getDrawable(R.drawable.icon_search_delete);
		drawUpAC = getResources().getDrawable(R.drawable.icon_up_active);
		drawUpIN = getResources().getDrawable(R.drawable.icon_up_inactive);
		drawUpHO = getResources().getDrawable(R.drawable.icon_up_hover);
		drawDownAC = getResources().getDrawable(R.drawable.icon_down_active);
		drawDownIN = getResources().getDrawable(R.drawable.icon_down_inactive);
		drawDownHO = getResources().getDrawable(R.drawable.icon_down_hover);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// height is kept for the up/down tap split in onTouchEvent.
		height = h;
		
		// The horizontal centre comes from half the height and the vertical centre from half the
		// width. For a 100×100 view: delsize 36 and centre 50 give rectDel (14,14,86,86); upgap 28
		// and upwidth 18 (28×12/18 truncated) give rectUp (32,17,68,45) and rectDown
		// (32,55,68,83), leaving a 10-pixel gap in the middle.
		int delsize = (int)((double)height * 0.36);
		int xCenter = (int)((double)height * 0.50);
		int yCenter = (int)((double)w * 0.50);
		rectDel.set(xCenter - delsize, yCenter - delsize, xCenter + delsize, yCenter + delsize);
		
		int upgap = (int)((double)height * 0.28);
		int upwidth = (int)((double)upgap * 12 / 18);
		
		int upbottom = (int)((double)height * 0.45);
		rectUp.set(xCenter - upwidth, upbottom - upgap, xCenter + upwidth, upbottom);
		
		int downtop = (int)((double)height * 0.55);
		rectDown.set(xCenter - upwidth, downtop, xCenter + upwidth, downtop + upgap);
		
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(statusSearchBack == 2) return;
		if(state == DELETE)
		{
			drawDelete.setBounds(rectDel);
			drawDelete.draw(canvas);
		}
		else
		{
			// In UPDOWN mode with active 2, the outside hover flag switches both arrows to their
			// inactive icons. Otherwise the arrow named by intHoverView (1 up, 2 down) uses its
			// hover icon and the other uses its active icon. With active 3 nothing is drawn.
			if(isHoverView)
			{
				if(active == 2)
				{
					drawDownIN.setBounds(rectDown);
					drawDownIN.draw(canvas);
					
					drawUpIN.setBounds(rectUp);
					drawUpIN.draw(canvas);
				}
			}
			else 
			{
				if(active == 2)
				{
					if(intHoverView == 0)
					{
						drawDownAC.setBounds(rectDown);
						drawDownAC.draw(canvas);
						
						drawUpAC.setBounds(rectUp);
						drawUpAC.draw(canvas);
					}
					else if(intHoverView == 1)
					{
						drawDownAC.setBounds(rectDown);
						drawDownAC.draw(canvas);
						
						drawUpHO.setBounds(rectUp);
						drawUpHO.draw(canvas);
					}
					else if(intHoverView == 2)
					{
						drawDownHO.setBounds(rectDown);
						drawDownHO.draw(canvas);
						
						drawUpAC.setBounds(rectUp);
						drawUpAC.draw(canvas);
					}
					else
					{
						drawDownAC.setBounds(rectDown);
						drawDownAC.draw(canvas);
						
						drawUpAC.setBounds(rectUp);
						drawUpAC.draw(canvas);
					}
				}
			}
		}
	}
	
	
	public void setStateView(int x)
	{
		state = x;
		invalidate();
	}
	
	private int intHoverView = 0;
	public void setUpDownFocus(int x)
	{
		// Ignored unless the view is in UPDOWN mode and active, so no highlight is recorded while
		// the arrows are not drawn.
		if(state == 2 && active == 2)
		{
			intHoverView = x;
			invalidate();
		}
	}
	public void setActiveView(int x)
	{
		active = x;
		invalidate();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Returning true for every event, ACTION_DOWN included, keeps this view receiving the rest
		// of the gesture, so the listener fires on ACTION_UP.
		if(statusSearchBack == 2) return true;
		if(state == DELETE)
		{
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				if(listener != null)
				{
					listener.OnDeleteClick();
				}
			}
		}
		else
		{
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				if(listener != null)
				{
					// A release in the top half counts as up, otherwise down; for height 100, y up
					// to 50 calls OnUpClick.
					if(event.getY() <= height / 2)
					{
						listener.OnUpClick();
					}
					else
					{
						listener.OnDownClick();
					}
				}
			}
		}
		return true;
	}

	//Event hover
	private boolean isHoverView = false;
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) 
	{
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_HOVER_ENTER:
			{
				float x = event.getX();
				float y = event.getY();
				// Edges are inclusive. A point in the gap between the arrows, or anywhere outside
				// them, clears the hover zone. Unlike setUpDownFocus, this runs in every state.
				if(x >= rectUp.left && x <= rectUp.right && y >= rectUp.top && y <= rectUp.bottom)
				{
					intHoverView = 1;
				}
				else if(x >= rectDown.left && x <= rectDown.right && y >= rectDown.top && y <= rectDown.bottom)
				{
					intHoverView = 2;
				}
				else
				{
					intHoverView = 0;
				}
				invalidate();
				break;
			}
			case MotionEvent.ACTION_HOVER_MOVE:
			{
				float x = event.getX();
				float y = event.getY();
				if(x >= rectUp.left && x <= rectUp.right && y >= rectUp.top && y <= rectUp.bottom)
				{
					intHoverView = 1;
				}
				else if(x >= rectDown.left && x <= rectDown.right && y >= rectDown.top && y <= rectDown.bottom)
				{
					intHoverView = 2;
				}
				else
				{
					intHoverView = 0;
				}
				invalidate();
				break;
			}
			case MotionEvent.ACTION_HOVER_EXIT:
			{
				intHoverView = 0;
				invalidate();
				break;
			}
			// Any other generic motion, such as a scroll, also clears the highlight; every event
			// is reported as handled.
			default:
			{
				intHoverView = 0;
				invalidate();
				break;
			}
		}
		return true;
	}

	public void setHoverView(boolean isHover) 
	{
		// Set from the search frame's hover callback in the parent; it changes drawing only in
		// UPDOWN mode.
		isHoverView = isHover;
		invalidate();
	}

	/////////////////////////////////////////////////
	//Leftside when search back
	private int statusSearchBack = 1;
	public void setSearchBack(int status)
	{
		// 2 hides the button and swallows taps; any other value restores normal drawing and taps.
		statusSearchBack = status;
		invalidate();
	}
	/////////////////////////////////////////////////
}

/*
 * Draws one of three icons in a square sized to the view's height, centred in the view. It shows
 * the hover icon while a pointer hovers, the pressed icon while touched and the idle icon
 * otherwise. Touch and hover handlers set the two flags and redraw, and a touch release calls the
 * stored click listener. setVisiableView hides the drawing and stops state changes through its own
 * field, not the view's visibility.
 */
package app.telremex.Fragment.Song;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;

public class IconHoverView extends View{
	private Rect rect = new Rect();
	
	/**
	 * Nothing is drawn until all three are set through setDrawableView.
	 */
	private Drawable drawHO;
	private Drawable drawIN;
	private Drawable drawAC;
	
	private OnClickListener listener;
	
	private boolean isTouch = false;
	private boolean isHoverView = false;
	
	/**
	 * Own visibility value. The view keeps its real visibility and layout slot whatever this
	 * holds.
	 */
	private int visiableView = VISIBLE;
	
	public IconHoverView(Context context) {
		super(context);
		initView(context);
	}

	public IconHoverView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
	
	public IconHoverView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	private void initView(Context c){
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
				
		int centerX = (int) (w * 0.5d);
		int centerY = (int) (h * 0.5d);
		
		// The square's half side is half the height, so w = 200, h = 80 gives (60, 0, 140, 80).
		// When the view is narrower than it is tall, the square reaches past the left and right
		// edges.
		int offset = centerY;
		
		rect.set(centerX - offset, centerY - offset, 
				centerX + offset, centerY + offset);
	}
			
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		
		if (visiableView == VISIBLE &&
			drawIN != null &&
			drawAC != null && 
			drawHO != null	) {
			// Hover takes priority over touch.
			if(isHoverView){
				drawHO.setBounds(rect);
				drawHO.draw(canvas);
			} else if(isTouch){
				drawAC.setBounds(rect);
				drawAC.draw(canvas);					
			} else{
				drawIN.setBounds(rect);
				drawIN.draw(canvas);
			}
		}		
	}
		
	public void setDrawableView(Drawable drawIn, Drawable drawAc, Drawable drawHo){		
		drawIN = drawIn;
		drawAC = drawAc;
		drawHO = drawHo;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event is consumed; while hidden, no state changes.
		if(visiableView != VISIBLE){
			return true;
		}
		
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			{
				isTouch = true;
				invalidate();				
			}
			break;		
		case MotionEvent.ACTION_UP:
			{
				isTouch = false;
				invalidate();
				
				// The click fires on any release, wherever the finger lifts.
				if(listener != null){
					listener.onClick(this);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			{
				isTouch = false;
				invalidate();
			}
			break;
		}
		
		return true;
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Only INVISIBLE skips hover handling here, whereas onTouchEvent skips every value other
		// than VISIBLE.
		if(visiableView == INVISIBLE){
			return true;
		}
		
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_HOVER_ENTER:
			{
				isHoverView = true;
				invalidate();					
			}
			break;			
		case MotionEvent.ACTION_HOVER_MOVE:
			{
				isHoverView = true;
				invalidate();					
			}
			break;			
			
		case MotionEvent.ACTION_HOVER_EXIT:
			{		
				isHoverView = false;
				invalidate();				
			}
			break;
			
		default:
			{
				isHoverView = false;
				invalidate();				
			}
			break;
		}
		
		return true;
	}
	
	/**
	 * Stores the listener in this class instead of passing it to View, so clicks fire only from
	 * the ACTION_UP case in onTouchEvent.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}
	
	public void setVisiableView(int visiable){
		MyLog.d("View", "setVisiableView : " + visiable);
		
		visiableView = visiable;
		
		invalidate();
	}
}

/*
 * Custom view that draws an exit-confirmation popup: a background, three centred message lines and
 * yes/no buttons. setK scales all of the geometry from a 400x200 design grid to the view's real
 * size. A press highlights the button under the finger. A release clears the highlights and calls
 * the listener for whichever button rectangle contains the release point. setTitle and the
 * listener setter only store values and do not redraw.
 */
package app.zalsalio.Popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class PopupViewExitApp extends View {

	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Placeholder sizes used until onSizeChanged or onDraw calls setK with the real size.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;
	private int pad;
	
	private int bgLeft, bgRight, bgTop, bgBottom;
	private float titleTextSize, messageTextSize, buttonTextSize;
	private float messageY1, messageY2, messageY3;
	private int yesLeft, yesRight, yesTop, yesBottom;
	private int noLeft, noRight, noTop, noBottom;
	private float buttonTextY;
	
	/**
	 * Set on ACTION_DOWN inside a button and cleared on every ACTION_UP; onDraw picks the hover
	 * drawable from them.
	 */
	private boolean isActiveYes = false, isActiveNo = false;
	
	private int type = 0;
	private String strMsg1 = "", strMsg2 = "", strMsg3 = "";
	
	private Drawable drawable;
	
	public PopupViewExitApp(Context context) {
		super(context);
		initView(context);
	}
	
	public PopupViewExitApp(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
    }
	
	public PopupViewExitApp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Set text for dialog
	 */
	public void setTitle(int type, String msg1, String msg2, String msg3) {
		// The new text appears only on the next onDraw, because nothing here calls invalidate.
		this.type = type;
		this.strMsg1 = msg1;
		this.strMsg2 = msg2;
		this.strMsg3 = msg3;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes the geometry so touch hit tests match the new size even before the first
		// draw.
		setK(w, h);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Ignores the parent's specs: on a 1080x1920 screen this gives 1012 by 768, and large
		// portrait screens cut the width to 33%, here 333.
		int widthParent = (int)(getResources().getDisplayMetrics().widthPixels * 7.5/8);
		int heightParent = (int)(getResources().getDisplayMetrics().heightPixels * 1.6 / 4);
		
		if (MyApplication.flagScreenLarge && MyApplication.flagPortrait) {
			widthParent *= 33;
			widthParent /= 100;
		}
		
		// UNSPECIFIED mode has zero mode bits, so these specs equal the plain pixel sizes passed
		// to setMeasuredDimension.
		int parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthParent, MeasureSpec.UNSPECIFIED);
		int parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightParent, MeasureSpec.UNSPECIFIED);
		setMeasuredDimension(parentWidthMeasureSpec, parentHeightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Geometry is taken from the actual size on every draw, and the drawables are fetched
		// again each time.
		setK(this.getWidth(), this.getHeight());
		
		//background
		drawable = getResources().getDrawable(R.drawable.bg_popup_exit_score);
	    drawable.setBounds(bgLeft, bgTop, bgRight, bgBottom);
	    drawable.draw(canvas);
	    
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setTextSize(titleTextSize);
		mainPaint.setARGB(255, 255, 254, 255);
		mainPaint.setTypeface(Typeface.DEFAULT_BOLD);

		//message
		mainPaint.setTextSize(messageTextSize);
		float msgWidth = mainPaint.measureText(strMsg1);
		// Centres each line on half the width, which uses integer division, minus half the
		// measured text width.
		canvas.drawText(strMsg1, widthLayout/2 - msgWidth/2, messageY1, mainPaint);
		
		msgWidth = mainPaint.measureText(strMsg2);
		canvas.drawText(strMsg2, widthLayout/2 - msgWidth/2, messageY2, mainPaint);
		
		msgWidth = mainPaint.measureText(strMsg3);
		canvas.drawText(strMsg3, widthLayout/2 - msgWidth/2, messageY3, mainPaint);
		
	    //button
	    if (isActiveYes) {
	    	drawable = getResources().getDrawable(R.drawable.bnt_popup_hover);
	    } else {
	    	drawable = getResources().getDrawable(R.drawable.bnt_popup);
	    }
	    drawable.setBounds(yesLeft, yesTop, yesRight, yesBottom);
	    drawable.draw(canvas);
	    
	    if (isActiveNo) {
	    	drawable = getResources().getDrawable(R.drawable.bnt_popup_hover);
	    } else {
	    	drawable = getResources().getDrawable(R.drawable.bnt_popup);
	    }
	    drawable.setBounds(noLeft, noTop, noRight, noBottom);
	    drawable.draw(canvas);
	    
	    
	    mainPaint.setTextSize(buttonTextSize);
		mainPaint.setARGB(255, 160, 53, 7);
	    String buttonTitle = getResources().getString(R.string.popup_yes);
	    float buttonTextWidth = mainPaint.measureText(buttonTitle);
	    // Each label is centred between its button's edges, and both labels share the baseline
	    // buttonTextY.
	    canvas.drawText(buttonTitle, (yesRight+yesLeft)/2 - buttonTextWidth/2, buttonTextY, mainPaint);
	    
	    buttonTitle = getResources().getString(R.string.popup_no);
	    buttonTextWidth = mainPaint.measureText(buttonTitle);
	    canvas.drawText(buttonTitle, (noRight+noLeft)/2 - buttonTextWidth/2, buttonTextY, mainPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only press and release are handled, and other actions change nothing; returning true
		// keeps the rest of the gesture coming to this view.
		int action = event.getAction();
		switch(action) {
			case MotionEvent.ACTION_UP : {
				float x = event.getX();
				float y = event.getY();
				
				// Clearing first means a release anywhere removes the highlight. A callback fires
				// only when the release point is inside a button, whatever the press position was.
				isActiveYes = false;
				isActiveNo = false;
				
				//handler yes button
				if (x >= yesLeft && x <= yesRight && y >= yesTop && y <= yesBottom) {
					if (this.listener != null) {
						listener.OnExitYes();
					}
				}
				
				//handler no button
				if (x >= noLeft && x <= noRight && y >= noTop && y <= noBottom) {
					if (this.listener != null) {
						listener.OnExitNo();
					}
				}
				
				invalidate();
				break;
			}
			
			case MotionEvent.ACTION_DOWN : {
				float x = event.getX();
				float y = event.getY();
				
				if (x >= yesLeft && x <= yesRight && y >= yesTop && y <= yesBottom) {
					isActiveYes = true;
				}
				
				if (x >= noLeft && x <= noRight && y >= noTop && y <= noBottom) {
					isActiveNo = true;
				}
				
				invalidate();
				break;
			}
		}
		return true;
	}
	
	/**
	 * Every value is width*n/400 or height*n/200 in int arithmetic, truncated before being stored.
	 * For 1012x768, messageTextSize is 49, the message baselines are 230, 307 and 384, and the yes
	 * button spans 278..480 by 460..576.
	 */
	private void setK(int width, int height) {
		widthLayout = width;
		heightLayout = height;
		pad = 20*heightLayout/200;
		titleTextSize = 17*heightLayout/200;
		messageTextSize = 13*heightLayout/200;
		buttonTextSize = 12*heightLayout/200;
		
		messageY1 = 60*heightLayout/200;
		messageY2 = 80*heightLayout/200;
		messageY3 = 100*heightLayout/200;
		
		//background
		bgLeft = 20*widthLayout/400;
		bgRight = 380*widthLayout/400;
		bgTop = 30*heightLayout/200;
		bgBottom = 170*heightLayout/200;
		
		//button
		yesLeft = 110*widthLayout/400;
		yesRight = 190*widthLayout/400;
		yesTop = 120*heightLayout/200;
		yesBottom = 150*heightLayout/200;
		
		noLeft = 220*widthLayout/400;
		noRight = 300*widthLayout/400;
		noTop = 120*heightLayout/200;
		noBottom = 150*heightLayout/200;
		
		buttonTextY = 140*heightLayout/200;
	}
	
	public interface OnPopupExitAppListener {
		void OnExitYes();
		void OnExitNo();
	}
	
	/**
	 * While this is null, touches only change the highlight.
	 */
	private OnPopupExitAppListener listener;
	
	public void setOnPopupExitAppListener(OnPopupExitAppListener listener) {
		this.listener = listener;
	}
	
	private void initView(Context context) {

	}
}

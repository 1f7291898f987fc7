/*
 * Draws a single icon button centred in the view. It swaps to a hover drawable while a finger is
 * down and notifies a listener when the finger lifts. onSizeChanged sizes the icon square, onDraw
 * picks the drawable from flagActive, and onTouchEvent flips flagActive and calls invalidate so
 * the next draw shows the new state.
 */
package app.zalsalio.control;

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

public class PortraitSwitchRepeatView extends View {

	private Paint				paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint 			textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	
	private Drawable			drawIcon;
	private Drawable			drawIconHover;

	private int 				textY, textS;
	private int 				textX;
	private Rect 				rectImage = new Rect();
	/**
	 * True only between ACTION_DOWN and the matching ACTION_UP or ACTION_CANCEL; while true,
	 * onDraw uses drawIconHover instead of drawIcon.
	 */
	private boolean 			flagActive = false;

	private OnPortraitSwitchRepeatViewListener listener;
	private int widthLayout, heightLayout;

	public interface OnPortraitSwitchRepeatViewListener {
		public void OnClick();
	}
	public void setOnPortraitSwitchRepeatViewListener(OnPortraitSwitchRepeatViewListener listener) {
		this.listener = listener;
	}

	public PortraitSwitchRepeatView(Context context) {
		super(context);
		initView(context);
		}
	public PortraitSwitchRepeatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
		}
	public PortraitSwitchRepeatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		}
	private void initView(Context context) {
		drawIcon = getResources().getDrawable(R.drawable.repeat_ngang);
		drawIconHover = getResources().getDrawable(R.drawable.repeat_hover_ngang);
		}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		widthLayout = w;
		heightLayout = h;
		
		// The icon square is centred and its half-side is 40% of the shorter side, e.g. w=100, h=60
		// gives a rect from 26,6 to 74,54.
		int tmpX = (int)(w * 0.5);
		int tmpY = (int)(h * 0.5);
		int tmpRadius = (int)(Math.min(w, h) * 0.4);
		rectImage.set(tmpX - tmpRadius, tmpY - tmpRadius, tmpX + tmpRadius, tmpY + tmpRadius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
        if (flagActive) {
            drawIconHover.setBounds(rectImage);
            drawIconHover.draw(canvas);
            }
        else {
            drawIcon.setBounds(rectImage);
            drawIcon.draw(canvas);
			}
		}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				flagActive = true;
				invalidate();
				break;

			case MotionEvent.ACTION_UP:
				flagActive = false;
				invalidate();
				// The click fires on every ACTION_UP, wherever the finger is lifted, after the
				// redraw has been requested; a cancelled gesture resets the icon without a click.
				if(listener != null) listener.OnClick();
				break;

			case MotionEvent.ACTION_CANCEL:
				flagActive = false;
				invalidate();
				break;
				
			default:
				break;
			}
		
		// Returning true for every event, including ACTION_DOWN, is what makes the view receive
		// the later UP or CANCEL of the same gesture.
		return true;
		}

}

package app.zalsalio.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Toggle-style button that draws an active or idle border, an on or off icon, a fixed title line
 * and a second line for the current score state.
 */
public class ControlScore extends View{
	private Typeface tfBold;
	private Paint paintMain = new Paint (Paint.ANTI_ALIAS_FLAG);// set Anti Alias  = true
	private TextPaint textPaint = new TextPaint (Paint.ANTI_ALIAS_FLAG);// draw string
	private Drawable drawBG_Act;
	private Drawable drawBG_InAct;
	private Drawable drawIconOn;
	private Drawable drawIconOff;
	private Rect rectBackground = new Rect ();
	private Rect rectIcon 		= new Rect ();
	private String textScore;
	private String textState_VUI, textState_PRO, textState_OFF;
	
	private float textX1;
	private float textY1;
	private float textX2;
	private float textY2;
	private float textS;
	
	/**
	 * Only the values 0, 1 and 2 are drawn; any other value leaves the background with no icon or
	 * text.
	 */
	private int statusScore;
	private boolean flagActive 	= false ;
	private int widthLayout, heightLayout;
	
	 private OnControlScoreListener listener ;
	     /** Interface for update score status*/ 
	 public  interface OnControlScoreListener {
		 void OnClick();
	 }
	   /** Set OnControlScoreListener */ 
	 public void setOnControlScoreListener (OnControlScoreListener listener) {
	     this.listener = listener;
	 }
	
	/**
	 * custom control
	 * @param context
	 */
	public ControlScore(Context context) {
		super(context);
		initView (context);
	}
	/**
	 * custom control
	 * @param context
	 * @param attrs
	 */
	public ControlScore(Context context, AttributeSet attrs) {
		// Chains to the three-argument constructor, which already calls initView, so resources are
		// loaded a second time here.
		this (context, attrs, 0);
		initView(context);
	}
	/**
	 * custom control
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ControlScore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	/**
	 * Init data
	 * @param context
	 */
	private void initView (Context context) {
		tfBold = Typeface.createFromAsset (context.getAssets (), "fonts/Roboto-Bold.ttf");
		textScore = getResources().getString(R.string.por_statusScore);
		textState_VUI = getResources().getString(R.string.por_statusScore_VUI);
		textState_PRO = getResources().getString(R.string.por_statusScore_PRO);
		textState_OFF = getResources().getString(R.string.por_statusScore_OFF);
		//TODO: draw background control
		drawBG_Act			= getResources().getDrawable(R.drawable.portrait_boder_score_act);
		drawBG_InAct		= getResources().getDrawable(R.drawable.portrait_boder_score);
		//TODO: draw icon on/off
		drawIconOn			= getResources().getDrawable(R.drawable.portrait_score_on);
		drawIconOff			= getResources().getDrawable(R.drawable.portrait_score_of);
		//TODO: default Score status
		statusScore = 1;
	}
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged (w, h, oldw, oldh);
		widthLayout  = w;
		heightLayout = h;
		int desX = (int) (0.5*w);
		int desY = (int) (0.5*h);
		// Icon half-height follows a 492 by 162 shape on 40 percent of the width: w = 480 gives
		// 192 * 162 / 492 = 63.
		int iconH = (int) (0.4*w) * 162/492;
		//TODO: set path background
		rectBackground.set(desX - (int) (0.4*w), desY -iconH,
				desX + (int) (0.4*w), desY + iconH);
		// The icon is a square of side 2 * iconH placed at the left edge of the background.
		rectIcon.set(rectBackground.left, desY -iconH,
				rectBackground.left + (iconH * 2), desY + iconH);
		// Text size is half the icon half-height, so it shrinks with the view width.
		textS = iconH/2;
		textY1 = h*0.4f + textS/2;
		// The state line sits one text size below the title line.
		textY2 = textY1 + textS;
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw (canvas);
			//TODO: set text Style Paint	
			textPaint.setStyle (Paint.Style.FILL);
			textPaint.setTextSize (textS);
			textPaint.setTypeface(tfBold);
			textPaint.setARGB (255, 210, 210, 210);
			// draw background control
			if (flagActive) {
				drawBG_Act.setBounds(rectBackground);
				drawBG_Act.draw(canvas);
			} else {
				drawBG_InAct.setBounds(rectBackground);
				drawBG_InAct.draw(canvas);
			}
			
			// States 1 and 2 both show the on icon and differ only in the label; state 0 shows the
			// off icon.
			if (statusScore == 1) {
				//TODO: draw icon Score On			
				drawIconOn.setBounds(rectIcon);
				drawIconOn.draw(canvas);
				//TODO: draw text Score
				textX1 = rectBackground.right/2 +  rectIcon.right/2 - (textPaint.measureText(textScore)/2) - (10 * widthLayout /240);
				canvas.drawText(textScore, textX1, textY1, textPaint);
				//TODO: Draw status Score
				textX2 = rectBackground.right/2 +  rectIcon.right/2 - (textPaint.measureText(textState_VUI)/2) - (10 * widthLayout /240);
				canvas.drawText(textState_VUI, textX2, textY2, textPaint);
			} else if (statusScore == 2) {
				//TODO: draw icon Score On			
				drawIconOn.setBounds(rectIcon);
				drawIconOn.draw(canvas);
				//TODO: draw text Score
				textX1 = rectBackground.right/2 + rectIcon.right/2 - (textPaint.measureText(textScore)/2) - (10 * widthLayout /240);
				canvas.drawText(textScore, textX1, textY1, textPaint);
				//TODO: Draw status Score
				textX2 = rectBackground.right/2 + rectIcon.right/2 - (textPaint.measureText(textState_PRO)/2) - (10 * widthLayout /240);
				canvas.drawText(textState_PRO, textX2, textY2, textPaint);
			} else if (statusScore == 0) {
				//TODO: draw icon Score Off			
				drawIconOff.setBounds(rectIcon);
				drawIconOff.draw(canvas);
				//TODO: draw text Score
				textX1 = rectBackground.right/2 + rectIcon.right/2 - (textPaint.measureText(textScore)/2) - (10 * widthLayout /240);
				canvas.drawText(textScore, textX1, textY1, textPaint);
				//TODO: Draw status Score
				textX2 = rectBackground.right/2 + rectIcon.right/2 - (textPaint.measureText(textState_OFF)/2) - (10 * widthLayout /240);
				canvas.drawText(textState_OFF, textX2, textY2, textPaint);
			}
		}
	
	
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		// Pressed look lasts from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, and the listener fires on every
		// ACTION_UP, even when the finger leaves the view.
		switch (event.getAction ()) {
    	case MotionEvent.ACTION_DOWN:
    		flagActive = true;
			invalidate ();
    		break;
    		
    	case MotionEvent.ACTION_UP:
    		flagActive = false;
    		invalidate ();
			if (listener != null) listener.OnClick();
    		break;
    	case MotionEvent.ACTION_CANCEL:
    		flagActive = false;
    		invalidate ();
    		break;
    	default:
    		break;
    	}
		// Always consumes the event so that the later ACTION_UP reaches this view.
		return true;
	}
 
	/**
	 * Set Score Status 
	 * @param i: status score
	 */ 
	public void setstatusScore (byte i) {
		// Skips the redraw when the status does not change.
		if (statusScore != i) {
			statusScore = i;
			invalidate ();
		}
	}
	/**
	 * get Status Score
	 * @return statusScore
	 */
	public int getstatusScore () {
		return  statusScore;
	}

}

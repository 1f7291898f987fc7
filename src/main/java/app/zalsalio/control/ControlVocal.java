/*
 * Draws a vocal on/off button: a framed background, a square icon at its left edge and one
 * centered label. onSizeChanged derives every rectangle and the text size from the view width, and
 * onDraw first recomputes whether the button is blocked from the song in MainActivity.playingSong
 * before choosing the grey, pressed or normal background. Touches only change the pressed look and
 * notify the listener; the shown status changes only through setStatusSinger, so the listener's
 * owner must call it to flip the display.
 */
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

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;

import vn.com.telremex.cloudkaraoke.R;

public class ControlVocal extends View{
	private Typeface tfBold;
	private Paint paintMain = new Paint (Paint.ANTI_ALIAS_FLAG);// set Anti Alias  = true
	private TextPaint textPaint = new TextPaint (Paint.ANTI_ALIAS_FLAG);// draw string
	private Drawable drawBG_Act;
	private Drawable drawBG_InAct;
	private Drawable drawIconOn;
	private Drawable drawIconOff;
	private Drawable drawBG_Xam;
	private Rect rectBackground = new Rect ();
	private Rect rectIcon 		= new Rect ();
	private String textState_ON, textState_OFF;
	private float textX;
	private float textY;
	private float textS;
	
	/**
	 * 0 draws the "on" icon and label, 1 the "off" ones; initView starts it at 1, and any other
	 * value draws only the background.
	 */
	private int statusSinger;
	private boolean flagBlock			= false ;
	private boolean flagActive 			= false ;
	
	private int widthLayout, heightLayout;
	
	 private OnControlVocalListener listener ;
	     /** Interface for vocal click*/ 
	 public  interface OnControlVocalListener {
		 void OnClick ();
		 
	 }
	   /** Set OnControlVocalListener */ 
	 public void setOnControlVocalListener (OnControlVocalListener listener) {
	     this.listener = listener;
	 }
	
	/**
	 * Custom control vocal
	 * @param context
	 */
	public ControlVocal(Context context) {
		super(context);
		
		initView (context);
	}
	/**
	 * Custom control vocal
	 * @param context
	 * @param attrs
	 */
	public ControlVocal(Context context, AttributeSet attrs) {
		this (context, attrs, 0);
		initView(context);
	}
	/**
	 * Custom control vocal
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ControlVocal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	/**
	 * Init data 
	 * @param context
	 */
	private void initView (Context context) {
		tfBold = Typeface.createFromAsset (context.getAssets (), "fonts/Roboto-Bold.ttf");
		textState_ON = getResources().getString(R.string.por_vocal_on);
		textState_OFF = getResources().getString(R.string.por_vocal_off);
		//TODO: draw background control
		drawBG_Act			= getResources().getDrawable(R.drawable.portrait_boder_score_act);
		drawBG_InAct		= getResources().getDrawable(R.drawable.portrait_boder_score);
		//TODO: draw icon on/off
		drawIconOn			= getResources().getDrawable(R.drawable.portrait_vocal_on);
		drawIconOff			= getResources().getDrawable(R.drawable.portrait_vocal_off);
		//TODO: draw background lock
		drawBG_Xam			= getResources().getDrawable(R.drawable.portrait_boder_score_xam);
		//TODO: default singer status
		statusSinger = 1;
		
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged (w, h, oldw, oldh);
		widthLayout  = w;
		heightLayout = h;
		int desX = (int) (0.5*w);
		int desY = (int) (0.5*h);
		// The frame is 0.8 of the width wide and 2*iconH tall. For w=480, h=200:
		// (int)192.0*162/492 = 63, so rectBackground is (48,37,432,163) and rectIcon is the
		// 126-pixel square from 48 to 174.
		int iconH = (int) (0.4*w) * 162/492;
		//TODO: set path background
		rectBackground.set(desX - (int) (0.4*w), desY -iconH,
				desX + (int) (0.4*w), desY + iconH);
		rectIcon.set(rectBackground.left, desY -iconH,
				rectBackground.left + (iconH * 2), desY + iconH);
		// Integer division happens before the float store, so iconH=63 gives a text size of 31,
		// and textY = 200*0.45+15.5 = 105.5.
		textS = iconH/2;
		textY = h*0.45f + textS/2;
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw (canvas);
		
		//TODO: Set status Flaw Block
		flagBlock = false;
		// A song is blocked when none is playing or it is a YouTube song; otherwise it is
		// unblocked only for the SINGER media type, or for a non-MIDI song whose extra info has
		// both the 0x80 and 0x20 bits set. An exception keeps whatever value was set before it was
		// thrown.
		try {
			if (MainActivity.playingSong != null) {
				Song song = MainActivity.playingSong;
				if(song.isRealYoutubeSong()) {
					flagBlock = true;
				}
				else {
					flagBlock = true;
			    	if(song.getMediaType() == AppConfig.MEDIA_TYPE.SINGER) flagBlock = false;
			    	else if(song.getMediaType() == AppConfig.MEDIA_TYPE.MIDI) flagBlock = true;
			    	else if( ((song.getExtraInfo() & 0x80) != 0) &&
			      		((song.getExtraInfo() & 0x20) != 0) ){
						flagBlock = false;
					}
				}
			} else flagBlock = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//TODO: set text Style Paint	
		textPaint.setStyle (Paint.Style.FILL);
		textPaint.setTextSize (textS);
		textPaint.setTypeface(tfBold);
		textPaint.setARGB (255, 210, 210, 210);
		
		// draw background control
		if (flagBlock) {
			drawBG_Xam.setBounds(rectBackground);
			drawBG_Xam.draw(canvas);
		} else if (flagActive) {
			drawBG_Act.setBounds(rectBackground);
			drawBG_Act.draw(canvas);
		} else {
			drawBG_InAct.setBounds(rectBackground);
			drawBG_InAct.draw(canvas);
		}
		if (statusSinger == 0) {
			//TODO: draw icon Vocal On			
			drawIconOn.setBounds(rectIcon);
			drawIconOn.draw(canvas);
			//TODO: draw text Vocal
			textX = rectBackground.right/2 +  rectIcon.right/2 - (textPaint.measureText(textState_ON)/2) - (10 * widthLayout /240);
			canvas.drawText(textState_ON, textX, textY, textPaint);
		} else if (statusSinger == 1) {
			//TODO: draw icon Vocal Off			
			drawIconOff.setBounds(rectIcon);
			drawIconOff.draw(canvas);
			//TODO: draw text Vocal
			textX = rectBackground.right/2 + rectIcon.right/2 - (textPaint.measureText(textState_OFF)/2) - (10 * widthLayout /240);
			canvas.drawText(textState_OFF, textX, textY, textPaint);
		}
		
		}
	
	
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		//TODO: Touch Flag
		if(flagBlock){
			return true;
		}
	    
		switch (event.getAction ()) {
    	case MotionEvent.ACTION_DOWN:
		    flagActive = true;
			invalidate ();
    		break;
    		
    	case MotionEvent.ACTION_UP:
    		flagActive = false;
    		invalidate ();
			// Fires on every ACTION_UP, even if the finger was lifted outside the view.
			if (listener != null) listener.OnClick();
    		break;
    	case MotionEvent.ACTION_CANCEL:
    		flagActive = false;
    		invalidate ();
    		break;
    	default:
    		break;
    	}
		return  true;
	}
	/**
	 * Set Singer Status
	 * @param i: : status singer
	 */
	public void setStatusSinger (int i) {
		// Skipping equal values avoids a redraw when the status is unchanged.
		if (statusSinger != i) {
			statusSinger = i;
			invalidate ();
		}
	}
	
	/**
	 * Get Status Singer
	 * @return statusSinger
	 */
	public int getStatusSinger () {
		
		return  statusSinger;
	}
	
}

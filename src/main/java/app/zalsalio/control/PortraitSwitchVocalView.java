/*
 * Draws a vocal on/off toggle as a border background plus an icon in a square view. It hides
 * itself and ignores touches whenever the playing song does not allow switching. onDraw recomputes
 * flagBlock from the shared MainActivity.playingSong and MyApplication.danceType on each pass, and
 * onTouchEvent reads that same flag, so touch handling follows the last draw. Presses swap the
 * border drawable, and the icon follows statusSinger, which changes only through setStatusSinger.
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

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSwitchVocalView extends View {

	private Paint				paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint 			textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	
	private Drawable			drawIconOn, drawIconOff;
	private Drawable			drawBG_InAct, drawBG_Act;

	private int 				textY, textS;
	private int 				textX;
	private Rect 				rectImage = new Rect();
	/**
	 * Recomputed at the start of each onDraw; while true nothing is drawn and onTouchEvent
	 * consumes every event without reacting.
	 */
	private boolean 			flagBlock = false;
	private boolean 			flagActive = false;
	/**
	 * 0 shows drawIconOn and any other value shows drawIconOff; it starts at 1, so the off icon
	 * shows until it is set otherwise.
	 */
	private int statusSinger = 1;

	private OnPortraitSwitchVocalViewListener listener;
	private int widthLayout, heightLayout;

	public interface OnPortraitSwitchVocalViewListener {
		public void OnClick();
	}
	public void setOnPortraitSwitchVocalViewListener(OnPortraitSwitchVocalViewListener listener) {
		this.listener = listener;
	}

	public PortraitSwitchVocalView(Context context) {
		super(context);
		initView(context);
		}
	public PortraitSwitchVocalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
		}
	public PortraitSwitchVocalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		}
	private void initView(Context context) {
		drawBG_Act = getResources().getDrawable(R.drawable.boder_tone_hover_portrait);
		drawBG_InAct = getResources().getDrawable(R.drawable.boder_tone_active_portrait);
		drawIconOn = getResources().getDrawable(R.drawable.icon_vocal_on_act);
		drawIconOff = getResources().getDrawable(R.drawable.icon_vocal_off_act);
		}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Both measured sides take the height spec's size, so the view comes out square with a
		// side equal to the offered height, e.g. a 300x120 spec gives 120x120.
		int measuredWidth = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
		}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		widthLayout = w;
		heightLayout = h;
		
		int tmpY = (int)(h * 0.5);
		int tmpRadius = (int)(w * 0.4);
		// The square is centred at (h/2, h/2) with a half-side of 40% of the width; on the square
		// view from onMeasure, w=h=100 gives a rect from 10,10 to 90,90.
		rectImage.set(tmpY - tmpRadius, tmpY - tmpRadius, tmpY + tmpRadius, tmpY + tmpRadius);
		}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Reset first so each draw judges the current song afresh; if an exception escapes,
		// flagBlock keeps the value it had reached and the stack trace is the only trace.
		flagBlock = false;
    	try {
			if (MainActivity.playingSong != null) {
				Song song = MainActivity.playingSong;
				if (MyApplication.danceType == 0 || MyApplication.danceType == 1) {
					flagBlock = true;
					}
				else if (song.isRealYoutubeSong()) {
					flagBlock = true;
					}
				else {
					flagBlock = true;
					// SINGER media unblock it, and so does other non-MIDI media with bits 7 and 5
					// both set in extraInfo; MIDI stays blocked.
					if (song.getMediaType().ordinal() == AppConfig.MEDIA_TYPE.SINGER.ordinal()) 
						flagBlock = false;
					if (song.getMediaType().ordinal() == AppConfig.MEDIA_TYPE.MIDI.ordinal()) 
						flagBlock = true;
					else if ((song.getExtraInfo() & (1 << 7)) != 0 && (song.getExtraInfo() & (1 << 5)) != 0)// ca 2 thang deu lech trai
							flagBlock = false;
					}
				}
			else flagBlock = true;
    		} catch (Exception e) {e.printStackTrace();}
    	// Returning here skips both the border and the icon, and the listener cannot fire either
    	// because onTouchEvent checks the same flag.
    	if (flagBlock) return;
		
        if (flagActive) {
            drawBG_Act.setBounds(rectImage);
            drawBG_Act.draw(canvas);
            }
        else {
            drawBG_InAct.setBounds(rectImage);
            drawBG_InAct.draw(canvas);
    		}
        if(statusSinger == 0){
        	drawIconOn.setBounds(rectImage);
        	drawIconOn.draw(canvas);
        } else{
        	drawIconOff.setBounds(rectImage);
        	drawIconOff.draw(canvas);
        }
		}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when blocked, so the gesture is still consumed rather than passed on.
		if (flagBlock) return true;
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				flagActive = true;
				invalidate();
				break;

			case MotionEvent.ACTION_UP:
				flagActive = false;
				invalidate();
				if(listener != null) listener.OnClick();
				break;

			case MotionEvent.ACTION_CANCEL:
				flagActive = false;
				invalidate();
				break;
				
			default:
				break;
			}
		
		return true;
		}
	public void setStatusSinger(int statusSinger){
		// Redraws only when the value actually changes.
		if(this.statusSinger != statusSinger){
			this.statusSinger = statusSinger;
			invalidate();
		}
	}
	public int getStatusSinger(){
		return statusSinger;
	}
}

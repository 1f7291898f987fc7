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
 * Vertical volume slider with steps 0 to 15, a marked value display at the top and a draggable
 * knob over a filled track.
 */
public class ControlVolume extends View{
	private Typeface tfBold;
	private Paint paintMain = new Paint (Paint.ANTI_ALIAS_FLAG);// set Anti Alias  = true
	private TextPaint textPaint = new TextPaint (Paint.ANTI_ALIAS_FLAG);// draw string
	
	private String textVolume;
	private Drawable drawBG_Volume;
	private Drawable drawTick;
	private Drawable drawBG_Slide;
	private Drawable drawBG_Fill;
	private Drawable drawBG_Volume_Icon;
	private int levelVolume = 0;
	private Rect rectBG_Volume 		= new Rect ();
	private Rect rectBG_Slide 		= new Rect ();
	private Rect rectTick 			= new Rect ();
	private Rect rectVolume 		= new Rect ();
	private Rect rectVolume_Icon 	= new Rect ();
	private Rect rectVolume_Fill 	= new Rect ();

	private int spaceTick = 0;
	
	/**
	 * Value found from the last drag, or -1 when the drop fell outside every step; onDraw only
	 * moves the knob when it is 0 or more.
	 */
	private int tempValue = 0;
	private float textX;
	private float textY;
	private float textY2;
	private float textS;
	
	private boolean flagMove = false;
	private int widthLayout, heightLayout;
	
	
	private OnControlVolumeListener listener ;
    /** Interface for update volume status*/ 
    public  interface OnControlVolumeListener {
		void OnChangeVolume (int vol);
    }
    /** Set OnControlVolumeListener */ 
    public void setOnControlVolumeListener(OnControlVolumeListener listener) {
        this.listener = listener;
    }
    /**
     * custom View
     * @param context
     */
	public ControlVolume(Context context) {
		super(context);
		initView (context);
	}
	/**
	 * custom View
	 * @param context
	 * @param attrs
	 */
	public ControlVolume(Context context, AttributeSet attrs) {
		this (context, attrs, 0);
		initView(context);
	}
	/**
	 * custom View
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ControlVolume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	/**
	 * Init Data
	 * @param context
	 */
	private void initView (Context context) {
		tfBold = Typeface.createFromAsset (context.getAssets (), "fonts/Roboto-Bold.ttf");
		textVolume = getResources().getString(R.string.por_volume_1);
		//TODO: draw background volume
		drawBG_Volume		= getResources().getDrawable(R.drawable.portrait_boder_volume);
		//TODO: draw 0, 5, 10, 15
		drawTick		    = getResources().getDrawable(R.drawable.portrait_tick_volume_15);
		//TODO: draw background the chute
		drawBG_Slide		= getResources().getDrawable(R.drawable.portrait_volume_slide);
		//TODO: draw background fill the chute
		drawBG_Fill		= getResources().getDrawable(R.drawable.portrait_volume_slide_act);
		//TODO: draw volume Icon
		drawBG_Volume_Icon     = getResources().getDrawable(R.drawable.portrait_volume_icon);
	}
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged (w, h, oldw, oldh);
		widthLayout  = w;
		heightLayout = h;
		int desX = (int) (0.5 * w);
		//TODO: set path background volume
		int volume_y = h*40/1030;
		int volume_x = volume_y*88/38;
		rectBG_Volume.set(desX - volume_x , h*90/1030 - volume_y,
						desX + volume_x , h*90/1030 +  volume_y);
		textS = rectBG_Volume.height()*3/4;
		textY = rectBG_Volume.top + rectBG_Volume.height()*0.45f + textS/2;
		//TODO: set slide bound
		rectBG_Slide.set (desX - w*15/430,  h*185/1030, desX + w*15/430,  h*900/1030);
		//TODO: set tick bound
		rectTick.set (rectBG_Slide.left - w*100/430, h*193/1030, rectBG_Slide.left, h*895/1030);
		rectVolume.set (rectTick.left, h*210/1030, rectBG_Slide.left, h*870/1030);
		// Step height spreads the 15 steps over the rectVolume height: h = 1030 gives 660 / 15 =
		// 44 px per step.
		spaceTick = rectVolume.height()/15;
		textY2 = rectBG_Slide.bottom + (textS*3)/2;
		//TODO: set volume icon
		rectVolume_Icon.set (desX - volume_y , h*90/1030 - volume_y,
				desX + volume_y , h*90/1030 + volume_y);
		//TODO: set fill bound
		rectVolume_Fill.set (rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw (canvas);
		//TODO: set text Style Paint	
		textPaint.setStyle (Paint.Style.FILL);
		textPaint.setTextSize (textS);
		textPaint.setTypeface(tfBold);
		
		// draw background control volume
		drawBG_Volume.setBounds(rectBG_Volume);
		drawBG_Volume.draw(canvas);
		//TODO: draw level volume		
		textPaint.setARGB (255, 155, 50, 5);
		canvas.drawText (levelVolume + "", rectBG_Volume.centerX() -  (textPaint.measureText(levelVolume + "")/2), textY, textPaint);
		//TODO: draw background tick 0, 5, 10, 15
		drawTick.setBounds(rectTick);
		drawTick.draw(canvas);
		//TODO: draw background the chute
		drawBG_Slide.setBounds(rectBG_Slide);
		drawBG_Slide.draw(canvas);
		//TODO: draw string volume
		textPaint.setARGB (255, 155, 50, 5);
		canvas.drawText (textVolume, rectBG_Volume.centerX() -  (textPaint.measureText(textVolume)/2), textY2, textPaint);
		//TODO: draw tick volume
		canvas.drawText ("0", rectTick.left - (textPaint.measureText("0")) + (widthLayout * 20 / 480), rectTick.bottom, textPaint);
		canvas.drawText ("5", rectTick.left - (textPaint.measureText("5"))+ (widthLayout * 20 / 480), rectTick.bottom - (rectTick.height()/3f) + (heightLayout * 5 / 400), textPaint);
		canvas.drawText ("10", rectTick.left - (textPaint.measureText("10"))+ (widthLayout * 20 / 480), rectTick.bottom - (rectTick.height()/3f*2) + (heightLayout * 5 / 400)*2, textPaint);
		canvas.drawText ("15", rectTick.left - (textPaint.measureText("15"))+ (widthLayout * 20 / 480), rectTick.top + (heightLayout * 5 / 400)*3, textPaint);
		//TODO: draw fill volume & volume icon
		if (flagMove) {
			//TODO: draw background fill the chute
			drawBG_Fill.setBounds(rectVolume_Fill);
			drawBG_Fill.draw(canvas);
			//TODO: draw volume icon;
			drawBG_Volume_Icon.setBounds(rectVolume_Icon);
			drawBG_Volume_Icon.draw(canvas);
		} else if (tempValue > -1) {
			valueToRect (tempValue);
			rectVolume_Fill.set (rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
			//TODO: draw background fill the chute
			drawBG_Fill.setBounds(rectVolume_Fill);
			drawBG_Fill.draw(canvas);
			//TODO: draw volume icon;
			drawBG_Volume_Icon.setBounds(rectVolume_Icon);
			drawBG_Volume_Icon.draw(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		
		switch (event.getAction ()) {
    	case MotionEvent.ACTION_DOWN:
    		float xd = event.getX();
			float yd = event.getY();
			// The hit area is wider than the track by one value display on each side, and is
			// limited vertically to the step range.
			if (xd >= rectTick.left - rectBG_Volume.width() && xd <= rectBG_Slide.right + rectBG_Volume.width() && yd >= rectVolume.top && yd <= rectVolume.bottom) {
				// Keeps the knob height and centers it on the touch point.
				rectVolume_Icon.set (rectVolume_Icon.left, (int )(yd - rectVolume_Icon.height()/2), rectVolume_Icon.right,  (int) (yd + rectVolume_Icon.height()/2));
				rectVolume_Fill.set (rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
				invalidate();
			}
    		break;
    	case MotionEvent.ACTION_MOVE:
			flagMove = true;
			float x = event.getX();
			float y = event.getY();
			if (x >= rectTick.left - rectBG_Volume.width() && x <= rectBG_Slide.right + rectBG_Volume.width() && y >= rectVolume.top && y <= rectVolume.bottom) {
				rectVolume_Icon.set (rectVolume_Icon.left, (int )(y - rectVolume_Icon.height()/2), rectVolume_Icon.right,  (int) (y + rectVolume_Icon.height()/2));
				rectVolume_Fill.set (rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
				invalidate();
			}
			break;
    	case MotionEvent.ACTION_UP:
			flagMove = false;
			// Moves the knob center up by half a step so that it rounds to the nearest step and
			// does not simply cut down.
			positionToValue (rectVolume_Icon.centerY() - spaceTick/2);
			// A drop outside every step leaves the volume unchanged and does not call the
			// listener.
			if (tempValue > -1) {
				levelVolume = tempValue;
				invalidate ();
				if (listener != null) listener.OnChangeVolume(levelVolume);
			}
    		break;
    	case MotionEvent.ACTION_CANCEL:
			flagMove = false;
			invalidate ();
    		break;
    	default:
    		break;
    	}
		return  true;
	}
	
	/**
	 * Set level volume
	 * @param i : value of volume
	 */
	public void setLevelVolume (int i) {
		if (levelVolume != i) {
			// Outside updates are ignored during a drag so they cannot move the knob from under
			// the finger.
			if(!flagMove){
				tempValue = i;
				levelVolume = i;
				invalidate ();
			}
		}
	}

	/**
	 * get level volume
	 * @return int
	 */
	public int getLevelVolume () {
		return  levelVolume;
	}
	
	/**
	 * value is converted to position
	 * @param i : value
	 */
	private void valueToRect (int i) {
		int positionY = 0;
		// Step 0 sits at rectVolume.bottom and each step is spaceTick higher: i = 5 with 44 px
		// steps is 220 px higher.
		positionY = rectVolume.bottom - (i*spaceTick);
		rectVolume_Icon.set(rectVolume_Icon.left, positionY - rectVolume_Icon.height()/2,
				rectVolume_Icon.right, positionY + rectVolume_Icon.height()/2);		
	}
	/**
	 *  position is converted to value
	 * @param position
	 */
	private void positionToValue (float position) {
		int bottom 	= rectVolume.bottom;
		int top 	= rectVolume.bottom - spaceTick;
		int i = 0;
		// Step 0 covers the band from bottom - spaceTick up to bottom, both ends included.
		if (position <= bottom && position >= top) {
			tempValue = 0;
			return;
		}
		// step one tick up until the position falls inside the tick's band
		do {
			i ++;
			bottom 	-= spaceTick;
			top 	-= spaceTick;
			if (position <= bottom && position >= top) {
				tempValue = i;
				return;
			}
		} while (i < 15);
		tempValue = - 1;
	}
	
}

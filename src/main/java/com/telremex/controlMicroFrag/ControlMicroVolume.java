/*
 * Draws a vertical slider that picks an integer step from 0 to rangeValue and reports it to a
 * listener. settitle sets the title and control type, and getRangeValue derives the step count,
 * display step and label bounds from that type. onSizeChanged scales every rectangle from a 430 by
 * 1030 reference layout and derives the pixel spacing per step. onDraw paints a header box showing
 * the scaled value, the track, tick strip, limit labels, fill and thumb; onTouchEvent moves the
 * thumb during a drag and fires the listener on release. settitle must run before the first draw,
 * since onDraw reads the title on every call.
 */
package com.telremex.controlMicroFrag;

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

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicroVolume extends View {

	private String TAG = "ControlMicroVolume";

	private OnControlMicroVolumeListener listener;

	private String title;
	/**
	 * Control kind set by settitle; it selects which range and step getRangeValue uses.
	 */
	private MyApplication.ControlMicro_Event type;
	private float textX;
	/**
	 * Baselines for the value text inside the header box (textY) and for the title under the track
	 * (textY2); textS is the text size shared by all labels.
	 */
	private float textY;
	private float textY2;
	private float textS;


	/**
	 * Current step index, 0 at the bottom and rangeValue at the top; the number shown is
	 * levelVolume*rangeStep+minValue, while the listener receives the raw index.
	 */
	private int levelVolume = 0;


	private Drawable drawBG_Volume;
	private Drawable drawTick;
	private Drawable drawBG_Slide;
	private Drawable drawBG_Fill;
	private Drawable drawBG_Volume_Icon;
	private Drawable drawIconBack;
	private Paint paintMain =new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint;
	private Typeface tfBold;
	private Rect rectBG_Volume = new Rect();
	private Rect rectBG_Slide = new Rect();
	private Rect rectTick = new Rect();
	private Rect rectVolume = new Rect();
	private Rect rectVolume_Icon = new Rect();
	private Rect rectVolume_Fill = new Rect();
	private Rect rectIconBack = new Rect();

	private int heightLayout;
	private int widthLayout;
	/**
	 * Pixels per step along rectVolume; both onSizeChanged and getRangeValue recompute it, so
	 * whichever runs last leaves it matching the current layout and range.
	 */
	private float spaceTick = 0;
	/**
	 * Step index most recently computed from a drag or set from outside; when not dragging, onDraw
	 * places the thumb from it, and a negative value hides thumb and fill and suppresses the
	 * change report on release.
	 */
	private int tempValue = 0;
	/**
	 * True from the first move event until the finger lifts; while set, onDraw keeps the thumb
	 * where the drag left it and setLevelVolume ignores updates.
	 */
	private boolean flagMove = false;

	/**
	 * minValue and maxValue are assigned only for titles containing the Micro_15 string and
	 * otherwise keep earlier values; rangeValue is the step count and rangeStep multiplies the
	 * displayed value.
	 */
	private int minValue = 0;
	private int maxValue = 0;
	private int rangeValue = 0;
	private int rangeStep=1;

	public ControlMicroVolume(Context context) {
		super(context);
		textPaint =new TextPaint(Paint.ANTI_ALIAS_FLAG);
		initView(context);
	}

	public ControlMicroVolume(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textPaint =new TextPaint(Paint.ANTI_ALIAS_FLAG);
		initView(context);
	}

	public void setOnControlMicroVolumeListener(OnControlMicroVolumeListener listener) {
		this.listener = listener;
	}

	public ControlMicroVolume(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	/**
	 * Loads the bold font and the six drawables; their bounds are set on every draw, so no layout
	 * is needed here.
	 */
	private void initView(Context context) {
		tfBold =  Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Bold.ttf");
		drawBG_Volume = getResources().getDrawable(R.drawable.portrait_boder_volume);
		drawTick = getResources().getDrawable(R.drawable.portrait_tick_volume_15);
		drawBG_Slide = getResources().getDrawable(R.drawable.portrait_volume_slide);
		drawBG_Fill = getResources().getDrawable(R.drawable.portrait_volume_slide_act);
		drawBG_Volume_Icon = getResources().getDrawable(R.drawable.portrait_volume_icon);
		drawIconBack = getResources().getDrawable(R.drawable.connect_back_48x48);
	}

	/**
	 * Every size is a fraction of a 430 by 1030 design. At h=1030 the header box spans y 50 to 130
	 * and is 184 wide (half width 40*88/38=92), the text size is 80*3/4=60 and the value baseline
	 * is 50+36+30=116; the track runs from 185 to 900 and the value area from 210 to 870.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		widthLayout = w;
		heightLayout = h;
		int centerX = (int) (0.5 * widthLayout);
		int top_BG_Volume = 90 * heightLayout / 1030;
		int sizeW_BG_Volume = 40 * heightLayout / 1030;
		int sizeH_BG_Volume = sizeW_BG_Volume * 88 / 38;
		rectBG_Volume.set(centerX - sizeH_BG_Volume, top_BG_Volume - sizeW_BG_Volume, centerX + sizeH_BG_Volume, top_BG_Volume + sizeW_BG_Volume);
		textS = rectBG_Volume.height() * 3 / 4;
		textY = rectBG_Volume.top + rectBG_Volume.height() * 0.45f + textS / 2;

		int sizeWBGSlide = 8 * widthLayout / 430;
		int topBGSlide = 185 * heightLayout / 1030;
		int bottomBGSlide = 900 * heightLayout / 1030;
		int leftBGSlide = centerX - sizeWBGSlide;
		int rightBGSlide = centerX + sizeWBGSlide;
		rectBG_Slide.set(leftBGSlide, topBGSlide, rightBGSlide, bottomBGSlide);

		int topTick = 193 * heightLayout / 1030;
		int bottomTick = 895 * heightLayout / 1030;
		int leftTick = leftBGSlide - 50 * widthLayout / 430;
		int rightTick = leftBGSlide;
		rectTick.set(leftTick, topTick, rightTick, bottomTick);

		int topVolume = 210 * heightLayout / 1030;
		int bottomVolume = 870 * heightLayout / 1030;
		int leftVolume = leftTick;
		int rightVolume = leftBGSlide;
		rectVolume.set(leftVolume, topVolume, rightVolume, bottomVolume);
		// At h=1030 the value area is 660 pixels, so a range of 30 gives 22 pixels per step; until
		// settitle runs, rangeValue is 0 and the float division yields Infinity.
		spaceTick = (float) rectVolume.height() / (float) rangeValue;

		MyLog.d(TAG, "=onSizeChanged=spaceTick=" + spaceTick + "=rangeValue=" + rangeValue + "=rectVolume=" + rectVolume.height());

		// Title baseline sits one and a half text sizes below the track, 900+90=990 at the
		// reference size.
		textY2 =  rectBG_Slide.bottom+3*textS/2;
		// The thumb starts as a square centred on the header box; later moves change only its
		// vertical position and keep this width.
		rectVolume_Icon.set(centerX - sizeW_BG_Volume, top_BG_Volume - sizeW_BG_Volume, centerX + sizeW_BG_Volume, top_BG_Volume + sizeW_BG_Volume);

		// The fill runs from the thumb centre down to the track bottom.
		rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
		int sizeIconBack = 70 * heightLayout / 1030;
		// The back icon covers the top-left corner, 0 to twice sizeIconBack on each axis (0 to 140
		// at the reference size); a release inside it counts as a back request.
		rectIconBack.set(sizeIconBack - sizeIconBack, sizeIconBack - sizeIconBack, sizeIconBack + sizeIconBack, sizeIconBack + sizeIconBack);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textS);
		textPaint.setTypeface(tfBold);
		drawBG_Volume.setBounds(rectBG_Volume);
		drawBG_Volume.draw(canvas);
		textPaint.setARGB(255, 155, 50, 5);
		String tempTitle = title.toUpperCase();
		canvas.drawText(tempTitle, rectBG_Volume.centerX() - textPaint.measureText(tempTitle) / 2f, textY2, textPaint);
		// The shown value is scaled: level 15 with rangeStep 2 and minValue 0 prints 30.
		String strLevel = "" + (levelVolume * rangeStep + minValue);
		canvas.drawText(strLevel, rectBG_Volume.centerX() - textPaint.measureText(strLevel) / 2, textY, textPaint);

		drawTick.setBounds(rectTick);
		drawTick.draw(canvas);

		drawBG_Slide.setBounds(rectBG_Slide);
		drawBG_Slide.draw(canvas);

		// At h=1030 sizeTTick is 12, so the max label baseline sits 36 below the tick strip top;
		// wT_Space shifts both limit labels about 4 pixels right at width 430.
		int sizeTTick = 5 * heightLayout / 400;
		int wT_Space = 5 * widthLayout / 480;
		String strMin = "" + minValue;
		String strMax;
		canvas.drawText(strMin, rectTick.left - textPaint.measureText(strMin) + wT_Space, rectTick.bottom, textPaint);

		// Delay controls label the top with maxValue; all others label it with the step count.
		if(title.contains(getResources().getString(R.string.Micro_15))){
			strMax = "" + maxValue;
		}else {
			strMax = "" + rangeValue;
		}
		canvas.drawText(strMax, rectTick.left - textPaint.measureText(strMax) + wT_Space, rectTick.top + sizeTTick * 3, textPaint);
		// While dragging, the thumb and fill rectangles already hold the position set by
		// onTouchEvent; otherwise they are rebuilt from tempValue.
		if (flagMove) {
			drawBG_Fill.setBounds(rectVolume_Fill);
			drawBG_Fill.draw(canvas);

			drawBG_Volume_Icon.setBounds(rectVolume_Icon);
			drawBG_Volume_Icon.draw(canvas);
		} else {
			if (tempValue > -1) {
				valueToRect(tempValue);
				rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
				drawBG_Fill.setBounds(rectVolume_Fill);
				drawBG_Fill.draw(canvas);

				drawBG_Volume_Icon.setBounds(rectVolume_Icon);
				drawBG_Volume_Icon.draw(canvas);
			}
		}


		drawIconBack.setBounds(rectIconBack);
		drawIconBack.draw(canvas);
	}

	/**
	 * Always returns true so the view keeps receiving the rest of each gesture; only moves change
	 * the value, and the release picks the back or change callback.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				flagMove = true;
				// Moves outside a band widened by the header box width on each side are ignored:
				// with centre 215 at the reference size that is x from -27 to 391. flagMove is
				// already set, so the thumb stays where it was.
				if (eventX < (rectTick.left - rectBG_Volume.width()) || eventX > (rectTick.right + rectBG_Volume.width()))
					break;
				if (eventY > rectBG_Slide.top && eventY < rectBG_Slide.bottom) {
					rectVolume_Icon.set(rectVolume_Icon.left, (int) (eventY - rectVolume_Icon.height() / 2), rectVolume_Icon.right, (int) (eventY + rectVolume_Icon.height() / 2));
					// Shifting by half a step makes step i cover finger positions from i-0.5 to
					// i+0.5 steps above the track bottom.
					positionToValue(rectVolume_Icon.centerY() - spaceTick / 2);
					// Fill and redraw are updated only when the step changes; at the two end steps
					// the thumb snaps flush with the track end.
					if (tempValue > -1 && levelVolume != tempValue) {
						levelVolume = tempValue;
						if (tempValue == rangeValue) {
							rectVolume_Icon.set(rectVolume_Icon.left, rectBG_Slide.top, rectVolume_Icon.right, rectBG_Slide.top + rectVolume_Icon.height());
						} else if (tempValue == 0) {
							rectVolume_Icon.set(rectVolume_Icon.left, rectBG_Slide.bottom - rectVolume_Icon.height(), rectVolume_Icon.right, rectBG_Slide.bottom);
						}
						rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
						invalidate();
					}
				} else if (eventY <= rectBG_Slide.top) {
					rectVolume_Icon.set(rectVolume_Icon.left, rectBG_Slide.top, rectVolume_Icon.right, rectBG_Slide.top + rectVolume_Icon.height());
					rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
					levelVolume = rangeValue;
					tempValue = rangeValue;
					invalidate();
				} else if (eventY >= rectBG_Slide.bottom) {
					rectVolume_Icon.set(rectVolume_Icon.left, rectBG_Slide.bottom - rectVolume_Icon.height(), rectVolume_Icon.right, rectBG_Slide.bottom);
					rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
					levelVolume = 0;
					tempValue = 0;
					invalidate();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Outside the back corner, a release reports the raw step index with the title,
				// even if the finger ended outside the move band.
				flagMove = false;
				if (eventX <= rectIconBack.right && eventY <= rectIconBack.bottom) {
					if (listener != null)
						listener.OnControlMicroVolumeBack();
				} else if (tempValue > -1) {
					if (listener != null)
						listener.OnControlMicroVolumeChange(levelVolume,title);
				}
				break;
			}
			case MotionEvent.ACTION_OUTSIDE: {
				break;
			}
		}
		return true;
	}

	public interface OnControlMicroVolumeListener {
		void OnControlMicroVolumeChange(int level ,String title);

		void OnControlMicroVolumeBack();
	}

	/**
	 * Ignored while dragging or when unchanged; the redraw then places the thumb from tempValue
	 * through valueToRect.
	 */
	public void setLevelVolume(int value) {
		if (levelVolume != value && !flagMove) {
			tempValue = value;
			levelVolume = tempValue;
			invalidate();
		}
	}
	public int getLevelVolume() {
		return levelVolume;
	}

	/**
	 * The title always ends equal to text, and the range is recomputed from the new type.
	 */
	public void settitle(String text, MyApplication.ControlMicro_Event type) {
		if( title != text){
			title= text;
		}
		this.type= type;
		getRangeValue();
	}
	public String gettitle() {
		return title;
	}

	/**
	 * The centre is measured up from the value area bottom: with spaceTick 22, value 15 gives
	 * 870-330=540 at the reference size, and the thumb keeps its height.
	 */
	private void valueToRect(int value){
		int center = (int) (rectVolume.bottom-value*spaceTick);
		rectVolume_Icon.set(rectVolume_Icon.left,center-rectVolume_Icon.height()/2,rectVolume_Icon.right,center+rectVolume_Icon.height()/2);
	}
	// Maps a vertical position on the slider to a tick index; anything above the last tick becomes rangeValue.
	private void positionToValue(float position){
		// Bands one spaceTick tall are stacked upward from the track bottom, band 0 first. With
		// spaceTick 22, position 850 misses band 0 (878 to 900) and band 1 (856 to 878) and falls
		// in band 2 (834 to 856), giving 2.
		float top = rectBG_Slide.bottom;
		float bottom = top-spaceTick;
		if (position > top || position < bottom){
			for (int i = 1; i < rangeValue; i++) {
				top -= spaceTick;
				bottom -= spaceTick;
				if (position <= top && position >= bottom) {
					tempValue = i;
					return;
				}
			}
			tempValue = rangeValue;
		}else {
			tempValue=0;
		}
	}
	/**
	 * Each volume type reads only its own configured limit, and a limit of -1 falls back to its
	 * group default; for example, Mic2_vol with -1 uses RangeMasterMicVol. Effect_delay and every
	 * other type use fixed ranges.
	 */
	private void getRangeValue(){
		if (title.contains(getResources().getString(R.string.Micro_15))) {
			minValue = MyApplication.minRangeEffectDelay;
			maxValue = MyApplication.maxRangeEffectDelay;
		}
		if (type == MyApplication.ControlMicro_Event.Mic1_vol || type == MyApplication.ControlMicro_Event.Mic2_vol || type == MyApplication.ControlMicro_Event.Master_vol) {
			rangeValue = (type == MyApplication.ControlMicro_Event.Mic1_vol && MyApplication.structLimitVolConfig.getmic1_vol() != -1) ? MyApplication.structLimitVolConfig.getmic1_vol():
						 (type == MyApplication.ControlMicro_Event.Mic2_vol && MyApplication.structLimitVolConfig.getmic2_vol() != -1) ? MyApplication.structLimitVolConfig.getmic2_vol():
					   	 (type == MyApplication.ControlMicro_Event.Master_vol && MyApplication.structLimitVolConfig.getmaster_vol()!= -1) ? MyApplication.structLimitVolConfig.getmaster_vol(): MyApplication.RangeMasterMicVol;
			rangeStep = MyApplication.stepMicroDefault;
		} else if (type == MyApplication.ControlMicro_Event.Music_vol || type == MyApplication.ControlMicro_Event.Effect_vol) {
			rangeValue = (type == MyApplication.ControlMicro_Event.Music_vol && MyApplication.structLimitVolConfig.getmusic_vol()!= -1) ? MyApplication.structLimitVolConfig.getmusic_vol():
						 (type == MyApplication.ControlMicro_Event.Effect_vol && MyApplication.structLimitVolConfig.geteff_vol()!= -1) ? MyApplication.structLimitVolConfig.geteff_vol(): MyApplication.RangeMusicEchoVol;
			rangeStep = MyApplication.stepMicroMusicEchoVol;
		} else {
			if (type == MyApplication.ControlMicro_Event.Effect_delay) {
				rangeValue = MyApplication.RangeEffectDelay;
				rangeStep = MyApplication.stepMicroDefault;
			} else {
				rangeValue = MyApplication.RangeEQ;
				rangeStep = MyApplication.stepMicroDefault;
			}
		}
		// Before the first layout rectVolume has zero height, so this stays 0 until onSizeChanged
		// runs.
		spaceTick = (float) rectVolume.height() / (float) rangeValue;
		MyLog.d(TAG, "=getRangeValue=spaceTick=" + spaceTick + "=rangeValue=" + rangeValue + "==" + rectVolume.height());
	}
}

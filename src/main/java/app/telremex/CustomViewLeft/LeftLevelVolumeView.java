/*
 * Draws a vertical 16-step level slider. setK lays out 16 bars stacked upward from the bottom
 * edge, each slightly wider than the one below, sized in percentages of the view. onDraw colours
 * bar 0 red, bars up to the current value white and the rest dark, and labels each bar with its
 * index on the left. Touch down and move map the pointer to a bar index through getIntSlider.
 * OnSlider fires only when that index differs from the last value, while OnTouch fires on every
 * touch event. setVolumn sets both the current and saved value without any callback.
 */
package app.telremex.CustomViewLeft;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class LeftLevelVolumeView extends View {
	private String TAB = "LeftLevelVolumnView";
	
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList<Rect> sliderVolumn;
	/**
	 * onDraw reassigns this to sliderVolumn on every draw. Hit-testing and rectFromValue read it.
	 */
	private ArrayList<Rect> sliderItems = sliderVolumn;
	private int intSliderVolumn = 0;
	/**
	 * Holds the last value reported through OnSlider or set by setVolumn. UpdateLayout compares
	 * against it to suppress repeated callbacks.
	 */
	private int oldSliderValue = 0;
	private Rect rectTicker ;
	private int heightTicker ;
	private int widthLayout = 0;
	private int heightLayout = 0;
	private float textSizeMedium;
	private float textSizeLarge;
	private boolean iShow = false;
	
	private int rectSpaceTop = 0;
	private int rectSpaceLeft = 0;
	
	
	private int color_01 = Color.argb(255, 255, 0, 0);
	private int color_02 = Color.parseColor("#1d3833");
	private int color_03 = Color.WHITE;
	private int color_04 = Color.CYAN;
	
	
	private OnSliderListener listener;
	public void setOnSliderListener(OnSliderListener listener){
		this.listener = listener;
	}
	public interface OnSliderListener{
		public void OnSlider(int value);
		public void OnTouch();
	}
	
	
	public LeftLevelVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		 initView(context);
	}
	public LeftLevelVolumeView(Context context, AttributeSet attrs) {
		this(context,attrs,0);	
		 initView(context);
	}
	
	public LeftLevelVolumeView(Context context) {
		super(context);
		 initView(context);
	}
	
	private void setK(int w,int h){
		widthLayout = w;
		heightLayout = h;
		sliderVolumn = new ArrayList<>();
		rectTicker = new Rect(0,0,0,0);
		// Base rectangle in percent of the view: x from 40 to 60, y from 97 to 100. The lowest bar
		// therefore touches the bottom edge.
		Rect rectStart = new Rect(40,3 + 94,40 + 20,400-300) ;
		// Converted to pixels with integer division. For a 500x500 view the bottom bar is
		// (200,485)-(300,500), with height 15.
		rectStart = new Rect(rectStart.left * widthLayout / 100 ,rectStart.top * heightLayout / 100 ,rectStart.right * widthLayout / 100,rectStart.bottom * heightLayout / 100);
		int height = rectStart.bottom - rectStart.top;
		// In the 500 example, the gap between bars is 20 px and the label padding is 10 px.
		rectSpaceTop = widthLayout * 4 / 100;
	    rectSpaceLeft = widthLayout * 2 / 100;
	    // Bar i moves up by i times (height + gap) and grows on the right by 0.2 * height * i. In
	    // the example, bar 1 has top 450, bottom 465 and right 303.
	    for (int i = 0; i < 16; i++) {
	    	Rect rect = new  Rect(rectStart.left
	    			, rectStart.top - ( ( height + rectSpaceTop) * i)
	    			, (int)(rectStart.right + (height * i) * 0.2f)
	    			, rectStart.bottom - ((height + rectSpaceTop) * i)
	    			);
	    	sliderVolumn.add(rect);
		}
	}

	private void initView(Context context){
	       // getWidth and getHeight are 0 before layout, so these bars are zero-sized placeholders
	       // until onSizeChanged calls setK with the real size.
	       setK(getWidth(), getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height is made equal to the width, so the view is square.
        setMeasuredDimension(widthSize, widthSize);
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);	
		 setK(w,h);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
	   sliderItems = sliderVolumn;
		mainPaint.setStyle(android.graphics.Paint.Style.FILL);
		Rect rect ;
		// rectFromValue is also called for its side effect: it sets textSizeLarge, used by the
		// labels below, from the height of the bar at the current value.
		rectTicker = rectFromValue(intSliderVolumn);
		for (int i = 0; i < sliderItems.size(); i++) {
			rect = sliderItems.get(i);
			String text = "" + (i);
			
			// Colour rule: bar 0 is always red, bars 1 to the current value are white, and bars
			// above it are dark.
			if(i == 0){
				mainPaint.setColor(color_01);
			}
			else
			if(i > intSliderVolumn ){
				mainPaint.setColor(color_02);
			}
			else {
				mainPaint.setColor(color_03);
			}
			canvas.drawRect(rect, mainPaint);
			mainPaint.setTextSize(textSizeLarge);
			float w = mainPaint.measureText(text);
			// Each label ends rectSpaceLeft px left of its bar, with its baseline on the bar's
			// bottom edge.
			canvas.drawText(text, rect.left - w - rectSpaceLeft , rect.bottom , mainPaint);
		}

	}
	
	public void setVolumn(int _intSlider) {
		intSliderVolumn = _intSlider;
		oldSliderValue = intSliderVolumn;
		invalidate();
	}
	
	public int getMainVolumn(){
		return intSliderVolumn;
	}
	
	public int getSaveVolumn(){
		return oldSliderValue;
	}
	
	public void setShowView(boolean _iShow){
		iShow = _iShow;
	}
	public boolean getShowView(){
		return iShow;
	}
	
	private Rect rectFromValue(int _intValue){
		Rect rect = new Rect(0,0,0,0);
		Rect rectFistly = sliderItems.get(0);
		// A value outside 0 to 15 makes get throw, and the fallback uses bar 0.
		int i = _intValue + 0;
		try {
			rectFistly = sliderItems.get(i);
		} catch (Exception e) {
			rectFistly = sliderItems.get(0);
		}
		int x1 = rectFistly.left - (widthLayout * 7 / 100);
		int y1 = rectFistly.top ;
		int x2 = rectFistly.right + (widthLayout * 7 / 100);
		int y2 = rectFistly.bottom ;
		// heightTicker is half the bar height, and the text sizes are 2x and 3x that. A 15 px bar
		// gives heightTicker 7 and textSizeLarge 21.
		heightTicker = (y2 - y1) / 2 ;
		rect = new Rect(x1, y1 , x2, y2);
		textSizeMedium = heightTicker * 2f;
		textSizeLarge = heightTicker * 3f;
		return rect;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// OnTouch fires for every touch event, including UP, before any position handling.
		if (listener != null)
			listener.OnTouch();
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			UpdateLayout(event.getX(), event.getY());
			invalidate();
		}
		return true;
	}
	
	private void UpdateLayout(float x , float y){
      int newSetSlider = getIntSlider(x ,y);

      // -100 means no bar was hit, so the current value is left unchanged.
      if(newSetSlider == -100) {
		  return;
	  }
      intSliderVolumn = newSetSlider;
      // The callback fires only on a change, so dragging within one bar reports once.
      if(newSetSlider != oldSliderValue){
      	if (listener != null)
		listener.OnSlider(newSetSlider);
      oldSliderValue = intSliderVolumn;
      }
    }
	
	private int getIntSlider(float x , float y){
		int iTem = -100;
	        for (int i = 0; i < sliderItems.size(); i++) {
	        	Rect rect = sliderItems.get(i);
				// The hit area extends 10 * rectSpaceLeft left of each bar, covering its label,
				// and rectSpaceTop below it, covering the gap. The loop does not break, so at a
				// shared boundary the higher index wins.
				if(x >= rect.left - (10 * rectSpaceLeft) && x <= rect.right
						&&
						y >= rect.top && y <= (rect.bottom + rectSpaceTop)){
					iTem = i;
				}
			}
	        
	        return iTem;
	}
	
	
}

/*
 * Draws a tile's border frame and turns raw touch and hover events into listener callbacks. The
 * frame uses the pressed drawable while a touch is down and the inactive one otherwise, stretched
 * over the bounds recorded in onSizeChanged. Focus, hover, press down, click and press up are
 * forwarded to the OnSingerGlowViewListener when one is set. Height uses the same formula as
 * PortraitSingerItemView.
 */
package app.zalsalio.Search.Image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSingerGlowView extends View {
	private Context context;
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Mirrors the last setFocusable value and is read back through getMyFocusable; onDraw does not
	 * look at it.
	 */
	private boolean isFocus = false;
	private boolean isHoverView = false;
	/**
	 * True from ACTION_DOWN until the gesture ends; it alone picks which frame drawable onDraw
	 * uses.
	 */
	private boolean isTouch = false;
    // image
	private Drawable drawBG;
	private Drawable drawBGActive;
	
	// compute
	private int position = -1;
	private Rect rect = new Rect();

	private String TAB = "PortraitSingerGlowView";

	public PortraitSingerGlowView(Context context) {
		super(context);
		this.initView(context);
	}

	public PortraitSingerGlowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.initView(context);
	}

	public PortraitSingerGlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	private OnSingerGlowViewListener listener;
	
	public void setOnSingerGlowViewListener(OnSingerGlowViewListener listener){
		this.listener = listener;
	}
	
	/**
	 * Callbacks fired from the focus, hover and touch handlers below; each is skipped when no
	 * listener is set.
	 */
	public static interface OnSingerGlowViewListener {
		public void OnSetFocus();
		public void OnCleanFocus();
		public void OnHover(boolean isHover);
		public void OnClick(View view);
		public void OnPressDown();
		public void OnPressUp();
	}
	
	/**
	 * init view
	 * @param context
	 */
	private void initView(Context context){
		this.context = context;
		this.paintMain.setStyle(Paint.Style.FILL);
		
		// load drawable
		this.drawBG = this.getResources().getDrawable(R.drawable.portrait_boder_singer_ina);
		this.drawBGActive = this.getResources().getDrawable(R.drawable.portrait_boder_singer);


	}
	
	/**
	 * measure
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// layout params
		DisplayMetrics outMetrics = getResources().getDisplayMetrics();				
		// Height is 7.5/45, a sixth, of the screen height, whatever the parent asks; a 1920 px
		// tall screen gives 320 px. Width is taken from the spec as given.
		int height = (int)((outMetrics.heightPixels * 7.5f) / 45f);

		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int f_height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);		
		this.setMeasuredDimension(width, f_height);
	}
	
	
	/**
	 * size change
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		rect.set(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only the pressed state changes the drawing; focus and hover do not.
		if(this.isTouch == true){			
			this.drawBGActive.setBounds(rect);
			this.drawBGActive.draw(canvas);			
		}else{
            this.drawBG.setBounds(rect);
            this.drawBG.draw(canvas);
		}

	}

	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);

		this.isFocus = focusable;

		this.invalidate();

		// The listener hears of every call, for true and false alike, not only when focus is
		// gained.
		if(this.listener != null){
			this.listener.OnSetFocus();
		}
	}

	public boolean getMyFocusable(){
		return this.isFocus;
	}
	
	/**
	 * clear focus
	 */
	@Override
	public void clearFocus() {
		super.clearFocus();

		this.isFocus = false;
		this.invalidate();
		
		if(this.listener != null){
			this.listener.OnCleanFocus();
		}
	}

	@Override
	public View findFocus() {
		return super.findFocus();
	}

	public void setPosition(int pos){
		this.position = pos;		
	}
	
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
        // Enter and move both mean the pointer is over the view; any other generic motion, exit
        // included, clears the hover flag.
        switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                        this.isHoverView = true;
                        invalidate();
                        break;

                case MotionEvent.ACTION_HOVER_MOVE:
                        this.isHoverView = true;
                        invalidate();
                        break;

                case MotionEvent.ACTION_HOVER_EXIT:
                        this.isHoverView = false;
                        invalidate();
                        break;
                        
                default:
                        this.isHoverView = false;
                        invalidate();
                        break;
        }
        
        if (this.listener != null) {
                this.listener.OnHover(this.isHoverView);
        }
        
        // Returning true consumes every generic motion event, hover or not.
        return true;
	}

 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:				
				this.isTouch = true;
				invalidate();
				
				if (this.listener != null) {					
					this.listener.OnPressDown();
				}				
				break; 
				
			// Release counts as a click wherever the finger ended; OnClick comes before OnPressUp.
			case MotionEvent.ACTION_UP:				
				this.isTouch = false;
				invalidate();
				
				if (this.listener != null) {					
					this.listener.OnClick(this);
					this.listener.OnPressUp();
				}
				
				break; 
				
			case MotionEvent.ACTION_MOVE:
				break; 
				
			// Other actions, such as a cancel, end the press; OnPressUp fires only if a press was
			// active, and no click is reported.
			default:				
				if (this.isTouch && this.listener != null) {
					this.listener.OnPressUp();
				}
				this.isTouch = false;
				invalidate();				
				break;
		}
		
		// Consuming every touch keeps the following MOVE and UP events coming to this view after
		// DOWN.
		return true; 
	}

}

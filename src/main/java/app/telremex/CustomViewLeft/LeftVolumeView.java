/*
 * A square volume control. onSizeChanged lays out a large square rectBorder, whose upper half
 * means "volume up" and lower half "volume down", plus a smaller value square and a mute square on
 * the right, each with an inset copy. On touch release in either half, the listener is asked for
 * the level one step up or down, clamped to 0..15; a release in the mute square calls
 * OnDisplayMute. The view never changes levelVolume or iMute itself; only setLevelVolume and
 * setStatusMute do. Hover events keep stateVolume and stateMute in step with the region under the
 * pointer and redraw only when a state changes.
 */
package app.telremex.CustomViewLeft;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class LeftVolumeView extends View {
	 private String TAB = "LeftVolumnView";
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	
	private Drawable  drawMute;
	private Drawable  drawNoMute;
	private Drawable  drawBorderActive;
	private Drawable  drawBorderVolume;
	private Drawable  drawBorderVolumeHover;
	private Drawable  drawFull;
	private Drawable  drawTop;
	private Drawable  drawBot;
	
	private float widthLayout;
	private float heightLayout;
	
	private float testY;
	private float textX;
	private float textS;
	
	private float testY1;
	private float textX1;
	private float textS1;
	
	private int isHoverView = 0;

	private boolean iRunFrist = false;
	
	private String textVolume = "";
	private String textMute = "";
	
	
	private int levelVolume = 0;
	private int color0 = Color.argb(255, 0, 96, 100);
	private int color1 = Color.argb(255, 213, 0, 0);
	private Rect rectBorder = new Rect();
	private Rect rectBorder2 = new Rect();

	private Rect rectBorderMute = new Rect();
	private Rect rectBorderMute2 = new Rect();
	private Rect rectBorderValue = new Rect();
	/**
	 * stateVolume is 1 while hovering the upper half of rectBorder, -1 over the lower half, and 0
	 * otherwise. stateMute is 1 while hovering the mute square.
	 */
	private int  stateVolume = 0;
	private int  stateMute = 0;
	private boolean iMute = false;
	private boolean  iChangeLevelVolume = false;
	
	
	private OnVolumeListener listener;
	public void setOnVolumeListener(OnVolumeListener listener){
		this.listener = listener;
	}
	public interface OnVolumeListener{
		public void OnChangeVolume(int level);
		public void OnDisplaySliderVolume();
		public void OnDisplayMute();
	}
	
	public LeftVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		 initView(context);
	}
	public LeftVolumeView(Context context, AttributeSet attrs) {
		this(context,attrs,0);	
		 initView(context);
	}

	public LeftVolumeView(Context context) {
		super(context);
		 initView(context);
	}
	
	private void initView(Context context){
		textVolume = getResources().getString(R.string.text_volume);
		textMute = getResources().getString(R.string.text_Mute);
		drawMute    = getResources().getDrawable(R.drawable.volume_mute);
		drawNoMute  = getResources().getDrawable(R.drawable.volume_volume);
		drawBorderVolume = getResources().getDrawable(R.drawable.boder_volume_active);
		drawBorderVolumeHover = getResources().getDrawable(R.drawable.boder_volume_hover);
		drawBorderActive = getResources().getDrawable(R.drawable.boder_vocal_active);
		drawFull = getResources().getDrawable(R.drawable.volume_inact);
		drawTop  = getResources().getDrawable(R.drawable.volume_cong_active);
		drawBot  = getResources().getDrawable(R.drawable.volume_tru_active);
		
		// All three flags start false every time initView runs.
		iMute = false;
		iChangeLevelVolume = false;
		iRunFrist = false;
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
	     widthLayout = w;
		 heightLayout = h;
		 // d is the shorter side, normally equal to w because onMeasure makes the view square.
		 int d = widthLayout > heightLayout == true ? h  : w;
		 int x;
		 int y;
		 // Worked example for 500x500: r = 150, x = 200 and y = 100 + 150 = 250. rectBorder spans
		 // (50,100)-(350,400), and n = 10 insets rectBorder2 to (60,110)-(340,390).
		 int r = (int) (d * 0.3);
		 
		// -----------------------------------------------
		 x = (w * 2) / 5;
		 y = (h / 5) + r ;
		 rectBorder.set(x - r , y - r,x + r , y + r);
	     int n = w * 2 / 100;
		 rectBorder2.set(rectBorder.left + n,
				         rectBorder.top + n,
				         rectBorder.right - n,
				         rectBorder.bottom - n
				         );

		 
		 // In the example, the label baseline sits 1.3 text heights below rectBorder, at about
		 // 497, with text size about 75.
		 testY = rectBorder.bottom + (widthLayout * 0.15f) * 1.3f;
		 textS = widthLayout * 0.15f;
		// -----------------------------------------------
		  int rMute = (int) (d * 0.14);
		  // In the example rMute = 70 and r = 60. The value square is centred at y = 60 + 140 =
		  // 200, spanning 140 to 260 vertically, around 78% of the width.
		  r = (int) (d * 0.12);
		  x = (int)( w * 0.78f);
		  y = (int)( r + 2.0f * rMute );
		rectBorderValue.set(x - r , y - r,x  + r , y  + r);
		
		testY1 = y + (widthLayout * 0.15f) * 0.3f;
		textS1 = widthLayout * 0.15f; 
		
		// -----------------------------------------------
		  r = rMute;
		  x = (int)( w * 0.82f );
		  // The mute square's centre is at six radii, 420 in the example, so it spans 350 to 490
		  // vertically around 82% of the width.
		  y = (int)( r + 5.0f * r );
		rectBorderMute.set(x - r , y - r,x  + r , y  + r);
		rectBorderMute2.set(
				         rectBorderMute.left + n,
				         rectBorderMute.top + n,
				         rectBorderMute.right - n,
				         rectBorderMute.bottom - n
				         );

        
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void setStatusMute(boolean _iMute){
		// A redraw happens only when the mute flag actually changes.
		if(iMute != _iMute){
			iMute = _iMute;
			invalidate();
		}
	}
	public boolean getStatusMute(){
		return iMute;
	}
	
	public void setLevelVolume(int _levelVolume){
		// A redraw happens only when the level actually changes.
		if(levelVolume != _levelVolume){
			levelVolume = _levelVolume;
			invalidate();
		}
	}
	public int getLevelVolume(){
		return levelVolume;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
        switch (action) {
         // Only ACTION_UP is acted on, so a tap counts once, on release.
         case MotionEvent.ACTION_UP: {
         	 final float x = event.getX();
				final float y = event.getY();
				if ((x >= rectBorder.left && x <= rectBorder.right)
						&& (y >= rectBorder.top )
						&& (y < rectBorder.top + (rectBorder.height() / 2))) {
                    if (listener != null){
                    // Proposes the level plus one, capped at 15. The stored level stays the same
                    // until the owner calls setLevelVolume, so repeated taps before that propose
                    // the same value.
                    int temp = levelVolume + 1;
                     listener.OnChangeVolume((temp > 15)?15:temp);
                    }
				}
                else if ((x >= rectBorder.left && x <= rectBorder.right)
						&& (y > rectBorder.bottom  - (rectBorder.height() / 2) )
						&& (y <= rectBorder.bottom) ) {
                    if (listener != null){
                    int temp = levelVolume - 1;
                    // Proposes the level minus one, floored at 0.
                    listener.OnChangeVolume((temp < 0)?0:temp);
                    }
				}
                
                else if ((x >= rectBorderMute.left && x <= rectBorderMute.right)
						&& (y >= rectBorderMute.top )
						&& (y <  rectBorderMute.bottom)) {
                	   // The mute square is tested only after both volume halves miss, so where
                	   // the squares overlap, the volume half wins. Mute is not toggled here; the
                	   // listener decides.
                	   if (listener != null)
                        listener.OnDisplayMute();
				}
                
            }
        }
		// Returning true for every action, including DOWN, keeps the gesture coming to this view
		// so the UP event arrives.
		return true;
	}
	
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_HOVER_MOVE:
		case MotionEvent.ACTION_HOVER_ENTER: {
			final float x = event.getX();
			final float y = event.getY();
				if ((x >= rectBorder.left && x <= rectBorder.right)
						&& (y >= rectBorder.top )
						&& (y < rectBorder.top + (rectBorder.height() / 2))
						) {
					   // The state is updated and redrawn only on a change, so moving within one
					   // half does not redraw repeatedly.
					   if( stateVolume != 1 ){
					stateVolume = 1;
					stateMute = 0;
					invalidate();
					   }
				} else
                if ((x >= rectBorder.left && x <= rectBorder.right)
						&& (y > rectBorder.bottom  - (rectBorder.height() / 2) )
						&& (y <= rectBorder.bottom) ) {
					   if( stateVolume != -1 ){
						stateVolume = -1;
						stateMute = 0;
						invalidate();
					   }
				}
                else{
                	   // Outside both halves the volume hover state is cleared, and only then is
                	   // the mute square tested. stateMute is set to 1 here but is cleared only by
                	   // the two volume branches or by the default branch.
                	   if(stateVolume != 0){
						stateVolume = 0;
						invalidate();
                	   }
				
					if ((x >= rectBorderMute.left && x <= rectBorderMute.right)
							&& (y >= rectBorderMute.top )
							&& (y <  rectBorderMute.bottom)) {
						   if( stateMute != 1 ){
						stateMute = 1;
						invalidate();
						   }
					}
				}
				break;
		}
		default: {
			// any other event clears the hover states
			if(stateVolume != 0){
				stateVolume = 0;
				invalidate();
			}
			if(stateMute != 0){
				stateMute = 0;
				invalidate();
			}
			break;
		}
		}
		return true;
	}
}

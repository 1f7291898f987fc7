/*
 * Draws a two-tab header split at half the width, with an icon tab on the left and a text tab on
 * the right, and reports taps on the tab that is not current. onDraw reads MainActivity.FRAG_TYPE
 * on every pass; "SONG" makes the right tab current. It then draws the other tab's inactive
 * border, plus a grey overlay while that tab is pressed. setK recomputes text size, baseline and
 * icon bounds whenever the size changes. onTouchEvent sets the pressed flags on down and fires the
 * listener on up. It relies on curTabSong from the last onDraw.
 */
package app.telremex.CustomView;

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

import vn.com.telremex.cloudkaraoke.R;

public class TitleView extends View {
	
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;
	private Context context;
	private String TAG = "TitleView";
	private TextPaint mainText = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private boolean curTabSong = false;
	private float textBaseline;
	private float textSize;
	private Rect rectIconYouTube = new Rect();
	private int widthLayout;
	private int heightLayout;
	private boolean isTouchYouTube = false;
	private boolean isTouchSong = false;
	
	public interface OnTitleViewListener {
		public void OnClickTabYouTube();
		public void OnClickTabSong();
	}
	
	private OnTitleViewListener listener;
	public void setOnTitleViewListener(OnTitleViewListener listener) {
		this.listener = listener;
	}
	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}	
	public TitleView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		curTabSong = false;
		if(MainActivity.FRAG_TYPE.equals("SONG")) {
			curTabSong = true;
		}
		if(curTabSong) {
			// The drawables are fetched again on every draw; only the drawables for the inactive
			// tab get the pressed overlay.
			drawable = getResources().getDrawable(R.drawable.boder_tab_youtube_inact);
			drawable.setBounds(0, 0, widthLayout/2, heightLayout);
			drawable.draw(canvas);
			if(isTouchYouTube) {
				mainPaint.setStyle(Paint.Style.FILL);
				mainPaint.setARGB(125, 125, 125, 125);
				canvas.drawRect(0, 0, widthLayout/2, heightLayout, mainPaint);	
			}						
			
			drawable = getResources().getDrawable(R.drawable.tab_youtube_inact);
			drawable.setBounds(rectIconYouTube);
			drawable.draw(canvas);
			
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setARGB(255, 244, 244, 244);
			canvas.drawRect(widthLayout/2, 0, widthLayout, heightLayout, mainPaint);
			
			String tabName = getResources().getString(R.string.tab_song_1);
			mainText.setStyle(Paint.Style.FILL);			
			mainText.setTypeface(Typeface.DEFAULT_BOLD);
			mainText.setTextSize(textSize);
			mainText.setARGB(255, 255, 78, 0);
			float len = mainText.measureText(tabName);
		
			// This centres the label on three quarters of the width; for w=600 and a 100 px label,
			// x = 300 + 150 - 50 = 400.
			canvas.drawText(tabName, widthLayout/2 + (widthLayout/4 - len/2), textBaseline, mainText);			
			
		} else {			
			drawable = getResources().getDrawable(R.drawable.tab_youtube_act);
			drawable.setBounds(rectIconYouTube);
			drawable.draw(canvas);
			
			drawable = getResources().getDrawable(R.drawable.boder_tab_song_inact);
			drawable.setBounds(widthLayout/2, 0, widthLayout,heightLayout);
			drawable.draw(canvas);	
			
			if(isTouchSong) {
				mainPaint.setStyle(Paint.Style.FILL);
				mainPaint.setARGB(125, 125, 125, 125);
				canvas.drawRect(widthLayout/2, 0, widthLayout, heightLayout, mainPaint);
			}
			
			String tabName = getResources().getString(R.string.tab_song_1);						
			mainText.setStyle(Paint.Style.FILL);			
			mainText.setTypeface(Typeface.DEFAULT_BOLD);
			mainText.setTextSize(textSize);			
			mainText.setARGB(255, 255, 78, 0);				
			float len = mainText.measureText(tabName);
			canvas.drawText(tabName, widthLayout/2 + (widthLayout/4 - len/2), textBaseline, mainText);
						
		}
	}
	private void setK(int w,int h) {
		widthLayout = w;		
		heightLayout = h;
		// For w=600, h=80: text size 40, baseline about 53.3, and an icon rect of (75, 8, 225,
		// 72). The icon is centred on the left tab, spans 80% of the height and keeps a 150:64
		// aspect ratio.
		textSize = h * 0.5f;
		textBaseline = h*(2f/3f);		
		
		float centerX = w*0.25f;
		float rectY = h*(0.4f);
		float rectX = (rectY*150f/64f);
		rectIconYouTube = new Rect((int)(centerX-rectX), (int)(h/2f - rectY), (int)(centerX+rectX), (int)(h/2f + rectY));
	}		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x, y;
		
		x = event.getX();
		y = event.getY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:				
			isTouchYouTube = false;	
			isTouchSong = false;
			// A press at exactly half the width counts as the left tab; the flag only drives the
			// grey overlay until the finger lifts.
			if(x <= (widthLayout/2) && y >= 0 && y <= heightLayout) {					
				isTouchYouTube = true;
				invalidate();
			} else if(x > (widthLayout/2) && y >= 0 && y <= heightLayout) {
				isTouchSong = true;
				invalidate();				
			} else {
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:	
			isTouchYouTube = false;	
			isTouchSong = false;
			invalidate();
			// Each listener call happens only when the tapped tab is not already current, so
			// tapping the active tab does nothing.
			if(x <= (widthLayout/2) && y >= 0 && y <= heightLayout) {											
				if(curTabSong && listener != null) {					
					listener.OnClickTabYouTube();					
				}
				return true;
			} else if(x > (widthLayout/2) && y >= 0 && y <= heightLayout) {				
				if(curTabSong == false && listener != null) {					
					listener.OnClickTabSong();					
				}
				return true;
			} 			
			break;
		default:
			// Any other action, such as cancel, clears the pressed overlay.
			isTouchYouTube = false;	
			isTouchSong = false;
			invalidate();
			break;
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;	
	}
}

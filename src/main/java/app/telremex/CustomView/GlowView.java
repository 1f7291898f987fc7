/*
 * Draws one selectable row whose background color shows its state, and turns touch and hover
 * events into callbacks on an OnGlowViewListener. The height comes from the screen height, and
 * onSizeChanged works out the strip height and hit rectangles from the laid-out size. onTouchEvent
 * uses two of those rectangles to split a release into three tap zones. onDraw picks the
 * background in the order hover, pressed, focused, then the song's kind. setContentView must
 * therefore supply a Song before a draw can reach that last choice.
 */
package app.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.params.Song;

import vn.com.telremex.cloudkaraoke.R;

public class GlowView extends View
{
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int widthLayout;
	private int position = -1;
	private int heightLayout;
	/**
	 * Background colors chosen in onDraw: color1 when focused, color2 (fully transparent) for
	 * online or YouTube songs, color3 while pressed, color4 for the top strip, and color5 (alpha
	 * 150) for any other song.
	 */
	private int color1 = Color.argb(255, 128, 235, 242);
	private int color2 = Color.argb(0, 0, 0, 0);
	private int color3 = Color.argb(255, 40, 146, 153);
	private int color4 = Color.argb(255, 85, 130, 133);
	private int color5 = Color.argb(150, 255, 255, 0);
	private boolean isFocus = false;
	private boolean isTouch = false;
	private boolean isHoverView = false;
	/**
	 * Height of the strip at the top that is always drawn in color4; the state background starts
	 * just below it.
	 */
	private float topHeight;
	private Song song;
	private Drawable drawCheck;
	private Rect rectCheck;
	private Rect rectFirst;
	private Rect rectQuicky;
	private Rect rectYouTube;
	private Rect rectSingerRound;
	private int offsetX, offsetY;

	public GlowView(Context context)
	{
		super(context);
		initView(context);
	}

	public GlowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	private OnGlowViewListener listener;

	public void setOnGlowViewListener(OnGlowViewListener listener)
	{
		this.listener = listener;
	}

	public GlowView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		initView(context);
	}

	private void initView(Context context)
	{
		drawCheck = getResources().getDrawable(R.drawable.image_check_47x46);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The row height is 3.85/45 of the screen height; a 1080-pixel-tall display gives 1080 *
		// 3.85 / 45 = 92.4, truncated to 92.
		int h = (int) (getResources().getDisplayMetrics().heightPixels * 3.85f / 45f);
		// The size of the width spec is the measured width, so the row keeps whatever width the
		// parent offered.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		widthLayout = w;
		heightLayout = h;
		// The top strip is 2.25% of the height, so a 92-pixel row gets a strip about 2.07 pixels
		// tall.
		topHeight = h * 0.0225f;
		int haiMuoi = (int) (h * 0.35);
		// The width is scaled by 47/46 to keep the 47x46 check image's ratio; h = 92 gives 32 * 47
		// / 46 = 32 after integer division.
		int hk = haiMuoi * 47 / 46;
		rectCheck = new Rect(0, (int) topHeight, hk, haiMuoi);
		// The rectangles below are placed on a 790 by 65 reference grid: each x is a fraction of w
		// over 790 and each y a fraction of h over 65. Here the center x lies halfway between
		// 745/790 of the width and the right edge, so w = 790 gives 767.5.
		int width = widthLayout * 745 / 790;
		float x = (width + widthLayout) / 2f;
		// These divisions are done on ints and truncated before the result is stored as a float.
		float y = h * 34 / 65;
		float half = (h * 20 / 65);
		float ch = half * 8 / 37;
		rectQuicky = new Rect((int) (x - ch), (int) (y - half), (int) (x + ch),
				(int) (y + half));
		// A square with half-side 22/65 of the height, centered at 40/790 of the width.
		x = w * 40 / 790;
		y = h * 32 / 65;
		half = h * 22 / 65;
		rectFirst = new Rect((int) (x - half), (int) (y - half), (int) (x + half),
				(int) (y + half));
		// Half-height is 15/65 of h and half-width 36/26 of that. With w = 790 and h = 65 the
		// center is 90 and the half-width about 20.77, so the left edge is 69; that edge ends the
		// left tap zone.
		x = w * 90 / 790;
		y = h * 35 / 65;
		half = (h * 15 / 65);
		ch = half * 36 / 26;
		rectYouTube = new Rect((int) (x - ch), (int) (y - half), (int) (x + ch),
				(int) (y + half));
		// A square with half-side 25/65 of h, centered at 714/790 of the width. With w = 790 and h
		// = 65 its right edge is 739, where the right tap zone starts.
		x = w * 714 / 790;
		y = h * 34 / 65;
		half = h * 25 / 65;
		rectSingerRound = new Rect((int) (x - half), (int) (y - half), (int) (x + half),
				(int) (y + half));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Only one background branch runs per frame. The color4 strip is then drawn from 0 to
		// topHeight whatever the state, so it never overlaps the background below it.
		mainPaint.setStyle(Paint.Style.FILL);
		// Draw Background
		if(isHoverView)
		{
			mainPaint.setARGB(255, 255, 205, 210);
			canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
		}
		else if(isTouch)
		{
			mainPaint.setColor(color3);
			canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
		}
		else if(isFocus)
		{
			mainPaint.setColor(color1);
			canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
		}
		else
		{
			// Reached only when no hover, press or focus flag is set, and it reads the Song given
			// to setContentView.
			if(song.isSongOnline())
			{
				mainPaint.setColor(color2);
				canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
			}
			else if(song.isYoutubeSong())
			{
				mainPaint.setColor(color2);
				canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
			}
			else
			{
				mainPaint.setColor(color5);
				canvas.drawRect(0, topHeight, widthLayout, heightLayout, mainPaint);
			}
		}
		mainPaint.setColor(color4);
		canvas.drawRect(0, 0, widthLayout, topHeight, mainPaint);
	}

	@Override
	public void setFocusable(boolean focusable)
	{
		super.setFocusable(focusable);
		// Focus is also kept in this view's own flag, which onDraw reads. The listener is told
		// after the redraw is requested.
		isFocus = focusable;
		invalidate();
		if(listener != null)
			listener.OnSetFocus();
	}

	public boolean getMyFocusable()
	{
		// Returns the flag kept by setFocusable and clearFocus, not the framework's own focus
		// state.
		return isFocus;
	}

	@Override
	public void clearFocus()
	{
		super.clearFocus();
		isFocus = false;
		invalidate();
		if(listener != null)
			listener.OnCleanFocus();
	}

	@Override
	public View findFocus()
	{
		return super.findFocus();
	}

	public void setPosition(int i)
	{
		position = i;
	}

	@Override
	public void setPressed(boolean pressed)
	{
		super.setPressed(pressed);
		MyLog.e("SongGlow", "setPressed : " + pressed);
		// Only a release reports OnPressUp here; a press just redraws, and OnPressDown is sent
		// from onTouchEvent instead.
		if(!pressed)
		{
			isTouch = false;
			invalidate();
			if(listener != null)
				listener.OnPressUp();
		}
		else
		{
			isTouch = true;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every event is consumed by returning true, so the view keeps getting the rest of a
		// gesture after ACTION_DOWN.
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				isTouch = true;
				invalidate();
				if(listener != null)
					listener.OnPressDown();
				MyLog.e("SongGlow", "onTouchEvent : ACTION_DOWN");
			}
			break;

			case MotionEvent.ACTION_UP:
			{
				float x = event.getX(), y = event.getY();
				isTouch = false;
				invalidate();
				// Release zones by x: from rectSingerRound.right to the width opens the popup, and
				// from 0 to rectYouTube.left counts as a first-column click. Anything in between
				// is a normal click. With w = 790 and h = 65 the bounds are 739 and 69.
				if((x >= rectSingerRound.right) && (x <= widthLayout))
				{
					if(listener != null)
					{
						listener.OnCallPopup();
						listener.OnPressUp();
					}
					return true;
				}
				else if((x >= 0) && (x <= rectYouTube.left))
				{
					if(listener != null)
					{
						listener.OnFirstClick();
						listener.OnPressUp();
					}
					return true;
				}
				if(listener != null)
				{
					// The listener gets 0,0 as coordinates, not the touch point.
					listener.OnClick(this, 0, 0);
					listener.OnPressUp();
				}
				MyLog.e("SongGlow", "onTouchEvent : ACTION_UP");
			}
			break;

			default:
			{
				// Any other action, including ACTION_MOVE and ACTION_CANCEL, clears the pressed
				// look.
				isTouch = false;
				invalidate();
			}
		}
		return true;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// Hover enter and hover move set the hover flag, and any other generic event clears it.
		// The listener gets the resulting flag after every event, even when it has not changed.
		switch(event.getAction())
		{
			case MotionEvent.ACTION_HOVER_MOVE:
			{
				isHoverView = true;
				invalidate();
			}
			break;
			case MotionEvent.ACTION_HOVER_ENTER:
			{
				isHoverView = true;
				invalidate();
			}
			break;
			case MotionEvent.ACTION_HOVER_EXIT:
			{
				isHoverView = false;
				invalidate();
			}
			break;
			default:
			{
				isHoverView = false;
				invalidate();
			}
			break;
		}
		if(listener != null)
			listener.OnHover(isHoverView);
		return true;
	}

	/**
	 * Callbacks raised by GlowView; when a tap zone is released, its callback is followed by
	 * OnPressUp.
	 */
	public interface OnGlowViewListener
	{
		void OnClick(View v, int px, int py);

		void OnSetFocus();

		void OnCleanFocus();

		void OnPressDown();

		void OnPressUp();

		void OnCallPopup();

		void OnFirstClick();

		void OnHover(boolean isHover);
	}

	public void setContentView(Song song)
	{
		this.song = song;
	}
}

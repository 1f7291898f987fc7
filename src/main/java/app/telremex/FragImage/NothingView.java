/*
 * A layout container that shows two IconHoverView scroll buttons, children 1 and 2, only while a
 * pointer hovers over it, and otherwise collapses them and child 0 to zero size. Generic motion
 * events set a hover flag and request a layout. onLayout then decides placement from that flag,
 * the large-screen flag, the block flag and intOffsetHoverView. Touch-down, mouse-wheel scrolls
 * and button clicks go to an OnNoThingListener, and hover changes go to an OnCrazyScrollListener
 * when the offset is 1.
 */
package app.telremex.FragImage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.Fragment.Song.IconHoverView;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class NothingView extends ViewGroup {
	/**
	 * May be null; each callback site checks it before calling.
	 */
	public OnNoThingListener listener;

	public void setOnNoThingListener(OnNoThingListener listener) {
		this.listener = listener;
	}

	private OnCrazyScrollListener crazy;
	private boolean isHoverView = false;
	/**
	 * Sets the button column: 0 puts it at 60% of the width, any other value at 50%. A value of 1
	 * also forces hover on and enables hover callbacks to crazy.
	 */
	public int intOffsetHoverView = 0;
	private boolean flagBlockDisplay = false;

	public void setOnCrazyScrollListener(OnCrazyScrollListener crazy) {
		this.crazy = crazy;
	}

	public NothingView(Context context) {
		super(context);
		initView(context);
	}

	public NothingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public NothingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Large screens and a blocked display override the hover state, so the buttons stay hidden
		// even while the pointer is over the view.
		if (MyApplication.flagScreenLarge) {
			isHoverView = false;
		}
		if (flagBlockDisplay) {
			isHoverView = false;
		}
		if (!isHoverView) {
			// Laying out at (0,0,0,0) gives a child zero size, which hides it without changing its
			// visibility. The view needs at least three children, and children 1 and 2 must be
			// IconHoverView or the casts throw ClassCastException.
			getChildAt(0).layout(0, 0, 0, 0);
			((IconHoverView) getChildAt(1)).layout(0, 0, 0, 0);
			((IconHoverView) getChildAt(2)).layout(0, 0, 0, 0);
		} else {
			int w = getWidth();
			int h = getHeight();
			int m, n;
			if (intOffsetHoverView == 0) {
				m = (int) (0.6 * w);
			} else {
				m = (int) (0.5 * w);
			}
			// Example: w=1000, h=500 and offset 0 give m=600 and n=50. The up button spans x
			// 550..650, y 0..100, and the down button spans y 400..500; each is a square of side
			// 2n.
			n = (int) (0.1 * h);
			IconHoverView up = ((IconHoverView) getChildAt(1));
			up.layout(m - n, 0, m + n, 2 * n);
			up.setDrawableView(getResources().getDrawable(
					R.drawable.icon_scroll_up), getResources().getDrawable(
					R.drawable.icon_scroll_up_active), getResources()
					.getDrawable(R.drawable.icon_scroll_up_hover));
			IconHoverView down = ((IconHoverView) getChildAt(2));
			down.layout(m - n, h - 2 * n, m + n, h);
			down.setDrawableView(getResources().getDrawable(
					R.drawable.icon_scroll_down), getResources().getDrawable(
					R.drawable.icon_scroll_down_active), getResources()
					.getDrawable(R.drawable.icon_scroll_down_hover));
			// Click listeners are reinstalled on every hovered layout pass, and they read listener
			// when clicked, so a listener set later still receives clicks.
			up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (listener != null) {
						listener.OnUpItem();
					}
				}
			});
			down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (listener != null) {
						listener.OnDownItem();
					}
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.OnNoThingClick();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_SCROLL:
			if (listener != null) {
				float scrollvalue = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
				// A negative AXIS_VSCROLL maps to +2 and anything else, zero included, maps to -2.
				if (scrollvalue < 0) {
					listener.OnScrollList(2);
				} else {
					listener.OnScrollList(-2);
				}
			}
			break;
		case MotionEvent.ACTION_HOVER_ENTER:
			isHoverView = true;
			break;
		case MotionEvent.ACTION_HOVER_MOVE:
			isHoverView = true;
			break;
		case MotionEvent.ACTION_HOVER_EXIT:
			isHoverView = false;
			break;
		// Any other generic event clears hover, so the next layout hides the buttons.
		default:
			isHoverView = false;
			break;
		}
		if (intOffsetHoverView == 1) {
			if (crazy != null) {
				crazy.OnCrazyHover(isHoverView);
			}
		}
		// The layout pass applies the new hover flag. Returning false leaves the event unconsumed.
		requestLayout();

		return false;
	}

	public interface OnNoThingListener {
		public void OnNoThingClick();

		public void OnScrollList(int i);

		public void OnUpItem();

		public void OnDownItem();
	}

	public interface OnCrazyScrollListener {
		public void OnCrazyHover(boolean isHover);
	}

	public void setOffsetHoverView(int intOffset) {
		this.intOffsetHoverView = intOffset;
		// Offset 1 turns hover on at once, so the buttons appear without waiting for a hover
		// event; other values keep the current flag.
		if (intOffset == 1) {
			isHoverView = true;
		}
		this.requestLayout();
	}

	/**
	 * While true, onLayout hides the buttons whatever the hover state.
	 */
	public void setBlockDisplay(boolean flag) {
		this.flagBlockDisplay = flag;
		this.requestLayout();
	}

}

/*
 * Stacks two children: child 0 (the help strip) across the top tenth of the height and child 1
 * (the keyboard) across the rest, both at full width. The group sizes itself to the sizes the
 * parent passes in. On every layout pass it registers itself as click listener on both children
 * and gives child 0 focus. It reports that all four d-pad directions are received, and its click
 * handler ignores clicks.
 */
package app.telremex.SearchSongNum;

import android.content.Context;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;

public class SearchSongNumViewGroup extends BaseViewGroup{
	
	
	public SearchSongNumViewGroup(Context context) {
		super(context);
		initView(context);
	}

	public SearchSongNumViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public SearchSongNumViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the size part of each spec is used, whatever its mode, so the group fills whatever
		// space the parent offers.
		int wSpec = MeasureSpec.getSize(widthMeasureSpec);
		int hSpec = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(wSpec, hSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Cached from the current size on every layout pass.
	 */
	int width = 0;
	int height = 0;
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		width = getWidth();
		height = getHeight();
		
		int topIndex;
		int bottomIndex;
		int leftIndex = 0;
		int rightIndex;
		
		/*layout with view help*/
		topIndex = 0;
		// For a height of 720 the help strip gets rows 0 to 72 and the keyboard gets 72 to 720.
		bottomIndex = (int) (0.1 * height);
		rightIndex = width - 0;
		
		// The layout needs at least two children, both BaseView; a missing child gives null here,
		// and a child of another type fails the cast.
		BaseView h_vh = (BaseView) getChildAt(0);
		h_vh.layout(leftIndex, topIndex, rightIndex, bottomIndex);
		
		/*layout with keyboard*/
		topIndex = bottomIndex;
		// The keyboard runs from the bottom of the strip to the full height, so the two children
		// together cover the group with no gap.
		bottomIndex = 1 * height ;
		rightIndex = width - 0;
		
		BaseView h_kb = (BaseView) getChildAt(1);
		h_kb.layout(leftIndex, topIndex, rightIndex, bottomIndex);
		// Listeners and focus are set again on every layout pass, not only once.
		h_kb.setOnClickListener(this);
		
		/*Set Default focus*/
		h_vh.setViewFocus(null, null, null, null);
		
		h_vh.setOnClickListener(this);
	}

	@Override
	protected BaseView getDefaultFocusView() {
		// The default focus is the same child that gets focus during layout.
		return (BaseView) getChildAt(0);
	}

	@Override
	protected boolean isReceiveDpadTop() {
		// All four d-pad directions return true.
		return true;
	}

	@Override
	protected boolean isReceiveDpadRight() {
		return true;
	}

	@Override
	protected boolean isReceiveDpadLeft() {
		return true;
	}

	@Override
	protected boolean isReceiveDpadBottom() {
		return true;
	}

	/**
	 * Clicks delivered to the group are ignored.
	 */
	@Override
	protected void OnBaseViewClick(BaseView v) {
		
	}
}

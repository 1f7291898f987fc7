/*
 * A ViewGroup that places a panel anchored at a point (top, right) given by setOffsetDialog. The
 * panel is 29% of the view's height tall and 1.3 times that wide. It opens downward from top when
 * its bottom stays above 70% of the height, and upward otherwise. Child 1 is laid out 2px larger
 * on every side as a frame, child 2 is measured exactly and laid out on the panel rectangle, and
 * child 0 is not laid out here.
 */
package app.telremex.Fragment.Playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.params.Song;

public class DGroupOffsetView extends ViewGroup {
	private Song showSong;

	public DGroupOffsetView(Context context) {
		super(context);
		initView(context);
	}

	public DGroupOffsetView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public DGroupOffsetView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// Anchor defaults used until setOffsetDialog is called.
		top = 200;
		right = 500;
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
		int w = getWidth();
		int h = getHeight();
		// Example: h=1000, top=200, right=500 gives m=290 and n=377. Since 490 < 700, the panel
		// spans y 200..490 and x 123..500, and child 1 spans x 121..502, y 198..492.
		int m = (int) (0.29 * h);
		int n = (int) (1.3 * m);
		int top1 = this.top;
		int bottom1 = 0;
		// Open below the offset if it fits, otherwise above it
		if ((this.top + m) < (0.7 * h)) {
			top1 = this.top;
			bottom1 = top1 + m;
		} else {
			top1 = this.top - m;
			bottom1 = top1 + m;
		}
		getChildAt(1).layout(this.right - n - 2, top1 - 2, this.right + 2,
				bottom1 + 2);

		int left1 = this.right - n;
		ViewGroup viewG = (ViewGroup) getChildAt(2);
		// Child 2 is measured here because the inherited onMeasure does not measure children.
		viewG.measure(MeasureSpec.makeMeasureSpec(n, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(m, MeasureSpec.EXACTLY));
		viewG.layout(left1, top1, this.right, bottom1);
	}

	/**
	 * onLayout's parameters share these names, so reads there use this. to get the anchor.
	 */
	private int top;
	private int right;

	public void setOffsetDialog(int top, int right) {
		this.right = right;
		this.top = top;
		this.requestLayout();
	}

	public void setShowSong(Song song) {
		showSong = song;
	}
}

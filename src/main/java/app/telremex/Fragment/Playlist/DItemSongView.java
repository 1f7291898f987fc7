/*
 * A BaseView subclass that draws one row: a filled background, an optional drawable icon centred
 * in the left square, and one line of text. The geometry is computed in onSizeChanged, and
 * BaseView chooses which OnDraw method runs for the current state. The four drawing methods differ
 * only in background colour: light cyan for enter down and up, white when not focused, and pink on
 * hover. The text is semi-transparent black.
 */
package app.telremex.Fragment.Playlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

public class DItemSongView extends BaseView {

	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectImage = new Rect();
	private Rect rectBackgroud = new Rect();
	private int textX, textY, textS;

	public DItemSongView(Context context) {
		super(context);
		initView(context);
	}

	public DItemSongView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public DItemSongView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	private void initView(Context context) {
		paintMain.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rectBackgroud.set(0, 0, w, h);

		int m = (int) (0.5 * h);
		int n = (int) (0.25 * h);
		// The icon keeps a 48:30 aspect ratio. For h=100: m=50, n=25 and p=40, so the icon spans x
		// 10..90 and y 25..75, an 80x50 box centred at (50,50).
		int p = n * 48 / 30;
		rectImage.set(m - p, m - n, m + p, m + n);

		// Text size is 30% of the height and the text starts at x=h, just right of the icon
		// square, with its baseline at 0.5h + 0.5·textS. For h=100: size 30, x 100, baseline 65.
		textS = (int) (0.3 * h);
		textX = h;
		textY = (int) (0.5 * h + 0.5 * textS);

		textPaint.setTextSize(textS);
		textPaint.setARGB(200, 0, 0, 0);

	}

	@Override
	protected void OnChangeStateView() {

	}

	@Override
	protected void OnDrawEnterDown(Canvas canvas) {
		paintMain.setARGB(255, 178, 235, 242);
		canvas.drawRect(rectBackgroud, paintMain);
		// The icon is drawn only when a drawable is set, while the text is always drawn.
		if (draw != null) {
			draw.setBounds(rectImage);
			draw.draw(canvas);
		}
		canvas.drawText(text, textX, textY, textPaint);
	}

	@Override
	protected void OnDrawEnterUp(Canvas canvas) {
		paintMain.setARGB(255, 178, 235, 242);
		canvas.drawRect(rectBackgroud, paintMain);
		if (draw != null) {
			draw.setBounds(rectImage);
			draw.draw(canvas);
		}
		canvas.drawText(text, textX, textY, textPaint);
	}

	@Override
	protected void OnDrawNotFocus(Canvas canvas) {
		paintMain.setARGB(255, 255, 255, 255);
		canvas.drawRect(rectBackgroud, paintMain);
		if (draw != null) {
			draw.setBounds(rectImage);
			draw.draw(canvas);
		}
		canvas.drawText(text, textX, textY, textPaint);
	}

	@Override
	protected void OnDrawHoverView(Canvas canvas) {
		paintMain.setARGB(255, 255, 205, 210);
		canvas.drawRect(rectBackgroud, paintMain);
		if (draw != null) {
			draw.setBounds(rectImage);
			draw.draw(canvas);
		}
		canvas.drawText(text, textX, textY, textPaint);
	}

	private String text = "AAAAAAAAAAAAA";

	/**
	 * Only invalidate is needed, because the geometry depends on size alone and not on the data.
	 */
	public void setData(String text2, Drawable draw2) {
		this.text = text2;
		this.draw = draw2;
		this.invalidate();
	}

	private Drawable draw = null;
}

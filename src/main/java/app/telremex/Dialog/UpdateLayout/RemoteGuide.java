/*
 * A custom view that draws one line of bold white text and, when a drawable is set, an image in
 * its top-left corner, all sized from the view's width and height. onSizeChanged computes the
 * positions and paint size that onDraw uses, and both setters trigger a redraw.
 */
package app.telremex.Dialog.UpdateLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class RemoteGuide extends View {

	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectImage = new Rect();
	private int lineW, lineY, textS, textX, textY, paddingLine;
	private Drawable mImage = null;
	private String itemText = "Tro lai";

	public RemoteGuide(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RemoteGuide(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RemoteGuide(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the sizes from the specs as given, ignoring their mode, so an unspecified spec can
		// yield 0.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize, heightSize;
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		paddingLine = (int) (w * 0.07);
		lineW = 2;
		lineY = h - lineW;
		// The image is 80% of the height tall at a 42:34 width ratio, computed in double before
		// truncation. For example, h=34 gives 27.2, truncated to 27 high, and 33.6, truncated to
		// 33 wide.
		rectImage = new Rect(0, 0, (int)(h * 0.8 * 42/34), (int)(h * 0.8));
		// Text size is 60% of the height, and the baseline sits at 45% of the height plus 40% of
		// the text size. For example, h=50 gives size 30 and baseline 22.5+12=34.5, truncated to
		// 34.
		textS = (int) (h * 0.6);
		textX = (int) (w * 0.35);
		textY = (int) (h * 0.45 + textS * 0.4);

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textS);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The text is drawn first, so the image paints over it where they overlap.
		canvas.drawText(itemText, textX, textY, textPaint);
		if(mImage != null){
			mImage.setBounds(rectImage);
			mImage.draw(canvas);
		}
	}

	public void setItemText(String text) {
		itemText = text;
		invalidate();
	}
	
	public void setItemDrawable(Drawable drawable){
		mImage = drawable;
		invalidate();
	}

}

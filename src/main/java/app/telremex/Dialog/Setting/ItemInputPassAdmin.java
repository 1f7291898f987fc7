/*
 * Draws a single-line text value centred on a translucent white rounded rectangle. The base class
 * calls one of four draw callbacks for the view's state, and each sets the focus and hover flags
 * before handing off to drawItem. Focus adds a yellow border and yellow text, and hover adds a
 * white border. Any text other than the resource placeholder also gets a dark outline under its
 * fill.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;
import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class ItemInputPassAdmin extends BaseView {

	private String TAG = "ItemInputPassAdmin";
	private Context context;
	private TextPaint textPaint;
	private Paint paintBacground;

	private RectF rectBackgroud;
	/**
	 * Border stroke width and corner radius, in pixels.
	 */
	private int mBorderWidth = 6;
	private int mCornerWidth = 20;
	private int colorStroke = Color.argb(255, 000, 96, 100);

	private boolean isHover = false;
	private boolean isFocus = false;

	private String valueTextDefault = "_";
	private String valueText = "_";

	private int nameS, nameX, nameY;
	private int widthLayout, heightLayout;

	public ItemInputPassAdmin(Context context) {
		super(context);
		rectBackgroud = new RectF();
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paintBacground = new Paint(Paint.ANTI_ALIAS_FLAG);
		initView(context);
	}

	public ItemInputPassAdmin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rectBackgroud = new RectF();
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paintBacground = new Paint(Paint.ANTI_ALIAS_FLAG);

		initView(context);
	}

	public ItemInputPassAdmin(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		paintBacground.setStyle(Paint.Style.FILL);
		paintBacground.setARGB(127, 255, 255, 255);

		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + "ROBOTOBLACK.ttf");
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(font);

		// This resource string replaces the "_" default and is what drawItem compares against to
		// choose plain or outlined text.
		valueTextDefault = context.getResources().getString(R.string.setting_InputPassAdmin_default);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		widthLayout = w;
		heightLayout = h;

		rectBackgroud.set(0, 0, w, h);

		// With height 100 the text size is 60 and the baseline is 70; the outlined branch of
		// drawItem sets the size again before drawing.
		nameS = (int) ((double) heightLayout * 0.6);
		nameY = (int) ((double) heightLayout * 0.4 + (double) nameS * 0.5);

		textPaint.setTextSize(nameS);
	}

	@Override
	protected void OnChangeStateView() {
		MyLog.d(TAG, "=OnChangeStateView==");
	}

	@Override
	protected void OnDrawEnterDown(Canvas canvas) {
		MyLog.d(TAG, "=OnDrawEnterDown==");
		isFocus = true;
		drawItem(canvas);
	}

	@Override
	protected void OnDrawEnterUp(Canvas canvas) {
		isHover = false;
		isFocus = true;
		drawItem(canvas);
	}

	@Override
	protected void OnDrawNotFocus(Canvas canvas) {
		isHover = false;
		isFocus = false;
		drawItem(canvas);
	}

	@Override
	protected void OnDrawHoverView(Canvas canvas) {
		isHover = true;
		drawItem(canvas);
	}

	private void drawItem(Canvas canvas) {
		// The paint is reset to translucent white fill on every draw because the border branches
		// below leave it in stroke mode with another colour; without this reset the next
		// background would come out as an outline.
		paintBacground.setStyle(Paint.Style.FILL);
		paintBacground.setARGB(127, 255, 255, 255);

		canvas.drawRoundRect(rectBackgroud, mCornerWidth, mCornerWidth, paintBacground);

		int cr = Color.WHITE;

		if (isFocus) {
			paintBacground.setColor(Color.YELLOW);
			paintBacground.setStyle(Paint.Style.STROKE);
			paintBacground.setStrokeWidth(mBorderWidth);
			paintBacground.setAntiAlias(true);

			// A stroke is centred on its path, so the rect is pulled in by half the border (3
			// pixels for a width of 6) to keep the whole border inside the view. It is then
			// restored so the next draw starts from the full rect.
			rectBackgroud.left = rectBackgroud.left + (mBorderWidth / 2);
			rectBackgroud.right = rectBackgroud.right - (mBorderWidth / 2);
			rectBackgroud.top = rectBackgroud.top + (mBorderWidth / 2);
			rectBackgroud.bottom = rectBackgroud.bottom - (mBorderWidth / 2);

			canvas.drawRoundRect(rectBackgroud, mCornerWidth, mCornerWidth, paintBacground);

			rectBackgroud.left = rectBackgroud.left - (mBorderWidth / 2);
			rectBackgroud.right = rectBackgroud.right + (mBorderWidth / 2);
			rectBackgroud.top = rectBackgroud.top - (mBorderWidth / 2);
			rectBackgroud.bottom = rectBackgroud.bottom + (mBorderWidth / 2);

			cr = Color.YELLOW;
		}

		// Drawn after the focus border, so the white border covers the yellow one when both flags
		// are set, while the text stays yellow.
		if (isHover) {
			paintBacground.setColor(Color.WHITE);
			paintBacground.setStyle(Paint.Style.STROKE);
			paintBacground.setStrokeWidth(mBorderWidth);
			paintBacground.setAntiAlias(true);

			rectBackgroud.left = rectBackgroud.left + (mBorderWidth / 2);
			rectBackgroud.right = rectBackgroud.right - (mBorderWidth / 2);
			rectBackgroud.top = rectBackgroud.top + (mBorderWidth / 2);
			rectBackgroud.bottom = rectBackgroud.bottom - (mBorderWidth / 2);

			canvas.drawRoundRect(rectBackgroud, mCornerWidth, mCornerWidth, paintBacground);

			rectBackgroud.left = rectBackgroud.left - (mBorderWidth / 2);
			rectBackgroud.right = rectBackgroud.right + (mBorderWidth / 2);
			rectBackgroud.top = rectBackgroud.top - (mBorderWidth / 2);
			rectBackgroud.bottom = rectBackgroud.bottom + (mBorderWidth / 2);
		}

		// Centres the text horizontally: a view 400 wide with text 100 wide puts it at x 150.
		float lenghtText = textPaint.measureText(valueText);
		float posX = (float) 0.5 * (widthLayout - lenghtText);
		if (valueText.equals(valueTextDefault)) {
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(cr);

			canvas.drawText(valueText, posX, nameY, textPaint);
		} else {
			// The outline is drawn first with a stroke 8% of the text size (4.8 for size 60), and
			// the fill goes over it, so only a dark edge shows around the glyphs.
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setStrokeJoin(Paint.Join.ROUND);
			textPaint.setColor(colorStroke);
			textPaint.setTextSize(nameS);
			textPaint.setStrokeWidth(nameS * 0.08f);

			canvas.drawText(valueText, posX, nameY, textPaint);

			// The paint is left in fill mode, which the placeholder branch also expects.
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(cr);

			canvas.drawText(valueText, posX, nameY, textPaint);
		}

	}

	public void setValueText(String value) {
		// Redraws only when the text differs.
		if (!valueText.equals(value)) {
			valueText = value;
			invalidate();
		}
	}

	public String getValueText() {
		return this.valueText;
	}
}

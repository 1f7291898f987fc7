/*
 * Draws one settings row made of a check-box icon near the left edge, a bold text value to its
 * right and a two-pixel bottom line. The base class calls one draw callback for the current state;
 * each callback sets the focus and hover flags and then draws through drawItem. Focus and hover
 * each paint a coloured background and switch to dark text and the black icon variant.
 * setValueTextInit, setValueText and changeDisplay supply the checked flag and the text and
 * schedule a redraw.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class ItemDisplaySettingGreeting extends BaseViewSetting {

	private String TAG = "ItemDisplaySettingGreeting";
	private Context context;

	private TextPaint textPaintRec;
	private TextPaint textPaint;
	private Paint paintBacground;
	private Paint mainPaint;

	private int color0 = Color.argb(127, 255, 255, 255);
	private Drawable drawCheck;
	private Rect rectCheck = new Rect();
	private Rect rect = new Rect();

	private int colorTextFocus = Color.argb(221, 000, 000, 000);
	private int colorTextNormal = Color.argb(255, 255, 255, 255);
	private int colorBgHover = Color.argb(255, 255, 205, 210);
	private int colorBgFocus = Color.argb(255, 178, 235, 242);

	private boolean isHover = false;
	private boolean isFocus = false;
	private boolean iChecked = false;

	private String valueText = "";

	private int nameS, nameX, nameY;
	private int widthLayout, heightLayout;

	public ItemDisplaySettingGreeting(Context context) {
		super(context);
		textPaintRec = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paintBacground = new Paint(Paint.ANTI_ALIAS_FLAG);
		mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		initView(context);
	}

	public ItemDisplaySettingGreeting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaintRec = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paintBacground = new Paint(Paint.ANTI_ALIAS_FLAG);
		mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		initView(context);
	}

	public ItemDisplaySettingGreeting(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		paintBacground.setStyle(Paint.Style.FILL);
		textPaint.setStyle(Paint.Style.FILL);
		textPaintRec.setStyle(Paint.Style.FILL);
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setColor(color0);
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

		// Text size is 60% of the height, and the baseline sits at 40% of the height plus half the
		// size. With height 65 the size is 39 and the baseline is 45.
		nameS = (int) ((double) heightLayout * 0.6);
		nameY = (int) ((double) heightLayout * 0.4 + (double) nameS * 0.5);

		// The icon is a square of half-side RT centred at (XT, YT), scaled from a 790 by 65
		// layout, so at exactly that size it spans 12,14 to 48,50. The integer products are
		// divided before the cast, so fractions are dropped.
		float XT = (float) (30 * widthLayout / 790);
		float YT = (float) (32 * heightLayout / 65);
		float RT = (float) (18 * heightLayout / 65);

		rectCheck = new Rect((int) (XT - RT), (int) (YT - RT), (int) (XT + RT), (int) (YT + RT));

		rect.set(0, 0, w, h);
	}

	@Override
	protected void OnChangeStateView() {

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
		int cr = colorTextNormal;

		if (iChecked) {
			drawCheck = context.getResources().getDrawable(R.drawable.set_check);
		} else {
			drawCheck = context.getResources().getDrawable(R.drawable.set_nocheck);
		}

		if (isFocus) {
			paintBacground.setColor(colorBgFocus);
			canvas.drawRect(rect, paintBacground);
			cr = colorTextFocus;

			if (iChecked) {
				drawCheck = context.getResources().getDrawable(R.drawable.set_check_black);
			} else {
				drawCheck = context.getResources().getDrawable(R.drawable.set_nocheck_black);
			}
		}

		// Hover is painted after focus, so its background covers the focus background when both
		// flags are set.
		if (isHover) {
			paintBacground.setColor(colorBgHover);
			canvas.drawRect(rect, paintBacground);
			cr = colorTextFocus;

			if (iChecked) {
				drawCheck = context.getResources().getDrawable(R.drawable.set_check_black);
			} else {
				drawCheck = context.getResources().getDrawable(R.drawable.set_nocheck_black);
			}
		}
		drawCheck.setBounds(rectCheck);
		drawCheck.draw(canvas);

		textPaintRec.setColor(cr);
		textPaintRec.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		textPaintRec.setTextSize(nameS);

		// The text starts 10 pixels right of the icon.
		canvas.drawText(valueText, rectCheck.right + 10, nameY, textPaintRec);

		// A two-pixel separator in translucent white runs along the bottom edge.
		canvas.drawRect(0, heightLayout - 2, widthLayout, heightLayout, mainPaint);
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

	/**
	 * Sets both the text and the checked state and always redraws; isChecked is unboxed, so it
	 * must not be null.
	 */
	public void setValueTextInit(String value, Boolean isChecked) {
		iChecked = isChecked;
		valueText = value;
		invalidate();
	}

	public void changeDisplay(boolean bChange) {
		// Redraws only when the checked state actually changes.
		if (iChecked != bChange) {
			iChecked = bChange;
			invalidate();
		}
	}

}

/*
 * A custom view that draws one row of a configuration list: a title, a fainter description below
 * it, a check icon and orange text when the row is the current configuration, and a grey line
 * along its bottom edge. setInit copies the texts and the selected flag from a config record.
 * onSizeChanged passes the new size to setK, which derives the font sizes and the title, message
 * and icon rectangles that onDraw uses. When the device model is 300, only the title is drawn,
 * centred vertically.
 */
package com.telremex.controlMicroFrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class ItemLoadConfig extends View {

	private String TAB = "ItemLoadConfig";
	private Drawable drawSelect;

	private int widthLayout = 400;
	private int heightLayout = 400;

	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Rect RecTitle = new Rect();
	private Rect RecMessage = new Rect();
	private Rect RecSelect = new Rect();

	private int title_S = 0;
	private int message_S = 0;
	private String title = "";
	private String message = "";
	private String select = "";

	public ItemLoadConfig(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ItemLoadConfig(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	private void initView(Context context) {

		select = getResources().getString(R.string.Selecting);
		mainPaint.setARGB(255, 0x9A, 0x9A, 0x9A);
		mainPaint.setStrokeWidth(1);

		drawSelect = getResources().getDrawable(R.drawable.icon_check);
	}

	public ItemLoadConfig(Context context) {
		super(context);

		initView(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		setK(w, h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: a 2200-pixel-high screen gives a row height of 200.
		int height = getResources().getDisplayMetrics().heightPixels / 11;
		MyLog.d(TAB, "=onMeasure myHeight=" + height);
		// Height is forced to one eleventh of the screen height whatever the parent asks; the
		// width is the one measured by the default implementation.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED has zero mode bits, so the spec built above equals the plain height and can
		// be used as the measured height.
		setMeasuredDimension(getMeasuredWidth(), heightMeasureSpec);
	}

	private boolean iSelect = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		MyLog.d(TAB, "=onDraw title=" + title + "==" + message + "=iSelect=" + iSelect);

		String text = "";
		textPaint.setTextSize(title_S);

		// The selection state only switches the icon and the text colour; the layout is the same
		// either way.
		if (iSelect) {
			drawSelect.setBounds(RecSelect);
			drawSelect.draw(canvas);
			textPaint.setARGB(255, 0xFF, 0x4E, 0);
		} else {
			textPaint.setARGB(255, 0x66, 0x66, 0x66);
		}

		text = cutText(title_S, RecTitle.width(), title);
		if (MyApplication.structBT_Info.getmodel() == 300) {
			int yPos = (heightLayout / 2);
			// The baseline sits 0.3 of the text size below the middle to roughly centre the
			// glyphs: with a height of 100 and title_S 24 it falls at 57.2.
			float yPos1 = yPos + title_S * 0.3F;
			canvas.drawText(text, RecTitle.left, yPos1, textPaint);
		} else {
			// RecTitle and RecMessage have zero height, so their top is used as the text baseline.
			canvas.drawText(text, RecTitle.left, RecTitle.top, textPaint);
			textPaint.setTextSize(message_S);
			if (iSelect) {
				// Alpha 125 draws the description about half transparent, in the same hue as the
				// title.
				textPaint.setARGB(125, 0xFF, 0x4E, 0);
			} else {
				textPaint.setARGB(125, 0x66, 0x66, 0x66);
			}
			text = cutText(message_S, RecMessage.width(), message);

			canvas.drawText(text, RecMessage.left, RecMessage.top, textPaint);
		}

		canvas.drawLine(5, heightLayout, widthLayout - 5, heightLayout, mainPaint);
	}

	/**
	 * All sizes are proportional to the view size. For w=400 and h=100: title_S 24, message_S 16,
	 * title baseline 45 from x 12 to 340, message baseline 80, and an icon square of 60 at
	 * (333,20)-(393,80).
	 */
	private void setK(int w, int h) {

		widthLayout = w;
		heightLayout = h;

		int left = 0;
		int top = 0;
		int right = 0;
		int buttom = 0;

		title_S = (int) (widthLayout * 0.06);
		message_S = (int) (widthLayout * 0.04);
		left = (int) (widthLayout * 0.03);

		top = (int) (heightLayout * 0.45);

		right = left + (int) (widthLayout * 0.82);
		buttom = top;

		RecTitle.set(left, top, right, buttom);

		top = (int) (heightLayout * 0.8);
		right = left + (int) (widthLayout * 0.82);
		buttom = top;

		RecMessage.set(left, top, right, buttom);

		// square check icon at the right edge: top offset, then its side length
		right = (int) (heightLayout * 0.2);
		buttom = (int) (heightLayout * 0.6);
		top = right;
		// Here left is still the 3% margin, so the icon ends that margin minus 5 pixels from the
		// right edge.
		left = widthLayout - left - buttom + 5;
		right = left + buttom;

		RecSelect.set(left, top, right, buttom + top);

	}

	public void setInit(final MyApplication.structMicID_Config sturInt) {
		try {

			title = sturInt.getname();
			message = sturInt.getdesc();
			// The selection test depends on the model: for model 300 the name is compared with the
			// ED_MODE entry at index getkb_Mode(), otherwise the config id is compared with
			// getuIdConfig().
			int model = MyApplication.structBT_Info.getmodel();
			if (model == 300) {

				if (sturInt.getname() == MyApplication.ED_MODE[(MyApplication.structConfigBasic
						.getkb_Mode())]) {
					iSelect = true;
				} else {
					iSelect = false;
				}
			} else {

				if (sturInt.getid_config() == MyApplication.structConfigBasic
						.getuIdConfig()) {
					iSelect = true;
				} else {
					iSelect = false;
				}
			}
			MyLog.d(TAB, "=setInit=title=" + title + "=message=" + message + "=iSelect=" + iSelect);
		} catch (Exception e) {
			MyLog.d(TAB, "=setInit fail=");
			e.printStackTrace();
		}

	}

	// Shortens the text with a trailing "..." so that it fits into widthRec
	private String cutText(float sizeText, float widthRec, final String text) {
		String result = "";
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(sizeText);
		float textW = paint.measureText(text);
		int i = 0;
		if (textW > widthRec) {
			StringBuffer temp = new StringBuffer("");

			// This grows the prefix one character at a time while the prefix plus "..." stays
			// narrower than widthRec. If not even one character fits, the result is just "...".
			while (i < text.length()) {
				String value = temp.toString() + text.charAt(i) + "...";
				if (paint.measureText(value) < widthRec) {
					temp.append(text.charAt(i));
				} else {
					break;
				}
				i++;
			}
			result = temp.append("...").toString();
		} else {
			result = text;
		}
		return result;
	}
}

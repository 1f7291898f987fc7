package com.example.android.bluetoothchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

/**
 * Settings row of the Bluetooth box's voice: icon, title and an on/off switch. A tap on the switch
 * asks the listener for the other value (0 off, any other value on); the row shows the new value
 * once setBtnValue is called.
 */
public class SettingTurnVoiceBT extends View{
	private String TAB					= "SettingTurnVoiceBT";
	private OnSettingTurnVoiceBTListener listener;
	private Paint mainPaint				= new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint mainText			= new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectIcon				= new Rect();
	private Rect rectButton				= new Rect();
	private Drawable drawableIcon;
	private float titleTextSize;
	private float titleBaselineY;
	private float titleX;
	private float smallTextSize;
	private float secondLabelY;
	private float textValueY;

	private int widthLayout;
	private int heightLayout;
	private int valueVoice;

	public interface OnSettingTurnVoiceBTListener	{
		void onVoiceBTClick(int value);
	}

	public SettingTurnVoiceBT(Context context, int valueVoice) {
		super(context);
		this.valueVoice	= valueVoice;
		drawableIcon	= getResources().getDrawable(R.drawable.set_vocal);
	}

	public void setOnSettingTurnVoiceBTListener(OnSettingTurnVoiceBTListener listener)	{
		this.listener = listener;
	}

	public void setBtnValue(int value) {
		valueVoice = value;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Same height as the other setting rows: 16% of the screen height.
		int height = (int) (0.16 * getResources().getDisplayMetrics().heightPixels);
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		widthLayout		= w;
		heightLayout	= h;
		// Icon square on the left, switch (twice as wide as tall) on the right, both centred on
		// 40% of the height, as in SettingMidiOnline.
		int centerY		= 40 * h / 100;
		int iconHalf	= 25 * h / 100;
		int iconCenterX	= 10 * w / 480 + iconHalf;
		rectIcon		= new Rect(iconCenterX - iconHalf, centerY - iconHalf, iconCenterX + iconHalf, centerY + iconHalf);
		int btnHalfH	= 12 * h / 100;
		int btnCenterX	= w - 10 * w / 480 - 2 * btnHalfH;
		rectButton		= new Rect(btnCenterX - 2 * btnHalfH, centerY - btnHalfH, btnCenterX + 2 * btnHalfH, centerY + btnHalfH);
		titleTextSize	= 0.22f * h;
		titleBaselineY	= centerY + titleTextSize / 3;
		titleX			= rectIcon.right + 10 * w / 480;
		smallTextSize	= 0.10f * h;
		secondLabelY	= titleBaselineY + 1.6f * smallTextSize;
		textValueY		= centerY * 1.11f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawableIcon.setBounds(rectIcon);
		drawableIcon.draw(canvas);

		mainText.setTextSize(titleTextSize);
		mainText.setARGB(255, 255, 78, 0);
		canvas.drawText(getResources().getString(R.string.setting_1), titleX, titleBaselineY, mainText);
		mainText.setTextSize(smallTextSize);
		mainText.setARGB(125, 255, 78, 0);
		canvas.drawText(getResources().getString(R.string.setting_2), titleX, secondLabelY, mainText);

		// ON: label in the switch's left half; OFF: label from its centre, grey.
		Drawable drawableBtn;
		String str;
		float startText;
		if (valueVoice != 0) {
			mainText.setARGB(255, 255, 78, 0);
			str			= getResources().getString(R.string.Micro_11);
			startText	= rectButton.left + mainText.measureText(str) / 2;
			drawableBtn	= getResources().getDrawable(R.drawable.btn_on);
		} else {
			mainText.setARGB(255, 102, 102, 102);
			str			= getResources().getString(R.string.Micro_12);
			startText	= rectButton.centerX();
			drawableBtn	= getResources().getDrawable(R.drawable.btn_off);
		}
		drawableBtn.setBounds(rectButton);
		drawableBtn.draw(canvas);
		canvas.drawText(str, startText, textValueY, mainText);

		mainPaint.setStyle(Paint.Style.STROKE);
		mainPaint.setARGB(125, 102, 102, 102);
		mainPaint.setStrokeWidth(2);
		canvas.drawLine(titleX, heightLayout, widthLayout, heightLayout, mainPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release right of the switch's left edge, at any height, toggles the voice.
		if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > rectButton.left) {
			if (listener != null) listener.onVoiceBTClick(valueVoice != 0 ? 0 : 1);
		}
		return true;
	}
}

/*
 * A custom Android view that draws a microphone-frequency settings panel and reports taps to a
 * listener. The panel has an icon and title, two toggle checkboxes, wrapped guide text, two value
 * boxes and a button. The constructor seeds the frequency flag and both values from
 * MyApplication.structBT_Info. onSizeChanged then computes every rectangle and baseline from the
 * view height through setK, and onDraw and onTouchEvent both read that geometry. On ACTION_UP,
 * checkbox taps flip flags and redraw, and a button tap sends both flags and both values to the
 * listener. Taps on the value boxes ask the listener for an input dialog only while the frequency
 * flag is 1, and new text comes back through setStrValue1 or setStrValue2.
 */
package com.example.android.bluetoothchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class SettingFreqMic extends View {

	private String TAB = "SettingFreqMic";
	/**
	 * Width and height from the last setK call; onDraw uses widthLayout for the divider line and
	 * for the guide wrapping limit.
	 */
	private int widthLayout, heightLayout;
	
	private Drawable drawableIcon;
	private Drawable drawableCheckNoPass;
	private Drawable drawableCheckPass;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;

	
	private float titleTextSize, subTextSize;
	private float titleX, valueX;
	private float titleY, pairLabelY, tickLabelY, value1LabelY, value2LabelY;
	private float guideTextSize, valueStringX; 
	private float guideY, strValue1Y, strValue2Y, guideBottomY;
	private float buttonTextY;
	
	private Rect rectIcon = new Rect();
	private String strValue1="", strValue2 = "";
	private Rect rectEditText2 = new Rect(), rectEditText3 = new Rect();
	private Rect rectIconCheckSetting = new Rect(), rectIconCheckPair = new Rect();
	private Rect rectButton1 = new Rect();
	/**
	 * True from an ACTION_DOWN inside the button until the next ACTION_UP or ACTION_CANCEL; it
	 * selects the hover button image.
	 */
	private boolean hoverButton = false;
	

	/**
	 * A value of 1 draws the passed check, colours the guide, values and box outlines orange, and
	 * makes the value boxes tappable; a tap toggles it between 0 and 1.
	 */
	private int flagSetValueFreq = 0;
	/**
	 * Not loaded from stored settings, so it starts at 0 each time the view is built.
	 */
	private int flagSetValuePair = 0;
	
	private OnSettingFreqMicListener listener;
	/**
	 * The stored value is split on "/", so "12/34" gives "12" and "34". Without a "/", reading
	 * text[1] throws; strValue1 already holds the whole string and strValue2 stays empty. Any
	 * exception here leaves the defaults in place.
	 */
	public SettingFreqMic(Context context) {
		super(context);
		initView(context);
		try {
			flagSetValueFreq = MyApplication.structBT_Info.getBLE_FreqMicMode() ;
			String[] text = MyApplication.structBT_Info.getBLE_FreqMicValue().split("/");
			strValue1 = text[0];
			strValue2 = text[1];
			MyLog.d(TAB, "=SettingFreqMic=mode="+flagSetValueFreq+"=strValue1="+strValue1+"=strValue2="+strValue2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only the icon and the two check images are loaded here; onDraw fetches the button image on
	 * every draw.
	 */
	private void initView(Context context){
		drawableIcon = getResources().getDrawable(
				R.drawable.set_micro_act);
		
		drawableCheckPass = getResources().getDrawable(
				R.drawable.check_pass);
		
		drawableCheckNoPass = getResources().getDrawable(
				R.drawable.check_pass_no);
	}
	public void setOnSettingFreqMicListener(OnSettingFreqMicListener _listener){
		this.listener = _listener;
	}
	
	/**
	 * OnSettingFreqMic receives the frequency flag, both values, then the pair flag.
	 * OnShowInputDialog receives 3 for the first value box or 4 for the second, plus that box's
	 * current text.
	 */
	public interface OnSettingFreqMicListener{
		public void OnSettingFreqMic(int mode1, String strValue1, String strValue2, int mode2);
		public void OnShowInputDialog(int flag, String value);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is fixed at half the screen height whatever the parent allows; the size of the
		// width spec is the measured width.
		final int heightView = (int) (getResources().getDisplayMetrics().heightPixels *0.5);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightView);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}
	
	/**
	 * Every size scales from h using integer division. For example, with h=1000 and w=480,
	 * left=90, right=60 and top=90, so rectIcon is (0,-30,180,150). That gives centerY 60,
	 * titleTextSize 60, titleY 80 and titleX 182.
	 */
	private void setK(int w, int h){
		this.widthLayout = w;
		this.heightLayout = h;
		
		float left, right, top, bottom;
		left = h * 9 / 100;
		right = h * 6 / 100;
		top = h * 9 / 100;
		bottom = h * 6 / 100;
		
		rectIcon = new Rect((int)(left - top), (int)(right - top), (int)(left + top), (int)(right + top));
		
		titleTextSize = 0.06f * h;
		titleY = rectIcon.centerY() + titleTextSize*1/3 ;
		titleX = rectIcon.right + w * 2 / 480;
		subTextSize = h * 0.05f;
		valueX = rectIcon.right + w * 2 / 480;
		
		pairLabelY = titleY + titleTextSize + h * 3 / 100;
		tickLabelY = pairLabelY + titleTextSize + h * 3 / 100;
		
		// Each checkbox is a square of side 2*checkSize whose left edge is valueX. It is centred
		// half a checkSize above its label's baseline.
		float checkSize = h * 4 / 100;
		float checkX = valueX + checkSize;
		float checkY = pairLabelY - checkSize / 2;
		rectIconCheckPair = new Rect((int) (checkX - checkSize),
				(int) (checkY - checkSize), (int) (checkX + checkSize),
				(int) (checkY + checkSize));
		
		checkX = valueX + checkSize;
		checkY = tickLabelY - checkSize / 2;
		rectIconCheckSetting = new Rect((int) (checkX - checkSize),
				(int) (checkY - checkSize), (int) (checkX + checkSize),
				(int) (checkY + checkSize));
		
		guideTextSize = subTextSize;
		valueStringX = rectIcon.right + w * 30 / 480;
		
		guideY = tickLabelY + subTextSize + h * 5 / 100;
		guideBottomY = guideY + subTextSize;
		value1LabelY = guideY + guideTextSize + h * 7 / 100;
		strValue1Y = value1LabelY + subTextSize + h * 5 / 100;
		// Each value box runs from valueX to w - valueX, giving equal side margins. It is
		// 2*subTextSize tall and shifted up a third of the text size so the value baseline falls
		// inside it.
		rectEditText2 = new Rect((int) (valueX),
				(int) (strValue1Y - subTextSize - subTextSize / 3),
				(int) (w - valueX),
				(int) (strValue1Y + subTextSize - subTextSize / 3));
		
		value2LabelY = strValue1Y + guideTextSize + h * 7 / 100;
		strValue2Y = value2LabelY + subTextSize + h * 5 / 100;
		rectEditText3 = new Rect((int) (valueX),
				(int) (strValue2Y - subTextSize - subTextSize / 3),
				(int) (w - valueX),
				(int) (strValue2Y + subTextSize - subTextSize / 3));
		
		float verticalButton1;
		float horizontalButton1;
		// The button's half-width is 190/104 of its half-height, and its left edge lands on
		// valueX. With h=1000, the half-height is 60 and the half-width is about 109.
		horizontalButton1 = 190 * bottom / 104;
		left = valueX + horizontalButton1;
		// This is the button's vertical centre, placed below the second value box.
		top = rectEditText3.bottom + bottom + checkSize;
		verticalButton1 = bottom;
		rectButton1 = new Rect((int) (left - horizontalButton1),
				(int) (top - verticalButton1), (int) (left + horizontalButton1),
				(int) (top + verticalButton1));
		
		buttonTextY = rectButton1.centerY() + subTextSize / 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mainPaint.setStyle(Paint.Style.STROKE);
		mainPaint.setARGB(125, 102, 102, 102);
		mainPaint.setStrokeWidth(2);
		// A divider along the top edge starting at the title's x position.
		canvas.drawLine(titleX, 0, widthLayout, 0, mainPaint);
		
		drawableIcon.setBounds(rectIcon);
		drawableIcon.draw(canvas);
		
		mainText.setTextSize(titleTextSize);
		mainText.setARGB(255, 255, 78, 0);
		canvas.drawText(
				getResources().getString(R.string.Bluetooth_settingFreqMic),
				titleX, titleY, mainText);
		
		if (flagSetValueFreq == 1) {// la active
			drawableCheckPass.setBounds(rectIconCheckSetting);
			drawableCheckPass.draw(canvas);
		} else {
			drawableCheckNoPass.setBounds(rectIconCheckSetting);
			drawableCheckNoPass.draw(canvas);
		}
		
		if (flagSetValuePair == 1) {// la active
			drawableCheckPass.setBounds(rectIconCheckPair);
			drawableCheckPass.draw(canvas);
		} else {
			drawableCheckNoPass.setBounds(rectIconCheckPair);
			drawableCheckNoPass.draw(canvas);
		}
		
		mainText.setTextSize(subTextSize);
		mainText.setARGB(125, 255, 78, 0);
		canvas.drawText(
				getResources().getString(R.string.Bluetooth_settingFreqMic_pair),
				rectIconCheckSetting.right + widthLayout * 3 / 480,
				pairLabelY, mainText);
		canvas.drawText(
				getResources().getString(R.string.Bluetooth_settingFreqMic_tick),
				rectIconCheckSetting.right + widthLayout * 3 / 480,
				tickLabelY, mainText);
		
		// When the flag is 0 the value labels turn grey; otherwise they keep the faded orange set
		// above.
		if(flagSetValueFreq == 0)
			mainText.setARGB(200, 102, 102, 102);
		
		canvas.drawText(
				getResources().getString(R.string.Bluetooth_settingFreqMic_value1),
				valueX,
				value1LabelY, mainText);
		canvas.drawText(
				getResources().getString(R.string.Bluetooth_settingFreqMic_value2),
				valueX,
				value2LabelY, mainText);
		
		mainText.setTextSize(guideTextSize);
		if(flagSetValueFreq == 1)
			mainText.setARGB(255, 255, 78, 0);
		else
			mainText.setARGB(200, 102, 102, 102);
		
		String strGuide = getResources().getString(R.string.Bluetooth_settingFreqMic_Guide);
		// Words are measured with their trailing space. The loop stops at the first word that
		// pushes the running width past widthLayout - 30. For example, with 100-pixel words and a
		// limit of 300, the fourth word makes 400, so i=3.
		String[] strGuideList = strGuide.split(" ");
		float width = 0;
		int i = 0;
		for (i = 0; i < strGuideList.length; i++) {
			width += mainText.measureText(strGuideList[i] + " ");
			if (width > widthLayout - 30) {
				break;
			}
		}

		// i stops short of the word count only when the text overflows, so this branch runs only
		// for guide text that needs two lines.
		if (i < strGuideList.length) {
			String str = "";
			String str1 = "";
			for (int j = 0; j < i; j++) {
				str += strGuideList[j] + " ";

			}
			canvas.drawText(str, valueX, guideY - 10, mainText);
			float y = guideY + mainText.descent() - mainText.ascent() - 10;
			for (int j = i; j < strGuideList.length; j++) {
				str1 += strGuideList[j] + " ";

			}

			canvas.drawText(str1, valueX, y, mainText);

		} else {
			canvas.drawText(strGuide, valueX, guideY, mainText);
		}
		
		
		// The values are drawn in the guide's colour, so they turn grey together with it.
		canvas.drawText(strValue1, valueStringX,
				strValue1Y, mainText);
		canvas.drawText(strValue2, valueStringX,
				strValue2Y, mainText);
		
		
		drawable = getResources().getDrawable(
				R.drawable.btn_controlmicro_normal);

		if (hoverButton) {
			drawable = getResources().getDrawable(
					R.drawable.btn_controlmicro_hover);
		}
		drawable.setBounds(rectButton1);
		drawable.draw(canvas);
		
		
		mainText.setTextSize(subTextSize);
		mainText.setARGB(125, 255, 78, 0);
		String strSetting = getResources().getString(R.string.setting_led_5);
		// The label is centred horizontally on the button, and buttonTextY centres it vertically.
		float stringWidth = mainText.measureText(strSetting);
		canvas.drawText(strSetting,
				rectButton1.centerX() - stringWidth/2,
				buttonTextY, mainText);
		
		
		// The box outlines follow the frequency flag's colour, matching the guide text.
		mainPaint.setStyle(Paint.Style.STROKE);
		if(flagSetValueFreq == 1)
			mainPaint.setARGB(255, 255, 78, 0);
		else
			mainPaint.setARGB(200, 102, 102, 102);
		mainPaint.setStrokeWidth(2);
		canvas.drawRect(rectEditText2, mainPaint);
		canvas.drawRect(rectEditText3, mainPaint);
	}
	/**
	 * Returns true for every event so the view keeps receiving the gesture. Hit tests use strict
	 * bounds, so edge pixels miss. Regions are checked in order: pair checkbox, setting checkbox,
	 * button, then the two boxes, and only the first match acts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Any release clears the hover state, wherever it lands. The button action below still
			// needs the release inside the button.
			if (hoverButton) {
				hoverButton = false;
				invalidate();
			}


			if (x > rectIconCheckPair.left && x < rectIconCheckPair.right
					&& y > rectIconCheckPair.top && y < rectIconCheckPair.bottom) {
				if (flagSetValuePair != 1)
					flagSetValuePair = 1;
				else
					flagSetValuePair = 0;

				invalidate();
			} else if (x > rectIconCheckSetting.left
					&& x < rectIconCheckSetting.right
					&& y > rectIconCheckSetting.top
					&& y < rectIconCheckSetting.bottom) {

				if (flagSetValueFreq != 1)
					flagSetValueFreq = 1;
				else
					flagSetValueFreq = 0;

				invalidate();
			} else if (x > rectButton1.left && x < rectButton1.right
					&& y > rectButton1.top && y < rectButton1.bottom) {
				// With no listener set, a button tap does nothing beyond clearing the hover state.
				if (listener != null) {
					listener.OnSettingFreqMic(flagSetValueFreq, strValue1,
							strValue2, flagSetValuePair);
					invalidate();
				}
			} else if (x > rectEditText2.left && x < rectEditText2.right
					&& y > rectEditText2.top && y < rectEditText2.bottom) {
				// Opens the dialog only while the frequency setting is active, so the greyed-out
				// boxes ignore taps.
				if (listener != null && flagSetValueFreq == 1) {
					listener.OnShowInputDialog(3, strValue1);
					invalidate();
				}
			} else if (x > rectEditText3.left && x < rectEditText3.right
					&& y > rectEditText3.top && y < rectEditText3.bottom) {
				if (listener != null && flagSetValueFreq == 1) {
					listener.OnShowInputDialog(4, strValue2);
					invalidate();
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (x > rectButton1.left && x < rectButton1.right
					&& y > rectButton1.top && y < rectButton1.bottom) {
				hoverButton = true;
				invalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			hoverButton = false;
			invalidate();
		}
		return true;
	}
	public String getStrValue1() {
		return strValue1;
	}
	/**
	 * Redraws so the new text appears in the first box.
	 */
	public void setStrValue1(String strValue1) {
		this.strValue1 = strValue1;
		invalidate();
	}
	public String getStrValue2() {
		return strValue2;
	}
	/**
	 * Redraws so the new text appears in the second box.
	 */
	public void setStrValue2(String strValue2) {
		this.strValue2 = strValue2;
		invalidate();
	}
	
}

/*
 * Draws a custom confirmation dialog on a canvas and turns touches on its two buttons into
 * listener calls. The canvas holds a background drawable, a centred title chosen by setDialogData
 * and the two labelled buttons. setLayoutMetrics derives all geometry as fractions of a 400x200
 * reference, on size change and again on every draw. A press inside a button switches it to the
 * hover drawable; the release clears that and, if it lands inside a button, hides the keyboard and
 * calls OnInputNo or OnInputYes. The yes button is greyed and ignored while the text from
 * setMyText is empty, and setInputObjects must have run before any release on a button.
 */
package com.example.android.bluetoothchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class AlertDialogView extends View {

	private InputMethodManager imm;
	private EditText edText;
	private Context context;
	private OnAlertDialogViewListener listener;

	private Rect rectBG;

	private int widthLayout = 400;
	private int heightLayout = 400;

	private float titleTextSize;
	private float titleBaselineY;

	private float buttonTextSize;
	private float buttonTextBaselineY;

	private int yesButtonTop;
	private int yesButtonLeft;
	private int yesButtonRight;
	private int yesButtonBottom;

	private int noButtonTop;
	private int noButtonLeft;
	private int noButtonRight;
	private int noButtonBottom;
	
	private Drawable drawable;
	private Drawable drawaActive;
	private Drawable drawaInActive;

	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Set while a press is held inside the no-button rectangle and selects the hover drawable for
	 * that button; isActiveNo does the same for the yes-button rectangle.
	 */
	private boolean isActiveYes = false;
	private boolean isActiveNo = false;

	private String strTitle = "";
	private String strOldData = "";

	private int posDialog = 1;
	
	/**
	 * Recomputed in onDraw from mText; onTouchEvent reads the value left by the last draw to
	 * ignore releases on the yes button.
	 */
	private boolean flagBlock = false;
	private String mText = "";

	public AlertDialogView(Context context) {
		super(context);
		initView(context);
	}

	public AlertDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public AlertDialogView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public void setDialogData(int pos, String strOld) {
		posDialog = pos;
		this.strOldData = strOld;
		// Positions 0 to 4 pick a title string resource; any other value leaves the title empty,
		// and invalidate redraws it.
		switch (pos) {
		case 0:
			strTitle = getResources().getString(R.string.setting_led_2);
			break;

		case 1:
			strTitle = getResources().getString(R.string.setting_led_3);
			break;

		case 2:
			strTitle = getResources().getString(R.string.setting_led_4);
			break;
			
		case 3:
			strTitle = getResources().getString(R.string.Bluetooth_settingFreqMic_value1);
			break;
		case 4:
			strTitle = getResources().getString(R.string.Bluetooth_settingFreqMic_value2);
			break;

		default:
			strTitle = "";
			break;
		
		}

		invalidate();

	}

	private void initView(Context c) {
		drawaActive = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
		drawaInActive = getResources().getDrawable(R.drawable.boder_nhappass_inactive_phone);
	}

	public void setOnAlertDialogViewListener(OnAlertDialogViewListener l) {
		listener = l;
	}

	/**
	 * Called from AlertDialogGroup.onLayout; onTouchEvent uses both without null checks when a
	 * release lands on a button.
	 */
	public void setInputObjects(InputMethodManager object,
			EditText editTextView) {
		this.imm = object;
		this.edText = editTextView;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setLayoutMetrics(w, h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Metrics are recomputed from the current size on each draw, so the drawing follows the
		// size even if onSizeChanged has not run.
		setLayoutMetrics(getWidth(), getHeight());
		
		drawable = getResources().getDrawable(R.drawable.bg_notication);
		drawable.setBounds(rectBG);
		drawable.draw(canvas);

		// title
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setTextSize(titleTextSize);
		mainPaint.setARGB(255, 255, 78, 0);
		float wTitle = mainPaint.measureText(strTitle);
		canvas.drawText(strTitle, widthLayout / 2 - wTitle / 2, titleBaselineY, mainPaint);

		// button No
		if (isActiveYes) {
			drawable = getResources().getDrawable(R.drawable.btn_melody_hover);
		} else {
			drawable = getResources().getDrawable(R.drawable.btn_melody_active);
		}
		drawable.setBounds(noButtonLeft, noButtonTop, noButtonRight, noButtonBottom);
		drawable.draw(canvas);

		// button Yes, disabled while the text is empty
		if (isActiveNo) {
			drawable = getResources().getDrawable(R.drawable.btn_melody_hover);
		} else {
			drawable = getResources().getDrawable(R.drawable.btn_melody_active);
		}
		flagBlock = false;
		// An empty text blocks the yes button: it gets the inactive drawable and its label is
		// painted gray.
		if(mText.length() == 0){
			flagBlock = true;
		}
		if(flagBlock){
			drawable = getResources().getDrawable(R.drawable.btn_melody_inact);
			mainPaint.setColor(Color.GRAY);
		}
		
		drawable.setBounds(yesButtonLeft, yesButtonTop, yesButtonRight, yesButtonBottom);
		drawable.draw(canvas);

		// text button No
		mainPaint.setTextSize(buttonTextSize);
		mainPaint.setARGB(255, 255, 78, 0);
		mainPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		String strNo = getResources().getString(R.string.setting_alert_no);
		float wTextNo = mainPaint.measureText(strNo);
		canvas.drawText(strNo, (noButtonRight + noButtonLeft) / 2 - wTextNo / 2, buttonTextBaselineY, mainPaint);

		// text button Yes
		mainPaint.setARGB(255, 255, 78, 0);
		if(flagBlock){
			mainPaint.setColor(Color.GRAY);
		}
		String strYes = getResources().getString(R.string.setting_alert_yes);
		float wTextYes = mainPaint.measureText(strYes);
		canvas.drawText(strYes, (yesButtonRight + yesButtonLeft) / 2 - wTextYes / 2, buttonTextBaselineY, mainPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int ev = event.getAction();
		float x;
		float y;
		// Every event returns true so this view keeps receiving the rest of the gesture; only down
		// and up are handled.
		switch (ev) {

		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();

			// no
			if (x >= noButtonLeft && x <= noButtonRight && y >= noButtonTop
					&& y <= noButtonBottom) {
				isActiveYes = true;
			}

			// yes
			if (x >= yesButtonLeft && x <= yesButtonRight && y >= yesButtonTop
					&& y <= yesButtonBottom) {
				isActiveNo = true;
			}

			invalidate();
			break;

		// The release clears both press flags and acts only on where it lands, with the rectangle
		// edges counted as inside.
		case MotionEvent.ACTION_UP:
			x = event.getX();
			y = event.getY();

			isActiveYes = false;
			isActiveNo = false;

			if (x >= noButtonLeft && x <= noButtonRight && y >= noButtonTop
					&& y <= noButtonBottom) {
				edText.clearFocus();
				imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);

				if (null != listener) {
					listener.OnInputNo();
				}

			}

			if (x >= yesButtonLeft && x <= yesButtonRight && y >= yesButtonTop
					&& y <= yesButtonBottom && !flagBlock) {

				
				edText.clearFocus();
				imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);

				if (null != listener) {
					listener.OnInputYes();
				}
			}

			invalidate();

			break;
		}

		return true;
	}

	private void setLayoutMetrics(int w, int h) {

		this.widthLayout = w;
		this.heightLayout = h;

		// Integer division runs before the float assignment, so with h=150 the button text size is
		// 150*12/200 = 9 exactly.
		titleTextSize = h * 15 / 200;
		titleBaselineY = h * 44 / 200;

		buttonTextSize = h * 12 / 200;

		// At 400x200 the no button spans x 100..190 and the yes button x 220..310, both between y
		// 125 and 160, with labels on baseline 146.
		noButtonLeft = w * 100 / 400;
		noButtonRight = w * 190 / 400;
		noButtonTop = h * 125 / 200;
		noButtonBottom = h * 160 / 200;

		yesButtonLeft = w * 220 / 400;
		yesButtonRight = w * 310 / 400;
		yesButtonTop = h * 125 / 200;
		yesButtonBottom = h * 160 / 200;

		buttonTextBaselineY = h * 146 / 200;

		titleTextSize = h * 17 / 200;

		// The background is inset 10/400 of the width on each side and 10/200 of the height top
		// and bottom, or 20/200 in portrait, where the title baseline also moves to 43/200.
		float startX = w * 10 / 400;
		float startY = 0 + h * 10 / 200;
		
		if(MyApplication.flagPortrait){
			startY = h * 20 / 200;
			titleBaselineY = h * 43 / 200;
		}

		float endX = w - startX;
		float endY = h - startY;

		rectBG = new Rect((int) startX, (int) startY, (int) endX, (int) endY);

	}

	/**
	 * Only whether this text is empty matters here; it decides whether the yes button is blocked
	 * on the next draw.
	 */
	public void setMyText(String str){
		mText = str;
		invalidate();
	}
	
	public interface OnAlertDialogViewListener {
		public void OnInputYes();

		public void OnInputNo();
	}
}

/*
 * Sizes and arranges a two-child dialog: an AlertDialogView at index 0 and an EditText at index 1
 * laid over it. onMeasure picks the dialog size from the screen size and the MyApplication
 * orientation and screen-size flags. onLayout stretches the view to full size, then places and
 * sizes the field and, on a changed layout, focuses it and shows the keyboard. Last, it hands the
 * keyboard manager and field to the view so its buttons can hide the keyboard.
 */
package com.example.android.bluetoothchat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.telremex.karaokeMP4SB.MyApplication;

public class AlertDialogGroup extends ViewGroup {

	private Context context;
	private int widthLayout = 0;
	private int heightLayout = 0;

	public AlertDialogGroup(Context context) {
		super(context);
		initView(context);
	}

	public AlertDialogGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AlertDialogGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initView(Context c) {
		context = c;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Portrait takes 7.5/8 of the screen width and 1.6/4 of its height, so 1080x1920 gives
		// 1012x768; landscape takes half of each, and a large portrait screen keeps 33% of the
		// width, 333 here.
		int w = (int) (getResources().getDisplayMetrics().widthPixels * 7.5 / 8);
		int h = (int) (getResources().getDisplayMetrics().heightPixels * 1.6 / 4);
		if(!MyApplication.flagPortrait){
			w = getResources().getDisplayMetrics().widthPixels * 4 / 8;
			h = getResources().getDisplayMetrics().heightPixels * 2 / 4;
		}
		
		if(MyApplication.flagScreenLarge && MyApplication.flagPortrait){
			w = ((int) (w * 33.0F / 100.0F));
		}

		this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(w,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h,
				MeasureSpec.UNSPECIFIED));
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		widthLayout = getWidth();
		heightLayout = getHeight();

		AlertDialogView viewContent = (AlertDialogView) this.getChildAt(0);
		viewContent.layout(0, 0, widthLayout, heightLayout);

		// The field is centred at 95/200 of the height, with a half-height of 6.1% of the width
		// and an inset of 60/480 of the width per side; at 480x200 it spans x 60..420 and y
		// 66..124.
		int start = heightLayout * 95 / 200;
		int h = (int) (widthLayout * 0.061);
		int startX = widthLayout * 60 / 480;
		int endX = widthLayout * 60 / 480;

		EditText tIP = (EditText) this.getChildAt(1);
		tIP.layout(startX, start - h, widthLayout - endX, start + h);

		tIP.setTextSize(pixelsToSp(context, h * 1.0));
		tIP.setGravity(Gravity.CENTER_VERTICAL);
		if (changed) {
			tIP.requestFocus();
		}

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (changed) {
			imm.showSoftInput(tIP, InputMethodManager.SHOW_IMPLICIT);
		}
		viewContent.setInputObjects(imm, tIP);

	}

	private int pixelsToSp(Context context, double d) {
		double density;
		density = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (d / density);
	}

}

/*
 * Draws one selectable row of the score panel: a label, a left icon and, in the two ENTER states,
 * a check icon on the right. onSizeChanged scales the text and icon boxes from the row height.
 * setTitleScore supplies the label and both icons, and the BaseView state callbacks choose which
 * colours and icons to paint.
 */
package app.telremex.Dialog.ScoreSetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class ItemScoreSetting extends BaseView 
{
	private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private int nameX,nameY,nameS;
	/**
	 * drawFO is drawn in the focused, pressed and hover states, and drawNO only when the row is
	 * not focused. drawCheck is loaded once in initView and drawn only in the two ENTER states.
	 */
	private Drawable drawFO,drawNO,drawCheck;
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectImage = new Rect();
	private Rect rectCheck = new Rect();
	private Rect rectBackgroud = new Rect();
	private String nameScore = "AAAAAAAA";
	public ItemScoreSetting(Context context) {
		super(context);
		initView(context);
	}
	public ItemScoreSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public ItemScoreSetting(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}
	private void initView(Context context)
	{
		drawCheck = getResources().getDrawable(R.drawable.setscore_check);
		paintMain.setStyle(Style.FILL);
		textPaint.setStyle(Style.FILL);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		rectBackgroud.set(0, 0, w, h);
		//Name score
		nameS = (int) (h*0.5);
		// With h = 100 and w = 1000, the text is 50 px high, its baseline is at 75 and it starts
		// at x 150.
		nameY = (int) (h*0.5 + nameS*0.5);
		nameX = (int) (h*1.5);
		textPaint.setTextSize(nameS);
		//Icon
		int centerX = (int) (w*0.08);
		int centerY = (int) (h*0.35);
		// centerY serves as a half-size and nameS, half the height, as the vertical centre. In the
		// example the icon box is (45, 15, 115, 85), a 70 px square centred at (80, 50).
		rectImage.set(centerX - centerY, nameS - centerY, centerX + centerY, nameS + centerY);
		//Icon check
		int centerXCheck = (int) (w*0.9);
		int sizeCheck = (int) (h*0.4);
		// In the example the check box has its centre at (900, 50) and a half-size of 40, giving
		// (860, 10, 940, 90).
		rectCheck.set(centerXCheck - sizeCheck, nameS - sizeCheck, centerXCheck + sizeCheck, nameS + sizeCheck);
	}
	
	@Override
	protected void OnDrawEnterDown(Canvas canvas) 
	{
		//Ve background
		paintMain.setARGB(255, 178,235,242);
		canvas.drawRect(rectBackgroud, paintMain);
		//ve text
		textPaint.setARGB(255, 0,100,100);
		canvas.drawText(nameScore, nameX, nameY, textPaint);
		//ve icon foucs
		if(drawFO != null)
		{
			drawFO.setBounds(rectImage);
			drawFO.draw(canvas);
		}
		//ve icon check
		if(drawCheck != null)
		{
			drawCheck.setBounds(rectCheck);
			drawCheck.draw(canvas);
		}
	}
	
	protected void OnChangeStateView() {
		
	}
	@Override
	protected void OnDrawEnterUp(Canvas canvas) {
		//Ve background
		paintMain.setARGB(255, 178,235,242);
		canvas.drawRect(rectBackgroud, paintMain);
		//ve text
		textPaint.setARGB(255, 0,100,100);
		canvas.drawText(nameScore, nameX, nameY, textPaint);
		//ve icon foucs
		if(drawFO != null)
		{
			drawFO.setBounds(rectImage);
			drawFO.draw(canvas);
		}
		//ve icon check
		if(drawCheck != null)
		{
			drawCheck.setBounds(rectCheck);
			drawCheck.draw(canvas);
		}
	}
	@Override
	protected void OnDrawNotFocus(Canvas canvas) {
		//Ve background
		paintMain.setARGB(0, 255,255,255);
		canvas.drawRect(rectBackgroud, paintMain);
		//ve text
		textPaint.setARGB(255,255,255,255);
		canvas.drawText(nameScore, nameX, nameY, textPaint);
		//ve icon no foucs
		if(drawNO != null)
		{
			drawNO.setBounds(rectImage);
			drawNO.draw(canvas);
		}
		
	}
	@Override
	protected void OnDrawHoverView(Canvas canvas) {
		//Ve background
		paintMain.setARGB(255,255,205,210);
		canvas.drawRect(rectBackgroud, paintMain);
		//ve text
		textPaint.setARGB(255,255,255,255);
		canvas.drawText(nameScore, nameX, nameY, textPaint);
		//ve icon foucs
		if(drawFO != null)
		{
			drawFO.setBounds(rectImage);
			drawFO.draw(canvas);
		}
	}
	
	public void setTitleScore(String stringName, Drawable drawableFO, Drawable drawableNO)
	{
		// Invalidating makes the new label and icons appear without waiting for a state change.
		nameScore = stringName;
		drawFO = drawableFO;
		drawNO = drawableNO;
		this.invalidate();
	}
}

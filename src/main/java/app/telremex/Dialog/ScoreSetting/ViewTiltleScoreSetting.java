/*
 * Draws a header strip: an opaque fill over the whole view and one line of white text taken from a
 * string resource, with the text size set from the view height in onSizeChanged.
 */
package app.telremex.Dialog.ScoreSetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class ViewTiltleScoreSetting extends View 
{
	private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private int nameX,nameY,nameS;
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect rectBackgroud = new Rect();
	private String nameScore = "AAAAAAAAAA";
	private Drawable drawable;
	private String caidat;
	
	/**
	 * Paints the fill first and the text over it. Both depend on the rectangle and text metrics
	 * set in onSizeChanged.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//ve background
		canvas.drawRect(rectBackgroud, paintMain);
		//ve text
		canvas.drawText(caidat, nameX, nameY, textPaint);
	}
	
	public ViewTiltleScoreSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public ViewTiltleScoreSetting(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}
	public ViewTiltleScoreSetting(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context)
	{
		caidat = getResources().getString(R.string.caidatchamdiemmacdinh);
		drawable = getResources().getDrawable(R.drawable.background_menu1);
		textPaint.setStyle(Style.FILL);
		
		paintMain.setStyle(Style.FILL);
		// The fill colour is set only here, and onDraw never changes paintMain, so the colour
		// holds for every frame.
		paintMain.setARGB(255, 70,171,183);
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
		//Name score
		nameS = (int) (h*0.5);
		nameY = (int) (h*0.5 + nameS*0.5);
		nameX = (int) (h*1.5);
		textPaint.setTextSize(nameS);
		textPaint.setColor(Color.WHITE);
		rectBackgroud.set(0, 0, w, h);
	}
	
	public void setNameTitleScore(String name)
	{
		nameScore = name;
		invalidate();
	}
}

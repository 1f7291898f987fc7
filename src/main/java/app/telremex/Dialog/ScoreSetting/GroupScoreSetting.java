/*
 * Lays out and draws a score panel: a header child above three ItemScoreSetting rows, a
 * translucent backdrop, a divider line, and a back text and icon near the bottom right.
 * onSizeChanged derives all geometry from the view size. onLayout places the children and gives
 * each row its focus links, click target and position number. onDraw paints around them. Row
 * clicks return through OnBaseViewClick and go to the OnGroupScoreSetting listener with the row's
 * position. An ACTION_UP in the back area goes instead to the listener kept by the overridden
 * setOnClickListener.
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
import android.view.MotionEvent;
import android.view.View;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;

import vn.com.telremex.cloudkaraoke.R;

public class GroupScoreSetting extends BaseViewGroup
{
	private String trolai;
	
	private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private int backX,backY,backS;
	private Drawable drawBack;
	
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private Rect rectBackgroud = new Rect();
	private int topGroup,bottomGroup,leftGroup,rightGroup;
	private int heightGroup,widthGroup;
	private Context context;
	private Rect rectImage = new Rect();
	private int lineY;
	
	public GroupScoreSetting(Context context) 
	{
		super(context);
		initView(context);
	}
	public GroupScoreSetting(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public GroupScoreSetting(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}
	
	private OnGroupScoreSetting listener;
	
	public static interface OnGroupScoreSetting
	{
		public void OnClickScoreSetting(int position);
	}
	
	public void setOnGroupScoreSetting(OnGroupScoreSetting listener)
	{
		this.listener = listener;
	}
	
	private void initView(Context context)
	{
		
		drawBack = getResources().getDrawable(R.drawable.icon_back);
		trolai = getResources().getString(R.string.trolai);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(Color.WHITE);
		
		paintMain.setStyle(Style.FILL);
		paintMain.setARGB(180,0,0,0);
		paintMain.setColor(Color.DKGRAY);
		
		this.context = context;
		// A ViewGroup skips onDraw by default, and the backdrop, line and back icon are all drawn
		// there.
		this.setWillNotDraw(false);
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
		// Example with w = 2000 and h = 1000: the panel is 1000 x 500, centred horizontally (left
		// 500, right 1500), and runs from y 150 to 650. The back text is 50 px high with its
		// baseline at 625, and it starts one and a half text widths left of the panel's right
		// edge.
		heightGroup = (int) (h*0.5);
		widthGroup = heightGroup*2;
		leftGroup = (int) ((int)(w*0.5) - widthGroup*0.5);
		rightGroup = (int) ((int)(w*0.5) + widthGroup*0.5);
		
		topGroup = (int) (h*0.15);
		bottomGroup = topGroup + heightGroup;
		rectBackgroud.set(leftGroup, topGroup, rightGroup,bottomGroup);
		backS = (int) (h*0.05);
		backY = (int) (bottomGroup - backS*0.5);
		textPaint.setTextSize(backS);
		float  widthBack = textPaint.measureText(trolai);
		
		backX = (int) (rightGroup - widthBack*1.5);
		//Icon back
		int centerX  = (int) (w*0.62);
		int centerY = (int) (h*0.6);
		int size = (int) (h*0.03);
		rectImage.set(centerX - (int)(size*1.5), centerY - size, centerX + (int)(size*1.5), centerY + size);
		
		lineY = (int) (h*0.555);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paint is reset to translucent black on every frame because the divider step below
		// turns it white. Without the reset, the backdrop would be painted white from the second
		// frame on.
		paintMain.setStyle(Style.FILL);
		paintMain.setARGB(180,0,0,0);
		canvas.drawRect(rectBackgroud, paintMain);
		
		canvas.drawText(trolai, backX, backY, textPaint);
		
		paintMain.setColor(Color.WHITE);
		paintMain.setStrokeWidth(2);
		canvas.drawLine(leftGroup + 20,lineY, rightGroup - 20, lineY, paintMain);
		//icon back
		drawBack.setBounds(rectImage);
		drawBack.draw(canvas);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		// Child 0 takes the top fifth of the panel and each row takes the next fifth. With a 500
		// px panel that is 150-250 for the header, then 250-350, 350-450 and 450-550, leaving the
		// bottom fifth for the divider and the back control.
		getChildAt(0).layout(leftGroup,topGroup,rightGroup, (int) (topGroup + heightGroup*0.2));
		BaseView item1 = (BaseView) getChildAt(1);
		item1.layout(leftGroup,(int) (topGroup + heightGroup*0.2),rightGroup, (int) (topGroup + heightGroup*0.4));
		BaseView item2 = (BaseView) getChildAt(2);
		item2.layout(leftGroup,(int) (topGroup + heightGroup*0.4),rightGroup, (int) (topGroup + heightGroup*0.6));
		BaseView item3 = (BaseView) getChildAt(3);
		item3.layout(leftGroup,(int) (topGroup + heightGroup*0.6),rightGroup, (int) (topGroup + heightGroup*0.8));
		//set focus
		item1.setViewFocus(null, item3, null, item2);
		item2.setViewFocus(null, item1, null, item3);
		item3.setViewFocus(null, item2, null, item1);
		//Set click
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		//SEt position click
		item1.setPosition(1);
		item2.setPosition(2);
		item3.setPosition(3);
		
		((ItemScoreSetting)item1).setTitleScore(context.getResources().getString(R.string.chamdiemvui), context.getResources().getDrawable(R.drawable.setscore_vui_focus), context.getResources().getDrawable(R.drawable.setscore_vui_active));
		((ItemScoreSetting)item2).setTitleScore(context.getResources().getString(R.string.chamdiemchuyennghiep), context.getResources().getDrawable(R.drawable.setscore_chuyennghiep_focus), context.getResources().getDrawable(R.drawable.setscore_chuyennghiep_active));
		((ItemScoreSetting)item3).setTitleScore(context.getResources().getString(R.string.tatchamdiem), context.getResources().getDrawable(R.drawable.setscore_off_focus), context.getResources().getDrawable(R.drawable.setscore_off_active));

	}
	
	
	
	@Override
	protected boolean isReceiveDpadLeft() {
		return false;
	}
	@Override
	protected boolean isReceiveDpadRight() {
		return false;
	}
	@Override
	protected boolean isReceiveDpadTop() {
		return true;
	}
	@Override
	protected boolean isReceiveDpadBottom() {
		return true;
	}
	
	@Override
	protected BaseView getDefaultFocusView() 
	{
		// Index 0 is the header, so the first row is the default focus.
		return (BaseView) getChildAt(1);
	}
	
	@Override
	protected void OnBaseViewClick(BaseView view) 
	{
		if(listener!= null && view != null)
		{
			listener.OnClickScoreSetting(view.getPosition());
		}
	}
	
	public void setFocusChildView(int position)
	{
		int count = this.getChildCount();
		BaseView view = null;
		// The loop starts at 1 to skip the header. Only the matching row stays focusable, so a
		// position outside 1-3 makes every row unfocusable and sets no focus.
		for (int i = 1; i < count; i++) 
		{
			BaseView viewtemp = ((BaseView)getChildAt(i));
			if(i == position)
			{
				viewtemp.setFocusable(true);
				view = viewtemp;
			}
			else
			{
				viewtemp.setFocusable(false);
			}
		}
		if(view != null)
		{
			this.setFocusChild(view);
		}
	}
	
	private View.OnClickListener listenerGroup;
	
	/**
	 * The listener is only stored here and called from onTouchEvent; View's own click handling
	 * never receives it.
	 */
	public void setOnClickListener(View.OnClickListener listener)
	{
		listenerGroup = listener;
	}
	
	public boolean onTouchEvent(MotionEvent event) 
	{
		
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			float x = event.getX();
			float y = event.getY();
			// The hit area runs from the back icon's top-left corner to the panel's bottom-right
			// corner, which in the example is x 1195-1500 and y 570-650.
			if(x >= rectImage.left && x <= rectBackgroud.right)
			{
				if(y >= rectImage.top && y <= rectBackgroud.bottom)
				{
					if(listenerGroup != null)
					{
						listenerGroup.onClick(this);
					}
				}
			}
		}
		// Returning true consumes every touch that reaches the panel, whether or not it lands in
		// the back area.
		return true;
	};
	
	
}

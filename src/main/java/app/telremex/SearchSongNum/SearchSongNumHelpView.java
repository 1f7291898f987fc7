/*
 * Draws a one-row help strip: a solid background in color0, then four icon-and-label pairs whose
 * left edges sit at 0, 25, 50 and 75 percent of the width plus a fixed left inset. onSizeChanged
 * has to run before onDraw, because setK turns the current width and height into every size,
 * offset and baseline that onDraw reads. The four drawables are loaded from resources when the
 * view is constructed. The focus and state hooks from the base view draw nothing, so the strip
 * looks the same in every state.
 */
package app.telremex.SearchSongNum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;

import vn.com.telremex.cloudkaraoke.R;

public class SearchSongNumHelpView extends BaseView{

	
	/**
	 * Used only for the background fill; its style and colour are set again on every draw.
	 */
	private Paint						mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Set to bold, textSize and color1 before each of the four labels.
	 */
	private TextPaint					mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawIcon_09,drawIcon_1st,drawIcon_ok,drawIcon_cancel;
	/**
	 * One Rect is reused for all four icons, so each icon's bounds must be set into it just before
	 * that icon is drawn.
	 */
	private Rect rectImage = new Rect();
	/**
	 * These geometry fields and textBaseline are filled in only by setK; until the first size
	 * change they are zero, so a draw made earlier would give every icon zero size.
	 */
	private int iconWidth;
	private int iconHeight;
	private int iconTop;
	private int iconLeft;
	private int widthLayout;
	private int heightLayout;
	private float textSize;
	private int padding;
	private float	textBaseline;
	
	/**
	 * Opaque background colour.
	 */
	private int color0 = Color.argb(255, 0, 96, 100);
	/**
	 * Opaque white, used for every label.
	 */
	private int color1 = Color.argb(255, 255, 255, 255);


	public SearchSongNumHelpView(Context context) {
		super(context);
		initView(context);
	}

	public SearchSongNumHelpView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SearchSongNumHelpView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	/**
	 * Loads the four icons once, so onDraw only positions and draws them.
	 */
	private void initView(Context context) {
		
		drawIcon_09 = getResources().getDrawable(R.drawable.icon_09);
		drawIcon_1st= getResources().getDrawable(R.drawable.icon_1st);
		drawIcon_ok = getResources().getDrawable(R.drawable.icon_ok);
		drawIcon_cancel = getResources().getDrawable(R.drawable.icon_cancel);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes every size and offset from the new dimensions so the next onDraw follows
		// them.
		setK(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		/*DRAW BACKGROUND*/
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setColor(color0);
		
		// The fill covers the whole view, from the origin to the last measured width and height.
		canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
		
		/*DRAW IMAGE*/
		rectImage.set(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
		drawIcon_09.setBounds(rectImage);
		drawIcon_09.draw(canvas);
		

		/*DRAW TEXT*/
		mainText.setStyle(Paint.Style.FILL);
		mainText.setTypeface(Typeface.DEFAULT_BOLD);
		mainText.setTextSize(textSize);
		mainText.setColor(color1);
		
		String strValue = getResources().getString(R.string.searchNumSongHelp_09);		
		// A label starts padding to the right of its icon's left edge, which is past the icon plus
		// a small gap; for w=1000 and h=100 this is x=70+72=142 on a baseline of about 66.7.
		canvas.drawText(strValue, iconLeft + padding, textBaseline, mainText);
		
		
		
		/*DRAW IMAGE*/
		int xpos1 = (int) (0.25 * widthLayout +iconLeft);
		// For w=1000 the second icon starts at 250+70=320.
		rectImage.set(xpos1, iconTop, xpos1 + iconWidth, iconTop + iconHeight);
		drawIcon_ok.setBounds(rectImage);
		drawIcon_ok.draw(canvas);

		/*DRAW TEXT*/
		mainText.setStyle(Paint.Style.FILL);
		mainText.setTypeface(Typeface.DEFAULT_BOLD);
		mainText.setTextSize(textSize);
		mainText.setColor(color1);
		
		strValue = getResources().getString(R.string.searchNumSongHelp_ok);		
		canvas.drawText(strValue, xpos1 + padding, textBaseline, mainText);
		
		/*DRAW IMAGE*/
		int xpos2 = (int) (0.5 * widthLayout + iconLeft);
		// For w=1000 the third icon starts at 500+70=570.
		rectImage.set(xpos2, iconTop, xpos2 + iconWidth, iconTop + iconHeight);
		drawIcon_1st.setBounds(rectImage);
		drawIcon_1st.draw(canvas);

		/*DRAW TEXT*/
		mainText.setStyle(Paint.Style.FILL);
		mainText.setTypeface(Typeface.DEFAULT_BOLD);
		mainText.setTextSize(textSize);
		mainText.setColor(color1);
		
		strValue = getResources().getString(R.string.searchNumSongHelp_1st);		
		canvas.drawText(strValue, xpos2 + padding, textBaseline, mainText);
		
		/*DRAW IMAGE*/
		int xpos3 = (int) (0.75 * widthLayout + iconLeft);
		// For w=1000 the fourth icon starts at 750+70=820.
		rectImage.set(xpos3, iconTop, xpos3 + iconWidth, iconTop + iconHeight);
		drawIcon_cancel.setBounds(rectImage);
		drawIcon_cancel.draw(canvas);

		/*DRAW TEXT*/
		mainText.setStyle(Paint.Style.FILL);
		mainText.setTypeface(Typeface.DEFAULT_BOLD);
		mainText.setTextSize(textSize);
		mainText.setColor(color1);
		
		strValue = getResources().getString(R.string.searchNumSongHelp_cancel);		
		canvas.drawText(strValue, xpos3 + padding, textBaseline, mainText);
	}
		
	/**
	 * Every value scales with the view size; for h=100 this gives a text size of 50, a baseline of
	 * about 66.7, an icon height of 86 and an icon top of (100-86)/2=7.
	 */
	private void setK(int w, int h){
		
		widthLayout = w;
		heightLayout = h;
		
		textSize = 0.5f * h;
		
		textBaseline = 0.6666667f * h;
		
		iconWidth = (int) (0.06f * w);
		iconHeight = (int) (0.86f * h);
		// Centres the icon vertically; integer division rounds any odd remainder down.
		iconTop = (h - iconHeight) / 2;
		iconLeft = (int) (0.07f * w);
		
		// The gap between an icon and its label is the icon width plus 1.2 percent of the view
		// width, e.g. 60+12=72 for w=1000.
		padding = (int) (iconWidth + 0.012 * w);
	}

	/**
	 * All state-specific drawing hooks are left empty, so all drawing happens in onDraw.
	 */
	@Override
	protected void OnDrawNotFocus(Canvas canvas) {
		
	}

	@Override
	protected void OnDrawHoverView(Canvas canvas) {
		
	}

	@Override
	protected void OnDrawEnterUp(Canvas canvas) {
		
	}

	@Override
	protected void OnDrawEnterDown(Canvas canvas) {
		
	}

	@Override
	protected void OnChangeStateView() {
		
	}
}

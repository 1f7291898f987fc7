/*
 * Header bar that paints a solid background and shows either a three-part help line or a single
 * centered caption. With the guide on, it draws three icons starting at a quarter, half and three
 * quarters of the width. Each icon is followed by a bold help string, and the middle string
 * depends on whether the fragment tag is "SINGER". With the guide off, it shows the title while
 * the data text is empty and the fixed string ketqua otherwise. setK works out every size from the
 * laid-out width and height, so drawing relies on onSizeChanged having run.
 */
package app.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class ImageTitelView extends View
{
	private String TAG = "ImageTitelView";
	private int widthLayout;
	private int heightLayout;
	private TextPaint mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textSize, textX, textY;
	private Rect rectImage = new Rect();
	private int iconWidth, iconHeight, iconLeft, iconTop;
	private boolean iShowGuide = false;
	/**
	 * Tag from setDisplay; only the exact value "SINGER" changes the middle help string.
	 */
	private String Fragment = "";
	private float titleTextSize, titleBaselineY;
	/**
	 * Caption shown whenever textData is non-empty; the data text itself is only tested for
	 * emptiness, never drawn.
	 */
	private String ketqua = "";
	private int color0 = Color.argb(255, 0, 96, 100);
	private int color1 = Color.argb(255, 255, 255, 255);
	private Drawable drawIcon_abc, drawIcon_ok, drawIcon_cancel;
	private Rect rect = new Rect();
	private String textData = "";
	private String textTitle = "Ca Si";
	private int padding;
	private Context context;

	public ImageTitelView(Context context)
	{
		super(context);
		initView(context);
	}

	public ImageTitelView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	public ImageTitelView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		initView(context);
	}

	private void initView(Context context)
	{
		ketqua = getResources().getString(R.string.frag_image_text);
		textPaint.setStyle(Paint.Style.FILL);
		paintMain.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(color1);
		paintMain.setColor(color0);
		this.context = context;
		drawIcon_abc = getResources().getDrawable(R.drawable.icon_abc);
		drawIcon_ok = getResources().getDrawable(R.drawable.icon_ok);
		drawIcon_cancel = getResources().getDrawable(R.drawable.icon_cancel);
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
		setK(w, h);
	}

	private void setK(int w, int h)
	{
		widthLayout = w;
		heightLayout = h;
		// The caption is centered at half the width with a size of half the height. Its baseline
		// is 0.47h plus half the text size, so h = 100 gives size 50 and baseline 72.
		textX = (int) (w * 0.5);
		textSize = (int) (h * 0.5);
		textY = (int) (h * 0.47 + textSize * 0.5);
		rect.set(0, 0, w, h);
		textPaint.setTextSize(textSize);
		// Guide text is also half the height, with its baseline two-thirds down; h = 100 gives a
		// baseline near 66.67.
		titleTextSize = h * 0.5f;
		titleBaselineY = h * 2f / 3f;
		// Icons are 6% of the width wide and 86% of the height tall, vertically centered, and set
		// 7% of the width into their slot. Text starts 1.2% of the width past the icon's right
		// edge. With w = 1000 and h = 100: icon 60 by 86, top 7, offset 70, padding 72.
		iconWidth = (int) (w * 0.06f);
		iconHeight = (int) (h * 0.86f);
		iconLeft = (int) (w * 0.07f);
		iconTop = (h - iconHeight) / 2;
		padding = (int) (w * 0.012 + iconWidth);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The whole background is filled first on every draw, and the non-guide branches fill the
		// same area again through rect before drawing the caption.
		paintMain.setStyle(Paint.Style.FILL);
		paintMain.setColor(color0);
		canvas.drawRect(0, 0, widthLayout, heightLayout, paintMain);
		if(iShowGuide)
		{
			// The first slot starts at 0.25w + iconLeft; with w = 1000 that is 320, so the icon
			// spans 320 to 380 and the text starts at 392.
			int left = (int) (widthLayout * 0.25 + iconLeft);
			rectImage.set(left, iconTop, left + iconWidth, iconTop + iconHeight);
			drawIcon_abc.setBounds(rectImage);
			drawIcon_abc.draw(canvas);
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTypeface(Typeface.DEFAULT_BOLD);
			mainText.setTextSize(titleTextSize);
			mainText.setColor(color1);
			canvas.drawText(getResources().getString(R.string.searchSongHelp_abc),
					left + padding, titleBaselineY, mainText);
			left = (int) (widthLayout * 0.5 + iconLeft);
			rectImage.set(left, iconTop, left + iconWidth, iconTop + iconHeight);
			drawIcon_ok.setBounds(rectImage);
			drawIcon_ok.draw(canvas);
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTypeface(Typeface.DEFAULT_BOLD);
			mainText.setTextSize(titleTextSize);
			mainText.setColor(color1);
			// Only the exact tag "SINGER" picks the singer help text; any other tag, including the
			// empty default, picks the musician text.
			canvas.drawText(Fragment.equals("SINGER") ? getResources().getString(
					R.string.searchSingerHelp_ok) : getResources().getString(
					R.string.searchMusicianHelp_ok), left + padding, titleBaselineY, mainText);
			left = (int) (widthLayout * 0.75 + iconLeft);
			rectImage.set(left, iconTop, left + iconWidth, iconTop + iconHeight);
			drawIcon_cancel.setBounds(rectImage);
			drawIcon_cancel.draw(canvas);
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTypeface(Typeface.DEFAULT_BOLD);
			mainText.setTextSize(titleTextSize);
			mainText.setColor(color1);
			canvas.drawText(getResources().getString(R.string.searchNumSongHelp_cancel),
					left + padding, titleBaselineY, mainText);
		}
		else if(textData.equals(""))
		{
			canvas.drawRect(rect, paintMain);
			canvas.drawText(textTitle, textX, textY, textPaint);
		}
		else
		{
			canvas.drawRect(rect, paintMain);
			canvas.drawText(ketqua, textX, textY, textPaint);
		}
	}

	public void setDisplay(boolean showGuide, String frag)
	{
		MyLog.d(TAG, "=setDisplay=iShowGuide=" + iShowGuide + "=showGuide=" + showGuide
				+ "=Fragment=" + Fragment + "=frag=" + frag);
		// A redraw happens only when the guide flag or the fragment tag differs from the stored
		// one, so repeated calls with the same values do nothing.
		if((iShowGuide != showGuide) || !Fragment.equals(frag))
		{
			MyLog.d(TAG, "=setDisplay=here=");
			iShowGuide = showGuide;
			this.Fragment = frag;
			invalidate();
		}
	}

	public void setTextData(String textData)
	{
		// onDraw only checks whether this text is empty; any non-empty value shows ketqua.
		this.textData = textData;
		invalidate();
	}

	public void setTitleData(String textTitle)
	{
		// The title is shown only while the guide is off and textData is empty.
		this.textTitle = textTitle;
		invalidate();
	}
}

/*
 * Paints its whole area with one opaque fill color (red 0, green 95, blue 99). onSizeChanged sizes
 * the fill rectangle to the view and onDraw paints it, so nothing shows until the view has been
 * laid out once.
 */
package app.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class DBackGroudSongView extends View
{
	public DBackGroudSongView(Context context)
	{
		super(context);
		initView(context);
	}

	public DBackGroudSongView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	public DBackGroudSongView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		initView(context);
	}

	private void initView(Context context)
	{
		drawable = getResources().getDrawable(R.drawable.shape_shadow_layer);
	}

	private int width;
	private int height;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;
	private Rect rectBackgroud = new Rect();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The rectangle uses the view's own coordinates from 0,0, so a 300 by 80 view gets the
		// rectangle 0,0,300,80 and the fill covers exactly its bounds.
		rectBackgroud.set(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Style and color are set just before each draw, so the paint always holds these fill
		// settings when the rectangle is drawn.
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(255, 0, 95, 99);
		canvas.drawRect(rectBackgroud, paint);
	}
}

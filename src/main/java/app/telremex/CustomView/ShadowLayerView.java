/*
 * Stretches the background_menu1 drawable over the whole view, re-applying its bounds from the
 * stored rect before every draw.
 */
package app.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class ShadowLayerView extends View {
	private Drawable drawable;
	
	private Rect rect = new Rect();
	
	public ShadowLayerView(Context context) {
		super(context);
		
		initView(context);
	}
	
	public ShadowLayerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        
        initView(context);
    }
	public ShadowLayerView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	private void initView(Context context) {
		this.drawable = getResources().getDrawable(R.drawable.background_menu1);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The rect always covers the full view, so a resize restretches the drawable on the next
		// draw; before the first size change it is empty, and the drawable gets empty bounds.
		rect.set(0, 0, w, h);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawable.setBounds(rect);
		drawable.draw(canvas);
	}
}

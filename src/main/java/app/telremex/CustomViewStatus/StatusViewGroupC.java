/*
 * Fills whatever size it is given and positions one child: the fifth of five StatusTitleView
 * children, placed in the right 35 percent of the width at full height. The other four are read by
 * index but given no bounds here.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class StatusViewGroupC extends ViewGroup {

	public StatusViewGroupC(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Delegates to the three-argument constructor, which already calls initView, so initView runs
	 * twice on this path.
	 */
	public StatusViewGroupC(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public StatusViewGroupC(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}


	/*********************************************************************************************
	* Kích thước của View Group C lấy đúng theo kích thước được cấp ****************************
	* ******************************************************************************************
	* *****************************************************************************************/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Size comes straight from the specs whatever their mode. Children are not measured here.
		int myHeight = MeasureSpec.getSize(heightMeasureSpec);
		int myWidth = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(myWidth,myHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	
	/*********************************************************************************************
	* khởi tạo vị trí cho các Component trên View Group ****************************************
	* ******************************************************************************************
	* *****************************************************************************************/
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = getWidth();
		final int height = getHeight();
		
		// Each getChildAt result is cast, so a child that is not a StatusTitleView throws. With
		// fewer than five children, getChildAt returns null and the layout call on refresh fails.
		StatusTitleView search = (StatusTitleView) getChildAt(0);
		StatusTitleView playlist = (StatusTitleView) getChildAt(1);
		StatusTitleView play = (StatusTitleView) getChildAt(2);
		StatusTitleView next = (StatusTitleView) getChildAt(3);
		// For width 1000 and height 40, the fifth child spans x 650 to 1000 and y 0 to 40.
		StatusTitleView refresh = (StatusTitleView) getChildAt(4);
		
		// chỉ thành phần thứ 5 được đặt vị trí
		refresh.layout((int) (width*0.65), 0, width, height);
	}

	
	/*********************************************************************************************
	* khởi tạo Component sử dụng trong group C *************************************************
	* ******************************************************************************************
	* *****************************************************************************************/
	private void initView(Context context) {
		
	}
	
}

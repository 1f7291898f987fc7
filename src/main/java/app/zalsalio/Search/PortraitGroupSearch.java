/*
 * Lays out a search bar from two children in fixed order: child 0 is a PortraitSearchView filling
 * the whole area, and child 1 is an EditText placed in a band computed from the current size. Each
 * onLayout pass recomputes the region bounds with setK, then positions both children and sizes the
 * text from the height. callRequestLayout lets outside code force that recomputation.
 */
package app.zalsalio.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

public class PortraitGroupSearch extends ViewGroup{

	/**
	 * Pixel bounds rewritten by setK on every layout; only KR1T, KR1B and KD22L are used to place
	 * the EditText.
	 */
	int KD22B, KD22L, KD22R, KD22T,
	KR1B, KR1L, KR1R, KR1T;

	private int widthLayout = 0;
	private int heightLayout = 0;
	private Context context;
	
	public PortraitGroupSearch(Context context) {
		super(context);
		initView(context);
    }

    public PortraitGroupSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        
    }

    public PortraitGroupSearch(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public void initView(Context context) {
    	this.context  = context;
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// Takes the spec sizes as they are, whatever the mode, so the view fills whatever space it
    	// is offered.
    	setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        widthLayout = this.getWidth();
        heightLayout = this.getHeight();
        setK(widthLayout, heightLayout);
        // Relies on child order: a different type at index 0 or 1 throws ClassCastException, and a
        // missing child gives null.
        PortraitSearchView pscv = (PortraitSearchView) getChildAt(0);
        pscv.layout(0, 0, widthLayout, heightLayout);
        EditText ediEditText = (EditText) getChildAt(1);
        // At 408x80 px the EditText runs from textStartX to 355 horizontally and from 15 to 75
        // vertically.
        ediEditText.layout((int) PortraitSearchView.textStartX, KR1T, KD22L, KR1B);
        // Text is 40% of the height: at 80 px with a scaledDensity of 2 this gives 32 px, which
        // becomes 16 sp.
        ediEditText.setTextSize(pixelsToSp(context, 0.4f * (float)heightLayout ));
        ediEditText.setGravity(Gravity.CENTER_VERTICAL);
    }
    
    private int pixelsToSp(Context context, double px) {
    	float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    	// The cast truncates toward zero, and setTextSize takes the int as sp.
    	return (int) (px/scaledDensity);
    }
    
    // Region bounds as fractions of the view's 408x80 design size
    private void setK(int widthLayout, int heightLayout) {
        KR1L = widthLayout * 45/408;
        KR1R = KD22R + heightLayout * 20/80;
        KR1T = heightLayout * 15/80;
        KR1B = heightLayout * 75/80;
    
        // The text field's right edge; the KD22 region starts here as a square whose side is 70/80
        // of the height.
        KD22L = widthLayout * 355/408;
        KD22R = KD22L + heightLayout * 70/80;
        KD22T = heightLayout * 5/80;
        KD22B = KD22T + heightLayout * 70/80;
    }
    
    public void callRequestLayout() {
    	this.requestLayout();
    }

}

/*
 * Places a popup menu inside a full-screen container, starting from a top offset. setOffsetDialog
 * stores the offset and asks for a new layout. onLayout sizes the menu from the container height
 * and takes the right edge from the shared keyboard flag. It then lays out child 1 as a frame 2
 * pixels larger on each side around child 2, which is measured to an exact size first.
 */
package app.telremex.Favourity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.telremex.karaokeMP4SB.MyApplication;

public class DFavourityGroupOffsetView extends ViewGroup {
    private int top;
    private int right;
    public DFavourityGroupOffsetView(Context context) {
        super(context);
        initView(context);
    }

    public DFavourityGroupOffsetView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        initView(context);
    }

    public DFavourityGroupOffsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only the stored top affects placement, because onLayout recomputes right from the width;
     * requestLayout makes the new offset take effect on the next pass.
     */
    public void setOffsetDialog(int top,int right){
        this.right = right;
        this.top = top ;
        requestLayout();
    }

    private void initView(Context context){
        this.top = 200;
        this.right = 500;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int w = this.getWidth();
        int h = this.getHeight();
        // The menu size comes from the height alone: for h = 1000, wView = 200 (the popup's
        // height) and hView = 360 (its width).
        int wView = (int) (h*0.2);
        int hView =  ((int) (wView*1.8));
        if(MyApplication.isShowKeyboard){
            this.right = (int) (w *0.9);
        }else{
            // Without the keyboard the right edge sits 0.32 of the height in from the edge: w =
            // 1920, h = 1080 gives 1920 - 345.6, truncated to 1574.
            this.right = (int) (w -(0.32 * h));
        }
        // Place the popup below the offset if it fits, otherwise above it
        int top = this.top;
        int  bottom;
        // Example with h = 1000 and wView = 200: top 200 gives 400 < 700, so the popup spans 200
        // to 400; top 600 gives 800, which is not below 700, so it spans 400 to 600.
        if(top + wView < h *0.7 ){
            bottom = top + wView;
        }else {
            bottom = top;
            top = top - wView;
        }
        getChildAt(1).layout(this.right -hView -2,top-2,this.right +2,bottom+2);
        ViewGroup group = (ViewGroup) this.getChildAt(2);
        // Child 2 is measured to exactly hView wide by wView tall, matching the rectangle it
        // receives just below.
        group.measure(
                MeasureSpec.makeMeasureSpec(hView,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(wView,MeasureSpec.EXACTLY)
        );
        group.layout(this.right -hView,top,this.right,bottom);
    }
}

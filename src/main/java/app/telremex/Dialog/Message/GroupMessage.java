/*
 * Custom view group that paints a notification panel and places its three children inside it: a
 * ViewTiltleMessage at index 0, a TextView at index 1 and a DExampleButton at index 2.
 * onSizeChanged works out the panel rectangle from the view size and MyApplication.flagPortrait
 * and stores it in fields that onDraw and onLayout read; Android runs onSizeChanged before
 * onLayout in the same layout pass. onLayout also uses the text given to setMessage. When that
 * text equals the dieukhoan_msg string, the title changes, the text is smaller and lower, and the
 * button is placed below it.
 */
package app.telremex.Dialog.Message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.BaseLayout.DExampleButton;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class GroupMessage extends BaseViewGroup {
    private Context context;
    
    @SuppressWarnings("unused")
    private int leftGroup, rightGroup;
    /**
     * Panel bounds in this view's pixels, set by onSizeChanged and read by onLayout and onDraw;
     * all are 0 until the first size change.
     */
    private int widthGroup, heightGroup, topGroup, bottomGroup;
    private int lineY;
    private int backY, backX, backS;
    private String trolai;
    
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable, drawBack;
    private Rect rectBackgroud = new Rect();
    private Rect rectImage = new Rect();
    private String message = "";
    
    public GroupMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public GroupMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
    
    public GroupMessage(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context context) {
        drawBack = getResources().getDrawable(R.drawable.icon_back);
        trolai = getResources().getString(R.string.trolai);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        paintMain.setStyle(Paint.Style.FILL);
        paintMain.setARGB(180, 0, 0, 0);
        paintMain.setColor(Color.DKGRAY);
        this.context = context;
        // A ViewGroup skips onDraw by default, so without this the panel background would not be
        // painted.
        setWillNotDraw(false);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // In landscape the panel is half the view height and 2.5 times as wide as tall, so
        // 1920x1080 gives 540 high and 1350 wide. Portrait replaces this with 90% of the width and
        // 0.6 of that as height, so 1080x1920 gives 972 wide and 583 high.
        heightGroup = (int)(h * 0.5);
        widthGroup = (int)(heightGroup * 2.5);
        if (MyApplication.flagPortrait) {
            widthGroup = (int)(w * 0.9);
            heightGroup = (int)(widthGroup * 0.6);
        }
        int centerX = (int)(w * 0.5);
        // Centres the panel horizontally: a 1920 view with a 1350 panel gives left 285 and right
        // 1635.
        leftGroup = (int)(centerX - widthGroup * 0.5);
        rightGroup = (int)(centerX + widthGroup * 0.5);
        // The top edge sits 20% down the view, or 30% in portrait; with h 1080 that is 216, so the
        // bottom is 756.
        topGroup = (int)(h * 0.2);
        if (MyApplication.flagPortrait) {
        	topGroup = (int)(h * 0.3);
        }
        bottomGroup = topGroup + heightGroup;
        rectBackgroud.set(leftGroup, topGroup, rightGroup, bottomGroup);
        backS = (int)(h * 0.05);
        backY = (int)(bottomGroup - backS * 0.5);
        textPaint.setTextSize(backS);
        float div = textPaint.measureText(trolai);
        backX = (int)(rightGroup - div * 1.5);
        centerX = (int)(w * 0.62);
        int centerY = (int)(h * 0.6);
        div = (int)(h * 0.03);
        int div2 = (int)(div * 1.5);
        rectImage.set(centerX - div2, centerY - (int)div, centerX + div2, centerY + (int)div);
        lineY = (int)(h * 0.555);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stretches the notification drawable over the panel rectangle only; the rest of the view
        // is left unpainted.
        drawable = getResources().getDrawable(R.drawable.bg_notication);
        drawable.setBounds(rectBackgroud);
        drawable.draw(canvas);
    }
    
    public void setMessage(String content) {
    	// Null becomes empty so the equals checks in onLayout cannot throw; nothing here starts a
    	// new layout, so the text reaches the children on the next onLayout.
    	message = content != null ? content : "";
    }
    
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The title band starts 5% of the panel height below its top and is 20% tall; with top 216
		// and height 540 it spans 243 to 351.
		int topTiltle = (int)(topGroup + heightGroup * 0.05);
		int bottomTitle = (int)(topTiltle + heightGroup * 0.2);
		// Children are fetched by index, so the layout must hold a ViewTiltleMessage at 0, a
		// TextView at 1 and a DExampleButton at 2, or these casts throw.
		ViewTiltleMessage mTiltleView = (ViewTiltleMessage)this.getChildAt(0);
		// Only the dieukhoan_msg message changes the title; any other message keeps the last title
		// set. setTitle runs before the title view's layout, and the size change from that layout
		// re-centres the new title.
		if (message.equals(context.getResources().getString(R.string.dieukhoan_msg))) {
			mTiltleView.setTitle(context.getResources().getString(R.string.dieukhoan_title));
		}
		mTiltleView.layout(leftGroup, topTiltle, rightGroup, bottomTitle);
		
		int heightSpace = 0;
		// Shifts the text box down by 5% of the panel height for the dieukhoan_msg message only,
		// which is 27 px for a 540 panel.
		if (message.equals(context.getResources().getString(R.string.dieukhoan_msg))) {
			heightSpace = (int) (heightGroup * 0.05);
		}
		
		int widthSpace = (int)(widthGroup * 0.02);
		int heightSpace2 = (int)(heightGroup * 0.25);
		TextView mTextView = (TextView)this.getChildAt(1);
		// The text box is inset 2% of the width on each side and 25% of the panel height from each
		// end; for the 1350x540 panel that is x 312 to 1608 and y 378 to 648, or 405 to 675 with
		// the shift.
		mTextView.layout(leftGroup + widthSpace, topTiltle + heightSpace2 + heightSpace, leftGroup + widthGroup - widthSpace, 
				topTiltle + heightGroup - heightSpace2 + heightSpace);
		
		// The size is chosen in pixels as a share of the panel height: 12%, or 10% in portrait,
		// and 7% or 6% for dieukhoan_msg. It is converted to sp because setTextSize(float) reads
		// sp and converts back, so the drawn size stays at that share.
		float textSize = pixelsToSp(context, (float)(heightGroup * 0.12));
		if (MyApplication.flagPortrait) {
			textSize = pixelsToSp(context, (float)(heightGroup * 0.10));
		}
		if (message.equals(context.getResources().getString(R.string.dieukhoan_msg))) {
			textSize = pixelsToSp(context, (float)(heightGroup * 0.07));
			if (MyApplication.flagPortrait) {
				textSize = pixelsToSp(context, (float)(heightGroup * 0.06));
			}
		}
		mTextView.setTextSize(textSize);
		mTextView.setTextColor(Color.argb(255, 102, 102, 102));
		mTextView.setText(message);
		DExampleButton dExButton = (DExampleButton)this.getChildAt(2);
		if (message.equals(context.getResources().getString(R.string.dieukhoan_msg))) {
			// The button's half-height is a quarter of the 25% gap and its half-width is three
			// times that. With a gap of 135 they are 33 and 99, centred at panel mid-x 960 and y
			// 243+540-135+45 = 693, so the button spans 861 to 1059 by 660 to 726.
			int heightBtn = heightSpace2 / 4;
			int widthBtn = heightBtn * 3;
			int centerX = leftGroup + (int)(widthGroup * 0.5);
			int centerY = topTiltle + heightGroup - heightSpace2 + heightSpace2/3;
			dExButton.layout(centerX - widthBtn, centerY - heightBtn, centerX + widthBtn, centerY + heightBtn);
		}
		else {
			// For any other message the button gets zero size, so it takes no room on screen.
			dExButton.layout(0, 0, 0, 0);
		}
	}
    
    private static float pixelsToSp(Context context, float pixelSize) {
	    // scaledDensity includes the user's font scale, so passing the result to setTextSize as sp
	    // gives back the original pixel size.
	    return pixelSize / context.getResources().getDisplayMetrics().scaledDensity;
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
    protected BaseView getDefaultFocusView() {
        return (BaseView) this.getChildAt(1);
    }
    
    public void setFocusChildView(int FocusPos) {
    	BaseView mFocusView = null;
        int count = this.getChildCount();
        // The loop starts at 1, so child 0 (the title) keeps its focus setting. If FocusPos
        // matches no index from 1 up, every child from 1 up becomes unfocusable and setFocusChild
        // is not called.
        for (int i = 1; i < count; i++) {
            BaseView child = (BaseView) this.getChildAt(i);
            if (i == FocusPos) {
            	mFocusView = child;
            	child.setFocusable(true);
            }
            else {
            	child.setFocusable(false);
            }
        }
        if (mFocusView != null) {
        	 setFocusChild(mFocusView);
        }
    }
    
    @Override
    protected void OnBaseViewClick(BaseView view) {

    }
}

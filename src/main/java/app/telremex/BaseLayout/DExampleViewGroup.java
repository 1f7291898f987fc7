/*
 * Example group holding a full-size background, a title TextView and two BaseView buttons, all
 * sized from the screen height. onMeasure fixes the group size, and onLayout places the children
 * by fixed ratios, links the two buttons to each other and to this group's click handling, and
 * gives focus to the left button. Only left and right moves are handled.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class DExampleViewGroup extends BaseViewGroup {
    private Context context;

    public DExampleViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public DExampleViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DExampleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The size from super.onMeasure is replaced, so the parent's measure specs are ignored.
        // Example: heightPixels 1080 gives height 324 and width 810.
        int height = (int) (displayMetrics.heightPixels * 0.3);
        int width = (int) (height * 2.5);

        // Set kích thước viewgroup. Sau đó set width, height của các view con trong onLayout
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        int height = getHeight();
        // Children are read by index, so the layout must hold a view at 0, a TextView at 1 and
        // BaseViews at 2 and 3; other types at 1 to 3 throw ClassCastException.
        getChildAt(0).layout(0, 0, width, height);
        // The text view is centred at half the width and a quarter of the height, with half-sizes
        // of 45% and 15%; at 810 by 324 that gives bounds 41, 33, 769, 129.
        int wLayout = (int) (width * 0.45);
        int hLayout = (int) (height * 0.15);
        int xLayout = (int) (width * 0.5);
        int yLayout = (int) (height * 0.25);
        TextView view = (TextView) getChildAt(1);
        view.layout(xLayout - wLayout, yLayout - hLayout, xLayout + wLayout, yLayout + hLayout);
        // Exam kích thước giống nhau - Bài tập là canh chỉnh view text dạng nào thì phù hợp
        view.setTextSize(pixelsToSp(context, (float) (height * 0.2)));
        // Buttons get a half-height of 20% of the group height and a half-width 2.5 times that,
        // centred at 25% and 75% of the width and 70% of the height. At 810 by 324: h 64 and w
        // 160, giving the left button 42, 162, 362, 290 and the right button 447, 162, 767, 290.
        int w = (int) ((int) (height * 0.2) * 2.5);
        int x = (int) (width * 0.25);
        int y = (int) (height * 0.7);
        int h = (int) (height * 0.2);
        BaseView buttonLeft = (BaseView) getChildAt(2);
        buttonLeft.layout(x - w, y - h, x + w, y + h);
        x = (int) (width * 0.75);
        BaseView buttonRight = (BaseView) getChildAt(3);
        buttonRight.layout(x - w, y - h, x + w, y + h);
        // Each button gets the other in the first and third slots and null in the rest, so the two
        // link only to each other.
        buttonLeft.setViewFocus(buttonRight, null, buttonRight, null);
        buttonRight.setViewFocus(buttonLeft, null, buttonLeft, null);

        // Taps on either button go to BaseViewGroup.onClick, which moves focus to the tapped
        // button.
        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);

        // Set view được focus ngay từ đầu
        buttonLeft.setFocusable(true);
        // This runs on every layout pass, so each relayout puts focus back on the left button and
        // notifies the listener.
        setFocusChild(buttonLeft);

    }

    /**
     * setTextSize(float) reads sp, so the pixel size is divided by scaledDensity to keep the text
     * at 20% of the group height.
     */
    private static float pixelsToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected BaseView getDefaultFocusView() {
        // The left button, used when focus re-enters the group with nothing saved.
        return (BaseView) getChildAt(2);
    }

    @Override
    protected boolean isReceiveDpadTop() {
        // With top and bottom off, getTopChildFocus and getBottomChildFocus return the current
        // child without moving focus.
        return false;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return true;
    }

    /**
     * Empty: button actions are handled by each button's own listener, set in ExampleDialog.
     */
    @Override
    protected void OnBaseViewClick(BaseView childFocus) {

    }
}

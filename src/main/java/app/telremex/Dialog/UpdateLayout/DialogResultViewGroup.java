/*
 * Lays out a five-child result dialog, with a full-size background, a header band, a title, a
 * centred note and one confirm button, all fetched by child index and cast. onMeasure ignores the
 * parent's specs and forces a 16:9 box whose height is half the screen height. onLayout then
 * places every child by fractions of that size and also sets colours, texts, click routing and
 * focus on each layout pass. The button's clicks are sent to this group, whose OnBaseViewClick
 * does nothing.
 */
package app.telremex.Dialog.UpdateLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.BaseLayout.DExampleButton;

import vn.com.telremex.cloudkaraoke.R;

public class DialogResultViewGroup extends BaseViewGroup {
    private Context context;

    public DialogResultViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public DialogResultViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DialogResultViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
        context = ctx;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 1080-pixel-tall screen gives 540 high and 540*16/9 = 960 wide, whatever the
        // measure specs asked for.
        int measureHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        int measureWidth = measureHeight * 16 / 9;

        setMeasuredDimension(measureWidth, measureHeight);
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
        View content = getChildAt(0);
        content.layout(0, 0, width, height);
        content.setBackgroundColor(context.getResources().getColor(R.color.dialog_background));

        View header = getChildAt(1);
        // The header is the top 15% of the height; the title inside it is inset by 10% of the
        // width on each side and 7.5% of the header height top and bottom.
        int headerHeight = (int)(0.15 * height);
        header.layout(0, 0, width, headerHeight);
        header.setBackgroundColor(context.getResources().getColor(R.color.dialog_header_backgrnd));

        int paddingHorizontal = (int)(0.10 * width);
        int paddingVertical = (int)(0.075 * header.getHeight());
        TextView textTitle = (TextView)getChildAt(2);
        textTitle.layout(paddingHorizontal, paddingVertical, width - paddingHorizontal, header.getHeight() - paddingVertical);
        // header.getHeight() is read after header.layout, so it reflects the bounds just set; 70%
        // of it in pixels is divided by scaledDensity because setTextSize takes sp, e.g. 81 px
        // header, density 2: 56.7/2 = 28.35 sp.
        textTitle.setTextSize(pixelsToSp(context, (float)(0.7 * header.getHeight())));
        textTitle.setTextColor(context.getResources().getColor(R.color.dialog_header_text));
        textTitle.setText(context.getResources().getString(R.string.update_dialog_header));


        int halfWidth = (int)(0.4 * width);
        int halfHeight = (int)(0.2 * height);
        int cX = (int)(0.5 * width);
        // The note is 80% wide and 40% high, centred at 30% of the height plus half the header;
        // with height 540 and header 81 the centre is y 202, spanning 94..310.
        int cY = (int)(0.3 * height) + (header.getHeight() / 2);

        TextView textNote = (TextView)getChildAt(3);
        textNote.layout(cX - halfWidth, cY - halfHeight, cX + halfWidth, cY + halfHeight);
        textNote.setTextSize(pixelsToSp(context, (float)(0.08 * height)));
        textNote.setTextColor(context.getResources().getColor(R.color.color_white));
        textNote.setGravity(Gravity.CENTER);

        int vBtnHeight = (int)(0.075 * height);
        // The button's half-height is 7.5% of the height and its half-width is 2.5 times that,
        // centred at 75% down; height 540 gives 40 and 100 around y 405, so it spans 365..445.
        int vBtnWidth = (int)(vBtnHeight * 2.5);
        int sbcX = width / 2;
        int sbcY = (int)(height * 0.75);

        DExampleButton sbcBtn = (DExampleButton)getChildAt(4);
        sbcBtn.layout(sbcX - vBtnWidth, sbcY - vBtnHeight, sbcX + vBtnWidth, sbcY + vBtnHeight);
        sbcBtn.setViewFocus(null, null, null, null);
        sbcBtn.setOnClickListener(this);
        sbcBtn.setFocusable(true);
        setFocusChild(sbcBtn);
        sbcBtn.setText(context.getResources().getString(R.string.update_dialog_ok), true);
    }

    /**
     * Dividing by scaledDensity turns a pixel size into sp, so the text keeps that pixel height
     * whatever the font scale.
     */
    private static float pixelsToSp(Context context, float px) {
        return px/context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected BaseView getDefaultFocusView() {
        return (BaseView)getChildAt(2);
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadTop() {
        return false;
    }

    @Override
    protected void OnBaseViewClick(BaseView v) {
    }
}

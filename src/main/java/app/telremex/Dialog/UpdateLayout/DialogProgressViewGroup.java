/*
 * Shows a non-interactive progress dialog: a background, a header strip with the title, a centred
 * message, and a progress spinner. onMeasure fixes its size to half the screen height at 16:9.
 * onLayout then places children 0 to 4 by index as proportions of that size. Clicks on children
 * are ignored.
 */
package app.telremex.Dialog.UpdateLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;

import vn.com.telremex.cloudkaraoke.R;

public class DialogProgressViewGroup extends BaseViewGroup {
    private Context context;
    public DialogProgressViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public DialogProgressViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DialogProgressViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        this.context = context;
        
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignores the parent's constraints. For example, a 1080 px screen height gives 540 px tall
        // and 540*16/9=960 px wide.
        int height = getResources().getDisplayMetrics().heightPixels;
        height = (int)(height * 0.5);
        int width = height * 16 / 9;
        this.setMeasuredDimension(width, height);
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

        View view = getChildAt(0);
        view.layout(0, 0, width, height);

        view.setBackgroundColor(context.getResources().getColor(R.color.dialog_background));

        view = getChildAt(1);
        // The header strip is the top 15% of the height, 81 px in the example. Its height also
        // sizes the spinner below.
        int heightAll = (int)(height * 0.15);
        view.layout(0, 0, width, heightAll);
        view.setBackgroundColor(context.getResources().getColor(R.color.dialog_header_backgrnd));

        // The title is inset 10% of the width on each side and 7.5% of the header height
        // vertically, i.e. 96 px and 6 px for an 81 px header. The font targets 70% of the header
        // height.
        int paddingX = (int)(width * 0.1);
        int paddingY = (int)(view.getHeight() * 0.075);
        TextView title = (TextView)getChildAt(2);
        title.layout(paddingX, paddingY, width - paddingX, view.getHeight() - paddingY);
        float fontSize = pixelsToSp(context, (float) (0.7 * view.getHeight()));
        title.setTextSize(fontSize);
        title.setTextColor(context.getResources().getColor(R.color.dialog_header_text));
        title.setText(context.getResources().getString(R.string.update_dialog_header));

        int messageHalfWidth = (int)(width * 0.4);
        int messageHalfHeight = (int)(height * 0.2);
        TextView message = (TextView)getChildAt(3);
        int centreX = (int)(width * 0.5);
        int centreY = (int)(height * 0.3);
        // The message box is centred at 30% of the height plus half the header (162+40=202 px in
        // the example) and spans ±40% of the width by ±20% of the height. Its font is 8% of the
        // height.
        centreY = centreY + view.getHeight() / 2;
        message.layout(centreX - messageHalfWidth, centreY - messageHalfHeight, centreX + messageHalfWidth, centreY + messageHalfHeight);
        fontSize = pixelsToSp(context, (float) (0.08 * height));
        message.setTextSize(fontSize);
        message.setTextColor(context.getResources().getColor(R.color.color_white));
        message.setGravity(Gravity.CENTER);

        ProgressBar progressBar = (ProgressBar)getChildAt(4);
        // The spinner is a square with side twice the header height (162 px), centred horizontally
        // at 75% of the height.
        centreY = (int)(height * 0.75);
        progressBar.layout(centreX - heightAll, centreY - heightAll, centreX + heightAll, centreY + heightAll);


    }
    protected boolean isReceiveDpadTop(){return  false;}
    protected boolean isReceiveDpadBottom(){return  false;}
    protected boolean isReceiveDpadLeft(){return  true;}
    protected boolean isReceiveDpadRight(){return  true;}
    private static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }
    @Override
    protected BaseView getDefaultFocusView(){
        return (BaseView) getChildAt(2);
    }
    /**
     * Left empty, so clicks on children have no effect in this dialog.
     */
    @Override
    protected void OnBaseViewClick(BaseView baseView){
    }
}

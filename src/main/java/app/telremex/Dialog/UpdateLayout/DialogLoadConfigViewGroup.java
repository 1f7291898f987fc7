/*
 * Lays out a modal dialog with three choices from a fixed child order: index 0 is a background
 * panel, 1 a header strip, 2 the title text, 3 the message text, and 4 to 6 three DExampleButtons.
 * onLayout sizes everything from the view width, sets the texts, wires focus and hover handling,
 * and registers the group as each button's click listener. Clicks reach OnBaseViewClick, which
 * maps the clicked view's id to one of three listener callbacks. Generic motion events reset which
 * button is focusable.
 */
package app.telremex.Dialog.UpdateLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.BaseLayout.DExampleButton;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class DialogLoadConfigViewGroup extends BaseViewGroup {
    private Context context;
    /**
     * Receives the user's choice. Each method is called from OnBaseViewClick for one specific
     * button id.
     */
    public interface LoadConfigDialogViewListener {
        void onLoadConfigDidAccepted();
        void onLoadConfigDidAccepted_Save();
        void onLoadConfigDidCancel();
    }

    private LoadConfigDialogViewListener listener;

    public DialogLoadConfigViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public DialogLoadConfigViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DialogLoadConfigViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        this.context = context;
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
        super.onLayout(changed, l, t, r, b);
        int x = 0;
        int y = 0;
        int width = getWidth();
        int height = getHeight();
        int widthBC = width;
        // On large screens in portrait, all sizes come from 33% of the width instead of the full
        // width, which keeps the dialog narrow.
        if(MyApplication.flagScreenLarge && MyApplication.flagPortrait){
            widthBC = (int)(33f * width / 100f);
        }

        boolean flagPortrait = MyApplication.flagPortrait;
        int centreX = (int)(x + getWidth() * 0.5);
        int centreY = (int)(y + height * 0.4);
        centreY = centreY - 0;
        // Landscape example with widthBC=1000: viewWidth=600 and viewHeight=300. In portrait the
        // width is 0.7*widthBC and the height is 0.7 of that.
        int viewWidth = (int)(widthBC * 0.6);
        int viewHeight = (int)(viewWidth * 0.5);
        if(MyApplication.flagPortrait){
            viewWidth = (int)(widthBC * 0.7);
            viewHeight = (int)(viewWidth * 0.7);
        }
        View view = getChildAt(0);
        // The background panel is 1.2 times the content box on each axis, e.g. ±360 by ±180 px
        // around the centre for the landscape example. The centre is at 40% of the height, above
        // the middle.
        view.layout((int) (centreX - viewWidth * 0.6), (int) (centreY - viewHeight * 0.6), (int) (centreX + viewWidth * 0.6), (int) (centreY + viewHeight * 0.6));
        view.setBackgroundResource(R.drawable.bg_notication);
        // The header strip runs from 5% to 22% of viewHeight below the content top, i.e. 15 to 66
        // px for viewHeight=300.
        int titleViewHeight = (int)(viewHeight * 0.22);
        int y0 = (int)(viewHeight * 0.05);
        view = getChildAt(1);
        view.layout((int) (centreX - viewWidth * 0.5),  (int) (centreY - viewHeight * 0.5) + y0,  (int) (centreX + viewWidth * 0.5), (int) (centreY - viewHeight * 0.5) + titleViewHeight);

        TextView title = (TextView) getChildAt(2);
        title.layout((int) (centreX - viewWidth * 0.5), (int) (centreY - viewHeight * 0.55), (int) (centreX + viewWidth * 0.5), (int) (centreY - viewHeight * 0.5) + titleViewHeight);
        // view is the header strip (child 1), which was laid out just above, so getHeight already
        // reports its new height. TextView.setTextSize takes sp, so the pixel target is divided by
        // scaledDensity to give text about 70% of the header height.
        float fontSize = pixelsToSp(context, (float) (0.7 * view.getHeight()));
        title.setTextSize(fontSize);
        title.setTextColor(Color.argb(255, 255, 78, 0));
        // An empty titleString falls back to the default update header string. Otherwise the
        // custom title is shown.
        if(titleString.equals(""))
            title.setText(context.getResources().getString(R.string.update_dialog_header));
        else title.setText(titleString);

        fontSize = pixelsToSp(context, (float) (0.6 * view.getHeight()));
        TextView message = (TextView)getChildAt(3);
        message.layout((int) (centreX - viewWidth * 0.5), (int) (centreY - viewHeight * 0.5) + titleViewHeight  + y0, (int) (centreX + viewWidth * 0.5), (int) (centreY + viewHeight * 0.3));
        message.setTextSize(fontSize);
        message.setTextColor(Color.argb(255, 102, 102, 102));
        message.setGravity(Gravity.CENTER);

        // Landscape example with widthBC=1000 and centreX=500: width 200, start 150, spacing 250.
        // The buttons then sit at x=150, 400 and 650, each 75 px tall and 96 px above the panel
        // bottom.
        int buttonHeight = (int)(viewHeight * 0.25);
        int buttonWidth = (int)(widthBC * 0.23);
        int leftButtonX = (int)(widthBC * 0.26);
        int startButtonX = (int)(widthBC * 0.12);
        // buttons sit near the bottom of the background panel
        int buttonY = (int)(getChildAt(0).getBottom() - viewHeight * 0.32);
        if (!MyApplication.flagPortrait) {
            buttonWidth = (int)(widthBC * 0.2);
            startButtonX = (int)(widthBC * 0.15);
            leftButtonX = (int)(widthBC * 0.25);
        }
        // Shifts the row so it lines up with the left edge of the widthBC-wide area centred on
        // centreX. The shift is zero when widthBC equals the full width.
        startButtonX += (int)(centreX - widthBC * 0.5);
        // buttons
        DExampleButton button1 = (DExampleButton) getChildAt(4);
        button1.layout(startButtonX, buttonY, startButtonX + buttonWidth, buttonY + buttonHeight);
        button1.setText(context.getResources().getString(R.string.update_dialog_loadConfig1), false);

        DExampleButton button2 = (DExampleButton) getChildAt(5);
        button2.layout(startButtonX + leftButtonX, buttonY, startButtonX + leftButtonX + buttonWidth, buttonY + buttonHeight);

        button2.setText(context.getResources().getString(R.string.update_dialog_loadConfig2), false);

        DExampleButton button3 = (DExampleButton) getChildAt(6);
        button3.layout(startButtonX + 2 * leftButtonX, buttonY, startButtonX + 2 * leftButtonX + buttonWidth, buttonY + buttonHeight);

        button3.setText(context.getResources().getString(R.string.update_dialog_loadConfig3), false);
        // Focus links form a cycle 1→2→3→1 in two of the four directions, with the other two
        // directions left null.
        button1.setViewFocus(button2, null, button2, null);
        button2.setViewFocus(button3, null, button3, null);
        button3.setViewFocus(button1, null, button1, null);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button1.setFocusable(true);

        // Button 1 gets initial focus each time layout runs, because all of this setup repeats on
        // every layout pass.
        setFocusChild(button1);
        // Hovering any button makes it the only focusable one of the three.
        button1.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseHover(boolean isHover, BaseView baseView) {
                button1.setFocusable(true);
                button2.setFocusable(false);
                button3.setFocusable(false);
            }
            @Override
            public void OnBaseClick(BaseView baseView) {
            }
        });
        button2.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseHover(boolean isHover, BaseView baseView) {
                button2.setFocusable(true);
                button1.setFocusable(false);
                button3.setFocusable(false);
            }
            @Override
            public void OnBaseClick(BaseView baseView) {
            }
        });
        button3.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseHover(boolean isHover, BaseView baseView) {
                button1.setFocusable(false);
                button2.setFocusable(false);
                button3.setFocusable(true);
            }
            @Override
            public void OnBaseClick(BaseView baseView) {
            }
        });
        // The positions match the child indices 4, 5 and 6.
        button1.setPosition(4);
        button2.setPosition(5);
        button3.setPosition(6);
    }
    /**
     * D-pad input is accepted only for left and right, which suits the single row of buttons.
     */
    protected boolean isReceiveDpadTop(){return  false;}
    protected boolean isReceiveDpadBottom(){return  false;}
    protected boolean isReceiveDpadLeft(){return  true;}
    protected boolean isReceiveDpadRight(){return  true;}
    /**
     * Converts pixels to sp by dividing by scaledDensity, e.g. 42 px at scaledDensity 2.0 gives 21
     * sp.
     */
    private static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }
    @Override
    protected BaseView getDefaultFocusView(){
        return (BaseView) getChildAt(2);
    }
    public void setLoadConfigDialogViewListener(LoadConfigDialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without a listener or a clicked view. buttonRight cancels, buttonLeft accepts
     * and buttonCenter accepts with save. Any other id is ignored.
     */
    @Override
    protected void OnBaseViewClick(BaseView baseView){
        if (listener != null && baseView != null) {
            if (baseView.getId() == R.id.buttonRight) {
                listener.onLoadConfigDidCancel();
            }
            else if (baseView.getId() == R.id.buttonLeft) {
                listener.onLoadConfigDidAccepted();
            }
            else if (baseView.getId() == R.id.buttonCenter){
                listener.onLoadConfigDidAccepted_Save();
            }
        }
    }
    /**
     * Every generic motion event, whether a hover exit or anything else, makes button 1 the only
     * focusable button. Returning true consumes the event.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            DExampleButton button1 = (DExampleButton) getChildAt(4);
            button1.setFocusable(true);
            DExampleButton button2 = (DExampleButton) getChildAt(5);
            button2.setFocusable(false);
            DExampleButton button3 = (DExampleButton) getChildAt(6);
            button3.setFocusable(false);
        }
        else {

            DExampleButton button1 = (DExampleButton) getChildAt(4);
            button1.setFocusable(true);
            DExampleButton button2 = (DExampleButton) getChildAt(5);
            button2.setFocusable(false);
            DExampleButton button3 = (DExampleButton) getChildAt(6);
            button3.setFocusable(false);
        }
        return true;
    }
}

/*
 * Lays out a yes/no update prompt from six children fetched by index: a background box, a header
 * strip, a title, a note and two buttons. Button clicks are forwarded to an
 * UpdateDialogViewListener. onLayout derives a box size from the view size and the MyApplication
 * portrait and large-screen flags, then places each child relative to the box centre. On every
 * layout pass it also sets texts and colours, links focus between the buttons and registers click
 * and hover listeners. Hover handling, both in the button callbacks and in onGenericMotionEvent,
 * leaves the first button focusable and the second not.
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

public class DialogUpdateViewGroup extends BaseViewGroup {
    public interface UpdateDialogViewListener{
        void onUpdateDidAccepted();
        void onUpdateDidCancel();
    }

    private Context context;
    /**
     * Null until setUpdateDialogViewListener is called; clicks arriving before then are dropped by
     * OnBaseViewClick.
     */
    private UpdateDialogViewListener listener;

    public DialogUpdateViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public DialogUpdateViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public DialogUpdateViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
        context = ctx;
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
        int width = getWidth();
        int height = getHeight();

        // On large portrait screens the dialog box is sized from a third of the width
        if(MyApplication.flagScreenLarge && MyApplication.flagPortrait){
            width = ((int)(width*33.0F/100.0F));
        }

        int land_padding_pixel = 0;
        if(MyApplication.flagPortrait){
            land_padding_pixel = (int)(width * 0.0);
        }
        // The horizontal centre uses the full getWidth() even when width was cut to a third, so
        // only the box size shrinks, not its position; the vertical centre sits at 40% of the
        // height.
        int centerX = getWidth()/2;
        int centerY = (int)(0.4 * height) - land_padding_pixel;
        // Landscape: the box is 60% of the width and half as tall; portrait: 70% of the width and
        // 70% of that. Example landscape 1920x1080: boxW 1152, boxH 576, centre (960, 432). Large
        // portrait, 1080 wide: width 356, boxW 249, boxH 174.
        int boxW = (int)(0.6 * width);
        int boxH = (int)(0.5 * boxW);
        if(MyApplication.flagPortrait){
            boxW = (int)(0.7 * width);
            boxH = (int)(0.7 * boxW);
        }


        View content = getChildAt(0);
        // The background is 20% larger than the box (0.6 rather than 0.5 per side) so it frames
        // the other children; for the 1152x576 box at (960, 432) it spans 268..1651 by 86..777.
        content.layout((int)(centerX - 0.6*boxW), (int)(centerY - 0.6*boxH), (int)(centerX + 0.6*boxW), (int)(centerY + 0.6*boxH));
        content.setBackgroundResource(R.drawable.bg_notication);
        
        // paddingHorizontal (22% of boxH) is used vertically, as the header's bottom offset from
        // the box top, and paddingVertical (5%) is the header's top inset; boxH 576 gives 126 and
        // 28.
        int paddingHorizontal = (int)(0.22 * boxH);
        int paddingVertical = (int)(0.05 * boxH);

        View header = getChildAt(1);
        header.layout((int)(centerX - 0.5*boxW), (int)(centerY - 0.5*boxH) + paddingVertical, (int)(centerX + 0.5*boxW), (int)(centerY - 0.5*boxH + paddingHorizontal));
        TextView textTitle = (TextView)getChildAt(2);
        // The title starts 0.55*boxH above the centre, a little above the header's top, and ends
        // at the header's bottom.
        textTitle.layout((int)(centerX - 0.5*boxW), (int)(centerY - 0.55*boxH), (int)(centerX + 0.5*boxW), (int)(centerY - 0.5*boxH + paddingHorizontal));
        // The header height is read after header.layout, so it reflects the bounds just set; the
        // title is sized to 70% of it, converted to sp.
        textTitle.setTextSize(pixelsToSp(context, (float)(0.7 * header.getHeight())));
        textTitle.setTextColor(Color.argb(255, 255, 78, 0));
        // A non-empty titleString replaces the resource header text.
        if(titleString.equals("")){
            textTitle.setText(context.getResources().getString(R.string.update_dialog_header));
        } else {
            textTitle.setText(titleString);
        }

        float pixel = pixelsToSp(context, (float)(0.6 * header.getHeight()));

        TextView textNote = (TextView)getChildAt(3);
        // The note runs from just below the header down to 30% of boxH below the centre, with text
        // at 60% of the header height.
        textNote.layout((int)(centerX - 0.5*boxW), (int)(centerY - 0.5*boxH  + paddingHorizontal) + paddingVertical, (int)(centerX + 0.5*boxW),  (int)(centerY + 0.3*boxH)  );
        textNote.setTextSize(pixel);
        textNote.setTextColor(Color.argb(255, 102, 102, 102));
        textNote.setGravity(Gravity.CENTER);

        // The buttons' half-height is 10% of boxH (9% in portrait) and their half-width is 2.5
        // times that; landscape boxH 576 gives 57 and 142. Portrait also moves each button 5% of
        // boxW outward.
        int vBtnHeight = (int)(0.10 * boxH);
        int vBtnWidth = (int)(vBtnHeight * 2.5);
        int land_btnwidth_pixel = 0;
        if(MyApplication.flagPortrait){
            int p_vBtnHeight = (int)(0.09 * boxH);
            vBtnHeight = p_vBtnHeight + 0;
            vBtnWidth = (int)(vBtnHeight * 2.5);
            land_btnwidth_pixel = (int)(0.05 * boxW);
        }

        // The buttons are centred at one and two thirds across the box and 40% of boxH below the
        // centre; in the landscape example the box's left edge is 384, so the centres are x 768
        // and 1152, y 662.
        int sbcX = boxW / 3 + (int)(centerX - 0.5*boxW) - land_btnwidth_pixel;
        int sbcY = (int)(centerY + 0.4*boxH) ;

        DExampleButton sbcBtn = (DExampleButton)getChildAt(4);
        sbcBtn.layout(sbcX - vBtnWidth, sbcY - vBtnHeight, sbcX + vBtnWidth, sbcY + vBtnHeight);

        DExampleButton saveBtn = (DExampleButton)getChildAt(5);
        saveBtn.layout((int)(centerX - 0.5*boxW) + boxW * 2 / 3 + land_btnwidth_pixel - vBtnWidth, sbcY - vBtnHeight, (int)(centerX - 0.5*boxW) + boxW * 2 / 3 + land_btnwidth_pixel + vBtnWidth, sbcY + vBtnHeight);

        sbcBtn.setText(context.getResources().getString(R.string.update_dialog_yes), true);
        saveBtn.setText(context.getResources().getString(R.string.update_dialog_no), true);
        // Each button names the other in its first and third focus slots and leaves the other two
        // null.
        sbcBtn.setViewFocus(saveBtn, null, saveBtn, null);
        saveBtn.setViewFocus(sbcBtn, null, sbcBtn, null);
        sbcBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        sbcBtn.setFocusable(true);
        setFocusChild(sbcBtn);



        // Both hover callbacks do the same thing on any hover change, making child 4 focusable and
        // child 5 not; their click callbacks are empty.
        sbcBtn.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseClick(BaseView baseView) {

            }

            @Override
            public void OnBaseHover(boolean isHover, BaseView baseView) {
                sbcBtn.setFocusable(true);
                saveBtn.setFocusable(false);
            }
        });

        saveBtn.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
            @Override
            public void OnBaseClick(BaseView baseView) {

            }

            @Override
            public void OnBaseHover(boolean isHover, BaseView baseView) {
                sbcBtn.setFocusable(true);
                saveBtn.setFocusable(false);
            }
        });

        // The positions match the child indexes the buttons were fetched from.
        sbcBtn.setPosition(4);
        saveBtn.setPosition(5);
    }

    /**
     * Converts pixels to sp by dividing by scaledDensity, so the given pixel height holds at any
     * font scale.
     */
    private static float pixelsToSp(Context context, float px) {
        return px/context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected BaseView getDefaultFocusView() {
        return (BaseView)getChildAt(2);
    }

    @Override
    protected boolean isReceiveDpadBottom() {
        return false;
    }

    @Override
    protected boolean isReceiveDpadTop() {
        return false;
    }

    public void setUpdateDialogViewListener(UpdateDialogViewListener updateDialogViewListener){
        listener = updateDialogViewListener;
    }

    @Override
    protected void OnBaseViewClick(BaseView v) {
        // Both the listener and the view must be non-null; any id other than buttonRight or
        // buttonLeft is ignored.
        if (listener != null && v != null) {
            if (v.getId() == R.id.buttonRight) {
                listener.onUpdateDidCancel();
            } else if (v.getId() == R.id.buttonLeft) {
                listener.onUpdateDidAccepted();
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Every generic motion event, hover exit or otherwise, resets focusability the same way
        // and is reported as consumed by returning true.
        switch (event.getAction()){
            case MotionEvent.ACTION_HOVER_EXIT:
                DExampleButton sbcBtn = (DExampleButton)getChildAt(4);
                sbcBtn.setFocusable(true);
                DExampleButton saveBtn = (DExampleButton)getChildAt(5);
                saveBtn.setFocusable(false);
                break;

            default:
                sbcBtn = (DExampleButton)getChildAt(4);
                sbcBtn.setFocusable(true);
                saveBtn = (DExampleButton)getChildAt(5);
                saveBtn.setFocusable(false);
                break;
        }
        return true;
    }

    @Override
    protected boolean isReceiveDpadLeft() {
        return true;
    }

    @Override
    protected boolean isReceiveDpadRight() {
        return true;
    }
}

/*
 * Draws the title bar of a settings dialog and reports taps on its close and back areas. The bar
 * has a teal background, a title, a close icon at the right, a section icon left of the title,
 * and, on sub-screens, a back arrow followed by the parent screen's name. onSizeChanged derives
 * the text size and every rectangle from the view height. setTitleSetting picks the strings, the
 * icon and the x positions from a key string, and onDraw paints from those fields. The touch and
 * hover handlers hit-test the close and back rectangles, either calling the listener or setting
 * the isHoverView highlight.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class TitleSetting extends View {

    private String TAG = "TitleSetting";
    /**
     * One paint serves both the title and the parent label; its size and colour are only set in
     * onSizeChanged, so measuring text before the first size change uses the default size.
     */
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * nameS is the text size (half the height), nameX is the title's left edge, nameY is the
     * baseline shared with the parent label, and nameX1 is the parent label's left edge.
     */
    private float nameX, nameY, nameS;
    private float nameX1;
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawIconClose, drawIcon1, drawIconBack;
    private Rect rectBackgroud = new Rect();
    private Rect rectBackgroudClose = new Rect();
    private Rect rectClose = new Rect();
    private Rect rectBackgroudBack = new Rect();
    private Rect rectBack = new Rect();
    private Rect rectIcon1 = new Rect();
    /**
     * 0 means no highlight, 1 highlights the close zone and 2 the back zone; setTitleSetting
     * resets it to 0.
     */
    private int isHoverView = 0;
    private Boolean ishowBack = false;

    private int widthLayout, heightLayout;
    private OnTitleSettingListener listener;
    /**
     * Holds the last key given to setTitleSetting, so onSizeChanged can re-apply it and
     * OnTouchBack can report it.
     */
    private String NameToBack = "";

    /**
     * OnTouch fires on release over the close icon; OnTouchBack fires on release over the back
     * arrow, only while it is shown, and receives the current key.
     */
    public interface OnTitleSettingListener {
        void OnTouch();

        void OnTouchBack(String name);
    }

    public TitleSetting(Context context) {
        super(context);
        initView(context);
    }

    public TitleSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public TitleSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        drawIconClose = getResources().getDrawable(R.drawable.close_active);
        drawIconBack = getResources().getDrawable(R.drawable.icon_back_active);
        textPaint.setStyle(Paint.Style.FILL);
        paintMain.setStyle(Paint.Style.FILL);
        drawIcon1 = getResources().getDrawable(R.drawable.set_set);
    }


    public void setOnTitleSettingListener(OnTitleSettingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;
        MyLog.d(TAG, "=onSizeChanged==");
        // Example with w = 800 and h = 100: the text size is 50 and the baseline is 0.5 * 50 + 45
        // = 70.
        nameS = 0.5f * h;
        nameY = 0.5f * nameS + 0.45f * h;
        textPaint.setTextSize(nameS);
        textPaint.setColor(Color.WHITE);

        rectBackgroud.set(0, 0, w, h);
        // With h = 100: r = 25, xend = 754 and yMid = 50, so the close icon spans (729, 25) to
        // (779, 75).
        int r = (int) (0.5 * (double) h * 0.5);
        int xend = (int) (w - 0.46f * (float) h);
        int yMid = (int) (0.5 * (double) h);
        rectClose.set(xend - r, yMid - r, xend + r, yMid + r);
        // Both hover zones are full-height squares at the bar's ends, here (700, 0, 800, 100) for
        // close and (0, 0, 100, 100) for back.
        rectBackgroudClose.set(w - h, 0, w, h);

        // With h = 100 the back arrow is 40 wide and 60 tall, centred at x = 46, spanning (26, 20)
        // to (66, 80).
        int ryBack = (int) (0.3 * (double) h);
        int rxBack = (int) (0.2 * (double) h);
        int xendBack = (int) (0.46f * (float) h);
        rectBack.set(xendBack - rxBack, yMid - ryBack, xendBack + rxBack, yMid + ryBack);
        rectBackgroudBack.set(0, 0, h, h);
        // Re-applying the key recomputes the title positions and the icon rectangle against the
        // new size.
        if (!NameToBack.isEmpty()) {
            setTitleSetting(NameToBack);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLog.d(TAG, "===onDraw==isHoverView=" + isHoverView);

        // Paint order is background, title, hover zone, back arrow and label, close icon, section
        // icon, so a highlighted zone covers any title pixels under it.
        paintMain.setARGB(255, 70, 171, 183);
        canvas.drawRect(rectBackgroud, paintMain);
        canvas.drawText(caidat, nameX, nameY, textPaint);
        if (isHoverView == 1) {
            paintMain.setARGB(255, 255, 205, 210);
            canvas.drawRect(rectBackgroudClose, paintMain);
        } else if (isHoverView == 2) {
            paintMain.setARGB(255, 255, 205, 210);
            canvas.drawRect(rectBackgroudBack, paintMain);
        }
        if (ishowBack == true) {
            drawIconBack.setBounds(rectBack);
            drawIconBack.draw(canvas);
            canvas.drawText(caidat1, nameX1, nameY, textPaint);
        }
        drawIconClose.setBounds(rectClose);
        drawIconClose.draw(canvas);

        // rectIcon1 stays an empty rectangle until setTitleSetting runs, so no section icon
        // appears before then.
        drawIcon1.setBounds(rectIcon1);
        drawIcon1.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture coming to this view, which is what lets
        // ACTION_UP arrive here at all.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();

            // Close is tested first, and both tests use the small icon rectangles rather than the
            // larger highlight zones.
            if (x >= rectClose.left && x <= rectClose.right && y >= rectClose.top && y <= rectClose.bottom) {
                if (listener != null) {
                    listener.OnTouch();
                }
            } else if (x >= rectBack.left && x <= rectBack.right && y >= rectBack.top && y <= rectBack.bottom) {
                // A release over the arrow area does nothing while the back arrow is hidden.
                if (listener != null && ishowBack == true) {
                    listener.OnTouchBack(NameToBack);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        int motionEvent = event.getAction();
        // Raw action codes: 7 is ACTION_HOVER_MOVE, 9 ACTION_HOVER_ENTER and 10 ACTION_HOVER_EXIT.
        // Exit clears the highlight.
        switch (motionEvent) {
            case 7: // hover move
            case 9: // hover enter
                float x = event.getX();
                float y = event.getY();
                if (x >= rectClose.left && x <= rectClose.right && y >= rectClose.top && y <= rectClose.bottom) {
                    // Repaints only when the highlight actually changes, not on every hover move.
                    if (isHoverView != 1) {
                        isHoverView = 1;
                        invalidate();
                    }
                } else if (x >= rectBack.left && x <= rectBack.right && y >= rectBack.top && y <= rectBack.bottom) {
                    if (isHoverView != 2 && ishowBack == true) {
                        isHoverView = 2;
                        invalidate();
                    }
                } else {
                    if (isHoverView != 0) {
                        isHoverView = 0;
                        invalidate();
                    }
                }
                break;
            case 10: // hover exit
                if (isHoverView != 0) {
                    isHoverView = 0;
                    invalidate();
                }
                break;
        }
        // Every generic motion event is reported as handled.
        return true;
    }

    /**
     * caidat is the main title and caidat1 is the parent label drawn after the back arrow.
     */
    private String caidat = "";
    private String caidat1 = "";
    public void setTitleSetting(String str) {
        MyLog.d(TAG, "=setTitleSetting=str=" + str);
        NameToBack = str;
        isHoverView = 0;
        // SETTING_HIGHT, SETTING_INPUTPASSADMIN and any unknown key centre the title and hide the
        // back arrow; every other key right-aligns the title against the close zone and shows the
        // back arrow with a parent label. A null key throws a NullPointerException at this first
        // equals call.
        if (str.equals("SETTING_HIGHT")) {
            caidat = this.getResources().getString(R.string.setting_title_Hight);
            drawIcon1 = getResources().getDrawable(R.drawable.set_set);
            float widthTile = textPaint.measureText(caidat);
            // widthLayout and rectBackgroudClose come from onSizeChanged, so calling this before
            // the first layout puts the title against x = 0 until onSizeChanged recomputes it.
            nameX = (widthLayout - widthTile) * 0.5f;
            ishowBack = false;
        }else if (str.equals("SETTING_VOCAL")) {
            caidat = this.getResources().getString(R.string.setting_Base_Vocal).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_vocal);
            float widthTile = textPaint.measureText(caidat);
            // With w = 800 and h = 100 the close zone starts at x = 700, so the title's right edge
            // is at 700.
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Base);
            // The parent label starts just past the back zone, at x = 100 when h = 100.
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_FONT")) {
            caidat = this.getResources().getString(R.string.setting_Base_Font).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.icon_set_font);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Base);
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_SCORE")) {
            caidat = this.getResources().getString(R.string.setting_Base_Score).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_score);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Base);
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_LAUNCHER")) {
            caidat = this.getResources().getString(R.string.setting_Base_Launcher).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_launcher);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Base);
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_DEVICE")) {
            caidat = this.getResources().getString(R.string.setting_Hight_Device).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_device);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            // Device and greeting screens name the high-level settings title as their parent; the
            // other sub-screens name the base title.
            caidat1 = this.getResources().getString(R.string.setting_title_Hight);
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_INPUTPASSADMIN")) {
            caidat = this.getResources().getString(R.string.setting_Device_TitlePassAdmin1).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_pass);
            float widthTile = textPaint.measureText(caidat);
            nameX = (widthLayout - widthTile) * 0.5f;
            ishowBack = false;
        }else if (str.equals("SETTING_GREETING")) {
            caidat = this.getResources().getString(R.string.setting_Hight_Greeting).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_hello);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Hight);
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_PIANO")) {
            caidat = this.getResources().getString(R.string.setting_Base_Piano).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_piano);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Base);
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_HOT_PIANO")) {
            caidat = this.getResources().getString(R.string.setting_Base_HotPiano).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_piano_hot);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Base);
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_STATUS")) {
            caidat = this.getResources().getString(R.string.setting_Base_Status).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_status);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Base);
            nameX1 = rectBackgroudBack.right;
        }else if (str.equals("SETTING_STATUSIP")) {
            caidat = this.getResources().getString(R.string.setting_Base_StatusIP).toUpperCase();
            drawIcon1 = getResources().getDrawable(R.drawable.set_statusip);
            float widthTile = textPaint.measureText(caidat);
            nameX = rectBackgroudClose.left - widthTile;
            ishowBack = true;

            caidat1 = this.getResources().getString(R.string.setting_title_Base);
            nameX1 = rectBackgroudBack.right;
        }else {
            // Unknown keys fall back to the centred base title with the default icon.
            caidat = this.getResources().getString(R.string.setting_title_Base);
            drawIcon1 = getResources().getDrawable(R.drawable.set_set);
            float widthTile = textPaint.measureText(caidat);
            nameX = (widthLayout - widthTile) * 0.5f;
            ishowBack = false;
        }

        // With h = 100 the icon is 72 by 60 and centred at (nameX - 46, 52), so its right edge
        // sits 10 px left of the title.
        int widthIcon1 = (int) ((double) heightLayout * 0.36);
        int heightIcon1 = (int) ((double) heightLayout * 0.3);
        int xIcon1 = (int) (nameX - (float) widthIcon1 - 10f);
        int yIcon1 = (int) ((double) heightLayout * 0.52);
        rectIcon1.set(xIcon1 - widthIcon1, yIcon1 - heightIcon1, xIcon1 + widthIcon1, yIcon1 + heightIcon1);

        // Repaints even when only the strings changed, since the new geometry has no effect until
        // the next draw.
        invalidate();
    }

}

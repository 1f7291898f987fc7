/*
 * Draws one row of a settings list: background, an optional image, a check mark when active, the
 * title, and a faint top separator on every row but the one at position 0. onSizeChanged places
 * the check, the image and the text as fixed multiples of the row height, so a row needs a width
 * of about 2.25 * h plus the title's width. The draw hooks overridden from BaseView differ in
 * background and text colour. setDataItem, setActive and setSpecialItem change the row's state and
 * repaint it.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.telremex.BaseLayout.BaseView;
import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class ViewSettingPianoItem extends BaseView {
    private String TAB = "ViewSettingPianoItem";
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectView = new Rect();
    private Rect rectCheck = new Rect();
    private Rect rectImage = new Rect();
    private Drawable drawable;
    private Drawable drawCheck;
    private int widthView, heightView;
    /**
     * Position 0 suppresses the separator line, so the first row has no line above it.
     */
    private int position = 0;
    private String title = "";
    private boolean isActive = false;
    /**
     * When set, the not-focused state uses the light cyan background and dark text of the released
     * state instead of the dark style.
     */
    private boolean isSpecial = false;
    private int textS, textX, textY;

    public ViewSettingPianoItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewSettingPianoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewSettingPianoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    private void initView(Context context) {
        drawCheck = context.getResources().getDrawable(R.drawable.icon_check);
        textPaint.setStyle(Paint.Style.FILL);
        paintMain.setStyle(Paint.Style.FILL);
        paintLine.setStyle(Paint.Style.FILL);
        // The separator is white at alpha 100 of 255, so it shows as a faint line on any
        // background.
        paintLine.setARGB(100, 255, 255, 255);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthView = w;
        heightView = h;

        rectView.set(0, 0, w, h);

        // Example with h = 80: the check is centred at (60, 40) with half-size 22, giving (38, 18,
        // 82, 62).
        double temp = h * 0.75;
        int xCheck = (int) temp;
        int yCheck = (int) ((double) h * 0.5);
        temp = h * 0.275;
        int rCheck = (int) (temp);
        rectCheck.set(xCheck - rCheck, yCheck - rCheck, xCheck + rCheck, yCheck + rCheck);


        // With h = 80 the image is centred at (140, 40) with half-size 28, giving (112, 12, 168,
        // 68).
        temp = h * 1.75;
        int xImage = (int) temp;
        int yImage = (int) ((double) h * 0.5);
        temp = h * 0.35;
        int rImage = (int) (temp);
        rectImage.set(xImage - rImage, yImage - rImage, xImage + rImage, yImage + rImage);

        // With h = 80 the text size is 32, the text starts at x = 180 and the baseline is 52.
        temp = h * 0.4;
        textS = (int) temp;
        temp = h * 2.25;
        textX = (int) temp;
        temp = h * 0.65;
        textY = (int) temp;
        textPaint.setTextSize(textS);
    }

    @Override
    protected void OnChangeStateView() {

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        // The pressed state is a darker teal than the released state's light cyan; the text is
        // dark, at alpha 200.
        paintMain.setARGB(255, 0, 150, 150);
        canvas.drawRect(rectView, paintMain);
        if (drawable != null) {
            drawable.setBounds(rectImage);
            drawable.draw(canvas);
        }
        // The check mark is drawn only while the row is active.
        if (drawCheck != null && isActive == true) {
            drawCheck.setBounds(rectCheck);
            drawCheck.draw(canvas);
        }
        textPaint.setARGB(200, 0, 0, 0);
        canvas.drawText(title, textX, textY, textPaint);
        // The separator is drawn along y = 0, the row's top edge.
        if (position != 0) {
            canvas.drawLine(0, 0, widthView, 0, paintLine);
        }
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        paintMain.setARGB(255, 178, 235, 242);
        canvas.drawRect(rectView, paintMain);
        if (drawable != null) {
            drawable.setBounds(rectImage);
            drawable.draw(canvas);
        }
        if (drawCheck != null && isActive == true) {
            drawCheck.setBounds(rectCheck);
            drawCheck.draw(canvas);
        }
        textPaint.setARGB(200, 0, 0, 0);
        canvas.drawText(title, textX, textY, textPaint);
        if (position != 0) {
            canvas.drawLine(0, 0, widthView, 0, paintLine);
        }

    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        // A special row that is not focused looks the same as the released state.
        if (isSpecial == true) {
            paintMain.setARGB(255, 178, 235, 242);
            canvas.drawRect(rectView, paintMain);
            if (drawable != null) {
                drawable.setBounds(rectImage);
                drawable.draw(canvas);
            }
            if (drawCheck != null && isActive == true) {
                drawCheck.setBounds(rectCheck);
                drawCheck.draw(canvas);
            }
            textPaint.setARGB(200, 0, 0, 0);
            canvas.drawText(title, textX, textY, textPaint);
            if (position != 0) {
                canvas.drawLine(0, 0, widthView, 0, paintLine);
            }
        } else {
            // A normal row that is not focused gets a translucent black background, so whatever
            // lies under the view shows through.
            paintMain.setARGB(200, 0, 0, 0);
            canvas.drawRect(rectView, paintMain);
            if (drawable != null) {
                drawable.setBounds(rectImage);
                drawable.draw(canvas);
            }
            if (drawCheck != null && isActive == true) {
                drawCheck.setBounds(rectCheck);
                drawCheck.draw(canvas);
            }
            // Active rows use yellow text and inactive rows white, so the active row stands out
            // without focus.
            if (isActive == true) {
                textPaint.setARGB(255, 255, 255, 0);
            } else {
                textPaint.setARGB(255, 255, 255, 255);
            }
            canvas.drawText(title, textX, textY, textPaint);
            if (position != 0) {
                canvas.drawLine(0, 0, widthView, 0, paintLine);
            }
        }

    }

    @Override
    protected void OnDrawHoverView(Canvas canvas) {
        // The hover state uses the same pink fill as the other setting views here.
        paintMain.setARGB(255, 255, 205, 210);
        canvas.drawRect(rectView, paintMain);
        if (drawable != null) {
            drawable.setBounds(rectImage);
            drawable.draw(canvas);
        }
        if (drawCheck != null && isActive == true) {
            drawCheck.setBounds(rectCheck);
            drawCheck.draw(canvas);
        }
        textPaint.setARGB(200, 0, 0, 0);
        canvas.drawText(title, textX, textY, textPaint);
        if (position != 0) {
            canvas.drawLine(0, 0, widthView, 0, paintLine);
        }

    }

    /**
     * The drawable may be null, in which case no image is drawn and the slot stays empty.
     */
    public void setDataItem(int position, Drawable drawable, String title) {
        this.drawable = drawable;
        this.position = position;
        this.title = title;
        this.invalidate();
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
        this.invalidate();
    }

    /**
     * Logs every call before storing the flag.
     */
    public void setSpecialItem(boolean b) {
        MyLog.e(TAB, "setSpecialItem : " + b);
        isSpecial = b;
        this.invalidate();
    }
}

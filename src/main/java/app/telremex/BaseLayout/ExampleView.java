/*
 * Test view that fills its whole area with one rectangle whose colour shows the current state:
 * opaque green when entered down, translucent green when entered up, opaque gray when not focused,
 * and nothing in the hover state.
 */
package app.telremex.BaseLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class ExampleView extends BaseView {

    public ExampleView(Context context) {
        super(context);
        initView(context);
    }

    public ExampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ExampleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // rectView follows the size; the colour set here is replaced by every draw hook.
        rectView.set(0, 0, w, h);
        paintMain.setStyle(Paint.Style.FILL);
        paintMain.setColor(Color.GREEN);

    }

    @Override
    protected void OnDrawEnterDown(Canvas canvas) {
        paintMain.setColor(Color.GREEN);
        // setAlpha must follow setColor, because setColor also takes its alpha from Color.GREEN,
        // which is opaque; in the other order the alpha would be lost.
        paintMain.setAlpha(255);
        canvas.drawRect(rectView, paintMain);
    }

    @Override
    protected void OnDrawEnterUp(Canvas canvas) {
        paintMain.setColor(Color.GREEN);
        // Alpha 100 of 255 leaves the green about 39% opaque.
        paintMain.setAlpha(100);
        canvas.drawRect(rectView, paintMain);
    }

    @Override
    protected void OnDrawNotFocus(Canvas canvas) {
        paintMain.setColor(Color.GRAY);
        paintMain.setAlpha(255);
        canvas.drawRect(rectView, paintMain);
    }

    private Rect rectView = new Rect();

    /**
     * Draws nothing in this state.
     */
    @Override
    protected void OnDrawHoverView(Canvas canvas) {

    }

    @Override
    protected void OnChangeStateView() {

    }

    private void initView(Context context) {

    }
}

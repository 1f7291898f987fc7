/*
 * Draws one tile of a settings grid: a translucent background, an icon filling the tile, and an
 * upper-cased label centred in a strip along the bottom. onSizeChanged derives the sizes from the
 * tile size, and onDraw picks the active or inactive icon from isFocusView. Focus and hover
 * recolour the text and background through setFocusPaints, and each change calls invalidate.
 * setData must run before the first draw, because onDraw uses the chosen drawable without a null
 * check.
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
import android.util.DisplayMetrics;
import android.view.View;

public class SettingItemGridView extends View{
    private String TAB="SettingItemView";
    private Context context;
    private TextPaint textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain= new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintBackground= new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable=null;
    Drawable ImageActive,ImageInactive;
    private String textName ="";
    private Rect rectImage =new Rect();
    private Rect rectText =new Rect();
    private int paddingX,paddingY;
    private int textX,textY,textS;
    private Rect rectBackground=new Rect();
    private int position;
    private int widthLayout;
    public boolean isFocusView=false;


    public SettingItemGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }



    public SettingItemGridView(Context context){        super(context);
        initView(context);
    }





    public SettingItemGridView(Context context, AttributeSet attrs){this(context, attrs, 0);
        initView(context);
    }


    private void initView(Context context){
        this.context=context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Height is a fixed share of the screen height and ignores the height spec: a 1080 px tall
        // screen gives 1080 * 9.6 / 45 = 230.4, truncated to 230 px.
        int height = (int) (metrics.heightPixels * 9.6f / 45.0f);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout=w;
        paddingX=(int)(w*0.05);
        paddingY=(int)(h*0.755);
        // Background and image share the same 10 px inset, and the text strip overlaps the bottom
        // quarter of that area.
        rectBackground.set(10, 10, w - 10, h - 10);
        rectImage.set(10, 10, w - 10, h - 10);
        rectText.set(10, (int) (h*0.75) - 10, w - 10, h - 10);
        // For h = 230, h * 0.75 truncates to 172, the strip starts at 162, and the text size is
        // (int) 25.3 = 25.
        textS=(int)(h*0.11);
        // baseline centred in the text strip below the image
        textY=(int)((((int) (h*0.75) - 10)+(h-(int) (h*0.75))/2)+textS*0.5);
        paintMain.setStyle(Paint.Style.FILL);
        paintMain.setColor(Color.WHITE);
        paintMain.setAlpha(76);
        paintBackground.setStyle(Paint.Style.FILL);
        // Re-applies the colours for the current focus state after a resize.
        setFocusPaints(isFocusView);
    }


    public void setData(int pos,String t,Drawable drawableActive,Drawable drawableInactive){
        ImageActive=drawableActive;
        ImageInactive=drawableInactive;
        // t must not be null, since toUpperCase is called on it; onDraw chooses between the two
        // drawables later.
        textName = t.toUpperCase();
        position=pos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(textS);
        float widthImage=widthLayout*0.5f;
        float widthText=textPaint.measureText(textName);
        // Centres the label horizontally as half the tile width minus half the text width; a 400
        // px tile and 120 px text give 200 - 60 = 140. This local shadows the textX field.
        float textX=(widthText*0.5f-widthImage)*-1;
        canvas.drawRect(rectBackground, paintBackground);
        canvas.drawRect(rectText, paintMain);
        canvas.drawText(textName,textX,textY,textPaint);
        if(isFocusView){
            drawable=ImageActive;
        }else {
            drawable=ImageInactive;
        }
        // The icon is drawn last, over the background, strip and label, and the drawable chosen
        // here must have been passed to setData.
        drawable.setBounds(rectImage);
        drawable.draw(canvas);

    }


    /**
     * Returns text unchanged when it fits maxWidth. Otherwise it adds characters while the prefix
     * plus the next character plus an ellipsis measures narrower than maxWidth, stops at the first
     * that does not fit, and appends the ellipsis. Null gives an empty string.
     */
    private String cutText(float textSize, float maxWidth, String text){

        if(text==null)return "";
        Paint textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        if(textPaint.measureText(text)>maxWidth){
            StringBuffer stringBuffer=new StringBuffer("");
            for(int i=0;i<text.length();i++){
                if(textPaint.measureText("" + stringBuffer.toString()+text.charAt(i) + "...")<maxWidth) {
                    stringBuffer.append(text.charAt(i));
                }else {
                    break;
                }
            }
            return stringBuffer.append("...").toString();
        }else {
            return text;
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Focus state is encoded in the paints as well as in isFocusView; layout, clearFocus and
        // setHoverView take the same colour pairs from setFocusPaints.
        setFocusPaints(focusable);
        isFocusView=focusable;
        invalidate();
    }

    /** The text and background colours of a focused or an unfocused item. */
    private void setFocusPaints(boolean focus) {
        if(focus){
            textPaint.setColor(Color.YELLOW);
            paintBackground.setARGB(127, 0, 188, 212);
        }else {
            textPaint.setARGB(255, 255, 255, 255);
            paintBackground.setARGB(127, 255, 255, 255);
        }
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        isFocusView=false;
        setFocusPaints(false);
        invalidate();
    }

    /**
     * Hover changes only the text colour; ending hover restores both paints from isFocusView.
     */
    public void setHoverView(boolean isHoverView){
        if(isHoverView){
            textPaint.setARGB(255, 255, 205, 210);
        }else {
            setFocusPaints(isFocusView);
        }
        invalidate();
    }

    public int getPosition(){
        return position;
    }


    @Override
    public View findFocus() {
        return this;
    }
}

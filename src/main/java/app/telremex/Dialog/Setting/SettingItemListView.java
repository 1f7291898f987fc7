/*
 * Draws one row of a settings list: an optional check mark, an icon, a label and a one-pixel
 * divider along the bottom edge. Positions scale from a 790 by 65 design layout and are fixed in
 * onSizeChanged. onDraw sets the text colour by priority: hover or focus first, then selection. It
 * also chooses a typeface by comparing the label with two string resources. The focus, hover and
 * selection setters redraw only when their flag changes. setData must supply an icon before the
 * first draw.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class SettingItemListView extends View{
    private String TAB="SettingItemListView";
    private Context context;
    private Typeface tfRoboto,tfMeli;
    private Paint mainPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain= new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawableImage =null;
    private String textName ="";
    private Rect rectImage =new Rect();
    private Rect rectText =new Rect();
    private Rect rectCheck =new Rect();
    private Drawable drawCheck=null;
    private int paddingX,paddingY;
    private int textX,textY,textS;
    private int position;
    private int widthLayout,heightLayout;
    private int color0=Color.argb(127,255,255,255);
    public boolean isFocusView=false,isHoverView=false;
    private boolean iSelectView=false;
    public SettingItemListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }



    public SettingItemListView(Context context){        super(context);
        initView(context);
    }

    public SettingItemListView(Context context, AttributeSet attrs){this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context){
        this.context=context;
        // Loaded once per view and drawn only while the row is selected.
        drawCheck=context.getResources().getDrawable(R.drawable.icon_song_check);
      }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The size part of the width spec, without its mode bits, is the measured width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is a fixed share of the screen height: 1080 * 3.85 / 45 = 92.4, truncated to 92
        // px.
        int height = (int) (metrics.heightPixels * 3.85f / 45.0f);
        // UNSPECIFIED mode is zero, so the packed value passed here equals the plain height
        // whenever the height fits the size bits.
        setMeasuredDimension(width, MeasureSpec
                .makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        // Both typefaces are reloaded from assets on every measure pass, and only the label match
        // in onDraw uses them.
        tfRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-BlackItalic.ttf");
        tfMeli = Typeface.createFromAsset(context.getAssets(), "fonts/ROBOTOBLACK_new.ttf");
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout=w;
        heightLayout=h;


        // The check box is a square centred at x = w*30/790, y = h*34/65, with half-size h*18/65;
        // for w = 790 and h = 65 it is (12, 16, 48, 52).
        rectCheck.set((w*30/790)-(h*18/65),
                (h*34/65)-(h*18/65),
                (w*30/790)+(h*18/65),
                (h*34/65)+(h*18/65));

        // The icon square is centred w*40/790 right of the check box's right edge, with half-size
        // h*25/65; the same sizes give (63, 9, 113, 59).
        rectImage.set(rectCheck.right + (w * 40 / 790)-(h*25/65), (h*34/65)-(h*25/65),
                rectCheck.right + (w*40/790)+(h*25/65), (h*34/65)+(h*25/65));

        textS=(int)(heightLayout*0.5);
        // The label starts w*20/790 past the icon, at 113 + 20 = 133 in the example.
        textX=rectImage.right+(w*20/790);
        // For h = 65, textS is 32 and the integer half-height 32 gives a baseline of 32 + 16 - 5 =
        // 43.
        textY=(int)(heightLayout/2+textS*0.5-5);
        textPaint.setTextSize(textS);
        mainPaint.setStyle(Paint.Style.FILL);
        // Translucent white, used only for the divider.
        mainPaint.setColor(color0);
    }

    public void setData(int pos,String t,Drawable imagePlaylist,boolean isSelect){
        this.drawableImage =imagePlaylist;
        iSelectView=isSelect;
        textName =t;
        position=pos;
        invalidate();
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Hover or focus outranks selection, so a focused row that is also selected shows black
        // text, not yellow.
        if ((isHoverView == true) || (isFocusView == true)) {
            textPaint.setColor(Color.BLACK);
        } else if (iSelectView == true) {
            textPaint.setColor(Color.YELLOW);
        } else {
            textPaint.setColor(Color.WHITE);
        }
        if(iSelectView==true){
            drawCheck.setBounds(rectCheck);
            drawCheck.draw(canvas);
        }

        // The typeface is switched only for these two labels; any other row uses the default
        // typeface.
        if (textName.equals(getResources().getString(R.string.setting_font_on))) {
            textPaint.setTypeface(tfMeli);
        }
        else if (textName.equals(getResources().getString(R.string.setting_font_off))) {
            textPaint.setTypeface(tfRoboto);
        } else {
            // Null resets the paint to the default typeface and clears a font left over from an
            // earlier label.
            textPaint.setTypeface(null);
        }

        canvas.drawText(textName, textX, textY, textPaint);
        drawableImage.setBounds(rectImage);
        drawableImage.draw(canvas);
        // The divider fills only the last pixel row of the view.
        canvas.drawRect(0,heightLayout-1,widthLayout,heightLayout,mainPaint);
    }

    /**
     * Shortens text with a trailing ellipsis when it is wider than maxWidth, keeping characters
     * while the prefix plus ellipsis stays narrower; null gives an empty string.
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
        // Redraws only on a real change; onDraw reads the flag to pick black text.
        if(isFocusView!=focusable){
            isFocusView=focusable;
            invalidate();
        }

    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        if(isFocusView){
            isFocusView=false;
            invalidate();
        }
    }

    public void setHoverView(boolean ishoverview){
        if(isHoverView!=ishoverview){
            isHoverView=ishoverview;
            invalidate();
        }
    }
    public void setSelectView(boolean isSelect){
        // Logs the old and new selection before comparing them.
        MyLog.d(TAB, "=setSelectView=iSelectView=" + iSelectView + "=iselect=" + isSelect);
        if(iSelectView!=isSelect){
            iSelectView=isSelect;
            invalidate();
        }
    }

    public int getPosition(){
        return position;
    }


    @Override
    public View findFocus() {
        return this;
    }
}

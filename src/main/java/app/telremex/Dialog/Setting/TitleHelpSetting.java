/*
 * Draws a help bar: an opaque background with up to four icon-and-text hints at fixed fractions of
 * the width. setHelp fills one slot and enables it, setK recomputes the shared sizes on every
 * resize, and onDraw paints only the enabled slots. onDraw uses a slot's icon and text without
 * null checks, so each enabled index needs both from setHelp.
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
import android.view.View;

public class TitleHelpSetting extends View{
    private Context context;

    private Drawable drawIcon1,drawIcon2,drawIcon3,drawIcon4;
    private TextPaint mainText=new TextPaint(Paint.ANTI_ALIAS_FLAG),textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mainPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private int widthLayout,heightLayout;
    private int padding;
    private Rect rectImage1=new Rect(),rectImage2=new Rect(),rectImage3=new Rect(),rectImage4=new Rect();
    private float textSize,textBaseline;
    private int icon1Left,icon1Width,icon1Top,icon1Height;
    private int icon2Left,icon3Left,icon4Left;
    private int color0=Color.argb(255,0,96,100);
    private int color1=Color.argb(255,255,255,255);
    private String str1,str2,str3,str4;
    private boolean enable1=false,enable2=false,enable3=false,enable4=false;


    public TitleHelpSetting(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }



    public TitleHelpSetting(Context context){        super(context);
        initView(context);
    }





    public TitleHelpSetting(Context context, AttributeSet attrs){this(context, attrs, 0);
        initView(context);
    }


    private void initView(Context context){
        this.context=context;
        mainText.setStyle(Paint.Style.FILL);
        mainText.setTypeface(Typeface.DEFAULT_BOLD);
        // White bold text for all four hints; setK later changes only its size.
        mainText.setColor(color1);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the default measurement; the bar imposes no size of its own.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }
    private void setK(int w,int h){
        widthLayout=w;
        heightLayout=h;
        // For w = 1000 and h = 50: text size 25, baseline about 33.3, icon 60 by 43 at x = 70, top
        // (50 - 43) / 2 = 3.
        textSize=h*0.5f;
        textBaseline=0.6666667f*h;
        icon1Width=(int)(w*0.06f);
        icon1Height=(int)(h*0.86f);
        icon1Left=(int)(w*0.07f);
        icon1Top=(h-icon1Height)/2;
        // text starts right after the icon plus a small gap
        padding=(int)(w*0.012+icon1Width);
        rectImage1.set(icon1Left, icon1Top, icon1Left + icon1Width, icon1Top + icon1Height);
        // All four icons share icon1's width, height and top. Only their left edges differ, at 32,
        // 58 and 82 percent of the width. Each label starts padding pixels after its icon's left
        // edge, 72 in the example, so slot one's text is at 142.
        icon2Left=(int)(w*0.32f);
        rectImage2.set(icon2Left, icon1Top, icon2Left + icon1Width, icon1Top + icon1Height);
        icon3Left=(int)(w*0.58f);
        rectImage3.set(icon3Left, icon1Top, icon3Left + icon1Width, icon1Top + icon1Height);
        icon4Left=(int)(w*0.82f);
        rectImage4.set(icon4Left, icon1Top, icon4Left + icon1Width, icon1Top + icon1Height);
        mainText.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(color0);
        // Each pass repaints the whole background before drawing any slot.
        canvas.drawRect(0,0,widthLayout,heightLayout,mainPaint);
        if(enable1){
            drawIcon1.setBounds(rectImage1);
            drawIcon1.draw(canvas);
            canvas.drawText(str1,icon1Left+padding,textBaseline,mainText);
        }
        if(enable2){
            drawIcon2.setBounds(rectImage2);
            drawIcon2.draw(canvas);
            canvas.drawText(str2,icon2Left+padding,textBaseline,mainText);
        }
        if(enable3){
            drawIcon3.setBounds(rectImage3);
            drawIcon3.draw(canvas);
            canvas.drawText(str3,icon3Left+padding,textBaseline,mainText);
        }
        if(enable4){
            drawIcon4.setBounds(rectImage4);
            drawIcon4.draw(canvas);
            canvas.drawText(str4,icon4Left+padding,textBaseline,mainText);
        }
    }

    /**
     * Index 1 to 4 selects a slot; any other index changes nothing but still redraws. Once
     * enabled, a slot stays enabled, and a later call with the same index replaces its icon and
     * text.
     */
    public void setHelp(int index,Drawable icon,String help){
        if(index==1){
            enable1=true;
            drawIcon1=icon;
            str1=help;
        }else {
            if(index==2){
                enable2=true;
                drawIcon2=icon;
                str2=help;
            }else {
                if(index==3){
                    enable3=true;
                    drawIcon3=icon;
                    str3=help;
                }else {
                    if(index==4){
                        enable4=true;
                        drawIcon4=icon;
                        str4=help;
                    }
                }
            }
        }
        this.invalidate();
    }

}

/*
 * Draws a vertical, touch-driven level slider and handles its input. onSizeChanged lays out every
 * rectangle as fractions of the view size. setType loads the title and the min, max and step count
 * for one of four slider kinds. onDraw paints the value box, tick scale, slide bar, fill, thumb
 * and title button, and decides from the playing song and the network flag whether kinds other
 * than Volume are blocked. onTouchEvent moves the thumb while a finger is down; on release it
 * snaps the thumb to the nearest level and reports a changed level, or reports a click when the
 * press began on the title button. The level is kept as an index from 0 to rangeValue, and the
 * number shown adds minValue to it.
 */
package app.portrait.ControlSetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;

import vn.com.telremex.cloudkaraoke.R;

public class ControlBtnSlider extends View{
	private String TAG = ControlBtnSlider.class.getSimpleName();
	
	/**
	 * Last size reported to onSizeChanged; onDraw scales label offsets from it and onTouchEvent
	 * uses the width for the title tap zone.
	 */
	private int widthLayout, heightLayout;
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Typeface tfBold;
	
	private OnControlBtnSliderListener listener;
	/**
	 * textSTitle and textYTitle size and place the title and the scale labels; textS and textY
	 * size and place the number inside the top box.
	 */
	private float textSTitle, textYTitle, textS, textY, textX;
	/**
	 * drawBG_Volume_Icon (the thumb) and drawBG_Slide are loaded once in initView; the others are
	 * reloaded in onDraw to match flagBlock and btnType.
	 */
	private Drawable drawBG_Volume, drawBgTitle, drawBG_Volume_Icon, drawBG_Slide, drawBG_Fill, drawTick;
	private String title = "";
	/**
	 * Committed level as an index from 0 to rangeValue; the number shown is levelValue * rangeStep
	 * + minValue.
	 */
	private int levelValue = 0;
	/**
	 * All rectangles are set in onSizeChanged; the thumb and fill rectangles are also moved by
	 * touch and by valueToRect, and rectVolume is the track the thumb centre maps onto.
	 */
	private Rect rectBG_Volume = new Rect(), rectBG_Slide = new Rect(), rectTick = new Rect();
	private Rect rectVolume = new Rect(), rectVolume_Icon = new Rect(), rectVolume_Fill = new Rect(); //Thanh kéo;
	private Rect rectBtnTitle = new Rect(); // Nút Title
	
	/**
	 * Pixels per level: the rectVolume height divided by rangeValue, recomputed whenever either of
	 * them changes.
	 */
	private float spaceTick = 0; 
	
	/**
	 * Level the thumb is drawn at while idle; positionToValue writes it on release and
	 * setLevelValue writes it on outside updates. A negative value hides both the thumb and the
	 * fill.
	 */
	private int tempValue = 0;
	/**
	 * True from ACTION_DOWN until UP or CANCEL; while it is set, onDraw leaves the thumb where the
	 * finger put it and setLevelValue does nothing.
	 */
	private boolean flagMove = false;
	/**
	 * Set when a press starts at or below the title button top, so that a release there counts as
	 * a click rather than a level change.
	 */
	private boolean flagClickDefault = false;
	/**
	 * Stays -1 until setType is called; it is compared against the
	 * MyApplication.typeBtnSliderSetting constants.
	 */
	private int btnType = -1;
	
	private int minValue = 0, maxValue = 0, rangeValue = 0;
	/**
	 * Private and never reassigned, so the number shown is simply levelValue + minValue.
	 */
	private int rangeStep = 1;
	
	/**
	 * OnControlBtnSliderClick fires on a completed tap in the title area; OnControlBtnSliderChange
	 * receives the new level index, not the offset value returned by getLevelValue.
	 */
	public interface OnControlBtnSliderListener{
		public void OnControlBtnSliderClick();
		public void OnControlBtnSliderChange(int value);
	}
	
	public void setOnControlBtnSliderListener(OnControlBtnSliderListener listener){
		this.listener = listener;
	}
	
       public ControlBtnSlider(Context context) {
            super(context);
            initView(context);
       }

       public ControlBtnSlider(Context context, AttributeSet attrs) {
            // The three-argument constructor already calls initView, so on this path the font and
            // drawables are loaded a second time.
            this(context, attrs, 0);
            initView(context);
       }

       public ControlBtnSlider(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView(context);
       }
       /**
        * Loads the bold font and the two drawables that do not depend on the blocked state; every
        * label is drawn with this fill-style TextPaint.
        */
       private void initView(Context context){
    	   tfBold = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Bold.ttf");
    	   
    	   drawBG_Volume_Icon = getResources().getDrawable(R.drawable.portrait_volume_icon);
    	   drawBG_Slide = getResources().getDrawable(R.drawable.bg_line_melody);
    	   
    	   textPaint.setStyle(Paint.Style.FILL);
    	   textPaint.setTypeface(tfBold);
       }
       
       /**
        * Scales a 430 by 1030 grid to the real size, centred on half the width. For w=430 and
        * h=1030 the value box is (123,30)-(307,130), the slide bar spans x 200-230 and y 160-860,
        * the tick image is (128,155)-(173,860), the track covers y 175-845, the title button is
        * (65,895)-(365,1015) and the thumb is an 80 px square at y 50-130.
        */
       @Override
       protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	   super.onSizeChanged(w, h, oldw, oldh);
    	   widthLayout = w;
    	   heightLayout = h;
    	   int tempWidth = (int) (widthLayout * 0.5);
    	   int width = 0; 
    	   int height = 0; 
    	   
    	   //Hình nền tổng
    	   height = h * 50/1030;
    	   
    	   // The box half-width keeps a 65:35 ratio to its half-height, and integer math
    	   // truncates, e.g. 50*65/35 = 92.
    	   width = height * 65/35;
    	   
    	   rectBG_Volume.set(tempWidth - width, h * 80/1030 - height,  tempWidth + width, h * 80/1030  + height);
    	   // The number text is three quarters of the box height, and its baseline sits 44% down
    	   // plus half the text size, e.g. 30 + 44 + 37.5 = 111.5.
    	   textS = (rectBG_Volume.height() * 3) / 4;
    	   textY = rectBG_Volume.top + rectBG_Volume.height() * 0.44f + textS/2;
    	   
    	   width = w * 15 / 430;
    	   rectBG_Slide.set(tempWidth - width, h * 160/1030,  tempWidth + width, h * 860/1030 );
    	   
    	   // Tick scale sits to the left of the slide bar
    	   int tickRight = (int) (widthLayout * 0.5 - width * 2.8);
    	   // width is reused for the tick image here, so tickRight has to be computed first from
    	   // the slide bar half-width, e.g. 215 - 15*2.8 = 173.
    	   width = w * 45 / 430;
    	   height = h * 155/1030;
    	   rectTick.set(tickRight - width, height, tickRight, h * 860/1030 );
    	   MyLog.d(TAG, "=mw=" + width + "=mRight=" + rectTick.right + "=mLeft=" + rectTick.left);
    	   
    	   rectVolume.set(rectTick.left, h * 175/1030, rectTick.right, h * 845 / 1030);
    	   // If setType has not run yet, rangeValue is 0 and the float division gives Infinity;
    	   // getRangeValue recomputes spaceTick, so layout and setType can happen in either order.
    	   spaceTick = (float)rectVolume.height()/rangeValue;
    	   
    	   height = h * 60/1030;
    	   width = h * 150/1030;
    	   rectBtnTitle.set(tempWidth - width, h * 955/1030 - height , tempWidth + width,h * 955/1030  + height);
    	   
    	   //Vị trí test in tiêu đề
    	   textSTitle = textS * 0.8f;
    	   // Adding a third of the text size to the button centre lowers the baseline so the title
    	   // sits roughly centred, e.g. 955 + 20 = 975.
    	   textYTitle = rectBtnTitle.centerY() + textSTitle /3;
    	   
    	   //Nút trượt
    	   height = h * 40/1030;
    	   // Starting thumb position before any level is applied; later changes move it only
    	   // vertically, and its x stays centred on the bar.
    	   rectVolume_Icon.set(tempWidth - height, h * 90/1030 - height,  tempWidth + height, h * 90/1030  + height);
    	   
    	   //Thanh màu tương ứng 
    	   rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
       }
       
       /**
        * Each frame refreshes flagBlock, picks active or inactive drawables and colour, and draws
        * the type's scale labels, the box, the tick image and the bar, then the fill and thumb,
        * and finally the title and the current number.
        */
       @Override
       protected void onDraw(Canvas canvas) {
       	super.onDraw(canvas);
       	
       	try{
       		// For every type except Volume, flagBlock is recomputed on each draw and overrides
       		// setFlagBlock: it is blocked with no playing song; online, blocked unless the song is
       		// a special offline case; offline, blocked for real YouTube songs and for the VIDEO,
       		// MP3 and SINGER media types.
       		if(btnType != MyApplication.typeBtnSliderSetting.Volume){
       			if(MainActivity.playingSong != null){
       				Song playingSong = MainActivity.playingSong;
       				if(MyApplication.flagNet){
       					if(playingSong.isSpecialCaseOffline()){
           					flagBlock = false;
           				}else{
           					flagBlock = true;
           				}
       				}else{
       					if(playingSong.isRealYoutubeSong()){
           					flagBlock = true;
           				}else{
           					flagBlock = false;
           					
           					switch (playingSong.getMediaType()) {
    						case VIDEO:
    							flagBlock = true;
    							break;
    						case MP3:
    						case SINGER:
    							flagBlock = true;
    							break;
    						default:
    							break;
    						}
           				}
       				}
       				
       			}else{
   					flagBlock = true;
   				}
       		}
       	}catch(Exception e){
       		e.printStackTrace();
       	}
       	
       	try{
    	   // Reset on every frame because the end of the previous frame left the size at textS.
    	   textPaint.setTextSize(textSTitle);
    	   if(this.flagBlock){
    		   drawBG_Fill = getResources().getDrawable(R.drawable.line_melody_inact);
        	   drawBgTitle = getResources().getDrawable(R.drawable.btn_melody_inact);
        	   drawBG_Volume = getResources().getDrawable(R.drawable.border_control_inact);
        	   
        	   textPaint.setARGB(255, 102, 102, 102);
    	   }else{
    		   drawBG_Fill = getResources().getDrawable(R.drawable.line_melody_act);
    		   drawBgTitle = getResources().getDrawable(R.drawable.btn_melody_active);
    		   drawBG_Volume = getResources().getDrawable(R.drawable.border_control_normal);
    		   
    		   textPaint.setARGB(255, 255, 78, 0);
    	   }
    	   
    	   // Small offsets scaled from a 480 by 400 grid, e.g. 4 and 12 px for a 430 by 1030 view.
    	   int mTop = heightLayout * 5/400 ;
    	   int mRight = widthLayout * 5/480 ;
    	   
       	if(btnType == MyApplication.typeBtnSliderSetting.Melody){
       		if(this.flagBlock){
       			drawTick = getResources().getDrawable(R.drawable.melody_inact);
       		}else{
       			drawTick = getResources().getDrawable(R.drawable.melody_act);
       		}
       		
       		//Trục tung tọa độ
       		String s = "" + minValue;
   			// x = tick left - text width + mRight right-aligns each label just inside the tick
   			// image's left edge.
   			canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.bottom, textPaint);
   			// Integer division, so an odd rangeValue rounds the midpoint label down.
   			s = "" + rangeValue/2;
       		canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.bottom - rectTick.height()/2+ mTop, textPaint);
       		s = "" + (rangeValue);
       		canvas.drawText(s, rectTick.left - textPaint.measureText(s)+ mRight, rectTick.top + mTop * 3, textPaint);
       	}else if(btnType == MyApplication.typeBtnSliderSetting.Tempo){
       		if(this.flagBlock){
    			drawTick = getResources().getDrawable(R.drawable.tempo_inact);
    		}else{
    			drawTick = getResources().getDrawable(R.drawable.tempo_act);
    		}
       		
       		String s = ""+minValue;
       		canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.bottom, textPaint);
       		// Tempo and Key scales are labelled with 0 in the middle and a signed +maxValue at the
       		// top.
       		s = ""+0;
       		canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.bottom - rectTick.height()/2+ mTop, textPaint);
       		s = "+"+maxValue;
       		canvas.drawText(s, rectTick.left - textPaint.measureText(s)+ mRight, rectTick.top + mTop * 3, textPaint);
       	}else if (btnType == MyApplication.typeBtnSliderSetting.Key){
       		if(this.flagBlock){
    			drawTick = getResources().getDrawable(R.drawable.key_inact);
    		}else{
    			drawTick = getResources().getDrawable(R.drawable.key_active);
    		}
       		
       		String  s = "" + minValue;
   			canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.bottom, textPaint);
   			s = ""+0;
   			canvas.drawText(s, rectTick.left - textPaint.measureText(s)+ mRight, rectTick.bottom - rectTick.height()/2+ mTop, textPaint);
   			s = "+" +maxValue;
   			canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.top + mTop * 3, textPaint);
       	}else if(btnType == MyApplication.typeBtnSliderSetting.Volume){
       		// Volume always uses the active tick and fill drawables, whatever flagBlock is, and
       		// labels its scale in thirds.
       		drawTick = getResources().getDrawable(R.drawable.volume_act);
    		drawBG_Fill = getResources().getDrawable(R.drawable.line_melody_act);
    		
    		String  s = "" + minValue;
    		canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.bottom, textPaint);
    		s = "" + rangeValue/3;
    		canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.bottom - rectTick.height()/3 + mTop, textPaint);
    		// The division happens before the multiply, e.g. rangeValue 100 gives labels 33 and
    		// 66.
    		s = "" + rangeValue/3 * 2;
    		canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.bottom - rectTick.height()/3 * 2 + mTop * 2, textPaint);
    		s = "" + rangeValue;
    		canvas.drawText(s, rectTick.left - textPaint.measureText(s) + mRight, rectTick.top + mTop * 3, textPaint);
       	}
       	
       	drawBG_Volume.setBounds(rectBG_Volume);
       	drawBG_Volume.draw(canvas);
       	
       	// If btnType matches none of the four types, drawTick can still be null here, and the
       	// catch at the end stops the frame at this step without rethrowing.
       	drawTick.setBounds(rectTick);
       	drawTick.draw(canvas);
       	
       	//Vẽ thanh trượt 
       	drawBG_Slide.setBounds(rectBG_Slide);
       	drawBG_Slide.draw(canvas);
       	
       	//Draw icon + background
       	if(!flagMove && !flagClickDefault){
       		if(tempValue > -1){
       			valueToRect(tempValue);
           		// The fill must follow valueToRect because its top edge is the thumb centre just
           		// moved.
           		rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
           		
           		drawBG_Fill.setBounds(rectVolume_Fill);
           		drawBG_Fill.draw(canvas);
           		if(!flagBlock){
           			drawBG_Volume_Icon.setBounds(rectVolume_Icon);
               		drawBG_Volume_Icon.draw(canvas);
           		}
       		}
       	}else{
       		drawBG_Fill.setBounds(rectVolume_Fill);
       		drawBG_Fill.draw(canvas);
       		
       		if (!this.flagBlock){
       			// Replaces the title drawable chosen above, before it is drawn, so the button
       			// looks pressed whenever a drag or a title press is active.
       			drawBgTitle = getResources().getDrawable(R.drawable.btn_melody_hover);
           		
           		drawBG_Volume_Icon.setBounds(rectVolume_Icon);
           		drawBG_Volume_Icon.draw(canvas);
       		}
       		
       	}
       	
       	drawBgTitle.setBounds(rectBtnTitle);
       	drawBgTitle.draw(canvas);
       	
       	//Vẽ chữ và số giá trị
       	// Tiêu đề
       	String t = title.toUpperCase();
       	// rectBG_Volume.centerX() equals the title button's centre, so the title is centred on the
       	// button.
       	canvas.drawText(t, (rectBG_Volume.centerX()) - textPaint.measureText(t)/2, textYTitle, textPaint);
       	
       	// Giá trị
       	String sTmp = "" + (levelValue * rangeStep + minValue);
       	textPaint.setTextSize(textS);
        canvas.drawText(sTmp, (rectBG_Volume.centerX()) - textPaint.measureText(sTmp)/2, textY, textPaint);
       	
       	}catch(Exception ignored){}
           
       }

       /**
        * Blocks touch and selects the inactive drawables; for types other than Volume, onDraw
        * overwrites it on each frame.
        */
       private boolean flagBlock = false;
       /**
        * Returns false while blocked so the gesture is not consumed; otherwise it consumes every
        * event so that the later MOVE and UP events arrive.
        */
       @Override
       public boolean onTouchEvent(MotionEvent event) {
       	if(flagBlock) return false;
       	
       	final int action = event.getAction();
       	float mX = event.getX();
       	float mY = event.getY();

       	switch (action) {
       	case MotionEvent.ACTION_DOWN:
       		flagMove = true;
       		// The horizontal hit zone widens the tick-to-bar span by one value-box width on each
       		// side, e.g. -56 to 414 for 430 by 1030. Inside the track the thumb centre follows the
       		// finger; above it, up to the box top, the thumb snaps to the top; between the track
       		// and the title it snaps to the bottom.
       		if(mX >= rectTick.left - rectBG_Volume.width() && mX <= rectBG_Slide.right + rectBG_Volume.width() && mY >= rectVolume.top && mY <= rectVolume.bottom){
       			//Di chuyển vị trí theo tay tọa độ y
       			rectVolume_Icon.set(rectVolume_Icon.left, (int)(mY - rectVolume_Icon.height()/2), rectVolume_Icon.right, (int)(mY + rectVolume_Icon.height()/2));
       			rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
           		invalidate();
       		}else if(mX >= rectTick.left - rectBG_Volume.width() && mX <= rectBG_Slide.right + rectBG_Volume.width() && mY <= rectVolume.top && mY >= rectBG_Volume.top){
       			//Lên trên cùng
       			rectVolume_Icon.set(rectVolume_Icon.left, rectVolume.top - rectVolume_Icon.height()/2, rectVolume_Icon.right, rectVolume.top + rectVolume_Icon.height()/2);
       			rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
       			
           		invalidate();
       		}else if(mX >= rectTick.left - rectBG_Volume.width() && mX <= rectBG_Slide.right + rectBG_Volume.width() && mY < rectBtnTitle.top && mY >= rectVolume.bottom) {
       			//Xuống cuối cùng
       			rectVolume_Icon.set(rectVolume_Icon.left, rectVolume.bottom - rectVolume_Icon.height()/2, rectVolume_Icon.right, rectVolume.bottom + rectVolume_Icon.height()/2);
       			rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
       			
           		invalidate();
       		}else if(mX >= 0 && mX <= widthLayout && mY >= rectBtnTitle.top){
       			flagClickDefault = true;
               	invalidate();
       		}
           return true;
           
       	case MotionEvent.ACTION_MOVE:
       		flagMove = true;
       		// Only positions inside the track move the thumb; a drag beyond its ends leaves the
       		// thumb at its last position.
       		if(mX >= rectTick.left - rectBG_Volume.width() && mX <= rectBG_Slide.right + rectBG_Volume.width() && mY >= rectVolume.top && mY <= rectVolume.bottom){
       			//Di chuyển vị trí theo tay tọa độ y
       			rectVolume_Icon.set(rectVolume_Icon.left, (int)(mY - rectVolume_Icon.height()/2), rectVolume_Icon.right, (int)(mY + rectVolume_Icon.height()/2));
       			rectVolume_Fill.set(rectBG_Slide.left, rectVolume_Icon.centerY(), rectBG_Slide.right, rectBG_Slide.bottom);
           		invalidate();
       		}
           return true;
           
       	case MotionEvent.ACTION_CANCEL:
       		// Clearing both flags makes the next draw snap the thumb back to tempValue, dropping
       		// the uncommitted drag.
       		flagMove = false;
       		flagClickDefault = false;
       		invalidate();
           return true;
           
       	case MotionEvent.ACTION_UP:
       		flagMove = false;
       		// A click needs the press to have started in the title zone and the release to still
       		// be in it.
       		if(flagClickDefault && mX >= 0 && mX <= widthLayout && mY >= rectBtnTitle.top){
       			flagClickDefault = false;
       			invalidate();
       			if(listener != null){
               		listener.OnControlBtnSliderClick();
               	}
       		}else{
       			flagClickDefault = false;
       			// Subtracting half a spacing makes positionToValue pick the nearest tick, e.g.
       			// with spacing 67 a thumb centre at 700 passes 666.5, which gives level 2.
       			positionToValue(rectVolume_Icon.centerY() - spaceTick/2);
           		
           		//Set position --> Level
               	if(tempValue > -1 && levelValue != tempValue){
               		levelValue = tempValue;
               		invalidate();
               		if(listener != null){
               			listener.OnControlBtnSliderChange(levelValue);
               		}
               	}
       		}
           return true;
       	}
       	
       	return true;
       }
       
       
       /**
        * Takes a level index, not the offset value; it does nothing during a drag and does not
        * notify the listener.
        */
       public void setLevelValue(int status){
       	MyLog.d("", "=setLevelValue=status=" + status + "=levelValue=" + levelValue + "=tmp=" + status);
       	if(levelValue != status && !flagMove){
       		this.tempValue = status;
       		levelValue = status;
       		invalidate();
       	}
       }
       
       /**
        * Returns the offset value, unlike setLevelValue and the change callback, which use the
        * index.
        */
       public int getLevelValue(){
       	return levelValue * rangeStep + minValue;
       }
       
       /**
        * Switching type reloads the title, range and spacing; setting the same type again does
        * nothing.
        */
       public void setType(int type){
       	MyLog.d("", "=setType=type=" + type + "=btnType=" + btnType);
       	if(btnType != type){
       		btnType = type;
       		getRangeValue();

       		invalidate();
       	}
       }
       
       /**
        * For types other than Volume, onDraw replaces this value on the next frame.
        */
       public void setFlagBlock(boolean flagBlock){
       	MyLog.d("", "=setFlagBlock=status=" + flagBlock + "=flagBlock=" + this.flagBlock);
       	if(this.flagBlock != flagBlock){
       		this.flagBlock = flagBlock;
       		invalidate();
       	}
       }
       
       /**
        * Centres the thumb value * spaceTick above the track bottom, e.g. spacing 67 and value 2
        * give y = 845 - 134 = 711.
        */
       private void valueToRect(int value){
       	int y = (int) (rectVolume.bottom - (value * spaceTick));
       	rectVolume_Icon.set(rectVolume_Icon.left, y - rectVolume_Icon.height()/2, rectVolume_Icon.right, y + rectVolume_Icon.height()/2);
       }
       
       /**
        * Band i spans from bottom - (i+1)*spaceTick to bottom - i*spaceTick; here top holds the
        * larger y and bottom the smaller. Bands 0 to rangeValue-1 are tried upward, and any y in
        * none of them, above or below, gives rangeValue. E.g. y 666.5 with bottom 845 and spacing
        * 67 falls in band 2 (644-711).
        */
       private void positionToValue(float y){
    	   float top = rectVolume.bottom;
    	   float bottom = rectVolume.bottom - spaceTick;
    	   
    	   if(y <= top && y >= bottom){
    		   tempValue = 0;
    	   }else{
    		   for (int i = 1; i <  rangeValue; i++) {
    			   top -= spaceTick;
    			   bottom -= spaceTick;
        		   if(y <= top && y >= bottom){
        			   tempValue = i;
        			   return;
        		   }
        		}
    		   tempValue = rangeValue;
    	   }
       }
       
       /**
        * A type matching none of the four branches keeps the previous title and range; spaceTick
        * stays 0 if this runs before layout gives rectVolume a height.
        */
       private void getRangeValue(){
    	   if(btnType == MyApplication.typeBtnSliderSetting.Melody){
    		   title = getResources().getString(R.string.controlSetting_Melody);
    		   rangeValue = MyApplication.RangeMelody;
    		   maxValue = MyApplication.maxRangeMelody;
    		   minValue = MyApplication.minRangeMelody;
    	   }else if(btnType == MyApplication.typeBtnSliderSetting.Tempo){
    		   title = getResources().getString(R.string.controlSetting_Tempo);
    		   rangeValue = MyApplication.RangeTempo;
    		   maxValue = MyApplication.maxRangeTempo;
    		   minValue = MyApplication.minRangeTempo;
    	   }else if(btnType == MyApplication.typeBtnSliderSetting.Key){
    		   title = getResources().getString(R.string.controlSetting_Key);
    		   rangeValue = MyApplication.RangeKey;
    		   maxValue = MyApplication.maxRangeKey;
    		   minValue = MyApplication.minRangeKey;
    	   }else if(btnType == MyApplication.typeBtnSliderSetting.Volume){
    		   title = getResources().getString(R.string.controlSetting_Volume);
    		   rangeValue = MyApplication.RangeVolume;
    		   maxValue = MyApplication.maxRangeVolume;
    		   minValue = MyApplication.minRangeVolume;
    	   }
    	   
    	   spaceTick = (float)rectVolume.height() / rangeValue;
       }
}

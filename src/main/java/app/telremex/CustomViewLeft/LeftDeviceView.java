/*
 * Keeps the geometry and text state for a square device-status panel. On every size change,
 * onSizeChanged derives a central border square, a smaller badge square up and to its right, two
 * icon squares at the left edge, and the text sizes and baselines placed around them. setDevice
 * fills the address fields from a list of TCP listeners: the first gives the main address and
 * interface type, an optional second gives the hotspot address and type. It also stores the
 * password, name and number, then redraws. Hover movement over the central square requests a
 * redraw, unless the application-wide intShowStatus is 0.
 */
package app.telremex.CustomViewLeft;

import Extasys.Network.TCP.Server.Listener.TCPListener;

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

import app.telremex.karaokeMP4SB.MyApplication;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class LeftDeviceView extends View {
	 private String TAB = "LeftDeviceView";
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	
	private Drawable  drawBorderActive;
	private Drawable  drawBorderValueActive;
	private Drawable  drawIconLan;
	private Drawable  drawIconWifi;
	private Drawable  drawIconHotspot;
	
	private float widthLayout;
	private float heightLayout;
	
	
	private float textX;
	private float textX1;
	private float textX2;
	private float textX3;
	
	
	private float textS;
	private float textS1;
	private float textSPass;
	
	private float testY;
	private float testYPass;
	private float textXPass;
	private float textY1;
	private float textY2;
	private float textY3;
	
	
	private String textState_IP = "";
	private String textState_IPHotsport = "";
	private String textState_Pass = "";
	

	private String textNameDevice = "";
	
	/**
	 * -1 stands for "no interface type known". setDevice sets it when the listener list is empty
	 * or the second lookup fails.
	 */
	private int typeState_IP = -1;
	private int typeState_IPHotspot = -1;
	
	
	private String NumDevice = "";
	
	private Rect rectBorder = new Rect();
	private Rect rectIP = new Rect();
	private Rect rectIPHotsport = new Rect();
	
	private Rect rectBorderValue = new Rect();
	
	private int color0 = Color.argb(255, 0, 96, 100);

	
	public LeftDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		 initView(context);
	}
	public LeftDeviceView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
		 initView(context);
	}
	
	public LeftDeviceView(Context context) {
		super(context);
		 initView(context);
	}
	
	private void initView(Context context){
		// Drawables are loaded from resources at construction, before any size is known, so their
		// bounds are not set here.
		drawBorderActive = getResources().getDrawable(R.drawable.boder_vocal_active);
		drawBorderValueActive = getResources().getDrawable(R.drawable.mute_boder_active);
		drawIconLan  = getResources().getDrawable(R.drawable.ip_lan);
		drawIconWifi  = getResources().getDrawable(R.drawable.ip_wifi);
		drawIconHotspot  = getResources().getDrawable(R.drawable.ip_hotspot);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to equal the measured width, so the view is square and the height spec
        // is ignored. A 400-wide slot gives a 400x400 view.
        setMeasuredDimension(widthSize, widthSize);
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	     widthLayout = w;
		 heightLayout = h;
		 // d is the shorter side. Since onMeasure makes the view square, it normally equals w.
		 int d = widthLayout > heightLayout == true ? h  : w;
		 int x;
		 int y;
		 // Worked example for 400x400: d = 400, r = 100, x = 200 and y = 100 + 100 + 5 = 205.
		 // rectBorder therefore spans (100,105)-(300,305).
		 int r = (int)(d * 0.25 );
		 x = w / 2;
		 y = (h/4) + (r) + 5;
		 rectBorder.set(x - r , y - r,x + r , y + r);
		 // The main text baseline sits 1.6 radii below the border centre, 365 in the example. Text
		 // size scales with width, giving 60 for 400.
		 testY = y + r * 1.6f ;
		 textS = widthLayout * 0.15f;
		 
		 // The badge radius reuses r. Its centre moves up 0.8 and right 1.3 half-widths of
		 // rectBorder. For 400 wide this gives r = 48, y = 205 - 80 = 125 and x = 200 + 130 = 330.
		 r = (int)(d * 0.12);
		 y = (int)(y - rectBorder.width() / 2 * 0.8f);
		 x = (int)(x + rectBorder.width() / 2 * 1.3f);
		 textX2 = x - r * 0.35f;
         textY2 = y + r* 0.42f;
		 rectBorderValue.set(x - r , y - r,x + r , y + r);
		 
		 // textY1 lies 5 px above the badge: 125 - 48 - 5 = 72 in the example. textY3 is half of
		 // it (36) and testYPass is twice it (144), so all three follow the badge position.
		 textS1 = widthLayout * 0.1f; 
		 textY1 = y - r - 5;
		 textY3 = textY1 * 0.5f;
		 textSPass = textS * 1.3f;
         testYPass = textY1 * 2;
         
         
         // Icon rectangles are r-by-r squares inset 5 px from the left. Each bottom sits 2 px
         // below its baseline (textY1 or textY3). With d = 400, r = 44 and rectIP spans
         // (5,30)-(49,74).
         r = (int) (d * 0.11) ;
         y = (int) (textY1 - r +2);
         rectIP.set(5, y, 5 + r , y + r);
         rectIPHotsport.set(5, (int) (textY3 - r +2), 5 + r , (int) (textY3 - r +2) + r);
         textX3 = rectIP.right + 3;
         
       
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	}
	
	

	public void setDevice(String _textNameDevice,ArrayList<TCPListener> listListener,String _textState_Pass,String _NumDevice) {
		textState_IPHotsport = "";
		if(listListener.size() == 0){
			textState_IP = "0.0.0.0";;
			typeState_IP = -1;
		}
		else {
			textState_IP = listListener.get(0).getIPAddress().getHostAddress();
			typeState_IP = listListener.get(0).getNetworkInterfaceType();
			// A list with only one listener makes get(1) throw. The catch turns that, and any
			// other failure in the lookup, into an empty hotspot address with type -1.
			try {
				textState_IPHotsport = listListener.get(1).getIPAddress().getHostAddress();
				typeState_IPHotspot = listListener.get(1).getNetworkInterfaceType();
			}
			catch (Exception ex){
				textState_IPHotsport = "";
				typeState_IPHotspot = -1;
			}
		}

		textState_Pass = _textState_Pass;
		textNameDevice = _textNameDevice;
		NumDevice = _NumDevice;
		// A single redraw is requested after all fields are updated.
		invalidate();
	}

	public void setNumDevice(String _NumDevice) {

		if (NumDevice != _NumDevice) {
			NumDevice = _NumDevice;
			invalidate();
		}

	}

	public String getNumDevice() {
		return NumDevice;
	}

    /**
     * Returns an empty string for null or empty text. Returns the text unchanged when lenght is 0
     * or the text fits in lenght pixels at textSize. Otherwise the text is shortened character by
     * character.
     */
    private  String cutText(float textSize,float lenght,String text){
        if (text == null || text.equals(""))
            return "";
        if (lenght == 0)
            return text;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        if (paint.measureText(text) > lenght){
            String[] list = text.split(" ");
            if (list != null && list.length > 1){
                return cutTextChar(textSize,lenght,text,paint);
            }
            else
                return cutTextChar(textSize,lenght,text,paint);
        }
        else
            return  text;
    }

    /**
     * Appends characters while prefix + next character + "..." still measures under lenght, then
     * appends the ellipsis. If not even one character fits, the result is just "...".
     */
    private  String cutTextChar(float textSize,float lenght,String text,Paint paint){
        StringBuffer str = new StringBuffer("");
        int i = 0;
        while (i <  text.length() && paint.measureText(str.toString() + text.charAt(i) + "...") < lenght){
            str.append(text.charAt(i));
            i++;
        }
        str.append("...");
        return str.toString();
    }

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		final int action = event.getAction();
		// When intShowStatus is 0, every generic motion event is consumed without any hover
		// handling.
		if(MyApplication.intShowStatus == 0)return true;
		switch (action) {

		case MotionEvent.ACTION_HOVER_MOVE:
		// Hover enter or move inside rectBorder (edges inclusive) requests a redraw. The case then
		// falls through to default, which only breaks.
		case MotionEvent.ACTION_HOVER_ENTER: {
			final float x = event.getX();
			final float y = event.getY();
				if ( (x >= rectBorder.left  && x <= rectBorder.right ) && ( y >= rectBorder.top && y <= rectBorder.bottom)) {
					invalidate();
				}
		}
		default: {
			break;
		}
		}
		// Returning true for every event means generic motion events never reach parent views.
		return true;
	}
	
	
	
}

/*
 * Shows how to reach the device: one or two IP addresses with network-type icons, followed by
 * labelled password and device-count values, all centred on one text line with a QR code below.
 * setDevice stores the addresses and texts, publishes the primary address to
 * MyApplication.IPDisplay, rebuilds the QR bitmap and invalidates. onSizeChanged lays out the icon
 * and QR squares that onDraw then fills. The QR content comes from the active hotspot's
 * configuration when it can be read, otherwise from the primary address, in each case joined with
 * MainActivity.mDevice.connectPass by "@&@".
 */
package app.zalsalio.info;

import Extasys.Network.TCP.Server.Listener.TCPListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telremex.network.WifiStatusManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitDeviceView extends View{

	private String TAB = "PortraitDeviceView";
	private TextPaint 			textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint 				mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String 				textState_IP = "", textState_IPHotsport = "", textState_Pass = "", textNameDevice = "";
	/**
	 * Network type codes from TCPListener: onDraw shows 2 as the LAN icon, 1 as the hotspot icon
	 * and anything else, including -1 for no address, as the Wi-Fi icon.
	 */
	private int					typeState_IP = -1, typeState_IPHotspot = -1;
	private String 				strInfo1, strInfo2, NumDevice = "";
	private Rect 				rectQR = new Rect();
	private Rect 				rectIcon = new Rect(), rectDraw = new Rect();
	private Drawable			drawIconLan, drawIconWifi, drawIconHotspot;
	private Drawable			drawable;
	private float 				textS1, textS, textX, textX1, textX2, textX3, textY1, textY2, textY3, textXPass, textSPass;
	private float				testY, testYPass;
	private float				space;
	private int 				widthLayout, heightLayout;
	/**
	 * Null when no usable QR content was found; onDraw then draws no QR.
	 */
	private Bitmap 				bmpQR;
	private Typeface 			tf;
	private int color0 = Color.argb(255, 0, 96, 100);

	private Context context;

	public PortraitDeviceView(Context context) {
		super(context);
		initView(context);
		}
	public PortraitDeviceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
		}
	public PortraitDeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		}
	private void initView(Context context) {
		drawIconLan = getResources().getDrawable(R.drawable.portrait_ip_lan);
		drawIconWifi = getResources().getDrawable(R.drawable.portrait_ip_wifi);
		drawIconHotspot = getResources().getDrawable(R.drawable.portrait_ip_hotspot);
		strInfo1 = getResources().getString(R.string.por_info_1);
		strInfo2 = getResources().getString(R.string.por_info_2);
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/ROBOTOBLACK.ttf");
		this.context = context;
		}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		widthLayout = w;
		heightLayout = h;
		
		// Layout is driven by sizeIcon, a fifth of the height, which is clamped to the width for
		// very narrow views; tmpY is taken before the clamp. E.g. w=480, h=500 gives sizeIcon=100,
		// rectIcon from 215,13 to 265,63, textS=40 and textY1 of about 53.
		int sizeIcon = h / 5;
		int tmpY = (int) (sizeIcon * 0.38);
		int tmpX = w / 2;
		if (w <= sizeIcon) sizeIcon = w;
		int tmpRadius = (int) (sizeIcon * 0.25);
		rectIcon.set(tmpX - tmpRadius, tmpY - tmpRadius, tmpX + tmpRadius, tmpY + tmpRadius);
		textS = sizeIcon * 0.4f;
		textY1 = (sizeIcon * 0.33f) + (textS / 2);
		// The QR half-side is 30% of the shorter side, and its centre sits one text height plus
		// that half-side below the baseline, so its top lies below the text line; with w=480,
		// h=500 this gives 144 and a rect from 96,93 to 384,381.
		int tmp = (w > heightLayout)?heightLayout:w;
		tmpRadius = (int) (tmp * 0.30);
		tmpY = (int) (textY1 + textS + tmpRadius);
		rectQR.set(tmpX - tmpRadius, tmpY - tmpRadius, tmpX + tmpRadius, tmpY + tmpRadius);
		}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(tf);
		
		textPaint.setTextSize(textS);
		// The label group is measured here only to find the total line width for centring; the
		// items themselves are drawn one by one below.
		String text = strInfo1 + " " + textState_Pass;
		text += "    " + strInfo2 + " " + NumDevice;
		float textWidth2 = textPaint.measureText(text);
		// Scales with the width: 3 px at 480 px wide; gaps between groups are four times this.
		space = widthLayout*3f/480;//space between icon and text
		//Draw dynamic text and icon
		float textWidth3;
		if(!textState_IP.equals("") && !textState_IP.equals("0.0.0.0") && !textState_IPHotsport.equals("")){
			MyLog.e(TAB, "DRAW 1");
			//~~ Draw 2 IP and QR
			//Draw Icon + text
			textWidth3 = rectIcon.width() + space + textPaint.measureText(textState_IP) 
							+ space*4 + rectIcon.width() + space + textPaint.measureText(textState_IPHotsport) + textWidth2;
			// Starts the line so its measured total width is centred, e.g. with widthLayout=480
			// and textWidth3=300 the first icon starts at x=90.
			float tmpXIcon = widthLayout/2 - textWidth3/2;
			drawable = drawIconWifi;
			// Net effect of these checks: 2 picks LAN, 1 picks hotspot, and any other code keeps
			// the Wi-Fi icon.
			if(typeState_IP == 2) drawable = drawIconLan;
			if(typeState_IP == 1) drawable = drawIconHotspot;
			else if(typeState_IP == -1);
			else if(typeState_IP == 0) drawable = drawIconWifi;
			rectDraw.set((int)tmpXIcon, rectIcon.top, (int)tmpXIcon + rectIcon.width(), rectIcon.bottom);
			drawable.setBounds(rectDraw);
			drawable.draw(canvas);
			textX = tmpXIcon + rectIcon.width();
			textPaint.setColor(Color.WHITE);
			canvas.drawText(textState_IP, textX + space, textY1, textPaint);//Text IP
			//Draw Icon + text Hotspot
			textX1 = textX + space + textPaint.measureText(textState_IP) + space*4;
			if(typeState_IPHotspot == 2) drawable = drawIconLan;
			else if(typeState_IPHotspot == 1) drawable = drawIconHotspot;
			else drawable = drawIconWifi;
			rectDraw.set((int)textX1, rectIcon.top, (int)textX1 + rectIcon.width(), rectIcon.bottom);
			drawable.setBounds(rectDraw);
			drawable.draw(canvas);
			textX = textX1 + rectIcon.width();
			textPaint.setColor(Color.WHITE);
			canvas.drawText(textState_IPHotsport, textX + space, textY1, textPaint);//Text IP Hotspot
			//Draw static text
			textX = textX + space + textPaint.measureText(textState_IPHotsport) + space*4;
			// Labels are yellow and values white.
			textPaint.setColor(Color.YELLOW);
			// Each label and value is drawn at the running x, and x then advances by its measured
			// width, so textPaint must keep size textS for the whole line.
			canvas.drawText(strInfo1, textX, textY1, textPaint);
			textPaint.setColor(Color.WHITE);
			textX += textPaint.measureText(strInfo1);
			canvas.drawText(textState_Pass, textX, textY1, textPaint);
			textPaint.setColor(Color.YELLOW);
			textX += textPaint.measureText(textState_Pass) + space*4;
			canvas.drawText(strInfo2, textX, textY1, textPaint);
			textX = textX + textPaint.measureText(strInfo2);
			textPaint.setColor(Color.WHITE);
			canvas.drawText(NumDevice, textX, textY1, textPaint);
			
		}else if(!textState_IP.equals("") && !textState_IP.equals("0.0.0.0")){
			MyLog.e(TAB, "DRAW 2");
			textWidth3 = rectIcon.width() + space + textPaint.measureText(textState_IP) + space*4 + textWidth2;
			float tmpXIcon = widthLayout/2 - textWidth3/2;
			drawable = drawIconWifi;
			if(typeState_IP == 2) drawable = drawIconLan;
			if(typeState_IP == 1) drawable = drawIconHotspot;
			else if(typeState_IP == -1);
			else if(typeState_IP == 0) drawable = drawIconWifi;
			rectDraw.set((int)tmpXIcon, rectIcon.top, (int)tmpXIcon + rectIcon.width(), rectIcon.bottom);
			drawable.setBounds(rectDraw);
			drawable.draw(canvas);
			textX = tmpXIcon + rectIcon.width();
			textPaint.setColor(Color.WHITE);
			canvas.drawText(textState_IP, textX + space, textY1, textPaint);//Text IP
			//Draw static text
			textX = textX + space + textPaint.measureText(textState_IP) + space*4;
			textPaint.setColor(Color.YELLOW);
			canvas.drawText(strInfo1, textX, textY1, textPaint);
			textPaint.setColor(Color.WHITE);
			textX += textPaint.measureText(strInfo1);
			canvas.drawText(textState_Pass, textX, textY1, textPaint);
			textPaint.setColor(Color.YELLOW);
			textX += textPaint.measureText(textState_Pass) + space*4;
			canvas.drawText(strInfo2, textX, textY1, textPaint);
			textX = textX + textPaint.measureText(strInfo2);
			textPaint.setColor(Color.WHITE);
			canvas.drawText(NumDevice, textX, textY1, textPaint);
		}else {
			//Draw Icon + text
			MyLog.e(TAB, "DRAW 3");
			// Also reached when no address is available at all; then only an icon and the labels
			// are visible, and the line is centred around them.
			textWidth3 = rectIcon.width() + space + textPaint.measureText(textState_IPHotsport) + space*4 + textWidth2;
			float tmpXIcon = widthLayout/2 - textWidth3/2;
			if(typeState_IPHotspot == 2) drawable = drawIconLan;
			else if(typeState_IPHotspot == 1) drawable = drawIconHotspot;
			else drawable = drawIconWifi;
			rectDraw.set((int)tmpXIcon, rectIcon.top, (int)tmpXIcon + rectIcon.width(), rectIcon.bottom);
			drawable.setBounds(rectDraw);
			drawable.draw(canvas);
			textX = tmpXIcon + rectIcon.width();
			textPaint.setColor(Color.WHITE);
			canvas.drawText(textState_IPHotsport, textX + space, textY1, textPaint);//Text IP
			//Draw static text
			textX = textX + space + textPaint.measureText(textState_IPHotsport) + space*4;
			textPaint.setColor(Color.YELLOW);
			canvas.drawText(strInfo1, textX, textY1, textPaint);
			textPaint.setColor(Color.WHITE);
			textX += textPaint.measureText(strInfo1);
			canvas.drawText(textState_Pass, textX, textY1, textPaint);
			textPaint.setColor(Color.YELLOW);
			textX = textX + textPaint.measureText(textState_Pass) + space*4;
			canvas.drawText(strInfo2, textX, textY1, textPaint);
			textX = textX + textPaint.measureText(strInfo2);
			textPaint.setColor(Color.WHITE);
			canvas.drawText(NumDevice, textX, textY1, textPaint);
		}
		
		//Draw QR
		if(bmpQR != null){
			// The QR bitmap holds one pixel per module and is scaled into rectQR on each draw.
			final BitmapDrawable drawableQR = new BitmapDrawable(getResources(), bmpQR);
			drawableQR.setBounds(rectQR);
			drawableQR.draw(canvas);
		}
	}

	public void setDevice(String name, ArrayList<TCPListener> listIP, String pass, String numdevice){
		// The second address is cleared first so that a shorter list does not leave the previous
		// one showing.
		textState_IPHotsport = "";
		if(listIP.size() == 0){
			textState_IP = "0.0.0.0";
			typeState_IP = -1;
		}else{
			textState_IP = listIP.get(0).getIPAddress().getHostAddress();
			typeState_IP = listIP.get(0).getNetworkInterfaceType();
			try {
				// A list with a single entry throws on get(1), and the catch turns that into an
				// empty second address with code -1.
				textState_IPHotsport = listIP.get(1).getIPAddress().getHostAddress();
				typeState_IPHotspot = listIP.get(1).getNetworkInterfaceType();
				
			} catch (Exception e) {
				textState_IPHotsport = "";
				typeState_IPHotspot = -1;
			}
		}
		MyApplication.IPDisplay = textState_IP;
		textState_Pass = pass;
		textNameDevice = name;
		NumDevice = numdevice;
		bmpQR = null;
		// The QR is rebuilt on the calling thread from the addresses just stored, before the
		// redraw is requested.
		bmpQR = processGenerateQR();
		invalidate();
	}
	public void setNumDevice(String numDevice){
		// Compares references, not contents, so a distinct but equal string still triggers a
		// redraw.
		if(NumDevice != numDevice){
			NumDevice = numDevice;
			invalidate();
		}
	}
	public String getNumDevice(){
		return NumDevice;
	}
	public String getTextStateIP(){
		return textState_IP;
	}
	/**
	 * Fits name into dstX pixels at text size size. Null or empty input gives "", a dstX of 0
	 * returns name unchanged, and only text wider than dstX is cut; both branches below cut
	 * character by character.
	 */
	private String cutText(float size, float dstX, String name) {
		if (name == null || name.equals("")) return "";
		if (dstX == 0) return name;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		float textWidth = paint.measureText(name);
		if (textWidth > dstX) {
			String[] strArray = name.split(" ");
			int nSize = strArray.length;
			if (nSize > 1) return cutTextChar(size, dstX, name, paint);
			else return cutTextChar(size, dstX, name, paint);
			}
		return name;
		}
	private String cutTextChar(float size, float dstX, String name, Paint paint) {
		StringBuffer text = new StringBuffer("");
		// Keeps adding characters while the prefix plus "..." stays narrower than dstX; if even
		// the first character plus "..." reaches dstX, the result is just "...".
		for (int index = 0; index < name.length(); ++index) {
			String text1 = text.toString();
			char c = name.charAt(index);
			text1 += c;
			text1 += "...";
			float textWidth1 = paint.measureText(text1);
			if (textWidth1 >= dstX) break;
			text.append(name.charAt(index));
			}
		text.append("...");
		return text.toString();
		}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// When intShowStatus is 0 the event is consumed at once; otherwise every case below leaves
		// the view unchanged, and the event is still reported as handled.
		if (MyApplication.intShowStatus == 0) return true;
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_BUTTON_PRESS:
				break;
				
			case MotionEvent.ACTION_BUTTON_RELEASE:
				break;
				
			case MotionEvent.ACTION_DOWN:
				break;
				
			case MotionEvent.ACTION_HOVER_ENTER:
			case MotionEvent.ACTION_HOVER_MOVE:
				float x = event.getX();
				float y = event.getY();
				break;
				
			case MotionEvent.ACTION_HOVER_EXIT:
				break;
				
			case MotionEvent.ACTION_MOVE:
				break;
				
			case MotionEvent.ACTION_UP:
				break;
			
			case MotionEvent.ACTION_SCROLL:
				break;
				
			default:
				break;
		}
		
		return true;
	}
	private Bitmap processGenerateQR() {
		MyLog.e(" ", " ");
		MyLog.e(" ", " ");
		MyLog.e(TAB, "==processGenerateQR==");
		String content = "";
		try {
			// The hotspot configuration is read by reflection, by finding getWifiApConfiguration
			// among WifiManager's declared methods and invoking it. If the method is not found,
			// content stays empty, and any exception raised before content is assigned is
			// swallowed, also leaving it empty.
			if (new WifiStatusManager(context).isWifiApEnabled()) {
	            WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        	Method[] wmMethods = mWifi.getClass().getDeclaredMethods();
	        	for (Method method : wmMethods) {
					if (method.getName().equals("getWifiApConfiguration")) {
						WifiConfiguration wifiConfig = (WifiConfiguration)method.invoke(mWifi);
						// The fields are the SSID, the pre-shared key, a fixed gateway address and
						// the device connect pass, joined by "@&@".
						content = wifiConfig.SSID + "@&@" + wifiConfig.preSharedKey + "@&@192.168.43.1@&@" + MainActivity.mDevice.connectPass;
						MyLog.e(" ", "processGenerateQR HOTSPOT");
						}
					}
				}
			} catch (Exception e) {}
		MyLog.e(TAB, "content 0 empty = " + content.isEmpty());
		//Generate QR -> link + pw
		if(content.isEmpty()){
			content = textState_IP + "@&@" + MainActivity.mDevice.connectPass;
			if(textState_IP.equals("") || textState_IP.equals("0.0.0.0")){
				content = "";
			}
		}
		MyLog.e(TAB, "content 1 empty = " + content.isEmpty());
		if (content.isEmpty()) return null;
		
		QRCodeWriter writer = new QRCodeWriter();
        try 
		{
			// A width and height of 0 let the encoder return the code at its natural size, one bit
			// per module including the quiet zone.
			BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 0, 0);
			int WIDTH = bitMatrix.getWidth();
			int HEIGHT = bitMatrix.getHeight();
			Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config. RGB_565);
			for (int x = 0; x < WIDTH; x++)
			{
				for (int y = 0; y < HEIGHT; y++)
				{
					boolean bool = bitMatrix.get(x, y);
					// Set bits become opaque black pixels and clear bits become opaque white.
					bmp.setPixel(x, y, bool ? 0xff000000 : 0xffffffff);
				}
			}
			return bmp;
		} catch (WriterException e)
		{
			e.printStackTrace();
			// An encoding failure yields null; setDevice has already dropped the previous bitmap,
			// so no QR is drawn.
			return null;
		}
	}
}

/*
 * Draws one list tile: a picture with a translucent dark caption band over its lower part, showing
 * a name with the characters that match the search highlighted. setData stores the item and drops
 * any earlier load. The first onDraw then starts one LoadImage task and, until it finishes, draws
 * only the plain truncated name. In the background the task builds the highlighted Spannable and
 * reads the picture file, falling back to a raw resource. onPostExecute hands both back on the UI
 * thread and triggers a redraw, which then draws the picture and the highlighted caption. The
 * focus and hover methods only change the caption colour.
 */
package app.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.PinyinHelper;

import java.io.File;
import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class SingerItemView extends View {
	private String TAB = "SingerItemView";
	private String sdcard = MyApplication.rootPath + "/";	
	
	private int paddingX;

	private int paddingY;

	private int widthLayout;

	private int textX;

	private int textY;

	private int textS;

	private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable = null;
	private String textName = "";
	private Rect  rectImage = new Rect();
	private Rect  rectText = new Rect();
	private int position;
	private Context context;
	private String pathImage;
	private String search;
	public boolean isFocusView = false;
	private Spannable wordtoSpan = new SpannableString("");
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	private LoadImage loadImage;
	
	public SingerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		initView(context);
	}
	public SingerItemView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}
	public SingerItemView(Context context) {
		super(context);
		initView(context);
	}
	private void initView(Context context) {	
		this.context = context;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height ignores the parent's height spec and is always 9.6/45 of the screen height; a
		// 1080 px screen gives (int)(1080*9.6/45) = 230.
		int height = (int) ((getResources().getDisplayMetrics().heightPixels *9.6f)/45f);
		        
	    setMeasuredDimension(width,MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		widthLayout = w;
		// Every layout value scales from the current size; for w=400, h=230 this gives paddingX
		// 20, paddingY 173, a text band from y=162 to 220, text size 28 and baseline y=209.
		paddingX = (int)(widthLayout*0.05);
		paddingY = (int)(h*0.755d);
				
		rectImage.set(10, 10, w-10, h-10);
		rectText.set(10, (int)(h*0.75d)-10, w-10, h-10);
		textS = (int) (h*(1.0d/8));
		textX = (int) (h*0.10d);
		textY = (int) (h*0.85d + textS*0.5d);		
		paintMain.setStyle(Paint.Style.FILL);
		paintMain.setColor(Color.BLACK);
		paintMain.setAlpha(160);
	}
	public void setData(int position,String search, String name,int id){	
		
		// The image path is the item id under the package's PICTURE folder in the app root;
		// clearData then cancels the old task, and a cancelled AsyncTask does not run
		// onPostExecute, so a reused tile never shows the previous item's picture.
		pathImage = sdcard + context.getPackageName() + "/PICTURE/" + id;
		this.search = search;
		textName = name;
		this.position = position;
		clearData();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);				
		if (drawable == null) {	
			// loadImage is left set after the task completes, so a failed load (drawable still
			// null) does not start a new task on every redraw; only clearData resets it.
			if (loadImage == null) {
				loadImage = new LoadImage(pathImage,textName,search);
				loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			int maxTextWidthThisLine = (int)(widthLayout*0.9d);
			textPaint.setTextSize(textS);
			String drawName = textName;
			// The width is measured with "..." appended, so a name that only just fits on its own
			// is still shortened; for a 400 px view the limit is 360 px.
			int textWidth = (int)textPaint.measureText(textName + "...");
		    int adjustedLength;
		    if (textWidth > maxTextWidthThisLine) {
		    float etcLength = textPaint.measureText("...");
		    String str;			   
		    
		    // breakText counts how many leading characters fit in the limit minus the width of
		    // "...", and that prefix plus "..." is drawn.
		    adjustedLength = textPaint.breakText(
		        textName, 
		    true, 
		    maxTextWidthThisLine - etcLength, 
		    null);       

		    str = textName.substring(0, adjustedLength);		   
		    drawName = str + "...";
		    }		    
		    canvas.drawRect(rectText,paintMain);
			canvas.drawText(drawName,textX,textY,textPaint);
		} else {
			drawable.setBounds(rectImage);
			drawable.draw(canvas);	
			
			builder.clear();			
			textPaint.setTextSize(textS);
			int maxTextWidthThisLine = (int)(widthLayout*0.9d);		
			int textWidth = (int)textPaint.measureText(wordtoSpan.toString() + "...");
		    int adjustedLength;
		    if (textWidth > maxTextWidthThisLine) {
			    float etcLength = textPaint.measureText("...");
			   				    
			    adjustedLength = textPaint.breakText(
			        wordtoSpan.toString(), 
			    true, 
			    maxTextWidthThisLine - etcLength, 
			    null);
			   
			    // subSequence of a Spannable keeps the highlight spans that fall inside the kept
			    // prefix, so the cut caption stays coloured.
			    builder.append(wordtoSpan.subSequence(0,adjustedLength));
			    builder.append("...");			    
		    } else {
		    	builder.append(wordtoSpan);	
		    }		    
		    canvas.drawRect(rectText,paintMain);
		    StaticLayout staticLayout = new StaticLayout(
					builder, textPaint, widthLayout, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);			
			// The translate moves the layout's top-left corner to 5% of the width and about 75.5%
			// of the height, inside the dark band drawn just before.
			canvas.translate(paddingX, paddingY);		
			staticLayout.draw(canvas);	
		}			
	}	
	
	/**
	 * Returns "" for null. Otherwise, when the name is too wide, it grows a prefix one character
	 * at a time while the prefix, the next character and "..." stay under maxWidth, then adds
	 * "...".
	 */
	private String cutText(float textSize,float maxWidth,String name) {
		if(name == null) {
			return "";
		}			
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
    	if(paint.measureText(name) > maxWidth) {
    		StringBuffer headText = new StringBuffer("");
    		int flag = 0;
    		while(flag<name.length() && paint.measureText(headText.toString()+ name.charAt(flag) + "...") < maxWidth){
    			headText.append(name.charAt(flag));
    			flag++;
    		}
    		headText.append("...");    		
    		name = headText.toString();    		
    	}
    	return name;
	}
	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		if(focusable) {
			textPaint.setColor(Color.RED);
		} else {
			textPaint.setARGB(255, 255, 255, 255);
		}
		// isFocusView is kept so setHoverView can go back to red rather than white when hover
		// ends.
		isFocusView = focusable;
		invalidate();
	}
	@Override
	public void clearFocus() {
		super.clearFocus();
		isFocusView = false;
		textPaint.setARGB(255, 255, 255, 255);
		invalidate();
	}
	public void setHoverView(boolean isHover) {
		if(isHover) {
			// Hover colour takes priority over focus; leaving hover restores red for a focused
			// view and white otherwise.
			textPaint.setARGB(255, 255, 205, 210);
		} else {
			if(isFocusView) {
				textPaint.setColor(Color.RED);
			} else {
				textPaint.setARGB(255, 255, 255, 255);
			}
		}		
		invalidate();
	}
	public int getPosition() {
		return position;
	}
	@Override
	public View findFocus() {
		return this;
	}
	
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearData();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearData();
	}
	private void clearData() {
		if (loadImage != null) {
			// cancel(true) may interrupt the background thread, and it stops onPostExecute from
			// publishing a stale span or image.
			loadImage.cancel(true);
			loadImage = null;
		}
		if(drawable != null) {
			drawable = null;
		}
	}

	/**
	 * Path, name and search are copied at construction, so later setData calls do not change a
	 * task that is already running; results stay in span and image until onPostExecute.
	 */
	private class LoadImage extends AsyncTask<Void, Void, Void> {
		private String path;
		private String name = "";	
		private String seach = "";
		private int width,height;
		private Spannable span;
		private Drawable image;
		public LoadImage(String path,String name,String seach) {
			this.path = path;
			this.name = name;			
			this.seach = seach;	
		}		
		
		/**
		 * Moves past one leading '[', '(' or '`' so the highlight falls on the word's first
		 * letter; for "(Live" at index 0 it returns 1.
		 */
		private int getIndex(String name,int index) {
			switch (name.charAt(index)) {							
				case '[':
					index++;
					break;
				case '(':
					index++;
					break;
				case '`':
					index++;
					break;
				default:
					break;
			}
			return index;
		}
		
		private Spannable createSpannableChinese(String name,String seach,int color) {			
			int i,j;
			Spannable wordtoSpan = new SpannableString(name);
			i = 0;
			j = 0;
			// Two cursors: each name character that equals the next search character, or that
			// PinyinHelper.checkChinese accepts, is coloured and uses up one search character; any
			// other character only moves i. For name "AB" and search "B", 'A' is skipped and index
			// 1 is coloured.
			while (i < name.length() && j < seach.length()) {
				String str = name.substring(i, i+1);
				String strSearch = seach.substring(j, j +1);
				if (str.equals(strSearch)) {
					wordtoSpan.setSpan(
							new ForegroundColorSpan(color),
									i, i+1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					i ++;
					j++;
				} else if(PinyinHelper.checkChinese(str)) {
					wordtoSpan.setSpan(
							new ForegroundColorSpan(color),
									i, i+1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					i ++;
					j++;
				} else {
					i++;
				}
			}	
			return wordtoSpan;
		}
		
		// Highlights the initials of the words in name that match the search; falls back to a plain substring match
		private Spannable createSpannable(String name,String nameTiengViet,String seach,int color) {		
			int i,j,index;
			Spannable wordtoSpan;
			seach = seach.trim();
			if(name.equals("")) {
				return new SpannableString("");				
			}
			ArrayList<Integer> lstIndex = new ArrayList<Integer>();
			if (seach.equals("")) {
				return new SpannableString(name);				
			}
			seach.trim();

			// Each of space & + = _ , - / becomes a word break; "Red Blue-Sky" splits into Red,
			// Blue and Sky.
			StringBuffer buffer= new StringBuffer(name.replaceAll("[ &+=_,\\-/]", "*"));
			String temp[] = buffer.toString().split("[*]");	
			// When there are fewer words than search characters, initials cannot match. It falls
			// back to finding the whole search in nameTiengViet and uses that offset directly as
			// an offset into name.
			if(temp.length < seach.length()) {				
				index = nameTiengViet.indexOf(seach);
				wordtoSpan = new SpannableString(name);
				if(index != -1) {
					wordtoSpan.setSpan(
							new ForegroundColorSpan(color),
							index, index + seach.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				return wordtoSpan;
			}			
			
			int pos = 0,len,count;
			
			count = temp.length;
			for(i = 0;i<count;i++) {
				len = temp[i].length();
				// Adjacent separators produce empty pieces; adding 1 steps over the extra
				// separator so pos stays the true start offset in name.
				if(len<=0) {
					pos += 1;					
					continue;
				}
				lstIndex.add(pos);
				pos += len + 1;				
				// Only as many word starts are collected as there are search characters; "Red
				// Blue-Sky" gives starts 0, 4 and 9.
				if(lstIndex.size() >= seach.length()) {					
					break;
				}
			}						

			wordtoSpan = new SpannableString(name);
			for(i = 0,count = lstIndex.size();i<count;i++) {
				j = lstIndex.get(i);
				j = getIndex(name,j);		
				
				// The comparison is case-sensitive and made against nameTiengViet. Search "RBS"
				// colours R, B and S, but the first mismatch discards all initial highlights and
				// uses the substring fallback.
				if(nameTiengViet.charAt(j) == seach.charAt(i)) {
					wordtoSpan.setSpan(
							new ForegroundColorSpan(color),
							j, j+1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {							
					index = nameTiengViet.indexOf(seach);
					wordtoSpan = new SpannableString(name);
					if(index != -1) {
						wordtoSpan.setSpan(
								new ForegroundColorSpan(color),
								index, index + seach.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				}
			}			
				
			return wordtoSpan;
		}
		@Override
		protected Void doInBackground(Void... params) {
			int color = Color.argb(255,255,255,0);
			String str = PinyinHelper.replaceAll(name);			
			// An empty search yields the unhighlighted name. Otherwise a name whose first or last
			// character passes checkChinese uses the literal match when it contains the search,
			// and the per-character walk when it does not.
			if (seach.equals("")) {
				span = createSpannable(name, str, seach, color);				
			} else {
				CharSequence firstChar = name.subSequence(0, 1);				
				CharSequence lastChar = name.subSequence(name.length() - 1, name.length());				
				if(PinyinHelper.checkChinese(firstChar.toString()) || PinyinHelper.checkChinese(lastChar.toString())) {
					if (name.contains(seach)) {
						span = createSpannable(name, str, seach, color);	
					} else {
						span = createSpannableChinese(name, seach, color);
					}
				} else {
					span = createSpannable(name, str, seach, color);
				}
			}
			try {	
				File file = new File(path);
				// A missing file falls back to the bundled raw image. Any exception leaves image
				// null, so the tile keeps drawing text only.
				if(file.exists()) {
					image = Drawable.createFromPath(path);
				} else {
					image = getResources().getDrawable(R.raw.a1);
				}				
			}catch(Exception e) {
				if(image != null) {
					image = null;
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so span and image are published together before
			// the redraw that switches onDraw to the picture branch.
			wordtoSpan = span;
			drawable = image;
			invalidate();
		}		
	}
}

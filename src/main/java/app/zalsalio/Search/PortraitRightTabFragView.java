/*
 * Draws a fixed vertical menu of tabs on a white background and turns taps on it into tab keys
 * sent to a listener. onMeasure sizes the view as a share of the screen, and onSizeChanged passes
 * the final size to setK. setK computes every row, separator, title band and text size into
 * fields, which onDraw and onTouchEvent then read. The highlighted row is read at draw time from
 * static state in MainActivity and MyApplication, and MyApplication.flagHasMySongTab adds an extra
 * row that shifts the rows below it. The count setters store a number and request a redraw.
 */
package app.zalsalio.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitRightTabFragView extends View {
	
	/**
	 * Shared by every block of onDraw, so each block sets its own colour and text size before
	 * drawing; the block before it leaves the paint changed.
	 */
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);	
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		
	/**
	 * drawBGTitle is drawn twice per frame, once for each title band; drawable holds whichever
	 * icon, inactive or active, the current row picked.
	 */
	private Drawable drawBGTitle, drawable;
	private Drawable 
	drawIconBaiHat, drawIconBaiHatActive, 
	drawIconOffline, drawIconOfflineActive,
	drawIconTheLoai, drawIconTheLoaiActive,
	drawIconFav, drawIconFavActive,
	drawIconPlaylist, drawIconPlaylistActive,
	drawIconDownPackage, drawIconDownPackageActive,
	drawIconSetting, drawIconSettingActive,
	drawIconInfo;
	
	
	// Geometry informations
	private int heightLayout,widthLayout,maxWidth=350,maxHeight=730, mySongHeight=0;	
	/**
	 * Separator endpoints in pixels, filled by setK; each line runs from a small left inset to the
	 * full width, just below its row.
	 */
	private float line1LX, line1LY, line1RX, line1RY,
				  line2LX, line2LY, line2RX, line2RY,
				  line3LX, line3LY, line3RX, line3RY,
				  line4LX, line4LY, line4RX, line4RY,
				  line5LX, line5LY, line5RX, line5RY,
				  line6LX, line6LY, line6RX, line6RY,
				  line7LX, line7LY, line7RX, line7RY,
				  line3LX2, line3LY2, line3RX2, line3RY2;	
	/**
	 * Integer bounds of each row and title band, filled by setK from the view size; onDraw uses
	 * them as icon bounds, and onTouchEvent uses only their top and bottom as tap bands.
	 */
	private int sectionLeft, sectionTop, sectionRight, sectionBottom,
				songRowLeft, songRowTop, songRowRight, songRowBottom,
				playlistRowLeft, playlistRowTop, playlistRowRight, playlistRowBottom,
				favRowLeft, favRowTop, favRowRight, favRowBottom,
				offlineRowLeft, offlineRowTop, offlineRowRight, offlineRowBottom,
				settingsRowLeft, settingsRowTop, settingsRowRight, settingsRowBottom,
				mySongRowLeft, mySongRowTop, mySongRowRight, mySongRowBottom,
				favIconLeft, favIconTop, favIconRight, favIconBottom,
				row7Left, row7Top, row7Right, row7Bottom,
				row10Left, row10Top, row10Right, row10Bottom,
				row11Left, row11Top, row11Right, row11Bottom,
				row5Left, row5Top, row5Right, row5Bottom,
				infoRowLeft, infoRowTop, infoRowRight, infoRowBottom,
				titleBgLeft, titleBgTop, titleBgRight, titleBgBottom,
				titleBg2Left, titleBg2Top, titleBg2Right, titleBg2Bottom;
	
	/**
	 * Text baselines: each row label sits two thirds of the way down its icon, labelX is just
	 * right of the icon, and countX is the right edge that count strings are aligned against.
	 */
	private float songLabelY, favLabelY, offlineLabelY, playlistLabelY, mySongLabelY,
				  settingsLabelY, infoLabelY,
				  row3LabelY, row5LabelY, row7LabelY, row10LabelY, row11LabelY,
				  labelX, labelX1, countX;	
	
	/**
	 * Derived in setK from the view height, so text scales with the view rather than with screen
	 * density.
	 */
	private float titleTextSize, labelTextSize, countTextSize;
	/**
	 * Baselines for the two title strings, which onDraw centres horizontally.
	 */
	private float titleY1, titleY2, sectionTitleY2;
	
	// data;
	private int numBaiHat = 0, numBaiOffline=0, numSinger=0, 
				numMusician=0, numSongType=0, numFav=0, numPlaylist=0;
	
	// listener;
	private OnPortraitRightTabFragViewListener listener;

	public PortraitRightTabFragView(Context context) {
		super(context);
		initView(context);
	}
	/**
	 * Receives tab keys from onTouchEvent; until a listener is set, taps are consumed but do
	 * nothing.
	 */
	public void setOnPortraitRightTabFragViewListener(
			OnPortraitRightTabFragViewListener listener) {
		this.listener = listener;
	}

	public PortraitRightTabFragView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	public PortraitRightTabFragView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		initView(context);
	}
	
	/**
	 * Loads the inactive and active icon of each row side by side, so onDraw only swaps a
	 * reference. The offline and download package pairs load the same two resources, and info has
	 * no active variant.
	 */
	private void initView(Context context){
		paintMain.setStyle(Style.FILL);		
		
		drawBGTitle = getResources().getDrawable(R.drawable.head_setting);
		drawIconBaiHat = getResources().getDrawable(R.drawable.icon_song_ina);
		drawIconBaiHatActive = getResources().getDrawable(R.drawable.icon_song_active);
		
		drawIconOffline = getResources().getDrawable(R.drawable.icon_song_down_in);
		drawIconOfflineActive = getResources().getDrawable(R.drawable.icon_song_down_act);
		
		drawIconTheLoai = getResources().getDrawable(R.drawable.icon_songtype_inact);
		drawIconTheLoaiActive = getResources().getDrawable(R.drawable.icon_songtype_act);
		
		drawIconFav = getResources().getDrawable(R.drawable.icon_favourite_in);
		drawIconFavActive = getResources().getDrawable(R.drawable.icon_favourite_act);
		
		drawIconPlaylist = getResources().getDrawable(R.drawable.icon_play_in);
		drawIconPlaylistActive = getResources().getDrawable(R.drawable.icon_play_act);
		
		drawIconDownPackage = getResources().getDrawable(R.drawable.icon_song_down_in);
		drawIconDownPackageActive = getResources().getDrawable(R.drawable.icon_song_down_act);
		
		drawIconSetting = getResources().getDrawable(R.drawable.icon_control_94x94);
		drawIconSettingActive = getResources().getDrawable(R.drawable.icon_control_act_94x94);
		
		drawIconInfo = getResources().getDrawable(R.drawable.icon_info_inact);
	}
	
	/**
	 * The incoming specs do not decide the result, because the second super.onMeasure call fixes
	 * both sizes with EXACTLY. Height is 73% of screen height, or 83% with the my song tab. Width
	 * is 350/480 of screen width, cut to 33% of that on a large portrait screen. On a 480x800
	 * screen: height 584 (664 with the tab), width 350, or 115 after the cut since 350*33/100 =
	 * 115.5 truncates.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  
	   {  
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int UP_HEIGHT = (int)(((float)getResources().getDisplayMetrics().heightPixels) * 7.3f/10.0f);
		
		if(MyApplication.flagHasMySongTab) UP_HEIGHT = (int)(((float)getResources().getDisplayMetrics().heightPixels) * 8.3f/10.0f);
		
		int UP_WIDHT = (int)(((float)getResources().getDisplayMetrics().widthPixels) * 350.0f/480.0f);
		
		if(MyApplication.flagScreenLarge && MyApplication.flagPortrait) UP_WIDHT = (int)((float)UP_WIDHT*33/100f);
		
		super.onMeasure(MeasureSpec.makeMeasureSpec(UP_WIDHT, MeasureSpec.EXACTLY),   
						MeasureSpec.makeMeasureSpec(UP_HEIGHT, MeasureSpec.EXACTLY));  
	   }  

	/**
	 * setK is private and called only here, so the geometry fields are recomputed only when the
	 * size changes.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		this.setK(w, h);		

	}
	
	/**
	 * Draws top to bottom in a fixed order: background, first title, song, offline, optional my
	 * song, favourite, playlist, second title, settings, info. A row is highlighted by switching
	 * to its active icon and the orange 255,78,0 when its key matches MainActivity.FRAG_TYPE.
	 * Separators are drawn in black at alpha 125.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paintMain.setARGB(255, 255, 255, 255);
		canvas.drawRect(new RectF(0,0,widthLayout,heightLayout), paintMain);
		
		drawBGTitle.setBounds(new Rect(titleBgLeft,titleBgTop,titleBgRight,titleBgBottom));
		drawBGTitle.draw(canvas);
		paintMain.setARGB(125, 0, 0, 0);
		paintMain.setTextSize(this.titleTextSize);
		String sUp = getResources().getString(R.string.righttab_1);
		float sUpWidth = paintMain.measureText(sUp);
		// Centres the title by subtracting half its measured width from half the view width.
		canvas.drawText(sUp, this.widthLayout/2-sUpWidth/2, titleY1, paintMain);			
		
		drawable = drawIconBaiHat;
		paintMain.setARGB(255, 0, 0, 0);
		paintMain.setTextSize(this.labelTextSize);
		// The song row is active for either key, but only while MyApplication.isAfterFragImage
		// equals the empty string.
		if(MainActivity.FRAG_TYPE=="SONG" || MainActivity.FRAG_TYPE=="REALYOUTUBE") {
			if(MyApplication.isAfterFragImage.equals("")) {
				drawable = drawIconBaiHatActive;
				paintMain.setARGB(255, 255, 78, 0);
			} 
		}
		
		drawable.setBounds(new Rect(songRowLeft, songRowTop, songRowRight, songRowBottom));
		drawable.draw(canvas);
		String one = getResources().getString(R.string.righttab_2);			
		canvas.drawText(one, labelX, songLabelY, paintMain);
		
		paintMain.setTextSize(this.countTextSize);
		String sSong = ""+this.numBaiHat;
		float sSongWidth = paintMain.measureText(sSong);
		// Right-aligned: drawing starts at countX minus the measured width, so counts of any
		// length end at the same x. For example, "128" measuring 30 at countX 335 starts at 305.
		// The song count appears only when flagFreeCNData is set.
		if(MyApplication.flagFreeCNData) canvas.drawText(sSong, this.countX-sSongWidth, songLabelY, paintMain);
		
		paintMain.setARGB(125, 0, 0, 0);
		canvas.drawLine(line1LX, line1LY, line1RX, line1RY, paintMain);
		
		drawable = drawIconOffline;
		paintMain.setARGB(255, 0, 0, 0);
		paintMain.setTextSize(this.labelTextSize);
		if(MainActivity.FRAG_TYPE=="SONGOFFLINE") {
			drawable = drawIconOfflineActive;
			paintMain.setARGB(255, 255, 78, 0);
		}
		
		drawable.setBounds(new Rect(offlineRowLeft, offlineRowTop, offlineRowRight, offlineRowBottom));
		drawable.draw(canvas);
		String two = getResources().getString(R.string.righttab_3);
		canvas.drawText(two, labelX, offlineLabelY, paintMain);
		paintMain.setTextSize(this.countTextSize);
		
		String sSongOffline = ""+this.numBaiOffline;
		float sSongOfflineWidth = paintMain.measureText(sSongOffline);
		canvas.drawText(sSongOffline, this.countX-sSongOfflineWidth, offlineLabelY, paintMain);
		
		paintMain.setARGB(125, 0, 0, 0);
		canvas.drawLine(line2LX, line2LY, line2RX, line2RY, paintMain);
		
		// my song
		if(MyApplication.flagHasMySongTab) {
			// The my song row reuses the song type icons, and its count comes from the size of
			// MyApplication.listMySong instead of a field of this view.
			drawable = drawIconTheLoai;
			paintMain.setARGB(255, 0, 0, 0);
			paintMain.setTextSize(this.labelTextSize);
			if(MainActivity.FRAG_TYPE=="MYSONG") {
				drawable = drawIconTheLoaiActive;
				paintMain.setARGB(255, 255, 78, 0);
			}
			
			drawable.setBounds(new Rect(mySongRowLeft, mySongRowTop, mySongRowRight, mySongRowBottom));
			drawable.draw(canvas);
			String three1 = getResources().getString(R.string.righttab_16);
			canvas.drawText(three1, labelX, mySongLabelY, paintMain);
			paintMain.setTextSize(this.countTextSize);			
			String sThe1 = ""+MyApplication.listMySong.size();
			float sTheWidth1 = paintMain.measureText(sThe1);
			canvas.drawText(sThe1, this.countX-sTheWidth1, mySongLabelY, paintMain);
			
			paintMain.setARGB(125, 0, 0, 0);
			canvas.drawLine(line4LX, line4LY, line4RX, line4RY, paintMain);
		}
		
		
		drawable = drawIconFav;
		paintMain.setARGB(255, 0, 0, 0);
		paintMain.setTextSize(this.labelTextSize);
		if(MainActivity.FRAG_TYPE=="FAVOURITY") {
			drawable = drawIconFavActive;
			paintMain.setARGB(255, 255, 78, 0);
		}
		// Uses the favIcon bounds and favLabelY, which setK gives the same top as favRow, so this
		// row moves below my song when that tab exists.
		drawable.setBounds(new Rect(favIconLeft, favIconTop, favIconRight, favIconBottom));
		drawable.draw(canvas);
		String five = getResources().getString(R.string.righttab_7);
		canvas.drawText(five, labelX, favLabelY, paintMain);
		
		paintMain.setTextSize(this.countTextSize);					
		String sYeuThich = ""+this.numFav;
		float sYeuThichWidth = paintMain.measureText(sYeuThich);
		canvas.drawText(sYeuThich, this.countX-sYeuThichWidth, favLabelY, paintMain);
		
		paintMain.setARGB(125, 0, 0, 0);
		canvas.drawLine(line3LX2, line3LY2, line3RX2, line3RY2, paintMain);
		
		drawable = drawIconPlaylist;
		paintMain.setARGB(255, 0, 0, 0);
		paintMain.setTextSize(this.labelTextSize);
		if(MainActivity.FRAG_TYPE=="PLAYLIST") {
			drawable = drawIconPlaylistActive;
			paintMain.setARGB(255, 255, 78, 0);
		}
		
		drawable.setBounds(new Rect(playlistRowLeft, playlistRowTop, playlistRowRight, playlistRowBottom));
		drawable.draw(canvas);
		String four = getResources().getString(R.string.righttab_13);
		canvas.drawText(four, labelX, playlistLabelY, paintMain);
		paintMain.setTextSize(this.countTextSize);
		String sSinger = ""+this.numPlaylist;
		float sSingerWidth = paintMain.measureText(sSinger);
		canvas.drawText(sSinger, this.countX-sSingerWidth, playlistLabelY, paintMain);
		
		// The same title drawable is given new bounds for the second band, which starts 10 scaled
		// units below the playlist row.
		drawBGTitle.setBounds(new Rect(titleBg2Left,titleBg2Top,titleBg2Right,titleBg2Bottom));
		drawBGTitle.draw(canvas);
		paintMain.setARGB(125, 0, 0, 0);
		paintMain.setTextSize(this.titleTextSize);
		String sUp1 = getResources().getString(R.string.righttab_11);
		float sUpWidth1 = paintMain.measureText(sUp1);
		// titleY2 comes from sectionTop, which setK sets equal to titleBg2Top, so this baseline
		// lands 25 scaled units inside the second band.
		canvas.drawText(sUp1, this.widthLayout/2-sUpWidth1/2, titleY2, paintMain);
		
		drawable = drawIconSetting;
		paintMain.setARGB(255, 0, 0, 0);
		paintMain.setTextSize(this.labelTextSize);
		// Settings is highlighted by a boolean flag rather than by the tab key.
		if(MainActivity.iShowMenuSettingFragment) {
			drawable = drawIconSettingActive;
			paintMain.setARGB(255, 255, 78, 0);
		}
		
		drawable.setBounds(new Rect(settingsRowLeft, settingsRowTop, settingsRowRight, settingsRowBottom));
		drawable.draw(canvas);
		String six = getResources().getString(R.string.righttab_12);
		canvas.drawText(six, labelX, settingsLabelY, paintMain);
		
		paintMain.setARGB(125, 0, 0, 0);
		canvas.drawLine(line6LX, line6LY, line6RX, line6RY, paintMain);
		
		// info
		drawable = drawIconInfo;
		paintMain.setARGB(255, 0, 0, 0);
		paintMain.setTextSize(this.labelTextSize);
		
		// Info has no active icon and always draws in black.
		drawable.setBounds(new Rect(infoRowLeft, infoRowTop, infoRowRight, infoRowBottom));
		drawable.draw(canvas);
		String inforI = getResources().getString(R.string.righttab_15);
		canvas.drawText(inforI, labelX, infoLabelY, paintMain);
	}

	/**
	 * Always returns true, so the view consumes the whole gesture even with no listener set;
	 * consuming ACTION_DOWN is what makes the framework deliver the later ACTION_UP here. Taps are
	 * acted on only while the view is visible.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {					
		if(listener==null) return true;		
		
		if(this.getVisibility()==View.VISIBLE) {
			int action = event.getAction();
			switch (action) {
		         // Down coordinates are read but not kept; reaching the final return true is what
		         // matters for this case.
		         case MotionEvent.ACTION_DOWN:             
		    	 	float x = event.getX();
		             float y = event.getY();		                
		                             
		                 break;
		
		         // The first matching band wins, so the order of checks decides overlapping bands.
		         // Only y is tested, so a tap anywhere across a row's width selects it.
		         case MotionEvent.ACTION_UP:
		        	 x = event.getX();
		        	 y = event.getY();
		        	 
		        	// rows are matched on the vertical position only
		        	 if(y>=songRowTop && y<=songRowBottom) {			    				    		 
			    		 listener.OnClickTab("SONG");
			    	 } else if(y>=offlineRowTop && y<=offlineRowBottom) {
			    		 listener.OnClickTab("SONGOFFLINE");
			    	 } else if(y>=favRowTop && y<=favRowBottom) {
			    		listener.OnClickTab("FAVOURITY"); 
		    		 } 
		    		 
		    		 else if(MyApplication.flagHasMySongTab && y>=mySongRowTop && y<=mySongRowBottom) {
		    			 listener.OnClickTab("MYSONG");
		    		 } else if(y>=favIconTop && y<=favIconBottom) {
			    		 // the favourite icon area does nothing
			    	 } else if(y>=playlistRowTop && y<=playlistRowBottom) {
		    			listener.OnClickTab("PLAYLIST");
		    		 } else if(y>=row7Top && y<=row7Bottom) {
		    			 listener.OnClickTab("ALAI_GUIDE");
		    		 } else if(y>=settingsRowTop && y<=settingsRowBottom) {
		    			 listener.OnClickTab("ALAI_GUIDE");
		    		 } else if(y>=infoRowTop && y<=infoRowBottom) {
		    			 listener.OnClickTab("INFO");
		    		 }
		                break;
			}
		}		
	             
		return true;
	}
	
	/**
	 * Every length is a design value on a 350 by 730 grid (830 tall with the my song tab), scaled
	 * by w/maxWidth or h/maxHeight in integer arithmetic. Each multiplies first and divides last,
	 * so results truncate. Rows are chained: each top is the previous separator's y plus a 10-unit
	 * gap. With w=350, h=730 and no my song tab: title band 0..35, song 45..91, favourite
	 * 111..157, playlist 177..223, second title 233..268, settings 278..324, info 334..380.
	 */
	private void setK(int w, int h){
	    int topY = 0, topX = 0;
	    
	    if(MyApplication.flagHasMySongTab) {
			// The taller grid matches the taller measured height, so sizes stay the same in
			// pixels: on an 800-pixel screen, 20*584/730 and 20*664/830 both give 16.
			maxHeight = 830;
		}
	    
	    widthLayout = w;
	    heightLayout = h;	    
	
		// 1. Top		
		titleBgLeft = topX + 5*w/this.maxWidth;
		titleBgRight = w - 5*w/this.maxWidth;
		titleBgTop = topY + 0;
		titleBgBottom = titleBgTop + 35*h/this.maxHeight;
		
				
	    // 1.1 size title
	    this.titleTextSize = 20*h/this.maxHeight;
	    this.titleY1 = topY+25*h/this.maxHeight;
	    	    
	    this.labelTextSize = 23*h/this.maxHeight;
	    this.countTextSize = 17*h/this.maxHeight;	    
	    
	    // 1.2 Song_Line
	    int iconWidth = 50*w/this.maxWidth;
	    // Icon height is 92/98 of its width: 50 on the design grid gives 46.93, truncated to 46.
	    int radiusIcon = (int)(iconWidth*92.0f/98.0f);
	    
	    songRowLeft = topX +20*w/this.maxWidth;
	    songRowTop = titleBgBottom + 10*h/this.maxHeight;
	    songRowRight = songRowLeft + iconWidth;	    
	    songRowBottom = songRowTop + radiusIcon;
	    
	    this.labelX = topX + songRowRight + 10*w/this.maxWidth;
	    this.countX = topX + w-15*w/this.maxWidth;
	    
	    // Baseline two thirds down the icon: 45 + 2*46/3 = 45 + 30 = 75.
	    this.songLabelY = songRowTop + 2*radiusIcon/3;
		
		this.line1LX = topX + 25*w/this.maxWidth;
		this.line1LY = songRowBottom + 10*h/this.maxHeight;
		this.line1RX = w;
		this.line1RY = songRowBottom + 10*h/this.maxHeight;
		
	    // offline
	    offlineRowLeft = topX + 20*w/this.maxWidth;
	    offlineRowTop = (int)this.line1LY + 10*h/this.maxHeight;	    
	    offlineRowRight = offlineRowLeft + iconWidth;		    
	    offlineRowBottom = offlineRowTop + radiusIcon;
	    
	    this.offlineLabelY = offlineRowTop + 2*radiusIcon/3;	    
	
	    this.line2LX = topX + 25*w/this.maxWidth;
	    this.line2LY = offlineRowBottom + 10*h/this.maxHeight;
	    this.line2RX = w;
	    this.line2RY = offlineRowBottom + 10*h/this.maxHeight;
	    
	    // the offline row is collapsed to the top edge
	    offlineRowTop=0;
	    offlineRowBottom=0;
	    offlineLabelY = 0;	
	    line2LY = 0;
	    line2RY = 0;
	    
	    // my song
	    mySongRowLeft = topX + 20*w/this.maxWidth;
	    // My song takes the slot right after the song row, the same top the favourite row uses
	    // when the tab is absent.
	    mySongRowTop = (int)this.line1LY + 10*h/this.maxHeight;
	    
	    mySongRowRight = mySongRowLeft + iconWidth;		    
	    mySongRowBottom = mySongRowTop + radiusIcon;
	    
	    this.mySongLabelY = mySongRowTop + 2*radiusIcon/3;
	    
	    this.line4LX = topX + 25*w/this.maxWidth;
	    this.line4LY = mySongRowBottom + 10*h/this.maxHeight;
	    this.line4RX = w;
	    this.line4RY = mySongRowBottom + 10*h/this.maxHeight;
	    	    
	    // fav	    
	    favRowLeft = topX + 20*w/this.maxWidth;
	    favRowTop = (int)this.line1LY + 10*h/this.maxHeight;
	
	    // With the tab, favourite moves below the my song separator: at h=830 the my song row is
	    // 111..157, its separator is at 167, and favRowTop becomes 177.
	    if(MyApplication.flagHasMySongTab)	favRowTop = (int)this.line4LY + 10*h/maxHeight;
	        
	    favRowRight = favRowLeft + iconWidth;		    
	    favRowBottom = favRowTop + radiusIcon;
	    
	    this.row3LabelY = favRowTop + 2*radiusIcon/3;
	    this.line3LX = topX + 25*w/this.maxWidth;
	    this.line3LY = favRowBottom + 10*h/this.maxHeight;
	    this.line3RX = w;
	    this.line3RY = favRowBottom + 10*h/this.maxHeight;
	    
	    favIconLeft = topX + 20*w/this.maxWidth;
	    // The favourite bounds drawn in onDraw match favRow, so drawing and touch use the same
	    // position.
	    favIconTop = favRowTop;
	        
	    favIconRight = favIconLeft + iconWidth;		    
	    favIconBottom = favIconTop + radiusIcon;
	    
	    this.favLabelY = favIconTop + 2*radiusIcon/3;
	    this.line3LX2 = topX + 25*w/this.maxWidth;
	    this.line3LY2 = favIconBottom + 10*h/this.maxHeight;
	    this.line3RX2 = w;
	    this.line3RY2 = favIconBottom + 10*h/this.maxHeight;
	    
	    row5Left = topX + 20*w/this.maxWidth;
	    // Placed from line4LY, the separator under the my song row.
	    row5Top = (int)this.line4LY + 10*h/this.maxHeight;
	    
	    row5Right = row5Left + iconWidth;		    
	    row5Bottom = row5Top + radiusIcon;
	    
	    this.row5LabelY = row5Top + 2*radiusIcon/3;
	    this.line5LX = topX + 25*w/this.maxWidth;
	    this.line5LY = row5Bottom + 10*h/this.maxHeight;
	    this.line5RX = w;
	    this.line5RY = row5Bottom + 10*h/this.maxHeight;
	    
	    row10Left = topX + 20*w/this.maxWidth;
	    // Placed from line3LY, the separator under the favourite row.
	    row10Top = (int)this.line3LY + 10*h/this.maxHeight;
	    
	    row10Right = row10Left + iconWidth;		    
	    row10Bottom = row10Top + radiusIcon;
	    
	    this.row10LabelY = row10Top + 2*radiusIcon/3;
	    this.line7LX = topX + 25*w/this.maxWidth;
	    this.line7LY = row10Bottom + 10*h/this.maxHeight;
	    this.line7RX = w;
	    this.line7RY = row10Bottom + 10*h/this.maxHeight;
	   
	    playlistRowLeft = topX + 20*w/this.maxWidth;
	    // Playlist follows line3LY2, the separator onDraw draws under the favourite row.
	    playlistRowTop = (int)this.line3LY2 + 10*h/this.maxHeight;
	        
	    playlistRowRight = playlistRowLeft + iconWidth;		    
	    playlistRowBottom = playlistRowTop + radiusIcon;
	    
	    this.playlistLabelY = playlistRowTop + 2*radiusIcon/3;
	    
	    // The section band has the same top as the second title band, and onTouchEvent places row7
	    // from its bottom.
	    sectionLeft = topX + 5*w/this.maxWidth;
	    sectionRight = w - 5*w/this.maxWidth;
	    sectionTop = playlistRowBottom + 10*h/this.maxHeight;
	    sectionBottom = sectionTop + 35*h/this.maxHeight;
	    sectionTitleY2 = sectionTop + 25*h/this.maxHeight;
	    
	    row7Left = topX + 20*w/this.maxWidth;
	    row7Top = sectionBottom + 10*h/this.maxHeight;
	    
	    row7Right = row7Left + iconWidth;		    
	    row7Bottom = row7Top + radiusIcon;
	    
	    this.row7LabelY = row7Top + 2*radiusIcon/3;
	    
	    //title2
	    titleBg2Left = topX + 5*w/this.maxWidth;
	    titleBg2Right = w - 5*w/this.maxWidth;
		titleBg2Top = playlistRowBottom + 10*h/this.maxHeight;
	    titleBg2Bottom = titleBg2Top + 35*h/this.maxHeight;
	    
	    // sectionTop equals titleBg2Top, so on the design grid this baseline is 233 + 25 = 258.
	    this.titleY2 = sectionTop + 25*h/this.maxHeight;
	    
	    settingsRowLeft = topX + 20*w/this.maxWidth;
	    settingsRowTop = titleBg2Bottom + 10*h/this.maxHeight;
	    settingsRowRight = settingsRowLeft + iconWidth;		    
	    settingsRowBottom = settingsRowTop + radiusIcon;
	    
	    this.settingsLabelY = settingsRowTop + 2*radiusIcon/3;
	    
	    infoRowLeft = topX + 20*w/this.maxWidth;
	    infoRowTop = settingsRowBottom + 10*h/this.maxHeight;
	    infoRowRight = infoRowLeft + iconWidth;		    
	    infoRowBottom = infoRowTop + radiusIcon;
	    
	    this.infoLabelY = infoRowTop + 2*radiusIcon/3;
	    
	    line6LX = topX + 25*w/this.maxWidth;
	    // Lies 10 units under settings, on the info row's top edge: 334 on the design grid.
	    line6LY = settingsRowBottom + 10*h/this.maxHeight;
	    line6RX = w;
	    line6RY = settingsRowBottom + 10*h/this.maxHeight;
	    
	    row11Left = topX + 20*w/this.maxWidth;
	    row11Top = infoRowBottom + 10*h/this.maxHeight;
	    
	    row11Right = row11Left + iconWidth;		    
	    row11Bottom = row11Top + radiusIcon;
	    
	    this.row11LabelY = row11Top + 2*radiusIcon/3;
	}
	
	/**
	 * Receives one key per tap: "SONG", "SONGOFFLINE", "FAVOURITY", "MYSONG", "PLAYLIST",
	 * "ALAI_GUIDE" or "INFO".
	 */
	public interface OnPortraitRightTabFragViewListener {
		
		public void OnClickTab(String type);		
	}

	
	public int getNumBaiHat() {
		return numBaiHat;
	}
	/**
	 * Each setter here stores the value and calls invalidate(), so the next onDraw picks it up;
	 * this count is drawn only when flagFreeCNData is set.
	 */
	public void setNumBaiHat(int numBaiHat) {
		this.numBaiHat = numBaiHat;
		
		invalidate();
	}
	public int getNumBaiOffline() {
		return numBaiOffline;
	}
	/**
	 * Drawn right-aligned at the offline row's baseline.
	 */
	public void setNumBaiOffline(int numBaiOffline) {
		this.numBaiOffline = numBaiOffline;
		
		invalidate();
	}
	public int getNumSinger() {
		return numSinger;
	}
	public void setNumSinger(int numSinger) {
		this.numSinger = numSinger;
		
		invalidate();
	}
	public int getNumMusician() {
		return numMusician;
	}
	public void setNumMusician(int numMusician) {
		this.numMusician = numMusician;
		
		invalidate();
	}
	public int getNumSongType() {
		return numSongType;
	}
	public void setNumSongType(int numSongType) {
		this.numSongType = numSongType;
		
		invalidate();
	}
	public int getNumFav() {
		return numFav;
	}
	/**
	 * Drawn right-aligned in the favourite row.
	 */
	public void setNumFav(int numFav) {
		this.numFav = numFav;
		
		invalidate();
	}

	public int getNumPlaylist() {
		return numPlaylist;
	}

	/**
	 * Drawn right-aligned in the playlist row.
	 */
	public void setNumPlaylist(int numPlaylist) {
		this.numPlaylist = numPlaylist;
		
		invalidate();
	}
    
}

/*
 * Lays out a vertical menu of song actions with two or three equal-height rows and reports the
 * position of the chosen row to a listener. The row count depends on the song's type, and a
 * favourite flag picks a variant. Callers set the song with setShowSong and the variant with
 * setLayout, which requests a new layout. onLayout then positions the children, fills their labels
 * and icons, links their focus and installs hover listeners. Clicks go through OnBaseViewClick,
 * which moves focus and forwards the row's position, while hover events reset focus to the first
 * row. Every branch reads children by index 0 to 3, so the group needs four children.
 */
package app.telremex.Fragment.Song;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.params.Song;

import vn.com.telremex.cloudkaraoke.R;

public class DSongGroupView extends BaseViewGroup{
	/**
	 * Receives the position number (1 to 3) of a clicked row. When it is null, clicks only move
	 * focus.
	 */
	private OnDSongGroupViewListener listener;
	public interface OnDSongGroupViewListener{
		public void OnItemClick(int id);
	}
	
	/**
	 * The song's type picks the layout. It must be set before the first layout pass or hover
	 * event, because both of them dereference it.
	 */
	private Song showSong;
	
	/**
	 * When this is true and the song is neither a YouTube nor an online song, child 3 replaces
	 * child 1 as the second row, with a different label and icon.
	 */
	private boolean isFavourity;
	private boolean isFav;
	
	public void setOnDSongGroupViewListener(OnDSongGroupViewListener l){
		listener = l;
	}
	
	public void setSongFav(boolean isF){
		isFav = isF;
	}
	
	public DSongGroupView(Context context) {
		super(context);
		
		initView(context);
	}
	
	public DSongGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		initView(context);
	}
	
	public DSongGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);		
	}
	
	private void initView(final Context context){		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {		
		super.onSizeChanged(w, h, oldw, oldh);		
	}
	
	/**
	 * Rebuilds the whole menu on every pass: bounds, labels, icons, focus links and listeners are
	 * all reassigned. Focus also goes back to the first row, so a pass triggered by setLayout or a
	 * resize resets the selection.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		int ww = getWidth();
		int hh = getHeight();
		int sttW;
		int sttH;
		int width;
		
		// Songs that are neither YouTube nor online get two rows; all others get three.
		if(!showSong.isYoutubeSong() && !showSong.isSongOnline()){			
			if(!isFavourity){
				sttW = 0;
				// Each row is half the height, e.g. hh = 300 gives rows 0-150 and 150-300. The int
				// cast drops the half pixel when hh is odd.
				sttH = (int) (hh * 0.5);
				width = ww;

				BaseView iv1 = (BaseView)getChildAt(0);	
				iv1.layout(sttW, sttH * 0, width, sttH * 1);
				
				BaseView iv2 = (BaseView)getChildAt(1);		
				iv2.layout(sttW, sttH * 1, width, sttH * 2);
				
				BaseView iv3 = (BaseView)getChildAt(2);		
				iv3.layout(sttW, sttH * 2, width, sttH * 3);
				// Only this second call takes effect, so child 2 ends with zero-size bounds and
				// covers no area in this variant.
				iv3.layout(0, 0, 0, 0);
				
				BaseView iv4 = (BaseView)getChildAt(3);		
				iv4.layout(0, 0, 0, 0);
											
				// In the second and fourth arguments, each row names the other row, so the two
				// rows link only to each other and never to the zero-size children.
				iv1.setViewFocus(iv1, iv2, iv1, iv2);
				iv2.setViewFocus(iv2, iv1, iv2, iv1);
				
				iv1.setOnClickListener(this);
				iv2.setOnClickListener(this);
				
				DItemSongView vi1 = (DItemSongView)iv1;
				vi1.setData(getResources().getString(R.string.dialog_song_0), getResources().getDrawable(R.drawable.icon_1st_menu));
				
				DItemSongView vi2 = (DItemSongView)iv2;
				vi2.setData(getResources().getString(R.string.dialog_song_1), getResources().getDrawable(R.drawable.icon_yeuthich_full));
				
				// These positions are what the listener receives as ids.
				iv1.setPosition(1);
				iv2.setPosition(2);
												
				iv1.setFocusable(true);
				setFocusChild(iv1);

				// Hovering a row makes it the only focusable one of the pair. OnBaseClick is empty
				// because clicks arrive through setOnClickListener(this) and OnBaseViewClick.
				vi1.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
					@Override
					public void OnBaseHover(boolean hover, BaseView view) {
						BaseView iv1 = (BaseView)getChildAt(0);
						iv1.setFocusable(true);
						
						BaseView iv2 = (BaseView)getChildAt(1);		
						iv2.setFocusable(false);				
					}
					
					@Override
					public void OnBaseClick(BaseView view) {
						
					}
				});
				
				vi2.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
					@Override
					public void OnBaseHover(boolean hover, BaseView view) {
						BaseView iv2 = (BaseView)getChildAt(1);		
						iv2.setFocusable(true);
						
						BaseView iv1 = (BaseView)getChildAt(0);		
						iv1.setFocusable(false);									
					}
					
					@Override
					public void OnBaseClick(BaseView view) {
						
					}
				});
				
				
			} else{
				sttW = 0;
				sttH = (int) (hh * 0.5);
				width = ww;

				BaseView iv1 = (BaseView)getChildAt(0);	
				iv1.layout(sttW, sttH * 0, width, sttH * 1);
				
				// In the favourite variant child 3 fills the second row and child 1 gets no new
				// bounds here, which is why the hover listeners below refer to child 3.
				BaseView iv2 = (BaseView)getChildAt(3);		
				iv2.layout(sttW, sttH * 1, width, sttH * 2);
				
				BaseView iv3 = (BaseView)getChildAt(2);		
				iv3.layout(sttW, sttH * 2, width, sttH * 3);
				
				iv3.layout(0, 0, 0, 0);
											
				iv1.setViewFocus(iv1, iv2, iv1, iv2);
				iv2.setViewFocus(iv2, iv1, iv2, iv1);
				
				iv1.setOnClickListener(this);
				iv2.setOnClickListener(this);

				DItemSongView vi1 = (DItemSongView)iv1;
				vi1.setData(getResources().getString(R.string.dialog_song_0), getResources().getDrawable(R.drawable.icon_1st_menu));
				
				DItemSongView vi2 = (DItemSongView)iv2;
				vi2.setData(getResources().getString(R.string.dialog_favourity_1), getResources().getDrawable(R.drawable.icon_yeuthich));
				
				iv1.setPosition(1);
				// This row still gets position 2, so what id 2 means to the caller depends on the
				// variant it chose through setLayout.
				iv2.setPosition(2);
												
				iv1.setFocusable(true);
				setFocusChild(iv1);

				vi1.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
					@Override
					public void OnBaseHover(boolean hover, BaseView view) {
						BaseView iv1 = (BaseView)getChildAt(0);
						iv1.setFocusable(true);
						
						BaseView iv2 = (BaseView)getChildAt(3);		
						iv2.setFocusable(false);								
					}
					
					@Override
					public void OnBaseClick(BaseView view) {
						
					}
				});
				
				vi2.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
					@Override
					public void OnBaseHover(boolean hover, BaseView view) {
						BaseView iv2 = (BaseView)getChildAt(3);		
						iv2.setFocusable(true);
						
						BaseView iv1 = (BaseView)getChildAt(0);		
						iv1.setFocusable(false);											
					}
					
					@Override
					public void OnBaseClick(BaseView view) {
						
					}
				});
			}
									
		} else{
			sttW = 0;
			// Integer division into thirds: hh = 300 gives rows 0-100, 100-200 and 200-300, and hh
			// = 301 also gives 100, leaving the bottom pixel unused.
			sttH = hh / 3;
			width = ww;

			BaseView iv1 = (BaseView)getChildAt(0);	
			iv1.layout(sttW, sttH * 0, width, sttH * 1);
			
			BaseView iv2 = (BaseView)getChildAt(1);		
			iv2.layout(sttW, sttH * 1, width, sttH * 2);
			
			BaseView iv3 = (BaseView)getChildAt(2);		
			iv3.layout(sttW, sttH * 2, width, sttH * 3);
			
			BaseView iv4 = (BaseView)getChildAt(3);		
			iv4.layout(0, 0, 0, 0);
										
			// The links wrap around. The second argument is the preceding row (row 1's is row 3),
			// and the fourth is the following row (row 3's is row 1).
			iv1.setViewFocus(iv1, iv3, iv1, iv2);
			iv2.setViewFocus(iv2, iv1, iv2, iv3);
			iv3.setViewFocus(iv3, iv2, iv3, iv1);
			
			iv1.setOnClickListener(this);
			iv2.setOnClickListener(this);
			iv3.setOnClickListener(this);
			
			DItemSongView vi1 = (DItemSongView)iv1;
			vi1.setData(getResources().getString(R.string.dialog_song_0), getResources().getDrawable(R.drawable.icon_1st_menu));
			
			DItemSongView vi2 = (DItemSongView)iv2;
			vi2.setData(getResources().getString(R.string.dialog_song_yt_1), getResources().getDrawable(R.drawable.icon_phatbai));								
							
			// The third row's label and icon depend on whether MainActivity.listYouTubeID contains
			// this song object.
			if (MainActivity.listYouTubeID.contains(showSong)) {
				DItemSongView vi3 = (DItemSongView)iv3;
				vi3.setData(getResources().getString(R.string.dialog_song_yt_2b), getResources().getDrawable(R.drawable.icon_yt_down_xam));
			} else {
				DItemSongView vi3 = (DItemSongView)iv3;
				vi3.setData(getResources().getString(R.string.dialog_song_yt_2a), getResources().getDrawable(R.drawable.icon_yt_down));
			}
			
			iv1.setPosition(1);
			iv2.setPosition(2);
			iv3.setPosition(3);
											
			iv1.setFocusable(true);
			setFocusChild(iv1);

			// Each hover listener makes its own row focusable and the other two not, so one of the
			// three rows stays focusable.
			vi1.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				@Override
				public void OnBaseHover(boolean hover, BaseView view) {
					BaseView iv1 = (BaseView)getChildAt(0);
					iv1.setFocusable(true);
					
					BaseView iv2 = (BaseView)getChildAt(1);		
					iv2.setFocusable(false);
					
					BaseView iv3 = (BaseView)getChildAt(2);		
					iv3.setFocusable(false);
				}
				
				@Override
				public void OnBaseClick(BaseView view) {
					
				}
			});
			
			vi2.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				@Override
				public void OnBaseHover(boolean hover, BaseView view) {
					BaseView iv2 = (BaseView)getChildAt(1);		
					iv2.setFocusable(true);
					
					BaseView iv1 = (BaseView)getChildAt(0);		
					iv1.setFocusable(false);
					
					BaseView iv3 = (BaseView)getChildAt(2);		
					iv3.setFocusable(false);
				}
				
				@Override
				public void OnBaseClick(BaseView view) {
					
				}
			});
			
			DItemSongView vi3 = (DItemSongView)iv3;
			vi3.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				@Override
				public void OnBaseHover(boolean hover, BaseView view) {
					BaseView iv3 = (BaseView)getChildAt(2);		
					iv3.setFocusable(true);
					
					BaseView iv1 = (BaseView)getChildAt(0);		
					iv1.setFocusable(false);
					
					BaseView iv2 = (BaseView)getChildAt(1);		
					iv2.setFocusable(false);					
				}
				
				@Override
				public void OnBaseClick(BaseView view) {
					
				}
			});
		}
		
	}
	
	/**
	 * Answers false for left and right and true for up and down, matching the single column of
	 * rows.
	 */
	@Override
	protected boolean isReceiveDpadRight() {
		return false;
	}
	
	@Override
	protected boolean isReceiveDpadLeft() {			
		return false;
	}
	
	@Override
	protected boolean isReceiveDpadTop() {
		return true;
	}
		
	@Override
	protected boolean isReceiveDpadBottom() {
		return true;
	}

	/**
	 * Index 0 is the first row in every variant.
	 */
	@Override
	protected BaseView getDefaultFocusView() {
		return (BaseView) getChildAt(0);
	}
	
	/**
	 * Clears focus from the previously focused row, focuses the clicked one and forwards its
	 * position as set in onLayout. A null view only clears focus.
	 */
	@Override
	protected void OnBaseViewClick(BaseView view) {
		MyLog.e("DSongGroupView", "position : " + (view != null ? String.valueOf(view.getPosition()) : "null"));
		
		BaseView focusFloor = getFocusChild();
		if(focusFloor != null){
			focusFloor.clearFocus();			
		}
		
		if(view != null){
			view.setFocusable(true);
			setFocusChild(view);
			
			if(listener != null){
				listener.OnItemClick(view.getPosition());
			}
		}
	}
	
	/**
	 * Stores the variant and requests a layout, since the choice only takes effect in onLayout. It
	 * matters only for songs that are neither YouTube nor online.
	 */
	public void setLayout(boolean isFav){
		isFavourity = isFav;
		requestLayout();		
	}
	
	public void setShowSong(Song showSong){
		this.showSong = showSong;
	}
	
	/**
	 * Every hover action resets focusability to the first row of the current variant, and the
	 * event is consumed. All three cases run the same code.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		switch (event.getAction()) {
        	case MotionEvent.ACTION_HOVER_ENTER:
        		{        		
        			// Both isYoutubeSong and isSongOnline are checked here, so every song that was
        			// laid out with three rows follows the three-row branch.
        			if(showSong.isYoutubeSong() || showSong.isSongOnline()){
    					BaseView floor1 = (BaseView) getChildAt(0);
    					floor1.setFocusable(true);
    					
    					BaseView floor2 = (BaseView) getChildAt(1);
    					floor2.setFocusable(false);
    					
    					BaseView floor3 = (BaseView) getChildAt(2);
    					floor3.setFocusable(false);
    				} else{
    				    if(!isFavourity){
    				    	BaseView floor1 = (BaseView) getChildAt(0);
        					floor1.setFocusable(true);
        					
        					BaseView floor2 = (BaseView) getChildAt(1);
        					floor2.setFocusable(false);
    				    } else{
    				    	// In the favourite variant the second row is child 3, so that child is
    				    	// the one made non-focusable.
    				    	BaseView floor1 = (BaseView) getChildAt(0);
        					floor1.setFocusable(true);
        					
        					BaseView floor4 = (BaseView) getChildAt(3);
        					floor4.setFocusable(false);      					
    				    }
    				}         		
        		}
        		break;  
        		
        	case MotionEvent.ACTION_HOVER_EXIT:
        		{
        			if(showSong.isYoutubeSong() || showSong.isSongOnline()){
    					BaseView floor1 = (BaseView) getChildAt(0);
    					floor1.setFocusable(true);
    					
    					BaseView floor2 = (BaseView) getChildAt(1);
    					floor2.setFocusable(false);
    					
    					BaseView floor3 = (BaseView) getChildAt(2);
    					floor3.setFocusable(false);
    				} else{
    				    if(!isFavourity){
    				    	BaseView floor1 = (BaseView) getChildAt(0);
        					floor1.setFocusable(true);
        					
        					BaseView floor2 = (BaseView) getChildAt(1);
        					floor2.setFocusable(false);
    				    } else{
    				    	BaseView floor1 = (BaseView) getChildAt(0);
        					floor1.setFocusable(true);
        					
        					BaseView floor4 = (BaseView) getChildAt(3);
        					floor4.setFocusable(false);      					
    				    }
    				}         			
             }
        	 return true;
        	 
        	default:
        		{        		
        			if(showSong.isYoutubeSong() || showSong.isSongOnline()){
    					BaseView floor1 = (BaseView) getChildAt(0);
    					floor1.setFocusable(true);
    					
    					BaseView floor2 = (BaseView) getChildAt(1);
    					floor2.setFocusable(false);
    					
    					BaseView floor3 = (BaseView) getChildAt(2);
    					floor3.setFocusable(false);
    				} else{
    				    if(!isFavourity){
    				    	BaseView floor1 = (BaseView) getChildAt(0);
        					floor1.setFocusable(true);
        					
        					BaseView floor2 = (BaseView) getChildAt(1);
        					floor2.setFocusable(false);
    				    } else{
    				    	BaseView floor1 = (BaseView) getChildAt(0);
        					floor1.setFocusable(true);
        					
        					BaseView floor4 = (BaseView) getChildAt(3);
        					floor4.setFocusable(false);      					
    				    }
    				}     		
        		}
             return true;
        }
		
		return true;		
	}
}

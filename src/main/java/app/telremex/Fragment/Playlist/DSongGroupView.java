/*
 * Lays out a three-row action menu for one song, fills each row's text and icon, and keeps click
 * and hover focus moving between the rows. The host must set the song and favourite flag before
 * layout. onLayout then splits the height into equal thirds and picks the third row's label in one
 * of two ways: from the downloaded-YouTube list for YouTube or online songs, or from the favourite
 * flag otherwise. Row clicks reach OnBaseViewClick, which moves focus and reports the row position
 * (1 to 3) to the registered listener. Hover callbacks keep just one row focusable at a time.
 */
package app.telremex.Fragment.Playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.params.Song;

import vn.com.telremex.cloudkaraoke.R;

public class DSongGroupView extends BaseViewGroup {

	//TAB
	private final String TAB = "BaseViewGroup";
	
	/**
	 * Chooses the third row's label, but only on the non-YouTube, non-online branch of onLayout,
	 * so set it before layout.
	 */
	private boolean isFav;
	/**
	 * Must be set through setShowSong before the first layout pass, because onLayout dereferences
	 * it without a null check.
	 */
	private Song showSong;
	
	public interface OnDSongGroupViewListener{
		public void OnItemClick(int position);
	}
	
	/**
	 * Receives the row position on click; if it stays null, clicks only move focus.
	 */
	private OnDSongGroupViewListener listener;
	public void setOnDSongGroupViewListener(OnDSongGroupViewListener listener){
		this.listener = listener;
	}
	
	public void setSongFav(boolean isFav){
		this.isFav = isFav;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Rows are re-laid out and re-bound on every layout pass, so labels pick up changes to
		// isFav or the download list whenever layout runs again.
		int w = getWidth();
		int h = getHeight();
		
		//Kiem tra xem co phai la video Youtube
		if(showSong.isYoutubeSong() || showSong.isSongOnline()){
			
			// Integer division: with h = 300, hC = 100 and the rows span 0-100, 100-200 and
			// 200-300; with h = 302, hC is still 100 and the bottom 2 pixels stay empty.
			int hC = h/3;
			
			BaseView child1 = (BaseView)getChildAt(0);
			child1.layout(0, 0*hC, w, 1*hC);
			
			BaseView child2 = (BaseView)getChildAt(1);
			child2.layout(0, 1*hC, w, 2*hC);
			
			BaseView child3 = (BaseView)getChildAt(2);
			child3.layout(0, 2*hC, w, 3*hC);
			
			BaseView child4 = (BaseView)getChildAt(3);
			
			//Set resource
			child1.setViewFocus(child1, child3, child1, child2);
			// With the call above, the neighbour links form a cycle: row 1 pairs with rows 3 and
			// 2, row 2 with rows 1 and 3, and row 3 with rows 2 and 1, so stepping past either end
			// wraps around.
			child2.setViewFocus(child2, child1, child2, child3);
			child3.setViewFocus(child3, child2, child3, child1);
			
			// Each row gets this group as its click listener, so row clicks are handled by the
			// group rather than by the rows themselves.
			child1.setOnClickListener(this);
			child2.setOnClickListener(this);
			child3.setOnClickListener(this);
			
			DItemSongView ds1 = (DItemSongView)child1;
			ds1.setData(getResources().getString(R.string.dialog_song_3), getResources().getDrawable(R.drawable.icon_delete_menu));
			DItemSongView ds2 = (DItemSongView)child2;
			ds2.setData(getResources().getString(R.string.dialog_song_0), getResources().getDrawable(R.drawable.icon_1st_menu));
			DItemSongView ds3 = (DItemSongView)child3;
			//kiem tra xem oi Youtube da duoc download? hay chua~
			if(MainActivity.listYouTubeID.contains(showSong)){
				ds3.setData(getResources().getString( R.string.dialog_song_yt_2b) , getResources().getDrawable(R.drawable.icon_yt_down_xam));
			}else{
				ds3.setData(getResources().getString(R.string.dialog_song_yt_2a) , getResources().getDrawable(R.drawable.icon_yt_down));
			}
	
			// These are the numbers OnBaseViewClick later hands to the listener: 1, 2 and 3 for
			// the first, second and third rows.
			child1.setPosition(1);
			child2.setPosition(2);
			child3.setPosition(3);
			
			//Add default
			child1.setFocusable(true);
			// Each layout pass makes the first row the group's focus child again, replacing
			// whatever row had focus before.
			setFocusChild(child1);

			//Create listener
			ds1.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				
				// Hovering a row leaves only that row focusable. ds2 and ds3 fetch the children in
				// a different order but reach the same result.
				@Override
				public void OnBaseHover(boolean isShow, BaseView view) {
					BaseView aChild1 = (BaseView)getChildAt(0);
					aChild1.setFocusable(true);
					
					BaseView aChild2 = (BaseView)getChildAt(1);
					aChild2.setFocusable( false);
					
					BaseView aChild3 = (BaseView)getChildAt(2);
					aChild3.setFocusable( false);
				}

				@Override
				public void OnBaseClick(BaseView view) {
				}
			});
			ds2.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				
				@Override
				public void OnBaseHover(boolean isShow, BaseView view) {
					BaseView aChild1 = (BaseView)getChildAt(1);
					aChild1.setFocusable(true);
					
					BaseView aChild2 = (BaseView)getChildAt(0);
					aChild2.setFocusable(false);
					
					BaseView aChild3 = (BaseView)getChildAt(2);
					aChild3.setFocusable(false);
				}

				@Override
				public void OnBaseClick(BaseView view) {
				}
			});
			ds3.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				
				@Override
				public void OnBaseHover(boolean isShow, BaseView view) {
					BaseView aChild1 = (BaseView)getChildAt(1);
					aChild1.setFocusable(false);
					
					BaseView aChild2 = (BaseView)getChildAt(0);
					aChild2.setFocusable(false);
					
					BaseView aChild3 = (BaseView)getChildAt(2);
					aChild3.setFocusable(true);
				}

				@Override
				public void OnBaseClick(BaseView view) {
				}
			});
			
		}else{
			
			// Same geometry, neighbour links, positions and hover wiring as the other branch; only
			// the third row's label and icon differ, chosen by isFav.
			int hC = h/3;
			
			BaseView child1 = (BaseView)getChildAt(0);
			child1.layout(0, 0*hC, w, 1*hC);
			
			BaseView child2 = (BaseView)getChildAt(1);
			child2.layout(0, 1*hC, w, 2*hC);
			
			BaseView child3 = (BaseView)getChildAt(2);
			child3.layout(0, 2*hC, w, 3*hC);
			
			BaseView child4 = (BaseView)getChildAt(3);
			
			//Set resource
			child1.setViewFocus(child1, child3, child1, child2);
			child2.setViewFocus(child2, child1, child2, child3);
			child3.setViewFocus(child3, child2, child3, child1);
			
			child1.setOnClickListener(this);
			child2.setOnClickListener(this);
			child3.setOnClickListener(this);
			
			
			DItemSongView ds1 = (DItemSongView)child1;
			ds1.setData(getResources().getString(R.string.dialog_song_3), getResources().getDrawable(R.drawable.icon_delete_menu));
			DItemSongView ds2 = (DItemSongView)child2;
			ds2.setData(getResources().getString(R.string.dialog_song_0), getResources().getDrawable(R.drawable.icon_1st_menu));
			DItemSongView ds3 = (DItemSongView)child3;
			//Neu` la yeu thich, hieen~ ra chu. Yeu thich
			if(isFav){
				ds3.setData(getResources().getString(R.string.dialog_favourity_1), getResources().getDrawable(R.drawable.icon_yeuthich));
			}else{
				ds3.setData(getResources().getString(R.string.dialog_song_1), getResources().getDrawable(R.drawable.icon_yeuthich_full));
			}
	
			child1.setPosition(1);
			child2.setPosition(2);
			child3.setPosition(3);
			
			//Add default
			child1.setFocusable(true);
			setFocusChild(child1);

			//Create listener
			ds1.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				
				@Override
				public void OnBaseHover(boolean isShow, BaseView view) {
					BaseView aChild1 = (BaseView)getChildAt(0);
					aChild1.setFocusable(true);
					
					BaseView aChild2 = (BaseView)getChildAt(1);
					aChild2.setFocusable( false);
					
					BaseView aChild3 = (BaseView)getChildAt(2);
					aChild3.setFocusable( false);
				}

				@Override
				public void OnBaseClick(BaseView view) {
				}
			});
			ds2.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				
				@Override
				public void OnBaseHover(boolean isShow, BaseView view) {
					BaseView aChild1 = (BaseView)getChildAt(1);
					aChild1.setFocusable(true);
					
					BaseView aChild2 = (BaseView)getChildAt(0);
					aChild2.setFocusable(false);
					
					BaseView aChild3 = (BaseView)getChildAt(2);
					aChild3.setFocusable(false);
				}

				@Override
				public void OnBaseClick(BaseView view) {
				}
			});
			ds3.setOnClickBaseViewListener(new BaseView.OnClickBaseViewListener() {
				
				@Override
				public void OnBaseHover(boolean isShow, BaseView view) {
					BaseView aChild1 = (BaseView)getChildAt(1);
					aChild1.setFocusable(false);
					
					BaseView aChild2 = (BaseView)getChildAt(0);
					aChild2.setFocusable(false);
					
					BaseView aChild3 = (BaseView)getChildAt(2);
					aChild3.setFocusable(true);
				}

				@Override
				public void OnBaseClick(BaseView view) {
				}
			});
			
		}
		
	}
	
	@Override
	protected BaseView getDefaultFocusView(){
		// Default focus is the first row, the same row onLayout focuses.
		return (BaseView)getChildAt(0);
	}

	@Override
	protected boolean isReceiveDpadTop() {
		// Only vertical D-pad keys are taken, which suits the single column of rows; left and
		// right are declined below.
		return true;
	}

	@Override
	protected boolean isReceiveDpadBottom() {
		return true;
	}

	@Override
	protected boolean isReceiveDpadLeft() {
		return false;
	}

	@Override
	protected boolean isReceiveDpadRight() {
		return false;
	}

	@Override
	protected void OnBaseViewClick(BaseView view) {
		MyLog.e("DSongGroupView", "position : "+(view != null ? String.valueOf(view.getPosition()) : "null"));
		
		//remove focus pre
		BaseView preChild = getFocusChild();
		// Clearing the previous child first means only one row holds focus after the switch.
		if(preChild != null){
			preChild.clearFocus();
		}
		
		// A null view clears the old focus but neither sets a new one nor notifies the listener.
		if(view != null){
			view.setFocusable(true);
			setFocusChild(view);
			
			if(listener != null){
				listener.OnItemClick(view.getPosition());
			}
		}
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		int aCt = event.getAction(); 
		// Both branches leave only the first row focusable, so any generic motion, including hover
		// exit, resets to that row. Returning true consumes every such event.
		if(aCt == MotionEvent.ACTION_HOVER_EXIT){
			
			BaseView aChild1 = (BaseView)getChildAt(0);
			aChild1.setFocusable(true);
			
			BaseView aChild2 = (BaseView)getChildAt(1);
			aChild2.setFocusable( false);
			
			BaseView aChild3 = (BaseView)getChildAt(2);
			aChild3.setFocusable( false);
			
		}else{
			BaseView aChild1 = (BaseView)getChildAt(0);
			aChild1.setFocusable(true );
			
			BaseView aChild2 = (BaseView)getChildAt(1);
			aChild2.setFocusable(false );
			
			BaseView aChild3 = (BaseView)getChildAt(2);
			aChild3.setFocusable(false );
		}
		return true;
	}
	
	public DSongGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DSongGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
	
	public DSongGroupView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
	}
	
	/**
	 * Call before the view's first layout; the song decides which branch onLayout takes.
	 */
	public void setShowSong(Song showSong){
		this.showSong = showSong;
	}

}

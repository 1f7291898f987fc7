/*
 * Lays out nine fixed child views of a horizontal search bar by fractions of its own width and
 * height, and tracks which section is active: the search fragment (4), the playlist (8), the
 * favourites (5) or the change-view button (9). A focus indicator child at index 8 holds the
 * current focus value. Callers move it with handleFocusFromMain and commit it with
 * handleActiveFromMain, which copies it into activeView, notifies the OnSearchGroupListener and
 * requests a layout. Each onLayout pass then pushes the active (2) or inactive (3) state to the
 * children and reattaches their hover and click listeners. focusView is assigned only inside
 * onLayout, so several focus methods skip their work until the first layout pass has run.
 */
package app.telremex.CustomView.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.MyLog.MyLog;

public class MainSearchViewGroup extends ViewGroup
{
    //Focus 8 : Focus vao playlist
    //Focus 4 : Focus vao search ben trong fragment
    //Focus 5 : Focus vao favourity
    //Focus 9 : Focus vao view change
    //State 2 : active ; State 3 : inactive

    private int visibility;            // 0 : visible : show  ;  8: invisible : hide
    /**
     * Section whose children get the active state (2) on the next layout. It is one of 4, 8, 5 or
     * 9, and is changed only by handleActiveFromMain, handleActivePlayList, setFocusSearch2 and
     * onSizeChanged.
     */
    private int activeView = 4;
    /**
     * Callbacks raised toward the host for focus moves, section switches and the change-view
     * button. Every call site checks for a null listener first.
     */
    public interface OnSearchGroupListener
    {
        void OnClickChangeView();
        void OnUpFocus();
        void OnDownFocus();
        void OnFocusStateGroup();
        void OnEnterBack();
        void OnFocusChangeView(boolean isFocus);

        void OnShowFragment();
        void OnShowPlaylist();
        void OnShowFavourity();
    }
    private OnSearchGroupListener  upDownListener;
    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setOnSearchGroupListener(OnSearchGroupListener x)
    {
        this.upDownListener = x;
    }

    public MainSearchViewGroup(Context context)
    {
        super(context);
        initView(context);
    }
    public MainSearchViewGroup(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        initView(context);
    }
    public MainSearchViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Re-derives activeView from the focus indicator when the size changes. Before the first
        // layout focusView is null, so the search section (4) is assumed. A focus of 9 or any
        // unknown value also falls back to 4, so a resize while the change-view button is focused
        // makes the search section active again.
        if(focusView == null)
            activeView = 4;
        else {
            if (focusView.getFocusView() == 4)
                activeView = 4;
            else if (focusView.getFocusView() == 8)
                activeView = 8;
            else if (focusView.getFocusView() == 5)
                activeView = 5;
            else
                activeView = 4;
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        MyLog.e("MainSearchViewGroup", "onLayout");
        // Visible path. Worked example for width 1000 and height 50: search frame 0–530, playlist
        // frame 530–730, search view 62–530, delete button 470–520 (a square of side height ending
        // at 52% of width), playlist view 530–740, favourites frame and view 730–940, change-view
        // button 940–1000, and the focus strip 10–1000 across rows 45–51.
        if(visibility == 0)
        {
            int width = getWidth();
            int height = getHeight();


            // Children are read by index, so whoever adds them must keep this order: 0 search
            // frame, 1 playlist frame, 2 search view, 3 delete, 4 playlist view, 5 favourites
            // frame, 6 favourites view, 7 change view, 8 focus indicator. A different type at any
            // index throws ClassCastException.
            final SFrameSearch search = (SFrameSearch)getChildAt(0);
            double dwidth = (double) width;
            double dheight = (double) height;
            int left = 0;
            int right = (int) (0.530 * dwidth);
            int top = 0;
            int bottom = (int) (dheight);
            search.layout(left, top, right, bottom);

            final SFramePlayList playlist = (SFramePlayList)getChildAt(1);
            left = right;
            right = (int) (0.730 * dwidth);
            playlist.layout(left, top, right, bottom);

            final SSearchView searchview = (SSearchView)getChildAt(2);
            double doubleheight = (double) height;
            left = (int) (1.25 * doubleheight);
            right = (int) (0.58 * dwidth - doubleheight);
            top = 0;
            bottom = height;
            searchview.layout(left, top, right, bottom);

            final SDeleteView deleteview = (SDeleteView)getChildAt(3);
            double doublewidth = (double) width;
            right = (int) (0.520 * doublewidth);
            left = (int) (0.520 * doublewidth - doubleheight);
            top = 0;
            bottom = height;
            deleteview.layout(left, top, right, bottom);

            final SPlaylistView playlistview = (SPlaylistView)getChildAt(4);
            left = (int) (0.530 * dwidth);
            right = (int) (0.740 * dwidth);
            top = 0;
            bottom = height;
            playlistview.layout(left, top, right, bottom);

            final SFramePlayList favourity = (SFramePlayList)getChildAt(5);
            left = (int) (0.730 * dwidth);
            right = (int) (0.940 * dwidth);
            top = 0;
            bottom = height;
            favourity.layout(left, top, right, bottom);

            final SFavourityView favofn = (SFavourityView)getChildAt(6);
            left = (int) (0.730 * dwidth);
            right = (int) (0.940 * dwidth);
            top = 0;
            bottom = height;
            favofn.layout(left, top, right, bottom);

            // focusView is kept in a field rather than a local because the focus methods outside
            // layout rely on it. It stays null until this line first runs.
            focusView = (SFocusSearchView)getChildAt(8);
            double doublelayoutright = (double) width;
            right = (int) (1.0 * doublelayoutright);
            left = (int) (0.01 * doublelayoutright);
            // bottom still holds height from the favourites block above, so the indicator becomes
            // a thin strip from five pixels above the bottom edge to one pixel past it. Moving
            // this block earlier would change its position.
            top = bottom - 5;
            bottom = bottom + 1;
            focusView.layout(left, top, right, bottom);

            final SFocusChangeView changeview = (SFocusChangeView)getChildAt(7);
            left = (int) (0.940 * dwidth);
            right = (int) (1.0 * dwidth);
            top = 0;
            bottom = height;
            changeview.layout(left, top, right, bottom);

            //Hover vao Search
            search.setOnHoverFrameSearchListener(new SFrameSearch.OnHoverFrameSearchListener()
            {
                @Override
                public void OnHoverFrame(boolean isHover)
                {
                    searchview.setHoverView(isHover);
                    deleteview.setHoverView(isHover);
                }
                @Override
                public void OnSearchBack(int statusSearchBack)
                {
                    // Forwards the search frame's back status to both the delete button and the
                    // search view. In SDeleteView a status of 2 hides the button and swallows its
                    // touches.
                    deleteview.setSearchBack(statusSearchBack);
                    searchview.setSearchBack(statusSearchBack);
                }
                @Override
                public void OnEnterBack()
                {
                    if (upDownListener != null)
                    {
                        upDownListener.OnEnterBack();
                    }
                }
            });
            //Bat hover playist
            playlist.setOnHoverFramePlayListListener(new SFramePlayList.OnHoverFramePlayListListener()
            {
                @Override
                public void OnHoverFrame(boolean isHover)
                {
                    playlistview.setHoverView(isHover);        //Cho playlistview hien start
                }
            });
            //Bat hover favourity
            favourity.setOnHoverFramePlayListListener(new SFramePlayList.OnHoverFramePlayListListener()
            {
                @Override
                public void OnHoverFrame(boolean isHover)
                {
                    favofn.setHoverView(isHover);        //Cho favofn hien start
                }
            });

            // One section gets state 2 and the rest get 3. The delete button uses setActiveView
            // rather than setStateView, so its own DELETE/UPDOWN mode is left untouched here. An
            // activeView outside 4, 8, 5 and 9 matches no branch and leaves every child's previous
            // state in place.
            if(activeView == 4)                      //Active fragment
            {
                search.setStateView(2);        //Cai search dang active
                favourity.setStateView(3);
                playlist.setStateView(3);
                changeview.setStateView(3);

                searchview.setStateView(2);
                deleteview.setActiveView(2);      //Cai delete dang active

                playlistview.setStateView(3);
                favofn.setStateView(3);
            }
            else if(activeView == 8)                //Active playlist
            {
                search.setStateView(3);
                playlist.setStateView(2);        //Cai playlist dang active
                favourity.setStateView(3);
                changeview.setStateView(3);

                searchview.setStateView(3);
                deleteview.setActiveView(3);

                playlistview.setStateView(2);     //playlist start active
                favofn.setStateView(3);
            }
            else if(activeView == 5)                 //Active favourity
            {
                search.setStateView(3);
                playlist.setStateView(3);
                favourity.setStateView(2);       //Favourity dang active
                changeview.setStateView(3);

                searchview.setStateView(3);
                deleteview.setActiveView(3);

                playlistview.setStateView(3);
                favofn.setStateView(2);       //favourity start active
            }
            else if(activeView == 9)                //Active change view
            {
                search.setStateView(3);
                playlist.setStateView(3);
                favourity.setStateView(3);
                changeview.setStateView(2);

                searchview.setStateView(3);
                deleteview.setActiveView(3);

                playlistview.setStateView(3);
                favofn.setStateView(3);
            }

            //Click vao PlayList
            playlistview.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicking a section first moves the focus indicator onto it and then commits
                    // it. activeView, the listener and the relayout therefore follow the same path
                    // as an outside call to handleActiveFromMain.
                    focusView.setFocusView(8);
                    handleActiveFromMain();
                }
            });

            //Click vao favourity
            favofn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    focusView.setFocusView(5);
                    handleActiveFromMain();
                }
            });

            changeview.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(upDownListener != null)
                    {
                        upDownListener.OnClickChangeView();
                    }
                }
            });
        }
        else
        {
            // Hidden path: every child is laid out at the empty rectangle (0,0,0,0), so nothing
            // shows. focusView is still assigned, so the focus methods keep working while hidden.
            final SFrameSearch search = (SFrameSearch) getChildAt(0);
            search.layout(0, 0, 0, 0);

            final SFramePlayList playlist = (SFramePlayList) getChildAt(1);
            playlist.layout(0, 0, 0, 0);

            final SSearchView searchview = (SSearchView) getChildAt(2);
            searchview.layout(0, 0, 0, 0);

            final SDeleteView deleteview = (SDeleteView) getChildAt(3);
            deleteview.layout(0, 0, 0, 0);

            final SPlaylistView playlistview = (SPlaylistView) getChildAt(4);
            playlistview.layout(0, 0, 0, 0);

            final SFramePlayList favourity = (SFramePlayList) getChildAt(5);
            favourity.layout(0, 0, 0, 0);

            final SFavourityView favofn = (SFavourityView) getChildAt(6);
            favofn.layout(0, 0, 0, 0);

            final SFocusChangeView changeview = (SFocusChangeView) getChildAt(7);
            changeview.layout(0, 0, 0, 0);

            focusView = (SFocusSearchView) getChildAt(8);
            focusView.layout(0, 0, 0, 0);
        }
    }
    /**
     * The group draws nothing itself; ViewGroup dispatches drawing of the children separately.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {

    }

    private SFocusSearchView focusView;
    /**
     * Acts only when the search section holds focus. Focus value 6 highlights the delete button's
     * up arrow (hover 1) and 7 highlights the down arrow (hover 2); other values do nothing. Needs
     * a completed layout pass, since focusView is read without a null check.
     */
    public void handleFocusLeft(int focus)
    {

        SDeleteView deleteview = (SDeleteView)getChildAt(3);
        if(focusView.getFocusView() == 4)
        {
            if (focus == 6)
                deleteview.setUpDownFocus(1);
            else if (focus == 7)
                deleteview.setUpDownFocus(2);
        }
    }
    /**
     * Moves the focus indicator without changing activeView. The next focus is chosen from
     * activeView, not from the current focus, so repeated calls without handleActiveFromMain land
     * on the same target. With focus 5 the ring is 4→8→5→9→4 (activeView 8 gives focus 5); focus 4
     * walks it backward, 4→9→5→8→4.
     */
    public void handleFocusFromMain(int focus)
    {
        if(focusView != null)
        {
            if(focus == 4)
            {
                if(activeView == 4)
                    focusView.setFocusView(9);
                else if(activeView == 8)
                    focusView.setFocusView(4);
                else if(activeView == 5)
                    focusView.setFocusView(8);
                else if(activeView == 9)
                    focusView.setFocusView(5);
                else
                    focusView.setFocusView(4);
            }
            // A focus of 4 matches none of the branches in this chain, so only the block above
            // runs for it.
            if(focus == 5)
            {
                if(activeView == 4)
                    focusView.setFocusView(8);
                else if(activeView == 8)
                    focusView.setFocusView(5);
                else if(activeView == 5)
                    focusView.setFocusView(9);
                else if(activeView == 9)
                    focusView.setFocusView(4);
                else
                    focusView.setFocusView(4);
            }
            else if(focus == 6)
            {
                // Values 6 and 7 act only while the search section is focused. They clear the
                // delete button's arrow highlight and hand the up move to the listener.
                if(focusView.getFocusView() == 4)
                {
                    SDeleteView deleteview = (SDeleteView)getChildAt(3);
                    deleteview.setUpDownFocus(0);
                    if (upDownListener != null)
                    {
                        upDownListener.OnUpFocus();
                    }
                }
            }
            else if(focus == 7)
            {
                // Same as 6, but reports OnDownFocus instead.
                if(focusView.getFocusView() == 4)
                {
                    SDeleteView deleteview = (SDeleteView)getChildAt(3);
                    deleteview.setUpDownFocus(0);
                    if (upDownListener != null)
                    {
                        upDownListener.OnDownFocus();
                    }
                }
            }
        }
    }





    /**
     * Shows the bar (visibility 0), then focuses and activates the playlist directly without going
     * through handleActiveFromMain. It notifies OnShowPlaylist, but unlike handleActiveFromMain it
     * does not raise OnFocusChangeView. Requires a completed layout pass because focusView is
     * dereferenced without a check.
     */
    public void handleActivePlayList()
    {
        visibility = 0;

        focusView.setFocusView(8);
        activeView = 8;           //Chuyen active playlist
        if(upDownListener != null)
        {
            upDownListener.OnShowPlaylist();
        }
        requestLayout();
    }
    /**
     * Forwards OnFocusStateGroup only while the change-view button is the active section; in any
     * other state the call is ignored.
     */
    public void handleActiveUpFocusChange()
    {
        if(activeView == 9)
        {
            if(upDownListener != null)
            {
                upDownListener.OnFocusStateGroup();
            }
        }
    }
    /**
     * Commits the focus indicator. Focus 4, 5 and 8 become the active section, request the
     * matching fragment, favourites or playlist display, and report the change-view button as
     * unfocused. Focus 9 reports it as focused without a show call. Any other focus value leaves
     * activeView unchanged, but a relayout is still requested so onLayout repaints the states.
     */
    public void handleActiveFromMain()
    {
        if(focusView != null)
        {
            if(focusView.getFocusView() == 4)
            {
                activeView = 4;
                if(upDownListener != null)
                {
                    upDownListener.OnShowFragment();
                    upDownListener.OnFocusChangeView(false);
                }
            }
            else if(focusView.getFocusView() == 5)
            {
                activeView = 5;
                if(upDownListener != null)
                {
                    upDownListener.OnShowFavourity();
                    upDownListener.OnFocusChangeView(false);
                }
            }
            else if(focusView.getFocusView() == 8)
            {
                activeView = 8;
                if(upDownListener != null)
                {
                    upDownListener.OnShowPlaylist();
                    upDownListener.OnFocusChangeView(false);
                }
            }
            else if(focusView.getFocusView() == 9)
            {
                activeView = 9;
                if(upDownListener != null)
                {
                    upDownListener.OnFocusChangeView(true);
                }
            }
            requestLayout();
        }
    }
    /**
     * Returns the indicator's focus value, or 4 (search) before the first layout pass assigns
     * focusView.
     */
    public int getFocusChild()
    {
        if(focusView != null)
            return  focusView.getFocusView();
        return 4;
    }



    ///Dung khi an
    public void setVisibilityView(int visibility)
    {
        // Only changes what onLayout does: 0 shows the children and any other value collapses
        // them. It is independent of the View's own visibility.
        this.visibility = visibility;
        requestLayout();
    }

    ////////////////////////////////////////////////////////////////////////
    ///Quan trong
    //Goi function nay mac dinh focus dang o search
    public void setFocusSearch()
    {
        // Goes through handleActiveFromMain, so the listener receives OnShowFragment and
        // OnFocusChangeView(false) as well as the relayout.
        if(focusView != null)
        {
            focusView.setFocusView(4);
            handleActiveFromMain();
        }
    }
    //Goi function nay mac dinh focus dang o search
    public void setFocusSearch2()
    {
        if(focusView != null)
        {
            // Same end state as setFocusSearch, but activeView is set directly, so no listener
            // callbacks are raised.
            activeView = 4;
            focusView.setFocusView(4);
            requestLayout();
        }
    }
    //Reset function nay mac dinh focus ve search
    public void resetFocusSearch()
    {
        if(focusView != null)
        {
            // Moves only the indicator. activeView and the children's states stay as they are
            // until handleActiveFromMain runs or a size change re-derives activeView.
            focusView.setFocusView(4);
        }
    }
}

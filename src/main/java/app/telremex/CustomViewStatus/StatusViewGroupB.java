/*
 * Lays out a one-row bar of square buttons and two song-name views, and moves a single logical
 * focus among them in response to directional keys, Enter and clicks. Children must already be
 * attached in a fixed order. onLayout reads them by index, stores them in fields, registers this
 * group as their click listener and tags each with a position that matches the FOCUS_ constants.
 * Until that first layout the fields are null and the focus helpers do nothing. FOCUS_CURRENT
 * holds the focused item, and key handling and clicks change it and report actions through
 * OnStatusGroupBListener; the setting item has no child view here and exists only as listener
 * callbacks.
 */
package app.telremex.CustomViewStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.telremex.BaseLayout.BaseView;
import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainGroupView;
import app.telremex.karaokeMP4SB.MyApplication;

public class StatusViewGroupB extends ViewGroup implements  BaseView.OnClickBaseViewListener{

    /**
     * These are filled in by onLayout from fixed child indices, not by initView, so they stay null
     * until the first layout pass.
     */
    private BaseView search;
    private BaseView playlist;
    private BaseView play;
    private NameCurrentSongView nameCurrent;
    private BaseView next;
    private NameNextSongView nameNext;
    private BaseView refresh;
    private BaseView exit;


    /**
     * Log tag used by MyLog in the key handler.
     */
    private String TAB = "StatusViewGroupB";

    /**
     * FOCUS_SAVE is the item saved by clearFocusStatusGroup, or -1 when nothing is saved.
     * FOCUS_CURRENT holds one of the FOCUS_ constants, or -1 when the group holds no focus, which
     * is the case OnBaseClick checks.
     */
    private int FOCUS_SAVE = -1;
    private int FOCUS_CURRENT = -1;

    /**
     * Values 1 to 7 match the positions set on the buttons in onLayout, so OnBaseClick can switch
     * on getPosition(). Some are also reused as child indices there: FOCUS_SEARCH-1 is child 0,
     * FOCUS_PLAY is child 3 and FOCUS_EXIT is child 7. FOCUS_SETTING has no child in this group.
     */
    public final static int FOCUS_SEARCH = 1;
    public final static int FOCUS_PLAYLIST = 2;
    public final static int FOCUS_PLAY = 3;
    public final static int FOCUS_NEXT = 4;
    public final static int FOCUS_SETTING = 5;
    public final static int FOCUS_REFRESH = 6;
    public final static int FOCUS_EXIT = 7;

    /**
     * Receives the actions chosen by key handling and clicks. Every call site checks it for null,
     * so with none attached the group only moves focus, and setFocusSetting does nothing at all.
     */
    private OnStatusGroupBListener listener;

    public void setOnStatusGroupBListener(OnStatusGroupBListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks fire on the UP event of keys and on button clicks. OnFocusSetting reports focus
     * entering or leaving the setting item, which has no view in this group.
     */
    public interface OnStatusGroupBListener{
        void OnFocusDown();
        void OnEnterSearch();
        void OnEnterPlaylist();
        void OnEnterNext();
        void OnEnterRefresh();
        void OnEnterPlayPause(boolean isPlay);
        void OnEnterExit();
        void OnEnterSetting();
        void OnFocusSetting(boolean isFocus);
    }


    public StatusViewGroupB(Context context) {
        super(context);
        initView(context);
    }




    /**
     * Delegates to the three-argument constructor, which already calls initView, so initView runs
     * twice on this path.
     */
    public StatusViewGroupB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public StatusViewGroupB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /*********************************************************************************************
    * Kích thước của View Group B lấy đúng theo kích thước được cấp ****************************
    * ******************************************************************************************
    * *****************************************************************************************/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes straight from each spec whatever its mode. Children are not measured here
        // and get their bounds only from onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(myWidth,myHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /*********************************************************************************************
    * khởi tạo vị trí cho các Component trên View Group B **************************************
    * ******************************************************************************************
    * *****************************************************************************************/
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each button is a height-by-height square, and every x edge is a fixed fraction of the
        // width. For width 1000 and height 50: search 0-50, refresh 110-160, play 160-210, current
        // name 210-500, next 500-550, next name 550-860.
        final int width = getWidth();
        final int height = getHeight();

        // Children must be in this order: 0 search, 1 playlist, 2 play, 3 current name, 4 next, 5
        // next name, 6 refresh, 7 exit. A child of another type at any of these indices makes its
        // cast throw.
        search = (BaseView) getChildAt(FOCUS_SEARCH-1);
        search.layout(0, 0   , height, height );

        refresh = (BaseView) getChildAt(FOCUS_REFRESH);
        refresh.layout((int) (width*0.16) - height, 0, (int)(width*0.16), height);

        play = (BaseView) getChildAt(FOCUS_PLAY-1);
        play.layout((int) (width*0.16), 0, (int) (width*0.16) + height, height);

        nameCurrent = (NameCurrentSongView) getChildAt(FOCUS_PLAY);
        nameCurrent.layout((int) (width*0.16) + height , 0,  (int) (width*0.5) , height);

        next = (BaseView) getChildAt(FOCUS_NEXT);
        next.layout((int) (width*0.5) , 0, (int) (width*0.5) + height, height);

        nameNext = (NameNextSongView) getChildAt(FOCUS_NEXT + 1);
        nameNext.layout((int) (width*0.5) + height , 0,  (int) (width*0.86) , height);

        playlist = (BaseView) getChildAt(FOCUS_PLAYLIST-1);
        // With width 1000 and height 50 this gives 850-900, and exit gives
        // 940-990.
        playlist.layout((int) (width*0.9) - height   , 0,  (int) (width*0.9), height);

        exit = (BaseView) getChildAt(FOCUS_EXIT);
        exit.layout((int) (width*0.99) - height   , 0,  (int) (width*0.99), height);

        // These run on every layout pass, so the same listener is registered again each time.
        search.setOnClickBaseViewListener(StatusViewGroupB.this);
        playlist.setOnClickBaseViewListener(StatusViewGroupB.this);
        play.setOnClickBaseViewListener(StatusViewGroupB.this);
        next.setOnClickBaseViewListener(StatusViewGroupB.this);
        refresh.setOnClickBaseViewListener(StatusViewGroupB.this);
        exit.setOnClickBaseViewListener(StatusViewGroupB.this);

        // Positions equal the FOCUS_ constants so that OnBaseClick can tell the buttons apart. The
        // value 5 is skipped because setting has no button.
        search.setPosition(1);
        playlist.setPosition(2);
        play.setPosition(3);
        next.setPosition(4);
        refresh.setPosition(6);
        exit.setPosition(7);

    }

    /*********************************************************************************************
    * vẽ tất cả các component con **************************************************************
    * ******************************************************************************************
    * *****************************************************************************************/
    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Draws the children in index order with one shared drawing time, so a later child paints
        // over an earlier one where their bounds overlap.
        final long localdrawingTime = getDrawingTime();
        final int childCount = getChildCount();
        for ( int i = 0 ; i < childCount ; i++){
            final View child = getChildAt(i);
            drawChild(canvas, child, localdrawingTime);
        }
    }

    /*********************************************************************************************
    * Xử lý phím Enter và phím điều hướng (chỉ khi nhả phím) ************************************
    * ******************************************************************************************
    * *****************************************************************************************/
    public void handlingFocusStatusGroup(KeyEvent event, int keyCode) {

        // Kiểm tra xem thanh dưới môn hình có ẩn hay không
        if (MyApplication.intShowStatus == 0 || MainGroupView.boolHoverStatus) {
            // Kiểm tra xem các thành phần trên thanh dưới có đuợc khởi tạo hay không
            if (nameCurrent != null) {

                // The handler acts only while the bar is shown or hovered, and only once onLayout
                // has filled the fields, which nameCurrent being non-null shows. Every branch
                // reacts on ACTION_UP only, so a held key moves focus once per release.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter Key
                        if (event.getAction() == KeyEvent.ACTION_UP) {

                            // Enter acts on whatever FOCUS_CURRENT names. With -1 no callback is
                            // made.
                            if (listener != null) {
                                if ( FOCUS_CURRENT == FOCUS_NEXT) {
                                    listener.OnEnterNext();
                                } else if (FOCUS_CURRENT == FOCUS_PLAY) {
                                    // Toggles the button's own state and reports the new one. If
                                    // getPlayView returns true, setPlayView(false) is called and
                                    // OnEnterPlayPause(false) is sent.
                                    boolean isPlay = ((PlayPauseView)play).getPlayView();
                                    ((PlayPauseView)play).setPlayView(!isPlay);
                                    // cai set nay nguoc, de goi ham set cua play, phai truyen gia tri trái với isPlay,
                                    listener.OnEnterPlayPause(!isPlay);
                                } else if (FOCUS_CURRENT == FOCUS_PLAYLIST) {
                                    listener.OnEnterPlaylist();
                                } else if (FOCUS_CURRENT == FOCUS_SEARCH) {
                                    listener.OnEnterSearch();
                                } else if (FOCUS_CURRENT == FOCUS_SETTING) {
                                    listener.OnEnterSetting();
                                } else if (FOCUS_CURRENT == FOCUS_REFRESH) {
                                    listener.OnEnterRefresh();
                                } else if (FOCUS_CURRENT == FOCUS_EXIT) {
                                    listener.OnEnterExit();
                                }
                            }

                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left Key
                        // Event Up Only
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            MyLog.e(TAB, "handlingFocusStatusGroup : KEYCODE_DPAD_LEFT");
                            // Left walks the cycle search, setting, exit, playlist, next, play,
                            // refresh and back to search, which is the right-key cycle reversed.
                            if (FOCUS_CURRENT == FOCUS_SEARCH) {
                                // Focus từ button search sang setting
                                clearFocusGroup();
                                // clearFocusGroup drops every button but leaves FOCUS_CURRENT
                                // alone. setFocusSetting(true) records FOCUS_SETTING only when a
                                // listener is attached; without one, FOCUS_CURRENT stays at
                                // search.
                                setFocusSetting(true);
                            } else if (FOCUS_CURRENT == FOCUS_SETTING) {
                                // Focus từ setting sang button exit
                                setFocusGroup(FOCUS_EXIT);
                                setFocusSetting(false);
                            } else if (FOCUS_CURRENT == FOCUS_EXIT) {
                                // Focus từ button exit sang playlist
                                setFocusGroup(FOCUS_PLAYLIST);
                                setFocusSetting(false);
                            } else if (FOCUS_CURRENT == FOCUS_NEXT) {
                                //chuyển focus sang PlayPause
                                setFocusGroup(FOCUS_PLAY);
                                setFocusSetting(false);
                            } else if (FOCUS_CURRENT == FOCUS_PLAY) {
                                //chuyển focus sang refresh
                                setFocusGroup(FOCUS_REFRESH);
                                setFocusSetting(false);
                            } else if (FOCUS_CURRENT == FOCUS_REFRESH) {
                                setFocusGroup(FOCUS_SEARCH);
                                setFocusSetting(false);
                            } else if (FOCUS_CURRENT == FOCUS_PLAYLIST) {
                                //nếu không có bài đang hát thì nhảy focus lên search
                                if (nameNext != null && nameCurrent != null) {
                                    // A null or empty current song skips next, play and refresh,
                                    // so focus jumps from playlist to search. If nameNext were
                                    // null, this block is skipped and focus stays on playlist.
                                    String nameCurrentSong = nameCurrent.getCurrentSong();
                                    if(nameCurrentSong!= null && !nameCurrentSong.equals("")){
                                        setFocusGroup(FOCUS_NEXT);
                                    }else{
                                        setFocusGroup(FOCUS_SEARCH);
                                    }
                                }
                                setFocusSetting(false);
                            }
                        }

                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right Key
                        // Event Up Only
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            MyLog.e(TAB, "handlingFocusStatusGroup : " + FOCUS_CURRENT);
                            // Right walks search, refresh, play, next, playlist, exit, setting and
                            // back to search.
                            if (FOCUS_CURRENT == FOCUS_SEARCH) {
                                // Focusing từ search sang refresh, hoặc playlist nếu không có bài đang hát
                                String nameCurrentSong = nameCurrent.getCurrentSong();
                                // Without a current song, right skips refresh, play and next,
                                // going straight from search to playlist.
                                if(nameCurrentSong!= null && !nameCurrentSong.equals("")){
                                    setFocusGroup(FOCUS_REFRESH);
                                }else{
                                    setFocusGroup(FOCUS_PLAYLIST);
                                }
                                setFocusSetting(false);
                            } else if (FOCUS_CURRENT == FOCUS_PLAYLIST) {
                                // Focusing từ playlist sang exit
                                setFocusGroup(FOCUS_EXIT);
                                setFocusSetting(false);
                            } else if (FOCUS_CURRENT == FOCUS_EXIT) {
                                //Chuyển focus từ exit sang setting
                                clearFocusGroup();
                                // As with the left key, FOCUS_CURRENT moves from exit to setting
                                // only when a listener is attached.
                                setFocusSetting(true);
                            } else if (FOCUS_CURRENT == FOCUS_REFRESH) {
                                // Focusing từ refresh sang play pause

                                setFocusGroup(FOCUS_PLAY);
                                setFocusSetting(false);
                            }
                            else if (FOCUS_CURRENT == FOCUS_PLAY) {
                                // Focusing từ play pause sang next

                                setFocusGroup(FOCUS_NEXT);
                                setFocusSetting(false);
                            }
                            else if (FOCUS_CURRENT == FOCUS_NEXT) {
                                // Focusing từ next sang playlist

                                setFocusGroup(FOCUS_PLAYLIST);
                                setFocusSetting(false);
                            }
                            else if (FOCUS_CURRENT == FOCUS_SETTING) {
                                // Focusing from settings sang search

                                setFocusGroup(FOCUS_SEARCH);
                                setFocusSetting(false);
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down Key
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (listener != null) {
                                // Down only asks the listener to take focus out of the bar.
                                // FOCUS_CURRENT is left as it is.
                                listener.OnFocusDown();
                            }
                        }
                        break;

                    // Up, back and media keys are accepted here but do nothing.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // UP Key
                        break;

                    case KeyEvent.KEYCODE_BACK:
                        // Back key
                        break;

                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        // Media Key
                        break;
                }
            }
        }
    }

    /*********************************************************************************************
    * Set Focus ở StatusGroupB, luôn bắt đầu từ button search **********************************
    * ******************************************************************************************
    * *****************************************************************************************/
    public void setFocusStatusGroup() {
        if(FOCUS_SAVE != -1){
            FOCUS_CURRENT = FOCUS_SAVE;
        }else{
            if(FOCUS_CURRENT == -1){
                FOCUS_CURRENT = FOCUS_SEARCH;
            }else{
                FOCUS_CURRENT = FOCUS_SEARCH;
            }
        }
        FOCUS_CURRENT = FOCUS_SEARCH;
        // Before onLayout, setFocusGroup does nothing, yet FOCUS_CURRENT is still set to search.
        // After it, only the search button is focusable and setting is reported unfocused.
        setFocusGroup(FOCUS_CURRENT);
        setFocusSetting(false);
    }

    /**
     * Returns one of the FOCUS_ constants, or -1 after clearFocusStatusGroup or before any focus
     * was given.
     */
    public int getFocusStatusGroup(){
        return  FOCUS_CURRENT;
    }

    /**
     * Exit is set unfocusable here as well. Before onLayout, the null
     * check on search makes this a no-op, and FOCUS_SAVE stays as it was.
     */
    public void clearFocusStatusGroup() {
        if(search != null){
            search.setFocusable(false);
            playlist.setFocusable(false);
            play.setFocusable(false);
            next.setFocusable(false);
            refresh.setFocusable(false);
            exit.setFocusable(false);

            setFocusSetting(false);
            // The item held before clearing is kept, and -1 then marks the group as unfocused for
            // OnBaseClick.
            FOCUS_SAVE = FOCUS_CURRENT;
            FOCUS_CURRENT = -1;
        }
    }

    public void setFocusGroup(int value) {
        // Any value other than the six button constants, including FOCUS_SETTING and -1, falls
        // back to search.
        switch (value) {
            case FOCUS_SEARCH:
                // Search
                focusSearch();
                break;

            case FOCUS_PLAYLIST:
                // Playlist
                focusPlaylist();
                break;

            case FOCUS_PLAY:
                // Play/Pause
                focusPlayPause();
                break;

            case FOCUS_NEXT:
                // Next
                focusNext();
                break;

            case FOCUS_REFRESH:
                //Refresh
                focusRefresh();
                break;

            case FOCUS_EXIT:
                //Exit
                focusExit();
                break;

            default:
                focusSearch();
                break;
        }
    }

    /**
     * Each focus helper tests only search, since onLayout assigns all the fields together. It
     * records the item, clears every button and makes just the chosen one focusable.
     * clearFocusGroup leaves FOCUS_CURRENT alone, so the value set first survives.
     */
    private void focusSearch() {
        if (search != null) {
            FOCUS_CURRENT = FOCUS_SEARCH;
            clearFocusGroup();

            search.setFocusable(true);
            setFocusSetting(false);
        }
    }

    private void focusPlaylist() {
        if (search != null) {
            FOCUS_CURRENT = FOCUS_PLAYLIST;
            clearFocusGroup();
            playlist.setFocusable(true);
        }
    }

    private void focusPlayPause() {
        if (search != null) {
            FOCUS_CURRENT = FOCUS_PLAY;
            clearFocusGroup();
            play.setFocusable(true);
        }
    }

    private void focusNext() {
        if (search != null) {
            FOCUS_CURRENT = FOCUS_NEXT;
            clearFocusGroup();
            next.setFocusable(true);
        }
    }

    private void focusRefresh() {
        if (search != null) {
            FOCUS_CURRENT = FOCUS_REFRESH;
            clearFocusGroup();
            refresh.setFocusable(true);
        }
    }
    private void focusExit() {
        if (search != null) {
            FOCUS_CURRENT = FOCUS_EXIT;
            clearFocusGroup();
            exit.setFocusable(true);
        }
    }

    /**
     * Public entry to the setting item. Unlike setFocusSetting(true), it records FOCUS_SETTING
     * even with no listener, but only after onLayout.
     */
    public void focusSetting() {
        if(search!= null){
            FOCUS_CURRENT = FOCUS_SETTING;
            clearFocusGroup();
            setFocusSetting(true);
        }
    }

    /**
     * Setting focus lives only in the listener: with no listener, neither the callback nor the
     * FOCUS_SETTING update happens. Passing false never changes FOCUS_CURRENT.
     */
    private void setFocusSetting(boolean isFocus) {
        if(listener != null){
            if(isFocus){
                FOCUS_CURRENT = FOCUS_SETTING;
            }
            listener.OnFocusSetting(isFocus);
        }
    }

    //bỏ focus tất cả các thành phần
    private void clearFocusGroup() {
        // Unlike clearFocusStatusGroup, this leaves FOCUS_CURRENT and FOCUS_SAVE unchanged. It
        // still reports setting as unfocused when a listener is attached.
        if(search != null){
            search.setFocusable(false);
            playlist.setFocusable(false);
            play.setFocusable(false);
            next.setFocusable(false);
            refresh.setFocusable(false);
            exit.setFocusable(false);
            setFocusSetting(false);
        }
    }




    /*********************************************************************************************
    * Bổ trợ để xử lý sự kiện ******************************************************************
    * ******************************************************************************************
    * *****************************************************************************************/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches reach the child buttons and come back through OnBaseClick.
        return false;
    }

    /**
     * Hover reports from the buttons are ignored.
     */
    @Override
    public void OnBaseHover(boolean isHover, BaseView base) {

    }

    @Override
    public void OnBaseClick(BaseView base) {
        // With focus in the group, a click moves focus to the clicked button and then fires its
        // action. A search click does nothing in either branch.
        if(FOCUS_CURRENT != -1){
            // StatusGroupB đang có focus: chuyển focus sang thành phần được click
             switch (base.getPosition()) {
                 case FOCUS_SEARCH:
                     break;
                case FOCUS_REFRESH:
                    focusRefresh();
                    if (listener != null) {
                        listener.OnEnterRefresh();
                    }
                    break;
                case FOCUS_NEXT:
                    focusNext();
                    if (listener != null) {
                        listener.OnEnterNext();
                    }
                    break;
                case FOCUS_PLAY:
                    focusPlayPause();
                    if (listener != null) {
                        // A click always sends true, whereas Enter toggles and sends the new
                        // state. The play button's own state is not changed here.
                        listener.OnEnterPlayPause(true);
                    }
                    break;
                case FOCUS_PLAYLIST:
                    focusPlaylist();
                    if (listener != null) {
                        listener.OnEnterPlaylist();
                    }
                    break;
                case FOCUS_EXIT:
                    focusExit();
                    if (listener != null) {
                        listener.OnEnterExit();
                    }
                    break;
                default:
                    break;
            }
        }else{
            // Buttons only call back after onLayout has registered them, so this clear runs. Since
            // FOCUS_CURRENT is already -1, it also sets FOCUS_SAVE to -1.
            clearFocusStatusGroup();

            switch (base.getPosition()) {
                case FOCUS_SEARCH:
                    break;
                case FOCUS_REFRESH:
                    if (listener != null) {
                        listener.OnEnterRefresh();
                    }
                    break;
                case FOCUS_NEXT:
                    if (listener != null) {
                        listener.OnEnterNext();
                    }
                    break;
                case FOCUS_PLAY:
                    if (listener != null) {
                        listener.OnEnterPlayPause(true);
                    }
                    break;
                case FOCUS_PLAYLIST:
                    if (listener != null) {
                        listener.OnEnterPlaylist();
                        // Only a playlist click gives the group focus from the unfocused state,
                        // and only when a listener is attached.
                        focusPlaylist();
                    }
                    break;
                case FOCUS_EXIT:
                    if (listener != null) {
                        listener.OnEnterExit();
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /*********************************************************************************************
    * Khởi tạo Component sử dụng trong group B *************************************************
    * ******************************************************************************************
    * *****************************************************************************************/
    private void initView(Context context) {

    }

}

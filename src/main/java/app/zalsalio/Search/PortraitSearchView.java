/*
 * Draws a one-row search bar on a Canvas and turns taps on its drawn areas into listener
 * callbacks. The layout is chosen by the static SaveLayout mode plus the TheLoai, remix and club
 * flags. setK derives most hit boxes, icon bounds and text sizes from the view size, scaled
 * against a 408-wide by 80-high reference. onSizeChanged and onDraw both call setK, and
 * onTouchEvent tests taps against the boxes it last set. The search text, caret index (positionT)
 * and caret x (positionX) are kept in step by getPointerText, insertCharText and clearCharText.
 * Setters store the new value and call invalidate, and several also pass both search states and
 * the text to OnSearch.
 */
package app.zalsalio.Search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

/**
 * A self-drawn View with no child views. Each mode draws its icons with Drawable.setBounds and
 * Paint calls in onDraw. onTouchEvent reacts only when the finger lifts.
 */
public class PortraitSearchView extends View {

    /**
     * Several constants share values: SONG, TEN, VIETNAM and MIDI are 1; VIDEO, CHU, OTHER and
     * PLAYLIST are 2; ALL, TATCA and SINGER are 3; ONLINE and NOLAYOUT are 4. Because of this, a
     * test such as SaveLayout == ALL is the same as SaveLayout == TATCA. The switch in onDraw
     * handles LOI, SONG, VIDEO, TATCA and NOLAYOUT.
     */
    public static final int LOI = 0;
    public static final int SONG = 1;
    /**
     * Static, so every instance shares it. setLayoutSearchView writes it, and onDraw, setK,
     * onTouchEvent and insertCharText read it. A new mode changes the hit boxes only once setK
     * runs again, at the next draw or size change.
     */
    public static int SaveLayout = SONG;
    public static final int VIDEO = 2;
    public static final int ALL = 3;
    public static final int ONLINE = 4;
    public static final int SONGTYPE = 5;
    public static final int TEN = 1;
    public static final int VIETNAM = 1;
    public static final int CHU = 2;
    public static final int OTHER = 2;
    public static final int MIDI = 1;
    public static final int NOLAYOUT = 4;
    public static final int TATCA = 3;
    public static final int PLAYLIST = 2;
    public static final int SINGER = 3;
    /**
     * Each group of four ints is a pixel rectangle in view coordinates. setK or onDraw writes it,
     * and it is used both as Drawable bounds and as the tap area in onTouchEvent.
     */
    int leftIconBottom;
    int leftIconLeft;
    int leftIconRight;
    int leftIconTop;
    int clearButtonBottom;
    int clearButtonLeft;
    int clearButtonRight;
    int clearButtonTop;
    int randomButtonBottom;
    int randomButtonLeft;
    int randomButtonRight;
    int randomButtonTop;
    int resultIconBottom;
    int resultIconLeft;
    int resultIconRight;
    int resultIconTop;
    int typeBackButtonBottom;
    int typeBackButtonLeft;
    int typeBackButtonRight;
    int typeBackButtonTop;
    int typeIconBottom;
    int typeIconLeft;
    int typeIconRight;
    int typeIconTop;
    int sumIconBottom;
    int sumIconLeft;
    int sumIconRight;
    int sumIconTop;
    int backButtonBottom;
    int backButtonLeft;
    int backButtonRight;
    int backButtonTop;
    float lineX1;
    float lineX2;
    float lineY1;
    float lineY2;
    float lineYBottom;
    float lineYTop;
    int micButtonBottom;
    int micButtonLeft;
    int micButtonRight;
    int micButtonTop;
    float searchBoxBottom;
    float searchBoxLeft;
    float searchBoxRight;
    float searchBoxTop;
    float textSizeSum;
    float textSizeHint;
    float textSizeInput;
    /**
     * Inset of the filled background rectangle drawn in the VIDEO dance branch. The NOLAYOUT
     * branch of onDraw also overwrites insetWidth.
     */
    int insetHeight;
    int insetWidth;
    float randomTextY;
    float typeTextSize;
    float typeTextX;
    float typeTextY;
    float textX;
    float textY;
    int userSearchIconBottom;
    int userSearchIconLeft;
    int userSearchIconRight;
    int userSearchIconTop;
    /**
     * The x at which hint and result text start, and the origin every caret calculation measures
     * from. It is static, so it is shared across instances, and it is rewritten by setK and again
     * by onDraw depending on the mode.
     */
    static float textStartX;
    /**
     * Both are passed to OnSearch in the order (StateSearch2, StateSearch1, textSearch).
     * setLayoutSearchView and setStateSearch1 change StateSearch1.
     */
    public int StateSearch1 = ALL;
    public int StateSearch2 = SONG;
    private OnPortraitSearchViewListener listener;
    /**
     * Chooses the active or inactive random icon. It is reset to false at the start of every
     * ACTION_UP, then set to true only when that tap lands inside the random button in the dance
     * branch.
     */
    private boolean isActiveRandom;
    private boolean isActiveSearch;
    private boolean isActiveX;
    private boolean isClubLayout;
    /**
     * onDraw sets this back to false before choosing the layout, and onTouchEvent reads it to
     * decide whether the VIDEO mode hit test targets the random button or the back icon.
     */
    private boolean isDance;
    private boolean isLayoutTheLoai;
    private boolean isRemixLayout;
    private boolean isResultLayout;
    private Context context;
    private boolean flagHaveData;
    float Line;
    private Drawable drawable;
    private boolean flagOpenVoice;
    /**
     * Caret as a character index into textSearch, from 0 to the text length. insertCharText and
     * clearCharText insert and delete at this index.
     */
    private int positionT;
    /**
     * Caret as an x pixel position, measured from textStartX with a Paint set to textSizeInput.
     */
    private float positionX;
    private Paint mainPaint;
    private String textHint;
    private String textSearch;
    private String textSum;
    private String textResultSearch;
    /**
     * Stays at 400 until the first onSizeChanged or onDraw, then always matches the view size.
     */
    private int widthLayout;
    private int heightLayout;
    /**
     * One and ten units of the 408-wide reference grid, in pixels. For example, a 816-pixel-wide
     * view gives 2 and 20.
     */
    float unitWidth1;
    float unitWidth10;
    private String typeFrag;
    private String textSumPlaylist;

    /**
     * Code-only constructor. It applies the same defaults as the XML constructors: empty strings,
     * a 400x400 placeholder size, all flags off and the caret at index 0.
     */
    public PortraitSearchView(Context context) {
        super(context);
        this.isDance = false;
        // This paint is shared by every draw step, so each step sets its own style, colour and
        // size before drawing.
        this.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textSearch = "";
        this.textHint = "";
        this.textSum = "";
        this.textSumPlaylist = "";
        this.textResultSearch = "";
        this.widthLayout = 400;
        this.heightLayout = 400;
        this.isRemixLayout = false;
        this.isClubLayout = false;
        this.isActiveRandom = false;
        this.isActiveSearch = false;
        this.isLayoutTheLoai = false;
        this.flagHaveData = false;
        this.isActiveX = false;
        this.isResultLayout = false;
        this.Line = 5.0f;
        this.flagOpenVoice = false;
        this.positionT = 0;
        this.positionX = 0.0f;
        initView(context);
    }

    /**
     * Constructor that takes an XML style attribute. The two-argument constructor also reaches
     * this one.
     */
    public PortraitSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isDance = false;
        this.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textSearch = "";
        this.textHint = "";
        this.textSum = "";
        this.textSumPlaylist = "";
        this.textResultSearch = "";
        this.widthLayout = 400;
        this.heightLayout = 400;
        this.isRemixLayout = false;
        this.isClubLayout = false;
        this.isActiveRandom = false;
        this.isActiveSearch = false;
        this.isLayoutTheLoai = false;
        this.flagHaveData = false;
        this.isActiveX = false;
        this.isResultLayout = false;
        this.Line = 5.0f;
        this.flagOpenVoice = false;
        this.positionT = 0;
        this.positionX = 0.0f;
        initView(context);
    }

    /**
     * Remix and club layouts exclude each other. Either one shows the back button, moves the
     * search icon right, and replaces the hint when the text is empty.
     */
    public void setRemixLayout() {
        this.isRemixLayout = true;
        this.isClubLayout = false;
        invalidate();
    }

    public void setClubLayout() {
        this.isClubLayout = true;
        this.isRemixLayout = false;
        invalidate();
    }

    /**
     * Only stored and redrawn here. onTouchEvent also sets it to true when the text area is
     * tapped.
     */
    public void setActiveSearch(boolean flagActiveSearch) {
        this.isActiveSearch = flagActiveSearch;
        invalidate();
    }

    public boolean getActiveSearch() {
        return this.isActiveSearch;
    }

    public String getTextSearch() {
        return this.textSearch;
    }

    /**
     * All field setup happens in the delegated constructor, so calling initView again only stores
     * the same context a second time.
     */
    public PortraitSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    public void setOnSearchViewListener(OnPortraitSearchViewListener listener) {
        this.listener = listener;
    }

    public void setLayoutTheLoai(boolean state) {
        this.isLayoutTheLoai = state;
        invalidate();
    }

    public void setActiveX(boolean state) {
        this.isActiveX = state;
        invalidate();
    }

    /**
     * Returns StateSearch2, the value OnSearch receives as its first argument. getState2 below
     * returns StateSearch1.
     */
    public int getState1() {
        return this.StateSearch2;
    }

    public int getState2() {
        return this.StateSearch1;
    }

    /**
     * Redraws and then reruns the search through OnSearch with the current text, so a filter
     * change takes effect at once.
     */
    public void setStateSearch1(int state) {
        this.StateSearch1 = state;
        invalidate();
        if (this.listener != null) {
            this.listener.OnSearch(this.StateSearch2, this.StateSearch1, this.textSearch);
        }
    }

    /**
     * Updates the favourites count only when typeFrag is exactly "FAVOURITY". For example, sum 12
     * gives "12 " followed by the search_4 string. typeFrag must not be null, because equals is
     * called on it.
     */
    public void setSumFavourite(int sum, String typeFrag) {
        if (typeFrag.equals("FAVOURITY")) {
            this.textSum = sum + " " + getResources().getString(R.string.search_4);
            invalidate();
        }
    }

    /**
     * Same as setSumFavourite, but for typeFrag "PLAYLIST" and the search_5 string; the result is
     * stored in textSumPlaylist.
     */
    public void setSumPlayList(int sum, String typeFrag) {
        if (typeFrag.equals("PLAYLIST")) {
            this.textSumPlaylist = sum + " " + getResources().getString(R.string.search_5);
            invalidate();
        }
    }

    /**
     * The onDraw NOLAYOUT branch reads the first character of this string to pick an icon and
     * shows the rest from index 2 onward. An empty string turns the result layout off.
     */
    public void setResultSearch(String result) {
        this.textResultSearch = result;
        invalidate();
    }

    /**
     * Switches the bar to another mode: it clears the TheLoai, remix and club flags, sets the
     * shared SaveLayout, and resets the caret. In mode 1 or 3, a state of -1 selects TATCA and any
     * other value is stored in StateSearch1. Other modes leave StateSearch1 unchanged. typefrag
     * must not be null. The count strings are refreshed only for the matching typefrag.
     */
    public void setLayoutSearchView(int saveLayoutSearch, String textHint, int sumFavourite, String typefrag, String textSearch, int state) {
        this.isLayoutTheLoai = false;
        this.isRemixLayout = false;
        this.isClubLayout = false;
        this.typeFrag = typefrag;
        this.textHint = textHint;
        // textSearch is cleared first and then set from the argument at the end. In between, the
        // count updates call invalidate while the text is empty.
        this.textSearch = "";
        this.positionT = 0;
        this.positionX = 0.0f;
        SaveLayout = saveLayoutSearch;
        if (saveLayoutSearch == ALL) {
            if (state == -1) {
                this.StateSearch1 = TATCA;
            } else {
                this.StateSearch1 = state;
            }
        }
        if (saveLayoutSearch == TEN) {
            if (state == -1) {
                this.StateSearch1 = TATCA;
            } else {
                this.StateSearch1 = state;
            }
        }
        if (typefrag.equals("FAVOURITY")) {
            this.textSum = sumFavourite + " " + getResources().getString(R.string.search_4);
            invalidate();
        }
        if (typefrag.equals("PLAYLIST")) {
            this.textSumPlaylist = sumFavourite + " " + getResources().getString(R.string.search_5);
            invalidate();
        }
        this.textSearch = textSearch;
        // Passing the view width as the tap x puts the caret after the last character whenever the
        // text ends inside the view. Before layout, getWidth() is 0, so the caret falls back to
        // textStartX and index 0.
        this.positionX = getPointerText((float) getWidth(), textStartX, this.textSizeInput, this.textSearch);
        this.textResultSearch = "";
        invalidate();
    }

    /**
     * Moves the caret to the character boundary at or left of the given x; see getPointerText.
     */
    public void setPointerText(float pointerPostion) {
        this.positionX = getPointerText(pointerPostion, textStartX, this.textSizeInput, this.textSearch);
        invalidate();
    }

    /**
     * Replaces the text and puts the caret at its end, but does not call OnSearch. setSearchString
     * below does both.
     */
    public void setTextSearch(String textSearch) {
        this.textSearch = textSearch;
        this.positionX = getPointerText((float) getWidth(), textStartX, this.textSizeInput, this.textSearch);
        invalidate();
    }

    /**
     * Only stored; nothing in this view draws or tests it.
     */
    public void setFlagData(boolean flag) {
        this.flagHaveData = flag;
    }

    public boolean getFlagData() {
        return this.flagHaveData;
    }

    public void setSearchString(String text) {
        this.textSearch = text;
        this.positionX = getPointerText((float) getWidth(), textStartX, this.textSizeInput, this.textSearch);
        invalidate();
        if (this.listener != null) {
            this.listener.OnSearch(this.StateSearch2, this.StateSearch1, this.textSearch);
        }
    }

    /**
     * Deletes the character before the caret through clearCharText, then reruns the search with
     * the shorter text. When the caret is at index 0, the text stays the same but OnSearch still
     * fires.
     */
    public void clearCharacterSearchView() {
        this.textSearch = clearCharText(textStartX, this.textSearch, this.textSizeInput);
        invalidate();
        if (this.listener != null) {
            this.listener.OnSearch(this.StateSearch2, this.StateSearch1, this.textSearch);
        }
    }

    /**
     * Sets isActiveX if it is not already set, and redraws. textSearch and the caret are left as
     * they are.
     */
    public void insertCharacterSearchView(char keyItem) {
        if (!this.isActiveX) {
            this.isActiveX = true;
        }
        invalidate();
    }

    /**
     * Sets the whole text, puts the caret at its end and marks search as active. OnSearch fires
     * only when autoSearch is true and a listener is set.
     */
    public void setFullSearch(String fullText, boolean autoSearch) {
        if (!this.isActiveX) {
            this.isActiveX = true;
        }
        this.textSearch = fullText;
        this.positionX = getPointerText((float) getWidth(), textStartX, this.textSizeInput, this.textSearch);
        this.isActiveSearch = true;
        invalidate();
        if (autoSearch && this.listener != null) {
            this.listener.OnSearch(this.StateSearch2, this.StateSearch1, this.textSearch);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes of the measure specs are used, without their mode bits.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Recomputes the layout for the new size so that taps before the next draw use the current
     * boxes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
        this.widthLayout = w;
        this.heightLayout = h;
    }

    /**
     * Calls setK on every draw because the mode and flags that setK reads can change between size
     * changes. The outer frame is inset by height/40: for an 80-pixel-high view, h1_40 is 2, so
     * the frame spans x 2 to width-2 and y 8 to 72.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setK(getWidth(), getHeight());
        this.widthLayout = getWidth();
        this.heightLayout = getHeight();
        int widthSubHeight = this.heightLayout * 2;
        int h1_40 = widthSubHeight / 80;
        this.mainPaint.setStyle(Style.STROKE);
        this.mainPaint.setStrokeWidth(2.0f);
        this.mainPaint.setARGB(200, 102, 102, 102);
        canvas.drawRect((float) h1_40, ((float) ((int) this.searchBoxTop)) - ((float) h1_40), (float) (this.widthLayout - h1_40), ((float) ((int) this.searchBoxBottom)) + ((float) h1_40), this.mainPaint);
        this.isDance = false;
        // Text start for layouts with a back button is just right of the shifted search icon;
        // other layouts use 55/408 of the width. For example, a 408-wide view starts the text at x
        // 55. This overrides the value setK just stored.
        if (this.isLayoutTheLoai || SaveLayout == TATCA || this.isRemixLayout || this.isClubLayout) {
            textStartX = (float) (leftIconRight + ((this.heightLayout * 1) / 80));
        } else {
            textStartX = (float) ((this.widthLayout * 55) / 408);
        }
        switch (SaveLayout) {
            case LOI:
                break;
            // Without TheLoai, the layout is the search icon, the clear or mic icon and the hint.
            // The back icon is added for remix or club. With TheLoai, execution falls through to
            // the block below, which moves the text to 95/408 of the width and shows the back icon
            // and the song-type icon.
            case SONG:
                if (!this.isLayoutTheLoai) {
                    if (this.isRemixLayout || this.isClubLayout) {
                        drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                        drawable.setBounds(this.backButtonLeft, this.backButtonTop, this.backButtonRight, this.backButtonBottom);
                        drawable.draw(canvas);
                    }
                    drawable = getResources().getDrawable(R.drawable.search_icon_72x72);
                    drawable.setBounds(this.leftIconLeft, this.leftIconTop, this.leftIconRight, this.leftIconBottom);
                    drawable.draw(canvas);
                    // The clear icon appears only while there is text; otherwise the mic icon is
                    // drawn. Mic bounds have zero width unless flagOpenVoice was true at the last
                    // setK.
                    if (!this.textSearch.equals("")) {
                        drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                        drawable.setBounds(this.clearButtonLeft, this.clearButtonTop, this.clearButtonRight, this.clearButtonBottom);
                        drawable.draw(canvas);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.search_micro);
                        drawable.setBounds(this.micButtonLeft, this.micButtonTop, this.micButtonRight, this.micButtonBottom);
                        drawable.draw(canvas);
                    }
                    this.mainPaint.setStyle(Style.FILL);
                    // Only the hint is drawn, and only while textSearch is empty. In remix or club
                    // mode, the hint field itself is overwritten and keeps the new text until
                    // setLayoutSearchView replaces it.
                    if (this.textSearch.equals("")) {
                        if (this.isRemixLayout) {
                            this.textHint = getResources().getString(R.string.search_1d);
                        }
                        if (this.isClubLayout) {
                            this.textHint = getResources().getString(R.string.search_1e);
                        }
                        this.mainPaint.setTextSize(this.textSizeHint);
                        this.mainPaint.setARGB(255, 0, 0, 0);
                        canvas.drawText(this.textHint, textStartX, this.textY, this.mainPaint);
                    }
                    // setK places the user-search icon and shifts the search icon under these same
                    // conditions, so the two stay in step.
                    if (MyApplication.flagFreeCNData && !this.isRemixLayout && !this.isClubLayout) {
                        drawable = getResources().getDrawable(R.drawable.icon_user_search);
                        drawable.setBounds(this.userSearchIconLeft, this.userSearchIconTop, this.userSearchIconRight, this.userSearchIconBottom);
                        drawable.draw(canvas);
                    }
                    break;
                }
                textStartX = (float) ((this.widthLayout * 95) / 408);
                drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                drawable.setBounds(this.backButtonLeft, this.backButtonTop, this.backButtonRight, this.backButtonBottom);
                drawable.draw(canvas);
                drawable = getResources().getDrawable(R.drawable.search_songtype);
                drawable.setBounds(this.typeIconLeft, this.typeIconTop, this.typeIconRight, this.typeIconBottom);
                drawable.draw(canvas);
                if (!this.textSearch.equals("")) {
                    drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                    drawable.setBounds(this.clearButtonLeft, this.clearButtonTop, this.clearButtonRight, this.clearButtonBottom);
                    drawable.draw(canvas);
                } else {
                    drawable = getResources().getDrawable(R.drawable.search_micro);
                    drawable.setBounds(this.micButtonLeft, this.micButtonTop, this.micButtonRight, this.micButtonBottom);
                    drawable.draw(canvas);
                }
                this.mainPaint.setStyle(Style.FILL);
                if (this.textSearch.equals("")) {
                    if (this.isRemixLayout) {
                        this.textHint = getResources().getString(R.string.search_1d);
                    }
                    if (this.isClubLayout) {
                        this.textHint = getResources().getString(R.string.search_1e);
                    }
                    String hint = this.textHint;
                    this.mainPaint.setTextSize(this.textSizeHint);
                    this.mainPaint.setARGB(255, 0, 0, 0);
                    canvas.drawText(hint, textStartX, this.textY, this.mainPaint);
                    break;
                }
                break;
            // When typeFrag is "PLAYLIST", the playlist header is drawn. Any other typeFrag falls
            // to the favourites header below.
            case VIDEO:
                if ((this.typeFrag.equals("PLAYLIST"))) {
                    if (!this.isDance) {
                        drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                        drawable.setBounds(this.leftIconLeft, this.leftIconTop, this.leftIconRight, this.leftIconBottom);
                        drawable.draw(canvas);
                        drawable = getResources().getDrawable(R.drawable.search_playlist);
                        drawable.setBounds(this.sumIconLeft, this.sumIconTop, this.sumIconRight, this.sumIconBottom);
                        drawable.draw(canvas);
                        this.mainPaint.setStyle(Style.FILL);
                        this.mainPaint.setARGB(255, 0, 0, 0);
                        this.mainPaint.setTextSize(this.textSizeSum);
                        // The count is right-aligned to the clear button's right edge, less
                        // width*10/480. For example, on a 480x80 view, clearButtonRight is
                        // 417+70=487, so a 60-pixel-wide count starts at x 417.
                        canvas.drawText(this.textSumPlaylist, ((float) this.clearButtonRight) - this.mainPaint.measureText(this.textSumPlaylist) - ((float) ((this.widthLayout * 10) / 480)), this.textY, this.mainPaint);
                        this.mainPaint.setStyle(Style.FILL);
                        this.mainPaint.setARGB(255, 0, 0, 0);
                        this.mainPaint.setTextSize(this.textSizeSum);
                        // The label starts just right of the sum icon, with a gap of width/480 (1
                        // pixel at width 480).
                        canvas.drawText(getResources().getString(R.string.type_playlist), (float) (this.sumIconRight + (this.widthLayout / 480)), this.textY, this.mainPaint);
                        break;
                    }
                    // Dance variant: a filled inset panel with a border, the random button and the
                    // playlist count at textX in a light colour.
                    this.mainPaint.setStyle(Style.FILL);
                    this.mainPaint.setARGB(255, 1, 91, 141);
                    canvas.drawRect((float) this.insetWidth, (float) this.insetHeight, (float) (getWidth() - this.insetWidth), (float) (getHeight() - this.insetHeight), this.mainPaint);
                    this.mainPaint.setStyle(Style.STROKE);
                    this.mainPaint.setARGB(255, 0, 78, 144);
                    canvas.drawRect((float) this.insetWidth, (float) this.insetHeight, (float) (getWidth() - this.insetWidth), (float) (getHeight() - this.insetHeight), this.mainPaint);
                    if (this.isActiveRandom) {
                        drawable = getResources().getDrawable(R.drawable.random_active_72x45);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.random_inactive_72x45);
                    }
                    // Any server model other than TELREMEX or TELREMEX_SMARTK replaces the random
                    // icon with its grey version, whatever the active state is.
                    if (!(MyApplication.intSvrModel == MyApplication.TELREMEX || MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)) {
                        drawable = getResources().getDrawable(R.drawable.random_xam);
                    }
                    drawable.setBounds(this.randomButtonLeft, this.randomButtonTop, this.randomButtonRight, this.randomButtonBottom);
                    drawable.draw(canvas);
                    this.mainPaint.setStyle(Style.FILL);
                    this.mainPaint.setARGB(255, 180, 254, 255);
                    this.mainPaint.setTextSize(this.textSizeSum);
                    canvas.drawText(this.textSumPlaylist, this.textX, this.textY, this.mainPaint);
                    break;
                }
                // Favourites header: back icon, favourites icon, textSum right-aligned as in the
                // playlist case, and its label.
                drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                drawable.setBounds(this.leftIconLeft, this.leftIconTop, this.leftIconRight, this.leftIconBottom);
                drawable.draw(canvas);
                drawable = getResources().getDrawable(R.drawable.search_favourite);
                drawable.setBounds(this.sumIconLeft, this.sumIconTop, this.sumIconRight, this.sumIconBottom);
                drawable.draw(canvas);
                this.mainPaint.setStyle(Style.FILL);
                this.mainPaint.setARGB(255, 0, 0, 0);
                this.mainPaint.setTextSize(this.textSizeSum);
                canvas.drawText(this.textSum, ((float) this.clearButtonRight) - this.mainPaint.measureText(this.textSum) - ((float) ((this.widthLayout * 10) / 480)), this.textY, this.mainPaint);
                this.mainPaint.setStyle(Style.FILL);
                this.mainPaint.setARGB(255, 0, 0, 0);
                this.mainPaint.setTextSize(this.textSizeSum);
                canvas.drawText(getResources().getString(R.string.type_favourite), (float) (this.sumIconRight + (this.widthLayout / 480)), this.textY, this.mainPaint);
                break;
            // TATCA always shows the back icon. setK has moved the search icon right so that it
            // sits beside the back icon.
            case TATCA:
                drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                drawable.setBounds(this.backButtonLeft, this.backButtonTop, this.backButtonRight, this.backButtonBottom);
                drawable.draw(canvas);
                drawable = getResources().getDrawable(R.drawable.search_icon_72x72);
                drawable.setBounds(this.leftIconLeft, this.leftIconTop, this.leftIconRight, this.leftIconBottom);
                drawable.draw(canvas);
                if (!this.textSearch.equals("")) {
                    drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                    drawable.setBounds(this.clearButtonLeft, this.clearButtonTop, this.clearButtonRight, this.clearButtonBottom);
                    drawable.draw(canvas);
                } else {
                    drawable = getResources().getDrawable(R.drawable.search_micro);
                    drawable.setBounds(this.micButtonLeft, this.micButtonTop, this.micButtonRight, this.micButtonBottom);
                    drawable.draw(canvas);
                }
                this.mainPaint.setStyle(Style.FILL);
                if (this.textSearch.equals("")) {
                    this.mainPaint.setTextSize(this.textSizeHint);
                    this.mainPaint.setARGB(255, 0, 0, 0);
                    canvas.drawText(this.textHint, textStartX, this.textY, this.mainPaint);
                    break;
                }
                break;
            // The result layout is used only when textResultSearch is not empty. In that case, the
            // icon and text positions set by setK are replaced here.
            case NOLAYOUT:
                this.isResultLayout = true;
                if (this.textResultSearch.isEmpty() || this.textResultSearch.equals("")) {
                    this.isResultLayout = false;
                }
                if (this.isResultLayout) {
                    // Example: on a 408x80 view, the result icon spans x 35 to 95 and y 7 to 67,
                    // so the text starts at x 100.
                    this.insetWidth = (this.widthLayout * 50) / 408;
                    this.resultIconLeft = (this.widthLayout * 35) / 408;
                    this.resultIconRight = (this.heightLayout * 60) / 80 + this.resultIconLeft;
                    this.resultIconTop = (this.heightLayout * 7) / 80;
                    this.resultIconBottom = (this.heightLayout * 60) / 80 + this.resultIconTop;
                    textStartX = ((float) this.resultIconRight) + ((float) ((this.widthLayout * 5) / 408));
                    drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                    drawable.setBounds(this.backButtonLeft, this.backButtonTop, this.backButtonRight, this.backButtonBottom);
                    drawable.draw(canvas);
                    // The singer icon is used when the result string starts with 'S', and the
                    // musician icon otherwise.
                    if (1 == (this.textResultSearch.indexOf('S') != 0 ? 0 : 1)) {
                        drawable = getResources().getDrawable(R.drawable.portrait_search_singer);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.portrait_search_musician);
                    }
                    drawable.setBounds(this.resultIconLeft, this.resultIconTop, this.resultIconRight, this.resultIconBottom);
                    drawable.draw(canvas);
                    if (this.textSearch.equals("")) {
                        // The first two characters of the result are skipped, so the result must
                        // be at least two characters long. The text is fitted to the width minus
                        // insetWidth, the type back button and the result icon. On a 408x80 view,
                        // that is 408-50-60-60, or 238 pixels. cutText returns an empty string for
                        // text that contains '-'.
                        String text = cutText(this.textSizeSum, (float) ((getWidth() - this.insetWidth) - (this.typeBackButtonRight - this.typeBackButtonLeft)) - ((float) (this.resultIconRight - this.resultIconLeft)), this.textResultSearch.substring(2, this.textResultSearch.length()));
                        this.mainPaint.setStyle(Style.FILL);
                        this.mainPaint.setTextSize(this.textSizeSum);
                        this.mainPaint.setARGB(255, 0, 0, 0);
                        canvas.drawText(text, textStartX, this.textY, this.mainPaint);
                    }
                    // The clear icon needs both typed text and a non-empty
                    // MyApplication.isAfterFragImage, the same condition onTouchEvent checks
                    // before clearing.
                    if (!this.textSearch.equals("") && !MyApplication.isAfterFragImage.equals("")) {
                        drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                        drawable.setBounds(this.clearButtonLeft, this.clearButtonTop, this.clearButtonRight, this.clearButtonBottom);
                        drawable.draw(canvas);
                    }
                    break;
                }
                // Without a result, the type back button is shown, plus an icon and label for
                // typeFrag "SONGTYPE" or "LANGUAGE".
                this.insetWidth = (this.widthLayout * 50) / 408;
                this.resultIconLeft = (this.widthLayout * 50) / 408;
                this.resultIconRight = (this.widthLayout * 100) / 408;
                this.resultIconTop = (this.heightLayout * 13) / 80;
                this.resultIconBottom = (this.heightLayout * 63) / 80;
                textStartX = (float) ((this.widthLayout * 95) / 408);
                drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                drawable.setBounds(this.typeBackButtonLeft, this.typeBackButtonTop, this.typeBackButtonRight, this.typeBackButtonBottom);
                drawable.draw(canvas);
                if (this.typeFrag == "SONGTYPE") {
                    drawable = getResources().getDrawable(R.drawable.search_songtype);
                    drawable.setBounds(this.typeIconLeft, this.typeIconTop, this.typeIconRight, this.typeIconBottom);
                    drawable.draw(canvas);
                    this.mainPaint.setStyle(Style.FILL);
                    String typeText = getResources().getString(R.string.type_type);
                    this.mainPaint.setTextSize(this.textSizeHint);
                    this.mainPaint.setARGB(255, 0, 0, 0);
                    canvas.drawText(typeText, textStartX, this.textY, this.mainPaint);
                }
                if (this.typeFrag == "LANGUAGE") {
                    drawable = getResources().getDrawable(R.drawable.search_lang);
                    drawable.setBounds(this.typeIconLeft, this.typeIconTop, this.typeIconRight, this.typeIconBottom);
                    drawable.draw(canvas);
                    this.mainPaint.setStyle(Style.FILL);
                    String typeText = getResources().getString(R.string.type_langague);
                    this.mainPaint.setTextSize(this.textSizeHint);
                    this.mainPaint.setARGB(255, 0, 0, 0);
                    canvas.drawText(typeText, textStartX, this.textY, this.mainPaint);
                    break;
                }
                break;
            default:
                break;
        }
        // Runs once per drawn frame, including every redraw triggered by invalidate in the setters
        // and in onTouchEvent.
        if (this.listener != null) {
            this.listener.OnCallEditTextSearchLayout();
        }
    }

    /**
     * Only ACTION_UP has any effect; ACTION_MOVE reads the coordinates and nothing else. The
     * method returns true for every event, so the view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = 0.0f;
        float y = 0.0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();
                this.isActiveRandom = false;
                float left;
                float right;
                float top;
                float bottom;
                // Mode 4 (NOLAYOUT): the back area runs from x 0 to backButtonRight, with strict
                // bounds on x. The clear area also requires a non-empty
                // MyApplication.isAfterFragImage, matching the condition under which onDraw shows
                // the clear icon.
                if (SaveLayout == 4) {
                    left = 0.0f;
                    right = (float) this.backButtonRight;
                    top = (float) this.backButtonTop;
                    bottom = (float) this.backButtonBottom;
                    if (x > left && x < right && y >= top && y <= bottom && this.listener != null) {
                        this.listener.OnBackResultLayout();
                    }
                    left = (float) this.clearButtonLeft;
                    right = (float) this.clearButtonRight;
                    top = (float) this.clearButtonTop;
                    bottom = (float) this.clearButtonBottom;
                    if (x >= left && x <= right && y >= top && y <= bottom && !MyApplication.isAfterFragImage.equals("")) {
                        this.isActiveX = false;
                        this.textSearch = "";
                        this.positionT = 0;
                        this.positionX = getPointerText(x, textStartX, this.textSizeInput, this.textSearch);
                        if (this.listener != null) {
                            this.listener.OnSearch(this.StateSearch2, this.StateSearch1, this.textSearch);
                            this.listener.OnShowKeyBoard();
                        }
                    }
                } else if (SaveLayout != 1 && SaveLayout != TATCA) {
                    if (SaveLayout == 2) {
                        // A tap on the random button calls OnRandomDanceList and sets
                        // isActiveRandom, so the redraw at the end of this case shows the active
                        // icon.
                        if (this.isDance) {
                            left = (float) this.randomButtonLeft;
                            right = (float) this.randomButtonRight;
                            top = (float) this.randomButtonTop;
                            bottom = (float) this.randomButtonBottom;
                            if (x >= left && x <= right && y >= top && y <= bottom && this.listener != null) {
                                this.listener.OnRandomDanceList();
                            }
                            left = (float) this.randomButtonLeft;
                            right = (float) this.randomButtonRight;
                            top = (float) this.randomButtonTop;
                            bottom = (float) this.randomButtonBottom;
                            if (x >= left && x <= right && y >= top && y <= bottom) {
                                this.isActiveRandom = true;
                            }
                        } else {
                            left = (float) this.leftIconLeft;
                            right = (float) this.leftIconRight;
                            top = (float) this.leftIconTop;
                            bottom = (float) this.leftIconBottom;
                            if (x >= left && x <= right && y >= top && y <= bottom && this.listener != null) {
                                this.listener.OnBackResultLayout();
                            }
                        }
                    }
                } else {
                    // A back tap counts only in the layouts that draw a back button: TheLoai,
                    // TATCA, remix or club.
                    left = (float) this.backButtonLeft;
                    right = (float) this.backButtonRight;
                    top = (float) this.backButtonTop;
                    bottom = (float) this.backButtonBottom;
                    if (x >= left && x <= right && y >= top && y <= bottom
                            && (this.isLayoutTheLoai || SaveLayout == TATCA || this.isRemixLayout || this.isClubLayout)) {
                        if (this.listener != null) {
                            this.listener.OnBackResultLayout();
                        }
                    }
                    // The mic is tested only while the text is empty. A mic tap returns at once,
                    // so the search-area and clear tests below are skipped and there is no redraw.
                    // With flagOpenVoice off, the mic box is zero pixels wide.
                    if (this.textSearch.isEmpty() || this.textSearch.length() == 0 || this.textSearch.equals("")) {
                        left = (float) this.micButtonLeft;
                        right = (float) this.micButtonRight;
                        top = this.searchBoxTop;
                        bottom = this.searchBoxBottom;
                        if (x >= left && x <= right && y >= top && y <= bottom) {
                            if (this.listener != null) {
                                this.listener.OnCallVoiceSpeech();
                            }
                            return true;
                        }
                    }
                    // The text area runs from the search icon to lineX1 (404/408 of the width),
                    // which overlaps the clear button. On a 408x80 view, a tap at x 380 passes
                    // this test and the clear test below, so both run.
                    left = (float) this.leftIconLeft;
                    right = this.lineX1;
                    top = this.searchBoxTop;
                    bottom = this.searchBoxBottom;
                    if (x >= left && x <= right && y >= top && y <= bottom) {
                        this.isActiveSearch = true;
                        this.positionX = getPointerText(x, textStartX, this.textSizeInput, this.textSearch);
                        if (this.listener != null) {
                            this.listener.OnShowKeyBoard();
                        }
                    }
                    // The clear test does not check for text. Tapping it with an empty box still
                    // resets the caret and calls OnSearch with an empty string.
                    left = (float) this.clearButtonLeft;
                    right = (float) this.clearButtonRight;
                    top = (float) this.clearButtonTop;
                    bottom = (float) this.clearButtonBottom;
                    if (x >= left && x <= right && y >= top && y <= bottom) {
                        this.isActiveX = false;
                        this.textSearch = "";
                        this.positionT = 0;
                        this.positionX = getPointerText(x, textStartX, this.textSizeInput, this.textSearch);
                        if (this.listener != null) {
                            this.listener.OnSearch(this.StateSearch2, this.StateSearch1, this.textSearch);
                            this.listener.OnShowKeyBoard();
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                break;
        }
        return true;
    }

    /**
     * Takes effect on the next setK, which the redraw requested here runs. Only then are the mic
     * bounds given a width.
     */
    public void setOpenVoice(boolean flag) {
        this.flagOpenVoice = flag;
        invalidate();
    }

    /**
     * Every position uses integer arithmetic before the float cast, so values are truncated.
     * Widths scale against 408 and heights against 80, and text sizes use width/800. For a 408x80
     * view: inset 5 and 10, search icon x 5 to 65, clear button x 355 to 425, search box x 45 to
     * 445, input text size 30, hint size 20, sum size 22.
     */
    private void setK(int width, int height) {
        this.widthLayout = width;
        this.heightLayout = height;
        this.insetWidth = (this.widthLayout * 5) / 408;
        this.insetHeight = (this.heightLayout * 10) / 80;
        textStartX = (float) ((this.widthLayout * 70) / 408);
        this.leftIconLeft = (this.heightLayout * 5) / 80;
        this.leftIconRight = this.leftIconLeft + ((this.heightLayout * 60) / 80);
        this.leftIconTop = this.insetHeight;
        this.leftIconBottom = this.leftIconTop + ((this.heightLayout * 60) / 80);
        this.unitWidth1 = (float) ((this.widthLayout * 1) / 408);
        this.unitWidth10 = (float) ((this.widthLayout * 10) / 408);
        this.clearButtonLeft = (this.widthLayout * 355) / 408;
        this.clearButtonRight = this.clearButtonLeft + ((this.heightLayout * 70) / 80);
        this.clearButtonTop = (this.heightLayout * 5) / 80;
        this.clearButtonBottom = this.clearButtonTop + ((this.heightLayout * 70) / 80);
        this.searchBoxLeft = (float) ((this.widthLayout * 45) / 408);
        this.searchBoxRight = ((float) this.clearButtonRight) + ((float) ((this.heightLayout * 20) / 80));
        this.searchBoxTop = (float) this.insetHeight;
        this.searchBoxBottom = (float) ((this.heightLayout * 70) / 80);
        // The mic bounds are reset to zero width on every call. Its top and bottom are set only
        // when voice is open, and otherwise keep their previous values.
        this.micButtonLeft = 0;
        this.micButtonRight = 0;
        if (this.flagOpenVoice) {
            this.micButtonLeft = this.clearButtonLeft;
            this.micButtonRight = this.clearButtonLeft + ((this.heightLayout * 60) / 80);
            this.micButtonTop = this.insetHeight;
            this.micButtonBottom = this.micButtonTop + ((this.heightLayout * 60) / 80);
        }
        this.textSizeSum = (float) ((this.widthLayout * 45) / 800);
        this.lineX1 = (float) ((this.widthLayout * 404) / 408);
        this.lineY1 = (float) ((this.heightLayout * 45) / 80);
        this.lineY2 = this.searchBoxBottom;
        this.lineYTop = (float) ((this.heightLayout * 20) / 80);
        this.lineYBottom = (float) ((this.heightLayout * 55) / 80);
        this.textX = (float) ((this.widthLayout * 20) / 408);
        this.textY = (float) ((this.heightLayout * 49) / 80);
        this.textSizeHint = (float) ((this.widthLayout * 40) / 800);
        this.randomButtonLeft = (this.widthLayout * 305) / 408;
        this.randomButtonRight = (this.widthLayout * 385) / 408;
        this.randomButtonTop = (this.heightLayout * 20) / 80;
        this.randomButtonBottom = (this.heightLayout * 60) / 80;
        this.resultIconLeft = (this.widthLayout * 17) / 408;
        this.resultIconRight = (this.widthLayout * 67) / 408;
        this.resultIconTop = (this.heightLayout * 13) / 80;
        this.resultIconBottom = (this.heightLayout * 63) / 80;
        this.textSizeInput = (float) ((this.widthLayout * 60) / 800);
        this.randomTextY = (float) ((this.heightLayout * 50) / 80);
        this.typeBackButtonLeft = (this.heightLayout * 5) / 80;
        this.typeBackButtonRight = this.typeBackButtonLeft + ((this.heightLayout * 60) / 80);
        this.typeBackButtonTop = (this.heightLayout * 10) / 80;
        this.typeBackButtonBottom = this.typeBackButtonTop + ((this.heightLayout * 60) / 80);
        this.typeIconLeft = (this.heightLayout * 55) / 80;
        this.typeIconRight = (this.heightLayout * 120) / 80;
        this.typeIconTop = (this.heightLayout * 7) / 80;
        this.typeIconBottom = (this.heightLayout * 72) / 80;
        this.typeTextSize = (float) ((this.widthLayout * 55) / 800);
        this.typeTextY = (float) ((this.heightLayout * 52) / 80);
        this.typeTextX = textStartX;
        this.sumIconLeft = (this.heightLayout * 55) / 80;
        this.sumIconRight = this.sumIconLeft + ((this.heightLayout * 60) / 80);
        this.sumIconTop = (this.heightLayout * 10) / 80;
        this.sumIconBottom = this.sumIconTop + ((this.heightLayout * 60) / 80);
        this.backButtonLeft = (this.heightLayout * 5) / 80;
        this.backButtonRight = this.backButtonLeft + ((this.heightLayout * 60) / 80);
        this.backButtonTop = (this.heightLayout * 10) / 80;
        this.backButtonBottom = this.backButtonTop + ((this.heightLayout * 60) / 80);
        // Applies in mode SONG with free-data active and no other layout flag. On an 80-pixel-high
        // view, the user icon sits at x 5 to 25 and y 45 to 65, and the search icon moves to x 13
        // to 73.
        if (MyApplication.flagFreeCNData && SaveLayout == SONG && !this.isLayoutTheLoai && !this.isClubLayout && !this.isRemixLayout) {
            this.leftIconLeft = (this.heightLayout * 13) / 80;
            this.leftIconRight = this.leftIconLeft + ((this.heightLayout * 60) / 80);
            this.leftIconTop = (this.heightLayout * 10) / 80;
            this.leftIconBottom = this.leftIconTop + ((this.heightLayout * 60) / 80);
            this.userSearchIconLeft = (this.heightLayout * 5) / 80;
            this.userSearchIconRight = this.userSearchIconLeft + ((this.heightLayout * 20) / 80);
            this.userSearchIconBottom = (this.heightLayout * 65) / 80;
            this.userSearchIconTop = this.userSearchIconBottom - ((this.heightLayout * 20) / 80);
        }
        // Applies to layouts with a back button and runs after the free-data block, so it wins
        // when both match. On an 80-pixel-high view, the search icon spans x 45 to 105 and the
        // text starts at x 106.
        if (this.isLayoutTheLoai || SaveLayout == TATCA || this.isRemixLayout || this.isClubLayout) {
            this.leftIconLeft = (this.heightLayout * 45) / 80;
            this.leftIconRight = ((this.heightLayout * 45) / 80) + ((this.heightLayout * 60) / 80);
            this.leftIconTop = (this.heightLayout * 10) / 80;
            this.leftIconBottom = this.leftIconTop + ((this.heightLayout * 60) / 80);
            textStartX = ((float) this.leftIconRight) + ((float) ((this.heightLayout * 1) / 80));
        }
    }

    /**
     * Maps a tap x to the caret and sets positionT. It returns the x of the last character
     * boundary left of the tap, not the nearest one. Example: for text "abc" with 10-pixel
     * characters and viewX 100, a tap at 115 returns 110 with positionT 1. A tap at or before
     * viewX gives index 0, and a tap at or past 130 gives the end, index 3.
     */
    private float getPointerText(float tempPoinerX, float viewX, float text_size, String text) {
        if (text == null || text.equals("")) {
            this.positionT = 0;
            return viewX;
        }
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int pointerPostion = 0;
        myPaint.setTextSize(text_size);
        float lastWidth1 = viewX + myPaint.measureText(text);
        float lastWidth = 0.0f;
        if (tempPoinerX <= viewX) {
            this.positionT = 0;
            return viewX;
        } else if (tempPoinerX >= lastWidth1) {
            this.positionT = text.length();
            return lastWidth1;
        } else {
            float tempWidth;
            StringBuffer sb = new StringBuffer(text);
            // Only prefixes shorter than the full text are measured here. The full-length case was
            // already handled by the lastWidth1 comparison above.
            while (pointerPostion < sb.length()) {
                tempWidth = viewX + myPaint.measureText(sb.substring(0, pointerPostion));
                if (tempWidth >= tempPoinerX) {
                    return lastWidth;
                }
                lastWidth = tempWidth;
                this.positionT = pointerPostion;
                pointerPostion++;
            }
            return lastWidth;
        }
    }

    /**
     * Inserts the character at the caret, moves the caret after it, and returns the new text. In
     * modes SONG and TATCA, the text is returned unchanged once its width reaches the search box
     * width minus viewX. On a 408x80 view with viewX 70, that limit is 400-70, or 330 pixels. Any
     * exception, such as a caret past the end of the text, gives an empty string.
     */
    private String insertCharText(char input, float viewX, String text, float text_size) {
        try {
            Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            myPaint.setTextSize(text_size);
            float lastWidth1 = myPaint.measureText(text);
            if (SaveLayout == SONG && lastWidth1 >= (this.searchBoxRight - this.searchBoxLeft) - viewX) {
                return text;
            }
            if (SaveLayout == TATCA && lastWidth1 >= (this.searchBoxRight - this.searchBoxLeft) - viewX) {
                return text;
            }
            StringBuffer sb = text == null ? new StringBuffer("") : new StringBuffer(text);
            sb.insert(this.positionT, input);
            this.positionX = viewX + myPaint.measureText(sb.substring(0, this.positionT) + input);
            this.positionT++;
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Deletes the character before the caret and steps the caret back one place. If the caret then
     * sits at textStartX, it is moved to the end of the remaining text. Example: for "ab" with the
     * caret at index 1, deleting 'a' leaves "b" and moves the caret to after "b". Any exception
     * gives an empty string.
     */
    private String clearCharText(float viewX, String text, float text_size) {
        try {
            if (text == null || text.equals("")) {
                return "";
            }
            if (this.positionT == 0) {
                return text;
            }
            Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            myPaint.setTextSize(text_size);
            StringBuffer sb = new StringBuffer(text);
            sb.deleteCharAt(this.positionT - 1);
            this.positionT--;
            this.positionX = myPaint.measureText(sb.substring(0, this.positionT)) + viewX;
            if (this.positionX == textStartX) {
                this.positionX = getPointerText(this.searchBoxRight, viewX, text_size, sb.toString());
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns an empty string for null or empty text, or for text that contains '-'. Text that
     * fits within tretWidthx is returned unchanged. Anything longer is truncated by characters
     * with "..." added, whether or not it has several words.
     */
    private String cutText(float pointsize, float tretWidthx, String stringcut) {
        if (stringcut == null || stringcut.equals("") || stringcut.contains("-")) {
            return "";
        }
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setTextSize(pointsize);
        if (myPaint.measureText(stringcut) <= tretWidthx) {
            return stringcut;
        }
        String[] words = stringcut.split(" ");
        if (words.length > 1) {
            return cutTextChar(pointsize, tretWidthx, stringcut, myPaint);
        }
        return cutTextChar(pointsize, tretWidthx, stringcut, myPaint);
    }

    /**
     * Adds whole words while the measured text plus the next word and "..." stays narrower than
     * tretWidthx, then always appends "...". Each kept word is followed by a space.
     */
    private String cutTextWord(float pointsize, float tretWidthx, String[] stringcutWords, Paint myPaint) {
        StringBuffer tmpString = new StringBuffer("");
        int count = 0;
        while (count < stringcutWords.length && myPaint.measureText(tmpString.toString() + " " + stringcutWords[count] + "...") < tretWidthx) {
            tmpString.append(stringcutWords[count] + " ");
            count++;
        }
        tmpString.append("...");
        return tmpString.toString();
    }

    /**
     * Adds characters while the text so far, plus the next character and "...", measures narrower
     * than tretWidthx. Example: with a width of 50, 10-pixel characters and a 15-pixel "...",
     * three characters are kept (45 < 50), because a fourth would reach 55.
     */
    private String cutTextChar(float pointsize, float tretWidthx, String stringcutChars, Paint myPaint) {
        StringBuffer tmpString = new StringBuffer("");
        int count = 0;
        while (count < stringcutChars.length() && myPaint.measureText(tmpString.toString() + stringcutChars.charAt(count) + "...") < tretWidthx) {
            tmpString.append(stringcutChars.charAt(count));
            count++;
        }
        tmpString.append("...");
        return tmpString.toString();
    }

    /**
     * Callbacks from this view to its host. OnSearch receives (StateSearch2, StateSearch1, text).
     * OnCallEditTextSearchLayout fires at the end of every onDraw. The rest fire from taps in
     * onTouchEvent.
     */
    public interface OnPortraitSearchViewListener {
        void OnBackResultLayout();

        void OnCallEditTextSearchLayout();

        void OnCallVoiceSpeech();

        void OnCloseKeyBoard();

        void OnRandomDanceList();

        void OnSearch(int i, int i2, String str);

        void OnShowKeyBoard();
    }
}

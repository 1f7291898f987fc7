/*
 * Draws a bar with a song total on the left and two framed toggle buttons on the right ("total_2c"
 * and "KARAOKE"), and reports taps on those buttons. All geometry comes from setK, which
 * recomputes pixel rectangles and text sizes from the view's width and height on every size change
 * and at the start of every draw, so drawing and touch hit-testing use the same rectangles.
 * stateFilterSong picks the highlighted button; the hover flags set on press swap in the hover
 * frame until release. On release over a button, the view changes state, redraws and passes the
 * new state to the listener.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class TotalViewYouTube  extends View {

	public static final String HIDDEN_VIEW = "HIDDEN_VIEW";
	public static final String HIDDEN_EDIT = "HIDDEN_EDIT";
	
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mainPath;
	private long sum;
	private Typeface typeFace;
	private Context context;
	private float RX1,RY1;	
	private float RT1S,RT2S;
	private float RT1X,RT1Y;
    private float RT2Y;
	private Drawable drawable,drawBG ;
	private Drawable drawKhung,drawKhungActive,drawkhungHover;

	private int RT1T, RT1R, RT1B, RT1L;
    private int RT2L, RT2R, RT2T, RT2B;
	private int RT1BL, RT1BR, RT1BT, RT1BB;
    private int RT1CL, RT1CR, RT1CT, RT1CB;
    private int RD1L, RD1R, RD1T, RD1B;
    private float RT3Y,RT3Y1,RT3Y2,RT3YR;
    private int widthLayout = 350;
    private int heightLayout = 350;
    /**
     * Selects the highlighted button: 3 marks the "total_2c" button and 1 marks the "KARAOKE"
     * button. Any other value leaves both drawn inactive.
     */
    private int stateFilterSong = 3;

    private float RT3X,RT3S,RT3Max;

    private boolean hoverSync = false;
    private boolean hoverRight = false;
    private String strSearch = "";
    private boolean layoutYouTube = false;
    /**
     * Counts the draws skipped while sum is not positive. It is never reset, so at most one draw
     * is ever skipped.
     */
    private int countZeroSum = 0;
    boolean specialSK = false;

    private OnTotalViewListener listener;
    private boolean hover1=false,hover2=false,hover3=false;

    private String firstLine = "";
    private String secondLine = "";

    /**
     * Inside this view, only OnChangeSongState is called, from onTouchEvent on release over a
     * button.
     */
    public static interface OnTotalViewListener {
        void OnChangeEditMode();
        void OnChangeViewMode();
        void OnUpdateHiddenList();
        void OnUpdatePic();
        void OnChangeSongState(int filter);
    }
    public void setOnTotalViewListener(OnTotalViewListener l){listener = l;}

	public TotalViewYouTube(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        initView(context);
    }
    public TotalViewYouTube(Context context,AttributeSet attrs) {
        this(context,attrs,0);
        initView(context);
    }

    public TotalViewYouTube(Context context) {
        super(context);
        initView(context);
 
    }
    private void initView(Context context){
    	this.context = context;
    	sum = 0;
    	typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf" );
    	drawKhung = getResources().getDrawable(R.drawable.boder_3_inact);
        drawKhungActive = getResources().getDrawable(R.drawable.boder_3_act);
        drawkhungHover = getResources().getDrawable(R.drawable.boder_3_hover);
        drawBG = getResources().getDrawable(R.drawable.portrait_bg_total);
    }
    public void setTotalSum(long sum) {
        this.sum = sum;
        invalidate();
    }
    public void setContext(Context this_activity) {
        this.context = this_activity; 
    }
    
    /**
     * Switches to state 1 so the "KARAOKE" button is drawn active, then asks for a new layout
     * pass.
     */
    public void setLayoutYouTube() {
    	layoutYouTube = true;
        stateFilterSong = 1;
        requestLayout();
    }

    public void setStateFilterSong(int stateFilterSong) {
        this.stateFilterSong = stateFilterSong;
        invalidate();
    }
    public int getStateFilterSong() {
        return this.stateFilterSong;
    }

    /**
     * The int sum is widened into the long field. The new search text and filter state take effect
     * on the redraw requested here.
     */
    public void setData(int sum, int sumAdded,String str,int stateFilterSong) {
        this.sum = sum;
        this.strSearch = str;
        this.stateFilterSong = stateFilterSong;
        invalidate();
    }
    public long getSum() {
        return sum;
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int myWidth;
        int myHeight;
        // The width is the full screen width, or 33% of it on a large screen in portrait. The
        // height is 0.6/8 of the screen height. For example, a 1080x1920 large portrait screen
        // gives 356x144.
        myHeight = getResources().getDisplayMetrics().heightPixels;
        myWidth = getResources().getDisplayMetrics().widthPixels;
        int aj_width = myWidth;
        if (MyApplication.flagScreenLarge && MyApplication.flagPortrait) {
            aj_width = (int) (myWidth*33/100f);
        }

        int myW = aj_width;
        int myH = (int) (myHeight * 0.6 / 8);

        // UNSPECIFIED has all-zero mode bits, so these specs equal myW and myH. The parent's
        // measure specs are not used for the final size.
        int w = MeasureSpec.makeMeasureSpec(myW, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(myH, MeasureSpec.UNSPECIFIED);
		setMeasuredDimension( w, h );
	
	}

	protected void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
        // The rectangles are refreshed here as well as in onSizeChanged, so the drawing always
        // matches the current size.
        setK(getWidth(), getHeight());
        // skip the first draw while no total is known yet
        if(sum <= 0) {
            // After the one skipped draw, later draws with sum <= 0 still paint the background and
            // buttons. Only the total text is left out, by the check below.
            if(countZeroSum < 1) {
                countZeroSum++;
                return;
            }
        }
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setARGB(255, 255, 255, 255);
        canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setTextSize(RT1S);
        mainPaint.setARGB(255, 0,0,0);
        // The count is shown followed by the total_1 string, for example "42 " plus that text. It
        // is drawn only for a positive sum.
        String str = sum + " " + getResources().getString(R.string.total_1);
        if(sum > 0)  canvas.drawText(str, RT1X, RT1Y, mainPaint);

        drawable = drawKhung;
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setTextSize(RT2S);
        mainPaint.setARGB(255, 102, 102, 102);
        // State 3 makes the label orange and uses the active frame. A pressed button (hover1)
        // swaps only the frame for the hover one, so the label colour still follows the state.
        if(stateFilterSong == 3) {
            mainPaint.setARGB(255, 255, 78, 0);
            drawable = drawKhungActive;
        }
        if(hover1)  drawable = drawkhungHover;
        float mLenth = mainPaint.measureText(getResources().getString(R.string.total_2c));
        drawable.setBounds(RT1L, RT1T, RT1R, RT1B);
        drawable.draw(canvas);
        // The label is centred horizontally inside the frame: x = (left + right - textWidth) / 2.
        canvas.drawText(getResources().getString(R.string.total_2c), (RT1L+RT1R - mLenth) / 2f, RT2Y, mainPaint);

        drawable = drawKhung;
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setTextSize(RT2S);
        mainPaint.setARGB(255, 102, 102, 102);
        // This is the same active/hover logic as above, applied to the "KARAOKE" button with state
        // 1 and hover2.
        if(stateFilterSong == 1) {
            mainPaint.setARGB(255, 255, 78, 0);
            drawable = drawKhungActive;
        }
        if(hover2)  drawable = drawkhungHover;

        mLenth = mainPaint.measureText("KARAOKE");
        drawable.setBounds(RT2L, RT2T, RT2R, RT2B);
        drawable.draw(canvas);
        canvas.drawText("KARAOKE", (RT2L+RT2R - mLenth) / 2f, RT2Y, mainPaint);

	}

	/**
	 * A press only sets the hover flag of the button under the finger. The state changes on
	 * release, and only if the finger is then inside a button, so sliding off a button before
	 * lifting cancels the tap. While the view is not visible, events are consumed with no effect.
	 * The method returns true for every action, so the view keeps receiving the rest of the
	 * gesture.
	 */
	public boolean onTouchEvent (MotionEvent event){
        int action = event.getAction();
        if(getVisibility() != View.VISIBLE) return true;
        float x,y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX(); y = event.getY();
                if(x >= RT1L && x <= RT1R && y >= RT1T && y <= RT1B) {
                    hover1 =true;
                }
                if(x >= RT2L && x <= RT2R && y >= RT2T && y <= RT2B) {
                    hover2 =true;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX(); y = event.getY();
                hover1 = false;
                hover2 = false;
                hover3 = false;
                hoverSync = hoverRight = false;
                if(x >= RT1L && x <= RT1R && y >= RT1T && y <= RT1B) {
                      // The state is set before the listener is called, so a listener that reads
                      // getStateFilterSong sees the new value.
                      stateFilterSong = 3;
                     if(listener!=null)
                          listener.OnChangeSongState(stateFilterSong);
                }
                if(x >= RT2L && x <= RT2R && y >= RT2T && y <= RT2B) {
                    stateFilterSong = 1;
                    if(listener!=null)
                        listener.OnChangeSongState(stateFilterSong);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                hover1 = false;
                hover2 = false;
                hover3 = false;
                hoverSync = hoverRight = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
        }
            return true;
        
	}
	// layout metrics scaled from a 480-wide reference
	private void setK(int w,int h) {
		widthLayout = w;
        heightLayout = h;
		RY1 = RX1 = w * 1.0f /480;
		RT1S = h * 30/100;
		RT1X = w * 12 / 480;
		RT1Y = h * 62 /100;

        RT2S = h * 25/100;
        RT2Y = h * 60/100;
        RT1R = w * 463/480;
        RT1L = RT1R - w * 82/480;
        RT1T = h * 18/100;
        RT1B = h * 84/100;

        RT2R = RT1L - w * 7/480;
        RT2L = RT2R - w * 82/480;
    	RT2T = RT1T;
    	RT2B = RT1B;

        RT1BL = w*245/480;
        RT1BR = w*355/480;
        RT1BT = h*15/100;
        RT1BB = h*95/100;

        RT1CL = w*180/480;
        RT1CR = w*275/480;
        RT1CT = h*10/100;
        RT1CB = h*90/100;

        RD1L = w*-5/480;
        RD1R = RT1CB + RD1L;
        RD1T = h*5/100;
        RD1B = RT1BB;

        RT3X = RD1R - RD1L - w*10/480;
        RT3S = RT1S;
        RT3Y = RT2Y;
        RT3YR = RT1Y;
        RT3Y1 = h*40/100;
        RT3Y2 = h*80/100;
	}
    /**
     * Splits st into at most two lines that fit xCut at text size sizeSt. If st fits, it stays on
     * firstLine. Otherwise firstLine is the word-cut prefix with its "..." removed, and secondLine
     * is the remainder after that many characters, cut again to fit.
     */
    private void processTheloaiName(float sizeSt, float xCut, String st)
    {
        firstLine = "";
        secondLine = "";
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setTextSize(sizeSt);
        float lenTh = myPaint.measureText(st);
        if(lenTh > xCut) {
            firstLine = cutText(sizeSt, xCut, st);
            firstLine = firstLine.replace("...", "");
            secondLine = st.substring(firstLine.length());
            secondLine = cutText(sizeSt, xCut, secondLine);
        }else {
            firstLine = cutText(sizeSt, xCut, st);
            secondLine = "";
        }
    }
    /**
     * Builds the result word by word. Each candidate is the text so far plus " ", the next word
     * and "...", and a word is kept only while that candidate measures under xCut. At the first
     * word that fails, the trailing space is dropped and "..." is appended. If even the first word
     * fails, the result is just "...".
     */
    private String cutText(float sizeSt, float xCut, String st){
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setTextSize(sizeSt);
        float lenTh = myPaint.measureText(st);
        if(lenTh > xCut){
            String[] words = st.split(" ");
            StringBuffer sb = new StringBuffer("");
            for(int i = 0;i < words.length;i++){
                String st1 = sb.toString()+" "+words[i]+"...";
                float sizeLen = myPaint.measureText(st1);
                if(sizeLen < xCut){
                    sb.append(words[i]+" ");
                }else{
                    // This guard keeps deleteCharAt from running on an empty buffer when no word
                    // fit.
                    if((sb.length() -1) >= 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    break;
                }
            }
            return sb.append("...").toString();
        }else{
            return st;
        }
    }

    private boolean hiddenLayoutFlag = false;
    private String hiddenType = HIDDEN_VIEW;

    /**
     * Stores the flag and the type (HIDDEN_VIEW or HIDDEN_EDIT) and requests a redraw.
     */
    public void setHiddenLayout(String type){
        hiddenLayoutFlag = true;
        hiddenType = type;
        invalidate();
    }

}

/*
 * Draws a round settings button whose icon, caption and colors depend on a button type and an
 * integer value set through setType and setValue. onSizeChanged lays out, once per size, a circle
 * for the background and icon in the upper part and a caption box below it. Each onDraw first
 * recomputes the blocked state for the Vocal and Tone types from the playing song and the global
 * mode fields, then picks the drawables and caption. Touches are ignored while blocked; otherwise
 * a press shows the hover background and a release inside the view calls the registered listener.
 */
package app.portrait.ControlSetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;

import vn.com.telremex.cloudkaraoke.R;

public class ControlBtnCircle extends View {
    private String TAG="ControlBtnCircle";
    private int widthLayout=0;
    private int heightLayout =0;

    private Paint paintMain;
    private TextPaint textPaint;

    /**
     * Caption drawn under the icon; it is reassigned on non-hover draws and may hold a "#" to
     * split it into two lines.
     */
    private String textState = "";
    private float textS, textX, textY;

    private Rect rectBackground, rectIcon, rectBgText;

    private Drawable drawBG_Act, drawBG_InAct, drawIcon, drawBG_Hover;

    /**
     * flagHover is true between a press and its release or cancel, and makes onDraw use the hover
     * background; flagBlock dims the button and makes onTouchEvent swallow every event.
     */
    private boolean flagHover =false;
    private boolean flagBlock =false;

    /**
     * btnType starts at -1 and is compared with the MyApplication.typeBtnCircleSetting constants;
     * a type matching none of them leaves drawIcon and textState as they were.
     */
    private int btnType = -1;
    /**
     * btnValue selects the state within a type: 0 or 1 for Vocal, 0 to 2 for Tone, and zero versus
     * anything else for Score and Volume.
     */
    private int btnValue = 0;
    private Typeface tfBold;

    public ControlBtnCircle(Context context) {
        super(context);
        initView(context);
    }

    public ControlBtnCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ControlBtnCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Creates the paint and rectangles reused by every layout and draw pass, loads the bold font
     * from the app assets and fetches the three backgrounds once; per-type icons are fetched later
     * in onDraw.
     */
    private void initView(Context context){
        paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        rectBackground = new Rect();
        rectIcon = new Rect();
        rectBgText = new Rect();

        tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);

        drawBG_Act = getResources().getDrawable(R.drawable.boder_tone_active);
        drawBG_InAct = getResources().getDrawable(R.drawable.boder_tone_inact);
        drawBG_Hover = getResources().getDrawable(R.drawable.boder_tone_hover);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout=w;
        heightLayout =h;

        // For a 200 by 100 view: center (100, 35) and radius 35 give the circle (65, 0, 135, 70),
        // so its diameter is 70 percent of the height and its top touches the view's top edge; the
        // icon shares this square.
        int centerX = (int)(widthLayout*0.5);
        int centerY = (int)(heightLayout*0.35);

        int radius= (int)(heightLayout*0.35);

        rectBackground.set( centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        rectIcon.set( centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        int wThumb_Text = (int)(heightLayout*0.28);
        int hThumb_Text = (int)(heightLayout*0.13);

        centerX = (int)(widthLayout*0.5);
        // The caption box is centered 10 percent of the height below the circle; in the example
        // its center is 70 + 10 = 80, and half-sizes 28 by 13 give (72, 67, 128, 93).
        centerY = (int)(rectBackground.bottom+heightLayout*0.1f);

        rectBgText.set(centerX- wThumb_Text,centerY- hThumb_Text
                    ,centerX+wThumb_Text,centerY+hThumb_Text);

        // Text size is 65 percent of the box half-height, truncated: (int)(13 * 0.65) = 8 in the
        // example, with the baseline at the box center, y = 80.
        textS = (int) (hThumb_Text * 0.65);
        textY = rectBgText.centerY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For Vocal the button is usable only when a song is playing, danceType is neither 0 nor
        // 1, the song is not a real YouTube song, and its media type is SINGER or, for types other
        // than MIDI, bits 0x80 and 0x20 of getExtraInfo are both set; every other case blocks it.
        if (btnType == MyApplication.typeBtnCircleSetting.Vocal){
            try {
                if (MainActivity.playingSong!=null){
                    Song mySong = MainActivity.playingSong;
                    if(MyApplication.danceType!=0 && MyApplication.danceType!=1){
                        if (mySong.isRealYoutubeSong()){
                            flagBlock =true;
                        }else {
                            flagBlock = true;
                            int MediaType = mySong.getMediaType().ordinal();
                            MyLog.d(TAG, "=onDraw Vocal=MediaType=" + MediaType + "=playingMediaType=" + MainActivity.playingMediaType);

                            if (MediaType == AppConfig.MEDIA_TYPE.SINGER.ordinal()) {
                                flagBlock = false;
                            } else if (MediaType == AppConfig.MEDIA_TYPE.MIDI.ordinal()) {
                                flagBlock = true;
                            } else if (((mySong.getExtraInfo() & 0x80) != 0) && ((mySong.getExtraInfo() & 0x20) != 0)) {
                                flagBlock = false;
                            }
                        }
                    }else {
                        flagBlock =true;
                    }
                }else {
                    flagBlock=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (btnType == MyApplication.typeBtnCircleSetting.Tone){
            try {
                if (MainActivity.playingSong!=null){
                    Song mySong = MainActivity.playingSong;
                        if(MyApplication.flagNet){
                            if (mySong.isSpecialCaseOffline()){
                                flagBlock=false;
                            }else {
                                flagBlock=true;
                            }
                        }else {
                            if (mySong.isRealYoutubeSong()){
                                flagBlock =true;
                            }else {
                                flagBlock = false;
                                int MediaType = mySong.getMediaType().ordinal();
                                MyLog.d(TAG, "=onDraw==MediaType=" + MediaType);

                                if (MediaType == AppConfig.MEDIA_TYPE.MP3.ordinal() || MediaType == AppConfig.MEDIA_TYPE.SINGER.ordinal()) {
                                    flagBlock = true;
                                } else if (MediaType == AppConfig.MEDIA_TYPE.VIDEO.ordinal()) {
                                    flagBlock = true;
                                }
                            }
                        }
                }else {
                    flagBlock=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // The hover branch only swaps the background and text color; it keeps drawIcon and
        // textState from the last non-hover draw, so drawIcon must already have been set by one.
        if (flagHover){
            drawBG_Hover.setBounds(rectBackground);
            drawBG_Hover.draw(canvas);

            if (flagBlock) {
                textPaint.setARGB(255, 102, 102, 102);
            }else {
                textPaint.setARGB(255, 255, 78, 0);
            }
        }else {
            // Dance and KhieuVu leave flagBlock as setFlagBlock or an earlier draw set it; each
            // shows the karaoke icon and caption instead while danceType is 0 for Dance or 1 for
            // KhieuVu.
            if (btnType == MyApplication.typeBtnCircleSetting.Dance) {
                drawIcon = getResources().getDrawable(R.drawable.icon_dance_act);
                textState = getResources().getString(R.string.controlSetting_Dance_On);

                if (MyApplication.danceType==0){
                    drawIcon = getResources().getDrawable(R.drawable.icon_set_micro_act);
                    textState = getResources().getString(R.string.controlSetting_Karaoke_On);
                }
            }else if (btnType == MyApplication.typeBtnCircleSetting.KhieuVu) {
                drawIcon = getResources().getDrawable(R.drawable.icon_khieuvu_act);
                textState = getResources().getString(R.string.controlSetting_KhieuVu_On);

                if (MyApplication.danceType==1){
                    drawIcon = getResources().getDrawable(R.drawable.icon_set_micro_act);
                    textState = getResources().getString(R.string.controlSetting_Karaoke_On);
                }
            }else if (btnType == MyApplication.typeBtnCircleSetting.Vocal) {
                // A Vocal value other than 0 or 1 keeps the previous caption, and the previous
                // icon unless blocked, in which case the inactive icon replaces any chosen one.
                if (btnValue == 1) {
                    if (!flagBlock) {
                        drawIcon = getResources().getDrawable(R.drawable.icon_vocal_off_act);
                    }
                    textState = getResources().getString(R.string.controlSetting_Vocal_Off);
                } else if (btnValue == 0) {
                    if (!flagBlock) {
                        drawIcon = getResources().getDrawable(R.drawable.icon_vocal_on_act);
                    }
                    textState = getResources().getString(R.string.controlSetting_Vocal_On);
                }
                if (flagBlock) {
                    drawIcon = getResources().getDrawable(R.drawable.icon_vocal_inact);
                }
            }else if (btnType == MyApplication.typeBtnCircleSetting.Tone){
                // Tone values 0, 1 and 2 pick the three captions; the colored icon is used only
                // when unblocked, the shared inactive icon otherwise.
                if (btnValue==0){
                    textState = getResources().getString(R.string.controlSetting_Tone_Nam);
                    if(!flagBlock) {
                        drawIcon = getResources().getDrawable(R.drawable.icon_tone_nam_act);
                    }
                }else if (btnValue==1){
                    textState = getResources().getString(R.string.controlSetting_Tone_All);
                    if(!flagBlock) {
                        drawIcon = getResources().getDrawable(R.drawable.icon_tone_namnu_act);
                    }
                }else if (btnValue==2){
                    textState = getResources().getString(R.string.controlSetting_Tone_Nu);
                    if(!flagBlock) {
                        drawIcon = getResources().getDrawable(R.drawable.icon_tone_nu_act);
                    }
                }
                if (flagBlock){
                    drawIcon = getResources().getDrawable(R.drawable.icon_tone_inact);
                }
            }else if (btnType == MyApplication.typeBtnCircleSetting.Score) {
                // Score and Volume force flagBlock to false on every draw, which also lets later
                // touches through whatever setFlagBlock stored.
                flagBlock=false;
                if (btnValue==0){
                    textState = getResources().getString(R.string.controlSetting_Score_On);
                    drawIcon = getResources().getDrawable(R.drawable.icon_score_inact);
                }else {
                    textState = getResources().getString(R.string.controlSetting_Score_Off);
                    drawIcon = getResources().getDrawable(R.drawable.icon_score_act);
                }
            }else if (btnType == MyApplication.typeBtnCircleSetting.Volume) {
                flagBlock=false;
                if (btnValue==0){
                    textState = getResources().getString(R.string.controlSetting_Volume_Off);
                    drawIcon = getResources().getDrawable(R.drawable.icon_mute_off_act);
                }else {
                    textState = getResources().getString(R.string.controlSetting_Volume_On);
                    drawIcon = getResources().getDrawable(R.drawable.icon_mute_on_act);
                }
            }

            // Blocked buttons get the inactive background and grey text; usable ones get the
            // active background and orange text.
            if (flagBlock) {
                drawBG_InAct.setBounds(rectBackground);
                drawBG_InAct.draw(canvas);
                textPaint.setARGB(255, 102, 102, 102);
            }else {
                drawBG_Act.setBounds(rectBackground);
                drawBG_Act.draw(canvas);
                textPaint.setARGB(255, 255, 78, 0);
            }
        }

        drawIcon.setBounds(rectIcon);
        drawIcon.draw(canvas);

        textPaint.setTextSize(textS);

        // "#" splits the label into two lines
        String[] arrTextState = (textState).split("#");
        // Each line is centered by subtracting half its measured width from the caption box
        // center.
        if (arrTextState.length<2){
            textX = rectBgText.centerX()-textPaint.measureText(textState)/2;
            canvas.drawText(textState,textX,textY, textPaint);
        }else {
            textX = rectBgText.centerX()-textPaint.measureText(arrTextState[0])/2;
            // Both baselines are fractions of textY itself: with textY = 80 the lines sit at 75.2
            // and 83.2, so the gap grows with the vertical position rather than with text size.
            canvas.drawText(arrTextState[0],textX,textY*0.94f, textPaint);

            textX = rectBgText.centerX()-textPaint.measureText(arrTextState[1])/2;
            canvas.drawText(arrTextState[1],textX,textY*1.04f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while blocked consumes the whole gesture, so no hover is shown and the
        // listener is not called.
        if (flagBlock){
            return true;
        }

        // Returning true for ACTION_DOWN is what makes the view receive the later UP or CANCEL of
        // the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flagHover =true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                flagHover =false;
                invalidate();

                // The click fires only when the finger is released inside the view. ACTION_CANCEL
                // clears hover without firing.
                if(listener != null && event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight())
                    listener.OnClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                flagHover =false;
                invalidate();
                break;
        }

        return true;
    }

    public void setOnControlBtnCircleListener(OnControlBtnCircleListener _listener){
        listener = _listener;
    }

    /**
     * Each setter logs, then stores and redraws only on a real change; for Vocal and Tone the next
     * onDraw recomputes the flag anyway.
     */
    public void setFlagBlock(boolean _flagBlock) {
        MyLog.d("","==setFlagBlock=flagBlock="+flagBlock+"=value="+_flagBlock);
        if(flagBlock!=_flagBlock) {
            this.flagBlock = _flagBlock;
            invalidate();
        }
    }

    public void setType(int _type) {
        MyLog.d("","==setType=type="+_type+"=btnType="+btnType);
        if (btnType!=_type) {
            btnType = _type;
            invalidate();
        }
    }

    public void setValue(int _value) {
        MyLog.d("","==setValue=value="+_value+"=btnValue="+btnValue+"=btnType="+btnType);
        if (btnValue!=_value) {
            btnValue = _value;
            invalidate();
        }
    }

    public interface OnControlBtnCircleListener {
        public abstract void OnClick();
    }

    private OnControlBtnCircleListener listener;
}

/*
 * Draws one song row: the song name on top, a singer or musician name below it and up to four
 * status icons at the lower right. setContentView stores the song and works out the media type and
 * a vocal flag before redrawing. onSizeChanged recomputes every position and text size from the
 * row size, and onDraw draws nothing until a song has been set. Names too wide for their space are
 * cut at word boundaries and end in an ellipsis.
 */
package com.cytaro.downPackageFrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.params.Song;
import app.telremex.utils.AppConfig;

import vn.com.telremex.cloudkaraoke.R;

public class DialogPackItemView extends View {

    private Drawable drawable;
    private Rect rectOnline, rectVocal, rectMidi, rectRemix;
    private int widthLayout;
    private int heightLayout;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mainText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize1, text1Y;
    private float text2Y;
    private float text1X;
    private float textSize2;
    private Typeface tfBold;
    private Typeface tfItalic;
    private Drawable drawOnline;
    private Drawable drawVocal;
    private Drawable drawRemix;
    private Drawable drawKTV;
    private Drawable drawKTVVid;
    private Drawable drawMIDI;
    private Context context;
    private float padX;
    private Song song;

    private boolean isVocal;
    private AppConfig.MEDIA_TYPE ismedia;
    private int position;


    public DialogPackItemView(Context context) {
        super(context);
        initView(context);
    }

    public DialogPackItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setContentView(int position, Song song) {
        this.position = position;
        this.song = song;

        // The vocal icon shows for every non-YouTube song except MP3 or SINGER songs whose extra
        // info has bit 0x80 set and bit 0x20 clear; e.g. 0x80 hides it, while 0xA0 or 0x00 shows
        // it.
        ismedia = song.getMediaType();
        if (song.isYoutubeSong()) {
            isVocal = false;
        } else {
            isVocal = true;
            int mtype = song.getMediaType().ordinal();
            if (mtype == AppConfig.MEDIA_TYPE.MP3.ordinal() || mtype == AppConfig.MEDIA_TYPE.SINGER.ordinal()) {
                if ((song.getExtraInfo() & 0x80) != 0) {
                    if ((song.getExtraInfo() & 0x20) == 0) {
                        isVocal = false;
                    }
                }
            }
        }

        invalidate();
    }

    public DialogPackItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Loads the icon drawables and the italic font once per view, so onDraw doesn't go back to
     * resources or assets.
     */
    private void initView(Context context) {
        this.context = context;

        drawRemix = context.getResources().getDrawable(R.drawable.icon_remix_inact_54x54);
        drawVocal = context.getResources().getDrawable(R.drawable.icon_vocal_inact_54x54);
        drawKTV = context.getResources().getDrawable(R.drawable.icon_ktvmidi_inact_54x54);
        drawKTVVid = context.getResources().getDrawable(R.drawable.icon_ktvvideo_inact_54x54);
        drawMIDI = context.getResources().getDrawable(R.drawable.icon_midi_inact_54x54);
        drawOnline = context.getResources().getDrawable(R.drawable.portrait_online);
        tfItalic = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_italic.ttf");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height is 3.8/45 of the screen height whatever spec is offered, e.g. 1920 pixels give
        // 162 after truncation. UNSPECIFIED has zero mode bits, so the spec built from it equals
        // that pixel count.
        int newHeight = (int) (getResources().getDisplayMetrics().heightPixels * 3.8f / 45);
        int newHeightSepc = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.UNSPECIFIED);
        // The size part of the width spec, without its mode bits, is the measured width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), newHeightSepc);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (song != null) {
            mainText.setStyle(Paint.Style.FILL);
            mainText.setTextSize(textSize1);
            mainText.setTypeface(Typeface.DEFAULT);
            mainText.setARGB(255, 255, 78, 0);
            String songName = song.getName();
            // The name may span the row minus padding on both sides, e.g. 830 - 2*50 = 730 pixels.
            float widthText = (widthLayout - 2 * padX);
            songName = cutText(mainText, widthText, songName);
            canvas.drawText(songName, text1X, text1Y, mainText);


            mainText.setStyle(Paint.Style.FILL);
            mainText.setTextSize(textSize2);
            mainText.setTypeface(tfItalic);
            mainText.setARGB(125, 255, 78, 0);
            String singerName = "";
            // MIDI songs show the musician's name; every other type shows the singer's.
            if (song.getMediaType() == AppConfig.MEDIA_TYPE.MIDI) {
                singerName = song.getMusician().getName();
            } else {
                singerName = song.getSinger().getName();
            }
            // Singer text must stop before the online icon, with a gap of width*10/830. At width
            // 830 that is 584 - 50 - 10 = 524 pixels, ending 10 pixels left of rectOnline.
            widthText = (rectOnline.left - padX - widthLayout * 10 / 830);
            singerName = cutText(mainText, widthText, singerName);
            canvas.drawText(singerName, text1X, text2Y, mainText);


            if (song.isRemix()) {
                drawRemix.setBounds(rectRemix);
                drawRemix.draw(canvas);
            }

            if (isVocal) {
                drawVocal.setBounds(rectVocal);
                drawVocal.draw(canvas);
            }

            // The third slot shows the video drawable for VIDEO, drawMIDI for MP3 and drawKTV for
            // any other non-MIDI type; MIDI songs leave it empty.
            if (ismedia != AppConfig.MEDIA_TYPE.MIDI) {
                if (ismedia == AppConfig.MEDIA_TYPE.VIDEO) {
                    drawKTVVid.setBounds(rectMidi);
                    drawKTVVid.draw(canvas);
                } else if (ismedia == AppConfig.MEDIA_TYPE.MP3) {
                    drawMIDI.setBounds(rectMidi);
                    drawMIDI.draw(canvas);
                } else {
                    drawKTV.setBounds(rectMidi);
                    drawKTV.draw(canvas);
                }
            }

            // YouTube songs and online songs share one icon in the leftmost slot.
            if (song.isYoutubeSong() || song.isSongOnline()) {
                drawOnline.setBounds(rectOnline);
                drawOnline.draw(canvas);
            }
        }

    }

    /**
     * Scales from an 830 by 150 reference row; integer products are divided before they become
     * floats, so fractions are lost. At 830 by 150, padX is 50, the name baseline is 65 with size
     * 50, and the singer baseline is 120 with size 40.
     */
    private void setK(int width, int height) {
        widthLayout = width;
        heightLayout = height;

        padX = 50 * width / 830;
        textSize1 = 50 * height / 150;
        text1X = padX;
        text1Y = 65 * height / 150;
        textSize2 = 40 * height / 150;
        text2Y = 120 * height / 150;

        int mSize = 40 * width / 790;

        int bigSize = 32 * height / 65;
        int smallSize = 22 * height / 65;

        //right of song
        //1st icon
        float padXIcon = 50 * width / 830;
        // icon_size is half an icon's side. Icons run right to left, each centered on its X and
        // separated by icon_padX; at 830 by 150, remix spans 744..780, vocal 698..734 and the
        // third slot 652..688, all 89..125 vertically.
        float icon_size = 18 * height / 150;
        float iconRemixX = width - padXIcon - icon_size;
        float iconRemixY = 107 * height / 150;
        Rect r1 = new Rect((int) (iconRemixX - icon_size), (int) (iconRemixY - icon_size), (int) (iconRemixX + icon_size), (int) (iconRemixY + icon_size));
        rectRemix = r1;
        //2nd icon
        float icon_padX = 10 * width / 830;
        float iconVocalX = rectRemix.left - icon_padX - icon_size;
        Rect r2 = new Rect((int) (iconVocalX - icon_size), (int) iconRemixY - (int) icon_size, (int) (iconVocalX + icon_size), (int) iconRemixY + (int) icon_size);
        rectVocal = r2;
        //3th icon
        float iconMidiX = rectVocal.left - icon_padX - icon_size;
        Rect r3 = new Rect((int) (iconMidiX - icon_size), (int) iconRemixY - (int) icon_size, (int) (iconMidiX + icon_size), (int) iconRemixY + (int) icon_size);
        rectMidi = r3;
        //4th icon ONLINE + YOUTUBE
        float icon_online_size = 48f * icon_size / 30f;
        float iconOnlineX = rectMidi.left - icon_padX - icon_online_size;
        Rect r4 = new Rect((int) (iconOnlineX - icon_online_size), (int) iconRemixY - (int) icon_size, (int) (iconOnlineX + icon_online_size), (int) iconRemixY + (int) icon_size);
        rectOnline = r4;

    }

    /**
     * Works like cutText but adds no ellipsis: a shortened name ends with a trailing space, and an
     * empty string comes back when no whole word fits.
     */
    private String cutTextNoDot(Paint mainText, float widthText, String name) {
        if (name == null || name.equals("")) return "";
        if (widthText == 0) return name;
        float measureText = mainText.measureText(name);
        if (measureText > widthText) {
            String strs[] = name.split(" ");
            if (strs.length <= 1) return name;
            return cutTextWordNoDot(mainText.getTextSize(), widthText, strs, mainText);
        }
        return name;
    }

    private String cutTextWordNoDot(float textSize, float widthText, String strs[], Paint mainText) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < strs.length; i++) {
            if (mainText.measureText(sb.toString() + " " + strs[i]) < widthText) {
                sb.append(strs[i] + " ");
                continue;
            }
            break;
        }
        return sb.toString();
    }

    /**
     * Returns the name unchanged when it fits, when widthText is 0 or when it has no space to
     * split on, so a single long word can overflow; null or empty gives an empty string.
     */
    private String cutText(Paint mainText, float widthText, String name) {
        if (name == null || name.equals("")) return "";
        if (widthText == 0) return name;
        float measureText = mainText.measureText(name);
        if (measureText > widthText) {
            String strs[] = name.split(" ");
            if (strs.length <= 1) return name;
            return cutTextWord(mainText.getTextSize(), widthText, strs, mainText);
        }
        return name;
    }

    /**
     * Adds words while the text so far, a space, the next word and "..." measure under widthText,
     * stops at the first word that fails, then appends "...". For example, if only the first word
     * of "Big Red Song" fits, the result is "Big ..."; if none fits, it is just "...".
     */
    private String cutTextWord(float textSize, float widthText, String strs[], Paint mainText) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < strs.length; i++) {
            if (mainText.measureText(sb.toString() + " " + strs[i] + "...") < widthText) {
                sb.append(strs[i] + " ");
                continue;
            }
            break;
        }
        sb.append("...");
        return sb.toString();
    }
}

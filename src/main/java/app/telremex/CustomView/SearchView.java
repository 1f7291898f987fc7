/*
 * Draws a search bar in one pass: a partly transparent background, a search icon, a vertical
 * separator, a playlist icon with a count and a label, an accent strip along the bottom, and a
 * framed search field showing either a placeholder or the typed text with a cursor. Every position
 * and text size is derived from the view's size in setK, which runs on each size change, and
 * onDraw only reads those cached fields. Horizontal offsets are written as n * width / 800, so
 * they keep their proportion at any width.
 */
package app.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.cloudkaraoke.R;

public class SearchView extends View {
    private Context context;
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mainText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint boldText = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only this layout value is drawn; for any other layoutType onDraw paints nothing.
     */
    private final int LAYOUT_SONG = 0;

    private int layoutType = LAYOUT_SONG;

    private int heightLayout;
    private int widthLayout;

    private Drawable drawIconSearch;
    private Drawable drawKhungSearch;
    private Drawable drawPlaylist;
    private int numPlaylist = 99;

    private Rect rectIconSearch;
    private Rect rectPlaylist;
    private Rect rectSearch;

    private float searchTextX;
    private float searchTextY;
    private float searchTextSize;

    private float countTextY;
    private float countTextSize;

    private float labelY;
    private float labelX;
    private float labelTextSize;

    private float separatorX;
    private int dividerHeight;

    private float accentX;

    /**
     * An empty string selects the placeholder branch in onDraw; because onDraw switches on it, it
     * must not be null, or the switch throws a NullPointerException.
     */
    private String strSearch = "";

    private int color0 = Color.argb(0x99, 0x00, 0xBC, 0xD4);
    private int color1 = Color.argb(0xFF, 0x80, 0xDE, 0xEA);
    private int color2 = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);
    private int color3 = Color.argb(0xFF, 0xFF, 0xFF, 0x00);


    public SearchView(Context context) {
        super(context);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        this.rectIconSearch = new Rect();
        this.rectPlaylist = new Rect();
        this.rectSearch = new Rect();

        this.drawIconSearch = getResources().getDrawable(R.drawable.icon_search);
        this.drawPlaylist = getResources().getDrawable(R.drawable.icon_playlist);
        this.drawKhungSearch = getResources().getDrawable(R.drawable.khung_search);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Until the first size change the cached rects are empty and the metrics zero, so nothing
        // is placed.
        setK(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (layoutType) {
            case LAYOUT_SONG:
                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setColor(color0);
                canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);

                drawIconSearch.setBounds(rectIconSearch);
                drawIconSearch.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setColor(color3);
                canvas.drawLine(separatorX, 0, separatorX, heightLayout, mainPaint);

                drawPlaylist.setBounds(rectPlaylist);
                drawPlaylist.draw(canvas);

                boldText.setTypeface(Typeface.DEFAULT_BOLD);
                boldText.setStyle(Paint.Style.FILL);
                boldText.setTextSize(countTextSize);
                boldText.setColor(color1);
                String string = "" + numPlaylist;
                float width = boldText.measureText(string);
                // The count is centred on the icon: x is the icon's midpoint minus half the text
                // width, and the baseline sits on the icon's top edge so the digits rise above it.
                canvas.drawText(string, (rectPlaylist.left + rectPlaylist.right - width) / 2, countTextY, boldText);

                boldText.setStyle(Paint.Style.FILL);
                boldText.setTextSize(labelTextSize);
                boldText.setColor(color1);
                width = boldText.measureText("PLAYLIST");
                canvas.drawText("PLAYLIST", labelX, labelY, boldText);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setColor(color3);
                // The strip runs from accentX to separatorX minus accentX, so it is centred in the
                // area left of the separator, and it covers the bottom dividerHeight pixels.
                canvas.drawRect(accentX, heightLayout - dividerHeight, separatorX - accentX, heightLayout, mainPaint);

                drawKhungSearch.setBounds(rectSearch);
                drawKhungSearch.draw(canvas);

                switch (strSearch) {
                    case "":
                        string = getResources().getString(R.string.title_search_song);
                        boldText.setColor(color2);
                        boldText.setStyle(Paint.Style.FILL);
                        boldText.setTextSize(searchTextSize);
                        canvas.drawText(string, searchTextX, searchTextY, boldText);
                        break;
                    default:
                        boldText.setColor(color3);
                        boldText.setStyle(Paint.Style.FILL);
                        boldText.setTextSize(searchTextSize);
                        float subWidth = boldText.measureText(strSearch);
                        canvas.drawText(strSearch, searchTextX, searchTextY, boldText);

                        // cursor line right after the typed text
                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setColor(color3);
                        // The cursor sits 5/800 of the width past the measured text and spans the
                        // middle half of the frame; for a frame from 5 to 60 the height is 55, the
                        // quarter truncates to 13, and the line runs from 18 to 47.
                        canvas.drawLine(searchTextX + subWidth + (5 * widthLayout / 800), rectSearch.top + rectSearch.height() * 1 / 4, searchTextX + subWidth + (5 * widthLayout / 800), rectSearch.bottom - rectSearch.height() * 1 / 4, mainPaint);
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;

        invalidate();
    }

    public void setNumPlaylist(int num) {
        this.numPlaylist = num;

        invalidate();
    }

    /**
     * In the first two blocks left and top are a centre point and right is half the side, so each
     * icon rect is a square centred there. For 800 by 65 the search icon rect is (3, 3, 55, 55),
     * the separator falls at 472 and the playlist rect is (483, 23, 521, 61).
     */
    private void setK(int width, int height) {
        this.widthLayout = width;
        this.heightLayout = height;

        int left = (int) (width * 0.037);
        int top = (int) (height * 0.45);
        int right = (int) (height * 0.40);
        rectIconSearch.set(left - right, top - right, left + right, top + right);

        separatorX = width * 0.59F;

        left = (int) separatorX + (30 * width / 800);
        top = (int) (height * 0.65);
        right = (int) (height * 0.3);
        rectPlaylist.set(left - right, top - right, left + right, top + right);

        // At 800 by 65 the count baseline is y 23 at size 16.25, and the label starts at x 531
        // with its baseline near 43.3.
        countTextY = rectPlaylist.top;
        countTextSize = height * 0.25F;
        labelY = height * 0.6666667F;
        labelTextSize = height * 0.45F;
        labelX = rectPlaylist.right + (10 * width / 800);

        accentX = (width * 0.0426F);
        // Integer division truncates, so heights under 17 give a strip of zero height.
        dividerHeight = (4 * height / 65);

        // The frame starts 10/800 of the width right of the icon, stops 30/800 before the
        // separator and spans 5/65 to 60/65 of the height; at 800 by 65 it is (65, 5, 442, 60).
        left = rectIconSearch.right + (10 * width / 800);
        top = (5 * height / 65);
        right = (int) separatorX - (30 * width / 800);
        int bot = (60 * height / 65);
        rectSearch.set(left, top, right, bot);

        // The search text shares the label's baseline; at 800 by 65 it starts at x 85 with size
        // 32.5.
        searchTextY = labelY;
        searchTextSize = height * 0.50F;
        searchTextX = rectSearch.left + (20 * width / 800);
    }
}

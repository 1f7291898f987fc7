/*
 * Draws one portrait tile: a cover image with a name on a translucent strip along its bottom, with
 * the letters matching the search query coloured. setData stores the path, name and query and
 * drops any earlier load. The next onDraw starts a LoadImage task, and until it finishes the tile
 * shows only the strip and a plainly truncated name. The task builds the highlighted name and
 * reads the image file, or a bundled fallback when the file is missing. onPostExecute then hands
 * both back on the UI thread and redraws. Focus and hover only recolour the text paint.
 */
package app.zalsalio.Search.Image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.PinyinHelper;

import java.io.File;
import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitSingerItemView extends View {

    private Context context;

    private String TAB = "PortraitSingerItemView";


    /**
     * Root of the image cache; setData appends the package name, PICTURE and the cover ID.
     */
    private String sdcard = MyApplication.rootPath + "/";

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stays null until LoadImage publishes; onDraw uses it to choose between the text-only
     * fallback and the full tile.
     */
    private Drawable drawable = null;

    private int  paddingX, paddingY;

    private String textName = "";
    private String search;
    private Rect rectImage = new Rect(), rectText = new Rect();
    private String pathImage;
    private int position;
    private int textS, textX, textY, widthLayout;


    /**
     * Non-null while a load is pending or after it has finished; onDraw starts a load only when
     * this is null, so each setData triggers at most one.
     */
    private LoadImage loadImage;

    private Spannable wordtoSpan = new SpannableString("");
    private SpannableStringBuilder builder = new SpannableStringBuilder();


    public PortraitSingerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initView(context);
    }

    public PortraitSingerItemView(Context context) {
        super(context);
        this.initView(context);
    }

    public PortraitSingerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * init Portrait item singer
     *
     * @param context
     */
    private void initView(Context context) {
        this.context = context;

    }

    /**
     * measure
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // layout params
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightOfView = (int) ((displayMetrics.heightPixels * 7.5f) / 45f);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int f_height = MeasureSpec.makeMeasureSpec(heightOfView, MeasureSpec.EXACTLY);
        this.setMeasuredDimension(width, f_height);
    }

    /**
     * size change
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        // rect
        this.paddingX = (int) (w * 0.05);
        this.paddingY = (int) (h * 0.755);
        rectImage.set(10, 10, w - 10, h - 10);
        rectText.set(10, (int) ((h * 0.75)) - 10, w - 10, h - 10);
        this.textS = (int) (h * 0.125);
        this.textX = (int) (h * 0.1);
        this.textY = (int) (h * 0.85 + (textS * 0.50));
        this.paintMain.setStyle(Paint.Style.FILL);
        // Alpha 170 of 255 lets the image show faintly through the label strip.
        this.paintMain.setARGB(170, 153, 50, 6);

    }

    /**
     *
     * @param pos
     * @param search
     * @param name
     * @param resID
     */
    public void setData(int pos, String search, String name, int resID) {
        // Cover ID 42 maps to rootPath/<package>/PICTURE/42; the file name is the bare number with
        // no extension.
        pathImage = this.sdcard + context.getPackageName() + "/PICTURE/" + resID;
        this.search = search;
        this.textName = name;
        this.position = pos;

        // Dropping the old load and image is what makes a recycled view reload; the next onDraw
        // sees both null and starts a new LoadImage.
        this.clearData();
        this.invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            // Started from onDraw, so loading waits until the view is first drawn.
            if (this.loadImage == null) {
                this.loadImage = new LoadImage(this.pathImage, this.textName, this.search);
                this.loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // check width text
            int maxLengthAllow = (int) (this.widthLayout * 0.9);
            textPaint.setTextSize(this.textS);
            String drawName = this.textName;
            int lengthText = (int) textPaint.measureText(this.textName + "...");
            if (lengthText > maxLengthAllow) {
                float widthDots = textPaint.measureText("...");
                int counNum = textPaint.breakText(this.textName, true, maxLengthAllow - widthDots, null);
                String firstStr = this.textName.substring(0, counNum);
                drawName = firstStr + "...";
            }
            canvas.drawRect(this.rectText, this.paintMain);
            canvas.drawText(drawName, this.textX, this.textY, this.textPaint);
        } else {
            drawable.setBounds(this.rectImage);
            drawable.draw(canvas);
            // draw Text
            this.builder.clear();
            this.textPaint.setTextSize(this.textS);
            // check width text
            int maxLengthAllow = (int) (this.widthLayout * 0.9);
            int lengthText = (int) textPaint.measureText(this.wordtoSpan.toString() + "...");
            if (lengthText > maxLengthAllow) {
                float widthDots = textPaint.measureText("...");
                int counNum = textPaint.breakText(this.wordtoSpan.toString(), true, maxLengthAllow - widthDots, null);
                // subSequence of a Spannable keeps the colour spans inside the kept range, so
                // highlights survive truncation.
                this.builder.append(this.wordtoSpan.subSequence(0, counNum));
                this.builder.append("...");
            } else {
                this.builder.append(this.wordtoSpan);
            }
            canvas.drawRect(this.rectText, this.paintMain);
            // StaticLayout renders the colour spans; it is laid out at the full view width and
            // placed at paddingX, paddingY by the translate.
            StaticLayout staticLayout = new StaticLayout(this.builder, textPaint, this.widthLayout, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            canvas.translate(this.paddingX, this.paddingY);
            staticLayout.draw(canvas);
        }

    }

    private String cutText(float textSize, float stringSize, String text) {
        if (text == null) {
            return "";
        }
        Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wordPaint.setTextSize(textSize);

        int numChars = text.length();
        float len = wordPaint.measureText(text);

        // text too wide: keep what fits with "..."
        if (len > stringSize) {
            StringBuffer buffer = new StringBuffer("");
            int index = -1;
            while (index < numChars) {
                if (wordPaint.measureText(buffer.toString() + text.charAt(++index) + "...") < stringSize) {
                    buffer.append(text.charAt(index));
                } else {
                    break;
                }
            }
            buffer.append("...");
            return buffer.toString();
        }
        return text;
    }


    /**
     * focus
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);

        if (focusable) {
            this.textPaint.setColor(Color.WHITE);
        } else {
            this.textPaint.setARGB(255, 255, 255, 255);
        }
        // Remembered so setHoverView can restore the right colour when the pointer leaves.
        this.isFocusView = focusable;

        this.invalidate();
    }

    /**
     * clear focus
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        this.isFocusView = false;
        this.textPaint.setARGB(255, 255, 255, 255);

        this.invalidate();
    }

    @Override
    public View findFocus() {
        return this;
    }

    public boolean isFocusView = false;

    /**
     * Hover tints the name; leaving hover restores the colour chosen by the current focus state.
     */
    public void setHoverView(boolean isHoveView) {
        if (isHoveView) {
            this.textPaint.setARGB(255, 255, 205, 210);
        } else {
            if (this.isFocusView) {
                this.textPaint.setColor(Color.WHITE);
            } else {
                this.textPaint.setARGB(255, 255, 255, 255);
            }
        }
        this.invalidate();
    }


    public int getPosition() {
        return this.position;
    }
    /**
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.clearData();

    }

    /**
     * detach from window
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearData();

    }

    /**
     * Cancelling stops a stale load from publishing: a cancelled AsyncTask skips onPostExecute, so
     * an old name and image cannot land on a rebound view.
     */
    private void clearData() {
        if (this.loadImage != null) {
            this.loadImage.cancel(true);
            this.loadImage = null;
        }
        if (this.drawable != null) {
            this.drawable = null;
        }
    }

    /**
     * Runs off the UI thread with the path, name and query it was given at start. It keeps its
     * results in its own fields until onPostExecute copies them to the view.
     */
    private class LoadImage extends AsyncTask<Void, Void, Void> {
        private String path;
        private String name = "";
        private String seach = "";
        private int width, height;
        private Spannable wordtoSpan = new SpannableString("");
        private Drawable drawable = null;

        public LoadImage(String path, String name, String seach) {
            this.path = path;
            this.name = name;
            this.seach = seach;
        }

        @Override
        protected Void doInBackground(Void... params) {
            int color = Color.argb(255, 0, 255, 0);
            // cleanName is a PinyinHelper form of the name used for matching; spans are still
            // placed on the original name.
            String cleanString = PinyinHelper.replaceAll(this.name);
            // An empty query yields the plain name with no highlight.
            if(this.seach.equals("")){
               wordtoSpan = createSpannable(this.name, cleanString, this.seach, color);
            } else {
                CharSequence firstChar = this.name.subSequence(0, 1);
                CharSequence lastChar = this.name.subSequence(this.name.length() - 1, this.name.length());

                // Names that start or end with a Chinese character use per-character matching,
                // unless the query appears literally in the name.
                if (PinyinHelper.checkChinese(firstChar.toString()) || PinyinHelper.checkChinese(lastChar.toString())) {
                    if (this.name.contains(this.seach)) {
                        wordtoSpan = createSpannable(this.name, cleanString, this.seach, color);
                    } else {
                        wordtoSpan = createSpannableChinese(this.name, this.seach, color);
                    }
                } else {
                    wordtoSpan = createSpannable(this.name, cleanString, this.seach, color);
                }
            }
            try {
                File file = new File(this.path);
                if (file.exists()) {
                    drawable = Drawable.createFromPath(this.path);
                } else {
                    // A missing cover file falls back to the bundled raw resource, so the tile
                    // still gets an image.
                    drawable = getResources().getDrawable(R.raw.a1);
                }

            } catch (Exception e) {
                // On any load error drawable ends null and the tile stays on the text fallback;
                // loadImage remains set, so onDraw does not retry.
                if (drawable != null) {
                    drawable = null;
                }
            }
            return null;
        }

        /**
         * Skips one opening '(', '[' or '`', so the initial of a word like "(Live)" is the L at
         * index 1 rather than the bracket.
         */
        private int getIndex(String vl, int g) {
            int x = vl.charAt(g);
            switch (x) {
                case '(':
                    return (g + 1);

                case '[':
                    return (g + 1);

                case '`':
                    return (g + 1);
                default:
                    return g;

            }
        }

        /**
         * Walks the name once while advancing through the query. A character equal to the next
         * query character is coloured, and any Chinese character is also coloured and consumes one
         * query character even when unequal. With a name of three Chinese characters and query
         * "ab", the first two are coloured and the loop stops.
         */
        private Spannable createSpannableChinese(String name, String search, int color) {
            Spannable spannable = new SpannableString(name);
            // search compare
            int unicNum = 0;
            String compareText;
            for (int i = 0; i < name.length(); i++) {
                if (unicNum >= search.length()) {
                    break;
                }
                compareText = name.substring(i, i + 1);
                if (compareText.equals(search.substring(unicNum, unicNum + 1))) {
                    spannable.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    unicNum++;
                } else {
                    if (PinyinHelper.checkChinese(compareText)) {
                        spannable.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        unicNum++;
                    }
                }
            }
            return spannable;
        }


        private Spannable createSpannable(String word, String cleanName, String search, int color) {
            Spannable spannableWord;
            // Whitespace-only queries count as empty and produce the plain name.
            search = search.trim();
            if(!word.equals("")) {
                if (search.equals("")) {
                    spannableWord = new SpannableString(word);
                }
                else{
                    search.trim();
                    // shrink word to index
                    ArrayList<Integer> compareVl = new ArrayList<Integer>();
                    // Spaces and the listed punctuation become word breaks.
                    String shrink = word.replaceAll("[ &+=_,\\-/]", "*");
                    // Consecutive separators give empty pieces, which still advance the offset by
                    // one so y stays aligned with the original string.
                    String[] arrayOfString = new StringBuffer(shrink).toString().split("[*]");
                    int y = 0;
                    // compare
                    int countSp = arrayOfString.length;
                    // Initials matching needs at least one word per query character; otherwise the
                    // query is looked up as a plain substring of cleanName and that run is
                    // coloured.
                    if (countSp < search.length()) {
                        int startPos = cleanName.indexOf(search);
                        spannableWord = new SpannableString(word);
                        if (startPos != -1) {
                            spannableWord.setSpan(new ForegroundColorSpan(color), startPos, startPos + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        return spannableWord;
                    }
                    // y tracks each word's start in the original string: "Ab Cd" gives pieces Ab
                    // and Cd starting at 0 and 3, and collection stops once there is one start per
                    // query character.
                    for (int t = 0; t < countSp; t++) {
                        int lengthWord = arrayOfString[t].length();
                        if (lengthWord <= 0) {
                            y++;
                        } else {
                            compareVl.add(y);
                            y += lengthWord + 1;
                        }
                        if (compareVl.size() >= search.length()) {
                            break;
                        }
                    }
                    spannableWord = new SpannableString(word);
                    for (int i = 0; i < compareVl.size(); i++) {
                        int p = getIndex(word, compareVl.get(i));
                        // Each query character must equal the initial at the same word position;
                        // if cleanName reads "Ab Cd" and the query is "AC", indices 0 and 3 are
                        // coloured. The first mismatch discards the initials and falls back to the
                        // substring match.
                        if (cleanName.charAt(p) == search.charAt(i)) {
                            spannableWord.setSpan(new ForegroundColorSpan(color), p, p + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            int startPos = cleanName.indexOf(search);
                            spannableWord = new SpannableString(word);
                            if (startPos != -1) {
                                spannableWord.setSpan(new ForegroundColorSpan(color), startPos, startPos + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            return spannableWord;
                        }
                    }
                }
            } else {
                spannableWord = new SpannableString("");
            }
            return spannableWord;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after loading; publishes the new image and coloured name and
            // redraws so they replace the text-only fallback.
            PortraitSingerItemView.this.wordtoSpan = this.wordtoSpan;
            PortraitSingerItemView.this.drawable = this.drawable;
            invalidate();

        }

    }
}

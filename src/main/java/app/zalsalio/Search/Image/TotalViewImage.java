/*
 * Draws a summary bar showing a total count beside a button that cycles a language filter, and
 * reports each change of that filter to a listener. Every layout change and every draw first
 * passes the current size through setK, which turns the width and height into text sizes and
 * rectangle coordinates. onDraw paints the background, the count label, the button frame and the
 * current filter name from those coordinates. onTouchEvent uses the same button rectangle for hit
 * testing, so drawing and touch handling always agree on where the button is.
 */
package app.zalsalio.Search.Image;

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
import app.telremex.utils.AppConfig;

import vn.com.telremex.cloudkaraoke.R;

public class TotalViewImage extends View {
   private Context context;
   private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private Typeface typeFace;
   private Path mainPath;
   /**
    * Starting size only; setK replaces both values with the real view size before anything is
    * drawn.
    */
   private int widthLayout = 350;
   private int heightLayout = 350;

   /**
    * Holds an ordinal of AppConfig.LANG_INDEX rather than the enum, and starts on the Vietnamese
    * filter.
    */
   private int stateFilterSong = AppConfig.LANG_INDEX.VIETNAMESE.ordinal();
   private String nameFragment = "";

   private long sum;

   private String firstLine = "";
   private String secondLine = "";

   /**
    * Only ever increases, so just the first draw with a zero or negative sum is skipped; later
    * zero-sum draws paint normally.
    */
   private int countZeroSum = 0;

   private Drawable drawable;
   private Drawable drawBG;

   private Drawable drawKhung, drawKhungActive, drawkhungHover;

   private int badgeRectLeft;
   private int badgeRectTop;
   private int badgeRectRight;
   private int badgeRectBottom;

   private OnTotalViewListener listener;

   private int countRectLeft;
   private int countRectTop;
   private int countRectRight;
   private int countRectBottom;

   private int mainRectLeft;
   private int mainRectTop;
   private int mainRectRight;
   private int mainRectBottom;

   private float mainTextSize;
   private float mainTextX, mainTextY;
   private float subTextSize;
   private float subTextY;
   private int subRectLeft;
   private int subRectTop;
   private int subRectRight;
   private int subRectBottom;
   private int decorRectLeft;
   private int decorRectTop;
   private int decorRectRight;
   private int decorRectBottom;
   private float thirdTextSize;
   private float thirdTextX, thirdTextY, thirdTextYRef, thirdTextY1, thirdTextY2;
   private float thirdTextMax;
   private float scaleX;
   private float scaleY;
   boolean specialSK = false;

   /**
    * True while a press that started on the button is held; onDraw then uses the hover frame.
    */
   private boolean hover1 = false;

   /**
    * Within this class only OnChangeSongState is called, from a tap on the button; the other
    * callbacks are never invoked here.
    */
   public interface OnTotalViewListener {
      void OnChangeViewMode();
      void OnChangeEditMode();
      void OnUpdatePic();
      void OnChangeSongState(int state);
      void OnUpdateHiddenList();
   }

   public void setOnTotalViewListener(OnTotalViewListener listener) {
      this.listener = listener;
   }

   public TotalViewImage(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
      initView(context);
   }

   public TotalViewImage(Context context) {
      super(context);
      initView(context);
   }

   private void initView(Context context) {
      this.context = context;
      sum = 0;

      // Loaded once per initView call and applied to mainPaint at the start of every painted
      // frame.
      typeFace = Typeface.createFromAsset(context.getAssets(),
            "fonts/Roboto-Bold.ttf");
      drawKhung = getResources().getDrawable(R.drawable.total_khung_inactive);
      drawKhungActive = getResources().getDrawable(R.drawable.total_khung_active);
      drawkhungHover = getResources().getDrawable(R.drawable.total_khung_hover);

      drawBG = getResources().getDrawable(R.drawable.portrait_bg_total);
   }

   public void setTotalSum(long sum) {
      this.sum = sum;
      invalidate();
   }

   public void setContext(Context context) {
      this.context = context;
   }

   public void setStateFilterSong(int stateFilterSong) {
      this.stateFilterSong = stateFilterSong;
      invalidate();
   }

   public int getStateFilterSong() {
      return stateFilterSong;
   }

   public TotalViewImage(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initView(context);
   }

   public void setData(int sum, int idSinger, String name, int stateFilterSong) {
      this.sum = sum;
      this.stateFilterSong = stateFilterSong;
      invalidate();
   }

   /**
    * Does not invalidate, so the new name only shows on the next redraw; the value "SINGER"
    * switches the count label to the total_3 string.
    */
   public void setNameFragment(String name) {
      nameFragment = name;
   }

   public long getSum() {
      return sum;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      double height = getResources().getDisplayMetrics().heightPixels;
      // The height is 60% of the screen height split into eight rows, e.g. a 1920 px tall screen
      // gives 1920 * 0.6 / 8 = 144 px.
      double elementHeight = height * 0.6 / 8;
      int widthPix = getResources().getDisplayMetrics().widthPixels;
      int width = widthPix;

      // On large screens in portrait the bar takes a third of the screen width, e.g. 1080 px
      // becomes 356 px.
      if (MyApplication.flagScreenLarge
            && MyApplication.flagPortrait) {
         width = (int) ((float) widthPix * 33 / 100);
      }
      int widthMeasureMode = MeasureSpec.makeMeasureSpec(
            width,
            MeasureSpec.UNSPECIFIED);
      int heightMeasureMode = MeasureSpec.makeMeasureSpec(
            (int) elementHeight,
            MeasureSpec.UNSPECIFIED);
      setMeasuredDimension(widthMeasureMode, heightMeasureMode);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Recomputes the geometry as soon as the size is known, so touches that arrive before the
      // first draw hit the right rectangle.
      setK(w, h);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int w = getWidth();
      int h = getHeight();

      // Recomputed on every frame as well, so the geometry always matches the current width and
      // height.
      setK(w, h);

      // With a sum of zero or less, the first draw returns before painting anything.
      if (sum <= 0) {
         if (countZeroSum < 1) {
            countZeroSum = countZeroSum + 1;
            return;
         }
      }
      mainPaint.setTypeface(typeFace);

      // The background always covers the whole view, using the size stored by setK.
      drawBG.setBounds(0, 0, widthLayout, heightLayout);
      drawBG.draw(canvas);

      mainPaint.setStyle(Paint.Style.FILL);
      mainPaint.setTextSize(mainTextSize);
      mainPaint.setARGB(255, 255, 253, 255);

      String x = "";
      // The label is the count followed by a localized word, e.g. a sum of 12 gives "12 " plus the
      // total_4 string.
      x = sum + " " + getResources().getString(R.string.total_4);

      if (nameFragment.equals("SINGER")) {
         x = sum + " " + getResources().getString(R.string.total_3);
      }
      canvas.drawText(x, mainTextX, mainTextY, mainPaint);

      drawable = drawKhung;
      
      mainPaint.setStyle(Paint.Style.FILL);
      mainPaint.setTextSize(subTextSize);
      mainPaint.setARGB(255, 153, 50, 6);


      // The button uses the active frame, or the hover frame while hover1 is set; its bounds are
      // the main rectangle from setK.
      drawable = drawKhungActive;

      if (hover1) {
         drawable = drawkhungHover;
      }

      drawable.setBounds(mainRectLeft, mainRectTop,
            mainRectRight, mainRectBottom);

      drawable.draw(canvas);

      //Draw state song
      String stateText = x;

      // If the state matches none of the three filters, stateText keeps the count label from x.
      if (stateFilterSong == AppConfig.LANG_INDEX.VIETNAMESE.ordinal()) {
         stateText = getResources().getString(R.string.total_2g);
      } else if (stateFilterSong == AppConfig.LANG_INDEX.ALL_EXCEPT_VIETNAMESE.ordinal()) {
         stateText = getResources().getString(R.string.total_2h);
      }

      if (stateFilterSong == AppConfig.LANG_INDEX.ALL_LANGUAGE.ordinal()) {
         stateText = getResources().getString(R.string.total_2f);
      }

      float stateWidth = mainPaint.measureText(stateText);

      // Centres the text horizontally inside the button, e.g. with the button spanning 360 to 475
      // and text 80 px wide, xState = (835 - 80) / 2 = 377.5.
      float xState = (mainRectLeft + mainRectRight - stateWidth) / 2;

      canvas.drawText(stateText, xState, subTextY, mainPaint);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {

      // A view that is not visible still consumes the event, so touches never fall through to
      // views behind it.
      if (getVisibility() != View.VISIBLE) return true;
      int action = event.getAction();

      switch (action) {
      case MotionEvent.ACTION_DOWN:

         float x1 = event.getX();
         float y1 = event.getY();

         // Hover is set only when the press lands inside the button rectangle, edges included.
         if ((x1 >= mainRectLeft) && (x1 <= mainRectRight)
               && (y1 >= mainRectTop) && (y1 <= mainRectBottom)) {
            hover1 = true;
         }

         invalidate();
         break;

      case MotionEvent.ACTION_UP:
         // Release always clears hover, even if the finger has moved off the button.
         hover1 = false;

         float x = event.getX();
         float y = event.getY();

         if ((x >= mainRectLeft) && (x <= mainRectRight)
               && (y >= mainRectTop) && (y <= mainRectBottom)) {

            // Taps cycle Vietnamese, then all except Vietnamese, then all languages, then back to
            // Vietnamese; any other value is left as it is.
            if (stateFilterSong == AppConfig.LANG_INDEX.VIETNAMESE.ordinal()) {
               stateFilterSong = AppConfig.LANG_INDEX.ALL_EXCEPT_VIETNAMESE.ordinal();
            } else if (stateFilterSong == AppConfig.LANG_INDEX.ALL_EXCEPT_VIETNAMESE.ordinal()) {
               stateFilterSong = AppConfig.LANG_INDEX.ALL_LANGUAGE.ordinal();
            } else if (stateFilterSong == AppConfig.LANG_INDEX.ALL_LANGUAGE.ordinal()) {
               stateFilterSong = AppConfig.LANG_INDEX.VIETNAMESE.ordinal();
            }
            // The listener is told of the state after every tap inside the button, even when the
            // state did not change.
            if (listener != null) {
               listener.OnChangeSongState(stateFilterSong);
            }
         }
         invalidate();
         break;

      case MotionEvent.ACTION_CANCEL:
         hover1 = false;
         invalidate();
         break;
      }

      return true;
   }

   /**
    * Horizontal values are scaled from a 480-unit design width and vertical values are percentages
    * of the height.
    */
   private void setK(int w, int h) {
      widthLayout = w;
      heightLayout = h;

      scaleX = scaleY = (float) w * 1.0f / 480.0f;

      // The int arithmetic truncates before the result is stored in a float, e.g. h = 144 gives
      // 5760 / 100 = 57, not 57.6.
      mainTextSize = (40 * h) / 100;
      mainTextX = (12 * w) / 480;
      mainTextY = (67 * h) / 100;

      subTextSize = (25 * h) / 100;
      subTextY = (62 * h) / 100;

      // The button sits at the right end of the bar, e.g. w = 480, h = 144 gives x from 360 to 475
      // and y from 21 to 136.
      mainRectLeft = (360 * w) / 480;
      mainRectRight = (475 * w) / 480;
      mainRectTop = (15 * h) / 100;
      mainRectBottom = (95 * h) / 100;

      subRectLeft = (20 * w) / 480;
      subRectRight = (145 * w) / 480;
      subRectTop = (10 * h) / 100;
      subRectBottom = (90 * h) / 100;

      badgeRectLeft = (280 * w) / 480;
      badgeRectRight = (375 * w) / 480;
      badgeRectTop = (10 * h) / 100;
      badgeRectBottom = (90 * h) / 100;

      countRectLeft = (180 * w) / 480;
      countRectRight = (275 * w) / 480;
      countRectTop = (10 * h) / 100;
      countRectBottom = (90 * h) / 100;

      decorRectLeft = (-5 * w) / 480;
      // The right edge is the left offset plus 90% of the height, so this box is sized from the
      // height, not the width.
      decorRectRight = (90 * h) / 100 + decorRectLeft;
      decorRectTop = (5 * h) / 100;
      decorRectBottom = (95 * h) / 100;

      thirdTextSize = (30 * h) / 100;
      thirdTextX = decorRectRight - decorRectLeft - (10 * w) / 480;
      thirdTextY = (60 * h) / 100;

      thirdTextY1 = (40 * h) / 100;
      thirdTextY2 = (80 * h) / 100;
      thirdTextYRef = subTextY;
   }

   /**
    * Splits a name into at most two lines of maximum width hh at text size w, filling firstLine
    * and secondLine.
    */
   private void processTheloaiName(float w, float hh, String finalResult) {
      firstLine = "";
      secondLine = "";

      Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      newPaint.setTextSize(w);

      float wFirst = newPaint.measureText(finalResult);

      if (wFirst > hh) {
         firstLine = cutText(w, hh, finalResult);
         // The ellipsis is removed from the first line so that its length is the number of
         // characters taken from finalResult.
         firstLine = firstLine.replace("...", "");

         // The second line takes everything after the first line and is cut with an ellipsis if it
         // is still too wide.
         secondLine = finalResult.substring(firstLine.length());
         secondLine = cutText(w, hh, secondLine);

      } else {
         firstLine = cutText(w, hh, finalResult);
         secondLine = "";
      }
   }

   /**
    * Returns the text unchanged when it fits width h at text size w; otherwise it keeps whole
    * words and ends with "...".
    */
   private String cutText(float w, float h, String finalResult) {
      Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      newPaint.setTextSize(w);

      float wFirst = newPaint.measureText(finalResult);
      if (wFirst > h) {
         String[] splitResult = finalResult.split(" ");
         StringBuffer result = new StringBuffer("");
         for (int i = 0; i < splitResult.length; i++) {
            // Each candidate is measured with the ellipsis included, so the cut text plus "..."
            // stays narrower than h.
            String curText = result.toString() + " " + splitResult[i]
                  + "...";
            float wCurText = newPaint.measureText(curText);

            if (wCurText < h) {
               result.append(splitResult[i] + " ");
            } else {
               // Drops the trailing space left by the last word that fit; when no word fits, the
               // result is just "...".
               if (result.length() - 1 >= 0) {
                  result.deleteCharAt(result.length() - 1);
               }
               break;
            }
         }
         finalResult = result.append("...").toString();
      }
      return finalResult;
   }
}

/*
 * Shows a title, a numeric level and a minus and a plus button, and lets the user change the level
 * by pressing and holding a button. setInit supplies the state, label and event type, and
 * setRangeValue derives the upper limit and the step from that type, the device model and limits
 * held in MyApplication. A press starts a Timer whose task posts to a Handler every 400 ms, and
 * each message steps levelValue within 0..rangeValue. Release stops the timer and tells the
 * listener the final value once. When iEnable is 1 the view is greyed and ignores touches.
 */
package com.telremex.controlMicroFrag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.CmdNrpn;

import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.cloudkaraoke.R;

public class ControlMicroValue extends View {

    private Drawable drawBtn_on, drawBtn_off, drawBtn_hover;
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Rect rectBtn_minus = new Rect();
    private Rect rectBtn_plus = new Rect();

    private float textValueS;
    private float textTitleY;
    private float textValueY;
    private int heightLayout,widthLayout;
    private Typeface tfBold;

    private String title;

    /**
     * Level at the start of the current press; release compares it with levelValue to decide
     * whether the listener is told.
     */
    private int oldlevelValue = 0;
    private int levelValue = 0;
    private int iEnable = 0; // 0: on, 1: off
    private int rangeValue = 0; // gioi han gia tri
    /**
     * -1 means neither button is highlighted; it is set while a button repeats and cleared on
     * release.
     */
    private int hover = -1; // 1: minus, 2: plus
    /**
     * Amount added or removed per timer tick. setRangeValue lowers it to 1 for some types and
     * models, and no branch sets it back to 5.
     */
    private int stepValue = 5; // muc thay doi step

    private int margin;

    /**
     * Passed back unchanged to the listener so one handler can tell which control changed;
     * setRangeValue also uses it to pick the range.
     */
    private MyApplication.ControlMicro_Event type;

    public ControlMicroValue(Context context) {
        super(context);
        initView(context);
    }

    public ControlMicroValue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private OnControlMicroValueListener listener;

    public interface OnControlMicroValueListener {
        public void OnControlMicroValueChange(int value, MyApplication.ControlMicro_Event type);
    }

    public void setOnControlMicroValueListener(ControlMicroValue.OnControlMicroValueListener listener) {
        this.listener = listener;
    }

    public ControlMicroValue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(tfBold);

        drawBtn_on = getResources().getDrawable(R.drawable.border_control_normal);
        drawBtn_off = getResources().getDrawable(R.drawable.border_control_inact);
        drawBtn_hover = getResources().getDrawable(R.drawable.border_control_act);
    }

    private String TAG = "ControlMicroValue";

    /**
     * Xac dinh vi tri nut minus, plus va chu
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both buttons are squares 0.4h tall, inset by 8% of the width. For w=300, h=100 minus
        // spans x 24..64 and plus spans x 236..276, both at y 30..70. The text is 18 px, the value
        // baseline is 50+5.4, stored as 55, and the title baseline is 30-10 = 20.
        super.onSizeChanged(w, h, oldw, oldh);
        widthLayout = w;
        heightLayout = h;

        margin = (int) (0.08*w);

        int topBtn_minus = (int) (0.3 * h);
        int heightBtn_minus = (int) (0.4 * h);

        rectBtn_minus.set(margin, topBtn_minus, margin + heightBtn_minus, topBtn_minus + heightBtn_minus);
        int leftBtn_plus = widthLayout - heightBtn_minus - margin;
        rectBtn_plus.set(leftBtn_plus, topBtn_minus, leftBtn_plus + heightBtn_minus, topBtn_minus + heightBtn_minus);
        textValueS = (int) (0.18 * h);
        textValueY = (int) (rectBtn_minus.centerY() + textValueS * 0.3);
        textTitleY = (int) (rectBtn_minus.top -h*0.1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One paint serves the title, the value and both signs, so they share one size and one
        // colour: orange when enabled, grey when disabled.
        textPaint.setTextSize(textValueS);

        // hinh btn minus +
        MyLog.d(TAG, "=onDraw=iEnable=" + iEnable + "=hover=" + hover + "=title=" + title);
        if (iEnable == 0) {
            if (hover == 1) {
                drawBtn_hover.setBounds(rectBtn_minus);
                drawBtn_hover.draw(canvas);
            } else {
                drawBtn_on.setBounds(rectBtn_minus);
                drawBtn_on.draw(canvas);
            }

            if (hover == 2) {
                drawBtn_hover.setBounds(rectBtn_plus);
                drawBtn_hover.draw(canvas);
            } else {
                drawBtn_on.setBounds(rectBtn_plus);
                drawBtn_on.draw(canvas);
            }

            textPaint.setARGB(255, 255, 78, 0);
        } else {
            drawBtn_off.setBounds(rectBtn_minus);
            drawBtn_off.draw(canvas);

            drawBtn_off.setBounds(rectBtn_plus);
            drawBtn_off.draw(canvas);

            textPaint.setARGB(255, 102, 102, 102);
        }

        // tieu de
        float ww = (widthLayout - textPaint.measureText(title)) / 2;
        canvas.drawText(title, ww, textTitleY, textPaint);

        String sLevelValue = "";
        // For models other than 302, a control whose title contains the Micro_15 string shows
        // levelValue offset by minRangeEffectDelay. The stored level and the value sent to the
        // listener keep no offset.
        if (MyApplication.structBT_Info.getmodel() != 302 && title.contains(getResources().getString(R.string.Micro_15))) {
            sLevelValue = "" + (MyApplication.minRangeEffectDelay + levelValue);
        } else {
            sLevelValue = "" + levelValue;
        }
        // gia tri
        ww = (widthLayout - textPaint.measureText(sLevelValue)) / 2;
        canvas.drawText(sLevelValue, ww, textValueY, textPaint);

        // minus - plus
        float ww_minus_plus = textPaint.measureText("-");
        ww = rectBtn_minus.centerX() - ww_minus_plus/2;
        canvas.drawText("-", ww, textValueY, textPaint);

        // The plus sign is centred using the width of the minus sign and then moved 3 px further
        // left.
        ww = rectBtn_plus.centerX() - ww_minus_plus/2 - 3;
        canvas.drawText("+", ww, textValueY, textPaint);
    }

    /**
     * Time of the last accepted press, used to drop a second press that arrives within 100 ms.
     */
    private long oldTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the event to the parent, and this view receives no
        // further events of that gesture.
        if (iEnable == 1) return false;

        // Only the x position taken at press time decides which button repeats; y is not checked.
        // x stays fixed for the whole hold because ACTION_MOVE does nothing.
        float x = event.getX();
        event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The timer is stopped before the report so that no tick is scheduled after
                // release.
                stopTimerChangeValue();

                if (oldlevelValue != levelValue) {
                    oldlevelValue = levelValue;

                    // The listener is only called when the value differs from the one it had
                    // when the press began, so a press that changes nothing sends nothing. listener
                    // must be set before the first change.
                    listener.OnControlMicroValueChange(levelValue, type);
                }

                hover = -1;
                invalidate();
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // A press within 100 ms of the last accepted one is consumed without starting a
                // timer.
                if (System.currentTimeMillis() - oldTime <= 100) return true;
                oldTime = System.currentTimeMillis();
                oldlevelValue = levelValue;

                // Cancels any timer still stored so only one repeat runs at a time.
                stopTimerChangeValue();
                // lap lai thay doi gia tri khi giu nut
                TimerTask task = new TimerTask() {
                    @SuppressLint("HandlerLeak")
                    Handler handler0 = new Handler() {
                        public void handleMessage(Message message) {
                            super.handleMessage(message);

                            // Minus with step 5: level 3 becomes -2 and is clamped to 0. At 0 a
                            // press only lights the button.
                            if (x >= rectBtn_minus.left && x <= rectBtn_minus.right) {
                                if (levelValue > 0) {
                                    levelValue -= stepValue;
                                    if (levelValue < 0) levelValue = 0;

                                    if (hover != 1) {
                                        hover = 1;
                                    }

                                    invalidate();
                                } else {
                                    if (hover != 1) {
                                        hover = 1;
                                        invalidate();
                                    }
                                }
                            } else {
                                if (x >= rectBtn_plus.left && x <= rectBtn_plus.right) {
                                    // Plus with range 100 and step 5: level 98 becomes 103 and is
                                    // clamped to 100. At the range a press only lights the button.
                                    if (levelValue < rangeValue) {
                                        levelValue += stepValue;
                                        if (levelValue > rangeValue) levelValue = rangeValue;

                                        if (hover != 2) {
                                            hover = 2;
                                        }

                                        invalidate();
                                    }

                                    if (hover != 2) {
                                        hover = 2;
                                        invalidate();
                                    }
                                }
                            }
                        }
                    };

                    public void run() {
                        handler0.sendEmptyMessage(0);
                    }
                };

                TimerChangeValue = new Timer();
                // The first tick runs at once, then every 400 ms until stopTimerChangeValue
                // cancels the timer.
                TimerChangeValue.schedule(task, 0, 400);

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                break;
            }
        }
        return true;
    }

    /**
     * Static, so the one stored repeat timer belongs to the class rather than to each view.
     */
    private static Timer TimerChangeValue;

    /**
     * Thay doi gia tri vol
     *
     * @param value bat dau tu 0
     */
    public void setLevelValue(int value) {
        MyLog.d(TAG, "setLevelValue=value=" + value + "=levelValue=" + levelValue);
        // The only clamp here is from above, so a value over rangeValue becomes rangeValue and a
        // negative value is stored as given. Before setInit, rangeValue is 0, so any positive
        // value becomes 0.
        if (levelValue != value) {
            levelValue = value;
            if (levelValue > rangeValue) levelValue = rangeValue;

            invalidate();
        }
    }

    public int getLevelValue() {
        return levelValue;
    }

    /**
     * Thay trang thai
     *
     * @param value 0: on 1: off
     */
    public void setStatusValue(int value) {
        MyLog.d(TAG, "=setStatusValue=value=" + value + "=iEnable=" + iEnable);
        // The value 1 disables the view: onDraw greys both buttons and all text, and onTouchEvent
        // returns false at once.
        if (iEnable != value) {
            iEnable = value;
            invalidate();
        }
    }

    public int getStatusValue() {
        return iEnable;
    }

    public void setInit(int enable, int value, String title, MyApplication.ControlMicro_Event type) {
        // Sets the fields directly without clamping the level, then derives range and step from
        // the new type before redrawing.
        this.iEnable = enable;
        this.levelValue = value;
        this.title = title;
        this.type = type;

        setRangeValue();
        invalidate();
    }

    /**
     * Picks rangeValue by type. Model 302 uses the _AK ranges with step 1. Otherwise a configured
     * per-type limit is used unless it is -1, in which case the shared default applies. Types that
     * are not mic, master, music, effect volume or effect delay fall to the EQ range.
     */
    private void setRangeValue() {
        if (type == MyApplication.ControlMicro_Event.Mic1_vol || type == MyApplication.ControlMicro_Event.Mic2_vol
                || type == MyApplication.ControlMicro_Event.Master_vol) {

            if (MyApplication.structBT_Info.getmodel() == 302) {
                rangeValue = MyApplication.RangeMasterMicVol_AK;
                stepValue = 1;
            } else {

                // A value of -1 from the limit config means no limit is set for that channel, so
                // the next check or the default range applies.
                if (type == MyApplication.ControlMicro_Event.Mic1_vol &&
                        MyApplication.structLimitVolConfig.getmic1_vol() != -1) {
                    rangeValue = MyApplication.structLimitVolConfig.getmic1_vol();
                } else {
                    if (type == MyApplication.ControlMicro_Event.Mic2_vol &&
                            MyApplication.structLimitVolConfig.getmic2_vol() != -1) {
                        rangeValue = MyApplication.structLimitVolConfig.getmic2_vol();
                    } else {
                        if (type == MyApplication.ControlMicro_Event.Master_vol &&
                                MyApplication.structLimitVolConfig.getmaster_vol() != -1) {
                            rangeValue = MyApplication.structLimitVolConfig.getmaster_vol();
                        } else {
                            rangeValue = MyApplication.RangeMasterMicVol;
                        }
                    }
                }
            }
        } else {
            if (type == MyApplication.ControlMicro_Event.Music_vol || type == MyApplication.ControlMicro_Event.Effect_vol) {

                if (MyApplication.structBT_Info.getmodel() == 302) {
                    rangeValue = MyApplication.RangeBLEMusic_AK;
                    stepValue = 1;
                } else {
                    if (type == MyApplication.ControlMicro_Event.Music_vol &&
                            MyApplication.structLimitVolConfig.getmusic_vol() != -1) {
                        rangeValue = MyApplication.structLimitVolConfig.getmusic_vol();
                    } else {
                        if (type == MyApplication.ControlMicro_Event.Effect_vol &&
                                MyApplication.structLimitVolConfig.geteff_vol() != -1) {
                            rangeValue = MyApplication.structLimitVolConfig.geteff_vol();
                        } else {
                            rangeValue = MyApplication.RangeMusicEchoVol;
                        }
                    }

                    // Music volume uses RangeBLEMusic with step 1, replacing any configured limit,
                    // when flagBluetoothBLE is set, or when CmdNrpn.checkModel_BLE_KS accepts the
                    // model and flagBluetoothBLE_SP is set.
                    if (type == MyApplication.ControlMicro_Event.Music_vol && (MyApplication.flagBluetoothBLE || (CmdNrpn.checkModel_BLE_KS(MyApplication.structBT_Info.getmodel()) && MyApplication.flagBluetoothBLE_SP))) {
                        rangeValue = MyApplication.RangeBLEMusic;
                        stepValue = 1;
                    }
                }
            } else {
                if (type == MyApplication.ControlMicro_Event.Effect_delay) {
                    if (MyApplication.structBT_Info.getmodel() == 302) {
                        rangeValue = MyApplication.RangeEffectDelay_AK;
                        stepValue = 1;
                    } else {
                        rangeValue = MyApplication.RangeEffectDelay;
                    }
                } else {
                    if (MyApplication.structBT_Info.getmodel() == 302) {
                        rangeValue = MyApplication.RangeEQ_AK;
                        stepValue = 1;
                    } else {
                        rangeValue = MyApplication.RangeEQ;
                    }
                }
            }
        }
    }

    private void stopTimerChangeValue() {
        // Does nothing when no timer is stored. Clearing the field makes the next press create a
        // new Timer, because a cancelled Timer cannot schedule again.
        if (TimerChangeValue != null) {
            TimerChangeValue.cancel();
            TimerChangeValue = null;
        }
    }
}

/*
 * Lays out and runs a piano settings panel built from nine children, which must already be added
 * in a fixed order: a header at index 0, four option rows at 1–4, a fifth row at 5, minus and plus
 * buttons at 6 and 7, and a number text at 8 that sits on the fifth row. Each onLayout pass sizes
 * these children and also gives them their data, D-pad neighbours, this group as click listener
 * and a position code. Clicks come back through OnBaseViewClick, which turns the position code
 * into a listener call and then recolours the fifth row.
 */
package app.telremex.Dialog.Setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.telremex.BaseLayout.BaseView;
import app.telremex.BaseLayout.BaseViewGroup;
import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public class GroupSettingPiano extends BaseViewGroup {

	private String TAB = "GroupSettingPiano";
	private TextPaint textPaint;
	private Paint paintMain;

	private Rect rectGroup;

	private Drawable drawCheckAC, drawCheckIN;
	private Drawable drawVolumn;
	private String line1, line2, line3, line4, line5, phut;
	/**
	 * data1 is the key sent for the four option rows; data2 is the key sent when the number
	 * changes.
	 */
	private String data1, data2;

	public interface OnGroupSettingPianoListener {
		/**
		 * Called once per handled click with one of the two keys and the new value as text.
		 */
		public void OnChangeText(String data, String text);
	}

	private OnGroupSettingPianoListener listener;

	private ViewSettingPianoText text;
	private ViewSettingPianoItem view5;
	private ViewSettingPianoBut left, right;

	public GroupSettingPiano(Context context) {
		super(context);
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
		rectGroup = new Rect();
		initView(context);
	}

	public GroupSettingPiano(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
		rectGroup = new Rect();
		initView(context);
	}

	public GroupSettingPiano(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		initView(context);
	}

	public void setOnGroupSettingPianoListener(OnGroupSettingPianoListener listener) {
		this.listener = listener;
	}

	private void initView(Context context) {
		drawCheckAC = context.getResources().getDrawable(R.drawable.piano_on);
		drawCheckIN = context.getResources().getDrawable(R.drawable.piano_off);
		drawVolumn = context.getResources().getDrawable(R.drawable.piano_volume_on);

		line1 = context.getResources().getString(R.string.settinf_piano_1);
		line2 = context.getResources().getString(R.string.settinf_piano_2);
		line3 = context.getResources().getString(R.string.settinf_piano_3);
		line4 = context.getResources().getString(R.string.settinf_piano_4);
		line5 = context.getResources().getString(R.string.settinf_piano_5);

		data1 = context.getResources().getString(R.string.settinf_piano_6);
		data2 = context.getResources().getString(R.string.settinf_piano_7);
		phut = context.getResources().getString(R.string.settinf_piano_8);

		// A ViewGroup skips onDraw by default, and clearing this flag lets it draw.
		setWillNotDraw(false);

		paintMain.setStyle(Paint.Style.FILL);
		paintMain.setARGB(200, 000, 000, 000);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rectGroup.set(0, 0, w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int width = getWidth();
		int height = getHeight();

		// The header takes a tenth of the height and the five rows split the rest. With height 500
		// the header is 50 and each row is 90, so the rows span 50–140, 140–230 and so on up to
		// 410–500. Integer division can leave a few pixels unused at the bottom.
		int heightText = height / 10;
		int heightItem = (height - heightText) / 5;

		View viewText = getChildAt(0);
		viewText.layout(0, 0, width, heightText);

		ViewSettingPianoItem item1 = (ViewSettingPianoItem) getChildAt(1);
		ViewSettingPianoItem item2 = (ViewSettingPianoItem) getChildAt(2);
		ViewSettingPianoItem item3 = (ViewSettingPianoItem) getChildAt(3);
		ViewSettingPianoItem item4 = (ViewSettingPianoItem) getChildAt(4);
		// These four fields stay null until the first layout pass, and checkSpecialItemVolume
		// returns early while view5 is null.
		view5 = (ViewSettingPianoItem) getChildAt(5);
		left = (ViewSettingPianoBut) getChildAt(6);
		right = (ViewSettingPianoBut) getChildAt(7);
		text = (ViewSettingPianoText) getChildAt(8);

		int x = 0;
		int t5 = heightText + heightItem * 0;
		int b5 = heightText + heightItem * 1;
		item1.layout(x, t5, x + width, b5);

		int t6 = heightText + heightItem * 1;
		int b6 = heightText + heightItem * 2;
		item2.layout(x, t6, x + width, b6);

		int t7 = heightText + heightItem * 2;
		int b7 = heightText + heightItem * 3;
		item3.layout(x, t7, x + width, b7);

		int t8 = heightText + heightItem * 3;
		int b8 = heightText + heightItem * 4;
		item4.layout(x, t8, x + width, b8);

		int t9 = heightText + heightItem * 4;
		int b9 = heightText + heightItem * 5;
		view5.layout(x, t9, x + width, b9);

		// Each button is 1.2 row heights wide, and the number text is one row height wide, centred
		// at three quarters of the width. With width 1000 and row 90, the text spans 705–795,
		// minus spans 597–705 and plus spans 795–903, all on the fifth row.
		int w = (int) (heightItem * 1.2);
		int wo = (int) (heightItem * 0.5);

		t5 = heightText + heightItem * 4;
		b5 = heightText + heightItem * 5;
		x = (int) (width * 0.75);
		int l5 = x - wo;
		int r5 = x + wo;

		text.layout(l5, t5, r5, b5);
		left.layout(l5 - w, t5, l5, b5);
		right.layout(r5, t5, r5 + w, b5);

		// Rows 1–3 get the on drawable, row 4 gets the off drawable and the fifth row gets the
		// volume drawable, with index 5 rather than 4 for the fifth row.
		item1.setDataItem(0, drawCheckAC, line1);
		item2.setDataItem(1, drawCheckAC, line2);
		item3.setDataItem(2, drawCheckAC, line3);
		item4.setDataItem(3, drawCheckIN, line4);
		view5.setDataItem(5, drawVolumn, line5);

		left.setTitle("-");
		right.setTitle("+");

		// item4 lists the minus button as a neighbour, and the two buttons list each other and
		// item4; the fifth row and the number text get no neighbours.
		item1.setViewFocus(item1, item1, item1, item2);
		item2.setViewFocus(item2, item1, item2, item3);
		item3.setViewFocus(item3, item2, item3, item4);
		item4.setViewFocus(item4, item3, item4, left);
		left.setViewFocus(left, item4, right, left);
		right.setViewFocus(left, item4, right, right);

		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);

		view5.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);

		// OnBaseViewClick switches on these codes, not on child indexes: 1–4 for the option rows,
		// 5 and 6 for minus and plus, and 7 for the fifth row.
		item1.setPosition(1);
		item2.setPosition(2);
		item3.setPosition(3);
		item4.setPosition(4);

		view5.setPosition(7);
		left.setPosition(5);
		right.setPosition(6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected BaseView getDefaultFocusView() {
		return (BaseView) getChildAt(1);
	}

	@Override
	protected void OnBaseViewClick(BaseView view) {
		MyLog.e(TAB, "OnBaseViewClick OnBaseViewClick OnBaseViewClick");
		if (view == null)
			return;
		if (listener == null)
			return;

		// Rows 1, 2, 3 and 4 send data1 with the fixed values "1", "2", "5" and "0". Code 7 sends
		// nothing but still reaches the recolouring below. Without a listener nothing happens, not
		// even the number change.
		switch (view.getPosition()) {
		case 1:
			listener.OnChangeText(data1, "1");
			break;
		case 2:
			listener.OnChangeText(data1, "2");
			break;
		case 3:
			listener.OnChangeText(data1, "5");
			break;
		case 4:
			listener.OnChangeText(data1, "0");
			break;
		case 5:
			// The value sent is read back from the text view after it is set, so a number of 3
			// becomes 2 and the listener gets "2".
			int v1 = text.getTextNumber();
			v1 = v1 - 1;
			text.setTextNumber(v1);
			int v2 = text.getTextNumber();
			listener.OnChangeText(data2, "" + v2);
			break;
		case 6:
			int k1 = text.getTextNumber();
			k1 = k1 + 1;
			text.setTextNumber(k1);
			int k2 = text.getTextNumber();
			listener.OnChangeText(data2, "" + k2);
			break;

		}

		// Clicking either button or the fifth row (code above 4) marks the fifth row special and
		// darkens the number, while a row click clears it.
		checkSpecialItemVolume(view.getPosition());

	}

	/**
	 * Marks as active only the row whose code equals position; any value outside 1–4 clears all
	 * four rows.
	 */
	public void checkPiano(int position) {
		ViewSettingPianoItem item1 = (ViewSettingPianoItem) getChildAt(1);
		ViewSettingPianoItem item2 = (ViewSettingPianoItem) getChildAt(2);
		ViewSettingPianoItem item3 = (ViewSettingPianoItem) getChildAt(3);
		ViewSettingPianoItem item4 = (ViewSettingPianoItem) getChildAt(4);
		item1.setActive(position == 1);
		item2.setActive(position == 2);
		item3.setActive(position == 3);
		item4.setActive(position == 4);
	}

	/**
	 * Here position is a child index, not a position code.
	 */
	public void setMyItemFocus(int position) {
		ViewSettingPianoItem item = (ViewSettingPianoItem) getChildAt(position);
		item.setActive(true);
		item.setFocusable(true);
		setFocusChild(item);
	}

	public void checkSpecialItemVolume(int position) {
		if (view5 == null)
			return;
		if (position > 4) {
			view5.setSpecialItem(true);
			text.setTextColor(Color.argb(200, 0, 0, 0));
		} else {
			view5.setSpecialItem(false);
			text.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected boolean isReceiveDpadTop() {
		return true;
	}

	@Override
	protected boolean isReceiveDpadRight() {
		return true;
	}

	@Override
	protected boolean isReceiveDpadLeft() {
		return true;
	}

	@Override
	protected boolean isReceiveDpadBottom() {
		return true;
	}
}

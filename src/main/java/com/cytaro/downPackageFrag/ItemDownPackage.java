/*
 * Draws one row of a download-package list as a custom View and turns taps on it into listener
 * callbacks carrying the row's position. setContentView stores the package and position;
 * onSizeChanged runs setK, which lays out the background and button rectangles and the text sizes
 * that onDraw and onTouchEvent both rely on. Each onDraw recomputes whether the package is
 * mid-download, paints background, progress fill, hover overlays, button, icon, name and a
 * right-aligned status text. ACTION_UP then reads that same downloading flag to choose between
 * cancel, remove and download.
 */
package com.cytaro.downPackageFrag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import vn.com.telremex.cloudkaraoke.R;

public class ItemDownPackage extends View{	
	@SuppressWarnings("unused")
	private Context				context;
	private Paint				mPaint				= new Paint(Paint.ANTI_ALIAS_FLAG);
	private int 				widthLayout, heightLayout;
	private int 				padding;
	private Paint				mainPaint			= new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint				mainText			= new Paint(Paint.ANTI_ALIAS_FLAG);
	private int					position;
	private Drawable			drawBG, drawBGExist, drawBGDownloading, drawBG2;
	/**
	 * KT1Y is the shared text baseline, KTS1 the name text size and KTS2 the right-hand status
	 * text size; all three are set in setK.
	 */
	private float				KT1Y, KTS1, KTS2;
	private Drawable			drawable			= null;
	private Drawable			drawBtnDownload, drawBtnDownloadHover;
	private Drawable			drawBtnRemove, drawBtnRemoveHover;
	private Drawable			drawBGHover;
	private DownPackageInfo 	info;
	/**
	 * Written on every onDraw and read on ACTION_UP, so the button action follows the state that
	 * was last painted.
	 */
	private boolean				flagDownloading		= false;
	private boolean				hoverDownload		= false;
	private boolean				hoverItem			= false;
	private OnItemDownPackageListener listener;
	private Drawable			drawIconDownload, drawIconCancelDownload, drawIconRemove;
	/**
	 * Replaced with new instances in setK; until the first size change they are empty, so drawing
	 * and hit tests before layout work on zero-size rectangles.
	 */
	private Rect				rectBG				= new Rect(), rectDownload	= new Rect(), rectBGDownloading = new Rect();
	private String				strBai, strDaTai;
	
	/**
	 * Every callback receives the position last passed to setContentView.
	 */
	public interface OnItemDownPackageListener{
		public void onDownload(int i);
		public void onRemove(int i);
		public void onCancelDownload(int i);
		public void onClickItem(int i);
	}
	
	public void setOnItemDownPackageListener(OnItemDownPackageListener event) {
		this.listener = event;
	}	
	
	public ItemDownPackage(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ItemDownPackage(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		initView();
	}

	public ItemDownPackage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Loads every drawable and string once per instance; onDraw only moves them with setBounds, so
	 * nothing is decoded per frame.
	 */
	private void initView() {
		drawBG = getResources().getDrawable(R.drawable.boder_download_goibaihat);
		drawBGHover = getResources().getDrawable(R.drawable.boder_down_lyric_inact_910x104_android);
		drawBGExist 		= getResources().getDrawable(R.drawable.boder_download_goibaihat_datai);
		drawBGDownloading 	= getResources().getDrawable(R.drawable.boder_download_goibaihat_dangtai);
		drawBG2 = getResources().getDrawable(R.drawable.boder_down_lyric_downing);
		drawBtnDownload = getResources().getDrawable(R.drawable.bnt_down_act);
		drawBtnDownloadHover = getResources().getDrawable(R.drawable.bnt_down_act_hover);
		drawBtnRemove = getResources().getDrawable(R.drawable.bnt_down_ok);
		drawBtnRemoveHover = getResources().getDrawable(R.drawable.bnt_down_okhover);
		drawIconDownload 	= getResources().getDrawable(R.drawable.icon_down_song_94x94);
		drawIconCancelDownload = getResources().getDrawable(R.drawable.icon_cancel_down_94x94);
		drawIconRemove = getResources().getDrawable(R.drawable.icon_del_song_down_94x94);
		
		strBai = getResources().getString(R.string.por_item_pack_1);
		strDaTai = getResources().getString(R.string.por_item_pack_2);
	}
	
	/**
	 * While info is null onDraw paints nothing and the button zone fires no callback, although a
	 * row tap still reports onClickItem.
	 */
	public void setContentView(int position, DownPackageInfo info) {
		this.position = position;
		this.info = info;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width comes from the parent spec while height is fixed from screen height, e.g. 2160 px
		// gives 2160 * 4 / 45 = 192; with UNSPECIFIED mode the spec value equals that size.
		int height = (int) (getResources().getDisplayMetrics().heightPixels * 4f / 45f);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}
	
	private void resetPaint() {
		mPaint.reset();
		mPaint.setAntiAlias(true);
	}	
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(info != null) {
			// Both branches share layout and downloading drawing; they differ in the idle status
			// text, which here is the size alone and in the other branch starts with the song
			// count.
			if(info.isFlagLyricMidi()) {
				// A package counts as downloading when its percent is not 100 and
				// checkExistInDownPackage finds it in MyApplication.listDownPackage, i.e. returns
				// something other than -1.
				flagDownloading = (info.getPercent() != 100 && MyApplication.checkExistInDownPackage(info, MyApplication.listDownPackage) != -1);
				if(flagDownloading) {
					drawBG.setBounds(rectBG);
					drawBG.draw(canvas);
					
					// The fill width scales with percent, e.g. a 849 px background at 40 percent
					// gives 339.6, so the fill runs from left 30 to 369.
					float temp2 = rectBG.width()*1.0f * info.getPercent() / 100.0f;
					rectBGDownloading.set(rectBG.left, rectBG.top, (int)(rectBG.left + temp2), rectBG.bottom);
					drawBGDownloading.setBounds(rectBGDownloading);
					drawBGDownloading.draw(canvas);
					
					// The hover overlay is drawn after the fill so it tints both the base and the
					// progressed part.
					if(hoverItem) {
						drawBGHover.setBounds(rectBG);
						drawBGHover.draw(canvas);
					}
					
					if(hoverDownload) {
						drawBtnDownloadHover.setBounds(rectDownload);
						drawBtnDownloadHover.draw(canvas);
					} else {
						drawBtnDownload.setBounds(rectDownload);
						drawBtnDownload.draw(canvas);
					}
					
					// The cancel icon is drawn over whichever button face was chosen, so it must
					// come after it.
					drawIconCancelDownload.setBounds(rectDownload);
					drawIconCancelDownload.draw(canvas);
					
					mainText.setStyle(Paint.Style.FILL);
					mainText.setTextSize(KTS2);
					mainText.setARGB(255, 255, 78, 0);
					
					// The percent text is measured first so it can be right-aligned at
					// rectBG.right minus padding.
					String str = String.format("%.2f", info.getPercent()) + "%";
					float size = mainText.measureText(str);
					// Switches the percent text to white when its left edge lies left of
					// rectBGDownloading.right.
					if(rectBG.right - padding - size < rectBGDownloading.right) {
						mainText.setARGB(255, 255, 255, 255);
					}
					canvas.drawText(str, rectBG.right - padding - size, KT1Y, mainText);
					
					mainText.setTextSize(KTS1);
					// Resets the colour because the percent text may have switched it to white,
					// which would otherwise carry into the name.
					mainText.setARGB(255, 255, 78, 0);
					// Space left for the name between the left padding and the status text, less a
					// gap of widthLayout * 10 / 480 in integer maths, e.g. 22 px at a 1080 px
					// width.
					float wLimit = rectBG.right - padding - size - rectBG.left - padding - widthLayout * 10 / 480;
					str = info.getName();
					canvas.drawText(cutText(mainText, wLimit, str), rectBG.left + padding, KT1Y, mainText);
					
				} else {
					if(info.isFlagExist()) {
						drawBGExist.setBounds(rectBG);
						drawBGExist.draw(canvas);
					} else {
						drawBG.setBounds(rectBG);
						drawBG.draw(canvas);
					}
					if(hoverItem) {
						drawBGHover.setBounds(rectBG);
						drawBGHover.draw(canvas);
					}
					if(info.isFlagExist()) {
						if(hoverDownload) {
							drawBtnRemoveHover.setBounds(rectDownload);
							drawBtnRemoveHover.draw(canvas);
						} else {
							drawBtnRemove.setBounds(rectDownload);
							drawBtnRemove.draw(canvas);
						}
						
						drawIconRemove.setBounds(rectDownload);
						drawIconRemove.draw(canvas);
					} else {
						if(hoverDownload) {
							drawBtnDownloadHover.setBounds(rectDownload);
							drawBtnDownloadHover.draw(canvas);
						} else {
							drawBtnDownload.setBounds(rectDownload);
							drawBtnDownload.draw(canvas);
						}
						
						drawIconDownload.setBounds(rectDownload);
						drawIconDownload.draw(canvas);
					}
					
					mainText.setStyle(Paint.Style.FILL);
					mainText.setTextSize(KTS2);
					mainText.setARGB(255, 255, 78, 0);
					// Downloaded packages draw their status text in white over drawBGExist; others
					// stay orange.
					if(info.isFlagExist()) {
						mainText.setARGB(255, 255, 255, 255);
					}
					
					float sizeMB = ((float) info.getDownSize() * 1.0f / 1024.0f) / 1024.0f;
					
					String str;
					// Sizes under 0.009 MB, about 9437 bytes, are shown in Kb, e.g. 5000 bytes
					// gives 4.88Kb; a size of 0 takes the Mb path and shows 0.00Mb.
					if(sizeMB < 0.009f && info.getDownSize() > 0) {
						str = String.format("%.2fKb", ((float) info.getDownSize() * 1.0f / 1024.0f));
					} else {
						str = String.format("%.2fMb", ((float) info.getDownSize() * 1.0f / 1024.0f) / 1024.0f);
					}
					float size = mainText.measureText(str);
					canvas.drawText(str, rectBG.right - padding - size, KT1Y, mainText);
					
					mainText.setTextSize(KTS1);
					float wLimit = rectBG.right - padding - size - rectBG.left - padding - widthLayout * 10 / 480;
					str = info.getName();
					canvas.drawText(cutText(mainText, wLimit, str), rectBG.left + padding, KT1Y, mainText);
					
				}
			} else {
				flagDownloading = (info.getPercent() != 100 && MyApplication.checkExistInDownPackage(info, MyApplication.listDownPackage) != -1);
				if(flagDownloading) {
					drawBG.setBounds(rectBG);
					drawBG.draw(canvas);
					
					float temp2 = rectBG.width()*1.0f * info.getPercent() / 100.0f;
					rectBGDownloading.set(rectBG.left, rectBG.top, (int)(rectBG.left + temp2), rectBG.bottom);
					drawBGDownloading.setBounds(rectBGDownloading);
					drawBGDownloading.draw(canvas);
					
					if(hoverItem) {
						drawBGHover.setBounds(rectBG);
						drawBGHover.draw(canvas);
					}
					
					if(hoverDownload) {
						drawBtnDownloadHover.setBounds(rectDownload);
						drawBtnDownloadHover.draw(canvas);
					} else {
						drawBtnDownload.setBounds(rectDownload);
						drawBtnDownload.draw(canvas);
					}
					
					drawIconCancelDownload.setBounds(rectDownload);
					drawIconCancelDownload.draw(canvas);
					
					mainText.setStyle(Paint.Style.FILL);
					mainText.setTextSize(KTS2);
					mainText.setARGB(255, 255, 78, 0);
					
					String str = String.format("%.2f", info.getPercent()) + "%";
					float size = mainText.measureText(str);
					if(rectBG.right - padding - size < rectBGDownloading.right) {
						mainText.setARGB(255, 255, 255, 255);
					}
					canvas.drawText(str, rectBG.right - padding - size, KT1Y, mainText);
					
					mainText.setTextSize(KTS1);
					mainText.setARGB(255, 255, 78, 0);
					float wLimit = rectBG.right - padding - size - rectBG.left - padding - widthLayout * 10 / 480;
					str = info.getName();
					canvas.drawText(cutText(mainText, wLimit, str), rectBG.left + padding, KT1Y, mainText);
					
				} else {
					if(info.isFlagExist()) {
						drawBGExist.setBounds(rectBG);
						drawBGExist.draw(canvas);
					} else {
						drawBG.setBounds(rectBG);
						drawBG.draw(canvas);
					}
					if(hoverItem) {
						drawBGHover.setBounds(rectBG);
						drawBGHover.draw(canvas);
					}
					if(info.isFlagExist()) {
						if(hoverDownload) {
							drawBtnRemoveHover.setBounds(rectDownload);
							drawBtnRemoveHover.draw(canvas);
						} else {
							drawBtnRemove.setBounds(rectDownload);
							drawBtnRemove.draw(canvas);
						}
						
						drawIconRemove.setBounds(rectDownload);
						drawIconRemove.draw(canvas);
					} else {
						if(hoverDownload) {
							drawBtnDownloadHover.setBounds(rectDownload);
							drawBtnDownloadHover.draw(canvas);
						} else {
							drawBtnDownload.setBounds(rectDownload);
							drawBtnDownload.draw(canvas);
						}
						
						drawIconDownload.setBounds(rectDownload);
						drawIconDownload.draw(canvas);
					}
					
					if(info.isFlagExist()) {
						drawIconRemove.setBounds(rectDownload);
						drawIconRemove.draw(canvas);
					} else {
						drawIconDownload.setBounds(rectDownload);
						drawIconDownload.draw(canvas);
					}
					
					mainText.setStyle(Paint.Style.FILL);
					mainText.setTextSize(KTS2);
					mainText.setARGB(255, 255, 78, 0);
					if(info.isFlagExist()) {
						mainText.setARGB(255, 255, 255, 255);
					}
					
					MyLog.e(" ", " ");
					MyLog.e(" ", info.getName());
					
					float sizeMB = ((float) info.getDownSize() * 1.0f / 1024.0f) / 1024.0f;
					MyLog.e(" ", sizeMB + "");
					
					String str;
					if(sizeMB < 0.009f && info.getDownSize() > 0) {
						// Prefixes the song count from getListIDs, giving text such as the count,
						// strBai, a slash and the formatted size.
						str = info.getListIDs().size() + " " + strBai + "/" + String.format("%.2fKb", ((float) info.getDownSize() * 1.0f / 1024.0f));
					} else {
						str = info.getListIDs().size() + " " + strBai + "/" + String.format("%.2fMb", ((float) info.getDownSize() * 1.0f / 1024.0f) / 1024.0f);
					}
					// For a downloaded package the size is dropped and replaced with strDaTai, the
					// count and strBai.
					if(info.isFlagExist()) {
						str = strDaTai + " " + info.getListIDs().size() + " " + strBai;
					}
					float size = mainText.measureText(str);
					canvas.drawText(str, rectBG.right - padding - size, KT1Y, mainText);
					
					mainText.setTextSize(KTS1);
					float wLimit = rectBG.right - padding - size - rectBG.left - padding - widthLayout * 10 / 480;
					str = info.getName();
					canvas.drawText(cutText(mainText, wLimit, str), rectBG.left + padding, KT1Y, mainText);
					
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// On press only the hover state is set; the tap zone is everything left of rectBG.right +
		// padding / 2, the rest of the band being the button zone.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			float fx = event.getX();
			float fy = event.getY();
			if(fy > rectBG.top && fy < rectBG.bottom) {
				if(fx > 0 && fx < rectBG.right + padding/2 ) {
					hoverItem = true;
					invalidate();
				} else {
					hoverDownload = true;
					invalidate();
				}
			}
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			hoverDownload = false;
			hoverItem = false;
			float fx = event.getX();
			float fy = event.getY();
			if(fy > rectBG.top && fy < rectBG.bottom) {
				if(fx > 0 && fx < rectBG.right + padding/2 ) {
					if(listener != null) {
						listener.onClickItem(position);
					}
				} else {
					if(listener != null && info != null) {
						// The action depends on flagDownloading from the last onDraw: cancel while
						// downloading, otherwise remove if present, else download.
						if(flagDownloading) {
							listener.onCancelDownload(position);
						} else {
							if(info.isFlagExist()) {
								listener.onRemove(position);
							} else {
								listener.onDownload(position);
							}
						}
					}
				}
			}
			invalidate();
		} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
			hoverDownload = false;
			hoverItem = false;
			invalidate();
		}
		
		// Returning true for every event keeps this view receiving the rest of the gesture,
		// including ACTION_UP and ACTION_CANCEL.
		return true;
	}
	
	/**
	 * Trace for w = 1080, h = 192: padding 30, hBtn 66, wBtn 70.2, centerBtn 979.8, so the button
	 * spans x 909 to about 1050 and y 30 to 162, and the background spans x 30 to 879 on the same
	 * rows.
	 */
	private void setK(int w, int h) {
		widthLayout = w;
		heightLayout = h;
		padding = w * 30 / 1080;		// 30 padding
		// half height and half width of the download button
		float hBtn = h * 0.5f - padding;
		float wBtn = hBtn * 100.0f / 94.0f;
		float centerBtn = w - padding - wBtn;
		// The button is 2 * wBtn wide and 2 * hBtn high, keeping a width to height ratio of 100 to
		// 94, and sits one padding in from the right edge.
		rectDownload = new Rect(
				(int)(centerBtn - wBtn),
				(int)(h * 0.5f - hBtn),
				(int)(centerBtn + wBtn),
				(int)(h * 0.5f + hBtn));
		
		// The background shares the button's top and bottom and ends one padding left of it, so
		// the two never overlap.
		rectBG = new Rect(
				padding, 
				(int)(h * 0.5f - hBtn),
				rectDownload.left - padding, 
				(int)(h * 0.5f + hBtn));
		
		KTS1 = h * 0.3f;
		// The baseline sits a third of the name text size below the button's vertical centre, e.g.
		// 96 + 57.6 / 3 = 115.2 for h = 192.
		KT1Y		= rectDownload.centerY() + KTS1 * 1.0f / 3.0f;
		
		KTS2 = h * 0.2f;
	}
	
	/**
	 * Same rules as cutText but the shortened result carries no ellipsis and keeps a trailing
	 * space.
	 */
	private String cutTextNoDot(Paint paint, float s, String str) {
		if(str == null || str.equals("")) {
			return "";
		}
		if(s == 0) {
			return str;
		}
		float temp = paint.measureText(str);
		if(temp > s) {
			String[] arr = str.split(" ");
			if(arr.length > 1) {
				return cutTextWordNoDot(paint.getTextSize(), s, arr, paint);
			} else {
				return str;
			}
		} else {
			return str;
		}
	}
	
	/**
	 * Adds whole words while the text so far plus the next word stays narrower than s, stopping at
	 * the first word that does not fit.
	 */
	private String cutTextWordNoDot(float textSize, float s, String[] str, Paint paint) {
		StringBuffer sb = new StringBuffer("");
		for(int i=0;i<str.length;i++) {
			float size = paint.measureText(sb.toString() + " " + str[i]);
			if(size < s) {
				sb.append(str[i] + " ");
			} else {
				return sb.toString();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns "" for null or empty text and the whole string when s is exactly 0, when it already
	 * fits, or when it is a single word, so one long word is never shortened.
	 */
	private String cutText(Paint paint, float s, String str) {
		if(str == null || str.equals("")) {
			return "";
		}
		if(s == 0) {
			return str;
		}
		float temp = paint.measureText(str);
		if(temp > s) {
			String[] arr = str.split(" ");
			if(arr.length > 1) {
				return cutTextWord(paint.getTextSize(), s, arr, paint);
			} else {
				return str;
			}
		} else {
			return str;
		}
	}
	
	/**
	 * Greedily keeps words while the text with the next word plus "..." stays under s, e.g. if
	 * only one word fits the result is that word, a space and "..."; if the first word already
	 * fails, the result is just "...".
	 */
	private String cutTextWord(float textSize, float s, String[] str, Paint paint) {
		StringBuffer sb = new StringBuffer("");
		for(int i=0;i<str.length;i++) {
			float size = paint.measureText(sb.toString() + " " + str[i] + "...");
			if(size < s) {
				sb.append(str[i] + " ");
			} else {
				sb.append("...");
				return sb.toString();
			}
		}
		sb.append("...");
		return sb.toString();
	}
}

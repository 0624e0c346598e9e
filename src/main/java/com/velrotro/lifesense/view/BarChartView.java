/*
 * Draws a bar chart with one bar per slot: hours of a day, days of a month, days of a week or
 * months of a year. initBar passes maps keyed by "yyyy-MM-dd HH:mm:ss" strings to init, which bins
 * them into per-slot bar values and colour ratios, tracks the largest bar value and refills the
 * caller's dateMap, then requests a redraw. onDraw draws nothing until initBar has run; it then
 * sizes bars from the clip width, draws the axis labels and clips them off before drawing each
 * bar. drawBar records each non-zero bar's height and centre x for the getters. init and onDraw
 * are synchronized, so arrays are not replaced in the middle of a draw.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.utils.PxUtil;
import com.velrotro.lifesense.utils.RLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class BarChartView extends View {

	/**
	 * Code-created instances get a white dashed paint and keep the 50px default label-strip
	 * height.
	 */
	public BarChartView(Context context) {
		super(context);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(2);

		effect = new DashPathEffect(new float[] { 1, 2, 4, 8 }, 1);
		linePaint.setPathEffect(effect);
	}

	/**
	 * Layout-inflated instances use a gray 5-on/5-off dash, and the label strip is 20dp converted
	 * to pixels.
	 */
	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getResources().getColor(R.color.dot_line_gray));
		linePaint.setStrokeWidth(2);

		effect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		linePaint.setPathEffect(effect);
		path = new Path();
		mXTextHeight = (float) PxUtil.dip2px(getContext(),20);

	}

	/**
	 * The slot count follows the type: Hour 24, Day the length of the month, Week 7, Month 12.
	 */
	public static enum DataType {
		Hour, Day, Week, Month
	}

	private DataType dataType = DataType.Day;
	private boolean isEnable = false;
	private Rect mRect = new Rect();
	/** 画布宽 */
	private int mWidth = 0;
	/** 画布高 */
	private int mHeight = 0;

	/** 最小坐标 */
	private double mMinNumber = 0;
	/** 最大坐标 */
	private double mMaxNumber = 0;
	/**
	 * Daily target; in Hour mode colours compare daySteps with it and compare each hour's value
	 * with a twelfth of it.
	 */
	private double mTargetNumber4Day = 100;
	/** 每屏最大柱子数 */
	private int mTotalBar = 12;
	private float mBarWidth = 30f;

	/**
	 * Pixel height of the bottom label strip; bars are clipped above it.
	 */
	private float mXTextHeight = 50f;
	/** X坐标刻度 */
	private int mScale = 12;
	private float mScaleSpace = 20f;
	/** 数据 */
	private double[] mDatas = null;
	/**
	 * Per-slot second series; outside Hour mode each entry is used directly as the colour ratio.
	 */
	private double[] sDates = null;
	/** 已绘制的柱子高度 */
	private double[] barY = null;
	/** 已绘制的柱子中心x坐标 */
	private double[] barX = null;
	private boolean isOrientation = false;

	/**
	 * Day total; whenever it is below the target, drawBar halves every non-zero bar in every mode.
	 */
	private int daySteps = 0;

	int count = 0;
	int barMaxHeight = 6000;
	/** 日期分割 年月日 时分秒 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/** 小时的分割 */
	protected SimpleDateFormat dateFormat_hour = new SimpleDateFormat("H");
	/** 天的分割 */
	protected SimpleDateFormat dateFormat_day = new SimpleDateFormat("d");
	/** 一周的分割 */
	protected SimpleDateFormat dateFormat_week = new SimpleDateFormat("E");
	/** 月的分割 */
	protected SimpleDateFormat dateFormat_month = new SimpleDateFormat("M");
	/*** 国际化星期 */
	private String[] weekTexts = new String[] {
			"" + getResources().getString(R.string.monday),
			"" + getResources().getString(R.string.tuesday),
			"" + getResources().getString(R.string.wednesday),
			"" + getResources().getString(R.string.thursday),
			"" + getResources().getString(R.string.friday),
			"" + getResources().getString(R.string.saturday),
			"" + getResources().getString(R.string.sunday) };

	private String dayDate = "";

	Paint linePaint = null;
	PathEffect effect = null;
	Path path = null;

	/**
	 * 初始化柱状图
	 * 
	 * @param type
	 *            X轴刻度类型
	 * @param targetNumber
	 *            目标步数
	 * @param datas
	 *            图表数据 keys=日期(2013-04-20 20:20:20),values=卡路里数值
	 * @param stepsDatas
	 *            图表数据 keys=日期(2013-04-20 20:20:20),values=步数
	 * @param dateMap
	 */
	public void initBar(DataType type, int targetNumber,
			HashMap<String, Double> datas,
			HashMap<String, Double> stepsDatas, int daySteps,
			HashMap<String, String> dateMap) {
		// The flag is set before init so that the next onDraw paints, and postInvalidate lets this
		// be called off the UI thread.
		isEnable = true;
		init(type, targetNumber, datas, stepsDatas, daySteps, dateMap);
		this.postInvalidate();
	}

	/** 柱子最高点的y坐标 */
	float barBottomY = 0f;

	/**
	 * 初始化
	 * 
	 * @param type
	 *            X轴刻度类型
	 * @param targetNumber4Day
	 *            目标步数
	 * @param datas
	 *            图表数据 keys=日期(2013-04-20 20:20:20),values=卡路里数值
	 * @param stepsDatas
	 *            图表数据 keys=日期(2013-04-20 20:20:20),values=步数
	 * @param dateMap
	 */
	private synchronized void init(DataType type, int targetNumber4Day,
			HashMap<String, Double> datas,
			HashMap<String, Double> stepsDatas, int daySteps,
			HashMap<String, String> dateMap) {
		// Resetting the maximum keeps an earlier data set from affecting bar scaling.
		mMaxNumber = 0.0;
		dataType = type;
		Object[] ks = datas.keySet().toArray();
		Object[] stepsObj = null;

		System.out.println("stepsDatas--->" + stepsDatas);
		if (stepsDatas != null) {
			stepsObj = stepsDatas.keySet().toArray();
		}
		SimpleDateFormat df;
		int length;
		this.daySteps = daySteps;
		switch (type) {
		// 一天的时间刻度
		case Hour:
			df = dateFormat_hour;
			length = 24;
			break;
		// 一个月的时间刻度
		case Day:
			df = dateFormat_day;
			// The month length comes from the first key in HashMap order; for example "2013-02-10
			// 08:00:00" becomes 1 Feb 2013, whose actual maximum is 28. An empty map or a parse
			// failure falls back to 31.
			if (ks.length > 0) {
				try {
					// 动态
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateFormat.parse(ks[0].toString()));
					calendar.set(Calendar.DATE, 1);
					length = calendar.getActualMaximum(Calendar.DATE);
				} catch (ParseException e) {
					e.printStackTrace();
					length = 31;
				}
			} else {
				length = 31;
			}

			break;
		// 一周的时间刻度
		case Week:
			df = dateFormat_week;

			length = 7;
			break;
		// 一年的时间刻度
		case Month:
			df = dateFormat_month;
			length = 12;
			break;
		default:
			df = dateFormat_hour;
			length = 24;
			break;
		}

		// Fresh arrays each call, so barY and barX are all 0 until the next draw fills them.
		mDatas = new double[length];
		sDates = new double[length];
		barY = new double[length];
		barX = new double[length];
		if (dateMap != null) {
			// The caller's map is rebuilt to map slot labels to source date strings, plus an
			// "mMaxNumber" entry.
			dateMap.clear();
		}
		// Each slot scans every key and keeps only the first match in HashMap order, so a second
		// key for the same slot is ignored.
		for (int i = 0; i < length; i++) {

			double v = 0;
			double sV = 0;
			try {

				for (int j = 0; j < ks.length; j++) {
					// Any exception here, such as an unparsable key or a missing value while
					// unboxing, ends the scan for this slot, leaving v and sV at whatever they
					// held, normally 0.
					Date d = dateFormat.parse(ks[j].toString());

					if (dataType == DataType.Week) {
						// getDayIndexInWeek(Date) gives Monday 1 to Sunday 7, so subtracting 1
						// puts Monday in slot 0 and Sunday in slot 6.
						if ((getDayIndexInWeek(d) - 1) == i) { // 星期一为一周的第一天

							v = datas.get(ks[j]);
							if (stepsObj != null) {
								// The second value is read from the key at the same position j of
								// stepsDatas' key array, not looked up by ks[j].
								sV = stepsDatas.get(stepsObj[j]);
							}

							if (dateMap != null) {
								dateMap.put("" + (i), ks[j].toString());
							}
							break;
						}
					} else if (dataType == DataType.Day) {
						// The "d" pattern has no padding, so the 5th formats as "5" and matches
						// slot 4.
						if (df.format(d).equals("" + (i + 1))) {
							v = datas.get(ks[j]);
							if (stepsObj != null) {
								sV = stepsDatas.get(stepsObj[j]);
							}
							if (dateMap != null) {
								dateMap.put("" + (i + 1), ks[j].toString());
							}
							break;
						}

					} else if (dataType == DataType.Month) {
						if (df.format(d).equals("" + (i + 1))) {
							v = datas.get(ks[j]);
							if (stepsObj != null) {
								sV = stepsDatas.get(stepsObj[j]);
							}
							if (dateMap != null) {
								dateMap.put("" + (i + 1), ks[j].toString());
							}
							break;
						}

					} else {
						// Hour slots are 0-based: "H" yields 0 to 23, compared with i itself, and
						// no dateMap entry is written.
						if (df.format(d).equals(i + "")) {
							v = datas.get(ks[j]);
							if (stepsObj != null) {

								if (dayDate == null) {
									dayDate = stepsObj[j].toString();
								}

								RLog.i("颜色", "日期:" + stepsObj[j] + ",数值:"
										+ stepsDatas.get(stepsObj[j]));
								sV = stepsDatas.get(stepsObj[j]);
							}
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If every value is 0 or less, the maximum stays 0 and drawBar skips proportional
			// scaling.
			mMaxNumber = v > mMaxNumber ? v : mMaxNumber;
			mDatas[i] = v;
			sDates[i] = sV;
			if (dateMap != null) {
				// This is rewritten on every slot; after the last slot it holds the overall
				// maximum.
				dateMap.put("mMaxNumber", mMaxNumber + "");
			}

		}

		this.mTargetNumber4Day = targetNumber4Day;

	}

	public double[] getBarHeight() {
		return barY;
	}

	public void setBarHeight(double[] barHeight) {
		this.barY = barHeight;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isEnable) {
			return;
		}
		// The clip bounds serve as the canvas size.
		canvas.getClipBounds(mRect);
		// 画布宽高
		this.mHeight = mRect.height();
		this.mWidth = mRect.width();
		if (mDatas == null) {
			return;
		}

		// 计算最大柱体宽
		float w = (float) mWidth / ((mDatas.length * 3 + 1));

		mBarWidth = 2 * w;
		mScaleSpace = w;

		// Moving 1dp from the bar to the gap keeps the slot pitch, so labels stay under their
		// bars.
		if (dataType == DataType.Hour) {
			mScaleSpace += PxUtil.dip2px(getContext(),1);
			mBarWidth -= PxUtil.dip2px(getContext(),1);
		}

		// Week bars give 18 to 30dp to the gap; the pitch is unchanged.
		if (dataType == DataType.Week) {

			if (mBarWidth >= 50) {
				if (isOrientation) {
					mScaleSpace += PxUtil.dip2px(getContext(),30);
					mBarWidth -= PxUtil.dip2px(getContext(),30);
				} else {

					mScaleSpace += PxUtil.dip2px(getContext(),20);
					mBarWidth -= PxUtil.dip2px(getContext(),20);
				}
			} else if (mBarWidth >= 110) {
				if (isOrientation) {
					mScaleSpace += PxUtil.dip2px(getContext(),30);
					mBarWidth -= PxUtil.dip2px(getContext(),30);
				} else {

					mScaleSpace += PxUtil.dip2px(getContext(),20);
					mBarWidth -= PxUtil.dip2px(getContext(),20);
				}
			} else {
				mScaleSpace += PxUtil.dip2px(getContext(),18);
				mBarWidth -= PxUtil.dip2px(getContext(),18);

			}
		}
		// Month bars are narrowed only when they are at least 50px wide.
		if (dataType == DataType.Month) {
			if (mBarWidth >= 50) {
				if (isOrientation) {
					mScaleSpace += PxUtil.dip2px(getContext(),20);
					mBarWidth -= PxUtil.dip2px(getContext(),20);
				} else {
					mScaleSpace += PxUtil.dip2px(getContext(),10);
					mBarWidth -= PxUtil.dip2px(getContext(),10);
				}
			}

		}

		// 画刻度
		float endX = 0;
		// Hour labels go on every third slot, at indices 2, 5, 8 and so on, shown as "02", "05"
		// and so on.
		if (dataType == DataType.Hour) {
			for (int i = 0; i < mDatas.length; i++) {
				float startX = i > 0 ? endX + mScaleSpace : mScaleSpace;
				endX = startX + mBarWidth;
				if ((i + 1) % 3 == 0) {

					drawScale(canvas, startX, endX, i);
				}

			}
		} else {
			for (int i = 0; i < mDatas.length; i++) {
				float startX = i > 0 ? endX + mScaleSpace : mScaleSpace;
				endX = startX + mBarWidth;
				drawScale(canvas, startX, endX, i);

			}
		}

		// Bars run down to mHeight + mBarWidth, so this clip hides their rounded bottoms and keeps
		// them off the labels.
		canvas.clipRect(0, 0, mWidth, mHeight - mXTextHeight);
		// 画燃脂量柱子
		for (int i = 0; i < mDatas.length; i++) {
			// At i == 0 x restarts at mScaleSpace, so the endX left over from the label loop does
			// not shift the bars.
			float startX = i > 0 ? endX + mScaleSpace : mScaleSpace;
			endX = startX + mBarWidth;
			// 根据卡突判断是否大于满额
			double value = mDatas[i];
			double p;
			// Example for Hour mode: with a target of 10000 and a daySteps of 4000 the ratio is
			// 0.4, so a 500 hour gives 500/833.3 = 0.6. That is not below 0.6 but is below 1, so
			// the bar gets the second colour.
			if (dataType != DataType.Hour) {
				p = sDates[i];

			} else {
				p = (float) daySteps
						/ (float) mTargetNumber4Day;
				if (p < 1) {
					p = mDatas[i]
							/ ((float) mTargetNumber4Day / 12.0f);
				}
			}

			int color;
			// Bars of zero or less use the resource colour; otherwise the first argb colour is
			// used below 0.6, the second below 1 and the third at 1 or more.
			if (value <= 0) {
				color = getResources().getColor(R.color.bar_bottom);
			} else {
				if (p < 0.6) {
					color = Color.argb(255, 169, 0, 56);
				} else if (p < 1) {
					color = Color.argb(255, 251, 203, 61);
				} else {
					color = Color.argb(255, 170, 226, 48);
				}

			}
			drawBar(canvas, color, startX, endX, value, i, p);
		}
	}

	private void drawDotLine(Canvas canvas) {
		// Lines start at the top of the label strip and step upward by 1.5 tenths of the plot
		// height in integer arithmetic. For example, a 300px plot gives a step of 45.
		int dotLineSpace = (int) ((mHeight - mXTextHeight) / 10);
		path.reset();
		for (float i = mHeight - mXTextHeight; i >= 0; i = i - dotLineSpace
				* 3 / 2) {

			path.moveTo(0, i);
			path.lineTo(mWidth, i);
			canvas.drawPath(path, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/** 画柱状图 */
	private void drawBar(Canvas canvas, int color, float startX, float endX,
			double value, int index, double p) {

		double h = 0;
		if (mMaxNumber != 0.0) {
			// Height is proportional to the maximum over the plot height minus 10px. For example,
			// value 50, max 200 and a 400px plot give 97.5.
			h = value / mMaxNumber * (mHeight - mXTextHeight - 10);
		}

		// A minimum of half the bar width keeps the rounded ends visible.
		if (h < (mBarWidth / 2f)) {
			h = (mBarWidth / 2f);
		}

		// 未达到目标步数时，高度为柱子的一半
		if (daySteps < mTargetNumber4Day && value != 0) {
			h = h / 2;
		}
		if (mMaxNumber != 0) {
			// After halving, the height is capped at 523 pixels, but only when a non-zero maximum
			// exists.
			if (h / 523.0 >= 1) {
				h = 523.0;
			}
		}

		float rectFHeight = (float) (mHeight - mXTextHeight - h);
		// Tops closer than 70px to the top edge are pushed down 50px.
		if (rectFHeight < 70) {
			rectFHeight += 50;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);

		// Zero-value bars are trapezoids 10px wider than the bar at the bottom and are not
		// recorded in barY or barX, so those entries stay 0.
		if (value == 0) {
			Path path = new Path();
			path.moveTo(startX - 10, (mHeight) + mBarWidth);// 此点为多边形的起点
			path.lineTo(endX + 10, mHeight + mBarWidth);
			path.lineTo(endX - 2, rectFHeight);
			path.lineTo(startX + 2, rectFHeight);
			path.close();
			canvas.drawPath(path, paint);

		} else {
			// Tops lower than 180px are raised another 10px.
			if (rectFHeight > 180) {
				rectFHeight -= 10;
			}
			final RectF rectF = new RectF(startX, rectFHeight, endX, mHeight
					+ mBarWidth);
			// The recorded height includes the part hidden below the clip.
			barY[index] = rectF.height();
			barX[index] = rectF.centerX();
			barBottomY = rectFHeight;

			canvas.drawRoundRect(rectF, mBarWidth / 2f, mBarWidth / 2f, paint);

		}

	}

	public double[] getBarX() {
		return barX;
	}

	public void setBarX(double[] barX) {
		this.barX = barX;
	}

	/** 画刻度 */
	private void drawScale(Canvas canvas, float startX, float endX, int index) {
		String text = (index + 1) + "";
		// Day labels appear only on days 7, 14, 21 and 28.
		if (dataType == DataType.Day) {
			if ((index + 1) % 7 != 0) {
				return;
			}
		} else if (dataType == DataType.Week) {
			// weekTexts is Monday-first, matching the Week slot mapping in init.
			text = weekTexts[index];
		} else if (dataType == DataType.Hour) {
			text = String.format("%02d", index) + "";
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(15f);
		paint.setColor(getResources().getColor(R.color.an_ren));
		canvas.drawText(text, startX + (endX - startX) / 2, mHeight - 15f,
				paint);
	}

	/********************** 系统的一周从周日到周六,修改为周一到周日 *******************************/
	private int getDayIndexInWeek(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	private int getDayIndexInWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int result = (cal.get(Calendar.DAY_OF_WEEK) - 1);
		// Calendar numbers Sunday 1 to Saturday 7; subtracting 1 makes Sunday 0, which becomes 7,
		// giving Monday 1 to Sunday 7.
		return result == 0 ? result += 7 : result;
	}

	public double[] getmDatas() {
		return mDatas;
	}

	public void setmDatas(double[] mDatas) {
		this.mDatas = mDatas;
	}

	public boolean isOrientation() {
		return isOrientation;
	}

	public void setOrientation(boolean isOrientation) {
		this.isOrientation = isOrientation;
	}
}

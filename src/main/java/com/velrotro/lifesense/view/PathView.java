/*
 * Draws a value series as an area with a gradient fill and a white outline, sized from the host
 * view v rather than from itself. initData finds the minimum and a clamped range. onDraw maps each
 * value to a y from v's current height and appends the points to mpath (fill in pathColor) and
 * linePath (stroke). setPoint clears both paths and the trimming fields before loading new data. A
 * null or empty array sets isDraw false, so only the no-data text can be drawn, and only when
 * drawLine is false.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.utils.PxUtil;

public class PathView extends View {

	public static final String TAG = "PathView";
	float[] point;
	float max, min;
	float h;
	EmbossMaskFilter emboss;
	Shader mLinearGradient = null;
	Shader mComposeShader = null;
	int size;
	private Paint paint;
	private Paint paint2;
	boolean isDraw = true;
	boolean drawLine = true;
	Path linePath;
	Paint textPaint;
	Path mpath;
	int w;
	int viewH;
	Context context;
	float maxTrimming = 0; // 最大值调整

	float hTrimming = 30;
	float _1hTrimming = 20;
	View v;
	String pathColor;

	public PathView(Context context, float[] point, View v, String pathColor) {
		super(context);
		this.context = context;
		this.v = v;
		this.pathColor = pathColor;
		paint = new Paint();
		paint2 = new Paint();
		textPaint = new Paint();
		linePath = new Path();
		mpath = new Path();
		initData(point);
		this.setWillNotDraw(false);
	}

	public void initData(float[] point) {
		if (null != point && point.length > 0) {
			this.isDraw = true;
			this.point = point;
			// size is the segment count, one less than the point count, so a single point gives 0.
			size = point.length - 1;
			max = point[0];
			min = point[0];

			for (int i = 0; i < point.length; i++) {
				if (point[i] > max) {
					max = point[i];
				} else if (point[i] <= min) {
					min = point[i];
				}

			}

			// max now holds the range, raised to at least 6. A range of 15 or more gets 30 added
			// as headroom, while a smaller range sets maxTrimming to 3.5 instead.
			max = max - min;

			if (max <= 6) {
				max = 6;
			}

			if (max >= 15) {
				max += 30;
			} else {
				maxTrimming = 3.5f;
			}

		} else {
			this.isDraw = false;
		}

	}

	public void isDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (this.drawLine && isDraw) {

			viewH = v.getHeight();

			if (max == 0) {
				h = hTrimming;
			} else {
				// h is pixels per unit of value. Example: a height of 230 and a range of 10 give
				// max 10 and h = 200 / 10 - 3.5 = 16.5. The minimum then lands at y = 230 - 30 =
				// 200, and a value 10 above it lands at 35.
				h = (viewH - hTrimming) / max - maxTrimming;
			}
			// With one point there is no spacing to divide, so the whole width is used.
			if (size <= 0) {
				w = v.getWidth();
			} else {
			w = v.getWidth() / size;
			}

			mLinearGradient = new LinearGradient(w * 2, 0, w * 2, viewH,
					Color.parseColor(pathColor), 0, Shader.TileMode.CLAMP);

			if (size > 0) {
				mpath.moveTo(0, viewH - (point[0] - min) * h - hTrimming);
			} else {
				// A single point starts the fill 20 px higher, at the same height as the circle
				// added to linePath below.
				mpath.moveTo(0, viewH - (point[0] - min) * h - hTrimming
						- _1hTrimming);
			}

			linePath.moveTo(0, viewH - (point[0] - min) * h - hTrimming);

			for (int i = 1; i < point.length; i++) {
				// The last point is pushed 2 px to the right on both paths.
				if (i == size) {
					linePath.lineTo(w * i + 2, viewH - (point[i] - min) * h
							- hTrimming);
					mpath.lineTo(w * i + 2, viewH - (point[i] - min) * h
							- hTrimming);
				} else {
					linePath.lineTo(w * i, viewH - (point[i] - min) * h
							- hTrimming);
					mpath.lineTo(w * i, viewH - (point[i] - min) * h
							- hTrimming);
				}
			}
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			paint.setShader(mLinearGradient);

			if (size > 0) {
				mpath.lineTo(w * size + 2, viewH);
			} else {
				mpath.lineTo(w, viewH);
				// For one point, linePath gets a circle of radius viewH / 25 at x = 1 instead of a
				// segment.
				linePath.addCircle(1, viewH - (point[0] - min) * h - hTrimming
						- _1hTrimming, viewH / 25, Path.Direction.CW);
			}

			// Closing along the bottom edge back to x = 0 turns the curve into a fillable area.
			mpath.lineTo(0, viewH);
			mpath.close();
			canvas.drawPath(mpath, paint);

			paint2.setStyle(Paint.Style.STROKE);
			paint2.setColor(Color.WHITE);
			paint2.setStrokeWidth(viewH / 25);// 线的宽度
			paint2.setAntiAlias(true);
			canvas.drawPath(linePath, paint2);
		} else if (!drawLine) {
			textPaint.setTextSize(PxUtil.dip2px(context, 15));
			textPaint.setColor(Color.WHITE);
			canvas.drawText(context.getString(R.string.no_data), 0,
					v.getHeight() / 2, textPaint);
		}
	}

	public float[] getPoint() {
		return point;
	}

	public void setPoint(float[] point) {
		this.drawLine = true;
		// The paths are cleared and the trimming fields restored here for two reasons. initData
		// only sets maxTrimming for small ranges, and onDraw keeps appending to the paths.
		mpath.reset();
		linePath.reset();

		this.maxTrimming = 0; // 最大值调整
		hTrimming = 30;
		_1hTrimming = 20;

		this.point = point;
		initData(this.point);
	}

	public boolean isDrawLine() {
		return drawLine;
	}

	public void setDrawLine(boolean drawLine) {
		this.drawLine = drawLine;
	}

}

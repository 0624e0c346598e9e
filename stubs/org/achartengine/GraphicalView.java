// Stand-in for org.achartengine.GraphicalView of the customised AChartEngine the charts were built
// with (no registry serves it). It draws the dataset as a time chart: series i as lines and points
// with renderer i, on the renderer's axis ranges, with labels, grid, gradient band, y text labels
// and the centre colour of each point from the DrawCenterpointColorListener. It answers which point
// is at a touch or at a column, pans the x range with one finger, zooms it with two, and flings
// it. The fork's own members: setEnableDateFormat, setDateFormat, getSeriesAndPointForGuides,
// getCurrentSeriesAndPointList, getStartIndexs, stopScroll, scrollToLeft, scrollToRight and
// setScrollListener. No zoom buttons and no animation: a fling moves the whole way at once.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.DrawCenterpointColorListener;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ScrollListener;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphicalView extends View {
	private static final long HOUR = 3600000L, DAY = 24 * HOUR;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private final List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
	private final List<PanListener> panListeners = new ArrayList<PanListener>();
	private ScrollListener scrollListener;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private boolean enableDateFormat = true;
	private String ageUnit = "";
	private Date birthday;
	// Where the last touch went down, and where the pan finger was at the last move.
	private float oldX, oldY, lastPanX = Float.NaN;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		setDateFormat(format);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				return zoomX(detector.getFocusX(), detector.getScaleFactor());
			}
		});
	}

	/** Redraws; may be called from any thread. */
	public void repaint() {
		postInvalidate();
	}

	/** x labels as dates (true) or as ages in whole years since birthday (yyyy-MM-dd) followed by ageUnit. */
	public void setEnableDateFormat(boolean enable, String ageUnit, String birthday) {
		enableDateFormat = enable;
		this.ageUnit = ageUnit;
		try {
			this.birthday = enable ? null : new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
		} catch (Exception e) {
			this.birthday = null;
		}
	}

	/** The SimpleDateFormat pattern of the date labels; an invalid one keeps the current one. */
	public void setDateFormat(String format) {
		try {
			dateFormat = new SimpleDateFormat(format);
		} catch (RuntimeException e) {
			// keeps the previous pattern
		}
	}

	/** Told of pinch zooms when onPinch; there are no zoom buttons. */
	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
		if (onPinch) zoomListeners.add(listener);
	}

	public void addPanListener(PanListener listener) {
		panListeners.add(listener);
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	/** Flings towards earlier x: speed pixels the first step, slowing by increase each step. */
	public void scrollToLeft(double speed, double increase) {
		scroll(-speed, increase);
	}

	/** Flings towards later x: speed pixels the first step, slowing by increase each step. */
	public void scrollToRight(double speed, double increase) {
		scroll(speed, increase);
	}

	/** A fling has always ended already, so there is nothing to stop. */
	public void stopScroll() {
	}

	/** The point nearest the last touch, within the selectable buffer, or null. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		SeriesSelection best = null;
		for (SeriesSelection s : getCurrentSeriesAndPointList()) {
			if (best == null || distance(s) < distance(best)) best = s;
		}
		return best;
	}

	/** For each series in order, its point nearest the last touch within the selectable buffer. */
	public List<SeriesSelection> getCurrentSeriesAndPointList() {
		return select(oldX, oldY, renderer.getSelectableBuffer(), true);
	}

	/** For each series in order, its shown point nearest column x, at most range pixels away. */
	public List<SeriesSelection> getSeriesAndPointForGuides(float x, double range) {
		return select(x, 0, range, false);
	}

	/** Where each series' point indexes start: selections index the whole series, so 0. */
	public HashMap<Integer, Integer> getStartIndexs() {
		HashMap<Integer, Integer> starts = new HashMap<Integer, Integer>();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			starts.put(i, 0);
		}
		return starts;
	}

	/** The x and y values at the last touch; the chart has one scale. */
	public double[] toRealPoint(int scale) {
		RectF r = plot();
		double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
		double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
		return new double[] { xMin + (oldX - r.left) * (xMax - xMin) / r.width(),
				yMin + (r.bottom - oldY) * (yMax - yMin) / r.height() };
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			oldX = event.getX();
			oldY = event.getY();
			lastPanX = oldX;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left after a pinch starts a new pan at its next move.
			lastPanX = Float.NaN;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1) {
				if (!Float.isNaN(lastPanX) && renderer.isPanEnabledX() && moveX((lastPanX - event.getX()) * valuePerPixel())) {
					repaint();
					for (PanListener l : panListeners) l.panApplied();
				}
				lastPanX = event.getX();
			}
			break;
		}
		// The view's own handling finds long clicks.
		super.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF r = plot();
		double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
		double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
		if (r.width() <= 0 || r.height() <= 0 || !(xMax > xMin) || !(yMax > yMin)) return;
		paint.reset();
		paint.setAntiAlias(renderer.isAntialiasing());
		canvas.drawColor(renderer.getMarginsColor());
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(r, paint);
		}
		if (renderer.isShowLinearGradient()) {
			paint.setShader(new LinearGradient(0, renderer.getLinearGradientStartY(), 0, renderer.getLinearGradientEndY(),
					renderer.getLinearGradientStartColor(), renderer.getLinearGradientEndColor(), Shader.TileMode.CLAMP));
			canvas.drawRect(r.left, Math.max(r.top, renderer.getLinearGradientStartY()), r.right,
					Math.min(r.bottom, renderer.getLinearGradientEndY()), paint);
			paint.setShader(null);
		}
		paint.setTextSize(renderer.getLabelsTextSize());
		drawYLabels(canvas, r, yMin, yMax);
		drawXLabels(canvas, r, xMin, xMax);
		if (renderer.isShowAxes()) {
			paint.setColor(renderer.getAxesColor());
			canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
			canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
		}
		canvas.save();
		canvas.clipRect(r);
		int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		for (int i = 0; i < count; i++) {
			drawSeries(canvas, r, dataset.getSeriesAt(i), renderer.getSeriesRendererAt(i), xMin, xMax, yMin, yMax);
		}
		canvas.restore();
	}

	private void drawYLabels(Canvas canvas, RectF r, double yMin, double yMax) {
		double step = niceStep((yMax - yMin) / Math.max(1, renderer.getYLabels()));
		Paint.Align align = renderer.getYLabelsAlign();
		float textX = align == Paint.Align.RIGHT ? r.left - 4 : align == Paint.Align.LEFT ? 2 : r.left / 2;
		for (double v = Math.ceil(yMin / step) * step; v <= yMax; v += step) {
			float y = scale(v, yMin, yMax, r.bottom, r.top);
			if (renderer.isShowGridY()) gridLine(canvas, r.left, y, r.right, y);
			paint.setColor(renderer.getYLabelsColor());
			paint.setTextAlign(align);
			canvas.drawText(label(v), textX, y + paint.getTextSize() / 3, paint);
		}
		for (Map.Entry<Double, String> e : renderer.getYTextLabels().entrySet()) {
			if (e.getKey() < yMin || e.getKey() > yMax) continue;
			float y = scale(e.getKey(), yMin, yMax, r.bottom, r.top);
			if (renderer.isShowCustomTextGrid()) gridLine(canvas, r.left, y, r.right, y);
			paint.setColor(renderer.getYLabelsColor());
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(e.getValue(), r.left + 4, y - 4, paint);
		}
	}

	/** Labels on whole hours, days, months or years, or on birthdays when ages are shown. */
	private void drawXLabels(Canvas canvas, RectF r, double xMin, double xMax) {
		double step = (xMax - xMin) / Math.max(1, renderer.getXLabels());
		boolean ages = !enableDateFormat && birthday != null;
		int field = Calendar.HOUR_OF_DAY;
		long unit = HOUR;
		if (ages || step >= 360 * DAY) {
			field = Calendar.YEAR;
			unit = 365 * DAY;
		} else if (step >= 28 * DAY) {
			field = Calendar.MONTH;
			unit = 30 * DAY;
		} else if (step >= DAY) {
			field = Calendar.DAY_OF_MONTH;
			unit = DAY;
		}
		int amount = (int) Math.max(1, Math.round(step / unit));
		Calendar c = Calendar.getInstance();
		if (ages) {
			c.setTime(birthday);
		} else {
			c.setTimeInMillis((long) xMin);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if (field != Calendar.HOUR_OF_DAY) c.set(Calendar.HOUR_OF_DAY, 0);
			if (field == Calendar.MONTH || field == Calendar.YEAR) c.set(Calendar.DAY_OF_MONTH, 1);
			if (field == Calendar.YEAR) c.set(Calendar.MONTH, 0);
		}
		int k = 0;
		for (; c.getTimeInMillis() < xMin; k++) {
			c.add(field, amount);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (; c.getTimeInMillis() <= xMax; k++, c.add(field, amount)) {
			float x = scale(c.getTimeInMillis(), xMin, xMax, r.left, r.right);
			if (renderer.isShowGridX()) gridLine(canvas, x, r.top, x, r.bottom);
			paint.setColor(renderer.getXLabelsColor());
			canvas.drawText(ages ? k * amount + ageUnit : dateFormat.format(c.getTime()), x,
					r.bottom + paint.getTextSize() + 2, paint);
		}
	}

	private void gridLine(Canvas canvas, float x1, float y1, float x2, float y2) {
		paint.setColor(renderer.getGridColor());
		paint.setPathEffect(renderer.isUseDashGrid() ? new DashPathEffect(new float[] { 4, 4 }, 0) : null);
		canvas.drawLine(x1, y1, x2, y2, paint);
		paint.setPathEffect(null);
	}

	private void drawSeries(Canvas canvas, RectF r, XYSeries s, XYSeriesRenderer sr, double xMin, double xMax,
			double yMin, double yMax) {
		// The shown points and one more on each side, so the line runs to the edges.
		int from = Math.max(0, firstIndexFrom(s, xMin) - 1);
		int to = Math.min(s.getItemCount() - 1, firstIndexFrom(s, xMax));
		if (to < from) return;
		Path line = new Path();
		float px = 0, py = 0;
		for (int j = from; j <= to; j++) {
			float x = scale(s.getX(j), xMin, xMax, r.left, r.right);
			float y = scale(s.getY(j), yMin, yMax, r.bottom, r.top);
			if (j == from) {
				line.moveTo(x, y);
			} else if (sr.isCubicLine()) {
				line.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
			} else {
				line.lineTo(x, y);
			}
			px = x;
			py = y;
		}
		if (sr.isFillBelowLine()) {
			Path fill = new Path(line);
			fill.lineTo(px, r.bottom);
			fill.lineTo(scale(s.getX(from), xMin, xMax, r.left, r.right), r.bottom);
			fill.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(sr.getFillBelowLineColor());
			canvas.drawPath(fill, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sr.getLineWidth());
		paint.setColor(sr.getColor());
		paint.setPathEffect(sr.isDotLine() ? new DashPathEffect(new float[] { 3 * sr.getLineWidth(), 2 * sr.getLineWidth() }, 0) : null);
		canvas.drawPath(line, paint);
		paint.setPathEffect(null);
		if (sr.getPointStyle() != null) {
			float radius = renderer.getPointSize();
			DrawCenterpointColorListener centre = renderer.getDrawCenterpointColorListener();
			for (int j = from; j <= to; j++) {
				double xv = s.getX(j), yv = s.getY(j);
				if (xv < xMin || xv > xMax) continue;
				float x = scale(xv, xMin, xMax, r.left, r.right);
				float y = scale(yv, yMin, yMax, r.bottom, r.top);
				paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setColor(sr.getColor());
				canvas.drawCircle(x, y, radius, paint);
				if (centre != null) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(centre.drawColor(xv, yv));
					canvas.drawCircle(x, y, radius * 0.6f, paint);
				}
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
	}

	/** Per series, the shown point nearest (x, y) (or column x alone), at most range pixels away. */
	private List<SeriesSelection> select(float x, float y, double range, boolean useY) {
		List<SeriesSelection> found = new ArrayList<SeriesSelection>();
		RectF r = plot();
		double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
		double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
		if (r.width() <= 0 || r.height() <= 0 || !(xMax > xMin) || !(yMax > yMin)) return found;
		double perPixel = (xMax - xMin) / r.width();
		double from = Math.max(xMin, xMin + (x - range - r.left) * perPixel);
		double to = Math.min(xMax, xMin + (x + range - r.left) * perPixel);
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			SeriesSelection best = null;
			double bestDistance = range;
			for (int j = firstIndexFrom(s, from); j < s.getItemCount() && s.getX(j) <= to; j++) {
				float px = scale(s.getX(j), xMin, xMax, r.left, r.right);
				float py = scale(s.getY(j), yMin, yMax, r.bottom, r.top);
				double d = useY ? Math.hypot(px - x, py - y) : Math.abs(px - x);
				if (best == null ? d <= range : d < bestDistance) {
					best = new SeriesSelection(i, j, s.getX(j), s.getY(j), px, py);
					bestDistance = d;
				}
			}
			if (best != null) found.add(best);
		}
		return found;
	}

	private double distance(SeriesSelection s) {
		return Math.hypot(s.getPointX() - oldX, s.getPointY() - oldY);
	}

	/** Moves the x range by delta, not past the pan limits in the direction it moves. */
	private boolean moveX(double delta) {
		double min = renderer.getXAxisMin(), max = renderer.getXAxisMax();
		double[] limits = renderer.getPanLimits();
		if (limits != null) {
			delta = delta < 0 ? Math.min(0, Math.max(delta, limits[0] - min)) : Math.max(0, Math.min(delta, limits[1] - max));
		}
		if (delta == 0 || Double.isNaN(delta)) return false;
		renderer.setXAxisMin(min + delta);
		renderer.setXAxisMax(max + delta);
		return true;
	}

	private void scroll(double speed, double increase) {
		double pixels = 0;
		for (double step = Math.abs(speed); step > 0 && increase > 0; step -= increase) {
			pixels += step;
		}
		moveX(Math.signum(speed) * pixels * valuePerPixel());
		repaint();
		if (scrollListener != null) scrollListener.scrollApplied();
	}

	/** Scales the x range about the focus column, not past the zoom limits, and tells the listeners. */
	private boolean zoomX(float focusX, float factor) {
		RectF r = plot();
		double min = renderer.getXAxisMin(), max = renderer.getXAxisMax();
		if (!renderer.isZoomEnabledX() || r.width() <= 0 || !(factor > 0)) return false;
		double focus = min + (focusX - r.left) * (max - min) / r.width();
		double newMin = focus - (focus - min) / factor, newMax = focus + (max - focus) / factor;
		double[] limits = renderer.getZoomLimits();
		if (limits != null) {
			newMin = Math.max(newMin, Math.min(limits[0], min));
			newMax = Math.min(newMax, Math.max(limits[1], max));
		}
		if (!(newMax > newMin)) return false;
		renderer.setXAxisMin(newMin);
		renderer.setXAxisMax(newMax);
		repaint();
		ZoomEvent event = new ZoomEvent();
		for (ZoomListener l : zoomListeners) l.zoomApplied(event);
		return true;
	}

	private double valuePerPixel() {
		RectF r = plot();
		return r.width() > 0 ? (renderer.getXAxisMax() - renderer.getXAxisMin()) / r.width() : 0;
	}

	private RectF plot() {
		int[] m = renderer.getMargins();
		return new RectF(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
	}

	private static float scale(double v, double min, double max, float from, float to) {
		return (float) (from + (v - min) * (to - from) / (max - min));
	}

	/** Index of the first point with x at or above value (the count when there is none). */
	private static int firstIndexFrom(XYSeries s, double value) {
		int low = 0, high = s.getItemCount();
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (s.getX(mid) < value) low = mid + 1;
			else high = mid;
		}
		return low;
	}

	private static double niceStep(double raw) {
		if (!(raw > 0) || Double.isInfinite(raw)) return Double.MAX_VALUE;
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / magnitude;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude;
	}

	private static String label(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
	}
}

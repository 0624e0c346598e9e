// Stand-in for org.achartengine.renderer.XYMultipleSeriesRenderer of the customised AChartEngine
// the charts were built with (no registry serves it): the settings of a chart and one
// XYSeriesRenderer per series, paired by index. The dash grid, the gradient band and the centre
// point colour listener are the fork's own. No legend and no zoom buttons are drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.tools.DrawCenterpointColorListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	// The axis ranges are also moved by the app's timer threads.
	private volatile double xAxisMin, xAxisMax = 1, yAxisMin, yAxisMax = 1;
	private int xLabels = 5, yLabels = 5;
	private double[] panLimits, zoomLimits;
	private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private boolean showGridX, showGridY, useDashGrid, showCustomTextGrid, showAxes = true;
	private int gridColor = Color.GRAY, axesColor = Color.LTGRAY;
	private int[] margins = { 20, 30, 10, 20 };
	private int marginsColor = Color.TRANSPARENT, backgroundColor = Color.BLACK;
	private boolean applyBackgroundColor;
	private boolean panEnabledX = true, zoomEnabledX = true;
	private float labelsTextSize = 10;
	private int xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private int selectableBuffer = 15;
	private boolean antialiasing = true;
	private float pointSize = 3;
	private boolean showLinearGradient;
	private int linearGradientStartY, linearGradientEndY, linearGradientStartColor, linearGradientEndColor;
	private DrawCenterpointColorListener drawCenterpointColorListener;

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double xAxisMin) {
		this.xAxisMin = xAxisMin;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double xAxisMax) {
		this.xAxisMax = xAxisMax;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double yAxisMin) {
		this.yAxisMin = yAxisMin;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double yAxisMax) {
		this.yAxisMax = yAxisMax;
	}

	/** About how many labels the x axis shows. */
	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	/** About how many labels the y axis shows. */
	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	/** {minX, maxX, minY, maxY}: panning does not take the x range past minX or maxX. */
	public void setPanLimits(double[] panLimits) {
		this.panLimits = panLimits;
	}

	/** {minX, maxX, minY, maxY}: zooming does not take the x range past minX or maxX. */
	public void setZoomLimits(double[] zoomLimits) {
		this.zoomLimits = zoomLimits;
	}

	/** A text drawn at y, with a line across the chart when the custom text grid is on. */
	public synchronized void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public synchronized void removeYTextLabel(double y) {
		yTextLabels.remove(y);
	}

	public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public synchronized void removeAllRenderers() {
		renderers.clear();
	}

	/** Grid lines at the labels of both axes. */
	public void setShowGrid(boolean showGrid) {
		showGridX = showGrid;
		showGridY = showGrid;
	}

	/** Horizontal grid lines at the y labels. */
	public void setShowGridY(boolean showGridY) {
		this.showGridY = showGridY;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	/** Dashed grid lines. */
	public void setUseDashGrid(boolean useDashGrid) {
		this.useDashGrid = useDashGrid;
	}

	/** {top, left, bottom, right} in pixels. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setMarginsColor(int marginsColor) {
		this.marginsColor = marginsColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setApplyBackgroundColor(boolean applyBackgroundColor) {
		this.applyBackgroundColor = applyBackgroundColor;
	}

	/** Only the x axis pans. */
	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		panEnabledX = enabledX;
	}

	/** Only the x axis zooms, by pinching. */
	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		zoomEnabledX = enabledX;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public void setShowAxes(boolean showAxes) {
		this.showAxes = showAxes;
	}

	public void setLabelsTextSize(float labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}

	public void setXLabelsColor(int xLabelsColor) {
		this.xLabelsColor = xLabelsColor;
	}

	/** The chart has one y scale, 0. */
	public void setYLabelsColor(int scale, int yLabelsColor) {
		this.yLabelsColor = yLabelsColor;
	}

	/** Alignment of the y labels against the y axis, which is at the left. */
	public void setYLabelsAlign(Paint.Align yLabelsAlign) {
		this.yLabelsAlign = yLabelsAlign;
	}

	/** The y axis is always at the left. */
	public void setYAxisAlign(Paint.Align align, int scale) {
	}

	/** No legend is drawn. */
	public void setLegendHeight(int legendHeight) {
	}

	/** No legend is drawn. */
	public void setShowLegend(boolean showLegend) {
	}

	/** No legend is drawn. */
	public void setFitLegend(boolean fitLegend) {
	}

	/** No zoom buttons are drawn. */
	public void setZoomButtonsVisible(boolean visible) {
	}

	/** Zoom buttons only; pinching follows the fingers. */
	public void setZoomRate(float zoomRate) {
	}

	/** Zooming comes from pinching only. */
	public void setExternalZoomEnabled(boolean enabled) {
	}

	/** Points are always found by the view's selection calls. */
	public void setClickEnabled(boolean enabled) {
	}

	/** How near to a touch, in pixels, a point is taken as touched. */
	public void setSelectableBuffer(int selectableBuffer) {
		this.selectableBuffer = selectableBuffer;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public void setShowCustomTextGrid(boolean showCustomTextGrid) {
		this.showCustomTextGrid = showCustomTextGrid;
	}

	/** Radius of the points in pixels. */
	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}

	/** Time labels always fall on whole hours, days, months or years. */
	public void setXRoundedLabels(boolean xRoundedLabels) {
	}

	/** A vertical colour gradient behind the chart, between two view rows. */
	public void setShowLinearGradient(boolean showLinearGradient) {
		this.showLinearGradient = showLinearGradient;
	}

	public void setLinearGradientStartY(int linearGradientStartY) {
		this.linearGradientStartY = linearGradientStartY;
	}

	public void setLinearGradientEndY(int linearGradientEndY) {
		this.linearGradientEndY = linearGradientEndY;
	}

	public void setLinearGradientStartColor(int linearGradientStartColor) {
		this.linearGradientStartColor = linearGradientStartColor;
	}

	public void setLinearGradientEndColor(int linearGradientEndColor) {
		this.linearGradientEndColor = linearGradientEndColor;
	}

	/** Colours the centre of each point. */
	public void setDrawCenterpointColorListener(DrawCenterpointColorListener listener) {
		drawCenterpointColorListener = listener;
	}

	// Read by GraphicalView.

	public int getXLabels() {
		return xLabels;
	}

	public int getYLabels() {
		return yLabels;
	}

	public double[] getPanLimits() {
		return panLimits;
	}

	public double[] getZoomLimits() {
		return zoomLimits;
	}

	public synchronized Map<Double, String> getYTextLabels() {
		return new TreeMap<Double, String>(yTextLabels);
	}

	public synchronized int getSeriesRendererCount() {
		return renderers.size();
	}

	public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public boolean isShowGridX() {
		return showGridX;
	}

	public boolean isShowGridY() {
		return showGridY;
	}

	public int getGridColor() {
		return gridColor;
	}

	public boolean isUseDashGrid() {
		return useDashGrid;
	}

	public int[] getMargins() {
		return margins;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public boolean isPanEnabledX() {
		return panEnabledX;
	}

	public boolean isZoomEnabledX() {
		return zoomEnabledX;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public boolean isShowAxes() {
		return showAxes;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	public boolean isShowCustomTextGrid() {
		return showCustomTextGrid;
	}

	public float getPointSize() {
		return pointSize;
	}

	public boolean isShowLinearGradient() {
		return showLinearGradient;
	}

	public int getLinearGradientStartY() {
		return linearGradientStartY;
	}

	public int getLinearGradientEndY() {
		return linearGradientEndY;
	}

	public int getLinearGradientStartColor() {
		return linearGradientStartColor;
	}

	public int getLinearGradientEndColor() {
		return linearGradientEndColor;
	}

	public DrawCenterpointColorListener getDrawCenterpointColorListener() {
		return drawCenterpointColorListener;
	}
}

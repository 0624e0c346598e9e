// Stand-in for org.achartengine.model.SeriesSelection of the customised AChartEngine the charts
// were built with (no registry serves it): a point of the chart, with its place on the view.
package org.achartengine.model;

public class SeriesSelection {
	private int seriesIndex;
	private int pointIndex;
	private double xValue;
	private double value;
	private float pointX;
	private float pointY;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value, float pointX, float pointY) {
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
		this.xValue = xValue;
		this.value = value;
		this.pointX = pointX;
		this.pointY = pointY;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}

	/** Horizontal position of the point in the chart view, in pixels. */
	public float getPointX() {
		return pointX;
	}

	/** Vertical position of the point in the chart view, in pixels. */
	public float getPointY() {
		return pointY;
	}
}

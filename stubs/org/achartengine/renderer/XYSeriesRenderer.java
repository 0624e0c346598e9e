// Stand-in for org.achartengine.renderer.XYSeriesRenderer of the customised AChartEngine the
// charts were built with (no registry serves it): how one series is drawn. setCubicLine and
// setDotLine are the fork's own.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color = Color.BLUE;
	// No point style: the series is a line only.
	private PointStyle pointStyle;
	private boolean fillPoints;
	private float lineWidth = 1;
	private boolean fillBelowLine;
	private int fillBelowLineColor = Color.argb(64, 0, 0, 255);
	private boolean cubicLine;
	private boolean dotLine;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setFillBelowLine(boolean fillBelowLine) {
		this.fillBelowLine = fillBelowLine;
	}

	public void setFillBelowLineColor(int fillBelowLineColor) {
		this.fillBelowLineColor = fillBelowLineColor;
	}

	/** Draws the line as a smooth curve through the points. */
	public void setCubicLine(boolean cubicLine) {
		this.cubicLine = cubicLine;
	}

	/** Draws the line dashed. */
	public void setDotLine(boolean dotLine) {
		this.dotLine = dotLine;
	}

	public int getColor() {
		return color;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public boolean isFillBelowLine() {
		return fillBelowLine;
	}

	public int getFillBelowLineColor() {
		return fillBelowLineColor;
	}

	public boolean isCubicLine() {
		return cubicLine;
	}

	public boolean isDotLine() {
		return dotLine;
	}
}

// Stand-in for org.achartengine.chart.PointStyle of the customised AChartEngine the charts were
// built with (no registry serves it): the one point style the app asks for.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}

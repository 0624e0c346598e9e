// Stand-in for org.achartengine.tools.ZoomListener of the customised AChartEngine the charts were
// built with (no registry serves it): told after each pinch-zoom step of the chart.
package org.achartengine.tools;

public interface ZoomListener {
	void zoomApplied(ZoomEvent e);

	void zoomReset();
}

// Stand-in for org.achartengine.tools.PanListener of the customised AChartEngine the charts were
// built with (no registry serves it): told after each pan step of the chart.
package org.achartengine.tools;

public interface PanListener {
	void panApplied();
}

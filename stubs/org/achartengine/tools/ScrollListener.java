// Stand-in for org.achartengine.tools.ScrollListener, a member of the customised AChartEngine the
// charts were built with (no registry serves it): told when a fling scroll of the chart ends.
package org.achartengine.tools;

public interface ScrollListener {
	void scrollApplied();
}

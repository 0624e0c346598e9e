// Stand-in for org.achartengine.model.XYMultipleSeriesDataset of the customised AChartEngine the
// charts were built with (no registry serves it): the series a chart shows, in drawing order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public synchronized void addSeries(XYSeries s) {
		series.add(s);
	}

	public synchronized int getSeriesCount() {
		return series.size();
	}

	public synchronized XYSeries getSeriesAt(int index) {
		return series.get(index);
	}

	public synchronized void removeAllSeries() {
		series.clear();
	}
}

// Stand-in for org.achartengine.model.TimeSeries of the customised AChartEngine the charts were
// built with (no registry serves it): a series whose x is a time in epoch milliseconds.
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	public void add(Date x, double y) {
		add(x.getTime(), y);
	}
}

// Stand-in for org.achartengine.ChartFactory of the customised AChartEngine the charts were built
// with (no registry serves it): its two time-chart factories, the fork's own, for adults (V2) and
// children (4Cu). Both give the same line chart here; a child chart's age labels come from
// GraphicalView.setEnableDateFormat.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getTimeChartViewV2(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, dataset, renderer, format);
	}

	public static GraphicalView getTimeChartView4Cu(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, dataset, renderer, format);
	}
}

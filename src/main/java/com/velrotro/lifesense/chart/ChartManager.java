package com.velrotro.lifesense.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * The dataset and renderer of a chart screen (ChartActivity and its subclasses).
 *
 */
public class ChartManager {

	// Series i of the dataset is drawn with series renderer i of the renderer.
	public XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

	public XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
}

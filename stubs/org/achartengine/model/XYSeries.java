// Stand-in for org.achartengine.model.XYSeries of the customised AChartEngine the charts were
// built with (no registry serves it): a titled series of points kept in order of x.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XYSeries {
	private final String title;
	private final List<Double> xs = new ArrayList<Double>();
	private final List<Double> ys = new ArrayList<Double>();
	// An empty series has min > max, so it lies outside every x or y range.
	private double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
	private double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;

	public XYSeries(String title) {
		this.title = title;
	}

	/** Inserts the point after those with the same or a smaller x. */
	synchronized void add(double x, double y) {
		int i = xs.size();
		while (i > 0 && xs.get(i - 1) > x) {
			i--;
		}
		xs.add(i, x);
		ys.add(i, y);
		minX = Math.min(minX, x);
		maxX = Math.max(maxX, x);
		minY = Math.min(minY, y);
		maxY = Math.max(maxY, y);
	}

	public synchronized void clear() {
		xs.clear();
		ys.clear();
		minX = minY = Double.MAX_VALUE;
		maxX = maxY = -Double.MAX_VALUE;
	}

	public synchronized int getItemCount() {
		return xs.size();
	}

	public synchronized double getX(int index) {
		return xs.get(index);
	}

	public synchronized double getY(int index) {
		return ys.get(index);
	}

	/** Index of a point with this x, or a negative number when there is none. */
	public synchronized int getIndexForKey(double x) {
		return Collections.binarySearch(xs, x);
	}

	public double getMinX() {
		return minX;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxY() {
		return maxY;
	}
}

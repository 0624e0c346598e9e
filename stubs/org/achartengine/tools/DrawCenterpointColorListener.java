// Stand-in for org.achartengine.tools.DrawCenterpointColorListener, a member of the customised
// AChartEngine the charts were built with (no registry serves it): gives the colour of the centre
// of the point drawn at (x, y).
package org.achartengine.tools;

public interface DrawCenterpointColorListener {
	int drawColor(double x, double y);
}

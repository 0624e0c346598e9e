// Stand-in for org.achartengine.tools.ZoomEvent of the customised AChartEngine the charts were
// built with (no registry serves it): handed to ZoomListener; the app reads none of its members.
package org.achartengine.tools;

public class ZoomEvent {
}

// Stand-in for the chart library, written from the app's calls; not the original library.
package org.achartengine.chart;

/** How a series marks its points. */
public enum PointStyle { POINT, CIRCLE }

// Stand-in for the chart library, written from the app's calls; not the original library.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A titled list of (x, y) points, kept sorted by x. The chart has one y scale, so the scale number is unused. */
public class XYSeries {
    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<double[]>();

    public XYSeries(String title, int scaleNumber) {
        mTitle = title;
    }

    public void add(double x, double y) {
        int i = mPoints.size();
        while (i > 0 && mPoints.get(i - 1)[0] > x) i--;
        mPoints.add(i, new double[] {x, y});
    }

    public String getTitle() { return mTitle; }
    public int getItemCount() { return mPoints.size(); }
    public double getX(int index) { return mPoints.get(index)[0]; }
    public double getY(int index) { return mPoints.get(index)[1]; }
}

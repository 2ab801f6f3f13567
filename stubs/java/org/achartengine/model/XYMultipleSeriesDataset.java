// Stand-in for the chart library, written from the app's calls; not the original library.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of one chart, in the order of the renderer's series renderers. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

    public void addSeries(XYSeries series) { mSeries.add(series); }
    public void clear() { mSeries.clear(); }
    public int getSeriesCount() { return mSeries.size(); }
    public XYSeries getSeriesAt(int index) { return mSeries.get(index); }
}

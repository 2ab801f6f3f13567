// Stand-in for the chart library, written from the app's calls; not the original library.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;

/** A line chart; series i is drawn with series renderer i. Call repaint() after changing the data. */
public class GraphicalView extends View {
    /**
     * Draws the whole line chart in onDraw on every pass. It takes axis ranges from the data
     * unless the renderer sets them, picks tick steps, and fits the plot area inside the margins.
     * It then draws the grid, labels and titles, each series as a path, and a legend row. Unlike
     * the library's GraphicalView, which pans and zooms on touch when the renderer enables it,
     * this view has no touch handling.
     */
    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mFormat = new DecimalFormat("0.##");
    private double mMinX, mMaxX, mMinY, mMaxY;
    private float mLeft, mTop, mRight, mBottom;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    /** Redraws the chart; may be called from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = mRenderer;
        Paint p = mPaint;
        int w = getWidth(), h = getHeight(), count = mDataset.getSeriesCount();
        int[] m = r.getMargins();

        // Axis ranges: the renderer's where set, else the data's.
        mMinX = mMinY = Double.MAX_VALUE;
        mMaxX = mMaxY = -Double.MAX_VALUE;
        for (int s = 0; s < count; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                mMinX = Math.min(mMinX, series.getX(i));
                mMaxX = Math.max(mMaxX, series.getX(i));
                mMinY = Math.min(mMinY, series.getY(i));
                mMaxY = Math.max(mMaxY, series.getY(i));
            }
        }
        if (mMinX > mMaxX) { mMinX = mMinY = 0; mMaxX = mMaxY = 10; }
        if (!Double.isNaN(r.getXAxisMin())) mMinX = r.getXAxisMin();
        if (!Double.isNaN(r.getXAxisMax())) mMaxX = r.getXAxisMax();
        if (!Double.isNaN(r.getYAxisMin())) mMinY = r.getYAxisMin();
        if (!Double.isNaN(r.getYAxisMax())) mMaxY = r.getYAxisMax();
        if (mMaxX <= mMinX) mMaxX = mMinX + 1;
        if (mMaxY <= mMinY) mMaxY = mMinY + 1;
        double stepX = niceStep((mMaxX - mMinX) / Math.max(1, r.getXLabels()));
        double stepY = niceStep((mMaxY - mMinY) / Math.max(1, r.getYLabels()));

        // Plot area: inside the margins, plus rows below for x labels, x title and legend.
        boolean yTitle = r.getYTitle() != null && r.getYTitle().length() > 0;
        boolean xTitle = r.getXTitle() != null && r.getXTitle().length() > 0;
        float labels = r.getLabelsTextSize(), axisTitle = r.getAxisTitleTextSize(), legend = r.getLegendTextSize();
        mLeft = m[1];
        mTop = m[0];
        mRight = w - m[3];
        mBottom = h - m[2] - (count > 0 ? legend + 10 : 0) - (labels + 6) - (xTitle ? axisTitle + 6 : 0);
        if (mRight - mLeft < 10 || mBottom - mTop < 10) return;

        if (r.isApplyBackgroundColor()) {
            p.setColor(r.getMarginsColor());
            canvas.drawRect(0, 0, w, h, p);
            p.setColor(r.getBackgroundColor());
            canvas.drawRect(mLeft, mTop, mRight, mBottom, p);
        }
        p.setColor(r.getLabelsColor());
        p.setTextAlign(Paint.Align.CENTER);
        if (r.getChartTitle() != null) {
            p.setTextSize(r.getChartTitleTextSize());
            canvas.drawText(r.getChartTitle(), w / 2f, Math.max(p.getTextSize(), mTop / 2 + p.getTextSize() / 3), p);
        }

        Paint grid = new Paint();
        grid.setColor(r.getAxesColor() & 0x40ffffff);
        p.setTextSize(labels);
        p.setStrokeWidth(1);
        for (double v = Math.ceil(mMinX / stepX) * stepX; v <= mMaxX + stepX / 1000; v += stepX) {
            float x = px(v);
            p.setColor(r.getAxesColor());
            if (r.isShowGrid()) canvas.drawLine(x, mTop, x, mBottom, grid);
            canvas.drawLine(x, mBottom, x, mBottom + 4, p);
            p.setColor(r.getXLabelsColor());
            p.setTextAlign(r.getXLabelsAlign());
            canvas.drawText(format(v), x, mBottom + 4 + labels, p);
        }
        Paint.Align yAlign = r.getYLabelsAlign();
        float yLabelX = yAlign == Paint.Align.RIGHT ? mLeft - 6 : yAlign == Paint.Align.LEFT ? mLeft + 6 : mLeft;
        for (double v = Math.ceil(mMinY / stepY) * stepY; v <= mMaxY + stepY / 1000; v += stepY) {
            float y = py(v);
            p.setColor(r.getAxesColor());
            if (r.isShowGrid()) canvas.drawLine(mLeft, y, mRight, y, grid);
            canvas.drawLine(mLeft - 4, y, mLeft, y, p);
            p.setColor(r.getYLabelsColor());
            p.setTextAlign(yAlign);
            canvas.drawText(format(v), yLabelX, y + labels / 3, p);
        }

        p.setColor(r.getAxesColor());
        p.setStrokeWidth(2);
        canvas.drawLine(mLeft, mBottom, mRight, mBottom, p);
        canvas.drawLine(mLeft, mTop, mLeft, mBottom, p);
        p.setColor(r.getLabelsColor());
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(axisTitle);
        if (xTitle) canvas.drawText(r.getXTitle(), (mLeft + mRight) / 2, mBottom + labels + 10 + axisTitle, p);
        if (yTitle) {
            canvas.save();
            canvas.rotate(-90, axisTitle, (mTop + mBottom) / 2);
            canvas.drawText(r.getYTitle(), axisTitle, (mTop + mBottom) / 2, p);
            canvas.restore();
        }

        // Series, clipped to the plot area; then the legend row.
        float point = r.getPointSize();
        float line = Math.max(2, getResources().getDisplayMetrics().density * 1.5f);
        canvas.save();
        canvas.clipRect(mLeft - point, mTop - point, mRight + point, mBottom + point);
        for (int s = 0; s < count; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer sr = seriesRenderer(s);
            Path path = new Path();
            p.setColor(sr.getColor());
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = px(series.getX(i)), y = py(series.getY(i));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                if (sr.getPointStyle() == PointStyle.CIRCLE) {
                    p.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, point, p);
                }
            }
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(line);
            canvas.drawPath(path, p);
        }
        canvas.restore();
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(legend);
        p.setTextAlign(Paint.Align.LEFT);
        float x = mLeft, y = h - m[2] - 5;
        for (int s = 0; s < count; s++) {
            String title = String.valueOf(mDataset.getSeriesAt(s).getTitle());
            p.setColor(seriesRenderer(s).getColor());
            canvas.drawLine(x, y - legend / 3, x + 30, y - legend / 3, p);
            p.setColor(r.getLabelsColor());
            canvas.drawText(title, x + 36, y, p);
            x += 56 + p.measureText(title);
        }
    }

    private float px(double x) {
        return (float) (mLeft + (x - mMinX) / (mMaxX - mMinX) * (mRight - mLeft));
    }

    private float py(double y) {
        return (float) (mBottom - (y - mMinY) / (mMaxY - mMinY) * (mBottom - mTop));
    }

    private XYSeriesRenderer seriesRenderer(int index) {
        int n = mRenderer.getSeriesRendererCount();
        // A series without a renderer of its own reuses renderer index % n, or a new default one
        // when there are none. The library's ChartFactory instead throws IllegalArgumentException
        // unless the dataset and the renderer have the same number of series.
        return n == 0 ? new XYSeriesRenderer() : mRenderer.getSeriesRendererAt(index % n);
    }

    /** The smallest of 1, 2, 2.5 and 5 times a power of ten that is at least raw. */
    private static double niceStep(double raw) {
        double unit = Math.pow(10, Math.floor(Math.log10(raw)));
        for (double f : new double[] {1, 2, 2.5, 5}) {
            if (f * unit >= raw * 0.999) return f * unit;
        }
        return 10 * unit;
    }

    private String format(double value) {
        return mFormat.format(Math.abs(value) < 1e-9 ? 0 : value);
    }
}

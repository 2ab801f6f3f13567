/*
 * Fetches a month of water and oil test records for one user, test site and date over Volley, and
 * shows them as two achartengine line charts with two average labels. onViewCreated reads the
 * arguments set by newInstantiate, finds the views, builds the datasets, renderers and chart views
 * once, attaches them and then fills the average labels. The records list, datasets, chart views
 * and averages are kept in fields. A fetch is made only when the argument date differs from mDate
 * or no records have arrived yet, and the kept charts are reattached when the view is recreated.
 * OkListener refills both datasets from the response and repaints them; onDestroyView detaches the
 * charts and hands the queue to cancleAllRequest.
 */
package com.zaldeno.skininstrument.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.percent.PercentLinearLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.util.dto.RecordsOfWoMonthDTO;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TestRecordsWoMonthFragment extends CommonCancelNetworkFragment {
    public static final String THEDATE = "date";
    private View mBaseView;
    private TextView txtvWoAvg;
    private TextView txtvWaterAvg;
    private TextView txtvOilAvg;
    private PercentLinearLayout pllWaterChar;
    private PercentLinearLayout pllOilChar;

    /**
     * Stores the user id, date and test site under the keys initData reads back. The user id and
     * test site keys are literals in both places, so a rename must change both methods.
     */
    public static TestRecordsWoMonthFragment newInstantiate(int userId, String date, String testSite) {
        TestRecordsWoMonthFragment fragment = new TestRecordsWoMonthFragment();
        Bundle budle = new Bundle();
        budle.putInt("myLoginUserid", userId);
        budle.putString(THEDATE, date);
        budle.putString("testSiteRecords", testSite);
        fragment.setArguments(budle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_tr_wo_daily, container, false);
        return mBaseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView must come first because initData adds the charts to the containers it looks up,
        // and initView writes to the text views it finds.
        findView();
        initData();
        initView();
    }

    @Override
    public void onDestroyView() {
        // A view can have only one parent, so the kept chart views are detached here. This lets
        // initData add them to the new containers when the view is created again.
        pllWaterChar.removeView(mChartWaterView);
        pllOilChar.removeView(mChartOilView);
        cancleAllRequest(mRequestQueue);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The fragment's queue and its threads go with the fragment.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void findView() {
        pllWaterChar = (PercentLinearLayout) mBaseView.findViewById(R.id.pll_daily_water_char);
        pllOilChar = (PercentLinearLayout) mBaseView.findViewById(R.id.pll_daily_oil_char);
        txtvWoAvg = (TextView) mBaseView.findViewById(R.id.txtv_tr_day_wo_average);
        txtvWaterAvg = (TextView) mBaseView.findViewById(R.id.txtv_tr_day_wo_average_w);
        txtvOilAvg = (TextView) mBaseView.findViewById(R.id.txtv_tr_day_wo_average_o);
    }

    private void initData() {
        Bundle bundle = getArguments();
        mUserId = bundle.getInt("myLoginUserid");
        mTestsite = bundle.getString("testSiteRecords");
        // && binds tighter than ||, so a fetch happens when a non-null argument date differs from
        // mDate or when no response has been stored yet. The first creation fetches because
        // mRecordsOfWoMonths starts null.
        String strDate = bundle.getString(THEDATE);
        // 如果没有数据或时间改变需要重新获取数据
        if (strDate != null && !strDate.equals(mDate) || mRecordsOfWoMonths == null) {
            mDate = strDate;
            getNetWorkData();
            System.out.println("获取网络数据");
        }
        // Built once per fragment instance. On the first creation the records are still null, so
        // addXYSeries gives each chart two empty series, and OkListener fills them when the
        // response arrives.
        if (mWaterDataset == null || mOilDataset == null) {
            mWaterDataset = new XYMultipleSeriesDataset();
            mWaterRenderer = new XYMultipleSeriesRenderer();
            mOilDataset = new XYMultipleSeriesDataset();
            mOilRenderer = new XYMultipleSeriesRenderer();
            // initRender configures the renderers created just above, so it must run after them.
            initRender();
            addXYSeries(mWaterDataset, 0, new String[] {"水分增长", "水分平均"},
                    mRecordsOfWoMonths, 0);
            mChartWaterView = ChartFactory.getLineChartView(getActivity(),
                    mWaterDataset, mWaterRenderer);
            addXYSeries(mOilDataset, 1, new String[] {"油分增长", "油分平均"},
                    mRecordsOfWoMonths, 0);
            mChartOilView = ChartFactory.getLineChartView(getActivity(),
                    mOilDataset, mOilRenderer);
        }
        // Attaches either the freshly built or the kept chart views, mirroring the detach in
        // onDestroyView.
        if (mChartWaterView != null && mChartOilView != null) {
            pllWaterChar.addView(mChartWaterView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            pllOilChar.addView(mChartOilView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void initView() {
        txtvWoAvg.setText("本月平均值");
        // The averages come from fields, so a recreated view shows the last fetched values before
        // any new response arrives.
        setAvgView();
    }

    private void getNetWorkData() {
        // The queue is created on the first fetch and reused after that. On later fetches it is
        // first passed to the inherited cancleAllRequest, and then the month request for the
        // current mDate is issued.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getActivity());
        else
            cancleAllRequest(mRequestQueue);
        HttpUtils.recordsWo(mRequestQueue, mUserId, mTestsite, mDate, "Month", new OkListener(),
                new ErroListener());
    }

    /**
     * 获取成功回调
     */
    private class OkListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // The parsed list is what waterOrOilAvg, setAvgView and addXYSeries all read, so it is
            // stored before any of them runs.
            mRecordsOfWoMonths = HelperMethod.getWoMonthRecordsList(response,
                    RecordsOfWoMonthDTO.class);
            System.out.println("OkListener------------"
                    + mRecordsOfWoMonths);
            mAvgWater = waterOrOilAvg(0);
            mAvgOil = waterOrOilAvg(1);
            setAvgView();
            // The datasets exist only after initData has built them. Their series are then
            // replaced in place, and repaint redraws the existing chart views without creating new
            // ones.
            if (mWaterDataset != null && mOilDataset != null) {
                addXYSeries(mWaterDataset, 0, new String[] {"水分增长", "水分平均"},
                        mRecordsOfWoMonths, 0);
                mChartWaterView.repaint();
                addXYSeries(mOilDataset, 1, new String[] {"油分增长", "油分平均"},
                        mRecordsOfWoMonths, 0);
                mChartOilView.repaint();
            }
        }
    }

    /**
     * 获取错误回调
     */
    private class ErroListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // An error only logs and shows a toast; the stored records, averages and charts keep
            // their previous contents.
            Log.e("ErroListener", error.toString());
            System.out.println("ErroListener---------------"
                    + error.networkResponse);
            Utils.showShortToast(getActivity(), "网络不给力");
        }
    }

    private void initRender() {
        // 创建水分部分设置對象
        // 为水分增长设置颜色
        int[] colors = new int[] {Color.BLUE, 0xFFFD77AF};
        PointStyle[] styles = new PointStyle[] {PointStyle.CIRCLE,
                PointStyle.CIRCLE};
        setRenderer(mWaterRenderer, colors, styles);
        // X spans days 0 to 35 and Y spans 0 to 100 percent. The pan and zoom limits below use the
        // same bounds, so the user cannot move the chart outside that window.
        setChartSettings(mWaterRenderer, "水分月增长折线", "单位(日)", "单位(%)", 0, 35, 0, 100,
                Color.BLACK, Color.BLACK);
        mWaterRenderer.setApplyBackgroundColor(true);
        mWaterRenderer.setMarginsColor(Color.parseColor("#ffffff"));
        mWaterRenderer.setBackgroundColor(Color.parseColor("#ffffff"));
        mWaterRenderer.setXLabels(8);// 显示八个label，但是，有多少人可以显示出来，要看标识的大小，具体的原因不懂！
        mWaterRenderer.setYLabels(5);
        mWaterRenderer.setShowGrid(true);
        mWaterRenderer.setXLabelsAlign(Paint.Align.RIGHT);
        mWaterRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mWaterRenderer.setZoomButtonsVisible(false);
        mWaterRenderer.setPanLimits(new double[] {0, 35, 0, 100});
        mWaterRenderer.setZoomLimits(new double[] {0, 35, 0, 100});

        // 创建油分部分设置对象
        // 为油分增长设置颜色
        colors = new int[] {Color.BLUE, 0xFFFD77AF};
        styles = new PointStyle[] {PointStyle.CIRCLE, PointStyle.CIRCLE};
        // Same setup as the water chart, except that the oil chart asks for seven X labels.
        setRenderer(mOilRenderer, colors, styles);
        setChartSettings(mOilRenderer, "油分月增长折线", "单位(日)", "单位(%)", 0, 35, 0, 100,
                Color.BLACK, Color.BLACK);
        mOilRenderer.setApplyBackgroundColor(true);// 背景被改变
        mOilRenderer.setMarginsColor(Color.parseColor("#ffffff"));// 主要是console部分的外部分颜色
        mOilRenderer.setBackgroundColor(Color.parseColor("#ffffff"));// 整个console的背景颜色
        mOilRenderer.setXLabels(7);// 显示七个label，但是，有多少人可以显示出来，要看标识的大小，具体的原因不懂！
        mOilRenderer.setYLabels(5);
        mOilRenderer.setShowGrid(true);
        mOilRenderer.setXLabelsAlign(Paint.Align.RIGHT);
        mOilRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mOilRenderer.setZoomButtonsVisible(false);// 设置是否显示放大缩小按钮
        mOilRenderer.setPanLimits(new double[] {0, 35, 0, 100});
        mOilRenderer.setZoomLimits(new double[] {0, 35, 0, 100});
    }

    private void setAvgView() {
        // -1 is both the initial field value and the empty-list result of waterOrOilAvg. Both
        // values must be valid, otherwise both labels show the no-records text.
        if (mAvgWater != -1 && mAvgOil != -1) {
            txtvWaterAvg.setText("水分平均值:" + mAvgWater + "%");
            txtvOilAvg.setText("油分平均值:" + mAvgOil + "%");
        } else {
            txtvWaterAvg.setText("无测试记录");
            txtvOilAvg.setText("无测试记录");
        }
    }

    /**
     * Returns -1 when there are no records yet or none in the list, which setAvgView shows as
     * "no test records".
     * Integer division truncates, so 45, 50 and 52 give 147/3 = 49.
     */
    private int waterOrOilAvg(int type) {
        if (mRecordsOfWoMonths != null && !mRecordsOfWoMonths.isEmpty()) {
            int subWo = 0;// 总水分或油分
            for (int i = 0; i < mRecordsOfWoMonths.size(); i++) {
                // Type 0 sums water and any other value sums oil, the same convention addXYSeries
                // uses.
                if (type == 0) {
                    subWo += mRecordsOfWoMonths.get(i).getMonthWater();
                } else {
                    subWo += mRecordsOfWoMonths.get(i).getMonthOil();
                }
            }
            return subWo / mRecordsOfWoMonths.size();
        }
        return -1;
    }

    private int mUserId;
    /**
     * Date of the most recent request. initData compares the argument date against it to decide
     * whether to fetch again.
     */
    private String mDate;
    private String mTestsite;
    private RequestQueue mRequestQueue;
    private GraphicalView mChartWaterView;
    private XYMultipleSeriesDataset mWaterDataset;
    private XYMultipleSeriesRenderer mWaterRenderer;

    private GraphicalView mChartOilView;
    private XYMultipleSeriesDataset mOilDataset;
    private XYMultipleSeriesRenderer mOilRenderer;
    // 所有记录
    private List<RecordsOfWoMonthDTO> mRecordsOfWoMonths;

    private int i;

    // 平均水分
    private int mAvgWater = -1;
    // 平均油分
    private int mAvgOil = -1;

    /**
     * 添加数据
     */
    public void addXYSeries(XYMultipleSeriesDataset dataset, int type,
                            String[] title, List<RecordsOfWoMonthDTO> recordsOfWos, int scale) {
        // Clearing lets the repeated calls from OkListener replace the two series instead of
        // stacking more onto the dataset.
        if (dataset.getSeriesCount() > 0) {
            dataset.clear();
        }
        // scale is handed to XYSeries as its scale index; every call here passes 0.
        XYSeries series = new XYSeries(title[0], scale);
        XYSeries series2 = new XYSeries(title[1], scale);
        int avgWo;// 水分或油分平均值
        int subWo = 0;// 总水分或油分

        if (recordsOfWos != null && !recordsOfWos.isEmpty()) {
            for (int i = 0; i < recordsOfWos.size(); i++) {
                RecordsOfWoMonthDTO record = recordsOfWos.get(i);
                String strTime = record.getTesttime();
                // testtime must parse as a whole number, which becomes the x value (the day).
                // Anything else makes Integer.parseInt throw NumberFormatException.
                int day = Integer.parseInt(strTime);
                int wo;
                if (type == 0) {
                    wo = record.getMonthWater();
                } else {
                    wo = record.getMonthOil();
                }
                subWo += wo;
                series.add(day, wo);
            }
            // Integer division: water 40 on day 3 and 45 on day 10 give 85/2 = 42, so the second
            // loop adds the flat points (3, 42) and (10, 42).
            avgWo = subWo / recordsOfWos.size();
            for (int i = 0; i < recordsOfWos.size(); i++) {
                RecordsOfWoMonthDTO record = recordsOfWos.get(i);
                String strTime = record.getTesttime();
                int day = Integer.parseInt(strTime);
                series2.add(day, avgWo);
            }
        }
        // Both series are added even when empty, so each dataset always holds two series to match
        // the two series renderers from setRenderer.
        dataset.addSeries(series);
        dataset.addSeries(series2);
    }

    /**
     * Refetches for a new date with the stored user id and test site. The charts and labels update
     * when OkListener receives the response.
     */
    public void getNewNetWork(String Date) {
        mDate = Date;
        getNetWorkData();
    }

    protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors,
                               PointStyle[] styles) {
        // initRender calls setChartSettings after this method, so the label, axis title and chart
        // title sizes here are replaced by 18, 20 and 40. Only the legend size and point size set
        // here remain in effect.
        renderer.setAxisTitleTextSize(16);// 坐标轴名称的文字大小
        renderer.setChartTitleTextSize(20);// 整个console的文字大小，这里是标题的大小
        renderer.setLabelsTextSize(15);// 设置坐标轴刻度的文字大小
        renderer.setLegendTextSize(15);// 文字的旁边的细节文字的大小
        renderer.setPointSize(5f);// 设置折线的点的大小
        renderer.setMargins(new int[] {50, 60, 15, 20});// 该方法设置console的各个部分的外边距，顺序依次为上、左、下、右
        // One XYSeriesRenderer is added per color, so styles needs at least as many entries as
        // colors.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            r.setFillPoints(true);
            renderer.addSeriesRenderer(r);
        }
    }

    protected void setChartSettings(XYMultipleSeriesRenderer renderer,
                                    String title, String xTitle, String yTitle, double xMin,
                                    double xMax, double yMin, double yMax, int axesColor,
                                    int labelsColor) {
        renderer.setChartTitle(title);// 设置图表的标题
        renderer.setXTitle(xTitle);// 设置X轴的标题
        renderer.setYTitle(yTitle);// 设置y翟的标题
        renderer.setXAxisMin(xMin);// 设置x轴的可显示范围
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);// 设置y轴的可显示范围
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);// 设置x轴和y轴的颜色
        renderer.setLabelsColor(labelsColor);// 设置坐标轴刻度的颜色
        renderer.setXLabelsColor(labelsColor);// X轴刻度的颜色
        // Y label color index 0 is the first scale, the one addXYSeries uses when it passes scale
        // 0.
        renderer.setYLabelsColor(0, labelsColor);// 设置y轴刻度的颜色
        renderer.setLabelsTextSize(18);// 设置坐标轴刻度的文字大小
        renderer.setAxisTitleTextSize(20);// 坐标轴名称的文字大小
        renderer.setChartTitleTextSize(40);// 整个console的文字大小，这里是标题的大小
        renderer.setFitLegend(true);// console中的子图的说明文字项（类似于直方图中的“注”）
    }
}

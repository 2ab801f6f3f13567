/*
 * Shows one week of a user's skin water and oil test records as two line charts plus average-value
 * text. The arguments bundle carries the user id, date and test site; onViewCreated finds the
 * views, initData requests the week's records through Volley and builds the chart datasets,
 * renderers and views once per instance, and initView writes the averages. OkListener then parses
 * the reply, stores the list and integer averages in shared fields, rewrites the text and refills
 * both datasets before repainting. onDestroyView detaches the charts and cancels requests, and
 * onDestroy stops the queue.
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
import com.zaldeno.skininstrument.util.dto.RecordsOfWoWeekDTO;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 底纹仪，预览周测记录Fragment
 *
 */
public class TestRecordsWoWeekFragment extends CommonCancelNetworkFragment {
	/**
	 * 水分周增长图
	 */
	private GraphicalView mChartWaterView;
	/**
	 * 油分周增长图
	 */
	private GraphicalView mChartOilView;
	/**
	 * 水分布局
	 */
	private PercentLinearLayout pllWaterChar;
	/**
	 * 油分布局
	 */
	private PercentLinearLayout pllOilChar;
	/**
	 * 水分平均值
	 */
	private TextView txtvWaterAvg;
	/**
	 * 油分平均值
	 */
	private TextView txtvOilAvg;
	/**
	 * 本周平均值
	 */
	private TextView txtvWoAvg;

	/**
	 * Stores the user id, date and test site under the keys initData reads back, so any key
	 * changed here must change there too.
	 */
	public static TestRecordsWoWeekFragment newInstantiate(int useridInt,
			String dateS, String testsiteS) {
		TestRecordsWoWeekFragment trWeek = new TestRecordsWoWeekFragment();
		Bundle budle = new Bundle();
		budle.putInt("myLoginUserid", useridInt);
		budle.putString(THEDATE, dateS);
		budle.putString("testSiteRecords", testsiteS);
		trWeek.setArguments(budle);
		return trWeek;
	}

	/**
	 * 日期
	 */
	public static final String THEDATE = "date";
	/**
	 * Date of the last request; initData compares the argument date with it to decide whether a
	 * recreated view needs a new request.
	 */
	private String mDate;
	private int mUserId;
	private String mTestsite;
	/**
	 * 水分平均值
	 */
	private int mAvgWater = -1;
	/**
	 * 油分平均值
	 */
	private int mAvgOil = -1;

	/**
	 * 网络请求集合
	 */
	private List<RecordsOfWoWeekDTO> mRecordsOfWoWeeks;
	/**
	 * volley请求队列
	 */
	private RequestQueue mRequestQueue;

	private View mBaseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findView looks up its ids in this inflated view, so it must run after this method has
		// returned it.
		mBaseView = inflater.inflate(R.layout.fragment_tr_wo_daily, container,
				false);
		return mBaseView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findView must come first because initData adds the charts into the layouts it finds, and
		// initView writes into its text views.
		findView();
		initData();
		initView();
	}

	@Override
	public void onDestroyView() {
		// The chart views live in fields and outlive the view, so they are detached here;
		// otherwise the next initData would add a view that still has a parent, which Android
		// rejects with an IllegalStateException.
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

	/**
	 * 查找控件
	 */
	private void findView() {
		pllWaterChar = (PercentLinearLayout) mBaseView
				.findViewById(R.id.pll_daily_water_char);
		pllOilChar = (PercentLinearLayout) mBaseView
				.findViewById(R.id.pll_daily_oil_char);
		txtvWoAvg = (TextView) mBaseView
				.findViewById(R.id.txtv_tr_day_wo_average);
		txtvWaterAvg = (TextView) mBaseView
				.findViewById(R.id.txtv_tr_day_wo_average_w);
		txtvOilAvg = (TextView) mBaseView
				.findViewById(R.id.txtv_tr_day_wo_average_o);
	}

	/**
	 * 数据加载
	 */
	private void initData() {
		Bundle bundle = getArguments();
		mUserId = bundle.getInt("myLoginUserid");
		mTestsite = bundle.getString("testSiteRecords");
		String strDate = bundle.getString(THEDATE);

		// 日期与之前的不同，重新计算数据
		if ((strDate != null && !strDate.equals(mDate)) || mRecordsOfWoWeeks == null) {
			mDate = strDate;
			getNetWorkData();
			System.out.println("获取网络数据");
		}

		// 两个曲线图初始化
		if (mWaterDataset == null || mOilDataset == null) {
			mWaterDataset = new XYMultipleSeriesDataset();
			mWaterRenderer = new XYMultipleSeriesRenderer();
			mOilDataset = new XYMultipleSeriesDataset();
			mOilRenderer = new XYMultipleSeriesRenderer();
			initRender();
			// On a fresh instance the list is still null because the Volley reply arrives later,
			// so both series start empty and OkListener fills them.
			addXYSeries(mWaterDataset, 0, new String[] { "水分增长", "水分平均" },
					mRecordsOfWoWeeks, 0);
			mChartWaterView = ChartFactory.getLineChartView(getActivity(),
					mWaterDataset, mWaterRenderer);
			addXYSeries(mOilDataset, 1, new String[] { "油分增长", "油分平均" },
					mRecordsOfWoWeeks, 0);
			mChartOilView = ChartFactory.getLineChartView(getActivity(),
					mOilDataset, mOilRenderer);
		}

		if (mChartWaterView != null && mChartOilView != null) {
			pllWaterChar.addView(mChartWaterView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			pllOilChar.addView(mChartOilView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private void initView() {
		txtvWoAvg.setText("本周平均值");
		setAvgView();
	}

	/**
	 * 获取网络，本周记录
	 */
	private void getNetWorkData() {
		// The queue is created lazily and reused; when it already exists, pending requests go to
		// cancleAllRequest before the new one is queued.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		} else {
			cancleAllRequest(mRequestQueue);
		}

		// Asks for the "Week" period of records; the reply goes to OkListener and a failure to
		// ErroListener.
		HttpUtils.recordsWo(mRequestQueue, mUserId, mTestsite, mDate,
				"Week", new OkListener(), new ErroListener());
	}

	private XYMultipleSeriesDataset mWaterDataset; // 水分
	private XYMultipleSeriesDataset mOilDataset;
	// 渲染
	private XYMultipleSeriesRenderer mWaterRenderer;
	private XYMultipleSeriesRenderer mOilRenderer;

	private int i;

	/**
	 * 设置图标
	 */
	private void initRender() {
		// Index 0 styles the growth series and index 1 the average series, matching the order in
		// which addXYSeries adds them.
		int[] colors = new int[] { Color.BLUE, 0xFFFD77AF };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.CIRCLE };

		setRenderer(mWaterRenderer, colors, styles);
		// The x axis spans 0 to 7 days and the y axis 0 to 100 percent; the text sizes set here
		// replace those from setRenderer because this call comes second.
		setChartSettings(mWaterRenderer, "水分周增长折线", "单位(日)", "单位(%)", 0, 7,
				0, 100, Color.BLACK, Color.BLACK);

		mWaterRenderer.setApplyBackgroundColor(true);
		mWaterRenderer.setMarginsColor(Color
				.parseColor("#ffffff"));
		mWaterRenderer.setBackgroundColor(Color
				.parseColor("#ffffff"));
		mWaterRenderer.setXLabels(7);
		mWaterRenderer.setYLabels(5);

		mWaterRenderer.setShowGrid(true);
		mWaterRenderer.setXLabelsAlign(Paint.Align.RIGHT);
		mWaterRenderer.setYLabelsAlign(Paint.Align.RIGHT);

		// 隐藏放大缩小按钮
		mWaterRenderer.setZoomButtonsVisible(false);
		// 设置范围
		mWaterRenderer.setPanLimits(new double[] { 0, 7, 0, 100 });
		// Pan and zoom stay inside the same 0 to 7 by 0 to 100 window as the axes.
		mWaterRenderer.setZoomLimits(new double[] { 0, 7, 0, 100 });

		setRenderer(mOilRenderer, new int[] { Color.BLUE, 0xFFFD77AF },
				new PointStyle[] { PointStyle.CIRCLE, PointStyle.CIRCLE });
		setChartSettings(mOilRenderer, "油分周增长折线", "单位(日)", "单位(%)", 0, 7, 0,
				100, Color.BLACK, Color.BLACK);

		mOilRenderer.setApplyBackgroundColor(true);
		mOilRenderer.setMarginsColor(Color.parseColor("#ffffff"));
		mOilRenderer
				.setBackgroundColor(Color.parseColor("#ffffff"));
		mOilRenderer.setXLabels(7);
		mOilRenderer.setYLabels(5);

		mOilRenderer.setShowGrid(true);
		mOilRenderer.setXLabelsAlign(Paint.Align.RIGHT);
		mOilRenderer.setYLabelsAlign(Paint.Align.RIGHT);

		// 隐藏放大缩小按钮
		mOilRenderer.setZoomButtonsVisible(false);
		// 设置范围
		mOilRenderer.setPanLimits(new double[] { 0, 7, 0, 100 });
		mOilRenderer.setZoomLimits(new double[] { 0, 7, 0, 100 });
	}

	/**
	 * 设置显示平均值文字
	 */
	private void setAvgView() {
		// Both averages must be present; if either is -1, both lines show the no-record text.
		if (mAvgWater != -1 && mAvgOil != -1) {
			txtvWaterAvg.setText("水分平均值:" + mAvgWater + "%");
			txtvOilAvg.setText("油分平均值:" + mAvgOil + "%");			
		} else {
			txtvWaterAvg.setText("无测试记录");
			txtvOilAvg.setText("无测试记录");
		}
	}

	/**
	 * 求出一周的平均值
	 * 
	 * @param type
	 *            1油分，0水分
	 * @return 平均值，无记录时为-1
	 */
	private int waterOrOilAvg(int type) {
		if (mRecordsOfWoWeeks != null && !mRecordsOfWoWeeks.isEmpty()) {
			int subWo = 0;
			for (int i = 0; i < mRecordsOfWoWeeks.size(); i++) {
				if (type == 0)
					subWo += mRecordsOfWoWeeks.get(i).getWeekWater();
				else
					subWo += mRecordsOfWoWeeks.get(i).getWeekOil();
			}
			// Integer division truncates, so water values 40, 45 and 46 give 131 / 3 = 43.
			return subWo / mRecordsOfWoWeeks.size();
		} else {
			return -1;
		}

	}

	/**
	 * 重新获取网络数据
	 * 
	 * @param Date
	 *            日期
	 */
	public void getNewNetWork(String Date) {
		// Lets the host change the date; the old charts and averages stay shown until the new
		// reply arrives.
		mDate = Date;
		getNetWorkData();
	}

	/**
	 * Adds one series renderer per colour, so styles must be at least as long as colors, and the
	 * count should match the two series per dataset.
	 */
	protected void setRenderer(XYMultipleSeriesRenderer renderer,
			int[] colors, PointStyle[] styles) {
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		// 设置所有边界空隙
		renderer.setMargins(new int[] { 50, 60, 15, 20 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			r.setFillPoints(true);
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * Builds a growth series from each record's testtime parsed as the x value and a flat series
	 * at the integer average over the same x values. With times 1, 3 and 5 and water 40, 50 and
	 * 61, the average is 151 / 3 = 50, giving the points (1,50), (3,50) and (5,50).
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataset,
			int typeWaterOrOil, String[] title,
			List<RecordsOfWoWeekDTO> recordsOfWos, int scale) {
		// Clearing first makes repeated calls replace both series instead of stacking new ones
		// beside the old.
		if (dataset.getSeriesCount() > 0) {
			dataset.clear();
		}
		// 设置标题
		XYSeries series = new XYSeries(title[0], scale);
		XYSeries series2 = new XYSeries(title[1], scale);

		if (recordsOfWos != null && !recordsOfWos.isEmpty()) {
			int subWo = 0;
			for (int i = 0; i < recordsOfWos.size(); i++) {
				RecordsOfWoWeekDTO record = recordsOfWos.get(i);
				// 获取时间
				String strTime = record.getTesttime();
				// A testtime that is not a whole number makes parseInt throw a
				// NumberFormatException.
				int x = Integer.parseInt(strTime);
				int y;
				if (typeWaterOrOil == 0)
					y = record.getWeekWater();
				else
					y = record.getWeekOil();

				subWo += y;

				series.add(x, y);
			}

			int avgWo = subWo / recordsOfWos.size();
			for (int i = 0; i < recordsOfWos.size(); i++) {
				RecordsOfWoWeekDTO record = recordsOfWos.get(i);
				// 获取时间
				String strTime = record.getTesttime();
				int x = Integer.parseInt(strTime);
				series2.add(x, avgWo);
			}
		}

		// Both series are added even when empty, so each keeps its position and its renderer.
		dataset.addSeries(series);
		dataset.addSeries(series2);
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setXLabelsColor(labelsColor);
		// Only the first y axis, index 0, gets the label colour.
		renderer.setYLabelsColor(0, labelsColor);
		renderer.setLabelsTextSize(18);
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(40);
		renderer.setFitLegend(true);
	}

	private class ErroListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only logs the error and shows a toast; the records, averages and charts keep their
			// earlier values.
			Log.e("ErroListener", error.toString());
			System.out.println("ErroListener---------------"
					+ error.networkResponse);
			Utils.showShortToast(getActivity(), "网络不给力");
		}

	}

	private class OkListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// If the parse yields null or an empty list, both averages become -1, the text shows
			// no records and both series are cleared.
			mRecordsOfWoWeeks = HelperMethod.getWoWeekRecordsList(response,
					RecordsOfWoWeekDTO.class);
			System.out.println("OkListener------------"
					+ String.valueOf(mRecordsOfWoWeeks));

			mAvgWater = waterOrOilAvg(0);
			mAvgOil = waterOrOilAvg(1);
			setAvgView();

			// Refilling a dataset does not redraw its chart, so each chart view is repainted after
			// its data is replaced.
			if (mWaterDataset != null && mOilDataset != null) {
				addXYSeries(mWaterDataset, 0, new String[] { "水分增长", "水分平均" },
						mRecordsOfWoWeeks, 0);
				mChartWaterView.repaint();
				addXYSeries(mOilDataset, 1, new String[] { "油分增长", "油分平均" },
						mRecordsOfWoWeeks, 0);
				mChartOilView.repaint();
			}
		}

	}

}

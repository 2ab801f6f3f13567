/*
 * Shows one day's water and oil readings for a user and test site as two line charts, each with a
 * per-record line and a flat average line, plus average text below. newInstantiate packs the user
 * id, date and site into the arguments. onViewCreated then runs findView, initData and initView in
 * that order: initData may start an asynchronous Volley request, and it builds the datasets,
 * renderers and chart views once and attaches them. OkListener parses the response, recomputes
 * both averages, refills the datasets through addXYSeries and repaints. onDestroyView detaches the
 * charts and cancels requests, and onDestroy stops the queue.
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
import com.zaldeno.skininstrument.util.dto.RecordsOfWoDailyDTO;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 水分油分日增长图
 */
public class TestRecordsWoDailyFragment extends CommonCancelNetworkFragment{

    /**
     * Argument key for the day to show; newInstantiate writes it and initData reads it back.
     */
    public static final String THEDATE="date";

    private View mBaseView;
    private PercentLinearLayout pllWaterChar;
    private PercentLinearLayout pllOilChar;

    private TextView txtvWoAvg;
    private TextView txtvWaterAvg;
    private TextView txtvOilAvg;

    private XYMultipleSeriesDataset mWaterDataset; //集合类，必须用addSeries()添加要显示的数据信息
    private XYMultipleSeriesRenderer mWaterRenderer; //渲染器，设置显示样式
    private GraphicalView mChartWaterView; //可以动态的更新XYMultipleSeriesDataset  画出来

    private XYMultipleSeriesDataset mOilDataset; //集合类，必须用addSeries()添加要显示的数据信息
    private XYMultipleSeriesRenderer mOilRenderer; //渲染器，设置显示样式
    private GraphicalView mChartOilView; //可以动态的更新XYMultipleSeriesDataset  画出来

    private RequestQueue mRequestQueue;
    private int mUserId;
    private String mTestsite;
    private String mDate;
    /**
     * Stays null until the first successful response, and initData treats null as a reason to
     * fetch.
     */
    private List<RecordsOfWoDailyDTO> mRecordsOfWoDailys;
    private int i;

    /**
     * -1 marks an average that is not known yet; setAvgView shows the no-record text while either
     * average is -1.
     */
    private int mAvgWater=-1;
    private int mAvgOil=-1;


    /**
     * The three argument keys here must match the ones initData reads, or it gets 0 and nulls.
     */
    public static TestRecordsWoDailyFragment newInstantiate(int userId, String date, String testSite){
        TestRecordsWoDailyFragment fragment=new TestRecordsWoDailyFragment();
        Bundle budle=new Bundle();
        budle.putInt("myLoginUserid", userId);
        budle.putString(THEDATE,date);
        budle.putString("testSiteRecords",testSite);
        fragment.setArguments(budle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView=inflater.inflate(R.layout.fragment_tr_wo_daily, container, false);
        return mBaseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView must run first because initData adds the charts to the layouts found here, and
        // initView writes to the text views found here.
        findView();
        initData();
        initView();

    }

    @Override
    public void onDestroyView() {
        // The chart views are kept in fields across view recreation, so they are detached here;
        // Android refuses to add a view that still has a parent when initData runs for the next
        // view.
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

    private void findView(){
        pllWaterChar =(PercentLinearLayout) mBaseView.findViewById(R.id.pll_daily_water_char);
        pllOilChar =(PercentLinearLayout) mBaseView.findViewById(R.id.pll_daily_oil_char);

        txtvWoAvg=(TextView)mBaseView.findViewById(R.id.txtv_tr_day_wo_average);
        txtvWaterAvg=(TextView) mBaseView.findViewById(R.id.txtv_tr_day_wo_average_w);
        txtvOilAvg=(TextView)mBaseView.findViewById(R.id.txtv_tr_day_wo_average_o);
    }

    private void initData(){
        Bundle bundle=getArguments();
        mUserId=bundle.getInt("myLoginUserid");
        mTestsite=bundle.getString("testSiteRecords");
        String strDate=bundle.getString(THEDATE);
        // Fetches when the argument date differs from the held date or no records exist yet; on
        // the first view mDate is null, so any non-null date fetches.
        if((strDate!=null&&!strDate.equals(this.mDate))||this.mRecordsOfWoDailys==null){
            this.mDate=strDate;
            getNetWorkData();
            System.out.println("获取网络数据");
        }

        // The datasets are fields that outlive the view, so the charts are built once; on later
        // view creation the existing chart views are only reattached below.
        if (mWaterDataset == null||mOilDataset==null) {
            mWaterDataset = new XYMultipleSeriesDataset();
            mWaterRenderer = new XYMultipleSeriesRenderer();
            mOilDataset = new XYMultipleSeriesDataset();
            mOilRenderer = new XYMultipleSeriesRenderer();
            initRender();
            // On the first build the records are usually still null because the request is
            // asynchronous, so both charts start with empty series until OkListener refills them;
            // 0 selects water and 1 selects oil.
            addXYSeries(mWaterDataset, 0 ,new String[]{"水分增长", "水分平均"}, mRecordsOfWoDailys,0);
            mChartWaterView = ChartFactory.getLineChartView(getActivity(),mWaterDataset,mWaterRenderer);

            addXYSeries(mOilDataset,1,new String[]{"油分增长", "油分平均"}, mRecordsOfWoDailys,0);
            mChartOilView=ChartFactory.getLineChartView(getActivity(),mOilDataset,mOilRenderer);
        }
        // Runs on every view creation so the kept chart views join the freshly inflated layouts.
        if(mChartWaterView!=null&&mChartOilView!=null){
            pllWaterChar.addView(mChartWaterView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pllOilChar.addView(mChartOilView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }


    }

    private void initView(){
        txtvWoAvg.setText("本日平均值");
        setAvgView();
    }


    private void getNetWorkData(){
        // The queue is created lazily; a later fetch first cancels pending requests so a slower
        // reply for an earlier date is not delivered over the new one.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }else {
            cancleAllRequest(mRequestQueue);
        }

        HttpUtils.recordsWo(mRequestQueue,mUserId,mTestsite,mDate,"Daily",new OkListener(),new ErroListener());
    }
    private void initRender() {
        // One colour and point style per series: index 0 styles the per-record line and index 1
        // the average line, matching the order addXYSeries adds them.
        int[] colors=new int[]{Color.BLUE,0xFFFD77AF};
        PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.CIRCLE};
        setRenderer(mWaterRenderer,colors,styles);

        // The x axis spans 0 to 24 hours and the y axis 0 to 100 percent; the pan and zoom limits
        // below keep the user inside that same window.
        setChartSettings(mWaterRenderer,"水分日增长折线","单位(小时)","单位(%)",0,24,0,100,Color.BLACK, Color.BLACK);
        mWaterRenderer.setApplyBackgroundColor(true); //设置是否显示背景色
        mWaterRenderer.setMarginsColor(Color.parseColor("#ffffff"));
        mWaterRenderer.setBackgroundColor(Color.parseColor("#ffffff")); //设置背景色
        mWaterRenderer.setXLabels(12); //设置x坐标显示的个数
        mWaterRenderer.setYLabels(5); //设置y轴显示的个数
        mWaterRenderer.setShowGrid(true); //设置是否显示网格
        mWaterRenderer.setXLabelsAlign(Paint.Align.RIGHT);//水平方向设置刻度线与坐标文字的位置关系。
        mWaterRenderer.setYLabelsAlign(Paint.Align.RIGHT);//垂直方向设置刻度线与坐标文字的位置关系。
        mWaterRenderer.setZoomButtonsVisible(false); //设置是否显示缩放按钮
        mWaterRenderer.setPanLimits(new double[]{0, 24, 0, 100}); //设置拖动时X轴Y轴的最大值和最小值 参数为double[] limit = new double[] { xMin, xMax, yMin, yMax }
        mWaterRenderer.setZoomLimits(new double[]{0, 24, 0, 100}); //设置放大缩小时X轴Y轴的最大值和最小值 参数同上


        // The oil chart repeats the water chart's settings with only the title changed.
        int[] colorsOil=new int[]{Color.BLUE,0xFFFD77AF};
        PointStyle[] stylesOil = new PointStyle[] { PointStyle.CIRCLE, PointStyle.CIRCLE };
        setRenderer(mOilRenderer,colorsOil,stylesOil);

        setChartSettings(mOilRenderer,"油分日增长折线","单位(小时)","单位(%)",0,24,0,100,Color.BLACK, Color.BLACK);
        mOilRenderer.setApplyBackgroundColor(true); //设置是否显示背景色
        mOilRenderer.setMarginsColor(Color.parseColor("#ffffff"));
        mOilRenderer.setBackgroundColor(Color.parseColor("#ffffff")); //设置背景色
        mOilRenderer.setXLabels(12); //设置x坐标显示的个数
        mOilRenderer.setYLabels(5); //设置y轴显示的个数
        mOilRenderer.setShowGrid(true); //设置是否显示网格
        mOilRenderer.setXLabelsAlign(Paint.Align.RIGHT);//水平方向设置刻度线与坐标文字的位置关系。
        mOilRenderer.setYLabelsAlign(Paint.Align.RIGHT);//垂直方向设置刻度线与坐标文字的位置关系。
        mOilRenderer.setZoomButtonsVisible(false); //设置是否显示缩放按钮
        mOilRenderer.setPanLimits(new double[]{0, 24, 0, 100}); //设置拖动时X轴Y轴的最大值和最小值 参数为double[] limit = new double[] { xMin, xMax, yMin, yMax }
        mOilRenderer.setZoomLimits(new double[]{0, 24, 0, 100}); //设置放大缩小时X轴Y轴的最大值和最小值 参数同上

    }

    /**
     * Volley delivers this on the main thread, so the views can be updated directly.
     */
    private class OkListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // Replaces the whole record list, so averages and charts always reflect only the
            // latest response.
            mRecordsOfWoDailys=HelperMethod.getWoDailyRecordsList(response,RecordsOfWoDailyDTO.class);
            mAvgWater=waterOrOilAvg(0);
            mAvgOil=waterOrOilAvg(1);
            setAvgView();

            System.out.println("OkListener------------"+String.valueOf(mRecordsOfWoDailys));

            // Skipped when the charts have not been built; initData will then plot the stored
            // records when it builds them.
            if(mWaterDataset!=null&&mOilDataset!=null){

                addXYSeries(mWaterDataset,0,new String[]{"水分增长","水分平均"},mRecordsOfWoDailys,0);
                mChartWaterView.repaint();

                addXYSeries(mOilDataset,1,new String[]{"油分增长","油分平均"},mRecordsOfWoDailys,0);
                mChartOilView.repaint();
            }

        }
    }

    /**
     * Logs and shows a toast only; records, averages and charts from any earlier response stay on
     * screen.
     */
    private class ErroListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("ErroListener", error.toString());
            System.out.println("ErroListener---------------"+error.networkResponse);
            Utils.showShortToast(getActivity(), "网络不给力");
        }
    }

    private void setAvgView(){
        // If either average is missing, both lines show the no-record text, even when one value is
        // known.
        if (mAvgWater==-1||mAvgOil==-1){
            txtvWaterAvg.setText("无测试记录");
            txtvOilAvg.setText("无测试记录");
        }else {
            txtvWaterAvg.setText("水分平均值:"+mAvgWater+"%");
            txtvOilAvg.setText("油分平均值:"+mAvgOil+"%");

        }
    }

    /**
     * wo 0 averages water, any other value averages oil. Integer division truncates, e.g. 30 and
     * 45 give 75 / 2 = 37. Returns -1 when no records are loaded or the list is empty.
     */
    private int waterOrOilAvg(int wo){
        if(mRecordsOfWoDailys!=null&&!mRecordsOfWoDailys.isEmpty()){
            int subWo=0;
            for (int i=0;i<mRecordsOfWoDailys.size();i++){
                if(wo==0) {
                    subWo = subWo + mRecordsOfWoDailys.get(i).getDailyWater();
                }else {
                    subWo = subWo + mRecordsOfWoDailys.get(i).getDailyOil();
                }
            }
            // The emptiness check above keeps the divisor non-zero.
            return subWo/mRecordsOfWoDailys.size();
        }else
            return -1;
    }

    /**
     * Unlike initData, this always fetches, even for the date already shown; the charts change
     * only when OkListener receives the reply.
     */
    public void getNewNetWork(String Date){
        this.mDate=Date;
        getNetWorkData();
    }


    /**
     * 以个性化方式的初始化renderer
     *
     * @param renderer
     *            图的渲染器
     * @param colors
     *            传递的颜色进来
     * @param styles
     *            传递点的风格进来
     */
    protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        renderer.setAxisTitleTextSize(16); //设置轴标题文字的大小
        renderer.setChartTitleTextSize(20); //设置整个图表标题文字的大小
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15); //设置图例文字的大小
        renderer.setPointSize(5f);//设置点的大小
        renderer.setMargins(new int[] { 50, 60, 15, 20 });//设置图表的外边框(上/左/下/右)
        // The loop runs over colors, so styles must have at least as many entries or the index
        // fails; sub-renderer i styles dataset series i.
        int length = colors.length;
        for (int i = 0; i < length; ++i) {
            XYSeriesRenderer r = new XYSeriesRenderer();//new一个子图
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            r.setFillPoints(true);//实心点
            renderer.addSeriesRenderer(r); //添加进去,并将所有数据融合后在view上显示出来

        }

    }

    /**
     * Clears the dataset first, so each call replaces the charted series instead of appending. It
     * builds a value line and a flat average line at the same x positions. Example: records at
     * times 8 and 14 with values 30 and 45 give (8,30),(14,45) and, since 75/2 truncates to 37,
     * (8,37),(14,37). With null or empty records both series are still added empty, so the count
     * still matches the two sub-renderers.
     */
    public void addXYSeries(XYMultipleSeriesDataset dataset,int wo,String[] titles,List<RecordsOfWoDailyDTO> records,int scale) {
        // scale: 序列的 scale 编号，一般传0
        if(dataset.getSeriesCount()>0){
            dataset.clear();
        }
        XYSeries series = new XYSeries(titles[0],scale);
        XYSeries series2 = new XYSeries(titles[1],scale);
        if(records!=null&&!records.isEmpty()){
            int subWo=0;
            int res;
            RecordsOfWoDailyDTO recordsOfWoDaily;
            String strTime;
            int intTime;
            for (int i = 0; i < records.size(); i++) {
                recordsOfWoDaily=records.get(i);
                strTime=recordsOfWoDaily.getTesttime();
                // Each test time must be an integer string, or parseInt throws
                // NumberFormatException; the number is the x position in hours.
                intTime=Integer.parseInt(strTime);
                if(wo==0){
                    res=recordsOfWoDaily.getDailyWater();
                }else {
                    res=recordsOfWoDaily.getDailyOil();
                }

                subWo=subWo+res;
                series.add(intTime, res);
            }
            // Records are non-empty here, so the division is safe; integer division drops the
            // fraction, as in waterOrOilAvg.
            res=subWo/records.size();
            for (int i = 0; i < records.size(); i++) {
                recordsOfWoDaily=records.get(i);
                strTime=recordsOfWoDaily.getTesttime();
                intTime=Integer.parseInt(strTime);
                series2.add(intTime, res);
            }
        }

        dataset.addSeries(series); //增加数据
        dataset.addSeries(series2); //增加数据

    }


    /**
     * initRender calls this after setRenderer, so the label, axis title and chart title sizes set
     * here (18, 20, 40) replace the ones setRenderer set earlier.
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double xMin, double xMax,
                                    double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title); //设置整个图表标题
        renderer.setXTitle(xTitle); //设置x轴标题
        renderer.setYTitle(yTitle); //设置y轴标题
        renderer.setXAxisMin(xMin); //设置x轴的刻度最小值
        renderer.setXAxisMax(xMax); //设置x轴的刻度最大值
        renderer.setYAxisMin(yMin); //设置y轴的刻度最小值
        renderer.setYAxisMax(yMax); //设置y轴的刻度最大值
        renderer.setAxesColor(axesColor); //设置坐标轴颜色
        renderer.setLabelsColor(labelsColor); //设置标签颜色
        renderer.setXLabelsColor(labelsColor); //设置x轴标签颜色
        renderer.setYLabelsColor(0, labelsColor); //设置y轴标签颜色
        renderer.setLabelsTextSize(18); //设置刻度文字大小
        renderer.setAxisTitleTextSize(20); //设置坐标轴标题文字大小
        renderer.setChartTitleTextSize(40); //设置标题大小
        renderer.setFitLegend(true); //调整合适的位置
    }




}

/*
 * Edits the user's menstrual data: the last period date, the number of period days and the cycle
 * length. Three row layouts each open a selector dialog that is built once and then reused, and
 * each dialog writes its pick back into one of three text views through the save callbacks. Each
 * resume refills those views from MainApplication.userInfo. The confirm button reads the views
 * back, checks that none is empty, shows progress and sends all three values with the user id
 * through HttpUtils.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.view.DateTimeSelectorDialogBuilder;
import com.zaldeno.skininstrument.view.MenstrualPeriodSelectorBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MenstrualperiodActivity extends BaseScrollActivity implements DateTimeSelectorDialogBuilder.OnSaveListener,
        MenstrualPeriodSelectorBuilder.OnSaveDaysListener, View.OnClickListener {

    PercentRelativeLayout chooseLastPeriod, chooseDays, periodtimes;

    private DateTimeSelectorDialogBuilder dialogBuilder;// 时间选择器
    private MenstrualPeriodSelectorBuilder daysBuilder;  //经期天数选择器
    private MenstrualPeriodSelectorBuilder chooseTimes;  //月经周期选择器

    /**
     * Target views for the three picks: period gets the date, perioDays the period length and
     * perotimes the cycle length, each shown without its unit text.
     */
    public TextView period, perioDays, perotimes;

    /**
     * Copies of the views' text taken by getMneValuse: mendays holds the date from period,
     * menTimes the day count from perioDays and cycleDays the count from perotimes, and the upload
     * sends them in that order.
     */
    String mendays = "";
    String menTimes = "";
    String cycleDays = "";

    ImageView back;

    TextView configBtn;

    /**
     * Set to "days" or "times" just before a day selector opens, because both day selectors report
     * through the same onSaveSelectedDays callback and this field alone tells which view to fill.
     */
    String type;// 判断进行的是 天数选择还是周期选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milaka_my_menstrualperiod);
        initView();
    }

    public void initView() {
        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
        back = (ImageView) findViewById(R.id.back);
        period = (TextView) findViewById(R.id.period);
        perioDays = (TextView) findViewById(R.id.periodDays);
        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);

        chooseLastPeriod = (PercentRelativeLayout) findViewById(R.id.choosetime);
        chooseDays = (PercentRelativeLayout) findViewById(R.id.choosedays);
        periodtimes = (PercentRelativeLayout) findViewById(R.id.periodtimes);
        perotimes = (TextView) findViewById(R.id.perotimes);
        configBtn = (TextView) findViewById(R.id.config);

        configBtn.setOnClickListener(this);
        periodtimes.setOnClickListener(this);
        chooseLastPeriod.setOnClickListener(this);
        chooseDays.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    // 上次月经的日期
    public void chooseLastPeriod() {
        // The dialog is created and wired to this activity only on the first tap; later taps reuse
        // the same instance.
        if (dialogBuilder == null) {
            dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(this, R.style.menstruadialog);
            dialogBuilder.setOnSaveListener(this);
            dialogBuilder.setCanceledOnTouchOutside(false);
        }
        Utils.setShowLocation(dialogBuilder, this);
    }

    // 选择经器天数
    public void chooseDays() {
        if (daysBuilder == null) {
            daysBuilder = MenstrualPeriodSelectorBuilder.getInstance(this, "DAYS", "请选择日期");
            daysBuilder.setOnSaveDaysListener(this);
            daysBuilder.setCanceledOnTouchOutside(false);
        }
        type = "days";
        Utils.setShowLocation(daysBuilder, this);
    }

    // 选择月经周期
    public void chooseTimes() {
        if (chooseTimes == null) {
            chooseTimes = MenstrualPeriodSelectorBuilder.getInstance(this, "times", "请选择天数");
            chooseTimes.setOnSaveDaysListener(this);
            chooseTimes.setCanceledOnTouchOutside(false);
        }
        type = "times";
        Utils.setShowLocation(chooseTimes, this);
    }

    @Override
    public void onSaveSelectedDate(String selectedDate) {
        // A pick containing the letter n is rejected with a toast and leaves the shown date
        // unchanged; any other value is shortened by fromateDate first.
        if (selectedDate.contains("n"))
            Toast.makeText(this, "日期填写错误", Toast.LENGTH_SHORT).show();
        else
            period.setText(fromateDate(selectedDate));
    }

    // 获取日期 和 天数
    public void getMneValuse() {
        mendays = period.getText().toString();
        menTimes = perioDays.getText().toString();
        cycleDays = perotimes.getText().toString();
    }
    /**
     * Strips the 年, 月 and 日 markers, trims, then keeps characters 6 to 11 of what remains; a
     * stripped string of exactly 12 characters keeps its last six, and one shorter than 12 makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public String fromateDate(String date){
        return date.replace("年","").replace("日","").replace("月","").trim().substring(6,12);//只要几月几日；
    }
    @Override
    public void onSaveSelectedDays(String selectedDate) {
        // The unit 天 is removed so only the number is shown in the view and later sent.
        if (type.equals("days"))
            perioDays.setText(selectedDate.replace("天","").trim());
        else
            perotimes.setText(selectedDate.replace("天","").trim());
    }

    public void setValuse() {
        // Without a cached profile the views keep whatever they already show; with one, all three
        // are overwritten on every resume.
        if(MainApplication.userInfo !=null){
            period.setText(MainApplication.userInfo.lastmenstruation);
            perioDays.setText(MainApplication.userInfo.menstrualdays);
            perotimes.setText(MainApplication.userInfo.cycledays);
        }

    }

    public boolean checkMenDate() {
        getMneValuse();
        // Passes only when all three strings are non-empty; one blank field is enough to show the
        // toast and return false.
        if (!(mendays.equals(""))&&!(menTimes.equals(""))&&!(cycleDays.equals(""))) {
            return true;
        } else {
            Toast.makeText(this, "日期和天数不能为空", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setValuse();
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBS tracing agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.choosetime:
                chooseLastPeriod();
                break;
            case R.id.choosedays:
                chooseDays();
                break;
            case R.id.periodtimes:
                chooseTimes();
                break;
            case R.id.config:
                // The request goes out only after validation succeeds; queue, showProgress,
                // UpdateListener and ErroListener are not declared in this class, so they come
                // from the base activity chain.
                if(checkMenDate()){
                    showProgress();
                    HttpUtils.updateUserMenstruation(queue, MainApplication.userId, mendays, menTimes, cycleDays,new UpdateListener(),new ErroListener());
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}

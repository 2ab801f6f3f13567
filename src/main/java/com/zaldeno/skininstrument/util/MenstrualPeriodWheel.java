/*
 * A compound view that inflates a layout holding one DaysWheelView and fills it from one of three
 * fixed label arrays, chosen by a flag string. getSelectedDays then reports the label that is
 * showing. The wheel gets its labels only through setData, so that call comes before reading a
 * selection.
 */
package com.zaldeno.skininstrument.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.StrericWheelAdapter;
import com.zaldeno.skininstrument.view.DaysWheelView;
import com.zaldeno.skininstrument.view.WheelView;

public class MenstrualPeriodWheel extends RelativeLayout {
	private final String flag = "PfpsDateWheelView";
	private TextView tvSubTitle;
	private TextView tvDay;
	private TextView tvMonth;
	private TextView tvYear;
	/**
	 * Period-length labels from 3 to 10 days, eight entries.
	 */
	private String[] days = new String[] { "3天", "4天", "5天", "6天", "7天", "8天", "9天","10天" };
	private String[] seconds = new String[] { "1S", "2S", "3S", "4S", "5S", "6S", "7S","8S", "9S", "10S" };
	/**
	 * Cycle-length labels from 20 to 40 days, twenty-one entries.
	 */
	private String[] times = new String[] { "20天", "21天", "22天", "23天", "24天", "25天", "26天", "27天","28天", "29天", "30天","31天","32天", "33天", "34天", "35天", "36天", "37天", "38天","39天", "40天" };
	// adapters
	private StrericWheelAdapter normalDaysAdapter;
	private LinearLayout llWheelViews;
	private DaysWheelView wvDay;
	private WheelView wvMonth;
	private WheelView wvYear;

	/**
	 * Every constructor runs initLayout, so a view built in code and one inflated from XML get the
	 * same child wheel.
	 */
	public MenstrualPeriodWheel(Context context) {
		super(context);
		initLayout(context);
	}

	public MenstrualPeriodWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public MenstrualPeriodWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		// Inflating with attachToRoot true makes the layout's children children of this view,
		// which is why the findViewById that follows finds the wheel.
		LayoutInflater.from(context).inflate(R.layout.my_menstrual, this, true);
		wvDay = (DaysWheelView) findViewById(R.id.wv_date_of_day);

	}

	
	/**
	 * The flag is matched case-sensitively against "DAYS", "SECONDS" and lowercase "times". A flag
	 * matching none of them keeps the previous adapter, which is null before any match. A null
	 * flag throws a NullPointerException at the first equals.
	 */
	public void setData(String flag){
		if(flag.equals("DAYS")){
			normalDaysAdapter = new StrericWheelAdapter(days);
		}
		if(flag.equals("SECONDS")){
			normalDaysAdapter = new StrericWheelAdapter(seconds);
		}
		if(flag.equals("times")){
			normalDaysAdapter = new StrericWheelAdapter(times);
		}

		wvDay.setAdapter(normalDaysAdapter);
		// Each setData call puts the selection back on the first label, for example "3天" for DAYS.
		wvDay.setCurrentItem(0);
		wvDay.setCyclic(true);
	}



	/**
	 * Returns the label text itself, such as "5天", not its index.
	 */
	public String getSelectedDays(){
		return wvDay.getCurrentItemValue();
	}

}

package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.StrericWheelAdapter;
import com.zaldeno.skininstrument.util.OnWheelChangedListener;

import java.util.Calendar;

/**
 * Date picker dialog: year, month and day wheels, today preselected. The date handed out reads
 * "yyyy年 -MM月 -dd日" (e.g. "2016年 -05月 -03日"), which suits all its callers: split on "-" each
 * part starts with its digits (TestRecordswoDetailActivity); without 年/月/日 it is "2016 -05 -03",
 * whose parts trim to numbers (ChooseAgeActivity) and whose characters 6 to 12 are the month and
 * day "05 -03" (MenstrualperiodActivity).
 */
public class DateTimeSelectorDialogBuilder extends Dialog implements View.OnClickListener, OnWheelChangedListener {

	public interface OnSaveListener {
		void onSaveSelectedDate(String date);
	}

	private static final int START_YEAR = 1900;

	private OnSaveListener saveListener;
	private final WheelView wvYear, wvMonth, wvDay;

	private DateTimeSelectorDialogBuilder(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.date_time_selector_dialog_builder);
		wvYear = (WheelView) findViewById(R.id.dts_year);
		wvMonth = (WheelView) findViewById(R.id.dts_month);
		wvDay = (WheelView) findViewById(R.id.dts_day);
		((TextView) findViewById(R.id.wheel_dialog_title)).setText("选择日期");
		Calendar today = Calendar.getInstance();
		wvYear.setAdapter(new StrericWheelAdapter(items(START_YEAR, today.get(Calendar.YEAR), "%d年")));
		wvMonth.setAdapter(new StrericWheelAdapter(items(1, 12, "%02d月")));
		wvMonth.setCyclic(true);
		wvDay.setCyclic(true);
		wvYear.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
		wvMonth.setCurrentItem(today.get(Calendar.MONTH));
		onChanged(wvMonth, 0, 0);
		wvDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
		wvYear.addChangingListener(this);
		wvMonth.addChangingListener(this);
		findViewById(R.id.wheel_dialog_ok).setOnClickListener(this);
		findViewById(R.id.wheel_dialog_cancel).setOnClickListener(this);
	}

	public static DateTimeSelectorDialogBuilder getInstance(Context context, int themeResId) {
		return new DateTimeSelectorDialogBuilder(context, themeResId);
	}

	public void setOnSaveListener(OnSaveListener saveListener) {
		this.saveListener = saveListener;
	}

	private static String[] items(int from, int to, String format) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format(format, from + i);
		}
		return items;
	}

	/** The day wheel holds the days of the chosen year and month. */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		wvDay.setAdapter(new StrericWheelAdapter(items(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日")));
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.wheel_dialog_ok && saveListener != null) {
			saveListener.onSaveSelectedDate(wvYear.getCurrentItemValue() + " -" + wvMonth.getCurrentItemValue()
					+ " -" + wvDay.getCurrentItemValue());
		}
	}
}

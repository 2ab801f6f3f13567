package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaldeno.skininstrument.adapter.WheelAdapter;

/**
 * Wheel picker of the day counts (MenstrualPeriodWheel).
 */
public class DaysWheelView extends View {
	// Filled by a later issue.

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;

	public DaysWheelView(Context context) {
		super(context);
	}

	public DaysWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
	}

	public void setCurrentItem(int index) {
		this.currentItem = index;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	public String getCurrentItemValue() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}
}

/*
 * Wheel picker whose two scroll notifications call the listener's started and finished callbacks
 * with this view; everything else comes from WheelView.
 */
package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldeno.skininstrument.util.OnWheelScrollListener;

/**
 * Wheel picker of the day counts (MenstrualPeriodWheel).
 */
public class DaysWheelView extends WheelView {

	public DaysWheelView(Context context) {
		super(context);
	}

	public DaysWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void notifyScrollingStarted(OnWheelScrollListener l) {
		l.onScrollingStarted(this);
	}

	@Override
	protected void notifyScrollingFinished(OnWheelScrollListener l) {
		l.onScrollingFinished(this);
	}
}

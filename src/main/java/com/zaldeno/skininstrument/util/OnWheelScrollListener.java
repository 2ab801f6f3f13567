package com.zaldeno.skininstrument.util;

import com.zaldeno.skininstrument.view.DaysWheelView;
import com.zaldeno.skininstrument.view.WheelView;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
	
	void onScrollingStarted(DaysWheelView wheel);
	void onScrollingFinished(DaysWheelView wheel);
}

/*
 * Feeds a wheel picker from a string-array resource: getItem returns the item at the index or null
 * past the end, the maximum length is fixed at 7, and items have no ids.
 */
package com.zaldeno.skininstrument.adapter;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class MensrualWheelAdapter implements WheelAdapter {
	
	private List<String> days;
	private Context context;
	
	public MensrualWheelAdapter(Context context,int arrayResId) {
		this.context = context;
		days = Arrays.asList(context.getResources().getStringArray(arrayResId));
	}

	@Override
	public int getItemsCount() {
		return days==null?0:days.size();
	}

	@Override
	public String getItem(int id) {
		// An index past the last item gives null rather than throwing; a negative index still
		// throws from the list.
		return id<=(days.size()-1)?days.get(id):null;
	}

	@Override
	public int getMaximumLength() {
		return 7;
	}

	@Override
	public String getCurrentId(int i) {
		return null;
	}

}

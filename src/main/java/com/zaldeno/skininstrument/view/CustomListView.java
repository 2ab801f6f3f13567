package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List with pull-to-refresh, used by the activity-centre pages.
 */
public class CustomListView extends ListView {
	// Filled by a later issue.

	public interface OnRefreshListener {
		void onRefresh();
	}

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

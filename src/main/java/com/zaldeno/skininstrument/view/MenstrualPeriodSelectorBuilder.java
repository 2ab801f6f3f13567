package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Picker dialog of a count: flag "DAYS" (period days), "times" (cycle days) or "SECONDS".
 */
public class MenstrualPeriodSelectorBuilder extends Dialog {
	// Filled by a later issue.

	public interface OnSaveDaysListener {
		void onSaveSelectedDays(String days);
	}

	private OnSaveDaysListener saveDaysListener;
	private String flag;
	private String title;

	private MenstrualPeriodSelectorBuilder(Context context, String flag, String title) {
		super(context);
		this.flag = flag;
		this.title = title;
	}

	/** Builds a new dialog on each call: a screen may hold several with different flags. */
	public static MenstrualPeriodSelectorBuilder getInstance(Context context, String flag, String title) {
		return new MenstrualPeriodSelectorBuilder(context, flag, title);
	}

	public void setOnSaveDaysListener(OnSaveDaysListener saveDaysListener) {
		this.saveDaysListener = saveDaysListener;
	}
}

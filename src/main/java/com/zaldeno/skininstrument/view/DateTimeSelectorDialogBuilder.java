package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Date picker dialog.
 */
public class DateTimeSelectorDialogBuilder extends Dialog {
	// Filled by a later issue.

	public interface OnSaveListener {
		void onSaveSelectedDate(String date);
	}

	private OnSaveListener saveListener;

	private DateTimeSelectorDialogBuilder(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static DateTimeSelectorDialogBuilder getInstance(Context context, int themeResId) {
		return new DateTimeSelectorDialogBuilder(context, themeResId);
	}

	public void setOnSaveListener(OnSaveListener saveListener) {
		this.saveListener = saveListener;
	}
}

package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Province and city picker dialog (reads the location database of DBUtil).
 */
public class LocationSelectorDialogBuilder extends Dialog {
	// Filled by a later issue.

	public interface OnSaveLocationLister {
		void onSaveLocation(String province, String provinceId, String cityId);
	}

	private OnSaveLocationLister saveLocationLister;

	private LocationSelectorDialogBuilder(Context context) {
		super(context);
	}

	public static LocationSelectorDialogBuilder getInstance_2(Context context) {
		return new LocationSelectorDialogBuilder(context);
	}

	public void setOnSaveLocationLister(OnSaveLocationLister saveLocationLister) {
		this.saveLocationLister = saveLocationLister;
	}
}

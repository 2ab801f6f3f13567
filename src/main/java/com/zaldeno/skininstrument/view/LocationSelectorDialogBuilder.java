/*
 * Province then city picker built on two wheels filled by read-only queries. The constructor loads
 * the provinces, listens to that wheel and calls onChanged once. Every province move then reloads
 * the city wheel. Each adapter keeps the row ids next to the names. OK hands the province name,
 * province id and city id to the listener.
 */
package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.StrericWheelAdapter;
import com.zaldeno.skininstrument.adapter.WheelAdapter;
import com.zaldeno.skininstrument.util.DBUtil;
import com.zaldeno.skininstrument.util.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Province and city picker dialog (reads the location database of DBUtil, tables province(id,
 * name) and city(id, name, provinceid)); hands out the province name and both ids.
 */
public class LocationSelectorDialogBuilder extends Dialog implements View.OnClickListener, OnWheelChangedListener {

	public interface OnSaveLocationLister {
		void onSaveLocation(String province, String provinceId, String cityId);
	}

	private OnSaveLocationLister saveLocationLister;
	private final WheelView wvProvince, wvCity;

	private LocationSelectorDialogBuilder(Context context) {
		super(context, R.style.headdialog);
		setContentView(R.layout.location_selector_dialog_builder);
		wvProvince = (WheelView) findViewById(R.id.lsd_province);
		wvCity = (WheelView) findViewById(R.id.lsd_city);
		((TextView) findViewById(R.id.wheel_dialog_title)).setText("选择地区");
		wvProvince.setAdapter(query("select id, name from province order by id", null));
		wvProvince.addChangingListener(this);
		// The wheel notifies only on a real index change and setAdapter never notifies, so without
		// this direct call the city wheel would stay empty until the first province move.
		onChanged(wvProvince, 0, 0);
		findViewById(R.id.wheel_dialog_ok).setOnClickListener(this);
		findViewById(R.id.wheel_dialog_cancel).setOnClickListener(this);
	}

	public static LocationSelectorDialogBuilder getInstance_2(Context context) {
		return new LocationSelectorDialogBuilder(context);
	}

	public void setOnSaveLocationLister(OnSaveLocationLister saveLocationLister) {
		this.saveLocationLister = saveLocationLister;
	}

	/** The city wheel holds the cities of the chosen province. */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The id is read from the province adapter at the wheel's index rather than from newValue,
		// so the constructor's call with 0, 0 works the same way.
		String provinceId = wvProvince.getAdapter().getCurrentId(wvProvince.getCurrentItem());
		wvCity.setAdapter(query("select id, name from city where provinceid = ? order by id", new String[] { provinceId }));
		// setAdapter would keep the old city index whenever the new province has enough cities;
		// this puts the first city back in the middle.
		wvCity.setCurrentItem(0);
	}

	/** Names and ids of the rows the query selects (id first, name second). */
	private static WheelAdapter query(String sql, String[] args) {
		final List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		// Each query opens its own read-only connection to the DBUtil.dbName file, and the finally
		// block closes it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBUtil.dbName, null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				ids.add(c.getString(0));
				names.add(c.getString(1));
			}
			c.close();
		} finally {
			db.close();
		}
		return new StrericWheelAdapter(names.toArray(new String[names.size()])) {
			@Override
			public String getCurrentId(int index) {
				// Any index outside the list gives null, including every index on an empty result,
				// so a province without cities passes a null city id to onSaveLocation.
				return index >= 0 && index < ids.size() ? ids.get(index) : null;
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog; only OK, with a listener set, reports the selection.
		dismiss();
		if (v.getId() == R.id.wheel_dialog_ok && saveLocationLister != null) {
			WheelAdapter cities = wvCity.getAdapter();
			saveLocationLister.onSaveLocation(wvProvince.getCurrentItemValue(),
					wvProvince.getAdapter().getCurrentId(wvProvince.getCurrentItem()),
					cities.getCurrentId(wvCity.getCurrentItem()));
		}
	}
}

package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.MenstrualPeriodWheel;

/**
 * Picker dialog of a count: flag "DAYS" (period days), "times" (cycle days) or "SECONDS"; hands
 * out the chosen wheel item, e.g. "5天" or "3S".
 */
public class MenstrualPeriodSelectorBuilder extends Dialog implements View.OnClickListener {

	public interface OnSaveDaysListener {
		void onSaveSelectedDays(String days);
	}

	private OnSaveDaysListener saveDaysListener;
	private final MenstrualPeriodWheel wheel;

	private MenstrualPeriodSelectorBuilder(Context context, String flag, String title) {
		super(context, R.style.headdialog);
		setContentView(R.layout.menstrual_period_selector_builder);
		((TextView) findViewById(R.id.wheel_dialog_title)).setText(title);
		wheel = (MenstrualPeriodWheel) findViewById(R.id.mps_wheel);
		wheel.setData(flag);
		findViewById(R.id.wheel_dialog_ok).setOnClickListener(this);
		findViewById(R.id.wheel_dialog_cancel).setOnClickListener(this);
	}

	/** Builds a new dialog on each call: a screen may hold several with different flags. */
	public static MenstrualPeriodSelectorBuilder getInstance(Context context, String flag, String title) {
		return new MenstrualPeriodSelectorBuilder(context, flag, title);
	}

	public void setOnSaveDaysListener(OnSaveDaysListener saveDaysListener) {
		this.saveDaysListener = saveDaysListener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.wheel_dialog_ok && saveDaysListener != null) {
			saveDaysListener.onSaveSelectedDays(wheel.getSelectedDays());
		}
	}
}

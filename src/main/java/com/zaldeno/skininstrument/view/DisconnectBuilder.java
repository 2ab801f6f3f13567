/*
 * Asks whether to drop the saved device, with three choices. Disconnect stops the shared Bluetooth
 * service, clears the connection flag, sets the static auto-disconnect flag, wipes the "device"
 * preferences and sends message 0 to the handler. Ignore only wipes the preferences, and cancel
 * just closes the dialog. setHandler must be called before a disconnect click.
 */
package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldeno.skininstrument.MainActivity;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 显示断开提示框
 */
public class DisconnectBuilder extends Dialog implements View.OnClickListener {

	PercentRelativeLayout sure;
	PercentRelativeLayout cancel;
	PercentRelativeLayout ignore;
	public Handler handler;
	/**
	 * Static and shared across the app. This class only sets it to true on disconnect and never
	 * resets it.
	 */
	public static boolean isAutoDisConnect=false;
	private Context context;
	public DisconnectBuilder(Context context) {
		super(context, R.style.headdialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialog();
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 初始化控件
	 */
	private void initDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.disconnect,
				null);
		setContentView(view);
		sure = (PercentRelativeLayout) view.findViewById(R.id.disconnect);
		cancel = (PercentRelativeLayout) view.findViewById(R.id.cancel);
		ignore = (PercentRelativeLayout) view.findViewById(R.id.ignore);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ignore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Opened on every click, cancel included, though only the disconnect and ignore branches
		// write to it.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"device", Context.MODE_PRIVATE);
		switch (v.getId()) {
		case R.id.disconnect:
			// Relies on the static service in MainApplication being non-null at click time.
			MainApplication.mBluetoothLeService.disconnect();
			MainActivity.isConnect = false;
			isAutoDisConnect=true;
			// clear() removes every key in the "device" file, not just the address, and only then
			// writes an empty deviceAddress; commit writes synchronously.
			mSharedPreferences.edit().clear().putString("deviceAddress", "")
					.commit();
			// With no handler set this throws NullPointerException after the disconnect and the
			// preference wipe have already taken effect.
			handler.sendEmptyMessage(0);
			dismiss();
			break;
		case R.id.ignore:
			mSharedPreferences.edit().clear().putString("deviceAddress", "")
					.commit();
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

}

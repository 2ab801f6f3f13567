/*
 * Shows a dialog with two buttons that cannot be closed by touching outside it. Either button only
 * dismisses the dialog, and nothing else happens on click. The layout is inflated in onCreate,
 * which then wires both buttons to this object.
 */
package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 连接蓝牙提示框
 */
public class ConnectBlueToothDialogBuilder extends Dialog implements
		View.OnClickListener {

	Context context;
	Button connect;
	Button disConnect;

	public ConnectBlueToothDialogBuilder(Context context) {
		super(context, R.style.my_head_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent, so the root's layout parameters from the file are not
		// applied before setContentView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.connect_bluetooth_dialog, null);
		// Turns off closing by a tap outside the dialog, so the buttons or the back key are the
		// ways to close it.
		setCanceledOnTouchOutside(false);
		setContentView(view);
		initDialog(view);
	}

	/**
	 * 
	 * @param view
	 *            初始化控件
	 */
	public void initDialog(View view) {
		connect = (Button) view.findViewById(R.id.sureconnect);
		disConnect = (Button) view.findViewById(R.id.connectcancel);
		connect.setOnClickListener(this);
		disConnect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Both cases run the same dismiss, so the choice of button does not change the outcome.
		switch (v.getId()) {

		case R.id.sureconnect:
			dismiss();
			break;

		case R.id.connectcancel:
			dismiss();
			break;
		}
	}
}

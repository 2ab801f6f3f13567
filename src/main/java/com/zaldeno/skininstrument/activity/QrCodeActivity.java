/*
 * Shows the activity_qrcode layout and closes itself when its back view is tapped.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;

import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 二维码 screen.
 */
public class QrCodeActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click goes to the event trace first, then finish() returns to the previous
				// screen.
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
	}
}

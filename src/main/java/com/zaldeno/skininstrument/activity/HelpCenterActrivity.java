package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 帮助中心 screen: how to connect the instrument and run the tests. Opened by the test screens'
 * "帮助" and by About.
 */
public class HelpCenterActrivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpcenter);
		((TextView) findViewById(R.id.toplayout_centertext)).setText("帮助中心");
		findViewById(R.id.toplayout_righttext).setVisibility(View.INVISIBLE);
		ImageView back = (ImageView) findViewById(R.id.toplayout_backbar);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
	}
}

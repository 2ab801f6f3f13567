/*
 * Lets the user pick a time. Tapping the cue-tone row opens a selector built with "SECONDS" and a
 * prompt, and the string it saves is written into the time text view. Because initView assigns
 * plrScroView, the inherited onResume, which runs after onCreate, hides that scroll view's header
 * and footer.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.view.MenstrualPeriodSelectorBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 防丢器选择时间类
 */
public class AntilostSetTimeActivity extends BaseScrollActivity implements View.OnClickListener,MenstrualPeriodSelectorBuilder.OnSaveDaysListener{

	PercentRelativeLayout cueTone;
	TextView time;

	MenstrualPeriodSelectorBuilder timeBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antilost);

		initView();
	}

	public void initView(){
		cueTone=(PercentRelativeLayout) findViewById(R.id.cuetone);
		plrScroView=(PullToRefreshScrollView)findViewById(R.id.plr_scroview);
		time=(TextView) findViewById(R.id.time);
		cueTone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.cuetone:
			// A selector is fetched on every tap, and this activity is registered as its save
			// listener.
			timeBuilder = MenstrualPeriodSelectorBuilder.getInstance(AntilostSetTimeActivity.this,
					"SECONDS", "请选择");
			timeBuilder.setOnSaveDaysListener(AntilostSetTimeActivity.this);
			// With this flag false, only the selector's own controls close it.
			timeBuilder.setCanceledOnTouchOutside(false);
			Utils.setShowLocation(timeBuilder, this);
			break;
		}

	}

	@Override
	public void onSaveSelectedDays(String days) {
		time.setText(days);
	}
}

/*
 * Shows the service terms layout in a scrolling screen whose back button closes it.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ServicetermActivity extends BaseScrollActivity {

	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server);
		// plrScroView is not declared in this class; this fills the field inherited from
		// BaseScrollActivity.
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				finish();
			}
		});

	}

}

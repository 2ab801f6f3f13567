/*
 * Shows a contact page whose only action is the back image, which finishes the activity.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 联系界面 
 */
public class ContactActivity extends BaseScrollActivity implements View.OnClickListener {
   ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		initView();
	}
	 
	/**
	 * 
	 * @description 初始化View
	 */
	public void initView(){
		back = (ImageView ) findViewById(R.id.back);
		// Assigns the inherited pull-to-refresh field, as the other scroll screens do.
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
		
	}
}

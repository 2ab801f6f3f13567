/*
 * Lets the user edit their nickname. onResume fills the field from MainApplication.userInfo,
 * delete clears it, and okay sends the new value through HttpUtils.updateUnserInfo with the
 * inherited request queue. The UpdateListener and ErroListener objects passed to that call handle
 * the outcome.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ChangeNameActivity extends BaseScrollActivity implements View.OnClickListener {
	EditText mysigin;
	TextView cancle, oK;
	ImageButton delete;
	String UsernickName;
	boolean isPostSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milaka_my_name);
		initView();
	}

	public void initView() {
		mysigin = (EditText) findViewById(R.id.my_sigin);
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		cancle = (TextView) findViewById(R.id.cancle);
		delete = (ImageButton) findViewById(R.id.delete);
		oK = (TextView) findViewById(R.id.okay);
		cancle.setOnClickListener(this);
		delete.setOnClickListener(this);
		oK.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the stored nickname replaces whatever was typed. If userInfo or
		// its nickname is null, the field keeps its text.
		if (MainApplication.userInfo != null && MainApplication.userInfo.nickname != null) {
			mysigin.setText(MainApplication.userInfo.nickname);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.cancle:
			this.finish();
			break;
		case R.id.delete:
			mysigin.setText("");
			break;
		case R.id.okay:
			// Only an exactly empty field is rejected, so text made only of spaces is still sent.
			// A valid value shows the progress indicator and posts the "nickname" field for
			// MainApplication.userId.
			if (mysigin.getText().toString().equals(""))
				Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
			else {
				showProgress();
				HttpUtils.updateUnserInfo(ChangeNameActivity.this.queue, MainApplication.userId, "nickname", mysigin
						.getText().toString(), new UpdateListener(), new ErroListener());
			}
			break;
		}
	}
}

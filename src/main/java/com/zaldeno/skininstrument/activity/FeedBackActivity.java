/*
 * Collects a contact string and a feedback text and posts them with the user id to the server. The
 * submit tap calls HttpUtils.userFeedBack with OkListener for replies and BaseScrollActivity's
 * ErroListener for failures; OkListener shows a thanks toast and closes the screen when the server
 * message is "success", otherwise a failure toast.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 
 * @description 反馈界面
 */
public class FeedBackActivity extends BaseScrollActivity implements View.OnClickListener{

	ImageView back;
    Button submit;
    EditText contactInfo;
    EditText feedBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
	}
	/**
	 * 
	 * @description 初始化界面
	 */
	public void initView(){
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		submit = (Button ) findViewById(R.id.submit);
		contactInfo = (EditText) findViewById(R.id.contactinfo);
		feedBack = (EditText ) findViewById(R.id.feedback);
		back = (ImageView ) findViewById(R.id.back);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			//提交建议
			HttpUtils.userFeedBack(queue, MainApplication.userId, contactInfo.getText().toString(), feedBack.getText().toString()
					,new OkListener(), new BaseScrollActivity.ErroListener());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @description 提交反馈监听
	 */
	public class OkListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("OkListener------------"+response);
			// Only an exact "success" from HelperMethod.getServerMessage counts as accepted; any
			// other message shows the failure toast and keeps the screen open.
			if(HelperMethod.getServerMessage(response).equals("success")){
				Toast.makeText(FeedBackActivity.this, "感谢您的建议我们将不断的改进", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 
		 * @name ErroListener
		 * @description 返回失败
		 */
		public class ErroListener implements Response.ErrorListener {

			@Override
			public void onErrorResponse(VolleyError error) {
				// This nested listener only logs; the submit call passes
				// BaseScrollActivity.ErroListener instead of it.
				Log.e("ErroListener", error.toString());
				System.out.println("ErroListener---------------"+error.getMessage());
			}

		}
	}
}

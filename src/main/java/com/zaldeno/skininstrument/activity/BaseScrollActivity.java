/*
 * Base activity that subclasses extend to share a Volley queue, a progress dialog and the
 * listeners for user-info requests. onResume creates the queue once and reloads
 * MainApplication.userInfo from the local database. onDestroy dismisses the dialog, cancels every
 * queued request and stops the queue. OkListener and UpdateListener treat any response containing
 * "fail" as a failure. Otherwise they parse it into UserInfo, store it in MainApplication.userInfo
 * and save it under MainApplication.userId. UpdateListener also shows a toast and closes the
 * screen.
 */
package com.zaldeno.skininstrument.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.sqlite.SkininstrumentDbhelp;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.dto.UserInfo;

public class BaseScrollActivity extends CommonActivity {

	public RequestQueue queue;
	ProgressDialog dialog;
	public Handler setValueHandler;
	protected PullToRefreshScrollView plrScroView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (plrScroView != null) {
			plrScroView.hideHeaderAndFooter();
		}

		// The queue is made on the first resume and kept; onDestroy cancels its requests and stops it.
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		try {
			// This reloads on every resume, and any exception is swallowed, so the previous
			// MainApplication.userInfo stays in place.
			MainApplication.userInfo=SkininstrumentDbhelp.getUserInfo(this, MainApplication.userId);
		} catch (Exception e) {
		}
	}



	public void showProgress() {
		// The dialog is indeterminate and cancelable. Each call replaces the field, so
		// cancelDialog dismisses only the most recent dialog.
		dialog=ProgressDialog.show(this, "", "正在提交",true,true);
	}

	public void cancelDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelDialog();
		// cancleAllRequest also dismisses the dialog, so the dismiss step runs twice here.
		cancleAllRequest(queue);
		if (queue != null) {
			queue.stop();
		}
	}

	protected void cancleAllRequest(RequestQueue requestQue) {
		cancelDialog();
		if (requestQue != null) {
			// A filter that returns true for every request cancels every pending request in the
			// queue.
			requestQue.cancelAll(new RequestQueue.RequestFilter() {

				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}

	public class OkListener implements Response.Listener<String> {
		@Override
		public void onResponse(String s) {
			cancelDialog();
			System.out.println("OkListener------------" + s);
			// This is a plain substring test, so "fail" anywhere in the body skips parsing and
			// saving.
			if(!s.contains("fail")){
				UserInfo userInfo = HelperMethod.getUserInfo(s, UserInfo.class);
				MainApplication.userInfo = userInfo;
				SkininstrumentDbhelp.saveUserInfo(BaseScrollActivity.this, userInfo, MainApplication.userId);
			}
		}
	}

	public class ErroListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			Log.e("ErroListener", volleyError.toString());
			cancelDialog();
			System.out.println("ErroListener---------------" + volleyError.getMessage());
			Toast.makeText(BaseScrollActivity.this, "修改失败,请检查网络", Toast.LENGTH_SHORT).show();
		}

	};

	public class UpdateListener implements Response.Listener<String>{

		@Override
		public void onResponse(String s) {
			cancelDialog();
			if(!s.contains("fail")){
				UserInfo userInfo = HelperMethod.getUserInfo(s, UserInfo.class);
				MainApplication.userInfo = userInfo;
				Toast.makeText(BaseScrollActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				
				SkininstrumentDbhelp.saveUserInfo(BaseScrollActivity.this, userInfo, MainApplication.userId);
				// The screen closes only on success; on failure the user stays on the screen after
				// the toast.
				finish();
			}else{
				Toast.makeText(BaseScrollActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
}

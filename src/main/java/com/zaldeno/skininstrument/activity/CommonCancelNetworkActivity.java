package com.zaldeno.skininstrument.activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Base of the screens that send Volley requests and cancel them all when they close.
 */
public class CommonCancelNetworkActivity extends CommonActivity {

	protected void cancleAllRequest(RequestQueue requestQue) {
		if (null != requestQue) {
			requestQue.cancelAll(new RequestQueue.RequestFilter() {

				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}
}

/*
 * Base fragment that reports its start and stop to NBSApplicationStateMonitor under the runtime
 * subclass's simple name, and lets subclasses cancel requests in a Volley queue.
 */
package com.zaldeno.skininstrument.fragment;

import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CommonCancelNetworkFragment extends Fragment implements TraceFieldInterface {

	protected void cancleAllRequest(RequestQueue requestQue) {
		if (null != requestQue) {
			// The filter accepts every request, so all requests in this queue are cancelled, not
			// only this fragment's. A null queue is skipped.
			requestQue.cancelAll(new RequestQueue.RequestFilter() {

				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().
activityStarted(this.getClass().getSimpleName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().
activityStopped(this.getClass().getSimpleName());
	}
}

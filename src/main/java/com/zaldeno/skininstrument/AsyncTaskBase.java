package com.zaldeno.skininstrument;

import android.os.AsyncTask;
import android.view.View;

import com.zaldeno.skininstrument.view.LoadingView;

/**
 * Base of the loading tasks: the loading view shows while the task runs and hides when it ends.
 * doInBackground returns 1 on success and 0 on failure.
 */
public abstract class AsyncTaskBase extends AsyncTask<Integer, Integer, Integer> {

	private LoadingView mLoadingView;

	public AsyncTaskBase(LoadingView loadingView) {
		this.mLoadingView = loadingView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
	}
}

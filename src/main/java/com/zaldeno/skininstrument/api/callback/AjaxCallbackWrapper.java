/*
 * Routes each AQuery result after the base AjaxCallback has handled it. onFinish runs first, then
 * onSuccess for a non-null result or onError for a null one.
 */
package com.zaldeno.skininstrument.api.callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

public abstract class AjaxCallbackWrapper<T> extends AjaxCallback<T> implements
		NetCallback<T> {

	@Override
	public void callback(String url, T object, AjaxStatus status) {
		super.callback(url, object, status);
		onFinish();
		if (object != null) {
			onSuccess(url, object, status);
		} else {
			onError(url, status);
		}
	}

	/**
	 * Empty by default; subclasses override it to act once per response, before success or error.
	 */
	@Override
	public void onFinish() {

	}

}

/*
 * Defines a three-step result contract: AjaxCallbackWrapper calls onFinish, then exactly one of
 * onSuccess or onError.
 */
package com.zaldeno.skininstrument.api.callback;

import com.androidquery.callback.AjaxStatus;

public interface NetCallback<T> {
	public void onFinish();
	
	public void onSuccess(String url, T object, AjaxStatus status);
	
	public void onError(String url, AjaxStatus status);
}

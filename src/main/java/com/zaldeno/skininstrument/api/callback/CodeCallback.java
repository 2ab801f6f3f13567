/*
 * Receives a reply already split by its server code. CODE_SUCCESS, which is zero, is the value
 * APICallback compares against to choose onCodeSuccess.
 */
package com.zaldeno.skininstrument.api.callback;

import com.androidquery.callback.AjaxStatus;
import com.zaldeno.skininstrument.api.dto.CodeDTO;

public interface CodeCallback<T> {
	public static final int CODE_SUCCESS = 0;

	public void onCodeSuccess(String url, T object, AjaxStatus status);

	public void onCodeFailure(String url, CodeDTO codeDto, AjaxStatus status);

}

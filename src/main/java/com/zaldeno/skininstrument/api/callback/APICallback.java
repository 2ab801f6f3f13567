/*
 * Turns a successful String reply into code-level outcomes by parsing it twice. It first parses
 * the reply as a CodeDTO to read its code, and then, only when that code equals CODE_SUCCESS,
 * parses it into the class given to the constructor.
 */
package com.zaldeno.skininstrument.api.callback;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.zaldeno.skininstrument.api.dto.CodeDTO;

public abstract class APICallback<T> extends
		AjaxCallbackWrapper<String> implements CodeCallback<T> {
	private Class<T> mClazz;

	public APICallback(Class<T> clazz) {
		mClazz = clazz;
	}

	@Override
	public void onSuccess(String url, String object, AjaxStatus status) {
		CodeDTO codeDto = JSON.parseObject(object, CodeDTO.class);
		//正常返回
		if (codeDto == null) {
			// A body that parses to a null CodeDTO is reported as an error, not as a code failure.
			onError(url, status);
		} else if (codeDto.getCode() == CODE_SUCCESS) {
			onCodeSuccess(url, JSON.parseObject(object, mClazz), status);
		} else {
			onCodeFailure(url, codeDto, status);
		}
	}
}

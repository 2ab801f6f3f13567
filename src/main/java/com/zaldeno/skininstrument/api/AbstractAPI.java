/*
 * Static helpers send requests through AQuery with String as the result type, passing the typed
 * callback that parses the reply. When an access token is given, it is first set on that callback
 * as the "accesstoken" cookie, so it travels with that one request. A null token sends no cookie.
 */
package com.zaldeno.skininstrument.api;

import com.androidquery.AQuery;
import com.zaldeno.skininstrument.api.callback.APICallback;

import java.util.Map;

public abstract class AbstractAPI {
	protected static void post(AQuery aq, String url, Map<String, ?> params,
			APICallback<?> callback) {
		post(aq, url, params, null, callback);
	}

	protected static void post(AQuery aq, String url, Map<String, ?> params,
			String accessToken, APICallback<?> callback) {
		if (accessToken != null) {
			callback.cookie("accesstoken", accessToken);
		}
		
		aq.ajax(url, params, String.class, callback);
	}
	
	protected static void get(AQuery aq, String url, String accessToken, APICallback<?> callback){
		if (accessToken != null) {
			callback.cookie("accesstoken", accessToken);
		}
		aq.ajax(url, String.class, callback);
	}
	

	/**
	 * multiPart takes the same path as post with a token.
	 */
	protected static void multiPart(AQuery aq, String url,
			Map<String, Object> params, String accessToken,
			APICallback<?> callback) {

		if (accessToken != null) {
			callback.cookie("accesstoken", accessToken);
		}
	
		aq.ajax(url, params, String.class, callback);
	}

}

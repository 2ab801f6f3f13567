/*
 * Builds server requests as static calls on top of AbstractAPI. register posts the username and
 * password as form fields to the registration path under HttpURLs.serverRoot, with no access
 * token. It hands the reply to a RegisterCallback, which parses it as a CodeDTO.
 */
package com.zaldeno.skininstrument.api;

import com.androidquery.AQuery;
import com.zaldeno.skininstrument.util.HttpURLs;
import com.zaldeno.skininstrument.api.callback.APICallback;
import com.zaldeno.skininstrument.api.dto.CodeDTO;

import java.util.HashMap;
import java.util.Map;

public class BusinessAPI extends AbstractAPI {

	private BusinessAPI() {

	}
	
	public static void register(AQuery aq, String username, String userpassword, RegisterCallback callback){
		String url=HttpURLs.serverRoot() + "/MilakaSystem/phoneRegister";
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("username", username);
		params.put("userpassword", userpassword);
		
		post(aq, url, params, callback);
		
	}
	
	
	public static abstract class RegisterCallback extends APICallback<CodeDTO>{

		public RegisterCallback() {
			super(CodeDTO.class);
		}
		
	}

}

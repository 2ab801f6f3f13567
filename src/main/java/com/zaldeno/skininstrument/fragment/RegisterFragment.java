/*
 * On each tap of the submit button, sends the typed user name and password to the register call
 * and toasts the state text parsed from the reply. Only the exact state "注册成功" switches the host
 * to the login page, so the host must be ZoneActivity. A network error shows a short toast
 * instead. Requests still queued are cancelled when the fragment is destroyed.
 */
package com.zaldeno.skininstrument.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.ZoneActivity;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 注册页 (page 1 of ZoneActivity): after a successful registration the login page is shown.
 */
public class RegisterFragment extends CommonCancelNetworkFragment implements View.OnClickListener {

	private RequestQueue mQueue;
	private EditText mUserName, mPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register, container, false);
		mUserName = (EditText) view.findViewById(R.id.register_username);
		mPassword = (EditText) view.findViewById(R.id.register_password);
		view.findViewById(R.id.register_submit).setOnClickListener(this);
		mQueue = Volley.newRequestQueue(getActivity());
		return view;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Each tap sends a new request, so repeated taps send repeated registrations.
		HttpUtils.register(mQueue, mUserName.getText().toString(), mPassword.getText().toString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						String state = HelperMethod.getStringState(s);
						Utils.showShortToast(getActivity(), state);
						// The match is on the exact text: any other wording is still toasted but
						// does not switch to login.
						if ("注册成功".equals(state)) {
							((ZoneActivity) getActivity()).goLogin();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Utils.showShortToast(getActivity(), "网络不给力");
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancleAllRequest(mQueue);
	}
}

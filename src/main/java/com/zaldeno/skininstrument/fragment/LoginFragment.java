/*
 * Logs the user in on page 0 of ZoneActivity. One path sends the typed name and password through
 * HttpUtils.login; the other authorizes through a ShareSDK platform, then registers or looks up
 * that account with HttpUtils.getThridUserInfo. Both paths end in saveLogin when the reply's
 * status is "success". saveLogin writes the login to the shared prefs, sets
 * MainApplication.userId, userInfo and isThridLogin, and closes the screen through ZoneActivity.
 * All requests use one Volley queue created with the view and cancelled in onDestroy.
 */
package com.zaldeno.skininstrument.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.ZoneActivity;
import com.zaldeno.skininstrument.util.ConstUtil;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.SpUtil;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.util.dto.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录页 (page 0 of ZoneActivity): user name and password, or QQ / Weibo / WeChat.
 */
public class LoginFragment extends CommonCancelNetworkFragment implements View.OnClickListener,
		PlatformActionListener {

	private RequestQueue mQueue;
	private EditText mUserName, mPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		mUserName = (EditText) view.findViewById(R.id.login_username);
		mPassword = (EditText) view.findViewById(R.id.login_password);
		view.findViewById(R.id.login_submit).setOnClickListener(this);
		view.findViewById(R.id.login_qq).setOnClickListener(this);
		view.findViewById(R.id.login_weibo).setOnClickListener(this);
		view.findViewById(R.id.login_wechat).setOnClickListener(this);
		mQueue = Volley.newRequestQueue(getActivity());
		return view;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.login_submit:
			// The password is captured as final so that the reply listener can store the value
			// that was actually sent, even if the field changes meanwhile.
			final String password = mPassword.getText().toString();
			HttpUtils.login(mQueue, mUserName.getText().toString(), password, new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					// Any status other than "success" is reported as wrong credentials; network
					// failures go to ErrorListener instead.
					if ("success".equals(HelperMethod.getStatus(s))) {
						saveLogin(HelperMethod.getUserInfo(s, UserInfo.class), password, false);
					} else {
						Utils.showShortToast(getActivity(), "用户名或密码错误");
					}
				}
			}, new ErrorListener());
			break;
		case R.id.login_qq:
			authorize(QQ.NAME);
			break;
		case R.id.login_weibo:
			authorize(SinaWeibo.NAME);
			break;
		case R.id.login_wechat:
			authorize(Wechat.NAME);
			break;
		}
	}

	private void authorize(String name) {
		Platform platform = ShareSDK.getPlatform(name);
		// The listener must be set before authorize(), because ShareSDK reports back only through
		// onComplete, onError or onCancel on this fragment.
		platform.setPlatformActionListener(this);
		platform.authorize();
	}

	/** The platform's account is registered (or found) on the server, which answers with the profile. */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Authorization can finish after the fragment has left its activity; then nothing is
		// stored or requested.
		if (getActivity() == null) {
			return;
		}
		// The platform name is stored before the server call, so it stays in the prefs even when
		// that call fails.
		SpUtil.setValueSharedPerference(SpUtil.getSharePerference(MainApplication.getContext()),
				ConstUtil.PLATFORMNAME, platform.getName());
		PlatformDb db = platform.getDb();
		// The platform's user id, icon and name go to the server; the last two text arguments are
		// sent empty.
		HttpUtils.getThridUserInfo(mQueue, db.getUserId(), db.getUserIcon(), db.getUserName(), "", "",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						if ("success".equals(HelperMethod.getStatus(s))) {
							saveLogin(HelperMethod.getUserInfo(s, UserInfo.class), null, true);
						} else {
							Utils.showShortToast(getActivity(), "登录失败");
						}
					}
				}, new ErrorListener());
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		if (getActivity() != null) {
			Utils.showShortToast(getActivity(), "授权失败");
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (getActivity() != null) {
			Utils.showShortToast(getActivity(), "授权已取消");
		}
	}

	/** Keeps the login in the prefs and in MainApplication, then closes the login screen. */
	private void saveLogin(UserInfo userInfo, String password, boolean isThrid) {
		// userid must be a decimal integer string; parseInt throws NumberFormatException before
		// anything is saved otherwise. Example: "42" is stored as the int 42, and
		// MainApplication.userId becomes "42" again.
		int userId = Integer.parseInt(userInfo.userid);
		SharedPreferences sp = SpUtil.getSharePerference(MainApplication.getContext());
		SpUtil.setValueSharedPerference(sp, ConstUtil.ISLOGINED, true);
		SpUtil.setValueSharedPerference(sp, ConstUtil.USERID, userId);
		// A third-party login has no password: null removes the previous user's.
		SpUtil.setValueSharedPerference(sp, ConstUtil.USERPASSWORD, password);
		// The shared static fields are updated as well as the prefs, so screens that read
		// MainApplication see the new user without a restart.
		MainApplication.userId = String.valueOf(userId);
		MainApplication.userInfo = userInfo;
		MainApplication.isThridLogin = isThrid;
		Utils.showShortToast(getActivity(), "登录成功");
		// The cast means this fragment may only be hosted by ZoneActivity; refreshBeforeClose runs
		// before the empty message is handed to transfermsg.
		ZoneActivity zone = (ZoneActivity) getActivity();
		zone.refreshBeforeClose();
		zone.transfermsg(Message.obtain());
	}

	private class ErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// One toast covers every Volley failure of both the password and the third-party
			// requests.
			Utils.showShortToast(getActivity(), "网络不给力");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling everything left in the queue keeps a late reply from reaching saveLogin after
		// the fragment is destroyed.
		cancleAllRequest(mQueue);
	}
}

/*
 * Confirms logout. On confirm it first revokes stored QQ, Weibo and WeChat authorizations when the
 * app is flagged as a third-party login, skipping any platform whose auth is not valid. It then
 * marks the user logged out with userId 0 in shared preferences, drops the static profile bitmap,
 * asks MainActivity to switch fragments and closes. The context must be a MainActivity, or the
 * cast on confirm throws ClassCastException.
 */
package com.zaldeno.skininstrument.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zaldeno.skininstrument.MainActivity;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.fragment.MilakaMyFragment;
import com.zaldeno.skininstrument.util.SpUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 显示退出系统提示框
 *
 */
public class ExitSystemDialogBuilder extends Dialog implements  View.OnClickListener{

	PercentRelativeLayout sure;
	PercentRelativeLayout cancel;

	private Context context;

	public ExitSystemDialogBuilder(Context context) {
		super(context, R.style.headdialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialog();
	}

	/**
	 * 初始化控件
	 */
	private void initDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.exitsystem, null);
		setContentView(view);
		sure = (PercentRelativeLayout) view.findViewById(R.id.surebtn);
		cancel = (PercentRelativeLayout) view.findViewById(R.id.cancelbtn);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);


	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.surebtn:
			// Revocation happens only for third-party logins; an account login skips straight to
			// clearing preferences.
			if(MainApplication.isThridLogin){
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				// Each platform is checked on its own, so one invalid auth does not stop the
				// others from being removed.
				if(qq.isAuthValid()){
					qq.removeAccount(true);
				}
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				if(weibo.isAuthValid()){
					weibo.removeAccount(true);
				}
				Platform wechact = ShareSDK.getPlatform(Wechat.NAME);
				if(wechact.isAuthValid()){
					wechact.removeAccount(true);
				}
			}
			// Writes go through the application context rather than the dialog's, so they land in
			// the same preferences file whatever screen opened the dialog.
			SharedPreferences mSharedPreferences = SpUtil.getInstance().getSharePerference(MainApplication.getContext());
			SpUtil.getInstance().setValueSharedPerference(mSharedPreferences, "isLogined", false);
			SpUtil.getInstance().setValueSharedPerference(mSharedPreferences, "userId",0);
			// Clears the static bitmap in MilakaMyFragment, then casts the context to MainActivity
			// to call goTsetFragment before dismissing.
			MilakaMyFragment.bitmap=null;
			((MainActivity)context).goTsetFragment();
			dismiss();
			break;
		case R.id.cancelbtn:
			dismiss();
			break;
		default:
			break;
		}
	}


}

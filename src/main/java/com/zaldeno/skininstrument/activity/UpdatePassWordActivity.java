/*
 * Lets the signed-in user change their password. The old-password field is checked against the
 * password saved in shared preferences, and the new password must pass the checks in
 * checkNewPassword. Only after that is the update request sent through HttpUtils. On a response
 * that does not contain "fail", the new password is written back to preferences, so the next
 * change is checked against it.
 */
package com.zaldeno.skininstrument.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.SpUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**修改密码类
 *
 */
public class UpdatePassWordActivity extends BaseScrollActivity implements View.OnClickListener{

	ImageView back;
	/**
	 * The three inputs are the current password, the new password and its confirmation.
	 */
	EditText oldPassword,newPassword,configPassword;
	Button submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepassword);
		initView();
	}
	
	public void initView(){
		back = (ImageView) findViewById(R.id.back);
		submit = (Button) findViewById(R.id.submit);
		// plrScroView is inherited from BaseScrollActivity and is assigned here, so initView must
		// run after setContentView.
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		
		oldPassword = (EditText) findViewById(R.id.oldpassword);
		newPassword = (EditText) findViewById(R.id.newpassword);
		configPassword = (EditText) findViewById(R.id.configpassword);
		
		// Taps on the text fields reach onClick but hit the default branch, so only the event
		// trace runs for them.
		oldPassword.setOnClickListener(this);
		submit.setOnClickListener(this);
		newPassword.setOnClickListener(this);
		configPassword.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * @title checkNewPassword
	 * @description 检查新密码是否合法
	 * @param password 输入的密码
	 * @param configpassword 输入的确认密码
	 * @return 密码合格true 否则false
	 */
	public boolean checkNewPassword(String password,String configpassword){
		// Checks run in a fixed order and stop at the first failure, which shows its own toast and
		// returns false. The order is: old password, then empty fields, then a length of 6 to 18
		// inclusive, then a match. For example, "abc12" (5 characters) fails the length check even
		// if the confirmation matches.
		boolean flag = false;
		if(!checkOldPassword()){
			Toast.makeText(this, "旧密码输入错误", Toast.LENGTH_SHORT).show();
			flag = false;
		} else if(password.equals("")||configpassword.equals(""))
		{
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			flag = false;
		}else{
			if(!((password.length()>=6)&&(password.length()<=18))){
				Toast.makeText(this, "密码长度不正确", Toast.LENGTH_SHORT).show();
				flag = false;
			}
			else
			{
				if(!password.equals(configpassword)){
					Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
					flag = false;
				}else{
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * @title checkOldPassword
	 * @description 检查旧密码是否合法
	 * @return 合法为true 否则false
	 */
	public boolean checkOldPassword(){
		// With no stored password the default is "", so an empty old-password field passes this
		// check.
		String oldpassword = SpUtil.getInstance().getValueSharedPerference(SpUtil.getInstance().getSharePerference(MainApplication.getContext()), "password","");
		if(oldPassword.getText().toString().equals(oldpassword)){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.submit:
			// The progress indicator and the network call happen only when every check passes.
			if(checkNewPassword(newPassword.getText().toString(), configPassword.getText().toString())){
				showProgress();
				HttpUtils.updatePassword(queue,MainApplication.userId,newPassword.getText().toString(),new UpdateListener(){
					@Override
					public void onResponse(String s) {
						// The stored password is what the next change checks the old one against.
						if(!s.contains("fail"))
							SpUtil.setValueSharedPerference(SpUtil.getSharePerference(MainApplication.getContext()), "password", newPassword.getText().toString());
						// The base listener's handling still runs for every response, whether the
						// local password was updated or not.
						super.onResponse(s);
					}
				},new ErroListener());
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}

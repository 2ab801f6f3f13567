package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.view.PullToRefreshView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 设置性别
 */
public class ChooseGenderActivity extends BaseScrollActivity implements View.OnClickListener{

	boolean isPostSuccess = false;
	/**
	 * Set by the two buttons, and by setGender to the stored value it shows; null until one of
	 * them runs.
	 */
	String sex ;

	ImageView back;
	ImageView female;
	ImageView male;
	Button femaleBtn;
	Button manBtn;
	TextView configBtn ;
	PullToRefreshView mPullToRefreshView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milaka_my_sex);
		initView();
	}

	public void initView(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		female = (ImageView) findViewById(R.id.female);
		male = (ImageView) findViewById(R.id.male);
		manBtn = (Button ) findViewById(R.id.manbtn);
		femaleBtn = (Button ) findViewById(R.id.femalebtn);
		configBtn = (TextView ) findViewById(R.id.config);
		configBtn.setOnClickListener(this);

		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);

		//添加点击监听
		manBtn.setOnClickListener(this);
		femaleBtn.setOnClickListener(this);
	}

	/**
	 * This runs on every return to the screen. The indicators and sex reset to the stored profile
	 * value.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		//判断用户性别 并显示Ui
		setGender();
	}

	//事件处理
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.manbtn:
			male.setVisibility(View.VISIBLE);
			female.setVisibility(View.INVISIBLE);
			sex = "男";
			break;
		case R.id.femalebtn:
			male.setVisibility(View.INVISIBLE);
			female.setVisibility(View.VISIBLE);
			sex = "女";
			break;
		case R.id.config:

			//提交设置

			showProgress();
			// This sends the tapped gender, or the stored one shown on opening.
			HttpUtils.updateUnserInfo(queue, MainApplication.userId, "sex", sex, 
					new UpdateListener(), new ErroListener());  
			break;

		default:
			break;
		}
	}

	//设置性别
	public void setGender(){
		if(MainApplication.userInfo != null){
			if(MainApplication.userInfo.sex!= null){
				sex = MainApplication.userInfo.sex;
				// Only "女" (in any case) shows female; every other non-null value shows male. With
				// no user info or sex, the layout's own visibility stays.
				if(MainApplication.userInfo.sex.equalsIgnoreCase("女")){
					male.setVisibility(View.INVISIBLE);
					female.setVisibility(View.VISIBLE);
				}else{
					male.setVisibility(View.VISIBLE);
					female.setVisibility(View.INVISIBLE);
				}
			}
		}
	}


}

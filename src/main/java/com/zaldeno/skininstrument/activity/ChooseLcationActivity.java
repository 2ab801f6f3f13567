/*
 * Sets the user's area from either a Baidu location fix or a province chosen in a dialog, and
 * posts it to the server. initView starts a LocationClient whose listener writes "province city"
 * into the city view; tapping that view opens the selector dialog, whose callback stores the
 * province in location. The confirm tap sends location if set, otherwise the city view's text
 * unless it still shows the locating placeholder. onDestroy stops the client and removes the
 * listener.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.view.LocationSelectorDialogBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 
 * @description 地区设置界面
 */
public class ChooseLcationActivity extends BaseScrollActivity implements LocationSelectorDialogBuilder.OnSaveLocationLister, View.OnClickListener{

	TextView city;
	TextView oK;
	TextView cancle;
	private LocationSelectorDialogBuilder locationBuilder;
	String area;
	public LocationClient mLocationClient =null;//百度定位

	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Null until the dialog saves a province or a confirm tap copies the city text; the confirm
	 * path branches on this.
	 */
	String location = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milaka_my_location);
		initView();
	}
	/**
	 * 
	 * @description 初始化View
	 */
	public void initView(){
		city = (TextView ) findViewById(R.id.city);
		cancle = (TextView ) findViewById(R.id.cancel);
		oK = (TextView ) findViewById(R.id.okay);
		
		//定位
    	mLocationClient = new LocationClient(getApplicationContext());
    	// The listener is registered and the options set before start(), so the client runs with
    	// high-accuracy mode and address results from its first fix.
    	mLocationClient.registerLocationListener(myListener);
    	setLocationOption();
    	if(!mLocationClient.isStarted()){
    		mLocationClient.start(); 
    	}  
		
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		
		
		city.setOnClickListener(this);
		cancle.setOnClickListener(this);
		oK.setOnClickListener(this);
	}

	public void chooseLocation(){
		if(locationBuilder == null){
			// Built on the first tap and reused; of each save only the province name is kept.
			locationBuilder = LocationSelectorDialogBuilder.getInstance_2(this);
			locationBuilder.setOnSaveLocationLister(this);
			locationBuilder.setCanceledOnTouchOutside(false);
		}
		Utils.setShowLocation(locationBuilder,this);
	}
	@Override
	public void onSaveLocation(String province, String provinceId, String cityId) {
		city.setText("  "+ province );
	    location = province;
	
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.city:
			chooseLocation();
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.okay:
			if(location == null){
				// While the placeholder text remains no fix has arrived, so a toast is shown and
				// nothing is sent.
				if(!(city.getText().toString().contains("正在定位"))){
					showProgress();
					// After this copy, a second confirm takes the else branch and resends the same
					// value.
					location = city.getText().toString();
					HttpUtils.updateUnserInfo(queue, MainApplication.userId, "area", location, 
							new UpdateListener(), new ErroListener());  
				}else{
					Toast.makeText(ChooseLcationActivity.this, "正在定位中", Toast.LENGTH_SHORT).show();
				}
			}else{
				showProgress();
				HttpUtils.updateUnserInfo(queue, MainApplication.userId, "area", location, 
						new UpdateListener(), new ErroListener());  
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 
	 * @description 百度定位监听，显示省和城市
	 */
	   public class MyLocationListenner implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				String city = location.getCity();//获取城市。
				String provice = location.getProvince();//获取省。
				// Each fix overwrites the view, including a province picked in the dialog, while
				// location keeps the picked one.
				ChooseLcationActivity.this.city.setText(provice + " " + city);
			}
		}
		//设置参数
		private void setLocationOption(){
			LocationClientOption option= new LocationClientOption();//实例化 定位选项
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
			option.setIsNeedAddress(true);//设置定位结果包含地址信息
			mLocationClient.setLocOption(option);//使用option对开启服务的配置进行初始化。 
		}
    
	@Override
	protected void onDestroy() {
		// Releases the client started in initView before the activity goes away.
		if(mLocationClient!= null){
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
		}
		
		super.onDestroy();
	}
}

/*
 * Runs a skin water and oil test with a Bluetooth LE tester, then shows the analysis a server
 * returns for it. onCreate binds BluetoothLeService when BLE is supported. onResume registers a
 * receiver whose broadcasts move the tip text through the start, testing, failure and success
 * steps. Tapping a position radio button writes the start command. The success broadcast carries
 * raw bytes that become water and oil percentages; these are posted with Volley, and the reply
 * fills the result area and updates the cached latest record. isTesting, mConnected and
 * rbtnChecked are shared by the click path, the receiver and onPause.
 */
package com.zaldeno.skininstrument.activity;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.percent.PercentLinearLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.bluetooth.BluetoothLeService;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.SpUtil;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.util.WaterOilConvUtil;
import com.zaldeno.skininstrument.util.dto.TestOfLatestRecordDTO;
import com.zaldeno.skininstrument.util.dto.TestOfWaterOilDTO;
import com.zaldeno.skininstrument.view.HoloCircularProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 测试水油界面
 * 
 */
public class TestWaterOilActivity extends CommonTestActivity implements
		View.OnClickListener {

	public static final String TAG = "TestWaterOilActivity";

	private Context mContext;

	private SharedPreferences mShprePreferences;

	private PullToRefreshScrollView plrScroView;

	private ImageView mBack;// 添加事件

	private TextView mCenterText;
	private TextView mRightText;
	private ImageView mArrow;// 箭头
	private TextView mAge;// 年龄显示

	private Button mPartWater;
	private Button mCurrnetWater;
	private TextView mWaterDiff;
	private Button mPartOil;

	private Button mCurrnetOil;

	private TextView mOilDiff;

	private TextView mResult;// 测试结果

	/**
	 * Loaded from the "latestTestRecord" JSON in initData and updated per position in
	 * setLatestRecords. onPause writes it back, but only when it is not null.
	 */
	private TestOfLatestRecordDTO mLatestReCords;//最近测试记录

	/**
	 * Server reply parsed in OkListener; setResultView reads it and is only called when the parse
	 * gave a non-null object.
	 */
	private TestOfWaterOilDTO result;

	private RadioButton imgBtnEye;// 测试按钮

	private RadioButton imgBtnFace;// 测试按钮

	private RadioButton imgBtnHand;// 测试按钮

	/** 提示内容 */
	private TextView txtvAoutTips;

	/** 水分图形显示 */
	private ImageView imgvProgress;

	/** 测试中 水分和油分显示 */
	private HoloCircularProgressBar hProWoWater;
	private HoloCircularProgressBar hProWoOil;
	private TextView txtvWoResultWater;
	private TextView txtvWoResultOil;
	private ImageView imgvWoResultWater;
	private ImageView imgvWoResultOil;

	/** 水油肌肤类型显示 */
	private TextView txtvWoWater;
	private TextView txtvOil;

	/** 测试结果显示区域 */
	private PercentLinearLayout mPlResultAll;

	/***
	 * 测试结果中保存的值
	 */

	private int mUserId = -1;

	/**
	 * Whole percentages, truncated from the converter output; they are sent to the server and also
	 * place the current-value buttons.
	 */
	private int mWater;
	private int mOil;
	/**
	 * One of the three position labels passed from onClick; setResultView and setLatestRecords
	 * compare it to pick images and record fields.
	 */
	private String mtestPosition;

	/**
	 * Created lazily in getResultData, so it stays null until the first successful measurement.
	 */
	private RequestQueue mRequestQueue;// 所有的请求队列

	/**
	 * 蓝牙相关
	 */
	private boolean isSupportedBle;//是否支持BLE,不支持-->不允许绑定，
	/**
	 * Set by onResume, by the service connection and by the GATT broadcasts; startTestWaterAndOil
	 * refuses to start while it is false.
	 */
	private boolean mConnected = false;
	private BluetoothLeService mBluetoothLeService;
	/**
	 * True from a successful start write until a success, failure or disconnect broadcast or
	 * onPause, so a second start is refused meanwhile.
	 */
	private boolean isTesting;
	/**
	 * Radio button of the running or last test; failure, disconnect and a paused test re-enable
	 * it, uncheck it and clear it.
	 */
	private RadioButton rbtnChecked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_testwateroil);

		mContext = this;

		// Views are looked up before init attaches listeners and before the bind, because
		// onServiceConnected writes to txtvAoutTips.
		findView();

		initData();

		init();
		if(Utils.isSupportBle(this)){
			isSupportedBle=true;
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			// The bind is asynchronous, so mBluetoothLeService stays null until onServiceConnected
			// runs.
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
		}
		
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so test broadcasts only reach the screen
		// while it is in the foreground.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		// On the first resume the service is usually not bound yet; onServiceConnected then sets
		// the connection state instead.
		if (mBluetoothLeService != null) {
			// 2: 已连接
			if (BluetoothProfile.STATE_CONNECTED == mBluetoothLeService.getmConnectionState()) {
				mConnected = true;
				txtvAoutTips.setText("测试仪已经连接，请选择要测试的部位");
				
			} else {
				mConnected = false;
				txtvAoutTips.setText("请连接Milaka测试仪");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
		// Saved under the same key initData reads, so the next screen start restores the updated
		// readings.
		if (mLatestReCords != null) {
			String strLatestRecords = JSONObject.toJSONString(mLatestReCords);
			
			SpUtil.setValueSharedPerference(mShprePreferences,
					"latestTestRecord",
					strLatestRecords);
		}
		// The receiver is gone once paused and would miss the result, so a running test is ended
		// on the device and its button is reset.
		if(mBluetoothLeService!=null&&isTesting){
			mBluetoothLeService.writeEndState();
			isTesting=false;
			if(rbtnChecked!=null){
				rbtnChecked.setEnabled(true);
				rbtnChecked.setChecked(false);
				rbtnChecked=null;
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Only unbinds when onCreate bound; Android throws IllegalArgumentException when unbinding
		// a connection that was never bound.
		if(isSupportedBle){
			unbindService(mServiceConnection);
			mBluetoothLeService = null;
		}
		
		cancleAllRequest(mRequestQueue);
		super.onDestroy();

	}

	private void findView() {
		mBack = (ImageView) findViewById(R.id.toplayout_backbar);
		mCenterText = (TextView) findViewById(R.id.toplayout_centertext);
		mRightText = (TextView) findViewById(R.id.toplayout_righttext);

		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);

		mArrow = (ImageView) findViewById(R.id.at_centerbelowlayout_arrow);

		mAge = (TextView) findViewById(R.id.at_bottomlayout_agelayout_text);

		mPartWater = (Button) findViewById(R.id.at_bottomlayout_waterlayout_whpart);// 部位
		mCurrnetWater = (Button) findViewById(R.id.at_bottomlayout_waterlayout_whcurrent);// 测试水分
		mWaterDiff = (TextView) findViewById(R.id.at_bottomlayout_waterlayout_whdifftext);// 提高百分比

		mPartOil = (Button) findViewById(R.id.at_bottomlayout_oillayout_whpart);// 部位
		mCurrnetOil = (Button) findViewById(R.id.at_bottomlayout_oillayout_whcurrent);
		mOilDiff = (TextView) findViewById(R.id.at_bottomlayout_oillayout_whdifftext);

		mResult = (TextView) findViewById(R.id.at_bottomlayout_resultlayout_text);// 测试结果

		hProWoWater = (HoloCircularProgressBar) findViewById(R.id.circle_pro_wo_water);
		hProWoOil = (HoloCircularProgressBar) findViewById(R.id.circle_pro_wo_oil);
		txtvWoResultWater = (TextView) findViewById(R.id.txtv_wo_water_result);
		txtvWoResultOil = (TextView) findViewById(R.id.txtv_wo_oil_result);
		imgvWoResultWater = (ImageView) findViewById(R.id.imgv_wo_water);
		imgvWoResultOil = (ImageView) findViewById(R.id.imgv_wo_oil);

		imgvProgress = (ImageView) findViewById(R.id.at_bottomlayout_waterlayout_progressbar);
		txtvWoWater = (TextView) findViewById(R.id.txtv_wo_water);
		txtvOil = (TextView) findViewById(R.id.txtv_wo_oil);
		txtvAoutTips = (TextView) findViewById(R.id.at_centerlayout_text);

		imgBtnEye = (RadioButton) findViewById(R.id.at_centerbelowlayout_eye);
		imgBtnFace = (RadioButton) findViewById(R.id.at_centerbelowlayout_face);
		imgBtnHand = (RadioButton) findViewById(R.id.at_centerbelowlayout_hand);
		
		mPlResultAll=(PercentLinearLayout) findViewById(R.id.llayout_test_afterwo_all);
		

	}

	private void initData() {
		mShprePreferences = SpUtil.getSharePerference(this);

		// -1 when no user id is stored; it is passed as-is to the result request.
		mUserId = mShprePreferences.getInt("userId", -1);

		String mStrLatestRecords = mShprePreferences.getString(
				"latestTestRecord", null);

		mLatestReCords = HelperMethod
				.getObjectFromJsonObjectString(mStrLatestRecords,
						TestOfLatestRecordDTO.class);

	}

	private void init() {

		setTitleContent(getResources().getString(R.string.testwateroil_top_back),
				getResources().getString(R.string.testwateroil_top_centertext),
				getResources().getString(R.string.testwateroil_top_righttext));

		plrScroView.hideHeaderAndFooter();

		mRightText.setOnClickListener(this);
		mBack.setOnClickListener(this);
		imgBtnEye.setOnClickListener(this);
		imgBtnFace.setOnClickListener(this);
		imgBtnHand.setOnClickListener(this);

	}

	private void setTitleContent(String enableback, String center,
			String right) {
		// Only visibility depends on the first string: null, empty or "false" in any letter case
		// hides the back button.
		if (null == enableback || enableback.isEmpty()
				|| enableback.equalsIgnoreCase("false")) {
			mBack.setVisibility(View.INVISIBLE);
		} else {
			mBack.setVisibility(View.VISIBLE);
		}
		// The center and right texts are shown only when non-empty, so an empty resource string
		// hides the view.
		if (null != center && !center.isEmpty()) {
			mCenterText.setText(center);
			mCenterText.setVisibility(View.VISIBLE);
		} else {
			mCenterText.setVisibility(View.INVISIBLE);
		}

		if (null != right && !right.isEmpty()) {
			mRightText.setText(right);
			mRightText.setVisibility(View.VISIBLE);
		} else {
			mRightText.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		 
		switch (v.getId()) {
		// Each position button passes its own label, which later selects images and record fields.
		case R.id.at_centerbelowlayout_face:

			startTestWaterAndOil("脸颊",v);

			break;
		case R.id.at_centerbelowlayout_eye:

			startTestWaterAndOil("眼周",v);
			
			break;
		case R.id.at_centerbelowlayout_hand:

			startTestWaterAndOil("手部",v);

			
			break;

		case R.id.toplayout_backbar:

			onBackPressed();
			break;

		case R.id.toplayout_righttext:

			Intent intent = new Intent(this, HelpCenterActrivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 开始测试水油
	 * 
	 * @param testPostion
	 */
	private void startTestWaterAndOil(String testPostion,View rbtn) {
		
		// Stays null for a view that is not a RadioButton; all three callers pass radio buttons.
		RadioButton clickRbtn=null;
		if(rbtn instanceof RadioButton){
			clickRbtn=(RadioButton)rbtn;
		}

		// Tapping already checked the button, so unless it is the running test's button it is
		// unchecked again before the dialog or toast.
		if (!mConnected) {
			if(clickRbtn!=rbtnChecked){
				clickRbtn.setChecked(false);
			}
			
			if(isSupportedBle){
				nomalDialog(this);
			}else{
				Toast.makeText(this, "抱歉，此设备不支持蓝牙BLE", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// The same undo of the tap applies while a test is running, so the checked button keeps
		// pointing at the running test.
		if(isTesting){
			if(clickRbtn!=rbtnChecked){
				clickRbtn.setChecked(false);
			}
			Toast.makeText(this, "正在测试，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Set before writing the start command so that a second click during the write is
		// rejected. If the write throws, the flag is cleared, a reconnect is requested and the
		// tapped position is left unchecked, as nothing measures.
		isTesting=true;
		try {
			mBluetoothLeService.writeStartState();
		} catch (Exception e) {
			mBluetoothLeService.reConnectafterException();
			isTesting=false;
			Toast.makeText(this, "写入数据异常", Toast.LENGTH_SHORT).show();
			if(clickRbtn!=rbtnChecked){
				clickRbtn.setChecked(false);
			}
			return;
		}
		

		// The position is stored only after the start write succeeds.
		mtestPosition = testPostion;

		
		// The result area and skin-type labels are hidden, the in-test images are shown, and both
		// rings are reset to full with plain labels.
		setViewVisible(false);
		//初始化
		txtvWoResultWater.setText("水分");
		hProWoWater.setProgress(1.0f);
		//初始化
		txtvWoResultOil.setText("油分");
		hProWoOil.setProgress(1.0f);
	
		// Requests still pending from an earlier test are cancelled so that a late reply cannot
		// fill the view for this one.
		cancleAllRequest(mRequestQueue);
		
		// Unchecks the previous position so only the new one stays checked, then remembers the new
		// one for the reset paths.
		if(null!=clickRbtn ){
			
			if(rbtnChecked!=null&&clickRbtn!=rbtnChecked){
				rbtnChecked.setChecked(false);
			}
			rbtnChecked=clickRbtn;
		}
		
		

	}

	/**
	 * 测试成功后，得到水分和油分
	 * 
	 * @param byteWaterAndOil
	 */
	private void setValueAfterWaterAndOil(byte[] byteWaterAndOil) {
		String temp="";
		for(int i=0;i<byteWaterAndOil.length;i++){

			temp+=(byteWaterAndOil[i]&0xff)+",";
		}
		
		//提示内容显示
		txtvAoutTips.setText(mtestPosition + "测试成功");

		// ParseCommand fills three ints from the raw bytes; elements 2 and 1 are passed on in that
		// order to WaterOilConvert.
		int[] resultValue=new int[3];
		WaterOilConvUtil.ParseCommand(byteWaterAndOil, resultValue);
		
		float outWaterAndOil[]=new float[2];
		
		System.out.println("r2"+(resultValue[2]&0xffff)+"-----------r1"+(resultValue[1]&0xffff));
		
		// The converter writes water and oil into the two-element array at WATER_INDEX and
		// OIL_INDEX.
		WaterOilConvUtil.WaterOilConvert(resultValue[2], resultValue[1], outWaterAndOil);

		// The cast truncates, so 45.8 shows as 45%, while the ring receives the unrounded 45.8/100
		// = 0.458.
		mWater = (int) outWaterAndOil[WaterOilConvUtil.WATER_INDEX];
		//水分显示
		txtvWoResultWater.setText("水分: " + mWater + "%");
		hProWoWater.setProgress(outWaterAndOil[WaterOilConvUtil.WATER_INDEX]/100);
		
		mOil = (int) outWaterAndOil[WaterOilConvUtil.OIL_INDEX];
		//油分显示
		txtvWoResultOil.setText("油分: " + mOil + "%");
		hProWoOil.setProgress(outWaterAndOil[WaterOilConvUtil.OIL_INDEX]/100);
		
		// Cleared before the server call, so a new test can start while the reply is pending;
		// rbtnChecked is kept.
		isTesting=false;
		
		
		//获取测试结果
		getResultData();
	}

	/**
	 * 获取 水油测试结果
	 */
	private void getResultData() {
		
		if(mRequestQueue==null){
			mRequestQueue=Volley.newRequestQueue(this);
		}
		// Posts user id, water, oil and position; the inner listeners handle the reply on success
		// or on error.
		HttpUtils.testWaterOil(mRequestQueue, mUserId, mWater, mOil, mtestPosition, new OkListener(), new ErroListener());
		
	}

	/**
	 * 显示水油测试结果
	 */
	private void setResultView() {
		
		
		txtvWoWater.setText(result.getWaterSkin());
		txtvOil.setText(result.getOilSkin());
		
		txtvAoutTips.setText(mtestPosition + "测试成功，向上滑动查看测试结果分析");
		
		// The arrow animation points the user toward the analysis below.
		mArrow.setAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.anim_watertest_arrow));

		mAge.setText("你" + mtestPosition + "肌肤的年龄为" + result.getRealage());

		// ************************************* 测试结果的六个按钮 *************************
		mPartWater.setText(String.format(getResources().getString(R.string.testwateroil_bottom_resultpartwater), mtestPosition));// 部位

		mCurrnetWater.setText(String.format(getResources().getString(R.string.testwateroil_bottom_resultpartcurrent), mWater));// 测试水分

		// The sign picks the wording; a negative change is shown as its magnitude, so -5 reads
		// "比上一次减少:5".
		int improveWater = result.getWaterimprovevalue();
		String strWaterPercent;
		if (improveWater >= 0) {
			strWaterPercent = "同龄人群平均值:" + result.getWatermean()
					+ "   比上一次提高:" + improveWater;
		} else {
			strWaterPercent = "同龄人群平均值:" + result.getWatermean()
					+ "   比上一次减少:" + (-improveWater);
		}
		mWaterDiff.setText(strWaterPercent);

		// *************************************油分的三个按钮*********************
		mPartOil.setText(String.format(getResources().getString(R.string.testwateroil_bottom_resultpartoil), mtestPosition));// 部位
		mCurrnetOil.setText(String.format(getResources().getString(R.string.testwateroil_bottom_resultpartcurrent), mOil));// 测试油分

		int improveOil = result.getOilimprovevalue();
		String strOilPercent;
		if (improveOil >= 0) {
			strOilPercent = "同龄人群平均值:" + result.getOilmean()
					+ "   比上一次提高:" + improveOil;
		} else {
			strOilPercent = "同龄人群平均值:" + result.getOilmean()
					+ "   比上一次减少:" + (-improveOil);
		}

		mOilDiff.setText(strOilPercent);

		// *************************************测试问题回复*********************
		mResult.setText(result.getPredictionkinproblems());

		// The background image follows the position; an unknown label only toasts and leaves the
		// previous background.
		if ("眼周".equals(mtestPosition)) {

			imgvProgress
					.setBackgroundResource(R.drawable.retest_button_blue_eye);

		} else if ("脸颊".equals(mtestPosition)) {
			imgvProgress
					.setBackgroundResource(R.drawable.retest_button_blue_face);

		} else if ("手部".equals(mtestPosition)) {
			imgvProgress
					.setBackgroundResource(R.drawable.retest_button_blue_hand);

		} else {
			Toast.makeText(this, "未找到测试部位", Toast.LENGTH_SHORT).show();
		}
		
		// 按 750 宽度的设计稿换算当前值按钮的位置
		int scrrenWidth=getScrrenWidh();
		int currnetLeftWater=(mWater*432/100+149)*scrrenWidth/750;
		int currnetLeftOil=(mOil*432/100+149)*scrrenWidth/750;
		int currnetTop=50*scrrenWidth/750;
		RelativeLayout.LayoutParams layoutParamsWater=(android.widget.RelativeLayout.LayoutParams) mCurrnetWater.getLayoutParams();
		layoutParamsWater.setMargins(currnetLeftWater, currnetTop, 0, 0);
		
		RelativeLayout.LayoutParams layoutParamsOil=(android.widget.RelativeLayout.LayoutParams) mCurrnetOil.getLayoutParams();
		layoutParamsOil.setMargins(currnetLeftOil, currnetTop, 0, 0);
		mCurrnetWater.requestLayout();
	}

	/**
	 * 设置最近记录中的水分and油分
	 */
	private void setLatestRecords() {
		// Changes happen only when a cached record exists and the position matches a known label;
		// onPause saves them.
		if (mLatestReCords != null) {
			if ("眼周".equals(mtestPosition)) {

				mLatestReCords.setEyeWater(mWater);
				mLatestReCords.setEyeOil(mOil);

			} else if ("脸颊".equals(mtestPosition)) {

				mLatestReCords.setCheekWater(mWater);
				mLatestReCords.setCheekOil(mOil);

			} else if ("手部".equals(mtestPosition)) {

				mLatestReCords.setHandWater(mWater);
				mLatestReCords.setHandkOil(mOil);
			}
		}

	}

	/**
	 * 获取屏幕的宽度
	 */
	private int getScrrenWidh() {
		// Width in pixels of the default display, read through DisplayMetrics.
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		final int screenWidth = dm.widthPixels;
		return screenWidth;

	}

	private class OkListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// When the reply does not parse to an object, the result area stays hidden, as
			// startTestWaterAndOil left it.
			result = HelperMethod
					.getObjectFromJsonString(response, TestOfWaterOilDTO.class);
			if (null != result) {
				setResultView();
				setLatestRecords();
				setViewVisible(true);
			}

			System.out.println("OkListener------------"
					+ String.valueOf(result));

		}

	}

	private class ErroListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {

			// Only a toast; the rings keep showing the measured values and the result area stays
			// hidden.
			Toast.makeText(TestWaterOilActivity.this, "网络不给力",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 用于返回值
	 */
	@Override
	public void onBackPressed() {

		// Returns result code 1 with the launching intent so the caller can refresh, then closes.
		refreshBeforeClose();

		finish();
	};
	
	/**
	 * 关闭系统前，为首页更新事件
	 */
	private void refreshBeforeClose(){
		Intent intent = getIntent();
		setResult(1, intent);
	}
	
	private void setViewVisible(boolean isTrue){
		// true shows the result area and skin-type labels and hides the in-test images; false does
		// the reverse.
		if(isTrue){
			mPlResultAll.setVisibility(View.VISIBLE);
			
			txtvWoWater.setVisibility(View.VISIBLE);
			txtvOil.setVisibility(View.VISIBLE);
			
			imgvWoResultWater.setVisibility(View.GONE);
			imgvWoResultOil.setVisibility(View.GONE);
			
			
			
		}else{
			mPlResultAll.setVisibility(View.GONE);
			txtvWoWater.setVisibility(View.GONE);
			txtvOil.setVisibility(View.GONE);
			imgvWoResultWater.setVisibility(View.VISIBLE);
			imgvWoResultOil.setVisibility(View.VISIBLE);
			
			
			
		}
	}
	
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// Takes the service instance from the service's LocalBinder.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			// 2: 已连接
			if (BluetoothProfile.STATE_CONNECTED == mBluetoothLeService.getmConnectionState()) {
				mConnected = true;
				txtvAoutTips.setText("测试仪已经连接，请选择要测试的部位");
				
			} else {
				// When the tester is not connected at bind time, a dialog asks for a connection;
				// mConnected keeps its false value.
				nomalDialog(TestWaterOilActivity.this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Only the reference is dropped; mConnected is left as it was.
			mBluetoothLeService = null;
		}
	};

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The start broadcast asks the user to place the tester on the stored position.
			if (BluetoothLeService.ACTION_START.equals(action)) {
				txtvAoutTips.setText("请将Milaka测试仪贴在" + mtestPosition+ "部位");
				
				
			} else if (BluetoothLeService.ACTION_TEST.equals(action)) {
				
				txtvAoutTips.setText("正在测试，请不要移开测试仪");
				
			} else if (BluetoothLeService.ACTION_FAILD.equals(action)) {
				isTesting=false;
				if(rbtnChecked!=null){
					rbtnChecked.setEnabled(true);
					rbtnChecked.setChecked(false);
					rbtnChecked=null;
				}
				txtvAoutTips.setText("测试失败");
				

			} else if (BluetoothLeService.ACTION_SUCCESS.equals(action)) {
				// The bytes travel in an extra keyed by the same action string.
				byte[] byteWaterAndOil = intent
						.getByteArrayExtra(BluetoothLeService.ACTION_SUCCESS);
				setValueAfterWaterAndOil(byteWaterAndOil);

			} else if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
				mConnected = true;
				txtvAoutTips.setText("测试仪已经连接，请选择要测试的部位");
				
				
			} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED
					.equals(action)) {
				// Losing the link during a test also resets the test state; otherwise only the
				// flag and tip change.
				mConnected = false;
				txtvAoutTips.setText("请连接Milaka测试仪");
				if(isTesting){
					isTesting=false;
					if(rbtnChecked!=null){
						rbtnChecked.setEnabled(true);
						rbtnChecked.setChecked(false);
						rbtnChecked=null;
					}
				}
				
			}
		}
	};

}

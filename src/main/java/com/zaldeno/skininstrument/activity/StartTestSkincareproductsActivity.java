/*
 * Runs a two-stage skincare product test: it takes a water or oil reading from a BLE instrument
 * before and after the product is applied, posts both readings to the server and shows the
 * comparison. onCreate binds BluetoothLeService, and its broadcasts reach mGattUpdateReceiver only
 * while the activity is resumed. A start press while connected and idle writes a start command,
 * and each ACTION_SUCCESS broadcast is parsed by setValueAfterWo. mStateOfStartButton links the
 * stages: at 1 the before reading is taken, at 2 the after reading, which then triggers
 * getResultData, and OkListener fills the result panel. The latest test record is loaded from
 * shared preferences in initData and written back in onPause.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zaldeno.skininstrument.util.dto.TestOfScpDTO;
import com.zaldeno.skininstrument.view.HoloCircularProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 护肤品测试
 * 
 */
public class StartTestSkincareproductsActivity extends CommonTestActivity{

	private ImageView imgvBack;
	private TextView txtvCenter;
	private TextView txtvRight;
	private PullToRefreshScrollView plrScroView;
	
	private TextView txtvTestPosition;
	private TextView txtvScpName;
	private TextView txtvTestCategory;
	private Button btnReset;
	private Button btnStartTest;
	private TextView txtvAoutTips;
	
	private TextView txtvResultRealAge;
	
	private HoloCircularProgressBar hProWo;
	private TextView txtvScpWoResult;
	private ImageView imgvBeforeScpWoResult;
	private HoloCircularProgressBar hProResultWoBefore;
	private TextView txtvResultBeforeWo;
	
	private HoloCircularProgressBar hProResultWoAfter;
	private TextView txtvResultAfterWo;
	
	private TextView txtvResultRise;

	private TextView txtvResultTestPosition;
	private TextView txtvResultScpName;
	private TextView txtvResultTestCategory;
	private PercentLinearLayout pllTestAfterscp;
	
	private String mTestPosition;
	private String mScpName;
	private String mTestCategory;
	private String mWaterOil;
	/**
	 * Stage counter: 0 before any test, 1 while the before-product reading runs, 2 while the
	 * after-product reading runs; setValueAfterWo uses it to decide which result field a reading
	 * fills.
	 */
	private int mStateOfStartButton ;
	/**
	 * True from a successful start write until the device reports success or failure, the link
	 * drops or the activity pauses; while true a further start press only shows a toast.
	 */
	private boolean isTesting;
	/**
	 * Set only when bindService was called, so onDestroy unbinds only in that case.
	 */
	private boolean isSupportedBle;// 是否支持蓝牙
	
	private RequestQueue mRequestQueue;
	/**
	 * Server result parsed in OkListener; it stays null until a response parses, and setResultView
	 * reads it.
	 */
	private TestOfScpDTO result;
	private SharedPreferences mShprePreferences;
	/**
	 * Stays -1 when no userId is stored in shared preferences.
	 */
	private int mUserId = -1;
	
	/**
	 * Before- and after-product percentages, truncated to int from the converted reading.
	 */
	private int mwoBeforeScpResult;
	private int mwoAfterScpResult;

	
	/**
	 * Loaded in initData, given product name, category and site in OkListener, and saved as JSON
	 * in onPause.
	 */
	private TestOfLatestRecordDTO mLatestReCords;
	private BluetoothLeService mBluetoothLeService;
	private boolean mConnected = false;// 连接状态
	private Intent serviceIntent;
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_testskinproducts);
		// initData must run before initView, which prints mTestPosition, mScpName and
		// mTestCategory; findView must run before initView so the views exist.
		initData();
		findView();
		initView();
		setListenr();
		// 检验是否支持蓝牙
		if (Utils.isSupportBle(this)) {
			isSupportedBle = true;
			// 绑定启动蓝牙服务 
			Intent intent = new Intent(this, BluetoothLeService.class);
			// Binding completes asynchronously, so mBluetoothLeService stays null until
			// onServiceConnected runs.
			bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so device broadcasts that arrive while
		// paused are not seen.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		// On the first resume the service is usually not bound yet; in that case
		// onServiceConnected sets the connection status instead.
		if (mBluetoothLeService != null) {
			final int connectState = mBluetoothLeService.getmConnectionState();
			// 2 表示已连接
			if (BluetoothProfile.STATE_CONNECTED == connectState) {
				mConnected = true;
				txtvAoutTips.setText("测试仪已连接，护肤前开始测试");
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
		if (mLatestReCords != null) {
			// Persisted under the same key that initData reads, so a later screen start sees
			// product details added by OkListener.
			String strLatestRecords = JSONObject.toJSONString(mLatestReCords);
			SpUtil.setValueSharedPerference(mShprePreferences, "latestTestRecord", strLatestRecords);
		}
		if (mBluetoothLeService != null) {
			// A pause mid-test tells the device to stop and drops isTesting, so the next press
			// restarts the stage that was running.
			if (isTesting) {
				mBluetoothLeService.writeEndState();// 测试退出，给硬件发送停止测试状态
				isTesting = false; 
				mStateOfStartButton--;
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (isSupportedBle) {
			unbindService(mServiceConnection);
			mBluetoothLeService = null; 
		}
		cancleAllRequest(mRequestQueue);// 取消请求
		super.onDestroy();
	}

	private void initData() {
		Intent intent = getIntent();
		mTestPosition = intent.getStringExtra("testPosition");
		mScpName = intent.getStringExtra("scpName");
		mTestCategory = intent.getStringExtra("testCategory");
		mShprePreferences = SpUtil.getSharePerference(this);
		// Read once here; -1 is passed to the server if no id was stored.
		mUserId= mShprePreferences.getInt("userId", -1);
		// 获取本地的测试记录
		String mStrLatestRecords = mShprePreferences.getString("latestTestRecord", null);
		mLatestReCords = HelperMethod.getObjectFromJsonObjectString(mStrLatestRecords, TestOfLatestRecordDTO.class);
	}

	private void findView() {
		imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
		txtvCenter = (TextView) findViewById(R.id.toplayout_centertext);
		txtvRight = (TextView) findViewById(R.id.toplayout_righttext);
		
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		txtvTestPosition = (TextView) findViewById(R.id.txtv_test_scp_information_position);
		txtvScpName = (TextView) findViewById(R.id.txtv_test_scp_information_name);
		txtvTestCategory = (TextView) findViewById(R.id.txtv_test_scp_information_effect);
		txtvAoutTips = (TextView) findViewById(R.id.txtv_starttest_tips);
		
		btnReset = (Button) findViewById(R.id.btn_test_scp_information_reset);
		btnStartTest = (Button) findViewById(R.id.btn_test_scp_start);
		
		pllTestAfterscp = (PercentLinearLayout) findViewById(R.id.llayout_test_afterscp_all);
		
		hProWo = (HoloCircularProgressBar)findViewById(R.id.pro_wo);
		txtvScpWoResult = (TextView) findViewById(R.id.txtv_wo_result);
		imgvBeforeScpWoResult=(ImageView) findViewById(R.id.imgv_wo_result);
		
		txtvResultRealAge = (TextView) findViewById(R.id.txtv_test_scp_age);
		txtvResultTestPosition = (TextView) findViewById(R.id.txtv_test_scp_information_position_after);
		txtvResultScpName = (TextView) findViewById(R.id.txtv_test_scp_information_name_after);
		txtvResultTestCategory = (TextView) findViewById(R.id.txtv_test_scp_information_effect_after);
		
		hProResultWoBefore = (HoloCircularProgressBar) findViewById(R.id.pro_wo_result_bfore_scp);
		txtvResultBeforeWo = (TextView) findViewById(R.id.txtv_wo_result_bfore_scp);
		hProResultWoAfter = (HoloCircularProgressBar) findViewById(R.id.pro_wo_result_after_scp);
		txtvResultAfterWo = (TextView) findViewById(R.id.txtv_wo_result_after_scp);
		txtvResultRise = (TextView) findViewById(R.id.txtv_test_scp_contrast_result);
	}

	private void initView() {
		txtvCenter.setText("护肤品测试");
		txtvRight.setText("帮助");
		plrScroView.hideHeaderAndFooter();
		txtvTestPosition.setText("部位: "+mTestPosition);
		txtvScpName.setText("名称: "+ mScpName);
		txtvTestCategory.setText("功效: "+mTestCategory);
		// The category picks mWaterOil, which is sent to the server and decides the water or oil
		// wording in setResultView; any other category leaves mWaterOil null and the header in its
		// layout state.
		if ("补水".equals(mTestCategory)) {
			mWaterOil="水分";
			hProWo.setProgressColor(getResources().getColor(R.color.test_color_water_blue));
			txtvScpWoResult.setTextColor(getResources().getColor(R.color.test_color_water_blue));
			txtvScpWoResult.setText("水分");
			imgvBeforeScpWoResult.setImageResource(R.drawable.scp_test_water_icon);
		} else if ("控油".equals(mTestCategory)) {
			mWaterOil="油分";
			hProWo.setProgressColor(getResources().getColor(R.color.test_color_oil_yellow));
			txtvScpWoResult.setTextColor(getResources().getColor(R.color.test_color_oil_yellow));
			txtvScpWoResult.setText("油分");
			imgvBeforeScpWoResult.setImageResource(R.drawable.wo_test_ow_icon);
		}
	}

	private void setListenr() {
		imgvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Sets result code 1 before finishing, so the caller can refresh.
				refreshBeforeClose();// 数据刷新
				finish();
			}
		});

		txtvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent(StartTestSkincareproductsActivity.this,
						HelpCenterActrivity.class);
				StartTestSkincareproductsActivity.this.startActivity(intent);

			}
		});

		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// 重测
				finish();
			}
		});

		btnStartTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// 开始测试
				startTestWaterAndOil();
			}
		});
	}
	
	/**
	 * 获取结果
	 */
	private void getResultData() {
		// A new queue is created per request; onDestroy cancels pending requests through this
		// field.
		mRequestQueue = Volley.newRequestQueue(this);
		// Sends the product name, category word, test site and both readings; the reply goes to
		// OkListener and failures go to ErroListener.
		HttpUtils.testSkinCareProduct(mRequestQueue, mUserId, mScpName, mWaterOil, mTestPosition, mwoBeforeScpResult, mwoAfterScpResult, new OkListener(), new ErroListener());
	}
	/**
	 * 开始测试护肤品前后水油分。1、判断是否连接设备，与ble连接成功以后，再次点击开始测试按钮， 往ble写入数据，改变硬件的测试状态为测试状态
	 */
	private void startTestWaterAndOil() {
		// A press while disconnected starts nothing: with BLE support it shows nomalDialog,
		// otherwise a toast.
		if(mConnected){
			if (!isTesting) {
				isTesting = true;
				try {
					// On a write exception the test flag is cleared, the link is dropped and
					// rebuilt, and the method returns before the stage counter moves.
					mBluetoothLeService.writeStartState();//把硬件装置改为测试状态
				} catch (Exception e) {
					isTesting = false;
					mBluetoothLeService.disconnect();
					mBluetoothLeService.reConnectafterException();
					Toast.makeText(this, "写入数据异常", Toast.LENGTH_SHORT).show();
					return;
				}

				// On the second press (stage 1 done) the ring is refilled to full and the label
				// reset to the bare category word, since setWaterOrOil's percent text is
				// overwritten on the next line.
				if (mStateOfStartButton ==1) {
					setWaterOrOil(100);
					txtvScpWoResult.setText(mWaterOil);
					hProWo.setProgress(1f);
				} 
				// Incremented once the write above succeeded. Failure, disconnect and onPause each
				// decrement it, so a retry repeats the same stage.
				mStateOfStartButton++;
			}else {
				Toast.makeText(this, "正在测试,请稍候再试", Toast.LENGTH_SHORT).show();
			}
		}else {
			if (isSupportedBle) {
				nomalDialog(this);
			} else {
				Toast.makeText(this, "抱歉，此设备不支持蓝牙BLE", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void setResultView(){
		txtvAoutTips.setText("测试完成，下滑查看测试结果");
		// %1$s is the test site and %2$s the real age from the server result.
		txtvResultRealAge.setText(String.format("你%1$s肌肤的年龄为%2$s", mTestPosition,result.getRealage()));
		txtvResultTestPosition.setText("部位: "+mTestPosition);
		txtvResultScpName.setText("名称: "+ mScpName);
		txtvResultTestCategory.setText("功效: "+mTestCategory);
		txtvResultBeforeWo.setText(""+mwoBeforeScpResult);
		// Readings are percentages, so 45 shows as a progress of 0.45.
		hProResultWoBefore.setProgress(mwoBeforeScpResult/100f);
		txtvResultAfterWo.setText(""+mwoAfterScpResult);
		hProResultWoAfter.setProgress(mwoAfterScpResult/100f);
		// 根据前后测试结果判断水油分的增加或控制
		int improve=result.getTestingbeforeandafter();
		String strText;
		if ("水分".equals(mWaterOil)) {
			if (improve>0) {
				strText=mScpName+"为你的肌肤增加了"+improve+"%的"+ mWaterOil+",护肤品很好哦，赞一个。亲，多喝水才能补充更多的水分";
			} else {
				strText="很遗憾!"+mScpName+"没有为你的肌肤增加"+mWaterOil;
			}
		} else {
			if (improve<0) {
				strText=mScpName+"为你的肌肤控制了"+(-improve)+"%的"+ mWaterOil+",护肤品很好哦，赞一个。";
			} else {
				strText="很遗憾!"+mScpName+"没有为你的肌肤控制好"+mWaterOil;
			}
		}
		txtvResultRise.setText(strText);
		pllTestAfterscp.setVisibility(View.VISIBLE);
	}
	
	private class OkListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			// If the response does not parse, result stays null and no result panel is shown; only
			// the log line runs.
			result = HelperMethod.getScpObject(response, TestOfScpDTO.class);
			if (result != null) {
				setResultView();
				// 数据上次后本地完善护肤品数据
				if (mLatestReCords != null) {
					mLatestReCords.setSkincarename(mScpName);
					// Any category other than hydration is stored as oil control.
					if ("补水".equals(mTestCategory)) {
						mLatestReCords.setTestcategory("水分");
					} else {
						mLatestReCords.setTestcategory("控油");
					}
					mLatestReCords.setTestsite(mTestPosition);
				}
			}
			System.out.println("OkListener------------"+result);
		}
	}
	
	private class ErroListener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			// Any request error only shows a toast; the readings are kept and nothing retries.
			Toast.makeText(StartTestSkincareproductsActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 设置护肤前后的水分或者油分结果
	 * @param command 前后水油分的测试结果指令
	 */
	private void setValueAfterWo(byte[] command) {
		int bleResultType[] = new int[3];
		// ParseCommand fills three ints from the raw bytes; elements 2 and 1 are then passed to
		// WaterOilConvert, which fills the water and oil floats at WATER_INDEX and OIL_INDEX.
		WaterOilConvUtil.ParseCommand(command, bleResultType);
		float waterOilValues[] = new float[2];
		WaterOilConvUtil.WaterOilConvert(bleResultType[2], bleResultType[1], waterOilValues);

		// Stage 1 fills the before value and moves the button to the after test; stage 2 fills the
		// after value and requests the server result; any other stage ignores the reading.
		if (mStateOfStartButton ==1) {
			// 护肤前
			if ("补水".equals(mTestCategory)) {
				// The cast truncates, so a converted 45.8 becomes 45.
				mwoBeforeScpResult=(int) waterOilValues[WaterOilConvUtil.WATER_INDEX];
				setWaterOrOil(mwoBeforeScpResult);
			} else {
				mwoBeforeScpResult=(int) waterOilValues[WaterOilConvUtil.OIL_INDEX];
				setWaterOrOil(mwoBeforeScpResult);
			}
			btnStartTest.setText("护肤后 开始测试");
			txtvAoutTips.setText("请开始护肤后测试");
		} else if (mStateOfStartButton ==2){
			// 护肤后
			if ("补水".equals(mTestCategory)) {
				mwoAfterScpResult= (int) waterOilValues[WaterOilConvUtil.WATER_INDEX];
				setWaterOrOil(mwoAfterScpResult);
			} else {
				mwoAfterScpResult= (int) waterOilValues[WaterOilConvUtil.OIL_INDEX];
				setWaterOrOil(mwoAfterScpResult);
			}
			btnStartTest.setText("护肤品测试结束");
			txtvAoutTips.setText("护肤后测试成功");
			// Runs only after both readings exist, since stage 2 can be reached only after a
			// stage-1 success.
			getResultData();// 获取测试结果
		}
	}
	
	private void setWaterOrOil(int wo) {
		txtvScpWoResult.setText(mWaterOil+": "+wo+"%");
		// Maps 0 to 100 onto the ring's 0 to 1 range, such as 45 to 0.45f.
		hProWo.setProgress(wo/100f);
	}
	
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			//设置绑定的View
			mBluetoothLeService.setmBindActivity("com.zaldeno.skininstrument.activity.StartTestSkincareproductsActivity");
			final int connectState = mBluetoothLeService.getmConnectionState();
			// 2 表示已连接
			if (BluetoothProfile.STATE_CONNECTED == connectState) {
				mConnected = true;
				txtvAoutTips.setText("测试仪已连接，护肤前开始测试");
			} else {
				// When not connected, mConnected stays false and the connect prompt is shown; a
				// later GATT connected broadcast sets it to true.
				nomalDialog(StartTestSkincareproductsActivity.this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Cleared when the service process goes away; the start path checks only mConnected,
			// not this reference.
			mBluetoothLeService = null;
		}
	};
	
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothLeService.ACTION_START.equals(action)){
				// 开始测试
				txtvAoutTips.setText("请将测试仪放在"+mTestPosition+"部位进行测试");
			} else if (BluetoothLeService.ACTION_TEST.equals(action)){
				// 正在测试
				txtvAoutTips.setText("正在测试，请不要移开测试仪");
			} else if (BluetoothLeService.ACTION_FAILD.equals(action)){
				// 测试失败
				mStateOfStartButton--;
				// Failure lowers the stage counter even when isTesting is already false, unlike
				// the disconnect branch below.
				isTesting = false;
				txtvAoutTips.setText("测试失败");
			} else if (BluetoothLeService.ACTION_SUCCESS.equals(action)) {
				// 测试成功
				if(mStateOfStartButton == 2)
					btnStartTest.setEnabled(false);
				// 解析结果
				isTesting = false;
				// At stage 2 the button is disabled first so no third test can start; the reading
				// bytes travel in an extra whose key is the action name itself.
				byte[] command = intent.getByteArrayExtra(BluetoothLeService.ACTION_SUCCESS);
				setValueAfterWo(command);
			} else if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
				mConnected = true;
				txtvAoutTips.setText("测试仪已连接，护肤前开始测试");
			} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
				mConnected = false;
				txtvAoutTips.setText("请连接Milaka测试仪");
				// The stage counter is lowered only when a test was running, so a disconnect while
				// idle keeps the current stage.
				if (isTesting) {
					isTesting = false;
					mStateOfStartButton--;
				}
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		refreshBeforeClose();// 数据刷新
		finish();
	}
	
	/**
	 * 设置activity的返回数据
	 */
	private void refreshBeforeClose() {
		Intent intent = getIntent();
		// Returns the launching intent with result code 1; both the back bar and the back key call
		// this before finishing.
		setResult(1, intent);
	}
	
}

/*
 * Shows the latest water, oil, skin-type and skincare-product results, and opens the test screens.
 * Once the view exists, it paints the record cached in the prefs and then asks the server. Each
 * successful reply is written back to the prefs as raw JSON and repainted, so the cache holds the
 * last reply received. The three test screens are started through the activity with request code
 * 1, so their result reaches MainActivity. The queue is made on the first refresh, and its
 * requests are cancelled in onDestroyView.
 */
package com.zaldeno.skininstrument.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.BlueToothConnectActivity;
import com.zaldeno.skininstrument.activity.TestHistoricalRecords;
import com.zaldeno.skininstrument.activity.TestSkinActivity;
import com.zaldeno.skininstrument.activity.TestSkincareproductsActivity;
import com.zaldeno.skininstrument.activity.TestWaterOilActivity;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.SpUtil;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.util.dto.TestOfLatestRecordDTO;

/**
 * 测试 tab of the main screen: the latest results, the three tests, the test records and the
 * instrument's connect screen. The latest record from testlastRecord is kept as JSON under the
 * prefs key "latestTestRecord", which the test screens read when they open.
 */
public class TestFragment extends CommonCancelNetworkFragment implements View.OnClickListener {

	private View mBaseView;
	private TextView txtvEye, txtvCheek, txtvHand, txtvSkin, txtvScp;

	private SharedPreferences mShprePreferences;
	private RequestQueue mRequestQueue;
	/**
	 * The last parsed record, possibly null; it goes to the history screen as an extra.
	 */
	private TestOfLatestRecordDTO mLatestReCords;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.fragment_test, container, false);
		return mBaseView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		txtvEye = (TextView) view.findViewById(R.id.txtv_test_latest_eye);
		txtvCheek = (TextView) view.findViewById(R.id.txtv_test_latest_cheek);
		txtvHand = (TextView) view.findViewById(R.id.txtv_test_latest_hand);
		txtvSkin = (TextView) view.findViewById(R.id.txtv_test_latest_skin);
		txtvScp = (TextView) view.findViewById(R.id.txtv_test_latest_scp);
		view.findViewById(R.id.btn_test_connect).setOnClickListener(this);
		view.findViewById(R.id.llayout_test_latest).setOnClickListener(this);
		view.findViewById(R.id.btn_test_wateroil).setOnClickListener(this);
		view.findViewById(R.id.btn_test_skin).setOnClickListener(this);
		view.findViewById(R.id.btn_test_scp).setOnClickListener(this);

		mShprePreferences = SpUtil.getSharePerference(getActivity());
		// The record kept from the last run shows until the server answers.
		String strLatestRecords = mShprePreferences.getString("latestTestRecord", null);
		if (strLatestRecords != null) {
			setLatestRecords(HelperMethod.getObjectFromJsonObjectString(strLatestRecords, TestOfLatestRecordDTO.class));
		}
		refreshLatestRecords();
	}

	@Override
	public void onDestroyView() {
		// Cancelling here keeps OkListener from writing into the text views of a view that is
		// gone.
		cancleAllRequest(mRequestQueue);
		super.onDestroyView();
	}

	/**
	 * Asks the server for the latest results of the user in the prefs (-1 when none, 0 after
	 * logout). Called when the tab opens and by MainActivity when a test screen returns.
	 */
	public void refreshLatestRecords() {
		// The queue is made once and reused by later refreshes; mShprePreferences must already be
		// set, so this works only after onViewCreated has run.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}
		int userId = mShprePreferences.getInt("userId", -1);
		// The reply goes to OkListener, which caches and paints it, or to ErroListener, which only
		// toasts.
		HttpUtils.recordsLatest(mRequestQueue, userId, new OkListener(), new ErroListener());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_test_connect:
			Utils.start_Activity(getActivity(), BlueToothConnectActivity.class);
			break;
		case R.id.llayout_test_latest:
			Intent intent = new Intent(getActivity(), TestHistoricalRecords.class);
			intent.putExtra("myLoginUserid", mShprePreferences.getInt("userId", -1));
			// This can be null if nothing was cached and no reply has arrived yet.
			intent.putExtra("myLatestRecords", mLatestReCords);
			startActivity(intent);
			break;
		// The test screens return result code 1; MainActivity refreshes this tab on request code 1.
		case R.id.btn_test_wateroil:
			getActivity().startActivityForResult(new Intent(getActivity(), TestWaterOilActivity.class), 1);
			break;
		case R.id.btn_test_skin:
			getActivity().startActivityForResult(new Intent(getActivity(), TestSkinActivity.class), 1);
			break;
		case R.id.btn_test_scp:
			getActivity().startActivityForResult(new Intent(getActivity(), TestSkincareproductsActivity.class), 1);
			break;
		default:
			break;
		}
	}

	private void setLatestRecords(TestOfLatestRecordDTO records) {
		mLatestReCords = records;
		// A null record leaves the texts as they were, while mLatestReCords still becomes null.
		if (records == null) {
			return;
		}
		txtvEye.setText("眼周: " + woText(records.getEyeWater(), records.getEyeOil()));
		txtvCheek.setText("脸颊: " + woText(records.getCheekWater(), records.getCheekOil()));
		txtvHand.setText("手部: " + woText(records.getHandWater(), records.getHandkOil()));
		// Example: skin "" shows "肤质: 你还没有进行测试".
		txtvSkin.setText("肤质: " + (TextUtils.isEmpty(records.getSkin()) ? "你还没有进行测试" : records.getSkin()));
		if (TextUtils.isEmpty(records.getSkincarename())) {
			txtvScp.setText("护肤品: 你还没有进行测试");
		} else {
			// Example: category "水分" shows "功效: 补水"; any other category, null included, shows
			// "控油".
			txtvScp.setText("护肤品: " + records.getSkincarename() + "   部位: " + records.getTestsite()
					+ "   功效: " + ("水分".equals(records.getTestcategory()) ? "补水" : "控油"));
		}
	}

	/** -1 marks a site never tested. */
	private static String woText(int water, int oil) {
		// Example: water 35 and oil 12 give "水分: 35%    油分: 12%"; if either is negative, the whole
		// site reads as untested.
		if (water < 0 || oil < 0) {
			return "你还没有进行测试";
		}
		return "水分: " + water + "%    油分: " + oil + "%";
	}

	private class OkListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The raw reply is stored before parsing, so the next onViewCreated reparses exactly
			// this text.
			SpUtil.setValueSharedPerference(mShprePreferences, "latestTestRecord", response);
			setLatestRecords(HelperMethod.getObjectFromJsonObjectString(response, TestOfLatestRecordDTO.class));
		}
	}

	private class ErroListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Only a toast; the texts keep showing the cached record.
			Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
}

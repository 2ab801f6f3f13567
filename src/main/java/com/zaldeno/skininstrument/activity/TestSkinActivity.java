/*
 * Runs a water and oil skin test over five face parts with a Bluetooth LE tester and shows a
 * server-computed skin analysis. A tap on a part's radio button calls startTestWaterAndOil, which
 * writes a start command through the bound BluetoothLeService. Broadcasts from that service reach
 * mGattUpdateReceiver only while the activity is resumed; they update the prompt and, on success,
 * hand raw bytes to setValueAfterWaterAndOil, which converts and stores that part's values. Once
 * all five part flags are set, getResultData posts the ten values with Volley and OkListener fills
 * the summary views. isTesting and rbtnChecked are shared guards: one measurement runs at a time,
 * and failure, disconnect and pause each re-enable and uncheck the measuring button.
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
import android.support.percent.PercentRelativeLayout;
import android.view.View;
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
import com.zaldeno.skininstrument.util.dto.TestOfSkinContentDTO;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TestSkinActivity extends CommonTestActivity {

    private ImageView imgvBack;

    private TextView txtvCenter;
    private TextView txtvRight;

    private PullToRefreshScrollView plrScroView;

    private TextView txtvAoutTips;

    private RadioButton mRbBrow;
    private RadioButton mRbNose;
    private RadioButton mRbChin;
    private RadioButton mRbRightFace;
    private RadioButton mRbLeftFace;

    private PercentLinearLayout mPlBrow;
    private PercentLinearLayout mPlNose;
    private PercentLinearLayout mPlChin;
    private PercentLinearLayout mPlRightFace;
    private PercentLinearLayout mPlLeftFace;
    private PercentLinearLayout mPlResultAll;

    private TextView txtvBrowWater;
    private TextView txtvBrowOil;

    private TextView txtvNoseWater;
    private TextView txtvNoseOil;

    private TextView txtvChinWater;
    private TextView txtvChinOil;

    private TextView txtvRightFaceWater;
    private TextView txtvRightFaceOil;

    private TextView txtvLeftFaceWater;
    private TextView txtvLeftFaceOil;

    private TextView txtvSkinResult;
    private TextView txtvSkinSummary;

    private TextView txtvAvgWaterT;
    private TextView txtvAvgOilT;
    private TextView txtvAvgWaterU;
    private TextView txtvAvgOilU;

    private TextView txtvWoT;
    private TextView txtvWoU;

    private TextView txtvSkinProbgrem;


    private SharedPreferences mShprePreferences;

    /**
     * Stays -1 when preferences hold no "userId"; whatever initData read is sent unchanged with
     * the result request.
     */
    private int mUserId = -1;
    /**
     * Button of the part being measured. Failure, disconnect and pause re-enable and uncheck it,
     * but success leaves it disabled and checked, so a measured part cannot be tapped again.
     */
    private RadioButton rbtnChecked;
    private TestOfSkinContentDTO mResultContent;
    private RequestQueue mRequestQueue;
    private TestOfLatestRecordDTO mLatestReCords;

    /**
     * Set before the start command is written and cleared on success, failure, disconnect or
     * pause; while true, taps on other parts are refused.
     */
    private boolean isTesting;
    /**
     * Part number from 1 to 5 (brow, nose, chin, right face, left face), read when the tip is
     * shown and when the result arrives.
     */
    private int mtestPosition;
    /**
     * One flag per part, set when that part's result arrives; isAllTest needs all five before the
     * server request is made.
     */
    private boolean isBrowTest;
    private boolean isNoseTest;
    private boolean isChinTest;
    private boolean isRightFaceTest;
    private boolean isLeftTest;
    /**
     * Truncated integer percentages per part, kept so the final request can send all ten at once.
     */
    private int mBrowWater;
    private int mBrowOil;
    private int mNoseWater;
    private int mNoseOil;
    private int mChinWater;
    private int mChinOil;
    private int mRightFaceWater;
    private int mRightFaceOil;
    private int mLeftFaceWater;
    private int mLeftFaceOil;
    /**
     * Also decides whether onDestroy unbinds, so bind and unbind stay paired.
     */
    private boolean isSupportedBle;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Tracks the tester link from the service state and GATT broadcasts; startTestWaterAndOil
     * refuses to start without it.
     */
    private boolean mConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testskin);

        // Views are looked up first because initView, setListener and the service callbacks write
        // to them.
        findView();
        initData();
        initView();
        setListener();


        // The service is bound only on devices with BLE; without it, taps show a toast instead of
        // the connect dialog.
        if (Utils.isSupportBle(this)) {
            isSupportedBle = true;
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts from the tester are not
        // handled while the activity is in the background.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // The service is null until onServiceConnected runs, which sets the prompt itself, so this
        // check only covers returning to an already bound activity.
        if (mBluetoothLeService != null) {
            if (BluetoothProfile.STATE_CONNECTED == mBluetoothLeService
                    .getmConnectionState()) {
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
        // Saves the cached latest record, including any skin type copied in by OkListener, as a
        // JSON string for initData to read back next time.
        if (mLatestReCords != null) {
            String strLatestRecords = JSONObject.toJSONString(mLatestReCords);
            SpUtil.setValueSharedPerference(mShprePreferences, "latestTestRecord", strLatestRecords);
        }
        // Any running measurement is stopped and its button released, because no result broadcast
        // can be received after the receiver is unregistered.
        if (mBluetoothLeService != null && isTesting) {
            mBluetoothLeService.writeEndState();
            isTesting = false;
            if (rbtnChecked != null) {

                rbtnChecked.setEnabled(true);
                rbtnChecked.setChecked(false);
                rbtnChecked = null;
            }
        }


    }


    @Override
    protected void onDestroy() {
        if (isSupportedBle) {

            // Matches the bind made in onCreate under the same flag; clearing the field stops
            // later code from using the unbound service.
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
        }

        // Cancels pending result requests; the queue is still null if no result was ever
        // requested.
        cancleAllRequest(mRequestQueue);
        super.onDestroy();
    }

    private void findView() {

        imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
        txtvCenter = (TextView) findViewById(R.id.toplayout_centertext);
        txtvRight = (TextView) findViewById(R.id.toplayout_righttext);

        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);

        txtvAoutTips = (TextView) findViewById(R.id.txtv_test_skin_testtips);
        mRbBrow = (RadioButton) findViewById(R.id.rb_test_skin_brow);
        mRbNose = (RadioButton) findViewById(R.id.rb_test_skin_eye);
        mRbChin = (RadioButton) findViewById(R.id.rb_test_skin_face);
        mRbRightFace = (RadioButton) findViewById(R.id.rb_test_skin_nose);
        mRbLeftFace = (RadioButton) findViewById(R.id.rb_test_skin_chin);

        mPlBrow = (PercentLinearLayout) findViewById(R.id.pll_test_skin_result_brow);
        mPlNose = (PercentLinearLayout) findViewById(R.id.pll_test_skin_result_eyes);
        mPlChin = (PercentLinearLayout) findViewById(R.id.pll_test_skin_result_face);
        mPlRightFace = (PercentLinearLayout) findViewById(R.id.pll_test_skin_result_nose);
        mPlLeftFace = (PercentLinearLayout) findViewById(R.id.pll_test_skin_result_chin);
        mPlResultAll = (PercentLinearLayout) findViewById(R.id.llayout_test_afterskin_all);

        txtvBrowWater = (TextView) findViewById(R.id.txtv_test_skin_result_brow_water);
        txtvBrowOil = (TextView) findViewById(R.id.txtv_test_skin_result_brow_oil);
        txtvNoseWater = (TextView) findViewById(R.id.txtv_test_skin_result_eyes_water);
        txtvNoseOil = (TextView) findViewById(R.id.txtv_test_skin_result_eyes_oil);
        txtvChinWater = (TextView) findViewById(R.id.txtv_test_skin_result_face_water);
        txtvChinOil = (TextView) findViewById(R.id.txtv_test_skin_result_face_oil);
        txtvRightFaceWater = (TextView) findViewById(R.id.txtv_test_skin_result_nose_water);
        txtvRightFaceOil = (TextView) findViewById(R.id.txtv_test_skin_result_nose_oil);
        txtvLeftFaceWater = (TextView) findViewById(R.id.txtv_test_skin_result_chin_water);
        txtvLeftFaceOil = (TextView) findViewById(R.id.txtv_test_skin_result_chin_oil);

        txtvSkinResult = (TextView) findViewById(R.id.txtv_test_skin_result_aboutskin);
        txtvSkinSummary = (TextView) findViewById(R.id.txtv_test_skin_result_summary);

        txtvAvgWaterT = (TextView) findViewById(R.id.txtv_test_skin_result_t_water);
        txtvAvgOilT = (TextView) findViewById(R.id.txtv_test_skin_result_t_oil);
        txtvAvgWaterU = (TextView) findViewById(R.id.txtv_test_skin_result_u_water);
        txtvAvgOilU = (TextView) findViewById(R.id.txtv_test_skin_result_u_oil);

        txtvWoT = (TextView) findViewById(R.id.txtv_test_skin_result_t_water_oil);
        txtvWoU = (TextView) findViewById(R.id.txtv_test_skin_result_u_water_oil);

        txtvSkinProbgrem = (TextView) findViewById(R.id.txtv_test_skin_result_problem_content);

    }

    private void initData() {

        mShprePreferences = SpUtil.getSharePerference(this);
        mUserId = mShprePreferences.getInt("userId", -1);
        String mStrLatestRecords = mShprePreferences.getString("latestTestRecord", null);
        // mLatestReCords may end up null when nothing was stored; OkListener and onPause check it
        // before use.
        mLatestReCords = HelperMethod.getObjectFromJsonObjectString(mStrLatestRecords, TestOfLatestRecordDTO.class);

    }

    private void initView() {

        txtvCenter.setText("肤质测试");
        txtvRight.setText("帮助");

        plrScroView.hideHeaderAndFooter();

    }

    private void setListener() {
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is reported to the tracing agent before the app's own handling runs.
                NBSEventTrace.onClickEvent(v);
                // Back arrow sets the same result as the system back key before closing.
                refreshBeforeClose();
                finish();
            }
        });
        txtvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                Intent intent = new Intent(TestSkinActivity.this, HelpCenterActrivity.class);
                startActivity(intent);

            }
        });
        mRbBrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                // Each part button passes its own position number; these numbers must match the
                // cases in setTipsBeforeWo and setValueAfterWaterAndOil.
                startTestWaterAndOil(1, v);

            }
        });

        mRbNose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                startTestWaterAndOil(2, v);

            }
        });

        mRbChin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                startTestWaterAndOil(3, v);

            }
        });

        mRbRightFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                startTestWaterAndOil(4, v);

            }
        });

        mRbLeftFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                startTestWaterAndOil(5, v);

            }
        });

    }


    /**
     * Starts a measurement for one part or explains why it cannot start. There are three cases:
     * connected and idle writes the start command, connected and busy refuses with a toast, and
     * not connected shows the connect dialog or a no-BLE toast.
     */
    private void startTestWaterAndOil(int testPostion, View rbtn) {
        RadioButton clickRbtn = null;
        if (rbtn instanceof RadioButton) clickRbtn = (RadioButton) rbtn;
        if (mConnected) {
            if (!isTesting){
                // The flag is set before the write, so a second tap during the write is refused;
                // the catch clears it again.
                isTesting = true;
                try {
                    mBluetoothLeService.writeStartState();
                }catch (Exception e){
                    isTesting = false;
                    // A failed write drops the link and asks the service to reconnect; the GATT
                    // broadcasts then update mConnected and the prompt.
                    mBluetoothLeService.disconnect();
                    mBluetoothLeService.reConnectafterException();

                    Toast.makeText(TestSkinActivity.this,"写入数据异常",Toast.LENGTH_SHORT).show();
                    // Nothing is measuring, so the part stays free to be tapped again.
                    clickRbtn.setChecked(false);
                    return;
                }

                // Position and button are recorded only after the write succeeds, so a failed
                // write leaves the previous state untouched.
                mtestPosition = testPostion;
                // Disabling the button stops the same part from being restarted while it is being
                // measured.
                clickRbtn.setEnabled(false);
                if (clickRbtn != null) rbtnChecked = clickRbtn;

            }else {
                // A different part tapped during a test is unchecked, so only the measuring part
                // shows as checked.
                if (clickRbtn != rbtnChecked) clickRbtn.setChecked(false);
                Toast.makeText(this, "正在测试，请稍候", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Without a connection the tapped button is unchecked, because no measurement has
            // started.
            if (clickRbtn != rbtnChecked) clickRbtn.setChecked(false);
            if (isSupportedBle) {
                nomalDialog(this);
            } else {
                Toast.makeText(this, "抱歉，此设备不支持蓝牙BLE", Toast.LENGTH_SHORT).show();
            }
        }

    }


    private void setTipsBeforeWo() {
        // Called on ACTION_START to tell the user where to put the tester. A position of 0,
        // meaning no part chosen yet, falls to the default text.
        switch (mtestPosition) {
            case 1:
                txtvAoutTips.setText("请将测试仪放在额头部位进行测试");
                break;
            case 2:
                txtvAoutTips.setText("请将测试仪放在鼻子部位进行测试");
                break;
            case 3:
                txtvAoutTips.setText("请将测试仪放在下颚部位进行测试");
                break;
            case 4:
                txtvAoutTips.setText("请将测试仪放在右脸部位进行测试");
                break;
            case 5:
                txtvAoutTips.setText("请将测试仪放在左脸部位进行测试");
                break;
            default:
                txtvAoutTips.setText("没有对应的测试部位");
                break;
        }

    }

    /**
     * Handles a successful measurement: it decodes the bytes, stores and shows the part's values,
     * and requests the analysis once the fifth part is done.
     */
    private void setValueAfterWaterAndOil(byte[] woData) {
        // Cleared first, so the next part can be started right after this result.
        isTesting = false;

        // 解析测试仪返回的数据，换算出水分和油分
        int[] parsed = new int[3];
        // ParseCommand fills the three-slot array from the raw bytes. WaterOilConvert then takes
        // the third and second slots and writes two floats, read back through WATER_INDEX and
        // OIL_INDEX.
        WaterOilConvUtil.ParseCommand(woData, parsed);
        float[] waterOilValues = new float[2];
        WaterOilConvUtil.WaterOilConvert(parsed[2], parsed[1], waterOilValues);


        // The part's flag is set before isAllTest is checked, so the last part to finish shows the
        // short "done" text without a next-part prompt. For example, with brow, nose, chin and
        // right face done, a left-face result sets isLeftTest, isAllTest returns true, and the
        // request follows below.
        switch (mtestPosition) {
            case 1:
                isBrowTest = true;
                if (!isAllTest()) {
                    txtvAoutTips.setText("额头测试完成，请选择下一个测试部位");
                } else {
                    txtvAoutTips.setText("额头测试完成");
                }
                // The cast drops the fraction, so 45.8 shows and is sent as 45.
                mBrowWater = (int) waterOilValues[WaterOilConvUtil.WATER_INDEX];
                txtvBrowWater.setText("水分: " + mBrowWater + "%");
                mBrowOil = (int) waterOilValues[WaterOilConvUtil.OIL_INDEX];
                txtvBrowOil.setText("油分: " + mBrowOil + "%");
                mPlBrow.setVisibility(View.VISIBLE);
                PercentRelativeLayout.LayoutParams layoutParamsBrow = (PercentRelativeLayout.LayoutParams) mRbBrow.getLayoutParams();
                // Adds an alignment rule to the tapped button's layout params, pinning it to its
                // parent's left edge; the other cases choose left or right per part.
                layoutParamsBrow.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                break;
            case 2:
                isNoseTest = true;
                if (!isAllTest()) {
                    txtvAoutTips.setText("鼻子测试完成，请选择下一个测试部位");
                } else {
                    txtvAoutTips.setText("鼻子测试完成");
                }
                mNoseWater = (int) waterOilValues[WaterOilConvUtil.WATER_INDEX];
                txtvNoseWater.setText("水分: " + mNoseWater + "%");
                mNoseOil = (int) waterOilValues[WaterOilConvUtil.OIL_INDEX];
                txtvNoseOil.setText("油分: " + mNoseOil + "%");
                mPlNose.setVisibility(View.VISIBLE);
                PercentRelativeLayout.LayoutParams layoutParamsNose = (PercentRelativeLayout.LayoutParams) mRbNose.getLayoutParams();
                layoutParamsNose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3:
                isChinTest = true;
                if (!isAllTest()) {
                    txtvAoutTips.setText("下颚测试完成，请选择下一个测试部位");
                } else {
                    txtvAoutTips.setText("下颚测试完成");
                }
                mChinWater = (int) waterOilValues[WaterOilConvUtil.WATER_INDEX];
                txtvChinWater.setText("水分: " + mChinWater + "%");
                mChinOil = (int) waterOilValues[WaterOilConvUtil.OIL_INDEX];
                txtvChinOil.setText("油分: " + mChinOil + "%");
                mPlChin.setVisibility(View.VISIBLE);
                PercentRelativeLayout.LayoutParams layoutParamsChin = (PercentRelativeLayout.LayoutParams) mRbChin.getLayoutParams();
                layoutParamsChin.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                break;
            case 4:
                isRightFaceTest = true;
                if (!isAllTest()) {
                    txtvAoutTips.setText("右脸测试完成，请选择下一个测试部位");
                } else {
                    txtvAoutTips.setText("右脸测试完成");
                }
                mRightFaceWater = (int) waterOilValues[WaterOilConvUtil.WATER_INDEX];
                txtvRightFaceWater.setText("水分: " + mRightFaceWater + "%");
                mRightFaceOil = (int) waterOilValues[WaterOilConvUtil.OIL_INDEX];
                txtvRightFaceOil.setText("油分: " + mRightFaceOil + "%");
                mPlRightFace.setVisibility(View.VISIBLE);
                PercentRelativeLayout.LayoutParams layoutParamsRightFace = (PercentRelativeLayout.LayoutParams) mRbRightFace.getLayoutParams();
                layoutParamsRightFace.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 5:
                isLeftTest = true;
                if (!isAllTest()) {
                    txtvAoutTips.setText("左脸测试完成，请选择下一个测试部位");
                } else {
                    txtvAoutTips.setText("左脸测试完成");
                }
                mLeftFaceWater = (int) waterOilValues[WaterOilConvUtil.WATER_INDEX];
                txtvLeftFaceWater.setText("水分: " + mLeftFaceWater + "%");
                mLeftFaceOil = (int) waterOilValues[WaterOilConvUtil.OIL_INDEX];
                txtvLeftFaceOil.setText("油分: " + mLeftFaceOil + "%");
                mPlLeftFace.setVisibility(View.VISIBLE);
                PercentRelativeLayout.LayoutParams layoutParamsLeftFace = (PercentRelativeLayout.LayoutParams) mRbLeftFace.getLayoutParams();
                layoutParamsLeftFace.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;

        }

        // Runs after the switch, so the fifth stored value is included in the request.
        if (isAllTest()) {
            getResultData();
        }

    }



    private void getResultData() {
        // The queue is created on the first submission and kept for later ones.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        // Values are passed in brow, left face, right face, nose, chin order, not in the 1 to 5
        // position order.
        HttpUtils.testSkin(mRequestQueue,mUserId, mBrowWater, mBrowOil, mLeftFaceWater, mLeftFaceOil, mRightFaceWater, mRightFaceOil, mNoseWater, mNoseOil, mChinWater, mChinOil, new OkListener(), new ErroListener());
    }


    /**
     * Handles the server's reply. It fills the result views only when the reply parses into a
     * content object; otherwise the earlier view stays as it was.
     */
    private class OkListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            mResultContent = HelperMethod.getSkinObject(response, TestOfSkinContentDTO.class);

            if (mResultContent != null) {
                setResultView();
                if (mLatestReCords != null) {
                    // Copies the new skin type into the cached record, which onPause saves to
                    // preferences.
                    mLatestReCords.setSkin(mResultContent.getSkin());
                }
            }
            // Logs the parsed object, or null, to standard output.
            System.out.println("OkListener------------" + mResultContent);
        }
    }

    /**
     * A failed request shows only a toast. The stored values stay, but no new request is made
     * unless another result arrives with all five flags set.
     */
    private class ErroListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(TestSkinActivity.this,"网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the summary from mResultContent, which the caller has already checked is non-null, and
     * then makes the result block visible.
     */
    private void setResultView() {
        txtvAoutTips.setText("全部测试完成，向上滑动查看结果");
        txtvSkinResult.setText("测试分析: 你属于" + mResultContent.getSkin());
        txtvSkinSummary.setText("肤质: " + mResultContent.getSkin());
        // T and U averages, and their water and oil texts, come straight from the server; nothing
        // is worked out on this side.
        txtvAvgWaterT.setText("平均水分:" + mResultContent.getTaveragemoisture() + "%");
        txtvAvgOilT.setText("平均油分:" + mResultContent.getTaverageoil() + "%");
        txtvAvgWaterU.setText("平均水分:" + mResultContent.getUaveragemoisture() + "%");
        txtvAvgOilU.setText("平均油分:" + mResultContent.getUaverageoil() + "%");
        txtvWoT.setText(mResultContent.getTwaterandoilsituation());
        txtvWoU.setText(mResultContent.getUwaterandoilsituation());
        txtvSkinProbgrem.setText(mResultContent.getSkinproblems());
        mPlResultAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Result code 1 with the starting intent, the same as the back arrow, so the caller can
        // refresh on any exit.
        refreshBeforeClose();
        finish();
    }

    private void refreshBeforeClose() {
        Intent intent = getIntent();
        setResult(1, intent);
    }

    /**
     * True only when each of the five parts has returned a result.
     */
    private boolean isAllTest() {
        return isBrowTest && isNoseTest && isChinTest && isRightFaceTest && isLeftTest;
    }


    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the service's local binder to get the service object directly,
            // which only works for a service bound in the same process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();

            // Tells the service which activity is bound, by class name.
            mBluetoothLeService.setmBindActivity(TestSkinActivity.class.getName());
            // If the tester is already linked the user can pick a part right away; otherwise the
            // connect dialog opens at once.
            if (BluetoothProfile.STATE_CONNECTED
                    == mBluetoothLeService.getmConnectionState()) {

                mConnected = true;
                txtvAoutTips.setText("测试仪已连接，选择测试的部位");
            }else{
                nomalDialog(TestSkinActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Called when the service dies unexpectedly, not on unbind, so later calls see null
            // instead of a dead service.
            mBluetoothLeService = null;
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Actions arrive in the order start, test, then success or failure for one
            // measurement; GATT connect and disconnect can arrive at any time.
            if (BluetoothLeService.ACTION_START.equals(action)) {
                // 显示放置测试仪的部位提示
                setTipsBeforeWo();
            } else if (BluetoothLeService.ACTION_TEST.equals(action)) {
                // 开始测试
                txtvAoutTips.setText("正在测试，请不要移开测试仪");

            } else if (BluetoothLeService.ACTION_FAILD.equals(action)) {
                // 测试失败，恢复按钮状态并显示提示信息
                isTesting = false;
                // A failed measurement frees the part so it can be tapped again; its flag stays
                // false, so the result request still waits for it.
                if (rbtnChecked != null) {
                    rbtnChecked.setEnabled(true);
                    rbtnChecked.setChecked(false);
                    rbtnChecked = null;
                }
                txtvAoutTips.setText("测试失败");


            } else if (BluetoothLeService.ACTION_SUCCESS.equals(action)) {
                // 测试水分成功
                final byte[] woData = intent.getByteArrayExtra(BluetoothLeService.ACTION_SUCCESS);
                // The raw bytes are stored under a key equal to the action name itself.
                setValueAfterWaterAndOil(woData);

            } else if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                // Only the flag and prompt change here; a measurement has to be started by a new
                // tap.
                mConnected = true;

                txtvAoutTips.setText("测试仪已经连接，请选择要测试的部位");

            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                mConnected = false;

                txtvAoutTips.setText("请连接Milaka测试仪");

                // A link lost mid-measurement can no longer deliver a result, so the guard and the
                // part button are released as on failure.
                if (isTesting){
                    isTesting = false;
                    if (rbtnChecked != null) {
                        rbtnChecked.setEnabled(true);
                        rbtnChecked.setChecked(false);
                        rbtnChecked = null;
                    }
                }
            }
        }
    };



}

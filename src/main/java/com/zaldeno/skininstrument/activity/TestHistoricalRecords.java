/*
 * Shows the user's latest result in each of five test rows: eye, cheek and hand water/oil
 * readings, a skincare product test and a skin type. Each tap opens either a detail screen or a
 * no-data screen. onCreate binds the views and reads the user id and the latest-record DTO from
 * the launching intent. It then writes each row's text and sets one boolean per row saying whether
 * a result exists. The click handlers read those booleans when tapped, so the routing follows what
 * initView found. The eye, cheek and hand rows share one routing helper keyed by a site label,
 * while the skincare and skin rows open their own list screens.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.dto.TestOfLatestRecordDTO;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TestHistoricalRecords extends CommonActivity {

    private ImageView imgvBack;
    private TextView txtvCenter;
    private TextView txtvRight;
    private PullToRefreshScrollView plrScroView;
    private PercentRelativeLayout prlTestRecordsWoEye;
    private PercentRelativeLayout prlTestRecordsWoFace;
    private PercentRelativeLayout prlTestRecordsWoHand;
    private PercentRelativeLayout prlTestRecordsScp;
    private PercentRelativeLayout prlTestRecordsWoSkin;
    private TextView txtvEyeLatest;
    private TextView txtvFaceLatest;
    private TextView txtvHandLatest;
    private TextView txtvScpLatest;
    private TextView txtvSkinLatest;

    /**
     * Stays -1 when the launching intent carries no user id, and is forwarded unchanged to every
     * screen opened from here.
     */
    private int mUserId = -1;
    /**
     * Null when the intent has no "myLatestRecords" extra; initView then leaves every row's text
     * as the layout defines it.
     */
    private TestOfLatestRecordDTO mLatestReCords;

    /**
     * Extra key for the site label sent to the detail and no-data screens; being public, other
     * activities can read the extra under the same name.
     */
    public static final String RECORDSTESTSITE = "testSiteRecords";


    /**
     * One flag per row, set only in initView when that row has a usable result; all stay false
     * when the DTO is null, so every row then opens the no-data screen.
     */
    private boolean mEyeIsRecords;
    private boolean mFaceIsRecords;
    private boolean mHandIsRecords;
    private boolean mScpIsRecords;
    private boolean mSkinIsRecords;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_historicalrecords);

        // findView must run first because initView writes into the bound views, and initData must
        // precede initView because initView reads mLatestReCords.
        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
        txtvCenter = (TextView) findViewById(R.id.toplayout_centertext);
        txtvRight = (TextView) findViewById(R.id.toplayout_righttext);

        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);

        prlTestRecordsWoEye = (PercentRelativeLayout) findViewById(R.id.prl_test_records_wo_eye);
        prlTestRecordsWoFace = (PercentRelativeLayout) findViewById(R.id.prl_test_records_wo_face);
        prlTestRecordsWoHand = (PercentRelativeLayout) findViewById(R.id.prl_test_records_wo_hand);
        prlTestRecordsScp = (PercentRelativeLayout) findViewById(R.id.prl_test_records_scp);
        prlTestRecordsWoSkin = (PercentRelativeLayout) findViewById(R.id.prl_test_records_skin);

        txtvEyeLatest = (TextView) findViewById(R.id.txtv_test_records_wateroil_eye_latest_result);
        txtvFaceLatest = (TextView) findViewById(R.id.txtv_test_records_wateroil_face_latest_result);
        txtvHandLatest = (TextView) findViewById(R.id.txtv_test_records_wateroil_hand_latest_result);
        txtvScpLatest = (TextView) findViewById(R.id.txtv_test_records_scp_latest_result);
        txtvSkinLatest = (TextView) findViewById(R.id.txtv_test_records_skin_latest_result);
    }

    private void initData() {
        Intent intent = getIntent();
        mUserId = intent.getIntExtra("myLoginUserid", -1);
        mLatestReCords = (TestOfLatestRecordDTO) intent.getSerializableExtra("myLatestRecords");

    }

    private void initView() {
        txtvCenter.setText("测试记录");
        txtvRight.setVisibility(View.INVISIBLE);
        plrScroView.hideHeaderAndFooter();
        if (mLatestReCords != null) {
            int eyeWater = mLatestReCords.getEyeWater();
            int eyeOil = mLatestReCords.getEyeOil();
            int faceWater = mLatestReCords.getCheekWater();
            int faceOil = mLatestReCords.getCheekOil();
            int handWater = mLatestReCords.getHandWater();
            int handOil = mLatestReCords.getHandkOil();
            String scpPosition = mLatestReCords.getTestsite();
            String scpName = mLatestReCords.getSkincarename();
            String scpEffect = mLatestReCords.getTestcategory();
            String skin = mLatestReCords.getSkin();

            // A negative reading counts as no test, and both readings must be present: eyeWater 45
            // with eyeOil -1 shows the not-tested text and leaves mEyeIsRecords false.
            if (eyeWater >= 0 && eyeOil >= 0) {
                mEyeIsRecords = true;
                txtvEyeLatest.setText("水分: " + eyeWater + "%    油分: " + eyeOil + "%");
            } else {
                txtvEyeLatest.setText("你还没有进行测试");
            }

            if (faceWater >= 0 && faceOil >= 0) {
                mFaceIsRecords = true;
                txtvFaceLatest.setText("水分: " + faceWater + "%    油分: " + faceOil + "%");
            } else {
                txtvFaceLatest.setText("你还没有进行测试");
            }

            if (handWater >= 0 && handOil >= 0) {
                mHandIsRecords = true;
                txtvHandLatest.setText("水分: " + handWater + "%    油分: " + handOil + "%");
            } else {
                txtvHandLatest.setText("你还没有进行测试");
            }

            // All three skincare fields must be non-empty (TextUtils.isEmpty treats null as
            // empty); if any one is missing the row counts as untested.
            if (!TextUtils.isEmpty(scpPosition) && !TextUtils.isEmpty(scpName) && !TextUtils.isEmpty(scpEffect)) {
                mScpIsRecords = true;
                // Only an effect exactly equal to the moisture value is labelled as hydrating; any
                // other non-empty effect is labelled as oil control.
                if ("水分".equals(scpEffect)) {
                    txtvScpLatest.setText("部位: " + scpPosition + "   名称: " + scpName + "   功效: 补水");
                } else {
                    txtvScpLatest.setText("部位: " + scpPosition + "   名称: " + scpName + "   功效: 控油");
                }
            } else {
                txtvScpLatest.setText("你还没有进行测试");
            }

            // The skin row has a single field, so an empty or null skin type alone decides the
            // not-tested case.
            if (TextUtils.isEmpty(skin)) {
                txtvSkinLatest.setText("你还没有进行测试");
            } else {
                mSkinIsRecords = true;
                txtvSkinLatest.setText("肤质: " + skin);
            }
        }
    }

    private void setListener() {
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });


        prlTestRecordsWoEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The Chinese label passed here names the site for the detail or no-data screen;
                // it goes out as the RECORDSTESTSITE extra.
                startActivityOnclick(mEyeIsRecords, "眼周");
            }
        });

        prlTestRecordsWoFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivityOnclick(mFaceIsRecords, "脸颊");
            }
        });

        prlTestRecordsWoHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivityOnclick(mHandIsRecords, "手部");
            }
        });

        prlTestRecordsScp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The skincare list receives only the user id; the site label is sent only on the
                // no-data route.
                if (mScpIsRecords) {
                    Intent intent = new Intent(TestHistoricalRecords.this, TestRecordsScPListActivity.class);
                    intent.putExtra("myLoginUserid", mUserId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TestHistoricalRecords.this, RecordsOfNoDataActivity.class);
                    intent.putExtra(RECORDSTESTSITE, "护肤品");
                    startActivity(intent);
                }
            }
        });

        prlTestRecordsWoSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (mSkinIsRecords) {
                    Intent intent = new Intent(TestHistoricalRecords.this, TestRecordsSkinActivity.class);
                    intent.putExtra("myLoginUserid", mUserId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TestHistoricalRecords.this, RecordsOfNoDataActivity.class);
                    intent.putExtra(RECORDSTESTSITE, "肤质");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Routes a water/oil row. With a record it opens the detail screen with both the user id and
     * the site label. Without one it opens the no-data screen with only the label, so a new
     * water/oil site needs a flag, a row listener and a label passed here.
     */
    private void startActivityOnclick(boolean IsRecords, String testPostion) {
        if (IsRecords) {
            Intent intent = new Intent(this, TestRecordswoDetailActivity.class);
            intent.putExtra("myLoginUserid", mUserId);
            intent.putExtra(RECORDSTESTSITE, testPostion);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, RecordsOfNoDataActivity.class);
            intent.putExtra(RECORDSTESTSITE, testPostion);
            startActivity(intent);
        }
    }
}

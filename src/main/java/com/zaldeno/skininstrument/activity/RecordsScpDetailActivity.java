/*
 * Shows one skin-care product test record, passed in the intent as a serialized RecordsOfScpDTO.
 * It fills in the test site, product name and effect, and shows the before and after readings both
 * as numbers and on two circular progress bars. A verdict sentence judges the change. The category
 * "水分" (moisture) is treated as hydration, where a positive change is good; every other category
 * is treated as oil control, where a negative change is good.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.dto.RecordsOfScpDTO;
import com.zaldeno.skininstrument.view.HoloCircularProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 化妆品详情
 */
public class RecordsScpDetailActivity extends CommonActivity {

    private ImageView imgvBack;
    private TextView txtvCenter;
    private TextView txtvRight;

    private PullToRefreshScrollView plrScroView;

    private TextView txtvScpName;

    private RecordsOfScpDTO mRexordsOfScp;

    private TextView txtvEffect;

    private TextView txtvPosition;

    private TextView txtvWoBefore;
    private TextView txtvVoAfter;
    private TextView txtvProblem;

    private HoloCircularProgressBar hprTrScpBefore;
    private HoloCircularProgressBar hprTrScpAfter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tr_scp);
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

        txtvPosition = (TextView) findViewById(R.id.txtv_tr_scp_information_position_after);
        txtvScpName = (TextView) findViewById(R.id.txtv_tr_scp_information_name_after);
        txtvEffect = (TextView) findViewById(R.id.txtv_tr_scp_information_effect_after);
        txtvWoBefore = (TextView) findViewById(R.id.txtv_wo_result_bfore_scp_tr);
        txtvVoAfter = (TextView) findViewById(R.id.txtv_wo_result_after_scp_tr);
        txtvProblem = (TextView) findViewById(R.id.txtv_tr_scp_contrast_result);
        hprTrScpBefore = (HoloCircularProgressBar) findViewById(R.id.pro_wo_result_bfore_scp_tr);
        hprTrScpAfter = (HoloCircularProgressBar) findViewById(R.id.pro_wo_result_after_scp_tr);
    }

    private void initData() {
      // Null when the extra is missing, in which case initView leaves every field as the layout
      // set it.
      mRexordsOfScp = (RecordsOfScpDTO) getIntent().getSerializableExtra("mRecordsOfScps");
    }

    private void initView() {
        // Both the title and the right-hand text are hidden, leaving only the back arrow in the
        // title bar.
        txtvCenter.setVisibility(View.INVISIBLE);
        txtvRight.setVisibility(View.INVISIBLE);
        plrScroView.hideHeaderAndFooter();
        if(mRexordsOfScp != null) {
            txtvPosition.setText("部位: " + mRexordsOfScp.getTestsite());
            String strName = mRexordsOfScp.getSkincarename();
            txtvScpName.setText("名称: " + strName);
            String strEffect = mRexordsOfScp.getTestcategory();
            // The change is printed as a percentage. For moisture, 12 gives "增加了12%的水分"; for oil,
            // -8 gives "控制了8%" because the sign is flipped.
            int improve = mRexordsOfScp.getTestingbeforeandafter();
            String strText = null;
            if ("水分".equals(strEffect)) {
                txtvEffect.setText("功效: 补水");
                // Zero or a fall in moisture gives the regret message.
                if (improve > 0) {
                    strText = strName + "为你的肌肤增加了" + improve + "%的" + strEffect
                            + ",护肤品很好哦，赞一个。亲，多喝水才能补充更多的水分";
                } else {
                    strText = "很遗憾!" + strName + "没有为你的肌肤增加" + strEffect;
                }
            } else {
                txtvEffect.setText("功效: 控油");
                // Zero or a rise in oil gives the regret message.
                if (improve < 0) {
                    strText = strName + "为你的肌肤控制了" + -improve + "%的" + strEffect + ",护肤品很好哦，赞一个。";
                } else {
                    strText = "很遗憾!" + strName + "没有为你的肌肤控制好" + strEffect;
                }
            }
            
            txtvProblem.setText(strText);
            // Concatenating with an empty string turns the value into a String, so setText shows
            // it as text.
            txtvWoBefore.setText("" + mRexordsOfScp.getTestingago());
            txtvVoAfter.setText("" + mRexordsOfScp.getAfterthetest());
            // The float literal forces float division, mapping a reading of 0 to 100 onto 0 to 1;
            // for example, 45 gives 0.45.
            hprTrScpBefore.setProgress(mRexordsOfScp.getTestingago()/100.f);
            hprTrScpAfter.setProgress(mRexordsOfScp.getAfterthetest()/100.f);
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
    }
}

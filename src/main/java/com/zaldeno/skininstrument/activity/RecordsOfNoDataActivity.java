/*
 * Shows an empty-records screen whose title comes from the "testSiteRecords" intent extra. The
 * back arrow closes it, and the right-hand text in the title bar is hidden.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 无测试数据
 */
public class RecordsOfNoDataActivity extends CommonActivity {

    private ImageView imgvBack;
    private TextView txtvCenter;
    private TextView txtvRight;

    private PullToRefreshScrollView plrScroView;
    private String mStrTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_norecordsofdata);
        findView();
        initData();

        initView();
        setListener();
    }

    private void findView() {
        imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
        txtvCenter = (TextView) findViewById(R.id.toplayout_centertext);
        txtvRight = (TextView) findViewById(R.id.toplayout_righttext);
        // The scroll view is looked up only so that initView can call hideHeaderAndFooter on it.
        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
    }

    private void initData() {
        // Null when the launching intent has no such extra.
        mStrTittle = getIntent().getStringExtra("testSiteRecords");
    }

    private void initView() {
        plrScroView.hideHeaderAndFooter();
        // A null or empty title leaves the title text that the layout set.
        if (!TextUtils.isEmpty(mStrTittle)) {
            txtvCenter.setText(mStrTittle);
        }
        txtvRight.setVisibility(View.INVISIBLE);
    }

    private void setListener() {
        // Back is the only control wired on this screen.
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }
}

/*
 * Shows the sleep mode layout in a pull-to-refresh scroll screen, binding the inherited
 * plrScroView to the layout's scroll view.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;

/**
 * 睡眠模式页面
 */
public class SleepModeActivity extends BaseScrollActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleepmode);
        initView();
    }

    public void initView() {
        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);

    }
}

/*
 * Lets the user edit a personal signature. Each time the screen resumes, the box is refilled from
 * MainApplication.userInfo. The back button closes the screen. The confirm button shows progress
 * and sends the box text to HttpUtils.updateUnserInfo as the "signature" field, and UpdateListener
 * and ErroListener receive the outcome.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 个性签名
 */
public class PersonalitySignatureActivity extends BaseScrollActivity implements View.OnClickListener {
    TextView back;
    TextView sure;
    EditText signaTure;
    boolean isPostSuccess = false;
    String signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personality_signature);
        initView();
    }

    public void initView() {
        // plrScroView is not declared in this class, so this fills a field inherited from
        // BaseScrollActivity.
        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
        back = (TextView) findViewById(R.id.back);
        sure = (TextView) findViewById(R.id.btnsure);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        signaTure = (EditText) findViewById(R.id.signature);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.btnsure:
            showProgress();
            // The text is sent as typed, with no trimming or check, so an empty box sends an empty
            // signature; queue is also inherited.
            HttpUtils.updateUnserInfo(queue, MainApplication.userId, "signature",
                    signaTure.getText().toString(), new UpdateListener(), new ErroListener());
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so text typed but not yet confirmed is replaced by the cached
        // value when the screen comes back.
        setValue();
    }

    public void setValue() {
        // Without cached user info the box keeps whatever it already held.
        if (MainApplication.userInfo != null) {
            signaTure.setText(MainApplication.userInfo.signature);
        }
    }
}

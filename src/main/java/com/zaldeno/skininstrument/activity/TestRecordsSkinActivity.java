/*
 * Lists the user's skin-type test records for the user id passed in the launching intent. initData
 * builds an empty list with its adapter, shows the refresh indicator and starts the first load.
 * loadRecordsData issues at most one request at a time through a lazily created Volley queue. Its
 * callbacks clear the loading flag, stop the indicator, and on success refill the list in place
 * before notifying the adapter. Pulling down reloads, and onDestroy cancels pending requests on
 * the queue.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.RecordsSkinListAdapter;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.dto.RecordsOfSkinDTO;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 肤质测试记录列表页
 * Skin-type test record list, reloaded by pulling down. Items have no click handling.
 */
public class TestRecordsSkinActivity extends CommonCancelNetworkActivity {
    private ImageView imgvBack;
    private TextView txtvCenterText;
    private TextView txtvRightText;
    private PullToRefreshListView lvSkinTestRecordsList;//测试记录列表
    private RecordsSkinListAdapter mSkinTrAdapter;

    /**
     * Changed only by clear/addAll in the success callback, each followed by notifyDataSetChanged
     * on mSkinTrAdapter.
     */
    private List<RecordsOfSkinDTO> mRecordsOfSkins;
    private int mCurrentPage;

    /**
     * True while a request is in flight; loadRecordsData ignores calls until a callback clears it.
     */
    private boolean mIsloading;
    private int mUserId;
    private RequestQueue mRequestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tr_skin);
        findView();
        initData();
        initView();
        setListener();
    }
    @Override
    protected void onDestroy() {
        //在这里取消请求
        cancleAllRequest(mRequestQueue);
        super.onDestroy();
    }


    private void findView() {
        imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
        txtvCenterText = (TextView) findViewById(R.id.toplayout_centertext);
        txtvRightText = (TextView) findViewById(R.id.toplayout_righttext);
        lvSkinTestRecordsList = (PullToRefreshListView) findViewById(R.id.lv_trskin_list);
    }

    private void initData() {
        // Falls back to -1 when no user id extra is present, and that value is sent in the
        // request.
        mUserId = getIntent().getIntExtra("myLoginUserid", -1);
        mRecordsOfSkins = new ArrayList<>();
        mSkinTrAdapter = new RecordsSkinListAdapter(this, mRecordsOfSkins);
        lvSkinTestRecordsList.setAdapter(mSkinTrAdapter);
        // The indicator shown here is stopped by onRefreshComplete in whichever callback runs.
        lvSkinTestRecordsList.setRefreshing();
        loadRecordsData(true);
    }

    private void initView() {
        txtvCenterText.setText("肤质测试详情");
        txtvRightText.setVisibility(View.INVISIBLE);
    }

    private void setListener() {
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        lvSkinTestRecordsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down passes isRefresh true, so a successful result replaces everything
                // shown.
                loadRecordsData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }


    /**
     * Resets mCurrentPage to 0 on refresh and creates the queue only on first use, so later loads
     * reuse it until onDestroy cancels its requests.
     */
    private void loadRecordsData(final boolean isRefresh) {
        if (!mIsloading) {
            mIsloading = true;
            if (isRefresh) mCurrentPage = 0;
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(this);
            }
            HttpUtils.recordsSkin(mRequestQueue, mUserId, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            mIsloading = false;
                            lvSkinTestRecordsList.onRefreshComplete();
                            mCurrentPage++;
                            // The skin DTO class is passed to the same parser the skincare list
                            // uses; a null result keeps the current rows.
                            List<RecordsOfSkinDTO> recordsOfSkins = HelperMethod.getScpRecordsList(response, RecordsOfSkinDTO.class);
                            if (recordsOfSkins != null) {
                                if (isRefresh) {
                                    mRecordsOfSkins.clear();
                                    mRecordsOfSkins.addAll(recordsOfSkins);
                                    mSkinTrAdapter.notifyDataSetChanged();
                                } else {
                                    mRecordsOfSkins.addAll(recordsOfSkins);
                                    mSkinTrAdapter.notifyDataSetChanged();
                                }
                            }
                            System.out.println("OkListener------------" + String.valueOf(mRecordsOfSkins));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request keeps whatever is listed, resets the flag so the
                            // user can pull again, and shows a short toast.
                            mIsloading = false;
                            lvSkinTestRecordsList.onRefreshComplete();
                            Toast.makeText(TestRecordsSkinActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();

                        }
                    });
        }
    }
}

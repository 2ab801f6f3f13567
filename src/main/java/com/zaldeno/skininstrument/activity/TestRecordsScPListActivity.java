/*
 * Lists the user's skincare product test records, fetched from the server for the user id received
 * in the launching intent. initData creates an empty list and an adapter over it, shows the
 * refresh indicator, and starts the first load. loadRecordsData sends one request at a time
 * through a lazily created Volley queue. Its callbacks clear the loading flag, stop the indicator,
 * and on success replace or extend the list in place before notifying the adapter. Pulling down
 * repeats the load, tapping a row opens its detail, and onDestroy cancels pending requests on the
 * queue.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.zaldeno.skininstrument.adapter.RecordsScpListAdapter;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.dto.RecordsOfScpDTO;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 护肤品测试记录列表页
 * Skincare test record list. Tapping an item opens its detail, and pulling down reloads the
 * list.
 */
public class TestRecordsScPListActivity extends CommonCancelNetworkActivity {
    private ImageView imgvBack;
    private TextView txtvCenterText;
    private TextView txtvRightText;
    private PullToRefreshListView lvScpTestRecordsList;//测试记录列表

    /**
     * Filled only by clear/addAll inside the success callback, each followed by
     * notifyDataSetChanged on the adapter built over this list.
     */
    private List<RecordsOfScpDTO> mRecordsOfScps;
    private RecordsScpListAdapter mAdapter;

    /**
     * Reset to 0 on a refresh and incremented after each successful response.
     */
    private int mCurrentPage;
    /**
     * Guards loadRecordsData so a pull-down during an in-flight request starts no second request;
     * both callbacks reset it.
     */
    private boolean mIsloading;
    public static final String INTENT_EXTRA_DATA = "mRecordsOfScps";
    private int mUserId;
    /**
     * Created on the first load and handed to cancleAllRequest in onDestroy.
     */
    private RequestQueue mRequestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tr_scp_list);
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
        lvScpTestRecordsList = (PullToRefreshListView) findViewById(R.id.lv_trscp_list);
    }

    private void initData() {
        mUserId = getIntent().getIntExtra("myLoginUserid", -1);
        mRecordsOfScps = new ArrayList<>();
        mAdapter = new RecordsScpListAdapter(this, mRecordsOfScps);
        lvScpTestRecordsList.setAdapter(mAdapter);
        // Shows the refresh indicator before the first request, and onRefreshComplete in either
        // callback hides it again.
        lvScpTestRecordsList.setRefreshing();
        loadRecordsData(true);

    }

    private void initView() {
        txtvCenterText.setText("护肤品测试");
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

        lvScpTestRecordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read at position - 1, so list position 1 opens record 0 and position 0
                // opens nothing.
                if (mRecordsOfScps != null && position > 0) {
                    Intent intent = new Intent(TestRecordsScPListActivity.this, RecordsScpDetailActivity.class);
                    // The element is cast to Serializable so putExtra can carry it to the detail
                    // screen under INTENT_EXTRA_DATA.
                    intent.putExtra(INTENT_EXTRA_DATA, (Serializable) mRecordsOfScps.get(position - 1));
                    startActivity(intent);
                }
            }
        });
        lvScpTestRecordsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecordsData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * With isRefresh true the response replaces the list, otherwise it is appended; a call made
     * while mIsloading is true is dropped.
     */
    private void loadRecordsData(final boolean isRefresh) {
        if (!mIsloading) {
            mIsloading = true;
            if (isRefresh) mCurrentPage = 0;
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(this);
            }
            HttpUtils.recordsSkinCareProduct(mRequestQueue, mUserId, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The flag and indicator are cleared before parsing, so the next
                            // pull-down works even if the response yields no list.
                            mIsloading = false;
                            lvScpTestRecordsList.onRefreshComplete();
                            mCurrentPage++;
                            List<RecordsOfScpDTO> recordsOfScps = HelperMethod.getScpRecordsList(response, RecordsOfScpDTO.class);
                            // A null parse result leaves the shown list untouched rather than
                            // emptying it.
                            if (recordsOfScps != null) {
                                if (isRefresh) {
                                    mRecordsOfScps.clear();
                                    mRecordsOfScps.addAll(recordsOfScps);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mRecordsOfScps.addAll(recordsOfScps);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            System.out.println("OkListener------------" + String.valueOf(mRecordsOfScps));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the current list is kept as it was; only the flag and
                            // indicator are reset and a short toast is shown.
                            mIsloading = false;
                            lvScpTestRecordsList.onRefreshComplete();
                            Toast.makeText(TestRecordsScPListActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();

                        }
                    });
        }
    }
}

/*
 * Shows a pull-to-refresh list of shop products fetched from the server. onCreate binds the views,
 * builds the adapter over one product list kept for the life of the screen, starts the first load,
 * sets the title and wires the back button and pull-to-refresh. The first load and every pull go
 * through loadProductData, where a loading flag allows one request at a time and each reply
 * replaces the list contents in place. The request queue is made on the first load, and its
 * requests are cancelled when the activity is destroyed.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.MilakaMallProductsAdapter;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.dto.ProductDTO;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 米拉卡商城界面
 */
public class MilakaMallActivity extends CommonCancelNetworkActivity {

    private ImageView imgvBack;// 标题栏上的返回按钮
    private TextView txtvCenterText;// 标题栏上中间的文字
    private TextView txtvRightText;// 标题栏上右边的文字

    private PullToRefreshListView plvProductList;// 产品列表视图

    /**
     * Created once in initData and handed to the adapter; later loads clear and refill this same
     * list, so the adapter always sees the current data.
     */
    private List<ProductDTO> mProducts;// 产品数据集合
    private MilakaMallProductsAdapter mProductAdapter;// 产品列表适配器

    /**
     * True from the moment a request is sent until its success or error callback runs; a pull
     * during that time starts no second request.
     */
    private boolean mIsloading;// 是否正在加载数据
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milakamall);
        // findView must run first, because initData sets the adapter on plvProductList and would
        // hit a null view otherwise.
        findView();// 获取控件
        initData();// 初始化数据
        initView();// 初始化视图
        setListener();// 设置事件监听
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled through the inherited cancleAllRequest, which receives
        // null if no load ever ran.
        cancleAllRequest(mRequestQueue);
        super.onDestroy();
    }

    /**
     * 获取控件
     */
    private void findView() {
        imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
        txtvCenterText = (TextView) findViewById(R.id.toplayout_centertext);
        txtvRightText = (TextView) findViewById(R.id.toplayout_righttext);
        plvProductList = (PullToRefreshListView) findViewById(R.id.lv_milakamall);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取屏幕宽度
        int screenWidth = getScrrenWidth();
        mProducts = new ArrayList<ProductDTO>();
        // The adapter gets the screen width in pixels together with the list it will draw.
        mProductAdapter = new MilakaMallProductsAdapter(MilakaMallActivity.this,
                mProducts, screenWidth);
        plvProductList.setAdapter(mProductAdapter);
        // 设置Listview进入刷新状态
        plvProductList.setRefreshing();
        // 获取产品数据
        loadProductData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        txtvCenterText.setText("购买");
        txtvRightText.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置事件监听
     */
    private void setListener() {
        // 返回按钮
        imgvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
        plvProductList.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载产品数据
                loadProductData();
            }
        });
    }

    /**
     * 获取产品数据；
     */
    private void loadProductData() {
        // A call while a load is running returns at once; the running request's callbacks still
        // call onRefreshComplete, so a pulled list does not stay in the refreshing state.
        if (!mIsloading) {
            mIsloading = true;
            // The queue is created lazily on the first load and reused by every later one.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(MilakaMallActivity.this);
            }
            HttpUtils.getMilakaProducts(mRequestQueue,
                    new Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            mIsloading = false;
                            plvProductList.onRefreshComplete();
                            System.out.println("response---" + response);
                            List<ProductDTO> products = HelperMethod
                                    .getProductsFromJsonString(response,ProductDTO.class);
                            // A null parse result leaves the old products on screen; a non-null
                            // result replaces the whole list before the adapter is told to redraw.
                            if (products != null) {
                                System.out.println("products---" + products);
                                mProducts.clear();
                                mProducts.addAll(products);
                                mProductAdapter.notifyDataSetChanged();
                            }
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failure clears the flag and ends the refresh animation just as
                            // success does, so the user can pull again, and the old products stay.
                            mIsloading = false;
                            plvProductList.onRefreshComplete();
                            Toast.makeText(MilakaMallActivity.this,
                                    "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 获取屏幕宽度
     */
    private int getScrrenWidth() {
        // Reads the default display's metrics; widthPixels is the current width in pixels, for
        // example 1080 on a screen 1080 pixels wide.
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        int width = dm.widthPixels;// 屏幕宽度
        return width;
    }

}

/*
 * Shows one product's details, fetched once by the id in the launching intent. The response fills
 * the intro and price, builds a looping header carousel from the type-0 pictures with one dot each
 * in rgHeader, and stacks the remaining pictures below at screen width. A Handler advances the
 * carousel every three seconds; onResume and onPause start and stop it, and onDestroy also cancels
 * the Volley queue. The page listener keeps the dots in step and, once a swipe settles on a
 * padding copy, jumps without animation to the real page it copies. The buy button passes the
 * intent's purchase url on to BuyActivity.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentLinearLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.ProductDetailHeaderPagerAdapter;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.dto.ProductDetailDTO;
import com.zaldeno.skininstrument.util.dto.ProductDetailPictureDTO;
import com.zaldeno.skininstrument.view.MyHeaderViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends CommonCancelNetworkActivity implements ViewPager.OnPageChangeListener {

    private int mProductId;
    /**
     * Pager position of the first real picture, since position 0 holds a copy of the last picture.
     */
    private static final int FIRST_ITEM_INDEX = 1;
    private static final int POINT_LENGTH = 3;

    private String mProductToBuyUrl;

    private ImageView imgvBack;
    private TextView txtvCenter;
    private TextView txtvRight;

    private PullToRefreshScrollView plrScroView;

    private ProductDetailDTO mProductDetail;

    public static final String PRODUCT_ID = "productId";

    /**
     * 轮播框架
     */
    private MyHeaderViewPager vpHeader;
    private RadioGroup rgHeader;
    private TextView txtvIntroduce;
    private TextView txtvPrice;

    private Handler handler;

    private ProductDetailHeaderPagerAdapter mHeaderAdapter;

    // 用于保存轮播图的图片
    private List<ImageView> imageViews;

    private PercentLinearLayout pllPictures;
    /**
     * Real page the pager is moved to after a swipe ends on a copy; onPageSelected sets it.
     */
    private int mCurrentPagePosition = FIRST_ITEM_INDEX;
    /**
     * Set by each page selection and cleared when the pager settles, so the snap back happens once
     * per move.
     */
    private boolean mIsChanged;

    private TextView txtvBuy;
    private RequestQueue mRequestQueue;
    /**
     * Number of type-0 pictures, which is also the pager position of the last real picture.
     */
    private int headerPictures;
    /**
     * Position the next automatic step moves from; both the handler and onPageSelected write it.
     */
    private int index = FIRST_ITEM_INDEX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);
        findView();
        initData();

        initView();
        setListener();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending detail request before the handler messages are dropped and the
        // activity is torn down.
        cancleAllRequest(mRequestQueue);
        stopPlay();
        super.onDestroy();
    }

    private void findView() {
        imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
        txtvCenter = (TextView) findViewById(R.id.toplayout_centertext);
        txtvRight = (TextView) findViewById(R.id.toplayout_righttext);

        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
        vpHeader = (MyHeaderViewPager) findViewById(R.id.vp_header);
        rgHeader = (RadioGroup) findViewById(R.id.rg_header);
        pllPictures = (PercentLinearLayout) findViewById(R.id.pll_pictures);
        txtvIntroduce = (TextView) findViewById(R.id.txtv_detail_introduce);
        txtvPrice = (TextView) findViewById(R.id.txtv_detail_price);
        txtvBuy = (TextView) findViewById(R.id.txtv_product_tobuy);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, so no request is made and the page stays with empty text and no
        // pictures.
        mProductId = intent.getIntExtra(PRODUCT_ID, 0);
        mProductToBuyUrl = intent.getStringExtra("urltaobaobuy");
        if (mProductId > 0) {
            getProductData();
        }
        // Created after the request is queued, which works because Volley posts its response to
        // the main thread, and that runs only after onCreate returns.
        imageViews = new ArrayList<ImageView>();
    }

    private void initView() {
        txtvCenter.setText("详情");
        txtvRight.setVisibility(View.INVISIBLE);
        plrScroView.hideHeaderAndFooter();
    }

    private void setListener() {
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
        txtvBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(ProductDetailActivity.this, BuyActivity.class);
                // getStringExtra gives null when the launching intent had no url, and that null is
                // passed on.
                intent.putExtra("urltaobaobuy", mProductToBuyUrl);
                ProductDetailActivity.this.startActivity(intent);
            }
        });
    }

    private void getProductData() {
        // The queue is created only when there is a product to fetch.
        mRequestQueue = Volley.newRequestQueue(this);
        HttpUtils.getMilakaProductDetail(mRequestQueue, mProductId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProductDetail = HelperMethod
                        .getProductDetailFromJsonString(response, ProductDetailDTO.class);
                if (mProductDetail != null) {
                    txtvIntroduce.setText(mProductDetail.getBriefintroduction());
                    txtvPrice.setText("价格: " + mProductDetail.getProductprice());
                    int totalPictures = mProductDetail.getTotalpicture();
                    List<ProductDetailPictureDTO> pictures = mProductDetail.getProductpictureurl();
                    if (pictures != null) {
                        for (int i = 0; i < pictures.size(); i++) {
                            // Only type 0 is counted; the loops below then take the first
                            // headerPictures entries of the list as those header pictures.
                            if (pictures.get(i).getPicturetype() == 0) {
                                headerPictures++;
                            }
                        }

                        // Padding is built only for several pictures. For 3 pictures the views are
                        // [p2, p0, p1, p2, p0]: a copy of the last in front and of the first at
                        // the end. With one picture only that single view is added, and no points,
                        // page listener or handler are set up; with none the header stays empty.
                        if (headerPictures > 1) {
                            // 最后一张轮播图放在最前面,用于循环切换
                            addImageView(pictures, headerPictures - 1);
                            for (int i = 0; i < headerPictures; i++) {
                                addImageView(pictures, i);

                                RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(
                                        R.layout.rbtn_header_point, null);
                                rgHeader.addView(radioButton);
                                if (i == 0) {
                                    radioButton.setChecked(true);
                                }
                            }
                        }
                        // 第一张轮播图放在最后面
                        if (headerPictures > 0) {
                            // With one picture this is its only view; with several it is the
                            // trailing copy of the first.
                            addImageView(pictures, 0);
                        }
                        mHeaderAdapter = new ProductDetailHeaderPagerAdapter(imageViews);
                        vpHeader.setAdapter(mHeaderAdapter);
                        if (headerPictures > 1) {
                            // Starts on the first real picture rather than on the leading copy.
                            vpHeader.setCurrentItem(index);
                            vpHeader.addOnPageChangeListener(ProductDetailActivity.this);
                            handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // With 3 pictures, index goes 2 then 3, animating every 3000
                                    // ms. The next step makes it 4, which is above 3, so it jumps
                                    // without animation to position 0, the copy of the last
                                    // picture, and posts the next step with no delay.
                                    index++;
                                    if (index > headerPictures) {
                                        index = 0;
                                        vpHeader.setCurrentItem(index, false);
                                        sendEmptyMessage(1);
                                    } else {
                                        vpHeader.setCurrentItem(index);
                                        sendEmptyMessageDelayed(1, 3000);
                                    }
                                };
                            };
                            vpHeader.setHandler(handler);
                            // The earlier onResume call found no handler, so playback is started
                            // here once the handler exists.
                            startPlay();
                        }
                        // Pictures after the header ones, up to the total the server reports, form
                        // the stacked body below the carousel.
                        if (totalPictures > headerPictures) {
                            for (int i = headerPictures; i < totalPictures; i++) {
                                int picWidth = pictures.get(i).getPicturewidth();
                                int picHeight = pictures.get(i).getPictureheight();
                                String url = pictures.get(i).getProductpictureurl();
                                int imgvWidth = getScrrenWidth();
								// Keeps the picture's aspect at full screen width, for example
								// 1080 * 1500 / 750 = 2160. Integer division truncates; without a
								// width the picture keeps its own height.
								int imgvHeight = picWidth > 0 ? imgvWidth * picHeight / picWidth
										: ViewGroup.LayoutParams.WRAP_CONTENT;
                                ImageView imgv = new ImageView(ProductDetailActivity.this);
                                imgv.setLayoutParams(new ViewGroup.LayoutParams(imgvWidth, imgvHeight));
                                MainApplication.imageLoader.displayImage(url, imgv,
                                        MainApplication.options);
                                pllPictures.addView(imgv);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown; the header and body stay empty and no retry is made.
                Toast.makeText(ProductDetailActivity.this, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Appends one full-size view for entry i to imageViews, whose order is the pager's page order.
     */
    private void addImageView(List<ProductDetailPictureDTO> pictures, int i) {
        ImageView imageView = new ImageView(ProductDetailActivity.this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        MainApplication.imageLoader.displayImage(pictures.get(i).getProductpictureurl(),
                imageView, MainApplication.options);
        imageViews.add(imageView);
    }
    private int getScrrenWidth() {
        int scrrenWidth = 0;
        // 获得屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        // widthPixels is in pixels, the same unit that ViewGroup.LayoutParams takes.
        scrrenWidth = dm.widthPixels;
		return scrrenWidth;
	}
	
	/**
	 * 开始轮播图切换
	 */
	public void startPlay(){
		// handler exists only after a response with more than one header picture, so with zero or
		// one picture these calls do nothing.
		if (handler != null) {
			// One chain of steps at a time: a step already queued is replaced.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 3000);
		}
	}
	
	
	/**
	 * 停止轮播图切换
	 */
	public void stopPlay(){
		if (handler != null) {
			// Dropping the queued step message ends the chain, because each step posts the next
			// one.
			handler.removeMessages(1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		mIsChanged = true;
        // With 3 pictures, position 4 (copy of the first) maps to 1 and position 0 (copy of the
        // last) maps to 3; positions 1 to 3 map to themselves.
        if (position > headerPictures) {
            mCurrentPagePosition = FIRST_ITEM_INDEX;
        } else if (position < FIRST_ITEM_INDEX) {
            mCurrentPagePosition = headerPictures;
        } else {
            mCurrentPagePosition = position;
        }
        // Realigns the automatic step with the page the user reached, so playback continues from
        // there.
        index = mCurrentPagePosition;
        // Dots are indexed from 0 while real pages start at 1, hence the minus one.
        RadioButton rb = (RadioButton) rgHeader.getChildAt(mCurrentPagePosition - 1);
        rb.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
            mIsChanged = false;
            // Jumping only once scrolling is idle swaps the copy for the real page without a
            // visible move, which lets swipes wrap around in both directions.
            vpHeader.setCurrentItem(mCurrentPagePosition, false);
        }
    }
}

/*
 * Shows one skincare product's detail screen, built from extras in the launching intent, and opens
 * a buy page on request. onCreate looks up the views first. init then fills the top bar from
 * string resources, attaches the click handler, and sets the image, title and price from the
 * "image", "Title" and "Price" extras, with a fixed body text. Back behaves like the back key, and
 * the buy button starts BuyActivity, forwarding the buy URL extra unchanged.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SkincareDetailActivity extends CommonActivity implements View.OnClickListener {
    public static final String TAG = "SkincareDetailActivity";
    private Context mContext;
    private ImageView mBack;
    private TextView mCenterText;
    private TextView mRightText;

    private ImageView mImage;
    private TextView mTitle;
    private TextView mPrice;
    private TextView mContent;
    private Button mBuy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skincaredetail);
        // Kept so that onClick can build the BuyActivity intent.
        mContext = this;
        findView();
        init();
    }

    /**
     * 查找页面的View
     */
    private void findView() {
        mBack = (ImageView) findViewById(R.id.toplayout_backbar);
        mCenterText = (TextView) findViewById(R.id.toplayout_centertext);
        mRightText = (TextView) findViewById(R.id.toplayout_righttext);

        mImage = (ImageView) findViewById(R.id.as_centerlayout_image);
        mTitle = (TextView) findViewById(R.id.as_centerlayout_title);
        mPrice = (TextView) findViewById(R.id.as_centerlayout_price);
        mContent = (TextView) findViewById(R.id.as_belowlayout_content);
        mBuy = (Button) findViewById(R.id.as_belowlayout_btn);
    }

    /**
     * 设置监听事件，获取数据
     */
    private void init() {
        setTitleContent(getResources().getString(R.string.skincare_detail_top_back),
                getResources().getString(R.string.skincare_detail_top_centertext),
                getResources().getString(R.string.skincare_detail_top_righttext));
        mBack.setOnClickListener(this);
        mBuy.setOnClickListener(this);

        Intent i = getIntent();
        // 0 is the default when the "image" extra is absent. A resource id of 0 never names a
        // resource, so in that case the layout's own image stays.
        int r = i.getIntExtra("image", 0);
        if (r != 0) {
            mImage.setImageResource(r);
        }
        mTitle.setText(i.getStringExtra("Title"));
        mPrice.setText(i.getStringExtra("Price"));
        mContent.setText("内容");
    }

    /**
     * 设置顶部的返回按钮，中间文字，右边的文字；当未输入信息时，它们对应的控件不显示
     */
    private void setTitleContent(String enableback, String center, String right) {
        // Shows the back view unless the argument is null, empty, or "false" in any letter case;
        // for example, "False" hides it. INVISIBLE keeps the view's space, so the bar's layout
        // does not shift.
        if (enableback != null && !enableback.isEmpty() && !enableback.equalsIgnoreCase("false")) {
            mBack.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.INVISIBLE);
        }
        // The center and right texts each show only when non-empty. When hidden, their previous
        // text is left in place.
        if (center != null && !center.isEmpty()) {
            mCenterText.setText(center);
            mCenterText.setVisibility(View.VISIBLE);
        } else {
            mCenterText.setVisibility(View.INVISIBLE);
        }
        if (right != null && !right.isEmpty()) {
            mRightText.setText(right);
            mRightText.setVisibility(View.VISIBLE);
        } else {
            mRightText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.toplayout_backbar:
                // Using onBackPressed makes this view follow the same path as the hardware back
                // key.
                onBackPressed();
                break;
            case R.id.as_belowlayout_btn:
                // The buy page's address comes with this screen's own intent.
                startActivity(new Intent(mContext, BuyActivity.class).putExtra(BuyActivity.URL_TAOBAO_BUY,
                        getIntent().getStringExtra(BuyActivity.URL_TAOBAO_BUY)));
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a web page whose URL the caller passes as the URL_TAOBAO_BUY extra. onCreate finds the
 * views, and init then reads the URL, fills the title bar from string resources, configures the
 * WebView and loads the page. The back key steps back through the WebView's history before
 * leaving. The title bar's back image calls onBackPressed directly, so it does not go through that
 * history check.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class BuyActivity extends CommonActivity implements View.OnClickListener {
	public static final String TAG = "BuyActivity";
	/**
	 * Intent extra key for the page URL; when the extra is missing, mBuyUrl stays null and is
	 * still passed to loadUrl.
	 */
	public static final String URL_TAOBAO_BUY = "urltaobaobuy";
	private String mBuyUrl 	= 	null;
	private Context mContext = null;
	private WebView mWeb	=	null;
	private ImageView 	 mBack = null;
	private TextView 	 mCenterText = null;
	private TextView   	 mRightText	= null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		mContext = this;
		findView();
		init();
	}

	@SuppressWarnings("deprecation")
	private void findView() {
		mBack		 = (ImageView)findViewById(R.id.toplayout_backbar);
		mCenterText  = (TextView)findViewById(R.id.toplayout_centertext);
		mRightText	 = (TextView)findViewById(R.id.toplayout_righttext);
		mWeb		 = (WebView)findViewById(R.id.ab_layout_web);
	}
	@SuppressWarnings("deprecation")
	private void init() {
		mBuyUrl = getIntent().getStringExtra(URL_TAOBAO_BUY);
		setTitleContent(getResources().getString(R.string.buy_top_back),
						getResources().getString(R.string.buy_top_centertext),
						getResources().getString(R.string.buy_top_righttext));
		mBack.setOnClickListener(this);
		// With a WebViewClient set, links load inside this WebView instead of being handed to
		// another app; the override only calls super.
		mWeb.setWebViewClient(new WebViewClient(){  
				@Override  
				public void onPageStarted(WebView view, String url, Bitmap favicon) {  
				     super.onPageStarted(view, url, favicon);
				}
		}); 
		
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);	//显示缩放工具
		// Together with overview mode, this lays the page out at its declared width and shows it
		// zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);  
		webSettings.setLoadWithOverviewMode(true);
		mWeb.requestFocusFromTouch();
		mWeb.loadUrl(mBuyUrl);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Consumes the back key to go back one page while history exists; with no history,
		  // default handling closes the screen.
		  if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {  
		      mWeb.goBack(); 
		      return true;  
		  } 
		  return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Each title part is made INVISIBLE, keeping its space, when its text is null or empty. The
	 * back image is also hidden for "false" in any case, and any other text, such as "true", shows
	 * it.
	 */
	private void setTitleContent(String enableBack,String centerText,String rightText) {
		if((enableBack == null) || enableBack.isEmpty() || enableBack.equalsIgnoreCase("false")) {
			mBack.setVisibility(View.INVISIBLE);
		} else {
			mBack.setVisibility(View.VISIBLE);
		}
		if((centerText == null) || centerText.isEmpty()) {
			mCenterText.setVisibility(View.INVISIBLE);
		} else {
			mCenterText.setText(centerText);	
			mCenterText.setVisibility(View.VISIBLE);
		}
		if((rightText == null) || rightText.isEmpty()) {
			mRightText.setVisibility(View.INVISIBLE);
		} else {
			mRightText.setText(rightText);
			mRightText.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.toplayout_backbar:
			BuyActivity.this.onBackPressed();			
			break;
		default:
			break;
		}		
	}
}

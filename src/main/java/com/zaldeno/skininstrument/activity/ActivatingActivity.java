/*
 * Shows three lists of events on a three-page ViewPager, with a tab strip whose indicator slides
 * between tabs, and loads all three lists together from the network. Each load is an
 * ActivatingAsyncTask: onPreExecute clears the lists, marks three status fields pending and queues
 * three Volley requests; each response listener stores its parsed list and marks its status loaded
 * or failed; doInBackground waits until none is pending. onPostExecute, only when all three
 * succeeded, computes days left for each item, refills the lists and resizes the pager. Tab clicks
 * and page swipes both go through onFocusChanged, which needs the tab positions captured in
 * onWindowFocusChanged.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.AsyncTaskBase;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.ActivatingFragmentAdapter;
import com.zaldeno.skininstrument.adapter.ActivatingItemAdapter;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.util.dto.ActivatingDTO;
import com.zaldeno.skininstrument.view.CustomListView;
import com.zaldeno.skininstrument.view.LoadingView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivatingActivity extends CommonFragmentActivity implements View.OnClickListener,Animation.AnimationListener,CustomListView.OnRefreshListener {
	public static final String TAG = "ActivatingActivity";
	/** view */
	private ImageView mBack;
	private TextView mCenterText;
	private TextView mRightText;
	/** 监听网络连接状态 */
	private volatile int mNetStatus;
	private volatile int mNetStatus2;
	private volatile int mNetStatus3;
	/**
	 * Raw lists parsed from the three responses; each is read only once its status is 3, and its
	 * items are then added to the matching item list below.
	 */
	public List<ActivatingDTO> mDataList;
	public List<ActivatingDTO> mDataList2;
	public List<ActivatingDTO> mDataList3;

	/**
	 * Lists behind the three adapters, used for pages 0, 1 and 2 in setViewPagerHeight; they are
	 * cleared and refilled in place on each load.
	 */
	public List<ActivatingDTO> mActivatingItemList=new ArrayList<ActivatingDTO>();
	public List<ActivatingDTO> mActivatedItemList=new ArrayList<ActivatingDTO>();
	public List<ActivatingDTO> mPublishItemList=new ArrayList<ActivatingDTO>();
	public ActivatingItemAdapter mActivatingItemAdapter;
	public ActivatingItemAdapter mActivatedItemAdapter;
	public ActivatingItemAdapter mPublishItemAdapter;

	private LoadingView mLoading;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ViewPager mViewPager;
	private View mViewLeft,mViewCenter,mViewRight;
	private TextView mTextLeft,mTextCenter,mTextRight;
	/**
	 * Index of the selected tab and page, 0 to 2; onFocusChanged updates it before the slide
	 * animation ends, so onAnimationEnd sees the new tab.
	 */
	private int mPosition;
	private TranslateAnimation mAnimation;
	/**
	 * Screen positions of the three tab indicators, keyed by tab index 0 to 2 and filled once in
	 * onWindowFocusChanged.
	 */
	private HashMap<Integer, int[]> index;
	private boolean mIsFirst;
	private Context mContext;
	/**
	 * Height given to each list row: 0.795 of the window width, truncated, so a window 1080 px
	 * wide gives 858.
	 */
	private int mListViewItemHeight;
	/**
	 * First measured pager height; setViewPagerHeight never makes the pager shorter than this.
	 */
	private int mViewPagerInitHeight;
	private RequestQueue mQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activating);
		mContext=this;
		findView();
		init();

	}

	private void findView(){	
		mBack=(ImageView) findViewById(R.id.toplayout_backbar);
		mCenterText=(TextView) findViewById(R.id.toplayout_centertext);
		mRightText=(TextView) findViewById(R.id.toplayout_righttext);
		mPullToRefreshScrollView=(PullToRefreshScrollView) findViewById(R.id.aa_scrollview);
		mLoading=(LoadingView) findViewById(R.id.aa_loading);
		mViewPager=(ViewPager) findViewById(R.id.aa_viewpager);
		mViewLeft=findViewById(R.id.aa_centerlayout_viewleft);
		mViewCenter=findViewById(R.id.aa_centerlayout_viewcenter);
		mViewRight=findViewById(R.id.aa_centerlayout_viewright);
		mTextLeft=(TextView) findViewById(R.id.aa_centerlayout_textleft);
		mTextCenter=(TextView) findViewById(R.id.aa_centerlayout_textcenter);
		mTextRight=(TextView) findViewById(R.id.aa_centerlayout_textright);
	}

	private void init() {
		// 设置界面title
		setTitleContent(getResources().getString(R.string.activating_top_back),
				getResources().getString(R.string.activating_top_centertext),
				getResources().getString(R.string.activating_top_righttext));
		mBack.setOnClickListener(this);
		mTextLeft.setOnClickListener(this);
		mTextCenter.setOnClickListener(this);
		mTextRight.setOnClickListener(this);
		mTextLeft.setFocusable(true);
		mTextLeft.setFocusableInTouchMode(true);
		mTextLeft.requestFocus();
		mPosition=0;
		mIsFirst=false;
		mListViewItemHeight=(int) (0.795*Utils.getWindowWidth(mContext));

		index=new  HashMap<Integer, int[]>();
		mViewPager.setAdapter(new ActivatingFragmentAdapter(getSupportFragmentManager(), this));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swipes take the same path as tab clicks; when a click calls setCurrentItem,
				// mPosition already equals position, so the pre != after check stops a second
				// animation.
				onFocusChanged(mPosition, position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		mActivatingItemAdapter=new ActivatingItemAdapter(mContext, mActivatingItemList);
		mActivatedItemAdapter=new ActivatingItemAdapter(mContext, mActivatedItemList);
		mPublishItemAdapter=new ActivatingItemAdapter(mContext, mPublishItemList);
		// Pull-to-refresh stays disabled until the first load finishes; onPostExecute switches it
		// on.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				ActivatingAsyncTask act=new ActivatingAsyncTask(mLoading);
				NBSAsyncTaskInstrumentation.execute(act, 0);
			}
		});

		// Starts the first load; the same task is also started on pull-to-refresh and from
		// onRefresh.
		ActivatingAsyncTask act=new ActivatingAsyncTask(mLoading);
		NBSAsyncTaskInstrumentation.execute(act, 0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			// Runs only once: screen positions of views are only meaningful after layout, which is
			// done by the time the window first gets focus.
			if(!mIsFirst)
			{
				mIsFirst=true;
				
				int[] pLeft=new int[2];
				int[] pCenter=new int[2];
				int[] pRight=new int[2];
				
				mViewLeft.getLocationOnScreen(pLeft);
				mViewCenter.getLocationOnScreen(pCenter);
				mViewRight.getLocationOnScreen(pRight);
	
				index.put(0, pLeft);
				index.put(1, pCenter);
				index.put(2, pRight);
				
				mViewPagerInitHeight=mViewPager.getHeight();

			}
		}
	}
	
	private void onFocusChanged(int pre,int after)
	{
		if(pre!=after)
		{
		// Slides the old indicator horizontally by the x distance between the two tabs; from x 0
		// to x 720 it moves 720 px. Both tabs must already be in index, so this relies on
		// onWindowFocusChanged having run.
		mAnimation=new TranslateAnimation(0, index.get(after)[0]-index.get(pre)[0], 0, 0);
		
		mAnimation.setDuration(200);		
		mAnimation.setAnimationListener(this);
		// The old indicator is hidden as soon as its animation starts; onAnimationEnd then shows
		// the indicator of the new tab, so only one is visible at rest.
		switch (pre) {
		case 0:
			mViewLeft.startAnimation(mAnimation);
			mViewLeft.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mViewCenter.startAnimation(mAnimation);
			mViewCenter.setVisibility(View.INVISIBLE);
			break;
		case 2:
			mViewRight.startAnimation(mAnimation);
			mViewRight.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		// mPosition must change before setCurrentItem, which can call back into this method
		// through onPageSelected.
		mPosition=after;
		setViewPagerHeight(mPosition);
		mViewPager.setCurrentItem(mPosition);
		}
	}

	private void setTitleContent(String BackBar, String CenterText,
			String RightText) {
		// The back button is hidden for a null or empty string, or for "false" in any letter case;
		// any other value shows it.
		if (BackBar == null || BackBar.isEmpty()
				|| BackBar.equalsIgnoreCase("false")) {
			mBack.setVisibility(View.INVISIBLE);
		} else {
			mBack.setVisibility(View.VISIBLE);
		}

		if (CenterText != null && !CenterText.isEmpty()) {
			mCenterText.setText(CenterText);
			mCenterText.setVisibility(View.VISIBLE);
		} else {
			mCenterText.setVisibility(View.INVISIBLE);
		}
		if (RightText != null && !RightText.isEmpty()) {
			mRightText.setText(RightText);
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
			onBackPressed();
			break;
		case R.id.aa_centerlayout_textleft:
			onFocusChanged(mPosition,0);
			break;		
		case R.id.aa_centerlayout_textcenter:
			onFocusChanged(mPosition,1);
			break;		
		case R.id.aa_centerlayout_textright:
			onFocusChanged(mPosition,2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		switch (mPosition) {
		case 0:
			mViewLeft.setVisibility(View.VISIBLE);
			break;
		case 1:
			mViewCenter.setVisibility(View.VISIBLE);
			break;
		case 2:
			mViewRight.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onRefresh() {
		ActivatingAsyncTask act=new ActivatingAsyncTask(mLoading);
		NBSAsyncTaskInstrumentation.execute(act, 0);
	}

	private class ActivatingAsyncTask extends AsyncTaskBase{
		public ActivatingAsyncTask(LoadingView loading) {
			super(loading);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Waits until each request has left the pending state 1; the listeners set 2 or 3 from
			// their callbacks while this loop runs.
			while(mNetStatus == 1||mNetStatus2 == 1||mNetStatus3 == 1){
			}
			// Returns 1 only if all three requests loaded; a single failure gives 0, and the lists
			// stay as emptied in onPreExecute.
			if(mNetStatus == 3&&mNetStatus2 == 3&&mNetStatus3 == 3){
				return 1;
			}else{
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result == 1){
				// The current time is formatted and parsed back so it drops its milliseconds and
				// matches the second precision of the end times; if that parse fails, d2 stays the
				// unrounded current time.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date=sdf.format(new Date());
				Date d2 =new Date();
				try {
					d2=sdf.parse(date);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				for (int i = 0; i < mDataList.size(); i++) {
					Date d1 =new Date();
					try {
						d1=sdf.parse(mDataList.get(i).getEndtime());
					} catch (Exception e) {
						e.printStackTrace();
						d1=d2;
					}
					// Days left, truncated toward zero by long division: an end time 36 hours
					// ahead gives 1, one 12 hours past gives 0. An end time that fails to parse
					// was set to d2 and also gives 0.
					mDataList.get(i).setEndday((d1.getTime()-d2.getTime())/(1000*60*60*24));
				}
				mActivatingItemList.addAll(mDataList);
				
				for (int i = 0; i < mDataList2.size(); i++) {
					Date d1 =new Date();
					try {
						d1=sdf.parse(mDataList2.get(i).getEndtime());
					} catch (Exception e) {
						e.printStackTrace();
						d1=d2;
					}
					mDataList2.get(i).setEndday((d1.getTime()-d2.getTime())/(1000*60*60*24));
				}
				mActivatedItemList.addAll(mDataList2);
				
				for (int i = 0; i < mDataList3.size(); i++) {
					Date d1 =new Date();
					try {
						d1=sdf.parse(mDataList3.get(i).getEndtime());
					} catch (Exception e) {
						e.printStackTrace();
						d1=d2;
					}
					mDataList3.get(i).setEndday((d1.getTime()-d2.getTime())/(1000*60*60*24));
				}
				mPublishItemList.addAll(mDataList3);
				
				// Resizes the pager for the current tab only; other tabs are resized when selected
				// through onFocusChanged.
				setViewPagerHeight(mPosition);
				mActivatedItemAdapter.notifyDataSetChanged();
				mActivatingItemAdapter.notifyDataSetChanged();
				mPublishItemAdapter.notifyDataSetChanged();

			}
			// Runs whether or not the load succeeded, so the refresh header always closes and
			// pulling is enabled again.
			mPullToRefreshScrollView.onRefreshComplete();
			mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//开启下接刷新
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Pulling is disabled so it cannot start another load while this one runs.
			mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);//关闭下接刷新
			// Emptied first so the pages show no stale rows while loading, and a failed load
			// leaves them empty.
			mActivatedItemList.clear();
			mActivatingItemList.clear();
			mPublishItemList.clear();
			mActivatedItemAdapter.notifyDataSetChanged();
			mActivatingItemAdapter.notifyDataSetChanged();
			mPublishItemAdapter.notifyDataSetChanged();
			// Set to pending before the requests are queued, so no listener's result can later be
			// overwritten by this reset.
			mNetStatus=1;
			mNetStatus2=1;
			mNetStatus3=1;
			// One queue serves every load of this screen.
			if (mQueue == null) {
				mQueue = Volley.newRequestQueue(mContext);
			}
			HttpUtils.getActivating(mQueue,new OkListener(), new ErroListener());
			HttpUtils.getLastActivating(mQueue, new Ok2Listener(), new Erro2Listener());
			HttpUtils.getPublish(mQueue, new Ok3Listener(), new Erro3Listener());
		}	
	}

	private class OkListener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			Log.e("s", "OkListener------------"+response);
			// The parsed list is stored before the status becomes 3, because the background wait
			// can end and the list be read as soon as it does; Ok2Listener and Ok3Listener keep
			// the same order.
			mDataList=HelperMethod.getActivating(response, ActivatingDTO.class);
			mNetStatus=3;
		}
	}

	private class ErroListener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("ErroListener", error.toString());
			System.out.println("ErroListener---------------" + error.networkResponse);
			// Any error, including one with no network response, marks this request failed, which
			// makes the whole load return 0.
			mNetStatus=2;
		}	
	}

	private class Ok2Listener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			Log.e("s", "OkListener------------"+response);
			mDataList2=HelperMethod.getActivating(response, ActivatingDTO.class);
			mNetStatus2=3;
		}
	}

	private class Erro2Listener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("ErroListener", error.toString());
			System.out.println("ErroListener---------------" + error.networkResponse);
			mNetStatus2=2;
		}	
	}

	private class Ok3Listener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			Log.e("s", "OkListener------------"+response);
			mDataList3=HelperMethod.getActivating(response, ActivatingDTO.class);
			mNetStatus3=3;
		}
	}

	private class Erro3Listener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("ErroListener", error.toString());
			System.out.println("ErroListener---------------" + error.networkResponse);
			mNetStatus3=2;
		}	
	}

	private void setViewPagerHeight(int postion)
	{
		ViewGroup.LayoutParams params=mViewPager.getLayoutParams();
		switch (postion) {
		case 0:
			// Height is row count times row height, so 3 rows of 858 px give 2574; a position
			// outside 0 to 2 returns without changing the layout.
			params.height=mActivatingItemAdapter.getCount()*mListViewItemHeight;
			break;
		case 1:
			params.height=mActivatedItemAdapter.getCount()*mListViewItemHeight;
			break;
		case 2:
			params.height=mPublishItemAdapter.getCount()*mListViewItemHeight;
			break;
		default:
			return;
		}
		// An empty or short list keeps at least the first measured height, so zero rows still
		// leave the pager its initial size.
		if(params.height<mViewPagerInitHeight)
		params.height=mViewPagerInitHeight;
		mViewPager.setLayoutParams(params);	
		mViewPager.invalidate();
	}

	@Override
	public void onBackPressed() {
		// Stops the image loader's work before leaving; the back bar also reaches this method
		// through onClick.
		ImageLoader.getInstance().stop();
		super.onBackPressed();
	}
}

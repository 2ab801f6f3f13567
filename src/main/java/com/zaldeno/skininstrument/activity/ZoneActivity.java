/*
 * Hosts the login and register pages in a ViewPager controlled by two tab buttons. A tab click
 * disables that tab and enables the other, sets the static MyViewPager.isCanScroll to true, then
 * moves the pager. When the scroll comes to rest the flag goes back to false, so users cannot
 * swipe between the pages and only the tabs change them. Fragments close the screen through
 * transfermsg and can set result code 1 beforehand with refreshBeforeClose.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.ZoneFragmentAdapter;
import com.zaldeno.skininstrument.interfaces.IBtnCallListener;
import com.zaldeno.skininstrument.view.MyViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 登录界面
 * 
 * 
 */
public class ZoneActivity extends CommonFragmentActivity implements
		View.OnClickListener, IBtnCallListener {
	/** Debug Modle */
	public static final String TAG = "ZoneActivity";
	private IBtnCallListener mBtnCallListener;
	private Context mContext; // 上下文
	public MyViewPager mViewPager; // Fragment容器
	
	public ImageButton mBack; // 返回
	 
	/**
	 * Whichever tab button is disabled marks the page currently shown.
	 */
	private Button mLogin; // 登录选项卡
	private Button mRegister; // 注册选项卡
	/** 选中字体颜色 */
	private int mFocusColor;
	/** 未选中字体颜色 */
	private int munFocusedColor;
	private ZoneFragmentAdapter mFragmentAdapter; // Fragment适配器
	private long exitTime = 0;

	/*********************************
	 * 生命周期
	 **************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zone);
		mContext = this;
		findView();
		init();

	}

	/*********************************
	 * Init
	 ***************************************************************/

	/** 初始化控件 */
	private void findView() {
		mFocusColor = getResources().getColor(R.color.text_color);
		munFocusedColor = getResources().getColor(R.color.text_hint);
		mLogin = (Button) findViewById(R.id.loginbar);
		mRegister = (Button) findViewById(R.id.registerbar);
		mViewPager = (MyViewPager) findViewById(R.id.vp_zone_view);
		mBack = (ImageButton) findViewById(R.id.backbar);
	}

	/** 初始化控件监听事件 */
	private void init() {
		mLogin.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mBack.setOnClickListener(this);
		// performClick runs the loginbar branch of onClick, so the screen opens with the login tab
		// selected and scrolling allowed; the adapter is attached afterwards and the pager starts
		// on page 0.
		mLogin.performClick();
		mFragmentAdapter = new ZoneFragmentAdapter(getSupportFragmentManager(),this);

		mViewPager.setAdapter(mFragmentAdapter);
		// 设置ViewPager监听器
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Setting the item to the position already selected keeps the pager on that page.
				switch (position) {
				case 0:
					mViewPager.setCurrentItem(0);

					break;
				case 1:

					mViewPager.setCurrentItem(1);

					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Resetting the flag on SCROLL_STATE_IDLE means each tab click allows exactly one
				// programmatic move, and later swipes are blocked until the next click.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// 滑动停止后禁止再滑动
					MyViewPager.isCanScroll = false;
				}
			}

		});

	}

	/** Fragment切换时标题按钮颜色状态改变 */
	public void goLogin() {

		// Repeats the loginbar branch of onClick, so other code can switch to the login page
		// without a click.
		mLogin.setEnabled(false);
		mRegister.setEnabled(true);
		MyViewPager.isCanScroll = true;
		mViewPager.setCurrentItem(0); 
	}

	/** 手机系统菜单命令监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/*********************************
	 * 实现回调接口 Callback
	 ***************************************************************/
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		 NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.backbar:
			onBackPressed();
			break;
		// No listener is registered for R.id.home in initialisation, so this branch runs only if
		// another view with that id is given this listener.
		case R.id.home:
			onBackPressed();
			finish();
			break;
		case R.id.loginbar:

			mLogin.setEnabled(false);
			mRegister.setEnabled(true);
			MyViewPager.isCanScroll = true;
			mViewPager.setCurrentItem(0);

			break;
		case R.id.registerbar:

			mLogin.setEnabled(true);
			mRegister.setEnabled(false);
			MyViewPager.isCanScroll = true;
			mViewPager.setCurrentItem(1);

			break;

		}
	}

	/** ZoneFragment回调接口信息处理 */
	@Override
	public void transfermsg(Message msg) {
		// 关闭登录界面
		onBackPressed();
		// The message content is ignored; any callback closes the screen.
		finish();
	}
	
	/*************接口 给fragment刷新相关activity的信息***************/
	public void refreshBeforeClose() {
		// The launching intent is returned with result code 1; the caller receives it only if this
		// is called before the activity finishes.
		Intent i = getIntent();
		setResult(1, i);
	}
}

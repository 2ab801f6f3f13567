/*
 * Form screen where the user types a skincare product name and picks a test site and a product
 * category from two radio groups. It then launches StartTestSkincareproductsActivity with those
 * three values as extras. The radio listeners copy the checked button's label into fields that
 * hold defaults until a choice changes. The test screen is started with request code 1. When it
 * returns result 1, and also on the back icon or a back press, this screen sets result 1 on its
 * own launch intent and finishes.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TestSkincareproductsActivity extends CommonActivity {

	// 传递给activity的参数
	public static final String EXTRA_INTENT_TEST_POSITION = "testPosition";
	/**
	 * These keys pair with the values put on the intent in toStartTest.
	 */
	public static final String EXTRA_INTENT_TEST_PRODUCTNAME = "scpName";
	public static final String EXTRA_INTENT_TEST_PORDUCTTYPE = "testCategory";

	private ImageView imgvBack;
	private TextView txtvCenter, txtvRight;
	private PullToRefreshScrollView plrScroView;
	private EditText etxtScpName;
	private RadioGroup rgScpPositon, rgScpCategory;
	private Button btnToTest;

	private int mUserId = -1;
	// 测试位置
	private String mTestPostion = "眼周";
	// 护肤品名称
	private String mScpName;
	// 测试的护肤品类型
	private String mTestCategory = "补水";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testskinproducts);
		findView();
		initData();
		initView();
		setListener();
	}

	private void findView() {
		imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
		txtvCenter = (TextView) findViewById(R.id.toplayout_centertext);
		txtvRight = (TextView) findViewById(R.id.toplayout_righttext);
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		etxtScpName = (EditText) findViewById(R.id.etxt_scpname);
		rgScpPositon = (RadioGroup) findViewById(R.id.rg_testposition);
		rgScpCategory = (RadioGroup) findViewById(R.id.rg_testcategory);
		btnToTest = (Button) findViewById(R.id.btn_scp_starttest);
	}

	private void initData() {
	}

	private void initView() {
		txtvCenter.setText("护肤品测试");
		txtvRight.setVisibility(View.INVISIBLE);
		plrScroView.hideHeaderAndFooter();
	}

	private void setListener() {
		imgvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				refreshBeforeClose();
				finish();
			}
		});

		rgScpPositon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rbPostion = (RadioButton) group
						.findViewById(checkedId);
				// The checked button's visible label, not its id, is the value sent as the test
				// position.
				mTestPostion = rbPostion.getText().toString();
			}
		});

		rgScpCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rbCategory = (RadioButton) group
						.findViewById(checkedId);
				// As with the position, the category sent is the label text of the checked button.
				mTestCategory = rbCategory.getText().toString();
			}
		});

		btnToTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				toStartTest();

			}
		});
	}

	private void toStartTest() {
		mScpName = etxtScpName.getText().toString();
		// Only null or zero-length text is rejected; a name made only of spaces passes.
		if (TextUtils.isEmpty(mScpName)) {
			Toast.makeText(this, "请输入护肤品名称", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this,
					StartTestSkincareproductsActivity.class);
			intent.putExtra(EXTRA_INTENT_TEST_POSITION, mTestPostion);
			intent.putExtra(EXTRA_INTENT_TEST_PRODUCTNAME, mScpName);
			intent.putExtra(EXTRA_INTENT_TEST_PORDUCTTYPE, mTestCategory);
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(intent, 1);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1; any other result, such as a cancel, leaves this screen open on top
		// of its caller.
		if (requestCode == 1 && resultCode == 1) {
			refreshBeforeClose();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so a back press takes the same path as the back icon: set result 1,
		// then finish.
		refreshBeforeClose();
		finish();
	}

	private void refreshBeforeClose() {
		Intent intent = getIntent();
		// The intent that started this activity is returned as the result data with code 1. It
		// must be set before finish for the caller to receive it.
		setResult(1, intent);
	}

}

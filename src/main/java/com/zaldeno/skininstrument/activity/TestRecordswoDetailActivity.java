/*
 * Shows one user's test records for a single test site: a ViewPager of record pages, a radio group
 * that mirrors the pager, and a date label that opens a date-picker dialog. onCreate looks up the
 * views, reads the intent extras and today's date, builds the pager adapter from them, then
 * attaches the listeners. The pager and the radio group follow each other by child index. Saving a
 * new date in the dialog updates the label and asks the adapter to reload the visible page for
 * that date.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.TestRecordsWoFragmentAdapter;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.view.DateTimeSelectorDialogBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.Locale;

public class TestRecordswoDetailActivity extends CommonFragmentActivity {

	private ImageView imgvBack;
	private TextView txtvCenter, txtvRight, txtvDate;
	private PullToRefreshScrollView plrScroView;
	private ViewPager vpFragment;
	private RadioGroup rgDayWeekMonth;

	private TestRecordsWoFragmentAdapter mAdapter;
	private DateTimeSelectorDialogBuilder dialogBuilder;
	private int mUserId;
	private String mTestPostion;
	private String mDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_records_wo_detail);
		// initView reads mDate from initData and dialogBuilder from findView, and setListener
		// needs every view found, so these four calls must keep this order.
		findView();
		initData();
		initView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity is torn down keeps its window from staying
		// attached to a destroyed activity.
		if (dialogBuilder != null) {
			dialogBuilder.dismiss();
		}
		super.onDestroy();
	}

	private void findView() {
		imgvBack = (ImageView) findViewById(R.id.toplayout_backbar);
		txtvCenter = (TextView) findViewById(R.id.toplayout_centertext);
		txtvRight = (TextView) findViewById(R.id.toplayout_righttext);
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		vpFragment = (ViewPager) findViewById(R.id.vp_testwo_fragment);
		rgDayWeekMonth = (RadioGroup) findViewById(R.id.rg_record_wo_detail);
		// This same builder instance is configured in initView, shown from the date label, and
		// dismissed in onDestroy.
		dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(this,
				R.style.menstruadialog);
		txtvDate = (TextView) findViewById(R.id.txtv_tr_day_date);
	}

	private void initData() {

		Intent intent = getIntent();
		// -1 stands in when the extra is absent; the value is passed to the adapter unchanged.
		mUserId = intent.getIntExtra("myLoginUserid", -1);
		// This is null if the extra is missing; it becomes both the title and the adapter's site
		// argument.
		mTestPostion = intent.getStringExtra("testSiteRecords");
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. Parts are zero-padded as the date dialog
		// gives them, so month index 2 and day 5 give "yyyy-03-05".
		mDate = String.format(Locale.US, "%d-%02d-%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

	}

	private void initView() {
		txtvCenter.setText(mTestPostion);
		txtvRight.setVisibility(View.INVISIBLE);
		plrScroView.hideHeaderAndFooter();
		// The adapter receives only the starting values; later date changes go through
		// setDateAndRefresh, not a new adapter.
		mAdapter = new TestRecordsWoFragmentAdapter(
				getSupportFragmentManager(), mUserId, mDate, mTestPostion);
		vpFragment.setAdapter(mAdapter);
		dialogBuilder.setCanceledOnTouchOutside(false);
		txtvDate.setText(mDate);

	}

	private void setListener() {
		imgvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
		vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int positon) {
				// This assumes child i of the radio group is the button for page i. More pages
				// than children would give null here, and a non-RadioButton child would fail the
				// cast.
				RadioButton rb = (RadioButton) rgDayWeekMonth
						.getChildAt(positon);
				rb.setChecked(true);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		rgDayWeekMonth
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// This maps a button back to a page by its child index, the reverse of
						// onPageSelected; false switches pages without a scroll animation.
						int positon = group.indexOfChild(
								findViewById(checkedId));
						vpFragment.setCurrentItem(positon, false);
					}
				});

		txtvDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Utils.setShowLocation(dialogBuilder,
						TestRecordswoDetailActivity.this);
			}
		});

		dialogBuilder.setOnSaveListener(new DateTimeSelectorDialogBuilder.OnSaveListener() {

			@Override
			public void onSaveSelectedDate(String date) {
				// The date is split on "-" and only the first 4, 2 and 2 characters of the three
				// parts are kept, so any text after the day is dropped. Fewer than three parts, or
				// shorter ones, throw.
				String[] str = date.split("-");
				String date1 = str[0].substring(0, 4) + "-" + str[1].substring(0, 2) + "-"
						+ str[2].substring(0, 2);
				txtvDate.setText(date1);
				// 日期变化时刷新Fragment
				if (!date1.equals(mDate)) {
					mDate = date1;
					// The current page index lets the adapter refresh just the page on screen.
					mAdapter.setDateAndRefresh(mDate,
							vpFragment.getCurrentItem());
				}
			}
		});
	}
}

/*
 * Supplies a three-page pager with fragments built from a shared user id, date and test site, and
 * keeps the live fragment for each page in a position-keyed map. getItem creates and records a
 * page's fragment when the fragment manager has none, while instantiateItem records whatever
 * fragment the manager hands back, whether new or restored. setDateAndRefresh depends on that map:
 * it writes the new date into the fragments' argument bundles and calls getNewNetWork on the pages
 * chosen by the given position.
 */
package com.zaldeno.skininstrument.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zaldeno.skininstrument.fragment.TestRecordsWoDailyFragment;
import com.zaldeno.skininstrument.fragment.TestRecordsWoMonthFragment;
import com.zaldeno.skininstrument.fragment.TestRecordsWoWeekFragment;

import java.util.HashMap;
import java.util.Map;

public class TestRecordsWoFragmentAdapter extends
		android.support.v4.app.FragmentPagerAdapter {

	FragmentManager fm;
	private int mUserId;
	private String mTestsite;
	private String mDate;

	/**
	 * Maps page position 0, 1 or 2 to the fragment last created or restored there. It is filled by
	 * getItem and instantiateItem and read by setDateAndRefresh.
	 */
	private Map<Integer, Fragment> mFragments;

	private static final int MAX_SIZE = 3;

	public TestRecordsWoFragmentAdapter(FragmentManager fm) {
		super(fm);

	}

	public TestRecordsWoFragmentAdapter(FragmentManager fm, int userId,
			String date, String testsite) {
		this(fm);
		this.mDate = date;
		this.mUserId = userId;
		this.mTestsite = testsite;
		mFragments = new HashMap<>();
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		// Positions outside 0 to 2 leave fragment null. getCount returns MAX_SIZE, so the pager
		// asks only for 0, 1 and 2.
		switch (position) {
		case 0:
			fragment = TestRecordsWoDailyFragment.newInstantiate(mUserId, mDate,
					mTestsite);
			mFragments.put(0, fragment);
			break;

		case 1:
			fragment = TestRecordsWoWeekFragment.newInstantiate(mUserId, mDate,
					mTestsite);
			mFragments.put(1, fragment);
			break;

		case 2:
			fragment = TestRecordsWoMonthFragment.newInstantiate(mUserId, mDate,
					mTestsite);
			mFragments.put(2, fragment);
			break;

		default:
			break;
		}
		return fragment;
	}

	/**
	 * Also records the pages the fragment manager restores without getItem, as after the screen
	 * is recreated.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return MAX_SIZE;
	}

	/**
	 * Position 0 refreshes daily and week, and position 2 refreshes week and month. Position 1, or
	 * any other value, falls to default, which refreshes all three. Every branch first stores the
	 * date under "date" in each fragment's arguments.
	 */
	public void setDateAndRefresh(String date, int position) {

		// The date is kept so that fragments built later by getItem receive the new date.
		mDate = date;
		
		TestRecordsWoDailyFragment daily = (TestRecordsWoDailyFragment) mFragments
				.get(0);
		TestRecordsWoWeekFragment week = (TestRecordsWoWeekFragment) mFragments
				.get(1);
		TestRecordsWoMonthFragment month = (TestRecordsWoMonthFragment) mFragments
				.get(2);

		switch (position) {

		case 0:
			Bundle bundleDaily = daily.getArguments();
			bundleDaily.putString("date", mDate);

			Bundle bundleWeek = week.getArguments();
			bundleWeek.putString("date", mDate);

			if (null != month) {
				Bundle bundleMonth = month.getArguments();
				bundleMonth.putString("date", mDate);
			}
			
			daily.getNewNetWork(mDate);
			week.getNewNetWork(mDate);

			break;

		default:
			Bundle bundleDaily1 = daily.getArguments();
			bundleDaily1.putString("date", mDate);

			Bundle bundleWeek1 = week.getArguments();
			bundleWeek1.putString("date", mDate);

			Bundle bundleMonth1 = month.getArguments();
			bundleMonth1.putString("date", mDate);
			
			daily.getNewNetWork(mDate);
			week.getNewNetWork(mDate);
			month.getNewNetWork(mDate);
			break;

		case 2:
			Bundle bundleWeek2 = week.getArguments();
			bundleWeek2.putString("date", mDate);

			Bundle bundleMonth2 = month.getArguments();
			bundleMonth2.putString("date", mDate);
			
			if (null != daily) {
				Bundle bundleDaily2 = daily.getArguments();
				bundleDaily2.putString("date", mDate);
			}

			week.getNewNetWork(mDate);
			month.getNewNetWork(mDate);
			break;
		}

	}

}

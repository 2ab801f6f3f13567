/*
 * Serves a fixed four-page start guide, and each page is built by
 * NavigationForStartFragment.newInstance with its position from 0 to 3.
 */
package com.zaldeno.skininstrument.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaldeno.skininstrument.fragment.NavigationForStartFragment;

/** 引导页面适配器
 *
 */
public class NavigationFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Changing this count changes how many positions, and so newInstance calls, the pager uses.
	 */
	private final int NUM_ITEMS = 4;

	public NavigationFragmentPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public int getCount() {
		return NUM_ITEMS;
	}

	@Override
	public Fragment getItem(int position) {
		return NavigationForStartFragment.newInstance(position);
	}
}

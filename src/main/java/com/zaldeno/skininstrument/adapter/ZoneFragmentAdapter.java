/*
 * Builds the two pages of the login screen: position 0 is login and any other position is
 * register.
 */
package com.zaldeno.skininstrument.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaldeno.skininstrument.activity.ZoneActivity;
import com.zaldeno.skininstrument.fragment.LoginFragment;
import com.zaldeno.skininstrument.fragment.RegisterFragment;

/**
 * Pages of the login screen: 0 = login, 1 = register.
 */
public class ZoneFragmentAdapter extends FragmentPagerAdapter {

	public ZoneFragmentAdapter(FragmentManager fm, ZoneActivity activity) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			// FragmentPagerAdapter calls getItem only when the page is not already held by the
			// manager, so each page is built once.
			return new LoginFragment();
		}
		return new RegisterFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}

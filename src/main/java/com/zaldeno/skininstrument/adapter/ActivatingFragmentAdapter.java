/*
 * Backs a three-tab pager. The two-argument constructor loads the tab titles from string resources
 * and keeps the host activity. Each call to getItem builds a new fragment for the position and
 * passes it that activity. getCount is the length of the title array, so positions run from 0 to
 * 2.
 */
package com.zaldeno.skininstrument.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.ActivatingActivity;
import com.zaldeno.skininstrument.fragment.ActivatedFragment;
import com.zaldeno.skininstrument.fragment.ActivatingFragment;
import com.zaldeno.skininstrument.fragment.PublishFragment;

/**
 * 活动中心，三个子Fragment的适配器
 * 
 * 
 */
public class ActivatingFragmentAdapter  extends FragmentPagerAdapter {
	
	/** Tab Name */
	private String[] mTitle = new String[3];
	/**
	 * Given to every page fragment so it can reach the host screen; it stays null with the
	 * one-argument constructor.
	 */
	private ActivatingActivity mActivatingActivity = null;

	public ActivatingFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public ActivatingFragmentAdapter(FragmentManager fm,
			ActivatingActivity context) {
		super(fm);
		mTitle[0] = context.getResources().getString(R.string.activating_center_textleft);
		mTitle[1] = context.getResources().getString(R.string.activating_center_textcenter);
		mTitle[2] = context.getResources().getString(R.string.activating_center_textright);
		mActivatingActivity = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f;
		// Positions outside 0 to 2 fall back to the first page type.
		switch (position) {
		case 0:
				f = new ActivatingFragment(mActivatingActivity);
			break;
		case 1:
				f = new ActivatedFragment(mActivatingActivity);	
			break;
		case 2:
				f = new PublishFragment(mActivatingActivity);
			break;
		default:
				f = new ActivatingFragment(mActivatingActivity);
			break;
		}

		return f;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitle[position];
	}

	@Override
	public int getItemPosition(Object object) {
		// An object equal to a title string gets that title's index, for example the string held
		// in mTitle[1] gives 1. Anything else, including the fragment objects the pager passes in,
		// gets POSITION_NONE, so notifyDataSetChanged rebuilds those pages.
		int index = 0;
		for (String title : mTitle) {
			if (title.equals(object))
				return index;
			index++;
		}
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mTitle.length;
	}
}

package com.zaldeno.skininstrument.fragment;

import android.support.v4.app.Fragment;

import com.zaldeno.skininstrument.activity.ActivatingActivity;

/**
 * 活动中心: 获奖名单.
 */
public class PublishFragment extends Fragment {
	// Filled by a later issue.

	private ActivatingActivity mActivatingActivity;

	public PublishFragment() {
	}

	public PublishFragment(ActivatingActivity activity) {
		this.mActivatingActivity = activity;
	}
}

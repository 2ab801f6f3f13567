package com.zaldeno.skininstrument.fragment;

import android.support.v4.app.Fragment;

import com.zaldeno.skininstrument.activity.ActivatingActivity;

/**
 * 活动中心: 进行中的活动.
 */
public class ActivatingFragment extends Fragment {
	// Filled by a later issue.

	private ActivatingActivity mActivatingActivity;

	public ActivatingFragment() {
	}

	public ActivatingFragment(ActivatingActivity activity) {
		this.mActivatingActivity = activity;
	}
}

package com.zaldeno.skininstrument.fragment;

import android.support.v4.app.Fragment;

import com.zaldeno.skininstrument.activity.ActivatingActivity;

/**
 * 活动中心: 往期活动.
 */
public class ActivatedFragment extends Fragment {
	// Filled by a later issue.

	private ActivatingActivity mActivatingActivity;

	public ActivatedFragment() {
	}

	public ActivatedFragment(ActivatingActivity activity) {
		this.mActivatingActivity = activity;
	}
}

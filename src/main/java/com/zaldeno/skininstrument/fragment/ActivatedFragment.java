/*
 * Past-events tab. It builds the same list as ActivatingFragment through its createList, but over
 * the activity's mActivatedItemAdapter.
 */
package com.zaldeno.skininstrument.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldeno.skininstrument.activity.ActivatingActivity;

/**
 * 活动中心: 往期活动.
 */
public class ActivatedFragment extends Fragment {

	private ActivatingActivity mActivatingActivity;

	public ActivatedFragment() {
	}

	/**
	 * The activity is passed in directly. The no-argument constructor serves the framework when it
	 * recreates the fragment.
	 */
	public ActivatedFragment(ActivatingActivity activity) {
		this.mActivatingActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mActivatingActivity == null) {
			// After a recreation the field is empty, so the hosting activity, which must be an
			// ActivatingActivity, is used.
			mActivatingActivity = (ActivatingActivity) getActivity();
		}
		return ActivatingFragment.createList(inflater, container, mActivatingActivity, mActivatingActivity.mActivatedItemAdapter);
	}
}

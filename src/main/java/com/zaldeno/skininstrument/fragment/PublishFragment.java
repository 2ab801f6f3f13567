/*
 * Shows the winners list of the activity centre by reusing ActivatingFragment.createList with the
 * host's mPublishItemAdapter.
 */
package com.zaldeno.skininstrument.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldeno.skininstrument.activity.ActivatingActivity;

/**
 * 活动中心: 获奖名单.
 */
public class PublishFragment extends Fragment {

	private ActivatingActivity mActivatingActivity;

	public PublishFragment() {
	}

	public PublishFragment(ActivatingActivity activity) {
		this.mActivatingActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the system recreates the fragment it uses the no-argument constructor, which leaves
		// the field null; the host then comes from getActivity(), which must be an
		// ActivatingActivity or the cast throws.
		if (mActivatingActivity == null) {
			mActivatingActivity = (ActivatingActivity) getActivity();
		}
		return ActivatingFragment.createList(inflater, container, mActivatingActivity, mActivatingActivity.mPublishItemAdapter);
	}
}

package com.zaldeno.skininstrument.fragment;

import android.support.v4.app.Fragment;

/**
 * 测试 tab of the main screen.
 */
public class TestFragment extends Fragment {
	// Filled by a later issue.

	public void refreshLatestRecords() {
		// Filled by a later issue.
	}
}

package com.zaldeno.skininstrument.fragment;

import android.support.v4.app.Fragment;

/**
 * 发现 tab of the main screen.
 */
public class FindFragment extends Fragment {
	// Filled by a later issue.
}

package com.zaldeno.skininstrument.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

/**
 * 我的 tab of the main screen.
 */
public class MilakaMyFragment extends Fragment {
	// Filled by a later issue.

	/** The user's avatar, shared with PersonalDataActivity; cleared on logout. */
	public static Bitmap bitmap;
}

package com.zaldeno.skininstrument.activity;

/**
 * 设置 screen.
 */
public class SystemActivity extends CommonActivity {
	// Filled by a later issue.

	/** Downloads and installs the new version (called by the view.UpdateVersion dialog). */
	public void UpdateVersion() {
		// Filled by a later issue.
	}
}

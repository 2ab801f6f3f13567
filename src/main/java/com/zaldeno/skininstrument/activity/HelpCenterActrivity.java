package com.zaldeno.skininstrument.activity;

/**
 * 帮助中心 screen.
 */
public class HelpCenterActrivity extends CommonActivity {
	// Filled by a later issue.
}

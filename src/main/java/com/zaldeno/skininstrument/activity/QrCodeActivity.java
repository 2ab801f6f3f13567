package com.zaldeno.skininstrument.activity;

/**
 * 二维码 screen.
 */
public class QrCodeActivity extends CommonActivity {
	// Filled by a later issue.
}

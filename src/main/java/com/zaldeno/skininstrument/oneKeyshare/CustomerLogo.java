/*
 * Plain holder for one extra share-grid button: its label, enabled and disabled icons, and click
 * listener.
 */
package com.zaldeno.skininstrument.oneKeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 添加九宫格分享按钮
 */
public class CustomerLogo {
	// 按钮文字
	public String label;
	// 按钮图标
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	// 按钮结果回调
	public View.OnClickListener listener;
}

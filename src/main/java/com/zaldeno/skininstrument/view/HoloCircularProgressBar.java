package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a progress from 0 to 1 (water and oil results).
 */
public class HoloCircularProgressBar extends View {
	// Filled by a later issue.

	private float mProgress;
	private int mProgressColor;

	public HoloCircularProgressBar(Context context) {
		super(context);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		this.mProgress = progress;
	}

	public void setProgressColor(int color) {
		this.mProgressColor = color;
	}
}

package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar image.
 */
public class RoundImageView extends ImageView {
	// Filled by a later issue.

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A centered text view whose constructors all run init(), which fills in the loading text only
 * when nothing set text earlier.
 */
package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "loading" line shown by AsyncTaskBase while a task runs.
 */
public class LoadingView extends TextView {

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// init runs after the superclass constructor has read the attributes, so text given in the
		// layout wins over this default.
		if (getText() == null || getText().length() == 0) {
			setText("正在加载…");
		}
		setGravity(Gravity.CENTER);
	}
}

/*
 * Passes every touch to ViewPager as normal, but while a Handler is set it pauses that handler's
 * message 1 during a touch. ACTION_DOWN removes any pending message 1, and ACTION_UP or
 * ACTION_CANCEL schedules a new one 3000 ms later.
 */
package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyHeaderViewPager extends ViewPager {

	private Handler handler;
	public MyHeaderViewPager(Context context) {
		super(context);
	}

	public MyHeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no handler set it behaves exactly like a plain ViewPager.
		if(handler!=null){
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			handler.removeMessages(1);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Scheduled without clearing first, but the next down removes all pending copies,
				// so a tap pauses message 1 and restarts it 3 s after release.
				handler.sendEmptyMessageDelayed(1, 3000);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}

package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List with pull-to-refresh, used by the activity-centre pages: a pull down of more than 64 dp
 * that starts with the first row at the top calls OnRefreshListener.onRefresh when released.
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mRefreshListener;
	private float mDownY;
	private boolean mAtTop;

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mAtTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			break;
		case MotionEvent.ACTION_UP:
			if (mAtTop && mRefreshListener != null
					&& ev.getY() - mDownY > 64 * getResources().getDisplayMetrics().density) {
				mRefreshListener.onRefresh();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * setCurrentItem is the only place that changes the index and calls the change listeners. A drag
 * steps through it one item at a time, so a long drag fires one change for each item it passes.
 * Scroll listeners hear only touch down and up or cancel, through the overridable notify methods.
 * Without an adapter the wheel counts zero items, draws just its two lines and ignores
 * setCurrentItem.
 */
package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldeno.skininstrument.adapter.WheelAdapter;
import com.zaldeno.skininstrument.util.OnWheelChangedListener;
import com.zaldeno.skininstrument.util.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a column of the adapter's items with the current one in the middle between two
 * lines. Dragging up or down moves the current item by one per item height; a cyclic wheel wraps
 * around its ends.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	private float lastY;
	private float scrollOffset;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// Sizes scale with density; at density 2, for example, an item is 72 px, and the preferred
		// height becomes 5 × 72 = 360 px.
		itemHeight = (int) (36 * density);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(density);
	}

	/** Sets the items; the current index is kept where the new items allow it. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps the old index into the new list: index 7 with a 3-item adapter becomes 2, and an
		// empty or null adapter gives max(0, -1) = 0. No change listener is called here.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps in both directions: with 5 items, -1 becomes (-1 % 5 + 5) % 5 = 4 and 6
			// becomes 1.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public String getCurrentItemValue() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Each wheel class hands itself on under its own type (the listener has both overloads). */
	protected void notifyScrollingStarted(OnWheelScrollListener l) {
		l.onScrollingStarted(this);
	}

	protected void notifyScrollingFinished(OnWheelScrollListener l) {
		l.onScrollingFinished(this);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setColor(0xFF1E88E5);
		canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
		canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
		int count = getItemsCount();
		// This is the offset from the row centre to the text baseline, so each string sits
		// vertically centred on its row.
		float baseline = -(paint.ascent() + paint.descent()) / 2f;
		// The loop runs i from -3 to 3, one row beyond the five visible at each edge, so rows
		// sliding in during a drag are already painted. The count > 0 test skips the loop without
		// an adapter and so avoids a modulo by zero.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String item = adapter.getItem(index);
			if (item != null) {
				paint.setColor(i == 0 ? 0xFF333333 : Color.GRAY);
				canvas.drawText(item, cx, cy + i * itemHeight + scrollOffset + baseline, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps a parent from taking the vertical drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			for (OnWheelScrollListener l : scrollingListeners) {
				notifyScrollingStarted(l);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the previous item to the middle, dragging up the next one.
			while (Math.abs(scrollOffset) > itemHeight / 2f) {
				// Each pass moves one item and gives back one item height. With itemHeight 72, a
				// drag of +100 px steps to the previous item and leaves an offset of 28, which is
				// under the 36 threshold.
				int step = scrollOffset > 0 ? -1 : 1;
				int next = currentItem + step;
				if (!isCyclic && (next < 0 || next >= getItemsCount())) {
					// At a non-cyclic end the leftover drag is dropped, so the list cannot be
					// pulled past its first or last item.
					scrollOffset = 0;
					break;
				}
				setCurrentItem(next);
				scrollOffset += step * itemHeight;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the wheel snaps back to the current item; no further step is taken.
			scrollOffset = 0;
			invalidate();
			for (OnWheelScrollListener l : scrollingListeners) {
				notifyScrollingFinished(l);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}

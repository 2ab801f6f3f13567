/*
 * Draws a ring sized to the smaller padded side of the view: a full grey track and, when progress
 * is above zero, an arc of 360 × progress degrees starting at twelve o'clock. setProgress and
 * setProgressColor only store the value and call invalidate, so drawing happens in onDraw on the
 * next frame. The progress colour comes from the holo_progress_color attribute, with a colour
 * resource as fallback.
 */
package com.zaldeno.skininstrument.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaldeno.skininstrument.R;

/**
 * Ring that shows a progress from 0 to 1 (water and oil results): a grey track with an arc from
 * the top, clockwise, in the progress colour.
 */
public class HoloCircularProgressBar extends View {

	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	/**
	 * Not clamped to 0..1; zero or below draws only the track.
	 */
	private float mProgress;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrackPaint.setStyle(Paint.Style.STROKE);
		mTrackPaint.setColor(0xFFE0E0E0);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HoloCircularProgressBar);
		mProgressPaint.setColor(a.getColor(R.styleable.HoloCircularProgressBar_holo_progress_color,
				getResources().getColor(R.color.test_color_water_blue)));
		a.recycle();
	}

	public void setProgress(float progress) {
		mProgress = progress;
		invalidate();
	}

	public void setProgressColor(int color) {
		mProgressPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Example: a 120 px square view with no padding gets a 10 px stroke.
		float stroke = size / 12f;
		mTrackPaint.setStrokeWidth(stroke);
		mProgressPaint.setStrokeWidth(stroke);
		// The bounds are inset by half the stroke because a stroke is centred on its path; with
		// size 120 and stroke 10 they run from 5 to 115, so the ring reaches the edges without
		// being clipped.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
		mBounds.set(left, top, left + size - stroke, top + size - stroke);
		canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
		if (mProgress > 0f) {
			// -90 degrees is twelve o'clock; a progress of 0.25 sweeps 90 degrees to three
			// o'clock.
			canvas.drawArc(mBounds, -90, 360 * mProgress, false, mProgressPaint);
		}
	}
}
